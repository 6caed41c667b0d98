/*
 * Maps router user accounts onto TMA v1.3 SEMP requests. Each operation builds an RpcDocument from
 * the adapter's newDocument, fills one rpc branch and hands it to the protocol adapter. Create
 * adds a username with a password, delete negates a username, set changes only the password, and
 * both reads send the same show username request and walk the returned user array. The user name
 * comes from the request attributes on create. On delete, set and single get it is recovered from
 * the distinguished name through the name binding.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
	/**
	 * Lists userId, user, password and userType; userType defaults to "cli", and its facet limits
	 * it to "cli" or "file-transfer".
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() 
	{
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
		Meta.add(newAttributeMetadata(AttributeId.userId, 0));
		Meta.add(newAttributeMetadata(AttributeId.user, 3));
		Meta.add(newAttributeMetadata(AttributeId.password, 5));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.userType, 3, "cli");
		String userTypes[] = {"cli", "file-transfer"};
		attrMeta.getFacetMetadata().add(0, userTypes);
		Meta.add(attrMeta); 
		return Meta;
	}

	public User(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException 
	{
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		// Both user and password must be present in the create request, and their values are cast
		// to String.
		String username = (String) request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String) request.getAttributeList().get(AttributeId.password).getAttrValue();
		
		document.addNewRpc().addNewCreate().addNewUsername().setName(username);
		document.getRpc().getCreate().getUsername().setPassword(password);
		Attribute userTypeAttr = request.getAttributeList().get(AttributeId.userType);
		// Starts as the empty string so the comparison below still works when the attribute is
		// absent. Any value other than "file-transfer" (ignoring case), including "cli", creates a
		// user without the file-transfer element.
		String userType = "";
		if (userTypeAttr != null) // the userType attribute may be absent
		{
			userType = (String) userTypeAttr.getAttrValue();
		}

		if (userType.equalsIgnoreCase("file-transfer")) 
		{
			document.getRpc().getCreate().getUsername().addNewFileTransfer();
		}
		
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// The new DN is built locally from the superior instance and the request attributes, not
		// read back from the device.
		return nb.getDN(request.getSuperiorObjectInstance(), request
				.getAttributeList(), Meta);
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException 
	{
		String user =
			(String)nb.reverseDN(request.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		
		// Deletion is written as a no username element, and the DN is passed to sendDelete along
		// with the request.
		document.addNewRpc().addNewNo().addNewUsername().setName(user);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
				request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
	{
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Only a replaced password is acted on; other replaced attributes, and any removals,
		// produce no request at all.
		Attribute password = attrs.get(AttributeId.password);
		
		if (password != null)
		{
			AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
			String myUsername = (String) dnAttrs.get(AttributeId.user).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
			document.addNewRpc().addNewUsername().setName(myUsername);
			document.getRpc().getUsername().addNewChangePassword().setPassword(
				(String) password.getAttrValue());
			// sendSet receives the attribute id and the new value along with the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.password, password.getAttrValue());
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		
		document.addNewRpc().addNewShow().addNewUsername();
		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// One summary is produced per user in the reply, carrying user and userType; an empty
		// array yields no results.
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i = 0; i < numUsers; i++)
		{
			String user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			String type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
			
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.user, user);
			attrs.add(AttributeId.userType, type);
			// Each DN is built under the requested instance from the user and userType attributes.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String myUsername = (String) nb.reverseDN(dn).get(AttributeId.user).getAttrValue();
		AttributeList attrs = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();		
		// There is no per-user show request, so the full list is fetched and scanned.
		document.addNewRpc().addNewShow().addNewUsername();
		
		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		
		for (int i = 0; i < numUsers; i++)
		{
			String user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			// Matching is exact and case-sensitive, and the first match ends the search with one
			// result.
			if (myUsername.equals(user))
			{
				String type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, type);
				
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// Reached when no user in the reply has the name taken from the DN.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}

}
