/*
 * Translates management requests on a router client username into SEMP RPC XML documents and sends
 * them through the inherited protocol adapter. A shared static metadata object lists the
 * attributes, actions and paging filters the object supports. Each request method identifies the
 * user by the username and message-VPN name taken from its distinguished name (DN). A create that
 * carries attributes and every set both go through replaceClientUsernameAttrs; a set then applies
 * defaults through setToDefaultClientUsernameAttrs. Reads either list many users through a parser
 * with patterns and paging, or fetch one user with a detail query plus a second query for owned
 * guaranteed endpoints, writing the next paging position back into the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientUsernameType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Every request built here goes out through m_protocolAdapter, which is inherited from
 * JSEMPObject. Each RPC document is built fresh for a single send.
 */
public class ClientUsername extends JSEMPObject implements com.dorlavan.im.objects.router.ClientUsername
{
    /**
     * Built once when the class loads and shared by every instance. getMetadata returns it, and
     * the create path passes it to NameBinding.getDN to form the new DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Fills a ManagedObjectMetadata with a concrete-class mapping, one entry per attribute with
     * its numeric flags and optional default value or schema type, three actions, and two paging
     * filters.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // One row pairs a "CurrentData-ClientUsername" name with the CurrentData class and
        // currentDataId; the two trailing entries are left null.
        Object concreteMappings[][] = 
        {
            {"CurrentData-ClientUsername", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
        };
            
        meta.add(com.dorlavan.im.objects.router.ClientUsername.class, concreteMappings);

        // clientUsername attributes
        meta.add(newAttributeMetadata(AttributeId.clientUsernameId, 0));

        // This document is never sent. It exists only so that XMLBeans can hand back the schema
        // types of the username and password elements, which are then attached to their attribute
        // metadata.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // A value has to be set so the element exists; without it xgetUsername would have no typed
        // object whose schemaType could be read.
        doc.addNewRpc().addNewClientUsername().setUsername(" "); // Default value doesn't matter here
        SchemaType attr_type = doc.getRpc().getClientUsername().xgetUsername().schemaType();
        AttributeMetadata amd = newAttributeMetadata(AttributeId.name, 3, attr_type);
        meta.add(amd);

        // The password element sits under its own password child, so that child is created first
        // and given a value so the inner element exists.
        doc.getRpc().getClientUsername().addNewPassword().setPassword("a"); // Default value doesn't matter here
        attr_type = doc.getRpc().getClientUsername().getPassword().xgetPassword().schemaType();
        // The password metadata carries both a NullAttributeValue default and the schema type read
        // from the scratch document.
        AttributeMetadata passwdMetadata = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, attr_type);
        meta.add(passwdMetadata);
        
        AttributeMetadata amd1 = newAttributeMetadata(AttributeId.passwdConfigured, 2);
        meta.add(amd1);
        
        // profile and aclProfile default to NullAttributeValue. Their real values are DNs of
        // ClientProfile and ACLProfile objects, as replaceClientUsernameAttrs and getObject show.
        meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.aclProfile, 39, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        // Both boolean attributes default to Boolean false. replaceClientUsernameAttrs maps true
        // to the element itself and false to the element wrapped in a no element.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpPermissionOverride, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.subscriptionMgr, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.clientUsernameStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.numClients, 2));
        meta.add(newAttributeMetadata(AttributeId.numClientsSmf, 2));
        meta.add(newAttributeMetadata(AttributeId.numClientsWeb, 2));
        
        AttributeMetadata amd_maxConnections = newAttributeMetadata(AttributeId.maxConnections, 2);
        meta.add(amd_maxConnections);
        
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));
        // guaranteedEpsOwned holds a set of ClientUsernameOwnedEndpoint values. Its own paging
        // filter is attached to it further down.
        meta.add(newAttributeMetadata(AttributeId.guaranteedEpsOwned, 258));
        meta.add(newAttributeMetadata(AttributeId.numEndpoints, 2));
        AttributeMetadata amd_sempv2 = newAttributeMetadata(AttributeId.maxEndpoints, 2);
        meta.add(amd_sempv2);

        // clientUsername actions
        ActionMetadata action_sempv2 = new ActionMetadata("clearClientUsernameStats");
        // These three action names must match the strings tested in performAction. Any other name
        // reaching that method throws UnsupportedOperationException.
        meta.add(action_sempv2);
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // clientUsername paging filters
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        // The owned-endpoints filter is registered against the guaranteedEpsOwned attribute, while
        // NameMsgVpnPagingFilter is registered for the whole object. getObject and
        // getObjectSummaries each test for one of these two filter classes.
        meta.add(AttributeId.guaranteedEpsOwned, ClientUsernameOwnedEpsPagingFilter.getMeatadata());

        meta.add(newAttributeMetadata(AttributeId.dynamicallyConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));
        
        return meta;
    }

    /**
     * Protected, so instances are created by code in this package or by subclasses. The adapter is
     * handed to the JSEMPObject constructor.
     */
    protected ClientUsername(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the same static Meta object.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Delegates to the inherited createDN, building the DN from a full attribute list. It throws
     * MissingAttributeValueException when a required value is absent.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
            Class<?> relatedObjectClass, AttributeList attrs)
            throws MissingAttributeValueException
    {
        return createDN(parent, relatedObjectClass, attrs);
    }
    
