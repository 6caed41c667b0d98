/*
 * Reads the per-flow egress statistics of one client over SEMP and turns each flow into a
 * managed-object attribute list. Both read methods build the same show-client request with
 * message-spool stats and egress selected and send it through the protocol adapter. They then look
 * for the client at top level, then under the primary, backup and internal virtual-router lists,
 * in that order. getObjectSummaries lists the flows of a client DN, narrowed to one flow id or
 * read one page at a time, while getObject fetches the single flow named by its own DN. Paging
 * state lives in the caller's ClientEgressFlowPagingFilter, which is rewritten after each page so
 * the next call resumes there.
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

import sempSchemaTrD35m1.ClientType;
import sempSchemaTrD35m1.EgressFlowStatsType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class ClientEgressFlowCurrentData extends ClientFlowCurrentData implements com.dorlavan.im.objects.router.ClientEgressFlowCurrentData {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it and
	 * getObjectSummaries passes it to the name binding when building each flow DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from a copy-constructed base of ClientFlowCurrentData's metadata, adds one entry per
	 * egress-flow statistic, then appends the paging filter's metadata last.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
			ManagedObjectMetadata meta = new ManagedObjectMetadata(ClientFlowCurrentData.getBaseMetadata());
			
			meta.add(newAttributeMetadata(AttributeId.egressFlowStatsId,0));
		
			meta.add(newAttributeMetadata(AttributeId.adFlowState,2));
			meta.add(newAttributeMetadata(AttributeId.adUsedWindow,2));
			meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs,2));
			meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending,2));
			meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending,2));
			meta.add(newAttributeMetadata(AttributeId.adWindowClosed,2));
			meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded,2));
			meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered,2));
			meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered,2));
			meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward,2));
			meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough,2));
			meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined,2));
			meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched,2));
			meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched,2));
			meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined,2));
			meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery,2));
			
			meta.add(ClientEgressFlowPagingFilter.getMeatadata());
			
			return meta;
	}
		
	
	public ClientEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
			
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

    /**
     * The request's managed-object instance is the client DN, not a flow DN; it is reversed
     * through the client's own name binding to recover the client name and the VPN DN, whose RDN
     * value is the VPN name.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {	
    	DistinguishedName clientDn = request.getManagedObjectInstance();
    	NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
    	AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
    	String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
    	DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    	String vpnName = (String)vpnDn.getRDNValue();
    	
		// -1 is the "not set" sentinel for every index and for count; each later step only adds
		// its part of the request when its value is zero or more (count only when above zero).
		long flowId = -1;
    	ClientEgressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		long endptIdIndex = -1;
		long flowIdIndex = -1;
		int count = -1;

		// A paging filter takes priority, and the single-flow lookup through adFlowId is only
		// tried when there is none, so a paged request never sets flowId.
		if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter)
    	{
    		pageFilter = (ClientEgressFlowPagingFilter)request.getFilter();

    		clientIdIndex = pageFilter.getClientIdIndex();
    		endptIdIndex = pageFilter.getEndptIdIndex();
    		flowIdIndex = pageFilter.getFlowIdIndex();
    		count = pageFilter.getCount();
    	}
    	else
    	{
			// The filter value is cast to Long, so a non-Long value for adFlowId raises
			// ClassCastException.
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			
			if (flowIdAttrValue != null)
				flowId = ((Long)flowIdAttrValue).longValue();
    	}
		
		// Count 0 returns before any request is sent; the paging update below sets count to 0
		// after the last page, so further calls on an exhausted filter add nothing.
		if (count == 0)
		{
			return;
		}
		
		// Builds the show-client request for one client in one VPN, asking for message-spool stats
		// restricted to egress flows.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewEgress();

		// just get flow with provided id
		if (flowId >= 0)
		{
			// The long flow id is narrowed with an int cast before it is written into the request.
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		}

		// get next page
		if (clientIdIndex >= 0)
		{
			// Resume point taken from the previous reply's more-cookie; the flow index is sent
			// only when that cookie carried one, since it is reset to -1 otherwise.
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);

			if (flowIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
			}
		}

		// set count
		if (count > 0)
		{
			// Adds the count element and the page size; with count -1 neither is sent.
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);

		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		
		//Client is always expecting one reply but could be on any of the virtual router
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		// The first non-empty level wins: if the top-level client array is empty and the primary
		// router array has an entry whose client array is empty, the backup and internal lists are
		// not checked and client stays null.
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length) > 0)
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
			if (num > 0)
			{
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
		}
		else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length) > 0)
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
			if (num > 0)
			{
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
			}
		}
		else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length) > 0)
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
			if (num > 0)
			{
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
			}
		}
		// Not finding the client in any checked place is reported against the client DN, not a
		// flow DN.
		if (client == null)
		{
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, clientDn);
		}
		// A client without message-spool stats adds no entries and raises no error; the paging
		// filter is still updated below.
		if (client.isSetMessageSpoolStats())
		{
			ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
					
			for (int i = 0;i < statsType.getEgressFlowStats().sizeOfEgressFlowStatArray();i++)
			{
				EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(i);

				// One attribute list per flow; each optional element missing from the reply is
				// stored as NullAttributeValue, so every list carries the same attribute ids
				// whatever the reply held.
				AttributeList attrList = new AttributeList();
				
				attrList.add(AttributeId.adFlowId,Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,flowStats.getWindowSize());
				if (flowStats.isSetUnackedMessages())
					attrList.add(AttributeId.adUnackedMsgs,flowStats.getUnackedMessages());
				else
					attrList.add(AttributeId.adUnackedMsgs,NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow());
				attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed());
				if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
				else
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered());
				if (flowStats.isSetConfirmedDeliveredStoreAndForward())
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward());
				else
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,NullAttributeValue.onlyInstance);
				if (flowStats.isSetConfirmedDeliveredCutThrough())
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
				else
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,NullAttributeValue.onlyInstance);
				if (flowStats.isSetRequestForRedelivery())
					attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery());
				else
					attrList.add(AttributeId.adRequestForRedelivery,NullAttributeValue.onlyInstance);

				// The four selector counters are all present or all null, following the single
				// egress-selector-stats element.
				if (flowStats.isSetEgressSelectorStats())
				{
					attrList.add(AttributeId.adLastMsgIdExamined,flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched,flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched,flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined,flowStats.getEgressSelectorStats().getTotalMessagesExamined());
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
				}

				// The flow DN is built from the client DN and this flow's attributes, and the
				// RDN's first attribute-value pair is then appended so the list also carries the
				// naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, ClientEgressFlowCurrentData.Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}
		
		// Paging state is only updated when the caller supplied a paging filter; single-flow and
		// unfiltered reads leave no state behind.
		if (pageFilter != null)
		{
			// still have more infomation
			if (replyDocument.getRpcReply().isSetMoreCookie()) 
			{
				try 
				{
					// The more-cookie holds an rpc request document; its toString form is reparsed
					// and only its resume indexes are copied into the filter for the next call.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					// A cookie without a flow index resets it to -1, so the next request omits
					// setFfFlowId rather than reusing the old value.
					if (document.getRpc().getShow().getClient().isSetFfFlowId())
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					else
						flowIdIndex = -1;
					pageFilter.setFlowIdIndex(flowIdIndex);
				} 
				catch (XmlException e) 
				{
					// A cookie that does not parse as an rpc document is wrapped as a processing
					// failure, leaving the filter partly updated if the error came after the first
					// setter.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} 
			else
			{
				// No cookie means the last page was read: all indexes go back to -1, and a
				// positive count becomes 0 so the next call returns early. For example, count 50
				// becomes 0, while a count of -1 stays -1 and the next call would start again from
				// the first page.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
    }
    
    /**
     * Reads one flow named by its own DN: the flow id comes from that DN's attributes, while
     * client and VPN names come from the parent client DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	
    	// The attribute value is cast to Long and unboxed, so a missing or non-Long adFlowId fails
    	// here with an exception.
    	long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
    	
    	DistinguishedName parentDN = dn.getParent();
    	NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
    	AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
    	String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
    	DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    	String vpnName = (String)vpnDn.getRDNValue();
    	
    	AttributeList attrList = new AttributeList();
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	document.getRpc().getShow().getClient().addNewMessageSpoolStats();
    	document.getRpc().getShow().getClient().addNewEgress();
    	// just get flow with provided id
    	document.getRpc().getShow().getClient().setFlowId((int)flowId);

    	// Unlike getObjectSummaries, no paging or count elements are sent; the flow id alone
    	// narrows the reply.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);

    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	ClientType client = null;

    	//Client is always expecting one reply but could be on any of the virtual router
    	int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
    	if (num > 0)
    	{
    		client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
    	}
    	else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length) > 0)
    	{
    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
    		if (num > 0)
    		{
    			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
    		}
    	}
    	else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length) > 0)
    	{
    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
    		if (num > 0)
    		{
    			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
    		}
    	}
    	else if ((num=replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length) > 0)
    	{
    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
    		if (num > 0)
    		{
    			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
    		}
    	}
    	// A missing client and a client without message-spool stats both fall through to the same
    	// NoSuchObjectInstanceException in the else branch.
    	if (client != null && client.isSetMessageSpoolStats())
    	{
    		ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();

    		// don't exist
			if (statsType.getEgressFlowStats().sizeOfEgressFlowStatArray() == 0)
			{
				// An empty flow list means the client exists but has no flow with this id.
				throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist",com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class,dn);
			}
			
    		// Only the first returned flow is read and its id is not compared with the requested
    		// one, relying on the flow-id filter in the request.
    		EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(0);

    		// Same mapping and null handling as in getObjectSummaries, though usedWindow is added
    		// before unackedMsgs here.
    		attrList.add(AttributeId.adFlowId,Long.valueOf(flowStats.getFlowId()));
    		attrList.add(AttributeId.adFlowState,flowStats.getFlowState());
    		attrList.add(AttributeId.adWindowSize,flowStats.getWindowSize());
    		attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow());
    		if (flowStats.isSetUnackedMessages())
    			attrList.add(AttributeId.adUnackedMsgs,flowStats.getUnackedMessages());
    		else
    			attrList.add(AttributeId.adUnackedMsgs,NullAttributeValue.onlyInstance);
    		attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending());
    		attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending());
    		attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed());
    		if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
    			attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
    		else
    			attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,NullAttributeValue.onlyInstance);
    		attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered());
    		attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered());
    		if (flowStats.isSetConfirmedDeliveredStoreAndForward())
    			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward());
    		else
    			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,NullAttributeValue.onlyInstance);
    		if (flowStats.isSetConfirmedDeliveredCutThrough())
    			attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
    		else
    			attrList.add(AttributeId.adConfirmedDeliveredCutThrough,NullAttributeValue.onlyInstance);
			if (flowStats.isSetRequestForRedelivery())
				attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery());
			else
				attrList.add(AttributeId.adRequestForRedelivery,NullAttributeValue.onlyInstance);

			if (flowStats.isSetEgressSelectorStats())
			{
				attrList.add(AttributeId.adLastMsgIdExamined,flowStats.getEgressSelectorStats().getLastMessageIdExamined());
				attrList.add(AttributeId.adEgressSelectorMatched,flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
				attrList.add(AttributeId.adEgressSelectorMismatched,flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
				attrList.add(AttributeId.adEgressSelectorExamined,flowStats.getEgressSelectorStats().getTotalMessagesExamined());
			}
			else
			{
				attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
			}

    		// The requested DN is reused as is, so no RDN attribute-value pair is appended to the
    		// list as it is for summaries.
    		retList.add(new ManagedObjectDetails(nb,dn,attrList));
    	}
    	else
    		throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist",com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class,dn);
    }
}
