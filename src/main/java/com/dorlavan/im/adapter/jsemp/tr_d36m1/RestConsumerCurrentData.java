/*
 * Reads the HTTP POST statistics of one REST consumer from the router and returns them as a single
 * managed object. getObject walks up the requested DN: its parent names the consumer, and the
 * grandparent is a REST delivery point DN that is reversed through its name binding to get the
 * delivery point name and its message VPN. Those three names go into a SEMP show request sent
 * through m_protocolAdapter. The first stats entry of the reply is copied counter by counter into
 * an AttributeList. The static Meta, returned by getMetadata, lists the same counters.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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

public class RestConsumerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads and shared by every instance, because getMetadata returns
     * this same object rather than a copy.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers the id attribute, then one entry per counter that getObject fills in. An id added
     * here without a matching add in getObject, or the reverse, leaves the metadata and the
     * returned attributes out of step.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add
            (newAttributeMetadata
            (AttributeId.currentDataId
            ,0
            ,"0"
            ));

        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent , 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd , 2));
        return meta;
    }

    public RestConsumerCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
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
    protected void getObject(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList)
        throws IMException
    {
        // Runs before any DN is walked, so a DN it rejects stops the call before a request is
        // built or sent.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();

        // The instance DN sits two levels below the delivery point: its parent is the consumer,
        // whose RDN value is cast to String as the consumer name.
        DistinguishedName consumerDn = dn.getParent();
        String consumerName = (String)consumerDn.getRDNValue();
        
        DistinguishedName rdpDn = consumerDn.getParent();
        // The delivery point DN is reversed through its own name binding into attributes, which
        // gives both its name and the DN of its message VPN.
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get
            (AttributeId.msgVpn).getAttrValue();
        // The VPN name is the RDN value of that msgVpn DN.
        String vpnName = (String)vpnDn.getRDNValue();     
        
        // Create request document.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Populate request document.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        // Each element added under messageVpn narrows the show command: rest, then the named
        // consumer, then the named delivery point, then stats. The names are set as exact values
        // with no wildcard, so the request targets one consumer.
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewStats();

        // Send request and get response.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // The cast assumes the adapter hands back a reply document for this schema.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // No stats entry means the consumer doesn't exist.
        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo()
                .sizeOfStatsInfoArray() == 0)
        {
            // An empty stats array is reported as a missing instance, not as a result with no
            // counters.
            throw new NoSuchObjectInstanceException(
                    "RestConsumerCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class,
                    dn);
        }

        AttributeList attrList = new AttributeList();

        // Only the first stats entry is read, and any further entries are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.StatsInfo statsInfo =
                            replyDocument.getRpcReply().
                            getRpc().
                            getShow().
                            getMessageVpn().
                            getRestConsumerInfo().
                            getStatsInfoArray(0);

        // Each counter is converted with longValue() before it is stored, in the same order as the
        // ids in Meta.
        attrList.add(AttributeId.httpPostReqMsgsSent,
                                statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding,
                                statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed,
                                statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout,
                                statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd,
                                statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful,
                                statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError,
                                statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent,
                                statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd,
                                statsInfo.getHttpPostResponseBytesReceived().longValue());

        // Exactly one result is added, labelled with the requested DN and the given name binding.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
