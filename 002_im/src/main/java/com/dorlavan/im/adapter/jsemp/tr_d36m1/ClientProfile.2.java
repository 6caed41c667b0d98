package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Client profile managed object, configured through SEMP requests.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	/**
	 * This is used only to choose the send order when the limit is reset. It is never sent; the
	 * device applies its own default through the "no" form.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // New name binding
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        // create message builder for create
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // mandatory create values
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        // The profile name comes from the name attribute and is the key for every later request on
        // this object.
        document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);
        // Get VPN Name.  This must be specified in msgVpn of requested attribute
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        // msgVpn must be present in a create request and hold a DistinguishedName, or this cast
        // fails.
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        // The msgVpn DN is checked as a MessageVPN under a Router before its RDN is taken as the
        // VPN name that scopes the profile.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);
        // send create
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // if the request was IMCreateSetRequest try to set the create attributes
        if(request instanceof IMCreateSetRequest) {
        	// The create attributes are applied only after the create has been sent, because the
        	// object must exist first. Null is passed as the reset set because a create has
        	// nothing to return to default.
        	replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
       } 
        
        return dn;
    }
	
	/**
	 * Changing settings runs in three stages. First, event thresholds listed for reset get a "no
	 * thresholds" command each. Then replaced attributes are applied. Finally, the remaining reset
	 * attributes go back to their defaults.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
	        
        // get the name
        String profile = (String)this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        // Get VPN Name
        DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        // Both the profile name and the VPN name are read from the managed object's DN, not from
        // the modification list, so they cannot be changed by a set.
        String vpnName = (String)vpnDn.getRDNValue();

        // The replace list holds new values. The set-to-default set holds ids to restore. The same
        // ids are checked here and passed on unchanged to later stages.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Each command builds a fresh document. Only the variable is shared, and every request is
        // sent on its own.
        RpcDocument document = null;
        
        // subCommand="subscriptions", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds(); 
            // An empty string is recorded as the value for reset operations, since no new value
            // applies.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.subscriptnsSetValue,
                    "");
        }
        
        // subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsSetValue,
                    "");
        }

        // service="smf",subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsSmfSetValue,
                    "");
        }

        // service="web",subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsWebSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsWebSetValue,
                    "");
        }
        
        // subCommand="client-provisioned-endpoint-spool-usage",operationType="set", paramName="setPercentage"
        if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
                    "");		
        }
        
        // subCommand="endpoints-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                    "");		
        }
        
        // subCommand="egress-flows", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue,
                    "");		
        }
        
        // subCommand="ingress-flows", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue,
                    "");		
        }

        // set non-default attributes
        replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);
        // reset the remaining attributes to their defaults
        this.setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Set Max. Transacted Session and trSessionThresholdHighXXXX in proper order
     * @param replaceAttrs
     * @param resetAttrIds
     * @param profile
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
        // MaxTransactedSession and trSessionThresholdHighXXXX ordering:
        // 1.) When max transacted session decreases, the threshold is set first
        // 2.) Otherwise max transacted session is set first, then the threshold

        Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // resetAttrIds may be null, as on the create path. In that case nothing counts as reset,
        // and only replaced values are acted on.
        boolean resetMaxAllowedSession = (resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions));
        if (maxAllowedSessionsAttr != null) {
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
            Integer maxAllowSessionsOldValue = null;
            if (setParamAttr != null) {
                maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
            }
            // The new value is compared with the current value carried in
            // maxTransactedSessionsSetParamCurrValue. When the limit shrinks, the threshold is
            // sent first and the limit second, so the threshold is changed before the limit drops.
            // When no current value is supplied, the change is treated as non-decreasing and the
            // limit goes first.
            if (maxAllowSessionsOldValue != null && maxAllowedSessions.intValue() < maxAllowSessionsOldValue.intValue()) {
                // decreasing max allowed transacted session
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
            } else {
                // increasing or the same max allowed session
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        } else if (resetMaxAllowedSession) {
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
            Integer maxAllowSessionsOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
            }
            // Resetting sends the limit back to DEFAULT_MAX_TRANSACTED_SESSIONS, so the same
            // ordering rule compares against 10. For example, a current value of 50 counts as
            // decreasing, so the threshold is sent first. A current value of 5 or 10 sends the
            // reset first. Without a current value, the reset is also sent first.
            if (maxAllowSessionsOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxAllowSessionsOldValue.intValue()) {
                // Default maxAllowedSession (10) is lesser than old value, so this is decreasing the setting
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                setToDefaultMaxTransactedSessions(profile, vpnName);
            } else {
                // default value is the same as or more than the old value (increasing setting)
                setToDefaultMaxTransactedSessions(profile, vpnName);
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        } else {
            // neither maxAllowedSession is set nor reset, then we just set the threshold value as usual
            setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
        }
    }
    
    /**
     * A null attribute sends nothing. The value is cast to Integer and sent both in the document
     * and as the recorded value.
     */
    private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException {
        RpcDocument document;
        if (maxAllowedSessionsAttr != null){
            Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxTransactedSessions,
                    maxAllowedSessions);
        }        
    }
    
    /**
     * The "no" form of max-transacted-sessions asks the device to restore its own default. An
     * empty string is recorded as the value.
     */
    private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.maxTransactedSessions,
                "");
    }
        
    /**
     * Applies the transacted-session thresholds for one profile. It runs in either order relative
     * to the limit, as decided by setMaxTransactedSessionAndThreshold.
     */
    private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
        RpcDocument document = null;

        // Clearing the transacted-session thresholds is sent before any new percentages or values
        // below. A threshold that is both reset and replaced in one request therefore ends with
        // the replaced value.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue,
            "");        
        }

        // operationType="set", paramName="setPercentage"
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        // When both set and clear percentages are present, they go in one request so the device
        // receives the pair together. Otherwise only the one present is sent. A present attribute
        // with a null value counts as absent.
        if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null 
                && trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
        {
            // The threshold attributes are expected to hold Long values. Any other type fails
            // here.
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
        
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Percentages arrive as Long but are narrowed with intValue for the schema. Absolute
            // values below are passed as Long unchanged.
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());   
            // The combined request is reported under the set-percentage id, even though it also
            // carries the clear percentage.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetPercentage,
                    trSessionThresholdHighSP);
        } else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            // operationType="set", paramName="setPercentage"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetPercentage,
                    trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            // operationType="set", paramName="clearPercentage"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighClearPercentage,
                    trSessionThresholdHighCP);
        } // try set trSessionThresholdHighSetPercentage and trSessionThresholdHighClearPercentage

        // Percentages and absolute values are handled independently. A request carrying both kinds
        // sends up to two threshold commands, percentages first.
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null 
                && trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
        
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV); 
            // As with percentages, the combined request is reported under the set-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null){
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            // operationType="set", paramName="setValue"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            // operationType="set", paramName="clearValue"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighClearValue,
                    trSessionThresholdHighCV);
        } // try set trSessionThresholdHighSetValue and trSessionThresholdHighClearValue
    }
}
