/*
 * Reads client usernames from the router over SEMP and maps them to managed-object attributes.
 * getObjectSummaries builds one show client-username listing request and hands the reply to
 * ClientUsernamesSEMPParser, which turns it into summaries. It takes the name and VPN either from
 * a NameMsgVpnPagingFilter or from name and VPN filters, and adds a paging position and count when
 * given. getObject asks for a single username in detail, checks that the reply names the same
 * username and VPN, and builds DNs for its VPN, client profile and ACL profile. Both methods use
 * the static metadata and the protocol adapter passed to the constructor.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import sempSchemaTrV5_5.ClientUsernameType;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * SEMP adapter for client usernames: reads them with show client-username and maps the replies to
 * attributes. This version offers only the read side.
 */
public class ClientUsername extends JSEMPObject implements
        com.dorlavan.im.objects.router.ClientUsername
{
    /**
     * Built once when the class loads; getMetadata returns this same object for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Add Attributes
        meta.add(newAttributeMetadata(AttributeId.clientUsernameId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.profile, 2));
        meta.add(newAttributeMetadata(AttributeId.aclProfile, 2));

        // data attrs
        meta.add(newAttributeMetadata(AttributeId.clientUsernameStatus,
                2));
        meta.add(newAttributeMetadata(AttributeId.numClients,
                2));

        // The paging filter's metadata is added to the same set as the attributes.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());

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

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // These defaults mean no paging: a count of -1 adds no count element, and a vpnIdIndex of
        // -1 adds no resume point.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        String name = null;
        String msgVpnName = null;

        ArrayList<String> clientUsernames = null;
        ArrayList<DistinguishedName> msgVpnDns = null;


        // The two filter kinds exclude each other. With a paging filter, the name and VPN lists
        // stay null and only the patterns apply. Without one, the patterns stay null and only the
        // filter lists apply.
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

        // Only a paging filter can set count to 0. In that case no request is sent and retList is
        // left unchanged.
        if (count == 0)
        {
            return;
        }

        SEMPProtocolResponse response = null;
        ClientUsernamesSEMPParser parser;

        // Create a SEMP Document and get its methods.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();

        // A single filtered name is sent as the name. With no filtered names or several, the
        // pattern is used, or "*" when there is no pattern, so two filtered names request every
        // username.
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
        // The VPN follows the same rule: exactly one VPN DN supplies its RDN value; otherwise the
        // pattern or "*" is used.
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
        // Detail is requested on every listing query, paged or not.
        document.getRpc().getShow().getClientUsername().addNewDetail();
        // A resume position is sent only when both of its parts are present. For example, a name
        // index with vpnIdIndex -1 starts the listing from the beginning.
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
            // Constructor failures are rethrown as IMException so the method keeps its declared
            // exception type.
            parser = new ClientUsernamesSEMPParser(
                    request.getManagedObjectInstance(), this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The summaries are read from the parser, not from the returned response.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
                parser), false);

        retList.addAll(parser.getClientusernames());
    }

    /**
     * Reads one username with "show detail".
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // The username and its VPN come from the requested DN. The VPN attribute is itself a DN,
        // and its RDN value is the VPN name.
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;

        // Create a SEMP Document and get its methods.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();

        document.addNewRpc().addNewShow().addNewClientUsername().setName(name);
        document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
        document.getRpc().getShow().getClientUsername().addNewDetail();
        // This request passes no parser of its own, and the reply is read as an RpcReplyDocument
        // below.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument =
            (RpcReplyDocument) response.getDocument();

        // An empty username list means the router found no match.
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

        // Only the first entry is checked, and its name and VPN must match exactly, including
        // case: a reply for "Alice" when "alice" was asked for counts as not found.
        if (!retname.equals(name) ||
                !retVpnName.equals(vpnName))
        {
            throw new NoSuchObjectInstanceException("Client username doesn't exist",
                    com.dorlavan.im.objects.router.ClientUsername.class, dn);
        }

        // Client username name
        attrList.add(AttributeId.name, retname);
        // The VPN DN is rebuilt from the reply's VPN name under the same parent as the username,
        // so the ACL profile DN below shares it.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn,msgVpn);

        // Profile: client profiles of this version are named by the profile name alone.
        DistinguishedName profileDN = createDN(dn.getParent(),
                com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.name, usernameType.getProfile());
        attrList.add(AttributeId.profile, profileDN);

        // AclProfile
        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
        // The ACL profile attribute is first added as NullAttributeValue. It is added again as a
        // DN only when the reply carries an ACL profile name, and that DN is keyed by the name and
        // the rebuilt VPN DN.
        if (usernameType.isSetAclProfile())
        {
            AttributeList dnAttrList = new AttributeList();
            dnAttrList.add(AttributeId.name, usernameType.getAclProfile());
            dnAttrList.add(AttributeId.msgVpn, msgVpn);

            DistinguishedName aclProfileDN = createDN(dn.getParent(),
                    com.dorlavan.im.objects.router.ACLProfile.class,dnAttrList);
            attrList.add(AttributeId.aclProfile, aclProfileDN);
        }

        // Status comes from the reply's enabled flag, and numClients from its client count.
        attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
        attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
