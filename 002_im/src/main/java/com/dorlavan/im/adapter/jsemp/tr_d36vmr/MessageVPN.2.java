package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Message VPN managed object. performAction maps named management actions onto SEMP
 * request documents and sends them through the protocol adapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	// Message VPN generic actions
	
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException 
	{
		// The VPN name comes from the managed object's DN and is placed in every request built
		// below. The action name picks the branch by exact, case-sensitive match, and each send is
		// labelled with that same name.
		String mbVpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		
		if (action.getName().equals("clearMessageVPNStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// A clear request on the VPN with only the stats element resets the VPN-level
			// statistics.
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMessageVPNStats");				
		}
		else if (action.getName().equals("clearMessageSpoolStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMessageSpoolStats");				
		}
		else if (action.getName().equals("clearServiceStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewServiceStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearServiceStats");				
		}
		else if (action.getName().equals("shutdown"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// A bare shutdown element under message-vpn disables the whole VPN.
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdown");				
		}
		else if (action.getName().equals("noShutdown"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Wrapping shutdown in "no" re-enables what the plain shutdown branch disables. Every
			// NoShutdown branch below follows this pattern.
			commandDocument.getRpc().getMessageVpn().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdown");				
		}
		else if (action.getName().equals("enableDistributeCacheMgmt"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewDistributedCacheManagement();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "enableDistributeCacheMgmt");				
		}
		else if (action.getName().equals("disableDistributedCacheMgmt"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// The "no" element negates distributed-cache-management, so this disables what the
			// previous branch enables.
			commandDocument.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "disableDistributedCacheMgmt");				
		}
		else if (action.getName().equals("enableSempOverMsgBusActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			RpcDocument.Rpc.MessageVpn.SempOverMsgbus sempOverMsgBus = commandDocument.getRpc().getMessageVpn().addNewSempOverMsgbus();	
		
			// The command type defaults to SEMP_OVER_MSG_BUS when there is no parameter list or no
			// sempOverMsgBusCmdType attribute. That default reaches the final else branch, which
			// targets the top-level semp-over-msgbus shutdown.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			
			AttributeList attrList = action.getParameterList();
			
			if (attrList != null)
			{
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null)
				{
					// A present attribute must carry a SempOverMsgBusCmdType value, or the cast
					// throws ClassCastException.
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			
			// Enabling a scope sends "no shutdown" under its sub-element. The disable branch below
			// builds the same tree with a bare shutdown, so the two chains must stay in step.
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
			{
				sempOverMsgBus.addNewAdminCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
			{
				// The admin-cmds element is created first and then fetched again, so the
				// distributed-cache element nests inside it.
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
			{
				sempOverMsgBus.addNewShowCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
			{
				sempOverMsgBus.addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
			}
			else
			{
				// Reached for SEMP_OVER_MSG_BUS and for any other value not matched above. It
				// enables the service as a whole rather than one command scope.
				sempOverMsgBus.addNewNo().addNewShutdown();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "enableSempOverMsgBusActionName");				
		}
		else if (action.getName().equals("disableSempOverMsgBusActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			RpcDocument.Rpc.MessageVpn.SempOverMsgbus sempOverMsgBus = commandDocument.getRpc().getMessageVpn().addNewSempOverMsgbus();	
			
			// Same defaulting as the enable branch. With no cmdType attribute, the whole
			// semp-over-msgbus service is shut down.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			
			AttributeList attrList = action.getParameterList();
			
			if (attrList != null)
			{
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null)
				{
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
			{
				sempOverMsgBus.addNewAdminCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewClientCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
			{
				sempOverMsgBus.addNewShowCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
			{
				sempOverMsgBus.addNewLegacyShowClearCmds().addNewShutdown();
			}
			else
			{
				// Reached for SEMP_OVER_MSG_BUS and any unmatched value. It shuts down the whole
				// service rather than one scope.
				sempOverMsgBus.addNewShutdown();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "disableSempOverMsgBusActionName");				
		}
		else if (action.getName().equals("shutdownSmfPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Only the plain-text SMF listener of this VPN is affected. The SSL listener has its
			// own pair of branches.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownSmfPlainText");				
		}
		else if (action.getName().equals("noShutdownSmfPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownSmfPlainText");				
		}
		else if (action.getName().equals("shutdownSmfSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownSmfSsl");				
		}
		else if (action.getName().equals("noShutdownSmfSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownSmfSsl");				
		}
		else if (action.getName().equals("deleteXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// XA transaction commands live under admin message-spool for this VPN, not under the
			// message-vpn configuration tree.
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();				

			// Requires a parameter list that holds an xid attribute. The attribute itself is
			// dereferenced directly.
			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// A NullAttributeValue xid becomes "*", which applies the delete to every transaction
			// in the VPN's spool. Any other value must be a String.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "deleteXaTransaction");				
		}
		else if (action.getName().equals("commitXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();				

			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// As with delete, a null xid value becomes "*", so the commit covers every transaction
			// rather than one.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "commitXaTransaction");				
		}
		else if (action.getName().equals("rollbackXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();				

			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// As with delete, a null xid value becomes "*", so the rollback covers every
			// transaction rather than one.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "rollbackXaTransaction");				
		}
		else if (action.getName().equals("shutdownRestPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// REST actions target the incoming service, so only inbound REST listeners of this VPN
			// are shut down or enabled.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownRestPlainText");				
		}
		else if (action.getName().equals("noShutdownRestPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownRestPlainText");				
		}
		else if (action.getName().equals("shutdownRestSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownRestSsl");				
		}
		else if (action.getName().equals("noShutdownRestSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownRestSsl");				
		}
		else if (action.getName().equals("clearRestDeliveryPointStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			// A name is optional here. A missing list, a missing attribute or a NullAttributeValue
			// all fall back to "*" below.
			Attribute name = null;

			if (attrList != null)
			{
				name = attrList.get(AttributeId.name);
			}

			// "*" selects every REST delivery point in the VPN. For example, no name parameter
			// clears stats for all of them.
			String rdpName = "*";
			
			if (name != null && !(name.getAttrValue() instanceof NullAttributeValue))
			{
				rdpName = (String)name.getAttrValue();
			}
			
			// The rest, rest-delivery-point, rdp-name and stats elements together select the REST
			// delivery point statistics of this VPN.
			commandDocument.getRpc().getClear().getMessageVpn().addNewRest();
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
			commandDocument.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearRestDeliveryPointStats");				
		}
		else if (action.getName().equals("clearMQTTSessionStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			
			// Requires a parameter list with a name attribute whose value is a String. It is sent
			// as the MQTT client id pattern, with no "*" fallback.
			String name = (String)attrList.get(AttributeId.name).getAttrValue();
			
			commandDocument.getRpc().getClear().getMessageVpn().addNewMqtt();
			commandDocument.getRpc().getClear().getMessageVpn().addNewMqttSession();
			commandDocument.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMQTTSessionStats");				
		}
		else if (action.getName().equals("clearRestConsumerStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			// Both names are optional, and each falls back to "*" on its own. For example, only a
			// delivery point name clears stats for all consumers of that delivery point.
			Attribute name = null;
			Attribute rdpName = null;
			
			if (attrList != null)
			{
				 name = attrList.get(AttributeId.name);
				 rdpName = attrList.get(AttributeId.restDeliveryPointName);
			}

			String restConsumerName = "*";
			
			if (name != null && !(name.getAttrValue() instanceof NullAttributeValue))
			{
				restConsumerName = (String)name.getAttrValue();
			}
			
			String restDeliveryPointName = "*";
			
			if (rdpName != null && !(rdpName.getAttrValue() instanceof NullAttributeValue))
			{
				restDeliveryPointName = (String)rdpName.getAttrValue();
			}
			
			commandDocument.getRpc().getClear().getMessageVpn().addNewRest();
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestConsumer();
			commandDocument.getRpc().getClear().getMessageVpn().setRestConsumerName(restConsumerName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
			commandDocument.getRpc().getClear().getMessageVpn().setRdpName(restDeliveryPointName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearRestConsumerStats");				
		}
		else if (action.getName().equals("clearAuthorizationGroups"))
		{
			// Removes every authorization group in the VPN. A show request with name "*" and
			// detail lists them first, then each listed group gets its own removal request, so the
			// reply decides which names are removed.
			RpcDocument commandDocument2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();				
			commandDocument2.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument2.getRpc().getShow().getMessageVpn().addNewAuthorization();
			commandDocument2.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
			commandDocument2.getRpc().getShow().getMessageVpn().setName("*");
			commandDocument2.getRpc().getShow().getMessageVpn().addNewDetail();					
			
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(commandDocument2));
			RpcReplyDocument showDocument = (RpcReplyDocument)response.getDocument();
			
			// Only the first authorization element of the show reply is read. Groups under any
			// later element are not visited.
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = showDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
			
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = authorization.getGroupArray();
			
			for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : groups)
			{
				// if group is enabled we need to disable it first
				if (group.getEnabled())
				{
					RpcDocument document2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
					RpcDocument.Rpc.MessageVpn mbVpn2 = document2.addNewRpc().addNewMessageVpn();
					mbVpn2.setVpnName(mbVpnName);
					RpcDocument.Rpc.MessageVpn.Authorization auth2 = mbVpn2.addNewAuthorization();
					RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth2.addNewUserClass();
					uc.addNewClient();
					RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup ag = uc.addNewAuthorizationGroup();
					ag.setName(group.getName());
					ag.addNewShutdown();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document2), AttributeId.authorizationGroups, group);
				}

				// Removal runs for every listed group, whether or not it was enabled. An enabled
				// group has already been shut down by the request above, so by this point it is
				// disabled.
				RpcDocument document2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				RpcDocument.Rpc.MessageVpn mbVpn2 = document2.addNewRpc().addNewMessageVpn();
				mbVpn2.setVpnName(mbVpnName);
				RpcDocument.Rpc.MessageVpn.Authorization auth2 = mbVpn2.addNewAuthorization();
				RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth2.addNewUserClass();
				uc.addNewClient();
				// The "no" element under the client user class turns this into removal of the
				// named group rather than its creation.
				uc.addNewNo().addNewAuthorizationGroup().setName(group.getName());
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document2), "clearAuthorizationGroups");				
			}
		}
		else if (action.getName().equals("ShutdownMQTTPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// MQTT has four listener kinds, plain text, SSL, WebSocket and secure WebSocket, and
			// each has its own shutdown and no-shutdown pair.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMQTTPlainTextActionName");				
		}
		else if (action.getName().equals("NoShutdownMQTTPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMQTTPlainTextActionName");				
		}
		else if (action.getName().equals("ShutdownMqttSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttSslActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttSslActionName");				
		}
		else if (action.getName().equals("ShutdownMqttWebSocketActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttWebSocketActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttWebSocketActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttWebSocketActionName");				
		}
		else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttWebSocketSecureActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttWebSocketSecureActionName");				
		}
		else if (action.getName().equals("ShutdownWEBPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Web transport has separate plain-text and SSL listeners, each with its own shutdown
			// and no-shutdown pair.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownWEBPlainTextActionName");				
		}
		else if (action.getName().equals("NoShutdownWEBPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownWEBPlainTextActionName");				
		}
		else if (action.getName().equals("ShutdownWEBSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownWEBSslActionName");				
		}
		else if (action.getName().equals("NoShutdownWEBSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownWEBSslActionName");				
		}
		else
		{
			// Any action name not matched above is rejected with the name as the message. Names
			// differ in case between branches, for example "shutdown" and
			// "ShutdownMQTTPlainTextActionName".
			throw new UnsupportedOperationException(action.getName());
		}

		// Every supported action returns null. Results are only reported through the protocol
		// adapter.
		return null;
	}
}