    /**
     * Same as the overload above, but the related object is identified by a single attribute id
     * and value rather than a list.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
            Class<?> relatedObjectClass, AttributeId relatedAttrId,
            Object relatedAttrValue) throws MissingAttributeValueException
    {
        return createDN(parent, relatedObjectClass, relatedAttrId, relatedAttrValue);
    }

    /**
     * Resolves the username and the VPN DN from the instance DN through the name binding; the VPN
     * name is that DN's RDN value. It then sends one RPC for the named action and always returns
     * null. For example, "shutdown" on user u1 in VPN v1 sends a client-username element with
     * username u1, vpn-name v1 and a shutdown child.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        String clientUsername = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument request;
        if (action.getName().equals("clearClientUsernameStats"))
        {
            // Pass action to SEMP protocol
            request = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The clear form identifies the user with setName, where the other two actions use
            // setUsername. The stats child selects statistics as the thing to clear.
            request.addNewRpc().addNewClear().addNewClientUsername().setName(clientUsername);
            request.getRpc().getClear().getClientUsername().setVpnName(vpnName);
            request.getRpc().getClear().getClientUsername().addNewStats();

            // The action name is passed along with the request so the adapter knows which action
            // it is carrying.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(request), "clearClientUsernameStats");
        }
        else if (action.getName().equals("shutdown"))
        {
            // Pass action to SEMP protocol
            request = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            request.addNewRpc().addNewClientUsername().setUsername(clientUsername);
            request.getRpc().getClientUsername().setVpnName(vpnName);
            request.getRpc().getClientUsername().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(request), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            // Pass action to SEMP protocol
            request = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            request.addNewRpc().addNewClientUsername().setUsername(clientUsername);
            request.getRpc().getClientUsername().setVpnName(vpnName);
            // noShutdown is expressed as a shutdown child nested inside a no element, the same
            // negation pattern used for the attribute resets further down.
            request.getRpc().getClientUsername().addNewNo().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(request), "noShutdown");
        }
        else
        {
            // Names outside the three registered actions throw before any request is built or
            // sent.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * Both name and msgVpn must be present in the create attribute list, since they are read here
     * without a null check. The msgVpn value must be a DN whose RDN value is the VPN name.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The new DN is computed from the superior instance and the attributes, using this class's
        // metadata.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String clientUsername = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        Attribute a = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)a.getAttrValue();
        // Because the VPN DN is checked before anything is sent, an exception thrown here leaves
        // the router untouched.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewCreate().addNewClientUsername().setUsername(clientUsername);
        req.getRpc().getCreate().getClientUsername().setVpnName(vpnName);
        
        // The user has to exist before any attribute set, because every set request addresses it
        // by username and VPN.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(req));
        
        // Only an IMCreateSetRequest applies attributes after creation. The whole create list is
        // passed on, and replaceClientUsernameAttrs acts only on profile, aclProfile, the two
        // booleans and password, ignoring name and msgVpn.
        if (request instanceof IMCreateSetRequest)
        {
            AttributeList clientUsernameAttributes = request.getAttributeList();
            replaceClientUsernameAttrs(clientUsername, vpnName, dn, clientUsernameAttributes);
        }
            
        return dn;
    }

    /**
     * Sends a no client-username RPC for the user and VPN named by the instance DN. The DN is also
     * passed to sendDelete.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument request_xml = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        request_xml.addNewRpc().addNewNo().addNewClientUsername().setUsername(clientUsername);
        request_xml.getRpc().getNo().getClientUsername().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(request_xml), request.getManagedObjectInstance());
    }

    /**
     * Replacements are sent before defaults. If profile appears in both lists, the replace request
     * goes first and the no client-profile request follows it.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), replaceAttrs);

        Set<?> toDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), toDefaultAttrs);
    }

    /**
     * Checks five attributes in a fixed order: profile, aclProfile,
     * guaranteedEpPermissionOverride, subscriptionMgr, password. For each one present it sends a
     * separate RPC. If a send throws, requests already sent stay applied and the later ones are
     * never sent.
     */
    public void replaceClientUsernameAttrs(String client, String vpnName, DistinguishedName dn, AttributeList clientUsernameAttrs) throws IMException
    {
        Attribute a = clientUsernameAttrs.get(AttributeId.profile);

        if (a != null)
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);

