/*
 * Publishes the transacted sessions of one messaging client as managed objects. It reads them from
 * a router by building SEMP RPC "show client … transaction-stats" documents, sending them through
 * the protocol adapter inherited from JSEMPObject, and turning the reply into attribute lists. The
 * static Meta object, built once when the class loads and shared by every instance, declares the
 * flow-info child relations, every attribute and the paging filter. getObjectSummaries is handed a
 * client DN and lists that client's sessions with a few summary counters, optionally one page at a
 * time. When it pages, it writes the resume point back into the caller's paging filter, so the
 * next call continues from there. getObject is handed a single session DN, asks the router for
 * detail and returns the full attribute set, with absent values as NullAttributeValue.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.TransactionOperType;

/**
 * Implements the router-side ClientTransactedSession interface. Each instance holds only the
 * adapter passed to its constructor; all per-request state lives in local variables or in the
 * caller's filter.
 */
public class ClientTransactedSession extends JSEMPObject implements
		com.dorlavan.im.objects.router.ClientTransactedSession {

	/**
	 * Assigned once during static initialization and returned by getMetadata, so every instance
	 * and caller sees this same metadata object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the child relations first, then one entry per attribute, then the paging filter's
	 * own metadata. The result is the descriptor used by getMetadata and passed to
	 * NameBinding.getDN when summary DNs are built.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Each row describes one child relation: a relation name, the child interface, the
		// attribute id that holds it, a null slot and a DN generator. Both children are named by a
		// LongAttributeDNGenerator over adFlowId, so ingress and egress flow-info children are
		// keyed by a long flow id.
		meta.add(
				com.dorlavan.im.objects.router.ClientTransactedSession.class,
				new Object[][] {
						{ "ClientTransactedSessionIngressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,
								AttributeId.tSessionIngressFlowInfoId, null,
								new LongAttributeDNGenerator(AttributeId.adFlowId) },
						{ "ClientTransactedSessionEgressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class,
								AttributeId.tSessionEgressFlowInfoId, null,
								new LongAttributeDNGenerator(AttributeId.adFlowId) } });

		// transactedSessionId alone is registered with 0 as the second argument; every other
		// attribute below uses 2. Any new attribute must also be added here before getObject or
		// getObjectSummaries can report it.
		meta.add(newAttributeMetadata(AttributeId.transactedSessionId, 0));
		meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionIdentifier, 2));
		meta.add(newAttributeMetadata(AttributeId.currTransactnIdentifer, 2));
		meta.add(newAttributeMetadata(
				AttributeId.currTransactnMsgsPublished, 2));
		meta.add(newAttributeMetadata(AttributeId.currTransactnMsgsConsumed,
				2));
		meta.add(newAttributeMetadata(AttributeId.currTransactnStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.numMessages, 2));
		meta.add(newAttributeMetadata(AttributeId.prevTransactnStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.numSuccesses, 2));
		meta.add(newAttributeMetadata(AttributeId.numCommits, 2));
		meta.add(newAttributeMetadata(AttributeId.numRollbacks, 2));
		meta.add(newAttributeMetadata(AttributeId.numFails, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsPublished, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsConsumed, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsRecover, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsStart, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsSuspend, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsResume, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsEnd, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsEndFail, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsEndRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsOnePhaseCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsTwoPhaseCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.successOpsForget, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsRecover, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsStart, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsSuspend, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsResume, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsEnd, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsEndFail, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsEndRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsOnePhaseCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsTwoPhaseCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.failOpsForget, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsRetrieved, 2));
		meta.add(newAttributeMetadata(AttributeId.xidInfoAssociated, 2));
		meta.add(newAttributeMetadata(AttributeId.xidInfoAssociationSuspended, 2));

		// Adds the paging filter's metadata next to the attributes, so the object's metadata also
		// covers ClientTransactedSessionPagingFilter, which getObjectSummaries checks for.
		meta.add(ClientTransactedSessionPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter is stored by the superclass and used by both query methods as
	 * m_protocolAdapter.sendGet.
	 */
	public ClientTransactedSession(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, not a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Here the request's managed object instance is the parent client's DN, not a session DN.
	 * Every session found is appended to retList. An empty reply adds nothing, and a missing
	 * client throws NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName clientDn = request.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance
				.getNameBinding(clientDn);

		// The client DN is reversed through its own name binding. Its name attribute gives the
		// client name, and its msgVpn attribute is itself a DN whose RDN value is the VPN name.
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String) clientDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		String sessionName = null;
		ClientTransactedSessionPagingFilter pageFilter = null;
		String sessionNameIndex = null;
		// -1 means no page size was given. It changes only when a paging filter is present.
		int count = -1;
		// A paging filter and a sessionName attribute filter are mutually exclusive here. With a
		// paging filter, sessionName stays null, so no name filtering happens and the whole page
		// is returned.
		if (request.getFilter() != null
				&& request.getFilter() instanceof ClientTransactedSessionPagingFilter) {
			pageFilter = (ClientTransactedSessionPagingFilter) request.getFilter();
			sessionNameIndex = pageFilter.getSessionNameIndex();
			count = pageFilter.getCount();
		} else {
			Object sessionNameAttrValue = getAttributeFromFilter(request,
					AttributeId.sessionName);
			if (sessionNameAttrValue != null) {
				sessionName = (String) sessionNameAttrValue;
			}
		}

		// A count of 0 returns without contacting the router. The paging block at the end sets a
		// positive count to 0 once the last page has been delivered, so a repeat call with the
		// same filter yields an empty list.
		if (count == 0) {
			return;
		}

		// Builds the base request: client name, VPN name and a transaction-stats element. The
		// optional settings below are added to this same client element.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();

		// For a named session, that name is sent as the session-name field and the element count
		// is set to 1. The loop further down still compares names, so any other session in the
		// reply is dropped.
		if (sessionName != null && sessionName.length() > 0) {
			document.getRpc().getShow().getClient().setFsSessionName(sessionName);
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(1);
		}

		// sessionNameIndex comes from the previous page's more-cookie (see the end of this
		// method), so the router resumes from that session.
		if (sessionNameIndex != null) {
			document.getRpc().getShow().getClient().setFsSessionName(sessionNameIndex);
		}

		// Only reached with a paging filter, because count is still -1 otherwise. Asks the router
		// for at most count sessions, for example 50 for a page size of 50.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		// The client is listed either directly or under a primary, backup or internal virtual router
		ClientType client = null;
		// The client is looked for in a fixed order: direct client list, then the primary, backup
		// and internal virtual-router lists, taking element 0 at each level. The first non-empty
		// virtual-router array is the only one examined. If its first router lists no client,
		// client stays null even when a later array would hold one.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient()
								.getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getInternalVirtualRouterArray().length;

					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient()
								.getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient()
									.getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		// A reply with no client element means the client itself was not found, so the exception
		// carries the client DN rather than a session DN.
		if (client == null) {
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSession doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSession.class,
					clientDn);
		}
		
		// A client with zero sessions is not an error here. The method then returns an empty
		// result, apart from the paging update.
		int numSessions = client.sizeOfTransactedSessionArray();
		if (numSessions > 0) {
			for (int i = 0; i < numSessions; i++) {
				ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
				// Skips every session whose name differs from a non-empty requested name. With no
				// name or an empty name, all sessions pass.
				if (sessionName != null && sessionName.length() > 0 && !sessionName.equals(sessionInfo.getSessionName()))
					continue;
				AttributeList attrList;
				attrList = new AttributeList();
				attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
				attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
				// A numMessages value reported by the router is used directly. Otherwise it is
				// derived as published plus consumed, for example 3 published and 4 consumed give
				// 7.
				if (sessionInfo.isSetNumMessages()) {
					attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
				} else {
					attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
				}
				// A commit, rollback or fail count missing from the reply is stored as the
				// NullAttributeValue singleton, so the attribute is still present, only without a
				// value.
				attrList.add(AttributeId.numCommits, 
						sessionInfo.isSetNumCommit() ? sessionInfo.getNumCommit() : NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.numRollbacks, 
						sessionInfo.isSetNumRollback() ? sessionInfo.getNumRollback() : NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.numFails, 
						sessionInfo.isSetNumFail() ? sessionInfo.getNumFail(): NullAttributeValue.onlyInstance);
				
				// The session DN is built under the client DN from the attributes gathered so far
				// and Meta. The first AVA of its RDN is then added to attrList, so the naming
				// attribute also appears among the returned attributes.
				DistinguishedName dn = nb
						.getDN(request.getManagedObjectInstance(), attrList, Meta);
				
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}

		// Paging state is handed back through the caller's filter object. With a more-cookie, the
		// next start is taken from it. Without one, the start is cleared, and a positive count is
		// set to 0 so the check near the top ends the paging. A count that is zero or negative is
		// left as it is.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				// The more-cookie holds the request for the next page; resume from its session name
				try {
					// The more-cookie text is parsed as a complete RpcDocument, and the session
					// name it requests becomes the next page's starting point.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					sessionNameIndex = document.getRpc().getShow().getClient().getFsSessionName();
					pageFilter.setSessionNameIndex(sessionNameIndex);
				} catch (XmlException e) {
					// An unparsable cookie aborts the call. The filter keeps its previous index,
					// while retList already holds this page's sessions.
					throw new ProcessingFailureException(
							"Cannot parse more cookies", e);
				}
			} else {
				pageFilter.setSessionNameIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Here the request's instance is one session's DN. The session name comes from reversing that
	 * DN through nb, and the client and VPN names come from the parent DN. Exactly one entry is
	 * added on success; otherwise NoSuchObjectInstanceException is thrown with the session DN.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		String sessionName = (String) nb.reverseDN(dn)
				.get(AttributeId.sessionName).getAttrValue();

		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance
				.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String clientName = (String) parentDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		// Unlike the summary query, this asks for detail as well. The reply fields read below,
		// such as the operation counters, spooled counts and XID info, are each copied only when
		// the reply sets them.
		document.getRpc().getShow().getClient().addNewDetail();

		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewCount();
		// Requests the named session with an element count of 1, as in the named-session case of
		// getObjectSummaries.
		document.getRpc().getShow().getClient().setNumElements(1);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// The client is listed either directly or under a primary, backup or internal virtual router
		ClientType client = null;
		// Same client lookup order as in getObjectSummaries: direct list, then the first non-empty
		// primary, backup or internal virtual-router array.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient()
								.getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getInternalVirtualRouterArray().length;

					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient()
								.getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient()
									.getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		// Unlike the summary method, a client without sessions counts as not found here, because a
		// specific session was asked for.
		if (client == null || client.sizeOfTransactedSessionArray() == 0) {
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSession doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSession.class,
					dn);
		}

		int numSessions = client.sizeOfTransactedSessionArray();
		// Only the first session whose name exactly matches is used. The method returns right
		// after adding it, so any further matches are ignored.
		for (int i = 0; i < numSessions; i++) {
			ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
			if (sessionInfo.getSessionName().equals(sessionName)) {
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
				attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
				
				if (sessionInfo.isSetNumCommit()) {
					attrList.add(AttributeId.numCommits, sessionInfo.getNumCommit());
				} else {
					attrList.add(AttributeId.numCommits, NullAttributeValue.onlyInstance);
				}
				
				if (sessionInfo.isSetNumRollback()) {
					attrList.add(AttributeId.numRollbacks, sessionInfo.getNumRollback());
				} else {
					attrList.add(AttributeId.numRollbacks, NullAttributeValue.onlyInstance);
				}
				
				if (sessionInfo.isSetNumFail()) {
					attrList.add(AttributeId.numFails, sessionInfo.getNumFail());
				} else {
					attrList.add(AttributeId.numFails, NullAttributeValue.onlyInstance);
				}
				
				if (sessionInfo.isSetNumSuccess()) {
					attrList.add(AttributeId.numSuccesses, sessionInfo.getNumSuccess());
				} else {
					attrList.add(AttributeId.numSuccesses, NullAttributeValue.onlyInstance);
				}
								
				// numMessages prefers the router's own value. Otherwise it uses published plus
				// consumed only when both are set, for example 10 and 5 give 15. If either is
				// missing, it is null.
				if (sessionInfo.isSetNumMessages()) {
					attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
				} else if (sessionInfo.isSetMsgsPublished() && sessionInfo.isSetMsgsConsumed()) {
					attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
				} else {
					attrList.add(AttributeId.numMessages, NullAttributeValue.onlyInstance);
				}
								
				attrList.add(AttributeId.msgsPublished,  
						sessionInfo.isSetMsgsPublished() ? sessionInfo.getMsgsPublished() : NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.msgsConsumed, 
						sessionInfo.isSetMsgsConsumed() ? sessionInfo.getMsgsConsumed() : NullAttributeValue.onlyInstance);
				
				// The four current-transaction attributes are either all taken from the reply's
				// transaction info or all null together. They are never mixed.
				if (sessionInfo.isSetTransactionInfo()) {
					attrList.add(AttributeId.currTransactnIdentifer, sessionInfo.getTransactionInfo().getTransactionId());
					attrList.add(AttributeId.currTransactnStatus, sessionInfo.getTransactionInfo().getStatus());
					attrList.add(AttributeId.currTransactnMsgsPublished, sessionInfo.getTransactionInfo().getMsgsPublished());    
					attrList.add(AttributeId.currTransactnMsgsConsumed, sessionInfo.getTransactionInfo().getMsgsConsumed());
				} else {
					attrList.add(AttributeId.currTransactnIdentifer, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.currTransactnStatus, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.currTransactnMsgsPublished, NullAttributeValue.onlyInstance);    
					attrList.add(AttributeId.currTransactnMsgsConsumed, NullAttributeValue.onlyInstance);					
				}	
				
				if (sessionInfo.isSetPreviousTransactionStatus()) {
					attrList.add(AttributeId.prevTransactnStatus, sessionInfo.getPreviousTransactionStatus());
				} else {
					attrList.add(AttributeId.prevTransactnStatus, NullAttributeValue.onlyInstance);
				}
				
				// Every operation counter, spool count and XID attribute is first given
				// NullAttributeValue. The blocks below then add the reported value under the same
				// id only where the reply sets it, so each attribute the reply omits keeps the
				// null value.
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
								
				// Each of the thirteen success-operation counters is copied only if the reply sets
				// that specific counter. An unset counter keeps its null.
				if (sessionInfo.isSetSuccessOperations()) {					
					TransactionOperType txOperType = sessionInfo.getSuccessOperations();
						if (txOperType.isSetRecover()) {
							attrList.add(AttributeId.successOpsRecover, txOperType.getRecover());
						}
						if (txOperType.isSetStart()) {
							attrList.add(AttributeId.successOpsStart, txOperType.getStart());
						}
						if (txOperType.isSetSuspend()) {
							attrList.add(AttributeId.successOpsSuspend, txOperType.getSuspend());
						}
						if (txOperType.isSetResume()) {
							attrList.add(AttributeId.successOpsResume, txOperType.getResume());
						}
						if (txOperType.isSetEnd()) {
							attrList.add(AttributeId.successOpsEnd, txOperType.getEnd());
						}
						if (txOperType.isSetEndFail()) {
							attrList.add(AttributeId.successOpsEndFail, txOperType.getEndFail());
						}
						if (txOperType.isSetEndRollback()) {
							attrList.add(AttributeId.successOpsEndRollback, txOperType.getEndRollback());
						}
						if (txOperType.isSetPrepare()) {
							attrList.add(AttributeId.successOpsPrepare, txOperType.getPrepare());
						}
						if (txOperType.isSetCommit()) {
							attrList.add(AttributeId.successOpsCommit, txOperType.getCommit());
						}
						if (txOperType.isSetOnePhaseCommit()) {
							attrList.add(AttributeId.successOpsOnePhaseCommit, txOperType.getOnePhaseCommit());
						}
						if (txOperType.isSetTwoPhaseCommit()) {
							attrList.add(AttributeId.successOpsTwoPhaseCommit, txOperType.getTwoPhaseCommit());
						}
						if (txOperType.isSetRollback()) {
							attrList.add(AttributeId.successOpsRollback, txOperType.getRollback());
						}
						if (txOperType.isSetForget()) {
							attrList.add(AttributeId.successOpsForget, txOperType.getForget());
						}
				}
				
				// Same pattern as the success block, filling the failOps attributes from the
				// fail-operations element.
				if (sessionInfo.isSetFailOperations()) {					
					TransactionOperType txOperType = sessionInfo.getFailOperations();
						if (txOperType.isSetRecover()) {
							attrList.add(AttributeId.failOpsRecover, txOperType.getRecover());
						}
						if (txOperType.isSetStart()) {
							attrList.add(AttributeId.failOpsStart, txOperType.getStart());
						}
						if (txOperType.isSetSuspend()) {
							attrList.add(AttributeId.failOpsSuspend, txOperType.getSuspend());
						}
						if (txOperType.isSetResume()) {
							attrList.add(AttributeId.failOpsResume, txOperType.getResume());
						}
						if (txOperType.isSetEnd()) {
							attrList.add(AttributeId.failOpsEnd, txOperType.getEnd());
						}
						if (txOperType.isSetEndFail()) {
							attrList.add(AttributeId.failOpsEndFail, txOperType.getEndFail());
						}
						if (txOperType.isSetEndRollback()) {
							attrList.add(AttributeId.failOpsEndRollback, txOperType.getEndRollback());
						}
						if (txOperType.isSetPrepare()) {
							attrList.add(AttributeId.failOpsPrepare, txOperType.getPrepare());
						}
						if (txOperType.isSetCommit()) {
							attrList.add(AttributeId.failOpsCommit, txOperType.getCommit());
						}
						if (txOperType.isSetOnePhaseCommit()) {
							attrList.add(AttributeId.failOpsOnePhaseCommit, txOperType.getOnePhaseCommit());
						}
						if (txOperType.isSetTwoPhaseCommit()) {
							attrList.add(AttributeId.failOpsTwoPhaseCommit, txOperType.getTwoPhaseCommit());
						}
						if (txOperType.isSetRollback()) {
							attrList.add(AttributeId.failOpsRollback, txOperType.getRollback());
						}
						if (txOperType.isSetForget()) {
							attrList.add(AttributeId.failOpsForget, txOperType.getForget());
						}
				}
				
				// Spooled and retrieved counts override their null placeholders only when present
				// in the reply.
				if (sessionInfo.isSetMsgsSpooled()) {
					attrList.add(AttributeId.msgsSpooled, sessionInfo.getMsgsSpooled());
				}
				if (sessionInfo.isSetMsgsRetrieved()) {
					attrList.add(AttributeId.msgsRetrieved, sessionInfo.getMsgsRetrieved());
				}
				// The associated XID is set only when xid-info, its associated element and that
				// element's xid are all present. A missing element at any level leaves the null
				// placeholder.
				if (sessionInfo.isSetXidInfo()
						&& sessionInfo.getXidInfo().isSetAssociated()
								&& sessionInfo.getXidInfo().getAssociated().isSetXid()) {
					
					attrList.add(AttributeId.xidInfoAssociated, sessionInfo.getXidInfo().getAssociated().getXid());
				}
				if (sessionInfo.isSetXidInfo()
						&& sessionInfo.getXidInfo().isSetAssociationSuspended()) {
					
					// Suspended XIDs are gathered into a LinkedHashSet, which keeps reply order
					// and drops repeats. For example, a reply listing x1, x2, x1 yields the set
					// x1, x2.
					LinkedHashSet<String> xids = new LinkedHashSet<String>();
					int size = sessionInfo.getXidInfo().getAssociationSuspended().sizeOfXidArray();					
					for(int j = 0; j < size; j++) {
						xids.add(sessionInfo.getXidInfo().getAssociationSuspended().getXidArray(j));
					}
					attrList.add(AttributeId.xidInfoAssociationSuspended, xids);  
				}
				// The request's own DN is reused as the object's DN, so no DN is rebuilt here,
				// unlike in the summary method.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				return;
			}
		}
		
		// Reached when the reply lists sessions but none carries the requested name.
		throw new NoSuchObjectInstanceException(
				"ClientTransactedSession doesn't exist",
				com.dorlavan.im.objects.router.ClientTransactedSession.class,
				dn);
	}
}
