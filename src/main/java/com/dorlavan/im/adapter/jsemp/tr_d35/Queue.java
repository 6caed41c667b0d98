/*
 * Turns management requests on one message-spool queue into XML RPC documents and hands each
 * document to the protocol adapter, usually one document per change. The static metadata built by
 * InitializeMeta declares the queue's attributes, child bindings, actions and get filters, and the
 * defaults it registers are the same values the set path compares against. A set request runs in a
 * fixed order: subscription removals, subscription additions, threshold resets, replacements, then
 * the remaining resets. Within the replacements, replaceQueueAttrs sends value thresholds before a
 * limit that is being lowered and after one that is being raised. Reads go through
 * getObjectSummaries for listings and getObject for a single queue, which issues up to three show
 * requests and merges their replies into one attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.EventThresholds;
import sempSchemaTrD35.QendptInfoType;
import sempSchemaTrD35.QueueType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Adds queue behavior on top of Endpoint. Its constructor hands the protocol adapter to Endpoint,
 * and every method below reaches the adapter through m_protocolAdapter. Only static fields are
 * declared here. Each method takes the queue name and VPN name from the request or its DN, builds
 * a fresh RpcDocument for each RPC and sends it at once. When a request needs several RPCs, a
 * failure part way through leaves the earlier RPCs applied.
 */
public class Queue extends Endpoint implements com.dorlavan.im.objects.router.Queue {

