/*
 * Maps ACL profile managed objects onto router RPC documents and sends each through the shared
 * m_protocolAdapter. Create, delete and set requests become one or more RPCs. A create sends the
 * profile creation first, then default actions, then exception entries. A set applies
 * replacements, then removals from sets, then additions to sets. Reads use show RPCs: a list query
 * whose results are collected by ACLProfilesSEMPParser, or a detail query followed by a users
 * query whose paging position is written back into the caller's filter. Attribute metadata is
 * built once, in a static field, from XML schema types.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;

/**
 * Every request below is sent through m_protocolAdapter, which the superclass holds for the
 * adapter given to the constructor.
 */
public class ACLProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLProfile {

	/**
	 * Built once when the class is initialized and shared by every instance; create requests also
	 * pass it to the name binding to derive the new DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute in a fixed order. For the three exception lists it builds one
	 * scratch RPC document and reads XML schema types from it, so value constraints come from the
	 * schema rather than being written out here.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		AttributeMetadata attrMeta;
		// One document is reused for the client-connect, publish and subscribe branches, each
		// added under the same acl-profile element; it is only inspected, never sent.
		RpcDocument document = null;

		// ACL profile ID
		meta
				.add(newAttributeMetadata(AttributeId.aclProfileId,
						0));

		// Name of ACL profile
		attrMeta = newAttributeMetadata(AttributeId.name, 3);
		meta.add(attrMeta);

		// Parent VPN
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		
		// Client connect default action
		attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction,
				7, false);
		meta.add(attrMeta);

		// Client connect exception list
		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions,
				2);
		meta.add(attrMeta);
    	document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
    	// An element only exists in XMLBeans once it is created, so the chain is built and a value
    	// set before xgetCidrAddr can return an object whose schema type is read.
    	document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
    	SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
    	
		// The default value is an empty HashSet of plain strings, matching the String elements
		// handled in addProfileAttrs and removeProfileAttrs.
		attrMeta = newAttributeMetadata(AttributeId.connExceptions,
				27, new HashSet());
		// Use the schema's CIDR pattern as the pattern facet
		if ( exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0 ) {
			// Only the first schema pattern is copied, even if the type declares several.
			attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
		}
		meta.add(attrMeta);

		// Pub default action
		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
				7, false);
		meta.add(attrMeta);

		// Pub exception list
		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,
				2);
		meta.add(attrMeta);
    	// Extends the same scratch document; xgetTopicArray(0) refers to the topic just added,
    	// whose type is then handed to newAttributeMetadata directly instead of as a pattern
    	// facet.
    	document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
    	exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0).schemaType();

		attrMeta = newAttributeMetadata(AttributeId.pubExceptions,
				27, new HashSet(), exceptionType);
		meta.add(attrMeta);

		// Sub default action
		attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,
				7, false);
		meta.add(attrMeta);

		// Sub exception list
		attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions,
				2);
		meta.add(attrMeta);
    	// Mirrors the publish branch for subscribe topics, again on the shared scratch document.
    	document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
    	exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0).schemaType();

		attrMeta = newAttributeMetadata(AttributeId.subExceptions,
				27, new HashSet(), exceptionType);
		meta.add(attrMeta);

		// ACL profile users list
		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers,
				258);
		meta.add(attrMeta);
		
		// The name/VPN paging filter applies to the object as a whole, while the users paging
		// filter is attached to the aclProfileUsers attribute only.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter is passed to the superclass, which makes it available as m_protocolAdapter.
	 */
	public ACLProfile(final IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The DN comes from the name binding before anything is sent. The create RPC is sent first so
	 * that the later set RPCs for default actions and exceptions target a profile that already
	 * exists.
	 */
	@Override
	public DistinguishedName performRequest(final IMCreateRequest request,
			final NameBinding nb) throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		// The name attribute is read straight from the create list and cast to String.
		String name = (String) (request.getAttributeList().get(AttributeId.name)
				.getAttrValue());
		Attribute msgVpnAttr = request.getAttributeList().get(
				AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		// The VPN DN is checked against the new DN using the router and message VPN classes; a
		// mismatch surfaces as an exception before any RPC is sent.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);
		// The VPN is named in RPCs by the value of its DN's relative name.
		String vpnName = (String) vpnDn.getRDNValue();

		// Must always do a create acl-profile
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
		document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);

		// TODO: Handle errors
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Replacements go first so default actions are set before exceptions are added. The
		// create's sync mode controls which add errors are tolerated.
		replaceProfileAttrs(name, vpnName, dn, request.getAttributeList()); // replace
																			// attrs
																			// first
		addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList()); // add
																				// subordinate
																				// attrs

