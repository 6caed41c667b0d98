/*
 * Translates management requests for a message VPN bridge (create, delete, set, get, list and
 * named actions) into sempSchemaTrD35m1 RpcDocument requests and sends them through
 * m_protocolAdapter. Each single-object path first recovers the bridge name, redundancy type and
 * local VPN name. It reads them from the request's DN through NameBinding.reverseDN, or from the
 * attribute list on create. Each write is then sent as its own RPC. The static Meta describes
 * attributes, defaults, actions and paging filters, and getMetadata hands it out. The listing and
 * subscription reads copy the router's continuation cursor into the caller's paging filter. A set
 * request is applied as removals, then additions, then replacements, then resets to default.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.CertificateChainType;
import sempSchemaTrD35m1.DTOPRIORITYPARAM;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Maps the MessageVPNBridge managed object onto RPC documents of the sempSchemaTrD35m1 SEMP schema.
 * When one bridge is addressed it is named by bridge name, local VPN and redundancy type, and only
 * "Backup", ignoring case, selects the backup bridge.
 */
public class MessageVPNBridge extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPNBridge
{
    /**
     * Accepted deliver-to-one priority names. The metadata lists all five as the dtoPriority facet
     * with P1 as default, and replaceBridgeAttributes compares an incoming value against each of
     * them ignoring case before building the request.
     */
    protected static final String DTO_PRIORITY_P1 = "P1";
    protected static final String DTO_PRIORITY_P2 = "P2";
    protected static final String DTO_PRIORITY_P3 = "P3";
    protected static final String DTO_PRIORITY_P4 = "P4";
    protected static final String DTO_PRIORITY_DA = "DA";
    
