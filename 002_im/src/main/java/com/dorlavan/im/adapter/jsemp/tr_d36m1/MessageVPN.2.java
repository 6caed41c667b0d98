package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Message VPN object. The action dispatch builds a SEMP request document for
 * each named action and sends it through the protocol adapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * Dispatches on the action name with exact, case-sensitive string comparison, so a caller must
     * send a name exactly as written here (for example "ShutdownMQTTPlainTextActionName" and
     * "ShutdownMqttSslActionName" differ in case). Each branch builds one fresh SEMP document.
     * Every branch except clearAuthorizationGroups sends exactly one request, and every successful
     * path returns null.
     */
    @Override
	public Object performAction(IMAction action, NameBinding nb)
                         throws IMException {

        // The VPN name comes from the managed object's distinguished name, not from the action
        // parameters, so every request below targets the VPN this object is bound to.
        String vpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);

        // The clear branches nest the VPN under clear/message-vpn. The configuration branches
        // below attach the VPN directly to the rpc element instead.
        if (action.getName().equals("clearMessageVPNStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearServiceStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Wrapping shutdown in "no" negates it, so this request enables the VPN. The same
            // no/shutdown pairing is used by every noShutdown... and enable... branch below.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The "no" form removes distributed cache management; the enable branch above adds the
            // bare element.
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {
            // Enabling SEMP over the message bus is expressed as "no shutdown" under whichever
            // command class is selected. The disable branch mirrors this with a plain shutdown.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Used when the parameter list is null or does not carry sempOverMsgBusCmdType. In
            // that case the request toggles SEMP over the message bus as a whole, not a single
            // command class.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null) {
                    // The attribute value must be a SempOverMsgBusCmdType, otherwise this cast
                    // throws ClassCastException.
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds container is added first because the getAdminCmds() call on the
                // next line reads it back from the document.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // Same order as for distributed cache: create admin-cmds, then fetch it to add
                // client-cmds under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
                // Reached for SEMP_OVER_MSG_BUS and for any value not matched above.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Same defaulting as in the enable branch: a missing list or attribute means the whole
            // SEMP-over-message-bus service.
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
                // admin-cmds must exist before getAdminCmds() can return it on the next line.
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
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownSmfPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownSmfPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownSmfSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownSmfSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("deleteXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Transaction commands go under admin/message-spool, and the VPN name is set on the
            // message-spool element rather than on a message-vpn element.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // This action requires a parameter list that contains an xid attribute; neither is
            // checked for null here. The attribute's value is either NullAttributeValue or a
            // String.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("commitXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            // Same requirement as deleteXaTransaction: the parameter list and its xid attribute
            // must be present.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("rollbackXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            // Same requirement as deleteXaTransaction: the parameter list and its xid attribute
            // must be present.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownRestPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownRestPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownRestSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownRestSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearRestDeliveryPointStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // The parameter list is optional here. A null list, a missing name attribute, or a
            // NullAttributeValue all leave the name at "*".
            AttributeList attrList = action.getParameterList();
            Attribute nameAttr = null;
            if (attrList != null) {
                nameAttr = attrList.get(AttributeId.name);
            }
            String rdpName = "*";
            if ((nameAttr != null) && (!(nameAttr.getAttrValue() instanceof NullAttributeValue))) {
                rdpName = (String)nameAttr.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            // The delivery-point name is set on the clear/message-vpn element itself, alongside
            // the rest and rest-delivery-point keyword elements.
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearMQTTSessionStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // Unlike the REST clear branches, this one has no wildcard default. The parameter list
            // and its name attribute must be present, and the value must be a String.
            AttributeList attrList = action.getParameterList();
            String name = (String) attrList.get(AttributeId.name).getAttrValue();
            document.getRpc().getClear().getMessageVpn().addNewMqtt();
            document.getRpc().getClear().getMessageVpn().addNewMqttSession();
            // The name parameter is sent as a client-id pattern, so it may match several MQTT
            // sessions.
            document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearRestConsumerStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // Consumer name and delivery-point name default to "*" independently. For example,
            // passing only restDeliveryPointName "rdp1" clears stats for every consumer of rdp1.
            AttributeList attrList = action.getParameterList();
            Attribute nameAttr = null;
            Attribute rdpNameAttr = null;
            if (attrList != null) {
                nameAttr = attrList.get(AttributeId.name);
                rdpNameAttr = attrList.get(AttributeId.restDeliveryPointName);
            }
            String consumerName = "*";
            if ((nameAttr != null) && (!(nameAttr.getAttrValue() instanceof NullAttributeValue))) {
                consumerName = (String)nameAttr.getAttrValue();
            }
            String rdpName = "*";
            if ((rdpNameAttr != null) && (!(rdpNameAttr.getAttrValue() instanceof NullAttributeValue))) {
                rdpName = (String)rdpNameAttr.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            document.getRpc().getClear().getMessageVpn().setRestConsumerName(consumerName);
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearAuthorizationGroups")) {
        	// Removes every client authorization group of the VPN

            RpcDocument showDocument = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	// Phase one lists every authorization group of the VPN: name "*" with detail, so the
        	// reply carries each group's enabled state.
        	showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        	showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
        	showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        	showDocument.getRpc().getShow().getMessageVpn().setName("*");
        	showDocument.getRpc().getShow().getMessageVpn().addNewDetail();
    		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDocument));
    		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    		// Reads only the first authorization element of the reply, and expects the reply to
    		// contain at least one.
    		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
    		// An empty group array means nothing further is sent and the action completes without
    		// any change.
    		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();

    		// Each group costs one or two separate requests, and nothing is rolled back. If a
    		// request throws, the groups handled before it stay shut down or removed.
    		for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : xmlGroups) {
	            // Disabled groups skip the shutdown request and go straight to removal.
	            if (group.getEnabled()) {
            		{
		        		// shut the group down before removing it
		                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        		// The group is addressed under authorization/user-class client; the
		        		// removal request below uses the same path.
		        		RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
		        		vpn.setVpnName(vpnName);
		        		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		        		userClass.addNewClient();
		        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
		        		xmlGroup.setName(group.getName());
		        		xmlGroup.addNewShutdown();
		        		// Sent with sendSet, passing the authorizationGroups attribute id and the
		        		// reply's group object, rather than with sendAction.
		        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
            		}
	            }
	            // remove the group
	            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        		vpn.setVpnName(vpnName);
        		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        		userClass.addNewClient();
        		// "no authorization-group <name>" deletes the group; the name is taken from the
        		// show reply.
        		userClass.addNewNo().addNewAuthorizationGroup().setName(group.getName());
	            // Each removal is sent under this action's own name, once per group.
	            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
    		}
       } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttWebSocketActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttWebSocketActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownWEBPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownWEBPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownWEBSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownWEBSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else {
            // Any name not matched above is rejected. No request has been sent at this point.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

}
