/*
 * Maps a managed object for message VPN replication onto SEMP RPC documents, in both directions.
 * Metadata for its attributes and actions is built once when the class loads. performAction and
 * performRequest turn named actions and attribute changes into change RPCs for one VPN.
 * getObjectSummaries and getObject send show RPCs and turn the replies into attribute lists. Every
 * path finds the VPN name from the msgVpn attribute of the instance's distinguished name, or from
 * the request filter, and creates each RPC through IM_SEMPProtocolTRAdapterd37.newDocument before
 * handing it to the inherited m_protocolAdapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CertificateChainType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Holds no per-instance state beyond what JSEMPObject keeps, so each call builds and sends its own
 * documents and shares only the static Meta.
 */
public class MessageVPNReplication extends JSEMPObject implements
		com.dorlavan.im.objects.router.MessageVPNReplication {

    /**
     * Used as facet values for configurationState and compared, ignoring case, against the value a
     * set request supplies.
     */
    private static final String STATE_ACTIVE = "active";
    private static final String STATE_STANDBY = "standby";

    /**
     * Used as allowed values for authScheme; performRequest compares a new value only against
     * SCHEME_BASIC and treats anything else as client-certificate.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

	/**
	 * Assigned once, during class initialisation, by InitializeMeta; getMetadata returns it and
	 * getObjectSummaries passes it to nb.getDN when building each instance's distinguished name.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the name binding, every attribute id with its flags and defaults, and the five
	 * action names. For numeric and string attributes sent to the device, the metadata also
	 * carries the XMLBeans schema type of the matching element. The type is read from a local RPC
	 * document that is built only to reach those elements and is never sent.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// One name-binding row places this object beneath CurrentData under the given binding
		// name, keyed by AttributeId.currentDataId.
		Object[][] nbMappings = { { "CurrentData-MessageVPNReplication",
				com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null } };
		meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);

        AttributeMetadata attrMeta;

		meta.add(newAttributeMetadata(AttributeId.vpnReplicationId,
				0));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        // configurationState defaults to standby, and its facet at index 0 lists the two accepted
        // values, active and standby.
        attrMeta = newAttributeMetadata(AttributeId.configurationState, 6, STATE_STANDBY);
        attrMeta.getFacetMetadata().add(0, new String[] {STATE_ACTIVE, STATE_STANDBY});
        meta.add(attrMeta);

		// The setter creates the leaf, so that xgetNumMessages returns an XML value whose
		// schemaType can be taken; the number written is not read back anywhere.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
        SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
		// The ack propagation interval defaults to 20 messages, and its metadata carries the
		// schema type of the numMessages element read above.
		attrMeta = newAttributeMetadata(AttributeId.ackPropIntervalInMsgs,
				38, new Integer(20), schemaType);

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
        meta.add(newAttributeMetadata(AttributeId.localBridgeName, 2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));

        // Extends the same local document with a bridge retry-delay leaf to obtain that element's
        // schema type; retryDelayInSeconds defaults to 3.
        document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds,
        					38, new Long(3), schemaType);
		meta.add(attrMeta);

        // authScheme defaults to basic, and its facet at index 0 lists basic and
        // client-certificate, the two values performRequest can send.
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 6, SCHEME_BASIC);
        attrMeta.getFacetMetadata().add(0, new String[]{SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
		meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
		meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

		// The username and password leaves are created only to read their schema types; both
		// attributes default to NullAttributeValue.
		document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);

		document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword("a");
		schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance, schemaType);
		// Links password to username for REPLACE modifications; performRequest writes a password
		// only inside the RPC that changes the username.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
		meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        // compressedData and sslData both default to false.
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.sslData, 6, Boolean.FALSE);
        meta.add(attrMeta);

        // Window size metadata takes the schema type of the message-spool window-size number, and
        // its default is 255.
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.windowSize,
        					38, new Long(255), schemaType);
		meta.add(attrMeta);

        // profile defaults to NullAttributeValue, which performRequest sends as the removal of the
        // unidirectional client profile.
        meta.add(newAttributeMetadata(AttributeId.profile, 38, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));

	    // The replication queue's spool quota takes the schema type of max-spool-usage size, and
	    // its default is 800000.
	    document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
	    schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota,
        					38, new Integer(800000), schemaType);
		meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.notifySenderOnDscrd,
					6, new Boolean(true));
		meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));

        meta.add(newAttributeMetadata(AttributeId.rejectMsgWhenSyncIneligible,
        							6));

		meta.add(newAttributeMetadata(AttributeId.transactionReplicationMode,
									38));

		// These five names are the only ones performAction accepts; any other name throws
		// UnsupportedOperationException.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("clearStats"));
		meta.add(new ActionMetadata("activeConfigurationState"));
		meta.add(new ActionMetadata("standbyConfigurationState"));

		return meta;
	}

	/**
	 * Passes the adapter to JSEMPObject, which supplies m_protocolAdapter for every send in this
	 * class.
	 */
	public MessageVPNReplication(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata rather than a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    /**
     * Builds exactly one RPC for the named action against the VPN taken from the instance DN,
     * sends it with sendAction, and returns null. Names are compared case-sensitively, so
     * "Shutdown" is rejected.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Determine the vpn name
        DistinguishedName dn = action.getManagedObjectInstance();
        // reverseDN splits the instance DN into its naming attributes; msgVpn holds the parent
        // VPN's DN, whose RDN value is the VPN name.
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn =
            (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = null;
        // shutdown and noShutdown differ only in the extra "no" element, which the SEMP schema
        // uses to negate a command.
        if (action.getName().equals("shutdown")) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
        } else if (action.getName().equals("noShutdown")) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
        } else if (action.getName().equals("clearStats")) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Clearing statistics uses the clear element as the RPC root rather than message-vpn,
            // so the VPN name is set under clear.
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewReplicationStats();

        } else if (action.getName().equals("standbyConfigurationState")) {
            // Both configuration-state actions build the same replication state element that
            // performRequest builds for a configurationState change.
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();

        } else if (action.getName().equals("activeConfigurationState")) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
        } else {
            // Stops before anything is sent, so an unknown name leaves the device unchanged.
            throw new UnsupportedOperationException(action.getName());
        }

        // Send the configuration request
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        return null;

    }

	/**
	 * Sends one SEMP RPC for each replace attribute it recognises, in a fixed order, and then
	 * resets attributes listed as set-to-default. Each RPC is sent on its own, so a failure thrown
	 * by sendSet stops the remaining changes while earlier ones stay applied. Replace attributes
	 * not checked here are ignored.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Only replacements are read here; set-to-default ids go to setToDefaultConfigAttrs at the
		// end.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        RpcDocument document = null;
                    
		// The document variable is reused, but each block creates a new document, so no elements
		// carry over from one RPC to the next.
		Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
        if (configStateAttr != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            String configState = (String) configStateAttr.getAttrValue();
            // Matching ignores case, so "ACTIVE" selects active, while "standby" or any other text
            // selects standby.
            if (configState.equalsIgnoreCase(STATE_ACTIVE)) {
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
            }
            else {
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
            }
			// sendSet gets the attribute id and new value along with the RPC.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
        }

		Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
		if (ackPropIntevalAttr != null) {
			// The value is cast to Integer, matching the Integer default registered in the
			// metadata.
			Integer ackPropInterval = (Integer) ackPropIntevalAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
		}

		Attribute transReplMode = replaceAttrs.get(AttributeId.transactionReplicationMode);
		if (transReplMode != null) {
			// Only the first letter decides the mode after lowercasing: "Async" becomes "async"
			// and selects async, while "sync" or an empty string selects sync. The lowercased text
			// is what sendSet receives.
			String mode = ((String) transReplMode.getAttrValue()).toLowerCase();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            if (mode.startsWith("a")) {
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewAsync();
            } else {
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewSync();
            }
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, mode);
		}

		Attribute rejectMsgWhenSyncIneligibleAttr = replaceAttrs
				.get(AttributeId.rejectMsgWhenSyncIneligible);
		if (rejectMsgWhenSyncIneligibleAttr != null) {
			// Unboxes the Boolean; true adds the element, false adds it under "no".
			boolean rejectMsgWhenSyncIneligible = ((Boolean) rejectMsgWhenSyncIneligibleAttr.getAttrValue()).booleanValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            if (rejectMsgWhenSyncIneligible) {
                document.getRpc().getMessageVpn().addNewReplication().addNewRejectMsgWhenSyncIneligible();
            } else {
                document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewRejectMsgWhenSyncIneligible();
            }
			// Appending to "" turns the boolean into the text "true" or "false" for sendSet.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectMsgWhenSyncIneligible,
					rejectMsgWhenSyncIneligible + "");
		}

        Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
        // A present attribute with a null value is skipped, unlike configurationState, which is
        // sent whenever present.
        if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            String authScheme = (String)authSchemeAttr.getAttrValue();
            // basic is matched ignoring case; every other value, including unexpected text, builds
            // the client-certificate element.
            if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
                document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewBasic();
            } else {
                document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
            }
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
        }
                              
		Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
		Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
		// Username drives this RPC; a password in the same request is sent only together with a
		// username that is not NullAttributeValue.
		if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            // NullAttributeValue means remove the client username, so a "no client-username"
            // element is built under basic authentication.
            if (usernameAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
            } else {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String) usernameAttr.getAttrValue());
    			// The password goes into the same client-username element as the name, so both
    			// reach the device in one RPC.
    			if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                    document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword((String) passwordAttr.getAttrValue());
    			}
            }
			// sendSet reports the username value even when the RPC also carried a password.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());

		}     

		// The two bridge flags are collected first and sent afterwards, so their order can depend
		// on each other.
		Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
        Boolean compressedData = null;
		if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) {
            compressedData = (Boolean) compressedDataAttr.getAttrValue();
        }  
		Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
        Boolean sslData = null;
		if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
            sslData = (Boolean) sslDataAttr.getAttrValue();
        }

        // When both are given, apply the ones being turned off before the ones being turned on
        if (compressedData != null && sslData != null) {
            if (compressedData.booleanValue() == false) {
                this.setCompressedData(compressedData, vpnName);
            }
            if (sslData.booleanValue() == false) {
                this.setSslData(sslData, vpnName);
            }
            if (compressedData.booleanValue() == true) {
                this.setCompressedData(compressedData, vpnName);
            }
            if (sslData.booleanValue() == true) {
                this.setSslData(sslData, vpnName);
            }
        } else {
            if (compressedData != null) {
                this.setCompressedData(compressedData, vpnName);
            }
            if (sslData != null) {
                this.setSslData(sslData, vpnName);
            }
        }

		Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
		if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null) {
			// The Long value is narrowed with intValue for the XML setter; 255, for example,
			// passes through unchanged.
			Long windowSize = (Long) windowSizeAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
		}

		Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
		if (retryDelayAttr != null) {
			// Sent whenever the attribute is present, with no null check, and narrowed from Long
			// to int like the window size.
			Long retryDelay = (Long) retryDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
		}

		Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
		if (profileAttr != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            // NullAttributeValue removes the unidirectional client profile, and an empty string is
            // reported to sendSet as the value.
            if (profileAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
            } else {
                DistinguishedName profileDN =
                        (DistinguishedName) profileAttr.getAttrValue();
                // Checks the supplied DN against the Router and ClientProfile classes relative to
                // this instance's DN before its name is used.
                validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class,
                        com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
                // Resolves the profile's own name binding so that its name attribute can be read
                // from the profile DN.
                NameBinding profileNB =
                        IMManager.onlyInstance.getNameBinding(profileDN);
                AttributeList profileDnAttrList = profileNB.reverseDN(profileDN);
                String profileName = (String) profileDnAttrList.get(
                        AttributeId.name).getAttrValue();
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewClientProfile().setName(profileName);
    			// sendSet receives the profile DN, not the bare profile name written into the RPC.
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
            }

		}

		Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
		if (endptSpoolQuotaAttr != null) {
			// Unboxed straight to int; the Integer type matches the registered default of 800000.
			int quota = ((Integer) endptSpoolQuotaAttr.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
		}

		Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
		if (notifyOnDscrdAttr != null) {
			Boolean notifyOnDscrd = (Boolean) notifyOnDscrdAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            // Auto-unboxing picks the branch: true adds reject-msg-to-sender-on-discard, and false
            // adds it under "no".
            if (notifyOnDscrd) {
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
            } else {
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
            }
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
		}

		// Runs after every replacement has been sent, so a reset sent here comes after any replace
		// RPC in the same request.
		setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
	}

	/**
	 * Sends one bridge RPC: compressed-data for true, or "no compressed-data" for false. sendSet
	 * gets the value as the text "true" or "false".
	 */
	protected void setCompressedData(Boolean compressedData, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
        if (compressedData.booleanValue()) {
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
        } else {
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();
        }
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData + "");
	}

	/**
	 * Mirrors setCompressedData for the bridge ssl element, sending "ssl" or "no ssl" and
	 * reporting "true" or "false".
	 */
	protected void setSslData(Boolean sslData, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
        if (sslData.booleanValue()) {
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewSsl();
        } else {
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewSsl();
        }
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData + "");
	}

	/**
	 * Checks six attribute ids — ack interval, window size, retry delay, spool quota, profile and
	 * transaction mode — and ignores any others in the set. For each one present it sends the "no"
	 * form of the setting, reporting an empty string as the value. The dn parameter is not read
	 * here.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn,
			Set<?> attrIds) throws IMException {

        RpcDocument document = null;
                                  
		if (attrIds.contains(AttributeId.ackPropIntervalInMsgs)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
		}
		if (attrIds.contains(AttributeId.windowSize)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
		}
		if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
		}
		if (attrIds.contains(AttributeId.endptSpoolQuota)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
		}
		if (attrIds.contains(AttributeId.profile)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
		}
		if (attrIds.contains(AttributeId.transactionReplicationMode)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewTransactionReplicationMode();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, "");
		}
	}

	/**
	 * Issues one show RPC for replication and adds one summary per VPN in the reply, covering
	 * state, eligibility, bridge, queue and rejection attributes. An empty reply adds nothing.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
		// The filter may name the VPN either by DN or by plain name; the DN takes priority.
		ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		String msgVpnName = (String) getAttributeFromFilter(request, AttributeId.msgVpnName);

		// The DN is used only when the filter yields exactly one. For example, two DNs and no name
		// fall through to "*", and so does an empty name string.
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			DistinguishedName vpnDn = msgVpnDns.get(0);
			String vpnName = (String) vpnDn.getRDNValue();
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
        } else {
            // "*" is sent as the VPN name when the filter does not narrow the request to a single
            // VPN, so the reply can cover several VPNs.
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        
		if (len > 0) {
			for (int i = 0; i < len; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);
				AttributeList attrList = new AttributeList();
				String vpnName = summaryInfo.getVpnName();
				// Each VPN's DN is rebuilt under the request instance from the name in the reply,
				// so the summary points at the MessageVPN object.
				DistinguishedName vpnDN = createDN(request
						.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, vpnName);
				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
				attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
				attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());

				// Optional elements missing from the reply become NullAttributeValue, so every
				// summary carries the same attribute ids.
				if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetIsEligible()) {
			    	attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
    			} else {
    			    attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
                }

                if (summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState()) {
                    attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
                } else {
                    attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
                }

                if (summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState()) {
                    attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
                } else {
                    attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
                }

			    if (summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState()) {
			        attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
    			} else {
    			    attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
			    }

        		if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible()) {
		    	    // "yes" in any case gives true, and any other text, such as "no", gives false.
		    	    attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(summaryInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
    			} else {
    			    attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);
    			}

				// Builds the instance DN from the collected attributes and the metadata, then adds
				// its first RDN value to the list so the naming attribute is returned as well.
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Reads one replication instance in full. It first sends a detail show RPC, and then, only if
	 * a certificate file is configured and certificateContent is not excluded by the filter, sends
	 * a second RPC for the client certificate. Each attribute id first gets NullAttributeValue,
	 * and is added again with the device value when the reply has it.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request
				.getManagedObjectInstance();
		// getDNAttribute takes the msgVpn component from the instance DN; its RDN value is the VPN
		// name sent to the device.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb,
				AttributeId.msgVpn);

		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
		// An empty reply means no such VPN, so the lookup fails with NoSuchObjectInstanceException
		// rather than returning nothing.
		if (len == 0)
			throw new NoSuchObjectInstanceException(
					"Message VPN replication doesn't exist", 
					com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);

        // Only the first entry is read, since the request names a single VPN.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpnInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);

		AttributeList attrList = new AttributeList();
		String retVpnName = vpnInfo.getVpnName();
		// Guards against the reply describing a different VPN; a mismatch is reported as a missing
		// instance.
		if (!retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException(
					"Message VPN replication doesn't exist", 
					com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
		}

		// The VPN DN is built under the instance DN's parent, unlike getObjectSummaries, which
		// builds it under the request instance.
		DistinguishedName vpnDN = createDN(dn.getParent(),
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, vpnDN);
		attrList.add(AttributeId.msgVpnName, retVpnName);
		attrList.add(AttributeId.administrativeState,
		            vpnInfo.getAdminState().toString());
		attrList.add(AttributeId.configurationState,
		            vpnInfo.getConfigState().toString());
        // The interval appears only when ack propagation is present in the reply.
        if (vpnInfo.isSetAckPropagation()) {
            attrList.add(AttributeId.ackPropIntervalInMsgs,
                         Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));
        } else {
		    attrList.add(AttributeId.ackPropIntervalInMsgs,
		             NullAttributeValue.onlyInstance);
        }
		// Every sync-replication attribute gets NullAttributeValue up front, so an absent
		// sync-replication element still leaves an entry for each id.
		attrList.add(AttributeId.syncReplicatnEligible,
		             NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.syncReplicatnEligibleDurationDays,
    		 NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationHours,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationMins,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnEligibleDurationSecs,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongested,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.rejectMsgWhenSyncIneligible,
		             NullAttributeValue.onlyInstance);

        if (vpnInfo.isSetSyncReplication()) {
            if (vpnInfo.getSyncReplication().isSetIsEligible()) {
                attrList.add(AttributeId.syncReplicatnEligible,
                             vpnInfo.getSyncReplication().getIsEligible().toString());
            }
            // The four duration parts are copied as they are, without being combined; days 1 and
            // hours 2, for example, stay as two separate attributes.
            if (vpnInfo.getSyncReplication().isSetDuration()) {
                attrList.add(AttributeId.syncReplicatnEligibleDurationDays,
                             Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationHours,
                             Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationMins,
                             Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationSecs,
                             Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
            }
            // Mate-flow duration is read whenever mate flow is present, with no separate presence
            // check on its duration element.
            if (vpnInfo.getSyncReplication().isSetMateFlow()) {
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
            if (vpnInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible()) {
		    	// Same "yes" rule as in the summaries: only "yes", ignoring case, yields true.
		    	attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(vpnInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
            }
        }
		// Every local-bridge attribute gets NullAttributeValue first and is filled only when the
		// reply has a local bridge.
		attrList.add(AttributeId.localBridgeState,
		    NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.localBridgeName,
		    NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.localBridgeQueueState,
		    NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.authScheme,
		             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.username,
        		     NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.passwordConfigured,
        		     NullAttributeValue.onlyInstance);
       	attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.usingServerCertificate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
       	attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.chainedCertificates,
        		     NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.sslData, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);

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
			// authScheme is copied from the reply's authentication element without a presence
			// check.
			attrList.add(AttributeId.authScheme, vpnInfo.getLocalBridge().getAuthentication().getAuthScheme());
			if (vpnInfo.getLocalBridge().isSetClientUsername()) {
				attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
			}
			if (vpnInfo.getLocalBridge().isSetPasswordConfigured()) {
				attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
			}

            // An empty certificate file name leaves certificateFile as NullAttributeValue and
            // skips the certificate request below.
            String certFile = vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getCertificateFile();
            if (certFile.length() != 0) {
                attrList.add(AttributeId.certificateFile, certFile);
            }
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getUsingServerCertificate()));

            // The second show RPC fetches certificate details only when they can be present and
            // the caller has not excluded certificateContent, which saves a round trip otherwise.
            if ((certFile.length() != 0) && (!isExcluded(request.getFilter(), AttributeId.certificateContent))) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
                document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
                document.getRpc().getShow().getMessageVpn().addNewClientCertificate();

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument) response.getDocument();
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2
                    vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2.ClientCertificate
                    clientCertificate = vpn.getClientCertificate();

    		    // configurationTime is set only on this path; otherwise it keeps its
    		    // NullAttributeValue.
    		    attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
        		attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                // Content and chain start as NullAttributeValue and are replaced only when the
                // reply includes a certificate chain.
                if (clientCertificate.isSetCertificateChain()) {
                    if (clientCertificate.getCertificateChain().isSetCertificateContent()) {
                        attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
                    }
                    // The set goes into the list before it is filled; a LinkedHashSet keeps the
                    // chained certificates in reply order, and an empty chain gives an empty set
                    // rather than NullAttributeValue.
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    attrList.add(AttributeId.chainedCertificates, certificates);
                    int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                    if (num > 0) {
                        for (int i=0; i < num; i++) {
                            CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                        	// Each entry pairs the chain depth, narrowed to int, with that
                        	// certificate's content.
                        	certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(),
     	                        						   cert.getCertificateContent()));
                        }
                    }
                }
		    }
        
            // Compressed, SSL and reject flags become true only for "yes", ignoring case.
            if (vpnInfo.getLocalBridge().isSetCompressed()) {
		        attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
            }
		    if (vpnInfo.getLocalBridge().isSetSsl()) {
		        attrList.add(AttributeId.sslData, Boolean.valueOf(vpnInfo.getLocalBridge().getSsl().equalsIgnoreCase("yes")));
            }
		    // The window size is widened to Long to match the Long type used in the metadata and
		    // in performRequest.
		    if (vpnInfo.getLocalBridge().isSetMessageSpool()) {
		        attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
            }
		    if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds()) {
		        attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
            }
		    // Rebuilds the client profile's DN from its name and this VPN's DN, so the profile
		    // attribute holds a DN just as performRequest expects on input.
		    if (vpnInfo.getLocalBridge().isSetUnidirectional()) {
    			String profile = vpnInfo.getLocalBridge().getUnidirectional().getClientProfile();
    			AttributeList profileDnAttrList = new AttributeList();
    			profileDnAttrList.add(AttributeId.name, profile);
    			profileDnAttrList.add(AttributeId.msgVpn, vpnDN);

    			DistinguishedName profileDN = createDN(dn.getParent(),
    					com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
    			attrList.add(AttributeId.profile, profileDN);
		    }
		}
        // Remote bridge attributes keep NullAttributeValue unless the reply includes a remote
        // bridge.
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

		// Queue attributes default to NullAttributeValue; the quota is converted to Integer to
		// match the metadata default type.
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

		// The mode is copied as the device reports it, while performRequest accepts any text and
		// checks only its first letter.
		attrList.add(AttributeId.transactionReplicationMode, NullAttributeValue.onlyInstance);
		if (vpnInfo.isSetTransactionReplicationMode()) {
			attrList.add(AttributeId.transactionReplicationMode, vpnInfo.getTransactionReplicationMode());
		}
		// Exactly one details entry is added, under the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));

	}

}
