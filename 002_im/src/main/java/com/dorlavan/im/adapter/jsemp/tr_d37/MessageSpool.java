package com.dorlavan.im.adapter.jsemp.tr_d37;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD37.RpcDocument;

/*
 * This part of the class MessageSpool builds the static metadata for message
 * spool attributes, thresholds, status values and actions.
 */
public class MessageSpool extends JSEMPObject 
							implements com.dorlavan.im.objects.router.MessageSpool {
    
    /**
     * Default for maxDiskUsage only. It is a BigInteger, while the threshold defaults below are
     * Long and the cache default is Integer, and nothing here converts between these types.
     */
    private static final BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");
    /**
     * Default for maxCacheUsage. The sample document later sets the literal 10 rather than this
     * constant, so changing this default does not change that sample value.
     */
    private static final Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);
    /**
     * Meta is filled in while the class loads, and static fields are initialised in source order.
     * The two defaults above must stay declared before this line, or InitializeMeta would read
     * them as null.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Builds the single shared metadata table for this class: attributes, threshold groups with
     * their reset dependencies, and actions. A throwaway RpcDocument is populated only so that
     * XMLBeans schema types can be read from its elements.
     */
    private static ManagedObjectMetadata InitializeMeta() {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();

    	// One row, naming "CurrentData-MessageSpool" and tying it to the CurrentData class and
    	// AttributeId.currentDataId. The two trailing entries are null.
    	Object [][] nbMappings = new Object [][] {
        	{
                "CurrentData-MessageSpool", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null
        	}
        };
        
    	// Registers the router MessageSpool interface together with the mapping rows before any
    	// attribute is added.
    	meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);
    	
    	// Message Spool ID
    	meta.add(newAttributeMetadata(AttributeId.messageSpoolId, 0, "0"));
	    
    	// Config Status
    	meta.add(newAttributeMetadata(AttributeId.configStatus, 2));

	    // Spool While Charge
	    meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge,
                2));

    	// Spool Without Flash
    	meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash,
                2));

        // Use Internal Disk (defaults to false)
        meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 6, Boolean.FALSE));

        // Disk Array Wwn
        //
        // A sample document is built only to obtain the schema types of its fields.
        RpcDocument modelRpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The element must exist before its schema type can be read, so it is created and given a
        // value here. schemaType() below reports the element's declared type, so the value itself
        // does not affect the metadata.
        modelRpcDoc.addNewRpc().addNewHardware().addNewMessageSpool()
                .addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
        // xgetWwn returns null when the element has not been set. The chain therefore depends on
        // the add and set calls just above running first.
        SchemaType schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getDiskArray1().xgetWwn().schemaType();
        meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70, schemaType));

        // Max Disk Usage (defaults to 60000)
        AttributeMetadata attrMeta = null;
        // The size value 10 only makes the element exist and is unrelated to the 60000 default.
        // This one schema type is shared by maxDiskUsage and its two parameter attributes below.
        modelRpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
        schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getMaxSpoolUsage().xgetSize().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage,
	            38, DEFAULT_MAX_DISK_USAGE, schemaType);
        meta.add(attrMeta);

        // The set-parameter attribute uses the same schema type as maxDiskUsage, so both accept
        // the same values.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Counterpart used for the set-to-default parameter. It shares the same schema type.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // The values 2L and 2 only create the thresholds element and its two children for reading
        // types. The event element is added here, and the get chain on the next statement relies
        // on it.
        modelRpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                 .addNewThresholds().setSetValue(2L);

        modelRpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                 .getThresholds().setSetPercentage(2);

        // Both schema types come from the spool-usage thresholds, but they are reused for every
        // threshold group below. Every count-style threshold shares countSchemaType and every
        // percentage shares percentSchemaType, so changing this source changes validation for all
        // of them.
        SchemaType countSchemaType = modelRpcDoc.getRpc().getHardware()
                .getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue()
                .schemaType();
        SchemaType percentSchemaType = modelRpcDoc.getRpc().getHardware()
                .getMessageSpool().getEvent().getSpoolUsage().getThresholds()
                .xgetSetPercentage().schemaType();

        // Spool Usage Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
                38, new Long(48000),
                countSchemaType);
        // The four spool-usage threshold attributes form one group. Each member lists the other
        // three as SET_TO_DEFAULT dependencies, so adding or removing a member means editing all
        // four. In every group the default clear value is below the set value, for example 48000
        // over 32000 here and 80 over 60 for the percentages.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Spool Usage Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
                38, new Long(32000),
                countSchemaType);
        // Mirrors the set-value entry: the dependencies name the other three members of the group.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Spool Usage Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // Spool Usage Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // Transacted Session Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,
                38, new Long(12800),
                countSchemaType);
        // Same four-way dependency pattern as spool usage. The defaults are 12800 set and 9600
        // clear, and the percentages are 80 and 60.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Transacted Session Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,
                38, new Long(9600),
                countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Transacted Session Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Transacted Session Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);
        

        // Endpoints Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue,
                38, new Long(12800),
                countSchemaType);
        // Endpoints reuse the transacted-session defaults of 12800 and 9600, with the same
        // four-way dependencies.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Endpoints Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue,
                38, new Long(9600),
                countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Endpoints Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Endpoints Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
        meta.add(attrMeta);

        // Egress Flows Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue,
                38, new Long(12800),
                countSchemaType);
        // Egress flows follow the same 12800 and 9600 defaults and the four-way dependency
        // pattern.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Egress Flows Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue,
                38, new Long(9600),
                countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Egress Flows Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Egress Flows Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        meta.add(attrMeta);

        // Ingress Flows Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue,
                38, new Long(12800),
                countSchemaType);
        // Ingress flows follow the same 12800 and 9600 defaults and the four-way dependency
        // pattern.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Ingress Flows Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue,
                38, new Long(9600),
                countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Ingress Flows Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Ingress Flows Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        meta.add(attrMeta);
        
        
        // Max Cache Usage (defaults to 10)
        modelRpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage()
                .setPercentUsage(10);
        
        // The PercentUsage element created just above exists only to supply this type.
        // maxCacheUsage and both of its parameter attributes share it.
        schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getMaxCacheUsage().xgetPercentUsage().schemaType();
        // The default passed here is an Integer, unlike the BigInteger default used for
        // maxDiskUsage.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage,
                38, DEFAULT_MAX_CACHE_USAGE, schemaType);
        meta.add(attrMeta);
 
        // Set-parameter counterpart of maxCacheUsage. It validates against the same schema type.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Cache Usage Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue,
                38, new Long(40),
                countSchemaType);
        // The cache thresholds use countSchemaType taken from the spool-usage element, even though
        // the cache limit itself is a percentage type. The count defaults are 40 set and 30 clear.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Cache Usage Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearValue,
                38, new Long(30),
                countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Cache Usage Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        meta.add(attrMeta);
        
        // Cache Usage Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        meta.add(attrMeta);
        

        // Cache Status
        meta.add(newAttributeMetadata(AttributeId.cacheStatus, 
                2));

        // Current Cache Usage
        meta.add(newAttributeMetadata(AttributeId.currentCacheUsage, 
                2)); 

        // Cache High Water Mark
        meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark, 
                2)); 

        // Spool Files Threshold: SetPercentage
 attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        // Groups that have only set and clear percentages form pairs. Each member lists only the
        // other, in contrast to the four-way groups above.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Spool Files Threshold: ClearPercentage
 attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Delivered Unacked Messages Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Delivered Unacked Messages Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Message Count Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Message Count Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Disk Usage Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        // Same two-way pairing with defaults of 80 set and 60 clear.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Disk Usage Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Transacted Session Resources Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Transacted Session Resources Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Max Transactions
 	    attrMeta = newAttributeMetadata(AttributeId.maxTransactions,
	            2);
	    meta.add(attrMeta);

	    // Transaction Threshold: SetValue
 attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue,
                39, new Long(8), countSchemaType);
        // Unlike every other threshold group, the transaction group passes 39 instead of 38. Keep
        // the value per attribute when editing. The count defaults are 8 set and 6 clear.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

	    // Transaction Threshold: ClearValue
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue,
                39, new Long(6), countSchemaType);
        // Mirrors the set-value entry: it depends on the set value and both percentages.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

	    // Transaction Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,
                39, new Long(80),
                percentSchemaType);
        // Percentages keep the usual 80 and 60 defaults but still pass 39 like the rest of this
        // group.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);

        // Transaction Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,
                39, new Long(60),
                percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);


        // Operational Status
        meta.add(newAttributeMetadata(AttributeId.operationalStatus, 
                2));

	    // Datapath Up
        meta.add(newAttributeMetadata(AttributeId.datapathUp, 
                2));

        // Synchronization Status
        meta.add(newAttributeMetadata(AttributeId.synchronizationStatus, 
                2));

        // Msg Spool Status Cvrid Config Ready
    	meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 
    			2));

        // Msg Spool Status Adm Card Ready
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 
                2));

        // Msg Spool Status Flash Ready
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 
                2));

        // Msg Spool Status Power Ready
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 
                2));

        // Msg Spool Status Adm Content Ready
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 
                2));	

        // Msg Spool St Local Contents Key
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 
                2));	

        // Msg Spool St Mate Contents Key
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 
                2));	

        // Msg Spool St Router Schema Match
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 
                2));	

        // Msg Spool Status Disk Ready
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 
                2));	

        // Msg Spool Status Disk Content
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 
                2));	

        // Msg Spool St Disk Key Primary
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 
                2));	

        // Msg Spool St Disk Key Backup
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 
                2));	

        // Msg Spool Last Failure Reason
        meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureReason, 
                2));	

        // Msg Spool Last Failure Time
        meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureTime, 
                2));

        // Msg Spool Entities Max
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesMax, 
                2));

        // Msg Spool Entities Ep Max
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesEpMax, 
                2));

        // Msg Spool Entities Sub
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSub, 
                2));

        // Msg Spool Entities Queue
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesQueue, 
                2));

        // Msg Spool Entities DTE
        meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesDte, 
                2));

        // Q Topic Subscriptions Max
        meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsMax, 
                2));

        // Q Topic Subscriptions Used
        meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsUsed, 
                2));

	    // Transacted Sessions Max
   	 	meta.add(newAttributeMetadata(AttributeId.transactedSessionsMax,
                2));

        // Transacted Sessions Used
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsUsed, 
                2));

        // Transacted Sessions Local Used
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed, 
                2));

        // Transacted Sessions Xa Used
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed, 
                2));

	    // Transactions Used
        meta.add(newAttributeMetadata(AttributeId.transactionsUsed, 
                2));

        // Transactions Local Used
        meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed, 
                2));

        // Transactions Xa Used
        meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed, 
                2));

        // Sequenced Topics Max
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicsMax, 
                2));

        // Sequenced Topics Used
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicsUsed, 
                2));

        // Ingress Flows Allowed
        meta.add(newAttributeMetadata(AttributeId.ingressFlowAllowed, 
                2));	

        // Ingress Flows Count
        meta.add(newAttributeMetadata(AttributeId.ingressFlowCount, 
                2)); 

	    // Flows Allowed
	    meta.add(newAttributeMetadata(AttributeId.flowAllowed, 
                2));	

	    // Total Flow Count
        meta.add(newAttributeMetadata(AttributeId.totalFlowCount, 
                2)); 

        // Active Flow Count
        meta.add(newAttributeMetadata(AttributeId.activeFlowCount, 
                2));	

        // Inactive Flow Count
        meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount, 
                2));	

	    // Browser Flow Count
        meta.add(newAttributeMetadata(AttributeId.browserFlowCount, 
                2));	

        // Max Message Count
        meta.add(newAttributeMetadata(AttributeId.maxMessageCount, 
                2));	

	    // Message Count Utilization Percentage
	 	meta.add(newAttributeMetadata(AttributeId.messageCountUtilizationPercentage,
                2));	

	    // Transaction Resource Utilization Percentage
 	    meta.add(newAttributeMetadata(AttributeId.transactionResourceUtilizationPercentage,
                2));	

	    // Delivered-Unacknowledged Messages Utilization Percentage
	 	meta.add(newAttributeMetadata(
                AttributeId.deliveredUnackedMsgsUtilizationPercentage, 
                2));	

	    // Spool Files Utilization Percentage
	 	meta.add(newAttributeMetadata(AttributeId.spoolFilesUtilizationPercentage,
                2));	

	    // Active Disk Partition Usage
	 	meta.add(newAttributeMetadata(AttributeId.activeDiskPartitionUsage,
                2));	

	    // Standby Disk Partition Usage
	 	meta.add(newAttributeMetadata(AttributeId.standbyDiskPartitionUsage,
                2));	

	    // Next Message ID Num
 	    attrMeta = newAttributeMetadata(AttributeId.nextMessageIdNum,
	            2);
	    meta.add(attrMeta);

	    // Defragmentation Status
	 	meta.add(newAttributeMetadata(AttributeId.defragmentationStatus,
                2));	

	    // Num Delete In Progress
	 	meta.add(newAttributeMetadata(AttributeId.numDeleteInProgress,
                2));	

	    // Current Rfad Usage
	 	meta.add(newAttributeMetadata(AttributeId.currentRfadUsage,
                2));	

        // Current Disk Usage
        meta.add(newAttributeMetadata(AttributeId.currentDiskUsage, 
                2));	

	    // Current Persist Usage
	 	meta.add(newAttributeMetadata(AttributeId.currentPersistUsage,
                2));	

	    // Rfad Messages Currently Spooled
	 	meta.add(newAttributeMetadata(
                AttributeId.rfadMessagesCurrentlySpooled, 
                2));	

	    // Disk Messages Currently Spooled
	 	meta.add(newAttributeMetadata(
                AttributeId.diskMessagesCurrentlySpooled, 
                2));	

	    // Total Messages Currently Spooled
	 	meta.add(newAttributeMetadata(
                AttributeId.totalMessagesCurrentlySpooled, 
                2));	
	    
	    // Message Spool Disk Infos
	    meta.add(newAttributeMetadata(
	            AttributeId.messageSpoolDiskInfos, 2));
	    
	    // Message Spool File Infos
	    meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos, 
                2));

	    // Action names are plain strings that the compiler does not check, so their spelling and
	    // case must stay exactly as written. This name starts with a capital letter, unlike the
	    // others.
	    meta.add(new ActionMetadata("ClearMessageSpoolStats"));
    		
        meta.add(new ActionMetadata("shutdownMessageSpool"));	

        meta.add(new ActionMetadata("startMessageSpoolDefrag"));
        
        meta.add(new ActionMetadata("stopMessageSpoolDefrag"));

        // noShutdownMessageSpool is the only action here that carries an action attribute.
        ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
        // Declares AttributeId.backup as the action's one attribute, with false as the second
        // constructor argument.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
        meta.add(actionMeta);
		
        // The same instance is stored in the static Meta field and shared by every MessageSpool.
        return meta;
    }
}
