/*
 * Maps the message spool managed object onto SEMP XML requests and replies built from the
 * sempSchemaTrD35m1 types, sending everything through m_protocolAdapter. A static metadata table
 * is built once when the class loads. It declares each attribute with its default, schema type and
 * set-to-default dependencies, and it declares the five actions. getObject sends one show request
 * and turns the reply into an attribute list, using NullAttributeValue.onlyInstance wherever the
 * reply leaves a field out. performRequest turns a modification list into a fixed sequence of
 * separate set requests, and performAction builds one request per named action. The private
 * helpers are shared by performRequest so that a maximum and its value thresholds go out in an
 * order that keeps the larger maximum in force while the thresholds are sent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD35m1.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;
import sempSchemaTrD35m1.EventThresholds;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;
import com.dorlavan.im.request.IMSetRequest;

/*
 * Builds the static metadata for the message spool object: its attributes,
 * threshold dependencies, status and statistics attributes, and actions.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
	/**
	 * Default maximum spool size, used in two places: as the metadata default for maxDiskUsage,
	 * and in performRequest, where a set-to-default of maxDiskUsage compares it with the current
	 * value to order the reset against the thresholds. It must stay declared above Meta, because
	 * static fields initialize in textual order and InitializeMeta reads it while Meta is being
	 * assigned; placed below, it would still be null at that point.
	 */
	private final static BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");
	/**
	 * Default maximum cache usage, read the same two ways as the disk default: as the metadata
	 * default for maxCacheUsage and in the cache set-to-default ordering test. Example: a current
	 * value of 20 exceeds 10, so the cache thresholds are sent before the reset. Its Integer type
	 * matches the Integer casts that setMaxCacheUsage and performRequest apply to maxCacheUsage
	 * values. Like the disk default, it has to be initialized before Meta.
	 */
	private final static Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);

	/**
	 * Class-wide metadata returned by getMetadata for every instance; InitializeMeta fills it
	 * exactly once, when the class is initialized, so all instances share one table.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the whole table in one pass. The order is: the name-binding mapping, the configurable
	 * attributes with their schema types and defaults, the threshold groups with their
	 * SET_TO_DEFAULT dependencies, the read-only status and statistics attributes, and finally the
	 * actions. Schema types are read from elements of an RpcDocument that is never sent, so each
	 * typed attribute is tied to the same XML type that the set requests later fill in. Only the
	 * returned meta object outlives the call.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A single name-binding row with five entries: a label string, the CurrentData class, the
		// currentDataId attribute id and two nulls. It is registered under the router MessageSpool
		// interface, the type this class implements.
		Object[][] nbMappings = {{"CurrentData-MessageSpool", 
		                           com.dorlavan.im.objects.common.CurrentData.class,
		                           AttributeId.currentDataId, null, null}};
		meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);

		// messageSpoolId is given the string "0" as its value argument. configStatus,
		// spoolWhileCharge and spoolWithoutFlash get no default, and useInternalDisk defaults to
		// Boolean.FALSE, which is the Boolean type performRequest casts the attribute to.
		meta.add(newAttributeMetadata(AttributeId.messageSpoolId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 2));
		meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 6, Boolean.FALSE));

		// A scratch document is filled in only to obtain the schema types of its fields
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The WWN text set here is only a sample, needed to create the element before its type can
		// be read. The document is never sent and nothing reads the text back; only the schema
		// type read on the next line is kept.
		rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
		SchemaType schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
		// diskArrayWwn carries the WWN element's schema type but no default. performRequest treats
		// its value as either a String or NullAttributeValue.onlyInstance.
		meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70, schemaType1));
		
		// One holder is reused for each AttributeMetadata built below. Each one is fully
		// configured, with dependencies or parameter marks, before meta.add is called on it, and
		// it is not touched again after that.
		AttributeMetadata amd = null;

		// setSize(10) only creates the max-spool-usage element so that its size field's schema
		// type can be read. The resulting schemaType1 is then shared by maxDiskUsage and by both
		// of its parameter attributes.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		// maxDiskUsage defaults to DEFAULT_MAX_DISK_USAGE, a BigInteger, which matches the
		// BigInteger casts in setMaxSpoolUsage and in the ordering logic of performRequest.
		amd = newAttributeMetadata(AttributeId.maxDiskUsage, 
		                           38, 
		                           DEFAULT_MAX_DISK_USAGE, 
		                           schemaType1);
		meta.add(amd);

		// A parameter attribute that carries the current max disk usage alongside a replace
		// request. performRequest reads it as a BigInteger to decide whether the new maximum is
		// smaller than the old one, and from that whether the thresholds or the max go out first.
		amd = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 
		                           4, 
		                           schemaType1);
		amd.markAsSetParameter();
		meta.add(amd);

		// A parameter attribute read during a set-to-default of maxDiskUsage. performRequest
		// compares its BigInteger value with DEFAULT_MAX_DISK_USAGE to order the reset against the
		// spool-usage threshold values.
		amd = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 
		                           4, 
		                           schemaType1);
		amd.markAsSetToDefaultParameter();
		meta.add(amd);        

		// Schema types for threshold counts and for percentages. Both are read once, from the
		// spool-usage thresholds element, and then reused by every threshold group below,
		// including groups whose requests are built under other event elements.
		SchemaType countSchemaType = null;
		SchemaType percentSchemaType = null;
		
		// setSetValue takes a long and setSetPercentage takes an int, which is why performRequest
		// later passes Long values directly but narrows percentages with intValue. The sample
		// value 2 only creates the fields.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2L);
		rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		countSchemaType = rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
		// Spool-usage threshold group. The set and clear values default to 48000 and 32000, and
		// the percentages to 80 and 60. Each of the four attributes lists the other three as
		// SET_TO_DEFAULT dependencies. performRequest resets the group with a single request when
		// the set-value id is among the set-to-default ids.
		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
		                           38, 
		                           new Long(48000L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(amd);

		// The clear value of 32000 is two thirds of the 48000 set value, so by default the clear
		// level sits below the set level.
		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
		                           38, 
		                           new Long(32000L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(amd);

		// Percentages use percentSchemaType. The default 80 is a Long, like every threshold
		// default in this table, which matches the Long casts applied in performRequest and in the
		// set helpers.
		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 
		                           38, 
		                           new Long(80L),
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(amd);

		// The clear percentage of 60 sits 20 points below the set percentage of 80. The same 80/60
		// pair is the default for every percentage threshold in this table.
		amd = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 
		                           38, 
		                           new Long(60L), 
		                           percentSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(amd);


		// Transacted-session threshold group, laid out exactly like spool usage: four attributes,
		// each listing the other three as SET_TO_DEFAULT dependencies. The value defaults are
		// 12800 and 9600.
		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 
		                           38, 
		                           new Long(12800L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(amd);

		// 9600 is 75 percent of 12800. The endpoints, egress-flows and ingress-flows groups reuse
		// the same 12800/9600 value pair.
		amd = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 
		                           38, 
		                           new Long(9600L), 
		                           countSchemaType);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		amd.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(amd);

		// Counts and percentages within one group share a single dependency set, so the set
		// percentage depends on the two value attributes as well as on its clear partner.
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
		
		// Endpoints threshold group, with the same four-way dependency structure and the same
		// defaults as transacted sessions. getObject fills it from the "endpoints" event entry.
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
		
		// Egress-flows threshold group, with the same structure and defaults. getObject fills it
		// from the "egress-flows" event entry.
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
		
		// Ingress-flows threshold group, with the same structure and defaults. getObject fills it
		// from the "ingress-flows" event entry.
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

		// A second element is created on the same unsent document to obtain the percent-usage type
		// for maxCacheUsage. schemaType1 is reassigned here, but the disk attributes above already
		// hold their own type and are not affected.
		rpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage().setPercentUsage(10);
		schemaType1 = rpcDoc.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage().schemaType();
		// maxCacheUsage defaults to DEFAULT_MAX_CACHE_USAGE, an Integer. This matches the Integer
		// cast in setMaxCacheUsage and the int value that getObject reports.
		amd = newAttributeMetadata(AttributeId.maxCacheUsage, 
		                           38, 
		                           DEFAULT_MAX_CACHE_USAGE, 
		                           schemaType1);
		meta.add(amd);

		// Cache counterparts of the two disk parameter attributes. performRequest reads them as
		// Integer to order the cache threshold values against a change or a reset of
		// maxCacheUsage.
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
		
		// Cache-usage threshold group. It has the same four-way dependencies as the others but
		// much smaller value defaults: 40 for set and 30 for clear.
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

		// Cache status, current usage and high-water mark are read-only. getObject fills them from
		// the reply and reports NullAttributeValue when a field is absent or, for the two usage
		// figures, when it reads "N/A".
		meta.add(newAttributeMetadata(AttributeId.cacheStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.currentCacheUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark, 2));

		// Spool-files threshold pair: percentages only, each depending on the other under
		// SET_TO_DEFAULT. The next four pairs (delivered unacked, message count, disk usage and
		// transacted-session resources) follow the same two-member pattern.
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

		
		// Delivered-unacked pair, percentages only. getObject reads it only when the matching
		// event entry carries a set percentage.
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

		
		// Message-count pair, percentages only. performRequest resets it with a request keyed on
		// the set-percentage id.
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
		
		// Disk-usage pair, percentages only. Unlike spool usage, it has no value thresholds and
		// takes no part in the max-disk ordering.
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
		
		// Transacted-session-resources pair, percentages only. Its reset in performRequest is
		// keyed on the set-percentage id.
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
		
		// maxTransactions is a read-only figure from the reply, placed just ahead of the
		// transaction threshold group.
		amd = newAttributeMetadata(AttributeId.maxTransactions, 2);
		meta.add(amd);

		// Transaction threshold group. It has four-way SET_TO_DEFAULT dependencies like the
		// others, value defaults of 8 and 6, and a second argument of 39 where the other threshold
		// groups pass 38. Its replace and reset handling is in setTransactionThreshold, not inline
		// in performRequest.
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

		// Status and statistics attributes that getObject fills from the show reply;
		// performRequest writes none of them. Those backed by optional reply fields are reported
		// as NullAttributeValue.onlyInstance when the field is absent.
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
		// totalFlowCount has no reply field of its own. getObject derives it by summing the
		// active, inactive and browser flow counts that are present.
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
		// These two attributes hold sets of MessageSpoolDiskInfo and MessageSpoolFileInfo objects
		// built from repeated reply elements, not single values.
		meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos, 2));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos, 2));

		// The action names declared here must match the strings performAction compares against,
		// exactly and with the same case. Any mismatch falls through to
		// UnsupportedOperationException.
		meta.add(new ActionMetadata("ClearMessageSpoolStats"));
		meta.add(new ActionMetadata("shutdownMessageSpool"));
		meta.add(new ActionMetadata("startMessageSpoolDefrag"));
		meta.add(new ActionMetadata("stopMessageSpoolDefrag"));
		// noShutdownMessageSpool is the only action with a parameter. Its boolean backup attribute
		// decides whether performAction adds a backup element or a primary element to the request.
		ActionMetadata am = new ActionMetadata("noShutdownMessageSpool");
		am.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
		meta.add(am);
		
		return meta;
	}
    /**
     * Every request below goes out through m_protocolAdapter. That field is not declared here, so
     * it is inherited from JSEMPObject and initialized by the superclass constructor from the
     * adapter passed in.
     */
    public MessageSpool(IM_SEMPProtocolAdapter semp) {
        super(semp);
    }

    /**
     * Returns the shared static table, so every instance reports the same metadata.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Sends a new maximum spool size when the attribute carries a value, and does nothing
     * otherwise. The BigInteger is narrowed with intValue for the XML size field, while the
     * original BigInteger is what is passed to sendSet with maxDiskUsage. performRequest calls
     * this before or after setSpoolUsageThresholdValue depending on the size comparison.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolV) throws IMException {
        if (maxSpoolV!=null && maxSpoolV.getAttrValue()!=null) {
            int maxSpool = ((BigInteger)maxSpoolV.getAttrValue()).intValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpool);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, maxSpoolV.getAttrValue());
        }
    }
    
    /**
     * Sends spool-usage threshold values in one of three shapes: both values in one request
     * (reported under the set-value id), the set value alone, or the clear value alone. With
     * neither present, nothing is sent. Example: a set value of 50000 with no clear value builds
     * only the set-value field and reports spoolUsageThresholdHighSetValue with 50000.
     */
    private void setSpoolUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // The message-spool element is created on its own first, so the event path can then be
            // added to it through getters.
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            // Reached only when the clear value is missing or null, so the request carries the set
            // value without touching the current clear value.
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            // Reached only when the set value is missing or null; the request is then reported
            // under the clear-value id instead.
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    /**
     * Requests the default maximum spool size by building the "no max-spool-usage" form, which
     * carries no value.
     */
    private void setToDefaultMaxSpoolUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, "");
    }
    
    /**
     * Cache counterpart of setMaxSpoolUsage. The value is cast to Integer, the type used by the
     * metadata default and by getObject, and is sent as the percent-usage field.
     */
    private void setMaxCacheUsage(Attribute maxCacheV) throws IMException {
        if (maxCacheV!=null && maxCacheV.getAttrValue()!=null){
            int maxCacheUsage = (Integer)maxCacheV.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheUsage);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, maxCacheV.getAttrValue());
        }
    }
    
    /**
     * Cache counterpart of setSpoolUsageThresholdValue, with the same three shapes, built under
     * the cache-usage event element instead.
     */
    private void setCacheUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    /**
     * Builds the "no max-cache-usage" form to restore the default maximum cache usage.
     * performRequest orders it against the cache thresholds.
     */
    private void setToDefaultMaxCacheUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, "");
    }
    

    /**
     * Handles every transaction-threshold change in one place: a reset first, when the set-value
     * id is among the reset ids, then the percentage pair, then the value pair. Each pair uses the
     * same both/set-only/clear-only choice as the other groups. A request that carries a reset
     * together with new values therefore sends the reset before any new value.
     */
    private void setTransactionThreshold(AttributeList localReplaceAttributes, Set<?> localResetAttrIds) throws IMException {
        // Only transactionThresholdHighSetValue triggers the reset. The other three ids of the
        // group are linked to it through the metadata dependencies, not checked here.
        if (localResetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // The "no thresholds" form clears the whole transactions group, counts and percentages
            // alike, in one request.
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, "");
        }
        
        // Missing ids return null from the list; the null checks below treat a missing attribute
        // and a null value alike.
        Attribute highSetPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute highClearPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearPercentage);
        
        if (highSetPercent!=null && highSetPercent.getAttrValue()!=null && highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            // Percentages arrive as Long and are narrowed with intValue for the XML field, while
            // the Long itself goes to sendSet.
            Long setPercent = (Long) highSetPercent.getAttrValue();
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highSetPercent!=null && highSetPercent.getAttrValue()!=null) {
            // Set percentage alone; the clear percentage on the device is left as it is.
            Long setPercent = (Long) highSetPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            // Clear percentage alone, reported under its own clear-percentage id.
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearPercentage, clearPercent);
            
        }
        
        // The value pair is handled after the percentages. Values go into the XML as Long, without
        // narrowing, because setSetValue takes a long.
        Attribute highSetValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetValue);
        Attribute highClearValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearValue);
        

        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            // Set value alone, reported under the set-value id.
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            // Clear value alone, reported under the clear-value id.
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearValue, clearValue);
            
        }
    }

	/**
	 * Dispatches on the action name using case-sensitive equals. Each known name builds a fresh
	 * document and sends it through sendAction, with that same name as the label. Unknown names
	 * throw UnsupportedOperationException, and every handled action returns null. The name binding
	 * nb is not consulted.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		if (action.getName().equals("ClearMessageSpoolStats"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			// Builds clear/message-spool/stats. This action reads no parameters.
			xmlRpc.addNewClear().addNewMessageSpool().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "ClearMessageSpoolStats");
		}
		else if (action.getName().equals("shutdownMessageSpool"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			// Builds the shutdown element under hardware/message-spool, with no choice between
			// primary and backup.
			xmlRpc.addNewHardware().addNewMessageSpool().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownMessageSpool");
		}
		else if (action.getName().equals("noShutdownMessageSpool"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			// The no/shutdown element must exist before the branches below, which reach it through
			// getters to add either backup or primary.
			xmlRpc.addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();
			
			// Restore the backup spool only when explicitly requested; otherwise the primary.
			AttributeList attrList = action.getParameterList();
			// Primary is chosen in three cases: no parameter list, no backup attribute, or backup
			// set to false. Example: a list with backup true adds backup, while a list without
			// backup adds primary.
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.backup);
				if ((attr != null) && ((Boolean) attr.getAttrValue())){
					rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
				}
				else
					rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
			}
			else
				rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
			
			// The backup or primary element is added before this send, so every noShutdown request
			// carries exactly one of the two.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownMessageSpool");
		}
		else if (action.getName().equals("startMessageSpoolDefrag"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			// Defragmentation is started under admin/system, not under hardware like the shutdown
			// actions.
			xmlRpc.addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStart();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "startMessageSpoolDefrag");
		}
		else if (action.getName().equals("stopMessageSpoolDefrag"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			// The stop request mirrors the start request, with a stop element in place of start
			// under the same defragment-spool-files path.
			xmlRpc.addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStop();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "stopMessageSpoolDefrag");
		}
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}
		
		return null;
	}

    /**
     * Reads the spool state with one show-detail request and returns it as a single
     * ManagedObjectDetails under the requested DN. Absent optional fields become
     * NullAttributeValue.onlyInstance, so the list has an entry for each attribute handled here.
     * Threshold attributes first get placeholders, and these are replaced only for groups present
     * in the event configuration.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

    	// validateDefaultDN runs before any request is sent, so a DN it rejects never leads to a
    	// round trip.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
    	
        // initialize for getting attribute values
        DistinguishedName dn = request.getManagedObjectInstance();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // show/message-spool/detail asks for the detailed form; every field read below comes from
        // that one reply.
        document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
        
        // A single sendGet call; any IMException from the adapter propagates before any attribute
        // is built.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The reply is cast to RpcReplyDocument, the reply type of the same schema package as the
        // request.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
        // A reply without message-spool-info is reported as NoSuchObjectInstanceException,
        // carrying the router MessageSpool class and the requested DN.
        if (!replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo()) {
        	throw new NoSuchObjectInstanceException("Message Spool doesn't exist",com.dorlavan.im.objects.router.MessageSpool.class,request.getManagedObjectInstance());
        }
        MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();
        
        // Collects the attributes in the order they are added; the list is passed unchanged to the
        // returned details.
        AttributeList attrList = new AttributeList();
        
        // These eight fields are copied without an isSet check, so their values come straight from
        // the reply getters.
        attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
        attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
        attrList.add(AttributeId.spoolWhileCharge, msgSpoolInfo.getSpoolWhileCharging());
        attrList.add(AttributeId.spoolWithoutFlash, msgSpoolInfo.getSpoolWithoutFlash());
        attrList.add(AttributeId.useInternalDisk, msgSpoolInfo.getUsingInternalDisk());
        attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
        attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
        attrList.add(AttributeId.datapathUp, msgSpoolInfo.getDatapathUp());
        
        // From here on, most optional fields follow one pattern: the reply value when the field is
        // set, and NullAttributeValue.onlyInstance when it is not, so an absent field shows up
        // distinctly from a value.
        if (msgSpoolInfo.isSetSynchronizationStatus()) {
        	attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
        } else {
        	attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetMaxMessageCount()) 
            attrList.add(AttributeId.maxMessageCount, msgSpoolInfo.getMaxMessageCount());
        else 
            attrList.add(AttributeId.maxMessageCount, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageCountUtilizationPercentage()) 
            attrList.add(AttributeId.messageCountUtilizationPercentage, msgSpoolInfo.getMessageCountUtilizationPercentage());
        else 
            attrList.add(AttributeId.messageCountUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage()) 
        	attrList.add(AttributeId.transactionResourceUtilizationPercentage, msgSpoolInfo.getTransactionResourceUtilizationPercentage());
        else  
        	attrList.add(AttributeId.transactionResourceUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()) 
        	attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
        else
        	attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage()) 
        	attrList.add(AttributeId.spoolFilesUtilizationPercentage, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
        else 
        	attrList.add(AttributeId.spoolFilesUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetActiveDiskPartitionUsage()) 
            attrList.add(AttributeId.activeDiskPartitionUsage, msgSpoolInfo.getActiveDiskPartitionUsage());
        else 
            attrList.add(AttributeId.activeDiskPartitionUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetStandbyDiskPartitionUsage()) 
            attrList.add(AttributeId.standbyDiskPartitionUsage, msgSpoolInfo.getStandbyDiskPartitionUsage());
        else 
            attrList.add(AttributeId.standbyDiskPartitionUsage, NullAttributeValue.onlyInstance);
        
        // nextMessageIdNum comes from the reply's next-message-id field; the attribute name and
        // the field name differ.
        if (msgSpoolInfo.isSetNextMessageId()) 
            attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
        else
            attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDefragStatus()) 
            attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
        else 
            attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
        
        // This primitive getter is boxed explicitly with Long.valueOf, so the attribute holds a
        // Long.
        if (msgSpoolInfo.isSetNumDeleteInProgress()) 
            attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
        else 
            attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);
        
        // Rfad, disk and persist usage are boxed as Double, so these three attributes hold Double
        // values.
        if (msgSpoolInfo.isSetCurrentRfadUsage()) 
            attrList.add(AttributeId.currentRfadUsage, Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
        else 
            attrList.add(AttributeId.currentRfadUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetCurrentDiskUsage()) 
            attrList.add(AttributeId.currentDiskUsage, Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
        else 
            attrList.add(AttributeId.currentDiskUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetCurrentPersistUsage()) 
            attrList.add(AttributeId.currentPersistUsage, Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
        else 
            attrList.add(AttributeId.currentPersistUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetRfadMessagesCurrentlySpooled()) 
            attrList.add(AttributeId.rfadMessagesCurrentlySpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled());
        else 
            attrList.add(AttributeId.rfadMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDiskMessagesCurrentlySpooled()) 
            attrList.add(AttributeId.diskMessagesCurrentlySpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled());
        else 
            attrList.add(AttributeId.diskMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTotalMessagesCurrentlySpooled()) 
            attrList.add(AttributeId.totalMessagesCurrentlySpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());
        else 
            attrList.add(AttributeId.totalMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
        
        // Disk infos are copied only when the array exists and has at least one element. An empty
        // array reports NullAttributeValue, the same as a missing disk-infos element.
        // LinkedHashSet keeps the entries in reply order.
        if (msgSpoolInfo.getDiskInfos() != null && 
        		msgSpoolInfo.getDiskInfos().getDiskInfoArray() != null && 
        		msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0) {
        	DiskInfo[] diArray = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
            Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
            
            for (DiskInfo di : diArray) {
            	// Each reply field is copied only when it is set; otherwise the
            	// MessageSpoolDiskInfo keeps its initial state for that field.
            	MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
            	
            	if (di.isSetPartition()) 
            		messageSpoolDiskInfo.setPartition(di.getPartition());
            	if (di.isSetBlocks()) 
            		messageSpoolDiskInfo.setBlocks(di.getBlocks());
            	if (di.isSetUsed()) 
            		messageSpoolDiskInfo.setUsed(di.getUsed());
            	if (di.isSetAvailable()) 
            		messageSpoolDiskInfo.setAvailable(di.getAvailable());
            	if (di.isSetUse()) 
            		messageSpoolDiskInfo.setUse(di.getUse());
            	if (di.isSetMountedOn()) 
            		messageSpoolDiskInfo.setMountedOn(di.getMountedOn());

            	diskInfos.add(messageSpoolDiskInfo);
            }
            // The whole set goes in as the value of a single attribute, not one attribute per
            // disk.
            attrList.add(AttributeId.messageSpoolDiskInfos, diskInfos); 
        }	else {
        	attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);
        	
        }
        
        // Spool-files may repeat. Each entry becomes a MessageSpoolFileInfo added in reply order,
        // and an empty or missing array reports NullAttributeValue.
        if (msgSpoolInfo.getSpoolFilesArray() != null && msgSpoolInfo.getSpoolFilesArray().length > 0) {
        	SpoolFiles[] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();
            Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
            
            for (SpoolFiles spoolFile : spoolFilesArray) {
            	// Eleven fields are copied, each only when set: five totals, three primary figures
            	// and three backup figures.
            	MessageSpoolFileInfo fileInfo = new MessageSpoolFileInfo();
            	
            	if (spoolFile.isSetTotalMaximum()) 
            		fileInfo.setTotalMaximum(spoolFile.getTotalMaximum());
            	if (spoolFile.isSetTotalUsed()) 
            		fileInfo.setTotalUsed(spoolFile.getTotalUsed());
            	if (spoolFile.isSetTotalAvailable()) 
            		fileInfo.setTotalAvailable(spoolFile.getTotalAvailable());
            	if (spoolFile.isSetTotalUsedPercent()) 
            		fileInfo.setTotalUsedPercent(spoolFile.getTotalUsedPercent());
            	if (spoolFile.isSetTotalPendingDelete()) 
            		fileInfo.setTotalPendingDelete(spoolFile.getTotalPendingDelete());
            	if (spoolFile.isSetPrimaryUsed()) 
            		fileInfo.setPrimaryUsed(spoolFile.getPrimaryUsed());
            	if (spoolFile.isSetPrimaryUsedPercent()) 
            		fileInfo.setPrimaryUsedPercent(spoolFile.getPrimaryUsedPercent());
            	if (spoolFile.isSetPrimaryPendingDelete()) 
            		fileInfo.setPrimaryPendingDelete(spoolFile.getPrimaryPendingDelete());
            	if (spoolFile.isSetBackupUsed()) 
            		fileInfo.setBackupUsed(spoolFile.getBackupUsed());
            	if (spoolFile.isSetBackupUsedPercent()) 
            		fileInfo.setBackupUsedPercent(spoolFile.getBackupUsedPercent());
            	if (spoolFile.isSetBackupPendingDelete()) 
            		fileInfo.setBackupPendingDelete(spoolFile.getBackupPendingDelete());

            	fileInfos.add(fileInfo);

            }
            // As with disk infos, the set of file infos is the value of a single attribute.
            attrList.add(AttributeId.messageSpoolFileInfos, fileInfos); 
        } else {
        	attrList.add(AttributeId.messageSpoolFileInfos, NullAttributeValue.onlyInstance);
        	
        }
        
        
        // Readiness and key fields, each mapped to its msgSpoolStatus or msgSpoolSt attribute,
        // with NullAttributeValue when absent.
        if (msgSpoolInfo.isSetCvridConfigReady())
        	attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, msgSpoolInfo.getCvridConfigReady());
        else 
            attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetCardReady())
        	attrList.add(AttributeId.msgSpoolStatusAdmCardReady, msgSpoolInfo.getCardReady());
        else 
            attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetFlashModuleReady())
        	attrList.add(AttributeId.msgSpoolStatusFlashReady, msgSpoolInfo.getFlashModuleReady());
        else 
            attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetPowerModuleReady())
        	attrList.add(AttributeId.msgSpoolStatusPowerReady, msgSpoolInfo.getPowerModuleReady());
        else 
        	attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetCardContentsReady()) 
        	attrList.add(AttributeId.msgSpoolStatusAdmContentReady, msgSpoolInfo.getCardContentsReady());
        else 
            attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetLocalContentsKey()) 
            attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());
        else 
            attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMateContentsKey()) 
            attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());
        else 
            attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetRouterSchemaMatch()) 
            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, msgSpoolInfo.getRouterSchemaMatch());
        else 
            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDiskReady()) 
            attrList.add(AttributeId.msgSpoolStatusDiskReady, msgSpoolInfo.getDiskReady());
        else 
            attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDiskContentsStatus()) 
            attrList.add(AttributeId.msgSpoolStatusDiskContent, msgSpoolInfo.getDiskContentsStatus());
        else 
            attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDiskKeyPrimary()) 
            attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, msgSpoolInfo.getDiskKeyPrimary());
        else 
            attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDiskKeyBackup()) 
            attrList.add(AttributeId.msgSpoolStDiskKeyBackup, msgSpoolInfo.getDiskKeyBackup());
        else 
            attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
        
        
        // The last failure reason and time are passed through as the reply gives them, with no
        // conversion.
        if (msgSpoolInfo.isSetLastFailureReason()) 
            attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
        else 
            attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetLastFailureTime()) 
            attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
        else 
            attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);
        
        // Entity, session and subscription counts are wrapped in new Long, so each attribute holds
        // a Long whatever the primitive type of the getter.
        if (msgSpoolInfo.isSetMaxMessageSpoolEntities()) 
            attrList.add(AttributeId.msgSpoolEntitiesMax, new Long(msgSpoolInfo.getMaxMessageSpoolEntities()));
        else 
            attrList.add(AttributeId.msgSpoolEntitiesMax, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageSpoolEntitiesAllowedByQendpt()) 
            attrList.add(AttributeId.msgSpoolEntitiesEpMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedByQendpt()));
        else 
            attrList.add(AttributeId.msgSpoolEntitiesEpMax, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedBySub()) 
            attrList.add(AttributeId.msgSpoolEntitiesSub, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedBySub()));
        else 
            attrList.add(AttributeId.msgSpoolEntitiesSub, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByQueue()) 
            attrList.add(AttributeId.msgSpoolEntitiesQueue, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByQueue()));
        else 
            attrList.add(AttributeId.msgSpoolEntitiesQueue, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByDte()) 
            attrList.add(AttributeId.msgSpoolEntitiesDte, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByDte()));
        else 
            attrList.add(AttributeId.msgSpoolEntitiesDte, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMaxTransactedSessions()) 
            attrList.add(AttributeId.transactedSessionsMax, new Long(msgSpoolInfo.getMaxTransactedSessions()));
        else 
            attrList.add(AttributeId.transactedSessionsMax, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactedSessionsUsed()) 
            attrList.add(AttributeId.transactedSessionsUsed, new Long(msgSpoolInfo.getTransactedSessionsUsed()));
        else 
            attrList.add(AttributeId.transactedSessionsUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactedSessionsLocalUsed()) 
            attrList.add(AttributeId.transactedSessionsLocalUsed, new Long(msgSpoolInfo.getTransactedSessionsLocalUsed()));
        else 
            attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactedSessionsXaUsed()) 
            attrList.add(AttributeId.transactedSessionsXaUsed, new Long(msgSpoolInfo.getTransactedSessionsXaUsed()));
        else 
            attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);
        
        // maxTransactions uses Long.valueOf where its neighbours use new Long; both give a Long of
        // equal value.
        if (msgSpoolInfo.isSetMaxTransactions()) 
            attrList.add(AttributeId.maxTransactions, Long.valueOf(msgSpoolInfo.getMaxTransactions()));
        else 
            attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactionsUsed()) 
            attrList.add(AttributeId.transactionsUsed, new Long(msgSpoolInfo.getTransactionsUsed()));
        else 
            attrList.add(AttributeId.transactionsUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactionsLocalUsed()) 
            attrList.add(AttributeId.transactionsLocalUsed, new Long(msgSpoolInfo.getTransactionsLocalUsed()));
        else 
            attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactionsXaUsed()) 
            attrList.add(AttributeId.transactionsXaUsed, new Long(msgSpoolInfo.getTransactionsXaUsed()));
        else 
            attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMaxSequencedTopics()) 
            attrList.add(AttributeId.sequencedTopicsMax, new Long(msgSpoolInfo.getMaxSequencedTopics()));
        else 
            attrList.add(AttributeId.sequencedTopicsMax, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetSequencedTopicsUsed()) 
            attrList.add(AttributeId.sequencedTopicsUsed, new Long(msgSpoolInfo.getSequencedTopicsUsed()));
        else 
            attrList.add(AttributeId.sequencedTopicsUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMaxQueueTopicSubscriptions()) 
            attrList.add(AttributeId.qTopicSubscriptionsMax, new Long(msgSpoolInfo.getMaxQueueTopicSubscriptions()));
        else 
            attrList.add(AttributeId.qTopicSubscriptionsMax, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetQueueTopicSubscriptionsUsed()) 
            attrList.add(AttributeId.qTopicSubscriptionsUsed, new Long(msgSpoolInfo.getQueueTopicSubscriptionsUsed()));
        else 
            attrList.add(AttributeId.qTopicSubscriptionsUsed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetIngressFlowsAllowed()) 
            attrList.add(AttributeId.ingressFlowAllowed, new Long(msgSpoolInfo.getIngressFlowsAllowed()));
        else 
            attrList.add(AttributeId.ingressFlowAllowed, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetIngressFlowCount()) 
            attrList.add(AttributeId.ingressFlowCount, new Long(msgSpoolInfo.getIngressFlowCount()));
        else 
            attrList.add(AttributeId.ingressFlowCount, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetFlowsAllowed()) 
            attrList.add(AttributeId.flowAllowed, new Long(msgSpoolInfo.getFlowsAllowed()));
        else 
            attrList.add(AttributeId.flowAllowed, NullAttributeValue.onlyInstance);
        
        // -1 marks that no flow count has been seen yet. The first count present replaces it, and
        // later counts are added to it. Example: active 3, inactive absent, browser 2 gives 3 and
        // then 5. If none of the three is set, it stays -1 and totalFlowCount is reported as
        // NullAttributeValue. A present count of zero still counts as seen, because the test is
        // isSet, not the value.
        long totalFlowCount = -1;
        
        if (msgSpoolInfo.isSetActiveFlowCount()) {
            attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getActiveFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getActiveFlowCount();
        } else {
            attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetInactiveFlowCount()) {
            attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
        } else {
            attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
        }
        
        // The browser count is the last term of the sum; its branch has the same replace-or-add
        // structure as the two before it.
        if (msgSpoolInfo.isSetBrowserFlowCount()) {
            attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
        } else {
            attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
        }
        
        // A total of -1 can only mean none of the three counts was set, since every count added is
        // read from a set field.
        if (totalFlowCount == -1) 
            attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
        else 
            attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
        
        // Cache defaults, replaced below when the reply carries the values
       attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
       // The maxCacheUsage placeholder is added on the line just above this one, together with
       // these three.
       attrList.add(AttributeId.cacheStatus , NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.currentCacheUsage , NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.cacheHighWaterMark , NullAttributeValue.onlyInstance);
        
        // maxCacheUsage is reported as an int, boxed to Integer, which is the type
        // setMaxCacheUsage casts to when the value is written back.
        if (msgSpoolInfo.isSetMaxCacheUsage()) 
            attrList.add(AttributeId.maxCacheUsage, msgSpoolInfo.getMaxCacheUsage().intValue());
        
        // Cache status is passed through as the reply gives it.
        if (msgSpoolInfo.isSetCacheStatus()) 
            attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());
        
        // Current cache usage and the high-water mark arrive as text. "N/A", in any letter case,
        // leaves the placeholder in place; any other text is parsed with Float.parseFloat, which
        // throws NumberFormatException on non-numeric input. Example: "12.5" becomes 12.5f.
        if (msgSpoolInfo.isSetCurrentCacheUsage() && !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A")) 
            attrList.add(AttributeId.currentCacheUsage, Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));
        
        if (msgSpoolInfo.isSetCacheHighWaterMark() && !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A")) 
            attrList.add(AttributeId.cacheHighWaterMark, Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));
        
        // Threshold defaults, replaced below from the event configuration
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue , NullAttributeValue.onlyInstance);
        // Every threshold id gets a placeholder, including groups that the event configuration
        // never mentions, so those groups report NullAttributeValue.
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue , NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.trSessionThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	// The transaction group gets placeholders here too, even though its writes go through
    	// setTransactionThreshold.
    	attrList.add(AttributeId.transactionThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.endpointsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.egressFlowsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.ingressFlowsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.cacheUsageThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);    	
    	
    	attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.messageCountThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.messageCountThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.diskUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.diskUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	// Each event-thresholds entry is matched by name, ignoring case. For groups that support
    	// both forms, a set percentage takes precedence: the percentages are read and the values
    	// keep their placeholders; otherwise the values are read. Entries with any other name are
    	// skipped.
    	if (msgSpoolInfo.isSetEventConfiguration()) {
    		int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
    		for (int i = 0; i < num; i ++) {
    			EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
    			// Spool usage is the only both-form group that checks isSetSetValue before reading
    			// values, so with neither form set all four of its attributes keep their
    			// placeholders.
    			if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					// The clear percentage is read whenever the set percentage is present,
    					// without its own isSet check.
    					attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else if (thresholds.isSetSetValue()) {
    					// Values are converted with longValue so the attribute holds a Long,
    					// matching the Long casts in performRequest.
    					attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
    				// For this group and the five both-form groups after it, the value branch
    				// reads set and clear values directly, without the isSetSetValue test used for
    				// spool usage.
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    					
    				} else {
    					attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    				
    			} else if (thresholds.getName().equalsIgnoreCase("transactions")) {
    				// The transactions entry fills the ids that setTransactionThreshold writes
    				// back, so the read and write paths use the same four attributes.
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    				
    			} else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("cache-usage")) {
    				// Cache usage is the last group that can report either form.
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.cacheUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.cacheUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("spool-files")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("delivered-unacked")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("message-count")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("disk-usage")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("transacted-session-resources")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			}
    		}
    	}
    	// One details entry is added per call, carrying the name binding and DN passed in together
    	// with the assembled list.
    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
  
  /**
   * Applies a set request in a fixed order: disk location (WWN and internal disk) first, then
   * group resets, then each threshold group's replacement values, with max spool and max cache
   * interleaved with their value thresholds. Each change is its own sendSet call, so an
   * IMException from the adapter stops the sequence, and requests already sent stay sent. The disk
   * branch below changes order only when both disk attributes are present, because the order then
   * depends on the direction of the change.
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    
    // process replace attributes
    AttributeList attrList = request.getModificationList().getReplaceAttributes();
    
    // Message spool config changes for diskArrayWwn and useInternalDisk must be
    // sent in the correct order.
    if (attrList.get(AttributeId.diskArrayWwn) != null &&
        attrList.get(AttributeId.useInternalDisk) != null) {
      // the following attributes were both changed
      boolean useInternalDisk = ((Boolean)attrList.get(AttributeId.useInternalDisk).getAttrValue()).booleanValue();
      // Both attributes changed and the internal disk is wanted: the WWN, or its removal, is sent
      // first, and the internal disk is enabled second. Example: useInternalDisk true with a
      // NullAttributeValue WWN sends "no disk-array1" and then "internal-disk".
      if (useInternalDisk) {
        // External disk array will be disabled and internal disk array usage enabled

        RpcDocument document;
        
        // NullAttributeValue.onlyInstance as the WWN selects the "no disk-array1" form; any other
        // value is cast to String and set as the WWN.
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        
        // set spool diskArrayWwn/spool
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance)) {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn(
                  (String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        // The reported value is the raw attribute value, which is either the marker object or the
        // WWN string.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                     AttributeId.diskArrayWwn, attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        
        //Now set spool use/internal-disk
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // In this branch useInternalDisk is true, so only the enabling form is built.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                                 AttributeId.useInternalDisk, attrList.get(AttributeId.useInternalDisk).getAttrValue());
      }
      else
      {
        // External disk array will be enabled and internal disk array usage disabled
  
        RpcDocument document;
        
        // Enable spool/use/external-disk
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The opposite order: the internal disk is disabled before the WWN is sent. Example:
        // useInternalDisk false with WWN text sends "no internal-disk" and then disk-array1
        // carrying that WWN.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                                        attrList.get(AttributeId.useInternalDisk).getAttrValue());

        // set spool diskArrayWwn/spool
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The same WWN choice as in the first branch, now sent second.
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance))  {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();                    
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                           .setWwn((String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                attrList.get(AttributeId.diskArrayWwn).getAttrValue());
      }
    }
    else
    {
      // user not changing both useInternalDisk and diskArrayWwn so they can be sent in any order individually
      
      // set spool diskArrayWwn/spool
      if (attrList.get(AttributeId.diskArrayWwn) != null) {
        // Only one of the two disk attributes changed, so it goes alone. The WWN uses the same
        // marker-or-string choice as above.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance)) {
          
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
          
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                          .setWwn((String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                attrList.get(AttributeId.diskArrayWwn).getAttrValue());
      }
  
      // set spool use/(no)/internal-disk
      if (attrList.get(AttributeId.useInternalDisk) != null) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // Sent alone, either direction is possible, so the boolean picks between the enabling form
        // and the "no" form.
        boolean value = ((Boolean)attrList.get(AttributeId.useInternalDisk).getAttrValue()).booleanValue();
        if (value) {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                attrList.get(AttributeId.useInternalDisk).getAttrValue());
      }

    }

    
    // now process setToDefault attributes
    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    
    // Each reset below builds "no thresholds" under the group's event element and is keyed only on
    // that group's set-value or set-percentage id, so the group's other ids do not trigger it on
    // their own. All resets go out before any replacement value in this request, so a group's
    // reset precedes its new values.
    if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                        .addNewSpoolUsage().addNewNo().addNewThresholds();
      // The attribute passed to sendSet is the set-value id, even though the whole group is
      // cleared.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                         .addNewTransactedSessions().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewEndpoints().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                     .addNewEgressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewIngressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewCacheUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetValue, "");
    }
    
    // Percentage-only groups are keyed on their set-percentage id, since they have no value
    // attributes.
    if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewSpoolFiles().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewDeliveredUnacked().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                          .addNewMessageCount().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewDiskUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, "");
    }
    
    // The transactions group is not reset in this sequence; its reset is handled later, inside
    // setTransactionThreshold.
    if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                .addNewTransactedSessionResources().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
    }
    
    // Declared here and assigned further down, each just before the ordering logic that uses it.
    Attribute maxSpoolAttr;
    Attribute maxCacheAttr;
    
    // Spool-usage percentages are sent before the max disk usage. Only the value thresholds take
    // part in the max ordering further down.
    Attribute spoolUsageThresholdHighSPAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetPercentage);
    Attribute spoolUsageThresholdHighCPAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearPercentage);
    
    // Both present: one request carries both percentages. Example: set 90 and clear 70 go in one
    // document, reported under the set-percentage id with 90.
    if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
            spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool usage threshold attributes at the same time
        Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
        // Both Longs are narrowed with intValue for the XML, because the percentage fields take
        // int.
        Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
        // Even though both percentages are sent, sendSet is given only the set-percentage id and
        // value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for Percentage is changed, set it alone.
        
        if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
            
            // Only the set percentage is present, so the request leaves the clear percentage
            // untouched.
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
            // Only the clear percentage is present; it is reported under its own id.
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
                document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
    }
    // The spool-usage value thresholds are held back until the max disk usage is handled, because
    // their order relative to the max depends on the comparison below.
    maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
    Attribute spoolUsageThresholdHighSVAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetValue);
    Attribute spoolUsageThresholdHighCVAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearValue); 
    
    // resetMaxSpool is only consulted when no replacement max is given, so a replacement value
    // takes precedence over a reset of the same attribute.
    boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);    
    
    if (maxSpoolAttr!= null && maxSpoolAttr.getAttrValue() != null) {
        // The new maximum is cast to BigInteger, the type set by the metadata default.
        BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue(); 
        
        // Get the maxDiskUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);

        // The old value comes from maxDiskUsageSetParamCurrValue in the same replace list. Without
        // it, the max is always sent before the thresholds.
        BigInteger  maxSpoolOldValue = null;
        if (setParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setParamAttr.getAttrValue(); 
        }

        // When the max shrinks, the thresholds go first; when it grows or stays equal, the max
        // goes first. Either way the thresholds are sent while the larger of the two maximums is
        // in force. Example: old 60000 and new 50000 sends the thresholds, then 50000; old 60000
        // and new 70000 sends 70000, then the thresholds. Both sides are compared after intValue.
        if (maxSpoolOldValue!=null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            setMaxSpoolUsage(maxSpoolAttr);
        } else {
            setMaxSpoolUsage(maxSpoolAttr);
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);                    
        }     
    } else if (resetMaxSpool) {
        // For a reset, the current value comes from the set-to-default parameter attribute, and
        // DEFAULT_MAX_DISK_USAGE plays the role of the new value.
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
        BigInteger maxSpoolOldValue = null;                

        if (setToDefaultParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setToDefaultParamAttr.getAttrValue();
        }
        
        // The same rule, applied against the default. Example: an old value of 80000 exceeds
        // 60000, so the thresholds go first and then the reset. An old value of 40000, or no old
        // value, sends the reset first and then the thresholds.
        if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()) {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr); 
            setToDefaultMaxSpoolUsage();
        } else {        
            setToDefaultMaxSpoolUsage();
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
        }
    } else {
        // The max value is not changed,
        // hence the threshold values can be set directly
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
    }    
    
    // transacted session threshold
    
    Attribute trSessionThresholdHighSVAttr = attrList.get(AttributeId.trSessionThresholdHighSetValue);
    // Transacted-session values have no maximum to order against, so they are sent straight away.
    Attribute trSessionThresholdHighCVAttr = attrList.get(AttributeId.trSessionThresholdHighClearValue);
        
    // The same both/set/clear choice as the other groups. Example: only a clear value of 9000
    // sends just the clear value, reported under the clear-value id.
    if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
            trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the transacted session threshold values at the same time
        Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
        Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
        // The combined request is reported under the set-value id with the set value only.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for Value is changed, set it alone.
        if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {

            // Set value alone; passed as a Long, with no narrowing.
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            // Clear value alone, reported under the clear-value id.
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        
        }
    }
    
    // For this group the percentages follow the values, whereas spool usage sent its percentages
    // before its values.
    Attribute trSessionThresholdHighSPAttr = attrList.get(AttributeId.trSessionThresholdHighSetPercentage);
    Attribute trSessionThresholdHighCPAttr = attrList.get(AttributeId.trSessionThresholdHighClearPercentage);
        
    // The percentages are narrowed with intValue like the others, and the combined request is
    // reported under the set-percentage id.
    if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
            trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
        
        // Set both the transacted session threshold percentages at the same time
        Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();        
        Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for percentage is changed, set it alone.
        
        if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();       
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }
    }
    // The transactions group goes through its helper, which reads the same replace list and reset
    // set and sends, in order, the reset, the percentages and then the values.
    setTransactionThreshold(attrList, attrIds);
    
    // Endpoints: values first, then percentages, each pair with the both/set/clear choice and no
    // maximum to order against.
    Attribute endpointsThresholdHighSVAttr = attrList.get(AttributeId.endpointsThresholdHighSetValue);
    Attribute endpointsThresholdHighCVAttr = attrList.get(AttributeId.endpointsThresholdHighClearValue);
        
    if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null &&
            endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the endpoints threshold values at the same time
        Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
        Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        
        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        
        } else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    
    // Endpoint percentages, narrowed with intValue; the combined form is reported under the
    // set-percentage id.
    Attribute endpointsThresholdHighSPAttr = attrList.get(AttributeId.endpointsThresholdHighSetPercentage);
    Attribute endpointsThresholdHighCPAttr = attrList.get(AttributeId.endpointsThresholdHighClearPercentage);
        
    if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
            endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the endpoints threshold percentages at the same time
        Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();        
        Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
            
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        
        } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }
    }
    
    // Egress flows: values first, then percentages, with the same pattern as endpoints.
    Attribute egressFlowsThresholdHighSVAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetValue);
    Attribute egressFlowsThresholdHighCVAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearValue);
        
    if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the egress flows threshold values at the same time
        Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
        Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        
        } else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    
    // Egress percentages. A lone clear percentage is reported under the clear-percentage id.
    Attribute egressFlowsThresholdHighSPAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetPercentage);
    Attribute egressFlowsThresholdHighCPAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        
    // Set both the egress flows threshold percentages at the same time
    if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();        
        Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
        
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        
        } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }
    }
    
    // Ingress flows: values first, then percentages, with the same pattern.
    Attribute ingressFlowsThresholdHighSVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetValue);
    Attribute ingressFlowsThresholdHighCVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearValue);
        
    if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold values at the same time
        Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        
        } else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
    
    // Ingress percentages, handled last among the flow groups.
    Attribute ingressFlowsThresholdHighSPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
    Attribute ingressFlowsThresholdHighCPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        
    if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold percentages at the same time
        Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.

        if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        
        } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }
    }
    
    // Cache-usage percentages are sent before max cache usage, as with spool usage, so only the
    // cache value thresholds are ordered against the max.
    Attribute cacheUsageThresholdHighSPAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetPercentage);
    Attribute cacheUsageThresholdHighCPAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearPercentage);
        
    if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null &&
            cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the cache usage threshold percentages at the same time
        Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
        Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null) {
        
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        
        } else if (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
        }
    }
    
    // The same ordering as max disk usage, applied to the cache and using Integer values.
    maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);    
    Attribute cacheUsageThresholdHighSVAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetValue);
    Attribute cacheUsageThresholdHighCVAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearValue);
    
    // As with the disk, a reset of maxCacheUsage is consulted only when no replacement value is
    // given.
    boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
    
    if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
        Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();        
        
        // Get the maxCacheUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);

        // The old value comes from maxCacheUsageSetParamCurrValue. Without it, the max is sent
        // first.
        Integer maxCacheOldValue = null;        
          
        if (setParamAttr != null) {
            maxCacheOldValue = (Integer)setParamAttr.getAttrValue();
        }

        // Example: old 20 and new 15 sends the thresholds, then 15; old 20 and new 30 sends 30,
        // then the thresholds.
        if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()) {
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setMaxCacheUsage(maxCacheAttr);          
        } else {        
            setMaxCacheUsage(maxCacheAttr);          
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else if (resetMaxCache) {        
        // A reset uses the set-to-default parameter attribute as the current value and
        // DEFAULT_MAX_CACHE_USAGE as the new one.
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
        Integer maxCacheOldValue = null; 
        
        if (setToDefaultParamAttr != null) {
            maxCacheOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
        }
        
        // Example: an old value of 20 exceeds the default 10, so the thresholds go first and then
        // the reset. An old value of 5, or no old value, sends the reset first.
        if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()) {    
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setToDefaultMaxCacheUsage();            
        } else {
            setToDefaultMaxCacheUsage();            
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else {
        // No max change or reset: the cache values go out directly, or nothing goes out if neither
        // value is present.
        setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
    }
    
    // Spool files: a percentage-only pair, with no maximum to interleave.
    Attribute spoolFilesThresholdHighSPAttr = attrList.get(AttributeId.spoolFilesThresholdHighSetPercentage);
    Attribute spoolFilesThresholdHighCPAttr = attrList.get(AttributeId.spoolFilesThresholdHighClearPercentage);
        
    if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null &&
            spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool files threshold percentages at the same time
        Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
        Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setSetPercentage(spoolFilesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        
        } else if (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighClearPercentage, spoolFilesThresholdHighCP);
        }
    }
    
    // Delivered unacked: a percentage-only pair using the same both/set/clear choice.
    Attribute deliveredUnackedThresholdHighSPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
    Attribute deliveredUnackedThresholdHighCPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
        
    if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null &&
            deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the delivered unacked threshold percentages at the same time
        Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
        Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage,
                    deliveredUnackedThresholdHighSP);
        
        } else if (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighClearPercentage,
                    deliveredUnackedThresholdHighCP);
        }
    }
    
    // Message count: a percentage-only pair using the same choice.
    Attribute messageCountThresholdHighSPAttr = attrList.get(AttributeId.messageCountThresholdHighSetPercentage);
    Attribute messageCountThresholdHighCPAttr = attrList.get(AttributeId.messageCountThresholdHighClearPercentage);
        
    if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null &&
            messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the message count threshold percentages at the same time
        Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
        Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount().getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null) {

            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setSetPercentage(messageCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage,
                    messageCountThresholdHighSP);
        
        } else if (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighClearPercentage,
                    messageCountThresholdHighCP);
        }
    }
    
    // Disk usage: a percentage-only pair using the same choice.
    Attribute diskUsageThresholdHighSPAttr = attrList.get(AttributeId.diskUsageThresholdHighSetPercentage);
    Attribute diskUsageThresholdHighCPAttr = attrList.get(AttributeId.diskUsageThresholdHighClearPercentage);
        
    if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null &&
            diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the disk usage threshold percentages at the same time
        Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
        Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage().getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setSetPercentage(diskUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage,
                    diskUsageThresholdHighSP);
        
        } else if (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighClearPercentage,
                    diskUsageThresholdHighCP);
        }
    }
    
    
    // Transacted-session resources: the last pair, so its requests are the final ones a set
    // request can send.
    Attribute trSessionResourcesThresholdHighSPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
    Attribute trSessionResourcesThresholdHighCPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
        
    if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null &&
            trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the transacted session resources threshold percentages at the same time
        Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
        Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources().getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage,
                    trSessionResourcesThresholdHighSP);
        
        } else if (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            // A lone clear percentage is reported under the clear-percentage id, with the Long
            // value before narrowing.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighClearPercentage,
                    trSessionResourcesThresholdHighCP);
        }
    }    
  } 
}
