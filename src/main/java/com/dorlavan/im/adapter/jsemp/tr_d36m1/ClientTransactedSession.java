/*
 * Reads transacted-session statistics for one messaging client from a router and presents them as
 * managed objects. It builds SEMP show-client RPC documents with a transaction-stats element and
 * turns the reply's TransactedSession entries into attribute lists. A static metadata table
 * declares the attributes and two child name bindings for ingress and egress flow info.
 * getObjectSummaries lists the sessions under a client DN, paged when the request carries a
 * ClientTransactedSessionPagingFilter, and writes the next page position back into that filter.
 * getObject fetches one named session with detail. Both find the client in the reply directly or
 * under the first primary, backup or internal virtual router entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.TransactionOperType;

/**
 * Implements the router ClientTransactedSession interface on top of JSEMPObject; requests go out
 * through m_protocolAdapter, which is inherited because it is not declared here.
 */
public class ClientTransactedSession
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.ClientTransactedSession
{

	/**
	 * Hands the adapter to JSEMPObject; nothing else is set up here because all metadata is
	 * static.
	 */
	public ClientTransactedSession(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}


	/**
	 * Built once when the class is initialized and shared by every instance; getMetadata returns
	 * it, and getObjectSummaries passes it to NameBinding.getDN when it builds session DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();


	/**
	 * Assembles the name-binding rows, the attribute list and the paging filter's metadata into
	 * one ManagedObjectMetadata, in that order.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Each row gives a binding label, the child interface class, an attribute id, a null entry
		// and a LongAttributeDNGenerator over adFlowId, so both child kinds are named by a flow
		// id.
		Object[][] nbMappings = {
	        {"ClientTransactedSessionIngressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, AttributeId.tSessionIngressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
	        {"ClientTransactedSessionEgressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, AttributeId.tSessionEgressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)}
		};
		// Registers the two child bindings against the router ClientTransactedSession interface
		// this class implements.
		meta.add(com.dorlavan.im.objects.router.ClientTransactedSession.class, nbMappings);

        // transactedSessionId is the only attribute here registered with 0; every other one uses
        // 2, and from sessionName on they are exactly the ids getObject fills for a found session,
        // from the reply or as NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.transactedSessionId, 0));
        meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
        meta.add(newAttributeMetadata(AttributeId.sessionIdentifier, 2));
        meta.add(newAttributeMetadata(AttributeId.currTransactnIdentifer, 2));
        meta.add(newAttributeMetadata(AttributeId.currTransactnMsgsPublished, 2));
        meta.add(newAttributeMetadata(AttributeId.currTransactnMsgsConsumed, 2));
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


		// Adds the metadata supplied by ClientTransactedSessionPagingFilter, the filter type
		// getObjectSummaries checks for to switch into paged listing.
		meta.add(ClientTransactedSessionPagingFilter.getMeatadata());

		return meta;
	}


	/**
	 * Returns the shared static table rather than building one per call.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}


	/**
	 * Lists sessions of the client whose DN is the request's managed object instance; results go
	 * into retList, and for paged requests the filter object is updated in place so the caller can
	 * ask for the next page.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    // The client DN is split by its own name binding into a client name and a msgVpn value;
	    // that value is itself a DN, and its RDN value is the VPN name sent to the router.
	    DistinguishedName clientDn = request.getManagedObjectInstance();
	    NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

		String sessionName = null;
		ClientTransactedSessionPagingFilter pageFilter = null;
		String sessionNameIndex = null;
		// -1 marks "no page size"; only a positive count puts a count element in the request.
		int count = -1;
		// A paging filter takes precedence, and a session-name filter is only read when there is
		// no paging filter, so one request never combines both.
		if (request.getFilter() != null && request.getFilter() instanceof ClientTransactedSessionPagingFilter) {
			pageFilter = (ClientTransactedSessionPagingFilter)request.getFilter();
			sessionNameIndex = pageFilter.getSessionNameIndex();
			count = pageFilter.getCount();
		} else {
			Object sessionNameAttrValue = getAttributeFromFilter(request, AttributeId.sessionName);
			if (sessionNameAttrValue != null) {
				sessionName = (String)sessionNameAttrValue;
			}
		}
		// A zero count means the earlier call reached the last page, as set near the end of this
		// method, so nothing is sent; for example, after a final page a repeated call with the
		// same filter returns here with retList unchanged.
		if (count == 0)
			return;
		
	    // The RPC is built as show, client name, VPN name, transaction-stats; optional elements
	    // are appended only after the client element exists.
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;
	    document.addNewRpc().addNewShow().addNewClient().setName(clientName);
	    document.getRpc().getShow().getClient().setVpnName(vpnName);
	    document.getRpc().getShow().getClient().addNewTransactionStats();
	    // A non-empty session name asks the router for a single element starting at that name; an
	    // empty string is treated like no name.
	    if (sessionName != null && sessionName.length() > 0) {
	        document.getRpc().getShow().getClient().setFsSessionName(sessionName);
	        document.getRpc().getShow().getClient().addNewCount();
	        document.getRpc().getShow().getClient().setNumElements(1);
	    } 
        // The paging index comes from the previous reply's more-cookie and makes the router resume
        // the listing at that session name.
        if (sessionNameIndex != null) {
            document.getRpc().getShow().getClient().setFsSessionName(sessionNameIndex);
        } 
        // With a filter count of 50, the request carries a count element and num-elements 50, so
        // at most one page of that size is returned.
        if (count > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        } 
     	// The request is sent at once; a missing client is only detected below, from an empty
     	// reply.
     	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The client may be listed directly or under the primary, backup or internal virtual router
        ClientType client = null;
        // Only the first entry of each array is used, and the next place is searched only when the
        // current array is empty; if the primary array has an entry with no clients, backup and
        // internal are never checked and client stays null.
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
       
        // A reply with no client element is reported against the client DN, not against a session
        // DN.
        if (client == null)
            throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, clientDn);
        // A client with no sessions produces no results and no exception, and the paging update
        // below still runs.
        int numSessions = client.sizeOfTransactedSessionArray();
        if (numSessions > 0) {
            for (int i=0; i<numSessions; i++) {
                ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
                // Re-checks each returned session against the requested name so only an exact
                // match is kept; without a name every session in the reply is listed.
                if (sessionName != null && sessionName.length() > 0 && !sessionName.equals(sessionInfo.getSessionName()))
                    continue;
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
                attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
                // When the router does not report a total, it is derived from published plus
                // consumed, e.g. 7 published and 3 consumed give 10; unlike getObject, this path
                // does not check that both parts are set.
                if (sessionInfo.isSetNumMessages()) {
                    attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
                } else {
                    attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
                }
                // Counters absent from the reply are stored as NullAttributeValue.onlyInstance so
                // the attribute is present but empty.
                attrList.add(AttributeId.numCommits, ((sessionInfo.isSetNumCommit())?sessionInfo.getNumCommit():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.numRollbacks, ((sessionInfo.isSetNumRollback())?sessionInfo.getNumRollback():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.numFails, ((sessionInfo.isSetNumFail())?sessionInfo.getNumFail():NullAttributeValue.onlyInstance));
                
                // The session DN is built under the client DN from the collected attributes, and
                // the first AVA of its RDN is then added so the naming attribute also appears in
                // the list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                
                // A summary carries only the name, identifier, message total and the three
                // counters; getObject returns the full set.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));                
            }
        }
        
        // Carry the paging position over from the reply's more-cookie
        if (pageFilter != null) {
            // A more-cookie means more sessions remain; it holds an RPC document, and only its
            // fs-session-name is kept as the next start index, while the count is left as is so
            // the next page has the same size.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                
                try {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    sessionNameIndex = document.getRpc().getShow().getClient().getFsSessionName();
                    pageFilter.setSessionNameIndex(sessionNameIndex);                    
                } catch (XmlException e) {
                    // An unparseable cookie aborts the listing with ProcessingFailureException
                    // after the results of this page were already added to retList.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);                    
                }
            } else {
                // No cookie means this was the last page: the index is cleared, and a positive
                // count becomes 0, e.g. 20 to 0, which makes the next call return early; a count
                // of -1 is left alone.
                pageFilter.setSessionNameIndex(null);
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }
	}


	/**
	 * Fetches one session by its full DN, whose parent is the client; exactly one entry is added
	 * to retList, or NoSuchObjectInstanceException is thrown.
	 */
	@Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    DistinguishedName dn = request.getManagedObjectInstance();
	    // The session name is read from the request DN through the binding passed in, not from a
	    // filter.
	    String sessionName = (String)nb.reverseDN(dn).get(AttributeId.sessionName).getAttrValue();
	    
	    // The client name and VPN come from the parent DN through the parent's own name binding,
	    // looked up from IMManager as in getObjectSummaries.
	    DistinguishedName parentDN = dn.getParent();
	    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewShow().addNewClient().setName(clientName);
	    document.getRpc().getShow().getClient().setVpnName(vpnName);
	    document.getRpc().getShow().getClient().addNewTransactionStats();
	    // Unlike the summary request, this adds a detail element and asks for exactly one element
	    // starting at the session name, so per-operation and XID data can be reported.
	    document.getRpc().getShow().getClient().addNewDetail();
        document.getRpc().getShow().getClient().setFsSessionName(sessionName);
        document.getRpc().getShow().getClient().addNewCount();
        document.getRpc().getShow().getClient().setNumElements(1);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // The client may be listed directly or under the primary, backup or internal virtual router
        ClientType client = null;
        // Same search order and first-entry rule as getObjectSummaries.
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
       
        // Here an empty session list counts as a missing object too, and the exception names the
        // session DN.
        if (client == null || client.sizeOfTransactedSessionArray() == 0)
            throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);

        int numSessions = client.sizeOfTransactedSessionArray();
        for (int i=0; i<numSessions; i++) {
            ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
            // The first session whose name matches exactly is returned; a reply whose sessions all
            // differ falls through to the exception at the end.
            if (sessionInfo.getSessionName().equals(sessionName)) {
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
                attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
                attrList.add(AttributeId.numCommits, ((sessionInfo.isSetNumCommit())?sessionInfo.getNumCommit():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.numRollbacks, ((sessionInfo.isSetNumRollback())?sessionInfo.getNumRollback():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.numFails, ((sessionInfo.isSetNumFail())?sessionInfo.getNumFail():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.numSuccesses, ((sessionInfo.isSetNumSuccess())?sessionInfo.getNumSuccess():NullAttributeValue.onlyInstance));
                // The message total is derived only when both parts are present; otherwise it is
                // left empty rather than computed from one side.
                if (sessionInfo.isSetNumMessages()) {
                    attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
                } else {
                    if (sessionInfo.isSetMsgsPublished() && sessionInfo.isSetMsgsConsumed())
                        attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
                    else
                        attrList.add(AttributeId.numMessages, NullAttributeValue.onlyInstance);
                }
                attrList.add(AttributeId.msgsPublished, ((sessionInfo.isSetMsgsPublished())?sessionInfo.getMsgsPublished():NullAttributeValue.onlyInstance));
                attrList.add(AttributeId.msgsConsumed, ((sessionInfo.isSetMsgsConsumed())?sessionInfo.getMsgsConsumed():NullAttributeValue.onlyInstance));
                // The current-transaction fields are set all together or all empty, depending on a
                // single transaction-info element.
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
                // The previous status is optional in the reply and becomes NullAttributeValue when
                // absent.
                if (sessionInfo.isSetPreviousTransactionStatus()) {
                    attrList.add(AttributeId.prevTransactnStatus, sessionInfo.getPreviousTransactionStatus());
                } else {
                    attrList.add(AttributeId.prevTransactnStatus, NullAttributeValue.onlyInstance);
                }
                // Every detail attribute is first set to NullAttributeValue so each id is present
                // even when the reply omits it; the blocks below add the reported values for the
                // same ids afterwards.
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
                
                // Success counts are added one operation at a time, only for operations the reply
                // actually reports.
                if (sessionInfo.isSetSuccessOperations()) {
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
                // Failure counts use the same TransactionOperType layout as success counts, stored
                // under the failOps ids.
                if (sessionInfo.isSetFailOperations()) {
                    TransactionOperType txOperType = sessionInfo.getFailOperations();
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
                // Spooled and retrieved counts are added only when reported, on top of the empty
                // defaults above.
                if (sessionInfo.isSetMsgsSpooled())
                    attrList.add(AttributeId.msgsSpooled, sessionInfo.getMsgsSpooled());
                if (sessionInfo.isSetMsgsRetrieved())
                    attrList.add(AttributeId.msgsRetrieved, sessionInfo.getMsgsRetrieved());

                // The associated XID is taken only when xid-info, its associated element and the
                // xid itself are all set, so a partial element leaves the empty default.
                if (sessionInfo.isSetXidInfo() && sessionInfo.getXidInfo().isSetAssociated() && sessionInfo.getXidInfo().getAssociated().isSetXid())
                    attrList.add(AttributeId.xidInfoAssociated, sessionInfo.getXidInfo().getAssociated().getXid());
                // Suspended XIDs are collected in reply order into a LinkedHashSet, which drops
                // repeats; a suspended element with no xids yields an empty set rather than
                // NullAttributeValue.
                if (sessionInfo.isSetXidInfo() && sessionInfo.getXidInfo().isSetAssociationSuspended()) { 
                    LinkedHashSet<String> xids = new LinkedHashSet<String>();
                    int size = sessionInfo.getXidInfo().getAssociationSuspended().sizeOfXidArray();
                    for (int j=0; j<size; j++)
                        xids.add(sessionInfo.getXidInfo().getAssociationSuspended().getXidArray(j));
                    attrList.add(AttributeId.xidInfoAssociationSuspended, xids);
                }

                // The DN stored is the request DN itself, and the method returns at once, so later
                // sessions with the same name are ignored.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));                
                return;
            }
        }
        
        // Reached when the client has sessions but none has the requested name.
        throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);                
    }
    
}
