/*
 * Translates an ACL profile managed object into SEMP RPC documents and turns router replies back
 * into attributes. Create, delete and set requests each become one or more RPC documents, built
 * with the adapter's newDocument and sent through the inherited m_protocolAdapter. Set requests
 * apply replacements, then removals, then additions, in that order. Reads send show RPCs: a
 * listing whose reply is parsed by ACLProfilesSEMPParser, or a detailed show that is mapped into
 * an AttributeList, followed by a second show for the profile's users whose paging position is
 * written back into the request's filter. The static Meta, built once when the class loads, is
 * what getMetadata returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.AclExceptionConfiguration;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Router-specific implementation of the ACL profile object; it holds no state of its own beyond
 * the static metadata and the adapter passed to the superclass.
 */
public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile {
	/**
	 * Assigned once by the static initializer and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta;
	static{
		Meta = InitializeMeta();
	}

	/**
	 * Registers every attribute descriptor in a fixed order, then the paging-filter descriptors. A
	 * throwaway RPC document is built along the way so that XMLBeans schema types for the
	 * exception values can be read from real typed nodes.
	 */
	private static ManagedObjectMetadata InitializeMeta(){
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;
		RpcDocument document = null;
		
		meta.add(newAttributeMetadata(AttributeId.aclProfileId, 0));
		
		attrMeta=newAttributeMetadata(AttributeId.name,3);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		
		attrMeta=newAttributeMetadata(AttributeId.connAllowDefaultAction,7, Boolean.FALSE); 
		
		meta.add(attrMeta);
		
		attrMeta=newAttributeMetadata(AttributeId.connNumOfExceptions,2);
		
		meta.add(attrMeta);
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); // to figure out what xmlbean will return for patterns
		// The sample CIDR only has to create the element, so that xgetCidrAddr returns a typed
		// node whose schema type carries the XML Schema facets; the value itself is never sent.
		document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
		
		SchemaType exceptionType = ((document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr()).schemaType());
		attrMeta=newAttributeMetadata(AttributeId.connExceptions,27, new HashSet());
		
		// Only the first pattern facet is copied into the attribute's facet metadata; if the
		// schema declares none, no facet is added.
		if( exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0){
			attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
		}		

		meta.add(attrMeta);

		attrMeta=newAttributeMetadata(AttributeId.pubAllowDefaultAction,7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta=newAttributeMetadata(AttributeId.pubNumOfExceptions,2);
		meta.add(attrMeta);
		document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions().addTopic("a/b/c"); // use same document as above
		exceptionType = ((document.getRpc().getAclProfile().getPublishTopic().getExceptions().xgetTopicArray(0)).schemaType());
		// For publish exceptions, the topic's schema type is handed to the metadata itself instead
		// of being turned into a facet.
		attrMeta=newAttributeMetadata(AttributeId.pubExceptions,27, new HashSet(), exceptionType);
		// no pattern facet is added for pub/sub exceptions
		meta.add(attrMeta);
		
		attrMeta=newAttributeMetadata(AttributeId.subAllowDefaultAction,7, Boolean.FALSE);
		meta.add(attrMeta);
		
		attrMeta=newAttributeMetadata(AttributeId.subNumOfExceptions,2);
		meta.add(attrMeta);
		// The same probe document gains a subscribe-topic branch here, so the earlier
		// client-connect and publish-topic nodes stay in it untouched.
		document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions().addTopic("a/b/c"); // use same document as above
		exceptionType = ((document.getRpc().getAclProfile().getSubscribeTopic().getExceptions().xgetTopicArray(0)).schemaType());
		attrMeta=newAttributeMetadata(AttributeId.subExceptions,27, new HashSet(), exceptionType);
		// no pattern facet is added for pub/sub exceptions
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
		meta.add(attrMeta);
		
		// The name/VPN paging filter is registered for the object as a whole, while the users
		// paging filter is registered against the aclProfileUsers attribute only.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());
		
		return meta;
	}

	public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata(){
	    return Meta;
	}
	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException{
	    // The DN is computed from the superior instance and the attribute list before any RPC is
	    // built; it is the value returned to the caller.
	    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

	    String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
	    
	    Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
	    DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
	    // The msgVpn value must be a DistinguishedName; it is checked against the new profile's DN
	    // with the Router and MessageVPN classes before its RDN value is used as the VPN name.
	    validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, 
	               com.dorlavan.im.objects.router.MessageVPN.class, 
	               AttributeId.msgVpn);
	    String vpnName = (String)vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
    	document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
		// The create RPC carries only the profile name and VPN name; every other attribute needs
		// the separate set RPCs that follow.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// Only create-set requests carry extra attributes. Default actions are replaced first,
		// then exceptions are added, using the request's sync mode to decide how duplicates are
		// handled.
		if(request instanceof IMCreateSetRequest){
			replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
			addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
		}
		return dn;
	}
	
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException{
	    DistinguishedName dn = request.getManagedObjectInstance();
	    String name = (String)getDNAttribute(dn, nb, AttributeId.name);
	    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
	    String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
    	document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}
	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException{
	    DistinguishedName dn = request.getManagedObjectInstance();
	    String profile = (String)getDNAttribute(dn,nb, AttributeId.name);
            String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceProfileAttrs(profile, vpnName, dn, attrs);

		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeProfileAttrs(profile, vpnName, request, attrs);

		attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);		
	}
	
	/**
	 * Each of the three default-action attributes that is present produces its own RPC, in the
	 * order publish, subscribe, client connect; absent attributes are skipped. If sendSet throws,
	 * the RPCs already sent stay applied and the later ones are not sent.
	 */
	public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
		Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
		if(pubAllowAttr != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			// The value must be a non-null Boolean; unboxing a null value throws
			// NullPointerException before anything is sent.
			boolean allow = (Boolean)pubAllowAttr.getAttrValue();		
			// true adds an allow element and false adds a disallow element under the
			// default-action node; exactly one of them is present in each RPC.
			if(allow){
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
			}else{
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue());
		}
		Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
		if(subAllowAttr != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();			
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = (Boolean)subAllowAttr.getAttrValue();	
			if(allow){
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
			}else{
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue());
		}
		Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
		if(allowAttr != null){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();			
			document.addNewRpc().addNewAclProfile().setName(profile);	
			document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = (Boolean)allowAttr.getAttrValue();	
			if(allow){
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
			}else{
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction, allowAttr.getAttrValue());
		}
	}
	
	/**
	 * Sends one RPC per exception value, in the order publish, subscribe, client connect. With
	 * Sync.BEST_EFFORT, duplicate errors and "nothing to do" not-found errors skip to the next
	 * value; in any other mode they are rethrown, and values already sent stay applied.
	 */
	public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if(pubExceptionsAttr != null){
			// The set's iteration order decides the order in which RPCs are sent and which values
			// are already applied if one of them fails.
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			for(PubSubException e : exceptions){
				String exception = e.getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();			
				document.addNewRpc().addNewAclProfile().setName(profile);	
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.PublishTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions();
				// The protocol check is case-sensitive: only the exact string "SMF" selects the
				// smf element, and any other value, such as "smf", selects mqtt.
				if(e.getProtocol().equals("SMF")){
					sempException.addNewSmf();
				}else{				
					sempException.addNewMqtt();
				}
				// Each RPC carries a single topic together with the list element, so one failing
				// topic does not abort the others in the same request when running best effort.
				sempException.addNewList();
				sempException.addTopic(exception);
				
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException ex) {
					// A not-found error is tolerated only when its message contains "nothing to
					// do" and the mode is BEST_EFFORT; a null message, any other text or any other
					// mode rethrows.
					if (ex.getMessage() != null && ex.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)){ 
						continue;
					}
					throw ex;
				
				} catch (DuplicateManagedObjectInstanceException ex) {
					// Duplicates are tolerated in best-effort mode whatever their message, because
					// the value is already present on the router.
					if(syncMode.equals(Sync.BEST_EFFORT)){
						continue;
					}
					throw ex;
				}
			}
		}
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if(subExceptionsAttr != null){
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			for(PubSubException exception : exceptions){
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();			
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.SubscribeTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions();	
				if(exception.getProtocol().equals("SMF")){				
					sempException.addNewSmf();
				}else{
					sempException.addNewMqtt();
				}
				sempException.addNewList();
				sempException.addTopic(exception.getException());
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)){ 
						continue;
					}
					throw e;
				} catch (DuplicateManagedObjectInstanceException e) {
					if(syncMode.equals(Sync.BEST_EFFORT)){
						continue;
					}
					throw e;
				}
			}
		}
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if(exceptionsAttr != null){
			// The client-connect value is read as a raw Set, and each element is cast to String; a
			// non-String element throws ClassCastException when it is reached.
			Set< ? > exceptions = (Set< ? >)exceptionsAttr.getAttrValue();
			for(Iterator< ? > it = exceptions.iterator(); it.hasNext();){
				String exception = (String)it.next();
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();							
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				// One CIDR address per RPC, so each address succeeds or fails on its own.
				document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
				try {
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)){ 
						continue;
					}
					throw e;
				} catch (DuplicateManagedObjectInstanceException e) {
					if(syncMode.equals(Sync.BEST_EFFORT)){
						continue;
					}
					throw e;
				}
			}
		}
	}
	
	/**
	 * Mirrors addProfileAttrs, but nests each exception under a "no" element so that it is
	 * removed. Only NoSuchObjectInstanceException is caught here, and the sync mode is read from
	 * the request itself rather than passed in.
	 */
	public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, AttributeList attrs) throws IMException {
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if(pubExceptionsAttr != null){
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			for(PubSubException pse : exceptions){
				String exception = pse.getException();
				String protocol = pse.getProtocol();
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.PublishTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewExceptions();	
				if(protocol.equals("SMF")){
					sempExceptions.addNewSmf();
				}else{
					sempExceptions.addNewMqtt();
				}
				sempExceptions.addNewList();
				sempExceptions.addTopic(exception);
				
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// The message is lowercased before matching, so both "Exception not found" and
					// "no such exception" match "exception" and are skipped in best-effort mode; a
					// null message always rethrows.
					if(e.getMessage()!=null && e.getMessage().toLowerCase().contains("exception") && request.getSync().equals(Sync.BEST_EFFORT)){
						continue;
					}
					
					throw e;
				}
			}
		}
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if(subExceptionsAttr != null){
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			for(PubSubException pse : exceptions){
				String exception = pse.getException();
				String protocol = pse.getProtocol();
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				RpcDocument.Rpc.AclProfile.SubscribeTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewExceptions();
				// As in the add path, any protocol other than the exact "SMF" is sent as mqtt.
				if(protocol.equals("SMF")){
					sempExceptions.addNewSmf();
				}else{
					sempExceptions.addNewMqtt();
				}
				sempExceptions.addNewList();
				sempExceptions.addTopic(exception);
				
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if(e.getMessage()!=null && e.getMessage().toLowerCase().contains("exception") && request.getSync().equals(Sync.BEST_EFFORT)){
						continue;
					}
					
					throw e;
				}
			}
		}
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if(exceptionsAttr != null){
			Set< ? > exceptions = (Set< ? >)exceptionsAttr.getAttrValue();
			for(Iterator< ? > it = exceptions.iterator(); it.hasNext();){
				String exception = (String)it.next();
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();							
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				// The CIDR sits under client-connect/no/exception, which removes that single
				// address from the profile.
				document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// For client-connect removals, any not-found error is skipped in best-effort
					// mode, whatever its message.
					if(request.getSync().equals(Sync.BEST_EFFORT)){
						continue;
					}
					throw e;
				}
			}
		}
	
	}
	
	
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		
		
		if(request.getFilter() instanceof NameMsgVpnPagingFilter){
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			count = pageFilter.getCount();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}else{							
			name = getName(request);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		// A paging count of 0 asks for nothing, so the method returns without contacting the
		// router and leaves retList unchanged.
		if(count == 0){
			return;
		}
		
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
	    SEMPProtocolResponse response = null;

	    // A null or empty name falls back to "*" so that the show matches every profile name.
	    if(name != null && name.length() != 0){
			document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
		}else{
			document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
		}
		// VPN precedence: exactly one VPN DN from the filter uses its RDN value, otherwise a VPN
		// pattern from the paging filter, otherwise "*". Two DNs from a non-paging filter give
		// size 2 and a null pattern, so the show falls back to "*".
		if(msgVpnDns != null && msgVpnDns.size() == 1 ){
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		}else if(msgVpnName != null && msgVpnName.length() > 0){
			document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
		}else{
			document.getRpc().getShow().getAclProfile().setVpnName("*");
		}
		// Resuming needs both a non-empty name index and a non-negative VPN id; with only one of
		// them the listing starts from the beginning.
		if(nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0){
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
			document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
			document.getRpc().getShow().getAclProfile().setFapVpnId((int)(vpnIdIndex));
		}
		// Only a positive count adds the count element; for example a count of 50 sets numElements
		// to 50, while -1 leaves the reply size to the router.
		if(count > 0){
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements(count);
		}
		
		ACLProfilesSEMPParser parser = null;
		// Any failure in building the parser is rethrown as IMException, keeping its message and
		// cause.
		try {
			parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		
		// The parser travels with the request and collects the reply, so the summaries are read
		// from the parser rather than from the response.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	    retList.addAll(parser.getProfiles());
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    DistinguishedName dn = request.getManagedObjectInstance();
	    String profileName = (String)getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;
		RpcReplyDocument replyDocument = null;
		
		document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
		document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		document.getRpc().getShow().getAclProfile().addNewDetail();
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty profile array in the reply means the profile does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

		String retname = profile.getProfileName();
		String retVpnName = profile.getVpnName();
		
		// Only the first returned entry is examined, and it must match the requested name and VPN
		// exactly (case-sensitive String.equals); otherwise the instance is reported as missing.
		if (!retname.equals(profileName) || !retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}
		attrList.add(AttributeId.name, retname);

		// The msgVpn attribute is rebuilt as a MessageVPN DN under the profile DN's parent, using
		// the VPN name returned by the router.
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, msgVpn);
		
        attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile.getPublishTopic().getNumExceptions()));
        
        // The TreeSet orders entries by PubSubException's natural ordering and drops any entries
        // that compare as equal.
        TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
        int expLen=profile.getPublishTopic().getExceptions().getExceptionArray().length;
        for(int i=0;i<expLen;i++){
        	AclExceptionConfiguration.Exceptions.Exception exception = profile.getPublishTopic().getExceptions().getExceptionArray(i);
        	// The exception's text becomes the topic and its type attribute becomes the second
        	// constructor argument.
        	pubExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));      
        }
        attrList.add(AttributeId.pubExceptions, pubExceptions);        
        
        attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));
        
        TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
        expLen=profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
        for(int i=0;i<expLen;i++){
        	AclExceptionConfiguration.Exceptions.Exception exception = profile.getSubscribeTopic().getExceptions().getExceptionArray(i);
        	subExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));      
        }
        attrList.add(AttributeId.subExceptions, subExceptions);
        
        attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile.getClientConnect().getAllowDefaultAction()));
        attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions()));
        
        TreeSet<String> exceptions = new TreeSet<String>();
        int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i).getStringValue());
            }
        }
        attrList.add(AttributeId.connExceptions, exceptions);	
        
        // When the filter excludes users, a NullAttributeValue placeholder is stored and the
        // second RPC is never sent.
        if(isExcluded(request.getFilter(), AttributeId.aclProfileUsers)){
        	attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
        }else{
			// LinkedHashSet keeps users in the order the router returned them.
			Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
			boolean skip = false;
			
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			
			document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
			
	        document.getRpc().getShow().getAclProfile().addNewUsers();
	        
	        ACLProfileUsersPagingFilter pageFilter = null;
	        // A users paging count of 0 skips the RPC and leaves the users set empty. Resuming
	        // needs both a non-negative VPN id and a non-empty user name, which together with the
	        // profile name set the following-user start point.
	        if(request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter){
				pageFilter = (ACLProfileUsersPagingFilter) request.getFilter();

				if(pageFilter.getCount() == 0){
					skip = true;
				}else if(pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length()>0){						
					document.getRpc().getShow().getAclProfile().addNewFollowingUser();
					document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
					document.getRpc().getShow().getAclProfile().setFuVpnId((int)pageFilter.getVpnIdIndex());
					document.getRpc().getShow().getAclProfile().setFuClientUsername(pageFilter.getUserNameIndex());
				}
			}
	        if(!skip){
	        
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			replyDocument = (RpcReplyDocument) response.getDocument();
			
			// The profile is checked again because it can disappear between the two RPCs.
			if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
				throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
			}

			profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

	        // The profile-users element is optional in the reply; when it is absent the users set
	        // stays empty.
	        if(profile.isSetProfileUsers()){

	        int num = profile.getProfileUsers().sizeOfProfileUserArray();
	        for (int i = 0; i < num; i++) {
	        	ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
	        	user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
	        	user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());

	        	users.add(user);
	        }		        
	        }
	        

			}
			attrList.add(AttributeId.aclProfileUsers, users);

			
			// update the paging filter from the more-cookie, or mark paging as finished
			if(pageFilter!=null){
				if(replyDocument.getRpcReply().isSetMoreCookie()){
					try
					{
						// The more-cookie holds an RPC document; parsing it gives the next VPN id
						// and user name, which are stored in the filter so that the caller's next
						// request resumes from there.
						document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
						pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuClientUsername());
					}
					catch (XmlException e1)
					{
						throw new ProcessingFailureException("Cannot parse more cookies", e1);
					}
				}
				else
				{
					// With no more-cookie, the resume indexes are cleared and a positive count is
					// set to 0, so a repeated call with this filter takes the count == 0 branch
					// and skips the users RPC.
					pageFilter.setVpnIdIndex(-1L);
					pageFilter.setUserNameIndex(null);
					if(pageFilter.getCount() > 0){
						pageFilter.setCount(0);
					}
				}
			}					
        }
		
		// Exactly one entry is appended per call, carrying the name binding, the requested DN and
		// the assembled attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	
	/**
	 * Delegates to the inherited createDN, which builds the subordinate DN from the attribute
	 * list.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException{
		return createDN(parent, subordinateObjClass, attrList);
	}
	
	/**
	 * Overload for a MessageVPN subordinate identified by a single attribute id and value; it
	 * delegates to the matching createDN.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException{
		return createDN(parent, subordinateObjClass, attrId, attrValue);		
	}
	
	
}