    /**
     * Redundancy type values. Only getObjectSummaries compares a value against Primary, to decide
     * whether to restrict a listing. Every other branch tests for Backup alone, so any other
     * stored value falls to the primary element.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    
    /**
     * Authentication scheme names used as the authScheme facet. replaceBridgeAttributes maps
     * "basic", ignoring case, to the basic scheme and any other non-null value to the
     * client-certificate scheme.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

    /**
     * Built once during class initialization and shared by every instance through getMetadata. The
     * String constants it reads are compile-time constants, so their values are already in place
     * when InitializeMeta runs, whatever the field order.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Builds the metadata in two blocks: the name bindings with the vpnBridgeId attribute, then
     * the named attributes, actions and paging filters. The numeric second argument of
     * newAttributeMetadata is passed through as given, and entries differ only in that value, an
     * optional default and an optional schema type. For example, maxTTL carries 39, a default and
     * a schema type, while each status attribute carries only 2.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // DEFINE NAMEBINDINGS
        {
            // Each row gives a binding label, the superior managed-object class, the attribute id
            // that links to it, an Integer and a DN generator. The CurrentData binding leaves the
            // last two null.
            Object[][] nbMappings = {
                    {"RemoteMessageVPN-MessageVPNBridge", com.dorlavan.im.objects.router.RemoteMessageVPN.class, AttributeId.remoteMsgVpnId, new Integer(5), new RemoteMsgVpnDNGeneratorV2()},
                    {"CurrentData-MessageVPNBridge", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
                  };

            // The bindings are registered under the MessageVPNBridge interface type that this
            // class implements, not under this implementation class.
            meta.add(com.dorlavan.im.objects.router.MessageVPNBridge.class, nbMappings);
            // vpnBridgeId is added here with 0 as its second argument, apart from the block of
            // named attributes below.
            meta.add(newAttributeMetadata(AttributeId.vpnBridgeId, 0));
        }

        // attribute access flags are given as raw bit masks
        {
            // Scratch document used only to obtain XMLBeans schema types; it is never sent. Each
            // element is given a sample value before its xget call, so that the call has an
            // element to return whose schemaType() then carries the schema's constraints into the
            // attribute metadata.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(" ");
            SchemaType nameType = document.getRpc().getBridge().xgetBridgeName().schemaType();
            // The bridge name attribute takes the schema type of the bridge-name element, so names
            // are checked against the same type the requests use.
            AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
            meta.add(attrMeta);
            
            // localMsgVpn has no schema type. Its value is a DistinguishedName whose RDN value is
            // the VPN name, as read in the performRequest and get paths.
            meta.add(newAttributeMetadata(AttributeId.localMsgVpn, 3));    

            // The redundancy facet lists Primary then Backup, with Primary as default. This
            // matches the get paths, which report Primary unless the reply's redundancy reads
            // Backup.
            final String[] virtualRouters = {VIRTUAL_ROUTER_PRIMARY, VIRTUAL_ROUTER_BACKUP};
            attrMeta = newAttributeMetadata(AttributeId.redundancyType, 3, VIRTUAL_ROUTER_PRIMARY);
            attrMeta.getFacetMetadata().add(0, virtualRouters);
            meta.add(attrMeta);
    
            // The TTL value 2 exists only to create the element. The default recorded for maxTTL
            // is 8.
            document.getRpc().getBridge().addNewMaxTtl().setTtlValue(2);
            SchemaType schemaType = document.getRpc().getBridge().getMaxTtl().xgetTtlValue().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.maxTTL, 39, new Long(8), schemaType);
            meta.add(attrMeta);
            
            final String[] priorities = {DTO_PRIORITY_P1, DTO_PRIORITY_P2, DTO_PRIORITY_P3, DTO_PRIORITY_P4, DTO_PRIORITY_DA};
            attrMeta = newAttributeMetadata(AttributeId.dtoPriority, 39, DTO_PRIORITY_P1);
            attrMeta.getFacetMetadata().add(0, priorities);
            meta.add(attrMeta);
            
            // Creates remote/retry/count in the scratch document. The retry-delay,
            // subscription-topic and authentication lookups below reuse the remote and retry
            // elements made here, so this step must come before them.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(0l);
            schemaType = document.getRpc().getBridge().getRemote().getRetry().getCount().xgetCount().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.retryCount, 39, new Long(0), schemaType);
            meta.add(attrMeta);
    
            // The seconds value only creates the element. The retryDelayInSeconds default is 3,
            // and retryCount's default above is 0.
            document.getRpc().getBridge().getRemote().getRetry().addNewDelay().setSeconds(0l);
            schemaType = document.getRpc().getBridge().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 39, new Long(3), schemaType);
            meta.add(attrMeta);
            
            // The topic "a/b/c" only creates the element. Its schema type applies to each topic in
            // bridgeRemoteSubscriptions, whose default is an empty LinkedHashSet, so iteration
            // keeps insertion order.
            document.getRpc().getBridge().getRemote().addNewSubscriptionTopic().setTopic("a/b/c");
            schemaType = document.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().schemaType();
            meta.add(newAttributeMetadata(AttributeId.bridgeRemoteSubscriptions, 283,
                    new LinkedHashSet(), schemaType));

            // Status attributes that getObject and getObjectSummaries fill from show replies. Each
            // carries only the value 2, with no default or schema type.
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
    
            // authScheme accepts the two scheme names as its facet, and its default is basic.
            final String[] authenSchemes = {SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE};
            attrMeta = newAttributeMetadata(AttributeId.authScheme, 7, SCHEME_BASIC);
            attrMeta.getFacetMetadata().add(0, authenSchemes);
            meta.add(attrMeta);
            
        
            // getRemote() here returns the remote element created for the retry count above.
            document.getRpc().getBridge().getRemote().addNewAuthentication().addNewBasic().addNewClientUsername().setName("a");
            schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().schemaType();
            // The username default is NullAttributeValue. replaceBridgeAttributes treats that
            // value as a request to remove the client username.
            attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, schemaType);
            meta.add(attrMeta);

            document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword("a");
            schemaType = document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetPassword().schemaType();
            // The password schema type comes from the same client-username element that holds the
            // username.
            attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, schemaType);
            // Replacing password depends on username. This matches replaceBridgeAttributes, which
            // sends a password only inside the username request, so a replace that carries a
            // password without a username sends nothing for it.
            attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
            meta.add(attrMeta);
            meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
            
            // Certificate status values reported by getObject. certificateContent and
            // bridgeLocalSubscriptions carry 258 rather than 2; getObject fetches both with extra
            // requests and skips them when the request filter excludes them.
            meta.add(newAttributeMetadata(AttributeId.certificateFile, 2)); 
            meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
            meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
            meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));    
            meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
            meta.add(newAttributeMetadata(AttributeId.retryAttempts, 2));
            meta.add(newAttributeMetadata(AttributeId.nextRetryDelayInSeconds, 2));
            meta.add(newAttributeMetadata(AttributeId.numLocalSubscriptions, 2));
            meta.add(newAttributeMetadata(AttributeId.numRemoteSubscriptions, 2));
            meta.add(newAttributeMetadata(AttributeId.bridgeLocalSubscriptions, 258));
            meta.add(newAttributeMetadata(AttributeId.compressed, 2));
            meta.add(newAttributeMetadata(AttributeId.ssl, 2));
            meta.add(newAttributeMetadata(AttributeId.clientName, 2));
            meta.add(newAttributeMetadata(AttributeId.ttlExceededEventRaised, 2));
            meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));
            meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
            meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));     
            
            // Actions without parameters, dispatched by name in performAction.
            meta.add(new ActionMetadata("clearStats")); 
            meta.add(new ActionMetadata("shutdown"));   
            meta.add(new ActionMetadata("noShutdown")); 
            meta.add(new ActionMetadata("disconnect")); 
            
            // clearEvent takes eventName with the flag true. performAction accepts only
            // "ttl-exceeded", ignoring case.
            ActionMetadata action = new ActionMetadata("clearEvent");
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
            meta.add(action);   
            
            // cipherName is given true, while before and after are given false. This matches
            // addCipherSuiteAttrs, which reads cipherName unconditionally and reads before and
            // after only when present.
            action = new ActionMetadata("addCipherSuiteEvent");
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
            meta.add(action);   
        
            action = new ActionMetadata("deleteCipherSuiteEvent");
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
            meta.add(action);

            // Both take no parameters. performAction sends an empty or default cipher-suite
            // element through newDocumentSetBridge.
            meta.add(new ActionMetadata("emptyCipherSuiteEvent"));  
            meta.add(new ActionMetadata("defaultCipherSuiteEvent"));    
            
            // The add and delete trusted-common-name actions each take one trustedCommonName
            // parameter. Its value is cast to String and sent as the common name.
            action = new ActionMetadata("addTrustedCommonNameEvent");
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
            meta.add(action);
            
            action = new ActionMetadata("deleteTrustedCommonNameEvent");
            action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
            meta.add(action);       
            
            meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));  
            
            // The bridge paging filter drives getObjectSummaries. The two subscription paging
            // filters are attached to their attribute ids so that getObject can page those sets.
            meta.add(VpnBridgePagingFilter.getMeatadata());
            meta.add(AttributeId.bridgeLocalSubscriptions, VpnBridgeLocalSubscriptionPagingFilter.getMeatadata());
            meta.add(AttributeId.bridgeRemoteSubscriptions, VpnBridgeRemoteSubscriptionPagingFilter.getMeatadata());
        }        
        
        return meta;
    }


    /**
     * Every request this class builds is sent through the adapter's m_protocolAdapter.
     */
    protected MessageVPNBridge(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static Meta, so each instance reports the same object.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }    
    
//-----------------------------------------------------------------------------
//  ACTIONS
//-----------------------------------------------------------------------------
    
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        // Recovers the bridge's identity from its DN. The name binding reverses the DN into name,
        // redundancy type and local VPN DN, and the VPN name is the RDN value of that DN.
        DistinguishedName dn = action.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();    
        // Blank document filled by the first five branches. The cipher-suite and common-name
        // branches replace it with one from newDocumentSetBridge, which already carries name, VPN
        // and primary or backup.
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        
        if (action.getName().equals("clearStats"))
        {
            // clearStats sets a name pattern and VPN name under clear/bridge but adds no primary
            // or backup child, unlike the other actions here.
            document.addNewRpc().addNewClear().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getClear().getBridge().setVpnName(vpnName);
            document.getRpc().getClear().getBridge().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
        }
        else if (action.getName().equals("shutdown"))
        {
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            // Backup, ignoring case, selects the backup element; any other type value selects
            // primary.
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();            
            // The shutdown element follows the selectors. The action name passed to sendAction
            // labels the request.
            document.getRpc().getBridge().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                
            // The "no shutdown" form, built as no/shutdown under the same bridge selectors.
            document.getRpc().getBridge().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else if (action.getName().equals("disconnect"))
        {
            // disconnect goes through admin/bridge with a name pattern rather than the
            // configuration bridge element, and still selects primary or backup.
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
            
            // Parameters come from the action itself, not from the DN.
            AttributeList attrList = action.getParameterList();
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            
            // A NullAttributeValue is rejected before the String cast. String is final, so the
            // cast would otherwise throw ClassCastException.
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue)
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventNameAttr.getAttrValue());    
            
