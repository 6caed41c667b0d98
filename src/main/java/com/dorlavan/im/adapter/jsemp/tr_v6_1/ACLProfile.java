/*
 * Turns management requests for an ACL profile into SEMP RPC documents and sends them through the
 * shared protocol adapter. Create sends a base create RPC and then reuses replaceProfileAttrs and
 * addProfileAttrs, so the profile must exist before those follow-up RPCs go out. Set runs three
 * passes in this order: replace, remove, then add. Summaries hand reply parsing to
 * ACLProfilesSEMPParser. getObject builds the attribute list from a detail reply plus an optional
 * users query, and it writes users paging state back into the request's filter. The static Meta
 * describes the attributes and paging filters; getMetadata returns it and create passes it to the
 * name binding to derive the DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Provides operations management and retrieval for an ACL profile
 *
 */
public class ACLProfile extends JSEMPObject
		implements com.dorlavan.im.objects.router.ACLProfile {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object and create passes it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the attributes in a fixed order through newAttributeMetadata, passing the numeric
	 * codes and defaults as given. The three exception attributes also carry schema information
	 * read from the generated SEMP types, which requires a document in which those elements
	 * actually exist.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;
		// One document is reused by all three exception sections. The client-connect section
		// creates the rpc and acl-profile elements, and the publish and subscribe sections call
		// getRpc().getAclProfile() on that same tree, so moving the connect section after them
		// would leave those calls without the elements they rely on.
		RpcDocument document = null;

		// -- profile id
		attrMeta = newAttributeMetadata(AttributeId.aclProfileId, 0);
		meta.add(attrMeta);

		// -- name (the profile name)
		attrMeta = newAttributeMetadata(AttributeId.name, 3);
		meta.add(attrMeta);

		// --msg vpn id
		attrMeta = newAttributeMetadata(AttributeId.msgVpn, 3);
		meta.add(attrMeta);

		// -- allow default action for client connect
		attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 7, Boolean.FALSE);
		meta.add(attrMeta);

		// -- number of exceptions for client connect
		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
		meta.add(attrMeta);

		// -- exceptions for client connect	
		document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// A concrete CIDR value is set so that xgetCidrAddr returns a typed XmlBeans value whose
		// schemaType exposes the pattern facets of the cidr-addr element.
		document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException()
				.setCidrAddr("1.1.1.1/11");
		SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException()
				.xgetCidrAddr().schemaType();

		// Defaults to an empty HashSet, and addProfileAttrs and removeProfileAttrs later cast this
		// attribute's value to a Set of strings.
		attrMeta = newAttributeMetadata(AttributeId.connExceptions, 27, new HashSet());
		// Only the first schema pattern is copied into the facet metadata; when the schema type
		// declares no pattern, no facet entry is added at all.
		if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0) {
			attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
		}
		meta.add(attrMeta);

		// -- allow default action for publish topic
		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction, 7, Boolean.FALSE);
		meta.add(attrMeta);

		// -- number of exceptions for publish topic
		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
		meta.add(attrMeta);

		// -- exceptions for publish topic
		document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
		// Reads the schema type of the first topic entry just added. Unlike the connect case, this
		// type is passed whole to the newAttributeMetadata overload rather than copied in as a
		// single facet.
		exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0).schemaType();

		attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet(), exceptionType);
		meta.add(attrMeta);

		// -- allow default action for subscribe topic
		attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction, 7, Boolean.FALSE);
		meta.add(attrMeta);

		// -- number of exceptions for subscribe topic
		attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
		meta.add(attrMeta);

		// -- exceptions for subscribe topic
		document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
		exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0).schemaType();

		// The subscribe exceptions follow the same path as the publish ones, using the topic type
		// taken from the subscribe-topic exception element.
		attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, new HashSet(), exceptionType);
		meta.add(attrMeta);

		// -- profile users
		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
		meta.add(attrMeta);

		// The name and VPN paging filter metadata is registered for the object as a whole, which
		// lets getObjectSummaries accept a NameMsgVpnPagingFilter.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		// The users paging filter is tied to the aclProfileUsers attribute, matching the
		// ACLProfileUsersPagingFilter branch in getObject.
		meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter is handed to JSEMPObject, and every SEMP request in this class is sent through
	 * m_protocolAdapter.
	 */
	public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Derives the DN first, then reads the name and msgVpn values directly from the create list,
	 * so both attributes are expected to be present. Default actions and exceptions are applied by
	 * later RPCs once the base profile exists.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		// Passes the router and message VPN types so the msgVpn DN is checked against the new
		// profile's DN before any RPC is sent.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		// The RDN value of the VPN DN is the VPN name that the SEMP document needs, not the DN
		// itself.
		String vpnName = (String) vpnDn.getRDNValue();

		// Create the base profile
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
		document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
		// If the base create fails, this throws and none of the attribute RPCs below are sent.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Set the attributes
		replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
		addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		// Get the DN of the ACL Profile to be deleted and get the profile name
		// and VPN name
		DistinguishedName dn = request.getManagedObjectInstance();
		// The profile name and VPN are recovered from the instance DN through the name binding
		// rather than from request attributes.
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
				request.getManagedObjectInstance(), nb,
				AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// Prepare and send the SEMP request for the delete command
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// The delete uses the negated "no" form of the acl-profile command, and sendDelete is also
		// given the DN of the instance being removed.
		document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
		document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		// Get the DN of the ACL Profile to be modified and get the profile name
		// and VPN name
		DistinguishedName dn = request.getManagedObjectInstance();
		// The name and VPN are resolved the same way as in delete, from the instance DN and the
		// name binding.
		String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName) getDNAttribute(
				request.getManagedObjectInstance(), nb, AttributeId.msgVpn))
				.getRDNValue();

		// Process the replace set of attributes
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Replace runs first, then remove, then add. For example, a topic listed in both the
		// remove and the add set first gets a "no exception" RPC and then an add RPC, so the add
		// is applied last.
		replaceProfileAttrs(profile, vpnName, dn, attrs);

		// Process the remove set of attributes
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeProfileAttrs(profile, vpnName, request, attrs);

		// Process the add set of attributes
		attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
	}

	/**
	 * Handles the replace set and set of attributes in the attribute list
	 * @param profile
	 * @param vpnName
	 * @param dn
	 * @param attrs
	 * @throws IMException
	 */
	public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs)
			throws IMException {
		// Each of the three default-action attributes is optional; an absent one sends nothing.
		// Each present one sends its own RPC in this order: publish, subscribe, then connect. A
		// failure in one send throws and skips the ones after it.
		RpcDocument document;

		// Handle allow default action for publish exceptions
		Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
		if (pubAllowAttr != null) {
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			// The value must be a Boolean. true adds an allow element and false adds a disallow
			// element under default-action.
			boolean allow = ((Boolean) pubAllowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
			}

			// Along with the document, sendSet receives the attribute id and its raw value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction,
					pubAllowAttr.getAttrValue());
		}

		// Handle allow default action for subscribe exceptions
		Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
		if (subAllowAttr != null) {
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			// Same handling as the publish default action, applied to the subscribe-topic section.
			boolean allow = ((Boolean) subAllowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction,
					subAllowAttr.getAttrValue());
		}

		// Handle allow default action for connect exceptions
		Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
		if (allowAttr != null) {
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);

			// Same handling, applied to the client-connect section.
			boolean allow = ((Boolean) allowAttr.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
			} else {
				document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction,
					allowAttr.getAttrValue());
		}
	}

	/**
	 * Handles the add set attributes
	 * @param profile
	 * @param vpnName
	 * @param dn
	 * @param syncMode
	 * @param attrs
	 * @throws IMException
	 */
	public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode,
			AttributeList attrs) throws IMException {

		// Sends one RPC per exception value, so adding three topics means three separate sendSet
		// calls. In BEST_EFFORT mode a duplicate error is ignored, and a
		// NoSuchObjectInstanceException is ignored only when its message contains "nothing to do".
		// Any other error is rethrown, which stops the current loop and skips the later sections.
		RpcDocument document;

		// Handle the publish exceptions
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null) {
			// Publish and subscribe values arrive as PubSubException objects through
			// getAttrValueSet, and only their topic string from getException is sent.
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(exception);

				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					// The null check on the message lets an exception with no message fall through
					// to the rethrow instead of failing on contains.
					if (e.getMessage() != null && e.getMessage().contains("nothing to do")
							&& (syncMode.equals(Sync.BEST_EFFORT))) {
						// do nothing if we are in best effort
					} else {
						throw e;
					}
				} catch (DuplicateManagedObjectInstanceException e) {
					// In any sync mode other than BEST_EFFORT, a duplicate error aborts the whole
					// add pass.
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						// ignore on add
					} else {
						throw e;
					}
				}
			}
		}

		// Handle the subscribe exceptions
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null) {
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(exception);
				try {
					// Subscribe exceptions follow the same send-and-tolerate rules as the publish
					// ones above.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					if (e.getMessage() != null && e.getMessage().contains("nothing to do")
							&& (syncMode.equals(Sync.BEST_EFFORT))) {
						// do nothing if we are in best effort
					} else {
						throw e;
					}
				} catch (DuplicateManagedObjectInstanceException e) {
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						// ignore on add
					} else {
						throw e;
					}
				}
			}
		}

		// Handle the connect exceptions
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null) {
			// Connect exceptions are held as a plain Set whose elements are cast to String, and
			// each is sent as a CIDR address.
			Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
			Iterator<?> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = (String) it.next();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);

				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					// The same "nothing to do" message test used for topics applies to connect
					// exceptions.
					if (e.getMessage() != null && e.getMessage().contains("nothing to do")
							&& (syncMode.equals(Sync.BEST_EFFORT))) {
						// do nothing if we are in best effort
					} else {
						throw e;
					}
				} catch (DuplicateManagedObjectInstanceException e) {
					if (syncMode.equals(Sync.BEST_EFFORT)) {
						// ignore on add
					} else {
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Handles the remove set attributes
	 * @param profile
	 * @param vpnName
	 * @param request
	 * @param attrs
	 * @throws IMException
	 */
	public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, AttributeList attrs)
			throws IMException {
		// Mirrors addProfileAttrs but places a "no" element before each exception, sending one RPC
		// per value. The sync mode is read from the request rather than passed in. Only
		// NoSuchObjectInstanceException is caught here, so a duplicate error always propagates.
		RpcDocument document;

		// Handle the publish exceptions
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null) {
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(exception);

				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					// Lower-casing the message lets "Exception" in any case match. Under
					// BEST_EFFORT, a topic that has already been removed does not abort the
					// remaining removals.
					if ((e.getMessage() != null && e.getMessage().toLowerCase().contains("exception")
							&& request.getSync().equals(Sync.BEST_EFFORT))) {
						// ignore on delete if we are in best effort and the
						// exception is already deleted
					} else {
						throw e;
					}
				}
			}
		}

		// Handle the subscribe exceptions
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null) {
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = it.next().getException();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException()
						.addTopic(exception);
				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					// Same tolerance rule as the publish removal, applied to subscribe topics.
					if ((e.getMessage() != null && e.getMessage().toLowerCase().contains("exception")
							&& request.getSync().equals(Sync.BEST_EFFORT))) {
						// ignore on delete if we are in best effort and the
						// exception is already deleted
					} else {
						throw e;
					}
				}
			}
		}

		// Handle the connect exceptions
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null) {
			Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
			Iterator<?> it = exceptions.iterator();
			while (it.hasNext()) {
				String exception = (String) it.next();
				document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);

				try {
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions,
							exception);
				} catch (NoSuchObjectInstanceException e) {
					// For connect exceptions, any NoSuchObjectInstanceException is ignored under
					// BEST_EFFORT, with no test on the message text.
					if (request.getSync().equals(Sync.BEST_EFFORT)) {
						// ignore on delete if we are in best effort
					} else {
						throw e;
					}
				}
			}
		}

	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> list) throws IMException {
		// A count of -1 means no count element is sent, and vpnIdIndex -1 means no resume point. A
		// NameMsgVpnPagingFilter supplies patterns and the cursor; otherwise the name and VPN DNs
		// are read from the request's filter.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;

		// Check for paging filters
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

		// Nothing is added to the list and no query is sent.
		if (count == 0) {
			// More requests are available but not requested.
			return;
		}

		// Build the SEMP request
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		SEMPProtocolResponse response = null;
		// A null or empty name becomes "*", so every profile name is queried.
		if (name == null || name.length() == 0) {
			document.addNewRpc().addNewShow().addNewAclProfile().setName("*");
		} else {
			document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
		}

		// A single VPN DN narrows the query to that VPN. With zero or several DNs and no VPN
		// pattern, the VPN becomes "*"; for example, two DNs in the non-paging branch leave
		// msgVpnName null, so all VPNs are queried.
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getAclProfile().setVpnName("*");
		}

		// Add the filters to the request
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
			document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
			document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
		}

		// Only a positive count limits the number of elements returned.
		if (count > 0) {
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements(count);
		}

		// Process the SEMP request
		ACLProfilesSEMPParser parser = null;
		// Any failure building the parser is rethrown as an IMException carrying the same message.
		try {
			parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// The parser gathers the profiles from the reply, so the returned response is not read
		// here.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// Append the profiles that returned successfully
		list.addAll(parser.getProfiles());
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> list) throws IMException {

		// Get the profile name
		DistinguishedName dn = request.getManagedObjectInstance();
		// The profile and VPN names come from the instance DN, as in set and delete.
		String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
		String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb,
				AttributeId.msgVpn)).getRDNValue();

		// Prepare and submit the SEMP query
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
		document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		// The detail element asks for default actions, exception counts and exception lists, which
		// are all read below.
		document.getRpc().getShow().getAclProfile().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// If no profile is returned then return a no such object instance error
		if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles()
				.getAclProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}

		// TODO This does not check the number of profiles returned. Only
		// the first instance from the list is checked.

		// Get the profile from the reply document
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply()
				.getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
		String retname = profile.getProfileName();
		String retVpnName = profile.getVpnName();
		// An exact, case-sensitive match on both names is required, so a reply describing a
		// different profile is reported as missing rather than returned.
		if (!retname.equals(profileName) || !retVpnName.equals(vpnName)) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}

		// Add the attributes and their values to the list of attributes
		attrList.add(AttributeId.name, retname);
		// The msgVpn value is rebuilt as a MessageVPN DN under the profile DN's parent, using the
		// VPN name from the reply.
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
	            AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, msgVpn);
		attrList.add(AttributeId.pubAllowDefaultAction,
				Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
		attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile
				.getPublishTopic().getNumExceptions()));
		// A TreeSet orders the topics by PubSubException's natural ordering and collapses entries
		// that compare equal.
		TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
		int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
		for (int i = 0; i < expLen; i++) {
			pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions()
					.getExceptionArray(i)));
		}
		attrList.add(AttributeId.pubExceptions, pubExceptions);
		attrList.add(AttributeId.subAllowDefaultAction,
				Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
		attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profile
				.getSubscribeTopic().getNumExceptions()));
		TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
		expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
		for (int i = 0; i < expLen; i++) {
			subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions()
					.getExceptionArray(i)));
		}
		attrList.add(AttributeId.subExceptions, subExceptions);
		attrList.add(AttributeId.connAllowDefaultAction,
				new Boolean(profile.getClientConnect().getAllowDefaultAction()));
		attrList.add(AttributeId.connNumOfExceptions, new Integer(profile
				.getClientConnect().getNumExceptions()));
		TreeSet<String> exceptions = new TreeSet<String>();
		int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i));
			}
		}
		attrList.add(AttributeId.connExceptions, exceptions);

		// Check if profile users are excluded from the result then only add
		// profile users if they are not excluded.
		if (isExcluded(request.getFilter(), AttributeId.aclProfileUsers)) {
			// User profiles are excluded
			attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
		} else {
			// Process profile users paging filter
			Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
			boolean skip = false;

			// Prepare and submit the SEMP query
			document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
			document.getRpc().getShow().getAclProfile().addNewUsers();

			ACLProfileUsersPagingFilter pageFilter = null;
			// The users query is paged only when the request's filter is an
			// ACLProfileUsersPagingFilter. With a count of 0 the query is skipped and an empty
			// user set is still added.
			if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter) {
				// Set the VPN name and ACL profile name
				pageFilter = (ACLProfileUsersPagingFilter) request.getFilter();
				if (pageFilter.getCount() == 0) {
					// no profile users requested, so no query needs to be sent
					skip = true;
				} else {
					// Add the pagination filters
					if (pageFilter.getVpnIdIndex() >= 0 &&
							pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0) {
						document.getRpc().getShow().getAclProfile().addNewFollowingUser();
						document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
						document.getRpc().getShow().getAclProfile().setFuVpnId((int) pageFilter.getVpnIdIndex());
						document.getRpc().getShow().getAclProfile()
								.setFuUser(pageFilter.getUserNameIndex());
					}
				}
			}

			// Send the SEMP query if necessary
			if (!skip) {
				// This second query can also come back empty, for example if the profile
				// disappeared between the two calls, and that is reported as
				// NoSuchObjectInstanceException too.
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
				replyDocument = (RpcReplyDocument) response.getDocument();

				// If no profile is returned then return a no such object
				// instance error
				if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles()
						.getAclProfileArray().length == 0) {
					throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
							com.dorlavan.im.objects.router.ACLProfile.class, dn);
				}

				// Get the profile from the reply document
				// TODO This does not check the number of profiles
				// returned. Only the first instance from the list is checked.

				// Get the profile users if they exist
				profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile()
						.getAclProfiles().getAclProfileArray(0);
				// When the reply has no profile-users element, the attribute gets an empty set.
				if (profile.isSetProfileUsers()) {
					int num = profile.getProfileUsers().sizeOfProfileUserArray();
					for (int i = 0; i < num; i++) {
						ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers()
								.getProfileUserArray(i).getName());
						user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
						user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
						users.add(user);
					}
				}
			}
			attrList.add(AttributeId.aclProfileUsers, users);

			// Handle paging
			if (pageFilter != null) {
				// The more-cookie is parsed as an RPC document, and its resume fields are copied
				// into the filter so the caller can pass the same filter back to fetch the next
				// page.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
						pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());
					} catch (XmlException e) {
						// A cookie that cannot be parsed is reported as a
						// ProcessingFailureException that wraps the XmlException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// With no cookie the cursor is cleared, and a positive count is set to 0. For
					// example, after a final page with count 50, calling again with the same
					// filter takes the skip path and returns an empty user set. A negative count
					// is left as it is.
					pageFilter.setVpnIdIndex(-1);
					pageFilter.setUserNameIndex(null);
					if(pageFilter.getCount() > 0){
						pageFilter.setCount(0);
					}
				}
			}
		}

		// Exactly one details entry is appended for the requested DN.
		list.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Passes straight to createDN using the key attributes; a missing key surfaces as
	 * MissingAttributeValueException.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> type,
			AttributeList keys) throws MissingAttributeValueException {
		return createDN(parent, type, keys);
	}

	/**
	 * Single-key variant; getObject uses the matching createDN form to build the msgVpn DN.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> type,
			AttributeId key, Object value) throws MissingAttributeValueException {
		return createDN(parent, type, key, value);
	}

}
