/*
 * Maps a managed publisher profile onto SEMP v5.0 RPC documents, turning each create, delete, set
 * and get request into one or more XML rpc documents sent through the shared protocol adapter.
 * Attribute metadata is built once into the static Meta, which describes the object and is also
 * used by the name binding to derive distinguished names. Creation sends a bare profile carrying
 * only its name, then reuses the replace path, which itself starts with the closed-user-group
 * additions. As a result, each changed attribute goes out as its own request. Reads parse the
 * rpc-reply's profile array into attribute lists, using NullAttributeValue for settings the reply
 * leaves out.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Each instance passes its adapter to the superclass, which holds it as m_protocolAdapter, while
 * all instances share the static metadata below.
 */
public class PublisherProfile extends JSEMPObject implements com.dorlavan.im.objects.router.PublisherProfile {
	/**
	 * Built once when the class is initialised; getMetadata returns this same object, and the
	 * create and get paths pass it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
   /**
    * Registers each attribute id with its metadata. For the name and keep-alive attributes, it
    * borrows XMLBeans schema types from a scratch rpc document that is built here and never sent.
    */
   private static ManagedObjectMetadata InitializeMeta()
	{
      ManagedObjectMetadata meta = new ManagedObjectMetadata();

      meta.add(newAttributeMetadata(AttributeId.publisherProfileId, 0));
      meta.add(newAttributeMetadata(AttributeId.closedUserGroups, 27, new HashSet()));
      
      // XMLBeans xget accessors return null for an element that is not present, so each field is
      // given a throwaway value (a single space here, then 5, 3 and 1 below) before its schemaType
      // is read.
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewPublisherProfile().setName(" ");
      SchemaType nameType = document.getRpc().getPublisherProfile().xgetName().schemaType();
      AttributeMetadata attrMeta;
      attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
      // Adds a pattern facet under key 9 that admits 1 to 32 letters, digits or underscores, so
      // "profile_1" matches and "my-profile" does not.
      attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
      meta.add(attrMeta);

      meta.add(newAttributeMetadata(AttributeId.numClosedUserGroups, 2));
      meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
      meta.add(newAttributeMetadata(AttributeId.transform, 71, NullAttributeValue.onlyInstance));
      meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, java.lang.Boolean.FALSE));
      
      //////// TCP attributes START ////////
      attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
      // Keys 7 and 4 carry 256 and 1460 for the MSS attribute; 1460 is also the value passed when
      // this attribute metadata is created just above.
      attrMeta.getFacetMetadata().add(7, new Integer(256));
      attrMeta.getFacetMetadata().add(4, new Integer(1460));
      meta.add(attrMeta);

	  // The keep-alive count, idle and interval fields each get their own UINT32 schema type from
	  // the scratch document, reusing one local variable. The values 5, 3 and 1 passed to
	  // newAttributeMetadata match the numbers set on the scratch elements.
	  document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
	  SchemaType schemaTypeUINT32 = document.getRpc().getPublisherProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
	  meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), schemaTypeUINT32));
      document.getRpc().getPublisherProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
      schemaTypeUINT32 = document.getRpc().getPublisherProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
      meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), schemaTypeUINT32));
      document.getRpc().getPublisherProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
      schemaTypeUINT32 = document.getRpc().getPublisherProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
      meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), schemaTypeUINT32));
      //////// TCP attributes END ////////


		return meta;
	}

	/**
	 * Hands the adapter to the superclass, which exposes it to every request method below as
	 * m_protocolAdapter.
	 */
	public PublisherProfile(IM_SEMPProtocolAdapterv5_0 semp) {
		super(semp);
	}

	/**
	 * Returns the shared static Meta, so every instance reports the same metadata.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Derives the new DN from the superior instance and the requested attributes, then sends a
	 * create carrying only the name. It then applies every other requested attribute through
	 * replacePublisherProfileAttrs. The create must go first because each later request addresses
	 * the profile by that name.
	 */
	public DistinguishedName performRequest(IMCreateRequest crequest, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(crequest.getSuperiorObjectInstance(), crequest.getAttributeList(), Meta);

		// Create a new publisher profile. 
	    //    <rpc><publisher-profile><name>profile1</name></publisher-profile></rpc>
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The RDN value of the derived DN is cast to String and used as the profile name in the
        // XML.
        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Replace if necessary
		replacePublisherProfileAttrs(dn, crequest.getAttributeList());

		return dn;
	}

	/**
	 * Sends a single rpc wrapping the publisher-profile name in a no element; the instance DN is
	 * also passed to sendDelete.
	 */
	public void performRequest(IMDeleteRequest drequest, NameBinding nb) throws IMException {
		// Delete the publisher profile. 
        //    <rpc><no><publisher-profile><name>profile1</name></publisher-profile></no></rpc>
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewNo().addNewPublisherProfile().setName((String) drequest.getManagedObjectInstance().getRDNValue());
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), drequest.getManagedObjectInstance());
	}

	/**
	 * Applies the four parts of the modification list in a fixed order: replace, remove-from-set,
	 * add-to-set, then set-to-default. Replace also adds closed user groups. So a group listed
	 * both to replace and to remove, say 5, is first added and then removed, and ends absent
	 * unless the add-to-set list also names it.
	 */
	public void performRequest(IMSetRequest srequest, NameBinding nb) throws IMException {
		// Find all attributes and perform the "set" operation
		AttributeList attrs = srequest.getModificationList().getReplaceAttributes();

		// Replace if necessary
		replacePublisherProfileAttrs(srequest.getManagedObjectInstance(), attrs);

		// Remove from the set attributes
		attrs = srequest.getModificationList().getRemoveFromSetAttributes();
		removePublisherProfileAttrs(srequest.getManagedObjectInstance(), attrs);

		// Add to the set attributes
		attrs = srequest.getModificationList().getAddToSetAttributes();
        addPublisherProfileAttrs(srequest.getManagedObjectInstance(), attrs);

		// Unlike the other three parts, the defaults come as a Set of attribute ids rather than an
		// AttributeList with values.
		Set defaultAttrs = srequest.getModificationList().getSetToDefaultAttributes();
		setToDefaultPublisherProfileAttrs(srequest.getManagedObjectInstance(), defaultAttrs);
	}

	/**
	 * Lists one profile when getName yields a name for the request, or all profiles when it yields
	 * null, and appends one ManagedObjectDetails per profile in the reply to retList. Only the
	 * counts, closed user groups and name are filled in; transform, guaranteed send and TCP
	 * settings are read only by getObject.
	 */
	public void getObjectSummaries(IMGetRequest grequest, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Check if we are fetching for a particular object name, or not
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		String pubProfileName = getName(grequest);

		SEMPProtocolResponse response = null;
		if (pubProfileName == null) {
	    	// Get all publisher profile's current config. 
	        //    <rpc><show><publisher-profile></publisher-profile></show></rpc>
	        document.addNewRpc().addNewShow().addNewPublisherProfile();
			// The all-profiles request uses the two-argument sendGet with false, while the
			// single-profile request below uses the one-argument form.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		else {
	    	// Get a specific publisher profile's current config. 
	        //    <rpc><show><publisher-profile><name>profile1</name></publisher-profile></show></rpc>
	        document.addNewRpc().addNewShow().addNewPublisherProfile().setName(pubProfileName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
        
        // The response document is cast to the v5.0 reply type, and the loop below walks its
        // profile array by index, so an empty array adds nothing to retList.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Figure out how many publisher profiles there were.
        int numPublisherProfiles = replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray().length;
        
        for (int i = 0; i < numPublisherProfiles; i++) {
            // Extract publisher profile attributes	
            AttributeList attrList = new AttributeList();
			// Both counts come straight from the reply's per-profile fields, boxed as Integer.
			attrList.add(AttributeId.numClosedUserGroups, new Integer(replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).getNumClosedUserGroups()));		
			attrList.add(AttributeId.numUsers, new Integer(replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).getNumUsers()));
	        
	        // An absent closed-user-groups element becomes NullAttributeValue, while a present
	        // one, even an empty one, becomes a TreeSet. So [7, 2] is reported as {2, 7}, and an
	        // empty element as an empty set.
	        if (replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).isSetClosedUserGroups()) {        
	            int closedUserGroups[] = replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).getClosedUserGroups().getClosedUserGroupArray();
	            TreeSet<Integer> groups = new TreeSet<Integer>();
	            if (closedUserGroups.length > 0) {
		            for (int j = 0; j < closedUserGroups.length; j++) {
		                    groups.add(new Integer(replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).getClosedUserGroups().getClosedUserGroupArray(j)));
		            }
	            }
				attrList.add(AttributeId.closedUserGroups, groups);
	        } else {
				attrList.add(AttributeId.closedUserGroups, NullAttributeValue.onlyInstance);
	        }
	        
	        // The name is trimmed before use, so padding in the reply does not reach the attribute
	        // list or the DN built from it.
	        String name = replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(i).getName().trim();			
			attrList.add(AttributeId.name, name);

            // The DN is derived from the request's managed object instance and the attributes just
            // read, using the same Meta as creation.
            DistinguishedName dn = nb.getDN(grequest.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));    	
        }
	}

	/**
	 * Sends one set request per attribute present in attrs, in this order: closed user groups,
	 * transform, guaranteed send, MSS, then keep-alive count, idle and interval. Attributes
	 * missing from the list are left untouched. Because every request is sent separately, a
	 * failure partway leaves the earlier ones already sent.
	 */
	public void replacePublisherProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		// Start with the "add to set" attributes. Note that these are stored as sets somewhere in SEMP
		addPublisherProfileAttrs(dn, attrs);

		//////////////////////////////// Transform ////////////////////////////////
		Attribute transformAttr = attrs.get(AttributeId.transform);
		if (transformAttr != null) {
			// NullAttributeValue clears the transform with a no element and reports an empty
			// string to sendSet. Any other value must be a DistinguishedName, as the cast in the
			// else branch requires.
			if (transformAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
		        // Disable transform.       
		        //    <rpc><publisher-profile><name>profile1</name><no><transform/></no></publisher-profile></rpc>
		        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
		        document.getRpc().getPublisherProfile().addNewNo().addNewTransform();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transform, "");
			} else {
				// We are replacing the current value
				DistinguishedName transformDN = (DistinguishedName) transformAttr.getAttrValue();

				// Validate the DN object
				validateDN(
						transformDN, 
						dn, 
						com.dorlavan.im.objects.router.Router.class, 
						com.dorlavan.im.objects.router.Transform.class, 
						AttributeId.transform);

		        // Publisher profile config.       
		        //    <rpc><publisher-profile><name>profile1</name><transform><transform-name>tran1</transform-name></transform></publisher-profile></rpc>
		        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		        // validateDN is called with this profile's DN and the Router and Transform classes
		        // before anything is sent. The transform is then named by the RDN value of its DN,
		        // which is also the value reported to sendSet.
		        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
		        String transformName = (String) transformDN.getRDNValue();
		        document.getRpc().getPublisherProfile().addNewTransform().setTransformName(transformName);
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transform, transformName);
			}
		}
		
		//////////////////////////////// allow-guaranteed-msg-send ////////////////////////////////
	    Attribute allowGuaranteedMsgSend = attrs.get(AttributeId.allowGuaranteedMsgSend);
	    if (allowGuaranteedMsgSend != null) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        
	        // The value must be a Boolean. True adds the allow-guaranteed-message-send element,
	        // false wraps it in a no element, and the Boolean itself is passed on to sendSet.
	        boolean allow = ((Boolean)allowGuaranteedMsgSend.getAttrValue()).booleanValue();
	        if (allow) {
	            document.getRpc().getPublisherProfile().addNewAllowGuaranteedMessageSend();
	        } else {
	            document.getRpc().getPublisherProfile().addNewNo().addNewAllowGuaranteedMessageSend();
	        }
	        
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
	    }
	    
	    //////////////////////////////// TCP attributes ////////////////////////////////
	    Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
	    if (tcpMssAttr != null) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        // The MSS value is unboxed from an Integer, so this block and the three keep-alive
	        // blocks below require Integer values. Each block builds its own document holding only
	        // its own tcp field.
	        int tcpMss = (Integer) tcpMssAttr.getAttrValue();
	        document.getRpc().getPublisherProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer) tcpMssAttr.getAttrValue());
	    }
	    
	    Attribute keepAliveCountAttr = attrs.get(AttributeId.keepAliveCount);
	    if (keepAliveCountAttr != null) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        int kaCount = (Integer) keepAliveCountAttr.getAttrValue();
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer) keepAliveCountAttr.getAttrValue());
	    }
	    
	    Attribute keepAliveIdleAttr = attrs.get(AttributeId.keepAliveIdle);
	    if (keepAliveIdleAttr != null) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        int kaIdle = (Integer) keepAliveIdleAttr.getAttrValue();
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer) keepAliveIdleAttr.getAttrValue());
	    }
	    
	    Attribute keepAliveIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
	    if (keepAliveIntervalAttr != null) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        int kaInternval = (Integer) keepAliveIntervalAttr.getAttrValue();
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer) keepAliveIntervalAttr.getAttrValue());
	    }
	}

	// Use note: all "add to set" commands are processed as additions
	//           to the current set. If the user is attempting to "replace"
	//           a set, it needs to be done at a higher layer since
	//           this layer is loosely coupled to SEMP's view, and hence needs
	//           to masquerade as having equivalents for every attribute
	public void addPublisherProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		// Iterate through the attributes and perform the "set" action
		Attribute[] attrArray = attrs.getAll();
	    // Only the closedUserGroups attribute is acted on, and any other id is skipped, which lets
	    // replacePublisherProfileAttrs pass its whole list here. The value must be a Set of
	    // Integer, with one request per group, so {1, 4} sends two closed-user-group elements and
	    // an empty set sends none.
	    for (int i=0; i < attrArray.length; i++) {
	    	if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
	    		Set closedUserGroups = (Set)attrArray[i].getAttrValue();
	    		Iterator it = closedUserGroups.iterator();
	    		while (it.hasNext()) {
	    	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	    	        Integer closedUserGroup = (Integer)it.next();
	    	        int entitlement = closedUserGroup.intValue();
	    	        document.getRpc().getPublisherProfile().addNewClosedUserGroup().setGroupNum(entitlement);    	        

	    	        // The boxed group number is reported to sendSet as the value for
	    	        // closedUserGroups.
	    	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.closedUserGroups, closedUserGroup);    	        	
	    		}
	    	}
	    }	
	}
	
	/**
	 * Mirrors addPublisherProfileAttrs: each group number in a closedUserGroups set is sent inside
	 * a no element, one request per group, and other attribute ids are ignored.
	 */
	public void removePublisherProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		// Iterate through the attributes and perform the "set" action
		Attribute[] attrArray = attrs.getAll();
	    for (int i=0; i < attrArray.length; i++) {
	    	if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
	    		Set closedUserGroups = (Set)attrArray[i].getAttrValue();
	    		Iterator it = closedUserGroups.iterator();
	    		while (it.hasNext()) {
	    	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	    	        Integer closedUserGroup = (Integer)it.next();
	    	        int cug = closedUserGroup.intValue();
	    	        document.getRpc().getPublisherProfile().addNewNo().addNewClosedUserGroup().setGroupNum(cug);    	        

	    	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.closedUserGroups, closedUserGroup);    	        	
	    		}	    		
	    	}
	    }	
	}

    /**
     * Only the four TCP ids are handled. Each one present sends a no element under tcp, or under
     * tcp keepalive, and reports an empty string to sendSet. Any other id in the set, transform
     * included, produces no request here.
     */
    public void setToDefaultPublisherProfileAttrs(DistinguishedName dn, Set attrIds) throws IMException {
        //////////////////////////////// TCP attributes ////////////////////////////////
        if (attrIds.contains(AttributeId.tcpMss)) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        document.getRpc().getPublisherProfile().addNewTcp().addNewNo().addNewMss();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
        }

        if (attrIds.contains(AttributeId.keepAliveCount)) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        // Count, idle and interval are each cleared by a separate request, each with its own
	        // no element under keepalive naming only that child.
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
        }

        if (attrIds.contains(AttributeId.keepAliveIdle)) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
        }

        if (attrIds.contains(AttributeId.keepAliveInterval)) {
	        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewPublisherProfile().setName((String) dn.getRDNValue());
	        document.getRpc().getPublisherProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
        }
    }

	/**
	 * Reads one profile by its RDN value and appends a full attribute list to retList. An empty
	 * reply raises NoSuchObjectInstanceException, as does a first profile whose trimmed name
	 * differs from the requested one, so only an exact name match is returned.
	 */
	public void getObject(IMGetRequest grequest, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = grequest.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        
        String profileName = (String)dn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewPublisherProfile().setName((String) dn.getRDNValue());
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray().length == 0) {
	        throw new NoSuchObjectInstanceException("Publisher Profile doesn't exist", com.dorlavan.im.objects.router.PublisherProfile.class, dn);
        }
        // Only the first profile in the reply is examined.
        RpcReplyDocument.RpcReply.Rpc.Show.PublisherProfile.Profiles.Profile profileType = replyDocument.getRpcReply().getRpc().getShow().getPublisherProfile().getProfiles().getProfileArray(0);
	    
		String retProfileName = profileType.getName().trim();
		if (!profileName.equals(retProfileName)) {
	        throw new NoSuchObjectInstanceException("Publisher Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.PublisherProfile.class, dn);
		}
        attrList.add(AttributeId.name, retProfileName);

        // Here an absent closed-user-groups element becomes an empty array and an empty set, not
        // NullAttributeValue as in getObjectSummaries. numClosedUserGroups is the array length, so
        // [7, 2] gives the set {2, 7} and the count 2.
        int closedUserGroups[] = profileType.isSetClosedUserGroups() ? profileType.getClosedUserGroups().getClosedUserGroupArray() : new int[0];        
        TreeSet<Integer> groups = new TreeSet<Integer>();
        if (closedUserGroups.length > 0) {
            for (int i = 0; i < closedUserGroups.length; i++) {
                    groups.add(new Integer(profileType.getClosedUserGroups().getClosedUserGroupArray(i)));
            }
        }
        attrList.add(AttributeId.closedUserGroups, groups);
	    attrList.add(AttributeId.numClosedUserGroups, new Integer(closedUserGroups.length));
	    // numUsers counts the profile-user entries in the reply, and is 0 when that element is
	    // absent.
	    attrList.add(AttributeId.numUsers, new Integer(profileType.isSetProfileUsers() ? profileType.getProfileUsers().getProfileUserArray().length : 0)); // User profile count

        // transform / allow-guaranteed-msg-send
        if (profileType.isSetTransform()) {
			String transform = profileType.getTransform().trim();
			if (!transform.equals("")) {
				DistinguishedName transformDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.Transform.class, AttributeId.name, transform);
				attrList.add(AttributeId.transform, transformDN);
			} else {
				attrList.add(AttributeId.transform, NullAttributeValue.onlyInstance);
			}
        } else {
			attrList.add(AttributeId.transform, NullAttributeValue.onlyInstance);
		}
        
        // Guaranteed send is reported as a Boolean only when the reply sets the element, and as
        // NullAttributeValue otherwise.
        if (profileType.isSetAllowGuaranteedMessageSend()) {
       		attrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(profileType.getAllowGuaranteedMessageSend()));
        } else {
        	attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
        }

        // Default to inactive
        attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);		
        attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);

        // The four TCP ids first get NullAttributeValue, and these blocks then add values from the
        // reply for the same ids when the tcp element carries them. MSS needs its own element to
        // be set, while a set keepalive element causes all three of count, idle and interval to be
        // read.
        if (profileType.isSetTcp() && profileType.getTcp().isSetMss()) {
            attrList.add(AttributeId.tcpMss, new Integer(profileType.getTcp().getMss()));
        }
        if (profileType.isSetTcp() && profileType.getTcp().isSetKeepalive()) {
            attrList.add(AttributeId.keepAliveCount, new Integer(profileType.getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new Integer(profileType.getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new Integer(profileType.getTcp().getKeepalive().getInterval()));
        }

        // The requested DN itself, not one derived from the reply, is stored with the attributes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
