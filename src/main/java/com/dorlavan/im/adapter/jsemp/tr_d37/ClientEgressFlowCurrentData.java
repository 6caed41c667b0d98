/*
 * Reads egress flow statistics for one messaging client from a router over SEMP and turns each
 * reported flow into a managed object with a flat attribute list. getObjectSummaries takes the
 * client's DN, builds a "show client" RPC that is narrowed to one flow id or paged through a
 * ClientEgressFlowPagingFilter, and adds one ManagedObjectDetails per flow. getObject takes one
 * flow's DN and asks for that flow only. Both search the reply for the client at the top level and
 * then under virtual router entries. The paging position is written back into the caller's filter
 * from the reply's more-cookie, so repeated calls walk through the pages.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.EgressFlowStatsType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ClientEgressFlowCurrentData extends ClientFlowCurrentData 
	implements com.dorlavan.im.objects.router.ClientEgressFlowCurrentData
{
	/**
	 * Built once when the class is initialized and shared by every instance; getMetadata returns
	 * it, and getObjectSummaries passes it to the name binding when it builds each flow's DN.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Starts from a copy built on the base class metadata and adds the egress flow attributes,
	 * then the paging filter's own metadata, so the returned object describes both the attributes
	 * and the filter this class accepts.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(ClientFlowCurrentData.getBaseMetadata());
		
		meta.add(newAttributeMetadata(AttributeId.egressFlowStatsId, 0));
		
		meta.add(newAttributeMetadata(AttributeId.adFlowState, 2));
		meta.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
		meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery, 2));
		
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());
		
		return meta;
	}
	
	public ClientEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	/**
	 * The request DN names the parent client, not a flow. Each returned flow gets a DN that the
	 * flow name binding derives from that client DN and the flow's attributes. The value -1 marks
	 * flowId, the three paging indexes and count as "not given".
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Get parent attributes
		DistinguishedName clientDn = request.getManagedObjectInstance();
		// The client DN is resolved through its own name binding looked up from the manager,
		// because nb is the binding of the flow objects. Its name attribute and the RDN value of
		// its VPN DN become the RPC's client and VPN names.
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		long flowId = -1;
		
		ClientEgressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		long endptIdIndex = -1;
		long flowIdIndex = -1;
		int count = -1;
		
		// The paging filter and a flow-id filter are handled as alternatives. When a paging filter
		// is present, no flow id is read, so flowId stays -1 and the query covers all of the
		// client's flows.
		if ( request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter)
		{
			pageFilter = (ClientEgressFlowPagingFilter)request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			endptIdIndex = pageFilter.getEndptIdIndex();
			flowIdIndex = pageFilter.getFlowIdIndex();
			count = pageFilter.getCount();
		}
		else
		{
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			
			if ( flowIdAttrValue != null )
			{
				flowId = (Long)flowIdAttrValue;
			}
		}
		
		// A zero count returns before any request is sent. The end of the last page sets a
		// positive filter count to 0, so the next call with the same filter ends here with an
		// empty result.
		if ( count == 0 )
			return;
		
		// The request asks for the named client in its VPN, with message spool stats and the
		// egress selection, so the reply carries egress flow statistics.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;		
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewEgress(); 			
		
		// Only a non-negative flow id narrows the query to one flow. The long is cast to int for
		// the schema setter.
		if ( flowId >= 0 )
		{
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		}
		
		// A resume position is sent only when a client index is set. The endpoint index goes with
		// it. The flow index is added only when it is non-negative, which matches the cookie
		// parsing below, where an absent flow index becomes -1.
		if ( clientIdIndex >= 0 )
		{
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			if ( flowIdIndex >= 0 )
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
		}
		
		// A positive count limits the number of elements in the reply. Without a paging filter,
		// count stays -1 and no limit is requested.
		if ( count > 0 )
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		// The client may be returned at the top level or under the primary,
		// backup or internal virtual router; take the first one found.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		
		// The virtual router arrays are checked only when the top-level client array is empty.
		// Only the first entry of the first non-empty router array is used. For example, if the
		// primary array has one router with no clients, client stays null and the backup and
		// internal arrays are never checked.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if ( num > 0 )
		{			
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if ( num > 0 )
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if ( num > 0 )
				{
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if ( num > 0 )
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if ( num > 0 )
					{
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if ( num > 0 )
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if ( num > 0 )
						{
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}
		// A reply that holds no client is reported against the client DN, not a flow DN.
		if ( client == null )
		{				
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, clientDn);
		}
		
		// A client without message spool stats adds nothing to retList and raises no error. The
		// paging state below is still updated.
		if ( client.isSetMessageSpoolStats() )
		{
			ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
			
			// Each egress flow stat in the reply becomes one managed object, in reply order.
			for(int i = 0; i < statsType.getEgressFlowStats().sizeOfEgressFlowStatArray(); ++i )
			{
				EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(i); 
			
				AttributeList attrList = new AttributeList();
									
				// The flow id is stored as a Long. getObject later reads it back from a flow DN
				// and casts it to Long.
				attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState, (flowStats.getFlowState()));
				attrList.add(AttributeId.adWindowSize, (flowStats.getWindowSize()));
				
				// Optional schema fields that are absent are filled with the shared
				// NullAttributeValue, so every flow object carries the same set of attribute ids
				// whether or not the router reported them.
				if ( flowStats.isSetUnackedMessages() )
				{
					attrList.add(AttributeId.adUnackedMsgs, (flowStats.getUnackedMessages()));
				}
				else
				{
					attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
				}
				
				attrList.add(AttributeId.adUsedWindow, (flowStats.getUsedWindow()));
				
				attrList.add(AttributeId.adLowMsgIdAckPending, (flowStats.getLowMessageIdAckPending()));
				attrList.add(AttributeId.adHighMsgIdAckPending, (flowStats.getHighMessageIdAckPending()));
				attrList.add(AttributeId.adWindowClosed, (flowStats.getWindowClosed()));
				
				if ( flowStats.isSetMaxDeliveredUnackedMsgsExceeded() )
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, (flowStats.getMaxDeliveredUnackedMsgsExceeded()));
				}
				else
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
				}
				
				attrList.add(AttributeId.adMsgsRedelivered, (flowStats.getMessageRedelivered()));
				attrList.add(AttributeId.adConfirmedDelivered, (flowStats.getMessageConfirmedDelivered()));
				
				if ( flowStats.isSetConfirmedDeliveredStoreAndForward() )
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, (flowStats.getConfirmedDeliveredStoreAndForward()));
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
				}
				
				if ( flowStats.isSetConfirmedDeliveredCutThrough() )
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, (flowStats.getConfirmedDeliveredCutThrough()));
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
				}
				
				if ( flowStats.isSetRequestForRedelivery() )
				{
					attrList.add(AttributeId.adRequestForRedelivery, (flowStats.getRequestForRedelivery()));
				}
				else
				{
					attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
				}
				
				// The four selector counters come from one optional element, so they are either
				// all set or all null together.
				if ( flowStats.isSetEgressSelectorStats() )
				{
					attrList.add(AttributeId.adLastMsgIdExamined, (flowStats.getEgressSelectorStats().getLastMessageIdExamined()));
					attrList.add(AttributeId.adEgressSelectorMatched, (flowStats.getEgressSelectorStats().getMessagesSelectorMatched()));
					attrList.add(AttributeId.adEgressSelectorMismatched, (flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch()));
					attrList.add(AttributeId.adEgressSelectorExamined, (flowStats.getEgressSelectorStats().getTotalMessagesExamined()));
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
				}
				
				// The flow DN is derived from the parent client DN, this flow's attributes and
				// Meta. The first attribute-value pair of its RDN is then appended so the
				// attribute list also holds the naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// The paging position is written into the same filter object that came with the request,
		// so the caller passes it back unchanged to get the next page.
		if ( pageFilter != null )
		{
			if ( replyDocument.getRpcReply().isSetMoreCookie() )
			{
				try 
				{
					// The more-cookie holds an rpc document. Its ff indexes become the next start
					// position. For example, a cookie with client id 12, endpoint 3 and no flow id
					// leaves the filter at 12, 3 and -1. The next request then sends ff client 12
					// and endpoint 3 without an ff flow id.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					
					if ( document.getRpc().getShow().getClient().isSetFfFlowId() )
					{
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					}
					else
					{
						flowIdIndex = -1;
					}
					
					pageFilter.setFlowIdIndex(flowIdIndex);	
				}
				catch (XmlException e)
				{
					// A cookie that is not a valid rpc document fails the whole call, even though
					// this page's objects were already added to retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}				
			}
			else
			{
				// No cookie means this was the last page. The indexes go back to -1, and a
				// positive count becomes 0 so that the next call stops at the count check.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				
				if ( pageFilter.getCount() > 0 )
					pageFilter.setCount(0); 
			}
		}
	}

	/**
	 * The request DN names a single flow. Its flow id comes from the flow's own binding, and its
	 * parent DN names the client. There is no paging here, and a missing client, missing spool
	 * stats or an empty flow list each raise NoSuchObjectInstanceException against the flow DN.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{

		// Get parent attributes
		DistinguishedName dn  = request.getManagedObjectInstance();
		long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
				
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();		
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewEgress(); 		
		// Unlike the summary query, the flow id is always set here, so the reply is narrowed to
		// the requested flow.
		document.getRpc().getShow().getClient().setFlowId((int)flowId);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		// The client may be returned at the top level or under the primary,
		// backup or internal virtual router; take the first one found.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if ( num > 0 )
		{			
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if ( num > 0 )
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if ( num > 0 )
				{
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if ( num > 0 )
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if ( num > 0 )
					{
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if ( num > 0 )
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if ( num > 0 )
						{
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}
		
		// A client with no message spool stats is an error here, while the summary query just
		// returns nothing for it.
		if ( client == null || !client.isSetMessageSpoolStats() )
		{
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, dn);
		}
		
		ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
		if ( statsType.getEgressFlowStats().sizeOfEgressFlowStatArray() == 0 )
		{
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, dn);
		}
		
		// Only the first flow stat is read. Its id is not compared with flowId, so this relies on
		// the router filtering by the flow id sent above.
		EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(0); 

		// The attributes match those built in getObjectSummaries, except that no RDN pair is
		// appended, because the DN comes from the request instead of being derived.
		attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
		attrList.add(AttributeId.adFlowState, (flowStats.getFlowState()));
		attrList.add(AttributeId.adWindowSize, (flowStats.getWindowSize()));
		attrList.add(AttributeId.adUsedWindow, (flowStats.getUsedWindow()));
		
		if ( flowStats.isSetUnackedMessages() )
		{
			attrList.add(AttributeId.adUnackedMsgs, (flowStats.getUnackedMessages()));
		}
		else
		{
			attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
		}
		
		attrList.add(AttributeId.adLowMsgIdAckPending, (flowStats.getLowMessageIdAckPending()));
		attrList.add(AttributeId.adHighMsgIdAckPending, (flowStats.getHighMessageIdAckPending()));
		attrList.add(AttributeId.adWindowClosed, (flowStats.getWindowClosed()));
		
		if ( flowStats.isSetMaxDeliveredUnackedMsgsExceeded() )
		{
			attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, (flowStats.getMaxDeliveredUnackedMsgsExceeded()));
		}
		else
		{
			attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
		}
		
		attrList.add(AttributeId.adMsgsRedelivered, (flowStats.getMessageRedelivered()));
		attrList.add(AttributeId.adConfirmedDelivered, (flowStats.getMessageConfirmedDelivered()));
		
		if ( flowStats.isSetConfirmedDeliveredStoreAndForward() )
		{
			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, (flowStats.getConfirmedDeliveredStoreAndForward()));
		}
		else
		{
			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
		}
		
		if ( flowStats.isSetConfirmedDeliveredCutThrough() )
		{
			attrList.add(AttributeId.adConfirmedDeliveredCutThrough, (flowStats.getConfirmedDeliveredCutThrough()));
		}
		else
		{
			attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
		}
		
		if ( flowStats.isSetRequestForRedelivery() )
		{
			attrList.add(AttributeId.adRequestForRedelivery, (flowStats.getRequestForRedelivery()));
		}
		else
		{
			attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
		}
		
		if ( flowStats.isSetEgressSelectorStats() )
		{
			attrList.add(AttributeId.adLastMsgIdExamined, (flowStats.getEgressSelectorStats().getLastMessageIdExamined()));
			attrList.add(AttributeId.adEgressSelectorMatched, (flowStats.getEgressSelectorStats().getMessagesSelectorMatched()));
			attrList.add(AttributeId.adEgressSelectorMismatched, (flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch()));
			attrList.add(AttributeId.adEgressSelectorExamined, (flowStats.getEgressSelectorStats().getTotalMessagesExamined()));
		}
		else
		{
			attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
		}
		
		// The result is keyed by the requested DN, not by a DN rebuilt from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
