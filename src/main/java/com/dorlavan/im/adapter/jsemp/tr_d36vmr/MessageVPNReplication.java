/*
 * Translates management requests for one message VPN's replication settings into SEMP RPC
 * documents, and turns the show replies back into attribute lists. Static metadata, built once at
 * class load, lists the attributes and the five action names that performAction recognizes.
 * performAction and performRequest resolve the VPN name by reversing the object's DN through its
 * name binding. They then build a fresh RpcDocument for each command and send it through
 * m_protocolAdapter, one command per request, so a send that throws leaves the commands before it
 * already issued. getObjectSummaries and getObject send show queries and read the returned
 * message-vpn entries into ManagedObjectDetails rows.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.CertificateChainType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Managed-object adapter for per-VPN replication settings. It translates IM get, set and action
 * requests into SEMP RPC documents of this schema, and turns the replies back into attribute
 * lists.
 */
public class MessageVPNReplication extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNReplication {
	/**
	 * The state strings are lowercase, but performRequest compares against them with
	 * equalsIgnoreCase, so callers may send any case. The same two strings are the facet values
	 * offered for configurationState.
	 */
	private static final String STATE_ACTIVE = "active";
	private static final String STATE_STANDBY = "standby";
	
	/**
	 * The scheme strings are matched the same way in performRequest, case-insensitively. Only the
	 * basic string is tested, and every other non-null value falls through to client-certificate.
	 */
	private static final String SCHEME_BASIC = "basic";
	private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";
	
