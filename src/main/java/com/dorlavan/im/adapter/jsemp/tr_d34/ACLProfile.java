/*
 * Translates ACL profile requests (create, delete, attribute set, single lookup and paged listing)
 * into SEMP RPC documents and sends them through the inherited protocol adapter. A profile is
 * always addressed by the pair of its own name and the name of its message VPN, which is read from
 * the request attributes or from the instance DN. Create and set share the helpers
 * replaceProfileAttrs, addProfileAttrs and removeProfileAttrs, which send one RPC per attribute
 * value. Reads send show RPCs, and getObject may send a second show for profile users, writing the
 * paging position back into the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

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
import org.apache.xmlbeans.XmlObject;

import sempSchemaTrD34.RpcDocument;
import sempSchemaTrD34.RpcReplyDocument;

/**
 * The overloaded performRequest methods handle create, delete and set, and getObject and
 * getObjectSummaries handle reads. The only static state is Meta; everything else about a request
 * arrives through method arguments.
 */
public class ACLProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLProfile {

	/**
	 * Built once when the class is initialised and returned by every getMetadata call. The create
	 * path also passes it to NameBinding.getDN, so DN construction sees the same attribute
	 * definitions.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute with its numeric settings passed through unchanged. The three
	 * default-action attributes default to Boolean.FALSE, and the three exception attributes
	 * default to a new empty HashSet. The connect exceptions get a pattern facet copied from the
	 * CIDR schema type. The publish and subscribe exceptions instead receive the topic schema type
	 * itself.
	 */
	static private ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;

		// Assigned before first use further down; the document stays local to this method and is
		// never sent.
		RpcDocument document = null;

		meta.add(newAttributeMetadata(AttributeId.aclProfileId, 0));
		
		attrMeta = newAttributeMetadata(AttributeId.name, 3);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

		attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction,
				7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
		meta.add(attrMeta);
		
