package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import sempSchemaTrD36m1.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Adapter object for message VPNs. Config resets are sent as message-vpn or message-spool "no"
 * requests, and summaries come from show message-vpn plus show message-spool.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Built once when the class loads. getObjectSummaries passes it to getDN when deriving each
     * VPN's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Resets each requested attribute to its default by sending a separate "no" request per
     * attribute, in the fixed order below. Ids not tested here are ignored, and an empty set sends
     * nothing. Sends are sequential, so if one throws, the earlier ones have already been applied
     * and the later ones are never sent.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds)
        throws IMException
    {
      if (setToDefaultIds.contains(AttributeId.connectionsSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Connections con = events.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Smf srv = service.addNewSmf();
          RpcDocument.Rpc.MessageVpn.Event.Service.Smf.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.WebTransport srv = service.addNewWebTransport();
          RpcDocument.Rpc.MessageVpn.Event.Service.WebTransport.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest srv = service.addNewRest();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest.Incoming in = srv.addNewIncoming();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest.Incoming.Connections con = in.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Mqtt srv = service.addNewMqtt();
          RpcDocument.Rpc.MessageVpn.Event.Service.Mqtt.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.IngressMessageRate con = events.addNewIngressMessageRate();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.inMsgRateSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.EgressMessageRate con = events.addNewEgressMessageRate();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egMsgRateSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Subscriptions sub = events.addNewSubscriptions();
          sub.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriptnsSetValue, "");
      }

      // Spool-level thresholds are built under message-spool with the VPN name, not under
      // message-vpn like the event thresholds above.
      if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.SpoolUsage usage = event.addNewSpoolUsage();
          usage.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.Endpoints e = event.addNewEndpoints();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.endpointsThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.EgressFlows e = event.addNewEgressFlows();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egressFlowsThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.IngressFlows e = event.addNewIngressFlows();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, "");
      }

      // Bridging and REST each have their own server-certificate-validation branch, so each
      // chain-depth id resets only its own branch.
      if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Bridging bri = vpn.addNewBridging();
          RpcDocument.Rpc.MessageVpn.Bridging.Ssl ssl = bri.addNewSsl();
          RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation val = ssl.addNewServerCertificateValidation();
          val.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.bridgingMaxCertificateChainDepth, "");
      }

      if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Rest r = vpn.addNewRest();
          RpcDocument.Rpc.MessageVpn.Rest.Ssl ssl = r.addNewSsl();
          RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation val = ssl.addNewServerCertificateValidation();
          val.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.restMaxCertificateChainDepth, "");
      }

      if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
          RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
          // The empty client element is added under user-class before the ldap subtree. The
          // maxCertificateChainDepth block does the same under authentication.
          userClass.addNewClient();
          RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Ldap ldap = userClass.addNewLdap();
          ldap.addNewNo().addNewGroupMembershipAttributeName();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupMembershipAttributeName, "");
      }

      if (setToDefaultIds.contains(AttributeId.largeMsgThreshold))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          // Unlike the thresholds above, this "no" sits directly under event and removes the
          // large-message threshold itself rather than a thresholds child.
          RpcDocument.Rpc.MessageVpn.Event.No lm = events.addNewNo();
          lm.addNewLargeMessageThreshold();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.largeMsgThreshold, "");
      }

      if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Authentication auth = vpn.addNewAuthentication();
          RpcDocument.Rpc.MessageVpn.Authentication.UserClass userClass = auth.addNewUserClass();
          userClass.addNewClient();
          RpcDocument.Rpc.MessageVpn.Authentication.UserClass.ClientCertificate cc = userClass.addNewClientCertificate();
          cc.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCertificateChainDepth, "");
      }
    } // setToDefaultConfigAttrs


    /**
     * Builds one summary per VPN from a show message-vpn reply. Unless the filter excludes
     * messageSpool, it then adds spool figures from a second show message-spool reply, matched by
     * VPN name.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        String vpnName = getName(request);
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse rece = null;
        // A null name means every VPN, requested with the "*" wildcard and the two-argument
        // sendGet. A named VPN uses the one-argument form.
        if (vpnName == null)
        {
            RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
            RpcDocument.Rpc.Show.MessageVpn vpns = show.addNewMessageVpn();
            vpns.setVpnName("*");
            rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest((doc)), false);
        }
        else
        {
            RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
            RpcDocument.Rpc.Show.MessageVpn vpns = show.addNewMessageVpn();
            vpns.setVpnName(vpnName);
            rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        }
        RpcReplyDocument retDoc = (RpcReplyDocument) rece.getDocument();

        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        int num = retDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = retDoc.getRpcReply().getRpc().getShow()
                        .getMessageVpn().getVpnArray(i);
                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
                attrList.add(AttributeId.vpnOperational, vpn.getOperational());
                attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

                // -- System status attributes
                attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());

                // Optional reply fields become NullAttributeValue when absent, so the attribute is
                // always present in the list, with or without a value.
                if (vpn.isSetConnectionsServiceSmf())
                    attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
                else
                    attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceWeb())
                    attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
                else
                    attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceRestIncoming())
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
                else
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceRestOutgoing())
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
                else
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);

                if (vpn.isSetIsManagementMessageVpn())
                    attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
                else
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

                // The DN is derived from attrList before the naming attribute exists in it. Its
                // first AVA is then added so the list also carries the naming attribute.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // -- Naming attributes
                attrList.add(dn.getRDN().getAVA(0));

                // These placeholders give every VPN these three ids even when the spool query is
                // filtered out, fails with a tolerated message, or has no entry for this VPN. The
                // spool loop below adds real values for the same ids.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

                vpnList.add(mo);
                // The map is keyed by name. If the reply has a duplicate name, the later object
                // replaces the earlier one here, and only the later one gets spool attributes,
                // although both stay in vpnList.
                vpnMap.put(vpn.getName(), mo); // -- Keyed off the vpn name for
                                               // message spool
                                               // processing
            }
        }
        // The second round trip is skipped when the filter excludes messageSpool, leaving the null
        // placeholders in place.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool))
        {
            // A fresh document is needed because the previous one already holds a show message-vpn
            // request.
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            try
            {
                // This mirrors the VPN query: "*" and the two-argument sendGet when no name was
                // given, the named VPN otherwise.
                if (vpnName == null)
                {
                    RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool spool = show.addNewMessageSpool();
                    spool.setVpnName("*");
                    rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest((doc)), false);
                }
                else
                {
                    RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool spool = show.addNewMessageSpool();
                    spool.setVpnName(vpnName);
                    rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
                }
                retDoc = (RpcReplyDocument) rece.getDocument();

                num = retDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0)
                {
                    for (int i = 0; i < num; i++)
                    {
                        MessageSpoolMessageVpnEntry entry = retDoc.getRpcReply().getRpc().getShow().getMessageSpool()
                                .getMessageVpn().getVpnArray(i);
                        // Spool entries whose VPN was not in the first reply are skipped, so the
                        // spool reply can never add objects, only fill in attributes.
                        ManagedObjectDetails mo = vpnMap.get(entry.getName());
                        if (mo != null)
                        {
                            AttributeList attrList = mo.getAttributeList();
                            if (entry.isSetMaximumSpoolUsageMb())
                            {
                                // The value is narrowed to int before boxing, so any fraction or
                                // any part beyond int range is lost. For example, 1500 stays 1500.
                                attrList.add(AttributeId.maxSpoolUsage, new Integer((int) entry.getMaximumSpoolUsageMb()));
                            }
                            if (entry.isSetCurrentMessagesSpooled())
                            {
                                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                            }
                            if (entry.isSetCurrentSpoolUsageMb())
                            {
                                // Current usage is kept as a Double, while the maximum is an
                                // Integer, so readers of these two ids get different types.
                                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }
            }
            catch (ProcessingFailureException e)
            {
                // The message is lowercased so the two phrases match in any case. Either phrase
                // means spool data is not available, and the VPNs are still returned with their
                // spool attributes left null.
                String msg = e.getMessage().toLowerCase();
                if (!msg.contains("message spool data not available")
                        && !msg.contains("message-spool operational status is not ad-active"))
                {
                    throw e;
                }
            }
        }
        // Results reach retList only after spool processing, so a spool failure that is rethrown
        // leaves retList untouched, and no VPN at all is returned for that call.
        if (vpnList.size() > 0)
        {
            retList.addAll(vpnList);
        }
    }
}
