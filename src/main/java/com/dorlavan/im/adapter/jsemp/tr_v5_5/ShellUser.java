/*
 * Maps shell-user managed objects onto the router's authentication configuration. Reads send a
 * show-authentication query and walk the shell-user list in the reply, building a name and a
 * direct-login flag for each user. The only write turns direct shell login on or off for the user
 * named in the DN. Both performRequest and getObject recover the user name from the DN through the
 * name binding's reverseDN.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Description: ShellUser management logic.
 * 
 */
public class ShellUser
extends JSEMPObject
implements com.dorlavan.im.objects.router.ShellUser
{
    /**
     * Built once at class load; getDN in getObjectSummaries uses it to derive each user's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.shellUserId, 2));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.directShellLogin, 6));
        
        return meta;
    }

    public ShellUser(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /* 
     * shell user set: 
     * 1. replace: update directShellLogin
     */
    public void performRequest(IMSetRequest request,
            NameBinding nb)
    throws IMException
    {
        // The DN's name attribute identifies which shell user the setting applies to. Replace
        // attributes other than directShellLogin are ignored.
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String username = (String)((dnAttrs.get(AttributeId.name).getAttrValue()));
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        
        Attribute loginEnabledAttr = attrs.get(AttributeId.directShellLogin);
        if (loginEnabledAttr != null) {
            // update the direct shell login setting
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            // Unboxing expects a non-null Boolean. True sends allow-direct-shell-login with the
            // user name, and false wraps the same element in "no".
            if ((Boolean)loginEnabledAttr.getAttrValue()) {
                reqDoc.addNewRpc().addNewAuthentication().addNewAllowDirectShellLogin().setShellLoginName(username);
            } else {
                reqDoc.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDirectShellLogin().setShellLoginName(username);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), 
                                      AttributeId.directShellLogin, 
                                      loginEnabledAttr.getAttrValue());
        }
        
        return;
    }
    
    
    public void getObjectSummaries(IMGetRequest request,
            NameBinding nb,
            List <ManagedObjectDetails> retList)
    throws IMException
    {

        RpcDocument tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        tempDoc.addNewRpc().addNewShow().addNewAuthentication();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (tempDoc));
        
        RpcReplyDocument reply = (RpcReplyDocument)response.getDocument();
        int userCount = 0;
        
        // The shell-users element can be absent from the reply. Checking isSet first avoids
        // reading the missing element, and in that case retList is left unchanged.
        if (reply.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
            userCount = reply.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
            for (int i=0; i<userCount; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser user
                = reply.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
                
                AttributeList attrs = new AttributeList();
                
                attrs.add(AttributeId.name, user.getName());
                // Boolean.valueOf boxes the reply's flag, matching the Boolean cast in
                // performRequest.
                attrs.add(AttributeId.directShellLogin, Boolean.valueOf(user.getDirectShellLogin()));
                
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), 
                                                    attrs, 
                                                    Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        } else {
            // no shell user defined yet. return empty result
            return;
        }
        
        return;
    }
    
    /**
     * Looks up one user by an exact, case-sensitive name match, unlike the case-insensitive
     * service lookup. Adds one entry and returns at the first match.
     */
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String myUsername = ( (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue());
        
        // Created before the query but filled only when a user matches.
        AttributeList attrs = new AttributeList();

        RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        reqDoc.addNewRpc().addNewShow().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDoc));
        
        RpcReplyDocument tempDoc = (RpcReplyDocument)response.getDocument();
        
        int userCount = 0;

        if (tempDoc.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()) {
            userCount = tempDoc.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
            
            for (int i= 0; i < userCount; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo
                        = tempDoc.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
                if (myUsername.equals(userInfo.getName())) {
                    attrs.add(AttributeId.name, userInfo.getName());
                    attrs.add(AttributeId.directShellLogin, Boolean.valueOf(userInfo.getDirectShellLogin()));  
                    retList.add(new ManagedObjectDetails(nb,dn,attrs));
                    return;
                }
            }
        } else {
            // no shell users defined, so the requested one cannot exist
            throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
        }
        // Reached when the list exists but holds no user of that name. Both not-found paths raise
        // the same exception with the requested DN.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
        
    }
}
