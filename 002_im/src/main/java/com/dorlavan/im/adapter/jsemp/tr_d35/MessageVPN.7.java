package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD35.EventThresholds;
import sempSchemaTrD35.MessageSpoolMessageVpnEntry;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Reads one Message VPN through SEMP show requests and flattens the replies into a single
 * AttributeList. The requests cover the VPN itself, its message spool, subscriptions, services,
 * endpoint data rates, bridging and REST.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    /**
     * Reported as the topic format when the event configuration omits one.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";

    /**
     * The request DN must carry the VPN name. A missing VPN raises NoSuchObjectInstanceException.
     * Subscriptions, service info and endpoint data rates are fetched only when the request filter
     * does not exclude them; excluded ones are listed as null.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        //Check for existence
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        // Request was valid. Parse out the return.
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        String retname = vpn.getName();
        // The comparison is exact and case-sensitive. A reply whose first entry has a different
        // name than requested is reported as a missing VPN, the same as an empty reply.
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        // An absent distributed-cache management element is reported as enabled.
        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
        } else {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }
        // All six command flags come from one element. They are filled together from the reply, or
        // all from the defaults below.
        if (vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
            attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            // Defaults when the reply has no SEMP-over-message-bus configuration.
            attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
            attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
        }
        
        // The subscription and connection totals are read without an isSet check, so the reply is
        // expected to always carry them.
        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        // Optional counts and limits are listed as null rather than left out, so every one of
        // these ids is present whether or not the reply has it.
        if (vpn.isSetConnectionsServiceSmf()) {
            attrList.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrList.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        // A missing export-subscriptions flag is reported as false, not null, while a missing
        // completion percentage is reported as null.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrList.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrList.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }
        
        //Initialize event configuration attributes to null
        //These attributes will be set only when the event configuration element exists in the response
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
        attrList.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
        
        //Fill event configuration attribute values only if an event-configuration exists
        
        if (vpn.isSetEventConfiguration()) {
            attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
            // An absent no-unsubscribe-on-disconnect setting defaults to true.
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                    vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE);
            }
            // The topic format enum is stored as its string form, so the default can be the plain
            // "v1" string.
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, 
                        vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // Fill in the default value of v1.
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }

            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; ++i) {
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names match case-insensitively, and unknown names are skipped. A set
                // percentage takes precedence: either the percentage pair or the value pair is
                // filled, and the other pair keeps its null placeholder. If a name repeats, the
                // later entry's adds come last.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                    }
                }
            }
        }
        // These authentication placeholders stay null whenever the reply has no authentication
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
        
        //Fill authentication attributes only if an authentication element exists in the VPN
        if (vpn.isSetAuthentication()) {
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // The authentication type comes back as display text and is mapped case-insensitively.
            // Text that matches none of these five leaves the authentication type null.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if (authTypeStr.equalsIgnoreCase("no authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if (authTypeStr.equalsIgnoreCase("STS authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }
            
            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            DistinguishedName profileDn = null;
            // A profile DN is built only for RADIUS and LDAP, under the VPN DN's parent, so the
            // profile is addressed as a sibling of the VPN. For every other type the profile stays
            // null.
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            // Chain depth is stored as an Integer, while the counts above are Longs.
            attrList.add(AttributeId.maxCertificateChainDepth, Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));
            
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());
        }
                
        //Initialize message spool attributes to null
        //These attributes will be set only when a message spool config element exists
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

        
        // Get message spool attributes
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The spool request reuses the name variable but builds a new document. Its failures are
        // handled by the catch below, not by the adapter alone.
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);

        try {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument)response.getDocument();

            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                // The megabyte limit is narrowed to int. A value above Integer.MAX_VALUE would
                // wrap. Current usage is kept fractional as a Double.
                if (entry.isSetMaximumSpoolUsageMb()) attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
                if (entry.isSetCurrentMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                if (entry.isSetCurrentSpoolUsageMb()) attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                if (entry.isSetAllowUnknownPublisherFlow()) attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                // Max transacted sessions and max transactions have no null placeholder above.
                // They appear in the list only when the spool reply holds a VPN entry. With no
                // entry, or with spool data unavailable, they are missing entirely.
                if (entry.isSetMaximumTransactedSessions()) attrList.add(AttributeId.maxTransactedSessions, Integer.valueOf((int)entry.getMaximumTransactedSessions()));
                else attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                if (entry.isSetMaximumTransactions()) attrList.add(AttributeId.maxTransactions, Long.valueOf(entry.getMaximumTransactions()));
                else attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                // Endpoint and flow maxima are also narrowed to int, matching the Integer type
                // used for their other attributes.
                if (entry.isSetMaximumQueuesAndTopicEndpoints()) attrList.add(AttributeId.maxEndpoints, Integer.valueOf((int)entry.getMaximumQueuesAndTopicEndpoints()));
                if (entry.isSetMaximumEgressFlows()) attrList.add(AttributeId.maxEgressFlows, Integer.valueOf((int)entry.getMaximumEgressFlows()));
                if (entry.isSetMaximumIngressFlows()) attrList.add(AttributeId.maxIngressFlows, Integer.valueOf((int)entry.getMaximumIngressFlows()));

                if (entry.isSetEventConfiguration()) {
                    //event configuration exists, traverse the event thresholds
                    for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); ++i) {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            // For spool usage, a threshold with neither a percentage nor a value
                            // leaves both pairs null. The other spool thresholds below assume the
                            // value pair is present whenever the percentage is not.
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else if (thresholds.isSetSetValue()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        }
        catch(ProcessingFailureException e)
        {
            // Only these two messages, matched case-insensitively on the lowercased text, are
            // treated as "no spool data". The spool attributes then keep their null placeholders
            // and the read goes on. Any other processing failure from the spool request is
            // rethrown and ends the whole read.
            String msg = e.getMessage().toLowerCase();
            if(msg.contains("message spool data not available")
               || msg.contains("message-spool operational status is not ad-active"))
            {
                // spool data unavailable: the spool attributes stay null
            }
            else
            {
                throw e;
            }
        }
                        
        // vpn subscriptions
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            VpnSubscriptionPagingFilterV2 filter = null;
            
            // -1 marks a value the request did not supply. It stays -1 unless the filter is a
            // VpnSubscriptionPagingFilterV2, and each check below tests for the sentinel.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
            
            // Paging fields are taken only from a VpnSubscriptionPagingFilterV2. Any other filter
            // leaves every sentinel in place.
            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = ( (VpnSubscriptionPagingFilterV2) request.getFilter());
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }
            
            // vpn subscriptions  check for count of zero and do not send request if it is zero
            if (count == 0) {
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // any other type retrieves all subscription types
                if(type != null && type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if(type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                } else if(type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                //  paged retrieval filtering
                if (count > 0) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
                
                // The following-topic cursor is sent only when all four of router id, topic
                // pointer, block pointer and topic index are zero or more. If any one is still -1,
                // the whole cursor is dropped and the listing starts from the first subscription
                // rather than from a partial position.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }
                
                // The filter can still be null here when the request's filter is not a paging
                // filter. Any failure while building the parser is rethrown as an IMException
                // carrying its message.
                VpnSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // the reply is handed to the parser
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }
        
        // service info
        // do not send the request if filter is set to exclude service info
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            // A LinkedHashSet keeps services in reply order.
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo> ();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();
            
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();
            
            //make sure the reply contains the Message VPN
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            
            if (vpn.isSetServices()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service;
                MessageVPNServiceInfo serviceInfo = null;
                int num = vpn.getServices().sizeOfServiceArray();
                for (int i = 0; i < num; ++i) {
                    service = vpn.getServices().getServiceArray(i);
                    
                    // The loop index is passed as the first argument, so each service info carries
                    // its position in the reply.
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(), service.getEnabled(), service.getOperatingState(), service.getSsl());
                    // optional attributes
                    if (service.isSetPort()) {
                        serviceInfo.setPort(service.getPort());
                    }
                    
                    if (service.isSetCompressed()) {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    
                    if (service.isSetFailedReason()) {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfos.add(serviceInfo);
                }
            }
            
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }
        
        // endpoint data rates paging request
        // do not send request if filter is set to exclude endpoint data rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        } else {
            
            // -1, null and null mean the request gave no rates paging. They change only when the
            // filter is an EndpointDataRatesPagingFilter.
            EndpointDataRatesPagingFilter filter = null;
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;
            
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();
            
            if (request.getFilter() instanceof EndpointDataRatesPagingFilter) {
                filter = (EndpointDataRatesPagingFilter)request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }
            
            // endpoint data rates  check for count of zero and do not send request if it is zero
            if (count == 0) {
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            } else {
                if (count > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                
                // The continuation position is sent only when the type index is non-negative and
                // both name and rates indexes are non-empty. Otherwise the listing starts at its
                // beginning.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0 && ratesIndex != null && ratesIndex.length() > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }
                EndpointDataRatesSEMPParser parser = null;
                try {
                    parser = new EndpointDataRatesSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                
                // As with subscriptions, the rates reply is read through the parser, and the set
                // comes from parser.getDataRates().
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }
    
        // The details entry is added to retList before the bridging and REST requests. Their
        // attributes are added afterwards to the same attrList object.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Get bridge parameters
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // This reply is indexed at 0 without a size check, unlike the first VPN request and the
        // service request.
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        // The bridging certificate attributes get no null placeholder. When the reply has no
        // bridging or no SSL element, they are simply absent from the list.
        if (vpn.isSetBridging() && vpn.getBridging().isSetSsl()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = vpn.getBridging().getSsl().getServerCertificateValidation();
            attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
            attrList.add(AttributeId.bridgingMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
        }

        // Get REST parameters
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Only the first SSL entry of the REST element is read, and only when it carries server
        // certificate validation. Otherwise the three REST attributes are absent from the list,
        // not null.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0 &&
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
            
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
            attrList.add(AttributeId.restEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
            attrList.add(AttributeId.restMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            attrList.add(AttributeId.restValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
        }
    }
    
}
