/*
 * Maps the message VPN replication managed object onto SEMP requests for one router schema level.
 * It publishes the object's attribute and action metadata, turns set requests and actions into
 * XMLBeans RPC documents sent through the protocol adapter, and turns show-replication replies
 * into attribute lists. Each operation first finds the owning message VPN name, either from the
 * instance DN or from the request filter, and puts it into the RPC's message-vpn element. A set
 * request sends one RPC per changed attribute in a fixed order, then RPCs that return selected
 * attributes to their defaults. A read issues a single show request and copies what the reply
 * carries, using the null attribute value for anything absent.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * Holds no per-instance state beyond what the superclass keeps; every request rebuilds its RPC
 * document from scratch, and all metadata lives in the static Meta.
 */
public class MessageVPNReplication extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNReplication
{
    /**
     * Matched case-insensitively against the requested configuration state; any other value is
     * treated as standby.
     */
    private final static String STATE_ACTIVE = "active";
    /**
     * Also the value passed when the configuration-state attribute metadata is built, and the
     * second allowed facet value.
     */
    private final static String STATE_STANDBY = "standby";
	
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it and
	 * getObjectSummaries hands it to the name binding to build each row's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	
	/**
	 * Registers the name binding, every attribute this adapter reads or writes, and the three
	 * actions that performAction accepts. For each settable numeric or string attribute, a scratch
	 * RPC document is grown down to the matching element so that the element's XMLBeans SchemaType
	 * can be attached to the metadata. That document is only a source of schema types and is never
	 * sent.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		//naming support
		Object nb [][] = {
				{ "CurrentData-MessageVPNReplication", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
			};
		
		// The single naming row places this object beneath CurrentData, with currentDataId as the
		// naming attribute.
		meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nb);

		//attributes
		meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));

		// Carries the two allowed strings as facet 0, so the same constants drive both metadata
		// and the choice of state element in performRequest.
		AttributeMetadata attrMeta = newAttributeMetadata(
					AttributeId.configurationState, 6, STATE_STANDBY);
			attrMeta.getFacetMetadata().add(0, new String [] {STATE_ACTIVE, STATE_STANDBY});
			meta.add(attrMeta);

		//Build a document from which the schema types of the settable values are taken.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// The value 1 is only there so the element exists; xgetNumMessages below needs a present
		// element to return its typed XmlObject.
		document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
		// The SchemaType carries the XML schema restrictions for the interval element, so values
		// can be checked against the same type the RPC will be serialized with.
		SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
		attrMeta = newAttributeMetadata(
					AttributeId.ackPropIntervalInMsgs, 38, new Integer(20), schemaType);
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
		
		// The bridge and retry-delay elements are added to the same scratch document; the 0 exists
		// only so xgetSeconds has a value to return.
		document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3), schemaType);
		meta.add(attrMeta);

		// The placeholder "a" only makes the client-username name element exist so its schema type
		// can be read.
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetName().schemaType();

		attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		// The password is set on the same client-username element as the name, because SEMP
		// carries both in one element.
		document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetPassword().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance , schemaType);
		// Ties a password replacement to a username replacement, matching performRequest, which
		// only writes a password inside the username's RPC.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

		attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
		meta.add(attrMeta);

		// The window-size placeholder 1 only creates the element so xgetNumber can return its
		// typed value.
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(255), schemaType);
		meta.add(attrMeta);
 
		meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
		meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));
	
		// Queue max-spool-usage is under replication/queue, not the bridge, so it gets its own
		// branch in the scratch document.
		document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
		attrMeta=newAttributeMetadata(AttributeId.endptSpoolQuota, 38, new Integer(800000), schemaType);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 6,new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
		
        // These names must match the strings compared in performAction; any other name is rejected
        // there.
        meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("clearStats"));
         
		return meta;
	}
	
	/**
	 * The adapter is kept by the superclass as m_protocolAdapter and carries every SEMP request
	 * this class builds.
	 */
	public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, so every instance reports the same attributes and
	 * actions.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Builds one RPC for the named action and sends it, returning null on success. The VPN name
	 * comes from the instance DN: reverseDN yields the naming attributes, msgVpn holds the parent
	 * VPN's DN, and that DN's RDN value is the name.
	 */
	public Object performAction (IMAction action, NameBinding nb) throws IMException
	{
		DistinguishedName dn = action.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		// Assumes the instance DN includes a msgVpn attribute; the cast requires its value to be a
		// DistinguishedName.
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		/*
		 * Objects with action: MessageVPNReplication
		 */
		RpcDocument document = null;

		// Shutdown and no-shutdown both sit under message-vpn/replication, the latter wrapped in a
		// no element; clearStats instead goes under the top-level clear element.
		if (action.getName().equals("shutdown"))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
		}
		else if (action.getName().equals("noShutdown"))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
		}
		else if (action.getName().equals("clearStats"))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
		}
		else
		{
			// Guards against names not registered in InitializeMeta, so no RPC is sent for them.
			throw new UnsupportedOperationException (action.getName());
		}
		
		
		// The action name is passed along with the request, so the adapter receives it alongside
		// the RPC.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
		return null;
	}

	/**
	 * Applies one set request by sending a separate SEMP RPC for each replaced attribute, in the
	 * order written here, and finally the reset RPCs from setToDefaultConfigAttrs. Each step
	 * builds a fresh document for the same VPN. If any sendSet throws, the exception propagates
	 * and the later RPCs are not sent, so earlier changes may already be applied.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		RpcDocument document = null;
		
		// A missing entry means the attribute is not being replaced, and its RPC is skipped.
		Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
		if (configStateAttr != null)
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			
			String configState = (String)configStateAttr.getAttrValue();
			// Example: "ACTIVE" or "active" selects the active element; "standby" or any other
			// string selects standby.
			if(configState.equalsIgnoreCase(STATE_ACTIVE))
			{
				document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
			}
			else
			{
				document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
			}

			// The requested string is passed as given, so the adapter receives the original text,
			// not the chosen element.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
		}
		
		Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
		if (ackPropIntevalAttr != null)
		{
			Integer ackPropInterval = (Integer)ackPropIntevalAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
		}
		
		// Username/Password
		Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
		Attribute passwordAttr = replaceAttrs.get(AttributeId.password);

		// A password is written only within this block; a password replacement without a non-null
		// username replacement sends nothing for the password.
		if (usernameAttr != null && usernameAttr.getAttrValue() != null)
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();

			// A NullAttributeValue username becomes a no client-username element, which removes
			// the bridge credentials instead of setting them.
			if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewClientUsername();
			}
			else
			{
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
				// The password goes into the same client-username element as the name, and only
				// when it is present and not the null value.
				if (passwordAttr != null && ! (passwordAttr.getAttrValue() instanceof NullAttributeValue))
				{
					document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
				}
			}
			// Only the username value is passed to the adapter; the password is carried in the RPC
			// document alone.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
		}

		//CompressedData
		Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
		if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
		{
			// True sends compressed-data, and false sends no compressed-data.
			boolean compressedData = ((Boolean)compressedDataAttr.getAttrValue()).booleanValue();
		
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();

			if(compressedData)
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
			else
				document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();

			// The boolean is turned into a string ("true" or "false") for the adapter, unlike the
			// other attributes, which pass their typed value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");
		}

		//WindowSize
		Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
		if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
		{
			// The cast requires a Long, matching the Long value given in this attribute's
			// metadata.
			Long windowSize = (Long)windowSizeAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);		
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
		}
		
		//RetryDelayInSeconds
		Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
		// Retry delay goes under the bridge element, as the window size does, but directly rather
		// than inside message-spool.
		if (retryDelayAttr != null)
		{
			Long retryDelay = (Long)retryDelayAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
			document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
		}
		
		//EnpointSpoolQuota
		Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
		if (endptSpoolQuotaAttr != null)
		{
			// Unboxed to int before use; the value becomes the size of
			// replication/queue/max-spool-usage.
			int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
			document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
		}
		
		//NotifySenderOnDiscard
		Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
		if (notifyOnDscrdAttr != null)
		{
			Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
			// True asks the queue to reject messages back to the sender on discard; false sends
			// the same element wrapped in no.
			if(notifyOnDscrd)
			{
				document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
			}
			else
			{
				document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
		}
		
		// Runs after every replace RPC, so a reset to default for an attribute is sent after any
		// replacement of that same attribute in the same request.
		setToDefaultConfigAttrs(vpnName, dn,request.getModificationList().getSetToDefaultAttributes());
	}

	/**
	 * Sends a no form RPC for each supported attribute id in attrIds, in a fixed order. Only
	 * ackPropIntervalInMsgs, windowSize, retryDelayInSeconds and endptSpoolQuota are handled; any
	 * other id in the set is ignored, and an empty set sends nothing.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		RpcDocument document = null;
		
		if(attrIds.contains(AttributeId.ackPropIntervalInMsgs))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// The no element wraps the messages element, so the interval in messages is removed
			// rather than given a number.
			document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
		}
		
		if(attrIds.contains(AttributeId.windowSize))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
		}
		
		if(attrIds.contains(AttributeId.retryDelayInSeconds))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
		}
		
		if(attrIds.contains(AttributeId.endptSpoolQuota))
		{
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
		}
	}
	
	/**
	 * Lists replication summaries for one VPN or for all VPNs with a single show request, and
	 * appends one ManagedObjectDetails per VPN in the reply, in reply order. Each row holds the
	 * VPN reference and name, admin and config state, and three optional states filled with the
	 * null value when missing.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        
        // Filter MessageVPN
        ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
        // Only a filter that names exactly one VPN DN is used; with zero or several DNs, the
        // msgVpnName filter is tried next, then the wildcard.
        if (msgVpnDns != null && msgVpnDns.size() == 1)
        {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);        	
        }
        else if (msgVpnName != null && msgVpnName.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
        }
        else
        {
            // With no usable filter, "*" is sent so the router reports replication for every VPN.
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

		// The reply is cast to the schema's reply type, so the adapter must return a document
		// parsed with this schema level.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		 
		// When the reply lists no VPNs, nothing is added and retList is left unchanged.
		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray(); 
		if (len > 0)
		{
			for(int i = 0; i < len; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = 
				 replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);

				AttributeList attrList = new AttributeList();

				String vpnName = summaryInfo.getVpnName();
				// The VPN reference is built under the requested instance as a MessageVPN named by
				// its name attribute.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);

				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
				attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
				attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());

				// Summaries only report eligibility; duration and mate-flow details come only from
				// getObject.
				if (summaryInfo.isSetSyncReplication())
					attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
				else 
					attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
				
				// The summary reads the bridge-state element, while getObject reads
				// connection-state for the same attribute.
				if (summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState())
					attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
				else
					attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
				
				if (summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState())
					attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
				else
					attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
				
				if (summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState())
					attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
				else
					attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);

				// The name binding derives the row's DN from the attributes gathered so far, using
				// Meta; its first RDN value is then added so the naming attribute also appears in
				// the list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Reads one replication instance with a detailed show request for its VPN and appends a single
	 * ManagedObjectDetails. It throws NoSuchObjectInstanceException when the reply lists no VPN or
	 * when the first VPN's name differs from the requested one. Every attribute is first added as
	 * the null value and added again from the reply when that part is present.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

        // Parent MessageVPN from the DN
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        // The parent VPN's RDN value is the exact name sent in the show request and later compared
        // with the reply.
        String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
		document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		 
		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
		// An empty reply means the router has no replication entry for this VPN.
		if(len == 0) throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);

		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo =
			replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);

		AttributeList attrList = new AttributeList();

		String retVpnName = vpnInfo.getVpnName();
		// The comparison is case-sensitive, so a reply naming "VPN1" for a request "vpn1" is
		// reported as missing.
		if (!retVpnName.equals(vpnName)) throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
		// Built from the parent of the instance DN, whereas getObjectSummaries builds it from the
		// requested instance itself.
		DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);

		attrList.add(AttributeId.msgVpn, vpnDN);
		attrList.add(AttributeId.msgVpnName, retVpnName);
		attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString());
		attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString());

		if (vpnInfo.isSetAckPropagation())
			attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));
		else
			attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);

		// All ten sync-replication attributes start as the null value so they appear even when the
		// reply omits sync replication or its duration.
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
		
		// Eligibility and duration come from separate optional parts: eligibility with no duration
		// leaves the four duration fields null.
		if (vpnInfo.isSetSyncReplication())
		{
			attrList.add(AttributeId.syncReplicatnEligible, vpnInfo.getSyncReplication().getIsEligible().toString());
			if (vpnInfo.getSyncReplication().isSetDuration())
			{
				attrList.add(AttributeId.syncReplicatnEligibleDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
				attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
			}
			if (vpnInfo.getSyncReplication().isSetMateFlow())
			{
				attrList.add(AttributeId.syncReplicatnMateFlowCongested, vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
				attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
			}
		}
		
		//localBridge
		attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
		// Local bridge attributes start null here and are filled below from whichever local bridge
		// elements the reply carries.
		attrList.add(AttributeId.localBridgeQueueState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.passwordConfigured, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.windowSize, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
		
		// Without a local bridge in the reply, all seven bridge-side attributes stay null.
		if (vpnInfo.isSetLocalBridge())
		{
			if (vpnInfo.getLocalBridge().isSetConnectionState())
				attrList.add(AttributeId.localBridgeState, vpnInfo.getLocalBridge().getConnectionState().toString());
			
			if (vpnInfo.getLocalBridge().isSetQueueState())
				attrList.add(AttributeId.localBridgeQueueState, vpnInfo.getLocalBridge().getQueueState().toString());
			
			if (vpnInfo.getLocalBridge().isSetClientUsername())
				attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
			
			if (vpnInfo.getLocalBridge().isSetPasswordConfigured())
				attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
			
			if (vpnInfo.getLocalBridge().isSetCompressed())
			{
				// The router reports compression as text; "yes" in any case gives true, and any
				// other string gives false.
				attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
			}
			
			if (vpnInfo.getLocalBridge().isSetMessageSpool())
			{
				// Window size is read from the message-spool element and stored as a Long,
				// matching the type that performRequest casts to.
				attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
			}
			
			if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds())
			{
				attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
			}
		}

		attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);
		// Remote state and name are independent; either may be present without the other.
		if (vpnInfo.isSetRemoteBridge())
		{
			if (vpnInfo.getRemoteBridge().isSetConnectionState())
				attrList.add(AttributeId.remoteBridgeState, vpnInfo.getRemoteBridge().getConnectionState().toString());
			
			if (vpnInfo.getRemoteBridge().isSetName())
				attrList.add(AttributeId.remoteBridgeName, vpnInfo.getRemoteBridge().getName());
		}

		// Queue attributes start null, and quota is stored as an Integer to match the cast in
		// performRequest.
		attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
		
		if (vpnInfo.isSetQueue())
		{
			if (vpnInfo.getQueue().isSetQuota())
				attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));
			
			// As with compression, only a case-insensitive "yes" maps to true.
			if (vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard())
				attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
			
			if (vpnInfo.getQueue().isSetBindState())
				attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());
		}


		// The row uses the requested DN, not one derived from the reply, since the reply's VPN
		// name was already checked against it.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
