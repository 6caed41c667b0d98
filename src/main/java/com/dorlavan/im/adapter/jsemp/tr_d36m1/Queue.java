/*
 * Maps a router queue managed object onto XML RPC documents built with XMLBeans classes and sent
 * through the inherited protocol adapter. Static metadata describing the queue's attributes, name
 * bindings and actions is built once, when the class is loaded. Creating a queue sends a create
 * command and then, for create-set requests, adds topic subscriptions and replaces other
 * attributes. A set request removes subscriptions, adds subscriptions, resets event thresholds,
 * replaces attributes and finally resets the rest to defaults, in that order. Reads issue up to
 * three show commands for detail, subscriptions and rates, and merge the replies into one
 * attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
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
import com.dorlavan.im.attribute.QueueTopicSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.EndpointClient;
import com.dorlavan.im.attribute.impl.EndpointStatusUpdateOption;
import com.dorlavan.im.attribute.impl.QueueTopicSubscription;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.LongAttributeDNGenerator;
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
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.QendptInfoType;
import sempSchemaTrD36m1.QueueType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Holds no per-request state of its own: every method builds a fresh RpcDocument, addresses the
 * queue by name and VPN name, and hands it to m_protocolAdapter, while the metadata is shared by
 * all instances through the static Meta field.
 */
public class Queue extends Endpoint implements com.dorlavan.im.objects.router.Queue {

	/**
	 * Serves two roles: it is the metadata default for maxBindCount, and it is the value compared
	 * against the previous max when maxBindCount is reset. For example, resetting from an old max
	 * of 1500 gives 1000 < 1500, so the bind-count thresholds are sent before the reset. It is
	 * declared above Meta, so it is already set when InitializeMeta runs; moving it below Meta
	 * would leave it null during that call.
	 */
	private static final Long DEFAULT_MAX_BIND_COUNT = new Long(1000);

