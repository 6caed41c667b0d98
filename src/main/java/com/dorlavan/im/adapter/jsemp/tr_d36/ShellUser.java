/*
 * Exposes shell users from the router's authentication configuration as managed objects and lets a
 * client toggle their direct shell login. performRequest takes the user name from the target DN
 * and turns a replaced directShellLogin value into an allow or negated-allow RPC. Both getters
 * send the same show-authentication RPC and read name and directShellLogin from each shell-user
 * entry. getObjectSummaries keeps every entry. getObject keeps the first entry whose name matches
 * the DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class ShellUser extends JSEMPObject implements com.dorlavan.im.objects.router.ShellUser {

	public static ManagedObjectMetadata Meta;
	static {
		Meta = InitializeMeta();
	}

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
		// The user name comes from the DN, not from the modification list, so the DN's reverse
		// mapping must hold name as a String.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String username = (String) dnAttrs.get(AttributeId.name).getAttrValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();

		// Only directShellLogin among the replace attributes triggers an RPC; if it is absent,
		// nothing is sent and the method returns quietly.
		Attribute loginEnabledAttr = attrs.get(AttributeId.directShellLogin);

		if (loginEnabledAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			// The value must be a Boolean; a null value fails on unboxing. True sends the allow
			// element, while false wraps the same element in the "no" negation.
			if ((Boolean) loginEnabledAttr.getAttrValue()) {
		        document.addNewRpc().addNewAuthentication().addNewAllowDirectShellLogin().setShellLoginName(username);
			} else {
		        document.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDirectShellLogin().setShellLoginName(username);
			}
			// The attribute id and new value travel with the request to sendSet alongside the
			// document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directShellLogin, loginEnabledAttr.getAttrValue());
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// A reply without a shell-users section yields an empty result rather than an error.
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
			// Create IM objects from Response and add to return list.
			int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers()
					.sizeOfShellUserArray();
			for (int i = 0; i < numUsers; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, userInfo.getName());
				// Boxed with Boolean.valueOf so the attribute holds a Boolean, the type
				// performRequest casts to.
				attrs.add(AttributeId.directShellLogin, Boolean.valueOf(userInfo.getDirectShellLogin()));
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String myUsername = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		// Filled only once a matching user is found.
		AttributeList attrs = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
			// Create IM objects from Response and add to return list.
			int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers()
					.sizeOfShellUserArray();
			for (int i = 0; i < numUsers; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
				// Exact, case-sensitive match, and the first matching entry wins.
				if (myUsername.equals(userInfo.getName())) {
					attrs.add(AttributeId.name, userInfo.getName());
					attrs.add(AttributeId.directShellLogin, Boolean.valueOf(userInfo.getDirectShellLogin()));
					retList.add(new ManagedObjectDetails(nb, dn, attrs));
					return;
				}
			}
		}
		// Thrown both when the shell-users section is missing and when no entry has the requested
		// name.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
