/*
 * Answers get requests for the egress flows attached to one transacted session of a client. It
 * builds a SEMP show-client RPC, sends it through the protocol adapter and turns each flow in the
 * reply into an attribute list. getObjectSummaries lists every flow under a session DN, optionally
 * one page at a time through a ClientEgressFlowPagingFilter whose indices it reads before the
 * request and rewrites from the reply afterwards. getObject fetches a single flow named by its
 * flow id. Both walk up the DN, from flow to session to client, and take the VPN from the client's
 * DN attributes.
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

public class ClientTransactedSessionEgressFlowInfo extends 
			ClientTransactedSessionFlowInfo implements com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo {

	/**
	 * Built once when the class loads and returned by getMetadata for every instance;
	 * getObjectSummaries also passes it to nb.getDN when building each flow's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Extends the base flow attributes with flow type, flow name and durable, and adds the paging
	 * filter's metadata.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata (getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.tSessionEgressFlowInfoId, 0));
		meta.add(newAttributeMetadata(AttributeId.adFlowType, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
		meta.add(newAttributeMetadata(AttributeId.durable, 2));
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());
		return meta;
	}
	
	public ClientTransactedSessionEgressFlowInfo (IM_SEMPProtocolAdapter protocolAdapter) {
		super (protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		//Build up the session attributes
		DistinguishedName sessionDn = request.getManagedObjectInstance();
		// The request DN names the session itself, and its RDN value is the session name sent in
		// the RPC.
		String sessionName = (String)sessionDn.getRDNValue();
		
		//Build up the client attributes
		DistinguishedName clientDn = (sessionDn.getParent());
		// The client's attributes come from reversing its DN with the name binding registered for
		// that DN, not with the flow binding nb.
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		// Check for paging filter
		long flowId = -1;
		// A value of -1 means not set: a paging index of -1 is never sent, and a count of -1 adds
		// no element limit.
		ClientEgressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		long endptIdIndex = -1;
		long flowIdIndex = -1;
		int count = -1;
		// Paging and the flow-id filter are exclusive: with a paging filter, any adFlowId filter
		// value is not consulted.
		if ((request.getFilter() != null) && (request.getFilter() instanceof ClientEgressFlowPagingFilter)) {
			pageFilter = (ClientEgressFlowPagingFilter)request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			endptIdIndex = pageFilter.getEndptIdIndex();
			flowIdIndex = pageFilter.getFlowIdIndex();
			count = pageFilter.getCount();
		} else {
			//Build up the flow attributes
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			// A null value means no flow id was requested, so flowId stays -1 and all flows of the
			// session are asked for.
			if (flowIdAttrValue != null) {
				flowId = ((Long)flowIdAttrValue).longValue();
			}
		}
		// If count is 0, don't bother running the command.
		if (count == 0) {
			// A count of 0 is what this method writes into the filter after the last page, so a
			// caller reusing the filter gets no further results and no RPC is sent.
			return;
		}
		
		// The addNewRpc chain must run first, since every later line reaches the client element
		// through getRpc().getShow().getClient().
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();
		document.getRpc().getShow().getClient().addNewDetail();
		if (flowId >= 0) {
			// The flow id is narrowed to int, so an id beyond the int range would wrap.
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		}
		// A resume point is sent only when a client index is set; the endpoint index goes along as
		// it stands, and the flow index only when it is set, matching a cookie that may omit it.
		if (clientIdIndex >= 0) {
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			if (flowIdIndex >= 0) {
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
			}
		}
		// For example, a count of 50 adds the count element and caps the reply at 50 flows.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		// The reply document is cast to RpcReplyDocument below and searched for the client record.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int num;
		ClientType client = null;
		// The client record may sit at the top level or under the primary, backup or internal
		// virtual router, checked in that order. Only the first client of the first non-empty
		// router list is used. A non-empty primary list with no clients leaves client null without
		// looking at backup.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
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
		// No client, or a client with no transacted session, is reported against the client DN.
		if ((client == null) || (client.sizeOfTransactedSessionArray() == 0)) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, clientDn);
		}

		// Only the first transacted session is read, since the RPC named exactly one session.
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);

		// only list flows when flows to client are attached to this transacted session
		if ( session.isSetMessageSpool() &&
				session.getMessageSpool().isSetFlowsToClient() ) {
			MessageSpoolFlowType infoType = session.getMessageSpool();	
			// Durable and sessionName get NullAttributeValue when absent, so every listed flow
			// carries the same attribute set.
			for(int i = 0 ; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++){
				ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType, bindInfo.getType());
				attrList.add(AttributeId.adFlowName, bindInfo.getName());
				if (bindInfo.isSetDurable()) {
					attrList.add(AttributeId.durable, bindInfo.getDurable());
				} else {
					attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
				}
				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				} else {
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				}
				// The flow's DN is derived from the session DN plus these attributes, and the
				// first AVA of its RDN is appended so the naming attribute is in the list too.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add (dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// set up page cookie if necessary
		if (pageFilter != null) {
			// The more-cookie holds a follow-up RPC; parsing it yields the indices where the next
			// page starts, and they are stored in the caller's filter for the next request.
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
					pageFilter.setEndptIdIndex(endptIdIndex);
					if (document.getRpc().getShow().getClient().isSetFfFlowId()) {
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					} else {
						// A cookie without a flow index resets it to -1, so the next request
						// leaves it out.
						flowIdIndex = -1;
					}
					pageFilter.setFlowIdIndex(flowIdIndex);
				} catch (XmlException e) {
					// A cookie that does not parse as an RPC document fails the whole request.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// No cookie means this was the last page: the indices are cleared, and a positive
				// count drops to 0 so the next call returns early without an RPC.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		//Build up the flow attributes
		DistinguishedName dn = request.getManagedObjectInstance();
		// The flow id comes from reversing the flow's own DN with nb; the unboxing assumes the
		// attribute holds a Long.
		long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
		
		//Build up the session attributes
		DistinguishedName sessionDn = (dn.getParent());
		// The flow DN's parent is the session, whose RDN value is the session name.
		String sessionName = (String)sessionDn.getRDNValue();
		
		//Build up the client attributes
		DistinguishedName clientDn = (sessionDn.getParent());
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);
		
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewEgress();
		// The flow id is always set here, so the reply should hold only the requested flow.
		document.getRpc().getShow().getClient().setFlowId((int)flowId);
		document.getRpc().getShow().getClient().addNewDetail();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int num;
		ClientType client = null;
		// The same lookup order as in getObjectSummaries: top level, then primary, backup and
		// internal virtual router.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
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
		// Unlike the listing, the error here names the flow DN, not the client DN.
		if ((client == null) || (client.sizeOfTransactedSessionArray() == 0)) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);
		}

		ClientType.TransactedSession session = client.getTransactedSessionArray(0);

		// Where the listing returns nothing, a session without a message spool or flows to the
		// client means the requested flow does not exist.
		if ( (!session.isSetMessageSpool()) ||
				(!session.getMessageSpool().isSetFlowsToClient()) ) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);	
		}
		
		MessageSpoolFlowType infoType = session.getMessageSpool();	

		if (infoType.getFlowsToClient().sizeOfFlowArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionEgressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, dn);	
		}
		
		// Only the first flow in the reply is read, relying on the flow-id filter in the request.
		ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);
		attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
		attrList.add(AttributeId.adFlowType, bindInfo.getType());
		attrList.add(AttributeId.adFlowName, bindInfo.getName());
		if (bindInfo.isSetDurable()) {
			attrList.add(AttributeId.durable, bindInfo.getDurable());
		} else {
			attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
		}
		if (bindInfo.isSetSessionName()) {
			attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
		} else {
			attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
		}
		
		// The request DN is reused as it stands, so, unlike the listing, no DN is rebuilt and no
		// RDN attribute is appended.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
