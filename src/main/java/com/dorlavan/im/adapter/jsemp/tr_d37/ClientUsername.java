/*
 * Maps a router client username onto SEMP RPC documents built with XMLBeans. Each create, delete,
 * set, action and get request becomes one or more RpcDocument requests sent through the protocol
 * adapter, and get replies are turned back into attribute lists. Static metadata is built once
 * when the class loads and lists the attributes, actions, paging filters and name binding the
 * object exposes. Every handler identifies a username by its name together with its message VPN,
 * both read from the DN through the name binding. Listing runs one detail query whose reply goes
 * to a parser. Reading one instance runs a detail query and then an owned-endpoints query, and
 * that second query is paged by a filter the method updates in place.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientUsernameOwnedEpsPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientUsernameOwnedEndpoint;
import com.dorlavan.im.dn.DistinguishedName;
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
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD37.ClientUsernameType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Each instance is bound to one protocol adapter, inherited from JSEMPObject as m_protocolAdapter,
 * and every request handler sends its documents through it. Besides that adapter, the class keeps
 * no per-instance state; the only other state is the shared static Meta.
 */
public class ClientUsername extends JSEMPObject implements
                                                      com.dorlavan.im.objects.router.ClientUsername
{

    /**
     * Built once when the class loads and returned by getMetadata for every instance, so any
     * attribute, action or filter added in InitializeMeta applies to all instances.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Assembles the metadata in a fixed sequence: the name binding, the attribute entries, the
     * three actions, and then the two paging filters. The name and password entries also carry an
     * XMLBeans schema type, which is read from elements of a request document built only for this
     * purpose.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // A single name-binding row links this class to CurrentData under
        // AttributeId.currentDataId, and its last two cells are left null.
        Object[][] nbMappings = new Object[][] { { "CurrentData-ClientUsername",
                com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }, };

        meta.add(com.dorlavan.im.objects.router.ClientUsername.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.clientUsernameId, 0));

        // This document is never sent; it exists only to reach typed XMLBeans elements. Setting
        // the username creates the username element, so xgetUsername can return it and its
        // schemaType can be read.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClientUsername().setUsername(" ");
        SchemaType nameType = document.getRpc()
                                      .getClientUsername()
                                      .xgetUsername()
                                      .schemaType();

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);

        // The same document is reused: adding a password element under the existing
        // client-username node exposes the password's schema type in the same way.
        document.getRpc().getClientUsername().addNewPassword().setPassword("a");
        SchemaType passwdType = document.getRpc()
                                        .getClientUsername()
                                        .getPassword()
                                        .xgetPassword()
                                        .schemaType();
        // The password entry takes NullAttributeValue as an extra argument, and
        // replaceClientUsernameAttrs treats a NullAttributeValue password as a request to remove
        // the password with the no-form command.
        meta.add(newAttributeMetadata(AttributeId.password,
                                      69,
                                      NullAttributeValue.onlyInstance,
                                      passwdType));

        meta.add(newAttributeMetadata(AttributeId.passwdConfigured, 2));

        // Both profile references take NullAttributeValue in the same position as the password
        // entry. setToDefaultClientUsernameAttrs clears either reference by sending the no-form of
        // its element.
        meta.add(newAttributeMetadata(AttributeId.profile,
                                      39,
                                      NullAttributeValue.onlyInstance));

        meta.add(newAttributeMetadata(AttributeId.aclProfile,
                39,
                NullAttributeValue.onlyInstance));

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // The two flags take Boolean false as their extra argument. In replaceClientUsernameAttrs,
        // true sends the plain element and false sends the element wrapped in a no node.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpPermissionOverride,
                                      7,
                                      new Boolean(false)));

        meta.add(newAttributeMetadata(AttributeId.subscriptionMgr,
                7,
                new Boolean(false)));


        // The status, counter and limit entries that follow are only read back: getObject fills
        // them from the show reply, and the ones the reply may omit become NullAttributeValue
        // there.
        meta.add(newAttributeMetadata(AttributeId.clientUsernameStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.numClients, 2));

        meta.add(newAttributeMetadata(AttributeId.numClientsSmf, 2));

        meta.add(newAttributeMetadata(AttributeId.numClientsWeb, 2));

        meta.add(newAttributeMetadata(AttributeId.maxConnections, 2));

        meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));

        meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));

        // Holds a set of ClientUsernameOwnedEndpoint values gathered by a second, separately paged
        // query in getObject.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpsOwned, 258));

        meta.add(newAttributeMetadata(AttributeId.numEndpoints, 2));

        meta.add(newAttributeMetadata(AttributeId.maxEndpoints, 2));

        // These names must match the strings compared in performAction; a name registered here but
        // not handled there ends in UnsupportedOperationException.
        meta.add(new ActionMetadata("clearClientUsernameStats"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // The name/VPN paging filter is registered for the object as a whole and is read by
        // getObjectSummaries. The owned-endpoint filter is tied to guaranteedEpsOwned and is both
        // read and updated by getObject.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());

        meta.add(AttributeId.guaranteedEpsOwned, ClientUsernameOwnedEpsPagingFilter.getMeatadata());

        // dynamicallyConfigured and authorizationGroup are only read from the show reply; no
        // handler in this class sends them.
        meta.add(newAttributeMetadata(AttributeId.dynamicallyConfigured, 2));

        meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));

        return meta;
    }

    /**
     * Passes the adapter to JSEMPObject, where the handlers reach it as m_protocolAdapter.
     */
    protected ClientUsername(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Both generateDN overloads pass their arguments straight to the inherited createDN. This one
     * takes a whole attribute list; the other takes a single attribute id and value, the same form
     * getObject uses with createDN for the message VPN DN.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeList attrList)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
                                        AttributeId attrId, Object attrValue)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

    /**
     * Reads the username and its VPN from the target DN before checking the action name, so a DN
     * lacking either value fails before an unknown action is reported. Each known action builds
     * one RPC document and sends it labelled with the action name. The method returns null for
     * every action.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {

        // All actions must be performed against a message VPN
        String clientUsername = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(),
                                                                    nb, AttributeId.msgVpn);
        // The VPN is held as a DN, and its RDN value is the VPN name the RPC expects; for example,
        // a MessageVPN DN whose RDN value is sales gives vpnName sales.
        String vpnName = (String)vpnDn.getRDNValue();

        if (action.getName().equals("clearClientUsernameStats"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewClientUsername().setName(clientUsername);
            document.getRpc().getClear().getClientUsername().setVpnName(vpnName);
            // An empty stats child is added under the clear client-username node, so the request
            // reads as clear, then client-username with name and VPN, then stats.
            document.getRpc().getClear().getClientUsername().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientUsernameStats");
        }
        else if (action.getName().equals("shutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(clientUsername);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            document.getRpc().getClientUsername().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(clientUsername);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            // Re-enabling uses the no-form of shutdown: a no element wrapping an empty shutdown,
            // placed under the same client-username node.
            document.getRpc().getClientUsername().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else
        {
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * The new DN comes from the name binding, using the superior instance and the request's
     * attributes. The list must hold both name and msgVpn, because each is read without a null
     * check. The create RPC is sent first. Only for a create-and-set request are the other
     * attributes then applied to the new DN, so a failure in that step leaves the username already
     * created.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException
    {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(), Meta);
        String clientUsername = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();

        // validateDN receives the VPN DN, the new DN and the Router and MessageVPN classes, and it
        // runs before anything is sent, so an exception from it leaves nothing created.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                   com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewCreate().addNewClientUsername().setUsername(clientUsername);
        document.getRpc().getCreate().getClientUsername().setVpnName(vpnName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        if (request instanceof IMCreateSetRequest)
        {
            // The whole attribute list is passed, including name and msgVpn.
            // replaceClientUsernameAttrs acts only on profile, aclProfile, the two flags and
            // password, so the other attributes are ignored here.
            replaceClientUsernameAttrs(clientUsername, vpnName, dn, request.getAttributeList());
        }

        return dn;
    }

    /**
     * Sends the no-form of the client-username command for the name and VPN taken from the managed
     * object's DN, and passes that DN to sendDelete along with the request.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                                                    nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        document.addNewRpc().addNewNo().addNewClientUsername().setUsername(clientUsername);
        document.getRpc().getNo().getClientUsername().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                                     request.getManagedObjectInstance());

    }

    /**
     * Applies replacements before set-to-default. If the same attribute is in both sets, the
     * no-form command from the second step is sent last and decides the result. Each step may send
     * several requests, one per attribute.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {

        String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(),
                                                            nb, AttributeId.msgVpn)).getRDNValue();

        // Set attributes.

        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultClientUsernameAttrs(clientUsername,
                                        vpnName, request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Sends a separate RPC for each attribute present, in this order: profile, ACL profile,
     * guaranteed endpoint permission override, subscription manager, password. An absent attribute
     * sends nothing, and an empty list sends no request at all. Because the requests are not
     * grouped, an exception leaves the earlier ones applied and skips the later ones. Each sendSet
     * also passes the attribute id and the value to report for it.
     */
    public void replaceClientUsernameAttrs(String client,
                                           String vpnName,
                                           DistinguishedName dn,
                                           AttributeList attrs) throws IMException
    {

        Attribute profileAttr = attrs.get(AttributeId.profile);
        if (profileAttr != null)
        {
            // Need to set the client profile.

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            // The value must be a DistinguishedName. validateDN receives it with dn and the Router
            // and ClientProfile classes before the profile name is extracted.
            DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
            validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class,
                       com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
            // The profile's own name binding, found from its DN through the IMManager singleton,
            // turns the DN back into attributes; its name attribute is the profile name placed in
            // the RPC.
            NameBinding profileNB = IMManager.onlyInstance
                    .getNameBinding(profileDN);
            String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
            document.getRpc().getClientUsername().addNewClientProfile().setName(profileName);

            // The profile DN, not the plain profile name, is passed as the value reported for the
            // attribute.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile,
                                      profileDN);
        }

        Attribute aclProfileAttr = attrs.get(AttributeId.aclProfile);
        if (aclProfileAttr != null)
        {
            // Need to set the ACL profile.

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            // Handled the same way as the client profile, with ACLProfile as the expected class
            // and the ACL profile's own name binding giving its name.
            DistinguishedName aclProfileDN = (DistinguishedName)aclProfileAttr.getAttrValue();
            validateDN(aclProfileDN, dn, com.dorlavan.im.objects.router.Router.class,
                       com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfile);
            NameBinding aclNB = IMManager.onlyInstance
                    .getNameBinding(aclProfileDN);
            String aclProfileName = (String)aclNB.reverseDN(aclProfileDN).get(AttributeId.name).getAttrValue();
            document.getRpc().getClientUsername().addNewAclProfile().setName(aclProfileName);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclProfile,
                                      aclProfileDN);
        }

        Attribute guaranteedEpPermissionAttr = attrs.get(AttributeId.guaranteedEpPermissionOverride);
        if (guaranteedEpPermissionAttr != null)
        {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // The value must be a Boolean. True adds the plain permission-override element, while
            // false places the same element under a no node to turn the override off.
            if (((Boolean)guaranteedEpPermissionAttr.getAttrValue()).booleanValue())
            {
                document.getRpc()
                        .getClientUsername()
                        .addNewGuaranteedEndpointPermissionOverride();
                // Need to enable the permission override
            }
            else
            {
                // Need to disable the permission override
                document.getRpc()
                        .getClientUsername()
                        .addNewNo()
                        .addNewGuaranteedEndpointPermissionOverride();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.guaranteedEpPermissionOverride,
                                      (Boolean)guaranteedEpPermissionAttr.getAttrValue());

        }

        Attribute subscriptionMgrAttr = attrs.get(AttributeId.subscriptionMgr);
        if (subscriptionMgrAttr != null)
        {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // Follows the same true/false pattern as the permission override, applied to the
            // subscription manager element.
            if (((Boolean)subscriptionMgrAttr.getAttrValue()).booleanValue())
            {
                document.getRpc()
                    .getClientUsername()
                    .addNewSubscriptionManager();
                // Need to enable subscription manager
            }
            else
            {
                // Need to disable subscription manager
                document.getRpc()
                    .getClientUsername()
                    .addNewNo()
                    .addNewSubscriptionManager();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptionMgr,
                    (Boolean)subscriptionMgrAttr.getAttrValue());

        }

        Attribute passwordAttr = attrs.get(AttributeId.password);
        if (passwordAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // A NullAttributeValue removes the password through the no-form and reports an empty
            // string as the new value. Any other value must be a String and is sent as given.
            if (passwordAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getClientUsername().addNewNo().addNewPassword();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                          AttributeId.password,
                                          "");
            }
            else
            {

                String password = (String)passwordAttr.getAttrValue();
                document.getRpc().getClientUsername().addNewPassword().setPassword(password);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                          AttributeId.password, password);
            }
        }
    }

    // Set the attributes to default value.  With respect to this implementation,
    // the default value is always NULL.
    public void setToDefaultClientUsernameAttrs(String client, String vpnName,
                                                DistinguishedName dn, Set<?> attrIds)
        throws IMException
    {

        // Only profile and aclProfile are handled; any other id in the set is ignored. Each
        // handled id sends its own no-form RPC and reports an empty string as the value.
        if (attrIds.contains(AttributeId.profile))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            document.getRpc().getClientUsername().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }

        if (attrIds.contains(AttributeId.aclProfile))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            document.getRpc().getClientUsername().addNewNo().addNewAclProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclProfile, "");
        }
    }

    /**
     * Builds one detail show request that lists usernames and hands the reply to a
     * ClientUsernamesSEMPParser, whose collected details are appended to retList. Selection comes
     * either from a NameMsgVpnPagingFilter (name and VPN patterns, a resume point and a page size)
     * or, for any other filter, from the name values and msgVpn DNs the filter carries.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
                                      List<ManagedObjectDetails> retList) throws IMException
    {

        // count starts at -1, which adds no count element. vpnIdIndex starts at -1, which fails
        // the resume test below. So without a paging filter the query starts at the first entry
        // and has no size limit.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;
        ArrayList<String> clientUsernames = null;
        ArrayList<DistinguishedName> msgVpnDns = null;

        if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter)
        {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        }
        else
        {
            clientUsernames = getNamesFromFilter(request, AttributeId.name);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // A page size of zero asks for nothing, so no request is sent and retList is left as it
        // was.
        if (count == 0)
            return;

        SEMPProtocolResponse response = null;
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // The name is chosen in this order: a single name from the filter is sent exactly, then a
        // non-empty pattern from the paging filter, and otherwise the * wildcard. Two or more
        // names from the filter also fall to the wildcard, so the query is not narrowed by name
        // here.
        if (clientUsernames != null && clientUsernames.size() == 1)
            document.addNewRpc().addNewShow().addNewClientUsername().setName(clientUsernames.get(0));
        else if (name != null && name.length() > 0)
            document.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        else
            document.addNewRpc().addNewShow().addNewClientUsername().setName("*");

        // The VPN is chosen in the same order: a single VPN DN gives its RDN value, then a
        // non-empty VPN pattern is used, and otherwise *.
        if (msgVpnDns != null && msgVpnDns.size() == 1)
        {
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        }
        else if (msgVpnName != null && msgVpnName.length() > 0)
            document.getRpc().getShow().getClientUsername().setVpnName(msgVpnName);
        else
            document.getRpc().getShow().getClientUsername().setVpnName("*");

        document.getRpc().getShow().getClientUsername().addNewDetail();

        // Resuming needs both a non-empty name index and a VPN id index of zero or more. For
        // example, nameIndex u5 with vpnIdIndex 2 adds the following-username element with both
        // parameters, while nameIndex u5 with vpnIdIndex -1 starts from the first entry.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getClientUsername().addNewFollowingUsername();
            document.getRpc().getShow().getClientUsername().setUsernameIndexParam(nameIndex);
            document.getRpc().getShow().getClientUsername().setVpnIdIndexParam(vpnIdIndex);
        }

        // Only a positive count adds the count element; for example, count 10 sends 10 as the
        // number of elements.
        if (count > 0)
        {
            document.getRpc().getShow().getClientUsername().addNewCount();
            document.getRpc().getShow().getClientUsername().setNumElements(count);
        }

        ClientUsernamesSEMPParser parser = null;

        // Any exception from the parser constructor is rethrown as IMException, keeping the same
        // message and the original exception as the cause.
        try
        {
            parser = new ClientUsernamesSEMPParser(request.getManagedObjectInstance(), this, request
                    .getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The parser travels with the request, and the second argument is false. The results are
        // taken from the parser afterwards, not from the returned response.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        retList.addAll(parser.getClientusernames());

    }

    /**
     * Reads one username by its name and VPN. It first sends a detail show, then a second show for
     * the guaranteed endpoints the username owns; the second is skipped when those endpoints are
     * excluded or a zero page size is asked for. An empty reply, or a reply for another name or
     * VPN, raises NoSuchObjectInstanceException. Otherwise exactly one ManagedObjectDetails is
     * added to retList.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException
    {

        DistinguishedName dn = request.getManagedObjectInstance();

        String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        document.getRpc().getShow().getClientUsername().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Only the first entry of the reply is used; an empty array means the username does not
        // exist.
        if (replyDocument.getRpcReply()
                         .getRpc()
                         .getShow()
                         .getClientUsername()
                         .getClientUsernames()
                         .sizeOfClientUsernameArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                                                    com.dorlavan.im.objects.router.ClientUsername.class,
                                                    dn);
        }
        else
        {
            AttributeList attrList = new AttributeList();
            ClientUsernameType usernameType = replyDocument.getRpcReply()
                                                           .getRpc()
                                                           .getShow()
                                                           .getClientUsername()
                                                           .getClientUsernames()
                                                           .getClientUsernameArray(0);
            String retname = usernameType.getClientUsername();
            String retVpnName = usernameType.getMessageVpn();

            // A reply for a different username or VPN means the requested one doesn't exist.
            if (retname.equals(name) && retVpnName.equals(vpnName))
            {
                attrList.add(AttributeId.name, retname);

                // The VPN and profile DNs are rebuilt under the parent of the requested DN. Each
                // profile DN is keyed by both the profile name from the reply and the rebuilt VPN
                // DN.
                DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                                                    AttributeId.name, retVpnName);
                attrList.add(AttributeId.msgVpn, msgVpn);

                String profile = usernameType.getProfile();
                AttributeList profileDnAttrList = new AttributeList();
                profileDnAttrList.add(AttributeId.name, profile);
                profileDnAttrList.add(AttributeId.msgVpn, msgVpn);
                DistinguishedName profileDN = createDN(dn.getParent(),
                                                       com.dorlavan.im.objects.router.ClientProfile.class,
                                                       profileDnAttrList);
                attrList.add(AttributeId.profile, profileDN);

                String aclProfile = usernameType.getAclProfile();
                AttributeList dnAttrList = new AttributeList();
                dnAttrList.add(AttributeId.name, aclProfile);
                dnAttrList.add(AttributeId.msgVpn, msgVpn);
                DistinguishedName aclProfileDN = createDN(dn.getParent(),
                                                          com.dorlavan.im.objects.router.ACLProfile.class,
                                                          dnAttrList);
                attrList.add(AttributeId.aclProfile, aclProfileDN);

                // Fields the reply always carries are copied directly, with booleans and integers
                // boxed. The optional fields below are tested with isSet and become
                // NullAttributeValue when missing, so each of these attributes is present in the
                // result whether or not the reply holds it.
                attrList.add(AttributeId.authorizationGroup, usernameType.getAuthorizationGroup());
                attrList.add(AttributeId.dynamicallyConfigured, Boolean.valueOf(usernameType.getDynamicallyConfigured()));
                attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
                attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));
                if (usernameType.isSetNumClientsServiceSmf())
                    attrList.add(AttributeId.numClientsSmf, Integer.valueOf(usernameType.getNumClientsServiceSmf()));
                else
                    attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                if (usernameType.isSetNumClientsServiceWeb())
                    attrList.add(AttributeId.numClientsWeb, Integer.valueOf(usernameType.getNumClientsServiceWeb()));
                else
                    attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.guaranteedEpPermissionOverride, Boolean.valueOf(usernameType.getGuaranteedEndpointPermissionOverride()));

                if (usernameType.isSetSubscriptionManager())
                    attrList.add(AttributeId.subscriptionMgr, Boolean.valueOf(usernameType.getSubscriptionManager()));
                else
                    attrList.add(AttributeId.subscriptionMgr, NullAttributeValue.onlyInstance);

                if (usernameType.isSetPasswordConfigured())
                    attrList.add(AttributeId.passwdConfigured, Boolean.valueOf(usernameType.getPasswordConfigured()));
                else
                    attrList.add(AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);

                // The three connection limits are stored as Long, while the client counts and
                // endpoint figures are stored as Integer.
                if (usernameType.isSetMaxConnections())
                    attrList.add(AttributeId.maxConnections, new Long(usernameType.getMaxConnections()));
                else
                    attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);

                if (usernameType.isSetMaxConnectionsServiceSmf())
                    attrList.add(AttributeId.maxConnectionsSmf, new Long(usernameType.getMaxConnectionsServiceSmf()));
                else
                    attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);

                if (usernameType.isSetMaxConnectionsServiceWeb())
                    attrList.add(AttributeId.maxConnectionsWeb, new Long(usernameType.getMaxConnectionsServiceWeb()));
                else
                    attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);

                if (usernameType.isSetNumEndpoints())
                    attrList.add(AttributeId.numEndpoints, new Integer(usernameType.getNumEndpoints()));
                else
                    attrList.add(AttributeId.numEndpoints, NullAttributeValue.onlyInstance);

                if (usernameType.isSetMaxEndpoints())
                    attrList.add(AttributeId.maxEndpoints, new Integer(usernameType.getMaxEndpoints()));
                else
                    attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);

                // Add contained objects (ClientUsernameOwnedEndpoint).

                if (isExcluded(request.getFilter(), AttributeId.guaranteedEpsOwned))
                    attrList.add(AttributeId.guaranteedEpsOwned,NullAttributeValue.onlyInstance);
                else
                {
                    // Keeps endpoints in the order the reply lists them, and an endpoint equal to
                    // one already added is kept once. If the query is skipped, the set stays empty
                    // but is still stored as the attribute.
                    Set<ClientUsernameOwnedEndpoint> endpoints = new LinkedHashSet<ClientUsernameOwnedEndpoint>();

                    boolean skip = false;

                    // The local document variable is reused for a new owned-endpoints show of the
                    // same name and VPN.
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewShow().addNewClientUsername().setName(name);
                    document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
                    document.getRpc().getShow().getClientUsername().addNewGuaranteedEndpointsOwned();

                    // With an owned-endpoints paging filter, a count of 0 skips the query; this is
                    // the state the code below leaves after the last page. A queue resume index
                    // takes precedence over a topic-endpoint index, and any nonzero count is sent
                    // as the element count.
                    if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
                    {
                        ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter) request.getFilter();
                        
                        if (filter.getCount() == 0)
                            skip = true;
                        else
                        {
                            if (filter.getQueueNameIndex() != null)
                            {
                                document.getRpc().getShow().getClientUsername().addNewFollowingQueue();
                                document.getRpc().getShow().getClientUsername().setQueueNameParam(filter
                                        .getQueueNameIndex());
                            }
                            else if (filter.getTopicEndpointNameIndex() != null)
                            {
                                document.getRpc().getShow().getClientUsername().addNewFollowingTopicEndpoint();
                                document.getRpc().getShow().getClientUsername()
                                        .setTopicEndpointNameParam(filter.getTopicEndpointNameIndex());
                            }
                            
                            document.getRpc().getShow().getClientUsername().addNewCountQe();
                            document.getRpc().getShow().getClientUsername().setNumQeElements(filter.getCount());
                        }
                    }
                    
                    if (!skip)
                    {
                        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                        replyDocument = (RpcReplyDocument)response.getDocument();
    
                        // A username missing from this second reply is reported the same way as in
                        // the first query.
                        if (replyDocument.getRpcReply()
                                         .getRpc()
                                         .getShow()
                                         .getClientUsername()
                                         .getClientUsernames()
                                         .sizeOfClientUsernameArray() == 0)
                        {
                            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                                                                    com.dorlavan.im.objects.router.ClientUsername.class,
                                                                    dn);
                        }
    
                        usernameType = replyDocument.getRpcReply()
                                                    .getRpc()
                                                    .getShow()
                                                    .getClientUsername()
                                                    .getClientUsernames()
                                                    .getClientUsernameArray(0);
    
                        // Endpoints are read only when the reply carries the guaranteed-endpoints
                        // element, and each one becomes a ClientUsernameOwnedEndpoint built from
                        // its name and type.
                        if (usernameType.isSetGuaranteedEndpoints())
                        {
                            int num = usernameType.getGuaranteedEndpoints().sizeOfGuaranteedEndpointArray();
    
                            for (int i = 0; i < num; i++)
                            {
                                ClientUsernameType.GuaranteedEndpoints.GuaranteedEndpoint endpoint = usernameType.getGuaranteedEndpoints()
                                                                                              .getGuaranteedEndpointArray(i);
                                endpoints.add(new ClientUsernameOwnedEndpoint(endpoint.getName(), endpoint
                                        .getType()));
                            }
                        }
                    }

                    attrList.add(AttributeId.guaranteedEpsOwned, endpoints);

                    // The paging filter is updated in place so the caller can request the next
                    // page by passing the same filter object again.
                    if (request.getFilter() != null && request.getFilter() instanceof 
                            ClientUsernameOwnedEpsPagingFilter)
                    {
                        ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter) request
                                .getFilter();

                        // With a more-cookie, the cookie text is parsed as an RpcDocument and its
                        // resume parameter is copied into the filter, checking the queue name
                        // first and clearing the other index. For example, a cookie holding
                        // queue-name q7 sets queueNameIndex to q7 and topicEndpointNameIndex to
                        // null, so the next call sends following-queue q7 with the same count. A
                        // cookie holding neither parameter leaves the filter unchanged.
                        if (!skip && replyDocument.getRpcReply().isSetMoreCookie())
                        {
                            try
                            {
                                // The more-cookie holds the request for the next page.
                                document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                                if (document.getRpc().getShow().getClientUsername().isSetQueueNameParam())
                                {
                                    String nameIndex = document.getRpc().getShow().getClientUsername()
                                            .getQueueNameParam();
                                    filter.setQueueNameIndex(nameIndex);
                                    filter.setTopicEndpointNameIndex(null);
                                }
                                else if (document.getRpc().getShow().getClientUsername()
                                        .isSetTopicEndpointNameParam())
                                {
                                    filter.setQueueNameIndex(null);
                                    String nameIndex = document.getRpc().getShow().getClientUsername()
                                            .getTopicEndpointNameParam();
                                    filter.setTopicEndpointNameIndex(nameIndex);
                                }
                            }
                            catch (XmlException e)
                            {
                                // A cookie whose text does not parse as an RPC document is
                                // reported as ProcessingFailureException, with the XmlException as
                                // the cause.
                                throw new ProcessingFailureException("Cannot parse more cookies", e);
                            }
                        }
                        else
                        {
                            // No cookie, or a skipped query, ends the paging: both indexes are
                            // cleared and a positive count becomes 0, so calling again with this
                            // filter skips the endpoint query. For example, count 5 becomes 0,
                            // while a negative count is left unchanged.
                            filter.setQueueNameIndex(null);
                            filter.setTopicEndpointNameIndex(null);

                            if (filter.getCount() > 0)
                                filter.setCount(0);
                        }
                    }
                }
                
                // The details are added only after both queries have succeeded, so an exception
                // leaves retList unchanged by this call.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
            else
            {
                throw new NoSuchObjectInstanceException("Client username doesn't exist",
                                                        com.dorlavan.im.objects.router.ClientUsername.class,
                                                        dn);
            }
        }
    }
}
