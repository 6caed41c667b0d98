/*
 * Translates the router's message-spool managed object to and from SEMP RPC documents built with
 * XMLBeans. The static Meta table is built once at class load and lists the attributes with their
 * defaults, schema types and reset dependencies, plus five actions; getMetadata hands that same
 * table to every instance. performRequest turns one set request into separate sendSet calls in a
 * fixed order: first disk-array and internal-disk changes, then threshold-group resets, then each
 * threshold pair, with the absolute spool and cache thresholds sequenced against changes to
 * maxDiskUsage and maxCacheUsage. performAction maps an action name to one sendAction. getObject
 * sends a single show-detail query and flattens the reply into an attribute list, filling gaps
 * with NullAttributeValue.onlyInstance.
 */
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
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;
import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;

public class MessageSpool
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.MessageSpool
{

    /**
     * Default for maxDiskUsage, used in two places. It is the metadata default registered for
     * maxDiskUsage. In performRequest, a reset of maxDiskUsage compares it with the current limit
     * to decide whether the spool-usage thresholds are written before or after the limit returns
     * to default. It is a BigInteger because maxDiskUsage values are cast to BigInteger wherever
     * this class reads them.
     */
    private static final BigInteger DEFAULT_MAX_DISK_USAGE   = new BigInteger("60000");
    /**
     * Default for maxCacheUsage, used the same two ways as DEFAULT_MAX_DISK_USAGE but for the
     * cache limit and the cache-usage thresholds. It is an Integer to match setMaxCacheUsage and
     * performRequest, which cast maxCacheUsage values to Integer. The reset comparison uses
     * intValue, so against this default of 10 a current limit of 25 counts as shrinking.
     */
    private static final Integer    DEFAULT_MAX_CACHE_USAGE  = new Integer(10);

    /**
     * One metadata table shared by every instance through getMetadata. InitializeMeta fills it
     * during class initialisation, so the scratch XMLBeans document work below runs once per
     * loaded class. An exception thrown there surfaces as ExceptionInInitializerError the first
     * time the class is used, not when an instance is constructed.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata in one pass: the name binding, then each attribute with its registration
     * arguments and, where given, a default and a SchemaType, then the actions. Schema types come
     * from a scratch RpcDocument that grows element by element. An XMLBeans xget accessor only
     * returns a typed value, and so a SchemaType, for an element that is present. Threshold
     * attributes also record SET_TO_DEFAULT dependencies that bind each threshold group together.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Every add below goes into this object, which is returned and stored as Meta; the order
        // of the add calls is the order of registration.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // One row per name binding. The entries are the binding name, the class of the bound
        // object, the attribute id that carries it, and two trailing entries left null. The row is
        // registered against the router MessageSpool interface that this class implements, so the
        // binding is described in terms of that interface and not the SEMP adapter class.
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
        // spoolWhileCharge and spoolWithoutFlash are registered with only an id and the argument
        // 2, like configStatus above. getObject reads them from the show reply, but performRequest
        // has no branch that writes them, so a replacement value for either is not sent anywhere
        // in this class.
        meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 
                                      2));
        meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 
                                      2));
        // useInternalDisk is registered with the argument 6 and a Boolean.FALSE default.
        // performRequest casts any replacement value to Boolean, so values must be Booleans. The
        // value chooses between internal-disk and no/internal-disk. When diskArrayWwn changes in
        // the same request, it also fixes which of the two commands goes first.
        meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 
                                      6, Boolean.FALSE));

        // A sample document is filled in so that the schema types of its properties can be read back
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // setWwn must run before xgetWwn below. On a freshly added disk-array1 element the wwn
        // child does not exist yet, and XMLBeans returns null from xget for an absent element,
        // which would leave nothing to call schemaType on. The literal only has to be a value the
        // element accepts, because this document is never sent.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                .setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
        // The wwn element type is attached to diskArrayWwn. On writes, performRequest casts a
        // replacement value to String and sends it through setWwn. If the value is
        // NullAttributeValue.onlyInstance, it sends no/disk-array1 instead, so that marker value
        // is how a request clears the array.
        SchemaType schemaType = document.getRpc().getHardware().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
        meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 
                                      70, schemaType));
        
        // Reused holder for attributes that need more than one call: build the entry, adjust it
        // with dependencies or parameter marks, then meta.add it. Each build must reach its own
        // meta.add before attrMeta is reassigned, or the adjusted entry never gets registered.
        AttributeMetadata attrMeta = null;
        
        document.getRpc().getHardware().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
        // The max-spool-usage size element supplies one schema type for maxDiskUsage and both of
        // its parameter attributes below. The new value and the two current-value parameters that
        // performRequest compares it with are therefore typed alike.
        schemaType = document.getRpc().getHardware().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
        
        // maxDiskUsage carries the argument 38, the 60000 default and the size type.
        // performRequest casts its value to BigInteger. setMaxSpoolUsage narrows it with intValue
        // for setSize but passes the BigInteger itself to sendSet.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsage, 38, 
                                        DEFAULT_MAX_DISK_USAGE, schemaType);
        meta.add(attrMeta);

        // Marked as a set parameter. performRequest looks it up in the replace list as the current
        // maxDiskUsage, casts it to BigInteger and compares the new value with it. When this
        // parameter is missing, the comparison is skipped and the new limit is written before the
        // spool-usage thresholds.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Marked as a set-to-default parameter. When maxDiskUsage is reset rather than replaced,
        // performRequest reads this parameter as the current limit, also from the replace list. It
        // then compares DEFAULT_MAX_DISK_USAGE with it to order the reset against the spool-usage
        // thresholds.
        attrMeta = newAttributeMetadata(AttributeId.maxDiskUsageSetToDefaultParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        //Add event thresholds
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds()
                .setSetValue(2L);
        // Both setSetValue and setSetPercentage are called so that the thresholds element holds
        // both children. Only then do xgetSetValue and xgetSetPercentage return typed values whose
        // schema types can be read. The numbers written do not matter, because the scratch
        // document is thrown away.
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
        
        // The spool usage threshold schema types serve all the count and percentage thresholds below
        SchemaType countSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().xgetSetValue().schemaType();
        SchemaType percentSchemaType = document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().xgetSetPercentage().schemaType();

        // Spool usage thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
                38, new Long(48000), countSchemaType);
        // The four spool-usage ids list each other as SET_TO_DEFAULT dependencies: each entry
        // names the other three, so the group is closed. On the write side, performRequest acts on
        // a reset of the group only through spoolUsageThresholdHighSetValue, which sends a single
        // spool-usage no/thresholds element.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // In every group the defaults keep clear below set. Here that is 32000 against the 48000
        // set value for counts, and 60 against 80 for the percentages that follow. Counts use
        // countSchemaType with Long defaults, matching the Long casts in
        // setSpoolUsageThresholdValue and performRequest.
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
                38, new Long(32000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        // Percentage attributes are typed with percentSchemaType but still hold Long values.
        // performRequest casts them to Long and narrows them with intValue before setSetPercentage
        // or setClearPercentage, so a default of 80L reaches the document as the int 80.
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
        // Same closed four-way group as spool usage. performRequest keys its reset only on
        // trSessionThresholdHighSetValue and sends transacted-sessions no/thresholds. Value and
        // percentage replacements are sent later as two independent pairs, values first.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Transacted-session counts default to 12800 for set and 9600 for clear, so clear is three
        // quarters of set. The same pair of count defaults is reused for endpoints, egress flows
        // and ingress flows below.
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
        // Endpoint thresholds copy the transacted-session defaults: 12800 and 9600 for counts, 80
        // and 60 for percentages. getObject fills them from the event-configuration entry named
        // endpoints, and performRequest keys a reset of the four on
        // endpointsThresholdHighSetValue.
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
        // Egress-flow thresholds follow the same layout. performRequest sends the egress value
        // pair before the egress percentage pair. A pair goes out as one document when both halves
        // are supplied, and as a single-field document otherwise.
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
        // Ingress-flow thresholds use the same defaults and dependency shape. On the read side,
        // getObject takes either the percentages or the values from the entry named ingress-flows,
        // never both. The other pair stays as NullAttributeValue.onlyInstance.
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
        // percent-usage supplies the type for maxCacheUsage and its two parameter attributes.
        // Unlike maxDiskUsage, these are handled as Integer: setMaxCacheUsage and the ordering
        // logic in performRequest cast them to Integer, and getObject adds maxCacheUsage as an
        // int.
        schemaType = document.getRpc().getHardware().getMessageSpool().getMaxCacheUsage().xgetPercentUsage()
                .schemaType();
        
        // maxCacheUsage uses the argument 38 and the default of 10 held in
        // DEFAULT_MAX_CACHE_USAGE. That default is also the value compared with the current limit
        // when a request resets maxCacheUsage.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsage, 38, 
                                        DEFAULT_MAX_CACHE_USAGE, schemaType);        
        meta.add(attrMeta);

        // Current maxCacheUsage during a replacement, read from the replace list and cast to
        // Integer. Example: a current value of 20 and a new value of 10 make the cache-usage
        // thresholds go out before the limit. Without this parameter the new limit is always
        // written first.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        
        // Current maxCacheUsage during a reset. performRequest compares DEFAULT_MAX_CACHE_USAGE
        // with it and reads it from the replace list, just as it reads the set parameter.
        attrMeta = newAttributeMetadata(AttributeId.maxCacheUsageSetToDefaultParamCurrValue, 
                                        4,  schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Cache usage thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.cacheUsageThresholdHighSetValue, 
                38, new Long(40), countSchemaType);
        // Another closed four-way group. Its reset is keyed on cacheUsageThresholdHighSetValue and
        // is sent in the reset section of performRequest. That section runs before the
        // maxCacheUsage reset near the end of the method, so the thresholds return to default
        // while the old cache limit is still in place.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.cacheUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        // Cache-usage counts default to 40 and 30 and reuse countSchemaType from spool usage.
        // setCacheUsageThresholdValue writes them, ordered against any maxCacheUsage change. Cache
        // percentages are written earlier and do not depend on that ordering.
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
        
        // Read-only cache state. getObject first adds NullAttributeValue.onlyInstance for each of
        // these, then adds the reported value when the reply carries one. Current usage and
        // high-water mark arrive as text and are parsed to Float; an N/A value leaves the
        // placeholder.
        meta.add(newAttributeMetadata(AttributeId.cacheStatus,               2));
        meta.add(newAttributeMetadata(AttributeId.currentCacheUsage,         2));
        meta.add(newAttributeMetadata(AttributeId.cacheHighWaterMark,        2));
        
// Event Thresholds

        // Spool Files Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // Spool files is the first of five percentage-only groups. Only set and clear percentages
        // exist, and they depend only on each other. A reset of the pair is keyed on the
        // SetPercentage id because there is no SetValue id to use.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.spoolFilesThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolFilesThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Delivered Unacked Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // Delivered-unacked percentages default to 80 and 60 like every percentage in this table.
        // getObject reports them only when the event entry named delivered-unacked carries a set
        // percentage; otherwise both stay as placeholders.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.deliveredUnackedThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.deliveredUnackedThresholdHighSetPercentage);
        meta.add(attrMeta);
        
        // Message Count Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // Message-count pair. A reset is keyed on messageCountThresholdHighSetPercentage and sends
        // message-count no/thresholds; replacements are written as one document when both
        // percentages are supplied.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.messageCountThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.messageCountThresholdHighSetPercentage);
        meta.add(attrMeta);

        // Disk Usage Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // Disk-usage percentage pair, separate from maxDiskUsage and from the spool-usage
        // thresholds. performRequest writes it without any ordering against a maxDiskUsage change.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.diskUsageThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.diskUsageThresholdHighSetPercentage);
        meta.add(attrMeta);            
        
        // Transaction Session Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighSetPercentage, 
                38, new Long(80), percentSchemaType);
        // Last percentage-only group. performRequest writes its replacement percentages as the
        // final step of a set request.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionResourcesThresholdHighClearPercentage, 
                38, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionResourcesThresholdHighSetPercentage);
        meta.add(attrMeta);  
        
        // Transactions Thresholds ----
        attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 
                2);
        // maxTransactions is read-only here. getObject fills it with Long.valueOf from the reply,
        // or with the placeholder when the reply omits it.
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 
                39, new Long(8), countSchemaType);
        // Transactions thresholds are registered with 39 where every other threshold group uses
        // 38. All their writes, including the group reset, go through setTransactionThreshold and
        // not through the inline blocks of performRequest.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
        meta.add(attrMeta);
        
        // Transaction count defaults are 8 for set and 6 for clear, again three quarters; the
        // percentage defaults stay at 80 and 60.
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
        
        // Every remaining attribute is registered with only an id and the argument 2. getObject
        // adds each of them, most with NullAttributeValue.onlyInstance when the reply omits the
        // field, and performRequest never writes them.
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
        // The two info attributes hold Sets built in getObject: MessageSpoolDiskInfo entries for
        // disk partitions and MessageSpoolFileInfo entries for spool files, each Set in reply
        // order.
        meta.add(newAttributeMetadata(AttributeId.messageSpoolDiskInfos,                  2)); 
        meta.add(newAttributeMetadata(AttributeId.messageSpoolFileInfos,                  2)); 

       // Four parameterless actions. performAction recognises each by this exact, case-sensitive
       // name, so a renamed action here also needs the matching string changed there.
       meta.add(new ActionMetadata("ClearMessageSpoolStats"));
       
       meta.add(new ActionMetadata("shutdownMessageSpool"));
       
       meta.add(new ActionMetadata("startMessageSpoolDefrag"));
       
       meta.add(new ActionMetadata("stopMessageSpoolDefrag"));
       
       ActionMetadata actionMeta = new ActionMetadata("noShutdownMessageSpool");
       // backup is the only declared action parameter. performAction sends no/shutdown/backup only
       // when backup is present and true; a missing parameter list, a missing attribute or false
       // all send no/shutdown/primary.
       actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
       meta.add(actionMeta);
       
        return meta;        
    }
    /**
     * The adapter goes to the JSEMPObject constructor. Every sendSet, sendAction and sendGet in
     * this class goes through the inherited m_protocolAdapter.
     */
    public MessageSpool(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Returns the class-wide table, so two instances report the same metadata object.
     */
    public ManagedObjectMetadata getMetadata() {return Meta;}
    
    /**
     * Writes maxDiskUsage only when a non-null replacement is present. The value must be a
     * BigInteger; intValue narrows it for setSize, so 60000 is written as 60000, while sendSet
     * receives the BigInteger unchanged along with the id.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr)
    throws IMException
    {
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
	        int maxSpoolValue = ((BigInteger) maxSpoolAttr.getAttrValue()).intValue();
	        // Each setter builds a fresh document, so every sendSet carries exactly one change
	        // under hardware/message-spool and never leftovers from an earlier command.
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.maxDiskUsage,
	        		maxSpoolAttr.getAttrValue());
        }
    }

    /**
     * Writes the absolute spool-usage set and clear values. If both are supplied with non-null
     * values, one document carries both under the set id. If only set, or only clear, is supplied,
     * that one goes alone under its own id. If neither is supplied, nothing is sent. Percentages
     * are not handled here; performRequest writes them before it reaches this call.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr) 
    throws IMException
    {
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
        		spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	        // Both values must be Long; any other type throws ClassCastException before a document
	        // is built, so nothing is sent for the pair.
	        Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
	        Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        // Set and clear go into the same thresholds element. Example: set 40000 and clear
	        // 30000 produce one request carrying both, not two requests that would each change one
	        // half.
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	        doc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
	        // sendSet is told the set id and set value even though the document also carries the
	        // clear value; the clear id is reported only when clear is sent alone.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighSetValue,
	        		spoolUsageThresholdHighSV);
        
        }
        else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
	        Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighSetValue,
	        		spoolUsageThresholdHighSV);
        }
        else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	        // Clear-only case: the thresholds element gets just clear-value, and the request is
	        // reported under spoolUsageThresholdHighClearValue.
	        Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighClearValue,
	        		spoolUsageThresholdHighCV);
        }
    }

    /**
     * Sends no/max-spool-usage under maxDiskUsage. performRequest calls it only when maxDiskUsage
     * is in the reset set and has no non-null replacement value.
     */
    private void setToDefaultMaxSpoolUsage()
    throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        		AttributeId.maxDiskUsage,
        		"");
    }
    
    /**
     * Cache counterpart of setMaxSpoolUsage: writes only a non-null replacement, cast to Integer
     * and passed as an int to setPercentUsage, with the original value given to sendSet.
     */
    private void setMaxCacheUsage(Attribute maxCacheAttr)
    throws IMException
    {
    	if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
    		int maxCacheValue = ((Integer) maxCacheAttr.getAttrValue()).intValue();
    		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheValue);
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
    				AttributeId.maxCacheUsage,
    				maxCacheAttr.getAttrValue());
    	}
    }
    
    /**
     * Same three-way choice as setSpoolUsageThresholdValue, applied to the cache-usage event
     * thresholds. Both values go in one document, or a single value goes under its own id, or
     * nothing is sent when neither value is present.
     */
    private void setCacheUsageThresholdValue(Attribute cacheUsageThresholdHighSVAttr, Attribute cacheUsageThresholdHighCVAttr) 
    throws IMException
    {
        if (cacheUsageThresholdHighSVAttr != null && cacheUsageThresholdHighSVAttr.getAttrValue() != null &&
        		cacheUsageThresholdHighCVAttr != null && cacheUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
	        Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        // The cache-usage event element is created once with its thresholds child, and the
	        // clear value below is written into that same child through the get accessors.
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
	        doc.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(cacheUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighSetValue,
	        		cacheUsageThresholdHighSV);
        
        }
        else if (cacheUsageThresholdHighSVAttr != null && cacheUsageThresholdHighSVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
	        // Reported under the set id even when the set value is the only half supplied; the
	        // clear-only branch below uses the clear id.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighSetValue, 
	        		cacheUsageThresholdHighSV);
        }
        else if (cacheUsageThresholdHighCVAttr != null && cacheUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(cacheUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighClearValue,
	        		cacheUsageThresholdHighCV);
        }
    }

    /**
     * Sends no/max-cache-usage under maxCacheUsage; performRequest calls it only when
     * maxCacheUsage is reset without a replacement value.
     */
    private void setToDefaultMaxCacheUsage()
    throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        		AttributeId.maxCacheUsage,
        		"");
    }
    
    /**
     * Handles the whole transactions threshold group in one place, using the replace list and the
     * reset id set passed in by performRequest. It first sends a reset when requested, then
     * percentages, then values. Each pair uses the usual both, set-only or clear-only choice.
     * Because the reset is sent first, a request that resets and also replaces has its replacement
     * sent afterwards.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds)
    throws IMException
    {
    	// resetAttrIds must not be null, since contains is called on it directly. Only
    	// transactionThresholdHighSetValue triggers the reset; the other three ids of the group do
    	// nothing here by themselves.
    	if (resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // The transactions reset is written as a no/thresholds element under transactions,
            // without values.
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetValue,
            		"");
    	}
    	
        // Percentages are read first and sent before the values. Each is cast to Long and narrowed
        // with intValue for the schema setter.
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null &&
        		transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
            Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            doc.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            // Keyed on the set-percentage id with the set percentage, even though the document
            // carries both percentages.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetPercentage,
            		transactionThresholdHighSP);
        
        }
        else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null) {
	        Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighSetPercentage,
	        		transactionThresholdHighSP);
        }
        else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
	        Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighClearPercentage,
	        		transactionThresholdHighCP);
        }
        
        // Values are handled after percentages, in separate documents. If a request supplies all
        // four, that makes two transactions requests, neither mixing values and percentages.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null &&
        		transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
            Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Unlike percentages, the Long values are passed straight to setSetValue and
            // setClearValue without narrowing.
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            doc.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetValue,
            		transactionThresholdHighSV);
        
        }
        else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null) {
	        Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighSetValue,
	        		transactionThresholdHighSV);
        }
        else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
	        Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighClearValue,
	        		transactionThresholdHighCV);
        }
    }
  
  /**
   * Applies one set request as a series of independent sendSet calls in a fixed order. The order
   * is: disk array and internal disk, then group resets, spool-usage percentages, spool limit with
   * its values, transacted sessions, transactions, endpoints, egress, ingress, cache percentages,
   * cache limit with its values, and the five percentage-only groups. Each step checks its own
   * attributes, so an empty request sends nothing. An IMException from any sendSet stops the
   * method, and earlier commands stay sent.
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
      // With useInternalDisk true, the WWN change goes first and internal-disk second. With false
      // the order is reversed, so no/internal-disk goes before the WWN. Example: switching to an
      // external array sends no/internal-disk, then disk-array1 with the new wwn.
      if (useInternalDisk) {
        // External disk array will be disabled and internal disk array usage enabled

        RpcDocument document;
        
        // Each of the two commands gets its own document; reusing one would send both changes in a
        // single request and lose the ordering.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        // set spool diskArrayWwn/spool
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance)) {
          // NullAttributeValue.onlyInstance as the WWN means removal, so no/disk-array1 is sent.
          // Any other value is cast to String, so a non-String value throws ClassCastException
          // before anything is sent for this branch.
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn(
                  (String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        // sendSet receives the requested value itself, so for a removal it receives the
        // null-marker object rather than a string.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                     AttributeId.diskArrayWwn, attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        
        //Now set spool use/internal-disk
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // internal-disk carries no value; its presence alone turns internal-disk use on.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                                 AttributeId.useInternalDisk, attrList.get(AttributeId.useInternalDisk).getAttrValue());
      }
      else
      {
        // External disk array will be enabled and internal disk array usage disabled
  
        RpcDocument document;
        
        // Enable spool/use/external-disk
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Disabling the internal disk is sent before the WWN in this branch; the WWN step below
        // repeats the same null-marker check as the other branch.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                                        attrList.get(AttributeId.useInternalDisk).getAttrValue());

        // set spool diskArrayWwn/spool
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
        // Only one of the two attributes, or neither, is in the request, so each is sent alone and
        // their relative order does not arise.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Same removal rule as above: the null marker sends no/disk-array1, and any other value
        // must be a String.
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The value must be a Boolean. true sends internal-disk and false sends no/internal-disk,
        // each reported under useInternalDisk with the Boolean.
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
    
    // Each group reset sends its event element with no/thresholds. Count groups are keyed on their
    // SetValue id; the percentage-only groups below are keyed on their SetPercentage id. The ids
    // are tested one by one, so one request can reset several groups, each with its own sendSet.
    // Transactions, maxDiskUsage and maxCacheUsage resets happen elsewhere: in
    // setTransactionThreshold and in the limit branches further down.
    if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                        .addNewSpoolUsage().addNewNo().addNewThresholds();
      // This reset runs before any spool-usage replacement and before the maxDiskUsage logic, so
      // replacement values in the same request are sent after the group returns to defaults.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                         .addNewTransactedSessions().addNewNo().addNewThresholds();
      // Transacted-sessions reset; the separate transacted-session-resources percentage group has
      // its own reset near the end of this section.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewEndpoints().addNewNo().addNewThresholds();
      // Endpoints reset, sent under endpointsThresholdHighSetValue.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                     .addNewEgressFlows().addNewNo().addNewThresholds();
      // Egress-flows reset; ingress flows follow with the identical shape under their own element.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewIngressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewCacheUsage().addNewNo().addNewThresholds();
      // The cache-usage reset is sent here, well before setToDefaultMaxCacheUsage, so the
      // thresholds are reset while the cache limit is still unchanged.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetValue, "");
    }
    
    // Percentage-only groups begin here. They have no value attributes, so the SetPercentage id is
    // the one tested.
    if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewSpoolFiles().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewDeliveredUnacked().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                          .addNewMessageCount().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewDiskUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                .addNewTransactedSessionResources().addNewNo().addNewThresholds();
      // Last reset check. Nothing here depends on the replace list, so a request with only resets
      // ends the reset part after these calls.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
    }
    
    // Declared here and assigned just before the spool-limit and cache-limit logic respectively.
    Attribute maxSpoolAttr;
    Attribute maxCacheAttr;
    
    // Spool-usage percentages are sent before, and independently of, the maxDiskUsage ordering
    // below, which sequences only the absolute set and clear values.
    Attribute spoolUsageThresholdHighSPAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetPercentage);
    Attribute spoolUsageThresholdHighCPAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearPercentage);
    
    if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
            spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool usage threshold attributes at the same time
        Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
        Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        // Both percentages go into one thresholds element, each narrowed from Long with intValue,
        // so they travel in a single request.
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for Percentage is changed, set it alone.
        
        if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
            
            // Only the set percentage was supplied with a value; the clear percentage is not
            // touched.
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
                document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            // Clear-only requests are reported under the clear-percentage id with the clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
    }
    // The limit and the absolute spool-usage values are read together because the order in which
    // they are sent depends on how the limit changes.
    maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
    Attribute spoolUsageThresholdHighSVAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetValue);
    Attribute spoolUsageThresholdHighCVAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearValue); 
    
    // A reset of maxDiskUsage is acted on only when no non-null replacement value is present; a
    // replacement wins over a reset of the same attribute.
    boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);    
    
    if (maxSpoolAttr!= null && maxSpoolAttr.getAttrValue() != null) {
        BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue(); 
        
        // Get the maxDiskUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);

        BigInteger  maxSpoolOldValue = null;
        // The current limit comes from the parameter attribute in the replace list; if it is
        // absent, maxSpoolOldValue stays null and the limit is written first.
        if (setParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setParamAttr.getAttrValue(); 
        }

        // Shrinking the limit writes the thresholds first; growing it, or keeping it the same,
        // writes the limit first. Example: current 60000 and new 40000 give 40000 < 60000, so
        // thresholds go out before the limit. A new value of 80000 takes the else branch. Both
        // calls are always made, and the threshold call sends nothing if neither value is
        // supplied.
        if (maxSpoolOldValue!=null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            setMaxSpoolUsage(maxSpoolAttr);
        } else {
            setMaxSpoolUsage(maxSpoolAttr);
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);                    
        }     
    } else if (resetMaxSpool) {
        // Reset case. The current limit is read from the set-to-default parameter, which is still
        // looked up in the replace list.
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
        BigInteger maxSpoolOldValue = null;                

        if (setToDefaultParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setToDefaultParamAttr.getAttrValue();
        }
        
        // Example: a current limit of 100000 gives 60000 < 100000, so the thresholds go before
        // no/max-spool-usage. A current limit of 50000, or no current value at all, resets the
        // limit first.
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
    // Transacted-session values and percentages are handled as two separate pairs below; a request
    // with all four therefore produces two requests.
    Attribute trSessionThresholdHighCVAttr = attrList.get(AttributeId.trSessionThresholdHighClearValue);
        
    if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
            trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the transacted session threshold values at the same time
        Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
        Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
        // Reported under the set id with the set value, even though the clear value rides in the
        // same document.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for Value is changed, set it alone.
        if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {

            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            // Clear-only case for transacted-session values, reported under the clear-value id.
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        
        }
    }
    
    // Percentages are cast to Long and narrowed with intValue, so 80L becomes 80 in the element.
    Attribute trSessionThresholdHighSPAttr = attrList.get(AttributeId.trSessionThresholdHighSetPercentage);
    Attribute trSessionThresholdHighCPAttr = attrList.get(AttributeId.trSessionThresholdHighClearPercentage);
        
    if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
            trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
        
        // Set both the transacted session threshold percentages at the same time
        Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();        
        Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for percentage is changed, set it alone.
        
        if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();       
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }
    }
    // The transactions group is handled here, between transacted sessions and endpoints. The full
    // replace list and the reset set are passed in, so the transactions reset happens at this
    // point and not in the reset section above.
    setTransactionThreshold(attrList, attrIds);
    
    // Endpoint values first, then endpoint percentages, each pair with the same both, set-only or
    // clear-only choice.
    Attribute endpointsThresholdHighSVAttr = attrList.get(AttributeId.endpointsThresholdHighSetValue);
    Attribute endpointsThresholdHighCVAttr = attrList.get(AttributeId.endpointsThresholdHighClearValue);
        
    if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null &&
            endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the endpoints threshold values at the same time
        Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
        Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
        // Keyed on endpointsThresholdHighSetValue; the clear value goes in the same document
        // without its own report.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        
        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        
        } else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    
    // Endpoint percentages travel in their own document, separate from the endpoint values.
    Attribute endpointsThresholdHighSPAttr = attrList.get(AttributeId.endpointsThresholdHighSetPercentage);
    Attribute endpointsThresholdHighCPAttr = attrList.get(AttributeId.endpointsThresholdHighClearPercentage);
        
    if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
            endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the endpoints threshold percentages at the same time
        Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();        
        Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
            
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        
        } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }
    }
    
    // Egress-flow values; no ordering against any limit applies to this group.
    Attribute egressFlowsThresholdHighSVAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetValue);
    Attribute egressFlowsThresholdHighCVAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearValue);
        
    if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the egress flows threshold values at the same time
        Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
        Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        
        } else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    
    // Egress-flow percentages, narrowed with intValue before the schema setters.
    Attribute egressFlowsThresholdHighSPAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetPercentage);
    Attribute egressFlowsThresholdHighCPAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        
    // Set both the egress flows threshold percentages at the same time
    if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();        
        Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
        
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        
        } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }
    }
    
    // Ingress-flow values, same three-way choice.
    Attribute ingressFlowsThresholdHighSVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetValue);
    Attribute ingressFlowsThresholdHighCVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearValue);
        
    if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold values at the same time
        Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        
        } else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
    
    // Ingress-flow percentages, sent after the ingress values.
    Attribute ingressFlowsThresholdHighSPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
    Attribute ingressFlowsThresholdHighCPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        
    if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold percentages at the same time
        Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.

        if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        
        } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }
    }
    
    // Cache-usage percentages are sent before the maxCacheUsage logic below, which sequences only
    // the absolute cache values.
    Attribute cacheUsageThresholdHighSPAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetPercentage);
    Attribute cacheUsageThresholdHighCPAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearPercentage);
        
    if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null &&
            cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the cache usage threshold percentages at the same time
        Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
        Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
        // Keyed on the set-percentage id with the set percentage.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null) {
        
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        
        } else if (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
        }
    }
    
    // Limit and absolute cache values are read together because their send order depends on how
    // the limit changes.
    maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);    
    Attribute cacheUsageThresholdHighSVAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetValue);
    Attribute cacheUsageThresholdHighCVAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearValue);
    
    // As with the spool limit, the reset branch runs only when maxCacheUsage has no non-null
    // replacement.
    boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
    
    // Values are cast to Integer here, unlike the BigInteger used for maxDiskUsage.
    if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
        Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();        
        
        // Get the maxCacheUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);

        Integer maxCacheOldValue = null;        
          
        if (setParamAttr != null) {
            maxCacheOldValue = (Integer)setParamAttr.getAttrValue();
        }

        // Example: current 20 and new 10 give 10 < 20, so the thresholds go first and the limit
        // second. A new value of 30, or a missing current value, writes the limit first.
        if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()) {
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setMaxCacheUsage(maxCacheAttr);          
        } else {        
            setMaxCacheUsage(maxCacheAttr);          
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else if (resetMaxCache) {        
        // Reset case: the current cache limit is read from the set-to-default parameter in the
        // replace list.
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
        Integer maxCacheOldValue = null; 
        
        if (setToDefaultParamAttr != null) {
            maxCacheOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
        }
        
        // Example: a current limit of 25 gives 10 < 25, so the thresholds go first and then
        // no/max-cache-usage. A current limit of 5 or 10, or none at all, resets the limit first.
        if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()) {    
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setToDefaultMaxCacheUsage();            
        } else {
            setToDefaultMaxCacheUsage();            
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else {
        // The cache limit is untouched, so the absolute cache thresholds are written directly.
        setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
    }
    
    // The five percentage-only groups follow. Each is one pair with the both, set-only or
    // clear-only choice and no ordering against any limit.
    Attribute spoolFilesThresholdHighSPAttr = attrList.get(AttributeId.spoolFilesThresholdHighSetPercentage);
    Attribute spoolFilesThresholdHighCPAttr = attrList.get(AttributeId.spoolFilesThresholdHighClearPercentage);
        
    if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null &&
            spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool files threshold percentages at the same time
        Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
        Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
        // Keyed on the set-percentage id; the clear percentage goes in the same element.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setSetPercentage(spoolFilesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        
        } else if (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighClearPercentage, spoolFilesThresholdHighCP);
        }
    }
    
    // Delivered-unacked percentages, same pattern.
    Attribute deliveredUnackedThresholdHighSPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
    Attribute deliveredUnackedThresholdHighCPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
        
    if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null &&
            deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the delivered unacked threshold percentages at the same time
        Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
        Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage,
                    deliveredUnackedThresholdHighSP);
        
        } else if (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighClearPercentage,
                    deliveredUnackedThresholdHighCP);
        }
    }
    
    // Message-count percentages, same pattern.
    Attribute messageCountThresholdHighSPAttr = attrList.get(AttributeId.messageCountThresholdHighSetPercentage);
    Attribute messageCountThresholdHighCPAttr = attrList.get(AttributeId.messageCountThresholdHighClearPercentage);
        
    if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null &&
            messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the message count threshold percentages at the same time
        Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
        Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount().getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null) {

            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setSetPercentage(messageCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage,
                    messageCountThresholdHighSP);
        
        } else if (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighClearPercentage,
                    messageCountThresholdHighCP);
        }
    }
    
    // Disk-usage percentages are written without reference to maxDiskUsage or the spool-usage
    // thresholds.
    Attribute diskUsageThresholdHighSPAttr = attrList.get(AttributeId.diskUsageThresholdHighSetPercentage);
    Attribute diskUsageThresholdHighCPAttr = attrList.get(AttributeId.diskUsageThresholdHighClearPercentage);
        
    if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null &&
            diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the disk usage threshold percentages at the same time
        Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
        Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage().getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setSetPercentage(diskUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage,
                    diskUsageThresholdHighSP);
        
        } else if (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighClearPercentage,
                    diskUsageThresholdHighCP);
        }
    }
    
    
    // Last step of the set request; after it, performRequest returns with no result, and any
    // earlier commands have already been sent one by one.
    Attribute trSessionResourcesThresholdHighSPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
    Attribute trSessionResourcesThresholdHighCPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
        
    if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null &&
            trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the transacted session resources threshold percentages at the same time
        Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
        Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources().getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage,
                    trSessionResourcesThresholdHighSP);
        
        } else if (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighClearPercentage,
                    trSessionResourcesThresholdHighCP);
        }
    }    
  } 
    /**
     * Dispatches on the action name with exact, case-sensitive equals against the names registered
     * in InitializeMeta. Each recognised action builds one document and makes one sendAction that
     * carries the same name. Any other name throws UnsupportedOperationException, and every
     * recognised action returns null. The name binding argument is not used.
     */
    public Object performAction( IMAction action, NameBinding nb )
        throws IMException
    {
        // Statistics clearing goes under the clear element, not under hardware like the shutdown
        // commands.
        if( action.getName().equals( "ClearMessageSpoolStats" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "ClearMessageSpoolStats" );
        } else if ( action.getName().equals( "shutdownMessageSpool" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // shutdown takes no parameters and carries no value.
            d.addNewRpc().addNewHardware().addNewMessageSpool().addNewShutdown();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "shutdownMessageSpool" );
        } else if ( action.getName().equals( "noShutdownMessageSpool" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // The no/shutdown element is built first. Exactly one of its backup or primary
            // children is added below before the document is sent.
            d.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();
            // The parameter list may be null; that case and a missing backup attribute both lead
            // to primary.
            AttributeList attrList = action.getParameterList();
            if( null != attrList )
            {
                Attribute backupAttr = attrList.get( AttributeId.backup );
                // backup must hold a Boolean when present; only true selects the backup child, and
                // false falls through to primary.
                if( backupAttr != null && ((Boolean) backupAttr.getAttrValue()).booleanValue() ) {
                    d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
                } else {
                    //select primary by default
                    d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
                }
            }
            else
            {
                //when there is no attribute list, select primary by default
                d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
            }
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "noShutdownMessageSpool" );
        }  else if( action.getName().equals( "startMessageSpoolDefrag" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Defragmentation goes under admin/system. Start and stop differ only in their last
            // element, start or stop.
            d.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStart();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "startMessageSpoolDefrag" );
        } else if( action.getName().equals( "stopMessageSpoolDefrag" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStop();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "stopMessageSpoolDefrag" );
        } else {
            // Unknown names fail before any document is sent.
            throw new UnsupportedOperationException( action.getName() );
        }
        return null;
    }
    /**
     * Retrieves the single object instance specified in the get request and adds it to the returned list.
     *
     * @param request GET request
     * @param nb NameBinding of the request
     * @param retList Returned list of values
     * @throws IMException on error
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // The distinguished name and binding are validated before any SEMP traffic, so a failure
        // there sends nothing.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument sempDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // A single show message-spool detail query supplies configuration, status, statistics,
        // disk and file info, and event thresholds in one reply.
        sempDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

        SEMPProtocolResponse resp = null;

        resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sempDoc));
        // The response document must be an RpcReplyDocument; any other type throws
        // ClassCastException here.
        RpcReplyDocument replyDoc = (RpcReplyDocument)resp.getDocument();

        // If the reply has no message-spool-info, NoSuchObjectInstanceException is thrown.
        // Otherwise exactly one ManagedObjectDetails is appended to retList.
        if (replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo())
        {
            MessageSpoolInfo msgSpoolInfo = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

            AttributeList attrList = new AttributeList();

            // The six configuration fields are added straight from the reply without isSet checks,
            // as are operationalStatus and datapathUp below.
            attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
            attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
            attrList.add(AttributeId.spoolWhileCharge, msgSpoolInfo.getSpoolWhileCharging());
            attrList.add(AttributeId.spoolWithoutFlash, msgSpoolInfo.getSpoolWithoutFlash());
            attrList.add(AttributeId.useInternalDisk, msgSpoolInfo.getUsingInternalDisk());
            attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());

            attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
            attrList.add(AttributeId.datapathUp, msgSpoolInfo.getDatapathUp());

            // From here on, optional fields follow one rule: a present field adds its value, and
            // an absent field adds NullAttributeValue.onlyInstance. The list therefore holds an
            // entry for each of these ids either way.
            if (msgSpoolInfo.isSetSynchronizationStatus())
                attrList.add(AttributeId.synchronizationStatus,msgSpoolInfo.getSynchronizationStatus());
            else
                attrList.add(AttributeId.synchronizationStatus,NullAttributeValue.onlyInstance);

             if (msgSpoolInfo.isSetMaxMessageCount())
                 attrList.add(AttributeId.maxMessageCount,msgSpoolInfo.getMaxMessageCount());
             else
                 attrList.add(AttributeId.maxMessageCount,NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetMessageCountUtilizationPercentage())
                attrList.add(AttributeId.messageCountUtilizationPercentage,msgSpoolInfo.getMessageCountUtilizationPercentage());
            else
                attrList.add(AttributeId.messageCountUtilizationPercentage,NullAttributeValue.onlyInstance);

             if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage())
                 attrList.add(AttributeId.transactionResourceUtilizationPercentage,msgSpoolInfo.getTransactionResourceUtilizationPercentage());
             else
                 attrList.add(AttributeId.transactionResourceUtilizationPercentage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage())
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage,msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
            else
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage())
                attrList.add(AttributeId.spoolFilesUtilizationPercentage,msgSpoolInfo.getSpoolFilesUtilizationPercentage());
            else
                attrList.add(AttributeId.spoolFilesUtilizationPercentage,NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetActiveDiskPartitionUsage())
                attrList.add(AttributeId.activeDiskPartitionUsage,msgSpoolInfo.getActiveDiskPartitionUsage());
            else
                attrList.add(AttributeId.activeDiskPartitionUsage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetStandbyDiskPartitionUsage())
                attrList.add(AttributeId.standbyDiskPartitionUsage,msgSpoolInfo.getStandbyDiskPartitionUsage());
            else
                attrList.add(AttributeId.standbyDiskPartitionUsage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetNextMessageId())
                attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
            else
                attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDefragStatus())
                attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
            else
                attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
            
            // numDeleteInProgress is boxed to Long, and the three usage figures below are boxed to
            // Double, so callers see wrapper types rather than primitives.
            if (msgSpoolInfo.isSetNumDeleteInProgress())
                attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
            else
                attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);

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

            // A missing container, a null array and an empty array all produce the placeholder
            // rather than an empty Set.
            if ((msgSpoolInfo.getDiskInfos()!=null) && (msgSpoolInfo.getDiskInfos().getDiskInfoArray()!=null) && (msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0))
            {
                DiskInfo diArray[] = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
                // LinkedHashSet keeps the reply's partition order for callers that iterate the
                // Set.
                Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
                for(DiskInfo di: diArray)
                {
                    MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
                    // Only fields the reply sets are copied; any field not present stays as a new
                    // MessageSpoolDiskInfo holds it.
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
            else
            {
                attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);                
            }

            // Spool-file entries follow the same rule: null or empty gives the placeholder;
            // otherwise a Set is built in reply order.
            if ((msgSpoolInfo.getSpoolFilesArray()!=null) && (msgSpoolInfo.getSpoolFilesArray().length > 0))
            {
                SpoolFiles [] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();
                // Each SpoolFiles element becomes one MessageSpoolFileInfo. Total, primary and
                // backup figures are copied only when set.
                Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
                for (SpoolFiles spoolFile: spoolFilesArray)
                {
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
            else
            {
                attrList.add(AttributeId.messageSpoolFileInfos, NullAttributeValue.onlyInstance);                
            }

            // Readiness and key fields follow the same present-or-placeholder rule and are added
            // as the reply types them, without conversion.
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

            if (msgSpoolInfo.isSetLastFailureReason())
                attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
            else
                attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetLastFailureTime())
                attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
            else
                attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);

            // Entity, session, transaction, sequenced-topic, subscription and flow counts are
            // wrapped as Long, whatever primitive the reply accessor returns.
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

            if (msgSpoolInfo.isSetMaxTransactions())
                attrList.add(AttributeId.maxTransactions, Long.valueOf(msgSpoolInfo.getMaxTransactions()));
            else
                attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactionsUsed())
                attrList.add(AttributeId.transactionsUsed, new Long((msgSpoolInfo.getTransactionsUsed())));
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

            // -1 means none of the flow counts was reported
            long totalFlowCount = -1;
            // Each reported flow count is added and folded into the total. Example: active 5 and
            // inactive 2 with browser absent give a total of 7. Only browser at 0 gives a total of
            // 0, not the placeholder.
            if (msgSpoolInfo.isSetActiveFlowCount())
            {
                attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getActiveFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getActiveFlowCount();
            }
            else
                attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetInactiveFlowCount())
            {
                attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
            }
            else
                attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetBrowserFlowCount())
            {
                attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
            }
            else
                attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);

            // The total is reported only when at least one of the three counts was present;
            // otherwise it gets the placeholder.
            if (totalFlowCount == -1)
                attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
            else
                attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));

            // Placeholders for the four cache attributes are added first. A reported value is then
            // added after them under the same id.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);

            if(msgSpoolInfo.isSetMaxCacheUsage())
                attrList.add(AttributeId.maxCacheUsage, msgSpoolInfo.getMaxCacheUsage().intValue());

            if(msgSpoolInfo.isSetCacheStatus())
                attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());

            // N/A is compared ignoring case and keeps the placeholder. Any other text goes to
            // Float.parseFloat, which throws NumberFormatException for non-numeric text.
            if(msgSpoolInfo.isSetCurrentCacheUsage() && !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))
                attrList.add(AttributeId.currentCacheUsage, Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));

            if(msgSpoolInfo.isSetCacheHighWaterMark() && !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))
                attrList.add(AttributeId.cacheHighWaterMark, Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));

            // Placeholders for all 38 threshold ids. Each matching event entry below then adds one
            // set-and-clear pair under its ids, so a group that reports percentages leaves its
            // value ids as placeholders.
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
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
            
            // Without an event-configuration element, every threshold attribute stays at its
            // placeholder.
            if(msgSpoolInfo.isSetEventConfiguration())
            {
               // Entries are read by index in reply order; if two entries share a name, both add
               // their values and the later one is added last.
               int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
               for(int i=0; i<num; i++)
               {
                   EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
                   // Names match ignoring case. An entry whose name is not in this chain is
                   // skipped without error.
                   if(thresholds.getName().equalsIgnoreCase("spool-usage"))
                   {
                       // A set percentage takes priority. For spool-usage only, values are read
                       // only when the set value is present, so an entry with neither leaves all
                       // four placeholders.
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else if(thresholds.isSetSetValue())
                       {
                           // Count values are converted with longValue into Long, the same type
                           // performRequest casts to on writes.
                           attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           // For transacted-sessions and the other count groups after it, any
                           // entry without a set percentage is read as values.
                           attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transactions"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("endpoints"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("egress-flows"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("ingress-flows"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("cache-usage"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.cacheUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.cacheUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("spool-files"))
                   {
                       // Percentage-only groups ignore entries without a set percentage, and both
                       // of their ids keep the placeholder.
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("delivered-unacked"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("message-count"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("disk-usage"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transacted-session-resources"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
               }
            }

            // The result pairs the request's binding and distinguished name with the assembled
            // attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else
        {
            // Reports the router MessageSpool interface and the requested instance, so the caller
            // sees the instance it asked for.
            throw new NoSuchObjectInstanceException("Message Spool doesn't exist", com.dorlavan.im.objects.router.MessageSpool.class, request.getManagedObjectInstance());
        }

    }
}
