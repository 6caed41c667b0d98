package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;

import sempSchemaTrD36vmr.RpcDocument;

/**
 * SEMP adapter for client profiles on this router schema. Each attribute change is translated into
 * a client-profile RPC naming the profile and its VPN, then sent through m_protocolAdapter.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
    /**
     * Default max endpoints per client username, 16000. On reset it is compared with the current
     * value to choose whether the threshold or the max is sent first.
     */
    private static java.lang.Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new java.lang.Integer(16000);
    /**
     * Default max egress flows, 16000. It is used in the same way when a flow maximum is reset.
     */
    private static java.lang.Integer DEFAULT_MAX_EGRESS_FLOWS = new java.lang.Integer(16000);

    /**
     * Applies every changed attribute in replaceAttrs to one client profile in one message VPN.
     * Each setting goes out as its own SEMP request, in the fixed order of this method. A failure
     * part-way leaves earlier requests applied, and the IMException propagates. resetAttrIds names
     * the maxima to return to their defaults. dn is not read here.
     */
    private void replaceClientProfileAttributes(String profile, String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {
        // With no attributes to replace, nothing is sent, even if resetAttrIds asks for resets.
        if (replaceAttrs == null) return;
        // Reused for every request. Each block builds a fresh document, so nothing from an earlier
        // request leaks into a later one.
        RpcDocument document = null;
        // Send the eliding attributes (eliding enabled, eliding max topics, and eliding delay)
        // one at a time, each in its own request.
        // First send change to eliding enabled attribute
        Attribute elidingEnabledAttr = replaceAttrs.get(AttributeId.elidingEnabled);
        // Eliding has three attributes, each sent in its own request. Enabling adds "no shutdown"
        // and disabling adds "shutdown". The value must be a non-null Boolean, because the if
        // below unboxes it.
        if (elidingEnabledAttr != null) {
            // A new document per request. Each RPC carries exactly one change, so a rejection is
            // tied to a single attribute id.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Get the value as a boolean
            Boolean elidingEnabled = (Boolean)elidingEnabledAttr.getAttrValue();
            // Set eliding
            if (elidingEnabled)
                document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
            else
                document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingEnabled, elidingEnabledAttr.getAttrValue());
        }
        // Send change to eliding max topics attribute
        Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
        // Max topics comes in as Long and is narrowed to int for the schema.
        if (elidingMaxTopicsAttr != null) {
            // Get the value as a long
            Long elidingMaxTopics = (Long)elidingMaxTopicsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set eliding max topics
            document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingMaxTopics, elidingMaxTopics);
        }
        // Send change to eliding delay attribute
        Attribute elidingDelayAttr = replaceAttrs.get(AttributeId.elidingDelay);
        // The delay is in milliseconds, given as Long and narrowed to int.
        if (elidingDelayAttr != null) {
            // Get the value as a long
            Long elidingDelay = (Long)elidingDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set eliding delay
            document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingDelay, elidingDelay);
        }
        // Set and/or clear percentage thresholds for connections per client username
        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
        // Set and clear percentages form a pair. Both present with values send one request
        // carrying both. Only the set or only the clear sends just that one. Neither sends
        // nothing. An attribute that is present but holds a null value counts as absent throughout
        // this chain.
        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            // Percentages arrive as Long and are narrowed with intValue(), since the schema
            // setters take int.
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            // The combined request is reported to sendSet under the set-percentage id and value
            // only, even though it also changes the clear percentage.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // getEvent() here returns the event element added on the line above. Both thresholds
            // therefore land in one thresholds element of the same request.
            document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsClearPercentage, connectionsCP);
        }
        // Get max connections attributes plus thresholds
        Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
        // These threshold attributes are passed to the helper in every branch below, including
        // when both are absent. The helper therefore has to handle null attributes.
        Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
        Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);

        // Do logic behind the order in which the attributes get sent for max connections
        boolean resetMaxConnections = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnections);
        // The order of the max and its threshold keeps every step valid. Lowering the max sends
        // the threshold first, while the larger old max still stands. Raising it, or an unknown
        // old value, sends the max first. Example: old max 1000, new max 500 with threshold 400.
        // The threshold is set under 1000, then the max drops to 500 above it. In the other order,
        // 500 would be applied while the old threshold might still sit above it.
        if (maxConnectionsAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
            // A present max must hold a non-null Long. The comparison below unboxes it, and a null
            // value there throws a NullPointerException.
            Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
            Long maxConnectionsOldValue = null;

            // The current value travels in the same list under a separate id. When it is missing
            // or null, the old value stays null and the else branch sends the max first.
            if (setParamAttr != null) {
                maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections value is less than the old value
            if ((maxConnectionsOldValue != null) && (maxConnections < maxConnectionsOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
                // Set max connections next
                setMaxConnections(maxConnectionsAttr, profile, vpnName);
            //This is the flow if new max connection value is greater
            } else {
                // Since the new max connections value is greater, or unknown,
                // set max connection first and then threshold
                setMaxConnections(maxConnectionsAttr, profile, vpnName);
                // Set the connections threshold value if it needs changing
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections is reset to its default
        else if (resetMaxConnections)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
            // The value the max holds before the reset, read from its own set-to-default id. When
            // it is missing, the max is reset first.
            Long maxConnectionsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long connectionSetThresholdValue = null;
            // A missing threshold set value leaves this null, which sends the reset max first.
            if (connectionsSVAttr != null) {
                connectionSetThresholdValue = (Long) connectionsSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections when changed to default
            if (maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
                // Make sure that the threshold value is less
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
                // Set max connections next
                setToDefaultMaxConnections(profile, vpnName);
            } else {
                // Since the new max connections value is greater, or unknown
                // set max connection first and then threshold
                setToDefaultMaxConnections(profile, vpnName);
                // Set the connections threshold value if it needs changing
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections attribute itself was not changed, just the threshold
        else
        {
            // Set the connections threshold value if it needs changing
            setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for smf connections per client username
        connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
        // The same pair rules as the per-username connection percentages, applied to the SMF
        // service branch of the event element.
        connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            // The SMF combined request is reported under the SMF set-percentage id only.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Reuses the event, service, smf and thresholds elements created on the line above.
            document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfClearPercentage, connectionsCP);
        }
        // Get max connections smf attributes plus thresholds
        Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
        Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
        Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

        // Do logic behind the order in which the attributes get sent for max connections smf
        boolean resetMaxConnectionsSmf = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnectionsSmf);
        // The SMF maximum follows the same order rules as max connections: threshold first when
        // lowering, max first when raising or unknown.
        if (maxConnectionsSmfAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
            // Must be a non-null Long. The comparison below unboxes it.
            Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
            Long maxConnectionsSmfOldValue = null;

            if (setParamAttr != null) {
                maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections smf value is less than the old value
            if ((maxConnectionsSmfOldValue != null) && (maxConnectionsSmf < maxConnectionsSmfOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
                // Set max connections smf next
                setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
            //This is the flow if new max smf connection value is greater
            } else {
                // Since the new max connections smf value is greater, or unknown,
                // set max connection smf first and then threshold
                setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
                // Set the connections smf threshold value if it needs changing
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections smf is reset to its default
        else if (resetMaxConnectionsSmf)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
            Long maxConnectionsSmfOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long setThresholdValue = null;
            if (connectionsSmfSVAttr != null) {
                setThresholdValue = (Long) connectionsSmfSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections smf when changed to default
            if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                // Make sure that the threshold value is less
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
                // Set max connections smf next
                setToDefaultMaxConnectionsSmf(profile, vpnName);
            } else {
                // Since the new max connections smf value is greater, or unknown
                // set max connection smf first and then threshold
                setToDefaultMaxConnectionsSmf(profile, vpnName);
                // Set the connections smf threshold value if it needs changing
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections smf attribute itself was not changed, just the threshold
        else
        {
            // Set the connections smf threshold value if it needs changing
            setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for web connections per client username
        connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
        // The same pair rules, applied to the web transport service branch.
        connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Reuses the web transport thresholds element created on the line above, so both
            // values share one request.
            document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebClearPercentage, connectionsCP);
        }
        // Get max connections web attributes plus thresholds
        Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
        Attribute connectionsWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
        Attribute connectionsWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);

        // Do logic behind the order in which the attributes get sent for max connections web
        boolean resetMaxConnectionsWeb = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnectionsWeb);
        // The web transport maximum follows the same order rules as max connections.
        if (maxConnectionsWebAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
            // Must be a non-null Long for the comparison below.
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            Long maxConnectionsWebOldValue = null;

            if (setParamAttr != null) {
                maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections web value is less than the old value
            if ((maxConnectionsWebOldValue != null) && (maxConnectionsWeb < maxConnectionsWebOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
                // Set max connections web next
                setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
            //This is the flow if new max web connection value is greater
            } else {
                // Since the new max connections web value is greater, or unknown,
                // set max connection web first and then threshold
                setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
                // Set the connections web threshold value if it needs changing
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections web is reset to its default
        else if (resetMaxConnectionsWeb)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
            Long maxConnectionsWebOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long setThresholdValue = null;
            if (connectionsWebSVAttr != null) {
                setThresholdValue = (Long) connectionsWebSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections web when changed to default
            if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                // Make sure that the threshold value is less
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
                // Set max connections web next
                setToDefaultMaxConnectionsWeb(profile, vpnName);
            } else {
                // Since the new max connections web value is greater, or unknown
                // set max connection web first and then threshold
                setToDefaultMaxConnectionsWeb(profile, vpnName);
                // Set the connections web threshold value if it needs changing
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections web attribute itself was not changed, just the threshold
        else
        {
            // Set the connections web threshold value if it needs changing
            setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
        }

        // Max subscriptions is sent as a Long, with no narrowing, unlike the percentage values.
        Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
        if (maxSubscriptionsAttr != null) {
            // Get the value as a long
            Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set max subscriptions
            document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.maxSubscriptions, maxSubscriptions);
        }

        // Set and/or clear value thresholds for subscriptions
        Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
        // Value thresholds for subscriptions follow the same pair rules as the percentages. The
        // Long values are passed through unnarrowed.
        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
        // If both set and clear value attriubtes are being updated
        if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null) &&
             (subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null))
        {
            // Set up set and clear values from user data
            Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            // The combined value request is reported under the set-value id only.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, svValue);
        }
        // Only set subscriptions set value
        else if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null))
        {
            // Get set value
            Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set value
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, svValue);
        }
        else if ((subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null))
        {
            // Get clear value
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear value
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsClearValue, cvValue);
        }

        // Set and/or clear percentage thresholds for subscriptions
        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
        // The subscription percentages use the same pair rules. They are narrowed to int for the
        // schema.
        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) &&
             (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        // Only set subscriptions set percentage
        else if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if ((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsClearPercentage, subscriptnsCP);
        }

        // Set and/or clear percentage thresholds for client provisioned endpoint spool usage
        Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        // The same pair rules for client-provisioned endpoint spool usage percentages.
        Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((clientProvEpSpoolUsageThresholdHighSPAttr != null) && (clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
             (clientProvEpSpoolUsageThresholdHighCPAttr != null) && (clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
            Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
            // The combined request is reported under the set-percentage id only.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((clientProvEpSpoolUsageThresholdHighSPAttr != null) && (clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
        }
        else if ((clientProvEpSpoolUsageThresholdHighCPAttr != null) && (clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
        }

        // Set max transacted sessions and max transactions along with their thresholds.
        // If the router rejects this order because one limit conflicts with the other,
        // both are sent again in the reverse order.
        try
        {
            // Max transacted sessions and max transactions depend on each other, so the order that
            // works depends on the current values. Sessions are tried first. If either call
            // throws, the whole pair is retried in reverse order. The sessions call may already
            // have been applied when the transactions call fails, so the retry sends it a second
            // time.
            setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
            // Runs only after the sessions call returns normally. If the sessions call throws,
            // this line is skipped and both calls are made from the catch block instead.
            setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
        }
        catch ( IMException e)
        {
            // Check whether the set failed because of the relation between the two limits
            String errorMsg = e.getMessage();
            // Only a rejection whose message names both limits and the "must be greater than or
            // equal to" relation triggers the reverse-order retry. The match is on the router's
            // English error text, so a change to that wording falls through to the rethrow. A null
            // message is treated as some other error. If the retry also fails, that exception
            // propagates and the original one is lost.
            if ( errorMsg != null && errorMsg.contains("Max Transactions") && errorMsg.contains("must be greater than or equal to") && errorMsg.contains("Max Transacted Sessions") )
            {
                // Set max transactions first
                setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
                // Then attempt again to set the max transacted sessions value
                setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
           }
           else
           {
               // If it was some other error, throwthe error
               throw e;
           }
        }
        // Set the max messages per transaction, if necessary
        setMaxMessagesPerTransaction(replaceAttrs, resetAttrIds, profile, vpnName);

        // Set and/or clear percentage thresholds for endpoints per client username
        Attribute endpointsPerClientUsernameThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        // The same pair rules for endpoints-per-client-username percentages.
        Attribute endpointsPerClientUsernameThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((endpointsPerClientUsernameThresholdHighSPAttr != null) && (endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null) &&
             (endpointsPerClientUsernameThresholdHighCPAttr != null) && (endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long endpointsPerClientUsernameThresholdHighSP = (Long)endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
            Long endpointsPerClientUsernameThresholdHighCP = (Long)endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((endpointsPerClientUsernameThresholdHighSPAttr != null) && (endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long endpointsPerClientUsernameThresholdHighSP = (Long)endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
        }
        else if ((endpointsPerClientUsernameThresholdHighCPAttr != null) && (endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long endpointsPerClientUsernameThresholdHighCP = (Long)endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, endpointsPerClientUsernameThresholdHighCP);
        }

        // Get max endpoints per client username attributes plus thresholds
        Attribute maxEndpointsPerClientUsernameAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
        // Value thresholds for endpoints per username are not sent here. They go to the helper, in
        // the order chosen below.
        Attribute endpointsPerClientUsernameThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        Attribute endpointsPerClientUsernameThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);

        // Do logic behind the order in which the attributes get sent for max endpoints per client username
        boolean resetMaxEndpointsPerClientUsername = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);
        // Same order rules as max connections, applied to max endpoints per client username.
        if (maxEndpointsPerClientUsernameAttr != null)
        {
            // Get the current max endpoints per client username setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
            // This maximum and its current value are Integer, not Long. An attribute holding a
            // Long here throws ClassCastException.
            Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
            Integer maxEndpointsPerClientUsernameOldValue = null;

            if (setParamAttr != null) {
                maxEndpointsPerClientUsernameOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max endpoints per client username value is less than the old value
            if ((maxEndpointsPerClientUsernameOldValue != null) && (maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue)) {
                // Make sure that the threshold value is less
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
                // Set max endpoints per client username next
                setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
            //This is the flow if new max endpoints per client username value is greater
            } else {
                // Since the new max endpoints per client username value is greater, or unknown,
                // set max endpoints per client username first and then threshold
                setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
                // Set the endpoints count threshold value if it needs changing
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max endpoints per client username is reset to its default
        else if (resetMaxEndpointsPerClientUsername)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
            // The current value before the reset. The reset's target is taken as
            // DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME.
            Integer maxEndpointsPerClientUsernameOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxEndpointsPerClientUsernameOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max endpoints per client username
            if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
                // Make sure that the threshold value is less
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
                // Set max endpoints per client username next
                setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
            } else {
                // Since the new max endpoints per client username value is greater, or unknown
                // set max endpoints per client username first and then threshold
                setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
                // Set the endpoints count threshold value if it needs changing
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max endpoints per client username attribute itself was not changed, just the threshold
        else
        {
            // Set the endpoints count threshold value if it needs changing
            setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for egress flows
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        // The same pair rules for egress-flow percentages.
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
             (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            // The combined request is reported under the set-percentage id only.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        // Get max egress flows attributes plus thresholds
        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
        // Value thresholds for egress flows are routed through the helper in the order chosen
        // below.
        Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);

        // Do logic behind the order in which the attributes get sent for max egress flows
        boolean resetMaxEgressFlows = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxEgressFlows);
        // Same order rules as max connections, applied to max egress flows.
        if (maxEgressFlowsAttr != null)
        {
            // Get the current max egress flows setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
            // Integer, as with endpoints. A Long value here throws ClassCastException.
            Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
            Integer maxEgressFlowsOldValue = null;

            if (setParamAttr != null) {
                maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max egress flows value is less than the old value
            if ((maxEgressFlowsOldValue != null) && (maxEgressFlows < maxEgressFlowsOldValue)) {
                // Make sure that the threshold value is less
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max egress flows next
                setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
            //This is the flow if new max egress flows value is greater
            } else {
                // Since the new max egress flows value is greater, or unknown,
                // set max egress flows first and then threshold
                setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
                // Set the threshold value if it needs changing
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max egress flows is reset to its default
        else if (resetMaxEgressFlows)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
            // The current value before the reset. With none known, the max is reset first.
            Integer maxEgressFlowsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max egress flows
            if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
                // Make sure that the threshold value is less
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max egress flows next
                setToDefaultMaxEgressFlows(profile, vpnName);
            } else {
                // Since the new max egress flows value is greater, or unknown
                // set max egress flows first and then threshold
                setToDefaultMaxEgressFlows(profile, vpnName);
                // Set the egress flows threshold value if it needs changing
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max egress flows attribute itself was not changed, just the threshold
        else
        {
            // Set the egress flows threshold value if it needs changing
            setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for ingress flows
        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        // The same pair rules for ingress-flow percentages.
        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
             (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            // The combined request is reported under the set-percentage id only.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        //Copy from on create queue
        Attribute copyFromQueue = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
        // The queue named here is what new queues are copied from on create. The String is sent as
        // given, including an empty name.
        if (copyFromQueue != null) {
            String queue = (String)copyFromQueue.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.copyFromOnCreateQueue, queue);
        }

        //Copy from on create topic endpoint
        Attribute copyFromTopic = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
        // The same for topic endpoints: the named endpoint is copied from on create.
        if (copyFromTopic != null) {
            String topic = (String)copyFromTopic.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.copyFromOnCreateTopicEndpoint, topic);
        }

        // Get max ingress flows attributes plus thresholds
        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
        // Value thresholds for ingress flows go through the helper in the order chosen below.
        Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);


        // Do logic behind the order in which the attributes get sent for max ingress flows
        boolean resetMaxIngressFlows = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxIngressFlows);
        // Same order rules as max connections, applied to max ingress flows.
        if (maxIngressFlowsAttr != null)
        {
            // Get the current max ingress flows setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
            // Integer values. A Long here throws ClassCastException.
            Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();
            Integer maxIngressFlowsOldValue = null;

            if (setParamAttr != null) {
                maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max ingress flows value is less than the old value
            if ((maxIngressFlowsOldValue != null) && (maxIngressFlows < maxIngressFlowsOldValue)) {
                // Make sure that the threshold value is less
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max ingress flows next
                setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
            //This is the flow if new max ingress flows value is greater
            } else {
                // Since the new max ingress flows value is greater, or unknown,
                // set max ingress flows first and then threshold
                setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
                // Set the threshold value if it needs changing
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max ingress flows is reset to its default
        else if (resetMaxIngressFlows)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
            // The current value before the reset. When it is missing, the max is reset first.
            Integer maxIngressFlowsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max ingress flows
            if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
                // Make sure that the threshold value is less
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max ingress flows next
                setToDefaultMaxIngressFlows(profile, vpnName);
            } else {
                // Since the new max ingress flows value is greater, or unknown
                // set max ingress flows first and then threshold
                setToDefaultMaxIngressFlows(profile, vpnName);
                // Set the ingress flows threshold value if it needs changing
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max ingress flows attribute itself was not changed, just the threshold
        else
        {
            // Set the ingress flows threshold value if it needs changing
            setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
        }



        // Boolean message-spool switches. True adds the element, and false wraps it in "no" to
        // turn it off. The value must be non-null, since the assignment to a primitive boolean
        // unboxes it.
        Attribute allowGuaranteedMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
        if (allowGuaranteedMsgSend != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowGuaranteedMsgSend.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
        }

        Attribute allowGuaranteedMsgReceive = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
        // Same true/false pattern, for guaranteed message receive.
        if (allowGuaranteedMsgReceive != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowGuaranteedMsgReceive.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
        }

        Attribute allowGuaranteedEpCreate = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
        // Same true/false pattern, for guaranteed endpoint create.
        if (allowGuaranteedEpCreate != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowGuaranteedEpCreate.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
        }

        Attribute allowTransactedSessions = replaceAttrs.get(AttributeId.allowTransactedSessions);
        // Same true/false pattern, for transacted sessions.
        if (allowTransactedSessions != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowTransactedSessions.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowTransactedSessions, allowTransactedSessions.getAttrValue());
        }

        //Allow bridge connections on/off
        Attribute allowBridgeConnsAttr = replaceAttrs.get(AttributeId.allowBridgeConnections);
        // Bridge connections sit directly on the client profile, not under message spool. A null
        // value throws on unboxing.
        if (allowBridgeConnsAttr != null) {
            Boolean allowBridgeConns = (Boolean)allowBridgeConnsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if (allowBridgeConns)
                document.getRpc().getClientProfile().addNewAllowBridgeConnections();
            else
                document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowBridgeConnections, allowBridgeConnsAttr.getAttrValue());
        }

        //Allow cut through forwarding on/off
        Attribute allowCutThroughAttr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
        // Cut-through forwarding sits under message spool and uses the same "no" form to disable.
        if (allowCutThroughAttr != null)
        {
            Boolean allowCutThrough = (Boolean)allowCutThroughAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if( allowCutThrough)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.allowCutThroughForwarding, allowCutThroughAttr.getAttrValue());
        }

        // Max depth for the guaranteed 1 queue
        Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
        // Per-queue limits. The queue type selects which queue the depth applies to. Each queue
        // and each limit is a separate request, and the value must be an Integer.
        if (qMaxDepthGuaranteed != null) {
            int depth = (Integer)qMaxDepthGuaranteed.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // G_1, D_1, D_2, D_3 and C_1 pick the queue. Sending the depth without a type would
            // not say which queue it applies to.
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
        }

        // Max depth for the direct 1 queue
        Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
        if (qMaxDepthP1 != null) {
            int depth = (Integer)qMaxDepthP1.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
        }

        // Max depth for the direct 2 queue
        Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
        if (qMaxDepthP2 != null) {
            int depth = (Integer)qMaxDepthP2.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
        }

        // Max depth for the direct 3 queue
        Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
        if (qMaxDepthP3 != null) {
            int depth = (Integer)qMaxDepthP3.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
        }

        // Max depth for the control 1 queue
        Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
        if (qMaxDepthCtrl != null) {
            int depth = (Integer)qMaxDepthCtrl.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
        }


        // Min message burst for the guaranteed 1 queue
        Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
        // The minimum message burst uses the same queue selection. Its number is also set through
        // setDepth.
        if (qMinBurstGuaranteed != null) {
            int depth = (Integer)qMinBurstGuaranteed.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
        }

        // Min message burst for the direct 1 queue
        Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
        if (qMinBurstP1 != null) {
            int depth = (Integer)qMinBurstP1.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
        }

        // Min message burst for the direct 2 queue
        Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
        if (qMinBurstP2 != null) {
            int depth = (Integer)qMinBurstP2.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
        }

        // Min message burst for the direct 3 queue
        Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
        if (qMinBurstP3 != null) {
            int depth = (Integer)qMinBurstP3.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
        }

        // Min message burst for the control 1 queue
        Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
        if (qMinBurstCtrl != null) {
            int depth = (Integer)qMinBurstCtrl.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
        }


        // TCP settings each go out alone. Their values must be non-null Integers.
        Attribute tcpMssAttr =  replaceAttrs.get(AttributeId.tcpMss);
        if (tcpMssAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set tcpMSS
            int tcpMss = (Integer)tcpMssAttr.getAttrValue();
            // MSS is given in bytes.
            document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss,
                                      (Integer)tcpMssAttr.getAttrValue());

        }

        Attribute keepAliveCountAttr =  replaceAttrs.get(AttributeId.keepAliveCount);
        if (keepAliveCountAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveCount
            int kaCount = (Integer)keepAliveCountAttr.getAttrValue();
            // Keepalive count, idle and interval each build their own keepalive element. A change
            // to one leaves the others unsent.
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount,
                                      (Integer)keepAliveCountAttr.getAttrValue());
        }

        Attribute keepAliveIdleAttr =  replaceAttrs.get(AttributeId.keepAliveIdle);
        if (keepAliveIdleAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveIdle ( how many seconds to running connection is not active )
            int kaIdle = (Integer)keepAliveIdleAttr.getAttrValue();
            // Idle time is in seconds.
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle,
                                      (Integer)keepAliveIdleAttr.getAttrValue());
        }

        Attribute keepAliveIntervalAttr =  replaceAttrs.get(AttributeId.keepAliveInterval);
        if (keepAliveIntervalAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveInterval
            int kaInternval =(Integer)keepAliveIntervalAttr.getAttrValue();
            // Interval is in seconds.
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval,
                                      (Integer)keepAliveIntervalAttr.getAttrValue());
        }

        Attribute initialCwndAttr =  replaceAttrs.get(AttributeId.initialCwnd);
        if (initialCwndAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set initialCwnd
            int initCwnd = (Integer)initialCwndAttr.getAttrValue();
            // The initial congestion window is counted in MSS units, not bytes.
            document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd,
                                      initialCwndAttr.getAttrValue());
        }

        Attribute maxWndSizeAttr =  replaceAttrs.get(AttributeId.maxWndSize);
        if (maxWndSizeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set maxWndSize
            int maxWndSize = (Integer)maxWndSizeAttr.getAttrValue();
            // The maximum window is in kilobytes.
            document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize,
                                      maxWndSizeAttr.getAttrValue());
        }

        // The web inactive timeout is a Long in seconds, passed without narrowing.
        Attribute inactiveTimeoutAttr =  replaceAttrs.get(AttributeId.webInactiveTimeout);
        if (inactiveTimeoutAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set web inactive timeout
            long inactiveTimeout = (Long)inactiveTimeoutAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout,
                                      inactiveTimeoutAttr.getAttrValue());
        }

        Attribute maxWebPayloadAttr =  replaceAttrs.get(AttributeId.maxWebPayload);
        if (maxWebPayloadAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set maxWebPayload
            int maxWebPayload = (int)((Long)maxWebPayloadAttr.getAttrValue()).intValue();
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload,
                                      maxWebPayloadAttr.getAttrValue());
        }

        // Standby client access sits under replication. False wraps the element in "no".
        Attribute allowClientsWhenStandbyAttr = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
        if (allowClientsWhenStandbyAttr != null) {
            boolean allowClientsWhenStandby = (Boolean)allowClientsWhenStandbyAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if (allowClientsWhenStandby)
                document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
            else
                document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();


            // Reported to sendSet as the string "true" or "false" rather than as the Boolean
            // object.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby,
                                      allowClientsWhenStandby + "");
        }

    }

}
