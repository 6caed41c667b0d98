package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;

import sempSchemaTrD36.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD36.RpcDocument;

/**
 * Adapter-side client profile that turns attribute changes into SEMP requests built on the
 * sempSchemaTrD36 document types.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	/**
	 * Default limits assumed after a reset. They are compared with the current value to decide
	 * whether a reset lowers the limit and so needs thresholds sent first.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);

	/**
	 * Pushes each supplied client-profile attribute to the device as its own SEMP set request,
	 * scoped by profile name and VPN name. A null replaceAttrs sends nothing at all. An attribute
	 * that is absent from replaceAttrs is left unchanged, except that the threshold helpers are
	 * still called with null arguments. resetAttrIds is consulted only for the max limits and may
	 * be null, which means no resets. Sends happen in the fixed order of this method. A send or
	 * cast that throws stops everything after it, and nothing already sent is undone here. Each
	 * value must have the exact boxed type it is cast to: Long for connection, subscription,
	 * eliding and web-timeout values, Integer for endpoint, flow, queue and TCP values, Boolean
	 * for toggles, String for copy-from names. Any other type throws ClassCastException.
	 */
	private void replaceClientProfileAttributes(String profile, String vpnName,
			DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {
						
			if (replaceAttrs != null) {

				// One variable reused by every block. Each block replaces it with a fresh
				// document, so no element leaks from one request into the next.
				RpcDocument document = null;

				// Eliding attributes
				Attribute elidingEnabledAttr = replaceAttrs.get(AttributeId.elidingEnabled);
				// The eliding blocks test only that the attribute exists, not its value. A null
				// value throws NullPointerException at unboxing.
				if (elidingEnabledAttr != null) {
			
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
			        
			        Boolean elidingEnabled = (Boolean) elidingEnabledAttr.getAttrValue();
			        // Enabled maps to "no shutdown" and disabled to "shutdown". The Boolean is
			        // unboxed, so a null value throws here.
			        if (elidingEnabled) {
			           document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
					} else {
			           document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
					}
			        // The raw attribute value, not the derived element, is passed to sendSet for
			        // reporting.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, elidingEnabledAttr.getAttrValue());
				}

				Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
				if (elidingMaxTopicsAttr != null) {
					// A null Long here throws at intValue below. Values beyond the int range are
					// truncated to their low 32 bits.
					Long elidingMaxTopics = (Long) elidingMaxTopicsAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
				}
				
				Attribute elidingDelayAttr = replaceAttrs.get(AttributeId.elidingDelay);
				if (elidingDelayAttr != null) {
					Long elidingDelay = (Long) elidingDelayAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // Delay is sent in milliseconds, narrowed from Long to int.
			        document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
				}
				
				// Client user name connections/clients count basis thresholds
				Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
				Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
				
				// When both percentages are supplied, one request carries both, so the set/clear
				// pair changes as a unit rather than in two separate steps. sendSet is labelled
				// with the set-percentage id and value only.
				if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null &&
					connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
					
					Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
					Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
			        
			        document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsCP.intValue());
			        // intValue keeps the low 32 bits of the Long. A percentage outside the int
			        // range would arrive altered, e.g. 4294967297 becomes 1.
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
					
				} else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
					Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
					
				} else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
					Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
				}
				
				Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);

				Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
				Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
				// A reset is honoured only when no explicit maxConnections value is supplied. An
				// explicit value always wins.
				boolean resetMaxConnections = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxConnections);

				// A null attribute value is cast without error. It throws NullPointerException at
				// the comparison only when a current value is known. Otherwise the attribute, null
				// value included, goes straight to setMaxConnections.
				if (maxConnectionsAttr != null) {
					Long  maxConnections = (Long) maxConnectionsAttr.getAttrValue();
					
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
					
					// The current maximum comes from a companion attribute in replaceAttrs, not
					// from a read of the device. When that attribute is absent or holds null, the
					// code cannot tell whether the limit shrinks, so it takes the limit-first
					// path.
					Long maxConnectionsOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
					}
					
					// Order matters when the limit shrinks. If the requested maximum is below the
					// current one, the absolute thresholds are sent first and the new limit
					// second. In every other case the limit is sent first. Provided the old
					// thresholds fit the old limit and the new thresholds fit the new limit, the
					// thresholds in force never exceed the limit in force. Example: current 1000,
					// new 500, set value 450: thresholds go to 450 while the limit is still 1000,
					// then the limit drops to 500. With current 1000, new 2000 and set value 1800,
					// the limit rises first, then the thresholds follow.
					if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
						setMaxConnections(maxConnectionsAttr, profile, vpnName);
						
					} else {
						setMaxConnections(maxConnectionsAttr, profile, vpnName);
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);	
					}					
				} else if (resetMaxConnections) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
					Long  maxConnectionsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}
					
					Long connectionSetThresholdValue = null;
					if (connectionsSVAttr != null) {
						connectionSetThresholdValue = (Long) connectionsSVAttr
								.getAttrValue();
					}

					// On reset, the target default is not compared here. The decision instead
					// compares the requested set threshold with the current limit. A set threshold
					// below the current limit is sent before the reset, and anything else after
					// it. Example: current 5000, set value 4000 gives thresholds first, then
					// reset. If either the set threshold or the current value is missing, the
					// reset goes first.
					if (maxConnectionsOldValue != null &&
							connectionSetThresholdValue != null &&
							connectionSetThresholdValue < (Long) maxConnectionsOldValue) {
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
						setToDefaultMaxConnections(profile, vpnName);
					} else {
						setToDefaultMaxConnections(profile, vpnName);
						setConnectionsThresholdValue(connectionsSVAttr,
								connectionsCVAttr, profile, vpnName);
					}			
					
				} else {
					setConnectionsThresholdValue(connectionsSVAttr,
							connectionsCVAttr, profile, vpnName);
				}
				
				// Service SMF connections
				Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
				Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);

				if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null &&
						connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
					
					Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
					Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
	
			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);

				} else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
					Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);

				} else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
					Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
				}

				Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);

				Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
				Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

				boolean resetMaxConnectionsSmf = resetAttrIds != null &&
					resetAttrIds.contains(AttributeId.maxConnectionsSmf);

				// Same shrink-first ordering as maxConnections, applied to SMF connections with
				// their own current-value attribute.
				if (maxConnectionsSmfAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
					
					Long  maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
							
					Long maxConnectionsSmfOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
					}

					if (maxConnectionsSmfOldValue != null && maxConnectionsSmf <
							maxConnectionsSmfOldValue) {
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
						setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);					
					} else {
						setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
					}			
				} else if (resetMaxConnectionsSmf) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);

					Long maxConnectionsSmfOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}					
				
					Long setThresholdValue = null;
					if (connectionsSmfSVAttr != null) {
						setThresholdValue = (Long) connectionsSmfSVAttr.getAttrValue();
					}
							
					// Same reset rule as for connections: a set threshold below the current SMF
					// limit is sent before the reset.
					if (maxConnectionsSmfOldValue != null && setThresholdValue != null &&
							setThresholdValue < maxConnectionsSmfOldValue) {
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);
						setToDefaultMaxConnectionsSmf(profile, vpnName);
					} else {
						setToDefaultMaxConnectionsSmf(profile, vpnName);
						setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
								connectionsSmfCVAttr, profile, vpnName);	
					}			
				} else {
					setConnectionsSmfThresholdValue(connectionsSmfSVAttr,
							connectionsSmfCVAttr, profile, vpnName);
				}

				// Web-transport thresholds use the same three-way pattern under the
				// service/web-transport branch of the event element.
				Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
				Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);

				if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null &&
						connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
					Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
					Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
			        
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsWebCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);

				} else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
					Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);

				} else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
					Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().
			        	addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
				}

				Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);

				Attribute connectionsWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
				Attribute connectionsWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);

				boolean resetMaxConnectionsWeb = resetAttrIds != null &&
					resetAttrIds.contains(AttributeId.maxConnectionsWeb);

				// Same shrink-first ordering for web-transport connections.
				if (maxConnectionsWebAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
					
					Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();						
					
					Long maxConnectionsWebOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
					}
					
					if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
						setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);					
					} else {
						setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
					}			
				} else if (resetMaxConnectionsWeb) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
					
					Long maxConnectionsWebOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					}
					
					Long setThresholdValue = null;
					if (connectionsWebSVAttr != null) {
						setThresholdValue = (Long) connectionsWebSVAttr.getAttrValue();
					}
					
					// Same reset rule for web connections: the requested set threshold is compared
					// with the current limit.
					if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
						setToDefaultMaxConnectionsWeb(profile, vpnName);
					} else {
						setToDefaultMaxConnectionsWeb(profile, vpnName);
						setConnectionsWebThresholdValue(connectionsWebSVAttr,
								connectionsWebCVAttr, profile, vpnName);
					}			
				} else {
					setConnectionsWebThresholdValue(connectionsWebSVAttr,
							connectionsWebCVAttr, profile, vpnName);
				}
				
				Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
				if (maxSubscriptionsAttr != null) {
					Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

					// The Long is passed through unchanged, without narrowing to int.
					document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);
				    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
				}				

				Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
				Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
	                
				// These are absolute subscription counts, sent as Long. The percentages for the
				// same thresholds are handled separately below, in a separate request.
				if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null &&
					subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {

					Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
					Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			    	document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
				} else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
					Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
				} else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
					Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
				}
	                        
				// Percentage thresholds for subscriptions, sent after the absolute values whenever
				// both kinds are supplied.
				Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
				Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
	                
				if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null &&
					subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	                	
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
				} else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
				} else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	                	
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
				}

				// Client provisioned endpoint spool usage threshold high
				Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
				Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);

				if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null &&
						clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighSP = (Long) clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
					Long clientProvEpSpoolUsageThresholdHighCP = (Long) clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
				} else if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighSP = (Long) clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
				} else if (clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null) {
					Long clientProvEpSpoolUsageThresholdHighCP = (Long) clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
				}

				// Transacted sessions are applied before transactions by default. Both helpers
				// read their own attributes and reset ids from replaceAttrs and resetAttrIds.
				try{
					// Max trans session
					setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);

					// Max Transactions
					setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
				}catch(IMException e)
				{
					String errorMsg = e.getMessage();
					// The retry is keyed on the text of the device error. All three phrases must
					// appear. A null message, or any other wording, rethrows the original
					// exception instead of retrying.
					if(errorMsg != null && errorMsg.contains("Max Transactions") && errorMsg.contains("must be greater than or equal to") && errorMsg.contains("Max Transacted Sessions"))
					{
						// Max Transactions may not drop below Max Transacted Sessions: apply them in the other order
						setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
						// In the retry both helpers run again in full, including any part that
						// already succeeded before the failure. If this reversed order also
						// throws, the exception leaves the method uncaught.
						setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
					}
					else
					{
						// Any other failure aborts the rest of the replacement. Earlier sends stay
						// applied.
						throw e;
					}
				}
				
				// Runs after both transaction limits, whichever order they finally took.
				setMaxMessagesPerTransaction(replaceAttrs, resetAttrIds, profile, vpnName);

				// Client user name endpoints count basis thresholds 
				Attribute endpointsPerClientUsernameThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
				Attribute endpointsPerClientUsernameThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);

				if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null &&
						endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighSP = (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
					Long endpointsPerClientUsernameThresholdHighCP = (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
				} else if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighSP = (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
				} else if (endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null) {
					Long endpointsPerClientUsernameThresholdHighCP = (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, endpointsPerClientUsernameThresholdHighCP);
				}

				Attribute maxEndpointsPerClientUsernameAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);

				Attribute endpointsPerClientUsernameThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
				Attribute endpointsPerClientUsernameThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
				boolean resetMaxEndpointsPerClientUsername = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);

				if (maxEndpointsPerClientUsernameAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);

					// Unlike the connection limits, these values must be Integer. A Long here
					// throws ClassCastException.
					Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();

					Integer maxEndpointsPerClientUsernameOldValue = null;
					if (setParamAttr != null) {
						maxEndpointsPerClientUsernameOldValue = (Integer) setParamAttr.getAttrValue();
					}

					// Same shrink-first ordering as for connections, compared as Integer values.
					if (maxEndpointsPerClientUsernameOldValue != null && maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue) {
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
						setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);

					} else {
						setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);	
					}					
				} else if (resetMaxEndpointsPerClientUsername) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);

					Integer maxEndpointsPerClientUsernameOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEndpointsPerClientUsernameOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// Here the reset target is known: DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME
					// (16000). If the current limit is above it, resetting lowers the limit, so
					// thresholds go first. Example: current 20000 is above 16000, so thresholds
					// are sent, then the reset. With current 10000 the reset raises the limit to
					// 16000 first, then the thresholds are sent.
					if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
					} else {
						setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
						setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
								endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr,
							endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
				}

				// Egress flow threshold
				Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
				Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);

				if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
						egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
				} else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
				} else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
				}

				Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);

				Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
				Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
				boolean resetMaxEgressFlows = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxEgressFlows);

				if (maxEgressFlowsAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);

					// Integer is required here as well.
					Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();

					Integer maxEgressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					}

					if (maxEgressFlowsOldValue != null && maxEgressFlows < maxEgressFlowsOldValue) {
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
						setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);

					} else {
						setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
					}					
				} else if (resetMaxEgressFlows) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);

					Integer maxEgressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// Same rule against DEFAULT_MAX_EGRESS_FLOWS (16000). A current limit above
					// 16000 means the reset lowers it, so thresholds are sent first. A current
					// limit of 16000 or less, or an unknown one, resets first.
					if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxEgressFlows(profile, vpnName);
					} else {
						setToDefaultMaxEgressFlows(profile, vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
								egressFlowsThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr,
							egressFlowsThresholdHighCVAttr, profile, vpnName);
				}

				// Ingress flow threshold
				Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
				Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);

				if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
						ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			        document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
				} else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
				} else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);

			        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
				}

				// The copy-from queue name is sent as given. Its value must be a String.
				Attribute copyFromQueue = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
				if (copyFromQueue != null)
				{
					String queue = (String)copyFromQueue.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateQueue, queue);
				}

				// Same handling for the topic-endpoint copy-from name.
				Attribute copyFromTopic = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
				if (copyFromTopic != null)
				{
					String topic = (String)copyFromTopic.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateTopicEndpoint, topic);
				}

				Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);

				Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
				Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);

				boolean resetMaxIngressFlows = resetAttrIds != null && 
					resetAttrIds.contains(AttributeId.maxIngressFlows);
				// Same shrink-first ordering as for egress flows, using the ingress current-value
				// attribute.
				if (maxIngressFlowsAttr != null) {
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);

					// Integer is required here as well.
					Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();

					Integer maxIngressFlowsOldValue = null;

					if (setParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					}

					if (maxIngressFlowsOldValue != null && maxIngressFlows < maxIngressFlowsOldValue) {
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
						setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);

					} else {
						setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
					}					
				} else if (resetMaxIngressFlows) {
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);

					Integer maxIngressFlowsOldValue = null;

					if (setToDefaultParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					}

					// Same order rule as the egress reset above. The current ingress limit is
					// compared with the DEFAULT_MAX_EGRESS_FLOWS value (16000).
					if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
						setToDefaultMaxIngressFlows(profile, vpnName);
					} else {
						setToDefaultMaxIngressFlows(profile, vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
								ingressFlowsThresholdHighCVAttr, profile, vpnName);
					}			
				} else {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr,
							ingressFlowsThresholdHighCVAttr, profile, vpnName);
				}

				// The four guaranteed-messaging toggles below share one shape: true adds the
				// element, and false adds it under "no".
				Attribute allowGuaranteedMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
				if (allowGuaranteedMsgSend != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					// Unboxed into a primitive, so a null value throws NullPointerException before
					// anything is sent.
					boolean allow = (Boolean) allowGuaranteedMsgSend.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
				}

				Attribute allowGuaranteedMsgReceive = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
				if (allowGuaranteedMsgReceive != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowGuaranteedMsgReceive.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
				}

				Attribute allowGuaranteedEpCreate = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
				if (allowGuaranteedEpCreate != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowGuaranteedEpCreate.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
				}

				Attribute allowTransactedSessions = replaceAttrs.get(AttributeId.allowTransactedSessions);
				if (allowTransactedSessions != null) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
					boolean allow = (Boolean) allowTransactedSessions.getAttrValue();
					if (allow)
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
					}
					else
					{
				        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
					}
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, allowTransactedSessions.getAttrValue());
				}

				Attribute allowBridgeConnsAttr = replaceAttrs.get(AttributeId.allowBridgeConnections);
				// Bridge connections sit directly on the client profile, not under message spool.
				if (allowBridgeConnsAttr != null) {
					Boolean allowBridgeConns = (Boolean) allowBridgeConnsAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);
			        // Unboxing a null Boolean throws here.
			        if (allowBridgeConns) {
			           document.getRpc().getClientProfile().addNewAllowBridgeConnections();
			        } else {
			           document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
			        }
			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, allowBridgeConnsAttr.getAttrValue());
				}

				Attribute allowCutThroughAttr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
				if (allowCutThroughAttr != null) {
					Boolean allowCutThrough = (Boolean) allowCutThroughAttr.getAttrValue();

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // Cut-through forwarding sits under message spool, like the
			        // guaranteed-messaging toggles.
			        if (allowCutThrough) {
			           document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
			        } else {
			           document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
			        }

			        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, allowCutThroughAttr.getAttrValue());
				}

				// Each queue attribute maps to one fixed queue type constant. The same constants
				// are used again for min burst below.
				Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
				if (qMaxDepthGuaranteed != null) {
					// Unboxed to int, so a null value throws before the request is built.
					int depth = (Integer)qMaxDepthGuaranteed.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					// The queue type must be set before max depth, because getQueue() below reads
					// the element created here.
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
				}
				Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
				if (qMaxDepthP1 != null) {
					int depth = (Integer)qMaxDepthP1.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
				}
				Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
				if (qMaxDepthP2 != null) {
					int depth = (Integer)qMaxDepthP2.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
				}
				Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
				if (qMaxDepthP3 != null) {
					int depth = (Integer)qMaxDepthP3.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
				}
				Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
				if (qMaxDepthCtrl != null) {
					int depth = (Integer)qMaxDepthCtrl.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
					document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
				}

				// Min burst reuses the queue type constants above, with its value set through
				// setDepth on the MinMsgBurst element.
				Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
				if (qMinBurstGuaranteed != null) {
					int depth = (Integer)qMinBurstGuaranteed.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
				}
				Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
				if (qMinBurstP1 != null) {
					int depth = (Integer)qMinBurstP1.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
				}
				Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
				if (qMinBurstP2 != null) {
					int depth = (Integer)qMinBurstP2.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
				}
				Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
				if (qMinBurstP3 != null) {
					int depth = (Integer)qMinBurstP3.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
				}
				Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
				if (qMinBurstCtrl != null) {
					int depth = (Integer)qMinBurstCtrl.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewClientProfile().setName(profile);
					document.getRpc().getClientProfile().setVpnName(vpnName);
					document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
					document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
				}

	            //Update Tcp Max Segment Size
	            Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
	            if (tcpMssAttr != null) {

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // MSS is given as a byte count.
			        int tcpMss = (Integer)tcpMssAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Count
	            Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
	            if (keepAliveCountAttr != null) {

			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // Keepalive count, idle and interval are sent as three separate requests, each
			        // under its own keepalive child.
			        int kaCount = (Integer)keepAliveCountAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Idle
	            Attribute keepAliveIdleAttr = replaceAttrs.get(AttributeId.keepAliveIdle);
	            if (keepAliveIdleAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int kaIdle = (Integer)keepAliveIdleAttr.getAttrValue();
			        // Idle time is given in seconds.
			        document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleAttr.getAttrValue());
	            }

	            //Update Tcp Keep Alive Interval
	            Attribute keepAliveIntervalAttr = replaceAttrs.get(AttributeId.keepAliveInterval);
	            if (keepAliveIntervalAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        int kaInternval = (Integer)keepAliveIntervalAttr.getAttrValue();
			        // Interval is given in seconds.
			        document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalAttr.getAttrValue());
	            }

	            //Update Tcp Initial Congestion Window Size
	            Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
	            if (initialCwndAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // The initial congestion window is given in multiples of MSS, not in bytes.
			        int initCwnd = (Integer)initialCwndAttr.getAttrValue();
			        document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
	            }
	            
	            //Update Tcp Max Window Size
	            Attribute maxWndSizeAttr = replaceAttrs.get(AttributeId.maxWndSize);
	            if (maxWndSizeAttr  != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // Max window is given in kilobytes.
			        int maxWndSize = (Integer)maxWndSizeAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeAttr.getAttrValue());
	            }

	            // Update Web Inactive Timeout
	            Attribute inactiveTimeoutAttr = replaceAttrs.get(AttributeId.webInactiveTimeout);
	            if (inactiveTimeoutAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // The timeout stays a long all the way to setSeconds, so it is not narrowed.
			        long inactiveTimeout = (Long)inactiveTimeoutAttr.getAttrValue();
		            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, inactiveTimeoutAttr.getAttrValue());
	            }
	            
	            // Update Max Web Payload Length
	            Attribute maxWebPayloadAttr = replaceAttrs.get(AttributeId.maxWebPayload);
	            if (maxWebPayloadAttr != null) {
			        document = IM_SEMPProtocolTRAdapterd36.newDocument();
			        document.addNewRpc().addNewClientProfile().setName(profile);
			        document.getRpc().getClientProfile().setVpnName(vpnName);

			        // The payload length arrives as Long and is narrowed to int. Values beyond the
			        // int range are truncated to their low 32 bits.
			        int maxWebPayload = ((Long)maxWebPayloadAttr.getAttrValue()).intValue();
		            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, maxWebPayloadAttr.getAttrValue());
	            }
	            
	            // Update Allow client connections when this router is in standby state
                Attribute allowClientsWhenStandbyAttr = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
                if (allowClientsWhenStandbyAttr != null) {
                    // A null value throws NullPointerException at booleanValue.
                    boolean allowClientsWhenStandby = ((Boolean)allowClientsWhenStandbyAttr.getAttrValue()).booleanValue();
                    document = IM_SEMPProtocolTRAdapterd36.newDocument();
                    document.addNewRpc().addNewClientProfile().setName(profile);
                    document.getRpc().getClientProfile().setVpnName(vpnName);
                    // True adds the element under replication, and false adds it under "no".
                    if (allowClientsWhenStandby) {
                       document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
                    } else {
                       document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
                    }
                    // The value is reported to sendSet as the String "true" or "false", not as the
                    // Boolean used by the other toggles.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby, allowClientsWhenStandby + "");
                }


			}

		}


}
