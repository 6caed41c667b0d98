/*
 * Reads one client's ingress flow statistics from the router over SEMP and returns them as managed
 * objects. Both getObjectSummaries and getObject build the same show-client request (client name,
 * VPN, message-spool-stats and ingress), send it through the protocol adapter, and then look for
 * the client in the reply at top level or under the primary, backup or internal virtual router.
 * The summary path lists the client's flows with a subset of counters and can be limited by a
 * paging filter or by a single flow id. The single-object path fills every counter for one flow.
 * When a paging filter is used, it is updated in place with the reply's resume position.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.IngressFlowStats;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientIngressFlowCurrentData extends ClientFlowCurrentData
								    implements com.dorlavan.im.objects.router.ClientIngressFlowCurrentData
{
	/**
	 * Metadata shared by every instance and built once during class initialisation; getMetadata
	 * returns it, and getObjectSummaries passes it to the name binding when building each flow DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Starts from the base metadata and adds the flow-stats attribute (second argument 0), the
	 * per-flow counters (second argument 2) and the paging filter's own metadata, so the filter
	 * can travel in requests for this class.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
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
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());
		return meta;
	}

	/**
	 * Only hands the adapter to the superclass; the m_protocolAdapter used by both get methods is
	 * not set in this class.
	 */
	public ClientIngressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the static Meta, so every instance reports the same attribute set.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
    
    /**
     * Lists the ingress flows of the client named by the request's DN, adding one
     * ManagedObjectDetails per flow to retList; it throws when the client cannot be found and
     * updates any paging filter from the reply.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	RpcDocument	document	  = null;

    	// On this path the request's instance is the client DN, the parent of the flows, so the
    	// client's own name binding is used to split it into naming attributes.
    	DistinguishedName clientDn = request.getManagedObjectInstance();
    	NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
    	AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
    	String clientName = (String)(clientDnAttrs.get(AttributeId.name).getAttrValue());
    	
    	// The msgVpn naming attribute is itself a DN; the VPN name string the SEMP request needs
    	// is the value of its RDN.
    	DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    	String vpnName = (String)vpnDn.getRDNValue();
    	
    	// get the paging or filter objects, to filter the output
    	ClientIngressFlowPagingFilter pageFilter = null;
    	// A value of -1 means there is no resume position; only values of 0 or more are copied
    	// into the request.
    	long clientIdIndex = -1;	// from previous cookie
    	String flowNameIndex = null;	// from previous cookie
    	// A value of -1 means no limit, 0 means return nothing, and a positive value is sent as
    	// the page size.
    	int count = -1;
    	// A value of -1 means all flows; a value of 0 or more narrows the request to that flow id.
    	long flowId = -1;
    	
    	// check for other filter
    	if ( (request.getFilter() != null) && (request.getFilter() instanceof ClientIngressFlowPagingFilter) )
    	{	
    		pageFilter = (ClientIngressFlowPagingFilter)request.getFilter();
    		
    		clientIdIndex = pageFilter.getClientIdIndex();
    		flowNameIndex = pageFilter.getFlowNameIndex();
    		count = pageFilter.getCount();
    	}
    	else
    	{
    		// maybe a specific flow
	    	Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
	    	// The filter value must be a Long, or the cast below throws ClassCastException.
	    	if(flowIdAttrValue != null)
	    	{
	    		flowId = (Long)flowIdAttrValue;
	    	}
    	}
    	
    	// escape early if we are not supposed to get any results
    	if (count==0)
    	{
    		return;
    	}
	    	
    	// do a filtered get
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;
        
        // The Rpc, Show and Client elements are created here; every following
        // getRpc().getShow().getClient() call depends on this line running first.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        // Asking for message-spool-stats and ingress yields the MessageSpoolStats/IngressFlowStats
        // section read after the reply arrives.
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewIngress();
        
    	if (flowId >= 0)
    	{
    		// The long is narrowed to int, so ids above Integer.MAX_VALUE would wrap; for example,
    		// 2147483648 becomes -2147483648.
    		document.getRpc().getShow().getClient().setFlowId((int)flowId);
    	}
        
    	// The resume client id and the flow name from the previous cookie are always sent together
    	// as one position.
    	if (clientIdIndex >= 0)
    	{
    		document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
    		document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
    	}
    	
    	// With the paging example count = 10, a count element and numElements = 10 are added; with
    	// -1 neither is sent.
    	if (count > 0)
    	{
    		document.getRpc().getShow().getClient().addNewCount();
    		document.getRpc().getShow().getClient().setNumElements(count);
    	}
        
        // The request document is not used again after this point, so the variable can be reused
        // later when the cookie is parsed.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ClientType client = null;
        
        // The client can sit directly under show/client or inside one of three virtual-router
        // wrappers, which are checked in the order primary, backup, internal. A non-empty primary
        // array ends the search even if it holds no client, and only the first client of the first
        // wrapper is used.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0)
        {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else
        {	// check for primary virtual router client
	        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	        if (num > 0)
	        {
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	        	if (num > 0)
	        	{
	        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	        	}
	        }
	        else
	        {	// check for backup vr
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
	        	if (num > 0)
	        	{
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
	        		if (num > 0)
	        		{
	        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
	        		}
	        	}
	        	else
	        	{	// check for internal client set
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
	        		if (num > 0)
	        		{
	        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
	        			if (num > 0)
	        			{
	        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
	        			}
	        		}
	        	}
	        }
        }
        
        // The exception carries the client DN, because that is the instance the request named.
        if (client == null)
        {
            throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
                    com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, clientDn);
        }
        // A client with no spool stats or no ingress flow stats gives no entries and no exception;
        // the paging filter is still updated below.
        if (client.isSetMessageSpoolStats())
        {
        	ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
        	if (statsType.isSetIngressFlowStats())
        	{
        		// One managed object is produced per IngressFlowStat entry, in reply order.
        		for(int i = 0; i < statsType.getIngressFlowStats().sizeOfIngressFlowStatArray(); i++)
        		{
        			IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(i);
		        	AttributeList attrList = new AttributeList();

		        	// The flow id has to be in attrList before nb.getDN runs, because the flow DN
		        	// is built from these attributes.
		        	attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
		            // Optional reply fields get NullAttributeValue when absent, so each attribute
		            // this path reports is always present in the list.
		            if (flowStats.isSetFlowName())
		            {
		            	attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);
		            }
		            // Fields read without an isSet check are treated as always present in the
		            // reply.
		            attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
		            if (flowStats.isSetDuplicateMessagesReceived())
		            {
		            	attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);
		            }
		            attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
		            attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
		            attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
		            if (flowStats.isSetSmfTtlExceeded())
		            {
		            	attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
		            }
		            attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
		            attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
		            if (flowStats.isSetNotCompatibleWithForwardingMode())
		            {
		            	attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, flowStats.getNotCompatibleWithForwardingMode());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
		            }
		            if (flowStats.isSetLowPriorityMsgCongestionDiscard())
		            {
		            	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, flowStats.getLowPriorityMsgCongestionDiscard());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
		            }
		            if (flowStats.isSetSpoolFileLimitExceeded())
		            {
		            	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, flowStats.getSpoolFileLimitExceeded());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
		            }
		            if (flowStats.isSetReplicationIsStandbyDiscard())
		            {
		            	attrList.add(AttributeId.adDscrdReplicationIsStandby, flowStats.getReplicationIsStandbyDiscard());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
		            }
		            if (flowStats.isSetSyncReplicationIneligibleDiscard())
		            {
		            	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, flowStats.getSyncReplicationIneligibleDiscard());
		            }
		            else
		            {
		            	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
		            }
		        	// Builds the flow DN beneath the requested client DN from attrList and Meta;
		        	// the next line adds the first AVA of its RDN so the naming value is also
		        	// returned as an attribute.
		        	DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
		        	attrList.add(dn.getRDN().getAVA(0));
		        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
        		}	// end for all flows
        	}
        }
        
        // Paging state is written back only when the caller supplied a paging filter; flow-id or
        // unfiltered requests leave nothing behind.
        if(pageFilter != null)
        {
        	// A more-cookie means the router has further flows; it holds an RPC whose show/client
        	// carries the position to resume from.
        	if (replyDocument.getRpcReply().isSetMoreCookie())
        	{
        		try {
        			// The cookie is serialised with toString and parsed back as a full
        			// RpcDocument. An XmlException is wrapped in ProcessingFailureException, but
        			// the flows already added to retList stay there.
        			document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
        			clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
        			pageFilter.setClientIdIndex(clientIdIndex);
        			flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
        			pageFilter.setFlowNameIndex(flowNameIndex);
        		} catch (XmlException e) {
        			throw new ProcessingFailureException("Cannot parse more cookies", e);
        		}
        	}
        	else
        	{
        		// With no cookie, the resume position is reset to its sentinels. A positive count
        		// drops to 0 so that the same filter passed again returns at the count==0 check;
        		// an unlimited count of -1 is left unchanged.
        		pageFilter.setClientIdIndex(-1L);
        		pageFilter.setFlowNameIndex(null);
	        	if (pageFilter.getCount() > 0)
	        	{
	        		pageFilter.setCount(0);
	        	}
        	}
        }
    }

    /**
     * Returns one flow, named by the request's DN, with its full counter set. It throws
     * NoSuchObjectInstanceException when the client, its spool stats or any ingress flow is
     * missing from the reply.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	RpcDocument	document	  = null;
        DistinguishedName   dn          = request.getManagedObjectInstance();
        // The flow DN must carry adFlowId as a Long naming attribute; the client is found through
        // its parent DN.
        long                flowId      = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();

    	DistinguishedName   parentDN    = dn.getParent();
        NameBinding         parentNB    = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList       parentDnAttrs = parentNB.reverseDN(parentDN);
        // The parent DN here is the client DN, so the name and VPN are found the same way the
        // summary path finds them from the request DN.
        String clientName = (String)(parentDnAttrs.get(AttributeId.name).getAttrValue());
    	
    	DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    	String vpnName = (String)vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();
        
        // This builds the same show-client request as the summary path, but always includes a flow
        // id and never includes paging elements.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewIngress();
        // The long flow id is narrowed to int, with the same wrapping above Integer.MAX_VALUE.
        document.getRpc().getShow().getClient().setFlowId((int)flowId);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ClientType client = null;
        // This uses the same search order as the summary path: top level, then primary, backup and
        // internal virtual routers, stopping at the first non-empty router array.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0)
        {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else
        {
	        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	        if (num > 0)
	        {
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	        	if (num > 0)
	        	{
	        		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	        	}
	        }
	        else
	        {	// check for backup vr
	        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
	        	if (num > 0)
	        	{
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
	        		if (num > 0)
	        		{
	        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
	        		}
	        	}
	        	else
	        	{	// check for internal client set
	        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
	        		if (num > 0)
	        		{
	        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
	        			if (num > 0)
	        			{
	        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
	        			}
	        		}
	        	}
	        }
        }
	    // Three separate failures give the same exception with the flow DN: no client, no spool
	    // stats, and no or empty ingress flow stats.
	    if (client != null)
	    {
	        if (client.isSetMessageSpoolStats())
	        {
	        	ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
	        	// Once the first condition is true the second is not evaluated, so
	        	// getIngressFlowStats is never called when the element is unset.
	        	if (!statsType.isSetIngressFlowStats() || statsType.getIngressFlowStats().sizeOfIngressFlowStatArray() == 0 )
	    		{	// no flows
	                throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
	                        com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
	    		}
	        	// Only the first entry is used, on the basis that the flowId request element
	        	// narrows the reply to that flow; the returned flow id comes from the reply and is
	        	// not compared with the requested one.
	        	IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(0);
	        	
	        	// Unlike the summary path, this fills every counter registered in Meta, plus
	        	// window size.
	        	attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()) );
	        	if (flowStats.isSetPublisherId())
	                attrList.add(AttributeId.adPublisherId, Long.valueOf(flowStats.getPublisherId()));
	        	else
	        		attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetFlowName())
	                attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
	            else
	            	attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSpoolingNotReady())
	                attrList.add(AttributeId.adDscrdSpoolNotReady, flowStats.getSpoolingNotReady());
	            else
	            	attrList.add(AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);

	            attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
	            if (flowStats.isSetDuplicateMessagesReceived())
	                attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
	            else
	            	attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetNoEligibleDestinations())
	                attrList.add(AttributeId.adDscrdNoDest, flowStats.getNoEligibleDestinations());
	            else
	            	attrList.add(AttributeId.adDscrdNoDest, NullAttributeValue.onlyInstance);

	            // Spool-over-quota, local message count, out-of-order and spool-to-disk counts are
	            // read without isSet checks, as mandatory reply fields.
	            attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
	            if (flowStats.isSetQendptOverQuota())
	                attrList.add(AttributeId.adDscrdSubscriberOverQuota, flowStats.getQendptOverQuota());
	            else
	            	attrList.add(AttributeId.adDscrdSubscriberOverQuota, NullAttributeValue.onlyInstance);

	            attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
	            if (flowStats.isSetMaxMsgSizeExceeded())
	                attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, flowStats.getMaxMsgSizeExceeded());
	            else
	            	attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetRemoteRouterSpoolingNotSupported())
	                attrList.add(AttributeId.adDscrdRemSpoolNotSupported, flowStats.getRemoteRouterSpoolingNotSupported());
	            else
	            	attrList.add(AttributeId.adDscrdRemSpoolNotSupported, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSpoolToAdbFail())
	                attrList.add(AttributeId.adDscrdSpoolToAdbFail, flowStats.getSpoolToAdbFail());
	            else
	            	attrList.add(AttributeId.adDscrdSpoolToAdbFail, NullAttributeValue.onlyInstance);

	            attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
	            if (flowStats.isSetErroredMessage())
	                attrList.add(AttributeId.adDscrdErrMsgs, flowStats.getErroredMessage());
	            else
	            	attrList.add(AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetQueueNotFound())
	                attrList.add(AttributeId.adDscrdQueueNotFound, flowStats.getQueueNotFound());
	            else
	            	attrList.add(AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSpoolShutdown())
	                attrList.add(AttributeId.adDscrdSpoolShutdown, flowStats.getSpoolShutdown());
	            else
	            	attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetUserProfileDenyGuaranteed())
	                attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, flowStats.getUserProfileDenyGuaranteed());
	            else
	            	attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetNoLocalDelivery())
	                attrList.add(AttributeId.adDscrdNoLocalDelivery, flowStats.getNoLocalDelivery());
	            else
	            	attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSmfTtlExceeded())
	                attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
	            else
	            	attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetPublishAclDenied())
	                attrList.add(AttributeId.adDscrdPublishAclDenied, flowStats.getPublishAclDenied());
	            else
	            	attrList.add(AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetDestinationGroupError())
	                attrList.add(AttributeId.adDscrdDestGrpError, flowStats.getDestinationGroupError());
	            else
	            	attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetLowPriorityMsgCongestionDiscard())
	                attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, flowStats.getLowPriorityMsgCongestionDiscard());
	            else
	            	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSpoolFileLimitExceeded())
	                attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, flowStats.getSpoolFileLimitExceeded());
	            else
	            	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetReplicationIsStandbyDiscard())
	                attrList.add(AttributeId.adDscrdReplicationIsStandby, flowStats.getReplicationIsStandbyDiscard());
	            else
	            	attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSyncReplicationIneligibleDiscard())
	                attrList.add(AttributeId.adDscrdSyncReplicationIneligible, flowStats.getSyncReplicationIneligibleDiscard());
	            else
	            	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);

	            // Last message id and window size are also read unconditionally, as in the summary
	            // path.
	            attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
	            attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
	            if (flowStats.isSetGuaranteedMessages())
	                attrList.add(AttributeId.adGuaranteedMsgs, flowStats.getGuaranteedMessages());
	            else
	              attrList.add(AttributeId.adGuaranteedMsgs, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetNotCompatibleWithForwardingMode())
	                attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, flowStats.getNotCompatibleWithForwardingMode());
	            else
	                attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSequencedTopicMatches())
	                attrList.add(AttributeId.adSequencedTopicsMatches, flowStats.getSequencedTopicMatches());
	            else
	                attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSeqNumAlreadyAssigned())
	                attrList.add(AttributeId.adSeqNumberAlreadyAssigned, flowStats.getSeqNumAlreadyAssigned());
	            else
	            	attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSeqNumRollover())
	            	attrList.add(AttributeId.adSeqNumberRollover, flowStats.getSeqNumRollover());
	            else
	            	attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetSeqNumMessagesDiscarded())
	            	attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, flowStats.getSeqNumMessagesDiscarded());
	            else
	            	attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);

	            if (flowStats.isSetTransactedMessagesNotSequenced())
	            	attrList.add(AttributeId.adTransactedMsgsNotSequenced, flowStats.getTransactedMessagesNotSequenced());
	            else
	            	attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
	            
	            // The request's DN is returned as is, without building a DN from attrList or
	            // adding an RDN value as the summary path does.
	            retList.add(new ManagedObjectDetails(nb, dn, attrList));
	        }
	        else
	        {
	            throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
	                    com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
	        }
	    }
	    else
	    {
	        throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
	                com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
	    }
    }
}
