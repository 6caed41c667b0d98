package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD35.RpcDocument;

/**
 * Adapter that turns management requests on a message VPN into SEMP RPC documents and sends them
 * through the protocol adapter.
 */
public class MessageVPN extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Built once when the class loads and shared by all instances. getMetadata() returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter_)
    {
        super(protocolAdapter_);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Dispatches on the action name. Each branch builds a fresh RpcDocument scoped to the VPN
     * named in the instance's DN and sends it under the same action name. Unknown names throw
     * UnsupportedOperationException, and a handled action always returns null.
     */
    public Object performAction(IMAction request_, NameBinding nb)
            throws IMException
    {
        // The VPN name comes from the managed object's DN, not from the action parameters, so
        // every branch below acts on this VPN.
        String vpnName = (String) getDNAttribute(request_
                .getManagedObjectInstance(), nb, AttributeId.name);

        if (request_.getName().equals("clearMessageVPNStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // The clear element is scoped to this VPN, and the child added here selects which
            // statistics are cleared.
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearMessageVPNStats");
        }
        else if (request_.getName().equals("clearMessageSpoolStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearMessageSpoolStats");
        }
        else if (request_.getName().equals("clearServiceStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearServiceStats");
        }
        else if (request_.getName().equals("shutdown"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Shutdown and noShutdown differ only in the "no" wrapper, which negates the shutdown.
            rpcReq.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdown");
        }
        else if (request_.getName().equals("noShutdown"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdown");
        }
        else if (request_.getName().equals("enableDistributeCacheMgmt"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Adding the element enables distributed cache management. The disable branch wraps
            // the same element in "no".
            rpcReq.getRpc().getMessageVpn().addNewDistributedCacheManagement();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "enableDistributeCacheMgmt");
        }
        else if (request_.getName().equals("disableDistributedCacheMgmt"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewNo()
                    .addNewDistributedCacheManagement();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "disableDistributedCacheMgmt");
        }
        else if (request_.getName().equals("enableSempOverMsgBusActionName"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // With no parameter list, or no sempOverMsgBusCmdType attribute in it, the request
            // acts on SEMP over the message bus as a whole, because SEMP_OVER_MSG_BUS matches none
            // of the branches below and falls to the final else.
            SempOverMsgBusCmdType parameterValue = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList parameterList = request_.getParameterList();
            if (parameterList != null)
            {
                Attribute sempOverMsgBusCmdTypeAttr = parameterList
                        .get(AttributeId.sempOverMsgBusCmdType);

                if (sempOverMsgBusCmdTypeAttr != null)
                {
                    parameterValue = (SempOverMsgBusCmdType) sempOverMsgBusCmdTypeAttr
                            .getAttrValue();
                }
            }

            // Based on parameterValue set the corresponding flag to no.
            if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN))
            {
                // Enabling is expressed as "no shutdown" under the selected command set. The
                // disable branch builds the same paths with a plain shutdown.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewNo().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                // The admin-cmds element must be added first, because the getAdminCmds() call on
                // the next statement reads the element added here and nests the
                // distributed-cache-cmds under it.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                // As in the distributed-cache case, admin-cmds is added first so that
                // getAdminCmds() below finds the element to nest client-cmds under.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.SHOW))
            {
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShowCmds().addNewNo().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            }
            else
            {
                // Enables SEMP over the message bus for the whole command set
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewNo().addNewShutdown();
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                                         "enableSempOverMsgBusActionName");
        }
        else if (request_.getName().equals("disableSempOverMsgBusActionName"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Defaults to the whole command set, as in the enable branch. Each case below mirrors
            // the enable branch but without the "no" wrapper.
            SempOverMsgBusCmdType parameterValue = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList parameterList = request_.getParameterList();
            if (parameterList != null)
            {
                Attribute sempOverMsgBusCmdTypeAttr = parameterList
                        .get(AttributeId.sempOverMsgBusCmdType);
                if (sempOverMsgBusCmdTypeAttr != null)
                {
                    parameterValue = (SempOverMsgBusCmdType) sempOverMsgBusCmdTypeAttr
                            .getAttrValue();
                }
            }

            // Based on parameterValue shut down the corresponding command set.
            if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN))
            {
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                // Same order as in the enable branch: admin-cmds first, then
                // distributed-cache-cmds is nested under it through getAdminCmds().
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                // Admin-cmds is added first so getAdminCmds() below can nest client-cmds under it.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.SHOW))
            {
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShowCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewLegacyShowClearCmds().addNewShutdown();
            }
            else
            {
                // Reached for SEMP_OVER_MSG_BUS and for any value not listed above, and shuts down
                // SEMP over the message bus as a whole.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShutdown();
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                                         "disableSempOverMsgBusActionName");
        }
        else if (request_.getName().equals("shutdownSmfPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The SMF and REST service actions all follow one pattern: shutdown disables the
            // listener, and "no shutdown" enables it.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownSmfPlainText");
        }
        else if (request_.getName().equals("noShutdownSmfPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownSmfPlainText");
        }
        else if (request_.getName().equals("shutdownSmfSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownSmfSsl");
        }
        else if (request_.getName().equals("noShutdownSmfSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownSmfSsl");
        }
        else if (request_.getName().equals("deleteXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            // XA transaction actions go under admin message-spool rather than message-vpn. The VPN
            // name is set on the message-spool element.
            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewDeleteXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            // Unlike the REST actions, this requires a parameter list that holds an xid attribute,
            // because both are dereferenced without a null check.
            Attribute attribute = parameterList.get(AttributeId.xid);
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                // A NullAttributeValue xid is sent as "*". Any other value must be a String.
                rpcReq.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "deleteXaTransaction");
        }
        else if (request_.getName().equals("commitXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewCommitXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            // Same precondition as deleteXaTransaction: the parameter list and its xid attribute
            // must both be present, and a NullAttributeValue becomes "*".
            Attribute attribute = parameterList.get(AttributeId.xid);
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "commitXaTransaction");
        }
        else if (request_.getName().equals("rollbackXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewRollbackXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            // Same precondition as deleteXaTransaction: the parameter list and its xid attribute
            // must both be present, and a NullAttributeValue becomes "*".
            Attribute attribute = parameterList.get(AttributeId.xid);
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "rollbackXaTransaction");
        }
        else if (request_.getName().equals("shutdownRestPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // REST service shutdowns are nested one level deeper, under the incoming element.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownRestPlainText");
        }
        else if (request_.getName().equals("noShutdownRestPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownRestPlainText");
        }
        else if (request_.getName().equals("shutdownRestSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownRestSsl");
        }
        else if (request_.getName().equals("noShutdownRestSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownRestSsl");
        }
        else if (request_.getName().equals("clearRestDeliveryPointStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            AttributeList parameterList = request_.getParameterList();
            Attribute nameAttr = null;
            if (parameterList != null)
            {
                nameAttr = parameterList.get(AttributeId.name);
            }

            // A missing parameter list, a missing name attribute or a NullAttributeValue all leave
            // the delivery point name as "*".
            String restDeliveryPointName = "*";
            if (nameAttr != null
                    && !(nameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restDeliveryPointName = (String) nameAttr.getAttrValue();
            }

            // These elements together select REST delivery point statistics within this VPN for
            // clearing.
            rpcReq.getRpc().getClear().getMessageVpn().addNewRest();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .addNewRestDeliveryPoint();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRdpName(restDeliveryPointName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearRestDeliveryPointStats");
        }
        else if (request_.getName().equals("clearRestConsumerStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            AttributeList parameterList = request_.getParameterList();
            Attribute nameAttr = null;
            Attribute restDeliveryPointNameAttr = null;
            if (parameterList != null)
            {
                // Here the name attribute is the REST consumer's name. The delivery point is taken
                // from a separate restDeliveryPointName attribute.
                nameAttr = parameterList.get(AttributeId.name);
                restDeliveryPointNameAttr = parameterList
                        .get(AttributeId.restDeliveryPointName);
            }

            // Each name falls back to "*" on its own. For example, giving only a consumer name
            // sends that name with rdp name "*".
            String restConsumerName = "*";
            if (nameAttr != null
                    && !(nameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restConsumerName = (String) nameAttr.getAttrValue();
            }

            String restDeliveryPointName = "*";
            if (restDeliveryPointNameAttr != null
                    && !(restDeliveryPointNameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restDeliveryPointName = (String) restDeliveryPointNameAttr
                        .getAttrValue();
            }
            rpcReq.getRpc().getClear().getMessageVpn().addNewRest();
            rpcReq.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRestConsumerName(restConsumerName);
            rpcReq.getRpc().getClear().getMessageVpn()
                    .addNewRestDeliveryPoint();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRdpName(restDeliveryPointName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearRestConsumerStats");
        }
        else
        {
            throw new UnsupportedOperationException(request_.getName());
        }
        return null;
    }

    public DistinguishedName performRequest(IMCreateRequest request_,
            NameBinding nb_) throws IMException
    {
        // The DN is built from the superior instance and the request attributes before anything is
        // sent. A failure at this point means no create is issued.
        DistinguishedName dn = nb_.getDN(
                request_.getSuperiorObjectInstance(), request_
                        .getAttributeList(), MessageVPN.Meta);

        // The request's attribute list must hold a name attribute, because it is dereferenced
        // without a null check.
        String vpnName = (String) request_
                .getAttributeList().get(
                        AttributeId.name).getAttrValue();

        RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

        // The create RPC carries only the VPN name. All other requested attributes are applied in
        // a second step after it.
        rpcReq.addNewRpc().addNewCreate().addNewMessageVpn()
                .setVpnName(vpnName);
        // send the request to create the vpn
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(rpcReq));
        // with the initial creation of the vpn replace the remaining attributes
        replaceMessageVpnAttributes(vpnName, dn, request_.getAttributeList(), 
                                    null);

        return dn;
    }

    /**
     * Deletion is sent as "no message-vpn" for the VPN in the instance's DN. The managed object
     * instance is passed along with the request.
     */
    public void performRequest(IMDeleteRequest request_, NameBinding nb_)
            throws IMException
    {
        RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

        String vpnName = (String) getDNAttribute(request_
                .getManagedObjectInstance(), nb_, AttributeId.name);

        rpcReq.addNewRpc().addNewNo().addNewMessageVpn()
                .setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(rpcReq),
                request_.getManagedObjectInstance());
    }
}
