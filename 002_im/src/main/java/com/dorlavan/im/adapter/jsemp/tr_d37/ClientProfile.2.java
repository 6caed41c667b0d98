package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RpcDocument;

public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	/**
	 * Used only to decide send order when maxTransactedSessions is reset. It must stay equal to
	 * the value the broker restores on a reset, or that order is chosen wrongly.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super (protocolAdapter);
	}


	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException
	{
		// The DN is built before anything is sent, so a bad name binding fails without creating
		// anything on the broker.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);
		
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// Validation runs before sendCreate, so if the msgVpn DN is rejected no create request
		// reaches the broker.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
	
		// A plain create sends only the name and VPN. For a create-and-set, the remaining
		// attributes are applied as a second step once the profile exists, with no resets.
		if (request instanceof IMCreateSetRequest)
		{
			replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
		}

		return dn;
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Profile and VPN names come from the managed object's DN, not from the modification list,
		// so a set request can't rename or move the profile.
		String profile = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		
		RpcDocument document = null;
		
		// Each threshold reset is its own request using the "no thresholds" form, with an empty
		// value because there is nothing to report. These resets all go out before the
		// replacements below, so a new value given in the same request is applied after any reset.
		if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
		if (attrIds.contains(AttributeId.connectionsSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}
		if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}
		if (attrIds.contains(AttributeId.connectionsWebSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}
		if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
		}
		if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}

		// Replacements run before setToDefaultConfigAttrs, and both receive the same reset set.
		replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);
		setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Util method
	 *
	 * Need to handle sending of allowed Max transactedSession and trSessionThresoldHigh Values in correct sequence
	 * 
	 * When the max transacted sessions value goes down (the new or default value is lower than
	 * the current one on the broker), the threshold values are sent first and then the max value;
	 * otherwise the max value is sent first, followed by the threshold values.
	 * 
	 * Params: replaceAttrs - represents new attribute values sent by user in the
	 * 		update operation
	 * 
	 * Params: resetAttrIds - represents attributes reset in this update 
	 * 		operation
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
	{
		/**
		 * If not configured, maxTransactedSessions has its default value of 10
		 */
		Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		boolean resetMaxAllowedSession = false;
		// resetAttrIds is null on the create-and-set path, so every check on it is null-guarded
		// and a null set means nothing is reset.
		if ( ( resetAttrIds != null ) && ( resetAttrIds.contains ( AttributeId.maxTransactedSessions ) ) )
		{
			resetMaxAllowedSession = true;
		}

		if ( maxAllowedSessionsAttr != null )
		{
			// maxTransactedSessionsSetParamCurrValue carries the value currently on the broker in
			// the same list as the new value, and it is used only to decide the send order.
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
			
			Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
			
			Integer maxAllowSessionsOldValue = null;
			if ( setParamAttr != null )
			{
				maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
			}
			
			// Comparing the two Integers with < unboxes them, so the null check on the old value
			// has to come first. With no current value the drop can't be detected and the max goes
			// out first. For example, lowering 100 to 20 sends the thresholds and then 20, while
			// raising 20 to 100 sends 100 and then the thresholds.
			if ( ( maxAllowSessionsOldValue != null ) && 
					( maxAllowedSessions < maxAllowSessionsOldValue ) )
			{
				//send trSessionThresoldHighSetValue first and then maxAllowedSession value
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
			}
			else
			{
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
		} else if ( resetMaxAllowedSession ) {
			
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
			Integer maxAllowSessionsOldValue = null;
			if ( setToDefaultParamAttr != null )
			{
				maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			
			// A reset goes back to 10. For example, a current value of 50 is a drop, so the
			// thresholds go first; a current value of 5 is a rise, so the default goes first. A
			// missing current value is treated as a rise.
			if ( ( maxAllowSessionsOldValue != null ) && 
			    ( DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue ) )
			{
				//send trSessionThresoldHighSetValue first and then maxAllowedSession value
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				setToDefaultMaxTransactedSessions(profile, vpnName);
			}
			else
			{
				setToDefaultMaxTransactedSessions(profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
			
		} else {
			// When the max is neither replaced nor reset, its value doesn't change and only the
			// thresholds are sent.
			setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}
	
	/**
	 * A null attribute sends nothing.
	 */
	private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
	{
		if ( maxAllowedSessionsAttr != null )
		{
			Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);
		}
	}
	
	private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
		// The empty string is the reported value for a reset, matching the other "no" requests.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");		
	}
	
	/**
	 * Util method
	 * 
	 * Sends the transacted session thresholds. A reset of the set value is sent first. Then the
	 * percentages are sent, as a (Set,Clear) pair when both are given or singly otherwise, and
	 * after them the values, in the same way.
	 */
	private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
	{
		RpcDocument document = null;
		
		// This reset is sent before any new threshold in this method, so percentages or values
		// given in the same request are applied after the reset and are not wiped by it.
		if ( ( resetAttrIds != null ) && ( resetAttrIds.contains ( AttributeId.trSessionThresholdHighSetValue ) ) )
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");					
		}
		
		Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		
		// When both percentages are given they go in one request, so the broker never holds a new
		// set percentage paired with the old clear percentage, or the reverse. The request is
		// reported under the set-percentage id.
		if ( ( trSessionThresholdHighSPAttr != null ) && ( trSessionThresholdHighSPAttr.getAttrValue() != null ) && 
				( trSessionThresholdHighCPAttr != null ) && ( trSessionThresholdHighCPAttr.getAttrValue() != null ) )
		{
			// Percentages arrive as Long and are narrowed with intValue for the schema. The set
			// and clear values below are passed as Long.
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		} else if ( ( trSessionThresholdHighSPAttr != null ) && ( trSessionThresholdHighSPAttr.getAttrValue() != null ) ) {
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		} else if ( ( trSessionThresholdHighCPAttr != null ) && ( trSessionThresholdHighCPAttr.getAttrValue() != null ) ) {
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		
		// Values follow the same rule as the percentages and always go after them: both in one
		// request when both are present, otherwise only the one that is non-null.
		if ( ( trSessionThresholdHighSVAttr != null ) && ( trSessionThresholdHighSVAttr.getAttrValue() != null ) && 
				( trSessionThresholdHighCVAttr != null ) && ( trSessionThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		} else if ( ( trSessionThresholdHighSVAttr != null ) && ( trSessionThresholdHighSVAttr.getAttrValue() != null ) ) {
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		} else if ( ( trSessionThresholdHighCVAttr != null ) && ( trSessionThresholdHighCVAttr.getAttrValue() != null ) ) {
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
	}

}
