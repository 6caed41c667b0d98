package com.dorlavan.im.adapter.jsemp.tr_d37;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD37.RpcDocument;

/**
 * Silences the warnings for the deprecated Long, Integer and Boolean constructors used throughout
 * this class.
 */
@SuppressWarnings( { "deprecation"})
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
	
    // One default of 6000 serves the total, SMF and web-transport connection limits. The
    // connection threshold defaults are worked out from it by hand.
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
    private final static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
    private final static Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
    private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    // Static fields initialise in the order they appear. The DEFAULT_* constants must stay above
    // this line. If they were declared below it, InitializeMeta would run first and read them as
    // null.
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Create and populate the metadata for this object
     *
     * @return The metadata for this object
     */
    private static ManagedObjectMetadata InitializeMeta() {
		// Runs once, when the class initialises Meta. Every call builds a fresh metadata set and
		// scratch document, and nothing from the document escapes except schema types.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));
		// This document is scratch and is never returned. Each block below adds an element, gives
		// it a throwaway value, and reads its schema type through the xget accessor. That value is
		// never read back. Without the set, xget has no element to return, and schemaType() would
		// fail.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewClientProfile().setName(" ");
		SchemaType st = doc.getRpc().getClientProfile().xgetName().schemaType();
		AttributeMetadata am = newAttributeMetadata(AttributeId.name, 3, st);
		// Names must be 1 to 32 letters, digits or underscores. For example, "profile_1" matches
		// and "my-profile" fails on the hyphen.
		am.getFacetMetadata().add(9,	"[a-zA-Z0-9_]{1,32}");

		meta.add(am);
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7,new Boolean(false)));
		// The placeholder 2 is not the default; elidingMaxTopics defaults to 256, and elidingDelay
		// below defaults to 0.
		doc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
		st = doc.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
		am = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), st);
		meta.add(am);
		// getEliding() only works because the eliding element was added just above. The same
		// chaining holds for event, service, web transport, queue, tcp keepalive and
		// message-spool. Moving a get above the addNew that creates its parent element gives a
		// null.
		doc.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
		st = doc.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		am = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0),st);		
		meta.add(am);
		/* subscribe thresholds */
		doc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);
		doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		// count and percentage schema types shared by all thresholds below
		SchemaType stSetValue = doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
		SchemaType stSetPercentage = doc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();

		// The defaults 4000000 and 3000000 are 80% and 60% of the 5000000 maxSubscriptions
		// default, matching the 80 and 60 percentage defaults. If one changes, the other does not
		// follow.
		am = newAttributeMetadata(AttributeId.subscriptnsSetValue, 	39, new Long(4000000), stSetValue);
		// Each of the four subscription thresholds names the other three under SET_TO_DEFAULT, so
		// the group is tied together when set to default. Ids are referenced before those
		// attributes are added.
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(am);


		am = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,new Long(3000000), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(am);

		doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
		st = doc.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxConnections, 39,DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);
		
		// The set and set-to-default parameter entries reuse the schema type of the limit they
		// belong to. The same pairing is repeated for SMF, web, transacted sessions, endpoints and
		// flows; keep each pair on its limit's type.
		am = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, st);
		am.markAsSetParameter();
		meta.add(am);		

		am = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		/* SMF */
		doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		st = doc.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();

		// SMF limits read their schema type from the service/smf element, not the top-level one. A
		// value is checked against the type of the element it lives under.
		am = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		/* Web Transport */
		doc.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		 
		am = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39,DEFAULT_MAX_CONNECTIONS, st);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		

		doc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		st = doc.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxSubscriptions, 39,new Long(5000000), st);
		meta.add(am);

		// The defaults 4800 and 3600 are 80% and 60% of DEFAULT_MAX_CONNECTIONS (6000). The SMF
		// and web thresholds below use the same figures. Changing the constant does not update
		// them.
		am = newAttributeMetadata(AttributeId.connectionsSetValue, 	39, new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsClearValue, 	39, new Long(3600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.connectionsSetPercentage,	39, new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsClearPercentage,	39, new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39,new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsSmfClearValue,39,new Long(3600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage,39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage,39,new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsWebSetValue, 	39,new Long(4800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsWebClearValue,	39,	new Long(3600),stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.connectionsWebSetPercentage,	39,	new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.connectionsWebClearPercentage,	39,new Long(60),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(am);
		
		// Spool usage has percentage thresholds only. Each of the pair names just the other for
		// SET_TO_DEFAULT, and no value attributes are involved.
		am = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,	39,	new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(am);
		
		// The defaults 8 and 6 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS (10).
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,	39,new Long(8), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,	39,	new Long(6), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,	39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(am);
		
		// The defaults 12800 and 9600 are 80% and 60% of 16000, the
		// DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME value. The egress and ingress flow thresholds
		// reuse the same figures against their own 16000 defaults.
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39,new Long(12800), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39,new Long(9600), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage,	39,new Long(80), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(am);

		
		// These two attributes get neither a default nor a schema type, unlike the configurable
		// limits around them.
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers,
									  258));


		doc.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		st = doc.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		// All five max-depth attributes share the queue max-depth schema type, each with a default
		// of 20000.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39,new Integer(20000), st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39,new Integer(20000), st));		

		doc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		st = doc.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();

		// The min-burst attributes share one schema type. The guaranteed queue defaults to 255,
		// the others to 4.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39,new Integer(255), st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1,39, new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39,new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39,new Integer(4), st));		
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39,new Integer(4), st));		

		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate,7, Boolean.FALSE));

		// No schema type is passed for tcpMss. The two facets below carry 256 (0x0100) and 1460,
		// and 1460 is also the default.
		am = newAttributeMetadata(AttributeId.tcpMss,39, new Integer(1460));

		am.getFacetMetadata().add(7,new Integer(0x0100));
		am.getFacetMetadata().add(4, new Integer(1460));
		meta.add(am);

		doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), st));
		
		doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle,  39, new Integer(3), st));

		doc.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		st = doc.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,39,new Integer(1), st));

		doc.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		st = doc.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType(); 
		meta.add(newAttributeMetadata(AttributeId.initialCwnd,39,new Integer(2), st));

		doc.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		st = doc.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		am = newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), st);

		meta.add(am);

		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
		
		/* message-spool config */
		doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, st);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);		
		
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
		// The default here is a Long of 16000 built from an Integer constant, while
		// maxTransactedSessions passes its Integer unchanged. Defaults in this method mix Integer
		// and Long, so keep each attribute's boxed type when editing one.
		am = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), st);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), stSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,	39,new Long(80),	stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,	39,new Long(60), stSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		am.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(am);
		
		// The 0 only creates the element so its schema type can be read. The default comes from
		// the constant. The egress and ingress flow blocks below work the same way.
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, st);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
		
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, st);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
				
		doc.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		st = doc.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
		am = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, st);
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4,st);
		am.markAsSetParameter();
		meta.add(am);
		
		am = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4,st);
		am.markAsSetToDefaultParameter();
		meta.add(am);
		
		/* Web specific properties */
		doc.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
		// Web inactive timeout defaults to 30 seconds and max web payload to 1000000 bytes. The 1
		// and 300 written into the scratch document are placeholders.
		am = newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), st);
		meta.add(am);
		
		doc.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		st = doc.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
		am = newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), st);
		meta.add(am);

		am = newAttributeMetadata(AttributeId.allowClientsWhenStandby, 	7, new Boolean(false));
		meta.add(am);
		
		// Paging filter attributes are added into this same metadata object, alongside the
		// profile's own attributes.
		meta.add(ClientProfilePagingFilter.getMeatadata());
		
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));	
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));

		return meta;
	}

    }
