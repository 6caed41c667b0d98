/*
 * Exposes the transacted sessions of one messaging client as managed objects: it builds XML
 * show-client requests for transaction statistics, sends them through the protocol adapter, and
 * turns each transacted-session entry of the reply into an attribute list. The static Meta object
 * is built once and shared by every instance. It declares two child name bindings and every
 * attribute this object can carry. getObjectSummaries lists sessions under a client DN, either all
 * of them, one by name, or one page at a time; for paging it writes the next start index and count
 * back into the caller's paging filter. getObject returns full detail for the single session named
 * in its own DN. Both methods find the client element in the reply the same way, trying the plain
 * client array first and then the primary, backup and internal virtual router arrays.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientTransactedSessionPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.LongAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36.ClientType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.TransactionOperType;

/**
 * @exclude
 */
public class ClientTransactedSession extends JSEMPObject implements com.dorlavan.im.objects.router.ClientTransactedSession
{
	/**
	 * Built once when the class loads and shared by all instances. getMetadata returns it, and the
	 * summary path passes it to nb.getDN when naming each session.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row of the mapping table pairs a binding name with a child class, an attribute id,
		// a null slot and a generator that names the child by its adFlowId value. Both rows bind
		// flow-info children beneath a transacted session.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		//@formatter:off
		Object[][] nbMappings = new Object[][] {
				{ "ClientTransactedSessionIngressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, AttributeId.tSessionIngressFlowInfoId, null , new LongAttributeDNGenerator(AttributeId.adFlowId) },
				{ "ClientTransactedSessionEgressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, AttributeId.tSessionEgressFlowInfoId, null , new LongAttributeDNGenerator(AttributeId.adFlowId) },
				};
		
		//@formatter:on

		meta.add(com.dorlavan.im.objects.router.ClientTransactedSession.class, nbMappings);

		// The session identifier is registered with 0, and every attribute after it with 2.
		// getObject adds a value for each attribute registered below, but never for
		// transactedSessionId.
		meta.add(newAttributeMetadata(AttributeId.transactedSessionId, 0));
		
		meta.add( newAttributeMetadata(AttributeId.sessionName,			2 ));
		meta.add( newAttributeMetadata(AttributeId.sessionIdentifier,	2 ));

		meta.add( newAttributeMetadata(AttributeId.currTransactnIdentifer,			2 ));
		meta.add( newAttributeMetadata(AttributeId.currTransactnMsgsPublished,		2 ));
		meta.add( newAttributeMetadata(AttributeId.currTransactnMsgsConsumed, 		2 ));
		meta.add( newAttributeMetadata(AttributeId.currTransactnStatus, 			2 ));
		meta.add( newAttributeMetadata(AttributeId.numMessages,			2 ));
		meta.add( newAttributeMetadata(AttributeId.prevTransactnStatus,				2 ));
		meta.add( newAttributeMetadata(AttributeId.numSuccesses,		2 ));
		meta.add( newAttributeMetadata(AttributeId.numCommits,			2 ));
		meta.add( newAttributeMetadata(AttributeId.numRollbacks,		2 ));
		meta.add( newAttributeMetadata(AttributeId.numFails,			2 ));

		meta.add( newAttributeMetadata(AttributeId.msgsPublished,		2 ));
    	meta.add( newAttributeMetadata(AttributeId.msgsConsumed,		2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsRecover,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsStart,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsSuspend,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsResume,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsEnd,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsEndFail,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsEndRollback,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsPrepare,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsCommit,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsOnePhaseCommit,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsTwoPhaseCommit,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsRollback,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.successOpsForget,				2 ));

    	meta.add( newAttributeMetadata(AttributeId.failOpsRecover,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsStart,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsSuspend,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsResume,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsEnd,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsEndFail,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsEndRollback,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsPrepare,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsCommit,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsOnePhaseCommit,			2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsTwoPhaseCommit,			2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsRollback,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.failOpsForget,				2 ));

    	meta.add( newAttributeMetadata(AttributeId.msgsSpooled,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.msgsRetrieved,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.xidInfoAssociated,				2 ));
    	meta.add( newAttributeMetadata(AttributeId.xidInfoAssociationSuspended,				2 ));

		// The paging filter's own metadata is merged in last, so the same object describes both
		// this object's attributes and the filter that getObjectSummaries accepts.
		meta.add(com.dorlavan.im.attribute.ClientTransactedSessionPagingFilter.getMeatadata());
		return meta;
	}

	/**
	 * The adapter is handed to the superclass. Both get methods send their requests through the
	 * inherited m_protocolAdapter.
	 */
	public ClientTransactedSession(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Always the same static Meta instance, whatever adapter this object was built with.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException
	{
		// Here the request's instance DN is the owning client, not a session. The client's own
		// name binding reverses it into the client name and a msgVpn DN, and the VPN name is that
		// DN's RDN value.
		DistinguishedName clientDn = request.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		
		String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
				
		String sessionName = null;
		ClientTransactedSessionPagingFilter pageFilter = null;
		String sessionNameIndex = null;
		// A count of -1 means no page size was given. Only a paging filter can replace it.
		int count = -1;

		// Paging and name filtering are exclusive. With a paging filter, sessionName stays null,
		// so the loop below keeps every returned session.
		if (request.getFilter() != null && request.getFilter() instanceof ClientTransactedSessionPagingFilter)
		{
			pageFilter = (ClientTransactedSessionPagingFilter) request.getFilter();
			sessionNameIndex = pageFilter.getSessionNameIndex();

			count = pageFilter.getCount();
		}
		else
		{
			Object sessionNameAttrValue = getAttributeFromFilter(request, AttributeId.sessionName);
			if (sessionNameAttrValue != null)
			{
				sessionName = (String) sessionNameAttrValue;
			}
		}

		// A count of 0 ends paging without sending anything. The last page sets the filter's count
		// to 0, so a caller that asked for pages of 20 gets an empty list on the call after the
		// final page.
		if (count == 0)
			return;

		// The request names the client and its VPN and asks for transaction statistics. Optional
		// elements for name, start index and count are added below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse response = null;

		// Ask for the transaction statistics of the client's transacted sessions
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		
		// With a session name, the router is asked for one element only. Names are still compared
		// in the loop, so only an exact match is returned.
		if (sessionName != null && sessionName.length() > 0)
		{
			document.getRpc().getShow().getClient().setFsSessionName(sessionName);
			// No details to be included
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(1);
		}

		// The resume point from the previous page goes into the same session-name field the name
		// filter uses, so the router starts listing from that session.
		if (sessionNameIndex != null)
		{
			document.getRpc().getShow().getClient().setFsSessionName(sessionNameIndex);
		}

		// A positive count caps how many sessions come back. For -1 no count element is added, and
		// the router's default applies.
		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		ClientType client = null;

		// The reply may hold the client directly or nested under a primary, backup or internal
		// virtual router. Only the first non-empty container, in that order, is examined, and only
		// its first client is taken. A non-empty router array ends the search even when its first
		// entry holds no client.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}

		// A reply with no client element at all is reported against the client DN from the
		// request.
		if (client == null)
			throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, clientDn);

		// A client with no transacted sessions yields an empty list rather than an exception,
		// unlike getObject.
		int numSessions = client.sizeOfTransactedSessionArray();
		
		if (numSessions > 0)
		{
			for (int i = 0;i<numSessions; i++)
			{
				ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
				// Sessions whose name differs from a non-empty name filter are skipped. Without a
				// filter, every session is kept.
				if (sessionName != null && sessionName.length() > 0 && !sessionName.equals(sessionInfo.getSessionName()))
					continue;
				
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
				attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());

				// When the reply omits the total, it is derived from published plus consumed. For
				// example, 7 published and 5 consumed give 12. Unlike getObject, the two parts are
				// not checked for presence first.
				if (sessionInfo.isSetNumMessages())
					attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
				else
					attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
					
				// Counters absent from the reply become NullAttributeValue, so the attribute is
				// still present in the list.
				attrList.add(AttributeId.numCommits, (sessionInfo.isSetNumCommit()) ? sessionInfo.getNumCommit() : NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.numRollbacks, (sessionInfo.isSetNumRollback()) ? sessionInfo.getNumRollback() : NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.numFails, (sessionInfo.isSetNumFail()) ? sessionInfo.getNumFail() : NullAttributeValue.onlyInstance);
				
				// The session DN is built from the client DN and the attributes gathered so far.
				// The RDN's first value is then appended, so the naming attribute also appears
				// among the returned attributes.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

				attrList.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
				
		// Paging bookkeeping runs only for paging requests and mutates the caller's filter, so the
		// caller's next call continues where this one stopped.
		if (pageFilter != null)

		{
			// The more-cookie is itself an rpc document. Its session-name field becomes the start
			// index for the next page.
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				try
				{
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					
					sessionNameIndex = document.getRpc().getShow().getClient().getFsSessionName();
					pageFilter.setSessionNameIndex(sessionNameIndex);
					
				}
				catch (XmlException e)
				{
					// A cookie that cannot be parsed aborts the whole listing, even though
					// sessions were already added to retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else
			{
				// No cookie means this was the last page. The index is cleared, and a positive
				// count is set to 0 so the next call returns early. A count of -1 is left as it
				// is.
				pageFilter.setSessionNameIndex(null);
				if (pageFilter.getCount() > 0)
				{
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * The request DN names one session. Its parent is the client, whose own binding supplies the
	 * client and VPN names for the request.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrs =  nb.reverseDN(dn);
		String sessionName = (String) dnAttrs.get(AttributeId.sessionName).getAttrValue();
		
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		// The request adds the detail element and asks for at most one session, the one named in
		// the DN, to get the full per-session statistics.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// Ask for the detailed transaction statistics of the one named session
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().addNewDetail();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewCount();
		document.getRpc().getShow().getClient().setNumElements(1);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		ClientType client = null;

		// The client is found exactly as in getObjectSummaries, with the same order of containers
		// and the same first-entry rule.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		
		// A missing client and a client with no sessions both mean the named session does not
		// exist, reported against the session DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0)
		{
			throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);
			
		}
		int numSessions = client.sizeOfTransactedSessionArray();
		for (int i = 0; i < numSessions; i++)
		{
			ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
			// Only an exact name match is used. The first match fills retList and returns, and if
			// nothing matches, the exception after the loop is thrown.
			if (sessionInfo.getSessionName().equals(sessionName))
			{
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
				attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
	
	    		attrList.add(AttributeId.numCommits, (sessionInfo.isSetNumCommit()) ? sessionInfo.getNumCommit() : NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.numRollbacks, (sessionInfo.isSetNumRollback()) ? sessionInfo.getNumRollback() : NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.numFails, (sessionInfo.isSetNumFail()) ? sessionInfo.getNumFail() : NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.numSuccesses, (sessionInfo.isSetNumSuccess()) ? sessionInfo.getNumSuccess() : NullAttributeValue.onlyInstance);
	
				// The total is derived only when both parts are present. For example, 7 published
				// and 5 consumed give 12. If either part is missing, the total is
				// NullAttributeValue rather than a partial sum.
				if (sessionInfo.isSetNumMessages())
					attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
				else
				{
					if (sessionInfo.isSetMsgsPublished() && sessionInfo.isSetMsgsConsumed())
					{
						attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
					}
					else
					{
						attrList.add(AttributeId.numMessages, NullAttributeValue.onlyInstance);
					}
				}
	
	    		attrList.add(AttributeId.msgsPublished, (sessionInfo.isSetMsgsPublished()) ? sessionInfo.getMsgsPublished(): NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.msgsConsumed, (sessionInfo.isSetMsgsConsumed()) ? sessionInfo.getMsgsConsumed() : NullAttributeValue.onlyInstance);
	    		
	    		// The four current-transaction attributes are set or left null together, depending
	    		// on whether the reply carries transaction info.
	    		if (sessionInfo.isSetTransactionInfo())
	    		{
	    			attrList.add(AttributeId.currTransactnIdentifer, sessionInfo.getTransactionInfo().getTransactionId());
	    			attrList.add(AttributeId.currTransactnStatus, sessionInfo.getTransactionInfo().getStatus());
	    			attrList.add(AttributeId.currTransactnMsgsPublished, sessionInfo.getTransactionInfo().getMsgsPublished());
	    			attrList.add(AttributeId.currTransactnMsgsConsumed, sessionInfo.getTransactionInfo().getMsgsConsumed());
	    		}
	    		else
	    		{
	    			attrList.add(AttributeId.currTransactnIdentifer, NullAttributeValue.onlyInstance);
	    			attrList.add(AttributeId.currTransactnStatus, NullAttributeValue.onlyInstance);
	    			attrList.add(AttributeId.currTransactnMsgsPublished, NullAttributeValue.onlyInstance);
	    			attrList.add(AttributeId.currTransactnMsgsConsumed, NullAttributeValue.onlyInstance);
	    		}
	
	    		if (sessionInfo.isSetPreviousTransactionStatus())
	    			attrList.add(AttributeId.prevTransactnStatus, sessionInfo.getPreviousTransactionStatus());
	    		else
	    			attrList.add(AttributeId.prevTransactnStatus, NullAttributeValue.onlyInstance);
	
	    		// Each of these ids is first given NullAttributeValue so that it appears in the
	    		// result. The blocks below add the same id again with the reply's value when the
	    		// reply sets it.
	    		attrList.add(AttributeId.successOpsRecover, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsStart, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsSuspend, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsResume, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsEnd, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsEndFail, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsEndRollback, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsPrepare, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsOnePhaseCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsTwoPhaseCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsRollback, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.successOpsForget, NullAttributeValue.onlyInstance);
	
	    		attrList.add(AttributeId.failOpsRecover, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsStart, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsSuspend, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsResume, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsEnd, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsEndFail, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsEndRollback, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsPrepare, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsOnePhaseCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsTwoPhaseCommit, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsRollback, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.failOpsForget, NullAttributeValue.onlyInstance);
	
	    		attrList.add(AttributeId.msgsSpooled, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.msgsRetrieved, NullAttributeValue.onlyInstance);
	
	    		attrList.add(AttributeId.xidInfoAssociated, NullAttributeValue.onlyInstance);
	    		attrList.add(AttributeId.xidInfoAssociationSuspended, NullAttributeValue.onlyInstance);
	
	    		// Successful transaction operations are reported per operation. Only the counts
	    		// present in the reply are added over the null defaults.
	    		if (sessionInfo.isSetSuccessOperations())
	    		{
	    			TransactionOperType txOperType = sessionInfo.getSuccessOperations();
	    			
					if (txOperType.isSetRecover())
						attrList.add(AttributeId.successOpsRecover, txOperType.getRecover());
					if (txOperType.isSetStart())
						attrList.add(AttributeId.successOpsStart, txOperType.getStart());
					if (txOperType.isSetSuspend())
						attrList.add(AttributeId.successOpsSuspend, txOperType.getSuspend());
					if (txOperType.isSetResume())
						attrList.add(AttributeId.successOpsResume, txOperType.getResume());
					if (txOperType.isSetEnd())
						attrList.add(AttributeId.successOpsEnd, txOperType.getEnd());
					if (txOperType.isSetEndFail())
						attrList.add(AttributeId.successOpsEndFail, txOperType.getEndFail());
					if (txOperType.isSetEndRollback())
						attrList.add(AttributeId.successOpsEndRollback, txOperType.getEndRollback());
					if (txOperType.isSetPrepare())
						attrList.add(AttributeId.successOpsPrepare, txOperType.getPrepare());
					if (txOperType.isSetCommit())
						attrList.add(AttributeId.successOpsCommit, txOperType.getCommit());
					if (txOperType.isSetOnePhaseCommit())
						attrList.add(AttributeId.successOpsOnePhaseCommit, txOperType.getOnePhaseCommit());
					if (txOperType.isSetTwoPhaseCommit())
						attrList.add(AttributeId.successOpsTwoPhaseCommit, txOperType.getTwoPhaseCommit());
					if (txOperType.isSetRollback())
						attrList.add(AttributeId.successOpsRollback, txOperType.getRollback());
					if (txOperType.isSetForget())
						attrList.add(AttributeId.successOpsForget, txOperType.getForget());
	    		}
	    		
	    		// Failed operations are handled the same way as the success block, each into its
	    		// failOps attribute.
	    		if (sessionInfo.isSetFailOperations())
	    		{
	    			TransactionOperType txOperType= sessionInfo.getFailOperations();
	    			
					if (txOperType.isSetRecover())
						attrList.add(AttributeId.failOpsRecover, txOperType.getRecover());
					if (txOperType.isSetStart())
						attrList.add(AttributeId.failOpsStart, txOperType.getStart());
					if (txOperType.isSetSuspend())
						attrList.add(AttributeId.failOpsSuspend, txOperType.getSuspend());
					if (txOperType.isSetResume())
						attrList.add(AttributeId.failOpsResume, txOperType.getResume());
					if (txOperType.isSetEnd())
						attrList.add(AttributeId.failOpsEnd, txOperType.getEnd());
					if (txOperType.isSetEndFail())
						attrList.add(AttributeId.failOpsEndFail, txOperType.getEndFail());
					if (txOperType.isSetEndRollback())
						attrList.add(AttributeId.failOpsEndRollback, txOperType.getEndRollback());
					if (txOperType.isSetPrepare())
						attrList.add(AttributeId.failOpsPrepare, txOperType.getPrepare());
					if (txOperType.isSetCommit())
						attrList.add(AttributeId.failOpsCommit, txOperType.getCommit());
					if (txOperType.isSetOnePhaseCommit())
						attrList.add(AttributeId.failOpsOnePhaseCommit, txOperType.getOnePhaseCommit());
					if (txOperType.isSetTwoPhaseCommit())
						attrList.add(AttributeId.failOpsTwoPhaseCommit, txOperType.getTwoPhaseCommit());
					if (txOperType.isSetRollback())
						attrList.add(AttributeId.failOpsRollback, txOperType.getRollback());
					if (txOperType.isSetForget())
						attrList.add(AttributeId.failOpsForget, txOperType.getForget());
	    		}
				
	    		// The spooled and retrieved counts are taken only when present, and otherwise keep
	    		// their null defaults.
	    		if (sessionInfo.isSetMsgsSpooled())
	    			attrList.add(AttributeId.msgsSpooled, sessionInfo.getMsgsSpooled());
				if (sessionInfo.isSetMsgsRetrieved())
	    			attrList.add(AttributeId.msgsRetrieved, sessionInfo.getMsgsRetrieved());
	
				// An associated xid is reported only when the xid info, its associated element and
				// the xid inside it are all present.
				if (sessionInfo.isSetXidInfo() && sessionInfo.getXidInfo().isSetAssociated() && sessionInfo.getXidInfo().getAssociated().isSetXid())
	    			attrList.add(AttributeId.xidInfoAssociated,sessionInfo.getXidInfo().getAssociated().getXid());
	
				if (sessionInfo.isSetXidInfo() && sessionInfo.getXidInfo().isSetAssociationSuspended())
				{
					// The suspended xids go into an insertion-ordered set, which keeps the reply
					// order and drops repeats. For example, the list a, b, a becomes a, b.
					LinkedHashSet<String> xids = new LinkedHashSet<String> ();
					int size = sessionInfo.getXidInfo().getAssociationSuspended().sizeOfXidArray();
					
					for (int j = 0; j< size; j++)
					{
						xids.add(sessionInfo.getXidInfo().getAssociationSuspended().getXidArray(j));
					}
					attrList.add(AttributeId.xidInfoAssociationSuspended, xids);
				}
				
	    		// The request's own DN is returned unchanged. Unlike the summary path, no RDN
	    		// value is appended to the attributes.
	    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	    		return;
			}
		}
		
		// Reached when sessions exist but none has the requested name.
		throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);
	}
}
