package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Reads REST delivery point, queue binding, consumer, bridge and message VPN statistics
 * and logs from the router, and builds the DNs of subordinate objects.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Lists REST queue bindings. A paging filter in params takes precedence: when one is present,
     * the msgVpnName, restDeliveryPointName and name attributes are ignored. With no params, every
     * binding in every VPN is requested.
     */
    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

        String vpnName = null, restDeliveryPointName = null, restQueueBindingName = null;

        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        // -1 means no limit, so no count element is sent. Zero returns early, and any positive
        // value caps the reply size.
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null) {
                // Using paging filter
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();

                // Following index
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

        // If count = 0, we don't request for the queue binding
        if (count == 0) {
            // A count of zero yields an empty list without sending any request to the router.
            return queueBindings;
        }

        // if user didn't specify vpn name or it was blank, then we query all the vpn
        if (vpnName == null || vpnName.length() == 0) {
            // "*" matches every VPN. The same wildcard stands in below for the RDP and binding
            // names, so an empty string never reaches the request.
            vpnName = "*";
        }

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }

        if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
            restQueueBindingName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();

        // add new rdp node
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);

        // add new rest queue binding node
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);

        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        // set the details section
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // set the start index if provided
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            // Only reached when all three following indices are non-empty. A partial index is
            // dropped and the listing starts from the first match.
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }

        RestQueueBindingSEMPParser parser = null;
        try {
            // Any failure building the parser surfaces as IMException with the original exception
            // kept as its cause.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        // The parser is attached to the request, and its collected list is read only after
        // sendAction returns.
        return parser.getRestQueueBinding();
    }

    /**
     * Returns every REST error response log entry. Neither routerDn nor params narrows the
     * request. The result is an empty list, never null, when the reply has no rest section.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();
        RestErrorResponseLogData attrs = null;

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog()
                        .getRest().getEntryArray(i);
                // Each entry is numbered by its position in the reply, starting at 0.
                attrs = new RestErrorResponseLogData(i);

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
     * Returns only the router-wide totals, or null when the reply has no rest section or no
     * totals. An empty VPN name becomes "*", so the totals cover every VPN.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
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
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // Only the totals are read below, so a single delivery point row is all the request asks
        // for.
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc()
                .getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();
            // Each total is read with longValue(), so once Totals is set every total field is
            // expected in the reply.
            stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
            stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());
            stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
            stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());
            stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            stats.setTotalRestConsumerOutgoingConnsConfigured(totals.getTotalRestConsumerOutgoingConnectionsConfigured()
                    .longValue());
            stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
            stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());

            return stats;
        } else {
            return null;
        }

    }

    /**
     * Returns the outgoing connection totals for REST consumers, or null when the reply has no
     * rest section or no consumer info. An empty VPN name becomes "*".
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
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
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // Only the consumer totals are read below, so a single consumer row is requested.
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();
            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo
                    .getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        } else {
            return null;
        }

    }

    /**
     * Derives the queue binding summary stats from the REST delivery point summary stats.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {
        // Issues the full delivery point summary request and keeps only the two queue binding
        // totals. A null result from that request is passed straight through.
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);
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
     * Lists message VPN bridges with their stats. A paging filter takes precedence over the
     * bridgeName, redundancyType and localMsgVpnName attributes. A count of zero returns an empty
     * list without sending a request.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null, type = null, vpnName = null;

        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null; // following bridge name
        // -1 means no following index. A following index is only sent when this is 0 or more and
        // both the name and type indices are non-empty.
        long localServiceId = -1; // following local service id
        String typeIndex = null; // following type of the bridge : primary or
        // backup
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                // Using paging filter
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();

                // Following index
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

        // If count = 0, we don't request for the vpn bridge
        if (count == 0) {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        // set the bridge name
        if (bridgeName != null && bridgeName.length() != 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        } else {
            // An empty or absent name queries all bridges.
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }

        // When type is null, neither a backup nor a primary element is added to the request. Any
        // non-null value other than "Backup", compared without case, is sent as primary.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                // Any type other than backup is queried as primary
                document.getRpc().getShow().getBridge().addNewPrimary();
            }

        }

        // Unlike the bridge name, an empty VPN pattern is left out of the request rather than
        // replaced with "*".
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // set the start index if provided
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
                && typeIndex.length() > 0) {
            // Only reached when the name, type and local service id indices are all usable. A
            // partial index is dropped and the listing starts from the first bridge.
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                // Any type other than backup is queried as primary
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        // set the number that we want to receive
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        document.getRpc().getShow().getBridge().addNewStats();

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
     * Lists per-VPN stats. The VPN name comes from the name attribute, not msgVpnName, and an
     * empty or absent name queries all VPNs. No paging or count is applied.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        String vpnName = null;
        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();

        if (vpnName != null && vpnName.length() != 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        } else {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException {
        // Builds the DN of a subordinate object from the attributes in attrList. Throws
        // MissingAttributeValueException when a value the DN needs is absent.
        return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId,
            Object attrValue) throws MissingAttributeValueException {
        // Same as the list form, but the DN is built from a single attribute id and value.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
