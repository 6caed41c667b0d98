package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36.RpcDocument;

/*
 * Builds the static metadata for the message spool object: its attributes,
 * threshold dependencies, status and statistics attributes, and actions.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
	/**
	 * Each default has its own boxed type: BigInteger for max disk usage, Integer for max cache
	 * usage, and Long for every threshold default below.
	 */
	private final static BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");
	private final static Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);

	/**
	 * Meta is built during class initialization, in textual order, after the two DEFAULT_
	 * constants. Those constants are objects, not compile-time constants, so moving this line
	 * above them would make InitializeMeta read them as null. Any exception thrown while building
	 * fails class loading with ExceptionInInitializerError and leaves MessageSpool unusable.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the complete metadata in one pass: the interface mapping, configurable attributes
	 * with their defaults and schema types, threshold groups, status and statistics attributes,
	 * and finally actions. A new scratch RPC document is made on each call and is dropped once the
	 * types are read.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// This is one row of five entries: a name, the CurrentData class, its attribute id, and
		// two entries left null.
		Object[][] nbMappings = {{"CurrentData-MessageSpool", 
		                           com.dorlavan.im.objects.common.CurrentData.class,
		                           AttributeId.currentDataId, null, null}};
		// Registers the router MessageSpool interface together with its mappings before any
		// attribute is added.
		meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);

		// The id attribute is the only one here with a String default, "0".
		meta.add(newAttributeMetadata(AttributeId.messageSpoolId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 2));
		// useInternalDisk defaults to Boolean.FALSE.
		meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 6, Boolean.FALSE));

		// A scratch document is filled in only to obtain the schema types of its fields
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The element must be created and given a value before xgetWwn is called, because XMLBeans
		// returns null from an xget accessor for an absent element and the schemaType call would
		// then throw. The value is never read back; only the element's type is used.
		rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
		SchemaType schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
		meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70, schemaType1));
		
		// amd is reused for every attribute below. Each one is passed to meta.add before the
		// variable is overwritten, so a dropped add call leaves that attribute out without any
		// error.
		AttributeMetadata amd = null;

		// The max spool usage size element is created only to obtain its type. That type is shared
		// by maxDiskUsage and its two parameter attributes, so they must be registered before
		// schemaType1 is reassigned for max cache usage.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		amd = newAttributeMetadata(AttributeId.maxDiskUsage, 
		                           38, 
		                           DEFAULT_MAX_DISK_USAGE, 
		                           schemaType1);
		meta.add(amd);

		// This attribute has the same schema type as maxDiskUsage, so a value passed as a set
		// parameter has the attribute's own type. markAsSetParameter is applied before meta.add,
		// and every parameter attribute here keeps that order.
		amd = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 
		                           4, 
		                           schemaType1);
		amd.markAsSetParameter();
		meta.add(amd);

		// This is the set-to-default counterpart of the parameter above and uses the same type.
		amd = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 
		                           4, 
		                           schemaType1);
		amd.markAsSetToDefaultParameter();
		meta.add(amd);        

		SchemaType countSchemaType = null;
		SchemaType percentSchemaType = null;
		
		// Same pattern: setSetValue and setSetPercentage only create the threshold elements so
		// their types can be read, and the values 2 are not used afterwards. The two types read
		// here are reused by every threshold group below, including the cache, transaction and
		// percentage-only groups, so all of them take the spool usage element types.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2L);
		rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		countSchemaType = rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
		// Each member of a four-member threshold group registers the other three under
		// SET_TO_DEFAULT, so the dependency lists are symmetric across the group. When adding a
		// member or a group, keep that symmetry and list every other member. The set default 48000
		// is 80 percent of the 60000 in DEFAULT_MAX_DISK_USAGE.
		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
		                           38, 
		                           new Long(48000L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
		                           38, 
		                           new Long(32000L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L),
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(amd);


		// This group follows the same four-way pattern. Set values exceed clear values in every
		// shown group; here 12800 against 9600 is 75 percent, the same ratio as the 80 and 60
		// percentages.
		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 
		                           38, 
		                           new Long(12800L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 
		                           38, 
		                           new Long(9600L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(amd);
		
		amd = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 
		                           38, 
		                           new Long(12800L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 
		                           38, 
		                           new Long(9600L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		meta.add(amd);
		
		amd = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 
		                           38, 
		                           new Long(12800L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 
		                           38, 
		                           new Long(9600L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(amd);
		
		amd = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 
		                           38, 
		                           new Long(12800L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 
		                           38, 
		                           new Long(9600L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(amd);

		// Reassigns schemaType1. From here on it holds the max cache usage percent type, not the
		// spool size type, which is why both max disk usage parameters are registered earlier.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage().setPercentUsage(10);
		schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage().schemaType();
		amd = newAttributeMetadata(AttributeId.maxCacheUsage, 
		                           38, 
		                           DEFAULT_MAX_CACHE_USAGE, 
		                           schemaType1);
		meta.add(amd);

		// These are the max cache usage parameter pair, built the same way as the max disk usage
		// pair and sharing the cache percent type.
		amd = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue, 
		                           4, 
		                           schemaType1);
		amd.markAsSetParameter();
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 
			                       4, 
			                       schemaType1);
		amd.markAsSetToDefaultParameter();
		meta.add(amd);        
		
		// The cache thresholds use 40 to set and 30 to clear, also a 75 percent ratio. They use
		// the count type read from the spool usage thresholds, not the cache percent type.
		amd = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue, 
		                           38, 
		                           new Long(40L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearValue, 
		                           38, 
		                           new Long(30L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.cacheUsageThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
		meta.add(amd);

		// Status and statistics attributes are registered with only an id and a flag value,
		// without a default or schema type.
		meta.add(newAttributeMetadata(AttributeId.cacheStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.currentCacheUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark, 2));

		// In the percentage-only groups just a set and a clear percentage exist, so each lists
		// only its partner as a SET_TO_DEFAULT dependency. Their defaults are 80 to set and 60 to
		// clear, as in every other group.
		amd = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighSetPercentage);
		meta.add(amd);

		
		amd = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighSetPercentage);
		meta.add(amd);

		
		amd = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighSetPercentage);
		meta.add(amd);
		
		amd = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighSetPercentage);
		meta.add(amd);
		
		amd = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighSetPercentage);
		meta.add(amd);
		
		// maxTransactions is registered with only an id and a flag value, without a default or
		// schema type, ahead of the transaction thresholds.
		amd = newAttributeMetadata(AttributeId.maxTransactions, 2);
		meta.add(amd);

		// The transaction group passes 39 where the other threshold groups pass 38, and all four
		// of its members use the same value. Its defaults are 8 to set and 6 to clear.
		amd = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 
		                           39, 
		                           new Long(8L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 
		                           39, 
		                           new Long(6L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 
		                           39, 
		                           new Long(80L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(amd);

		amd = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 
		                           39, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(amd);

		// The remaining status and statistics attributes take the same two-argument form. They
		// carry no dependencies, so adding or removing one here does not affect any threshold
		// group.
		meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.datapathUp, 2));
		meta.add(newAttributeMetadata(AttributeId.synchronizationStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureReason, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolLastFailureTime, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesMax, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesEpMax, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSub, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesQueue, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesDte, 2));
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsMax, 2));
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsMax, 2));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionsUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.sequencedTopicsMax, 2));
		meta.add(newAttributeMetadata(AttributeId.sequencedTopicsUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.ingressFlowAllowed, 2));
		meta.add(newAttributeMetadata(AttributeId.ingressFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.flowAllowed, 2));
		meta.add(newAttributeMetadata(AttributeId.totalFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.activeFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.browserFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.maxMessageCount, 2));
		meta.add(newAttributeMetadata(AttributeId.messageCountUtilizationPercentage, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionResourceUtilizationPercentage, 2));
		meta.add(newAttributeMetadata(AttributeId.deliveredUnackedMsgsUtilizationPercentage, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolFilesUtilizationPercentage, 2));
		meta.add(newAttributeMetadata(AttributeId.activeDiskPartitionUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.standbyDiskPartitionUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.nextMessageIdNum, 2));
		meta.add(newAttributeMetadata(AttributeId.defragmentationStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.numDeleteInProgress, 2));
		meta.add(newAttributeMetadata(AttributeId.currentRfadUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.currentDiskUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.currentPersistUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.rfadMessagesCurrentlySpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.diskMessagesCurrentlySpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.totalMessagesCurrentlySpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos, 2));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos, 2));

		meta.add(new ActionMetadata("ClearMessageSpoolStats"));
		meta.add(new ActionMetadata("shutdownMessageSpool"));
		meta.add(new ActionMetadata("startMessageSpoolDefrag"));
		meta.add(new ActionMetadata("stopMessageSpoolDefrag"));
		// Only this action takes an argument, the backup attribute, which is built with false. The
		// other actions are added by name alone.
		ActionMetadata am = new ActionMetadata("noShutdownMessageSpool");
		am.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
		meta.add(am);
		
		return meta;
	}
}
