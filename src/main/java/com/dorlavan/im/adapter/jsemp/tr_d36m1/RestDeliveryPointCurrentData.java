/*
 * Fetches the HTTP POST traffic counters of one REST delivery point from a router over SEMP and
 * returns them as a single managed object. getObject takes the delivery point name and message VPN
 * name from the requested DN's parent, builds a show message-vpn rest delivery-point stats
 * request, and sends it through the shared protocol adapter. It then maps the first delivery point
 * in the reply onto the attribute ids declared in Meta. Meta and getObject list the same nine
 * counters, so a counter added to one must also be added to the other.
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

/**
 * TR d36m1: RestDeliveryPointCurrentData
 */
public class RestDeliveryPointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
    /**
     * Built once when the class loads and shared by every instance; getMetadata returns this same
     * object each time.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The id attribute is registered with the arguments 0 and "0", while every counter below
        // passes 2.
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

    public RestDeliveryPointCurrentData( IM_SEMPProtocolAdapter protocolAdapter) {
        super( protocolAdapter);
    }

    public ManagedObjectMetadata
    getMetadata() {
        return ( Meta);
    }


    protected void
    getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Runs first, so the requested DN is checked against nb before its parent is taken apart
        // below.
        validateDefaultDN( request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();
        // The current-data object sits under its delivery point, so the parent DN is the delivery
        // point; that DN's own name binding turns it back into attributes holding the delivery
        // point name and a DN for its message VPN.
        DistinguishedName rdpDn = dn.getParent();
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        // The VPN DN's relative name value is the string passed to the SEMP request as the VPN
        // name.
        String vpnName =  (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The message-vpn node must be created here before the later calls, because each one
        // reaches it through getMessageVpn() to add rest, rest-delivery-point, the name and stats.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewStats();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // An empty delivery point array means the router has no delivery point with this name in
        // this VPN, and this is reported as a missing instance of the requested DN.
        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().
                sizeOfRestDeliveryPointArray() == 0)
            throw new NoSuchObjectInstanceException("RestDeliveryPointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);

        AttributeList attrList = new AttributeList();
        // Only element 0 is read, and any further delivery points in the reply are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.Stats statsInfo =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().
                getRestDeliveryPointArray(0).getStats();
        // Each counter is narrowed with longValue(), so a reply value outside the long range would
        // not keep its value.
        attrList.add(AttributeId.httpPostReqMsgsSent, statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed, statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout, statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd, statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful, statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError, statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent, statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd, statsInfo.getHttpPostResponseBytesReceived().longValue());

        // Adds one result per call, keyed by the requested DN and the binding it was validated
        // against.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
