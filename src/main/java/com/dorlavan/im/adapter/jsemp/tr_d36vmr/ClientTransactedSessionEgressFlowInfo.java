/*
 * Reads the egress flows of one transacted session of a client by building a SEMP show-client RPC
 * document, sending it through the protocol adapter and turning each returned flow into an
 * attribute list. getObjectSummaries lists the flows under a session DN, one page at a time when
 * the request carries a ClientEgressFlowPagingFilter, and writes the resume position from the
 * reply's more-cookie back into that filter. getObject fetches a single flow whose id is taken
 * from the request DN. Both methods get the client name and VPN name by reversing the client DN
 * through its own name binding. Both search the reply for the client entry in the same order.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientBindInfo;
import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.MessageSpoolFlowType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientTransactedSessionEgressFlowInfo extends ClientTransactedSessionFlowInfo
							implements com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo {

	/**
	 * Built once at class load; getMetadata returns it, and getObjectSummaries passes it to the
	 * name binding when deriving each flow's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Copies the shared flow attributes from the parent's getBaseMetadata and adds the
	 * egress-specific attributes plus the paging filter's metadata, so the parent's Meta is not
	 * changed.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.tSessionEgressFlowInfoId, 0));
		meta.add(newAttributeMetadata(AttributeId.adFlowType, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
		meta.add(newAttributeMetadata(AttributeId.durable, 2));
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());

		return meta;
	}

	public ClientTransactedSessionEgressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Implement getting a summary

		DistinguishedName sessionDn = request.getManagedObjectInstance();

		// In a summary request the DN names the session itself, so its RDN value is the session
		// name and its parent is the client DN.
		String sessionName = (String) sessionDn.getRDNValue();

		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);

		// Reversing the client DN gives back its naming attributes, which hold the client name and
		// the DN of its message VPN.
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);

		String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();

		String vpnName = (String) vpnDn.getRDNValue();

		// A value of -1 means "not set" for each of these; each one is written into the request
		// only when it is non-negative, so with no filter at all the query is unpaged and
		// unfiltered.
		long flowId = -1;
		ClientEgressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		long endptIdIndex = -1;
		long flowIdIndex = -1;
		int count = -1;

		// A paging filter takes priority; only when there is none is a single flow id read from
		// the request filter's attributes, so paging and flow-id lookup never combine.
		if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter) {

			pageFilter = (ClientEgressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			endptIdIndex = pageFilter.getEndptIdIndex();
			flowIdIndex = pageFilter.getFlowIdIndex();

			count = pageFilter.getCount();

		} else {
			final Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);

			if (flowIdAttrValue != null) {
				flowId = ((Long) flowIdAttrValue).longValue();
			}

		}

		// if count is 0 we need to return nothing
		if (count == 0) {
			// After the last page the cookie-clearing branch below turns a positive count into 0,
			// so calling again with the same filter returns here without contacting the router.
			return;
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		SEMPProtocolResponse response = null;

		// The query names the client, its VPN and the session, and asks for egress transaction
		// details of that session.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();
		document.getRpc().getShow().getClient().addNewDetail();

		if (flowId >= 0) {
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}

		// Client and endpoint indexes are sent together as the resume position whenever the client
		// index is set; the flow index is sent only when non-negative, matching the cookie parsing
		// below, which stores -1 when the cookie has no flow index.
		if (clientIdIndex >= 0) {
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);

			if (flowIdIndex >= 0) {
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
			}

		}
		// A positive count adds the count element and limits how many entries the reply holds; -1
		// leaves the reply unlimited.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		ClientType client = null;
		// The client is looked for at the top level first, then under the first primary, backup or
		// internal virtual-router entry. Only the first router group that is present is searched:
		// if the primary array has one entry with no clients, the backup and internal groups are
		// not checked and client stays null.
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

		// No client, or a client with no transacted session, is reported as a missing object
		// against the client DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, clientDn);
		}

		// Only the first transacted session in the reply is read.
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);

		// A session without a message spool or without flows to the client adds nothing to retList
		// and is not an error here.
		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsToClient()) {

			final MessageSpoolFlowType infoType = session.getMessageSpool();

			for (int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++) {

				final ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);

				final AttributeList attrList = new AttributeList();

				// Durable and session name fall back to NullAttributeValue when the reply omits
				// them, so every flow's list carries the same attribute ids.
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));

				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType, bindInfo.getType());
				attrList.add(AttributeId.adFlowName, bindInfo.getName());

				if (bindInfo.isSetDurable()) {
					attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo.getDurable()));
				} else {
					attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
				}

				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				} else {
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				}

				// Only getting RDN from nameBinding
				final DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				// The name binding builds the child DN from the session DN plus these attributes;
				// its first AVA is appended so the returned attributes include the RDN value.
				attrList.add(dn.getRDN().getAVA(0)); // Add RDN attribute
				retList.add(new ManagedObjectDetails(nb, dn, attrList));

			}

		}

		// Paging state goes back to the caller only by changing the filter passed in the request.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {

				try {

					// The more-cookie is itself an RPC document; its ff indexes are copied into
					// the filter so the next call resumes there. For example, a cookie with a
					// client id and an endpoint id but no ff flow id stores those two and sets the
					// flow index to -1.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);

					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);

					if (document.getRpc().getShow().getClient().isSetFfFlowId()) {

						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					} else {
						flowIdIndex = -1;
					}

					pageFilter.setFlowIdIndex(flowIdIndex);

				} catch (XmlException e) {
					// A cookie that does not parse ends the request with
					// ProcessingFailureException, leaving the filter's indexes as they were.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}

			} else {
				// All objects are fetched success or not. Clean the cookies
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);

				// Only a positive count is set to 0, which makes the next call return early; a
				// count of -1 stays as it is, so an unlimited request can be repeated.
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}

			}

		}
	}

	/**
	 * Returns one flow. The flow id comes from reversing the flow's own DN, the session is its
	 * parent, and the client is its grandparent. It sends the same show-client query as the
	 * summaries but always sets the flow id and never pages, then reports the first flow in the
	 * reply under the request DN. Unlike the summaries, a missing spool, missing flows-to-client
	 * or an empty flow list all throw NoSuchObjectInstanceException against the flow DN.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// get object for attribute id list given in request
		DistinguishedName dn = request.getManagedObjectInstance();
		long flowId = ((Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue()).longValue();
		DistinguishedName sessionDn = dn.getParent();

		String sessionName = (String) sessionDn.getRDNValue();

		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);

		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();

		String vpnName = (String) vpnDn.getRDNValue();

		// if no data, throw NoSuchObjectInstanceException

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();
		// Here the flow id is always set, narrowing the reply to the flow named by the DN.
		document.getRpc().getShow().getClient().setFlowId((int) flowId);

		document.getRpc().getShow().getClient().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		ClientType client = null;

		// Same search order as in getObjectSummaries, with the same limit that only the first
		// router group present is checked.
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

		if (client == null || client.sizeOfTransactedSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}

		ClientType.TransactedSession session = client.getTransactedSessionArray(0);

		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsToClient()) {

			final MessageSpoolFlowType infoType = session.getMessageSpool();

			if (infoType.getFlowsToClient().sizeOfFlowArray() == 0) {
				throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
			}

			// Only the first flow is taken; this relies on the flow-id filter in the query to make
			// it the requested one.
			final ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);

			attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));

			attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
			attrList.add(AttributeId.adFlowType, bindInfo.getType());
			attrList.add(AttributeId.adFlowName, bindInfo.getName());

			if (bindInfo.isSetDurable()) {
				attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo.getDurable()));
			} else {
				attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			}

			if (bindInfo.isSetSessionName()) {
				attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
			} else {
				attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
			}

			// The request DN is used as is, and no RDN attribute is appended, unlike in
			// getObjectSummaries.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));

		} else {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}

	}

}