    /**
     * Built once during class initialization. An exception while building the throwaway schema
     * document therefore fails class loading with ExceptionInInitializerError.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Registers the managed-object interface with one name-binding mapping, then adds attribute
     * metadata and finally action metadata. Attributes whose SEMP element has a typed value get
     * that element's SchemaType. The type is read from a single throwaway document that grows one
     * path at a time, and later steps rely on elements added by earlier ones.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Reused for every entry that needs a facet list, a dependency or a schema type attached
        // before it is added to meta.
        AttributeMetadata attrMeta;
        
        // Maps the CurrentData-MessageVPNReplication binding to the CurrentData class through
        // currentDataId.
        Object[][] nbMappings = new Object[][] { { "CurrentData-MessageVPNReplication", com.dorlavan.im.objects.common.CurrentData.class, 
        	AttributeId.currentDataId, null, null } };
        // Ties the router-level MessageVPNReplication interface to the mapping table above.
        meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);

        // msgVpn and msgVpnName are the keys that both get methods fill from the reply, and that
        // performAction and performRequest read back through reverseDN.
        meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

        // performRequest has no branch for administrativeState. It changes only through the
        // shutdown and noShutdown actions.
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));

        // The two state strings are attached as facet metadata. performRequest itself maps any
        // value other than active to standby.
        attrMeta = newAttributeMetadata(AttributeId.configurationState,
        		6, STATE_STANDBY);
        // The allowed strings go into the facet list at position 0.
        attrMeta.getFacetMetadata().add(0,
			new String[] {
				STATE_ACTIVE,
				STATE_STANDBY});
        meta.add(attrMeta);
        
        // This document is never sent. It is built only to reach generated XMLBeans element types,
        // whose SchemaType is stored in the metadata. Each setter writes a throwaway value so that
        // the matching xget call returns an object to read schemaType() from.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
        
        // xgetNumMessages returns the typed XMLBeans value rather than the plain int, which is why
        // setNumMessages had to run first.
        SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
        // The fourth argument carries the element's schema type. The same four-argument form is
        // used for retryDelayInSeconds, username, password, windowSize and endptSpoolQuota.
        attrMeta = newAttributeMetadata(AttributeId.ackPropIntervalInMsgs, 38, new Integer(20), schemaType);
        meta.add(attrMeta);

        // This group and the mate-flow group below are filled only by getObject, from the reply's
        // sync-replication section. performRequest never sends them.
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
        
        // Local bridge state, name and queue state are read only. getObject takes them from the
        // reply's local-bridge section, and the summary query takes only localBridgeState.
        meta.add(newAttributeMetadata(AttributeId.localBridgeState, 2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeName, 2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));
        
        // The bridge element added here is reused by the getBridge() calls below for the username,
        // password and window-size types, so it must be created before them.
        document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0L);
        // Reads the retry-delay type from the bridge that was just created. Because this bridge
        // now exists, the username and password steps below reach it with getBridge instead of
        // adding a new one.
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3L), schemaType);
        meta.add(attrMeta);
     
        // The two scheme strings are attached as facet metadata. performRequest maps any value
        // other than basic to client-certificate.
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 6, SCHEME_BASIC);
        attrMeta.getFacetMetadata().add(0,
            new String[] {
    			    SCHEME_BASIC,
    			    SCHEME_CLIENT_CERTIFICATE });
        meta.add(attrMeta);
        
        // The certificate attributes have no set path here. getObject fills certificateFile and
        // usingServerCertificate from the first reply, and takes configurationTime,
        // certificateContent and chainedCertificates from a second query.
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

        // Get schema type for SEMP 'name'
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
        // The authentication, basic and client-username elements created above stay in the
        // document. The password step relies on them and only walks down to them with getters.
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username,
        	70,
    		NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        // Get schema type for SEMP 'password'
        document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic()
        	.getClientUsername().setPassword("a");
        // setPassword ran on the same client-username element, so xgetPassword now returns a typed
        // value.
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic()
        	.getClientUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password, 
        	68,
    		NullAttributeValue.onlyInstance, schemaType);
        // The password is sent only inside the username request in performRequest, so replacing it
        // alone produces no SEMP command. This dependency ties a password replace to a username
        // replace.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);        

        // Only whether a password is configured is ever read back. The password value itself is
        // never added to a get result.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

        // compressedData and sslData are sent through setCompressedData and setSslData, never
        // inline in performRequest.
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.sslData, 6, Boolean.FALSE);
        meta.add(attrMeta);
        
        // Get schema type for SEMP 'number'
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1L);
        // The message-spool element is added under the bridge created for the retry delay.
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(255L), schemaType);
        meta.add(attrMeta);
        
        // No schema type is attached here. The value is a DistinguishedName of a client profile,
        // which performRequest checks with validateDN and then reduces to the profile's name.
        attrMeta = newAttributeMetadata(AttributeId.profile, 
    		38,
    		NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        
        // The remote bridge is read only. getObject fills both attributes, and summaries fill only
        // remoteBridgeState.
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));

        // Get schema type for SEMP 'size'
        document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
        // The queue element is new and sits beside the bridge under replication. endptSpoolQuota
        // is handled as an Integer everywhere in this class.
        schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota,
    		38,
    		new Integer(800000), schemaType);
        meta.add(attrMeta);
        
        // In SEMP this flag is the queue's reject-msg-to-sender-on-discard element, and in replies
        // only 'yes', in any case, reads as true.
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd,
    		6,
    		new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
        // No third argument is given here, unlike the other boolean settings.
        meta.add(newAttributeMetadata(AttributeId.rejectMsgWhenSyncIneligible, 6));

        // No facets are attached, so any string can reach performRequest, where only its first
        // letter is examined.
        meta.add(newAttributeMetadata(AttributeId.transactionReplicationMode, 38));

        // These action names must match the strings tested in performAction. Any other name throws
        // UnsupportedOperationException there.
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("clearStats"));
        meta.add(new ActionMetadata("activeConfigurationState"));
        meta.add(new ActionMetadata("standbyConfigurationState"));
        // The returned object becomes the shared static Meta.
        return meta;
    }
    
    public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        // A single static metadata object is shared by every instance.
        return Meta;
    }
    
    /**
     * Resolves the VPN name from the DN, builds one document for the named action and sends it
     * with sendAction. Names are compared with equals, so they match only in exact case. An
     * unknown name throws before any document is sent, and every recognized action returns null.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // reverseDN splits the instance DN into its key attributes. The cast on the next line
        // assumes the msgVpn key holds the parent VPN's DistinguishedName.
        AttributeList dnAttrList = nb.reverseDN(dn);        
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        // The RDN value of the VPN DN is the VPN name that every command is addressed to.
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = null;
        
        if (action.getName().equals("shutdown")) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The shutdown element sits under replication, so it applies to this VPN's replication
            // only.
            document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
        } else if (action.getName().equals("noShutdown")) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // noShutdown is the same path with a 'no' element between replication and shutdown.
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
        } else if (action.getName().equals("clearStats")) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // clearStats is the only action built under a clear element at the rpc level rather
            // than under message-vpn configuration. It targets replication-stats.
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
		} else if (action.getName().equals("standbyConfigurationState")) {
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		    // These two actions send the same state elements that performRequest sends for a
		    // configurationState replacement.
		    document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
		} else if (action.getName().equals("activeConfigurationState")) {
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		    document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
		} else {
        	throw new UnsupportedOperationException(action.getName());
        }
        // Every recognized action reaches this send, labelled with its own name.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        return null;
    }     
    
    /**
     * Handles only the replace list and the set-to-default list of the modification. Present
     * replacements are sent one request each, in this order: configurationState,
     * ackPropIntervalInMsgs, transactionReplicationMode, rejectMsgWhenSyncIneligible, authScheme,
     * username with password, compressedData and sslData, windowSize, retryDelayInSeconds,
     * profile, endptSpoolQuota, notifySenderOnDscrd. Replacements of any other attribute are
     * ignored here, and the resets follow last.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);        
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Each branch assigns a new document before building, so nothing from one command carries
        // into the next.
        RpcDocument document = null;
        
		// Only the attribute's presence is tested here. authScheme, username, windowSize and the
		// two bridge flags also require a non-null value.
		Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
		if (configStateAttr != null) {
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        String configState = (String)configStateAttr.getAttrValue();
	        // Only 'active', in any case, selects active. Every other string selects standby.
	        if (configState.equalsIgnoreCase(STATE_ACTIVE)) {
	            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
	        } else {
	            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
	        }
	        // The caller's original string is reported, not the normalized one. For example
	        // 'ACTIVE' sends the active element and is reported as 'ACTIVE'.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
        }
        
        Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
        if (ackPropIntevalAttr != null) {
	    	// The value must be an Integer, matching the metadata's Integer and the int that
	    	// getObject reads back.
	    	Integer ackPropInterval = (Integer)ackPropIntevalAttr.getAttrValue();
	    	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
        }
        
        Attribute transReplMode = replaceAttrs.get(AttributeId.transactionReplicationMode);
        if (transReplMode != null) {
	    	// The value is lowercased, then only its first letter decides. 'Async' or 'a' selects
	    	// async, and every other value, including 'sync', selects sync. The lowercased text is
	    	// what gets reported with the set.
	    	String mode = ((String)transReplMode.getAttrValue()).toLowerCase();
	    	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Worked cases: 'Async' becomes 'async' and selects async. 'sync' selects sync, and an
            // empty string also selects sync because it does not start with 'a'.
            if (mode.startsWith("a")) {
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewAsync();
            } else {
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewSync();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, mode);
        }
        
        Attribute rejectMsgWhenSyncIneligibleAttr = replaceAttrs.get(AttributeId.rejectMsgWhenSyncIneligible);
        if (rejectMsgWhenSyncIneligibleAttr != null) {
        	// The Boolean is unboxed to a primitive here, so the value must be a Boolean.
        	boolean rejectMsgWhenSyncIneligible = (Boolean) rejectMsgWhenSyncIneligibleAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        if (rejectMsgWhenSyncIneligible) {
	            document.getRpc().getMessageVpn().addNewReplication().addNewRejectMsgWhenSyncIneligible();
	        } else {
	            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewRejectMsgWhenSyncIneligible();
	        }
	        // The flag is reported as the string 'true' or 'false'.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectMsgWhenSyncIneligible, rejectMsgWhenSyncIneligible+"");
        }
        
        Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
        // A null value skips the scheme entirely, so no command is built.
        if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
	    	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        String authScheme = (String)authSchemeAttr.getAttrValue();
	        // Only 'basic', in any case, selects basic. Any other non-null string selects
	        // client-certificate.
	        if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
	            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewBasic();
	        } else {
	            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
	        }
	    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
        }
        
        // The password is read here but used only inside the username branch below.
        Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
        Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
        
        // Example: username 'u' with password 'p' sends one request that holds both. A username of
        // NullAttributeValue sends only the 'no client-username' form, whatever the password is.
        if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	        // NullAttributeValue clears the username with the 'no client-username' form. Any other
	        // value must be a String.
	        if (usernameAttr.getAttrValue() instanceof NullAttributeValue) {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
	        } else {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
	            // A password is attached only to a non-null username. A NullAttributeValue
	            // password leaves the password element out of the request entirely.
	            if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
		            document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
	            }
	        }
	        // The username value is reported as given, which is the NullAttributeValue instance
	        // when clearing. The password is never passed to sendSet.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
        }
        
        // Both flags are read before anything is sent, so the ordering below can see them
        // together.
        Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
        // A missing attribute or a null value leaves the corresponding flag unchanged.
        Boolean compressedData = null;
        if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) {
        	compressedData = (Boolean) compressedDataAttr.getAttrValue();
        }
        Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
        Boolean sslData = null;
        if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
            sslData = (Boolean)sslDataAttr.getAttrValue();
        }
        
        // When both flags arrive together, every disable is sent before any enable. For example
        // compressedData=true with sslData=false sends no-ssl first and then compressed-data,
        // while both true or both false send compressed data first. Each change is its own
        // request, so reordering these calls changes which intermediate state the bridge passes
        // through.
        if (compressedData != null && sslData != null) {
	        if (!compressedData) {
	       		setCompressedData(compressedData,vpnName);
	       	}
	        if (!sslData) {
	        	setSslData(sslData,vpnName);
	        }
	        if (compressedData) {
	       		setCompressedData(compressedData,vpnName);
	       	}
	        if (sslData) {
	        	setSslData(sslData,vpnName);
	        }
        } else {
        	// With only one flag present, it is sent as given and no ordering applies.
        	if (compressedData != null) {
        		setCompressedData(compressedData,vpnName);
        	}
        	if (sslData != null) {
        		setSslData(sslData,vpnName);
        	}
        }
        
        Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
        // A null value leaves the window size untouched. To reset it, use set-to-default, which
        // sends the 'no window-size' form.
        if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null) {
	        Long windowSize = (Long)windowSizeAttr.getAttrValue();
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        	// The Long is unboxed into setNumber, under a new bridge and message-spool
	        	// element.
	        	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	        	document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
        }
        
        Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
        // Only presence is tested, so the value must be a Long.
        if (retryDelayAttr != null) {
	        Long retryDelay = (Long)retryDelayAttr.getAttrValue();
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	        	document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
        }
        
        Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
        if (profileAttr != null) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	        // NullAttributeValue removes the client profile and is reported as an empty string.
	        // Any other value must be a DistinguishedName.
	        if (profileAttr.getAttrValue() instanceof NullAttributeValue) {
		        document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
		        // The empty string is reported for the removal rather than the NullAttributeValue
		        // itself.
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
	        } else {
	            DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
	        	// The DN is checked against the Router and ClientProfile classes before its name
	        	// is used. A rejected DN stops the request here, after earlier attributes have
	        	// already been sent.
	        	validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class,
	        		com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
	        	// IMManager.onlyInstance finds the binding that owns the profile DN, which can
	        	// differ from this object's binding nb.
	        	NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
	        	// The SEMP command takes only the profile's name, read back out of its DN through
	        	// the profile's own name binding.
	        	String profileName = (String) profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
		        document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewClientProfile().setName(profileName);
		        // The full DN is reported, while only the name goes into the SEMP request.
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
            }
        }
        
        Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
        if (endptSpoolQuotaAttr != null) {
	        // The Integer is unboxed to int before being written to max-spool-usage size.
	        int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	        document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
        }

        Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
        if (notifyOnDscrdAttr != null) {
        	Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		        document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	        // true adds reject-msg-to-sender-on-discard under the queue, and false wraps the same
	        // element in 'no'.
	        if (notifyOnDscrd) {
		        document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
		        } else {
		        document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
	        }
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
        }
        
        // Resets run after all replacements. An attribute that is both replaced and reset in one
        // request therefore ends at its reset state.
        setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
    }
    
    /**
     * Sends one bridge compressed-data command, using the 'no' form for false. The value is
     * reported as 'true' or 'false'.
     */
    protected void setCompressedData(Boolean compressedData, String vpnName) throws IMException {
    	// A private document and its own sendSet call, so the ordering in performRequest controls
    	// exactly when each change is issued.
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            if (compressedData) {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
            } else {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();
            }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");
    }
    
