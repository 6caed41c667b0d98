package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.MessageSpoolMessageVpnEntry;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Jsemp Message VPN object.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN  
{
    /**
     * Built once when the class loads, and passed to the name binding when each VPN's DN is built.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Sends a SEMP "no" request for each requested attribute, returning it to its default.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds) throws IMException {
        // Each flag records whether its attribute id is in the set. The SEMP path each one resets
        // is the one built in its matching block below. For example, connectionsSetValue resets
        // the VPN-level connection thresholds and connectionsSmfSetValue resets the SMF service
        // thresholds.
        boolean haveConnectionsSmfSetValue = setToDefaultIds.contains(AttributeId.connectionsSetValue);
        boolean haveConnectionsSmfSetThreshold = setToDefaultIds.contains(AttributeId.connectionsSmfSetValue);
        boolean haveConnectionsSmfWebSetValue = setToDefaultIds.contains(AttributeId.connectionsWebSetValue);
        boolean haveConnectionsRestSetValue = setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue);
        boolean haveConnectionsMqttSetValue = setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue);
        
        
        if (haveConnectionsSmfSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsSetValue, "");
        }
        
        if (haveConnectionsSmfSetThreshold) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsSmfSetValue, "");
        }
        
        if (haveConnectionsSmfWebSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsWebSetValue, "");
        }
        
        if (haveConnectionsRestSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsRestIncomingSetValue, "");
        }
        
        if (haveConnectionsMqttSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsMQTTSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue)) {                
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.inMsgRateSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue)) {                
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.egMsgRateSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.subscriptnsSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // Spool thresholds are addressed through the message-spool root with the VPN name, not
            // through the message-vpn root.
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.spoolUsageThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.endpointsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.egressFlowsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.ingressFlowsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.bridgingMaxCertificateChainDepth, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.restMaxCertificateChainDepth, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
            // The user-class element gets a client child first, and the LDAP "no" is then added
            // under that same user-class element.
            request.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.authorizationGroupMembershipAttributeName, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.largeMsgThreshold)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The large-message threshold is negated directly under event, not under a thresholds
            // element.
            request.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.largeMsgThreshold, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            request.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.maxCertificateChainDepth, "");
    	}
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // A null filter means every VPN is requested by the "*" wildcard, using the two-argument
        // sendGet. A named VPN uses the single-argument sendGet.
        String vpnNameFilter = getName(request);  // May be null
        
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse resp = null;
        if (vpnNameFilter == null) {
            rpc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc), false);
        } else {
            rpc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnNameFilter);
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
        }        
        // The reply is cast to RpcReplyDocument. A zero-sized VPN array leaves both the list and
        // the map empty.
        RpcReplyDocument replyDoc = (RpcReplyDocument)resp.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        int num = replyDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                AttributeList atts = new AttributeList();
                atts.add(AttributeId.name, vpn.getName());
                
                // localStatus tells whether the vpn is created, being created or being deleted
                atts.add(AttributeId.localStatus, vpn.getLocalStatus());
                
                // vpnStatus holds the enabled flag, while vpnOperational holds the separate
                // operational flag.
                atts.add(AttributeId.vpnStatus, Boolean.valueOf(vpn.getEnabled()));
                atts.add(AttributeId.vpnOperational, Boolean.valueOf(vpn.getOperational()));
                atts.add(AttributeId.locallyConfigured, Boolean.valueOf(vpn.getLocallyConfigured()));
                atts.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
                
                // Optional fields absent from the reply are stored as NullAttributeValue, so every
                // VPN carries the same attribute ids.
                if (vpn.isSetConnectionsServiceSmf())
                    atts.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
                else
                    atts.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceWeb())
                    atts.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
                else
                    atts.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceRestIncoming())
                    atts.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
                else
                    atts.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceRestOutgoing())
                    atts.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
                else
                    atts.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetIsManagementMessageVpn())
                    atts.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                else
                    atts.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

                // The DN is built from the attributes gathered so far, so the name must already be
                // in atts. The DN's first RDN component is then added back to the same attribute
                // list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), atts, Meta);
                
                atts.add(dn.getRDN().getAVA(0));        
                
                // Add null attributes as defaults
                atts.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                atts.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                atts.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, atts);
                vpnList.add(mo);
                // The map lets the spool pass find each VPN by name. If two entries share a name,
                // the map keeps the later one while the list keeps both.
                vpnMap.put(vpn.getName(), mo);
            }
        }               

        // The spool query runs only when messageSpool is not excluded by the request filter.
        // Otherwise the spool attributes keep the null values added in the loop above.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
            // Also fetch the message spool attributes, where available
            rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // The same variables are reused for the spool request and reply. Its VPN selection
            // mirrors the first query.
            try {
                if (vpnNameFilter == null) {
                    rpc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                    resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc), false);
                } else {
                    rpc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnNameFilter);
                    resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
                }        
                replyDoc = (RpcReplyDocument)resp.getDocument();

                num = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0) {
                    for (int i = 0; i < num; i++) {
                        MessageSpoolMessageVpnEntry vpn = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        // Spool entries are matched to VPNs by name. An entry for a VPN that was
                        // absent from the first reply is skipped.
                        ManagedObjectDetails mo = vpnMap.get(vpn.getName());
                        if (mo != null) {
                            AttributeList atts = mo.getAttributeList();
                            // The maximum spool usage is stored as an Integer through an int cast.
                            // The current usage is kept as a Double.
                            if (vpn.isSetMaximumSpoolUsageMb())
                                atts.add(AttributeId.maxSpoolUsage, new Integer((int)vpn.getMaximumSpoolUsageMb()));
                            
                            if (vpn.isSetCurrentMessagesSpooled())
                                atts.add(AttributeId.adCurrNumMsgsSpooled, vpn.getCurrentMessagesSpooled());
                            
                            if (vpn.isSetCurrentSpoolUsageMb())
                                atts.add(AttributeId.adCurrDiskUsage, new Double(vpn.getCurrentSpoolUsageMb()));
                        }
                    }
                }
            } catch (ProcessingFailureException pfe) {
                // Spool data may be unavailable for a VPN or the message-spool 
                // not be operational - these are not an error. The attributes
                // not retrieved in this case were added earlier. 
                String m = pfe.getMessage().toLowerCase();
                // Only these two failures are tolerated, matched as substrings of the lower-cased
                // message. Any other processing failure propagates, and nothing is added to
                // retList.
                if (!(m.contains("message spool data not available") || m.contains("message-spool operational status is not ad-active")))
                    throw pfe;
            }
        }
        
        // retList is only appended to, never cleared, so entries already in it stay ahead of
        // these.
        if (vpnList.size() > 0)
            retList.addAll(vpnList);
    }
}
