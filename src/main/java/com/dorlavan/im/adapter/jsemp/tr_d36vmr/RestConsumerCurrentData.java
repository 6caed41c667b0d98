/*
 * Reads the HTTP POST statistics of one REST consumer from the router over SEMP and returns them
 * as a single managed object. The class metadata lists an id attribute and nine counters.
 * getObject derives the consumer, delivery point and message VPN names from the requested
 * distinguished name and its ancestors. It then builds a show request for that consumer's stats,
 * sends it through the protocol adapter inherited from CurrentData, and maps the first stats entry
 * in the reply onto the counter attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Implementation of Metadata object RestConsumerCurrentData
 */
public class RestConsumerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads and shared by every instance; getMetadata returns this same
     * object.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The id attribute is the only one registered with the extra "0" argument; every counter
        // below uses the two-argument form with 2.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2));

        return meta;
    }

    public RestConsumerCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return  Meta;
    }


    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Validation of the instance DN against the name binding runs before any part of that DN
        // is used.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = request.getManagedObjectInstance();
        // The instance sits under its REST consumer, which sits under its delivery point; the RDN
        // value is cast to String, so a non-string value throws ClassCastException.
        DistinguishedName consumerDn = dn.getParent();
        String consumerName = (String)consumerDn.getRDNValue();
        DistinguishedName rdpDn = consumerDn.getParent();

        // The delivery point's name and VPN are recovered by reversing its DN through the name
        // binding registered for it: the name attribute holds a string and msgVpn holds the VPN's
        // own DN.
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);

        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();

        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // The first chained call creates the rpc, show and message-vpn elements; every later line
        // reaches message-vpn through the getters, so this call must stay first.
        RpcDocument  document       = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewStats();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // An empty stats list in the reply is treated as a missing consumer and reported against
        // the CurrentData interface type with the requested DN.
        if ( replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfStatsInfoArray() == 0)
        {
            throw new NoSuchObjectInstanceException(
                "RestConsumerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        AttributeList attrList = new AttributeList();

        // Only the first stats entry is read; each counter is converted with longValue before
        // being stored under its metadata attribute.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.StatsInfo statsInfo =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getStatsInfoArray(0);

        attrList.add(AttributeId.httpPostReqMsgsSent, statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed, statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout, statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd, statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful, statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError, statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent, statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd, statsInfo.getHttpPostResponseBytesReceived().longValue());

        // A call that gets this far appends exactly one result.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
