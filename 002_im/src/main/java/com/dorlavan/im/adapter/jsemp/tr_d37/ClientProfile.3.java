package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD37.RpcDocument;

/**
 * Client profile bound to the tr_d37 SEMP schema. Every setter builds its own RpcDocument naming
 * the profile and its VPN, then sends it with one sendSet call. Each attribute change therefore
 * reaches the router as a separate request, and an exception leaves the requests after it unsent.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{

	// ==================================================================
	// Private helper methods
	// ==================================================================

	/**
	 * Sets max transactions and transaction threshold values in the order the router accepts.
	 *
	 * When the router rejects the update with the error
	 * "max value is greater than or equal to corresponding set threshold value",
	 * the two settings are sent again in the reverse order.
	 */
	private void setMaxTransactionAndThreshold(final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// Max first, then threshold, is the normal order. If the router rejects either request
		// with the max-versus-threshold error, both are sent again with the threshold first. If
		// max already succeeded before the threshold failed, the retry sends max a second time
		// with the same value.
		try
		{
			// if both max and threshold attached in the same AVPair:
			// correct order: first set max trans then set threshold
			setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
			setTransactionThreshold (replaceAttrs, resetAttrIds, profile, vpnName);
		}
		catch (final IMException e)
		{
			final String errorMsg = e.getMessage ();

			// The match is a substring of the exception message, so different router wording or a
			// null message falls through to the rethrow. Any other failure is rethrown unchanged.
			// A failure during the retry propagates without a third attempt.
			if (errorMsg != null && errorMsg.contains ("max value is greater than or equal to corresponding set threshold value"))
			{
				// reverse order: first set threshold then set max trans
				setTransactionThreshold (replaceAttrs, resetAttrIds, profile, vpnName);
				// Sending max after the threshold is the point of the retry; swapping these two
				// lines repeats the order that just failed.
				setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
			}
			else
				throw e;
		}
	}

	// ==========================================================================

	private void setMaxTransactions (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// A missing attribute skips the set request. The value must be a Long or the cast throws
		// ClassCastException.
		final Attribute maxAllowedTransactionsAttr = replaceAttrs.get (AttributeId.maxTransactions);

		if (maxAllowedTransactionsAttr != null)
		{
			final Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			// getRpc returns the rpc added on the line above, so the addNew call has to come
			// first; the same holds in every setter below.
			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// intValue narrows the Long to int and keeps only the low 32 bits, so 3,000,000,000
			// becomes -1,294,967,296. sendSet still receives the original Long.
			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxTransactions ().setValue (maxTransactions.intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxTransactions, maxTransactions);
		}

		// The set and the reset are independent. If the same id is both replaced and reset, the
		// value is sent first and the reset request follows it. A null reset set means nothing is
		// reset.
		final boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains (AttributeId.maxTransactions);

		if (resetMaxAllowedTransactions)
		{
			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxTransactions ();

			// The reset request has no value, so sendSet is given an empty string in place of a
			// number.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxTransactions, "");
		}
	}

	// ==========================================================================

	private void setMaxMessagesPerTransaction (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// intentionally does nothing
	}

	// ==========================================================================

	private void setTransactionThreshold (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// reset
		// -------------------------------------------------------------------------------------------------------

		if (resetAttrIds != null && resetAttrIds.contains (AttributeId.transactionThresholdHighSetValue))
		{
			// The reset is keyed on the set-value id but removes the whole thresholds element. It
			// is sent before any new percentage or value, so those are applied after it rather
			// than being cleared by it.
			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewNo ().addNewThresholds ();

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, "");
		}

		// -------------------------------------------------------------------------------------------------------
		// percentage
		// -------------------------------------------------------------------------------------------------------

		final Attribute transactionThresholdHighSPAttr = replaceAttrs.get (AttributeId.transactionThresholdHighSetPercentage);
		// Percentages go out as one combined request when both are present; otherwise only the one
		// given is sent. An attribute whose value is null counts as absent, and with neither
		// present no percentage request is made.
		final Attribute transactionThresholdHighCPAttr = replaceAttrs.get (AttributeId.transactionThresholdHighClearPercentage);

		if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue () != null && transactionThresholdHighCPAttr != null &&
		    transactionThresholdHighCPAttr.getAttrValue () != null)
		{
			// Percentages are narrowed with intValue; values above the int range wrap, as with max
			// transactions.
			final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue ();
			final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ().setSetPercentage (transactionThresholdHighSP
			        .intValue ());

			// These getters reuse the elements created on the line above and must come after it.
			document.getRpc ().getClientProfile ().getEvent ().getTransactions ().getThresholds ().setClearPercentage (transactionThresholdHighCP.intValue ());

			// Only the set-percentage id and value are reported to sendSet, although the document
			// carries both percentages.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}
		else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ().setSetPercentage (transactionThresholdHighSP
			        .intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}
		else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setClearPercentage (transactionThresholdHighCP.intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
		}

		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final Attribute transactionThresholdHighSVAttr = replaceAttrs.get (AttributeId.transactionThresholdHighSetValue);
		final Attribute transactionThresholdHighCVAttr = replaceAttrs.get (AttributeId.transactionThresholdHighClearValue);

		// Values follow the same three-way choice as percentages but are passed as Long without
		// narrowing. Percentages and values are handled separately, so when both kinds are
		// supplied two requests go out, percentages first.
		if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue () != null && transactionThresholdHighCVAttr != null &&
		    transactionThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue ();
			final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setSetValue (transactionThresholdHighSV);

			document.getRpc ().getClientProfile ().getEvent ().getTransactions ().getThresholds ()
			        .setClearValue (transactionThresholdHighCV);

			// Only the set-value id and value are reported to sendSet, although the document
			// carries both values.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}
		else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setSetValue (transactionThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}
		else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setClearValue (transactionThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
		}
	}

	// ==========================================================================

	private void setMaxEndpointsPerClientUsername (final Attribute maxEndpointsPerClientUsernameAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		if (maxEndpointsPerClientUsernameAttr != null)
		{
			// The value is cast to Integer, unlike the Long used for transaction settings; a Long
			// value here throws ClassCastException. A null attribute sends nothing. Resetting is
			// done by setToDefaultMaxEndpointsPerClientUsername.
			final Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxEndpointsPerClientUsername ()
			        .setValue (maxEndpointsPerClientUsername);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}

	// ==========================================================================

	private void setToDefaultMaxEndpointsPerClientUsername (final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

		document.addNewRpc ().addNewClientProfile ().setName (profile);

		document.getRpc ().getClientProfile ().setVpnName (vpnName);

		// <no/>
		document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxEndpointsPerClientUsername ();

		// The no element carries no value, so sendSet is given an empty string.
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEndpointsPerClientUsername, "");
	}

	// ==========================================================================

	private void setEndpointsPerClientUsernameThresholdValue (final Attribute endpointsPerClientUsernameThresholdHighSVAttr,
	        final Attribute endpointsPerClientUsernameThresholdHighCVAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// Both values go in one request when both are non-null; otherwise the one that is set is
		// sent alone. With neither, nothing is sent. There is no reset path in this method.
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue () != null &&
		    endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue ();
			final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setSetValue (endpointsPerClientUsernameThresholdHighSV);

			// Reuses the thresholds element created on the line above, so it must stay after it.
			document.getRpc ().getClientProfile ().getEvent ().getEndpointsPerClientUsername ().getThresholds ().setClearValue (endpointsPerClientUsernameThresholdHighCV);

			// Only the set-value id is reported to sendSet, although the clear value is in the
			// same document.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		}
		else if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue () != null)
		{
			final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setSetValue (endpointsPerClientUsernameThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		}
		else if (endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setClearValue (endpointsPerClientUsernameThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue, endpointsPerClientUsernameThresholdHighCV);
		}
	}


	// ==========================================================================

	private void setMaxEgressFlows (final Attribute maxEgressFlowsAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		if (maxEgressFlowsAttr != null)
		{
			// Cast to Integer; a null attribute skips the request, and setToDefaultMaxEgressFlows
			// handles the reset.
			final Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxEgressFlows ().setValue (maxEgressFlows);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	// ==========================================================================

	private void setToDefaultMaxEgressFlows (final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

		document.addNewRpc ().addNewClientProfile ().setName (profile);

		document.getRpc ().getClientProfile ().setVpnName (vpnName);

		// <no/>
		document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxEgressFlows ();

		// As with the endpoints reset, the request has no value and sendSet receives an empty
		// string.
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEgressFlows, "");
	}

	// ==========================================================================

	private void setEgressFlowsThresholdValue (final Attribute egressFlowsThresholdHighSVAttr,
	        final Attribute egressFlowsThresholdHighCVAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// Same three-way choice as the endpoint thresholds: combined request when both values are
		// non-null, else whichever is present, else nothing.
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue () != null &&
		    egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue ();
			final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setSetValue (egressFlowsThresholdHighSV);

			// Must follow the line that creates the egress-flows thresholds element.
			document.getRpc ().getClientProfile ().getEvent ().getEgressFlows ().getThresholds ().setClearValue (egressFlowsThresholdHighCV);

			// sendSet is told only the set-value id and value for the combined request.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}
		else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue () != null)
		{
			final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setSetValue (egressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}
		else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue () != null)
		{
			final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setClearValue (egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
		}
	}

}
