/*
 * Translates management operations on a topic endpoint into SEMP RPC documents and turns the
 * replies back into attributes. A static metadata table describes the attributes, name bindings
 * and actions; it is built once from throwaway XMLBeans documents that supply the schema types.
 * Create, delete, set and action requests each build one or more RpcDocuments naming the endpoint
 * and its message VPN, and pass them to the shared protocol adapter. Set handling sends each
 * attribute as its own RPC and orders spool-quota and low-priority-limit changes against their
 * event thresholds by comparing new and previous values. Get requests issue show RPCs and fill
 * attribute lists that start with every attribute set to NullAttributeValue.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnOrderedResultFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.EndpointClient;
import com.dorlavan.im.attribute.impl.EndpointStatusUpdateOption;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.QendptInfoType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Maps the TopicEndpoint Management Managed Object to the SEMP protocol
 */
public class TopicEndpoint extends Endpoint implements com.dorlavan.im.objects.router.TopicEndpoint
{
	// Event1
	private static final String EVENT_SPOOL_USAGE = "spool-usage";
	// Event2
	private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";
	
	// Default Values
	private final static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
	
	/**
	 * Default for the low-priority message limit. When a reset is requested,
	 * replaceTopicEndpointAttrs compares it with the previous limit to decide whether the
	 * thresholds are sent before or after the reset. DEFAULT_MAX_SPOOL_USAGE plays the same role
	 * for the spool quota.
	 */
	private final static Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);

	/**
	 * Built once at class initialisation and shared by every instance. getMetadata returns it, and
	 * the create path passes it to the name binding when deriving the new DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from the base endpoint metadata and adds the topic-endpoint name bindings, attributes
	 * and actions. Schema types come from one throwaway RpcDocument: each element is added with a
	 * placeholder value so its typed xget accessor has something to return, and schemaType() is
	 * read from that. The placeholders only make the elements exist, and the document is never
	 * sent. Each attribute is registered with an id, an integer code, and optionally a default
	 * value and a schema type.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Seeded with getBaseMetadata() so the entries added below sit alongside the common
		// endpoint ones.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

		// Each row holds a binding label, the child managed-object class, the attribute id linking
		// it, a null slot and an optional DN generator. Only the spooled-message binding supplies
		// a generator, which builds child DNs from the messageId attribute as a BigInteger.
		Object[][] nbMappings = new Object[][]
		{ { "CurrentData-TopicEndpoint", com.dorlavan.im.objects.common.CurrentData.class,
			AttributeId.currentDataId, null, null },
			{ "TopicEndpointSpooledMessage-TopicEndpoint", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,
				AttributeId.topicEpSpooledMsgId, null, new BigIntergerAttributeDNGenerator(AttributeId.messageId) } };
		// Registers the rows against the router TopicEndpoint interface, the same class named in
		// the not-found exceptions thrown by getObject.
		meta.add(com.dorlavan.im.objects.router.TopicEndpoint.class, nbMappings);

		meta.add(Endpoint.newAttributeMetadata(AttributeId.topicEndpointId, 0));

		// Name
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The single space only makes the name element exist; its schema type is what is needed.
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(" ");
		SchemaType schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().xgetName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		// Adds a pattern restricting names to 1 to 32 characters drawn from ASCII letters, digits,
		// underscore and hyphen, alongside the schema type taken from the name element.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_-]{1,32}");
		meta.add(attrMeta);

		// MaxTTL
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(1);
		// The same scratch document is reused: each section adds its element to the topic-endpoint
		// node created for the name, then reads the schema type of the value just set.
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxTtl().xgetTtl().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550, schemaType);
		meta.add(attrMeta);

		// Destination
		meta.add(newAttributeMetadata(AttributeId.destination, 2));

		// AccessType
		meta.add(newAttributeMetadata(AttributeId.accessType, 2));

		// Ingress Selector
		meta.add(newAttributeMetadata(AttributeId.ingressSelector, 2));

		// Ingress Selector Present
		meta.add(newAttributeMetadata(AttributeId.ingressSelectorPresent, 2));

		// NotifySender
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7, new Boolean(false)));

		// SpoolQuota
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxSpoolUsage().xgetSize().schemaType();
		// The spool quota defaults to DEFAULT_MAX_SPOOL_USAGE, 4000, held as an Integer.
		// replaceTopicEndpointAttrs casts the quota to Integer, so values supplied for it are
		// expected in that type.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
		meta.add(attrMeta);
		// The two companion entries share the quota's schema type and are marked as set and
		// set-to-default parameters. replaceTopicEndpointAttrs reads them as the quota's current
		// value before a replace or reset, and compares it with the new value to order the quota
		// and threshold RPCs.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		// MaxMsgSize
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxMessageSize().xgetSize().schemaType();
		// The maximum message size defaults to 10 * 1000 * 1000 = 10,000,000. It is stored as an
		// Integer to match the Integer cast used when the value is sent and when it is parsed from
		// a reply.
		attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39, new Integer(10 * 1000 * 1000), schemaType);
		meta.add(attrMeta);

		// Permission
		String[] permission = { "no-access", "read-only", "consume", "modify-topic", "delete" };
		// The default is "no-access", the one listed value that replaceTopicEndpointAttrs does not
		// map to a permission level; choosing it sends a negated permission element instead. The
		// list is attached as facet data under key 0.
		attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
		attrMeta.getFacetMetadata().add(0, permission);
		meta.add(attrMeta);

		// MaxDeliveredUnacked
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType();
		// Defaults to 10 * 1000 = 10,000, held as a Long. The set path narrows it with intValue()
		// before putting it into the document.
		attrMeta = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 39, new Long(10 * 1000), schemaType);
		meta.add(attrMeta);

		// MaxRedelivery
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxRedelivery().xgetValue().schemaType();
		// maxRedelivery defaults to 0 as a Long and is likewise narrowed with intValue() when
		// sent.
		attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 39, new Long(0), schemaType);
		meta.add(attrMeta);
		
		// Enable RejectLowPriorityMsgEnabled
		meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7, Boolean.FALSE));

		// RejectLowPriorityMsgLimit
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getRejectLowPriorityMsgLimit().xgetLimit().schemaType();
		// Mirrors the spool-quota block: the limit itself with default 0, then set and
		// set-to-default parameter entries. Those entries carry the limit's previous value into
		// replaceTopicEndpointAttrs so it can order the limit against its thresholds.
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 39, DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// Endpoint Congestion State
		meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));
		
		//SpoolUsageThreshold
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
		// The count defaults are 3200 to set and 2400 to clear. Each of the four spool-usage
		// threshold entries lists the other three as SET_TO_DEFAULT dependencies. The set path
		// resets the group with one RPC that negates the whole thresholds element.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		// The percentage defaults are 80 to set and 60 to clear; the same dependency web is
		// repeated with the ids in a different order.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		//RejectLowPriorityMsgLimitThresold
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		// ClearStats
		meta.add(new ActionMetadata("clearStats"));

		// DeleteMessages
		ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
		// messageId is the one parameter of deleteMessages. performAction adds it to the RPC only
		// when both the parameter list and the attribute are present.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
		meta.add(actionMeta);

		// Shutdown Endpoint
		actionMeta = new ActionMetadata("shutdown");
		// shutdown and noShutdown carry endPtStatusParam with the flag set to true. performAction
		// expects it in the parameter list and uses it to choose ingress, egress or full.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// NoShutdown Endpoint
		actionMeta = new ActionMetadata("noShutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// NameMsgVpn Paging
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		// NameMsgVpn OrderedResult Filter
		meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
		
		return meta;
	}

	/**
	 * Creates new instance of the TopicEndpoint class
	 * 
	 * @param protocolAdapter
	 *            The protocol that supports this instance
	 */
	public TopicEndpoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// Endpoint keeps the adapter as m_protocolAdapter, through which every RPC in this class
		// is sent.
		super(protocolAdapter);
	}

	/**
	 * Gets the metadata that defines this managed object
	 * 
	 * @return The metadata
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the static table, so all instances report identical metadata.
		return Meta;
	}

	/**
	 * Derives the DN from the superior instance and attributes, then uses validateDN to check that
	 * the msgVpn DN fits under the Router/MessageVPN hierarchy. It sends a create RPC carrying
	 * only the name and VPN. For a create-set request, replaceTopicEndpointAttrs then sends the
	 * remaining attributes; the endpoint must exist first because each of those RPCs addresses it
	 * by name and VPN.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		// The attribute list must hold name as a String and msgVpn as a DistinguishedName; both
		// are read and cast before any RPC is built.
		String name = (String) ((request.getAttributeList().get(AttributeId.name)).getAttrValue());
		
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
			com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		// The VPN's RDN value is its name, which every RPC below places in the vpn-name element.
		String vpnName = (String) vpnDn.getRDNValue();

		// Create Topic Endpoint
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewCreate().addNewTopicEndpoint().setName(name);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		if (request instanceof IMCreateSetRequest)
		{
			// Passing null for the set-to-default set makes both reset flags inside
			// replaceTopicEndpointAttrs false, so creation applies only explicit values.
			replaceTopicEndpointAttrs(name, vpnName, dn, request.getAttributeList(), null);
		}
		return dn;
	}

	/**
	 * Recovers the name and VPN from the instance DN and sends a "no topic-endpoint" RPC; the
	 * instance DN is also handed to sendDelete alongside the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());

		String name = (String) ((dnAttrList.get(AttributeId.name)).getAttrValue());
		DistinguishedName vpnDn = (DistinguishedName) ((dnAttrList.get(AttributeId.msgVpn)).getAttrValue());
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewTopicEndpoint().setName(name);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Applies a modification list in three passes: whole-threshold resets first, then
	 * replacements, then simple resets. The replacement pass also handles the quota and limit
	 * resets, because those need ordering against the thresholds. Because the threshold resets go
	 * first, any threshold value that is also among the replacements is applied afterwards and is
	 * not wiped by the reset.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{

		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());

		String name = (String) ((dnAttrList.get(AttributeId.name)).getAttrValue());
		DistinguishedName vpnDn = (DistinguishedName) ((dnAttrList.get(AttributeId.msgVpn)).getAttrValue());
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// The set-to-default collection is queried directly with contains, so it must be non-null;
		// it holds attribute ids that are matched against AttributeId constants.
		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		
		// Only spoolUsageThresholdHighSetValue is tested, but the RPC negates the whole thresholds
		// element, covering the set and clear values and percentages at once.
		if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
			// Resets in this class pass an empty string as the value argument of sendSet.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		
		// The same whole-group reset for the low-priority-limit thresholds, addressed through the
		// reject-low-priority-msg-limit event element.
		if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");
		}
		
		// setToDefaultAttrs is passed on so the quota and limit resets can be ordered against
		// threshold values. The later call covers only max message size, max unacked messages, max
		// redelivery and max TTL.
		replaceTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);
		setToDefaultTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), setToDefaultAttrs);
	}

	/**
	 * Does nothing when the attribute is absent. The value must be an Integer and is sent as the
	 * max-spool-usage size.
	 */
	private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName)
		throws IMException
	{
		if (endptSpoolQuotaAttr != null) {
			int quota = ((Integer) endptSpoolQuotaAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(quota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
		}
	}
	
	/**
	 * Sends a negated max-spool-usage element; it is called only from the reset branch of
	 * replaceTopicEndpointAttrs.
	 */
	private void setToDefaultEndptSpoolQuota(String name, String vpnName)
		throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxSpoolUsage();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
	}
	
	/**
	 * When both the set and clear values are present, sends both spool-usage count thresholds in
	 * one RPC; otherwise sends whichever one is present. An attribute whose value is null counts
	 * as absent, and nothing is sent if neither has a value. The values must be Longs, and the
	 * combined RPC is reported to sendSet under the set-value id only.
	 */
	private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName) 
		throws IMException
	{
		if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
			spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		} else if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null ){
			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}  else if ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null ){
			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
		}
	}
	
	/**
	 * Sends the low-priority limit when its attribute is present; the value must be a Long. Does
	 * nothing for a null attribute, so callers can invoke it unconditionally.
	 */
	private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName) 
		throws IMException
	{
		if ( rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long)rejectLowPriorityMsgLimitAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(rejectLowPriorityMsgLimit);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
		}
	}
	
	/**
	 * Negates the reject-low-priority-msg-limit element; as with the other resets, sendSet
	 * receives an empty-string value.
	 */
	private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName) 
		throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsgLimit();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, "");
	}

	/**
	 * The same three-way choice as setSpoolUsageThresholdValue, for the thresholds under the
	 * reject-low-priority-msg-limit event: both values in one RPC, else set only, else clear only,
	 * else nothing.
	 */
	private void setRejectLowPriorityMsgLimitThresholdValue(Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr, Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName) 
		throws IMException
	{
		if ( rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null &&
			rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null) {
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long)rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long)rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);
		} else if ( rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null ){
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long)rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);
		}  else if ( rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null ){
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long)rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, rejectLowPriorityMsgLimitThresholdHighCV);
		}
	}
	
	/**
	 * Expects a non-null attribute holding a Boolean, which the if unboxes. true adds
	 * reject-msg-to-sender-on-discard and false adds its negated form; callers in
	 * replaceTopicEndpointAttrs check for presence first.
	 */
	private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr, String name, String vpnName) throws IMException
	{

		Boolean notifyOnDscrd = (Boolean) notifySenderOnDiscardAttr.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		if (notifyOnDscrd) {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectMsgToSenderOnDiscard();
		} else {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectMsgToSenderOnDiscard();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
	}
	
	/**
	 * The same pattern for reject-low-priority-msg: true enables it and false sends the negated
	 * element. The attribute must be non-null with a Boolean value.
	 */
	private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr, String name, String vpnName) throws IMException
	{

		Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		
		if (rejectLowPriorityMsgEnabled) {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsg();
		} else {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsg();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
	}
	
	/**
	 * Sends one RPC per attribute present in attrs and skips absent ones. The order is fixed:
	 * permission, owner, max message size, respect TTL, max TTL, ack propagation, notify and
	 * reject-low-priority flags, low-priority thresholds and limit, the deferred
	 * reject-low-priority enable, unacked and redelivery limits, then spool-usage thresholds and
	 * quota. setToDefaultAttrs may be null and is consulted only for the quota and limit resets.
	 * If a later sendSet throws, no earlier RPC is undone.
	 */
	public void replaceTopicEndpointAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs, Set<?> setToDefaultAttrs)
		throws IMException
	{
		// Perm
		Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
		if (permissionAttr != null) {
			String permission = (String) permissionAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			// Matching is case-insensitive. Each of the four levels sends permission "all" plus
			// that level, and any other string, including "no-access", sends a negated permission
			// element. The original string is passed to sendSet.
			if (permission.equalsIgnoreCase("read-only")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewReadOnly();
			} else if (permission.equalsIgnoreCase("consume")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewConsume();
			} else if (permission.equalsIgnoreCase("modify-topic")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewModifyTopic();
			} else if (permission.equalsIgnoreCase("delete")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewDelete();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewPermission();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.othersPermission, permission);
		}

		// Owner Client Username
		Attribute ownerAttr = attrs.get(AttributeId.owner);
		if (ownerAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// NullAttributeValue clears the owner. Otherwise the value is a ClientUsername DN: its
			// name attribute is resolved through the name binding IMManager returns for that DN,
			// and sent as the owner username.
			if (ownerAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewOwner();

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, "");
			} else {
				DistinguishedName clientUsernameDn = (DistinguishedName) ownerAttr.getAttrValue();
				NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDn);
				String username = (String) getDNAttribute(clientUsernameDn, clientUsernameNB, AttributeId.name);
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewOwner().setOwner(username);

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, username);
			}
		}

		// endptMaxMsgSize
		Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
		if (endptMaxMsgSizeAttr != null) {
			// The Integer cast matches the Integer type of the metadata default.
			int maxSize = ((Integer) endptMaxMsgSizeAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(maxSize);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, maxSize);
		}

		// RespectTTL
		Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
		if (respectTTLAttr != null) {
			Boolean respectTTL = (Boolean) respectTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// true adds respect-ttl and false adds its negated form; maxEndptTTL below is sent as
			// a separate RPC, independent of this flag.
			if (respectTTL) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewRespectTtl();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRespectTtl();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL, respectTTL);
		}
		
		// MaxEndptTTL
		Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
		if (maxEndptTTLAttr != null) {
			// The Long value is sent as the TTL; resetting it is handled by
			// setToDefaultTopicEndpointAttrs.
			Long maxTTL = (Long) maxEndptTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(maxTTL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, maxTTL);
		}

		// ConsumerAckPropagation
		Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
		if (consumerAckPropAttr != null) {
			Boolean consumerAckProp = (Boolean) consumerAckPropAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			// The same enable/negate pattern as respect TTL.
			if (consumerAckProp) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewConsumerAckPropagation();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewConsumerAckPropagation();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.consumerAckPropagation, consumerAckProp);
		}

		// NotifySenderOnDiscard
		// Enable RejectLowPriorityMsg
		Attribute notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
		// Sequences notify-on-discard and reject-low-priority. When reject-low-priority is being
		// enabled, notify is sent now and the enable waits until the limit and its thresholds are
		// sent. When it is being disabled, the disable goes first and notify follows. For example,
		// notify=true with enabled=true sends notify, then limit and thresholds, then the enable;
		// notify=true with enabled=false sends the disable, then notify.
		Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);
		boolean deferSendEnableRejectLowPriorityMsg = false;
		if (notifyOnDscrdAttr != null && rejectLowPriorityMsgEnabledAttr != null) {
			Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
			if (rejectLowPriorityMsgEnabled) {
				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
				// do the enable rejection at the end
				deferSendEnableRejectLowPriorityMsg = true;
			} else {
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
			}
		} else if (notifyOnDscrdAttr != null) {
			setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
		} else if (rejectLowPriorityMsgEnabledAttr != null) {
			Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
			if (rejectLowPriorityMsgEnabled) {
				// do the enable rejection at the end
				deferSendEnableRejectLowPriorityMsg = true;
			} else {
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
			}
		}
				
		// The low-priority-limit percentage thresholds are sent before the limit. They follow the
		// same three-way choice as the count thresholds: Long values are narrowed by intValue(),
		// and the combined RPC is reported under the set-percentage id.
		Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		if ( rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null &&
			rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null) {
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long)rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long)rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);
		} else if ( rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null) {
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long)rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);
		} else if ( rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null){
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long)rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, rejectLowPriorityMsgLimitThresholdHighCP);
		}
		
		
		Attribute rejectLowPriorityMsgLimitAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimit);
		Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		// True only when a set-to-default collection was given and it names the limit; create
		// passes null, so it is false there.
		boolean resetRejectLowPriorityMsgLimit = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);
		if ( rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
			// The set-parameter attribute carries the limit's previous value; without it the limit
			// is sent before the thresholds.
			Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long)setParamAttr.getAttrValue();
			}
			// When the limit is lowered the thresholds go first; otherwise the limit goes first.
			// Example: old 1000, new 500 sends thresholds then limit; old 500, new 1000 sends
			// limit then thresholds. Equal values take the second path.
			if (rejectLowPriorityMsgLimitOldValue != null && rejectLowPriorityMsgLimit.longValue() < rejectLowPriorityMsgLimitOldValue.longValue()) {
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
			} else {
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetRejectLowPriorityMsgLimit) {
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setToDefaultParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long)setToDefaultParamAttr.getAttrValue();
			}
			// On reset the new value is the default 0, so the thresholds go first only if the
			// previous limit was above 0. For example, a previous limit of 200 sends thresholds
			// then reset; a previous limit of 0, or none known, sends reset then thresholds.
			if (rejectLowPriorityMsgLimitOldValue != null && DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.longValue() < rejectLowPriorityMsgLimitOldValue.longValue()) {
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
			} else {
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else {
			// No limit change: the thresholds are sent alone, and nothing is sent when neither
			// count threshold has a value.
			setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
		}
		
		// Sent last so that the enable follows the limit and threshold settings;
		// rejectLowPriorityMsgEnabledAttr is non-null whenever this flag is true.
		if (deferSendEnableRejectLowPriorityMsg) {
			setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
		}

		// MaxDeliveredUnackedMsgsPerFlow
		Attribute maxDeliveredUnackedMsgAttr = attrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
		if (maxDeliveredUnackedMsgAttr != null) {
			Long maxDeliveredUnackedMsg = (Long) maxDeliveredUnackedMsgAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// The Long is narrowed with intValue() for the document, while sendSet receives the
			// original Long.
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(maxDeliveredUnackedMsg.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
		}

		// MaxRedelivery
		Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
		if (maxRedeliveryAttr != null) {
			Long maxRedelivery = (Long) maxRedeliveryAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// The same narrowing for max redelivery.
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(maxRedelivery.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, maxRedelivery);
		}

		// The spool-usage percentage thresholds are sent before the quota and the count
		// thresholds, with the same three-way choice as the other threshold groups.
		Attribute spoolUsageThresholdHighSPAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		Attribute spoolUsageThresholdHighCPAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
		if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
			spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
			Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		} else if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null){
			Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		} else if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null){
			Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
		}
		
		Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
		Attribute spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
		Attribute spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);
		// Mirrors the low-priority-limit logic for the spool quota, using Integer values and
		// DEFAULT_MAX_SPOOL_USAGE.
		boolean resetEndptSpoolQuota = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);
		if (endptSpoolQuotaAttr != null) {
			Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();
			Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setParamAttr != null) {
				endptSpoolQuotaOldValue = (Integer)setParamAttr.getAttrValue();
			}
			// Lowering the quota sends the count thresholds before the quota; otherwise the quota
			// goes first. Example: old 5000, new 3000 sends thresholds then quota; old 3000, new
			// 5000 sends quota then thresholds.
			if (endptSpoolQuotaOldValue != null && endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
			} else {
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetEndptSpoolQuota) {
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setToDefaultParamAttr != null) {
				endptSpoolQuotaOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			// A reset moves the quota to the default 4000. A previous quota of 6000 sends
			// thresholds then reset; a previous quota of 2000 or 4000, or none known, sends reset
			// then thresholds.
			if (endptSpoolQuotaOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setToDefaultEndptSpoolQuota(name, vpnName);
			} else {
				setToDefaultEndptSpoolQuota(name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else {
			// No quota change: the count thresholds are sent alone, which may send nothing.
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
		}
	}
	
	/**
	 * Sends a negated element for each of max message size, max unacked messages per flow, max
	 * redelivery and max TTL found in attrs, one RPC each. Other ids in the set are ignored here,
	 * and attrs must be non-null.
	 */
	public void setToDefaultTopicEndpointAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrs)
		throws IMException
	{
		// endptMaxMsgSize
		if (attrs.contains(AttributeId.endptMaxMsgSize)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxMessageSize();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, "");
		}

		// MaxDeliveredUnackedMsgsPerFlow
		if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
		}

		// MaxRedelivery
		if (attrs.contains(AttributeId.maxRedelivery)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxRedelivery();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, "");
		}
		
		// MaxEndptTTL
		if (attrs.contains(AttributeId.maxEndptTTL)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxTtl();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, "");
		}
	}
	
	/**
	 * Resolves the name and VPN from the instance DN and builds one RPC for the named action; any
	 * other name throws UnsupportedOperationException. Every supported action returns null.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{

		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		if (action.getName().equals("clearStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// clearStats uses the clear branch, where the VPN name sits on the topic-endpoint
			// element rather than on message-spool.
			document.addNewRpc().addNewClear().addNewTopicEndpoint().setName(name);
			document.getRpc().getClear().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getClear().getTopicEndpoint().addNewStats();

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
		} else if (action.getName().equals("deleteMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// deleteMessages goes under admin message-spool and names the endpoint through
			// te-name. The message id, cast to BigInteger, is added only when a parameter list
			// with messageId is supplied.
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setTeName(name);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			if (action.getParameterList() != null) {
				Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
				if (messageIdAttr != null) {
					document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger) messageIdAttr.getAttrValue());
				}

			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
		} else if (action.getName().equals("shutdown")) {
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
			// INGRESS and EGRESS pick those elements, and any other option value shuts the
			// endpoint down fully. The parameter list must contain endPtStatusParam.
			EndpointStatusUpdateOption option = ((EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue());
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewFull();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
			// noShutdown negates the same three choices, selected exactly as for shutdown.
			EndpointStatusUpdateOption option = ((EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue());
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewFull();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	/**
	 * Lists topic endpoints under the router DN, with the criteria chosen by the request filter. A
	 * paging filter supplies name and VPN patterns, a page size and a resume point. An
	 * ordered-result filter supplies a size and patterns and must sort by "msgsSpooled". Otherwise
	 * the name and msgVpn DNs come from the attribute filter. A TopicEndpointsSEMPParser bound to
	 * the router DN and the filter collects the entries, which are then appended to retList.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{

		DistinguishedName routerDn = request.getManagedObjectInstance();
		String name = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		// durable is read from the filter whichever branch follows.
		Boolean durable = (Boolean) getAttributeFromFilter(request, AttributeId.durable);
		String msgVpnName = null;
		// -1 means no count limit; a count of 0 returns before any RPC is sent.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		NameMsgVpnOrderedResultFilter orderFilter = null;
		String sortBy = null;
		if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		} else if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnOrderedResultFilter){
			orderFilter = (NameMsgVpnOrderedResultFilter)request.getFilter();
			count = orderFilter.getCount();
			sortBy = orderFilter.getSortBy();
			// Any sortBy other than exactly "msgsSpooled", including null, throws
			// InvalidAttributeValueException before anything is sent.
			if (sortBy == null || (!sortBy.equals("msgsSpooled"))) {
				throw new InvalidAttributeValueException("Invalid value for sortBy");
			}
			name = orderFilter.getNamePattern();
			msgVpnName = orderFilter.getVpnPattern();
		}
		else {
			name = (String)getAttributeFromFilter(request, AttributeId.name);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}

		if (count == 0) {
			return;
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;

		// A null or empty name pattern is replaced by the wildcard "*".
		if ((name != null) && (name.length() != 0)) {
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		} else {
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName("*");
		}

		// Exactly one msgVpn DN selects that VPN by its RDN; otherwise a non-empty pattern from a
		// filter is used, and otherwise "*". Two or more DNs therefore give "*", since msgVpnName
		// is only set by the filter branches.
		if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getTopicEndpoint().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getTopicEndpoint().setVpnName("*");
		}

		// true requests durable endpoints and false non-durable ones; null adds neither element.
		if (durable != null) {
			if (durable.booleanValue())
				document.getRpc().getShow().getTopicEndpoint().addNewDurable();
			else {
				document.getRpc().getShow().getTopicEndpoint().addNewNonDurable();
			}
		}
		
		// The resume point is used only with a non-empty name index and a VPN id index of 0 or
		// more; the -1 default disables it.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex>=0) {
			document.getRpc().getShow().getTopicEndpoint().addNewFollowing();
			document.getRpc().getShow().getTopicEndpoint().setTopicEndpointNameIndexParam(nameIndex);
			document.getRpc().getShow().getTopicEndpoint().setVpnIdIndexParam(vpnIdIndex);
		}
		
		// sortBy is non-null only after the ordered filter has passed validation, so
		// sort-by-messages-spooled is added only in that case.
		if (sortBy != null && sortBy.length() > 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewSortByMessagesSpooled();
		}
		
		// A positive count adds the count element and the number of elements; -1 adds neither.
		if (count > 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
		}

		TopicEndpointsSEMPParser parser = null;
		try {
			// Any exception from the parser constructor is rethrown as an IMException with the
			// same message and cause.
			parser = new TopicEndpointsSEMPParser(routerDn, this, request.getFilter());
		}
		catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		// The parser gathers the entries during sendGet; they are copied into retList afterwards.
		retList.addAll(parser.getTopicEndpoints());
	}

	/**
	 * Fetches one endpoint with a detail show, then its rates with a second show. Every reported
	 * attribute is first set to NullAttributeValue, with type set to "Primary", and overwritten
	 * from the reply where present, so absent fields come back as NullAttributeValue rather than
	 * missing. An empty reply, or a first entry whose name differs from the requested one, throws
	 * NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{

		AttributeList attrs;
		DistinguishedName dn = request.getManagedObjectInstance();

		AttributeList dnAttrList = nb.reverseDN(dn);

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;

		if (eptCount > 0) {
			attrs = new AttributeList();
			RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 eptInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
			// The first entry must equal the requested name exactly, case included.
			if (!name.equals(eptInfo.getName())) {
				throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name,
					com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
			}
			// initialize all the attributes to NullAttrValue, overriding them later as necessary
			attrs.add(AttributeId.name, eptInfo.getName());
			// "Primary" remains the type unless the info block supplies one.
			attrs.add(AttributeId.type, "Primary");
			attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelector, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptMaxMsgSize, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.othersPermission, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.permissionBitMap, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.consumerAckPropagation, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalDeliveredUnackedMsgs, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalAckedMsgsInProgress, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindTimeForwardingMode, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
			
			attrs.add(AttributeId.rejectLowPriorityMsgEnabled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimit, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.lowPriorityMsgCongestnState, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
			
			attrs.add(AttributeId.maxEndptTTL, NullAttributeValue.onlyInstance);
			
			// process info if it exists
			if (eptInfo.isSetInfo()) {
				QendptInfoType infoType = eptInfo.getInfo();
				attrs.add(AttributeId.type, infoType.getType());
				if (infoType.isSetMessageVpn()) {
					// The VPN DN is rebuilt under the parent of the endpoint's DN from the VPN
					// name in the reply.
					DistinguishedName retVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, infoType.getMessageVpn());
					attrs.add(AttributeId.msgVpn, retVpnDn);
				}
				// endptId
				attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
				attrs.add(AttributeId.accessType, infoType.getAccessType());
				if (infoType.isSetDestination()) {
					attrs.add(AttributeId.destination, infoType.getDestination());
				}
				// The quota is converted to Integer, the type the set path casts the quota to.
				attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota().intValue()));
				// attribute current value for number of messages spooled
				if (infoType.isSetNumMessagesSpooled()) {
					attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
				}
				// attribute current value for endpoint disk usage
				if (infoType.isSetCurrentSpoolUsageInMb()) {
					attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType.getCurrentSpoolUsageInMb()));
				}
				// attribute current value for endpoint disk usage high water mark
				if (infoType.isSetHighWaterMarkInMb()) {
					attrs.add(AttributeId.adHighWaterMark, new Double(infoType.getHighWaterMarkInMb()));
				}
				if (infoType.isSetBindCount()) {
					attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
				}
				if (infoType.isSetDurable()) {
					attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));
				}
				if (infoType.isSetIngressConfigStatus()) {
					attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
				}
				if (infoType.isSetEgressConfigStatus()) {
					attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
				}
				if (infoType.isSetNetworkTopic()) {
					attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
				}
				// An explicit ingress-selector-present value wins. Otherwise it is derived as
				// "Yes" for a non-empty selector and "No" for an empty or absent one; for example,
				// selector "" gives "No".
				boolean hasIngressSelector = false;
				if (infoType.isSetIngressSelector()) {
					attrs.add(AttributeId.ingressSelector, infoType.getIngressSelector());
					if (!infoType.getIngressSelector().equals("")) {
						hasIngressSelector = true;
					}
				}
				if (infoType.isSetIngressSelectorPresent()) {
					attrs.add(AttributeId.ingressSelectorPresent, infoType.getIngressSelectorPresent());
				} else {
					attrs.add(AttributeId.ingressSelectorPresent, (hasIngressSelector)? "Yes":"No");
				}
				
				if (infoType.isSetMaxMessageSize()) {
					attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
				}
				if (infoType.isSetOwner()) {
					String ownerStr = infoType.getOwner();
					// An empty owner string leaves owner as NullAttributeValue. Otherwise a
					// ClientUsername DN is built under the endpoint's parent from the owner name
					// and the VPN DN taken from the request's DN, not from the reply.
					if (ownerStr.length() > 0) {
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, ownerStr);
						dnAttrs.add(AttributeId.msgVpn, vpnDn);
						DistinguishedName clientUsernameDn = createDN(dn.getParent(),
							com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						attrs.add(AttributeId.owner, clientUsernameDn);
					}
				}
				if (infoType.isSetCreatedByMgmt()) {
					attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
				}
				if (infoType.isSetOthersPermission()) {
					String permissionStr = infoType.getOthersPermission();
					// The text from the first "(" onward goes to permissionBitMap and the trimmed
					// text before it to othersPermission; for example, "consume (abc)" gives
					// "consume" and "(abc)". Without a "(", only othersPermission is set.
					int index = permissionStr.indexOf("(");
					if (index >= 0) {
						attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index).trim());
						attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index).trim());
					} else {
						attrs.add(AttributeId.othersPermission, permissionStr.trim());
					}
				}
				if (infoType.isSetRespectTtl()) {
					// "yes" in any case maps to true, and any other text maps to false. The same
					// rule applies to ack propagation and reject-to-sender.
					attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetMaxTtl()) {
					attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
				}
				if (infoType.isSetConsumerAckPropagation()) {
					attrs.add(AttributeId.consumerAckPropagation, Boolean.valueOf(infoType.getConsumerAckPropagation().equalsIgnoreCase("yes")));
				}
				
				if (infoType.isSetRejectMsgToSenderOnDiscard()) {
					attrs.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow()) {
					// Stored as a Long, the same type the set path casts this attribute to.
					attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, Long.valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
				}
				if (infoType.isSetTotalDeliveredUnackedMsgs()) {
					attrs.add(AttributeId.totalDeliveredUnackedMsgs, Long.valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
				}
				if (infoType.isSetTotalAckedMsgsInProgress()) {
					attrs.add(AttributeId.totalAckedMsgsInProgress, Long.valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
				}
				if (infoType.isSetMaxRedelivery()) {
					attrs.add(AttributeId.maxRedelivery, Long.valueOf(infoType.getMaxRedelivery().longValue()));
				}
				if (infoType.isSetBindTimeForwardingMode()) {
					attrs.add(AttributeId.bindTimeForwardingMode, infoType.getBindTimeForwardingMode());
				}
				
				if (infoType.isSetRejectLowPriorityMsgLimit()) {
					attrs.add(AttributeId.rejectLowPriorityMsgLimit, Long.valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
				}
				// An explicit reject-low-priority-msg value decides the enabled flag: "no",
				// "disabled" or "shutdown" (in any case) mean false, and anything else means true.
				boolean rejectLowPAvailable = false;
				if (infoType.isSetRejectLowPriorityMsg()) {
					rejectLowPAvailable = true;
					if (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no") ||
						infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled") ||
						infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown")) {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
					} else {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
					}
				}
				
				if (infoType.isSetLowPriorityMsgCongestionState()) {
					attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());
					// Only when that value is absent is the flag derived from the congestion
					// state: "disabled" means false, and any other state means true.
					if (rejectLowPAvailable == false) {
						if (infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled")) {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
						} else {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
						}
					}
				}
				
				// Each threshold entry is matched by name, case-insensitively, against the two
				// event names, and other names are skipped. An entry with a set percentage fills
				// the two percentage attributes, and one without fills the two count attributes,
				// leaving the other pair as NullAttributeValue. The clear percentage is read
				// whenever the set percentage is present.
				if (infoType.isSetEvent()) {
					int num = infoType.getEvent().sizeOfEventThresholdsArray();
					for (int i=0; i<num; i++){
						EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
						if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE)) {
							if (t.isSetSetPercentage()) {
								attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(t.getClearPercentage()));
							} else {
								attrs.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(t.getClearValue().longValue()));
							}
						} else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
							if (t.isSetSetPercentage()) {
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, Long.valueOf(t.getClearPercentage()));
							} else {
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, Long.valueOf(t.getClearValue().longValue()));
							}
						}
					}
				}
				
				if (infoType.isSetClients()) {
					// LinkedHashSet keeps the reply's client order; a clients element with no
					// entries yields an empty set rather than NullAttributeValue.
					Set<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();
					int clientCount = infoType.getClients().getClientArray().length;
					if (clientCount > 0) {
						EndpointClient eptClient = null;
						for (int i = 0; i < clientCount; i++) {
							QendptInfoType.Clients.Client clientInfo = infoType.getClients().getClientArray(i);
							// Name, active flag, window size and connect time are read for every
							// client; the remaining fields are copied only when present in the
							// reply.
							eptClient = new EndpointClient(clientInfo.getName(), clientInfo.getIsActive(), clientInfo.getWindowSize().longValue(), clientInfo.getConnectTime());
							if (clientInfo.isSetFlowId()) {
								eptClient.setFlowId(clientInfo.getFlowId());
							}
							if (clientInfo.isSetLastMsgIdDelivered()) {
								eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
							}
							if (clientInfo.isSetNoLocalDelivery()) {
								eptClient.setNoLocalDelivery(clientInfo.getNoLocalDelivery());
							}
							if (clientInfo.isSetStatusUpdates()) {
								eptClient.setStatusUpdates(clientInfo.getStatusUpdates());
							}
							if (clientInfo.isSetActivationTime()) {
								eptClient.setActivationTime(clientInfo.getActivationTime());
							}
							if (clientInfo.isSetDeliverFrom()) {
								eptClient.setDeliverFrom(clientInfo.getDeliverFrom());
							}
							if (clientInfo.isSetRequestRedelivery()) {
								eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());
							}
							eptClients.add(eptClient);
						}
					}
					attrs.add(AttributeId.endptClients, eptClients);
				}
			}

			// The rate attributes are preset to NullAttributeValue here so they appear even if the
			// rates query returns nothing.
			attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);

			// Now we need to get the data rates for this topic endpoint
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getShow().getTopicEndpoint().addNewRates();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			replyDocument = (RpcReplyDocument) response.getDocument();
			eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
			if (eptCount > 0) {
				eptInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
				if (!name.equals(eptInfo.getName())) {
					throw new NoSuchObjectInstanceException("Topic Endpoint doesn't exist: " + name,
						com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
				}

				if (eptInfo.sizeOfRatesArray() > 0) {
					RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2.Rates rateInfo = eptInfo.getRatesArray(0);
					attrs.add(AttributeId.currIngressRatePerSec, Long.valueOf(rateInfo.getQendptDataRates().getCurrentIngressRatePerSecond()));
					attrs.add(AttributeId.currEgressRatePerSec, Long.valueOf(rateInfo.getQendptDataRates().getCurrentEgressRatePerSecond()));
					attrs.add(AttributeId.avgIngressRatePerMin, Long.valueOf(rateInfo.getQendptDataRates().getAverageIngressRatePerMinute()));
					attrs.add(AttributeId.avgEgressRatePerMin, Long.valueOf(rateInfo.getQendptDataRates().getAverageEgressRatePerMinute()));
					attrs.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(rateInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond()));
					attrs.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(rateInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond()));
					attrs.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(rateInfo.getQendptDataRates().getAverageIngressByteRatePerMinute()));
					attrs.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(rateInfo.getQendptDataRates().getAverageEgressByteRatePerMinute()));
				}
			}
		} else {
			// Reached when the detail query returns no entries.
			throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name,
				com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
		}
		
		// Appends one details record with the name binding, the DN and the collected attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
