/*
 * Exposes the router's shell users as managed objects over SEMP, keyed by user name. Reads send a
 * show-authentication RPC and walk the shell-user array in the reply: getObjectSummaries emits
 * every user, while getObject recovers the name from the requested distinguished name and keeps
 * only the matching entry. performRequest recovers the same name and changes only the
 * direct-shell-login flag, choosing between the allow form and the negated form of the RPC. Both
 * read paths fill in just name and directShellLogin.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ShellUser extends JSEMPObject implements com.dorlavan.im.objects.router.ShellUser {
	/**
	 * Built once at class load and handed to nb.getDN when summaries are named.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.shellUserId, 2));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.directShellLogin, 6));
		return meta;
	}
	
	public ShellUser(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// The user name comes from the target's distinguished name, not from the modification
		// list, so the DN decides which user the RPC addresses.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String username = (String)dnAttrs.get(AttributeId.name).getAttrValue();	
		// Only replace modifications are read; any other attributes in the request are not looked
		// at.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute loginEnabledAttr = attrs.get(AttributeId.directShellLogin);
		// If the flag is absent from the replace list, no RPC is sent and the method returns with
		// no effect.
		if (loginEnabledAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument(); 
			// The value must be a non-null Boolean; true sends allow-direct-shell-login for the
			// user, while false wraps the same element in a no element to revoke it.
			if ((Boolean) loginEnabledAttr.getAttrValue()) {
				document.addNewRpc().addNewAuthentication().addNewAllowDirectShellLogin().setShellLoginName(username);
			}
			else {
				document.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDirectShellLogin().setShellLoginName(username);
			}
			// The attribute id and its new value are passed along with the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directShellLogin, loginEnabledAttr.getAttrValue());		
			
		}
	}
	
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,	List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		// When the reply carries no shell-users element nothing is added, so an absent list reads
		// as zero users.
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
			int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
			for (int i = 0; i < numUsers; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, userInfo.getName());
				attrs.add(AttributeId.directShellLogin, userInfo.getDirectShellLogin());
				// Names are built from the two attributes gathered here, name and
				// directShellLogin.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		 
		 DistinguishedName dn = request.getManagedObjectInstance();
		 // Read as a String; the match below uses String.equals, so it is exact and
		 // case-sensitive.
		 String myUsername = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		 AttributeList attrs = new AttributeList();
		 RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		 document.addNewRpc().addNewShow().addNewAuthentication();
		 SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));       	
		 RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		 if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
				int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
				for (int i = 0; i < numUsers; i++) {
					RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);	
					// The first exact match is reported under the requested name and the method
					// returns immediately.
					if (myUsername.equals(userInfo.getName())) {
						attrs.add(AttributeId.name, userInfo.getName());
						attrs.add(AttributeId.directShellLogin, userInfo.getDirectShellLogin());
						retList.add(new ManagedObjectDetails(nb, dn, attrs));
						return;
					}
				}	 
			}
			// Thrown both when the shell-users element is missing and when no user name matches.
			throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}	

}
