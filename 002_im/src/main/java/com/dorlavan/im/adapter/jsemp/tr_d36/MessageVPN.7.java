package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Each id found in setToDefaultIds sends its own SEMP set carrying a "no" element, in the
     * fixed order below. An exception from one send stops the rest, so earlier ids may already be
     * reset. Ids not tested here are ignored, and an empty set sends nothing.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds) throws IMException {
        if (setToDefaultIds.contains(AttributeId.connectionsSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
        }
        // The four spool thresholds go under message-spool rather than message-vpn, but they are
        // still scoped by vpnName.
        if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
        }
        if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
        }
        if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The client user class element is created first so that the ldap "no
            // group-membership-attribute-name" element below can hang off the same user-class
            // node.
            document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
            document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
        }
        if (setToDefaultIds.contains(AttributeId.largeMsgThreshold)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
        }
        if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Same layout as the authorization case: the client element is built first, then the
            // client-certificate "no" element is added beside it under the user class.
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String vpnName = getName(request);
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        // Build request to get status for all VPNs or for the named one
        if (vpnName == null) {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } else {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        // Keyed by VPN name so the later message-spool reply, which lists VPNs separately, can be
        // matched back to the details built here.
        HashMap<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus, Boolean.valueOf(vpn.getEnabled()));
                attrList.add(AttributeId.vpnOperational, Boolean.valueOf(vpn.getOperational()));
                attrList.add(AttributeId.locallyConfigured, Boolean.valueOf(vpn.getLocallyConfigured()));
                attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
                // Optional fields in the reply are checked with isSet, and an absent one becomes
                // NullAttributeValue. Every entry therefore carries the same attribute ids whether
                // or not the router reported them.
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
                    attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                } else {
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }
                // Add the RDN and placeholders for the attributes that come from
                // the message-spool show
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                // Placeholders for the spool attributes. They stay null when the spool query is
                // filtered out, ignored on error, or has no entry for this VPN.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                // Add to list
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                vpnList.add(mo);
                vpnMap.put(vpn.getName(), mo);
            }
        }
        // Fill in the message spool attributes
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
            // Build request to get message spool status per VPN
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            try {
                // Uses the same wildcard-or-name choice as the VPN query, so both replies cover
                // the same set of VPNs.
                if (vpnName == null) {
                    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
                } else {
                    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                }
                replyDocument = (RpcReplyDocument)response.getDocument();
                num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0) {
                    for (int i = 0; i < num; i++) {
                        MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        // Spool entries whose name did not appear in the VPN reply have no map
                        // entry and are skipped.
                        ManagedObjectDetails mo = vpnMap.get(entry.getName());
                        if (mo != null) {
                            AttributeList attrList = mo.getAttributeList();
                            // Values are added under the same ids as the placeholders and only
                            // when the reply sets them. For example, a reply with
                            // current-messages-spooled but no spool usage fields updates only
                            // adCurrNumMsgsSpooled.
                            if (entry.isSetMaximumSpoolUsageMb()) {
                                attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
                            }
                            if (entry.isSetCurrentMessagesSpooled()) {
                                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                            }
                            if (entry.isSetCurrentSpoolUsageMb()) {
                                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }
            } catch(ProcessingFailureException e) { 
                // Message Spool may not be configured or operational (AD)
                String msg = e.getMessage().toLowerCase();
                if (msg.contains( "message spool data not available" ) || msg.contains( "message-spool operational status is not ad-active" )) {
                    // Ignore this exception
                } else {
                    // Any other failure propagates. Because retList is only filled at the end,
                    // nothing from this call has been added to it by then.
                    throw e;
                }
            } 
        }
        // Set return list
        if (vpnList.size() > 0) {
            retList.addAll(vpnList);
        }
    }
}
