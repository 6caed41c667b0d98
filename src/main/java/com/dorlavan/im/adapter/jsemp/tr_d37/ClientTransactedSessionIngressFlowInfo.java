/*
 * Answers get requests for the ingress flows of one transacted session of a client by building a
 * SEMP show-client RPC, sending it through the protocol adapter and turning each returned flow
 * into a ManagedObjectDetails. The session name comes from the request DN, and the client name and
 * VPN come from the name binding of the session's parent DN. getObjectSummaries lists the flows,
 * either narrowed to one flow id or paged with a ClientIngressFlowPagingFilter whose resume
 * indexes it rewrites from the reply's more-cookie. getObject fetches one flow addressed by its
 * own DN. Both methods look for the client in the reply at top level first, and otherwise under
 * the first of the primary, backup or internal virtual router sections that is present.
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

import sempSchemaTrD37.ClientBindInfo;
import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.MessageSpoolFlowType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * ClientTransactedSessionIngressFlowInfo Protocol-specific Java Class.
 * <P>
 */

public class ClientTransactedSessionIngressFlowInfo extends ClientTransactedSessionFlowInfo
		implements
		com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo {
	/**
	 * Shared by every instance and built once when the class loads; getMetadata returns it, and
	 * getObjectSummaries passes it to the name binding when building each flow DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from a copy of the parent's base metadata, then adds this class's id attribute and
	 * the paging filter's metadata so that a ClientIngressFlowPagingFilter can be accepted on
	 * requests.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.tSessionIngressFlowInfoId, 0));

		meta.add(ClientIngressFlowPagingFilter.getMeatadata());

		return meta;
	}

	public ClientTransactedSessionIngressFlowInfo(
			IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Transacted Session Name
		DistinguishedName sessionDn = request.getManagedObjectInstance();
		// For summaries, the request DN is the session itself, so its RDN value is the session
		// name.
		String sessionName = (String) sessionDn.getRDNValue();
		// Client Name and VPN
		DistinguishedName clientDn = sessionDn.getParent();
		// The client DN's own name binding turns it back into attributes, from which the client
		// name and the msgVpn reference are read.
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String) clientDnAttrs.get(AttributeId.name)
				.getAttrValue();
		// The msgVpn attribute holds a DN, and the VPN name is that DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		// Check filter
		long flowId = -1, clientIdIndex = -1;
		// In flowId, clientIdIndex and count, -1 means not given; each is applied below only when
		// it is >= 0 or > 0.
		ClientIngressFlowPagingFilter pageFilter = null;
		String flowNameIndex = null;
		int count = -1;
		// A paging filter takes precedence, and an adFlowId from the filter is looked up only when
		// there is no paging filter, so a request cannot both page and pick a single flow.
		if (request.getFilter() != null
				&& request.getFilter() instanceof ClientIngressFlowPagingFilter) {
			pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			count = pageFilter.getCount();
		} else {
			Object flowIdAttrValue = getAttributeFromFilter(request,
					AttributeId.adFlowId);
			if (flowIdAttrValue != null)
				flowId = (Long) flowIdAttrValue;
		}

		// Nothing more requested
		if (count == 0)
			return;
		// Do prep query
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A count of 0 has already returned without sending anything; this happens after the last
		// page, when the filter's count was set to 0 below.
		SEMPProtocolResponse response = null;
		// The first call creates the rpc/show/client chain, and every later line reaches that same
		// client element through the getters, so this call must come first.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().addNewDetail();
		// Only set when no paging filter was given and the filter supplied adFlowId; the long id
		// is narrowed to int for the request field.
		if (flowId >= 0) {// Query one flow
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}
		// The client id and flow name from the previous page's cookie are sent together as the
		// point to resume from; a fresh filter with an index of -1 starts from the beginning.
		if (clientIdIndex >= 0) {// Client paging index
			document.getRpc().getShow().getClient()
					.setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		}
		// Adds a page limit of count elements; with no filter, count stays -1 and the reply has no
		// limit.
		if (count > 0) {// Number of elements
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		// Response
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		// The reply is expected to be an RpcReplyDocument; the cast fails for any other document
		// type.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		// Analyze response
		ClientType client = null;
		// Example: if the top-level client array is empty and a primary virtual router section
		// exists, its first client is used; if that section has no clients, the backup and
		// internal sections are not checked and client stays null.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getPrimaryVirtualRouterArray(0)
						.getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
					}
				}
			}
		}
		// Only the first client and its first transacted session are used; if either is missing,
		// the exception names the client DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0)
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,
					clientDn);
		ClientType.TransactedSession session = client
				.getTransactedSessionArray(0);
		// A session without a message spool or without flows from the client yields an empty
		// result rather than an error.
		if (session.isSetMessageSpool()
				&& session.getMessageSpool().isSetFlowsFromClient()) {
			MessageSpoolFlowType infoType = session.getMessageSpool();
			// Each flow becomes one summary holding its id, bind time and session name, with
			// NullAttributeValue when the session name is absent.
			for (int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++) {
				ClientBindInfo bindInfo = infoType.getFlowsFromClient()
						.getFlowArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime,
						bindInfo.getBindTime());
				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName,
							bindInfo.getSessionName());
				} else {
					attrList.add(AttributeId.sessionName,
							NullAttributeValue.onlyInstance);
				}
				// The flow DN is derived from the session DN plus these attributes, and its first
				// RDN AVA is added so that the summary also carries its naming attribute.
				DistinguishedName dn = nb.getDN(
						request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		// The caller's filter is updated in place so that the next call resumes where this page
		// ended: the more-cookie is parsed as an RpcDocument, and its client id and flow name
		// become the new indexes.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument
							.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient()
							.getFfIngressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient()
							.getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
					// A cookie that is not valid RPC XML fails the whole request instead of
					// returning a partial page.
					throw new ProcessingFailureException(
							"Cannot parse more cookies", e);
				}
			} else {
				// With no cookie the last page has been read, so the indexes are cleared; a
				// positive count becomes 0 so that a repeat call returns at once.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
	}

	/**
	 * Fetches one flow: the flow id comes from the request DN, the session from its parent and the
	 * client from the grandparent, and the query matches the summary query but always sets the
	 * flow id and never sets paging or a count.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Flow ID
		DistinguishedName dn = request.getManagedObjectInstance();
		// The adFlowId value is cast to Long and unboxed, so it must be present in the DN.
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId)
				.getAttrValue();
		// Transacted Session Name
		DistinguishedName sessionDn = dn.getParent();
		String sessionName = (String) sessionDn.getRDNValue();
		// Client Name and VPN
		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding parentNB = IMManager.onlyInstance
				.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);
		String clientName = (String) parentDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn)
				.getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		// Attribute list
		AttributeList attrList = new AttributeList();
		// Do prep query
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewIngress();
		// The flow id is narrowed to int here, as in getObjectSummaries.
		document.getRpc().getShow().getClient().setFlowId((int) flowId);
		document.getRpc().getShow().getClient().addNewDetail();
		// Response
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		// Analyze response
		ClientType client = null;
		// Same search for the client as in getObjectSummaries, with the same rule that only the
		// first present virtual router section is checked.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getPrimaryVirtualRouterArray(0)
						.getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
					}
				}
			}
		}
		// Here the exception names the requested flow DN, not the client DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0)
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,
					dn);
		ClientType.TransactedSession session = client
				.getTransactedSessionArray(0);
		if (session.isSetMessageSpool()
				&& session.getMessageSpool().isSetFlowsFromClient()) {
			MessageSpoolFlowType infoType = session.getMessageSpool();
			// Only the first flow in the reply is read, which is expected to be the one selected
			// by flowId; an empty flow list, like a missing spool or missing flows, raises
			// NoSuchObjectInstanceException.
			if (infoType.getFlowsFromClient().sizeOfFlowArray() != 0) {
				ClientBindInfo bindInfo = infoType.getFlowsFromClient()
						.getFlowArray(0);
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime,
						bindInfo.getBindTime());
				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName,
							bindInfo.getSessionName());
				} else {
					attrList.add(AttributeId.sessionName,
							NullAttributeValue.onlyInstance);
				}
				// The result uses the request DN as given, and no RDN AVA is added, unlike in the
				// summaries.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			} else
				throw new NoSuchObjectInstanceException(
						"ClientTransactedSessionIngressFlowInfo doesn't exist",
						com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,
						dn);
		} else
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,
					dn);
	}
}
