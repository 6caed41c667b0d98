package com.dorlavan.im.adapter.jsemp.tr_d35m1;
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
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Router adapter for this SEMP schema. Each getter builds a "show" RPC document, sends it through
 * m_protocolAdapter and turns the reply into management objects or summary stats.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();
        String vpnName = null;
        String restDeliveryPointName = null;
        String restQueueBindingName = null;
        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        // -1 means no page size was given, so no count element is sent. 0 is handled below and any
        // positive value limits the number of elements.
        int count = -1;

        // A paging filter in params takes precedence. When it is present, the separate msgVpnName,
        // restDeliveryPointName and name attributes are ignored, even if they are also set.
        if (params != null) {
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

        // A page of zero elements is answered with an empty list and no request is sent.
        if (count == 0) {
            return queueBindings;
        }

        /*
         * Set up the filter
         */
        if (vpnName == null || vpnName.length() == 0) {
            // get all vpn
            vpnName = "*";
        }

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            // get all REST Delivery Points
            restDeliveryPointName = "*";
        }

        if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
            // get all queueBindings
            restQueueBindingName = "*";
        }

        // A new request document is built on each call. The getRpc().getShow().getMessageVpn()
        // chains below rely on the elements created on the next line, so that line must come
        // first.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();

        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        // Only a positive count adds the count element. The default of -1, or any other negative
        // value, leaves the listing unbounded.
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // The paging cursor is added only when all three indexes are non-empty. A partial cursor
        // is dropped, so the listing starts again from the first binding rather than failing.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }

        RestQueueBindingSEMPParser parser = null;
        try {
            // The parser gets the same page filter, which may be null. Any failure while
            // constructing it is rethrown as IMException with the original cause.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser travels with the request, so the bindings are read from it only after
        // sendAction returns.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");
        return parser.getRestQueueBinding();
    }

    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {

        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        //Build SEMP query
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The query asks for the errors log in wide form across all delivery points. It has no
        // filter, paging or count, so every entry the router returns is collected.
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        //Send request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        //Process reply
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // With no rest element in the reply the list comes back empty, not null.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);

                // The loop index is the entry's position in the reply, starting at 0. It is passed
                // in so each log record keeps its place in the order.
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

    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        // A missing or empty VPN name becomes "*" so the totals span all VPNs.
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);

        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // Only the totals block of the reply is read, so the listing itself is held to one
        // element.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Returns null when the reply has no rest element. A reply without totals also yields null
        // below.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            //Populate the local summary stats

            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

            stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
            stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());

            stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
            stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());

            stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            stats.setTotalRestConsumerOutgoingConnsConfigured(totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());

            stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
            stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());

            return stats;
        }

        return null;
    }

    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
        // Only the consumer summary block is read, so the listing is held to one element.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Returns null when the reply lacks the consumer info element or its summary.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

        if (consumerInfo != null) {
            //Populate the local summary stats
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        }

        return null;
    }

    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // This issues a full delivery point summary query. The two queue binding totals are copied
        // from it, and a null result there gives null here.
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);

        if (restDeliveryPointSummaryStats != null) {
            /*
             * Populated from the values of the summary
             * REST Delivery Point stats.
             */
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
            return stats;
        }

        return null;
    }

    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        // fields for paging
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 marks the local service id as unset. The cursor check below requires a value of 0 or
        // more.
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        //Calculate value of each field that is being used to build the filter.
        //If attribute list contains the VpnBridgePageFilter attribute, get the values
        // from it and assume it has been populated properly
        if (params != null) {
            // As with queue bindings, a paging filter in params is taken as fully populated and
            // overrides the separate bridgeName, redundancyType and localMsgVpnName attributes.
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
                //Individual attributes; not packaged into vpnBridgePageFilter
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

        //If number of object requested will be 0, then return empty list
        if (count == 0) {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        // add the parameters.
        if (bridgeName != null && bridgeName.length() != 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        } else {
            // get all bridges
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }

        // The type is matched to "Backup" without regard to case. Any other non-null value selects
        // primary, and null adds neither element, so both kinds are listed.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }

        // if the msgVpnName is set we add it to the query.
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // fields for paging
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            // The cursor's type follows the same rule: only "Backup", ignoring case, selects
            // backup and everything else selects primary.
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

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");
        return parser.getVpnBridgeStats();
    }

    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        String vpnName = null;

        if (params != null) {
            // Here the generic name attribute holds the VPN name. There is no paging, so all
            // matching VPNs come back in one reply.
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();

        // add the parameters.
        if (vpnName != null && vpnName.length() != 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        } else {
            // get all vpns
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

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        // Delegates to createDN with the full attribute list.
        return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        // Delegates to createDN for a single attribute id and value.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
