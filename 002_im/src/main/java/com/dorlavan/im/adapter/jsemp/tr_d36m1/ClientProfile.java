package com.dorlavan.im.adapter.jsemp.tr_d36m1;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36m1.RpcDocument;

// Builds the static attribute metadata for the client profile object, using a SEMP
// document to read schema types for each attribute.
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	//---------------------------------------------------------------------
	// client profile defaults
	//---------------------------------------------------------------------
	
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
	/**
	 * These defaults, like DEFAULT_MAX_CONNECTIONS above, are built with new Long or new Integer,
	 * so none is a compile-time constant. They are set in declaration order, so they must stay
	 * above the Meta field. Meta's initializer calls InitializeMeta, which would otherwise read
	 * them as null.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);	
	
	//--------------------------------------------------------------------
    // Class Data
    //--------------------------------------------------------------------

    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    //--------------------------------------------------------------------
    // Initialize static metadata
    //--------------------------------------------------------------------
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Builds the metadata for every client profile attribute once, during class
        // initialization. A local RpcDocument is filled with placeholder values only so that the
        // XMLBeans schema type of each element can be read and attached to its attribute. The
        // document is never returned or kept.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));  

        // Each getX() chain below returns null unless an earlier addNewX() created that element.
        // The addNew calls must therefore stay ahead of the reads that walk through them.
        // Reordering the blocks causes a NullPointerException during class initialization.
        RpcDocument semp = IM_SEMPProtocolTRAdapterd36m1.newDocument();        
        // The name is set so that xgetName() on the next line has a value to return. The blank
        // string is never read back; only its schema type is used.
        semp.addNewRpc().addNewClientProfile().setName(" "); // force xml bean model
        
        SchemaType name_st = semp.getRpc().getClientProfile().xgetName().schemaType();
        AttributeMetadata attributeMetadata = newAttributeMetadata(AttributeId.name, 3, name_st);
        // A pattern is layered on top of the schema type. It allows 1 to 32 letters, digits or
        // underscores, so "gold_1" is accepted and "gold-1" or a 33-character name is not.
        attributeMetadata.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attributeMetadata);

		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		 
	    meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));
	    // The 2 written here is a placeholder. The attribute's default is the 256 passed below,
	    // not this value.
	    semp.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
	    SchemaType eliding_max_topics_st = semp.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
	    attributeMetadata = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), eliding_max_topics_st);
	    meta.add(attributeMetadata);
	 
		// getEliding() relies on addNewEliding() above. The eliding delay default is 0, while its
		// placeholder is 2.
		semp.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
		SchemaType eliding_delay_st = semp.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), eliding_delay_st);
		meta.add(attributeMetadata);		
	 
		// The threshold element is created once, and both the set value and the set percentage are
		// filled on it. The two schema types read here are reused for every value and percentage
		// threshold below. That includes connections, transacted sessions, transactions, endpoints
		// and flows, none of which gets an element of its own.
		semp.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);
		semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		SchemaType subscriptions_set_value_st = semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
		SchemaType subscriptions_set_percentage_st = semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
		
		// Each of the four subscription thresholds lists the other three as SET_TO_DEFAULT
		// dependencies, so the four form one group. The defaults set 4000000 and clear 3000000 are
		// 80% and 60% of the 5000000 maxSubscriptions default. This matches the 80 and 60
		// percentage defaults.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39,  new Long(4000000), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attributeMetadata);
		
		// The clear value borrows the set value's schema type, since no separate clear element is
		// created in the document.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,  new Long(3000000), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attributeMetadata);
			
		// maxConnection is a set to default parameter - a value therefore has to be set up in at least one of the meta attributes which follow
		semp.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
		SchemaType max_connection_st = semp.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// All three connection limits (general, SMF and web) share DEFAULT_MAX_CONNECTIONS, 6000.
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		// "virtual" parameters to enable set to default, set, for maxConnections, which will be set to defaults/configured values
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,  4, max_connection_st);
		// The virtual attributes take no default and reuse the schema type of the limit they
		// shadow. One is marked as the set parameter and the other as the set-to-default
		// parameter. The same three-attribute pattern repeats for SMF, web, transacted sessions,
		// endpoints and both flow limits.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,  4, max_connection_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
		 	
		// The service element created here is what the web transport lines below reach through
		// getService().
		semp.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		// Reassigning max_connection_st means everything after this line uses the SMF element's
		// type. The maxConnections virtual attributes above already captured the earlier type.
		max_connection_st = semp.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue,  4, max_connection_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue,  4, max_connection_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);

		semp.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);		
		// Reassigned again, this time to the web transport type, for the web limit and its two
		// virtual attributes.
		max_connection_st = semp.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue,   4, max_connection_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue,  4, max_connection_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);		
						
		semp.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		SchemaType max_subscriptions_st = semp.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000), max_subscriptions_st);
		meta.add(attributeMetadata);
				
		// The connection thresholds borrow the subscription threshold schema types. Their defaults
		// follow the 80/60 rule against DEFAULT_MAX_CONNECTIONS: 6000 × 0.8 = 4800 and 6000 × 0.6
		// = 3600. The SMF and web groups below use the same numbers.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);				
		meta.add(attributeMetadata);
			
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);				
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attributeMetadata);
				
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attributeMetadata);
				
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attributeMetadata);				
				
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);				
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(attributeMetadata);
				
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attributeMetadata);
						
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attributeMetadata);

		// This pair has percentages only, so each member lists just the other as a SET_TO_DEFAULT
		// dependency.
		attributeMetadata = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(attributeMetadata);
		
		// 8 and 6 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS, which is 10.
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(8), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(6), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);	
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attributeMetadata);	
	
		// 12800 and 9600 are 80% and 60% of 16000, the endpoints-per-username default. The egress
		// and ingress flow groups below use the same numbers against their own 16000 defaults.
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
	
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);		
		meta.add(attributeMetadata);	
		
		// These two carry neither a default nor a schema type.
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers, 258));
		
		// One max-depth element supplies the schema type for all five queue depth attributes, each
		// defaulting to 20000.
		semp.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		SchemaType max_depth_st = semp.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		
		// getQueue() relies on addNewQueue() above. Minimum burst defaults are 255 for the
		// guaranteed queue and 4 for the direct and control queues.
		semp.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		SchemaType min_msg_burst_st = semp.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), min_msg_burst_st));
		
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend,   7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate,  7, Boolean.FALSE));
			
		// tcpMss gets no SEMP schema type, so the two facets added below are the only limits
		// attached here. The default 1460 equals the second facet's value, so changing one means
		// checking the other.
		attributeMetadata = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attributeMetadata.getFacetMetadata().add(7, new Integer(256));
		attributeMetadata.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attributeMetadata);								
	
		// addNewTcp() creates the element that the keepalive, initial window and max window reads
		// below walk through. The placeholders written in this block equal the defaults passed,
		// but only the schema types are read.
		semp.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		SchemaType kac_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), kac_st));			
		
		semp.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		SchemaType kai_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), kai_st));			
		
		semp.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		SchemaType kaii_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), kaii_st));			
	
		semp.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		SchemaType cwnd_st = semp.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), cwnd_st));			
		
		semp.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		SchemaType wndSize_st = semp.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), wndSize_st));														
		
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch, 518));
			
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections,   7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding,7, Boolean.FALSE));
		
		// addNewMessageSpool() must run before every getMessageSpool() call below.
		semp.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
		SchemaType max_transacted_sessions_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();	
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, max_transacted_sessions_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxTransactedSessions, which will be set to defaults/configured values
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue,   4, max_transacted_sessions_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue,  4, max_transacted_sessions_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);						
		
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
		SchemaType max_transactions_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();	
		// The Integer constant is widened to a Long for this attribute, so 16000 becomes 16000L.
		// The transacted sessions, endpoints and flow defaults are passed as Integer.
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), max_transactions_st);
		meta.add(attributeMetadata);
										
		// These defaults are the same 8 and 6 used for the transacted session thresholds.
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);				
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attributeMetadata);
				
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attributeMetadata);
						
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attributeMetadata);
		
					
		// The 0 is a placeholder like the others. The attribute's default is
		// DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME.
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
		SchemaType max_endpoints_per_client_username_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();	
		attributeMetadata = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, max_endpoints_per_client_username_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxEndpointsPerClientUsername, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue,   4, max_endpoints_per_client_username_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue,  4, max_endpoints_per_client_username_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				

		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		SchemaType max_egress_flows_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();	
		attributeMetadata = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, max_egress_flows_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxEgressFlows, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue,   4, max_egress_flows_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue,  4, max_egress_flows_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
				
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		SchemaType max_ingress_flows_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();	
		attributeMetadata = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, max_ingress_flows_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxIngressFlows, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue,   4, max_ingress_flows_st);
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue,  4, max_ingress_flows_st);
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
				
		// getWebTransport() depends on the addNewWebTransport() in the web connections block
		// above, and moving this block above it fails at class load. The placeholder is 1 second
		// and the default is 30. The 300 bytes written below is likewise only a placeholder for a
		// default of 1000000.
		semp.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
		SchemaType web_inactive_timeout_st = semp.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), web_inactive_timeout_st));
		
		semp.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		SchemaType max_web_payload_st = semp.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), max_web_payload_st));			
		
		meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
			
		// The paging filter's metadata is supplied whole by
		// ClientProfilePagingFilter.getMeatadata().
		meta.add(ClientProfilePagingFilter.getMeatadata());
		
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue,
				39, ""));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint,
				39, ""));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus,
				2));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus,
				2));
        
        return meta;
    }
}
