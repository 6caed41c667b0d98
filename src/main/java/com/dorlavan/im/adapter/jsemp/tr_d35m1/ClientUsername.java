/*
 * Maps a client username in a message VPN onto RPC documents sent through the protocol adapter.
 * Create, delete, set and the three actions each get the username and VPN name, from the attribute
 * list on create and from the instance DN otherwise, then send small documents. Create-and-set and
 * set both go through replaceClientUsernameAttrs, which sends one set request per supplied
 * attribute. The listing read sends one query parsed by ClientUsernamesSEMPParser, with optional
 * paging in a NameMsgVpnPagingFilter. The single read fetches one username and, unless excluded,
 * sends a second request for its owned guaranteed endpoints, paged by a
 * ClientUsernameOwnedEpsPagingFilter whose resume names are rewritten from the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.ClientUsernameType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class ClientUsername extends JSEMPObject implements
        com.dorlavan.im.objects.router.ClientUsername
{
    /**
     * Built once at class load; getMetadata returns this same object for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One name binding row: the binding name, the superior class CurrentData and
        // currentDataId, with the last two entries left null.
        Object name_bindings[][] = {
            { "CurrentData-ClientUsername",
                    com.dorlavan.im.objects.common.CurrentData.class,
                    AttributeId.currentDataId, null, null } };

        meta.add(com.dorlavan.im.objects.router.ClientUsername.class,
                name_bindings);

        // Add Attributes
        meta.add(newAttributeMetadata(AttributeId.clientUsernameId, 0));

        // This document is never sent. A placeholder username and password are set only so their
        // elements exist, and the schema types of those values are then attached to the name and
        // password attribute metadata.
        RpcDocument clientUsernamDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        clientUsernamDoc.addNewRpc().addNewClientUsername().setUsername(" ");
        SchemaType clientUsernameAttrType =
                clientUsernamDoc.getRpc().getClientUsername().xgetUsername().schemaType();

        AttributeMetadata nameAttr =
                newAttributeMetadata(AttributeId.name, 3, clientUsernameAttrType);
        meta.add(nameAttr);

        clientUsernamDoc.getRpc().getClientUsername().addNewPassword().setPassword("a");
        SchemaType passwdAttrType =
                clientUsernamDoc.getRpc().getClientUsername().getPassword().xgetPassword().schemaType();

        //Nullable
        meta.add(newAttributeMetadata(AttributeId.password,
                69,  NullAttributeValue.onlyInstance, passwdAttrType));

        meta.add(newAttributeMetadata(AttributeId.passwdConfigured, 2));

        // Profile and ACL profile default to NullAttributeValue. When they are set to default,
        // setToDefaultClientUsernameAttrs sends the negated element for each.
        meta.add(newAttributeMetadata(AttributeId.profile,
                39, NullAttributeValue.onlyInstance));

        meta.add(newAttributeMetadata(AttributeId.aclProfile,
                39, NullAttributeValue.onlyInstance));

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));


        // This flag and the subscription manager flag both default to false.
        // replaceClientUsernameAttrs sends the element for true and its negated form for false.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpPermissionOverride,
                7,
                new Boolean(false)));

        meta.add(newAttributeMetadata(AttributeId.subscriptionMgr,
                7,
                new Boolean(false)));

        // data attrs
        meta.add(newAttributeMetadata(AttributeId.clientUsernameStatus,
                2));
        meta.add(newAttributeMetadata(AttributeId.numClients,
                2));

        meta.add(newAttributeMetadata(AttributeId.numClientsSmf,
                2));
        meta.add(newAttributeMetadata(AttributeId.numClientsWeb,
                2));

        meta.add(newAttributeMetadata(AttributeId.maxConnections,
                2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf,
                2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb,
                2));

        // guaranteedEpsOwned is filled by a separate request in getObject, and it has its own
        // paging filter registered below.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpsOwned,
                258));
        meta.add(newAttributeMetadata(AttributeId.numEndpoints,
                2));
        meta.add(newAttributeMetadata(AttributeId.maxEndpoints,
                2));

        // Add Actions
        meta.add(new ActionMetadata("clearClientUsernameStats"));
        // These action names must match the strings compared in performAction, which throws
        // UnsupportedOperationException for any other name.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // The name/VPN paging filter applies to listing usernames. The owned-endpoint filter is
        // attached to the guaranteedEpsOwned attribute only.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());

        meta.add(AttributeId.guaranteedEpsOwned, ClientUsernameOwnedEpsPagingFilter.getMeatadata());

        meta.add(newAttributeMetadata(AttributeId.dynamicallyConfigured,
                2));

        meta.add(newAttributeMetadata(AttributeId.authorizationGroup,
                2));

        return meta;
    }

    protected ClientUsername(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Both generateDN forms delegate to the inherited createDN without any extra checks.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
            Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrList);
    }

    public DistinguishedName generateDN(DistinguishedName parent,
            Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
            throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

    /**
     * Sends one of three actions for the username named by the action's instance DN; the username
     * and VPN come from that DN through nb. It always returns null, and an unknown action name
     * throws before anything is sent.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException
    {
        // Retrieve the client username name.
        String clientUsername = (String) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        // The VPN name sent is the RDN value of the msgVpn DN, not the whole DN.
        String vpnName = (String) vpnDn.getRDNValue();



        // clearClientUsernameStats()
        if (action.getName().equals("clearClientUsernameStats"))
        {
            // The clear request names the user with a name element, while the shutdown requests
            // below use a username element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting username attribute data and passing it to sendAction to make
            // request.
            document.addNewRpc().addNewClear().addNewClientUsername().setName(
                    clientUsername);
            document.getRpc().getClear().getClientUsername().setVpnName(vpnName);
            document.getRpc().getClear().getClientUsername().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearClientUsernameStats");
        }
        // shutdown()
        else if (action.getName().equals("shutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // The username tag contains only the username for shut/no shut.
            document.addNewRpc().addNewClientUsername().setUsername(
                    clientUsername);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            document.getRpc().getClientUsername().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        }
        // noshutdown()
        else if (action.getName().equals("noShutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // The username tag contains only the username for shut/no shut.
            document.addNewRpc().addNewClientUsername().setUsername(
                    clientUsername);
            document.getRpc().getClientUsername().setVpnName(vpnName);
            // noShutdown is the shutdown element wrapped in a no element.
            document.getRpc().getClientUsername().addNewNo().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        }

        else
        {
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * Creates the username and, for an IMCreateSetRequest, then applies the other attributes with
     * one set request each. The DN is built first, so that validation and the return value both
     * use it. If a later set fails, the create request has already been sent.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException
    {
        // Build the distinguished name of the new object from the superior
        // object instance and the attribute list, using the name binding.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // Retrieve the client username passed in the attribute list.
        String clientUsername = (String) request.getAttributeList().get(
                AttributeId.name).getAttrValue();

        // msgVpn is read from the attribute list as a DN and checked with validateDN against
        // Router and MessageVPN before the create document is built.
        Attribute msgVpnAttr = request.getAttributeList().get(
                AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // Create a SEMP Document and get its methods.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewCreate().addNewClientUsername()
                .setUsername(clientUsername);
        document.getRpc().getCreate().getClientUsername().setVpnName(vpnName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // A plain create sends only the username and VPN. The attribute list is applied only for
        // the create-and-set kind of request.
        if (request instanceof IMCreateSetRequest)
        {
            replaceClientUsernameAttrs(clientUsername, vpnName, dn, request.getAttributeList());
        }

        return dn;
    }

    public void performRequest(IMDeleteRequest request, NameBinding nb)
    throws IMException
    {

        // Creating new SEMP document for the delete request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        // The username and VPN are recovered from the instance DN through nb, because a delete
        // request carries no attribute list.
        String clientUsername = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // the "No" method is used to remove the client username.
        document.addNewRpc().addNewNo().addNewClientUsername().setUsername(
                clientUsername);
        document.getRpc().getNo().getClientUsername().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    /**
     * Replacements are sent before set-to-default resets, each as its own request. If an attribute
     * appears in both groups, its reset is sent last.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
    throws IMException
    {
        String clientUsername = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Sends one set request for each attribute present in attrs, in the fixed order profile, ACL
     * profile, guaranteed endpoint permission override, subscription manager, then password.
     * Absent attributes are skipped, and attributes not named here are ignored. Each request is a
     * fresh document naming the username and VPN, so if one fails, the requests before it have
     * already been sent.
     */
    public void replaceClientUsernameAttrs(String client, String vpnName,  DistinguishedName dn, AttributeList attrs)
    throws IMException
    {
        DistinguishedName profileDN;
        Attribute profileAttr = attrs.get(AttributeId.profile);
        if (profileAttr != null)
        {
            // Creating new SEMP document for the client profile.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // The profile value is a DN. validateDN checks it against the username's DN with
            // Router and ClientProfile, and the name sent is the name attribute recovered from the
            // profile DN through its own name binding.
            profileDN = (DistinguishedName) profileAttr.getAttrValue();

            //The profile must belong to the same router as the client username.
            validateDN(profileDN, dn,
                    com.dorlavan.im.objects.router.Router.class,
                    com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);

            NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
            String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();

            // Assign the attribute into the XMLBeans document.
            document.getRpc().getClientUsername().addNewClientProfile().setName(
                    profileName);

            // The profile DN, not its name, is passed to sendSet as the new value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.profile, profileDN);
        }


        DistinguishedName aclProfileDN;
        Attribute aclProfileAttr = attrs.get(AttributeId.aclProfile);
        if (aclProfileAttr != null )
        {
            // Creating new SEMP document for the ACL profile.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // Follows the same steps as the client profile, checked against ACLProfile.
            aclProfileDN = (DistinguishedName) aclProfileAttr.getAttrValue();
            validateDN(aclProfileDN, dn, com.dorlavan.im.objects.router.Router.class,
                    com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfile);

            NameBinding aclNB = IMManager.onlyInstance.getNameBinding(aclProfileDN);
            String aclProfileName = (String) aclNB.reverseDN(aclProfileDN).get(AttributeId.name).getAttrValue();

            // Assign the attribute into the XMLBeans document.
            document.getRpc().getClientUsername().addNewAclProfile().setName(
                    aclProfileName);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.aclProfile, aclProfileDN);
        }

        Attribute guaranteedEpPermissionAttr = attrs.get(AttributeId.guaranteedEpPermissionOverride);
        if (guaranteedEpPermissionAttr != null )
        {
            // Creating new SEMP document for the guaranteed endpoint permission
            // override.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // The value is unboxed as a Boolean: true sends the element, and false sends it inside
            // a no element.
            if ((Boolean) guaranteedEpPermissionAttr.getAttrValue())
            {
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewGuaranteedEndpointPermissionOverride();
            }
            else
            {
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewNo().addNewGuaranteedEndpointPermissionOverride();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.guaranteedEpPermissionOverride,
                    (Boolean) guaranteedEpPermissionAttr.getAttrValue());
        }

        Attribute subscriptionMgrAttr = attrs.get(AttributeId.subscriptionMgr);
        if (subscriptionMgrAttr != null )
        {
            // Creating new SEMP document for the subscription manager.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // Uses the same true and negated pattern as the permission override.
            if ((Boolean) subscriptionMgrAttr.getAttrValue())
            {
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewSubscriptionManager();
            }
            else
            {
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewNo().addNewSubscriptionManager();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptionMgr,
                    (Boolean) subscriptionMgrAttr.getAttrValue());
        }


        Attribute passwordAttr = attrs.get(AttributeId.password);
        if (passwordAttr != null )
        {
            // Creating new SEMP document for the password.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // A NullAttributeValue removes the password by sending it inside a no element. Any
            // other value is cast to String and sent as the new password.
            if (passwordAttr.getAttrValue() instanceof NullAttributeValue)
            {
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewNo().addNewPassword();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.password, "");
            }
            else
            {
                String password = (String)passwordAttr.getAttrValue();
                // Assign the attribute into the XMLBeans document.
                document.getRpc().getClientUsername().addNewPassword().setPassword(password);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.password, password);
            }
        }
    }

    /**
     * Resets only the profile and ACL profile, each by sending the element empty inside a no
     * element; any other ids in attrIds are ignored here.
     */
    public void setToDefaultClientUsernameAttrs(String client, String vpnName,  DistinguishedName dn, Set<?> attrIds)
    throws IMException
    {
        if (attrIds.contains(AttributeId.profile))
        {
            // Creating new SEMP document for the client profile.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // Assign the attribute into the XMLBeans document.
            document.getRpc().getClientUsername().addNewNo().addNewClientProfile();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.profile, "");
        }

        if (attrIds.contains(AttributeId.aclProfile))
        {
            // Creating new SEMP document for the ACL profile.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // Getting client username attribute data and passing it to sendSet
            // to make request.
            document.addNewRpc().addNewClientUsername().setUsername(client);
            document.getRpc().getClientUsername().setVpnName(vpnName);

            // Assign the attribute into the XMLBeans document.
            document.getRpc().getClientUsername().addNewNo().addNewAclProfile();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.aclProfile, "");
        }
    }

    /**
     * Lists the usernames that match a name and a VPN. A single name or VPN from a plain filter is
     * sent as it is, a NameMsgVpnPagingFilter may supply patterns, and otherwise * is used.
     * Example: a plain filter naming two usernames sends * for the name.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // -1 and null mean unset. A count of 0 returns without sending a request.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;

        ArrayList<String> clientUsernames = null;
        ArrayList<DistinguishedName> msgVpnDns = null;


        // With a paging filter, the plain name and VPN lists stay null, so only the filter's
        // patterns, resume indices and count shape the request.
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

        if (count == 0)
        {
            return;
        }

        SEMPProtocolResponse response = null;
        ClientUsernamesSEMPParser parser;

        // Create a SEMP Document and get its methods.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        // An exact single name takes precedence over a pattern, and a pattern is used only when it
        // is non-empty. The VPN follows the same rule below.
        if (clientUsernames != null && clientUsernames.size() == 1)
        {
            document.addNewRpc().addNewShow().addNewClientUsername().setName(
                                                                                                     clientUsernames.get(0));
        }
        else
        {
            //If name pattern is specified, send "show clientUsername <pattern>".
            if (name != null && name.length() > 0)
            {
                document.addNewRpc().addNewShow().addNewClientUsername().setName(
                                                                                                         name);
            }
            else
            {
                document.addNewRpc().addNewShow().addNewClientUsername().setName(
                        "*");
            }
        }
        if (msgVpnDns != null && msgVpnDns.size() == 1)
        {
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        }
        else
        {
          //If a VPN name pattern is specified, use it as the VPN name.
            if (msgVpnName != null && msgVpnName.length() > 0)
            {
                document.getRpc().getShow().getClientUsername().setVpnName(msgVpnName);
            }
            else
            {
                document.getRpc().getShow().getClientUsername()
                .setVpnName("*");
            }
        }
        document.getRpc().getShow().getClientUsername().addNewDetail();
        // The resume point is sent only when the name index is non-empty and the VPN id index is 0
        // or more.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getClientUsername().addNewFollowingUsername();
            document.getRpc().getShow().getClientUsername().setUsernameIndexParam(nameIndex);
            document.getRpc().getShow().getClientUsername().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0)
        {
            document.getRpc().getShow().getClientUsername().addNewCount();
            document.getRpc().getShow().getClientUsername().setNumElements(count);
        }

        // Create a parser that retrieves the client usernames from the SEMP reply.
        try
        {
            // The parser receives the instance DN, this object and the filter, and its list of
            // entries is read after sendGet returns. Any constructor failure is wrapped in an
            // IMException.
            parser = new ClientUsernamesSEMPParser(
                    request.getManagedObjectInstance(), this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
                parser), false);

        retList.addAll(parser.getClientusernames());
    }

    /**
     * Reads one username in detail and then, unless guaranteedEpsOwned is excluded by the filter,
     * reads its owned endpoints with a second request. The name and VPN come from the request DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;

        // Create a SEMP Document and get its methods.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        document.getRpc().getShow().getClientUsername().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument =
            (RpcReplyDocument) response.getDocument();

        // An empty reply means the username does not exist in that VPN.
        if (replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                    com.dorlavan.im.objects.router.ClientUsername.class, dn);
        }

        AttributeList attrList = new AttributeList();

        //Check the username/vpn name from the reply document
        ClientUsernameType usernameType =
            replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);

        String retname = usernameType.getClientUsername();
        String retVpnName = usernameType.getMessageVpn();

        // The first entry must match both the name and the VPN exactly, so an entry for a
        // different username is never returned under this DN.
        if (!retname.equals(name) ||
                !retVpnName.equals(vpnName))
        {
            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                    com.dorlavan.im.objects.router.ClientUsername.class, dn);
        }

        // Client username name
        attrList.add(AttributeId.name, retname);
        // The VPN, profile and ACL profile DNs are rebuilt under the parent of the username DN
        // with createDN, from the names in the reply. The profile and ACL profile DNs carry both
        // name and msgVpn attributes.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn,msgVpn);

        // Profile
        String profile = usernameType.getProfile();

        AttributeList profileDnAttrList = new AttributeList();
        profileDnAttrList.add(AttributeId.name, profile);
        profileDnAttrList.add(AttributeId.msgVpn, msgVpn);

        DistinguishedName profileDN = createDN(dn.getParent(),
                com.dorlavan.im.objects.router.ClientProfile.class,profileDnAttrList);
        attrList.add(AttributeId.profile, profileDN);

        // AclProfile
        String aclProfile = usernameType.getAclProfile();

        AttributeList dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, aclProfile);
        dnAttrList.add(AttributeId.msgVpn, msgVpn);

        DistinguishedName aclProfileDN = createDN(dn.getParent(),
                com.dorlavan.im.objects.router.ACLProfile.class,dnAttrList);
        attrList.add(AttributeId.aclProfile, aclProfileDN);

        attrList.add(AttributeId.authorizationGroup, usernameType.getAuthorizationGroup());

        attrList.add(AttributeId.dynamicallyConfigured, Boolean.valueOf(usernameType.getDynamicallyConfigured()));

        attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
        attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));

        // Optional reply fields become NullAttributeValue when absent, so each attribute still
        // appears in the list.
        if (usernameType.isSetNumClientsServiceSmf()){
            attrList.add(AttributeId.numClientsSmf, Integer.valueOf(usernameType.getNumClientsServiceSmf()));
        }
        else{
            attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetNumClientsServiceWeb()){
            attrList.add(AttributeId.numClientsWeb, Integer.valueOf(usernameType.getNumClientsServiceWeb()));
        }
        else{
            attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
        }

        attrList.add(AttributeId.guaranteedEpPermissionOverride,
                Boolean.valueOf(usernameType.getGuaranteedEndpointPermissionOverride()));

        if (usernameType.isSetSubscriptionManager()){
            attrList.add(AttributeId.subscriptionMgr, Boolean.valueOf(usernameType.getSubscriptionManager()));
        }
        else{
            attrList.add(AttributeId.subscriptionMgr, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetPasswordConfigured()){
            attrList.add(AttributeId.passwdConfigured, Boolean.valueOf(usernameType.getPasswordConfigured()));
        }
        else{
            attrList.add(AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetMaxConnections()){
            // Connection limits are stored as Long values, while client and endpoint counts are
            // stored as Integer values.
            attrList.add(AttributeId.maxConnections, new Long( usernameType.getMaxConnections()));
        }
        else{
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetMaxConnectionsServiceSmf()){
            attrList.add(AttributeId.maxConnectionsSmf, new Long( usernameType.getMaxConnectionsServiceSmf()));
        }
        else{
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetMaxConnectionsServiceWeb()){

            attrList.add(AttributeId.maxConnectionsWeb, new Long( usernameType.getMaxConnectionsServiceWeb()));
        }
        else{
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetNumEndpoints()){
            attrList.add(AttributeId.numEndpoints, new Integer( usernameType.getNumEndpoints()));
        }
        else{
            attrList.add(AttributeId.numEndpoints, NullAttributeValue.onlyInstance);
        }

        if (usernameType.isSetMaxEndpoints()){
            attrList.add(AttributeId.maxEndpoints, new Integer( usernameType.getMaxEndpoints()));
        }
        else{
            attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        }

        // An excluded endpoint set is reported as NullAttributeValue, and the second request is
        // not sent.
        if (isExcluded(request.getFilter(), AttributeId.guaranteedEpsOwned))
        {
            attrList.add(AttributeId.guaranteedEpsOwned, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The LinkedHashSet keeps the endpoints in reply order.
            Set<ClientUsernameOwnedEndpoint> endpoints = new LinkedHashSet<ClientUsernameOwnedEndpoint>();
            //if the count is set to zero, don't send the filter to router and assume there are no endpoints owned by the client username.
            boolean skip = false;

            // Create a SEMP Document and get its methods.
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            document.addNewRpc().addNewShow().addNewClientUsername().setName(
                    name);
            document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
            // Names the same username and VPN, but asks for the guaranteed endpoints it owns
            // instead of detail.
            document.getRpc().getShow().getClientUsername().addNewGuaranteedEndpointsOwned();

            if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
            {
                ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();

                if (filter.getCount() == 0)
                {
                  skip = true;
                }
                else
                {
                  // A queue name index takes precedence over a topic endpoint name index; with
                  // neither, the list starts from the beginning. The filter's nonzero count is
                  // always sent, capping the number of queue and topic endpoint elements.
                  if (filter.getQueueNameIndex() != null)
                  {
                    document.getRpc().getShow().getClientUsername().addNewFollowingQueue();
                    document.getRpc().getShow().getClientUsername().setQueueNameParam(filter.getQueueNameIndex());
                  }
                  else if (filter.getTopicEndpointNameIndex() != null)
                  {
                    document.getRpc().getShow().getClientUsername().addNewFollowingTopicEndpoint();
                    document.getRpc().getShow().getClientUsername().setTopicEndpointNameParam(filter.getTopicEndpointNameIndex());
                  }

                  document.getRpc().getShow().getClientUsername().addNewCountQe();
                  document.getRpc().getShow().getClientUsername().setNumQeElements(filter.getCount());
                }
            }

            if (!skip)
            {
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

                replyDocument =
                    (RpcReplyDocument) response.getDocument();

                // An empty second reply throws the same exception as the first read.
                if ( replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
                {
                    throw new NoSuchObjectInstanceException("Client username doesn't exist",
                            com.dorlavan.im.objects.router.ClientUsername.class, dn);
                }

                usernameType =
                    replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);

                if (usernameType.isSetGuaranteedEndpoints()) {
                    int num = usernameType.getGuaranteedEndpoints().sizeOfGuaranteedEndpointArray();
                    for (int i = 0; i < num; i++)
                    {
                        ClientUsernameType.GuaranteedEndpoints.GuaranteedEndpoint endpoint =
                            usernameType.getGuaranteedEndpoints().getGuaranteedEndpointArray(i);
                        endpoints.add(new ClientUsernameOwnedEndpoint(endpoint.getName(), endpoint.getType()));
                    }
                }
            }

            // When the request was skipped, an empty set is stored rather than NullAttributeValue.
            attrList.add(AttributeId.guaranteedEpsOwned, endpoints);

            if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
            {
                ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();
                // When the request was skipped or the reply has no more-cookie, both resume names
                // are cleared and a positive count becomes 0. Example: with a count of 10 and no
                // cookie, the count becomes 0, so a later read with this filter skips the request
                // and stores an empty set.
                if (skip || !replyDocument.getRpcReply().isSetMoreCookie())
                {
                    filter.setQueueNameIndex(null);
                    filter.setTopicEndpointNameIndex(null);

                    if (filter.getCount() > 0)
                    {
                        filter.setCount(0);
                    }
                }
                else
                {
                    try
                    {
                        // The more-cookie is an RPC request. Whichever resume parameter it carries
                        // is copied into the filter and the other is cleared; if it carries
                        // neither, the filter keeps its previous names.
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                        if (document.getRpc().getShow().getClientUsername().isSetQueueNameParam())
                        {
                            String nameIndex = document.getRpc().getShow().getClientUsername().getQueueNameParam();

                            filter.setQueueNameIndex(nameIndex);
                            filter.setTopicEndpointNameIndex(null);
                        }
                        else if (document.getRpc().getShow().getClientUsername().isSetTopicEndpointNameParam())
                        {
                            filter.setQueueNameIndex(null);

                            String nameIndex = document.getRpc().getShow().getClientUsername().getTopicEndpointNameParam();
                            filter.setTopicEndpointNameIndex(nameIndex);
                        }
                    }
                    catch (XmlException e)
                    {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
            }
        }


        // A single entry is returned, under the request DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
