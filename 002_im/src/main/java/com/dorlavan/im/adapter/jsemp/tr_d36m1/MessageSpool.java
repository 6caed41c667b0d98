package com.dorlavan.im.adapter.jsemp.tr_d36m1;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Metadata for the message spool object under the tr_d36m1 SEMP schema: its attributes, their
 * defaults and schema types, the dependencies among threshold attributes, and its actions.
 */
public class MessageSpool
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.MessageSpool
{

    /**
     * Default for maxDiskUsage, registered together with the size schema type read from the sample
     * document.
     */
    private static final BigInteger DEFAULT_MAX_DISK_USAGE   = new BigInteger("60000");
    /**
     * Default for maxCacheUsage; the 10 later written into the sample document is a separate
     * value.
     */
    private static final Integer    DEFAULT_MAX_CACHE_USAGE  = new Integer(10);

    /**
     * Built once when the class is initialized; every reader of Meta gets this same object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs during static initialization, so an exception thrown here, including one from the
     * XMLBeans calls, makes the class fail to load.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The single row links the CurrentData child to currentDataId; its last two entries are
        // null.
        Object[][] nbMappings = 
        {
            { "CurrentData-MessageSpool", com.dorlavan.im.objects.common.CurrentData.class,  AttributeId.currentDataId, null,    null },
        };
        
        meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);        

// Local ID from router meta
        meta.add(newAttributeMetadata(AttributeId.messageSpoolId, 
            0, "0"));

        
// Message Spool Configuration
        meta.add(newAttributeMetadata(AttributeId.configStatus, 
            2));
        meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 
                                      2));
        meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 
                                      2));
        // useInternalDisk is the only configuration attribute here with a default, Boolean.FALSE.
        meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 
                                      6, Boolean.FALSE));

        // A sample document is filled in so that the schema types of its properties can be read back
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The element path is built in a throwaway document so that xgetWwn() returns an object
        // whose schema type can be read. The WWN text only has to be a value the setter accepts;
        // the document itself is never added to meta.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                .setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
        SchemaType schemaType = document.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
        meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 
                                      70, schemaType));
        
        AttributeMetadata attrMeta = null;
        
        // The size of 10 only brings the MaxSpoolUsage element into existence so xgetSize() has
        // something to return. It is not linked to DEFAULT_MAX_DISK_USAGE, which is the default
        // actually registered.
        document.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
        // schemaType is reassigned here and again before the cache attributes. The three
        // maxDiskUsage attributes below must therefore stay between this line and that later
        // reassignment. Moved any later, one of them would get the percentUsage type instead of
        // the size type.
        schemaType = document.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
        
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage, 38, 
                                        DEFAULT_MAX_DISK_USAGE, schemaType);
        meta.add(attrMeta);

        // The set and set-to-default parameter attributes reuse the size schema type and carry no
        // default. They differ only in which mark is applied before adding.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        //Add event thresholds
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds()
                .setSetValue(2L);
        // The percentage goes on the same Thresholds element created just above, so both the count
        // and the percentage types come from one element. The values 2L and 2 only create the
        // fields.
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
        
        // The spool usage threshold schema types serve all the count and percentage thresholds below
        SchemaType countSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().xgetSetValue().schemaType();
        // percentSchemaType likewise backs every percentage threshold in this class, including the
        // percentage-only pairs further down. A schema change to this one field changes them all.
        SchemaType percentSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().xgetSetPercentage().schemaType();

        // Spool usage thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
                38, new Long(48000), countSchemaType);
        // In each four-member threshold group, every attribute lists the other three under
        // SET_TO_DEFAULT, so the links run both ways. Adding a member to a group means adding it
        // to every sibling's list and giving it all the siblings.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Defaults keep each clear value below its set value: 32000 against 48000 here, and 60
        // against 80 for every percentage pair.
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
                38, new Long(32000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // Trasactional Queue Session resources thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 
                38, new Long(12800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        // 9600 is three quarters of the 12800 set default. The endpoint, egress flow and ingress
        // flow groups repeat the same 12800/9600 and 80/60 numbers.
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 
                38, new Long(9600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);
        

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);

        //Endpoints Event thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 
                38, new Long(12800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 
                38, new Long(9600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        meta.add(attrMeta);            

        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        meta.add(attrMeta);

        // Egress flows Event thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 
                38, new Long(12800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 
                38, new Long(9600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);            

        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Ingress flows Event thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 
                38, new Long(12800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 
                38, new Long(9600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);         
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);            
        
        // Cache Usage Stuff
        //This is object percentUsage and we are looking for the *type* that the attribute is; so it is the Integer value that it is holding
        document.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage().setPercentUsage(10);
        // This reassignment ends the stretch where schemaType holds the max spool size type;
        // everything from here to the cache parameter attributes uses the percentUsage type.
        schemaType = document.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage()
                .schemaType();
        
        // The 10 written into the sample document only creates the element;
        // DEFAULT_MAX_CACHE_USAGE is what is registered as the default.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage, 38, 
                                        DEFAULT_MAX_CACHE_USAGE, schemaType);        
        meta.add(attrMeta);

        // Same pairing as for maxDiskUsage: both parameter attributes share the percentUsage type,
        // and only the mark differs.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Cache usage thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue, 
                38, new Long(40), countSchemaType);
        // The cache usage count defaults, 40 and 30, are far smaller than the spool usage ones,
        // yet they still use countSchemaType taken from the spool usage element.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearValue, 
                38, new Long(30), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        meta.add(attrMeta);
        
        meta.add(newAttributeMetadata(AttributeId.cacheStatus,               2));
        meta.add(newAttributeMetadata(AttributeId.currentCacheUsage,         2));
        meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark,        2));
        
// Event Thresholds

        // Spool Files Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // These groups have percentages only, so each set/clear pair depends just on its partner;
        // there is no count attribute to add to the list.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Delivered Unacked Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighSetPercentage);
        meta.add(attrMeta);
        
        // Message Count Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Disk Usage Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighSetPercentage);
        meta.add(attrMeta);            
        
        // Transaction Session Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighSetPercentage);
        meta.add(attrMeta);  
        
        // Transactions Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 
                2);
        // maxTransactions is registered with just the id and 2, like the status attributes below,
        // with no default or schema type.
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 
                39, new Long(8), countSchemaType);
        // This group is registered with 39 where every other threshold group uses 38. The count
        // defaults are 8 and 6, the same three-quarter ratio as the 12800/9600 groups.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 
                39, new Long(6), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);            

        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);            

        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);              
        
        // From here on, status and counter attributes are registered with only their id and 2,
        // with no default and no schema type.
        meta.add(newAttributeMetadata(AttributeId.operationalStatus,                     2));
        meta.add(newAttributeMetadata(AttributeId.datapathUp,                             2));
        meta.add(newAttributeMetadata(AttributeId.synchronizationStatus,                  2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,         2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,             2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,               2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,               2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,          2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,             2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,              2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,            2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,                2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,              2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,               2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,                2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureReason,              2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureTime,                2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesMax,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesEpMax,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSub,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesQueue,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesDte,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsMax,                 2)); 
        meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsUsed,                2)); 
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsMax,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsUsed,                 2)); 
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed,            2)); 
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed,               2)); 
        meta.add(newAttributeMetadata(AttributeId.transactionsUsed,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed,                     2)); 
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicsMax,                     2)); 
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicsUsed,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.ingressFlowAllowed,                     2)); 
        meta.add(newAttributeMetadata(AttributeId.ingressFlowCount,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.flowAllowed,                            2));       
        meta.add(newAttributeMetadata(AttributeId.totalFlowCount,                         2)); 
        meta.add(newAttributeMetadata(AttributeId.activeFlowCount,                        2)); 
        meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount,                      2)); 
        meta.add(newAttributeMetadata(AttributeId.browserFlowCount,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.maxMessageCount,                        2)); 
        meta.add(newAttributeMetadata(AttributeId.messageCountUtilizationPercentage,      2)); 
        meta.add(newAttributeMetadata(AttributeId.transactionResourceUtilizationPercentage, 2)); 
        meta.add(newAttributeMetadata(AttributeId.deliveredUnackedMsgsUtilizationPercentage, 2)); 
        meta.add(newAttributeMetadata(AttributeId.spoolFilesUtilizationPercentage,        2)); 
        meta.add(newAttributeMetadata(AttributeId.activeDiskPartitionUsage,               2)); 
        meta.add(newAttributeMetadata(AttributeId.standbyDiskPartitionUsage,              2)); 
        meta.add(newAttributeMetadata(AttributeId.nextMessageIdNum,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.defragmentationStatus,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.numDeleteInProgress,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.currentRfadUsage,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.currentDiskUsage,                       2)); 
        meta.add(newAttributeMetadata(AttributeId.currentPersistUsage,                    2)); 
        meta.add(newAttributeMetadata(AttributeId.rfadMessagesCurrentlySpooled,           2)); 
        meta.add(newAttributeMetadata(AttributeId.diskMessagesCurrentlySpooled,           2)); 
        meta.add(newAttributeMetadata(AttributeId.totalMessagesCurrentlySpooled,          2)); 
        meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos,                  2)); 

       // These four actions take no attributes.
       meta.add(new ActionMetadata("ClearMessageSpoolStats"));
       
       meta.add(new ActionMetadata("shutdownMessageSpool"));
       
       meta.add(new ActionMetadata("startMessageSpoolDefrag"));
       
       meta.add(new ActionMetadata("stopMessageSpoolDefrag"));
       
       // noShutdownMessageSpool is the only action here with an attribute: backup, passed with
       // false.
       ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
       actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
       meta.add(actionMeta);
       
        // The caller stores this as Meta, so anything added after this point is never seen.
        return meta;        
    }
}
