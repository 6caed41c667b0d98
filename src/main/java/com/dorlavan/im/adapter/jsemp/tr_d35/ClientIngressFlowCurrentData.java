/*
 * Answers management get requests for one client's per-flow ingress statistics. It builds a SEMP
 * show-client RPC limited to ingress message-spool stats, sends it through the protocol adapter
 * and maps each ingress flow record into a ManagedObjectDetails entry. getObjectSummaries lists
 * the flows under a client DN, either one flow id or one page driven by a
 * ClientIngressFlowPagingFilter, whose resume position it rewrites from the reply's more-cookie.
 * getObject reads a single flow by its DN and fills the full attribute set. Both take the client
 * element from the top level or from the first virtual-router entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.ClientType;
import sempSchemaTrD35.IngressFlowStats;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Shares adFlowId and adWindowSize with the egress variant through the base class; everything else
 * in its metadata is ingress-specific.
 */
public class ClientIngressFlowCurrentData extends ClientFlowCurrentData
		implements
		com.dorlavan.im.objects.router.ClientIngressFlowCurrentData {

	/**
	 * Hides the parent's static Meta. getMetadata and the getDN call in getObjectSummaries both
	 * read this one.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		// getBaseMetadata returns a new list on each call, so the additions below stay out of the
		// parent's Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				ClientFlowCurrentData.getBaseMetadata());

		// The ingress stats identifier is registered with 0 as its second argument; every other
		// attribute here uses 2.
		meta.add(newAttributeMetadata(AttributeId.ingressFlowStatsId,
				0));
		meta.add(newAttributeMetadata(AttributeId.adPublisherId,
				2));
		meta.add(newAttributeMetadata(AttributeId.adFlowName,
				2));
		meta.add(newAttributeMetadata(AttributeId.adOoOMsgsReceived,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDupMsgsReceived,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDiskUsageExceeded,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adLocalMaxDiskUsageExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adLocalMsgCountExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible,
				2));
		meta.add(newAttributeMetadata(AttributeId.adGuaranteedMsgs,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced,
				2));

		// The paging filter's attribute metadata is appended last, after all statistics
		// attributes.
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());

		return meta;
	}

	public ClientIngressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns this class's Meta, not the parent's, so the full ingress attribute list applies to
	 * these objects.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Lists the ingress flows of the client named by the request DN and appends one entry per flow
	 * to retList. Paging here resumes by client index and flow name, rather than by endpoint and
	 * flow index as in the egress variant. Throws NoSuchObjectInstanceException when the reply
	 * carries no client element, and ProcessingFailureException when a more-cookie cannot be
	 * parsed.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Get client name and vpn name
		DistinguishedName clientDn = request
				.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		// Reversing the client DN through its own binding gives the name attribute and the msgVpn
		// attribute, which is a DN whose RDN value is the VPN name.
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);

		String clientName = (String) clientDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// -1 and null stand for not supplied; the optional request fields below are set only when
		// these guards allow it.
		long flowId = -1;
		ClientIngressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		String flowNameIndex = null;
		int count = -1;
		// With a paging filter, no flow id is read from the request, so a page request is never
		// also narrowed to one flow.
		if ((request.getFilter() != null)
				&& (request.getFilter() instanceof ClientIngressFlowPagingFilter)) {
			pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			count = pageFilter.getCount();
		} else {
			// Without a paging filter, an adFlowId in the filter narrows the request to that flow;
			// the value must be a Long, and it is unboxed here.
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			if (flowIdAttrValue != null) {
				flowId = (Long) flowIdAttrValue;
			}
		}
		// Count 0 is what this method writes into the filter after the last page. A repeat call
		// with the exhausted filter therefore returns an empty result without sending a request.
		if (count == 0) {
			return;
		}

		// The request names the client and VPN and asks only for ingress message-spool stats.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);

		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();
		if (flowId >= 0) {
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}
		// This is the resume position from the previous reply. The client index is the guard, and
		// the flow name is sent with it exactly as stored in the filter.
		if (clientIdIndex >= 0) {
			document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		}
		// A positive count adds the count element and the page size; the default -1 leaves both
		// out.
		if (count > 0) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		// Send request
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);

		// Process response.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		ClientType client = null;

		// The client element is taken from the top-level list, or else from the first primary,
		// backup or internal virtual-router entry, in that order. Only the first non-empty
		// virtual-router array is examined, and only its first client is used.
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
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
						}
					}
				}
			}
		}

		// No client element means the client itself was not found, so the exception carries the
		// client DN.
		if (client == null) {
			throw new NoSuchObjectInstanceException(
					"ClientIngressFlowCurrentData doesn't exist",
					com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class,
					clientDn);
		}

		// Missing spool stats or a missing ingress stats element yield no entries, yet the paging
		// filter is still updated below.
		if (client.isSetMessageSpoolStats()) {
			ClientType.MessageSpoolStats statsType = client
					.getMessageSpoolStats();
			if (statsType.isSetIngressFlowStats()) {
				for (int i = 0; i < statsType.getIngressFlowStats()
						.sizeOfIngressFlowStatArray(); i++) {
					IngressFlowStats flowStats = statsType
							.getIngressFlowStats().getIngressFlowStatArray(i);

					// A summary entry carries a subset of what getObject returns. Publisher id,
					// the guaranteed-message count, the sequencing counters and several discard
					// counters are not read here.
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.adFlowId,
							Long.valueOf(flowStats.getFlowId()));

					// Optional reply elements become NullAttributeValue.onlyInstance, so each
					// entry still has every attribute id this loop writes.
					if (flowStats.isSetFlowName()) {
						attrList.add(AttributeId.adFlowName,
								flowStats.getFlowName());
					} else {
						attrList.add(AttributeId.adFlowName,
								NullAttributeValue.onlyInstance);
					}
					attrList.add(AttributeId.adOoOMsgsReceived,
							flowStats.getOutOfOrderMessagesReceived());
					if (flowStats.isSetDuplicateMessagesReceived()) {
						attrList.add(AttributeId.adDupMsgsReceived,
								flowStats.getDuplicateMessagesReceived());
					} else {
						attrList.add(AttributeId.adDupMsgsReceived,
								NullAttributeValue.onlyInstance);
					}
					// As in getObject, spool-to-disk-fail feeds adDiskUsageExceeded and
					// spool-over-quota feeds adLocalMaxDiskUsageExceeded.
					attrList.add(AttributeId.adDiskUsageExceeded,
							flowStats.getSpoolToDiskFail());
					attrList.add(AttributeId.adLocalMaxDiskUsageExceeded,
							flowStats.getSpoolOverQuota());
					attrList.add(AttributeId.adLocalMsgCountExceeded,
							flowStats.getLocalMessageCountExceeded());
					if (flowStats.isSetSmfTtlExceeded()) {
						attrList.add(AttributeId.adDscrdSmfTtlExceeded,
								flowStats.getSmfTtlExceeded());
					} else {
						attrList.add(AttributeId.adDscrdSmfTtlExceeded,
								NullAttributeValue.onlyInstance);
					}
					attrList.add(AttributeId.adLastMsgIdSent,
							flowStats.getLastMessageIdSent());
					attrList.add(AttributeId.adWindowSize,
								flowStats.getWindowSize());
					if (flowStats.isSetNotCompatibleWithForwardingMode()) {
						attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,
								flowStats.getNotCompatibleWithForwardingMode());
					} else {
						attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,
								NullAttributeValue.onlyInstance);
					}
					if (flowStats.isSetLowPriorityMsgCongestionDiscard()) {
						attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
								flowStats.getLowPriorityMsgCongestionDiscard());
					} else {
						attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
								NullAttributeValue.onlyInstance);
					}
					if (flowStats.isSetSpoolFileLimitExceeded()) {
						attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded,
								flowStats.getSpoolFileLimitExceeded());
					} else {
						attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded,
								NullAttributeValue.onlyInstance);
					}
					if (flowStats.isSetReplicationIsStandbyDiscard()) {
						attrList.add(AttributeId.adDscrdReplicationIsStandby,
								flowStats.getReplicationIsStandbyDiscard());
					} else {
						attrList.add(AttributeId.adDscrdReplicationIsStandby,
								NullAttributeValue.onlyInstance);
					}
					if (flowStats.isSetSyncReplicationIneligibleDiscard()) {
						attrList.add(AttributeId.adDscrdSyncReplicationIneligible,
								flowStats.getSyncReplicationIneligibleDiscard());
					} else {
						attrList.add(AttributeId.adDscrdSyncReplicationIneligible,
								NullAttributeValue.onlyInstance);
					}

					// The flow's DN is derived from the client DN and the attributes just
					// collected, using this class's Meta.
					DistinguishedName dn = nb.getDN(
							request.getManagedObjectInstance(), attrList, Meta);
					// The first attribute-value pair of the new RDN is added, so the naming value
					// is also returned among the attributes.
					attrList.add(dn.getRDN().getAVA(0));

					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}

		// Paging bookkeeping runs only with a paging filter, and only after this page's entries
		// have been appended.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The more-cookie text parses as an RPC document whose ff fields hold the
					// position for the next request; both values are copied into the filter.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
					// If the cookie cannot be parsed the call fails, though retList already holds
					// this page's entries.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// Without a more-cookie the last page has been returned, so the position is
				// cleared and a positive count becomes 0, which stops the next call at the count
				// check. Example: with count 20, the call whose reply lacks a cookie sets count to
				// 0, and the call after it returns at once. A filter whose count is -1 keeps it
				// and, with the position cleared, would start over from the first flow.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Reads one ingress flow addressed by its own DN and appends a single entry with the full
	 * attribute set. Throws NoSuchObjectInstanceException when the client, its spool stats, the
	 * ingress stats element or the flow record is missing.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Get flow id, client name and vpn name
		DistinguishedName dn = request
				.getManagedObjectInstance();

		// The flow id is this DN's naming attribute and must be a Long.
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();

		// The parent DN names the client; its binding gives the client and VPN names.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);

		String clientName = (String) parentDnAttrs.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();

		// This is the same ingress RPC as the listing, always narrowed to this flow id, with no
		// paging fields or count.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);

		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().setFlowId((int) flowId);

		// Send request
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);

		// Process response.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		ClientType client = null;

		// Uses the same client search order as getObjectSummaries.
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
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getPrimaryVirtualRouterArray(0)
							.getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getBackupVirtualRouterArray(0)
							.getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getBackupVirtualRouterArray(0)
								.getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow()
							.getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow()
								.getClient().getInternalVirtualRouterArray(0)
								.getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc()
									.getShow().getClient()
									.getInternalVirtualRouterArray(0)
									.getClientArray(0);
						}
					}
				}
			}
		}

		// A missing client and missing spool stats both fall through to the exception at the end.
		if ((client != null) && client.isSetMessageSpoolStats()) {
			ClientType.MessageSpoolStats statsType = client
					.getMessageSpoolStats();
			// An absent ingress stats element and an empty record list both mean no flow with this
			// id exists.
			if (!statsType.isSetIngressFlowStats()
					|| statsType.getIngressFlowStats().sizeOfIngressFlowStatArray() == 0) {
				throw new NoSuchObjectInstanceException(
						"ClientIngressFlowCurrentData doesn't exist",
						com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class,
						dn);
			}
			// Only the first record is read, since the request named a single flow id.
			IngressFlowStats flowStats = statsType.getIngressFlowStats()
					.getIngressFlowStatArray(0);

			// Fixed counters are added directly. Each optional one is added with either its value
			// or NullAttributeValue.onlyInstance, so the attribute set is the same for every flow.
			attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));

			if (flowStats.isSetPublisherId()) {
				// The publisher id is boxed as a Long, like the flow id.
				attrList.add(AttributeId.adPublisherId, Long.valueOf(flowStats.getPublisherId()));
			} else {
				attrList.add(AttributeId.adPublisherId,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetFlowName()) {
				attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
			} else {
				attrList.add(AttributeId.adFlowName,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSpoolingNotReady()) {
				attrList.add(AttributeId.adDscrdSpoolNotReady,
						flowStats.getSpoolingNotReady());
			} else {
				attrList.add(AttributeId.adDscrdSpoolNotReady,
						NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.adOoOMsgsReceived,
					flowStats.getOutOfOrderMessagesReceived());
			if (flowStats.isSetDuplicateMessagesReceived()) {
				attrList.add(AttributeId.adDupMsgsReceived,
						flowStats.getDuplicateMessagesReceived());
			} else {
				attrList.add(AttributeId.adDupMsgsReceived,
						NullAttributeValue.onlyInstance);
			}

			if (flowStats.isSetNoEligibleDestinations()) {
				attrList.add(AttributeId.adDscrdNoDest,
						flowStats.getNoEligibleDestinations());
			} else {
				attrList.add(AttributeId.adDscrdNoDest,
						NullAttributeValue.onlyInstance);
			}

			// The reply's spool-over-quota counter is stored under adLocalMaxDiskUsageExceeded.
			attrList.add(AttributeId.adLocalMaxDiskUsageExceeded,
					flowStats.getSpoolOverQuota());

			if (flowStats.isSetQendptOverQuota()) {
				attrList.add(AttributeId.adDscrdSubscriberOverQuota,
						flowStats.getQendptOverQuota());
			} else {
				attrList.add(AttributeId.adDscrdSubscriberOverQuota,
						NullAttributeValue.onlyInstance);
			}

			attrList.add(AttributeId.adLocalMsgCountExceeded,
					flowStats.getLocalMessageCountExceeded());
			if (flowStats.isSetMaxMsgSizeExceeded()) {
				attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,
						flowStats.getMaxMsgSizeExceeded());
			} else {
				attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetRemoteRouterSpoolingNotSupported()) {
				attrList.add(AttributeId.adDscrdRemSpoolNotSupported,
						flowStats.getRemoteRouterSpoolingNotSupported());
			} else {
				attrList.add(AttributeId.adDscrdRemSpoolNotSupported,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSpoolToAdbFail()) {
				attrList.add(AttributeId.adDscrdSpoolToAdbFail,
						flowStats.getSpoolToAdbFail());
			} else {
				attrList.add(AttributeId.adDscrdSpoolToAdbFail,
						NullAttributeValue.onlyInstance);
			}
			// The reply's spool-to-disk-fail counter is stored under adDiskUsageExceeded, as in
			// the listing.
			attrList.add(AttributeId.adDiskUsageExceeded,
					flowStats.getSpoolToDiskFail());

			if (flowStats.isSetErroredMessage()) {
				attrList.add(AttributeId.adDscrdErrMsgs, flowStats.getErroredMessage());
			} else {
				attrList.add(AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetQueueNotFound()) {
				attrList.add(AttributeId.adDscrdQueueNotFound, flowStats.getQueueNotFound());
			} else {
				attrList.add(AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSpoolShutdown()) {
				attrList.add(AttributeId.adDscrdSpoolShutdown, flowStats.getSpoolShutdown());
			} else {
				attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetUserProfileDenyGuaranteed()) {
				attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, flowStats.getUserProfileDenyGuaranteed());
			} else {
				attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetNoLocalDelivery()) {
				attrList.add(AttributeId.adDscrdNoLocalDelivery, flowStats.getNoLocalDelivery());
			} else {
				attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSmfTtlExceeded()) {
				attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
			} else {
				attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetPublishAclDenied()) {
				attrList.add(AttributeId.adDscrdPublishAclDenied, flowStats.getPublishAclDenied());
			} else {
				attrList.add(AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetDestinationGroupError()) {
				attrList.add(AttributeId.adDscrdDestGrpError, flowStats.getDestinationGroupError());
			} else {
				attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetLowPriorityMsgCongestionDiscard()) {
				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
						flowStats.getLowPriorityMsgCongestionDiscard());
			} else {
				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSpoolFileLimitExceeded()) {
				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded,
						flowStats.getSpoolFileLimitExceeded());
			} else {
				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetReplicationIsStandbyDiscard()) {
				attrList.add(AttributeId.adDscrdReplicationIsStandby,
						flowStats.getReplicationIsStandbyDiscard());
			} else {
				attrList.add(AttributeId.adDscrdReplicationIsStandby,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSyncReplicationIneligibleDiscard()) {
				attrList.add(AttributeId.adDscrdSyncReplicationIneligible,
						flowStats.getSyncReplicationIneligibleDiscard());
			} else {
				attrList.add(AttributeId.adDscrdSyncReplicationIneligible,
						NullAttributeValue.onlyInstance);
			}

			// The last message id and window size are read without an isSet check, unlike the
			// optional counters around them.
			attrList.add(AttributeId.adLastMsgIdSent,
					flowStats.getLastMessageIdSent());
			attrList.add(AttributeId.adWindowSize,
				flowStats.getWindowSize());
			if (flowStats.isSetGuaranteedMessages()) {
				attrList.add(AttributeId.adGuaranteedMsgs, flowStats.getGuaranteedMessages());
			} else {
				attrList.add(AttributeId.adGuaranteedMsgs, NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetNotCompatibleWithForwardingMode()) {
				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,
						flowStats.getNotCompatibleWithForwardingMode());
			} else {
				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSequencedTopicMatches()) {
				attrList.add(AttributeId.adSequencedTopicsMatches,
						flowStats.getSequencedTopicMatches());
			} else {
				attrList.add(AttributeId.adSequencedTopicsMatches,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSeqNumAlreadyAssigned()) {
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned,
						flowStats.getSeqNumAlreadyAssigned());
			} else {
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSeqNumRollover()) {
				attrList.add(AttributeId.adSeqNumberRollover,
						flowStats.getSeqNumRollover());
			} else {
				attrList.add(AttributeId.adSeqNumberRollover,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetSeqNumMessagesDiscarded()) {
				attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,
						flowStats.getSeqNumMessagesDiscarded());
			} else {
				attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,
						NullAttributeValue.onlyInstance);
			}
			if (flowStats.isSetTransactedMessagesNotSequenced()) {
				attrList.add(AttributeId.adTransactedMsgsNotSequenced,
						flowStats.getTransactedMessagesNotSequenced());
			} else {
				attrList.add(AttributeId.adTransactedMsgsNotSequenced,
						NullAttributeValue.onlyInstance);
			}

			// The request's DN is used unchanged; no DN is derived and no RDN attribute is added
			// here, unlike the listing.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else {
			// Reached when no client element was found or the client has no spool stats.
			throw new NoSuchObjectInstanceException(
					"ClientIngressFlowCurrentData doesn't exist",
					com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class,
					dn);
		}
	}
}
