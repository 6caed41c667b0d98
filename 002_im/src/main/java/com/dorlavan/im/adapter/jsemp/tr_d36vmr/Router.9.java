package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.impl.RedundancyGroup;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.GroupNodeType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Lists REST queue bindings for the router. A paging filter, when present, supplies both the
     * name patterns and the resume cursor. Otherwise the separate name attributes are used and
     * listing starts from the beginning.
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
        // -1 means no count limit was given. It stays -1 when there is no paging filter, so
        // neither the early return nor the count element applies.
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null) {
                // When the filter is present, the msgVpnName, restDeliveryPointName and name
                // attributes in params are ignored, even if they are set.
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
                    vpnName = (String)  vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) {
                    restDeliveryPointName = (String)  rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) {
                    restQueueBindingName = (String)  nameAttr.getAttrValue();
                }
            }
        }

        // A page size of zero is answered locally with an empty list, and no SEMP request is sent.
        if (count == 0)
            return queueBindings;

        // Null and empty patterns both become "*", so an unset name matches every VPN, RDP or
        // binding rather than none.
        if (vpnName == null || vpnName.length() == 0) vpnName = "*";
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) restDeliveryPointName = "*";
        if (restQueueBindingName == null || restQueueBindingName.length() == 0) restQueueBindingName = "*";

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        if (count > 0) {
        	document.getRpc().getShow().getMessageVpn().addNewCount();
        	document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        // The resume cursor is added only when all three index values are non-empty. If any one is
        // missing, the listing restarts from the first binding instead of sending a partial
        // cursor.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }

        // The parser gets the paging filter so it can read paging state from the reply. Any
        // failure while building it is rethrown as IMException, keeping the method's single
        // checked exception.
        RestQueueBindingSEMPParser parser = null;
        try {
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // sendAction passes the reply to the parser, so the parser must exist before the request
        // is sent and is only read after this returns.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        return parser.getRestQueueBinding();
    }

    /**
     * Returns the REST error-response log entries in reply order. Each entry is numbered by its
     * position, starting at 0. When the reply has no rest section the list is empty rather than
     * null.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {
    	LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
        	for (int i=0; i<num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);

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
     * Returns VPN-wide RDP totals, or null when the reply has no rest section or no totals. Any
     * VPN filter value that is null or empty is widened to "*".
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)  vpnNameAttr.getAttrValue();
            }
        }
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // Only the totals block is read from this reply, so the per-RDP listing is capped at one
        // element.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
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
        } else {
        	return null;
        }
    }

    /**
     * Returns outgoing-connection totals for REST consumers, or null when the reply has no
     * consumer info. The VPN handling matches getRestDeliveryPointSummaryStats.
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)  vpnNameAttr.getAttrValue();
            }
        }
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        // Only the summary consumer info is read, so the per-consumer listing is capped at one
        // element.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
        	return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        } else {
        	return null;
        }
    }

    /**
     * Reuses the RDP summary query and copies out only its queue-binding totals. It returns null
     * whenever that query returns null.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
    	RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn,params);
    	if (restDeliveryPointSummaryStats != null) {
    		RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
    		stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
    		stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
    		return stats;
    	} else
    		return null;
    }

    /**
     * Lists message VPN bridge statistics. The paging filter, when present, replaces the
     * bridgeName, redundancyType and localMsgVpnName attributes and also supplies the resume
     * cursor.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        String bridgeName = null;
        String type=null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 marks the local service id as unset. The cursor below requires a value of 0 or more.
        long localServiceId=-1;
        String typeIndex=null;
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
                    bridgeName = (String)  bridgeNameAttr.getAttrValue();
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

        // A page size of zero returns an empty list without contacting the router.
        if (count == 0)
            return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // An empty or missing bridge name is sent as "*".
        if (bridgeName != null && bridgeName.length() != 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");

        // With no type, neither the primary nor the backup element is added. Any value other than
        // "Backup" (case-insensitive) selects primary, including unrecognised values.
        if (type !=null){
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup();
            else
                document.getRpc().getShow().getBridge().addNewPrimary();
        }
        // Unlike the bridge name, the VPN pattern is left out entirely when it is empty. It is not
        // replaced with "*".
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // The cursor needs the name, a local service id of 0 or more, and a non-empty type index.
        // Without all three, the listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >=0 &&
                typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            // Same rule as the type filter: only "Backup" (case-insensitive) selects backup, and
            // anything else resumes from a primary bridge.
            if (typeIndex.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            else
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }

        // Only a positive count limits the page. -1 leaves it unbounded.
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
     * Lists per-VPN statistics. The VPN is taken from the name attribute, not msgVpnName, and
     * null, empty or absent values query all VPNs with "*".
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        String vpnName = null;

        if (params!=null){
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String)  nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        if (vpnName != null && vpnName.length() != 0)
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        else
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            // Any failure while building the parser is rethrown as IMException, as in the other
            // list queries.
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }


    /**
     * Both overloads delegate unchanged to createDN.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeId attrId,
                                        Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

    /**
     * Adds the redundancyGroups attribute to attrList. It is always added: with the nodes found,
     * or with NullAttributeValue when the reply lists none.
     */
    private void populateRedundancyGroups(AttributeList attrList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewRedundancy().addNewGroup();
        document.getRpc().getShow().getRedundancy().addNewNode();
        document.getRpc().getShow().getRedundancy().setNamePattern("*");
        document.getRpc().getShow().getRedundancy().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
        // A null array and an empty array are treated the same way.
        if (info.getGroupNodeArray() != null && info.getGroupNodeArray().length > 0) {
            GroupNodeType[] groupNodeArray = info.getGroupNodeArray();
            // Reply order is kept, and entries that RedundancyGroup considers equal are stored
            // only once.
            Set<RedundancyGroup> groupInfos = new LinkedHashSet<RedundancyGroup>(); // preserve ordering
            for (GroupNodeType group : groupNodeArray) {
                RedundancyGroup groupInfo = new RedundancyGroup();
                groupInfo.setRouterName(group.getRouterName());
                groupInfo.setNodeType(group.getNodeType());
                groupInfo.setIpAddress(group.getIpAddress());
                groupInfo.setStatus(group.getStatus());
                groupInfos.add(groupInfo);
            }
            attrList.add(AttributeId.redundancyGroups, groupInfos);
        } else {
            // The shared null marker is used so callers can tell a query that returned no nodes
            // from an attribute that was never filled.
            attrList.add(AttributeId.redundancyGroups, NullAttributeValue.onlyInstance);
        }

    }
}
