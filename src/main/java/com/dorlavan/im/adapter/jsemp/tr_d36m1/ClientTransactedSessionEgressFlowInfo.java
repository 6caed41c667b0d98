/*
 * Queries the router over SEMP for the egress flows of one client transacted session and turns
 * each flow in the reply into a managed-object entry. The client name, VPN name and session name
 * come from walking up the requested DN: session, then client, whose reversed DN holds the VPN DN.
 * getObjectSummaries lists every flow under a session, in pages when the request carries a
 * ClientEgressFlowPagingFilter; it reads the resume indexes and count from that filter and writes
 * the next position back into it after each reply. getObject fetches one flow by the flow ID in
 * its DN. Both methods find the client in the reply either directly or under a primary, backup or
 * internal virtual router, tried in that order.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientBindInfo;
import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.MessageSpoolFlowType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * This object models an egress flow of a transacted session.
 */
public class ClientTransactedSessionEgressFlowInfo extends ClientTransactedSessionFlowInfo implements com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo {
		/**
	 * The static metadata for this managed object type.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
/**
	 * Initialize metadata for this managed object
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// Builds on the base flow attributes from getBaseMetadata (flow ID, establish time,
		// session name), then adds this type's own attributes and the paging filter's metadata;
		// Meta holds the result from class load onward.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		  meta.add(newAttributeMetadata(AttributeId.tSessionEgressFlowInfoId, 0));
		meta.add(newAttributeMetadata(AttributeId.adFlowType, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
		meta.add(newAttributeMetadata(AttributeId.durable, 2));
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());
			return meta;
	}
	/**
	 * Constructor
	 */
	public ClientTransactedSessionEgressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);	
	}

	/**
	 * Get metadata for this class.
	 * @see com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo#getMetadata
	 */
	public ManagedObjectMetadata getMetadata() { return Meta; }

	/**
	 * Adapter specific custom method to implement getObjectSummaries 
	 */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	
        // For a listing, the request instance is the session DN itself, whose RDN value is the
        // session name; getObject instead starts one level lower, at the flow.
        DistinguishedName sessionDn = request.getManagedObjectInstance();  
        String sessionName = (String) sessionDn.getRDNValue(); //Session Name
        
        DistinguishedName clientDn = sessionDn.getParent();
        // The client's own name binding reverses its DN into attributes: name is the client name,
        // and msgVpn is a DN whose RDN value is the VPN name.
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        
        String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
        
        DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // -1 means "not given" for each of these; the request builder below adds a field only when
        // its value is >= 0 (or > 0 for count), so unset values leave the field out of the query.
        long flowId = -1;
        ClientEgressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        long endptIdIndex  = -1;
        long flowIdIndex   = -1;
        int count = -1;        
        
        // Paging and the single-flow filter are exclusive: when a paging filter is present, any
        // adFlowId filter attribute is not read and flowId stays -1.
        if((request.getFilter() != null) && (request.getFilter() instanceof ClientEgressFlowPagingFilter)){
        	pageFilter      = (ClientEgressFlowPagingFilter)request.getFilter();
        	clientIdIndex = pageFilter.getClientIdIndex();
        	endptIdIndex  = pageFilter.getEndptIdIndex();
        	flowIdIndex   = pageFilter.getFlowIdIndex();
            count           = pageFilter.getCount();
        }
        else
        {
        	// unpaged.
        	Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
	    	if (flowIdAttrValue != null) {
	    		// The filter value is cast to Long, so the adFlowId filter attribute must hold a
	    		// Long.
	    		flowId = (Long) flowIdAttrValue;
	    	}
        }
        // The paging branch below sets a positive count to 0 once the router reports no further
        // page, so a later call with the same filter returns here without querying and leaves
        // retList unchanged.
        if (count == 0) {
        	return;
        }
        
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	
        SEMPProtocolResponse response = null;       
        
    	//set-up request
    	document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	// The transaction-stats element and the session name narrow the query to the one
    	// transacted session; egress and detail follow.
    	document.getRpc().getShow().getClient().addNewTransactionStats();
    	document.getRpc().getShow().getClient().setFsSessionName(sessionName);
    	
    	document.getRpc().getShow().getClient().addNewEgress();
    	document.getRpc().getShow().getClient().addNewDetail();
    	
        if (flowId >= 0) {
        	// The flow ID is narrowed to int here, so a value above Integer.MAX_VALUE would wrap.
        	document.getRpc().getShow().getClient().setFlowId((int) flowId);
        }
        // Resume position from the previous page: client and endpoint indexes are sent together,
        // while the flow index is optional because the cookie may not carry it.
        if(clientIdIndex >= 0) {
        	document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
        	document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
        	if(flowIdIndex >= 0) {
        		document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
        	}
        }
        if(count > 0) {
        	document.getRpc().getShow().getClient().addNewCount();
        	document.getRpc().getShow().getClient().setNumElements(count);
        }
    	//send request to router
    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    	
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	    	
    	ClientType client = null;
        // Finds the client entry either at the top level or under the first element of the first
        // non-empty virtual-router array; a non-empty router array with no clients leaves client
        // null rather than moving on to the next array.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
    		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
    	}
    	else {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
    		if (num > 0) {
    			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length; 
    			if (num > 0) {
    				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
    			}
    		}
    			else {
    				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length; 
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
        			}
        		}
        			else {
        				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length; 
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
        			}
        		}
        			}
    			}
    	}
        
        // A missing client or transacted session throws, but a session with no message spool or
        // flows-to-client simply yields no entries.
        if((client == null) || (client.sizeOfTransactedSessionArray() == 0)) {  
    		throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, clientDn);
    	}
        
        // Only the first transacted session in the reply is used.
        ClientType.TransactedSession session = client.getTransactedSessionArray(0);
        
        if(session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsToClient()) {
        	//fill in attributes for this data
        	MessageSpoolFlowType infoType = session.getMessageSpool();
        	ClientBindInfo bindInfo;
        	AttributeList  attrList;
			for(int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++)
			{
				bindInfo = infoType.getFlowsToClient().getFlowArray(i);
				attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId, bindInfo.getFlowId());
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType, bindInfo.getType());
				attrList.add(AttributeId.adFlowName, bindInfo.getName());
				// Absent durable and session name values are stored as NullAttributeValue, so
				// every entry carries the same attribute set.
				if(bindInfo.isSetDurable()) {
					attrList.add(AttributeId.durable, bindInfo.getDurable());
				}
				else {
					attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
				}
				if(bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				}
				else {
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				}
				// The child DN is built under the session DN from these attributes and Meta; the
				// AVA of its first RDN is then added to the list, so the naming value is part of
				// the entry.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
				
        // Paging state goes back into the caller's filter object, so passing the same filter again
        // fetches the next page.
        if(pageFilter != null) {
       		if(replyDocument.getRpcReply().isSetMoreCookie()) {
       			try {
					// The more-cookie is an rpc request document; parsing it yields the client,
					// endpoint and flow indexes to resume from.
					document =  RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					if(document.getRpc().getShow().getClient().isSetFfFlowId()) {
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					}
					else {
						// With no flow index in the cookie, -1 makes the next request omit the
						// flow index field.
						flowIdIndex = -1;
					}
					pageFilter.setFlowIdIndex(flowIdIndex);
				} catch (XmlException e) {
					// A cookie that cannot be parsed fails the whole call, even though this page's
					// entries are already in retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
	        }
	        else {
				// No cookie means the last page was returned: indexes are cleared and a positive
				// count becomes 0, so the next call ends early. For example, count 50 with no
				// cookie becomes 0; a count of -1 is left at -1.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
	        }
		}
    }

	/**
	 * Adapter specific custom method to implement getObject 
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();

		// The flow's own DN reverses to its flow ID; the cast assumes the attribute value is a
		// Long.
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue(); //Flow ID
		
		// Flow DN, then session, then client: each level is one getParent step.
		DistinguishedName sessionDn = dn.getParent();
		
		String sessionName = (String) sessionDn.getRDNValue(); //Session Name
		
		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);
		
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
    	AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	document.getRpc().getShow().getClient().addNewTransactionStats();
    	document.getRpc().getShow().getClient().setFsSessionName(sessionName);
    	
    	document.getRpc().getShow().getClient().addNewEgress();
    	// The flow ID is always sent here and narrowed to int, so the router is asked for that
    	// single flow.
    	document.getRpc().getShow().getClient().setFlowId((int) flowId);
        	
		document.getRpc().getShow().getClient().addNewDetail();
		
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();       
  
        ClientType client = null;
        // Same client lookup as in the listing, with the same fallback order across the
        // virtual-router arrays.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
    		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
    	}
    	else {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
    		if (num > 0) {
    			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length; 
    			if (num > 0) {
    				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
    			}
    		}
    			else {
    				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length; 
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
        			}
        		}
        			else {
        				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length; 
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
        			}
        		}
        			}
    			}
    	}
        if((client == null) || (client.sizeOfTransactedSessionArray() == 0)) {  
    		throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
    	}
        ClientType.TransactedSession session = client.getTransactedSessionArray(0);
                   
        if(session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsToClient()) {
           	//fill in attributes for this data
        	MessageSpoolFlowType infoType = session.getMessageSpool();
        	// Flows-to-client present but empty means the requested flow ID was not found.
        	if (infoType.getFlowsToClient().sizeOfFlowArray() == 0) {
        		throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
        	}
        	// Only the first returned flow is read, which relies on the router having filtered by
        	// the flow ID sent in the request.
        	ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);
        	attrList.add(AttributeId.adFlowId, bindInfo.getFlowId());
        	attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
        	attrList.add(AttributeId.adFlowType, bindInfo.getType());
        	attrList.add(AttributeId.adFlowName, bindInfo.getName());
        	if(bindInfo.isSetDurable()) {
				attrList.add(AttributeId.durable, bindInfo.getDurable());
			}
			else {
				attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			}
			if(bindInfo.isSetSessionName()) {
				attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
			}
			else {
				attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
			}
	        // The entry uses the request's own DN, and unlike the listing, no RDN AVA is added to
	        // the attribute list.
	        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        	return;
        }
		// Reached when the message spool or its flows-to-client section is missing; a single
		// lookup treats this as not found, whereas the listing returns no entries.
		throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
	}

}