            // The profile value must be a DN. It is checked against the client username's own DN
            // with the Router and ClientProfile classes before its name is extracted.
            DistinguishedName clientProfileDN = (DistinguishedName)a.getAttrValue();
            validateDN(clientProfileDN, dn, com.dorlavan.im.objects.router.Router.class,
                    com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);

            // The profile's name is recovered by reversing its DN through the name binding that
            // the IMManager singleton returns for it. Only that name goes into the request; the
            // VPN comes from the client username itself.
            NameBinding nb = IMManager.onlyInstance.getNameBinding(clientProfileDN);
            AttributeList attrs = nb.reverseDN(clientProfileDN);

            Attribute t = attrs.get(AttributeId.name);
            String name = (String)t.getAttrValue();

            req.getRpc().getClientUsername().addNewClientProfile().setName(name);

            // sendSet receives the attribute id and the DN value, not the bare name placed in the
            // XML.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.profile, clientProfileDN);
        }

        a = clientUsernameAttrs.get(AttributeId.aclProfile);

        if (a != null)
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);

            DistinguishedName aclProfileDN = (DistinguishedName)a.getAttrValue();
            // This mirrors the profile branch, but the DN is checked against the ACLProfile class
            // instead.
            validateDN(aclProfileDN, dn, com.dorlavan.im.objects.router.Router.class,
                    com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfile);

            NameBinding nb = IMManager.onlyInstance.getNameBinding(aclProfileDN);
            AttributeList attrs = nb.reverseDN(aclProfileDN);

            Attribute t = attrs.get(AttributeId.name);
            String name = (String)t.getAttrValue();

            req.getRpc().getClientUsername().addNewAclProfile().setName(name);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.aclProfile, aclProfileDN);
        }

        a = clientUsernameAttrs.get(AttributeId.guaranteedEpPermissionOverride);

        if (a != null)
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);

            // The value must be a Boolean. true adds the guaranteed-endpoint-permission-override
            // element; false adds it under no. For example, Boolean.FALSE produces a no element
            // wrapping that override element.
            boolean value = ((Boolean)a.getAttrValue()).booleanValue();

            if (value == true)
            {
                req.getRpc().getClientUsername().addNewGuaranteedEndpointPermissionOverride();
            }
            else
            {
                req.getRpc().getClientUsername().addNewNo().addNewGuaranteedEndpointPermissionOverride();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.guaranteedEpPermissionOverride, (Boolean)a.getAttrValue());
        }

        a = clientUsernameAttrs.get(AttributeId.subscriptionMgr);

        if (a != null)
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);

            // This follows the same true/false mapping as above, this time for the
            // subscription-manager element.
            boolean value = ((Boolean)a.getAttrValue()).booleanValue();

            if (value == true)
            {
                req.getRpc().getClientUsername().addNewSubscriptionManager();
            }
            else
            {
                req.getRpc().getClientUsername().addNewNo().addNewSubscriptionManager();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.subscriptionMgr, (Boolean)a.getAttrValue());
        }

        a = clientUsernameAttrs.get(AttributeId.password);

        if (a != null)
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);
            // A NullAttributeValue clears the password with a no password element and reports ""
            // to sendSet. Any other value must be a String, which is sent as the new password.
            if (a.getAttrValue() instanceof NullAttributeValue)
            {
                req.getRpc().getClientUsername().addNewNo().addNewPassword();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.password, "");
            }
            else
            {
                String passwd = (String)a.getAttrValue();
    
                req.getRpc().getClientUsername().addNewPassword().setPassword(passwd);
    
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.password, passwd);
            }
        }
    }

    /**
     * Only profile and aclProfile are reset, each with its own no request and reported to sendSet
     * as "". Any other id in the set is ignored, so the set's other contents have no effect here.
     */
    public void setToDefaultClientUsernameAttrs(String client, String vpnName, DistinguishedName dn, Set<?> cuAttrs) throws IMException
    {
        if (cuAttrs.contains(AttributeId.profile))
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);
            req.getRpc().getClientUsername().addNewNo().addNewClientProfile();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.profile, "");
        }

        if (cuAttrs.contains(AttributeId.aclProfile))
        {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClientUsername().setUsername(client);
            req.getRpc().getClientUsername().setVpnName(vpnName);
            req.getRpc().getClientUsername().addNewNo().addNewAclProfile();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.aclProfile, "");
        }
    }

    /**
     * Works in one of two filter modes. A NameMsgVpnPagingFilter supplies name and VPN patterns, a
     * resume position and a count. Any other filter is read for explicit names and VPN DNs. The
     * results come from the parser, not from the returned response.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest getRequest, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // -1 marks that no paging filter set a count, so no count limit is added to the request
        // below.
        int count = -1;
        NameMsgVpnPagingFilter filter = null;
        String nameIndex = null;
        // -1 marks that there is no resume position. The following-username element is added only
        // when this is at least 0.
        long vpnIdIndex = -1;
        
        String name = null;
        String msgVpnName = null;
        ArrayList<String> namesInFilter = null;
        ArrayList<DistinguishedName> vpnDnsInFilter = null;
        
        if (getRequest.getFilter() != null && getRequest.getFilter() instanceof NameMsgVpnPagingFilter)
        {
            filter = (NameMsgVpnPagingFilter)getRequest.getFilter();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
            count = filter.getCount();

            name = filter.getNamePattern();
            msgVpnName = filter.getVpnPattern();
        }
        else
        {
            namesInFilter = getNamesFromFilter(getRequest, AttributeId.name);
            vpnDnsInFilter = getDNsFromFilter(getRequest, AttributeId.msgVpn);
        }
        
        // A paging filter with count 0 returns without sending any request, leaving retList
        // unchanged.
        if (count == 0)
        {
            return;
        }
        
        SEMPProtocolResponse response = null;

        RpcDocument dom = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Exactly one explicit name is used as is. Otherwise a non-empty name pattern is used, and
        // otherwise "*". So zero names, or several, with no pattern produce "*".
        if ((namesInFilter != null) && (namesInFilter.size() == 1))
        {
            dom.addNewRpc().addNewShow().addNewClientUsername().setName(namesInFilter.get(0));
        }
        else if (name != null && name.length() > 0)
        {
        	dom.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        }
        else
        {
            dom.addNewRpc().addNewShow().addNewClientUsername().setName("*");
        }
        
        // The VPN is chosen the same way: the RDN value of a single VPN DN, else a non-empty
        // pattern, else "*".
        if ((vpnDnsInFilter != null) && (vpnDnsInFilter.size() == 1))
        {
            String vpnName = (String)vpnDnsInFilter.get(0).getRDNValue();
            dom.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        }
        else if (msgVpnName != null && msgVpnName.length() > 0)
        {
            dom.getRpc().getShow().getClientUsername().setVpnName(msgVpnName);
        }
        else
        {
            dom.getRpc().getShow().getClientUsername().setVpnName("*");
        }
        
        dom.getRpc().getShow().getClientUsername().addNewDetail();
        // Resuming needs both a non-empty name index and a VPN id index of 0 or more. For example,
        // index "u5" with VPN id 2 adds following-username with those two parameters.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            dom.getRpc().getShow().getClientUsername().addNewFollowingUsername();
            dom.getRpc().getShow().getClientUsername().setUsernameIndexParam(nameIndex);
            dom.getRpc().getShow().getClientUsername().setVpnIdIndexParam(vpnIdIndex);
        }
        // A count limit is sent only when positive. The default of -1, used when there is no
        // paging filter, leaves the listing unlimited.
        if (count > 0)
        {
            dom.getRpc().getShow().getClientUsername().addNewCount();
            dom.getRpc().getShow().getClientUsername().setNumElements(count);
        }
        
        List<ManagedObjectDetails> clientUsernames = null;
        ClientUsernamesSEMPParser parser = null;

        try
        {
            // The parser receives the requested DN, this object and the original filter. Any
            // exception from its construction is rethrown as an IMException that keeps the message
            // and the cause.
            parser = new ClientUsernamesSEMPParser(getRequest.getManagedObjectInstance(), this, getRequest.getFilter());
        }
        catch(Exception ex)
        {
            throw new IMException(ex.getMessage(), ex);
        }

        // The parser travels inside the request, so results are collected through it; the false
        // argument is passed through to sendGet unchanged.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(dom, parser), false);

        clientUsernames = parser.getClientusernames();

        // Results are appended, so entries already in the caller's list are kept.
        retList.addAll(clientUsernames);
    }

    /**
     * Runs a detail query for one user. An empty reply, or a reply whose username or VPN differs
     * from the request, throws NoSuchObjectInstanceException. Otherwise it builds the attribute
     * list and, unless the filter excludes it, fetches owned guaranteed endpoints with a second
     * query that can be paged.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument dom = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        dom.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        dom.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        dom.getRpc().getShow().getClientUsername().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(dom));

        RpcReplyDocument domReply = (RpcReplyDocument)response.getDocument();
        ClientUsernameType replyClientUsername;
        // Only the first entry of the reply is examined; zero entries means the user does not
        // exist.
        if (domReply.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                    com.dorlavan.im.objects.router.ClientUsername.class, dn);
        }
        else
        {
            AttributeList attrList = new AttributeList();

            replyClientUsername = domReply.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);

            String retname = replyClientUsername.getClientUsername();
            String retVpnName = replyClientUsername.getMessageVpn();

            // The match uses String.equals and is case-sensitive. For example, a request for u1 in
            // v1 answered with U1 in v1 falls through to the not-found exception.
            if (retname.equals(name) && retVpnName.equals(vpnName))
            {
                attrList.add(AttributeId.name, retname);

                // The VPN DN is rebuilt under the same parent as the requested DN, using the
                // returned VPN name.
                DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                attrList.add(AttributeId.msgVpn, msgVpn);

                String profile = replyClientUsername.getProfile();
                AttributeList profileDnAttrList = new AttributeList();
                profileDnAttrList.add(AttributeId.name, profile);
                profileDnAttrList.add(AttributeId.msgVpn, msgVpn);
                // The profile and ACL profile DNs are each built from the returned name together
                // with the VPN DN, so they name objects inside the same VPN.
                DistinguishedName profileDN = this.createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                attrList.add(AttributeId.profile, profileDN);

                String aclProfile = replyClientUsername.getAclProfile();
                AttributeList dnAttrList = new AttributeList();
                dnAttrList.add(AttributeId.name, aclProfile);
                dnAttrList.add(AttributeId.msgVpn, msgVpn);
                DistinguishedName aclProfileDN = this.createDN(dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                attrList.add(AttributeId.aclProfile, aclProfileDN);
                
                // These fields are read without an isSet check, whereas the ones below fall back
                // to NullAttributeValue when missing.
                attrList.add(AttributeId.authorizationGroup, replyClientUsername.getAuthorizationGroup());
                attrList.add(AttributeId.dynamicallyConfigured, Boolean.valueOf(replyClientUsername.getDynamicallyConfigured()));

                attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(replyClientUsername.getEnabled()));
                attrList.add(AttributeId.numClients, Integer.valueOf(replyClientUsername.getNumClients()));

                // When an optional reply element is missing, the attribute is still added, holding
                // NullAttributeValue. For example, a reply without the SMF client count yields
                // numClientsSmf set to NullAttributeValue rather than leaving the attribute out.
                if (replyClientUsername.isSetNumClientsServiceSmf())
                {
                    attrList.add(AttributeId.numClientsSmf, Integer.valueOf(replyClientUsername.getNumClientsServiceSmf()));
                }
                else
                {
                    attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetNumClientsServiceWeb())
                {
                    attrList.add(AttributeId.numClientsWeb, Integer.valueOf(replyClientUsername.getNumClientsServiceWeb()));
                }
                else
                {
                    attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                }

                attrList.add(AttributeId.guaranteedEpPermissionOverride, Boolean.valueOf(replyClientUsername.getGuaranteedEndpointPermissionOverride()));

                if (replyClientUsername.isSetSubscriptionManager())
                {
                    attrList.add(AttributeId.subscriptionMgr, Boolean.valueOf(replyClientUsername.getSubscriptionManager()));
                }
                else
                {
                    attrList.add(AttributeId.subscriptionMgr, NullAttributeValue.onlyInstance);
                }
                
                if (replyClientUsername.isSetPasswordConfigured())
                {
                    attrList.add(AttributeId.passwdConfigured, Boolean.valueOf(replyClientUsername.getPasswordConfigured()));
                }
                else
                {
                    attrList.add(AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetMaxConnections())
                {
                    // The connection limits are stored as Long, while the client and endpoint
                    // counts are stored as Integer.
                    attrList.add(AttributeId.maxConnections, new Long(replyClientUsername.getMaxConnections()));
                }
                else
                {
                    attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetMaxConnectionsServiceSmf())
                {
                    attrList.add(AttributeId.maxConnectionsSmf, new Long(replyClientUsername.getMaxConnectionsServiceSmf()));
                }
                else
                {
                    attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetMaxConnectionsServiceWeb())
                {
                    attrList.add(AttributeId.maxConnectionsWeb, new Long(replyClientUsername.getMaxConnectionsServiceWeb()));
                }
                else
                {
                    attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetNumEndpoints())
                {
                    attrList.add(AttributeId.numEndpoints, new Integer(replyClientUsername.getNumEndpoints()));
                }
                else
                {
                    attrList.add(AttributeId.numEndpoints, NullAttributeValue.onlyInstance);
                }

                if (replyClientUsername.isSetMaxEndpoints())
                {
                    attrList.add(AttributeId.maxEndpoints, new Integer(replyClientUsername.getMaxEndpoints()));
                }
                else
                {
                    attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
                }

                // When the filter excludes owned endpoints, the attribute holds NullAttributeValue
                // and no second query is sent.
                if (isExcluded(request.getFilter(), AttributeId.guaranteedEpsOwned))
                {
                    attrList.add(AttributeId.guaranteedEpsOwned, NullAttributeValue.onlyInstance);
                }
                else
                {
                    // LinkedHashSet keeps the order of the reply and drops any entry equal to one
                    // already added.
                    Set<ClientUsernameOwnedEndpoint> guaranteedEpsList = new LinkedHashSet<ClientUsernameOwnedEndpoint>();
                
                    // This is set only when an owned-endpoints paging filter asks for count 0.
                    boolean bSkipGetGuaranteeEpsOwned = false;
    
                    // Look for guaranteed endpoints
                    dom = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    // The second query reuses the dom variable, again naming the user and VPN,
                    // this time asking for guaranteed endpoints owned.
                    dom.addNewRpc().addNewShow().addNewClientUsername().setName(name);
                    dom.getRpc().getShow().getClientUsername().setVpnName(vpnName);
                    dom.getRpc().getShow().getClientUsername().addNewGuaranteedEndpointsOwned();
    
                    if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
                    {
                        ClientUsernameOwnedEpsPagingFilter endPointPagingFilter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();
                        // A count of 0 skips the query entirely, so the attribute ends up as an
                        // empty set.
                        if (endPointPagingFilter.getCount() == 0)
                        {
                            bSkipGetGuaranteeEpsOwned = true;
                        }
                        else
                        {
                            // A queue index takes precedence over a topic endpoint index, so at
                            // most one following element is added.
                            if (endPointPagingFilter.getQueueNameIndex() != null)
                            {
                                dom.getRpc().getShow().getClientUsername().addNewFollowingQueue();
                                dom.getRpc().getShow().getClientUsername().setQueueNameParam(endPointPagingFilter.getQueueNameIndex());
                            }
                            else if (endPointPagingFilter.getTopicEndpointNameIndex() != null)
                            {
                                dom.getRpc().getShow().getClientUsername().addNewFollowingTopicEndpoint();
                                dom.getRpc().getShow().getClientUsername().setTopicEndpointNameParam(endPointPagingFilter.getTopicEndpointNameIndex());
                            }
                            dom.getRpc().getShow().getClientUsername().addNewCountQe();
                            // Whenever a paging filter is present and its count is not 0, a
                            // count-qe element carrying that count is added.
                            dom.getRpc().getShow().getClientUsername().setNumQeElements(endPointPagingFilter.getCount());
                        }
                    }
    
                    if (!bSkipGetGuaranteeEpsOwned)
                    {
                        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(dom));
                        domReply = (RpcReplyDocument)response.getDocument();
                        // The user can disappear between the two queries; an empty second reply is
                        // reported as not found.
                        if (domReply.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
                        {
                            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                                    com.dorlavan.im.objects.router.ClientUsername.class, dn);
                        }
                        else
                        {
                            // Process result
                            replyClientUsername = domReply.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);
                            // The guaranteed-endpoints element is optional. When it is missing,
                            // the set stays empty.
                            if (replyClientUsername.isSetGuaranteedEndpoints())
                            {
                                int num_eps = replyClientUsername.getGuaranteedEndpoints().sizeOfGuaranteedEndpointArray();
                                for ( int ii = 0; ii < num_eps; ii++ )
                                {
                                    ClientUsernameType.GuaranteedEndpoints.GuaranteedEndpoint ep = replyClientUsername.getGuaranteedEndpoints().getGuaranteedEndpointArray(ii);
                                    // Each endpoint is recorded by its name and type exactly as
                                    // the reply gives them.
                                    guaranteedEpsList.add(new ClientUsernameOwnedEndpoint(ep.getName(), ep.getType()));
                                }
                            }
                        }
                    }
    
                    // The set is stored even when it is empty, for example when the query was
                    // skipped or returned no endpoints.
                    attrList.add(AttributeId.guaranteedEpsOwned, guaranteedEpsList); 
                    
                    // The paging filter is updated in place, so the caller can ask for the next
                    // page by passing the same filter object again.
                    if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
                    {
                        ClientUsernameOwnedEpsPagingFilter endPointPagingFilter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();
                        // The skip flag is tested first because, when the query was skipped,
                        // domReply still holds the detail reply, and its more-cookie must not be
                        // read.
                        if (!bSkipGetGuaranteeEpsOwned && domReply.getRpcReply().isSetMoreCookie()) // there is more cookie
                        {
                            try
                            {
                                // The more-cookie is itself an rpc document. Its queue or topic
                                // endpoint parameter becomes the next resume index, and the other
                                // index is cleared.
                                dom = RpcDocument.Factory.parse(domReply.getRpcReply().getMoreCookie().toString());
                                if (dom.getRpc().getShow().getClientUsername().isSetQueueNameParam())
                                {
                                    String qNameIndex = dom.getRpc().getShow().getClientUsername().getQueueNameParam();
                                    endPointPagingFilter.setQueueNameIndex(qNameIndex);
                                    endPointPagingFilter.setTopicEndpointNameIndex(null);
                                }
                                else if (dom.getRpc().getShow().getClientUsername().isSetTopicEndpointNameParam())
                                {
                                    endPointPagingFilter.setQueueNameIndex(null);
                                    String teNameIndex = dom.getRpc().getShow().getClientUsername().getTopicEndpointNameParam();
                                    endPointPagingFilter.setTopicEndpointNameIndex(teNameIndex);
                                }
                            }
                            catch (XmlException e)
                            {
                                // A cookie that cannot be parsed is reported as a
                                // ProcessingFailureException wrapping the XmlException.
                                throw new ProcessingFailureException("Cannot parse more cookies", e);
                            }
                        }
                        else
                        {
                            // With no more-cookie, both indices are cleared and a positive count
                            // is set to 0. A later call with this same filter then skips the
                            // endpoint query. For example, count 10 becomes 0, and the next call
                            // returns an empty set.
                            endPointPagingFilter.setQueueNameIndex(null);
                            endPointPagingFilter.setTopicEndpointNameIndex(null);
                            if (endPointPagingFilter.getCount() > 0) // if agent doesn't reduce count in filter, set the count to 0 here
                            {
                                endPointPagingFilter.setCount(0);
                            }
                        }
                    }
                }
            }
            else
            {
                // Reached when the reply names a different user or VPN from the one requested.
                throw new NoSuchObjectInstanceException("Client username doesn't exist",
                        com.dorlavan.im.objects.router.ClientUsername.class, dn);
            }

            // Exactly one entry is appended, pairing the binding and the requested DN with the
            // collected attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
}
