/*
 * Adapts the message VPN replication managed object to SEMP requests built on the 5.5 schema
 * classes. Its metadata is declared once in a static table. Writes and actions recover the owning
 * VPN name from the instance DN through the name binding, then send one SEMP request per setting
 * through the inherited protocol adapter. Reads send a show-replication request, for one VPN or
 * for all, and map each returned entry back into an AttributeList wrapped in ManagedObjectDetails.
 * The shared Meta is returned for every instance and is also handed to the name binding when
 * summary DNs are derived.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Declares no instance fields of its own, so all per-call data lives in locals and the shared
 * adapter and metadata are the only state across calls.
 */
public class MessageVPNReplication extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNReplication {
    /**
     * The two configurationState values: they are the allowed facet values in the metadata and the
     * strings performRequest compares against, case-insensitively, when the state changes.
     */
    private static final String STATE_ACTIVE = "active";
    private static final String STATE_STANDBY = "standby";
    /**
     * Built once when the class loads and returned by getMetadata for every instance;
     * getObjectSummaries also passes it to the name binding to derive each object's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // One row per child name binding: the binding name, the child class and its attribute id,
        // with the last two columns left null.
        Object[][] nbMappings = {
            { "CurrentData-MessageVPNReplication",  com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
        };
        meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);
         
        meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        
        // configurationState defaults to standby, and facet 0 lists the two state strings as its
        // allowed values.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.configurationState, 6, STATE_STANDBY);
        attrMeta.getFacetMetadata().add(0, new String [] { STATE_ACTIVE , STATE_STANDBY } );
        meta.add(attrMeta);
        
        // This document is never sent: each setter call creates its element so that the matching
        // xget accessor returns an object whose schemaType() can be attached to an attribute's
        // metadata. The same document is reused by the later blocks, which call getReplication()
        // and getBridge() on elements created earlier, so the order of these blocks must be kept.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
        SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType(); 
        
        // The ack propagation interval defaults to 20 messages, typed by the numMessages element
        // created just above.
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
        
        //  bridge settings
        document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
        // getReplication() works here only because the ack propagation block already added the
        // replication element to this document; the bridge created just above is reused by the
        // username, password and message spool blocks below.
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
        // The retry delay defaults to 3 seconds and is held as a Long, the type performRequest
        // casts it to.
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3), schemaType);
        meta.add(attrMeta);
        
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetName().schemaType();
        
        // username has no default value (NullAttributeValue); its schema type comes from the name
        // element of client-username.
        attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        // The password is set on the client-username element created in the username block, so
        // this must come after that block.
        document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().xgetPassword().schemaType();
        
        attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance, schemaType);
        // Ties a REPLACE of password to username; performRequest sends a password only inside a
        // username change.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        // Compression defaults to false and is held as a Boolean.
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
        meta.add(attrMeta);
        
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        // The window size defaults to 255 and is held as a Long, the type performRequest casts it
        // to.
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long (255L), schemaType);
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));
        
        document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
        schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
        // The endpoint spool quota defaults to 800000 and is held as an Integer; its type comes
        // from the queue's max-spool-usage size element.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 38, new Integer(800000), schemaType);
        meta.add(attrMeta);
        
        // Sender notification on discard defaults to true.
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 6, new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
        
        
        // These action names must match the strings compared in performAction; any other name that
        // reaches it raises UnsupportedOperationException.
        meta.add( new ActionMetadata ("noShutdown"));
        meta.add( new ActionMetadata ("shutdown"));
        meta.add( new ActionMetadata ("clearStats"));
        
        return meta;
    }
        
    public MessageVPNReplication( IM_SEMPProtocolAdapter protocolAdapter )
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    @Override
    public Object performAction (IMAction action, NameBinding nb) throws IMException 
    {
        DistinguishedName dn = action.getManagedObjectInstance();
        // reverseDN splits the instance DN back into its naming attributes. The msgVpn attribute
        // holds the parent VPN's DN, and the RDN value of that DN is the VPN name placed in the
        // request.
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();        
        String vpnName = (String) vpnDn.getRDNValue();
        RpcDocument document = null;
        // Each action builds a fresh document. shutdown and its "no" form sit under message-vpn
        // replication, while clearStats uses the separate clear branch of the RPC and names the
        // VPN there.
        if (action.getName().equals("shutdown"))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
        }
        else if (action.getName().equals("noShutdown"))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
        }
        else if (action.getName().equals("clearStats"))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
        }
        else
        {
            // An unknown name fails before anything is sent.
            throw new UnsupportedOperationException(action.getName());
        }

        // The action name travels with the request to the adapter; on success the method returns
        // null.
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document), action.getName());

        return null;

    }

    /**
     * Sends a separate SEMP request for each recognised attribute in the replace list, in a fixed
     * order: configuration state, ack interval, username with password, compression, window size,
     * retry delay, spool quota, sender notification, then the set-to-default list. Each send
     * stands alone, so an exception from one stops the rest, and requests already sent are not
     * undone here. Attributes not checked below produce no request.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        // The VPN name comes from the msgVpn DN, the same way as in performAction.
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();        
        String vpnName = (String) vpnDn.getRDNValue();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        
        RpcDocument document = null;
        Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
        if (configStateAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            String configState = (String) configStateAttr.getAttrValue();
            
            // Only "active", in any letter case, selects active. Any other string, for example
            // "STANDBY" or "x", is sent as standby.
            if (configState.equalsIgnoreCase(STATE_ACTIVE))
            {
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
            }
            else
            {
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
            }
            // The adapter gets the attribute id and the new value along with the request.
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
        }
        
        Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
        if (ackPropIntevalAttr != null)
        {
            // The value must be an Integer, matching the metadata default; for example, 20 becomes
            // numMessages 20.
            Integer ackPropInterval = (Integer) ackPropIntevalAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);            
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
        }

        Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
        Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
        // A null username value skips this block entirely. The password is read only inside it, so
        // a password in the replace list without a username produces no request.
        if (usernameAttr != null && usernameAttr.getAttrValue() != null)
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            // NullAttributeValue clears the setting: the request becomes "no client-username", and
            // any password in the list is not sent.
            if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewClientUsername();                
            }
            else
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
                // The password goes into the same client-username element, but only when it is
                // present and not NullAttributeValue.
                if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue))
                {
                    document.getRpc().getMessageVpn().getReplication().getBridge().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
                }
            }
            // The reported value is the username value, never the password.
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
        }
               
        Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
        if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
        {
            // Unboxed to choose between the compressed-data element and its "no" form.
            boolean compressedData = ((Boolean) compressedDataAttr.getAttrValue()).booleanValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            if (compressedData)
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
            }
            else
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();                
            }
            // The value is reported as text; for example, false is passed as "false".
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData + "");
        }

        Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
        if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
        {
            // The value must be a Long, which matches the Long that getObject reports for window
            // size.
            Long windowSize = (Long) windowSizeAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);            
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
        }
  
        Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
        if (retryDelayAttr != null)
        {
            // The value must be a Long, which matches the Long that getObject reports for retry
            // delay.
            Long retryDelay = (Long) retryDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay);            
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
        }
        
        Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
        if (endptSpoolQuotaAttr != null)
        {
            // Unboxed to int for the max-spool-usage size, for example 800000.
            int quota = (Integer) endptSpoolQuotaAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
        }
        
        Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
        if (notifyOnDscrdAttr != null)
        {
            Boolean notifyOnDscrd = (Boolean) notifyOnDscrdAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            // true adds reject-msg-to-sender-on-discard, and false adds its "no" form.
            if (notifyOnDscrd)
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
            else
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
        }
        
        // Runs after all replacements, so any resets listed in the same request are sent last.
        setToDefaultConfigAttrs( vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
    }
    
    
    /**
     * For each of four ids found in attrIds, sends the "no" form of that setting's element and
     * reports an empty string as the value. Other ids in the set produce no request here. Each
     * reset is a separate send, in the order ack interval, window size, retry delay, spool quota.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException   
    {
        RpcDocument document = null;
        if (attrIds.contains(AttributeId.ackPropIntervalInMsgs))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // For the ack interval, the "no" sits inside the interval element around messages, not
            // around ack-propagation.
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();            
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
        }
        if (attrIds.contains(AttributeId.windowSize))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // For the window size, the "no" is placed inside the bridge's message-spool element.
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.windowSize, "");
        }
        if (attrIds.contains(AttributeId.retryDelayInSeconds))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }
        //  queue settings
        if (attrIds.contains(AttributeId.endptSpoolQuota))
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
        }
    }
    
    
    /**
     * Sends one show-replication request and adds one ManagedObjectDetails for each VPN entry in
     * the reply. Only summary attributes are filled; the bridge settings, queue quota and
     * durations are left to getObject.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException               
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter( request, AttributeId.msgVpn);
        String msgVpnName = (String)getAttributeFromFilter( request, AttributeId.msgVpnName);

        // The VPN name is chosen in this order: exactly one msgVpn DN in the filter; otherwise a
        // non-empty msgVpnName filter; otherwise "*" for all VPNs. For example, a filter with two
        // VPN DNs and no name falls through to "*".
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
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The number of entries in the reply; when it is zero, nothing is added and the method
        // returns normally.
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
            getReplication().getMessageVpns().sizeOfMessageVpnArray();
        if (len > 0)
        {
            for (int i = 0; i < len; ++i)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo =  
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
                    getReplication().getMessageVpns().getMessageVpnArray(i);

                AttributeList attrList = new AttributeList();

                String vpnName = summaryInfo.getVpnName();
                // Rebuilds the parent VPN's DN under the request's instance DN, named by the
                // MessageVPN name attribute.
                DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);
                attrList.add(AttributeId.msgVpnName, vpnName);
                
                attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString() );
                attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString() );
                // Every optional reply section falls back to NullAttributeValue, so each summary
                // attribute appears in every entry's list whether or not the router reported it.
                if (summaryInfo.isSetSyncReplication())
                {
                    attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());                    
                }
                else
                {
                    attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);                                        
                }
                // In the summary view, the local bridge state is read from the bridge-state
                // element.
                if (summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState())
                {
                    attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
                }
                else
                {
                    attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);                                        
                }
                if (summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState())
                {
                    attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());                    
                }
                else
                {
                    attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);                                        
                }
                
                if (summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState())
                {
                    attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());                    
                }
                else
                {
                    attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);                                        
                }
                // The name binding derives this object's DN from the attributes gathered so far
                // and Meta. The first AVA of its RDN is then added, so the naming attribute is
                // also in the list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));

                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    
    /**
     * Reads one replication object in detail for the VPN named in the request DN. It throws
     * NoSuchObjectInstanceException when the reply is empty or its first entry names another VPN;
     * otherwise it adds exactly one result.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // getDNAttribute extracts the msgVpn DN from the instance DN, and that DN's RDN value is
        // the VPN name queried.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        // Asks for the detail form of the show instead of the summary form that getObjectSummaries
        // uses.
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
            getReplication().getMessageVpns().sizeOfMessageVpnArray();
        if (len == 0)
        {
            // An empty reply is reported as a missing object, not as an empty result.
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo =  
            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
            getReplication().getMessageVpns().getMessageVpnArray(0);

        AttributeList attrList = new AttributeList();
        String retVpnName = vpnInfo.getVpnName();
        // The name comparison is exact and case-sensitive; for example, asking for "VpnA" when the
        // reply holds "vpna" is reported as not existing.
        if (!retVpnName.equals(vpnName))
        {
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
            
        }

        // Here the parent VPN DN is built under the parent of the instance DN.
        DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, vpnDN);
        attrList.add(AttributeId.msgVpnName, retVpnName);

        attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString() );
        attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString() );
        if (vpnInfo.isSetAckPropagation())
        {
            // The interval is boxed as an Integer, the same type performRequest casts to when
            // setting it.
            attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf((vpnInfo.getAckPropagation().getInterval().getInMsgs())));
        }
        else
        {
            attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);
        }
        // Each sync-replication attribute is first given NullAttributeValue, so the list names
        // every one even when the reply omits the section. Values found in the reply are added
        // afterwards for the same ids.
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
        if (vpnInfo.isSetSyncReplication())
        {
            attrList.add(AttributeId.syncReplicatnEligible, vpnInfo.getSyncReplication().getIsEligible().toString());
            // Duration and mate-flow are checked separately, so either can be reported without the
            // other.
            if (vpnInfo.getSyncReplication().isSetDuration())
            {
                attrList.add(AttributeId.syncReplicatnEligibleDurationDays, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationHours, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationMins, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
            }
            if (vpnInfo.getSyncReplication().isSetMateFlow())
            {
                // Mate-flow carries its own congestion flag and duration, which are kept apart
                // from the eligibility duration above.
                attrList.add(AttributeId.syncReplicatnMateFlowCongested, 
                        vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, 
                        Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
            }
        }
        
        // Local bridge attributes get the same NullAttributeValue-first treatment before any
        // values from the reply are added.
        attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.localBridgeQueueState, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.passwordConfigured, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.windowSize, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);                                        
        if (vpnInfo.isSetLocalBridge())
        {
            // The detail view reads the local bridge's connection-state element.
            if (vpnInfo.getLocalBridge().isSetConnectionState())
                attrList.add(AttributeId.localBridgeState, vpnInfo.getLocalBridge().getConnectionState().toString());
            if (vpnInfo.getLocalBridge().isSetQueueState())
                attrList.add(AttributeId.localBridgeQueueState, vpnInfo.getLocalBridge().getQueueState().toString());
            // The client username and the password-configured value are added as the reply getters
            // return them, without conversion.
            if (vpnInfo.getLocalBridge().isSetClientUsername())
                attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
            if (vpnInfo.getLocalBridge().isSetPasswordConfigured())
                attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
            if (vpnInfo.getLocalBridge().isSetCompressed())
                attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
            if (vpnInfo.getLocalBridge().isSetMessageSpool())
                attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
            if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds())
                attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
        }
        
        // Remote bridge state and name default to NullAttributeValue and are replaced only by
        // elements present in the reply.
        attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);                                        
        if (vpnInfo.isSetRemoteBridge())
        {
            if (vpnInfo.getRemoteBridge().isSetConnectionState())
                attrList.add(AttributeId.remoteBridgeState, vpnInfo.getRemoteBridge().getConnectionState().toString());
            if (vpnInfo.getRemoteBridge().isSetName())
                attrList.add(AttributeId.remoteBridgeName, vpnInfo.getRemoteBridge().getName());
        }
        
        // Queue attributes default to NullAttributeValue in the same way before the reply values
        // are added.
        attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);                                        
        attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);                                        
        if (vpnInfo.isSetQueue())
        {
            if (vpnInfo.getQueue().isSetQuota())
                attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));
            if (vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard())
                attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
            if (vpnInfo.getQueue().isSetBindState())
                attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());
        }
        // The result keeps the request's DN as given, while the summary path derives each DN from
        // the name binding.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));        

    }
    
}
