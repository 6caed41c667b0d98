package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.CLIACCESSLEVELPARAM;
import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Maps IM create, set, delete, get and rename operations for a router user onto SEMP username
 * requests.
 */
public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User {
	
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Cache of metadata for this content router object
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * @return Metadata that describes this type of content router object
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.userId, 0));
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// Placeholder values are set only so that the XMLBeans schema types of the name and
		// password fields can be read for the metadata.
		document.addNewRpc().addNewCreate().addNewUsername().setName("a");
		SchemaType schemaType = document.getRpc().getCreate().getUsername().xgetName().schemaType();
		meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));
		
		document.getRpc().getCreate().getUsername().setPassword("a");
		schemaType = document.getRpc().getCreate().getUsername().xgetPassword().schemaType();
		meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));

		// userType defaults to "cli" and is restricted to these two values.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.userType, 3, "cli");
		String[] userTypes = {"cli", "file-transfer"};
		attrMeta.getFacetMetadata().add(0, userTypes);
		meta.add(attrMeta);

		//adding New globalAccessLevel attribute
		attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 7, "");
		// The default is empty. The allowed values are the same three accepted by the create and
		// set handlers.
		String[] accessLevel = {CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN};
		attrMeta.getFacetMetadata().add(0, accessLevel);
		meta.add(attrMeta);

		// Action to rename user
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

	@SuppressWarnings("boxing")
	/**
	 * Send an operation request to a user to rename itself
	 * 
	 * @param action The rename action
	 * @param nb 
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		RpcDocument document;
		AttributeList attrList = nb.reverseDN(action.getManagedObjectInstance());
		String user = (String)attrList.get(AttributeId.user).getAttrValue();

		// Only "rename" sends anything. Other action names are ignored, and the method always
		// returns null.
		if(action.getName().equals("rename"))
		{
			String newName = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();
			 document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewUsername().setName(user);
			document.getRpc().getUsername().addNewRename().setName(newName);
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rename");
		}
				
		return null;
	}

	/**
	 * A handler for IMCreateRequests
	 * @param request The create request
	 * @param nb 
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document;
		
		// 1. Create the client user of the given name
		document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		
		String username = (String) request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String) request.getAttributeList().get(AttributeId.password).getAttrValue();
		document.addNewRpc().addNewCreate().addNewUsername().setName(username);
		document.getRpc().getCreate().getUsername().setPassword(password);
		Attribute userTypeAttr = request.getAttributeList().get(AttributeId.userType);
		// With no userType attribute the type stays empty. Then neither the file-transfer element
		// nor the empty-access-level check below applies.
		String userType = "";
		if(userTypeAttr != null) {
			userType = (String) userTypeAttr.getAttrValue();
		}
		if (userType.equalsIgnoreCase("file-transfer")) {
			document.getRpc().getCreate().getUsername().addNewFileTransfer();
		}
		
		// The user is created only after the access level has been checked.
		SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
		boolean created = false;
		
		// 2. Set the globalAccessLevel if it is set
		Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);
		if( accessLevelAttr != null )
		{
			String accessLevel = (String) accessLevelAttr.getAttrValue();
			if( (accessLevel != null) && (!accessLevel.equals("")) )
			{
				// Case is ignored when checking against the three allowed levels.
				if( (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) && (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) && (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) )
				{
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				} 				
				else
				{
					document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					// File-transfer users cannot carry an access level. The check comes before the
					// second request is sent, so nothing goes out for them.
					if (userType.equalsIgnoreCase("file-transfer")) {
						throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
					}	
					document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
					m_protocolAdapter.sendCreate(createRequest);
					created = true;
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
				}
			} else {
				// A null or empty access level is an error only for cli users. For any other type
				// the attribute is ignored.
				if (userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
			}
		}
		if (!created) {
			m_protocolAdapter.sendCreate(createRequest);
		}
			
		// The DN is built from the superior instance and the request's own attributes, not from
		// anything the router returned.
		return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);		
	}
	
	/**
	 * A handler for IMDeleteRequests
	 * @param request The delete request
	 * @param nb 
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		// Delete the user of the given name		
		AttributeList attrList = nb.reverseDN(request.getManagedObjectInstance());		
		String user = (String)attrList.get(AttributeId.user).getAttrValue();
		
		//Build The SEMP Document
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewNo().addNewUsername().setName(user);
				
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}
	
	/**
	 * A handler for IMSetRequests
	 * @param request The set request
	 * @param nb 
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		
		RpcDocument document;
		// Change the given attributes of a user
		
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		
		String username = (String)dnAttrs.get(AttributeId.user).getAttrValue();
		// userType comes from the DN rather than the modification list, so the DN must carry it
		// for the access-level checks below.
		String userType = (String)dnAttrs.get(AttributeId.userType).getAttrValue();

		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		
		Attribute password = attrs.get(AttributeId.password);
		// The password change is sent before the access level is validated. A rejected access
		// level therefore leaves the new password in place.
		if( password != null ) {
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewUsername().setName(username);
			document.getRpc().getUsername().addNewChangePassword().setPassword((String)password.getAttrValue());
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, password.getAttrValue());		
		}

		Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
		if( accessLevelAttr != null )
		{
			String accessLevel = (String) accessLevelAttr.getAttrValue();
			if( (accessLevel != null) && (!accessLevel.equals("")) )
			{
				if( (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) && (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) && (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) )
				{
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				} 				
				else
				{
					document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					if (userType.equalsIgnoreCase("file-transfer")) {
						throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
					}
					document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
				}
			} else {
				if (userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
			}
		}
	}


	/**
	 * Perform a get on all client users
	 * @param request The get request
	 * @param nb
	 * @param retList List of objects to return that match request
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{		
		//Build The SEMP Document
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// The show command lists every user. Each row gets a DN built under the requested instance
		// from name, type and access level.
		document.addNewRpc().addNewShow().addNewUsername();
		
		//Send SEMP Request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		//Get Users from CLIENT USERNAME table
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
			
		//Iterate over these CLient Users and fill in attributes required to build the DN
		for(int i=0; i<numUsers; i++)
		{			
			RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);			
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.user, userInfo.getName());
			attrs.add(AttributeId.userType, userInfo.getUserType());
			attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}		
	}

	/**
	 * Perform a get on a specific User
	 * @param request The get request
	 * @param nb
	 * @param retList List of objects to return that match request
	 * 
	 * @throws IMException if the IM request has failed
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrs = nb.reverseDN(dn);		
		String myUsername = (String)dnAttrs.get(AttributeId.user).getAttrValue();
		
		AttributeList attrs = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewShow().addNewUsername();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// The full user list is fetched and filtered here. Names must match exactly, including
		// case, and the first match is returned.
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
					
		for(int i=0; i<numUsers; i++)
		{					
			String user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			if( myUsername.equals(user) )  
			{
				String type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, type);
				attrs.add(AttributeId.globalAccessLevel, replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getGlobalAccessLevel().toString());
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// If we didn't find this user, throw a no such object instance exception
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
