package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Adapter for message VPNs. It reads VPN summaries through SEMP show requests and resets VPN
 * settings to their defaults through SEMP "no" requests.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Built once, when the class loads, and passed to the name binding when each DN is built.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    
    /**
     * Reverts each attribute in setToDefaultIds by sending its own "no" SEMP set request, in the
     * fixed order below. Ids not tested here are ignored, and an empty set sends nothing. If one
     * send throws, the later ones are not sent, while the earlier ones have already been applied.
     */
    protected void setToDefaultConfigAttrs(
            String vpnName, DistinguishedName dn,
            Set<?> setToDefaultIds) throws IMException
    {
    	if (setToDefaultIds.contains(AttributeId.connectionsSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		// The spool thresholds go through the message-spool command, not the message-vpn one,
    		// though they are still scoped by VPN name.
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		// The user class element has to be created here, because the next line reaches it
    		// through getUserClass().
    		document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
    		document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.largeMsgThreshold))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		// As above, the user class element must exist before getUserClass() is called on the
    		// next line.
    		document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
    		document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
    	}

    }
    
	/**
	 * Adds one summary per VPN to retList, holding status, subscription and connection counts,
	 * plus spool usage unless the filter excludes messageSpool.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
        String vpnName = getName(request);
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        SEMPProtocolResponse response = null;
        // With no name in the request, the wildcard "*" fetches every VPN, and the other sendGet
        // overload is used.
        if(vpnName == null)
        {
        	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else
        {
        	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        // The reply is cast to this schema's reply document, matching the request built above.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        
        // A reply with no VPN entries adds nothing to retList.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
        	for (int i = 0; i < num; i++)
        	{
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
        		
        		AttributeList attrList = new AttributeList();
        		attrList.add(AttributeId.name, vpn.getName());
        		attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        		attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        		attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        		attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        		attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());
        		// Optional reply fields still get an entry, set to NullAttributeValue, so every
        		// summary has the same attribute set.
        		if(vpn.isSetConnectionsServiceSmf())
        			attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceWeb())
        			attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceRestIncoming())
        			attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceRestOutgoing())
        			attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        		if(vpn.isSetIsManagementMessageVpn())
        			attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        		else
        			attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        		
        		// The DN is built from the attributes collected so far, so this must come after
        		// them. The first AVA of its RDN is then added back into the attribute list.
        		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        		attrList.add(dn.getRDN().getAVA(0));
        		
        		//Add NullAttributeValues in case we get an error reading these attributes
        		attrList.add(AttributeId.maxSpoolUsage , NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.adCurrNumMsgsSpooled , NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.adCurrDiskUsage , NullAttributeValue.onlyInstance);
        		
        		ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
        		vpnList.add(mo);
        		// The map gives the spool pass a lookup by name. If names repeat, the later object
        		// replaces the earlier one in the map, but both stay in vpnList.
        		vpnMap.put(vpn.getName(), mo);
        	}
        }
        
        // Message Spool stuff
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool))
        {
	        // A new document is needed because the old one already holds the message-vpn show
	        // request.
	        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        
	        try
	        {
		        if(vpnName == null)
		        {
		        	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
		        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		        }
		        else
		        {
		        	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
		        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		        }
		        replyDocument = (RpcReplyDocument)response.getDocument();
		        
		        num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
		        if (num > 0)
		        {
		        	for (int i = 0; i < num; i++)
		        	{
		        		MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
		        		// Spool entries are joined to VPNs by name. An entry whose VPN was not in
		        		// the first reply is skipped.
		        		ManagedObjectDetails mo = vpnMap.get(entry.getName());
		        		if (mo != null)
		        		{
		        			AttributeList attrList = mo.getAttributeList();
		        			// The cast turns the spool size into an int, so the attribute holds an
		        			// Integer and loses any fractional part.
		        			if (entry.isSetMaximumSpoolUsageMb()) attrList.add(AttributeId.maxSpoolUsage , new Integer((int)entry.getMaximumSpoolUsageMb()));
		        			if (entry.isSetCurrentMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled , entry.getCurrentMessagesSpooled());
		        			if (entry.isSetCurrentSpoolUsageMb()) attrList.add(AttributeId.adCurrDiskUsage , new Double(entry.getCurrentSpoolUsageMb()));
		        		}
		        	}
		        }
	        }
	        catch (ProcessingFailureException e)
	        {
	        	// Spool failures whose text matches one of these two phrases are swallowed, so the
	        	// VPN summaries still come back with the null spool values seeded above. The match
	        	// ignores case because the message is lowercased first. Any other processing
	        	// failure is rethrown and no summaries are added.
	        	String msg = e.getMessage().toLowerCase();
	        	if (msg.contains("message spool data not available") ||
	        		msg.contains("message-spool operational status is not ad-active"))
	        	{
	        		//ignore
	        	}
	        	else
	        	{
	        		throw e;
	        	}
	        }
        }
        
        // Results are added only after the spool data has been merged into each object's attribute
        // list.
        if (vpnList.size() > 0) retList.addAll(vpnList);
		
	}

}
