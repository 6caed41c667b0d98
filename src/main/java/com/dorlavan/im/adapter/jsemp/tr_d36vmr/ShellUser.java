/*
 * Maps router shell users to managed objects and changes one setting for them: whether direct
 * shell login is allowed. Reads build a show-authentication request, send it through the shared
 * protocol adapter and convert each listed user into name and directShellLogin attributes. The
 * user name is also the key the name binding uses to build and resolve DNs. Writes take the user
 * name from the target DN and the new value from the request's replace list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ShellUser extends JSEMPObject implements com.dorlavan.im.objects.router.ShellUser
{
    /**
     * Shared across instances and handed to the name binding when summaries derive DNs.
     * directShellLogin is the one attribute registered with 6 rather than 2.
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
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // The target user is identified only by the name in its DN.
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String username = (String)dnAttrs.get(AttributeId.name).getAttrValue();
        
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // Only replace modifications are read, and only this attribute; any other replaced
        // attribute is ignored.
        Attribute loginEnabledAttr = attrs.get(AttributeId.directShellLogin);

        // If the request does not replace directShellLogin, no RPC is sent and the method returns
        // without error.
        if (loginEnabledAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            // The value must be a Boolean. For example, Boolean.FALSE takes the else branch, which
            // inserts a No element before AllowDirectShellLogin to withdraw the permission; true
            // adds AllowDirectShellLogin directly.
            if ((Boolean)loginEnabledAttr.getAttrValue()) // need to enable login
            {
                document.addNewRpc().addNewAuthentication().addNewAllowDirectShellLogin().setShellLoginName(username);
            }
            else
            {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDirectShellLogin().setShellLoginName(username);
            }
            
            // The attribute ID and requested value travel with the request to sendSet.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directShellLogin, loginEnabledAttr.getAttrValue());
        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // The shell users element may be absent from the reply; then no summaries are added and no
        // exception is raised.
        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers())
        {
            int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();

            for (int i=0; i<numUsers; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, userInfo.getName());
                // Only name and directShellLogin are filled, and these attributes plus Meta are
                // all the name binding receives to form the DN.
                attrs.add(AttributeId.directShellLogin, userInfo.getDirectShellLogin());
                
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The wanted name is taken from the DN before the router is queried.
        String myUsername = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        AttributeList attrs = new AttributeList();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers())
        {
            int numUsers = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();

            for (int i=0; i<numUsers; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
                // String.equals makes the match case-sensitive; the first user with exactly this
                // name is returned.
                if (myUsername.equals(userInfo.getName()))
                {
                    attrs.add(AttributeId.name, userInfo.getName());
                    attrs.add(AttributeId.directShellLogin, userInfo.getDirectShellLogin());
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    return;
                }
            }
        }
        
        // Thrown when the shell users element is missing or no name matches.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }    
}
