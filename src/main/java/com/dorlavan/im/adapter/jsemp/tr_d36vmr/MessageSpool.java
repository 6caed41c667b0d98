/*
 * Maps the router's message spool managed object onto SEMP XML requests and replies. A static
 * metadata table, built once, lists the attributes with their defaults, schema types and
 * set-to-default partners, plus the supported actions. performRequest turns a set request into a
 * fixed sequence of SEMP set messages sent through m_protocolAdapter. It sends group resets before
 * new threshold values, and orders each max-usage change against its thresholds by comparing the
 * new value with the old one. performAction builds one SEMP message per named action, and
 * getObject sends a show-detail request and converts the reply into an attribute list, using
 * NullAttributeValue wherever a field is absent.
 */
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
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;
import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolSyncInfo;
import java.util.LinkedHashSet;

/**
 * Builds the static metadata for the message spool object: its attributes,
 * their threshold dependencies and the actions it supports.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
	/**
	 * Default max disk usage, used in two places: as the metadata default of maxDiskUsage, and in
	 * performRequest as the value compared with the current maximum when maxDiskUsage is reset.
	 * With a current value of 70000 the default 60000 is lower, so the spool usage thresholds are
	 * sent before the reset of max-spool-usage; with 50000 the reset goes first. It is a
	 * BigInteger to match the type that maxDiskUsage values are cast to.
	 */
	private static final BigInteger DEFAULT_MAX_DISK_USAGE      = new BigInteger("60000");
	/**
	 * Default max cache usage, used the same way for maxCacheUsage: as its metadata default and as
	 * the value compared with the current setting on reset. For a current value of 25 the cache
	 * thresholds are sent first; for 5 the reset is sent first. It is an Integer because
	 * maxCacheUsage values are cast to Integer throughout.
	 */
	private static final Integer DEFAULT_MAX_CACHE_USAGE        = new Integer(10);
	
	/**
	 * Metadata shared by every instance and returned by getMetadata. Static fields are initialised
	 * in textual order, and InitializeMeta reads both default constants above, so this declaration
	 * must stay below them; placed above them it would see both as null, since neither is a
	 * compile-time constant.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Builds the metadata in one pass: name binding first, then attributes grouped by feature,
	 * then actions. A single sample RpcDocument is grown step by step, so each group's schema type
	 * comes from a real element before the attributes that use it are registered. The schemaType
	 * variable is reused and overwritten between groups, so each registration must come after the
	 * sample element it depends on and before the next overwrite.
	 */
	private static ManagedObjectMetadata InitializeMeta ()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Reused for every attribute that needs extra calls, such as dependencies or parameter
		// marks, before it is added. Each one must be passed to meta.add before the variable is
		// reassigned, or its configured metadata is lost.
		AttributeMetadata attrMeta = null;
		
		// One name-binding row, passed unchanged to meta.add: a label string, the CurrentData
		// class and currentDataId, followed by two null entries.
		Object[][] nbMappings = 
		{ 
  			{ "CurrentData-MessageSpool",   com.dorlavan.im.objects.common.CurrentData.class,   AttributeId.currentDataId,   null,        null,        },
		};
		
		// Registers the router MessageSpool interface together with its bindings. All attribute
		// and action entries below are added to this same metadata object.
		meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);
		
		// The identifier attribute takes flag 0 plus the string "0" as its extra argument; no
		// other attribute in this method is registered with flag 0.
		meta.add(newAttributeMetadata(AttributeId.messageSpoolId,   0,"0"));
		// These flag 2 registrations have no default and no schema type. getObject fills each of
		// them from the show reply, and performRequest never writes them.
		meta.add(newAttributeMetadata(AttributeId.configStatus,     2));
		meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 2));


		// useInternalDisk defaults to Boolean.FALSE. performRequest unboxes its value as a Boolean
		// in both of its disk branches, so a value of any other type would fail the cast there.
		meta.add(newAttributeMetadata(AttributeId.useInternalDisk,  	6,   Boolean.FALSE));

		// Sample documents are built only to obtain the schema types used for value validation.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// setWwn creates the disk-array1 element, so the xgetWwn call on the next line returns a
		// typed XmlObject. In XMLBeans xget on an unset element returns null, which would leave no
		// object to call schemaType() on.
		document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
		SchemaType schemaType = document.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
		// diskArrayWwn is validated against the WWN schema type. performRequest sends its value
		// through the same setWwn setter, or removes the disk array when the value is
		// NullAttributeValue.
		meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70,   schemaType));  
		
		// setSize creates the max-spool-usage element in the sample document. The size 10 is never
		// sent anywhere; it only makes xgetSize on the next line return an object.
		document.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();	
		// maxDiskUsage gets DEFAULT_MAX_DISK_USAGE as its default and the size element's schema
		// type. Its values are handled as BigInteger both in performRequest and in
		// setMaxSpoolUsage.
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage,       38,   DEFAULT_MAX_DISK_USAGE, schemaType);		
		meta.add(attrMeta);
		// Companion parameter marked as the set parameter, sharing the size schema type. When a
		// new maximum is set, performRequest reads this companion from the same replace list as
		// the current max disk usage. It compares the two values to decide whether the thresholds
		// or the new maximum are sent first.
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue,       4,  schemaType);		
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Companion marked as the set-to-default parameter. When maxDiskUsage is reset,
		// performRequest reads this companion and compares it with DEFAULT_MAX_DISK_USAGE to
		// choose the message order.
		attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 4,  schemaType);		
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// setSetValue here and setSetPercentage on the next line are both needed so that each xget
		// call returns an object. The two schema types taken from the spool-usage thresholds are
		// reused for every other threshold group below; none of those groups' own elements are
		// created in this sample document.
		document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2L);
		document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();
		// Spool usage threshold group: set and clear values (defaults 48000 and 32000) and set and
		// clear percentages (80 and 60). Each of the four members declares a SET_TO_DEFAULT
		// dependency on the other three. performRequest tests only spoolUsageThresholdHighSetValue
		// among the reset ids before sending the single request that clears the whole group.
		// getObject fills either the value pair or the percentage pair from the reply, never both
		// from one entry.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,       38,   new Long(48000L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearPercentage);  
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,     38,   new Long(32000L),  countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetValue);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighSetPercentage);   
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolUsageThresholdHighClearPercentage); 
		meta.add(attrMeta);
		// The percentage members take percentSchemaType instead of countSchemaType. Their values
		// are Long here and in getObject, and performRequest narrows them with intValue before
		// calling setSetPercentage or setClearPercentage.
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
		// Transacted-session thresholds follow the same four-member pattern, with defaults 12800
		// and 9600 for the value pair and 80 and 60 for the percentages. Their reset is triggered
		// by trSessionThresholdHighSetValue, and new values are written under the
		// transacted-sessions event element.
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
		// Endpoint thresholds use the same pattern and defaults as the transacted-session group.
		// They are reset through endpointsThresholdHighSetValue and written under the endpoints
		// event element.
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
		// Egress flow thresholds: again four mutually dependent members, with defaults 12800/9600
		// and 80/60. performRequest writes them under egress-flows, and getObject reads them from
		// the event threshold named "egress-flows".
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
		// Ingress flow thresholds, with the same defaults and dependencies. getObject matches them
		// by the name "ingress-flows", ignoring case.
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

		// setPercentUsage creates the max-cache-usage element so its schema type can be read; the
		// value 10 serves only that purpose. schemaType is overwritten here, so anything
		// registered after this point with schemaType gets the cache-usage type rather than the
		// spool size type.
		document.getRpc().getHardware().getMessageSpool().addNewMaxCacheUsage().setPercentUsage(10);
		schemaType = document.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage().schemaType();	
		// maxCacheUsage defaults to DEFAULT_MAX_CACHE_USAGE. Its values are Integer in
		// performRequest and in getObject, which converts the reported value with intValue.
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage,       38,   DEFAULT_MAX_CACHE_USAGE, schemaType);		
		meta.add(attrMeta);
		// Companion set parameter. When a new maximum is given, performRequest reads its Integer
		// value as the current max cache usage to decide whether the cache thresholds go first.
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue,       4,  schemaType);		
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Companion set-to-default parameter, compared with DEFAULT_MAX_CACHE_USAGE when
		// maxCacheUsage is reset.
		attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 4,  schemaType);		
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		// Cache usage thresholds use much smaller value defaults, 40 and 30, with the usual 80 and
		// 60 percentages. setCacheUsageThresholdValue writes the value pair at the position chosen
		// by the max cache logic. The percentage pair is written earlier in performRequest as a
		// separate step.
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
		
		// This add registers the cache clear-percentage metadata built just above. The three adds
		// after it use fresh metadata and do not touch attrMeta.
		meta.add(attrMeta);
		// Cache status values. getObject always presets them to NullAttributeValue and adds them
		// again only when the reply carries them.
		meta.add(newAttributeMetadata(AttributeId.cacheStatus,      2));
		meta.add(newAttributeMetadata(AttributeId.currentCacheUsage,      2));
		meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark,      2));
		
		// The percentage-only groups (spool files, delivered unacked, message count, disk usage,
		// transacted-session resources) have two members, each depending only on its partner.
		// performRequest resets a group when its set-percentage id appears among the reset ids.
		// getObject fills these groups only from reply entries that carry a set percentage.
		attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolFilesThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.spoolFilesThresholdHighSetPercentage);
		meta.add(attrMeta);
		// Delivered-unacked pair with defaults 80 and 60, matched in getObject by the name
		// "delivered-unacked" and written under the delivered-unacked event element.
		attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.deliveredUnackedThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.deliveredUnackedThresholdHighSetPercentage);
		meta.add(attrMeta);
		// Message-count pair with the same 80 and 60 defaults; its reset and its new percentages
		// both go under the message-count event element.
		attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.messageCountThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.messageCountThresholdHighSetPercentage);
		meta.add(attrMeta);
		// Disk-usage percentage pair, kept apart from the spool usage group: it has its own event
		// element and its own reset key, diskUsageThresholdHighSetPercentage.
		attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.diskUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.diskUsageThresholdHighSetPercentage);
		meta.add(attrMeta);
		// Transacted-session resources pair, read in getObject from the entry named
		// "transacted-session-resources" and written under the transacted-session-resources
		// element.
		attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage, 38,new Long(80L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionResourcesThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage, 38,new Long(60L),  percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.trSessionResourcesThresholdHighSetPercentage);
		meta.add(attrMeta);
		// maxTransactions is only read back; getObject boxes the reported value with Long.valueOf.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactions,      2);
		meta.add(attrMeta);
		// Transaction thresholds are the only group registered with flag 39 instead of 38.
		// Defaults are 8 and 6 for values and 80 and 60 for percentages. Unlike the other
		// four-member groups, they are reset and written by setTransactionThreshold, which
		// performRequest calls after the transacted-session updates.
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
		// Status attributes filled from the show reply. Apart from operationalStatus and
		// datapathUp, which are read unconditionally, each is stored as NullAttributeValue when
		// the reply omits it.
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
		// Entity and resource counts. getObject stores each reported number as a Long, or
		// NullAttributeValue when the field is missing.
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
		// totalFlowCount has no field of its own in the reply. getObject derives it as the sum of
		// whichever active, inactive and browser flow counts are present.
		meta.add(newAttributeMetadata(AttributeId.totalFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.activeFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount,      2 ));
		meta.add(newAttributeMetadata(AttributeId.browserFlowCount,      2 ));
		// Utilisation and usage figures. getObject passes most of them through as the reply
		// reports them, but boxes the three current usage figures as Double.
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
		// Set-valued attributes, each holding a LinkedHashSet built by one of the populate
		// helpers, or NullAttributeValue when the reply has no entries for it.
		meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos,      2 ));
		meta.add(newAttributeMetadata(AttributeId.messageSpoolSyncInfos,      2 ));
		// Spool sync state read from the reply; each is stored as NullAttributeValue when its
		// element is absent.
		meta.add(newAttributeMetadata(AttributeId.mateDiskPartitionUsage,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncStatus,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncLastFailureReason,      2 ));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncLastFailureTime,      2 ));
		// These three are written by performRequest under the spool-sync element.
		// populateMessageSpoolSyncInfos reads them back from the first spool-sync entry only.
		// Unlike most attributes read back, they are left out of the list entirely, not set to
		// NullAttributeValue, when that entry lacks them.
		meta.add(newAttributeMetadata(AttributeId.messageAckTimeout,    38));
		meta.add(newAttributeMetadata(AttributeId.spoolSyncMode,     38));
		meta.add(newAttributeMetadata(AttributeId.spoolFileAckTimeout,     38));

		// Action names here must match, case for case, the strings that performAction compares
		// with equals. All five registered names are handled there; any other name reaches its
		// UnsupportedOperationException branch.
		meta.add (new ActionMetadata("ClearMessageSpoolStats"));
		meta.add (new ActionMetadata("shutdownMessageSpool"));
		meta.add (new ActionMetadata("startMessageSpoolDefrag"));
		meta.add (new ActionMetadata("stopMessageSpoolDefrag"));
		// noShutdownMessageSpool is the only action with a parameter: a backup attribute,
		// registered with the flag false. performAction reads it to choose between the backup and
		// primary forms of the request.
		ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
		actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata (AttributeId.backup, false));		
		meta.add (actionMeta);
		return meta;
	}	
	

    /**
     * Hands the protocol adapter to the JSEMPObject constructor. Every SEMP message this class
     * sends goes through m_protocolAdapter.
     */
    public MessageSpool(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the static Meta, so every instance shares one metadata object.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Sends a new max-spool-usage size, and sends nothing when the attribute or its value is null.
     * The value must be a BigInteger. It is narrowed with intValue for setSize, while sendSet
     * still receives the original object together with maxDiskUsage.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr) throws IMException
    {
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null)
        {
            int maxSpoolValue = ((BigInteger)maxSpoolAttr.getAttrValue()).intValue();
            // Each sendSet in this class gets a freshly built document; no document object is sent
            // twice.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.maxDiskUsage,
                                      maxSpoolAttr.getAttrValue());
        }
    }

    /**
     * Writes the spool usage threshold values in one of three request shapes. With set 50000 and
     * clear 40000, one request carries both and is reported under the set-value id. With only the
     * set value, or only the clear value, the request carries that value and is reported under its
     * own id. When neither is present nothing is sent. performRequest calls this before or after
     * the max disk usage change, depending on the old and new maximum.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, 
                                             Attribute spoolUsageThresholdHighCVAttr) throws IMException
    {
        if ((spoolUsageThresholdHighSVAttr != null) && (spoolUsageThresholdHighSVAttr.getAttrValue() != null) &&
            (spoolUsageThresholdHighCVAttr != null) && (spoolUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            // Both values are cast to Long, so a value of another type fails here before any
            // request is built.
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The message-spool element is created first and then reached again through getters,
            // so the event subtree is added under that same element.
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            // The clear value goes into the thresholds element created on the line above, so both
            // values travel in one request.
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighSetValue,
                                      spoolUsageThresholdHighSV);
        }
        else if ((spoolUsageThresholdHighSVAttr != null) && (spoolUsageThresholdHighSVAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighSetValue,
                                      spoolUsageThresholdHighSV);
        }
        else if ((spoolUsageThresholdHighCVAttr != null) && (spoolUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighClearValue,
                                      spoolUsageThresholdHighCV);
        }
    }

    /**
     * Sends the negated max-spool-usage element to return the size to the device default. sendSet
     * receives an empty string as the value recorded for maxDiskUsage.
     */
    private void setToDefaultMaxSpoolUsage() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxDiskUsage,
                                  "");
    }

    /**
     * Sends a new max-cache-usage percentage, and sends nothing for a null attribute or value. The
     * value must be an Integer; it is unboxed for setPercentUsage, while sendSet receives the
     * boxed value.
     */
    private void setMaxCacheUsage(Attribute maxCacheAttr) throws IMException
    {
        if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null)
        {
            int maxCacheValue = (Integer)maxCacheAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.maxCacheUsage,
                                      maxCacheAttr.getAttrValue());
        }
    }

    /**
     * Cache usage counterpart of setSpoolUsageThresholdValue, writing under the cache-usage event
     * element. Both values go in one request reported under the set-value id; otherwise whichever
     * single value is present goes under its own id; otherwise nothing is sent. Example: only
     * clear 25 gives one request with clear value 25, reported under
     * cacheUsageThresholdHighClearValue.
     */
    private void setCacheUsageThresholdValue(Attribute cacheUsageThresholdHighSVAttr, 
                                             Attribute cacheUsageThresholdHighCVAttr) throws IMException
    {
        if ((cacheUsageThresholdHighSVAttr != null) && (cacheUsageThresholdHighSVAttr.getAttrValue() != null) &&
            (cacheUsageThresholdHighCVAttr != null) && (cacheUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
            Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(cacheUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighSetValue,
                                      cacheUsageThresholdHighSV);
        }
        else if ((cacheUsageThresholdHighSVAttr != null) && (cacheUsageThresholdHighSVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighSetValue,
                                      cacheUsageThresholdHighSV);
        }
        else if ((cacheUsageThresholdHighCVAttr != null) && (cacheUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(cacheUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighClearValue,
                                      cacheUsageThresholdHighCV);
        }
    }

    /**
     * Negates max-cache-usage to restore its default, passing an empty string as the value
     * recorded for maxCacheUsage.
     */
    private void setToDefaultMaxCacheUsage() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxCacheUsage,
                                  "");
    }

    /**
     * Handles the whole transaction threshold group in up to three requests, in this order. First
     * the group reset, when transactionThresholdHighSetValue is among the reset ids; then the
     * percentage pair; then the value pair. With a reset plus set percentage 85 and clear
     * percentage 65, the device receives the no-thresholds request and then one request with both
     * percentages, so the new values are the last ones sent. Each pair follows the both, set-only,
     * clear-only pattern used elsewhere.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException
    {
        // Only the set-value id is tested here. The other three members' ids in resetAttrIds do
        // not trigger the reset on their own.
        if (resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.transactionThresholdHighSetValue,
                                      "");
        }

        // Percentages arrive as Long and are narrowed with intValue for the XML setters, while
        // sendSet receives the Long.
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage); 
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage); 
        if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null) &&
            (transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetPercentage,
                                      transactionThresholdHighSP);
        } else if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetPercentage,
                                      transactionThresholdHighSP);
        } else if ((transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighClearPercentage,
                                      transactionThresholdHighCP);
        }

        // The value pair is written after the percentages, so a request that supplies both pairs
        // sends two separate threshold requests.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue); 
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue); 
        if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null) &&
            (transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetValue,
                                      transactionThresholdHighSV);
        } else if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetValue,
                                      transactionThresholdHighSV);
        } else if ((transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighClearValue,
                                      transactionThresholdHighCV);
        }
    }

    /**
     * Translates one set request into SEMP set messages in a fixed order: disk selection, group
     * resets, spool usage percentages, max disk usage with its thresholds, the remaining threshold
     * groups, max cache usage with its thresholds, the percentage-only groups, spool sync settings
     * and then their resets. Each step reads its attributes from the replace list or the reset ids
     * and sends nothing when they are absent. A request touching one attribute therefore yields
     * only that attribute's messages. An exception from any send ends the method, and earlier
     * messages are not undone here.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Replace attributes carry the new values; set-to-default ids are read separately further
        // down.
        AttributeList attrList = request.getModificationList().getReplaceAttributes();
        Attribute diskArrayWwnAttr = attrList.get(AttributeId.diskArrayWwn);
        Attribute useInternalDiskAttr = attrList.get(AttributeId.useInternalDisk);

        // disk array and internal disk
        if (diskArrayWwnAttr != null && useInternalDiskAttr != null) {
            // When both attributes are given, the order depends on the new disk choice. Switching
            // to the internal disk sends the disk array request first and the internal-disk
            // request second. Leaving the internal disk sends the negated internal-disk request
            // first and the disk array request after it. The value is unboxed as Boolean, so it
            // must hold a Boolean.
            boolean useInternalDisk = (Boolean)useInternalDiskAttr.getAttrValue();
            if (useInternalDisk) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // NullAttributeValue.onlyInstance as the WWN asks to remove the disk array, which
                // is sent as the negated disk-array1 element. Any other value is cast to String
                // and sent as the WWN.
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());

                // The second message gets its own document; reusing the first would send the disk
                // array element again.
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());
            } else {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());
            }
        } else {
            // When only one of the two attributes is present, each is handled alone with no
            // ordering concern. The WWN is sent as above, and useInternalDisk becomes the
            // internal-disk element or its negation.
            if (diskArrayWwnAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());
            }
            if (useInternalDiskAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                boolean value = (Boolean)useInternalDiskAttr.getAttrValue();
                if (value) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());
            }
        }

        // Set-to-default ids are tested with contains. Each reset block below keys on a single
        // member id of its group.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Empty all spool usage thresholds
        if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            // The negated thresholds element under spool-usage resets the group as a whole, so one
            // request covers all four spool usage members. All group resets are sent here, before
            // any new threshold values later in the method. A request that both resets and sets a
            // group therefore sends the new values last.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo()
                    .addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, "");
        }

        // Empty all transactionSession thresholds
        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
            // The event element is created fresh in each reset document; the group element under
            // it, here transacted-sessions, decides which group the negation applies to.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, "");
        }

        // Empty all endpoint thresholds
        if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, "");
        }

        // Empty all egressFlows thresholds
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, "");
        }

        // Empty all ingressFlows thresholds
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // Empty all cacheUsage thresholds
        if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewCacheUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetValue, "");
        }

        // Empty all spool files thresholds
        if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
            // Percentage-only groups are keyed on their set-percentage id, since they have no
            // value members.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewSpoolFiles().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, "");
        }

        // Empty all deliveredUnacked thresholds
        if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewDeliveredUnacked().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
        }

        // Empty all messageCount thresholds
        if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewMessageCount().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, "");
        }

        // Empty all diskUsage thresholds
        if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewDiskUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, "");
        }

        // Empty all transactionSessionResources thresholds
        if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
        }

        // set message spool disk usage threshold
        Attribute spoolUsageThresholdHighSPAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighSetPercentage);
        // Spool usage percentages are written here, before the max disk usage step and outside the
        // ordering applied to the spool usage values below. Set 85 with clear 70 gives one request
        // carrying both, reported under the set-percentage id. Only clear 70 gives a request
        // reported under the clear-percentage id.
        Attribute spoolUsageThresholdHighCPAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighClearPercentage);
        if ((spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr
                .getAttrValue() != null)) {
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                    .getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if (spoolUsageThresholdHighSPAttr != null
                && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if (spoolUsageThresholdHighCPAttr != null
                && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearPercentage,spoolUsageThresholdHighCP );
        }

        // The spool usage values are not sent directly. They go through
        // setSpoolUsageThresholdValue at whichever position the max disk usage logic below
        // chooses.
        Attribute maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
        Attribute spoolUsageThresholdHighSVAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute spoolUsageThresholdHighCVAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighClearValue);

        // A reset of maxDiskUsage is considered only when no new value is given; a new value takes
        // precedence over the reset.
        boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);
        // set message spool max disk usage, if maxSpoolAttr is specified
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
            BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue();

            // Get the old spool max disk usage
            Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);
            BigInteger maxSpoolOldValue = null;
            if (setParamAttr != null) {
                maxSpoolOldValue = (BigInteger)(setParamAttr.getAttrValue());
            }

            // Lowering the maximum sends the thresholds first; otherwise the maximum goes first.
            // Current 80000 and new 50000 give the thresholds, then size 50000. Current 40000 and
            // new 50000, or an equal value, send the size first. Both values are compared through
            // intValue.
            if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
                // If new MessageSpool MaxDiskUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool usage threshold values.
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);

                // 2. update message-spool max-disk-usage value.
                setMaxSpoolUsage(maxSpoolAttr);
            } else {
                // 1. update message-spool max-disk-usage value.
                // 2. update message-spool usage threshold values.
                setMaxSpoolUsage(maxSpoolAttr);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            }
        } else if (resetMaxSpool) {
            Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
            BigInteger maxSpoolOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxSpoolOldValue = (BigInteger)(setToDefaultParamAttr.getAttrValue());
            }

            // On reset the default takes the role of the new value. With a current value of 70000
            // the default 60000 is lower, so the thresholds go first and then the negated
            // max-spool-usage. With 50000, or an unknown current value, the reset is sent first.
            if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()) {
                // If new MessageSpool MaxDiskUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool usage threshold values.
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);

                // 2. update message-spool max-disk-usage value.
                setToDefaultMaxSpoolUsage();
            } else {
                // 1. update message-spool max-disk-usage value.
                // 2. update message-spool usage threshold values.
                setToDefaultMaxSpoolUsage();
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            }
	} else {
            // set message spool disk usage threshold
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
	}

        // set message spool transactionSession threshold
        Attribute trSessionThresholdHighSVAttr = attrList
                .get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = attrList
                .get(AttributeId.trSessionThresholdHighClearValue);
        // Transacted-session values use the same both, set-only, clear-only choice and are sent
        // directly, without reference to any other setting.
        if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr
                .getAttrValue() != null)
                && (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions()
                    .getThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighSVAttr != null
                && trSessionThresholdHighSVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null
                && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds()
                    .setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }

        // set message spool transactionSession threshold percentage
        Attribute trSessionThresholdHighSPAttr = attrList
                .get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = attrList
                .get(AttributeId.trSessionThresholdHighClearPercentage);
        // Transacted-session percentages follow as a separate request, so a request supplying both
        // pairs sends two messages, values first.
        if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr
                .getAttrValue() != null)
                && (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions()
                    .getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighSPAttr != null
                && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions()
                    .addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null
                && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions()
                    .addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // set message spool transaction threshold attributes
        setTransactionThreshold(attrList, attrIds);

        // set message spool endpoint threshold
        Attribute endpointsThresholdHighSVAttr = attrList
                .get(AttributeId.endpointsThresholdHighSetValue);
        Attribute endpointsThresholdHighCVAttr = attrList
                .get(AttributeId.endpointsThresholdHighClearValue);
        // Endpoint values and then endpoint percentages, each pair as its own request. Example:
        // set 12000 with no clear value sends one request carrying only the set value, reported
        // under endpointsThresholdHighSetValue.
        if ((endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr
                .getAttrValue() != null)
                && (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetValue(endpointsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints()
                    .getThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        } else if (endpointsThresholdHighSVAttr != null
                && endpointsThresholdHighSVAttr.getAttrValue() != null) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        } else if (endpointsThresholdHighCVAttr != null
                && endpointsThresholdHighCVAttr.getAttrValue() != null) {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }

        // set message spool endpoint threshold percentage
        Attribute endpointsThresholdHighSPAttr = attrList
                .get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = attrList
                .get(AttributeId.endpointsThresholdHighClearPercentage);
        // Percentage setters take an int, so the Long values are narrowed with intValue, while
        // sendSet receives the Long.
        if ((endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr
                .getAttrValue() != null)
                && (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds()
                    .setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        } else if (endpointsThresholdHighSPAttr != null
                && endpointsThresholdHighSPAttr.getAttrValue() != null) {
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds()
                    .setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        } else if (endpointsThresholdHighCPAttr != null
                && endpointsThresholdHighCPAttr.getAttrValue() != null) {
            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds()
                    .setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }

        // set message spool egressFlows threshold
        Attribute egressFlowsThresholdHighSVAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighClearValue);
        // Egress flow values and percentages mirror the endpoint steps, written under the
        // egress-flows element.
        if ((egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr
                .getAttrValue() != null)
                && (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows()
                    .getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        } else if (egressFlowsThresholdHighSVAttr != null
                && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        } else if (egressFlowsThresholdHighCVAttr != null
                && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }

        // set message spool egressFlows threshold percentage
        Attribute egressFlowsThresholdHighSPAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighClearPercentage);
        if ((egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr
                .getAttrValue() != null)
                && (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds()
                    .setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        } else if (egressFlowsThresholdHighSPAttr != null
                && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds()
                    .setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        } else if (egressFlowsThresholdHighCPAttr != null
                && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds()
                    .setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        // set message spool ingressFlows threshold
        Attribute ingressFlowsThresholdHighSVAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighClearValue);
        // Ingress flow values and percentages follow the same pattern under ingress-flows; the
        // endpoint, egress and ingress groups are independent, so their relative order carries no
        // meaning.
        if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
                .getAttrValue() != null)
                && (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows()
                    .getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        } else if (ingressFlowsThresholdHighSVAttr != null
                && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewThresholds()
                    .setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        } else if (ingressFlowsThresholdHighCVAttr != null
                && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewThresholds()
                    .setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }

        // set message spool ingressFlows threshold percentage
        Attribute ingressFlowsThresholdHighSPAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        Attribute ingressFlowsThresholdHighCPAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        if ((ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr
                .getAttrValue() != null)
                && (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds()
                    .setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        } else if (ingressFlowsThresholdHighSPAttr != null
                && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds()
                    .setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        } else if (ingressFlowsThresholdHighCPAttr != null
                && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds()
                    .setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        // set message spool cacheUsage threshold percentage
        Attribute cacheUsageThresholdHighSPAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighSetPercentage);
        Attribute cacheUsageThresholdHighCPAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighClearPercentage);
        // Cache usage percentages are sent here, ahead of the max cache step and outside its
        // ordering.
        if ((cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();
            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage()
                    .addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds()
                    .setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        } else if (cacheUsageThresholdHighSPAttr != null
                && cacheUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds()
                    .setSetPercentage(cacheUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        } else if (cacheUsageThresholdHighCPAttr != null
                && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds()
                    .setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
        }

        // Cache usage values, like the spool usage values, go through setCacheUsageThresholdValue
        // at the position chosen by the max cache logic below.
        Attribute maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);
        Attribute cacheUsageThresholdHighSVAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighSetValue);
        Attribute cacheUsageThresholdHighCVAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighClearValue);

        // A new max cache value takes precedence over a reset of maxCacheUsage.
        boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
        // set message spool max cache usage, if maxCacheAttr is specified
        if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
            Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();

            // Get the old max cache usage
            Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);
            // The current maximum comes from the companion parameter. If it is absent, the old
            // value is null and the maximum is sent first.
            Integer maxCacheOldValue = null;
            if (setParamAttr != null) {
                maxCacheOldValue = (Integer)(setParamAttr.getAttrValue());
            }

            // Current 20 and new 15 send the cache thresholds, then max-cache-usage 15. Current 10
            // and new 15 send the maximum first.
            if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()) {
                // If new MessageSpool MaxCacheUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool cacheUsage threshold values.
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);

                // 2. update max-cache-usage value.
                setMaxCacheUsage(maxCacheAttr);
            } else {
                // 1. update message-spool max-cache-usage value.
                // 2. update message-spool cacheUsage threshold values.
                setMaxCacheUsage(maxCacheAttr);
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            }
        } else if (resetMaxCache) {
            Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
            Integer maxCacheOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxCacheOldValue = (Integer)(setToDefaultParamAttr.getAttrValue());
            }

            // On reset the default 10 is the target. A current value of 25 sends the thresholds
            // before the negated max-cache-usage; a current value of 10 or below, or none at all,
            // sends the reset first.
            if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()) {
                // If new MessageSpool MaxCacheUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool cacheUsage threshold values.
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);

                // 2. update max-cache-usage value.
                setToDefaultMaxCacheUsage();
            } else {
                // 1. update message-spool max-cache-usage value.
                // 2. update message-spool cacheUsage threshold values.
                setToDefaultMaxCacheUsage();
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            }
        } else {
            // set message spool cache usage threshold
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }

        // set message spool spoolFiles threshold
        Attribute spoolFilesThresholdHighSPAttr = attrList
                .get(AttributeId.spoolFilesThresholdHighSetPercentage);
        Attribute spoolFilesThresholdHighCPAttr = attrList
                .get(AttributeId.spoolFilesThresholdHighClearPercentage);
        // Spool files percentages. This group and the four that follow have no value members, so
        // only percentages are written for them.
        if ((spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr
                .getAttrValue() != null)
                && (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds()
                    .setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        } else if (spoolFilesThresholdHighSPAttr != null
                && spoolFilesThresholdHighSPAttr.getAttrValue() != null) {
            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        } else if (spoolFilesThresholdHighCPAttr != null
                && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {
            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighClearPercentage,spoolFilesThresholdHighCP);
        }

        // set message spool deliveredUnacked threshold
        Attribute deliveredUnackedThresholdHighSPAttr = attrList
                .get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
        Attribute deliveredUnackedThresholdHighCPAttr = attrList
                .get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
        // Delivered-unacked percentages, sent in the same three shapes: both together under the
        // set-percentage id, or whichever one is present under its own id.
        if ((deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr
                .getAttrValue() != null)
                && (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds()
                    .setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
        } else if (deliveredUnackedThresholdHighSPAttr != null
                && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null) {
            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
        } else if (deliveredUnackedThresholdHighCPAttr != null
                && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {
            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighClearPercentage, deliveredUnackedThresholdHighCP);
        }

        // set message spool messageCount threshold
        Attribute messageCountThresholdHighSPAttr = attrList
                .get(AttributeId.messageCountThresholdHighSetPercentage);
        Attribute messageCountThresholdHighCPAttr = attrList
                .get(AttributeId.messageCountThresholdHighClearPercentage);
        if ((messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr
                .getAttrValue() != null)
                && (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount()
                    .getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
        } else if (messageCountThresholdHighSPAttr != null
                && messageCountThresholdHighSPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
        } else if (messageCountThresholdHighCPAttr != null
                && messageCountThresholdHighCPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighClearPercentage, messageCountThresholdHighCP);
        }

        // set message spool diskUsage disk usage threshold percentage
        Attribute diskUsageThresholdHighSPAttr = attrList
                .get(AttributeId.diskUsageThresholdHighSetPercentage);
        Attribute diskUsageThresholdHighCPAttr = attrList
                .get(AttributeId.diskUsageThresholdHighClearPercentage);
        // Disk-usage percentages, written under the disk-usage element and independent of the
        // spool usage thresholds handled with max disk usage.
        if ((diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage()
                    .getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
        } else if (diskUsageThresholdHighSPAttr != null
                && diskUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
        } else if (diskUsageThresholdHighCPAttr != null
                && diskUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighClearPercentage, diskUsageThresholdHighCP);
        }

        // set message spool transactionSessionResources threshold percentage
        Attribute trSessionResourcesThresholdHighSPAttr = attrList
                .get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
        Attribute trSessionResourcesThresholdHighCPAttr = attrList
                .get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
        // Transacted-session resources percentages, the last threshold step before the spool sync
        // settings.
        if ((trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr
                .getAttrValue() != null)
                && (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources()
                    .getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
        } else if (trSessionResourcesThresholdHighSPAttr != null
                && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
        } else if (trSessionResourcesThresholdHighCPAttr != null
                && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighClearPercentage,
                    trSessionResourcesThresholdHighCP);
        }

        // The mode is matched by lowercase substring, checked in the order none, mirror, shared:
        // "Mirrored" selects mirrored, and "shared-disk" selects shared disk. A value containing
        // none of the three still sends a request, with only the message-spool element, reported
        // under spoolSyncMode. The value is cast to String, so it must not be NullAttributeValue.
        Attribute modeAttr = attrList.get(AttributeId.spoolSyncMode);
        if (modeAttr != null) {
            String modeVal = (String)modeAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            if (modeVal.toLowerCase().contains("none"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewNone();
            else if (modeVal.toLowerCase().contains("mirror"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewMirrored();
            else if (modeVal.toLowerCase().contains("shared"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewSharedDisk();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolSyncMode, modeVal);
        }

        // Both ack timeouts are written under spool-sync mirrored. The value is cast to Long and
        // passed unchanged to setTimeout and to sendSet.
        Attribute messageTimeoutAttr = attrList.get(AttributeId.messageAckTimeout);
        if (messageTimeoutAttr != null) {
            Long timeout = (Long)messageTimeoutAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewMessageAckTimeout().setTimeout(timeout);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageAckTimeout, timeout);
        }

        // The spool-file ack timeout uses the same mirrored path as the message ack timeout, in
        // its own request.
        Attribute fileTimeoutAttr = attrList.get(AttributeId.spoolFileAckTimeout);
        if (fileTimeoutAttr != null) {
            Long timeout = (Long)fileTimeoutAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewSpoolFileAckTimeout().setTimeout(timeout);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFileAckTimeout, timeout);
        }

        // Reset spool sync mode
        if (attrIds.contains(AttributeId.spoolSyncMode)) {
            // Resets run after the new sync values, so a request that both sets and resets one of
            // these attributes sends the reset last. The negated mode element returns the sync
            // mode to its default.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewNo().addNewMode();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolSyncMode, "");
        }

        // Set mirrored message ack timeout to default
        if (attrIds.contains(AttributeId.messageAckTimeout)) {
            // Negating the timeout under mirrored restores the message ack timeout default; an
            // empty string is passed as the recorded value.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewNo().addNewMessageAckTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageAckTimeout, "");
        }

        // Set mirrored spool-file ack timeout to default
        if (attrIds.contains(AttributeId.spoolFileAckTimeout)) {
            // Same reset form for the spool-file ack timeout, also under mirrored.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewNo().addNewSpoolFileAckTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFileAckTimeout, "");
        }
    } // end of performRequest

	/**
	 * Handles the message spool actions by building the matching SEMP request
	 * document and sending it through the protocol adapter.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {

		// clear message-spool statistics
		if (action.getName().equals("ClearMessageSpoolStats")) {
			// Clearing statistics goes under the clear command rather than under hardware, unlike
			// the shutdown actions.
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"ClearMessageSpoolStats");
		} else if (action.getName().equals("shutdownMessageSpool")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// Shutdown takes no parameters and is sent as the shutdown element under hardware
			// message-spool.
			reqDoc.addNewRpc().addNewHardware().addNewMessageSpool()
					.addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"shutdownMessageSpool");
		} else if (action.getName().equals("noShutdownMessageSpool")) {
			// The negated shutdown gets exactly one child. It is backup when the backup parameter
			// is present and true. Otherwise it is primary, which covers a missing parameter list
			// and a backup attribute that is absent or false.
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo()
					.addNewShutdown();
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {		
				Attribute backup = attrList.get(AttributeId.backup);
				// The value is unboxed as Boolean, so a present backup attribute must hold a
				// Boolean.
				if (backup != null && (Boolean) backup.getAttrValue()) {
					reqDoc.getRpc().getHardware().getMessageSpool().getNo()
							.getShutdown().addNewBackup();
				} else {
					reqDoc.getRpc().getHardware().getMessageSpool().getNo()
							.getShutdown().addNewPrimary();
				}
			} else {
				reqDoc.getRpc().getHardware().getMessageSpool().getNo()
				.getShutdown().addNewPrimary();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"noShutdownMessageSpool");
					
		} else if (action.getName().equals("startMessageSpoolDefrag")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// Defragmentation start and stop go under admin system message-spool rather than under
			// hardware.
			reqDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
			.addNewDefragmentSpoolFiles().addNewStart();
	
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"startMessageSpoolDefrag");

		} else if (action.getName().equals("stopMessageSpoolDefrag")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
			.addNewDefragmentSpoolFiles().addNewStop();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"stopMessageSpoolDefrag");
		} else {
			// Unknown action names raise an unchecked UnsupportedOperationException carrying the
			// name, not an IMException.
			throw new UnsupportedOperationException(action.getName());
		}
		// Every handled action returns null.
		return null;
	}

    /**
     * Reads the single message spool instance. It validates the requested name against the default
     * DN, sends a show message-spool detail request, and turns the reply into one
     * ManagedObjectDetails added to retList. Fields absent from the reply become
     * NullAttributeValue. Threshold attributes start as null and are overwritten from the reply's
     * event configuration. A reply without message spool info raises
     * NoSuchObjectInstanceException.
     */
    @Override
    protected void getObject(IMGetRequest req, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // The DN check runs before the request is built, so anything it throws ends the call with
        // nothing sent.
        validateDefaultDN(req.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = req.getManagedObjectInstance();
        
        RpcDocument reqXmlDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        reqXmlDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

        SEMPProtocolResponse resp = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(reqXmlDoc));

        // The reply document is cast to RpcReplyDocument, the reply type from the same schema
        // package as the request.
        RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();

        // The detail section decides existence: without message spool info, the else branch throws
        // NoSuchObjectInstanceException.
        if (respDoc.getRpcReply().getRpc()
                .getShow().getMessageSpool().isSetMessageSpoolInfo())
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo = respDoc.getRpcReply().getRpc()
                    .getShow().getMessageSpool().getMessageSpoolInfo();

            AttributeList attrList = new AttributeList();
            // These first fields are read without isSet checks and always produce a value; the
            // booleans are boxed with Boolean.valueOf.
            attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
            attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
            attrList.add(AttributeId.spoolWhileCharge, Boolean.valueOf(msgSpoolInfo.getSpoolWhileCharging()));
            attrList.add(AttributeId.spoolWithoutFlash, Boolean.valueOf(msgSpoolInfo.getSpoolWithoutFlash()));
            attrList.add(AttributeId.useInternalDisk, Boolean.valueOf(msgSpoolInfo.getUsingInternalDisk()));
            attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
            attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
            attrList.add(AttributeId.datapathUp, Boolean.valueOf(msgSpoolInfo.getDatapathUp()));
            
            // From here on, each optional field follows the same rule: the reported value when the
            // element is set, otherwise NullAttributeValue.onlyInstance. Every one of these ids is
            // therefore present in the result.
            if (msgSpoolInfo.isSetSynchronizationStatus()) {
                attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
            } else {
                attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMateDiskPartitionUsage()) {
                attrList.add(AttributeId.mateDiskPartitionUsage, msgSpoolInfo.getMateDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.mateDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncStatus()) {
                attrList.add(AttributeId.spoolSyncStatus, msgSpoolInfo.getSpoolSyncStatus());
            } else {
                attrList.add(AttributeId.spoolSyncStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncLastFailureReason()) {
                attrList.add(AttributeId.spoolSyncLastFailureReason, msgSpoolInfo.getSpoolSyncLastFailureReason());
            } else {
                attrList.add(AttributeId.spoolSyncLastFailureReason, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncLastFailureTime()) {
                attrList.add(AttributeId.spoolSyncLastFailureTime, msgSpoolInfo.getSpoolSyncLastFailureTime());
            } else {
                attrList.add(AttributeId.spoolSyncLastFailureTime, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxMessageCount()) {
                attrList.add(AttributeId.maxMessageCount, msgSpoolInfo.getMaxMessageCount());
            } else {
                attrList.add(AttributeId.maxMessageCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageCountUtilizationPercentage()) {
                attrList.add(AttributeId.messageCountUtilizationPercentage, msgSpoolInfo.getMessageCountUtilizationPercentage());
            } else {
                attrList.add(AttributeId.messageCountUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage()) {
                attrList.add(AttributeId.transactionResourceUtilizationPercentage, msgSpoolInfo.getTransactionResourceUtilizationPercentage());
            } else {
                attrList.add(AttributeId.transactionResourceUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()) {
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
            } else {
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage()) {
                attrList.add(AttributeId.spoolFilesUtilizationPercentage, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
            } else {
                attrList.add(AttributeId.spoolFilesUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetActiveDiskPartitionUsage()) {
                attrList.add(AttributeId.activeDiskPartitionUsage, msgSpoolInfo.getActiveDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.activeDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetStandbyDiskPartitionUsage()) {
                attrList.add(AttributeId.standbyDiskPartitionUsage, msgSpoolInfo.getStandbyDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.standbyDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetNextMessageId()) {
                attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
            } else {
                attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDefragStatus()) {
                attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
            } else {
                attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetNumDeleteInProgress()) {
                // Numeric primitives are boxed to the types these attributes use: Long for counts,
                // and Double for the three current usage figures below.
                attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
            } else {
                attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentRfadUsage()) {
                attrList.add(AttributeId.currentRfadUsage, Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
            } else {
                attrList.add(AttributeId.currentRfadUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentDiskUsage()) {
                attrList.add(AttributeId.currentDiskUsage, Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
            } else {
                attrList.add(AttributeId.currentDiskUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentPersistUsage()) {
                attrList.add(AttributeId.currentPersistUsage, Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
            } else {
                attrList.add(AttributeId.currentPersistUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetRfadMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTotalMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            // Handle DiskInfo field from SEMP output
            populateMessageSpoolDiskInfos(msgSpoolInfo, attrList);
            
            // handle Files information
            populateMessageSpoolFileInfos(msgSpoolInfo, attrList);
            
            // Handle SyncInfo field from SEMP output
            populateMessageSpoolSyncInfos(msgSpoolInfo, attrList);
            
            if (msgSpoolInfo.isSetCvridConfigReady()) {
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(msgSpoolInfo.getCvridConfigReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCardReady()) {
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(msgSpoolInfo.getCardReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetFlashModuleReady()) {
                attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(msgSpoolInfo.getFlashModuleReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetPowerModuleReady()) {
                attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(msgSpoolInfo.getPowerModuleReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCardContentsReady()) {
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(msgSpoolInfo.getCardContentsReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLocalContentsKey()) {
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());
            } else {
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMateContentsKey()) {
                attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());
            } else {
                attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetRouterSchemaMatch()) {
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(msgSpoolInfo.getRouterSchemaMatch()));
            } else {
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskReady()) {
                attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(msgSpoolInfo.getDiskReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskContentsStatus()) {
                attrList.add(AttributeId.msgSpoolStatusDiskContent, msgSpoolInfo.getDiskContentsStatus());
            } else {
                attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskKeyPrimary()) {
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, msgSpoolInfo.getDiskKeyPrimary());
            } else {
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskKeyBackup()) {
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, msgSpoolInfo.getDiskKeyBackup());
            } else {
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLastFailureReason()) {
                attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
            } else {
                attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLastFailureTime()) {
                attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
            } else {
                attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxMessageSpoolEntities()) {
                // Entity and resource counts are stored as Long objects, or NullAttributeValue
                // when the element is missing.
                attrList.add(AttributeId.msgSpoolEntitiesMax, new Long(msgSpoolInfo.getMaxMessageSpoolEntities()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesAllowedByQendpt()) {
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedByQendpt()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedBySub()) {
                attrList.add(AttributeId.msgSpoolEntitiesSub, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedBySub()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesSub, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByQueue()) {
                attrList.add(AttributeId.msgSpoolEntitiesQueue, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByQueue()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesQueue, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByDte()) {
                attrList.add(AttributeId.msgSpoolEntitiesDte, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByDte()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesDte, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxTransactedSessions()) {
                attrList.add(AttributeId.transactedSessionsMax, new Long(msgSpoolInfo.getMaxTransactedSessions()));
            } else {
                attrList.add(AttributeId.transactedSessionsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsUsed()) {
                attrList.add(AttributeId.transactedSessionsUsed, new Long(msgSpoolInfo.getTransactedSessionsUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsLocalUsed()) {
                attrList.add(AttributeId.transactedSessionsLocalUsed, new Long(msgSpoolInfo.getTransactedSessionsLocalUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsXaUsed()) {
                attrList.add(AttributeId.transactedSessionsXaUsed, new Long(msgSpoolInfo.getTransactedSessionsXaUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxTransactions()) {
                attrList.add(AttributeId.maxTransactions, Long.valueOf(msgSpoolInfo.getMaxTransactions()));
            } else {
                attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsUsed()) {
                attrList.add(AttributeId.transactionsUsed, new Long(msgSpoolInfo.getTransactionsUsed()));
            } else {
                attrList.add(AttributeId.transactionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsLocalUsed()) {
                attrList.add(AttributeId.transactionsLocalUsed, new Long(msgSpoolInfo.getTransactionsLocalUsed()));
            } else {
                attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsXaUsed()) {
                attrList.add(AttributeId.transactionsXaUsed, new Long(msgSpoolInfo.getTransactionsXaUsed()));
            } else {
                attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxSequencedTopics()) {
                attrList.add(AttributeId.sequencedTopicsMax, new Long(msgSpoolInfo.getMaxSequencedTopics()));
            } else {
                attrList.add(AttributeId.sequencedTopicsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSequencedTopicsUsed()) {
                attrList.add(AttributeId.sequencedTopicsUsed, new Long(msgSpoolInfo.getSequencedTopicsUsed()));
            } else {
                attrList.add(AttributeId.sequencedTopicsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxQueueTopicSubscriptions()) {
                attrList.add(AttributeId.qTopicSubscriptionsMax, new Long(msgSpoolInfo.getMaxQueueTopicSubscriptions()));
            } else {
                attrList.add(AttributeId.qTopicSubscriptionsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetQueueTopicSubscriptionsUsed()) {
                attrList.add(AttributeId.qTopicSubscriptionsUsed, new Long(msgSpoolInfo.getQueueTopicSubscriptionsUsed()));
            } else {
                attrList.add(AttributeId.qTopicSubscriptionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetIngressFlowsAllowed()) {
                attrList.add(AttributeId.ingressFlowAllowed, new Long(msgSpoolInfo.getIngressFlowsAllowed()));
            } else {
                attrList.add(AttributeId.ingressFlowAllowed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetIngressFlowCount()) {
                attrList.add(AttributeId.ingressFlowCount, new Long(msgSpoolInfo.getIngressFlowCount()));
            } else {
                attrList.add(AttributeId.ingressFlowCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetFlowsAllowed()) {
                attrList.add(AttributeId.flowAllowed, new Long(msgSpoolInfo.getFlowsAllowed()));
            } else {
                attrList.add(AttributeId.flowAllowed, NullAttributeValue.onlyInstance);
            }
            
            // totalFlowCount starts at -1, meaning no count seen yet; each present flow count
            // either replaces it or is added to it. Active 5 and browser 2 with inactive missing
            // give 7. If all three are missing, the total is stored as NullAttributeValue.
            long totalFlowCount = -1;
            
            if (msgSpoolInfo.isSetActiveFlowCount()) {
                attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
                
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getActiveFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getActiveFlowCount();
                }
            } else {
                attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetInactiveFlowCount()) {
                attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
                
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
                }
            } else {
                attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetBrowserFlowCount()) {
                attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
                
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
                }
            } else {
                attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
            }
            
            if (totalFlowCount == -1) {
                attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
            } else {
                attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
            }
            
            // The four cache attributes are preset to NullAttributeValue and added again below,
            // under the same id, when the reply reports them.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxCacheUsage()) {
                // The reported max cache usage is narrowed through intValue and boxed as an
                // Integer, the type performRequest casts maxCacheUsage to.
                attrList.add(AttributeId.maxCacheUsage,
                        Integer.valueOf(msgSpoolInfo.getMaxCacheUsage().intValue()));
            }
            
            if (msgSpoolInfo.isSetCacheStatus()) {
                attrList.add(AttributeId.cacheStatus,
                        msgSpoolInfo.getCacheStatus());
            }
            
            // Current cache usage and the high water mark arrive as text. "N/A", in any letter
            // case, keeps the preset NullAttributeValue; other text is parsed as a float, so
            // "12.5" becomes 12.5f. Text that is not a number makes Float.parseFloat throw
            // NumberFormatException.
            if ((msgSpoolInfo.isSetCurrentCacheUsage()) && 
                (! (msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))))
            {
                attrList.add(AttributeId.currentCacheUsage,
                        Float.valueOf(
                                Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage())));
            }
            
            if ((msgSpoolInfo.isSetCacheHighWaterMark()) && 
                (! (msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))))
            {
                attrList.add(AttributeId.cacheHighWaterMark,
                        Float.valueOf(
                                Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark())));
            }
            
            // Add msg Spool attributes for event thresholds (default)
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            // Every threshold attribute starts as NullAttributeValue. For each group, only the
            // pair the device reports, values or percentages, is replaced below, so the other pair
            // stays null.
            attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.cacheUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.messageCountThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.messageCountThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            // Override the defaults with the event thresholds reported in msgSpoolInfo
            if (msgSpoolInfo.isSetEventConfiguration())
            {
                // Each reported entry is matched by name, ignoring case, and names not listed
                // below are skipped. Within a four-member group a set percentage takes priority.
                // Example: spool-usage with set percentage 80 and clear 60 yields 80 and 60 in the
                // percentage attributes, while the value attributes stay NullAttributeValue.
                int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
                for (int i = 0; i < num; i++)
                {
                    EventThresholds eventThreshold = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
                    
                    // For spool-usage, a value pair is read only when the set value is present; an
                    // entry with neither leaves both pairs null.
                    if (eventThreshold.getName().equalsIgnoreCase("spool-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else if (eventThreshold.isSetSetValue()) {
                            attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transacted-sessions")) {
                        // In this group and the value-capable groups that follow, any entry
                        // without a set percentage is read as a value pair through getSetValue and
                        // getClearValue.
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.trSessionThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.trSessionThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transactions")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.transactionThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.transactionThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.transactionThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.transactionThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("endpoints")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.endpointsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.endpointsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("egress-flows")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("ingress-flows")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("cache-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.cacheUsageThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.cacheUsageThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("spool-files")) {
                        // Percentage-only groups take nothing from an entry without a set
                        // percentage.
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("delivered-unacked")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("message-count")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.messageCountThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.messageCountThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("disk-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.diskUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.diskUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transacted-session-resources")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    }
                }
            }
            // Exactly one details object is added, pairing the binding and the requested DN with
            // the collected attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            // The exception carries the router MessageSpool interface and the requested instance
            // name.
            throw new NoSuchObjectInstanceException("Message Spool doesn't exist",
                com.dorlavan.im.objects.router.MessageSpool.class, req.getManagedObjectInstance());
        }
    }

    /**
     * Copies each reported disk entry into a MessageSpoolDiskInfo, setting only the fields present
     * in that entry, and stores the collection under messageSpoolDiskInfos. A missing disk-infos
     * element, a null array or an empty array all give NullAttributeValue instead. The
     * LinkedHashSet keeps the reply's order.
     */
    private void populateMessageSpoolDiskInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {
		
		if(msgSpoolInfo.getDiskInfos()!=null && 
                msgSpoolInfo.getDiskInfos().getDiskInfoArray()!=null &&
                msgSpoolInfo.getDiskInfos().getDiskInfoArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo[] diArray = 
            		msgSpoolInfo.getDiskInfos().getDiskInfoArray();
            // Insertion order follows the reply array, so callers iterating the set see disks in
            // the order the device listed them.
            Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
			for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo di : diArray) {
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
			attrList.add(AttributeId.messageSpoolDiskInfos, diskInfos);
        }
        else {
            attrList.add(AttributeId.messageSpoolDiskInfos,NullAttributeValue.onlyInstance);
        }
	}

	/**
	 * Same conversion for spool-file entries into MessageSpoolFileInfo, covering the total,
	 * primary and backup figures. Each setter runs only for an element present in the reply, so
	 * absent figures keep whatever MessageSpoolFileInfo starts with. A null or empty array stores
	 * NullAttributeValue.
	 */
	private void populateMessageSpoolFileInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {

		if(msgSpoolInfo.getSpoolFilesArray()!=null && 
                msgSpoolInfo.getSpoolFilesArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles[] spoolFilesArray =
            		msgSpoolInfo.getSpoolFilesArray();
            
            Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles spoolFile : spoolFilesArray) {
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
			attrList.add(AttributeId.messageSpoolFileInfos, fileInfos);
        }
        else {
            attrList.add(AttributeId.messageSpoolFileInfos,NullAttributeValue.onlyInstance);
        }
		
	}

	/**
	 * Converts spool-sync entries into MessageSpoolSyncInfo objects numbered from 0 in reply
	 * order, and takes the spool-wide sync mode and ack timeouts from the first entry. With two
	 * entries the objects get indices 0 and 1, and only entry 0 can supply spoolSyncMode,
	 * messageAckTimeout and spoolFileAckTimeout. With no entries, messageSpoolSyncInfos is
	 * NullAttributeValue and the three spool-wide attributes are left out of the list.
	 */
	private void populateMessageSpoolSyncInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {

		if(msgSpoolInfo.getSpoolSyncArray()!=null && 
                msgSpoolInfo.getSpoolSyncArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolSync[] spoolSyncArray =
            		msgSpoolInfo.getSpoolSyncArray();
            
            Set<MessageSpoolSyncInfo> syncInfos = new LinkedHashSet<MessageSpoolSyncInfo>();
            int index = 0;
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolSync spoolSync : spoolSyncArray) {
            	
            	// the first sync entry also supplies the spool-wide attributes
            	if (index == 0) {
            		// Only elements present in the first entry are added. The timeouts are boxed
            		// as Long, the type performRequest casts them to when they are written back.
            		if (spoolSync.isSetMessageAckTimeout())
    					attrList.add(AttributeId.messageAckTimeout, Long.valueOf(spoolSync.getMessageAckTimeout()));
    				if (spoolSync.isSetMode())
    					attrList.add(AttributeId.spoolSyncMode, spoolSync.getMode());
    				if (spoolSync.isSetSpoolFileAckTimeout())
    					attrList.add(AttributeId.spoolFileAckTimeout, Long.valueOf(spoolSync.getSpoolFileAckTimeout()));
            	}
            	
            	// index++ gives this entry its position and then advances the counter, so the
            	// index == 0 test above holds only for the first entry.
            	MessageSpoolSyncInfo syncInfo = new MessageSpoolSyncInfo(index++);
            	if (spoolSync.isSetAvgMessageAckLatency())
            		syncInfo.setAvgMessageAckLatency(spoolSync.getAvgMessageAckLatency());
            	
            	if (spoolSync.isSetAvgSpoolFileAckLatency())
            		syncInfo.setAvgSpoolFileAckLatency(spoolSync.getAvgSpoolFileAckLatency());
            	
            	if (spoolSync.isSetMaxMessageAckLatency())
            		syncInfo.setMaxMessageAckLatency(spoolSync.getMaxMessageAckLatency());
            	
            	if (spoolSync.isSetMaxSpoolFileAckLatency())
            		syncInfo.setMaxSpoolFileAckLatency(spoolSync.getMaxSpoolFileAckLatency());
            	
            	if (spoolSync.isSetMessageAckTimeout())
            		syncInfo.setMessageAckTimeout(spoolSync.getMessageAckTimeout());
            	
            	if (spoolSync.isSetMode())
            		syncInfo.setMode(spoolSync.getMode());
            	
            	if (spoolSync.isSetSpoolFileAckTimeout())
            		syncInfo.setSpoolFileAckTimeout(spoolSync.getSpoolFileAckTimeout());
            	
            	syncInfos.add(syncInfo);
            }
			attrList.add(AttributeId.messageSpoolSyncInfos, syncInfos);
        }
        else {
            attrList.add(AttributeId.messageSpoolSyncInfos,NullAttributeValue.onlyInstance);
        }
		
	}
}
