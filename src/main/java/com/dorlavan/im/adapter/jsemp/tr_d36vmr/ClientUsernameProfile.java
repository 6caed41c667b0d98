/*
 * Reports router-wide client-username totals: current total, maximum, configured and dynamic
 * counts, as one managed object. getObject sends a single wildcard show request limited to one
 * entry. It reads the four counts from the usernames container of the reply and returns them under
 * the requested DN, with a null value for each count the reply omits.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientUsernameProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientUsernameProfile {
    
    /**
     * Built once when the class loads and returned by getMetadata for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Declares the id attribute plus the four counts that getObject fills.
        meta.add(newAttributeMetadata(AttributeId.clientUsernameProfileId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.numTotalClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.maxNumTotalClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.numConfiguredClientUsernames, 2));
        meta.add(newAttributeMetadata(AttributeId.numDynamicClientUsernames, 2));
        return meta;
    }

    /**
     * Constructor.
     * 
     * @param protocolAdapter Protocol adapter that connects to the message router.
     */
    public ClientUsernameProfile (IM_SEMPProtocolAdapter protocolAdapter)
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
	 	
	 	// The DN is never parsed; it is returned unchanged together with the attributes.
	 	DistinguishedName dn = request.getManagedObjectInstance();
	 	
	 	// Send the request to the router
	 	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    
	    // Show client-username * count 1
	 	document.addNewRpc().addNewShow().addNewClientUsername().setName("*");
	 	document.getRpc().getShow().getClientUsername().addNewCount();
	 	document.getRpc().getShow().getClientUsername().setNumElements(1L);
	     
	 	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	     
	 	// Create attribute list using response data
	 	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	 	AttributeList attrs = new AttributeList();
        
        RpcReplyDocument.RpcReply.Rpc.Show.ClientUsername.ClientUsernames usernames = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames();
        
        // Each attribute is first added with a null value and added again only when its field is
        // set, so a field the reply omits is left with only its null entry.
        attrs.add(AttributeId.numTotalClientUsernames, NullAttributeValue.onlyInstance);
 		attrs.add(AttributeId.maxNumTotalClientUsernames, NullAttributeValue.onlyInstance);
 		attrs.add(AttributeId.numConfiguredClientUsernames, NullAttributeValue.onlyInstance);
 		attrs.add(AttributeId.numDynamicClientUsernames, NullAttributeValue.onlyInstance);
 		
        if (usernames.isSetNumTotalClientUsernames())
 			attrs.add(AttributeId.numTotalClientUsernames, usernames.getNumTotalClientUsernames());
 		
        if (usernames.isSetMaxNumTotalClientUsernames())
 			attrs.add(AttributeId.maxNumTotalClientUsernames, usernames.getMaxNumTotalClientUsernames());
 		
        if (usernames.isSetNumConfiguredClientUsernames())
 			attrs.add(AttributeId.numConfiguredClientUsernames, usernames.getNumConfiguredClientUsernames());
 		
        if (usernames.isSetNumDynamicClientUsernames())
 			attrs.add(AttributeId.numDynamicClientUsernames, usernames.getNumDynamicClientUsernames());
	    	        
	 	// Exactly one result is appended for each call.
	 	retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
