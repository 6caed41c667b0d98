/*
 * Maps the replication settings of one message VPN onto SEMP RPC documents built with the XMLBeans
 * schema classes, and maps the replies back into attribute lists. A static metadata table lists
 * every attribute and the five actions this object supports. performAction sends one RPC per
 * action. performRequest turns each replaced attribute into its own RPC and then reverts any
 * attributes asked to go back to their default. getObjectSummaries and getObject send "show"
 * queries and read the replies. Every path first resolves the VPN name, then hands each document
 * to the protocol adapter held by the superclass.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.CertificateChainType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2.ClientCertificate;

/**
 * Implements the router-level MessageVPNReplication object for this schema variant. The class
 * holds no per-instance state beyond the protocol adapter passed to the superclass, so each call
 * builds its documents from the request alone.
 */
public class MessageVPNReplication extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNReplication
{
    /**
     * The two configuration-state strings double as the allowed facet values for
     * configurationState and as the values compared, ignoring case, in performRequest.
     */
    private static final String STATE_ACTIVE = "active";
    private static final String                                         STATE_STANDBY                                     = "standby";
    /**
     * The two authentication-scheme strings are the allowed facet values for authScheme;
     * performRequest sends the basic element only for SCHEME_BASIC, and any other value gets the
     * client-certificate element.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

    /**
     * Built once when the class loads and returned by getMetadata, so every instance shares the
     * same metadata object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers the name-binding mapping, then each attribute with the numeric argument given
     * here, then the five action names. For numeric and string settings it builds a scratch
     * RpcDocument that is never sent. It creates the matching element in that document so that
     * xget...().schemaType() can hand the XML schema type of that field to the attribute metadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row is passed to meta.add as given: a binding name, the CurrentData class, the
        // currentDataId attribute and two null entries.
        Object[][] nbMappings = new Object[][] {
            { "CurrentData-MessageVPNReplication", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }
        };
        meta.add(com.dorlavan.im.objects.router.MessageVPNReplication.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.vpnReplicationId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        // configurationState is constrained by facet 0 to exactly the two state strings;
        // STATE_STANDBY is passed as its value argument.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.configurationState, 6, STATE_STANDBY);
        attrMeta.getFacetMetadata().add(0, new String[] { STATE_ACTIVE, STATE_STANDBY });
        meta.add(attrMeta);

        // The chain of addNew calls must create every parent element before the leaf is set,
        // because the following get chain reads back through the same path and would find no
        // element otherwise.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(1);
        SchemaType schemaType = document.getRpc().getMessageVpn().getReplication().getAckPropagation().getInterval().getMessages().xgetNumMessages().schemaType();
        // ackPropIntervalInMsgs carries Integer 20 as its value argument and the schema type of
        // the numMessages field, so numeric checks follow the XML schema of that field.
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
        meta.add(newAttributeMetadata(AttributeId.localBridgeName, 2));
        meta.add(newAttributeMetadata(AttributeId.localBridgeQueueState, 2));

        // Reuses the same scratch document: a bridge element is added under the existing
        // replication element to reach the retry-delay seconds type.
        document.getRpc().getMessageVpn().getReplication().addNewBridge().addNewRetryDelay().setSeconds(0);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getRetryDelay().xgetSeconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38, new Long(3), schemaType);
        meta.add(attrMeta);
        // authScheme is limited by facet 0 to "basic" and "client-certificate".
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 6, SCHEME_BASIC);
        attrMeta.getFacetMetadata().add(0, new String[] { SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE });
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

        // The username and password schema types come from the same clientUsername element, so the
        // element is created once here and the password is set on it further down.
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password, 68, NullAttributeValue.onlyInstance, schemaType);
        // Declares that the password depends on username for REPLACE operations; performRequest
        // matches this by sending a password only inside a username update.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

        // compressedData and sslData both carry Boolean.FALSE as their value argument;
        // performRequest orders their updates relative to each other.
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6, Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.sslData, 6, Boolean.FALSE);
        meta.add(attrMeta);

        // The bridge element already exists in the scratch document from the retry-delay step, so
        // only the message-spool branch is added here.
        document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getMessageVpn().getReplication().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(255), schemaType);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.profile, 38, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeState, 2));
        meta.add(newAttributeMetadata(AttributeId.remoteBridgeName, 2));
        
        // The queue branch is new under replication; its max-spool-usage size type backs
        // endptSpoolQuota, registered with Integer 800000.
        document.getRpc().getMessageVpn().getReplication().addNewQueue().addNewMaxSpoolUsage().setSize(10);
        schemaType = document.getRpc().getMessageVpn().getReplication().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 38, new Integer(800000), schemaType);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 6, new Boolean(true)));        
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));        
        
        // These two settings are registered without a schema type; performRequest maps
        // rejectMsgWhenSyncIneligible onto a present or negated element and
        // transactionReplicationMode onto async or sync.
        meta.add(newAttributeMetadata(AttributeId.rejectMsgWhenSyncIneligible, 6));
        meta.add(newAttributeMetadata(AttributeId.transactionReplicationMode, 38));
        
        // The action names here must match the strings performAction compares; any other name
        // makes performAction throw.
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("clearStats"));
        meta.add(new ActionMetadata("activeConfigurationState"));
        meta.add(new ActionMetadata("standbyConfigurationState"));

        return meta;
    }

    /**
     * Keeps the protocol adapter in the superclass field m_protocolAdapter, which every send in
     * this class goes through.
     */
    public MessageVPNReplication(final IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table, not a copy.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Resolves the VPN name from the instance DN, builds a single RPC for the named action and
     * sends it. A name that matches none of the five branches throws UnsupportedOperationException
     * before any document is built or sent.
     */
    public Object performAction(final IMAction action, final NameBinding nb) throws IMException
    {
        DistinguishedName dn = action.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        // The msgVpn attribute of the reversed DN is itself a DistinguishedName; the value of its
        // own RDN is the VPN name used in every document.
        DistinguishedName vpnDn = (DistinguishedName) (dnAttrList.get(AttributeId.msgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = null;
        
        // shutdown and noShutdown differ only by the negating "no" element wrapped around the
        // shutdown element.
        if (action.getName().equals("shutdown"))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewShutdown();
        }
        else if (action.getName().equals("noShutdown"))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewShutdown();
        }
        else if (action.getName().equals("clearStats"))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // clearStats is the only action rooted at the clear element instead of message-vpn, so
            // the VPN name goes on clear/message-vpn and replication-stats is added under that.
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewReplicationStats();
        }
        else if (action.getName().equals("standbyConfigurationState"))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();
        }
        else if (action.getName().equals("activeConfigurationState"))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
        }
        else
            throw new UnsupportedOperationException(action.getName());
        // The action name is passed with the request; any IMException from the adapter propagates
        // to the caller.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());

        // Actions produce no result object; callers always receive null on success.
        return null;
    }

    /**
     * Sends one SEMP request per replaced attribute, in the fixed order of the blocks below, then
     * processes the set-to-default attributes last. Each send is independent. If an earlier
     * sendSet throws, the exception propagates and the later attributes are not sent. For example,
     * replacing ackPropIntervalInMsgs with 50 and windowSize with 100 sends two documents, the
     * acknowledgement interval first.
     */
    public void performRequest(final IMSetRequest request, final NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) (dnAttrList.get(AttributeId.msgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();

        // Only the replace list is read here; set-to-default attributes come from the same
        // modification list in the final call.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

        RpcDocument document = null;
        
        // Any configuration-state value other than "active", ignoring case, is sent as standby; so
        // "ACTIVE" gives active and "standby" or any other text gives standby.
        Attribute configStateAttr = replaceAttrs.get(AttributeId.configurationState);
        if (configStateAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            String configState = (String)configStateAttr.getAttrValue();
            // The value is cast to String without a null check, so this block expects a non-null
            // string whenever the attribute is present.
            if (configState.equalsIgnoreCase(STATE_ACTIVE))
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewActive();
            else
                document.getRpc().getMessageVpn().addNewReplication().addNewState().addNewStandby();;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.configurationState, configState);
        }

        // The Integer value goes straight into setNumMessages; unboxing means a non-Integer value
        // fails with a ClassCastException before anything is sent.
        Attribute ackPropIntevalAttr = replaceAttrs.get(AttributeId.ackPropIntervalInMsgs);
        if (ackPropIntevalAttr != null)
        {
            Integer ackPropInterval = (Integer)ackPropIntevalAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewMessages().setNumMessages(ackPropInterval);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, ackPropInterval);
        }

        Attribute transReplMode = replaceAttrs.get(AttributeId.transactionReplicationMode);
        if (transReplMode != null)
        {
            // The mode is lowercased once, and that lowercase string is both tested and reported
            // to sendSet.
            String mode = ((String)transReplMode.getAttrValue()).toLowerCase();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Only the first letter decides the mode: "Async" becomes "async" and selects the
            // async element; "sync", "SYNC" or any text not starting with "a" selects sync.
            if (mode.startsWith("a"))
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewAsync();
            else
                document.getRpc().getMessageVpn().addNewReplication().addNewTransactionReplicationMode().addNewSync();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, mode);
        }
        
        // A true value adds the element directly, false adds it under "no"; the Boolean is
        // unboxed, so a present attribute must hold a Boolean.
        Attribute rejectMsgWhenSyncIneligibleAttr = replaceAttrs.get(AttributeId.rejectMsgWhenSyncIneligible);
        if (rejectMsgWhenSyncIneligibleAttr != null)
        {
            boolean rejectMsgWhenSyncIneligible = (Boolean)rejectMsgWhenSyncIneligibleAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            if (rejectMsgWhenSyncIneligible)
                document.getRpc().getMessageVpn().addNewReplication().addNewRejectMsgWhenSyncIneligible();
            else
                document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewRejectMsgWhenSyncIneligible();
            // The boolean is reported to sendSet as the string "true" or "false" by string
            // concatenation.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectMsgWhenSyncIneligible, rejectMsgWhenSyncIneligible + "");
        }
        
        // A null attribute value is skipped like an absent attribute; "basic", ignoring case,
        // selects basic, and every other string selects client-certificate.
        Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
        if ((authSchemeAttr != null) && (authSchemeAttr.getAttrValue() != null))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            String authScheme = (String)authSchemeAttr.getAttrValue();
            if (authScheme.equalsIgnoreCase(SCHEME_BASIC))
                document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewBasic();
            else
                document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
        }
        
        // The password is read here but is only ever sent inside a username update, never on its
        // own.
        Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
        Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
        // A username attribute with a null value sends nothing, including any password given with
        // it.
        if ((usernameAttr != null) && (usernameAttr.getAttrValue() != null))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            // NullAttributeValue removes the client username with a negated element; in that case
            // any password in the request is not sent.
            if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
            else
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
                // The password is set on the same clientUsername element as the name; an absent
                // password or NullAttributeValue leaves the password element out.
                if (passwordAttr != null)
                {
                    if (!(passwordAttr.getAttrValue() instanceof NullAttributeValue))
                        document.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
                }
            }
            // The username value, a string or NullAttributeValue, is what sendSet receives, even
            // when a password was included in the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
        }
        
        // Both Boolean settings are collected first so their order can be decided below; a missing
        // attribute or a null value leaves the local null.
        Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
        Boolean compressedData = null;
        if ((compressedDataAttr != null) && (compressedDataAttr.getAttrValue() != null))
            compressedData = (Boolean)compressedDataAttr.getAttrValue();
        
        Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
        Boolean sslData = null;
        if ((sslDataAttr != null) && (sslDataAttr.getAttrValue() != null))
            sslData = (Boolean)sslDataAttr.getAttrValue();
        
        // When both are given, any false value is sent before any true value. For example,
        // compressedData true with sslData false sends SSL off first and then compression on,
        // while two false values send compression off and then SSL off.
        if ((compressedData != null) && (sslData != null))
        {
            if (compressedData.booleanValue() == false)
                this.setCompressedData(compressedData, vpnName);
            
            if (sslData.booleanValue() == false)
                this.setSslData(sslData, vpnName);
            
            if (compressedData.booleanValue() == true)
                this.setCompressedData(compressedData, vpnName);
            
            if (sslData.booleanValue() == true)
                this.setSslData(sslData, vpnName);
        }
        else if (compressedData != null)
            this.setCompressedData(compressedData, vpnName);
        else if (sslData != null)
            this.setSslData(sslData, vpnName);

        // A null window size is skipped; otherwise the Long is written to the window-size number
        // and reported unchanged.
        Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
        if ((windowSizeAttr != null) && (windowSizeAttr.getAttrValue() != null))
        {
            Long windowSize = (Long)windowSizeAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
        }

        // Unlike the window size there is no null-value check, and longValue() unboxes the delay.
        Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
        if (retryDelayAttr != null)
        {
            Long retryDelay = (Long)retryDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewRetryDelay().setSeconds(retryDelay.longValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
        }

        // NullAttributeValue detaches the client profile with a negated element and reports an
        // empty string; any other value must be a DistinguishedName of a client profile.
        Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
        if (profileAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
            if (profileAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
            }
            else
            {
                DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
                // The profile DN is checked against the request DN with the Router and
                // ClientProfile classes before any lookup.
                this.validateDN(profileDN, dn,  com.dorlavan.im.objects.router.Router.class,  com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
                NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
                // The profile's own name binding reverses its DN, and its name attribute is the
                // client-profile name written into the document; the DN, not the name, is reported
                // to sendSet.
                String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
                document.getRpc().getMessageVpn().getReplication().getBridge().addNewUnidirectional().addNewClientProfile().setName(profileName);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
            }
        }
        
        Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
        if (endptSpoolQuotaAttr != null)
        {
            // Unboxed to int; a null value would throw a NullPointerException here, before any
            // document is built.
            int quota = (Integer)endptSpoolQuotaAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            document.getRpc().getMessageVpn().getReplication().getQueue().addNewMaxSpoolUsage().setSize(quota);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
        }

        // True adds reject-msg-to-sender-on-discard, false adds it under "no"; the Boolean itself
        // is reported.
        Attribute notifyOnDscrdAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
        if (notifyOnDscrdAttr != null)
        {
            Boolean notifyOnDscrd = (Boolean)notifyOnDscrdAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue();
            if (notifyOnDscrd)
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewRejectMsgToSenderOnDiscard();
            else
                document.getRpc().getMessageVpn().getReplication().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
        }

        // Set-to-default handling runs after every replace, so an attribute both replaced and set
        // to default is first written and then reverted.
        this.setToDefaultConfigAttrs(vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
    }

    /**
     * Sends compression on as a bare compressed-data element or off as a negated one, reporting
     * "true" or "false" as a string. performRequest calls it once per request, or in the
     * false-then-true order when SSL changes too.
     */
    protected void setCompressedData(Boolean compressedData, String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
        if (compressedData.booleanValue() == true)
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewCompressedData();
        else
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewCompressedData();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");
    }

    /**
     * Mirrors setCompressedData for the SSL element, with the same string form of the Boolean.
     */
    protected void setSslData(Boolean sslData, String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewReplication().addNewBridge();
        if (sslData.booleanValue() == true)
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewSsl();
        else
            document.getRpc().getMessageVpn().getReplication().getBridge().addNewNo().addNewSsl();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData+"");
    }
    
    /**
     * Checks the set for six attributes only, each with contains, and sends a negated element for
     * each one found; any other id in the set is ignored here. The sends follow the fixed order of
     * the blocks, not the order of the set. An empty set sends nothing, and dn is not read.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
    {
        RpcDocument document = null;
        if (attrIds.contains(AttributeId.ackPropIntervalInMsgs))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewAckPropagation().addNewInterval().addNewNo().addNewMessages();
            // An empty string is reported to sendSet for each reverted attribute.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ackPropIntervalInMsgs, "");
        }

        if (attrIds.contains(AttributeId.windowSize))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
        }

        if (attrIds.contains(AttributeId.retryDelayInSeconds))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewNo().addNewRetryDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }

        if (attrIds.contains(AttributeId.endptSpoolQuota))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewQueue().addNewNo().addNewMaxSpoolUsage();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
        }

        if (attrIds.contains(AttributeId.profile))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewBridge().addNewUnidirectional().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }

        if (attrIds.contains(AttributeId.transactionReplicationMode))
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewReplication().addNewNo().addNewTransactionReplicationMode();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionReplicationMode, "");
        }
    }

    /**
     * Lists replication summaries with one "show" query. It asks for a single VPN when the filter
     * names exactly one msgVpn DN, or else a non-empty msgVpnName, and otherwise uses "*". Each
     * entry in the reply becomes one ManagedObjectDetails with a DN built by the name binding.
     */
    @Override
    protected void getObjectSummaries(final IMGetRequest request, final NameBinding nb, final List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        // Both lookups read the request filter; either may come back null when the filter does not
        // name that attribute.
        ArrayList<DistinguishedName> msgVpnDns = this.getDNsFromFilter(request, AttributeId.msgVpn);
        String msgVpnName = (String)this.getAttributeFromFilter(request, AttributeId.msgVpnName);
        // A DN list with two or more entries is not used; the query then falls to msgVpnName, and
        // with no usable name it uses "*" to list every VPN.
        if (msgVpnDns != null && msgVpnDns.size() == 1)
        {
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        else if ((msgVpnName != null) && (msgVpnName.length() > 0))
            document.getRpc().getShow().getMessageVpn().setVpnName(msgVpnName);
        else
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        // The reply is cast to RpcReplyDocument; the count of message-vpn entries drives the loop,
        // and zero entries add nothing to retList.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        if (len > 0)
        {
            for (int i=0; i<len; i++)
            {
                MessageVpn2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(i);
                AttributeList attrList = new AttributeList();

                {
                    // The VPN DN is built under the request's instance DN with the reply's VPN
                    // name as its name attribute, and the plain name is stored beside it.
                    String vpnName = summaryInfo.getVpnName();
                    DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    attrList.add(AttributeId.msgVpnName, vpnName);
                    // Admin and config states are stored as the string form of the schema values,
                    // without any mapping.
                    attrList.add(AttributeId.administrativeState, summaryInfo.getAdminState().toString());
                    attrList.add(AttributeId.configurationState, summaryInfo.getConfigState().toString());
                    {
                        // Each optional section falls back to NullAttributeValue when the parent
                        // element or its field is missing, so every summary carries the same set
                        // of keys.
                        if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetIsEligible())
                            attrList.add(AttributeId.syncReplicatnEligible, summaryInfo.getSyncReplication().getIsEligible().toString());
                        else
                            attrList.add(AttributeId.syncReplicatnEligible, NullAttributeValue.onlyInstance);
                    }
                    {
                        if (summaryInfo.isSetLocalBridge() && summaryInfo.getLocalBridge().isSetBridgeState())
                            attrList.add(AttributeId.localBridgeState, summaryInfo.getLocalBridge().getBridgeState().toString());
                        else
                            attrList.add(AttributeId.localBridgeState, NullAttributeValue.onlyInstance);
                    }
                    {
                        if (summaryInfo.isSetRemoteBridge() && summaryInfo.getRemoteBridge().isSetConnectionState())
                            attrList.add(AttributeId.remoteBridgeState, summaryInfo.getRemoteBridge().getConnectionState().toString());
                        else
                            attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
                    }
                    {
                        if (summaryInfo.isSetQueue() && summaryInfo.getQueue().isSetBindState())
                            attrList.add(AttributeId.queueBindState, summaryInfo.getQueue().getBindState().toString());
                        else
                            attrList.add(AttributeId.queueBindState, NullAttributeValue.onlyInstance);
                    }
                    {
                        // Only the text "yes", ignoring case, gives true; any other present value
                        // gives false.
                        if (summaryInfo.isSetSyncReplication() && summaryInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible())
                            attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(summaryInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
                        else
                            attrList.add(AttributeId.rejectMsgWhenSyncIneligible, NullAttributeValue.onlyInstance);
                    }
                    // The name binding derives the object's DN from the parent and the collected
                    // attributes; the first AVA of its RDN is then added to the attributes so the
                    // naming attribute appears in the result.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
    }

    /**
     * Sends a detailed "show" query for one VPN and fills every attribute. Each attribute is first
     * added as NullAttributeValue and then added again when the reply carries it. A second query
     * for the client certificate runs only when a certificate file is configured and the filter
     * does not exclude certificateContent. The result is a single ManagedObjectDetails appended to
     * retList.
     */
    @Override
    protected void getObject(final IMGetRequest request, final NameBinding nb, final List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The VPN name comes from the msgVpn DN attribute of the request DN, as in performAction.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        // The detail element asks for the full view; without it the reply would be the same shape
        // as in getObjectSummaries.
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int len = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().sizeOfMessageVpnArray();
        // An empty reply and a reply whose first entry names another VPN both raise
        // NoSuchObjectInstanceException for the request DN.
        if (len == 0)
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);
        MessageVpn2 vpnInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
        AttributeList attrList = new AttributeList();

        String retVpnName = vpnInfo.getVpnName();
        // Only the first entry is compared; the name must match exactly, including case.
        if (!retVpnName.equals(vpnName))
            throw new NoSuchObjectInstanceException("Message VPN replication doesn't exist", com.dorlavan.im.objects.router.MessageVPNReplication.class, dn);

        // The VPN DN is rebuilt under the parent of the request DN, so it sits beside this object,
        // not beneath it.
        DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, vpnDN);
        attrList.add(AttributeId.msgVpnName, retVpnName);
        attrList.add(AttributeId.administrativeState, vpnInfo.getAdminState().toString());
        attrList.add(AttributeId.configurationState, vpnInfo.getConfigState().toString());

        // When ack-propagation is present, its interval is read as in-msgs and boxed as an
        // Integer.
        if (vpnInfo.isSetAckPropagation())
            attrList.add(AttributeId.ackPropIntervalInMsgs, Integer.valueOf(vpnInfo.getAckPropagation().getInterval().getInMsgs()));
        else
            attrList.add(AttributeId.ackPropIntervalInMsgs, NullAttributeValue.onlyInstance);

        // All sync-replication attributes start as NullAttributeValue so that they are present
        // even when the reply has no sync-replication section.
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
        // Inside the section each part is read only when set; the duration gives days, hours,
        // minutes and seconds as separate Integers.
        if (vpnInfo.isSetSyncReplication())
        {
            if (vpnInfo.getSyncReplication().isSetIsEligible())
                attrList.add(AttributeId.syncReplicatnEligible, vpnInfo.getSyncReplication().getIsEligible().toString());

            if (vpnInfo.getSyncReplication().isSetDuration())
            {
                attrList.add(AttributeId.syncReplicatnEligibleDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnEligibleDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getDuration().getSecs()));
            }

            // When the mate-flow element is set, its congestion flag and its duration are both
            // read without further isSet checks.
            if (vpnInfo.getSyncReplication().isSetMateFlow())
            {
                attrList.add(AttributeId.syncReplicatnMateFlowCongested, vpnInfo.getSyncReplication().getMateFlow().getIsCongested().toString());
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationDays, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getDays()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationHours, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getHours()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationMins, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getMins()));
                attrList.add(AttributeId.syncReplicatnMateFlowCongestedDurationSecs, Integer.valueOf(vpnInfo.getSyncReplication().getMateFlow().getDuration().getSecs()));
            }

            // As in the summaries, "yes", ignoring case, maps to true and any other present value
            // to false.
            if (vpnInfo.getSyncReplication().isSetRejectMsgWhenSyncIneligible())
                attrList.add(AttributeId.rejectMsgWhenSyncIneligible, Boolean.valueOf("yes".equalsIgnoreCase(vpnInfo.getSyncReplication().getRejectMsgWhenSyncIneligible())));
        }

        // Local-bridge, authentication, certificate and transport attributes all start as
        // NullAttributeValue and are replaced only inside the local-bridge block below.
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

        // Within the local bridge, authentication and its client-certificate section are read
        // without isSet checks, while the other fields are guarded one by one.
        if (vpnInfo.isSetLocalBridge())
        {
            if (vpnInfo.getLocalBridge().isSetConnectionState())
                attrList.add(AttributeId.localBridgeState, vpnInfo.getLocalBridge().getConnectionState().toString());
            if (vpnInfo.getLocalBridge().isSetName())
                attrList.add(AttributeId.localBridgeName, vpnInfo.getLocalBridge().getName());
            if (vpnInfo.getLocalBridge().isSetQueueState())
                attrList.add(AttributeId.localBridgeQueueState, vpnInfo.getLocalBridge().getQueueState().toString());
            
            // The auth scheme is stored as the raw reply string, which performRequest accepts back
            // as "basic" or any other value.
            attrList.add(AttributeId.authScheme, vpnInfo.getLocalBridge().getAuthentication().getAuthScheme());
            if (vpnInfo.getLocalBridge().isSetClientUsername())
                attrList.add(AttributeId.username, vpnInfo.getLocalBridge().getClientUsername());
            if (vpnInfo.getLocalBridge().isSetPasswordConfigured())
                attrList.add(AttributeId.passwordConfigured, vpnInfo.getLocalBridge().getPasswordConfigured());
            // An empty certificate file name leaves certificateFile as NullAttributeValue and
            // skips the second query.
            String certFile = vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getCertificateFile();
            if (certFile.length() != 0)
                attrList.add(AttributeId.certificateFile, certFile);
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(vpnInfo.getLocalBridge().getAuthentication().getClientCertificate().getUsingServerCertificate()));
            // The second query costs an extra round trip, so it runs only for a non-empty file
            // name when certificateContent is not excluded by the request filter.
            if ((certFile.length() != 0) && (this.isExcluded(request.getFilter(), AttributeId.certificateContent) == false))
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewShow().addNewMessageVpn().addNewReplication();
                document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
                document.getRpc().getShow().getMessageVpn().addNewClientCertificate();
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument)response.getDocument();
                // The certificate reply is read from its first entry without a size check, and the
                // configuration time comes from the Calendar's getTime().
                sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication.MessageVpns.MessageVpn2 vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication().getMessageVpns().getMessageVpnArray(0);
                ClientCertificate clientCertificate = vpn.getClientCertificate();
                attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                // Without a certificate chain, content and chain stay NullAttributeValue; with
                // one, the chain attribute becomes a set even when it holds no certificates.
                if (clientCertificate.isSetCertificateChain())
                {
                    if (clientCertificate.getCertificateChain().isSetCertificateContent())
                        attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
                    // The set is added before it is filled, so the list holds the same set that
                    // the loop fills; LinkedHashSet keeps the reply order of the certificates.
                    java.util.LinkedHashSet<ChainedCertificate> certificates = new java.util.LinkedHashSet<ChainedCertificate>();
                    attrList.add(AttributeId.chainedCertificates, certificates);
                    // Each chained certificate pairs its chain depth, converted to int, with its
                    // content text.
                    int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                    if(num > 0)
                    {
                        for(int i = 0; i < num; i++)
                        {
                            sempSchemaTrD35m1.CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                            certificates.add( new ChainedCertificate(
                                cert.getChainDepth().intValue(), 
                                cert.getCertificateContent()));
                        }
                    }
                }
                
            }

            // Compressed and SSL flags are "yes"/"no" text in the reply; only "yes", ignoring
            // case, gives true.
            if (vpnInfo.getLocalBridge().isSetCompressed())
                attrList.add(AttributeId.compressedData, Boolean.valueOf(vpnInfo.getLocalBridge().getCompressed().equalsIgnoreCase("yes")));
            if (vpnInfo.getLocalBridge().isSetSsl())
                attrList.add(AttributeId.sslData, Boolean.valueOf(vpnInfo.getLocalBridge().getSsl().equalsIgnoreCase("yes")));
            // The window size is read from the message-spool element and boxed as a Long to match
            // the Long that performRequest expects.
            if (vpnInfo.getLocalBridge().isSetMessageSpool())
                attrList.add(AttributeId.windowSize, Long.valueOf(vpnInfo.getLocalBridge().getMessageSpool().getWindowSize().longValue()));
            if (vpnInfo.getLocalBridge().isSetRetryDelayInSeconds())
                attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(vpnInfo.getLocalBridge().getRetryDelayInSeconds()));
            // The profile name is turned back into a ClientProfile DN under the parent of the
            // request DN, keyed by the profile name and this VPN's DN.
            if (vpnInfo.getLocalBridge().isSetUnidirectional())
            {
                String profile = vpnInfo.getLocalBridge().getUnidirectional().getClientProfile();
                AttributeList profileDnAttrList = new AttributeList();
                profileDnAttrList.add(AttributeId.name, profile);
                profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                attrList.add(AttributeId.profile, profileDN);
            }
        }
        
        // Remote bridge state and name default to NullAttributeValue and are taken from the reply
        // only when set.
        attrList.add(AttributeId.remoteBridgeState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.remoteBridgeName, NullAttributeValue.onlyInstance);
        if (vpnInfo.isSetRemoteBridge())
        {
            if (vpnInfo.getRemoteBridge().isSetConnectionState())
                attrList.add(AttributeId.remoteBridgeState, vpnInfo.getRemoteBridge().getConnectionState().toString());
            if(vpnInfo.getRemoteBridge().isSetName())
                attrList.add(AttributeId.remoteBridgeName, vpnInfo.getRemoteBridge().getName());
        }
        
        // Queue attributes default the same way: the quota is boxed as an Integer, the discard
        // flag is true only for "yes", and the bind state is kept as a string.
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
        
        // The transaction replication mode is stored as the raw reply string; performRequest later
        // tells the modes apart only by whether the text starts with "a".
        attrList.add(AttributeId.transactionReplicationMode, NullAttributeValue.onlyInstance);
        if (vpnInfo.isSetTransactionReplicationMode())
            attrList.add(AttributeId.transactionReplicationMode, vpnInfo.getTransactionReplicationMode());
        // One result is always appended for a found VPN, using the request DN unchanged as the
        // object's DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
