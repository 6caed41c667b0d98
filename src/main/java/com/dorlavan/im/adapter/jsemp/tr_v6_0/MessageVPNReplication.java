/*
 * Maps the replication settings of one message VPN between the management object model and SEMP
 * XML requests and replies. A static metadata table, built once at class load, lists each
 * attribute with its default and schema type, plus three actions. Writes and actions first recover
 * the VPN name from the instance's distinguished name, then build a fresh RPC document for each
 * change and send it through the inherited protocol adapter. Reads send a show request, either
 * detailed for one VPN or for a filtered or wildcard list. Each reply entry becomes an attribute
 * list, and a name binding turns that list into a distinguished name.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Instances keep no state of their own beyond the adapter handed to the superclass; the metadata
 * is static and shared by every instance.
 */
public class MessageVPNReplication extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNReplication {

    /**
     * These wire values for the configuration state serve both as the allowed facet values in the
     * metadata and as the strings performRequest compares against, so editing one affects both
     * uses.
     */
    private static final String STATE_ACTIVE = "active";
    private static final String STATE_STANDBY = "standby";
    
    /**
     * Built once during class initialisation; getMetadata and getObjectSummaries read this same
     * instance, so a change to it is seen by every object of this class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One name-binding row ties a CurrentData child to this class through the currentDataId
        // attribute, with its two trailing entries left null.
        Object[][] nbMappings =
            {
                {"CurrentData-MessageVPNReplication", com.dorlavan.im.objects.common.CurrentData.class, 
                    AttributeId.currentDataId, null, null}
            };
        meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.vpnReplicationId,      0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn,                2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName,            2));
        meta.add(newAttributeMetadata(AttributeId.administrativeState,   2));
        
        // Configuration state defaults to standby, and its first facet holds the two state
        // strings, matching the two branches performRequest can send.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.configurationState, 6, STATE_STANDBY);
        attrMeta.getFacetMetadata().add(0, new String[]{STATE_ACTIVE, STATE_STANDBY});
        meta.add(attrMeta);
        
        // A scratch document is built only to obtain the schema types used for value validation
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // The value 1 is arbitrary: XmlBeans xget accessors return null for an unset value, so
        // something must be set before schemaType can be read from it.
        document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
        
        SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
        // The Integer default of 20 matches the Integer cast in performRequest and the int that
        // setNumMessages takes.
        attrMeta = newAttributeMetadata(AttributeId.ackPropIntervalInMsgs, 38, new Integer(20), schemaType);
        meta.add(attrMeta);
        
       	// These sync replication values are only read from show replies; performRequest sends none
       	// of them.
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligible,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationDays,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationHours,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationMins,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationSecs,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongested,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationDays,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationHours,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationMins,      2));
       	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongestedDurationSecs,      2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeState,      2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));

        
        
        // The bridge and queue elements below are added to the same scratch document; the seconds
        // value 0, the strings "a" and the later numbers only make each element exist so its
        // schema type can be read.
        document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
        // Retry delay has a Long default of 3, the same type performRequest casts this attribute
        // to.
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3), schemaType);
        meta.add(attrMeta);
        
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetName().schemaType();
        // The username default is the shared NullAttributeValue instance, which performRequest
        // turns into a no client-username element that removes the username.
        attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
    
        document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetPassword().schemaType(); 
    	
        attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance, schemaType);
        // Declares a dependency on replacing username; performRequest only puts the password
        // inside the username request, so a password replacement arriving without a username one
        // produces no SEMP request.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);
            
        // Only whether a password is configured is read back; getObject never fills the password
        // attribute itself.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

        // Compression defaults to false; performRequest reports a change as the string true or
        // false.
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
        meta.add(attrMeta);

        document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        // Window size has a Long default of 255, matching the Long cast in performRequest and the
        // Long that getObject builds from the reply.
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(255), schemaType);
        meta.add(attrMeta);
    
    	meta.add(newAttributeMetadata(AttributeId.remoteBridgeState,      2));
    	meta.add(newAttributeMetadata(AttributeId.remoteBridgeName,      2));

    	// The queue branch sits under replication rather than under bridge.
    	document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
        schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
        // The spool quota default is the Integer 800000, matching the int unboxing in
        // performRequest; getObject narrows the reply value with intValue.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 38, new Integer(800000), schemaType);
        meta.add(attrMeta);

        // Notifying the sender on discard defaults to true.
        attrMeta = newAttributeMetadata(AttributeId.notifySenderOnDscrd, 6, Boolean.valueOf(true));
        meta.add(attrMeta);
    
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));

        // These three names are compared exactly, case included, in performAction, so renaming one
        // here needs the same change there.
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("clearStats"));
        
        return meta;
    }

    /**
     * The adapter is kept by the superclass and used as m_protocolAdapter for every send.
     */
    public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Returns the shared static table itself, not a copy.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
   
    
    /**
     * Resolves the VPN name from the instance DN through the name binding, builds one SEMP
     * document for the named action, sends it and always returns null. For example, a DN whose
     * msgVpn attribute names VPN v1 with the action clearStats produces a clear request for v1's
     * replication statistics instead of a message-vpn configuration request.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException 
    {
    	DistinguishedName dn = action.getManagedObjectInstance();
    	// reverseDN splits the instance DN into its naming attributes; msgVpn holds the parent
    	// VPN's DN, and that DN's RDN value is the VPN name used in every document below.
    	AttributeList dnAttrList = nb.reverseDN(dn);
    	DistinguishedName vpnDn = ((DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue());
 	   String vpnName = (String)vpnDn.getRDNValue();
		RpcDocument document = null;
		
		// Shutdown and no-shutdown both sit under message-vpn replication, the latter wrapped in a
		// no element.
		if(action.getName().equals("shutdown"))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
        }
        else if(action.getName().equals("noShutdown"))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
        } else if(action.getName().equals("clearStats")) {
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
		}else
			throw new UnsupportedOperationException(action.getName());
        
        // An unknown action name throws UnsupportedOperationException before anything is sent, so
        // document is never null here; the action name goes along with the request.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        
        return null;
    }
    
    /**
     * Turns replace modifications into SEMP configuration requests, one for each attribute, in a
     * fixed order: configuration state, ack interval, client username with optional password,
     * compression, window size, retry delay, spool quota, reject on discard, then set-to-default
     * handling. Each request is built on a fresh document and sent before the next is built, so if
     * a send throws, the later attributes are not sent.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
    	DistinguishedName vpnDn = ((DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue());
 	   String vpnName = (String)vpnDn.getRDNValue();
 	   
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        
        RpcDocument document = null;
        
        // A null lookup means the attribute is not being replaced, and its block is skipped.
        Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
        if(configStateAttr != null)
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	
	    	String configState = (String)configStateAttr.getAttrValue();
	    	// Any value other than active, compared ignoring case, selects standby: ACTIVE gives
	    	// active, while standby or any other string gives standby.
	    	if(configState.equalsIgnoreCase(STATE_ACTIVE))
        	{
	    		document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
        	}
	    	else
	    	{
	    		document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
	    	}
            
            // The reported value is configState as received, not lower-cased.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);            
        }
        
        Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
        if(ackPropIntevalAttr != null)
        {
        	// The value must be an Integer, since it is cast and then unboxed into setNumMessages.
        	Integer ackPropInterval = (Integer)ackPropIntevalAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);
	    	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
        }
        
        Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
        Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
        // A NullAttributeValue username adds a no client-username element, and a string username
        // sets the name. The password is attached only to a string username and only when it is
        // not NullAttributeValue, so a username removal ignores any password in the same request.
        if(usernameAttr != null && usernameAttr.getAttrValue() != null)
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	    	
	    	if((usernameAttr.getAttrValue() instanceof NullAttributeValue))
	    	{
	    		document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewClientUsername();
	    	}
	    	else
	    	{	    		
		    	document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
		        if(passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue))
		        {
		        	document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
		        }
	    	}
	    	
            // Only the username value is reported to the adapter, even when the document also
            // carries a password.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
        }
        
        Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
        if(compressedDataAttr != null&& compressedDataAttr.getAttrValue() != null)
        {
        	// The unboxed Boolean picks between the compressed-data element and its no form;
        	// compressedData+"" reports it as true or false.
        	boolean compressedData = (Boolean)compressedDataAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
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
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");
        }
        
        Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
        if(windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
        {
        	// The value must be a Long; it is unboxed into setNumber.
        	Long windowSize = (Long)windowSizeAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	    	document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
	    	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
        }
        
        Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
        if(retryDelayAttr != null)
        {
        	// The value must be a Long; it is unboxed into setSeconds, for example 3 seconds as
        	// the metadata default.
        	Long retryDelay = (Long)retryDelayAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	    	document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay);
	    	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
        }    
        
        Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
        if(endptSpoolQuotaAttr != null)
        {
        	// The Integer is unboxed to an int, so a quota of 800000 becomes setSize(800000) and
        	// is reported as the boxed 800000.
        	int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	    	document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
	    	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);            
        }
        
        Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
        if(notifyOnDscrdAttr != null)
        {
        	Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	    	// True adds reject-msg-to-sender-on-discard, and false adds its no form.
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
        
        // Set-to-default attributes are handled after all replacements, each on its own request.
        setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
    }
    
    /**
     * Sends a no form for each of four attributes found in attrIds, in this order: ack interval,
     * window size, retry delay and spool quota. Any other id in the set is ignored, and attrIds
     * must not be null. Each request reports an empty string as the value, because the document
     * carries no value.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
    {
    	RpcDocument document = null;
        if(attrIds.contains(AttributeId.ackPropIntervalInMsgs))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	// The no element sits where each setting lives: below interval for the ack interval,
	    	// below message-spool for window size, below bridge for retry delay and below queue
	    	// for the quota.
	    	document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
        	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
        }
        
        if(attrIds.contains(AttributeId.windowSize))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
        	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
        }

        if(attrIds.contains(AttributeId.retryDelayInSeconds))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }

        if(attrIds.contains(AttributeId.endptSpoolQuota))
        {
	    	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	    	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    	document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
        	
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
        }
    }
    
    /**
     * Lists replication summaries with a single show request. The VPN name comes from the filter:
     * a single msgVpn DN wins, then a non-empty msgVpnName, then the wildcard *. For example, two
     * msgVpn DNs and no name select *, so every VPN's replication comes back, while one DN naming
     * v1 selects v1 even when a name is also given.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
    
        ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
        if(msgVpnDns != null && msgVpnDns.size() == 1)
        {
        	String vpnName = (String)msgVpnDns.get(0).getRDNValue();
        	document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        else if(msgVpnName != null && msgVpnName.length() > 0)
        {
        	document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
        }
        else
        {
        	document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // An empty reply leaves retList unchanged; otherwise each entry adds one
        // ManagedObjectDetails, in reply order.
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        if(len > 0)
        {
        	for(int i=0; i<len; i++)
        	{
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = 
        				replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);
        		AttributeList attrList = new AttributeList();
        		String vpnName = summaryInfo.getVpnName();
        		
                // The parent VPN DN is built under the request's instance DN from the name in the
                // reply.
                DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);     
                attrList.add(AttributeId.msgVpnName, vpnName);                
                attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
                attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());

                // A missing optional element becomes NullAttributeValue, so each summary always
                // carries these state attributes.
                if(summaryInfo.isSetSyncReplication())
                {
                	attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
                }
                else
                {
                	attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
                }
                
                // The bridge and queue states need both the parent element and its state child; if
                // either is missing, NullAttributeValue is stored.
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

                // The DN is computed from the attributes gathered above together with the
                // metadata; the first attribute-value pair of its RDN is then added to the list as
                // well.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
        	}
        }
    }
    
    /**
     * Reads one instance with a detailed show request for its VPN. A reply with no entries, or
     * whose first entry names another VPN, raises NoSuchObjectInstanceException, and only that
     * first entry is used. For instance, a request for v1 whose reply lists v2 first is reported
     * as not existing.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The msgVpn value taken from the instance DN is itself a DN, and its RDN value is the VPN
        // name.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        if(len == 0)
        {
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", 
            		com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo = 
        		replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
		AttributeList attrList = new AttributeList();
		String retVpnName = vpnInfo.getVpnName();
		// The comparison is exact, so a name that differs only in case counts as a missing
		// instance.
		if(!retVpnName.equals(vpnName))
		{
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", 
            		com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
		}
		
        // Here the VPN DN is built under the parent of the instance DN, whereas the summary path
        // builds it under the request DN itself.
        DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, vpnDN);     
        attrList.add(AttributeId.msgVpnName, retVpnName);                
        attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString());
        attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString());

        if(vpnInfo.isSetAckPropagation())
        {
        	// The interval is boxed as an Integer, the type performRequest expects for this
        	// attribute.
        	attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));        	
        }
        else
        {
        	attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);
        }

        // Each sync replication attribute is first given NullAttributeValue, so an element absent
        // from the reply still leaves an entry; the adds below supply reply values only when the
        // sync, duration or mate-flow elements are present.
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
            if(vpnInfo.getSyncReplication().isSetDuration())
            {
                attrList.add(AttributeId.syncReplicatnEligibleDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
            }
            if(vpnInfo.getSyncReplication().isSetMateFlow())
            {
                attrList.add(AttributeId.syncReplicatnMateFlowCongested, vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
            }
        }
        // Local bridge attributes follow the same pattern of a null first and the reply value
        // after; here the state comes from connection-state, whereas the summary reads
        // bridge-state.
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
        		attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());        		
        	}
        	if(vpnInfo.getLocalBridge().isSetPasswordConfigured())
        	{
        		attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());        		
        	}
        	if(vpnInfo.getLocalBridge().isSetCompressed())
        	{
        		// Compression is true only when the reply says yes, ignoring case: Yes gives true,
        		// while no or any other text gives false.
        		attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));        		
        	}
        	if(vpnInfo.getLocalBridge().isSetMessageSpool())
        	{
        		// The window size is read as a long and boxed as a Long, matching the Long cast in
        		// performRequest.
        		attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));        		
        	}
        	if(vpnInfo.getLocalBridge().isSetRetryDelayInSeconds())
        	{
        		attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));        		
        	}
        }
        
        // Remote bridge state and name also start as NullAttributeValue and are replaced only by
        // elements present in the reply.
        attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);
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
        
        // Queue attributes follow the same pattern, with the quota narrowed to an Integer by
        // intValue.
        attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);        	
        attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);        	
        
        if(vpnInfo.isSetQueue())
        {
        	if(vpnInfo.getQueue().isSetQuota())
        	{
        		attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));        		
        	}
        	if(vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard())
        	{
        		// This uses the same yes test as compression, so anything other than yes, in any
        		// case, gives false.
        		attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));        		
        	}
        	if(vpnInfo.getQueue().isSetBindState())
        	{
        		attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());        		
        	}
        }
        // The details use the request's own DN, not one rebuilt from the reply, and exactly one
        // entry is added.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
