package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36.RpcDocument;

/**
 * This is the client profile object for the tr_d36 SEMP schema. Each setter builds one fresh RPC
 * document and sends it through m_protocolAdapter.sendSet, tagged with the attribute id it
 * changes. The profile and VPN names are passed in on every call rather than kept in the object.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
//-----------------------------------------------------------------------------
//
//	 For maxIngressFlows	
//
//-----------------------------------------------------------------------------
	/**
	 * this sets the maxIngressFlows value on the Router.
	 */
	private void setMaxIngressFlows (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		RpcDocument rpcDoc = null;

		// A null attribute sends no request and raises no error.
		if (a_attribute != null) {
			// The attribute value must be a non-null Integer, unlike the other setters in this
			// class, which cast to Long. A null value fails at intValue() below, and any other
			// type fails on this cast.
			Integer an_Integer = (Integer) a_attribute.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			// Every request carries both the profile name and the VPN name, which together pick
			// out the client profile on the router.
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(an_Integer.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxIngressFlows, an_Integer);		
		}
	}
	/**
	 * Sets the maxIngressFlows attribute to the default value for the server. 
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxIngressFlows(String a_profile, String vpnName) throws IMException {
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();

		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName (vpnName);
		// The "no" element names the setting without a value, which puts maxIngressFlows back to
		// the router default.
		rpcDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
		
		// The value reported for a reset is an empty string rather than a number, so receivers of
		// this attribute see two value types.
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxIngressFlows, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For ingressFlowsThresholdHighValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the ingressFlowsThresholdHighValue value on the Router.
	 */
	private void setIngressFlowsThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		RpcDocument rpcDoc = null;
		// This combined case must stay first. The set-only test below also matches when both
		// values are present, and it would send the set value alone and drop the clear value. When
		// neither value is present, no branch runs and nothing is sent.
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(a_set_v);
			// This reaches the thresholds element created on the previous line, so both values
			// share one element. It must come after that line.
			rpcDoc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(a_clear_v);
			// Both values go into one request, but only the set attribute id and the set value are
			// passed to sendSet. The clear value appears only in the document.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(a_set_v);
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(a_clear_v);
			
			// Only the clear threshold is written here, and the request reports the high clear
			// value attribute.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.ingressFlowsThresholdHighClearValue, a_clear_v);
		}
	}
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT  OBJECT  METHODS                                              
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS                                                          '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnections	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnections value on the Router.
	 */
	private void setMaxConnections (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			// The attribute value must be a non-null Long. A null value fails at intValue() below.
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// The attribute id is maxConnections, but the element written is the
			// per-client-username limit. The value is narrowed to int, so anything above
			// Integer.MAX_VALUE wraps.
			rpcDoc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnections, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnections
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnections value to the default value on the Router.
	 */
	private void setToDefaultMaxConnections(String a_profile, String vpnName) throws IMException {
		// Unlike the setters, the reset methods have no null check. They always send a request.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
		
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		// Here the no element sits directly under the client profile, while the SMF and web resets
		// put it under their service element.
		rpcDoc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnections, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the connectionsThresholdValue value on the Router.
	 */
	private void setConnectionsThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {

			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// The Long is narrowed with intValue(), so values outside the int range wrap; for
			// example, 2147483648L becomes -2147483648. The ingress flows thresholds above pass
			// the Long through without narrowing.
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());;
			rpcDoc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());
			// As with ingress flows, only connectionsSetValue is reported when both values are
			// sent together.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());;

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// Only the clear threshold is written here, and the request reports
			// connectionsClearValue.
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());;
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsClearValue, a_clear_v);
		}
	}
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT OBJECT METHODS (SMF)
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS (SMF)                                                    '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnectionsSmf	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnectionsSmf value on the Router.
	 */
	private void setMaxConnectionsSmf (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// The SMF limit sits under the service element. The matching threshold events sit
			// under event, then service.
			rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsSmf, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnectionsSmf
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnectionsSmf value to the default value on the Router.
	 */
	private void setToDefaultMaxConnectionsSmf(String a_profile, String vpnName) throws IMException  {
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
	
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		// For SMF the no element is nested under service, then smf, to match the path used by
		// setMaxConnectionsSmf.
		rpcDoc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsSmf, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsSmfThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the ConnectionsSmfThresholdValue value on the Router.
	 */
	private void setConnectionsSmfThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// This is the SMF event path. It mirrors the service path used by
			// setMaxConnectionsSmf, but under event.
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
			rpcDoc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());

			// Only connectionsSmfSetValue is reported here, even though the clear value is also in
			// the document.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
						
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsSmfClearValue, a_clear_v);
		}
	}
	
//----------------------------------------------------------------------------------------------
//	'
//	'                  DIRECT OBJECT METHODS (WEB)
//	'
//----------------------------------------------------------------------------------------------
//	'
//----------------------------------------------------------------------------------------------
//	'                  MAX_CONNECTIONS (WEB)                                                        '
//----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	//
	//	 For maxConnectionsWeb	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the maxConnectionsWeb value on the Router.
	 */
	private void setMaxConnectionsWeb (Attribute a_attribute, String a_profile, String vpnName) throws IMException {
		RpcDocument rpcDoc = null;	
	
		if (a_attribute != null) {
			Long an_admin_v = (Long) a_attribute.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			// The web transport limit follows the same service path as the SMF limit, with
			// webTransport in place of smf.
			rpcDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(an_admin_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsWeb, an_admin_v);		
		}
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For setToDefaultMaxConnectionsWeb
	//
	//-----------------------------------------------------------------------------
	/**
	 * This sets the maxConnectionsWeb value to the default value on the Router.
	 */
	private void setToDefaultMaxConnectionsWeb(String a_profile, String vpnName) throws IMException  {
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
	
		rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
		rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
		rpcDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
		
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.maxConnectionsWeb, "");
	}
	
	//-----------------------------------------------------------------------------
	//
	//	 For connectionsWebThresholdValue	
	//
	//-----------------------------------------------------------------------------
	/**
	 * this sets the connectionsWebThresholdValue value on the Router.
	 */
	private void setConnectionsWebThresholdValue (Attribute a_set_v_attr, Attribute a_clear_v_attr, String a_profile, String vpnName) throws IMException { 
		RpcDocument rpcDoc = null;
		if (    a_set_v_attr != null &&   a_set_v_attr.getAttrValue () != null 
			&& a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();

			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue()); 
			rpcDoc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearValue(a_clear_v.intValue());;


			// Only connectionsWebSetValue is reported here, even though the clear value is also in
			// the document.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebSetValue, a_set_v);
			
		} else if (a_set_v_attr != null && a_set_v_attr.getAttrValue () != null) {
			Long a_set_v = (Long) a_set_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(a_set_v.intValue());
						
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebSetValue, a_set_v);
			
		} else if (a_clear_v_attr != null && a_clear_v_attr.getAttrValue () != null) {
			Long a_clear_v = (Long) a_clear_v_attr.getAttrValue ();
	
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument ();
			rpcDoc.addNewRpc().addNewClientProfile().setName(a_profile);
			rpcDoc.getRpc().getClientProfile().setVpnName(vpnName);
			rpcDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(a_clear_v.intValue());
			
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (rpcDoc), AttributeId.connectionsWebClearValue, a_clear_v);
		}
	}
	
}
