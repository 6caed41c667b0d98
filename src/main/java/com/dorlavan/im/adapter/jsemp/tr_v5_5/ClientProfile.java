/*
 * Translates client-profile create, set, delete and get requests from the managed-object layer
 * into SEMP XML documents built with XMLBeans, and sends them through the protocol adapter
 * inherited from JSEMPObject. A static metadata table is built once from a scratch document. It
 * holds each attribute's schema type, default and reset dependencies, and the name binding
 * receives it whenever a DN is built. Create sends the bare name and then runs the same replace
 * routine that set uses. Set runs in three phases: whole threshold groups are cleared, values are
 * replaced, and single attributes are reset. Reads send a show request and map the reply back into
 * attribute lists, with null placeholders for values the reply leaves out.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_5.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrV5_5.EventThresholds;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Maps the client-profile managed object onto SEMP requests for this schema version. Every
 * attribute change goes out as its own request through m_protocolAdapter, so a multi-attribute
 * change is not atomic. If one sendSet throws, the requests before it have already been sent and
 * the ones after it are not.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

	/**
	 * These defaults serve twice: as metadata defaults, and as the value a reset is compared
	 * against when deciding whether the thresholds or the maximum go first.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Metadata default for the endpoints-per-client-username maximum. It is also the value the
	 * reset ordering compares the old maximum against, and the 12800 and 9600 threshold defaults
	 * are 80% and 60% of it.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	/**
	 * Metadata default for the egress-flow maximum, 16000. The egress reset branch compares the
	 * old maximum with it to choose whether the thresholds or the reset go first.
	 */
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	/**
	 * Metadata default for the ingress-flow maximum, the same 16000 as the egress default, so the
	 * 12800 and 9600 ingress threshold defaults rest on it as well.
	 */
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    /**
     * Built once when the class loads and shared by every instance. getMetadata returns this same
     * object, and the request handlers pass it to the name binding when building DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the attribute table in a fixed sequence. For each attribute with an XML counterpart,
     * it first creates that element in a scratch document, then reads the element's schema type
     * and registers the metadata with its default. Later lookups walk through elements created
     * earlier: for example, getEliding() runs after addNewEliding(), and getTcp() after
     * addNewTcp(). Each add call must therefore precede the get calls that depend on it. The only
     * caller is the static field initializer, so an exception thrown here surfaces as an
     * ExceptionInInitializerError and the class does not load.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // This local table shadows the static field of the same name. It becomes the field's value
        // only when this method returns, so nothing reads a half-built table through Meta.
        ManagedObjectMetadata Meta = new ManagedObjectMetadata();
        // clientProfileId is registered with only its id and the second argument 0. It gets no
        // default, no schema type and no facets.
        Meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));

        // newDocument is called on the adapter class itself, so the scratch document needs no
        // adapter instance. That is why this can run from a static initializer, before any
        // ClientProfile is constructed.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // This document is never sent. Each element is created and given a throwaway value only so
        // the matching xget...() call returns an XmlObject whose schemaType() can be read.
        // XMLBeans returns null from xget for an absent element, so dropping a setter here would
        // make the next schemaType() call fail.
        document.addNewRpc().addNewClientProfile().setName(" ");
        // One holder is reused for each metadata object while its facets or dependencies are
        // attached. Every Meta.add below takes whatever attrMeta refers to at that moment, so each
        // block must assign attrMeta before adding it.
        AttributeMetadata attrMeta;
        
        // The name type comes from the profile's name element. The facet further limits it to 1 to
        // 32 ASCII letters, digits or underscores: "gold_tier" matches, while "gold-tier" or a
        // 33-character name does not.
        SchemaType stype = document.getRpc().getClientProfile().xgetName().schemaType();
        // The name is registered with 3 and its schema type, but with no default value. A profile
        // name has to come from the caller, not from the table.
        attrMeta = newAttributeMetadata(AttributeId.name, 3, stype);
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        Meta.add(attrMeta);
        
        // Eliding on/off has no schema type and defaults to false. The replace step maps true to
        // "no shutdown" and false to "shutdown" under the eliding element.
        Meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));
        
        // setNum(2) is a placeholder that only makes the max-topics element exist. The default
        // actually registered is 256, held as a Long, which matches the Long cast
        // replaceClientProfileAttributes applies to elidingMaxTopics.
        document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
        stype = document.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), stype);
        Meta.add(attrMeta);
        
        // getEliding() here returns the element created in the max-topics block, so the delay
        // child goes under that same eliding element. The registered delay default is 0
        // milliseconds, held as a Long.
        document.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
        stype = document.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), stype);
        Meta.add(attrMeta);
        
        // Both SetValue and SetPercentage are given placeholders so that both xget calls below
        // return elements. Only their two schema types are kept; the placeholder numbers are never
        // read again.
        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2L);
        document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
        // These two types come from the subscription thresholds and are reused for every threshold
        // group below. All absolute set/clear values therefore share one value type, and all
        // percentages share one percentage type.
        SchemaType schemaTypeV   = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
        SchemaType schemaTypeP   = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
        
        // The set and clear defaults are 80% and 60% of the default maximum: 4000000 and 3000000
        // against the 5000000 max-subscriptions default. The four members of the group list one
        // another as SET_TO_DEFAULT dependencies, so they reset together.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39,     new Long(4000000), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        Meta.add(attrMeta);
        
        // The clear value lists the other three members just as the set value does. A reset that
        // starts from any member of the subscription group therefore reaches the same four
        // attributes.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,   new Long(3000000), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        Meta.add(attrMeta);
        
        // The percentage members carry schemaTypeP, while the absolute values carry schemaTypeV.
        // The two halves of one group are therefore described by different schema types.
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39,   new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
        Meta.add(attrMeta);

        // The placeholder 2 only creates the max-connections element for the schema lookup. The
        // registered default is 6000, held as a Long to match the Long cast on maxConnections in
        // the replace step.
        document.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2L);
        stype = document.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, new Long(6000), stype);
        Meta.add(attrMeta);
        
        // maxSubscriptions defaults to 5000000 as a Long. Its setter in
        // replaceClientProfileAttributes takes the full long, unlike maxConnections, which is
        // narrowed to int.
        document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2L);
        stype = document.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000), stype);
        Meta.add(attrMeta);

        // 4800 and 3600 are 80% and 60% of the 6000 max-connections default. The percentage
        // defaults that follow are 80 and 60.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        Meta.add(attrMeta);

        // The connections percentage pair defaults to 80 and 60. These match the factors behind
        // the 4800 and 3600 value defaults, so the default values and the default percentages
        // describe the same levels.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        Meta.add(attrMeta);
        
        // The spool-usage group has only a percentage pair, so each member lists just the other as
        // its dependency. The defaults are 80 to set and 60 to clear.
        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        // The clear percentage lists only the set percentage. A reset through this group touches
        // exactly these two attributes, since the group has no value pair.
        attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        Meta.add(attrMeta);
        
        // 8 and 6 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS (10).
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(8), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(6), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        // The transacted-session percentages default to 80 and 60, the same factors that give the
        // value defaults 8 and 6 from a maximum of 10.
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
        Meta.add(attrMeta);

        // 12800 and 9600 are 80% and 60% of DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME (16000). The
        // egress and ingress groups below use the same pair against their own 16000 defaults.
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39, new Long(12800), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39, new Long(9600), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        // Endpoint percentages default to 80 and 60, in line with 12800 and 9600 being 80% and 60%
        // of 16000.
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
        Meta.add(attrMeta);
        
        // Egress values 12800 and 9600 pair with DEFAULT_MAX_EGRESS_FLOWS, and each egress member
        // lists its three siblings, as in the other four-member groups.
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
        Meta.add(attrMeta);
        
        // The ingress group repeats the egress pattern: the same defaults, the same shared schema
        // types and the same dependency lists.
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600), schemaTypeV);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        Meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), schemaTypeP);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
        Meta.add(attrMeta);

        // numUsers is registered with 2 and no default or schema type. getObjectSummaries and
        // getObject fill it from the show reply, and no set or reset branch sends it.
        Meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
        
        // One schema type, read from the max-depth element, serves all five queue max-depth
        // attributes. The queue type is only chosen when a request is built.
        document.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
        stype = document.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
        // All five max-depth attributes default to 20000, held as Integer. The replace step casts
        // each one to Integer before unboxing it for setDepth.
        Meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), stype));
        Meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), stype));
        
        // Minimum burst shares one type in the same way. The guaranteed queue defaults to 255; the
        // direct and control queues default to 4.
        document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
        stype = document.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), stype));
        Meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), stype));
        Meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), stype));

        // The three guaranteed-messaging flags default to false and carry no schema type. The
        // replace step sends each one as a bare element for true, or under "no" for false.
        Meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, Boolean.FALSE));
        Meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
        Meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));
        
        // Unlike its neighbours, tcpMss gets no schema type. Its two facets carry 256 and 1460,
        // and the 1460 default equals the second.
        attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
        attrMeta.getFacetMetadata().add(7, new Integer(256));
        attrMeta.getFacetMetadata().add(4, new Integer(1460));
        Meta.add(attrMeta);
        
        // The keepalive count placeholder 5 is also its registered default. The tcp element
        // created here is the one every later TCP block reaches through getTcp().
        document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
        stype = document.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), stype));
        
        // Idle reuses the keepalive element from the count block. The placeholder and the
        // registered default are both 3 seconds, held as Integer.
        document.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
        stype = document.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), stype));
        
        // Interval goes under the same keepalive element. Placeholder and default are both 1
        // second.
        document.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
        stype = document.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), stype));

        // The initial congestion window sits directly under tcp, beside keepalive. Placeholder and
        // default are both 2, counted in MSS units as the setter name says.
        document.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
        stype = document.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), stype));

        // The max window is set in kilobytes. Placeholder and default are both 256, held as
        // Integer like the other TCP values.
        document.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
        stype = document.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), stype));

        // Transacted sessions, bridge connections and cut-through forwarding default to false,
        // like the guaranteed flags. Only bridge connections is sent at profile level; the other
        // two go under message-spool.
        Meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
        Meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
        Meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
        
        // Each of the four maxima that have thresholds gets two companion attributes that share
        // its schema type. replaceClientProfileAttributes only reads them from the replace list:
        // the set-parameter one as the old value when the maximum is replaced, and the
        // set-to-default one as the old value when it is reset.
        document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
        stype = document.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
        // The maximum is registered with DEFAULT_MAX_TRANSACTED_SESSIONS, an Integer. The replace
        // step casts the new value and both companion values to Integer, while the thresholds of
        // the same group are Longs.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, stype);
        Meta.add(attrMeta);
        // The companion is registered with 4 and the maximum's schema type but no default. Its
        // value exists only when a caller places it in the replace list.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, stype);
        attrMeta.markAsSetParameter();
        Meta.add(attrMeta);
        // The set-to-default companion is a separate id. A reset reads the old maximum from this
        // id, while a replacement reads it from the set-parameter companion above.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, stype);
        attrMeta.markAsSetToDefaultParameter();
        Meta.add(attrMeta);
        
        // The placeholder 0 only creates the element for the schema-type lookup. The metadata
        // default is DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME. The egress and ingress blocks
        // below follow the same pattern.
        document.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
        stype = document.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, stype);
        Meta.add(attrMeta);
        // Endpoint companions mirror the transacted-session pair and share the endpoint maximum's
        // schema type.
        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4, stype);
        attrMeta.markAsSetParameter();
        Meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4, stype);
        attrMeta.markAsSetToDefaultParameter();
        Meta.add(attrMeta);
        
        document.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
        stype = document.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
        // The egress maximum defaults to DEFAULT_MAX_EGRESS_FLOWS. Its two companions below give
        // the egress ordering its old values.
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, stype);
        Meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, stype);
        attrMeta.markAsSetParameter();
        Meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, stype);
        attrMeta.markAsSetToDefaultParameter();
        Meta.add(attrMeta);

        document.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
        stype = document.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
        // The ingress maximum defaults to DEFAULT_MAX_INGRESS_FLOWS, with companions registered
        // the same way as egress.
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, stype);
        Meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, stype);
        attrMeta.markAsSetParameter();
        Meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, stype);
        attrMeta.markAsSetToDefaultParameter();
        Meta.add(attrMeta);
        
        // The web inactive timeout uses placeholder 1 and default 30, held as a Long. The replace
        // step keeps it as a long when setting seconds.
        document.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout().setSeconds(1L);
        stype = document.getRpc().getClientProfile().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), stype));

        // Max web payload uses placeholder 300 and default 1000000, held as a Long. The replace
        // step narrows it to int for setBytes.
        document.getRpc().getClientProfile().getWebTransport().addNewMaxWebPayload().setBytes(300);
        stype = document.getRpc().getClientProfile().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
        Meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), stype));
        
        // The scratch document goes out of scope here. Only the schema types read from it survive,
        // inside the metadata objects now held by the table.
        return Meta;
    }

    /**
     * Hands the adapter to JSEMPObject. The request methods send through m_protocolAdapter, which
     * this class uses but does not declare.
     */
    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, not a per-instance copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
  /**
   * Creates the profile, applies every supplied attribute and returns the DN built for it. No
   * request goes out until getDN has produced the DN, so a failure there leaves the router
   * untouched. After the create request, any exception from the replace step propagates with the
   * profile already present on the router.
   */
  @Override
  public com.dorlavan.im.dn.DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
  {
    // The DN is built from the superior object and the supplied attributes, and its RDN value is
    // used directly as the profile name.
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

    RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
    // The cast assumes the RDN value is a String. That same string names the profile in the create
    // request and in every set request the replace step sends.
    String profile = (String) dn.getRDNValue();
    document.addNewRpc().addNewCreate().addNewClientProfile().setName(profile);
    // The create request carries only the name. All other attributes follow as separate set
    // requests, so a failure in one of them leaves the new profile on the router with only the
    // attributes sent before it.
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    
    // There are no reset ids on create. Ordering of the maxima then depends only on the
    // set-parameter old values, if the caller supplied them.
    replaceClientProfileAttributes(profile, dn, request.getAttributeList(), null);
    
    // The DN returned is the one built before sending, not one read back from the router.
    return dn;
  }

  /**
   * Applies a modification list in three phases: whole-group threshold clears, value replacements,
   * then single-attribute resets. The replacement phase also orders the four capped maxima against
   * their thresholds. The profile name comes from the DN through the name binding, not from the
   * attribute list, so a set request does not need to carry the name attribute.
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
  {
	// getDNAttribute is not declared here. Its result is cast to String, the same type the create
	// path takes from the RDN value.
	String profile = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
    // replaceClientProfileAttributes returns without sending when this list is null, so a request
    // with only resets still passes through it safely.
    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
    // An empty set means the request only replaces values: no "no thresholds" requests go out, and
    // setToDefaultConfigAttrs sends nothing.
    Set<?>       attrIds = request.getModificationList().getSetToDefaultAttributes();
    
    // Declared once and reassigned in each branch. Each branch builds a complete new document, so
    // nothing from one clear carries into the next request.
    RpcDocument document = null;
    // A threshold group is reset with one "no thresholds" request for the whole group. This
    // matches the metadata, where each threshold lists its siblings as SET_TO_DEFAULT
    // dependencies. These resets run before replaceClientProfileAttributes, so new threshold
    // values in the same request are applied after the clear instead of being wiped by it. Only
    // the SetValue id of each group is tested; the spool-usage group has percentages only and is
    // keyed on its SetPercentage id.
    if (attrIds.contains(AttributeId.subscriptnsSetValue))
    {
      // Only the subscription SetValue id triggers this clear. For example, a reset set that holds
      // just subscriptnsClearValue sends no clear here, and setToDefaultConfigAttrs has no branch
      // for that id either.
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
      // The empty string is recorded as the value for a reset. Every reset request in this class
      // passes the same marker to sendSet.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
    }
    if (attrIds.contains(AttributeId.connectionsSetValue))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The connections thresholds are cleared through connections-per-client-username, the same
      // element the replace step uses to set them.
      document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
    }
    if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The spool-usage clear is recorded against the SetPercentage id, the same id this branch
      // tests, because the group has no SetValue.
      document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
    }
    // The four groups from here on belong to maxima whose reset is handled in the replace step.
    // Because these clears run before that step, a threshold clear reaches the router before any
    // reset of the matching maximum in the same request.
    if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The transacted-session thresholds are cleared under event transacted-sessions with one "no
      // thresholds" element covering set and clear, values and percentages alike.
      document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
    }
    if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The endpoint thresholds are cleared in one request; the recorded id is the endpoint
      // SetValue, the id the branch tests.
      document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
    }
    if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The egress clear follows the same shape, under event egress-flows.
      document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    }
    if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
    {
      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      // The ingress clear is the last of the group clears, so it runs just before the
      // replacements.
      document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    }
    // Replacements are sent before the remaining resets. The reset ids also go in here because the
    // resets of the four maxima that have thresholds (transacted sessions, endpoints, egress
    // flows, ingress flows) are ordered against those thresholds inside the replace step.
    // setToDefaultConfigAttrs has no branch for those four.
    replaceClientProfileAttributes(profile, request.getManagedObjectInstance(), replaceAttrs, attrIds);
    // Handles the remaining single-attribute resets, each with its own "no ..." request. An id
    // that has no branch there is ignored.
    setToDefaultConfigAttrs(profile, request.getManagedObjectInstance(), attrIds);
  }
  /**
   * Sends the new maximum as given; a null attribute sends nothing. The caller decides whether
   * this runs before or after the thresholds.
   */
  private void setMaxTransactions(Attribute maxAllowedSessionsAttr, String profile) throws IMException {
	// Only the Attribute reference is tested, not its value. The value is cast to Integer, the
	// type of DEFAULT_MAX_TRANSACTED_SESSIONS in the metadata, so a Long here would throw
	// ClassCastException.
	if (maxAllowedSessionsAttr != null) {
      Integer maxAllowedSessions   = (Integer)maxAllowedSessionsAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
      document.addNewRpc().addNewClientProfile().setName(profile);
      document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
      // The same Integer goes to the element setter and to sendSet as the recorded value.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);
    }
	}

	/**
	 * Sends "no max-transacted-sessions". The caller compares the old value with
	 * DEFAULT_MAX_TRANSACTED_SESSIONS to place this call before or after the thresholds.
	 */
	private void setToDefaultMaxTransactions(String profile) throws IMException {
		// The "no" element sits under message-spool, so the reset names the maximum inside its
		// parent element rather than at profile level.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
        // Recorded against maxTransactedSessions with the reset marker, the same id the
        // replacement request uses.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
	}
	
	/**
	 * Sends the absolute transacted-session thresholds. With both values, one request carries both
	 * and is recorded against the SetValue id. With one value, the request carries that one under
	 * its own id. With neither (absent or null), nothing is sent, so the caller's ordering has no
	 * effect.
	 */
	private void setTransactionThresholdValue(Attribute trSessionThresholdHighSVAttr, Attribute trSessionThresholdHighCVAttr, String profile) throws IMException {
		// document stays null when no branch matches. It is not read after the branches, so that
		// case simply sends nothing.
		RpcDocument document = null;
		// An attribute that is present but carries a null value counts as missing. Such an
		// attribute falls through to the single-value branches, or to no request at all.
		if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null 
	    				     && trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
	  	      Long trSessionThresholdHighSV   = (Long)trSessionThresholdHighSVAttr.getAttrValue();
	  	      Long trSessionThresholdHighCV   = (Long)trSessionThresholdHighCVAttr.getAttrValue();
	  	      
	  	      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	  	      document.addNewRpc().addNewClientProfile().setName(profile);
	  	      document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
	  	      document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
	  	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
	  	} else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
	  		Long trSessionThresholdHighSV   = (Long)trSessionThresholdHighSVAttr.getAttrValue();
	  		
	  		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	  	    document.addNewRpc().addNewClientProfile().setName(profile);
	  	    // This request carries no clear element, so only the set value is part of this change.
	  	    document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
	  	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
	  	} else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
	  		Long trSessionThresholdHighCV   = (Long)trSessionThresholdHighCVAttr.getAttrValue();
	  		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	  	    document.addNewRpc().addNewClientProfile().setName(profile);
	  	    // Recorded against the ClearValue id, since the set value plays no part in this
	  	    // request.
	  	    document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
	  	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
	  	}
	}
	
	/**
	 * Sends the new endpoint maximum; a null attribute sends nothing. The caller orders it against
	 * the endpoint thresholds.
	 */
	private void setMaxEndpointsPerClientUsername(Attribute maxEndpointsPerClientUsernameAttr, String profile) throws IMException {
		// Same Integer cast as the transacted-session maximum. A present attribute is sent even
		// when the ordering code already chose the threshold-first path.
		RpcDocument document = null;
	    if (maxEndpointsPerClientUsernameAttr != null) {
	          Integer maxEndpointsPerClientUsername   = (Integer)maxEndpointsPerClientUsernameAttr.getAttrValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The maximum goes under message-spool, the same parent its reset uses.
	          document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
	    }
	}
	
	/**
	 * Sends "no max-endpoints-per-client-username". The caller orders it against the thresholds by
	 * comparing the old value with 16000.
	 */
	private void setToDefaultMaxEndpointsPerClientUsername(String profile) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        // The reset element is the same max-endpoints-per-client-username child, placed under
        // message-spool's "no".
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEndpointsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, ""); 
	}
	
	/**
	 * Same three cases as the transacted-session helper, for the endpoints-per-client-username
	 * thresholds.
	 */
	private void setEndpointsPerClientUsernameThresholdValue(Attribute endpointsPerClientUsernameThresholdHighSVAttr, Attribute endpointsPerClientUsernameThresholdHighCVAttr, String profile) throws IMException {
		RpcDocument document = null;
		// Both values are cast to Long, the type of the endpoint threshold defaults registered in
		// the metadata.
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null 
		        					&& endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
			    Long endpointsPerClientUsernameThresholdHighSV   = (Long)endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			    Long endpointsPerClientUsernameThresholdHighCV   = (Long)endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			    
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
				document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
				// With both values present, the request is recorded against the endpoint SetValue
				// id only.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
			} else if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null) {
				Long endpointsPerClientUsernameThresholdHighSV   = (Long)endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
			} else if (endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
				Long   endpointsPerClientUsernameThresholdHighCV   = (Long)endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewClientProfile().setName(profile);
				// Only the clear value is sent here, so the request is recorded under the
				// ClearValue id.
				document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue, endpointsPerClientUsernameThresholdHighCV);
			}	
	}
	
	/**
	 * Sends the new egress-flow maximum; a null attribute sends nothing.
	 */
	private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String profile) throws IMException {
		RpcDocument document = null;
        // Only the Attribute reference is tested. The value is cast to Integer, matching
        // DEFAULT_MAX_EGRESS_FLOWS.
        if (maxEgressFlowsAttr != null) {
	          Integer  maxEgressFlows   = (Integer)maxEgressFlowsAttr.getAttrValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
       }
	}
	
	/**
	 * Sends "no max-egress-flows". The caller orders it against the egress thresholds.
	 */
	private void setToDefaultMaxEgressFlows(String profile) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        // This removes the egress maximum through message-spool's "no" element, with the reset
        // marker recorded under maxEgressFlows.
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, ""); 
	}
	
	/**
	 * Same three cases for the egress-flow thresholds.
	 */
	private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String profile) throws IMException {
		RpcDocument document = null;
		// Same three cases: both values in one request, the set value alone, or the clear value
		// alone.
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null 
							&& egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			      Long egressFlowsThresholdHighSV   = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
			      Long egressFlowsThresholdHighCV   = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
			      
			      document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			      document.addNewRpc().addNewClientProfile().setName(profile);
			      document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			      document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
			      // The pair is recorded against the egress SetValue id.
			      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
			} else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
				Long egressFlowsThresholdHighSV   = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			    document.addNewRpc().addNewClientProfile().setName(profile);
			    document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
			} else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
				Long egressFlowsThresholdHighCV   = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			    document.addNewRpc().addNewClientProfile().setName(profile);
			    document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
			    // A clear-only request is recorded under the egress ClearValue id.
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
			}
	}
	
	/**
	 * Sends the new ingress-flow maximum; a null attribute sends nothing.
	 */
	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String profile) throws IMException {
		RpcDocument document = null;
		// Only the reference is tested; an Integer is expected, as for the other maxima.
		if (maxIngressFlowsAttr != null) {
	          Integer maxIngressFlows   = (Integer)maxIngressFlowsAttr.getAttrValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
	}

	/**
	 * Sends "no max-ingress-flows". The caller orders it against the ingress thresholds.
	 */
	private void setToDefaultMaxIngressFlows(String profile) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        // The ingress reset sits under message-spool's "no" element and is recorded with the empty
        // reset marker.
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, ""); 
	}
	
	/**
	 * Same three cases for the ingress-flow thresholds.
	 */
	private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String profile) throws IMException {
		RpcDocument document = null;
		// The three cases match the other threshold helpers: both values, the set value alone, or
		// the clear value alone.
		if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				        	ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long ingressFlowsThresholdHighSV   = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
		    Long ingressFlowsThresholdHighCV   = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
		    
		    document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		    document.addNewRpc().addNewClientProfile().setName(profile);
		    document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
		    document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
		    // The pair is recorded against the ingress SetValue id.
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
			Long ingressFlowsThresholdHighSV   = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		    document.addNewRpc().addNewClientProfile().setName(profile);
		    document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long ingressFlowsThresholdHighCV   = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		    document.addNewRpc().addNewClientProfile().setName(profile);
		    document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
		    // A clear-only request is recorded under the ingress ClearValue id.
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
		}
	}
	
  /**
   * Sends one set request per supplied attribute, in the fixed order of this method rather than
   * the order in the request. Nothing is sent when replaceAttrs is null, and dn is not read. Each
   * maximum that has absolute thresholds is sent before or after those thresholds depending on
   * whether it shrinks.
   */
  public void replaceClientProfileAttributes(String profile, DistinguishedName dn, 
      AttributeList replaceAttrs,  Set<?> resetAttrIds) throws IMException
  {  
	    // With a null list this returns without sending anything, even when resetAttrIds names one
	    // of the four capped maxima. Those resets are sent only from inside this block, so they
	    // need a non-null replace list.
	    if (replaceAttrs != null)
	    {
	      // One document variable serves every block. Each block assigns a new document before
	      // adding elements, so no element leaks between requests.
	      RpcDocument document = null;
	      // Blocks run in the order written, and that order is the order the requests reach the
	      // router, whatever order the caller's list holds.
	      Attribute attr = replaceAttrs.get(AttributeId.elidingEnabled);
	      if (attr != null) {
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The if statement unboxes this Boolean, so the attribute must carry a non-null
	          // Boolean value.
	          Boolean allow = (Boolean)attr.getAttrValue();	          
	          if (allow) {
	              // "no shutdown" turns eliding on
	              document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
	          } else {
	              document.getRpc().getClientProfile().addNewEliding().addNewShutdown();  // this sets it to false!
	          }
	          // The Boolean object is what gets recorded, not the shutdown element that was
	          // chosen.
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.elidingMaxTopics);
	      if (attr != null) {
	          // The attribute is held as a Long and narrowed with intValue() because the element
	          // setter takes an int. The delay, maxConnections and maxWebPayload below are
	          // narrowed the same way.
	          Long elidingMaxTopics   = (Long)attr.getAttrValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
	      }
	      attr = replaceAttrs.get(AttributeId.elidingDelay);
	      if (attr != null) {
	          Long elidingDelay   = (Long)attr.getAttrValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The delay goes to the milliseconds element. For example, a Long 500 becomes
	          // setMilliseconds(500) and is recorded as the Long 500.
	          document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
	      }
	      // maxConnections is sent before the connections thresholds whether it grows or shrinks.
	      // Only the four message-spool maxima further down get the shrink-first ordering.
	      Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
	      if (maxConnectionsAttr != null)
	      {
	        Long maxConnections   = (Long)maxConnectionsAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(maxConnections.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, maxConnections);
	      }
	      // For each threshold group, the set and clear values travel in one request when both
	      // carry a value, and that request is recorded against the SetValue id. When only one
	      // carries a value, the request holds just that one and is recorded against its own id.
	      // An attribute that is present but has a null value counts as absent.
	      Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
	      Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
	      // Example: set 4000 and clear 3000, both present, give one request holding both
	      // elements, recorded as connectionsSetValue = 4000.
	      if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null && connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null)
	      {
	    	  Long connectionsSV   = (Long)connectionsSVAttr.getAttrValue();
	    	  Long connectionsCV   = (Long)connectionsCVAttr.getAttrValue();
	          
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV.longValue());
	          document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(connectionsCV.longValue());
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
	      }
	      else if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null)
	      {
	        // Example: set 4000 with no clear value gives one request holding only the set value,
	        // recorded as connectionsSetValue.
	        Long connectionsSV   = (Long)connectionsSVAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(connectionsSV.longValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
	      }
	      else if (connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null)
	      {
	    	// With only the clear value, the request is recorded against connectionsClearValue
	    	// instead of the SetValue id.
	    	Long connectionsCV   = (Long)connectionsCVAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(connectionsCV.longValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue, connectionsCV);
	      }
	      // The percentage pair is handled independently of the value pair. A request that
	      // supplies both sends the values first and the percentages after.
	      Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
	      Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
	      // Example: set 80 and clear 60 give one request with both percentages, narrowed by
	      // intValue() and recorded as connectionsSetPercentage = 80.
	      if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
	      {
	    	Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
	    	Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
	      }
	      else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null)
	      {
	    	// A set percentage alone goes out by itself, recorded under the SetPercentage id.
	    	Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
	      }
	      else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
	      {
	    	// A clear percentage alone is recorded under the ClearPercentage id.
	    	Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
	      }
	      // maxSubscriptions, like maxConnections, is sent before its thresholds with no
	      // comparison against an old value.
	      Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
	      if (maxSubscriptionsAttr != null)
	      {
	        Long maxSubscriptions   = (Long)maxSubscriptionsAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        // maxSubscriptions keeps its full width; this setter takes a long.
	        document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions.longValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
	      }
	      // Subscription values follow the same three cases as connections. Here the Longs go
	      // straight to the long setters through unboxing, with no longValue() call.
	      Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
	      Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
	      if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null && subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)
	      {
	    	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
	    	Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
	        document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
	        // The pair is recorded as subscriptnsSetValue with the set value.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
	      }
	      else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null)
	      {
	    	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
	      }
	      else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)
	      {
	    	Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
	        // A clear-only request is recorded against subscriptnsClearValue.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
	      }
	      // Subscription percentages come after the subscription values, with the same three
	      // cases.
	      Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
	      Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
	      if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null && subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
	      {
	    	Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
	    	Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
	        // Example: percentages 90 and 70 go out together, recorded as subscriptnsSetPercentage
	        // = 90.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
	      }
	      else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null)
	      {
	    	Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
	      }
	      else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
	      {
	    	Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
	      }
	      // Spool usage has only a percentage pair, so this is the group's whole replacement and
	      // it takes no part in any maximum ordering.
	      Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
	      Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
	      if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null 
	    		  && clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
	        Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
	        // With both present, the request is recorded against the SetPercentage id.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
	      }
	      else if (clientProvEpSpoolUsageThresholdHighSPAttr != null && clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null)
	      {
	    	Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
	      }
	      else if (clientProvEpSpoolUsageThresholdHighCPAttr != null && clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
	        // A clear-only request is recorded against the ClearPercentage id.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
	      }
	      // For transacted sessions the percentages are sent here, ahead of the maximum. The
	      // absolute values wait for the maximum's ordering below.
	      Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
	      Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
	      // Example: percentages 75 and 50 go out in one request before the transacted-session
	      // maximum is handled, recorded as trSessionThresholdHighSetPercentage = 75.
	      if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null && trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
	        Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
	      }
	      else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null)
	      {
	    	Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
	      }
	      else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
	      }
	      // These three lookups feed the ordering block below. By this point the
	      // transacted-session percentages have already been sent.
	      Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
	      Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
	      Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
	      // resetAttrIds is null when this is called from create, so no reset branch can run then.
	      // On a set request it holds the request's set-to-default ids.
	      boolean   resetMaxAllowedSession = (resetAttrIds == null) ? false : resetAttrIds.contains(AttributeId.maxTransactedSessions);
	      // The transacted-session maximum and its absolute set/clear thresholds go out as
	      // separate requests, so their order decides which pairing the router holds in between.
	      // When the new maximum is lower than the old one, the thresholds are sent first and the
	      // smaller maximum last. Otherwise, including when the old value is unknown, the maximum
	      // is sent first. Example: old 50, new 20 sends the thresholds, then max 20. Old 10, new
	      // 40 sends max 40, then the thresholds.
	      if (maxAllowedSessionsAttr != null) {
	    	  // The old maximum comes in the same replace list, as the attribute the metadata
	    	  // marks as the set parameter's current value. If it is missing or has no value, the
	    	  // code cannot tell whether the maximum shrinks and uses the max-first order.
	    	  Attribute setParamAttr  = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
	    	  // The new maximum must carry an Integer; this cast and the comparison below depend
	    	  // on it.
	    	  Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
	    	  // null stands for an unknown old value and leads to the max-first order below.
	    	  Integer maxAllowSessionsOldValue = null;
	    	  if (setParamAttr != null) {
	    		  // A companion that is present but holds a null value also leaves the old value
	    		  // null.
	    		  maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
	    	  }
	    	  // Both Integers are unboxed for the comparison. Equal values take the else branch,
	    	  // so re-sending an unchanged maximum (old 10, new 10) puts the maximum first.
	    	  if (maxAllowSessionsOldValue != null && maxAllowedSessions < maxAllowSessionsOldValue) {
	    		  setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
	    		  setMaxTransactions(maxAllowedSessionsAttr, profile);
	    	  } else {
	    		  setMaxTransactions(maxAllowedSessionsAttr, profile);
	    		  setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
	    	  }
	      } else {
	    	  // Only this method resets the maximum; setToDefaultConfigAttrs has no branch for it.
	    	  // That lets the reset be ordered against any threshold values in the same request.
	    	  // The reset lands the maximum at DEFAULT_MAX_TRANSACTED_SESSIONS (10), and the old
	    	  // value comes from the set-to-default parameter attribute.
	    	  if (resetMaxAllowedSession) {
	    		  // The old value is looked up in the replace list, not in the reset set. A caller
	    		  // resetting the maximum must still put this companion into replaceAttrs to get
	    		  // threshold-first ordering.
	    		  Attribute setToDefaultParamAttr  = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
	    		  Integer maxAllowSessionsOldValue = null;
	    		  if (setToDefaultParamAttr != null) {
	    			  maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
	    		  }
	    		  // A default below the old value means the reset lowers the maximum, so the
	    		  // thresholds are sent before the "no max-transacted-sessions" request. Example:
	    		  // old 50 against default 10 sends thresholds, then the reset. Old 5, old 10 or
	    		  // an unknown old value sends the reset first.
	    		  if (maxAllowSessionsOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue) {
	    			  setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
		    		  setToDefaultMaxTransactions(profile);
		    	  } else {
		    		  // Old 10 against the default 10 is not greater, so an unchanged maximum is
		    		  // reset first and the threshold values follow.
		    		  setToDefaultMaxTransactions(profile);
		    		  setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
		    	  }
	    	  } else {
	    		  // With neither a new maximum nor a reset, only the absolute thresholds are sent.
	    		  // If neither of them carries a value, nothing is sent for this group.
	    		  setTransactionThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, profile);
	    	  }
	      }
	      
	      // The endpoint percentages likewise go out before the maximum. Only the absolute values
	      // take part in the ordering.
	      Attribute endpointsPerClientUsernameThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
	      Attribute endpointsPerClientUsernameThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
	      // Example: percentages 85 and 70 go out in one request recorded as
	      // endpointsPerClientUsernameThresholdHighSetPercentage = 85, before the endpoint maximum
	      // is considered.
	      if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null && endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long endpointsPerClientUsernameThresholdHighSP = (Long)endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
	    	Long endpointsPerClientUsernameThresholdHighCP = (Long)endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
	      }
	      else if (endpointsPerClientUsernameThresholdHighSPAttr != null && endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null)
	      {
	    	Long endpointsPerClientUsernameThresholdHighSP = (Long) endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
	      }
	      else if (endpointsPerClientUsernameThresholdHighCPAttr != null && endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long endpointsPerClientUsernameThresholdHighCP = (Long) endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, endpointsPerClientUsernameThresholdHighCP);
	      }
	      // Same ordering rule as for transacted sessions. Example: old 20000, new 8000 sends the
	      // thresholds first; old 8000, new 20000 sends the maximum first.
	      Attribute maxEndpointsPerClientUsernameAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
	      Attribute endpointsPerClientUsernameThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
	      Attribute endpointsPerClientUsernameThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
	      boolean   resetMaxEndpointsPerClientUsername = (resetAttrIds == null) ? false : resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);
	      // A supplied new maximum takes priority. When one is present, a reset of the same
	      // maximum in this request is not acted on, and setToDefaultConfigAttrs has no branch
	      // that would send it.
	      if (maxEndpointsPerClientUsernameAttr != null) {
	    	  Attribute setParamAttr  = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
	    	  // The new endpoint maximum must be an Integer for the unboxed comparison that
	    	  // follows.
	    	  Integer   maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
	    	  Integer   maxEndpointsPerClientUsernameOldValue = null;
	    	  if (setParamAttr != null) {
	    		  // The old value comes from the set-parameter companion. It is null when the
	    		  // companion is absent or carries no value.
	    		  maxEndpointsPerClientUsernameOldValue = (Integer)setParamAttr.getAttrValue();
	    	  }
	    	  if (maxEndpointsPerClientUsernameOldValue != null && maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue) {
	    		  setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile);
	    		  setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile);
	    	  } else {
	    		  // An equal or larger maximum, or an unknown old value, sends the maximum first
	    		  // and the endpoint threshold values after it.
	    		  setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile);
	    		  setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile);
	    	  }
	      } else {
	    	  if (resetMaxEndpointsPerClientUsername) {
	    		  // For a reset, the old value comes from the set-to-default companion, a
	    		  // different id from the one read when the maximum is replaced.
	    		  Attribute setToDefaultParamAttr  = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
	    		  Integer   maxEndpointsPerClientUsernameOldValue = null;
	    		  if (setToDefaultParamAttr != null) {
	    			  maxEndpointsPerClientUsernameOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
	    		  }
	    		  // The reset lands at 16000. Old 20000 is above that, so the thresholds precede
	    		  // the reset; old 12000 puts the reset first.
	    		  if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
	    			  setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile);
		    		  setToDefaultMaxEndpointsPerClientUsername(profile);
		    	  } else {
		    		  setToDefaultMaxEndpointsPerClientUsername(profile);
		    		  setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile);
		    	  }
	    	  } else {
	    		  // With no new maximum and no reset, only the endpoint threshold values are sent,
	    		  // if any carry a value.
	    		  setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile);
	    	  }
	      }

	      Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
	      Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
	      // Example: egress percentages 80 and 60 go out in one request recorded as
	      // egressFlowsThresholdHighSetPercentage = 80.
	      if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null && egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
	    	Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
	      }
	      else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null)
	      {
	    	Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
	      }
	      else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
	      }
	      // Egress flows use the same ordering against the set-parameter old value, and against
	      // 16000 on a reset.
	      Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
	      Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
	      Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
	      // false on create, where resetAttrIds is null, so the egress reset branch cannot run
	      // there.
	      boolean   resetMaxEgressFlows = (resetAttrIds == null) ? false : resetAttrIds.contains(AttributeId.maxEgressFlows);
	      if (maxEgressFlowsAttr != null) {
	    	  Attribute setParamAttr  = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
	    	  // The new egress maximum must be an Integer; it is unboxed in the comparison below.
	    	  Integer   maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
	    	  Integer   maxEgressFlowsOldValue = null;
	    	  if (setParamAttr != null) {
	    		  maxEgressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
	    	  }
	    	  // Example: old 16000 from the companion and new 4000. Since 4000 < 16000, the egress
	    	  // thresholds go out first, then the maximum 4000.
	    	  if (maxEgressFlowsOldValue != null && maxEgressFlows < maxEgressFlowsOldValue) {
	    		  setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
	    		  setMaxEgressFlows(maxEgressFlowsAttr, profile);
	    	  } else {
	    		  // Growth, equality or an unknown old value sends the egress maximum first.
	    		  setMaxEgressFlows(maxEgressFlowsAttr, profile);
	    		  setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
	    	  }
	      } else {
	    	  if (resetMaxEgressFlows) {
	    		  // The reset's old value comes from the egress set-to-default companion in the
	    		  // replace list.
	    		  Attribute setToDefaultParamAttr  = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
	    		  Integer   maxEgressFlowsOldValue = null;
	    		  if (setToDefaultParamAttr != null) {
	    			  maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
	    		  }
	    		  // Example: an old value of 32000 is above 16000, so the thresholds precede the
	    		  // reset. An old value of 16000 is not greater, so the reset goes first.
	    		  if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
	    			  setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
		    		  setToDefaultMaxEgressFlows(profile);
		    	  } else {
		    		  setToDefaultMaxEgressFlows(profile);
		    		  setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
		    	  }
	    	  } else {
	    		  // Without a new maximum or a reset, only the egress threshold values go out.
	    		  setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile);
	    	  }
	      }
	      
	      
	      Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
	      Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
	      // Example: ingress percentages 80 and 60 go out together, recorded as
	      // ingressFlowsThresholdHighSetPercentage = 80.
	      if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null && ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
	    	Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	        document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
	      }
	      else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null)
	      {
	    	Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
	      }
	      else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
	      {
	    	Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
	      }
	      // Ingress flows use the same ordering. A reset compares the old value with 16000: old
	      // 20000 sends the thresholds first.
	      Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
	      Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
	      Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
	      // false on create; on a set request it reflects whether maxIngressFlows is among the
	      // reset ids.
	      boolean   resetMaxIngressFlows = (resetAttrIds == null) ? false : resetAttrIds.contains(AttributeId.maxIngressFlows);
	      if (maxIngressFlowsAttr != null) {
	    	  Attribute setParamAttr  = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
	    	  // The new ingress maximum must be an Integer for the unboxed comparison.
	    	  Integer   maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();
	    	  Integer   maxIngressFlowsOldValue = null;
	    	  if (setParamAttr != null) {
	    		  maxIngressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
	    	  }
	    	  // Example: old 8000 and new 12000 is not a decrease, so the maximum goes first and
	    	  // the thresholds follow.
	    	  if (maxIngressFlowsOldValue != null && maxIngressFlows < maxIngressFlowsOldValue) {
	    		  setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
	    		  setMaxIngressFlows(maxIngressFlowsAttr, profile);
	    	  } else {
	    		  setMaxIngressFlows(maxIngressFlowsAttr, profile);
	    		  setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
	    	  }
	      } else {
	    	  if (resetMaxIngressFlows) {
	    		  // The reset's old value comes from the ingress set-to-default companion.
	    		  Attribute setToDefaultParamAttr  = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
	    		  Integer   maxIngressFlowsOldValue = null;
	    		  if (setToDefaultParamAttr != null) {
	    			  maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
	    		  }
	    		  if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
	    			  setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
	    			  setToDefaultMaxIngressFlows(profile);
	    		  } else {
	    			  // An old value of 16000 or less, or an unknown one, sends the reset first
	    			  // and the ingress threshold values after it.
	    			  setToDefaultMaxIngressFlows(profile);
	    			  setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
	    		  }
	    	  } else {
	    		  // Without a new maximum or a reset, only the ingress threshold values are sent.
	    		  setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile);
	    	  }
	      }
	      
	      // true sends the element, and false sends the same element under "no". The remaining
	      // message-spool flags and the bridge and cut-through flags use the same form.
	      attr = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
	      if (attr != null) {
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Unboxed at the assignment, so this flag, like the others, needs a non-null Boolean
	          // value.
	          boolean allow = (Boolean)attr.getAttrValue(); 
	          if (allow) {
	        	document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
	          } else {
	            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
	          }
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
	      if (attr != null) {
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // booleanValue() is the explicit form of the unboxing used for the send flag above;
	          // the result is the same.
	          boolean allow = ((Boolean)attr.getAttrValue()).booleanValue(); 
	          if (allow) {
	        	document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
	          } else {
	            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
	          }
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
	      if (attr != null) {
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          boolean allow = ((Boolean)attr.getAttrValue()).booleanValue(); 
	          if (allow) {
	        	document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
	          } else {
	            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
	          }
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, attr.getAttrValue());
	      }
	      // This flag is sent after the transacted-session maximum and thresholds, because the
	      // blocks run in the order written.
	      attr = replaceAttrs.get(AttributeId.allowTransactedSessions);
	      if (attr != null) {
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          boolean allow = ((Boolean)attr.getAttrValue()).booleanValue(); 
	          if (allow) {
	        	document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
	          } else {
	            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
	          }
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.allowBridgeConnections);
	      if (attr != null)
	      {
	        // Kept as a Boolean and unboxed in the if below, with the same non-null requirement.
	        Boolean allowBridgeConns   = (Boolean)attr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        // Bridge connections sit directly under the profile, not under message-spool like the
	        // other flags.
	        if (allowBridgeConns) {
	        	document.getRpc().getClientProfile().addNewAllowBridgeConnections();
	        } else {
	          document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
	      if (attr != null)
	      {
	        // Cut-through forwarding goes back under message-spool, after the profile-level bridge
	        // flag.
	        Boolean allowCutThrough   = (Boolean)attr.getAttrValue();
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        if (allowCutThrough) {
	        	document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
	        } else {
	          document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
	      if (attr != null) {
	          // The Integer is unboxed to int for the setter, while the original object is what
	          // gets recorded.
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Each queue setting names its queue type in the same request, so one request covers
	          // one queue. The mapping follows the attribute name: guaranteed P1 to G_1, direct P1
	          // to P3 to D_1 to D_3, and control P1 to C_1.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
	          // getQueue() returns the queue element just typed, so the depth lands under the
	          // selected queue in the same request.
	          document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMaxDepthP1);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Direct priority 1 maps to D_1, in a request of its own.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
	          document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMaxDepthP2);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Direct priority 2 maps to D_2.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
	          document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMaxDepthP3);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Direct priority 3 maps to D_3.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
	          document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The control queue maps to C_1, the last of the five depth requests.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
	          document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
	      if (attr != null) {
	          // Named depth but holding the burst value; it feeds setDepth on the min-msg-burst
	          // element.
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Minimum burst uses the same queue-type mapping as max-depth.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
	          document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMinBurstP1);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // Direct P1 burst: queue type D_1 and a min-msg-burst child in one request.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
	          document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMinBurstP2);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
	          document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.directQMinBurstP3);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
	          document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
	      if (attr != null) {
	          int depth = ((Integer) attr.getAttrValue()).intValue();
	          document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The control queue burst is the last queue request, after all five depth requests.
	          document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
	          document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, attr.getAttrValue());
	      }	      
	      attr = replaceAttrs.get(AttributeId.tcpMss);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          // The TCP values are unboxed for the setter, and the same Integer is recorded with
	          // the request.
	          int tcpMss = (Integer)attr.getAttrValue();
	          // MSS goes directly under tcp through setByteCount.
	          document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.keepAliveCount);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          int kaCount = (Integer)attr.getAttrValue();
	          // Count, idle and interval each build their own tcp and keepalive elements in a
	          // fresh document, so each value goes out as a separate request.
	          document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.keepAliveIdle);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          int kaIdle = (Integer)attr.getAttrValue();
	          document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.keepAliveInterval);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          int kaInternval = (Integer)attr.getAttrValue();
	          document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.initialCwnd);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          int initCwnd = (Integer)attr.getAttrValue();
	          document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
	          // Here the recorded value is passed without a cast, but it is the same Integer that
	          // was unboxed for the setter.
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.maxWndSize);
	      if (attr != null) {
	    	  document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	          document.addNewRpc().addNewClientProfile().setName(profile);
	          int maxWndSize = (Integer)attr.getAttrValue();
	          document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
	          // Max window size is recorded with its original object after being unboxed for
	          // setNumKiloBytes.
	          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.webInactiveTimeout);
	      if (attr != null)
	      {
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        // The inactive timeout keeps its long width. The max web payload below is narrowed to
	        // int for its bytes setter.
	        long inactiveTimeout = (Long)attr.getAttrValue();
	        // The timeout is unboxed from Long to long, so the full range reaches setSeconds.
	        document.getRpc().getClientProfile().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, attr.getAttrValue());
	      }
	      attr = replaceAttrs.get(AttributeId.maxWebPayload);
	      if (attr != null)
	      {
	        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        // Example: a Long 1000000 becomes int 1000000. Values above Integer.MAX_VALUE would
	        // wrap in this narrowing.
	        int maxWebPayload = ((Long)attr.getAttrValue()).intValue();
	        document.getRpc().getClientProfile().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, attr.getAttrValue());
	      }
	    }
	  }
	/**
	 * Sends one "no ..." request per listed id, returning each setting to the router default; dn
	 * is not read. Threshold groups and the four maxima that have thresholds are handled by
	 * performRequest(IMSetRequest) and replaceClientProfileAttributes, not here. Ids with no
	 * branch here are ignored.
	 */
	protected void setToDefaultConfigAttrs(String profile, DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		// Ids are tested one by one in the order written, so resets reach the router in this order
		// whatever the set's iteration order.
		if (attrIds.contains(AttributeId.elidingMaxTopics))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, "");
		}
		if (attrIds.contains(AttributeId.elidingDelay))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	        document.addNewRpc().addNewClientProfile().setName(profile);
	        document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, "");
		}
		// maxConnections and maxSubscriptions are reset at profile level, with "no" directly under
		// client-profile.
		if (attrIds.contains(AttributeId.maxConnections))
		{
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
	    }
	    // This resets only the maximum. The subscription thresholds are cleared only through the
	    // group clear in performRequest(IMSetRequest).
	    if (attrIds.contains(AttributeId.maxSubscriptions))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
	    }
	    if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // The queue type goes on the same queue element as the "no", so each reset addresses one
	      // queue.
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, "");
	    }
	    if (attrIds.contains(AttributeId.directQMaxDepthP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // D_1 selects direct priority 1; the reset removes only that queue's max depth.
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);	      
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, "");
	    }
	    if (attrIds.contains(AttributeId.directQMaxDepthP2))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // D_2 selects direct priority 2.
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, "");
	    }
	    if (attrIds.contains(AttributeId.directQMaxDepthP3))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // D_3 selects direct priority 3.
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, "");
	    }
	    if (attrIds.contains(AttributeId.ctrlQMaxDepthP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // C_1 selects the control queue.
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, "");
	    }
	    // Burst resets use the same typed-queue pattern, with min-msg-burst under the queue's
	    // "no".
	    if (attrIds.contains(AttributeId.guaranteedQMinBurstP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, "");
	    }
	    if (attrIds.contains(AttributeId.directQMinBurstP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, "");
	    }
	    if (attrIds.contains(AttributeId.directQMinBurstP2))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, "");
	    }
	    if (attrIds.contains(AttributeId.directQMinBurstP3))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, "");
	    }
	    if (attrIds.contains(AttributeId.ctrlQMinBurstP1))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
	      document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, "");
	    }
	    if (attrIds.contains(AttributeId.tcpMss))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // MSS, initial window and max window are reset directly under tcp; count, idle and
	      // interval are reset under tcp keepalive.
	      document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
	    }
	    if (attrIds.contains(AttributeId.keepAliveCount))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // The keepalive "no" element takes a single child, which selects which of the three
	      // keepalive values is reset.
	      document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
	    }
	    if (attrIds.contains(AttributeId.keepAliveIdle))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
	    }
	    if (attrIds.contains(AttributeId.keepAliveInterval))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
	    }
	    if (attrIds.contains(AttributeId.initialCwnd))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // The initial window is reset under tcp's own "no", not under keepalive.
	      document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, "");
	    }
	    if (attrIds.contains(AttributeId.maxWndSize))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, "");
	    }
	    if (attrIds.contains(AttributeId.webInactiveTimeout))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      // Web transport resets sit under the web-transport element.
	      document.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewInactiveTimeout();
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, "");
	    }
	    if (attrIds.contains(AttributeId.maxWebPayload))
	    {
	      RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	      document.addNewRpc().addNewClientProfile().setName(profile);
	      document.getRpc().getClientProfile().addNewWebTransport().addNewNo().addNewMaxWebPayload();
	      // This is the last reset branch; an id matched by none of the branches above produces no
	      // request.
	      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, "");
	    }
	  }

  /**
   * Deletes the profile by sending "no client-profile" named by the RDN value. Nothing here checks
   * that the profile exists first, and no attribute of the request is read.
   */
  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
  {
    DistinguishedName dn = request.getManagedObjectInstance();
    RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
    // Deleting needs only the RDN value as the profile name. The DN also goes to sendDelete.
    document.addNewRpc().addNewNo().addNewClientProfile().setName((String) dn.getRDNValue());
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
  }

  /**
   * Lists profiles as summaries that carry only a name and a user count. Each reply entry becomes
   * one ManagedObjectDetails, whose DN is built from the request's managed-object instance and
   * that name.
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
  {
    RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
    // getName is not declared here. A null result means no specific profile was asked for.
    String profileName = getName(request);
    SEMPProtocolResponse response = null;
    // With no name in the request, every profile is listed through the "*" wildcard. Only this
    // listing call passes false to sendGet.
    if (profileName == null) {
      document.addNewRpc().addNewShow().addNewClientProfile().setName("*");
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    } else {
      document.addNewRpc().addNewShow().addNewClientProfile().setName(profileName);      
      // A named show is used as returned: unlike getObject, nothing here checks that the entries
      // match the requested name.
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    }
    
    // The reply may hold no profiles, in which case nothing is added to retList.
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().sizeOfProfileArray();
    // Each entry gets a fresh attribute list, so no value carries over from one profile to the
    // next.
    for (int i = 0; i < numProfiles; i++)
    {
      // The user count comes from three sources, tried in order: the num-users element, then the
      // number of profile-user entries, then 0 when the reply carries neither.
      AttributeList attrList = new AttributeList();
      // make sure we check all the options that could be there for users per profile
      if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetNumUsers()) {
          // Example: num-users 3 gives 3 even if five profile-user entries are present, because
          // the element is checked first.
          attrList.add(AttributeId.numUsers, new Integer(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getNumUsers()));
      }
      else {
          if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).isSetProfileUsers()) {
              // Example: without num-users, four profile-user entries give a count of 4.
              attrList.add(AttributeId.numUsers, Integer.valueOf(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getProfileUsers().sizeOfProfileUserArray()));
          }
          else {
              // Zero is added rather than leaving numUsers out, so every summary carries a count.
              attrList.add(AttributeId.numUsers, new Integer(0));
          }
      }

      // The name is trimmed before it is used for the DN, so surrounding whitespace in the reply
      // does not become part of the object's name.
      String name = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i).getName().trim();
      // The trimmed name goes into the list that getDN receives, together with the count.
      attrList.add(AttributeId.name, name);
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
      // The list that built the DN is the same one kept in the returned details.
      retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
  }

  /**
   * Fetches one profile's detail view and maps each supported field into attributes, using
   * NullAttributeValue where the reply is silent. It adds exactly one ManagedObjectDetails. A
   * missing profile and a mismatched one both raise NoSuchObjectInstanceException before anything
   * is added to retList.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        
        String profileName = (String) dn.getRDNValue();        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // Asks for the detail view; every field read below comes from this reply.
        document.addNewRpc().addNewShow().addNewClientProfile().setName((String) dn.getRDNValue());
        document.getRpc().getShow().getClientProfile().addNewDetail();
        // sendGet is called without the second argument that the wildcard listing passes.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        
        // check if the profile exists
        if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0) {
            // no entry - throw error
            throw new NoSuchObjectInstanceException("Client Profile doesn't exist", com.dorlavan.im.objects.router.ClientProfile.class, dn);
        }
        // Only the first returned entry is read. The name check below rejects it if it is not the
        // requested profile.
        RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);        
        
        // verify we have what we were asked for
        String retProfileName = profile.getName().trim();
        // The trimmed reply name is compared case-sensitively with the RDN value, which is not
        // trimmed.
        if (!profileName.equals(retProfileName)) {
            // a different profile came back - treat the requested one as missing
            throw new NoSuchObjectInstanceException("Client Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.ClientProfile.class, dn);
        }
        
        // At this point the trimmed reply name equals the requested name, and that value is what
        // gets stored.
        attrList.add(AttributeId.name, retProfileName);
        // Here the user count comes only from the profile-user entries, 0 when the reply has none.
        // The summary path prefers the num-users element instead.
        attrList.add(AttributeId.numUsers, new Integer(profile.isSetProfileUsers() ? profile.getProfileUsers().getProfileUserArray().length : 0));
                
        // thresholds stay null unless reported in the event configuration below
        attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);

        // Like every group here, the subscription ids start as null. A group the reply reports is
        // added again under the same ids in the loop below.
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Without an event configuration, every threshold attribute keeps its null placeholder.
        if (profile.isSetEventConfiguration())
        {
          int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
          for (int i = 0; i < num; i++)
          {
            // map each named event threshold onto its set/clear attributes

            EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
            // Threshold names are matched case-insensitively. A name not listed here is skipped,
            // so that group keeps its null placeholders. For each group, a set percentage means
            // the percentage pair is reported and the value pair stays null; otherwise the value
            // pair is read.
            if (thresholds.getName().equalsIgnoreCase("connections-per-client-username")) 
            {
              // Only the presence of the set percentage is tested. The clear percentage is read
              // alongside it without a check of its own.
              if (thresholds.isSetSetPercentage()) {
                // Example: set-percentage 80 and clear-percentage 60 give Longs 80 and 60, and the
                // connections value pair stays null.
                attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                // longValue() turns the reply value into the Long that every threshold attribute
                // uses, matching the casts in replaceClientProfileAttributes.
                attrList.add(AttributeId.connectionsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.connectionsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("subscriptions"))            
            {
              // Example: set-value 4000000 and clear-value 3000000 with no set percentage give
              // those two Longs, and the subscription percentages stay null.
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage"))            
            {
              // This group reports only percentages. Without a set percentage, both of its
              // attributes keep their null placeholders.
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))            
            {
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                // Transacted-session values come back as Longs, the type
                // setTransactionThresholdValue casts them to.
                attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("endpoints-per-client-username"))            
            {
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                // Endpoint values are reported as Longs in the same way.
                attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("egress-flows")) 
            {
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                // Egress values use the same Long conversion.
                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
            else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))            
            {
              if (thresholds.isSetSetPercentage()) {
                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
              }
              else {
                // Ingress values use the same Long conversion; any other threshold name reaches no
                // branch and is skipped.
                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
              }
            }
          }
        }
        
        // Each boolean flag is reported as null when the reply omits it, not as false.
        if (profile.isSetAllowGuaranteedMessageSend())
        	attrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(profile.getAllowGuaranteedMessageSend()));
        else
        	attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
        
        // Same rule as the send flag: the reply value when set, otherwise a null value.
        if (profile.isSetAllowGuaranteedMessageReceive())
        	attrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(profile.getAllowGuaranteedMessageReceive()));
        else
        	attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);

        if (profile.isSetAllowGuaranteedEndpointCreate())
           	attrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(profile.getAllowGuaranteedEndpointCreate()));
        else
           	attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
        
        // new Boolean wraps the primitive the reply getter returns.
        if (profile.isSetAllowTransactedSessions())
           	attrList.add(AttributeId.allowTransactedSessions, new Boolean(profile.getAllowTransactedSessions()));
        else
           	attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
        
        // Unlike the three maxima that follow, an unset maximum-transacted-sessions is reported as
        // a null value rather than left out.
        if (profile.isSetMaximumTransactedSessions())
            attrList.add(AttributeId.maxTransactedSessions, new Integer(profile.getMaximumTransactedSessions()));
         else
            attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
        
        // Left out of the list entirely when the reply does not carry it. The egress and ingress
        // maxima below behave the same way.
        if (profile.isSetMaximumEndpointsPerClientUsername())
            attrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer(profile.getMaximumEndpointsPerClientUsername()));
        
        // The egress maximum is absent from the list when unset, like the endpoint maximum.
        if (profile.isSetMaximumEgressFlows())
            attrList.add(AttributeId.maxEgressFlows, new Integer(profile.getMaximumEgressFlows()));
        
        if (profile.isSetMaximumIngressFlows())
            attrList.add(AttributeId.maxIngressFlows, new Integer(profile.getMaximumIngressFlows()));
        
        // The bridge flag uses the same present-or-null rule.
        if (profile.isSetAllowBridgeConnections())
           	attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()));
        else
           	attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
        
        if (profile.isSetAllowCutThroughForwarding())
           	attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()));
        else
           	attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
        // All six TCP attributes start as null. A value is added again below only when the reply's
        // tcp element has the matching child.
        attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
        // MSS is read only when both tcp and its mss child exist. The isSetTcp test keeps getTcp()
        // from being called on an absent element.
        if (profile.isSetTcp() && profile.getTcp().isSetMss())
           	attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
        // The three keepalive values are read together whenever the keepalive element is present.
        // Each long is narrowed to int.
        if (profile.isSetTcp() && profile.getTcp().isSetKeepalive()) {
            attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new Integer(profile.getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new Integer(profile.getTcp().getKeepalive().getInterval()));
        }
        // The initial window replaces its null placeholder only when the reply reports it.
        if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow())
           	attrList.add(AttributeId.initialCwnd, new Integer(profile.getTcp().getInitialCongestionWindow()));
        if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB())
           	attrList.add(AttributeId.maxWndSize, new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));

        // Eliding enabled is reported as a Boolean, or as null when absent.
        if (profile.isSetElidingEnabled())
           	attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
        else
           	attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);

        // Eliding max topics and delay come back as Longs, the type the replace step casts them
        // to.
        if (profile.isSetElidingMaxTopics())
           	attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
        else
           	attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);

        if (profile.isSetElidingDelay())
           	attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
        else
           	attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);

        // maxConnections and maxSubscriptions come back as Longs, matching their Long defaults.
        if (profile.isSetMaxConnectionsPerClientUsername())
            attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
         else
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);

        if (profile.isSetMaxSubscriptions())
            attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
         else
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);

        // The web timeout and payload are reported as Longs, matching the metadata defaults.
        if (profile.isSetWebInactiveTimeout())
            attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
         else
            attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);

        if (profile.isSetMaxWebPayload())
            attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
         else
            attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);

        // Queue depths and bursts follow the same rule: the reply value when present, otherwise a
        // null value.
        if (profile.isSetGuaranteed1QueueMaxDepth())
            attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
        else
            attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);

        // Direct queues 1 to 3 map to directQMaxDepthP1 to P3, each with its own isSet test.
        if (profile.isSetDirect1QueueMaxDepth())
            attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
        else
            attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
        if (profile.isSetDirect2QueueMaxDepth())
            attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
        else
            attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
        if (profile.isSetDirect3QueueMaxDepth())
            attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
        else
            attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
        if (profile.isSetControl1QueueMaxDepth())
            attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
        else
            attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);

        // Minimum bursts are read per queue in the same way, with null when absent.
        if (profile.isSetGuaranteed1QueueMinBurst())
            attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
        else
            attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
        if (profile.isSetDirect1QueueMinBurst())
            attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
        else
            attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
        
        if (profile.isSetDirect2QueueMinBurst())
            attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
        else
            attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
        
        if (profile.isSetDirect3QueueMinBurst())
            attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
        else
            attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
        
        if (profile.isSetControl1QueueMinBurst())
            attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
        else
            attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
        // Only one entry is added, under the request's own DN rather than one derived from the
        // reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
  
  /**
   * Both overloads delegate to createDN and add nothing of their own.
   */
  public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException
  {
    return createDN(parent, subordinateObjClass, attrList);
  }

  /**
   * The second overload takes a single id and value instead of a list, and likewise delegates to
   * createDN.
   */
  public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException
  {
    return createDN(parent, subordinateObjClass, attrId, attrValue);
  }
  
}
