/*
 * Maps a client-profile managed object onto the router's XML RPC interface. A static metadata
 * table describes every attribute, its default and, where one applies, its XML schema type. The
 * request handlers turn create, set, delete and get requests into RpcDocument messages sent
 * through the inherited m_protocolAdapter. Create sends a bare create RPC and, for create-and-set
 * requests, reuses the same attribute-replacement path that set requests use. Set clears reset
 * thresholds first, then replaces attributes one small RPC each, ordering each limit against its
 * thresholds by comparing new and current values, then sends plain "no" resets. Get parses the
 * detailed show reply into an attribute list and writes the next-page position back into a
 * caller-supplied paging filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD37.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD37.CLIENTPROFILEQUEUENAMEPARAM;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.ArrayList;
import java.util.List;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientProfileUser;
import java.util.LinkedHashSet;
import org.apache.xmlbeans.XmlException;
import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Deprecation warnings are silenced because the class builds boxed values with the deprecated
 * constructors new Long(...), new Integer(...) and new Boolean(...) throughout.
 */
@SuppressWarnings( { "deprecation"})
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
	
    // Default per-client-username connection limit. It is the metadata default for the overall,
    // SMF and web connection limits alike, so all three start at 6000.
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
    // Default transacted-session limit. Besides being the metadata default,
    // setMaxTransactedSessionAndThreshold compares it with the broker's current value on a reset
    // to decide whether thresholds or the reset go first.
    private final static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
    // Held as an Integer, but InitializeMeta converts it to a Long for the maxTransactions
    // metadata, because setMaxTransactions and getObject both treat that attribute's value as a
    // Long.
    private final static Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
    // Default endpoint limit per client username. replaceClientProfileAttributes also compares it
    // with the current broker value when the limit is reset, to choose the send order of limit and
    // thresholds.
    private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
    // Default egress-flow limit. Besides the metadata default, replaceClientProfileAttributes uses
    // it as the comparison value when a flow limit is reset, to choose whether thresholds go
    // first.
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    // Default ingress-flow limit; in this class it is read only as the metadata default for
    // maxIngressFlows.
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    // Built once during class initialisation. getMetadata returns this same object from every
    // instance, and the create path passes it to NameBinding.getDN when deriving the new profile's
    // DN.
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Create and populate the metadata for this object
     *
     * @return The metadata for this object
     */
    private static ManagedObjectMetadata InitializeMeta() {
		// Entries are added one per attribute in a fixed order. The numeric second argument of
		// each newAttributeMetadata call is handed to that helper as given; this method does not
		// read it.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The profile id entry is the only one registered with a zero numeric argument and no
		// default or schema type.
		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));
		// A scratch RPC document used only to reach XMLBeans schema types; nothing in this method
		// sends it. Each element is populated before its xget accessor is called, because XMLBeans
		// returns null from xget for an element that has not been set, and schemaType() would then
		// fail.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The name is filled in only so that xgetName returns a node; the value written has no
		// effect on the schema type obtained on the next line.
		doc.addNewRpc().addNewClientProfile().setName(" ");
		SchemaType st = doc.getRpc().getClientProfile().xgetName().schemaType();
		// The name attribute carries the schema type of the profile name element, so a value can
		// be checked against the schema rules for that element.
		AttributeMetadata am = newAttributeMetadata(AttributeId.name, 3, st);
		// Adds a pattern facet on top of the schema type: 1 to 32 characters from letters, digits
		// and underscore. For example "gold_tier" matches, while "gold-tier" or a 33-character
		// name does not.
		am.getFacetMetadata().add(9,	"[a-zA-Z0-9_]{1,32}");

		meta.add(am);
		// The VPN attribute has no schema type; on create it must hold a DistinguishedName,
		// because performRequest casts its value to one and validates it.
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		// Eliding defaults to false. In the set path a true value is sent as "no shutdown" and
		// false as "shutdown" under the eliding element.
		meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7,new Boolean(false)));
		// The max-topics number is written only to make the element exist for xgetNum; the 2 stays
		// in the scratch document.
		doc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
		st = doc.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
		// elidingMaxTopics defaults to 256. Its value is treated as a Long by both the set and get
		// paths, and narrowed to int when written into the RPC.
		am = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), st);
		meta.add(am);
		// Same technique for the eliding delay element: populate it, read its schema type, then
		// discard the scratch value.
		doc.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
		st = doc.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		// elidingDelay defaults to 0 milliseconds and, like max topics, is a Long narrowed to int
		// when sent.
		am = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0),st);		
		meta.add(am);
		/* subscribe thresholds */
		doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);
		// Both the set count and the set percentage are populated on one threshold element so that
		// the two schema types below come from the same node; every threshold group in this table
		// reuses these two types.
		doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		// count and percentage schema types shared by all thresholds below
		SchemaType stSetValue = doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
		SchemaType stSetPercentage = doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();

		// Subscription thresholds: set and clear counts default to 4000000 and 3000000,
		// percentages to 80 and 60. Each of the four ids lists the other three under
		// ModifyOperator.SET_TO_DEFAULT; the same four-way pattern repeats for every
		// count/percentage threshold group below.
		am = newAttributeMetadata(AttributeId.subscriptnsSetValue, 	39, new Long(4000000), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(am);


		// Clear count for subscriptions; 3000000 is 75 percent of the 4000000 set count default.
		am = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,new Long(3000000), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(am);

		// Set percentage for subscriptions, typed with the shared percentage schema type rather
		// than the count type.
		am = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(am);

		// Clear percentage for subscriptions; with the set percentage at 80 the default clear
		// point sits 20 points lower.
		am = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(am);

		// The per-client-username limit element is populated so its value schema type can be read
		// and shared by the limit and its two companion entries.
		doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
		st = doc.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// maxConnections defaults to DEFAULT_MAX_CONNECTIONS, 6000. Its value is a Long in both
		// the set and get paths.
		am = newAttributeMetadata(AttributeId.maxConnections, 39,DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);
		
		// Companion entry that carries the broker's current limit inside a set request.
		// replaceClientProfileAttributes reads it when a new maxConnections value is supplied, to
		// decide whether thresholds or the limit go first.
		am = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, st);
		// Marked as a set parameter, unlike the plain configuration entries above.
		am.markAsSetParameter();
		meta.add(am);		

		// Companion used when maxConnections is reset to default; replaceClientProfileAttributes
		// reads its value in that reset branch.
		am = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, st);
		// Marked as a set-to-default parameter, the counterpart of the marking on the set
		// companion.
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		/* SMF */
		doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		// Same technique for the SMF service limit; its schema type is shared by maxConnectionsSmf
		// and its two companions.
		st = doc.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();

		// maxConnectionsSmf also defaults to 6000 and is a Long in both directions.
		am = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);

		// Current SMF limit carried in set requests, read by the SMF ordering block of
		// replaceClientProfileAttributes.
		am = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Current SMF limit carried in reset requests, read by the SMF reset branch.
		am = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		/* Web Transport */
		doc.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
		// Same technique for the web-transport service limit.
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		 
		// maxConnectionsWeb defaults to 6000 like the other two connection limits.
		am = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39,DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);

		// Current web limit for set requests, read by the web ordering block.
		am = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Current web limit for reset requests, read by the web reset branch.
		am = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		// The max-subscriptions element is populated only for its schema type.
		doc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		st = doc.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		// maxSubscriptions defaults to 5000000; the set path passes its Long straight to the RPC
		// setter.
		am = newAttributeMetadata(AttributeId.maxSubscriptions, 39,new Long(5000000), st);
		meta.add(am);

		// Connection thresholds: counts default to 4800 and 3600, which are 80 and 60 percent of
		// the 6000 default limit (6000 × 0.8 = 4800, 6000 × 0.6 = 3600); percentages default to 80
		// and 60.
		am = newAttributeMetadata(AttributeId.connectionsSetValue, 	39, new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(am);

		// Clear count for connections, 3600, the 60 percent point of the default limit.
		am = newAttributeMetadata(AttributeId.connectionsClearValue, 	39, new Long(3600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(am);
		
		// Set percentage for connections, 80, matching the ratio behind the 4800 default count.
		am = newAttributeMetadata(AttributeId.connectionsSetPercentage,	39, new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(am);

		// Clear percentage for connections, 60, matching the ratio behind the 3600 default count.
		am = newAttributeMetadata(AttributeId.connectionsClearPercentage,	39, new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(am);

		// SMF connection thresholds use the same defaults as the overall group: counts 4800/3600
		// and percentages 80/60.
		am = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39,new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(am);

		// SMF clear count, 60 percent of the 6000 SMF default limit.
		am = newAttributeMetadata(AttributeId.connectionsSmfClearValue,39,new Long(3600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(am);
		
		// SMF set percentage; depends on the other three SMF threshold ids for SET_TO_DEFAULT.
		am = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage,39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(am);

		// SMF clear percentage, completing the four-way SMF group.
		am = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage,39,new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(am);

		// Web connection thresholds use the same 4800/3600 counts and 80/60 percentages.
		am = newAttributeMetadata(AttributeId.connectionsWebSetValue, 	39,new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(am);

		// Web clear count, 60 percent of the 6000 web default limit.
		am = newAttributeMetadata(AttributeId.connectionsWebClearValue,	39,	new Long(3600),stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(am);
		
		// Web set percentage; part of the four-way web threshold group.
		am = newAttributeMetadata(AttributeId.connectionsWebSetPercentage,	39,	new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(am);

		// Web clear percentage, completing the web group.
		am = newAttributeMetadata(AttributeId.connectionsWebClearPercentage,	39,new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(am);
		
		// Spool-usage thresholds exist only as percentages (80 and 60), so each id names only its
		// partner as a SET_TO_DEFAULT dependency instead of three.
		am = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(am);
		
		// Clear percentage for spool usage, the second half of the two-way pair.
		am = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,	39,	new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(am);
		
		// Transacted-session thresholds: counts 8 and 6, which are 80 and 60 percent of
		// DEFAULT_MAX_TRANSACTED_SESSIONS (10 × 0.8 = 8, 10 × 0.6 = 6); percentages 80 and 60.
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,	39,new Long(8), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(am);

		// Clear count for transacted sessions, 6.
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,	39,	new Long(6), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(am);
		
		// Set percentage for transacted sessions, typed as a percentage.
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,	39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(am);

		// Clear percentage for transacted sessions, completing the four-way group.
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(am);
		
		// Endpoint thresholds: counts 12800 and 9600, the 80 and 60 percent points of the 16000
		// default endpoint limit; percentages 80 and 60.
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(am);

		// Clear count for endpoints, 9600 = 16000 × 0.6.
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(am);
		
		// Set percentage for endpoints.
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(am);

		// Clear percentage for endpoints, completing the group.
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(am);
		
		// Egress-flow thresholds: counts 12800 and 9600 against the 16000 default, percentages 80
		// and 60.
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(am);

		// Clear count for egress flows.
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(am);
		
		// Set percentage for egress flows.
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(am);

		// Clear percentage for egress flows.
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(am);

		// Ingress-flow thresholds mirror egress: counts 12800 and 9600, percentages 80 and 60.
		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(am);

		// Clear count for ingress flows.
		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(am);
		
		// Set percentage for ingress flows.
		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(am);

		// Clear percentage for ingress flows.
		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(am);

		
		// numUsers and clientProfileUsers are filled in by getObject from the show reply;
		// replaceClientProfileAttributes never sends either of them.
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers,
									  258));


		// One queue max-depth schema type serves the guaranteed queue, the three direct queues and
		// the control queue, all defaulting to 20000.
		doc.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		// The max-depth type is read once and reused for the five attributes that follow.
		st = doc.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		// Queue depths are Integers here, matching the Integer casts in the set path and the
		// Integer values built in getObject.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39,new Integer(20000), st));		

		// The min-burst element is populated for its schema type, which serves all five queue
		// min-burst attributes.
		doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		st = doc.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();

		// The guaranteed queue's min burst defaults to 255 while the direct and control queues
		// default to 4.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39,new Integer(255), st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1,39, new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39,new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39,new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39,new Integer(4), st));		

		// The three guaranteed-messaging permissions default to false; the set path sends each as
		// either the bare element or its "no" form.
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate,7, Boolean.FALSE));

		// tcpMss gets no schema type and defaults to 1460; instead it receives two facets below.
		am = newAttributeMetadata(AttributeId.tcpMss,39, new Integer(1460));

		// Facet with the value 0x0100, which is 256 in decimal.
		am.getFacetMetadata().add(7,new Integer(0x0100));
		// Facet with the value 1460, the same number as the default.
		am.getFacetMetadata().add(4, new Integer(1460));
		meta.add(am);

		// The keepalive count element is populated so its schema type can be read.
		doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		// keepAliveCount defaults to 5 probes.
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), st));
		
		doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		// keepAliveIdle defaults to 3 seconds.
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle,  39, new Integer(3), st));

		doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		// keepAliveInterval defaults to 1 second.
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,39,new Integer(1), st));

		doc.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		st = doc.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType(); 
		// initialCwnd defaults to 2, counted in MSS units by the element's setNumMss setter.
		meta.add(newAttributeMetadata(AttributeId.initialCwnd,39,new Integer(2), st));

		doc.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		st = doc.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		// maxWndSize defaults to 256, counted in kilobytes by the element's setNumKiloBytes
		// setter.
		am = newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), st);

		meta.add(am);

		// Transacted sessions, bridge connections and cut-through forwarding all default to false.
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
		
		/* message-spool config */
		doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
		// The message-spool limit element supplies the schema type for maxTransactedSessions and
		// its two companions.
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
		// maxTransactedSessions uses DEFAULT_MAX_TRANSACTED_SESSIONS, 10, and its value is an
		// Integer in both directions.
		am = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, st);
		meta.add(am);

		// Carries the broker's current transacted-session limit in set requests;
		// setMaxTransactedSessionAndThreshold reads it to choose the send order.
		am = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Carries the current limit in reset requests; the reset branch compares it with the
		// default of 10.
		am = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		
		
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
		// maxTransactions has no companion entries; its ordering against thresholds is instead
		// resolved by retrying on a router error in setMaxTransactionAndThreshold.
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
		// The Integer constant becomes a Long 16000 so the default has the same type as the values
		// setMaxTransactions casts to Long.
		am = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), st);
		meta.add(am);

		// Transaction thresholds: counts 8 and 6, percentages 80 and 60, in the same four-way
		// dependency pattern.
		am = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(am);

		// Clear count for transactions.
		am = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(am);
		
		// Set percentage for transactions.
		am = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,	39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(am);

		// Clear percentage for transactions.
		am = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(am);
		
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
		// Schema type for the endpoint limit and its two companions.
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
		// maxEndpointsPerClientUsername defaults to 16000 and is an Integer in both directions.
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, st);
		meta.add(am);
		
		// Current endpoint limit in set requests, read by the endpoint ordering block.
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Current endpoint limit in reset requests, compared with the 16000 default in the reset
		// branch.
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
		
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
		// maxEgressFlows defaults to 16000 and is an Integer in both directions.
		am = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, st);
		meta.add(am);
		
		// Current egress limit in set requests.
		am = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Current egress limit in reset requests.
		am = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
				
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
		// maxIngressFlows defaults to 16000 and is an Integer in both directions.
		am = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, st);
		meta.add(am);
		
		// Current ingress limit in set requests.
		am = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		// Current ingress limit in reset requests.
		am = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
		
		/* Web specific properties */
		doc.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
		// The web inactive-timeout element supplies its schema type.
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
		// webInactiveTimeout defaults to 30 seconds; the set path keeps it as a long when writing
		// the RPC.
		am = newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), st);
		meta.add(am);
		
		doc.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
		// maxWebPayload defaults to 1000000 bytes; the set path narrows the Long to int for the
		// RPC setter.
		am = newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), st);
		meta.add(am);

		// allowClientsWhenStandby defaults to false; getObject reads it back from a "yes"/other
		// string in the replication section.
		am = newAttributeMetadata(AttributeId.allowClientsWhenStandby, 	7, new Boolean(false));
		meta.add(am);
		
		// The paging filter contributes its own metadata entry, supplied by
		// ClientProfilePagingFilter.
		meta.add(ClientProfilePagingFilter.getMeatadata());
		
		// Copy-from-on-create names default to empty strings; the set path sends whatever String
		// is supplied as the queue or topic-endpoint name.
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));	
		// The two status entries use the same numeric argument as numUsers and are filled in only
		// by getObject.
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));

		return meta;
	}

    

	// The adapter goes to the JSEMPObject constructor; every RPC in this class is sent through the
	// inherited m_protocolAdapter.
	public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super (protocolAdapter);
	}


	// Returns the shared static table, so all instances report identical metadata.
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	// Creates a profile. The DN is derived before any RPC is built, then a bare create with name
	// and VPN is sent, and only then are other attributes applied with separate set RPCs.
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException
	{
		// The DN comes from the superior object, the request's attributes and Meta; it is also the
		// DN validateDN checks the VPN against and the one returned.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The name attribute must be present and hold a String; AttributeList.get returns null for
		// a missing id, as the null checks elsewhere in this class show, so a missing name fails
		// here before anything is sent.
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);
		
		// The msgVpn attribute must hold a DistinguishedName of the message VPN the profile
		// belongs to.
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// validateDN checks the VPN DN against the new profile's DN and the Router and MessageVPN
		// classes before its RDN value is trusted as the VPN name.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		// The VPN name is the RDN value of the VPN DN, e.g. a DN ending in the VPN "default"
		// yields "default".
		String vpnName = (String)vpnDn.getRDNValue();
		document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

		// The create RPC carries only name and VPN; if it fails, the exception propagates and no
		// attribute sets are attempted.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
	
		// Only create-and-set requests push the remaining attributes. resetAttrIds is null here,
		// so every reset branch in replaceClientProfileAttributes is skipped and
		// setToDefaultConfigAttrs is not called.
		if (request instanceof IMCreateSetRequest)
		{
			// The whole creation attribute list is passed; name and msgVpn are in it but
			// replaceClientProfileAttributes reads neither id.
			replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
		}

		// The derived DN is returned whether or not the follow-up sets ran.
		return dn;
	}

	// Applies a modification list: resets of threshold groups first, then replacements together
	// with the ordered limit resets, then plain resets.
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Name and VPN come from the target DN through the name binding, so the RPCs always
		// address the existing profile rather than any name in the modification list.
		String profile = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		// The VPN name is the RDN value of the VPN DN stored in the profile's DN.
		String vpnName = (String)vpnDn.getRDNValue();

		// Replacements and resets come from the same modification list.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// attrIds must not be null, because contains() is called on it directly below and it is
		// passed to setToDefaultConfigAttrs unchecked.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		
		// Each reset block below builds and sends its own document; the variable is only reused as
		// a holder.
		RpcDocument document = null;
		
		// A reset of the subscription thresholds is triggered only by the set-value id; the other
		// three ids in that group are linked to it through the SET_TO_DEFAULT dependencies
		// declared in InitializeMeta.
		if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// The "no thresholds" form resets all four subscription threshold values in one RPC.
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			// Resets are reported to sendSet with an empty string as the value, the same
			// convention every reset in this class uses.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
		// Per-client-username connection thresholds, reset by one "no thresholds" RPC keyed on
		// connectionsSetValue.
		if (attrIds.contains(AttributeId.connectionsSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}
		// SMF connection thresholds; the "no" element sits under
		// event/service/smf/connections-per-client-username.
		if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}
		// Web connection thresholds; the "no" element sits under
		// event/service/web-transport/connections-per-client-username.
		if (attrIds.contains(AttributeId.connectionsWebSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}
		// Spool-usage thresholds have no counts, so this reset is keyed on the set-percentage id
		// instead of a set value.
		if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
		}
		// Endpoint thresholds reset, keyed on the endpoint set-value id.
		if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
		}
		// Egress-flow thresholds reset, keyed on the egress set-value id.
		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		// Ingress-flow thresholds reset. Transacted-session and transaction thresholds are not
		// handled here; their resets are sent inside setTransactedSessionThresholdValue and
		// setTransactionThreshold.
		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}

		// Replacements run after the threshold resets above, so new threshold values in the same
		// request are applied on top of the reset. This call also handles limit resets that must
		// be ordered against thresholds.
		replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);
		// Remaining resets are independent "no" RPCs with no ordering constraint; this runs last.
		setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Util method
	 *
	 * Need to handle sending of allowed Max transactedSession and trSessionThresoldHigh Values in correct sequence
	 * 
	 * When the max transacted sessions value goes down (the new or default value is lower than
	 * the current one on the broker), the threshold values are sent first and then the max value;
	 * otherwise the max value is sent first, followed by the threshold values.
	 * 
	 * Params: replaceAttrs - represents new attribute values sent by user in the
	 * 		update operation
	 * 
	 * Params: resetAttrIds - represents attributes reset in this update 
	 * 		operation
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
	{
		/**
		 * If not configured, maxTransactedSessions has its default value of 10
		 */
		Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		// A reset matters only when no new value is given; if both appear, the replacement branch
		// is taken.
		boolean resetMaxAllowedSession = false;
		// resetAttrIds may be null on the create path, so it is checked before use.
		if ( ( resetAttrIds != null ) && ( resetAttrIds.contains ( AttributeId.maxTransactedSessions ) ) )
		{
			resetMaxAllowedSession = true;
		}

		// A new transacted-session limit is being set; the threshold/limit order depends on
		// whether the limit shrinks.
		if ( maxAllowedSessionsAttr != null )
		{
			// The SetParamCurrValue companion carries the broker's present limit; without it the
			// old value is unknown and the limit is sent first.
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
			
			// The value must be an Integer; a Long would fail this cast.
			Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
			
			Integer maxAllowSessionsOldValue = null;
			if ( setParamAttr != null )
			{
				maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
			}
			
			// Worked example: current 20, new 5: 5 < 20, so thresholds go first and then the lower
			// limit. New 30, or an equal 20, or no current value: the limit goes first, then
			// thresholds.
			if ( ( maxAllowSessionsOldValue != null ) && 
					( maxAllowedSessions < maxAllowSessionsOldValue ) )
			{
				//send trSessionThresoldHighSetValue first and then maxAllowedSession value
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				// The limit goes after the thresholds in the shrinking case.
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
			}
			else
			{
				// Growing, unchanged or unknown case: limit first, then thresholds.
				setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
		} else if ( resetMaxAllowedSession ) {
			
			// Reset case: the broker's current value comes from the SetToDefaultParamCurrValue
			// companion in the replacement list.
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
			Integer maxAllowSessionsOldValue = null;
			if ( setToDefaultParamAttr != null )
			{
				maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			
			// The default 10 stands in for the new value. Current 50: 10 < 50, thresholds first,
			// then the reset. Current 8 or unknown: reset first, then thresholds.
			if ( ( maxAllowSessionsOldValue != null ) && 
			    ( DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue ) )
			{
				//send trSessionThresoldHighSetValue first and then maxAllowedSession value
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
				// Resetting the limit is sent after the thresholds in the shrinking case.
				setToDefaultMaxTransactedSessions(profile, vpnName);
			}
			else
			{
				// Non-shrinking or unknown case: reset first, then thresholds.
				setToDefaultMaxTransactedSessions(profile, vpnName);
				setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
			}
			
		} else {
			// Neither a new limit nor a reset: only thresholds, which may send nothing if none are
			// given.
			setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}
	
	private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
	{
		// A null attribute sends nothing.
		if ( maxAllowedSessionsAttr != null )
		{
			// The Integer is unboxed straight into the RPC setter.
			Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
			// The new value is passed to sendSet along with the attribute id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxAllowedSessions);
		}
	}
	
	// Resets the transacted-session limit by wrapping the limit element in the message-spool "no"
	// element.
	private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
		// Empty-string value, matching the other resets.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");		
	}
	
	/**
	 * Util method
	 * 
	 * Sends the transacted session thresholds. A reset of the set value is sent first. Then the
	 * percentages are sent, as a (Set,Clear) pair when both are given or singly otherwise, and
	 * after them the values, in the same way.
	 */
	private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
	{
		// Holder for the documents built in the branches below.
		RpcDocument document = null;
		
		// The threshold reset goes first, so any percentages or counts in the same request are
		// applied after it; it is keyed on the set-value id alone.
		if ( ( resetAttrIds != null ) && ( resetAttrIds.contains ( AttributeId.trSessionThresholdHighSetValue ) ) )
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// One "no thresholds" RPC clears the whole transacted-session threshold group.
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");					
		}
		
		// Percentages are handled before counts.
		Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		
		// When both set and clear percentages are present with non-null values they travel
		// together in one RPC; otherwise whichever is present is sent alone. A present attribute
		// whose value is null counts as absent.
		if ( ( trSessionThresholdHighSPAttr != null ) && ( trSessionThresholdHighSPAttr.getAttrValue() != null ) && 
				( trSessionThresholdHighCPAttr != null ) && ( trSessionThresholdHighCPAttr.getAttrValue() != null ) )
		{
			// Threshold values are Longs; percentages are narrowed to int for the RPC setters.
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			
			// The combined pair is reported under the set-percentage id only.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		} else if ( ( trSessionThresholdHighSPAttr != null ) && ( trSessionThresholdHighSPAttr.getAttrValue() != null ) ) {
			// Only the set percentage is given; the clear percentage is left as the broker has it.
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		} else if ( ( trSessionThresholdHighCPAttr != null ) && ( trSessionThresholdHighCPAttr.getAttrValue() != null ) ) {
			// Only the clear percentage is given, reported under its own id.
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		// Counts follow the same pairing rule as the percentages.
		Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		
		// Example: set percentage 90, clear percentage 70 and clear count 5 produce one RPC
		// carrying 90 and 70, then one RPC carrying only the clear count 5.
		if ( ( trSessionThresholdHighSVAttr != null ) && ( trSessionThresholdHighSVAttr.getAttrValue() != null ) && 
				( trSessionThresholdHighCVAttr != null ) && ( trSessionThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// Counts are passed to the setter as Longs, unlike percentages which are narrowed with
			// intValue.
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
			
			// The combined count pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		} else if ( ( trSessionThresholdHighSVAttr != null ) && ( trSessionThresholdHighSVAttr.getAttrValue() != null ) ) {
			// Only the set count is given.
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		} else if ( ( trSessionThresholdHighCVAttr != null ) && ( trSessionThresholdHighCVAttr.getAttrValue() != null ) ) {
			// Only the clear count is given, reported under the clear-value id.
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
	}

	// ==================================================================
	// Private helper methods
	// ==================================================================

	/**
	 * Sets max transactions and transaction threshold values in the order the router accepts.
	 *
	 * When the router rejects the update with the error
	 * "max value is greater than or equal to corresponding set threshold value",
	 * the two settings are sent again in the reverse order.
	 */
	private void setMaxTransactionAndThreshold(final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// Tries the limit first and thresholds second; the comment and catch below switch to the
		// reverse order when the router rejects the first order.
		try
		{
			// if both max and threshold attached in the same AVPair:
			// correct order: first set max trans then set threshold
			setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
			// Runs only if the limit step succeeded; a failure here can still trigger the retry
			// below.
			setTransactionThreshold (replaceAttrs, resetAttrIds, profile, vpnName);
		}
		catch (final IMException e)
		{
			// The decision rests on the exception's message text.
			final String errorMsg = e.getMessage ();

			// Only this exact router message triggers the retry; a null message or any other text
			// rethrows. Steps that succeeded before the failure are sent again in the retry. For
			// example, if the limit succeeded and the threshold failed, the retry sends the
			// threshold and then the limit again.
			if (errorMsg != null && errorMsg.contains ("max value is greater than or equal to corresponding set threshold value"))
			{
				// reverse order: first set threshold then set max trans
				setTransactionThreshold (replaceAttrs, resetAttrIds, profile, vpnName);
				// Exceptions from the retry propagate to the caller unchanged.
				setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
			}
			else
				throw e;
		}
	}

	// ==========================================================================

	private void setMaxTransactions (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// The limit is read from the replacement list, not passed in like the other limit helpers.
		final Attribute maxAllowedTransactionsAttr = replaceAttrs.get (AttributeId.maxTransactions);

		// A new value is sent first, if present.
		if (maxAllowedTransactionsAttr != null)
		{
			// The value must be a Long, matching the Long default in the metadata.
			final Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// The Long is narrowed to int for the RPC setter.
			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxTransactions ().setValue (maxTransactions.intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxTransactions, maxTransactions);
		}

		// The reset runs independently of the block above, so if both a value and a reset are
		// requested both RPCs are sent, the reset last.
		final boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains (AttributeId.maxTransactions);

		if (resetMaxAllowedTransactions)
		{
			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// The reset is the "no" form of the max-transactions element under message-spool.
			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxTransactions ();

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxTransactions, "");
		}
	}

	// ==========================================================================

	private void setMaxMessagesPerTransaction (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// intentionally does nothing
	}

	// ==========================================================================

	private void setTransactionThreshold (final AttributeList replaceAttrs, final Set<?> resetAttrIds, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// reset
		// -------------------------------------------------------------------------------------------------------

		if (resetAttrIds != null && resetAttrIds.contains (AttributeId.transactionThresholdHighSetValue))
		{
			// The threshold reset goes first, so percentages and counts in the same request are
			// applied after it; it is keyed on the set-value id alone.
			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// One "no thresholds" RPC resets the whole transaction threshold group.
			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewNo ().addNewThresholds ();

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, "");
		}

		// -------------------------------------------------------------------------------------------------------
		// percentage
		// -------------------------------------------------------------------------------------------------------

		final Attribute transactionThresholdHighSPAttr = replaceAttrs.get (AttributeId.transactionThresholdHighSetPercentage);
		// Percentages are handled before counts, as for transacted sessions.
		final Attribute transactionThresholdHighCPAttr = replaceAttrs.get (AttributeId.transactionThresholdHighClearPercentage);

		// Both percentages present with non-null values: one combined RPC. Otherwise the one
		// present is sent alone.
		if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue () != null && transactionThresholdHighCPAttr != null &&
		    transactionThresholdHighCPAttr.getAttrValue () != null)
		{
			final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue ();
			final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// Percentages are narrowed from Long to int.
			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ().setSetPercentage (transactionThresholdHighSP
			        .intValue ());

			document.getRpc ().getClientProfile ().getEvent ().getTransactions ().getThresholds ().setClearPercentage (transactionThresholdHighCP.intValue ());

			// The combined pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}
		else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue () != null)
		{
			// Only the set percentage is given.
			final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ().setSetPercentage (transactionThresholdHighSP
			        .intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}
		else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue () != null)
		{
			// Only the clear percentage is given, reported under its own id.
			final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setClearPercentage (transactionThresholdHighCP.intValue ());

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
		}

		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final Attribute transactionThresholdHighSVAttr = replaceAttrs.get (AttributeId.transactionThresholdHighSetValue);
		// Counts follow the same pairing rule.
		final Attribute transactionThresholdHighCVAttr = replaceAttrs.get (AttributeId.transactionThresholdHighClearValue);

		if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue () != null && transactionThresholdHighCVAttr != null &&
		    transactionThresholdHighCVAttr.getAttrValue () != null)
		{
			// Counts are passed as Longs without narrowing.
			final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue ();
			final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setSetValue (transactionThresholdHighSV);

			document.getRpc ().getClientProfile ().getEvent ().getTransactions ().getThresholds ()
			        .setClearValue (transactionThresholdHighCV);

			// The combined count pair is reported under the set-value id.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}
		else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue () != null)
		{
			// Only the set count is given.
			final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setSetValue (transactionThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}
		else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue () != null)
		{
			// Only the clear count is given, reported under the clear-value id.
			final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue ();

			final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewTransactions ().addNewThresholds ()
			        .setClearValue (transactionThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
		}
	}

	// ==========================================================================

	private void setMaxEndpointsPerClientUsername (final Attribute maxEndpointsPerClientUsernameAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// The attribute is passed in by the caller; null sends nothing.
		if (maxEndpointsPerClientUsernameAttr != null)
		{
			// The value must be an Integer, matching the Integer default in the metadata.
			final Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxEndpointsPerClientUsername ()
			        .setValue (maxEndpointsPerClientUsername);

			// The new value is sent with its attribute id.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}

	// ==========================================================================

	private void setToDefaultMaxEndpointsPerClientUsername (final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

		// Resets the endpoint limit by nesting it under the message-spool "no" element.
		document.addNewRpc ().addNewClientProfile ().setName (profile);

		document.getRpc ().getClientProfile ().setVpnName (vpnName);

		// <no/>
		document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxEndpointsPerClientUsername ();

		// Empty-string value, as for every reset here.
		m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEndpointsPerClientUsername, "");
	}

	// ==========================================================================

	private void setEndpointsPerClientUsernameThresholdValue (final Attribute endpointsPerClientUsernameThresholdHighSVAttr,
	        final Attribute endpointsPerClientUsernameThresholdHighCVAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// Handles counts only; endpoint percentages are sent inline by
		// replaceClientProfileAttributes. Both counts present with non-null values go together;
		// otherwise the one present goes alone.
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue () != null &&
		    endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue () != null)
		{
			// Threshold counts are Longs even though the endpoint limit itself is an Integer.
			final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue ();
			final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			// The Long is passed to the setter without narrowing.
			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setSetValue (endpointsPerClientUsernameThresholdHighSV);

			document.getRpc ().getClientProfile ().getEvent ().getEndpointsPerClientUsername ().getThresholds ().setClearValue (endpointsPerClientUsernameThresholdHighCV);

			// The combined pair is reported under the set-value id.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		}
		else if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue () != null)
		{
			// Only the set count is given.
			final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setSetValue (endpointsPerClientUsernameThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		}
		else if (endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue () != null)
		{
			// Only the clear count is given, reported under the clear-value id.
			final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEndpointsPerClientUsername ().addNewThresholds ().setClearValue (endpointsPerClientUsernameThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue, endpointsPerClientUsernameThresholdHighCV);
		}
	}


	// ==========================================================================

	private void setMaxEgressFlows (final Attribute maxEgressFlowsAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// Null attribute sends nothing.
		if (maxEgressFlowsAttr != null)
		{
			// The value must be an Integer.
			final Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewMaxEgressFlows ().setValue (maxEgressFlows);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	// ==========================================================================

	private void setToDefaultMaxEgressFlows (final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		final RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument ();

		// Resets the egress limit with the message-spool "no" form.
		document.addNewRpc ().addNewClientProfile ().setName (profile);

		document.getRpc ().getClientProfile ().setVpnName (vpnName);

		// <no/>
		document.getRpc ().getClientProfile ().addNewMessageSpool ().addNewNo ().addNewMaxEgressFlows ();

		m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.maxEgressFlows, "");
	}

	// ==========================================================================

	private void setEgressFlowsThresholdValue (final Attribute egressFlowsThresholdHighSVAttr,
	        final Attribute egressFlowsThresholdHighCVAttr, final String profile, final String vpnName) throws IMException
	{
		// -------------------------------------------------------------------------------------------------------
		// value
		// -------------------------------------------------------------------------------------------------------

		RpcDocument document = null;

		// Egress counts follow the same pairing rule as the other threshold helpers.
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue () != null &&
		    egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue () != null)
		{
			// Counts are Longs, passed to the setter without narrowing.
			final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue ();
			final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setSetValue (egressFlowsThresholdHighSV);

			document.getRpc ().getClientProfile ().getEvent ().getEgressFlows ().getThresholds ().setClearValue (egressFlowsThresholdHighCV);

			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}
		else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue () != null)
		{
			// Only the set count is given.
			final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setSetValue (egressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}
		else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue () != null)
		{
			// Only the clear count is given.
			final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue ();

			document = IM_SEMPProtocolTRAdapterd37.newDocument ();

			document.addNewRpc ().addNewClientProfile ().setName (profile);

			document.getRpc ().getClientProfile ().setVpnName (vpnName);

			document.getRpc ().getClientProfile ().addNewEvent ().addNewEgressFlows ().addNewThresholds ().setClearValue (egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
		}
	}

	// ***************************************************************************
	// maximum-ingress-flows
	// ***************************************************************************

	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;
		// Null attribute sends nothing.
		if (maxIngressFlowsAttr != null) {
			// The value must be an Integer.
			Integer maxIngressFlows = (Integer) maxIngressFlowsAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool()
					.addNewMaxIngressFlows().setValue(maxIngressFlows);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxIngressFlows, maxIngressFlows);
		}
	}

	private void setToDefaultMaxIngressFlows(String profile, String vpnName)
			throws IMException {
		// Resets the ingress limit with the message-spool "no" form.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
				.addNewMaxIngressFlows();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxIngressFlows, "");
	}

	// ***************************************************************************
	// ingress-flows-threshold
	// ***************************************************************************

	private void setIngressFlowsThresholdValue(
			Attribute ingressFlowsThresholdHighSVAttr,
			Attribute ingressFlowsThresholdHighCVAttr, String profile,
			String vpnName) throws IMException {
		RpcDocument document = null;

		// Ingress counts: both present together in one RPC, otherwise whichever is present alone.
		if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {
			// Counts are Longs passed without narrowing.
			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			document.getRpc().getClientProfile().getEvent()
					.getIngressFlows().getThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighSVAttr != null
				&& ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
			// Only the set count is given.
			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighCVAttr != null
				&& ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			// Only the clear count is given.
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighClearValue,
					ingressFlowsThresholdHighCV);
		}
	}

	// ***************************************************************************
	// max-connections
	// ***************************************************************************

	private void setMaxConnections(Attribute maxConnectionsAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;
		// Null attribute sends nothing.
		if (maxConnectionsAttr != null) {
			// The value must be a Long; it is narrowed to int for the RPC, e.g. 6000 stays 6000.
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnections, maxConnections);
		}
	}

	private void setToDefaultMaxConnections(String profile, String vpnName)
			throws IMException {
		// Unlike the SMF and web limits, whose "no" element sits under the service element, this
		// reset puts "no" directly under the client profile.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewNo()
				.addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnections, "");
	}

	// ***************************************************************************
	// client-conn-threshold
	// ***************************************************************************

	private void setConnectionsThresholdValue(Attribute clientConnSVAttr,
			Attribute clientConnCVAttr, String profile, String vpnName)
			throws IMException {
		RpcDocument document = null;

		// Overall connection counts: both present together, otherwise the one present alone.
		if ((clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null)
				&& (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null)) {
			// These counts are narrowed to int for the RPC, whereas the endpoint and flow helpers
			// pass their Long counts unchanged.
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetValue(connectionsSV.intValue());
			document.getRpc().getClientProfile().getEvent()
					.getConnectionsPerClientUsername().getThresholds()
					.setClearValue(connectionsCV.intValue());

			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSetValue, connectionsSV);
		} else if (clientConnSVAttr != null
				&& clientConnSVAttr.getAttrValue() != null) {
			// Only the set count is given.
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSetValue, connectionsSV);
		} else if (clientConnCVAttr != null
				&& clientConnCVAttr.getAttrValue() != null) {
			// Only the clear count is given, reported under the clear-value id.
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearValue(connectionsCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsClearValue, connectionsCV);
		}
	}

	// ***************************************************************************
	// max-conn-smf
	// ***************************************************************************

	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;
		// Null attribute sends nothing.
		if (maxConnectionsSmfAttr != null) {
			// The value must be a Long; it is narrowed to int for the RPC.
			Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewService().addNewSmf()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnectionsSmf.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnectionsSmf, maxConnectionsSmf);
		}
	}

	private void setToDefaultMaxConnectionsSmf(String profile, String vpnName)
			throws IMException {
		// The SMF reset nests the "no" element inside service/smf.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewService().addNewSmf()
				.addNewNo().addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnectionsSmf, "");
	}

	// ***************************************************************************
	// client-conn-smf-threshold
	// ***************************************************************************

	private void setConnectionsSmfThresholdValue(
			Attribute connectionsSmfSVAttr, Attribute connectionsSmfCVAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;

		// SMF counts: both present together, otherwise the one present alone.
		if ((connectionsSmfSVAttr != null && connectionsSmfSVAttr
				.getAttrValue() != null)
				&& (connectionsSmfCVAttr != null && connectionsSmfCVAttr
						.getAttrValue() != null)) {
			// Counts are narrowed to int like the overall connection counts.
			Long connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();
			Long connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsSmfSV.intValue());
			document.getRpc().getClientProfile().getEvent().getService()
					.getSmf().getConnectionsPerClientUsername().getThresholds()
					.setClearValue(connectionsSmfCV.intValue());

			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfSetValue, connectionsSmfSV);
		} else if (connectionsSmfSVAttr != null
				&& connectionsSmfSVAttr.getAttrValue() != null) {
			// Only the set count is given.
			Long connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsSmfSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfSetValue, connectionsSmfSV);
		} else if (connectionsSmfCVAttr != null
				&& connectionsSmfCVAttr.getAttrValue() != null) {
			// Only the clear count is given.
			Long connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setClearValue(connectionsSmfCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfClearValue, connectionsSmfCV);
		}
	}

	// ***************************************************************************
	// max-conn-web
	// ***************************************************************************

	private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;
		// Null attribute sends nothing.
		if (maxConnectionsWebAttr != null) {
			// The value must be a Long; it is narrowed to int for the RPC.
			Long maxConnectionsWeb = (Long) maxConnectionsWebAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewService().addNewWebTransport()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnectionsWeb.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnectionsWeb, maxConnectionsWeb);
		}
	}

	private void setToDefaultMaxConnectionsWeb(String profile, String vpnName)
			throws IMException {
		// The web reset nests the "no" element inside service/web-transport.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewService().addNewWebTransport()
				.addNewNo().addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnectionsWeb, "");
	}

	// ***************************************************************************
	// client-conn-web-threshold
	// ***************************************************************************

	private void setConnectionsWebThresholdValue(
			Attribute connectionsWebSVAttr, Attribute connectionsWebCVAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;

		// Web counts: both present together, otherwise the one present alone.
		if ((connectionsWebSVAttr != null && connectionsWebSVAttr
				.getAttrValue() != null)
				&& (connectionsWebCVAttr != null && connectionsWebCVAttr
						.getAttrValue() != null)) {
			// Counts are narrowed to int like the other connection counts.
			Long connectionsWebSV = (Long) connectionsWebSVAttr.getAttrValue();
			Long connectionsWebCV = (Long) connectionsWebCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsWebSV.intValue());
			document.getRpc().getClientProfile().getEvent().getService()
					.getWebTransport().getConnectionsPerClientUsername()
					.getThresholds().setClearValue(connectionsWebCV.intValue());

			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebSetValue, connectionsWebSV);
		} else if (connectionsWebSVAttr != null
				&& connectionsWebSVAttr.getAttrValue() != null) {
			// Only the set count is given.
			Long connectionsWebSV = (Long) connectionsWebSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsWebSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebSetValue, connectionsWebSV);
		} else if (connectionsWebCVAttr != null
				&& connectionsWebCVAttr.getAttrValue() != null) {
			// Only the clear count is given.
			Long connectionsWebCV = (Long) connectionsWebCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setClearValue(connectionsWebCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebClearValue, connectionsWebCV);
		}
	}

	/**
	 * Replaces client profile attributes based on the replaceAttrs attribute list
	 * @param profile name of the client profile
	 * @param vpnName name of the vpn   
	 * @param dn DistinguishedName
	 * @param replaceAttrs Attrs to change
	 * @param resetAttrIds Attrs to reset to default
	 */
	private void replaceClientProfileAttributes(String profile, String vpnName, DistinguishedName dn,
			AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {

		// A null list sends nothing. Otherwise each attribute present becomes its own RPC in a
		// fixed order; an exception from any send stops the rest, and earlier RPCs are not undone.
		if (replaceAttrs == null)
			return;

		// Holder reused by every section; each section builds a fresh document before sending.
		RpcDocument document = null;

		// Eliding on/off comes first.
		Attribute clientProfileElidingEnabled = replaceAttrs.get(AttributeId.elidingEnabled);
		if (clientProfileElidingEnabled != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// The value must be a non-null Boolean, since it is unboxed in the comparison below.
			Boolean elidingEnabled = (Boolean) clientProfileElidingEnabled.getAttrValue();
			// True enables eliding by sending "no shutdown"; false sends "shutdown".
			if (elidingEnabled == true)
				document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
			else
				document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
			// The original Boolean is passed to sendSet, not the RPC text.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, clientProfileElidingEnabled.getAttrValue());
		}

		// The same local is reused for max topics and then for delay.
		Attribute eliding = replaceAttrs.get(AttributeId.elidingMaxTopics);
		if (eliding != null) {
			// The value must be a Long, matching the Long default.
			Long elidingMaxTopics = (Long) eliding.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// Narrowed to int for the RPC setter.
			document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
		}

		// Eliding delay, same Long-to-int handling as max topics.
		eliding = replaceAttrs.get(AttributeId.elidingDelay);
		if (eliding != null) {
			Long elidingDelay = (Long) eliding.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
		}

		// Connection percentages are sent before the limit/count ordering block, using the same
		// pairing rule as the threshold helpers.
		Attribute connectionsSetPercentageA = replaceAttrs.get(AttributeId.connectionsSetPercentage);
		Attribute connectionsClearPercentageA = replaceAttrs.get(AttributeId.connectionsClearPercentage);
		// Both percentages present with non-null values go in one RPC.
		if (connectionsSetPercentageA != null && connectionsSetPercentageA.getAttrValue() != null && connectionsClearPercentageA != null
				&& connectionsClearPercentageA.getAttrValue() != null) {
			Long connectionsSetPercentage = (Long) connectionsSetPercentageA.getAttrValue();
			Long connectionsClearPercentage = (Long) connectionsClearPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsSetPercentage.intValue());
			document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsClearPercentage.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSetPercentage);
		} else if (connectionsSetPercentageA != null && connectionsSetPercentageA.getAttrValue() != null) {
			Long connectionsSetPercentage = (Long) connectionsSetPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsSetPercentage.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSetPercentage);
		} else if (connectionsClearPercentageA != null && connectionsClearPercentageA.getAttrValue() != null) {
			Long connectionsClearPercentage = (Long) connectionsClearPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsClearPercentage.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsClearPercentage);
		}
		
				
		// Ordering block for the overall connection limit and its counts.
		Attribute maxConnectionsA  = replaceAttrs.get(AttributeId.maxConnections);
		Attribute connectionsSetValueA = replaceAttrs.get(AttributeId.connectionsSetValue);
		Attribute connectionsClearValueA = replaceAttrs.get(AttributeId.connectionsClearValue);
		// resetAttrIds is null on the create path, which makes this false.
		boolean isResetMaxConnections = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnections)));		
		// A new limit is supplied; the broker's current one may come in the SetParamCurrValue
		// companion.
		if( maxConnectionsA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
			Long maxConnectionsMOValue = null;
			if( mcoConfigured != null)
				maxConnectionsMOValue = (Long)mcoConfigured.getAttrValue();			
			Long maxConnections = (Long) maxConnectionsA.getAttrValue();			
			// Worked example: current 6000, new 3000: thresholds first, then the smaller limit.
			// New 8000, equal, or no current value: limit first, then thresholds.
			if(maxConnectionsMOValue !=null && maxConnections < maxConnectionsMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsThresholdValue( connectionsSetValueA, connectionsClearValueA, profile, vpnName);
				this.setMaxConnections( maxConnectionsA,  profile,  vpnName);
			}else{
				// Growing or unknown case: limit first.
				this.setMaxConnections(maxConnectionsA,  profile, vpnName);
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);						
			}		
			
		} else if(isResetMaxConnections){
			// Reset case: the broker's current limit comes from the SetToDefaultParamCurrValue
			// companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
			Long maxConnectionsMOValue = null;
			if( mcoConfigured != null)
				maxConnectionsMOValue = (Long)mcoConfigured.getAttrValue();
			// In this branch the order is chosen from the set count supplied in the request, not
			// from a default constant.
			Long connectionSetThresholdValue = null;
			if( connectionsSetValueA != null)
				connectionSetThresholdValue = (Long)connectionsSetValueA.getAttrValue();
			
			// Example: set count 2000 with current limit 10000: the count goes first, then the
			// reset. With no count or no current value the reset goes first.
			if(maxConnectionsMOValue !=null && connectionSetThresholdValue !=null &&
					connectionSetThresholdValue < maxConnectionsMOValue){
				// need to set threshold default value before max Connections
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
				this.setToDefaultMaxConnections(profile, vpnName);
			} else{
				// Otherwise the reset is sent first and any counts follow.
				this.setToDefaultMaxConnections(profile, vpnName);
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
			}			
		} else
			this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
		
		
        
		// SMF percentages are sent before the SMF limit/count ordering block.
		Attribute connectionsThresholdSmfHighSP = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
		Attribute connectionsThresholdSmfHighCP = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
		// Both SMF percentages present go together in one RPC.
		if (connectionsThresholdSmfHighSP != null && connectionsThresholdSmfHighSP.getAttrValue() != null && connectionsThresholdSmfHighCP != null
				&& connectionsThresholdSmfHighCP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighSPL = (Long) connectionsThresholdSmfHighSP.getAttrValue();
			Long connectionsThresholdSmfHighCPL = (Long) connectionsThresholdSmfHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdSmfHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsThresholdSmfHighCPL.intValue());
			// The pair is reported under the SMF set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsThresholdSmfHighSPL);
		} else if (connectionsThresholdSmfHighSP != null && connectionsThresholdSmfHighSP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighSPL = (Long) connectionsThresholdSmfHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdSmfHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsThresholdSmfHighSPL);
		} else if (connectionsThresholdSmfHighCP != null && connectionsThresholdSmfHighCP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighCPL = (Long) connectionsThresholdSmfHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsThresholdSmfHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsThresholdSmfHighCPL);
		}
		
        
        
        
        // Ordering block for the SMF limit and its counts, shaped like the overall block above.
        Attribute maxConnectionsSmfA  = replaceAttrs.get(AttributeId.maxConnectionsSmf);
		Attribute connectionsSmfSetValueA = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
		Attribute connectionsSmfClearValueA = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
		// False on the create path, where resetAttrIds is null.
		boolean isResetMaxConnectionsSmf = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnectionsSmf)));		
		if( maxConnectionsSmfA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
			// The value must be a Long.
			Long maxConnectionsSmf = (Long) maxConnectionsSmfA.getAttrValue();
			Long maxSmfMOValue = null;
			if( mcoConfigured != null)
				maxSmfMOValue = (Long)mcoConfigured.getAttrValue();
			// Example: current SMF limit 6000, new 1000: counts first, then the limit; otherwise
			// limit first.
			if(maxSmfMOValue !=null && maxConnectionsSmf < maxSmfMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsSmfThresholdValue( connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
				this.setMaxConnectionsSmf( maxConnectionsSmfA,  profile,  vpnName);
			}else{
				this.setMaxConnectionsSmf(maxConnectionsSmfA,  profile, vpnName);
				this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);									
			}
		} else if (isResetMaxConnectionsSmf){
			// Reset case; the current SMF limit comes from its SetToDefault companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
			Long maxSmfMOValue =  null;
			if( mcoConfigured != null)
				maxSmfMOValue = (Long)mcoConfigured.getAttrValue();
			Long setThresholdValue = null;
			if( connectionsSmfSetValueA != null)
				setThresholdValue = (Long) connectionsSmfSetValueA.getAttrValue();
			// As in the overall block, the order compares the requested set count with the current
			// limit: e.g. count 500, current 6000, so counts go before the reset.
			if(maxSmfMOValue != null && setThresholdValue != null && 
					setThresholdValue < maxSmfMOValue ){
				// need to set threshold given value before max Connections
				this.setConnectionsSmfThresholdValue( connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
				this.setToDefaultMaxConnectionsSmf(profile, vpnName);
			} else{
				// Reset first when there is no count, no current value, or the count is not lower.
				this.setToDefaultMaxConnectionsSmf(profile, vpnName);
				this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);			
			}					
		} else
			this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
		
     
    	// Web percentages are sent before the web limit/count ordering block.
    	Attribute connectionsThresholdWebHighSP = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
		Attribute connectionsThresholdWebHighCP = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
		// Both web percentages present go together in one RPC.
		if (connectionsThresholdWebHighSP != null && connectionsThresholdWebHighSP.getAttrValue() != null && connectionsThresholdWebHighCP != null
				&& connectionsThresholdWebHighCP.getAttrValue() != null) {
			Long connectionsThresholdWebHighSPL = (Long) connectionsThresholdWebHighSP.getAttrValue();
			Long connectionsThresholdWebHighCPL = (Long) connectionsThresholdWebHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdWebHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsThresholdWebHighCPL.intValue());
			// The pair is reported under the web set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsThresholdWebHighSPL);
		} else if (connectionsThresholdWebHighSP != null && connectionsThresholdWebHighSP.getAttrValue() != null) {
			Long connectionsThresholdWebHighSPL = (Long) connectionsThresholdWebHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdWebHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsThresholdWebHighSPL);
		} else if (connectionsThresholdWebHighCP != null && connectionsThresholdWebHighCP.getAttrValue() != null) {
			Long connectionsThresholdWebHighCPL = (Long) connectionsThresholdWebHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsThresholdWebHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsThresholdWebHighCPL);
		}
		
        	 
        
       
    	// Ordering block for the web limit and its counts.
    	Attribute maxConnectionsWebA  = replaceAttrs.get(AttributeId.maxConnectionsWeb);
    	Attribute connectionsWebSetValueA = replaceAttrs.get(AttributeId.connectionsWebSetValue);
		Attribute connectionsWebClearValueA = replaceAttrs.get(AttributeId.connectionsWebClearValue);
		// False on the create path.
		boolean isResetMaxConnectionsWeb = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnectionsWeb)));		
		if( maxConnectionsWebA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
			// The value must be a Long.
			Long maxConnectionsWeb = (Long) maxConnectionsWebA.getAttrValue();
			Long maxWebMOValue = null;
			if( mcoConfigured != null)
				maxWebMOValue = (Long)mcoConfigured.getAttrValue();
			// Example: current web limit 6000, new 2000: counts first, then the limit; otherwise
			// limit first.
			if(maxWebMOValue !=null && maxConnectionsWeb < maxWebMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
				this.setMaxConnectionsWeb( maxConnectionsWebA,  profile,  vpnName);
			}else{
				this.setMaxConnectionsWeb(maxConnectionsWebA,  profile, vpnName);
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxConnectionsWeb){
			// Reset case; the current web limit comes from its SetToDefault companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
			Long maxWebMOValue = null;
			if( mcoConfigured != null)
				maxWebMOValue = (Long)mcoConfigured.getAttrValue();
			Long setThresholdValue = null;			
			if( connectionsWebSetValueA != null)
				setThresholdValue = (Long) connectionsWebSetValueA.getAttrValue();
			// Counts go before the reset only when the requested set count is below the current
			// limit.
			if(maxWebMOValue != null && setThresholdValue != null && 
					setThresholdValue < maxWebMOValue ){
				// need to set threshold given value before max Connections
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
				this.setToDefaultMaxConnectionsWeb(profile, vpnName);
			} else{
				// Otherwise the reset goes first and counts follow.
				this.setToDefaultMaxConnectionsWeb(profile, vpnName);
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);			
			}			
			
		} else
			this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
		
				
		// Subscription limit, sent without any ordering against its thresholds.
		Attribute maxSubscriptionCount = replaceAttrs.get(AttributeId.maxSubscriptions);
		if (maxSubscriptionCount != null) {
			// The value must be a Long; it is passed to the setter without narrowing.
			Long maxSubscriptionCountLong = (Long) maxSubscriptionCount.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptionCountLong);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptionCountLong);
		}

		// For subscriptions, counts are sent before percentages, the reverse of the connection and
		// transaction groups.
		Attribute subscriptnCntSetValue = replaceAttrs.get(AttributeId.subscriptnsSetValue);
		Attribute subscriptnCntClearValue = replaceAttrs.get(AttributeId.subscriptnsClearValue);
		// Both counts present with non-null values go together.
		if (subscriptnCntSetValue != null && subscriptnCntSetValue.getAttrValue() != null && subscriptnCntClearValue != null
				&& subscriptnCntClearValue.getAttrValue() != null) {
			Long svValue = (Long) subscriptnCntSetValue.getAttrValue();
			Long cvValue = (Long) subscriptnCntClearValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
			// The pair is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntSetValue != null && subscriptnCntSetValue.getAttrValue() != null) {
			Long svValue = (Long) subscriptnCntSetValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntClearValue != null && subscriptnCntClearValue.getAttrValue() != null) {
			Long cvValue = (Long) subscriptnCntClearValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
		}

		// Subscription percentages follow the counts, with the same pairing rule.
		Attribute subscriptnsSetPercentage = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
		Attribute subscriptnsClearPercentage = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
		if (subscriptnsSetPercentage != null && subscriptnsSetPercentage.getAttrValue() != null && subscriptnsClearPercentage != null
				&& subscriptnsClearPercentage.getAttrValue() != null) {
			Long spValue = (Long) subscriptnsSetPercentage.getAttrValue();
			Long cpValue = (Long) subscriptnsClearPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// Percentages are narrowed from Long to int.
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(spValue.intValue());
			document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(cpValue.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, spValue);
		} else if (subscriptnsSetPercentage != null && subscriptnsSetPercentage.getAttrValue() != null) {
			Long spValue = (Long) subscriptnsSetPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(spValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, spValue);
		} else if (subscriptnsClearPercentage != null && subscriptnsClearPercentage.getAttrValue() != null) {
			Long cpValue = (Long) subscriptnsClearPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(cpValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, cpValue);
		}

		// Spool-usage thresholds exist only as percentages, so this block is the whole of their
		// handling.
		Attribute clientProvEpSpoolUsageThresholdHighSP = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		Attribute clientProvEpSpoolUsageThresholdHighCP = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		// Both percentages present go together in one RPC.
		if (clientProvEpSpoolUsageThresholdHighSP != null && clientProvEpSpoolUsageThresholdHighSP.getAttrValue() != null
				&& clientProvEpSpoolUsageThresholdHighCP != null && clientProvEpSpoolUsageThresholdHighCP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighSPL = (Long) clientProvEpSpoolUsageThresholdHighSP.getAttrValue();
			Long clientProvEpSpoolUsageThresholdHighCPL = (Long) clientProvEpSpoolUsageThresholdHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setSetPercentage(clientProvEpSpoolUsageThresholdHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds()
					.setClearPercentage(clientProvEpSpoolUsageThresholdHighCPL.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
					clientProvEpSpoolUsageThresholdHighSPL);
		} else if (clientProvEpSpoolUsageThresholdHighSP != null && clientProvEpSpoolUsageThresholdHighSP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighSPL = (Long) clientProvEpSpoolUsageThresholdHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setSetPercentage(clientProvEpSpoolUsageThresholdHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
					clientProvEpSpoolUsageThresholdHighSPL);
		} else if (clientProvEpSpoolUsageThresholdHighCP != null && clientProvEpSpoolUsageThresholdHighCP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighCPL = (Long) clientProvEpSpoolUsageThresholdHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setClearPercentage(clientProvEpSpoolUsageThresholdHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,
					clientProvEpSpoolUsageThresholdHighCPL);
		}
	
		// Transacted sessions are handled before transactions, since the two limits constrain each
		// other on the router.
		try {
			setMaxTransactedSessionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
			setMaxTransactionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
		} catch (IMException imex) {
			// special case of conflict between max transaction and max transacted session on same obj replacement
			String errorMsg = imex.getMessage();
			// The retry applies only when the message contains all three phrases; a null message
			// or a message missing any of them is rethrown unchanged.
			if( errorMsg == null || 
					(!errorMsg.contains("Max Transactions") || !errorMsg.contains("must be greater than or equal to") || !errorMsg.contains("Max Transacted Sessions")) ){
				throw imex;// throw if not the case
			}
			
			// set max transactions first and then transacted sessions
			setMaxTransactionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
			setMaxTransactedSessionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);

		}

		setMaxMessagesPerTransaction( replaceAttrs, resetAttrIds, profile, vpnName);
		
		
		
		// Endpoint percentages are sent before the endpoint limit/count ordering block.
		Attribute clientProvEndpointsPerClientUserNameHighSP = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		Attribute clientProvEndpointsPerClientUserNameHighCP = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		// Both percentages present go together in one RPC.
		if (clientProvEndpointsPerClientUserNameHighSP != null && clientProvEndpointsPerClientUserNameHighSP.getAttrValue() != null
				&& clientProvEndpointsPerClientUserNameHighCP != null && clientProvEndpointsPerClientUserNameHighCP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighSPL = (Long)clientProvEndpointsPerClientUserNameHighSP.getAttrValue();
			Long clientProvEndpointsPerClientUserNameHighCPL = (Long)clientProvEndpointsPerClientUserNameHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setSetPercentage(clientProvEndpointsPerClientUserNameHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds()
					.setClearPercentage(clientProvEndpointsPerClientUserNameHighCPL.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,
					clientProvEndpointsPerClientUserNameHighSPL);
		} else if (clientProvEndpointsPerClientUserNameHighSP != null && clientProvEndpointsPerClientUserNameHighSP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighSPL = (Long) clientProvEndpointsPerClientUserNameHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setSetPercentage(clientProvEndpointsPerClientUserNameHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,
					clientProvEndpointsPerClientUserNameHighSPL);
		} else if (clientProvEndpointsPerClientUserNameHighCP != null && clientProvEndpointsPerClientUserNameHighCP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighCPL = (Long) clientProvEndpointsPerClientUserNameHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setClearPercentage(clientProvEndpointsPerClientUserNameHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,
					clientProvEndpointsPerClientUserNameHighCPL);
		}

		
		
		// Ordering block for the endpoint limit and its counts.
		Attribute maxEndpointsPerClientUsernameA  = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
		Attribute endpointsPerClientUsernameThresholdHighSetValueA = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		Attribute endpointsPerClientUsernameThresholdHighClearValueA = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		// False on the create path.
		boolean isResetMaxEndpointsPerClientUsername = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername)));		
		if( maxEndpointsPerClientUsernameA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
			// The value must be an Integer, matching the Integer companion value.
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameA.getAttrValue();
			Integer maxEndpointsPerClientUsernameMOValue = null;
			if( mcoConfigured != null)
				maxEndpointsPerClientUsernameMOValue = (Integer)mcoConfigured.getAttrValue();
			// Example: current 16000, new 8000: counts first, then the lower limit; otherwise
			// limit first.
			if( maxEndpointsPerClientUsernameMOValue !=null && maxEndpointsPerClientUsername  < maxEndpointsPerClientUsernameMOValue.intValue()){
				// need to set threshold given value before max endpoints
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
				this.setMaxEndpointsPerClientUsername( maxEndpointsPerClientUsernameA,  profile,  vpnName);
			}else{
				this.setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameA,  profile, vpnName);
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);									
			}			
		} else if(isResetMaxEndpointsPerClientUsername){
			// Reset case; the current limit comes from its SetToDefault companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
			Integer maxEndpointsPerClientUsernameMOValue  = null;
			if( mcoConfigured != null)
				maxEndpointsPerClientUsernameMOValue = (Integer)mcoConfigured.getAttrValue();
			// Compares the 16000 default with the current limit: current 20000 means the limit
			// shrinks on reset, so counts go first; current 10000 or unknown sends the reset
			// first.
			if( maxEndpointsPerClientUsernameMOValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME<  maxEndpointsPerClientUsernameMOValue.intValue() ){
				// need to set threshold default value before max endpoints
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
			} else{
				// Otherwise the reset is sent first and counts follow.
				this.setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);			
			}			
			
		} else
			this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
	
	
		/*
		 * 	EgressFlows
		 */	
		Attribute egressFlowsHighSP = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
		// Egress percentages are sent before the egress limit/count ordering block.
		Attribute egressFlowsHighCP = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
		// Both egress percentages present go together in one RPC.
		if (egressFlowsHighSP != null && egressFlowsHighSP.getAttrValue() != null
				&& egressFlowsHighCP != null && egressFlowsHighCP.getAttrValue() != null) {
			Long egressFlowsHighSPL = (Long) egressFlowsHighSP.getAttrValue();
			Long egressFlowsHighCPL = (Long) egressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setSetPercentage(egressFlowsHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds()
					.setClearPercentage(egressFlowsHighCPL.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage,
					egressFlowsHighSPL);
		} else if (egressFlowsHighSP != null && egressFlowsHighSP.getAttrValue() != null) {
			Long egressFlowsHighSPL = (Long) egressFlowsHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setSetPercentage(egressFlowsHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsHighSPL);
		} else if (egressFlowsHighCP != null && egressFlowsHighCP.getAttrValue() != null) {
			Long egressFlowsHighCPL = (Long) egressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setClearPercentage(egressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsHighCPL);
		}
	
		/*
		 * Max Egress Flows
		 */
		Attribute maxEgressFlowsA  = replaceAttrs.get(AttributeId.maxEgressFlows);
		// Ordering block for the egress limit and its counts.
		Attribute egressFlowsThresholdHighSetValueA = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
		Attribute egressFlowsThresholdHighClearValueA = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
		// False on the create path.
		boolean isResetMaxEgressFlows = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxEgressFlows)));		
		if( maxEgressFlowsA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
			// The value must be an Integer.
			Integer maxEgressFlows = (Integer) maxEgressFlowsA.getAttrValue();
			Integer maxEgressFlowsValue = null;
			if( mcoConfigured != null)
				maxEgressFlowsValue = (Integer)mcoConfigured.getAttrValue();
			// Example: current 16000, new 4000: counts first, then the lower limit; otherwise
			// limit first.
			if(maxEgressFlowsValue !=null && maxEgressFlows.intValue() < maxEgressFlowsValue.intValue() ){
				// need to set threshold given value before max egress flows
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setMaxEgressFlows( maxEgressFlowsA,  profile,  vpnName);
			}else{
				this.setMaxEgressFlows(maxEgressFlowsA,  profile, vpnName);
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxEgressFlows){
			// Reset case; the current limit comes from its SetToDefault companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
			Integer maxEgressFlowsValue = null;
			if( mcoConfigured != null)
				maxEgressFlowsValue = (Integer)mcoConfigured.getAttrValue();				
			// The 16000 default is compared with the current limit; a larger current value means
			// the reset shrinks the limit, so counts go first.
			if( maxEgressFlowsValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsValue.intValue() ){
				// need to set threshold given value before max egress flows
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxEgressFlows(profile, vpnName);
			} else{
				// Otherwise the reset is sent first and counts follow.
				this.setToDefaultMaxEgressFlows(profile, vpnName);
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);			
			}
			
		} else
			this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
	
	
		
		/*
		 * IngressFlows
		 */
		
		Attribute ingressFlowsHighSP = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
		// Ingress percentages are sent before the copy-from settings and the ingress ordering
		// block.
		Attribute ingressFlowsHighCP = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
		// Both ingress percentages present go together in one RPC.
		if (ingressFlowsHighSP != null && ingressFlowsHighSP.getAttrValue() != null
				&& ingressFlowsHighCP != null && ingressFlowsHighCP.getAttrValue() != null) {
			Long ingressFlowsHighSPL = (Long) ingressFlowsHighSP.getAttrValue();
			Long ingressFlowsHighCPL = (Long) ingressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setSetPercentage(ingressFlowsHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds()
					.setClearPercentage(ingressFlowsHighCPL.intValue());
			// The pair is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage,
					ingressFlowsHighSPL);
		} else if (ingressFlowsHighSP != null && ingressFlowsHighSP.getAttrValue() != null) {
			Long ingressFlowsHighSPL = (Long) ingressFlowsHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setSetPercentage(ingressFlowsHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsHighSPL);
		} else if (ingressFlowsHighCP != null && ingressFlowsHighCP.getAttrValue() != null) {
			Long ingressFlowsHighCPL = (Long) ingressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setClearPercentage(ingressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsHighCPL);
		}
	
			
		
		/*
		 * Add copyFromOnCreate
		 */	
		Attribute copyFromOnCreateQueueAttr = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
		// Copy-from-on-create queue name; the value must be a String and is sent as given.
		if (copyFromOnCreateQueueAttr != null) {
			String qname = (String)copyFromOnCreateQueueAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// Nested under message-spool/api-queue-management.
			document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(qname);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateQueue, qname);
		}
			
		// Copy-from-on-create topic-endpoint name, same handling under
		// api-topic-endpoint-management.
		Attribute copyFromOnCreateTopicA = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
		if (copyFromOnCreateTopicA != null) {
			String topic = (String)copyFromOnCreateTopicA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateTopicEndpoint, topic);
		}
	
					   
		/*
		 * Max Ingress Flows
		 */
		Attribute maxIngressFlowsA  = replaceAttrs.get(AttributeId.maxIngressFlows);
		// Ordering block for the ingress limit and its counts.
		Attribute ingressFlowsThresholdHighSetValueA = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
		Attribute ingressFlowsThresholdHighClearValueA = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
		// False on the create path.
		boolean isResetMaxIngressFlows = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxIngressFlows)));		
		if( maxIngressFlowsA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
			// The value must be an Integer.
			Integer maxIngressFlows = (Integer) maxIngressFlowsA.getAttrValue();
			Integer maxIngressFlowsValue = null;
			if( mcoConfigured != null)
				maxIngressFlowsValue = (Integer)mcoConfigured.getAttrValue();
			// Example: current 16000, new 2000: counts first, then the lower limit; otherwise
			// limit first.
			if(maxIngressFlowsValue !=null && maxIngressFlows.intValue() < maxIngressFlowsValue.intValue() ){
				// need to set threshold given value before max ingress flows
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setMaxIngressFlows( maxIngressFlowsA,  profile,  vpnName);
			}else{
				this.setMaxIngressFlows(maxIngressFlowsA,  profile, vpnName);
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxIngressFlows){
			// Reset case; the current limit comes from its SetToDefault companion.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
			Integer maxIngressFlowsValue =null;
			if( mcoConfigured != null)
				maxIngressFlowsValue = (Integer)mcoConfigured.getAttrValue();				
			// Compares 16000 with the current ingress limit; a larger current value sends counts
			// first, then the reset.
			if( maxIngressFlowsValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxIngressFlowsValue.intValue() ){
				// need to set threshold given value before max ingress flows
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxIngressFlows(profile, vpnName);
			} else{
				// Otherwise the reset is sent first and counts follow.
				this.setToDefaultMaxIngressFlows(profile, vpnName);
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);			
			}
			
		} else
			this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
	
			
		/*
		 * AllowGuaranteedMsgSend
		 */
		Attribute allowGuarMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
		// Guaranteed send permission. True adds the bare element and false wraps it in "no"; the
		// value must be a non-null Boolean.
		if (allowGuarMsgSend != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			boolean allowMsgSend = ((Boolean)allowGuarMsgSend.getAttrValue()).booleanValue();
			if (allowMsgSend) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
			}
			// The Boolean itself is reported to sendSet.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuarMsgSend.getAttrValue());
		}		
		
		
		
		/*
		 * AllowGuaranteedMsgReceive
		 */
		Attribute allowGuarMsgReceiveA = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
		// Guaranteed receive permission, same true/"no" pattern under message-spool.
		if (allowGuarMsgReceiveA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			boolean allow = ((Boolean)allowGuarMsgReceiveA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, allowGuarMsgReceiveA.getAttrValue());
		}
		
		
		/*
		 * AllowGuaranteedEpCreate
		 */
		Attribute allowGuarEpCreateA = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
		// Guaranteed endpoint-create permission, same pattern.
		if (allowGuarEpCreateA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			boolean allow = ((Boolean)allowGuarEpCreateA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, allowGuarEpCreateA.getAttrValue());
		}
		
		/*
		 * AllowTransactedSessions
		 */
		Attribute allowTranSessionA = replaceAttrs.get(AttributeId.allowTransactedSessions);
		// Transacted-sessions permission, same pattern; this permission is separate from the
		// transacted-session limit handled earlier.
		if (allowTranSessionA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			boolean allow = ((Boolean)allowTranSessionA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, allowTranSessionA.getAttrValue());
		}
			
		/*
		 * AllowBridgeConnections
		 */
		
		Attribute allowBridgeConnsA = replaceAttrs.get(AttributeId.allowBridgeConnections);
		// Bridge connections are set directly on the client profile, not under message-spool.
		if (allowBridgeConnsA != null) {
			Boolean allowBridgeConns = (Boolean)allowBridgeConnsA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// Auto-unboxing requires a non-null Boolean.
			if (allowBridgeConns) {
				document.getRpc().getClientProfile().addNewAllowBridgeConnections();
			} else {
				document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, allowBridgeConnsA.getAttrValue());
		}	
		

		/*
		 * Cut-Through
		 */
		Attribute allowCutThroughA = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
		// Cut-through forwarding, under message-spool with the same true/"no" pattern.
		if (allowCutThroughA != null) {
			Boolean allowCutThrough = (Boolean)allowCutThroughA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			if (allowCutThrough) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, allowCutThroughA.getAttrValue());
		}	
		
		
		/*
		 * 
		 * Queue
		 * 
		 */
		
        /*
         * QMaxDepth
         */
        Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
        // Queue settings: each queue attribute becomes its own RPC, with the queue type set before
        // the parameter inside the same queue element.
        if (qMaxDepthGuaranteed != null) {
            // The value must be an Integer.
            int depth = ((Integer) qMaxDepthGuaranteed.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The type constant selects the queue that the attribute id names, here the guaranteed
            // one.
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
        }

        // First direct queue.
        Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
        if (qMaxDepthP1 != null) {
            int depth = ((Integer) qMaxDepthP1.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
        }

        // Second direct queue.
        Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
        if (qMaxDepthP2 != null) {
            int depth = ((Integer) qMaxDepthP2.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
        }

        // Third direct queue.
        Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
        if (qMaxDepthP3 != null) {
            int depth = ((Integer) qMaxDepthP3.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
        }

        // Control queue.
        Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
        if (qMaxDepthCtrl != null) {
            int depth = ((Integer) qMaxDepthCtrl.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
        }

        /*
         * QMinMsgBurst
         */
        Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
        // Min-burst values use the same queue-type selection; the element's setter is also named
        // setDepth.
        if (qMinBurstGuaranteed != null) {
            int depth = ((Integer) qMinBurstGuaranteed.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
        }

        // First direct queue min burst.
        Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
        if (qMinBurstP1 != null) {
            int depth = ((Integer) qMinBurstP1.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
        }

        // Second direct queue min burst.
        Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
        if (qMinBurstP2 != null) {
            int depth = ((Integer) qMinBurstP2.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
        }

        // Third direct queue min burst.
        Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
        if (qMinBurstP3 != null) {
            int depth = ((Integer) qMinBurstP3.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
        }

        // Control queue min burst.
        Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
        if (qMinBurstCtrl != null) {
            int depth = ((Integer) qMinBurstCtrl.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
        }

				
		/*
		 * TCP MSS
		 */
		Attribute tcpMssA = replaceAttrs.get(AttributeId.tcpMss);
		// TCP MSS; the value must be an Integer and is sent as a byte count.
		if( tcpMssA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int tcpMss = ((Integer)tcpMssA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssA.getAttrValue());			
		}

		/*
		 * Keep Alive Count
		 */
		Attribute keepAliveCountA = replaceAttrs.get(AttributeId.keepAliveCount);
		// Keepalive count; keepalive settings are sent one per RPC even though getObject reads all
		// three together.
		if( keepAliveCountA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaCount = ((Integer)keepAliveCountA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountA.getAttrValue());			
		}

		/*
		 * Keep Alive Idle
		 */
		Attribute keepAliveIdleA = replaceAttrs.get(AttributeId.keepAliveIdle);
		// Keepalive idle time in seconds.
		if( keepAliveIdleA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaIdle = ((Integer)keepAliveIdleA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleA.getAttrValue());			
		}

		/*
		 * Keep Alive Interval
		 */
		Attribute keepAliveIntervalA = replaceAttrs.get(AttributeId.keepAliveInterval);
		// Keepalive interval in seconds.
		if( keepAliveIntervalA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaInternval = ((Integer)keepAliveIntervalA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalA.getAttrValue());			
		}
			
		
		/*
		 * Initial CWND
		 */
		Attribute initialCwndA = replaceAttrs.get(AttributeId.initialCwnd);
		// Initial congestion window, counted in MSS units.
		if( initialCwndA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int initCwnd = ((Integer)initialCwndA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndA.getAttrValue());			
		}	
			

		/*
		 * Max WindowSize
		 */
		Attribute maxWndSizeA = replaceAttrs.get(AttributeId.maxWndSize);
		// Maximum TCP window, counted in kilobytes.
		if( maxWndSizeA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int maxWndSize = ((Integer)maxWndSizeA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeA.getAttrValue());			
		}
			
		/*
		 * Inactive Timeout
		 */
		Attribute inactiveTimeoutA = replaceAttrs.get(AttributeId.webInactiveTimeout);
		// Web inactive timeout; the value must be a Long and is kept as long for the setter.
		if( inactiveTimeoutA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			long inactiveTimeout = ((Long)inactiveTimeoutA.getAttrValue()).longValue();
			document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, inactiveTimeoutA.getAttrValue());			
		}
				
		
		/*
		 * MaxWebPayload
		 */
		Attribute maxWebPayloadA = replaceAttrs.get(AttributeId.maxWebPayload);
		// Web payload limit; the Long is narrowed to int for the setter.
		if( maxWebPayloadA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			
			int maxWebPayload = ((Long)maxWebPayloadA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, maxWebPayloadA.getAttrValue());			
		}
			
		/*
		 * Allow Clients When Standby
		 */
		Attribute AllowClientsWhenStandbyA = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
		// Standby client admission, nested under the replication element.
		if( AllowClientsWhenStandbyA != null ) {
			boolean allowClientsWhenStandby = ((Boolean)AllowClientsWhenStandbyA.getAttrValue()).booleanValue();			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			if(allowClientsWhenStandby)
				document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
			else
				document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
			// Unlike the other booleans, the value reaches sendSet as the string "true" or
			// "false".
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby, allowClientsWhenStandby+"");			
		}
					
				
	}

    // Resets each requested attribute to its default by sending its "no" form, one request per attribute.
    protected void setToDefaultConfigAttrs(String clientProfileName, String vpnName,
            DistinguishedName objectDn, Set<?> attrIds) throws IMException {

        //eliding-max-topics			     => configuration="no eliding max-topics"
        if (attrIds.contains(AttributeId.elidingMaxTopics)) {
            // attrIds must not be null; each id found in it produces one independent reset RPC, in
            // the order written below.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.elidingMaxTopics, "");
        }

        //eliding-delay					     => configuration="no eliding delay"
        if (attrIds.contains(AttributeId.elidingDelay)) {
            // Eliding delay reset, under the eliding "no" element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.elidingDelay, "");
        }

        //maxConnectionsPerClientUsername    => configuration="no max-connections-per-client-username"
        if (attrIds.contains(AttributeId.maxConnections)) {
            // Top-level "no" for the per-client-username connection limit.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxConnections, "");
        }

        //maxSubscriptions			         => configuration="no max-subscriptions"
        if (attrIds.contains(AttributeId.maxSubscriptions)) {
            // Top-level "no" for the subscription limit.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxSubscriptions, "");
        }

        //guaranteedQMaxDepthP1              => configuration="no queue guaranteed/p1 max-depth"
        if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
            // Queue resets set the queue type first, then place "no" inside that queue element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.guaranteedQMaxDepthP1, "");
        }

        //directQMaxDepthP1                  => configuration="no queue direct/p1 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP1)) {
            // First direct queue depth reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP1, "");
        }

        //directQMaxDepthP2                  => configuration="no queue direct/p2 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP2)) {
            // Second direct queue depth reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP2, "");
        }

        //directQMaxDepthP3                  => configuration="no queue direct/p3 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP3)) {
            // Third direct queue depth reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP3, "");
        }

        //ctrlQMaxDepthP1                    => configuration="no queue control/p1 max-depth"
        if (attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
            // Control queue depth reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ctrlQMaxDepthP1, "");
        }

        //guaranteedQMinBurstP1              => configuration="no queue guaranteed/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
            // Guaranteed queue min-burst reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.guaranteedQMinBurstP1, "");
        }

        //directQMinBurstP1                  => configuration="no queue direct/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP1)) {
            // First direct queue min-burst reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP1, "");
        }

        //directQMinBurstP2                  => configuration="no queue direct/p2 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP2)) {
            // Second direct queue min-burst reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP2, "");
        }

        //directQMinBurstP3                  => configuration="no queue direct/p3 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP3)) {
            // Third direct queue min-burst reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP3, "");
        }

        //ctrlQMinBurstP1                    => configuration="no queue control/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
            // Control queue min-burst reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ctrlQMinBurstP1, "");
        }

        //tcpMss                             => configuration="no tcp mss"
        if (attrIds.contains(AttributeId.tcpMss)) {
            // TCP resets put "no" directly under tcp.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tcpMss, "");
        }

        //keepAliveCount                     => configuration="no tcp keepalive count"
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            // Keepalive resets put "no" under tcp/keepalive, one RPC per setting.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveCount, "");
        }

        //keepAliveIdle                      => configuration="no tcp keepalive idle"
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            // Keepalive idle reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveIdle, "");
        }

        //keepAliveInterval                  => configuration="no tcp keepalive interval"
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            // Keepalive interval reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveInterval, "");
        }

        //initialCwnd                        => configuration="no tcp initial-cwnd"
        if (attrIds.contains(AttributeId.initialCwnd)) {
            // Initial congestion window reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.initialCwnd, "");
        }

        //maxWndSize                         => configuration="no tcp max-wnd"
        if (attrIds.contains(AttributeId.maxWndSize)) {
            // Maximum window reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWndSize, "");
        }

        //webInactiveTimeout                 => configuration="no service web-transport inactive-timeout"
        if (attrIds.contains(AttributeId.webInactiveTimeout)) {
            // Web-transport resets put "no" under service/web-transport.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.webInactiveTimeout, "");
        }

        //maxWebPayload                      => configuration="no service web-transport max-web-payload"
        if (attrIds.contains(AttributeId.maxWebPayload)) {
            // Web payload reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWebPayload, "");
        }

        //copyFromOnCreateQueue              => configuration="no message-spool api-queue-management copy-from-on-create"
        if (attrIds.contains(AttributeId.copyFromOnCreateQueue)) {
            // Copy-from-on-create resets put "no" inside the matching API management element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.copyFromOnCreateQueue, "");
        }

        //copyFromOnCreateTopicEndpoint      => configuration="no message-spool api-topic-endpoint-management copy-from-on-create"
        if (attrIds.contains(AttributeId.copyFromOnCreateTopicEndpoint)) {
            // Topic-endpoint copy-from-on-create reset.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.copyFromOnCreateTopicEndpoint, "");
        }
    }

    @Override
    public void performRequest(IMDeleteRequest imRequest, NameBinding objectNb) throws IMException {
        // Deletes the profile named by the request's DN; the name and VPN are recovered from that
        // DN through the name binding.
        DistinguishedName dn = imRequest.getManagedObjectInstance();
        String clientProfileName = (String)getDNAttribute(dn, objectNb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, objectNb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The "no" element wraps the whole client-profile element, which is how the RPC expresses
        // deletion.
        document.addNewRpc().addNewNo().addNewClientProfile().setName(clientProfileName);
        document.getRpc().getNo().getClientProfile().setVpnName(vpnName);
        // The DN is passed alongside the RPC to sendDelete.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);

    }

    @Override
    protected void getObjectSummaries(IMGetRequest getRequest, NameBinding objectNb, List<ManagedObjectDetails> retList) throws IMException {
        // -1 means no count limit, so no count element is added; 0 returns before any RPC; a
        // positive value caps the page size.
        int countValue = -1;
        ClientProfilePagingFilter filter = null;
        String vpnNamePattern = null;
        String nameIndex = null;
        // -1 means no resume position.
        int serviceIdIndex = -1;

        //Use the paging filter if one is given, otherwise read the name and
        //message VPN from the plain attribute filter.
        String name = null;
        // Set only from a plain attribute filter; it stays null when a paging filter is used.
        ArrayList<DistinguishedName> msgVpnDns = null;
        // A paging filter supplies resume position, page size and name/VPN patterns; any other
        // filter is read for plain name and msgVpn values.
        if (getRequest.getFilter() instanceof ClientProfilePagingFilter) {
            filter = (ClientProfilePagingFilter) getRequest.getFilter();
            nameIndex = filter.getNameIndex();
            serviceIdIndex = filter.getServiceIdIndex();
            countValue = filter.getCount();
            name = filter.getNamePattern();
            vpnNamePattern = filter.getVpnPattern();

        }
        else {
            // The name from a plain filter is a String and may be null or empty.
            name = (String) getAttributeFromFilter(getRequest, AttributeId.name);
            msgVpnDns = getDNsFromFilter(getRequest, AttributeId.msgVpn);

        }
        // A zero page size means nothing is asked of the router and retList is left unchanged.
        if (countValue == 0) {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name becomes "*", which asks for every profile.
        if (name != null && name.length() != 0) {
            document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
        }
        else {
            document.addNewRpc().addNewShow().addNewClientProfile().setName("*");
        }
        
        // The VPN is narrowed only when the filter names exactly one VPN; otherwise the paging
        // pattern is used if non-empty, and "*" if not. A list of two VPN DNs therefore queries
        // all VPNs.
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String msgVpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
        } else if (vpnNamePattern != null && vpnNamePattern.length() > 0) {
            document.getRpc().getShow().getClientProfile().setVpnName(vpnNamePattern);
        } else {
            document.getRpc().getShow().getClientProfile().setVpnName("*");
        }
                
        // Resuming needs both a non-empty name and a non-negative service id.
        if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0) {
            document.getRpc().getShow().getClientProfile().addNewFollowing();
            document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
            document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);

        }
        // A positive count adds the count element with that number of entries.
        if (countValue > 0) {
            document.getRpc().getShow().getClientProfile().addNewCount();
            document.getRpc().getShow().getClientProfile().setNumElements(countValue);
        }
        ClientProfilesSEMPParser parser = null;
        try {
            // The parser receives the request's DN, this object and the filter; any exception from
            // its constructor is wrapped in an IMException.
            parser = new ClientProfilesSEMPParser(getRequest.getManagedObjectInstance(), this, getRequest.getFilter());
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser attached to the request collects profiles while the reply is processed; they
        // are read out after the call.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        // Profiles are appended, so entries already in retList are kept.
        retList.addAll(parser.getProfiles());
    }
	
	@Override
	protected void getObject(
			IMGetRequest request,
			NameBinding nb, 
			List<ManagedObjectDetails> retList) 
	throws IMException
	{
		// Get the object that has been requested.
		DistinguishedName dn = request.getManagedObjectInstance();
		// get name attribute from dn
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        // get msgVpn attribute from dn
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        // The VPN name is the RDN value of the VPN DN held in the profile's DN.
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = null;
        
        //check if this is a paging request or retrieval of all profiles
        int serviceIdIndex = -1;
        // These start values mean "from the beginning" with no sub-position; the paging filter may
        // override them.
        String clientUsernameIndex = null;
        String unidirectionBridgeIndex = null;
        // Primary is the default side when a unidirectional bridge index is resumed.
        boolean primaryIndex = true;
        boolean replicatnBridgeIndex = false;
        // Zero here is also the value that, for a paging filter, asks for a count-only reply.
        int count = 0;
        String nameIndex = null;
        ClientProfilePagingFilter pageFilter = null;
        // Set when only the count is wanted, so the user list is not read.
        boolean skip = false;
        
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// Always a detailed show of one named profile in one VPN.
		document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
        document.getRpc().getShow().getClientProfile().setVpnName(vpnName);
        document.getRpc().getShow().getClientProfile().addNewDetail();
        
        //exclude users?
        boolean excludeProfileUsers = isExcluded(request.getFilter(), AttributeId.clientProfileUsers);
        // A LinkedHashSet keeps users in reply order.
        LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
        
        // Excluding users takes priority over paging: pageFilter stays null, so no paging state is
        // read or written back.
        if (excludeProfileUsers)
        {
            // With users excluded, a single element is requested.
            document.getRpc().getShow().getClientProfile().addNewCount();
            // request only a single element
            document.getRpc().getShow().getClientProfile().setNumElements(1l);
        }
        else if (request.getFilter() instanceof ClientProfilePagingFilter) //IM filter used to support paging
        {
            // Paging state is copied out of the caller's filter; the same filter object is updated
            // at the end for the next call.
            pageFilter = (ClientProfilePagingFilter)request.getFilter();
	        nameIndex = pageFilter.getNameIndex();
	        serviceIdIndex = pageFilter.getServiceIdIndex();
	        clientUsernameIndex = pageFilter.getClientUsernameIndex();
	        unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
	        primaryIndex = pageFilter.isPrimaryIndex();
	        replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
	        count = pageFilter.getCount();
	
	        // Resuming needs both a non-empty name and a non-negative service id.
	        if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0)
	        {
	        	// resume from the position of the previous page
                document.getRpc().getShow().getClientProfile().addNewFollowing();
	            // Resume from the position of the previous page.
	            document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
	            document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
	
	            // At most one sub-position is sent: a client username if given, else a
	            // unidirectional bridge with primary/backup side, else a replication-bridge
	            // marker.
	            if (clientUsernameIndex != null && clientUsernameIndex.length() > 0)
	            {
	                document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
	            }
	            else if (unidirectionBridgeIndex != null && unidirectionBridgeIndex.length() > 0)
	            {
	                document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
	                // The primary flag selects between the primary and backup elements for the
	                // bridge position.
	                if (primaryIndex)
	                    document.getRpc().getShow().getClientProfile().addNewPrimary();
	                else
	                    document.getRpc().getShow().getClientProfile().addNewBackup();
	            }
	            else if (replicatnBridgeIndex)
	               document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
	        }
	
	        // A positive count asks for a page of that many users; a negative count adds no count
	        // element.
	        if (count > 0)
	        {
	            document.getRpc().getShow().getClientProfile().addNewCount();
	            // request a page of count elements
	            document.getRpc().getShow().getClientProfile().setNumElements(count);
	        }
	        else if (count == 0)
	        {
	            // A zero count asks for one element and marks skip, so only the profile's own
	            // attributes and user count are returned.
	            document.getRpc().getShow().getClientProfile().addNewCount();
	            // request only a single element
	            document.getRpc().getShow().getClientProfile().setNumElements(1l);
	            
	            // only the count is wanted, skip the user list
	            skip = true;
	        }
        }
		
		// Send the protocol request for the object.
		// --------------------------------------------------------------------------------------------
		SEMPProtocolResponse response;
		// A get failure from the adapter propagates unchanged.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The reply is cast to the RPC reply document type to reach the show section.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Created before the empty-reply check so that the end-of-paging path can return it empty.
		AttributeList attrList = new AttributeList();

		// An absent or empty profiles section means either the end of a paged walk or a missing
		// profile.
		if (!(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles())
				|| replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0)
		{
			// When a resumed paging request finds nothing, the walk is over: the filter is reset
			// to start and an entry with an empty attribute list is returned instead of an error.
			if (pageFilter != null && nameIndex != null && nameIndex.length() > 0)
			{
				pageFilter.setNameIndex(null);
				pageFilter.setServiceIdIndex(-1);
				pageFilter.setClientUsernameIndex(null);
				pageFilter.setUnidirectionalBridgeIndex(null);
				pageFilter.setPrimaryIndex(true);
				pageFilter.setReplicatnBridgeIndex(false);
				// The count is cleared only if it was positive, so a negative count stays as it
				// was.
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);

				// The entry carries the requested DN with no attributes.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				
				return;
			}
			
			// Without a resume position an empty reply means the profile does not exist.
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist",
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}

		// Only the first profile in the reply is used.
		RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile = 
			replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
		String retProfileName = profile.getName();
		String retVpnName = profile.getMessageVpn();
		
		// extra check to ensure the correct message-vpn name was entered
		if (!name.equals(retProfileName) || !vpnName.equals(retVpnName))
		{
			// Name and VPN must match exactly, case included; any other reply is treated as a
			// missing profile.
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist: " + retProfileName,
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}
		
		// Build up an attribute list for this object.
		// --------------------------------------------------------------------------------------------

		attrList.add(AttributeId.name, retProfileName);

		// The VPN DN is rebuilt under the parent of the requested DN from the VPN name in the
		// reply.
		DistinguishedName localMsgVpnDn = createDN(dn.getParent(),
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, localMsgVpnDn);
		
		// Defaults to 0 when the reply has no user count.
		int numUsers = 0;

        // With users excluded, the count is still reported but clientProfileUsers is
        // NullAttributeValue.
        if (excludeProfileUsers)
        {
            if (profile.isSetNumUsers())
            {
                numUsers = profile.getNumUsers();
            }
            attrList.add(AttributeId.numUsers, Integer.valueOf(numUsers));

            attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
        }
        else
        {
            // With users included, numUsers is read the same way.
            if (profile.isSetNumUsers())
            {
                numUsers = profile.getNumUsers();
            }
            attrList.add(AttributeId.numUsers, Integer.valueOf(numUsers));

            // When skip is set, the user set stays empty but is still added.
            if (!skip)
            {
                // One ClientProfileUser per user element, in reply order.
                for (int i = 0; i < profile.getProfileUsers().sizeOfProfileUserArray(); i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser
                        = profile.getProfileUsers().getProfileUserArray(i);
    
                    // The index is the user's position within this reply page, starting at 0 on
                    // every page.
                    ClientProfileUser cpu = new ClientProfileUser(i, profileUser.getName());
                    // Optional fields are copied only when present in the reply.
                    if (profileUser.isSetMessageVpn())
                        cpu.setVpnName(profileUser.getMessageVpn());
                    if (profileUser.isSetUserType())
                        cpu.setType(profileUser.getUserType());
                    if (profileUser.isSetNumActiveClients())
                        cpu.setNumActiveClients(profileUser.getNumActiveClients());
                    if (profileUser.isSetEnabled())
                        cpu.setEnabled(profileUser.getEnabled());
                    if (profileUser.isSetNumClients())
                        cpu.setNumClients(profileUser.getNumClients());
                    
                    users.add(cpu);
                }
            }

            // The set is added whether empty or filled.
            attrList.add(AttributeId.clientProfileUsers, users);
        }
        
		if (profile.isSetReplication())
		{
			// The value is true only for "yes", compared without case; any other string gives
			// false.
			attrList.add(AttributeId.allowClientsWhenStandby, Boolean.valueOf("yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby())));
		} 
		else 
		{
			// Without a replication section the attribute is NullAttributeValue.
			attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);
		}
        
		// Every threshold id is first given NullAttributeValue; the event loop below adds real
		// values only for the groups the reply reports.
		attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        
		attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        // Spool-usage has only the two percentage ids.
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Transacted-session thresholds, all four ids.
        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Transaction thresholds, all four ids.
        attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Endpoint thresholds, all four ids.
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Egress thresholds, all four ids.
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        // Ingress thresholds, all four ids.
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

		// Each event threshold entry is matched by name, ignoring case; names not listed below are
		// ignored.
		if (profile.isSetEventConfiguration())
		{
			int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
			for (int i = 0; i < num; i++)
			{
				EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
				// For every group, a set percentage in the reply means percentages are reported;
				// otherwise counts are read, and the other pair keeps its null value.
				if (thresholds.getName().equalsIgnoreCase("connections-per-client-username"))
				{
                    if (thresholds.isSetSetPercentage()) 
                    {
                        // Percentages are widened to Long to match the Long type the set path
                        // expects.
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        // Counts come through getSetValue() and are rebuilt as Long.
                        attrList.add(AttributeId.connectionsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
				} 
                else if (thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.connectionsSmfSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsSmfClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.connectionsWebSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsWebClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("subscriptions"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("transactions"))
                {
                    if (thresholds.isSetSetPercentage()) 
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
                else if (thresholds.getName().equalsIgnoreCase("endpoints-per-client-username"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
                {
                    if (thresholds.isSetSetPercentage()) 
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
                else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
                {
                    if (thresholds.isSetSetPercentage()) 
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
			}
		}

        // Each permission is a Boolean when the reply has it and NullAttributeValue otherwise.
        if (profile.isSetAllowGuaranteedMessageSend())
        {
            attrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(profile.getAllowGuaranteedMessageSend()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetAllowGuaranteedMessageReceive())
        {
            attrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(profile.getAllowGuaranteedMessageReceive()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetAllowGuaranteedEndpointCreate())
        {
            attrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(profile.getAllowGuaranteedEndpointCreate()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetAllowTransactedSessions())
        {
            attrList.add(AttributeId.allowTransactedSessions, new Boolean(profile.getAllowTransactedSessions()));
        }
        else
        {
            attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
        }
        
        // The transacted-session limit is an Integer here, matching the Integer cast in the set
        // path.
        if (profile.isSetMaximumTransactedSessions())
        {
            attrList.add(AttributeId.maxTransactedSessions, new Integer(profile.getMaximumTransactedSessions()));
        }
        else
        {
            attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
        }
        
        // The transaction limit is a Long here, matching the Long cast in setMaxTransactions.
        if (profile.isSetMaximumTransactions())
        {
            attrList.add(AttributeId.maxTransactions, Long.valueOf(profile.getMaximumTransactions()));
        }
        else
        {
            attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
        }
        
        // These three limits have no else branch, so when the reply lacks them the attribute is
        // left out of the list entirely rather than set to NullAttributeValue.
        if (profile.isSetMaximumEndpointsPerClientUsername())
        {
            attrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer(profile.getMaximumEndpointsPerClientUsername()));
        }
        
        if (profile.isSetMaximumEgressFlows())
        {
            attrList.add(AttributeId.maxEgressFlows, new Integer(profile.getMaximumEgressFlows()));
        }
        
        if (profile.isSetMaximumIngressFlows())
        {
            attrList.add(AttributeId.maxIngressFlows, new Integer(profile.getMaximumIngressFlows()));
        }
        
        // The four copy-from values are added as the reply getters return them, with no presence
        // check.
        attrList.add(AttributeId.copyFromOnCreateQueue, profile.getCopyFromOnCreateQueue());
        attrList.add(AttributeId.copyFromOnCreateTopicEndpoint, profile.getCopyFromOnCreateTopicEndpoint());
        attrList.add(AttributeId.copyFromOnCreateQueueStatus, profile.getCopyFromOnCreateQueueStatus());
        attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus, profile.getCopyFromOnCreateTopicEndpointStatus());
        
        // Bridge connections: Boolean or NullAttributeValue.
        if (profile.isSetAllowBridgeConnections())
        {
            attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()));
        }
        else
        {
            attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
        }

        // Cut-through forwarding: Boolean or NullAttributeValue.
        if (profile.isSetAllowCutThroughForwarding())
        {
            attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()));
        }
        else
        {
            attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
        }

		// initialise the tcp values before reading the ones that are set
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
		
		// MSS is read only when the tcp section and its mss element are both present.
		if (profile.isSetTcp() && profile.getTcp().isSetMss())
		{
			attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
		}

		// The three keepalive values are read together when the keepalive section exists.
		if (profile.isSetTcp() && profile.getTcp().isSetKeepalive())
        {
            attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new Integer(profile.getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new Integer(profile.getTcp().getKeepalive().getInterval()));
        }

        // Initial congestion window, when present.
        if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow())
        {
            attrList.add(AttributeId.initialCwnd, new Integer(profile.getTcp().getInitialCongestionWindow()));
        }

        // Maximum window in kilobytes, when present.
        if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB())
        {
            attrList.add(AttributeId.maxWndSize, new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));
        }
        
        // Eliding enabled flag, Boolean or NullAttributeValue.
        if (profile.isSetElidingEnabled())
        {
            attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
        }
        else
        {
            attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
        }
        
        // Eliding values become Longs to match the set path's casts.
        if (profile.isSetElidingMaxTopics())
        {
            attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
        }
        else
        {
            attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetElidingDelay())
        {
            attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
        }
        else
        {
            attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
        }
        
        // Connection limits become Longs, matching the Long casts in the set path.
        if (profile.isSetMaxConnectionsPerClientUsername())
        {
            attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
        }
        else
        {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        
        // SMF limit.
        if (profile.isSetMaxConnectionsPerClientUsernameServiceSmf())
        {
            attrList.add(AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
        }
        else
        {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        
        // Web limit.
        if (profile.isSetMaxConnectionsPerClientUsernameServiceWeb())
        {
            attrList.add(AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
        }
        else
        {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        
        // Subscription limit, a Long.
        if (profile.isSetMaxSubscriptions())
        {
            attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
        }
        else
        {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }
        
        // Web inactive timeout, a Long.
        if (profile.isSetWebInactiveTimeout())
        {
            attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
        }
        else 
        {
            attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
        }

        // Web payload limit, a Long.
        if (profile.isSetMaxWebPayload())
        {
            attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
        }
        else 
        {
            attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
        }
      
        // Queue depths and bursts are Integers, matching the set path; absent values become
        // NullAttributeValue.
        if (profile.isSetGuaranteed1QueueMaxDepth())
        {
            attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        // First direct queue depth.
        if (profile.isSetDirect1QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        // Second direct queue depth.
        if (profile.isSetDirect2QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
        }

        // Third direct queue depth.
        if (profile.isSetDirect3QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
        }

        // Control queue depth.
        if (profile.isSetControl1QueueMaxDepth())
        {
            attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        // Guaranteed queue min burst.
        if (profile.isSetGuaranteed1QueueMinBurst())
        {
            attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
        }

        // First direct queue min burst.
        if (profile.isSetDirect1QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
        }

        // Second direct queue min burst.
        if (profile.isSetDirect2QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
        }
        
        // Third direct queue min burst.
        if (profile.isSetDirect3QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
        }
        
        // Control queue min burst.
        if (profile.isSetControl1QueueMinBurst())
        {
            attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
        }
        else 
        {
            attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
        }
        
        //setup filter for next page request
        if (pageFilter != null)
        {
            // The more-cookie holds an RPC document describing where the next page starts; its
            // fields are copied into the caller's filter so the next getObject call resumes there.
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    // The cookie text is parsed as a full RPC document.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    // The filter's count is left unchanged, so the next page has the same size.
                    pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
                    pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
                    // The username position is cleared when the cookie has none, so a stale value
                    // from this page is not reused.
                    if (document.getRpc().getShow().getClientProfile().isSetFpClientUsername())
                        pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
                    else
                        pageFilter.setClientUsernameIndex(null);

                    // Same for the unidirectional bridge position.
                    if (document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge())
                        pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                    else
                        pageFilter.setUnidirectionalBridgeIndex(null);
                    
                    // A backup element in the cookie means the next position is on the backup
                    // side.
                    if (document.getRpc().getShow().getClientProfile().isSetBackup())
                        pageFilter.setPrimaryIndex(false);
                    else
                        pageFilter.setPrimaryIndex(true);
                    
                    // The replication-bridge marker is copied through as a flag.
                    if (document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge())
                        pageFilter.setReplicatnBridgeIndex(true);
                    else
                        pageFilter.setReplicatnBridgeIndex(false);
                }
                catch (XmlException e)
                {
                   // A cookie that cannot be parsed is reported as a processing failure and no
                   // entry is added for this call.
                   throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // No cookie means this was the last page: the filter goes back to its start
                // values.
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                
                // The count is cleared only if positive, as in the empty-reply path.
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }

		// A single entry for the requested DN is added with all attributes gathered above.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	public DistinguishedName generateDN(
			DistinguishedName parent, 
			Class<?> subordinateObjClass,
			AttributeList attrList) 
	throws MissingAttributeValueException 
	{
		// Delegates to the inherited createDN with the attribute list.
		return createDN(parent, subordinateObjClass, attrList);
	}

	public DistinguishedName generateDN(
			DistinguishedName parent, 
			Class<?> subordinateObjClass, 
			AttributeId attrId, 
			Object attrValue) 
	throws MissingAttributeValueException 
	{
		// Delegates to the inherited createDN for a single naming attribute and value.
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
