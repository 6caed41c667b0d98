/*
 * Maps ACL profile managed objects onto SEMP RPC XML documents for the tr_d36 schema, and sends
 * each document through the inherited m_protocolAdapter. Create sends a bare create RPC. For a
 * create-set request it then reuses the same replace and add helpers that a set request uses. A
 * set request runs its replace, remove-from-set and add-to-set lists in that order, sending one
 * RPC per default action and one per exception entry. Reads either list profile summaries through
 * a parser, paged by a name/VPN cursor, or fetch one profile's details and then its users,
 * advancing the users paging filter from the reply's more-cookie. Every RPC names the profile
 * together with its message VPN name, and the VPN name is the RDN value of the VPN's distinguished
 * name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ACLProfileUsersPagingFilter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ACLProfileUser;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36.AclExceptionConfiguration;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Declares no instance fields of its own, so every request method rebuilds the profile name and
 * the VPN name from the request or its DN before it builds any RPC.
 */
public class ACLProfile
        extends JSEMPObject
        implements com.dorlavan.im.objects.router.ACLProfile {

    /**
     * Built once when the class is initialized and shared by all instances; getMetadata returns
     * it, and performRequest passes it to the name binding to derive the new profile's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Registers each attribute with a numeric code and, for some, a default value. For the three
     * exception lists it takes validation data from the XML schema: it builds a throwaway RPC
     * document holding a sample value and reads the schema type of that element. The document is
     * never sent.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta;
        RpcDocument document = null;

        // The profile id takes code 0 and has no default value.
        meta.add(newAttributeMetadata(AttributeId.aclProfileId,
                                      0));
        attrMeta = newAttributeMetadata(AttributeId.name,
                                        3);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.msgVpn, 3);
        meta.add(attrMeta);
        // Each of the three default-action attributes defaults to Boolean.FALSE, and each has a
        // matching exception-count attribute with code 2 and no default.
        attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction,
                                        7,
                                        Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions,
                                        2);
        meta.add(attrMeta);

        // Sample document used to obtain the schema patterns of exception fields
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The sample CIDR value exists only so that the exception element is present. Its schema
        // type is read through the typed accessor xgetCidrAddr, which exposes schemaType, rather
        // than through the plain string getter.
        document.addNewRpc().addNewAclProfile().addNewClientConnect().
                addNewException().setCidrAddr("1.1.1.1/11");
        SchemaType exceptionType =
            document.getRpc().getAclProfile().getClientConnect().
                getException().xgetCidrAddr().schemaType();
        // The default value is an empty HashSet of String. This matches the String casts applied
        // to each connection exception in addProfileAttrs and removeProfileAttrs.
        attrMeta = newAttributeMetadata(AttributeId.connExceptions,
                                        27, 
                                        new HashSet<String>());
        // Only the first schema pattern is copied, into facet slot 9. If the schema type has no
        // patterns, the attribute gets no facet at all.
        if ((exceptionType.getPatterns() != null) &&
            (exceptionType.getPatterns().length > 0))
            attrMeta.getFacetMetadata().add(9, 
                                            exceptionType.getPatterns()[0]);
        meta.add(attrMeta);
        
        // --- Publish Topic ---//
        attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
                                        7,
                                        Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,
                                        2);
        meta.add(attrMeta);

        // The same sample document is extended with a publish-topic exception so that the topic
        // element's schema type can be read. That whole SchemaType is passed to the pubExceptions
        // metadata, whereas connExceptions copies only a pattern string.
        document.getRpc().getAclProfile().addNewPublishTopic().
                addNewExceptions().addTopic("a/b/c");
        exceptionType =
            document.getRpc().getAclProfile().getPublishTopic().
                getExceptions().xgetTopicArray(0).schemaType();
        // The default value is an empty set of PubSubException, which is the element type that
        // addProfileAttrs and removeProfileAttrs request through getAttrValueSet.
        attrMeta = newAttributeMetadata(AttributeId.pubExceptions,
                                        27,
                                        new HashSet<PubSubException>(), 
                                        exceptionType);
        meta.add(attrMeta);

        // --- Subscribe Topic --- //
        attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,
                                        7,
                                        Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions,
                                        2);
        meta.add(attrMeta);

        // This mirrors the publish-topic step for subscribe-topic exceptions, reading the schema
        // type of the first topic in the subscribe exceptions list.
        document.getRpc().getAclProfile().addNewSubscribeTopic().
                addNewExceptions().addTopic("a/b/c");
        exceptionType =
            document.getRpc().getAclProfile().getSubscribeTopic().
                getExceptions().xgetTopicArray(0).schemaType();
        attrMeta = newAttributeMetadata(AttributeId.subExceptions,
                                        27,
                                        new HashSet<PubSubException>(),
                                        exceptionType);
        meta.add(attrMeta);

        // Profile users take code 258 and have no default. getObject fills this attribute from a
        // separate users query, or with NullAttributeValue when the request filter excludes it.
        attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers,
                                        258);
        meta.add(attrMeta);

        // Object-level paging filter metadata, matching the NameMsgVpnPagingFilter that
        // getObjectSummaries checks for.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());

        // The users paging filter is registered under the aclProfileUsers attribute rather than at
        // object level, matching the ACLProfileUsersPagingFilter that getObject reads while
        // fetching users.
        meta.add(AttributeId.aclProfileUsers, 
                 ACLProfileUsersPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * The adapter is handed to the superclass, and every request method then sends its RPCs
     * through the inherited m_protocolAdapter.
     */
    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /*
     * Method:    getMetadata
     * Description:
     * Returns ACL profile Meta data.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /*
     * Method:    performRequest
     * Description:
     * Perform Request for Create operation.
     * @param request   IM Create Request.
     * @param nb        ACL profile Name Binding.
     * @return          Distinguished Name of created ACL profile.
     * @throws IMException
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
                                            NameBinding nb)
        throws IMException {
        // The DN is derived from the superior object, the attribute list and Meta before any RPC
        // is built. It is returned to the caller and also handed to the follow-up attribute
        // helpers.
        DistinguishedName dn =
            nb.getDN(request.getSuperiorObjectInstance(),
                     request.getAttributeList(), Meta);
        
        // The name attribute value is cast straight to String and placed verbatim in the create
        // RPC.
        String name =
            (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        // Check message VPN
        Attribute vpnName =
            request.getAttributeList().get(AttributeId.msgVpn);
        // The msgVpn attribute carries the VPN's distinguished name, not its name string; the
        // string is taken from the RDN below.
        DistinguishedName vpnDn = (DistinguishedName)vpnName.getAttrValue();
        // The VPN DN is validated against the new profile's DN, with Router and MessageVPN as the
        // class arguments and msgVpn as the attribute, before any RPC is sent.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                   com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

        // SEMP identifies the VPN by name, which here is the RDN value of the VPN DN.
        String vpnNameSEMP = (String)vpnDn.getRDNValue();

        //send create
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The create RPC carries only the name and the VPN. Every other attribute needs its own
        // later RPC.
        document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
        document.getRpc().getCreate().getAclProfile().setVpnName(vpnNameSEMP);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // A plain create request stops after the create RPC. A create-set request applies replace
        // (the default actions) and then add (the exception sets); no remove step runs on create.
        // Example: a pubAllowDefaultAction of true plus two connExceptions sends 1 create, 1
        // default-action set and 2 exception sets, for 4 RPCs in total.
        if (request instanceof IMCreateSetRequest) {
            replaceProfileAttrs(name, vpnNameSEMP, dn,
                                request.getAttributeList());
            addProfileAttrs(name, vpnNameSEMP, dn, request.getSync(),
                            request.getAttributeList());
        }
        return dn;
    }

    /*
     * Method:    performRequest
     * Description:
     * Perform Request for Delete operation.
     * @param request   IM Delete Request.
     * @param nb        ACL profile Name Binding.
     * @throws IMException
     */
    @Override
    public void performRequest(IMDeleteRequest request,
                               NameBinding nb)
        throws IMException {
        //get the name of the profile from DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        // The profile name and VPN DN are read back from the instance DN through the name binding,
        // because a delete request carries no attribute list.
        String name =
            (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn =
            (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                              nb, AttributeId.msgVpn);
        String vpnNameSEMP = (String)vpnDn.getRDNValue();

        // send delete
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Deletion is expressed as the negated form of the command, with the acl-profile element
        // placed under a "no" element. sendDelete also receives the DN of the deleted object.
        document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
        document.getRpc().getNo().getAclProfile().setVpnName(vpnNameSEMP);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Applies the modification list in the order replace, remove, add. Because removal runs before
     * addition, an exception that appears in both the remove and add lists is first removed and
     * then added again, so it ends up present.
     */
    @Override
    public void performRequest(IMSetRequest request,
                               NameBinding nb)
        throws IMException {

        //get the name of the profile from DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        // As with delete, the name and VPN come from the DN rather than from the modification
        // list.
        String profile =
            (String)getDNAttribute(dn, nb, AttributeId.name);

        DistinguishedName vpnDn =
            (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                              nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();


        AttributeList attrs =
            request.getModificationList().getReplaceAttributes();
        // replaceProfileAttrs reads only the three default-action attributes. Any other attribute
        // in the replace list produces no RPC here.
        replaceProfileAttrs(profile, vpnName, dn, attrs);

        attrs = request.getModificationList().getRemoveFromSetAttributes();
        // The whole request is passed, not just its Sync mode, because removeProfileAttrs reads
        // getSync from the request itself.
        removeProfileAttrs(profile, vpnName, request, attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);

    }


    /**
     * Sends one RPC for each default-action attribute present, in the order publish, subscribe,
     * client-connect; absent attributes are skipped, and an empty list sends nothing. Each RPC
     * holds either an allow or a disallow child under default-action. Values must be Boolean, and
     * a null value throws NullPointerException when unboxed.
     */
    public void replaceProfileAttrs(String profile, String vpnName,
                                     DistinguishedName dn,
                                     AttributeList attrs) throws IMException {
        Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
        if (pubAllowAttr != null) {
            RpcDocument document =
                IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);

            // This auto-unboxes, which is equivalent to the explicit booleanValue calls in the
            // other two branches.
            boolean allow = (Boolean)pubAllowAttr.getAttrValue();
            if (allow) {
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
            } else {
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
            }
            // sendSet receives the attribute id and the original Boolean value along with the
            // document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.pubAllowDefaultAction, 
                                      pubAllowAttr.getAttrValue());
        }

            
        Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
        if (subAllowAttr != null) {
            RpcDocument document =
                IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);

            boolean allow = ((Boolean)subAllowAttr.getAttrValue()).booleanValue();
            if (allow) {
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
            } else {
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.subAllowDefaultAction, 
                                      subAllowAttr.getAttrValue());
        }

        Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
        if (allowAttr != null) {
            RpcDocument document =
                IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);

            boolean allow = ((Boolean)allowAttr.getAttrValue()).booleanValue();
            if (allow) {
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
            } else {
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.connAllowDefaultAction, 
                                      allowAttr.getAttrValue());
        }

    }

    /**
     * Sends one RPC for each element of the publish, subscribe and connection exception sets, in
     * that order. Under BEST_EFFORT, a duplicate, or a not-found error whose message contains
     * "nothing to do", is skipped and the loop moves on. Otherwise the error is rethrown, the
     * remaining elements are not sent, and RPCs already sent stay applied. Other IMException types
     * always propagate.
     */
    public void addProfileAttrs(String profile, String vpnName, 
                                 DistinguishedName dn,
                                 Sync syncMode,
                                 AttributeList attrs) 
        throws IMException {

        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null) {
            // getAttrValueSet returns the value as a typed set of PubSubException, which avoids
            // the per-element casts that the connection-exception loop needs.
            Set<PubSubException> exceptions =
                pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            for (PubSubException e : exceptions) {
                String exception = e.getException();
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                RpcDocument.Rpc.AclProfile.PublishTopic.Exceptions sempException = 
                    document.getRpc().getAclProfile().addNewPublishTopic().
                        addNewExceptions();

                // The protocol is compared exactly with "SMF". Any other value, including "smf" in
                // lower case, selects MQTT, and a null protocol throws NullPointerException.
                if (e.getProtocol().equals("SMF")) {
                    sempException.addNewSmf();
                } else {
                    sempException.addNewMqtt();
                }
                // An empty list element precedes the topic, and each RPC carries exactly one
                // topic.
                sempException.addNewList();
                sempException.addTopic(exception);

                try {
                    // For publish exceptions the topic string is passed as the value, whereas the
                    // subscribe loop passes the whole PubSubException.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.pubExceptions, 
                                              exception);

                } catch (NoSuchObjectInstanceException ex) { 
                    // The null check guards the contains call. Example: under BEST_EFFORT, a
                    // message containing "nothing to do" leads to continue; any other message, or
                    // any other Sync mode, rethrows.
                    if ((ex.getMessage() != null) &&
                        (ex.getMessage().contains("nothing to do")) &&
                        (syncMode.equals(Sync.BEST_EFFORT))) {
                        continue;
                    } else {
                        throw ex;
                    }
                } catch (DuplicateManagedObjectInstanceException ex) {
                    // Duplicates are tolerated under BEST_EFFORT whatever their message says.
                    if (syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw ex;
                    }
                }
            }
        }

        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions =
                subExceptionsAttr.getAttrValueSet(PubSubException.class);
            for (PubSubException exception : exceptions) {
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                
                RpcDocument.Rpc.AclProfile.SubscribeTopic.Exceptions sempException = 
                    document.getRpc().getAclProfile().
                        addNewSubscribeTopic().addNewExceptions();

                if (exception.getProtocol().equals("SMF")) {
                    sempException.addNewSmf();
                } else {
                    sempException.addNewMqtt();
                }
                sempException.addNewList();
                sempException.addTopic(exception.getException());
                 
                try {
                    // Unlike the publish loop, the PubSubException object itself is passed as the
                    // value here.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.subExceptions, 
                                              exception);
                } catch (NoSuchObjectInstanceException e) {
                    if ((e.getMessage() != null) &&
                        (e.getMessage().contains("nothing to do")) &&
                        (syncMode.equals(Sync.BEST_EFFORT))) {
                        continue;
                    } else {
                        throw e;
                    }
                } catch (DuplicateManagedObjectInstanceException e) {
                    if (syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }

            }
        }

        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            // Connection exceptions are plain strings. The value is cast to a raw Set, and each
            // element is then cast to String, so a non-String element throws ClassCastException.
            Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
            for (Iterator<?> i = exceptions.iterator();
                 i.hasNext();) {
                String exception = (String)i.next();
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // Each RPC sets exactly one CIDR address under client-connect.
                document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.connExceptions, 
                                              exception);
                } catch (NoSuchObjectInstanceException e) {
                    if ((e.getMessage() != null) &&
                        (e.getMessage().contains("nothing to do")) &&
                        (syncMode.equals(Sync.BEST_EFFORT))) {
                        continue;
                    } else {
                        throw e;
                    }
                } catch (DuplicateManagedObjectInstanceException e) {
                    if (syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }

            }
        }

    }


    /**
     * Mirrors addProfileAttrs but places each exception under a "no" element, so that it is
     * removed. Error tolerance differs from add. Publish and subscribe not-found errors are
     * skipped under BEST_EFFORT only when the lower-cased message contains "exception". Connection
     * not-found errors are skipped under BEST_EFFORT whatever the message.
     * DuplicateManagedObjectInstanceException is not caught here, so it always propagates.
     */
    public void removeProfileAttrs(String profile, String vpnName, 
                                   IMSetRequest request,
                                   AttributeList attrs) throws IMException {

        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null) {
            Set<PubSubException> exceptions =
                  pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            for (PubSubException pse : exceptions) {
                String exception = pse.getException();
                String protocol = pse.getProtocol();
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                // The removal element sits under publish-topic/no/exceptions, one level deeper
                // than in the add path.
                RpcDocument.Rpc.AclProfile.PublishTopic.No.Exceptions sempExceptions =
                    document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewExceptions();
                // The same exact "SMF" comparison applies as in the add path: any other protocol
                // string selects MQTT.
                if (protocol.equals("SMF")) {
                    sempExceptions.addNewSmf();
                } else {
                    sempExceptions.addNewMqtt();
                }
                sempExceptions.addNewList();
                sempExceptions.addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.pubExceptions, 
                                              exception);
                } catch (NoSuchObjectInstanceException e) {
                    // The message is lower-cased, so "Exception" and "EXCEPTION" both match.
                    // Example: under BEST_EFFORT, the message "No such Exception" leads to
                    // continue.
                    if ((e.getMessage() != null) &&
                        (e.getMessage().toLowerCase().contains("exception")) &&
                        (request.getSync().equals(Sync.BEST_EFFORT))) {
                        continue;
                    } else {
                        throw e;
                    }
                    
                }
            }
        }

        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions =
                subExceptionsAttr.getAttrValueSet(PubSubException.class);
            for (PubSubException pse : exceptions) {
                String exception = pse.getException();
                String protocol = pse.getProtocol();
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                // The subscribe removal uses the subscribe-topic/no/exceptions element and the
                // same error rule as the publish removal.
                RpcDocument.Rpc.AclProfile.SubscribeTopic.No.Exceptions sempExceptions = 
                    document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewExceptions();
                if (protocol.equals("SMF")) {
                    sempExceptions.addNewSmf();
                } else {
                    sempExceptions.addNewMqtt();
                }
                sempExceptions.addNewList();
                sempExceptions.addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.subExceptions, 
                                              exception);
                } catch (NoSuchObjectInstanceException e) {
                    if ((e.getMessage() != null) &&
                        (e.getMessage().toLowerCase().contains("exception")) &&
                        (request.getSync().equals(Sync.BEST_EFFORT))) {
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
        }

        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
            for (Iterator<?> i = exceptions.iterator();
                 i.hasNext();) {
                String exception = (String)i.next();
                RpcDocument document =
                    IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // Removing a connection exception places its CIDR address under
                // client-connect/no/exception.
                document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.connExceptions, 
                                              exception);
                } catch (NoSuchObjectInstanceException e) {
                    // No message test is applied here, so under BEST_EFFORT every not-found error
                    // for a connection exception is skipped.
                    if (request.getSync().equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
        }

    }

    /**
     * Builds one "show acl-profile" query, using wildcards where no criteria are given. The reply
     * is parsed by ACLProfilesSEMPParser, and every profile it collects is appended to retList.
     * The query takes its criteria from a NameMsgVpnPagingFilter when the filter is one, and
     * otherwise from the general filter's name and msgVpn DNs.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, 
                                   List<ManagedObjectDetails> retList)
        throws IMException {
        // Sentinels: a count of -1 means no count element is sent, and a vpnIdIndex of -1 means no
        // resume cursor is sent.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;
        ArrayList<DistinguishedName> msgVpnDns = null;

        // Only the paging filter supplies a count and a resume cursor. The other branch leaves
        // count at -1 and the cursor unset.
        if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
            pageFilter = 
                (NameMsgVpnPagingFilter)request.getFilter();
            count = pageFilter.getCount();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else {
            name = getName(request);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // A count of zero returns at once, with no RPC sent and retList left unchanged.
        if (count == 0) return;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;

        // Selection criteria field
        if ((name == null) || (name.length() == 0)) {
            // A null or empty name becomes the wildcard "*".
            document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
        }
        
        // The VPN is chosen as follows: exactly one VPN DN from the filter gives its RDN value;
        // otherwise a non-empty VPN pattern is used; otherwise "*". Example: a non-paging filter
        // with two VPN DNs leaves msgVpnName null and so queries "*" across all VPNs.
        if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
            String vpnName = (String)(msgVpnDns.get(0).getRDNValue());
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        } else if ((msgVpnName != null) && (msgVpnName.length() > 0)) {
            document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getAclProfile().setVpnName("*");
        }

        // A resume point is sent only when both the name index is non-empty and the VPN id index
        // is 0 or more. Its values go into the fap profile-name and VPN-id fields, and the long
        // index is narrowed to int.
        if ((nameIndex != null) && (nameIndex.length() > 0) &&
            (vpnIdIndex >= 0)) {
            document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
            document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
            document.getRpc().getShow().getAclProfile().setFapVpnId((int)vpnIdIndex);
        }

        // A positive count adds a count element with numElements set to that count.
        if (count > 0) {
            document.getRpc().getShow().getAclProfile().addNewCount();
            document.getRpc().getShow().getAclProfile().setNumElements(count);
        }

        // The parser is given the target instance, this object and the filter, and it collects the
        // results. Any failure while constructing it is rethrown as IMException carrying the same
        // message.
        ACLProfilesSEMPParser parser = null;
        try {
            parser =
                    new ACLProfilesSEMPParser(request.getManagedObjectInstance(),
                                  this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The parser travels inside the request, and the results are read from the parser, not
        // from the returned response.
        response =
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
                                                                  parser),
                                          false);

        retList.addAll(parser.getProfiles());
    }

    /**
     * Fetches one profile with a detail query by name and VPN, and raises
     * NoSuchObjectInstanceException if the reply is empty or its first entry does not match. It
     * then runs a second query for the profile's users, unless the filter excludes them. On
     * success it appends exactly one ManagedObjectDetails to retList.
     */
    @Override
    public void getObject(IMGetRequest request, 
                          NameBinding nb, 
                          List<ManagedObjectDetails> retList)
        throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profileName =
            (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn =
            (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                              nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        // The detail element requests the full profile, which includes the default actions and the
        // exception lists read below.
        document.getRpc().getShow().getAclProfile().addNewDetail();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // An empty profile array means that no profile matched the requested name and VPN.
        if (replyDocument.getRpcReply().getRpc().getShow().
                getAclProfile().getAclProfiles().
                getAclProfileArray().length == 0) {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", 
                                                    com.dorlavan.im.objects.router.ACLProfile.class, dn);
        }
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile =
            replyDocument.getRpcReply().getRpc().
            getShow().getAclProfile().getAclProfiles().
            getAclProfileArray(0);

        String retname = profile.getProfileName();
        String retVpnName = profile.getVpnName();
        // Only the first returned entry is examined, and it must equal both the requested name and
        // the VPN exactly, with case counted; otherwise the else branch reports the profile as
        // missing.
        if (retname.equals(profileName) && retVpnName.equals(vpnName)) {
            attrList.add(AttributeId.name, retname);
            // The msgVpn attribute is rebuilt as a MessageVPN DN under the profile DN's parent,
            // keyed by name, which is the same shape that the second generateDN overload produces.
            DistinguishedName msgVpn =
                createDN(dn.getParent(),
                         com.dorlavan.im.objects.router.MessageVPN.class,
                         AttributeId.name,
                         retVpnName);
            attrList.add(AttributeId.msgVpn, msgVpn);

            attrList.add(AttributeId.pubAllowDefaultAction,
                         Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
            attrList.add(AttributeId.pubNumOfExceptions,
                         Integer.valueOf(profile.getPublishTopic().getNumExceptions()));

            // A TreeSet keeps the exceptions in PubSubException's natural ordering, and entries
            // that compare equal collapse into one.
            TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
            int expLen =
                profile.getPublishTopic().getExceptions().getExceptionArray().length;
            for (int i = 0; i < expLen; ++i) {
                AclExceptionConfiguration.Exceptions.Exception exception =
                    profile.getPublishTopic().getExceptions().getExceptionArray(i);
                // Each entry is built from the exception element's text value and its type
                // attribute.
                pubExceptions.add(new PubSubException(exception.getStringValue(),
                                                      exception.getType()));
            }
            attrList.add(AttributeId.pubExceptions, pubExceptions);

            attrList.add(AttributeId.subAllowDefaultAction,
                         Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
            attrList.add(AttributeId.subNumOfExceptions,
                         Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));

            TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
            expLen =
                profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
            for (int i = 0; i < expLen; ++i) {
                AclExceptionConfiguration.Exceptions.Exception exception =
                    profile.getSubscribeTopic().getExceptions().getExceptionArray(i);
                subExceptions.add(new PubSubException(exception.getStringValue(),
                                                      exception.getType()));
            }
            attrList.add(AttributeId.subExceptions, subExceptions);

            // The connection default action and exception count come from the client-connect
            // section, and its exceptions are collected below as sorted plain strings.
            attrList.add(AttributeId.connAllowDefaultAction,
                         new Boolean(profile.getClientConnect().getAllowDefaultAction()));
            attrList.add(AttributeId.connNumOfExceptions, 
                         new Integer(profile.getClientConnect().getNumExceptions()));
            TreeSet<String> exceptions = new TreeSet<String>();
            int len = profile.getClientConnect().
                        getExceptions().getExceptionArray().length;
            // This guard changes nothing, because a zero length would skip the loop anyway.
            if (len > 0) {
                for ( int i = 0; i < len; ++i) {
                    exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i).getStringValue());
                }
            }
            attrList.add(AttributeId.connExceptions, exceptions);

            // ACL profile users.
            if (isExcluded(request.getFilter(), 
                           AttributeId.aclProfileUsers)) {
                // When users are excluded, the shared null value is recorded and the second RPC is
                // never sent.
                attrList.add(AttributeId.aclProfileUsers, 
                             NullAttributeValue.onlyInstance);
            } else {
                // A LinkedHashSet keeps users in reply order, unlike the sorted exception sets
                // above.
                Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
                boolean skip = false;
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
                document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
                document.getRpc().getShow().getAclProfile().addNewUsers();
                ACLProfileUsersPagingFilter pageFilter = null;
                // The null check is redundant, because instanceof is already false for null.
                if ((request.getFilter() != null) &&
                    (request.getFilter() instanceof ACLProfileUsersPagingFilter)) {
                    pageFilter = 
                            (ACLProfileUsersPagingFilter)request.getFilter();

                    // A count of zero skips the users query, but an empty users set is still
                    // recorded below.
                    if (pageFilter.getCount() == 0) {
                        skip = true;
                    } else if ((pageFilter.getVpnIdIndex() >= 0) &&
                        (pageFilter.getUserNameIndex() != null) &&
                        (pageFilter.getUserNameIndex().length() > 0)) {
                        // A resume cursor is sent only when the VPN id index is 0 or more and the
                        // user name index is non-empty. It uses this profile's name together with
                        // those two indexes.
                        document.getRpc().getShow().getAclProfile().addNewFollowingUser();
                        document.getRpc().getShow().getAclProfile().
                            setFuProfileName(profileName);
                        document.getRpc().getShow().getAclProfile().
                            setFuVpnId((int)pageFilter.getVpnIdIndex());
                        document.getRpc().getShow().getAclProfile().
                            setFuClientUsername(pageFilter.getUserNameIndex());
                    }
                }

                // This second RPC asks only for the users of the same profile.
                if (!skip) {
                    response =
                        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
                    replyDocument = (RpcReplyDocument)response.getDocument();
                    // The profile can disappear between the two queries, and that case is reported
                    // as not found as well.
                    if (replyDocument.getRpcReply().getRpc().getShow().
                            getAclProfile().getAclProfiles().
                            getAclProfileArray().length == 0) {
                        throw new NoSuchObjectInstanceException("ACL profile doesn't exist", 
                                                                com.dorlavan.im.objects.router.ACLProfile.class, dn);
                    }

                    profile = replyDocument.getRpcReply().getRpc().
                        getShow().getAclProfile().getAclProfiles().
                        getAclProfileArray(0);
                    // If the reply has no profile-users element, the users set stays empty.
                    if (profile.isSetProfileUsers()) {
                        int num = profile.getProfileUsers().sizeOfProfileUserArray();
                        for (int i = 0; i < num; ++i) {
                            ACLProfileUser user =
                                new ACLProfileUser(profile.getProfileUsers().
                                                       getProfileUserArray(i).getName());
                            user.setEnabled(profile.getProfileUsers().
                                                getProfileUserArray(i).getEnabled());
                            user.setNumClients(profile.getProfileUsers().
                                                getProfileUserArray(i).getNumClients());
                            user.setUserType(profile.getProfileUsers().
                                                getProfileUserArray(i).getUserType());
                            users.add(user);
                        }
                    }
                }

                attrList.add(AttributeId.aclProfileUsers, users);

                // The paging filter is updated in place so that the caller can request the next
                // page. When the users query was skipped, replyDocument still holds the detail
                // reply, so the cookie check below reads that reply instead.
                if (pageFilter != null) {
                    // The more-cookie holds an RPC. It is parsed back into an RpcDocument, and its
                    // following-user VPN id and client username become the next cursor; the
                    // profile name stays the same.
                    if (replyDocument.getRpcReply().isSetMoreCookie()) {
                        try {
                            document = 
                                RpcDocument.Factory.parse((replyDocument.
                                                              getRpcReply().
                                                              getMoreCookie()).
                                                              toString());
                            pageFilter.setVpnIdIndex(document.getRpc().getShow().
                                                         getAclProfile().getFuVpnId());
                            pageFilter.setUserNameIndex(document.getRpc().
                                                            getShow().
                                                            getAclProfile().
                                                            getFuClientUsername());
                        } catch (XmlException e) {
                            // A cookie that cannot be parsed surfaces as
                            // ProcessingFailureException.
                            throw new ProcessingFailureException("Cannot parse more cookies", e);
                        }
                    } else {
                        // With no cookie, the cursor is reset to -1 and null. Example: with count
                        // 50 and no cookie, the filter ends with count 0, so a later getObject
                        // using it skips the users RPC entirely.
                        pageFilter.setVpnIdIndex(-1);
                        pageFilter.setUserNameIndex(null);
                        if (pageFilter.getCount() > 0) {
                            // Need to set count to 0 to indicates no more
                            pageFilter.setCount(0);
                        }
                    }
                }
            }

            // The record is built from the name binding, the requested DN and the collected
            // attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", 
                                                    com.dorlavan.im.objects.router.ACLProfile.class, dn);
        }
    }

    /**
     * Derives a subordinate DN from its parent, its class and an attribute list by delegating to
     * the inherited createDN.
     */
    public DistinguishedName generateDN
        (DistinguishedName parent, Class<?> subordinateObjClass,
         AttributeList attrList) throws MissingAttributeValueException {
       return createDN(parent, subordinateObjClass, attrList);
    }
    
    /**
     * This overload accepts only the MessageVPN class and builds the DN from a single attribute id
     * and value, the same createDN form that getObject calls directly.
     */
    public DistinguishedName generateDN
        (DistinguishedName parent,
         Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass,
         AttributeId attrId, 
         Object attrValue) throws MissingAttributeValueException {
       return createDN(parent, subordinateObjClass, attrId,
                       attrValue);
    }
}
