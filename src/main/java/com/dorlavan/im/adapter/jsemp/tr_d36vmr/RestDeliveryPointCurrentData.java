/*
 * Reads the HTTP POST statistics of one REST delivery point inside a message VPN and returns them
 * as a single managed-object record. getObject takes the requested DN and walks up to its parent
 * to recover the delivery point name and its VPN. It then builds a SEMP show request for that
 * delivery point's stats, sends it through the protocol adapter and copies each returned counter
 * into an attribute. The attribute table is static and shared, and getMetadata hands it out. A
 * reply that lists no delivery point ends in a not-found exception instead of a record.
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

public class RestDeliveryPointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads, so every instance and every getMetadata call share this one
     * table.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The id attribute is registered with its own arguments; the nine counters after it are
        // the same nine attributes that getObject fills from the reply.
        meta.add(   newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(   newAttributeMetadata(AttributeId.httpPostReqMsgsSent                  , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding       , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed  , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout           , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd                , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful      , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError           , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostReqBytesSent                 , 2));
        meta.add(   newAttributeMetadata(AttributeId.httpPostRespBytesRecvd               , 2));
        
        return meta;
    }

    public RestDeliveryPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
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
        // Validation runs first, so a malformed DN fails before any parent lookup or network
        // request is made.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The parent of this DN names the delivery point; its own name binding reverses it into an
        // attribute list that holds both the point's name and its VPN.
        DistinguishedName rdpDn = dn.getParent();
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        
        // The msgVpn attribute holds a DN rather than a string, so the VPN name is taken from that
        // DN's RDN value.
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // The request selects the VPN by name, then the REST delivery point section filtered by
        // rdpName, and asks for stats.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        // The delivery point filter is set on the message-vpn element, not on the delivery point
        // element added just before.
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewStats();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();        

        // An empty array means no delivery point of that name exists in the VPN; throwing here
        // also keeps the index-0 read below from running on an empty array.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0)
            throw new NoSuchObjectInstanceException("RestDeliveryPointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);

        AttributeList attrList = new AttributeList();
        // Only the first delivery point in the reply is read.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.Stats statsInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0).getStats();
        // Each counter is converted to a long with longValue before it is stored.
        attrList.add(AttributeId.httpPostReqMsgsSent               , statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding    , statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed    , statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout        , statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd             , statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful   , statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError        , statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent              , statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd            , statsInfo.getHttpPostResponseBytesReceived().longValue());
        
        // The record is keyed by the requested current-data DN and its binding nb, not by the
        // parent delivery point.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
