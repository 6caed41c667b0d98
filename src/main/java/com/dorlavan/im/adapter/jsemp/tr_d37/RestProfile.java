/*
 * Reports router-wide totals for REST delivery points, REST consumers, their outgoing connections
 * and queue bindings as one managed object. getObject sends a SEMP show request that matches every
 * message VPN and every delivery point in count mode, then reads the totals block of the reply
 * into eight attributes. Each attribute is first set to the shared null value and is given a
 * number only when the reply has totals. Meta lists those eight ids plus a dummy id and is shared
 * by all instances through getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RestProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestProfile
{
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.restProfileId, 0,     "0"));  // dummy attribute
        
        meta.add(newAttributeMetadata(AttributeId.totalRdpsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRdpConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalQueueBindingsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalQueueBindingsConfigured, 2));

        return meta;
    }
    
    public RestProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata() { return Meta; }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails>retList)
    throws IMException{
        // Nothing in the request is derived from this DN; it only labels the returned object.
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        // The wildcard "*" here and for the delivery point name below makes the query span every
        // VPN and every delivery point.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // Count mode with numElements 1 limits how many elements are listed; only the totals block
        // is read from the reply, so no per-element data is needed.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // All later reads go through this delivery-points element of the reply.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        AttributeList attrs = new AttributeList();

        // Every attribute gets the shared null value first, so the returned object lists all eight
        // ids even when the reply has no totals.
        attrs.add(AttributeId.totalRdpsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRdpConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsConfigured, NullAttributeValue.onlyInstance);
        
        // isSetTotals tells whether the totals element was present in the reply; this block adds
        // the same ids again with the reported counts as long values.
        if(rdps.isSetTotals())
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            attrs.add(AttributeId.totalRdpsUp, totals.getTotalRestDeliveryPointsUp().longValue());
            attrs.add(AttributeId.totalRdpConfigured, totals.getTotalRestDeliveryPointsConfigured().longValue());
            attrs.add(AttributeId.totalRestConsumerUp, totals.getTotalRestConsumersUp().longValue());
            attrs.add(AttributeId.totalRestConsumerConfigured, totals.getTotalRestConsumersConfigured().longValue());
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());
            attrs.add(AttributeId.totalQueueBindingsUp, totals.getTotalQueueBindingsUp().longValue());
            attrs.add(AttributeId.totalQueueBindingsConfigured, totals.getTotalQueueBindingsConfigured().longValue());
        }

        // Exactly one object is appended per call, whether or not totals were present.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
