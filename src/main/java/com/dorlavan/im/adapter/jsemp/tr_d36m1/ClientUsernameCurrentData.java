/*
 * Reads the login-denial counters of one client username. It takes the username and VPN from the
 * parent DN, sends a show client-username stats RPC, and maps the two counters from the first
 * reply entry to attributes. A counter the reply leaves out is reported as the null marker.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.ClientUsernameType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientUsernameCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
	
    
	/** ManagedObjectMetadata for this class */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() 
    {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,"0"));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure,2));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginClientUsernameShutdown,2));
		return meta;
	}
    
    public ClientUsernameCurrentData(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata(){return Meta;}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
		// Runs the inherited DN check on the requested instance before any request is built.
		validateDefaultDN(request.getManagedObjectInstance(),nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		// The parent is the client username; reversing it through its own name binding gives the
		// name and the msgVpn DN, whose RDN value is the VPN name.
		DistinguishedName parentDN = dn.getParent();
		
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);

		/* Reverse the parent dn to get the attributes */
		
		String userName = (String)parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentNB.reverseDN(parentDN).get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewClientUsername().setName(userName);
		document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
		document.getRpc().getShow().getClientUsername().addNewStats();

		SEMPProtocolResponse response =
			m_protocolAdapter.sendGet(
					new SEMPProtocolRequest(document),
					false);
		RpcReplyDocument replyDocument =
				(RpcReplyDocument)response.getDocument();
		
		// An empty username list means the username does not exist in that VPN; the error is
		// raised against the common CurrentData interface.
		if (replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
		{
			throw new NoSuchObjectInstanceException(
					"ClientUsernameCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class,dn);
		}
		
		// Only the first entry is read, as the request names a single username.
		ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);
		// Each counter falls back to the null marker, so both attributes are always present in the
		// result.
		if (usernameType.isSetDeniedLoginAuthorizationFailed())
		{
			attrList.add(AttributeId.deniedLoginAuthorizationFailure, Long.valueOf(usernameType.getDeniedLoginAuthorizationFailed()));
		}
		else
			 attrList.add(AttributeId.deniedLoginAuthorizationFailure,NullAttributeValue.onlyInstance);
		if (usernameType.isSetDeniedLoginClientUsernameShutdown())
		{
			 attrList.add(AttributeId.deniedLoginClientUsernameShutdown,Long.valueOf(usernameType.getDeniedLoginClientUsernameShutdown()));
		}
		else
			 attrList.add(AttributeId.deniedLoginClientUsernameShutdown,NullAttributeValue.onlyInstance);

		// The result uses the requested DN unchanged.
		retList.add (new ManagedObjectDetails (nb, dn, attrList));
    }

}
