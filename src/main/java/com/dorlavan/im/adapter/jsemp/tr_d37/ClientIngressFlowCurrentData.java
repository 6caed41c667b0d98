/*
 * Reads ingress flow statistics for one client from a router by sending a SEMP "show client" RPC
 * through the protocol adapter, and turns each flow entry in the reply into an attribute list of a
 * managed object. getObjectSummaries starts from a client DN and lists that client's flows, one
 * page at a time when a ClientIngressFlowPagingFilter is given, writing the next-page indexes and
 * count back into that filter. getObject starts from a flow DN, asks for that one flow id, and
 * returns its full attribute set. Both methods build the same request shape and look for the
 * client either at the top of the reply or under the first primary, backup or internal virtual
 * router element. The static Meta metadata is shared by all instances; getMetadata returns it and
 * getObjectSummaries passes it to nb.getDN to name each flow.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.IngressFlowStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Managed object for a client's ingress flow statistics in this adapter; request handling comes
 * from the two protected overrides below, and metadata comes from the static Meta field.
 */
public class ClientIngressFlowCurrentData extends ClientFlowCurrentData implements com.dorlavan.im.objects.router.ClientIngressFlowCurrentData {
	
	//new static fields
	public static ManagedObjectMetadata Meta = InitializeMeta();	
		
