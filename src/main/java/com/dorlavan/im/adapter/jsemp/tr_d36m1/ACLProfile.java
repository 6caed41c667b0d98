/*
 * Translates ACL profile requests (create, delete, set, detail read and listing) into SEMP RPC XML
 * documents and sends them through the protocol adapter held by the base class. Attribute metadata
 * is built once when the class loads, and every instance returns it. A create sends the create RPC
 * first; for a create-set request it then applies the default actions through replaceProfileAttrs
 * and the exception sets through addProfileAttrs. A set request runs replace, then remove, then
 * add, and every exception value goes out in its own RPC. Under BEST_EFFORT sync, some failures on
 * single exceptions are ignored. Reads are either a filtered or paged show passed to
 * ACLProfilesSEMPParser, or a detail show followed by a separate, optionally paged, users show.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ACLProfileUsersPagingFilter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ACLProfileUser;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36m1.AclExceptionConfiguration;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ACLProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLProfile {
    /**
     * Built once at class load and shared by every instance; getMetadata returns it, and the
     * create path hands it to the name binding to derive the new DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();


    /**
     * Besides registering each attribute, this builds a scratch RpcDocument only to read the
     * XMLBeans schema types of the client-connect CIDR address and the publish and subscribe topic
     * elements. The exception attributes therefore carry the schema's own restrictions. The sample
     * values only make the elements exist and are never sent.
     */
    private static ManagedObjectMetadata InitializeMeta() { 
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta;
		RpcDocument document = null;

        meta.add( newAttributeMetadata( AttributeId.aclProfileId, 0 ));

        attrMeta = newAttributeMetadata( AttributeId.name, 3 );
        meta.add( attrMeta );

        meta.add( newAttributeMetadata( AttributeId.msgVpn, 3 ));
		
		attrMeta = newAttributeMetadata( AttributeId.connAllowDefaultAction, 7, false );
		meta.add( attrMeta );
		
		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 
				2);
		meta.add( attrMeta );
		
		// sample document, built only to obtain the schema types of the exception values
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
    	SchemaType cidrAddrType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
	    
		attrMeta = newAttributeMetadata( AttributeId.connExceptions, 27, new HashSet());
		// Only the first pattern of the CIDR address type is copied into the facet metadata; if
		// the schema type defines no pattern, no facet is added.
		if (cidrAddrType.getPatterns() != null && cidrAddrType.getPatterns().length > 0){
			attrMeta.getFacetMetadata().add(9, cidrAddrType.getPatterns()[0]);
		}
		meta.add( attrMeta );
		
		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
				7, false);
		meta.add( attrMeta );
		
		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,
				2);
		meta.add( attrMeta );
	
	    // Reuses the same scratch document: publish-topic is added under the acl-profile element
	    // created above, so the earlier chain is still valid.
	    document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions().addTopic("a/b/c");
    	SchemaType pubTopicType = document.getRpc().getAclProfile().getPublishTopic().getExceptions().xgetTopicArray(0).schemaType();
		
		// Unlike the connection exceptions, the topic exception attributes get the whole schema
		// type as an extra argument instead of a copied pattern facet.
		attrMeta = newAttributeMetadata( AttributeId.pubExceptions, 27, 
				new HashSet(), pubTopicType);
		meta.add( attrMeta );
		
		attrMeta = newAttributeMetadata( AttributeId.subAllowDefaultAction, 7, false);
		meta.add( attrMeta );
		
        attrMeta = newAttributeMetadata( AttributeId.subNumOfExceptions, 2 );
        meta.add( attrMeta );
        
		// Same technique for subscribe-topic, again on the same scratch document.
		document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions().addTopic("a/b/c");
		SchemaType subTopicType = document.getRpc().getAclProfile().getSubscribeTopic().getExceptions().xgetTopicArray(0).schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, 
				new HashSet(), subTopicType );
		meta.add( attrMeta );
		
		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
		meta.add( attrMeta );
		// Registers the listing paging filter for the object, plus a separate paging filter tied
		// to aclProfileUsers that getObject uses to page through the users.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());
    
        return meta;
    }

    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }



    @Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		// The new DN comes from the superior instance and the request attributes, resolved against
		// this class's metadata.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		// The msgVpn attribute must hold a DistinguishedName. It is checked against the new DN
		// with the router and message VPN classes before its RDN is read.
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
	    validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
	    		com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
	    // The VPN name sent in every RPC is the RDN value of the VPN DN, not the whole DN.
	    String vpnName = (String) vpnDn.getRDNValue();
	    
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
		document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
		// The create RPC must go out first, because the follow-up attribute RPCs address the
		// profile by name and VPN and need it to exist.
		this.m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
	    // A plain create request sends only the create RPC; any other attributes in its list are
	    // not applied here.
	    if (request instanceof IMCreateSetRequest){
	    	replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());		
    		addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList() );
   	    }
	    return dn;
	}


	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
	    	throws IMException {
	    // Name and VPN are taken from the instance DN through the name binding, and the VPN DN is
	    // reduced to its RDN value as in create.
	    DistinguishedName dn = request.getManagedObjectInstance();
	    String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

	    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // Deletion uses the negated form, a no element wrapping acl-profile, carrying the same
	    // name and VPN pair.
	    document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
	    document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
	    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	/**
	 * Order is replace, then remove, then add. If the same exception is both removed and added,
	 * the remove RPC is sent before the add RPC.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		String profile = (String)getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName)getDNAttribute(
				request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();

		replaceProfileAttrs(profile, vpnName, dn, attrs);
		
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeProfileAttrs(profile, vpnName, request, attrs);
		
		attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);

	}
	
	/**
	 * Each of the three default-action attributes found in attrs is sent as its own RPC, in the
	 * order publish, subscribe, client connect; an attribute absent from the list sends nothing.
	 * The dn parameter is not read here.
	 */
	public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs) 
			throws IMException{
		
		Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
		if ( pubAllowAttr != null ){
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			// true produces an allow element and false a disallow element under the default-action
			// of publish-topic; the same mapping follows for subscribe and connect.
			boolean allow = (Boolean) pubAllowAttr.getAttrValue();
			if (allow) document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
			else document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();

			// sendSet receives the attribute id and the original value alongside the document.
			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue() );
		}
		Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
		if( subAllowAttr != null ){
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			boolean allow = ((Boolean)subAllowAttr.getAttrValue()).booleanValue();
			if (allow) document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
			else document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();

			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue() );
		}
		Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
		if ( allowAttr != null ){
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			boolean allow = ((Boolean) allowAttr.getAttrValue()).booleanValue();
			if (allow) document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
			else document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();

			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.connAllowDefaultAction, allowAttr.getAttrValue() );
		}
	}
	
	/**
	 * Sends one RPC per element of each exception set, in the order publish, subscribe,
	 * connection. Under BEST_EFFORT, a NoSuchObjectInstanceException whose message contains
	 * "nothing to do" and any DuplicateManagedObjectInstanceException are ignored. Every other
	 * failure is rethrown, which stops the remaining elements while RPCs already sent stay
	 * applied.
	 */
	@SuppressWarnings("unchecked")
	public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, 
			Sync syncMode, AttributeList attrs) throws IMException {
		
		RpcDocument document = null;

		Attribute pubExceptionsAttr = attrs.get( AttributeId.pubExceptions );
		if ( pubExceptionsAttr != null ) {
			// Topic exceptions are read as a typed set of PubSubException, each pairing a topic
			// string with a protocol.
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while(it.hasNext()) {
				PubSubException e = it.next();
				String exception = e.getException();

				// A fresh document per exception, so one rejected topic does not affect the
				// others.
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.PublishTopic.Exceptions sempException = document.
						getRpc().getAclProfile().addNewPublishTopic().addNewExceptions();
				// Only the exact, case-sensitive string SMF selects the smf element; every other
				// protocol value selects mqtt.
				if (e.getProtocol().equals("SMF")){
					sempException.addNewSmf();
				}
				else{
					sempException.addNewMqtt();
				}
				// The list element is added before the topic itself, and the topic is then added
				// to the same exceptions element.
				sempException.addNewList();
				sempException.addTopic(exception);
				
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.pubExceptions,  exception);
				}
				catch(NoSuchObjectInstanceException ex)
				{
				    // The empty branch swallows the error, and the loop moves on to the next
				    // exception. Both conditions are required, so the same message under any other
				    // sync mode is rethrown.
				    if( (ex.getMessage() != null && ex.getMessage().contains("nothing to do")) && syncMode.equals( Sync.BEST_EFFORT ) )
				    {
				    }
				    else
				    {
				        throw ex;
				    }
				}
				catch(DuplicateManagedObjectInstanceException ex)
				{
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						// Skipping here has the same effect as the empty branch above, since
						// nothing follows the try in the loop body.
						continue;
					}
					throw ex;
				}
			}
		}
		
		// Mirror of the publish block for subscribe-topic, with the same protocol choice and the
		// same error tolerance.
		Attribute subExceptionsAttr = attrs.get( AttributeId.subExceptions );
		if ( subExceptionsAttr != null ) {
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while(it.hasNext()) {
				PubSubException exception = it.next();
				
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.SubscribeTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions();
				if (exception.getProtocol().equals("SMF")){
					sempException.addNewSmf();
				}
				else{
					sempException.addNewMqtt();
				}
				sempException.addNewList();
				sempException.addTopic(exception.getException());
				
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.subExceptions,  exception);
				}
				catch(NoSuchObjectInstanceException ex)
				{
				    if( (ex.getMessage() != null && ex.getMessage().contains("nothing to do")) && syncMode.equals( Sync.BEST_EFFORT ) )
				    {
				    }
				    else
				    {
				        throw ex;
				    }
				}
				catch(DuplicateManagedObjectInstanceException ex)
				{
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						continue;
					}
					throw ex;
				}
			}
		}

		
		Attribute exceptionsAttr = attrs.get( AttributeId.connExceptions );
		if ( exceptionsAttr != null ) {
			// Connection exceptions are plain strings taken from the raw set value and cast one by
			// one; they carry no protocol.
			Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
			Iterator<?> it = exceptions.iterator();
			
			while(it.hasNext()) {
				String exception = (String) it.next();
				
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				// A connection exception is a single exception element holding the CIDR address,
				// with no list or protocol element.
				document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
				
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.connExceptions,  exception);
				}
				catch(NoSuchObjectInstanceException ex)
				{
				    if( (ex.getMessage() != null && ex.getMessage().contains("nothing to do")) && syncMode.equals( Sync.BEST_EFFORT ) )
				    {
				    }
				    else
				    {
				        throw ex;
				    }
				}
				catch(DuplicateManagedObjectInstanceException ex)
				{
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						continue;
					}
					throw ex;
				}
			}
		}
	}

	/**
	 * Mirrors addProfileAttrs using the negated no forms. Tolerance differs from add. For topic
	 * exceptions, a missing-object error is ignored under BEST_EFFORT only if its message contains
	 * "exception" in any case. For connection exceptions, any missing-object error is ignored
	 * under BEST_EFFORT. Duplicate errors are not caught here, and sync is read from the request.
	 */
	@SuppressWarnings("unchecked")
	public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, 
			AttributeList attrs) throws IMException {
		RpcDocument document = null;
		Attribute pubExceptionsAttr = attrs.get( AttributeId.pubExceptions );
		if ( pubExceptionsAttr != null ) {
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> iter = exceptions.iterator();
			while(iter.hasNext()) {
				PubSubException pse = iter.next();
				String exception = pse.getException();
				String protocol = pse.getProtocol();

				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);

				// The no element sits inside publish-topic and wraps exceptions, so this RPC
				// removes the topic instead of adding it.
				RpcDocument.Rpc.AclProfile.PublishTopic.No.Exceptions sempExceptions = document.
						getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewExceptions();
				if(protocol.equals("SMF")) {
					sempExceptions.addNewSmf();
				}
				else {
					sempExceptions.addNewMqtt();
				}
				sempExceptions.addNewList();
				sempExceptions.addTopic(exception);
				
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.pubExceptions,  exception);
				    
				} catch(NoSuchObjectInstanceException e)
				{
				    // The message is lower-cased first. For example, a message containing
				    // "Exception" with a capital letter still matches, so under BEST_EFFORT the
				    // topic is treated as already gone and the loop continues.
				    if( (e.getMessage() != null && 
				    		e.getMessage().toLowerCase().contains("exception")) && request.getSync().equals( Sync.BEST_EFFORT ) )
				    {
				    	
				    }
				    else
				    {
				        throw e;
				    }
				}
			}
		}

		// Subscribe removal follows the same shape and the same message-based tolerance as the
		// publish block above.
		Attribute subExceptionsAttr = attrs.get( AttributeId.subExceptions );
		if ( subExceptionsAttr != null ) {
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> iter = exceptions.iterator();
			while(iter.hasNext()) {
				PubSubException pse = iter.next();
				String exception = pse.getException();
				String protocol = pse.getProtocol();

				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.SubscribeTopic.No.Exceptions sempExceptions = 
						document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewExceptions();
				if(protocol.equals("SMF")) {
					sempExceptions.addNewSmf();
				}
				else {
					sempExceptions.addNewMqtt();
				}
				sempExceptions.addNewList();

				sempExceptions.addTopic(exception);
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.subExceptions,  exception);
				    
				} catch(NoSuchObjectInstanceException e)
				{
				    if( (e.getMessage() != null && 
				    		e.getMessage().toLowerCase().contains("exception")) && request.getSync().equals( Sync.BEST_EFFORT ) )
				    {
				    }
				    else
				    {
				        throw e;
				    }
				}
			}
		}

		Attribute exceptionsAttr = attrs.get( AttributeId.connExceptions );
		if ( exceptionsAttr != null ) {
			Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
			Iterator<?> iter = exceptions.iterator();
			while(iter.hasNext()) {
				String exception = (String) iter.next();

				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				// Removes the CIDR entry through the no form placed under client-connect.
				document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
			
				try {
				    this.m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),
				                    AttributeId.connExceptions,  exception);
				} catch(NoSuchObjectInstanceException e)
				{				
					// Unlike the topic removals, no message check applies: under BEST_EFFORT any
					// missing-object error for a CIDR entry is skipped.
					if (request.getSync().equals(Sync.BEST_EFFORT))
					{
						continue;
					}
					throw e;
				}
			}
		}
	}

	/**
	 * Works in one of two modes. With a NameMsgVpnPagingFilter, the name and VPN patterns, the
	 * page size and the resume indices all come from the filter. Otherwise the name comes from the
	 * request and the VPN from any msgVpn DNs in the filter. In that mode count stays at -1, so no
	 * count element is sent.
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
		    List<ManagedObjectDetails> retList) throws IMException {
		
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String      nameIndex      = null;
		long        vpnIdIndex     = -1;

		String name   = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		if( request.getFilter() instanceof NameMsgVpnPagingFilter )
		{
			pageFilter      = ( NameMsgVpnPagingFilter ) request.getFilter();
			count           = pageFilter.getCount();
			nameIndex	    = pageFilter.getNameIndex();
			vpnIdIndex      = pageFilter.getVpnIdIndex();
			
			name            = pageFilter.getNamePattern();
			msgVpnName      = pageFilter.getVpnPattern();
	
		}
		else{
			name = getName(request);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		// A page size of 0 returns before any RPC, leaving retList unchanged.
		if( count == 0 )
		{
			return;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;

	    // A null or empty name becomes the wildcard *, listing every profile.
	    if (name != null && name.length() != 0) {
	    	document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
	    } 
	    else document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
	    
	    // VPN selection: exactly one VPN DN uses its RDN value, otherwise a non-empty VPN pattern
	    // is used, otherwise *. For example, two msgVpn DNs with no pattern fall through to *.
	    if (msgVpnDns != null && msgVpnDns.size() == 1){
		    String vpnName = (String) msgVpnDns.get(0).getRDNValue();
	        document.getRpc().getShow().getAclProfile().setVpnName(
	        		vpnName );
	    }
	    else if (msgVpnName != null && msgVpnName.length() > 0)
	    {
	        document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
	    }
	    else
	    {
	    	document.getRpc().getShow().getAclProfile().setVpnName("*");
	    }

		// The resume point is sent only when both a non-empty name index and a non-negative VPN id
		// are present; the id is narrowed to int for the schema.
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
		{
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
			document.getRpc().getShow().getAclProfile().setFapProfileName( nameIndex );
			document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
		}
		// A positive count limits the reply size; -1 from the non-paging path adds no count
		// element.
		if( count > 0 )
		{
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements( count );
		}
		
	    ACLProfilesSEMPParser parser = null;
		try {
		    // The parser is built before sending and attached to the request, so the adapter feeds
		    // the reply into it. Any failure while building it is wrapped in an IMException.
		    parser = new ACLProfilesSEMPParser( request.getManagedObjectInstance(), this, request.getFilter() );
		} catch (Exception e) {
			throw new IMException( e.getMessage(), e );
		}

	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		// Parsed profiles are appended, keeping entries the caller already put in retList.
		retList.addAll( parser.getProfiles() );
	}

	/**
	 * Issues a detail show for the single profile, then, unless users are excluded or the users
	 * page size is 0, a second show for its users. It advances or resets the users paging filter
	 * from the reply, and appends exactly one ManagedObjectDetails.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
		    List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
	    String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName)getDNAttribute(
				 request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();
	    
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
	    document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
	    document.getRpc().getShow().getAclProfile().addNewDetail();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    org.apache.xmlbeans.XmlObject returnXmlObject = response.getDocument();
	    RpcReplyDocument replyDocument = (RpcReplyDocument) returnXmlObject;
	    // An empty profile array in the reply means the profile is not there, reported as a
	    // missing instance.
	    if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
	    	throw new NoSuchObjectInstanceException("ACL profile doesn't exist", 
	    				com.dorlavan.im.objects.router.ACLProfile.class, 
	    				dn);
	    }
	    AttributeList attrList = new AttributeList();

    	RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile; 
		String retname;
		String retVpnName;
		
    	// Only the first returned profile is read, and it must match both the requested name and
    	// VPN exactly. Otherwise it is treated as missing rather than returning another profile's
    	// data.
    	profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
    	retname = profile.getProfileName();
    	retVpnName = profile.getVpnName();

		if(!retname.equals(profileName) || !retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
		    	com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}

		attrList.add(AttributeId.name, retname);
		
		// msgVpn is returned as a DN rebuilt under the parent of this instance's DN from the VPN
		// name in the reply.
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, msgVpn);
		
		attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
		attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile.
				getPublishTopic().getNumExceptions()) );
		
		// A TreeSet keeps the exceptions sorted by PubSubException's ordering, and entries that
		// compare equal collapse into one. The reply's type field supplies the protocol.
		TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
		int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
			for (int i=0 ; i < expLen; i++) {
				AclExceptionConfiguration.Exceptions.Exception exception = profile.
				getPublishTopic().getExceptions().getExceptionArray(i);
				pubExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
			}
		attrList.add(AttributeId.pubExceptions, pubExceptions);
		
		attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(
				profile.getSubscribeTopic().getAllowDefaultAction()));
		attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(
				profile.getSubscribeTopic().getNumExceptions()));
		
		TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
		expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length; 
			for (int i=0; i<expLen; i++) {
				AclExceptionConfiguration.Exceptions.Exception exception = profile.
					getSubscribeTopic().getExceptions().getExceptionArray(i);
				subExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
			}
		attrList.add(AttributeId.subExceptions, subExceptions);
		attrList.add(AttributeId.connAllowDefaultAction, 
				new Boolean(profile.getClientConnect().getAllowDefaultAction()));
		
		attrList.add(AttributeId.connNumOfExceptions,
				new Integer(profile.getClientConnect().getNumExceptions()));
		// Connection exceptions are returned as a sorted set of the raw strings from the reply.
		TreeSet<String> exceptions = new TreeSet<String>();
		int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
		if (len > 0) {
			for (int i=0 ; i<len; i++) {
				exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i).getStringValue());
			}
		}
		attrList.add(AttributeId.connExceptions, exceptions);
   	    
	    // When the filter excludes users, the attribute gets the null placeholder and no users RPC
	    // is sent.
	    if( isExcluded( request.getFilter(),AttributeId.aclProfileUsers ) )
		{
			attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
		}
		else
		{
		    // LinkedHashSet keeps users in reply order while dropping duplicates by ACLProfileUser
		    // equality.
		    Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
		    boolean skip = false;
	    
		    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		    document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
		    document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		    document.getRpc().getShow().getAclProfile().addNewUsers();
			ACLProfileUsersPagingFilter pageFilter = null;
			if( request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter )
			{
				pageFilter = ( ACLProfileUsersPagingFilter ) request.getFilter();
				// A users page size of 0 skips the users RPC, and an empty set is added as the
				// attribute value.
				if( pageFilter.getCount() == 0 )
				{
					skip = true;
				}
				else
				{
					// Resuming needs both a non-negative VPN id index and a non-empty username
					// index; the profile part of the resume point is always this profile's own
					// name.
					if( pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0 )
					{
						document.getRpc().getShow().getAclProfile().addNewFollowingUser();
						document.getRpc().getShow().getAclProfile().setFuProfileName( profileName );
						document.getRpc().getShow().getAclProfile().setFuVpnId( (int) pageFilter.getVpnIdIndex() );
						document.getRpc().getShow().getAclProfile().setFuClientUsername( pageFilter.getUserNameIndex() );
					}
				}
			}
			if( ! skip )
			{
	    		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    		replyDocument = (RpcReplyDocument) response.getDocument();
	    		
	    	    // The profile can vanish between the detail and users requests, so the second
	    	    // reply is checked for emptiness in the same way.
	    	    if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
	    		    throw new NoSuchObjectInstanceException("ACL profile doesn't exist", 
	    		    		com.dorlavan.im.objects.router.ACLProfile.class, 
	    		    		dn);
	    		
				}
	    		
	    		profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
	    		
	   			if (profile.isSetProfileUsers()) {
	    			int num = profile.getProfileUsers().sizeOfProfileUserArray();
	    			for (int i=0; i<num; i++) {
	    				ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
	    				user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
	    				user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
	    				user.setUserType(profile.getProfileUsers().getProfileUserArray(i).getUserType());
	    				users.add(user);
	    			}
	    		}
			}
			attrList.add(AttributeId.aclProfileUsers, users);
			// Paging state is written back into the caller's filter. A more-cookie is parsed as an
			// RpcDocument, and its following-user VPN id and username become the next resume
			// point. Without a cookie the indices reset, and a positive count is set to 0. For
			// example, count 50 and no cookie gives count 0, so the next call with this filter
			// skips the users RPC.
			if( pageFilter != null )
			{
				if( replyDocument.getRpcReply().isSetMoreCookie() )
				{
					try
					{
						// A cookie that cannot be parsed as an RpcDocument is reported as a
						// ProcessingFailureException.
						document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString() );
						
						pageFilter.setVpnIdIndex( document.getRpc().getShow().getAclProfile().getFuVpnId() );
						pageFilter.setUserNameIndex( document.getRpc().getShow().getAclProfile().getFuClientUsername() );
					}
					catch(XmlException e)
					{
						throw new ProcessingFailureException( "Cannot parse more cookies", e );
					}
				}
				else
				{
					pageFilter.setVpnIdIndex( -1 );
					pageFilter.setUserNameIndex( null );
					if( pageFilter.getCount() > 0 )
					{
						pageFilter.setCount(0);
					}
				}
			}
		}

	    // One entry is appended holding every attribute collected above, including the users value
	    // or its placeholder.
	    retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	
	/**
	 * Public wrapper over the inherited createDN, building a DN from an attribute list.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException
	{
	return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Overload for MessageVPN subordinates built from one attribute id and value, the same shape
	 * getObject uses for the msgVpn DN.
	 */
	public DistinguishedName generateDN(
			DistinguishedName parent,
			Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass,
			AttributeId attrId, Object attrValue)
	throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
