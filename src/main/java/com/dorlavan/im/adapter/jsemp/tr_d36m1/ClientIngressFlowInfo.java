/*
 * Reads a client's ingress flows from the router by building SEMP show-client RPC documents,
 * sending them through the protocol adapter and turning each returned flow into a
 * ManagedObjectDetails holding its flow id, establish time and session name. getObjectSummaries
 * lists the flows under a client DN, either filtered to one flow id or fetched a page at a time
 * through a ClientIngressFlowPagingFilter whose indexes and count it rewrites from the reply so
 * the caller can ask for the next page. getObject fetches one flow named by its own DN by querying
 * the parent client with that flow's id. Both locate the client in the reply the same way,
 * checking the top-level client array and then the first primary, backup or internal virtual
 * router entry.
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

import sempSchemaTrD36m1.ClientBindInfo;
import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.MessageSpoolFlowType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientIngressFlowInfo extends ClientFlowInfo implements
		com.dorlavan.im.objects.router.ClientIngressFlowInfo {
	/**
	 * Built once when the class loads: the inherited base metadata plus the ingressFlowInfoId
	 * attribute and the paging filter's metadata; getMetadata returns it, and getObjectSummaries
	 * hands it to nb.getDN when naming each flow.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.ingressFlowInfoId, 0));
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());
		return meta;
	}
	
	public ClientIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.tr_d36m1.ClientFlowInfo#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The request's instance DN names the client, not a flow, so reversing its name binding
		// yields the client name and the VPN attribute, which is itself a DN whose RDN value is
		// the VPN name.
		DistinguishedName clientDn = request.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// -1 and null mark values as not supplied; count stays -1 unless a paging filter gives
		// one, and -1 skips both the early return and the page-size element.
		long flowId = -1;
		ClientIngressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		String flowNameIndex = null;
		int count = -1;
		// A paging filter and a flow-id filter are used exclusively: when the filter is a
		// ClientIngressFlowPagingFilter, any adFlowId filter attribute is never read.
		if (request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter) {
			pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			count = pageFilter.getCount();
		} else {
			Object flowIdAttrValue = getAttributeFromFilter(request,  AttributeId.adFlowId);
			if (flowIdAttrValue != null) {
				flowId = (Long) flowIdAttrValue;
			}
		}
		// A count of 0 is what the paging branch at the end writes once the last page has been
		// read, so a repeat call with that filter sends no request and leaves retList unchanged.
		if (count == 0) {
			return; // trivial case
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient()
				.setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewIngress();
		// Only a flow id of 0 or more from the request filter narrows the query to one flow; the
		// -1 default leaves every flow of the client in the reply.
		if (flowId >= 0)
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		// A non-negative client id index is the resume point taken from the previous reply's
		// cookie, and the flow name index is always sent alongside it.
		if (clientIdIndex >= 0) { // paging ds index provided.
			document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		} 
		// Only a positive count adds the count element and the page size; for example count 25
		// asks the router for at most 25 flows.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		} 
		

		response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// The client may appear directly under show/client or nested in the first entry of a
		// virtual router array; the checks run primary, then backup, then internal, and only the
		// first non-empty array found is used.
		ClientType client = null;
		int num_clients = replyDocument.getRpcReply().getRpc().getShow()
				.getClient().getClientArray().length;
		if (num_clients > 0) {
			// An individual client query must be being performed
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			// A list of clients must be being queried
			num_clients = replyDocument.getRpcReply().getRpc().getShow()
					.getClient().getPrimaryVirtualRouterArray().length;
			if (num_clients > 0) {
				num_clients = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getPrimaryVirtualRouterArray(0)
						.getClientArray().length;
				if (num_clients > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else {
				num_clients = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getBackupVirtualRouterArray().length;
				if (num_clients > 0) {
					num_clients = replyDocument.getRpcReply().getRpc()
							.getShow().getClient()
							.getBackupVirtualRouterArray(0).getClientArray().length;
					if (num_clients > 0) {
						client = replyDocument.getRpcReply().getRpc()
								.getShow().getClient()
								.getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num_clients = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num_clients > 0) {
						num_clients = replyDocument.getRpcReply().getRpc()
								.getShow().getClient()
								.getInternalVirtualRouterArray(0).getClientArray().length;
						if (num_clients > 0) {
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}
		// Reached when no branch above found a client entry, so the client DN itself is reported
		// as the missing instance.
		if (client == null) {
			// the client itself does not exist, so its flow objects cannot exist either
			throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, clientDn);			
		}
		
		// A client with no message-spool or flows section yields no summaries without error,
		// though the paging filter is still updated below.
		if  (client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsFromClient()){
			
			MessageSpoolFlowType infoType = client.getMessageSpool();
			for(int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++) {
				ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				// A missing session name is stored as NullAttributeValue so every flow carries all
				// three attributes.
				if (bindInfo.isSetSessionName())
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				else
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);

				// The flow DN is derived from the client DN plus the flow's attributes; its first
				// RDN value is then appended so the naming attribute is also in the returned list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		} 

		// If there is a paging filter then get the last cookie info for the next round of paging.
		if (pageFilter != null) {
			// The more-cookie wraps an RPC document whose client element carries the start
			// position of the next page; copying its two indexes into the filter lets the caller's
			// next call resume there through the index branch above.
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
					// A cookie that fails to parse aborts the call even though retList already
					// holds this page's flows.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// No more objects left, so disable the filter
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.tr_d36m1.ClientFlowInfo#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The flow id comes from the flow's own DN, and its parent DN names the client, whose name
		// and VPN are read the same way getObjectSummaries reads them.
		DistinguishedName dn = request.getManagedObjectInstance();
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();

		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();

		// Get the object's latest values from the router and return them
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
				.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewIngress();
		// The flow id is always set here, so the reply is expected to hold just the requested
		// flow, and only the first flow entry is read below.
		document.getRpc().getShow().getClient().setFlowId((int)flowId);
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		ClientType client = null;
		int num_clients = replyDocument.getRpcReply().getRpc().getShow()
				.getClient().getClientArray().length;
		if (num_clients > 0) {
			// An individual client query must be being performed
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else {
			// A list of clients must be being queried
			num_clients = replyDocument.getRpcReply().getRpc().getShow()
					.getClient().getPrimaryVirtualRouterArray().length;
			if (num_clients > 0) {
				num_clients = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getPrimaryVirtualRouterArray(0)
						.getClientArray().length;
				if (num_clients > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else {
				num_clients = replyDocument.getRpcReply().getRpc().getShow()
						.getClient().getBackupVirtualRouterArray().length;
				if (num_clients > 0) {
					num_clients = replyDocument.getRpcReply().getRpc()
							.getShow().getClient()
							.getBackupVirtualRouterArray(0).getClientArray().length;
					if (num_clients > 0) {
						client = replyDocument.getRpcReply().getRpc()
								.getShow().getClient()
								.getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num_clients = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num_clients > 0) {
						num_clients = replyDocument.getRpcReply().getRpc()
								.getShow().getClient()
								.getInternalVirtualRouterArray(0).getClientArray().length;
						if (num_clients > 0) {
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		// A missing client, missing message-spool or missing flows section all mean the flow is
		// reported absent, using the flow DN rather than the client DN.
		if (client == null || !client.isSetMessageSpool() || !client.getMessageSpool().isSetFlowsFromClient()) {
			throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, dn);			
		}
		MessageSpoolFlowType infoType = client.getMessageSpool();
		// A flows section with no entries means the requested flow id was not found for this
		// client.
		if (infoType.getFlowsFromClient().sizeOfFlowArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, dn);			
		}
		ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);
		attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
		if (bindInfo.isSetSessionName())
			attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
		else
			attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);

		// Unlike getObjectSummaries, the requested DN is returned as given instead of being
		// rebuilt, and its RDN value is not added to attrList.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
