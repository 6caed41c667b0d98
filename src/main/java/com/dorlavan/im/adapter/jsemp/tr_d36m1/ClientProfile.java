/*
 * Maps client profile create, set, delete and get requests onto SEMP RPC documents built with the
 * XMLBeans classes of one schema, and sends each one through the protocol adapter inherited from
 * JSEMPObject. A static metadata registry is built once at class load. It probes a scratch
 * document for each element's schema type and records every attribute with its default, its reset
 * dependencies and the hidden current-value parameters the set path reads. Create sends one create
 * RPC; for a create-set request it then hands the supplied attributes to the same replace routine
 * the set path uses. Set sends group threshold resets first, then replacements, then per-attribute
 * resets, and orders each maximum against its thresholds by comparing the new and old maximum.
 * Gets send show RPCs, turn the reply into an attribute list, and keep a paging filter's position
 * in step with the reply's more-cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36m1.RpcDocument;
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
import sempSchemaTrD36m1.CLIENTPROFILEQUEUENAMEPARAM;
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
import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcReplyDocument;

// Builds the static attribute metadata for the client profile object, using a SEMP
// document to read schema types for each attribute.
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	//---------------------------------------------------------------------
	// client profile defaults
	//---------------------------------------------------------------------
	
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
	/**
	 * The defaults are declared above Meta on purpose. Meta's initializer calls InitializeMeta,
	 * and Java runs static field initializers in text order, so a default declared below Meta
	 * would still be null when the metadata read it. This value, 10 sessions, also serves as the
	 * default maximum that setMaxTransactedSessionAndThreshold compares with the old maximum when
	 * the attribute is reset.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Kept as an Integer here, but InitializeMeta converts it to the Long 16000 for the
	 * maxTransactions metadata, because setMaxTransactions casts that attribute's value to Long.
	 * Handing the Integer to the metadata directly would register a default of a different type
	 * from the values the set path expects.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	/**
	 * Used twice: as the maxEndpointsPerClientUsername default, and in the reset branch of
	 * replaceClientProfileAttributes. There it is compared with the old maximum. With an old value
	 * of 20000, 16000 < 20000, so the endpoint thresholds are sent before the reset; with an old
	 * value of 12000 the reset goes first.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	/**
	 * Default for maxEgressFlows. The egress reset branch compares it with the old maximum, so an
	 * old maximum above 16000 makes the egress thresholds go out before the reset request.
	 */
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	/**
	 * Default for maxIngressFlows, attached to that attribute's metadata and carried with its
	 * probed schema type.
	 */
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
        // Every attribute that the class reads or writes is registered in this one registry, which
        // becomes the static Meta. getMetadata returns it, and the create path hands it to the
        // name binding when deriving the DN. The registry is built once per class load, so an
        // entry added or changed here affects every instance and every request type.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifier attribute is registered without a default or a probed schema type; msgVpn
		// below is registered the same way.
		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));  

        // The scratch document exists only to obtain XMLBeans SchemaType objects. Each section
        // adds an element, gives it a throwaway value and reads the type back through an xget
        // call. The document stays local to this method and is never passed to the protocol
        // adapter.
        RpcDocument semp = IM_SEMPProtocolTRAdapterd36m1.newDocument();        
        // Giving the name element a value makes it exist in the scratch tree, so the xgetName call
        // below has a typed node to read the schema type from. The single space is a placeholder
        // and is not used as a default.
        semp.addNewRpc().addNewClientProfile().setName(" "); // force xml bean model
        
        // The name's schema type travels with its metadata, alongside the pattern facet added
        // next, so the name attribute carries both the XML type and the character rule.
        SchemaType name_st = semp.getRpc().getClientProfile().xgetName().schemaType();
        AttributeMetadata attributeMetadata = newAttributeMetadata(AttributeId.name, 3, name_st);
        // The pattern admits 1 to 32 characters drawn from letters, digits and underscore. For
        // example "cp_01" fits, "cp-01" fails on the hyphen, and a 33-character name fails on
        // length.
        attributeMetadata.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attributeMetadata);

		// No default and no schema type. The create path expects this attribute to hold the parent
		// VPN's DistinguishedName, not a plain string, and casts it that way.
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		 
	    // Eliding defaults to off. The replace path inverts the sense: a true value is sent as a
	    // "no shutdown" element and false as "shutdown", unlike the allow flags, where true adds
	    // the bare element.
	    meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));
	    // The value 2 is only a placeholder that brings the max-topics num element into the
	    // scratch tree. The default recorded in the metadata is the separate 256 argument.
	    semp.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
	    SchemaType eliding_max_topics_st = semp.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
	    // The default 256 is boxed as a Long because replaceClientProfileAttributes casts this
	    // attribute's value to Long before narrowing it with intValue for the num element.
	    attributeMetadata = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256), eliding_max_topics_st);
	    meta.add(attributeMetadata);
	 
		// The same probe pattern applies to the delay element. The placeholder 2 has nothing to do
		// with the default of 0 milliseconds passed below.
		semp.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);
		// The delay type is read from the milliseconds leaf, the same leaf the replace path later
		// fills.
		SchemaType eliding_delay_st = semp.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), eliding_delay_st);
		meta.add(attributeMetadata);		
	 
		// Both threshold leaves under event subscriptions are probed here. The two schema types
		// this yields are reused by every threshold group that follows: connections, SMF and web
		// connections, spool usage, transacted sessions, transactions, endpoints and both flow
		// directions. None of those groups probes its own element.
		semp.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);
		semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		// The set-value type serves set and clear values alike; no clear-value leaf is probed
		// anywhere in this method.
		SchemaType subscriptions_set_value_st = semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
		SchemaType subscriptions_set_percentage_st = semp.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
		
		// The default 4000000 is 80% of the 5000000 maxSubscriptions default. Each of the four
		// subscription threshold attributes names the other three as SET_TO_DEFAULT dependencies,
		// which matches the set path resetting the whole group with a single "no thresholds"
		// request.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39,  new Long(4000000), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attributeMetadata);
		
		// The clear value 3000000 is 60% of the 5000000 subscription maximum and stays below the
		// 4000000 set value. It reuses the set-value schema type, since no separate clear-value
		// leaf was probed.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,  new Long(3000000), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attributeMetadata);
		
		// Percentage pair 80 and 60. The same default pair is used by every threshold group in
		// this method, so the clear level always starts 20 points below the set level.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attributeMetadata);
		
		// The clear percentage shares the set-percentage schema type. Its three dependencies close
		// the cycle, so all four subscription members point at one another.
		attributeMetadata = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attributeMetadata);
			
		// maxConnection is a set to default parameter - a value therefore has to be set up in at least one of the meta attributes which follow
		semp.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2);
		// This schema type comes from the top-level max-connections-per-client-username element.
		// maxConnections and its two hidden current-value parameters share it. The variable is
		// reassigned further down for the SMF and web variants.
		SchemaType max_connection_st = semp.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// The default 6000 comes from the shared DEFAULT_MAX_CONNECTIONS constant, which the SMF
		// and web maxima below reuse. It is a Long because the replace path casts these maxima to
		// Long.
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		// "virtual" parameters to enable set to default, set, for maxConnections, which will be set to defaults/configured values
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,  4, max_connection_st);
		// The Set-param attribute is where replaceClientProfileAttributes looks for the current
		// maximum before changing it. With a current value of 8000 and a requested 5000, 5000 <
		// 8000, so the thresholds go out first and the new maximum second.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,  4, max_connection_st);
		// The set-to-default twin is read only in the reset branch. There it supplies the old
		// maximum that the new threshold set value is compared with, to decide whether thresholds
		// or the reset go first.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
		 	
		// Reassigning max_connection_st here means the SMF maximum and its two hidden parameters
		// carry the schema type of the SMF service element, not the top-level type captured above.
		semp.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		max_connection_st = semp.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// The SMF maximum also defaults to 6000. The replace path sends it under service smf
		// rather than at the profile root.
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue,  4, max_connection_st);
		// The SMF branch of replaceClientProfileAttributes reads this as the old SMF maximum, to
		// decide whether SMF thresholds go before or after the new value.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue,  4, max_connection_st);
		// Old-value source for the SMF reset branch. When it is absent, that branch always resets
		// the maximum before sending any SMF thresholds.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);

		// The web transport element is added under the service element created in the SMF probe
		// above. This probe therefore relies on that section having run first; getService would
		// otherwise have no element to return.
		semp.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);		
		max_connection_st = semp.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		// The web maximum has the same 6000 default and is typed by the web transport element's
		// leaf.
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, max_connection_st);
		meta.add(attributeMetadata);
		
		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue,   4, max_connection_st);
		// Old-value source for the web branch of the replace routine, compared there with the
		// requested web maximum.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue,  4, max_connection_st);
		// Old-value source for the web reset branch, compared there with the new web threshold set
		// value.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);		
						
		// Subscription maximum probe. The placeholder 2 only creates the element and is not the
		// default.
		semp.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		SchemaType max_subscriptions_st = semp.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		// The default 5000000 is the base from which the subscription threshold defaults derive:
		// 80% gives 4000000 and 60% gives 3000000.
		attributeMetadata = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000), max_subscriptions_st);
		meta.add(attributeMetadata);
				
		// Connection thresholds default to 4800 and 3600, which are 80% and 60% of the 6000
		// connection maximum. The group borrows the subscription schema types rather than probing
		// the connections element.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);				
		meta.add(attributeMetadata);
			
		// Clear value 3600 sits below the 4800 set value. Its dependencies again link all four
		// root connection members.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attributeMetadata);
		
		// Connection percentages 80 and 60, mirroring the subscription pair.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attributeMetadata);
		
		// Completes the four-way dependency cycle for the root connection thresholds.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attributeMetadata);
		
		// SMF connection thresholds copy the root group's 4800 and 3600 defaults, matching the
		// shared 6000 SMF maximum.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);				
		meta.add(attributeMetadata);
		
		// SMF clear value. The dependencies stay inside the SMF group and never reach the root or
		// web groups.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attributeMetadata);
				
		// SMF percentages default to 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attributeMetadata);
				
		// Closes the SMF dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attributeMetadata);				
				
		// Web connection thresholds use the same 4800 and 3600 defaults as the root and SMF
		// groups.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39, new Long(4800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);				
		meta.add(attributeMetadata);
		
		// Web clear value, linked to the other three web members.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39, new Long(3600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		meta.add(attributeMetadata);
				
		// Web percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attributeMetadata);
						
		// Closes the web dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attributeMetadata);

		// Client-provisioned endpoint spool usage has only a percentage pair, so each member
		// depends only on the other. getObject likewise reads only percentages for this event.
		attributeMetadata = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(attributeMetadata);

		// Clear percentage 60 for spool usage, linked back to its set percentage.
		attributeMetadata = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(attributeMetadata);
		
		// Transacted-session thresholds 8 and 6 are 80% and 60% of the 10-session default held in
		// DEFAULT_MAX_TRANSACTED_SESSIONS.
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(8), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		// Clear value 6, linked to the other three transacted-session members.
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(6), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		// Transacted-session percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);	
		meta.add(attributeMetadata);
		
		// Closes the transacted-session dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attributeMetadata);	
	
		// Endpoint thresholds 12800 and 9600 are 80% and 60% of the 16000 endpoint maximum
		// default.
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		// Clear value 9600, linked to the other endpoint members.
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);	
		meta.add(attributeMetadata);	
		
		// Endpoint percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		// Closes the endpoint dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsPerClientUsernameThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		// Egress flow thresholds 12800 and 9600 follow the same 80% and 60% rule against the 16000
		// egress default.
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);	
		meta.add(attributeMetadata);
		
		// Egress clear value, linked to its group.
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);	
		meta.add(attributeMetadata);	
		
		// Egress percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		// Closes the egress dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
	
		// Ingress flow thresholds use the same 12800 and 9600 pair, 80% and 60% of 16000.
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		// Ingress clear value, linked to its group.
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attributeMetadata);	
		
		// Ingress percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);	
		meta.add(attributeMetadata);	
		
		// Closes the ingress dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);		
		meta.add(attributeMetadata);	
		
		// numUsers has no default. getObject fills it from the reply and uses 0 when the reply
		// omits the count.
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		// clientProfileUsers holds the LinkedHashSet of ClientProfileUser objects built in
		// getObject, or the null attribute value when only the count is requested.
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers, 258));
		
		// The probe adds a queue without setting its type, so a single max-depth schema type is
		// shared by all five queue attributes below. The replace path sets the queue type on each
		// request.
		semp.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		SchemaType max_depth_st = semp.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		
		// All five queues default to a max depth of 20000. The values are boxed as Integer because
		// the replace path unboxes these attributes from Integer to int.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), max_depth_st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), max_depth_st));
		
		// Min-burst probe under the same scratch queue element.
		semp.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);
		SchemaType min_msg_burst_st = semp.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		
		// The guaranteed queue defaults to a minimum burst of 255; the direct and control queues
		// default to 4.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), min_msg_burst_st));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), min_msg_burst_st));
		
		// The three guaranteed-messaging flags default to false. The replace path sends true as
		// the bare element and false as the same element under "no".
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend,   7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive,7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate,  7, Boolean.FALSE));
			
		// tcpMss is built without a probed schema type. Two facet entries holding 256 and 1460 are
		// attached instead, and the default 1460 equals the second of them.
		attributeMetadata = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attributeMetadata.getFacetMetadata().add(7, new Integer(256));
		attributeMetadata.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attributeMetadata);								
	
		// Keepalive probes. The placeholders 5, 3 and 1 happen to equal the defaults that are
		// passed to the metadata.
		semp.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		SchemaType kac_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();		
		// Count default 5, an Integer because the replace path unboxes this attribute from
		// Integer.
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), kac_st));			
		
		semp.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		SchemaType kai_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();		
		// Idle default 3, read back through the seconds leaf.
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), kai_st));			
		
		semp.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		SchemaType kaii_st = semp.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();		
		// Interval default 1, read back through the seconds leaf.
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), kaii_st));			
	
		// Initial congestion window probe; the default 2 passed below matches the placeholder.
		semp.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		SchemaType cwnd_st = semp.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), cwnd_st));			
		
		// The maximum window probe uses 256, the same number as the default registered next.
		semp.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		SchemaType wndSize_st = semp.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();		
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), wndSize_st));														
		
		// allowTransactedSessions defaults to false. The reject-on-no-match flag that follows is
		// registered without any default value.
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch, 518));
			
		// Bridge connections and cut-through forwarding both default to false.
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections,   7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding,7, Boolean.FALSE));
		
		// Transacted-session maximum probe under message-spool; the placeholder 10 equals the
		// default.
		semp.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
		SchemaType max_transacted_sessions_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();	
		// The default is the Integer 10 constant, consistent with the Integer casts in
		// setMaxTransactedSessionAndThreshold.
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, max_transacted_sessions_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxTransactedSessions, which will be set to defaults/configured values
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue,   4, max_transacted_sessions_st);
		// setMaxTransactedSessionAndThreshold reads this Set-param value as the Integer old
		// maximum. With an old value of 50 and a new one of 20, the thresholds go first and then
		// the maximum.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue,  4, max_transacted_sessions_st);
		// Supplies the old maximum for the transacted-session reset branch, where it is compared
		// with the default 10.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);						
		
		// Max transactions probe, also under message-spool.
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
		SchemaType max_transactions_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();	
		// The Integer default 16000 becomes a Long here, so the registered default has the same
		// type that setMaxTransactions casts the attribute value to.
		attributeMetadata = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), max_transactions_st);
		meta.add(attributeMetadata);
										
		// Transaction thresholds default to 8 and 6, the same pair as transacted sessions, and
		// reuse the subscription schema types.
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);				
		meta.add(attributeMetadata);
		
		// Transaction clear value 6, linked to its three group members.
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), subscriptions_set_value_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attributeMetadata);
				
		// Transaction percentages 80 and 60.
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attributeMetadata);
						
		// Closes the transaction dependency cycle.
		attributeMetadata = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60), subscriptions_set_percentage_st);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attributeMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attributeMetadata);
		
					
		// Max endpoints probe. The placeholder 0 is there only to create the element.
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
		SchemaType max_endpoints_per_client_username_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();	
		// Default 16000 from DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME. The replace path casts
		// this attribute to Integer.
		attributeMetadata = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, max_endpoints_per_client_username_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxEndpointsPerClientUsername, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue,   4, max_endpoints_per_client_username_st);
		// Old-value source for the endpoint branch of replaceClientProfileAttributes, where it is
		// cast to Integer.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue,  4, max_endpoints_per_client_username_st);
		// Old-value source for the endpoint reset branch, where it is compared with the 16000
		// default.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				

		// Max egress flows probe; the placeholder 0 only creates the element.
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		SchemaType max_egress_flows_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();	
		// Default 16000 from DEFAULT_MAX_EGRESS_FLOWS, an Integer as the replace path expects.
		attributeMetadata = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, max_egress_flows_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxEgressFlows, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue,   4, max_egress_flows_st);
		// Old-value source for the egress branch of the replace routine.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue,  4, max_egress_flows_st);
		// Old-value source for the egress reset branch.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
				
		// Max ingress flows probe; the placeholder 0 only creates the element.
		semp.getRpc().getClientProfile().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		SchemaType max_ingress_flows_st = semp.getRpc().getClientProfile().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();	
		// Default 16000 from DEFAULT_MAX_INGRESS_FLOWS, an Integer as the replace path expects.
		attributeMetadata = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, max_ingress_flows_st);
		meta.add(attributeMetadata);

		// "virtual" parameters to enable set to default, set, for maxIngressFlows, which will be set to defaults/configured values
		attributeMetadata =  newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue,   4, max_ingress_flows_st);
		// Old-value source for the ingress branch of the replace routine.
		attributeMetadata.markAsSetParameter();
		meta.add(attributeMetadata);

		attributeMetadata = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue,  4, max_ingress_flows_st);
		// Old-value source for the ingress reset branch.
		attributeMetadata.markAsSetToDefaultParameter();
		meta.add(attributeMetadata);				
				
		// Web inactive timeout probe under the web transport element created earlier. The default
		// passed below is 30.
		semp.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
		SchemaType web_inactive_timeout_st = semp.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();		
		// Default 30 is a Long, matching the Long unboxing in the replace path.
		meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), web_inactive_timeout_st));
		
		// Web payload probe with placeholder 300; the default is 1000000.
		semp.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		SchemaType max_web_payload_st = semp.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();		
		// The default is a Long. The replace path narrows the value with intValue before setting
		// the bytes element.
		meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), max_web_payload_st));			
		
		// The standby flag defaults to false. getObject reads it from the reply's replication
		// section and treats "yes" as true.
		meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
			
		// The paging filter supplies its own metadata entry, so the filter's attribute is known to
		// the registry alongside the profile attributes.
		meta.add(ClientProfilePagingFilter.getMeatadata());
		
		// Copy-from-on-create queue name. The replace path sends the given string as the queue
		// name, and setToDefaultConfigAttrs removes it with a "no copy-from-on-create" element.
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue,
				39, ""));
		// Topic endpoint counterpart, removed the same way under api-topic-endpoint-management.
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint,
				39, ""));
		// The status attributes carry no default; getObject copies them straight from the reply.
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus,
				2));
		meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus,
				2));
        
        // The registry is complete only once every add above has run, since Meta is assigned from
        // this return value.
        return meta;
    }
	
    /**
     * Passes the adapter to JSEMPObject. Every request in this class goes through the inherited
     * m_protocolAdapter.
     */
    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }

	/**
	 * Returns the class-wide static registry, so all instances share the same metadata.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
    /**
     * Creates the profile in three steps. It derives the new DN from the name binding, sends one
     * create RPC carrying only the name and VPN name, and for a create-set request pushes the
     * remaining attributes. The create has to go first, because every follow-up set addresses the
     * profile by name and VPN.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // New name binding
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        // create message builder for create
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // mandatory create values
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        // The name attribute must be present and hold a String. The create element carries it as
        // the profile name.
        document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);
        // Get VPN Name.  This must be specified in msgVpn of requested attribute
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        // msgVpn must hold a DistinguishedName rather than a name string; the VPN name is taken
        // from its RDN value below.
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        // validateDN receives the VPN DN, the new profile DN, the Router and MessageVPN classes
        // and the msgVpn id. It runs before the VPN name is read or the create is sent.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        // The VPN name sits next to the profile name in the create element. The same pair is
        // reused for every follow-up set, since each set RPC names the profile and VPN again.
        document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);
        // send create
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // if the request was IMCreateSetRequest try to set the create attributes
        if(request instanceof IMCreateSetRequest) {
        	// Passing null as the reset set turns off every reset branch in
        	// replaceClientProfileAttributes, so only supplied values are sent. Each maximum and
        	// its thresholds still follow the new-versus-old ordering; with no Set-param value
        	// present, the maximum goes first.
        	replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
       } 
        
        // The DN from the name binding is returned whether or not any attributes were set after
        // the create.
        return dn;
    }
	
	/**
	 * Applies a modification list in three passes: group threshold resets, then replaced values,
	 * then per-attribute resets. The name and VPN come from the managed object's DN, not from the
	 * request attributes, so a set cannot move a profile to a different VPN.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
	        
        // get the name
        String profile = (String)this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        // Get VPN Name
        DistinguishedName vpnDn = (DistinguishedName)this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        // The VPN name is the RDN value of the msgVpn DN held in the profile's DN.
        String vpnName = (String)vpnDn.getRDNValue();

        // replaceAttrs carries the new values. attrIds names the attributes to reset and is passed
        // to both later passes, where it also drives the reset branches for each maximum.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Each block below builds a fresh document and assigns it here; nothing is carried from
        // one block to the next.
        RpcDocument document = null;
        
        // subCommand="subscriptions", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.subscriptnsSetValue)) {
            // Only the set-value id is checked. A match sends a single "no thresholds" under event
            // subscriptions, and it runs before replaceClientProfileAttributes, so new
            // subscription thresholds in the same request are applied after the reset.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds(); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.subscriptnsSetValue,
                    "");
        }
        
        // subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsSetValue)) {
            // Root connections-per-client-username thresholds are reset as a group when their set
            // value appears in the reset list.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsSetValue,
                    "");
        }

        // service="smf",subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
            // SMF service thresholds live under event service smf, separate from the root
            // connections reset above.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsSmfSetValue,
                    "");
        }

        // service="web",subCommand="connections-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.connectionsWebSetValue)) {
            // Web transport thresholds are reset the same way, under event service web-transport.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.connectionsWebSetValue,
                    "");
        }
        
        // subCommand="client-provisioned-endpoint-spool-usage",operationType="set", paramName="setPercentage"
        if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage)) {
            // Spool usage has no value pair, so its group reset is keyed on the set-percentage id
            // instead of a set value.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
                    "");		
        }
        
        // subCommand="endpoints-per-client-username", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue)) {
            // Endpoint thresholds reset. The endpoint maximum itself is handled later in the
            // replace routine, ordered against any new endpoint thresholds.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                    "");		
        }
        
        // subCommand="egress-flows", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            // Egress flow thresholds reset, ahead of any new egress values.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue,
                    "");		
        }
        
        // subCommand="ingress-flows", operationType="set", paramName="value"
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            // Ingress flow thresholds reset. Transacted-session and transaction thresholds are not
            // reset here; their helpers do it, so the reset stays ordered against the matching
            // maximum.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue,
                    "");		
        }

        // set non-default attributes
        replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);
        // reset the remaining attributes to their defaults
        this.setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Set Max. Transacted Session and trSessionThresholdHighXXXX in proper order
     * @param replaceAttrs
     * @param resetAttrIds
     * @param profile
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
        // MaxTransactedSession and trSessionThresholdHighXXXX ordering:
        // 1.) When max transacted session decreases, the threshold is set first
        // 2.) Otherwise max transacted session is set first, then the threshold

        Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // resetAttrIds is null on the create path, so this null check keeps that path from calling
        // contains on null.
        boolean resetMaxAllowedSession = (resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions));
        // A replacement value wins. When the request both sets and resets maxTransactedSessions,
        // only this set branch runs.
        if (maxAllowedSessionsAttr != null) {
            // The Set-param attribute carries the current maximum that came with the request. When
            // it is absent, no comparison can be made.
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            // Both values are Integer, matching the metadata default type for this attribute.
            Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
            Integer maxAllowSessionsOldValue = null;
            if (setParamAttr != null) {
                maxAllowSessionsOldValue = (Integer)setParamAttr.getAttrValue();
            }
            // Example: with a current value of 50 and a requested 20, 20 < 50, so the thresholds
            // go first. With a current 20 and a requested 50, or with no current value, the else
            // branch sends the maximum first.
            if (maxAllowSessionsOldValue != null && maxAllowedSessions.intValue() < maxAllowSessionsOldValue.intValue()) {
                // decreasing max allowed transacted session
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                // The lower maximum is sent only after the thresholds have gone out.
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
            } else {
                // increasing or the same max allowed session
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
                // The thresholds follow the raised or unchanged maximum.
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        } else if (resetMaxAllowedSession) {
            // In the reset case, the old maximum comes from the set-to-default twin instead of the
            // Set-param attribute.
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
            Integer maxAllowSessionsOldValue = null;
            if (setToDefaultParamAttr != null) {
                // Cast to Integer, like the Set-param value.
                maxAllowSessionsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
            }
            // Example: with an old value of 50, the default 10 < 50, so the reset lowers the
            // maximum and the thresholds go first. An old value of 5, or no old value, sends the
            // reset first.
            if (maxAllowSessionsOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxAllowSessionsOldValue.intValue()) {
                // Default maxAllowedSession (10) is lesser than old value, so this is decreasing the setting
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                // The reset follows the thresholds when the default is the lower value.
                setToDefaultMaxTransactedSessions(profile, vpnName);
            } else {
                // default value is the same as or more than the old value (increasing setting)
                setToDefaultMaxTransactedSessions(profile, vpnName);
                // The thresholds follow a reset that raises or keeps the maximum.
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        } else {
            // neither maxAllowedSession is set nor reset, then we just set the threshold value as usual
            setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
        }
    }
    
    /**
     * Does nothing when the attribute is null. Otherwise it sends the Integer value under
     * message-spool max-transacted-sessions and reports that value to the adapter.
     */
    private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException {
        RpcDocument document;
        if (maxAllowedSessionsAttr != null){
            Integer maxAllowedSessions = (Integer)maxAllowedSessionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxTransactedSessions,
                    maxAllowedSessions);
        }        
    }
    
    /**
     * Resets the maximum with a "no max-transacted-sessions" element under message-spool. The
     * attribute id is reported with an empty string in place of a number.
     */
    private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                AttributeId.maxTransactedSessions,
                "");
    }
        
    /**
     * Sends the transacted-session thresholds in a fixed order: group reset, percentage pair,
     * value pair. Each pair goes in one request when both members are non-null, or as a single
     * member otherwise.
     */
    private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
        RpcDocument document = null;

        // The group reset is keyed on the set-value id alone and comes before any new values. A
        // reset followed by new percentages in the same call therefore ends with the new
        // percentages in place.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue,
            "");        
        }

        // operationType="set", paramName="setPercentage"
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        // Both percentages are read before deciding, so a pair supplied together goes out in one
        // request rather than two.
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        // Example: set 90 with clear 70 produces one thresholds element holding both. Set 90 with
        // a missing or null clear produces one holding only the set percentage.
        if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null 
                && trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)
        {
            // Percentages arrive as Long and are narrowed with intValue for the XML setters.
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
        
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());   
            // The combined request is reported under the set-percentage id with the set value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetPercentage,
                    trSessionThresholdHighSP);
        } else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            // Reached when only the set percentage is non-null.
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            // operationType="set", paramName="setPercentage"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetPercentage,
                    trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            // Only the clear percentage remains; it is reported under its own id.
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            // operationType="set", paramName="clearPercentage"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighClearPercentage,
                    trSessionThresholdHighCP);
        } // try set trSessionThresholdHighSetPercentage and trSessionThresholdHighClearPercentage

        // The value pair follows the percentage pair, so a request carrying both kinds sends the
        // percentages first.
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null 
                && trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
        
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Values reach the setter as Long without narrowing, unlike the percentages above.
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null){
            // The set value alone, reported under the set-value id.
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            // operationType="set", paramName="setValue"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            // The clear value alone, reported under the clear-value id.
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            // operationType="set", paramName="clearValue"
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.trSessionThresholdHighClearValue,
                    trSessionThresholdHighCV);
        } // try set trSessionThresholdHighSetValue and trSessionThresholdHighClearValue
    }

	/**
	 * Sends max transactions before its thresholds. If the adapter's error text reports that the
	 * max value is greater than or equal to the set threshold, it sends the thresholds first and
	 * then the maximum again. Any other error is rethrown unchanged.
	 */
	private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, 
			Set<?> resetAttrIds, 
			String profile, 
			String vpnName)
			throws IMException {
		try {
			// Maximum first is the normal order.
			setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
		} catch (IMException e) {
			String errorMsg = e.getMessage();
			// The match is on a substring of the error message, so any other wording takes the
			// rethrow path.
			if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
				// Error is a consequence of Threshold values or Max values states. Try to set threshold first, and then reattempt on setting max values.
				setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
				// On retry both steps run again, including any request that already succeeded
				// before the error. The retry has no catch, so a second failure propagates to the
				// caller.
				setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			} else {
				throw e;
			}
		}		
	}

	/**
	 * Set and reset are checked independently. If the request both sets and resets max
	 * transactions, the set request is sent and then the reset request after it.
	 */
	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException {

        // MaxTransactions - Set attribute
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null) {
            // The value is cast to Long, the type of the metadata default, and narrowed with
            // intValue for the setter.
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
        }
        
        // MaxTransactions - Reset attribute
        boolean resetMaxAllowedTransactions = (resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions));
        // A reset sends "no max-transactions" under message-spool, reported with an empty string
        // as the value.
        if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
        }
		
	}

	private void setMaxMessagesPerTransaction(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
	}

	/**
	 * Same layout as the transacted-session helper: a group reset keyed on the set value, then the
	 * percentage pair, then the value pair. Each pair goes in one request when both members are
	 * non-null.
	 */
	private void setTransactionThreshold(AttributeList replaceAttrs, Set<?>resetAttrId, String profile, String vpnName) throws IMException {
		// TransactionThresholdSetValue - Reset attribute
		if (resetAttrId != null && resetAttrId.contains(AttributeId.transactionThresholdHighSetValue)) {
			// A "no thresholds" element under event transactions resets the transaction thresholds
			// as a group, before any new transaction values are sent.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
		}


		// transactionThresholdSetPercentage - Set attribute
		Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);

		// A null attribute value counts as absent, so a pair whose clear percentage is null falls
		// through to the set-only branch.
		if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null && 
				transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
			
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// Percentages are narrowed from Long to int for the setters.
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
					
			// The combined request is reported under the set-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		} else if ( transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null) {
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
			
		} else if ( transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
					
			// The clear-only percentage request is reported under the clear-percentage id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
		}
		
		// transactionThresholdSetValue - Set attribute
		Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);

		// Values follow the percentages; a non-null pair goes in one request.
		if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null && 
				transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
			
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
					
			// The combined value request is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		} else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null) {
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);

		} else if ( transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
					
			// The clear value alone is reported under its own id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
		}
	}

	/**
	 * Sends the endpoint maximum only when the attribute is present. The value is cast to Integer.
	 */
	private void setMaxEndpointsPerClientUsername(Attribute maxEndpointsPerClientUsernameAttr , String profile, String vpnName)
			throws IMException {
		RpcDocument document = null;
		
		if (maxEndpointsPerClientUsernameAttr != null) {
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}
	
	/**
	 * Resets the endpoint maximum with a "no" element under message-spool.
	 */
	private void setToDefaultMaxEndpointsPerClientUsername(String profile, String vpnName)
			throws IMException {
			
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEndpointsPerClientUsername();
			
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, "");
	}	
    
	/**
	 * Sends the endpoint threshold values, either both in one request or whichever one is
	 * non-null. Endpoint percentages are not handled here; the replace routine sends them
	 * separately, before this helper is reached.
	 */
	private void setEndpointsPerClientUsernameThresholdValue(
			Attribute endpointsPerClientUsernameThresholdHighSVAttr,
			Attribute endpointsPerClientUsernameThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException {
		
		RpcDocument document = null;
		
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null && 
				endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
			
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
			
			// Reported under the set-value id when both values are sent.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		} else if ( endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);			
			
		} else if ( endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
					
			// The clear value alone is reported under the clear-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue, endpointsPerClientUsernameThresholdHighCV);
		}
	}
	
    /**
     * Egress maximum, cast to Integer and sent only when the attribute is present.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String profile, String vpnName)
			throws IMException {
		RpcDocument document = null;
		
		if (maxEgressFlowsAttr != null) {
			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Egress reset with a "no max-egress-flows" element under message-spool.
	 */
	private void setToDefaultMaxEgressFlows(String profile, String vpnName)
			throws IMException {
			
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEgressFlows();
			
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
	}
    
	/**
	 * Egress threshold values, paired in one request when both are non-null.
	 */
	private void setEgressFlowsThresholdValue(
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException {
		
		RpcDocument document = null;
		
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
			
			// The combined request is reported under the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		} else if ( egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);			
			
		} else if ( egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
		}
	}

    /**
     * Ingress maximum, cast to Integer and sent only when the attribute is present.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxIngressFlowsAttr != null) {
            Integer val = (Integer) maxIngressFlowsAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, val);
        }
    }

    /**
     * Ingress reset with a "no max-ingress-flows" element under message-spool.
     */
    private void setToDefaultMaxIngressFlows(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, "");
    }

    /**
     * Ingress threshold values, paired when both are non-null. The values go to the setters as
     * Long.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttribute,
            Attribute ingressFlowsThresholdHighCVAttribute, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (ingressFlowsThresholdHighSVAttribute != null && ingressFlowsThresholdHighSVAttribute.getAttrValue() != null
                && ingressFlowsThresholdHighCVAttribute != null && ingressFlowsThresholdHighCVAttribute.getAttrValue() != null) {
            Long valSV = (Long) ingressFlowsThresholdHighSVAttribute.getAttrValue();
            Long valCV = (Long) ingressFlowsThresholdHighCVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(valSV);
            doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(valCV);

            // The combined request is reported under the set-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, valSV);
        }
        else if (ingressFlowsThresholdHighSVAttribute != null && ingressFlowsThresholdHighSVAttribute.getAttrValue() != null) {
            Long val = (Long) ingressFlowsThresholdHighSVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, val);
        }
        else if (ingressFlowsThresholdHighCVAttribute != null && ingressFlowsThresholdHighCVAttribute.getAttrValue() != null) {
            Long val = (Long) ingressFlowsThresholdHighCVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighClearValue, val);
        }
    }

    /**
     * Root connection maximum. The value is a Long narrowed with intValue, so only values within
     * int range reach the element unchanged.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsAttr != null) {

            Long val = (Long) maxConnectionsAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, val);
        }
    }

    /**
     * The root connection reset places the "no" element directly under the client profile, not
     * under a service element.
     */
    private void setToDefaultMaxConnections(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    /**
     * Root connection threshold values, narrowed to int. A non-null pair goes in one request
     * reported under the set-value id; otherwise whichever value is non-null goes alone.
     */
    private void setConnectionsThresholdValue(Attribute clientConnectionsSetValue, Attribute clientConnectionsClearValue,
            String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = null;

        if (clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null && clientConnectionsClearValue != null
                && clientConnectionsClearValue.getAttrValue() != null) {
            Long valSV = (Long) clientConnectionsSetValue.getAttrValue();
            Long valCV = (Long) clientConnectionsClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(valSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(valCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, valSV);
        }
        else if (clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null) {
            Long val = (Long) clientConnectionsSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, val);
        } else if (clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null) {

            Long val = (Long) clientConnectionsClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, val);
        }
    }

    /**
     * SMF maximum, sent under service smf and narrowed to int.
     */
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsSmfAttr != null) {
            Long val = (Long) maxConnectionsSmfAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, val);
        }
    }
    /**
     * SMF reset; the "no" element sits inside service smf.
     */
    private void setToDefaultMaxConnectionsSmf(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }

    /**
     * SMF threshold values under event service smf, with the same pairing rule as the root group.
     */
    private void setConnectionsSmfThresholdValue(Attribute connectionsSmfSetValue, Attribute connectionsSmfClearValue, String clientProfileName,
            String vpnName) throws IMException {
        RpcDocument doc = null;
        if (connectionsSmfSetValue != null && connectionsSmfSetValue.getAttrValue() != null && connectionsSmfClearValue != null
                && connectionsSmfClearValue.getAttrValue() != null) {
            Long valSV = (Long) connectionsSmfSetValue.getAttrValue();
            Long valCV = (Long) connectionsSmfClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(valSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(valCV.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, valSV);
        }

        else if (connectionsSmfSetValue != null && connectionsSmfSetValue.getAttrValue() != null) {
            Long val = (Long) connectionsSmfSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, val);
        } else if (connectionsSmfClearValue != null && connectionsSmfClearValue.getAttrValue() != null) {
            Long val = (Long) connectionsSmfClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setClearValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, val);
        }
    }

    /**
     * Web maximum, sent under service web-transport and narrowed to int.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsWebAttr != null) {
            Long val = (Long) maxConnectionsWebAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, val);
        }
    }
    /**
     * Web reset; the "no" element sits inside service web-transport.
     */
    private void setToDefaultMaxConnectionsWeb(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Web threshold values under event service web-transport, with the same pairing rule.
     */
    private void setConnectionsWebThresholdValue(Attribute connectionsWebSetValue, Attribute connectionsWebClearValue, String clientProfileName,
            String vpnName) throws IMException {
        RpcDocument doc = null;

        if (connectionsWebSetValue != null && connectionsWebSetValue.getAttrValue() != null && connectionsWebClearValue != null
                && connectionsWebClearValue.getAttrValue() != null) {
            Long valSV = (Long) connectionsWebSetValue.getAttrValue();
            Long valCV = (Long) connectionsWebClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(valSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds()
                    .setClearValue(valCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, valSV);
        }

        else if (connectionsWebSetValue != null && connectionsWebSetValue.getAttrValue() != null) {
            Long val = (Long) connectionsWebSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, val);
        } else if (connectionsWebClearValue != null && connectionsWebClearValue.getAttrValue() != null) {
            Long val = (Long) connectionsWebClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setClearValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, val);
        }
    }
    
    
    
    // Replaces the client profile attributes: sends a SEMP request for each attribute that is present,
    // covering eliding, connection, subscription, endpoint, egress and ingress flow, message spool,
    // queue and TCP settings.
    private void replaceClientProfileAttributes(	
    								String profile, String messageVPN, DistinguishedName profileDN, 
    								AttributeList attrs,Set<?> resetAttributeIds ) throws IMException
    {
    	
    	// A null list is allowed and sends nothing. A null resetAttributeIds is also allowed; it
    	// only turns off the reset branches further down.
    	if( attrs == null )
			return;	// nothing to do
    	// Each block replaces myDoc with a new document, so one attribute's request never carries
    	// another attribute's elements.
    	RpcDocument	myDoc = null;
			Attribute tmpAttr;
			
			// The blocks run in a fixed order, and each calls sendSet before the next block builds
			// its request. If sendSet throws, the remaining blocks are not reached and the earlier
			// requests have already been sent.
			tmpAttr = attrs.get(AttributeId.elidingEnabled);
			if (tmpAttr != null ) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The value is unboxed, so the attribute must hold a non-null Boolean.
				Boolean elidingEnabled = (Boolean)tmpAttr.getAttrValue();
				// True means eliding is on, which is sent as "no shutdown"; false is sent as
				// "shutdown".
				if (elidingEnabled) {
					myDoc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
				}else{
					myDoc.getRpc().getClientProfile().addNewEliding().addNewShutdown();
				}  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingEnabled,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.elidingMaxTopics);
			if (tmpAttr != null ) {
				// Max topics arrives as a Long and is narrowed to int for the num element.
				Long elidingMaxTopics = (Long)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingMaxTopics,elidingMaxTopics);
				
				
			}
			
			tmpAttr = attrs.get(AttributeId.elidingDelay);
			if (tmpAttr != null ) {
				// Delay in milliseconds, also a Long narrowed to int.
				Long elidingDelay = (Long)tmpAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingDelay,elidingDelay);
				
			}
			
			// Connection percentages are sent before, and independently of, the maximum and value
			// thresholds handled below.
			Attribute connectionsSP = attrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCP = attrs.get(AttributeId.connectionsClearPercentage);
			// Both non-null gives one request with the pair, reported under the set-percentage id.
			// Otherwise whichever single value is non-null goes alone under its own id.
			if (connectionsSP != null && connectionsSP.getAttrValue() != null && connectionsCP != null && connectionsCP.getAttrValue() != null) {
				
				Long connectionsSET = (Long)connectionsSP.getAttrValue(); 
				Long connectionsCLEAR = (Long)connectionsCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage( connectionsSET.intValue()); 
				myDoc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage( connectionsCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSetPercentage,connectionsSET); 
				
				 
			}else if (connectionsSP != null && connectionsSP.getAttrValue() != null){
				Long connectionsSET = (Long)connectionsSP.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSET.intValue());  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSetPercentage,connectionsSET); 
				 
			}else if (connectionsCP != null && connectionsCP.getAttrValue() != null){
				Long connectionsCLEAR = (Long)connectionsCP.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsClearPercentage,connectionsCLEAR);
				 
			}
			
			
			// The root maximum and its value thresholds are read together, because their send
			// order depends on how the maximum changes.
			Attribute maxConnectionsAttr = attrs.get(AttributeId.maxConnections);	
			Attribute connectionsSetValueAttr = attrs.get(AttributeId.connectionsSetValue);
			Attribute connectionsClearValueAttr = attrs.get(AttributeId.connectionsClearValue);
			// True only on the set path, where the modification list's reset ids are passed in.
			boolean resetMaxConnections = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnections));
			
			// A new maximum takes precedence over a reset of the same attribute.
			if(maxConnectionsAttr != null)
			{	
				// get the max connections from the attribute values list
				Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
				// get the old max connection value from Set Param
				Attribute sp = attrs.get(AttributeId.maxConnectionsSetParamCurrValue);
				// Without a Set-param value the old maximum is unknown, and the else branch sends
				// the maximum first.
				Long maxConnectionsOldValue = null;
				if (sp != null){
					maxConnectionsOldValue = (Long)sp.getAttrValue();
				}
				// if the maxConnections old value is not null and maxConnections is less than the old value
				// first change the threshold values and then max connections 
				if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) { 
					// Example: old 8000, new 5000, threshold 4800 gives the thresholds first, then
					// the lower maximum.
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr,profile, messageVPN);
					setMaxConnections(maxConnectionsAttr,profile, messageVPN);
					
				}else{ //else send threshold changes after the max connections
					// Example: old 5000, new 8000 gives the higher maximum first, then the
					// thresholds.
					setMaxConnections(maxConnectionsAttr,profile, messageVPN);
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr,profile, messageVPN);
				}
				
			}else if(resetMaxConnections){
				// In the reset branch the old maximum comes from the set-to-default twin.
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				Long maxConnectionsOldValue = null;
				if (defaultSp != null){
					maxConnectionsOldValue = (Long)defaultSp.getAttrValue();
					
				}
				// Here the comparison uses the new threshold set value rather than a default
				// maximum.
				Long connectionSetThresholdValue = null;
				if (connectionsSetValueAttr != null){
					connectionSetThresholdValue = (Long)connectionsSetValueAttr.getAttrValue();
				}
				 // Example: with an old value of 10000 and a threshold of 4800, 4800 < 10000, so
				 // the thresholds go first and the reset follows. Without an old value or a
				 // threshold, the reset goes first.
				 if (maxConnectionsOldValue !=null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue){
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
					setToDefaultMaxConnections(profile, messageVPN);
				}else{
					// Reset first. setConnectionsThresholdValue sends nothing when neither
					// threshold value is present.
					setToDefaultMaxConnections(profile, messageVPN);
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
				}
				
			}else { 
				// No change to the maximum: only the thresholds are sent, which may mean no
				// request at all.
				setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
			}
			
			
			Attribute connectionsSmfSP = attrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCP = attrs.get(AttributeId.connectionsSmfClearPercentage);
			// SMF percentages, with the same pairing rule as the root group.
			if (connectionsSmfSP != null && connectionsSmfSP.getAttrValue() != null && connectionsSmfCP != null && connectionsSmfCP.getAttrValue() != null) {
				Long connectionsSmfSET = (Long)connectionsSmfSP.getAttrValue(); 
				Long connectionsSmfCLEAR = (Long)connectionsSmfCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsSmfCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfSetPercentage,connectionsSmfSET); 
				
				 
			}else if ( connectionsSmfSP != null && connectionsSmfSP.getAttrValue() != null){
				Long connectionsSmfSET = (Long)connectionsSmfSP.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfSetPercentage,connectionsSmfSET); 
				 
			}else if ( connectionsSmfCP != null && connectionsSmfCP.getAttrValue() != null){
				Long connectionsSmfCLEAR = (Long)connectionsSmfCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsSmfCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfClearPercentage,connectionsSmfCLEAR); 
				
			}
			
			
			// The SMF maximum and its value thresholds are ordered like the root group.
			Attribute maxConnectionsSmfAttr = attrs.get(AttributeId.maxConnectionsSmf);	
			Attribute connectionsSmfSetValAttr = attrs.get(AttributeId.connectionsSmfSetValue);
			Attribute connectionsSmfClearValAttr = attrs.get(AttributeId.connectionsSmfClearValue);
			boolean resetMaxConnectionsSmf = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnectionsSmf));
			
			if(maxConnectionsSmfAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
				Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
				Long	maxConnectionsSmfOldValue = null;
				if ( sp != null ) {
						
					maxConnectionsSmfOldValue = (Long)sp.getAttrValue();
				}
				// if maxConnectionsSmf is less than maxConnectionsSmfOldValue, then first change the threshold values and then maxConnectionsSmf
				//else send maxConnectionsSmf first
				if(maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue){
					// Lowering the SMF maximum: thresholds first.
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
					setMaxConnectionsSmf(maxConnectionsSmfAttr,profile, messageVPN);
					
				}else{
					// Raising or keeping the SMF maximum, or an unknown old value: the maximum
					// goes first.
					setMaxConnectionsSmf(maxConnectionsSmfAttr,profile, messageVPN);
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
				}
				
				
				
			}else if (resetMaxConnectionsSmf){
				// The SMF reset reads its old maximum from the SMF set-to-default twin.
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if (defaultSp != null){
					maxConnectionsSmfOldValue = (Long)defaultSp.getAttrValue();
				}
				Long setThresholdValue = null;
				if(connectionsSmfSetValAttr != null){
					setThresholdValue = (Long)connectionsSmfSetValAttr.getAttrValue();
				}
				// A threshold set value below the old SMF maximum sends the thresholds first, then
				// the reset.
				if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue){
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
					setToDefaultMaxConnectionsSmf(profile, messageVPN);
				}else{
					setToDefaultMaxConnectionsSmf(profile, messageVPN);
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				// Only SMF thresholds, if any are present.
				setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute connectionsWebSP = attrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCP = attrs.get(AttributeId.connectionsWebClearPercentage);
			// Web percentages, with the same pairing rule.
			if (connectionsWebSP != null  && connectionsWebSP.getAttrValue() != null && connectionsWebCP != null && connectionsWebCP.getAttrValue() != null){
				Long connectionsWebSET = (Long)connectionsWebSP.getAttrValue(); 
				Long connectionsWebCLEAR = (Long)connectionsWebCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsWebCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebSetPercentage,connectionsWebSET);
				
				 
			}else if (connectionsWebSP != null  && connectionsWebSP.getAttrValue() != null ){
				Long connectionsWebSET = (Long)connectionsWebSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage( connectionsWebSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebSetPercentage,connectionsWebSET);
			    
			}else if (connectionsWebCP != null  && connectionsWebCP.getAttrValue() != null ) {
				Long connectionsWebCLEAR = (Long)connectionsWebCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsWebCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebClearPercentage,connectionsWebCLEAR);
				 
				
				
			}
			// The web maximum and its thresholds are ordered like the root and SMF groups.
			Attribute maxConnectionsWebAttr = attrs.get(AttributeId.maxConnectionsWeb);	
			Attribute connectionsWebSetValAttr = attrs.get(AttributeId.connectionsWebSetValue);
			Attribute connectionsWebClearValAttr = attrs.get(AttributeId.connectionsWebClearValue);
			boolean resetMaxConnectionsWeb = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnectionsWeb));
			
			if(maxConnectionsWebAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
				
				Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();				
				Long maxConnectionsWebOldValue = null;
				if (sp != null) {
					maxConnectionsWebOldValue = (Long)sp.getAttrValue();
					
				}
				//if maxConnectionsWeb is less than maxConnectionsWebOldValue, then first change the threshold values and then maxConnectionsWeb
				//else send maxConnectionsWeb first
				if ( maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue){
					// Lowering the web maximum: thresholds first.
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
					setMaxConnectionsWeb(maxConnectionsWebAttr,profile, messageVPN);
					
				}else{
					// Raising or keeping the web maximum, or an unknown old value: the maximum
					// goes first.
					setMaxConnectionsWeb(maxConnectionsWebAttr,profile, messageVPN);
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
				}
				
			}else if (resetMaxConnectionsWeb){
				// The web reset reads its old maximum from the web set-to-default twin.
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if (defaultSp != null) {
					maxConnectionsWebOldValue = (Long)defaultSp.getAttrValue();
					
				}
				Long setThresholdValue = null;
				if (connectionsWebSetValAttr != null){
					setThresholdValue = (Long)connectionsWebSetValAttr.getAttrValue();
				}
				// A web threshold set value below the old web maximum sends the thresholds first.
				if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue ){
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
					setToDefaultMaxConnectionsWeb(profile, messageVPN);
				}else {
					setToDefaultMaxConnectionsWeb(profile, messageVPN);
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				// Only web thresholds, if any are present.
				setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
			}
			
			
			
			// Max subscriptions is sent on its own, before the subscription thresholds, with no
			// ordering check against them.
			tmpAttr = attrs.get(AttributeId.maxSubscriptions);
			if (tmpAttr != null ) {
				Long maxSubscriptions = (Long)tmpAttr.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.maxSubscriptions,maxSubscriptions);
				
			}
			
			Attribute subscriptnsSetValueAttr = attrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnsClearValueAttr = attrs.get(AttributeId.subscriptnsClearValue);
			// Subscription values: one request for a non-null pair, otherwise the single non-null
			// value under its own id.
			if (subscriptnsSetValueAttr != null && subscriptnsSetValueAttr.getAttrValue() != null && subscriptnsClearValueAttr != null && subscriptnsClearValueAttr.getAttrValue() != null) {
				
				Long svValue =  (Long)subscriptnsSetValueAttr.getAttrValue();
				Long cvValue = (Long)subscriptnsClearValueAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
				myDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetValue,svValue);
				 
			}else if (subscriptnsSetValueAttr != null && subscriptnsSetValueAttr.getAttrValue() != null){
				Long svValue =  (Long)subscriptnsSetValueAttr.getAttrValue();
				 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetValue,svValue);
				 
			}else if (subscriptnsClearValueAttr != null && subscriptnsClearValueAttr.getAttrValue() != null ){
				Long cvValue = (Long)subscriptnsClearValueAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsClearValue,cvValue);
				 
			}
			
			Attribute subscriptnsSetPercentageAttr = attrs.get(AttributeId.subscriptnsSetPercentage);
			Attribute subscriptnsClearPercentageAttr = attrs.get(AttributeId.subscriptnsClearPercentage);
			// Subscription percentages follow the values; the pair is reported under the
			// set-percentage id.
			if (subscriptnsSetPercentageAttr != null && subscriptnsSetPercentageAttr.getAttrValue() != null && subscriptnsClearPercentageAttr != null && subscriptnsClearPercentageAttr.getAttrValue() != null ) {
				Long subscriptnsSP =  (Long)subscriptnsSetPercentageAttr.getAttrValue();
				Long subscriptnsCP = (Long)subscriptnsClearPercentageAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetPercentage,subscriptnsSP);
				
			}else if ( subscriptnsSetPercentageAttr != null && subscriptnsSetPercentageAttr.getAttrValue() != null ) {
				Long subscriptnsSP =  (Long)subscriptnsSetPercentageAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetPercentage,subscriptnsSP);
				 
			} else if (subscriptnsClearPercentageAttr != null && subscriptnsClearPercentageAttr.getAttrValue() != null) { 
				Long subscriptnsCP = (Long)subscriptnsClearPercentageAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsClearPercentage,subscriptnsCP);
				
			}
			
			Attribute clientProvisionedEpSpoolUsageThresholdHighSetPercentage = attrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
			Attribute clientProvisionedEpSpoolUsageThresholdHighClearPercentage = attrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
			// Spool usage percentages, paired when both are non-null.
			if (clientProvisionedEpSpoolUsageThresholdHighSetPercentage != null && clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue() != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue() != null) {
				Long clientProvisionedEpSpoolUsageThresholdHighSP =  (Long)clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue();
				Long clientProvisionedEpSpoolUsageThresholdHighCP = (Long)clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvisionedEpSpoolUsageThresholdHighSP.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvisionedEpSpoolUsageThresholdHighCP.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,clientProvisionedEpSpoolUsageThresholdHighSP);
			
			}else if (clientProvisionedEpSpoolUsageThresholdHighSetPercentage != null && clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue() != null ) {
				Long clientProvisionedEpSpoolUsageThresholdHighSP =  (Long)clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvisionedEpSpoolUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,clientProvisionedEpSpoolUsageThresholdHighSP);
				 
			}else if (clientProvisionedEpSpoolUsageThresholdHighClearPercentage != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue() != null ) {
				Long clientProvisionedEpSpoolUsageThresholdHighCP = (Long)clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvisionedEpSpoolUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,clientProvisionedEpSpoolUsageThresholdHighCP);
				
			}
			
			// Transacted sessions go before transactions by default. If that fails with a message
			// naming Max Transactions, "must be greater than or equal to" and Max Transacted
			// Sessions, both are sent again in the opposite order.
			try{
				setMaxTransactedSessionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
				setMaxTransactionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
			}catch(IMException e){
				String tmpMsg = e.getMessage();
				// All three fragments must appear; any other failure is rethrown.
				if (tmpMsg != null && tmpMsg.contains("Max Transactions") && tmpMsg.contains("must be greater than or equal to") && tmpMsg.contains("Max Transacted Sessions")){
					// The retry repeats both helpers in full, so requests that already succeeded
					// are sent again.
					setMaxTransactionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
					setMaxTransactedSessionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
				}else{
					throw e;
				}
				
			}
			setMaxMessagesPerTransaction(attrs,resetAttributeIds,profile,messageVPN);
			
			
			Attribute endpointsPerClientUsernameThresholdHighSP = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
			Attribute endpointsPerClientUsernameThresholdHighCP = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
			// Endpoint percentages are sent here; the endpoint maximum and value thresholds follow
			// below.
			if (endpointsPerClientUsernameThresholdHighSP != null && endpointsPerClientUsernameThresholdHighSP.getAttrValue() != null && endpointsPerClientUsernameThresholdHighCP != null && endpointsPerClientUsernameThresholdHighCP.getAttrValue() != null ) {
				Long endpointsPerClientUsernameThresholdHighSET = (Long)endpointsPerClientUsernameThresholdHighSP.getAttrValue(); 
				Long endpointsPerClientUsernameThresholdHighCLEAR = (Long)endpointsPerClientUsernameThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,endpointsPerClientUsernameThresholdHighSET);
				
			}else if (endpointsPerClientUsernameThresholdHighSP != null && endpointsPerClientUsernameThresholdHighSP.getAttrValue() != null){
				Long endpointsPerClientUsernameThresholdHighSET = (Long)endpointsPerClientUsernameThresholdHighSP.getAttrValue();
		
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,endpointsPerClientUsernameThresholdHighSET);
				
			}else if (endpointsPerClientUsernameThresholdHighCP != null && endpointsPerClientUsernameThresholdHighCP.getAttrValue() != null){
				Long endpointsPerClientUsernameThresholdHighCLEAR = (Long)endpointsPerClientUsernameThresholdHighCP.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,endpointsPerClientUsernameThresholdHighCLEAR);
				
			}
			
			
			
			// The endpoint maximum and its value thresholds are ordered together.
			Attribute maxEndpointsPerClientUsernameAttr = attrs.get(AttributeId.maxEndpointsPerClientUsername);
			Attribute endpointsPerClientUsernameThresholdHighSetValAttr = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
			Attribute endpointsPerClientUsernameThresholdHighClearValAttr = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
			boolean resetMaxEndpointsPerClientUsername = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxEndpointsPerClientUsername));
			
			if(maxEndpointsPerClientUsernameAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
				// Cast to Integer, the metadata default type; the comparison below unboxes both
				// values.
				Integer maxEndpointsPerClientUsername = (Integer)maxEndpointsPerClientUsernameAttr.getAttrValue();
				Integer maxEndpointsPerClientUsernameOldValue = null;
				if (sp != null) {
					maxEndpointsPerClientUsernameOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// Example: old 20000, new 12000 sends the thresholds first, then the lower
				// maximum.
				if ( maxEndpointsPerClientUsernameOldValue != null && maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue){
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr,profile, messageVPN);
					
				} else {
					
					setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr,profile, messageVPN);
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					
				}
				
			}else if (resetMaxEndpointsPerClientUsername){
				Attribute defaultSp = attrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
				Integer maxEndpointsPerClientUsernameOldValue = null;
				if (defaultSp != null) {
					maxEndpointsPerClientUsernameOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// The reset compares the 16000 default with the old maximum, unboxing both
				// Integers.
				if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxEndpointsPerClientUsername(profile, messageVPN);
				}else {
					setToDefaultMaxEndpointsPerClientUsername(profile, messageVPN);
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				// Only endpoint thresholds, if any are present.
				setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute egressFlowsThresholdHighSP = attrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
			Attribute egressFlowsThresholdHighCP = attrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
			// Egress percentages, paired when both are non-null.
			if (egressFlowsThresholdHighSP != null && egressFlowsThresholdHighSP.getAttrValue() != null && egressFlowsThresholdHighCP != null && egressFlowsThresholdHighCP.getAttrValue() != null) {
				Long egressFlowsThresholdHighSET = (Long)egressFlowsThresholdHighSP.getAttrValue(); 
				Long egressFlowsThresholdHighCLEAR = (Long)egressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighSetPercentage,egressFlowsThresholdHighSET);
			
			}else if (egressFlowsThresholdHighSP != null && egressFlowsThresholdHighSP.getAttrValue() != null ){
				Long egressFlowsThresholdHighSET = (Long)egressFlowsThresholdHighSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighSetPercentage,egressFlowsThresholdHighSET);
				
			}else if (egressFlowsThresholdHighCP != null && egressFlowsThresholdHighCP.getAttrValue() != null ){
				Long egressFlowsThresholdHighCLEAR = (Long)egressFlowsThresholdHighCP.getAttrValue();
				 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighClearPercentage,egressFlowsThresholdHighCLEAR);
			   
			}
			
			
			
			// The egress maximum and its thresholds are ordered together.
			Attribute maxEgressFlowsAttr = attrs.get(AttributeId.maxEgressFlows);
			Attribute egressFlowsThresholdHighSetValAttr = attrs.get(AttributeId.egressFlowsThresholdHighSetValue);
			Attribute egressFlowsThresholdHighClearValAttr = attrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			boolean resetMaxEgressFlows = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxEgressFlows));
			
			if(maxEgressFlowsAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
				Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
				Integer maxEgressFlowsOldValue = null;
				if (sp != null) {
					maxEgressFlowsOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// Example: old 20000, new 10000 sends the thresholds first.
				if ( maxEgressFlowsOldValue != null && maxEgressFlows < maxEgressFlowsOldValue){
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setMaxEgressFlows(maxEgressFlowsAttr,profile, messageVPN);
					
				} else {
					
					setMaxEgressFlows(maxEgressFlowsAttr,profile, messageVPN);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					
				}
				
			}else if (resetMaxEgressFlows){
				Attribute defaultSp = attrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if (defaultSp != null) {
					maxEgressFlowsOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// The reset lowers the maximum when the old value exceeds 16000, so the thresholds
				// go first in that case.
				if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxEgressFlows(profile, messageVPN);
				}else {
					setToDefaultMaxEgressFlows(profile, messageVPN);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute ingressFlowsThresholdHighSP = attrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
			Attribute ingressFlowsThresholdHighCP = attrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
			// Ingress percentages, sent before the copy-from settings and the ingress maximum.
			if (ingressFlowsThresholdHighSP != null && ingressFlowsThresholdHighSP.getAttrValue() != null && ingressFlowsThresholdHighCP != null && ingressFlowsThresholdHighCP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighSET = (Long)ingressFlowsThresholdHighSP.getAttrValue(); 
				Long ingressFlowsThresholdHighCLEAR = (Long)ingressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSET);
			
			}else if (ingressFlowsThresholdHighSP != null && ingressFlowsThresholdHighSP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighSET = (Long)ingressFlowsThresholdHighSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSET);
				
			}else if (ingressFlowsThresholdHighCP != null && ingressFlowsThresholdHighCP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighCLEAR = (Long)ingressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighClearPercentage,ingressFlowsThresholdHighCLEAR);
				
			}
			
			tmpAttr = attrs.get(AttributeId.copyFromOnCreateQueue);
			if (tmpAttr != null){
				// The copy-from queue name must be a String; it is sent exactly as given.
				String queue = (String)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.copyFromOnCreateQueue,queue);
				
			}
			
			tmpAttr = attrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
			if (tmpAttr != null){
				// The topic endpoint name must be a String, sent under
				// api-topic-endpoint-management.
				String topic = (String)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.copyFromOnCreateTopicEndpoint,topic);
				
			}
			
			// The ingress maximum and its thresholds, ordered like the egress group.
			Attribute maxIngressFlowsAttr = attrs.get(AttributeId.maxIngressFlows);
			Attribute ingressFlowsThresholdHighSetValAttr = attrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
			Attribute ingressFlowsThresholdHighClearValAttr = attrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			boolean resetMaxIngressFlows = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxIngressFlows));
			if(maxIngressFlowsAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
				Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
				Integer maxIngressFlowsOldValue = null;
				if (sp != null) {
					maxIngressFlowsOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// Example: old 20000, new 10000 sends the thresholds first.
				if ( maxIngressFlowsOldValue != null && maxIngressFlows < maxIngressFlowsOldValue){
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setMaxIngressFlows(maxIngressFlowsAttr,profile, messageVPN);
					
				} else {					
					setMaxIngressFlows(maxIngressFlowsAttr,profile, messageVPN);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);					
				}
				
			}else if (resetMaxIngressFlows){
				Attribute defaultSp = attrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if (defaultSp != null) {
					maxIngressFlowsOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// The reset branch compares a 16000 default with the old maximum.
				if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxIngressFlows(profile, messageVPN);
				}else {
					setToDefaultMaxIngressFlows(profile, messageVPN);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			
			// Guaranteed send flag: true adds the element, false adds it under "no".
			tmpAttr = attrs.get(AttributeId.allowGuaranteedMsgSend);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The Boolean is unboxed into a primitive, so the attribute must not hold null.
				boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
			    }else {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
			    }
			   
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowGuaranteedMsgSend,tmpAttr.getAttrValue());
			}
			
			
			// Guaranteed receive, same true and false mapping.
			tmpAttr = attrs.get(AttributeId.allowGuaranteedMsgReceive);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
			    }else {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
			    }
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowGuaranteedMsgReceive,tmpAttr.getAttrValue());
			    
			}
			
			
			
			// Guaranteed endpoint create, same mapping.
			tmpAttr = attrs.get(AttributeId.allowGuaranteedEpCreate);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				boolean allow = (Boolean)tmpAttr.getAttrValue();
				if (allow) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
				}else {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowGuaranteedEpCreate,tmpAttr.getAttrValue());
			     
			}
			
			
			// Transacted sessions allowed, same mapping under message-spool.
			tmpAttr = attrs.get(AttributeId.allowTransactedSessions);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
			    boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
			    }else {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
			    }
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowTransactedSessions,tmpAttr.getAttrValue());
			     
			}
			
			
			
			// Bridge connections sit directly under the client profile, not under message-spool.
			tmpAttr = attrs.get(AttributeId.allowBridgeConnections);
			if (tmpAttr != null) {
				Boolean allowBridgeConnections = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (allowBridgeConnections) {
					myDoc.getRpc().getClientProfile().addNewAllowBridgeConnections();
				}else{
					myDoc.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
				}  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowBridgeConnections,tmpAttr.getAttrValue());
			}
			
			
			// Cut-through forwarding is under message-spool.
			tmpAttr = attrs.get(AttributeId.allowCutThroughForwarding);
			if (tmpAttr != null) {
				Boolean allowCutThroughForwarding = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (allowCutThroughForwarding) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
				}else{
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
				}  
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowCutThroughForwarding,tmpAttr.getAttrValue());
			}
			
			
			// Reject-on-no-subscription-match is under message-spool, with true and false mapped
			// the same way.
			tmpAttr = attrs.get(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch);
			if (tmpAttr != null) {
				Boolean rejectMessageToSenderOnNoSubscriptionMatch = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (rejectMessageToSenderOnNoSubscriptionMatch) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewRejectMsgToSenderOnNoSubscriptionMatch();
				}else{
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewRejectMsgToSenderOnNoSubscriptionMatch();
				} 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.rejectMessageToSenderOnNoSubscriptionMatch,tmpAttr.getAttrValue());
			}
			
			
			// The queue type selects which of the five queues the max depth applies to; G_1 pairs
			// with guaranteedQMaxDepthP1.
			tmpAttr = attrs.get(AttributeId.guaranteedQMaxDepthP1);
			if (tmpAttr != null) {
				// Queue depths are Integer values unboxed to int.
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.guaranteedQMaxDepthP1,tmpAttr.getAttrValue());
    
			}
			
			// D_1 pairs with directQMaxDepthP1.
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP1);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP1,tmpAttr.getAttrValue());
				
			}
			
			// D_2 pairs with directQMaxDepthP2.
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP2);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP2,tmpAttr.getAttrValue());
			}
			
			// D_3 pairs with directQMaxDepthP3.
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP3);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP3,tmpAttr.getAttrValue());
			}
			
			
			// C_1 pairs with ctrlQMaxDepthP1.
			tmpAttr = attrs.get(AttributeId.ctrlQMaxDepthP1);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ctrlQMaxDepthP1,tmpAttr.getAttrValue());
			}
			
			
			
			
			// Minimum burst uses the same type selection; G_1 pairs with guaranteedQMinBurstP1.
			tmpAttr = attrs.get(AttributeId.guaranteedQMinBurstP1);
			if (tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.guaranteedQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			// D_1 pairs with directQMinBurstP1.
			tmpAttr = attrs.get(AttributeId.directQMinBurstP1);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			// D_2 pairs with directQMinBurstP2.
			tmpAttr = attrs.get(AttributeId.directQMinBurstP2);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP2,tmpAttr.getAttrValue());
			}
			
			// D_3 pairs with directQMinBurstP3.
			tmpAttr = attrs.get(AttributeId.directQMinBurstP3);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP3,tmpAttr.getAttrValue());
			}
			
			// C_1 pairs with ctrlQMinBurstP1.
			tmpAttr = attrs.get(AttributeId.ctrlQMinBurstP1);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ctrlQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			// TCP MSS is unboxed from Integer into the byte-count element.
			tmpAttr = attrs.get(AttributeId.tcpMss);
			if (tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int tcpMss = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.tcpMss,(Integer)tmpAttr.getAttrValue());
			}
			
			// Keepalive count under tcp keepalive.
			tmpAttr = attrs.get(AttributeId.keepAliveCount);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaCount = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveCount,(Integer)tmpAttr.getAttrValue());
				
			}
			
			// Keepalive idle, in the seconds leaf.
			tmpAttr = attrs.get(AttributeId.keepAliveIdle);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaIdle =  (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveIdle,(Integer)tmpAttr.getAttrValue());
			}
			
			// Keepalive interval, in the seconds leaf.
			tmpAttr = attrs.get(AttributeId.keepAliveInterval);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaInternval = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveInterval, (Integer)tmpAttr.getAttrValue());
			}
			
			// Initial congestion window, unboxed from Integer.
			tmpAttr = attrs.get(AttributeId.initialCwnd);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int initCwnd = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.initialCwnd,tmpAttr.getAttrValue());
			}
			
			// Maximum window, unboxed from Integer into the kilobytes leaf.
			tmpAttr = attrs.get(AttributeId.maxWndSize);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int maxWndSize = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.maxWndSize,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.webInactiveTimeout);
			if (tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The web inactive timeout is unboxed from Long.
				long inactiveTimeout = (Long)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.webInactiveTimeout,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.maxWebPayload);
			if(tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The web payload is narrowed from Long to int.
				int maxWebPayload = ((Long)tmpAttr.getAttrValue()).intValue();
				myDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.maxWebPayload,tmpAttr.getAttrValue());
				
			}
			
			// Standby flag under replication.
			tmpAttr = attrs.get(AttributeId.allowClientsWhenStandby);
			if (tmpAttr != null){
					boolean allowClientWhenStandby = (Boolean)tmpAttr.getAttrValue();
					myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					myDoc.addNewRpc().addNewClientProfile().setName(profile);
					myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
					if (allowClientWhenStandby) {
						myDoc.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
					}else{
						myDoc.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
					}
					// Unlike the other flags, this one is reported to the adapter as the string
					// "true" or "false" rather than as the Boolean.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowClientsWhenStandby,allowClientWhenStandby+"");
			}
			
	}
	// Reset each requested attribute to its default by sending a "no" command for it
	protected void setToDefaultConfigAttrs(String objectId, String parentId,
			DistinguishedName parentDN, Set<?> attrIds) throws IMException {
        // objectId is the profile name and parentId the VPN name, as passed by the set path. Each
        // id in attrIds that has a block here gets its own request; ids without a block are not
        // handled by this method.
        if (attrIds.contains(AttributeId.elidingMaxTopics)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewEliding()
                    .addNewNo().addNewMaxTopics();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.elidingMaxTopics, "");
        }
        // Eliding delay reset under eliding.
        if (attrIds.contains(AttributeId.elidingDelay)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewEliding().addNewNo()
                    .addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.elidingDelay, "");
        }
        // Root connection maximum reset at the profile level.
        if (attrIds.contains(AttributeId.maxConnections)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewNo()
                    .addNewMaxConnectionsPerClientUsername();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxConnections, "");
        }
        // Max subscriptions reset at the profile level.
        if (attrIds.contains(AttributeId.maxSubscriptions)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxSubscriptions, "");
        }
        // Queue resets first select the queue by type, then place "no max-depth" inside that queue
        // element.
        if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.guaranteedQMaxDepthP1, "");
        }
        // D_1 depth reset.
        if (attrIds.contains(AttributeId.directQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP1, "");
        }
        // D_2 depth reset.
        if (attrIds.contains(AttributeId.directQMaxDepthP2)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP2, "");
        }
        // D_3 depth reset.
        if (attrIds.contains(AttributeId.directQMaxDepthP3)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP3, "");
        }
        // C_1 depth reset.
        if (attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.ctrlQMaxDepthP1, "");
        }
        // Min-burst resets follow the same pattern, with "no min-msg-burst".
        if (attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.guaranteedQMinBurstP1, "");
        }
        // D_1 burst reset.
        if (attrIds.contains(AttributeId.directQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP1, "");
        }
        // D_2 burst reset.
        if (attrIds.contains(AttributeId.directQMinBurstP2)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP2, "");
        }
        // D_3 burst reset.
        if (attrIds.contains(AttributeId.directQMinBurstP3)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP3, "");
        }
        // C_1 burst reset.
        if (attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.ctrlQMinBurstP1, "");
        }
        // TCP MSS reset under tcp.
        if (attrIds.contains(AttributeId.tcpMss)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.tcpMss, "");
        }
        // Keepalive resets place "no" inside tcp keepalive.
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveCount, "");
        }
        // Keepalive idle reset.
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveIdle, "");
        }
        // Keepalive interval reset.
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveInterval, "");
        }
        // Initial congestion window reset under tcp.
        if (attrIds.contains(AttributeId.initialCwnd)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo()
                    .addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.initialCwnd, "");
        }
        // Maximum window reset under tcp.
        if (attrIds.contains(AttributeId.maxWndSize)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxWndSize, "");
        }
        // Web inactive timeout reset under service web-transport.
        if (attrIds.contains(AttributeId.webInactiveTimeout)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewService()
                    .addNewWebTransport().addNewNo().addNewInactiveTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.webInactiveTimeout, "");
        }
        // Web payload reset under service web-transport.
        if (attrIds.contains(AttributeId.maxWebPayload)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewService()
                    .addNewWebTransport().addNewNo().addNewMaxWebPayload();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxWebPayload, "");
        }
        // Copy-from queue reset under api-queue-management.
        if (attrIds.contains(AttributeId.copyFromOnCreateQueue)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.copyFromOnCreateQueue, "");
        }
        // Copy-from topic endpoint reset under api-topic-endpoint-management.
        if (attrIds.contains(AttributeId.copyFromOnCreateTopicEndpoint)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewMessageSpool()
            		.addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.copyFromOnCreateTopicEndpoint, "");
        }
	}

	/**
	 * Deletes the profile by sending a "no client-profile" RPC that names the profile and its VPN;
	 * the DN is passed to sendDelete along with it.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		// The name and VPN come from the DN through the name binding.
		String profileName = (String)getDNAttribute(dn,nb,AttributeId.name);
		DistinguishedName parentDN = (DistinguishedName)getDNAttribute(dn,nb,AttributeId.msgVpn);
		// The VPN name is the RDN value of the parent VPN DN.
		String vpnName = (String)parentDN.getRDNValue();

        RpcDocument d =  IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Here the "no" element wraps the client profile, unlike the set requests, where "no" sits
        // inside the profile.
        d.addNewRpc().addNewNo().addNewClientProfile().setName(profileName);
        d.getRpc().getNo().getClientProfile().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(d), dn);

    }

    /**
     * Lists profiles with one show RPC. A paging filter supplies name and VPN patterns, a resume
     * position and a count; any other filter supplies a name and msgVpn DNs. The parser collects
     * the summaries, which are appended to retList.
     */
    @Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // -1 means no count was given, so no count element is sent. 0 means an empty page, and the
        // method returns at once.
        int count = -1;
        ClientProfilePagingFilter pattern = null;
        String fpName = null;
        int fpServiceId = -1;
        String namePattern = null;
        String vpnName = null;
        ArrayList<DistinguishedName> dns = null;
        // Only a paging filter sets the resume position and count; a plain filter leaves them at
        // their initial values.
        if (request.getFilter() instanceof ClientProfilePagingFilter) {
            pattern = (ClientProfilePagingFilter) request.getFilter();
            fpName = pattern.getNameIndex();
            fpServiceId = pattern.getServiceIdIndex();
            count = pattern.getCount();
            namePattern = pattern.getNamePattern();
            vpnName = pattern.getVpnPattern();
        } else {
            // Plain filters give a name pattern and VPN DNs; the VPN pattern string stays null on
            // this path.
            namePattern = (String) getAttributeFromFilter(request, AttributeId.name);
            dns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // Example: a paging filter whose count has reached 0 returns without sending a request.
        if (count == 0) {
            return;
        }


        RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;

        // An empty or missing name pattern becomes the "*" wildcard.
        if (namePattern != null && namePattern.length() != 0) {
            d.addNewRpc().addNewShow().addNewClientProfile().setName(namePattern);
        } else {
            d.addNewRpc().addNewShow().addNewClientProfile().setName("*");
        }

        // Exactly one VPN DN narrows the query to that VPN; zero or several fall through to the
        // pattern or to "*".
        if (dns != null && dns.size() == 1) {
			String msgVpnName = (String)dns.get(0).getRDNValue();
		    d.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
        } else if (vpnName != null && vpnName.length() > 0) {
            d.getRpc().getShow().getClientProfile().setVpnName(vpnName);
        } else {
            d.getRpc().getShow().getClientProfile().setVpnName("*");
        }

        // The resume position needs both a non-empty name and a service id of 0 or more; otherwise
        // the show starts from the beginning.
        if (fpName != null && fpName.length() > 0 && fpServiceId >= 0) {
            d.getRpc().getShow().getClientProfile().addNewFollowing();
            d.getRpc().getShow().getClientProfile().setFpName(fpName);
            d.getRpc().getShow().getClientProfile().setFpSvcId(fpServiceId);
        }

        // A positive count limits the reply to that many entries.
        if (count > 0) {
            d.getRpc().getShow().getClientProfile().addNewCount();
            d.getRpc().getShow().getClientProfile().setNumElements(count);
        }

        ClientProfilesSEMPParser parser = null;
        try {
            // The parser is built from the managed-object instance, this object and the filter.
            // Any failure during construction is rethrown as an IMException with the same message.
            parser = new ClientProfilesSEMPParser(
                    request.getManagedObjectInstance(), this, request.getFilter());
        } catch(Exception ex) {
            throw new IMException(ex.getMessage(), ex);
        }

		// The request carries the parser, and the second argument is false. The summaries are
		// taken from the parser, not from the returned response.
		response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(d, parser), false);

        // Results are appended, so entries already in retList stay.
        retList.addAll(parser.getProfiles());
	}
  /**
   * Reads one profile with a detailed show RPC, optionally paging through its users, and turns the
   * reply into an attribute list. The name and VPN are checked against the reply, and a paging
   * filter is updated in place from the reply's more-cookie.
   */
  @Override
  protected void getObject(
      IMGetRequest getReq, NameBinding nb, List<ManagedObjectDetails> retList )
      throws IMException
  {
      // The DN is decoded through the name binding into the profile name and the VPN DN.
      DistinguishedName dn  = getReq.getManagedObjectInstance();
      String name = (String) getDNAttribute( dn, nb, AttributeId.name);
      DistinguishedName vpnDn  = (DistinguishedName) getDNAttribute( dn, nb, AttributeId.msgVpn);
      String vpnName = (String) vpnDn.getRDNValue();
      
      // for Paging get
      ClientProfilePagingFilter clientProfileFilter = null;
      String fpName = null;

      // Always a detailed show for the one named profile in its VPN.
      RpcDocument requestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      requestDoc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
      requestDoc.getRpc().getShow().getClientProfile().setVpnName(vpnName);
      requestDoc.getRpc().getShow().getClientProfile().addNewDetail();

      // Only the user count is requested when the profile users are excluded by the filter.
      boolean onlyCount = isExcluded(getReq.getFilter(), AttributeId.clientProfileUsers);
      // A LinkedHashSet keeps users in reply order; each one is also tagged with its index.
      LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
      boolean skipPagingGet = false;

      // Count-only mode limits the reply to one element and skips any paging filter.
      if (onlyCount) {
          requestDoc.getRpc().getShow().getClientProfile().addNewCount();
          requestDoc.getRpc().getShow().getClientProfile().setNumElements(1);
      } else {
          // Paging applies only when users are wanted and the filter is a
          // ClientProfilePagingFilter.
          if (getReq.getFilter() instanceof ClientProfilePagingFilter) {
              clientProfileFilter = (ClientProfilePagingFilter) getReq.getFilter();
              
              fpName=clientProfileFilter.getNameIndex();
              int fpSvcId = clientProfileFilter.getServiceIdIndex();
              String fpClientUsername = clientProfileFilter.getClientUsernameIndex();
              String fpUnidirBridge = clientProfileFilter.getUnidirectionalBridgeIndex();
              boolean fpPrimary = clientProfileFilter.isPrimaryIndex();
              boolean fpReplBridge = clientProfileFilter.isReplicatnBridgeIndex();
              int count = clientProfileFilter.getCount();
              
              // A resume position needs a non-empty name and a service id of 0 or more; the extra
              // index fields narrow it further.
              if ((fpName != null && fpName.length() > 0) && fpSvcId >= 0) {
                  requestDoc.getRpc().getShow().getClientProfile().addNewFollowing();
                  requestDoc.getRpc().getShow().getClientProfile().setFpName(fpName);
                  requestDoc.getRpc().getShow().getClientProfile().setFpSvcId(fpSvcId);
                  
                  // A client username takes precedence over a unidirectional bridge, which takes
                  // precedence over the replication bridge flag, so at most one of them is sent.
                  if (fpClientUsername != null && fpClientUsername.length() > 0) {
                      requestDoc.getRpc().getShow().getClientProfile().setFpClientUsername(fpClientUsername);
                  } else if (fpUnidirBridge != null && fpUnidirBridge.length() > 0) {
                      requestDoc.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(fpUnidirBridge);

                      // A bridge position carries primary when the filter says so, and backup
                      // otherwise.
                      if (fpPrimary) {
                          requestDoc.getRpc().getShow().getClientProfile().addNewPrimary();
                      } else {
                          requestDoc.getRpc().getShow().getClientProfile().addNewBackup();
                      }
                  } else if (fpReplBridge) {
                      // The replication bridge position is used only when neither a username nor a
                      // unidirectional bridge is set.
                      requestDoc.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
                  }
              }
              
              // Example: a count of 25 asks for at most 25 elements.
              if (count > 0) {
                  // get at most 'count' number of items
                  requestDoc.getRpc().getShow().getClientProfile().addNewCount();
                  requestDoc.getRpc().getShow().getClientProfile().setNumElements(count);
              } else if (count == 0) {
                  // get only one item
                  requestDoc.getRpc().getShow().getClientProfile().addNewCount();
                  // A count of 0 still asks for one element, so the profile's details come back,
                  // while skipPagingGet stops the users from being read.
                  requestDoc.getRpc().getShow().getClientProfile().setNumElements(1);
                  skipPagingGet = true;
              }
          }
      }

      // sendGet is called without a parser, so the reply document is read directly.
      SEMPProtocolRequest request = new SEMPProtocolRequest(requestDoc);
      SEMPProtocolResponse response = m_protocolAdapter.sendGet( request );
      RpcReplyDocument responseDoc = (RpcReplyDocument)response.getDocument();

      AttributeList attrList = new AttributeList();

      // No profiles element, or an empty one, means nothing matched.
      if (  (responseDoc.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() == false) ||
              (responseDoc.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0) ) {

          // During paging with a resume name, an empty reply means the last page has been passed.
          // The filter is reset and an empty details entry is returned instead of an error.
          if (clientProfileFilter != null && fpName != null && fpName.length() > 0) {
              // No more records to fetch on next getPage call.
              clientProfileFilter.setNameIndex(null);
              clientProfileFilter.setServiceIdIndex(-1);
              clientProfileFilter.setClientUsernameIndex(null);
              clientProfileFilter.setUnidirectionalBridgeIndex(null);
              // These reset fields match the ones on the no-more-cookie path below, so both ends
              // of paging leave the filter the same way.
              clientProfileFilter.setPrimaryIndex(true);
              clientProfileFilter.setReplicatnBridgeIndex(false);
              // Only a positive count is changed, to 0; zero or negative counts stay as they are.
              if (clientProfileFilter.getCount() > 0)
                  clientProfileFilter.setCount(0);
              
              // The details entry carries an empty attribute list.
              retList.add(new ManagedObjectDetails(nb, dn, attrList));
              return;
          } else {
              // Without a paging position, an empty reply means the profile does not exist.
              throw new NoSuchObjectInstanceException ("Client Profile doesn't exist",
                      com.dorlavan.im.objects.router.ClientProfile.class, dn);
          }
      }

      // Only the first profile in the reply is used.
      RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
          responseDoc.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);


      String retProfileName = profile.getName();
      String retVpnName = profile.getMessageVpn();

      // The reply must echo the requested name and VPN exactly, with case counted; otherwise the
      // else branch throws NoSuchObjectInstanceException.
      if (name.equals(retProfileName) && vpnName.equals(retVpnName)) {
          attrList.add(AttributeId.name, retProfileName);
          
          // The VPN DN is rebuilt under the parent of the profile DN from the reply's VPN name.
          DistinguishedName localMsgVpnDn = createDN(dn.getParent(),
              com.dorlavan.im.objects.router.MessageVPN.class,
              AttributeId.name, retVpnName);
          attrList.add(AttributeId.msgVpn, localMsgVpnDn);
          
          // Get Profile Users
          int numUsers = 0;
          // numUsers defaults to 0 when the reply omits it.
          if (onlyCount) {
              if (profile.isSetNumUsers()) {
                  numUsers = profile.getNumUsers();
              }
              attrList.add(AttributeId.numUsers, numUsers);

              // In count-only mode the user list is set to the null attribute value rather than an
              // empty set.
              attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
          } else {
              if (profile.isSetNumUsers()) {
                  numUsers = profile.getNumUsers();
              }
              attrList.add(AttributeId.numUsers, numUsers);

              // With skipPagingGet the users set stays empty but is still added.
              if (!skipPagingGet) {
                  int numProfileUsers = profile.getProfileUsers().sizeOfProfileUserArray();
                  for (int i=0; i<numProfileUsers; i++) {
                      RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser = profile.getProfileUsers().getProfileUserArray(i);

                      // Each user keeps its position in the reply; optional fields are copied only
                      // when the reply sets them.
                      ClientProfileUser cpu = new ClientProfileUser(i, profileUser.getName());
                      if (profileUser.isSetMessageVpn()) {
                          cpu.setVpnName(profileUser.getMessageVpn());
                      }
                      if (profileUser.isSetUserType()) {
                          cpu.setType(profileUser.getUserType());
                      }
                      if (profileUser.isSetNumActiveClients()) {
                          cpu.setNumActiveClients(profileUser.getNumActiveClients());
                      }
                      if (profileUser.isSetEnabled()) {
                          cpu.setEnabled(profileUser.getEnabled());
                      }
                      if (profileUser.isSetNumClients()) {
                          cpu.setNumClients(profileUser.getNumClients());
                      }
                      users.add(cpu);
                  }
              }
              attrList.add(AttributeId.clientProfileUsers, users);
          }

          // "yes" in any letter case means true; any other text means false.
          if (profile.isSetReplication()) {
              attrList.add(AttributeId.allowClientsWhenStandby,
                  Boolean.valueOf("yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby())));
          } else {
              attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);
          }

          // Every threshold attribute first gets the null value, so each has an entry even when
          // the event configuration omits it. The loop below adds the reply's values after these.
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
          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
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
          // Each event entry is matched by name, ignoring case; entries with other names are
          // skipped.
          if (profile.isSetEventConfiguration()) {
              int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
              for (int i=0; i<num; i++) {
                  EventThresholds t = profile.getEventConfiguration().getEventThresholdsArray(i);
                  // When the reply has a set percentage, the percentage pair is used and the
                  // values keep the null value. Otherwise the value pair is read and converted
                  // with longValue.
                  if (t.getName().equalsIgnoreCase("connections-per-client-username")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.connectionsClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("connections-per-client-username-service-smf")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsSmfSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.connectionsSmfClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("connections-per-client-username-service-web")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsWebSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.connectionsWebClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.subscriptnsSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.subscriptnsClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")) {
                      // Spool usage reads percentages only; without them its two attributes keep
                      // the null value.
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, t.getClearPercentage());
                      }
                  } else if (t.getName().equalsIgnoreCase("transacted-sessions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.trSessionThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.trSessionThresholdHighClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.trSessionThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.trSessionThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("transactions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.transactionThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.transactionThresholdHighClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.transactionThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.transactionThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("endpoints-per-client-username")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("egress-flows")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.egressFlowsThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.egressFlowsThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("ingress-flows")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, t.getSetPercentage());
                          attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  }
              }
          } // if (profile.isSetEventConfiguration())

          // Get Client Profile Detail
          if (profile.isSetAllowGuaranteedMessageSend()) {
              // Boolean flags use the reply value when it is set and the null value otherwise.
              attrList.add(AttributeId.allowGuaranteedMsgSend,
                  new Boolean(profile.getAllowGuaranteedMessageSend()));
          } else {
              attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowGuaranteedMessageReceive()) {
              attrList.add(AttributeId.allowGuaranteedMsgReceive,
                  new Boolean(profile.getAllowGuaranteedMessageReceive()));
          } else {
              attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowGuaranteedEndpointCreate()) {
              attrList.add(AttributeId.allowGuaranteedEpCreate,
                  new Boolean(profile.getAllowGuaranteedEndpointCreate()));
          } else {
              attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowTransactedSessions()) {
              attrList.add(AttributeId.allowTransactedSessions,
                  new Boolean(profile.getAllowTransactedSessions()));
          } else {
              attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetRejectMessageToSenderOnNoSubscriptionMatch()) {
              attrList.add(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch,
                  new Boolean(profile.getRejectMessageToSenderOnNoSubscriptionMatch()));
          } else {
              attrList.add(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch, NullAttributeValue.onlyInstance);
          }
          // The transacted-session maximum is stored as an Integer, the type the set path casts
          // to.
          if (profile.isSetMaximumTransactedSessions()) {
              attrList.add(AttributeId.maxTransactedSessions,
                      new Integer(profile.getMaximumTransactedSessions())   );
          } else {
              attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
          }
          // Max transactions is added as the reply getter returns it.
          if (profile.isSetMaximumTransactions()) {
              attrList.add(AttributeId.maxTransactions,
                  profile.getMaximumTransactions());
          } else {
              attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
          }
          
          // The endpoint and flow maxima are added only when the reply has them; they get no
          // null-value entry.
          if (profile.isSetMaximumEndpointsPerClientUsername()) {
              attrList.add(AttributeId.maxEndpointsPerClientUsername,
                      new Integer(profile.getMaximumEndpointsPerClientUsername()));
          }
          if (profile.isSetMaximumEgressFlows()) {
              attrList.add(AttributeId.maxEgressFlows,
                      new Integer(profile.getMaximumEgressFlows())   );
          }
          if (profile.isSetMaximumIngressFlows()) {
              attrList.add(AttributeId.maxIngressFlows,
                      new Integer(profile.getMaximumIngressFlows())   );
          }
          
          // Copy-from names and statuses are added as the reply returns them, without an isSet
          // check.
          attrList.add(AttributeId.copyFromOnCreateQueue, profile.getCopyFromOnCreateQueue());
          attrList.add(AttributeId.copyFromOnCreateTopicEndpoint, profile.getCopyFromOnCreateTopicEndpoint());
          attrList.add(AttributeId.copyFromOnCreateQueueStatus, profile.getCopyFromOnCreateQueueStatus());
          attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus,
              profile.getCopyFromOnCreateTopicEndpointStatus());
          if (profile.isSetAllowBridgeConnections()) {
              attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()) );
          } else {
              attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetAllowCutThroughForwarding()) {
              attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()) );
          } else {
              attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
          }
          // The TCP attributes start as the null value; the reply's values are added afterwards
          // when the tcp section has them.
          attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
          if (profile.isSetTcp() && profile.getTcp().isSetMss()) {
              attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
          }
          // Keepalive count, idle and interval are taken together whenever the keepalive section
          // is set.
          if (profile.isSetTcp() && profile.getTcp().isSetKeepalive()) {
              attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
              attrList.add(AttributeId.keepAliveIdle, new Integer( profile.getTcp().getKeepalive().getIdle()));
              attrList.add(AttributeId.keepAliveInterval, new Integer (profile.getTcp().getKeepalive().getInterval()));
          }

          if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow()) {
              attrList.add(AttributeId.initialCwnd, new Integer( profile.getTcp().getInitialCongestionWindow()) );
          }
          if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB()) {
              attrList.add(AttributeId.maxWndSize, new Integer( profile.getTcp().getMaximumTcpWindowSizeInKB()) );
          }

          // Eliding fields become Boolean and Long values when set, and the null value otherwise.
          if (profile.isSetElidingEnabled()) {
            attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
          } else {
            attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetElidingMaxTopics()) {
            attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
          } else {
            attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetElidingDelay()) {
            attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
          } else {
            attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
          }

          // Connection maxima are widened to Long, the type the set path casts them to.
          if (profile.isSetMaxConnectionsPerClientUsername()) {
              attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
          } else {
              attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetMaxConnectionsPerClientUsernameServiceSmf()) {
              attrList.add(AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
          } else {
              attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxConnectionsPerClientUsernameServiceWeb()) {
              attrList.add(AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
          } else {
              attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxSubscriptions()) {
              attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
          } else {
              attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetWebInactiveTimeout()) {
              attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
          } else {
              attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxWebPayload()) {
              attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
          } else {
              attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
          }

          // Queue depths and bursts are Integer, matching the Integer unboxing in the set path.
          if (profile.isSetGuaranteed1QueueMaxDepth()) {
              attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetDirect1QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect2QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect3QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetControl1QueueMaxDepth()) {
              attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
          }
          

          if (profile.isSetGuaranteed1QueueMinBurst()) {
              attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetDirect1QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect2QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect3QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetControl1QueueMinBurst()) {
              attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
          }

          // clientProfileFilter is non-null only for a paging read that wants the users.
          if (clientProfileFilter != null) {
              if (responseDoc.getRpcReply().isSetMoreCookie()) {
                  // The more-cookie holds the request for the next page; copy its position into the filter.
                  try {
                      // The cookie text is parsed back into a request document; requestDoc is
                      // reused to hold it.
                      requestDoc = RpcDocument.Factory.parse(
                              responseDoc.getRpcReply().getMoreCookie().toString());
                      // Name and service id are always copied. The optional position fields are
                      // copied or cleared, so values from the previous page do not linger.
                      clientProfileFilter.setNameIndex(requestDoc.getRpc().getShow().getClientProfile().getFpName());
                      clientProfileFilter.setServiceIdIndex(requestDoc.getRpc().getShow().getClientProfile().getFpSvcId());
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
                          clientProfileFilter.setClientUsernameIndex(requestDoc.getRpc().getShow().getClientProfile().getFpClientUsername());
                      } else {
                          clientProfileFilter.setClientUsernameIndex(null);
                      }
                      
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
                          clientProfileFilter.setUnidirectionalBridgeIndex(requestDoc.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                      } else {
                          clientProfileFilter.setUnidirectionalBridgeIndex(null);
                      }
                      
                      // A backup element in the cookie means primary is false; its absence means
                      // primary is true.
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetBackup()) {
                          clientProfileFilter.setPrimaryIndex(false);
                      } else {
                          clientProfileFilter.setPrimaryIndex(true);
                      }
                      
                      // The replication bridge flag mirrors whether the cookie has that element.
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()) {
                          clientProfileFilter.setReplicatnBridgeIndex(true);
                      } else {
                          clientProfileFilter.setReplicatnBridgeIndex(false);
                      }
                  } catch (XmlException e) {
                      // A cookie that does not parse becomes a ProcessingFailureException.
                      throw new ProcessingFailureException("Cannot parse more cookies", e);
                  }
              } else {
                  // No more records to fetch on next getPage call.
                  clientProfileFilter.setNameIndex(null);
                  // No cookie: the position fields are cleared, the same way as in the empty-reply
                  // reset above.
                  clientProfileFilter.setServiceIdIndex(-1);
                  clientProfileFilter.setClientUsernameIndex(null);
                  clientProfileFilter.setUnidirectionalBridgeIndex(null);
                  clientProfileFilter.setPrimaryIndex(true);
                  clientProfileFilter.setReplicatnBridgeIndex(false);
                  if (clientProfileFilter.getCount() > 0)
                      clientProfileFilter.setCount(0);
              }
          } // if (clientProfileFilter != null)

          // One details entry is added for the matched profile.
          retList.add(new ManagedObjectDetails(nb, dn, attrList));

      } else {
          // A reply for a different name or VPN is treated as missing, and the message names the
          // returned profile.
          throw new NoSuchObjectInstanceException ("Client Profile doesn't exist: " + retProfileName,
              com.dorlavan.im.objects.router.ClientProfile.class, dn);
      }
  }

  /**
   * Delegates to createDN with the whole attribute list.
   */
  public DistinguishedName generateDN( DistinguishedName parent, 
      Class<?> subordinateObjClass, AttributeList attrList )
      throws MissingAttributeValueException
  {
    return createDN( parent, subordinateObjClass, attrList );
  }
 
  /**
   * Delegates to createDN with a single attribute id and value.
   */
  public DistinguishedName generateDN( DistinguishedName parent, 
      Class<?> subordinateObjClass, AttributeId attrId, Object attrValue )
      throws MissingAttributeValueException
  {
    return createDN( parent, subordinateObjClass, attrId, attrValue );
  }
}