	/**
	 * Default spool quota as an Integer, matching the Integer type used for endptSpoolQuota
	 * everywhere in this class. When the quota is reset, it is unboxed and compared with the old
	 * quota: an old quota of 5000 exceeds 4000, so the spool-usage thresholds go out before the
	 * reset command.
	 */
	private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);

	/**
	 * A default limit of zero means that resetting the limit sends thresholds first only when the
	 * recorded old limit is positive. With an old limit of 0, 0 < 0 is false, so the limit reset
	 * is sent first and the thresholds follow it.
	 */
	private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);

	/**
	 * Built by InitializeMeta during class initialization. Java runs static initializers in
	 * textual order, so the DEFAULT_ fields above are assigned before this call. The string
	 * constants below are compile-time constants and are inlined, so their position does not
	 * matter.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Used as a facet value and as the default for accessType. When an attribute is replaced, only
	 * a case-insensitive match of "non-exclusive" selects the non-exclusive command; every other
	 * string selects this exclusive one.
	 */
	private static final String ACCESS_EXCLUSIVE = "exclusive";

	private static final String ACCESS_NON_EXCLUSIVE = "non-exclusive";

	/**
	 * The event names are matched case-insensitively against the names of the event threshold
	 * entries in the detail reply; an entry with any other name is skipped.
	 */
	private static final String EVENT_BIND_COUNT = "bind-count";

	private static final String EVENT_SPOOL_USAGE = "spool-usage";

	private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";

	// Defines the meta data
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Starts from a copy built on Endpoint's base metadata, so the queue-specific attributes
		// below are added on top of the shared endpoint attributes.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(Endpoint.getBaseMetadata());
		
		// add the name bindings
		Object[][] nbMappings = {
				{"CurrentData-Queue", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
				{"QueueEgressFlowCurrentData-Queue", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, AttributeId.queueEgressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
				{"QueueSpooledMessage-Queue", com.dorlavan.im.objects.router.QueueSpooledMessage.class, AttributeId.queueSpooledMsgId, null, new BigIntergerAttributeDNGenerator(AttributeId.messageId)},
		};
		// Each row holds a binding name, the child class, the attribute that holds the child, a
		// null slot and an optional DN generator. Flow-stats children get DNs generated from
		// adFlowId (Long) and spooled-message children from messageId (BigInteger); current data
		// has no generator.
		meta.add(com.dorlavan.im.objects.router.Queue.class, nbMappings);
		
		// Add the key attributes
		meta.add(newAttributeMetadata(AttributeId.queueId, 0));

		// The document is never sent. Elements are added to it only so that the matching xget
		// accessors return XMLBeans objects whose schemaType can be captured for the attribute
		// metadata. The dummy values written into it (a space, 1, 10, 2) only make those elements
		// exist.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The name element must be set before xgetName is called; otherwise the accessor has no
		// element to return a schema type from.
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(" ");
		SchemaType schemaType = document.getRpc().getMessageSpool().getQueue().xgetName().schemaType(); 
		// The name attribute carries the XML schema type of the queue name element, so the
		// metadata layer holds the same type the protocol document uses for that field.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// The same scratch queue element is reused. Each addNew call adds a sibling element to the
		// element created above, so the separate fields coexist in one document.
		document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(1);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxTtl().xgetTtl().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550, schemaType);
		meta.add(attrMeta);
		
		// accessType
		String[] access = {ACCESS_EXCLUSIVE, ACCESS_NON_EXCLUSIVE};
		// exclusive is the default access type, and the facet added next lists the two accepted
		// strings.
		attrMeta = newAttributeMetadata(AttributeId.accessType, 39, ACCESS_EXCLUSIVE);
		// The allowed-value list is stored at facet position 0, the same position used for
		// othersPermission below.
		attrMeta.getFacetMetadata().add(0, access);
		meta.add(attrMeta);

		// notifySenderOnDscrd notifySenderOnDscrdWhenShutdown
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrdWhenShutdown, 518));

		// egressSelectorPresent
		meta.add(newAttributeMetadata(AttributeId.egressSelectorPresent, 2));

		// Maximum Spool Usage
		document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(10);
		// This one schema type is shared by the quota and by both of its companion old-value
		// attributes, so all three are typed like the max-spool-usage size element.
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxSpoolUsage().xgetSize().schemaType(); 
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
		meta.add(attrMeta);
		// E_endptSpoolQuotaSetParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// E_endptSpoolQuotaSetToDefaultParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		// Maximum Message Size
		document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxMessageSize().xgetSize().schemaType(); 
		// The default max message size is 10000000. It is stored as an Integer to match the
		// Integer cast used when replacing the attribute and when reading it back from the detail
		// reply.
		attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39, new Integer(10000000), schemaType); 
		meta.add(attrMeta);

		// Of these five permission strings, four map to a permission-all command in
		// replaceQueueAttrs. "no-access", and any string outside the other four, maps to the
		// no-permission command.
		String[] permission = {"no-access", "read-only", "consume", "modify-topic", "delete"};
		attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
		attrMeta.getFacetMetadata().add(0, permission);
		meta.add(attrMeta);
		
		// queue-topic-subscriptions (multi-valued)
		meta.add(newAttributeMetadata(AttributeId.queueTopicSubscriptions, 283, new LinkedHashSet()));
		// subscription count
		meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 2));

		// Maximum Unacked Messages Per Flow
		document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType(); 
		// The default of 10000 is a Long. replaceQueueAttrs narrows it with intValue before
		// writing it into the document.
		attrMeta = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 39,  new Long(10000), schemaType); 
		meta.add(attrMeta);

		// Maximum redelivery
		document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(2);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxRedelivery().xgetValue().schemaType();
		// The default max redelivery of zero is a Long, narrowed with intValue when sent.
		attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 39, 
				Long.valueOf(0x0L), schemaType);
		meta.add(attrMeta);
		
		// Maximum Bind Count
		document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(2);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxBindCount().xgetValue().schemaType(); 
		// Default 1000 with the Long type the replace logic casts to. Two companion attributes
		// follow, carrying the old value for a change and for a reset.
		attrMeta = newAttributeMetadata(AttributeId.maxBindCount, 39, DEFAULT_MAX_BIND_COUNT, schemaType);
		meta.add(attrMeta);
		// E_maxBindCountSetParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// E_maxBindCountSetToDefaultParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// Reject Low Priority Msg Enabled
		meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7, Boolean.FALSE));

		// Reject Low Priority Msg Limit
		document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit().setLimit(2);
		schemaType = document.getRpc().getMessageSpool().getQueue().getRejectLowPriorityMsgLimit().xgetLimit().schemaType();
		// The limit uses the Long zero default declared above. It has the same pair of old-value
		// companions as max bind count and spool quota.
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 39,
				DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
		meta.add(attrMeta);
		// E_rejectLowPriorityMsgLimitSetParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// E_rejectLowPriorityMsgLimitSetToDefaultParamCurrValue
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// E_lowPriorityMsgCongestnState
		meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));

		
		// Each threshold element here is filled only to harvest two schema types, a count type and
		// a percentage type. All three threshold families below (bind count, spool usage and
		// reject limit) take their types from the spool-usage thresholds.
		document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();

		// E_bindCountThresholdHighSetValue
		attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetValue, 39, new Long(800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
		meta.add(attrMeta);
		// E_bindCountThresholdHighClearValue
		attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearValue, 39, new Long(600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
		meta.add(attrMeta);
		// E_bindCountThresholdHighSetPercentage
		attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
		meta.add(attrMeta);
		// E_bindCountThresholdHighClearPercentage
		attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
		meta.add(attrMeta);

		// E_spoolUsageThresholdHighSetValue
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		// E_spoolUsageThresholdHighClearValue
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		// E_spoolUsageThresholdHighSetPercentage
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		// E_spoolUsageThresholdHighClearPercentage
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		
		// rejectLowPriorityMsgLimitThresholdHighSetValue
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 39,
				new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);
		// rejectLowPriorityMsgLimitThresholdHighClearValue
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 39,
				new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);
		// rejectLowPriorityMsgLimitThresholdHighSetPercentage
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);
		// rejectLowPriorityMsgLimitThresholdHighClearPercentage
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		// Add the actions
		meta.add(new ActionMetadata("clearStats"));

		// deleteMessages
		ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
		// performAction reads messageId only if a parameter list is present and the attribute is
		// in it. Without one, the delete-messages command is sent with only the queue and VPN
		// names.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
		meta.add(actionMeta);

		// shutdown
		actionMeta = new ActionMetadata("shutdown");
		// shutdown and noShutdown both take endPtStatusParam. performAction reads it straight from
		// the parameter list to pick ingress, egress or full.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// noShutdown
		actionMeta = new ActionMetadata("noShutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// The pagination attributes
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
		// The subscription paging filter is attached to the queueTopicSubscriptions attribute
		meta.add(AttributeId.queueTopicSubscriptions, QueueTopicSubscriptionPagingFilter.getMeatadata());
		
		return meta;
	}

	/**
	 * Only passes the adapter to Endpoint, which holds it as m_protocolAdapter for all the send
	 * calls in this class.
	 */
	public Queue(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the shared static metadata, so every instance reports the same attribute set.
		return Meta;
	}

	// Create the queue
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		// The new DN comes from the superior instance and the request attributes. The name
		// attribute is assumed present and cast to String; without it, the call fails with a
		// NullPointerException.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		
		// Get the VPN name
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		// msgVpn holds a DN rather than a plain name, and its RDN value becomes the VPN name used
		// in every command for this queue.
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
		
		// Make sure that it matches our DN
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The VPN name goes on the message-spool element and the queue name inside the create
		// element. This bare create is sent before any attribute command, because every later
		// command addresses the queue by name.
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewCreate().addNewQueue().setName(name);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Only create-set requests carry attributes to apply. Subscriptions are added before the
		// other attributes are replaced. Passing null as the set-to-default set makes
		// replaceQueueAttrs skip its reset branches, since each of those checks for null first.
		if (request instanceof IMCreateSetRequest) {
			// Add/replace queue topic subscription attributes
			addQueueAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
			replaceQueueAttrs(name, vpnName, dn, request.getAttributeList(), null);
		}

		return dn;
	}

	// Replace any attributes of the queue
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		// Name and VPN are recovered by reversing the instance DN, so a set request does not need
		// to carry them as attributes.
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Remove queue topic subscription attributes
		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		// Removals run before additions. A topic that appears in both the remove list and the add
		// list is therefore removed first and then added again, so it ends up subscribed.
		removeQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(), removeAttrs);

		// Add queue topic subscription attributes
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(), addAttrs);

		// Replace any other attributes
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

		// set to default must be done first
		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		// setToDefaultAttrs is used without a null check here, so the modification list must
		// return a set, possibly empty. Each family's reset sends an event element with a
		// no-thresholds child. Because it is sent before replaceQueueAttrs, threshold values in
		// the same request are applied after the reset instead of being wiped by it.
		if (setToDefaultAttrs.contains(AttributeId.bindCountThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewNo().addNewThresholds();

			// The reset is reported under the set-value attribute id with an empty string as its
			// value, the same convention the other default resets in this class use.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, "");
		}
		if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewNo()
					.addNewThresholds();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					"");
		}

		// The set-to-default set is passed to replaceQueueAttrs because resets of max bind count,
		// spool quota and the reject limit must be ordered against their thresholds. The remaining
		// simple resets follow in setToDefaultQueueAttrs.
		replaceQueueAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);
		setToDefaultQueueAttrs(name, vpnName, request.getManagedObjectInstance(), setToDefaultAttrs);
	}

	// Add queue topic subscription attributes (multi-valued)
	public void addQueueAttrs(String name, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs)
			throws IMException {
		Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
		if (queueTopicSubscriptionsAttr != null) {
			Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr.getAttrValue();
			if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
				for (Iterator<?> it = queueTopicSubscriptions.iterator(); it.hasNext();) {
					QueueTopicSubscription topic = (QueueTopicSubscription) it.next();

					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
					document.getRpc().getMessageSpool().setVpnName(vpnName);
					document.getRpc().getMessageSpool().getQueue().addNewSubscription().setTopic(topic.getSubscription());
					try
					{
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueTopicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e2)
					{
						// In BEST_EFFORT mode a not-found error is ignored only when its message
						// contains "nothing to do". Any other not-found error, or any error in
						// another sync mode, is rethrown.
						if (e2.getMessage() != null && e2.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
						{
							// Already subscribed, not an error for BEST_EFFORT sync mode.
						}
						else
						{
							throw e2;
						}
					}
					catch (DuplicateManagedObjectInstanceException e1)
					{
						// A duplicate error is ignored in BEST_EFFORT mode whatever its message
						// says, so re-adding an existing topic does not fail the request.
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// Already subscribed, not an error for BEST_EFFORT sync mode.
						}
						else
						{
							throw e1;
						}
					}
				}
			}
		}
	}

	// Remove queue topic subscription attributes (multi-valued)
	public void removeQueueAttrs(String name, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs)
			throws IMException {

		Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
		if (queueTopicSubscriptionsAttr != null) {
			Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr.getAttrValue();
			if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
				for (Iterator<?> it = queueTopicSubscriptions.iterator(); it.hasNext();) {
					QueueTopicSubscription topic = (QueueTopicSubscription) it.next();
					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
					document.getRpc().getMessageSpool().setVpnName(vpnName);
					document.getRpc().getMessageSpool().getQueue().addNewNo().addNewSubscription().setTopic(topic.getSubscription());
					try
					{
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueTopicSubscriptions, topic);
					}
					catch (NoSuchObjectInstanceException e2)
					{
						if (syncMode.equals(Sync.BEST_EFFORT))
						{
							// The subscription doesn't exist, that's not an error for BEST_EFFORT sync mode.
						}
						else
						{
							throw e2;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing when the attribute is absent. Otherwise the Long max is written as an int
	 * through intValue, and the Long is reported as the attribute value.
	 */
	private void setMaxBindCount(
			Attribute maxBindCountAttr,
			String name, String vpnName)
	throws IMException
	{
		if (maxBindCountAttr != null)
		{
			Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(maxBindCount.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, 
					maxBindCount);
		}
	}

	/**
	 * Sends the no form of max-bind-count without a value. It runs whenever it is called; the
	 * callers decide whether a reset was requested.
	 */
	private void setToDefaultMaxBindCount(
			String name, String vpnName)
	throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxBindCount();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, 
				"");
	}

	/**
	 * Chooses one of three commands. If both values are present, one thresholds element carries
	 * both and is reported under the set-value id. If only the set value is present, only it is
	 * sent; if only the clear value is present, it is reported under the clear-value id. If
	 * neither is present, nothing is sent. A missing attribute and an attribute with a null value
	 * are treated the same way.
	 */
	private void setBindCountThresholdValue(
			Attribute bindCountThresholdHighSVAttr,
			Attribute bindCountThresholdHighCVAttr,
			String name, String vpnName)
	throws IMException
	{
		if (bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue() != null
				&& bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr.getAttrValue();
			Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetValue(bindCountThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount().getThresholds().setClearValue(bindCountThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
		}
		else if (bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetValue(bindCountThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
		}
		else if (bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setClearValue(bindCountThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighClearValue, bindCountThresholdHighCV);
		}
	}

	/**
	 * The quota is unboxed from Integer to int, so a null value here throws a
	 * NullPointerException. The same int is written into the document and reported.
	 */
	private void setEndptSpoolQuota(
			Attribute endptSpoolQuotaAttr,
			String name, String vpnName)
	throws IMException
	{
		if (endptSpoolQuotaAttr != null)
		{
			int quota = (Integer) endptSpoolQuotaAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(quota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
		}
	}

	/**
	 * Sends the no form of max-spool-usage. replaceQueueAttrs calls it only when endptSpoolQuota
	 * is in the set-to-default set and no new quota is given.
	 */
	private void setToDefaultEndptSpoolQuota(
			String name, String vpnName)
	throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxSpoolUsage();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
	}

	/**
	 * Same three-way choice as the bind-count version, applied to the spool-usage event: both
	 * values together, the set value alone, or the clear value alone under its own id.
	 */
	private void setSpoolUsageThresholdValue(
			Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr,
			String name, String vpnName)
	throws IMException
	{
		if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null
				&& spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}
		else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}
		else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
		}
	}

	/**
	 * The Long limit is passed to the document unchanged, unlike max bind count, which is narrowed
	 * with intValue.
	 */
	private void setRejectLowPriorityMsgLimit(
			Attribute rejectLowPriorityMsgLimitAttr,
			String name, String vpnName)
	throws IMException
	{
		if (rejectLowPriorityMsgLimitAttr != null)
		{
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit().setLimit(rejectLowPriorityMsgLimit);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
		}
	}

	/**
	 * Resets the limit with the no form. The value it returns to is the one
	 * DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT mirrors in the ordering check.
	 */
	private void setToDefaultRejectLowPriorityMsgLimit(
			String name, String vpnName)
	throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectLowPriorityMsgLimit();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, "");
	}

	/**
	 * Same three-way choice for the reject-limit event thresholds. It is called by
	 * replaceQueueAttrs in every branch of the limit handling, so the thresholds are always
	 * considered even when the limit does not change.
	 */
	private void setRejectLowPriorityMsgLimitThresholdValue(
			Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
			Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr,
			String name, String vpnName)
	throws IMException
	{
		if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null
				&& rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent()
			.getRejectLowPriorityMsgLimit().getThresholds()
					.setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					rejectLowPriorityMsgLimitThresholdHighSV);
		}
		else if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					rejectLowPriorityMsgLimitThresholdHighSV);
		}
		else if ( rejectLowPriorityMsgLimitThresholdHighCVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
					rejectLowPriorityMsgLimitThresholdHighCV);
		}
	}

	/**
	 * Two attributes drive one command. If both are true, the including-when-shutdown form is
	 * sent. If only notify is true, the plain form is sent. If notify is false, the no form is
	 * sent whatever the shutdown flag is. For example, a request with only the shutdown flag set
	 * to true uses the notify default of true and yields the including-when-shutdown form.
	 */
	private void setNotifySenderOnDiscard(
			Attribute notifySenderOnDiscardAttr, Attribute includingWhenShutdownAttr,
			String name, String vpnName)
	throws IMException
	{
		// default values properties when they aren't provided in the attribute list
		Boolean notifyOnDscrd = true;
		Boolean includingWhenShutdown = false;

		if (notifySenderOnDiscardAttr != null)
		{
			notifyOnDscrd = (Boolean) notifySenderOnDiscardAttr.getAttrValue();
		}

		if (includingWhenShutdownAttr != null)
		{
			includingWhenShutdown = (Boolean) includingWhenShutdownAttr.getAttrValue();
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		
		// Map the combination of the two attributes onto a single command
		if (includingWhenShutdown && notifyOnDscrd)
		{
			document.getRpc().getMessageSpool().getQueue().addNewRejectMsgToSenderOnDiscard().addNewIncludingWhenShutdown(); 
		}
		else if (notifyOnDscrd)
		{
			document.getRpc().getMessageSpool().getQueue().addNewRejectMsgToSenderOnDiscard();
		}
		else
		{
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
		}

		// Only the notify value is reported, even when the command also carries the shutdown flag.
		m_protocolAdapter.sendSet(
				new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd,
				notifyOnDscrd);
	}

	/**
	 * The attribute must be non-null. replaceQueueAttrs calls this only after checking that the
	 * attribute is present. True sends the enable element and false sends its no form.
	 */
	private void setRejectLowPriorityMsgEnabled(
			Attribute rejectLowPriorityMsgEnabledAttr,
			String name, String vpnName)
	throws IMException
	{
		Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);

		if (rejectLowPriorityMsgEnabled)
		{
			document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsg();
		}
		else
		{
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectLowPriorityMsg();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgEnabled,
				rejectLowPriorityMsgEnabled);
	}

	// Replace attributes
	public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs, Set<?> setToDefaultAttrs)
			throws IMException {

		// accessType
		Attribute accessTypeAttr = attrs.get(AttributeId.accessType);
		if (accessTypeAttr != null)
		{
			String accessType = (String) accessTypeAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// Case-insensitive, so "NON-EXCLUSIVE" also selects the non-exclusive form. Any other
			// string, including a misspelling, falls back to the exclusive form.
			if (accessType.equalsIgnoreCase(ACCESS_NON_EXCLUSIVE))
			{
				document.getRpc().getMessageSpool().getQueue().addNewAccessType().addNewNonExclusive();
			}
			else
			{
				document.getRpc().getMessageSpool().getQueue().addNewAccessType().addNewExclusive();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.accessType, accessType);
		}

		// The permission "others"
		Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
		if (permissionAttr != null)
		{
			String permission = (String)permissionAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// Each recognised permission sets permission-all and then adds one child element to
			// the same permission element. Any other string, such as "no-access", sends the
			// no-permission command. The reported value is the original string.
			if (permission.equalsIgnoreCase("read-only"))
			{
				document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission().addNewReadOnly();
			}
			else if (permission.equalsIgnoreCase("consume"))
			{
				document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission().addNewConsume();
			}
			else if (permission.equalsIgnoreCase("modify-topic"))
			{
				document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission().addNewModifyTopic();
			}
			else if (permission.equalsIgnoreCase("delete"))
			{
				document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission().addNewDelete();
			}
			else
			{
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewPermission();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.othersPermission, permission);
		}

		// Owner username
		Attribute ownerAttr = attrs.get(AttributeId.owner);
		if (ownerAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			// NULL value
			if (ownerAttr.getAttrValue() instanceof NullAttributeValue)
			{
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewOwner();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, "");
			}
			else
			{
				// Get DN of Client Username and use that to get the username
				DistinguishedName clientUsernameDn = (DistinguishedName) ownerAttr.getAttrValue();
				NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDn);
				String username = (String) getDNAttribute(clientUsernameDn, clientUsernameNB, AttributeId.name);
				document.getRpc().getMessageSpool().getQueue().addNewOwner().setOwner(username);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, username);
			}
		}
		
		// Max message size
		Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
		if (endptMaxMsgSizeAttr != null)
		{
			// The max size is unboxed from Integer, the type set by the metadata default and by
			// the detail reply parsing in getObject.
			int maxSize = (Integer) endptMaxMsgSizeAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize().setSize(maxSize);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, maxSize);
		}
		
		// Respect TTL
		Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
		if (respectTTLAttr != null)
		{
			Boolean respectTTL = (Boolean) respectTTLAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			
			// True adds the respect-TTL element and false adds its no form. The Boolean is
			// unboxed, so a null value fails here.
			if (respectTTL)
			{
				document.getRpc().getMessageSpool().getQueue().addNewRespectTtl();
			}
			else
			{
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRespectTtl();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL, respectTTL);
		}

		// Max endpt TTL
		Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
		if (maxEndptTTLAttr != null)
		{
			// The TTL is passed as a Long without narrowing, unlike max redelivery and max
			// unacked, which use intValue.
			Long maxTTL = (Long) maxEndptTTLAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(maxTTL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, maxTTL);
		}
		
		// consumerAckPropagation
		Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
		if (consumerAckPropAttr != null)
		{
			Boolean consumerAckProp = (Boolean) consumerAckPropAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// Consumer ack propagation is sent as the element itself or its no form, like respect
			// TTL.
			if (consumerAckProp)
			{
				document.getRpc().getMessageSpool().getQueue().addNewConsumerAckPropagation();
			}
			else
			{
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewConsumerAckPropagation();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.consumerAckPropagation, consumerAckProp);
		}

		// notifySenderOnDiscard and rejectLowPriorityMsgEnabled are sent in a dependent order
		Attribute notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
		Attribute notifyOnDscrdAttrWhenShutdownAttr = attrs.get(AttributeId.notifySenderOnDscrdWhenShutdown);
		Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);
		
		// Enabling reject low priority message is deferred until after the reject low priority message limits
		boolean deferSendEnableRejectLowPriorityMsg = false;
		
		// The order depends on the reject-enable value. Enabling is deferred to the end of the
		// limit block, while disabling goes out immediately, before notify. For example,
		// notify=false with reject=true sends notify, then the reject limit and thresholds, then
		// the enable. notify=true with reject=false sends the disable first, then notify.
		if ((notifyOnDscrdAttr != null || notifyOnDscrdAttrWhenShutdownAttr != null) &&
				rejectLowPriorityMsgEnabledAttr != null)
		{
			Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
			
			if (rejectLowPriorityMsgEnabled)
			{
				// First notifyOnDscrd, then (deferred) rejectLowPriorityMsgEnabled
				
				// notifySenderOnDiscard
				setNotifySenderOnDiscard(notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);
	
				// Defer setting of rejectLowPriorityMsgEnabled
				deferSendEnableRejectLowPriorityMsg = true;
			}
			else
			{
				// rejectLowPriorityMsgEnabled
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);

				// notifySenderOnDiscard
				setNotifySenderOnDiscard(notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);

			}
		}
		else if (notifyOnDscrdAttr != null || notifyOnDscrdAttrWhenShutdownAttr != null)
		{
			// notifySenderOnDiscard
			setNotifySenderOnDiscard(notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);
		}
		else if (rejectLowPriorityMsgEnabledAttr != null)
		{
			// Only rejectLowPriorityMsgEnabled is set; enabling it is deferred until after the thresholds
			Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
			if (rejectLowPriorityMsgEnabled)
			{
				// Defer configuration of rejectLowPriorityMsgEnabled
				deferSendEnableRejectLowPriorityMsg = true;
			}
			else
			{
				// rejectLowPriorityMsgEnabled
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
			}
		}

		// rejectLowPriorityMsgLimitThresholdHighSetPercentage and rejectLowPriorityMsgLimitThresholdHighClearPercentage
		Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		// The reject-limit percentage thresholds are sent before the limit and value-threshold
		// block. They follow the same three-way choice as the value thresholds, narrowing each
		// Long with intValue.
		Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null
				&& rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(
							rejectLowPriorityMsgLimitThresholdHighSP
									.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getRejectLowPriorityMsgLimit().getThresholds()
					.setClearPercentage(
							rejectLowPriorityMsgLimitThresholdHighCP
									.intValue());

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
					rejectLowPriorityMsgLimitThresholdHighSP);
		}
		else if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(
							rejectLowPriorityMsgLimitThresholdHighSP.intValue());

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
					rejectLowPriorityMsgLimitThresholdHighSP);
		}
		else if ( rejectLowPriorityMsgLimitThresholdHighCPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP
									.intValue());

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
					rejectLowPriorityMsgLimitThresholdHighCP);
		}

		// Reject Low Priority Msg Limit
		Attribute rejectLowPriorityMsgLimitAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimit);
		Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		// Null-safe, because create passes no set-to-default set. The limit reset takes effect
		// only when no new limit value is given in attrs.
		boolean resetRejectLowPriorityMsgLimit = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit	);

		// The old value comes from the set-param companion attribute when the caller supplies it.
		// For example, old 100 and new 50 makes 50 < 100 true, so the thresholds go out before the
		// lower limit. Without an old value, or for a raise, the limit is sent first and the
		// thresholds after it.
		if (rejectLowPriorityMsgLimitAttr != null)
		{
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
			Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setParamAttr != null)
				rejectLowPriorityMsgLimitOldValue = (Long) setParamAttr.getAttrValue();
			// When the limit is lowered, the thresholds are changed first, otherwise the limit
			if (rejectLowPriorityMsgLimitOldValue != null
					&& rejectLowPriorityMsgLimit < rejectLowPriorityMsgLimitOldValue)
			{
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
			}
			else
			{
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		}
		else if (resetRejectLowPriorityMsgLimit)
		{
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setToDefaultParamAttr != null)
				rejectLowPriorityMsgLimitOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			// When the limit is lowered, the thresholds are changed first, otherwise the limit
			if (rejectLowPriorityMsgLimitOldValue != null
					&& DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT < rejectLowPriorityMsgLimitOldValue)
			{
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
			}
			else
			{
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		}
		else
		{
			// Reached when the limit is neither changed nor reset. The thresholds are still sent
			// if present, and nothing is sent if they are not.
			setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
		}

		// The enable is sent last so that it follows every limit and threshold command built
		// above.
		if (deferSendEnableRejectLowPriorityMsg)
		{
			// rejectLowPriorityMsgEnabled
			setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
		}

		// Maximum Unacked Messages Per Flow
		Attribute maxDeliveredUnackedMsgAttr = attrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
		// Narrowed to int for the document, while the original Long is reported.
		if (maxDeliveredUnackedMsgAttr != null) {
			Long maxDeliveredUnackedMsg = (Long) maxDeliveredUnackedMsgAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(maxDeliveredUnackedMsg.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
		}
		
		// Maximum redelivery.
		Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
		if (maxRedeliveryAttr != null) {
			Long maxRedelivery = (Long) maxRedeliveryAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(maxRedelivery.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, maxRedelivery);
		}
		
		// Bind Count Threshold.
		Attribute bindCountThresholdHighSPAttr = attrs.get(AttributeId.bindCountThresholdHighSetPercentage);
		Attribute bindCountThresholdHighCPAttr = attrs.get(AttributeId.bindCountThresholdHighClearPercentage);
		if (bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue() != null
				&& bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr.getAttrValue();
			Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount().getThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
		}
		else if (bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
		}
		else if (bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue() != null)
		{
			Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighClearPercentage, bindCountThresholdHighCP);
		}

		// Max Bind Count.
		boolean resetMaxBindCount = false;
		if (setToDefaultAttrs != null)
		{
			resetMaxBindCount = setToDefaultAttrs.contains(AttributeId.maxBindCount);
		}
		Attribute maxBindCountAttr = attrs.get(AttributeId.maxBindCount);
		Attribute bindCountThresholdHighSVAttr = attrs.get(AttributeId.bindCountThresholdHighSetValue);
		Attribute bindCountThresholdHighCVAttr = attrs.get(AttributeId.bindCountThresholdHighClearValue);
		if (maxBindCountAttr != null)
		{
			Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();
			Attribute setParamAttr = attrs.get(AttributeId.maxBindCountSetParamCurrValue);
			Long maxBindCountOldValue = null;
			if (setParamAttr != null)
				maxBindCountOldValue = (Long) setParamAttr.getAttrValue();
			// When the max is lowered, the thresholds are changed first, otherwise the max
			if (maxBindCountOldValue != null && maxBindCount < maxBindCountOldValue)
			{
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
				setMaxBindCount(maxBindCountAttr, name, vpnName);
			}
			else
			{
				setMaxBindCount(maxBindCountAttr, name, vpnName);
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			}
		}
		else if (resetMaxBindCount)
		{
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.maxBindCountSetToDefaultParamCurrValue);
			Long maxBindCountOldValue = null;
			if (setToDefaultParamAttr != null)
				maxBindCountOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			// When the max is lowered, the thresholds are changed first, otherwise the max
			if (maxBindCountOldValue != null && DEFAULT_MAX_BIND_COUNT < maxBindCountOldValue)
			{
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
				setToDefaultMaxBindCount(name, vpnName);
			}
			else
			{
				setToDefaultMaxBindCount(name, vpnName);
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			}
		}
		else
		{
			// If max bind count is neither changed nor reset, only the thresholds, if any, are
			// sent.
			setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
		}
		
		// Spool Usage Threshold.
		Attribute spoolUsageThresholdHighSPAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		Attribute spoolUsageThresholdHighCPAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
		if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null
				&& spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		}
		else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		}
		else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
		}

		// The endpoint's spool quota
		boolean resetEndptSpoolQuota = false;
		if (setToDefaultAttrs != null)
		{
			resetEndptSpoolQuota = setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);
		}
		Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
		Attribute spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
		Attribute spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);
		if (endptSpoolQuotaAttr != null)
		{
			Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();
			Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setParamAttr != null)
				endptSpoolQuotaOldValue = (Integer) setParamAttr.getAttrValue();
			// When the quota is lowered, the thresholds are changed first, otherwise the quota
			if (endptSpoolQuotaOldValue != null && endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue())
			{
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
			}
			else
			{
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		}
		else if (resetEndptSpoolQuota)
		{
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setToDefaultParamAttr != null)
				endptSpoolQuotaOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			// When the quota is lowered, the thresholds are changed first, otherwise the quota
			if (endptSpoolQuotaOldValue != null && DEFAULT_MAX_SPOOL_USAGE < endptSpoolQuotaOldValue.intValue())
			{
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setToDefaultEndptSpoolQuota(name, vpnName);
			}
			else
			{
				setToDefaultEndptSpoolQuota(name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		}
		else
		{
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
		}
	}

	/**
	 * Handles five attributes, each with its own no-form command sent in a fixed order:
	 * accessType, endptMaxMsgSize, maxDeliveredUnackedMsgsPerFlow, maxRedelivery and maxEndptTTL.
	 * The resets of max bind count, spool quota and the reject limit are done in
	 * replaceQueueAttrs. attrs must be non-null.
	 */
	public void setToDefaultQueueAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrs)
			throws IMException {

		if (attrs.contains(AttributeId.accessType))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewAccessType();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.accessType, "");
		}

		if (attrs.contains(AttributeId.endptMaxMsgSize))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxMessageSize();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, "");
		}

		// AttributeId.maxDeliveredUnackedMsgsPerFlow
		if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, "");

		}
		
		// AttributeId.maxRedelivery
		if (attrs.contains(AttributeId.maxRedelivery)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxRedelivery();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, "");
		}
		
		if (attrs.contains(AttributeId.maxEndptTTL)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxTtl();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, "");
		}
	}

	// Delete the queue
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		// The document is created before the DN is reversed, but nothing is added to it until the
		// name and VPN are known.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Deletion is the no form of the queue element under message-spool. sendDelete is also
		// given the instance DN.
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewQueue().setName(name);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	// Perform action on the queue
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {

		// Action names are compared case-sensitively. An unrecognised name throws
		// UnsupportedOperationException after the DN has been reversed, and every recognised
		// action returns null.
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		if (action.getName().equals("clearStats")) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// Clearing statistics uses the clear element at the top of the RPC, with the VPN name
			// on the queue element instead of on message-spool.
			document.addNewRpc().addNewClear().addNewQueue().setName(name);
			document.getRpc().getClear().getQueue().setVpnName(vpnName);
			document.getRpc().getClear().getQueue().addNewStats();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
		} else if (action.getName().equals("deleteMessages")) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// Deleting messages goes through the admin message-spool path, where the queue name is
			// an attribute of delete-messages rather than a queue element.
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setQueueName(name);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			// Get the action parameters
			if (action.getParameterList() != null) {
				Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
				if (messageIdAttr != null)
					document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger)messageIdAttr.getAttrValue());
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
		} else if (action.getName().equals("shutdown")) {
			AttributeList attrs = action.getParameterList();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewQueue().setName(name);
			// The parameter list and endPtStatusParam are read without null checks. INGRESS and
			// EGRESS select those shutdown forms, and any other option value shuts down both
			// directions.
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
					.get(AttributeId.endPtStatusParam).getAttrValue();
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewEgress();
			} else {
				// shutdown ingress & egress of the queue
				document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewFull();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			AttributeList attrs = action.getParameterList();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewQueue().setName(name);
			
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
					.get(AttributeId.endPtStatusParam).getAttrValue();
			// Mirrors shutdown, with each form wrapped in a no element to bring the chosen
			// direction back up.
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewEgress();
			} else {
				// no shutdown of ingress & egress of the queue
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewFull();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		} else {
			throw new UnsupportedOperationException(action.getName());
		}

		return null;
	}

	// Get a list of all the queues and a few attributes (mainly for the list of
	// queue objects returned by the GET objects response)
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// Three filter modes fill the same query: a paging filter supplies a name pattern, VPN
		// pattern, indexes and count; an ordered filter supplies patterns, count and sort key;
		// otherwise the name and msgVpn attribute filters are used. The durable filter applies in
		// all three modes.
		DistinguishedName routerDn = request.getManagedObjectInstance();
		
		String name = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String msgVpnName = null;
		Boolean durable = (Boolean)getAttributeFromFilter(request, AttributeId.durable);
		// A count of -1 means no limit. Only the two filter modes replace it, and the plain
		// attribute mode keeps -1.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;

		NameMsgVpnOrderedResultFilter orderFilter = null;
		String sortBy = null;

		if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) {

			// page filter
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();

			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();

		} else if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnOrderedResultFilter) {

			// ordered filter
			orderFilter = (NameMsgVpnOrderedResultFilter)request.getFilter();
			count = orderFilter.getCount();

			sortBy = orderFilter.getSortBy();
			// Only "msgsSpooled" is accepted as a sort key. A null or any other key fails before
			// anything is sent.
			if (sortBy == null || !sortBy.equals("msgsSpooled"))
				throw new InvalidAttributeValueException("Invalid value for sortBy");

			name = orderFilter.getNamePattern();
			msgVpnName = orderFilter.getVpnPattern();

		} else {

			// name filter
			name = (String)getAttributeFromFilter(request, AttributeId.name);

			// msgVpn filter
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);

		}

		// Handle the case where we got a count with 0
		if (count == 0)
			return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;

		// Queue name
		if (name != null && name.length() != 0) {
			document.addNewRpc().addNewShow().addNewQueue().setName(name);
		} else {
			document.addNewRpc().addNewShow().addNewQueue().setName("*");
		}

		// A VPN is chosen as follows: exactly one msgVpn DN gives its RDN name; otherwise a
		// non-empty VPN pattern from a filter is used; otherwise "*". For example, two msgVpn DNs
		// fall through to "*".
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getQueue().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getQueue().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getQueue().setVpnName("*");
		}

		// Durable
		if (durable != null) {
			if (durable) {
				document.getRpc().getShow().getQueue().addNewDurable();
			}
			else {
				document.getRpc().getShow().getQueue().addNewNonDurable();
			}
		}
		
		// following paging
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getQueue().addNewFollowing();
			document.getRpc().getShow().getQueue().setQueueNameIndexParam(nameIndex);
			document.getRpc().getShow().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}
		
		// sort paging
		if (sortBy != null && sortBy.length() > 0) {
			document.getRpc().getShow().getQueue().addNewSortByMessagesSpooled();
		}
		
		// count parameter
		if (count > 0) {
			document.getRpc().getShow().getQueue().addNewCount();
			document.getRpc().getShow().getQueue().setNumElements(count);
		}
		// Make the SEMP request
		QueuesSEMPParser parser = null;
		// Any exception from building the parser is wrapped in an IMException with the same
		// message, so callers see only IM exceptions.
		try {
			parser = new QueuesSEMPParser(routerDn, this, request.getFilter());
		}
		catch (Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// The parser is attached to the request and collects the queues as the reply is handled.
		// The results are taken from the parser, not from the returned response.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		retList.addAll(parser.getQueues());
	}
	
	/**
	 * Reads one queue through up to three show commands: detail, subscriptions (unless excluded by
	 * the filter) and rates. The results are merged into a single ManagedObjectDetails. A missing
	 * queue, or a first reply entry whose name differs, raises NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewQueue().setName(name);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		// detail output
		document.getRpc().getShow().getQueue().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Only the first entry of the reply is used. An empty reply falls through to the exception
		// at the end of the method.
		int queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;

		if (queueCount > 0) {

			AttributeList attrs = new AttributeList();
			QueueType queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			// The name must match exactly (case-sensitive) the name the request asked for.
			if (!name.equals(queueInfo.getName()))
				throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, com.dorlavan.im.objects.router.Queue.class, dn);
			
			attrs.add(AttributeId.name, queueInfo.getName());
			// If it doesn't have any info type, default to "primary"
			attrs.add(AttributeId.type, "Primary");
			attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptMaxMsgSize, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.othersPermission, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.permissionBitMap, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.consumerAckPropagation, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrdWhenShutdown, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxBindCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalDeliveredUnackedMsgs, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalAckedMsgsInProgress, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighSetValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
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

			if (queueInfo.isSetInfo())
			{
				QendptInfoType infoType = queueInfo.getInfo();
				attrs.add(AttributeId.type, infoType.getType());
				if (infoType.isSetMessageVpn())
				{
					// Use the VPN name returned by SEMP, which may differ from the requested VPN
					DistinguishedName retVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, infoType.getMessageVpn());
					attrs.add(AttributeId.msgVpn, retVpnDn);
				}
				attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
				attrs.add(AttributeId.accessType, infoType.getAccessType());
				// The quota is converted to Integer to match the Integer type that the metadata
				// default and setEndptSpoolQuota use.
				attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota().intValue()));
				if (infoType.isSetNumMessagesSpooled())
				{
					attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
				}
				if (infoType.isSetCurrentSpoolUsageInMb())
				{
					attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType.getCurrentSpoolUsageInMb()));
				}
				if (infoType.isSetHighWaterMarkInMb())
				{
					attrs.add(AttributeId.adHighWaterMark, new Double(infoType.getHighWaterMarkInMb()));
				}
				if (infoType.isSetBindCount())
				{
					attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
				}
				if (infoType.isSetDurable())
				{
					attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));
				}
				if (infoType.isSetIngressConfigStatus())
				{
					attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
				}
				if (infoType.isSetEgressConfigStatus())
				{
					attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
				}
				if (infoType.isSetNetworkTopic())
				{
					attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
				}
				if (infoType.isSetMaxMessageSize())
				{
					attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
				}
				if (infoType.isSetOwner())
				{
					// An empty owner string leaves the NullAttributeValue placeholder. A non-empty
					// one becomes a client-username DN made from that name and the VPN DN taken
					// from the request, not the one from the reply.
					String ownerStr = infoType.getOwner();
					// If the owner string is empty then the owner keeps its null value
					if (ownerStr.length() > 0)
					{
						// Construct the client username DN
						AttributeList dnAttrs = new AttributeList(); 
						dnAttrs.add(AttributeId.name, ownerStr);
						dnAttrs.add(AttributeId.msgVpn, vpnDn);
						DistinguishedName clientUsernameDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						
						attrs.add(AttributeId.owner, clientUsernameDn);
					}
				}
				if (infoType.isSetCreatedByMgmt())
				{
					attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
				}
				if (infoType.isSetOthersPermission())
				{
					String permissionStr = infoType.getOthersPermission();
					// The text before the first "(" becomes othersPermission and the rest becomes
					// permissionBitMap, both trimmed. For example, "consume (...)" yields
					// "consume" and "(...)". Without a parenthesis, the whole trimmed string is
					// the permission and the bitmap stays null.
					int index = permissionStr.indexOf("(");
					if (index >= 0)
					{
						attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index).trim());
						attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index).trim());
					}
					else
					{
						attrs.add(AttributeId.othersPermission, permissionStr.trim());
					}
				}
				if (infoType.isSetRespectTtl())
				{
					// Only a case-insensitive "yes" maps to true; any other text, such as "no",
					// maps to false.
					attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetMaxTtl())
				{
					attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
				}
				if (infoType.isSetConsumerAckPropagation())
				{
					attrs.add(AttributeId.consumerAckPropagation, Boolean.valueOf(infoType.getConsumerAckPropagation().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetRejectMsgToSenderOnDiscard())
				{
					// notifySenderOnDscrd
					attrs.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
					// notifySenderOnDscrdWhenShutdown is only added when notifySenderOnDscrd is "yes"
					if (infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes") && infoType.isSetRejectMsgToSenderOnDiscardIncludingWhenShutdown())
						// notifySenderOnDscrdWhenShutdown
						attrs.add(AttributeId.notifySenderOnDscrdWhenShutdown, Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscardIncludingWhenShutdown().equalsIgnoreCase("yes")));						
				}
				if (infoType.isSetMaxBindCount())
				{
					attrs.add(AttributeId.maxBindCount, Long.valueOf(infoType.getMaxBindCount()));
				}
				if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow())
				{
					attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, Long.valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
				}
				if (infoType.isSetTotalDeliveredUnackedMsgs())
				{
					attrs.add(AttributeId.totalDeliveredUnackedMsgs, Long.valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
				}
				if (infoType.isSetTotalAckedMsgsInProgress())
				{
					attrs.add(AttributeId.totalAckedMsgsInProgress, Long.valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
				}
				if (infoType.isSetMaxRedelivery())
				{
					attrs.add(AttributeId.maxRedelivery, Long.valueOf(infoType.getMaxRedelivery().longValue()));
				}
				if (infoType.isSetBindTimeForwardingMode())
				{
					attrs.add(AttributeId.bindTimeForwardingMode, infoType.getBindTimeForwardingMode());
				}
				if (infoType.isSetRejectLowPriorityMsgLimit())
				{
					attrs.add(AttributeId.rejectLowPriorityMsgLimit, Long.valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
				}
				// The explicit reject-low-priority field takes precedence. The congestion state is
				// used to derive the enabled flag only when that field is absent from the reply.
				boolean rejectLowPAvailable = false;
				if (infoType.isSetRejectLowPriorityMsg())
				{
					rejectLowPAvailable = true;
					// "no", "disabled" and "shutdown" mean disabled, any other value means enabled
					if (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no")
							|| infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled")
							|| infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown"))
					{
						// rejectLowPriorityMsgEnabled
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
					}
					else
					{
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
					}
				}
				if (infoType.isSetLowPriorityMsgCongestionState())
				{
					attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());
					// Without an explicit reject-low-priority-msg value, a "disabled"
					// congestion state means rejectLowPriority is disabled, otherwise enabled
					if (!rejectLowPAvailable)
					{
						// As a fallback, only "disabled" maps to false. Any other congestion
						// state, whatever its text, reports reject as enabled.
						if (infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled"))
						{
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
						}
						else
						{
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
						}
					}
				}
				if (infoType.isSetEvent())
				{
					// Each event threshold entry fills either its percentage pair or its value
					// pair, depending on whether a set percentage is present. Names are matched
					// case-insensitively against the three event constants, and unmatched entries
					// are skipped.
					int num = infoType.getEvent().sizeOfEventThresholdsArray();
					for (int i = 0; i < num; i++)
					{
						EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
						if (t.getName().equalsIgnoreCase(EVENT_BIND_COUNT))
						{
							if (t.isSetSetPercentage())
							{
								attrs.add(AttributeId.bindCountThresholdHighSetPercentage, Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.bindCountThresholdHighClearPercentage, Long.valueOf(t.getClearPercentage()));
							}
							else
							{
								attrs.add(AttributeId.bindCountThresholdHighSetValue, Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.bindCountThresholdHighClearValue, Long.valueOf(t.getClearValue().longValue()));
							}
						}
						else if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE))
						{
							if (t.isSetSetPercentage())
							{
								attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(t.getClearPercentage()));
							}
							else
							{
								attrs.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(t.getClearValue().longValue()));
							}
						}
						else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT))
						{
							if (t.isSetSetPercentage())
							{
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, Long.valueOf(t.getClearPercentage()));
							}
							else
							{
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, Long.valueOf(t.getClearValue().longValue()));
							}
						}
					}
				}
				boolean hasEgressSelector = false;
				// Clients are collected into a LinkedHashSet in reply order. The clients attribute
				// is set even when the client list is empty, giving an empty set instead of the
				// placeholder.
				if (infoType.isSetClients()) {
					// Endpoint Clients
					Set<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();
					
					int clientCount = infoType.getClients().getClientArray().length;
					if (clientCount > 0) {
						EndpointClient eptClient = null;
						for (int i = 0; i < clientCount; i++) {
							QendptInfoType.Clients.Client clientInfo = infoType.getClients().getClientArray(i);
							eptClient = new EndpointClient(clientInfo.getName(), clientInfo.getIsActive(), 
									clientInfo.getWindowSize().longValue(), clientInfo.getConnectTime());

							if (clientInfo.isSetFlowId())
								eptClient.setFlowId(clientInfo.getFlowId());
							if (clientInfo.isSetEgressSelector()) {
								eptClient.setEgressSelector(clientInfo.getEgressSelector());
								// An empty egress selector does not count toward
								// hasEgressSelector, but it is still copied onto the client.
								if (!clientInfo.getEgressSelector().equals(""))
									hasEgressSelector = true;
							}
							if (clientInfo.isSetLastMsgIdDelivered())
								eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
							if (clientInfo.isSetNoLocalDelivery())
								eptClient.setNoLocalDelivery(clientInfo.getNoLocalDelivery());
							if (clientInfo.isSetStatusUpdates())
								eptClient.setStatusUpdates(clientInfo.getStatusUpdates());
							if (clientInfo.isSetActivationTime())
								eptClient.setActivationTime(clientInfo.getActivationTime());
							if (clientInfo.isSetDeliverFrom())
								eptClient.setDeliverFrom(clientInfo.getDeliverFrom());
							if (clientInfo.isSetRequestRedelivery())
								eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());

							eptClients.add(eptClient);
						}
					}

					attrs.add(AttributeId.endptClients, eptClients);
				}
				// The egress-selector-present field from the reply takes precedence. Otherwise
				// "Yes" is reported if any client had a non-empty selector, and "No" otherwise,
				// including when there is no clients element.
				if (infoType.isSetEgressSelectorPresent())
				{
					attrs.add(AttributeId.egressSelectorPresent, infoType.getEgressSelectorPresent());
				}
				else
				{
					// derived from the clients' egress selectors
					attrs.add(AttributeId.egressSelectorPresent, (hasEgressSelector == true ? "Yes" : "No"));
				}
				if (infoType.isSetTopicSubscriptionCount())
				{
					attrs.add(AttributeId.subscriptionCount, new Long(infoType.getTopicSubscriptionCount()));
				}
			}
			
			// Queue topic subscriptions
			if (isExcluded(request.getFilter(), AttributeId.queueTopicSubscriptions))
			{
				// When the filter excludes subscriptions, no second command is sent and the
				// attribute stays NullAttributeValue.
				attrs.add(AttributeId.queueTopicSubscriptions, NullAttributeValue.onlyInstance);
			}
			else
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewShow().addNewQueue().setName(name);
				document.getRpc().getShow().getQueue().setVpnName(vpnName);
				document.getRpc().getShow().getQueue().addNewSubscriptions();
				// detail output
				document.getRpc().getShow().getQueue().addNewDetail();
				
				// Attach the subscription paging filter to this SEMP command
				int count = -1;
				QueueTopicSubscriptionPagingFilter filter = null;
				if (request.getFilter() instanceof QueueTopicSubscriptionPagingFilter)
				{
					filter = (QueueTopicSubscriptionPagingFilter) request.getFilter();
					count = filter.getCount();
					if (filter.getNameIndex() != null && filter.getNameIndex().length() > 0 && filter.getVpnIdIndex() >= 0
							&& filter.getSubscriptionIndex() >= 0)
					{
						document.getRpc().getShow().getQueue().addNewFollowing();
						document.getRpc().getShow().getQueue().setQueueNameIndexParam(filter.getNameIndex());
						document.getRpc().getShow().getQueue().setVpnIdIndexParam(filter.getVpnIdIndex());
						document.getRpc().getShow().getQueue().setSubscriptionIndexParam(BigInteger.valueOf(filter.getSubscriptionIndex()));
					}
					if (count > 0)
					{
						document.getRpc().getShow().getQueue().addNewCount();
						document.getRpc().getShow().getQueue().setNumElements(count);
					}
				}
				
				// A paging count of zero yields an empty set without sending the subscriptions
				// command.
				if (count == 0)
				{
					attrs.add(AttributeId.queueTopicSubscriptions, new LinkedHashSet<Object>());
				}
				else
				{
					// Make the SEMP request
					QueueTopicSEMPParser parser = null;
					try {
						// The parser receives the paging filter, or null when another filter type
						// was used, and the subscriptions are taken from the parser after the
						// call.
						parser = new QueueTopicSEMPParser(filter);
					}
					catch (Exception e)
					{
						throw new IMException(e.getMessage(), e);
					}
					
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
					attrs.add(AttributeId.queueTopicSubscriptions, parser.getSubscriptions());
				}
			}
			
			// Rates
			attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewShow().addNewQueue().setName(name);
			document.getRpc().getShow().getQueue().setVpnName(vpnName);
			document.getRpc().getShow().getQueue().addNewRates();

			// The rates command reuses the queueCount and queueInfo variables. An empty reply
			// leaves the placeholders in place, while a first entry with a different name throws.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			replyDocument = (RpcReplyDocument) response.getDocument();
			queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;

			if (queueCount > 0) {

				queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
				if (!name.equals(queueInfo.getName()))
					throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, com.dorlavan.im.objects.router.Queue.class, dn);

				// Only the first rates entry is read, and each rate is boxed as a Long.
				if (queueInfo.sizeOfRatesArray() > 0) {
					QueueType.Rates rateInfo = queueInfo.getRatesArray(0);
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

			// Exactly one details entry is added for the requested DN.
			retList.add(new ManagedObjectDetails(nb, dn, attrs));

		} else
			throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, com.dorlavan.im.objects.router.Queue.class, dn);
	}
}
