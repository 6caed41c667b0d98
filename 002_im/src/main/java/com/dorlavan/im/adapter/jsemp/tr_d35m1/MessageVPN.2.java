package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class MessageVPN extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageVPN {
    // Maps named management actions on a message VPN to SEMP request documents
    // and sends them through the protocol adapter.
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {
        // Dispatch is by exact, case-sensitive action name. Every branch starts from a new
        // document from the adapter, so nothing built for one action carries into another. Names
        // not listed here throw UnsupportedOperationException.
        RpcDocument document;
        // The VPN name is resolved before dispatch, so it is looked up even for an action name
        // that ends up unsupported. Every request below is scoped by it.
        String vpnName = (String) getDNAttribute(
            action.getManagedObjectInstance(), nb, AttributeId.name);

        if (action.getName().equals("clearMessageVPNStats")) {
            // clear message-vpn <vpnName> stats
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // getMessageVpn() reads the element added by the chain on the line above. The two
            // lines must stay in this order, and the element must be created first.
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageVPNStats");
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            // clear message-vpn <vpnName> message-spool stats
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageSpoolStats");
        } else if (action.getName().equals("clearServiceStats")) {
            // clear message-vpn <vpnName> service stats
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearServiceStats");
        } else if (action.getName().equals("shutdown")) {
            // message-vpn <vpnName> shutdown
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            // no message-vpn <vpnName> shutdown
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Every enable in this method is a shutdown element wrapped in a no element, mirroring
            // the CLI negation. The matching disable sends the bare shutdown.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            // message-vpn <vpnName> distributed-cache-management
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter
                    .sendAction(new SEMPProtocolRequest(document), "enableDistributeCacheMgmt");
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            // no message-vpn <vpnName> distributed-cache-management
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableDistributedCacheMgmt");
        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {
            // message-vpn <vpnName> semp-over-message-bus [ admin [ distributed-cache [
            // client ] ] | show ]
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // When the parameter list or the sempOverMsgBusCmdType attribute is absent, the whole
            // feature is enabled rather than one command group.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;

            final AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                final Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                // The attribute value must be a SempOverMsgBusCmdType; any other type fails the
                // cast.
                if (attr != null)
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            }
            // Each command group gets no/shutdown nested under its own element. The disable branch
            // builds the same shape with a bare shutdown.
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds()
                        .addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // admin-cmds must exist before the next line, because getAdminCmds() reads this
                // element to nest distributed-cache-cmds under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // Same two-step nesting as above, with client-cmds under admin-cmds.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewClientCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds()
                        .addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds()
                .addNewNo().addNewShutdown();
            } else { // Default to general enable
                // Reached for SEMP_OVER_MSG_BUS and for any value not matched above, so an
                // unlisted command type enables the feature as a whole.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableSempOverMsgBusActionName");
        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {
            // no message-vpn <vpnName> semp-over-message-bus [ admin [
            // distributed-cache [ client ] ] | show ]
            document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Same default as the enable branch: without the attribute, the whole feature is
            // disabled.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;

            final AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                final Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null)
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            }

            // Mirrors the enable mapping above, but with a bare shutdown and no no wrapper.
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds()
                        .addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds element has to be added before getAdminCmds() on the next line
                // can nest under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewDistributedCacheCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewClientCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds()
                        .addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds()
                .addNewShutdown();
            } else {
                // SEMP_OVER_MSG_BUS and any unmatched value shut down the feature as a whole.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableSempOverMsgBusActionName");
            } else if (action.getName().equals("shutdownSmfPlainText")) {
                // message-vpn <vpnName> service smf plain-text shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfPlainText");
            } else if (action.getName().equals("noShutdownSmfPlainText")) {
                // no message-vpn <vpnName> service smf plain-text shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "noShutdownSmfPlainText");
            } else if (action.getName().equals("shutdownSmfSsl")) {
                // message-vpn <vpnName> service smf ssl shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfSsl");
            } else if (action.getName().equals("noShutdownSmfSsl")) {
                // no message-vpn <vpnName> service smf ssl shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfSsl");
            } else if (action.getName().equals("deleteXaTransaction")) {
                // admin message-spool delete-xa-transaction <vpnName> <xid>
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewDeleteXaTransaction();

                // Unlike the REST branches, there is no null check here. The parameter list and
                // its xid attribute are required, and a missing one throws NullPointerException.
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                // A NullAttributeValue xid is sent as the wildcard "*". Any other value must be a
                // String.
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "deleteXaTransaction");
            } else if (action.getName().equals("commitXaTransaction")) {
                // admin message-spool commit-xa-transaction <vpnName> <xid>
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewCommitXaTransaction();

                // Same precondition as delete: the list and the xid attribute must be present. An
                // unset xid becomes "*".
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "commitXaTransaction");
            } else if (action.getName().equals("rollbackXaTransaction")) {
                // admin message-spool rollback-xa-transaction <vpnName> <xid>
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewRollbackXaTransaction();

                // Same precondition as delete and commit: the list and the xid attribute must be
                // present. An unset xid becomes "*".
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "rollbackXaTransaction");
            } else if (action.getName().equals("shutdownRestPlainText")) {
                // message-vpn <vpnName> service rest incoming plain-text shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewPlainText().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestPlainText");
            } else if (action.getName().equals("noShutdownRestPlainText")) {
                // no message-vpn <vpnName> service rest incoming plain-text shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "noShutdownRestPlainText");
            } else if (action.getName().equals("shutdownRestSsl")) {
                // message-vpn <vpnName> service rest incoming ssl shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewSsl().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestSsl");
            } else if (action.getName().equals("noShutdownRestSsl")) {
                // no message-vpn <vpnName> service rest incoming ssl shutdown
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestSsl");
            } else if (action.getName().equals("clearRestDeliveryPointStats")) {
                // clear message-vpn <vpnName> rest rest-delivery-point [ <rdpName> ] stats
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);

                AttributeList attrList = action.getParameterList();
                Attribute nameAttr = null;
                if (attrList != null) {
                    nameAttr = attrList.get(AttributeId.name);
                }
                // "*" is used when the parameter list is null, the name attribute is missing, or
                // its value is a NullAttributeValue.
                String rdpName = "*";
                if ((nameAttr != null)
                        && !(nameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    rdpName = (String) nameAttr.getAttrValue();
                }

                // rest, rest-delivery-point, rdp-name and stats are appended as siblings under
                // message-vpn in CLI token order. With no name given, the request reads rest,
                // rest-delivery-point, "*", stats.
                document.getRpc().getClear().getMessageVpn().addNewRest();
                document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
                document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearRestDeliveryPointStats");
            } else if (action.getName().equals("clearMQTTSessionStats")) {
                // clear message-vpn <vpnName> [mqtt mqtt-session [<clientIdPattern>] stats]
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
                AttributeList attrList = action.getParameterList();
                // No wildcard default here. The parameter list must hold a name attribute whose
                // value is a String, which becomes the client-id pattern.
                String name = (String) attrList.get(AttributeId.name).getAttrValue();
                // mqtt, mqtt-session, client-id-pattern and stats are siblings under message-vpn,
                // appended in CLI token order.
                document.getRpc().getClear().getMessageVpn().addNewMqtt();
                document.getRpc().getClear().getMessageVpn().addNewMqttSession();
                document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearMQTTSessionStats");
            } else if (action.getName().equals("clearRestConsumerStats")) {
                // clear message-vpn <vpnName> rest rest-consumer [<name> [from
                // rdp-name <rdpName>]] stats
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);

                AttributeList attrList = action.getParameterList();
                Attribute nameAttr = null;
                Attribute rdpNameAttr = null;
                if (attrList != null) {
                    nameAttr = attrList.get(AttributeId.name);
                    rdpNameAttr = attrList.get(AttributeId.restDeliveryPointName);
                }
                // Consumer name and RDP name default to "*" independently. For example, a name of
                // "c1" with no RDP name clears consumer "c1" under every RDP.
                String consumerName = "*";
                if ((nameAttr != null)
                        && !(nameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    consumerName = (String) nameAttr.getAttrValue();
                }
                String rdpName = "*";
                if ((rdpNameAttr != null)
                        && !(rdpNameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    rdpName = (String) rdpNameAttr.getAttrValue();
                }

                // The sibling order follows the CLI: rest, rest-consumer, its name,
                // rest-delivery-point, rdp-name, stats. The RDP part is always sent, as "*" when
                // unset.
                document.getRpc().getClear().getMessageVpn().addNewRest();
                document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
                document.getRpc().getClear().getMessageVpn().setRestConsumerName(consumerName);
                document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
                document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearRestConsumerStats");

            } else if (action.getName().equals("clearAuthorizationGroups")) {
                // Shuts down each enabled authorization group, then removes every group
                RpcDocument showDocument = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                // A single show with name "*" and detail lists every group in the VPN with its
                // enabled flag. The loop below needs that flag.
                showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
                showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
                showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
                showDocument.getRpc().getShow().getMessageVpn().setName("*");
                showDocument.getRpc().getShow().getMessageVpn().addNewDetail();

                SEMPProtocolResponse response = m_protocolAdapter
                        .sendGet(new SEMPProtocolRequest(showDocument));
                RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

                // Only the first authorization element of the reply is read, so the reply must
                // contain at least one.
                final RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument
                        .getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
                final RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
                // An empty group array means nothing is sent after the show. Groups are processed
                // one at a time, each with its own requests.
                for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : xmlGroups) {
                    // Enabled groups are first shut down through sendSet, which also passes the
                    // attribute id and the reply element. Disabled groups skip this step.
                    if (group.getEnabled()) {
                        document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
                        vpn.setVpnName(vpnName);
                        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
                        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth
                                .addNewUserClass();
                        userClass.addNewClient();
                        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass
                                .addNewAuthorizationGroup();
                        xmlGroup.setName(group.getName());
                        xmlGroup.addNewShutdown();

                        // This call is sent before the deletion below, so an enabled group
                        // receives its shutdown first.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                AttributeId.authorizationGroups, group);

                    }
                    // Deletion runs for every listed group, enabled or not. Each group therefore
                    // produces one request, or two when it was enabled.
                    document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                    RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
                    vpn.setVpnName(vpnName);
                    RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth
                            .addNewUserClass();
                    userClass.addNewClient();
                    // The group name comes from the show reply, so the names removed are the ones
                    // the show returned.
                    userClass.addNewNo().addNewAuthorizationGroup().setName(group.getName());
                    m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                            "clearAuthorizationGroups");
                }
            } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")) {
                // message-vpn <vpnName> service mqtt plain-text shutdown. The MQTT branches below
                // follow the same pattern for ssl, websocket and websocket-secure, with
                // no/shutdown for the enable.
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "ShutdownMQTTPlainTextActionName");
            } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")) {
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "NoShutdownMQTTPlainTextActionName");
            } else if (action.getName().equals("ShutdownMqttSslActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttSslActionName");
            } else if (action.getName().equals("NoShutdownMqttSslActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttSslActionName");
            } else if(action.getName().equals("ShutdownMqttWebSocketActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttWebSocketActionName");
            } else if(action.getName().equals("NoShutdownMqttWebSocketActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttWebSocketActionName");
            } else if(action.getName().equals("ShutdownMqttWebSocketSecureActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttWebSocketSecureActionName");
            } else if(action.getName().equals("NoShutdownMqttWebSocketSecureActionName")){
                document = (RpcDocument)IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttWebSocketSecureActionName");
            } else {
                // Reached for any name above that differs even by case, for example
                // "shutdownMqttSslActionName".
                throw new UnsupportedOperationException(action.getName());
            }
        // Every supported action returns null. Requests are sent only for their effect, and no
        // reply content reaches the caller.
        return null;
    }

}
