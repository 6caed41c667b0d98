package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Maps create and set requests on a client profile to SEMP rpc documents for this schema, sending
 * each change as its own request.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
    /**
     * Used only to choose the send order when max transacted sessions is reset. The reset request
     * itself sends the "no" form, not this number.
     */
    private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);

    /**
     * Shared by every instance and returned by getMetadata. It is also used to build the DN on
     * create.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }


    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is computed before anything is sent, so a failure here leaves the router
        // untouched.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Name must be supplied.
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);

        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

        // The msg-vpn dn must name a MessageVPN under a Router.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

        // The VPN name sent to the router is the RDN value of the msg-vpn DN.
        String vpnName = (String) vpnDn.getRDNValue();
        document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

        // The create carries only the name and VPN. All other attributes are applied by follow-up
        // set requests, and only for a create-set request.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-set request, apply the remaining attributes
        if (request instanceof IMCreateSetRequest)
        {
            // A null reset set means nothing is reset. The instance DN built above identifies the
            // new profile.
            replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
        }

        return dn;
    }


    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Profile and VPN names come from the existing instance's DN, not from the modification
        // list, so they cannot be changed by a set request.
        String profile = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
                    request.getManagedObjectInstance(),
                    nb,
                    AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();

        // This is only a holder. Every branch builds a fresh document rather than adding to an
        // earlier one.
        RpcDocument document = null;

        // Event thresholds set to default are cleared with a "no thresholds" request.
        if (attrIds.contains(AttributeId.subscriptnsSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, "");
        }

        if (attrIds.contains(AttributeId.connectionsSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetValue, "");
        }
        if (attrIds.contains(AttributeId.connectionsSmfSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetValue, "");
        }
        if (attrIds.contains(AttributeId.connectionsWebSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetValue, "");
        }
        if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
        }
        if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // This runs after every threshold clear above and before setToDefaultConfigAttrs. The
        // reset set is passed along as well.
        replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);

        setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
    }



    /**
     * Sets max transacted sessions and the transacted-session thresholds, in whichever order keeps
     * the threshold change ahead of a smaller limit. A null resetAttrIds means nothing is being
     * reset.
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
    {
        Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // resetAttrIds may be null, for example on the create-set path, and this check treats that
        // as no reset.
        boolean resetMaxAllowedSession = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions);

        // A replacement value takes priority. A reset of max transacted sessions is only
        // considered when no replacement is given.
        if (maxAllowedSessionsAttr != null)
        {
            // If the new max transacted sessions is lower than maxAllowSessionsOldValue
            // the transaction session threshold value have to be set first before max transacted sessions can be set.
            // Otherwise, max transacted sessions will be set first before transaction session threshold value is set.

            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
            Integer maxAllowSessionsOldValue = null;

            if (setParamAttr != null) 
            {
                maxAllowSessionsOldValue = (Integer) setParamAttr.getAttrValue();
            }

            // Lowering the limit below its old value sends the threshold first, so the threshold
            // change is applied before the smaller limit. Example: old 20, new 5 sends threshold
            // then max; old 5, new 20 sends max then threshold. When no old value is supplied, the
            // max-first branch runs.
            if ((maxAllowSessionsOldValue != null) && (maxAllowedSessions < maxAllowSessionsOldValue))
            {
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
            }
            else
            {
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        }
        else
        {
            if (resetMaxAllowedSession)
            {
                // If the current max transacted sessions is greater than DEFAULT_MAX_TRANSACTED_SESSIONS(10)
                // the transaction session threshold value have to be set first before max transacted sessions can be set.
                // Otherwise, max transacted sessions will be set first before transaction session threshold value is set.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
                Integer maxAllowSessionsOldValue = null;

                if (setToDefaultParamAttr != null)
                {
                    maxAllowSessionsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }

                // The same rule applies when resetting to the default of 10. For an old value of
                // 50, the threshold goes first and then "no max-transacted-sessions". For an old
                // value of 8, 10, or none at all, the reset goes first.
                if ((maxAllowSessionsOldValue != null) && (DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue))
                {
                    setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                    setToDefaultMaxTransactedSessions(profile, vpnName);
                }
                else
                {
                    setToDefaultMaxTransactedSessions(profile, vpnName);
                    setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                }
            }
            else
            {
                // With no change to the limit, only thresholds are sent, so there are no ordering
                // concerns.
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        }
    }

    /**
     * A null attribute sends nothing. The caller passes the replacement attribute as is.
     */
    private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
    {
        if (maxAllowedSessionsAttr != null)
        {
            Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
            RpcDocument  document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
                        
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.maxTransactedSessions, maxAllowedSessions);
        }
    }

    /**
     * Sends the "no max-transacted-sessions" form rather than an explicit value.
     */
    private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException
    {
        RpcDocument  document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
                    
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxTransactedSessions, "");
    }

    /**
     * Sends the transacted-session threshold changes: a reset first, then at most one percentage
     * request and at most one value request.
     */
    private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
    {
        RpcDocument  document = null;
        // A threshold reset is sent before any replacement percentages or values. If both arrive
        // in one request, the new values are applied after the clear.
        boolean trHighResetValue = resetAttrIds != null && resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue);

        if (trHighResetValue)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.trSessionThresholdHighSetValue, "");
        }

        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);

        // When both percentages are present, they go in a single document so the pair is applied
        // together. Only one of these three branches sends. The request is tagged with the
        // set-percentage id even though it also carries the clear percentage.
        if ((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) && 
            (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Percentages arrive as Long and are narrowed with intValue, so 80L is sent as 80.
            // Absolute values further down are passed as Long unchanged.
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if ((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if ((trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // Absolute values are handled independently of the percentage pair above. One call may
        // therefore send a percentage request and a value request, in that order.
        Attribute trSessionThresholdHighSVAttr  = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr  = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
            
        // When both values are present, they are sent together and tagged with the set-value id,
        // as for the percentages.
        if ((trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null) &&
            (trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        }
        else if ((trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        }
        else if ((trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }
    }


}
