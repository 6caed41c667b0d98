package com.dorlavan.im.adapter.jsemp.tr_d36;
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
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Router implementation for this adapter. Each query method builds a SEMP show RPC, sends it
 * through m_protocolAdapter, and either reads the reply directly or lets a SEMP parser collect the
 * results.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * A paging filter, when present, takes precedence and the separate msgVpnName,
     * restDeliveryPointName and name parameters are ignored. With a null params list, every
     * pattern becomes "*" and no count is sent.
     */
    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();
        String vpnName = null;
        String restDeliveryPointName = null;
        String restQueueBindingName = null;

        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        // -1 means no limit was requested, so no count element is added to the query.
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null) {
                // If we have a filter, then have all the information to perform the query
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                queueBindingIndex = pageFilter.getQueueBindingIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restQueueBindingName = pageFilter.getNamePattern();
            } else {
                // If we don't have a filter and we get any of the parameters, then these act as filters.
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) restQueueBindingName = (String) nameAttr.getAttrValue();
            }
        }

        // A page size of 0 returns an empty list without sending any request to the router.
        if (count == 0) return queueBindings;

        // Null or empty patterns become "*" so that level of the query matches everything.
        if (vpnName == null || vpnName.length() == 0) vpnName = "*";
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) restDeliveryPointName = "*";
        if (restQueueBindingName == null || restQueueBindingName.length() == 0) restQueueBindingName = "*";

        // Build the query document matching the filters
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding(); //queueBinding
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName); //queueBindingNamePattern
        // Only a positive count limits the reply. For example, 25 sends NumElements 25, while -1
        // sends no count at all.
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail(); //detail

        // The page query applies only when all three index values are non-empty. If any one is
        // missing, the whole cursor is dropped and the query starts from the beginning instead of
        // resuming partway.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            // We have a paging filter so we change the query to be a page query
            document.getRpc().getShow().getMessageVpn().addNewFollowing(); // following
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex); //followingQName
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex); //followingRdpName
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex); //followingVpnName
        }

        RestQueueBindingSEMPParser parser = null;
        // Run the query
        try {
            // pageFilter is null when separate parameters were used. Any failure building the
            // parser is rethrown as IMException with the original exception kept as the cause.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is filled while sendAction runs, so results can only be read after this call
        // returns.
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");
        return parser.getRestQueueBinding();    
    }    

    /**
     * Reads the REST error log in wide form. The result is empty when the reply has no rest
     * element.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {
        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i =0; i < num; i++ ) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);
                // Each entry is numbered by its position in the reply, starting at 0.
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
     * Only the totals block is read, so the query asks for a single element. Returns null when the
     * reply has no rest element or no totals. An empty msgVpnName means all VPNs.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
        }

        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // A count of 1 keeps the per-RDP listing small, because only the totals are read.
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) return null;

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        // Reaching this point with no totals block also returns null, the same as a missing rest
        // element.
        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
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

    /**
     * Same query shape as the RDP summary, but for REST consumers. Only the two
     * outgoing-connection counts are copied. Returns null when the reply has no consumer info.
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
        }

        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // A count of 1 is enough because only the summary consumer info is read.
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) return null;

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        }

        return null;
    }    

    /**
     * Reuses the RDP summary query instead of sending its own request, so it takes the same VPN
     * parameter and returns null in the same cases.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);

        if (restDeliveryPointSummaryStats != null) {
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();

            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
            return stats;
        }

        return null;
    }

    /**
     * A vpnBridgePageFilter, when present, takes precedence over the bridgeName, redundancyType
     * and localMsgVpnName parameters. A count of 0 returns an empty list without querying.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;

        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        // -1 marks that no cursor was given. 0 is a valid service id, because the page check below
        // accepts any value of 0 or more.
        long localServiceId = -1;
        String typeIndex = null;

        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                // If we have a filter then we will page through the result
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            } else {
                // No filter: any given parameters act as filters
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) bridgeName = (String) bridgeNameAttr.getAttrValue();

                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null) type = (String) typeAttr.getAttrValue();

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) vpnName = (String) localVpnNameAttr.getAttrValue();
            }
        }

        if (count == 0) return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // An empty bridge name matches all bridges.
        if (bridgeName == null || bridgeName.length() == 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*"); //bridgeNamePattern
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName); //bridgeNamePattern
        }

        // Any non-null type other than "Backup" (case-insensitive), including an empty string,
        // selects primary. A null type adds neither element, so both kinds are returned.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup(); // backup
            else
                document.getRpc().getShow().getBridge().addNewPrimary(); // primary
        }

        // Unlike the bridge name, an empty VPN pattern is left out of the query rather than set to
        // "*".
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName); //vpnNamePattern
        }

        // Resuming after a given bridge needs the name, a service id of 0 or more, and a type. If
        // any of these is missing, the query starts from the first bridge.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 &&
            typeIndex != null && typeIndex.length() > 0) {

            document.getRpc().getShow().getBridge().addNewFollowingBridge(); // followingBridge
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex); //followingBridgeName
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId); //localServiceId

            // Follows the same rule as the type filter above: anything other than "Backup" resumes
            // after a primary bridge.
            if (typeIndex.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewFollowingBackup(); // backup
            else
                document.getRpc().getShow().getBridge().addNewFollowingPrimary(); // primary
        }
        // Only a positive page size limits the reply. -1 leaves the count out.
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            // pageFilter is null when separate parameters were used. Construction failures are
            // wrapped as IMException.
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The bridge stats are collected by the parser during this call and read only afterwards.
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");
        return parser.getVpnBridgeStats();
    }

    /**
     * No paging is supported here. The VPN is chosen by the name parameter, and a null or empty
     * value queries all VPNs.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        String vpnName = null;

        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) vpnName = (String) nameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        if (vpnName == null || vpnName.length() == 0)
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        else {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is filled during sendAction, so getVpnStats must be called after it returns.
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");
        return parser.getVpnStats();
    }

    /**
     * Delegates to createDN and propagates MissingAttributeValueException from it.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Single-attribute form that also delegates to createDN.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

}
