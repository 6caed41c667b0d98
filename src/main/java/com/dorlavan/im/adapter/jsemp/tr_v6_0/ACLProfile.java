/*
 * Translates IM create, delete, set and get requests for router ACL profiles into SEMP RPC
 * documents built with XMLBeans and sent through the protocol adapter inherited from JSEMPObject.
 * Every request names the profile by its name plus the VPN name, which is the RDN value of the
 * msgVpn DN. Create sends a bare create RPC and then reuses the replace and add helpers, while set
 * runs replace, remove and add in that order, each helper sending one RPC per attribute or per
 * exception value. Reads either list profile summaries through ACLProfilesSEMPParser with name/VPN
 * paging, or fetch one profile in detail plus an optional users query whose paging cursor is
 * written back into the request filter. The static Meta is built once at class load and shared by
 * every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Translates IM requests from {@link IM_SEMPProtocolTRAdapterv6_0} into SEMP
 * over TR requests.
 */
public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile {

    /**
     * The managed object metadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Helper to instantiate ACLProfile metadata. A sample SEMP ACL document
     * is built to peek into the types of some of the more complex attributes.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Runs once, from the static initializer of Meta, so every ACLProfile instance and
        // getMetadata share this same object.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // One document is reused for all three sample sections; the client-connect, publish-topic
        // and subscribe-topic elements are added under the same rpc/acl-profile node, so the later
        // getAclProfile() calls find the node created here.
        RpcDocument document = null;
        
        meta.add(newAttributeMetadata(AttributeId.aclProfileId, 0));

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 7, Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
        meta.add(attrMeta);

        document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // A value is set only so that xgetCidrAddr returns a typed XML value whose schema type,
        // including its pattern facets, can be read on the next line.
        document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
        SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr()
                .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connExceptions, 27, new HashSet<String>());
        // Only the first schema pattern is copied into the facet metadata; if the schema declares
        // no pattern, the attribute is added without that facet.
        if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0) {
            attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
        }
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction, 7, Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
        meta.add(attrMeta);

        // The topic value populates index 0 so that xgetTopicArray(0) on the next line returns an
        // element; unlike connExceptions, the whole schema type is handed to the metadata instead
        // of a single pattern.
        document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
        exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0)
                .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet<String>(), exceptionType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction, 7, Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
        meta.add(attrMeta);

        document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
        exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0)
                .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, new HashSet<String>(), exceptionType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
        meta.add(attrMeta);
        
        // Registers the paging filters these reads accept: NameMsgVpnPagingFilter for profile
        // listing and ACLProfileUsersPagingFilter bound to the aclProfileUsers attribute.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * Creates a new ACLProfile.
     * 
     * @param protocolAdapter
     *            A protocol adapter which provides access to the protocol
     *            layer.
     */
    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Gets metadata about this object type's managed attributes
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Fulfills an IM create request.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // do basic checks
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        // The casts require name to hold a String and msgVpn to hold a DistinguishedName; a
        // different value type fails here with ClassCastException.
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        // Runs before any RPC is built, so an exception thrown here stops the create before the
        // router is touched.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // create the profile
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // The create RPC carries only name and VPN; default actions and exceptions from the same
        // attribute list are applied afterwards as separate set RPCs.
        document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
        document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // The full create attribute list is passed to both helpers; each picks out only the
        // attributes it handles and ignores the rest, so default actions are sent before any
        // exceptions are added.
        replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
        addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());

        return dn;
    }

    /**
     * Fulfills an IM delete request.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Name and VPN come from the instance DN through the name binding, not from an attribute
        // list as in create.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb,
                AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // The delete is expressed as a "no acl-profile" RPC; the DN is passed along with it to
        // sendDelete.
        document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
        document.getRpc().getNo().getAclProfile().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Fulfills IM set request
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb,
                AttributeId.msgVpn)).getRDNValue();

        // Order matters: replace, then remove, then add; an exception value present in both the
        // remove and add lists is first removed and then added back.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(profile, vpnName, dn, attrs);

        attrs = request.getModificationList().getRemoveFromSetAttributes();
        removeProfileAttrs(profile, vpnName, request, attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
    }

    
    /**
     * Issue commands for the replaced attributes.
     */
    public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs)
            throws IMException {
        // Each of the three default-action attributes gets its own RPC and is skipped when absent,
        // so a list without them sends nothing; a present attribute must hold a non-null Boolean
        // or the unboxing fails.
        Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
        if (pubAllowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean) pubAllowAttr.getAttrValue();
            // true builds a default-action/allow element and false a default-action/disallow
            // element under publish-topic.
            if (allow)
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
            // The attribute id and value travel with the RPC into sendSet along with the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction,
                    pubAllowAttr.getAttrValue());
        }
        // Same pattern as the publish default action, under subscribe-topic.
        Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
        if (subAllowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean) subAllowAttr.getAttrValue();
            if (allow)
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction,
                    subAllowAttr.getAttrValue());
        }
        // Same pattern, under client-connect.
        Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
        if (allowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean) allowAttr.getAttrValue();
            if (allow)
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction,
                    allowAttr.getAttrValue());
        }
    }

    /**
     * Issue commands for the added attributes.
     */
    @SuppressWarnings("unchecked")
    public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs)
            throws IMException {
        // deal with added pub exceptions
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        // Each exception value becomes a separate RPC, so one failure stops the loop before the
        // remaining values are sent unless it is tolerated below.
        if (pubExceptionsAttr != null) {
            Set<PubSubException> exceptions = pubExceptionsAttr
                    .getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    // Tolerated only in BEST_EFFORT mode and only when the message contains
                    // "nothing to do"; a null message, any other message, or any other sync mode
                    // rethrows. For example, "nothing to do" under BEST_EFFORT continues with the
                    // next exception.
                    if (e.getMessage() == null || !e.getMessage().contains("nothing to do")
                            || !syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                } catch (DuplicateManagedObjectInstanceException e) {
                    // A duplicate exception is ignored in BEST_EFFORT mode regardless of its
                    // message and rethrown in every other mode.
                    if (!syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }
            }
        }
        // deal with added sub exceptions
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        // Same flow as publish exceptions, but the topic goes under subscribe-topic.
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions = subExceptionsAttr
                    .getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    if (e.getMessage() == null || !e.getMessage().contains("nothing to do")
                            || !syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                } catch (DuplicateManagedObjectInstanceException e) {
                    if (!syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }
            }
        }
        // deal with added client exceptions
        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            // connExceptions holds a plain set rather than PubSubException values, so the value is
            // cast directly; a non-String element fails with ClassCastException in the loop.
            Set<?> exceptions = (Set<String>) exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = (String) it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // Client exceptions are CIDR addresses set through setCidrAddr, the element whose
                // pattern facet was recorded in the metadata.
                document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    if (e.getMessage() == null || !e.getMessage().contains("nothing to do")
                            || !syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                } catch (DuplicateManagedObjectInstanceException e) {
                    if (!syncMode.equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Issue commands for the removed attributes.
     */
    @SuppressWarnings("unchecked")
    public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, AttributeList attrs)
            throws IMException {
        // deal with removed pub exceptions
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        // Removal wraps each topic in a "no" element under publish-topic, one RPC per value.
        if (pubExceptionsAttr != null) {
            Set<PubSubException> exceptions = pubExceptionsAttr
                    .getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    // Here the check is case-insensitive on "exception" rather than "nothing to
                    // do", and duplicates are not caught; for example a message "No such
                    // Exception" under BEST_EFFORT is skipped, but a null message always rethrows.
                    if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("exception")
                            || !request.getSync().equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }

            }
        }
        // deal with removed sub exceptions
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        // Same removal flow for subscribe topics, with the same message test.
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions = subExceptionsAttr
                    .getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("exception")
                            || !request.getSync().equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }
            }
        }
        // deal with removed client exceptions
        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            Set<?> exceptions = (Set<String>) exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = (String) it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // Removal of a CIDR exception uses a "no" element under client-connect.
                document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                } catch (NoSuchObjectInstanceException e) {
                    // Unlike the topic cases, the message is not inspected: any
                    // NoSuchObjectInstanceException is swallowed under BEST_EFFORT.
                    if (!request.getSync().equals(Sync.BEST_EFFORT)) {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Obtain object summaries, a set of {@link ManagedObjectDetails} for each
     * object that exists under the superior object.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // Defaults used when no paging filter is given: count -1 means no count element is sent,
        // and vpnIdIndex -1 means no paging cursor.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;
        ArrayList<DistinguishedName> msgVpnDns = null;

        // Paging filters supply name and VPN patterns plus the cursor; otherwise the name comes
        // from the request and the VPN from msgVpn DNs in the filter, leaving msgVpnName null.
        if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
            pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
            count = pageFilter.getCount();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else {
            name = getName(request);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
        
        // A count of zero returns before any RPC, leaving retList unchanged.
        if (count == 0)
            return;

        // Create request
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name becomes the "*" wildcard, matching every profile.
        if (name != null && name.length() != 0) {
            document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
        } else {
            document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
        }

        // Only exactly one msgVpn DN narrows the query; with none or several, and no VPN pattern,
        // the VPN becomes "*".
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getAclProfile().setVpnName("*");
        }

        // The following-acl-profile cursor is sent only when both the name index and a
        // non-negative VPN id are known; the long id is narrowed to int for the schema setter.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
            document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
            document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
        }

        // A count element is added only for positive counts; the default -1 leaves the reply
        // unlimited.
        if (count > 0) {
            document.getRpc().getShow().getAclProfile().addNewCount();
            document.getRpc().getShow().getAclProfile().setNumElements(count);
        }

        ACLProfilesSEMPParser parser = null;
        try {
            // Any failure constructing the parser is rethrown as IMException, keeping the message
            // and cause.
            parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // Results are read from the parser after the call rather than from the response document.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        retList.addAll(parser.getProfiles());
    }

    /**
     * Fulfills an IM get request
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb,
                AttributeId.msgVpn)).getRDNValue();

        // get the profile
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        // The detail element requests the publish, subscribe and client-connect sections read
        // below.
        document.getRpc().getShow().getAclProfile().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty profile array in the reply is reported as a missing instance.
        if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                    com.dorlavan.im.objects.router.ACLProfile.class, dn);

        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply()
                .getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
        // The returned name and VPN are compared with the requested ones; a mismatch is reported
        // as a missing instance too.
        String retname = profile.getProfileName();
        String retVpnName = profile.getVpnName();

        // TODO is this check necessary?
        if (!retname.equals(profileName) || !retVpnName.equals(vpnName))
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                    com.dorlavan.im.objects.router.ACLProfile.class, dn);

        // TODO should we check to see whether the attribute is included or
        // excluded by the filter?
        attrList.add(AttributeId.name, retname);
        // The msgVpn value is rebuilt as a DN under the parent of this profile's DN, keyed by the
        // VPN name from the reply.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, msgVpn);
        attrList.add(AttributeId.pubAllowDefaultAction,
                profile.getPublishTopic().getAllowDefaultAction());
        attrList.add(AttributeId.pubNumOfExceptions,
                profile.getPublishTopic().getNumExceptions());
        // TreeSet sorts and deduplicates exceptions by PubSubException's ordering, so the
        // attribute's order does not follow the reply's order.
        TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
        int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
        for (int i = 0; i < expLen; i++)
            pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions().getExceptionArray(i)));
        attrList.add(AttributeId.pubExceptions, pubExceptions);

        attrList.add(AttributeId.subAllowDefaultAction,
                profile.getSubscribeTopic().getAllowDefaultAction());
        attrList.add(AttributeId.subNumOfExceptions,
                profile.getSubscribeTopic().getNumExceptions());
        TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
        expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
        for (int i = 0; i < expLen; i++)
            subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions().getExceptionArray(i)));
        attrList.add(AttributeId.subExceptions, subExceptions);

        attrList.add(AttributeId.connAllowDefaultAction,
                new Boolean(profile.getClientConnect().getAllowDefaultAction()));
        attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions()));
        // Client exceptions are kept as sorted Strings; an empty reply array yields an empty set
        // rather than no attribute.
        TreeSet<String> exceptions = new TreeSet<String>();
        int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i));
            }
        }
        attrList.add(AttributeId.connExceptions, exceptions);
        // When the filter excludes users, NullAttributeValue is stored and the second RPC is not
        // sent.
        if (isExcluded(request.getFilter(), AttributeId.aclProfileUsers)) {
            attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
        } else {
            // LinkedHashSet keeps users in reply order while dropping duplicates by ACLProfileUser
            // equality.
            Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();

            boolean skip = false;
            //Get ACL profile users data 
            document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
            document.getRpc().getShow().getAclProfile().addNewUsers();

            ACLProfileUsersPagingFilter pageFilter = null;
            // instanceof is already false for null, so the null test does not change the result.
            if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter) {
                pageFilter = (ACLProfileUsersPagingFilter) request.getFilter();
                // A count of zero skips the users RPC but still stores an empty users set below.
                if (pageFilter.getCount() == 0) {
                    skip = true;
                } else {
                    // The following-user cursor needs both a non-negative VPN id and a non-empty
                    // user name; the profile name comes from the request, not the filter.
                    if (pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0) {
                        document.getRpc().getShow().getAclProfile().addNewFollowingUser();
                        document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
                        document.getRpc().getShow().getAclProfile().setFuVpnId((int) pageFilter.getVpnIdIndex());
                        document.getRpc().getShow().getAclProfile().setFuUser(pageFilter.getUserNameIndex());
                    }
                }
            }
            if (!skip) {
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));                
                replyDocument = (RpcReplyDocument) response.getDocument();
                
                // The users reply is checked for existence again, since the profile can disappear
                // between the two RPCs.
                if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
                    throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                            com.dorlavan.im.objects.router.ACLProfile.class, dn);
                
                profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
                // The profile-users element is optional; when absent the users set stays empty.
                if (profile.isSetProfileUsers()) {
                    int num = profile.getProfileUsers().sizeOfProfileUserArray();
                    for (int i = 0; i < num; i++) {
                        ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
                        user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
                        user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
                        users.add(user);
                    }
                }
            }
            
            // The users attribute is added even when the query was skipped, holding an empty set.
            attrList.add(AttributeId.aclProfileUsers, users);
            // Writes the paging cursor back into the caller's filter; when the users query was
            // skipped, replyDocument is still the detail reply and its cookie is the one checked.
            if (pageFilter != null) {
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        // The more-cookie holds an RPC document; its following-user VPN id and
                        // user name become the next call's starting point.
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
                        pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());                     
                    } catch (XmlException e) {
                        // A cookie that is not a valid RPC document ends the request with
                        // ProcessingFailureException.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // No cookie means the last page was read: the cursor is cleared, and a
                    // positive count is set to 0 so the next call skips the users query; a
                    // negative count is left unlimited.
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setUserNameIndex(null);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }            
        }

        // Exactly one entry is appended per call, and only after both queries have succeeded.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Assembles a parameterized DN for this class.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException {
        // Delegates to the inherited createDN that reads naming values from the attribute list.
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Assembles a parameterized DN for this class.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId,
            Object attrValue) throws MissingAttributeValueException {
        // Delegates to the createDN overload that takes a single naming attribute and value, the
        // same one used above to build the msgVpn DN.
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
