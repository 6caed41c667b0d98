/*
 * Maps the router's RADIUS profile managed object onto SEMP v5.0 RPC documents. Create, delete,
 * set, action and get requests each build a fresh RpcDocument and pass it to the shared protocol
 * adapter, and the get paths read the RpcReplyDocument back into attribute lists. The static
 * metadata built at class load supplies the name binding and attribute rules that getDN uses in
 * create and in the summaries path. On the router a profile is always addressed by its name, taken
 * from the DN's RDN value or from the name attribute. Create sends the bare profile first and then
 * calls replaceProfileAttrs, the same method set requests use, for retransmit and timeout.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.IntegerAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RadiusProfileType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Implementation of RADIUS server profiles.
 */
public  class RadiusProfile extends JSEMPObject 
	implements com.dorlavan.im.objects.router.RadiusProfile {

    /**
     * Built once when the class loads; getMetadata and every getDN call in this class share this
     * instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Describes the profile's name binding, its attributes and the three actions; the action names
     * here must match the strings that performAction compares.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata m = new ManagedObjectMetadata();
        
        // A single name-binding row places this profile under a RadiusServer; its values are
        // passed unchanged to m.add together with the profile interface class below.
        Object [][] nbs = { 
                { "RadiusServer-RadiusProfile", 
                	com.dorlavan.im.objects.router.RadiusServer.class, 
                	AttributeId.radiusServerId, 
                	new Integer(5),
                	new IntegerAttributeDNGenerator(AttributeId.index)},
                };
        m.add(com.dorlavan.im.objects.router.RadiusProfile.class, nbs);
        
        m.add(newAttributeMetadata(AttributeId.radiusProfileId, 
        		0));
        
        // The profile-name element must exist before xgetProfileName() can return it; this
        // document is only used to read that element's schema type and is never sent.
        RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(" ");
        SchemaType type = doc.getRpc().getAuthentication().getRadiusProfile().
        		xgetProfileName().schemaType();
        // Passing the schema type read above ties the name attribute to the same XML type that
        // requests later fill with setProfileName.
        AttributeMetadata am = newAttributeMetadata(AttributeId.name, 
        		3, type );      
        // Besides the schema type, this pattern limits names to 1 to 32 letters, digits or
        // underscores: "radius_1" passes and "radius-1" does not.
        am.getFacetMetadata().add(9, 
        		"[a-zA-Z0-9_]{1,32}");
        m.add(am);

        // adminstatus (shutdown) attributes
        m.add(newAttributeMetadata(AttributeId.adminStatus, 
        		2));

        // retransmit
        am = newAttributeMetadata(AttributeId.retransmit, 
        		7,
        		new Integer(3));
        // Retransmit and timeout are registered the same way, each with an Integer argument and
        // two Integer facets; their values later reach the router through replaceProfileAttrs,
        // which casts them to Integer.
        am.getFacetMetadata().add(7, 
        		new Integer(1));
        am.getFacetMetadata().add(4, 
        		new Integer(10));
        m.add(am);

        // timeout
        am = newAttributeMetadata(AttributeId.timeout, 
        		7,
        		new Integer(5));
        am.getFacetMetadata().add(7, 
        		new Integer(1));
        am.getFacetMetadata().add(4, 
        		new Integer(10));
        m.add(am);

        // actions
        m.add(new ActionMetadata("shutdown"));
        // ClearStats keeps its capital C and performAction compares with equals, so the name here
        // and the string there must match in case as well.
        m.add(new ActionMetadata("noShutdown"));
        m.add(new ActionMetadata(
        		"ClearStats"));

        
        return m;
    }

    public RadiusProfile(IM_SEMPProtocolAdapterv5_0 adapter) {
        super(adapter);
        
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the shared static instance, so every RadiusProfile object reports the same
        // metadata.
        return Meta;
    }

    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performAction(com.dorlavan.im.request.IMAction, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

    	// All three actions address the profile by the DN's RDN value, so that value must be a
    	// String.
    	DistinguishedName dn = action.getManagedObjectInstance();
    	String profile = (String)dn.getRDNValue();
    	
        // Action names are compared exactly and with case; each branch builds a new document that
        // names the profile and adds one child element before sending.
        if (action.getName().equals("shutdown") )
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            doc.addNewRpc().addNewAuthentication().
            	addNewRadiusProfile().setProfileName(profile);
            // An empty shutdown element under the named profile is the whole command.
            doc.getRpc().getAuthentication().getRadiusProfile().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
            			"shutdown");
        }
        else if (action.getName().equals("noShutdown") )
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            doc.addNewRpc().addNewAuthentication().
            	addNewRadiusProfile().setProfileName(profile);
            // noShutdown wraps the same shutdown element in a no element, so the two actions
            // differ only in that wrapper.
            doc.getRpc().getAuthentication().
            	getRadiusProfile().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
            			"noShutdown");
        }
        else if (action.getName().equals("ClearStats") )
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            // Clearing statistics is sent under the clear element, not under authentication as
            // shutdown and noShutdown are.
            doc.addNewRpc().addNewClear().
            	addNewRadiusProfile().setProfileName(profile);
            doc.getRpc().getClear().
        		getRadiusProfile().addNewStats();
            // The action name is passed to sendAction along with the document, as in the other two
            // branches.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
            			"ClearStats");
        }
        else 
        {
            // Any other action name fails with an unchecked exception, and nothing is sent.
            throw new UnsupportedOperationException(action.getName());
        }
        // Every supported action returns null, so callers get no value back.
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMCreateRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, 
    		NameBinding nb)
            throws IMException {
    	// The DN is derived before anything is sent, so if getDN throws, the router has not been
    	// contacted.
    	DistinguishedName dn = nb.getDN(
                request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);
    	// The name sent to the router comes from the name attribute, not from the derived DN, and
    	// must be a String; the DN derived above is what this method returns.
    	String profile = (String)request.getAttributeList().
    			get(AttributeId.name).getAttrValue();
                        
        // The create request carries only the name. Retransmit and timeout follow as separate set
        // requests, which address the now existing profile by name, so they must come after the
        // create.
        RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
        doc.addNewRpc().addNewAuthentication().
        	addNewCreate().addNewRadiusProfile().setProfileName(profile); 
        // The create is sent before any attribute is set, because the set requests name an
        // existing profile.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // The full create list is reused for the set path; attributes other than retransmit and
        // timeout are not read there, and nothing here deletes the profile if a set fails.
        replaceProfileAttrs(profile, dn, request.getAttributeList());
        
        // The returned DN is the one derived from the superior and the create attributes.
        return dn;
    }

    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMDeleteRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
      	RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
        // Deletion wraps the named profile in a no element under authentication, the name coming
        // from the instance's RDN value.
        doc.addNewRpc().addNewAuthentication().addNewNo().addNewRadiusProfile()
        		.setProfileName((String)request.
        				getManagedObjectInstance().getRDNValue());
        // The instance DN is passed to sendDelete along with the document.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), 
        		request.getManagedObjectInstance());
        
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performRequest(com.dorlavan.im.request.IMSetRequest, com.dorlavan.im.nb.NameBinding)
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
    	String profile = (String)request.getManagedObjectInstance().getRDNValue();
    	// Only the replace attributes are applied; other parts of the modification list are not
    	// read here.
    	AttributeList attrs = request.getModificationList().getReplaceAttributes();
    	
    	// A set request goes through the same per-attribute sends as create, so retransmit and
    	// timeout are the only attributes it changes.
    	replaceProfileAttrs(profile, request.getManagedObjectInstance(), attrs);
    	
    }
    
    /**
     * Sends one set request for each attribute that is present, retransmit first and then timeout;
     * absent attributes are left as they are. If the first send throws, the second is not
     * attempted. Both values must be Integer.
     */
    public void replaceProfileAttrs(String profile, DistinguishedName dn, 
    		AttributeList attrs) throws IMException {
    	Attribute retransmit = attrs.get(AttributeId.retransmit);
    	if (retransmit != null) {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            // Each document names the profile again, so each set request stands on its own.
            doc.addNewRpc().addNewAuthentication().
            	addNewRadiusProfile().setProfileName(profile); 
            doc.getRpc().getAuthentication().
            getRadiusProfile().addNewRetransmit().setAttempts(
            		(Integer)retransmit.getAttrValue());
            // sendSet receives the attribute id and the raw value as well as the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
           			AttributeId.retransmit, retransmit.getAttrValue());
    	}
    	
    	Attribute timeout = attrs.get(AttributeId.timeout);
    	if (timeout != null) {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            doc.addNewRpc().addNewAuthentication().
            	addNewRadiusProfile().setProfileName(profile); 
            // Timeout is written through setDuration, while retransmit uses setAttempts.
            doc.getRpc().getAuthentication().
            getRadiusProfile().addNewTimeout().setDuration(
            		(Integer)timeout.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
           			AttributeId.timeout, timeout.getAttrValue());
    	}
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
    	RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
    	
    	String profileName = getName(request);
    	
    	SEMPProtocolResponse response = null;
    	
    	// With no name in the request, "*" lists every profile, and this path uses the sendGet
    	// overload with the extra false argument. A named lookup uses the one-argument form.
    	if (profileName == null) {
        	// no name specified
        	doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName("*");
            response = m_protocolAdapter.sendGet(
            		new SEMPProtocolRequest(doc), false);
    	}
    	else {
    		// name was specified
        	doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
            response = m_protocolAdapter.sendGet(
            		new SEMPProtocolRequest(doc));    		
    	}

    	// The reply is expected to carry rpc, show and radius-profile elements, since they are
    	// read here without checks.
    	RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

    	// A reply with no profiles leaves retList unchanged.
    	int num = replyDoc.getRpcReply().getRpc().getShow().
    			getRadiusProfile().sizeOfRadiusProfileArray();

    	// Each returned profile becomes one entry, in reply order; a "*" reply with three profiles
    	// adds three entries.
    	for (int i=0; i < num; i++) {
    		RadiusProfileType radiusProfile = 
    			replyDoc.getRpcReply().getRpc().getShow().
    			getRadiusProfile().getRadiusProfileArray(i);

    		// A new list is built for each profile, so entries share no attribute list.
    		AttributeList attributes = new AttributeList();
    		
        	// adminstatus ("shutdown" attribute in XML)
        	attributes.add(AttributeId.adminStatus, radiusProfile.getShutdown());

        	// retransmit
        	attributes.add(AttributeId.retransmit, 
        			new Integer(radiusProfile.getRetransmit()));

        	// timeout
        	attributes.add(AttributeId.timeout, 
        			new Integer(radiusProfile.getTimeout()));

    		// The reply's name is trimmed before it becomes the name attribute from which the DN
    		// is derived.
    		String name = radiusProfile.getProfileName().trim();
    		
    		attributes.add(AttributeId.name, name);

    		// The DN is built the same way as in create, with the request's instance as superior,
    		// the attributes just gathered and Meta.
    		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), 
    				attributes, Meta); 
    		// Each details entry carries the name binding it was built with.
    		ManagedObjectDetails details = new ManagedObjectDetails(nb, dn, attributes);
    		retList.add(details);
    	}

    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList attributes = new AttributeList();
    	// The requested name is the DN's RDN value and must be a String.
    	String profileName = (String)dn.getRDNValue();
    	
    	// look up the named profile so we can determine if it exists
    	RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
    	doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
    	// A named show request is sent; the reply decides whether the profile exists.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

    	RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

    	int num = replyDoc.getRpcReply().getRpc().getShow().
    			getRadiusProfile().sizeOfRadiusProfileArray();
    	// An empty reply means the named profile does not exist.
    	if (num == 0) {
    		throw new NoSuchObjectInstanceException("Radius Profile doesn't exist", 
    				com.dorlavan.im.objects.router.RadiusProfile.class, dn);
    	}

		RadiusProfileType radiusProfile = replyDoc.getRpcReply().getRpc().
				getShow().getRadiusProfile().getRadiusProfileArray(0);
		// The reply's name is trimmed before it is compared, so padding in the reply does not
		// cause a mismatch.
		String tmpProfileName = radiusProfile.getProfileName().trim();    		
		// Only the first returned profile is checked, and its trimmed name must equal the
		// requested name exactly. On a mismatch the instance is reported as missing, and the
		// message names the profile that was returned.
		if (!profileName.equals(tmpProfileName)) {
    		throw new NoSuchObjectInstanceException("Radius Profile doesn't exist: "+ tmpProfileName, 
    				com.dorlavan.im.objects.router.RadiusProfile.class, dn);
		}
		
    	// After the check above, the trimmed reply name equals the requested name.
    	attributes.add(AttributeId.name, tmpProfileName);
    	// adminstatus ("shutdown" attribute in XML)
    	attributes.add(AttributeId.adminStatus, radiusProfile.getShutdown());

    	// retransmit
    	attributes.add(AttributeId.retransmit, 
    			new Integer(radiusProfile.getRetransmit()));

    	// timeout
    	attributes.add(AttributeId.timeout, 
    			new Integer(radiusProfile.getTimeout()));

    	// The details use the request's DN as given rather than one derived from the attributes,
    	// unlike the summaries path.
    	retList.add(new ManagedObjectDetails(nb, dn, attributes));
    }
}