		return dn;
	}

	@Override
	public void performRequest(final IMDeleteRequest request,
			final NameBinding nb) throws IMException {

		// Name and VPN are recovered from the DN through the name binding, so the delete needs
		// only the DN of the instance.
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// Create request document and execute.
    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
    	// The no wrapper around acl-profile expresses removal in the RPC.
    	document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
    	document.getRpc().getNo().getAclProfile().setVpnName(vpnName);

		// The DN is passed with the request so the adapter can report against the deleted
		// instance.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(final IMSetRequest request, final NameBinding nb)
			throws IMException {

		// ACL profile Name
		DistinguishedName dn = request.getManagedObjectInstance();
		// The profile name and VPN are resolved from the target DN, not from the modification
		// lists.
		String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
		
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Each step below is a separate set of RPCs, and a failure stops the remaining steps.
		// Earlier steps have already been applied at that point.
		replaceProfileAttrs(profile, vpnName, dn, attrs);

		// Remove exceptions
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		// The whole request is passed so removeProfileAttrs can read its sync mode.
		removeProfileAttrs(profile, vpnName, request, attrs);

		// Add exceptions
		attrs = request.getModificationList().getAddToSetAttributes();
		// Additions run after removals. An exception present in both the remove and add lists
		// therefore ends up present on the profile.
		addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
	}

	/*
	 * Replace the attributes under setAttrList
	 */
	public void replaceProfileAttrs(final String profile,
			final String vpnName, final DistinguishedName dn, final AttributeList attrs)
			throws IMException {
		// Pub allow default action
		Attribute pubAllowAttr = attrs
				.get(AttributeId.pubAllowDefaultAction);
		// Each default action present in the list gets its own RPC, in the order publish,
		// subscribe, client connect; absent attributes send nothing.
		if (pubAllowAttr != null) {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
	    	document.addNewRpc().addNewAclProfile().setName(profile);
	    	document.getRpc().getAclProfile().setVpnName(vpnName);
			// The value is cast to Boolean. True adds an allow element under default-action, false
			// adds a disallow element.
			boolean allow = ((Boolean) pubAllowAttr.getAttrValue())
					.booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewPublishTopic()
					.addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewPublishTopic()
					.addNewDefaultAction().addNewDisallow();
			}
			// TODO Handle errors
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.pubAllowDefaultAction, pubAllowAttr
							.getAttrValue());
		}
		
		// Sub allow default action
		Attribute subAllowAttr = attrs
				.get(AttributeId.subAllowDefaultAction);
		if (subAllowAttr != null) {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
	    	document.addNewRpc().addNewAclProfile().setName(profile);
	    	document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = ((Boolean) subAllowAttr.getAttrValue())
					.booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewSubscribeTopic()
					.addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewSubscribeTopic()
					.addNewDefaultAction().addNewDisallow();
			}
			// TODO Handle errors
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.subAllowDefaultAction, subAllowAttr
							.getAttrValue());
		}

		// Client connect allow default action
		Attribute allowAttr = attrs
				.get(AttributeId.connAllowDefaultAction);
		if (allowAttr != null) {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
	    	document.addNewRpc().addNewAclProfile().setName(profile);
	    	document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = ((Boolean) allowAttr.getAttrValue())
					.booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewClientConnect()
					.addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewClientConnect()
					.addNewDefaultAction().addNewDisallow();
			}
			// The attribute id and value are passed alongside the document so the adapter can
			// associate the change with the attribute.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connAllowDefaultAction, allowAttr
							.getAttrValue());
		}
	}

	/*
	 * addToSetAttrList sets the values BEST_EFFORT or not
	 */
	public void addProfileAttrs(final String profile,
			final String vpnName, final DistinguishedName dn,
			final Sync syncMode, final AttributeList attrs) throws IMException {

		// Pub Exceptions
		Attribute pubExceptionsAttr = attrs
				.get(AttributeId.pubExceptions);
		// One RPC is sent per exception, and errors are judged per item. In BEST_EFFORT mode, a
		// NoSuchObjectInstanceException whose message contains "nothing to do" and any
		// DuplicateManagedObjectInstanceException are skipped and the loop goes on. Otherwise the
		// exception is rethrown, and items already sent stay applied. An empty set sends nothing.
		if (pubExceptionsAttr != null) {
			// Topic exceptions arrive as PubSubException objects; getException yields the topic
			// string placed in the RPC.
			Set<PubSubException> exceptions = pubExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getAclProfile().addNewPublishTopic()
		    		.addNewException().addTopic(exception);
				// TODO Handle errors
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
							AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// The message is checked for null before matching, and the match is
					// case-sensitive; for example, "Nothing To Do" would not be tolerated.
					if (e.getMessage() != null &&
						e.getMessage().contains("nothing to do") &&
						syncMode.equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else {
						throw e;
					}
				} catch (DuplicateManagedObjectInstanceException e) {
					// Duplicates are tolerated in BEST_EFFORT mode whatever the message says.
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else{
						throw e;
					}
				}
			}
		}
		
		// Sub Exceptions
		Attribute subExceptionsAttr = attrs
				.get(AttributeId.subExceptions);
		// Same per-item sending and error tolerance as the publish branch, but under
		// subscribe-topic.
		if (subExceptionsAttr != null) {
			Set<PubSubException> exceptions = subExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getAclProfile().addNewSubscribeTopic()
		    		.addNewException().addTopic(exception);
				// TODO Handle errors
				try {
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null &&
						e.getMessage().contains("nothing to do") &&
						syncMode.equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else {
						throw e;
					}
				} catch (DuplicateManagedObjectInstanceException e) {
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else{
						throw e;
					}
				}
			}
		}
		
		// Client Connect Exceptions
		Attribute exceptionsAttr = attrs
				.get(AttributeId.connExceptions);
		if (exceptionsAttr != null) {
			// Client-connect exceptions are raw values cast to String, unlike topic exceptions,
			// which are wrapped in PubSubException.
			Set<?> exceptions = (Set<?>) (exceptionsAttr.getAttrValue());
			Iterator<?> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = (String) it.next();
				
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	// Each value goes into the cidr-addr element, whose schema pattern was copied into
		    	// the metadata facet.
		    	document.getRpc().getAclProfile().addNewClientConnect()
		    		.addNewException().setCidrAddr(exception);
				// TODO Handle errors
				try {
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null &&
							e.getMessage().contains("nothing to do") &&
							syncMode.equals(Sync.BEST_EFFORT)) {
							/* ignore and continue */
						} else {
							throw e;
						}							
				} catch (DuplicateManagedObjectInstanceException e) {
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else{
						throw e;
					}
				}
			}
		}
	}

	/*
	 * removeFromSetAttrList - errors are ignored only in BEST_EFFORT mode
	 */
	public void removeProfileAttrs(final String profile,
			final String vpnName, final IMSetRequest request,
			final AttributeList attrs) throws IMException {

		// Pub Exceptions
		Attribute pubExceptionsAttr = attrs
				.get(AttributeId.pubExceptions);
		// Removal wraps each exception in a no element. Tolerance differs from adding: only
		// NoSuchObjectInstanceException is caught, and DuplicateManagedObjectInstanceException
		// propagates. The sync mode is read from the request.
		if (pubExceptionsAttr != null) {
			Set<PubSubException> exceptions = pubExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getAclProfile().addNewPublishTopic()
		    		.addNewNo().addNewException().addTopic(exception);
				// TODO Handle errors
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
							AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// Here the message is lowercased before matching "exception", so "No such
					// Exception" is tolerated in BEST_EFFORT mode, whereas the add path matches
					// "nothing to do" case-sensitively.
					if (e.getMessage() != null &&
						e.getMessage().toLowerCase().contains(
								"exception") &&
						request.getSync().equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else {
						throw e;
					}					
				}
			}
		}
		
		// Sub Exceptions
		Attribute subExceptionsAttr = attrs
				.get(AttributeId.subExceptions);
		// Subscribe removals follow the publish rules exactly.
		if (subExceptionsAttr != null) {
			Set<PubSubException> exceptions = subExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getAclProfile().addNewSubscribeTopic()
		    		.addNewNo().addNewException().addTopic(exception);
				// TODO Handle errors
				try {
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null &&
							e.getMessage().toLowerCase().contains(
									"exception") &&
							request.getSync().equals(Sync.BEST_EFFORT)) {
							/* ignore and continue */
						} else {
							throw e;
						}									
				}
			}
		}
		
		// Client Connect Exceptions
		Attribute exceptionsAttr = attrs
				.get(AttributeId.connExceptions);
		// Client-connect removal matches no message text: in BEST_EFFORT mode every
		// NoSuchObjectInstanceException is ignored.
		if (exceptionsAttr != null) {
			Set<?> exceptions = (Set<?>) (exceptionsAttr.getAttrValue());
			Iterator<?> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = (String) it.next();
		    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewAclProfile().setName(profile);
		    	document.getRpc().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getAclProfile().addNewClientConnect()
		    		.addNewNo().addNewException().setCidrAddr(exception);
				// TODO Handle errors
				try {
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (request.getSync().equals(Sync.BEST_EFFORT)) {
						/* ignore and continue */
					} else {
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Lists profiles in one show RPC. A NameMsgVpnPagingFilter supplies name and VPN patterns, a
	 * resume point and a count; any other filter supplies a name and VPN DNs. Results are appended
	 * to retList, which is not cleared.
	 */
	@Override
	public void getObjectSummaries(final IMGetRequest request,
			final NameBinding nb, final List<ManagedObjectDetails> retList) throws IMException {

		// A count of -1 means no count element is sent. Zero means return nothing, and a positive
		// value caps the page size.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		
		String nameIndex = null;
		// A negative VPN id means there is no resume point.
		long vpnIdIndex = -1;
		
		String name = null;
		String msgVpnName = null;
		
		ArrayList<DistinguishedName> msgVpnDns = null;
		
		
		if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			count = pageFilter.getCount();
			
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
		
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		} else {
	        name = getName(request);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		// With a zero count no RPC is sent and retList is left unchanged.
		if (count == 0) return;
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		SEMPProtocolResponse response = null;

    	// A null or empty name becomes "*", which queries every profile name.
    	if (name == null || name.length() == 0)
    		document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
    	else 
    		document.addNewRpc().addNewShow().addNewAclProfile().setName(name);

    	// VPN choice by priority: a single VPN DN from the filter, then a non-empty VPN pattern,
    	// else "*". Two or more VPN DNs from the filter also fall through to "*", so every VPN is
    	// queried.
    	if (msgVpnDns != null && msgVpnDns.size() == 1) {
    		String vpnName = (String) msgVpnDns.get(0).getRDNValue();
    		document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
    	} else if ( msgVpnName != null && msgVpnName.length() > 0) {
    	   	document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);    			
    	} else 
    		document.getRpc().getShow().getAclProfile().setVpnName("*");				

		// Resuming needs both a non-empty profile name and a non-negative VPN id. The long id is
		// cast to int when placed in the RPC.
		if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
		    document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
		    document.getRpc().getShow().getAclProfile().setFapVpnId((int)vpnIdIndex);
		}

		if ( count > 0 ) {
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements(count);
		}
			
		ACLProfilesSEMPParser parser = null;
		
		// Any failure building the parser is rethrown as an IMException that keeps the original as
		// its cause.
		try {
			parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(),
					this,request.getFilter());
		} catch ( Exception e ) {
			throw new IMException(e.getMessage(),e );
		}
		// The parser receives the reply during sendGet and collects the profiles; the returned
		// response is not used further.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		retList.addAll(parser.getProfiles());
	}

	/**
	 * Sends a detail RPC for the profile and, unless the users attribute is excluded, a second RPC
	 * for its users. A paging filter on users is updated in place with the position for the next
	 * call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Get request document and execute.
		DistinguishedName dn = request.getManagedObjectInstance();
		String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
    	RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
    	document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
    	document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
    	document.getRpc().getShow().getAclProfile().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) (response
				.getDocument());
		
		// An empty profile array in the reply means the profile does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile()
				.getAclProfiles().getAclProfileArray().length == 0){
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
					com.dorlavan.im.objects.router.ACLProfile.class,dn);
		}
			
		AttributeList attrList = new AttributeList();
		// Only the first returned profile is used.
		RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply()
				.getRpc().getShow().getAclProfile()
				.getAclProfiles().getAclProfileArray(0);
		String retname = profile.getProfileName();
		String retVpnName = profile.getVpnName();
		
		// The returned name and VPN must equal the requested ones exactly; otherwise the same
		// not-found exception is thrown below.
		if (retname.equals(profileName) && retVpnName.equals(vpnName)) {
			attrList.add(AttributeId.name, retname);
			
			// The VPN DN is rebuilt as a child of the profile DN's parent, named by the VPN name
			// from the reply.
			DistinguishedName msgVpn = createDN(
					dn.getParent(),
					com.dorlavan.im.objects.router.MessageVPN.class,
					AttributeId.name, retVpnName);
			attrList.add(AttributeId.msgVpn, msgVpn);

			// Pub
			attrList.add(AttributeId.pubAllowDefaultAction, Boolean
					.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
			attrList.add(AttributeId.pubNumOfExceptions, Integer
					.valueOf(profile.getPublishTopic().getNumExceptions()));
			// TreeSet orders the exceptions and collapses entries that compare equal.
			TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
			int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
			for (int i = 0; i < expLen; i++) {
				pubExceptions.add(new PubSubException(
						profile.getPublishTopic().getExceptions()
								.getExceptionArray(i)));
			}
			attrList.add(AttributeId.pubExceptions, pubExceptions);

			// Sub
			attrList.add(AttributeId.subAllowDefaultAction, Boolean
					.valueOf(profile.getSubscribeTopic().
							getAllowDefaultAction()));
			attrList.add(AttributeId.subNumOfExceptions, Integer
					.valueOf(profile.getSubscribeTopic().getNumExceptions()));
			TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
			expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
			for (int i = 0; i < expLen; i++) {
				subExceptions.add(new PubSubException(
						profile.getSubscribeTopic().getExceptions()
								.getExceptionArray(i)));
			}
			attrList.add(AttributeId.subExceptions, subExceptions);

			// Client Connect
			attrList.add(AttributeId.connAllowDefaultAction, new Boolean(
					profile.getClientConnect().getAllowDefaultAction()));
			attrList.add(AttributeId.connNumOfExceptions, new Integer(profile
					.getClientConnect().getNumExceptions()));
			// Client-connect exceptions are kept as plain strings, matching the String values
			// expected by the add and remove paths.
			TreeSet<String> exceptions = new TreeSet<String>();
			int len = profile.getClientConnect().getExceptions()
					.getExceptionArray().length;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					exceptions.add(profile.getClientConnect().getExceptions()
							.getExceptionArray(i));
				}
			}
			attrList.add(AttributeId.connExceptions, exceptions);

			// ACL Profile Users
			if ( isExcluded(request.getFilter(), AttributeId.aclProfileUsers) ) {
				attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance );
			} else {
				// LinkedHashSet keeps the order in which users appear in the reply.
				Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
				boolean skip = false;
				
		    	// The document variable is reused for a separate users RPC.
		    	document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		    	document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
		    	document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		    	document.getRpc().getShow().getAclProfile().addNewUsers();
	
		    	ACLProfileUsersPagingFilter pageFilter = null;
		    	
				if ( request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter ) {
					pageFilter = (ACLProfileUsersPagingFilter) request.getFilter();
					// A zero count skips the users RPC, leaving an empty set. A resume point is
					// added only when the VPN id is non-negative and the user name non-empty; the
					// profile name from the DN completes it.
					if ( pageFilter.getCount() == 0 ) skip = true;
					else  if ( pageFilter.getVpnIdIndex() >= 0 && 
							   pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0 ) {
						document.getRpc().getShow().getAclProfile().addNewFollowingUser();
						document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
						document.getRpc().getShow().getAclProfile().setFuVpnId((int)pageFilter.getVpnIdIndex());
						document.getRpc().getShow().getAclProfile().setFuUser(pageFilter.getUserNameIndex());
					}
				}					
				
				if (!skip) {
					response = m_protocolAdapter
							.sendGet(new SEMPProtocolRequest(document));

					replyDocument = (RpcReplyDocument) (response
							.getDocument());
					
					// The profile is checked again, since it can disappear between the two RPCs.
					if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile()
							.getAclProfiles().getAclProfileArray().length == 0){
						throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
								com.dorlavan.im.objects.router.ACLProfile.class,dn);
					}
					
					profile = replyDocument.getRpcReply()
							.getRpc().getShow().getAclProfile()
							.getAclProfiles().getAclProfileArray(0);
					
					// The profile-users element may be absent, which leaves the users set empty.
					if (profile.isSetProfileUsers()) {
						int num = profile.getProfileUsers()
								.sizeOfProfileUserArray();
						for (int i = 0; i < num; i++) {
							ACLProfileUser user = new ACLProfileUser(profile
									.getProfileUsers().getProfileUserArray(i)
									.getName());
							user.setEnabled(profile.getProfileUsers()
									.getProfileUserArray(i).getEnabled());
							user.setNumClients(profile.getProfileUsers()
									.getProfileUserArray(i)
									.getNumClients());
							users.add(user);
						}
					}
				}
				
				// The set is stored even when the RPC was skipped, so the attribute is always
				// present.
				attrList.add(AttributeId.aclProfileUsers, users);
				if ( pageFilter != null ) {
					// Here replyDocument is the users reply, or the detail reply if the users RPC
					// was skipped.
					if (replyDocument.getRpcReply().isSetMoreCookie()) {
						try {
							// The more-cookie holds an RPC document; its following-user VPN id and
							// user name become the filter's next resume point.
							document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
							pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
							pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());
						} catch (XmlException e) {
							// A cookie that fails to parse is reported as a processing failure
							// that keeps the XmlException as its cause.
							throw new ProcessingFailureException("Cannot parse more cookies", e);
						}
					} else {
						// Without a cookie the listing is complete. The resume point is cleared
						// and a positive count is set to 0, so the next call with this filter
						// skips the users RPC: a count of 50 on the last page becomes 0.
						pageFilter.setVpnIdIndex(-1);
						pageFilter.setUserNameIndex(null);
						if ( pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
			}
		}
		else {
			
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
					com.dorlavan.im.objects.router.ACLProfile.class,dn);
		}
		
		// Details are appended only after every check has passed; any not-found path throws first.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
    /**
     * Delegates to the inherited createDN, building the DN from the naming attributes in the list.
     */
    public DistinguishedName generateDN(
                    final DistinguishedName parent, final Class<?> subordinateObjClass,
                    final AttributeList attrList) throws MissingAttributeValueException {
            return createDN(parent, subordinateObjClass, attrList);
    }
    
    /**
     * Same delegation for a DN named by a single attribute id and value.
     */
    public DistinguishedName generateDN(
                    final DistinguishedName parent, final Class<?> subordinateObjClass,
                    final AttributeId attrId, final Object attrValue) throws MissingAttributeValueException {
            return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
