/*
 * Reports two router-wide totals for REST consumer outgoing connections: how many are up and how
 * many are configured. getObject sends one SEMP show request with wildcard VPN and consumer names,
 * a count element and numElements of 1. It then reads the consumer-info summary from the reply.
 * Both totals start as null values, so a reply with no summary still returns both attributes. The
 * static Meta, returned by getMetadata, lists the id and the two totals.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class RestConsumerProfile extends JSEMPObject
        implements com.dorlavan.im.objects.router.RestConsumerProfile
{
    /**
     * Created once at class load and shared by all instances, since getMetadata returns this
     * object itself.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add
            (newAttributeMetadata
            (AttributeId.restConsumerProfileId
            ,0
            ,"0"
            ));

        // These two ids match the attributes that getObject adds.
        meta.add(newAttributeMetadata(
                AttributeId.totalRestConsumerOutgoingConnsUp,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.totalRestConsumerOutgoingConnsConfigured,
                2));

        return meta;
    }

    public RestConsumerProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Get an object from the protocol implementation.
     */
    @Override
    protected void getObject(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // The DN only labels the result. The query does not use it, so every instance gets the
        // same router-wide totals.
        DistinguishedName dn = request.getManagedObjectInstance();

        // Query REST consumer counts across all message VPNs
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The wildcard "*" is used for both the VPN name and the consumer name, so the request is
        // not tied to one consumer.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");

        // Only the summary totals in consumerInfo are read from the reply, and no per-consumer
        // entries are used.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        // Send request and get response
        SEMPProtocolResponse response =
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo restConsumerInfo =
                replyDocument.getRpcReply().getRpc().
                getShow().getMessageVpn().getRestConsumerInfo();
        // A reply without restConsumerInfo yields a null consumerInfo rather than a
        // NullPointerException.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo =
                (null != restConsumerInfo) ? restConsumerInfo.getConsumerInfo() : null;

        AttributeList attrs = new AttributeList();

        // Null values are set first so both attributes are present even when the reply carries no
        // consumer info.
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);
        if (null != consumerInfo)
        {
            // When consumer info is present, both ids are added again with the totals as the reply
            // returns them, with no longValue conversion.
            attrs.add
                (AttributeId.totalRestConsumerOutgoingConnsUp,
                    consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());

            attrs.add
                (AttributeId.totalRestConsumerOutgoingConnsConfigured,
                    consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

        }

        // One result is returned per call, labelled with the requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
