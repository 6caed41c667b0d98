/*
 * Maps router shell users onto SEMP authentication RPCs built with the TR v5.4 schema. Reads send
 * one "show authentication" request and turn each listed shell user into an attribute list holding
 * the name and the direct-shell-login flag. The only write supported toggles direct shell login
 * for the user named by the DN. The static metadata is built once and shared by all instances.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class ShellUser 
	extends JSEMPObject 
	implements com.dorlavan.im.objects.router.ShellUser 
{       	
	/**
	 * Built at class load and returned by getMetadata; getObjectSummaries also passes it to the
	 * name binding to form each DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.shellUserId,                      2));
		meta.add(newAttributeMetadata(AttributeId.name,                             2));
		meta.add(newAttributeMetadata(AttributeId.directShellLogin,              	6));
				
		return meta;
	}

	public ShellUser(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }
    
    /**
     * The user name comes from the DN through the name binding. Only directShellLogin in the
     * replace list is acted on; other replaced attributes and the set-to-default list are not
     * read.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
	    throws IMException 
    {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList keyNameValues = nb.reverseDN(dn);
		String name = (String) keyNameValues.get(AttributeId.name).getAttrValue();

		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

		Attribute directLoginAttr = replaceAttrs.get(AttributeId.directShellLogin);
		if (directLoginAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The value must be a Boolean: true sends allow-direct-shell-login for the name, and
			// false sends the same element wrapped in "no".
			if(((Boolean) directLoginAttr.getAttrValue()).booleanValue())
			{
				rpc.addNewRpc().addNewAuthentication().addNewAllowDirectShellLogin().setShellLoginName(name);
			}else{
				rpc.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDirectShellLogin().setShellLoginName(name);
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.directShellLogin,
						directLoginAttr.getAttrValue());
		}		
    }

    
    
    //query SEMP to get all existing ShellUsers (NB), and populate them.
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException 
    {
    	RpcDocument showDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        
        showDoc.addNewRpc().addNewShow().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(showDoc));
        RpcReplyDocument rpl = (RpcReplyDocument) response.getDocument();
        // The shell-users element is optional in the reply; when it is absent no summaries are
        // added and no error is raised.
        if(rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()){
        	// loop through each user
        	int count = rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
            for(int i =0 ; i<count ; i++){
            	RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser user = 
            		rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
	        	AttributeList attrsList = new AttributeList();
	        	attrsList.add(AttributeId.name, user.getName());
	        	attrsList.add(AttributeId.directShellLogin, Boolean.valueOf(user.getDirectShellLogin()));
	
				// The DN is derived from the request's instance, the name just added and Meta, so
				// the name must be in attrsList before this call.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
						attrsList, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrsList));
            }
        }
    }

	/**
	 * Returns the first user whose name equals the DN's name exactly, with case, unlike
	 * ServiceConfig.getObject, which ignores case. It throws NoSuchObjectInstanceException when no
	 * user matches or the reply has no shell-users element. The details carry the request's DN
	 * rather than one derived from the reply.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException 
    {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList keyNameValues = nb.reverseDN(dn);
		
		String myUsername = (String) keyNameValues.get(AttributeId.name).getAttrValue();
		// The list is created before the search but is filled and returned only on a match.
		AttributeList attrsList = new AttributeList();
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        
        showDoc.addNewRpc().addNewShow().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(showDoc));
        RpcReplyDocument rpl = (RpcReplyDocument) response.getDocument();
        if(rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().isSetShellUsers()){
        	// loop through each user
        	int count = rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray();
            for(int i =0 ; i<count ; i++){
            	RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser user = 
            		rpl.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray(i);
            	String username = user.getName();
            	if(myUsername.equals(username)){
            		attrsList.add(AttributeId.name, user.getName());
    				attrsList.add(AttributeId.directShellLogin, Boolean.valueOf(user.getDirectShellLogin()));
    				retList.add(new ManagedObjectDetails(nb, dn, attrsList));
    				return;
            	}
            }
        }
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "
				+ dn.toString(), null, dn);
    }
}
