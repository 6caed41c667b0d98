package com.dorlavan.im.adapter.jsemp.tr_d37;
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
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Builds SEMP RPC documents for REST, VPN bridge and VPN statistics queries, sends them through
 * m_protocolAdapter and turns the replies into managed object data.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{

    /*
     * Rest
     */

    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restQueueBindingName = null;
        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        // -1 marks "no count given"; only 0 stops early and only positive values are sent.
        int count = -1;

        if (params != null)
        {
            // When a paging filter is present it takes precedence, and the separate msgVpnName,
            // restDeliveryPointName and name attributes are ignored entirely.
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null)
            {
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                queueBindingIndex = pageFilter.getQueueBindingIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restQueueBindingName = pageFilter.getNamePattern();
            }
            else
            {
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null)
                {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null)
                {
                    restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null)
                {
                    restQueueBindingName = (String) nameAttr.getAttrValue();
                }
            }
        }

        // A count of zero asks for no rows, so the method returns the empty list without sending a
        // request. The default of -1 means no filter limit and falls through.
        if (count == 0)
        {
            return queueBindings;
        }

        // Null or empty patterns become the "*" wildcard, so an absent filter matches every VPN,
        // delivery point and binding.
        if (vpnName == null || vpnName.length() == 0)
        {
            vpnName = "*";
        }
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0)
        {
            restDeliveryPointName = "*";
        }
        if (restQueueBindingName == null || restQueueBindingName.length() == 0)
        {
            restQueueBindingName = "*";
        }

        // A new document is built on every call. addNewRpc must run before the getRpc chains that
        // follow, which reuse the element it creates.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        // Only a positive count adds the count element. The -1 default, or any negative value,
        // sends no limit.
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        // The resume point is sent only when all three indexes are non-empty. If any one is
        // missing, the listing starts from the beginning rather than resuming with a partial key.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }
        
        RestQueueBindingSEMPParser parser = null;
        try
        {
            // The parser is built before sending because it collects the rows during sendAction.
            // Any constructor failure is rethrown as an IMException that keeps the original
            // message and cause.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        // The results are read from the parser only after sendAction has returned.
        return parser.getRestQueueBinding();
    }

    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        // add "wide" to get extra fields: remote address and local address
        document.getRpc().getShow().getLog().getRest().addNewWide();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If the reply has no REST log section, the result is an empty list, not null.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest())
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow()
                        .getLog().getRest().getEntryArray(i);
                // The entry's position in this reply is its identifier, so indexes restart at 0 on
                // every call and are not stable across calls.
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

    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String vpnName = null;

        if (params != null)
        {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null)
            {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        // A length below 1 means empty, so null and "" both become the "*" wildcard.
        if (vpnName == null || vpnName.length() < 1)
        {
            vpnName = "*";
        }
        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // The count is fixed at 1 because only the totals block is read from the reply, not the
        // per-delivery-point rows.
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Callers must accept null here, both when the reply has no REST section and when it has
        // no totals.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) 
        {
            // No REST information in the reply
            return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        if (rdps.isSetTotals())
        {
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

    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String vpnName = null;

        if (params != null)
        {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null)
            {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        // A null or empty VPN name becomes "*", the same as in the delivery point summary.
        if (vpnName == null || vpnName.length() < 1)
        {
            vpnName = "*";
        }
        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Null is returned when the reply lacks consumer info or its consumerInfo child. Callers
        // must handle both cases.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) 
        {
            // No REST consumer information in the reply
            return null;
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

        if (consumerInfo != null)
        {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
            
            return stats;
        }

        return null;
    }

    /**
     * This sends the same request as the delivery point summary and copies only its two queue
     * binding totals. It returns null whenever that call does.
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

    /*
     * Vpn Bridge Stats
     */
    
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        // -1 marks "no service id given" and keeps the resume key from being sent.
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        if (params != null)
        {
            // A paging filter overrides the separate bridgeName, redundancyType and
            // localMsgVpnName attributes.
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null)
            {
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();

                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null)
                {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                {
                    type = (String) typeAttr.getAttrValue();
                }
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                {
                    vpnName = (String) localVpnNameAttr.getAttrValue();
                }
            }
        }

        // A zero count returns the empty list with no request sent; -1 means no limit was given.
        if (count == 0)
        {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName != null && bridgeName.length() != 0)
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        else
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        // A null type adds neither element. Any non-null value other than "Backup" in any case,
        // including an empty string, adds the primary element.
        if (type != null)
        {
            if (type.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        // Unlike the bridge name, an empty or null VPN pattern is not defaulted to "*"; the
        // element is simply left out.
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // All three parts of the resume key must be usable before the following-bridge element is
        // added. localServiceId must be zero or more, so the -1 default disables resuming while 0
        // is a valid id.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
                && typeIndex.length() > 0)
        {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            // Only "Backup" in any letter case selects the backup side. Every other non-empty
            // value, for example "primary" or "x", selects primary.
            if (typeIndex.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try
        {
            // The paging filter, which may be null, is handed to the parser so it can take part in
            // paging the results.
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
                                     "RetrieveMessageVPNBridgeSummaryStats");

        return parser.getVpnBridgeStats();
    }

    /*
     * Vpn Stats
     */
    
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // The VPN name is read from the generic name attribute, not msgVpnName. This query
        // supports no paging or count.
        String vpnName = null;
        if (params != null)
        {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null)
            {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        // A null or empty name is sent as "*", which lists stats for every VPN.
        if (vpnName != null && vpnName.length() != 0)
        {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        else
        {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try
        {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }


    /*
     * DN Generation Methods
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
        throws MissingAttributeValueException
    {
        // Delegates to createDN, which may throw MissingAttributeValueException when attrList
        // lacks a value needed for the DN.
        return createDN(parent, subordinateObjClass, attrList);
    }
    
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
         AttributeId attrId, Object attrValue) throws MissingAttributeValueException 
    {
        // This is the single-attribute form of the delegation above.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

}
