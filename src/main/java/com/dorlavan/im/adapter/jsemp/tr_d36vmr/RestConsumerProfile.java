/*
 * Reports router-wide totals of REST consumer outgoing connections, both up and configured, as one
 * managed object. getObject sends a single SEMP show request covering every message VPN and every
 * REST consumer through the protocol adapter inherited from JSEMPObject. It reads the summary
 * consumer info from the reply and returns it under the requested DN, with null values when that
 * summary is absent.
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

/**
 * Implementation of the Metadata object RestConsumerProfile
 */
public class RestConsumerProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestConsumerProfile
{
    /**
     * Initialised once at class load; lists the id and the two connection totals that getObject
     * fills.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.restConsumerProfileId, 0, "0"));

        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured, 2));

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

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // The DN is neither parsed nor validated; it only labels the returned object and does not
        // narrow the request.
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument  document       = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The wildcard names select all VPNs and all REST consumers, so the totals are not limited
        // to one VPN.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();

        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");

        // A count request limited to one element; only the consumer-info totals are read back,
        // never individual consumer entries.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo restConsumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo();
        // A missing rest-consumer-info in the reply yields a null consumerInfo rather than a
        // NullPointerException.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = (null != restConsumerInfo) ? restConsumerInfo.getConsumerInfo() : null;

        AttributeList attrs = new AttributeList();
        // Both attributes start as NullAttributeValue, so the result carries them even when the
        // reply has no consumer info.
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);

        if (consumerInfo != null)
        {
            // When the summary exists, each attribute is added again with the value from the
            // reply.
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
        }

        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
