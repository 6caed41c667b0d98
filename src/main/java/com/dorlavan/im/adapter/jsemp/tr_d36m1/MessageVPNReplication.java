/*
 * Translates a per-VPN replication managed object to and from SEMP RPC XML documents.
 * performAction and performRequest read the parent VPN name from the instance DN through the name
 * binding. They then build one RpcDocument per change and send each one through the inherited
 * protocol adapter. getObjectSummaries and getObject build show requests and turn the message-vpn
 * entries of the reply into attribute lists, which they append to the caller's list as
 * ManagedObjectDetails. A static initializer fills the shared Meta field once through
 * InitializeMeta, and getMetadata returns that field.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.CertificateChainType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Holds no state of its own beyond the adapter passed to its constructor, so any instance can
 * serve any VPN; the VPN is always taken from the request or from the action's DN.
 */
public class MessageVPNReplication extends JSEMPObject implements
	com.dorlavan.im.objects.router.MessageVPNReplication {
    
    /**
     * Used both to pick the state element in performRequest, where the match ignores case, and as
     * the allowed values of configurationState in InitializeMeta.
     */
    private final static String STATE_ACTIVE = "active";
    private final static String STATE_STANDBY = "standby";
    
    /**
     * Only SCHEME_BASIC is compared in performRequest; any other non-null scheme string, not just
     * SCHEME_CLIENT_CERTIFICATE, selects the client-certificate element.
     */
    private final static String SCHEME_BASIC = "basic";
    private final static String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

    /**
     * Shared by every instance and assigned once by the static initializer at the end of the
     * class; getMetadata and the name-binding DN lookup in getObjectSummaries both read it.
     */
    public static ManagedObjectMetadata Meta;

    /**
     * The m_protocolAdapter used for every send and get in this class is not declared here, so it
     * comes from the superclass that receives this adapter.
     */
    public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter) {
	super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
	return Meta;
    }

    /**
     * Resolves the VPN name from the instance DN, builds one document for the named action and
     * sends it; every supported action returns null, and an unsupported name throws before
     * anything is sent.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
	    throws IMException {
	DistinguishedName dn = action.getManagedObjectInstance();
	    
	//Get the parent
	AttributeList dnAttrList = nb.reverseDN(dn);
	// The msgVpn attribute of the reversed DN is itself a DN; its RDN value is the plain VPN name
	// that is written into every document below.
	DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	String vpnName = (String)vpnDn.getRDNValue();
	RpcDocument document = null; 
	
	// Action names are matched with equals, so the match is case-sensitive: "Shutdown" would fall
	// through to the UnsupportedOperationException branch.
	if (action.getName().equals("shutdown")){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();		
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    // Produces rpc/message-vpn(vpnName)/replication/shutdown; the noShutdown branch below
	    // differs only by a "no" element wrapped around shutdown.
	    document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
	} else if (action.getName().equals("noShutdown")){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();	
	} else if (action.getName().equals("clearStats")){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();		
	    document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);	    
	    document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
	} else if (action.getName().equals("standbyConfigurationState")){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);	    
	    document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();	
	} else if (action.getName().equals("activeConfigurationState")){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);	    
	    document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();	
	} else {
	    throw new UnsupportedOperationException(action.getName());
	} 
	
	// The action name travels with the request; the return value of sendAction is not read.
	m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),action.getName());

	return null;
    }


    /**
     * Handles each replace attribute independently, each with its own fresh document and sendSet
     * call, in the fixed order of the blocks below, and then applies set-to-default attributes. If
     * a send throws, the exception leaves the method and the attributes after it are not sent.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
	    throws IMException {

	DistinguishedName dn = request.getManagedObjectInstance();
	    
	//Get the parent
	AttributeList dnAttrList = nb.reverseDN(dn);
	DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	String vpnName = (String)vpnDn.getRDNValue();
	
	//Process replacement attributes
	AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
	RpcDocument document = null;
	// The value is cast to String without a null check of its own; a match on "active" that
	// ignores case selects active, and any other string selects standby. For example, "ACTIVE"
	// gives active, while "Standby" or "foo" gives standby.
	Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);

	if (configStateAttr != null){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    String configState = (String)configStateAttr.getAttrValue();
	    if (configState.equalsIgnoreCase(STATE_ACTIVE)){
		document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
	    } else {
		document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
	    }
	    // The caller's string is passed as given, not normalized, so "ACTIVE" is reported rather
	    // than "active".
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.configurationState,configState);
	}
	
	Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
	
	if (ackPropIntevalAttr != null){
	    // The Integer is unboxed when passed to setNumMessages under
	    // ack-propagation/interval/messages.
	    Integer ackPropInterval = (Integer)ackPropIntevalAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

	    document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.ackPropIntervalInMsgs,ackPropInterval);
	}

	Attribute transReplMode = replaceAttrs.get(AttributeId.transactionReplicationMode);
	if (transReplMode != null){
	    // Lower-cased once, both for the test and for the value passed to sendSet.
	    String mode = ((String)transReplMode.getAttrValue()).toLowerCase(); 
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    
	    // Only the first letter decides the mode: "Async" becomes "async" and selects async, while
	    // "sync", or any other value not starting with "a", selects sync.
	    if (mode.startsWith("a")){
		document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewAsync();
	    } else {
		document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewSync();
	    }
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.transactionReplicationMode,mode);
	}

	Attribute rejectMsgWhenSyncIneligibleAttr = replaceAttrs.get(AttributeId.rejectMsgWhenSyncIneligible);
	
	if (rejectMsgWhenSyncIneligibleAttr != null){
	    // Unboxed to a primitive; true adds the element directly and false wraps it in "no". The
	    // value goes to sendSet as the string "true" or "false".
	    boolean rejectMsgWhenSyncIneligible = (Boolean)rejectMsgWhenSyncIneligibleAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			
	    if (rejectMsgWhenSyncIneligible){
		document.getRpc().getMessageVpn().addNewReplication().addNewRejectMsgWhenSyncIneligible();	
	    } else {
		document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewRejectMsgWhenSyncIneligible();	
	    }
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.rejectMsgWhenSyncIneligible,rejectMsgWhenSyncIneligible+"");
	}
	
	Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
	
	// Unlike the earlier blocks, this one also skips an attribute whose value is null. "basic" is
	// matched ignoring case, and anything else becomes client-certificate.
	if ((authSchemeAttr != null) && (authSchemeAttr.getAttrValue() != null)){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);	    
	    
	    String authScheme = (String)authSchemeAttr.getAttrValue();
	    if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
		document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewBasic();
	    } else {
		document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
	    }
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.authScheme,authScheme);
	}

	Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
	// The password is read here but only takes effect inside the username block. A request that
	// replaces only the password sends nothing for it, which matches the password's dependency on
	// a username replace declared in InitializeMeta.
	Attribute passwordAttr = replaceAttrs.get(AttributeId.password);

	if ((usernameAttr != null) && (usernameAttr.getAttrValue() != null)){
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);	    

	    document.getRpc().getMessageVpn().addNewReplication().addNewBridge();

	    // A NullAttributeValue username sends "no client-username" under
	    // bridge/authentication/basic, and any password in the request is then ignored.
	    if (usernameAttr.getAttrValue() instanceof NullAttributeValue){
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
	    } else {
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String)usernameAttr.getAttrValue());

		// The password is set on the same client-username element as the name, so both go in one
		// document; an absent or NullAttributeValue password leaves only the name.
		if (passwordAttr != null) { 
		    if (!(passwordAttr.getAttrValue() instanceof NullAttributeValue)){
			document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
		    }
		}
	    }
	    // Only the username value is passed to sendSet, which may be the NullAttributeValue
	    // instance; the password value is never passed there.
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.username,usernameAttr.getAttrValue());
	} 
	
	Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
	Boolean compressedData = null;
	// Both flags are collected before anything is sent so that the order below can depend on the
	// two values together.
	if ((compressedDataAttr != null) && (compressedDataAttr.getAttrValue() != null)){
	    compressedData = (Boolean)compressedDataAttr.getAttrValue();
	} 
	Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
	Boolean sslData = null;
	if ((sslDataAttr != null) && (sslDataAttr.getAttrValue() != null)) {
	    sslData = (Boolean)sslDataAttr.getAttrValue();

	}

	// Worked example: with compressedData true and sslData false, the second test sends ssl=false
	// first, and the third test then sends compressed=true. With both false, compression goes
	// first and then SSL, and with both true the same order holds.
	if ((compressedData != null) && (sslData != null)) {
	    // Send default value to compression and/or SSL to avoid a potential
	    // conflict between the two settings. If one setting is true and the
	    // other is false send the false one before changing the true one.
	    if (compressedData == false) {
		setCompressedData(compressedData, vpnName);
	    }
	    if (sslData == false) {
		setSslData(sslData, vpnName);
	    }
	    if (compressedData == true) {
		setCompressedData(compressedData, vpnName);
	    }
	    if (sslData == true) {
		setSslData(sslData, vpnName);
	    }
	}
	else if (compressedData != null) {
	    setCompressedData(compressedData, vpnName);
	}
	// must be (sslData!=null)
	else if (sslData != null) {
	    setSslData(sslData, vpnName);
	}
	
	Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
	// Skipped when the value is null; otherwise the value is cast to Long and written to
	// bridge/message-spool/window-size.
	if ((windowSizeAttr != null) && (windowSizeAttr.getAttrValue() != null)){
	    Long windowSize = (Long)windowSizeAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			    
	    document.getRpc().getMessageVpn().addNewReplication().addNewBridge();	    
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.windowSize,windowSize);
	} 

	Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
	// Unlike windowSize, this block has no separate check for a null value; it writes the Long to
	// bridge/retry-delay seconds.
	if (retryDelayAttr != null) {
	    Long retryDelay = (Long)retryDelayAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			    
	    document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.retryDelayInSeconds,retryDelay);
	}

	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
	// A profile is either removed, when the value is NullAttributeValue, by sending "no
	// client-profile" under bridge/unidirectional with an empty string passed to sendSet, or set
	// by name from a client-profile DN.
	if (profileAttr != null) {
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);	    

	    document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	    if (profileAttr.getAttrValue() instanceof NullAttributeValue){
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.profile,"");
	    } else {
		DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
		// validateDN is checked against the Router and ClientProfile classes before the profile's
		// name is looked up, so it runs before this document can be sent.
		validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile  );
		// The profile DN has its own name binding, taken from IMManager.onlyInstance, and
		// reversing the DN through it gives the name attribute that the router command uses.
		NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
		String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewClientProfile().setName(profileName);
		// The router document carries the profile's name, but sendSet is given the full DN.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.profile,profileDN);
	    }
	}

	Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
	if (endptSpoolQuotaAttr != null){
	    // The Integer is unboxed into an int and written to queue/max-spool-usage size.
	    int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			    
	    document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	    document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.endptSpoolQuota,quota);
	}

	Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
	if (notifyOnDscrdAttr != null){
	    // True adds reject-msg-to-sender-on-discard under queue, and false wraps it in "no"; the
	    // Boolean object itself is passed to sendSet.
	    Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
	    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			    
	    document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
	    if (notifyOnDscrd) {
		document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
	    } else {
		document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
	    }
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.notifySenderOnDscrd,notifyOnDscrd);
	}

	// Defaults are applied only after every replace has been sent, so if an attribute appears in
	// both lists, its reset to default is the last command sent for it.
	setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
    } // end performRequest

    /**
     * Send the set command for configuring the compressedData attribute
     * 
     * @param compressedData
     * @param vpnName
     * @throws IMException
     */
    protected void setCompressedData(Boolean compressedData,
	    String vpnName) throws IMException {
	// Only called from performRequest with a non-null value, which booleanValue below relies on.
	RpcDocument document;
	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	// True adds compressed-data under bridge, false wraps it in "no"; sendSet gets "true" or
	// "false" as a string.
	if (compressedData.booleanValue() == true) {
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
	} else {
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();
	}
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData + "");
    }

    /**
     * Send the set command for configuring the sslData attribute
     * 
     * @param sslData
     * @param vpnName
     * @throws IMException
     */
    protected void setSslData(Boolean sslData, String vpnName)
	    throws IMException {
	RpcDocument document;
	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
	// Same shape as setCompressedData, for the ssl element under bridge.
	if (sslData.booleanValue() == true) {
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewSsl();
	} else {
	    document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewSsl();
	}
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData + "");
    }

	/**
	 * Sends a "no" form for each of six attribute ids found in the set, each in its own document
	 * with an empty string passed to sendSet, in a fixed order: ack interval, window size, retry
	 * delay, endpoint quota, profile, transaction mode. Any other id in the set, for example
	 * compressedData or username, produces no command here.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
		RpcDocument document = null;
		if (attrIds.contains(AttributeId.ackPropIntervalInMsgs)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// Resetting the ack interval puts "no" between interval and messages, whereas the
			// window-size and retry-delay resets below put it higher up, directly under
			// message-spool or bridge.
			document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
		}
		if (attrIds.contains(AttributeId.windowSize)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
		}
		if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
		}
		if (attrIds.contains(AttributeId.endptSpoolQuota)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
		}
		if (attrIds.contains(AttributeId.profile)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
		}
		if (attrIds.contains(AttributeId.transactionReplicationMode)) {
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewTransactionReplicationMode();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, "");
		}
	}
    
    /**
     * Lists one summary per replicated VPN in the reply. The VPN name sent is, in order of
     * precedence: the RDN value when the filter holds exactly one msgVpn DN, then a non-empty
     * msgVpnName from the filter, then "*" for all VPNs. For example, a filter with two VPN DNs
     * and no name asks for "*".
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
	    List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();

	//Parent objectId can be set by the object server if there is only one parent.
	ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
	String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
	if ((msgVpnDns != null) && (msgVpnDns.size() == 1))
	{
	    String vpnName = (String)msgVpnDns.get(0).getRDNValue();
	    document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
	}
	else if ((msgVpnName != null) && (msgVpnName.length() > 0))
	{
	    document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
	}
	else 
	{
	    document.getRpc().getShow().getMessageVpn().setVpnName("*");
	}
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	// With zero entries the loop is skipped and retList is left unchanged.
	int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
	if (len > 0)
	{
	    for (int i = 0; i< len ; i++)
	    {
		AttributeList attrList = null;
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);

		attrList = new AttributeList();
		String vpnName = summaryInfo.getVpnName();

		// The VPN DN is built under the request's own instance DN, while getObject builds it under
		// the parent of the instance DN.
		DistinguishedName vpnDN = createDN(
		    request.getManagedObjectInstance(),
		    com.dorlavan.im.objects.router.MessageVPN.class, 
		    AttributeId.name,
		    vpnName); 

		attrList.add(AttributeId.msgVpn, vpnDN);
		attrList.add(AttributeId.msgVpnName,vpnName);
		attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
		attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());

		// Each optional field gets NullAttributeValue when the reply lacks it, so every summary
		// carries the same set of attribute ids.
		if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetIsEligible())
		{
		    attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
		} else { attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance); }

		if (summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState())
		{
		    attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
		} else { attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance); }

		if (summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState())
		{
		    attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
		} else { attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance); }

		if (summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState())
		{
		    attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
		} else { attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance); }

		if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible())
		{
		    // Only "yes", ignoring case, maps to true; any other string becomes false.
		    attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(summaryInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
		} else { attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance); }

		// The object's DN comes from the name binding applied to the attributes gathered so far
		// and to Meta, so the msgVpn entries must already be in attrList at this point.
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

		/* Add the singleton DN Attribute to the returned Attr list */
		attrList.add(dn.getRDN().getAVA(0));

		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	    }
	}
    }

    /**
     * Reads the detail view for one VPN and adds exactly one ManagedObjectDetails. It throws
     * NoSuchObjectInstanceException when the reply has no entries or when the first entry's name
     * differs from the requested name, compared case-sensitively. A second show request is made
     * only for certificate details.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
	    List<ManagedObjectDetails> retList) throws IMException {

	DistinguishedName dn = request.getManagedObjectInstance();
	DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb,
		AttributeId.msgVpn);
	String vpnName = (String) vpnDn.getRDNValue();

	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
	document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
	// The detail element asks for the extra fields read below, such as durations, bridge settings
	// and queue settings, which the summary request does not include.
	document.getRpc().getShow().getMessageVpn().addNewDetail();
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
										      document));
	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
	// Only entry 0 is read below, so an empty array has to be rejected before it is indexed.
	if (len == 0) throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist",
							      com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
	AttributeList attrList = null;
	RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);

	attrList = new AttributeList();
	String retVpnName = vpnInfo.getVpnName();
	if (!retVpnName.equals(vpnName)) throw new NoSuchObjectInstanceException(
		"Message VPN replication doesn't exist",
		com.dorlavan.im.objects.router.MessageVPNReplication.class,
		dn);

	DistinguishedName vpnDN = createDN(
		dn.getParent(),
		com.dorlavan.im.objects.router.MessageVPN.class,
		AttributeId.name, retVpnName);

	attrList.add(AttributeId.msgVpn, vpnDN);
	attrList.add(AttributeId.msgVpnName, retVpnName);
	attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState()
		.toString());
	attrList.add(AttributeId.configurationState, vpnInfo.getConfigState()
		.toString());

	if (vpnInfo.isSetAckPropagation()) {
		// The interval is wrapped as an Integer, or set to NullAttributeValue when the reply has
		// no ack-propagation branch.
		attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));
	} else {
		attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);
	}
	// Every optional sync attribute is added here as NullAttributeValue first; the adds below for
	// the same ids run only when the reply carries the field.
	attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnEligibleDurationDays, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnEligibleDurationHours, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnEligibleDurationMins,	NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnMateFlowCongested, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);

	if (vpnInfo.isSetSyncReplication()) {
	    if (vpnInfo.getSyncReplication().isSetIsEligible()) {
		attrList.add(AttributeId.syncReplicatnEligible,
			vpnInfo.getSyncReplication().getIsEligible().toString());
	    }

	    // The eligibility duration arrives as four separate parts, which become four Integer
	    // attributes for days, hours, minutes and seconds.
	    if (vpnInfo.getSyncReplication().isSetDuration()) {
		attrList.add(
			AttributeId.syncReplicatnEligibleDurationDays,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getDuration().getDays()));
		attrList.add(
			AttributeId.syncReplicatnEligibleDurationHours,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getDuration().getHours()));
		attrList.add(
			AttributeId.syncReplicatnEligibleDurationMins,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getDuration().getMins()));
		attrList.add(
			AttributeId.syncReplicatnEligibleDurationSecs,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getDuration().getSecs()));
	    }
	    
	    // When mate-flow is present, its congestion flag and all four duration parts are read
	    // without separate presence checks.
	    if (vpnInfo.getSyncReplication().isSetMateFlow()) {
		attrList.add(
			AttributeId.syncReplicatnMateFlowCongested,
			vpnInfo.getSyncReplication().getMateFlow()
				.getIsCongested().toString());
		attrList.add(
			AttributeId.syncReplicatnMateFlowCongestedDurationDays,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getMateFlow().getDuration().getDays()));
		attrList.add(
			AttributeId.syncReplicatnMateFlowCongestedDurationHours,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getMateFlow().getDuration().getHours()));
		attrList.add(
			AttributeId.syncReplicatnMateFlowCongestedDurationMins,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getMateFlow().getDuration().getMins()));
		attrList.add(
			AttributeId.syncReplicatnMateFlowCongestedDurationSecs,
			Integer.valueOf(vpnInfo.getSyncReplication()
				.getMateFlow().getDuration().getSecs()));
	    }

	    if (vpnInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible())
	    {
		// Uses the same "yes" mapping as the summary path: "YES" gives true and "no" gives false.
		attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(vpnInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
	    }
	}

	// Placeholders for every local-bridge, certificate and bridge-setting attribute, so they all
	// appear as NullAttributeValue when the reply has no local-bridge branch.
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

	if (vpnInfo.isSetLocalBridge()) {
	    if (vpnInfo.getLocalBridge().isSetConnectionState()) {
		attrList.add(AttributeId.localBridgeState, vpnInfo
			.getLocalBridge().getConnectionState().toString());
	    }
	    if (vpnInfo.getLocalBridge().isSetName()) {
		attrList.add(AttributeId.localBridgeName, vpnInfo
			.getLocalBridge().getName());
	    }
	    if (vpnInfo.getLocalBridge().isSetQueueState()) {
		attrList.add(AttributeId.localBridgeQueueState, vpnInfo
			.getLocalBridge().getQueueState().toString());
	    }

	    // Once a local bridge is present, the auth scheme and the client-certificate fields below
	    // are read without isSet checks.
	    attrList.add(
		    AttributeId.authScheme,
		    vpnInfo.getLocalBridge().getAuthentication().getAuthScheme());

	    if (vpnInfo.getLocalBridge().isSetClientUsername()) {
		attrList.add(AttributeId.username, vpnInfo.getLocalBridge()
			.getClientUsername());
	    }
	    if (vpnInfo.getLocalBridge().isSetPasswordConfigured()) {
		attrList.add(
			AttributeId.passwordConfigured,
			vpnInfo.getLocalBridge()
				.getPasswordConfigured());
	    }

	    String certFile = vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getCertificateFile();
	    // An empty certificate file name is treated as no certificate, so certificateFile stays
	    // NullAttributeValue in that case.
	    if (certFile.length() != 0) {
		attrList.add(AttributeId.certificateFile, certFile);
	    }
	    attrList.add(
		    AttributeId.usingServerCertificate,
		    Boolean.valueOf(vpnInfo.getLocalBridge()
			    .getAuthentication().getClientCertificate()
			    .getUsingServerCertificate()));

	    // A second show request with a client-certificate element is made only when a certificate
	    // file is named and the filter does not exclude certificateContent. It reuses the document
	    // and response variables and reads entry 0 of the new reply.
	    if (certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
		document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewClientCertificate();
		response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2.ClientCertificate clientCertificate = vpn.getClientCertificate();
		
	        attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
		// These two are reset to NullAttributeValue and then replaced only from a certificate
		// chain that is present.
		attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);

		if (clientCertificate.isSetCertificateChain()) 	{
		    if (clientCertificate.getCertificateChain().isSetCertificateContent()) {
			attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
		    }
		    // Added to attrList empty and filled afterwards from the chain array, in the order of
		    // the reply, with each entry's chain depth and content.
		    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
		    attrList.add(AttributeId.chainedCertificates, certificates);

		    int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
		    if (num > 0) {
			for (int i = 0; i < num; i++) {
			    CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
			    certificates.add(new	ChainedCertificate(cert.getChainDepth().intValue(), 
								   cert.getCertificateContent()));
			}
		    }
		}
	    }

	    // Compression and SSL come back as strings; only "yes", ignoring case, gives true.
	    if (vpnInfo.getLocalBridge().isSetCompressed()) {
		attrList.add(
			AttributeId.compressedData,
			Boolean.valueOf(vpnInfo.getLocalBridge()
				.getCompressed().equalsIgnoreCase("yes")));
	    }
	    if (vpnInfo.getLocalBridge().isSetSsl()) {
		attrList.add(AttributeId.sslData, Boolean.valueOf(vpnInfo
			.getLocalBridge().getSsl().equalsIgnoreCase("yes")));
	    }
	    if (vpnInfo.getLocalBridge().isSetMessageSpool()) {
		// The window size is converted through longValue to a Long, matching the Long that
		// performRequest casts this attribute to.
		attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
	    }
	    if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds()) {
		attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
	    }
	    // The reply gives only the profile's name, so the DN is rebuilt from that name plus the
	    // VPN DN, under the parent of the instance DN, to match the DN form that performRequest
	    // accepts for profile.
	    if (vpnInfo.getLocalBridge().isSetUnidirectional()) {
		String profile = vpnInfo.getLocalBridge().getUnidirectional().getClientProfile();
		AttributeList profileDnAttrList = new AttributeList();
		profileDnAttrList.add(AttributeId.name, profile);
		profileDnAttrList.add(AttributeId.msgVpn, vpnDN);

		DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
		attrList.add(AttributeId.profile, profileDN);
	    }
	}

	// Remote-bridge state and name default to NullAttributeValue and are replaced only by fields
	// present in the reply.
	attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);
	if (vpnInfo.isSetRemoteBridge()) {
	    if (vpnInfo.getRemoteBridge().isSetConnectionState()) {
		attrList.add(AttributeId.remoteBridgeState, vpnInfo
			.getRemoteBridge().getConnectionState().toString());
	    }
	    if (vpnInfo.getRemoteBridge().isSetName()) {
		attrList.add(AttributeId.remoteBridgeName, vpnInfo
			.getRemoteBridge().getName());
	    }
	}

	// Queue attributes follow the same pattern; the quota is converted to an Integer to match the
	// int that performRequest unboxes.
	attrList.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);

	if (vpnInfo.isSetQueue()) {
	    if (vpnInfo.getQueue().isSetQuota()) {
		attrList.add(AttributeId.endptSpoolQuota, Integer.valueOf(vpnInfo.getQueue().getQuota().intValue()));
	    }
	    if (vpnInfo.getQueue().isSetRejectMsgToSenderOnDiscard()) {
		attrList.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(vpnInfo.getQueue().getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
	    }
	    if (vpnInfo.getQueue().isSetBindState()) {
		attrList.add(AttributeId.queueBindState, vpnInfo.getQueue().getBindState().toString());
	    }
	}
	
	attrList.add(AttributeId.transactionReplicationMode, NullAttributeValue.onlyInstance);

	if (vpnInfo.isSetTransactionReplicationMode()) {
	    // The transaction replication mode is stored exactly as the reply gives it, without the
	    // lower-casing that performRequest applies on the way in.
	    attrList.add(AttributeId.transactionReplicationMode, vpnInfo.getTransactionReplicationMode());
	}
	retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Builds the metadata shared through Meta: one name-binding mapping, attribute metadata with a
     * numeric second argument and sometimes an extra value or a schema type, facet lists for the
     * two choice attributes, and five action names.
     */
    private static ManagedObjectMetadata InitializeMeta()	{
	ManagedObjectMetadata meta = new ManagedObjectMetadata();

	/* Add the nameBinding data */

	Object[][] nbMappings = { { "CurrentData-MessageVPNReplication",
	    com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null } };

	// The mapping rows are registered against the MessageVPNReplication interface class rather
	// than this implementing class.
	meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class,
		nbMappings);

	/* Add the MOM attribute data */

	meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
	meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
	meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
	meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
	// configurationState takes STATE_STANDBY as its extra value, and facet index 0 lists the two
	// strings that performRequest recognizes.
	AttributeMetadata attrMeta = newAttributeMetadata(
		AttributeId.configurationState, 6, STATE_STANDBY);
	attrMeta.getFacetMetadata().add(0,
	    new String[] { STATE_ACTIVE, STATE_STANDBY });
	meta.add(attrMeta);

	// This scratch document is never sent; each schema lookup below adds a further branch to the
	// same document, so the later lookups depend on the replication element created here.
	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
	SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
	// The ack interval metadata gets Integer 20 as its extra value, plus the schema type of the
	// num-messages element read just above.
	attrMeta = newAttributeMetadata(AttributeId.ackPropIntervalInMsgs,
		38, new Integer(20),
		schemaType);
	meta.add(attrMeta);

	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligible, 2));
	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationDays, 2));
	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationHours, 2));
	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationMins, 2));
	meta.add(newAttributeMetadata(AttributeId.syncReplicatnEligibleDurationSecs, 2));
	meta.add(newAttributeMetadata(AttributeId.syncReplicatnMateFlowCongested, 2));
	meta.add(newAttributeMetadata(
	    AttributeId.syncReplicatnMateFlowCongestedDurationDays, 2));
	meta.add(newAttributeMetadata(
	    AttributeId.syncReplicatnMateFlowCongestedDurationHours, 2));
	meta.add(newAttributeMetadata(
	    AttributeId.syncReplicatnMateFlowCongestedDurationMins, 2));
	meta.add(newAttributeMetadata(
	    AttributeId.syncReplicatnMateFlowCongestedDurationSecs, 2));

	meta.add(newAttributeMetadata(AttributeId.localBridgeState, 2));
	meta.add(newAttributeMetadata(AttributeId.localBridgeName, 2));
	meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));

	// The retry delay metadata takes the schema type of the seconds element, with Long 3 as its
	// extra value.
	document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
	schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
	attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds,
		38, new Long(3),
		schemaType);
	meta.add(attrMeta);

	// The auth scheme facets match the two constants; performRequest only tests for basic.
	attrMeta = newAttributeMetadata(AttributeId.authScheme,
		6, SCHEME_BASIC);
	attrMeta.getFacetMetadata().add(0,
	    new String[] { SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE });
	meta.add(attrMeta);

	meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
	meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
	meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
	// certificateContent is the only attribute registered with 258 as its numeric argument.
	meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
	meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

	/* The schema types are taken from element values that are set
	 * temporarily on the document for that purpose.
	 */

	document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
	schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
	// The username metadata uses NullAttributeValue as its extra value and the schema type of the
	// client-username name element.
	attrMeta = newAttributeMetadata(AttributeId.username,
		70, NullAttributeValue.onlyInstance,
		schemaType);
	meta.add(attrMeta);

	document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword("a");
	schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
	attrMeta = newAttributeMetadata(AttributeId.password,
		68,
		NullAttributeValue.onlyInstance, schemaType);
	// Declares that a password change depends on a REPLACE of username, matching performRequest,
	// which sets the password only inside the username block.
	attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
	meta.add(attrMeta);

	meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

	// compressedData and sslData both take Boolean.FALSE as their extra value and have no schema
	// type.
	attrMeta = newAttributeMetadata(
		AttributeId.compressedData,
		6, Boolean.FALSE);
	meta.add(attrMeta);

	attrMeta = newAttributeMetadata(
		AttributeId.sslData,
		6, Boolean.FALSE);
	meta.add(attrMeta);

	document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
	schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
	// The window size metadata gets Long 255 as its extra value; the number 1 set above exists
	// only to obtain the schema type.
	attrMeta = newAttributeMetadata(AttributeId.windowSize,
		38, new Long(255),
		schemaType);
	meta.add(attrMeta);

	// The profile metadata has no schema type because its value is a DN, not an element value.
	meta.add(newAttributeMetadata(AttributeId.profile,
		38,
		    NullAttributeValue.onlyInstance));

	meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
	meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));

	document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
	schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
	// The endpoint quota metadata uses the size element's schema type, with Integer 800000 as its
	// extra value.
	attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota,
		38, new Integer(800000),
		schemaType);
	meta.add(attrMeta);
	meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd,
		6, new Boolean(true)));

	meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
	// rejectMsgWhenSyncIneligible and transactionReplicationMode are registered without an extra
	// value or a schema type.
	meta.add(newAttributeMetadata(AttributeId.rejectMsgWhenSyncIneligible, 6));

	meta.add(newAttributeMetadata(AttributeId.transactionReplicationMode, 38));
	
	/* Then add all the actions and notifications */
	meta.add(new ActionMetadata("noShutdown"));
	// The five action names match the five case-sensitive branches of performAction exactly.
	meta.add(new ActionMetadata("shutdown"));

	meta.add(new ActionMetadata("clearStats"));
	meta.add(new ActionMetadata("activeConfigurationState"));
	meta.add(new ActionMetadata("standbyConfigurationState"));

	return meta;
    }
    /**
     * Runs once when the class is loaded, so Meta is assigned before any instance can call
     * getMetadata.
     */
    static
      {
        Meta = InitializeMeta();
      }


}
