/*
 * Reads two denied-login counters for one client username from the router and returns them as a
 * single current-data object under that username. getObject first checks the requested DN, then
 * takes the username and VPN from the parent DN. It sends one SEMP show request with stats and
 * maps the first returned entry to attributes. Any counter the reply leaves out is stored as a
 * null value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientUsernameType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientUsernameCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class loads and returned by getMetadata for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Declares the id attribute and the two denied-login counters that getObject fills.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedLoginClientUsernameShutdown, 2));
        
        return meta;
    }
    
    public ClientUsernameCurrentData (IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Meta data accessor.
     * 
     * @return Meta data for this managed object.
     */
    @Override
    public ManagedObjectMetadata getMetadata() { return Meta; }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	 	
	 	// validateDefaultDN runs before any DN parsing or router call. If it throws, no request is
	 	// sent.
	 	validateDefaultDN(request.getManagedObjectInstance(), nb);
	 	DistinguishedName dn = request.getManagedObjectInstance();
	 	// The parent DN is the client username. Its name binding turns it back into naming
	 	// attributes, and reverseDN is called once for each attribute read.
	 	DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        String userName = (String)parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();
        // The msgVpn attribute is a DN; its RDN value is the VPN name sent to the router.
        DistinguishedName vpnDn = (DistinguishedName)parentNB.reverseDN(parentDN).get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
	 	
	 	AttributeList attrList = new AttributeList();
	 	
	 	// Send the request to the message router
	 	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	 	
	    // Show client-username <name> vpn <vpn-name> stats
	 	document.addNewRpc().addNewShow().addNewClientUsername().setName(userName);
	 	document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
	 	document.getRpc().getShow().getClientUsername().addNewStats();
	     
	 	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	          
	 	// Create attribute list using response data
	 	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	 	
	    // An empty client-username list means the username was not found, and this is reported
	    // against the current-data DN.
	    if (replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0)
	    	throw new NoSuchObjectInstanceException("ClientUsernameCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
	    
	    // Only the first entry is read.
	    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);
	    
        // Each counter gets either the reply's value or NullAttributeValue, so both attributes
        // appear in every returned list.
        if (usernameType.isSetDeniedLoginAuthorizationFailed())
	 		attrList.add(AttributeId.deniedLoginAuthorizationFailure, usernameType.getDeniedLoginAuthorizationFailed());
	 	else
	 		attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
        
        if (usernameType.isSetDeniedLoginClientUsernameShutdown())
 			attrList.add(AttributeId.deniedLoginClientUsernameShutdown, usernameType.getDeniedLoginClientUsernameShutdown());
 		else
 			attrList.add(AttributeId.deniedLoginClientUsernameShutdown, NullAttributeValue.onlyInstance);
	    
	 	retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
