/*
 * Reads the egress flows of one transacted session of a client through the protocol adapter, and
 * turns each flow into a managed object entry. Both reads recover the client name, VPN name and
 * session name from the parent distinguished names. Each then builds a show-client RPC document,
 * sends it, and takes the first client found in the reply. The summary read can page. It takes
 * resume indices and a count from a ClientEgressFlowPagingFilter, and after the reply it writes
 * the next indices back into that same filter from the reply's more-cookie, so the caller can pass
 * the filter again to fetch the next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientEgressFlowPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD35m1.ClientBindInfo;
import sempSchemaTrD35m1.ClientType;
import sempSchemaTrD35m1.MessageSpoolFlowType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class ClientTransactedSessionEgressFlowInfo extends ClientTransactedSessionFlowInfo
	implements com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo
{
	/**
	 * Shared by every instance and built once at class load. It holds the base flow attributes
	 * plus the session egress flow id, flow type, flow name, durable flag and the paging filter.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		// getBaseMetadata builds a new metadata object on each call, so adding attributes here
		// leaves the superclass's own Meta unchanged.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.tSessionEgressFlowInfoId, 0));		
		meta.add(newAttributeMetadata(AttributeId.adFlowType, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
		meta.add(newAttributeMetadata(AttributeId.durable, 2));
		// paging filter
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());
		
		return meta;
	}
	
	public ClientTransactedSessionEgressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	/**
	 * Returns this class's Meta, which hides the superclass's static field of the same name, so
	 * callers see the egress-specific attributes.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Lists the egress flows of the session named by the request's instance DN. That DN is the
	 * session, and its parent is the client. Without a paging filter, an adFlowId value in the
	 * filter narrows the query to one flow. With a paging filter, its resume indices and count are
	 * used instead and are updated after the reply.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName sessionDn = request.getManagedObjectInstance();
		// The RDN value of the session DN is the session name sent in the request.
		String sessionName = (String)sessionDn.getRDNValue();		
		DistinguishedName clientDn = sessionDn.getParent();
		
		// The client DN is reversed with the name binding registered for it, which recovers the
		// name and msgVpn attributes it was built from; the VPN name is the RDN value of that
		// msgVpn DN.
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);

		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();		
		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();	
		
	    // check paging filter
		long flowId = -1;				
        ClientEgressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        long endptIdIndex  = -1;
        long flowIdIndex = -1;
        int count = -1;
	    // The two modes are exclusive: when a paging filter is present, any adFlowId in the filter
	    // is not read.
	    if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter)
	    {
	    	pageFilter = (ClientEgressFlowPagingFilter)request.getFilter();
	    	clientIdIndex = pageFilter.getClientIdIndex();
	    	endptIdIndex = pageFilter.getEndptIdIndex();
	    	flowIdIndex = pageFilter.getFlowIdIndex();
	    	count = pageFilter.getCount();
	    }
	    else {
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			if (flowIdAttrValue != null)
				flowId = (Long)flowIdAttrValue;
	    }
	    
	    // A count of zero ends the listing. It is set to 0 below when a reply has no more-cookie,
	    // so here no request is sent and nothing is added to retList.
	    if (count == 0)
	    	return;
	    		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;
		
		// The client and VPN names select the client, the session name selects the transacted
		// session, and the egress and detail elements ask for the session's flows in detail.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();
		document.getRpc().getShow().getClient().addNewDetail();
		// Set only when the filter held an adFlowId; the long value is narrowed to int for the
		// request.
		if (flowId >= 0)
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		
		// Resume point left by an earlier page. The client id and endpoint id are sent together,
		// and the flow id index only when it is known. Example: a filter left at client 5,
		// endpoint 12 and flow -1 sends only the first two.
		if (clientIdIndex >= 0)
		{
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			if (flowIdIndex >= 0)
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
		}
		
		// A positive count caps the number of elements in the reply; -1 leaves the reply uncapped.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		
		response = 	m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
		ClientType client = null; 
		
		// The client can appear directly in the reply, or nested under a primary, backup or
		// internal virtual router section. Only the first of these that has entries is searched,
		// and only its first client is taken. For example, if a primary section exists with no
		// clients, the backup and internal sections are not examined and client stays null.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else 
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else {
					
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		
		// A reply with no client, or a client with no transacted session, is reported as a missing
		// instance named by the client DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0)
		{
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
				com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, clientDn);
		}
		
		// Only the first transacted session in the reply is read, since the request named a single
		// session.
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		
		// A session without a message spool or without flows to the client adds no entries, but
		// the paging filter below is still updated.
		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsToClient())
		{
			MessageSpoolFlowType infoType = session.getMessageSpool();
			
		    for (int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++)
		    {
		    	ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
		    		    	
		    	// Each flow becomes one attribute list. Durable and session name become
		    	// NullAttributeValue when the reply omits them, so every entry carries the same
		    	// attributes.
		    	AttributeList attrList = new AttributeList();				
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType, bindInfo.getType());
				attrList.add(AttributeId.adFlowName, bindInfo.getName());
				if (bindInfo.isSetDurable()) {
					attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo.getDurable()));
				}
				else {
					attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
				}
				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				}
				else {
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				}
				
				// The flow's DN is built under the session DN from the attributes gathered so far,
				// using this class's Meta.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				attrList.add(dn.getRDN().getAVA(0)); // add name attrs too
				
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
		    }
		}
		
		// check if there were any more entries on the cookie
		if (pageFilter != null)
		{
			// The more-cookie is itself an RPC request document. Parsing it gives the indices at
			// which the next page starts, and these are stored in the caller's filter. A parse
			// failure becomes a ProcessingFailureException.
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				try {					
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					
					// When the cookie has no flow id index, -1 is stored so that the next request
					// omits it.
					if (document.getRpc().getShow().getClient().isSetFfFlowId())
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					else 
						flowIdIndex = -1;
					pageFilter.setFlowIdIndex(flowIdIndex);
				}
				catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else {
				// set filter to empty
		        pageFilter.setClientIdIndex(-1);
		        pageFilter.setEndptIdIndex(-1);
		        pageFilter.setFlowIdIndex(-1);
		        if (pageFilter.getCount() > 0)
		        	pageFilter.setCount(0);
			}
		}
	}

	/**
	 * Reads one egress flow, whose adFlowId comes from reversing the request DN through nb; the
	 * parents are the session and then the client, as in the summary read. Unlike that read, it
	 * always sends the flow id and never pages. It throws NoSuchObjectInstanceException with the
	 * flow DN when the client, the session, the spool, the flows to the client or any flow is
	 * missing.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
		
		DistinguishedName sessionDn = dn.getParent();
		String sessionName = (String)sessionDn.getRDNValue();		
		DistinguishedName clientDn = sessionDn.getParent();
		
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);

		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();		
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();	
		
		AttributeList attrList = new AttributeList();			
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();		
		// The flow id is narrowed to int, as in the summary read.
		document.getRpc().getShow().getClient().setFlowId((int)flowId);
		document.getRpc().getShow().getClient().addNewDetail();
		
		SEMPProtocolResponse response =	m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
		ClientType client = null; 
		
		// Uses the same first-match client search as the summary read.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else 
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else {
					
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		
		if (client == null || client.sizeOfTransactedSessionArray() == 0)
		{
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
				com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}
		
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		
		if (!session.isSetMessageSpool() || !session.getMessageSpool().isSetFlowsToClient())
		{
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
				com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}
		
		MessageSpoolFlowType infoType = session.getMessageSpool();
		
		if (infoType.getFlowsToClient().sizeOfFlowArray() == 0)
		{
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
				com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}
		
		// Only the first flow in the reply is used, since the request was limited to one flow id.
		ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);				
		
		// Holds the same attributes as each summary entry, but no naming attribute is added,
		// because the DN is the request's own.
		attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
		attrList.add(AttributeId.adFlowType, bindInfo.getType());
		attrList.add(AttributeId.adFlowName, bindInfo.getName());
		if (bindInfo.isSetDurable()) {
			attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo.getDurable()));
		}
		else {
			attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
		}
		if (bindInfo.isSetSessionName()) {
			attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
		}
		else {
			attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
		}				
		retList.add(new ManagedObjectDetails(nb, dn, attrList));						 				 	 
	}

}
