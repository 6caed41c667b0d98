/*
 * Connects a router message spool to the management framework over SEMP. A static metadata table
 * lists the spool's attributes, defaults, threshold reset groups and actions, and three handlers
 * turn framework requests into SEMP rpc documents. getObject sends one show message-spool detail
 * request and converts the reply into a single AttributeList. For absent optional fields it adds
 * NullAttributeValue.onlyInstance. performRequest reads the replace list and set-to-default ids of
 * an IMSetRequest and sends separate documents through m_protocolAdapter, in a fixed order, with
 * private helpers for max spool, max cache, their value thresholds and transaction thresholds.
 * performAction maps five action names to single commands.
 */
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
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;
import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcReplyDocument;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;

/*
 * This part of the class MessageSpool builds the static metadata for message
 * spool attributes, thresholds, status values and actions.
 */
public class MessageSpool extends JSEMPObject 
							implements com.dorlavan.im.objects.router.MessageSpool {
    
    /**
     * Default for maxDiskUsage. It is a BigInteger because performRequest casts a replaced
     * maxDiskUsage value to BigInteger. When maxDiskUsage is reset, performRequest compares this
     * default with the old size to pick the command order. With an old size of 80000, 60000 <
     * 80000, so the spool-usage value thresholds go out before the no max-spool-usage command.
     * With an old size of 40000 the reset goes first.
     */
    private static final BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");
    /**
     * Default for maxCacheUsage. It is an Integer to match the cast performRequest and
     * setMaxCacheUsage apply to maxCacheUsage values. On a reset it is compared with the old cache
     * setting. An old value of 25 is larger than 10, so the cache-usage value thresholds go first.
     * An old value of 5, or none at all, lets the no max-cache-usage command go first.
     */
    private static final Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);
    /**
     * Metadata shared by every MessageSpool instance, built once by InitializeMeta during class
     * initialisation and returned by getMetadata. Java runs static initialisers in textual order
     * and InitializeMeta reads both default constants. This assignment must therefore stay below
     * them; placed above, it would store null defaults.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Fills a ManagedObjectMetadata with the name binding, the attribute definitions, the
     * SET_TO_DEFAULT dependencies of each threshold group and the action definitions. Attributes
     * that carry a schema type take it from one model RpcDocument built here and then discarded.
     * Each needed field is first given a value so its xget accessor returns a live XmlObject, and
     * schemaType() on that object gives the field's declared type. The model document keeps
     * growing as later sections add the elements they need.
     */
    private static ManagedObjectMetadata InitializeMeta() {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();

    	// One name-binding row: a key string, the CurrentData class and AttributeId.currentDataId,
    	// with the last two entries left null. A further child binding would be another row in
    	// this array.
    	Object [][] nbMappings = new Object [][] {
        	{
                "CurrentData-MessageSpool", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null
        	}
        };
        
    	// The row is registered under the router MessageSpool interface, not under this class.
    	// getObject also names that interface when it throws NoSuchObjectInstanceException.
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
        // Creates disk-array1 in the model document and gives it a WWN so the wwn element exists.
        // An XMLBeans xget accessor returns null for an element that was never set, and
        // schemaType() on that null would throw a NullPointerException. The text set here does not
        // change which schema type is returned.
        modelRpcDoc.addNewRpc().addNewHardware().addNewMessageSpool()
                .addNewDiskArray1().setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
        // xgetWwn returns the typed XmlObject for the field, and schemaType() gives the declared
        // type of the wwn element. It is stored with diskArrayWwn together with the argument 70.
        SchemaType schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getDiskArray1().xgetWwn().schemaType();
        // Unlike useInternalDisk, the WWN has no default value. performRequest clears it by
        // comparing the requested value with NullAttributeValue.onlyInstance and sending no
        // disk-array1.
        meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70, schemaType));

        // Max Disk Usage (defaults to 60000)
        AttributeMetadata attrMeta = null;
        // Adds max-spool-usage with a size so xgetSize below returns a field rather than null. The
        // document is the same one used for the WWN, so both elements sit under one message-spool
        // element.
        modelRpcDoc.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
        // schemaType is reassigned to the type of the size field. This value is shared by
        // maxDiskUsage and its two parameter attributes, then overwritten later with the
        // max-cache-usage type.
        schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getMaxSpoolUsage().xgetSize().schemaType();
        // maxDiskUsage defaults to DEFAULT_MAX_DISK_USAGE. setMaxSpoolUsage narrows a BigInteger
        // value with intValue before writing it into the size element, so values are expected in
        // that type.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage,
	            38, DEFAULT_MAX_DISK_USAGE, schemaType);
        // Added before its two parameter companions; each companion below shares the same size
        // schema type.
        meta.add(attrMeta);

        // Companion holding the current size for a set operation. When maxDiskUsage is replaced,
        // performRequest reads it from the replace list as the old size, only to decide whether
        // the spool-usage value thresholds or the new size go first. If it is absent, the size
        // goes first.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 4, schemaType);
        // markAsSetParameter tags this attribute as the set-operation companion, not a value of
        // the spool itself.
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Companion holding the current size for a set-to-default operation. performRequest reads
        // it when maxDiskUsage is in the set-to-default ids and compares it with
        // DEFAULT_MAX_DISK_USAGE.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 4, schemaType);
        // Tagged as the set-to-default companion, the counterpart of the set-parameter tag above.
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Builds event/spool-usage/thresholds in the model document with a set value, so the
        // thresholds element and its set-value field exist for xgetSetValue below.
        modelRpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                 .addNewThresholds().setSetValue(2L);

        // The set percentage goes into the same thresholds element, so one model element can
        // supply both the count type and the percentage type.
        modelRpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                 .getThresholds().setSetPercentage(2);

        // countSchemaType is the schema type of a threshold set value. It is taken from the
        // spool-usage element only and reused for the absolute-value thresholds of every event
        // group below, including transactions.
        SchemaType countSchemaType = modelRpcDoc.getRpc().getHardware()
                .getMessageSpool().getEvent().getSpoolUsage().getThresholds().xgetSetValue()
                .schemaType();
        // percentSchemaType comes from the same element's set-percentage field. It is reused for
        // every percentage threshold below, including the five percentage-only groups.
        SchemaType percentSchemaType = modelRpcDoc.getRpc().getHardware()
                .getMessageSpool().getEvent().getSpoolUsage().getThresholds()
                .xgetSetPercentage().schemaType();

        // Spool Usage Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
                38, new Long(48000),
                countSchemaType);
        // Each of the four spool-usage threshold attributes lists the other three as
        // SET_TO_DEFAULT dependencies. This matches performRequest, where a set-to-default of
        // spoolUsageThresholdHighSetValue sends one no thresholds command for the whole
        // spool-usage event. Defaults keep the clear level below the set level: 48000 over 32000
        // for values, 80 over 60 for percentages.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        // Registered after its dependencies are attached; the dependency ids need not already
        // exist in meta, since they are referenced only by AttributeId.
        meta.add(attrMeta);

        // Spool Usage Threshold: ClearValue
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
                38, new Long(32000),
                countSchemaType);
        // The clear value depends on the same three siblings. The four lists differ only in order,
        // so each member of the group names the other three.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Spool Usage Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        // Percentage members list their percentage partner first, then the two values. The set of
        // ids is the same as for the value members.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // Spool Usage Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        // Last spool-usage member. Its partner list completes the group of four used by the single
        // spool-usage reset.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // Transacted Session Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,
                38, new Long(12800),
                countSchemaType);
        // Transacted-session thresholds default to 12800 and 9600 as values and 80 and 60 as
        // percentages. performRequest resets this group only when trSessionThresholdHighSetValue
        // is in the set-to-default ids. It does so with no thresholds under
        // event/transacted-sessions.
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
        // The transacted-session percentages carry the same three-partner dependency lists as the
        // spool-usage percentages.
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
        // Endpoint thresholds repeat the transacted-session pattern and defaults. The group reset
        // in performRequest is keyed on endpointsThresholdHighSetValue.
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
        // Endpoint percentages depend on their partner percentage and both endpoint values.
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
        // Egress-flow thresholds use the same four-attribute pattern with defaults 12800, 9600, 80
        // and 60. They are reset as a group when egressFlowsThresholdHighSetValue is set to
        // default.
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
        // Ingress-flow thresholds use the same pattern and defaults. The group reset is keyed on
        // ingressFlowsThresholdHighSetValue.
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
        // Ingress percentages list the clear percentage first, then the two ingress values, like
        // the other groups.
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
        
        // schemaType now becomes the type of max-cache-usage's percent-usage field. It is shared
        // by maxCacheUsage and its two parameter attributes, and it is a different field from the
        // one percentSchemaType came from.
        schemaType = modelRpcDoc.getRpc().getHardware().getMessageSpool()
                .getMaxCacheUsage().xgetPercentUsage().schemaType();
        // maxCacheUsage defaults to DEFAULT_MAX_CACHE_USAGE. Its values are handled as Integer:
        // performRequest and setMaxCacheUsage cast to Integer, and getObject reports the reply's
        // value through intValue.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage,
                38, DEFAULT_MAX_CACHE_USAGE, schemaType);
        meta.add(attrMeta);
 
        // Current cache setting for a set operation. performRequest compares it with the new
        // maxCacheUsage to choose whether the cache-usage value thresholds or the new maximum go
        // first.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Current cache setting for a set-to-default operation. It is compared with
        // DEFAULT_MAX_CACHE_USAGE when maxCacheUsage is reset.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Cache Usage Threshold: SetValue
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue,
                38, new Long(40),
                countSchemaType);
        // Cache-usage thresholds default to 40 and 30 as values and 80 and 60 as percentages.
        // setCacheUsageThresholdValue sends the value pair, ordered around the maxCacheUsage
        // change. performRequest sends the percentage pair on its own, before the cache maximum is
        // handled.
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
        // Cache percentages depend on their partner and the two cache values, so the group reset
        // covers all four.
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
        // Spool-files thresholds exist only as a percentage pair, so each attribute depends on
        // just its partner. performRequest resets the group when
        // spoolFilesThresholdHighSetPercentage is in the set-to-default ids. getObject reads only
        // percentages for the spool-files event.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Spool Files Threshold: ClearPercentage
 attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage,
                38, new Long(60),
                percentSchemaType);
        // The clear percentage's single dependency points back to the set percentage, closing the
        // pair.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Delivered Unacked Messages Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage,
                38, new Long(80),
                percentSchemaType);
        // Delivered-unacked thresholds are percentage-only like spool files: defaults 80 and 60,
        // each depending on the other. The group reset is keyed on
        // deliveredUnackedThresholdHighSetPercentage.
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
        // Message-count thresholds are a percentage pair with defaults 80 and 60. The reset is
        // keyed on messageCountThresholdHighSetPercentage.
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
        // Disk-usage thresholds are a percentage pair with defaults 80 and 60, reset as a group
        // through diskUsageThresholdHighSetPercentage.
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
        // Transacted-session-resources thresholds are the last percentage-only pair, with defaults
        // 80 and 60. The reset is keyed on trSessionResourcesThresholdHighSetPercentage.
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
	    // maxTransactions uses the same argument 2 as the status and counter attributes that
	    // getObject fills from the show reply. getObject reports it as a Long or as an explicit
	    // null.
	    meta.add(attrMeta);

	    // Transaction Threshold: SetValue
 attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue,
                39, new Long(8), countSchemaType);
        // Transaction thresholds use the argument 39 where the other threshold groups use 38.
        // Defaults are 8 and 6 as values and 80 and 60 as percentages. performRequest does not
        // handle them inline: setTransactionThreshold sends their reset, percentage and value
        // commands.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

	    // Transaction Threshold: ClearValue
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue,
                39, new Long(6), countSchemaType);
        // Transaction clear value: same partner list as the other value members, with a default of
        // 6 under the set value's 8.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);

	    // Transaction Threshold: SetPercentage
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,
                39, new Long(80),
                percentSchemaType);
        // Transaction set percentage: depends on its clear percentage and both transaction values.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        meta.add(attrMeta);

        // Transaction Threshold: ClearPercentage
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,
                39, new Long(60),
                percentSchemaType);
        // Last transaction member, completing the four-member group reset keyed on
        // transactionThresholdHighSetValue.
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
	    // nextMessageIdNum is filled by getObject from the reply's next-message-id when that
	    // element is set, and otherwise with an explicit null.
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

	    // performAction matches action names with case-sensitive equals. Each name registered here
	    // must match its branch there exactly. A registered name with no branch would reach the
	    // UnsupportedOperationException.
	    meta.add(new ActionMetadata("ClearMessageSpoolStats"));
    		
        // Takes no parameters; performAction sends hardware/message-spool/shutdown for it.
        meta.add(new ActionMetadata("shutdownMessageSpool"));	

        // Start and stop of defragmentation act under admin/system/message-spool rather than under
        // hardware.
        meta.add(new ActionMetadata("startMessageSpoolDefrag"));
        
        meta.add(new ActionMetadata("stopMessageSpoolDefrag"));

        // noShutdownMessageSpool is the only action with a parameter: the boolean backup
        // attribute, registered with the argument false. performAction adds a backup element when
        // the parameter is present and true, and a primary element otherwise.
        ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
        // The parameter is attached to this ActionMetadata before it is added, so it is in place
        // when the action is registered.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
        meta.add(actionMeta);
		
        // The completed metadata becomes Meta; no code in this class adds to it afterwards.
        return meta;
    }

	/**
	 * The order of sends is fixed: disk array and internal disk, group resets, spool-usage
	 * percentages, max disk usage with spool-usage values, transacted-session values and
	 * percentages, then transaction thresholds. After those come endpoint, egress and ingress
	 * pairs, cache-usage percentages, max cache usage with cache-usage values, and the
	 * percentage-only groups. Each sendSet is a separate call. If one throws, the later commands
	 * are never built, while the earlier ones have already gone out.
	 */
	@Override
	public void performRequest(IMSetRequest modReq, NameBinding nameBinding)
	throws IMException {
		final AttributeList attrList;
		// attrIds is assigned only after the disk-array and internal-disk commands, which depend
		// on replace values alone.
		final Set<?> attrIds;
		// Each get below returns null for an id that is not being replaced. Every block checks for
		// that, so an attribute missing from the request produces no command.
		attrList = modReq.getModificationList().getReplaceAttributes();
		Attribute wwnAttr = attrList.get(AttributeId.diskArrayWwn);
		Attribute internalDiskEnabledAttr = attrList.get(AttributeId.useInternalDisk);
		RpcDocument rpcDoc = null;
		// When both disk settings change together, the order depends on the target. Enabling the
		// internal disk sends the WWN first. Disabling it turns the internal disk off first and
		// sets the WWN afterwards. If only one of the two is present, it is sent alone in the else
		// branch.
		if(wwnAttr != null && internalDiskEnabledAttr != null){
			// The internal-disk value is unboxed from a Boolean, as in the single-attribute
			// branch.
			boolean internalDiskEnabled = (Boolean)internalDiskEnabledAttr.getAttrValue();
			if(internalDiskEnabled){//set the disk array wwn first, enable the internal disk second
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				// A WWN equal to NullAttributeValue.onlyInstance means clear, so no disk-array1 is
				// built. Any other value is cast to String and set as the WWN. The same check
				// appears in all three places that send a WWN.
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				// sendSet receives the attribute id and the requested value along with the
				// request, tying each command to the attribute it changes.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
				// A fresh document is built for the internal-disk command instead of adding it to
				// the WWN rpc. The two changes therefore go out as two requests in the chosen
				// order.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
				// Sent second, after the WWN, in the enabling case.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
			} else {//disable internal disk first, the disk array wwn second
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				// Disabling is expressed as no internal-disk under hardware/message-spool, sent
				// before the WWN in this branch.
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				// Sent second, after the internal disk has been turned off.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
			} 
		}else{
			//set the disk array
			if (wwnAttr != null) {
				// Only the WWN is changing; the null-value check chooses between setting and
				// clearing it.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
			}

			//set the internal disk
			if (internalDiskEnabledAttr != null) {
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				// Only the internal-disk flag is changing: true adds internal-disk, false adds no
				// internal-disk.
				boolean enabled = (Boolean)internalDiskEnabledAttr.getAttrValue();
				if (enabled)
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
			}
		}

		//handle setting to default
		attrIds = modReq.getModificationList().getSetToDefaultAttributes();

		// Group resets: each matching id sends one no thresholds command for one event, clearing
		// that event's thresholds. Only the ids tested here trigger a reset. Groups with absolute
		// values are keyed on their SetValue id and percentage-only groups on their SetPercentage
		// id. Transaction thresholds are reset inside setTransactionThreshold. All resets go out
		// before any replacement further down.
		if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			// The rpc path is hardware/message-spool/event/spool-usage/no/thresholds; the other
			// resets change only the event element.
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		// Transacted sessions: reset when trSessionThresholdHighSetValue is among the
		// set-to-default ids.
		if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, "");
		}
		// Endpoints: reset keyed on endpointsThresholdHighSetValue, under event/endpoints.
		if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, "");
		}
		// Egress flows: reset keyed on egressFlowsThresholdHighSetValue.
		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		// Ingress flows: reset keyed on ingressFlowsThresholdHighSetValue.
		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		// The cache-usage reset goes out here, before the maxCacheUsage handling further down,
		// regardless of the old or new cache size.
		if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewCacheUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetValue, "");
		}
		// From here the percentage-only groups are keyed on their SetPercentage id, since those
		// groups define no value attributes.
		if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewSpoolFiles().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, "");
		}
		// Delivered-unacked reset, under event/delivered-unacked.
		if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewDeliveredUnacked().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
		}
		// Message-count reset, under event/message-count.
		if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewMessageCount().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, "");
		}
		// Disk-usage reset, under event/disk-usage.
		if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewDiskUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, "");
		}
		// Last group reset. maxDiskUsage and maxCacheUsage are not reset here; they are handled
		// further down together with their threshold values.
		if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewTransactedSessionResources().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
		}
		// Spool-usage percentages are sent here, apart from the spool-usage values, which go out
		// later around the max disk usage change.
		Attribute spoolUsageThresholdHighSPAttr  = attrList.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		Attribute spoolUsageThresholdHighCPAttr  = attrList.get(AttributeId.spoolUsageThresholdHighClearPercentage);
		// When both percentages are present, one thresholds element carries set and clear
		// together. That request is reported under the SetPercentage id with the set value only.
		if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null && 
				spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null){
			// Values arrive as Long and are narrowed with intValue because setSetPercentage takes
			// an int; for example 80L is written as 80.
			Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			// The message-spool element is created first, so the getters in the next lines can
			// reach it.
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			// The clear percentage goes into the thresholds element created one line earlier,
			// through getters rather than addNew.
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		}else{
			// Reaching this else means at most one of the two percentages has a value, so at most
			// one of the next two blocks sends.
			if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null){
				Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
			}
			if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null){
				Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				// A clear percentage sent alone is reported under its own ClearPercentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
			}
		}

		// Max disk usage and the spool-usage value thresholds are handled together, because the
		// order of their commands depends on whether the spool size is being lowered.
		Attribute maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
		Attribute spoolUsageThresholdHighSVAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetValue);
		Attribute spoolUsageThresholdHighCVAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearValue);
		// resetMaxSpool is true when maxDiskUsage is in the set-to-default ids. A non-null replace
		// value takes priority, since that branch is tested first.
		boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);
		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null){
			// The new size is cast to BigInteger, the same type as DEFAULT_MAX_DISK_USAGE.
			BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue();
			Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);
			BigInteger maxSpoolOldValue = null;
			// The old size is known only if the caller put maxDiskUsageSetParamCurrValue in the
			// replace list. Otherwise maxSpoolOldValue stays null and the size is sent first.
			if (setParamAttr != null){
				maxSpoolOldValue = (BigInteger)setParamAttr.getAttrValue();
			}
			// Example: old size 60000, new size 30000, set value 25000, clear value 20000. Since
			// 30000 < 60000, the thresholds go first and max-spool-usage 30000 follows.
			if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()){
				//the new spool is smaller than the old spool so update spool usage threshold first
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
				setMaxSpoolUsage(maxSpoolAttr);
			}
			else {
				// Equal, larger or unknown old size: max-spool-usage goes first and the thresholds
				// follow. If neither threshold value is in the request, the helper sends nothing.
				setMaxSpoolUsage(maxSpoolAttr);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
			}
		} else if (resetMaxSpool){
			// Reset branch: the old size used for the comparison comes from
			// maxDiskUsageSetToDefaultParamCurrValue.
			Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
			BigInteger maxSpoolOldValue = null;
			if (setToDefaultParamAttr != null){
				maxSpoolOldValue = (BigInteger)setToDefaultParamAttr.getAttrValue();
			}
			// The default size stands in the place of the new size here. An absent old value falls
			// to the else branch, which sends the reset first.
			if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()){
				//the new spool is smaller than the old spool so update spool usage threshold first
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
				// Sent after the thresholds when the default is below the old size.
				setToDefaultMaxSpoolUsage();	
			} else {
				setToDefaultMaxSpoolUsage();
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
			}
		} else{
			//if only the spool usage threshold changed
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
		}

		// Transacted-session value thresholds use an else-if chain. Both present gives one
		// combined command; otherwise the single present value is sent under its own id, so at
		// most one command goes out.
		Attribute trSessionThresholdHighSVAttr = attrList.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = attrList.get(AttributeId.trSessionThresholdHighClearValue);
		if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null && 
				trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null){
			Long trSessionthresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionthresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			// setSetValue takes the Long directly, while the percentage setters need int values.
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionthresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionthresholdHighCV);
			// The combined command is reported under the SetValue id with the set value only.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, trSessionthresholdHighSV);
		} else if(trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null){
			Long trSessionthresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionthresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, trSessionthresholdHighSV);
		} else if(trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null){
			// Only the clear value: sent alone and reported under
			// trSessionThresholdHighClearValue.
			Long trSessionthresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionthresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighClearValue, trSessionthresholdHighCV);
		}

		// Transacted-session percentages follow the spool-usage percentage pattern: combined when
		// both are present, otherwise separate.
		Attribute trSessionThresholdHighSPAttr = attrList.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = attrList.get(AttributeId.trSessionThresholdHighClearPercentage);
		if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
				trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null){
			Long trSessionthresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionthresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionthresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionthresholdHighCP.intValue());
			// Reported under the SetPercentage id even though the element also carries the clear
			// percentage.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionthresholdHighSP);
		}else{
			if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null){
				Long trSessionthresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionthresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionthresholdHighSP);
			}
			if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null){
				Long trSessionthresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionthresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighClearPercentage, trSessionthresholdHighCP);
			}
		}

		// Transaction thresholds, including their group reset, are handled by
		// setTransactionThreshold. It receives both the replace list and the set-to-default ids
		// and sends its reset before its replacements.
		setTransactionThreshold(attrList, attrIds);

		// Endpoint value thresholds: a combined command when both values are present. Otherwise
		// the else branch holds two checks, of which at most one can pass.
		Attribute endpointsThresholdHighSVAttr = attrList.get(AttributeId.endpointsThresholdHighSetValue);
		Attribute endpointsThresholdHighCVAttr = attrList.get(AttributeId.endpointsThresholdHighClearValue);
		if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null && 
				endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
			Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
			Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
			// Reported under endpointsThresholdHighSetValue with the set value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
		}else{
			if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null){
				Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
			}
			if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
				Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
			}
		}

		// Endpoint percentages: same combined-or-separate pattern, with values narrowed to int.
		Attribute endpointsThresholdHighSPAttr = attrList.get(AttributeId.endpointsThresholdHighSetPercentage);
		Attribute endpointsThresholdHighCPAttr = attrList.get(AttributeId.endpointsThresholdHighClearPercentage);
		if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
				endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null){
			Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
			Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
		}else{
			if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null){
				Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
			}
			if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null){
				Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
			}
		}

		// Egress-flow values: combined or single, each reported under the id of the value it leads
		// with.
		Attribute egressFlowsThresholdHighSVAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetValue);
		Attribute egressFlowsThresholdHighCVAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearValue);
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
			Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}else{
			if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
			}
			if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
			}
		}

		// Egress-flow percentages, under event/egress-flows.
		Attribute egressFlowsThresholdHighSPAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetPercentage);
		Attribute egressFlowsThresholdHighCPAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearPercentage);
		if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
				egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null){
			Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
			Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
		}else{
			if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
			}
			if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
			}
		}

		// Ingress-flow values, under event/ingress-flows.
		Attribute ingressFlowsThresholdHighSVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetValue);
		Attribute ingressFlowsThresholdHighCVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearValue);
		if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
		}else{
			if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
			}
			if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
			}
		}

		// Ingress-flow percentages; the single-value sends pass the Long unchanged to sendSet
		// after narrowing it for the element.
		Attribute ingressFlowsThresholdHighSPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
		Attribute ingressFlowsThresholdHighCPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
		if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null && 
				ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null){
			Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
			Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
		}else{
			if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSP);
			}
			if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighClearPercentage,ingressFlowsThresholdHighCP);
			}
		}

		// Cache-usage percentages go out before the max cache block, whether or not the cache is
		// shrinking. Only the value thresholds are ordered around maxCacheUsage.
		Attribute cacheUsageThresholdHighSPAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetPercentage);
		Attribute cacheUsageThresholdHighCPAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearPercentage);
		if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null && 
				cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null){
			Long cacheUsageThresholdHighSP = (Long) cacheUsageThresholdHighSPAttr.getAttrValue();
			Long cacheUsageThresholdHighCP = (Long) cacheUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
		}else{
			if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null){
				Long cacheUsageThresholdHighSP = (Long) cacheUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
			}
			if (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null){
				Long cacheUsageThresholdHighCP = (Long) cacheUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
			}
		}

		// Max cache usage and the cache-usage value thresholds mirror the disk block above, with
		// Integer instead of BigInteger and DEFAULT_MAX_CACHE_USAGE as the reset target.
		Attribute maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);
		Attribute cacheUsageThresholdHighSVAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetValue);
		Attribute cacheUsageThresholdHighCVAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearValue);
		// resetMaxCache is true when maxCacheUsage is in the set-to-default ids; a non-null
		// replace value is tested first.
		boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
		if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null){
			Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();
			// The old cache setting comes from maxCacheUsageSetParamCurrValue when the caller
			// supplied it.
			Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);
			Integer maxCacheOldValue = null;
			if (setParamAttr != null){
				maxCacheOldValue = (Integer)setParamAttr.getAttrValue();
			}
			// Example: old 20, new 15. Since 15 < 20, the cache-usage value thresholds go before
			// max-cache-usage 15. With old 10 and new 15 the maximum goes first.
			if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()){
				//the new cache is smaller than the old cache so update cache usage threshold first
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
				setMaxCacheUsage(maxCacheAttr);
			}
			else {
				setMaxCacheUsage(maxCacheAttr);
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
			}
		} else if (resetMaxCache){
			Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
			Integer maxCacheOldValue = null;
			if (setToDefaultParamAttr != null){
				maxCacheOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			// The default of 10 takes the place of the new value. An old value of 25 sends the
			// thresholds first; an old value of 5, or none, sends no max-cache-usage first.
			if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()){
				//the new cache is smaller than the old cache so update cache usage threshold first
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
				setToDefaultMaxCacheUsage();	
			} else {
				setToDefaultMaxCacheUsage();
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
			}
		} else{
			//if only the cache usage threshold changed
			setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
		}

		// The remaining five groups carry only percentages and use the same combined-or-separate
		// pattern, each in its own event element. They are spool-files here, then
		// delivered-unacked, message-count, disk-usage and transacted-session-resources.
		Attribute spoolFilesThresholdHighSPAttr = attrList.get(AttributeId.spoolFilesThresholdHighSetPercentage);
		Attribute spoolFilesThresholdHighCPAttr = attrList.get(AttributeId.spoolFilesThresholdHighClearPercentage);
		if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null && 
				spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null){
			Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
			Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
		}else{
			if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null){
				Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
			}
			if (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null){
				Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighClearPercentage, spoolFilesThresholdHighCP);
			}
		}

		// Delivered-unacked percentages, under event/delivered-unacked.
		Attribute deliveredUnackedThresholdHighSPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
		Attribute deliveredUnackedThresholdHighCPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
		if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null && 
				deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null){
			Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
			Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
		}else{
			if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null){
				Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
			}
			if (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null){
				Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighClearPercentage, deliveredUnackedThresholdHighCP);
			}
		}

		// Message-count percentages, under event/message-count.
		Attribute messageCountThresholdHighSPAttr = attrList.get(AttributeId.messageCountThresholdHighSetPercentage);
		Attribute messageCountThresholdHighCPAttr = attrList.get(AttributeId.messageCountThresholdHighClearPercentage);
		if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null && 
				messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null){
			Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
			Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount().getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
		}else{
			if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null){
				Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
			}
			if (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null){
				Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighClearPercentage, messageCountThresholdHighCP);
			}
		}

		// Disk-usage percentages, under event/disk-usage.
		Attribute diskUsageThresholdHighSPAttr = attrList.get(AttributeId.diskUsageThresholdHighSetPercentage);
		Attribute diskUsageThresholdHighCPAttr = attrList.get(AttributeId.diskUsageThresholdHighClearPercentage);
		if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null && 
				diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null){
			Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
			Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage().getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
		}else{
			if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null){
				Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
			}
			if (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null){
				Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighClearPercentage, diskUsageThresholdHighCP);
			}
		}

		// Last group. After it the method returns, having sent commands only for the attributes
		// present in the request.
		Attribute trSessionResourcesThresholdHighSPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
		Attribute trSessionResourcesThresholdHighCPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
		if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null && 
				trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null){
			Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
			Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources().getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
		}else{
			if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null){
				Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
			}
			if (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null){
				Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighClearPercentage, trSessionResourcesThresholdHighCP);
			}
		}
	}

    /**
     * Maps message spool administrative actions onto SEMP requests.
     */
    public Object performAction(IMAction action,NameBinding nb)
    throws IMException
    {
        // The action name selects exactly one rpc command. Each branch builds a fresh document and
        // passes the action name to sendAction.
        if(action.getName().equals("ClearMessageSpoolStats"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Clearing statistics sits under rpc/clear/message-spool/stats, not under hardware
            // like the other spool commands.
            rpcDoc.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"ClearMessageSpoolStats");
        }
        else if(action.getName().equals("shutdownMessageSpool"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Shutdown takes no parameters.
            rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"shutdownMessageSpool");
        }
        else if(action.getName().equals("noShutdownMessageSpool"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            // no shutdown is built first; the primary or backup child is added to its shutdown
            // element below.
            rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();

            // The parameter list can be null, in which case primary is chosen.
            AttributeList attrList = action.getParameterList();
            if(attrList != null)
            {
                Attribute backupAttr = attrList.get(AttributeId.backup);
                // Backup is chosen only when the backup attribute is present and its Boolean value
                // is true; an absent attribute or false gives primary.
                if(backupAttr != null &&
                   ((Boolean)backupAttr.getAttrValue()).booleanValue())
                    rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
                else
                    rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
            }
            else
                rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"noShutdownMessageSpool");
        }
        else if(action.getName().equals("startMessageSpoolDefrag"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Defragmentation start and stop both sit under
            // admin/system/message-spool/defragment-spool-files and differ only in the last
            // element.
            rpcDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
                  .addNewDefragmentSpoolFiles().addNewStart();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"startMessageSpoolDefrag");
        }
        else if(action.getName().equals("stopMessageSpoolDefrag"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
                  .addNewDefragmentSpoolFiles().addNewStop();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"stopMessageSpoolDefrag");
        }
        else
        {
            // Any other name, including one that differs only in case, throws
            // UnsupportedOperationException carrying the name, before any request is sent.
            throw new UnsupportedOperationException(action.getName());
        }

        // Every supported action returns null.
        return null;
    }

	/**
	 * Return the object data in an AttributeList in a ManagedObjectDetails object.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// validateDefaultDN is called with the requested instance and the name binding before any
		// request is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		// The same DN goes into the returned ManagedObjectDetails.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		//Send show message spool detail command
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// One show message-spool detail request supplies every attribute filled below.
		document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		//Try parsing it
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// Without message-spool-info the method throws NoSuchObjectInstanceException rather than
		// adding nothing to retList.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo()) {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

			AttributeList attrList = new AttributeList();
			// These eight fields are added without an isSet check; the three booleans are boxed
			// with Boolean.valueOf.
			attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
			attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
			attrList.add(AttributeId.spoolWhileCharge, Boolean.valueOf(msgSpoolInfo.getSpoolWhileCharging()));
			attrList.add(AttributeId.spoolWithoutFlash, Boolean.valueOf(msgSpoolInfo.getSpoolWithoutFlash()));
			attrList.add(AttributeId.useInternalDisk, Boolean.valueOf(msgSpoolInfo.getUsingInternalDisk()));
			attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
			attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
			attrList.add(AttributeId.datapathUp, Boolean.valueOf(msgSpoolInfo.getDatapathUp()));
			// From here optional fields follow one rule: the value when the element is set,
			// otherwise NullAttributeValue.onlyInstance. The attribute is then reported with an
			// explicit null rather than left out.
			if (msgSpoolInfo.isSetSynchronizationStatus())
				attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
			else
				attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);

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
			if (msgSpoolInfo.isSetNextMessageId())
				attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
			else
				attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);
			if (msgSpoolInfo.isSetDefragStatus())
				attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
			else
				attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
			// The count of deletes in progress is boxed as a Long.
			if (msgSpoolInfo.isSetNumDeleteInProgress())
				attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
			else
				attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);
			// currentRfadUsage, currentDiskUsage and currentPersistUsage are boxed as Double.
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

			//We have a nested complex type. Provide a Set to hold the converted 
			//MessageSpoolDiskInfo structures too. 
			if (msgSpoolInfo.getDiskInfos() != null 
					&& msgSpoolInfo.getDiskInfos().getDiskInfoArray() != null 
					&& msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0) {
				// Each disk-info entry is copied into a new MessageSpoolDiskInfo. A field is
				// copied only when set in the reply; otherwise the object keeps its own initial
				// value for that field.
				RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo[] diArray = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
				
				// A LinkedHashSet keeps the reply's order of partitions in the attribute value.
				Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
				for (RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo di : diArray) {
					MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
					if (di.isSetPartition()) messageSpoolDiskInfo.setPartition(di.getPartition());
					if (di.isSetBlocks()) messageSpoolDiskInfo.setBlocks(di.getBlocks());
					if (di.isSetUsed()) messageSpoolDiskInfo.setUsed(di.getUsed());
					if (di.isSetAvailable()) messageSpoolDiskInfo.setAvailable(di.getAvailable());
					if (di.isSetUse()) messageSpoolDiskInfo.setUse(di.getUse());
					if (di.isSetMountedOn()) messageSpoolDiskInfo.setMountedOn(di.getMountedOn());
					diskInfos.add(messageSpoolDiskInfo);
				}
				// The whole set becomes a single attribute value.
				attrList.add(AttributeId.messageSpoolDiskInfos, diskInfos);

			} else {
				// A missing disk-infos element, a missing array and an empty array all give an
				// explicit null.
				attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);
			}

			//We have a nested complex type. Provide a Set to hold the converted 
			//MessageSpoolFileInfo structures too. 
			if (msgSpoolInfo.getSpoolFilesArray() != null
				&& msgSpoolInfo.getSpoolFilesArray().length > 0) {
				// Spool-files entries are converted the same way into MessageSpoolFileInfo
				// objects. Each total, primary and backup field is copied only when set.
				RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles[] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();				

				Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
				for (RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles spoolFile : spoolFilesArray) {
					MessageSpoolFileInfo fileInfo = new MessageSpoolFileInfo();
					if (spoolFile.isSetTotalMaximum()) fileInfo.setTotalMaximum(spoolFile.getTotalMaximum());
					if (spoolFile.isSetTotalUsed()) fileInfo.setTotalUsed(spoolFile.getTotalUsed());
					if (spoolFile.isSetTotalAvailable()) fileInfo.setTotalAvailable(spoolFile.getTotalAvailable());
					if (spoolFile.isSetTotalUsedPercent()) fileInfo.setTotalUsedPercent(spoolFile.getTotalUsedPercent());
					if (spoolFile.isSetTotalPendingDelete()) fileInfo.setTotalPendingDelete(spoolFile.getTotalPendingDelete());
					if (spoolFile.isSetPrimaryUsed()) fileInfo.setPrimaryUsed(spoolFile.getPrimaryUsed());
					if (spoolFile.isSetPrimaryUsedPercent()) fileInfo.setPrimaryUsedPercent(spoolFile.getPrimaryUsedPercent());
					if (spoolFile.isSetPrimaryPendingDelete()) fileInfo.setPrimaryPendingDelete(spoolFile.getPrimaryPendingDelete());
					if (spoolFile.isSetBackupUsed()) fileInfo.setBackupUsed(spoolFile.getBackupUsed());
					if (spoolFile.isSetBackupUsedPercent()) fileInfo.setBackupUsedPercent(spoolFile.getBackupUsedPercent());
					if (spoolFile.isSetBackupPendingDelete()) fileInfo.setBackupPendingDelete(spoolFile.getBackupPendingDelete());
					fileInfos.add(fileInfo);
				}
				// The file-info set, in reply order, is stored as one attribute value.
				attrList.add(AttributeId.messageSpoolFileInfos, fileInfos);
				
			} else
				attrList.add(AttributeId.messageSpoolFileInfos, NullAttributeValue.onlyInstance);			
			
			//Status fields; nullify when not present.
			if (msgSpoolInfo.isSetCvridConfigReady())
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(msgSpoolInfo.getCvridConfigReady()));
			else 
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
			
			// Readiness flags are boxed with Boolean.valueOf when set.
			if (msgSpoolInfo.isSetCardReady())
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(msgSpoolInfo.getCardReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetFlashModuleReady())
				attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(msgSpoolInfo.getFlashModuleReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetPowerModuleReady())
				attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(msgSpoolInfo.getPowerModuleReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetCardContentsReady())
				attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(msgSpoolInfo.getCardContentsReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
			
			// Key values are passed through as the reply returns them, without boxing.
			if (msgSpoolInfo.isSetLocalContentsKey())
				attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());
			else
				attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
				
			if (msgSpoolInfo.isSetMateContentsKey())
				attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());
			else
				attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetRouterSchemaMatch())
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(msgSpoolInfo.getRouterSchemaMatch()));
			else
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetDiskReady())
				attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(msgSpoolInfo.getDiskReady()));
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
			
			if (msgSpoolInfo.isSetLastFailureReason())
				attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
			else
				attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetLastFailureTime())
	 			attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
			else
				attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);
			
			// Entity counts are wrapped with new Long, widening whatever integral type the reply
			// getter returns.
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

			// Transacted-session maxima and usage counts are boxed as Long.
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
			// maxTransactions uses Long.valueOf, while the other counts here use new Long; both
			// give a Long value.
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

			// Flow limits and counts are boxed as Long.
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
			
			// totalFlowCount starts at -1, meaning no count seen yet. The first present count
			// replaces it and later present counts are added. Example: active 5, inactive absent,
			// browser 2 gives 5, then 7. If all three are absent, the total is reported as null.
			long totalFlowCount = -1;
			if (msgSpoolInfo.isSetActiveFlowCount()) {
				attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getActiveFlowCount();
				else totalFlowCount += msgSpoolInfo.getActiveFlowCount();
				} else
					attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
			if (msgSpoolInfo.isSetInactiveFlowCount()) {
				attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
				else totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
			} else
				attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
			if (msgSpoolInfo.isSetBrowserFlowCount()) {
				attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
				else totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
			} else
				attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
			// The total is null only when none of the active, inactive and browser counts was
			// present.
			if (totalFlowCount == -1) 
				attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
			else 
				attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
            
            //Cache attributes default to null; overwritten below when present.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            // Cache attributes first get explicit nulls and are added again below only when the
            // reply has them.
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);
            // intValue converts the reply's value to the Integer type used for the cache maximum
            // in performRequest.
            if (msgSpoolInfo.isSetMaxCacheUsage())
            {
                attrList.add(AttributeId.maxCacheUsage, msgSpoolInfo.getMaxCacheUsage().intValue());
            }
            if (msgSpoolInfo.isSetCacheStatus())
            {
                attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());
            }
            // N/A, compared without regard to case, leaves the null in place. Any other text goes
            // to Float.parseFloat: 12.5 becomes 12.5f, and non-numeric text throws
            // NumberFormatException out of getObject.
            if (msgSpoolInfo.isSetCurrentCacheUsage() &&
                !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))
            {
                attrList.add(AttributeId.currentCacheUsage,
                             Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));
            }
            // The cache high-water mark is handled the same way, including the N/A check.
            if (msgSpoolInfo.isSetCacheHighWaterMark() &&
                !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))
            {
                attrList.add(AttributeId.cacheHighWaterMark,
                             Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));
            }

            //Thresholds default to null; overwritten below from the event configuration.
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
			// Every threshold attribute starts as an explicit null. The event configuration below
			// supplies values only for the pairs it reports.
			attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
			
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

			
			
			// Event threshold entries are matched by name, ignoring case. Names that match no
			// branch are skipped, and an absent event configuration leaves all thresholds null.
			if (msgSpoolInfo.isSetEventConfiguration()){
				int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
			    for (int i = 0; i < num; i++){
			    	EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
			    	// For spool-usage, a set percentage means the percentage pair is reported.
			    	// Otherwise the value pair is reported only when a set value exists. The
			    	// numeric value is converted with longValue and boxed.
			    	if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
			    		if (thresholds.isSetSetPercentage()){
			    			// The clear percentage is read together with the set percentage,
			    			// without its own isSet check.
			    			attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else if (thresholds.isSetSetValue()){
			    			attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
			    		// For transacted sessions and the value-capable groups after it, the else
			    		// branch reports the value pair whenever no set percentage is present.
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
			    			attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("transactions")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
			    			attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("cache-usage")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.cacheUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.cacheUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    		
					} else if (thresholds.getName().equalsIgnoreCase("spool-files")) {
						// Percentage-only groups report nothing when the entry has no set
						// percentage, leaving both attributes null.
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("delivered-unacked")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	} else if (thresholds.getName().equalsIgnoreCase("message-count")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("disk-usage")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("transacted-session-resources")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	} 
			    }
			}
			// One ManagedObjectDetails is appended per call, combining the name binding, the
			// requested DN and the filled list.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else {
			// The exception names the router MessageSpool interface and the requested DN.
			throw new NoSuchObjectInstanceException("Message Spool doesn't exist", 
					com.dorlavan.im.objects.router.MessageSpool.class,
					request.getManagedObjectInstance());		
		}
	}
    /**
     * Passes the protocol adapter to the JSEMPObject constructor. Every request in this class goes
     * through m_protocolAdapter.
     */
    public MessageSpool(IM_SEMPProtocolAdapter semp) {
        super(semp);
    }

    /**
     * Returns the class-wide Meta built by InitializeMeta, the same object for every instance.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Sends max-spool-usage with the new size; nothing is sent when the attribute or its value is
     * null. The BigInteger is narrowed with intValue for setSize, so 30000 is sent as 30000.
     * sendSet is given the original BigInteger value.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolV) throws IMException {
        if (maxSpoolV!=null && maxSpoolV.getAttrValue()!=null) {
            int maxSpool = ((BigInteger)maxSpoolV.getAttrValue()).intValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpool);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, maxSpoolV.getAttrValue());
        }
    }
    
    /**
     * Sends the spool-usage absolute thresholds: both values in one element when both are present,
     * otherwise the single present value under its own id, otherwise nothing. performRequest
     * passes attributes straight from the replace list, so either argument may be null.
     */
    private void setSpoolUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            // The Long is passed to setSetValue unchanged; the percentage setters elsewhere take
            // int instead.
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(clearValue);
            // A clear value sent alone is reported under spoolUsageThresholdHighClearValue.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    /**
     * Resets the spool size with no max-spool-usage under hardware/message-spool. performRequest
     * calls it only from the maxDiskUsage set-to-default branch, ordered against the spool-usage
     * value thresholds.
     */
    private void setToDefaultMaxSpoolUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, "");
    }
    
    /**
     * Sends max-cache-usage with the new percent usage, unboxing the Integer value; a null
     * attribute or null value sends nothing.
     */
    private void setMaxCacheUsage(Attribute maxCacheV) throws IMException {
        if (maxCacheV!=null && maxCacheV.getAttrValue()!=null){
            int maxCacheUsage = (Integer)maxCacheV.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheUsage);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, maxCacheV.getAttrValue());
        }
    }
    
    /**
     * Cache-usage absolute thresholds, with the same three cases as setSpoolUsageThresholdValue
     * but under the cache-usage event.
     */
    private void setCacheUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    /**
     * Resets the cache maximum with no max-cache-usage. It is called only from the maxCacheUsage
     * set-to-default branch of performRequest.
     */
    private void setToDefaultMaxCacheUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, "");
    }
    

    /**
     * Handles every transaction-threshold change in three steps. First a group reset when
     * transactionThresholdHighSetValue is in the set-to-default ids, then the percentage pair,
     * then the value pair. Because the reset goes first, replacements in the same request are sent
     * after it.
     */
    private void setTransactionThreshold(AttributeList localReplaceAttributes, Set<?> localResetAttrIds) throws IMException {
        if (localResetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, "");
        }
        
        // Percentages come from the replace list. Both present gives one combined element;
        // otherwise the single present one is sent under its own id.
        Attribute highSetPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute highClearPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearPercentage);
        
        if (highSetPercent!=null && highSetPercent.getAttrValue()!=null && highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            Long setPercent = (Long) highSetPercent.getAttrValue();
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Unlike the inline blocks in performRequest, the thresholds element is built in one
            // chain from rpc down, and the clear percentage is then added through getters.
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highSetPercent!=null && highSetPercent.getAttrValue()!=null) {
            Long setPercent = (Long) highSetPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearPercentage, clearPercent);
            
        }
        
        // Values are handled after percentages, so a request that carries both kinds sends up to
        // two commands here, plus any reset.
        Attribute highSetValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetValue);
        Attribute highClearValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearValue);
        

        // Both values present: one thresholds element with set and clear values, reported under
        // the SetValue id.
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            // Only the clear value: sent alone and reported under
            // transactionThresholdHighClearValue.
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearValue, clearValue);
            
        }
    }
}
