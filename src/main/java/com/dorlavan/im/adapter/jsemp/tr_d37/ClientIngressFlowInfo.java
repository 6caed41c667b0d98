/*
 * Exposes the ingress flows bound by one client as managed objects, read from the router with
 * show-client requests that ask for message-spool ingress data. getObjectSummaries lists the flows
 * of the client named by the request DN, either one flow picked by id or one page driven by a
 * ClientIngressFlowPagingFilter. After each reply it rewrites that filter's indexes and count so
 * that the next call continues the listing. getObject fetches a single flow, taking the flow id
 * from the request DN and the client and VPN from its parent DN. Both methods send through the
 * adapter passed to the constructor and use the first client found in the reply, whether at the
 * top level or under the first virtual router entry.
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

public class ClientIngressFlowInfo extends ClientFlowInfo
		implements
			com.dorlavan.im.objects.router.ClientIngressFlowInfo
{
	/**
	 * Shared metadata built once when the class loads; getMetadata returns it, and it is passed to
	 * nb.getDN when each flow's DN is built.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Starts from getBaseMetadata(), then adds the flow id attribute and the paging filter's
		// metadata, so both are part of this class's description.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.ingressFlowInfoId, 0));

		meta.add(ClientIngressFlowPagingFilter.getMeatadata());

		return meta;
	}

	public ClientIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// Here the request DN names the client, not a flow; the client name and its message VPN
		// come from reversing that DN through the client's own name binding.
		DistinguishedName clientDn = request.getManagedObjectInstance();

		NameBinding clientNB = IMManager.onlyInstance
				.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);

		String clientName = (String) clientDnAttrs.get(AttributeId.name)
				.getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// The values -1 and null mean "not set": flow id and client id index are only put into the
		// request when they are at least 0, and count only when it is above 0; -1 also keeps the
		// early return below from firing.
		long flowId = -1;
		ClientIngressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		String flowNameIndex = null;
		int count = -1;

		// A paging filter wins over a plain filter, so any adFlowId filter value is ignored while
		// paging; the instanceof test alone would already reject null.
		if (request.getFilter() != null
				&& request.getFilter() instanceof ClientIngressFlowPagingFilter)
		{
			pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			count = pageFilter.getCount();
		} else
		{
			Object flowIdAttrValue = getAttributeFromFilter(request,
					AttributeId.adFlowId);
			if (flowIdAttrValue != null)
			{
				flowId = (Long) flowIdAttrValue;
			}
		}

		// A count of 0 is what the end of this method leaves on a filter once no more data is
		// reported, so nothing is sent and retList is left as it was.
		if (count == 0)
		{
			return;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewIngress();
		if (flowId >= 0)
		{
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}
		// The page start key is the pair of client id index and flow name index, both taken from
		// the paging filter.
		if (clientIdIndex >= 0)
		{
			document.getRpc().getShow().getClient()
					.setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		}
		// A positive count caps the reply size: a filter count of 50 adds the count element and
		// sets 50 elements.
		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		ClientType client = null;
		// The client can come back at the top level or nested under primary, backup or internal
		// virtual router entries, and these are tried in that order. A later kind is only looked
		// at when the array of the earlier kind is empty, so a first primary entry with no client
		// leaves client null without checking backup or internal entries.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
				{
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0)
					{
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
					}
				} else
				{
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0)
						{
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
						}
					}
				}
			}
		}

		// With no client found anywhere in the reply, the lookup fails with the client DN in the
		// exception.
		if (client == null)
			throw (new NoSuchObjectInstanceException(
					"ClientIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
					clientDn));

		// A client without a message spool or without a flows-from-client section yields no
		// entries and no exception.
		if (client.isSetMessageSpool()
				&& client.getMessageSpool().isSetFlowsFromClient())
		{
			MessageSpoolFlowType infoType = client.getMessageSpool();
			for (int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++)
			{
				ClientBindInfo bindInfo = infoType.getFlowsFromClient()
						.getFlowArray(i);

				// The flow id is widened to Long and the bind time stored as the establish time;
				// NullAttributeValue stands in for a missing session name, so every entry carries
				// all three attributes.
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.adFlowId,
						Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime,
						bindInfo.getBindTime());
				if (bindInfo.isSetSessionName())
				{
					attrList.add(AttributeId.sessionName,
							bindInfo.getSessionName());
				} else
				{
					attrList.add(AttributeId.sessionName,
							NullAttributeValue.onlyInstance);
				}

				// The flow's DN is built under the client DN from these attributes and Meta; its
				// first RDN AVA is then appended so the list also holds the naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
						attrList, Meta);

				// Add the RDN value of the built DN
				attrList.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}

		// With a paging filter, a more-cookie in the reply is parsed as a request document, and
		// its client id and flow name indexes become the filter's start for the next call. Without
		// a cookie the indexes are cleared and a positive count drops to 0, so a filter with count
		// 50 makes the next call return at once.
		if (pageFilter != null)
		{
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				try
				{
					document = RpcDocument.Factory.parse(replyDocument
							.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient()
							.getFfIngressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient()
							.getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e)
				{
					// A cookie that is not a valid request document ends the call with
					// ProcessingFailureException, after this page's entries were already added to
					// retList.
					throw new ProcessingFailureException(
							"Cannot parse more cookies", e);
				}
			} else
			{
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				if (pageFilter.getCount() > 0)
				{
					pageFilter.setCount(0);
				}
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// Here the request DN names the flow itself; its id comes from its own attributes, and the
		// client name and VPN come from reversing the parent DN.
		DistinguishedName dn = request.getManagedObjectInstance();

		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId)
				.getAttrValue();

		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String clientName = (String) parentDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewIngress();
		// Unlike the listing, the flow id is always sent, narrowed to int.
		document.getRpc().getShow().getClient().setFlowId((int) flowId);

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		ClientType client = null;
		// Same lookup order as in getObjectSummaries: top level, then the first primary, backup or
		// internal virtual router entry.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray().length;
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray(0);
		} else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
				{
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0)
					{
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
					}
				} else
				{
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0)
						{
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
						}
					}
				}
			}
		}

		// A missing client, message spool or flows section falls through to the exception at the
		// end; an empty flow array throws here, both with the flow's DN.
		if (client != null && client.isSetMessageSpool()
				&& client.getMessageSpool().isSetFlowsFromClient())
		{
			MessageSpoolFlowType infoType = client.getMessageSpool();

			if (infoType.getFlowsFromClient().sizeOfFlowArray() == 0)
				throw (new NoSuchObjectInstanceException(
						"ClientIngressFlowInfo doesn't exist",
						com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
						dn));

			// Only the first returned flow is used. Its attributes are built as in the listing,
			// but the DN is the request's own, and no RDN AVA is appended.
			ClientBindInfo bindInfo = infoType.getFlowsFromClient()
					.getFlowArray(0);
			attrList.add(AttributeId.adFlowId,
					Long.valueOf(bindInfo.getFlowId()));
			attrList.add(AttributeId.adFlowEstablishTime,
					bindInfo.getBindTime());
			if (bindInfo.isSetSessionName())
			{
				attrList.add(AttributeId.sessionName,
						bindInfo.getSessionName());
			} else
			{
				attrList.add(AttributeId.sessionName,
						NullAttributeValue.onlyInstance);
			}

			retList.add(new ManagedObjectDetails(nb, dn, attrList));

			// Returning here skips the exception below, which is reached only when no flow data
			// came back.
			return;
		}
		throw (new NoSuchObjectInstanceException(
				"ClientIngressFlowInfo doesn't exist",
				com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
				dn));
	}
}
