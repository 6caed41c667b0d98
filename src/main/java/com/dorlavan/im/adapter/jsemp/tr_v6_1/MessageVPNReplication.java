/*
 * Maps a managed object for a message VPN's replication settings onto SEMP v6.1 RPC documents
 * built with XMLBeans. A static metadata table is built once when the class is initialised and
 * declares the name binding, the attributes with their defaults and schema types, and three
 * actions. Writes go through performRequest, which sends one RPC per replaced attribute in a fixed
 * order and then passes the set-to-default attributes to setToDefaultConfigAttrs. Actions go
 * through performAction. Reads either list summaries for one or all VPNs, or fetch full detail for
 * one VPN, turning reply entries into attribute lists. The VPN name comes from the RDN of the DN
 * held in the msgVpn attribute, or from the request filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Adds no instance fields of its own. getMetadata returns the single static table shared by every
 * instance, and every RPC is sent through the inherited m_protocolAdapter.
 */
public class MessageVPNReplication extends JSEMPObject implements 
	com.dorlavan.im.objects.router.MessageVPNReplication
{
	/**
	 * These are the two values of configurationState, and the facet built in InitializeMeta lists
	 * both. performRequest compares against STATE_ACTIVE ignoring case, so any other value is sent
	 * as standby.
	 */
	private static final String STATE_ACTIVE = "active";
	private static final String STATE_STANDBY = "standby";

	// Meta data for the IM object
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Builds the metadata in the order the attributes are added. For each attribute backed by a
	 * numeric or string element, one throwaway RpcDocument is grown down to that element and given
	 * a value, because an XMLBeans xget accessor returns null for an absent element. That
	 * element's SchemaType is then read and stored with the attribute's default. The same document
	 * is reused throughout, so later steps call getReplication() or getBridge() on nodes that
	 * earlier steps created, and the steps must keep this order.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The single row binds this class under a CurrentData parent with the given name and
		// attribute id; its two trailing entries are null.
		Object[][] nbMappings =
			{
			{
				"CurrentData-MessageVPNReplication", 
				com.dorlavan.im.objects.common.CurrentData.class,
				AttributeId.currentDataId,
				null,
				null
			}
			};
		meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));

		// The default is standby, and the facet added at index 0 lists the two allowed strings.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.configurationState, 6, STATE_STANDBY);
		attrMeta.getFacetMetadata().add(0, new String[] { STATE_ACTIVE, STATE_STANDBY });
		meta.add(attrMeta);

		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// Creates the path ack-propagation/interval/messages and sets num-messages so that
		// xgetNumMessages below returns a node. The default recorded for the attribute is the
		// Integer 20.
		document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
		SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();		
		attrMeta = newAttributeMetadata(AttributeId.ackPropIntervalInMsgs, 38, new Integer(20), schemaType);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligible, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationDays, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationHours, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationMins, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationSecs, 2));
		
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongested, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationDays, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationHours, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationMins, 2));
		meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, 2));
		
		meta.add(newAttributeMetadata(AttributeId.localBridgeState, 2));
		meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));

		// Adds the bridge node under the replication node created for ack-propagation. Retry delay
		// defaults to 3 as a Long, the type performRequest casts to.
		document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();		
		attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3), schemaType);
		meta.add(attrMeta);

		// The client-username element created here is reused for the password below, so this step
		// must stay first. Both attributes default to NullAttributeValue.
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetName().schemaType();		
		attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		
		document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetPassword().schemaType();		
		attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance, schemaType);
		// The password is registered as depending on username under REPLACE. This matches
		// performRequest, which only sends a password inside the username RPC.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));		
		
		// No schema type is passed here because the Boolean is sent as either the presence or the
		// 'no' form of an element.
		attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
		meta.add(attrMeta);
		
		// The window size element sits under bridge/message-spool, which the earlier bridge step
		// created. Its default is the Long 255.
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(255), schemaType);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
		meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));
		
		// endptSpoolQuota uses an Integer (default 800000), unlike the Long used for window size
		// and retry delay. performRequest and getObject use the same boxed types, so all three
		// places must change together.
		document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 38, new Integer(800000), schemaType);
		meta.add(attrMeta);
		
		// notifySenderOnDscrd defaults to true and, like compressedData, needs no schema type.
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 6, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
		
		// These action names must match the strings tested in performAction, which rejects any
		// other name.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("clearStats"));
				
		return meta;
	}

	/**
	 * Passes the adapter to the superclass; the methods below send through the inherited
	 * m_protocolAdapter.
	 */
	public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Builds one RPC for the named action on the VPN found through the DN's msgVpn attribute,
	 * sends it with sendAction and returns null. For example, 'noShutdown' on VPN v1 yields
	 * message-vpn v1/replication/no/shutdown, while 'clearStats' is placed under a clear element
	 * rather than message-vpn. An unknown name throws UnsupportedOperationException before
	 * anything is sent.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		DistinguishedName dn = action.getManagedObjectInstance();
		// reverseDN recovers the naming attributes, including msgVpn, whose value is the parent
		// VPN's DN rather than a plain name.
		AttributeList dnAttrList = nb.reverseDN(dn);
		
		// Retrieve the msgVpn attribute from the dn
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = null;
		if(action.getName().equals("shutdown"))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
		}
		else if(action.getName().equals("noShutdown"))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
		}
		else if(action.getName().equals("clearStats"))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
		}
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
		return null;
	}
	
	/**
	 * Handles only replace and set-to-default modifications. Each replaced attribute that is
	 * present gets its own freshly built document and its own sendSet, in the order below. An
	 * exception from one send therefore leaves the earlier ones applied and the later ones unsent.
	 * Set-to-default attributes are handled last.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		// Retrieve the msgVpn attribute from the dn
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// Configure replication
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		RpcDocument document = null;
		Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
		if(configStateAttr != null)
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			String configState = (String)configStateAttr.getAttrValue();
			// The comparison ignores case and treats anything other than 'active' as standby.
			// 'Active' sends state/active, while 'STANDBY' or any other string sends
			// state/standby. sendSet receives the original string unchanged.
			if(configState.equalsIgnoreCase(STATE_ACTIVE))
			{
				document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
			}
			else
			{
				document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
			}

			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
		}
		
		// ack-propagation interval:
		Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
		if(ackPropIntevalAttr != null)
		{
			// The value must be an Integer, as the metadata default is; intValue unboxes it for
			// the schema setter.
			Integer ackPropInterval = (Integer) ackPropIntevalAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval.intValue());
			
			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
		}

		// client-username:
		Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
		// The password is read here but used only inside the username branch. A request that
		// replaces only the password therefore sends nothing for it.
		Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
		// A NullAttributeValue username sends 'no client-username' and ignores any password. A
		// string username sends the name, plus the password when one is given and is not
		// NullAttributeValue. sendSet is told the username value, never the password.
		if(usernameAttr != null && usernameAttr.getAttrValue() != null)
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			
			if(usernameAttr.getAttrValue() instanceof NullAttributeValue)
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewClientUsername();
			}
			else
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName((String) usernameAttr.getAttrValue());
				
				if(passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue))
				{
					document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword((String) passwordAttr.getAttrValue());
				}
			}
						
			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
		}
		
		// compressed-data:
		Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
		if(compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
		{
			// The value is unboxed to a boolean. true sends compressed-data, false sends its 'no'
			// form, and sendSet receives the text 'true' or 'false'.
			boolean compressedData = (Boolean) compressedDataAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			
			if(compressedData)
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
			}
			else
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();
			}
			
			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");
		}
		
		// window-size:
		Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
		if(windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
		{
			// The value is cast to Long, matching the metadata default of 255, and is sent under
			// bridge/message-spool/window-size.
			Long windowSize = (Long) windowSizeAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.longValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
		}
		
		// retry-delay
		Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
		if(retryDelayAttr != null)
		{
			// The delay in seconds is cast to Long, matching the metadata default of 3.
			Long retryDelay = (Long) retryDelayAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay.longValue());

			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
		}

		Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
		if(endptSpoolQuotaAttr != null)
		{
			// The Integer is unboxed to an int, and that int is what sendSet reports. For example,
			// 800000 sends queue/max-spool-usage with size 800000.
			int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
			document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
			
			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
		}

		Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
		if(notifyOnDscrdAttr != null)
		{
			// true sends reject-msg-to-sender-on-discard under the queue, and false sends its 'no'
			// form.
			Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
			
			if(notifyOnDscrd)
			{
				document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
			}
			else
			{
				document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
			}
			
			// Send the configuration to the router
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
		}
		
		// This runs after all replace RPCs, so for an id found in both lists the reset RPC is the
		// one sent last.
		setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
	}
	
	/**
	 * For each of four ids found in attrIds, sends the 'no' form of its element: ack-propagation
	 * interval messages, window size, retry delay and max spool usage. No explicit default value
	 * is sent, and sendSet is given an empty string as the value. Any other id in the set, such as
	 * configurationState or compressedData, is ignored, and an empty set sends nothing.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		RpcDocument document = null;
		
		// ack-propagation interval:
		if(attrIds.contains(AttributeId.ackPropIntervalInMsgs))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
		}

		// window-size:
		if(attrIds.contains(AttributeId.windowSize))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
		}
		
		// retry-delay
		if(attrIds.contains(AttributeId.retryDelayInSeconds))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
		}
		
		// endpt-spool-quota
		if(attrIds.contains(AttributeId.endptSpoolQuota))
		{
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
		}
	}
	
	/**
	 * Lists replication summaries, adding one ManagedObjectDetails per VPN entry in the reply.
	 * Each carries the VPN DN and name, admin and config state, and the sync-eligibility, local
	 * bridge, remote bridge and queue bind states, with NullAttributeValue for any state the reply
	 * omits.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
		
		ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		String msgVpnName = (String) getAttributeFromFilter(request, AttributeId.msgVpnName);
		
		// Filter precedence is exactly one msgVpn DN first, then a non-empty msgVpnName, otherwise
		// '*'. For example, two DNs and no name query '*', so every VPN is returned and not just
		// those two.
		if(msgVpnDns != null && msgVpnDns.size() == 1)
		{
			// Query only the vpn given by the dn filter.
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		else if(msgVpnName != null && msgVpnName.length() > 0)
		{
			// Query returns just the vpns with the given name.
			document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
		}
		else
		{
			// Query returns attributes from all VPNs.
			document.getRpc().getShow().getMessageVpn().setVpnName("*");
		}
		
		// The reply is cast to RpcReplyDocument and walked down to message-vpns, where each entry
		// is a MessageVpn2.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
		if(len > 0)
		{
			for(int i = 0; i < len; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);

				AttributeList attrList = new AttributeList();

				String vpnName = summaryInfo.getVpnName();
				// The VPN DN is built under the request's managed object instance, using the
				// MessageVPN class and the name attribute.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(),
						com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);

				attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
				attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());
				
				if(summaryInfo.isSetSyncReplication())
				{
					attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
				}
				else
				{
					attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
				}

				// Here the local bridge state comes from bridge-state, whereas getObject fills the
				// same attribute from connection-state.
				if(summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState())
				{
					attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
				}
				else
				{
					attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
				}
				
				if(summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState())
				{
					attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
				}
				else
				{
					attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
				}

				if(summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState())
				{
					attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
				}
				else
				{
					attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
				}

				// getDN derives this object's DN from the collected attributes and the metadata.
				// The first AVA of its RDN is then added so the naming attribute also appears in
				// the list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}
	
	/**
	 * Fetches detailed replication data for the single VPN named by the request DN, and uses only
	 * the first reply entry. An empty reply, or a first entry whose name does not exactly match
	 * the requested one, raises NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Retrieve the msgVpn attribute from the dn
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);		
		String vpnName = (String)vpnDn.getRDNValue();
		
		// We are getting only the vpn for which we are filtering, check if it exists and return relevant info.
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
		
		document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		// The detail element is added to the show request; getObjectSummaries does not add it.
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
		if(len == 0)
		{
			throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
					com.dorlavan.im.objects.router.MessageVPNReplication.class,
					dn);
		}
		
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
		
		AttributeList attrList = new AttributeList();		

		String retVpnName = vpnInfo.getVpnName();
		// The match is case-sensitive, so a reply naming 'VPN1' for a request of 'vpn1' is treated
		// as a missing object.
		if(!(retVpnName.equals(vpnName)))
		{
			throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
					com.dorlavan.im.objects.router.MessageVPNReplication.class,
					dn);
		}
		
		// Fill in the vpn name
		DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.name, retVpnName);		
		// The VPN DN is built under dn.getParent() here, whereas getObjectSummaries builds it
		// under the request's instance.
		attrList.add(AttributeId.msgVpn, vpnDN);
		attrList.add(AttributeId.msgVpnName, retVpnName);

		attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString());
		attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString());
		
		if(vpnInfo.isSetAckPropagation())
		{
			// The interval is boxed as an Integer from getInMsgs, the same type performRequest
			// casts to.
			attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));			
		}
		else
		{
			attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);
		}
		
		// Every sync attribute first gets NullAttributeValue and is added again below with the
		// reply's value when present. This keeps each one in the list even when the reply omits
		// sync-replication or its durations.
		attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationDays, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationHours, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationMins, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.syncReplicatnMateFlowCongested, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, NullAttributeValue.onlyInstance);
		
		if(vpnInfo.isSetSyncReplication())
		{
			attrList.add(AttributeId.syncReplicatnEligible, vpnInfo.getSyncReplication().getIsEligible().toString());
			// Eligibility durations are read only when duration is set. For example, days 1, hours
			// 2, mins 3 and secs 4 become four Integer attributes.
			if(vpnInfo.getSyncReplication().isSetDuration())
			{
				attrList.add(AttributeId.syncReplicatnEligibleDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
			}
			// When mate-flow is set, its congestion flag and its four duration parts are read
			// together.
			if(vpnInfo.getSyncReplication().isSetMateFlow())
			{
				attrList.add(AttributeId.syncReplicatnMateFlowCongested, vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
			}
		}

		// The local bridge attributes use the same pattern: NullAttributeValue first, then the
		// reply's value for each element the local bridge carries.
		attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.localBridgeQueueState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.passwordConfigured, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.windowSize, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
		
		if(vpnInfo.isSetLocalBridge())
		{
			if(vpnInfo.getLocalBridge().isSetConnectionState())
			{
				attrList.add(AttributeId.localBridgeState, vpnInfo.getLocalBridge().getConnectionState().toString());
			}			
			if(vpnInfo.getLocalBridge().isSetQueueState())
			{
				attrList.add(AttributeId.localBridgeQueueState, vpnInfo.getLocalBridge().getQueueState().toString());
			}
			if(vpnInfo.getLocalBridge().isSetClientUsername())
			{
				// Only the username is returned. For the password, only the passwordConfigured
				// value is exposed.
				attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
			}
			if(vpnInfo.getLocalBridge().isSetPasswordConfigured())
			{
				attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
			}
			if(vpnInfo.getLocalBridge().isSetCompressed())
			{
				// 'yes' in any case maps to TRUE and any other text to FALSE; for example, 'Yes'
				// gives TRUE and 'no' gives FALSE.
				attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
			}
			if(vpnInfo.getLocalBridge().isSetMessageSpool())
			{
				// The window size is read from message-spool and boxed as a Long, the type
				// performRequest casts to.
				attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
			}
			if(vpnInfo.getLocalBridge().isSetRetryDelayInSeconds())
			{
				attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
			}
		}
		
		attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);

		// The remote bridge state and name each keep NullAttributeValue unless the reply sets that
		// element.
		if(vpnInfo.isSetRemoteBridge())
		{
			if(vpnInfo.getRemoteBridge().isSetConnectionState())
			{
				attrList.add(AttributeId.remoteBridgeState, vpnInfo.getRemoteBridge().getConnectionState().toString());
			}
			if(vpnInfo.getRemoteBridge().isSetName())
			{
				attrList.add(AttributeId.remoteBridgeName, vpnInfo.getRemoteBridge().getName());
			}			
		}
		
		attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);

		if(vpnInfo.isSetQueue())
		{
			if(vpnInfo.getQueue().isSetQuota())
			{
				// The quota is converted with intValue into an Integer, matching the type used for
				// endptSpoolQuota in the metadata and in performRequest.
				attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));
			}
			if(vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard())
			{
				// This uses the same test as compressedData: only 'yes', ignoring case, yields
				// TRUE.
				attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
			}			
			if(vpnInfo.getQueue().isSetBindState())
			{
				attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());
			}			
		}		
		
		// The details carry the request's own DN rather than one rebuilt from the attributes, as
		// getObjectSummaries does.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
