/*
 * Maps a RADIUS server managed object onto SEMP RPC documents for a single RADIUS profile.
 * Metadata is built once at class load and declares a CurrentData name binding and the object's
 * attributes, with ipPort and password each registered as a REPLACE dependency of the other.
 * Create, delete and set each build an RpcDocument that names the parent profile by the RDN value
 * of the superior or parent DN, add a radius-server element, and hand the document to the protocol
 * adapter. The two read methods send a show request for the profile and turn the returned servers
 * into attribute lists. On create the server index comes from the request attributes; elsewhere it
 * is recovered from the DN through the name binding's reverseDN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35.RADIUSSERVERINDEXPARAM;
import sempSchemaTrD35.RadiusProfileType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class RadiusServer extends JSEMPObject 
    implements com.dorlavan.im.objects.router.RadiusServer {

    /**
     * Shared by every instance: getMetadata returns it, and it is passed to nb.getDN so DNs are
     * built from the same attribute definitions.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata m = new ManagedObjectMetadata();
        // Each row binds this class under CurrentData through AttributeId.currentDataId; the last
        // two row entries are left null.
        Object [][] nbs = { 
                { "CurrentData-RadiusServer", 
                	com.dorlavan.im.objects.common.CurrentData.class, 
                	AttributeId.currentDataId,
                	null, null },
                };
        m.add(com.dorlavan.im.objects.router.RadiusServer.class, nbs);
         
        m.add(newAttributeMetadata(AttributeId.radiusServerId,
        		2 ));
        
        m.add(newAttributeMetadata(AttributeId.index,
        		3));

        // This document is never sent; it exists only so XMLBeans schema types can be read from
        // its elements.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Setting ipPort creates the element, so xgetIpPort on the next line has a node whose
        // schemaType can be attached to the ipPort metadata.
        doc.addNewRpc().addNewAuthentication().
        	addNewRadiusProfile().addNewRadiusServer().setIpPort("1.1.1.1:11");
        SchemaType type = doc.getRpc().getAuthentication().
        		getRadiusProfile().getRadiusServer().xgetIpPort().schemaType();
        AttributeMetadata am = newAttributeMetadata(AttributeId.ipPort, 
        		7, type );
        am.addDependency(ModifyOperator.REPLACE, AttributeId.password);
        m.add(am);

        doc.getRpc().getAuthentication().
    		getRadiusProfile().getRadiusServer().setSharedSecretKey("a");
        type = doc.getRpc().getAuthentication().
        		getRadiusProfile().getRadiusServer().xgetSharedSecretKey().schemaType();
        am = newAttributeMetadata(AttributeId.password, 
        		5, type);
        am.addDependency(ModifyOperator.REPLACE, AttributeId.ipPort);
        m.add(am);

        m.add(newAttributeMetadata(AttributeId.profileName,
        		2 ));

        return m;
    }
    
    public RadiusServer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMCreateRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
        throws IMException {

    	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();

    	// The superior DN is the profile, so its RDN value names the profile the server is created
    	// under.
    	DistinguishedName profileDn = request.getSuperiorObjectInstance();
    	String profileName = (String)profileDn.getRDNValue();
    	// Index, ipPort and password must all be in the attribute list; the casts expect an
    	// Integer and two Strings.
    	int index = ((Integer)request.getAttributeList().
    			get(AttributeId.index).getAttrValue()).intValue();
    	String ipPort = (String)request.getAttributeList().
    			get(AttributeId.ipPort).getAttrValue();
    	String password = (String)request.getAttributeList().
    			get(AttributeId.password).getAttrValue();

    	doc.addNewRpc().addNewAuthentication().
    		addNewRadiusProfile().setProfileName(profileName);
    	// addNewRadiusServer is called once; every later getRadiusServer call addresses that same
    	// element.
    	doc.getRpc().getAuthentication().
    		getRadiusProfile().addNewRadiusServer().setIpPort(ipPort);
    	// forInt maps the int onto the schema enumeration; any exception here becomes an
    	// InvalidAttributeValueException carrying the index, e.g. a rejected index 9 yields a
    	// message ending in "=9".
    	try {
    		doc.getRpc().getAuthentication().
    			getRadiusProfile().getRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index));
    	}
    	catch (Exception e) {
    		throw new InvalidAttributeValueException("Invalid attribute: "+
    				AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index, 
    				new Integer(index));    				
    	}
    	doc.getRpc().getAuthentication().
			getRadiusProfile().getRadiusServer().setSharedSecretKey(password);

        // The send comes before the DN is computed, so a failed send propagates and no DN is
        // returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

    	return nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMDeleteRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
    	// The request DN names the server and its parent names the profile; the index is recovered
    	// by reversing the DN.
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
    	DistinguishedName dn = request.getManagedObjectInstance();
    	DistinguishedName profileDn = dn.getParent();
    	String profileName = (String)profileDn.getRDNValue();

    	AttributeList dnAttributes = nb.reverseDN(dn);
    	Integer index = (Integer)dnAttributes.get(AttributeId.index).getAttrValue();
    	
    	doc.addNewRpc().addNewAuthentication().
    		addNewRadiusProfile().setProfileName(profileName);
    	// The server sits under a No element and is identified only by its index; no ipPort or
    	// secret is sent.
    	doc.getRpc().getAuthentication().
			getRadiusProfile().addNewNo().addNewRadiusServer().
			setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index));
    	
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMSetRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
    	DistinguishedName dn = request.getManagedObjectInstance();
    	DistinguishedName profileDn = dn.getParent();
    	String profileName = (String)profileDn.getRDNValue();

    	// The index taken from the DN selects which server of the profile is changed.
    	AttributeList dnAttributes = nb.reverseDN(request.getManagedObjectInstance());
    	Integer index = (Integer)dnAttributes.get(AttributeId.index).getAttrValue();

    	doc.addNewRpc().addNewAuthentication()
    		.addNewRadiusProfile().setProfileName(profileName);
    	
    	// Only replace modifications are read; other modification kinds are not looked at here.
    	AttributeList attributes = 
    		request.getModificationList().getReplaceAttributes();
    	Attribute ipPort = attributes.get(AttributeId.ipPort);
    	Attribute password = attributes.get(AttributeId.password);
    	
    	// ip:port and password have correlation, they must be set together
    	if (ipPort != null) {
	    	// When ipPort is absent from the replace list, no server element is added and the
	    	// document carries only the profile name.
	    	doc.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer().
	    		setIpPort((String)ipPort.getAttrValue());
	    	doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().
	    		setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index));
	    	doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().
	    		setSharedSecretKey((String)password.getAttrValue());
    	}
    	// The password value travels separately alongside the document and is null when it is not
    	// among the replace attributes.
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                AttributeId.password, password == null ? null : password.getAttrValue());
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List<com.dorlavan.im.objects.ManagedObjectDetails>)
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
    		List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
    	// Unlike the other methods, the request DN here is the profile itself, so its own RDN
    	// value is the profile name.
    	DistinguishedName profileDn = request.getManagedObjectInstance();
    	String profileName = (String)profileDn.getRDNValue();

    	// No detail element is added, unlike getObject.
    	doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
    	SEMPProtocolResponse response = 
    		m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
        int num = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().
        	sizeOfRadiusProfileArray();
        // Only the first profile in the reply is read; a reply with no profiles leaves retList
        // unchanged and raises no error.
        if (num > 0) {
        	RadiusProfileType profile = replyDoc.getRpcReply().getRpc().getShow().
				getRadiusProfile().getRadiusProfileArray(0);
        	int numServers = profile.sizeOfRadiusServerArray();
        	
        	 if (numServers > 0) {
        		 // Each returned server adds one entry to retList, holding its ipPort, index and
        		 // the profile name.
        		 for (int i=0; i < numServers; i++) {
            		AttributeList attrList = new AttributeList();
            		attrList.add(AttributeId.ipPort, 
            			profile.getRadiusServerArray(i).getIpPort());
            		attrList.add(AttributeId.index, 
            			new Integer(profile.getRadiusServerArray(i).getIndex()));
            		attrList.add(AttributeId.profileName, 
            			profile.getProfileName());
        			// The DN is derived from the attributes just collected, and the first AVA of
        			// its RDN is appended so the naming value is also in the list.
        			DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);
        			attrList.add(dn.getRDN().getAVA(0));
    	            ManagedObjectDetails details = new ManagedObjectDetails(
    	            		nb, dn, attrList);
                    retList.add(details);        			
        		 }
        	 }
        }

    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List<com.dorlavan.im.objects.ManagedObjectDetails>)
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
    		List<ManagedObjectDetails> retList) throws IMException {

    	// The request DN names one server, and its parent DN names the profile.
    	DistinguishedName dn = request.getManagedObjectInstance();
    	DistinguishedName profileDn = dn.getParent();
    	String profileName = (String)profileDn.getRDNValue();

    	AttributeList dnAttributes = nb.reverseDN(request.getManagedObjectInstance());
    	Integer index = (Integer)dnAttributes.get(AttributeId.index).getAttrValue();

    	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
    	doc.addNewRpc().addNewShow().addNewRadiusProfile().
    		setProfileName(profileName);
    	// A detail element is added to the show request, which the summary query does not include.
    	doc.getRpc().getShow().getRadiusProfile().addNewDetail();
    	SEMPProtocolResponse response = 
    		m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
        
        int num = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().
        sizeOfRadiusProfileArray();
        if (num > 0) {
        	RadiusProfileType profile = replyDoc.getRpcReply().getRpc().getShow().
				getRadiusProfile().getRadiusProfileArray(0);
        	int numServers = profile.sizeOfRadiusServerArray();
        	
        	 if (numServers > 0) {
        		 for (int i=0; i < numServers; i++) {
        			 // The reply index is compared with the index taken from the DN; the first
        			 // server that matches is returned.
        			 if (profile.getRadiusServerArray(i).getIndex() == index.intValue()) {
           				AttributeList attrList = new AttributeList();
           				attrList.add(AttributeId.ipPort, 
           				profile.getRadiusServerArray(i).getIpPort());
           				attrList.add(AttributeId.index, 
           				new Integer(profile.getRadiusServerArray(i).getIndex()));
           				attrList.add(AttributeId.profileName, 
           				profile.getProfileName());
   	            		ManagedObjectDetails details = new ManagedObjectDetails(
   	            		nb, dn, attrList);
   	            		retList.add(details);
   	            		// Returning here skips the exception below, so at most one entry is added.
   	            		return;
        				 
        			 }
        		 }
        	 }
        }
    	// Reached when the reply holds no profile, the profile has no servers, or no server has
    	// the requested index.
    	throw new NoSuchObjectInstanceException("Radius Server doesn't exist",
    			com.dorlavan.im.objects.router.RadiusServer.class, request.getManagedObjectInstance());
    }

}
