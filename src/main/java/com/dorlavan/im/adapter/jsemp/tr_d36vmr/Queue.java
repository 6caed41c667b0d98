/*
 * Turns generic managed-object requests for a message-spool queue into SEMP RPC documents built
 * with the XMLBeans classes of the tr_d36vmr schema, and sends them through the m_protocolAdapter
 * field. A static metadata table, built once when the class loads, declares the queue's
 * attributes, defaults, threshold dependencies, actions and accepted filters, and takes XML schema
 * types from a scratch RPC document. Create, set, delete and action calls first recover the queue
 * name and VPN name from a distinguished name, then send one small RPC per attribute or
 * subscription. The order of those RPCs is chosen so that thresholds go before a limit that
 * shrinks and after one that grows. Reads send a show query, either a filtered listing handled by
 * a parser or up to three queries for one queue's detail, subscriptions and rates, and turn the
 * replies into attribute lists.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.QendptInfoType;
import sempSchemaTrD36vmr.QueueType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Implementation of the Queue interface class
 *
 */
public class Queue extends Endpoint implements com.dorlavan.im.objects.router.Queue {
    /**
     * Serves as the metadata default of maxBindCount, and as the value compared with the old bind
     * count when maxBindCount is reset in replaceQueueAttrs. These three defaults are objects
     * created with new, not compile-time constants. They must stay declared above Meta, because
     * static fields are initialized in textual order and InitializeMeta would otherwise read them
     * as null.
     */
    private static final Long DEFAULT_MAX_BIND_COUNT = new Long(1000);
    /**
     * Integer rather than Long because endptSpoolQuota is handled as an Integer throughout:
     * setEndptSpoolQuota and the quota ordering in replaceQueueAttrs cast to Integer, and
     * getObject reports the quota as an Integer. With a default of 4000, resetting from an old
     * quota of 8000 sends the spool-usage thresholds before the reset, while resetting from 2000
     * sends the reset first.
     */
    private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
    /**
     * Zero, so in the reset branch of replaceQueueAttrs any positive old limit is larger than the
     * default, and the reject-limit thresholds are sent before the reset. An old value of 0, or no
     * old value, sends the reset first.
     */
    private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);
    
    /**
     * Meta data specific for the interface
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Default and first facet value of accessType. The String constants here are compile-time
     * constants, so declaring them after Meta makes no difference during class initialization.
     * replaceQueueAttrs treats any accessType other than ACCESS_NON_EXCLUSIVE, compared ignoring
     * case, as exclusive.
     */
    private static final String ACCESS_EXCLUSIVE = "exclusive";

    /**
     * The only accessType value that selects the non-exclusive element in replaceQueueAttrs. The
     * comparison ignores case, so "Non-Exclusive" matches as well.
     */
    private static final String ACCESS_NON_EXCLUSIVE = "non-exclusive";

    /**
     * The three event names are matched, ignoring case, against the name of each EventThresholds
     * entry in getObject to decide which threshold attributes an entry fills. This one selects the
     * bind-count group.
     */
    private static final String EVENT_BIND_COUNT = "bind-count";

    /**
     * Selects the spool-usage threshold attributes when getObject reads the event section of a
     * reply.
     */
    private static final String EVENT_SPOOL_USAGE = "spool-usage";

    /**
     * Selects the reject-low-priority-msg-limit threshold attributes when getObject reads the
     * event section of a reply.
     */
    private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";

    /**
     * Builds the class-wide metadata once, starting from the Endpoint base metadata. It registers
     * child bindings, attributes with their defaults and XML schema types, the threshold
     * dependencies, four actions and the accepted filters. The RPC document it creates is never
     * sent. Elements are added to it only so their XMLBeans schema types can be read and attached
     * to the attribute metadata.
     */
    @SuppressWarnings("unchecked")
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(Endpoint.getBaseMetadata());

        // Each row gives a binding name, the contained object class and the attribute id it
        // appears under, followed by a null slot and an optional DN generator. The current-data
        // row has no generator. Egress flows get a generator built on the adFlowId attribute, and
        // spooled messages get one built on the BigInteger messageId, the same id the
        // deleteMessages action accepts.
        Object[][] nbMappings = new Object[][] {
                { "CurrentData-Queue", com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId, null,
                        null },
                { "QueueEgressFlowCurrentData-Queue",
                        com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,
                        AttributeId.queueEgressFlowStatsId, null,
                        new LongAttributeDNGenerator(AttributeId.adFlowId) },
                { "QueueSpooledMessage-Queue",
                        com.dorlavan.im.objects.router.QueueSpooledMessage.class,
                        AttributeId.queueSpooledMsgId, null,
                        new BigIntergerAttributeDNGenerator(AttributeId.messageId) }, };

        // The rows are registered under the router Queue interface class, which this class
        // implements.
        meta.add(com.dorlavan.im.objects.router.Queue.class, nbMappings);

        // queueId is declared with the numeric code 0 and, unlike most attributes below, with no
        // default value or schema type.
        meta.add(newAttributeMetadata(AttributeId.queueId, 0));

        // Scratch document used only for schema lookup. Each block below creates one element, sets
        // a value so the element exists, and reads its schema type through the x-getter. Changing
        // those values changes no attribute default, because defaults are passed to
        // newAttributeMetadata separately.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(" ");
        SchemaType schemaType = document.getRpc().getMessageSpool().getQueue().xgetName()
                .schemaType();

        // The name attribute is paired with the XML schema type of the queue name field instead of
        // a default value.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3,
                schemaType);
        meta.add(attrMeta);
        // maxEndptTTL takes the schema type of the max-ttl value. replaceQueueAttrs sends it with
        // setTtl from a Long, and getObject reads it back with Long.valueOf.
        document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(1);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxTtl().xgetTtl().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550, schemaType);
        meta.add(attrMeta);
        // The facet list holds the two accepted access strings. The default, exclusive, is also
        // what replaceQueueAttrs sends for any string it does not recognise.
        String[] access = new String[] {ACCESS_EXCLUSIVE, ACCESS_NON_EXCLUSIVE};
        attrMeta = newAttributeMetadata(AttributeId.accessType, 39, ACCESS_EXCLUSIVE);
        attrMeta.getFacetMetadata().add(0, access);
        meta.add(attrMeta);
        // notifySenderOnDscrd defaults to true. In replaceQueueAttrs its RPC is ordered against
        // rejectLowPriorityMsgEnabled rather than sent on its own.
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7, new Boolean(
                true)));
        meta.add(newAttributeMetadata(AttributeId.egressSelectorPresent, 2));

        // The schema type of the max-spool-usage size is shared by three attributes: the quota
        // itself, and the two CurrValue companions that replaceQueueAttrs reads as the old quota
        // before a change or a reset.
        document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(10);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxSpoolUsage()
                .xgetSize().schemaType();

        // endptSpoolQuota defaults to DEFAULT_MAX_SPOOL_USAGE. Request values must be Integers,
        // because the set path casts to Integer.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39,
                DEFAULT_MAX_SPOOL_USAGE, schemaType);
        meta.add(attrMeta);
        
        // Marked as a set parameter. When a request carries it, replaceQueueAttrs compares its
        // value with the new quota to decide whether the spool-usage thresholds are sent before or
        // after the quota.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Marked as a set-to-default parameter. It is read only on the reset path, where its value
        // is compared with DEFAULT_MAX_SPOOL_USAGE when endptSpoolQuota is in the set-to-default
        // set.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // endptMaxMsgSize defaults to 10000000 as an Integer. replaceQueueAttrs casts request
        // values to Integer, and getObject also reports it as an Integer.
        document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize().setSize(10);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxMessageSize()
                .xgetSize().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39,
        		new Integer(10000000), schemaType);
        meta.add(attrMeta);

        // Five permission levels are accepted. replaceQueueAttrs sends the four other than
        // no-access as permission/all plus a level element. Anything else, including the default
        // no-access, is sent as a no/permission element.
        String[] permission = new String[] {"no-access", "read-only", "consume", "modify-topic",
                "delete"};
        attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
        attrMeta.getFacetMetadata().add(0, permission);
        meta.add(attrMeta);

        // Subscriptions default to an empty set that keeps insertion order. A set request adds or
        // removes them one RPC per element, and the paging filter registered at the end applies to
        // this attribute.
        meta.add(newAttributeMetadata(AttributeId.queueTopicSubscriptions, 283,
                new LinkedHashSet()));
        meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 2));

        // Defaults to 10000 unacked messages per flow. The value is held as a Long but sent
        // through intValue, so only values within int range reach the RPC unchanged.
        document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow()
                .setMax(2);
        schemaType = document.getRpc().getMessageSpool().getQueue()
                .getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 39,
                new Long(10000), schemaType);
        meta.add(attrMeta);
        
        // maxRedelivery defaults to 0. Like the unacked limit, it is narrowed to int when sent.
        document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxRedelivery()
                .xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 39, Long
                .valueOf(0), schemaType);
        meta.add(attrMeta);

        // maxBindCount is declared with DEFAULT_MAX_BIND_COUNT. Its two CurrValue companions share
        // the same schema type and supply the old count that decides whether the bind-count
        // thresholds are sent before or after the count.
        document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxBindCount().xgetValue()
                .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxBindCount, 39, DEFAULT_MAX_BIND_COUNT,
                schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetToDefaultParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Defaults to false. When a request turns it on, replaceQueueAttrs sends it after the
        // notify flag, the reject-limit thresholds and the limit, but before the unacked,
        // redelivery, bind-count and spool settings.
        meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7,
                Boolean.FALSE));

        // The reject-limit group repeats the maxBindCount pattern: the limit with its default,
        // then a set-parameter companion and a set-to-default companion on the same schema type.
        // The limit is sent as a full long, not narrowed to int.
        document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit()
        .setLimit(2L);
        schemaType = document.getRpc().getMessageSpool().getQueue().getRejectLowPriorityMsgLimit().xgetLimit()
            .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 39,
                DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 4,
                schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));

        // Threshold schema types come from the spool-usage event only: countSchemaType from the
        // set-value field and percentSchemaType from the set-percentage field. Both are reused for
        // the bind-count and reject-limit threshold attributes.
        document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetValue(2);
        document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds()
                .setSetPercentage(2);
        SchemaType countSchemaType = document.getRpc().getMessageSpool().getQueue().getEvent()
                .getSpoolUsage().getThresholds().xgetSetValue().schemaType();
        SchemaType percentSchemaType = document.getRpc().getMessageSpool().getQueue()
                .getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
        // Each of the twelve threshold attributes lists the other three of its group under
        // SET_TO_DEFAULT, which ties the value pair and the percentage pair of one event together.
        // The bind-count defaults of 800 and 600 are 80 and 60 percent of DEFAULT_MAX_BIND_COUNT,
        // and the percentages default to 80 and 60.
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetValue, 39,
                new Long(800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearValue,
                39, new Long(600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.bindCountThresholdHighClearValue);
        meta.add(attrMeta);
        // Spool-usage defaults follow the same ratio: 3200 and 2400 are 80 and 60 percent of the
        // default quota of 4000.
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
                39, new Long(3200), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
                39, new Long(2400), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);
        // Reject-limit threshold values default to 0, since 80 and 60 percent of the default limit
        // of 0 are both 0. The percentages of this group still default to 80 and 60.
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
                39, new Long(0), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
                39, new Long(0), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        meta.add(attrMeta);
        // clearStats takes no parameters. performAction builds a clear/queue/stats RPC for it.
        meta.add(new ActionMetadata("clearStats"));
        
        // messageId is registered with false. performAction reads it only when both the parameter
        // list and the attribute exist, and otherwise sends the delete request without a msg-id.
        ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.messageId, false));
        meta.add(actionMeta);
        // shutdown and noShutdown each take endPtStatusParam, registered with true. performAction
        // reads it directly from the parameter list and maps INGRESS and EGRESS to their own
        // elements, and any other option to full.
        actionMeta = new ActionMetadata("shutdown");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdown");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);
        // These are the two filter types getObjectSummaries recognises; any other request is
        // handled as plain name and msgVpn attribute filtering.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
        // The subscription paging filter is registered only against queueTopicSubscriptions.
        // getObject applies it when it builds the subscription query.
        meta.add(AttributeId.queueTopicSubscriptions, QueueTopicSubscriptionPagingFilter.getMeatadata());
        return meta;
    }

    /**
     * Constructor
     * 
     * @param protocol
     *            - protocol adapter for the managed object
     */
    public Queue(IM_SEMPProtocolAdapter protocol) {
        // Only passes the adapter on to Endpoint. The class keeps no instance state of its own,
        // and every RPC below is sent through m_protocolAdapter.
        super(protocol);
    }

    /**
     * all SEMP objects need to implement this method so we can access base
     * metadata for all objects
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the static Meta, so all Queue instances share one metadata object.
        return Meta;
    }

    /**
     * Create implementation.
     * 
     * @param request
     *            - IMCreateRequest
     * @param nb
     *            - NameBinding
     * @throws IMException
     *             - exception
     * 
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {
        // Derives the DN, validates the VPN reference, and sends one create RPC. For a
        // create-with-set it then applies subscriptions and replaceable attributes to the new
        // queue. The casts below require name as a String and msgVpn as a DistinguishedName in the
        // request's attribute list.
        DistinguishedName dn;
        // fill the DN with the superior object pointer
        dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(),
                Queue.Meta);
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        // validateDN runs before any RPC is built or sent.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        // The VPN name is the RDN value of the msgVpn DN. That string is placed in vpn-name.
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Here vpn-name sits on message-spool and the create element wraps the queue. The set RPCs
        // instead place the queue directly under message-spool.
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewCreate().addNewQueue().setName(name);

        // The queue must exist before the follow-up calls, which address it by name and VPN name.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // Only a create-with-set carries further attributes. Subscriptions go first, then
        // replaceQueueAttrs runs with a null set-to-default set, which its null checks treat as no
        // resets. The create request's sync mode applies, so best-effort skips duplicate
        // subscriptions here too.
        if (request instanceof IMCreateSetRequest) {
            addQueueAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
            // replace the attributes
            replaceQueueAttrs(name, vpnName, dn, request.getAttributeList(), null);
        }

        return dn;
    }

    /**
     * Set implementation.
     * 
     * @param request
     *            - IMSetRequest
     * @param nb
     *            - NameBinding
     * @throws IMException
     *             - exception
     * 
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Name and VPN come from reversing the target DN, so name and msgVpn entries in the
        // modification list play no part in addressing the queue. Steps run in this order: remove
        // subscriptions, add subscriptions, clear thresholds whose set value is being reset,
        // replace, then the remaining simple resets.
        AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn)
                .getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // remove from set
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removal runs before addition, so a subscription listed in both lists ends up present
        // when both RPCs succeed.
        removeQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(),
                removeAttrs);
        
        // add to set
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(),
                addAttrs);

        // replace the attributes
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // contains is called on this set right away, so the modification list must return a set,
        // possibly an empty one.
        Set setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();

        // clear the event thresholds first when their set value is reset to default
        if (setToDefaultAttrs.contains(AttributeId.bindCountThresholdHighSetValue)) {
            // Only the three SetValue ids trigger these clears. Resetting a clear value or a
            // percentage alone sends no no/thresholds RPC. Each clear is its own RPC, reported
            // under the SetValue id with an empty string as the value.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, "");
        }

        if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
        }

        if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");
        }
        
        // replaceQueueAttrs also receives the reset set, so it can order the resets of
        // maxBindCount, endptSpoolQuota and rejectLowPriorityMsgLimit against their thresholds.
        // setToDefaultQueueAttrs does not handle those three.
        replaceQueueAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);

        // Last step: the five attributes whose reset needs no ordering each get their own
        // no-element RPC.
        setToDefaultQueueAttrs(name, vpnName, request.getManagedObjectInstance(), 
                setToDefaultAttrs);
    }

    /**
     * Add attributes to the queue.
     * 
     * @param name - The name of the queue
     * @param vpnName - The vpnName
     * @param dn - The DistinguishedName of the queue
     * @param syncMode - The sync mode
     * @param attrs - AttributeList
     * @throws IMException - 
     */
    public void addQueueAttrs(String name, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
        
        // add to set queueTopicSubscriptions
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
        // Handles only queueTopicSubscriptions; other attributes in the list are ignored, and an
        // absent, null or empty set sends nothing. Each subscription is a separate RPC, so a
        // failure ends the loop with the earlier subscriptions already applied.
        if (queueTopicSubscriptionsAttr != null) {
            Set<?> queueTopicSubscriptions = (Set) queueTopicSubscriptionsAttr.getAttrValue();
            if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
                Iterator<?> it = queueTopicSubscriptions.iterator();
                while (it.hasNext()) {
                    // Set elements must be QueueTopicSubscription. The RPC carries only
                    // getSubscription, while the whole object is passed to sendSet as the value.
                    QueueTopicSubscription topic = (QueueTopicSubscription) it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
                    document.getRpc().getMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().getQueue().addNewSubscription().setTopic(topic.getSubscription());
                
                    try {
                        // errors for an existing subscription are ignored if sync is best-effort
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueTopicSubscriptions, topic);
                    } catch (NoSuchObjectInstanceException nsoie) {
                        // A missing-object error is skipped only when its message contains
                        // "nothing to do" and sync is BEST_EFFORT. The null check keeps the
                        // message test from failing. In any other case the error is rethrown and
                        // the remaining subscriptions are not sent.
                        if (nsoie.getMessage() != null && nsoie.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        } else {
                            throw nsoie;
                        }
                    } catch (DuplicateManagedObjectInstanceException e) {
                        // Under BEST_EFFORT a duplicate error is skipped whatever its message. In
                        // other modes it is rethrown and the loop stops.
                        if (syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        } else {
                            throw e;
                        }
                    }
                }
            }
        }
   
    }
    
    /**
     * Remove attributes from the queue
     * 
     * @param name - The name of the queue
     * @param vpnName - The vpnName
     * @param dn - The DistinguishedName of the queue
     * @param syncMode - The sync mode
     * @param attrs - AttributeList
     * @throws IMException
     */
    public void removeQueueAttrs(String name, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
        // Mirror of addQueueAttrs: one no/subscription RPC per element, in the set's iteration
        // order, with the same no-op on an absent, null or empty set.
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
        if (queueTopicSubscriptionsAttr != null) {
            Set<?> queueTopicSubscriptions = (Set) queueTopicSubscriptionsAttr.getAttrValue();
            if (queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
                Iterator<?> it = queueTopicSubscriptions.iterator();
                while (it.hasNext()) {
                    QueueTopicSubscription topic = (QueueTopicSubscription) it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
                    document.getRpc().getMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().getQueue().addNewNo().addNewSubscription().setTopic(topic.getSubscription());
                
                    try {
                        // Here any missing-object error is skipped under BEST_EFFORT, whatever its
                        // message, unlike the add path. A duplicate error is not caught and
                        // propagates.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueTopicSubscriptions, topic);
                    } catch (NoSuchObjectInstanceException nsoie) {
                        // ignore exception if sync set to best-effort
                        if (syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        } else {
                            throw nsoie;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sends max-bind-count only when the attribute is present. The Long is narrowed with intValue,
     * so values beyond int range wrap: 3000000000 becomes -1294967296 in the RPC, while sendSet
     * still receives the original Long.
     */
    private void setMaxBindCount(Attribute maxBindCountAttr, String name, String vpnName) throws IMException {
        if (maxBindCountAttr != null) {
            Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(maxBindCount.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, maxBindCount);
        }
    }
    
    /**
     * The reset sends no/max-bind-count and reports an empty string as the value, like the other
     * reset helpers.
     */
    private void setToDefaultMaxBindCount(String name, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxBindCount();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, "");
    }

    /**
     * Three cases, chosen by which values are non-null. Both present give one RPC carrying the set
     * and clear values, reported under the set-value id. Only one present gives an RPC with that
     * field alone, under its own id. Neither sends nothing. Example: set 900 and clear 700 send
     * one thresholds element holding both values.
     */
    private void setBindCountThresholdValue(Attribute bindCountThresholdHighSVAttr,
            Attribute bindCountThresholdHighCVAttr, String name, String vpnName)
            throws IMException {
        if ((bindCountThresholdHighSVAttr != null)
                && (bindCountThresholdHighSVAttr.getAttrValue() != null)
                && (bindCountThresholdHighCVAttr != null)
                && (bindCountThresholdHighCVAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr.getAttrValue();
            Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setSetValue(bindCountThresholdHighSV);
            document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount()
                    .getThresholds().setClearValue(bindCountThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
        } else if ((bindCountThresholdHighSVAttr != null)
                && (bindCountThresholdHighSVAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighSV = (Long) bindCountThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setSetValue(bindCountThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
        } else if ((bindCountThresholdHighCVAttr != null)
                && (bindCountThresholdHighCVAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighCV = (Long) bindCountThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setClearValue(bindCountThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighClearValue, bindCountThresholdHighCV);
        }
    }

    /**
     * Sends max-spool-usage when the attribute is present. The value must be an Integer, and the
     * int is boxed again for sendSet.
     */
    private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName) throws IMException {
        if (endptSpoolQuotaAttr != null) {
            int quota = ((Integer) endptSpoolQuotaAttr.getAttrValue()).intValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(quota);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptSpoolQuota, quota);
        }
    }

    /**
     * Reset counterpart: no/max-spool-usage, reported with an empty string.
     */
    private void setToDefaultEndptSpoolQuota(String name, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota,
                "");
    }

    /**
     * Same three cases as setBindCountThresholdValue, applied to the spool-usage event.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr,
            Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName)
            throws IMException {
        if ((spoolUsageThresholdHighSVAttr != null)
                && (spoolUsageThresholdHighSVAttr.getAttrValue() != null)
                && (spoolUsageThresholdHighCVAttr != null)
                && (spoolUsageThresholdHighCVAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage()
                    .getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if ((spoolUsageThresholdHighSVAttr != null)
                && (spoolUsageThresholdHighSVAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if ((spoolUsageThresholdHighCVAttr != null)
                && (spoolUsageThresholdHighCVAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
    }

    /**
     * Unlike max-bind-count, the limit is passed to setLimit as a long, so the full Long range
     * reaches the RPC.
     */
    private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName) throws IMException {
        if (rejectLowPriorityMsgLimitAttr != null) {
            Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit().setLimit(rejectLowPriorityMsgLimit);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
        }
    }
    
    /**
     * Reset counterpart: no/reject-low-priority-msg-limit, reported with an empty string.
     */
    private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectLowPriorityMsgLimit();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, "");
    }
    
    /**
     * Same three cases as the other threshold helpers, applied to the
     * reject-low-priority-msg-limit event.
     */
    private void setRejectLowPriorityMsgLimitThresholdValue(
            Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
            Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName)
            throws IMException {
        if ((rejectLowPriorityMsgLimitThresholdHighSVAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)
                && (rejectLowPriorityMsgLimitThresholdHighCVAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
            Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit()
                    .addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
            document.getRpc().getMessageSpool().getQueue().getEvent().getRejectLowPriorityMsgLimit()
                    .getThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);
        } else if ((rejectLowPriorityMsgLimitThresholdHighSVAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit()
            .addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);

        } else if ((rejectLowPriorityMsgLimitThresholdHighCVAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit()
            .addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, rejectLowPriorityMsgLimitThresholdHighCV);
        }
    }
    
    /**
     * Expects a non-null attribute holding a Boolean. true adds reject-msg-to-sender-on-discard,
     * false wraps it in no, and both report the Boolean to sendSet. replaceQueueAttrs calls it
     * only after checking the attribute is present.
     */
    private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr, String name, String vpnName) throws IMException {
        Boolean notifyOnDscrd = (Boolean) notifySenderOnDiscardAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        if (notifyOnDscrd.booleanValue() == true) {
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
     * Same on/off pattern for reject-low-priority-msg. replaceQueueAttrs calls it at once for
     * false and defers it for true.
     */
    private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr, String name, String vpnName) throws IMException {
        Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        if (rejectLowPriorityMsgEnabled.booleanValue() == true) {
            document.getRpc().getMessageSpool().getQueue()
                    .addNewRejectLowPriorityMsg();
        } else {
            document.getRpc().getMessageSpool().getQueue().addNewNo()
                    .addNewRejectLowPriorityMsg();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
    }
    
    /**
     * Replace attributes on the queue
     * 
     * @param name - The name of the queue
     * @param vpnName - The vpnName
     * @param dn - The DistinguishedName of the queue
     * @param attrs - AttributeList
     * @param setToDefaultAttrs - Attributes to be set to default
     * @throws IMException
     */
    @SuppressWarnings("unchecked")
    public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn,
            AttributeList attrs, Set setToDefaultAttrs) throws IMException {

        // Sends each present attribute as its own RPC, in a fixed order whatever the list order.
        // The order is: access type, permission, owner, max message size, respect TTL, max TTL,
        // ack propagation, the notify and reject flags, the reject-limit thresholds and limit, the
        // unacked and redelivery limits, the bind-count group, then the spool group. Subscriptions
        // and other unlisted ids are ignored. A failing RPC throws and leaves the earlier ones
        // applied.
        Attribute accessTypeAttr = attrs.get(AttributeId.accessType);
        if (accessTypeAttr != null) {
            String accessType = (String) accessTypeAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Compared ignoring case, so "Non-Exclusive" selects non-exclusive, and every other
            // string, "exclusive" included, selects exclusive. sendSet receives the string exactly
            // as given.
            if (accessType.equalsIgnoreCase(ACCESS_NON_EXCLUSIVE)) {
                document.getRpc().getMessageSpool().getQueue().addNewAccessType()
                        .addNewNonExclusive();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewAccessType().addNewExclusive();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.accessType,
                    accessType);
        }

        Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
        if (permissionAttr != null) {
            String permission = (String) permissionAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Example: "consume" sends permission/all with a consume child. "no-access", or any
            // string not recognised, falls through to no/permission. sendSet always receives the
            // original string.
            if (permission.equalsIgnoreCase("read-only")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewReadOnly();
            } else if (permission.equalsIgnoreCase("consume")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewConsume();
            } else if (permission.equalsIgnoreCase("modify-topic")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewModifyTopic();
            } else if (permission.equalsIgnoreCase("delete")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewDelete();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewPermission();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.othersPermission, permission);
        }

        Attribute ownerAttr = attrs.get(AttributeId.owner);
        if (ownerAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // An explicit NullAttributeValue clears the owner with no/owner. Any other value must
            // be a client-username DN. Its name attribute, found through the name binding
            // IMManager returns for that DN, becomes the owner string.
            if (ownerAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewOwner();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, "");
            } else {
                DistinguishedName clientUsernameDn = (DistinguishedName) ownerAttr
                        .getAttrValue();
                NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(
                        clientUsernameDn);
                String username = (String) getDNAttribute(clientUsernameDn, clientUsernameNB,
                        AttributeId.name);
                document.getRpc().getMessageSpool().getQueue().addNewOwner().setOwner(username);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner,
                        username);
            }
        }

        Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
        if (endptMaxMsgSizeAttr != null) {
            // The value must be an Integer; the same int is sent in the RPC and reported to
            // sendSet.
            int maxSize = ((Integer) endptMaxMsgSizeAttr.getAttrValue()).intValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize()
                    .setSize(maxSize);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, maxSize);
        }

        Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
        if (respectTTLAttr != null) {
            Boolean respectTTL = (Boolean) respectTTLAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // true adds respect-ttl and false wraps it in no. consumer-ack-propagation below uses
            // the same pattern.
            if (respectTTL.booleanValue() == true) {
                document.getRpc().getMessageSpool().getQueue().addNewRespectTtl();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRespectTtl();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL, respectTTL);
        }

        Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
        if (maxEndptTTLAttr != null) {
            // The Long is sent unchanged through setTtl. getObject reads it back with
            // Long.valueOf.
            Long maxTTL = (Long) maxEndptTTLAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(maxTTL);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, maxTTL);
        }
        
        Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
        if (consumerAckPropAttr != null) {
            Boolean consumerAckProp = (Boolean) consumerAckPropAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            if (consumerAckProp.booleanValue() == true) {
                document.getRpc().getMessageSpool().getQueue().addNewConsumerAckPropagation();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewConsumerAckPropagation();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.consumerAckPropagation, consumerAckProp);
        }
        
        // notifySenderOnDscrd is sent before rejectLowPriorityMsgEnabled is turned on
        Attribute notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
        Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);
        // Cases: both present and enabling, notify is sent now and enable at the end. Both present
        // and disabling, disable goes first, then notify. Notify only, it is sent now. Enable only
        // with true, it is deferred; enable only with false, it is sent now. The flag is set only
        // where the enable attribute is non-null, which the deferred call relies on.
        boolean deferSendEnableRejectLowPriorityMsg = false; // Defer sending <enabled> after all of the other configs
        if ((notifyOnDscrdAttr != null) && (rejectLowPriorityMsgEnabledAttr != null)) {
            Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
            if (rejectLowPriorityMsgEnabled.booleanValue() == true) {
                setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
                deferSendEnableRejectLowPriorityMsg = true;
            } else {                                 
                setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);    
                setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
            }
        } else if (notifyOnDscrdAttr != null) {
            setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
        } else if (rejectLowPriorityMsgEnabledAttr != null) {
            Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
            if (rejectLowPriorityMsgEnabled.booleanValue() == true) {
                deferSendEnableRejectLowPriorityMsg = true;
            } else {                                 
                setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
            }
        }

        // The reject-limit threshold percentages use the same three cases as the value helpers,
        // written inline and narrowed to int. They are sent before the limit and the value
        // thresholds.
        Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr =
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr =
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        if ((rejectLowPriorityMsgLimitThresholdHighSPAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)
                && (rejectLowPriorityMsgLimitThresholdHighCPAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
                    .getAttrValue();
            Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent()
                    .addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getRejectLowPriorityMsgLimit()
                    .getThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
                    rejectLowPriorityMsgLimitThresholdHighSP);
        } else if ((rejectLowPriorityMsgLimitThresholdHighSPAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent()
                    .addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
                    rejectLowPriorityMsgLimitThresholdHighSP);
        } else if ((rejectLowPriorityMsgLimitThresholdHighCPAttr != null)
                && (rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)) {
            Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent()
                    .addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
                    rejectLowPriorityMsgLimitThresholdHighCP);
        }

        Attribute rejectLowPriorityMsgLimitAttr =
            attrs.get(AttributeId.rejectLowPriorityMsgLimit);
        Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr =
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr =
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        // False whenever setToDefaultAttrs is null, as on the create path, so only a set request
        // can reset the limit here.
        boolean resetRejectLowPriorityMsgLimit =
            setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);

        // When the limit is replaced, the old value comes from
        // rejectLowPriorityMsgLimitSetParamCurrValue if the request carries it. Example: old 1000
        // and new 500 send the thresholds first, then the limit. New 2000, or no old value, sends
        // the limit first.
        if (rejectLowPriorityMsgLimitAttr != null) {
            Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
            Attribute setParamAttr =
                attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
            Long rejectLowPriorityMsgLimitOldValue = null;
            if (setParamAttr != null)
                rejectLowPriorityMsgLimitOldValue = (Long) setParamAttr
                        .getAttrValue();
            // when the limit shrinks, the thresholds are set before the limit
            if (rejectLowPriorityMsgLimitOldValue != null
                    && (rejectLowPriorityMsgLimit.longValue() < rejectLowPriorityMsgLimitOldValue
                            .longValue())) {
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
                setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
            } else {
                setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
            }
        } else if (resetRejectLowPriorityMsgLimit) {
            // Reset branch, taken only when no replacement limit is given; the old value comes
            // from the set-to-default companion attribute. With a default of 0, an old value of
            // 100 sends the thresholds and then no/reject-low-priority-msg-limit. An old value of
            // 0, or none, sends the reset first.
            Attribute setToDefaultParamAttr =
                attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
            Long rejectLowPriorityMsgLimitOldValue = null;
            if (setToDefaultParamAttr != null)
                rejectLowPriorityMsgLimitOldValue = (Long) setToDefaultParamAttr
                        .getAttrValue();
            // when the default is smaller than the old limit, the thresholds are set first
            if (rejectLowPriorityMsgLimitOldValue != null
                    && (DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.longValue() < rejectLowPriorityMsgLimitOldValue
                            .longValue())) {
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
                    rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
                setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
            } else {
                setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
            }
        } else { // leave the value alone
            // With no limit change, only the threshold values are sent, or nothing when neither is
            // present.
            setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
                rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
        }

        // The deferred enable goes out here, after the reject limit and its thresholds, but before
        // the unacked, redelivery, bind-count and spool settings.
        if (deferSendEnableRejectLowPriorityMsg) { // set <enabled> to True last
            setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
        }
        
        Attribute maxDeliveredUnackedMsgAttr = attrs
                .get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
        // The Long is narrowed to int for the RPC, as maxRedelivery below is, while sendSet
        // receives the Long.
        if (maxDeliveredUnackedMsgAttr != null) {
            Long maxDeliveredUnackedMsg = (Long) maxDeliveredUnackedMsgAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow()
                    .setMax(maxDeliveredUnackedMsg.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
        }

        Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
        if (maxRedeliveryAttr != null) {
            Long maxRedelivery = (Long) maxRedeliveryAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(
                    maxRedelivery.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, maxRedelivery);
        }

        Attribute bindCountThresholdHighSPAttr = attrs
                .get(AttributeId.bindCountThresholdHighSetPercentage);
        Attribute bindCountThresholdHighCPAttr = attrs
                .get(AttributeId.bindCountThresholdHighClearPercentage);
        // Bind-count percentages are sent before the max bind count and the value thresholds. They
        // use the same three cases and are narrowed to int.
        if ((bindCountThresholdHighSPAttr != null)
                && (bindCountThresholdHighSPAttr.getAttrValue() != null)
                && (bindCountThresholdHighCPAttr != null)
                && (bindCountThresholdHighCPAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr.getAttrValue();
            Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount()
                    .getThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
        } else if ((bindCountThresholdHighSPAttr != null)
                && (bindCountThresholdHighSPAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighSP = (Long) bindCountThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
        } else if ((bindCountThresholdHighCPAttr != null)
                && (bindCountThresholdHighCPAttr.getAttrValue() != null)) {
            Long bindCountThresholdHighCP = (Long) bindCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                    .addNewThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.bindCountThresholdHighClearPercentage, bindCountThresholdHighCP);
        }
        
        Attribute maxBindCountAttr = attrs.get(AttributeId.maxBindCount);
        Attribute bindCountThresholdHighSVAttr = attrs
                .get(AttributeId.bindCountThresholdHighSetValue);
        Attribute bindCountThresholdHighCVAttr = attrs
                .get(AttributeId.bindCountThresholdHighClearValue);
        // Same ordering rule as the reject limit, with DEFAULT_MAX_BIND_COUNT as the reset target.
        // Example: old 1000 and new 200 send the thresholds, then the count. Resetting from 5000
        // to 1000 sends the thresholds, then no/max-bind-count. Resetting from 500 sends the reset
        // first.
        boolean resetMaxBindCount = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxBindCount);
        if (maxBindCountAttr != null) {
            Long maxBindCount = (Long) maxBindCountAttr.getAttrValue();
            Attribute setParamAttr = attrs.get(AttributeId.maxBindCountSetParamCurrValue);
            Long maxBindCountOldValue = null;
            if (setParamAttr != null)
                maxBindCountOldValue = (Long) setParamAttr.getAttrValue();

            if (maxBindCountOldValue != null && (maxBindCount.longValue() < maxBindCountOldValue.longValue())) { 
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
                setMaxBindCount(maxBindCountAttr, name, vpnName);
            } else {
                setMaxBindCount(maxBindCountAttr, name, vpnName);
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
            }
        } else if (resetMaxBindCount) {
            Attribute setToDefaultParamAttr = attrs.get(AttributeId.maxBindCountSetToDefaultParamCurrValue);
            Long maxBindCountOldValue = null;
            if (setToDefaultParamAttr != null)
                maxBindCountOldValue = (Long) setToDefaultParamAttr.getAttrValue();

            if (maxBindCountOldValue != null && (DEFAULT_MAX_BIND_COUNT.longValue() < maxBindCountOldValue.longValue())) {
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
                setToDefaultMaxBindCount(name, vpnName);
            } else {
                setToDefaultMaxBindCount(name, vpnName);
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
            }
        } else {    // leave the value alone
            setBindCountThresholdValue(bindCountThresholdHighSVAttr, bindCountThresholdHighCVAttr, name, vpnName);
        }

        // Spool-usage percentages are sent before the quota and the value thresholds, using the
        // same three cases.
        Attribute spoolUsageThresholdHighSPAttr = attrs
                .get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = attrs
                .get(AttributeId.spoolUsageThresholdHighClearPercentage);
        if ((spoolUsageThresholdHighSPAttr != null)
                && (spoolUsageThresholdHighSPAttr.getAttrValue() != null)
                && (spoolUsageThresholdHighCPAttr != null)
                && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage()
                    .getThresholds().setClearPercentage(spoolUsageThresholdHighCP
                    .intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if ((spoolUsageThresholdHighSPAttr != null)
                && (spoolUsageThresholdHighSPAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if ((spoolUsageThresholdHighCPAttr != null)
                && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }

        Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
        Attribute spoolUsageThresholdHighSVAttr = attrs
                .get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute spoolUsageThresholdHighCVAttr = attrs
                .get(AttributeId.spoolUsageThresholdHighClearValue);
        // Same ordering rule for the quota, compared as ints. Example: a quota of 2000 replacing
        // 4000 sends the thresholds first. A reset from 8000 to the default 4000 also sends the
        // thresholds first, while a reset from 1000 sends the reset first.
        boolean resetEndptSpoolQuota = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);

        if (endptSpoolQuotaAttr != null) {
            Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();
            Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
            Integer endptSpoolQuotaOldValue = null;
            if (setParamAttr != null)
                endptSpoolQuotaOldValue = (Integer) setParamAttr.getAttrValue();
            
            // when the quota shrinks, the thresholds are set before the quota
            if (endptSpoolQuotaOldValue != null && (endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue())) {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
                setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
            } else {
                setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
            }
        } else if (resetEndptSpoolQuota) {
            Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
            Integer endptSpoolQuotaOldValue = null;
            if (setToDefaultParamAttr != null)
                endptSpoolQuotaOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            // when the default is smaller than the old quota, the thresholds are set first
            if (endptSpoolQuotaOldValue != null && (DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue())) {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
                setToDefaultEndptSpoolQuota(name, vpnName);
            } else {
                setToDefaultEndptSpoolQuota(name, vpnName);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
            }
        } else {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
        }

    }
    
    /**
     * Operation for setting queue attributes to default values.
     * 
     * @param name            - the name of the queue
     * @param vpnName         - the vpnName
     * @param dn              - distinguished name of the queue
     * @param attrs           - attributes to set to default
     * @throws IMException    - Exception
     */
    public void setToDefaultQueueAttrs(String name, String vpnName, DistinguishedName dn, Set attrs) throws IMException {
        
        // Resets up to five attributes, each with its own no-element RPC reported with an empty
        // string. The order is fixed: access type, max message size, unacked limit, redelivery,
        // max TTL. attrs must be non-null, and any other ids in it are ignored here.
        if (attrs.contains(AttributeId.accessType)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewAccessType();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.accessType, "");
        }

        if (attrs.contains(AttributeId.endptMaxMsgSize)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxMessageSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptMaxMsgSize, "");
        }

        if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
        }

        if (attrs.contains(AttributeId.maxRedelivery)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxRedelivery();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxRedelivery, "");
        }

        if (attrs.contains(AttributeId.maxEndptTTL)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxTtl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxEndptTTL, "");
        }
    }

    /**
     * DELETE implementation. The queue is deleted using the "no" RPC through
     * SEMP.
     * 
     * @param request -
     *            - IMDeleteRequest
     * @param nb -
     *            NameBinding
     * @throws IMException -
     *             exception
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // The delete RPC nests no/queue under message-spool with vpn-name, the create RPC's layout
        // with no in place of create. sendDelete also receives the DN of the deleted object.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn)
                .getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewQueue().setName(name);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
                .getManagedObjectInstance());
    }

    /**
     * Operation for clearStats, deleteMessages, shutdown and noShutdown.
     * 
     * @param action -
     *            IMAction
     * @param nb -
     *            NameBinding
     * @throws IMException -
     *             Exception
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Name and VPN are resolved through reverseDN before the action name is checked. An
        // unknown name therefore reaches UnsupportedOperationException only after reverseDN has
        // run. Action names match case-sensitively.
        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn)
                .getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // clear/queue carries its own vpn-name, unlike the message-spool RPCs, where vpn-name
            // sits on message-spool.
            document.addNewRpc().addNewClear().addNewQueue().setName(name);
            document.getRpc().getClear().getQueue().setVpnName(vpnName);
            document.getRpc().getClear().getQueue().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearStats");
        } else if (action.getName().equals("deleteMessages")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // deleteMessages is an admin RPC that addresses the queue through queue-name.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages()
                    .setQueueName(name);
            document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
            // The parameter list and messageId are both optional; without them no msg-id is set. A
            // messageId that is present must hold a BigInteger.
            if (action.getParameterList() != null) {
                Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
                if (messageIdAttr != null) {
                    document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId(
                            (BigInteger) messageIdAttr.getAttrValue());
                }
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "deleteMessages");
        } else if (action.getName().equals("shutdown")) {
            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewQueue().setName(name);
            // The option must be an EndpointStatusUpdateOption. INGRESS and EGRESS map to their
            // own shutdown children; any other value maps to full.
            EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs.get(
                    AttributeId.endPtStatusParam).getAttrValue();
            if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewIngress();
            } else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewEgress();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewFull();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewQueue().setName(name);
            EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs.get(
                    AttributeId.endPtStatusParam).getAttrValue();
            // Same mapping as shutdown, with each shutdown element wrapped in no.
            if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown()
                        .addNewIngress();
            } else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown()
                        .addNewEgress();
            } else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown()
                        .addNewFull();
            }
            m_protocolAdapter
                    .sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else {
            throw new UnsupportedOperationException(action.getName());
        }
        // Every action returns null.
        return null;
    }

    /**
     * Adds the summaries of the queues matching the request filter.
     * 
     * @param request -
     *            - IMGetRequest
     * @param nb -
     *            NameBinding
     * @param retList -
     *            list receiving the ManagedObjectDetails
     * @throws IMException -
     *             exception
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // The request DN is passed to QueuesSEMPParser, and the queues appended to retList come
        // from that parser.
        DistinguishedName routerDn = request.getManagedObjectInstance();

        String name = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        // durable is read from the filter in every mode. null leaves both the durable and
        // non-durable elements out of the query.
        Boolean durable = (Boolean) getAttributeFromFilter(request, AttributeId.durable);

        // -1 means no count limit. Only a positive count adds count and num-elements, and 0
        // returns before any RPC is built.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        NameMsgVpnOrderedResultFilter orderFilter = null;
        String sortBy = null;

        // Three filter modes. A paging filter supplies patterns and a continuation index. An
        // ordered-result filter supplies patterns, a count and sortBy. Anything else, including no
        // filter, falls back to name and msgVpn attribute filters.
        if ((request.getFilter() != null)
                && (request.getFilter() instanceof NameMsgVpnPagingFilter)) {
            pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else if ((request.getFilter() != null)
                && (request.getFilter() instanceof NameMsgVpnOrderedResultFilter)) {
            orderFilter = (NameMsgVpnOrderedResultFilter) request.getFilter();
            count = orderFilter.getCount();
            sortBy = orderFilter.getSortBy();
            // Only "msgsSpooled", compared exactly, is accepted. Any other or missing sortBy
            // throws before an RPC is built.
            if ((sortBy == null) || (!sortBy.equals("msgsSpooled"))) {
                throw new InvalidAttributeValueException("Invalid value for sortBy");
            }
            name = orderFilter.getNamePattern();
            msgVpnName = orderFilter.getVpnPattern();
        } else {
            name = (String) getAttributeFromFilter(request, AttributeId.name);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
        // A count of 0 leaves retList unchanged and sends nothing.
        if (count == 0)
            return;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;

        // A missing or empty name becomes the * pattern.
        if ((name == null) || (name.length() == 0)) {
            document.addNewRpc().addNewShow().addNewQueue().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewQueue().setName(name);
        }
        
        // VPN choice: exactly one VPN DN uses its RDN value; otherwise a non-empty pattern from
        // the paging or ordered filter; otherwise *. With two VPN DNs in a plain filter,
        // msgVpnName is null, so the query uses *.
        if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getQueue().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getQueue().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getQueue().setVpnName("*");
        }
        if (durable != null) {
            if (durable.booleanValue())
                document.getRpc().getShow().getQueue().addNewDurable();
            else
                document.getRpc().getShow().getQueue().addNewNonDurable();
        }
        // The following element and its indexes are added only when nameIndex is non-empty and
        // vpnIdIndex is at least 0. Since vpnIdIndex starts at -1, only the paging filter can
        // enable this.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getQueue().addNewFollowing();
            document.getRpc().getShow().getQueue().setQueueNameIndexParam(nameIndex);
            document.getRpc().getShow().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }
        // sortBy is set only by the ordered-result filter, which has already checked it is
        // msgsSpooled.
        if (sortBy != null && sortBy.length() > 0) {
            document.getRpc().getShow().getQueue().addNewSortByMessagesSpooled();
        }
        // Example: a paging filter with count 25 adds count and num-elements 25. The default of -1
        // adds neither.
        if (count > 0) {
            document.getRpc().getShow().getQueue().addNewCount();
            document.getRpc().getShow().getQueue().setNumElements(count);
        }
        
        QueuesSEMPParser parser = null;
        // Any exception from the parser constructor is rethrown as IMException with the same
        // message and cause.
        try {
            parser = new QueuesSEMPParser(routerDn, this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The parser handles the reply. Its collected queues are appended to retList after sendGet
        // returns.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        retList.addAll(parser.getQueues());
    }

    /**
     * Gets the details of a single queue, including its topic subscriptions
     * and rates.
     * 
     * @param request -
     *            IMGetRequest
     * @param nb -
     *            NameBinding
     * @param retList -
     *            list receiving the ManagedObjectDetails
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        // Reads one queue with up to three RPCs: detail, then subscriptions unless the filter
        // excludes them, then rates. The results go into one attribute list added to retList.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn)
                .getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        // detail asks for the info section that is parsed below.
        document.getRpc().getShow().getQueue().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Counts the queue entries in the reply. Zero leads to NoSuchObjectInstanceException at
        // the end of the method.
        int queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues()
                .getQueueArray().length;

        // if the queue exists
        if (queueCount > 0) {
            AttributeList attrs = new AttributeList();
            QueueType queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue()
                    .getQueues().getQueueArray(0);
            // The first entry must equal the requested name exactly, case included.
            if (!name.equals(queueInfo.getName()))
                throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name,
                        com.dorlavan.im.objects.router.Queue.class, dn);
            // defaults for attributes the reply may not contain
            attrs.add(AttributeId.name, queueInfo.getName());
            // type starts as "Primary" and the other ids as NullAttributeValue, so each id is in
            // the list even when the reply leaves it out. The info section then adds the same ids
            // again with values from the reply.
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
            attrs.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.maxBindCount, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.totalDeliveredUnackedMsgs, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.totalAckedMsgsInProgress, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.bindCountThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrs
                    .add(AttributeId.bindCountThresholdHighClearValue,
                            NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.bindCountThresholdHighSetPercentage,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.bindCountThresholdHighClearPercentage,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.bindTimeForwardingMode, NullAttributeValue.onlyInstance);
            attrs
                    .add(AttributeId.spoolUsageThresholdHighSetValue,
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
            attrs.add(AttributeId.lowPriorityMsgCongestnState, NullAttributeValue.onlyInstance);
            attrs
                    .add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
                            NullAttributeValue.onlyInstance);
            attrs
                    .add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
                            NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.maxEndptTTL, NullAttributeValue.onlyInstance);

            // save the values from the queue info
            if (queueInfo.isSetInfo()) {
                // Without the info section the list keeps only the name, the "Primary" type and
                // NullAttributeValue entries, plus the subscriptions and rates added later.
                // egressSelectorPresent is not derived in that case.
                QendptInfoType infoType = queueInfo.getInfo();

                attrs.add(AttributeId.type, infoType.getType());

                if (infoType.isSetMessageVpn()) {
                    // The VPN DN is rebuilt from the VPN name in the reply, under the parent of
                    // the queue DN.
                    DistinguishedName retVpnDn = createDN(dn.getParent(),
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, infoType.getMessageVpn());
                    attrs.add(AttributeId.msgVpn, retVpnDn);
                }

                // endptId, accessType and quota are read without isSet checks, unlike the fields
                // after them. The quota is converted to Integer to match the endptSpoolQuota
                // metadata.
                attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
                attrs.add(AttributeId.accessType, infoType.getAccessType());
                attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota()
                        .intValue()));

                if (infoType.isSetNumMessagesSpooled())
                    attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
                // Spool usage and high-water mark are stored as Double values.
                if (infoType.isSetCurrentSpoolUsageInMb())
                    attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType
                            .getCurrentSpoolUsageInMb()));
                if (infoType.isSetHighWaterMarkInMb())
                    attrs.add(AttributeId.adHighWaterMark, new Double(infoType
                            .getHighWaterMarkInMb()));
                if (infoType.isSetBindCount())
                    attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
                if (infoType.isSetDurable())
                    attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));

                if (infoType.isSetIngressConfigStatus())
                    attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
                if (infoType.isSetEgressConfigStatus())
                    attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
                if (infoType.isSetNetworkTopic())
                    attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
                if (infoType.isSetMaxMessageSize()) {
                    attrs
                            .add(AttributeId.endptMaxMsgSize, new Integer(infoType
                                    .getMaxMessageSize().intValue()));
                }
                // An empty owner string leaves NullAttributeValue. Otherwise a ClientUsername DN
                // is built from the owner name and the VPN DN of the request, not the VPN named in
                // the reply.
                if (infoType.isSetOwner()) {
                    String ownerStr = infoType.getOwner();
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
                // The permission text is split at the first "(": the trimmed part before it
                // becomes othersPermission, and the part from "(" onward becomes permissionBitMap.
                // Example: "consume (abc)" gives "consume" and "(abc)". Text without "(" fills
                // only othersPermission and leaves permissionBitMap as NullAttributeValue.
                if (infoType.isSetOthersPermission()) {
                    String permissionStr = infoType.getOthersPermission();
                    int index = permissionStr.indexOf("(");
                    if (index >= 0) {
                        attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index)
                                .trim());
                        attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index)
                                .trim());
                    } else {
                        attrs.add(AttributeId.othersPermission, permissionStr.trim());
                    }
                }
                // "yes" in any case maps to true and any other text to false. The same rule covers
                // ack propagation and reject-to-sender below.
                if (infoType.isSetRespectTtl()) {
                    attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType.getRespectTtl()
                            .equalsIgnoreCase("yes")));
                }
                if (infoType.isSetMaxTtl()) {
                    attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
                }
                if (infoType.isSetConsumerAckPropagation()) {
                    attrs.add(AttributeId.consumerAckPropagation, Boolean.valueOf(infoType
                            .getConsumerAckPropagation().equalsIgnoreCase("yes")));
                }
                if (infoType.isSetRejectMsgToSenderOnDiscard()) {
                    attrs.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(infoType
                            .getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
                }
                // maxBindCount, maxRedelivery and the unacked counts are stored as Long, matching
                // the casts in replaceQueueAttrs.
                if (infoType.isSetMaxBindCount()) {
                    attrs.add(AttributeId.maxBindCount, Long.valueOf(infoType.getMaxBindCount()));
                }
                if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow()) {
                    attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, Long
                            .valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
                }
                if (infoType.isSetTotalDeliveredUnackedMsgs()) {
                    attrs.add(AttributeId.totalDeliveredUnackedMsgs, Long
                            .valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
                }
                if (infoType.isSetTotalAckedMsgsInProgress()) {
                	attrs.add(AttributeId.totalAckedMsgsInProgress, Long
                            .valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
                }
                if (infoType.isSetMaxRedelivery()) {
                    attrs.add(AttributeId.maxRedelivery, Long.valueOf(infoType.getMaxRedelivery()
                            .longValue()));
                }
                if (infoType.isSetBindTimeForwardingMode()) {
                    attrs.add(AttributeId.bindTimeForwardingMode, infoType
                            .getBindTimeForwardingMode());
                }
                if (infoType.isSetRejectLowPriorityMsgLimit()) {
                    attrs.add(AttributeId.rejectLowPriorityMsgLimit, Long
                            .valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
                }
                // reject-low-priority-msg of "no", "disabled" or "shutdown", ignoring case, means
                // false; any other text means true. rejectLowPAvailable records that the field was
                // present.
                boolean rejectLowPAvailable = false;
                if (infoType.isSetRejectLowPriorityMsg()) {
                    rejectLowPAvailable = true;
                	if (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no") 
                                || infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled") 
                                || infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown")) 
                        attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
                	else
                	    attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
                }
                if (infoType.isSetLowPriorityMsgCongestionState()) {
                    attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());
                    // The congestion state decides the flag only when reject-low-priority-msg is
                    // absent. "disabled" means false and any other state means true.
                    if (!rejectLowPAvailable) {
                        if (infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled"))
                            attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
                        else
                            attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
                    }
                }
                // Each threshold entry fills either the percentage pair, when a set percentage is
                // present, or the value pair, but not both. Names other than the three event
                // constants are ignored. Example: a spool-usage entry with set percentage 80 and
                // clear 60 fills the two spool-usage percentage attributes.
                if (infoType.isSetEvent()) {
                    int num = infoType.getEvent().sizeOfEventThresholdsArray();
                    for (int i = 0; i < num; ++i) {
                        EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
                        if (t.getName().equalsIgnoreCase(EVENT_BIND_COUNT)) {
                            if (t.isSetSetPercentage()) {
                                attrs.add(AttributeId.bindCountThresholdHighSetPercentage, Long
                                        .valueOf(t.getSetPercentage()));
                                attrs.add(AttributeId.bindCountThresholdHighClearPercentage, Long
                                        .valueOf(t.getClearPercentage()));
                            } else {
                                attrs.add(AttributeId.bindCountThresholdHighSetValue, Long
                                        .valueOf(t.getSetValue().longValue()));
                                attrs.add(AttributeId.bindCountThresholdHighClearValue, Long
                                        .valueOf(t.getClearValue().longValue()));
                            }
                        } else if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE)) {
                            if (t.isSetSetPercentage()) {
                                attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long
                                        .valueOf(t.getSetPercentage()));
                                attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long
                                        .valueOf(t.getClearPercentage()));
                            } else {
                                attrs.add(AttributeId.spoolUsageThresholdHighSetValue, Long
                                        .valueOf(t.getSetValue().longValue()));
                                attrs.add(AttributeId.spoolUsageThresholdHighClearValue, Long
                                        .valueOf(t.getClearValue().longValue()));
                            }
                        } else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
                            if (t.isSetSetPercentage()) {
                                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, Long
                                        .valueOf(t.getSetPercentage()));
                                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, Long
                                        .valueOf(t.getClearPercentage()));
                            } else {
                                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, Long
                                        .valueOf(t.getSetValue().longValue()));
                                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, Long
                                        .valueOf(t.getClearValue().longValue()));
                            }
                        }
                    }
                }

                boolean hasEgressSelector = false; // we have to derive
                // egressSelectorPresent
                // from <client>/<egress-selector>
                if (infoType.isSetClients()) {
                    // Each client becomes an EndpointClient built from name, active flag, window
                    // size and connect time, and optional fields are copied only when set. The set
                    // keeps reply order, and a clients element with no client yields an empty set.
                    Set eptClients = new LinkedHashSet();
                    int clientCount = infoType.getClients().getClientArray().length;
                    if (clientCount > 0) {
                        EndpointClient eptClient = null;
                        for (int i = 0; i < clientCount; i++) {
                            QendptInfoType.Clients.Client clientInfo = infoType.getClients()
                                    .getClientArray(i);

                            eptClient = new EndpointClient(clientInfo.getName(), clientInfo
                                    .getIsActive(), clientInfo.getWindowSize().longValue(),
                                    clientInfo.getConnectTime());

                            if (clientInfo.isSetFlowId())
                                eptClient.setFlowId(clientInfo.getFlowId());
                            // An empty egress selector that is present is still stored on the
                            // client, but it does not set hasEgressSelector.
                            if (clientInfo.isSetEgressSelector()) {
                                eptClient.setEgressSelector(clientInfo.getEgressSelector());
                                if(!clientInfo.getEgressSelector().equals(""))
                                    hasEgressSelector = true;
                            }
                            if (clientInfo.isSetLastMsgIdDelivered())
                                eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered()
                                        .longValue());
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
                
                // without <egress-selector-present>, derive it from <client>/<egress-selector>
                if (infoType.isSetEgressSelectorPresent()) {
                    attrs.add(AttributeId.egressSelectorPresent, infoType.getEgressSelectorPresent());
                } else {                
                    // Derived value: "Yes" if any client had a non-empty selector, otherwise "No".
                    attrs.add(AttributeId.egressSelectorPresent, (hasEgressSelector) ? "Yes" : "No");
                }

                // subscriptionCount comes from the info section and is independent of the
                // subscription set read below.
                if (infoType.isSetTopicSubscriptionCount()) {
                    attrs.add(AttributeId.subscriptionCount, new Long(infoType
                            .getTopicSubscriptionCount()));
                }
            }

            // When the filter excludes subscriptions, NullAttributeValue is stored and the
            // subscription RPC is skipped.
            if (isExcluded(request.getFilter(), AttributeId.queueTopicSubscriptions)) { 
                attrs.add(AttributeId.queueTopicSubscriptions, NullAttributeValue.onlyInstance);
            } else {
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewShow().addNewQueue().setName(name);
                document.getRpc().getShow().getQueue().setVpnName(vpnName);
                document.getRpc().getShow().getQueue().addNewSubscriptions();
                // The subscription query reuses the queue and VPN name of the detail query and
                // adds subscriptions and detail.
                document.getRpc().getShow().getQueue().addNewDetail();
    
                //  handle filtering
                int count = -1;
                // count stays -1, meaning no limit, unless the request used a subscription paging
                // filter.
                QueueTopicSubscriptionPagingFilter filter = null;
                if (request.getFilter() instanceof QueueTopicSubscriptionPagingFilter) {
                    filter = (QueueTopicSubscriptionPagingFilter) request.getFilter();
                    count = filter.getCount();
    
                    // The continuation needs all four: a non-empty name index and non-negative VPN
                    // id and subscription indexes. The subscription index is converted to
                    // BigInteger for the RPC.
                    if (filter.getNameIndex() != null && filter.getNameIndex().length() > 0 && filter.getVpnIdIndex() >= 0 && filter.getSubscriptionIndex() >= 0) {
                        document.getRpc().getShow().getQueue().addNewFollowing();
                        document.getRpc().getShow().getQueue().setQueueNameIndexParam(filter.getNameIndex());
                        document.getRpc().getShow().getQueue().setVpnIdIndexParam(filter.getVpnIdIndex());
                        document.getRpc().getShow().getQueue().setSubscriptionIndexParam(BigInteger.valueOf(filter.getSubscriptionIndex())); 
                    }               
                    if (count > 0) {
                        document.getRpc().getShow().getQueue().addNewCount();
                        document.getRpc().getShow().getQueue().setNumElements(count);
                    }
                }
    
                // A count of 0 stores an empty set without sending the RPC.
                if (count == 0) { 
                    attrs.add(AttributeId.queueTopicSubscriptions, new LinkedHashSet());
                } else {
                    QueueTopicSEMPParser parser = null;
                    try {
                        // filter is null unless the request used a subscription paging filter.
                        // Constructor exceptions become IMException.
                        parser = new QueueTopicSEMPParser(filter);
                    } catch (Exception e) {
                        throw new IMException(e.getMessage(), e);
                    }
                
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                    // The subscriptions come from the parser, not from the response object.
                    attrs.add(AttributeId.queueTopicSubscriptions, parser.getSubscriptions());
                }
            }

            // default rates
            attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);

            {
                // Third RPC, for rates. The eight rate ids already hold NullAttributeValue, so a
                // reply without the queue or without rates leaves them unchanged.
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewShow().addNewQueue().setName(name);
                document.getRpc().getShow().getQueue().setVpnName(vpnName);
                document.getRpc().getShow().getQueue().addNewRates();
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

                replyDocument = (RpcReplyDocument) response.getDocument();
                queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues()
                        .getQueueArray().length;

                // if the queue exists
                if (queueCount > 0) {
                    queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue()
                            .getQueues().getQueueArray(0);
                    // A name mismatch here throws even though detail and subscriptions were
                    // already collected, and nothing is added to retList.
                    if (!name.equals(queueInfo.getName()))
                        throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name,
                                com.dorlavan.im.objects.router.Queue.class, dn);

                    // Only the first rates element is read. Each rate is boxed with Long.valueOf.
                    if (queueInfo.sizeOfRatesArray() > 0) {
                        QueueType.Rates rateInfo = queueInfo.getRatesArray(0);

                        attrs
                                .add(AttributeId.currIngressRatePerSec, Long
                                        .valueOf(rateInfo.getQendptDataRates()
                                                .getCurrentIngressRatePerSecond()));
                        attrs.add(AttributeId.currEgressRatePerSec, Long.valueOf(rateInfo
                                .getQendptDataRates().getCurrentEgressRatePerSecond()));
                        attrs.add(AttributeId.avgIngressRatePerMin, Long.valueOf(rateInfo
                                .getQendptDataRates().getAverageIngressRatePerMinute()));
                        attrs.add(AttributeId.avgEgressRatePerMin, Long.valueOf(rateInfo
                                .getQendptDataRates().getAverageEgressRatePerMinute()));

                        attrs.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(rateInfo
                                .getQendptDataRates().getCurrentIngressByteRatePerSecond()));
                        attrs.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(rateInfo
                                .getQendptDataRates().getCurrentEgressByteRatePerSecond()));
                        attrs.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(rateInfo
                                .getQendptDataRates().getAverageIngressByteRatePerMinute()));
                        attrs.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(rateInfo
                                .getQendptDataRates().getAverageEgressByteRatePerMinute()));
                    }
                }
            }

            // One details entry is appended for the queue, carrying the name binding, the DN and
            // the collected attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        } else {
            // An empty detail reply means the queue does not exist.
            throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, 
                    com.dorlavan.im.objects.router.Queue.class, dn);
        }
        
    }

}
