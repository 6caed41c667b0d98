/*
 * Reads the HTTP POST statistics of one REST consumer as a current-data object. getObject first
 * checks the requested DN, then walks up its parents. The parent's RDN gives the consumer name,
 * and the grandparent is reversed through its name binding into the RDP name and the message-VPN
 * DN. Those three names go into a SEMP show message-vpn request for the consumer's stats, sent
 * through the protocol adapter. The first stats entry of the reply becomes nine long-valued
 * attributes in a single ManagedObjectDetails under the requested DN. An empty reply throws
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class RestConsumerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Static metadata built once. It holds the currentDataId identifier followed by the nine
     * counter attributes that getObject fills in.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The identifier is registered through CurrentData's factory with an extra third argument,
        // unlike the counters below.
        meta.add(CurrentData.newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2));
        meta.add(RestConsumerCurrentData.newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2));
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

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // The DN is validated before any parent walking, so the steps below may rely on its
        // structure.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        // These steps assume this DN's parent is the consumer, whose RDN value is cast to String
        // as the consumer name. A non-String RDN value throws ClassCastException.
        DistinguishedName consumerDn = dn.getParent();
        String consumerName = (String)consumerDn.getRDNValue();
        
        DistinguishedName rdpDn = consumerDn.getParent();
        // The grandparent's name binding is looked up through the IMManager singleton. reverseDN
        // turns that DN back into attributes, from which the RDP name and the msgVpn value are
        // taken.
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
        String rdpName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        // The msgVpn attribute holds a DN, not a string, so the VPN name is that DN's RDN value.
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.msgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The VPN name is set on the message-vpn element created here. Each later line reaches
        // that same element through getMessageVpn, adding rest, rest-consumer with its name,
        // rest-delivery-point with its name, and stats.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewStats();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // With no stats entries, the consumer is reported as missing. The exception carries the
        // CurrentData interface class and the requested DN.
        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfStatsInfoArray() == 0)
        {
            throw new NoSuchObjectInstanceException("RestConsumerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        
        AttributeList attrList = new AttributeList();
        // Only the first stats entry is read, and any further entries are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.StatsInfo statsInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getStatsInfoArray(0);
        // Each reply counter is converted with longValue before it is stored.
        attrList.add(AttributeId.httpPostReqMsgsSent, statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed, statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        // The reply's timed-out count is stored under the httpPostReqMsgsSentTimeout attribute.
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout, statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd, statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful, statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError, statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent, statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd, statsInfo.getHttpPostResponseBytesReceived().longValue());

        // Unlike the log classes, the result keeps the requested DN as given instead of deriving
        // one through nb.getDN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
