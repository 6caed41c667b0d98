package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrV5_5.EventThresholds;
import sempSchemaTrV5_5.MessageSpoolMessageVpnEntry;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Router MessageVPN managed object for the TR v5.5 SEMP adapter. Only reads are handled here,
 * through getObject, which sends up to three show requests.
 */
public class MessageVPN extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageVPN {

    /*
     * Reads the VPN's show data, spool data and subscription data, and adds
     * each value to the attribute list returned to the caller.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The name attribute of the requested DN is used as the VPN name in all three show
        // requests.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        // Invoke the show command
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

        // send it
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        // Get the Response
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // An empty VPN array means the router reported no VPN for this name.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
                .sizeOfVpnArray() == 0) {
            // No such message vpn
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        // Convert the response into an attribute list
        AttributeList attrList = new AttributeList();

        // Only the first entry is read; any further entries in the reply are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow()
                .getMessageVpn().getVpnArray(0);

        String retname = vpn.getName();
        // The reply is only accepted when its first VPN has exactly the requested name. The
        // comparison is case-sensitive, so a reply naming another VPN, or the same name in other
        // case, is reported as a missing object.
        if (!retname.equals(name)) {
            // No such message vpn
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled,
                    vpn.getDistributedCacheManagementEnabled());
        } else {
            // When the reply omits this element the attribute reads as enabled, not null.
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }

        if (vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn
                    .getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
            attrList.add(AttributeId.adminCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            // Defaults used when the reply carries no SEMP-over-message-bus block. The bus itself
            // and legacy show/clear commands count as allowed. The admin, distributed cache,
            // client and show command groups count as not allowed.
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);
            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);
            attrList.add(AttributeId.showCmdsEnabled, false);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }

        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn
                .getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn
                .getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn
                .getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            // An absent value is reported as null, not false, so callers can tell an unknown value
            // from a VPN that is not the management VPN.
            attrList.add(AttributeId.isMgmtMsgVpn, 
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn
                    .getExportSubscriptions());
        } else {
            // Unlike the management flag, a missing export setting is reported as false.
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }

        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn
                    .getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage,
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrList.add(AttributeId.maxConnections,
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn
                    .getMaxSubscriptions()));
        } else {
            attrList.add(AttributeId.maxSubscriptions,
                    NullAttributeValue.onlyInstance);
        }

        // Event configuration initializations
        attrList.add(AttributeId.largeMsgThreshold,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.connectionsSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.inMsgRateSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.egMsgRateSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.subscriptnsSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage,
                NullAttributeValue.onlyInstance);

        // Every event attribute already holds a null value from above. So when the event
        // configuration is absent, or the reply leaves out a threshold, each id still has an
        // entry. Values found here are added again under the same ids.
        if (vpn.isSetEventConfiguration()) {
            attrList.add(AttributeId.largeMsgThreshold, vpn
                    .getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn
                    .getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn
                    .getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn
                    .getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn
                    .getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());

            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // With an event configuration present but this flag absent, it reads as true. With
                // no event configuration at all it stays null.
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        true);
            }

            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            // The event configuration is fetched again on each pass. Each threshold is handled on
            // its own.
            for (int i = 0; i < num; i++) {
                EventThresholds t = vpn.getEventConfiguration()
                        .getEventThresholdsArray(i);

                // Threshold names are matched ignoring case, and unknown names are skipped. A
                // threshold is read either as percentages or as absolute values. With a set
                // percentage the clear percentage is read too and the absolute pair stays null;
                // otherwise the absolute pair is read and the percentages stay null. A name that
                // appears twice is added twice, in reply order.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t
                                .getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t
                                .getClearPercentage()));

                    } else {
                        attrList.add(AttributeId.connectionsSetValue, t
                                .getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t
                                .getClearValue().longValue());

                    }

                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    // Rate thresholds are only read in absolute form. A rate threshold given only
                    // as percentages would have no set value to read.
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue()
                            .longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t
                            .getClearValue().longValue());

                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue()
                            .longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t
                            .getClearValue().longValue());

                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t
                                .getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t
                                .getClearPercentage()));

                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, t
                                .getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t
                                .getClearValue().longValue());

                    }
                }
            }
        }

        // Authentication attributes start as null, so they are present even when the reply leaves
        // out the domain, the type or the profile.
        attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        if (vpn.isSetRadiusDomain()) {
            attrList.add(AttributeId.authDomain, vpn.getRadiusDomain());
        }

        if (vpn.isSetAuthType()) {
            String authTypeStr = vpn.getAuthType();

            // Type strings are matched in full, ignoring case. A string not listed here leaves
            // authTypeR2 null, and any profile name is dropped.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

            if (vpn.isSetAuthProfile()) {
                String profileName = vpn.getAuthProfile();
                // The profile is returned as the DN of a RADIUS or LDAP profile object under the
                // parent of this VPN's DN, chosen by the auth type. For any other type the profile
                // name is dropped and profile stays null.
                if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                    DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class,
                        AttributeId.name, profileName);
                    attrList.add(AttributeId.profile, profileDn);
                } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                    DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class,
                        AttributeId.name, profileName);
                    attrList.add(AttributeId.profile, profileDn);
                }
            }
        }

        if (vpn.isSetMaximumTransactedSessions()) {
            // The reply value is cast to int, so only values up to Integer.MAX_VALUE come through
            // unchanged.
            attrList.add(AttributeId.maxTransactedSessions, new Integer((int) vpn
                    .getMaximumTransactedSessions()));
        } else {
            attrList.add(AttributeId.maxTransactedSessions,
                    NullAttributeValue.onlyInstance);
        }

        // Initialize spool attributes
        // Message Spool Information
        attrList
                .add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage,
                NullAttributeValue.onlyInstance);

        // Quotas
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.allowUnknownPublisherFlow,
                NullAttributeValue.onlyInstance);

        attrList
                .add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList
                .add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        // Now get the spool information
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool()
                .setVpnName(name);

        // and send it
        try {
            // Every spool attribute was given a null value first. A VPN with no spool entry, or a
            // tolerated failure, still returns every spool id.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document), false);

            // Get the Response
            replyDocument = (RpcReplyDocument) response.getDocument();

            int num = replyDocument.getRpcReply().getRpc().getShow()
                    .getMessageSpool().getMessageVpn().sizeOfVpnArray();

            // A count of 0 means the router listed no spool entry for this VPN. The spool
            // attributes then keep their null values.
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply()
                        .getRpc().getShow().getMessageSpool().getMessageVpn()
                        .getVpnArray(0);

                // Maximum spool usage in megabytes is cast to int, while current usage is kept as
                // a Double.
                attrList.add(AttributeId.maxSpoolUsage, new Integer(
                        (int) entry.getMaximumSpoolUsageMb()));
                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry
                        .getCurrentMessagesSpooled());
                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry
                        .getCurrentSpoolUsageMb()));
                if (entry.isSetAllowUnknownPublisherFlow()) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow,
                            entry.getAllowUnknownPublisherFlow());
                }
                // When the spool reply carries this limit, it is added again after the value or
                // null taken from the VPN show reply.
                if (entry.isSetMaximumTransactedSessions()) {
                    attrList.add(AttributeId.maxTransactedSessions, (int) entry
                            .getMaximumTransactedSessions());
                }

                if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                    attrList.add(AttributeId.maxEndpoints, (int) entry
                            .getMaximumQueuesAndTopicEndpoints());
                }
                if (entry.isSetMaximumEgressFlows()) {
                    attrList.add(AttributeId.maxEgressFlows, (int) entry
                            .getMaximumEgressFlows());
                }
                if (entry.isSetMaximumIngressFlows()) {
                    attrList.add(AttributeId.maxIngressFlows, (int) entry
                            .getMaximumIngressFlows());
                }

                // Spool thresholds follow the same percentage-or-absolute rule as the VPN
                // thresholds, keyed by their own names.
                if (entry.isSetEventConfiguration()) {
                    for (int i = 0; i < entry.getEventConfiguration()
                            .sizeOfEventThresholdsArray(); i++) {
                        EventThresholds thresholds = entry
                                .getEventConfiguration().getEventThresholdsArray(
                                        i);

                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else if (thresholds.isSetSetValue()) {
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.trSessionThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.trSessionThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.trSessionThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.trSessionThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.endpointsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.endpointsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.endpointsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.endpointsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        } catch (ProcessingFailureException e) {
            // A spool show that fails with one of these two messages, compared in lower case as
            // substrings, is not an error for this read. The spool attributes keep the null values
            // set above and the subscription step still runs. Any other processing failure is
            // rethrown and no details are returned.
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available")
                    || msg.contains("message-spool operational status is not ad-active")) {
                // These are ok
            } else {
                throw e;
            }
        }

        // When the filter leaves out vpnSubscriptions, the subscription request is never sent and
        // the attribute is null.
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            attrList.add(AttributeId.vpnSubscriptions,
                    NullAttributeValue.onlyInstance);
        } else {
            // Now get the subscriptions
            VpnSubscriptionPagingFilterV2 filter = null;
            // -1 and null mark a paging field as not given. They keep these values when the
            // request filter is not a VpnSubscriptionPagingFilterV2, so the request goes out
            // without type, count or position.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn()
                    .setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // A count of 0 returns an empty set and sends no request.
            if (count == 0) {
                attrList.add(AttributeId.vpnSubscriptions,
                        new LinkedHashSet());
            } else {
                // Type is compared ignoring case. Any other value, or none, adds no type element.
                if (type != null && type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if (type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                } else if (type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                // Only a positive count limits the reply; -1 adds no count element.
                if (count > 0) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }

                // The following-topic position is only sent when all four fields are 0 or more. If
                // any of them is -1, none of them is sent.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0
                        && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn()
                            .addNewFollowingTopic();

                    document.getRpc().getShow().getMessageVpn().setRouterId(
                            routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(
                            topicPtr);
                    document.getRpc().getShow().getMessageVpn()
                            .setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(
                            topicIndex);
                }

                // filter is null when the request carried no paging filter, and the parser
                // receives it as is. Any exception from the parser's constructor is wrapped in an
                // IMException.
                VpnSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }

                // and send it
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                        document, parser), false);

                // The subscriptions come from the parser passed with the request, not from the
                // response document.
                attrList.add(AttributeId.vpnSubscriptions, parser
                        .getSubscriptions());
            }
        }

        // Return the list
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
