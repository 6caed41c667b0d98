/*
 * Reads the router's current-user authentication information through the protocol adapter and
 * exposes it as a managed object holding a global access level and a set of authorized message
 * VPNs. getGlobalAccessLevel and getObject send the same show-authentication-current-user RPC with
 * sendGet and read only the first authentication entry of the reply. getObject reports each
 * attribute as a null value unless the reply carries a current user, in which case it fills in the
 * level and the per-VPN entries. Meta is built once when the class loads and is returned by
 * getMetadata for every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthorizedMessageVpn;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.UserVpnAccessLevel;

@SuppressWarnings("unchecked")
public class CurrentUser
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.CurrentUser
{
	/**
	 * Built once during class initialization and shared by all instances; getMetadata returns this
	 * same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Declares the three attributes this object reports; the numeric arguments and the "0"
		// value go to newAttributeMetadata as given.
		meta.add(newAttributeMetadata(AttributeId.currentUserId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.globalAccessLevel, 
			2));
		meta.add(newAttributeMetadata(AttributeId.authorizedMsgVpns, 
			2));		

		return meta;
	}

	protected CurrentUser(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Static, so a caller can query with any TR adapter instead of an instance's
	 * m_protocolAdapter. It returns null when the reply has no authentication entry or when the
	 * first entry has no current user; otherwise it returns the enum value's string form.
	 */
	static public String getGlobalAccessLevel(IM_SEMPProtocolTRAdapterd36m1 pa) throws IMException {
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
        SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        String globalAccessLevel = null;

        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
            if (authInfo.isSetCurrentUser()) {
                globalAccessLevel =  authInfo.getCurrentUser().getGlobalAccessLevel().toString();
            }
        }
        return globalAccessLevel;
	}


    protected void getObject(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException {
	    DistinguishedName dn = request.getManagedObjectInstance();

        // The DN is checked against the name binding before any RPC is sent.
        validateDefaultDN(dn, nb);


        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        AttributeList attrs = new AttributeList();
        // Null values first, so both attributes are reported even when the reply has no
        // authentication entry or no current user; the adds below supply real values when a
        // current user is present.
        attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authorizedMsgVpns, NullAttributeValue.onlyInstance);

        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
            if (authInfo.isSetCurrentUser()) {

                attrs.add(AttributeId.globalAccessLevel, authInfo.getCurrentUser().getGlobalAccessLevel().toString());

                // LinkedHashSet keeps the VPNs in reply order and drops entries that compare
                // equal.
                LinkedHashSet<AuthorizedMessageVpn> authVpns = new LinkedHashSet<AuthorizedMessageVpn>();
                if (authInfo.getCurrentUser().sizeOfVpnAccessLevelArray() > 0) {
                    for (UserVpnAccessLevel vpnInfo : authInfo.getCurrentUser().getVpnAccessLevelArray()) {
                        String vpnName = vpnInfo.getVpnName();
                        // The router DN is the parent of the requested instance. The VPN DN is a
                        // MessageVPN under it, named by vpnName; for example, a vpnName of "vpnA"
                        // gives a MessageVPN DN under the router with name=vpnA.
                        DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
                        DistinguishedName vpnDN = createDN(routerDN, 
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);

                        AuthorizedMessageVpn authVpn = new AuthorizedMessageVpn(vpnName, vpnDN, vpnInfo.getAccessLevel().toString());
                        authVpns.add(authVpn);
                    }
                }
               // Added even when the user has no VPN entries, so the attribute then holds an empty
               // set instead of the null value.
               attrs.add(AttributeId.authorizedMsgVpns, authVpns);
            }
        } 
    
        // Each call adds exactly one details entry, under the requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }

}