            String eventName = (String)eventNameAttr.getAttrValue();            
            // The check ignores case but the value is sent as given, so "TTL-Exceeded" passes and
            // is sent unchanged. Any other name throws before anything is sent.
            if (eventName.equalsIgnoreCase("ttl-exceeded"))
                document.getRpc().getAdmin().getBridge().addNewClearEvent().setEventName((String)eventNameAttr.getAttrValue());
            else
                throw new InvalidAttributeValueException("Valid event name is ttl-exceeded.", AttributeId.eventName, eventName);
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
        }    
        else if ( action.getName().equals("addCipherSuiteEvent") )
            addCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());
        else if ( action.getName().equals("deleteCipherSuiteEvent") )
            deleteCipherSuiteAttrs(bridgeName, type, vpnName, action.getParameterList());        
        else if ( action.getName().equals("emptyCipherSuiteEvent") )
        {
            // The empty and default cipher-suite branches differ only in the child added under
            // ssl/cipher-suite.
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewEmpty();    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        }
        else if ( action.getName().equals("defaultCipherSuiteEvent") )
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewCipherSuite().addNewDefault();    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");
        }
        else if ( action.getName().equals("addTrustedCommonNameEvent") )
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // The trusted common name is read from the action parameters and cast to String, then
            // sent under ssl/trusted-common-name.
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");
        }
        else if ( action.getName().equals("deleteTrustedCommonNameEvent") )
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            // Deletion uses the no/trusted-common-name form with the same common name.
            document.getRpc().getBridge().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");
        }  
        else if ( action.getName().equals("emptyTrustedCommonNameEvent") )
        {
            document = newDocumentSetBridge(bridgeName, type, vpnName);
            document.getRpc().getBridge().addNewSsl().addNewTrustedCommonName().addNewEmpty();    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        }    
        else
            throw new UnsupportedOperationException(action.getName());
            
        // Every supported action returns null. An unknown name ends in
        // UnsupportedOperationException instead.
        return null;          
    }

    
//-----------------------------------------------------------------------------
//  CREATE
//-----------------------------------------------------------------------------
    
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is computed from the superior and the request's attributes before any RPC, so if
        // naming throws, nothing has been sent.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        
        // Identity comes straight from the attribute list because no DN exists yet. localMsgVpn
        // holds the VPN's DN, and its RDN value is the name.
        String bridgeName = (String)(request.getAttributeList().get(AttributeId.name).getAttrValue());
        String type = (String)(request.getAttributeList().get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(request.getAttributeList().get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();    
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewCreate().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getCreate().getBridge().setVpnName(vpnName);
        
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getCreate().getBridge().addNewBackup();
        else
            document.getRpc().getCreate().getBridge().addNewPrimary();      
        
        // The bridge must exist before its attributes can be set, so creation is sent first.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // A create-set request also applies its own attribute list. Topics in
        // bridgeRemoteSubscriptions are added first, then the replaceable settings are sent. Each
        // helper looks up only its own ids, so the identity attributes in the list are passed
        // over.
        if (request instanceof IMCreateSetRequest)
        {              
            // The request's sync mode decides whether duplicate topics are skipped or thrown.
            addBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), request.getAttributeList());
            replaceBridgeAttributes(bridgeName, vpnName, type, dn, request.getAttributeList());
        }
           
        // Returns the DN computed before sending, not one read back from the router.
        return dn;
    }

    
