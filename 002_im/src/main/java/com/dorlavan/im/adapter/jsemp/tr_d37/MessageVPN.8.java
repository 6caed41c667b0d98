package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.EndpointDataRatesPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.attribute.impl.AuthorizationType;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.MessageSpoolMessageVpnEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Reads one Message VPN from the router over SEMP and returns its state as a flat AttributeList.
 * Each section of the object comes from its own "show" request: message-vpn, message-spool,
 * subscriptions, services, rates, bridging, REST and authorization groups.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    /**
     * Value reported for eventTopicFormat when the reply has an event configuration but no
     * subscription event topic format.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty vpn array is the only sign that the name matched nothing, so it is reported as
        // a missing object, not a processing failure.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrList = new AttributeList();
        // Only the first entry is used. The exact, case-sensitive name check below makes sure it
        // is the requested VPN and not some other entry the router returned.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        String retname = vpn.getName();
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

        // An absent element is reported as true rather than null, the same as the router default
        // noted below.
        if(vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled,vpn.getDistributedCacheManagementEnabled());
        } else {
            // Default value is set to true
            attrList.add(AttributeId.distributedCacheMgmtEnabled, true);
        }

        // All six SEMP-over-message-bus flags come from the reply only when the whole
        // configuration element is present. Otherwise every one takes the fixed default below, so
        // the six stay consistent with each other.
        if(vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled,vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        }
        else {
            // set default values
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);
            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);
            attrList.add(AttributeId.showCmdsEnabled, false);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }

        attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());
        // Per-service counts and limits use NullAttributeValue when the element is missing. This
        // keeps "not reported" distinct from a real count of 0.
        if (vpn.isSetConnectionsServiceSmf()) {
            attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrList.add(AttributeId.numConnectionsMQTT, vpn.getConnectionsServiceMqtt());
        } else {
            attrList.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }

        // Unlike the counters above, a missing export flag is reported as false, not null.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, false);
        }

        attrList.add(AttributeId.sslToPlainTextDowngradeAllowed, vpn.isSetSslPlainTextDowngradeAllowed() ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);

        if(vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, vpn.getExportSubscriptionsPercentComplete());
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, vpn.getMaxConnections());
        } else {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrList.add(AttributeId.maxConnectionsSmf, vpn.getMaxConnectionsServiceSmf());
        } else {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrList.add(AttributeId.maxConnectionsWeb, vpn.getMaxConnectionsServiceWeb());
        } else {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.maxConnectionsRestIncoming, vpn.getMaxConnectionsServiceRestIncoming());
        } else {
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, vpn.getMaxConnectionsServiceRestOutgoing());
        } else {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceMqtt()) {
            attrList.add(AttributeId.maxVPNConnectionsMQTT, vpn.getMaxConnectionsServiceMqtt());
        } else {
            attrList.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, vpn.getMaxSubscriptions());
        } else {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }

        // Placeholders so that every event attribute is present even when the reply has no event
        // configuration. The block below adds real values for the same attribute ids. Thresholds
        // the router does not list, and the unused half of each percentage/value pair, keep these
        // placeholders.
        attrList.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        if (vpn.isSetEventConfiguration()) {
            // This part of the event configuration is read without presence checks. Only the two
            // optional fields that follow get defaults.
            attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // A missing no-unsubscribe-on-disconnect flag defaults to true, and a missing
                // topic format defaults to "v1".
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, true);
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i=0; i<num; i++) {
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names are matched case-insensitively, and names not listed here are
                // ignored. When a set percentage is present, the percentage pair is used and the
                // absolute set and clear values keep their null placeholders. Otherwise the
                // absolute pair is read.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsSmfClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsWebSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsWebClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsMQTTSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsMQTTClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    // Message-rate thresholds take only absolute values, so there is no percentage
                    // branch and no percentage attribute for them.
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.subscriptnsClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                    }
                }
            }
        }

        // Authentication placeholders. They stay null when the reply has no authentication
        // element.
        attrList.add(AttributeId.basicAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientCertificateAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.allowApiProvidedUsername, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.validateCertificateDate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxCertificateChainDepth, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.kerberosAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.kerberosAllowApiProvidedUsername, NullAttributeValue.onlyInstance);

        if (vpn.isSetAuthentication()) {
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // The auth type comes back as display text and is matched case-insensitively. Any text
            // not listed leaves authTypeR2 as NullAttributeValue.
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

            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            // Only RADIUS and LDAP carry a profile. The profile name becomes a DN of the matching
            // profile class under the VPN's parent DN. For every other type, profile stays
            // NullAttributeValue even if the reply names a profile.
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrList.add(AttributeId.maxCertificateChainDepth, vpn.getAuthentication().getClientCertAuth().getMaxChainDepth());
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());
        }

        // Spool placeholders. They keep their null value when the spool query below is tolerated
        // as failed, returns no entry, or omits a field.
        attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // The spool request is the only one wrapped in a try. A VPN without usable spool data is
        // still returned, with spool attributes left null.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        try {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument) response.getDocument();
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                if (entry.isSetMaximumSpoolUsageMb()) {
                    // The limit is narrowed to int, so it assumes the value fits in 32 bits. A
                    // value of 3000000000 would appear as -1294967296.
                    attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
                }
                if (entry.isSetCurrentMessagesSpooled()) {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                }
                if (entry.isSetCurrentSpoolUsageMb()) {
                    attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                }
                if (entry.isSetAllowUnknownPublisherFlow()) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                }

                // These two attributes get an explicit null only here. They are absent from the
                // list when the spool query fails in a tolerated way or returns no entry.
                if (entry.isSetMaximumTransactedSessions()) {
                    attrList.add(AttributeId.maxTransactedSessions, Integer.valueOf((int) entry.getMaximumTransactedSessions()));
                } else {
                    attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if (entry.isSetMaximumTransactions()) {
                    attrList.add(AttributeId.maxTransactions, entry.getMaximumTransactions());
                } else {
                    attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }

                if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                    attrList.add(AttributeId.maxEndpoints, Integer.valueOf((int)entry.getMaximumQueuesAndTopicEndpoints()));
                }
                if (entry.isSetMaximumEgressFlows()) {
                    attrList.add(AttributeId.maxEgressFlows, Integer.valueOf((int)entry.getMaximumEgressFlows()));
                }
                if (entry.isSetMaximumIngressFlows()) {
                    attrList.add(AttributeId.maxIngressFlows, Integer.valueOf((int)entry.getMaximumIngressFlows()));
                }

                if (entry.isSetEventConfiguration()) {
                    for (int i = 0; i<entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++) {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        // Same percentage-over-value rule as the VPN thresholds. For spool-usage,
                        // however, the absolute pair is read only when a set value is present. If
                        // neither is present, all four keep their placeholders.
                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else if (thresholds.isSetSetValue()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        }
        catch (ProcessingFailureException e) {
            // The message is lower-cased so that the tolerated texts match regardless of case.
            // When tolerated, the method carries on with the spool attributes as set so far.
            String msg = e.getMessage().toLowerCase();
            // Tolerate only a missing or inactive message spool; rethrow anything else
            if (!(msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active"))) {
                throw e;
            }
        }


        // SEMP vpn/subscriptions
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            // An excluded attribute is still present, as NullAttributeValue, and no subscriptions
            // request is sent.
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // prepare rpc for vpn/subscriptions
            VpnSubscriptionPagingFilterV2 filter = null;
            // -1 and null mean "not given". Without a VpnSubscriptionPagingFilterV2, the request
            // has no count, no type and no cursor.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
            if (request.getFilter()!=null && request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }
            // A count of 0 returns an empty set without querying the router. A negative count
            // omits the count element from the request.
            if (count == 0) {
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // Type is matched case-insensitively. Any other value, or null, adds no type
                // element, so all subscription types are requested.
                if (type != null && type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                }
                else if (type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                }
                else if (type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                if (count > 0) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }

                // The resume point is sent only when all four cursor fields are non-negative. A
                // partial cursor is ignored and the listing starts from the beginning.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                // The parser receives the filter, which may be null. Any construction failure is
                // rethrown as IMException with the original as its cause.
                VpnSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                }
                catch(Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // The subscriptions come from the parser handed to the request, not from the
                // response document. The parser must therefore be read only after sendGet returns.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // SEMP vpn/service
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            // Excluded service info is present as NullAttributeValue, and the service request is
            // skipped.
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();
            // The services reply is checked again, and an empty vpn array is again reported as a
            // missing object.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices()) {
                int num = vpn.getServices().sizeOfServiceArray();

                MessageVPNServiceInfo serviceInfo = null;

                for (int i=0; i<num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    // The first argument is the service's position in the reply, so ids follow
                    // reply order. The LinkedHashSet keeps that order.
                    serviceInfo =
                        new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(),
                            service.getEnabled(), service.getOperatingState(), service.getSsl());

                    // Port, compression and failure reason are optional and set only when present.
                    // Transport is always copied.
                    if (service.isSetPort())
                        serviceInfo.setPort(service.getPort());

                    if (service.isSetCompressed())
                        serviceInfo.setCompressed(service.getCompressed());

                    if (service.isSetFailedReason())
                        serviceInfo.setFailedReason(service.getFailedReason());

                    serviceInfo.setTransport(service.getTransport());

                    serviceInfos.add(serviceInfo);
                }
            }

            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }

        // SEMP message-spool/rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
            // Excluded rates are present as NullAttributeValue, and no rates request is sent.
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        }
        else {
            // prepare rpc for message-spool/rates
            EndpointDataRatesPagingFilter filter = null;
            // Same conventions as the subscription paging: -1 or null means not given, and a count
            // of 0 returns an empty set without a request.
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();
            if (request.getFilter()!=null && request.getFilter() instanceof EndpointDataRatesPagingFilter) {
                filter = (EndpointDataRatesPagingFilter) request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }
            if (count == 0) {
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            }
            else {
                if (count > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }

                // The resume point needs a non-negative type index and non-empty name and rates
                // strings. Anything less starts the listing from the beginning.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0
                        && ratesIndex != null && ratesIndex.length() > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }

                EndpointDataRatesSEMPParser parser = null;
                try {
                    parser = new EndpointDataRatesSEMPParser(filter);
                }
                catch(Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // As with subscriptions, the rates are taken from the parser after sendGet
                // returns.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // The details are added to retList here. The bridging, REST and authorization attributes
        // below are still added to this same attrList instance afterwards.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // SEMP vpn/bridging
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        // The bridging certificate attributes are added only when the reply has both a bridging
        // and an ssl element. Otherwise they are left out entirely, not set to null.
        if (vpn.isSetBridging()) {
            if (vpn.getBridging().isSetSsl()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                        vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // SEMP vpn/rest
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // Only the first REST ssl entry is read, and only if it has server certificate validation.
        // Otherwise the three REST attributes are left out.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0 &&
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();

            attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
            attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
            attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
        }

        // SEMP vpn/authorization-group-table
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The "*" name together with detail asks for every authorization group of the VPN with its
        // full fields.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();

        // The set is registered before it is filled, and the loop below adds to this same set
        // object. With no authorization entry the set stays empty, and the other authorization
        // attributes are left out.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);

            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The authorization profile is always built as an LDAP profile DN under the VPN's
            // parent DN.
            attrList.add(AttributeId.authorizationProfile, createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName, authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                groups.add(new AuthorizationGroup(
                        xmlGroup.getName(),
                        xmlGroup.getEnabled(),
                        xmlGroup.getClientProfileName(),
                        xmlGroup.getAclProfileName(),
                        xmlGroup.getNumberOfClients()));
            }
        }
    }
}
