/*
 * Translates management requests on a message-VPN bridge into SEMP RPC documents built with the
 * sempSchemaTrD37 XMLBeans types, and turns the replies back into attribute lists. A static
 * metadata table, built once by InitializeMeta, declares the name bindings, the key and
 * configurable attributes, the actions and the paging filters that the framework checks requests
 * against. Each handler (action, create, delete, set, single get, summary get) first recovers the
 * bridge name, redundancy type and local VPN name, either from a distinguished name or from the
 * request attributes. It then builds one RpcDocument per change, choosing the primary or backup
 * variant, and sends it through the protocol adapter. Set requests apply removals, additions,
 * replacements and resets to default, in that order.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CertificateChainType;
import sempSchemaTrD37.DTOPRIORITYPARAM;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Declares no instance fields of its own, so every request handler gets the bridge identity from
 * its parameters and sends through the adapter given to the constructor; concurrent calls share
 * only the static metadata.
 */
public class MessageVPNBridge extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageVPNBridge {

    /**
     * Accepted dtoPriority strings. They form the facet list in the metadata and the
     * case-insensitive whitelist in replaceBridgeAttributes, where the chosen value is upper-cased
     * before being looked up with DTOPRIORITYPARAM.Enum.forString.
     */
    protected static final String DTO_PRIORITY_P1 = "P1";
    protected static final String DTO_PRIORITY_P2 = "P2";
    protected static final String DTO_PRIORITY_P3 = "P3";
    protected static final String DTO_PRIORITY_P4 = "P4";
    protected static final String DTO_PRIORITY_DA = "DA";

    /**
     * Redundancy type strings. Wherever a bridge is addressed by its DN, the type is compared with
     * VIRTUAL_ROUTER_BACKUP ignoring case, and any other value selects the primary element. For
     * example "backup" selects backup, while "Primary" or "standby" both select primary.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary"; //$NON-NLS-1$
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup"; //$NON-NLS-1$
    /**
     * Authentication scheme values. replaceBridgeAttributes sends the basic element only for a
     * value equal to SCHEME_BASIC ignoring case; every other value is sent as the
     * client-certificate element.
     */
    private static final String SCHEME_BASIC = "basic"; //$NON-NLS-1$
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";  //$NON-NLS-1$

    /**
     * Class-wide metadata created once during class initialisation. getMetadata returns this
     * instance, and the calls to nb.getDN pass it in when they form distinguished names for
     * created and listed bridges.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata table. Several attributes need an XML schema type for validation, so a
     * scratch RpcDocument is grown step by step: each element is created with a placeholder value
     * so that its xget accessor returns a typed XmlBeans object whose schemaType() can be attached
     * to the attribute. The document is never sent. The integer passed with each attribute is a
     * flag value that newAttributeMetadata interprets.
     */
    @SuppressWarnings("deprecation")
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Name bindings
        Object[][] nbMappings;
        // Each row gives a binding name, the superior interface, the superior key attribute, an
        // integer and an optional DN generator. Only the remote-VPN binding supplies the last two;
        // the current-data binding passes null for both.
        nbMappings = new Object[][] {
                {"RemoteMessageVPN-MessageVPNBridge", com.dorlavan.im.objects.router.RemoteMessageVPN.class, AttributeId.remoteMsgVpnId, new Integer(5), new RemoteMsgVpnDNGeneratorV2()},
                {"CurrentData-MessageVPNBridge", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
        };

        // Registered against the router-level MessageVPNBridge interface rather than this adapter
        // class, so lookups by that interface find these bindings.
        meta.add(com.dorlavan.im.objects.router.MessageVPNBridge.class, nbMappings);

        // Create Keys
        meta.add(newAttributeMetadata(AttributeId.vpnBridgeId, 0));

        // Working variables reused by the blocks below; each block overwrites both before adding
        // its attribute, so no value leaks from one attribute to the next.
        org.apache.xmlbeans.SchemaType schemaType = null;
        AttributeMetadata attrMeta = null;

        // Scratch document used only to read schema types. Later blocks extend the same bridge
        // element, which fixes their order: getMaxTtl, getRemote and getRetry below only return
        // elements that an earlier addNew call has created, and reordering the blocks would make
        // those getters return null.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
        // A value is set before calling xgetBridgeName so that the accessor returns a typed object
        // whose schema type then constrains bridge names.
        doc.addNewRpc().addNewBridge().setBridgeName(" ");
        schemaType = doc.getRpc().getBridge().xgetBridgeName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
        meta.add(attrMeta);

        // localMsgVpn is a key carried as a DistinguishedName in requests, so no schema type is
        // attached; handlers read its RDN value as the VPN name.
        meta.add(newAttributeMetadata(AttributeId.localMsgVpn, 3));

        String types[] = new String[] {VIRTUAL_ROUTER_PRIMARY, VIRTUAL_ROUTER_BACKUP};
        // redundancyType defaults to Primary, and the two allowed strings are registered as facet
        // 0 of its facet metadata.
        attrMeta = newAttributeMetadata(AttributeId.redundancyType, 3, VIRTUAL_ROUTER_PRIMARY);
        attrMeta.getFacetMetadata().add(0, types);
        meta.add(attrMeta);

        // Config Attrs
        doc.getRpc().getBridge().addNewMaxTtl().setTtlValue(2);
        // The max-ttl element created on the line above supplies the schema type for maxTTL, whose
        // default is 8.
        schemaType = doc.getRpc().getBridge().getMaxTtl().xgetTtlValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxTTL, 39, new Long(8), schemaType);
        meta.add(attrMeta);

        // dtoPriority defaults to P1; the five strings become facet 0, the same set
        // replaceBridgeAttributes accepts.
        String dtoValues[] = new String[] {DTO_PRIORITY_P1, DTO_PRIORITY_P2, DTO_PRIORITY_P3, DTO_PRIORITY_P4, DTO_PRIORITY_DA};
        attrMeta = newAttributeMetadata(AttributeId.dtoPriority, 39, DTO_PRIORITY_P1);
        attrMeta.getFacetMetadata().add(0, dtoValues);
        meta.add(attrMeta);

