package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.EventThresholds;
import sempSchemaTrD35m1.MessageSpoolMessageVpnEntry;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Reads one message VPN from the router and fills its attribute list:
 * connection and subscription counts, event thresholds, authentication,
 * spool limits, subscriptions, services, data rates, bridging, REST and
 * authorization settings.
 */
public class MessageVPN extends JSEMPObject
implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * This value is reported for eventTopicFormat when the event configuration does not give the
     * topic format.
     */
    private static String EVENT_TOPIC_FORMAT_V1   = "v1";

    /**
     * Builds one ManagedObjectDetails for the VPN named in the request DN from several SEMP show
     * requests: VPN, message spool, subscriptions, services, endpoint rates, bridging, REST and
     * authorization. Throws NoSuchObjectInstanceException when the VPN is not reported.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        // The VPN name comes from the name attribute of the request DN and is used in every
        // request below.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document =
            IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response =  
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();

        // An empty VPN array in the reply means the named VPN does not exist.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
                sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist", 
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrList = new AttributeList();

        // Only the first VPN entry of the reply is read.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = 
        	replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        

        String retname = vpn.getName();
        // The router must report exactly the requested name. The comparison is case-sensitive, and
        // any other name is treated as a missing VPN.
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", 
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        
        // When this field is absent from the reply, distributed cache management is reported as
        // enabled rather than null.
        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, 
                vpn.getDistributedCacheManagementEnabled());
        } else {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }

        // Without a SEMP-over-message-bus block, the feature and legacy show/clear commands are
        // reported as enabled. Admin, distributed-cache, client and show commands are reported as
        // disabled.
        if (vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());

            attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
            attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
        }

        // These totals are read without a presence check and boxed as Long.
        attrList.add(AttributeId.vpnNumSubscriptions,
                     Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, 
                     Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, 
                     Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections,
                     Long.valueOf(vpn.getConnections()));
        // Per-service connection counts are optional in the reply. An absent count is reported as
        // null, not zero.
        if (vpn.isSetConnectionsServiceSmf()) {
            attrList.add(AttributeId.vpnNumConnectionsSmf,
                    Long.valueOf(vpn.getConnectionsServiceSmf()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsSmf,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrList.add(AttributeId.vpnNumConnectionsWeb,
                    Long.valueOf(vpn.getConnectionsServiceWeb()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsWeb,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                    Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                    Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrList.add(AttributeId.numConnectionsMQTT, 
               Long.valueOf(vpn.getConnectionsServiceMqtt()));
        } else {
            attrList.add(AttributeId.numConnectionsMQTT, 
               NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        // Export of subscriptions defaults to false when absent, while its completion percentage
        // below defaults to null.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, 
               Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, 
               NullAttributeValue.onlyInstance);
        }

        // Maximum limits are also optional and are reported as null when absent.
        if( vpn.isSetMaxConnections() ) {
          attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
          attrList.add( AttributeId.maxConnections, 
             NullAttributeValue.onlyInstance );
        }
        if ( vpn.isSetMaxConnectionsServiceSmf() ) {
          attrList.add(AttributeId.maxConnectionsSmf, 
             Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
          attrList.add(AttributeId.maxConnectionsSmf, 
             NullAttributeValue.onlyInstance); 
        }
        if ( vpn.isSetMaxConnectionsServiceWeb() ) {
          attrList.add(AttributeId.maxConnectionsWeb, 
             Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
          attrList.add(AttributeId.maxConnectionsWeb, 
             NullAttributeValue.onlyInstance); 
        }
        if ( vpn.isSetMaxConnectionsServiceRestIncoming() ) {
          attrList.add(AttributeId.maxConnectionsRestIncoming, 
                   Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
          attrList.add(AttributeId.maxConnectionsRestIncoming, 
                   NullAttributeValue.onlyInstance);
        }
        if ( vpn.isSetMaxConnectionsServiceRestOutgoing() ) {
          attrList.add(AttributeId.maxConnectionsRestOutgoing, 
                   Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
          attrList.add(AttributeId.maxConnectionsRestOutgoing, 
                   NullAttributeValue.onlyInstance);
        }
        if ( vpn.isSetMaxConnectionsServiceMqtt() ) {
          attrList.add(AttributeId.maxVPNConnectionsMQTT, 
                   Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        } else {
          attrList.add(AttributeId.maxVPNConnectionsMQTT, 
                   NullAttributeValue.onlyInstance);
        }


        if( vpn.isSetMaxSubscriptions() ) {
          attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
          attrList.add(AttributeId.maxSubscriptions, 
            NullAttributeValue.onlyInstance);
        }

        // Every event attribute first gets a null placeholder, so it is present even when the
        // reply has no event configuration or leaves out a threshold. The block below adds the
        // reported values under the same ids, so these placeholders have to stay ahead of it.
        attrList.add(AttributeId.largeMsgThreshold, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, 
            NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.connectionsMQTTSetValue, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearValue, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetPercentage, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearPercentage, 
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

        if( vpn.isSetEventConfiguration() ) {

            // When an event configuration is present, the large-message threshold, log tag and the
            // three publish flags are read without presence checks.
            attrList.add(AttributeId.largeMsgThreshold,
                         Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue()));
            attrList.add(AttributeId.logTag, 
                         vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration()
                         .getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration()
                         .getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, 
                         vpn.getEventConfiguration()
                         .getPublishSubscriptionEventMessagesEnabled());

            // When the no-unsubscribe-on-disconnect flag is missing from the event configuration,
            // it is reported as true.
            if (vpn.getEventConfiguration()
                .isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                             vpn.getEventConfiguration().
    getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                        Boolean.TRUE);     
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, 
                    vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // The format is not reported, use the default value of the configuration.
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for(int i = 0; i < num; i++) {
                EventThresholds t = 
                    vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Each named threshold is reported either as a percentage pair or as an absolute
                // pair. Only the pair that matches is added, and the other pair keeps its null
                // placeholder. When the set percentage is absent, the set and clear values are
                // read without a presence check. Names are matched ignoring case, and a name not
                // listed here is skipped.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSetValue,
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue,
                                     t.getClearValue().longValue());     
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-smf")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSmfSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, 
                                     t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsWebSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsWebSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, 
                               Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, 
                               Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsMQTTSetValue, 
                               t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsMQTTClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrList.add(AttributeId.inMsgRateSetValue, 
                                 t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, 
                                 t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, 
                                 t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, 
                                 t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage,
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue,
                                     t.getClearValue().longValue());
                    }
                }
            }
        }

        // These are authentication placeholders. Without an authentication block in the reply, all
        // of them stay null.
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

        if( vpn.isSetAuthentication() ) {

            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());

            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // The auth type text is matched ignoring case. Text outside these five values leaves
            // authTypeR2 null.
            if( authTypeStr.equalsIgnoreCase("Internal database authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if( authTypeStr.equalsIgnoreCase("no authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if( authTypeStr.equalsIgnoreCase("RADIUS authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if( authTypeStr.equalsIgnoreCase("LDAP authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if( authTypeStr.equalsIgnoreCase("STS authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();

            // Only the RADIUS and LDAP types get a profile reference, built under the parent of
            // the VPN's DN. For any other type, profile stays null even if the reply names a
            // profile.
            if( authTypeStr.equalsIgnoreCase("RADIUS authentication") ) {
                DistinguishedName profileDn = createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.RadiusProfile.class, 
                        AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if( authTypeStr.equalsIgnoreCase("LDAP authentication") ) {
                DistinguishedName profileDn = createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.LdapProfile.class, 
                        AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            attrList.add(AttributeId.clientCertificateAuthEnabled, 
                    vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, 
                    vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, 
                    vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrList.add(AttributeId.maxCertificateChainDepth,
                    Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));

            attrList.add(AttributeId.kerberosAuthEnabled,
                         vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername,
                         vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());

        }


        // These are spool placeholders. The spool request below may fail with one of the tolerated
        // errors or return no VPN entry, and in either case the caller sees these nulls.
        // maxTransactedSessions and maxTransactions get no placeholder here, so on those paths
        // they are not added at all.
        attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage, 
             NullAttributeValue.onlyInstance);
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

        attrList.add(AttributeId.transactionThresholdHighSetValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, 
                NullAttributeValue.onlyInstance);	
        attrList.add(AttributeId.allowUnknownPublisherFlow, 
                NullAttributeValue.onlyInstance);

        
        // Endpoint and flow resource limits
        attrList.add(AttributeId.maxEndpoints, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);
    
        attrList.add(AttributeId.maxEgressFlows, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);
    
        attrList.add(AttributeId.maxIngressFlows, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);        


        // The spool data comes from a separate request. Its tolerated failures are caught below
        // without affecting the VPN attributes already gathered.
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        try {
            response = 
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), 
                        false);
            replyDocument = (RpcReplyDocument)response.getDocument();
            int num = 
                replyDocument.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // Only the first VPN entry of the spool reply is read. With no entry, the spool
            // attributes keep their placeholders.
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry =
                    replyDocument.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().getVpnArray(0);
                // Each spool figure replaces its placeholder only when it is reported. The maximum
                // usage is narrowed to int by the cast, and the current usage is stored as a
                // Double.
                if( entry.isSetMaximumSpoolUsageMb() ) {
                    attrList.add(AttributeId.maxSpoolUsage, 
                            new Integer((int)entry.getMaximumSpoolUsageMb()));
                }
                if( entry.isSetCurrentMessagesSpooled() ) {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled,
                             entry.getCurrentMessagesSpooled());
                }
                if( entry.isSetCurrentSpoolUsageMb() ) {
                    attrList.add(AttributeId.adCurrDiskUsage, 
                             new Double(entry.getCurrentSpoolUsageMb()));
                }
                if( entry.isSetAllowUnknownPublisherFlow() ) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, 
                                 entry.getAllowUnknownPublisherFlow());
                }
                // maxTransactedSessions is added as an int and maxTransactions as a Long. Unlike
                // the fields above, an absent value here is added as null in this branch.
                if ( entry.isSetMaximumTransactedSessions() ) {
                    attrList.add(AttributeId.maxTransactedSessions, 
                            (int) entry.getMaximumTransactedSessions());
                  } else {
                    attrList.add(AttributeId.maxTransactedSessions, 
                            NullAttributeValue.onlyInstance);
                  }
                  if ( entry.isSetMaximumTransactions() ) {
                    attrList.add(AttributeId.maxTransactions,
                            Long.valueOf(entry.getMaximumTransactions()));
                  } else {
                    attrList.add(AttributeId.maxTransactions, 
                            NullAttributeValue.onlyInstance);
                  }
                  
                  // The endpoint and flow limits are narrowed to int and added only when reported.
                  // Otherwise the placeholders added earlier remain.
                  if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                      attrList.add(AttributeId.maxEndpoints,
                              (int)entry.getMaximumQueuesAndTopicEndpoints());
                  }
                  if (entry.isSetMaximumEgressFlows()) {
                      attrList.add(AttributeId.maxEgressFlows,
                          (int)entry.getMaximumEgressFlows());
                  }
                  if (entry.isSetMaximumIngressFlows()) {
                      attrList.add(AttributeId.maxIngressFlows,
                          (int)entry.getMaximumIngressFlows());
                  }
                  
                // Spool thresholds follow the same rules as the VPN thresholds: the percentage
                // pair when the set percentage is present, otherwise the absolute pair. Names are
                // matched ignoring case.
                if ( entry.isSetEventConfiguration() ) {
                    for( int i = 0; 
                         i < entry.getEventConfiguration().
                                   sizeOfEventThresholdsArray(); 
                        i++ ) {
                        EventThresholds thresholds =
                            entry.getEventConfiguration().
                                  getEventThresholdsArray(i);
                        if( thresholds.getName().
                                equalsIgnoreCase("spool-usage") ) {
                            if( thresholds.isSetSetPercentage() ) {
                                attrList.add(AttributeId.
                                           spoolUsageThresholdHighSetPercentage, 
                                             Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                           spoolUsageThresholdHighClearPercentage, 
                                             Long.valueOf(thresholds.getClearPercentage()));
                            } else if( thresholds.isSetSetValue() ) {
                                // Unlike the other spool thresholds, spool-usage also checks for
                                // an absolute value. When neither form is set, both pairs keep
                                // their null placeholders.
                                attrList.add(AttributeId.
                                             spoolUsageThresholdHighSetValue, 
                                             Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                             spoolUsageThresholdHighClearValue, 
                                             Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                    equalsIgnoreCase("transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                              trSessionThresholdHighSetPercentage,
                                              Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                              trSessionThresholdHighClearPercentage,
                                              Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                              trSessionThresholdHighSetValue, 
                                              Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                              trSessionThresholdHighClearValue, 
                                              Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                    equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                              transactionThresholdHighSetPercentage,
                                              Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                              transactionThresholdHighClearPercentage,
                                              Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                              transactionThresholdHighSetValue, 
                                              Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                              transactionThresholdHighClearValue, 
                                              Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if(thresholds.getName().
                                equalsIgnoreCase("endpoints")) {
                            if(thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        endpointsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        endpointsThresholdHighClearPercentage, 
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        endpointsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        endpointsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                    }
                }

            }
        } catch( ProcessingFailureException e ) {
            // Message spool data may be unavailable for this VPN; such
            // failures leave the spool attributes unset.
            String msg = e.getMessage().toLowerCase();
            // Only these two messages are tolerated. They are compared in lower case, so their
            // capitalisation in the error does not matter. Any other processing failure from the
            // spool request propagates out of getObject.
            if( msg.contains("message spool data not available") ||
                msg.contains("message-spool operational status is not ad-active") ) {
                // Ignore it.
                ;
            } else {
                throw e;
            }
        }

        // When the filter excludes subscriptions, a null is added and no subscription request is
        // sent.
        if( isExcluded(request.getFilter(), AttributeId.vpnSubscriptions) ) {
            attrList.add( AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance );
        } else {

            // The values -1 and null mark paging values that were not given. They stay that way
            // unless the request filter is a VpnSubscriptionPagingFilterV2.
            VpnSubscriptionPagingFilterV2 filter = null;
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // Set up the paging variables.
            if( request.getFilter() instanceof VpnSubscriptionPagingFilterV2 ) {
                filter = (VpnSubscriptionPagingFilterV2)request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // A count of 0 gives an empty set and sends no request. A count of -1 adds no count
            // element to the request.
            if( count == 0 ) {
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // The type is matched ignoring case. A null type or any other value adds no
                // primary, backup or static selector.
                if( type != null && type.equalsIgnoreCase("primary") ) 
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                else if( type != null && type.equalsIgnoreCase("backup") ) 
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                else if( type != null && type.equalsIgnoreCase("static") ) 
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                if( count > 0 ) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().
                        setNumElements(count);
                }
                // The following-topic cursor is sent only when all four parts are non-negative. A
                // cursor with any part missing is dropped entirely.
                if( routerId >= 0 && topicPtr >= 0 && 
                    blockPtr >= 0 && topicIndex >= 0 ) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }
                VpnSubscriptionSEMPParser parser = null;
                // Any failure while building the parser is rethrown as an IMException carrying the
                // same message and cause.
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // The subscriptions are taken from the parser passed with the request. The
                // returned response is not read.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // When the filter excludes service info, a null is added and no service request is sent.
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument)response.getDocument();
            // This reply is checked on its own. An empty VPN array here is also reported as a
            // missing VPN.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }

            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices()) {
                int num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                // Services keep reply order: the index i goes into each MessageVPNServiceInfo, and
                // the set keeps insertion order. Port, compression and failure reason are set only
                // when reported.
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(), service.getEnabled(), service.getOperatingState(), service.getSsl());
                    if (service.isSetPort()) {
                        serviceInfo.setPort(service.getPort());
                    }
                    if (service.isSetCompressed()) {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if (service.isSetFailedReason()) {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfos.add(serviceInfo);
                }
            }
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }


        // When the filter excludes endpoint data rates, a null is added and no rates request is
        // sent.
        if( isExcluded(request.getFilter(), AttributeId.endpointDataRates) ) {
            attrList.add( AttributeId.endpointDataRates, NullAttributeValue.onlyInstance );
        } else {
            EndpointDataRatesPagingFilter filter = null;
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();

            // Set up the paging variables.
            if( request.getFilter() instanceof EndpointDataRatesPagingFilter ) {
                filter = (EndpointDataRatesPagingFilter)request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }

            // The count rules match the subscription paging: 0 gives an empty set with no request,
            // and -1 adds no rates count.
            if( count == 0 ) {
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            } else {
                if( count > 0 ) {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                // The resume point is sent only when the type index is non-negative and both the
                // name and rates indexes are non-empty. Otherwise none of the three is set.
                if( typeIndex >= 0 && 
                    nameIndex != null && nameIndex.length() > 0 && 
                    ratesIndex != null && ratesIndex.length() > 0 ) {
                    document.getRpc().getShow().getMessageSpool().
                        setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().
                        setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().
                        setRatesRates(ratesIndex);
                }
                EndpointDataRatesSEMPParser parser = null;
                try {
                    parser = new EndpointDataRatesSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // attrList is handed to the result here, before the bridging, REST and authorization
        // attributes below are added to it. Whether those reach the caller depends on
        // ManagedObjectDetails holding this list rather than a copy.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Bridging
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        // Since we have a valid reply document for the message vpn, then there must be at least
        // 1 vpn in the array!
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        // The bridging certificate attributes are added only when the reply has both a bridging
        // and an SSL block. No null is added otherwise.
        if (vpn.isSetBridging()) {
            if (vpn.getBridging().isSetSsl()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // REST
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // Only the first REST SSL entry is used. Without a REST block, an SSL entry or a server
        // certificate validation element, the REST certificate attributes are not added, not even
        // as null.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl restSSL = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0);
                if (restSSL.isSetServerCertificateValidation()) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation = restSSL.getServerCertificateValidation();
                    attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
                    attrList.add(AttributeId.restMaxCertificateChainDepth, Integer.valueOf(restServerCertificateValidation.getMaxCertificateChainDepth()));
                    attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
                }
        }

        // Authorization
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The group name is set to "*" with detail requested. Each group returned is copied into
        // authorizationGroups below.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // The set is added before the loop fills it. When the reply has no authorization element,
        // the attribute is an empty set, and the type, profile, membership attribute and group
        // counts are not added.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The profile reference is always built as an LDAP profile under the parent of the
            // VPN's DN, whatever the authorization type.
            attrList.add(AttributeId.authorizationProfile, createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName, authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());
            
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(), xmlGroup.getClientProfileName(), xmlGroup.getAclProfileName(), xmlGroup.getNumberOfClients()));
            }
        }
    }

}
