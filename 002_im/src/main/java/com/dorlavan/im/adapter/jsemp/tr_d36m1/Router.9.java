package com.dorlavan.im.adapter.jsemp.tr_d36m1;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Builds SEMP "show" requests for this schema version and maps the replies into management
 * objects. Paged listings pass the reply to a parser through sendAction, while summary queries
 * read the reply directly from sendGet.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
	/**
	 * Lists REST queue bindings. A paging filter, if present, supplies both the name patterns and
	 * the resume indexes, and the separate name attributes are then ignored.
	 */
	protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

		String vpnName = null;
		String restDeliveryPointName = null;
		String restQueueBindingName = null;
		RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String queueBindingIndex = null;
		// -1 means no limit. 0 returns an empty list without sending a request. A positive value
		// caps the number of entries returned.
		int count = -1;

		if (params != null) {
			// The filter takes precedence. The msgVpnName, restDeliveryPointName and name
			// attributes are read only when no filter is given.
			Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
			if (filterAttr != null) {
				pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
				vpnNameIndex = pageFilter.getVpnIndex();
				rdpNameIndex = pageFilter.getRdpNameIndex();
				queueBindingIndex = pageFilter.getQueueBindingIndex();
				count = pageFilter.getCount();
				vpnName = pageFilter.getVpnPattern();
				restDeliveryPointName = pageFilter.getRdpNamePattern();
				restQueueBindingName = pageFilter.getNamePattern();
			} else {
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if (vpnNameAttr != null) {
					vpnName = (String) vpnNameAttr.getAttrValue();
				}
				Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
				if (rdpNameAttr != null) {
					restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
				}
				Attribute nameAttr = params.get(AttributeId.name);
				if (nameAttr != null) {
					restQueueBindingName = (String) nameAttr.getAttrValue();
				}
			}
		}

		// test for shortcut cases
		if (count == 0) {
			return queueBindings;
		}

		// massage parameters
		if (vpnName == null || vpnName.length() == 0) {
			// A null or empty pattern becomes the wildcard so the request matches everything. The
			// RDP and binding names below follow the same rule.
			vpnName = "*";
		}

		if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
			restDeliveryPointName = "*";
		}

		if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
			restQueueBindingName = "*";
		}

		// create RPC call
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
		document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
		
		// The count element is added only for a positive limit. With the default of -1 the request
		// has no count element.
		if (count > 0) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		document.getRpc().getShow().getMessageVpn().addNewDetail();

		// pick up following parameters
		if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
				&& queueBindingIndex != null && queueBindingIndex.length() > 0) {
			// The request resumes after the previous page only when all three indexes are
			// non-empty. If any one is missing, the listing starts from the beginning.
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
		}

		// parameters done, send request - reply handled by parser
		RestQueueBindingSEMPParser parser = null;
		try {
			// The parser must exist before sending because it consumes the reply. Constructor
			// failures are rethrown as IMException so callers see a single exception type.
			parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

		// The parser holds the result only after sendAction has returned.
		return parser.getRestQueueBinding();
	}

	/**
	 * Reads the wide REST error log for all delivery points. The result is empty when the reply
	 * carries no rest element.
	 */
	protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
		document.getRpc().getShow().getLog().getRest().addNewErrors();
		document.getRpc().getShow().getLog().getRest().addNewWide();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
			for (int i = 0, num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest()
					.sizeOfEntryArray(); i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc()
						.getShow().getLog().getRest().getEntryArray(i);
				// The loop index is passed in, so each entry records its position in reply order.
				RestErrorResponseLogData attrs = new RestErrorResponseLogData(i);
				attrs.setLogTimestamp(entry.getTimestamp());
				attrs.setMsgVpnName(entry.getVpnName());
				attrs.setRestDeliveryPointName(entry.getRdpName());
				attrs.setRestConsumerName(entry.getRestConsumerName());
				attrs.setLocalAddress(entry.getLocalAddress());
				attrs.setRemoteAddress(entry.getRemoteAddress());
				attrs.setErrorResponse(entry.getRestErrorResponses());
				retList.add(attrs);
			}
		}

		return retList;
	}

	/**
	 * Returns router-wide REST totals, or null when the reply has no rest section or no totals
	 * block. Callers must handle null.
	 */
	protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn,
			AttributeList params) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		String vpnName = null;
		if (params != null) {
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null) {
				vpnName = (String) vpnNameAttr.getAttrValue();
			}
		}

		// The wildcard makes the totals cover every VPN that matches.
		if (vpnName == null || vpnName.length() < 1) {
			vpnName = "*";
		}
		
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName("*");
		// Only the totals block is read, so the per-RDP rows are limited to one.
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(1L);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
			return null;
		} else {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply()
					.getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

			if (rdps.isSetTotals()) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
				RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

				stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
				stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());

				stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
				stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());

				stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
				stats.setTotalRestConsumerOutgoingConnsConfigured(
						totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());

				stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
				stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());
				return stats;
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns outgoing-connection totals for REST consumers. It returns null when the reply lacks
	 * consumer info.
	 */
	protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		String vpnName = null;
		if (params != null) {
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null) {
				vpnName = (String) vpnNameAttr.getAttrValue();
			}
		}

		if (vpnName == null || vpnName.length() < 1) {
			vpnName = "*";
		}
		
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
		document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
		// Only the summary is used, so the per-consumer rows are limited to one.
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(1L);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
			return null;
		} else {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument
					.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

			if (consumerInfo != null) {
				RestConsumerSummaryStats stats = new RestConsumerSummaryStats();
				stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
				stats.setTotalRestConsumerOutgoingConnsConfigured(
						consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
				return stats;
			} else {
				return null;
			}
		}
	}

	/**
	 * Reuses the delivery-point summary request and copies only the queue-binding totals. A null
	 * result from it is passed through as null.
	 */
	private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn,
			AttributeList params) throws IMException {
		RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn,
				params);
		if (restDeliveryPointSummaryStats != null) {
			RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
			stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
			stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
			return stats;
		} else {
			return null;
		}
	}

	/**
	 * Lists VPN bridge statistics. A paging filter, if present, overrides the bridgeName,
	 * redundancyType and localMsgVpnName attributes.
	 */
	protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;

		String nameIndex = null;
		// -1 marks "no resume point". The following clause is sent only when this is zero or more.
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;

		if (params != null) {
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null) {
				pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null) {
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if (typeAttr != null) {
					type = (String) typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if (localVpnNameAttr != null) {
					vpnName = (String) localVpnNameAttr.getAttrValue();
				}
			}
		}

		// A count of 0 returns an empty list without a request, the same as for queue bindings.
		if (count == 0) {
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		// The bridge name pattern is always sent, and an empty value becomes the wildcard.
		if (bridgeName == null || bridgeName.length() == 0) {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}

		// A null type sends neither element, so both kinds of bridge are listed. "Backup", in any
		// case, selects backup, and every other value selects primary.
		if (type != null) {
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		// Unlike the bridge name, the VPN pattern is left out when empty rather than replaced by
		// the wildcard.
		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}

		// Resuming requires the bridge name, a non-negative service id and the type index. If any
		// is missing, the listing starts from the first bridge.
		if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
				&& typeIndex.length() > 0) {
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
			// The same rule as the type filter applies: only "Backup", ignoring case, selects
			// backup.
			if (typeIndex.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewFollowingBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewFollowingPrimary();
			}
		}

		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}

		document.getRpc().getShow().getBridge().addNewStats();

		// parameters done, send request - reply handled by parser
		MessageVPNBridgeStatsSEMPParser parser = null;
		try {
			parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");

		return parser.getVpnBridgeStats();

	}

	/**
	 * The VPN name comes from the name attribute, not msgVpnName. A missing or empty name requests
	 * all VPNs.
	 */
	protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		String vpnName = null;

		if (params != null) {
			Attribute nameAttr = params.get(AttributeId.name);
			if (nameAttr != null) {
				vpnName = (String) nameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn();
		if (vpnName == null || vpnName.length() == 0) {
			document.getRpc().getShow().getMessageVpn().setVpnName("*");
		} else {
			document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		document.getRpc().getShow().getMessageVpn().addNewStats();

		// parameters done, send request - reply handled by parser
		MessageVPNStatsSEMPParser parser = null;
		try {
			parser = new MessageVPNStatsSEMPParser(routerDn, this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

		return parser.getVpnStats();

	}

	// Builds the DN of a subordinate object from the given attribute list.
	public DistinguishedName generateDN(DistinguishedName parent, java.lang.Class<?> subordinateObjClass,
			AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	// Builds the DN of a subordinate object from a single attribute value.
	public DistinguishedName generateDN(DistinguishedName parent, java.lang.Class<?> subordinateObjClass,
			AttributeId attrId, java.lang.Object attrValue) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