	//factory method
	private static ManagedObjectMetadata InitializeMeta() {
		//get base class metadata
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
	
		// Starts from metadata built from getBaseMetadata() and registers the flow attributes on
		// top of it. Because Meta is set by a static initializer, this runs once, when the class
		// is loaded. ingressFlowStatsId is registered with 0 and every other attribute with 2.
		meta.add(newAttributeMetadata(AttributeId.ingressFlowStatsId, 0));
        meta.add(newAttributeMetadata(AttributeId.adPublisherId, 2));
        meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
        meta.add(newAttributeMetadata(AttributeId.adOoOMsgsReceived, 2));
        meta.add(newAttributeMetadata(AttributeId.adDupMsgsReceived, 2));
        meta.add(newAttributeMetadata(AttributeId.adDiskUsageExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adLocalMaxDiskUsageExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adLocalMsgCountExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSent, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible, 2));
        meta.add(newAttributeMetadata(AttributeId.adGuaranteedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode, 2));
        meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches, 2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned, 2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover, 2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded, 2));
        meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced, 2));

		//Add the paging filter metadata
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());

		// The returned object becomes the single shared Meta, so anything added to it here is
		// visible to every instance.
		return meta;
	}

	/**
	 * Only forwards the adapter to the superclass; the requests below go out through the inherited
	 * m_protocolAdapter.
	 */
	public ClientIngressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the same static instance for every object of this class.
	 */
	public ManagedObjectMetadata getMetadata() {return Meta; }

    /**
     * The request's managed object instance is the client DN, not a flow DN. One
     * ManagedObjectDetails is appended to retList for each ingress flow stat in the reply. If no
     * client is found, a NoSuchObjectInstanceException is thrown. If the client has no spool or
     * ingress flow stats, the method returns normally and adds nothing.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        //Build up RPC Document
        
        DistinguishedName clientDn = request.getManagedObjectInstance();
        // The client DN is broken into its attributes using the name binding registered for it.
        // The name attribute gives the client name, and the msgVpn attribute holds a DN whose RDN
        // value is the VPN name.
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        //check the filter for any of the filtered attributes        
        long flowId = -1;        
        // -1 and null mean "not given". A count of -1 means no limit is sent. A flowId of -1 asks
        // for all flows of the client.
        ClientIngressFlowPagingFilter pageFilter = null;        
        long clientIdIndex = -1;
        String flowNameIndex = null;               
        int count = -1;
        // A paging filter and a flow id filter are exclusive. When the filter is a
        // ClientIngressFlowPagingFilter, any adFlowId in the request is ignored and the page
        // position comes from the filter.
        if (request.getFilter() != null && 
                request.getFilter() instanceof ClientIngressFlowPagingFilter) {            
            pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            flowNameIndex = pageFilter.getFlowNameIndex();
            count = pageFilter.getCount();
        }else{
        	// A null result means the request named no single flow. A non-null value is cast to
        	// Long, so any other type throws ClassCastException.
        	Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);        
        	if (flowIdAttrValue != null) {
                //we have the identifier for this managed object
               flowId = (Long) flowIdAttrValue;
           }
        }
	    
	    //if we have 0 count then no need to send the request
        if (count == 0) {
            // A count of 0 is set on the filter after the last page has been read, so a caller
            // paging in a loop stops here: no request is sent and retList is left unchanged.
            return;
        }
        
        // The request is built as an XMLBeans document. addNewRpc must run before the getRpc
        // chains below, because until then those getters have no element to return.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;        
        
        //get either the summary or the details of a flow                 
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		// The VPN name is needed together with the client name because the client is identified by
		// the pair.
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		// These empty child elements are part of the show-client request. The reply's message
		// spool stats, including its ingress flow stats, are what get parsed below.
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();
		
		// Only set when the filter carried a flow id. The cast to int keeps the low 32 bits, so
		// for example 4294967297L is sent as 1.
		if(flowId >= 0){
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}

        //add paging filters if given        
        if(clientIdIndex >= 0){
        	// A non-negative client index means the filter holds a position from an earlier page's
        	// more cookie. The flow name index is sent with it and may be null.
        	document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
        	document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
        }
        // Only a positive count limits the page size. With -1, either no paging filter or a
        // negative filter count, no count element is sent.
        if(count > 0){
        	document.getRpc().getShow().getClient().addNewCount();
        	document.getRpc().getShow().getClient().setNumElements(count);
        }
		
		// The reply is expected to be an RpcReplyDocument; the cast below throws
		// ClassCastException if it is not.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		//extract the client from the reply
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();		
		ClientType client = null;					
		// The client can appear directly in the reply or nested in a virtual router element. The
		// lookup tries the direct array, then the primary, then the backup, then the internal
		// array, and takes only element 0 of each. Once a primary element exists, backup and
		// internal are not examined, even if that primary element holds no client.
		int num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
	    if(num > 0){
	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);        	
	    }else{
	    	//else look under the primary, backup or internal virtual router
	    	num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if(num>0){
	    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	    		if(num > 0){
	    			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0); 
	    		}
	    	}else{
	    		num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
	        	if(num>0){
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
	        		if(num > 0){
	        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0); 
	        		}
	        	}else{
	        		num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
		        	if(num>0){
		        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
		        		if(num > 0){
		        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0); 
		        		}
		        	}
	        	}
	    	}
	    }
		
		//If we didn't get a client, raise an exception
	    if (client == null) {
	    	
	        // The exception carries the client DN, because no flow DN exists yet at this point.
	        throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist", 
	                com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, clientDn);
	    }
	    
	    // Missing spool stats or ingress flow stats is not an error here: no entries are added,
	    // but the paging block below still runs.
	    if(client.isSetMessageSpoolStats()){
	    	ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();	    	
	    	if(statsType.isSetIngressFlowStats()){	    		
	    		// Each IngressFlowStat becomes one managed object. Summaries carry a smaller
	    		// attribute set than getObject produces.
	    		for(int i = 0; i < statsType.getIngressFlowStats().sizeOfIngressFlowStatArray(); i++){	    		
	    			IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(i);
	    			
	    			// A fresh list is used per flow so that entries never share attributes.
	    			AttributeList attrList = new AttributeList();	    			
	    			// The flow id is stored as a Long; getObject casts it back to Long after
	    			// reverseDN.
	    			attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));	    			
	    			//required for IM results
	    			if(flowStats.isSetFlowName()){
	    				attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
	    			}else{
	    				// Absent optional elements are recorded as
	    				// NullAttributeValue.onlyInstance. This way every summary carries the same
	    				// keys, whatever the reply omitted.
	    				attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);
	    			}
	    			// The out-of-order count, the spool-to-disk-fail count (as
	    			// adDiskUsageExceeded), spool over quota, the local message count, the last
	    			// message id and the window size are added without a presence check.
	    			attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
	    			if(flowStats.isSetDuplicateMessagesReceived()){
	    				attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
	    			}else{
	    				attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);
	    			}
	    			attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
	    			attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
	    			attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
	    			if(flowStats.isSetSmfTtlExceeded()){
	    				attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
	    			}else{
	    				attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
	    			}
	    			
	    			attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
	    			
	    			//other useful stats
	    			attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());	    			
	    			if(flowStats.isSetNotCompatibleWithForwardingMode()){
	    				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, 
	    						flowStats.getNotCompatibleWithForwardingMode());
	    			}else{
	    				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
	    			}
	    			if(flowStats.isSetLowPriorityMsgCongestionDiscard()){
	    				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, 
	    						flowStats.getLowPriorityMsgCongestionDiscard());
	    			}else{
	    				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
	    			}
	    			if(flowStats.isSetSpoolFileLimitExceeded()){
	    				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, 
	    						flowStats.getSpoolFileLimitExceeded());
	    			}else{
	    				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
	    			}
	    			if(flowStats.isSetReplicationIsStandbyDiscard()){
	    				attrList.add(AttributeId.adDscrdReplicationIsStandby, 
	    						flowStats.getReplicationIsStandbyDiscard());
	    			}else{
	    				attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
	    			}	    			
	    			if(flowStats.isSetSyncReplicationIneligibleDiscard()){
	    				attrList.add(AttributeId.adDscrdSyncReplicationIneligible, 
	    						flowStats.getSyncReplicationIneligibleDiscard());
	    			}else{
	    				attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
	    			}	    					    			
	    			                
					// The flow DN is built from the client DN, this flow's attribute list and
					// Meta; getObject later reverses such a DN to recover adFlowId.
					DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
					//add in just the identifier for one managed object.
					//this will be combined with the parent dn to create a unique dn
					attrList.add(dn.getRDN().getAVA(0));

					//Create the object details for this instance
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
	    		}	    		
	    	}	    	
	    }

        //Handle paging information
        if (pageFilter != null) {
        	// A more cookie means the router has more flows. Its text is parsed back into an
        	// RpcDocument, and the ff indexes in it are copied into the filter so the caller's
        	// next call resumes from there. The count is left as it was.
        	if(replyDocument.getRpcReply().isSetMoreCookie()){
        		try {
        			//split the more cookie into the indexes kept
        			//in the paging filter
                    document = RpcDocument.Factory
                            .parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    
                    // Reuses the local document variable only to read the cookie; the request has
                    // already been sent by this point.
                    clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
                    pageFilter.setClientIdIndex(clientIdIndex);
                    
                    // The client index and the flow name index together mark the resume point and
                    // are always updated as a pair.
                    flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
                    pageFilter.setFlowNameIndex(flowNameIndex);
                    
                    
                } catch (XmlException e) {
                    // If the cookie cannot be parsed, the flows already appended to retList stay
                    // there, but the filter keeps its old indexes.
                    throw new ProcessingFailureException("Cannot parse more cookies",
                            e);
                }
        	} else {
                //signal we don't have a paging index to return
                pageFilter.setClientIdIndex(-1);
                // Resetting to -1 and null means the next call sends no resume point. Only a
                // positive count is zeroed, so with a count of 50 the next call returns early at
                // the count check. With an unlimited count of -1, the count stays as it is, and a
                // repeated call starts from the first flow again.
                pageFilter.setFlowNameIndex(null);
                
                //a positive count means the last page has been read
                if(pageFilter.getCount() > 0)
                	pageFilter.setCount(0);
            }
        }
	}

    /**
     * The request's instance is a flow DN whose RDN holds adFlowId, and whose parent is the client
     * DN. The same show-client request is sent with that flow id, and the first ingress flow stat
     * in the reply is turned into the full attribute set. A missing client, missing spool stats,
     * or a missing flow each throw NoSuchObjectInstanceException with the flow DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        //Build up RPC Document

        DistinguishedName dn = request.getManagedObjectInstance();
        // The flow id is read back from the flow DN's own attributes; a non-Long value throws
        // ClassCastException.
        long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
        
        // The parent DN is the client; its name and msgVpn attributes are resolved exactly as in
        // getObjectSummaries.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        //get the details of a flow                 
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();
		// Unlike the summary path, the flow id is always sent. The int cast keeps only the low 32
		// bits.
		document.getRpc().getShow().getClient().setFlowId((int) flowId);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();		
		ClientType client = null;					
		int num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
	    if(num > 0){
	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);    		    	
	    }else{
	    	//else look under the primary, backup or internal virtual router
	    	num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if(num>0){
	    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	    		if(num > 0){
	    			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0); 
	    		}
	    	}else{
	    		num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
	        	if(num>0){
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
	        		if(num > 0){
	        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0); 
	        		}
	        	}else{
	        		num  = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
		        	if(num>0){
		        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
		        		if(num > 0){
		        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0); 
		        		}
		        	}
	        	}
	    	}
	    }
	    
	    // Here, missing spool stats means the flow does not exist, whereas the summary path just
	    // returns nothing.
	    if(client == null || !client.isSetMessageSpoolStats()){
	    	throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist", 
	                com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);		    	
	    }
            
        ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();

        //no ingress flow stats returned for this flow
        if (!statsType.isSetIngressFlowStats() || statsType.getIngressFlowStats().sizeOfIngressFlowStatArray() == 0) {
        	// An empty ingress flow stats element is also treated as a missing flow.
        	throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist", 
                    com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
        }
        
        // Only entry 0 is read. Its flow id is not compared with the requested flowId; the code
        // relies on the request's flow id to restrict the reply.
        IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(0);
        
        // Every optional element below is added either with its value or as
        // NullAttributeValue.onlyInstance, so the result always has the full set of keys.
        attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
        if(flowStats.isSetPublisherId()){
        	attrList.add(AttributeId.adPublisherId, Long.valueOf(flowStats.getPublisherId()));
        }else{
        	attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetFlowName()){
        	attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
        }else{
        	attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSpoolingNotReady()){
        	attrList.add(AttributeId.adDscrdSpoolNotReady, flowStats.getSpoolingNotReady());
        }else{
        	attrList.add(AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);
        }
        
        attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
        if(flowStats.isSetDuplicateMessagesReceived()){
        	attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
        }else{
        	attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetNoEligibleDestinations()){
        	attrList.add(AttributeId.adDscrdNoDest, flowStats.getNoEligibleDestinations());
        }else{
        	attrList.add(AttributeId.adDscrdNoDest, NullAttributeValue.onlyInstance);
        }
        
        // adLocalMaxDiskUsageExceeded is filled from the spool-over-quota count and is added
        // without a presence check.
        attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
        
        if(flowStats.isSetQendptOverQuota()){
        	attrList.add(AttributeId.adDscrdSubscriberOverQuota, flowStats.getQendptOverQuota());
        }else{
        	attrList.add(AttributeId.adDscrdSubscriberOverQuota, NullAttributeValue.onlyInstance);
        }
        
        // Added without a presence check, as in the summary path.
        attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
        
        if(flowStats.isSetMaxMsgSizeExceeded()){
        	attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, flowStats.getMaxMsgSizeExceeded());
        }else{
        	attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetRemoteRouterSpoolingNotSupported()){
        	attrList.add(AttributeId.adDscrdRemSpoolNotSupported, flowStats.getRemoteRouterSpoolingNotSupported());
        }else{
        	attrList.add(AttributeId.adDscrdRemSpoolNotSupported, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSpoolToAdbFail()){
        	attrList.add(AttributeId.adDscrdSpoolToAdbFail, flowStats.getSpoolToAdbFail());
        }else{
        	attrList.add(AttributeId.adDscrdSpoolToAdbFail, NullAttributeValue.onlyInstance);
        }
        // adDiskUsageExceeded comes from the spool-to-disk-fail count, separate from the
        // spool-to-ADB count on adDscrdSpoolToAdbFail just above.
        attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
        
        if(flowStats.isSetErroredMessage()){
        	attrList.add(AttributeId.adDscrdErrMsgs, flowStats.getErroredMessage());
        }else{
        	attrList.add(AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetQueueNotFound()){
        	attrList.add(AttributeId.adDscrdQueueNotFound, flowStats.getQueueNotFound());
        }else{
        	attrList.add(AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSpoolShutdown()){
        	attrList.add(AttributeId.adDscrdSpoolShutdown, flowStats.getSpoolShutdown());
        }else{
        	attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetUserProfileDenyGuaranteed()){
        	attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, flowStats.getUserProfileDenyGuaranteed());
        }else{
        	attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetNoLocalDelivery()){
        	attrList.add(AttributeId.adDscrdNoLocalDelivery, flowStats.getNoLocalDelivery());
        }else{
        	attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSmfTtlExceeded()){
        	attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
        }else{
        	attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetPublishAclDenied()){
        	attrList.add(AttributeId.adDscrdPublishAclDenied, flowStats.getPublishAclDenied());
        }else{
        	attrList.add(AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetDestinationGroupError()){
        	attrList.add(AttributeId.adDscrdDestGrpError, flowStats.getDestinationGroupError());
        }else{
        	attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetLowPriorityMsgCongestionDiscard()){
        	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, flowStats.getLowPriorityMsgCongestionDiscard());
        }else{
        	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
        }
                
        if(flowStats.isSetSpoolFileLimitExceeded()){
        	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, flowStats.getSpoolFileLimitExceeded());
        }else{
        	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetReplicationIsStandbyDiscard()){
        	attrList.add(AttributeId.adDscrdReplicationIsStandby, flowStats.getReplicationIsStandbyDiscard());
        }else{
        	attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSyncReplicationIneligibleDiscard()){
        	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, flowStats.getSyncReplicationIneligibleDiscard());
        }else{
        	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
        }
        
        //stats
        attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
        // The last message id and the window size are added without presence checks, matching the
        // summary path.
        attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
        
        // The guaranteed-message count and the sequencing counters from here on appear only in
        // getObject, not in summaries.
        if(flowStats.isSetGuaranteedMessages()){
        	attrList.add(AttributeId.adGuaranteedMsgs, flowStats.getGuaranteedMessages());
        }else{
        	attrList.add(AttributeId.adGuaranteedMsgs, NullAttributeValue.onlyInstance);
        }
        if(flowStats.isSetNotCompatibleWithForwardingMode()){
        	attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, 
        			flowStats.getNotCompatibleWithForwardingMode());
        }else{
        	attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSequencedTopicMatches()){
        	attrList.add(AttributeId.adSequencedTopicsMatches, flowStats.getSequencedTopicMatches());
        }else{
        	attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
        }
        
        if(flowStats.isSetSeqNumAlreadyAssigned()){
        	attrList.add(AttributeId.adSeqNumberAlreadyAssigned, flowStats.getSeqNumAlreadyAssigned());
        }else{
        	attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
        }	    	
        if(flowStats.isSetSeqNumRollover()){
        	attrList.add(AttributeId.adSeqNumberRollover, flowStats.getSeqNumRollover());
        }else{
        	attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
        }	    	
        if(flowStats.isSetSeqNumMessagesDiscarded()){
        	attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, flowStats.getSeqNumMessagesDiscarded());
        }else{
        	attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
        }   	    	
        // This is the last optional element; after it the list is complete and is wrapped with the
        // request's own DN.
        if(flowStats.isSetTransactedMessagesNotSequenced()){
        	attrList.add(AttributeId.adTransactedMsgsNotSequenced, flowStats.getTransactedMessagesNotSequenced());
        }else{
        	attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
        }	    	

		//Create the object details for this instance
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }	
}