        // Creates remote, retry and count in one chain; the retry element is reused by the delay
        // block, and the remote element by the subscription and authentication blocks further
        // down.
        doc.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(0);
        schemaType = doc.getRpc().getBridge().getRemote().getRetry().getCount().xgetCount().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryCount, 39, new Long(0), schemaType);
        meta.add(attrMeta);

        doc.getRpc().getBridge().getRemote().getRetry().addNewDelay().setSeconds(0);
        schemaType = doc.getRpc().getBridge().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
        // retryDelayInSeconds defaults to 3, its schema type taken from the seconds value of the
        // retry delay element.
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 39, new Long(3), schemaType);
        meta.add(attrMeta);

        // The topic element gives the schema type for each subscription string; the attribute
        // value itself is a set of VpnBridgeTopicSubscription, defaulting to an empty
        // LinkedHashSet so insertion order is kept.
        doc.getRpc().getBridge().getRemote().addNewSubscriptionTopic().setTopic("a/b/c");
        schemaType = doc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().schemaType();
        meta.add(newAttributeMetadata(AttributeId.bridgeRemoteSubscriptions, 283,
                new LinkedHashSet<VpnBridgeTopicSubscription>(), schemaType));

        // Attributes registered with only an id and a flag carry neither default nor schema type;
        // getObject and getObjectSummaries fill them from show replies, using NullAttributeValue
        // where the reply omits a field.
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.connectedViaAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.connectedViaInterface, 2));
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionEstablisher, 2));
        meta.add(newAttributeMetadata(AttributeId.inboundOperationState, 2));
        meta.add(newAttributeMetadata(AttributeId.inboundReason, 2));
        meta.add(newAttributeMetadata(AttributeId.outboundOperationState, 2));
        meta.add(newAttributeMetadata(AttributeId.queueState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionUptime, 2));

        // authScheme defaults to basic, and its facet 0 lists basic and client-certificate.
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 7, SCHEME_BASIC);
        attrMeta.getFacetMetadata().add(0, new String[] {SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);

        // The basic/client-username chain gives the schema type for username; the default is the
        // NullAttributeValue singleton rather than a string.
        doc.getRpc().getBridge().getRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
        schemaType = doc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        // The password shares the client-username element with the username; its schema type comes
        // from that element's password field.
        doc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword("a");
        schemaType = doc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, schemaType);
        // Cannot modify password alone.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        // The REPLACE dependency on username matches replaceBridgeAttributes, which only writes a
        // password inside the username branch, so a password sent without a username produces no
        // RPC.
        meta.add(attrMeta);
        // Only whether a password is configured is reported back; getObject never returns the
        // password itself.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

        // Certificate attributes are filled by a second, client-certificate show in getObject, and
        // only when a certificate file is configured and the filter does not exclude
        // certificateContent.
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
        meta.add(newAttributeMetadata(AttributeId.retryAttempts, 2));
        meta.add(newAttributeMetadata(AttributeId.nextRetryDelayInSeconds, 2));
        meta.add(newAttributeMetadata(AttributeId.numLocalSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.numRemoteSubscriptions, 2));
        // bridgeLocalSubscriptions is filled in getObject from a separately paged subscription
        // query rather than from the detail reply.
        meta.add(newAttributeMetadata(AttributeId.bridgeLocalSubscriptions, 258));
        meta.add(newAttributeMetadata(AttributeId.compressed, 2));
        meta.add(newAttributeMetadata(AttributeId.ssl, 2));
        meta.add(newAttributeMetadata(AttributeId.clientName, 2));
        meta.add(newAttributeMetadata(AttributeId.ttlExceededEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        // Actions
        meta.add(new ActionMetadata("clearStats"));
        // Every action name registered here has a matching branch in performAction; a name
        // registered without a branch would reach the UnsupportedOperationException there.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("disconnect"));
        ActionMetadata action = new ActionMetadata("clearEvent");
        // The event name parameter is later restricted in performAction to ttl-exceeded, ignoring
        // case.
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(action);

        action = new ActionMetadata("addCipherSuiteEvent");
        // cipherName is flagged true while before and after are flagged false; addCipherSuiteAttrs
        // treats before and after as absent when missing and rejects a request that supplies both.
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
        meta.add(action);

        action = new ActionMetadata("deleteCipherSuiteEvent");
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        meta.add(action);

        action = new ActionMetadata("emptyCipherSuiteEvent");
        meta.add(action);

        action = new ActionMetadata("defaultCipherSuiteEvent");
        meta.add(action);

        action = new ActionMetadata("addTrustedCommonNameEvent");
        // The same trustedCommonName parameter serves the add and delete actions; performAction
        // casts its value to String.
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(action);

        action = new ActionMetadata("deleteTrustedCommonNameEvent");
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(action);

        action = new ActionMetadata("emptyTrustedCommonNameEvent");
        meta.add(action);

        // The object-level paging filter drives getObjectSummaries. The two filters attached to
        // the subscription attributes drive the paged local and remote subscription queries in
        // getObject.
        meta.add(VpnBridgePagingFilter.getMeatadata());

        meta.add(AttributeId.bridgeLocalSubscriptions, VpnBridgeLocalSubscriptionPagingFilter.getMeatadata());

        meta.add(AttributeId.bridgeRemoteSubscriptions, VpnBridgeRemoteSubscriptionPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * Hands the adapter to JSEMPObject; every RPC below is sent through the inherited
     * m_protocolAdapter.
     */
    protected MessageVPNBridge(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table; callers see the same instance each time.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Runs one named action on an existing bridge. The action's DN is reversed into name,
     * redundancy type and local VPN DN, and the VPN name is that DN's RDN value. Each branch
     * builds and sends one RPC labelled with the action name; the cipher-suite add and delete
     * branches delegate to helpers that build and send their own document. Returns null in every
     * handled case, and an unrecognised name throws UnsupportedOperationException without sending
     * anything.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {
        AttributeList dnAttrList = nb.reverseDN(
                action.getManagedObjectInstance());
        String bridgeName = (String)
                dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String)
                dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)
                dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        // The local VPN is stored as a DistinguishedName key; its RDN value is the plain VPN name
        // placed in each RPC.
        String vpnName = (String) vpnDn.getRDNValue();
        // New SEMP doc
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        if (action.getName().equals("clearStats")) {
            // clearStats uses the clear command, which addresses bridges by name pattern and VPN
            // only, with no redundancy element; the stats child selects what is cleared.
            document.addNewRpc().addNewClear().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getClear().getBridge().setVpnName(vpnName);
            document.getRpc().getClear().getBridge().addNewStats();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document), "clearStats");
        } else if (action.getName().equals("shutdown")) {
            // Configuration RPC addressing the bridge by exact name, VPN and redundancy, followed
            // by the shutdown child.
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            // Backup in any case selects the backup element; any other stored type, including
            // Primary, selects primary.
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            document.getRpc().getBridge().addNewShutdown();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // Negated shutdown: the no element wraps shutdown, giving the reverse of the previous
            // branch on the same addressing.
            document.getRpc().getBridge().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document), "noShutdown");
        } else if (action.getName().equals("disconnect")) {
            // Admin
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName);
            // Admin RPCs address the bridge by name pattern plus VPN and redundancy; the
            // disconnect child selects the operation.
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getAdmin().getBridge().addNewBackup();
            } else {
                document.getRpc().getAdmin().getBridge().addNewPrimary();
            }
            document.getRpc().getAdmin().getBridge().addNewDisconnect();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document), "disconnect");
        } else if (action.getName().equals("clearEvent")) {
            // Admin
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName);
            // Same admin addressing as disconnect; the clear-event child is added only after the
            // event name passes both checks below.
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getAdmin().getBridge().addNewBackup();
            } else {
                document.getRpc().getAdmin().getBridge().addNewPrimary();
            }

            // ActionParams
            AttributeList attrList = action.getParameterList();
            // eventName must be present with a real value; a NullAttributeValue is rejected first,
            // so the String cast below never sees it.
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", //$NON-NLS-1$
                        AttributeId.eventName,
                        eventNameAttr.getAttrValue());
            }
            String eventName =  (String) eventNameAttr.getAttrValue();
            // Only ttl-exceeded is accepted, compared ignoring case. For example "TTL-Exceeded"
            // passes and is sent exactly as given, because the value is not lower-cased before
            // being set.
            if (!eventName.equalsIgnoreCase("ttl-exceeded")) { //$NON-NLS-1$
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", //$NON-NLS-1$
                        AttributeId.eventName,
                        eventName);
            }
            document.getRpc().getAdmin().getBridge().addNewClearEvent().setEventName(
                    (String)eventNameAttr.getAttrValue());

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearEvent");
        } else if (action.getName().equals("addCipherSuiteEvent")) {
            // Delegates both the document and the send to addCipherSuiteAttrs, which reads
            // cipherName and the optional before/after parameters.
            addCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());
        } else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());
        } else if (action.getName().equals("emptyCipherSuiteEvent")) {
            // newDocumentSetBridge prepares the configuration RPC with name, VPN and redundancy;
            // only the ssl cipher-suite empty child is added here.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        } else if (action.getName().equals("defaultCipherSuiteEvent")) {
            // Same addressing as the previous branch, with the default child under ssl
            // cipher-suite instead of empty.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");
        } else if (action.getName().equals("addTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // The common name comes from the trustedCommonName action parameter and is set on the
            // ssl trusted-common-name element.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().
                    setCommonName((String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");
        } else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Removal uses the no element under ssl, wrapping the same trusted-common-name element
            // that the add branch uses.
            document.getRpc().getBridge().addNewSsl().addNewNo().addNewTrustedCommonName().
                    setCommonName((String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");
        } else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Uses the empty child under the trusted-common-name element, so no name parameter is
            // read for this action.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        } else {
            // Unknown names fail before any RPC is sent, since the document built above is only
            // sent inside a branch.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * Creates a bridge. The DN is computed first from the superior instance and the request
     * attributes, so a failure there stops before any RPC. One create RPC then carries name, VPN
     * and redundancy. For a create-and-set request, subscriptions and replaceable attributes from
     * the same list follow as separate RPCs after the create, so an exception in them propagates
     * with the bridge already created. Returns the computed DN.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // Create Bridge
        String bridgeName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        String type = (String) request.getAttributeList().get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)
                request.getAttributeList().get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewCreate().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getCreate().getBridge().setVpnName(vpnName);
        // Backup in any case selects the backup element; anything else creates a primary bridge.
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getCreate().getBridge().addNewBackup();
        } else {
            document.getRpc().getCreate().getBridge().addNewPrimary();
        }
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
       
        // Now look for SET params
        if (request instanceof IMCreateSetRequest) {
            // Add bridge attributes
        	AttributeList al = request.getAttributeList();
            // addBridgeAttrs runs before replaceBridgeAttributes; both read the full create list
            // and act only on the ids they know, so key attributes in the list are ignored by
            // them.
            addBridgeAttrs(bridgeName, vpnName, type, dn, request.getSync(), al);
            replaceBridgeAttributes(bridgeName, vpnName, type, dn, al);
        }

        // Returns the DN computed before the RPC, not one read back from the router.
        return dn;
    }

    /**
     * Deletes the bridge with a no/bridge RPC addressed by name, VPN and redundancy taken from the
     * DN; sendDelete also receives the DN itself.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)
                dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String)
                dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)
                dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewNo().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getNo().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getNo().getBridge().addNewBackup();
        } else {
            document.getRpc().getNo().getBridge().addNewPrimary();
        }
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Applies a modification list in a fixed order: remove subscriptions, add subscriptions,
     * replace scalar attributes, then reset to defaults. Each step sends its own RPCs, so an
     * exception stops the later steps with the earlier ones already applied. Because removal runs
     * first, a topic listed in both the remove and the add set is removed and then added again.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)
                dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String)
                dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)
                dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // Local Attrs
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals run before additions so that replacing a subscription's options in one request
        // works.
        removeBridgeAttrs(bridgeName, vpnName, type, dn, request.getSync(), removeAttrs);

        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addBridgeAttrs(bridgeName, vpnName, type, dn, request.getSync(), addAttrs);

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Replacement covers maxTTL, dtoPriority, retry settings, authScheme and
        // username/password; any other id in the replace list is ignored here.
        replaceBridgeAttributes(bridgeName, vpnName, type, dn, replaceAttrs);

        // Defaulting needs only attribute ids, not values, so a set of ids is passed instead of an
        // attribute list.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(bridgeName, vpnName, type, dn, attrIds);
    }

     // Note: attributes which may not be set with "modify" don't occur in replaceAttrs.
    public void replaceBridgeAttributes(String bridgeName, String vpnName, String type, DistinguishedName dn,
            AttributeList replaceAttrs) throws IMException {
        // Sends one configuration RPC per attribute present, in the order maxTTL, dtoPriority,
        // retryCount, retryDelayInSeconds, authScheme, then username with optional password. A
        // null list does nothing and absent attributes are skipped. Each sendSet is labelled with
        // the attribute id and the value so the adapter can report which change failed.
        if (replaceAttrs != null) {
            // Reassigned for every attribute, so each RPC carries exactly one change and a failure
            // affects only the attributes not yet sent.
            RpcDocument document = null;
            // FLAG_CAN_MODIFY
            Attribute maxTTLAttr = replaceAttrs.get(AttributeId.maxTTL);
            if (maxTTLAttr != null) {
                // The Long is narrowed with intValue, which keeps the low 32 bits; for example
                // 4294967298 would become 2. The metadata schema type is what bounds the value.
                Long maxTTL = (Long) maxTTLAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                } else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                document.getRpc().getBridge().addNewMaxTtl().setTtlValue(maxTTL.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTTL, maxTTL);
            }

            // FLAG_CAN_MODIFY
            Attribute dtoPriAttr = replaceAttrs.get(AttributeId.dtoPriority);
            if (dtoPriAttr != null) {
                String dtoPri = (String) dtoPriAttr.getAttrValue();
                // Case-insensitive whitelist. The value is upper-cased for the schema enum, so
                // "p2" is sent as P2 while sendSet still reports "p2"; an unlisted value such as
                // "P5" throws InvalidAttributeValueException before any document is built.
                if (dtoPri.equalsIgnoreCase(DTO_PRIORITY_DA) ||
                        dtoPri.equalsIgnoreCase(DTO_PRIORITY_P1) ||
                        dtoPri.equalsIgnoreCase(DTO_PRIORITY_P2) ||
                        dtoPri.equalsIgnoreCase(DTO_PRIORITY_P3) ||
                        dtoPri.equalsIgnoreCase(DTO_PRIORITY_P4)) {
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getBridge().addNewBackup();
                    } else {
                        document.getRpc().getBridge().addNewPrimary();
                    }
                    document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewPriority().setDtoPriority(DTOPRIORITYPARAM.Enum.forString(dtoPri.toUpperCase()));
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, dtoPri);
                } else {
                    throw new InvalidAttributeValueException("Invalid value for dtoPriority", //$NON-NLS-1$
                            AttributeId.dtoPriority, dtoPri);
                }
            }

            // FLAG_CAN_MODIFY
            Attribute retryCountAttr = replaceAttrs.get(AttributeId.retryCount);
            // Retry count goes under remote/retry/count, narrowed to int in the same way as
            // maxTTL.
            if (retryCountAttr != null) {
                Long retryCount = (Long) retryCountAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                } else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(retryCount.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, retryCount);
            }

            // FLAG_CAN_MODIFY
            Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
            // Retry delay goes under remote/retry/delay as seconds, narrowed to int.
            if (retryDelayAttr != null) {
                Long retryDelay = (Long) retryDelayAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                } else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewDelay().setSeconds(retryDelay.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
            }

            // Skipped when absent or when the value is null; otherwise a fresh configuration RPC
            // carries the chosen scheme.
            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            // FLAG_CAN_MODIFY
            if ((authSchemeAttr != null) && (authSchemeAttr.getAttrValue() != null)) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                } else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                String authScheme = (String) authSchemeAttr.getAttrValue();
                // Only basic, ignoring case, selects the basic element; every other value falls to
                // the client-certificate element.
                if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
                document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewBasic();
                } else {
                    // authscheme = client-certificate
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
            }

            // The password is read alongside the username but is written only inside the username
            // branch, so a list with a password and no username sends nothing for the password.
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            if ((usernameAttr != null) && (usernameAttr.getAttrValue() != null)) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                } else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                // A NullAttributeValue username removes the client username through a no element;
                // in that case any supplied password is not sent.
                boolean isNullAttrValue = usernameAttr.getAttrValue() instanceof NullAttributeValue;
                if (isNullAttrValue) {
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
                } else {
                    // A real username is set on the client-username element, which the password
                    // line below reuses.
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String) usernameAttr.getAttrValue());
                    // At this point, isNullAttrValue is false
                    if ((passwordAttr != null) && (!(passwordAttr.getAttrValue() instanceof NullAttributeValue))) {
                        // The password goes on the same client-username element, so name and
                        // password travel in one RPC; a NullAttributeValue password is left out.
                        document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword((String) passwordAttr.getAttrValue());
                    }
                }
                // Reported under the username id only, even when a password was included in the
                // same RPC.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
            }
        }
    }

    // Note: attributes which may not be defaulted don't occur in attrIds.
    protected void setToDefaultConfigAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn,
            Set<?> attrIds) throws IMException {
        // FLAG_CAN_DEFAULT
        if (attrIds.contains(AttributeId.maxTTL)) {
            // Resets each listed attribute with a negated RPC, one per id, in the fixed order
            // maxTTL, dtoPriority, retryCount, retryDelayInSeconds; other ids in the set are
            // ignored. sendSet receives an empty string as the value because no new value exists.
            // The dn parameter is not read.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // The negated max-ttl element resets the router setting; the metadata default of 8 is
            // not sent.
            document.getRpc().getBridge().addNewNo().addNewMaxTtl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTTL, ""); //$NON-NLS-1$
        }

        if (attrIds.contains(AttributeId.dtoPriority)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // Here the no element sits under deliver-to-one, above priority, unlike the no/max-ttl
            // shape used for maxTTL.
            document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewNo().addNewPriority();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, ""); //$NON-NLS-1$
        }

        if (attrIds.contains(AttributeId.retryCount)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // Reset of the retry count uses a no element under remote/retry wrapping count.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, ""); //$NON-NLS-1$
        }

        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            } else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // Reset of the retry delay uses the same retry/no shape with the delay child.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, ""); //$NON-NLS-1$
        }
    }

    // Note: attributes which may not be set via "addToSet" don't occur in addAttrs.
    public void addBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn,
            Sync syncMode, AttributeList attrs) throws IMException {
        // FLAG_MAY_SET_ADD_TO_SET_ONLY_ON_CREATE
        Attribute subscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);
        // Adds each remote topic subscription in the set with its own RPC; an absent attribute, a
        // null set or an empty set sends nothing. Only bridgeRemoteSubscriptions is handled, and
        // the dn parameter is not read.
        if (subscriptionsAttr != null) {
            @SuppressWarnings("unchecked")
            Set<VpnBridgeTopicSubscription> subscriptions =
                    (Set<VpnBridgeTopicSubscription>) subscriptionsAttr.getAttrValue();
            if ((subscriptions != null) && (subscriptions.size() > 0)) {
                // Iteration follows the set's own order, which for the LinkedHashSet default is
                // insertion order.
                Iterator<?> it = subscriptions.iterator();
                while (it.hasNext()) {
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getBridge().addNewBackup();
                    } else {
                        document.getRpc().getBridge().addNewPrimary();
                    }

                    // The subscription string addresses the topic; deliverAlways adds an extra
                    // marker element on the same topic element.
                    document.getRpc().getBridge().addNewRemote().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    if (topic.isDeliverAlways()) {
                        document.getRpc().getBridge().getRemote().getSubscriptionTopic().addNewDeliverAlways();
                    }
                    // With three topics where the second already exists, BEST_EFFORT adds the
                    // first and third, while any other sync mode adds the first and then throws,
                    // leaving the first in place.
                    try {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                AttributeId.bridgeRemoteSubscriptions, topic);
                    } catch (NoSuchObjectInstanceException e) {
                        // Under BEST_EFFORT only a NoSuchObjectInstanceException whose message
                        // contains "nothing to do" is skipped; a null message or any other text is
                        // rethrown.
                        if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                            continue; // Tolerate
                        throw e;
                    } catch (DuplicateManagedObjectInstanceException e) {
                        // Duplicates are skipped under BEST_EFFORT regardless of message; other
                        // modes rethrow.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                            continue; // Tolerate
                        throw e;
                    }
                }
            }
        }
    }

    // Note: attributes which may not be removed via "removeFromSet" don't occur in removeAttrs.
    public void removeBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn,
            Sync syncMode, AttributeList attrs) throws IMException {
        // Remote topic subscriptions
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);
        // Removes each remote topic subscription in the set with its own negated RPC; an absent
        // attribute, a null set or an empty set sends nothing, and the dn parameter is not read.
        if (queueTopicSubscriptionsAttr != null) {
            @SuppressWarnings("unchecked")
            Set<VpnBridgeTopicSubscription> queueTopicSubscriptions =
                    (Set<VpnBridgeTopicSubscription>) queueTopicSubscriptionsAttr.getAttrValue();
            if ((queueTopicSubscriptions != null) && (queueTopicSubscriptions.size() > 0)) {
                Iterator<?> it = queueTopicSubscriptions.iterator();
                while (it.hasNext()) {
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getBridge().addNewBackup();
                    } else {
                        document.getRpc().getBridge().addNewPrimary();
                    }
                    // Only the topic string identifies the subscription to remove; deliverAlways
                    // is not included in the negated element.
                    document.getRpc().getBridge().addNewRemote().addNewNo().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                            AttributeId.bridgeRemoteSubscriptions, topic);
                    } catch (NoSuchObjectInstanceException e) {
                        // Under BEST_EFFORT any NoSuchObjectInstanceException is skipped, with no
                        // message check as in addBridgeAttrs;
                        // DuplicateManagedObjectInstanceException is not caught here.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                            continue; // Tolerate
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Lists bridges matching the request filter, adding one summary per bridge in the reply. With
     * a VpnBridgePagingFilter, the patterns and the resume cursor (name, local service id, type)
     * come from the filter, and afterwards the filter receives the next cursor or is cleared.
     * Otherwise name, type and at most one VPN are read from generic filter attributes. Summaries
     * carry the keys and status fields only, not configuration.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        String bridgeName = null;
        String type = null;
        String vpnName = null;

        // Defaults for the non-paged case: count -1 means neither the zero early return nor the
        // count element applies, and localServiceId -1 keeps the resume clause off.
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        // A paging filter supplies patterns, not exact names; its name, type and VPN values go
        // into the show command as given.
        if (request.getFilter() != null &&
               request.getFilter() instanceof VpnBridgePagingFilter) {
            pageFilter = (VpnBridgePagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            localServiceId = pageFilter.getLocalServiceId();
            typeIndex = pageFilter.getTypeIndex();
            count = pageFilter.getCount();
            bridgeName = pageFilter.getNamePattern();
            type = pageFilter.getType();
            vpnName = pageFilter.getVpnPattern();
        } else {
            bridgeName = (String) getAttributeFromFilter(
                    request, AttributeId.name);
            type = (String) getAttributeFromFilter(
                    request, AttributeId.redundancyType);

            // A VPN pattern is used only when exactly one local VPN DN is given; none or several
            // leave vpnName null, so no VPN pattern is sent.
            ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request,
                    AttributeId.localMsgVpn);
            if (msgVpnDns != null && msgVpnDns.size() == 1) {
                vpnName = (String) msgVpnDns.get(0).getRDNValue();
            }
        }

        // A page size of zero returns without any RPC and leaves the filter untouched; this is
        // also how a caller stops after the last page, since the filter's count is set to 0 below.
        if (count == 0) {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // Build the request
        SEMPProtocolResponse response = null;
        // A null or empty name is sent as the pattern "*".
        if (bridgeName == null || bridgeName.length() == 0) {
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        } else {
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        }
        // A type other than Primary or Backup, or no type at all, adds no redundancy element, so
        // both kinds are listed.
        if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_PRIMARY)) {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        else if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        }

        // An empty VPN name is treated like null and sends no VPN pattern.
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // The resume point is sent only when all three cursor parts are present; a partial cursor,
        // for example a name with localServiceId -1, starts from the first bridge.
        if (nameIndex != null && nameIndex.length() > 0 &&
                localServiceId >= 0 &&
                typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
           // The cursor's type picks the following-backup marker for Backup in any case and
           // following-primary otherwise.
           if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {              
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
            	document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        // A positive count limits the page; -1 leaves the reply size to the router.
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        /* send request and save response */
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
 
        // Read the response
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Zero bridges adds nothing to retList but still runs the paging update below.
        int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
        if (num > 0) {
            for (int i = 0; i < num; ++i) { 
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = 
                	replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                AttributeList attrList = new AttributeList();
                // 1. Create Key Bridge Name
                attrList.add(AttributeId.name, bridgeInfo.getBridgeName());

                // 2. Create Key Redundancy type
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
                // Primary is assumed unless the reply carries a redundancy value equal to Backup
                // ignoring case.
                if (bridgeInfo.isSetRedundancy() && 
                		bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
                }

                // 3. Create Key Local Msg Vpn
                String localVpnName = bridgeInfo.getLocalVpnName();
                // The local VPN DN is rooted at the request's managed object instance and uses the
                // VPN name from the reply.
                DistinguishedName localMsgVpnDn = createDN(request.
                        getManagedObjectInstance(),
                        com.dorlavan.im.objects.router.MessageVPN.class,
                        AttributeId.name,
                        localVpnName);
                attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);

                // Read Only Attributes

                if (bridgeInfo.isSetConnectedRemoteVpnName()) {
                    // Optional reply fields map to NullAttributeValue when unset, so every summary
                    // carries the same set of ids.
                    attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
                } else {
                    attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
                }

                if (bridgeInfo.isSetConnectedRemoteRouterName()) {
                    attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
                } else {
                    attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
                }

                // The admin state is read without a presence check, unlike the optional fields
                // around it.
                attrList.add(AttributeId.administrativeState,
                        bridgeInfo.getAdminState());


                if (bridgeInfo.isSetConnectionEstablisher()) {
                    attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
                } else {
                    attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
                }

                if (bridgeInfo.isSetInboundOperationalState()) {
                    attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
                } else {
                    attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
                }

                if (bridgeInfo.isSetOutboundOperationalState()) {
                    attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
                } else {
                    attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
                }

                if (bridgeInfo.isSetQueueOperationalState()) {
                    attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
                } else {
                    attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
                }

                if (bridgeInfo.isSetConnectionUptimeInSeconds()) {
                    // Uptime arrives as a BigInteger and is stored as a Long through longValue.
                    attrList.add(AttributeId.connectionUptime, Long.valueOf(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
                } else {
                    attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
                }

                // Create DN
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                // Key Attributes in each summary are convenient to have
                attrList.add(dn.getRDN().getAVA(0));

                // Each summary pairs the binding, the DN formed from the collected keys and the
                // attributes, which also include the DN's first RDN value assertion.
                retList.add(new ManagedObjectDetails(nb,dn,attrList));
            }
        }


        // The reply's more-cookie holds an RPC document for the next page; parsing it yields the
        // next cursor, written back into the filter for the caller's next call. Without a cookie
        // the cursor is cleared and a positive count set to 0, so a further call returns at once
        // through the count check.
        if (pageFilter != null) {
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // A cookie that is not a valid RPC document is reported as a
                    // ProcessingFailureException carrying the XmlException.
                    document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString());
                    String nextNameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                    long nextLocalServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                    // The next type is Primary unless the cookie carries the following-backup
                    // marker.
                    String nextTypeIndex = VIRTUAL_ROUTER_PRIMARY;     //default, check for backup
                    if (document.getRpc().getShow().getBridge().isSetFollowingBackup()) {
                    	nextTypeIndex = VIRTUAL_ROUTER_BACKUP;
                    }
                    pageFilter.setNameIndex(nextNameIndex);
                    pageFilter.setLocalServiceId(nextLocalServiceId);
                    pageFilter.setTypeIndex(nextTypeIndex);
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setLocalServiceId(-1);
                pageFilter.setTypeIndex(null);
                // Only a positive count is zeroed, so an unlimited count of -1 stays -1 and does
                // not stop later calls.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }


    /**
     * Reads one bridge in full. A detail show gives the base fields; further shows then fetch
     * certificate content, local subscriptions, SSL settings and remote subscriptions, each
     * addressed by the name, VPN and redundancy from the DN. An empty reply, or a first entry
     * whose name, type or VPN differs from the DN, throws NoSuchObjectInstanceException. On
     * success exactly one entry is added to retList.
     */
    @Override
    protected void getObject(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);

        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
            
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Name and VPN are sent as patterns, so the reply is compared with the exact values below
        // before any attribute is read.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        } else {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        document.getRpc().getShow().getBridge().addNewDetail();      	
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // An empty bridge list means no match.
        if(replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
        {
            throw new NoSuchObjectInstanceException(
                    "Message VPN Bridge doesn't exist",//$NON-NLS-1$
                    com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);       

        String retname = bridgeInfo.getBridgeName();
        String rettype = bridgeInfo.getRedundancy().toString();
        String retvpnname = bridgeInfo.getLocalVpnName();
        // Name and VPN must match exactly and the type ignoring case; for example, with a name
        // containing "*", the pattern can match another bridge whose entry then fails this check.
        if (!(retname.equals(bridgeName) && rettype.equalsIgnoreCase(type) && 
        		retvpnname.equals(vpnName))){
           throw new NoSuchObjectInstanceException(
                "Message VPN Brdige doesn't exist",//$NON-NLS-1$
                com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
        attrList.add(AttributeId.name, bridgeInfo.getBridgeName());

        // Same key derivation as the summaries: Primary unless the reply's redundancy reads Backup
        // ignoring case.
        attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
        if (bridgeInfo.isSetRedundancy() && 
                bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
        }

        String localVpnName = bridgeInfo.getLocalVpnName();
        // The VPN DN is built under dn.getParent() here, whereas getObjectSummaries roots it at
        // the request's instance.
        DistinguishedName localMsgVpnDn = createDN(dn.getParent(),
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
        attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);

        if (bridgeInfo.isSetConnectedRemoteVpnName()) {   
        	attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
        } else {   
            attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetConnectedRemoteRouterName()) {          	
        	attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
        } else {     
            attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
        }

        attrList.add(AttributeId.administrativeState,
                bridgeInfo.getAdminState());

        if (bridgeInfo.isSetConnectionEstablisher()) {            	
        	attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
        } else {           
            attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetInboundOperationalState()) {           	
        	attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
        } else {          
            attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
        }

        // The inbound failure reason is reported only in the full read, not in summaries.
        if (bridgeInfo.isSetInboundOperationalFailureReason()) {
        	attrList.add(AttributeId.inboundReason, bridgeInfo.getInboundOperationalFailureReason());
        } else {
            attrList.add(AttributeId.inboundReason, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetOutboundOperationalState()) {            	
        	attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
        } else {       
            attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
        }


        if (bridgeInfo.isSetQueueOperationalState()) {           	
        	attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
        } else {      
            attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetConnectionUptimeInSeconds()) {         	
        	attrList.add(AttributeId.connectionUptime, new Long(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
        } else {          
            attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
        }

        // authScheme, username and passwordConfigured come from the authentication block, which is
        // read without a presence check.
        attrList.add(AttributeId.authScheme, bridgeInfo.getAuthentication().getAuthScheme());
        
        if (bridgeInfo.getAuthentication().getBasic().isSetClientUsername()) {       
        	attrList.add(AttributeId.username, bridgeInfo.getAuthentication().getBasic().getClientUsername());
        } else {         
        	attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
        }

        // Only the configured flag is reported; no password value is read back.
        attrList.add(AttributeId.passwordConfigured, bridgeInfo.getAuthentication().getBasic().getPasswordConfigured());
        
        // An empty certificate file name means none is configured; it maps to NullAttributeValue
        // and also skips the certificate query below.
        String certFile = bridgeInfo.getAuthentication().getClientCertificate().getCertificateFile();
        if (certFile.length() != 0) {   
        	attrList.add(AttributeId.certificateFile, certFile);
        } else {           
             attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
        }

        // The server-certificate flag is boxed into a Boolean.
        attrList.add(AttributeId.usingServerCertificate, 
        		Boolean.valueOf(bridgeInfo.getAuthentication().getClientCertificate().getUsingServerCertificate()));
        
        // SEMP call for client-certificate IF cert is set AND not filtered
        if ((certFile.length() != 0) && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
            	// A second show with the client-certificate child; the first bridge in its reply
            	// supplies the configuration time and the certificate chain.
            	document = IM_SEMPProtocolTRAdapterd37.newDocument();
            	document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getShow().getBridge().addNewBackup();
                } else {
                    document.getRpc().getShow().getBridge().addNewPrimary();
                }
                document.getRpc().getShow().getBridge().addNewClientCertificate();
               
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                
                replyDocument = (RpcReplyDocument) response.getDocument();
 
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.ClientCertificate clientCertificate =
                	replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0).getClientCertificate();
                // Stored as the result of getTime() on the reply's configuration time.
                attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime()); 

                // Both are set to NullAttributeValue first and added again below only when the
                // chain supplies them, so a reply without a chain reports both as null.
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                
                if (clientCertificate.isSetCertificateChain()) {
                	if (clientCertificate.getCertificateChain().isSetCertificateContent()) {
                    	attrList.add(AttributeId.certificateContent, 
                    			clientCertificate.getCertificateChain().getCertificateContent());            		
                	}
                	// Chained certificates keep reply order in a LinkedHashSet; each entry holds
                	// the chain depth and the certificate content.
                	LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                	attrList.add(AttributeId.chainedCertificates, certificates);

                	int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                	if (num > 0) {
                		for (int i = 0; i < num; i++) {
                        	CertificateChainType.ChainedCertificate cert =
                        		clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                            // The chain depth arrives as a BigInteger and is narrowed with
                            // intValue.
                            certificates.add(new ChainedCertificate((cert.getChainDepth().intValue()),
                                    cert.getCertificateContent()));
                		}
                	}            		
            	}    
        } else {
            // Without a certificate file, or when certificateContent is excluded, all three
            // certificate attributes are null and no extra RPC is sent.
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
        }

        // Connection address and interface are set only while the reply carries them; otherwise
        // they are null.
        if (bridgeInfo.isSetConnectedViaAddr()) {           	
        	attrList.add(AttributeId.connectedViaAddr, bridgeInfo.getConnectedViaAddr());
        } else {     
            attrList.add(AttributeId.connectedViaAddr, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetConnectedViaInterface()) {           	
        	attrList.add(AttributeId.connectedViaInterface, bridgeInfo.getConnectedViaInterface());
        } else {           
            attrList.add(AttributeId.connectedViaInterface, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetCompressed()) {
        	attrList.add(AttributeId.compressed, bridgeInfo.getCompressed());
        } else {
            attrList.add(AttributeId.compressed, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetSsl()) {
        	attrList.add(AttributeId.ssl,bridgeInfo.getSsl());
        } else {
            attrList.add(AttributeId.ssl, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetNumRetryAttempts()) {
        	// Counter fields are boxed into Long values so that they match the Long defaults in
        	// the metadata.
        	attrList.add(AttributeId.retryAttempts, Long.valueOf(bridgeInfo.getNumRetryAttempts()));
        } else {          
            attrList.add(AttributeId.retryAttempts, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetRetryCount()) {           	
        	attrList.add(AttributeId.retryCount, Long.valueOf(bridgeInfo.getRetryCount()));
        } else {
            attrList.add(AttributeId.retryCount, NullAttributeValue.onlyInstance);
        }


        if (bridgeInfo.isSetNextRetryInSeconds()) {           	
        	attrList.add(AttributeId.nextRetryDelayInSeconds, Long.valueOf(bridgeInfo.getNextRetryInSeconds()));
        } else {           
            attrList.add(AttributeId.nextRetryDelayInSeconds, NullAttributeValue.onlyInstance);
        }


        if (bridgeInfo.isSetRetryDelayInSeconds()) {           	
        	attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(bridgeInfo.getRetryDelayInSeconds()));
        } else {           
            attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetMaxTtl()) {            	
        	// maxTTL is read back as a Long, matching the Long the set path expects.
        	attrList.add(AttributeId.maxTTL, Long.valueOf(bridgeInfo.getMaxTtl()));
        } else {         
            attrList.add(AttributeId.maxTTL, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetDtoPriority()) {           	
        	// The priority enum is turned into its string form, the same form the dtoPriority
        	// facet lists, such as P1.
        	attrList.add(AttributeId.dtoPriority, bridgeInfo.getDtoPriority().toString());
        } else {           
            attrList.add(AttributeId.dtoPriority, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetClientName()) {           	
        	attrList.add(AttributeId.clientName, bridgeInfo.getClientName());
        } else {           
            attrList.add(AttributeId.clientName, NullAttributeValue.onlyInstance);
        }

        if (bridgeInfo.isSetNumLocalSubscriptions()) {           	
        	// Subscription counts arrive as BigInteger and are stored as Long through longValue.
        	attrList.add(AttributeId.numLocalSubscriptions, Long.valueOf(bridgeInfo.getNumLocalSubscriptions().longValue()));
        } else {          
            attrList.add(AttributeId.numLocalSubscriptions, NullAttributeValue.onlyInstance);
        }


        if (bridgeInfo.isSetNumRemoteSubscriptions()) {          	
        	attrList.add(AttributeId.numRemoteSubscriptions, Long.valueOf(bridgeInfo.getNumRemoteSubscriptions().longValue()));
        } else {           
            attrList.add(AttributeId.numRemoteSubscriptions, NullAttributeValue.onlyInstance);
        }


        if (bridgeInfo.isSetTtlExceededEventRaised()) {         	
        	// The TTL-exceeded flag is the state that the clearEvent action resets.
        	attrList.add(AttributeId.ttlExceededEventRaised, Boolean.valueOf(bridgeInfo.getTtlExceededEventRaised()));
        } else {        
            attrList.add(AttributeId.ttlExceededEventRaised, NullAttributeValue.onlyInstance);
        }


        // bridgeLocalSubscriptions are encoded paged list
        if (isExcluded(request.getFilter(), AttributeId.bridgeLocalSubscriptions)) {
            // Excluding the attribute through the filter yields NullAttributeValue and skips the
            // local subscription query entirely.
            attrList.add(AttributeId.bridgeLocalSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // Local subscription show: the same bridge addressing plus the subscriptions and local
            // children.
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
            document.getRpc().getShow().getBridge().addNewSubscriptions();
            document.getRpc().getShow().getBridge().addNewLocal();

            // Paging applies only when the request filter is a local-subscription paging filter;
            // otherwise filter stays null, count stays -1 and the whole list is requested.
            VpnBridgeLocalSubscriptionPagingFilter filter = null;
            int count = -1;

            if (request.getFilter() instanceof VpnBridgeLocalSubscriptionPagingFilter) {
                filter = (VpnBridgeLocalSubscriptionPagingFilter) request.getFilter();
                count = filter.getCount();

                // Resumes after a client subscription id within this bridge; both ids must be
                // non-negative, so 0 is a valid cursor while -1 starts at the beginning.
                if (filter.getClientSubscriptionId() >= 0  &&
                        filter.getLocalServiceId() >= 0) {
                    document.getRpc().getShow().getBridge().addNewFollowingBridge();
                	document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                	document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getShow().getBridge().addNewFollowingBackup();
                    } else {
                        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
                    }
                    document.getRpc().getShow().getBridge().addNewFollowingLocalSubscription();               	
                	// The client subscription id is widened to a BigInteger for the schema.
                	document.getRpc().getShow().getBridge().setClientSubscriptionId(BigInteger.valueOf(filter.getClientSubscriptionId()));
                }

                if (count > 0) {
                    document.getRpc().getShow().getBridge().addNewCount();             	
                	document.getRpc().getShow().getBridge().setNumElements(count);
                }
            }
            // A count of zero gives an empty set without any RPC.
            if (count == 0) {
                attrList.add(AttributeId.bridgeLocalSubscriptions, new LinkedHashSet<VpnBridgeTopicSubscription>());
            } else {
                // The parser is attached to the request and collects subscriptions from the reply;
                // it receives the possibly null filter, and the true flag is what differs from the
                // remote query. Construction failures are rewrapped as IMException.
                VpnBridgeSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnBridgeSubscriptionSEMPParser(filter, true);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                // The attribute value is whatever set the parser collected from the reply.
                attrList.add(AttributeId.bridgeLocalSubscriptions, parser.getSubscriptions());
            }
        }

        // SSL configuration
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // SSL settings are always queried, even when the filter excludes the cipher-suite
        // attributes.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        } else {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        document.getRpc().getShow().getBridge().addNewSsl();        	
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty reply at this stage also means the bridge is missing, even though the detail
        // query found it.
        if(replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0){

           throw new NoSuchObjectInstanceException(
                    "Message VPN Bridge doesn't exist", //$NON-NLS-1$
                    com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridge = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig sslConfig = bridge.getSslConfig();
		// The default cipher-suite list is stored as reported, alongside the configured list built
		// below.
		attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList(); 

		// Cipher suites keep reply order; a repeated name would collapse into one entry.
		LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
		for(int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++){
			cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
		}
		attrList.add(AttributeId.cipherSuite,cipherSuiteLinkedHashSet);
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList(); 

		// Trusted common names are gathered the same way, in reply order.
		LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
		for(int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++){
			trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
		}
		attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);            
       
        // bridgeRemoteSubscriptions are encoded paged list
        if (isExcluded(request.getFilter(), AttributeId.bridgeRemoteSubscriptions)) {
            // Excluding the attribute yields NullAttributeValue and skips the remote subscription
            // query.
            attrList.add(AttributeId.bridgeRemoteSubscriptions, NullAttributeValue.onlyInstance);
        } else {
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
            document.getRpc().getShow().getBridge().addNewSubscriptions();
            document.getRpc().getShow().getBridge().addNewRemote();

            // Remote paging mirrors the local case, but the cursor is a subscription topic string
            // instead of a numeric id.
            VpnBridgeRemoteSubscriptionPagingFilter filter = null;
            int count = -1;

            if (request.getFilter() instanceof VpnBridgeRemoteSubscriptionPagingFilter) {
                filter = (VpnBridgeRemoteSubscriptionPagingFilter) request.getFilter();
                count = filter.getCount();

                // Resuming needs a non-empty topic index and a non-negative service id; otherwise
                // the list starts from the first topic.
                if (filter.getSubscriptionIndex() != null &&
                		filter.getSubscriptionIndex().length() > 0 &&
                        filter.getLocalServiceId() >= 0) {
                    document.getRpc().getShow().getBridge().addNewFollowingBridge();
                	document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                	document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getShow().getBridge().addNewFollowingBackup();
                    } else {
                        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
                    }
                    document.getRpc().getShow().getBridge().addNewFollowingRemoteSubscription();              	
                	document.getRpc().getShow().getBridge().setSubscriptionTopic(filter.getSubscriptionIndex());
                }

                if (count > 0) {
                    document.getRpc().getShow().getBridge().addNewCount();              	
                	document.getRpc().getShow().getBridge().setNumElements(count);
                }
            }
            // A count of zero gives an empty set without any RPC.
            if (count == 0) {
                attrList.add(AttributeId.bridgeRemoteSubscriptions, new LinkedHashSet<VpnBridgeTopicSubscription>());
            } else {
                VpnBridgeSubscriptionSEMPParser parser = null;
                try {
                    // The false flag selects the remote form of the parser; the possibly null
                    // filter is passed as for the local query.
                    parser = new VpnBridgeSubscriptionSEMPParser(filter, false);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.bridgeRemoteSubscriptions, parser.getSubscriptions());
            }
        }


        // Exactly one details entry is added per successful call.
        retList.add(new ManagedObjectDetails(nb,dn,attrList));

    }

    /**
     * Derives name, type and VPN from a get request's DN and delegates to the string-based
     * overload.
     */
    protected RpcDocument newDocumentSetBridge(IMGetRequest request,
            NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)
                dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String)
                dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)
                dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        return newDocumentSetBridge(bridgeName, type, vpnName);
    }



    /**
     * Builds the base configuration RPC addressing one bridge by exact name, VPN and redundancy;
     * callers add a single change under it and send it.
     */
    protected RpcDocument newDocumentSetBridge(
            String bridgeName, String type, String vpnName
            ) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getBridge().addNewBackup();
        } else {
            document.getRpc().getBridge().addNewPrimary();
        }
        return document;
    }

    /**
     * Adds a cipher suite to the bridge's SSL list, optionally placed before or after an existing
     * suite named by the parameter. Supplying both throws IllegalArgumentException before anything
     * is sent; for example before=X alone places the new suite before X, and after=Y alone places
     * it after Y.
     */
    protected void addCipherSuiteAttrs(String bridgeName, String type, String vpnName,
            AttributeList attrs) throws IMException{

        String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();

        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
        //get "before" param if it exists
        Attribute beforeAttr = attrs.get(AttributeId.before);
        // The before marker and the existing suite name are set together; the existing-name
        // element is shared with the after case.
        if (beforeAttr != null) {
        	document.getRpc().getBridge().getSsl().getCipherSuite().addNewBefore();
        	document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
        }
        //get "after" param if it exists
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null) {
        	// Rejecting both options here means the partly built document with the before marker
        	// is discarded unsent.
        	if(beforeAttr != null){
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");

        	}
        	document.getRpc().getBridge().getSsl().getCipherSuite().addNewAfter();
        	document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String) afterAttr.getAttrValue());
        }

        // Sent as an action labelled addCipherSuiteEvent, matching the registered action name.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "addCipherSuiteEvent");
    }
           

    /**
     * Removes a cipher suite by name through the no element under ssl; cipherName is required, and
     * no other parameter is read.
     */
    protected void deleteCipherSuiteAttrs(String bridgeName, String type, String vpnName,
            AttributeList attrs) throws IMException {

        String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();

        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
                    
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "deleteCipherSuiteEvent");
    }
}
