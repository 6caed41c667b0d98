/*
 * Reads the identity the adapter is logged in as from the router and exposes it as one managed
 * object holding a global access level and a set of per-VPN access levels. Both the static
 * getGlobalAccessLevel helper and getObject send the same show authentication current-user query
 * and read only the first authentication entry of the reply. The helper returns only the global
 * level string. getObject turns the whole reply into an attribute list. Meta is built once when
 * the class loads and is handed out by getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.UserVpnAccessLevel;

/**
 * Class implementing the CurrentUser IM object.
 */
public class CurrentUser extends JSEMPObject implements com.dorlavan.im.objects.router.CurrentUser
{

    /**
     * Built a single time during class initialisation and shared by every instance, so all
     * CurrentUser objects report identical metadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers three attributes: the id, which defaults to "0", then the global access level,
     * then the authorized VPN set.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.currentUserId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.globalAccessLevel, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizedMsgVpns, 2));
        
        return meta;
    }

    /**
     * Protected, so instances can only be made from this package or from subclasses.
     */
    protected CurrentUser(IM_SEMPProtocolAdapter protocolAdapter)
    {
    	super(protocolAdapter);
    }
    
    /**
     * {@inheritDoc}
     *  
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Static function that retrieves the global access level for the current user.
     * @param protocolAdapter - Used to send the request to the router.
     * @return The global access level, or null if the router reports no current user.
     */
    static public String getGlobalAccessLevel(IM_SEMPProtocolTRAdapterd36 protocolAdapter) throws IMException
    {   
        // Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Construct the query
        document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
        // Query the router 
        SEMPProtocolResponse response = protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Cast document to got type
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Stays null when the reply has no authentication entries, or when the first entry has no
        // current-user element, so callers must handle null.
        String globalAccessLevel = null;
        // Only entry 0 is read; any further entries in the reply are ignored.
        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0));
            if (authInfo.isSetCurrentUser())
                globalAccessLevel = authInfo.getCurrentUser().getGlobalAccessLevel().toString();
        }
        return globalAccessLevel;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override 
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // The same DN is later stored in the returned details, so the object is reported under
        // exactly the name the caller asked for.
        DistinguishedName dn = request.getManagedObjectInstance();
        // Runs before the router is queried, so the DN is checked before any query is sent.
        validateDefaultDN(dn, nb);
        
        // Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Construct the query
        document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
        // Query the router 
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Cast document to got type
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Both attributes are first given NullAttributeValue so the returned object carries them
        // even when the reply has no current user; they are added again below when real values
        // exist.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authorizedMsgVpns, NullAttributeValue.onlyInstance);
        // Same first-entry-only rule as getGlobalAccessLevel, so both paths report the same user.
        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0));
            if (authInfo.isSetCurrentUser())
            {
                attrs.add(AttributeId.globalAccessLevel, authInfo.getCurrentUser().getGlobalAccessLevel().toString());
                // LinkedHashSet keeps the VPNs in the order the router listed them and drops any
                // entry equal to one already added.
                LinkedHashSet<AuthorizedMessageVpn> authVpns = new LinkedHashSet<AuthorizedMessageVpn>();
                // When the user has no VPN entries the loop is skipped, but the empty set is still
                // added, so the attribute becomes an empty set rather than the null value.
                if (authInfo.getCurrentUser().sizeOfVpnAccessLevelArray() > 0)
                {
                    for (UserVpnAccessLevel vpnInfo : authInfo.getCurrentUser().getVpnAccessLevelArray() )
                    {
                        String vpnName = vpnInfo.getVpnName();
                        // The router DN is the parent of the current-user DN. Each VPN is named as
                        // a MessageVPN child of it, keyed by name. For example, VPN "vpnA" becomes
                        // a MessageVPN DN with name=vpnA under that router.
                        DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
                        DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                        // The access level is stored as the string form of the schema enum, not as
                        // the enum itself.
                        AuthorizedMessageVpn authVpn = new AuthorizedMessageVpn(vpnName, vpnDN, vpnInfo.getAccessLevel().toString());
                        authVpns.add(authVpn);
                    }
                }
                attrs.add(AttributeId.authorizedMsgVpns, authVpns);
            }
        }
        // Exactly one details entry is appended per call, whatever the reply held.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
