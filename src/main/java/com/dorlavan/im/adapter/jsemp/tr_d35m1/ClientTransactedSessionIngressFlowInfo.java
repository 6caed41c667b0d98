/*
 * Fetches the ingress flows of one client transacted session from the router over SEMP and turns
 * each flow into managed-object details. Both get methods build the same show-client request, send
 * it through the inherited m_protocolAdapter, find the client in the reply under any of four
 * groupings, and read the flows of its first transacted session. getObjectSummaries lists the
 * flows under a session DN. It can narrow them to one flow id, or page them with a
 * ClientIngressFlowPagingFilter whose resume position and count it rewrites after each call.
 * getObject returns the single flow named by a flow DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.ClientBindInfo;
import sempSchemaTrD35m1.ClientType;
import sempSchemaTrD35m1.MessageSpoolFlowType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 *  Implements the JSEMP (TR-D35M1) specific transactions for the collection of
 *  {@link com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo} objects.
 */
public class ClientTransactedSessionIngressFlowInfo extends ClientTransactedSessionFlowInfo
	  implements com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo {
	/**
	 *  Meta data about this object class.  This object exists under the ClientTransactedSession
	 *  object.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
  
	/**
	 *  Initialize the meta data for this object class.  This is called only once when the class
	 *  is initially loaded into the JVM.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta;

		// Starts from the parent class's base metadata, so attributes shared with other transacted
		// session flow objects stay defined there and only the ingress ones are added here.
		meta = new ManagedObjectMetadata(getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.tSessionIngressFlowInfoId, 0));
		// Registers the paging filter metadata, which lets a get request carry a
		// ClientIngressFlowPagingFilter.
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());

		// The returned metadata is held in the static Meta field and shared by every instance.
		return meta;
	}

	/**
	 *  Creates a new instance of this class.
	 *
	 *  @param protocolAdapter to be used by the object to communicate with JSEMP
	 */
	public ClientTransactedSessionIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter goes to the superclass, and both get methods below send their requests
		// through the inherited m_protocolAdapter.
		super(protocolAdapter);
	}

