/*
 * Reads the egress flows of one messaging client from a router over SEMP and turns each flow into
 * managed-object details. Both getObjectSummaries and getObject build the same show-client request
 * with message-spool and egress elements, send it through the protocol adapter, and look for the
 * client in the reply. They look first at the top level, then under the primary, backup or
 * internal virtual router. getObjectSummaries lists every flow under a client DN and can page with
 * a ClientEgressFlowPagingFilter, whose cursor it rewrites from the reply. getObject fetches one
 * flow named by its own DN.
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

import sempSchemaTrD37.ClientBindInfo;
import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.MessageSpoolFlowType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ClientEgressFlowInfo extends ClientFlowInfo implements com.dorlavan.im.objects.router.ClientEgressFlowInfo   {

	/**
	 * Built once at class load. getMetadata returns it, and getObjectSummaries passes it to
	 * nb.getDN when it forms each flow's DN.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		// The getBaseMetadata call resolves to the static method inherited from ClientFlowInfo, so
		// the set starts with adFlowId, adFlowEstablishTime and sessionName before the egress
		// attributes are added.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.egressFlowInfoId,         0));
		meta.add(newAttributeMetadata(AttributeId.adFlowType,               2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName,               2));
		meta.add(newAttributeMetadata(AttributeId.durable,                   2));
		// The paging filter's metadata joins the same set as the flow attributes.
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());
		return meta;
	}

	public ClientEgressFlowInfo (IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Here the request's managed object instance is the client DN, the parent of the flows, not a
	 * flow DN.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,  List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName clientDn = request.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		// Splits the client DN into its naming attributes: name holds the client name, and msgVpn
		// holds a VPN DN whose RDN value is the VPN name.
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// A value of -1 means "not given". flowId and the cursor indexes are only written into the
		// request when they are 0 or more, and count only when it is above 0.
		long flowId = -1;
		ClientEgressFlowPagingFilter pageFilter = null;

		long clientIdIndex = -1L;
		long endptIdIndex = -1L;
		long flowIdIndex = -1L;
		int count = -1;

		// A paging filter takes precedence; the adFlowId filter value is only read when no paging
		// filter is present, so a paged listing cannot also narrow to one flow.
		if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter) {
			pageFilter = (ClientEgressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			endptIdIndex = pageFilter.getEndptIdIndex();
			flowIdIndex = pageFilter.getFlowIdIndex();
			count = pageFilter.getCount();
		} else {
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			if (flowIdAttrValue != null) {
				flowId = (Long) flowIdAttrValue;
			}
		}

		// A count of 0 means an earlier call reached the last page and set the count to 0, so
		// nothing is sent and retList is left unchanged.
		if (count == 0) {
			return;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewEgress();
		if (flowId >= 0)
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		// The resume position from an earlier page: client id and endpoint id are sent together,
		// and the flow id only when the cookie carried one. For example, a cursor of client 5,
		// endpoint 12 and flow -1 sets only the first two.
		if (clientIdIndex >= 0) {
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			if(flowIdIndex >= 0) {
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
			}
		}
		// Only a positive count limits the reply size; without a paging filter count stays -1 and
		// no count element is added.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;

		// Only the first non-empty array is searched, and only its element 0 is used. If the
		// primary virtual router array has entries but its first entry has no clients, the backup
		// and internal arrays are not checked.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}else{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// A missing client is an error even in a paged listing, while a client that has no flows
		// yields an empty result.
		if (client == null)
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, clientDn);

		// Without a message spool or flows-to-client section the loop is skipped and no summaries
		// are added.
		if (client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsToClient()) {
			MessageSpoolFlowType infoType = client.getMessageSpool();
			for (int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++) {
				ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId,                 Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime,       bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType,                bindInfo.getType());
				attrList.add(AttributeId.adFlowName,                bindInfo.getName());
				// Durable and session name are optional in the reply. Absent values are stored as
				// the NullAttributeValue singleton so every flow carries the same attribute ids.
				if (bindInfo.isSetDurable())
					attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo
							.getDurable()));
				else
					attrList.add(AttributeId.durable, NullAttributeValue
							.onlyInstance);
				if (bindInfo.isSetSessionName())
					attrList.add(AttributeId.sessionName, bindInfo
							.getSessionName());
				else
					attrList.add(AttributeId.sessionName, NullAttributeValue
							.onlyInstance);
				// The flow DN is derived from the client DN plus these attributes according to
				// Meta. The RDN's first AVA is then appended so the summary also carries its
				// naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		// Rewrites the caller's filter in place so the next call resumes where this reply stopped.
		if (pageFilter != null) {
			// The more-cookie is parsed as an RPC document, and its ff values become the next
			// cursor. The flow index falls back to -1 when the cookie has no flow id, so the next
			// request sends only client and endpoint.
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					if(document.getRpc().getShow().getClient().isSetFfFlowId()) {
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					} else {
						flowIdIndex = -1;
					}
					pageFilter.setFlowIdIndex(flowIdIndex);
				} catch (XmlException e) {
					// A cookie that is not a valid RPC document ends the call with a processing
					// failure, after this page's summaries were already added to retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// No cookie means this was the last page: the cursor is cleared, and a positive
				// count drops to 0 so the next call returns early at the count check.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
	}

	/**
	 * The request DN names one flow. The flow id comes from that DN's own attributes and the
	 * client and VPN names from its parent DN, and the request asks for that flow id only.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();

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
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewEgress();
		document.getRpc().getShow().getClient().setFlowId((int)flowId);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;

		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}else{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// A missing client, message spool or flows-to-client section means the flow does not
		// exist.
		if (client == null || !client.isSetMessageSpool() || !client.getMessageSpool().isSetFlowsToClient())
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);

		MessageSpoolFlowType infoType = client.getMessageSpool();
		if( infoType.getFlowsToClient().sizeOfFlowArray()==0)
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);

		// With the flow id set in the request, the first returned flow is taken as the requested
		// one.
		ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);

		attrList.add(AttributeId.adFlowId,                 Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime,       bindInfo.getBindTime());
		attrList.add(AttributeId.adFlowType,                bindInfo.getType());
		attrList.add(AttributeId.adFlowName,                bindInfo.getName());
		if (bindInfo.isSetDurable())
			attrList.add(AttributeId.durable, Boolean.valueOf(bindInfo
					.getDurable()));
		else
			attrList.add(AttributeId.durable, NullAttributeValue
					.onlyInstance);
		if (bindInfo.isSetSessionName())
			attrList.add(AttributeId.sessionName, bindInfo
					.getSessionName());
		else
			attrList.add(AttributeId.sessionName, NullAttributeValue
					.onlyInstance);
		// Unlike the listing, the request DN is reused as is and no RDN value is appended to the
		// attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
