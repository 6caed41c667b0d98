/*
 * Maps the generic user managed object onto SEMP username RPCs for this router schema version.
 * Shared static metadata declares the attributes, their allowed values and a rename action, and
 * getMetadata returns it. Create, delete, set and rename each build an RpcDocument and send it
 * through the protocol adapter. The two read methods send the same show-username request and turn
 * reply entries into ManagedObjectDetails. Create and set share rules for globalAccessLevel: an
 * empty value is rejected for cli users, file-transfer users cannot be given a level, and any
 * other value must be one of the three constants.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_4.CLIACCESSLEVELPARAM;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
    /**
     * These are the only accepted globalAccessLevel values; incoming values are compared with them
     * ignoring case.
     */
    protected final static String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected final static String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected final static String CLI_ACCESS_LEVEL_ADMIN = "admin";
    /**
     * Built once when the class loads, and the same instance is returned by getMetadata and passed
     * to every getDN call.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    //==================================================================================
    //==================================================================================
    //== ManagedObject implementation                                                 ==
    //==================================================================================
    // Metadata
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Builds attribute metadata with facet values and the rename action; the integer arguments
        // are passed through to newAttributeMetadata unchanged.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        //attributes
        meta.add(newAttributeMetadata(AttributeId.userId, 0));

        // Get type of 'name' element of "username" in order to build facet restriction.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // The document and the placeholder name "a" exist only to reach the schema type of the
        // name element, which supplies the facet restriction; this document is never sent.
        document.addNewRpc().addNewCreate().addNewUsername().setName("a");
        SchemaType schemaType = document.getRpc().getCreate().getUsername().xgetName().schemaType();
            
        meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));

        // The same throwaway document is reused to reach the password element's schema type.
        document.getRpc().getCreate().getUsername().setPassword("a");
        schemaType = document.getRpc().getCreate().getUsername().xgetPassword().schemaType();        
        meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));
        
        // userType defaults to "cli" and is limited to the two values listed below.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.userType, 3, "cli");
        String[] userTypes = {"cli", "file-transfer"};
        attrMeta.getFacetMetadata().add(0, userTypes);
        meta.add(attrMeta);
        
        // globalAccessLevel defaults to an empty string; its allowed values are the three
        // constants.
        attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 7, "");
        String[] accessLevel = {CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN};
        attrMeta.getFacetMetadata().add(0, accessLevel);
        meta.add(attrMeta);
        
        //actions
        ActionMetadata actionMeta = new ActionMetadata("rename");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));
        meta.add(actionMeta);
        
        return meta;
    }
    
    public User(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * The target username comes from the managed object's DN through the name binding.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        String user = (String)nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();

        // Only "rename" sends a request; any other action name returns null without contacting the
        // router.
        if (action.getName().equals("rename"))
        {
            // Rename request
            String newName = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            // The rename RPC names the current user and nests the new name under a rename element.
            document.addNewRpc().addNewUsername().setName(user);
            document.getRpc().getUsername().addNewRename().setName(newName);
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rename");
            return null;
        }
        return null;
    }

    //==================================================================================
    //== ManagedObject implementation                                                 ==
    //==================================================================================
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        
        // Builds the create RPC first, but may send it only after the access level has been
        // validated.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        String username = (String)(request.getAttributeList().get(AttributeId.user)).getAttrValue();
        String password = (String)(request.getAttributeList().get(AttributeId.password)).getAttrValue();
        document.addNewRpc().addNewCreate().addNewUsername().setName(username);
        document.getRpc().getCreate().getUsername().setPassword(password);
        Attribute userTypeAttr = request.getAttributeList().get(AttributeId.userType);
        // A missing userType attribute leaves this empty, so it matches neither "cli" nor
        // "file-transfer"; an empty access level then raises no error and nothing extra is sent.
        String userType = "";
        if (userTypeAttr != null) {
            userType = (String)userTypeAttr.getAttrValue();
        }
        if (userType.equalsIgnoreCase("file-transfer"))
        {
            // Only a file-transfer type adds an element; any other type, including cli, sends a
            // plain create.
            document.getRpc().getCreate().getUsername().addNewFileTransfer();
        }
	    // The user is created only after the access level has been checked.
	    SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
	    
	    Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);
        if (accessLevelAttr != null) {
            String accessLevel = (String) accessLevelAttr.getAttrValue();
            // With type "cli" and a null or empty level, the exception is thrown before the create
            // RPC is sent, so no user is created.
            if (accessLevel == null || accessLevel.equals("")) {
                if (userType.equalsIgnoreCase("cli")) {
                    throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
                }
                // otherwise no access level is sent
            } else {
                if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) ||
                    accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
                    accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
                    // A second, separate document carries the access level, because it is applied
                    // to an existing user by a set request.
                    document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                    document.addNewRpc().addNewUsername().setName(username);
                    if (userType.equalsIgnoreCase("file-transfer"))
                    {
                        // This throw also happens before the create RPC is sent, so a
                        // file-transfer request with a level creates nothing.
                        throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
                    }
                    document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
                    // The create must go first because the set targets the new username; clearing
                    // createRequest stops the create from being sent again below.
                    m_protocolAdapter.sendCreate(createRequest);
                    createRequest = null;
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
                } else {
                    // An unknown level such as "guest" also leaves the user uncreated.
                    throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
                }
            }
        }
        if (createRequest != null) {
            m_protocolAdapter.sendCreate(createRequest);
        }
        
        // The DN is built from the superior instance and the request's attributes, not from any
        // router reply.
        return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    }
    
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        // The username comes from the DN and is sent in a "no username" RPC.
        String user = (String)nb.reverseDN(request.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewNo().addNewUsername().setName(user);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }
    
    /**
     * userType is read from the DN attributes, not from the modification list, so the DN must
     * carry it.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String username = (String)(dnAttrs.get(AttributeId.user)).getAttrValue();
        String userType = (String)(dnAttrs.get(AttributeId.userType)).getAttrValue();
	    
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        Attribute password = attrs.get(AttributeId.password);
        // The password change is sent before the access level is checked, so a later
        // InvalidAttributeValueException does not undo it.
        if(password != null){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewUsername().setName(username);
            document.getRpc().getUsername().addNewChangePassword().setPassword((String)password.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, password.getAttrValue());
        }
	    
        Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
        if (accessLevelAttr != null) {
            String accessLevel = (String)accessLevelAttr.getAttrValue();
	        // As in create, a null or empty level is rejected only for cli users; for other types,
	        // nothing is sent.
	        if (accessLevel == null || accessLevel.equals("")) {
                if (userType.equalsIgnoreCase("cli")) {
                    throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
                }
                // otherwise no access level is sent
            } else {
                if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) ||
                    accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
                    accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
                    RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                    document.addNewRpc().addNewUsername().setName(username);
                    // The type check comes after the value check, so a file-transfer user with an
                    // invalid level gets the invalid-value error first.
                    if (userType.equalsIgnoreCase("file-transfer"))
                    {
                        throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
                    }
                    document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel); 
                } else {
                    throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
                }
            }
        }  
    }
    
    /**
     * One show-username request returns all users, and each user in the reply becomes one summary.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewUsername();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

        for (int i = 0; i < numUsers; ++i)
        {
        	  RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
        	  AttributeList attrs = new AttributeList();
        	  attrs.add(AttributeId.user, userInfo.getName());
        	  attrs.add(AttributeId.userType, userInfo.getUserType());
        	  // Each DN is built under the request's instance from the name, type and access level
        	  // read from the reply.
        	  attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
        	  DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        	  retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    /**
     * Fetches the full user list and searches it for the name taken from the requested DN.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        String myUsername = (String)nb.reverseDN(dn).get(AttributeId.user).getAttrValue();
        String user = "";
        String type = "";
        AttributeList attrs = new AttributeList();    
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewUsername();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
        
        for (int i = 0; i < numUsers; ++i)
        {
        	  user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
        	  
        	  // The comparison is exact and case-sensitive, and the first matching entry is
        	  // returned at once.
        	  if (myUsername.equals(user))
        	  {
        	  		type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
        	  		attrs.add(AttributeId.user, user);
        	  		attrs.add(AttributeId.userType, type);
        	  		attrs.add(AttributeId.globalAccessLevel, replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getGlobalAccessLevel().toString());           
        	  		retList.add(new ManagedObjectDetails(nb, dn, attrs));
        	  		return;
        	  		
        	  }
        }
            
        // Reached when no entry in the reply has the requested name, including when the reply
        // lists no users.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }    
    
}
