/*
 * Maps the managed-object view of a message VPN bridge onto RpcDocument requests and replies for
 * the tr_d36m1 schema. A static metadata table, built once at class load, lists the bridge's
 * attributes, name bindings, actions and paging filters. Each create, delete, set, action and get
 * handler takes a bridge name, a redundancy type and a local VPN name, either from a reversed DN
 * or from a filter. It then builds one or more documents that select the bridge as primary or
 * backup, and sends each through the inherited m_protocolAdapter. A set request runs four stages
 * in a fixed order: remove subscriptions, add subscriptions, replace values, then reset to
 * defaults. A single-object get issues several follow-up show requests, while the summary get
 * pages through bridges using a cookie from the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.CertificateChainType;
import sempSchemaTrD36m1.DTOPRIORITYPARAM;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Keeps no per-instance fields of its own; every handler works only on its arguments, the shared
 * static Meta and the protocol adapter held by JSEMPObject, so one instance can serve any number
 * of bridges.
 */
public class MessageVPNBridge
extends JSEMPObject
implements com.dorlavan.im.objects.router.MessageVPNBridge {
    
    /**
     * Deliver-to-one priority values, used both as the allowed facet list for dtoPriority and as
     * the case-insensitive whitelist in replaceBridgeAttributes, where an accepted value is
     * upper-cased before being turned into a DTOPRIORITYPARAM enum, so "p3" is sent as P3.
     */
    protected static final String DTO_PRIORITY_P1 = "P1";    
    protected static final String DTO_PRIORITY_P2 = "P2";    
    protected static final String DTO_PRIORITY_P3 = "P3";    
    protected static final String DTO_PRIORITY_P4 = "P4";
    protected static final String DTO_PRIORITY_DA = "DA";
	
    /**
     * Redundancy type values. In every handler except getObjectSummaries, a type equal to "Backup"
     * ignoring case selects the backup element and any other string, including null-free unknown
     * text such as "Secondary", selects the primary element, so only "Backup" needs exact meaning.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";    
    protected static final String VIRTUAL_ROUTER_BACKUP  = "Backup";
	

	

    /**
     * Authentication scheme values offered as the authScheme facet; replaceBridgeAttributes sends
     * the basic element for "basic" in any case and the client-certificate element for every other
     * value.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";
	
    
    /**
     * Built once when the class is initialised and shared by all instances; getMetadata returns it
     * and both performRequest(IMCreateRequest) and getObjectSummaries pass it to NameBinding.getDN
     * to compose bridge DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Fills a ManagedObjectMetadata with name bindings, attribute entries, actions and filters. It
     * also builds one scratch RpcDocument, populating nested elements with throwaway values only
     * so that xget accessors return typed XML objects whose schemaType() can be attached to the
     * matching attribute. The scratch document is local to this method and is never passed to the
     * adapter, so its values have no effect beyond exposing schema types.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Add nameBinding information. The NB parent is RemoteMessageVPN.
        Object [][] nbMappings = 
        {{"RemoteMessageVPN-MessageVPNBridge", com.dorlavan.im.objects.router.RemoteMessageVPN.class,
           AttributeId.remoteMsgVpnId, new Integer(5), new RemoteMsgVpnDNGeneratorV2()},
         {"CurrentData-MessageVPNBridge",com.dorlavan.im.objects.common.CurrentData.class, 
             AttributeId.currentDataId,null,null}
         };
         // Registers two bindings: under RemoteMessageVPN, keyed by remoteMsgVpnId and using
         // RemoteMsgVpnDNGeneratorV2, and under CurrentData keyed by currentDataId with no
         // generator. The binding in use later decides which attributes reverseDN yields to the
         // handlers below.
         meta.add(com.dorlavan.im.objects.router.MessageVPNBridge.class,nbMappings);
        
        

        // Add bridgeId attribute
        meta.add(newAttributeMetadata(AttributeId.vpnBridgeId,
                0));

        // Scratch document used only as a source of schema types; the chained addNew calls below
        // build on elements created earlier in this method, so their order matters.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The single space just makes the bridge-name element exist; the next line reads only its
        // schema type, never the value.
        document.addNewRpc().addNewBridge().setBridgeName(" ");
        // The name attribute metadata carries this schema type, so name values can be checked
        // against the schema's own constraints for the bridge-name element.
        SchemaType nameType = document.getRpc().getBridge().xgetBridgeName().schemaType();
        
        // Add name attributes
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.name,
                3,
                nameType);        
        // Name, localMsgVpn and redundancyType together identify a bridge; each handler below
        // reads these three back from the DN with reverseDN.
        meta.add(attrMeta);

        // Add localMsgVpn attribute
        meta.add(newAttributeMetadata(AttributeId.localMsgVpn,
                3));
        
                
        // Allowed redundancy types; Primary is also the default registered for redundancyType on
        // the next statement.
        final String [] virtualRouters = {VIRTUAL_ROUTER_PRIMARY, VIRTUAL_ROUTER_BACKUP};
                
        // Add redundancyType attribute
        attrMeta = newAttributeMetadata(AttributeId.redundancyType,
                3, VIRTUAL_ROUTER_PRIMARY);        
        // Attaches the two allowed redundancy strings as the attribute's facet list at position 0,
        // the same call pattern used for dtoPriority and authScheme.
        attrMeta.getFacetMetadata().add(0,virtualRouters);
        meta.add(attrMeta);
        
        
        // Creates the max-ttl element so its value's schema type can be read; the default
        // registered for maxTTL is the Long 8, not the 2 written here.
        document.getRpc().getBridge().addNewMaxTtl().setTtlValue(2);
        SchemaType schemaType = document.getRpc().getBridge().getMaxTtl().xgetTtlValue().schemaType();
        
         // Add maxTTL attribute
        attrMeta = newAttributeMetadata(AttributeId.maxTTL, 
        		39, new Long(8), schemaType);
        meta.add(attrMeta);
        
        // Allowed deliver-to-one priorities, with P1 registered as the default for dtoPriority.
        final String priorities [] = {DTO_PRIORITY_P1, DTO_PRIORITY_P2, DTO_PRIORITY_P3, DTO_PRIORITY_P4, DTO_PRIORITY_DA };
                
        // Add dtoPriority attribute
        attrMeta = newAttributeMetadata(AttributeId.dtoPriority,
        		39, DTO_PRIORITY_P1);        
        attrMeta.getFacetMetadata().add(0,priorities);
        meta.add(attrMeta);
        
        // Creates remote, retry and count in one chain; lines further down reuse getRemote() and
        // getRetry() from this chain, so moving this statement after them would make those getters
        // return null and fail.
        document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(0);
        // retryCount metadata gets the count element's schema type and a default of Long 0.
        schemaType = document.getRpc().getBridge().getRemote().getRetry().getCount().xgetCount().schemaType();
        
        // retryCount 

        attrMeta = newAttributeMetadata(AttributeId.retryCount, 
        		39, new Long(0), schemaType);
        meta.add(attrMeta);
        
        // Adds delay under the retry element created above; retryDelayInSeconds defaults to Long
        // 3.
        document.getRpc().getBridge().getRemote().getRetry().addNewDelay().setSeconds(0);
        schemaType = document.getRpc().getBridge().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
 
        // retryDelayInSeconds
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 
        		39, new Long(3), schemaType);
        meta.add(attrMeta);

        // The topic string only creates the subscription-topic element; bridgeRemoteSubscriptions
        // then gets its schema type and an empty LinkedHashSet as default.
        document.getRpc().getBridge().getRemote().addNewSubscriptionTopic().setTopic("a/b/c");
        schemaType = document.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().schemaType();
                     
        // bridgeRemoteSubscriptions
        attrMeta = newAttributeMetadata(AttributeId.bridgeRemoteSubscriptions, 
        		283, new LinkedHashSet(), schemaType);
        meta.add(attrMeta);

        
        
        // connectedRemoteVpnName
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteVpnName, 
        		2));

        // connectedRemoteRouterName
        meta.add(newAttributeMetadata(AttributeId.connectedRemoteRouterName, 
        		2));
        
        // connectedViaAddr
        meta.add(newAttributeMetadata(AttributeId.connectedViaAddr, 
        		2));
        
        // connectedViaInterface
        meta.add(newAttributeMetadata(AttributeId.connectedViaInterface, 
        		2));

	    // add administrativeState    
        meta.add(newAttributeMetadata(AttributeId.administrativeState,2));
        
	    // add connectionEstablisher    
        meta.add(newAttributeMetadata(AttributeId.connectionEstablisher,2));                
        
        // add inboundOperationalState
        meta.add(newAttributeMetadata(AttributeId.inboundOperationState,2));

        // add inboundOperationalFailureReason
        meta.add(newAttributeMetadata(AttributeId.inboundReason,2));

        // add outboundOperationalState
        meta.add(newAttributeMetadata(AttributeId.outboundOperationState,2));
        
        // add queueOperationalState
        meta.add(newAttributeMetadata(AttributeId.queueState,2));
        
        // add connectionUptime
        meta.add(newAttributeMetadata(AttributeId.connectionUptime,2));         


        // authScheme defaults to "basic" and is offered with exactly the two scheme strings as
        // facets.
        attrMeta = newAttributeMetadata(AttributeId.authScheme,
        		7, SCHEME_BASIC);        
        attrMeta.getFacetMetadata().add(0,new String [] {SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);
    
        // Builds authentication, basic and client-username under the existing remote element; the
        // password lookup below reuses this client-username element rather than creating another.
        document.getRpc().getBridge().getRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
        schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
        
        attrMeta = newAttributeMetadata(AttributeId.username,
        		71,NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        // Setting a password on the same client-username element exposes the password field's
        // schema type for the password attribute.
        document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
        
        // The password has no default value beyond NullAttributeValue and is declared dependent on
        // username for REPLACE, matching replaceBridgeAttributes, which writes a password only
        // inside the request that sets a non-null username.
        attrMeta = newAttributeMetadata(AttributeId.password,
        		69,NullAttributeValue.onlyInstance, schemaType);        
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username); // password depends on username
        meta.add(attrMeta);
        
        // passwordConfigured
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 
        		2));        

        // certificateFile
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 
        		2));        

        // usingServerCertificate
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 
        		2));
        
        // configuration-time
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));

        // Cert Content
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 
        		258));

        // chainedCertificates
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
        
        // retry-attempts
        meta.add(newAttributeMetadata(AttributeId.retryAttempts, 
        		2));
            
        // nextRetryDelayInSeconds
        meta.add(newAttributeMetadata(AttributeId.nextRetryDelayInSeconds, 
        		2));


    	// numLocalSubscriptions
        meta.add(newAttributeMetadata(AttributeId.numLocalSubscriptions,
        		2));
        
        // numRemoteSubscriptions
        meta.add(newAttributeMetadata(AttributeId.numRemoteSubscriptions,
        		2));
        
        // bridgeLocalSubscriptions
        meta.add(newAttributeMetadata(AttributeId.bridgeLocalSubscriptions,
         		258));
        
        // compressed
        meta.add(newAttributeMetadata(AttributeId.compressed, 2));
        
        // ssl
        meta.add(newAttributeMetadata(AttributeId.ssl, 2));

        // clientName
        meta.add(newAttributeMetadata(AttributeId.clientName, 2));

        // ttlExceededEventRaised
        meta.add(newAttributeMetadata(AttributeId.ttlExceededEventRaised, 2));

        // defaultCipherSuiteList
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));
        
        // cipherSuiteList
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        
        // trustedCommonNameList
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));
        
        // Actions
        meta.add(new ActionMetadata("clearStats"));
        // Action names registered here must equal the strings performAction compares against,
        // case-sensitively; a registered name with no matching branch would end in
        // UnsupportedOperationException.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("disconnect"));
        
        // Action clearEvent
        ActionMetadata actionMeta  = new ActionMetadata("clearEvent");        
        // clearEvent carries one parameter, eventName, which performAction accepts only when it
        // equals "ttl-exceeded" ignoring case.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(actionMeta);
        
        // addCipherSuiteEvent
        actionMeta = new ActionMetadata("addCipherSuiteEvent");
        // addCipherSuiteEvent takes a cipher name plus optional before and after suite names;
        // addCipherSuiteAttrs rejects a request that supplies both before and after.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before       , false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after        , false));
        meta.add(actionMeta);
        
        // deleteCipherSuiteEvent
        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        // deleteCipherSuiteEvent needs only the cipher name to remove.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        meta.add(actionMeta);
        
        // emptyCipherSuiteEvent
        meta.add(new ActionMetadata("emptyCipherSuiteEvent"));
        
        // defaultCipherSuiteEvent
        meta.add(new ActionMetadata("defaultCipherSuiteEvent"));
        
         // addTrustedCommonNameEvent
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        // Trusted common name actions take the name string from trustedCommonName; the add and
        // delete branches in performAction cast it straight to String.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);
 
        // deleteTrustedCommonNameEvent
        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);
        
        // emptyTrustedCommonNameEvent
        meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));
        

         // Filters
        // VpnBridgePagingFilter
        meta.add(VpnBridgePagingFilter.getMeatadata());
        
        // VpnBridgeLocalSubscriptionPagingFilter                 
        meta.add(AttributeId.bridgeLocalSubscriptions, VpnBridgeLocalSubscriptionPagingFilter.getMeatadata());
        
        // VpnBridgeRemoteSubscriptionPagingFilter                 
        meta.add(AttributeId.bridgeRemoteSubscriptions, VpnBridgeRemoteSubscriptionPagingFilter.getMeatadata());
                        
        
        // Returns the fully populated metadata that is assigned to Meta once during class
        // initialisation.
        return meta;

        
    }
    
    /**
     * The adapter is handed to JSEMPObject; every send in this class goes through the inherited
     * m_protocolAdapter, so instances are only as useful as the adapter passed here.
     */
    protected MessageVPNBridge(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
     */
    public ManagedObjectMetadata getMetadata() {
        // Returns the class-wide static metadata, so every instance reports the same attribute and
        // action set.
        return Meta;
    }

    /**
     * Runs a named action against one bridge. The bridge name, redundancy type and local VPN name
     * come from reversing the action's DN, the VPN name being the RDN value of the localMsgVpn DN.
     * Branches are chosen by exact, case-sensitive name comparison; each builds its own
     * RpcDocument and sends it through sendAction with a label. An unknown name throws
     * UnsupportedOperationException before anything is sent, and every accepted action returns
     * null.
     */
    @SuppressWarnings("unchecked")
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {
        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());

        // Created up front for the branches that fill it directly; the cipher-suite branches build
        // their own document inside helpers, and the SSL-list branches replace it with one from
        // newDocumentSetBridge.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        if (action.getName().equals("clearStats")) {
            // clearStats sends the bridge name as a name pattern under clear, and unlike the other
            // bridge-level branches it adds no primary or backup selector.
            document.addNewRpc().addNewClear().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getClear().getBridge().setVpnName(vpnName);
            document.getRpc().getClear().getBridge().addNewStats();
		    m_protocolAdapter.sendAction(
		            new SEMPProtocolRequest(document),
		            "clearStats");
        }
        else if (action.getName().equals("shutdown")) {
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            // Same selection rule as everywhere else: only "Backup" in any case targets the backup
            // bridge; anything else targets primary.
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // Shutdown is a child of the bridge element, so the request reads as a bridge-scoped
            // shutdown for the selected redundancy side.
            document.getRpc().getBridge().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdown");
        }
        else if (action.getName().equals("noShutdown")) {
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }            
            // noShutdown is expressed by nesting shutdown inside a no element, the same negation
            // form used for deletes and resets elsewhere in this class.
            document.getRpc().getBridge().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdown");
        }
        else if (action.getName().equals("disconnect")) {
            // disconnect and clearEvent are placed under the admin element, with the bridge name
            // sent as a pattern rather than an exact name.
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getAdmin().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getAdmin().getBridge().addNewPrimary();
            }
            document.getRpc().getAdmin().getBridge().addNewDisconnect();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"disconnect");
        }

        else if (action.getName().equals("clearEvent")) {
            document.addNewRpc().addNewAdmin().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getAdmin().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getAdmin().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getAdmin().getBridge().addNewPrimary();
            }
            // Validation happens after the admin document is partly built but before any send: a
            // NullAttributeValue event name or any name other than "ttl-exceeded" ignoring case
            // throws InvalidAttributeValueException. For example "TTL-Exceeded" passes and is sent
            // with its original casing, because the value written is read again from the
            // attribute.
            AttributeList attrList = action.getParameterList();            
            Attribute  eventNameAttr = attrList.get(AttributeId.eventName);
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventNameAttr.getAttrValue());
            }        
            String eventName = (String) eventNameAttr.getAttrValue();
            if (!eventName.equalsIgnoreCase("ttl-exceeded")) {
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventName);
            }            
            document.getRpc().getAdmin().getBridge().addNewClearEvent().setEventName((String)eventNameAttr.getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"clearEvent");       
        }

        else if (action.getName().equals("addCipherSuiteEvent")) {
            // Cipher suite changes are delegated so the before/after rules live in one place;
            // these helpers build their own documents and send them themselves.
            addCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());                
        }
        
        else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());                
        }        
        
        else if (action.getName().equals("emptyCipherSuiteEvent")) {
            // newDocumentSetBridge supplies the bridge name, VPN name and redundancy selector;
            // each SSL branch only adds its ssl sub-element before sending.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"emptyCipherSuiteEvent"); 
        }
        else if (action.getName().equals("defaultCipherSuiteEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"defaultCipherSuiteEvent"); 
        }
        else if (action.getName().equals("addTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Adds one trusted common name taken from the trustedCommonName parameter, which must
            // hold a String since it is cast directly.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().setCommonName((String)(action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue()));
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"addTrustedCommonNameEvent"); 
        }        
        else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Removing a trusted common name reuses the negation form: ssl, then no, then
            // trusted-common-name with the same name value.
            document.getRpc().getBridge().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String)(action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue()));
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"deleteTrustedCommonNameEvent"); 
        }        
        else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Clears the whole trusted common name list by sending an empty element instead of a
            // name.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"emptyCipherSuiteEvent"); 
        }
        else {
            throw new UnsupportedOperationException(
                    action.getName());
        }
                        
        // Every supported action returns null; callers get failures only as exceptions thrown by
        // validation or by the adapter.
        return null;
    }

    /**
     * Composes the new bridge's DN from the superior instance and the request attributes before
     * any request is sent, so a DN error stops the create without touching the router. It sends
     * one create request naming the bridge, its VPN and its primary or backup side. For an
     * IMCreateSetRequest it then adds remote subscriptions and applies replaceable settings from
     * the same attribute list, and finally returns the composed DN.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
        
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);
        
        String bridgeName = (String)
        (request.getAttributeList().get(AttributeId.name).getAttrValue());        
        String type = (String)(request.getAttributeList().get(AttributeId.redundancyType).getAttrValue());
        // localMsgVpn must be a DistinguishedName whose RDN value is the VPN name; a plain string
        // value here would fail the cast.
        DistinguishedName vpnDn = (DistinguishedName)(request.getAttributeList().get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewCreate().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getCreate().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getCreate().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getCreate().getBridge().addNewPrimary();
        }
        // The bridge must exist before the follow-up set requests below, which address it by name,
        // VPN and side; nothing here deletes the bridge if a later step throws.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // Subscriptions go first, then scalar settings; both read the same attribute list, and any
        // attribute they do not look for is ignored.
        if (request instanceof IMCreateSetRequest) {
            
            // Add subscription
            Sync syncMode = request.getSync();            
            addBridgeAttrs(bridgeName, vpnName, type, dn, syncMode, request.getAttributeList());
            replaceBridgeAttributes(bridgeName, vpnName, type, dn, request.getAttributeList());

        }        
        return dn;
        
    }

    /**
     * Deletes one bridge by reversing its DN and sending the no form of the bridge element with
     * the VPN and side selector; the DN is passed along so the adapter can relate the result to
     * the deleted instance.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewNo().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getNo().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getNo().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getNo().getBridge().addNewPrimary();
        }

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),dn);
    
    }
    
    /**
     * Applies a modification list in four fixed stages: remove subscriptions, add subscriptions,
     * replace values, reset values to defaults. Removing before adding means a topic that appears
     * in both lists ends up present on the bridge. Each stage sends its own requests, so a failure
     * in a later stage leaves the earlier stages applied.
     */
    @SuppressWarnings("unchecked")
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
       
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());
        
        // Only bridgeRemoteSubscriptions is read from this list; removeBridgeAttrs calls get on it
        // directly, so the modification list must return a non-null list here.
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        
        // The sync mode decides whether missing or duplicate subscriptions are tolerated in the
        // add and remove stages.
        Sync syncMode = request.getSync();
        
        // Remove remote topic subscriptions
        removeBridgeAttrs(bridgeName, vpnName, type, dn, syncMode, removeAttrs);

        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        // Add remote topic subscriptions
        addBridgeAttrs(bridgeName, vpnName, type, dn, syncMode, addAttrs);

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceBridgeAttributes(bridgeName, vpnName, type, dn, replaceAttrs);
        
        // Reset candidates are attribute ids, not attributes; setToDefaultConfigAttrs acts only on
        // the four ids it knows and ignores the rest.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(bridgeName, vpnName, type, dn, attrIds);
        
    }
    
   /**
    * Sends one set request per replaceable attribute present in the list, in a fixed order:
    * maxTTL, dtoPriority, retryCount, retryDelayInSeconds, authScheme, then username with its
    * optional password, so at most six requests. A null list does nothing. Each request uses a
    * fresh document, and a failure on one attribute stops the method with the earlier ones already
    * applied.
    */
   public void replaceBridgeAttributes(String bridgeName, String vpnName, String type,
            DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
        
        if (replaceAttrs != null) {
            RpcDocument document = null;
            // maxTTL
            Attribute maxTTLAttr = replaceAttrs.get(AttributeId.maxTTL);
            if (maxTTLAttr != null) {
                // The value must be a Long; it is narrowed with intValue because the max-ttl
                // setter is given an int, so a maxTTL of 8 is sent as 8.
                Long maxTTL = (Long)maxTTLAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }                
                document.getRpc().getBridge().addNewMaxTtl().setTtlValue(maxTTL.intValue());                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTTL, maxTTL);                
            }
            
            // dtoPriority
            Attribute dtoPriAttr = replaceAttrs.get(AttributeId.dtoPriority);
            if (dtoPriAttr != null) {
                String dtoPri = (String)dtoPriAttr.getAttrValue();                
                
                // Checked against the five priority strings ignoring case before any document is
                // built, so an unknown value such as "P5" throws InvalidAttributeValueException
                // and sends nothing.
                if (!dtoPri.equalsIgnoreCase(DTO_PRIORITY_DA) &&
                	!dtoPri.equalsIgnoreCase(DTO_PRIORITY_P1) &&
                	!dtoPri.equalsIgnoreCase(DTO_PRIORITY_P2) && 
                	!dtoPri.equalsIgnoreCase(DTO_PRIORITY_P3) && 
                	!dtoPri.equalsIgnoreCase(DTO_PRIORITY_P4)) {
                    throw new InvalidAttributeValueException("Invalid value for dtoPriority",AttributeId.dtoPriority,dtoPri);
                }
                
                
                
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                // The accepted string is upper-cased to match the enum's spelling, so "da" becomes
                // DA; the original string, not the upper-cased one, is what sendSet reports.
                document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewPriority().setDtoPriority(DTOPRIORITYPARAM.Enum.forString(dtoPri.toUpperCase()));
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, dtoPri);
            }
            
            // retryCount
            Attribute retryCountAttr = replaceAttrs.get(AttributeId.retryCount);
            // retryCount and retryDelayInSeconds follow the same single-attribute pattern as
            // maxTTL, each under the remote/retry element of its own document.
            if (retryCountAttr != null) {
                Long retryCount = (Long)retryCountAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(retryCount);                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, retryCount);                
            }
            
            // retryDelayInSeconds
            Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);     
            if (retryDelayAttr != null) {
                Long retryDelay = (Long)retryDelayAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }
                document.getRpc().getBridge().addNewRemote().addNewRetry().addNewDelay().setSeconds(retryDelay);                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);                
            }			
           
            // authScheme
            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            
            // Both an absent attribute and a null value skip the scheme request entirely.
            if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }                
                String authScheme = (String) authSchemeAttr.getAttrValue();
                // Only "basic" ignoring case selects the basic scheme; every other string, even
                // one outside the facet list, selects client-certificate.
                if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewBasic();
                } else {
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
                }                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);                            
            
            }
            
            // Username and password
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            // The password is read here but is written only inside the username request below; a
            // replacement that holds only a password sends no request at all.
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            
            // A NullAttributeValue username clears it with the no form; any other value is cast to
            // String, sent as the client username, and paired with the password when a non-null
            // password value is present.
            if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                document.getRpc().getBridge().setVpnName(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getBridge().addNewPrimary();
                }                
                
                if (usernameAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();                    
                    
                } else {                    
                    document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName((String) usernameAttr.getAttrValue());
                    // A NullAttributeValue password is left out, so sending a new username with a
                    // null password changes only the username.
                    if (passwordAttr != null && 
                        !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                        document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword((String) passwordAttr.getAttrValue());                        
                    }
                }                
                // The adapter is told about the username change only; the password travels inside
                // the same document but is not reported as a separate attribute.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.username,usernameAttr.getAttrValue());
                
            }            
     
        }
    }

    
    /**
     * Resets each of maxTTL, dtoPriority, retryCount and retryDelayInSeconds whose id is in the
     * set by sending the no form of its element, one request per id; other ids are ignored. The
     * set must be non-null because contains is called on it directly. An empty string is passed as
     * the reported value since a reset carries no new value.
     */
    protected void setToDefaultConfigAttrs(String bridgeName, String vpnName, String type,
            DistinguishedName dn, Set<?> attrIds) throws IMException {        
        
        if (attrIds.contains(AttributeId.maxTTL)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // The no element wraps max-ttl, so the schema's own default applies on the router
            // rather than the metadata default of 8.
            document.getRpc().getBridge().addNewNo().addNewMaxTtl();                
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxTTL,"");                            
        }
        if (attrIds.contains(AttributeId.dtoPriority)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }
            // The priority reset sits under remote/deliver-to-one/no, mirroring where
            // replaceBridgeAttributes writes the value.
            document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewNo().addNewPriority();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.dtoPriority,"");            
        }
        if (attrIds.contains(AttributeId.retryCount)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.retryCount,"");
        }
        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getBridge().addNewPrimary();
            }
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.retryDelayInSeconds,"");
        }
        
    }
    
    /**
     * Adds each remote topic subscription in the bridgeRemoteSubscriptions set with its own
     * request, optionally marking it deliver-always. An absent attribute, a null set or an empty
     * set sends nothing; every element must be a VpnBridgeTopicSubscription or the cast fails. In
     * BEST_EFFORT mode some adapter errors are skipped so the remaining topics are still
     * processed.
     */
    public void addBridgeAttrs(String bridgeName, String vpnName, String type,
            DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
        
        //Add subscriptions
        Attribute subscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);        
        if (subscriptionsAttr != null) {
            Set<?> subscriptions = (Set<?>)subscriptionsAttr.getAttrValue();
            // Iteration follows the set's own order; with the LinkedHashSet default from the
            // metadata that is insertion order.
            if (subscriptions != null && subscriptions.size() > 0) {
                for (Iterator<?> it = subscriptions.iterator(); it.hasNext();) {
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        document.getRpc().getBridge().addNewBackup();
                    }
                    else {
                        document.getRpc().getBridge().addNewPrimary();
                    }
                    document.getRpc().getBridge().addNewRemote().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    // The deliver-always flag is added under the subscription-topic element just
                    // created in this document, so it applies only to this topic.
                    if(topic.isDeliverAlways())
                    	document.getRpc().getBridge().getRemote().getSubscriptionTopic().addNewDeliverAlways();

                    // Process the subscription
		            try {
		                m_protocolAdapter.sendSet(
		                    new SEMPProtocolRequest(document),
		                    AttributeId.bridgeRemoteSubscriptions,
		                    topic);
		            } catch (NoSuchObjectInstanceException e) {
		                // The broker reports nothing to do; ignore in best-effort mode
		                if (e.getMessage() != null &&
		                    e.getMessage().contains(
		                    "nothing to do") &&
		                    syncMode.equals(Sync.BEST_EFFORT)) {
		                    continue;
		                }
		                // Any other NoSuchObjectInstanceException, or one raised outside
		                // BEST_EFFORT mode, stops the loop; topics already sent stay on the
		                // bridge.
		                throw e;
		            } catch(DuplicateManagedObjectInstanceException dme) {
		            	// A duplicate is skipped only in BEST_EFFORT mode, so re-adding an
		            	// existing topic is harmless there but fails in any other mode.
		            	if (syncMode.equals(Sync.BEST_EFFORT)) {
		            		continue; // Subscription is already on the broker
		            	}
		            	else {
		            		throw dme;
		            	}
		            }
                }                
            }
        }
    }
    
    /**
     * Removes each topic in bridgeRemoteSubscriptions with a separate no/subscription-topic
     * request. Unlike addBridgeAttrs, any NoSuchObjectInstanceException is ignored in BEST_EFFORT
     * mode, without checking the message. The deliver-always flag is not sent, so the topic string
     * alone selects what is removed.
     */
    public void removeBridgeAttrs(String bridgeName, String vpnName, String type,
            DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
    
        // Remove remote topic subscriptions
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);
         if (queueTopicSubscriptionsAttr != null) {
             Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr.getAttrValue();             
             if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
                 for (Iterator<?> it = queueTopicSubscriptions.iterator(); it.hasNext();) {
                     VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription) it.next();
                     RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                     document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                     document.getRpc().getBridge().setVpnName(vpnName);
                     if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                         document.getRpc().getBridge().addNewBackup();
                     }
                     else {
                         document.getRpc().getBridge().addNewPrimary();
                     }
                     // Only the topic string identifies the subscription to remove; other fields
                     // of the VpnBridgeTopicSubscription are not used here.
                     document.getRpc().getBridge().addNewRemote().addNewNo().addNewSubscriptionTopic().setTopic(topic.getSubscription());                     
                     // Process the topic subscription
                     try {
                         m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgeRemoteSubscriptions,topic);
                         
                     } catch (NoSuchObjectInstanceException e) {
                         // Subscription not on the broker; ignore in best-effort mode
                         if (syncMode.equals(Sync.BEST_EFFORT)) {
                             continue;
                         }
                         throw e;
                     }
                     
                 }
             }
         }
     }    
    

    /**
     * Lists bridges as summaries with a single show request and appends one ManagedObjectDetails
     * per bridge in the reply. Criteria come either from a VpnBridgePagingFilter, which also
     * carries a resume position and page size, or from plain attribute filters. With a paging
     * filter, the reply's more-cookie is written back into the filter so the next call continues,
     * or the filter is reset when paging is over.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        // Page-size sentinel: -1 means no count element is sent, 0 means return at once without a
        // request, and any positive value is sent as the number of elements wanted.
        int count = -1;
        if (request.getFilter() !=null &&
                request.getFilter() instanceof VpnBridgePagingFilter) {
            pageFilter = (VpnBridgePagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            localServiceId = pageFilter.getLocalServiceId();
            typeIndex = pageFilter.getTypeIndex();
            count = pageFilter.getCount();
            bridgeName = pageFilter.getNamePattern();
            type = pageFilter.getType();
            vpnName = pageFilter.getVpnPattern(); 
        }
        else {
            // Without a paging filter there is no resume position or page size; only name,
            // redundancy type and local VPN narrow the listing.
            bridgeName = (String)getAttributeFromFilter(request, AttributeId.name);
            type = (String)getAttributeFromFilter(request, AttributeId.redundancyType);           
            // The VPN is used only when exactly one local VPN DN is filtered; with none or
            // several, vpnName stays null and bridges in all VPNs are listed.
            ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.localMsgVpn);            
            if (msgVpnDns != null && msgVpnDns.size() == 1) {
                vpnName = (String) msgVpnDns.get(0).getRDNValue();
            }           
        }
        
        // Returning here leaves retList and the filter unchanged; this is the state the
        // end-of-paging branch below creates by setting a positive count to 0.
        if (count == 0) return;
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();    
        SEMPProtocolResponse response = null;        
        // A null or empty name pattern becomes "*", so an unfiltered request lists every bridge.
        if (bridgeName != null && bridgeName.length() != 0) {
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        }
        else {
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        }        
        // Unlike the other handlers, an absent or unrecognised type adds neither selector here, so
        // both primary and backup bridges are listed.
        if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_PRIMARY)) {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        else if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);        
        }
        // Resuming needs all three index values; for example nameIndex "b1", localServiceId 7 and
        // typeIndex "Backup" send following-bridge b1, service id 7 and following-backup. If any
        // one is missing, listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 &&
        	localServiceId >= 0                          &&
        	typeIndex != null && typeIndex.length() > 0) {
        	document.getRpc().getShow().getBridge().addNewFollowingBridge();
        	document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
        	document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
        	if(typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
        		document.getRpc().getShow().getBridge().addNewFollowingBackup();
        	else
        		document.getRpc().getShow().getBridge().addNewFollowingPrimary();        	
        }
        
        // A count of -1 sends no count element, so the reply size is left to the router.
        if(count > 0){
        	document.getRpc().getShow().getBridge().addNewCount();
        	document.getRpc().getShow().getBridge().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Each bridge in the reply becomes one summary; an empty reply simply adds nothing, but
        // the paging update below still runs.
        int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().
                    getBridges().getBridgeArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, bridgeInfo.getBridgeName());                
                // Primary is the reported type whenever the reply's redundancy is absent or
                // anything other than Backup ignoring case.
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);                
                if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase("Backup")) {
                    attrList.add(AttributeId.redundancyType,VIRTUAL_ROUTER_BACKUP); 
                }
                
                String localVpnName = bridgeInfo.getLocalVpnName();
                // The local VPN is turned back into a MessageVPN DN built under the request's
                // managed object instance, so summaries refer to VPNs the same way the create and
                // set handlers expect.
                DistinguishedName localMsgVpnDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
                attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);                
                
                if (bridgeInfo.isSetConnectedRemoteVpnName()) {
                    attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
                }
                else {
                    // Optional fields missing from the reply are stored as NullAttributeValue so
                    // every summary carries the same attribute set.
                    attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
                }
                if (bridgeInfo.isSetConnectedRemoteRouterName()) {
                    attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
                }else {
                    attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
                }
                attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
                if (bridgeInfo.isSetConnectionEstablisher()) {
                    attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
                }else {
                    attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
                }                
                if (bridgeInfo.isSetInboundOperationalState()) {
                    attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
                }else {
                    attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
                }                
                if (bridgeInfo.isSetOutboundOperationalState()) {
                    attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
                }else {
                    attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
                }               
                if (bridgeInfo.isSetQueueOperationalState()) {
                    attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
                }else {
                    attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
                }                 
                if (bridgeInfo.isSetConnectionUptimeInSeconds()) {
                    // The uptime is converted to a Long from the reply's numeric value with
                    // longValue.
                    attrList.add(AttributeId.connectionUptime, Long.valueOf(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
                }else {
                    attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
                }
                // The DN is composed from the attributes collected so far, so name, redundancyType
                // and localMsgVpn must be added before this call; the first AVA of its RDN is then
                // stored in the list as well.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));                 
               
                retList.add(new ManagedObjectDetails(nb,dn, attrList));                
            }            
        }
        // Set all paging parameters
        if (pageFilter != null) {
            // The more-cookie holds the text of an RpcDocument; parsing it yields the following
            // bridge name, local service id and whether following-backup is set, which become the
            // filter's next resume position. Text that fails to parse becomes a
            // ProcessingFailureException.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String n_nameIndex,n_typeIndex;
					long n_localServiceId;
					n_nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
					n_localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
					// A cookie without following-backup resumes on the primary side.
					n_typeIndex = VIRTUAL_ROUTER_PRIMARY;
					if(document.getRpc().getShow().getBridge().isSetFollowingBackup())
						n_typeIndex = VIRTUAL_ROUTER_BACKUP;
	                pageFilter.setNameIndex(n_nameIndex);
	                pageFilter.setLocalServiceId(n_localServiceId);
	                pageFilter.setTypeIndex(n_typeIndex);
				} catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies",e);
				}
            }
            else {
                // No more-cookie: reset the indexes to indicate the end of paging
                pageFilter.setNameIndex(null);
                // -1 and null clear the resume position, which is how a caller can see that paging
                // has ended.
                pageFilter.setLocalServiceId(-1);
                pageFilter.setTypeIndex(null);
                // A positive page size becomes 0, so repeating the same request returns at the
                // count check with no further request; a count of -1 is left unchanged.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }
    
    /**
     * Reads one bridge in full. A detailed show request fetches the base record, which must match
     * the requested name, VPN and side exactly. Further show requests then fetch the client
     * certificate (only when a certificate file is set and certificateContent is not excluded),
     * the local subscriptions (unless excluded), the SSL settings (always) and the remote
     * subscriptions (unless excluded). That is at most five requests, and the collected attributes
     * are appended to retList as a single ManagedObjectDetails.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());        
        SEMPProtocolResponse response = null;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        // The detail element asks for the extended record that carries authentication, retry and
        // subscription counters read below.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)
                response.getDocument();
        
        // An empty reply means no bridge matched the name, VPN and side patterns.
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0) {
            throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().
            getBridges().getBridgeArray(0);
        String retname = bridgeInfo.getBridgeName();
        String rettype = bridgeInfo.getRedundancy().toString();
        String retvpnname = bridgeInfo.getLocalVpnName();
        // Only accept the returned bridge if it matches the requested one
        if (retname.equals(bridgeName) && rettype.equalsIgnoreCase(type) && retvpnname.equals(vpnName)){
            attrList.add(AttributeId.name, bridgeInfo.getBridgeName());                
            attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);                
            if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase("Backup")) {
                attrList.add(AttributeId.redundancyType,VIRTUAL_ROUTER_BACKUP); 
            }
            
            String localVpnName = bridgeInfo.getLocalVpnName();

            // The local VPN DN is built under the bridge DN's parent, so it sits beside the bridge
            // in the same naming tree.
            DistinguishedName localMsgVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
            attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);
            
            
            if (bridgeInfo.isSetConnectedRemoteVpnName()) {
                attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());
            }
            else {
                attrList
                .add(AttributeId.connectedRemoteVpnName,NullAttributeValue.onlyInstance);
            }
            if (bridgeInfo.isSetConnectedRemoteRouterName()) {
                attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
            }else {
                attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
            if (bridgeInfo.isSetConnectionEstablisher()) {
                attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());
            }else {
                attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
            }                
            if (bridgeInfo.isSetInboundOperationalState()) {
                attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());
            }else {
                attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
            }
            if (bridgeInfo.isSetInboundOperationalFailureReason()) {
                attrList.add(AttributeId.inboundReason, bridgeInfo.getInboundOperationalFailureReason());
            }else {
                attrList.add(AttributeId.inboundReason, NullAttributeValue.onlyInstance);
            }                                            
            if (bridgeInfo.isSetOutboundOperationalState()) {
                attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());
            }else {
                attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
            }               
            if (bridgeInfo.isSetQueueOperationalState()) {
                attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
            }else {
                attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
            }                 
            if (bridgeInfo.isSetConnectionUptimeInSeconds()) {
                attrList.add(AttributeId.connectionUptime, new Long(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
            }else {
                attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
            }
            // The auth scheme is stored exactly as reported by the reply.
            attrList.add(AttributeId.authScheme, bridgeInfo.getAuthentication().getAuthScheme());
            if (bridgeInfo.getAuthentication().getBasic().isSetClientUsername()) {
                attrList.add(AttributeId.username, bridgeInfo.getAuthentication().getBasic().getClientUsername());                
            } else {
                attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);                
            }
            // Only whether a password is configured is reported; the password itself never appears
            // in the attributes read back.
            attrList.add(AttributeId.passwordConfigured,
                    bridgeInfo.getAuthentication().getBasic().getPasswordConfigured());

            // An empty certificate file name means no client certificate, which also decides
            // whether the certificate request below is sent.
            String certFile = bridgeInfo.getAuthentication().getClientCertificate().getCertificateFile();
            if (certFile.length() != 0) {
                attrList.add(AttributeId.certificateFile, certFile);
            } else {
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.usingServerCertificate, Boolean
                    .valueOf(bridgeInfo.getAuthentication().getClientCertificate()
                            .getUsingServerCertificate()));
            
            // The certificate details need their own request; excluding certificateContent in the
            // filter skips it and leaves configurationTime, certificateContent and
            // chainedCertificates as NullAttributeValue.
            if (certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getShow().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getShow().getBridge().addNewPrimary();
                }
                document.getRpc().getShow().getBridge().addNewClientCertificate();
                
                response = m_protocolAdapter.sendGet(
                        new SEMPProtocolRequest(document));
                
                replyDocument = (RpcReplyDocument)
                        response.getDocument();
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.ClientCertificate clientCertificate = 
                    replyDocument.getRpcReply().getRpc().getShow().getBridge().
                    getBridges().getBridgeArray(0).
                    getClientCertificate();          
             
                // The configuration time is stored as the value of getTime() on the certificate's
                // configuration time.
                attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
                             
                // Both certificate attributes start as NullAttributeValue; they get real values
                // only when the reply carries a certificate chain, and the content only when that
                // chain has certificate content.
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                if (clientCertificate.isSetCertificateChain()) {
                    if (clientCertificate.getCertificateChain().isSetCertificateContent()) {
                        attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());                        
                    }
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    attrList.add(AttributeId.chainedCertificates, certificates);
                    int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                    if (num > 0) {
                        for  (int i = 0; i < num; i++) {
                            CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                            // Each chained certificate keeps its depth as an int alongside its
                            // content, in reply order.
                            certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));                            
                        }
                    }                 
                } 
            }
            else {
                // Without a certificate file or with certificateContent excluded, all three
                // certificate attributes are NullAttributeValue.
                attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
            }
             
            // Connected via addr
            if (bridgeInfo.isSetConnectedViaAddr()) {
                attrList.add(AttributeId.connectedViaAddr, bridgeInfo.getConnectedViaAddr());                
            }else {
                attrList.add(AttributeId.connectedViaAddr, NullAttributeValue.onlyInstance);
            }   
            
            // Connected via interface
            if (bridgeInfo.isSetConnectedViaInterface()) {
                attrList.add(AttributeId.connectedViaInterface, bridgeInfo.getConnectedViaInterface());                
            }else {
                attrList.add(AttributeId.connectedViaInterface, NullAttributeValue.onlyInstance);
            }   

            
            // compressed 
            if (bridgeInfo.isSetCompressed()) {
                attrList.add(AttributeId.compressed, bridgeInfo.getCompressed());                
            }else {
                attrList.add(AttributeId.compressed, NullAttributeValue.onlyInstance);
            }                   
            
            // ssl
            if (bridgeInfo.isSetSsl()) {
                attrList.add(AttributeId.ssl, bridgeInfo.getSsl());                
            }else {
                attrList.add(AttributeId.ssl, NullAttributeValue.onlyInstance);
            }               

            // retryAttempts
            if (bridgeInfo.isSetNumRetryAttempts()) {
                // Counters from the reply are boxed as Long so numeric attributes have one type
                // for callers.
                attrList.add(AttributeId.retryAttempts, Long.valueOf(bridgeInfo.getNumRetryAttempts()));
            }else {
                attrList.add(AttributeId.retryAttempts, NullAttributeValue.onlyInstance);
            }                 
            
            // retryCount
            if (bridgeInfo.isSetRetryCount()) {
                attrList.add(AttributeId.retryCount, Long.valueOf(bridgeInfo.getRetryCount()));
            }else {
                attrList.add(AttributeId.retryCount, NullAttributeValue.onlyInstance);
            }              

            // nextRetryInSeconds
            if (bridgeInfo.isSetNextRetryInSeconds()) {
                attrList.add(AttributeId.nextRetryDelayInSeconds, Long.valueOf(bridgeInfo.getNextRetryInSeconds()));
            }else {
                attrList.add(AttributeId.nextRetryDelayInSeconds, NullAttributeValue.onlyInstance);
            }                  
                        
            // retryDelayInSeconds
            if (bridgeInfo.isSetRetryDelayInSeconds()) {
                attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(bridgeInfo.getRetryDelayInSeconds()));
            }else {
                attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
            }               
            
            // maxTTL
            if (bridgeInfo.isSetMaxTtl()) {
                attrList.add(AttributeId.maxTTL, Long.valueOf(bridgeInfo.getMaxTtl()));
            }else {
                attrList.add(AttributeId.maxTTL, NullAttributeValue.onlyInstance);
            }             


            // dtoPriority
            if (bridgeInfo.isSetDtoPriority()) {
                // The priority enum is stored as its string form, the same spelling
                // replaceBridgeAttributes accepts.
                attrList.add(AttributeId.dtoPriority, bridgeInfo.getDtoPriority().toString());
            }else {
                attrList.add(AttributeId.dtoPriority, NullAttributeValue.onlyInstance);
            }               
                           
            // clientName
            if (bridgeInfo.isSetClientName()) {
                attrList.add(AttributeId.clientName, bridgeInfo.getClientName());
            }else {
                attrList.add(AttributeId.clientName, NullAttributeValue.onlyInstance);
            }                 
            
            // numLocalSubscriptions
            if (bridgeInfo.isSetNumLocalSubscriptions()) {
                attrList.add(AttributeId.numLocalSubscriptions, Long.valueOf(bridgeInfo.getNumLocalSubscriptions().longValue()));
            }else {
                attrList.add(AttributeId.numLocalSubscriptions, NullAttributeValue.onlyInstance);
            }            

            // numRemoteSubscriptions
            if (bridgeInfo.isSetNumRemoteSubscriptions()) {
                attrList.add(AttributeId.numRemoteSubscriptions, Long.valueOf(bridgeInfo.getNumRemoteSubscriptions().longValue()));
            }else {
                attrList.add(AttributeId.numRemoteSubscriptions, NullAttributeValue.onlyInstance);
            }
            
            // ttlExceededEventRaised
            if (bridgeInfo.isSetTtlExceededEventRaised()) {
                attrList.add(AttributeId.ttlExceededEventRaised, Boolean.valueOf(bridgeInfo.getTtlExceededEventRaised()));
            }else {
                attrList.add(AttributeId.ttlExceededEventRaised, NullAttributeValue.onlyInstance);
            }
                        
            // An excluded attribute is stored as NullAttributeValue rather than left out, and no
            // subscription request is made.
            if (isExcluded(request.getFilter(), AttributeId.bridgeLocalSubscriptions)) {
                attrList.add(AttributeId.bridgeLocalSubscriptions, NullAttributeValue.onlyInstance);    
            }
            else {
                // Get local subscriptions for the bridge
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getShow().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getShow().getBridge().addNewPrimary();
                }
                document.getRpc().getShow().getBridge().addNewSubscriptions();
                document.getRpc().getShow().getBridge().addNewLocal();
                VpnBridgeLocalSubscriptionPagingFilter filter = null;
                int count = -1;
                // Only a VpnBridgeLocalSubscriptionPagingFilter supplies a page size and resume
                // position; with any other filter count stays -1 and the full list is requested.
                if (request.getFilter() instanceof VpnBridgeLocalSubscriptionPagingFilter){
                	filter = (VpnBridgeLocalSubscriptionPagingFilter)request.getFilter();
                	count = filter.getCount();
                	// Resuming needs both a client subscription id and a local service id of 0 or
                	// more; the following bridge is always this same bridge and side.
                	if (filter.getClientSubscriptionId() >= 0 &&
                		filter.getLocalServiceId() >=	0) {
                		document.getRpc().getShow().getBridge().addNewFollowingBridge();
                		document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                		document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                		if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    		document.getRpc().getShow().getBridge().addNewFollowingBackup();
                		}
                		else {
                    		document.getRpc().getShow().getBridge().addNewFollowingPrimary();
                		}
                		document.getRpc().getShow().getBridge().addNewFollowingLocalSubscription();
                		document.getRpc().getShow().getBridge().setClientSubscriptionId(BigInteger.valueOf(filter.getClientSubscriptionId()));
                	}
                	
                	if (count > 0) {
                		document.getRpc().getShow().getBridge().addNewCount();
                		document.getRpc().getShow().getBridge().setNumElements(count);
                	}
                }
                
                // A page size of 0 yields an empty set without contacting the router.
                if (count == 0) {
                    attrList.add(AttributeId.bridgeLocalSubscriptions, new LinkedHashSet());
                } else {
                    // The parser is built with the paging filter, which may be null, and true for
                    // the local list; the remote branch below passes false. Any construction
                    // failure is wrapped in IMException.
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    try{
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, true);                                        
                    }catch(Exception e){
                        throw new IMException(e.getMessage(),e);  
                    }
                    // The subscriptions are read from the parser attached to the request, not from
                    // the returned response.
                    response = m_protocolAdapter.sendGet(
                            new SEMPProtocolRequest(document,parser),false);
                    attrList.add(AttributeId.bridgeLocalSubscriptions, parser.getSubscriptions());                 
                }
            }
            
            // Get the SSL configuration of the bridge
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // SSL settings are fetched on every get, regardless of the filter, and this reply is
            // checked for emptiness again before use.
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);  
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);              
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }            
            document.getRpc().getShow().getBridge().addNewSsl();
           
            
            response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document));                            
            replyDocument = (RpcReplyDocument) response.getDocument();
            if (replyDocument.getRpcReply().getRpc().getShow().
                    getBridge().getBridges().sizeOfBridgeArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
            }                    
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridge = replyDocument.getRpcReply().getRpc().
            getShow().getBridge().getBridges().getBridgeArray(0);
        
            // Retrieve SSL Configurations
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig sslConfig = bridge.getSslConfig();
            // The default cipher suite list is stored as reported, separate from the configured
            // suite list built below.
            attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
            // A LinkedHashSet keeps the reply's suite order and drops repeated names; the trusted
            // common name list below is built the same way.
            LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
            for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++) {
                cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
            }
            attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);
           
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
            LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
            for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++) {
                trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
            }
            
            attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);

            // Remote subscriptions follow the same exclude, page-size and parser pattern as the
            // local ones, resuming on a subscription topic string instead of a client subscription
            // id.
            if (isExcluded(request.getFilter(), AttributeId.bridgeRemoteSubscriptions)) {
                attrList.add(AttributeId.bridgeRemoteSubscriptions, NullAttributeValue.onlyInstance);    
            }
            else {
                // Get the remote subscriptions too
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    document.getRpc().getShow().getBridge().addNewBackup();
                }
                else {
                    document.getRpc().getShow().getBridge().addNewPrimary();
                }
                document.getRpc().getShow().getBridge().addNewSubscriptions();
                document.getRpc().getShow().getBridge().addNewRemote();
                VpnBridgeRemoteSubscriptionPagingFilter filter = null;
                int count = -1;
                if (request.getFilter() instanceof VpnBridgeRemoteSubscriptionPagingFilter){
                	filter = (VpnBridgeRemoteSubscriptionPagingFilter)request.getFilter();
                	count = filter.getCount();
                	// Resuming needs a non-empty subscription topic and a local service id of 0 or
                	// more; otherwise listing starts from the first remote subscription.
                	if (filter.getSubscriptionIndex() != null && filter.getSubscriptionIndex().length() > 0 &&
                		filter.getLocalServiceId() >=	0) {
                		document.getRpc().getShow().getBridge().addNewFollowingBridge();
                		document.getRpc().getShow().getBridge().setFollowingBridgeName(bridgeName);
                		document.getRpc().getShow().getBridge().setLocalServiceId(filter.getLocalServiceId());
                		if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    		document.getRpc().getShow().getBridge().addNewFollowingBackup();
                		}
                		else {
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
                
                // A page size of 0 again yields an empty set without a request.
                if (count == 0) {
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, new LinkedHashSet());
                } else {
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    try{
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, false);                                        
                    }catch(Exception e){
                        throw new IMException(e.getMessage(),e);  
                    }
                    response = m_protocolAdapter.sendGet(
                            new SEMPProtocolRequest(document,parser),false);
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, parser.getSubscriptions());                 
                }
            }
            // One ManagedObjectDetails is added, carrying the requested DN and every attribute
            // collected by the requests above.
            retList.add(new ManagedObjectDetails(nb,dn, attrList));
        }else{
            throw new NoSuchObjectInstanceException("Message VPN Brdige doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }         
        
    }

    /**
     * Derives the bridge name, redundancy type and VPN name from the request's DN and delegates to
     * the three-argument overload.
     */
    protected RpcDocument newDocumentSetBridge(IMGetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());
        return newDocumentSetBridge(bridgeName, type, vpnName);
    }
    
    /**
     * Builds the shared prefix of every bridge configuration document: bridge name, VPN name, and
     * the backup selector for "Backup" in any case, otherwise primary. Callers add their own child
     * under getRpc().getBridge() before sending.
     */
    protected RpcDocument newDocumentSetBridge(String bridgeName, String type, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getBridge().addNewPrimary();
        }
        return document;        
    }

    /**
     * Adds one cipher suite to the bridge's SSL list, optionally placed before or after an
     * existing suite name; for example before "X" sends a before element with existing suite name
     * X. Supplying both before and after throws IllegalArgumentException once the before element
     * is already in the document but before anything is sent.
     */
    protected void addCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException {
        String cipherName = (String)(attrs.get(AttributeId.cipherName).getAttrValue());
        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr != null) {
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
        }
        
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null) {
            if (beforeAttr != null) {
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            }
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String) afterAttr.getAttrValue());
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"addCipherSuiteEvent");
    }
    
    /**
     * Removes one named cipher suite with the ssl/no/cipher-suite form and sends it as
     * deleteCipherSuiteEvent.
     */
    protected void deleteCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException {
        String cipherName = (String)(attrs.get(AttributeId.cipherName).getAttrValue());
        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"deleteCipherSuiteEvent");
    }    
}
