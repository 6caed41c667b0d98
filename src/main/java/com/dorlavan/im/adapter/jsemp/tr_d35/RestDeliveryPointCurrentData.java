/*
 * Fetches the HTTP POST statistics of one REST delivery point from the router. getObject takes the
 * message VPN and delivery point names from the parent of the requested DN and builds a SEMP show
 * request scoped to them. It sends the request through the protocol adapter and copies the nine
 * counters of the first returned delivery point into an attribute list. The static Meta lists
 * those attributes, and getMetadata exposes it. A reply with no delivery points is reported as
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

public class RestDeliveryPointCurrentData extends CurrentData 
								       implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance, so every caller of getMetadata
	 * gets the same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Initialize attributes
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

	/**
	 * Creates RestDeliveryPointCurrentData object instance based on provided protocolAdapter.
	 * 
	 * @param protocolAdapter - IM_SEMPProtocolAdapter to use for communication.
	 */
	public RestDeliveryPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// get RDP name and VPN from the parent of the current data dn provided
		DistinguishedName rdpDn = dn.getParent();
		// The parent's own name binding is needed because reverseDN must use the binding of the DN
		// it parses, not the binding passed in for the current-data DN.
		NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
		AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
		String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
		// The msgVpn naming attribute holds a DN, not a string, so the VPN name is read from that
		// DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		document.getRpc().getShow().getMessageVpn().addNewStats();
	
		// Send the request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// The request names a single delivery point, so an empty list means no delivery point of
		// that name exists in that VPN.
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0)
		{
			// Return error
			throw new NoSuchObjectInstanceException("RestDeliveryPointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		AttributeList attrList = new AttributeList();

		// Only index 0 is read, which relies on the request being filtered to one delivery point
		// name.
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.Stats statsInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0).getStats();
		// Each counter from the reply is converted with longValue before it is stored under its
		// attribute id.
		attrList.add(AttributeId.httpPostReqMsgsSent, statsInfo.getHttpPostRequestMessagesSent().longValue());
		attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue());
		attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed, statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue());
		// The reply's TimedOut counter is stored under httpPostReqMsgsSentTimeout.
		attrList.add(AttributeId.httpPostReqMsgsSentTimeout, statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvd, statsInfo.getHttpPostResponseMessagesReceived().longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful, statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvdError, statsInfo.getHttpPostResponseMessagesReceivedError().longValue());
		attrList.add(AttributeId.httpPostReqBytesSent, statsInfo.getHttpPostRequestBytesSent().longValue());
		attrList.add(AttributeId.httpPostRespBytesRecvd, statsInfo.getHttpPostResponseBytesReceived().longValue());
		
		// The result carries the caller's DN and name binding unchanged, with only the nine
		// counter attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}


}
