/*
 * Maps an ACL profile managed object onto SEMP RPC documents for this router schema and sends them
 * through the protocol adapter for create, delete, set and get requests. Attribute metadata is
 * built once when the class loads and is shared by every instance through the static Meta field.
 * Creating a profile sends the create RPC first, then the default actions through
 * replaceProfileAttrs, then the exceptions through addProfileAttrs. A set request runs replace,
 * remove and add in that order, and each changed value goes out as its own document. Reads either
 * list summaries through a paging filter and ACLProfilesSEMPParser, or fetch one profile in detail
 * plus its users, writing the paging position back into the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

public class ACLProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLProfile {

	/**
	 * Built once when the class loads and returned by getMetadata for every instance;
	 * performRequest for create also passes it to the name binding to compute the new DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * A single RpcDocument is reused throughout: nodes for client-connect, publish-topic and
	 * subscribe-topic are added to it in turn, so their schema types can be read and attached to
	 * the matching exception attributes.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		RpcDocument document = null;
		AttributeMetadata attrMeta = null;
		
		meta.add(newAttributeMetadata(AttributeId.aclProfileId, 0));
		
		meta.add(newAttributeMetadata(AttributeId.name, 3));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		
		attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 7, false); 
		meta.add(attrMeta);
		
		// Setup connection exceptions
		
		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
		meta.add(attrMeta);
		
		// Need to be sure that we have a node in the document so that we can retrieve the list of supported patterns
		
		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		// Builds the client-connect exception node and sets its cidr-addr so the next line can
		// take the XmlBeans schema type of that element; the value set here is not stored anywhere
		// else.
		document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
		SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.connExceptions, 27,  new HashSet<String>());
		// Only the first pattern the schema declares is copied into the facet metadata; if the
		// schema has no pattern, connExceptions is registered without one.
		if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0) {
			attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
		}
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction, 7, false);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
		meta.add(attrMeta);

		// Adds one topic so that xgetTopicArray(0) on the next line has an element to return;
		// without the addTopic call, index 0 would be out of range.
		document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic("a/b/c");
		exceptionType = document.getRpc().getAclProfile().getPublishTopic().getException().xgetTopicArray(0).schemaType();
	
		// Unlike the client-connect case, the topic schema type itself is handed to the metadata
		// instead of a pattern extracted from it.
		attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet<PubSubException>(), exceptionType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction, 7, false);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
		meta.add(attrMeta);

		// Same as the publish case, but on the subscribe-topic branch of the same document.
		document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic("a/b/c");
		exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getException().xgetTopicArray(0).schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, new HashSet<PubSubException>(), exceptionType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
		meta.add(attrMeta);
		// The name and VPN paging filter metadata belongs to the object as a whole, while the next
		// line ties the users paging filter metadata to the aclProfileUsers attribute only.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter kept by the superclass is what every performRequest and get method uses as
	 * m_protocolAdapter to send documents.
	 */
	public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The DN is computed and the VPN DN is checked with validateDN against Router and MessageVPN
	 * before anything is sent, so a bad msgVpn value fails without touching the router. name must
	 * be a String and msgVpn a DistinguishedName, or the casts throw.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		// The router addresses the VPN by name, so only the RDN value of the VPN DN is put into
		// the documents.
		String vpnName = (String) vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
		document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
		// The profile has to exist before its attributes can be set, so the create RPC goes first;
		// if sendCreate throws, neither of the attribute steps below runs.
		this.m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		//Set the Profile attributes.
		replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
		
		//Add the Profile exceptions.
		addProfileAttrs(name, vpnName, dn, request.getSync(),request.getAttributeList());
		
		return dn;
	}

	/**
	 * The name and VPN are read back from the instance DN through the name binding, and a single
	 * "no acl-profile" document removes the profile; dn is passed along to sendDelete with it.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) this.getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
		document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
		
		this.m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	/**
	 * The order is replace, then remove-from-set, then add-to-set, so an exception listed in both
	 * the remove and add lists is first removed and then added again.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String profile = (String) this.getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		AttributeList attrs;
		attrs = request.getModificationList().getReplaceAttributes();
		replaceProfileAttrs(profile, vpnName, dn, attrs);
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeProfileAttrs(profile, vpnName, request, attrs);
		attrs = request.getModificationList().getAddToSetAttributes();
		addProfileAttrs(profile, vpnName, dn, request.getSync(),attrs);
		
	}

	/**
	 * Each of the three default actions is sent in its own document, and only when its attribute
	 * is present; an attribute that is absent leaves the router's current value untouched. They go
	 * out in the order publish, subscribe, connect, so a failure on one leaves the earlier ones
	 * already applied.
	 */
	public void replaceProfileAttrs(String profile,String vpnName,DistinguishedName dn,AttributeList attrs) throws IMException
	{
		Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
		if (pubAllowAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			// The value must be a non-null Boolean; otherwise the cast or the unboxing throws
			// before this attribute's document is sent.
			boolean allow = ((Boolean)pubAllowAttr.getAttrValue()).booleanValue();
			// true adds an allow element under default-action and false adds disallow, so each
			// document carries exactly one of the two.
			if( allow)
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
			else
				document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
			// Besides the document, the attribute id and raw value are handed to sendSet with it.
			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.pubAllowDefaultAction,pubAllowAttr.getAttrValue());
		}
		
		Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
		if (subAllowAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = ((Boolean)subAllowAttr.getAttrValue()).booleanValue();
			if( allow)
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
			else
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subAllowDefaultAction,subAllowAttr.getAttrValue());
		}
		
		Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
		if (allowAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5
					.newDocument();
			document.addNewRpc().addNewAclProfile().setName(profile);
			document.getRpc().getAclProfile().setVpnName(vpnName);
			boolean allow = ((Boolean) allowAttr.getAttrValue()).booleanValue();
			if (allow)
				document.getRpc().getAclProfile().addNewClientConnect()
						.addNewDefaultAction().addNewAllow();
			else
				document.getRpc().getAclProfile().addNewClientConnect()
						.addNewDefaultAction().addNewDisallow();
			this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connAllowDefaultAction,
					allowAttr.getAttrValue());
		}

	}
	
	/**
	 * Sends one document per exception for publish topics, then subscribe topics, then
	 * client-connect addresses, so a failure partway leaves the earlier items applied and skips
	 * the rest. Under Sync.BEST_EFFORT, a DuplicateManagedObjectInstanceException, or a
	 * NoSuchObjectInstanceException whose message contains "nothing to do", is swallowed and the
	 * loop goes on; in any other mode these are rethrown, and any other exception always
	 * propagates.
	 */
	@SuppressWarnings("unchecked")
	public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn,
			Sync syncMode, AttributeList attrs) throws IMException
	{
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null)
		{
			// The set is read with its element type, and getException on each element gives the
			// topic string that is sent.
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next().getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewException().addTopic(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.pubExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					// This match is case-sensitive, unlike the removal path, which lowercases the
					// message before testing it.
					if (e.getMessage() != null && e.getMessage().contains("nothing to do"))
					{
						// syncMode must not be null, because equals is called on it.
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// Ignore
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw e;
					}
				}
				catch (DuplicateManagedObjectInstanceException e)
				{
					// An exception that already exists on the router is tolerated only under
					// BEST_EFFORT; otherwise the loop stops here and the remaining items are not
					// sent.
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						// Ignore
					}
					else
					{
						throw e;
					}
				}
			}
		}
		
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null)
		{
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next().getException();
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewException().addTopic(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.subExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					if (e.getMessage() != null && e.getMessage().contains("nothing to do"))
					{
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// Ignore
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw e;
					}
				}
				catch (DuplicateManagedObjectInstanceException e)
				{
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						// Ignore
					}
					else
					{
						throw e;
					}
				}
			}
		}
		
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null)
		{
			// The value is cast to Set<String> without a check, which is why the method carries
			// the unchecked suppression; a non-String element fails with ClassCastException when
			// it is read in the loop.
			Set<String> exceptions = (Set<String>) exceptionsAttr.getAttrValue();
			Iterator<String> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next();
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.connExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					if (e.getMessage() != null && e.getMessage().contains("nothing to do"))
					{
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// Ignore
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw e;
					}
				}
				catch (DuplicateManagedObjectInstanceException e)
				{
					if (syncMode.equals(Sync.BEST_EFFORT))
					{
						// Ignore
					}
					else
					{
						throw e;
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors addProfileAttrs, but wraps each exception in a "no" element so it is removed, and
	 * takes the sync mode from the request. Only NoSuchObjectInstanceException is handled here;
	 * everything else propagates.
	 */
	public void removeProfileAttrs(String profile, String vpnName,
			IMSetRequest request, AttributeList attrs) throws IMException
	{
		Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
		if (pubExceptionsAttr != null)
		{
			Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next().getException();
				
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewException().addTopic(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.pubExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					// The message is lowercased before testing, so a message such as "Exception
					// not found" becomes "exception not found", matches, and is ignored under
					// BEST_EFFORT.
					if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception"))
					{
						if (request.getSync().equals(Sync.BEST_EFFORT))
						{
							// Ignore
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw e;
					}
				}
			}
		}
		
		Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
		if (subExceptionsAttr != null)
		{
			Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
			Iterator<PubSubException> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next().getException();
				
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewException().addTopic(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.subExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception"))
					{
						if (request.getSync().equals(Sync.BEST_EFFORT))
						{
							// Ignore
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw e;
					}
				}
			}
		}
		
		Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
		if (exceptionsAttr != null)
		{
			@SuppressWarnings("unchecked")
			Set<String> exceptions = (Set<String>) exceptionsAttr.getAttrValue();
			Iterator<String> it = exceptions.iterator();
			while (it.hasNext()) 
			{
				String exception = it.next();
				
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewAclProfile().setName(profile);
				document.getRpc().getAclProfile().setVpnName(vpnName);
				document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
				try
				{
					this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document) , AttributeId.connExceptions, exception);
				}
				catch (NoSuchObjectInstanceException e)
				{
					// For client-connect exceptions, any NoSuchObjectInstanceException is ignored
					// under BEST_EFFORT, whatever its message says.
					if (request.getSync().equals(Sync.BEST_EFFORT))
					{
						// Ignore
					}
					else
					{
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Lists profiles in two ways: with a NameMsgVpnPagingFilter, the count, resume keys and name
	 * and VPN patterns come from the filter; otherwise the name comes from getName and the VPNs
	 * from the msgVpn DNs in the filter. count stays at -1 outside paging, which means no limit is
	 * sent.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException
	{
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		
		if(request.getFilter() instanceof NameMsgVpnPagingFilter)
		{
			// filter contains paging information
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			count = pageFilter.getCount();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else
		{
			name = getName(request);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		// A page size of zero returns at once without contacting the router, leaving retList
		// unchanged.
		if (count == 0) { return; }

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		SEMPProtocolResponse response = null;
		
		// Prepare the show acl-profile command
		if (name == null || name.length() == 0) 
		{ 
			// A null or empty name is sent as "*", so every profile name matches.
			document.addNewRpc().addNewShow().addNewAclProfile().setName("*"); 
		} 
		else 
		{ 
			document.addNewRpc().addNewShow().addNewAclProfile().setName(name); 
		}
		// Only exactly one VPN DN narrows the query by VPN name. With zero or several DNs outside
		// paging, msgVpnName is null, so the query uses "*"; for example, a filter with two VPN
		// DNs queries all VPNs.
		if (msgVpnDns != null && msgVpnDns.size() == 1)
		{
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		}
		else
		{
			if (msgVpnName != null && msgVpnName.length() > 0)
			{
				document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
			}
			else
			{
				document.getRpc().getShow().getAclProfile().setVpnName("*");
			}
		}
		// A resume point is sent only when both a non-empty profile name and a non-negative VPN id
		// are known; the long VPN id is narrowed to int for the schema field.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
			document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
			document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
		}
		// A count element is added only for a positive page size; the default of -1 sends none.
		if (count > 0)
		{
			document.getRpc().getShow().getAclProfile().addNewCount();
			document.getRpc().getShow().getAclProfile().setNumElements(count);
		}
		
		ACLProfilesSEMPParser parser = null;
		try
		{
			// The parser is built before the request is sent and receives the instance, this
			// object and the filter; any exception from its constructor is rethrown as an
			// IMException keeping the message and cause.
			parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		}
		catch (Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// The parser travels with the request and gathers the profiles; the results are taken from
		// the parser, not from the returned response.
		response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// Results are appended, so entries already in retList stay.
		retList.addAll(parser.getProfiles());
	}

	/**
	 * Sends a detail query for one profile, then, unless the users attribute is excluded by the
	 * filter, a second query for its users. A single ManagedObjectDetails is appended to retList.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument document;
		SEMPProtocolResponse response;

		DistinguishedName dn = request.getManagedObjectInstance();
		String profileName = (String) this.getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		// Run show acl-profile detail
		
		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
		document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
		document.getRpc().getShow().getAclProfile().addNewDetail();
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty reply means the profile is missing; the first entry must also match both the
		// name and the VPN exactly, otherwise the instance is likewise reported as missing.
		if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
					com.dorlavan.im.objects.router.ACLProfile.class, dn);
		}
		else
		{
		
			AttributeList attrList = new AttributeList();
			RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
			String retname=profile.getProfileName();
			String retVpnName = profile.getVpnName();
			if (!(retname.equals(profileName) && retVpnName.equals(vpnName)))
			{
				throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
						com.dorlavan.im.objects.router.ACLProfile.class, dn);
			}
	
			attrList.add(AttributeId.name, retname);
			
			// Create and append message vpn name of parent dn
			DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
					AttributeId.name, retVpnName);
			// The VPN DN is rebuilt from dn's parent with the MessageVPN class and the VPN name
			// the router returned.
			attrList.add(AttributeId.msgVpn, msgVpn);
			
			attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
			attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile.getPublishTopic().getNumExceptions()));
			// TreeSet orders the exceptions by PubSubException's ordering and merges equal ones.
			TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
			int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
			for(int i=0;i<expLen;i++)
			{
				pubExceptions.add(new PubSubException(profile.getPublishTopic().getExceptions().getExceptionArray(i)));
			}
			attrList.add(AttributeId.pubExceptions, pubExceptions);

			
			attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
			attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));
			TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
			expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
			for(int i=0;i<expLen;i++)
			{
				subExceptions.add(new PubSubException(profile.getSubscribeTopic().getExceptions().getExceptionArray(i)));
			}
			attrList.add(AttributeId.subExceptions, subExceptions);			
			
			attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile.getClientConnect().getAllowDefaultAction()));
			attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions()));
			int len;
			TreeSet<String> exceptions = new TreeSet<String>();
			len = profile.getClientConnect().getExceptions().getExceptionArray().length; 
			if(len > 0)
			{
				for(int i=0;i<len;i++)
					exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i));
			}				
			attrList.add(AttributeId.connExceptions, exceptions);	
			
			// Get ACL users
			if(isExcluded(request.getFilter(), AttributeId.aclProfileUsers))
			{
				// When users are excluded, the attribute holds the NullAttributeValue singleton
				// and no second query is sent.
				attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance );
			}
			else
			{
				// LinkedHashSet keeps the users in the order the router returned them.
				Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
								
				boolean skip = false;
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
				document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
				document.getRpc().getShow().getAclProfile().addNewUsers();
				ACLProfileUsersPagingFilter pageFilter = null;
				// With a users paging filter, a count of zero skips the query and leaves the users
				// set empty. A resume point is sent only when both a non-negative VPN id and a
				// non-empty user name are present; the profile name is taken from the DN.
				if(request.getFilter()!=null && request.getFilter() instanceof ACLProfileUsersPagingFilter)
				{
					pageFilter = (ACLProfileUsersPagingFilter)request.getFilter();
					if(pageFilter.getCount() == 0)
					{
						skip = true;
					}
					else if(pageFilter.getVpnIdIndex()>=0 && pageFilter.getUserNameIndex()!=null && pageFilter.getUserNameIndex().length() > 0)
					{
						document.getRpc().getShow().getAclProfile().addNewFollowingUser();
						document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
						document.getRpc().getShow().getAclProfile().setFuVpnId((int) pageFilter.getVpnIdIndex());
						document.getRpc().getShow().getAclProfile().setFuUser(pageFilter.getUserNameIndex());
					}
				}
				if(!skip)
				{
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
					replyDocument = (RpcReplyDocument) response.getDocument();
					// The profile can also disappear between the two queries, and that case is
					// reported as a missing instance too.
					if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0) {
						throw new NoSuchObjectInstanceException("ACL profile doesn't exist",
								com.dorlavan.im.objects.router.ACLProfile.class, dn);
					}
					else
					{
			
						profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
				
						// The profile-users element is optional; when it is absent, the users set
						// stays empty.
						if(profile.isSetProfileUsers())
						{
							int num = profile.getProfileUsers().sizeOfProfileUserArray();
							for(int i=0;i<num;i++)
							{
								ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
								user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
								user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
								users.add(user);
							}
						}
					}
			    }
				// ACL Profile Users
				attrList.add(AttributeId.aclProfileUsers, users);
				
				// The caller's filter works as a cursor that can be changed. When the reply has a
				// more-cookie, the cookie is parsed as an RpcDocument and its follow-user VPN id
				// and user name become the next resume point. Otherwise the cursor is reset to -1
				// and null, and a positive count is set to 0, so a later call with this filter
				// skips the users query.
				if(pageFilter != null)
				{
					// When the users query was skipped, replyDocument still holds the detail reply
					// from the first query, so the cookie check reads that reply.
					if(replyDocument.getRpcReply().isSetMoreCookie())
					{
						try
						{
							document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
							pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
							pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuUser());
						}
						catch(XmlException e)
						{
							// A cookie that does not parse as an RpcDocument is reported as a
							// ProcessingFailureException carrying the XmlException.
							throw new ProcessingFailureException("Cannot parse more cookies", e);
						}
					}
					else 
					{
						pageFilter.setVpnIdIndex(-1L);
						pageFilter.setUserNameIndex(null);
						if(pageFilter.getCount() > 0) 
						{
							pageFilter.setCount(0);
						}
					}
				}
			}
		
	    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

	/**
	 * Both generateDN overloads pass their arguments unchanged to the inherited createDN.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
			AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
			AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
	
}
