/*
 * Reports router-wide REST totals: how many delivery points, REST consumers, consumer outgoing
 * connections and queue bindings are configured and how many are up. getObject sends one SEMP show
 * request with wildcard VPN and delivery point names in count mode, then reads only the totals
 * block of the reply. Every total attribute is first set to a null value, so the record carries
 * all eight attributes even when the reply has no totals. The attribute table is static and shared
 * by all instances through getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class RestProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestProfile
{
    /**
     * Built once when the class loads, so every instance and every getMetadata call share this one
     * table.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The id attribute is registered first; the eight totals after it match the eight
        // attributes that getObject sets.
        meta.add(   newAttributeMetadata(AttributeId.restProfileId                                 , 0, "0"));
        meta.add(   newAttributeMetadata(AttributeId.totalRdpsUp                                   , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalRdpConfigured                            , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalRestConsumerUp                           , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalRestConsumerConfigured                   , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp              , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured      , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalQueueBindingsUp                          , 2));
        meta.add(   newAttributeMetadata(AttributeId.totalQueueBindingsConfigured                  , 2));
        
        return meta;
    }

    public RestProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // The DN only labels the returned record and is not checked here.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();        
        // "*" for both the VPN and the delivery point name makes the totals cover every VPN and
        // every delivery point.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // Count mode with one element keeps the per-point listing small; only the totals block is
        // used, and the listed delivery points are ignored.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // This chain expects the reply to contain both the rest and restDeliveryPoints elements.
        sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        
        AttributeList attrs = new AttributeList();
        // Every total starts as the null value, so a reply without a totals block still yields all
        // eight attributes, each empty.
        attrs.add(AttributeId.totalRdpsUp                                   , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalRdpConfigured                            , NullAttributeValue.onlyInstance) ;
        attrs.add(AttributeId.totalRestConsumerUp                           , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalRestConsumerConfigured                   , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp              , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured      , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalQueueBindingsUp                          , NullAttributeValue.onlyInstance); 
        attrs.add(AttributeId.totalQueueBindingsConfigured                  , NullAttributeValue.onlyInstance); 
        
    	// When totals are present, the same eight ids are added again with the reply's counts,
    	// each converted to a long.
    	if(rdps.isSetTotals())
    	{ 
    		sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
    		attrs.add(AttributeId.totalRdpsUp                                   , totals.getTotalRestDeliveryPointsUp().longValue());
    		attrs.add(AttributeId.totalRdpConfigured                            , totals.getTotalRestDeliveryPointsConfigured().longValue());
    		attrs.add(AttributeId.totalRestConsumerUp                           , totals.getTotalRestConsumersUp().longValue());
    		attrs.add(AttributeId.totalRestConsumerConfigured                   , totals.getTotalRestConsumersConfigured().longValue());
    		attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp              , totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
    		attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured      , totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());
    		attrs.add(AttributeId.totalQueueBindingsUp                          , totals.getTotalQueueBindingsUp().longValue());
    		attrs.add(AttributeId.totalQueueBindingsConfigured                  , totals.getTotalQueueBindingsConfigured().longValue());       
    	} 
    	
        // Exactly one record is returned, whether or not the reply had totals.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