    /**
     * These three defaults are given to the metadata in InitializeMeta and are also compared with
     * old values in replaceQueueAttrs when a limit is reset. A change must be made in both roles
     * at once.
     */
    private static final Long DEFAULT_MAX_BIND_COUNT = new Long(1000);
    /**
     * This default is an Integer, not a Long, because the spool quota is an Integer throughout
     * this class. setEndptSpoolQuota and both quota branches of replaceQueueAttrs cast the quota
     * to Integer, and getObject reports it as Integer. A default of another type would no longer
     * match the values those casts expect.
     */
    private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
    /**
     * Because this default is 0, the reset branch for the reject limit treats every positive old
     * limit as a lowering. It then sends the value thresholds before the "no
     * reject-low-priority-msg-limit" element.
     */
    private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);
    
    /**
     * Meta is built during class initialization, which runs static fields in textual order.
     * InitializeMeta reads DEFAULT_MAX_SPOOL_USAGE, DEFAULT_MAX_BIND_COUNT and
     * DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT. Those are boxed objects, not compile-time constants,
     * so this field must stay below them or InitializeMeta would see nulls. The String constants
     * declared further down are compile-time constants and are inlined, so their position does not
     * matter.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * ACCESS_EXCLUSIVE is listed first among the accepted accessType values and is also the
     * metadata default. replaceQueueAttrs tests only ACCESS_NON_EXCLUSIVE, ignoring case, and
     * sends exclusive in every other case.
     */
    private static final String ACCESS_EXCLUSIVE = "exclusive";
    private static final String ACCESS_NON_EXCLUSIVE = "non-exclusive";

    /**
     * These are the names of event-threshold entries in a detail reply. getObject compares each
     * entry's name with them, ignoring case, to choose which of the three threshold attribute
     * families the entry fills. An entry whose name matches none of them is skipped.
     */
    private static final String EVENT_BIND_COUNT = "bind-count";
    private static final String EVENT_SPOOL_USAGE = "spool-usage";
    private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";
    
    /**
     * Runs once, as the initializer of Meta. Schema types come from one local RpcDocument that is
     * filled one element at a time. Each element must be created and given a value before its xget
     * accessor is called, because XMLBeans returns null from xget for an absent element and the
     * schemaType() call would then fail. The count and percentage types read near the end are
     * shared by all three threshold families.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        // The metadata is built from the Endpoint base metadata. Every add below extends that same
        // object, which becomes Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(Endpoint.getBaseMetadata());
        
        // Child bindings under a queue: egress flows get their DNs from adFlowId as a long, and
        // spooled messages from messageId as a BigInteger.
        Object[][] nbMappings = {
                {"CurrentData-Queue", com.dorlavan.im.objects.common.CurrentData.class,
                    AttributeId.currentDataId, null, null},
                    {"QueueEgressFlowCurrentData-Queue", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,
                        AttributeId.queueEgressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                    {"QueueSpooledMessage-Queue", com.dorlavan.im.objects.router.QueueSpooledMessage.class,
                            AttributeId.queueSpooledMsgId, null, new BigIntergerAttributeDNGenerator(AttributeId.messageId)}
        };
        // Each row gives the binding name, the child class, the attribute id that reaches the
        // child, a null, and either a DN generator or null. The current-data binding has no
        // generator, so its DNs do not come from a child attribute.
        meta.add(com.dorlavan.im.objects.router.Queue.class, nbMappings);
        
        // The queue id is registered with no schema type and no default value.
        meta.add(newAttributeMetadata(AttributeId.queueId, 
                0));
        // name attribute
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // This document is local and never sent. Elements are added only so that their XMLBeans
        // schema types can be read as validation types for attribute metadata; the values written
        // have no other use.
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(" ");
        // xgetName returns the typed XMLBeans value of the name element, and its schemaType()
        // carries the restrictions used to check a new queue name. Every schema-typed attribute
        // below is registered with the same add-then-xget pattern.
        SchemaType schemaType = document.getRpc().getMessageSpool().getQueue().xgetName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 
                3, schemaType);
        meta.add(attrMeta);
        
        // setTtl must run before xgetTtl, so that the max-ttl element exists and has a typed value
        // whose schema type can be read.
        document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(1);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxTtl().xgetTtl().schemaType();
        // maxEndptTTL gets a schema type but no default value. setToDefaultQueueAttrs still resets
        // it by sending "no max-ttl".
        attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 
                550, schemaType);
        meta.add(attrMeta);
        // access type  
        String[] access = new String[] {ACCESS_EXCLUSIVE, ACCESS_NON_EXCLUSIVE};
        attrMeta = newAttributeMetadata(AttributeId.accessType, 
                39, ACCESS_EXCLUSIVE);
        // Facet 0 lists the accepted access types, and exclusive is the default.
        attrMeta.getFacetMetadata().add(0, access);
        meta.add(attrMeta);
        // notifySenderOnDscrd  
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 
                7, new Boolean(true)));
        // egressSelectorPresent
        meta.add(newAttributeMetadata(AttributeId.egressSelectorPresent, 
                2));
        
        // endptSpoolQuota attribute
        document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(10);
        // The max-spool-usage size type is shared by the quota and by its two
        // parameter-current-value attributes below.
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
        // The quota is registered with the Integer DEFAULT_MAX_SPOOL_USAGE and the max-spool-usage
        // size type. That same type is given to the two current-value attributes that follow.
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 
                39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
        meta.add(attrMeta);
        // endptSpoolQuotaSetParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 
                4, schemaType);
        // The SetParamCurrValue attribute carries the value in force before a set.
        // replaceQueueAttrs compares it with the new value to choose whether the limit or its
        // thresholds go first. The SetToDefaultParamCurrValue attribute does the same for a reset.
        // Both reuse the quota's schema type.
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        // endptSpoolQuotaSetToDefaultParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 
                4, schemaType);
        // The reset branch for the quota in replaceQueueAttrs reads
        // endptSpoolQuotaSetToDefaultParamCurrValue. Without it, the reset is sent before the
        // spool-usage value thresholds.
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // endptMaxMsgSize attribute
        document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize().setSize(10);
        // The max-message-size type is read from its own element instead of reusing the spool
        // quota's type, even though both are read through xgetSize.
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxMessageSize().xgetSize().schemaType();
        // The default is an Integer, matching the Integer cast in replaceQueueAttrs and the
        // Integer that getObject reports for the maximum message size.
        attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 
                39, new Integer(10000000), schemaType);
        meta.add(attrMeta);

        // othersPermission attribute
        String[] permission = new String[] {"no-access", "read-only", "consume", "modify-topic", "delete"};
        // The five levels form the accepted list for othersPermission. replaceQueueAttrs matches
        // each level by name, ignoring case, so the order of this array has no effect on what is
        // sent. getObject reads the level back from the reply text.
        attrMeta = newAttributeMetadata(AttributeId.othersPermission, 
                39, "no-access");
        // Facet 0 lists the accepted permission levels, and "no-access" is the default.
        attrMeta.getFacetMetadata().add(0, permission);
        meta.add(attrMeta);
        
        // queueTopicSubscriptions attribute
        meta.add(newAttributeMetadata(AttributeId.queueTopicSubscriptions, 
                283,
                new LinkedHashSet()));
        
        // subscriptionCount is only read: getObject fills it from the reply's
        // topic-subscription-count, and no set branch in this class sends it.
        meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 
                2));
        
        // maxDeliveredUnackedMsgsPerFlow attribute
        document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType();
        // The default is a Long, matching the Long cast in replaceQueueAttrs, which narrows the
        // value with intValue() before writing it.
        attrMeta = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 
                39, new Long(10000), schemaType);
        meta.add(attrMeta);

        // maxRedelivery attribute
        document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxRedelivery().xgetValue().schemaType();
        // The zero default is a Long, matching the Long cast in replaceQueueAttrs. A reset sends
        // "no max-redelivery" instead of writing 0.
        attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 
                39, Long.valueOf(0), schemaType);
        meta.add(attrMeta);
        // maxBindCount attribute
        document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getMaxBindCount().xgetValue().schemaType();
        // DEFAULT_MAX_BIND_COUNT is the same object that the maxBindCount reset branch of
        // replaceQueueAttrs compares with the old value, so the metadata default and the ordering
        // decision rest on one constant.
        attrMeta = newAttributeMetadata(AttributeId.maxBindCount, 
                39, DEFAULT_MAX_BIND_COUNT, schemaType);
        meta.add(attrMeta);
        // maxBindCountSetParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetParamCurrValue, 
                4, schemaType);
        // replaceQueueAttrs reads this attribute as maxBindCountOldValue when a new maxBindCount
        // is given. If the attribute is absent, the old value is unknown and the limit goes out
        // before the thresholds.
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        // maxBindCountSetToDefaultParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.maxBindCountSetToDefaultParamCurrValue, 
                4, schemaType);
        // This is the old-value source for a maxBindCount reset. If it is absent, the reset goes
        // out before the bind-count value thresholds.
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        // rejectLowPriorityEnabled attribute
        meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 
                7, Boolean.FALSE));
        
        // rejectLowPriorityMsgLimit attribute
        document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit().setLimit(2);
        schemaType = document.getRpc().getMessageSpool().getQueue().getRejectLowPriorityMsgLimit().xgetLimit().schemaType();
        // The Long 0 registered here is the same constant that the reset branch compares with the
        // old reject limit.
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 
                39, DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
        meta.add(attrMeta);
        // rejectLowPriorityMsgLimitSetParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 
                4, schemaType);
        // Read as rejectLowPriorityMsgLimitOldValue when a new reject limit is given. A lower new
        // limit sends the reject-limit value thresholds first.
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        // rejectLowPriorityMsgLimitSetToDefaultParamCurrValue attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 
                4, schemaType);
        // Read only on a reset of the reject limit. Since the default is 0, any positive value
        // here orders the thresholds before the reset.
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        // lowPriorityMsgCongestnState
        meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 
                2));
        
        // setValue and setPercentage must both exist before xgetSetValue and xgetSetPercentage can
        // return their types. The spool-usage threshold types read here are reused for the
        // bind-count and reject-limit threshold attributes.
        document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2);
        // This second setter is needed as well, because xgetSetPercentage returns null while
        // set-percentage is absent, even though the thresholds element already exists.
        document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
        // countSchemaType is the spool-usage set-value type. It is also given to the clear-value
        // attributes of all three families, just as percentSchemaType serves every set and clear
        // percentage.
        SchemaType countSchemaType = document.getRpc().getMessageSpool().getQueue().getEvent().
                          getSpoolUsage().getThresholds().xgetSetValue().schemaType();
        SchemaType percentSchemaType = document.getRpc().getMessageSpool().getQueue().getEvent().
                getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();

        // bindCountThresholdHighSetValue attribute
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetValue, 
                39, new Long(800), countSchemaType);
        // Worked numbers: the set default of 800 and the clear default of 600 are 80% and 60% of
        // DEFAULT_MAX_BIND_COUNT 1000, matching the percentage defaults of 80 and 60. The
        // SET_TO_DEFAULT dependencies tie the four bind-count threshold attributes together. The
        // set handler checks only the set-value id and resets all four with one "no thresholds"
        // element.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                   AttributeId.bindCountThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                AttributeId.bindCountThresholdHighClearPercentage);
        meta.add(attrMeta);  
        // bindCountThresholdHighClearValue attribute
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearValue, 
                39, new Long(600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.bindCountThresholdHighClearPercentage);
        meta.add(attrMeta);
        // bindCountThresholdHighSetPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetPercentage, 
                39, new Long(80), percentSchemaType);
        // The percentage pair defaults to 80 and 60 in all three families. Only the value pair
        // defaults differ, following the default of each family's limit.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.bindCountThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.bindCountThresholdHighClearValue);
        meta.add(attrMeta);
        // bindCountThresholdHighClearPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearPercentage, 
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.bindCountThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.bindCountThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.bindCountThresholdHighClearValue);
        meta.add(attrMeta);
        // spoolUsageThresholdHighSetValue attribute
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
                39, new Long(3200), countSchemaType);
        // 3200 and 2400 are 80% and 60% of DEFAULT_MAX_SPOOL_USAGE 4000. The four spool-usage
        // threshold attributes are linked the same way as the bind-count ones.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);  
        // spoolUsageThresholdHighClearValue attribute
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
                39, new Long(2400), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        // spoolUsageThresholdHighSetPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);
        // spoolUsageThresholdHighClearPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);
        // rejectLowPriorityMsgLimitThresholdHighSetValue attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 
                39, new Long(0), countSchemaType);
        // The value thresholds default to 0, following DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT of 0.
        // The percentage thresholds still default to 80 and 60.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, 
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(attrMeta);  
        // rejectLowPriorityMsgLimitThresholdHighClearValue attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 
                39, new Long(0), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(attrMeta);
        // rejectLowPriorityMsgLimitThresholdHighSetPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        meta.add(attrMeta);
        // rejectLowPriorityMsgLimitThresholdHighClearPercentage attribute
        attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                  AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,  
                 AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        meta.add(attrMeta);
               
        // action
        meta.add(new ActionMetadata("clearStats"));
        
        // deleteMessages works with or without messageId, because performAction adds msg-id only
        // when it is given.
        ActionMetadata actionMeta = new ActionMetadata("deleteMessages"); 
        // performAction casts messageId to BigInteger, the same type that the spooled-message
        // binding uses to generate its DNs.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
        meta.add(actionMeta);

        // Registers shutdown with its one parameter. performAction builds the matching "shutdown"
        // element from that parameter's EndpointStatusUpdateOption.
        actionMeta = new ActionMetadata("shutdown");
        // performAction reads endPtStatusParam for shutdown and noShutdown without a null check,
        // so the action needs that parameter.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);
        // noShutdown takes the same endPtStatusParam as shutdown. performAction uses it to choose
        // the ingress, egress or full variant inside "no shutdown".
        actionMeta = new ActionMetadata("noShutdown");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);
        
        // GetFilters
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
        // The subscription paging filter is registered against queueTopicSubscriptions; getObject
        // checks for it to page that attribute.
        meta.add(AttributeId.queueTopicSubscriptions, QueueTopicSubscriptionPagingFilter.getMeatadata());
        
        // Becomes the static Meta shared by every Queue instance.
        return meta;
    }

    /**
     * Only passes the adapter to Endpoint. No queue state is set up here, because the metadata is
     * static.
     */
    public Queue(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the static Meta, so every Queue instance reports the same metadata object.
        return Meta;
    }
    
    /**
     * Returns the DN that the name binding computed before anything was sent. That DN is also the
     * one the optional follow-up sets are tied to.
     */
    @Override
    public DistinguishedName performRequest(
            IMCreateRequest request, NameBinding nb) throws IMException {
        // Precondition: the attribute list must hold name and msgVpn. A missing one fails with
        // NullPointerException before anything is sent. The VPN DN is passed to validateDN
        // together with the new DN before the create RPC.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        // The name must be a String, because it is cast directly and written into both the create
        // RPC and every follow-up set.
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        // validateDN receives the new DN, the VPN DN, the Router and MessageVPN classes and the
        // msgVpn id. It runs before any RPC, so if it throws, nothing has been sent.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, 
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        // The VPN name sent in every RPC below is the RDN value of the VPN DN.
        String vpnName = (String)vpnDn.getRDNValue();

        // create the queue
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        // The VPN name goes on the message-spool element, and the create element carries only the
        // queue name. All other attributes wait for the sets that follow.
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewCreate().addNewQueue().setName(name);
        // sendCreate comes first, so the sets from addQueueAttrs and replaceQueueAttrs address a
        // queue that already exists.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Only an IMCreateSetRequest carries more attributes. The queue is first created with its
        // name alone; subscriptions are then added and the rest applied as separate sets. If one
        // of those fails, the queue stays created with whatever was sent before the failure.
        if ( request instanceof IMCreateSetRequest) {
            // Subscriptions are sent before the replaced attributes. The request's Sync mode
            // decides whether a duplicate subscription aborts the create or is skipped.
            addQueueAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
            // A null set-to-default set means nothing is reset on create. The limit sections send
            // only explicitly given values, and the threshold helpers send only non-null ones.
            replaceQueueAttrs(name, vpnName, dn, request.getAttributeList(), null);
        }

        return dn;
    }

    /**
     * Each part of the modification list is applied in its own phase, and each phase sends its own
     * RPCs. Nothing is rolled back, so a failure in a later phase leaves the earlier phases
     * applied on the queue.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // reverseDN turns the instance DN back into its naming attributes. The set, delete and
        // action paths all rely on it to recover name and msgVpn.
        AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        // reverseDN must yield both name and msgVpn; the VPN name is the RDN value of the msgVpn
        // DN.
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // The removal list holds the subscriptions to take off. Only queueTopicSubscriptions in it
        // has any effect.
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals are sent before additions, so a subscription named in both lists ends up
        // present. Both use the request's Sync mode.
        removeQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(), removeAttrs);

        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        // Additions use the same Sync handling as on create, so under BEST_EFFORT a subscription
        // that is already present is skipped.
        addQueueAttrs(name, vpnName, request.getManagedObjectInstance(), request.getSync(), addAttrs);

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // contains is called on this set without a null check, so the modification list must
        // return a set here, even an empty one.
        Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
        
        // reset the event thresholds before the other attributes
        if ( setToDefaultAttrs.contains(AttributeId.bindCountThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewNo().addNewThresholds() ;
            // The value reported with the reset is the empty string, as with every "no ..." set in
            // this class.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighSetValue, "");
            
        }
        
        // Same reset for the spool-usage event, keyed only on spoolUsageThresholdHighSetValue.
        if ( setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds() ;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighSetValue, "");
            
        }
        
        // Same reset for the reject-low-priority-msg-limit event, keyed only on its set-value id.
        if ( setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().
                                addNewNo().addNewThresholds() ;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");
        }
        
        // Replacement receives the set-to-default set so that it can order each limit reset
        // against that limit's value thresholds.
        replaceQueueAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);

        // maxBindCount, endptSpoolQuota and rejectLowPriorityMsgLimit are reset inside
        // replaceQueueAttrs so the reset can be ordered against their thresholds. This call resets
        // only the ids it checks itself.
        setToDefaultQueueAttrs(name, vpnName, request.getManagedObjectInstance(), setToDefaultAttrs);
    }

    /**
     * Public, because both the create path and the set path call it. Only queueTopicSubscriptions
     * is read from attrs; any other attribute in the list is left for replaceQueueAttrs.
     */
    public void addQueueAttrs(String name, String vpnName, DistinguishedName dn, 
            Sync syncMode, AttributeList attrs) throws IMException {
        // queueTopicSubscriptions attribute
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
        // A missing attribute, a null set or an empty set sends nothing. Each element must be a
        // QueueTopicSubscription, and one RPC is sent per element, in the set's iteration order.
        if ( queueTopicSubscriptionsAttr != null) {
            // The attribute value must be a Set, or the cast fails before any subscription is
            // sent.
            Set<?> queueTopicSubscriptions = (Set<?>)queueTopicSubscriptionsAttr.getAttrValue();
            if ( queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
                Iterator<?> it = queueTopicSubscriptions.iterator();
                while ( it.hasNext()) {
                    // Each element must be a QueueTopicSubscription. An element of another type
                    // fails the cast, and the elements before it have already been added.
                    QueueTopicSubscription topic = (QueueTopicSubscription)it.next();
                    // add the subscription to the queue
                    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
                    document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
                    document.getRpc().getMessageSpool().setVpnName(vpnName);
                    // Only the subscription string goes into the RPC, while sendSet reports the
                    // whole QueueTopicSubscription object.
                    document.getRpc().getMessageSpool().getQueue().addNewSubscription().setTopic(topic.getSubscription());
                    try {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                AttributeId.queueTopicSubscriptions, topic);
                    }
                    catch (NoSuchObjectInstanceException e) {
                        // Under BEST_EFFORT, a duplicate subscription and a "nothing to do" reply
                        // are skipped and the loop goes on. Any other failure, or any failure
                        // under another Sync mode, is rethrown and ends the loop. Subscriptions
                        // sent before the failure stay applied.
                        if ( e.getMessage() != null && e.getMessage().contains("nothing to do") &&
                                syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        }
                        throw e;
                    }
                    catch (DuplicateManagedObjectInstanceException e) {
                        // Under BEST_EFFORT, a subscription the queue already holds is skipped, so
                        // adding an existing set again does no harm. Under any other Sync mode the
                        // duplicate ends the loop.
                        if ( syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        }
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Counterpart of addQueueAttrs for removal. It reads only queueTopicSubscriptions and sends
     * one "no subscription" RPC per element, in iteration order. Only
     * NoSuchObjectInstanceException is caught; any other exception propagates whatever the Sync
     * mode.
     */
    public void removeQueueAttrs(String name, String vpnName, DistinguishedName dn, 
            Sync syncMode, AttributeList attrs) throws IMException {
        // queueTopicSubscriptions attribute
        Attribute queueTopicSubscriptionsAttr = attrs.get(AttributeId.queueTopicSubscriptions);
        if ( queueTopicSubscriptionsAttr != null) {
            Set<?> queueTopicSubscriptions = (Set<?>)queueTopicSubscriptionsAttr.getAttrValue();
            // A null or empty set sends nothing, just as in addQueueAttrs.
            if ( queueTopicSubscriptions != null && queueTopicSubscriptions.size() > 0) {
                // remove subscription from the queue
                Iterator<?> it = queueTopicSubscriptions.iterator();
                while ( it.hasNext()) {
                    QueueTopicSubscription topic = (QueueTopicSubscription)it.next();
                    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
                    document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
                    document.getRpc().getMessageSpool().setVpnName(vpnName);
                    // Wrapping the subscription in "no" turns the addition RPC used in
                    // addQueueAttrs into a removal of the same topic string.
                    document.getRpc().getMessageSpool().getQueue().addNewNo().addNewSubscription().setTopic(topic.getSubscription());
                    try {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                AttributeId.queueTopicSubscriptions, topic);
                    }
                    catch (NoSuchObjectInstanceException e) {
                        // Removal tolerates only a missing subscription, and only under
                        // BEST_EFFORT; anything else is rethrown after earlier removals were
                        // already sent.
                        if ( syncMode.equals(Sync.BEST_EFFORT)) {
                            continue;
                        }
                        throw e;
                    }
                }
            }
        }
    }
    
    /**
     * Called only from replaceQueueAttrs, which has already chosen the order against the
     * thresholds. A null attribute sends nothing. A present attribute must hold a non-null Long.
     */
    private void setMaxBindCount(Attribute maxBindCountAttr, String name, String vpnName) throws IMException {
        // maxBindCount attribute
        if ( maxBindCountAttr != null) {
            Long maxBindCount = (Long)maxBindCountAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // intValue() keeps only the low 32 bits, so the value must already lie within int
            // range. The original Long is what sendSet reports.
            document.getRpc().getMessageSpool().getQueue().addNewMaxBindCount().setValue(maxBindCount.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxBindCount, maxBindCount);
        } 
    }
    
    /**
     * Sends "no max-bind-count" instead of writing DEFAULT_MAX_BIND_COUNT, and reports the empty
     * string. replaceQueueAttrs decides whether this goes before or after the bind-count value
     * thresholds.
     */
    private void setToDefaultMaxBindCount(String name, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxBindCount();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.maxBindCount, "");
    }
   
    /**
     * Sends at most one RPC. When set and clear values are both given, one thresholds element
     * carries both and is reported under the set-value id. When only one is given, only that value
     * is sent, under its own id. An attribute whose value is null counts as absent, so with
     * neither given nothing is sent.
     */
    private void setBindCountThresholdValue(Attribute bindCountThresholdHighSVAttr, Attribute bindCountThresholdHighCVAttr,
            String name, String vpnName) throws IMException {
        // Both values present: one thresholds element carries the set value and the clear value
        // together.
        if ( bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue()!=null &&
                bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue()!=null) {
            Long bindCountThresholdHighSV = (Long)bindCountThresholdHighSVAttr.getAttrValue();
            Long bindCountThresholdHighCV = (Long)bindCountThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount()
                .addNewThresholds().setSetValue(bindCountThresholdHighSV);
            // getThresholds fetches the element created just above. Calling addNewThresholds again
            // would create a second thresholds element instead of filling the first.
            document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount()
                .getThresholds().setClearValue(bindCountThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
        } else if ( bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue()!=null) {
            Long  bindCountThresholdHighSV = (Long)bindCountThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().
                     addNewThresholds().setSetValue(bindCountThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighSetValue,  bindCountThresholdHighSV);
        } else if ( bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue()!=null) {
            Long  bindCountThresholdHighCV = (Long)bindCountThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().
                 addNewThresholds().setClearValue(bindCountThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighClearValue, bindCountThresholdHighCV);
        }
         
    }
    
    private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName) throws IMException {
        // endptSpoolQuota attribute
        if ( endptSpoolQuotaAttr != null) {
            // The value must be an Integer, like DEFAULT_MAX_SPOOL_USAGE; a Long here fails the
            // cast.
            int quota = ((Integer)endptSpoolQuotaAttr.getAttrValue()).intValue();
            // As in the other limit setters, the queue name and VPN name are the only addressing
            // sent with the new size.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxSpoolUsage().setSize(quota);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.endptSpoolQuota, quota);
        } 
    }

    
    /**
     * Sends "no max-spool-usage" and reports the empty string. replaceQueueAttrs chooses its
     * position against the spool-usage value thresholds.
     */
    private void setToDefaultEndptSpoolQuota(String name, String vpnName) throws IMException{
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.endptSpoolQuota, "");
    }
    
    /**
     * Same three cases as setBindCountThresholdValue, for the spool-usage event. Neither value
     * given means nothing is sent.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr,
            String name, String vpnName) throws IMException {
      // Same three-way split as the bind-count helper: both values, set value only, or clear value
      // only. A null value counts as absent.
      if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue()!=null &&
                spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue()!=null) {
            Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            // Reuses the thresholds element created just above, so both values travel in one
            // element.
            document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage()
                .getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue()!=null) {
            Long  spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().
                     addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighSetValue,  spoolUsageThresholdHighSV);
        } else if ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue()!=null) {
            // Only the clear value is given, so this RPC carries a clear value with no set value.
            Long  spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().
                 addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
        
    }
    
    /**
     * Unlike maxBindCount, the Long limit goes to setLimit without being narrowed to int. A
     * present attribute must hold a non-null Long.
     */
    private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName) throws IMException {
        // rejectLowPriorityMsgLimit attribute
        if ( rejectLowPriorityMsgLimitAttr != null) {
            Long rejectLowPriorityMsgLimit = (Long)rejectLowPriorityMsgLimitAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsgLimit().setLimit(rejectLowPriorityMsgLimit);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
        } 
    }
    
    /**
     * Sends "no reject-low-priority-msg-limit" and reports the empty string. The reset branch in
     * replaceQueueAttrs orders it against the reject-limit value thresholds.
     */
    private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectLowPriorityMsgLimit();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.rejectLowPriorityMsgLimit, "");
    }
    
    /**
     * Same three cases as setBindCountThresholdValue, for the reject-low-priority-msg-limit event.
     */
    private void setRejectLowPriorityMsgLimitThresholdValue(Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr, 
               Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName) throws IMException{
        // A null value inside either attribute counts as absent, so the single-value branches
        // below handle an attribute that was listed without a value.
        if ( rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue()!=null &&
                rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue()!=null) {
            Long  rejectLowPriorityMsgLimitThresholdHighSV = (Long)rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
            Long  rejectLowPriorityMsgLimitThresholdHighCV = (Long)rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
            // Fetches the thresholds element made just above instead of adding another, so both
            // values share one element.
            document.getRpc().getMessageSpool().getQueue().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);
        }
      else if ( rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue()!=null) {
          Long  rejectLowPriorityMsgLimitThresholdHighSV = (Long)rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
          RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
          document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
          document.getRpc().getMessageSpool().setVpnName(vpnName);
          document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().
                   addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                  AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,  rejectLowPriorityMsgLimitThresholdHighSV);
      } else if ( rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue()!=null) {
          Long  rejectLowPriorityMsgLimitThresholdHighCV = (Long)rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();
          RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
          document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
          document.getRpc().getMessageSpool().setVpnName(vpnName);
          document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().
               addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                  AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, rejectLowPriorityMsgLimitThresholdHighCV);
      }
    }
    
    /**
     * Callers pass only a non-null attribute. A null value inside it would fail when unboxed in
     * the if.
     */
    private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr, String name, String vpnName) throws IMException {
        // The Boolean read here is reported unchanged to sendSet, whichever element is written.
        Boolean notifyOnDscrd = (Boolean)notifySenderOnDiscardAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        if ( notifyOnDscrd) {
        // True adds reject-msg-to-sender-on-discard directly, and false wraps the same element in
        // "no".
        document.getRpc().getMessageSpool().getQueue().addNewRejectMsgToSenderOnDiscard();
        } else {
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectMsgToSenderOnDiscard();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.notifySenderOnDscrd, notifyOnDscrd);
    }
    
    /**
     * Same contract as setNotifySenderOnDiscard: a non-null attribute whose Boolean value is
     * non-null.
     */
    private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr, String name, String vpnName) throws IMException {
        // Called either at once, to disable, or after the limit section, to enable. The caller's
        // order is what keeps the enabling behind the limit and its thresholds.
        Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        // True adds reject-low-priority-msg, and false wraps it in "no". Both forms report the
        // Boolean as given.
        if ( rejectLowPriorityMsgEnabled) {
            document.getRpc().getMessageSpool().getQueue().addNewRejectLowPriorityMsg();
        }
        else {
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRejectLowPriorityMsg();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
    }
    
    
    /**
     * Sections run in a fixed order. Each section looks up its own ids in attrs and sends nothing
     * when they are absent, so a list holding none of them sends no RPC. A present attribute
     * produces one RPC in its section, and a failure ends the method with the earlier sections
     * applied. Each of the three limits is handled after its percentage thresholds and together
     * with its value thresholds.
     */
    public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, 
            AttributeList attrs, Set<?> setToDefaultAttrs) throws IMException {
        // accessType attribute
        Attribute accessTypeAttr = attrs.get(AttributeId.accessType);
        if ( accessTypeAttr != null) {
            // The value must be a non-null String, because equalsIgnoreCase is called on it
            // directly.
            String accessType = (String)accessTypeAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Only "non-exclusive", in any case, selects non-exclusive. Every other string,
            // including an unknown one, selects exclusive.
            if ( accessType.equalsIgnoreCase(ACCESS_NON_EXCLUSIVE)) {
                document.getRpc().getMessageSpool().getQueue().addNewAccessType().addNewNonExclusive();
            }
            else {
                document.getRpc().getMessageSpool().getQueue().addNewAccessType().addNewExclusive();
            }
            // The reported value is the string as given, not the chosen element. For example,
            // "NON-EXCLUSIVE" selects non-exclusive and is reported in its original case.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.accessType, accessType);
        }
        
        // othersPermission attribute
        Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
        if ( permissionAttr != null) {
            // The value must be a non-null String, because each comparison below calls
            // equalsIgnoreCase on it.
            String permission = (String)permissionAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // The four named levels become "permission all" with that level. "no-access", and any
            // string not matched here, sends "no permission".
            if ( permission.equalsIgnoreCase("read-only")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewReadOnly();
            }
            else if ( permission.equalsIgnoreCase("consume")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewConsume();
            }
            else if ( permission.equalsIgnoreCase("modify-topic")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewModifyTopic();
            }
            else if ( permission.equalsIgnoreCase("delete")) {
                document.getRpc().getMessageSpool().getQueue().addNewPermission().addNewAll();
                document.getRpc().getMessageSpool().getQueue().getPermission().addNewDelete();
            }
            else {
                // This branch covers "no-access" and any unrecognized string alike, so a typo
                // sends "no permission".
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewPermission();
            }
            // The permission is reported exactly as given, whichever element was written.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.othersPermission, permission);
        }
        
        // owner attribute
        Attribute ownerAttr = attrs.get(AttributeId.owner);
        // The owner is either cleared or set by username. Both forms report the value through
        // sendSet under the owner id.
        if ( ownerAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // A NullAttributeValue clears the owner. Otherwise the value must be a client-username
            // DistinguishedName, and the name attribute resolved through its name binding is sent
            // as the owner string.
            if ( ownerAttr.getAttrValue() instanceof NullAttributeValue ) {
                // Clearing sends "no owner" and reports the empty string.
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewOwner();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.owner, "");
            }
            else {
                DistinguishedName clientUsernameDn = (DistinguishedName)ownerAttr.getAttrValue();
                // The name binding for the owner DN comes from IMManager.onlyInstance, and
                // getDNAttribute takes the name attribute through it. Only that username is
                // written; the VPN part of the client-username DN is not sent.
                NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDn);
                String username = (String)getDNAttribute(clientUsernameDn, clientUsernameNB, AttributeId.name);
                document.getRpc().getMessageSpool().getQueue().addNewOwner().setOwner(username);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.owner, username);
            }
        }
        
        // endptMaxMsgSize attribute
        Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
        // The value must be an Integer, like the metadata default. A Long fails the cast before
        // this section sends anything.
        if ( endptMaxMsgSizeAttr != null) {
            int maxSize = ((Integer)endptMaxMsgSizeAttr.getAttrValue()).intValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxMessageSize().setSize(maxSize);
            // The size is reported as the unboxed int that was written.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.endptMaxMsgSize, maxSize);
        }
        
        // respectTTL attribute
        Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
        // The Boolean must be non-null, because the if below unboxes it.
        if ( respectTTLAttr != null) {
            Boolean respectTTL = (Boolean)respectTTLAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // True adds respect-ttl, and false wraps it in "no". The Boolean is reported
            // unchanged.
            if ( respectTTL ) {
                document.getRpc().getMessageSpool().getQueue().addNewRespectTtl();
            }
            else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewRespectTtl();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.respectTTL, respectTTL);
        }
        
        // maxEndptTTL attribute
        Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
        if ( maxEndptTTLAttr != null) {
            // The Long goes to setTtl without being narrowed to int, unlike maxBindCount and
            // maxRedelivery.
            Long maxTTL = (Long)maxEndptTTLAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxTtl().setTtl(maxTTL);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxEndptTTL, maxTTL);
        }
        
        // consumerAckPropagation attribute
        Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
        if ( consumerAckPropAttr != null) {
            // The Boolean must be non-null, because the if below unboxes it. True adds
            // consumer-ack-propagation, and false wraps it in "no".
            Boolean consumerAckProp = (Boolean)consumerAckPropAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            if ( consumerAckProp ) {
                document.getRpc().getMessageSpool().getQueue().addNewConsumerAckPropagation();
            }
            else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewConsumerAckPropagation();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.consumerAckPropagation, consumerAckProp);
        }
     
        // notifySenderOnDscrd attribute
        Attribute  notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
    
        // Read together with notifySenderOnDscrd, because the order of these two RPCs, and of the
        // enabling relative to the limit, depends on which of them are present.
        Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);
        // Becomes true only when enabling is requested. It is checked after the reject-limit
        // section, where the deferred RPC is sent.
        boolean deferSendEnableRejectLowPriorityMsg = false;
        // Disabling reject-low-priority-msg is sent at once, ahead of notify-sender and ahead of
        // the limit and thresholds. Enabling is held in deferSendEnableRejectLowPriorityMsg and
        // sent only after the limit and its thresholds are in place. When both attributes are
        // present, notifySenderOnDscrd is always sent before any enabling.
        if ( notifyOnDscrdAttr != null && rejectLowPriorityMsgEnabledAttr != null) {
            Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
            if ( rejectLowPriorityMsgEnabled) {
                // enabling 'rejectLowPriorityMsgEnabled' is sent after the limit and thresholds
                setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
                deferSendEnableRejectLowPriorityMsg = true;
            }
            else {
                // Disabling goes out first, before notify-sender and before any change to the
                // limit or thresholds.
                setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
                setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
            }
        }
        else if ( notifyOnDscrdAttr != null ) {
            // Only notify-sender is present, so this is one RPC with no ordering to decide.
            setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
        }
        else if ( rejectLowPriorityMsgEnabledAttr != null) {
            Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
            if ( rejectLowPriorityMsgEnabled) {
                // enabling 'rejectLowPriorityMsgEnabled' is sent after the limit and thresholds
                deferSendEnableRejectLowPriorityMsg = true;
            }
            else {
                // Only the flag is present and it disables, so the disabling goes out at once,
                // before the reject limit and its thresholds.
                setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
            }
        }
       
        // rejectLowPriorityMsgLimitThresholdHighSetPercentage attribute
        Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = 
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        // Fetched beside the set percentage, because a present pair is sent in one RPC and a
        // single one is sent alone.
        Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = 
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        // Percentage thresholds need no ordering against the limit and are sent before it. Both
        // present go in one RPC under the set-percentage id, and a single one goes under its own
        // id.
        if ( rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue()!=null &&
                rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue()!=null) {
            // Percentages are read as Long and narrowed with intValue() when written. The reported
            // value stays the Long.
            Long rejectLowPriorityMsgLimitThresholdHighSP = (Long)rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
            Long rejectLowPriorityMsgLimitThresholdHighCP = (Long)rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
            // When both are present, only the set percentage is reported, under its own id; the
            // clear percentage rides in the same RPC without its own report.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);
        }
        else if ( rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue()!=null) {
            Long rejectLowPriorityMsgLimitThresholdHighSP = (Long)rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);
        }
        else if ( rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue()!=null) {
            Long rejectLowPriorityMsgLimitThresholdHighCP = (Long)rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, rejectLowPriorityMsgLimitThresholdHighCP);
        }
        // When a limit is lowered, its threshold values are sent before the limit;
        // otherwise the limit is sent first.
        
        // rejectLowPriorityMsgLimit attributes
        Attribute rejectLowPriorityMsgLimitAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimit);
        // The reject-limit value thresholds are fetched once and handed to whichever of the three
        // branches runs below, including the branch with no limit change.
        Attribute  rejectLowPriorityMsgLimitThresholdHighSVAttr = 
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        Attribute  rejectLowPriorityMsgLimitThresholdHighCVAttr = 
            attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        // setToDefaultAttrs is null on the create path, so none of the reset branches can be taken
        // there.
        boolean   resetRejectLowPriorityMsgLimit = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);
        // A given limit wins over a reset. When both a replacement and a reset name the reject
        // limit, only the replacement is sent and the reset branch is skipped.
        if ( rejectLowPriorityMsgLimitAttr != null) {
            // rejectLowPriorityMsgLimit attribute
            Long rejectLowPriorityMsgLimit = (Long)rejectLowPriorityMsgLimitAttr.getAttrValue();
            // The old value is optional. Without it, the limit is sent before its value
            // thresholds.
            Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
            Long rejectLowPriorityMsgLimitOldValue = null;
            if ( setParamAttr != null) {
                // get the old value of the rejectLowPriorityMsgLimit attribute
                rejectLowPriorityMsgLimitOldValue = (Long)setParamAttr.getAttrValue();
            }
            // Worked example: the limit goes from 500 to 100 while the set value goes from 400 to
            // 80. Thresholds go first, so 400 never stands against a limit of 100. From 100 to 500
            // with a set value of 400, the limit goes first. An equal value or an unknown old
            // value also takes the limit-first path.
            if ( rejectLowPriorityMsgLimitOldValue != null && rejectLowPriorityMsgLimit < rejectLowPriorityMsgLimitOldValue) {
                // lowering the limit: set the threshold values first
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, 
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
                setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
            } else {
                setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, 
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
            }
            
        } else if ( resetRejectLowPriorityMsgLimit ) {
            // A reset uses its own current-value attribute, not the SetParamCurrValue attribute
            // used for a replacement.
            Attribute setToDefaultParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
            Long rejectLowPriorityMsgLimitOldValue = null;
            if ( setToDefaultParamAttr != null) {
                // get the old value of the rejectLowPriorityMsgLimit attribute
                rejectLowPriorityMsgLimitOldValue = (Long)setToDefaultParamAttr.getAttrValue();
            }
            // The default limit is 0, so any positive old limit makes the reset a lowering. An old
            // limit of 500 sends the thresholds first and then "no reject-low-priority-msg-limit".
            // An old value of 0, or no old value, sends the default first.
            if ( rejectLowPriorityMsgLimitOldValue != null && DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT < rejectLowPriorityMsgLimitOldValue) {
                // the default is lower: set the threshold values first
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, 
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
                setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
            } else {
                setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
                setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, 
                        rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
            } 
        }
        else {
            // With no new limit and no reset, only the value thresholds are sent, if any are
            // given, and there is no order to choose.
            setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, 
                    rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);       
        }
        // This must stay after the rejectLowPriorityMsgLimit section.
        // rejectLowPriorityMsgEnabledAttr is non-null whenever the flag was set above.
        if ( deferSendEnableRejectLowPriorityMsg) {
            // send the deferred enabling of rejectLowPriorityMsg
                  setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
        }
        
        // maxDeliveredUnackedMsgsPerFlow attribute
        Attribute maxDeliveredUnackedMsgAttr = attrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
        // The value must be a non-null Long, because the cast is followed by intValue() when the
        // element is written.
        if ( maxDeliveredUnackedMsgAttr != null) {
            Long maxDeliveredUnackedMsg = ((Long)maxDeliveredUnackedMsgAttr.getAttrValue());
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // As with maxBindCount, intValue() keeps the low 32 bits. The Long is passed to
            // sendSet unchanged.
            document.getRpc().getMessageSpool().getQueue().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(maxDeliveredUnackedMsg.intValue());
            // The Long is reported unchanged, while the element holds the int produced by
            // intValue().
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
        }
        
        // maxRedelivery attribute
        Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
        // The value must be a non-null Long. It is narrowed with intValue() when written, just
        // like maxDeliveredUnackedMsgsPerFlow.
        if ( maxRedeliveryAttr != null) {
            Long maxRedelivery = ((Long)maxRedeliveryAttr.getAttrValue());
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewMaxRedelivery().setValue(maxRedelivery.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxRedelivery, maxRedelivery);
        }
        
        // bindCountThresholdHighSetPercentage attribute
        Attribute bindCountThresholdHighSPAttr = attrs.get(AttributeId.bindCountThresholdHighSetPercentage);
        // The clear percentage is fetched with the set percentage, so that a present pair goes out
        // in one RPC.
        Attribute bindCountThresholdHighCPAttr = attrs.get(AttributeId.bindCountThresholdHighClearPercentage);
        // Same three-way split as the reject-limit percentages: both together under the
        // set-percentage id, or either alone under its own id. A null value counts as absent.
        if ( bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue()!=null &&
                bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue()!=null) {
            Long bindCountThresholdHighSP = (Long)bindCountThresholdHighSPAttr.getAttrValue();
            Long bindCountThresholdHighCP = (Long)bindCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getBindCount().getThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
            // Only the set percentage is reported when both are sent; the clear percentage goes in
            // the same thresholds element.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
        }
        else if ( bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue()!=null) {
            Long bindCountThresholdHighSP = (Long)bindCountThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
        }
        else if ( bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue()!=null) {
            Long bindCountThresholdHighCP = (Long)bindCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewBindCount().
                    addNewThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.bindCountThresholdHighClearPercentage, bindCountThresholdHighCP);
        }
        
        
        // maxBindCount attributes
        Attribute maxBindCountAttr = attrs.get(AttributeId.maxBindCount);
        
        // The bind-count value thresholds are fetched once and passed to whichever branch below
        // runs.
        Attribute  bindCountThresholdHighSVAttr = attrs.get(AttributeId.bindCountThresholdHighSetValue);
        Attribute  bindCountThresholdHighCVAttr = attrs.get(AttributeId.bindCountThresholdHighClearValue);
        // The null check is needed because the create path passes no set-to-default set.
        boolean resetMaxBindCount = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxBindCount);
        if ( maxBindCountAttr != null) {
            
            // maxBindCount attribute
            Long maxBindCount = (Long)maxBindCountAttr.getAttrValue();
            
            // The current-value attribute is optional. Without it, the new limit is sent before
            // the bind-count thresholds.
            Attribute setParamAttr = attrs.get(AttributeId.maxBindCountSetParamCurrValue);
            Long maxBindCountOldValue = null;
            if ( setParamAttr != null) {
                // get the old value of the bindCount attribute
               maxBindCountOldValue = (Long)setParamAttr.getAttrValue();
            }
            // Worked example with maxBindCount. Lowering 1000 to 500 with a new set value of 400
            // sends the thresholds first, so a set value of 800 left from the default never sits
            // above a limit of 500. Raising 1000 to 2000 with a set value of 1800 sends the limit
            // first, so 1800 is never sent while the limit is still 1000. Without a
            // SetParamCurrValue attribute the old value is unknown and the limit goes first.
            if ( maxBindCountOldValue != null && maxBindCount < maxBindCountOldValue) {
                // lowering the limit: set the bind count threshold values first
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, 
                        bindCountThresholdHighCVAttr, name, vpnName);
                setMaxBindCount(maxBindCountAttr, name, vpnName);
            } else {
                // When the limit is raised, kept equal, or its old value is unknown, the limit
                // goes first and the thresholds after it.
                setMaxBindCount(maxBindCountAttr, name, vpnName);
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, 
                        bindCountThresholdHighCVAttr, name, vpnName);
            } 
        } else if ( resetMaxBindCount ) {
            
            Attribute setToDefaultParamAttr = attrs.get(AttributeId.maxBindCountSetToDefaultParamCurrValue);
            Long maxBindCountOldValue = null;
            if ( setToDefaultParamAttr != null) {
                // get the old value of the bindCount attribute
               maxBindCountOldValue = (Long)setToDefaultParamAttr.getAttrValue();
            }
            // The default is 1000. An old value of 2000 means the reset lowers the limit, so
            // thresholds go first and then "no max-bind-count". An old value of 500 means the
            // reset raises it, so the default goes first. The boxed Longs are unboxed by "<"; the
            // null check keeps an unknown old value out of the comparison.
            if ( maxBindCountOldValue != null && DEFAULT_MAX_BIND_COUNT < maxBindCountOldValue) {
                // the default is lower: set the bind count threshold values first
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, 
                        bindCountThresholdHighCVAttr, name, vpnName);
                // When the default is lower than the old limit, the reset goes after the
                // thresholds.
                setToDefaultMaxBindCount(name, vpnName);
            } else {
                // When the old limit is at or below the default of 1000, or unknown, the reset
                // goes before the thresholds.
                setToDefaultMaxBindCount(name, vpnName);
                setBindCountThresholdValue(bindCountThresholdHighSVAttr, 
                        bindCountThresholdHighCVAttr, name, vpnName);
            } 
        }
        else {
            // With no new limit and no reset, the bind-count value thresholds, if given, are sent
            // on their own.
            setBindCountThresholdValue(bindCountThresholdHighSVAttr, 
                    bindCountThresholdHighCVAttr, name, vpnName);
            
        }
        
        // spoolUsageThresholdHighSetPercentage attribute
        Attribute spoolUsageThresholdHighSPAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
        // The spool-usage percentages follow the same three-way split as the other two families,
        // and they are sent before the quota section.
        Attribute spoolUsageThresholdHighCPAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
        if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue()!=null &&
                spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue()!=null) {
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getQueue().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue()!=null) {
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue()!=null) {
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().getQueue().addNewEvent().addNewSpoolUsage().
                    addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
        
        // endptSpoolQuota attribute
        Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
        
        // The spool-usage value thresholds are fetched once and passed to whichever quota branch
        // runs.
        Attribute  spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute  spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);
        // The null check keeps the create path, which passes no set-to-default set, out of the
        // reset branch.
        boolean resetEndptSpoolQuota = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);
        if ( endptSpoolQuotaAttr != null) {
            // The new quota must be a non-null Integer. It is unboxed in the comparison when an
            // old value is known, and again in setEndptSpoolQuota.
            Integer endptSpoolQuota = (Integer)endptSpoolQuotaAttr.getAttrValue();
            Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
            Integer endptSpoolQuotaOldValue = null;
            if ( setParamAttr != null) {
                // get the old value of the spoolUsage attribute
                endptSpoolQuotaOldValue = (Integer)setParamAttr.getAttrValue();
            }
            // The old and new quotas must both be Integer, matching the metadata default; a Long
            // in either attribute fails the cast before anything is sent.
            if ( endptSpoolQuotaOldValue != null && endptSpoolQuota < endptSpoolQuotaOldValue.intValue()) {
                // lowering the quota: set the spoolUsage threshold values first
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, 
                        spoolUsageThresholdHighCVAttr, name, vpnName);
                // When the quota is lowered, the thresholds go out first and the smaller quota
                // after them.
                setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
            } else {
                // When the quota is raised, kept equal, or its old value is unknown, the quota
                // goes first.
                setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, 
                        spoolUsageThresholdHighCVAttr, name, vpnName);
            }
            
        } else if ( resetEndptSpoolQuota ) {
            Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
            Integer endptSpoolQuotaOldValue = null;
            if ( setToDefaultParamAttr != null) {
                // get the old value of the spoolUsage attribute
                endptSpoolQuotaOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
            }
            // The default quota is 4000. An old quota of 8000 sends the spool-usage thresholds
            // first and then the reset; an old quota of 2000 sends the reset first. Both sides are
            // Integer here, unlike the Long bind-count and reject-limit values.
            if ( endptSpoolQuotaOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue()) {
                // the default is lower: set the spoolUsage threshold values first
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, 
                        spoolUsageThresholdHighCVAttr, name, vpnName);
                // When the old quota is above the default of 4000, the thresholds go first and the
                // reset after them.
                setToDefaultEndptSpoolQuota(name, vpnName);
            } else {
                setToDefaultEndptSpoolQuota(name, vpnName);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, 
                        spoolUsageThresholdHighCVAttr, name, vpnName);
            } 
        }
        else {
              // With no quota change, the spool-usage value thresholds, if given, are sent alone.
              setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, 
                        spoolUsageThresholdHighCVAttr, name, vpnName);
        }
    }

    /**
     * Only these five ids are handled here. Limit resets happen in replaceQueueAttrs and threshold
     * resets in performRequest(IMSetRequest). Each reset sends "no <element>" and reports "" as
     * the value.
     */
    public void setToDefaultQueueAttrs(String name, String vpnName, DistinguishedName dn, 
            Set<?> attrs) throws IMException {
        // The set must be non-null, because contains is called on it directly. The five checks are
        // independent and run in a fixed order: access type, maximum message size, maximum
        // delivered unacked messages per flow, maximum redelivery, maximum TTL.
        if ( attrs.contains(AttributeId.accessType)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // The "no access-type" element carries no value. The reported value is the empty
            // string, as for the other resets below.
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewAccessType();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.accessType, "");
        }
        
        if ( attrs.contains(AttributeId.endptMaxMsgSize)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Resetting the maximum message size sends "no max-message-size" instead of the
            // metadata default of 10000000.
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxMessageSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.endptMaxMsgSize, "");
        }
        
        if ( attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Resetting the per-flow unacked limit sends "no max-delivered-unacked-msgs-per-flow"
            // instead of writing the metadata default.
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
        }
        
        if ( attrs.contains(AttributeId.maxRedelivery)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // Resetting maximum redelivery sends "no max-redelivery" instead of writing the
            // metadata default of 0.
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxRedelivery();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxRedelivery, "");
        }
        
        if ( attrs.contains(AttributeId.maxEndptTTL)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().addNewQueue().setName(name);
            document.getRpc().getMessageSpool().setVpnName(vpnName);
            // maxEndptTTL has no default in the metadata, so the reset relies on "no max-ttl"
            // alone.
            document.getRpc().getMessageSpool().getQueue().addNewNo().addNewMaxTtl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxEndptTTL, "");
        }
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        // The document is created before the DN is reversed, but nothing is sent if reverseDN or
        // the casts fail.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // The VPN name goes on the message-spool element, as on create, so the delete addresses
        // the queue in the same VPN scope.
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Deletion is "no queue" under the VPN's message-spool. sendDelete also receives the
        // instance DN.
        document.getRpc().getMessageSpool().addNewNo().addNewQueue().setName(name);

        // sendDelete receives the instance DN as well as the document.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }


    /**
     * Each branch builds one RPC and sends it through sendAction with the same action name it
     * matched.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // All four actions need name and msgVpn from the DN, so a DN the binding cannot reverse
        // fails before any branch is chosen.
        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        // Action names match the ActionMetadata entries registered in InitializeMeta. An unknown
        // name throws UnsupportedOperationException, and every handled action returns null.
        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            // Clearing stats uses the clear command. Here the VPN name sits on the queue element,
            // not on a message-spool element.
            document.addNewRpc().addNewClear().addNewQueue().setName(name);
            document.getRpc().getClear().getQueue().setVpnName(vpnName);
            document.getRpc().getClear().getQueue().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
        } else if (action.getName().equals("deleteMessages")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            // Message deletion goes through the admin command, naming the queue by queue-name with
            // the VPN name on the message-spool element.
            document.addNewRpc().addNewAdmin().
                addNewMessageSpool().addNewDeleteMessages().setQueueName(name);
            document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
            // With no parameter list, or no messageId in it, msg-id is left out of the request.
            if ( action.getParameterList() != null) {
                Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
                if ( ! (messageIdAttr==null)) {
                    // The messageId value must be a BigInteger, or the cast fails before anything
                    // is sent.
                    document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger)messageIdAttr.getAttrValue());
                }
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
        } else if (action.getName().equals("shutdown")) {
            // The parameter list must be non-null, because attrs.get is called on it without a
            // check.
            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            // As on create and delete, the VPN name is on the message-spool element and the queue
            // element carries the name.
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewQueue().setName(name);
            // endPtStatusParam must be present or this fails with NullPointerException. Any option
            // other than INGRESS or EGRESS selects a full shutdown.
            EndpointStatusUpdateOption option = ((EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue());
            // equals is called on the option, so a null option fails here instead of falling
            // through to full.
            if ( option.equals(EndpointStatusUpdateOption.INGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewIngress();
            }
            else if ( option.equals(EndpointStatusUpdateOption.EGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewEgress();
            }
            else {
                document.getRpc().getMessageSpool().getQueue().addNewShutdown().addNewFull();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            // The parameter list must be non-null here too, because attrs.get is called on it
            // without a check.
            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewQueue().setName(name);
            // Mirrors shutdown: the same parameter is required, and any option other than INGRESS
            // or EGRESS selects full.
            EndpointStatusUpdateOption option = ((EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue());
            if ( option.equals(EndpointStatusUpdateOption.INGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewIngress();
            }
            else if ( option.equals(EndpointStatusUpdateOption.EGRESS)) {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewEgress();
            }
            else {
                document.getRpc().getMessageSpool().getQueue().addNewNo().addNewShutdown().addNewFull();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else {
            // An action name not registered in InitializeMeta ends here, and no RPC has been sent.
            throw new UnsupportedOperationException(action.getName());
        }
        // Every handled action returns null; nothing from the adapter's reply is passed back.
        return null;
    }

    /**
     * Builds one show-queue request from the filter, hands it to QueuesSEMPParser, and appends the
     * parsed queue details to retList. Nothing is added when the count is 0.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException     {
        // The request's managed object instance is handed to QueuesSEMPParser together with this
        // Queue and the filter.
        DistinguishedName routerDn = request.getManagedObjectInstance();
        String name = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        // The durable filter is read for every filter shape, and a null value adds neither the
        // durable nor the non-durable element.
        Boolean durable = (Boolean)getAttributeFromFilter(request, AttributeId.durable);
        // -1 means no limit was given and no count element is added. 0 means return at once, and a
        // positive value is sent as num-elements.
        int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 keeps the resume branch below closed unless a paging filter supplies a real VPN id
        // index.
        long vpnIdIndex = -1;
        NameMsgVpnOrderedResultFilter orderFilter = null;
        String sortBy = null;
        // Three filter shapes are handled. A paging filter supplies resume indexes, count and name
        // and VPN patterns. An ordered filter supplies count, sortBy and patterns. Any other
        // filter supplies a name and msgVpn DNs, and the count stays -1.
        if ( request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) {
            // The paging filter supplies the resume point, the count and both patterns, so
            // msgVpnDns stays null and the pattern path is used for the VPN.
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else if ( request.getFilter() != null && request.getFilter() instanceof NameMsgVpnOrderedResultFilter) {
            orderFilter = (NameMsgVpnOrderedResultFilter)request.getFilter();
            // The ordered filter has no resume index, so nameIndex stays null and the listing
            // always starts from the first queue.
            count = orderFilter.getCount();
            sortBy = orderFilter.getSortBy();
            // Only "msgsSpooled" is accepted. Any other value, including null, fails before a
            // request is built.
            if ( sortBy == null || !sortBy.equals("msgsSpooled")) {
                throw new InvalidAttributeValueException("Invalid value for sortBy");
            }
            name = orderFilter.getNamePattern();
            msgVpnName = orderFilter.getVpnPattern();
        } else {
            // A generic filter supplies a name and msgVpn DNs. The count stays -1, so the listing
            // is unlimited.
            name = (String)getAttributeFromFilter(request, AttributeId.name);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
        // A count of 0 returns with retList unchanged and sends nothing. The initial -1 means no
        // count element is added.
        if (count == 0) return;
        
        // The document is built only after the count check, so a count of 0 creates no document.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        SEMPProtocolResponse response = null;
        // A missing or empty name pattern becomes "*", listing every queue.
        if (name == null || name.length() == 0) {
            // An empty string is treated like a missing name, so both list every queue.
            document.addNewRpc().addNewShow().addNewQueue().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewQueue().setName(name);
        }

        // An exact VPN name is used only when the filter names exactly one msgVpn DN. Otherwise
        // the VPN pattern from a paging or ordered filter is used, or "*" when there is none.
        if (msgVpnDns == null || msgVpnDns.size() != 1)
        {
            // This also covers the paging and ordered filters, where msgVpnDns is null and the VPN
            // pattern decides.
            if (msgVpnName == null || msgVpnName.length() <= 0) {
                document.getRpc().getShow().getQueue().setVpnName("*");
            } else {
                document.getRpc().getShow().getQueue().setVpnName(msgVpnName);
            }
        }
        else // Specific msgVpn specified
        {
            // Exactly one msgVpn DN: its RDN value is sent as an exact VPN name.
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getQueue().setVpnName(vpnName);
        }

        if ( durable != null) {
            if ( durable) {
                // true adds the durable element, and false adds the non-durable element.
                document.getRpc().getShow().getQueue().addNewDurable();
            } else {
                document.getRpc().getShow().getQueue().addNewNonDurable();
            }
        }

        // The listing resumes after the given queue only when both indexes are usable. vpnIdIndex
        // stays -1 for non-paging filters, so they never take this path.
        if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            // The following element and both index parameters must go together for the show to
            // resume after the named queue.
            document.getRpc().getShow().getQueue().addNewFollowing();
            document.getRpc().getShow().getQueue().setQueueNameIndexParam(nameIndex);
            document.getRpc().getShow().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }

        if ( sortBy != null && sortBy.length() > 0) {
            // sortBy is set only by the ordered filter, which already required "msgsSpooled", so
            // this element is added whenever that filter was used.
            document.getRpc().getShow().getQueue().addNewSortByMessagesSpooled();
        }

        if ( count > 0) {
            // The count element and num-elements are added together, limiting the reply to count
            // queues.
            document.getRpc().getShow().getQueue().addNewCount();
            document.getRpc().getShow().getQueue().setNumElements(count);
        }

        QueuesSEMPParser parser = null;
        try
        {
            // A failure while building the parser is rethrown as IMException, keeping the original
            // as its cause.
            parser = new QueuesSEMPParser(routerDn, this, request.getFilter());
        }
        catch (Exception e)
        {
            // Any exception from building the parser becomes an IMException, and nothing has been
            // sent yet.
            throw new IMException(e.getMessage(), e);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // The queues are collected by the parser while sendGet runs; the returned response is not
        // read here.
        retList.addAll(parser.getQueues());
    }
    
    /**
     * Reads one queue, addressed by its DN. Results go into one attribute list, and exactly one
     * ManagedObjectDetails is added to retList, only after every request has been handled.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // Up to three show requests are sent: detail, then subscriptions unless the filter
        // excludes them, then rates. A reply with no queue, or whose first entry has another name,
        // raises NoSuchObjectInstanceException. The same happens for a name mismatch in the rates
        // reply, even after the detail request succeeded.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // name and msgVpn come from the DN, so the queue is looked up in the VPN named by its own
        // DN.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // first get the queue detail
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
        // The show is for this exact name in this exact VPN, not a pattern, so the reply is
        // expected to hold at most this queue.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        // The detail element asks for the info block that fills most attributes below.
        document.getRpc().getShow().getQueue().addNewDetail();
        
        // The detail reply is read straight from the response document, with no parser, unlike the
        // subscriptions request.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Counts the queue entries in the detail reply. Zero means the queue was not found.
        int queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
        if ( queueCount > 0) {
            AttributeList attrs = new AttributeList();
            // Only the first entry is taken. Later entries in the same reply are ignored.
            QueueType queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
            // Only the first entry of the reply is examined, and the name comparison is
            // case-sensitive.
            if ( name.equals(queueInfo.getName())) {
                
                // Every reported attribute is first entered as NullAttributeValue so that one
                // missing from the reply still appears. The values read below are added under the
                // same ids.
                attrs.add(AttributeId.name, queueInfo.getName());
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
            
                // Without an info element, only the name, the "Primary" type and the null entries
                // are reported.
                if ( queueInfo.isSetInfo()) {
                    // Every optional field below is read only when its isSet check passes, so a
                    // field missing from the reply keeps its NullAttributeValue.
                    QendptInfoType infoType = queueInfo.getInfo();
                    attrs.add(AttributeId.type, infoType.getType());
                    if ( infoType.isSetMessageVpn()) {
                        // The VPN DN is built under the parent of the queue's DN, from the VPN
                        // name in the reply, instead of reusing vpnDn from the request DN.
                        DistinguishedName retVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
                                AttributeId.name, infoType.getMessageVpn());
                        attrs.add(AttributeId.msgVpn, retVpnDn);
                    }
                    // endptId and quota are read without an isSet check, so the info element is
                    // expected to carry both whenever it is present.
                    attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
                    attrs.add(AttributeId.accessType, infoType.getAccessType());
                    // Quota and max message size are reported as Integer, via intValue(), matching
                    // the Integer defaults in the metadata.
                    attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota().intValue()));
                    
                    if ( infoType.isSetNumMessagesSpooled()) {
                        // The spooled message count is added as the accessor returns it, without
                        // conversion.
                        attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
                    }
                    
                    if ( infoType.isSetCurrentSpoolUsageInMb()) {
                        // Spool usage and high-water mark, both in MB, are reported as Double.
                        attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType.getCurrentSpoolUsageInMb()));
                    }
                    if ( infoType.isSetHighWaterMarkInMb()) {
                        attrs.add(AttributeId.adHighWaterMark, new Double(infoType.getHighWaterMarkInMb()));
                    }
                    
                    if ( infoType.isSetBindCount()) {
                        // The bind count is wrapped in a Long, the type also used for
                        // maxBindCount.
                        attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
                    }
                    
                    
                    if ( infoType.isSetDurable()) {
                        // Boolean.valueOf reports durable as a Boolean object.
                        attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));
                    }
                    
                    if ( infoType.isSetIngressConfigStatus()) {
                        attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
                    }
                    if ( infoType.isSetEgressConfigStatus()) {
                        attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
                    }
                    if ( infoType.isSetNetworkTopic()) {
                        attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
                    }
                    if ( infoType.isSetMaxMessageSize()) {
                        attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
                    }
                    if ( infoType.isSetOwner()) {
                        // The owner string must be non-null when isSetOwner is true, because
                        // length() is called on it below.
                        String ownerStr = infoType.getOwner();
                        // An empty owner string leaves owner as NullAttributeValue instead of
                        // building a client-username DN.
                        if ( ownerStr.length() > 0 ) {
                            AttributeList dnAttrs = new AttributeList();
                            dnAttrs.add(AttributeId.name, ownerStr);
                            // The owner DN combines the reply's owner string with the queue's own
                            // VPN DN from the request, under the parent of the queue's DN. It is
                            // the same kind of client-username DN that replaceQueueAttrs accepts
                            // and reduces to its name.
                            dnAttrs.add(AttributeId.msgVpn, vpnDn);
                            DistinguishedName clientUsernameDn = createDN(dn.getParent(),
                                    com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
                            attrs.add(AttributeId.owner, clientUsernameDn);
                            
                        }
                    }
                    if ( infoType.isSetCreatedByMgmt()) {
                        attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
                    }
                    if ( infoType.isSetOthersPermission()) {
                        String permissionStr = infoType.getOthersPermission();
                        // Text before the first "(" becomes othersPermission and the rest,
                        // including the "(", becomes permissionBitMap. For example, "delete (x)"
                        // gives "delete" and "(x)". Without a "(", the whole trimmed text is
                        // othersPermission and permissionBitMap keeps its null entry.
                        int index = permissionStr.indexOf("(");
                        // For example, "read-only" with no "(" is trimmed to "read-only", and
                        // permissionBitMap keeps its null entry.
                        if ( index >= 0 ) {
                            attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index).trim());
                            attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index).trim());
                        }
                        else {
                            attrs.add(AttributeId.othersPermission, permissionStr.trim());
                        }
                    }
                    // Only "yes", in any case, gives true; any other text gives false.
                    // notify-sender and consumer-ack-propagation are read the same way.
                    if ( infoType.isSetRespectTtl()) {
                        // respect-ttl, consumer-ack-propagation and
                        // reject-msg-to-sender-on-discard all turn text into Boolean by comparing
                        // with "yes", ignoring case.
                        attrs.add(AttributeId.respectTTL, 
                                Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
                    }
                    if ( infoType.isSetMaxTtl()) {
                        // The maximum TTL is reported as a Long, matching the Long cast used when
                        // it is set.
                        attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
                    }
                    if ( infoType.isSetConsumerAckPropagation()) {
                        attrs.add(AttributeId.consumerAckPropagation, 
                                Boolean.valueOf(infoType.getConsumerAckPropagation().equalsIgnoreCase("yes")));
                    }
                    if ( infoType.isSetRejectMsgToSenderOnDiscard()) {
                        attrs.add(AttributeId.notifySenderOnDscrd, 
                                Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
                    }
                    if ( infoType.isSetMaxBindCount()) {
                        // maxBindCount is reported as a Long, matching the Long that
                        // setMaxBindCount expects and the Long defaults compared in
                        // replaceQueueAttrs.
                        attrs.add(AttributeId.maxBindCount, 
                                Long.valueOf(infoType.getMaxBindCount()));
                    }
                    if ( infoType.isSetMaxDeliveredUnackedMsgsPerFlow()) {
                        // This and the counters below are converted with longValue() and reported
                        // as Long.
                        attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow,
                                Long.valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
                    }
                    if ( infoType.isSetTotalDeliveredUnackedMsgs()) {
                        attrs.add(AttributeId.totalDeliveredUnackedMsgs,
                                Long.valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
                    }
                    if ( infoType.isSetTotalAckedMsgsInProgress()) {
                        attrs.add(AttributeId.totalAckedMsgsInProgress,
                                Long.valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
                    }
                    if ( infoType.isSetMaxRedelivery()) {
                        attrs.add(AttributeId.maxRedelivery, 
                                Long.valueOf(infoType.getMaxRedelivery().longValue()));
                    }
                    if ( infoType.isSetBindTimeForwardingMode()) {
                        attrs.add(AttributeId.bindTimeForwardingMode, 
                                infoType.getBindTimeForwardingMode());
                    }
                    // The reject limit is reported as a Long, matching the Long cast in
                    // setRejectLowPriorityMsgLimit.
                    if ( infoType.isSetRejectLowPriorityMsgLimit()) {
                        attrs.add(AttributeId.rejectLowPriorityMsgLimit, 
                                Long.valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
                    }
                    // Records whether the reply carried the reject-low-priority element, so the
                    // congestion-state fallback below does not override it.
                    boolean rejectLowPAvailable = false;
                    if ( infoType.isSetRejectLowPriorityMsg()) {
                        rejectLowPAvailable=true;
                        // "no", "disabled" and "shutdown" mean disabled; any other text means
                        // enabled.
                        if (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no") ||
                            infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled") ||
                            infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown")) {
                            // For example, "Shutdown" or "NO" gives false, while "yes" or any
                            // other text gives true.
                            attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
                        } else {
                            attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true)); 
                        }
                    }
                    if ( infoType.isSetLowPriorityMsgCongestionState()) {
                        // The congestion state itself is always reported when present, whether or
                        // not it also decides the enabled flag.
                        attrs.add(AttributeId.lowPriorityMsgCongestnState, 
                                infoType.getLowPriorityMsgCongestionState());
                        // The congestion state decides the flag only when the reply lacks the
                        // reject-low-priority element. "disabled" gives false and any other state
                        // gives true.
                        if ( !rejectLowPAvailable) {
                            // Reached only when the reply lacked the reject-low-priority element.
                            // For example, "disabled" gives false and any other state gives true.
                            if ( infoType.getLowPriorityMsgCongestionState().
                                    equalsIgnoreCase("disabled")) {
                            attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
                            } else {
                                attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
                            }
                        }
                    }
                    
                    if ( infoType.isSetEvent()) {
                        // Each thresholds entry is handled on its own. An entry repeated with the
                        // same name overwrites the attributes written by the earlier one.
                        int num = infoType.getEvent().sizeOfEventThresholdsArray();
                        for (int i=0; i<num; i++) {
                            EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
                            // Event names are matched ignoring case. Per event, a set percentage
                            // wins: only the percentage pair is reported and the value pair keeps
                            // its null entry. Otherwise the value pair is read, and both its set
                            // and clear values must be present.
                            if ( t.getName().equalsIgnoreCase(Queue.EVENT_BIND_COUNT)) {
                                // The clear percentage is read without its own isSet check, so an
                                // entry with a set percentage is expected to carry a clear
                                // percentage too.
                                if ( t.isSetSetPercentage()) {
                                    attrs.add(AttributeId.bindCountThresholdHighSetPercentage, 
                                            Long.valueOf(t.getSetPercentage()));
                                    attrs.add(AttributeId.bindCountThresholdHighClearPercentage, 
                                            Long.valueOf(t.getClearPercentage()));
                                } else {
                                    // The set value and clear value are both converted with
                                    // longValue() and reported as Long.
                                    attrs.add(AttributeId.bindCountThresholdHighSetValue, 
                                            Long.valueOf(t.getSetValue().longValue()));
                                    attrs.add(AttributeId.bindCountThresholdHighClearValue, 
                                            Long.valueOf(t.getClearValue().longValue()));
                                }
                            } else if ( t.getName().equalsIgnoreCase(Queue.EVENT_SPOOL_USAGE)) {
                                if ( t.isSetSetPercentage()) {
                                    attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, 
                                            Long.valueOf(t.getSetPercentage()));
                                    attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, 
                                            Long.valueOf(t.getClearPercentage()));
                                } else {
                                    attrs.add(AttributeId.spoolUsageThresholdHighSetValue, 
                                            Long.valueOf(t.getSetValue().longValue()));
                                    attrs.add(AttributeId.spoolUsageThresholdHighClearValue, 
                                            Long.valueOf(t.getClearValue().longValue()));
                                }
                            } else if (t.getName().equalsIgnoreCase(Queue.EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
                                if ( t.isSetSetPercentage()) {
                                    attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 
                                            Long.valueOf(t.getSetPercentage()));
                                    attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 
                                            Long.valueOf(t.getClearPercentage()));
                                } else {
                                    attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 
                                            Long.valueOf(t.getSetValue().longValue()));
                                    attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 
                                            Long.valueOf(t.getClearValue().longValue()));
                                }
                            }
                        }
                    }
                    // The flag collects over all clients: one client with a non-empty selector is
                    // enough to make it true.
                    boolean hasEgressSelector = false;
                    if ( infoType.isSetClients()) {
                        // LinkedHashSet keeps the clients in reply order. A clients element with
                        // no client yields an empty set rather than a null entry.
                        Set<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();
                        // The clients array is read once for its length. Each client is then
                        // fetched by index.
                        int clientCount = infoType.getClients().getClientArray().length;
                        if ( clientCount > 0) {
                            EndpointClient eptClient = null;
                            for ( int i=0; i < clientCount; i++) {
                                QendptInfoType.Clients.Client clientInfo = infoType.getClients().getClientArray(i);
                                // Name, active flag, window size and connect time are taken from
                                // every client. The remaining fields are copied only when present.
                                eptClient = new EndpointClient(clientInfo.getName(),
                                        clientInfo.getIsActive(),
                                        clientInfo.getWindowSize().longValue(),
                                        clientInfo.getConnectTime());
                                if ( clientInfo.isSetFlowId() ) {
                                    eptClient.setFlowId(clientInfo.getFlowId());
                                }
                                if ( clientInfo.isSetEgressSelector() ) {
                                    eptClient.setEgressSelector(clientInfo.getEgressSelector());
                                    // An empty egress selector does not count. hasEgressSelector
                                    // is used only when the reply lacks egress-selector-present.
                                    if ( !(clientInfo.getEgressSelector().equals(""))) {
                                        hasEgressSelector = true;
                                    }
                                }
                                if ( clientInfo.isSetLastMsgIdDelivered() ) {
                                    eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
                                }
                                if ( clientInfo.isSetNoLocalDelivery() ) {
                                    eptClient.setNoLocalDelivery(clientInfo.getNoLocalDelivery());
                                }
                                if ( clientInfo.isSetStatusUpdates() ) {
                                    eptClient.setStatusUpdates(clientInfo.getStatusUpdates());
                                }
                                if ( clientInfo.isSetActivationTime() ) {
                                    eptClient.setActivationTime(clientInfo.getActivationTime());
                                }
                                if ( clientInfo.isSetDeliverFrom() ) {
                                    eptClient.setDeliverFrom(clientInfo.getDeliverFrom());
                                }
                                if ( clientInfo.isSetRequestRedelivery() ) {
                                    eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());
                                }
                                eptClients.add(eptClient);
                            }
                        }
                        // The set is added even when empty, so a clients element with no client
                        // yields an empty set instead of null.
                        attrs.add(AttributeId.endptClients, eptClients);
                    }
                    if ( infoType.isSetEgressSelectorPresent()) {
                        attrs.add(AttributeId.egressSelectorPresent, infoType.getEgressSelectorPresent());
                    } else {
                        // The fallback reports the string "Yes" or "No", derived from the clients'
                        // selectors.
                        attrs.add(AttributeId.egressSelectorPresent, hasEgressSelector?"Yes":"No");
                    }
                    
                    if ( infoType.isSetTopicSubscriptionCount()) {
                        // The subscription count comes from the detail reply, not from the
                        // subscriptions request, so it does not depend on the subscription filter
                        // or count.
                        attrs.add(AttributeId.subscriptionCount, new Long(infoType.getTopicSubscriptionCount()));
                    }
                }
                // An excluded attribute is reported as NullAttributeValue, and no subscriptions
                // request is sent.
                if ( isExcluded(request.getFilter(), AttributeId.queueTopicSubscriptions)) {
                    attrs.add(AttributeId.queueTopicSubscriptions, NullAttributeValue.onlyInstance);
                    
                } else {
                // now we get the topic subscriptions for the queue
                    document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
                    // The subscriptions request names the same queue and VPN as the detail
                    // request.
                    document.addNewRpc().addNewShow().addNewQueue().setName(name);
                    document.getRpc().getShow().getQueue().setVpnName(vpnName);
                    document.getRpc().getShow().getQueue().addNewSubscriptions();
                    // subscriptions and detail are both added, asking for the detailed
                    // subscription listing of this queue.
                    document.getRpc().getShow().getQueue().addNewDetail();
                    // The value -1 means no count limit, and only a
                    // QueueTopicSubscriptionPagingFilter can change it. A count of 0 yields an
                    // empty set without a request.
                    int count = -1;
                    QueueTopicSubscriptionPagingFilter filter =  null;
                    // A null filter fails instanceof, so with no filter the count stays -1 and
                    // every subscription is requested.
                    if ( request.getFilter() instanceof QueueTopicSubscriptionPagingFilter) {
                        filter = (QueueTopicSubscriptionPagingFilter)request.getFilter();
                        // The same filter also supplies the resume indexes checked below.
                        count = filter.getCount();

                        // The listing resumes only when the name index, VPN id index and
                        // subscription index are all usable; otherwise it starts from the first
                        // subscription.
                        if ( filter.getNameIndex()!=null && filter.getNameIndex().length()>0 
                                && filter.getVpnIdIndex()>=0 && filter.getSubscriptionIndex() >= 0) {
                            document.getRpc().getShow().getQueue().addNewFollowing();
                            document.getRpc().getShow().getQueue().setQueueNameIndexParam(filter.getNameIndex());
                            document.getRpc().getShow().getQueue().setVpnIdIndexParam(filter.getVpnIdIndex());
                            // The subscription index is converted to BigInteger for the index
                            // parameter.
                            document.getRpc().getShow().getQueue().setSubscriptionIndexParam(BigInteger.valueOf(filter.getSubscriptionIndex()));
                        }

                        if ( count > 0) {
                            document.getRpc().getShow().getQueue().addNewCount();
                            // A positive count adds both the count element and num-elements,
                            // limiting the subscriptions returned.
                            document.getRpc().getShow().getQueue().setNumElements(count);
                        }
                    }
                    if ( count == 0) {
                        // A count of 0 gives an empty LinkedHashSet and sends no request, so the
                        // attribute is never null in this case.
                        attrs.add(AttributeId.queueTopicSubscriptions, new LinkedHashSet());
                    } else {
                        QueueTopicSEMPParser parser = null;
                        try
                        {
                            // filter is null here unless the request carried a
                            // QueueTopicSubscriptionPagingFilter.
                            parser = new QueueTopicSEMPParser(filter);
                        }
                        catch (Exception e)
                        {
                            throw new IMException(e.getMessage(), e);
                        }
                        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                        // The parser collects the subscriptions while sendGet runs, so
                        // getSubscriptions is read only after that call returns.
                        attrs.add(AttributeId.queueTopicSubscriptions, parser.getSubscriptions());
                   }
                }
                //
                // rates default to null until they are read below
                //
                attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
                // Each of the eight rate attributes is entered as null first, so a reply without
                // rates still lists them.
                attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
                
                // now get the rates info for the queue
                document = IM_SEMPProtocolTRAdapterd35.newDocument(); 
                document.addNewRpc().addNewShow().addNewQueue().setName(name);
                document.getRpc().getShow().getQueue().setVpnName(vpnName);
                // The rates element asks for the rate block read below.
                document.getRpc().getShow().getQueue().addNewRates();
                // The rates request is sent even when the subscriptions were excluded or their
                // count was 0.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
                replyDocument = (RpcReplyDocument)response.getDocument();
                queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
                // An empty rates reply is not an error: the rates keep their null entries and the
                // details are still returned.
                if ( queueCount > 0) {
                    queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
                    if ( name.equals(queueInfo.getName())) {
                        // An entry with no rates array also leaves all eight rates as
                        // NullAttributeValue. Otherwise only the first rates element is read.
                        if ( queueInfo.sizeOfRatesArray()>0) {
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
                    else {
                        // Nothing has been added to retList yet, so the caller sees no partial
                        // result when the rates reply names a different queue.
                        throw new NoSuchObjectInstanceException("Queue doesn't exist: "+name,
                                com.dorlavan.im.objects.router.Queue.class, dn);
                    }
                } 
                // Reached only after the detail, subscriptions and rates requests have all been
                // handled. The details are reported under the request's DN and name binding.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
            else {
                // The detail reply's first entry has a different name, so the queue is treated as
                // missing.
                throw new NoSuchObjectInstanceException("Queue doesn't exist: "+name,
                        com.dorlavan.im.objects.router.Queue.class, dn);
            }
        } else {
            // The detail reply held no queue entry at all, so no further request is sent.
            throw new NoSuchObjectInstanceException("Queue doesn't exist: "+name,
                    com.dorlavan.im.objects.router.Queue.class, dn);
          
        }
    }
}