//////////////////////////////////////////////////////////////////////////////////
//
//       Overridden methods
//
//////////////////////////////////////////////////////////////////////////////////

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		// Every instance returns the same static metadata, built once when the class is loaded.
		return Meta;
	}

	/**
	 * Get information for object instance making up this collection object.
	 *
	 * @param request identifies the object instance
	 * @param nb corresponding with managed object
	 * @param retList List to be updated with managed object(s) and its attribute/attribute values.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException {
		// The request names the transacted session, which is the parent of the flows. Its parent
		// in turn is the client, whose DN attributes supply the client name and the message VPN.
		DistinguishedName sessionDn = request.getManagedObjectInstance();
		// The session DN's RDN value is the transacted session name, which is sent later as the
		// session name of the request.
		String sessionName = (String)sessionDn.getRDNValue();
		
		// The session's parent DN is the client, whose naming attributes give the client name and
		// the VPN name.
		DistinguishedName clientDn = sessionDn.getParent();
		// The client's name binding comes from the single IMManager instance and is needed to turn
		// the client DN back into its naming attributes.
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
		// The client's msgVpn naming attribute is itself a DN, and its RDN value is the VPN name
		// sent in the request.
		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// The request carries either a paging filter or a filter on the flow id
		long flowId = -1;
		// Each of these starts at a value meaning not set, either -1 or null. Each is tested
		// before its element is added to the request.
		ClientIngressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		String flowNameIndex = null;
		int count = -1;
		
		// Only a ClientIngressFlowPagingFilter turns on paging. Any other filter type, or no
		// filter at all, goes to the flow id branch.
		if (request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter) {
			pageFilter = (ClientIngressFlowPagingFilter)request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			// The filter's count is copied as is. A count of 0 returns early, and a negative count
			// sends no count element.
			count = pageFilter.getCount();
		} else {
			// Without a paging filter, the flow id is looked up among the filter's attributes. A
			// null result leaves flowId at -1.
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			if (flowIdAttrValue != null) {
				// A flow id taken from an attribute filter is used only when no paging filter is
				// present.
				flowId = (Long)flowIdAttrValue;
			}
		}

		// After the final page, a paging filter that asked for a positive count is left with count
		// 0. Returning before any SEMP request is sent is what lets the caller's paging loop stop.
		if (count == 0) {
			// A count of zero means there is nothing more to fetch
			return;
		}
		
		// Each call builds a fresh RPC document. addNewRpc, addNewShow and addNewClient must run
		// first, because every later line reaches the client element through
		// getRpc().getShow().getClient().
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().addNewDetail();
		// With no flow id filter, every ingress flow of the session is requested.
		if (flowId >= 0) {
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		}
		// A resume position exists only after an earlier page returned a more-cookie, so the first
		// call always starts from the beginning.
		if (clientIdIndex >= 0) {
			// The client id index alone decides whether a resume position is sent. The flow name
			// index is sent with it whatever its value.
			document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		}
		// Only a positive count limits the number of returned elements. For example, a count of 50
		// sends a count element with 50 as the element limit.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		
		// If sending throws, the method exits before the paging filter is touched, so the filter
		// keeps the position left by the previous page.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		// The reply is expected to be an RpcReplyDocument from the same schema as the request.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		
		// The reply may hold the client directly or under the primary, backup or internal virtual
		// router. Only the first of these groups that is non-empty is searched, and only its first
		// client is used. A primary group with no clients therefore leaves the client null, even
		// if the backup group has clients.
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
		
		// A missing client or transacted session is reported against the client DN, not the
		// session DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, clientDn);
		}

		// Only the first transacted session is read, because the request names exactly one
		// session.
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		// A session with no message spool or no flows from the client gives an empty result here,
		// whereas getObject throws in the same case.
		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsFromClient()) {
			MessageSpoolFlowType infoType = session.getMessageSpool();
			
			// The flow count is read again from the reply on every pass. Each flow becomes one
			// entry in retList, in the order the reply lists the flows.
			for (int i=0; i<infoType.getFlowsFromClient().sizeOfFlowArray(); i++) {
				// Each ClientBindInfo is one flow from the client, listed under the session's
				// message spool.
				ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
				AttributeList attrList = new AttributeList();

				// The flow id is boxed as a Long, the same type getObject casts adFlowId to when
				// it reads a flow DN.
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				// The bind time is stored as the establish time exactly as the reply gives it.
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				if (bindInfo.isSetSessionName()) {
					attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
				} else {
					// An unset session name becomes NullAttributeValue, so every entry carries the
					// same three reply attributes.
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				}

				// The flow DN is built under the session DN from the flow id in attrList. The
				// naming AVA is then added so that the attribute list also holds the RDN value.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

				attrList.add(dn.getRDN().getAVA(0));

				// Entries are appended, and whatever retList held before the call is kept.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// The more-cookie is itself an rpc document. Its resume client id and flow name are
		// written back into the caller's filter for the next call.
		if (pageFilter != null) {
			// Only a paging filter receives the next position. With a flow id filter or no filter,
			// any more-cookie in the reply is ignored.
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The request document is no longer needed after sending, so the variable is
					// reused for the parsed cookie.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
					// For example, a cookie holding client id 12 and flow name q1 leaves the
					// filter at 12 and q1. Because 12 is not negative, the next call sends both as
					// its resume position.
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
					// A cookie that cannot be parsed ends paging with a
					// ProcessingFailureException. Any entries already added to retList stay there.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// Last chunk received; reset the paging position and mark the end
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				// Count is zeroed only when a positive count was asked for. With count -1 the
				// filter is left reset to the start.
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Get details for a specific object instance.
	 *
	 * @param request identifies the single object instance
	 * @param nb corresponding with managed object
	 * @param retList List to be updated with managed object and its attribute/attribute values.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Here the request DN names the flow itself, one level below the session DN that
		// getObjectSummaries receives.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The flow's name binding, passed in as nb, turns the DN back into its naming attributes,
		// and these include the flow id.
		AttributeList dnAttrs = nb.reverseDN(dn);
		// The flow id comes from the requested DN. It is sent as an int, so only ids within int
		// range select the intended flow.
		long flowId = (Long)dnAttrs.get(AttributeId.adFlowId).getAttrValue();
		
		// The DN chain runs flow, then session, then client. The client's DN attributes supply the
		// client and VPN names.
		DistinguishedName sessionDn = dn.getParent();
		String sessionName = (String)sessionDn.getRDNValue();
		
		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		// The VPN name is the RDN value of the client's msgVpn DN, as in getObjectSummaries.
		String vpnName = (String)vpnDn.getRDNValue();
		
		// attrList is filled only after every existence check below has passed.
		AttributeList attrList = new AttributeList();
		
		// The request matches the one in getObjectSummaries, except that the flow id is always set
		// and no resume position or count is sent.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
		document.getRpc().getShow().getClient().setFsSessionName(sessionName);
		document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().setFlowId((int)flowId);
		document.getRpc().getShow().getClient().addNewDetail();
		// There is no paging here, so any more-cookie in the reply is never read.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		ClientType client = null;
		
		// The client is located in the reply the same way as in getObjectSummaries.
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
		
		// Each missing level, whether client, session, message spool, flows or an empty flow list,
		// is reported as a missing flow against the requested DN.
		if (client == null || client.sizeOfTransactedSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
		}

		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		if (!session.isSetMessageSpool() || !session.getMessageSpool().isSetFlowsFromClient()) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
		}

		MessageSpoolFlowType infoType = session.getMessageSpool();
		
		if (infoType.getFlowsFromClient().sizeOfFlowArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientTransactedSessionIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, dn);
		}

		// Only the first flow is read. This relies on the flow id in the request to narrow the
		// reply to the requested flow.
		ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);
		
		// These are the same three attributes that getObjectSummaries builds for each flow, but no
		// naming AVA is added here.
		attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
		if (bindInfo.isSetSessionName()) {
			attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
		} else {
			// An unset session name becomes NullAttributeValue, as in getObjectSummaries.
			attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
		}
		
		// The requested DN is returned as given rather than being rebuilt from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
