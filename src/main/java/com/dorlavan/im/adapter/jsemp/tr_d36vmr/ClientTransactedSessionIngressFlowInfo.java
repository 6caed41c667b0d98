/*
 * Fetches the ingress flows of one client's transacted session from the router through SEMP and
 * turns each flow into a managed object. getObjectSummaries lists every flow of a session, either
 * by itself, narrowed to one flow id, or page by page. getObject reads back exactly one flow,
 * named by its DN. Both methods build the same show-client request and use the same search order
 * to find the client in the reply. For paging, getObjectSummaries writes the next resume position
 * into the caller's ClientIngressFlowPagingFilter, so successive calls share state through that
 * filter and must reuse the same instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientIngressFlowPagingFilter;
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

import sempSchemaTrD36vmr.ClientBindInfo;
import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.MessageSpoolFlowType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientTransactedSessionIngressFlowInfo extends ClientTransactedSessionFlowInfo implements com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo {
    
/**
 * Built once when the class loads; getMetadata returns this same instance for every object.
 */
public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Starts from the inherited attribute set, then adds this class's id attribute and the
        // metadata that ClientIngressFlowPagingFilter supplies.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

        meta.add(newAttributeMetadata(AttributeId.tSessionIngressFlowInfoId, 0));
        meta.add(ClientIngressFlowPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * Constructor.
     * 
     * @param protocolAdapter Protocol adapter that connects to the message router.
     */
    public ClientTransactedSessionIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() { 
        return Meta; 
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	
    	// For summaries the requested instance is the transacted session itself, so its RDN value
    	// is the session name and its parent is the client.
    	DistinguishedName sessionDn = request.getManagedObjectInstance();
        String sessionName = (String)sessionDn.getRDNValue();
        
        DistinguishedName clientDn = sessionDn.getParent();
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        // The client's own name binding turns the client DN back into its naming attributes, which
        // carry the client name and the VPN.
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
        // The msgVpn attribute is itself a DN; its RDN value is the VPN name that goes into the
        // request.
        DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
	 	
    	// -1 and null mean "not given": a negative flow id or client index and a null flow name
    	// are left out of the request, and a count of -1 sends no count.
    	long flowId = -1;
        ClientIngressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        String flowNameIndex = null;
        int count = -1;
        
        // A paging filter wins over everything else: when one is present, any adFlowId attribute
        // in the filter is never read, so paging and selecting one flow are not combined.
        if ((request.getFilter() != null) && (request.getFilter() instanceof ClientIngressFlowPagingFilter)) {
        	pageFilter = (ClientIngressFlowPagingFilter)request.getFilter();
        	clientIdIndex = pageFilter.getClientIdIndex();
        	flowNameIndex = pageFilter.getFlowNameIndex();
        	count = pageFilter.getCount();
        } else {
	        Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
	        if (flowIdAttrValue != null)
	        	flowId = (Long)flowIdAttrValue;
        }
        
        // A count of 0 marks a paging run that has already finished (see the end of this method),
        // so the method returns without contacting the router and leaves retList unchanged.
        if (count == 0)
        	return;
        
        // Send the request to the router
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        
        // Show client message-spool transaction stats [vpn <vpn-name> ingress] [flow <flow-id>] [detail]
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewTransactionStats();
        document.getRpc().getShow().getClient().setFsSessionName(sessionName);
        document.getRpc().getShow().getClient().addNewIngress();
        document.getRpc().getShow().getClient().addNewDetail();
        
        // The flow id is held as a long but is narrowed to int for the request field.
        if (flowId >= 0) {
        	document.getRpc().getShow().getClient().setFlowId((int)flowId);
        }
        
        // A non-negative client index means an earlier page stopped there. The client index and
        // flow name, both taken from the previous reply's more-cookie, tell the router where to
        // resume.
        if (clientIdIndex >= 0) {
        	document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
        	document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
        }
        // Only a positive count limits the page size.
        if (count > 0) {
        	document.getRpc().getShow().getClient().addNewCount();
        	document.getRpc().getShow().getClient().setNumElements(count);
        }
        
        // The second argument is passed as false here, exactly as getObject does.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        ClientType client = null;
        // The client is looked for first at the top level of the reply, then under the first
        // primary, then backup, then internal virtual router. The next group is tried only when
        // the earlier group's array is empty. For example, a reply holding one primary virtual
        // router with no clients leaves client null without the backup group being checked.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        
        if (num > 0) {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
	        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	        if (num > 0) {
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	        	if (num > 0) {
	        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	        	}
	        } else {
		        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		        if (num > 0) {
		        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
		        	if (num > 0) {
		        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
		        	}
		        } else {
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
        
        // A missing client or transacted session is reported against the client DN, not the
        // session DN.
        if ((client == null) || (client.sizeOfTransactedSessionArray() == 0))
        	throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, clientDn);
        
        // Only the first transacted session in the reply is used.
        ClientType.TransactedSession session = client.getTransactedSessionArray(0);
        
        // When the message-spool or flows-from-client section is missing, no entries are added and
        // no exception is raised, unlike getObject. The paging state below is still updated.
        if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsFromClient()) {
        
	        MessageSpoolFlowType infoType = session.getMessageSpool();
	        
	        for (int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++) {
	        	
		        ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
		        AttributeList attrList = new AttributeList();
		        attrList.add(AttributeId.adFlowId, bindInfo.getFlowId());
		        attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
		        if (bindInfo.isSetSessionName())
		        	attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
		        else
		        	attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
		        
		        // The name binding builds each flow's DN from the session DN and the flow's
		        // attributes. The first AVA of that DN's RDN is then added, so the list also holds
		        // the naming attribute.
		        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
		        attrList.add(dn.getRDN().getAVA(0));
		        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	        }
        }
        
        // The paging position is written back into the caller's filter object; this is the only
        // way a later call learns where to continue.
        if (pageFilter != null) {
        	
        	// The more-cookie holds the XML of an RpcDocument for the next request. Only its
        	// client index and flow name are copied into the filter. For example, a cookie holding
        	// client index 7 and flow name f makes the next call send 7 and f as the resume point.
        	if (replyDocument.getRpcReply().isSetMoreCookie()) {
        		try {
        			document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
            		clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
	                pageFilter.setClientIdIndex(clientIdIndex);
	            	
	            	flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
	            	pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
					// A cookie that cannot be parsed ends this call with a processing failure;
					// entries already added to retList stay there.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
        	} else {
        		// With no cookie, paging has ended. The indices are reset, and a positive count
        		// becomes 0, so the next call with this filter returns at the count check. For
        		// example, count 50: call one gets a cookie, call two gets none and sets count to
        		// 0, and call three sends nothing.
        		pageFilter.setClientIdIndex(-1L);
        		pageFilter.setFlowNameIndex(null);
        		if (pageFilter.getCount() > 0) pageFilter.setCount(0);
        	}
        }
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	 	
	 	DistinguishedName dn = request.getManagedObjectInstance();
	 	// Here the requested DN is the flow itself. Its own naming attribute gives the flow id,
	 	// its parent is the session, and its grandparent is the client.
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
	 	
	 	// Send the request to the router
	 	
	 	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	 	
	    // Show client message-spool transaction stats [vpn <vpn-name>] [ingress <flow-id>]
	    document.addNewRpc().addNewShow().addNewClient().setName(clientName);
	    document.getRpc().getShow().getClient().setVpnName(vpnName);
	    document.getRpc().getShow().getClient().addNewTransactionStats();
	    document.getRpc().getShow().getClient().setFsSessionName(sessionName);
	    document.getRpc().getShow().getClient().addNewIngress();
	    // The flow id is always sent, so the reply is expected to cover just that flow; no paging
	    // fields are set.
	    document.getRpc().getShow().getClient().setFlowId((int)flowId);
	    document.getRpc().getShow().getClient().addNewDetail();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // The client is found in the same order as in getObjectSummaries.
        ClientType client = null;
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        
        if (num > 0) {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
	        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	        if (num > 0) {
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	        	if (num > 0) {
	        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	        	}
	        } else {
		        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		        if (num > 0) {
		        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
		        	if (num > 0) {
		        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
		        	}
		        } else {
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
        
        // All failures here are reported against the requested flow DN.
        if ((client == null) || (client.sizeOfTransactedSessionArray() == 0))
        	throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
        
        ClientType.TransactedSession session = client.getTransactedSessionArray(0);
        
        // Unlike getObjectSummaries, a missing message-spool section or an empty flow list counts
        // as a flow that does not exist.
        if (!(session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsFromClient()))
        	throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
        
        MessageSpoolFlowType infoType = session.getMessageSpool();
        
        if (infoType.getFlowsFromClient().sizeOfFlowArray() == 0)
        	throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
        		
        // Only the first flow in the reply is read. The result keeps the request's DN instead of
        // building a new one, and the naming AVA is not added to the list.
        ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);
        attrList.add(AttributeId.adFlowId, bindInfo.getFlowId());
        attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
        if (bindInfo.isSetSessionName())
        	attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
        else
        	attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	 	
    }
}
