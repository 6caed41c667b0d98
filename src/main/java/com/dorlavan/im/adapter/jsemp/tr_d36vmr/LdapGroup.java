/*
 * Translates LDAP group access-level configuration on a router to and from SEMP RPC documents
 * built with XMLBeans. Static metadata describes the group name, the global access level and the
 * message-VPN default access level, plus a child binding for per-VPN exceptions. Create sends a
 * create RPC and then applies the optional levels through replaceConfigAttrs, and set reuses that
 * same method; delete sends a "no group" RPC. The two read methods issue show requests and turn
 * returned group nodes into attribute lists paired with DNs from the name binding. Every RPC goes
 * through the protocol adapter handed to the superclass at construction.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;

/**
 d36vmr implementation of LdapGroup.
 */
public class LdapGroup extends JSEMPObject implements com.dorlavan.im.objects.router.LdapGroup {
      /**
       * Accepted access-level strings; they serve as facet value lists and the default in the
       * metadata and as the allowed set checked case-insensitively in replaceConfigAttrs.
       */
      protected static final String CLI_ACCESS_LEVEL_NONE = "none";
      protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
      protected static final String CLI_ACCESS_LEVEL_READWRITE  = "read-write";
      protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

    /**
     * Built once during class initialization and shared by getMetadata and every nb.getDN call in
     * this class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Describe this object's metadata
     */
    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One name-binding row pairing a key string with the per-VPN exception child type, its
        // attribute id, an integer and a MessageVPNDNGenerator; the trailing comment marks the
        // child as zero-or-more under a group.
        Object[][] nbMappings = new Object[][]{
            {"LdapGroupMessageVPNAccessLevelException-LdapGroup", com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class, AttributeId.ldapGroupMsgVpnAccessLevelExId, new Integer(5), new MessageVPNDNGenerator()} // router() / ldapGroupMessageVPNAccessLevelException() / 0..*
        };

