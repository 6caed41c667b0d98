package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

// Turns named management actions on a message VPN into SEMP requests and sends them.
public class MessageVPN extends JSEMPObject implements
			com.dorlavan.im.objects.router.MessageVPN {

	/** {@inheritDoc} */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
				throws IMException {

		// name is the VPN name read from the managed object's DN. Every branch addresses its
		// request to this VPN.
		String name = (String)getDNAttribute(
					action.getManagedObjectInstance(),
					nb,
					AttributeId.name);

        //Clear MessageVPN Stats
		if (action.getName().equals("clearMessageVPNStats")) {
			// Each branch builds a fresh document, so no element carries over between requests.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			// BUGBUG - surely there is a better way to address these issues?!
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			// getClear().getMessageVpn() returns the element created on the line above. The addNew
			// chain must run first or these getters have nothing to return.
			doc.getRpc().getClear().getMessageVpn().addNewStats();
			// The second argument repeats the action name matched by this branch. Every sendAction
			// call follows the same pattern.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMessageVPNStats");
        //Clear MessageVPN Message Spool Stats
        } else if (action.getName().equals("clearMessageSpoolStats")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMessageSpoolStats");
        //Clear MessageVPN Service Stats
        } else if (action.getName().equals("clearServiceStats")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getClear().getMessageVpn().addNewServiceStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearServiceStats");
        //Disable MessageVPN
		} else if (action.getName().equals("shutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			// shutdown disables the VPN. noShutdown below wraps the same element in "no" to enable
			// it.
			doc.getRpc().getMessageVpn().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
        //Enable MessageVPN
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			// The "no" wrapper turns shutdown into its negation. The same pattern enables every
			// service below.
			doc.getRpc().getMessageVpn().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
        //Enable Distribute Cache Management
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getMessageVpn().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "enableDistributeCacheMgmt");
        //Disable Distributed Cache Management
        } else if (action.getName().equals("disableDistributedCacheMgmt")){
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "disableDistributedCacheMgmt");
        //Enable SempOverMsgBusActionName
        } else if (action.getName().equals("enableSempOverMsgBusActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // The default applies when there is no parameter list or no sempOverMsgBusCmdType
            // attribute. It matches none of the cases below, so it lands in the final else, which
            // targets sempOverMsgbus itself.
            SempOverMsgBusCmdType cmdVal = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList !=null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr !=null){
                    // The attribute value must be a SempOverMsgBusCmdType. Any other value,
                    // NullAttributeValue included, fails this cast.
                    cmdVal = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            // In the enable action every case builds the "no shutdown" form under the chosen
            // command group. The disable action below builds the same tree with a plain shutdown.
            if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN)){
               doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
                
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)){
                // The distributed-cache and client subgroups nest under admin-cmds, so admin-cmds
                // is created first and fetched again. ADMIN alone puts no-shutdown directly on
                // admin-cmds.
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();

            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();

            }else if(cmdVal.equals(SempOverMsgBusCmdType.SHOW)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();

            } else if(cmdVal.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else{
               // Any value not listed above, including the SEMP_OVER_MSG_BUS default, enables
               // sempOverMsgbus as a whole rather than one command group.
               doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "enableSempOverMsgBusActionName"); 
            
        //Disable SempOverMsgBusActionName
        } else if (action.getName().equals("disableSempOverMsgBusActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewSempOverMsgbus();
            SempOverMsgBusCmdType cmdVal = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList !=null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr !=null){
                    cmdVal = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            // Mirror of the enable cases, with the "no" element left out. The two chains must stay
            // in step when a command group is added.
            if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.SHOW)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            }else{
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "disableSempOverMsgBusActionName");
 // Disable Smf PlainText
        } else if (action.getName().equals("shutdownSmfPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownSmfPlainText");
            
            // Enable Smf PlainText
        } else if (action.getName().equals("noShutdownSmfPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownSmfPlainText");
            
            // Disable Smf SSL
        } else if (action.getName().equals("shutdownSmfSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownSmfSsl");
            
            // Enable Smf SSL
        } else if (action.getName().equals("noShutdownSmfSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownSmfSsl");
            
            // Delete
        } else if (action.getName().equals("deleteXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            // XA transaction actions go through admin message-spool, not message-vpn, so the VPN
            // name is set on the message-spool element.
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // The parameter list and its xid attribute are both required here. Neither is checked
            // for null before use.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            // An xid left as NullAttributeValue is sent as "*". Otherwise the value must be a
            // String. The commit and rollback branches follow the same rule.
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "deleteXaTransaction");
            
            // Commit
        } else if (action.getName().equals("commitXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "commitXaTransaction");
            
            // Rollback
        } else if (action.getName().equals("rollbackXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "rollbackXaTransaction");
            
        // Disable REST Incoming PlainText
        } else if (action.getName().equals("shutdownRestPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            // REST services are addressed under incoming, one level deeper than the SMF, MQTT and
            // web-transport services.
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownRestPlainText");
  
        // Enable REST Incoming PlainText
        } else if (action.getName().equals("noShutdownRestPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownRestPlainText");

        // Disable REST Incoming Ssl
        } else if (action.getName().equals("shutdownRestSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownRestSsl");
            
        // Enable REST Incoming Ssl
        } else if (action.getName().equals("noShutdownRestSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownRestSsl");
            
            // clearRestDeliveryPointStats
        } else if (action.getName().equals("clearRestDeliveryPointStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
			// AttributeId.name here is read from the action's parameters and names the REST
			// delivery point. It is not the VPN name taken from the DN above.
			AttributeList attrList = action.getParameterList();
            Attribute attr = null;
            if(attrList != null){
                attr = attrList.get(AttributeId.name);
            }
            
            // A missing parameter list, a missing attribute and a NullAttributeValue all fall back
            // to "*".
            String value = "*";
            if(attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                value = (String)attr.getAttrValue();
            }
            
            // rest, restDeliveryPoint, the RDP name and stats are all set on the same clear
            // message-vpn element, one after another, not nested in each other.
            doc.getRpc().getClear().getMessageVpn().addNewRest();
            doc.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            doc.getRpc().getClear().getMessageVpn().setRdpName(value);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearRestDeliveryPointStats");
            
        } else if (action.getName().equals("clearMQTTSessionStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
            // Unlike the REST branches there is no "*" fallback. The parameter list and its name
            // attribute are required.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.name);
            // The value must be a String. A NullAttributeValue fails this cast, so a client id
            // pattern has to be supplied.
            String value = (String)attr.getAttrValue();
            
            doc.getRpc().getClear().getMessageVpn().addNewMqtt();
            doc.getRpc().getClear().getMessageVpn().addNewMqttSession();
            doc.getRpc().getClear().getMessageVpn().setClientIdPattern(value);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMQTTSessionStats");
        } else if (action.getName().equals("clearRestConsumerStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
            AttributeList attrList = action.getParameterList();
            Attribute attr1 = null;
            Attribute attr2 = null;
            if(attrList != null){
                attr1 = attrList.get(AttributeId.name);
                attr2 = attrList.get(AttributeId.restDeliveryPointName);
            }
            
            // The consumer name and the RDP name default to "*" independently. For example, giving
            // only the RDP name sends consumer "*" with that RDP.
            String value1 = "*";
            if(attr1 != null && !(attr1.getAttrValue() instanceof NullAttributeValue)) {
                value1 = (String)attr1.getAttrValue();
            }
            String value2 = "*";
            if(attr2 != null && !(attr2.getAttrValue() instanceof NullAttributeValue)) {
                value2 = (String)attr2.getAttrValue();
            }
            doc.getRpc().getClear().getMessageVpn().addNewRest();
            doc.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            doc.getRpc().getClear().getMessageVpn().setRestConsumerName(value1);
            doc.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            doc.getRpc().getClear().getMessageVpn().setRdpName(value2);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearRestConsumerStats");
        } else if (action.getName().equals("clearAuthorizationGroups")) {
            // clearAuthorizationGroups works in two phases: one show request for every
            // authorization group in the VPN ("*", with detail), then separate set and action
            // requests per group, built from that reply.
            RpcDocument showDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            showDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            showDoc.getRpc().getShow().getMessageVpn().addNewAuthorization();
            showDoc.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
            // "*" asks for every authorization group, and detail is requested so the reply carries
            // each group's enabled flag.
            showDoc.getRpc().getShow().getMessageVpn().setName("*");
            showDoc.getRpc().getShow().getMessageVpn().addNewDetail();
            // sendGet returns the reply, which is read back here. The other branches send and
            // ignore any result.
            SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDoc));
            RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
            // The reply must contain at least one authorization element, because index 0 is read
            // without checking the length. If it holds no groups, the loop below sends nothing.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization xmlAuth = 
                respDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = xmlAuth.getGroupArray();
            
            // Enabled groups are shut down before every group is removed
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                // Each group costs one or two requests, sent one at a time inside the loop. Groups
                // handled before a request that fails stay changed.
                if (xmlGroup.getEnabled()) {
                    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
                    RpcDocument.Rpc.MessageVpn msgVpn = doc.addNewRpc().addNewMessageVpn();
                    msgVpn.setVpnName(name);
                    RpcDocument.Rpc.MessageVpn.Authorization auth = msgVpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth.addNewUserClass();
                    uc.addNewClient();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup ag = 
                        uc.addNewAuthorizationGroup();
                    ag.setName(xmlGroup.getName());
                    ag.addNewShutdown();
                    // The group from the show reply is passed along with the set request under
                    // AttributeId.authorizationGroups. This is the only branch that uses sendSet
                    // rather than sendAction.
                    m_protocolAdapter.sendSet(
                            new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, xmlGroup);
                }
                RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
                RpcDocument.Rpc.MessageVpn msgVpn = doc.addNewRpc().addNewMessageVpn();
                msgVpn.setVpnName(name);
                RpcDocument.Rpc.MessageVpn.Authorization auth = msgVpn.addNewAuthorization();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth.addNewUserClass();
                uc.addNewClient();
                // The "no" form under user-class client removes the group by name. It runs for
                // every group, whether or not the shutdown above was sent.
                uc.addNewNo().addNewAuthorizationGroup().setName(xmlGroup.getName());
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearAuthorizationGroups");
            }
        } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMQTTPlainTextActionName");
            
        } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMQTTPlainTextActionName");
        } else if (action.getName().equals("ShutdownMqttSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttSslActionName");
        } else if (action.getName().equals("NoShutdownMqttSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttSslActionName");
        } else if (action.getName().equals("ShutdownMqttWebSocketActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttWebSocketActionName");
        } else if (action.getName().equals("NoShutdownMqttWebSocketActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttWebSocketActionName");
        } else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttWebSocketSecureActionName");
        } else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttWebSocketSecureActionName");
        } else if (action.getName().equals("ShutdownWEBPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownWEBPlainTextActionName");
        } else if (action.getName().equals("NoShutdownWEBPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownWEBPlainTextActionName");
        } else if (action.getName().equals("ShutdownWEBSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownWEBSslActionName");
        } else if (action.getName().equals("NoShutdownWEBSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownWEBSslActionName");
        } else {
				// Action names are matched exactly and case-sensitively, so for example
				// "shutdownMQTTPlainTextActionName" lands here. MQTT and web names start with a
				// capital letter, unlike the SMF and REST names.
				throw new UnsupportedOperationException(action.getName());
        }

	// Every handled action returns null. Outcomes come only from the protocol adapter calls above.
	return null;
	}	

}
