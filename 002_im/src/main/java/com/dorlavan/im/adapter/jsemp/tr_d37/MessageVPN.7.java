package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.MessageSpoolMessageVpnEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class MessageVPN extends JSEMPObject implements
		com.dorlavan.im.objects.router.MessageVPN {

	public static ManagedObjectMetadata Meta =
			InitializeMeta();

	/**
	 * Each attribute id found in setToDefaultIds triggers its own SEMP set request that restores
	 * that setting to its default through a "no" element. Ids outside the fifteen checked here are
	 * ignored. Requests go out in this fixed order whatever the set's order, and a failing send
	 * stops the rest.
	 */
	protected void setToDefaultConfigAttrs(
			String vpnName,
			DistinguishedName dn,
			Set<?> setToDefaultIds)
			throws IMException {
		if (setToDefaultIds.contains(
				AttributeId.connectionsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsSmfSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsWebSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsRestIncomingSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsMQTTSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.inMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.egMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.subscriptnsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Spool-usage, endpoint and flow thresholds live under the message-spool element for
			// the VPN, not under message-vpn like the other thresholds.
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.endpointsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.egressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.ingressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.bridgingMaxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.restMaxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.authorizationGroupMembershipAttributeName)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// The client user-class element must be created before the next line, because that
			// line reaches it through getUserClass().
			document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
			document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.largeMsgThreshold)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.maxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// Same two-step build as the authorization case: the client user class has to exist
			// before getUserClass() is used on the next line.
			document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
			document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
		}
	}
	
	/**
	 * Builds one ManagedObjectDetails per VPN from a show message-vpn reply, then fills spool
	 * figures from a second show message-spool reply. Nothing is added to retList until both steps
	 * finish, so a rethrown failure leaves retList unchanged.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		String vpnName = getName(request);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    SEMPProtocolResponse response = null;
	    // With no name, the wildcard "*" asks for every VPN in one request.
	    if (vpnName == null) {
                // No name given: query all VPNs
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	    } else {
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    }
		
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    ArrayList<ManagedObjectDetails> vpnList = new ArrayList<>();
	    HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<>();
        // A reply with zero VPN entries adds nothing, and the spool step then has no entries to
        // match.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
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
	            // Optional counters that are absent from the reply are stored as
	            // NullAttributeValue, so every summary carries the same attribute ids.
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
	            if (vpn.isSetIsManagementMessageVpn())
	            	attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
	            else
	            	attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

	            // The DN is derived from this attribute list, so the name and the other reply
	            // fields have to be added before this call.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, MessageVPN.Meta);
	            attrList.add(dn.getRDN().getAVA(0));

	            // Add the null values for those that are not present in Detail level
	            attrList.add(AttributeId.maxSpoolUsage, 
	                         NullAttributeValue.onlyInstance);
	            attrList.add(AttributeId.adCurrNumMsgsSpooled, 
	                         NullAttributeValue.onlyInstance);
	            attrList.add(AttributeId.adCurrDiskUsage, 
	                         NullAttributeValue.onlyInstance);

	            ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
	            vpnList.add(mo);
	            // Keyed by VPN name so that spool entries, which arrive in a separate reply, can
	            // be joined to the summary built here.
	            vpnMap.put(vpn.getName(), mo); // save copy of MOD for detail level filling
        	}
        }
        
        // The second round trip is skipped when the request filter excludes messageSpool.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
            try {
        	    if (vpnName == null) {
        	    	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
            	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        	    } else {
        	    	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
        	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	    }
        	    replyDocument = (RpcReplyDocument) response.getDocument();
        	    num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
        	    if (num > 0)
        	    {
        	    	for (int i = 0; i < num; i++) {
        	    		MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
        	    		// Spool entries whose VPN name was not in the first reply are skipped.
        	    		ManagedObjectDetails mo = vpnMap.get(entry.getName());
        	    		if (mo != null) {
        	    			AttributeList attrList = mo.getAttributeList();
        	    			if (entry.isSetMaximumSpoolUsageMb())
        	    				attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
        	    			if (entry.isSetCurrentMessagesSpooled())
        	    				attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
        	    			if (entry.isSetCurrentSpoolUsageMb())
        	    				attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
        	    		}
        	    	}
        	    }
            }
            catch(ProcessingFailureException e) {
            	//If message spool data is not available or the spool is not AD-Active, we get this
            	String msg = e.getMessage().toLowerCase();
            	if (msg.contains("message spool data not available") ||
                    msg.contains("message-spool operational status is not ad-active"))
            	{
            		//just return msgspool attrs as null
            	}
            	else {
            		throw e;
            	}
            }            
	    }

		// Results are appended only here, after the spool step has either succeeded or been
		// tolerated.
		if (vpnList.size() > 0) {
	        retList.addAll(vpnList);
		}
	}


}