    /**
     * Sends one bridge ssl command, using the 'no' form for false. The value is reported as 'true'
     * or 'false'.
     */
    protected void setSslData(Boolean sslData, String vpnName) throws IMException {
    	// Same structure as setCompressedData, using the bridge's ssl element.
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            if (sslData) {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewSsl();
            } else {
	            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewSsl();
            }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData+"");
    }

    /**
     * Only six attributes can be reset here, and any other ID in attrIds is ignored. Each reset is
     * a separate 'no' command, reported with an empty string as its value.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
        // Checks each supported ID with contains, in a fixed order: ackPropIntervalInMsgs,
        // windowSize, retryDelayInSeconds, endptSpoolQuota, profile, transactionReplicationMode.
        // An empty set sends nothing. For example {profile, windowSize} sends the window-size
        // reset first and then the profile reset. The dn parameter is not read here.
        RpcDocument document = null;
        if (attrIds.contains(AttributeId.ackPropIntervalInMsgs)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The 'no' element sits between interval and messages, clearing the message-count
            // interval.
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
        }
        if (attrIds.contains(AttributeId.windowSize)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The 'no' goes under message-spool, so only the window size is reset.
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
        }
        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }
        if (attrIds.contains(AttributeId.endptSpoolQuota)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The 'no' goes under the queue element and clears max-spool-usage.
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
        }
        if (attrIds.contains(AttributeId.profile)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Same command that performRequest sends for a NullAttributeValue profile.
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }
        if (attrIds.contains(AttributeId.transactionReplicationMode)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The 'no' sits directly under replication and resets the whole mode element.
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewTransactionReplicationMode();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, "");
        }
	}

    /**
     * Sends one show query without the detail element and builds one row per message-vpn entry in
     * the reply. Each row carries the VPN keys, both states, and four optional values that become
     * NullAttributeValue when their section is absent.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		// No detail element is added, unlike getObject, so the reply is expected to hold only
    		// the summary fields read below.
    		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
	    // Filter values decide which VPN name the query asks for.
	    ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
	    String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
	    // Exactly one VPN DN in the filter selects that VPN. Otherwise a non-empty msgVpnName
	    // filter is used. With neither, or with several DNs, '*' asks for all VPNs.
	    if (msgVpnDns != null && msgVpnDns.size() == 1) {
	    	String vpnName = (String)msgVpnDns.get(0).getRDNValue();
	        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        // The response document is cast to RpcReplyDocument. The path on the next line then walks
        // straight to the message-vpns list.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        // An empty reply yields no rows, not an error.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
            	RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = 
            		replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);
                AttributeList attrList = new AttributeList();
                String vpnName = summaryInfo.getVpnName();
                // Each row's VPN DN is rebuilt from the returned name with the request's
                // managed-object instance as the base.
                DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), 
                	com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);
                attrList.add(AttributeId.msgVpnName, vpnName);
                // toString turns the reply's typed state values into the strings stored for the
                // row.
                attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
                attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());
                // Summary rows carry only the states and the reject flag. Each reply section that
                // is missing becomes NullAttributeValue, so every row has the same attributes.
                if (summaryInfo.isSetSyncReplication()) {
                	if (summaryInfo.getSyncReplication().isSetIsEligible()) {
                		attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
                	} else {                        
                        attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
                    }
                } else {
                	attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
                }
                if (summaryInfo.isSetLocalBridge()) {
                	if (summaryInfo.getLocalBridge().isSetBridgeState()) {
                		attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
                	} else {                        
                        attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
                    }
                } else {
                	attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
                }
                if (summaryInfo.isSetRemoteBridge()) {
                	if (summaryInfo.getRemoteBridge().isSetConnectionState()) {
                		attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
                	} else {                        
                        attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
                    }
                } else {
                	attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
                }
                if (summaryInfo.isSetQueue()) {
                	if (summaryInfo.getQueue().isSetBindState()) {
                		attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
                	} else {                        
                        attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
                    }
                } else {
                	attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
                }
                // The sync-replication section is tested a second time for the reject flag,
                // independently of the eligibility check above.
                if (summaryInfo.isSetSyncReplication()) {
                	if (summaryInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible()) {
                		// Only 'yes', in any case, maps to true. Any other text maps to false.
                		attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(summaryInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
                	} else {                        
                        attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);
                    }
                } else {
                	attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);
                }                
                // The DN is derived from the collected attributes through the metadata. The naming
                // value from its RDN is then added, so the row carries its own key.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                // One row per reply entry, keyed by the DN derived above.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }
    
	/**
	 * Fetches one VPN's replication details with a detail query. It throws
	 * NoSuchObjectInstanceException when the reply is empty or names a different VPN. Each
	 * attribute is first added as NullAttributeValue and then added again with the reply's value
	 * when its section is present. When a certificate file is configured and not excluded by the
	 * filter, a second query fetches the certificate.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
        // getDNAttribute resolves the parent VPN's DN, whose RDN value names the VPN to query.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();        
	        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
	        // The detail element asks for the full per-VPN data that the sections below read.
	        document.getRpc().getShow().getMessageVpn().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        // An empty list means the named VPN was not found.
        if (len == 0) {
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
            	com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
        } else {
        	// Only the first entry is read. Any further entries are ignored, after the name check
        	// below.
        	RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo = 
        		replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
            AttributeList attrList = new AttributeList();
            String retVpnName = vpnInfo.getVpnName();
            // The name must match exactly, case included.
            if (!retVpnName.equals(vpnName)) {
            	throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
            		com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
            }
            
            // This DN is built under the parent of the requested DN, and the profile DN below
            // reuses it.
            DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
            attrList.add(AttributeId.msgVpn, vpnDN);
            attrList.add(AttributeId.msgVpnName, retVpnName);
            attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString());
            attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString());
            
            if (vpnInfo.isSetAckPropagation()) {
                // The interval is narrowed to int because performRequest and the metadata treat
                // this attribute as an Integer.
                attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));
            } else {
                attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);
            }
            
            // Sync replication & Reject message when sync ineligible initialize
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

            attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);

            // Every value below is added only when its own section or field is present, so absent
            // parts keep the NullAttributeValue set above.
            if (vpnInfo.isSetSyncReplication()) {
            	if (vpnInfo.getSyncReplication().isSetIsEligible()) {
            		attrList.add(AttributeId.syncReplicatnEligible, vpnInfo.getSyncReplication().getIsEligible().toString());
            	}
            	
                // Days, hours, minutes and seconds are stored as four separate Integer attributes
                // rather than one duration.
                if (vpnInfo.getSyncReplication().isSetDuration()) {
                	attrList.add(AttributeId.syncReplicatnEligibleDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
                	attrList.add(AttributeId.syncReplicatnEligibleDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
                	attrList.add(AttributeId.syncReplicatnEligibleDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
                	attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
                }

            	// Once mate-flow is present, its congestion flag and duration are read together,
            	// without separate presence checks.
            	if (vpnInfo.getSyncReplication().isSetMateFlow()) {
            		attrList.add(AttributeId.syncReplicatnMateFlowCongested, vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
                	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
                	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
                	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
                	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
                }
                
                if (vpnInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible()) {
                	attrList.add(AttributeId.rejectMsgWhenSyncIneligible,
                        Boolean.valueOf("yes".equalsIgnoreCase(vpnInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
                }
            }

            // Bridge initialize
            attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.localBridgeName, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.localBridgeQueueState, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.authScheme, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.passwordConfigured, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.usingServerCertificate, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.sslData, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
            
            // Without a local-bridge section, every bridge attribute above stays
            // NullAttributeValue.
            if (vpnInfo.isSetLocalBridge()) {
                if (vpnInfo.getLocalBridge().isSetConnectionState()) {
            		attrList.add(AttributeId.localBridgeState, vpnInfo.getLocalBridge().getConnectionState().toString());
                }
                if (vpnInfo.getLocalBridge().isSetName()) {
                	attrList.add(AttributeId.localBridgeName, vpnInfo.getLocalBridge().getName());
                }
                if (vpnInfo.getLocalBridge().isSetQueueState()) {
                	attrList.add(AttributeId.localBridgeQueueState, vpnInfo.getLocalBridge().getQueueState().toString());
                }
                // Whenever a local bridge is reported, its authentication section is read
                // unconditionally, for both the scheme and the certificate file.
                attrList.add(AttributeId.authScheme, vpnInfo.getLocalBridge().getAuthentication().getAuthScheme());
                if (vpnInfo.getLocalBridge().isSetClientUsername()) {
                	attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
                }
                if (vpnInfo.getLocalBridge().isSetPasswordConfigured()) {
                	attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
                }
                // The certificate file is read on the same unconditional authentication path as
                // the scheme, and tested for emptiness next.
                String certFile = vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getCertificateFile();
                // An empty certificate file name means none is configured, and certificateFile
                // then stays NullAttributeValue.
                if (certFile.length() != 0) {
                	attrList.add(AttributeId.certificateFile, certFile);
                }
                attrList.add(AttributeId.usingServerCertificate,
                		Boolean.valueOf(vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getUsingServerCertificate()));
                // The certificate itself needs a second query. It is made only when a file is
                // configured and the filter does not exclude certificateContent. When it is
                // skipped, configurationTime, certificateContent and chainedCertificates stay
                // NullAttributeValue.
                if (certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
	                // Reusing document, response and replyDocument does not affect vpnInfo, which
	                // still refers to the first reply's entry.
	                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	                document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
			        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
			        document.getRpc().getShow().getMessageVpn().addNewClientCertificate();
			        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			        replyDocument = (RpcReplyDocument) response.getDocument();
			        // Reads entry 0 of the second reply, which queried only this VPN.
			        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpn = 
			            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
			        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2.ClientCertificate clientCertificate =
			            vpn.getClientCertificate();
		        
			        // The configuration time is stored as the value that getTime returns on the
			        // reply's time field.
			        attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
			        attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
			        attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
			        
			        // With a chain section present, chainedCertificates is an empty set rather
			        // than NullAttributeValue, even when no chained entries are listed.
			        // LinkedHashSet keeps the reply's order.
			        if (clientCertificate.isSetCertificateChain()) {
			        	if (clientCertificate.getCertificateChain().isSetCertificateContent()) {
			        		attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
			            }
			            // The set is created and added before the loop fills it.
			            LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
			            attrList.add(AttributeId.chainedCertificates, certificates);
			            int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
			            if (num > 0) {
				            for (int i = 0; i < num; i++) {
				            	CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
				                // Chain depth is narrowed to int for ChainedCertificate.
				                certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
				            }
				        }
			        }
                }
                // For compressed, ssl and the queue's reject flag, only 'yes', in any case, maps
                // to true.
                if (vpnInfo.getLocalBridge().isSetCompressed()) {
                	attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
                }
                if (vpnInfo.getLocalBridge().isSetSsl()) {
                	attrList.add(AttributeId.sslData, Boolean.valueOf(vpnInfo.getLocalBridge().getSsl().equalsIgnoreCase("yes")));
                }
                if (vpnInfo.getLocalBridge().isSetMessageSpool()) {
                	// The window size is widened to Long to match the Long that performRequest
                	// expects.
                	attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
                }
                if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds()) {
                	// Stored as a Long, the type that performRequest casts retryDelayInSeconds to.
                	attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
                }
                // The profile DN is rebuilt from the profile name and the VPN DN, under the same
                // parent as this object.
                if (vpnInfo.getLocalBridge().isSetUnidirectional()) {
                    // The profile name comes straight from the unidirectional section. Its DN is
                    // keyed by both name and msgVpn.
                    String profile = vpnInfo.getLocalBridge().getUnidirectional().getClientProfile();
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name,profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
        	        DistinguishedName profileDN = createDN(dn.getParent(),
        	        	com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
        	        attrList.add(AttributeId.profile, profileDN);
                }
            }
            
        	// The remote bridge attributes start as NullAttributeValue and are overwritten only
        	// when the reply has those fields.
        	attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);
        	if (vpnInfo.isSetRemoteBridge()) {
        		if (vpnInfo.getRemoteBridge().isSetConnectionState()) {
        			attrList.add(AttributeId.remoteBridgeState, vpnInfo.getRemoteBridge().getConnectionState().toString());
        	    }
        	    if (vpnInfo.getRemoteBridge().isSetName()) {
        	    	attrList.add(AttributeId.remoteBridgeName, vpnInfo.getRemoteBridge().getName());
        	    }
			}
        	
            // Queue initialize
            
        	attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
        	
        	if (vpnInfo.isSetQueue()) {
        		if (vpnInfo.getQueue().isSetQuota()) {
        			// The quota is narrowed to int so the stored value is an Integer, the type
        			// that performRequest casts endptSpoolQuota to.
        			attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));
        	    }
        	    if (vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard()) {
        	    	attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
        	    }
        	    if (vpnInfo.getQueue().isSetBindState()) {
        	    	attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());
        	    }
			}

            // Without the mode element in the reply, the attribute stays NullAttributeValue.
            attrList.add(AttributeId.transactionReplicationMode, NullAttributeValue.onlyInstance);
            if (vpnInfo.isSetTransactionReplicationMode()) {
            	// The mode is reported as the raw reply text. performRequest accepts any string
            	// and keys on its first letter.
            	attrList.add(AttributeId.transactionReplicationMode, vpnInfo.getTransactionReplicationMode());
        	}

        	// Exactly one row is returned, under the requested DN rather than a DN derived from
        	// the reply.
        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
}