		// Build a sample document so the schema types (and their patterns)
		// of the exception values can be looked up.
		document = IM_SEMPProtocolTRAdapterd34.newDocument();
		// The CIDR value must be set for xgetCidrAddr to have an element whose schemaType can be
		// read.
		document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
		XmlObject xmlOBj  = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr();
		SchemaType exceptionType = xmlOBj.schemaType();
		attrMeta = newAttributeMetadata(
				AttributeId.connExceptions, 27, new HashSet());
			// Only the first pattern of the schema type is copied. A type with no patterns leaves
			// connExceptions without that facet.
			if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0) {
				attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
			}
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
				7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
		meta.add(attrMeta);

		// Reuses the same document: publishTopic is a separate child of the existing aclProfile,
		// so the earlier clientConnect node is left in place.
		document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
		XmlObject xmlOBj2  = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0);
		exceptionType = xmlOBj2.schemaType();
		attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet(), exceptionType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,
				7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
		meta.add(attrMeta);

		// Same technique for subscribeTopic; the topic element type read here is passed to the
		// subExceptions metadata.
		document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
		XmlObject xmlOBj3  = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0);
		exceptionType = xmlOBj3.schemaType();
		attrMeta = newAttributeMetadata(
				AttributeId.subExceptions, 27, new HashSet(), exceptionType);
		meta.add(attrMeta);


		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
		meta.add(attrMeta);

		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(AttributeId.aclProfileUsers,
				ACLProfileUsersPagingFilter.getMeatadata());

		return meta;
	}

	public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The attribute list is expected to carry name and msgVpn; the DN is derived from it and the
	 * superior instance before anything is sent. Order matters: the profile is created first, then
	 * the default actions are set, then exceptions are added, because both helpers address an
	 * existing profile.
	 */
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		// Retrieve values that are involved with the SEMP commands.
		String name = (String) request.getAttributeList().get(AttributeId.name)
				.getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(
				AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		// The VPN DN is checked against the new DN using the Router and MessageVPN classes before
		// its RDN value is used as the VPN name.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// Send the required SEMP command to create the object.
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile();
		document.getRpc().getCreate().getAclProfile().setName(name);
		document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);

		// If this call throws, neither helper runs, so no attribute RPCs are sent for a profile
		// that was not created.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
		// The request's Sync mode lets addProfileAttrs skip duplicate or no-op exceptions under
		// BEST_EFFORT instead of failing the create.
		addProfileAttrs(name, vpnName, dn, request.getSync(),
				request.getAttributeList());

		return dn;
	}

	/**
	 * Name and VPN are both read back from the instance DN through the name binding, so the
	 * request needs no attribute list. The dn is also given to sendDelete along with the "no
	 * acl-profile" RPC.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
				request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
		document.getRpc().getNo().getAclProfile().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	/**
	 * Modifications run in a fixed order: replace, then remove-from-set, then add-to-set. For
	 * example, an exception listed in both the remove and the add lists is first removed and then
	 * added again, so it ends up present once both RPCs succeed.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName) getDNAttribute(
				request.getManagedObjectInstance(), nb, AttributeId.msgVpn))
				.getRDNValue();

		AttributeList attrs = request.getModificationList()
				.getReplaceAttributes();
		replaceProfileAttrs(profile, vpnName, dn, attrs);

		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeProfileAttrs(profile, vpnName, request, attrs);

		attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
	}

	/**
	 * Sets single-value attribute info for an acl profile.
	 * 
	 * @param profile
	 *            is the profile name.
	 * @param vpnName
	 *            is the vpn name.
	 * @param dn
	 *            is the fully-qualified dn for the managed object we're setting
	 *            attributes for.
	 * @param attrs
	 *            contain attributes to set.
	 * 
	 * @throws IMException
	 *             by the underlying transport layer, or if an attribute value
	 *             cannot be set.
	 */
	public void replaceProfileAttrs(String profile, String vpnName,
			DistinguishedName dn, AttributeList attrs) throws IMException {
		// Each of the three default actions is handled independently, and attributes absent from
		// the list are skipped. The value must be a Boolean or the cast fails. The RPCs go out in
		// the order publish, subscribe, connect. A send that throws stops the later ones, so a
		// failed publish update leaves the connect default unsent.
		Attribute pubAllowAttr = attrs
				.get(AttributeId.pubAllowDefaultAction);
		if (pubAllowAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd34
					.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			// True builds an allow element and false builds a disallow element under
			// defaultAction; exactly one of the two is present in each RPC.
			boolean allow = ((Boolean)pubAllowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue());
		}

		Attribute subAllowAttr = attrs
				.get(AttributeId.subAllowDefaultAction);
		if (subAllowAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd34
					.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			boolean allow = ((Boolean)subAllowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue());
		}
		
		Attribute allowAttr = attrs
		.get(AttributeId.connAllowDefaultAction);
		if (allowAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd34
			.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			
			boolean allow = ((Boolean)allowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
			}
			
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connAllowDefaultAction, allowAttr.getAttrValue());
		}
	}

	/**
	 * Adds exceptions to an acl profile.
	 * 
	 * @param profile
	 *            is the profile name.
	 * @param vpnName
	 *            is the vpn name
	 * @param dn
	 *            is the fully-qualified dn for the managed object we're setting
	 *            attributes for.
	 * @param syncMode
	 *            is the processing semantics (e.g., best effort).
	 * @param attrs
	 *            contain attributes to set.
	 * 
	 * @throws IMException
	 *             by the underlying transport layer, or if an attribute value
	 *             cannot be set.
	 */
	public void addProfileAttrs(String profile, String vpnName,
			DistinguishedName dn,
			com.dorlavan.im.request.Sync syncMode, AttributeList attrs)
			throws IMException {
		// Reused for each value in the three loops; it holds the value last sent, which is also
		// handed to sendSet.
		String exception;

		// For every exception value a separate RPC is sent. Under BEST_EFFORT, a duplicate, or a
		// not-found error whose message contains "nothing to do", is skipped and the loop
		// continues. Any other failure is rethrown, and values not yet reached are never sent.
		// Example: with BEST_EFFORT and an already existing topic, the duplicate is ignored and
		// the next topic is still sent. Under another mode, the rest of the set is abandoned.
		Attribute pubExceptionsAttr = attrs
				.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set<PubSubException> exceptions = pubExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				exception = (it.next()).getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(
						exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// The match is case-sensitive, unlike the removal path, which lower-cases the
					// message first.
					if ((e.getMessage() != null)
							&& (e.getMessage().contains("nothing to do")
									&& (syncMode.equals(Sync.BEST_EFFORT)))) {
						continue;
					}
					throw e;
				} catch (DuplicateManagedObjectInstanceException e) {
					if ((syncMode.equals(Sync.BEST_EFFORT))) {
						continue;
					}
					throw e;
				}
			}
		}

		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set<PubSubException> exceptions = subExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				exception = (it.next()).getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(
						exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if ((e.getMessage() != null)
							&& (e.getMessage().contains("nothing to do")
									&& (syncMode.equals(Sync.BEST_EFFORT)))) {
						continue;
					}
					throw e;
				} catch (DuplicateManagedObjectInstanceException e) {
					if ((syncMode.equals(Sync.BEST_EFFORT))) {
						continue;
					}
					throw e;
				}
			}
		}

		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set exceptions = (Set) exceptionsAttr.getAttrValue();
			Iterator it = exceptions.iterator();
			while (it.hasNext()) {
				// Each string goes into setCidrAddr, so the values must fit the CIDR pattern
				// recorded in Meta for connExceptions.
				exception = (String) it.next();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if ((e.getMessage() != null)
							&& (e.getMessage().contains("nothing to do")
									&& (syncMode.equals(Sync.BEST_EFFORT)))) {
						continue;
					}
					throw e;
				} catch (DuplicateManagedObjectInstanceException e) {
					if ((syncMode.equals(Sync.BEST_EFFORT))) {
						continue;
					}
					throw e;
				}
			}
		}
	}

	/**
	 * Removes acl profile exceptions
	 * 
	 * @param profile
	 *            is the profile name.
	 * @param vpnName
	 *            is the vpn name
	 * @param request
	 *            is the information of the request itself.
	 * @param attrs
	 *            contain attributes to set.
	 * 
	 * @throws IMException
	 *             by the underlying transport layer, or if an attribute value
	 *             cannot be set.
	 */
	public void removeProfileAttrs(String profile, String vpnName,
			IMSetRequest request, AttributeList attrs) throws IMException {
		// Mirrors addProfileAttrs but wraps each value in a "no" element to remove it, again one
		// RPC per value. Only NoSuchObjectInstanceException is caught here, so a duplicate error
		// propagates. Sync comes from the request itself rather than from a separate parameter.
		String exception;

		Attribute pubExceptionsAttr = attrs
				.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set<PubSubException> exceptions = pubExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				exception = (it.next()).getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(
						exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.pubExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// The message is lower-cased first, so "Exception" or "EXCEPTION" both match;
					// a not-found error without that word is rethrown even under BEST_EFFORT.
					if (((e.getMessage() != null) && (e.getMessage()
							.toLowerCase().contains("exception")))
							&& (request.getSync().equals(Sync.BEST_EFFORT))) {
						continue;
					}
					throw e;
				}
			}
		}

		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set<PubSubException> exceptions = subExceptionsAttr
					.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				exception = (it.next()).getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException().addTopic(
						exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.subExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					if (((e.getMessage() != null) && (e.getMessage()
							.toLowerCase().contains("exception")))
							&& (request.getSync().equals(Sync.BEST_EFFORT))) {
						continue;
					}
					throw e;
				}
			}
		}

		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null) {
			@SuppressWarnings("unchecked")
			Set exceptions = (Set) exceptionsAttr.getAttrValue();
			Iterator it = exceptions.iterator();
			while (it.hasNext()) {
				exception = (String) it.next();
				RpcDocument document = IM_SEMPProtocolTRAdapterd34
						.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
				try {
					m_protocolAdapter.sendSet(
							new SEMPProtocolRequest(document),
							AttributeId.connExceptions, exception);
				} catch (NoSuchObjectInstanceException e) {
					// Unlike the two topic loops, any not-found error is skipped under BEST_EFFORT
					// here, whatever its message says.
					if (request.getSync().equals(Sync.BEST_EFFORT)) {
						continue;
					}
					throw e;
				}
			}
		}
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Minus one means no limit, and no count element is added. Zero returns before any RPC,
		// and a positive value becomes numElements.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;

		// With the paging filter, the name and VPN patterns and the resume position come from it.
		// Otherwise the name and any msgVpn DNs are pulled from generic filter attributes, and no
		// resume position is used.
		if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			count = pageFilter.getCount();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		} else {
			// if we don't have a NameMsgVpnPagingFilter, there may still be
			// attributes in the filter, and if so we will try to use them.
			name = getName(request);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		if (count == 0) {
			return;
		}

		// Send the required SEMP command and parse
		// the results.
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		SEMPProtocolResponse response = null;

		// Create the SEMP command for this operation; it includes
		// any filtering, pagination data contained in the request.
		if (name != null && name.length() != 0) {
			document.addNewRpc().addNewShow().addNewAclProfile()
					.setName(name);
		} else {
			document.addNewRpc().addNewShow().addNewAclProfile().setName(
					"*");
		}
		// The VPN is chosen in priority order. A single msgVpn DN supplies its RDN; otherwise a
		// non-empty paging VPN pattern is used; otherwise "*". Example: a plain filter naming two
		// VPN DNs skips the first branch, has a null pattern, and so sends "*".
		if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		} else if ((msgVpnName != null) && (msgVpnName.length() > 0)) {
			document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getAclProfile().setVpnName("*");
		}

		// A resume point needs both a non-empty name index and a non-negative VPN id; the long id
		// is narrowed to int for the RPC.
		if ((nameIndex != null) && (nameIndex.length() > 0)
				&& (vpnIdIndex >= 0)) {
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
			document.getRpc().getShow().getAclProfile()
					.setFapProfileName(nameIndex);
			document.getRpc().getShow().getAclProfile().setFapVpnId(
					(int) vpnIdIndex);
		}
		if (count > 0) {
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements(count);
		}

		// Send the request and store the response; parse the response and
		// build the return parameters.
		ACLProfilesSEMPParser parser = null;
		// The parser receives the request instance, this object and the filter. Any exception from
		// its construction is rewrapped as IMException, keeping the cause.
		try {
			parser = new ACLProfilesSEMPParser(request
					.getManagedObjectInstance(), this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
				parser), false);

		// Update the return list with items parsed from the response.
		// and return the entries.
		retList.addAll(parser.getProfiles());

	}

	/**
	 * The first RPC asks for detail on one profile, and an empty reply raises
	 * NoSuchObjectInstanceException. Users are fetched by a second RPC unless the filter excludes
	 * them.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.msgVpn))
				.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		SEMPProtocolResponse response = null;
		RpcReplyDocument replyDocument = null;

		document.addNewRpc().addNewShow().addNewAclProfile()
				.setName(profileName);
		document.getRpc().getShow().getAclProfile().setVpnName(
				vpnName);
		document.getRpc().getShow().getAclProfile().addNewDetail();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument) response.getDocument();

		if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile()
				.getAclProfiles().getAclProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
					com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}

		// Prepare a list of attributes to store in the ManagedObject
		AttributeList attrList = new AttributeList();
		// Only the first returned profile is read.
		RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument
				.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

		// Keep the retrieved names separate from the requested ones so they
		// can be compared.
		String retname = profile.getProfileName();
		String retVpnName = profile.getVpnName();

		// Both names must match exactly and case-sensitively; for example, a request for "p1"
		// answered with "P1" throws NoSuchObjectInstanceException.
		if (retname.equals(profileName) && retVpnName.equals(vpnName)) {
			//
			// Store the parent attributes
			attrList.add(AttributeId.name, retname);
			// The msgVpn value is rebuilt as a MessageVPN DN under the instance's parent, using
			// the VPN name from the reply.
			DistinguishedName msgVpn = createDN(
					dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
					AttributeId.name, retVpnName);
			attrList.add(AttributeId.msgVpn, msgVpn);

			// Store the profile attributes.
			attrList.add(AttributeId.pubAllowDefaultAction, new Boolean(profile
					.getPublishTopic().getAllowDefaultAction()));
			attrList.add(AttributeId.pubNumOfExceptions, new Integer(profile
					.getPublishTopic().getNumExceptions()));
			
			// A TreeSet returns the exceptions in sorted order; PubSubException's ordering governs
			// both the sort and which entries count as duplicates.
			TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
			int expLen = profile
					.getPublishTopic().getExceptions().getExceptionArray().length;
			for (int i = 0; i < expLen; i++) {
				pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions()
						.getExceptionArray(i)));
			}
			attrList.add(AttributeId.pubExceptions, pubExceptions);

			attrList.add(AttributeId.subAllowDefaultAction, new Boolean(profile
					.getSubscribeTopic().getAllowDefaultAction()));
			attrList.add(AttributeId.subNumOfExceptions, new Integer(profile
					.getSubscribeTopic().getNumExceptions()));
			
			TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
			expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
			
			for (int i = 0; i < expLen; i++) {
				subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions().
						getExceptionArray(i)));
			}
			attrList.add(AttributeId.subExceptions, subExceptions);
			
			attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile
					.getClientConnect().getAllowDefaultAction()));
			attrList.add(AttributeId.connNumOfExceptions,
					new Integer(profile.getClientConnect().getNumExceptions()));
			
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

			//
			// if the profileUsers attribute was excluded from the request
			// then return an onlyInstance indicator for the attribute and skip
			// it
			//
			if (this.isExcluded(request.getFilter(),
					AttributeId.aclProfileUsers)) {
				attrList.add(AttributeId.aclProfileUsers,
						NullAttributeValue.onlyInstance);
			} else {

				// We will need to issue a separate request for profile users.
				Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();

				boolean skip = false;

				// Prepare the request doc.
				document = IM_SEMPProtocolTRAdapterd34
						.newDocument();

				document.addNewRpc().addNewShow().addNewAclProfile()
						.setName(profileName);
				document.getRpc().getShow().getAclProfile().setVpnName(
						vpnName);
				document.getRpc().getShow().getAclProfile().addNewUsers();

				// Make sure that we obey filter parms from
				// the request.
				ACLProfileUsersPagingFilter pageFilter = null;
				if (request.getFilter() != null
						&& request.getFilter() instanceof ACLProfileUsersPagingFilter) {
					pageFilter = (ACLProfileUsersPagingFilter) request
							.getFilter();
					// A count of zero skips the users RPC, leaving an empty users set. A resume
					// position needs a non-negative VPN id and a non-empty user name; the profile
					// name for it is always the requested one.
					if (pageFilter.getCount() == 0) {
						skip = true;
					} else if ((pageFilter.getVpnIdIndex() >= 0)
							&& (pageFilter.getUserNameIndex() != null)
							&& (pageFilter.getUserNameIndex().length() > 0)) {
						document.getRpc().getShow().getAclProfile()
								.addNewFollowingUser();
						document.getRpc().getShow()
								.getAclProfile()
								.setFuProfileName(profileName);
						document.getRpc().getShow().getAclProfile()
								.setFuVpnId((int) pageFilter.getVpnIdIndex());
						document.getRpc().getShow().getAclProfile().setFuUser(
								pageFilter.getUserNameIndex());
					}
				}

				if (!skip) {
					response = m_protocolAdapter
							.sendGet(new SEMPProtocolRequest(document));
					replyDocument = (RpcReplyDocument) response.getDocument();

					// The users reply is checked on its own: an empty profile list throws even
					// though the detail request succeeded.
					if (replyDocument.getRpcReply().getRpc().getShow()
							.getAclProfile().getAclProfiles()
							.getAclProfileArray().length == 0) {
						throw new NoSuchObjectInstanceException(
								"ACL profile doesn't exist",
								com.dorlavan.im.objects.router.ACLProfile.class, dn);
					}

					// Overwrites profile with the users reply; every detail attribute has already
					// been copied into attrList, so nothing is lost.
					profile = replyDocument.getRpcReply()
							.getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

					// A reply without a profileUsers element leaves the users set empty.
					if (profile.isSetProfileUsers()) {
						int num = profile.getProfileUsers()
								.sizeOfProfileUserArray();
						for (int i = 0; i < num; i++) {
							ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers()
									.getProfileUserArray(i).getName());
							user.setEnabled(profile.getProfileUsers()
									.getProfileUserArray(i).getEnabled());
							user.setNumClients(profile.getProfileUsers()
									.getProfileUserArray(i).getNumClients());
							users.add(user);
						}
					}
				}
				attrList.add(AttributeId.aclProfileUsers, users);

				// Store page info in the filter, so that later
				// it can generate more cookies if necessary.
				if (pageFilter != null) {
					if (replyDocument.getRpcReply().isSetMoreCookie()) {
						try {
							// The more-cookie content is parsed as an RPC document, and its
							// fuVpnId and fuUser become the next resume point. A parse failure
							// becomes ProcessingFailureException.
							document = RpcDocument.Factory
									.parse(replyDocument.getRpcReply()
											.getMoreCookie().toString());

							pageFilter.setVpnIdIndex(document.getRpc()
									.getShow().getAclProfile().getFuVpnId());
							pageFilter.setUserNameIndex(document.getRpc()
									.getShow().getAclProfile().getFuUser());
						} catch (XmlException e) {
							throw new ProcessingFailureException(
									"Cannot parse more cookies", e);
						}
					} else {
						// Without a cookie there are no more pages, so the position is cleared. A
						// positive count is set to zero so a repeat call with this filter skips
						// the users RPC; a negative count is left as is.
						pageFilter.setVpnIdIndex(-1);
						pageFilter.setUserNameIndex(null);
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
			}

			// And finally, store the managed object instance in the return
			// List.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
					com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}
	}

	/**
	 * Delegates to createDN, which builds the subordinate DN from the attribute list.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeList attrList)
			throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Narrower overload for MessageVPN subordinates named by a single attribute and value; it
	 * passes them straight to createDN.
	 */
	public DistinguishedName generateDN(
			DistinguishedName parent,
			Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass,
			AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}

}
