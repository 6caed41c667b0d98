package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Client profile object. Its static metadata describes each attribute's
 * identifier, type, default value, facets and dependencies.
 */
public class ClientProfile 
		extends JSEMPObject 
		implements com.dorlavan.im.objects.router.ClientProfile  {

	/**
	 * This is the shared default for the three connection limits: maxConnections,
	 * maxConnectionsSmf and maxConnectionsWeb. The connection threshold defaults of 4800 and 3600
	 * are written out by hand from 6000, not computed from this field.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);

	/**
	 * The transacted-session, endpoint and flow threshold defaults below are hand-computed from 10
	 * and the three 16000 limits rather than read from these fields. Changing a limit here does
	 * not move its thresholds.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
	
	


	/**
	 * Built once, during class initialization. Keep this field below the DEFAULT_ fields: static
	 * initializers run in textual order, and those boxed values are not compile-time constants.
	 * Moved above them, they would still be null when InitializeMeta reads them. Any exception
	 * thrown while building surfaces as an ExceptionInInitializerError on first use of the class.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute metadata for a client profile. A scratch RpcDocument is filled with
	 * just enough nested elements to read each field's schema type. That type is then attached to
	 * the matching attribute together with its default.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		AttributeMetadata attrMeta;
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));
		// Throw-away document used only to look up the schema types of the SEMP fields
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The name is set only so that the element exists. xgetName() returns null for an absent
		// element, and schemaType() would then throw. The value itself is never read. Every setter
		// call on this document follows the same rule, so placeholder numbers such as 2, 5, 10 or
		// 300 have no bearing on the defaults passed to newAttributeMetadata.
		document.addNewRpc().addNewClientProfile().setName(" ");
		SchemaType nameType = document.getRpc().getClientProfile().xgetName().schemaType();
			
		// The pattern allows 1 to 32 letters, digits or underscores. "gold_1" matches, while an
		// empty name, a hyphen or a 33rd character does not.
		attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));
		
		document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
		SchemaType schemaType = document.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256L), schemaType);
		meta.add(attrMeta);
				
		document.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);	    
		schemaType = document.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), schemaType);		
		meta.add(attrMeta);		
		
		document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);		
		document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		
	    // These two schema types come from the subscription threshold elements. They are reused
	    // for every set/clear value and percentage threshold below, covering connections, spool
	    // usage, transacted sessions, endpoints, flows and transactions. Changing the source
	    // element here changes the type of all of those attributes.
	    SchemaType countSchemaType = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
	    SchemaType percentSchemaType = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
	    		
		// Each of the four subscription thresholds names the other three as SET_TO_DEFAULT
		// dependencies. The value defaults match the percentage defaults against the
		// maxSubscriptions default of 5000000: 4000000 is 80 percent and 3000000 is 60 percent.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39, new Long(3000000), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
	
		
		// maxConnections takes its type from the maxConnectionsPerClientUsername element. The Smf
		// and Web variants below read the same-named element under their own service nodes.
		document.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2); 
		
		schemaType = document.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		// These two attributes carry the current value for the set and set-to-default parameter
		// forms of maxConnections. They share the limit's schema type but have no default. The
		// same three-attribute pattern repeats for the Smf, Web, transacted-session, endpoint,
		// egress-flow and ingress-flow limits.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();		
		meta.add(attrMeta);
				
		
		document.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		schemaType = document.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		// getService() relies on addNewService() above having created the service element. The get
		// accessors used here return only existing children, so reordering these blocks makes them
		// return null and class initialization fails. The same order dependency holds for
		// getEliding(), getEvent(), getQueue(), getTcp(), getMessageSpool() and getWebTransport().
		document.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
		schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		schemaType = document.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000), schemaType);
		meta.add(attrMeta);
		
		
		
		// These defaults are the same 80/60 split of DEFAULT_MAX_CONNECTIONS: 6000 * 0.8 = 4800
		// and 6000 * 0.6 = 3600. The Smf and Web groups below repeat these literal numbers, so
		// changing the shared maximum leaves all three groups at their old values.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		
		
		
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);		
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39, new Long(3600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		
		
		
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39, new Long(4800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(attrMeta);		
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39, new Long(3600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		
		
		
		
		// Spool usage has only a percentage pair, so each side names just the other as its
		// SET_TO_DEFAULT dependency.
		attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(attrMeta);
		
		
		// 8 and 6 are 80 and 60 percent of DEFAULT_MAX_TRANSACTED_SESSIONS, which is 10.
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(8), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(6), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		
		
		// 12800 and 9600 are 80 and 60 percent of DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, which
		// is 16000. The egress and ingress flow groups use the same numbers against their own
		// 16000 defaults.
		attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39, new Long(12800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39, new Long(9600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		meta.add(attrMeta);
		
		
		
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
		
		
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
				

		
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers, 258));
		document.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		
		SchemaType maxDepthType = document.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		SchemaType minBurstType;
				
		// All five queue depth limits share one schema type and the default 20000. The min-burst
		// values below share another type, with 255 for the guaranteed queue and 4 for the rest.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), maxDepthType));		
		
				
		document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);;		
		minBurstType = document.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		
		
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), minBurstType));		
		

		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));		
		
		// tcpMss is given no schema type, so its bounds come only from the two facets holding 256
		// and 1460. The default 1460 equals the second of these.
		attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));		
		meta.add(attrMeta);
		
		document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
	    
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), schemaType));

		document.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();	    
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), schemaType));
		
		document.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), schemaType));
		
		
		
		document.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
	    schemaType = document.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), schemaType));
			
		document.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
	    schemaType = document.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), schemaType));		
				
		
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
				
		
		document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();	    		
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();	    		
		// Unlike the other limits, maxTransactions gets its default as a Long, so the Integer
		// constant is widened: 16000 becomes 16000L. Passing the Integer directly would change the
		// runtime type of the stored default.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39,
				Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), schemaType);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);		
		
		
		
		
		
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();	    		
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, 
				DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		

		
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();	    		
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();	    		
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
	    document.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
	    
	    schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
		// The default is 30 seconds even though the placeholder written to the element is 1,
		// because only the element's type is taken from the document.
		meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), schemaType));
		
		document.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), schemaType));
		
		
		meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
	    meta.add(ClientProfilePagingFilter.getMeatadata());
	    
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));
  
		return meta;
	}


}
