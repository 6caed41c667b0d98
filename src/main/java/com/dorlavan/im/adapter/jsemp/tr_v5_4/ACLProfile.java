/*
 * Maps an ACL profile managed object onto XML RPC documents sent through a protocol adapter, and
 * maps the replies back into attribute lists. A create sends a create RPC and then applies the
 * default actions and exception sets. A set applies replacements, then removals from sets, then
 * additions to sets. A delete sends a single "no" RPC. A get either reads one profile in detail,
 * optionally fetching its users and writing the next paging position back into the caller's
 * filter, or builds a wildcard show query whose reply is parsed by ACLProfilesSEMPParser. The
 * attribute metadata is built once, when the class initializes, and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * Holds no state of its own beyond the protocol adapter passed to the superclass. Each public
 * request method builds fresh RPC documents and sends them through m_protocolAdapter one at a
 * time.
 */
public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile
{
    /**
     * Built once during static initialization and returned by getMetadata for every instance;
     * performRequest(create) also passes it to the name binding to derive the new DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers each attribute's metadata in a fixed order. For the three exception sets, it reads
     * the value constraints from the generated XMLBeans schema rather than repeating them here. A
     * single document is reused for all three schema lookups, so the client-connect, publish-topic
     * and subscribe-topic elements all end up under the same aclProfile element.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta = null;
        RpcDocument document = null;

        attrMeta = newAttributeMetadata(AttributeId.aclProfileId, 0);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.name, 3);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.msgVpn, 3);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 7,
                Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
        meta.add(attrMeta);

        // Sample documents are built only to obtain the schema types of the exception fields.
        document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // Setting a value creates the cidr-addr element, so that its typed XmlBeans view can be
        // read on the next line.
        document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
        // xgetCidrAddr returns the typed XmlBeans value, and its schema type carries any pattern
        // facets declared for the connection-exception address.
        SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
        // Connection exceptions default to an empty set; the pattern facet, if any, is attached
        // below.
        attrMeta = newAttributeMetadata(AttributeId.connExceptions, 27,
                new HashSet());
        // Only the first declared pattern is copied into the facet metadata; when the schema type
        // declares none, no facet is added and the values are not pattern-checked through this
        // metadata.
        if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0)
        {
            attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
        }
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction, 7,
                Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
        meta.add(attrMeta);

        // getAclProfile returns the element created for the client-connect lookup, so the
        // publish-topic element is added next to it rather than in a new profile.
        document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
        exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0).schemaType();
        // Unlike connExceptions, the publish-topic exceptions receive the whole schema type
        // instead of a single extracted pattern.
        attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet(),
                exceptionType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction, 7,
                Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
        meta.add(attrMeta);

        // Same reuse as above: the subscribe-topic element joins the existing aclProfile element,
        // and the topic value exists only so that its schema type can be read.
        document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
        exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0).schemaType();
        attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, new HashSet(),
                exceptionType);
        meta.add(attrMeta);

        // The users attribute is paired with the paging-filter metadata on the next line, which is
        // what lets getObject accept an ACLProfileUsersPagingFilter for this attribute.
        attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
        meta.add(attrMeta);
        meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * The adapter is kept by the superclass as m_protocolAdapter and used for every request this
     * object sends.
     */
    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, so every instance reports the same attribute
     * definitions.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Creates the profile and then configures it. The name and msgVpn attributes are read without
     * a null check, so the request must carry both. The returned DN comes from the name binding
     * and is not re-read from the router.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

        // Validates the VPN DN against the new DN before anything is sent, so a bad VPN reference
        // fails without leaving a profile on the router.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.msgVpn);
        // The router addresses the VPN by name, which is taken from the RDN value of the VPN's DN.
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
        document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
        // The create must succeed first, because the set RPCs sent by the two helpers below
        // address the profile by name and VPN.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Default actions are replaced before exceptions are added. Both helpers skip any
        // attribute the create request does not carry, so a minimal create sends only the create
        // RPC.
        replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
        addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());

        return dn;
    }

    /**
     * Deletes the profile with one "no acl-profile" RPC. The name and VPN are recovered from the
     * DN through the name binding, and the DN is also handed to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
        document.getRpc().getNo().getAclProfile().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Applies the modification list in three phases: replace, remove-from-set, add-to-set. Because
     * removals are sent before additions, an exception listed in both the remove and the add lists
     * is removed first and added back last, so it ends up present.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn))
                .getRDNValue();

        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(profile, vpnName, dn, attrs);

        attrs = request.getModificationList().getRemoveFromSetAttributes();
        removeProfileAttrs(profile, vpnName, request, attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
    }

    /**
     * Sends one set RPC for each default-action attribute present, in the order publish,
     * subscribe, connect. Attributes missing from the list are skipped. Each value must be a
     * non-null Boolean, because it is unboxed into a primitive.
     */
    public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
    {
        Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
        if (pubAllowAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();

            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            // true produces an allow element and false a disallow element; the same choice is
            // repeated below for subscribe and connect.
            boolean allow = (Boolean) pubAllowAttr.getAttrValue();
            if (allow)
            {
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
            }
            else
            {
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction, pubAllowAttr
                    .getAttrValue());
        }

        // Each default action gets its own document and request, so a failure on one of them
        // leaves the earlier ones already applied.
        Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
        if (subAllowAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();

            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean) subAllowAttr.getAttrValue();
            if (allow)
            {
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
            }
            else
            {
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction, subAllowAttr
                    .getAttrValue());
        }

        Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
        if (allowAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();

            document.addNewRpc().addNewAclProfile().setName(profile);
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = (Boolean) allowAttr.getAttrValue();
            if (allow)
            {
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
            }
            else
            {
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction, allowAttr
                    .getAttrValue());
        }
    }

    /**
     * Adds each exception with a separate RPC, covering publish topics, subscribe topics and
     * connection addresses in that order. Under Sync.BEST_EFFORT, a duplicate, or a missing-object
     * error whose message contains "nothing to do", skips that one element and continues. Under
     * any other mode, the first error is rethrown; elements sent before it stay applied and the
     * rest are not sent.
     */
    public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs)
            throws IMException
    {
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null)
        {
            // Publish and subscribe exceptions arrive as PubSubException objects, and the topic
            // string is taken from each one.
            @SuppressWarnings("unchecked")
            Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = it.next().getException();

                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    // Example: under BEST_EFFORT, an error message containing "nothing to do"
                    // skips this topic. The same message under any other sync mode, or a null
                    // message, rethrows the error.
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
                catch (DuplicateManagedObjectInstanceException e)
                {
                    if (syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }

        // Mirrors the publish-topic loop, with the exception placed under the subscribe-topic
        // element.
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null)
        {
            @SuppressWarnings("unchecked")
            Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = it.next().getException();

                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
                catch (DuplicateManagedObjectInstanceException e)
                {
                    if (syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }

        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null)
        {
            // Connection exceptions are held as a raw set of plain strings, unlike the wrapped
            // topic exceptions, so each element is cast to String before being used as the CIDR
            // address.
            Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = (String) it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
                catch (DuplicateManagedObjectInstanceException e)
                {
                    if (syncMode.equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }
    }

    /**
     * Removes exceptions by sending each one wrapped in a "no" element, in the same order as
     * addProfileAttrs. The sync mode is read from the request itself. Only missing-object errors
     * are tolerated here; a DuplicateManagedObjectInstanceException always propagates.
     */
    public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, AttributeList attrs) throws IMException
    {
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        if (pubExceptionsAttr != null)
        {
            @SuppressWarnings("unchecked")
            Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = it.next().getException();

                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                // The "no" element sits between the topic section and the exception, which makes
                // this RPC a removal rather than an addition.
                document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    // Lower-casing the message makes "Exception" match as well as "exception".
                    // Under BEST_EFFORT, a message without that word still fails the removal.
                    if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception")
                            && request.getSync().equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }

        // Mirrors the publish-topic removal for subscribe topics, with the same message check.
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null)
        {
            @SuppressWarnings("unchecked")
            Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
            Iterator<PubSubException> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = it.next().getException();

                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);

                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException().addTopic(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception")
                            && request.getSync().equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }

        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null)
        {
            Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = (String) it.next();
                RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewAclProfile().setName(profile);
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // The address is set on a client-connect "no" element, which turns the RPC into a
                // removal of that CIDR exception.
                document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                }
                catch (NoSuchObjectInstanceException e)
                {
                    // For connection exceptions, any missing-object error is skipped under
                    // BEST_EFFORT, with no check on the message.
                    if (request.getSync().equals(Sync.BEST_EFFORT))
                    {
                        continue;
                    }
                    throw e;
                }
            }
        }
    }

    /**
     * Lists profile summaries with one show query. A NameMsgVpnPagingFilter supplies the page
     * size, the resume position and the name and VPN patterns. Any other filter yields a name and
     * a list of VPN DNs instead, and count stays -1, so no limit is sent.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {

        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        if (request.getFilter() instanceof NameMsgVpnPagingFilter)
        {
            pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
            count = pageFilter.getCount();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        }
        else
        {
            name = getName(request);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // An explicit page size of zero returns without sending a request and leaves retList
        // unchanged.
        if (count == 0)
        {
            // Nothing to do here.
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name becomes "*", so the query covers every profile name.
        if (name == null || name.length() == 0)
        {
            document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
        }
        else
        {
            document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
        }

        // Chooses the VPN in this priority: exactly one VPN DN from the filter, then a non-empty
        // VPN pattern, then "*". For example, two VPN DNs from the filter fall through to "*".
        if (msgVpnDns != null && msgVpnDns.size() == 1)
        {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        }
        else if (msgVpnName != null && msgVpnName.length() > 0)
        {
            document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
        }
        else
        {
            document.getRpc().getShow().getAclProfile().setVpnName("*");
        }

        // A resume point is sent only when both parts are usable: a non-empty profile name and a
        // VPN id of zero or more. The long id is narrowed to int for the request.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
            document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
            document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
        }

        // A positive count limits the page size; the -1 default sends no count element.
        if (count > 0)
        {
            document.getRpc().getShow().getAclProfile().addNewCount();
            document.getRpc().getShow().getAclProfile().setNumElements(count);
        }

        // Any failure while constructing the parser is rethrown as an IMException with the same
        // message, keeping the original as the cause.
        ACLProfilesSEMPParser parser = null;
        try
        {
            parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is attached to the request and collects the profiles as the reply is
        // processed, so the response value itself is not read here.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        retList.addAll(parser.getProfiles());
    }

    /**
     * Reads one profile in detail and builds its full attribute list. Unless the filter excludes
     * aclProfileUsers, a second request fetches the profile's users. When the filter is an
     * ACLProfileUsersPagingFilter, the next resume position is written back into it.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // Use DNs to specify objects.
        String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn))
                .getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        document.getRpc().getShow().getAclProfile().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty profile list in the reply means the profile does not exist on the router.
        if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
        {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
        }

        AttributeList attrList = new AttributeList();

        // Assume only one profile for now.
        RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc()
                .getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
        String retname = profile.getProfileName();
        String retVpnName = profile.getVpnName();

        // Only the first returned profile is checked. If its name or VPN differs from the ones
        // requested, the profile is reported as missing, just as it is for an empty reply.
        if (retname.equals(profileName) && retVpnName.equals(vpnName))
        {
            // Build the attribute list.
            attrList.add(AttributeId.name, retname);
            // The VPN is returned as a DN under the profile's parent, keyed by name, rather than
            // as the plain VPN string.
            DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                    AttributeId.name, retVpnName);
            attrList.add(AttributeId.msgVpn, msgVpn);

            attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));

            attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile.getPublishTopic().getNumExceptions()));

            // A TreeSet sorts the topic exceptions by the natural ordering of PubSubException and
            // collapses any equal entries.
            TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
            int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
            for (int i = 0; i < expLen; i++)
            {
                pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions().getExceptionArray(i)));
            }
            attrList.add(AttributeId.pubExceptions, pubExceptions);

            attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));

            attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));

            TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
            expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
            for (int i = 0; i < expLen; i++)
            {
                subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions().getExceptionArray(i)));
            }
            attrList.add(AttributeId.subExceptions, subExceptions);

            attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile.getClientConnect().getAllowDefaultAction()));
            attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions()));
            TreeSet<String> exceptions = new TreeSet<String>();
            int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
            if (len > 0)
            {
                for (int i = 0; i < len; i++)
                    exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i));
            }
            attrList.add(AttributeId.connExceptions, exceptions);

            // When the filter excludes the users attribute, a NullAttributeValue stands in its
            // place and the second request is never sent.
            if (isExcluded(request.getFilter(), AttributeId.aclProfileUsers))
            {
                attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
            }
            else
            {
                // A LinkedHashSet keeps the users in the order the reply lists them.
                Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
                boolean skip = false;
                // Fetch the users under the ACL profile if available
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
                document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
                document.getRpc().getShow().getAclProfile().addNewUsers();

                ACLProfileUsersPagingFilter pageFilter = null;
                if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter)
                {
                    pageFilter = ((ACLProfileUsersPagingFilter) request.getFilter());
                    // A page size of zero skips the users request, and an empty users set is still
                    // added below.
                    if (pageFilter.getCount() == 0)
                    {
                        skip = true;
                    }
                    else if (pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null
                            && pageFilter.getUserNameIndex().length() > 0)
                    {
                        document.getRpc().getShow().getAclProfile().addNewFollowingUser();
                        document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
                        document.getRpc().getShow().getAclProfile().setFuVpnId((int) pageFilter.getVpnIdIndex());
                        document.getRpc().getShow().getAclProfile().setFuUser(pageFilter.getUserNameIndex());
                    }
                }

                if (!skip)
                {
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                    replyDocument = (RpcReplyDocument) response.getDocument();
                    // The users reply is checked again, so a profile removed between the two
                    // requests is still reported as missing.
                    if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
                    {
                        throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
                                com.dorlavan.im.objects.router.ACLProfile.class, dn);
                    }
                    // Assume only one profile for now.
                    profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

                    // When the reply has no users element, the set stays empty.
                    if (profile.isSetProfileUsers())
                    {
                        // Extract all the users
                        int num = profile.getProfileUsers().sizeOfProfileUserArray();
                        for (int i = 0; i < num; i++)
                        {
                            ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
                            user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
                            user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
                            users.add(user);
                        }
                    }
                }

                attrList.add(AttributeId.aclProfileUsers, users);

                // The caller's filter object is updated in place, which is how the next page
                // position reaches the caller.
                if (pageFilter != null)
                {
                    // Set the more cookie to the page filter
                    if (replyDocument.getRpcReply().isSetMoreCookie())
                    {
                        try
                        {
                            // The more-cookie holds an RPC document. The follow-on VPN id and user
                            // name inside it become the filter's resume position for the next
                            // call.
                            document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                            pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
                            pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());
                        }
                        catch (XmlException e)
                        {
                            // A cookie that cannot be parsed as an RPC document fails the whole
                            // get, even though the attribute list is already built.
                            throw new ProcessingFailureException("Cannot parse more cookies", e);
                        }
                    }
                    else
                    {
                        // No more cookie, reset the page filter to its original status
                        pageFilter.setVpnIdIndex(-1);
                        pageFilter.setUserNameIndex(null);
                        if (pageFilter.getCount() > 0)
                        {
                            pageFilter.setCount(0);
                        }
                    }
                }
            }

            // Add it to the return list.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else
        {
            // Reached when the returned profile's name or VPN does not exactly equal the requested
            // one.
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class,
                    dn);
        }
    }

    /**
     * Delegates to createDN, which derives the subordinate's DN from the attribute list.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Delegates to createDN, which builds the DN from a single naming attribute and its value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
