/*
 * Reads the traffic statistics of one REST delivery point from the router over SEMP and returns
 * them as a current-data managed object. getObject takes the parent of the requested DN and gets
 * the delivery point name and its message VPN name from it. It builds a show request for that
 * delivery point's stats, sends it through the protocol adapter held by the base class, and copies
 * nine counters from the reply into an attribute list. The static Meta registers the same nine
 * counter ids plus a dummy id, and getMetadata returns that one shared instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RestDeliveryPointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        final ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,     "0"));  // dummy attribute
        
        // Each counter registered here has a matching attrList.add in getObject, so adding or
        // removing a counter means changing both places.
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent,    2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd,    2));
        
        return meta;
    }
    
    public RestDeliveryPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }   

    public ManagedObjectMetadata getMetadata() { return Meta; }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails>retList)
    throws IMException{
    	// Runs before the DN is taken apart, so whatever it rejects never reaches the parent
    	// lookup or the SEMP request.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
    	DistinguishedName dn = request.getManagedObjectInstance();

    	// The current-data DN sits under the delivery point's DN, so the parent DN and its own
    	// name binding are what identify the delivery point.
    	DistinguishedName rdpDn = dn.getParent();
    	NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);

    	// Reversing the parent DN yields its naming attributes: the delivery point name as a
    	// string, and the message VPN as a DN whose RDN value is the VPN name.
    	AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
    	String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
    	DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.msgVpn).getAttrValue());
    	String vpnName = (String)vpnDn.getRDNValue();

    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

    	// addNewRpc creates the root element, and the getRpc chains below walk back into what it
    	// created, so this line must come before them.
    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
    	document.getRpc().getShow().getMessageVpn().addNewRest();
    	document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
    	document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
    	// Asking for stats is what makes the returned delivery point carry the Stats element read
    	// below.
    	document.getRpc().getShow().getMessageVpn().addNewStats();

    	// The reply is cast to the reply document type, so every field below is reached through
    	// its generated getters.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
    	//Check that CurrentData exists or not
    	if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0)
          throw new NoSuchObjectInstanceException("RestDeliveryPointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);

    	AttributeList attrList = new AttributeList();
    	
        // Only the first returned delivery point is read, because the request names a single
        // delivery point and the size check above ensures index 0 exists.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.Stats statsInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0).getStats();

        // Each counter is converted with longValue, so all nine are stored as long values in the
        // same order as in Meta.
        attrList.add(AttributeId.httpPostReqMsgsSent,    statsInfo.getHttpPostRequestMessagesSent().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding,    statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed,    statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout,    statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvd,    statsInfo.getHttpPostResponseMessagesReceived().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful,    statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
        attrList.add(AttributeId.httpPostRespMsgsRecvdError,    statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
        attrList.add(AttributeId.httpPostReqBytesSent,    statsInfo.getHttpPostRequestBytesSent().longValue());
        attrList.add(AttributeId.httpPostRespBytesRecvd,    statsInfo.getHttpPostResponseBytesReceived().longValue());

        // The result carries the caller's name binding and the original current-data DN, not the
        // parent DN used to build the query.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
