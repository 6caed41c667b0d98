/*
 * Translates management requests for a message VPN bridge into SEMP RPC documents built with
 * XmlBeans, and turns the replies back into attribute lists. A static metadata table, built once
 * when the class loads, declares the name bindings, attributes with their defaults and schema
 * types, actions and paging filters. Each request handler first recovers three keys (bridge name,
 * redundancy type Primary or Backup, and local VPN name) from a distinguished name or the request
 * attributes. It then builds one RPC per change or query and passes it to the protocol adapter
 * held in m_protocolAdapter. A set request is applied in a fixed order: removals, additions,
 * replacements, then resets to default.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgeLocalSubscriptionPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.VpnBridgeRemoteSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
import com.dorlavan.im.attribute.impl.VpnBridgeTopicSubscription;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.RemoteMsgVpnDNGeneratorV2;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.CertificateChainType;
import sempSchemaTrD36vmr.DTOPRIORITYPARAM;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Adapter for one bridge type. Helpers called here without qualification, such as
 * newAttributeMetadata, createDN, isExcluded, getAttributeFromFilter and getDNsFromFilter, are
 * inherited, because this class defines none of them and has no static imports.
 */
public class MessageVPNBridge extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNBridge
{
    /**
     * Delivery priority codes. They form the allowed-value list of dtoPriority and the whitelist
     * in replaceBridgeAttributes. There they are compared ignoring case and then upper-cased
     * before the enum lookup, so a caller's "p3" is accepted and sent as "P3".
     */
    protected static final String DTO_PRIORITY_P1 = "P1";
    protected static final String DTO_PRIORITY_P2 = "P2";
    protected static final String DTO_PRIORITY_P3 = "P3";
    protected static final String DTO_PRIORITY_P4 = "P4";
    protected static final String DTO_PRIORITY_DA = "DA";
    /**
     * Redundancy type values. Every RPC builder below compares the type with "Backup" ignoring
     * case and treats any other value as primary. So "backup" selects the backup element, while
     * "Primary", "primary" and an unknown string all select the primary element.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    /**
     * Authentication scheme values. replaceBridgeAttributes sends the basic element for "basic" in
     * any case and the client-certificate element for every other non-null value.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";
    
    
    /**
     * Built once by the static initializer and shared by every instance. getMetadata returns it,
     * and nb.getDN receives it when a DN is computed for a new or listed bridge.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    /**
     * Registers, in order: the name bindings, the configurable and reported attributes, the
     * actions with their parameters, and the paging filters. Schema types are taken from throwaway
     * XmlBeans documents rather than from a hand-written list.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row holds a binding name, the superior managed-object class, the attribute that
        // names that superior, an Integer and a DN generator. The CurrentData row leaves the last
        // two slots null.
        Object[][] nbMappings = { { "RemoteMessageVPN-MessageVPNBridge", com.dorlavan.im.objects.router.RemoteMessageVPN.class, AttributeId.remoteMsgVpnId, new Integer(5), new RemoteMsgVpnDNGeneratorV2() },
                                { "CurrentData-MessageVPNBridge", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }, };
        meta.add(com.dorlavan.im.objects.router.MessageVPNBridge.class, nbMappings);

        // vpnBridgeId is registered with only an id and the flag value 0. No default value or
        // schema type is given.
        meta.add(newAttributeMetadata(AttributeId.vpnBridgeId, 0));

        AttributeMetadata attrMeta;
        
        RpcDocument document;
        SchemaType schemaType;
        
        // The bridge-name element is created with a placeholder value only so that it exists. Its
        // XmlBeans schema type, read through xgetBridgeName().schemaType(), is then attached to
        // the name attribute's metadata.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBridge().setBridgeName(" ");
        schemaType = document.getRpc().getBridge().xgetBridgeName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
        meta.add(attrMeta);
        
        // localMsgVpn holds a DistinguishedName, not a string. The handlers below read the VPN
        // name from that DN's RDN value.
        meta.add(newAttributeMetadata(AttributeId.localMsgVpn, 3));

        // Lists the two accepted redundancy types. The default given here is Primary, so a bridge
        // created without a redundancyType is treated as primary.
        String[] virtualRouters = {MessageVPNBridge.VIRTUAL_ROUTER_PRIMARY, MessageVPNBridge.VIRTUAL_ROUTER_BACKUP};
        attrMeta = newAttributeMetadata(AttributeId.redundancyType, 3, MessageVPNBridge.VIRTUAL_ROUTER_PRIMARY); 
        // Facet slot 0 receives the allowed values. dtoPriority and authScheme use the same slot
        // for their own value lists below.
        attrMeta.getFacetMetadata().add(0, virtualRouters);
        meta.add(attrMeta);
        
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The maxTTL element's integer schema type is captured the same way. The TTL value set
        // here only forces the element to exist. The attribute's declared default is 8.
        document.addNewRpc().addNewBridge().addNewMaxTtl().setTtlValue(2);
        schemaType = document.getRpc().getBridge().getMaxTtl().xgetTtlValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxTTL, 39, new Long(8), schemaType);
        meta.add(attrMeta);

        // Five priority codes are allowed. P1 is the declared default, and DA is accepted
        // alongside the four numbered levels.
        String[] priorities = {MessageVPNBridge.DTO_PRIORITY_P1, MessageVPNBridge.DTO_PRIORITY_P2, MessageVPNBridge.DTO_PRIORITY_P3, MessageVPNBridge.DTO_PRIORITY_P4, MessageVPNBridge.DTO_PRIORITY_DA};
        attrMeta = newAttributeMetadata(AttributeId.dtoPriority, 39, MessageVPNBridge.DTO_PRIORITY_P1);
        attrMeta.getFacetMetadata().add(0, priorities);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // retryCount is declared with a default of 0 and the schema type of the retry count
        // element. replaceBridgeAttributes writes the value into that same element.
        document.addNewRpc().addNewBridge().addNewRemote().addNewRetry().addNewCount().setCount(0);
        schemaType = document.getRpc().getBridge().getRemote().getRetry().getCount().xgetCount().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryCount, 39, new Long(0), schemaType);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // retryDelayInSeconds is declared with a default of 3. Its schema type comes from the
        // retry delay seconds element, which the replace path also fills.
        document.addNewRpc().addNewBridge().addNewRemote().addNewRetry().addNewDelay().setSeconds(0);
        schemaType = document.getRpc().getBridge().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 39, new Long(3), schemaType);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Remote subscriptions default to an empty LinkedHashSet. Their element type comes from
        // the subscription topic element, which addBridgeAttrs fills once per topic.
        document.addNewRpc().addNewBridge().addNewRemote().addNewSubscriptionTopic().setTopic("a/b/c");
        schemaType = document.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().schemaType();
        meta.add(newAttributeMetadata(AttributeId.bridgeRemoteSubscriptions, 283, new LinkedHashSet(), schemaType));

        // These four connection attributes are filled only from show replies. An absent reply
        // field becomes NullAttributeValue.onlyInstance; the summary path sets only the two
        // remote-name fields.
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteVpnName, 2));        
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteRouterName, 2));        
        meta.add(newAttributeMetadata(AttributeId.connectedViaAddr, 2));        
        meta.add(newAttributeMetadata(AttributeId.connectedViaInterface, 2));        

        // These state and uptime attributes are read from both the summary and the detail show
        // replies, and are never written by any RPC in this class.
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionEstablisher, 2));
        meta.add(newAttributeMetadata(AttributeId.inboundOperationState, 2));
        meta.add(newAttributeMetadata(AttributeId.inboundReason, 2));
        meta.add(newAttributeMetadata(AttributeId.outboundOperationState, 2));
        meta.add(newAttributeMetadata(AttributeId.queueState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionUptime, 2));
        
        // authScheme is declared with a default of basic and the same two values as its facet
        // list.
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 7, SCHEME_BASIC);
        attrMeta.getFacetMetadata().add(0, new String[] {SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);
        
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
        schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
        // username defaults to NullAttributeValue.onlyInstance. Replacing it with that value makes
        // replaceBridgeAttributes send a "no client-username" RPC.
        attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setPassword("a");
        schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
        // The password is never sent by itself. replaceBridgeAttributes adds it only inside the
        // RPC built for username. This dependency ties a REPLACE of the password to the username
        // attribute.
        attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, schemaType);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);

        // These certificate and password attributes come only from getObject. The configuration
        // time comes from a second RPC that runs only when a certificate file is configured.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
        // certificateContent is filled only when getObject issues the client-certificate query;
        // otherwise it stays NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));


        // Retry counters are reported from the detail reply and converted to Long when present.
        meta.add(newAttributeMetadata(AttributeId.retryAttempts, 2));
        meta.add(newAttributeMetadata(AttributeId.nextRetryDelayInSeconds, 2));

        // The subscription counts come from the detail reply. The local subscription set itself
        // comes from a separate, pageable RPC in getObject.
        meta.add(newAttributeMetadata(AttributeId.numLocalSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.numRemoteSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.bridgeLocalSubscriptions, 258));

        // These flags and the client name are copied from optional reply fields, with
        // NullAttributeValue when a field is missing.
        meta.add(newAttributeMetadata(AttributeId.compressed, 2));
        meta.add(newAttributeMetadata(AttributeId.ssl, 2));        
        meta.add(newAttributeMetadata(AttributeId.clientName, 2));
        meta.add(newAttributeMetadata(AttributeId.ttlExceededEventRaised, 2));
        
        // The TLS settings come from the ssl show RPC that getObject always issues. The cipher and
        // common-name lists are collected into ordered sets.
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));
        


        // These four actions take no parameters. performAction maps each one to a single RPC for
        // the bridge named in the action's DN.
        meta.add(new ActionMetadata("clearStats"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("disconnect"));

        // eventName is mandatory. performAction also rejects any value other than "ttl-exceeded",
        // compared ignoring case.
        ActionMetadata actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.eventName, true) );
        meta.add(actionMeta);

        // cipherName is required; before and after are optional. addCipherSuiteAttrs throws when
        // both are given, so only one position hint can be used per call.
        actionMeta = new ActionMetadata("addCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.cipherName, true) );
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.before, false) );
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.after, false) );
        meta.add(actionMeta);

        // Removing a cipher suite needs only its name. deleteCipherSuiteAttrs wraps the name in a
        // "no cipher-suite" element.
        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.cipherName, true) );
        meta.add(actionMeta);
        
        // The empty and default cipher-suite actions replace the whole list rather than single
        // entries, so they need no parameters.
        meta.add(new ActionMetadata("emptyCipherSuiteEvent"));
        meta.add(new ActionMetadata("defaultCipherSuiteEvent"));        
        
        // The common name given here is added or removed as one trusted entry. The empty action
        // below clears the whole list.
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.trustedCommonName, true) );
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.trustedCommonName, true) );
        meta.add(actionMeta);
        
        meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));
    

        // add filters
        meta.add(VpnBridgePagingFilter.getMeatadata());
        // The subscription paging filters are registered against their set attributes. getObject
        // recognises them by type and pages only that one subscription list.
        meta.add(AttributeId.bridgeLocalSubscriptions, VpnBridgeLocalSubscriptionPagingFilter.getMeatadata());
        meta.add(AttributeId.bridgeRemoteSubscriptions, VpnBridgeRemoteSubscriptionPagingFilter.getMeatadata());
        return meta;
    }

    /**
     * The adapter is handed to JSEMPObject. Every RPC below is sent through m_protocolAdapter, so
     * instances are tied to that one adapter.
     */
    protected MessageVPNBridge(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table, so changes to it affect every bridge instance.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    // MessageVPNBridge specific actions
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        // reverseDN splits the instance DN into name, redundancyType and localMsgVpn. All three
        // must be present, or the casts and calls below fail on null. The VPN name is the RDN
        // value of the nested DN.
        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());

        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // This document is used by the stats, shutdown, disconnect and clear-event branches. The
        // cipher and common-name branches replace it with the skeleton from newDocumentSetBridge.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        if (action.getName().equals("clearStats"))
        {
            // Clear-stats uses a name pattern under a clear element. Unlike the other actions, it
            // adds neither a primary nor a backup element.
            document.addNewRpc().addNewClear().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getClear().getBridge().setVpnName(vpnName);
            document.getRpc().getClear().getBridge().addNewStats();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
        }
        else if (action.getName().equals("shutdown"))
        {
            // Shutdown builds a bridge configuration RPC with a shutdown child. noShutdown below
            // differs only by wrapping shutdown in a no element.
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            document.getRpc().getBridge().addNewShutdown();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            // Re-enables the bridge by sending "no shutdown" for the same name, VPN and redundancy
            // element.
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            document.getRpc().getBridge().addNewNo().addNewShutdown();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else if (action.getName().equals("disconnect"))
        {
            // Disconnect goes under the admin element with a name pattern, then adds the
            // redundancy element and a disconnect child.
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getAdmin().getBridge().addNewBackup();
            else
                document.getRpc().getAdmin().getBridge().addNewPrimary();
            
            document.getRpc().getAdmin().getBridge().addNewDisconnect();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnect");
        }
        else if (action.getName().equals("clearEvent"))
        {
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName); 
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getAdmin().getBridge().addNewBackup();
            else
                document.getRpc().getAdmin().getBridge().addNewPrimary();

            // The NullAttributeValue test comes before the String cast, so an unset parameter
            // raises InvalidAttributeValueException rather than ClassCastException. For example,
            // "TTL-Exceeded" passes the case-insensitive check and is sent with its original
            // casing.
            AttributeList attrList = action.getParameterList();
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue)
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventNameAttr.getAttrValue());
            String eventName = (String)eventNameAttr.getAttrValue();
            if (!eventName.equalsIgnoreCase("ttl-exceeded"))
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventName);
            
            document.getRpc().getAdmin().getBridge().addNewClearEvent().setEventName((String)eventNameAttr.getAttrValue());
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
        }
        else if (action.getName().equals("addCipherSuiteEvent"))
        {
            // The add and delete cipher actions are handled by helpers that build and send their
            // own RPCs. The document prepared above is left unused for these two actions.
            addCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());
        }
        else if (action.getName().equals("deleteCipherSuiteEvent"))
        {
            deleteCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());            
        }
        else if (action.getName().equals("emptyCipherSuiteEvent"))
        {          
            // The configure skeleton comes from newDocumentSetBridge, then the ssl cipher-suite
            // empty child is appended.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewEmpty();
                        
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");            
        }
        else if (action.getName().equals("defaultCipherSuiteEvent"))
        {
            // The same skeleton is used with a default child, which restores the cipher list
            // instead of clearing it.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewDefault();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");            
        }
        else if (action.getName().equals("addTrustedCommonNameEvent"))
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // The trusted common name parameter is cast directly. The action metadata marks it as
            // required, so its absence would fail here with a null reference.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");            
        }
        else if (action.getName().equals("deleteTrustedCommonNameEvent"))
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Deleting a name wraps trusted-common-name in a no element under ssl, mirroring the
            // add branch above it.
            document.getRpc().getBridge().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");            
        }
        else if (action.getName().equals("emptyTrustedCommonNameEvent"))
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");            
        }
        else
            throw new UnsupportedOperationException(action.getName());
        // Every supported action returns null. Failures reach the caller only as exceptions thrown
        // by the adapter or by the validation above.
        return null;
    }

    // MessageVPNBridge specific requests
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is computed from the superior instance and the request attributes before any RPC
        // is sent. A naming problem therefore fails before the router is touched.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String bridgeName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        String type = (String) request.getAttributeList().get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();        
        
        // Creates the bridge with its name, VPN and redundancy element. Later RPCs address the
        // bridge by the same three keys.
        document.addNewRpc().addNewCreate().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getCreate().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getCreate().getBridge().addNewBackup();
        else
            document.getRpc().getCreate().getBridge().addNewPrimary();
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // For a create-with-set request, the bridge must exist first. Remote subscriptions are
        // then added and the replaceable attributes applied, each as its own RPC. Removals and
        // resets to default are not applied on this path.
        if (request instanceof IMCreateSetRequest)
        {
            addBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), request.getAttributeList());      
            replaceBridgeAttributes(bridgeName, vpnName, type, dn, request.getAttributeList());
        }
        return dn;
    }
 
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {  
        // Deletion sends "no bridge" with the same three keys. The DN is passed to sendDelete
        // together with the request.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        document.addNewRpc().addNewNo().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getNo().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getNo().getBridge().addNewBackup();
        else
            document.getRpc().getNo().getBridge().addNewPrimary();
        
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * A set request is served by four helpers. Their order matters: a topic listed in both the
     * remove and the add set is removed and then added again, and resets run after replacements.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // Retrieve the bridge and vpn name from the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // removeBridgeAttrs and addBridgeAttrs call get on their list without a null check. The
        // modification list must therefore supply non-null lists here.
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        removeBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), removeAttrs);
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), addAttrs);
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceBridgeAttributes(bridgeName, vpnName, type, dn, replaceAttrs);
        // setToDefaultConfigAttrs calls contains on this set directly, so an empty set is fine but
        // a null set is not.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(bridgeName, vpnName, type, dn, attrIds);
    }

    // Manage attributes
    public void replaceBridgeAttributes(String bridgeName, String vpnName, String type, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
    {
        if (replaceAttrs != null)
        {
            RpcDocument document = null;
            
            Attribute maxTTLAttr = replaceAttrs.get(AttributeId.maxTTL);
            if (maxTTLAttr != null)
            {
                // The Long value is narrowed with intValue for the int-typed TTL setter. The full
                // Long is still reported to sendSet.
                Long maxTTL = (Long) maxTTLAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                
                document.getRpc().getBridge().addNewMaxTtl().setTtlValue(maxTTL.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTTL, maxTTL);
            }

            Attribute dtoPriAttr = replaceAttrs.get(AttributeId.dtoPriority);
            if (dtoPriAttr != null)
            {
                String dtoPri = (String) dtoPriAttr.getAttrValue();
                // Any value outside the five codes, ignoring case, is rejected before an RPC is
                // built. For example, "p2" passes and "P5" throws InvalidAttributeValueException.
                if (!dtoPri.equalsIgnoreCase(MessageVPNBridge.DTO_PRIORITY_DA) && !dtoPri.equalsIgnoreCase(MessageVPNBridge.DTO_PRIORITY_P1) && !dtoPri.equalsIgnoreCase(MessageVPNBridge.DTO_PRIORITY_P2) && !dtoPri.equalsIgnoreCase(MessageVPNBridge.DTO_PRIORITY_P3) && !dtoPri.equalsIgnoreCase(MessageVPNBridge.DTO_PRIORITY_P4))
                    throw new InvalidAttributeValueException("Invalid value for dtoPriority", AttributeId.dtoPriority, dtoPri);
                
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();                
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                    
                // The enum lookup needs upper case, hence toUpperCase: "da" becomes DA. The
                // caller's original string is what sendSet receives.
                document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewPriority().setDtoPriority(DTOPRIORITYPARAM.Enum.forString(dtoPri.toUpperCase()));
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, dtoPri);
            }

            Attribute retryCountAttr = replaceAttrs.get(AttributeId.retryCount);
            if (retryCountAttr != null)
            {
                // The retry count is passed to setCount unchanged as a Long, while maxTTL above
                // was narrowed to int.
                Long retryCount = (Long) retryCountAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(retryCount);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, retryCount);
            }

            Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
            if (retryDelayAttr != null)
            {
                // The retry delay is written the same way, into the retry delay seconds element.
                Long retryDelay = (Long) retryDelayAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewDelay().setSeconds(retryDelay);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
            }

            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            // A null value is skipped rather than treated as a scheme. For a non-null value,
            // "Basic" selects the basic element and any other string, such as
            // "client-certificate", selects the client-certificate element.
            if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null)
            {
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                
                String authScheme = (String) authSchemeAttr.getAttrValue();
                if (authScheme.equalsIgnoreCase(SCHEME_BASIC))
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewBasic();
                else
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
            }
            
            // The password is read here but used only when a non-null username is present. A
            // password replaced alone therefore sends nothing.
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            if (usernameAttr != null && usernameAttr.getAttrValue() != null)
            {
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getBridge().addNewBackup();
                else
                    document.getRpc().getBridge().addNewPrimary();
                
                // NullAttributeValue as the username removes the client username with a "no
                // client-username" RPC, and any password is ignored. Otherwise the name is set,
                // and the password is attached only if it is present and not NullAttributeValue.
                if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
                else
                {
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String) usernameAttr.getAttrValue());
                    if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue))
                        document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword((String) passwordAttr.getAttrValue());
                }
                // The combined username and password RPC is reported under the username id, with
                // the username value only.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
            }
        }
    }

    /**
     * Resets maxTTL, dtoPriority, retryCount and retryDelayInSeconds by sending a "no" form of
     * each element, one RPC per id in the set. Other ids are ignored. Each reset is reported to
     * sendSet with an empty string instead of the metadata default.
     */
    protected void setToDefaultConfigAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn, Set<?> attrIds) throws IMException
    {
        RpcDocument document;
        
        if (attrIds.contains(AttributeId.maxTTL))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            
            // "no max-ttl" carries no value. The router decides the resulting TTL, so the default
            // of 8 in the metadata is not sent.
            document.getRpc().getBridge().addNewNo().addNewMaxTtl();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTTL, "");
        }

        if (attrIds.contains(AttributeId.dtoPriority))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            
            // The reset of the priority is placed under remote deliver-to-one, the same path that
            // the replace path uses to set it.
            document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewNo().addNewPriority();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, "");
        }
        
        if (attrIds.contains(AttributeId.retryCount))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            
            // Retry count and delay are reset separately, each with its own "no" element under
            // remote retry.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewCount();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, "");
        }
        
        if (attrIds.contains(AttributeId.retryDelayInSeconds))
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();
            
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }
    }

    /**
     * Only bridgeRemoteSubscriptions is handled; other ids in the list are ignored. Each topic
     * becomes its own RPC, so one failing topic does not undo the ones already added. A null or
     * empty set sends nothing.
     */
    public void addBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
    {
        // bridgeRemoteSubscriptions
        Attribute subscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);
        if (subscriptionsAttr != null)
        {
            Set<?> subscriptions = (Set<?>) subscriptionsAttr.getAttrValue();
            if (subscriptions != null && subscriptions.size() > 0)
            {
                for (Iterator<?> it = subscriptions.iterator(); it.hasNext();)
                {
                    // Elements of the set must be VpnBridgeTopicSubscription, or the cast fails.
                    // The deliver-always flag adds an optional child element to the topic.
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                    
                    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                        document.getRpc().getBridge().addNewBackup();
                    else
                        document.getRpc().getBridge().addNewPrimary();
                    
                    document.getRpc().getBridge().addNewRemote().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    if (topic.isDeliverAlways())
                        document.getRpc().getBridge().getRemote().getSubscriptionTopic().addNewDeliverAlways();
                    
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgeRemoteSubscriptions, topic);
                    }
                    catch (NoSuchObjectInstanceException e)
                    {
                        // Under BEST_EFFORT, a not-found error is skipped only when its message
                        // contains "nothing to do"; any other not-found error aborts the loop.
                        // Under any other sync mode the error is rethrown, so syncMode must not be
                        // null when a send fails.
                        if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                            continue; // ignore
                        else
                            throw e;
                    }
                    catch (DuplicateManagedObjectInstanceException e)
                    {
                        // A duplicate topic is skipped under BEST_EFFORT. For example, re-adding
                        // an existing subscription then leaves the remaining topics to be
                        // processed.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                            continue; // ignore
                        else
                            throw e;
                    }
                }
            }
        }
    }

    /**
     * Mirrors addBridgeAttrs with "no subscription-topic". Only the topic string is sent, so the
     * deliver-always flag has no effect on removal.
     */
    public void removeBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
    {
        // Remove bridgeRemoteSubscriptions
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);
        if (queueTopicSubscriptionsAttr != null)
        {
            Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr.getAttrValue();
            if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0)
            {
                for (Iterator<?> it = queueTopicSubscriptions.iterator(); it.hasNext();)
                {
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                    
                    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                        document.getRpc().getBridge().addNewBackup();
                    else
                        document.getRpc().getBridge().addNewPrimary();
                    document.getRpc().getBridge().addNewRemote().addNewNo().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgeRemoteSubscriptions, topic);
                    }
                    catch (NoSuchObjectInstanceException e)
                    {
                        // Under BEST_EFFORT, removing a topic that is not present is skipped
                        // whatever the message says. Otherwise the error stops the loop and
                        // propagates.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                            continue; // ignore
                        else
                            throw e;
                    }
                }
            }
        }
        
    }

    // Get MessageVpnBridge Objects
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Lists bridges as summaries. The bridge name, type and VPN come from a
        // VpnBridgePagingFilter, if one is given, together with a resume cursor and a count.
        // Without one they come from the request filter's attributes. When a paging filter is
        // used, it is updated in place so that the next call continues where this one stopped.
        RpcDocument document;
        String bridgeName = null;
        String type = null;
        String vpnName = null;
        SEMPProtocolResponse response = null;
        
        // "paging" variables
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        // -1 means that no limit was given, and it leads to a request without a count element. 0
        // means that the previous page was the last one.
        int count = -1;

        if (request.getFilter() != null && request.getFilter() instanceof VpnBridgePagingFilter)
        {
            pageFilter = (VpnBridgePagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            localServiceId = pageFilter.getLocalServiceId();
            typeIndex = pageFilter.getTypeIndex();
            count = pageFilter.getCount();
            bridgeName = pageFilter.getNamePattern();
            type = pageFilter.getType();
            vpnName = pageFilter.getVpnPattern();
        }
        else
        { 
            // Retrieve the bridge and vpn name from the request filter
            bridgeName = (String) getAttributeFromFilter(request, AttributeId.name);
            type = (String) getAttributeFromFilter(request, AttributeId.redundancyType);
            ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.localMsgVpn);
            // A VPN pattern is used only when exactly one local VPN DN is in the filter. With
            // several VPN DNs no VPN is sent.
            if (msgVpnDns != null && msgVpnDns.size() == 1)
            {
                DistinguishedName vpnDn = msgVpnDns.get(0);
                vpnName = (String) vpnDn.getRDNValue();
            }
        }
        
        // A count of 0 returns before any RPC and leaves the filter unchanged. This is how a
        // finished paging sequence ends on the next call.
        if (count == 0)
            return;
        
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        // A missing or empty name becomes the pattern "*". A type other than Primary or Backup, or
        // none at all, adds neither redundancy element.
        if (bridgeName == null || (bridgeName != null && bridgeName.length() == 0))
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        else
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        
        if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_PRIMARY))
            document.getRpc().getShow().getBridge().addNewPrimary();
        else if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getShow().getBridge().addNewBackup();

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        
        // set count and pagination filters in command
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
        {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            
            // A cursor type of "Backup", in any case, resumes after a backup bridge; any other
            // value resumes after a primary one.
            if (typeIndex.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            else 
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }
        // A positive count caps how many bridges one reply holds. For example, count 10 sets the
        // element count to 10.
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Each returned bridge becomes one ManagedObjectDetails entry. An empty reply adds nothing
        // but still updates the paging filter below.
        int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();

        if (num > 0)
        {
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, bridgeInfo.getBridgeName());
                // Primary is assumed first. A redundancy field that reads Backup, in any case,
                // then adds Backup for the same id.
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
                if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase("Backup"))
                {
                    attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
                }                
                String localVpnName = bridgeInfo.getLocalVpnName();
                // The local VPN DN is built under the request's instance DN from the reply's VPN
                // name. nb.getDN below uses it to name the bridge.
                DistinguishedName localMsgVpnDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
                attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);
                
                // Optional reply fields are mapped to NullAttributeValue.onlyInstance when absent,
                // so each of these attributes appears in the list whether or not the router sent
                // it.
                if (bridgeInfo.isSetConnectedRemoteVpnName())
                {
                    attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
                }
                else
                {
                    attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
                }
                
                if (bridgeInfo.isSetConnectedRemoteRouterName())
                {
                    attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
                }
                else
                {
                    attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
                }
                
                attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
                
                if (bridgeInfo.isSetConnectionEstablisher())
                {
                    attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
                }
                else
                {
                    attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
                }
                
                if (bridgeInfo.isSetInboundOperationalState())
                {
                    attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
                }
                else
                {
                    attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
                }
                
                if (bridgeInfo.isSetOutboundOperationalState())
                {
                    attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
                }
                else
                {
                    attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
                }
                
                if (bridgeInfo.isSetQueueOperationalState())
                {
                    attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
                }
                else
                {
                    attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
                }
                
                if (bridgeInfo.isSetConnectionUptimeInSeconds())
                {
                    // The uptime is converted through longValue into a Long, matching how
                    // getObject reports it.
                    attrList.add(AttributeId.connectionUptime, Long.valueOf(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
                }
                else
                {
                    attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
                }
                
                // The bridge DN is computed from the collected name, type and VPN attributes using
                // Meta. The first AVA of its RDN is then added to the attribute list as well.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        
        // With a more-cookie in the reply, the cookie is parsed as an RpcDocument and its
        // following name, service id and backup flag are copied into the filter. A cookie
        // containing following-backup, for example, sets typeIndex to Backup.
        if (pageFilter != null)
        {
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {                
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    
                    String n_nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                    long n_localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                    String n_typeIndex = VIRTUAL_ROUTER_PRIMARY;
                    if (document.getRpc().getShow().getBridge().isSetFollowingBackup())
                        n_typeIndex = VIRTUAL_ROUTER_BACKUP;
                    
                    pageFilter.setNameIndex(n_nameIndex);
                    pageFilter.setLocalServiceId(n_localServiceId);
                    pageFilter.setTypeIndex(n_typeIndex);
                }
                catch (XmlException e)
                {
                    // A cookie that cannot be parsed becomes ProcessingFailureException, and the
                    // filter keeps its old cursor.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);                    
                }
            }
            else
            {
                // With no cookie the cursor is cleared, and a positive count is set to 0. The next
                // call then returns at the count check. A count of -1 stays -1, so that call would
                // start again from the first bridge.
                pageFilter.setNameIndex(null);
                pageFilter.setLocalServiceId(-1);
                pageFilter.setTypeIndex(null);           
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }        
    }

    // Get a MessageVPNBridge Object
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Builds the full attribute list of one bridge with up to five show RPCs: detail, client
        // certificate, local subscriptions, ssl and remote subscriptions. The certificate and
        // subscription queries can be skipped by filter exclusions or a zero count.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Retrieve the bridge and vpn name from the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // Get the bridge information
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The detail query sends the exact name and VPN in pattern fields, together with the
        // redundancy element taken from the DN.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getShow().getBridge().addNewBackup();
        else
            document.getRpc().getShow().getBridge().addNewPrimary();
        document.getRpc().getShow().getBridge().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty reply means that no such bridge exists, and NoSuchObjectInstanceException is
        // thrown with the requested DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
        else
        {
            AttributeList attrList = new AttributeList();   
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
        
            // verify bridge name, virtual router name and vpn name 
            String retname = bridgeInfo.getBridgeName();
            String rettype = bridgeInfo.getRedundancy().toString();
            String retvpnname = bridgeInfo.getLocalVpnName();
   
            // The name and VPN were sent as patterns, so the first returned bridge is checked. Its
            // name and VPN must match exactly, and its redundancy must match ignoring case. Any
            // mismatch is reported as a missing object rather than returning another bridge.
            if (retname.equals(bridgeName) == false || rettype.equalsIgnoreCase(type) == false || retvpnname.equals(vpnName) == false) 
                throw new NoSuchObjectInstanceException("Message VPN Brdige doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
            
            // name
            attrList.add(AttributeId.name, bridgeInfo.getBridgeName());
            // redundancy type
            attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
            if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase("Backup"))
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
            // local msg vpn
            String localVpnName = bridgeInfo.getLocalVpnName();
            // Here the local VPN DN is built under the parent of the bridge DN, whereas the
            // summary path uses the request's instance DN.
            DistinguishedName localMsgVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
            attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);
            // remote msg vpn
            if (bridgeInfo.isSetConnectedRemoteVpnName()) 
                attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
            else
                attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance); 
            // remote router name
            if (bridgeInfo.isSetConnectedRemoteRouterName())
                attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
            else
                attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance); 
            // administrative state
            attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
            // connection establisher
            if (bridgeInfo.isSetConnectionEstablisher())
                attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
            else
                attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
            // inbound operation state
            if (bridgeInfo.isSetInboundOperationalState())
                attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
            else
                attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
            // inbound failure reason
            if (bridgeInfo.isSetInboundOperationalFailureReason())
                attrList.add(AttributeId.inboundReason, bridgeInfo.getInboundOperationalFailureReason());
            else
                attrList.add(AttributeId.inboundReason, NullAttributeValue.onlyInstance);
            // outbound operation state
            if (bridgeInfo.isSetOutboundOperationalState())
                attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
            else
                attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
            // queue state
            if (bridgeInfo.isSetQueueOperationalState())
                attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
            else
                attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
            // connection uptime
            if (bridgeInfo.isSetConnectionUptimeInSeconds())
                attrList.add(AttributeId.connectionUptime, new Long(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
            else
                attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
            // authScheme
            attrList.add(AttributeId.authScheme, bridgeInfo.getAuthentication().getAuthScheme());
            // username
            if (bridgeInfo.getAuthentication().getBasic().isSetClientUsername())
                attrList.add(AttributeId.username, bridgeInfo.getAuthentication().getBasic().getClientUsername());
            else
                attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
            // passwordConfigured
            attrList.add(AttributeId.passwordConfigured, bridgeInfo.getAuthentication().getBasic().getPasswordConfigured());
            // certificateFile
            String certFile = bridgeInfo.getAuthentication().getClientCertificate().getCertificateFile();
            // An empty certificate file name is reported as NullAttributeValue and also prevents
            // the certificate query below.
            if (certFile.length() != 0)
                attrList.add(AttributeId.certificateFile, certFile);
            else
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            // usingServerCertificate
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(bridgeInfo.getAuthentication().getClientCertificate().getUsingServerCertificate()));
            // configurationTime, chainedCertificates
            if (certFile.length() != 0 && isExcluded(request.getFilter(), AttributeId.certificateContent) == false)
            {
                // get more information
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();
                document.getRpc().getShow().getBridge().addNewClientCertificate();            
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument) response.getDocument();
                                  
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.ClientCertificate clientCertificate = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0).getClientCertificate();
                //configurationTime
                attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime()); 
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                
                if (clientCertificate.isSetCertificateChain())
                {                    
                    // certificateContent
                    if (clientCertificate.getCertificateChain().isSetCertificateContent())
                        attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
                    // chainedCertificates 
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    // The chain set is added to the list before the loop fills it. Each entry
                    // pairs the chain depth, narrowed to int, with its content, and the set keeps
                    // the reply order.
                    attrList.add(AttributeId.chainedCertificates, certificates);
                    int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                    if (num > 0)
                    {
                        for (int i = 0; i < num; i++)                    
                        {
                            CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                            certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
                        }
                    }
                }
            }
            else
            {
                attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
            }     
            
            // connectedViaAddr
            if (bridgeInfo.isSetConnectedViaAddr())
                attrList.add(AttributeId.connectedViaAddr, bridgeInfo.getConnectedViaAddr());
            else
                attrList.add(AttributeId.connectedViaAddr, NullAttributeValue.onlyInstance);
            // connectedViaInterface
            if (bridgeInfo.isSetConnectedViaInterface())
                attrList.add(AttributeId.connectedViaInterface, bridgeInfo.getConnectedViaInterface());
            else
                attrList.add(AttributeId.connectedViaInterface, NullAttributeValue.onlyInstance);
            // compressed
            if (bridgeInfo.isSetCompressed())
                attrList.add(AttributeId.compressed, bridgeInfo.getCompressed());
            else
                attrList.add(AttributeId.compressed, NullAttributeValue.onlyInstance);
            // ssl
            if (bridgeInfo.isSetSsl())
                attrList.add(AttributeId.ssl, bridgeInfo.getSsl());
            else
                attrList.add(AttributeId.ssl, NullAttributeValue.onlyInstance);
            //retryAttempts
            if (bridgeInfo.isSetNumRetryAttempts())
                attrList.add(AttributeId.retryAttempts, Long.valueOf(bridgeInfo.getNumRetryAttempts()));
            else
                attrList.add(AttributeId.retryAttempts, NullAttributeValue.onlyInstance);
            // retryCount
            if (bridgeInfo.isSetRetryCount())
                attrList.add(AttributeId.retryCount, Long.valueOf(bridgeInfo.getRetryCount()));
            else
                attrList.add(AttributeId.retryCount, NullAttributeValue.onlyInstance);
            // nextRetryDelayInSeconds
            if (bridgeInfo.isSetNextRetryInSeconds())
                attrList.add(AttributeId.nextRetryDelayInSeconds, Long.valueOf(bridgeInfo.getNextRetryInSeconds()));
            else
                attrList.add(AttributeId.nextRetryDelayInSeconds, NullAttributeValue.onlyInstance);
            // retryDelayInSeconds
            if (bridgeInfo.isSetRetryDelayInSeconds())
                attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(bridgeInfo.getRetryDelayInSeconds()));
            else
                attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
            // maxTTL
            if (bridgeInfo.isSetMaxTtl())
                attrList.add(AttributeId.maxTTL, Long.valueOf(bridgeInfo.getMaxTtl()));
            else
                attrList.add(AttributeId.maxTTL, NullAttributeValue.onlyInstance);
            // dtoPriority
            if (bridgeInfo.isSetDtoPriority())
                attrList.add(AttributeId.dtoPriority, bridgeInfo.getDtoPriority().toString());
            else
                attrList.add(AttributeId.dtoPriority, NullAttributeValue.onlyInstance);
            // clientName
            if (bridgeInfo.isSetClientName())
                attrList.add(AttributeId.clientName, bridgeInfo.getClientName());
            else
                attrList.add(AttributeId.clientName, NullAttributeValue.onlyInstance);
            // numLocalSubscriptions
            if (bridgeInfo.isSetNumLocalSubscriptions())
                attrList.add(AttributeId.numLocalSubscriptions, Long.valueOf(bridgeInfo.getNumLocalSubscriptions().longValue()));
            else
                attrList.add(AttributeId.numLocalSubscriptions, NullAttributeValue.onlyInstance);
            // numRemoteSubscriptions
            if (bridgeInfo.isSetNumRemoteSubscriptions())
                attrList.add(AttributeId.numRemoteSubscriptions, Long.valueOf(bridgeInfo.getNumRemoteSubscriptions().longValue()));
            else
                attrList.add(AttributeId.numRemoteSubscriptions, NullAttributeValue.onlyInstance);
            // ttlExceededEventRaised
            if (bridgeInfo.isSetTtlExceededEventRaised())
                attrList.add(AttributeId.ttlExceededEventRaised, Boolean.valueOf(bridgeInfo.getTtlExceededEventRaised()));
            else
                attrList.add(AttributeId.ttlExceededEventRaised, NullAttributeValue.onlyInstance);
                        
            // bridgeLocalSubscriptions
            if (isExcluded(request.getFilter(), AttributeId.bridgeLocalSubscriptions) == true)
                attrList.add(AttributeId.bridgeLocalSubscriptions, NullAttributeValue.onlyInstance);
            else
            {
                // collect data from LOCAL sub commands        
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();            
                document.getRpc().getShow().getBridge().addNewSubscriptions();      
                document.getRpc().getShow().getBridge().addNewLocal();      
        
                VpnBridgeLocalSubscriptionPagingFilter filter = null;
                int count = -1;
                if (request.getFilter() instanceof VpnBridgeLocalSubscriptionPagingFilter)
                {
                    filter = (VpnBridgeLocalSubscriptionPagingFilter)request.getFilter();
                    count = filter.getCount();
                    // The local cursor resumes after a client subscription id, and needs both that
                    // id and the local service id to be at least 0. The following bridge name is
                    // this bridge's own name.
                    if (filter.getClientSubscriptionId() >= 0 && filter.getLocalServiceId() >= 0 )
                    {
                        document.getRpc().getShow().getBridge().addNewFollowingBridge();
                        document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                        document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                            document.getRpc().getShow().getBridge().addNewFollowingBackup();
                        else
                            document.getRpc().getShow().getBridge().addNewFollowingPrimary();
                        document.getRpc().getShow().getBridge().addNewFollowingLocalSubscription();
                        document.getRpc().getShow().getBridge().setClientSubscriptionId(BigInteger.valueOf(filter.getClientSubscriptionId()));
                    }
                    if (count > 0 )
                    {
                        document.getRpc().getShow().getBridge().addNewCount();
                        document.getRpc().getShow().getBridge().setNumElements(count);
                    }
                }
                // A count of 0 yields an empty set without an RPC. -1, the value when there is no
                // paging filter, fetches without a count element.
                if (count == 0)
                {
                    attrList.add(AttributeId.bridgeLocalSubscriptions, new LinkedHashSet<Object>());
                }
                else
                {
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    try 
                    {
                        // The parser is given the paging filter, which may be null, and true for
                        // local subscriptions. It is passed along with the request, and its
                        // collected subscriptions are read once sendGet returns. A constructor
                        // failure is wrapped as IMException.
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, true);
                    }
                    catch (Exception e)
                    {
                        throw new IMException(e.getMessage(), e);
                    }
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                    attrList.add(AttributeId.bridgeLocalSubscriptions, parser.getSubscriptions());
                }
            }          
            
            // collect the ssl info
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getShow().getBridge().addNewBackup();
            else
                document.getRpc().getShow().getBridge().addNewPrimary();
            document.getRpc().getShow().getBridge().addNewSsl();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();
            if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
            {
                throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
            }
            else
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridge = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
                //defaultCipherSuiteList
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig sslConfig = bridge.getSslConfig();
                attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());
                
                //cipherSuite
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
                // Cipher suite names are copied into a LinkedHashSet, which keeps the reply order
                // and merges repeated names into one entry.
                LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
                
                for(int i = 0; i<cipherSuite.sizeOfSuiteNameArray(); i++)
                    cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
                
                attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);
            
                //trustedCommonNameList
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
                // Trusted common names are collected the same way, in reply order with duplicates
                // merged.
                LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
                
                for(int i = 0; i<trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++)
                    trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
            
                attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);
        
            }
            
            // bridgeRemoteSubscriptions
            if (isExcluded(request.getFilter(), AttributeId.bridgeRemoteSubscriptions) == true)
                attrList.add(AttributeId.bridgeRemoteSubscriptions, NullAttributeValue.onlyInstance);
            else
            {
                // collect data from REMOTE sub commands        
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();            
                document.getRpc().getShow().getBridge().addNewSubscriptions();      
                document.getRpc().getShow().getBridge().addNewRemote();
    
                VpnBridgeRemoteSubscriptionPagingFilter filter = null;
                int count = -1;
                if (request.getFilter() instanceof VpnBridgeRemoteSubscriptionPagingFilter)
                {
                    filter = (VpnBridgeRemoteSubscriptionPagingFilter)request.getFilter();
                    count = filter.getCount();
                    if (filter.getSubscriptionIndex() != null && filter.getSubscriptionIndex().length() > 0 && filter.getLocalServiceId() >= 0 )
                    {
                        document.getRpc().getShow().getBridge().addNewFollowingBridge();
                        document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                        document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                            document.getRpc().getShow().getBridge().addNewFollowingBackup();
                        else
                            document.getRpc().getShow().getBridge().addNewFollowingPrimary();
                        document.getRpc().getShow().getBridge().addNewFollowingRemoteSubscription();
                        document.getRpc().getShow().getBridge().setSubscriptionTopic(filter.getSubscriptionIndex());
                    }
                    if (count > 0 )
                    {
                        document.getRpc().getShow().getBridge().addNewCount();
                        document.getRpc().getShow().getBridge().setNumElements(count);
                    }
                }
                // As with the local list, a count of 0 yields an empty set without any RPC.
                if (count == 0)
                {
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, new LinkedHashSet<Object>());
                }
                else
                {
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    try 
                    {
                        // false selects remote subscriptions in the parser. The subscriptions it
                        // collects while sendGet runs become the attribute's value.
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, false);
                    }
                    catch (Exception e)
                    {
                        throw new IMException(e.getMessage(), e);
                    }
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, parser.getSubscriptions());
                }
            }          
            // One entry is added, named by the requested DN rather than a DN rebuilt from the
            // reply.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));        
        }  
    }
  

    
    /**
     * Takes the three bridge keys from the request's DN and returns the same configure skeleton as
     * the overload below.
     */
    protected RpcDocument newDocumentSetBridge(IMGetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Retrieve the bridge and vpn name from the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        return newDocumentSetBridge(bridgeName, type, vpnName);
    }
    
    /**
     * Returns a bridge configuration RPC holding the name, the VPN and a primary or backup
     * element. Callers append the one child element they need and send it themselves.
     */
    protected RpcDocument newDocumentSetBridge(String bridgeName, String type, String vpnName) throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getBridge().addNewBackup();
        else
            document.getRpc().getBridge().addNewPrimary();
        
        return document;
    }    
    
    /**
     * cipherName must be present, or get returns null and the call fails. Given before "X", the
     * suite is placed before existing suite X. Given both before and after,
     * IllegalArgumentException is thrown before anything is sent.
     */
    protected void addCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException
    {
        RpcDocument document;
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        
        document = newDocumentSetBridge(bridgeName, type, vpnName);
        
        document.getRpc().getBridge().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr != null)
        {            
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewBefore();
            // The existing suite name is cast from the attribute value without a null check. This
            // one field holds the reference suite for either before or after.
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName( (String)beforeAttr.getAttrValue());
        }
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null)
        {
            if (beforeAttr != null)
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName( (String)afterAttr.getAttrValue());
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");     
    }
    
    /**
     * Wraps the named cipher suite in a no element under ssl and sends it as a single action. No
     * before or after hint applies.
     */
    protected void deleteCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException
    {
        RpcDocument document;
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        
        document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }
}
