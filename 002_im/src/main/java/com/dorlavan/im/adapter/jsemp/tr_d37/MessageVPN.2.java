package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Carries out router Message VPN management actions by building SEMP requests from the
 * sempSchemaTrD37 schema and sending them through m_protocolAdapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /*
     * Maps each named management action to the SEMP request that carries it out.
     */
    @Override
    public Object performAction(final IMAction action,
                                final NameBinding nb ) throws IMException
        {
        // This is the VPN name, read from the managed instance's DN. Every branch sends it as
        // vpn-name, so it selects the target VPN for each request.
        String value = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        // Action names are matched exactly and case-sensitively as written in each branch. The
        // enable and disable cache-management names differ by more than their prefix.
        if ( action.getName().equals("clearMessageVPNStats")) {

            // Each request starts from a new document. Documents are never reused between branches
            // or between requests, and the authorization-group loop also builds a new one per
            // request.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            // In every branch, the tag passed to sendAction is the same string as the action name
            // that selected it.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMessageVPNStats");

        } else if ( action.getName().equals("clearMessageSpoolStats") ) {           
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMessageSpoolStats");

        } else if ( action.getName().equals("clearServiceStats") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearServiceStats");

        } else if ( action.getName().equals("shutdown") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // VPN shutdown is a direct child of message-vpn. noShutdown wraps the same element in
            // "no".
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");

        } else if ( action.getName().equals("noShutdown") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // In this schema "no" negates the element nested under it. Every enable/noShutdown
            // branch below builds the same path as its shutdown twin, with "no" inserted just
            // before the last element.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");

        } else if(action.getName().equals("enableDistributeCacheMgmt")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // Enabling is the bare distributed-cache-management element, and disabling wraps it in
            // "no". The pattern is the inverse of the shutdown pairs.
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "enableDistributeCacheMgmt");
        
        } else if(action.getName().equals("disableDistributedCacheMgmt")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disableDistributedCacheMgmt");

        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The sempOverMsgbus element must exist before the cmd-type switch below, because
            // every case reaches it through getSempOverMsgbus().
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // Defaults to the whole-feature form when there is no parameter list or it has no
            // sempOverMsgBusCmdType entry.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList != null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr != null){
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }

            // Enable sends a "no shutdown" under the chosen command group. ADMIN toggles the whole
            // admin-cmds group, while the two ADMIN_ subtypes toggle only one sub-group inside it.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds element is created first so that the nested distributed-cache
                // element can be added under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // The admin-cmds element is created first so that the nested client element can be
                // added under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "enableSempOverMsgBusActionName");

        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The sempOverMsgbus element is created up front for the same reason as in the enable
            // branch.
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            
            // Same default as enable: with no parameter list or cmd-type attribute, the whole
            // feature is shut down.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList != null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr != null){
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }

            // Mirrors the enable branch, but adds "shutdown" in place of "no shutdown" for each
            // command type.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disableSempOverMsgBusActionName");
            
        } else if (action.getName().equals("shutdownSmfPlainText")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfPlainText");

        } else if (action.getName().equals("noShutdownSmfPlainText")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfPlainText");

        } else if (action.getName().equals("shutdownSmfSsl")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfSsl");

        } else if (action.getName().equals("noShutdownSmfSsl")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfSsl");

        } else if (action.getName().equals("deleteXaTransaction")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The transaction actions go under admin/message-spool rather than message-vpn. The
            // VPN name is set on the message-spool element.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // Unlike the stats clears, this branch does not default when the list or attribute is
            // absent. It expects a parameter list holding an xid attribute.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);

            // No xid given: use the wildcard
            if(attr.getAttrValue() instanceof NullAttributeValue) {
               document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
               document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteXaTransaction");

        } else if(action.getName().equals("commitXaTransaction")) {
                        
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            // The parameter-list and xid rules are the same as for deleteXaTransaction: an xid
            // attribute must be present, and a NullAttributeValue sends "*".
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);
            if(attr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
                document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "commitXaTransaction");

        } else if(action.getName().equals("rollbackXaTransaction")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            // The parameter-list and xid rules are the same as for deleteXaTransaction: an xid
            // attribute must be present, and a NullAttributeValue sends "*".
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);
            if(attr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
                document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rollbackXaTransaction");

        } else if(action.getName().equals("shutdownRestPlainText")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // REST service state sits under an extra "incoming" element, unlike SMF, MQTT and web
            // transport.
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestPlainText");

        } else if(action.getName().equals("noShutdownRestPlainText")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestPlainText");

        } else if(action.getName().equals("shutdownRestSsl")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestSsl");

        } else if(action.getName().equals("noShutdownRestSsl")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestSsl");

        } else if(action.getName().equals("clearRestDeliveryPointStats")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            AttributeList attrList = action.getParameterList();
            
            Attribute attr = null;
            if(attrList != null){
                attr = attrList.get(AttributeId.name);
            }

            // An absent list, absent name or NullAttributeValue all fall back to "*". For example,
            // no parameters sends rdp-name "*".
            String name = "*";
            if((attr != null) && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                name = (String) attr.getAttrValue();
            }
            // Both marker elements are added before the name and stats fields, with the same order
            // as the consumer clear below.
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            // The RDP name is set on the clear message-vpn element itself, beside the rest and
            // rest-delivery-point elements, not inside them.
            document.getRpc().getClear().getMessageVpn().setRdpName(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearRestDeliveryPointStats");

        } else if(action.getName().equals("clearMQTTSessionStats")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            // No wildcard default here. A parameter list holding a name attribute is expected, and
            // its value is cast to String and sent as the client-id pattern.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.name);
            String name = (String) attr.getAttrValue();
            // The mqtt and mqtt-session markers are siblings under clear/message-vpn, and the
            // pattern is set beside them.
            document.getRpc().getClear().getMessageVpn().addNewMqtt();
            document.getRpc().getClear().getMessageVpn().addNewMqttSession();
            document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMQTTSessionStats");

        } else if(action.getName().equals("clearRestConsumerStats")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            AttributeList attrList = action.getParameterList();
            
            Attribute attrConsumer = null;
            Attribute attrRdp = null;

            if(attrList != null){
                attrConsumer = attrList.get(AttributeId.name);
                attrRdp = attrList.get(AttributeId.restDeliveryPointName);
            }

            // The consumer and RDP names default to "*" independently. For example, name "c1" with
            // no RDP name sends rest-consumer-name "c1" and rdp-name "*".
            String name = "*";
            if((attrConsumer != null) && !(attrConsumer.getAttrValue() instanceof NullAttributeValue)) {
                name = (String) attrConsumer.getAttrValue();
            }
            String rdpName = "*";
            if((attrRdp != null) && !(attrRdp.getAttrValue() instanceof NullAttributeValue)) {
                rdpName = (String) attrRdp.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            // As with the RDP clear, both names are set as fields of the clear message-vpn
            // element, next to their sibling marker elements.
            document.getRpc().getClear().getMessageVpn().setRestConsumerName(name);
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearRestConsumerStats");            

        } else if(action.getName().equals("clearAuthorizationGroups")) {

            // Find the authorization groups + their state
            RpcDocument showDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
            showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(value);
            showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
            showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
            showDocument.getRpc().getShow().getMessageVpn().setName("*");
            showDocument.getRpc().getShow().getMessageVpn().addNewDetail();
            
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDocument));
            RpcReplyDocument rplDocument = (RpcReplyDocument) response.getDocument();
            // Assumes the reply holds at least one authorization element and reads only the first;
            // its group array may be empty, in which case the loop sends nothing.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = rplDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = authorization.getGroupArray();

            // Each group costs one or two requests, sent one after another with no rollback here.
            // If a send throws, groups handled earlier in this loop stay shut down or removed.
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : groups) {                

                // Enabled groups are shut down before they are removed, so every group reaches the
                // removal request in a shut-down state. Disabled groups skip straight to removal.
                if(group.getEnabled()) {
                    // Disable the authorization group
                    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    // The shut-down request addresses the group under authorization/user-class
                    // client.
                    RpcDocument.Rpc.MessageVpn msgVpn = document.addNewRpc().addNewMessageVpn();
                    msgVpn.setVpnName(value);
                    RpcDocument.Rpc.MessageVpn.Authorization docAuth = msgVpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = docAuth.addNewUserClass();
                    userClass.addNewClient();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup docGroup = userClass.addNewAuthorizationGroup();
                    docGroup.setName(group.getName());
                    docGroup.addNewShutdown();
                    // Unlike the other requests in this method, this one goes through sendSet and
                    // is tagged with AttributeId.authorizationGroups and the reply's group object.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group); 
                }

                // Remove the authorization group
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                RpcDocument.Rpc.MessageVpn msgVpn = document.addNewRpc().addNewMessageVpn();
                msgVpn.setVpnName(value);
                RpcDocument.Rpc.MessageVpn.Authorization docAuth = msgVpn.addNewAuthorization();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = docAuth.addNewUserClass();
                userClass.addNewClient();
                // Removal is "no authorization-group <name>" under the same client user class,
                // sent as an action rather than a set.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No no = userClass.addNewNo();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No.AuthorizationGroup docNoGroup = no.addNewAuthorizationGroup();
                docNoGroup.setName(group.getName());
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearAuthorizationGroups");
            }
            
        } else if(action.getName().equals("ShutdownMQTTPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // MQTT has four listeners (plain text, SSL, WebSocket and secure WebSocket), each with
            // its own shutdown/no-shutdown pair below.
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMQTTPlainTextActionName");

        } else if(action.getName().equals("NoShutdownMQTTPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMQTTPlainTextActionName");

        } else if(action.getName().equals("ShutdownMqttSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttSslActionName");

        } else if(action.getName().equals("NoShutdownMqttSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttSslActionName");

        } else if(action.getName().equals("ShutdownMqttWebSocketActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttWebSocketActionName");

        } else if(action.getName().equals("NoShutdownMqttWebSocketActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttWebSocketActionName");

        } else if(action.getName().equals("ShutdownMqttWebSocketSecureActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttWebSocketSecureActionName");

        } else if(action.getName().equals("NoShutdownMqttWebSocketSecureActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttWebSocketSecureActionName");

        } else if(action.getName().equals("ShutdownWEBPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The web transport listeners follow the same plain-text/SSL shutdown pattern as SMF.
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownWEBPlainTextActionName");

        } else if(action.getName().equals("NoShutdownWEBPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownWEBPlainTextActionName");

        } else if(action.getName().equals("ShutdownWEBSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownWEBSslActionName");

        } else if(action.getName().equals("NoShutdownWEBSslActionName")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownWEBSslActionName");

        } else {
            // An unrecognised name raises the unchecked UnsupportedOperationException, not
            // IMException, and nothing is sent.
            throw new UnsupportedOperationException(action.getName());
        }
        // Every handled action returns null; results, if any, are not surfaced to the caller.
        return null;
    }

}
