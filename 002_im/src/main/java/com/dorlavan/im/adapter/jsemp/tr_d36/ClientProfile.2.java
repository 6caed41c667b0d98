package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.RpcDocument;

/**
 * Client-profile managed object for the tr_d36 SEMP schema. Each change is sent as its own SEMP
 * request, scoped by profile name and message VPN name.
 */
public class ClientProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ClientProfile
{
	/**
	 * Device default for max-transacted-sessions. Used only to decide the order of a reset against
	 * the current value.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = 10;

	/**
	 * Metadata that defines the configurable attributes of ClientProfile.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Creates the profile in its message VPN. For a create-set request, the initial settings
	 * follow as separate set requests after the create has been sent.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// The DN is derived before anything is sent, so a bad name binding fails without touching
		// the device.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

		document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);

		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();

		// Verify that the msg-vpn name is relevant to this client-profile instance
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

		// The RDN value of the VPN DN is the VPN name that SEMP expects alongside the profile
		// name.
		String vpnName = (String)vpnDn.getRDNValue();
		document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Do a create-set to setup initial settings
		if (request instanceof IMCreateSetRequest)
		{
			// Null reset set: a create-set only replaces values and never resets to defaults.
			replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
		}

		return dn;
	}

	/**
	 * Applies a modification list. Each threshold reset goes out as its own "no thresholds"
	 * request first. After that come the replacements, and set-to-default of other configuration
	 * attributes is last.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document;
		// Profile and VPN names come from the instance DN, not from the modification list, so they
		// cannot be changed by a set.
		String profile = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// May be empty; then none of the reset requests below are sent.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();


		// Reset requests carry an empty string as the reported value, since there is no new value
		// to record.
		if (attrIds.contains(AttributeId.subscriptnsSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}

		if (attrIds.contains(AttributeId.connectionsSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}

		if (attrIds.contains(AttributeId.connectionsSmfSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}

		if (attrIds.contains(AttributeId.connectionsWebSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}

		if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
		}

		if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
		}

		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}

		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}

		// Replacements run after the threshold resets above. A threshold both reset and replaced
		// in one request therefore ends up with the replaced value.
		replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);

		setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Sends max-transacted-sessions together with its threshold settings. The order of the two is
	 * chosen by comparing the new value with the current one, which is carried in the replace list
	 * under a separate attribute id. resetAttrIds may be null, as on the create-set path, and then
	 * no reset is performed.
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException
	{
		Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		boolean resetMaxAllowedSession = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxTransactedSessions)));
		if (maxAllowedSessionsAttr != null)
		{
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
			Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
			Integer maxAllowSessionsOldValue = null;
			if (setParamAttr != null)
				maxAllowSessionsOldValue = (Integer) setParamAttr.getAttrValue();
			// Order matters when the maximum shrinks: the transacted-session threshold is sent
			// first, while the larger old maximum is still in force, and only then the lower
			// maximum. When the new maximum is equal, higher or the old value is unknown (null),
			// the maximum goes first.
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
		else if (resetMaxAllowedSession)
		{
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
			Integer maxAllowSessionsOldValue = null;
			if (setToDefaultParamAttr != null)
				maxAllowSessionsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			// Same ordering rule for a reset: resetting means the maximum becomes
			// DEFAULT_MAX_TRANSACTED_SESSIONS (10). So with an old value of 12 the threshold is
			// sent before the reset; with an old value of 8, or none, the reset goes first.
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
			// Neither a new maximum nor a reset of it was requested, so only threshold changes go
			// out.
			setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}

	/**
	 * A null attribute sends nothing. The Integer value is sent as is and also reported to the
	 * adapter.
	 */
	private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
	{
		if (maxAllowedSessionsAttr != null)
		{
			Integer maxAllowedSessions =  (Integer)maxAllowedSessionsAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);
		}
	}

	/**
	 * Sends "no max-transacted-sessions", which restores the device default.
	 */
	private void setToDefaultMaxTransactedSessions(String profile, String vpnName)
			throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
	}

	/**
	 * Sends the transacted-session threshold changes: first an optional reset, then at most one
	 * percentage request and at most one value request. Attributes absent or holding null are
	 * skipped.
	 */
	private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException
	{
		RpcDocument document = null;
		// A requested reset ("no thresholds") is sent before any replacement below, so thresholds
		// given in the same request are applied after the reset rather than wiped by it.
		if (resetAttrIds != null && (resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue)))
		{
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
		}
		
		Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		// When both set and clear percentages are present they travel in one request, so the
		// device never sees one changed without the other. The request is reported under the
		// set-percentage id. Percentages are narrowed from Long with intValue().
		if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
				trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		// Same pairing rule as for percentages, but the absolute set and clear values are passed
		// as Long without narrowing.
		if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
				trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
		{
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
		
	}
}
