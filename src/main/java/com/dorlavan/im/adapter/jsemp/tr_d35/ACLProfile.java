/*
 * Translates create, delete, set and get requests for ACL profiles into SEMP RPC documents,
 * sending each one through the inherited protocol adapter. A static metadata table, built once
 * from sample schema documents, describes the attributes and paging filters. Create sends the
 * create RPC and then reuses the same replace and add helpers as set, which runs its replace,
 * remove-from-set and add-to-set passes in that fixed order. Reads take one of two paths: a
 * summary query whose results a parser collects, or a detail query plus an optional users query
 * that writes its paging cursor back into the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Every RPC goes through m_protocolAdapter, a field inherited from JSEMPObject. Each RPC is built
 * in a fresh document from IM_SEMPProtocolTRAdapterd35.newDocument().
 */
public class ACLProfile extends JSEMPObject
        implements com.dorlavan.im.objects.router.ACLProfile
{

    /**
     * Built once when the class initializes and shared by every instance. getMetadata returns it,
     * and the create path passes it to the name binding to build the DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Adds the attribute entries in order. The numeric arguments are passed through to
     * newAttributeMetadata unchanged. The three exception entries take their value constraints
     * from XML schema types, which come from sample elements built in a throwaway document.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta = null;
        // Declared outside the blocks below so that one sample document serves all three. The
        // publish and subscribe blocks call getRpc().getAclProfile() on the element the connect
        // block created, so the connect block must run first.
        RpcDocument document = null;

        meta.add(newAttributeMetadata(AttributeId.aclProfileId,
                                      0));
        attrMeta = newAttributeMetadata(AttributeId.name,
                                        3);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.msgVpn,
                                      3));

        attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction,
                                        7,
                                        false);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions,
                                        2);

        meta.add(attrMeta);
        {
            // sample documents are built only to obtain the schema types of the exception fields
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // The sample CIDR value is there only so that xgetCidrAddr() returns a typed value
            // whose schemaType() can be queried. Nothing is sent.
            document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
            SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.connExceptions,
                                            27,
                                            new HashSet());
            // Only the first schema pattern becomes a facet. If the schema type declares no
            // patterns, connExceptions gets no pattern facet at all.
            if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0) {
                attrMeta.getFacetMetadata().add(9,
                                                exceptionType.getPatterns()[0]);
            }
            meta.add(attrMeta);
        }

        attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
                                        7,
                                        false);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,
                                        2);
        meta.add(attrMeta);
        {
            // Adds a publish-topic exception to the same aclProfile element. Unlike the connect
            // block, the topic's whole schema type is passed to newAttributeMetadata rather than a
            // single extracted pattern.
            document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
            SchemaType exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0).schemaType();
            attrMeta = newAttributeMetadata(AttributeId.pubExceptions,
                                            27,
                                            new HashSet(),
                                            exceptionType);
            meta.add(attrMeta);
        }

        attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,
                                        7,
                                        false);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions,
                                        2);
        meta.add(attrMeta);
        {
            // Mirrors the publish block for subscribe topics, reusing the same document and
            // aclProfile element.
            document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
            SchemaType exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0).schemaType();
            attrMeta = newAttributeMetadata(AttributeId.subExceptions,
                                            27,
                                            new HashSet(),
                                            exceptionType);
            meta.add(attrMeta);
        }

        // The users attribute is filled by a separate show-users query in getObject, not by the
        // detail query.
        attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers,
                                        258);

        meta.add(attrMeta);

        // The name/VPN paging filter is registered for the object as a whole. The users paging
        // filter is keyed to the aclProfileUsers attribute, matching the two filter types that the
        // get paths check with instanceof.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(AttributeId.aclProfileUsers,
                 ACLProfileUsersPagingFilter.getMeatadata());
        return meta;
    }

    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        // Returns the shared static table, not a copy.
        return Meta;
    }


    /**
     * The DN is built from the superior instance and the attribute list before anything is sent.
     * The msgVpn DN must pass validateDN against Router and MessageVPN before the create RPC goes
     * out. The profile is created first, because the follow-up RPCs address it by name and VPN.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
                                            NameBinding nb) throws IMException
    {
        // build the DN first so it can be validated
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(),
                                        Meta);
        // Precondition: the attribute list carries a String name and a DistinguishedName msgVpn.
        // The casts here and at the next lines depend on those types.
        String name = ((String)request.getAttributeList().get(
                                                              AttributeId.name).
                                                                        getAttrValue());
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        validateDN(vpnDn,
                   dn,
                   com.dorlavan.im.objects.router.Router.class,
                   com.dorlavan.im.objects.router.MessageVPN.class,
                   AttributeId.msgVpn);

        // The VPN's RDN value is the VPN name that every RPC for this profile carries next to the
        // profile name.
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
        document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));


        // Default actions are applied before exceptions are added. The request's Sync mode decides
        // whether duplicate or no-op errors from the add step are skipped or rethrown.
        replaceProfileAttrs(name,
                            vpnName,
                            dn,
                            request.getAttributeList());
        addProfileAttrs(name,
                        vpnName,
                        dn,
                        request.getSync(),
                        request.getAttributeList());
        return dn;
    }

    /**
     * Name and VPN are recovered from the instance DN through the name binding. The "no
     * acl-profile" RPC then removes the profile, and the DN is handed to sendDelete with it.
     */
    public void performRequest(IMDeleteRequest request,
                               NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn,
                                             nb,
                                             AttributeId.name);
        DistinguishedName vpnDn =
            (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                              nb,
                                              AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
        document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                                     dn);
    }

    /**
     * The order of the passes matters. Removals run before additions, so if one exception appears
     * in both the remove set and the add set, it is removed and then re-added, and ends up
     * present.
     */
    public void performRequest(IMSetRequest request,
                               NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profile = (String)getDNAttribute(dn,
                                                nb,
                                                AttributeId.name);

        String vpnName =
            (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                                       nb,
                                                       AttributeId.msgVpn)).getRDNValue();

        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(profile,
                            vpnName,
                            dn,
                            attrs);

        // The whole request is passed, not just its Sync, because removeProfileAttrs reads the
        // sync mode from it.
        attrs = request.getModificationList().getRemoveFromSetAttributes();
        removeProfileAttrs(profile,
                           vpnName,
                           request,
                           attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addProfileAttrs(profile,
                        vpnName,
                        dn,
                        request.getSync(),
                        attrs);
    }

    /**
     * Each of the three default-action attributes that is present produces its own set RPC, and
     * absent ones are skipped. A list without any of them sends nothing, and a list with all three
     * sends three separate RPCs. Each value must be a Boolean.
     */
    public void replaceProfileAttrs(String profile,
                                    String vpnName,
                                    DistinguishedName dn,
                                    AttributeList attrs) throws IMException
    {
        Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
        if (pubAllowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean)pubAllowAttr.getAttrValue();
            // true builds an allow element and false builds a disallow element under the publish
            // topic's default action.
            if (allow)
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
            // The attribute id and value travel with the document to sendSet.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.pubAllowDefaultAction,
                                      pubAllowAttr.getAttrValue());
        }
        Attribute subAllowAttr =
            attrs.get(AttributeId.subAllowDefaultAction);
        if (subAllowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean)subAllowAttr.getAttrValue();
            if (allow)
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.subAllowDefaultAction,
                                      subAllowAttr.getAttrValue());
        }
        Attribute allowAttr =
            attrs.get(AttributeId.connAllowDefaultAction);
        if (allowAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowAttr.getAttrValue();
            if (allow)
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connAllowDefaultAction,
                                      allowAttr.getAttrValue());
        }
    }

    /**
     * Sends one set RPC per exception value. A publish set of three topics therefore sends three
     * RPCs. A rethrown error stops the loop, and RPCs already sent for earlier values stay
     * applied.
     */
    public void addProfileAttrs(String profile,
                                String vpnName,
                                DistinguishedName dn,
                                Sync syncMode,
                                AttributeList attrs) throws IMException
    {
        Attribute pubExceptionsAttr =
            attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null) {
            // Publish and subscribe exceptions arrive as PubSubException objects. The topic string
            // sent to the router comes from getException().
            Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.pubExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    // Under BEST_EFFORT, a not-found error whose message contains "nothing to do"
                    // is skipped and the loop moves on. In any other sync mode, or with any other
                    // message or a null message, the error is rethrown.
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
                catch (DuplicateManagedObjectInstanceException e) {
                    // A duplicate exception is skipped under BEST_EFFORT whatever its message
                    // says, and is rethrown otherwise.
                    if (syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }

            }
        }

        // Same pattern as the publish loop, but for subscribe-topic exceptions.
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.subExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
                catch (DuplicateManagedObjectInstanceException e) {
                    if (syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
        }
        Attribute exceptionsAttr =
            attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            // Connect exceptions are read as a raw Set. Each element is cast to String and sent as
            // a CIDR address, unlike the PubSubException values used for topics.
            Set<?> exceptions =
                (Set<?>)exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = (String)it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.connExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
                catch (DuplicateManagedObjectInstanceException e) {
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
     * Mirrors addProfileAttrs, with a "no" element that turns each set RPC into a removal. Only
     * not-found errors are caught here; any other error, including a duplicate, propagates at
     * once.
     */
    public void removeProfileAttrs(String profile,
                                   String vpnName,
                                   IMSetRequest request,
                                   AttributeList attrs) throws IMException
    {
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null) {
            Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // addNewNo() sits between the publish topic and the exception, which makes this
                // RPC remove the topic exception rather than add it.
                document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.pubExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    // The message is lowercased, so any capitalization of "exception" in the
                    // message counts as a match. The error is skipped only under BEST_EFFORT.
                    if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception") &&
                        request.getSync().equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
        }

        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null) {
            Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = it.next().getException();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException().addTopic(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.subExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    // Same matching rule as the publish removal loop.
                    if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception") &&
                        request.getSync().equals(Sync.BEST_EFFORT)) {
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
        }

        // Each element is cast to String and removed as a CIDR address, one RPC per element.
        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null) {
            Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext()) {
                String exception = (String)it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
                try {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                              AttributeId.connExceptions,
                                              exception);
                }
                catch (NoSuchObjectInstanceException e) {
                    // Unlike the topic loops, a not-found error on a connect-exception removal is
                    // skipped under BEST_EFFORT with no check of its message.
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
     * Lists profiles in one of two ways. A NameMsgVpnPagingFilter supplies the count, a resume
     * cursor (name index plus VPN id) and name/VPN patterns. Any other filter supplies a name and
     * a list of message VPN DNs. A count left at -1 means no count element is sent.
     */
    public void getObjectSummaries(IMGetRequest request,
                                   NameBinding nb,
                                   List<ManagedObjectDetails> retList) throws IMException
    {
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;
        ArrayList<DistinguishedName> msgVpnDns = null;

        if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            count = pageFilter.getCount();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else {
            name = getName(request);
            msgVpnDns = getDNsFromFilter(request,
                                         AttributeId.msgVpn);
        }

        // A page size of zero returns before any RPC, leaving retList unchanged.
        if (count == 0) {
            return;
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name is queried as "*".
        if (null == name || name.length() == 0) {
            document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
        }
        // The VPN is chosen in this order: exactly one VPN DN from the filter, then the paging
        // filter's VPN pattern, then "*". Two or more VPN DNs fall through to "*", because
        // msgVpnName is null on that path.
        if (null != msgVpnDns && msgVpnDns.size() == 1) {
            String vpnName =
                (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getAclProfile().setVpnName("*");
        }
        // The resume cursor is sent only when both the name index is non-empty and the VPN id is
        // zero or more. The long VPN id is narrowed to int for the document.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
            document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
            document.getRpc().getShow().getAclProfile().setFapVpnId((int)vpnIdIndex);
        }
        // Only a positive count adds a count element, so the -1 default asks for no limit.
        if (count > 0) {
            document.getRpc().getShow().getAclProfile().addNewCount();
            document.getRpc().getShow().getAclProfile().setNumElements(count);
        }

        // The parser receives the instance DN, this object and the filter. Any exception from its
        // constructor is wrapped in an IMException that keeps the original message and cause.
        ACLProfilesSEMPParser parser = null;
        try {
            parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(),
                                               this,
                                               request.getFilter());
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(),
                                  e);
        }

        // The parser travels inside the request, and the profile details are read from it
        // afterwards rather than from the returned response.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
                                                                     parser),
                                             false);

        retList.addAll(parser.getProfiles());
    }

    /**
     * Reads one profile in up to two queries. A detail show fills the name, VPN, default actions,
     * counts and exception sets. A users show then fills aclProfileUsers, unless that attribute is
     * excluded or the users page size is zero.
     */
    public void getObject(IMGetRequest request,
                          NameBinding nb,
                          List<ManagedObjectDetails> retList) throws IMException
    {
        SEMPProtocolResponse response = null;
        DistinguishedName dn = request.getManagedObjectInstance();

        String profileName = (String)getDNAttribute(dn,
                                                    nb,
                                                    AttributeId.name);

        String vpnName =
            (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                                       nb,
                                                       AttributeId.msgVpn)).getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        document.getRpc().getShow().getAclProfile().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // An empty profile array in the reply means the profile is not found.
        if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                                                    com.dorlavan.im.objects.router.ACLProfile.class,
                                                    dn);
        }
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
        String retname = profile.getProfileName();
        String retVpnName = profile.getVpnName();

        // A reply whose first profile has a different name or VPN is also treated as not found, so
        // only an exact match is returned.
        if (!retname.equals(profileName) ||
            !retVpnName.equals(vpnName)) {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                                                    com.dorlavan.im.objects.router.ACLProfile.class,
                                                    dn);
        }
        attrList.add(AttributeId.name,
                     retname);

        // msgVpn is returned as a DN, not a string. It is built under the parent of this profile's
        // DN as a MessageVPN named by the returned VPN name.
        DistinguishedName msgVpn =
            createDN(dn.getParent(),
                     com.dorlavan.im.objects.router.MessageVPN.class,
                     AttributeId.name,
                     retVpnName);
        attrList.add(AttributeId.msgVpn,
                     msgVpn);
        attrList.add(AttributeId.pubAllowDefaultAction,
                     Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.pubNumOfExceptions,
                     Integer.valueOf(profile.getPublishTopic().getNumExceptions()));
        {
            // The TreeSet sorts the exceptions and drops duplicates, relying on PubSubException's
            // natural ordering.
            TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
            int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
            for (int i = 0 ; i < expLen ; i++) {
                pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions().getExceptionArray(i)));
            }
            attrList.add(AttributeId.pubExceptions, pubExceptions);
        }

        attrList.add(AttributeId.subAllowDefaultAction,
                     Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.subNumOfExceptions,
                     Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));
        {
            // Subscribe exceptions are collected the same way, into their own sorted set.
            TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
            int expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
            for (int i = 0 ; i < expLen ; i++) {
                subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions().getExceptionArray(i)));
            }
            attrList.add(AttributeId.subExceptions, subExceptions);
        }

        attrList.add(AttributeId.connAllowDefaultAction,
                     new Boolean(profile.getClientConnect().getAllowDefaultAction()));
        attrList.add(AttributeId.connNumOfExceptions,
                     new Integer(profile.getClientConnect().getNumExceptions()));
        // CIDR strings are held in a sorted set. When the count is zero the attribute is still
        // added, as an empty set.
        TreeSet<String> exceptions = new TreeSet<String>();
        int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
        if (len > 0) {
            for (int i = 0 ; i < len ; i++) {
                exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i));
            }
        }
        attrList.add(AttributeId.connExceptions, exceptions);

        // An excluded users attribute gets the shared NullAttributeValue instance, and the second
        // query is never sent.
        if (isExcluded(request.getFilter(),
                       AttributeId.aclProfileUsers)) {
            attrList.add(AttributeId.aclProfileUsers,
                         NullAttributeValue.onlyInstance);
        } else {
            // LinkedHashSet keeps users in reply order and drops duplicates.
            Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
            boolean skip = false;
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
            document.getRpc().getShow().getAclProfile().addNewUsers();

            ACLProfileUsersPagingFilter pageFilter = null;

            // A users paging filter with count 0 skips the users query and leaves the attribute as
            // an empty set. A VPN id of zero or more together with a non-empty user name adds a
            // following-user cursor, whose profile name is always this profile's own name.
            if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter) {
                pageFilter = (ACLProfileUsersPagingFilter)request.getFilter();
                if (pageFilter.getCount() == 0) {
                    skip = true;
                } else if (pageFilter.getVpnIdIndex() >= 0 &&
                           pageFilter.getUserNameIndex() != null &&
                           pageFilter.getUserNameIndex().length() > 0) {
                    document.getRpc().getShow().getAclProfile().addNewFollowingUser();
                    document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
                    document.getRpc().getShow().getAclProfile().setFuVpnId((int)pageFilter.getVpnIdIndex());
                    document.getRpc().getShow().getAclProfile().setFuUser(pageFilter.getUserNameIndex());
                }
            }
            if (!skip) {
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                replyDocument = (RpcReplyDocument)response.getDocument();

                // The profile can disappear between the two queries, so an empty reply here is
                // also reported as not found.
                if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
                    throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                                                            com.dorlavan.im.objects.router.ACLProfile.class,
                                                            dn);
                }

                profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

                // The profile-users element may be missing from the reply, which leaves the set
                // empty.
                if (profile.isSetProfileUsers()) {
                    int num = profile.getProfileUsers().sizeOfProfileUserArray();
                    for (int i = 0 ; i < num ; i++) {
                        ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
                        user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
                        user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
                        users.add(user);
                    }
                }
            }
            attrList.add(AttributeId.aclProfileUsers,
                         users);
            // Writes the paging state back into the caller's filter. If the users query was
            // skipped, replyDocument still holds the detail reply, so the cookie check runs
            // against that reply.
            if (pageFilter != null) {
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        // The more-cookie is parsed as an RPC document, and its VPN id and user
                        // name become the next cursor. A later call with the same filter therefore
                        // resumes after the last user returned.
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
                        pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());
                    }
                    catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies",
                                                             e);
                    }
                } else {
                    // With no more-cookie, the list is exhausted. The cursor resets to -1/null and
                    // a positive count drops to 0, so a repeat call with the same filter sees
                    // count 0 and skips the users query.
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setUserNameIndex(null);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        // Each call adds exactly one entry to retList, built from the name binding, the requested
        // DN and the collected attributes.
        retList.add(new ManagedObjectDetails(nb,
                                             dn,
                                             attrList));
    }

    /**
     * Delegates to the inherited createDN, which builds the child DN from the attribute list. Any
     * MissingAttributeValueException it throws passes straight through.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeList attrList) throws MissingAttributeValueException
    {
        return this.createDN(parent,
                             subordinateObjClass,
                             attrList);
    }

    /**
     * Single-attribute overload typed to MessageVPN. It matches the inherited createDN call used
     * in getObject to rebuild the msgVpn DN.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass,
                                        AttributeId attrId,
                                        Object attrValue) throws MissingAttributeValueException
    {
        return this.createDN(parent,
                             subordinateObjClass,
                             attrId,
                             attrValue);
    }
}
