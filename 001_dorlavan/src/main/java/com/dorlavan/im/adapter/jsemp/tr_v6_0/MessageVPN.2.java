package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrV6_0.RpcDocument;

/**
 * Managed-object adapter that turns message VPN actions, create, delete and set requests into SEMP
 * RPC documents for the v6.0 schema and hands each one to the protocol adapter.
 */
@SuppressWarnings("unchecked")
public class MessageVPN extends JSEMPObject
										implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * Built once when the class loads and shared by every instance; performRequest for create also
	 * passes it to the name binding to build the new object's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// The VPN name comes from the target DN, not from the action parameters, so every RPC
		// below is scoped to that instance.
		String vpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		if (action.getName().equals("clearMessageVPNStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getClear().getMessageVpn().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				                         "clearMessageVPNStats");
		} else if (action.getName().equals("clearMessageSpoolStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                "clearMessageSpoolStats");  
		} else if (action.getName().equals("clearServiceStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearServiceStats");
		} else if (action.getName().equals("shutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				                         "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "noShutdown");
		} else if (action.getName().equals("enableDistributeCacheMgmt")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					                     "enableDistributeCacheMgmt");
		} else if (action.getName().equals("disableDistributedCacheMgmt")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "disableDistributedCacheMgmt");
		} else if (action.getName().equals("enableSempOverMsgBusActionName")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewSempOverMsgbus();

			// Default when the action has no parameter list or no sempOverMsgBusCmdType entry.
			// With this value the final else branch runs and targets the whole
			// SEMP-over-message-bus service.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null) {
					// A value of another type fails this cast with ClassCastException. A null
					// value leaves cmdType null, and the equals call below then throws
					// NullPointerException.
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
				// The admin-cmds element is created first and then fetched again so that the
				// distributed-cache or client element nests inside it.
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
			} else {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
			                             "enableSempOverMsgBusActionName");
		} else if (action.getName().equals("disableSempOverMsgBusActionName")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewSempOverMsgbus();
			
			// Same default and parameter lookup as the enable branch.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null) {
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
			} else {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					                     "disableSempOverMsgBusActionName");
		} else if (action.getName().equals("shutdownSmfPlainText")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					"shutdownSmfPlainText");
		} else if (action.getName().equals("noShutdownSmfPlainText")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "noShutdownSmfPlainText");
		} else if (action.getName().equals("shutdownSmfSsl")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "shutdownSmfSsl");
		} else if (action.getName().equals("noShutdownSmfSsl")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "noShutdownSmfSsl");
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				                        request.getAttributeList(),
				                        Meta);

		// The name attribute must be in the list; if it is absent, get returns no attribute and
		// this line throws before any RPC is sent.
		String vpnName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// Passing null as the set-to-default set means creation never resets any attribute to its
		// default.
		replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		String vpnName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		// Deletion is sent as a "no message-vpn" RPC. The DN is handed over together with it.
		document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Set setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();

		// Threshold resets are sent before the attribute replacements.
		if (setToDefaultAttrs.contains(AttributeId.connectionsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
			// An empty string is passed as the value reported for an attribute being reset to its
			// default.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.inMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.egMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.subscriptnsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
	
		// The spool thresholds from here on sit under the message-spool RPC scoped by VPN name,
		// not under message-vpn, unlike the four thresholds above.
		if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.endpointsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		
		
		replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultAttrs);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultAttrs);
	}

	@SuppressWarnings("unused")
	private void setMaxConnections(Attribute maxConnectionsAttr,
			                       String vpnName) throws IMException {
		// Does nothing when the attribute is absent.
		RpcDocument document = null;
		if (maxConnectionsAttr != null) {
			Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// The schema takes an int here, so the Long is narrowed with intValue; values above
			// Integer.MAX_VALUE do not keep their value. Subscriptions below pass the Long
			// unchanged.
			document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections,maxConnections);
		}
	}

	@SuppressWarnings("unused")
	private void setToDefaultMaxConnections(String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		// Reset is sent as "no max-connections", with an empty string as the reported value.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
	}


	/**
	 * Sends at most one RPC. With both set and clear values it sends both in one thresholds
	 * element, reported under connectionsSetValue. With only one of them it sends that value
	 * alone, reported under its own attribute id. With neither, or with only null values, nothing
	 * is sent.
	 */
	private void setConnectionsThresholdValue(Attribute clientConnSVAttr,
									 Attribute clientConnCVAttr,
				                     String vpnName) throws IMException {
		RpcDocument document = null;
		if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null
			   && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
			Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
			document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsSetValue,
										connectionsSV);
		} else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
			Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsSetValue,
										connectionsSV);
		} else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
			// Only the clear value is sent here. The threshold's set value is not part of this
			// RPC.
			Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsClearValue,
										connectionsCV);
		}
	}


	private void setMaxSubscriptions(Attribute maxSubscriptionsAttr,
			                         String vpnName) throws IMException {
		RpcDocument document = null;
		// Does nothing when the attribute is absent.
		if (maxSubscriptionsAttr != null) {
			Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions,maxSubscriptions);
		}
	}

	private void setToDefaultMaxSubscriptions(String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
		// Reset is sent as "no max-subscriptions", with an empty string as the reported value.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
	}

}
