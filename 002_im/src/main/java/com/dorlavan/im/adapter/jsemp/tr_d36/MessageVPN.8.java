package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.EventThresholds;
import sempSchemaTrD36.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Message VPN object for this SEMP schema. Each group of attributes is read by its own show
 * request keyed on the VPN name.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * Event topic format reported when event configuration is present but names no format.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";

    /**
     * Reads a message VPN's state and settings over SEMP and fills in its
     * attribute list, along with its spool, subscriptions, services, data
     * rates, bridging, REST and authorization details.
     */
    @Override
    protected void getObject(IMGetRequest imRequest, NameBinding nb, List<ManagedObjectDetails> list)
            throws IMException {

        Object tmp;
        RpcDocument rpcReqDoc;
        SEMPProtocolRequest rpcReq;
        SEMPProtocolResponse rpcRes;
        DistinguishedName dn = imRequest.getManagedObjectInstance();
        RpcReplyDocument rpcReplyDoc;

        // The VPN name comes from the requested DN and is the key for every SEMP request below.
        tmp = getDNAttribute(dn, nb, AttributeId.name);
        String name = (String) tmp;

        // First get the attributes that are available with the <show/> command
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);

        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();

        // An empty reply means the VPN is unknown, and the get fails here before any attribute is
        // collected.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException(
                "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrs = new AttributeList();

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = null;
        String retname;
        vpn= rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        retname = vpn.getName();
        // The first entry must carry exactly the requested name. The comparison is case-sensitive,
        // so an entry that differs even in case is treated as the VPN not existing.
        if (!retname.equals(name)) {
           throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrs.add(AttributeId.name, retname);
        attrs.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrs.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrs.add(AttributeId.vpnOperational,vpn.getOperational());
        attrs.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        if(vpn.isSetDistributedCacheManagementEnabled()){
            attrs.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
        }else{
            // When absent from the reply, distributed cache management is reported as enabled.
            attrs.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }
        // Once this element is present, its admin, show and legacy children are read without
        // checks, so the reply must carry all three.
        if(vpn.isSetSempOverMessageBusConfiguration()){
            attrs.add(
                    AttributeId.sempOverMsgBusEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getSempOverMessageBusAllowed());
            
            attrs.add(AttributeId.adminCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getAdminCommandsAllowed());
            attrs.add(
                    AttributeId.distributedCacheCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getDistributedCacheCommandsAllowed());
            attrs.add(AttributeId.clientCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getClientCommandsAllowed());
            attrs.add(AttributeId.showCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getShowConfiguration().getShowCommandsAllowed());
            attrs.add(
                    AttributeId.legacyShowClearCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getLegacyConfiguration()
                            .getLegacyShowClearCommandsAllowed());
        }else{
            // An absent element reports fixed values rather than null. Messaging over the bus and
            // legacy show/clear are reported as allowed, and the admin, distributed-cache, client
            // and show commands as disallowed.
            attrs.add(AttributeId.sempOverMsgBusEnabled,Boolean.TRUE);
            attrs.add(AttributeId.adminCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.distributedCacheCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.clientCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.showCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.legacyShowClearCmdsEnabled,Boolean.TRUE);
        }
        
        // Counts are boxed as Long, while the limits read from the spool reply are boxed as
        // Integer.
        attrs.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        if (vpn.isSetConnectionsServiceSmf()) {
            attrs.add(AttributeId.vpnNumConnectionsSmf,  Long.valueOf(vpn.getConnectionsServiceSmf()));
        } else {
            // An absent count is reported as null, not zero, so "not reported" stays distinct from
            // no connections.
            attrs.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrs.add(AttributeId.vpnNumConnectionsWeb,  Long.valueOf(vpn.getConnectionsServiceWeb()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrs.add(AttributeId.vpnNumConnectionsRestIncoming,  Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }        
        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrs.add(AttributeId.vpnNumConnectionsRestOutgoing,  Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }        
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrs.add(AttributeId.numConnectionsMQTT,  Long.valueOf(vpn.getConnectionsServiceMqtt()));
        } else {
            attrs.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        }                
        if (vpn.isSetIsManagementMessageVpn()) {
            attrs.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrs.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetExportSubscriptions()) {
            attrs.add(
                    AttributeId.exportSubscriptions,
                    vpn.getExportSubscriptions());
        } else {
            // Unlike the counts, an absent export flag defaults to FALSE rather than null, and so
            // does the downgrade flag below.
            attrs.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        attrs.add(AttributeId.sslToPlainTextDowngradeAllowed, vpn.isSetSslPlainTextDowngradeAllowed()
                ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrs.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrs.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnections()) {
            attrs.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrs.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
            attrs.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
            attrs.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
            attrs.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
            attrs.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceMqtt()){
            attrs.add(AttributeId.maxVPNConnectionsMQTT,Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        }else{
            attrs.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions()) {
            attrs.add(
                    AttributeId.maxSubscriptions,
                    Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
            attrs.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }

        // Every event attribute is first added as null, so a VPN with no event configuration, or a
        // threshold that the reply leaves out, still reports it. The block below adds the real
        // value under the same id. For each threshold only one pair is filled, either the
        // percentages or the absolute values, and the other pair keeps null.
        attrs.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
        if (vpn.isSetEventConfiguration()) {
            attrs.add(AttributeId.largeMsgThreshold,
                    Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue()));
            attrs.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrs.add(AttributeId.publishClient,
                            vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrs.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrs.add(AttributeId.publishSubscription,
                            vpn.getEventConfiguration()
                                    .getPublishSubscriptionEventMessagesEnabled());
            if (vpn.getEventConfiguration()
                    .
                    isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        vpn
                                .getEventConfiguration()
                                .getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // When absent, this flag defaults to TRUE.
                attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE);
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrs.add(AttributeId.eventTopicFormat, vpn.getEventConfiguration()
                        .getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // The "v1" default applies only when event configuration exists. Without it,
                // eventTopicFormat stays null.
                attrs.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            EventThresholds t;
            for (int i=0; i<num; i++) {
                t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names are matched case-insensitively, and names not listed here are
                // ignored. When a set percentage is present, both the set and clear percentages
                // are read. Otherwise the set and clear values are read and must be present in the
                // reply. Example: a "connections" entry with set percentage 80 and clear
                // percentage 60 fills connectionsSetPercentage with 80 and
                // connectionsClearPercentage with 60, and both connections values stay null.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsWebSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsWebClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsRestIncomingSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsRestIncomingClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsMQTTSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsMQTTClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsMQTTSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsMQTTClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrs.add(AttributeId.inMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrs.add(AttributeId.inMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }  else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrs.add(AttributeId.egMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrs.add(AttributeId.egMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.subscriptnsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.subscriptnsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
            }
        }
        // Authentication follows the same pattern: all ten attributes start as null and are
        // replaced only when the reply has an authentication element.
        attrs.add(AttributeId.basicAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.clientCertificateAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.allowApiProvidedUsername, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.validateCertificateDate, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxCertificateChainDepth, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.kerberosAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.kerberosAllowApiProvidedUsername,NullAttributeValue.onlyInstance);
        
        if(vpn.isSetAuthentication()){
            attrs.add(
                    AttributeId.basicAuthEnabled,
                    vpn.getAuthentication().getBasicAuth().getEnabled());
            attrs.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // Auth type strings are matched case-insensitively against the text in the reply. Any
            // other text adds nothing, and authTypeR2 stays null.
            if(authTypeStr.equalsIgnoreCase("Internal database authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.INTERNAL);
            }else if(authTypeStr.equalsIgnoreCase("no authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.NONE);
            }else if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                 attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.RADIUS);
            }else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.LDAP);
            }else if(authTypeStr.equalsIgnoreCase("STS authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }                        
            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            // A profile DN is built under the VPN DN's parent, naming a RADIUS or LDAP profile.
            // Every other auth type leaves profile null.
            if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);
            }else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);
            }
            attrs.add(
                    AttributeId.clientCertificateAuthEnabled,
                    vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrs.add(
                    AttributeId.allowApiProvidedUsername, 
                    vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrs.add(
                    AttributeId.validateCertificateDate, 
                    vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrs.add(
                    AttributeId.maxCertificateChainDepth, 
                    Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));
            attrs.add(
                    AttributeId.kerberosAuthEnabled,
                    vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrs.add(
                    AttributeId.kerberosAllowApiProvidedUsername, 
                    vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());                        
        }
            
        // Spool attributes start as null because the spool request below may fail with a tolerated
        // error or return no entry, and in both cases these are the values the caller sees.
        // maxTransactedSessions and maxTransactions are not in this list. They are added only when
        // the spool reply has an entry, so otherwise they are absent rather than null.
        attrs.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
                
        attrs.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        
        try {
            rpcReq = new SEMPProtocolRequest(rpcReqDoc);
            rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
            rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
            int num = rpcReplyDoc.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // With no entry in the spool reply, every spool attribute keeps null, and
            // maxTransactedSessions and maxTransactions are not added.
            if(num >0){
                
                MessageSpoolMessageVpnEntry entry = 
                        rpcReplyDoc.getRpcReply().getRpc().getShow().
                            getMessageSpool().getMessageVpn().getVpnArray(0);
                if(entry.isSetMaximumSpoolUsageMb()){
                    // The megabyte limit and the flow and endpoint limits are cast to int, while
                    // the current spool usage is kept as a Double.
                    attrs.add(AttributeId.maxSpoolUsage, 
                            new Integer((int)entry.getMaximumSpoolUsageMb()));
                }
                if(entry.isSetCurrentMessagesSpooled()){  
                    attrs.add(AttributeId.adCurrNumMsgsSpooled,entry.getCurrentMessagesSpooled());
                }
                if(entry.isSetCurrentSpoolUsageMb()){
                    attrs.add(AttributeId.adCurrDiskUsage,new Double(entry.getCurrentSpoolUsageMb()));
                }
                if(entry.isSetAllowUnknownPublisherFlow()){
                    attrs.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                }
                if(entry.isSetMaximumTransactedSessions()){
                    attrs.add(AttributeId.maxTransactedSessions, Integer.valueOf((int)entry.getMaximumTransactedSessions()));
                }else{
                    attrs.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if(entry.isSetMaximumTransactions()) {
                    attrs.add(AttributeId.maxTransactions,Long.valueOf(entry.getMaximumTransactions()));
                }else{
                    attrs.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }
                if(entry.isSetMaximumQueuesAndTopicEndpoints()){
                    attrs.add(AttributeId.maxEndpoints,
                            Integer.valueOf((int)entry.getMaximumQueuesAndTopicEndpoints()));
                }
                if(entry.isSetMaximumEgressFlows()){
                    attrs.add(AttributeId.maxEgressFlows, 
                            Integer.valueOf((int)entry.getMaximumEgressFlows()));
                }
                if(entry.isSetMaximumIngressFlows()){
                    attrs.add(AttributeId.maxIngressFlows, 
                            Integer.valueOf((int)entry.getMaximumIngressFlows()));
                }
                if(entry.isSetEventConfiguration()){
                  for(int i =0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++){
                      EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                      if(thresholds.getName().equalsIgnoreCase("spool-usage")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else if (thresholds.isSetSetValue()){
                               attrs.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.spoolUsageThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("transacted-sessions")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.trSessionThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.trSessionThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.trSessionThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.trSessionThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("transactions")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.transactionThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.transactionThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.transactionThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.transactionThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("endpoints")){
                           if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.endpointsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.endpointsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.endpointsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.endpointsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("egress-flows")){
                           if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.egressFlowsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.egressFlowsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.egressFlowsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.egressFlowsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("ingress-flows")){
                            if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.ingressFlowsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.ingressFlowsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.ingressFlowsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.ingressFlowsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }
                  }
                }
            }
        } catch (ProcessingFailureException e) {
            // Matching is done on the lower-cased message text, so the phrases below must stay
            // lower case. Only these two failures are tolerated. Any other
            // ProcessingFailureException propagates and the whole get fails.
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available")) {
                // No spool data: the spool attributes stay null
            } else if (msg.contains("message-spool operational status is not ad-active")) {
                // Spool not active: the spool attributes stay null
            } else {
                throw e;
            }
        }
        
        
        
         // When the caller excludes subscriptions, no request is sent and the attribute is null.
         if (isExcluded(imRequest.getFilter(), AttributeId.vpnSubscriptions)) {
            attrs.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // A paging filter may limit the number of subscriptions returned
            // and give the position of the topic to continue after.
            
            VpnSubscriptionPagingFilterV2 vpnSubscriptionFilter = null;
            // -1 and null mark filter fields as not given. These defaults apply whenever the
            // request filter is not a VpnSubscriptionPagingFilterV2.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            
            // Every subscription request carries the subscriptions element. Type, count and
            // position are added to it only as the filter requires.
            rpcReqDoc.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // For the various filter fields
            if (imRequest.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                vpnSubscriptionFilter = (VpnSubscriptionPagingFilterV2) imRequest.getFilter();
                count   = vpnSubscriptionFilter.getCount();
                type    = vpnSubscriptionFilter.getType();
                routerId  = vpnSubscriptionFilter.getRouterId();
                topicPtr  = vpnSubscriptionFilter.getTopicPtr();
                blockPtr  = vpnSubscriptionFilter.getBlockPtr();
                topicIndex  = vpnSubscriptionFilter.getTopicIndex();
            }
            
            // A count of zero returns an empty set without sending a request.
            if (count == 0) {
                attrs.add(AttributeId.vpnSubscriptions, new LinkedHashSet<>());
            } else {
                // Specify the type
                if ((type != null) && (type.equalsIgnoreCase("primary"))) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if ((type != null) && (type.equalsIgnoreCase("backup"))) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewBackup();             
                } else if ((type != null) && (type.equalsIgnoreCase("static"))) {
                   rpcReqDoc.getRpc().getShow().getMessageVpn().addNewStatic();
                }
            
                // Specify count if set
                if (count > 0) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewCount();
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
            
                // The position to continue after is sent only when all four parts are
                // non-negative. If any part is negative, no following-topic element is sent.
                if ((routerId >= 0) && (topicPtr >= 0) 
                    && (blockPtr >= 0) && (topicIndex >= 0)) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                VpnSubscriptionSEMPParser asp = null;
                try {
                    // The parser receives the filter, which is null when the request filter was of
                    // another type. Any failure while building it is rethrown as IMException.
                    asp = new VpnSubscriptionSEMPParser(vpnSubscriptionFilter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                
                // Setup the request with the Parser
                rpcReq = new SEMPProtocolRequest(rpcReqDoc, asp);
                
                // The reply document is not read here. The subscriptions come from the parser
                // attached to the request.
                rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
                
                // Add subscriptions to attribute list    
                attrs.add(AttributeId.vpnSubscriptions, asp.getSubscriptions());
            }
        }
        
        if (isExcluded(imRequest.getFilter(), AttributeId.serviceInfo)) {
            attrs.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfoSet =
                new LinkedHashSet<MessageVPNServiceInfo>();
            int num;
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            rpcReqDoc.getRpc().getShow().getMessageVpn().addNewService();
            rpcReq = new SEMPProtocolRequest(rpcReqDoc);  
            rpcRes = m_protocolAdapter.sendGet(rpcReq);
            rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
            // The VPN's existence is checked again for this request, because entry 0 of its reply
            // is read below.
            if(rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().
                    sizeOfVpnArray() == 0) {
               throw new NoSuchObjectInstanceException(
                        "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            // With no services element in the reply, the attribute is an empty set.
            if(vpn.isSetServices()){
                num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service;
                for(int i =0; i < num; i++){
                    service = vpn.getServices().getServiceArray(i);
                    // The first argument is the service's position in the reply. Since the set is
                    // a LinkedHashSet, it iterates in reply order. Example: the third service gets
                    // index 2.
                    serviceInfo = new MessageVPNServiceInfo(i, 
                            service.getServiceName(),
                            service.getVrf(),
                            service.getEnabled(),
                            service.getOperatingState(),
                            service.getSsl());
                    // Port, compression and failure reason are set only when present in the reply.
                    // The transport below is always set.
                    if(service.isSetPort()){
                        serviceInfo.setPort(service.getPort());
                    }
                    if(service.isSetCompressed()){
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if(service.isSetFailedReason()){
                         serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfoSet.add(serviceInfo);
                }
            }
           
            attrs.add(AttributeId.serviceInfo, serviceInfoSet);
        }

        // Get EndpointDataRates
        if (isExcluded(imRequest.getFilter(), AttributeId.endpointDataRates)) {
            attrs.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        } else {
            // -1 and null mark filter fields as not given. These defaults apply whenever the
            // request filter is not an EndpointDataRatesPagingFilter.
            EndpointDataRatesPagingFilter endpointDataRatesFilter = null;
            
            int count = -1;
            int ratesTypeIndex = -1;
            String ratesNameIndex = null;
            String ratesRatesIndex = null;
            
            // Build SEMP request
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            
            // Rates
            rpcReqDoc.getRpc().getShow().getMessageSpool().addNewRates();

            if (imRequest.getFilter() instanceof EndpointDataRatesPagingFilter) {
                endpointDataRatesFilter = (EndpointDataRatesPagingFilter) imRequest.getFilter();
                count = endpointDataRatesFilter.getCount();
                ratesTypeIndex = endpointDataRatesFilter.getRatesTypeIndex();
                ratesNameIndex = endpointDataRatesFilter.getRatesNameIndex();
                ratesRatesIndex = endpointDataRatesFilter.getRatesRatesIndex();
            }
            
            // A zero count needs no request
            if (count == 0) {
                // A count of zero returns an empty set without sending a request.
                attrs.add(AttributeId.endpointDataRates, new LinkedHashSet<>());
            } else {
            
                // Specify filter count, if provided
                if (count > 0) {
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                
                // Add following if requested
                if (ratesTypeIndex >= 0 && ((ratesNameIndex != null) && (ratesNameIndex.length() > 0)) 
                        && ((ratesRatesIndex != null) && (ratesRatesIndex.length() > 0))) {
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesFollowingType(ratesTypeIndex);
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesFollowingName(ratesNameIndex);
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesRates(ratesRatesIndex);
                }
                
                EndpointDataRatesSEMPParser asp = null;
                try {
                    // The parser receives the filter, which is null when the request filter was of
                    // another type. Any failure while building it is rethrown as IMException.
                    asp = new EndpointDataRatesSEMPParser(endpointDataRatesFilter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                
                // Setup the request with the Parser
                rpcReq = new SEMPProtocolRequest(rpcReqDoc, asp);
    
                // The data rates come from the parser attached to the request, not from the reply
                // document.
                rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
                
                // Add data rates to attribute list    
                attrs.add(AttributeId.endpointDataRates, asp.getDataRates());
            }
        }
        
        // attrs is handed to the result here, before the bridging, REST and authorization requests
        // below add more attributes to it. Those later values reach the caller only if
        // ManagedObjectDetails keeps this same list, so keep this in mind before reordering these
        // steps.
        list.add(new ManagedObjectDetails(nb, dn, attrs));

        // to get Bridging settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewBridging();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // Entry 0 is read without a size check, relying on the VPN having been found by the first
        // request.
        vpn = rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        
        // Bridging attributes are added only when the reply has both a bridging and an SSL
        // element. Otherwise they are left out of attrs altogether rather than set to null.
        if(vpn.isSetBridging() && vpn.getBridging().isSetSsl()){
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                    vpn.getBridging().getSsl().getServerCertificateValidation();
            attrs.add(AttributeId.bridgingEnforceTrustedCommonName,
                    serverCertificateValidation.getEnforceTrustedCommonName());
            attrs.add(AttributeId.bridgingMaxCertificateChainDepth, 
                    Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            attrs.add(AttributeId.bridgingValidateCertificateDate,
                    serverCertificateValidation.getValidateCertificateDate());
        }
        
        // Get Rest settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewRest();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // Only the first SSL entry of the REST reply is read, and only when it carries server
        // certificate validation. Otherwise the three REST attributes are left out rather than set
        // to null.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest()
                && rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length>0
                && rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                    rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
            attrs.add(AttributeId.restEnforceTrustedCommonName,
                    restServerCertificateValidation.getEnforceTrustedCommonName());
            attrs.add(AttributeId.restMaxCertificateChainDepth, 
                    Integer.valueOf(restServerCertificateValidation.getMaxCertificateChainDepth()));
            attrs.add(AttributeId.restValidateCertificateDate,
                    restServerCertificateValidation.getValidateCertificateDate());
        }
        
        // Get Authorization settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewAuthorization();
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The name "*" and the detail element are sent with the group query. The loop below reads
        // each group's client profile, ACL profile and client count from the reply.
        rpcReqDoc.getRpc().getShow().getMessageVpn().setName("*");
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewDetail();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // The set is added while still empty and filled by the loop below. With no authorization
        // entry, the attribute is an empty set, and the type, profile and group counts are left
        // out.
        LinkedHashSet<AuthorizationGroup> authGroupSet = new LinkedHashSet<AuthorizationGroup>();
        attrs.add(AttributeId.authorizationGroups,authGroupSet);
        if(rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length>0){
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization  auth =
                    rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrs.add(AttributeId.authorizationType,AuthorizationType.valueOf(auth.getAuthorizationType()));
            // The authorization profile is always named as an LDAP profile under the VPN DN's
            // parent, whatever the authorization type.
            attrs.add(AttributeId.authorizationProfile, createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, auth.getAuthorizationProfile()));
            attrs.add(AttributeId.authorizationGroupMembershipAttributeName,auth.getLDAP().getGroupMembershipAttributeName());
            attrs.add(AttributeId.authorizationGroupsUp, auth.getAuthorizationGroupsUp());
            attrs.add(AttributeId.authorizationGroupsConfigured, auth.getAuthorizationGroupsConfigured());
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = auth.getGroupArray();
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group:groups){
                authGroupSet.add(new AuthorizationGroup(group.getName(), group.getEnabled(), group.getClientProfileName(),
                        group.getAclProfileName(), group.getNumberOfClients()));
            }            
        }

    }
}
