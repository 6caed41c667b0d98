/*
 * Translates a subscriber-profile managed object into SEMP v5.0 RPC documents and parses the
 * router's replies back into attribute lists. The static metadata is built once when the class
 * loads and describes each attribute's defaults, schema types, facets and dependencies. Create
 * sends a create request carrying only the name and then replays the supplied attributes through
 * replaceSubscriberProfileAttrs. Set applies four groups of changes in a fixed order: replace,
 * remove-from-set, add-to-set, then set-to-default. Most attribute changes become a separate
 * document passed to the adapter. The two get paths add ManagedObjectDetails entries to a list the
 * caller supplies.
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
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.PROFILEQUEUENAMEPARAM;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Keeps no per-instance state of its own; it relies on the protocol adapter held by JSEMPObject
 * and on the shared static Meta.
 */
public class SubscriberProfile 
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.SubscriberProfile {
	
	/**
	 * Public, static and filled in during class initialisation, so every instance and every caller
	 * of getMetadata shares this one object. It is also passed to nb.getDN whenever a
	 * distinguished name is built.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Some attributes need an XMLBeans SchemaType. Each one is read from a node of a scratch RPC
	 * document, so that node has to exist first. The numeric second argument of
	 * newAttributeMetadata is passed through unchanged and is not interpreted here.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.subscriberProfileId, 0));
		// The default for closed user groups is an empty HashSet, which matches the Set that
		// addSubscriberProfileAttrs and removeSubscriberProfileAttrs cast the value to.
		meta.add(newAttributeMetadata(AttributeId.closedUserGroups, 27, new HashSet()));
		
		// Scratch document, populated only to obtain the schema types of its fields
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The name has to be set before xgetName can return a node, because an XMLBeans xget
		// accessor returns null for an element that is absent. The value itself only serves to
		// create that element.
		document.addNewRpc().addNewSubscriberProfile().setName(" ");
		SchemaType st;
		st = document.getRpc().getSubscriberProfile().xgetName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, st);
		// The facet value is a regular expression that accepts 1 to 32 ASCII letters, digits or
		// underscores, so a name such as "gold_tier" matches and "gold tier" does not.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.numClosedUserGroups, 2));
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		
		// The quota value written here only creates the node whose schema type is needed. The
		// attribute default is the Double 4000, the same boxed type that replace casts to and that
		// getObject produces.
		document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewQuota().setSize(5);
		st = document.getRpc().getSubscriberProfile().getMessageSpool().getQuota().xgetSize().schemaType();
		meta.add(newAttributeMetadata(AttributeId.adQuota, 39, new Double(4000), st));
		
		document.getRpc().getSubscriberProfile().addNewEvent().addNewMessageSpoolSize().addNewThreshold().setSetPercentage(5);
		st = document.getRpc().getSubscriberProfile().getEvent().getMessageSpoolSize().getThreshold().xgetSetPercentage().schemaType();
		// The set and clear percentages of the spool threshold list each other as dependencies for
		// REPLACE and SET_TO_DEFAULT. replaceSubscriberProfileAttrs reads adClearPercentage
		// whenever adSetPercentage is present and sends the two in one document.
		attrMeta = newAttributeMetadata(AttributeId.adSetPercentage, 39, new Integer(80), st);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.adClearPercentage);
		meta.add(attrMeta);
		
		document.getRpc().getSubscriberProfile().getEvent().getMessageSpoolSize().getThreshold().setClearPercentage(5);
		st = document.getRpc().getSubscriberProfile().getEvent().getMessageSpoolSize().getThreshold().xgetClearPercentage().schemaType();
		// The default clear percentage is 60 and the default set percentage is 80, the same two
		// values used by the subscription-count percentages further down.
		attrMeta = newAttributeMetadata(AttributeId.adClearPercentage, 39, new Integer(60), st);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.adSetPercentage);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgRateLimit, 2));
		// allowCsmpSubscriptions and binaryAttOnly take Boolean defaults, true and false
		// respectively. The replace path casts the values of these attributes to Boolean.
		meta.add(newAttributeMetadata(AttributeId.allowCsmpSubscriptions, 7, Boolean.TRUE));
		meta.add(newAttributeMetadata(AttributeId.binaryAttOnly, 7, Boolean.FALSE));

		document.getRpc().getSubscriberProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		st = document.getRpc().getSubscriberProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		// One schema type, taken from the max-depth node, is shared by all four priority-queue
		// depth attributes. Each has an Integer default of 20000.
		meta.add(newAttributeMetadata(AttributeId.qMaxDepthP1, 39, new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.qMaxDepthP2, 39, new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.qMaxDepthP3, 39, new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.qMaxDepthP4, 39, new Integer(20000), st));
		
		document.getRpc().getSubscriberProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		st = document.getRpc().getSubscriberProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		// The min-burst attributes likewise share the schema type of the min-msg-burst depth node,
		// and each has an Integer default of 4.
		meta.add(newAttributeMetadata(AttributeId.qMinBurstP1, 39, new Integer(4), st));
		meta.add(newAttributeMetadata(AttributeId.qMinBurstP2, 39, new Integer(4), st));
		meta.add(newAttributeMetadata(AttributeId.qMinBurstP3, 39, new Integer(4), st));
		meta.add(newAttributeMetadata(AttributeId.qMinBurstP4, 39, new Integer(4), st));
		
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));		
		
		// tcpMss is registered without a schema type. Its facets are two numeric entries, 256 and
		// 1460, and the second equals the default.
		attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attrMeta);
		
		document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		st = document.getRpc().getSubscriberProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		// The keepalive count, idle and interval defaults are 5, 3 and 1. The scratch values set
		// on their nodes are the same numbers, but those only create the nodes whose types are
		// read.
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), st));
		
		document.getRpc().getSubscriberProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		st = document.getRpc().getSubscriberProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), st));
		
		document.getRpc().getSubscriberProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		st = document.getRpc().getSubscriberProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), st));
		
		// The four subscription-count thresholds use Long values. Each one names the other three
		// as SET_TO_DEFAULT dependencies, and setToDefaultSubscriberProfileAttrs resets all four
		// with a single "no thresholds" document keyed on subscriptnsSetValue.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000));
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		// The default clear value is 3,000,000, below the set value of 4,000,000 above.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39, new Long(3000000));
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80));
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60));
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		// maxSubscriptions has a Long default of 100000 and no dependencies. The replace path
		// casts its value to Long.
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(100000));			
		meta.add(attrMeta);
		
		return meta;
	}
	
	/**
	 * The adapter goes to the superclass and is used afterwards through the inherited
	 * m_protocolAdapter field.
	 */
	public SubscriberProfile(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata rather than a copy, so any change made through the
	 * returned object affects every instance.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * The name binding derives the new DN from the superior instance and the request's attributes.
	 * Its RDN value, cast to String, becomes the profile name. The create document carries only
	 * that name, and all other attributes follow as separate set requests. If one of those sets
	 * throws, the exception propagates after the create has already been sent.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// Closed user groups in the create list are sent as well, because replace begins by
		// calling addSubscriberProfileAttrs.
		replaceSubscriberProfileAttrs(dn, request.getAttributeList());
		return dn;
	}
	
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// A delete is expressed as a "no subscriber-profile" element naming the profile.
		// sendDelete also receives the DN of the instance being deleted.
		document.addNewRpc().addNewNo().addNewSubscriberProfile().setName((String)request.getManagedObjectInstance().getRDNValue());
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}
	
	/**
	 * Changes are applied in a fixed order: replace, remove-from-set, add-to-set, set-to-default.
	 * For example, a request that removes group 5 and adds group 7 sends the removal of 5 before
	 * the addition of 7. A closedUserGroups value in the replace list only adds its groups,
	 * because replace delegates that attribute to addSubscriberProfileAttrs and sends no removals.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceSubscriberProfileAttrs(request.getManagedObjectInstance(), attrs);
		
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		removeSubscriberProfileAttrs(request.getManagedObjectInstance(), attrs);

		attrs = request.getModificationList().getAddToSetAttributes();
		addSubscriberProfileAttrs(request.getManagedObjectInstance(), attrs);
		
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultSubscriberProfileAttrs(request.getManagedObjectInstance(), attrIds);
	}	
		
	/**
	 * The profile name comes from the inherited getName(request). A null name triggers a show of
	 * every profile, sent with an extra false argument. A non-null name triggers a show of that
	 * one profile. One ManagedObjectDetails is added per profile in the reply, each with a reduced
	 * attribute set.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		String subProfileName = getName(request);
		SEMPProtocolResponse response = null;
		if (subProfileName == null) {
			document.addNewRpc().addNewShow().addNewSubscriberProfile();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
		} else {
			document.addNewRpc().addNewShow().addNewSubscriberProfile().setName(subProfileName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// The count comes from the reply's profile array. An empty array adds nothing to retList
		// and raises no error.
		int numSubscriberProfiles = replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray().length;
		for(int i=0; i < numSubscriberProfiles; i++) {    
			AttributeList attrList = new AttributeList();
			// Each attribute re-walks the reply from the document root to profile i. Only the user
			// and group counts, the CSMP flag, the groups and the name are read on this path.
			attrList.add(AttributeId.numClosedUserGroups, new Integer(replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getNumClosedUserGroups()));
			attrList.add(AttributeId.numUsers, new Integer(replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getNumUsers()));
			boolean allCsmpSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getAllowCsmpSubscriptions();
			attrList.add(AttributeId.allowCsmpSubscriptions, new Boolean(allCsmpSubscriptions));

			// An absent closed-user-groups element is reported as NullAttributeValue, not as an
			// empty set. A present element becomes a sorted TreeSet, so the array [7, 3, 7] yields
			// {3, 7}.
			if (replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).isSetClosedUserGroups()) {
				int[] closedUserGroups = replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getClosedUserGroups().getClosedUserGroupArray();
				TreeSet<Integer> groups = new TreeSet<Integer>();
				if (closedUserGroups.length > 0) { 
					for (int j = 0; j < closedUserGroups.length; j++) {	
						groups.add(new Integer(replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getClosedUserGroups().getClosedUserGroupArray(j)));
					}
				} 
				attrList.add(AttributeId.closedUserGroups, groups);
			} else {
				attrList.add(AttributeId.closedUserGroups, NullAttributeValue.onlyInstance);
			}

			// The name is trimmed before it is stored and before it goes into getDN, so
			// surrounding whitespace in the reply does not reach the DN.
			String name = replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(i).getName().trim();
			attrList.add(AttributeId.name, name);
			// The instance in the get request is passed as the superior object, so each summary DN
			// is built beneath it from the name in attrList.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}
		
	/**
	 * For each attribute present in the list, builds one document naming the profile and calls
	 * sendSet with the attribute id and value. The order of the calls is set by this method, not
	 * by the list, and absent attributes are skipped. Values must have the boxed types used in
	 * Meta (Integer, Double, Boolean or Long); any other type fails with a ClassCastException.
	 */
	public void replaceSubscriberProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		String profile = (String)dn.getRDNValue();

		// Closed user groups are sent first. They are handled only by the add path, which issues
		// one request per group.
		addSubscriberProfileAttrs(dn, attrs);
		
		// Each queue block sets the queue type to a priority constant that picks which queue the
		// depth applies to. For example, qMaxDepthP2 = 5000 sends queue PRIORITY_2 with max-depth
		// 5000.
		Attribute qMaxDepthP1 = attrs.get(AttributeId.qMaxDepthP1);
		if (qMaxDepthP1 != null) {
			int depth = ((Integer)qMaxDepthP1.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_1);
			document.getRpc().getSubscriberProfile().getQueue().addNewMaxDepth().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP1, qMaxDepthP1.getAttrValue());
		}
		Attribute qMaxDepthP2 = attrs.get(AttributeId.qMaxDepthP2);
		if (qMaxDepthP2 != null) {
			int depth = ((Integer)qMaxDepthP2.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_2);
			document.getRpc().getSubscriberProfile().getQueue().addNewMaxDepth().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP2, qMaxDepthP2.getAttrValue());
		}
		Attribute qMaxDepthP3 = attrs.get(AttributeId.qMaxDepthP3);
		if (qMaxDepthP3 != null) {
			int depth = ((Integer)qMaxDepthP3.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_3);
			document.getRpc().getSubscriberProfile().getQueue().addNewMaxDepth().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP3, qMaxDepthP3.getAttrValue());
		}
		Attribute qMaxDepthP4 = attrs.get(AttributeId.qMaxDepthP4);
		if (qMaxDepthP4 != null) {
			int depth = ((Integer)qMaxDepthP4.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_4);
			document.getRpc().getSubscriberProfile().getQueue().addNewMaxDepth().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP4, qMaxDepthP4.getAttrValue());
		}
		// The min-burst blocks follow the same pattern as the max-depth blocks, but they write the
		// depth into the min-msg-burst element of the chosen priority queue.
		Attribute qMinBurstP1 = attrs.get(AttributeId.qMinBurstP1);
		if (qMinBurstP1 != null) {
			int depth = ((Integer)qMinBurstP1.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_1);
			document.getRpc().getSubscriberProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP1, qMinBurstP1.getAttrValue());
		}
		Attribute qMinBurstP2 = attrs.get(AttributeId.qMinBurstP2);
		if (qMinBurstP2 != null) {
			int depth = ((Integer)qMinBurstP2.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_2);
			document.getRpc().getSubscriberProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP2, qMinBurstP2.getAttrValue());
		}
		Attribute qMinBurstP3 = attrs.get(AttributeId.qMinBurstP3);
		if (qMinBurstP3 != null) {
			int depth = ((Integer)qMinBurstP3.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_3);
			document.getRpc().getSubscriberProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP3, qMinBurstP3.getAttrValue());
		}
		Attribute qMinBurstP4 = attrs.get(AttributeId.qMinBurstP4);
		if (qMinBurstP4 != null) {
			int depth = ((Integer)qMinBurstP4.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_4);
			document.getRpc().getSubscriberProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP4, qMinBurstP4.getAttrValue());
		}

		// True is sent as a bare allow-csmp-subscriptions element. False puts the same element
		// under "no". The original Boolean goes to sendSet.
		Attribute allowCsmpSubscriptions = attrs.get(AttributeId.allowCsmpSubscriptions);
		if (allowCsmpSubscriptions != null) {
			boolean isCsmpAllowed = ((Boolean)allowCsmpSubscriptions.getAttrValue()).booleanValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			if (isCsmpAllowed) {
				document.getRpc().getSubscriberProfile().addNewAllowCsmpSubscriptions();
			} else {
				document.getRpc().getSubscriberProfile().addNewNo().addNewAllowCsmpSubscriptions();
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.allowCsmpSubscriptions, allowCsmpSubscriptions.getAttrValue());
		}
	
		// Binary-attachment-only uses the same present-or-negated element pattern as the CSMP
		// flag.
		Attribute binaryAttOnlyAttr = attrs.get(AttributeId.binaryAttOnly);
		if (binaryAttOnlyAttr != null) {
			boolean binaryAttOnly = ((Boolean)binaryAttOnlyAttr.getAttrValue()).booleanValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			if (binaryAttOnly) {
				document.getRpc().getSubscriberProfile().addNewBinaryAttachmentOnly();
			} else {
				document.getRpc().getSubscriberProfile().addNewNo().addNewBinaryAttachmentOnly();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.binaryAttOnly, binaryAttOnlyAttr.getAttrValue());		
		}

		Attribute adQuotaAttr = attrs.get(AttributeId.adQuota);
		if (adQuotaAttr != null) {
			// The quota is held as a Double but sent as an int, so intValue truncates: 4000.9 is
			// sent as 4000. sendSet still receives the original Double.
			int adQuota = ((Double)adQuotaAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewQuota().setSize(adQuota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.adQuota, adQuotaAttr.getAttrValue());		
		}

		// Only the presence of the set percentage is tested, and both percentages then go into one
		// threshold element. For example, set 80 with clear 60 sends one document that carries 80
		// and 60. A clear percentage supplied on its own triggers nothing here.
		Attribute adSetPercentageAttr = attrs.get(AttributeId.adSetPercentage);
		Attribute adClearPercentageAttr = attrs.get(AttributeId.adClearPercentage);
		if (adSetPercentageAttr != null) {
			int adSetPercentage = ((Integer)adSetPercentageAttr.getAttrValue()).intValue();
			int adClearPercentage = ((Integer)adClearPercentageAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewMessageSpoolSize().addNewThreshold().setSetPercentage(adSetPercentage);
			document.getRpc().getSubscriberProfile().getEvent().getMessageSpoolSize().getThreshold().setClearPercentage(adClearPercentage);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.adSetPercentage, adSetPercentageAttr.getAttrValue());
		}

		// The guaranteed-message-receive and guaranteed-endpoint-create flags sit inside the
		// message-spool element. Their false form puts the element under message-spool's "no", not
		// under the profile's.
		Attribute allowGuaranteedMsgReceive = attrs.get(AttributeId.allowGuaranteedMsgReceive);
		if (allowGuaranteedMsgReceive != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			boolean allow = ((Boolean)allowGuaranteedMsgReceive.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
			} else {
				document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
			}		
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
		}
		
		Attribute allowGuaranteedEpCreate = attrs.get(AttributeId.allowGuaranteedEpCreate);
		if (allowGuaranteedEpCreate != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			boolean allow = ((Boolean)allowGuaranteedEpCreate.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
			} else {
				document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
			}		
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
		}

		// The TCP MSS value is sent as a byte count. sendSet receives the unboxed int, which Java
		// autoboxes again, rather than the attribute's own value object.
		Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
		if (tcpMssAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			int tcpMss = ((Integer)tcpMssAttr.getAttrValue()).intValue();
			document.getRpc().getSubscriberProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.tcpMss, ((Integer)tcpMssAttr.getAttrValue()).intValue());
		}
		
		// The keepalive count, idle and interval are each sent in their own document, so setting
		// all three produces three separate requests.
		Attribute keepAliveCountAttr = attrs.get(AttributeId.keepAliveCount);
		if (keepAliveCountAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			int kaCount = ((Integer)keepAliveCountAttr.getAttrValue()).intValue();
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveCount, ((Integer)keepAliveCountAttr.getAttrValue()).intValue());
		}		

		Attribute keepAliveIdleAttr = attrs.get(AttributeId.keepAliveIdle);
		if (keepAliveIdleAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			int kaIdle = ((Integer)keepAliveIdleAttr.getAttrValue()).intValue();
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveIdle, ((Integer)keepAliveIdleAttr.getAttrValue()).intValue());
		}		

		Attribute keepAliveIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
		if (keepAliveIntervalAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			int kaInternval = ((Integer)keepAliveIntervalAttr.getAttrValue()).intValue();
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveInterval, ((Integer)keepAliveIntervalAttr.getAttrValue()).intValue());
		}	
		
		// The Long value is sent as a primitive long, and the same Long object goes to sendSet.
		Attribute maxSubscriptionsAttr = attrs.get(AttributeId.maxSubscriptions);
		if(maxSubscriptionsAttr != null) {
			Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewMaxSubscriptions().setValue(maxSubscriptions.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxSubscriptions, maxSubscriptions);
		}
		
		// A threshold attribute whose value is null counts as absent. If both values are present,
		// one document carries both and sendSet is keyed on subscriptnsSetValue. If only one is
		// present, that value is sent alone under its own id. For example, a set value of 4000000
		// on its own takes the second branch.
		Attribute subscriptnCntSVAttr = attrs.get(AttributeId.subscriptnsSetValue);
		Attribute subscriptnCntCVAttr = attrs.get(AttributeId.subscriptnsClearValue);
		if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null && subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue.longValue());
			document.getRpc().getSubscriberProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsClearValue, cvValue);
		}
		
		// The percentages follow the same three-way choice as the values above, but each Long is
		// narrowed with intValue, so 80L is sent as 80.
		Attribute subscriptnsSPAttr = attrs.get(AttributeId.subscriptnsSetPercentage);
		Attribute subscriptnsCPAttr = attrs.get(AttributeId.subscriptnsClearPercentage);
		if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null && subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
			Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
			Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			document.getRpc().getSubscriberProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsSetPercentage, subscriptnsSP);
		} else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
			Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsSetPercentage, subscriptnsSP);
		} else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
			Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsClearPercentage, subscriptnsCP);
		}
	}
		
	/**
	 * Acts only on the closedUserGroups attribute and ignores every other id in the list. Each
	 * element of the set becomes its own document and sendSet call, carrying that Integer. An
	 * empty set sends nothing. Elements that are not Integers fail with a ClassCastException.
	 */
	public void addSubscriberProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		String profile = (String)dn.getRDNValue();
		
		Attribute[] attrArray = attrs.getAll();
   		for (int i = 0; i < attrArray.length; i++) {
   			
   			if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
   				// The value is expected to be a Set, like the HashSet default in Meta and the
   				// TreeSet built by the get paths.
   				Set<?> closedUserGroups = (Set<?>)attrArray[i].getAttrValue();
   				Iterator<?> it = closedUserGroups.iterator();
   				while (it.hasNext()) {
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
					document.addNewRpc().addNewSubscriberProfile().setName(profile);
   					Integer closedUserGroup = (Integer)it.next();
   					int cug = closedUserGroup.intValue();
					document.getRpc().getSubscriberProfile().addNewClosedUserGroup().setGroupNum(cug);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.closedUserGroups, closedUserGroup);
   				}
   			}
   		}		
	}

	/**
	 * Mirrors addSubscriberProfileAttrs, but each group is wrapped in "no", so every group in the
	 * set is detached from the profile with its own request.
	 */
	public void removeSubscriberProfileAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		String profile = (String)dn.getRDNValue();
		
		Attribute[] attrArray = attrs.getAll();
   		for (int i = 0; i < attrArray.length; i++) {
   			
   			if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
   				Set<?> closedUserGroups = (Set<?>)attrArray[i].getAttrValue();
   				Iterator<?> it = closedUserGroups.iterator();
   				while (it.hasNext()) {
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
					document.addNewRpc().addNewSubscriberProfile().setName(profile);
   					Integer closedUserGroup = (Integer)it.next();
   					int cug = closedUserGroup.intValue();
					document.getRpc().getSubscriberProfile().addNewNo().addNewClosedUserGroup().setGroupNum(cug);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.closedUserGroups, closedUserGroup);
   				}
   			} 
   		}		
	}
	
	/**
	 * Tests each supported id by membership in the set and sends a document whose "no" element
	 * restores the router default. sendSet usually receives an empty string as the value. Two ids
	 * instead pass Meta's default: adQuota passes Double 4000 and adSetPercentage passes Integer
	 * 80. Ids that are not tested here, such as adClearPercentage, cause no request of their own.
	 */
	public void setToDefaultSubscriberProfileAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
		String profile = (String)dn.getRDNValue();
		
		// The queue type still has to be set so that the negated max-depth applies to the chosen
		// priority queue.
		if (attrIds.contains(AttributeId.qMaxDepthP1)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_1);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP1, "");
		}

		if (attrIds.contains(AttributeId.qMaxDepthP2)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_2);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP2, "");
		}

		if (attrIds.contains(AttributeId.qMaxDepthP3)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_3);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP3, "");
		}

		if (attrIds.contains(AttributeId.qMaxDepthP4)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_4);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMaxDepthP4, "");
		}
		
		if (attrIds.contains(AttributeId.qMinBurstP1)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_1);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP1, "");
		}

		if (attrIds.contains(AttributeId.qMinBurstP2)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_2);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP2, "");
		}

		if (attrIds.contains(AttributeId.qMinBurstP3)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_3);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP3, "");
		}

		if (attrIds.contains(AttributeId.qMinBurstP4)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewQueue().setType(PROFILEQUEUENAMEPARAM.PRIORITY_4);
			document.getRpc().getSubscriberProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.qMinBurstP4, "");
		}
		
		// Unlike most blocks in this method, sendSet receives 4000, matching the adQuota default
		// registered in Meta.
		if (attrIds.contains(AttributeId.adQuota)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewMessageSpool().addNewNo().addNewQuota();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.adQuota, new Double(4000));
		}

		// Negates the whole spool threshold element, the same element that replace fills with both
		// the set and the clear percentage.
		if (attrIds.contains(AttributeId.adSetPercentage)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewMessageSpoolSize().addNewNo().addNewThreshold();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.adSetPercentage, new Integer(80));
		}

		// The TCP MSS and keepalive resets each negate one element, under tcp or under tcp's
		// keepalive.
		if (attrIds.contains(AttributeId.tcpMss)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.tcpMss, "");
		}

		if (attrIds.contains(AttributeId.keepAliveCount)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveCount, "");
		}

		if (attrIds.contains(AttributeId.keepAliveIdle)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveIdle, "");
		}

		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName((String)dn.getRDNValue());
			document.getRpc().getSubscriberProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveInterval, "");
		}		

		// A single "no thresholds" element covers the subscription-count set and clear values and
		// percentages, which replace writes into that same thresholds element. Only
		// subscriptnsSetValue is tested here.
		if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.subscriptnsSetValue, "");
		}

		// The negated element sits directly under the profile, as the max-subscriptions element
		// does in replace.
		if (attrIds.contains(AttributeId.maxSubscriptions)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewSubscriberProfile().setName(profile);
			document.getRpc().getSubscriberProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxSubscriptions, "");
		}

	}
		
	/**
	 * Shows the single named profile and converts the first reply entry into a full attribute
	 * list. A missing entry, or one whose trimmed name differs from the requested name, raises
	 * NoSuchObjectInstanceException. Optional elements missing from the reply become
	 * NullAttributeValue. Exactly one ManagedObjectDetails is added on success.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();   

		AttributeList attrList = new AttributeList();
		String profileName = (String)dn.getRDNValue();				
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewSubscriberProfile().setName(profileName);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty profile array means the router returned no match, and that is reported as a
		// missing instance rather than an empty result.
		if (replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray().length == 0) {
			throw new NoSuchObjectInstanceException("Subscriber Profile doesn't exist", com.dorlavan.im.objects.router.SubscriberProfile.class, dn);
		}

		sempSchemaV5_0.SubscriberProfile profileType = replyDocument.getRpcReply().getRpc().getShow().getSubscriberProfile().getProfiles().getProfileArray(0);
		String retProfileName = profileType.getName().trim();
		// The comparison uses the trimmed reply name against the RDN value exactly, so a
		// difference in case also counts as a mismatch.
		if (!profileName.equals(retProfileName)) {
			throw new NoSuchObjectInstanceException("Subscriber Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.SubscriberProfile.class, dn);
		}

		attrList.add(AttributeId.name, profileName);

		// Unlike the summary path, an absent closed-user-groups element is read here as no
		// groups. A profile with no groups yields an empty set and a count of 0.
		int[] closedUserGroups = profileType.isSetClosedUserGroups() ? profileType.getClosedUserGroups().getClosedUserGroupArray() : new int[0];
		TreeSet<Integer> groups = new TreeSet<Integer>();
		if (closedUserGroups.length > 0) { 
			for (int i = 0; i < closedUserGroups.length; i++) {	
				groups.add(new Integer(profileType.getClosedUserGroups().getClosedUserGroupArray(i)));
		 	}
		} 
		attrList.add(AttributeId.closedUserGroups, groups);
		// The count is the array length, not the set size, so a reply listing [7, 7] gives a count
		// of 2 but a set of {7}.
		attrList.add(AttributeId.numClosedUserGroups, new Integer(closedUserGroups.length));
		// The user count is the length of the profile-user array here, whereas the summary path
		// reads a num-users field.
		attrList.add(AttributeId.numUsers, new Integer(profileType.getProfileUsers().getProfileUserArray().length));
		// The quota and both spool threshold percentages are read together. When the message-spool
		// element is absent, all three are reported as null.
		if (profileType.isSetMessageSpool()) {
			attrList.add(AttributeId.adQuota, new Double(profileType.getMessageSpool().getQuota()));
			attrList.add(AttributeId.adSetPercentage, new Integer(profileType.getMessageSpool().getThreshold().getSetPercentage()));
			attrList.add(AttributeId.adClearPercentage, new Integer(profileType.getMessageSpool().getThreshold().getClearPercentage()));
		} else {
			attrList.add(AttributeId.adQuota, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adSetPercentage, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adClearPercentage, NullAttributeValue.onlyInstance);
		}
		// The control message rate limit is read unconditionally and stored as a Long.
		attrList.add(AttributeId.ctrlMsgRateLimit, new Long(profileType.getControlMessageRateLimit()));							
							
		boolean allCsmpSubscriptions = profileType.getAllowCsmpSubscriptions();		
		attrList.add(AttributeId.allowCsmpSubscriptions,Boolean.valueOf(allCsmpSubscriptions));

		boolean binaryAttOnly = profileType.getBinaryAttachmentOnly();
		attrList.add(AttributeId.binaryAttOnly,Boolean.valueOf(binaryAttOnly));
		
		// Each priority queue's depth and min burst has its own presence flag in the reply, and an
		// unset value is reported as null rather than as the Meta default.
		if (profileType.isSetPriority1QueueMaxDepth()) {
			attrList.add(AttributeId.qMaxDepthP1, new Integer(profileType.getPriority1QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.qMaxDepthP1, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority2QueueMaxDepth()) {
			attrList.add(AttributeId.qMaxDepthP2, new Integer(profileType.getPriority2QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.qMaxDepthP2, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority3QueueMaxDepth()) {
			attrList.add(AttributeId.qMaxDepthP3, new Integer(profileType.getPriority3QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.qMaxDepthP3, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority4QueueMaxDepth()) {
			attrList.add(AttributeId.qMaxDepthP4, new Integer(profileType.getPriority4QueueMaxDepth()));
		} else {
			attrList.add(AttributeId.qMaxDepthP4, NullAttributeValue.onlyInstance);
		}
		
		if (profileType.isSetPriority1QueueMinBurst()) {
			attrList.add(AttributeId.qMinBurstP1, new Integer(profileType.getPriority1QueueMinBurst()));
		} else {
			attrList.add(AttributeId.qMinBurstP1, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority2QueueMinBurst()) {
			attrList.add(AttributeId.qMinBurstP2, new Integer(profileType.getPriority2QueueMinBurst()));
		} else {
			attrList.add(AttributeId.qMinBurstP2, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority3QueueMinBurst()) {
			attrList.add(AttributeId.qMinBurstP3, new Integer(profileType.getPriority3QueueMinBurst()));
		} else {
			attrList.add(AttributeId.qMinBurstP3, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetPriority4QueueMinBurst()) {
			attrList.add(AttributeId.qMinBurstP4, new Integer(profileType.getPriority4QueueMinBurst()));
		} else {
			attrList.add(AttributeId.qMinBurstP4, NullAttributeValue.onlyInstance);
		}

		// The guaranteed-messaging flags are reported as null when absent, unlike the CSMP and
		// binary-attachment flags, which are always read.
		if (profileType.isSetAllowGuaranteedMessageReceive()) {
			attrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(profileType.getAllowGuaranteedMessageReceive()));
		} else {
			attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
		}
		if (profileType.isSetAllowGuaranteedEndpointCreate()) {
			attrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(profileType.getAllowGuaranteedEndpointCreate()));
		} else {
			attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
		}
		
		// Null placeholders are added first, and the real values are added again below when the
		// reply carries them. The result depends on how AttributeList.add treats an id that is
		// added twice.
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		if (profileType.isSetTcp() && profileType.getTcp().isSetMss()) {
			attrList.add(AttributeId.tcpMss, new Integer(profileType.getTcp().getMss()));
		}
		// All three keepalive values are read whenever the keepalive element is present.
		if (profileType.isSetTcp() && profileType.getTcp().isSetKeepalive()) {
			attrList.add(AttributeId.keepAliveCount, new Integer(profileType.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle, new Integer(profileType.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval, new Integer(profileType.getTcp().getKeepalive().getInterval()));
		}
		
		// The subscription thresholds use the same placeholder pattern. The set and clear values
		// are read whenever thresholds exist, and the two percentages only when the set percentage
		// is present.
		attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
		if (profileType.isSetSubscriptionThresholds()) {
			sempSchemaV5_0.SubscriberProfile.SubscriptionThresholds thresholds = profileType.getSubscriptionThresholds();			
			attrList.add(AttributeId.subscriptnsSetValue, new Long(thresholds.getSetValue()));
			attrList.add(AttributeId.subscriptnsClearValue, new Long(thresholds.getClearValue()));
			if (thresholds.isSetSetPercentage()) {
				attrList.add(AttributeId.subscriptnsSetPercentage, new Long(thresholds.getSetPercentage()));
				attrList.add(AttributeId.subscriptnsClearPercentage, new Long(thresholds.getClearPercentage()));
			}
		}

		// maxSubscriptions is reported as a Long when present and as null otherwise.
		if (profileType.isSetMaxSubscriptions()) {
			attrList.add(AttributeId.maxSubscriptions, new Long(profileType.getMaxSubscriptions()));
		} else {
			attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
		}
		
		// The DN from the request is reused as is and is not rebuilt through the name binding as
		// in the summary path.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
