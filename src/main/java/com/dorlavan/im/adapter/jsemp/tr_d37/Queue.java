/*
 * Translates queue create, set, delete, action and read requests from the management model into
 * SEMP RpcDocument requests for a message router, and turns the replies back into attribute lists.
 * A static metadata table, built once when the class loads, lists the queue's attributes,
 * defaults, schema value types, child name bindings, actions and filters. Write requests are split
 * into many small documents, each naming the queue and its VPN, and each is sent on its own
 * through the inherited m_protocolAdapter, so a failure part way leaves the earlier steps applied.
 * Set requests run in a fixed order: subscription removals, subscription additions, threshold
 * resets, replacements, then the remaining resets. Reads send separate show requests for details,
 * subscriptions and rates, and merge the results into one ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.QendptInfoType;
import sempSchemaTrD37.QueueType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Gets m_protocolAdapter and the helpers validateDN, createDN, getDNAttribute,
 * getAttributeFromFilter, getDNsFromFilter and isExcluded from Endpoint. The request methods here
 * only build SEMP documents and hand them to that adapter. Every write names the queue through a
 * message-spool element that carries the VPN name.
 */
public class Queue extends Endpoint implements
		com.dorlavan.im.objects.router.Queue {

	/**
	 * This is the metadata default for maxBindCount, and replaceQueueAttrs also compares it with
	 * the old value when resetting maxBindCount. A reset from an old value of 2000 therefore sends
	 * the thresholds first, while a reset from 500 sends them last. Changing this constant moves
	 * both the advertised default and that ordering rule.
	 */
	private static final Long DEFAULT_MAX_BIND_COUNT = new Long(1000);
	/**
	 * This is an Integer so it matches the Integer values of endptSpoolQuota. replaceQueueAttrs
	 * compares it with the old quota when resetting: an old quota of 5000 is above 4000, so the
	 * spool-usage thresholds are sent before the reset.
	 */
	private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
	/**
	 * With a default of 0, any positive old limit counts as above the default. Resetting from an
	 * old limit of 5 therefore sends the reject-limit thresholds before the no form, and an old
	 * limit of 0 sends them after it.
	 */
	private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(
			0);

	/**
	 * Built once during class initialization and shared by all Queue instances. getMetadata
	 * returns it, and the create path passes it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * These are the facet values of accessType. On write, only a case-insensitive match with the
	 * non-exclusive value selects non-exclusive; any other string selects exclusive.
	 */
	private final static String ACCESS_EXCLUSIVE = "exclusive";
	private final static String ACCESS_NON_EXCLUSIVE = "non-exclusive";

	/**
	 * getObject compares these, ignoring case, with the name of each event-thresholds entry in the
	 * detail reply to choose which threshold group the set and clear values fill.
	 */
	private final static String EVENT_BIND_COUNT = "bind-count";
	private final static String EVENT_SPOOL_USAGE = "spool-usage";
	private final static String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";

	@SuppressWarnings("unchecked")
	static private ManagedObjectMetadata InitializeMeta() {
		// The queue metadata is layered on top of the endpoint base metadata. Entries added below
		// cover only what a queue adds or overrides.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				Endpoint.getBaseMetadata());

		// Each row ties a binding name to a child managed-object class and an attribute id. The
		// last column is the DN generator used to name child instances: flow entries take their
		// name from a Long adFlowId, and spooled messages take theirs from a BigInteger messageId.
		// The current-data row has no generator.
		Object[][] nbMappings = {
				{ "CurrentData-Queue",
						com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null },

				{ "QueueEgressFlowCurrentData-Queue",
						com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,
						AttributeId.queueEgressFlowStatsId, null,
						new LongAttributeDNGenerator(AttributeId.adFlowId) },

				{ "QueueSpooledMessage-Queue",
						com.dorlavan.im.objects.router.QueueSpooledMessage.class,
						AttributeId.queueSpooledMsgId, null,
						new BigIntergerAttributeDNGenerator(
								AttributeId.messageId) } };

		// Registers the rows above as the name bindings under the router Queue interface class.
		meta.add(com.dorlavan.im.objects.router.Queue.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.queueId, 0));

		AttributeMetadata attrMeta;

		// This document is never sent. It exists only so the XMLBeans accessors can hand back the
		// schema types of queue fields, which are attached to the attribute metadata for value
		// checking. It is dropped when the method returns.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A value has to be written first so the name element exists. XMLBeans xget accessors
		// return null for an unset element, so schemaType() could not be read without it.
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(" ");

		SchemaType schemaType = document.getRpc().getMessageSpool().getQueue()
				.xgetName().schemaType();
		// The name attribute takes the schema type of the SEMP queue name element, so names are
		// checked against the same type the router request uses.
		attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// Same pattern as the name: create the max-ttl child, set a value, then read the ttl
		// schema type for maxEndptTTL.
		document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(1);
		schemaType = document.getRpc().getMessageSpool().getQueue().getMaxTtl().xgetTtl().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550,
				schemaType);
		meta.add(attrMeta);

		// The allowed values go into facet slot 0, and exclusive is also the default value.
		String[] access = { ACCESS_EXCLUSIVE, ACCESS_NON_EXCLUSIVE };
		attrMeta = newAttributeMetadata(AttributeId.accessType, 39,
				ACCESS_EXCLUSIVE);
		attrMeta.getFacetMetadata().add(0, access);
		meta.add(attrMeta);

		// This defaults to true. On write it maps to the reject-msg-to-sender-on-discard element
		// or its no form, through setNotifySenderOnDiscard.
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7,
				new Boolean(true)));

		// egressSelectorPresent has no default. getObject fills it from the reply or works it out
		// from the client list.
		meta.add(newAttributeMetadata(AttributeId.egressSelectorPresent, 2));

		// Creates the max-spool-usage element. Its size schema type is shared by the quota and by
		// the two parameter attributes below.
		document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage()
				.setSize(10);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getMaxSpoolUsage().xgetSize().schemaType();

		// Spool quota defaults to DEFAULT_MAX_SPOOL_USAGE. The same constant drives the order in
		// which a reset is sent.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39,
				DEFAULT_MAX_SPOOL_USAGE, schemaType);

		meta.add(attrMeta);

		// This attribute is marked as a set parameter. replaceQueueAttrs reads its value as the
		// quota before the change, to choose whether thresholds go before or after the new quota.
		attrMeta = newAttributeMetadata(
				AttributeId.endptSpoolQuotaSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);

		// This attribute is marked as a set-to-default parameter. replaceQueueAttrs reads it as
		// the old quota when endptSpoolQuota is being reset.
		attrMeta = newAttributeMetadata(
				AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4,
				schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize()
				.setSize(10);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getMaxMessageSize().xgetSize().schemaType();

		// The max message size defaults to 10000000 and is checked against the max-message-size
		// size schema type.
		attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39,
				new Integer(10000000), schemaType);
		meta.add(attrMeta);

		// These five strings are the permission facet. On write, "no-access" and any unmatched
		// value become the no permission form; the other four become permission all plus the
		// matching level.
		String[] permission = { "no-access", "read-only", "consume",
				"modify-topic", "delete" };
		attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39,
				"no-access");
		attrMeta.getFacetMetadata().add(0, permission);
		meta.add(attrMeta);

		// A LinkedHashSet default keeps subscriptions in insertion order and starts empty. A
		// paging filter for this attribute is registered at the end of the method.
		meta.add(newAttributeMetadata(AttributeId.queueTopicSubscriptions,
				283, new LinkedHashSet()));

		meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 2));

		// The max-delivered-unacked-msgs-per-flow element supplies the schema type for the
		// per-flow limit, which defaults to 10000.
		document.getRpc().getMessageSpool().getQueue()
				.addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType();

		attrMeta = newAttributeMetadata(
				AttributeId.maxDeliveredUnackedMsgsPerFlow, 39,
				new Long(10000), schemaType);
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery()
				.setValue(2);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getMaxRedelivery().xgetValue().schemaType();

		// maxRedelivery defaults to 0 and is checked against the max-redelivery value schema type.
		attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 39,
				Long.valueOf(0), schemaType);
		meta.add(attrMeta);

		// The max-bind-count value schema type is reused for maxBindCount and for its set and
		// set-to-default parameter attributes.
		document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount()
				.setValue(2);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getMaxBindCount().xgetValue().schemaType();

		attrMeta = newAttributeMetadata(AttributeId.maxBindCount, 39,
				DEFAULT_MAX_BIND_COUNT, schemaType);
		meta.add(attrMeta);

		// replaceQueueAttrs reads this value as the bind count before a change, to decide whether
		// thresholds or the new limit go first.
		attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetParamCurrValue,
				4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		// replaceQueueAttrs reads this value as the old bind count when maxBindCount is being
		// reset.
		attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetToDefaultParamCurrValue,
				4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		// Low-priority rejection defaults to off. Enabling it is deferred in replaceQueueAttrs
		// until after the limit and its thresholds are sent.
		meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled,
				7, Boolean.FALSE));

		// The reject-low-priority-msg-limit element supplies one schema type for the limit and for
		// both of its parameter attributes.
		document.getRpc().getMessageSpool().getQueue()
				.addNewRejectLowPriorityMsgLimit().setLimit(2);

		schemaType = document.getRpc().getMessageSpool().getQueue()
				.getRejectLowPriorityMsgLimit().xgetLimit().schemaType();

		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimit, 39,
				DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
		meta.add(attrMeta);

		// This is the old-limit input for the ordering in replaceQueueAttrs when a new limit is
		// set.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue,
				4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		// This is the old-limit input for the ordering in replaceQueueAttrs when the limit is
		// reset to DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue,
				4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		// The congestion state has no default. getObject copies it from the reply and, when no
		// reject-low-priority-msg element is present, also derives rejectLowPriorityMsgEnabled
		// from it.
		meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState,
				2));

		// Only the spool-usage thresholds element is built here. The two schema types taken from
		// it below are reused for the bind-count and reject-limit threshold groups as well.
		document.getRpc().getMessageSpool().getQueue().addNewEvent()
				.addNewSpoolUsage().addNewThresholds().setSetValue(2);

		document.getRpc().getMessageSpool().getQueue().getEvent()
				.getSpoolUsage().getThresholds().setSetPercentage(2);

		// This is the set-value schema type. The absolute-count thresholds of all three groups are
		// checked against it.
		SchemaType countSchemaType = document.getRpc().getMessageSpool()
				.getQueue().getEvent().getSpoolUsage().getThresholds()
				.xgetSetValue().schemaType();
		// This is the set-percentage schema type. The percentage thresholds of all three groups
		// are checked against it.
		SchemaType percentSchemaType = document.getRpc().getMessageSpool()
				.getQueue().getEvent().getSpoolUsage().getThresholds()
				.xgetSetPercentage().schemaType();

		// Each group has four attributes: set value, clear value, set percentage and clear
		// percentage. Each attribute lists the other three as SET_TO_DEFAULT dependencies. The
		// count defaults 800 and 600 are 80 and 60 percent of the 1000 default bind count,
		// matching the 80 and 60 percentage defaults.
		attrMeta = newAttributeMetadata(
				AttributeId.bindCountThresholdHighSetValue,
				39, new Long(800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the bind-count clear value, linked to the other three bind-count threshold
		// attributes in the same way.
		attrMeta = newAttributeMetadata(
				AttributeId.bindCountThresholdHighClearValue,
				39, new Long(600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the bind-count set percentage. In replaceQueueAttrs, when both percentages are
		// supplied they are sent in one request keyed by this attribute id.
		attrMeta = newAttributeMetadata(
				AttributeId.bindCountThresholdHighSetPercentage,
				39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearValue);
		meta.add(attrMeta);

		// This is the bind-count clear percentage. It is sent under its own id only when no set
		// percentage is supplied.
		attrMeta = newAttributeMetadata(
				AttributeId.bindCountThresholdHighClearPercentage,
				39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.bindCountThresholdHighClearValue);
		meta.add(attrMeta);

		// The spool-usage count defaults 3200 and 2400 are 80 and 60 percent of
		// DEFAULT_MAX_SPOOL_USAGE (4000).
		attrMeta = newAttributeMetadata(
				AttributeId.spoolUsageThresholdHighSetValue,
				39, new Long(3200), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the spool-usage clear value, linked for set-to-default to the rest of its group.
		attrMeta = newAttributeMetadata(
				AttributeId.spoolUsageThresholdHighClearValue,
				39, new Long(2400), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the spool-usage set percentage, with a default of 80.
		attrMeta = newAttributeMetadata(
				AttributeId.spoolUsageThresholdHighSetPercentage,
				39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		// This is the spool-usage clear percentage, with a default of 60.
		attrMeta = newAttributeMetadata(
				AttributeId.spoolUsageThresholdHighClearPercentage,
				39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		// The reject-limit count thresholds default to 0, which is 80 or 60 percent of the default
		// limit of 0.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
				39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the reject-limit clear value, linked for set-to-default to the other three
		// reject-limit thresholds.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
				39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);

		// This is the reject-limit set percentage, which keeps the same 80 default as the other
		// groups.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
				39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		// This is the reject-limit clear percentage, with a default of 60.
		attrMeta = newAttributeMetadata(
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
				39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		// clearStats takes no parameters. performAction sends it as a clear queue stats request.
		meta.add(new ActionMetadata("clearStats"));

		// deleteMessages declares an optional messageId parameter. performAction adds a message id
		// to the request only when one is supplied.
		ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.messageId, false));
		meta.add(actionMeta);

		// shutdown and noShutdown both declare endPtStatusParam. performAction reads it to choose
		// ingress, egress or, for any other option, a full shutdown.
		actionMeta = new ActionMetadata("shutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// Registers the name/VPN paging and ordered-result filters used by getObjectSummaries,
		// plus a subscription paging filter that applies to queueTopicSubscriptions only.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
		meta.add(AttributeId.queueTopicSubscriptions,
				QueueTopicSubscriptionPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter is stored by Endpoint and reached here as m_protocolAdapter for every send.
	 */
	public Queue(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static table, so all instances report the same metadata.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		// The DN is built from the superior instance and the supplied attributes against the queue
		// metadata before anything is sent. A naming problem therefore fails without touching the
		// router.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		// The name and msgVpn attributes are read without null checks. The create request has to
		// carry both, with msgVpn holding a DistinguishedName.
		String name = (String) request.getAttributeList().get(AttributeId.name)
				.getAttrValue();

		Attribute msgVpnAttr = request.getAttributeList().get(
				AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

		// Checks that the VPN DN names a MessageVPN under a Router and agrees with the new queue's
		// DN, before the VPN name is taken from its RDN.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);

		String vpnName = (String) vpnDn.getRDNValue();

		// The create document holds only the VPN and the queue name. All other settings follow as
		// separate set requests.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewCreate().addNewQueue()
				.setName(name);
		// The create is sent first, so the follow-up sets below always target a queue that now
		// exists.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// A plain create stops here. A create-and-set also applies the supplied subscriptions and
		// replaceable attributes.
		if (request instanceof IMCreateSetRequest) {
			// The request's sync mode controls whether duplicate or nothing-to-do subscription
			// errors are skipped.
			addQueueAttrs(name, vpnName, dn, request.getSync(),
					request.getAttributeList());
			// A null reset set is passed because a create has nothing to reset. replaceQueueAttrs
			// checks setToDefaultAttrs for null before each use.
			replaceQueueAttrs(name, vpnName, dn, request.getAttributeList(),
					null);
		}

		// The DN computed before the send is returned, not one read back from the router.
		return dn;
	}

	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		// The queue name and VPN DN are recovered from the instance DN through the name binding,
		// so the set request itself needs no naming attributes.
		AttributeList dnAttrList = nb.reverseDN(request
				.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Removals go first, so a subscription listed in both the remove and the add sets ends up
		// present.
		AttributeList removeAttrs = request.getModificationList()
				.getRemoveFromSetAttributes();
		removeQueueAttrs(name, vpnName, request.getManagedObjectInstance(),
				request.getSync(), removeAttrs);

		// Additions use the request's sync mode, so best-effort mode skips subscriptions that
		// already exist.
		AttributeList addAttrs = request.getModificationList()
				.getAddToSetAttributes();
		addQueueAttrs(name, vpnName, request.getManagedObjectInstance(),
				request.getSync(), addAttrs);

		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();

		// Only threshold resets keyed by a set-value id are handled in the three blocks below. The
		// other reset ids are applied by replaceQueueAttrs and setToDefaultQueueAttrs.
		Set<?> setToDefaultAttrs = request.getModificationList()
				.getSetToDefaultAttributes();

		// Resetting any bind-count threshold attribute brings the other three with it through the
		// metadata dependencies. The check tests only the set-value id and sends no event
		// bind-count thresholds, which clears the whole group in one request.
		if (setToDefaultAttrs.contains(AttributeId.bindCountThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewNo().addNewThresholds();

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							 AttributeId.bindCountThresholdHighSetValue, "");
		}

		// Same reset for the spool-usage thresholds: one no thresholds request under event
		// spool-usage.
		if (setToDefaultAttrs
				.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewNo().addNewThresholds();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue, "");
		}

		// Same reset for the reject-low-priority-msg-limit thresholds.
		if (setToDefaultAttrs
				.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewNo()
					.addNewThresholds();

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							 AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");
		}

		// Replacements run after the threshold resets, so a new threshold value in the same
		// request is not wiped by a later reset. The reset set is passed on so the limit resets
		// can be ordered against their thresholds.
		replaceQueueAttrs(name, vpnName, request.getManagedObjectInstance(),
				replaceAttrs, setToDefaultAttrs);

		// Runs last and resets only accessType, max message size, per-flow unacked limit, max
		// redelivery and max TTL.
		setToDefaultQueueAttrs(name, vpnName,
				request.getManagedObjectInstance(), setToDefaultAttrs);
	}

	/*
	 * add or remove, supported attr id: AttributeId.queueTopicSubscriptions
	 */
	public void addQueueAttrs(String name, String vpnName,
			DistinguishedName dn, Sync syncMode, AttributeList attrs)
			throws IMException {

		// Missing, null-valued or empty subscription sets send nothing. Otherwise one request is
		// sent per subscription, in the set's iteration order.
		Attribute queueTopicSubscriptionsAttr = attrs
				.get(AttributeId.queueTopicSubscriptions);

		if (queueTopicSubscriptionsAttr != null) {
			Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr
					.getAttrValue();

			if ((queueTopicSubscriptions != null)
					&& (queueTopicSubscriptions.size() > 0)) {
				Iterator<?> it = queueTopicSubscriptions.iterator();

				while (it.hasNext()) {
					QueueTopicSubscription topic = (QueueTopicSubscription) it
							.next();

					// A fresh document is built for each topic, so each subscription succeeds or
					// fails on its own.
					RpcDocument document = IM_SEMPProtocolTRAdapterd37
							.newDocument();
					document.addNewRpc().addNewMessageSpool().addNewQueue()
							.setName(name);
					document.getRpc().getMessageSpool().setVpnName(vpnName);
					document.getRpc().getMessageSpool().getQueue()
							.addNewSubscription().setTopic(topic.getSubscription());

					// The QueueTopicSubscription object is passed to sendSet as the value,
					// together with the subscriptions attribute id.
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(
								document), AttributeId.queueTopicSubscriptions,
								topic);
					} catch (NoSuchObjectInstanceException e) {
						// In best-effort mode, a NoSuchObjectInstanceException is skipped only
						// when its message contains "nothing to do". Any other such error, or any
						// error in a stricter mode, stops the loop, and topics already added stay
						// added.
						if ((e.getMessage() != null)
								&& (e.getMessage().contains("nothing to do"))
								&& (syncMode.equals(Sync.BEST_EFFORT))) {
							continue;
						}
						throw e;
					} catch (DuplicateManagedObjectInstanceException e) {
						// In best-effort mode an already-present subscription is skipped. In other
						// modes the duplicate error ends the loop.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Mirrors addQueueAttrs but sends the no subscription form for each topic. In best-effort mode
	 * any NoSuchObjectInstanceException is skipped, whatever its message.
	 */
	public void removeQueueAttrs(String name, String vpnName,
			DistinguishedName dn, Sync syncMode, AttributeList attrs)
			throws IMException {

		Attribute queueTopicSubscriptionsAttr = attrs
				.get(AttributeId.queueTopicSubscriptions);

		if (queueTopicSubscriptionsAttr != null) {
			Set<?> queueTopicSubscriptions = (Set<?>) queueTopicSubscriptionsAttr
					.getAttrValue();

			if ((queueTopicSubscriptions != null)
					&& (queueTopicSubscriptions.size() > 0)) {
				Iterator<?> it = queueTopicSubscriptions.iterator();

				while (it.hasNext()) {
					QueueTopicSubscription topic = (QueueTopicSubscription) it
							.next();

					RpcDocument document = IM_SEMPProtocolTRAdapterd37
							.newDocument();
					document.addNewRpc().addNewMessageSpool().addNewQueue()
							.setName(name);
					document.getRpc().getMessageSpool().setVpnName(vpnName);
					// The no element wraps the subscription, which turns the same topic payload
					// into a removal.
					document.getRpc().getMessageSpool().getQueue().addNewNo()
							.addNewSubscription().setTopic(topic.getSubscription());

					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(
								document), AttributeId.queueTopicSubscriptions,
								topic);
					} catch (NoSuchObjectInstanceException e) {
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the attribute is absent. The Long value is narrowed to int for the SEMP
	 * value, while the full Long is what gets passed to sendSet.
	 */
	private void setMaxBindCount(Attribute maxBindCountAttr, String name, String vpnName) throws IMException {		
		if (maxBindCountAttr != null) {
			Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount()
					.setValue(maxBindCount.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.maxBindCount, maxBindCount);
		}
	}

	/**
	 * Sends no max-bind-count, with an empty string as the reported value since the no form
	 * carries none.
	 */
	private void setToDefaultMaxBindCount(String name, String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo()
				.addNewMaxBindCount();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxBindCount, "");
	}

	/**
	 * Sends the bind-count event thresholds according to which of the two values are present and
	 * non-null. Both present gives one request with set and clear; one present gives a request
	 * with only that one. Neither present sends nothing, which lets callers invoke it whenever the
	 * limit changes.
	 */
	private void setBindCountThresholdValue(
			Attribute bindCountThresholdHighSVAttr,
			Attribute bindCountThresholdHighCVAttr, String name, String vpnName) throws IMException {
		// When both values are present they share a single request keyed by the set-value id, so
		// the router gets the pair at once.
		if ((bindCountThresholdHighSVAttr != null)
				&& (bindCountThresholdHighSVAttr.getAttrValue() != null)
				&& (bindCountThresholdHighCVAttr != null)
				&& (bindCountThresholdHighCVAttr.getAttrValue() != null)) {

			Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr
					.getAttrValue();

			Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setSetValue(bindCountThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getBindCount().getThresholds()
					.setClearValue(bindCountThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.bindCountThresholdHighSetValue,
					bindCountThresholdHighSV);

		} else if ((bindCountThresholdHighSVAttr != null)
				&& (bindCountThresholdHighSVAttr.getAttrValue() != null)) {

			// Only the set value is present, so only the set value is written, and the clear value
			// on the router is left as it is.
			Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setSetValue(bindCountThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.bindCountThresholdHighSetValue,
					bindCountThresholdHighSV);

		} else if ((bindCountThresholdHighCVAttr != null)
				&& (bindCountThresholdHighCVAttr.getAttrValue() != null)) {

			// Only the clear value is present, so it is sent and keyed by the clear-value id.
			Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setClearValue(bindCountThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.bindCountThresholdHighClearValue,
					bindCountThresholdHighCV);
		}
	}

	/**
	 * Does nothing when the attribute is absent. The Integer is unboxed to int, so a null value
	 * inside the attribute would fail at this point.
	 */
	private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName) throws IMException {		
		if (endptSpoolQuotaAttr != null) {
			int quota = (Integer) endptSpoolQuotaAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue()
					.addNewMaxSpoolUsage().setSize(quota);

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.endptSpoolQuota, quota);
		}
	}

	/**
	 * Sends no max-spool-usage, so the router restores its own default quota.
	 */
	private void setToDefaultEndptSpoolQuota(String name, String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo()
				.addNewMaxSpoolUsage();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.endptSpoolQuota, "");
	}

	/**
	 * Same three-way choice as setBindCountThresholdValue, applied to the spool-usage event
	 * thresholds.
	 */
	private void setSpoolUsageThresholdValue(
			Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName) throws IMException {
		
		// Both values present: set and clear go together in one request keyed by the spool-usage
		// set-value id.
		if ((spoolUsageThresholdHighSVAttr != null)
				&& (spoolUsageThresholdHighSVAttr.getAttrValue() != null)
				&& (spoolUsageThresholdHighCVAttr != null)
				&& (spoolUsageThresholdHighCVAttr.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();

			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getSpoolUsage().getThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if ((spoolUsageThresholdHighSVAttr != null)
				&& (spoolUsageThresholdHighSVAttr.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if ((spoolUsageThresholdHighCVAttr != null)
				&& (spoolUsageThresholdHighCVAttr.getAttrValue() != null)) {

			// Clear value only: sent alone and keyed by the clear-value id.
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);
		}
	}

	/**
	 * Does nothing when the attribute is absent. Unlike the other limits, the Long is passed
	 * straight to setLimit without narrowing.
	 */
	private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName) throws IMException {		
		if (rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue()
					.addNewRejectLowPriorityMsgLimit()
					.setLimit(rejectLowPriorityMsgLimit);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimit,
					rejectLowPriorityMsgLimit);
		}
	}

	/**
	 * Sends no reject-low-priority-msg-limit, with an empty string as the reported value.
	 */
	private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getQueue().addNewNo()
				.addNewRejectLowPriorityMsgLimit();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.rejectLowPriorityMsgLimit, "");
	}

	/**
	 * Same three-way choice as the other threshold helpers, applied to the
	 * reject-low-priority-msg-limit event thresholds.
	 */
	private void setRejectLowPriorityMsgLimitThresholdValue(
			Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
			Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName) 
					throws IMException {
		
		if ((rejectLowPriorityMsgLimitThresholdHighSVAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCVAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr
					.getAttrValue();

			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getRejectLowPriorityMsgLimit().getThresholds()
					.setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			// Both values are sent in one request keyed by the set-value id.
			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
							rejectLowPriorityMsgLimitThresholdHighSV);

		} else if ((rejectLowPriorityMsgLimitThresholdHighSVAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
							rejectLowPriorityMsgLimitThresholdHighSV);

		} else if ((rejectLowPriorityMsgLimitThresholdHighCVAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
							rejectLowPriorityMsgLimitThresholdHighCV);
		}
	}
	
	/**
	 * The caller only invokes this when the attribute is present. The Boolean decides between the
	 * plain element and its no form.
	 */
	private void setNotifySenderOnDiscard(
			Attribute notifySenderOnDiscardAttr, String name, String vpnName) throws IMException {		
		Boolean notifyOnDscrd = (Boolean) notifySenderOnDiscardAttr.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		// True adds reject-msg-to-sender-on-discard; false wraps the same element in no.
		if (notifyOnDscrd) {
			document.getRpc().getMessageSpool().getQueue()
					.addNewRejectMsgToSenderOnDiscard();
		} else {
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewRejectMsgToSenderOnDiscard();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.notifySenderOnDscrd, notifyOnDscrd);
	}
	
	/**
	 * Same pattern for reject-low-priority-msg. It is called either directly, to disable, or after
	 * the limit and thresholds are sent, to enable.
	 */
	private void setRejectLowPriorityMsgEnabled(
			Attribute rejectLowPriorityMsgEnabledAttr, String name, String vpnName) 
					throws IMException {
		
		Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr
				.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		if (rejectLowPriorityMsgEnabled) {
			document.getRpc().getMessageSpool().getQueue()
					.addNewRejectLowPriorityMsg();
		} else {
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewRejectLowPriorityMsg();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.rejectLowPriorityMsgEnabled,
				rejectLowPriorityMsgEnabled);
	}

	/**
	 * Sends one request for each replaceable attribute that is present. Limits and thresholds are
	 * ordered so that thresholds are applied while the larger of the old and new limit is in
	 * force. setToDefaultAttrs may be null, as on create; it is read only for the maxBindCount,
	 * endptSpoolQuota and rejectLowPriorityMsgLimit resets.
	 */
	public void replaceQueueAttrs(String name, String vpnName,
			DistinguishedName dn, AttributeList attrs,
			Set<?> setToDefaultAttrs)
			throws IMException {

		// Access type is written as an access-type element holding either non-exclusive or
		// exclusive, and the original string is passed to sendSet.
		Attribute accessTypeAttr = attrs.get(AttributeId.accessType);
		if (accessTypeAttr != null) {
			String accessType = (String) accessTypeAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			// The test ignores case, so "NON-EXCLUSIVE" also selects non-exclusive, and any other
			// text, including typos, selects exclusive.
			if (accessType.equalsIgnoreCase(ACCESS_NON_EXCLUSIVE)) {
				document.getRpc().getMessageSpool().getQueue().addNewAccessType()
						.addNewNonExclusive();
			} else {
				document.getRpc().getMessageSpool().getQueue().addNewAccessType()
						.addNewExclusive();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.accessType, accessType);
		}

		// Permission levels map to permission all plus one child element. For example, "Consume"
		// matches "consume" ignoring case and produces permission all plus consume.
		Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
		if (permissionAttr != null) {
			String permission = (String) permissionAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			if (permission.equalsIgnoreCase("read-only")) {
				document.getRpc().getMessageSpool().getQueue().addNewPermission()
						.addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission()
						.addNewReadOnly();
			} else if (permission.equalsIgnoreCase("consume")) {
				document.getRpc().getMessageSpool().getQueue().addNewPermission()
						.addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission()
						.addNewConsume();
			} else if (permission.equalsIgnoreCase("modify-topic")) {
				document.getRpc().getMessageSpool().getQueue().addNewPermission()
						.addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission()
						.addNewModifyTopic();
			} else if (permission.equalsIgnoreCase("delete")) {
				document.getRpc().getMessageSpool().getQueue().addNewPermission()
						.addNewAll();
				document.getRpc().getMessageSpool().getQueue().getPermission()
						.addNewDelete();
			} else {
				// "no-access", or any string not matched above, sends no permission instead of a
				// level.
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewPermission();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.othersPermission, permission);
		}

		// Owner accepts either NullAttributeValue, which clears it, or a ClientUsername DN, which
		// sets it.
		Attribute ownerAttr = attrs.get(AttributeId.owner);
		if (ownerAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			// A NullAttributeValue sends no owner and reports an empty string.
			if (ownerAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewOwner();

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.owner, "");
			} else {
				DistinguishedName clientUsernameDn = (DistinguishedName) ownerAttr
						.getAttrValue();
				// The owner DN's own name binding is looked up through IMManager so that its name
				// attribute can be pulled out. Only that username string goes into the request.
				NameBinding clientUsernameNB = IMManager.onlyInstance
						.getNameBinding(clientUsernameDn);
				String username = (String) getDNAttribute(clientUsernameDn,
						clientUsernameNB, AttributeId.name);

				document.getRpc().getMessageSpool().getQueue().addNewOwner()
						.setOwner(username);

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.owner, username);
			}
		}

		// The Integer is unboxed to an int for the size element.
		Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
		if (endptMaxMsgSizeAttr != null) {

			int maxSize = (Integer) endptMaxMsgSizeAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue()
					.addNewMaxMessageSize().setSize(maxSize);

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.endptMaxMsgSize, maxSize);
		}
		
		// True adds respect-ttl; false sends no respect-ttl.
		Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
		if (respectTTLAttr != null) {
			Boolean respectTTL = (Boolean) respectTTLAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			if (respectTTL) {
				document.getRpc().getMessageSpool().getQueue().addNewRespectTtl();
			} else {
				document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRespectTtl();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.respectTTL, respectTTL);
		}
		
		// The Long is written directly as the max-ttl value. Resetting it is handled in
		// setToDefaultQueueAttrs.
		Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
		if (maxEndptTTLAttr != null) {
			Long maxTTL = (Long) maxEndptTTLAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(maxTTL);


			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndptTTL, maxTTL);
		}

		// True adds consumer-ack-propagation; false sends its no form.
		Attribute consumerAckPropAttr = attrs
				.get(AttributeId.consumerAckPropagation);
		if (consumerAckPropAttr != null) {

			Boolean consumerAckProp = (Boolean) consumerAckPropAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			if (consumerAckProp) {
				document.getRpc().getMessageSpool().getQueue()
						.addNewConsumerAckPropagation();
			} else {
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewConsumerAckPropagation();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.consumerAckPropagation, consumerAckProp);
		}

		// These two flags are handled together because enabling low-priority rejection is held
		// back until the limit and its thresholds have been sent further down.
		Attribute notifyOnDscrdAttr = attrs
				.get(AttributeId.notifySenderOnDscrd);
		Attribute rejectLowPriorityMsgEnabledAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgEnabled);
		// Set here and read at the end of the reject-limit block. When true, the enable request
		// goes out after the limit and its thresholds.
		boolean deferSendEnableRejectLowPriorityMsg = false;

		if ((notifyOnDscrdAttr != null)
				&& (rejectLowPriorityMsgEnabledAttr != null)) {
			Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr
					.getAttrValue();

			// Both flags present and rejection enabled: notify-on-discard is sent now, and the
			// enable is deferred.
			if (rejectLowPriorityMsgEnabled) {
				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);

				deferSendEnableRejectLowPriorityMsg = true;
			} else {
				// Both flags present and rejection disabled: the disable goes first, then the
				// notify setting.
				setRejectLowPriorityMsgEnabled(
						rejectLowPriorityMsgEnabledAttr, name, vpnName);

				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
			}
		} else if (notifyOnDscrdAttr != null) {
			// Only the notify flag is present, so it is sent directly.
			setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
		} else if (rejectLowPriorityMsgEnabledAttr != null) {
			Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr
					.getAttrValue();

			// Only the reject flag is present and it is true, so sending is deferred. A false
			// value is sent immediately.
			if (rejectLowPriorityMsgEnabled) {
				deferSendEnableRejectLowPriorityMsg = true;
			} else { // rejectLowPriorityMsgEnabled is false. set it directly
				setRejectLowPriorityMsgEnabled(
						rejectLowPriorityMsgEnabledAttr, name, vpnName);
			}
		}

		// Percentages are sent before the absolute reject-limit values. Both percentages present
		// share one request keyed by the set-percentage id; a single one is sent alone under its
		// own id. The Long values are narrowed to int for SEMP.
		Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);

		Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);

		// Both percentages present: one request carries both values.
		if ((rejectLowPriorityMsgLimitThresholdHighSPAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCPAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
					.getAttrValue();

			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP
							.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getRejectLowPriorityMsgLimit().getThresholds()
					.setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP
							.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
							rejectLowPriorityMsgLimitThresholdHighSP);

		} else if ((rejectLowPriorityMsgLimitThresholdHighSPAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP
							.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
							rejectLowPriorityMsgLimitThresholdHighSP);

		} else if ((rejectLowPriorityMsgLimitThresholdHighCPAttr != null)
				&& (rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)) {

			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewRejectLowPriorityMsgLimit().addNewThresholds()
					.setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP
							.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
							rejectLowPriorityMsgLimitThresholdHighCP);
		}
		
		// The limit, its two threshold values and any reset flag are gathered here, so the send
		// order can be chosen from the old value.
		Attribute rejectLowPriorityMsgLimitAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgLimit);

		Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);

		Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr = attrs
				.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		
		// The null check allows the create path, which passes no reset set.
		boolean resetRejectLowPriorityMsgLimit = ((setToDefaultAttrs != null) 
				&& setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit));

		// A new limit is supplied, and its old value comes from the set-parameter attribute.
		// Without that attribute the limit is always sent first.
		if (rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr
					.getAttrValue();
			
			Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
			
			Long rejectLowPriorityMsgLimitOldValue = null;
			
			if (setParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long) setParamAttr.getAttrValue();
			}
			
			// The limit is shrinking. Example: old 100, new 50 sends the thresholds first, while
			// 100 still applies, and then lowers the limit.
			if ((rejectLowPriorityMsgLimitOldValue != null) 
				&& (rejectLowPriorityMsgLimit < rejectLowPriorityMsgLimitOldValue)) {
				setRejectLowPriorityMsgLimitThresholdValue(
						rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);

			} else {
				// The limit is growing, equal, or the old value is unknown. Example: old 50, new
				// 100 raises the limit first and then sends the thresholds.
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
				
				setRejectLowPriorityMsgLimitThresholdValue(
						rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetRejectLowPriorityMsgLimit) {
			// A reset without a new value. The old value comes from the set-to-default parameter
			// attribute and is compared with DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
			
			Long rejectLowPriorityMsgLimitOldValue = null;
			
			if (setToDefaultParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			}
			
			// An old limit of 5 is above the default of 0, so the thresholds go before the reset.
			// An old value of 0, or none, resets first.
			if ((rejectLowPriorityMsgLimitOldValue != null) 
					&& (DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT < rejectLowPriorityMsgLimitOldValue)) {
				setRejectLowPriorityMsgLimitThresholdValue(
						rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				
			} else {
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				
				setRejectLowPriorityMsgLimitThresholdValue(
						rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else {
			// The limit is unchanged, so only the thresholds that are present are sent, and none
			// at all if both are absent.
			setRejectLowPriorityMsgLimitThresholdValue(
					rejectLowPriorityMsgLimitThresholdHighSVAttr,
					rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
		}

		// Sent after the limit and its thresholds, so rejection is switched on only once they are
		// configured.
		if (deferSendEnableRejectLowPriorityMsg) {
			setRejectLowPriorityMsgEnabled(
					rejectLowPriorityMsgEnabledAttr, name, vpnName);
		}

		// The Long is narrowed to int for the per-flow unacked maximum, and the full Long is
		// passed to sendSet.
		Attribute maxDeliveredUnackedMsgAttr = attrs
				.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
		if (maxDeliveredUnackedMsgAttr != null) {

			Long maxDeliveredUnackedMsg = (Long) maxDeliveredUnackedMsgAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue()
					.addNewMaxDeliveredUnackedMsgsPerFlow().setMax(
							maxDeliveredUnackedMsg.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.maxDeliveredUnackedMsgsPerFlow,
							maxDeliveredUnackedMsg);
		}

		// The Long is narrowed to int for the max-redelivery value.
		Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
		if (maxRedeliveryAttr != null) {

			Long maxRedelivery = (Long) maxRedeliveryAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery()
					.setValue(maxRedelivery.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxRedelivery, maxRedelivery);
		}

		// Bind-count percentages use the same pairing rule as the reject-limit percentages above,
		// and are sent before any bind-count limit or value change.
		Attribute bindCountThresholdHighSPAttr = attrs
				.get(AttributeId.bindCountThresholdHighSetPercentage);

		Attribute bindCountThresholdHighCPAttr = attrs
				.get(AttributeId.bindCountThresholdHighClearPercentage);

		if ((bindCountThresholdHighSPAttr != null)
				&& (bindCountThresholdHighSPAttr.getAttrValue() != null)
				&& (bindCountThresholdHighCPAttr != null)
				&& (bindCountThresholdHighCPAttr.getAttrValue() != null)) {

			Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr
					.getAttrValue();

			Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setSetPercentage(bindCountThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getBindCount().getThresholds()
					.setClearPercentage(bindCountThresholdHighCP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.bindCountThresholdHighSetPercentage,
							bindCountThresholdHighSP);

		} else if ((bindCountThresholdHighSPAttr != null)
				&& (bindCountThresholdHighSPAttr.getAttrValue() != null)) {

			Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setSetPercentage(bindCountThresholdHighSP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.bindCountThresholdHighSetPercentage,
							bindCountThresholdHighSP);

		} else if ((bindCountThresholdHighCPAttr != null)
				&& (bindCountThresholdHighCPAttr.getAttrValue() != null)) {

			Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewBindCount().addNewThresholds()
					.setClearPercentage(bindCountThresholdHighCP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.bindCountThresholdHighClearPercentage,
							bindCountThresholdHighCP);
		}

		// The bind-count limit and its absolute thresholds are ordered with the same rule as the
		// reject limit, using DEFAULT_MAX_BIND_COUNT when resetting.
		Attribute maxBindCountAttr = attrs.get(AttributeId.maxBindCount);
		
		Attribute bindCountThresholdHighSVAttr = attrs.get(AttributeId.bindCountThresholdHighSetValue);
		
		Attribute bindCountThresholdHighCVAttr = attrs.get(AttributeId.bindCountThresholdHighClearValue);
		
		// The null check allows the create path, which passes no reset set.
		boolean resetMaxBindCount = ((setToDefaultAttrs != null) 
                && setToDefaultAttrs.contains(AttributeId.maxBindCount));
                
		// The old value comes from maxBindCountSetParamCurrValue. Without it the new limit is sent
		// before the thresholds.
		if (maxBindCountAttr != null) {
			Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();
			
			Attribute setParamAttr = attrs.get(AttributeId.maxBindCountSetParamCurrValue);
			
			Long maxBindCountOldValue = null;
			
			if (setParamAttr != null) {
				maxBindCountOldValue = (Long) setParamAttr.getAttrValue();
			}
			
			// Shrinking example: old 1000, new 200 sends the thresholds while 1000 still applies,
			// then lowers the limit.
			if ((maxBindCountOldValue != null) && (maxBindCount < maxBindCountOldValue)) {
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			
				setMaxBindCount(maxBindCountAttr, name, vpnName);
			} else {
				setMaxBindCount(maxBindCountAttr, name, vpnName);
				
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetMaxBindCount) {
			// Reset path: the old limit comes from the set-to-default parameter attribute.
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.maxBindCountSetToDefaultParamCurrValue);
			
			Long maxBindCountOldValue = null;
			
			if (setToDefaultParamAttr != null) {
				maxBindCountOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			}
			
			// An old limit of 2000 is above the default of 1000, so the thresholds go before the
			// no max-bind-count request. An old limit of 500 resets first.
			if ((maxBindCountOldValue != null) && (DEFAULT_MAX_BIND_COUNT < maxBindCountOldValue)) {
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			
				setToDefaultMaxBindCount(name, vpnName);
				
			} else {
				setToDefaultMaxBindCount(name, vpnName);
			
				setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
			}
		} else {
			// The limit is not touched, so only the bind-count threshold values are sent.
			setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
		}
		
		// Spool-usage percentages use the same pairing rule as the other groups and are sent
		// before any quota change.
		Attribute spoolUsageThresholdHighSPAttr = attrs
				.get(AttributeId.spoolUsageThresholdHighSetPercentage);

		Attribute spoolUsageThresholdHighCPAttr = attrs
				.get(AttributeId.spoolUsageThresholdHighClearPercentage);

		if ((spoolUsageThresholdHighSPAttr != null)
				&& (spoolUsageThresholdHighSPAttr.getAttrValue() != null)
				&& (spoolUsageThresholdHighCPAttr != null)
				&& (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr
					.getAttrValue();

			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetPercentage(spoolUsageThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getQueue().getEvent()
					.getSpoolUsage().getThresholds()
					.setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.spoolUsageThresholdHighSetPercentage,
							spoolUsageThresholdHighSP);

		} else if ((spoolUsageThresholdHighSPAttr != null)
				&& (spoolUsageThresholdHighSPAttr.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetPercentage(spoolUsageThresholdHighSP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.spoolUsageThresholdHighSetPercentage,
							spoolUsageThresholdHighSP);

		} else if ((spoolUsageThresholdHighCPAttr != null)
				&& (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {

			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.spoolUsageThresholdHighClearPercentage,
							spoolUsageThresholdHighCP);
		}

		// The spool quota and its absolute thresholds follow the same ordering rule, compared as
		// int values.
		Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
		
		Attribute spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
		
		Attribute spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);
		
		boolean resetEndptSpoolQuota = ((setToDefaultAttrs != null) 
                && setToDefaultAttrs.contains(AttributeId.endptSpoolQuota));

		// The old quota comes from endptSpoolQuotaSetParamCurrValue, an Integer like the quota
		// itself.
		if (endptSpoolQuotaAttr != null) {

			Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();

			Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
			
			Integer endptSpoolQuotaOldValue = null;
			
			if (setParamAttr != null) {
				endptSpoolQuotaOldValue = (Integer) setParamAttr.getAttrValue();
			}
			
			// Shrinking example: old 4000, new 1000 sends the thresholds first, then lowers the
			// quota.
			if ((endptSpoolQuotaOldValue != null) && (endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue())) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);

			} else {
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
				
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetEndptSpoolQuota) {
			// Reset path: the old quota comes from the set-to-default parameter attribute.
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
			
			Integer endptSpoolQuotaOldValue = null;
			
			if (setToDefaultParamAttr != null) {
				endptSpoolQuotaOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			
			// DEFAULT_MAX_SPOOL_USAGE is unboxed for the comparison. Example: an old quota of 6000
			// is above 4000, so the thresholds go before the no max-spool-usage request.
			if ((endptSpoolQuotaOldValue != null) && (DEFAULT_MAX_SPOOL_USAGE < endptSpoolQuotaOldValue.intValue())) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			
				setToDefaultEndptSpoolQuota(name, vpnName);
				
			} else {
				setToDefaultEndptSpoolQuota(name, vpnName);
				
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else {
			// The quota is not touched, so only the spool-usage threshold values are sent.
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
		}
	}

	/**
	 * Each listed id sends its no form with an empty reported value. Ids not handled here send
	 * nothing from this method.
	 */
	public void setToDefaultQueueAttrs(String name, String vpnName,
			DistinguishedName dn, Set<?> attrs) throws IMException {
		
		// no access-type lets the router choose the access type.
		if (attrs.contains(AttributeId.accessType)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewAccessType();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.accessType, "");
		}

		// Resets the max message size through its no form.
		if (attrs.contains(AttributeId.endptMaxMsgSize)) {

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewMaxMessageSize();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endptMaxMsgSize, "");
		}

		// Resets the per-flow unacked limit through its no form.
		if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewMaxDeliveredUnackedMsgsPerFlow();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
		}

		// Resets max redelivery through its no form.
		if (attrs.contains(AttributeId.maxRedelivery)) {

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue()
					.setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo()
					.addNewMaxRedelivery();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxRedelivery, "");
		}

		// Resets max TTL through its no form.
		if (attrs.contains(AttributeId.maxEndptTTL)) {

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxTtl();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndptTTL, "");
		}
	}

	/**
	 * A single no queue request under the queue's message-spool. The DN is passed to sendDelete
	 * along with it.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		AttributeList dnAttrList = nb.reverseDN(request
				.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// The VPN sits on message-spool and the queue name under no, so the queue is removed from
		// that VPN only.
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewQueue()
				.setName(name);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
				request.getManagedObjectInstance());
	}

	/**
	 * Reads the queue name and VPN from the instance DN, then builds one request per action name.
	 * Names not handled here throw UnsupportedOperationException. Every handled action returns
	 * null.
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		AttributeList dnAttrList = nb.reverseDN(action
				.getManagedObjectInstance());
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// clearStats is sent under clear queue, with the VPN set on the queue element rather than
		// on a message-spool element.
		if (action.getName().equals("clearStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClear().addNewQueue().setName(name);
			document.getRpc().getClear().getQueue().setVpnName(vpnName);
			document.getRpc().getClear().getQueue().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					action.getName());
		} else if (action.getName().equals("deleteMessages")) {
			// deleteMessages is sent through admin message-spool. The queue name goes in
			// delete-messages, and the VPN on message-spool.
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewAdmin().addNewMessageSpool()
					.addNewDeleteMessages().setQueueName(name);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			// Both a null parameter list and a missing messageId send the request with no msg-id.
			if (action.getParameterList() != null) {
				Attribute messageIdAttr = action.getParameterList().get(
						AttributeId.messageId);
				// The message id must be a BigInteger, the same type the spooled-message DN
				// generator uses.
				if (messageIdAttr != null)
					document.getRpc().getAdmin().getMessageSpool()
							.getDeleteMessages().setMsgId(
									(BigInteger) messageIdAttr.getAttrValue());
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					action.getName());
		} else if (action.getName().equals("shutdown")) {
			// The parameter list and endPtStatusParam are read without null checks, so both must
			// be supplied.
			AttributeList attrs = action.getParameterList();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewQueue().setName(name);

			// INGRESS and EGRESS map to their own shutdown elements, and any other option becomes
			// a full shutdown.
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
					.get(AttributeId.endPtStatusParam).getAttrValue();
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewShutdown()
						.addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewShutdown()
						.addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getQueue().addNewShutdown()
						.addNewFull();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					action.getName());
		} else if (action.getName().equals("noShutdown")) {
			// noShutdown mirrors shutdown, with each choice wrapped in no.
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewQueue().setName(name);

			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
					.get(AttributeId.endPtStatusParam).getAttrValue();
			// INGRESS re-enables ingress only, EGRESS egress only, and any other option re-enables
			// both.
			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewShutdown().addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getQueue().addNewNo()
						.addNewShutdown().addNewFull();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					action.getName());
		} else
			throw new UnsupportedOperationException(action.getName());
		// All handled actions return null. The replies are not passed back to the caller.
		return null;
	}

	/**
	 * Lists queues under a router. The filter in the request chooses one of three modes: paging,
	 * ordered by messages spooled, or plain name and VPN attributes. A single show request is
	 * built and its reply is parsed by QueuesSEMPParser.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName routerDn = request.getManagedObjectInstance();
		String name = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String msgVpnName = null;
		// The durable filter applies in every mode.
		Boolean durable = (Boolean) getAttributeFromFilter(request,
				AttributeId.durable);
		// -1 means no count limit. It stays -1 in the plain attribute mode and adds no count
		// element.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		NameMsgVpnOrderedResultFilter orderFilter = null;
		String sortBy = null;

		// Paging mode: nameIndex and vpnIdIndex resume after the last listed queue, and the name
		// and VPN patterns narrow the list.
		if (request.getFilter() != null
				&& request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();

			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();

			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		} else if (request.getFilter() != null
				&& request.getFilter() instanceof NameMsgVpnOrderedResultFilter) {
			// Ordered mode: only sorting by messages spooled is accepted.
			orderFilter = (NameMsgVpnOrderedResultFilter) request.getFilter();

			count = orderFilter.getCount();
			sortBy = orderFilter.getSortBy();

			// Any other sortBy, including null, fails with InvalidAttributeValueException before
			// anything is sent.
			if (sortBy == null || !sortBy.equals("msgsSpooled"))
				throw new InvalidAttributeValueException("Invalid value for sortBy");

			name = orderFilter.getNamePattern();
			msgVpnName = orderFilter.getVpnPattern();
		} else {
			// Plain mode: the name comes from the filter as a string, and the VPNs as a list of
			// DNs.
			name = (String) getAttributeFromFilter(request, AttributeId.name);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}

		// A count of 0 asks for nothing, so the method returns with retList unchanged and sends no
		// request.
		if (count == 0)
			return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;

		// A null or empty name becomes "*", which asks for all queues.
		if (name != null && name.length() != 0)
			document.addNewRpc().addNewShow().addNewQueue().setName(name);
		else
			document.addNewRpc().addNewShow().addNewQueue().setName("*");

		// Exactly one VPN DN gives its RDN name. Otherwise a non-empty pattern from a paging or
		// ordered filter is used, and failing both, "*". So two or more VPN DNs also become "*".
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getQueue().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getQueue().setVpnName(msgVpnName);
		} else
			document.getRpc().getShow().getQueue().setVpnName("*");

		// durable true adds durable, false adds non-durable, and null adds neither.
		if (durable != null) {
			if (durable.booleanValue())
				document.getRpc().getShow().getQueue().addNewDurable();
			else
				document.getRpc().getShow().getQueue().addNewNonDurable();
		}

		// Resuming needs a non-empty nameIndex and a vpnIdIndex of zero or more. Otherwise the
		// listing starts from the beginning.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getQueue().addNewFollowing();
			document.getRpc().getShow().getQueue()
					.setQueueNameIndexParam(nameIndex);
			document.getRpc().getShow().getQueue().setVpnIdIndexParam(
					vpnIdIndex);
		}

		// sortBy is only non-null in ordered mode, and there it has already been checked to equal
		// "msgsSpooled".
		if (sortBy != null && sortBy.length() > 0) {
			document.getRpc().getShow().getQueue().addNewSortByMessagesSpooled();
		}

		// A positive count adds both the count element and the number of elements to return.
		if (count > 0) {
			document.getRpc().getShow().getQueue().addNewCount();
			document.getRpc().getShow().getQueue().setNumElements(count);
		}

		// Any constructor failure is wrapped in an IMException that keeps the original cause.
		QueuesSEMPParser parser = null;
		try {
			parser = new QueuesSEMPParser(routerDn, this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser receives the reply through the request object, and its queue list is what
		// gets returned.
		response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document, parser), false);

		retList.addAll(parser.getQueues());
	}

	/**
	 * Reads a single queue. A detail show fills the main attributes, an optional subscriptions
	 * show fills queueTopicSubscriptions, and a rates show fills the rate attributes. Each
	 * attribute starts as NullAttributeValue, and reply values are then added under the same id. A
	 * single ManagedObjectDetails is appended to retList, or NoSuchObjectInstanceException is
	 * thrown.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;
		RpcReplyDocument replyDocument = null;

		// Asks for the detail view of one named queue in one VPN.
		document.addNewRpc().addNewShow().addNewQueue().setName(name);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewDetail();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty queue list in the reply ends up in the NoSuchObjectInstanceException at the end
		// of the method.
		int queueCount = replyDocument.getRpcReply().getRpc().getShow()
				.getQueue().getQueues().getQueueArray().length;

		if (queueCount > 0) {
			AttributeList attrs = new AttributeList();

			QueueType queueInfo = replyDocument.getRpcReply().getRpc()
					.getShow().getQueue().getQueues().getQueueArray(0);

			// Only the first entry is used, and its name must equal the requested name, case
			// included. Otherwise the queue is reported as missing.
			if (!name.equals(queueInfo.getName())) {
				throw new NoSuchObjectInstanceException("Queue doesn't exist: "
						+ name, com.dorlavan.im.objects.router.Queue.class, dn);
			}

			attrs.add(AttributeId.name, queueInfo.getName());

			// type starts as "Primary" rather than NullAttributeValue, and is replaced when the
			// reply carries an info element.
			attrs.add(AttributeId.type, "Primary");
			attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptSpoolQuota,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrNumMsgsSpooled,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrDiskUsage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adHighWaterMark,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptBindCount,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptMaxMsgSize,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.othersPermission,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.permissionBitMap,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.consumerAckPropagation,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrd,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.subscriptionCount,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxBindCount,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalDeliveredUnackedMsgs,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalAckedMsgsInProgress,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighSetValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighClearValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighSetPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindCountThresholdHighClearPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindTimeForwardingMode,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimit,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.lowPriorityMsgCongestnState,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxEndptTTL, NullAttributeValue.onlyInstance);

			// Without an info element, only the name, type "Primary" and the NullAttributeValue
			// entries remain, apart from subscriptions and rates.
			if (queueInfo.isSetInfo()) {
				QendptInfoType infoType = queueInfo.getInfo();

				attrs.add(AttributeId.type, infoType.getType());

				// The VPN DN is rebuilt under the queue DN's parent, as a MessageVPN named after
				// the reply's VPN.
				if (infoType.isSetMessageVpn()) {

					DistinguishedName retVpnDn = createDN(dn.getParent(),
							com.dorlavan.im.objects.router.MessageVPN.class,
							AttributeId.name, infoType.getMessageVpn());

					attrs.add(AttributeId.msgVpn, retVpnDn);
				}

				attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
				attrs.add(AttributeId.accessType, infoType.getAccessType());
				// The quota is narrowed to an Integer to match the endptSpoolQuota type used on
				// write.
				attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType
						.getQuota().intValue()));

				if (infoType.isSetNumMessagesSpooled())
					attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType
							.getNumMessagesSpooled());

				if (infoType.isSetCurrentSpoolUsageInMb())
					attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType
							.getCurrentSpoolUsageInMb()));

				if (infoType.isSetHighWaterMarkInMb())
					attrs.add(AttributeId.adHighWaterMark, new Double(infoType
							.getHighWaterMarkInMb()));

				if (infoType.isSetBindCount()) {
					attrs.add(AttributeId.endptBindCount, new Long(infoType
							.getBindCount()));
				}

				if (infoType.isSetDurable()) {
					attrs.add(AttributeId.durable, Boolean.valueOf(infoType
							.getDurable()));
				}

				if (infoType.isSetIngressConfigStatus()) {
					attrs.add(AttributeId.ingressConfigStatus, infoType
							.getIngressConfigStatus());
				}
				
				if (infoType.isSetEgressConfigStatus()) {
					attrs.add(AttributeId.egressConfigStatus, infoType
							.getEgressConfigStatus());
				}
				
				if (infoType.isSetNetworkTopic()) {
					attrs.add(AttributeId.networkTopic, infoType
							.getNetworkTopic());
				}

				if (infoType.isSetMaxMessageSize())
					attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType
							.getMaxMessageSize().intValue()));

				// An empty owner string leaves owner as NullAttributeValue. Otherwise a
				// ClientUsername DN is built under the same parent, from the owner name and the
				// requested VPN DN.
				if (infoType.isSetOwner()) {
					String ownerStr = infoType.getOwner();
					if (ownerStr.length() > 0) {
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, ownerStr);
						dnAttrs.add(AttributeId.msgVpn, vpnDn);

						DistinguishedName clientUsernameDn = createDN(dn
								.getParent(),
								com.dorlavan.im.objects.router.ClientUsername.class,
								dnAttrs);

						attrs.add(AttributeId.owner, clientUsernameDn);
					}
				}
				
				if (infoType.isSetCreatedByMgmt()) {
					attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
				}

				// Text before the first "(" becomes othersPermission and the rest, from "(" on,
				// becomes permissionBitMap, both trimmed. Without "(" the whole trimmed string is
				// othersPermission, and permissionBitMap stays NullAttributeValue.
				if (infoType.isSetOthersPermission()) {
					String permissionStr = infoType.getOthersPermission();

					int index = permissionStr.indexOf("(");
					if (index >= 0) {
						attrs.add(AttributeId.othersPermission, permissionStr
								.substring(0, index).trim());
						attrs.add(AttributeId.permissionBitMap, permissionStr
								.substring(index).trim());
					} else {
						attrs.add(AttributeId.othersPermission, permissionStr
								.trim());
					}
				}

				// "yes" in any case gives true, and any other text gives false. The same rule
				// applies to consumer-ack-propagation and reject-msg-to-sender-on-discard.
				if (infoType.isSetRespectTtl()) {
					attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType
							.getRespectTtl().equalsIgnoreCase("yes")));
				}
				
				// max-ttl is boxed to Long so it matches the Long written by replaceQueueAttrs.
				if (infoType.isSetMaxTtl()) {
					attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
				}

				if (infoType.isSetConsumerAckPropagation()) {
					attrs.add(AttributeId.consumerAckPropagation, Boolean
							.valueOf(infoType.getConsumerAckPropagation()
									.equalsIgnoreCase("yes")));
				}

				if (infoType.isSetRejectMsgToSenderOnDiscard()) {
					attrs.add(AttributeId.notifySenderOnDscrd,
							Boolean
									.valueOf(infoType
											.getRejectMsgToSenderOnDiscard()
											.equalsIgnoreCase("yes")));
				}

				if (infoType.isSetMaxBindCount()) {
					attrs.add(AttributeId.maxBindCount, Long.valueOf(infoType
							.getMaxBindCount()));
				}

				if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow())
					attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow,
							Long.valueOf(infoType
									.getMaxDeliveredUnackedMsgsPerFlow()
									.longValue()));

				if (infoType.isSetTotalDeliveredUnackedMsgs())
					attrs.add(AttributeId.totalDeliveredUnackedMsgs,
							Long.valueOf(infoType
									.getTotalDeliveredUnackedMsgs()
									.longValue()));

				if (infoType.isSetTotalAckedMsgsInProgress())
					attrs.add(AttributeId.totalAckedMsgsInProgress,
							Long.valueOf(infoType
									.getTotalAckedMsgsInProgress()
									.longValue()));

				if (infoType.isSetMaxRedelivery())
					attrs.add(AttributeId.maxRedelivery, Long.valueOf(infoType
							.getMaxRedelivery().longValue()));

				if (infoType.isSetBindTimeForwardingMode())
					attrs.add(AttributeId.bindTimeForwardingMode, infoType
							.getBindTimeForwardingMode());
				
				// The reject-low-priority-msg-limit value is widened to Long, the type the write
				// path casts to.
				if (infoType.isSetRejectLowPriorityMsgLimit())
					attrs.add(AttributeId.rejectLowPriorityMsgLimit, Long
							.valueOf(infoType.getRejectLowPriorityMsgLimit()
									.longValue()));
				
				// Records whether an explicit reject-low-priority-msg element was seen, so the
				// congestion state below is used as a fallback only.
				boolean rejectLowPAvailable = false; 
				
				if (infoType.isSetRejectLowPriorityMsg()) {
					rejectLowPAvailable = true;
					
					// "no", "disabled" or "shutdown", ignoring case, gives false. Any other value
					// gives true.
					if ((infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no"))
							|| (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled"))
							|| (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown"))) {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
								new Boolean(false));
					} else {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
								new Boolean(true));
					}
				} 
				
				// The congestion state is always copied when present. It also decides the enabled
				// flag when no reject-low-priority-msg element was found: "disabled" gives false,
				// anything else true.
				if (infoType.isSetLowPriorityMsgCongestionState()) {
					attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());
					
					if (!rejectLowPAvailable) {
					
						if (infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled")) {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
									new Boolean(false));
						} else {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
									new Boolean(true));
						}
					}
				}
				
				// Each event-thresholds entry is matched to one of the three groups by name.
				// Entries with other names are ignored.
				if (infoType.isSetEvent()) {
					int num = infoType.getEvent().sizeOfEventThresholdsArray();
					EventThresholds t;
					for (int i = 0; i < num; i++) {
						t = infoType.getEvent().getEventThresholdsArray(i);
						if (t.getName().equalsIgnoreCase(EVENT_BIND_COUNT)) {
							// An entry with a set percentage fills the two percentage attributes.
							// Otherwise its set and clear values fill the two count attributes, so
							// each entry sets one pair only.
							if (t.isSetSetPercentage()) {
								attrs
								.add(AttributeId.bindCountThresholdHighSetPercentage, 
										Long.valueOf(t.getSetPercentage()));
								attrs
								.add(AttributeId.bindCountThresholdHighClearPercentage, 
										Long.valueOf(t.getClearPercentage()));
							} else {
								// The set and clear values are widened to Long through longValue.
								attrs
								.add(AttributeId.bindCountThresholdHighSetValue, 
										Long.valueOf(t.getSetValue().longValue()));
								attrs
								.add(AttributeId.bindCountThresholdHighClearValue, 
										Long.valueOf(t.getClearValue().longValue()));
							}
						} else if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE)) {
							if (t.isSetSetPercentage()) {
								attrs
								.add(AttributeId.spoolUsageThresholdHighSetPercentage, 
										Long.valueOf(t.getSetPercentage()));
								attrs
								.add(AttributeId.spoolUsageThresholdHighClearPercentage, 
										Long.valueOf(t.getClearPercentage()));
							} else {
								attrs
								.add(AttributeId.spoolUsageThresholdHighSetValue, 
										Long.valueOf(t.getSetValue().longValue()));
								attrs
								.add(AttributeId.spoolUsageThresholdHighClearValue, 
										Long.valueOf(t.getClearValue().longValue()));
							}
						} else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
							if (t.isSetSetPercentage()) {
								attrs
								.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 
										Long.valueOf(t.getSetPercentage()));
								attrs
								.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 
										Long.valueOf(t.getClearPercentage()));
							} else {
								attrs
								.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 
										Long.valueOf(t.getSetValue().longValue()));
								attrs
								.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 
										Long.valueOf(t.getClearValue().longValue()));
							}
						}
					}
				}

				// Becomes true when any client reports a non-empty egress selector. It is used
				// only when the reply has no egress-selector-present element.
				boolean hasEgressSelector = false;
				
				// A clients element with no client entries still sets endptClients, to an empty
				// set. Without a clients element, endptClients stays NullAttributeValue.
				if (infoType.isSetClients()) {
					Set<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();

					int clientCount = infoType.getClients().getClientArray().length;

					EndpointClient eptClient = null;
					if (clientCount > 0) {
						QendptInfoType.Clients.Client clientInfo;

						for (int i = 0; i < clientCount; i++) {
							clientInfo = infoType.getClients().getClientArray(i);

							// Name, active flag, window size and connect time are always read.
							// Each optional field below is copied only when present in the reply.
							eptClient = new EndpointClient(clientInfo
									.getName(), clientInfo.getIsActive(),
									clientInfo.getWindowSize().longValue(),
									clientInfo.getConnectTime());

							if (clientInfo.isSetFlowId())
								eptClient.setFlowId(clientInfo.getFlowId());
							
							if (clientInfo.isSetEgressSelector()) {
								eptClient.setEgressSelector(clientInfo.getEgressSelector());
								
								// A present but empty selector is stored on the client and does
								// not count as having a selector.
								if (!clientInfo.getEgressSelector().equals("")) {
									hasEgressSelector = true;
								}
							}

							if (clientInfo.isSetLastMsgIdDelivered())
								eptClient.setLastMsgIdDelivered(clientInfo
										.getLastMsgIdDelivered().longValue());

							if (clientInfo.isSetNoLocalDelivery())
								eptClient.setNoLocalDelivery(clientInfo
										.getNoLocalDelivery());

							if (clientInfo.isSetStatusUpdates())
								eptClient.setStatusUpdates(clientInfo
										.getStatusUpdates());

							if (clientInfo.isSetActivationTime())
								eptClient.setActivationTime(clientInfo
										.getActivationTime());

							if (clientInfo.isSetDeliverFrom())
								eptClient.setDeliverFrom(clientInfo.getDeliverFrom());

							if (clientInfo.isSetRequestRedelivery())
								eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());

							eptClients.add(eptClient);
						}
					}

					attrs.add(AttributeId.endptClients, eptClients);
				}
				
				// The router's own egress-selector-present value wins. The derived "Yes" or "No"
				// is used only when it is missing, and comes out "No" when there are no clients.
				if (infoType.isSetEgressSelectorPresent()) {
					attrs.add(AttributeId.egressSelectorPresent, infoType.getEgressSelectorPresent());
				} else {
					attrs.add(AttributeId.egressSelectorPresent, (hasEgressSelector) ? "Yes" : "No");
				}
				
				if (infoType.isSetTopicSubscriptionCount())
					attrs.add(AttributeId.subscriptionCount, new Long(infoType
							.getTopicSubscriptionCount()));
			}

			// When the filter excludes subscriptions, the second request is skipped and the
			// attribute stays NullAttributeValue.
			if (isExcluded(request.getFilter(),
					AttributeId.queueTopicSubscriptions))
				attrs.add(AttributeId.queueTopicSubscriptions,
						NullAttributeValue.onlyInstance);
			else {
				// The same document variable is reused for a new show request that lists the
				// queue's subscriptions in detail.
				document = IM_SEMPProtocolTRAdapterd37.newDocument();

				document.addNewRpc().addNewShow().addNewQueue().setName(name);
				document.getRpc().getShow().getQueue().setVpnName(vpnName);
				document.getRpc().getShow().getQueue().addNewSubscriptions();
				document.getRpc().getShow().getQueue().addNewDetail();

				// -1 means no count limit, the same as in getObjectSummaries. filter stays null
				// unless a subscription paging filter was supplied.
				int count = -1;
				QueueTopicSubscriptionPagingFilter filter = null;

				if (request.getFilter() instanceof QueueTopicSubscriptionPagingFilter) {
					filter = (QueueTopicSubscriptionPagingFilter) request
							.getFilter();
					count = filter.getCount();

					// Resuming needs a non-empty name index and both the VPN index and the
					// subscription index to be zero or more. The subscription index is sent as a
					// BigInteger.
					if (filter.getNameIndex() != null
							&& filter.getNameIndex().length() > 0
							&& filter.getVpnIdIndex() >= 0
							&& filter.getSubscriptionIndex() >= 0) {
						document.getRpc().getShow().getQueue()
								.addNewFollowing();
						document.getRpc().getShow().getQueue()
								.setQueueNameIndexParam(filter.getNameIndex());
						document
								.getRpc().getShow().getQueue()
								.setVpnIdIndexParam(filter.getVpnIdIndex());
						document.getRpc().getShow().getQueue()
								.setSubscriptionIndexParam(
										BigInteger.valueOf(filter
												.getSubscriptionIndex()));
					}

					if (count > 0) {
						document.getRpc().getShow().getQueue().addNewCount();
						document.getRpc().getShow().getQueue().setNumElements(
								count);
					}
				}

				// A count of 0 gives an empty set without sending the subscriptions request.
				if (count == 0)
					attrs.add(AttributeId.queueTopicSubscriptions,
							new LinkedHashSet());
				else {
					// The parser is built with the paging filter, or null when there is none. A
					// construction failure is wrapped in an IMException.
					QueueTopicSEMPParser parser = null;
					try {
						parser = new QueueTopicSEMPParser(filter);
					} catch (Exception e) {
						throw new IMException(e.getMessage(), e);
					}
					response = m_protocolAdapter
							.sendGet(new SEMPProtocolRequest(document, parser),
									false);
					attrs.add(AttributeId.queueTopicSubscriptions, parser
							.getSubscriptions());
				}
			}

			// get rates info
			attrs.add(AttributeId.currIngressRatePerSec,
					NullAttributeValue.onlyInstance);
			// The remaining rate attributes also start as NullAttributeValue, so they stay present
			// when the rates reply has no rates data.
			attrs.add(AttributeId.currEgressRatePerSec,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressRatePerMin,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressRatePerMin,
					NullAttributeValue.onlyInstance);

			attrs.add(AttributeId.currIngressByteRatePerSec,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressByteRatePerSec,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressByteRatePerMin,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressByteRatePerMin,
					NullAttributeValue.onlyInstance);

			// A third show request asks for the queue's rates.
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewQueue().setName(name);
			document.getRpc().getShow().getQueue().setVpnName(vpnName);
			document.getRpc().getShow().getQueue().addNewRates();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					document), false);

			replyDocument = (RpcReplyDocument) response.getDocument();
			queueCount = replyDocument.getRpcReply().getRpc().getShow()
					.getQueue().getQueues().getQueueArray().length;
			// An empty queue list here leaves the rate defaults in place rather than failing.
			if (queueCount > 0) {
				queueInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getQueue().getQueues().getQueueArray(0);
				// The rates reply must also name the requested queue exactly. A different name
				// means the queue is reported missing, even though the detail request succeeded.
				if (!name.equals(queueInfo.getName()))
					throw new NoSuchObjectInstanceException(
							"Queue doesn't exist: " + name,
							com.dorlavan.im.objects.router.Queue.class, dn);
				// Only the first rates entry is read, and each message and byte rate is boxed as a
				// Long.
				if (queueInfo.sizeOfRatesArray() > 0) {
					QueueType.Rates rateInfo = queueInfo.getRatesArray(0);
					attrs
							.add(AttributeId.currIngressRatePerSec, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getCurrentIngressRatePerSecond()));
					attrs
							.add(AttributeId.currEgressRatePerSec, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getCurrentEgressRatePerSecond()));
					attrs
							.add(AttributeId.avgIngressRatePerMin, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getAverageIngressRatePerMinute()));
					attrs
							.add(AttributeId.avgEgressRatePerMin, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getAverageEgressRatePerMinute()));

					attrs
							.add(AttributeId.currIngressByteRatePerSec, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getCurrentIngressByteRatePerSecond()));
					attrs
							.add(AttributeId.currEgressByteRatePerSec, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getCurrentEgressByteRatePerSecond()));
					attrs
							.add(AttributeId.avgIngressByteRatePerMin, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getAverageIngressByteRatePerMinute()));
					attrs
							.add(AttributeId.avgEgressByteRatePerMin, Long
									.valueOf(rateInfo.getQendptDataRates()
											.getAverageEgressByteRatePerMinute()));
				}
			}

			// The name binding, the requested DN and the merged attributes form the single result
			// appended to retList.
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		} else {
			// Reached when the detail reply lists no queues at all.
			throw new NoSuchObjectInstanceException(
					"Queue doesn't exist: " + name,
					com.dorlavan.im.objects.router.Queue.class, dn);
		}
	}
}
