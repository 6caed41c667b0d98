package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * The JSEMP adapter implementation of a Message VPN. It queries the router over SEMP
 * to fill in the attributes of the managed object.
 *
 * @see com.dorlavan.im.objects.router.MessageVPN
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * Event topic format reported when a reported event configuration names none.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";

    /**
     * Builds the attributes of one Message VPN from several SEMP show requests: the VPN itself and
     * its message spool, then its subscriptions, services and endpoint data rates unless the
     * filter excludes them, then bridging, REST and authorization data. Adds exactly one
     * ManagedObjectDetails to retList. Throws NoSuchObjectInstanceException when the first or the
     * services request finds no matching VPN.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // Get name from DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        // The VPN name comes from the name attribute of the requested DN and is sent in every
        // request below.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        // Load the spec'd Message VPN
        //
        // Send command.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // check if Message VPN exists
        boolean vpnExists = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() != 0;
        if (!vpnExists)
        {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        // fill in attributes
        AttributeList attrList = new AttributeList();
        // Only the first entry of the reply is used. Its name must equal the requested name
        // exactly, with case counting. Otherwise the VPN is reported missing, just as when the
        // reply is empty.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        String retname = vpn.getName();
        if (!retname.equals(name))
        {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled()); // interpret as boolean
        attrList.add(AttributeId.vpnOperational, vpn.getOperational()); // interpret as boolean

        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured()); // interpret as boolean

        // Defaults to true when the router does not report the value
        if (vpn.isSetDistributedCacheManagementEnabled())
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled()); // interpret as boolean
        }
        else
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, true);
        }

        // When the router sends no SEMP-over-message-bus block, the bus and legacy show/clear
        // commands are reported enabled. Admin, distributed-cache, client and show commands are
        // reported disabled.
        if (vpn.isSetSempOverMessageBusConfiguration())
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled, // interpret as boolean
                vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());

            attrList.add(AttributeId.showCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());

            attrList.add(AttributeId.legacyShowClearCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        }
        else
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);

            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);

            attrList.add(AttributeId.showCmdsEnabled, false);

            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }
        // start totals
        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));

        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        // A per-service connection count the router does not report becomes null rather than zero,
        // keeping an unreported count apart from a reported zero. The total above is always read.
        if (vpn.isSetConnectionsServiceSmf())
            attrList.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
        else
            attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        if (vpn.isSetConnectionsServiceWeb())
            attrList.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
        else
            attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        if (vpn.isSetConnectionsServiceRestIncoming())
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        else
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        if (vpn.isSetConnectionsServiceRestOutgoing())
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        else
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        if (vpn.isSetConnectionsServiceMqtt())
            attrList.add(AttributeId.numConnectionsMQTT, Long.valueOf(vpn.getConnectionsServiceMqtt()));
        else
            attrList.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        // The management-VPN flag is null when not reported, not false.
        if (vpn.isSetIsManagementMessageVpn())
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        else
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

        // export subscriptions defaults to false when not reported
        if (vpn.isSetExportSubscriptions())
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        else
            attrList.add(AttributeId.exportSubscriptions, false);
        // Downgrade to plain text is reported false when the router omits it.
        attrList.add(AttributeId.sslToPlainTextDowngradeAllowed,
            vpn.isSetSslPlainTextDowngradeAllowed() ?
                    vpn.getSslPlainTextDowngradeAllowed() : false);
        // Percent complete is null, not zero, when the router does not report it.
        if (vpn.isSetExportSubscriptionsPercentComplete())
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        else
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);


        // max values
        if (vpn.isSetMaxConnections())
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        else
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceSmf())
            attrList.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        else
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceWeb())
            attrList.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        else
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceRestIncoming())
            attrList.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        else
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceRestOutgoing())
            attrList.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        else
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceMqtt())
            attrList.add(AttributeId.maxVPNConnectionsMQTT, Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        else
            attrList.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);

        if (vpn.isSetMaxSubscriptions())
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        else
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);

        // event configuration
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

        if (vpn.isSetEventConfiguration())
        {
            attrList.add(AttributeId.largeMsgThreshold, Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue())); // interpret as long
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled()); // interpret as boolean
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled()); // interpret as boolean
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled()); // interpret as boolean

            // Inside a reported event configuration, a missing no-unsubscribe-on-disconnect flag
            // is reported true. With no event configuration at all it keeps its null placeholder.
            if(vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect())
            {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                         vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            }
            else
            {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,Boolean.TRUE);
            }

            // A missing topic format likewise becomes v1 here but stays null when there is no
            // event configuration. A reported format is stored in its string form.
            if(vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat())
            {
                attrList.add(AttributeId.eventTopicFormat,vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            }
            else
            {
                attrList.add(AttributeId.eventTopicFormat,EVENT_TOPIC_FORMAT_V1);
            }

            // thresholds
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; i++)
            {
                // Threshold names are matched case-insensitively, and names not listed below are
                // skipped. A threshold with a set percentage fills the percentage pair, reading
                // the clear percentage with it. Otherwise its absolute set and clear values are
                // read. Message-rate thresholds are read only as absolute values.
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // check the name
                if (t.getName().equalsIgnoreCase("connections"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-smf"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-web"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsWebSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsWebClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-mqtt"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsMQTTSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsMQTTClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("ingress-message-rate"))
                {
                    // absolute thresholds
                    attrList.add(AttributeId.inMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrList.add(AttributeId.inMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }
                else if (t.getName().equalsIgnoreCase("egress-message-rate"))
                {
                    // absolute thresholds
                    attrList.add(AttributeId.egMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrList.add(AttributeId.egMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }
                else if (t.getName().equalsIgnoreCase("subscriptions"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
            }
        }

        // authentication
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

        if (vpn.isSetAuthentication())
        {
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            // The authentication type text is compared case-insensitively against five fixed
            // phrases. Any other text leaves authTypeR2 null.
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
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
            // A profile DN is built only for RADIUS and LDAP, as a child of the VPN's parent DN.
            // For every other type, profile keeps its null placeholder.
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
            	DistinguishedName profileDn = createDN(dn.getParent(),
            	        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }
            else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
            	DistinguishedName profileDn = createDN(dn.getParent(),
            	        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }
            
            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername()); // interpret as boolean
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate()); // interpret as boolean
            attrList.add(AttributeId.maxCertificateChainDepth, vpn.getAuthentication().getClientCertAuth().getMaxChainDepth());
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername()); // interpret as boolean
        }

        // start guaranteed messaging stuff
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

        // Send command.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        boolean isAdActive = false;
        // Only two failure texts are taken to mean the node is not AD-active. They are matched
        // against the lowercased message, so their case does not matter. Any other
        // ProcessingFailureException is rethrown, and other exception types are not caught here at
        // all.
        try
        {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            isAdActive = true;
        }
        catch (ProcessingFailureException e)
        {
            // spool data is missing when the node is not AD-active; anything else is a real failure
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available") ||
               (msg.contains("message-spool operational status is not ad-active")))
            {
                isAdActive = false;
            }
            else
            {
                throw e;
            }
        }
        if (isAdActive)
        {
            replyDocument = (RpcReplyDocument)response.getDocument();
            // check if Message VPN exists
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // An AD-active reply may still hold no entry for this VPN. The spool attributes then
            // keep their null placeholders.
            if (num > 0)
            {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                if (entry.isSetMaximumSpoolUsageMb())
                {
                    // The spool limit in MB is cast to int and stored as an Integer. Current usage
                    // is stored as a Double.
                    attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
                }
                if (entry.isSetCurrentMessagesSpooled())
                {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                }
                if (entry.isSetCurrentSpoolUsageMb())
                {
                    attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                }

                if (entry.isSetAllowUnknownPublisherFlow())
                {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow()); // interpret as boolean
                }

                // These two limits have no null placeholder above, so they are added as null here,
                // and only when a spool entry exists for this VPN.
                if (entry.isSetMaximumTransactedSessions())
                {
                    attrList.add(AttributeId.maxTransactedSessions, (int)entry.getMaximumTransactedSessions());
                }
                else
                {
                    attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if (entry.isSetMaximumTransactions())
                {
                    attrList.add(AttributeId.maxTransactions, Long.valueOf(entry.getMaximumTransactions())); // interpret as long
                }
                else
                {
                    attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }
                // The endpoint, egress-flow and ingress-flow limits keep their null placeholders
                // when the router does not report them.
                if (entry.isSetMaximumQueuesAndTopicEndpoints())
                {
                    attrList.add(AttributeId.maxEndpoints, (int)entry.getMaximumQueuesAndTopicEndpoints());
                }
                if (entry.isSetMaximumEgressFlows())
                {
                    attrList.add(AttributeId.maxEgressFlows, (int)entry.getMaximumEgressFlows());
                }
                if (entry.isSetMaximumIngressFlows())
                {
                    attrList.add(AttributeId.maxIngressFlows, (int)entry.getMaximumIngressFlows());
                }
                if (entry.isSetEventConfiguration())
                {
                    for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++)
                    {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        // Spool thresholds follow the same rule as the VPN event thresholds,
                        // matched by name case-insensitively. Only spool-usage also checks for an
                        // absolute set value before reading it, so a spool-usage threshold in
                        // neither form leaves both of its pairs null.
                        if (thresholds.getName().equalsIgnoreCase("spool-usage"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else if (thresholds.isSetSetValue())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transactions"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("endpoints"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                    }
                }
            }
        }

        // Vpn Subscriptions
        if (isExcluded(request.getFilter() ,AttributeId.vpnSubscriptions))
        {
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
            VpnSubscriptionPagingFilterV2 filter = null;

            // -1 and null mean "not given". They keep those values, and filter stays null, when
            // the request filter is not a VpnSubscriptionPagingFilterV2. In that case the parser
            // below is built with a null filter.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            // Send request. The router id, topic ptr, block ptr and topic index are only sent together.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2)
            {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();

                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // Only a count of exactly zero skips the request.
            if (count == 0)
            {
                // Avoid SEMP interaction if we know nothing will be returned
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet<ManagedObjectDetails>());
            }
            else
            {
                // The type is matched case-insensitively. Null, or any value other than primary,
                // backup or static, adds no type element.
                if (type != null && type.equalsIgnoreCase("primary"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                }
                else if (type != null && type.equalsIgnoreCase("backup"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                }
                else if (type != null && type.equalsIgnoreCase("static"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }
                // A count of -1, or any other negative value, adds no count element to the
                // request.
                if (count > 0)
                {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
                // The four-part continuation cursor is sent only when all four values are zero or
                // more. If any one is still -1, from an unset filter field or because the filter
                // is not a VpnSubscriptionPagingFilterV2, no following-topic element is added and
                // none of the four values is sent.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
                {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                // The parser is passed in with the request, and its result is read only after
                // sendGet returns. The returned response is not read. Any exception from the
                // parser constructor is rethrown as an IMException with the same message and
                // cause.
                VpnSubscriptionSEMPParser parser = null;
                try
                {
                    parser = new VpnSubscriptionSEMPParser(filter);
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // Get Message VPN Services
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo))
        {
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The LinkedHashSet keeps services in the order the router lists them. Each service is
            // also given its position i in that list.
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();

            // Send request
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument)response.getDocument();
            // check if Message VPN exists
            vpnExists = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() != 0;
            // The VPN is looked up again because this is a separate request. If it no longer
            // appears, the whole lookup fails with NoSuchObjectInstanceException, although the
            // earlier attributes were already gathered.
            if (!vpnExists)
            {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                        com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices())
            {
                int num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(),
                                                            service.getVrf(),
                                                            service.getEnabled(),
                                                            service.getOperatingState(),
                                                            service.getSsl());

                    // Port, compressed and failed reason are set only when the router reports
                    // them. Transport is always set.
                    if (service.isSetPort())
                    {
                        serviceInfo.setPort(service.getPort());
                    }
                    if (service.isSetCompressed())
                    {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if (service.isSetFailedReason())
                    {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfos.add(serviceInfo);
                }
            }
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }

        // Endpoint Data Rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates))
        {
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        }
        else
        {
            EndpointDataRatesPagingFilter filter = null;

            // -1 and null mean "not given". They keep those values, and filter stays null, when
            // the request filter is not an EndpointDataRatesPagingFilter.
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            // Send request. The rates type, name and rates indexes are only sent together.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();

            if (request.getFilter() instanceof EndpointDataRatesPagingFilter)
            {
                filter = (EndpointDataRatesPagingFilter) request.getFilter();

                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }

            if (count == 0)
            {
                // Avoid SEMP interaction if we know nothing will be returned
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet<ManagedObjectDetails>());
            }
            else
            {
                // Only a positive count sets a rates count. A negative count sends none, and zero
                // was answered above without a request.
                if (count > 0)
                {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                // The three rates cursor values are sent together, and only when the type index is
                // zero or more and both strings are non-empty. Otherwise none of them is sent.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0 &&
                    ratesIndex != null && ratesIndex.length() > 0)
                {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }

                // As with subscriptions, the result comes from the parser after sendGet returns,
                // and constructor failures are wrapped in an IMException.
                EndpointDataRatesSEMPParser parser = null;
                try
                {
                    parser = new EndpointDataRatesSEMPParser(filter);
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // add a new details object for this Message VPN with the build attributes
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Now load all Bridging config info
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        // Bridging attributes are added only when the reply has both a bridging block and an SSL
        // block inside it.
        if (vpn.isSetBridging())
        {
            if (vpn.getBridging().isSetSsl())
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                    vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // rest
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest())
        {
            // Only the first SSL entry of the REST reply is read, and only when it carries server
            // certificate validation. Otherwise the three REST attributes are not added.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0)
            {
                if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).
                    isSetServerCertificateValidation())
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation
                        restServerCertificateValidation =
                        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
                    attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
                    attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
                    attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
                }
            }
        }

        // authorization groups
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The name "*" together with the detail element asks for every authorization group of this
        // VPN, with per-group details.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // The empty set is added to attrList before the reply is checked, and the loop below fills
        // that same set in place. With no authorization entry in the reply the attribute is an
        // empty set, never null, and the type, profile and group-count attributes are not added at
        // all.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The authorization profile is always built as an LDAP profile DN under the VPN's
            // parent, whatever the authorization type is.
            attrList.add(AttributeId.authorizationProfile,
                        createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name,
                                 authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName,
                         authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups)
            {
                groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(),
                                                  xmlGroup.getClientProfileName(), xmlGroup.getAclProfileName(),
                                                  xmlGroup.getNumberOfClients()));
            }
        }
    }
}
