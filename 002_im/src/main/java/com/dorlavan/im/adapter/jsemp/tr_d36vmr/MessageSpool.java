package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Builds the static metadata for the message spool object: its attributes,
 * their threshold dependencies and the actions it supports.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
	/**
	 * These defaults must stay declared above Meta. Static fields initialize in textual order, so
	 * if Meta came first, InitializeMeta would read both constants as null.
	 */
	private static final BigInteger DEFAULT_MAX_DISK_USAGE      = new BigInteger("60000");
	private static final Integer DEFAULT_MAX_CACHE_USAGE        = new Integer(10);
	
	/**
	 * Built once per class load and shared by every instance of this adapter object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Runs once, during class initialization, to fill Meta. It adds the attributes first, then the
	 * actions. A failure in any schema lookup below surfaces as an initialization error of this
	 * class.
	 */
	private static ManagedObjectMetadata InitializeMeta ()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// One holder is reused for every attribute below. Each value must be passed to meta.add
		// before the holder is reassigned, or that attribute is silently dropped.
		AttributeMetadata attrMeta = null;
		
		// The single row ties the CurrentData child type to currentDataId. It is registered under
		// the router MessageSpool interface before any attribute is added.
		Object[][] nbMappings = 
		{ 
  			{ "CurrentData-MessageSpool",   com.dorlavan.im.objects.common.CurrentData.class,   AttributeId.currentDataId,   null,        null,        },
		};
		
		meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);
		
		meta.add(newAttributeMetadata(AttributeId.messageSpoolId,   0,"0"));
		meta.add(newAttributeMetadata(AttributeId.configStatus,     2));
		meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 2));


		meta.add(newAttributeMetadata(AttributeId.useInternalDisk,  	6,   Boolean.FALSE));

		// Sample documents are built only to obtain the schema types used for value validation.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Every getter chain below only works because the addNew call before it created that
		// element. On this document, a getter for an element not yet added yields nothing to take
		// a schema type from. The value set here is never stored in the metadata.
		document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
		SchemaType schemaType = document.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
		meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70,   schemaType));  
		
		// This schema type is shared by maxDiskUsage and its two parameter attributes, so all
		// three validate values the same way.
		document.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();	
		// The default is the BigInteger constant, while the schema element was populated through
		// setSize with an int.
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage,       38,   DEFAULT_MAX_DISK_USAGE, schemaType);		
		meta.add(attrMeta);
		// The set and set-to-default parameter attributes reuse the maxDiskUsage schema type, so a
		// parameter value passes validation exactly when the attribute value would.
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue,       4,  schemaType);		
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 4,  schemaType);		
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// One thresholds element supplies both schema types. countSchemaType and percentSchemaType
		// are then reused by every threshold group below, including the cache and transaction
		// groups.
		document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2L);
		document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
		// Each threshold group has four attributes: set value, clear value, set percentage and
		// clear percentage. Each one names the other three as SET_TO_DEFAULT dependencies. Adding
		// a fifth member means extending all four lists to keep the set symmetric. Every default
		// clear value is below its set value, for example 48000 set and 32000 clear, or 80 set and
		// 60 clear.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,       38,   new Long(48000L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearPercentage);  
		meta.add(attrMeta);
		// The clear default is two thirds of the set default here, since 32000 / 48000 = 2/3. The
		// session, endpoint, flow, cache and transaction groups instead use a clear value of three
		// quarters of the set value, as with 12800 and 9600.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,     38,   new Long(32000L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearPercentage); 
		meta.add(attrMeta);
		// The percentage pair is the same in every group below, 80 set and 60 clear. That also
		// puts the clear value at three quarters of the set value.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearValue); 
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		// The session, endpoint, egress-flow and ingress-flow groups share identical count
		// defaults, 12800 set and 9600 clear. Only the attribute ids differ between them.
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,       38,   new Long(12800L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,     38,   new Long(9600L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue,       38,   new Long(12800L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue,     38,   new Long(9600L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue,       38,   new Long(12800L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue,     38,   new Long(9600L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue,       38,   new Long(12800L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue,     38,   new Long(9600L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		// This percentUsage element provides the schema type for maxCacheUsage and its two
		// parameter attributes. It does not provide the cache threshold schema types, which come
		// from the spool-usage thresholds element.
		document.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage().setPercentUsage(10);
		schemaType = document.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage().schemaType();	
		// The default is the Integer constant, whereas maxDiskUsage uses a BigInteger default.
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage,       38,   DEFAULT_MAX_CACHE_USAGE, schemaType);		
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue,       4,  schemaType);		
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 4,  schemaType);		
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// Cache count thresholds default to 40 set and 30 clear, far below the spool counts. They
		// still validate against countSchemaType.
		attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue,       38,   new Long(40L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearValue,     38,   new Long(30L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetPercentage,  38,   new Long(80L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearPercentage,38,   new Long(60L),   percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.cacheUsageThresholdHighClearValue);
		
		// Registers cacheUsageThresholdHighClearPercentage, which was built in the lines above the
		// blank line.
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.cacheStatus,      2));
		meta.add(newAttributeMetadata(AttributeId.currentCacheUsage,      2));
		meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark,      2));
		
		// The percentage-only groups from here on pair just two attributes. Each attribute names
		// only its partner as a SET_TO_DEFAULT dependency, with defaults of 80 set and 60 clear.
		attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolFilesThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolFilesThresholdHighSetPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.deliveredUnackedThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.deliveredUnackedThresholdHighSetPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.messageCountThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.messageCountThresholdHighSetPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.diskUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.diskUsageThresholdHighSetPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionResourcesThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionResourcesThresholdHighSetPercentage);
		meta.add(attrMeta);
		// maxTransactions is registered with 2 and no default. The transaction thresholds that
		// follow have no dependency on it.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactions,      2);
		meta.add(attrMeta);
		// The transaction group is registered with 39, whereas every other threshold group uses
		// 38. Its count defaults are 8 set and 6 clear, and its four-way dependencies follow the
		// same pattern as the other groups.
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue,       39,   new Long(8L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue,     39,   new Long(6L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,  39,   new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,39,   new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.operationalStatus,      2));
		meta.add(newAttributeMetadata(AttributeId.datapathUp,     2));
		meta.add(newAttributeMetadata(AttributeId.synchronizationStatus,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,     2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,     2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,     2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,      	 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,  2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,     2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,  2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,  2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureReason,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureTime,      2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesMax,      2 ));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesEpMax,      2 ));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSub,      2 ));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesQueue,      2 ));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesDte,      2 ));
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsMax,      2 ));
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsMax,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactionsUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed,     2 ));
		meta.add(newAttributeMetadata(AttributeId.sequencedTopicsMax,      2 ));
		meta.add(newAttributeMetadata(AttributeId.sequencedTopicsUsed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.ingressFlowAllowed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.ingressFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.flowAllowed,      2 ));
		meta.add(newAttributeMetadata(AttributeId.totalFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.activeFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.browserFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.maxMessageCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageCountUtilizationPercentage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.transactionResourceUtilizationPercentage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.deliveredUnackedMsgsUtilizationPercentage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolFilesUtilizationPercentage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.activeDiskPartitionUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.standbyDiskPartitionUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.nextMessageIdNum,      2 ));
		meta.add(newAttributeMetadata(AttributeId.defragmentationStatus,      2 ));
		meta.add(newAttributeMetadata(AttributeId.numDeleteInProgress,      2 ));
		meta.add(newAttributeMetadata(AttributeId.currentRfadUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.currentDiskUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.currentPersistUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.rfadMessagesCurrentlySpooled,      2 ));
		meta.add(newAttributeMetadata(AttributeId.diskMessagesCurrentlySpooled,      2 ));
		meta.add(newAttributeMetadata(AttributeId.totalMessagesCurrentlySpooled,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolSyncInfos,      2 ));
		meta.add(newAttributeMetadata(AttributeId.mateDiskPartitionUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncStatus,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncLastFailureReason,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncLastFailureTime,      2 ));
		// These three attributes use 38 like the threshold attributes, but they are given neither
		// a default nor a schema type.
		meta.add(newAttributeMetadata(AttributeId.messageAckTimeout,    38));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncMode,     38));
		meta.add(newAttributeMetadata(AttributeId.spoolFileAckTimeout,     38));

		// Only the noShutdownMessageSpool action below takes an attribute. The four actions here
		// carry a name only.
		meta.add (new ActionMetadata("ClearMessageSpoolStats"));
		meta.add (new ActionMetadata("shutdownMessageSpool"));
		meta.add (new ActionMetadata("startMessageSpoolDefrag"));
		meta.add (new ActionMetadata("stopMessageSpoolDefrag"));
		// The backup attribute is declared with false as its second argument. It is attached
		// before the action is added to meta.
		ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata (AttributeId.backup, false));		
		meta.add (actionMeta);
		return meta;
	}	
	
}
