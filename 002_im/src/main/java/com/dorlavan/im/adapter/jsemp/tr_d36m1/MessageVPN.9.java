package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Message VPN managed object for the tr_d36m1 SEMP schema. It maps show replies for one VPN onto
 * AttributeId values.
 */
public class MessageVPN extends JSEMPObject
                        implements com.dorlavan.im.objects.router.MessageVPN {

  /**
   * This is the topic format reported when the event configuration omits one.
   */
  private static String EVENT_TOPIC_FORMAT_V1 = "v1";

  /**
   * Reads one message VPN with a series of SEMP show requests: the VPN itself, then its spool,
   * subscriptions, services, endpoint rates, bridging SSL, REST SSL and authorization. It maps the
   * replies into a single attribute list. Absent optional fields become the null placeholder or
   * fixed defaults. Throws NoSuchObjectInstanceException when the VPN is not returned.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
                           List<ManagedObjectDetails> retList)
    throws IMException {
    // The VPN name comes from the requested DN and is used as the filter for every SEMP query
    // below.
    DistinguishedName dn = request.getManagedObjectInstance();

    String name = (String) getDNAttribute(dn, nb, AttributeId.name);


    // Each query builds a new document from the d36m1 schema; documents are not reused between
    // requests.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(
        new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    // An empty VPN array means the router does not know the name, and this is reported as not
    // found.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
        sizeOfVpnArray() == 0) {
      throw new NoSuchObjectInstanceException(
          "Message VPN doesn't exist",
          com.dorlavan.im.objects.router.MessageVPN.class, dn);
    }

    AttributeList attrList = new AttributeList();

    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn =
        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
           getVpnArray(0);

    String retname = vpn.getName();
    // Only an exact, case-sensitive match with the requested name counts as found; a reply naming
    // any other VPN is reported the same way as an empty reply.
    if (!retname.equals(name)) {
      throw new NoSuchObjectInstanceException(
          "Message VPN doesn't exist",
          com.dorlavan.im.objects.router.MessageVPN.class, dn);
    }

    attrList.add(AttributeId.name, retname);
    attrList.add(AttributeId.localStatus,vpn.getLocalStatus());

    attrList.add(AttributeId.vpnStatus,vpn.getEnabled());
    attrList.add(AttributeId.vpnOperational,vpn.getOperational());
    attrList.add(AttributeId.locallyConfigured,vpn.getLocallyConfigured());

    if (vpn.isSetDistributedCacheManagementEnabled()) {
      attrList.add(AttributeId.distributedCacheMgmtEnabled,
                   vpn.getDistributedCacheManagementEnabled());
    } else {
      // An absent distributed cache management field is reported as enabled.
      attrList.add(AttributeId.distributedCacheMgmtEnabled,true);
    }
    // When the SEMP-over-message-bus section is missing, fixed defaults are reported: the bus and
    // legacy show and clear commands are on, and admin, cache, client and show commands are off.
    if (vpn.isSetSempOverMessageBusConfiguration()) {
      attrList.add(AttributeId.sempOverMsgBusEnabled,
          vpn.getSempOverMessageBusConfiguration().
          getSempOverMessageBusAllowed());
      attrList.add(AttributeId.adminCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getAdminCommandsAllowed());
      attrList.add(AttributeId.distributedCacheCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getDistributedCacheCommandsAllowed());
      attrList.add(AttributeId.clientCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getClientCommandsAllowed());
      attrList.add(AttributeId.showCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getShowConfiguration().
          getShowCommandsAllowed());
      attrList.add(AttributeId.legacyShowClearCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().
          getLegacyShowClearCommandsAllowed());
    } else {
      attrList.add(AttributeId.sempOverMsgBusEnabled, true);
      attrList.add(AttributeId.adminCmdsEnabled,false);
      attrList.add(AttributeId.distributedCacheCmdsEnabled,false);
      attrList.add(AttributeId.clientCmdsEnabled,false);
      attrList.add(AttributeId.showCmdsEnabled,false);
      attrList.add(AttributeId.legacyShowClearCmdsEnabled,true);
    }

    attrList.add(AttributeId.vpnNumSubscriptions,
                 vpn.getTotalUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumLocalSubscriptns,
                 vpn.getTotalLocalUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumRemoteSubscriptns,
                 vpn.getTotalRemoteUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumConnections,
                 vpn.getConnections());

    // Each optional per-service count that is absent from the reply is reported as the null
    // placeholder rather than zero.
    if (vpn.isSetConnectionsServiceSmf()) {
      attrList.add(AttributeId.vpnNumConnectionsSmf,
                   vpn.getConnectionsServiceSmf());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsSmf,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceWeb()) {
      attrList.add(AttributeId.vpnNumConnectionsWeb,
                   vpn.getConnectionsServiceWeb());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsWeb,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceRestIncoming()) {
      attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                   vpn.getConnectionsServiceRestIncoming());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsRestIncoming,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceRestOutgoing()) {
      attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                   vpn.getConnectionsServiceRestOutgoing());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceMqtt()) {
      attrList.add(AttributeId.numConnectionsMQTT,
                   vpn.getConnectionsServiceMqtt());
    } else  {
      attrList.add(AttributeId.numConnectionsMQTT,NullAttributeValue.onlyInstance);
    }

    if (vpn.isSetIsManagementMessageVpn()) {
      attrList.add(AttributeId.isMgmtMsgVpn,
                   vpn.getIsManagementMessageVpn());
    } else  {
      attrList.add(AttributeId.isMgmtMsgVpn,NullAttributeValue.onlyInstance);
    }
    // Export subscriptions and plain-text downgrade both default to false when absent, not to
    // null.
    if (vpn.isSetExportSubscriptions()) {
      attrList.add(AttributeId.exportSubscriptions,
                   vpn.getExportSubscriptions());
    } else  {
      attrList.add(AttributeId.exportSubscriptions,Boolean.FALSE);
    }
    attrList.add(AttributeId.sslToPlainTextDowngradeAllowed,
                 vpn.isSetSslPlainTextDowngradeAllowed() ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);
    // An absent completion percentage is reported as null, not as zero.
    if (vpn.isSetExportSubscriptionsPercentComplete()) {
      attrList.add(AttributeId.exportSubscriptnCompletePercentage,
                   vpn.getExportSubscriptionsPercentComplete());
    } else  {
      attrList.add(AttributeId.exportSubscriptnCompletePercentage,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnections()) {
      attrList.add(AttributeId.maxConnections,
                   vpn.getMaxConnections());
    } else  {
      attrList.add(AttributeId.maxConnections,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceSmf()) {
      attrList.add(AttributeId.maxConnectionsSmf,
                   vpn.getMaxConnectionsServiceSmf());
    } else  {
      attrList.add(AttributeId.maxConnectionsSmf,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceWeb()) {
      attrList.add(AttributeId.maxConnectionsWeb,
                   vpn.getMaxConnectionsServiceWeb());
    } else  {
      attrList.add(AttributeId.maxConnectionsWeb,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
      attrList.add(AttributeId.maxConnectionsRestIncoming,
                   vpn.getMaxConnectionsServiceRestIncoming());
    } else  {
      attrList.add(AttributeId.maxConnectionsRestIncoming,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
      attrList.add(AttributeId.maxConnectionsRestOutgoing,
                   vpn.getMaxConnectionsServiceRestOutgoing());
    } else  {
      attrList.add(AttributeId.maxConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceMqtt()) {
      attrList.add(AttributeId.maxVPNConnectionsMQTT,
                   vpn.getMaxConnectionsServiceMqtt());
    } else  {
      attrList.add(AttributeId.maxVPNConnectionsMQTT,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxSubscriptions()) {
      attrList.add(AttributeId.maxSubscriptions,
                   vpn.getMaxSubscriptions());
    } else  {
      attrList.add(AttributeId.maxSubscriptions,NullAttributeValue.onlyInstance);
    }

    // Every event attribute is first filled with the null placeholder, so each id is in the list
    // even when the reply has no event configuration or lacks a given threshold. The loop below
    // adds values under these same ids.
    attrList.add(AttributeId.largeMsgThreshold,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.logTag,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishClient,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishMsgVpn,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishSubscription,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                 NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eventTopicFormat,NullAttributeValue.onlyInstance);

    attrList.add(AttributeId.connectionsSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inMsgRateSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inMsgRateClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egMsgRateSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egMsgRateClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsClearPercentage,NullAttributeValue.onlyInstance);

    if (vpn.isSetEventConfiguration()) {
      attrList.add(AttributeId.largeMsgThreshold,
                   vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
      attrList.add(AttributeId.logTag,
                   vpn.getEventConfiguration().getEventLogTag());
      attrList.add(AttributeId.publishClient,
                   vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
      attrList.add(AttributeId.publishMsgVpn,
                   vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
      attrList.add(AttributeId.publishSubscription,
                   vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
      // When the reply omits this flag, true is reported.
      if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
            vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
      } else {
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, true);
      }
      // When the reply omits the topic format, EVENT_TOPIC_FORMAT_V1 is reported.
      if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()){
        attrList.add(AttributeId.eventTopicFormat,
            vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
      } else {
        attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
      }

      // The threshold names are matched case-insensitively. An unrecognised name is skipped, and
      // its ids keep the null placeholders.
      int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();

      for (int i=0; i < num; i++) {
        EventThresholds t =
            vpn.getEventConfiguration().getEventThresholdsArray(i);
        if (t.getName().equalsIgnoreCase("connections")) {
          // When a threshold carries a set percentage, only the percentage ids get values and the
          // absolute set and clear ids keep their null placeholders. Otherwise the reverse holds.
          // The clear side follows whichever form the set side uses.
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsSetPercentage,
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.connectionsClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsSmfSetPercentage,
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.connectionsSmfClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsSmfSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsSmfClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsWebSetPercentage,
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.connectionsWebClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsWebSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsWebClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsRestIncomingSetPercentage,
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.connectionsRestIncomingClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsRestIncomingSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsRestIncomingClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsMQTTSetPercentage,
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.connectionsMQTTClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsMQTTSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsMQTTClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
          // Message rate thresholds are read only as absolute set and clear values; no percentage
          // form is handled for them.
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
                         (long)t.getSetPercentage());
            attrList.add(AttributeId.subscriptnsClearPercentage,
                         (long)t.getClearPercentage());
          } else {
            attrList.add(AttributeId.subscriptnsSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.subscriptnsClearValue,
                         t.getClearValue().longValue());
          }
        }
      }
    }


    // Authentication attributes default to null so that they are present when the reply has no
    // authentication section.
    attrList.add(AttributeId.basicAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.authDomain,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.authTypeR2,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.profile,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.clientCertificateAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.allowApiProvidedUsername,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.validateCertificateDate,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxCertificateChainDepth,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.kerberosAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.kerberosAllowApiProvidedUsername,NullAttributeValue.onlyInstance);



    // Every authentication field below is read only when the authentication section is present.
    if (vpn.isSetAuthentication()) {
      attrList.add(AttributeId.basicAuthEnabled,
                   vpn.getAuthentication().getBasicAuth().getEnabled());
      attrList.add(AttributeId.authDomain,
                   vpn.getAuthentication().getBasicAuth().getRadiusDomain());
      String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
      // The reply's authentication type text is compared case-insensitively. A text matching none
      // of these leaves authTypeR2 as the null placeholder.
      if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.INTERNAL);
      } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.NONE);
      } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.RADIUS);
      } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.LDAP);
      } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.STS);
      }
      // A profile DN is built only for RADIUS and LDAP. For other types the profile stays null,
      // and the profile is looked up as a sibling under this VPN's parent DN.
      String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
      if (authTypeStr.equalsIgnoreCase("RADIUS authentication")){
        DistinguishedName profileDn =
          createDN(dn.getParent(),
              com.dorlavan.im.objects.router.RadiusProfile.class,
              AttributeId.name,profileName);
        attrList.add(AttributeId.profile,profileDn);
      } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
        DistinguishedName profileDn =
          createDN(dn.getParent(),
              com.dorlavan.im.objects.router.LdapProfile.class,
              AttributeId.name,profileName);
        attrList.add(AttributeId.profile,profileDn);
      }
      attrList.add(AttributeId.clientCertificateAuthEnabled,
                   vpn.getAuthentication().getClientCertAuth().getEnabled());
      attrList.add(AttributeId.allowApiProvidedUsername,
                   vpn.getAuthentication().getClientCertAuth().
                   getAllowApiProvidedUsername());
      attrList.add(AttributeId.validateCertificateDate,
                   vpn.getAuthentication().getClientCertAuth().
                   getValidateCertDate());
      attrList.add(AttributeId.maxCertificateChainDepth,
                   vpn.getAuthentication().getClientCertAuth().
                   getMaxChainDepth());
      attrList.add(AttributeId.kerberosAuthEnabled,
                   vpn.getAuthentication().getKerberosAuth().getEnabled());
      attrList.add(AttributeId.kerberosAllowApiProvidedUsername,
                   vpn.getAuthentication().getKerberosAuth().
                   getAllowApiProvidedUsername());
    }

    // Message spool details
    attrList.add(AttributeId.maxSpoolUsage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.adCurrNumMsgsSpooled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.adCurrDiskUsage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.allowUnknownPublisherFlow,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxEndpoints,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxEgressFlows,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxIngressFlows,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);


    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
    // The spool query is wrapped so that a router whose spool is not active still yields the VPN.
    // The spool attributes then keep the null placeholders set just above.
    try {
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

    replyDocument = (RpcReplyDocument)response.getDocument();

    int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
           getMessageVpn().sizeOfVpnArray();

    // With no spool entry for this VPN, all spool attributes keep their placeholders.
    if (num > 0) {
      MessageSpoolMessageVpnEntry entry =
          replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
          getMessageVpn().getVpnArray(0);

      if (entry.isSetMaximumSpoolUsageMb()) {
        // The maximum spool usage is narrowed to int megabytes, while the current usage stays a
        // Double.
        attrList.add(AttributeId.maxSpoolUsage,
                     new Integer((int)entry.getMaximumSpoolUsageMb()));
      }
      // The current message count is copied as given, with no narrowing.
      if (entry.isSetCurrentMessagesSpooled()) {
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                     entry.getCurrentMessagesSpooled());
      }
      if (entry.isSetCurrentSpoolUsageMb()) {
        attrList.add(AttributeId.adCurrDiskUsage,
                     new Double(entry.getCurrentSpoolUsageMb()));
      }
      // The unknown-publisher-flow flag is added only when present, otherwise it stays null.
      if (entry.isSetAllowUnknownPublisherFlow()) {
        attrList.add(AttributeId.allowUnknownPublisherFlow,
                     entry.getAllowUnknownPublisherFlow());
      }
      // Unlike the other spool attributes, these two ids get no placeholder beforehand. When the
      // spool query fails with a consumed error, or returns no entry, they are left out of the
      // list entirely.
      if (entry.isSetMaximumTransactedSessions()) {
        attrList.add(AttributeId.maxTransactedSessions, (int)entry.getMaximumTransactedSessions());
      } else {
        attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
      }
      if (entry.isSetMaximumTransactions()) {
        attrList.add(AttributeId.maxTransactions, entry.getMaximumTransactions());
      } else {
        attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
      }
      // Endpoint and flow limits are narrowed to int and added only when present. Otherwise the
      // placeholders from above remain.
      if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
        attrList.add(AttributeId.maxEndpoints, (int)entry.getMaximumQueuesAndTopicEndpoints());
      }
      if (entry.isSetMaximumEgressFlows()) {
        attrList.add(AttributeId.maxEgressFlows, (int)entry.getMaximumEgressFlows());
      }
      if (entry.isSetMaximumIngressFlows()) {
        attrList.add(AttributeId.maxIngressFlows, (int)entry.getMaximumIngressFlows());
      }
      // Spool thresholds use the same percentage-or-value rule as the VPN thresholds, matched
      // case-insensitively by name.
      if (entry.isSetEventConfiguration()) {
        for (int i=0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++ ) {

          EventThresholds th = entry.getEventConfiguration().getEventThresholdsArray(i);
          if (th.getName().equalsIgnoreCase("spool-usage")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else if (th.isSetSetValue()){
              attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("transacted-sessions")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else {
              attrList.add(AttributeId.trSessionThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.trSessionThresholdHighClearValue,
                           th.getClearValue().longValue());
             }
          } else if (th.getName().equalsIgnoreCase("transactions")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.transactionThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.transactionThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else {
              attrList.add(AttributeId.transactionThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.transactionThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("endpoints")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else {
              attrList.add(AttributeId.endpointsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.endpointsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("egress-flows")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else {
              attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("ingress-flows")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                          (long)th.getSetPercentage());
              attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                          (long)th.getClearPercentage());
            } else {
              attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          }
        }
      }
    }
    } catch (ProcessingFailureException e) {
      // Errors saying that the message spool data is unavailable are ignored.
      String msg = e.getMessage().toLowerCase();
      // Matching is done on the lower-cased message text by substring. Only these two spool states
      // are consumed; any other processing failure is rethrown and fails the whole get.
      if (msg.contains("message spool data not available") ||
          msg.contains("message-spool operational status is not ad-active")) {
        // OK: Just consume the exception
      } else {
        throw e;
      }
    }

    // An excluded attribute is reported as the null placeholder and costs no SEMP round trip.
    if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
      attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
    } else {
      // The -1 and null values mean "not supplied". They stay that way whenever the request filter
      // is not a VpnSubscriptionPagingFilterV2, and then filter is passed to the parser as null.
      VpnSubscriptionPagingFilterV2 filter = null;
      int count = -1;
      String type = null;
      int routerId = -1;
      long topicPtr = -1;
      long blockPtr = -1;
      long topicIndex = -1;

      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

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

      // A requested count of zero returns an empty set without sending a subscription query.
      if (count == 0) {
        attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
      } else  {

        // Check the subscription type
        if ( type != null && type.equalsIgnoreCase("primary")) {
          document.getRpc().getShow().getMessageVpn().addNewPrimary();
        } else if ( type != null && type.equalsIgnoreCase("backup")) {
          document.getRpc().getShow().getMessageVpn().addNewBackup();
        } else if ( type != null && type.equalsIgnoreCase("static")) {
          document.getRpc().getShow().getMessageVpn().addNewStatic();
        }

        // Check the count
        if ( count > 0) {
          document.getRpc().getShow().getMessageVpn().addNewCount();
          document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        //Check the next entry details
        if ( routerId >= 0 && topicPtr >= 0 &&
            blockPtr >=0 && topicIndex >= 0) {
          document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
          document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
          document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
          document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
          document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
        }

        // The subscriptions are collected by this parser while the reply is handled; the returned
        // response object is not read afterwards.
        VpnSubscriptionSEMPParser parser =
        null;
        try {
          // Any failure while building the parser is rethrown as IMException, keeping the original
          // message and cause.
          parser = new VpnSubscriptionSEMPParser(filter);
        } catch (Exception e) {
          throw new IMException(e.getMessage(),e);
        }

        response = m_protocolAdapter.sendGet(
                                             new SEMPProtocolRequest(document, parser), false);
        attrList.add(AttributeId.vpnSubscriptions,
                     parser.getSubscriptions());
      }
    }

    // Excluded service info is reported as null without a query.
    if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
      attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
    } else {
      LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();
      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

      document.getRpc().getShow().getMessageVpn().addNewService();

      response = m_protocolAdapter.sendGet(
          new SEMPProtocolRequest(document));

      replyDocument = (RpcReplyDocument)response.getDocument();

      // This is a separate request, so an empty VPN array here is again reported as not found.
      if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
          sizeOfVpnArray() == 0) {
        throw new NoSuchObjectInstanceException(
            "Message VPN doesn't exist",
            com.dorlavan.im.objects.router.MessageVPN.class, dn);
      }

      // vpn is reassigned to the VPN entry from the service reply; the earlier entry is no longer
      // used.
      vpn =
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
             getVpnArray(0);
      if (vpn.isSetServices()) {
        int num = vpn.getServices().sizeOfServiceArray();
        MessageVPNServiceInfo serviceInfo = null;
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = null;
        for (int i=0; i < num; i++) {
          service = vpn.getServices().getServiceArray(i);
          // The loop index is stored as the service's position in the reply order.
          serviceInfo =
              new MessageVPNServiceInfo(i,service.getServiceName(),
                                        service.getVrf(), service.getEnabled(),
                                        service.getOperatingState(),
                                        service.getSsl());
          // Port, compression and failure reason are optional in the reply. They are set only when
          // present, while transport is always copied.
          if(service.isSetPort()) {
            serviceInfo.setPort(service.getPort());
          }
          if(service.isSetCompressed()) {
            serviceInfo.setCompressed(service.getCompressed());
          }
          if(service.isSetFailedReason()) {
            serviceInfo.setFailedReason(service.getFailedReason());
          }
          serviceInfo.setTransport(service.getTransport());
          // Services are kept in reply order in a LinkedHashSet.
          serviceInfos.add(serviceInfo);
        }
      }
      attrList.add(AttributeId.serviceInfo, serviceInfos);
    }

    // Excluded endpoint data rates are reported as null without a query.
    if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
      attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
    } else {
      EndpointDataRatesPagingFilter filter = null;
      int count = -1;
      int typeIndex = -1;
      String nameIndex = null;
      String ratesIndex = null;

      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
      document.getRpc().getShow().getMessageSpool().addNewRates();

      // The paging values are taken only from an EndpointDataRatesPagingFilter; for any other
      // filter, filter stays null and is passed to the parser as such.
      if (request.getFilter() instanceof EndpointDataRatesPagingFilter) {
        filter = (EndpointDataRatesPagingFilter) request.getFilter();
        count = filter.getCount();
        typeIndex = filter.getRatesTypeIndex();
        nameIndex = filter.getRatesNameIndex();
        ratesIndex = filter.getRatesRatesIndex();
      }

      // As with subscriptions, a zero count returns an empty set and no rates query is sent.
      if (count == 0) {
        attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
      } else {

        // Check the count
        if ( count > 0) {
          document.getRpc().getShow().getMessageSpool().setRatesCount(count);
        }

        // Check the next entry details
        if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0
            && ratesIndex != null && ratesIndex.length() > 0) {
          document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
          document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
          document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
        }

        EndpointDataRatesSEMPParser parser =
        null;
        try {
          parser = new EndpointDataRatesSEMPParser(filter);
        } catch (Exception e) {
          throw new IMException(e.getMessage(),e);
        }

        response = m_protocolAdapter.sendGet(
                                             new SEMPProtocolRequest(document, parser), false);
        attrList.add(AttributeId.endpointDataRates,
                     parser.getDataRates());
      }
    }
    // The details are added to retList here, before the bridging, REST and authorization
    // attributes below are put into this same attrList.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));


    // Get SSL information for bridging
    document =IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewBridging();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // vpn now refers to the bridging reply's first VPN entry.
    vpn =
        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
           getVpnArray(0);

    // Bridging certificate validation is added only when both bridging and its SSL section are in
    // the reply. Otherwise these three ids are not added at all.
    if (vpn.isSetBridging() 
            && vpn.getBridging().isSetSsl()) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                vpn.getBridging().getSsl().getServerCertificateValidation();
        attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
        attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
        attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
    }

    // Get SSL information for REST
    document =IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewRest();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // Only the first REST SSL entry is used. The REST ids are added only when that entry carries
    // server certificate validation.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest()
            && replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0
            && replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
        attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
        attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
        attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
    }

    // Get authorization information
    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewAuthorization();
    document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
    // The "*" name together with the detail element asks for every authorization group with its
    // details.
    document.getRpc().getShow().getMessageVpn().setName("*");
    document.getRpc().getShow().getMessageVpn().addNewDetail();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // The group set goes into the list before the loop fills it. When the reply has no
    // authorization entry, the set stays empty and no other authorization ids are added.
    LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
    attrList.add(AttributeId.authorizationGroups, groups);
    // Authorization type, profile, membership attribute and group counts are taken from the first
    // authorization entry only.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
        attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));

        // The authorization profile is always resolved as an LDAP profile under the same parent as
        // this VPN.
        attrList.add(AttributeId.authorizationProfile,
            createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class,
            AttributeId.name, authorization.getAuthorizationProfile()));
        attrList.add(AttributeId.authorizationGroupMembershipAttributeName,
            authorization.getLDAP().getGroupMembershipAttributeName());
        attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
        attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups =
            authorization.getGroupArray();
        // Each group in the reply adds one AuthorizationGroup, and the set keeps reply order.
        for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup: xmlGroups) {
            groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(), xmlGroup.getClientProfileName(),
                    xmlGroup.getAclProfileName(), xmlGroup.getNumberOfClients()));
        }
    }
  }
}
