/*
 * Maps generic create, delete, set and get requests for ACL profiles onto SEMP RPC documents,
 * which it sends through the v1.3 TMA protocol adapter held in m_protocolAdapter. Create sends a
 * profile-create RPC and then replays the request's replace and add attributes as separate set
 * RPCs. Set applies replace, then remove, then add, each as its own group of RPCs. Reads send show
 * RPCs and rebuild attribute lists from the reply: getObjectSummaries covers one profile or all of
 * them with counts only, and getObject covers one profile with its full exception sets. All
 * instances share the static Meta.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Acl.Profile.Profiles.Profile2;

/**
 * ACL Profile managed object.
 */
public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile {

	/**
	 * Meta fields for this class
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs once, when the class loads, through the static Meta initializer, so every instance sees
	 * the same metadata object.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;

		//name
		meta.add(newAttributeMetadata(AttributeId.aclProfileId,0));//key
		// The aclProfileId entry added just above is registered first and is the key; name is a
		// separate attribute after it.
		attrMeta = newAttributeMetadata(AttributeId.name,3);
		meta.add(attrMeta);
		
		//Publish Attributes
		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,7,Boolean.FALSE);
		// Both allow-default-action attributes default to Boolean.FALSE.
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,2);
		meta.add(attrMeta);
		// Each exception set defaults to an empty HashSet that is created once, here, at class
		// load.
		attrMeta = newAttributeMetadata(AttributeId.pubExceptions,27,new HashSet());
		meta.add(attrMeta);
		
		//Subscribe Attributes
		attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,7,Boolean.FALSE);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions,2);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subExceptions,27,new HashSet());
		meta.add(attrMeta);

		return meta;
	}

	/**
	 * Constructs an instance of this class bound to the given protocolAdapter.
	 */
	public ACLProfile(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Returns the shared static metadata, not a per-instance copy.
		return Meta;
	}

    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
		// The DN is built from the parent instance and the request attributes before anything is
		// sent, so a name-binding failure throws before the router is contacted.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		
		// The cast expects the name attribute to hold a String.
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewAcl().addNewCreate().addNewProfile().setName(name);
		// The profile must exist before the follow-up set RPCs, which address it by name.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		//Now that the profile is created, we can set the Replace and Add attributes
		replaceProfileAttrs(name,dn,request.getAttributeList());
		// Replace runs before add, and create has no remove step.
		addProfileAttrs(name,dn,request.getAttributeList());
		

		return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request,
            NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
		// The profile name is read from the DN through the name binding, not from request
		// attributes.
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewAcl().addNewNo().addNewProfile().setName(name);
		// The DN goes to sendDelete along with the document.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),dn);
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        //Get the profile name
        String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
        AttributeList attrs;
        
        //Set SET attributes
        attrs = request.getModificationList().getReplaceAttributes();
		// The three groups run in order: replace, remove, add. An exception in an earlier group
		// stops the later ones, and changes already sent stay applied.
		replaceProfileAttrs(profile,dn,attrs);
		
        //Remove SET attributes
        attrs = request.getModificationList().getRemoveFromSetAttributes();
		// The whole request is passed so that removeProfileAttrs can read its sync mode.
		removeProfileAttrs(profile,request,attrs);
		
        //Add SET attributes
        attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile,dn,attrs);
 
    }
    
    // Utility Methods
    
    /**
     * Replace ACL Profile attributes.
     * @param profile Name of the ACL profile
     * @param dn Distinguished Name for the Profile object
     * @param attrs List of attributes to create/replace
     * @throws IMException
     */
    public void replaceProfileAttrs(String profile,DistinguishedName dn, AttributeList attrs) throws IMException {
    	// Only the publish and subscribe default-action booleans are handled here, and any other
    	// attribute in the list is ignored. Each one present costs one RPC, publish before
    	// subscribe, so a list holding both sends two RPCs.
    	boolean allow;
    	Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
    	if (pubAllowAttr != null ) {
    		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    		document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
    		// Unboxing a null attribute value here would throw NullPointerException.
    		allow = (Boolean) pubAllowAttr.getAttrValue();
    		if (allow) {
    			document.getRpc().getAcl().getProfile().addNewPublishSubject().addNewDefaultAction().addNewAllow();
    		} else {
    			document.getRpc().getAcl().getProfile().addNewPublishSubject().addNewDefaultAction().addNewDisallow();
    		}
    		// Besides the document, sendSet receives the attribute id and the value that the RPC
    		// applies.
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue());
    	}
    	Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
    	if (subAllowAttr != null ) {
    		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    		document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
    		allow = (Boolean) subAllowAttr.getAttrValue();
    		if (allow) {
    			document.getRpc().getAcl().getProfile().addNewSubscribeSubject().addNewDefaultAction().addNewAllow();
    		} else {
    			document.getRpc().getAcl().getProfile().addNewSubscribeSubject().addNewDefaultAction().addNewDisallow();
    		}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue());
    	}

	}

    /**
     * Add ACL Profile attributes (controls the addition of attributes that can be added to sets)
     * @param profile Name of the ACL profile
     * @param dn Distinguished Name for the Profile object
     * @param attrs List of attributes to add.
     * @throws IMException
     */
	public void addProfileAttrs(String profile, DistinguishedName dn, AttributeList attrs) throws IMException {
    	// Sends one RPC per exception subject, publish set first and then subscribe set. For
    	// example, 3 publish and 2 subscribe exceptions give 5 sendSet calls. An empty or absent
    	// set sends nothing, and a failure partway leaves the earlier subjects added.
    	RpcDocument document;
    	Set<PubSubException> exceptions;
    	Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
    	if (pubExceptionsAttr != null) {
    		exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
    		Iterator<PubSubException> it = exceptions.iterator();
    		while (it.hasNext()) {
    			document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    			document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
    			// Only the subject string from getException goes into the RPC and to sendSet.
    			String exception  = it.next().getException();
    			document.getRpc().getAcl().getProfile().addNewPublishSubject().addNewException().setSubject(exception);
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.pubExceptions, exception);
    		}
    	}
    	Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
    	if (subExceptionsAttr != null) {
    		exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
    		Iterator<PubSubException> it = exceptions.iterator();
    		while (it.hasNext()) {
    			String exception  = it.next().getException();
    			document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    			document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
    			document.getRpc().getAcl().getProfile().addNewSubscribeSubject().addNewException().setSubject(exception);
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subExceptions, exception);
    		}
    	}
    }
    
	/**
	 * Removes ACL Profile attributes (Attributes that can be removed from sets)
	 * @param profile Name of the ACL profile
	 * @param request The set request (required for Sync).
	 * @param attrs List of attributes to remove.
	 * @throws IMException
	 */
    public void removeProfileAttrs(String profile, IMSetRequest request, AttributeList attrs) throws IMException {
    	// Mirrors addProfileAttrs, but wraps each subject in a "no" element so the RPC removes it
    	// instead of adding it. One RPC is sent per subject, and a missing subject can be
    	// tolerated in best-effort mode.
    	RpcDocument document;
    	Set<PubSubException> exceptions;
    	Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
    	if (pubExceptionsAttr != null) {
    		exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
    		Iterator<PubSubException> it = exceptions.iterator();
    		while (it.hasNext()) {
    			String exception  = it.next().getException();
        		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        		document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
        		document.getRpc().getAcl().getProfile().addNewPublishSubject().addNewNo().addNewException().setSubject(exception);
    			// The try wraps only the send, so a failure while building the document is never
    			// caught here.
    			try {	
    				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.pubExceptions, exception);
    			} catch (NoSuchObjectInstanceException e ) {
    				// The error is swallowed only when all three conditions hold: the message is
    				// non-null, it contains "exception" case-insensitively, and sync is
    				// BEST_EFFORT. For example, the message "Exception not found" under
    				// BEST_EFFORT skips to the next subject. The same message under any other sync
    				// mode is rethrown and stops the rest of the removal.
    				if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception") && request.getSync().equals(Sync.BEST_EFFORT)){//Don't throw exception when in best effort mode
    					continue;
    				} else {
    					throw e;
    				}
    			}
    		}
    	}
    	Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
    	if (subExceptionsAttr != null) {
    		exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
    		Iterator<PubSubException> it = exceptions.iterator();
    		while (it.hasNext()) {
    			String exception  = it.next().getException();
        		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        		document.addNewRpc().addNewAcl().addNewProfile().setName(profile);
        		document.getRpc().getAcl().getProfile().addNewSubscribeSubject().addNewNo().addNewException().setSubject(exception);
    			try {	
    				// Same tolerance rule as the publish loop above, applied to subscribe
    				// subjects.
    				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subExceptions, exception);
    			} catch (NoSuchObjectInstanceException e ) {
    				if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception") && request.getSync().equals(Sync.BEST_EFFORT)){//Don't throw exception when in best effort mode
    					continue;
    				} else {
    					throw e;
    				}
    			}
    		}
    	}
    }
    
    @Override
    public void getObjectSummaries(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

    	// Appends one summary per profile in the reply to retList. Summaries carry the name,
    	// default actions and exception counts, but not the exception sets.
    	RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    	String profileName = getName(request);
		SEMPProtocolResponse response = null;
		// A null name from getName means every profile, requested with the "*" wildcard.
		if (profileName == null) { //Get All
			document.addNewRpc().addNewShow().addNewAcl().addNewProfile().setName("*");
			// The false argument turns off error checking for the wildcard request.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);//Don't check for errors when using wildcard
		} else { //Get single profile
	    	document.addNewRpc().addNewShow().addNewAcl().addNewProfile().setName(profileName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// The length is read once; a reply with no profiles adds nothing, leaving retList
		// unchanged.
		int len = replyDocument.getRpcReply().getRpc().getShow().getAcl().getProfile().getProfiles().getProfileArray().length;
		for (int i=0;i<len;i++){
			AttributeList attrList = new AttributeList();
			Profile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAcl().getProfile().getProfiles().getProfileArray(i);
			attrList.add(AttributeId.name,profile.getName());
			// Each default action is stored as returned by the reply, with no conversion here.
			attrList.add(AttributeId.pubAllowDefaultAction,profile.getPublishSubject().getAllowDefaultAction());
			attrList.add(AttributeId.pubNumOfExceptions,profile.getPublishSubject().getNumExceptions());
			attrList.add(AttributeId.subAllowDefaultAction,profile.getSubscribeSubject().getAllowDefaultAction());
			attrList.add(AttributeId.subNumOfExceptions,profile.getSubscribeSubject().getNumExceptions());
			
			// The DN is rebuilt from the request's instance as the parent and the attributes just
			// read, using the same Meta as create.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			// Adds the new RDN's first attribute-value pair so that the key value also appears in
			// the summary's attributes.
			attrList.add(dn.getRDN().getAVA(0));
			// Results go into the caller's list, and existing entries stay in place.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
    }
    
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		//Get Name
    	DistinguishedName dn = request.getManagedObjectInstance();
		// The profile name is taken from the DN's RDN value, which is assumed to be a String.
		String profileName = (String) dn.getRDNValue();
		
		//Generate request
    	RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    	document.addNewRpc().addNewShow().addNewAcl().addNewProfile().setName(profileName);
		// Unlike the wildcard summary, this call uses sendGet with its default error checking.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		//Construct return list
		if (replyDocument.getRpcReply().getRpc().getShow().getAcl().getProfile().getProfiles().getProfileArray().length == 0 ){//No results
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",com.dorlavan.im.objects.router.ACLProfile.class,dn);
		} else {
			AttributeList attrList = new AttributeList();
			Profile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAcl().getProfile().getProfiles().getProfileArray(0);
			String retname = profile.getName();
			// Only the first profile in the reply is examined, and its name must equal the
			// requested name exactly. A reply whose first profile has another name is also treated
			// as missing.
			if (!retname.equals(profileName)){
				throw new NoSuchObjectInstanceException("ACL profile doesn't exist",com.dorlavan.im.objects.router.ACLProfile.class,dn);
			}
			attrList.add(AttributeId.name,retname);
			attrList.add(AttributeId.pubAllowDefaultAction,profile.getPublishSubject().getAllowDefaultAction());
			attrList.add(AttributeId.pubNumOfExceptions,profile.getPublishSubject().getNumExceptions());
			// A TreeSet keeps the exceptions in PubSubException's natural ordering and collapses
			// entries that compare equal.
			TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
			int expLen = profile.getPublishSubject().getExceptions().getExceptionArray().length;
			for (int i=0; i<expLen;i++){
				pubExceptions.add(new PubSubException(profile.getPublishSubject().getExceptions().getExceptionArray(i)));
			}
			attrList.add(AttributeId.pubExceptions,pubExceptions);
			
			attrList.add(AttributeId.subAllowDefaultAction,profile.getSubscribeSubject().getAllowDefaultAction());
			attrList.add(AttributeId.subNumOfExceptions,profile.getSubscribeSubject().getNumExceptions());
			
			TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
			// expLen is reused for the subscribe array, whose length can differ from the publish
			// one.
			expLen = profile.getSubscribeSubject().getExceptions().getExceptionArray().length;
			for (int i=0; i<expLen;i++){
				PubSubException pse = new PubSubException(profile.getSubscribeSubject().getExceptions().getExceptionArray(i));
				subExceptions.add(pse);
			}
			attrList.add(AttributeId.subExceptions,subExceptions);
			
			// The request's own DN is returned rather than one rebuilt through the name binding.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

}
