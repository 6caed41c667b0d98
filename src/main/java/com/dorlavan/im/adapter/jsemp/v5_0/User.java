/*
 * Maps an information-model user account onto SEMP v5.0 username RPCs: create and password changes
 * send a username command with name, password and an optional file-transfer marker, delete sends
 * it negated, and reads send an unfiltered show username command. Each method builds a new
 * RpcDocument and sends it through the shared m_protocolAdapter. The name binding turns DNs back
 * into user and userType attributes with reverseDN and builds DNs from them with getDN, so both
 * attributes must survive that round trip.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User {

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.userId, 0));
		meta.add(newAttributeMetadata(AttributeId.user, 3));
		meta.add(newAttributeMetadata(AttributeId.password, 5));
		// Shared by all instances; userType defaults to "cli" and carries the two type strings
		// "cli" and "file-transfer" as a facet.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.userType, 3, "cli");
		String[] userTypes = {"cli","file-transfer"};
		attrMeta.getFacetMetadata().add(0, userTypes);
		meta.add(attrMeta);
		return meta;
	}

	public User(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The user and password attributes are read without a null check, so both must be present
		// in the create request.
		String username = (String)request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String)request.getAttributeList().get(AttributeId.password).getAttrValue();
		document.addNewRpc().addNewUsername().setName(username);
		document.getRpc().getUsername().setPassword(password);
		Attribute userTypeAttr = request.getAttributeList().get(AttributeId.userType);
		// An absent userType leaves the empty string, so only a value equal to "file-transfer"
		// ignoring case adds the file-transfer element; "cli", "" or any other value sends a plain
		// account.
		String userType = "";
		if (userTypeAttr != null) {
			userType = (String)userTypeAttr.getAttrValue();
		}
		if (userType.equalsIgnoreCase("file-transfer")) {
			document.getRpc().getUsername().addNewFileTransfer();
		}
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// The DN is derived only after sendCreate returns, so a failed send yields no DN.
		return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
	}
	
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException	{
		// The user name comes from decoding the DN, not from any stored state.
		String user = (String) nb.reverseDN(request.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewNo().addNewUsername().setName(user);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute password = attrs.get(AttributeId.password);
		// Any other replace attributes in the modification list are ignored, and a request without
		// password sends nothing.
		if (password != null) { // password is currently the only settable field
			AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
			String myUsername = (String)dnAttrs.get(AttributeId.user).getAttrValue();
			// The type is read from the DN so the file-transfer element is repeated in the update;
			// a DN with userType "file-transfer" resends it alongside the new password.
			String myType = (String)dnAttrs.get(AttributeId.userType).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewUsername().setName(myUsername);
			document.getRpc().getUsername().setPassword((String)password.getAttrValue());
			if (myType.equalsIgnoreCase("file-transfer")) {
				document.getRpc().getUsername().addNewFileTransfer();
			}
			// The adapter is given the new password as the changed value of password.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.password,password.getAttrValue());
		}
	}
	
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,  List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The show command has no name filter, so every user is listed and each becomes one entry
		// holding user and userType.
		document.addNewRpc().addNewShow().addNewUsername();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i=0; i<numUsers; i++) {
			String user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			String type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.user, user);
			attrs.add(AttributeId.userType, type);
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}
	
	public void getObject(IMGetRequest request, NameBinding nb,  List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String myUsername = (String)nb.reverseDN(dn).get(AttributeId.user).getAttrValue();
		AttributeList attrs = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewUsername();
		// The full user list is fetched and scanned, since the show command is sent unfiltered;
		// the first entry whose name equals the DN's name exactly is returned.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i=0; i<numUsers; i++) {
			String user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			if (myUsername.equals(user)) {
				// The type comes from the reply, not from the DN, so the result reflects the
				// current value rather than the one encoded in the name.
				String type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, type);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		// Reached only when no listed name matches, including when the list is empty; the class
		// argument is null here.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(), null, dn);
	}
}