//-----------------------------------------------------------------------------
//  DELETE
//-----------------------------------------------------------------------------    
    
    
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();    
        AttributeList dnAttrList = nb.reverseDN(dn);
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();    
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        
        // Deletion is the "no bridge" form with name, VPN and primary or backup. sendDelete also
        // receives the DN.
        document.addNewRpc().addNewNo().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getNo().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getNo().getBridge().addNewBackup();
        else
            document.getRpc().getNo().getBridge().addNewPrimary();          
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    
//-----------------------------------------------------------------------------
//  SET
//-----------------------------------------------------------------------------    
    
    
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Identity is recovered from the DN the same way as in performAction.
        DistinguishedName dn = request.getManagedObjectInstance();    
        AttributeList dnAttrList = nb.reverseDN(dn);        
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();    
        
        // remove
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals run before additions, so a topic listed in both ends up subscribed.
        removeBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), removeAttrs);
    
        // add
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addBridgeAttrs(bridgeName, vpnName, type,  dn, request.getSync(), addAttrs);
        
        // replace
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Replacements run after subscription changes and each one is its own request.
        replaceBridgeAttributes(bridgeName, vpnName, type, dn, replaceAttrs);    
        
        // set to default
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Resets run last, so an attribute both replaced and reset in one request ends at its
        // default.
        setToDefaultConfigAttrs(bridgeName, vpnName, type,  dn, attrIds);        
    }

    /**
     * Sends one bridge configuration RPC per recognised attribute, in a fixed order: maxTTL,
     * dtoPriority, retryCount, retryDelayInSeconds, authScheme, then username with password. Each
     * request is built from scratch with name, VPN and primary or backup. If one sendSet throws,
     * the requests before it have already been sent. Attributes with other ids are ignored.
     */
    public void replaceBridgeAttributes(String bridgeName, String vpnName, String type, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
    {
        // A null list is a no-op. An empty list passes through and each lookup below finds
        // nothing.
        if ( replaceAttrs == null )
            return;            
            
        RpcDocument document = null;
        
        Attribute maxTTLAttr = replaceAttrs.get(AttributeId.maxTTL);
        if ( maxTTLAttr != null )
        {
            // The value is a Long narrowed to int for the TTL element, so 8L is sent as 8. The
            // Long itself is what sendSet reports.
            Long maxTTL = (Long)maxTTLAttr.getAttrValue();
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
        if ( dtoPriAttr != null )
        {
            String dtoPri = (String)dtoPriAttr.getAttrValue();
            // Validated ignoring case against the five names before the enum lookup, so "p3"
            // passes and is looked up as "P3". An unknown value throws
            // InvalidAttributeValueException; any maxTTL request before it has already been sent.
            if ( !dtoPri.equalsIgnoreCase(DTO_PRIORITY_DA)
                    && !dtoPri.equalsIgnoreCase(DTO_PRIORITY_P1)
                    && !dtoPri.equalsIgnoreCase(DTO_PRIORITY_P2)
                    && !dtoPri.equalsIgnoreCase(DTO_PRIORITY_P3)
                    && !dtoPri.equalsIgnoreCase(DTO_PRIORITY_P4) )
                throw new InvalidAttributeValueException("Invalid value for dtoPriority", AttributeId.dtoPriority, dtoPri);
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewPriority().setDtoPriority(DTOPRIORITYPARAM.Enum.forString(dtoPri.toUpperCase()));
            // The value as given, not the upper-cased form, is reported to sendSet.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, dtoPri);
        }    
    
        Attribute retryCountAttr = replaceAttrs.get(AttributeId.retryCount);
        if ( retryCountAttr != null )
        {
            Long retryCount = (Long)retryCountAttr.getAttrValue();
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            // retryCount is sent as a long under remote/retry/count.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewCount().setCount(retryCount.longValue());;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, retryCount);
        }
    
        Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
        if ( retryDelayAttr != null )
        {
            // retryDelayInSeconds is a Long sent as seconds under remote/retry/delay.
            Long retryDelay = (Long)retryDelayAttr.getAttrValue();
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewDelay().setSeconds(retryDelay.longValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelay);
        }

        Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
        // An attribute present with a null value is skipped, as for username below.
        if ( authSchemeAttr != null && authSchemeAttr.getAttrValue() != null)
        {
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            String authScheme = (String)authSchemeAttr.getAttrValue();
            // Only "basic", ignoring case, selects basic. "Client-Certificate" or any other string
            // selects the client-certificate scheme.
            if (authScheme.equalsIgnoreCase(SCHEME_BASIC))
                document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewBasic();
            else
                document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
        }

        // password is looked up here but used only inside the username request.
        Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
        Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
        if ( usernameAttr != null && usernameAttr.getAttrValue() != null)
        {
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            // NullAttributeValue removes the client username with the no/client-username form. Any
            // password given alongside it is not sent.
            if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
                document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().addNewNo().addNewClientUsername();
            else
            {
                document.getRpc().getBridge().addNewRemote().addNewAuthentication().addNewBasic().
                            addNewClientUsername().setName((String)usernameAttr.getAttrValue());
                // The password is attached only to a real username, and only when present and not
                // NullAttributeValue. So the pair "u1" with no password sets the name alone.
                if ( passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue ))
                    document.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
            }                    
            // The request is reported under the username id even when a password rides along.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
        }
    }


    /**
     * Resets up to four settings by sending their "no" forms: maxTTL, dtoPriority, retryCount and
     * retryDelayInSeconds, each in its own request. Any other id in the set is ignored. The value
     * passed to sendSet is an empty string because no value is being set.
     */
    protected void setToDefaultConfigAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn,
            Set<?> attrIds) throws IMException 
    {
        if ( attrIds.contains(AttributeId.maxTTL) )
        {
            RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            // no/max-ttl returns the TTL to its default.
            document.getRpc().getBridge().addNewNo().addNewMaxTtl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTTL, "");
        }        
    
        if ( attrIds.contains(AttributeId.dtoPriority) )
        {
            RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            // no/priority under remote/deliver-to-one resets the priority.
            document.getRpc().getBridge().addNewRemote().addNewDeliverToOne().addNewNo().addNewPriority();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dtoPriority, "");
        }
        
        if ( attrIds.contains(AttributeId.retryCount) )
        {
            RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
            document.getRpc().getBridge().setVpnName(vpnName);
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getBridge().addNewBackup();
            else
                document.getRpc().getBridge().addNewPrimary();                  
            // The retry count and retry delay each have their own no form under remote/retry.
            document.getRpc().getBridge().addNewRemote().addNewRetry().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryCount, "");
        }
        
        if ( attrIds.contains(AttributeId.retryDelayInSeconds) )
        {
            RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
     * Adds each topic of bridgeRemoteSubscriptions with its own request, in the set's iteration
     * order; no other attribute is handled. Under Sync.BEST_EFFORT, a duplicate topic is skipped
     * and the loop goes on, as is a not-found reply whose message contains "nothing to do".
     * Otherwise the exception propagates and the later topics are not sent.
     */
    public void addBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
    {    
        Attribute subscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);   
        if ( subscriptionsAttr != null )
        {
            // A null or empty set sends nothing.
            Set<?> subscriptions = (Set<?>)subscriptionsAttr.getAttrValue();

            if (subscriptions != null && subscriptions.size() > 0)
            {
                for (Iterator<?> it = subscriptions.iterator(); it.hasNext(); )
                {
                    // Each element is cast to VpnBridgeTopicSubscription, which supplies the topic
                    // string and the deliver-always flag.
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription)it.next();
                    
                    RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();  
                    
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                        document.getRpc().getBridge().addNewBackup();
                    else
                        document.getRpc().getBridge().addNewPrimary();                 
                    document.getRpc().getBridge().addNewRemote().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    
                    // deliver-always is added as an empty child of the subscription topic only
                    // when the topic has the flag set.
                    if ( topic.isDeliverAlways() )
                    {
                        document.getRpc().getBridge().getRemote().getSubscriptionTopic().addNewDeliverAlways();
                    }
                    
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgeRemoteSubscriptions, topic);
                    }
                    catch ( NoSuchObjectInstanceException e )
                    {
                        // Both conditions must hold to skip. A not-found reply that says something
                        // else, or any not-found reply under another sync mode, is rethrown.
                        if ( e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT) )
                            continue;
                        throw e;
                    }
                    catch ( DuplicateManagedObjectInstanceException e )
                    {
                        if ( syncMode.equals(Sync.BEST_EFFORT) )
                            continue;
                        throw e;
                    }
                }
            }
        }
    }    
    
    /**
     * Removes each topic of bridgeRemoteSubscriptions with its own "no subscription-topic"
     * request. Under Sync.BEST_EFFORT, a not-found reply is skipped whatever its message says.
     * Duplicate exceptions are not caught here.
     */
    public void removeBridgeAttrs(String bridgeName, String vpnName, String type, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
    {    
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.bridgeRemoteSubscriptions);    
        if ( queueTopicSubscriptionsAttr != null )
        {
            Set<?> queueTopicSubscriptions = (Set<?>)queueTopicSubscriptionsAttr.getAttrValue();

            if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0)
            {
                for (Iterator<?> it = queueTopicSubscriptions.iterator(); it.hasNext(); )
                {
                    VpnBridgeTopicSubscription topic = (VpnBridgeTopicSubscription)it.next();
                
                    RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();  
                    
                    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
                    document.getRpc().getBridge().setVpnName(vpnName);
                    if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                        document.getRpc().getBridge().addNewBackup();
                    else
                        document.getRpc().getBridge().addNewPrimary();                  
                    // Only the topic string identifies the subscription; its deliver-always flag
                    // is not sent on removal.
                    document.getRpc().getBridge().addNewRemote().addNewNo().addNewSubscriptionTopic().setTopic(topic.getSubscription());
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgeRemoteSubscriptions, topic);
                    }
                    catch ( NoSuchObjectInstanceException e )
                    {
                        if ( syncMode.equals(Sync.BEST_EFFORT) )
                            continue;
                        throw e;
                    }
                }
            }
        }
    }    
    
