/*
 * Reads the HTTP POST counters of a single REST delivery point. getObject validates the request DN
 * and moves up to its parent, the RDP's DN. It reverses that DN through its own name binding to
 * recover the RDP name and the message VPN DN. From these it builds a SEMP show request naming
 * exactly that VPN and RDP. The first RDP in the reply supplies the counters for one
 * ManagedObjectDetails under the requested DN. Name bindings are looked up through
 * IMManager.onlyInstance, so that manager must already be set up when getObject runs.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;

/**
 * Reports the HTTP POST counters of one REST delivery point by sending a SEMP "show message-vpn
 * <vpn> rest rest-delivery-point <rdp> stats" request.
 */
public class RestDeliveryPointCurrentData
		extends CurrentData
		implements com.dorlavan.im.objects.common.CurrentData
{

	/**
	 * Besides the currentDataId key, each counter listed here must also be filled in getObject, so
	 * keep the two lists in step.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs once during static initialisation. currentDataId gets a default of "0", while the nine
     * counters get a different second argument and no default.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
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
	 * The adapter is handed to CurrentData, which keeps it as m_protocolAdapter for the request
	 * sent in getObject.
	 */
	public RestDeliveryPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		 super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
	        // Every instance returns the one static Meta object.
	        return Meta;
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // Validation runs before any DN parsing or request, so an invalid DN never reaches the
        // router.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = request.getManagedObjectInstance();
        //Need to get the RestDeliveryPoint name and the MessageVpn Name out of the DN
        DistinguishedName rdpDn = dn.getParent();
        // The binding is looked up for rdpDn, not for the current-data DN, because rdpDn is the DN
        // whose attributes reverseDN decodes.
        NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
        AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
        // name and msgVpn must be present in the reversed list. The casts assume a String and a
        // DistinguishedName respectively; anything else raises a ClassCastException.
        String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        // The message VPN is held as a DN, so its RDN value is the plain VPN name that SEMP
        // expects.
        String vpnName = (String)vpnDn.getRDNValue();

        //Create the document to send
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The later steps reach the message-vpn element through
        // getRpc().getShow().getMessageVpn(). This line must run first, because that chain only
        // exists once it has been created here.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        // addNewRest and addNewRestDeliveryPoint add empty marker elements under message-vpn.
        // setRdpName then names a single RDP, so the request targets exactly one VPN and RDP pair.
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        // addNewStats selects the stats form of the reply, which carries the counters read below.
        document.getRpc().getShow().getMessageVpn().addNewStats();       
        
        // The reply is cast to the d35m1 reply type. Its rpc, show, message-vpn, rest and
        // rest-delivery-points elements are read without checks.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        sempSchemaTrD35m1.RpcReplyDocument _doc = (sempSchemaTrD35m1.RpcReplyDocument) response.getDocument();
        // With an empty array, no RDP of that name exists in that VPN. Throwing here turns that
        // into a missing-object error instead of a failure at getRestDeliveryPointArray(0) below.
        if(_doc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0) {
			throw new NoSuchObjectInstanceException("RestDeliveryPointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}                

        // A new list is built for each call, so results from different requests never share
        // attributes.
        AttributeList attrList = new AttributeList();

                
        // Only the first returned entry is read.
        sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.Stats statsInfo = _doc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0).getStats();
        // Each counter goes through longValue and is boxed, so the attribute list always holds
        // Long values. For example, a reply count of 42 is stored as Long 42.
        attrList.add(AttributeId.httpPostReqMsgsSent,                       Long.valueOf(statsInfo.getHttpPostRequestMessagesSent().longValue()));
        attrList.add(AttributeId.httpPostReqMsgsSentOutstanding,            Long.valueOf(statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue()));
        attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed,       Long.valueOf(statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue()));
        attrList.add(AttributeId.httpPostReqMsgsSentTimeout,                Long.valueOf(statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue()));
        attrList.add(AttributeId.httpPostRespMsgsRecvd,                     Long.valueOf(statsInfo.getHttpPostResponseMessagesReceived().longValue()));
        attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful,           Long.valueOf(statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue()));
        attrList.add(AttributeId.httpPostRespMsgsRecvdError,                Long.valueOf(statsInfo.getHttpPostResponseMessagesReceivedError().longValue()));
        attrList.add(AttributeId.httpPostReqBytesSent,                      Long.valueOf(statsInfo.getHttpPostRequestBytesSent().longValue()));
        attrList.add(AttributeId.httpPostRespBytesRecvd,                    Long.valueOf(statsInfo.getHttpPostResponseBytesReceived().longValue()));

        // Exactly one result is added per request, and currentDataId is not set in the attribute
        // list.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