        meta.add(com.dorlavan.im.objects.router.LdapGroup.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.ldapGroupId, 0));


        //
        // GROUP-NAME
        //

        // group-name leaf
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Setting the group name makes the element exist so xgetGroupName on the next line has a
        // node to read; only its schema type is kept, and this document is never sent.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName("a");
        SchemaType nameType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().xgetGroupName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);


        //
        // GLOBAL-ACCESS-LEVEL
        //

        // global-access-level / access-level (attachment-point)
        attrMeta = newAttributeMetadata( AttributeId.globalAccessLevel, 7, CLI_ACCESS_LEVEL_NONE);
        // Facet 0 lists the four levels a global access level may take, the same set
        // replaceConfigAttrs accepts.
        attrMeta.getFacetMetadata().add( 0,  new String[] {
            CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY,
            CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN
        });
        meta.add(attrMeta);


        //
        // MSGVPN-DEFAULT-ACCESS-LEVEL
        //

        // message-vpn / default-access-level / access-level (attachment-point)
        attrMeta = newAttributeMetadata( AttributeId.msgVpnDefaultAccessLevel, 7, CLI_ACCESS_LEVEL_NONE);
        // The message-VPN default allows only three levels; admin is left out here and is also
        // rejected by replaceConfigAttrs.
        attrMeta.getFacetMetadata().add( 0,  new String[] {
            CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE
        });
        meta.add(attrMeta);

        return meta;
    }


    /**
     * The adapter is handed to the superclass, which supplies the m_protocolAdapter used by every
     * request method below.
     */
    public LdapGroup(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter) {
        super(protocolAdapter);
    }


    // Describe this object's metadata
    public ManagedObjectMetadata getMetadata() { return Meta; }

    /**
     Performs the creation request for new configurations
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // The DN is derived from the superior instance and the request attributes before any RPC,
        // so a failure here leaves the router untouched.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(), Meta);
        // The name attribute is cast to String and used both to create the group and to address it
        // in the follow-up set RPCs.
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();


        // create new ldap-group
        //    authentication
        //        user-class
        //            cli
        //                access-level
        //                    ldap
        //                        create
        //                            group
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The cli element is added beside access-level under user-class; both branches share the
        // same user-class node.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();         // rpc / authentication / user-class / cli
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewCreate().addNewGroup().setGroupName(name);  // rpc / authentication / user-class / access-level / ldap / create / group
        // The group must exist before replaceConfigAttrs runs, because its set RPCs address the
        // group by name.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));


        // Set the optional creation-time attributes
        replaceConfigAttrs(name, dn, request.getAttributeList(), true);


        // The DN computed before the create is returned unchanged, even if some optional
        // attributes were not sent.
        return dn;
    }


    /**
     Performs deletion requests for existing configurations
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

        // The group name comes from the RDN value of the instance DN rather than from any
        // attribute list.
        String name = (String)request.getManagedObjectInstance().getRDNValue();

        // delete the ldap-group
        //    authentication
        //        user-class
        //            cli
        //                access-level
        //                    ldap
        //                       no
        //                            group
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();            // rpc / authentication / user-class / cli
        // Wrapping group in a "no" element expresses the negated CLI form that removes the group.
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroup().setGroupName(name);  // rpc / authentication / user-class / access-level / ldap / no / group
        // sendDelete also receives the instance DN alongside the document.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }



    /**
     Performs the modification request for existing configurations
     This class does not support modification of the name attribute

     @param request A description of the object instance to be modified.
     @param nb The naming binding that should be used to derive DNs from the child instances.
     @exception IMException
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Only replace attributes are used; any other kind of modification in the list is not read
        // here.
        String name = (String)request.getManagedObjectInstance().getRDNValue();
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        // Passing create as false means a global access level of "none" is still sent, unlike
        // during creation.
        replaceConfigAttrs(name, request.getManagedObjectInstance(), attrs, false);
    }

   /**
     * Replaces or adds the given attributes in the current configuration.
     */
    public void replaceConfigAttrs(String name, DistinguishedName dn, AttributeList attrs, boolean create) throws IMException {
        // Each attribute present gets its own fresh document and its own sendSet, so setting both
        // levels costs two RPCs, and the first may already be applied when the second fails
        // validation.
        RpcDocument document = null;

        //
        // GlobalAccessLevel
        //
        Attribute globalAccessLevelAttr = attrs.get( AttributeId.globalAccessLevel );
        // An absent attribute leaves that setting as it is; nothing is sent for it.
        if( globalAccessLevelAttr != null ) {

           // update the ldap-group
            //    authentication
            //        user-class
            //            cli
            //                access-level
            //                    ldap
            //                            group <name>
            //                               global-access-level <value>

            String accessLevel = (String)globalAccessLevelAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();         // rpc / authentication / user-class / cli
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
            // The check is case-insensitive and runs after the document is built but before
            // anything is sent; for example "Admin" passes while "superuser" throws.
            if( accessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_NONE ) == false &&
                accessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_READONLY ) == false &&
                accessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_READWRITE ) == false &&
                accessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_ADMIN ) == false ) {
                throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
            }
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewGlobalAccessLevel().setAccessLevel( USERGLOBALACCESSLEVELPARAM.Enum.forString( accessLevel ) );

            // No need to set the attribute on create when access level is 'none'.
            if( (create && !accessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_NONE )) || (create == false) )
            {
                // sendSet also receives the attribute id and value along with the document.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
            }
        }


          //
        // MsgVpnDefaultAccessLevel
        //
        Attribute msgVpnDefaultAccessLevelAttr = attrs.get(AttributeId.msgVpnDefaultAccessLevel);
        // Unlike the global level, this attribute is sent on create even when its value is "none".
        if( msgVpnDefaultAccessLevelAttr != null )
        {

           // update the ldap-group
            //    authentication
            //        user-class
            //            cli
            //                access-level
            //                    ldap
            //                            group <name>
            //                               message-vpn default-access-level <value>

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
            String msgVpnDefaultAccessLevel = (String)msgVpnDefaultAccessLevelAttr.getAttrValue();
            // Only none, read-only and read-write pass; "admin" is rejected with
            // InvalidAttributeValueException for this attribute.
            if( msgVpnDefaultAccessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_NONE ) == false &&
                msgVpnDefaultAccessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_READONLY ) == false &&
                msgVpnDefaultAccessLevel.equalsIgnoreCase( CLI_ACCESS_LEVEL_READWRITE ) == false ) {
                throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
            }
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel( USERMSGSERVICEACCESSLEVELPARAM.Enum.forString( msgVpnDefaultAccessLevel ) );

            // Sent whenever the attribute is present and valid, for create and set alike.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
        }

    }



    /**
     * Retrieves all object summaries for the given request and adds them to the given list.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // When getName returns null no group element or name pattern is added, so the show is not
        // narrowed to one group.
        String name = getName(request);
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();   // optional element
        if( name != null ) {
            document.getRpc().getShow().getAuthentication().addNewGroup(); // optional element
            document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);  // pattern name without wildcards matches
                                                                                        // the element with the specified name.
        }

        // The response document is cast to RpcReplyDocument; the code expects the show reply for
        // this schema.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // 1 element
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo =
            replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

        // The first authentication element is read unconditionally; if it carries no access-level
        // configuration or no ldap node, retList is left unchanged and no exception is raised,
        // unlike getObject.
        if( authInfo.isSetAccessLevelConfiguration() && // There might be no access-level configuration
            authInfo.getAccessLevelConfiguration().isSetLdap() ) { // has ldap marker

            // loop over each returned ldap-group node
            int len = authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray();
            for( int i = 0; i < len; i++ ) {

                // Authentication / Authentications / Authentication / Access-Level-Configuration / Ldap / Group
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
                // Summaries carry only the name and global access level; the message-VPN default
                // is read only by getObject.
                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, groupInfo.getName());
                attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());

                // Each group's DN is derived with the requested instance as superior and the
                // group's name attribute, using the same Meta as create.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }


    //
    // GET
    //
    /**
     * Retrieves the attributes and details for a given object.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Unlike getObjectSummaries, the name always comes from the RDN, and the show adds detail,
        // count and num-elements.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)dn.getRDNValue();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();   // rpc / show / authentication / access-level
        document.getRpc().getShow().getAuthentication().addNewLdap();                   // rpc / show / authentication / access-level / ldap
        document.getRpc().getShow().getAuthentication().addNewGroup();                  // rpc / show / authentication / access-level / group
        document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);       // rpc / show / authentication / access-level / group-name <pattern>
        document.getRpc().getShow().getAuthentication().addNewDetail();                 // rpc / show / authentication / access-level / detail
        document.getRpc().getShow().getAuthentication().addNewCount();                  // rpc / show / authentication / access-level / count
        // The reply is limited to one element; the loop below still checks the name exactly.
        document.getRpc().getShow().getAuthentication().setNumElements(1);              // rpc / show / authentication / access-level / num-elements

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo =
            replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

        // A reply with no configuration node or no ldap node is treated as zero groups, so both
        // cases reach the same NoSuchObjectInstanceException.
        int len = (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
            ? authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() : 0;
        if( len == 0 ) {
            throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, dn);
        }

        // Look for the group with exactly the requested name
        for( int i = 0; i < len; i++ ) {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo =
                authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
            // Exact, case-sensitive equality; if the pattern returned only "ops2" for a request
            // for "ops", the loop finds nothing and the final throw runs.
            if( groupInfo.getName().equals( name )) {
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, groupInfo.getName());

                attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());
                // The full read adds the per-VPN default access level, taken from the group's
                // default-vpn-access-level field.
                attrList.add(AttributeId.msgVpnDefaultAccessLevel, groupInfo.getDefaultVpnAccessLevel().toString());

                // The DN from the request is reused as is, not rebuilt from the reply.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                // Returning on the first match means this call adds at most one entry to retList.
                return;
            }
        }

        // we did not find any
        throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, dn);
    }

 }