//-----------------------------------------------------------------------------
//  GET
//-----------------------------------------------------------------------------

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Lists bridges with a single show request. The criteria come either from a
        // VpnBridgePagingFilter or from the generic filter's attributes. Each reply entry becomes
        // a ManagedObjectDetails with status attributes only; authentication, certificates, SSL
        // and subscriptions are left to getObject. With a paging filter, the router's continuation
        // cookie is copied back into that filter.
        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;
        
        // Cursor defaults are null names and -1 for the service id, meaning no cursor. A count of
        // -1 means no limit.
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null; 
        int count = -1;
        
        // A paging filter supplies both the cursor and the name, type and VPN patterns; the
        // attribute filter is then not consulted.
        if ( request.getFilter() != null && request.getFilter() instanceof VpnBridgePagingFilter)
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
            // Without a paging filter, the name and redundancy come from the generic filter and
            // may be null.
            bridgeName = (String)getAttributeFromFilter(request, AttributeId.name);
            type = (String)getAttributeFromFilter(request, AttributeId.redundancyType);
            // The VPN is restricted only when exactly one local VPN DN is given. With none or
            // several, no VPN pattern is sent.
            ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.localMsgVpn);    
            if ( msgVpnDns != null && msgVpnDns.size() == 1 )
            {        
                vpnName = (String)msgVpnDns.get(0).getRDNValue(); 
            }
        }
        
        // A count of 0 returns nothing without contacting the router. The branch below sets count
        // to 0 after the last page, so a reused filter stops here.
        if (count == 0)
            return;
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
    
        // A null or empty name becomes the pattern "*".
        if (bridgeName == null || bridgeName.length() == 0)
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern("*");
        else
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        
        // Only Primary or Backup, ignoring case, adds a type restriction. A null or other value
        // adds neither child.
        if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_PRIMARY))
            document.getRpc().getShow().getBridge().addNewPrimary();
        else if (type != null && type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getShow().getBridge().addNewBackup();
        
        if ( vpnName != null && vpnName.length() > 0 )
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
    
        
        // The cursor is sent only when all three parts are present. For example, nameIndex "b1",
        // localServiceId 4 and typeIndex "Backup" give following-bridge b1, service id 4 and
        // following-backup. An empty nameIndex or a service id of -1 sends no cursor.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
        {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();    
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                document.getRpc().getShow().getBridge().addNewFollowingBackup();            
            else
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }
        
        // A positive count caps the page size. The default of -1 sends no count.
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }    
                    
        // The response document is an RpcReplyDocument, read below.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Zero entries add nothing to retList, but the paging state below is still updated.
        int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
        if (num > 0)
        {        
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                AttributeList attrList = new AttributeList();
                
                attrList.add(AttributeId.name, bridgeInfo.getBridgeName());
                // default type is primary
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
                // Backup is added only when the reply's redundancy is set and reads Backup,
                // ignoring case.
                if (bridgeInfo.isSetRedundancy() &&bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
                        
                String localVpnName = bridgeInfo.getLocalVpnName();    
                // The local VPN DN is built under the request's managed object instance, using the
                // MessageVPN class and its name attribute.
                DistinguishedName localMsgVpnDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
                attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);
                
                // Absent optional fields are recorded as NullAttributeValue, so each entry has a
                // value for these ids.
                if ( bridgeInfo.isSetConnectedRemoteVpnName() )
                    attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());            
                else
                    attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
                
                if ( bridgeInfo.isSetConnectedRemoteRouterName() )
                    attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
                else
                    attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
                // The admin state is read without an isSet check, unlike the optional fields
                // around it.
                attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
                
                if ( bridgeInfo.isSetConnectionEstablisher() )    
                    attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());            
                else
                    attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
                
                if ( bridgeInfo.isSetInboundOperationalState() )
                    attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());        
                else
                    attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
                if ( bridgeInfo.isSetOutboundOperationalState() )
                    attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());            
                else
                    attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);
    
                if ( bridgeInfo.isSetQueueOperationalState() )
                    attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
                else
                    attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
                
                if ( bridgeInfo.isSetConnectionUptimeInSeconds() )
                    attrList.add(AttributeId.connectionUptime, Long.valueOf(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
                else
                    attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
                
                // The name binding derives the bridge DN from these attributes. Its first RDN AVA
                // is then added so the naming attribute itself appears in the list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // add the naming attribute to the attribute list
                attrList.add(dn.getRDN().getAVA(0)); 
            
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        
        // The paging state is written back only when a paging filter was used.
        if (pageFilter != null)
        {
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    // The cookie is parsed as an RPC document. Its following-bridge name, local
                    // service id and following-backup flag become the next cursor, with Primary
                    // when following-backup is absent. A cookie that does not parse ends in
                    // ProcessingFailureException.
                    document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString() );
                    
                    String n_nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                    long n_localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                    String n_typeIndex = VIRTUAL_ROUTER_PRIMARY;
                    if (document.getRpc().getShow().getBridge().isSetFollowingBackup())
                        n_typeIndex = VIRTUAL_ROUTER_BACKUP;
    
                    // The cursor is written into the caller's filter object, so reusing that
                    // filter resumes after the last listed bridge.
                    pageFilter.setNameIndex(n_nameIndex);
                    pageFilter.setLocalServiceId(n_localServiceId);
                    pageFilter.setTypeIndex(n_typeIndex);
                }
                catch(XmlException e)
                {
                    throw new ProcessingFailureException("Cannot parse more cookies",e);
                }
            }
            else
            {
                // No cookie means this was the last page. The cursor is cleared, and a positive
                // count becomes 0 so that a further call with this filter returns at the count
                // check without sending. A count of -1 stays -1.
                pageFilter.setNameIndex(null);
                pageFilter.setLocalServiceId(-1);
                pageFilter.setTypeIndex(null);
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Fetches one bridge in up to five show requests: detail, client certificate, local
        // subscriptions, SSL configuration and remote subscriptions. The results are gathered into
        // one AttributeList that is added to retList.
        DistinguishedName dn = request.getManagedObjectInstance();    
        AttributeList dnAttrList = nb.reverseDN(dn);
        
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The name and VPN are sent as patterns, together with primary or backup and the detail
        // flag.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getShow().getBridge().addNewBackup();
        else
            document.getRpc().getShow().getBridge().addNewPrimary();
        document.getRpc().getShow().getBridge().addNewDetail();    
   
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // An empty reply means no such bridge.
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
            throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        
        AttributeList attrList = new AttributeList();
        
        // Only the first entry is read. The identity check below guards against it being a
        // different bridge.
        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
        
        String retname = bridgeInfo.getBridgeName();
        String rettype = bridgeInfo.getRedundancy().toString();
        String retvpnname = bridgeInfo.getLocalVpnName();

        // Because the name and VPN are sent as patterns, the first entry is compared with the
        // requested identity: name and VPN exactly, redundancy ignoring case. A mismatch ends in
        // NoSuchObjectInstanceException.
        if (retname.equals(bridgeName) && rettype.equalsIgnoreCase(type) && retvpnname.equals(vpnName))
        {
            attrList.add(AttributeId.name, bridgeInfo.getBridgeName());
            // default type is primary
            attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_PRIMARY);
            if (bridgeInfo.isSetRedundancy() &&bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                attrList.add(AttributeId.redundancyType, VIRTUAL_ROUTER_BACKUP);
                    
            String localVpnName = bridgeInfo.getLocalVpnName();    
            // Here the local VPN DN is built under the bridge DN's parent, whereas the listing
            // builds it under the request's instance.
            DistinguishedName localMsgVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
            attrList.add(AttributeId.localMsgVpn, localMsgVpnDn);
            
            if ( bridgeInfo.isSetConnectedRemoteVpnName() )
                attrList.add(AttributeId.connectedRemoteVpnName, bridgeInfo.getConnectedRemoteVpnName());            
            else
                attrList.add(AttributeId.connectedRemoteVpnName, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetConnectedRemoteRouterName() )
                attrList.add(AttributeId.connectedRemoteRouterName, bridgeInfo.getConnectedRemoteRouterName());
            else
                attrList.add(AttributeId.connectedRemoteRouterName, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.administrativeState, bridgeInfo.getAdminState());
            
            if ( bridgeInfo.isSetConnectionEstablisher() )    
                attrList.add(AttributeId.connectionEstablisher, bridgeInfo.getConnectionEstablisher());            
            else
                attrList.add(AttributeId.connectionEstablisher, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetInboundOperationalState() )
                attrList.add(AttributeId.inboundOperationState, bridgeInfo.getInboundOperationalState());        
            else
                attrList.add(AttributeId.inboundOperationState, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetInboundOperationalFailureReason() )
                attrList.add(AttributeId.inboundReason, bridgeInfo.getInboundOperationalFailureReason());
            else
                attrList.add(AttributeId.inboundReason, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetOutboundOperationalState() )
                attrList.add(AttributeId.outboundOperationState, bridgeInfo.getOutboundOperationalState());            
            else
                attrList.add(AttributeId.outboundOperationState, NullAttributeValue.onlyInstance);

            if ( bridgeInfo.isSetQueueOperationalState() )
                attrList.add(AttributeId.queueState, bridgeInfo.getQueueOperationalState());
            else
                attrList.add(AttributeId.queueState, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetConnectionUptimeInSeconds() )
                attrList.add(AttributeId.connectionUptime, new Long(bridgeInfo.getConnectionUptimeInSeconds().longValue()));
            else
                attrList.add(AttributeId.connectionUptime, NullAttributeValue.onlyInstance);
            
            // The auth scheme and username come from the detail reply's authentication section.
            attrList.add(AttributeId.authScheme, bridgeInfo.getAuthentication().getAuthScheme());    
            if (bridgeInfo.getAuthentication().getBasic().isSetClientUsername())
                attrList.add(AttributeId.username, bridgeInfo.getAuthentication().getBasic().getClientUsername());
            else
                attrList.add(AttributeId.username, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.passwordConfigured, bridgeInfo.getAuthentication().getBasic().getPasswordConfigured());
    
            // An empty certificate file name is reported as NullAttributeValue. It also gates the
            // certificate request below.
            String certFile = bridgeInfo.getAuthentication().getClientCertificate().getCertificateFile();    
            if ( certFile.length() != 0 )
                attrList.add(AttributeId.certificateFile, certFile);        
            else
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            // usingServerCertificate is wrapped as a Boolean and reported whether or not a
            // certificate file is configured.
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(bridgeInfo.getAuthentication().getClientCertificate().getUsingServerCertificate()));
    
            // The certificate is fetched only when a file is configured and certificateContent is
            // not excluded by the request filter. Otherwise all three certificate values are null.
            if ( certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent) )
            {
                document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();                
                // A second show request selecting client-certificate for the same bridge. Its
                // first entry supplies the certificate details.
                document.getRpc().getShow().getBridge().addNewClientCertificate();
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));        
                replyDocument = (RpcReplyDocument)response.getDocument();
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.ClientCertificate clientCertificate = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0).getClientCertificate();
                
                attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());    
                
                // Both values start as null and are replaced only when the reply carries a
                // certificate chain.
                attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
                if ( clientCertificate.isSetCertificateChain() )
                {    
                    if ( clientCertificate.getCertificateChain().isSetCertificateContent() )
                        attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
            
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    attrList.add(AttributeId.chainedCertificates, certificates);
                    // Chained certificates are added in reply order, each with its depth as an int
                    // and its content.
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

            if ( bridgeInfo.isSetConnectedViaAddr() )
                attrList.add(AttributeId.connectedViaAddr, bridgeInfo.getConnectedViaAddr());        
            else
                attrList.add(AttributeId.connectedViaAddr, NullAttributeValue.onlyInstance);    
            if ( bridgeInfo.isSetConnectedViaInterface() )
                attrList.add(AttributeId.connectedViaInterface, bridgeInfo.getConnectedViaInterface());
            else
                attrList.add(AttributeId.connectedViaInterface, NullAttributeValue.onlyInstance);

            if ( bridgeInfo.isSetCompressed() )
                attrList.add(AttributeId.compressed, bridgeInfo.getCompressed());
            else
                attrList.add(AttributeId.compressed, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetSsl() )
                attrList.add(AttributeId.ssl, bridgeInfo.getSsl());
            else
                attrList.add(AttributeId.ssl, NullAttributeValue.onlyInstance);
            
            // Numeric counters are wrapped as Long, and each falls back to NullAttributeValue when
            // absent.
            if ( bridgeInfo.isSetNumRetryAttempts() )
                attrList.add(AttributeId.retryAttempts, Long.valueOf(bridgeInfo.getNumRetryAttempts()));            
            else
                attrList.add(AttributeId.retryAttempts, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetRetryCount() )
                attrList.add(AttributeId.retryCount, Long.valueOf(bridgeInfo.getRetryCount()));       
            else
                attrList.add(AttributeId.retryCount, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetNextRetryInSeconds() )
                attrList.add(AttributeId.nextRetryDelayInSeconds, Long.valueOf(bridgeInfo.getNextRetryInSeconds()));
            else
                attrList.add(AttributeId.nextRetryDelayInSeconds, NullAttributeValue.onlyInstance);
     
            if ( bridgeInfo.isSetRetryDelayInSeconds() )
                attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(bridgeInfo.getRetryDelayInSeconds()));
            else
                attrList.add(AttributeId.retryDelayInSeconds, NullAttributeValue.onlyInstance);
            if ( bridgeInfo.isSetMaxTtl() )
                attrList.add(AttributeId.maxTTL, Long.valueOf(bridgeInfo.getMaxTtl()));
            else
                attrList.add(AttributeId.maxTTL, NullAttributeValue.onlyInstance);
    
            // The priority enum is reported through its string form.
            if ( bridgeInfo.isSetDtoPriority() )
                attrList.add(AttributeId.dtoPriority, bridgeInfo.getDtoPriority().toString());
            else
                attrList.add(AttributeId.dtoPriority, NullAttributeValue.onlyInstance);
            if ( bridgeInfo.isSetClientName() )
                attrList.add(AttributeId.clientName, bridgeInfo.getClientName());
            else
                attrList.add(AttributeId.clientName, NullAttributeValue.onlyInstance);
    
            if ( bridgeInfo.isSetNumLocalSubscriptions() )
                attrList.add(AttributeId.numLocalSubscriptions, Long.valueOf(bridgeInfo.getNumLocalSubscriptions().longValue()));
            else
                attrList.add(AttributeId.numLocalSubscriptions, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetNumRemoteSubscriptions() )
                attrList.add(AttributeId.numRemoteSubscriptions, Long.valueOf(bridgeInfo.getNumRemoteSubscriptions().longValue()));
            else
                attrList.add(AttributeId.numRemoteSubscriptions, NullAttributeValue.onlyInstance);
            
            if ( bridgeInfo.isSetTtlExceededEventRaised() )
                attrList.add(AttributeId.ttlExceededEventRaised, Boolean.valueOf(bridgeInfo.getTtlExceededEventRaised()));
            else
                attrList.add(AttributeId.ttlExceededEventRaised, NullAttributeValue.onlyInstance);
            
            // An excluded attribute is reported as NullAttributeValue without a request.
            if ( isExcluded(request.getFilter(), AttributeId.bridgeLocalSubscriptions) )
            {
                attrList.add(AttributeId.bridgeLocalSubscriptions, NullAttributeValue.onlyInstance);
            }
            else
            {
         
                document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
                document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();
                // Selects local subscriptions of this bridge.
                document.getRpc().getShow().getBridge().addNewSubscriptions();
                document.getRpc().getShow().getBridge().addNewLocal();
                
                // Without a local-subscription paging filter, filter stays null and count stays
                // -1. The request then has no cursor or limit, and the parser gets a null filter.
                VpnBridgeLocalSubscriptionPagingFilter filter = null;
                int count = -1;
                
                if ( request.getFilter() instanceof VpnBridgeLocalSubscriptionPagingFilter )
                {                
                    filter = (VpnBridgeLocalSubscriptionPagingFilter)request.getFilter();
                    count = filter.getCount();
                    // The cursor needs both ids to be 0 or more. The following bridge is this
                    // bridge itself, and the client subscription id is sent as a BigInteger.
                    if ( filter.getClientSubscriptionId() >= 0 && filter.getLocalServiceId() >=0)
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
                    
                    if (count > 0)
                    {
                        document.getRpc().getShow().getBridge().addNewCount();
                        document.getRpc().getShow().getBridge().setNumElements(count);
                    }
                }
                
                    
                // A count of 0 gives an empty set without a request.
                if ( count == 0 )
                    attrList.add(AttributeId.bridgeLocalSubscriptions, new LinkedHashSet<VpnBridgeTopicSubscription>());    
                else
                {
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    
                    try
                    {
                        // Any exception from the parser constructor is wrapped in IMException.
                        // true selects local subscriptions here; the remote branch passes false.
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, true);
                    }
                    catch ( Exception e )
                    {
                        throw new IMException(e.getMessage(), e);
                    }
                    
                    // The parser travels with the request, and its subscriptions are read once
                    // sendGet returns.
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                    
                    attrList.add(AttributeId.bridgeLocalSubscriptions, parser.getSubscriptions());
                }
                
            }
            
            // The SSL configuration request is always sent for a bridge that passed the identity
            // check, whatever the filter.
            document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
                if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    document.getRpc().getShow().getBridge().addNewBackup();
                else
                    document.getRpc().getShow().getBridge().addNewPrimary();
            document.getRpc().getShow().getBridge().addNewSsl();  
            
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            replyDocument = (RpcReplyDocument)response.getDocument();
            
            // The bridge can be gone by this request, so emptiness is checked again.
            if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
                throw new NoSuchObjectInstanceException("Message VPN Bridge doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
            
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridge = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
            
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig sslConfig = bridge.getSslConfig();
            
            attrList.add(AttributeId.defaultCipherSuiteList, sslConfig.getDefaultCipherSuiteList());
            
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
            // Cipher suites keep reply order in a LinkedHashSet, and a repeated name appears once.
            LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
            for ( int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++ )
                cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
            attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);
            
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.SslConfig.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
            LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
            for ( int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++ )
                trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
            attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);                
            
            // Remote subscriptions are handled like local ones. The difference is the cursor: a
            // topic string and a local service id instead of a client subscription id.
            if ( isExcluded(request.getFilter(), AttributeId.bridgeRemoteSubscriptions) )
            {
                attrList.add(AttributeId.bridgeRemoteSubscriptions, NullAttributeValue.onlyInstance);
            }
            else
            {
                document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
                
                if ( request.getFilter() instanceof VpnBridgeRemoteSubscriptionPagingFilter )
                {                
                    filter = (VpnBridgeRemoteSubscriptionPagingFilter)request.getFilter();
                    count = filter.getCount();
                    
                    // The cursor needs a non-empty subscription index and a service id of 0 or
                    // more. Resumption is keyed by topic string.
                    if (filter.getSubscriptionIndex() != null && filter.getSubscriptionIndex().length() > 0 && filter.getLocalServiceId() >=0 )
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
                    
                    if (count > 0)
                    {
                        document.getRpc().getShow().getBridge().addNewCount();
                        document.getRpc().getShow().getBridge().setNumElements(count);
                    }
                }
                
                    
                // A count of 0 gives an empty set without a request.
                if ( count == 0 )
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, new LinkedHashSet<VpnBridgeTopicSubscription>());    
                else
                {
                    VpnBridgeSubscriptionSEMPParser parser = null;
                    
                    try
                    {
                        // The parser receives the remote filter, which is null without paging, and
                        // false for remote subscriptions.
                        parser = new VpnBridgeSubscriptionSEMPParser(filter, false);
                    }
                    catch ( Exception e )
                    {
                        throw new IMException(e.getMessage(), e);
                    }
                    
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                    
                    attrList.add(AttributeId.bridgeRemoteSubscriptions, parser.getSubscriptions());
                }
            }    
            
            // The list is added only after every request has succeeded, so any exception leaves
            // retList unchanged.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));                        
        }
        else
        {
            throw new NoSuchObjectInstanceException("Message VPN Brdige doesn't exist", com.dorlavan.im.objects.router.MessageVPNBridge.class, dn);
        }
    }
    
    /**
     * Resolves the identity from the request's DN as the other single-object methods do, then
     * delegates to the string overload.
     */
    protected RpcDocument newDocumentSetBridge(IMGetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance(); 
        AttributeList dnAttrList = nb.reverseDN(dn);
        
        String bridgeName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        String type = (String)(dnAttrList.get(AttributeId.redundancyType).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn).getAttrValue());
        String vpnName = (String)vpnDn.getRDNValue();
        
        return newDocumentSetBridge(bridgeName, type, vpnName);
    }
    
    /**
     * Builds the base bridge configuration document with name, VPN and primary or backup. Callers
     * add one child under bridge and send it.
     */
    protected RpcDocument newDocumentSetBridge(String bridgeName, String type, String vpnName) throws IMException
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getBridge().setVpnName(vpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
            document.getRpc().getBridge().addNewBackup();
        else
            document.getRpc().getBridge().addNewPrimary();
        return document;
    }
    
    /**
     * Adds a cipher suite, optionally placed before or after an existing one. For example,
     * cipherName "X" with before "Y" sends suite X, a before flag and existing suite Y. Giving
     * both before and after throws IllegalArgumentException before anything is sent.
     */
    protected void addCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException
    {
        String cipherName = (String)(attrs.get(AttributeId.cipherName).getAttrValue());
        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        document.getRpc().getBridge().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
        
        Attribute beforeAttr = attrs.get(AttributeId.before);
        if ( beforeAttr != null )
        {    
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String)beforeAttr.getAttrValue());
        }    
        
        Attribute afterAttr = attrs.get(AttributeId.after);
        if ( afterAttr != null )
        {    
            // This check runs after before has already been added to the document, but the
            // document is discarded when it throws.
            if ( beforeAttr != null )
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            
            document.getRpc().getBridge().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getBridge().getSsl().getCipherSuite().setExistingSuiteName((String)afterAttr.getAttrValue());
        }  
        
        // One request carries the suite together with its placement.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
        
    }
    
    protected void deleteCipherSuiteAttrs(String bridgeName, String type, String vpnName, AttributeList attrs) throws IMException
    {
        String cipherName = (String)(attrs.get(AttributeId.cipherName).getAttrValue());
        RpcDocument document = newDocumentSetBridge(bridgeName, type, vpnName);
        // Removal uses the ssl/no/cipher-suite form with the suite name. It takes no placement.
        document.getRpc().getBridge().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }
}
