/*
 * Maps a client-profile managed object onto SEMP RPC documents. Static metadata describes each
 * attribute, and create, set, delete and get requests become one or more XMLBeans RpcDocuments
 * sent through the inherited m_protocolAdapter. Create sends a create RPC and, for a create-set
 * request, passes the attribute list to the same replace routine that set requests use. Set clears
 * whole threshold groups first, then sends each replaced attribute in its own RPC, ordering each
 * limit against its thresholds using current values carried in the request, and resets simple
 * attributes last. Reads turn the first returned profile into an AttributeList and keep paging
 * state in a ClientProfilePagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36vmr.RpcDocument;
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
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.ArrayList;
import java.util.List;
import sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientProfileUser;
import java.util.LinkedHashSet;
import org.apache.xmlbeans.XmlException;
import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Client profile object. Its static metadata describes each attribute's
 * identifier, type, default value, facets and dependencies.
 */
public class ClientProfile 
		extends JSEMPObject 
		implements com.dorlavan.im.objects.router.ClientProfile  {

	/**
	 * Shared default of 6000 for the three per-client-username connection limits (overall, SMF and
	 * web) registered in the metadata. Every DEFAULT_ field is declared above Meta because static
	 * initializers run in textual order. InitializeMeta reads these values, so if Meta were
	 * declared first, they would still be null when it ran and the registered defaults would be
	 * null.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);

	/**
	 * Default of 10 for maxTransactedSessions. setMaxTransactedSessionAndThreshold also compares
	 * it with the current maximum on a reset: with a current value of 40, the thresholds are sent
	 * before the reset; with 8, or with no current value, the reset is sent first.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(10);
	/**
	 * Held as an Integer but registered for maxTransactions as a Long (Long.valueOf of its int
	 * value), because setMaxTransactions casts that attribute to Long and getObject reports it as
	 * a Long.
	 */
	private static final Integer DEFAULT_MAX_TRANSACTIONS = new Integer(16000);
	/**
	 * Default of 16000 for maxEndpointsPerClientUsername. The reset branch in
	 * replaceClientProfileAttributes compares it with the current maximum to choose the send
	 * order: a current value of 20000 is above 16000, so the thresholds go first and the reset
	 * follows.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	/**
	 * Default of 16000 for maxEgressFlows, compared on reset the same way as the endpoints
	 * default. A current value of 12000 is not above 16000, so the reset is sent first and the
	 * egress thresholds after it.
	 */
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	/**
	 * Default of 16000 registered for maxIngressFlows in the metadata table.
	 */
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
	
	


	/**
	 * Built once when the class loads and shared by every instance. getMetadata returns this same
	 * object, and performRequest(IMCreateRequest) passes it to the NameBinding when it derives the
	 * DN of a new profile.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute table. Each entry pairs an AttributeId with a numeric code, an optional
	 * default and, where a SEMP field exists, the XMLBeans SchemaType of that field. The schema
	 * types are read from a scratch RpcDocument that is never sent. Each element is created and
	 * given a value first, because xget...() returns null for an absent element and schemaType()
	 * cannot be called on null. Threshold entries record their sibling ids as SET_TO_DEFAULT
	 * dependencies, so the ids in one threshold group are tied to each other.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		AttributeMetadata attrMeta;
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The identifier attribute is registered with only its id and code; it has no default and
		// no schema type.
		meta.add(newAttributeMetadata(AttributeId.clientProfileId, 0));
		// Throw-away document used only to look up the schema types of the SEMP fields
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Giving the name a value creates the name element, so xgetName() on the next line returns
		// an object whose schemaType() can be read.
		document.addNewRpc().addNewClientProfile().setName(" ");
		SchemaType nameType = document.getRpc().getClientProfile().xgetName().schemaType();
			
		attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		// The name attribute carries both the schema type of the SEMP name field and a pattern
		// registered under facet code 9. The pattern allows 1 to 32 ASCII letters, digits or
		// underscores: gold_1 matches, while gold-1 or a 33-character name does not.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attrMeta);
		// msgVpn has no schema type. In requests its value is a DistinguishedName, and only that
		// DN's RDN value becomes the SEMP vpn-name.
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		// Eliding is registered as disabled by default. The replace path inverts the value: false
		// sends eliding/shutdown and true sends eliding/no/shutdown.
		meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 7, new Boolean(false)));
		
		// The eliding element created here is reached again through getEliding() by the delay
		// lookup below. That lookup must stay after this one, or getEliding() would return null
		// and the chained call would throw.
		document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(2);
		SchemaType schemaType = document.getRpc().getClientProfile().getEliding().getMaxTopics().xgetNum().schemaType();
		// Max topics defaults to 256 as a Long. The replace path casts this attribute to Long and
		// narrows it with intValue() before calling setNum.
		attrMeta = newAttributeMetadata(AttributeId.elidingMaxTopics, 39, new Long(256L), schemaType);
		meta.add(attrMeta);
				
		// Reuses the eliding element added above and attaches a delay child so that its
		// milliseconds type can be read.
		document.getRpc().getClientProfile().getEliding().addNewDelay().setMilliseconds(2);	    
		schemaType = document.getRpc().getClientProfile().getEliding().getDelay().xgetMilliseconds().schemaType();
		// Eliding delay defaults to 0 milliseconds. Like max topics it is handled as a Long and
		// narrowed to int when sent.
		attrMeta = newAttributeMetadata(AttributeId.elidingDelay, 39, new Long(0), schemaType);		
		meta.add(attrMeta);		
		
		// Both the set-value and the set-percentage children are populated so that the count type
		// and the percent type can both be captured below. Every later threshold group reuses
		// these two types instead of reading its own element.
		document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(2);		
		document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setSetPercentage(2);
		
	    // countSchemaType and percentSchemaType are reused for the connection, transacted-session,
	    // transaction, endpoint and flow thresholds. Changing the subscriptions schema types
	    // therefore changes the checks for all of those groups.
	    SchemaType countSchemaType = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetValue().schemaType();
	    SchemaType percentSchemaType = document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().xgetSetPercentage().schemaType();
	    		
		// The subscriptions group holds four linked thresholds: set and clear counts of 4000000
		// and 3000000, and set and clear percentages of 80 and 60. Each entry lists the other
		// three as SET_TO_DEFAULT dependencies. The set path clears the whole group with a single
		// event/subscriptions/no/thresholds request keyed on subscriptnsSetValue.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		
		// The clear count default of 3000000 is below the set count default of 4000000. Both
		// defaults are 60% and 80% of the 5000000 max-subscriptions default registered further
		// down.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39, new Long(3000000), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		
		// Percentage entries use the percent schema type, with defaults of 80 to set and 60 to
		// clear. They are stored as Long and narrowed with intValue() when sent.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		
		// The clear percentage lists the other three subscription thresholds as dependencies, so
		// every entry of this group refers to each of its siblings.
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
	
		
		// The top-level max-connections element supplies the schema type for three entries: the
		// limit itself, and two parameter attributes that replaceClientProfileAttributes reads as
		// the profile's current value when it chooses the send order.
		document.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(2); 
		
		schemaType = document.getRpc().getClientProfile().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		// Defaults to the shared 6000 as a Long. setMaxConnections casts the value to Long and
		// sends intValue().
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		// Marked as a set parameter. When a new maxConnections is replaced, its value is read from
		// the replace list as the old maximum. For example, an old value of 6000 with a new value
		// of 4000 sends the count thresholds before the new limit.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		// Marked as a set-to-default parameter. When maxConnections is reset, its value is
		// compared with the requested connectionsSetValue to decide whether the thresholds or the
		// reset go first.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();		
		meta.add(attrMeta);
				
		
		// The SMF limit lives under service/smf, so its schema type comes from that path. The
		// service element created here is also reached later by the web-transport lookups.
		document.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(2);
		schemaType = document.getRpc().getClientProfile().getService().getSmf().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		// The SMF limit shares the 6000 default and has its own pair of current-value parameters,
		// used by the SMF ordering block in replaceClientProfileAttributes.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		// The web-transport element created here is reached again through getWebTransport() for
		// the inactive-timeout and max-payload lookups near the end of this method. Those lookups
		// would find no element without it.
		document.getRpc().getClientProfile().getService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(2);
		schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getMaxConnectionsPerClientUsername().xgetValue().schemaType();
		
		// The web limit mirrors the SMF one: same 6000 Long default, its own schema type, and its
		// own set and set-to-default current-value parameters.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		// Max subscriptions defaults to 5000000 as a Long. The replace path passes the Long
		// straight to setValue without narrowing.
		document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(2);
		schemaType = document.getRpc().getClientProfile().getMaxSubscriptions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, new Long(5000000), schemaType);
		meta.add(attrMeta);
		
		
		
		// Connection thresholds reuse the subscription count and percent types. The count defaults
		// 4800 and 3600 are 80% and 60% of the 6000 connection default, the same ratios as the 80
		// and 60 percentage defaults.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		// The clear count lists the set count and both percentages as dependencies. The set path
		// clears all four with one event/connections-per-client-username/no/thresholds request.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), countSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		// Connection percentages are sent by the replace path before the max-connections ordering
		// block. Only the count thresholds take part in that ordering.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		
		
		
		
		// SMF connection thresholds use the same 4800/3600 and 80/60 defaults and the same mutual
		// dependencies as the overall group. They are cleared on reset through event/service/smf.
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
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		
		
		
		
		// Web-transport connection thresholds follow the SMF pattern. Their SEMP path is
		// event/service/web-transport, and they are cleared on reset when connectionsWebSetValue
		// is in the set-to-default list.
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
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		
		
		
		
		// Client-provisioned endpoint spool usage has only a percentage pair, so each entry
		// depends on the other alone. The set path clears the pair when the set-percentage id is
		// reset, and getObject reads only percentages for this event.
		attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		meta.add(attrMeta);
		
		
		// Transacted-session thresholds default to 8 and 6, which are 80% and 60% of the default
		// of 10 transacted sessions. Their reset and their sends run inside
		// setTransactedSessionThresholdValue, not in the initial group clears of the set request.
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
		
		
		// The endpoint thresholds 12800 and 9600 are 80% and 60% of the 16000 endpoint default.
		// The four ids are mutually dependent, like the other count-and-percentage groups.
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
		
		
		
		// Egress-flow thresholds use the same 12800/9600 and 80/60 figures as the endpoint group,
		// all derived from the 16000 flow default.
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
		
		
		
		
		// Ingress-flow thresholds repeat the egress figures. The set path clears them through
		// event/ingress-flows/no/thresholds, keyed on ingressFlowsThresholdHighSetValue.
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
		
				

		
		// numUsers and clientProfileUsers have no SEMP schema type. getObject fills them from the
		// show reply: numUsers as an int, and the users as a LinkedHashSet of ClientProfileUser.
		meta.add(newAttributeMetadata(AttributeId.numUsers, 2));
		meta.add(newAttributeMetadata(AttributeId.clientProfileUsers, 258));
		// One queue element supplies the max-depth type for all five queues. The send path tells
		// the queues apart with setType (G_1, D_1, D_2, D_3, C_1), not with separate schema types.
		document.getRpc().getClientProfile().addNewQueue().addNewMaxDepth().setDepth(2);
		
		SchemaType maxDepthType = document.getRpc().getClientProfile().getQueue().getMaxDepth().xgetDepth().schemaType();
		SchemaType minBurstType;
				
		// All five max depths default to 20000 as Integer. The replace path unboxes each one with
		// an (Integer) cast, so a Long value would throw ClassCastException.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMaxDepthP1, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP1, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP2, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.directQMaxDepthP3, 39, new Integer(20000), maxDepthType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMaxDepthP1, 39, new Integer(20000), maxDepthType));		
		
				
		// Min burst is added under the same queue element through getQueue(), so it must follow
		// the addNewQueue call above.
		document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(2);;		
		minBurstType = document.getRpc().getClientProfile().getQueue().getMinMsgBurst().xgetDepth().schemaType();
		
		
		// The guaranteed queue's min burst defaults to 255, while the direct and control queues
		// default to 4. All five share the min-burst schema type read just above.
		meta.add(newAttributeMetadata(AttributeId.guaranteedQMinBurstP1, 39, new Integer(255), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP1, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP2, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.directQMinBurstP3, 39, new Integer(4), minBurstType));
		meta.add(newAttributeMetadata(AttributeId.ctrlQMinBurstP1, 39, new Integer(4), minBurstType));		
		

		// The three guaranteed-messaging switches default to false. The replace path sends the
		// element itself for true and the element under no for false.
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgSend, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedMsgReceive, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowGuaranteedEpCreate, 7, Boolean.FALSE));		
		
		// tcpMss has no SEMP schema type. Its range is given by two facets, code 7 with 256 and
		// code 4 with 1460, and its default is 1460.
		attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));		
		meta.add(attrMeta);
		
		// The tcp and keepalive elements created here are reached again by the idle, interval,
		// initial-window and max-window lookups below, through getTcp() and getKeepalive(). They
		// must come first.
		document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
	    
		// Keepalive count defaults to 5, idle to 3 seconds and interval to 1 second, all as
		// Integer to match the (Integer) casts in the replace path.
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), schemaType));

		// The idle element is added to the existing keepalive element. A second addNewKeepalive
		// would not be needed for the type lookup.
		document.getRpc().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();	    
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), schemaType));
		
		document.getRpc().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
	    schemaType = document.getRpc().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), schemaType));
		
		
		
		// The initial congestion window defaults to 2, in the units of the setNumMss field. The
		// maximum window below defaults to 256 in the kilobyte units of setNumKiloBytes.
		document.getRpc().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
	    schemaType = document.getRpc().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), schemaType));
			
		// Both window sizes are Integer, and the replace path unboxes them into int for the SEMP
		// setters.
		document.getRpc().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
	    schemaType = document.getRpc().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();	    		
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), schemaType));		
				
		
		// Transacted sessions, bridge connections and cut-through forwarding are switches that
		// default to false, sent as element or no/element.
		meta.add(newAttributeMetadata(AttributeId.allowTransactedSessions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowBridgeConnections, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.allowCutThroughForwarding, 7, Boolean.FALSE));
				
		
		// The message-spool element created here is reached again for the max-transactions,
		// endpoint, egress and ingress lookups below, so those must follow.
		document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(10);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();	    		
		// Registered with the Integer default of 10. The set path casts this attribute to Integer,
		// and getObject reports it as an Integer.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
		meta.add(attrMeta);

		// The current-value parameters for transacted sessions: the set parameter is read as the
		// old maximum when a new one is supplied, and the set-to-default one when the limit is
		// reset.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		// Uses the same max-transacted-sessions schema type as the limit, so the parameter values
		// are checked like the limit itself.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		
		
		// maxTransactions has no current-value parameters. setMaxTransactionAndThreshold chooses
		// its order by retrying after a failure, not by comparing values.
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxTransactions().setValue(10);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxTransactions().xgetValue().schemaType();	    		
		// The only message-spool limit handled as a Long. setMaxTransactions casts it to Long and
		// narrows it with intValue() when sending.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39,
				Long.valueOf(DEFAULT_MAX_TRANSACTIONS.intValue()), schemaType);
		meta.add(attrMeta);
		
		// Transaction thresholds default to 8 and 6 for counts and 80 and 60 for percentages, the
		// same figures as the transacted-session group.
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
		
		
		
		
		
		// The endpoint limit uses an Integer default and a pair of current-value parameters. These
		// are consumed by the endpoint ordering block in replaceClientProfileAttributes.
		document.getRpc().getClientProfile().getMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(0);
	    schemaType = document.getRpc().getClientProfile().getMessageSpool().getMaxEndpointsPerClientUsername().xgetValue().schemaType();	    		
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsername, 39, 
				DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME, schemaType);
		meta.add(attrMeta);

		// Read as the old endpoint maximum when a new one is replaced. For example, an old value
		// of 20000 with a new value of 10000 sends the thresholds first.
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);
		
		

		
		// The egress limit follows the endpoint pattern: an Integer default of 16000, a set
		// parameter and a set-to-default parameter.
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
		
		
		
		// The ingress limit follows the same pattern. Its ordering block runs after the
		// copy-from-on-create settings in the replace path.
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
		
	    // Relies on the service and web-transport elements created for maxConnectionsWeb above.
	    // The web inactive timeout defaults to 30 seconds as a Long.
	    document.getRpc().getClientProfile().getService().getWebTransport().addNewInactiveTimeout().setSeconds(1);
	    
	    schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getInactiveTimeout().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 39, new Long(30), schemaType));
		
		// Max web payload defaults to 1000000 bytes as a Long, narrowed with intValue() when it is
		// sent.
		document.getRpc().getClientProfile().getService().getWebTransport().addNewMaxWebPayload().setBytes(300);
		schemaType = document.getRpc().getClientProfile().getService().getWebTransport().getMaxWebPayload().xgetBytes().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 39, new Long(1000000), schemaType));
		
		
		// Standby access defaults to false. getObject reads it from the reply's replication
		// section as the text yes, compared case-insensitively.
		meta.add(newAttributeMetadata(AttributeId.allowClientsWhenStandby, 7, new Boolean(false)));
	    // Adds the metadata supplied by ClientProfilePagingFilter to this table.
	    meta.add(ClientProfilePagingFilter.getMeatadata());
	    
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueue, 39, ""));
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpoint, 39, ""));
	    // The two copy-from status attributes are registered with only an id and code. getObject
	    // copies them from the reply on every read, and no send path writes them.
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateQueueStatus, 2));
	    meta.add(newAttributeMetadata(AttributeId.copyFromOnCreateTopicEndpointStatus, 2));
  
		return meta;
	}



    /**
     * Hands the adapter to JSEMPObject. Every RPC in this class is sent through the inherited
     * m_protocolAdapter.
     */
    public ClientProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table itself rather than a copy, so every instance exposes the
     * same metadata object.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }


    /**
     * Creates the profile in two stages. The DN is computed first. A create RPC carrying only the
     * name and vpn-name is sent next. For an IMCreateSetRequest, the remaining attributes are then
     * applied by replaceClientProfileAttributes with no set-to-default set. Later RPCs address the
     * profile by name and VPN, so they are sent only after sendCreate returns. The DN computed at
     * the start is returned.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is computed before any RPC, so a failure here sends nothing. Meta is passed to
        // the NameBinding together with the superior instance and the request's attribute list.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        // Each RPC in this class is a fresh RpcDocument from
        // IM_SEMPProtocolTRAdapterd36vmr.newDocument(); documents are not reused between sends.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Name must be supplied.
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        // The create RPC names the profile and nothing else. Every other setting reaches the
        // router through separate set RPCs.
        document.addNewRpc().addNewCreate().addNewClientProfile().setName(name);

        // msgVpn must be present with a DistinguishedName value. Without the attribute,
        // getAttrValue() is called on null and throws before any RPC is sent.
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

        // The msg-vpn dn must name a MessageVPN under a Router.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

        // Only the RDN value of the VPN DN is sent. For example, a DN ending in a MessageVPN named
        // default yields vpn-name default.
        String vpnName = (String) vpnDn.getRDNValue();
        document.getRpc().getCreate().getClientProfile().setVpnName(vpnName);

        // The create RPC goes out before any set, so the set RPCs sent below always address an
        // existing profile.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-set request, apply the remaining attributes
        if (request instanceof IMCreateSetRequest)
        {
            // Passing null as the reset set makes every reset test in the replace path false, so a
            // create-set only replaces. The name and msgVpn entries in the list are not looked up
            // there and produce no extra RPC.
            replaceClientProfileAttributes(name, vpnName, dn, request.getAttributeList(), null);
        }

        return dn;
    }


    /**
     * Applies a modification list in three phases. Whole threshold groups named in the
     * set-to-default set are cleared first. replaceClientProfileAttributes then sends the replaced
     * attributes and the limit resets that must be ordered against thresholds.
     * setToDefaultConfigAttrs finally resets the remaining simple attributes. The profile name and
     * VPN come from the existing DN, not from the modification list. The set-to-default set is
     * dereferenced directly, so it must not be null.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // getDNAttribute reads values out of the instance DN through the NameBinding. The name
        // comes back as a String and the VPN as a DistinguishedName, whose RDN value is the
        // vpn-name.
        String profile = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(
                    request.getManagedObjectInstance(),
                    nb,
                    AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // The replace list carries the new values and also the current-value parameter attributes
        // that the ordering logic reads.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Holds attribute ids, not values. Each contains() check below decides whether the
        // matching no-form request is sent.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();

        RpcDocument document = null;

        // Event thresholds set to default are cleared with a "no thresholds" request.
        if (attrIds.contains(AttributeId.subscriptnsSetValue))
        {
            // One key id stands for a whole group. subscriptnsSetValue triggers
            // event/subscriptions/no/thresholds, which clears the set and clear counts and
            // percentages in one request. This matches the metadata, where the four ids depend on
            // each other.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, "");
        }

        if (attrIds.contains(AttributeId.connectionsSetValue))
        {
            // Group clears run before any replace is sent. If the same request also supplies new
            // connection thresholds, those are sent afterwards and are the last values written.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetValue, "");
        }
        if (attrIds.contains(AttributeId.connectionsSmfSetValue))
        {
            // The SMF and web groups are cleared through event/service/smf and
            // event/service/web-transport, each keyed on its own set-value id.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetValue, "");
        }
        if (attrIds.contains(AttributeId.connectionsWebSetValue))
        {
            // The web clear is independent of the SMF clear. A request that resets both sends two
            // RPCs, one per service.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetValue, "");
        }
        if (attrIds.contains(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage))
        {
            // The spool-usage group is keyed on its set-percentage id because it has no count
            // thresholds.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, "");
        }
        if (attrIds.contains(AttributeId.endpointsPerClientUsernameThresholdHighSetValue))
        {
            // Endpoint, egress and ingress thresholds are cleared here, up front. Their limits are
            // reset later inside replaceClientProfileAttributes, where the order against the
            // thresholds is chosen.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
        {
            // The egress clear uses event/egress-flows/no/thresholds and is keyed on
            // egressFlowsThresholdHighSetValue.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
        {
            // The ingress clear mirrors the egress one under event/ingress-flows.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);

            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // Transacted-session and transaction threshold resets are not sent above. The helpers
        // called from here send them, so they can be placed before or after their limits. Both
        // lists are passed, so replaces and limit resets are handled in one pass.
        replaceClientProfileAttributes(profile, vpnName, request.getManagedObjectInstance(), replaceAttrs, attrIds);

        // Runs last, sending one no-form RPC for each simple attribute id it finds in the
        // set-to-default set.
        setToDefaultConfigAttrs(profile, vpnName, request.getManagedObjectInstance(), attrIds);
    }



    /**
     * Sends the transacted-session limit and its thresholds in a chosen order. If the new maximum
     * is below the current one (read from maxTransactedSessionsSetParamCurrValue), the thresholds
     * go first: old 100 and new 20 send the thresholds, then 20. Otherwise the limit goes first.
     * On a reset with a current value above 10, the thresholds also go first. With neither a new
     * value nor a reset, only the thresholds are sent. A missing current value selects
     * limit-first.
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
    {
        Attribute maxAllowedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // A null reset set, as passed on create, counts as no reset.
        boolean resetMaxAllowedSession = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactedSessions);

        if (maxAllowedSessionsAttr != null)
        {
            // If the new max transacted sessions is lower than maxAllowSessionsOldValue
            // the transaction session threshold value have to be set first before max transacted sessions can be set.
            // Otherwise, max transacted sessions will be set first before transaction session threshold value is set.

            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            // Both values are cast to Integer. The comparison below unboxes them, so a null new
            // value together with a known old value would throw NullPointerException.
            Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
            Integer maxAllowSessionsOldValue = null;

            if (setParamAttr != null) 
            {
                maxAllowSessionsOldValue = (Integer) setParamAttr.getAttrValue();
            }

            // Example: new 5 with old 10 sends thresholds, then the limit. New 50 with old 10, or
            // with no old value, sends the limit, then the thresholds.
            if ((maxAllowSessionsOldValue != null) && (maxAllowedSessions < maxAllowSessionsOldValue))
            {
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
            }
            else
            {
                setMaxTransactedSessions(maxAllowedSessionsAttr, profile, vpnName);
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        }
        else
        {
            // Reached only when no new limit is supplied. A reset here uses the set-to-default
            // parameter as the current value.
            if (resetMaxAllowedSession)
            {
                // If the current max transacted sessions is greater than DEFAULT_MAX_TRANSACTED_SESSIONS(10)
                // the transaction session threshold value have to be set first before max transacted sessions can be set.
                // Otherwise, max transacted sessions will be set first before transaction session threshold value is set.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
                Integer maxAllowSessionsOldValue = null;

                if (setToDefaultParamAttr != null)
                {
                    maxAllowSessionsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }

                // Unboxes the default 10 and the current value for the comparison. A current value
                // of 40 sends the thresholds first; a current value of 8, or none, sends the reset
                // first.
                if ((maxAllowSessionsOldValue != null) && (DEFAULT_MAX_TRANSACTED_SESSIONS < maxAllowSessionsOldValue))
                {
                    setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                    setToDefaultMaxTransactedSessions(profile, vpnName);
                }
                else
                {
                    setToDefaultMaxTransactedSessions(profile, vpnName);
                    setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
                }
            }
            else
            {
                // With no new limit and no reset, the threshold helper still runs and sends
                // whatever threshold values or threshold reset the request contains.
                setTransactedSessionThresholdValue(replaceAttrs, resetAttrIds, profile, vpnName);
            }
        }
    }

    /**
     * Sends message-spool/max-transacted-sessions with the Integer value and passes that same
     * Integer to sendSet with the id. A null attribute sends nothing.
     */
    private void setMaxTransactedSessions(Attribute maxAllowedSessionsAttr, String profile, String vpnName) throws IMException
    {
        if (maxAllowedSessionsAttr != null)
        {
            Integer maxAllowedSessions = (Integer) maxAllowedSessionsAttr.getAttrValue();
            RpcDocument  document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
                        
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactedSessions().setValue(maxAllowedSessions);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.maxTransactedSessions, maxAllowedSessions);
        }
    }

    /**
     * Sends message-spool/no/max-transacted-sessions. The caller decides whether this goes before
     * or after the thresholds.
     */
    private void setToDefaultMaxTransactedSessions(String profile, String vpnName) throws IMException
    {
        RpcDocument  document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
                    
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactedSessions();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.maxTransactedSessions, "");
    }

    /**
     * Sends up to three RPCs for the event/transacted-sessions thresholds: a group clear when the
     * set-value id is being reset, then one RPC for percentages, then one for counts. When both
     * members of a pair are present, they go in one RPC under the set id. A lone set or a lone
     * clear goes alone under its own id. An attribute whose value is null counts as absent.
     */
    private void setTransactedSessionThresholdValue(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException
    {
        RpcDocument  document = null;
        // The clear is sent before any new thresholds, so a request that both resets and supplies
        // values ends with the supplied values.
        boolean trHighResetValue = resetAttrIds != null && resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue);

        if (trHighResetValue)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.trSessionThresholdHighSetValue, "");
        }

        // Percentages are looked up before counts, so when a request supplies both kinds, the
        // percentage RPC reaches the router first.
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);

        // Example: set 85 and clear 65 give one RPC with both percentages. A clear of 65 alone
        // gives an RPC with only the clear percentage, sent under
        // trSessionThresholdHighClearPercentage.
        if ((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) && 
            (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            // Percentages are Long in the attribute list and are narrowed with intValue() for the
            // SEMP setter. A value above 2147483647 would wrap instead of failing.
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if ((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
        {
            // A lone set percentage leaves the clear percentage out of the RPC, so the router
            // keeps its current clear value.
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if ((trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            // A lone clear percentage is the only case that is passed to sendSet under the
            // clear-percentage id.
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // Counts are handled after percentages, with the same pair, lone-set and lone-clear cases.
        Attribute trSessionThresholdHighSVAttr  = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr  = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
            
        if ((trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null) &&
            (trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
        {
            // Counts go to setSetValue and setClearValue as Long and are unboxed, with no int
            // narrowing. The connection threshold helpers, by contrast, call intValue().
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        }
        else if ((trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null))
        {
            // A lone set count, for example 9, goes alone, and its value is passed to sendSet
            // under the set-value id.
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        }
        else if ((trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
        {
            // A lone clear count goes alone under trSessionThresholdHighClearValue.
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }
    }
	/**
	 * Sends the transaction limit and thresholds limit-first. If that fails with an IMException
	 * whose message contains the text about the max value being greater than or equal to the set
	 * threshold, both are sent again threshold-first. Any other failure, or one with no message,
	 * is rethrown unchanged. The retry resends everything, including a group clear or limit reset
	 * that may already have been applied in the first pass.
	 */
	private void setMaxTransactionAndThreshold (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		try
		{
			setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
		}
		catch (IMException e)
		{
			// The maximum is rejected while it conflicts with the current set threshold,
			// so in that case the threshold is set first and the maximum afterwards
			String errorMsg = e.getMessage();
			// A null message cannot be matched against the conflict text, so the exception
			// propagates as it is.
			if (errorMsg == null) {
				throw e;
			}
					
			// The match is a plain case-sensitive contains() on the message, so a change in the
			// router's wording would turn the retry into a rethrow.
			if (!errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
				throw e;
			}

			// Example: current threshold 12000 and a new limit of 10000 in a request that also
			// lowers the threshold. Limit-first fails with the conflict text, so the threshold is
			// lowered first and 10000 is sent second.
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
			setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}
	
	/**
	 * Can send two RPCs: the replacement value, narrowed from Long with intValue(), and then
	 * message-spool/no/max-transactions if the id is also in the reset set. The reset runs after
	 * the replace, so a request carrying both ends with the reset.
	 */
	private void setMaxTransactions (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		Attribute maxAllowedTransactionsAttr = replaceAttrs.get (AttributeId.maxTransactions);
		if (maxAllowedTransactionsAttr != null) {
			// The value must be a Long, matching the Long default built from
			// DEFAULT_MAX_TRANSACTIONS. An Integer here would throw ClassCastException.
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxTransactions().
					setValue(maxTransactions.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
		}
		// Reset this attribute to its default value (no)
		boolean resetMaxAllowedTransactions = (resetAttrIds != null && resetAttrIds.contains (AttributeId.maxTransactions));
		// Checked independently of the replace above, so the reset is sent whether or not a new
		// value was also supplied.
		if (resetMaxAllowedTransactions)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			document.getRpc().getClientProfile().addNewMessageSpool().
				addNewNo().
				addNewMaxTransactions();
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
		}		
	}
	
	/**
	 * Set Max Messages Per Transaction 
	 */
	private void setMaxMessagesPerTransaction (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{		
	}
	
	/**
	 * Uses the same three-step scheme as the transacted-session helper, on event/transactions: an
	 * optional group clear keyed on transactionThresholdHighSetValue, then percentages, then
	 * counts, each pair sent in one RPC when both members are present.
	 */
	private void setTransactionThreshold (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		// A null reset set, as passed on create, skips the group clear.
		boolean resetTransactionThresholdHigh = (resetAttrIds != null && resetAttrIds.contains (AttributeId.transactionThresholdHighSetValue));
		if (resetTransactionThresholdHigh)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
							addNewTransactions().
							addNewNo().
							addNewThresholds();
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
		}
		
		// An entry whose value is null counts as absent for the tests below, the same as an entry
		// that is missing.
		Attribute transactionThresholdHighSPAttr =
				replaceAttrs.get (AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr =
				replaceAttrs.get (AttributeId.transactionThresholdHighClearPercentage);
		// Set and clear percentages together, for example 90 and 70, go in one RPC. 90 is passed
		// to sendSet under the set-percentage id.
		if (transactionThresholdHighSPAttr != null
		    && ((transactionThresholdHighSPAttr.getAttrValue() != null && transactionThresholdHighCPAttr != null
		    && transactionThresholdHighCPAttr.getAttrValue() != null)))
		{
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetPercentage(transactionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().
					setClearPercentage(transactionThresholdHighCP.intValue());			
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage,
					transactionThresholdHighSP);
		}
		else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue()!= null)
		{
			// A lone set percentage is narrowed with intValue() and sent without a clear
			// percentage.
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetPercentage(transactionThresholdHighSP.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage,
					transactionThresholdHighSP);
		}
		else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue()!= null)
		{
			// A lone clear percentage is the only percentage case passed to sendSet under the
			// clear-percentage id.
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setClearPercentage(transactionThresholdHighCP.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage,
					transactionThresholdHighCP);
		}

		// Counts follow the percentages, so a request with both kinds produces two threshold RPCs
		// in that order.
		Attribute transactionThresholdHighSVAttr =
			replaceAttrs.get (AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr =
			replaceAttrs.get (AttributeId.transactionThresholdHighClearValue);
	
		// Counts go to the long setters without narrowing. A pair such as 12 and 9 becomes one RPC
		// under the set-value id.
		if (transactionThresholdHighSVAttr != null &&
		   ((transactionThresholdHighSVAttr.getAttrValue() != null && transactionThresholdHighCVAttr != null && 
		   transactionThresholdHighCVAttr.getAttrValue() != null))) 
		{
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetValue(transactionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().
					setClearValue(transactionThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue,
					transactionThresholdHighSV);
		}
		else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue()!= null)
		{
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetValue(transactionThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue,
					transactionThresholdHighSV);
		}
		else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue()!= null)
		{
			// A lone clear count is passed to sendSet under transactionThresholdHighClearValue.
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setClearValue(transactionThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue,
					transactionThresholdHighCV);
		}
	}

	/**
	 * Sends message-spool/max-endpoints-per-client-username with an Integer value. A null
	 * attribute sends nothing.
	 */
	private void setMaxEndpointsPerClientUsername (Attribute maxEndpointsPerClientUsernameAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (maxEndpointsPerClientUsernameAttr != null) {
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}

	/**
	 * Sends the no-form that resets the endpoint limit. replaceClientProfileAttributes decides
	 * whether the thresholds go before or after it.
	 */
	private void setToDefaultMaxEndpointsPerClientUsername (
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewClientProfile().setName( 
				profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().
			addNewNo().
			addNewMaxEndpointsPerClientUsername();
		m_protocolAdapter.sendSet (
				new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, "");
	}

	/**
	 * Sends the endpoint count thresholds only. The percentages are sent separately by
	 * replaceClientProfileAttributes, and the group clear by the set request before this runs.
	 * Both counts present, for example 12000 and 9000, give one RPC under the set-value id. A lone
	 * value goes under its own id. Null values count as absent.
	 */
	private void setEndpointsPerClientUsernameThresholdValue (
			Attribute endpointsPerClientUsernameThresholdHighSVAttr,
			Attribute endpointsPerClientUsernameThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		// Counts go to the long setters unnarrowed, as with the transacted-session counts.
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue()!= null &&
			endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue()!= null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setSetValue(endpointsPerClientUsernameThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().
					setClearValue(endpointsPerClientUsernameThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
					endpointsPerClientUsernameThresholdHighSV);		
		} else if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue()!= null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setSetValue(endpointsPerClientUsernameThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
					endpointsPerClientUsernameThresholdHighSV);		
		} else if (endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue()!= null) {
			// A lone clear count is passed to sendSet under
			// endpointsPerClientUsernameThresholdHighClearValue.
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setClearValue(endpointsPerClientUsernameThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue,
					endpointsPerClientUsernameThresholdHighCV);		
		}
	}

	/**
	 * Sends message-spool/max-egress-flows with the Integer value unchanged. A null attribute
	 * sends nothing.
	 */
	private void setMaxEgressFlows (Attribute maxEgressFlowsAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (maxEgressFlowsAttr != null) {
			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxEgressFlows().setValue(maxEgressFlows);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Sends message-spool/no/max-egress-flows. The caller has already decided whether the
	 * thresholds go before or after it.
	 */
	private void setToDefaultMaxEgressFlows (
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewClientProfile().setName( 
				profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().
			addNewNo().
			addNewMaxEgressFlows();
		m_protocolAdapter.sendSet (
				new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
	}

	/**
	 * Egress count thresholds follow the endpoint helper: one RPC for a pair under the set-value
	 * id, or one RPC for a lone value under its own id.
	 */
	private void setEgressFlowsThresholdValue (
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		// Both values must be non-null for the paired form; otherwise the lone-set and lone-clear
		// cases are tried in that order.
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue()!= null &&
			egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue()!= null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().
					setClearValue(egressFlowsThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);		
		} else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue()!= null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setSetValue(egressFlowsThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);		
		} else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue()!= null) {
			// A lone clear count is passed to sendSet under egressFlowsThresholdHighClearValue.
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setClearValue(egressFlowsThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue,
					egressFlowsThresholdHighCV);		
		}
	}
    /**
     * Sends message-spool/max-ingress-flows with the Integer value unchanged, under the id
     * maxIngressFlows.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String profile, String vpnName) throws IMException
    {
        Integer m_maxIngressFlows;
        RpcDocument doc = null;

        if (maxIngressFlowsAttr != null)
        {
            m_maxIngressFlows=(Integer)maxIngressFlowsAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(m_maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, m_maxIngressFlows) ;
        }
    }

    /**
     * Sends message-spool/no/max-ingress-flows for the ingress reset branch of the replace path.
     */
    private void setToDefaultMaxIngressFlows(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, "");
    }


    /**
     * Ingress count thresholds use the same pair, lone-set and lone-clear choice as egress, under
     * event/ingress-flows.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr,
                                               String profile, String vpnName ) 
        throws IMException
    {
        RpcDocument doc = null;
        Long m_threshSV, m_threshCV;

        // Both counts present, for example 12800 and 9600, become a single RPC passed to sendSet
        // under ingressFlowsThresholdHighSetValue.
        if ((ingressFlowsThresholdHighSVAttr != null && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
             (ingressFlowsThresholdHighCVAttr != null && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)))) {
            m_threshSV=(Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            m_threshCV=(Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(m_threshSV);
            doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(m_threshCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, m_threshSV) ;
        } else if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            m_threshSV=(Long)ingressFlowsThresholdHighSVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(m_threshSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, m_threshSV) ;
        } else if ((ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            m_threshCV=(Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(m_threshCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighClearValue, m_threshCV) ;
        }
    }


    /**
     * Sends the top-level max-connections-per-client-username. The Long is narrowed with
     * intValue() for the SEMP setter, but the original Long is passed to sendSet.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnections;
        RpcDocument doc = null;

        if (maxConnectionsAttr != null)
        {
            m_maxConnections=(Long)maxConnectionsAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // intValue() keeps only the low 32 bits, so a value above 2147483647 would wrap. The
            // 6000 default is well inside the range.
            doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnections.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, m_maxConnections) ;
        }
    }


    /**
     * Builds top-level no/max-connections-per-client-username for the reset branch of the
     * connections ordering block.
     */
    private void setToDefaultMaxConnections(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    /**
     * Sends the overall connection count thresholds, narrowed to int; the transacted-session
     * counts, by contrast, are sent as long. A pair goes in one RPC under connectionsSetValue, and
     * a lone clear goes under connectionsClearValue.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connSV, m_connCV;
        RpcDocument doc = null;

        if (clientConnSVAttr != null && (clientConnSVAttr.getAttrValue() != null) &&
            (clientConnCVAttr != null && (clientConnCVAttr.getAttrValue() != null))) {
            m_connSV=(Long)clientConnSVAttr.getAttrValue();
            m_connCV=(Long)clientConnCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // Set and clear values share one thresholds element, so the paired form writes both
            // children before the single send.
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, m_connSV) ;
        } else if (clientConnSVAttr != null && (clientConnSVAttr.getAttrValue() != null)) {
            m_connSV=(Long)clientConnSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, m_connSV) ;
        } else if (clientConnCVAttr != null && (clientConnCVAttr.getAttrValue() != null)) {
            // A lone clear value, for example 3000, leaves the set value on the router untouched.
            m_connCV=(Long)clientConnCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, m_connCV) ;
        }
    }

    /**
     * Sends service/smf/max-connections-per-client-username, narrowing the Long with intValue().
     */
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnectionsSmf;
        RpcDocument doc = null;

        if (maxConnectionsSmfAttr != null)
        {
            m_maxConnectionsSmf=(Long)maxConnectionsSmfAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnectionsSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, m_maxConnectionsSmf) ;
        }
    }

    /**
     * The SMF reset places no under service/smf, not at the top level as the overall reset does.
     */
    private void setToDefaultMaxConnectionsSmf(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }

    /**
     * SMF count thresholds under event/service/smf, using the same pair and lone-value rules and
     * the same int narrowing as the overall helper.
     */
    private void setConnectionsSmfThresholdValue(Attribute connectionsSmfSVAttr, Attribute connectionsSmfCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connSmfSV, m_connSmfCV;
        RpcDocument doc = null;

        if (connectionsSmfSVAttr != null && (connectionsSmfSVAttr.getAttrValue() != null) &&
            (connectionsSmfCVAttr != null && (connectionsSmfCVAttr.getAttrValue() != null))) {
            m_connSmfSV=(Long)connectionsSmfSVAttr.getAttrValue();
            m_connSmfCV=(Long)connectionsSmfCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSmfSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, m_connSmfSV) ;
        } else if (connectionsSmfSVAttr != null && (connectionsSmfSVAttr.getAttrValue() != null)) {
            m_connSmfSV=(Long)connectionsSmfSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, m_connSmfSV) ;
        } else if (connectionsSmfCVAttr != null && (connectionsSmfCVAttr.getAttrValue() != null)) {
            m_connSmfCV=(Long)connectionsSmfCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, m_connSmfCV) ;
        }
    }

    /**
     * Sends service/web-transport/max-connections-per-client-username, narrowing the Long with
     * intValue().
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnectionsWeb;
        RpcDocument doc = null;

        if (maxConnectionsWebAttr != null)
        {
            m_maxConnectionsWeb=(Long)maxConnectionsWebAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, m_maxConnectionsWeb) ;
        }
    }

    /**
     * The web reset places no under service/web-transport.
     */
    private void setToDefaultMaxConnectionsWeb(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Web count thresholds under event/service/web-transport, with the same pair and lone-value
     * rules as the SMF helper.
     */
    private void setConnectionsWebThresholdValue(Attribute connectionsWebSVAttr, Attribute connectionsWebCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connWebSV, m_connWebCV;
        RpcDocument doc = null;

        if (connectionsWebSVAttr != null && (connectionsWebSVAttr.getAttrValue() != null) &&
            (connectionsWebCVAttr != null && (connectionsWebCVAttr.getAttrValue() != null))) {
            m_connWebSV=(Long)connectionsWebSVAttr.getAttrValue();
            m_connWebCV=(Long)connectionsWebCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connWebSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, m_connWebSV) ;
        } else if (connectionsWebSVAttr != null && (connectionsWebSVAttr.getAttrValue() != null)) {
            m_connWebSV=(Long)connectionsWebSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, m_connWebSV) ;
        } else if (connectionsWebCVAttr != null && (connectionsWebCVAttr.getAttrValue() != null)) {
            m_connWebCV=(Long)connectionsWebCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, m_connWebCV) ;
        }
    }

    /**
     * Sends each replaced attribute as its own set RPC in a fixed order, and performs the limit
     * resets that must be ordered against thresholds. Limits paired with thresholds (overall, SMF
     * and web connections, transacted sessions, transactions, endpoints, egress and ingress flows)
     * choose their order from current-value parameters in the same list. The reset set may be
     * null, as on create. If any send throws, later attributes are not sent and earlier ones stay
     * applied.
     */
    private void replaceClientProfileAttributes(String profile, String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {
        // With no replace list nothing is sent, including the limit resets handled below.
        if (replaceAttrs == null) return;
        RpcDocument document = null;
        // Send the eliding attributes (eliding enabled, eliding max topics, and eliding delay)
        // one at a time, each in its own request.
        // First send change to eliding enabled attribute
        Attribute elidingEnabledAttr = replaceAttrs.get(AttributeId.elidingEnabled);
        // The value is inverted into the SEMP form: true sends eliding/no/shutdown and false sends
        // eliding/shutdown. A null value would throw when it is unboxed in the if.
        if (elidingEnabledAttr != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Get the value as a boolean
            Boolean elidingEnabled = (Boolean)elidingEnabledAttr.getAttrValue();
            // Set eliding
            if (elidingEnabled)
                document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
            else
                document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingEnabled, elidingEnabledAttr.getAttrValue());
        }
        // Send change to eliding max topics attribute
        Attribute elidingMaxTopicsAttr = replaceAttrs.get(AttributeId.elidingMaxTopics);
        // Max topics and delay are Long values narrowed with intValue(); for example, 256 becomes
        // setNum(256).
        if (elidingMaxTopicsAttr != null) {
            // Get the value as a long
            Long elidingMaxTopics = (Long)elidingMaxTopicsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set eliding max topics
            document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingMaxTopics, elidingMaxTopics);
        }
        // Send change to eliding delay attribute
        Attribute elidingDelayAttr = replaceAttrs.get(AttributeId.elidingDelay);
        // The delay RPC is independent of the enable and max-topics RPCs, so any subset of the
        // three can be changed.
        if (elidingDelayAttr != null) {
            // Get the value as a long
            Long elidingDelay = (Long)elidingDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set eliding delay
            document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.elidingDelay, elidingDelay);
        }
        // Set and/or clear percentage thresholds for connections per client username
        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
        // Connection percentages are sent before, and independently of, the max-connections
        // ordering below. Only the count thresholds take part in that ordering.
        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            // A pair such as 75 and 55 goes in one RPC under connectionsSetPercentage. A lone
            // clear goes under connectionsClearPercentage.
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            // A lone clear percentage is narrowed to int and sent without a set percentage.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsClearPercentage, connectionsCP);
        }
        // Get max connections attributes plus thresholds
        Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
        // The count thresholds are looked up once here and passed to the helper in whichever order
        // is chosen below.
        Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
        Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);

        // Do logic behind the order in which the attributes get sent for max connections
        boolean resetMaxConnections = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnections);
        // Example: current value 6000 from maxConnectionsSetParamCurrValue, new limit 3000 and
        // set-value 2400 send the thresholds first, then 3000. A new limit of 8000, or an unknown
        // current value, sends 8000 first, then the thresholds.
        if (maxConnectionsAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
            // Both values are Long. The < comparison unboxes them, so a null new value with a
            // known old value would throw.
            Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
            Long maxConnectionsOldValue = null;

            if (setParamAttr != null) {
                maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections value is less than the old value
            if ((maxConnectionsOldValue != null) && (maxConnections < maxConnectionsOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
                // Set max connections next
                setMaxConnections(maxConnectionsAttr, profile, vpnName);
            //This is the flow if new max connection value is greater
            } else {
                // Since the new max connections value is greater, or unknown,
                // set max connection first and then threshold
                setMaxConnections(maxConnectionsAttr, profile, vpnName);
                // Set the connections threshold value if it needs changing
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections is reset to its default
        else if (resetMaxConnections)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
            // On a reset the test differs from the transacted-session one. The thresholds go first
            // only when a new set-value is supplied and it is below the current maximum, for
            // example current 8000 with set-value 4000. With no set-value, the reset goes first.
            Long maxConnectionsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long connectionSetThresholdValue = null;
            // The attribute can exist with a null value. That null fails the comparison guard
            // below and selects reset-first.
            if (connectionsSVAttr != null) {
                connectionSetThresholdValue = (Long) connectionsSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections when changed to default
            if (maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
                // Make sure that the threshold value is less
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
                // Set max connections next
                setToDefaultMaxConnections(profile, vpnName);
            } else {
                // Since the new max connections value is greater, or unknown
                // set max connection first and then threshold
                setToDefaultMaxConnections(profile, vpnName);
                // Set the connections threshold value if it needs changing
                setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections attribute itself was not changed, just the threshold
        else
        {
            // Set the connections threshold value if it needs changing
            setConnectionsThresholdValue(connectionsSVAttr, connectionsCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for smf connections per client username
        connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
        // The same two variables are reused for the SMF pair, and the same three-way choice
        // applies under event/service/smf.
        connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSmfClearPercentage, connectionsCP);
        }
        // Get max connections smf attributes plus thresholds
        Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
        // The SMF counts are fetched for the ordering block that follows, which mirrors the
        // overall connections block.
        Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
        Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

        // Do logic behind the order in which the attributes get sent for max connections smf
        boolean resetMaxConnectionsSmf = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnectionsSmf);
        // Example: current SMF value 5000 from maxConnectionsSmfSetParamCurrValue with a new value
        // of 2000 sends the SMF thresholds first. A larger or unknown value sends the limit first.
        if (maxConnectionsSmfAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
            Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
            Long maxConnectionsSmfOldValue = null;

            if (setParamAttr != null) {
                maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections smf value is less than the old value
            if ((maxConnectionsSmfOldValue != null) && (maxConnectionsSmf < maxConnectionsSmfOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
                // Set max connections smf next
                setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
            //This is the flow if new max smf connection value is greater
            } else {
                // Since the new max connections smf value is greater, or unknown,
                // set max connection smf first and then threshold
                setMaxConnectionsSmf(maxConnectionsSmfAttr, profile, vpnName);
                // Set the connections smf threshold value if it needs changing
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections smf is reset to its default
        else if (resetMaxConnectionsSmf)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
            // The SMF reset compares the requested SMF set-value with the current SMF maximum, as
            // in the overall reset branch.
            Long maxConnectionsSmfOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long setThresholdValue = null;
            if (connectionsSmfSVAttr != null) {
                setThresholdValue = (Long) connectionsSmfSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections smf when changed to default
            if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                // Make sure that the threshold value is less
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
                // Set max connections smf next
                setToDefaultMaxConnectionsSmf(profile, vpnName);
            } else {
                // Since the new max connections smf value is greater, or unknown
                // set max connection smf first and then threshold
                setToDefaultMaxConnectionsSmf(profile, vpnName);
                // Set the connections smf threshold value if it needs changing
                setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections smf attribute itself was not changed, just the threshold
        else
        {
            // Set the connections smf threshold value if it needs changing
            setConnectionsSmfThresholdValue(connectionsSmfSVAttr, connectionsSmfCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for web connections per client username
        connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
        // The variables are reused again for the web pair under event/service/web-transport.
        connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
             (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().
                     setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetPercentage, connectionsSP);
        }
        // Only the set percentage is being updated
        else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebSetPercentage, connectionsSP);
        }
        else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().
                     addNewThresholds().setClearPercentage(connectionsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsWebClearPercentage, connectionsCP);
        }
        // Get max connections web attributes plus thresholds
        Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
        // The web counts are fetched for the ordering block below, which mirrors the SMF block.
        Attribute connectionsWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
        Attribute connectionsWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);

        // Do logic behind the order in which the attributes get sent for max connections web
        boolean resetMaxConnectionsWeb = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxConnectionsWeb);
        // Example: current web value 6000 with a new value of 1000 sends the web thresholds, then
        // 1000. Otherwise the limit is sent first.
        if (maxConnectionsWebAttr != null)
        {
            // Get the current max connections setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            Long maxConnectionsWebOldValue = null;

            if (setParamAttr != null) {
                maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max connections web value is less than the old value
            if ((maxConnectionsWebOldValue != null) && (maxConnectionsWeb < maxConnectionsWebOldValue)) {
                // Make sure that the threshold value is less
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
                // Set max connections web next
                setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
            //This is the flow if new max web connection value is greater
            } else {
                // Since the new max connections web value is greater, or unknown,
                // set max connection web first and then threshold
                setMaxConnectionsWeb(maxConnectionsWebAttr, profile, vpnName);
                // Set the connections web threshold value if it needs changing
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max connections web is reset to its default
        else if (resetMaxConnectionsWeb)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
            // The web reset puts the thresholds first only when a web set-value is supplied and it
            // is below the current web maximum.
            Long maxConnectionsWebOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            }
            // Get the current threshold set
            Long setThresholdValue = null;
            if (connectionsWebSVAttr != null) {
                setThresholdValue = (Long) connectionsWebSVAttr.getAttrValue();
            }
            // If set value is going to be lower than max connections web when changed to default
            if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                // Make sure that the threshold value is less
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
                // Set max connections web next
                setToDefaultMaxConnectionsWeb(profile, vpnName);
            } else {
                // Since the new max connections web value is greater, or unknown
                // set max connection web first and then threshold
                setToDefaultMaxConnectionsWeb(profile, vpnName);
                // Set the connections web threshold value if it needs changing
                setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
            }
        }
        // Setting of the max connections web attribute itself was not changed, just the threshold
        else
        {
            // Set the connections web threshold value if it needs changing
            setConnectionsWebThresholdValue(connectionsWebSVAttr, connectionsWebCVAttr, profile, vpnName);
        }

        // Max subscriptions is sent before the subscription thresholds with no ordering check. The
        // Long goes to setValue without narrowing.
        Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
        if (maxSubscriptionsAttr != null) {
            // Get the value as a long
            Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set max subscriptions
            document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.maxSubscriptions, maxSubscriptions);
        }

        // Set and/or clear value thresholds for subscriptions
        Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
        // Subscription counts go to the long setters unnarrowed. A pair such as 3500000 and
        // 2500000 becomes one RPC under subscriptnsSetValue.
        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
        // If both set and clear value attriubtes are being updated
        if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null) &&
             (subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null))
        {
            // Set up set and clear values from user data
            Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, svValue);
        }
        // Only set subscriptions set value
        else if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null))
        {
            // Get set value
            Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set value
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetValue, svValue);
        }
        else if ((subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null))
        {
            // Get clear value
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear value
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsClearValue, cvValue);
        }

        // Set and/or clear percentage thresholds for subscriptions
        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
        // For subscriptions the percentages are sent after the counts, the reverse of the
        // connection groups, where percentages come first.
        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) &&
             (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        // Only set subscriptions set percentage
        else if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if ((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsClearPercentage, subscriptnsCP);
        }

        // Set and/or clear percentage thresholds for client provisioned endpoint spool usage
        Attribute clientProvEpSpoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
        // Spool-usage percentages have no count form, so this pair-or-single choice is the only
        // send for that event.
        Attribute clientProvEpSpoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((clientProvEpSpoolUsageThresholdHighSPAttr != null) && (clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
             (clientProvEpSpoolUsageThresholdHighCPAttr != null) && (clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
            Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((clientProvEpSpoolUsageThresholdHighSPAttr != null) && (clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long clientProvEpSpoolUsageThresholdHighSP = (Long)clientProvEpSpoolUsageThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvEpSpoolUsageThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, clientProvEpSpoolUsageThresholdHighSP);
        }
        else if ((clientProvEpSpoolUsageThresholdHighCPAttr != null) && (clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long clientProvEpSpoolUsageThresholdHighCP = (Long)clientProvEpSpoolUsageThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvEpSpoolUsageThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, clientProvEpSpoolUsageThresholdHighCP);
        }

        // Set max transacted sessions and max transactions along with their thresholds.
        // If the router rejects this order because one limit conflicts with the other,
        // both are sent again in the reverse order.
        try
        {
            // Transacted sessions go first. If either helper fails with a message naming Max
            // Transactions, must be greater than or equal to, and Max Transacted Sessions, the
            // pair is replayed transactions-first, and requests that already succeeded are sent
            // again. The inner retry in setMaxTransactionAndThreshold can also run within either
            // pass.
            setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
        }
        catch ( IMException e)
        {
            // Check whether the set failed because of the relation between the two limits
            String errorMsg = e.getMessage();
            // All three fragments must appear, in any position in the message. A null message or
            // any other text is rethrown.
            if ( errorMsg != null && errorMsg.contains("Max Transactions") && errorMsg.contains("must be greater than or equal to") && errorMsg.contains("Max Transacted Sessions") )
            {
                // Set max transactions first
                setMaxTransactionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
                // Then attempt again to set the max transacted sessions value
                setMaxTransactedSessionAndThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
           }
           else
           {
               // If it was some other error, throwthe error
               throw e;
           }
        }
        // Set the max messages per transaction, if necessary
        setMaxMessagesPerTransaction(replaceAttrs, resetAttrIds, profile, vpnName);

        // Set and/or clear percentage thresholds for endpoints per client username
        Attribute endpointsPerClientUsernameThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
        // Endpoint percentages are sent before the endpoint limit ordering, and only the counts
        // take part in that ordering.
        Attribute endpointsPerClientUsernameThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((endpointsPerClientUsernameThresholdHighSPAttr != null) && (endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null) &&
             (endpointsPerClientUsernameThresholdHighCPAttr != null) && (endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long endpointsPerClientUsernameThresholdHighSP = (Long)endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
            Long endpointsPerClientUsernameThresholdHighCP = (Long)endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((endpointsPerClientUsernameThresholdHighSPAttr != null) && (endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long endpointsPerClientUsernameThresholdHighSP = (Long)endpointsPerClientUsernameThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, endpointsPerClientUsernameThresholdHighSP);
        }
        else if ((endpointsPerClientUsernameThresholdHighCPAttr != null) && (endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long endpointsPerClientUsernameThresholdHighCP = (Long)endpointsPerClientUsernameThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, endpointsPerClientUsernameThresholdHighCP);
        }

        // Get max endpoints per client username attributes plus thresholds
        Attribute maxEndpointsPerClientUsernameAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
        // The endpoint counts are fetched for the ordering block below, which reads the Integer
        // current-value parameters.
        Attribute endpointsPerClientUsernameThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
        Attribute endpointsPerClientUsernameThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);

        // Do logic behind the order in which the attributes get sent for max endpoints per client username
        boolean resetMaxEndpointsPerClientUsername = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername);
        // Example: current 20000 and new 10000 send the count thresholds first, then 10000. On a
        // reset, current 20000 sends thresholds then the reset, because 16000 < 20000; current
        // 12000, or an unknown value, sends the reset first.
        if (maxEndpointsPerClientUsernameAttr != null)
        {
            // Get the current max endpoints per client username setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
            Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
            Integer maxEndpointsPerClientUsernameOldValue = null;

            if (setParamAttr != null) {
                maxEndpointsPerClientUsernameOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max endpoints per client username value is less than the old value
            if ((maxEndpointsPerClientUsernameOldValue != null) && (maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue)) {
                // Make sure that the threshold value is less
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
                // Set max endpoints per client username next
                setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
            //This is the flow if new max endpoints per client username value is greater
            } else {
                // Since the new max endpoints per client username value is greater, or unknown,
                // set max endpoints per client username first and then threshold
                setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr, profile, vpnName);
                // Set the endpoints count threshold value if it needs changing
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max endpoints per client username is reset to its default
        else if (resetMaxEndpointsPerClientUsername)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
            // The endpoint reset compares the 16000 default with the current value, not with the
            // requested threshold as the connection groups do.
            Integer maxEndpointsPerClientUsernameOldValue = null;

            if (setToDefaultParamAttr != null) {
                // The parameter value must be an Integer, matching the Integer default registered
                // for the endpoint parameters.
                maxEndpointsPerClientUsernameOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max endpoints per client username
            if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
                // Make sure that the threshold value is less
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
                // Set max endpoints per client username next
                setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
            } else {
                // Since the new max endpoints per client username value is greater, or unknown
                // set max endpoints per client username first and then threshold
                setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
                // Set the endpoints count threshold value if it needs changing
                setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max endpoints per client username attribute itself was not changed, just the threshold
        else
        {
            // Set the endpoints count threshold value if it needs changing
            setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSVAttr, endpointsPerClientUsernameThresholdHighCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for egress flows
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        // Egress percentages are sent before the egress limit ordering, under event/egress-flows.
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
             (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        // Get max egress flows attributes plus thresholds
        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
        // The egress counts are fetched for the ordering block below.
        Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);

        // Do logic behind the order in which the attributes get sent for max egress flows
        boolean resetMaxEgressFlows = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxEgressFlows);
        // Example: current egress 20000 and new 8000 send the egress thresholds first, then 8000.
        // New 30000, or an unknown current value, sends the limit first.
        if (maxEgressFlowsAttr != null)
        {
            // Get the current max egress flows setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
            Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
            Integer maxEgressFlowsOldValue = null;

            if (setParamAttr != null) {
                maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max egress flows value is less than the old value
            if ((maxEgressFlowsOldValue != null) && (maxEgressFlows < maxEgressFlowsOldValue)) {
                // Make sure that the threshold value is less
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max egress flows next
                setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
            //This is the flow if new max egress flows value is greater
            } else {
                // Since the new max egress flows value is greater, or unknown,
                // set max egress flows first and then threshold
                setMaxEgressFlows(maxEgressFlowsAttr, profile, vpnName);
                // Set the threshold value if it needs changing
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max egress flows is reset to its default
        else if (resetMaxEgressFlows)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
            // On a reset the current egress maximum decides the order: above 16000 the thresholds
            // go first, otherwise the reset goes first.
            Integer maxEgressFlowsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max egress flows
            if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
                // Make sure that the threshold value is less
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max egress flows next
                setToDefaultMaxEgressFlows(profile, vpnName);
            } else {
                // Since the new max egress flows value is greater, or unknown
                // set max egress flows first and then threshold
                setToDefaultMaxEgressFlows(profile, vpnName);
                // Set the egress flows threshold value if it needs changing
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max egress flows attribute itself was not changed, just the threshold
        else
        {
            // Set the egress flows threshold value if it needs changing
            setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, profile, vpnName);
        }

        // Set and/or clear percentage thresholds for ingress flows
        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        // Ingress percentages are sent here, but the ingress limit and counts are sent only after
        // the copy-from-on-create settings.
        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        // If both set and clear percentage attriubtes are being updated
        if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
             (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Set up set and clear thresholds from user data
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set up the thresholds from user data
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        // Only the set percentage is being updated
        else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            // Get set percentage
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set set percentage
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            // Get clear percentage
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Create profile name
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Set clear percentage
            document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            // Send over SEMP
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        //Copy from on create queue
        Attribute copyFromQueue = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
        // The queue name is sent as given under api-queue-management/copy-from-on-create, one RPC
        // per attribute.
        if (copyFromQueue != null) {
            String queue = (String)copyFromQueue.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.copyFromOnCreateQueue, queue);
        }

        //Copy from on create topic endpoint
        Attribute copyFromTopic = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
        // The topic-endpoint name goes under api-topic-endpoint-management/copy-from-on-create,
        // independently of the queue setting.
        if (copyFromTopic != null) {
            String topic = (String)copyFromTopic.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.copyFromOnCreateTopicEndpoint, topic);
        }

        // Get max ingress flows attributes plus thresholds
        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
        // The ingress limit and thresholds use the same ordering scheme as egress.
        Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);


        // Do logic behind the order in which the attributes get sent for max ingress flows
        boolean resetMaxIngressFlows = (resetAttrIds != null) && resetAttrIds.contains(AttributeId.maxIngressFlows);
        // Example: current ingress 20000 and new 10000 send the thresholds first. A reset with a
        // current value above 16000 also sends the thresholds first.
        if (maxIngressFlowsAttr != null)
        {
            // Get the current max ingress flows setting
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
            Integer maxIngressFlows = (Integer) maxIngressFlowsAttr.getAttrValue();
            Integer maxIngressFlowsOldValue = null;

            if (setParamAttr != null) {
                maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // This is the flow if the new max ingress flows value is less than the old value
            if ((maxIngressFlowsOldValue != null) && (maxIngressFlows < maxIngressFlowsOldValue)) {
                // Make sure that the threshold value is less
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max ingress flows next
                setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
            //This is the flow if new max ingress flows value is greater
            } else {
                // Since the new max ingress flows value is greater, or unknown,
                // set max ingress flows first and then threshold
                setMaxIngressFlows(maxIngressFlowsAttr, profile, vpnName);
                // Set the threshold value if it needs changing
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // This is the flow if max ingress flows is reset to its default
        else if (resetMaxIngressFlows)
        {
            // back to default
            // Get the value that its currently at
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
            // The ingress reset reads the Integer set-to-default parameter for the current
            // maximum.
            Integer maxIngressFlowsOldValue = null;

            if (setToDefaultParamAttr != null) {
                maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // If the default is lower than the current max ingress flows
            if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
                // Make sure that the threshold value is less
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
                // Set max ingress flows next
                setToDefaultMaxIngressFlows(profile, vpnName);
            } else {
                // Since the new max ingress flows value is greater, or unknown
                // set max ingress flows first and then threshold
                setToDefaultMaxIngressFlows(profile, vpnName);
                // Set the ingress flows threshold value if it needs changing
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
            }
        }
        // Setting of the max ingress flows attribute itself was not changed, just the threshold
        else
        {
            // Set the ingress flows threshold value if it needs changing
            setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, profile, vpnName);
        }



        // Each switch is sent as the element for true, or as no/element for false. The unboxing
        // cast throws if the value is null. The attribute's own value object is passed to sendSet.
        Attribute allowGuaranteedMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
        if (allowGuaranteedMsgSend != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Unboxing a Boolean attribute whose value is null throws NullPointerException before
            // any document content is added.
            boolean allow = (Boolean)allowGuaranteedMsgSend.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedMsgSend, allowGuaranteedMsgSend.getAttrValue());
        }

        Attribute allowGuaranteedMsgReceive = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
        if (allowGuaranteedMsgReceive != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowGuaranteedMsgReceive.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedMsgReceive, allowGuaranteedMsgReceive.getAttrValue());
        }

        Attribute allowGuaranteedEpCreate = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
        if (allowGuaranteedEpCreate != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowGuaranteedEpCreate.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowGuaranteedEpCreate, allowGuaranteedEpCreate.getAttrValue());
        }

        // The transacted-sessions switch is separate from the max-transacted-sessions limit
        // handled earlier, and it is sent after it.
        Attribute allowTransactedSessions = replaceAttrs.get(AttributeId.allowTransactedSessions);
        if (allowTransactedSessions != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            boolean allow = (Boolean)allowTransactedSessions.getAttrValue();
            if (allow)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowTransactedSessions, allowTransactedSessions.getAttrValue());
        }

        //Allow bridge connections on/off
        Attribute allowBridgeConnsAttr = replaceAttrs.get(AttributeId.allowBridgeConnections);
        // Bridge connections sit directly under client-profile, not under message-spool like the
        // other switches.
        if (allowBridgeConnsAttr != null) {
            Boolean allowBridgeConns = (Boolean)allowBridgeConnsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if (allowBridgeConns)
                document.getRpc().getClientProfile().addNewAllowBridgeConnections();
            else
                document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowBridgeConnections, allowBridgeConnsAttr.getAttrValue());
        }

        //Allow cut through forwarding on/off
        Attribute allowCutThroughAttr = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
        // Cut-through forwarding sits under message-spool, with the no-form used for false.
        if (allowCutThroughAttr != null)
        {
            Boolean allowCutThrough = (Boolean)allowCutThroughAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if( allowCutThrough)
                document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
            else
                document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.allowCutThroughForwarding, allowCutThroughAttr.getAttrValue());
        }

        // Max depth for the guaranteed 1 queue
        Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
        // Each queue needs its own RPC because one queue element carries one type. The Integer is
        // unboxed to int; for example 30000 becomes max-depth 30000 for type G_1.
        if (qMaxDepthGuaranteed != null) {
            int depth = (Integer)qMaxDepthGuaranteed.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The type must be set on the queue element before max-depth is added beneath it,
            // because the depth applies to the queue named by that type.
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
        }

        // Max depth for the direct 1 queue
        Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
        if (qMaxDepthP1 != null) {
            int depth = (Integer)qMaxDepthP1.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
        }

        // Max depth for the direct 2 queue
        Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
        if (qMaxDepthP2 != null) {
            int depth = (Integer)qMaxDepthP2.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
        }

        // Max depth for the direct 3 queue
        Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
        if (qMaxDepthP3 != null) {
            int depth = (Integer)qMaxDepthP3.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
        }

        // Max depth for the control 1 queue
        Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
        if (qMaxDepthCtrl != null) {
            int depth = (Integer)qMaxDepthCtrl.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
        }


        // Min message burst for the guaranteed 1 queue
        Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
        // Min burst uses the same queue-by-type pattern, with a min-msg-burst child in place of
        // max-depth.
        if (qMinBurstGuaranteed != null) {
            int depth = (Integer)qMinBurstGuaranteed.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // G_1 is reused here for the guaranteed queue's burst. Depth and burst changes to the
            // same queue are still sent as separate RPCs.
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
        }

        // Min message burst for the direct 1 queue
        Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
        if (qMinBurstP1 != null) {
            int depth = (Integer)qMinBurstP1.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
        }

        // Min message burst for the direct 2 queue
        Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
        if (qMinBurstP2 != null) {
            int depth = (Integer)qMinBurstP2.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
        }

        // Min message burst for the direct 3 queue
        Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
        if (qMinBurstP3 != null) {
            int depth = (Integer)qMinBurstP3.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
        }

        // Min message burst for the control 1 queue
        Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
        if (qMinBurstCtrl != null) {
            int depth = (Integer)qMinBurstCtrl.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
        }


        // The Integer is unboxed for setByteCount and, after a cast, passed to sendSet as the same
        // Integer.
        Attribute tcpMssAttr =  replaceAttrs.get(AttributeId.tcpMss);
        if (tcpMssAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set tcpMSS
            int tcpMss = (Integer)tcpMssAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss,
                                      (Integer)tcpMssAttr.getAttrValue());

        }

        // The keepalive count goes under tcp/keepalive/count in its own RPC, separate from idle
        // and interval.
        Attribute keepAliveCountAttr =  replaceAttrs.get(AttributeId.keepAliveCount);
        if (keepAliveCountAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveCount
            int kaCount = (Integer)keepAliveCountAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount,
                                      (Integer)keepAliveCountAttr.getAttrValue());
        }

        // Idle seconds are an Integer unboxed to int for setSeconds.
        Attribute keepAliveIdleAttr =  replaceAttrs.get(AttributeId.keepAliveIdle);
        if (keepAliveIdleAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveIdle ( how many seconds to running connection is not active )
            int kaIdle = (Integer)keepAliveIdleAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle,
                                      (Integer)keepAliveIdleAttr.getAttrValue());
        }

        Attribute keepAliveIntervalAttr =  replaceAttrs.get(AttributeId.keepAliveInterval);
        if (keepAliveIntervalAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set keepAliveInterval
            int kaInternval =(Integer)keepAliveIntervalAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval,
                                      (Integer)keepAliveIntervalAttr.getAttrValue());
        }

        // The initial window is sent as a number of MSS via setNumMss.
        Attribute initialCwndAttr =  replaceAttrs.get(AttributeId.initialCwnd);
        if (initialCwndAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set initialCwnd
            int initCwnd = (Integer)initialCwndAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd,
                                      initialCwndAttr.getAttrValue());
        }

        // The maximum window is sent in kilobytes via setNumKiloBytes.
        Attribute maxWndSizeAttr =  replaceAttrs.get(AttributeId.maxWndSize);
        if (maxWndSizeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set maxWndSize
            int maxWndSize = (Integer)maxWndSizeAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize,
                                      maxWndSizeAttr.getAttrValue());
        }

        // The Long is unboxed to long for setSeconds with no narrowing. Max web payload below, by
        // contrast, calls intValue().
        Attribute inactiveTimeoutAttr =  replaceAttrs.get(AttributeId.webInactiveTimeout);
        if (inactiveTimeoutAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set web inactive timeout
            long inactiveTimeout = (Long)inactiveTimeoutAttr.getAttrValue();
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout,
                                      inactiveTimeoutAttr.getAttrValue());
        }

        // The payload Long is narrowed with intValue() before setBytes; 1000000 stays unchanged.
        Attribute maxWebPayloadAttr =  replaceAttrs.get(AttributeId.maxWebPayload);
        if (maxWebPayloadAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // set maxWebPayload
            int maxWebPayload = ((Long)maxWebPayloadAttr.getAttrValue()).intValue();
            // Lives under service/web-transport, next to the web connection limit and the inactive
            // timeout.
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload,
                                      maxWebPayloadAttr.getAttrValue());
        }

        // Lives under the replication element, with no/allow-clients-when-standby for false.
        Attribute allowClientsWhenStandbyAttr = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
        if (allowClientsWhenStandbyAttr != null) {
            boolean allowClientsWhenStandby = (Boolean)allowClientsWhenStandbyAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            if (allowClientsWhenStandby)
                document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
            else
                document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();


            // Unlike the other switches, the value passed to sendSet is text built by string
            // concatenation, true or false, rather than the Boolean.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby,
                                      allowClientsWhenStandby + "");
        }

    }
	/**
	 * Resets simple attributes with one no-form RPC each, acting only on ids present in the set
	 * and in a fixed order. Ids it does not test are left to the threshold clears of the set
	 * request or to the replace path. The set is dereferenced directly, so it must not be null.
	 */
	protected void setToDefaultConfigAttrs(String name, String msgVpnName, DistinguishedName dn, Set<?> attrsToDefault) throws IMException
	{
		// Rx message eliding timers
		if (attrsToDefault.contains(AttributeId.elidingMaxTopics))
		{
			// Each reset builds a fresh document addressed by name and VPN, so a failure stops the
			// resets that follow but leaves earlier ones applied.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			// The eliding resets place no under the eliding element.
			req.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.elidingMaxTopics, "");
		}
		if (attrsToDefault.contains(AttributeId.elidingDelay))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.elidingDelay, "");
		}
		
		// Max connections per client username
		if (attrsToDefault.contains(AttributeId.maxConnections))
		{
			// Builds top-level no/max-connections-per-client-username for maxConnections.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxConnections, "");
		}
		
		// Max subscriptions
		if (attrsToDefault.contains(AttributeId.maxSubscriptions))
		{
			// Max subscriptions resets with a top-level no/max-subscriptions.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxSubscriptions, "");
		}
		
		// Guaranteed Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.guaranteedQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			// Queue resets name the queue with setType and put no/max-depth under it, one RPC per
			// queue type.
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.guaranteedQMaxDepthP1, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP1, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P2)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP2))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP2, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P3)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP3))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP3, "");
		}
		
		// Control Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.ctrlQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.ctrlQMaxDepthP1, "");
		}
		
		// Guaranteed Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.guaranteedQMinBurstP1))
		{
			// Min-burst resets use the same queue typing, with no/min-msg-burst under the named
			// queue.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.guaranteedQMinBurstP1, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP1, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P2)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP2))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP2, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P3)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP3))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP3, "");
		}
		
		// Control Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.ctrlQMinBurstP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.ctrlQMinBurstP1, "");
		}
		
		// TCP - MSS Settings
		if (attrsToDefault.contains(AttributeId.tcpMss))
		{
			// TCP resets are each a tcp/no/field request, except the keepalive fields, which sit
			// one level deeper under tcp/keepalive/no.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.tcpMss, "");
		}
		
		// TCP - Keepalive Settings - Count
		if (attrsToDefault.contains(AttributeId.keepAliveCount))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			// Each keepalive field is reset separately, so resetting the count leaves idle and
			// interval as they are.
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveCount, "");
		}
		
		// TCP - Keepalive Settings - Idle
		if (attrsToDefault.contains(AttributeId.keepAliveIdle))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveIdle, "");
		}
		
		// TCP - Keepalive Settings - Interval
		if (attrsToDefault.contains(AttributeId.keepAliveInterval))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveInterval, "");
		}
		
		// TCP - Initial Congestion Window Size
		if (attrsToDefault.contains(AttributeId.initialCwnd))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.initialCwnd, "");
		}
		
		// TCP - Maximum Transmission Window Size
		if (attrsToDefault.contains(AttributeId.maxWndSize))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxWndSize, "");
		}
		
		// Data Connections - Web Transport Configuration - Inactive Connection Timeout
		if (attrsToDefault.contains(AttributeId.webInactiveTimeout))
		{
			// The web-transport resets put no under service/web-transport for the inactive timeout
			// and the payload size.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.webInactiveTimeout, "");
		}
		
		// Data Connections - Web Transport Configuration - Maximum Payload Size
		if (attrsToDefault.contains(AttributeId.maxWebPayload))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxWebPayload, "");
		}
		
		// Message Spool Settings - API Queue Management Copy From On Create
		if (attrsToDefault.contains(AttributeId.copyFromOnCreateQueue))
		{
			// The copy-from-on-create resets put no under the management element of the queue or
			// topic endpoint.
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.copyFromOnCreateQueue, "");
		}

		// Message Spool Settings - API Topic Endpoint Management Copy From On Create
		if (attrsToDefault.contains(AttributeId.copyFromOnCreateTopicEndpoint))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.copyFromOnCreateTopicEndpoint, "");
		}
	}

	/**
	 * Deletes the profile by sending no/client-profile with the name and vpn-name read from the
	 * instance DN. The DN is passed to sendDelete along with the RPC.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName msgVpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		String msgVpnName = (String)msgVpnDn.getRDNValue();

		// construct the SEMP request
		RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The name and VPN go under rpc/no/client-profile, which distinguishes this delete from
		// the set RPCs that use rpc/client-profile.
		req.addNewRpc().addNewNo().addNewClientProfile().setName(name);
		req.getRpc().getNo().getClientProfile().setVpnName(msgVpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(req), dn);
	}
	
	/**
	 * Lists profiles with one show RPC. With a ClientProfilePagingFilter, the name and VPN
	 * patterns, resume point and page size come from the filter. Otherwise a name and VPN DNs are
	 * read from the request filter and no paging applies. An empty name or VPN selector becomes *.
	 * The reply is parsed by ClientProfilesSEMPParser, and the parsed profiles are appended to
	 * retList.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// -1 means no count element is sent, 0 returns at once with nothing added, and a positive
		// value caps the reply.
		int count = -1;
		ClientProfilePagingFilter pageFilter = null;
		String nameIndex = null;
		int serviceIdIndex = -1;
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		
		// Only the paging filter supplies a resume point or a count. The attribute-filter branch
		// leaves count at -1.
		if (request.getFilter() instanceof ClientProfilePagingFilter)
		{
			pageFilter = (ClientProfilePagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			serviceIdIndex = pageFilter.getServiceIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else 
		{
			// With an attribute filter, the VPN comes as DNs. msgVpnName stays null in that
			// branch.
			name = (String)getAttributeFromFilter(request, AttributeId.name); 
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		// Returning here sends no RPC and leaves retList unchanged. The same happens after
		// getObject sets a finished filter's count to 0.
		if (count == 0)
		{
			// User wants 0 items returned.
			return;
		}
		
		// A null or empty name becomes *, so every profile name matches.
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;
		
		// Create the SEMP request, using "*" when no name is given.
		if (name != null && name.length() != 0)
		{
			rpc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		} 
		else
		{
			rpc.addNewRpc().addNewShow().addNewClientProfile().setName("*");
		}
		
		// Add in the message vpn
		if (msgVpnDns != null && msgVpnDns.size() == 1)
		{
			// Only exactly one VPN DN is used as a selector. Zero or several DNs fall through to
			// the filter pattern and then to *; for example, two DNs give vpn-name *.
			String msgVpnSelector = (String)msgVpnDns.get(0).getRDNValue();
			rpc.getRpc().getShow().getClientProfile().setVpnName(msgVpnSelector);
		}
		else if (msgVpnName != null && msgVpnName.length() > 0)
		{
			rpc.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
		}
		else
		{
        	// The * VPN selector lists profiles from every VPN.
        	rpc.getRpc().getShow().getClientProfile().setVpnName("*");
		}
		
		// Add in the previous name and ID if we've passed in a filter for continuing paging
		if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0 )
		{			
			// Resuming needs both a non-empty name and a service id of 0 or more. If either is
			// missing, the listing starts from the beginning.
			rpc.getRpc().getShow().getClientProfile().addNewFollowing();
			rpc.getRpc().getShow().getClientProfile().setFpName(nameIndex);
        	rpc.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
		}
		
		// add the count if set; a negative count adds no limit
		if (count > 0)
		{
			// The count element is added first, then its value is set, so positive counts always
			// produce both parts.
			rpc.getRpc().getShow().getClientProfile().addNewCount();
			rpc.getRpc().getShow().getClientProfile().setNumElements(count);
		}

		ClientProfilesSEMPParser parser = null;
		
		try
		{
			// The parser receives the instance, this object and the filter. Any failure while
			// creating it is wrapped as an IMException with the same message and cause.
			parser = new ClientProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		}
		catch (Exception ex)
		{
			throw new IMException(ex.getMessage(), ex);
		}
		
		// retList is filled from the parser after sendGet returns. addAll appends, so entries
		// already in the list remain.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc, parser), false);
		retList.addAll(parser.getProfiles());  
	}

	/**
	 * Reads one profile with a detailed show RPC and turns the first profile in the reply into an
	 * attribute list. Users can be excluded, paged from a ClientProfilePagingFilter resume point,
	 * or skipped while still being counted. A first profile with another name or VPN, or an empty
	 * reply outside a continued paging request, raises NoSuchObjectInstanceException. With a
	 * paging filter, the reply's more-cookie is parsed back into the filter for the next call, or
	 * the filter is reset when no cookie comes back.
	 */
	protected void getObject(final IMGetRequest request, 
							 final NameBinding nb,
						     final List<ManagedObjectDetails> retList)
														  throws IMException {
		// get object instance name from request
		DistinguishedName dn = request.getManagedObjectInstance();
		// get attributes from DN
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn =(DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName=(String)vpnDn.getRDNValue(); 
		
		// The filter and its name index are kept in method scope because the paging update and the
		// empty-reply branch at the end both read them.
		ClientProfilePagingFilter pageFilter = null;
		String nameIndex = null;

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		document.getRpc().getShow().getClientProfile().setVpnName(vpnName);
		document.getRpc().getShow().getClientProfile().addNewDetail();
		
		// Excluding users caps the reply at one element. numUsers is still read from the profile,
		// and clientProfileUsers becomes NullAttributeValue.
		boolean excludeProfileUsers = isExcluded(request.getFilter(), AttributeId.clientProfileUsers);
		
		// A LinkedHashSet keeps the users in reply order. Each user's id is its index in this
		// reply, so ids restart at 0 on every page.
		LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();

		// Set only when the paging count is 0. It then stops the user loop while numUsers is still
		// reported.
		boolean skip = false;

		if (excludeProfileUsers) {
			document.getRpc().getShow().getClientProfile().addNewCount();
			document.getRpc().getShow().getClientProfile().setNumElements(1L);
		} else {
			if (request.getFilter() instanceof ClientProfilePagingFilter){
				// paging filter exists
				pageFilter=(ClientProfilePagingFilter)request.getFilter();
					// Reads every resume field up front, though only those that pass the tests
					// below reach the document.
					nameIndex = pageFilter.getNameIndex();
					int serviceIdIndex = pageFilter.getServiceIdIndex();
					String clientUsernameIndex = pageFilter.getClientUsernameIndex();
					String unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
					boolean primaryIndex = pageFilter.isPrimaryIndex();
					boolean replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
					int count = pageFilter.getCount();

					// The resume point always carries a name and a service id, and at most one of
					// client username, unidirectional bridge (with primary or backup) or
					// replication bridge, tested in that order. For example, index p1, service id
					// 2 and user u7 set all three following fields.
					if (nameIndex != null && nameIndex.length() > 0) {
						if (serviceIdIndex >= 0) {
							document.getRpc().getShow().getClientProfile().addNewFollowing();
							document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
							document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
							if (clientUsernameIndex != null && clientUsernameIndex.length() > 0) {
								document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
							} else if (unidirectionBridgeIndex != null && unidirectionBridgeIndex.length() > 0) {
								// A unidirectional-bridge resume also adds primary or backup,
								// taken from isPrimaryIndex().
								document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
								if (primaryIndex) {
									document.getRpc().getShow().getClientProfile().addNewPrimary();
								} else {
									document.getRpc().getShow().getClientProfile().addNewBackup();
								}
							} else if (replicatnBridgeIndex) {
								// A replication-bridge resume adds only a marker element, with no
								// name.
								document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
							}
						}
					}

					// A positive count caps the users. A count of 0 asks for one element and sets
					// skip, so numUsers is reported but no users are read. A negative count sends
					// no limit.
					if (count > 0) {
						document.getRpc().getShow().getClientProfile().addNewCount();
						document.getRpc().getShow().getClientProfile().setNumElements(count);
					} else if (count == 0) {
						/* if no paging cookie values present, skip
						 * count optimization. create a single count
						 * to know the number of ProfileUsers.
						 */
						document.getRpc().getShow().getClientProfile().addNewCount();
						// The single element requested here keeps the reply to one profile entry
						// while the user list is not read.
						document.getRpc().getShow().getClientProfile().setNumElements(1L);

						skip = true;
					}
			}

		}
		
		// invoke SEMP request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// get response document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Starts empty. The empty-reply branch for a continued page returns it unfilled.
		AttributeList attrList = new AttributeList();
		
		// Both isSetProfiles and a non-empty array must hold. Only the first profile is used, even
		// if the reply has more.
		if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() &&
		    replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length!=0){
			
			RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
				replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
			
			// The returned name and VPN are checked against the requested ones before any
			// attribute is added.
			String retProfileName = profile.getName();
			String retVpnName = profile.getMessageVpn();
			//validate the name and VPN obtained from the document returned from the router
			if(name.equals(retProfileName) && vpnName.equals(retVpnName)){
							
				// The comparison above uses String.equals, so it is case-sensitive on both the
				// name and the VPN.
				attrList.add(AttributeId.name,retProfileName);
				// The VPN DN is rebuilt under the parent of the profile's DN, as a MessageVPN
				// named by the reply's message-vpn value.
				DistinguishedName localMsgVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
				attrList.add(AttributeId.msgVpn,localMsgVpnDn);
				
				// numUsers stays 0 when the reply omits it.
				int numUsers = 0;
				
				if (excludeProfileUsers) {
					if (profile.isSetNumUsers()) {
						numUsers = profile.getNumUsers();
					}

					// With users excluded, the count still comes from the profile, but the user
					// set is replaced by NullAttributeValue.
					attrList.add(AttributeId.numUsers, numUsers);
					attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
				} else {
					// deal with profile users
					if (profile.isSetNumUsers()) {
						numUsers = profile.getNumUsers();
					}

					attrList.add(AttributeId.numUsers, numUsers);

					if (!skip) {
						// Users are read only when skip is false. With skip true,
						// clientProfileUsers is still added, as an empty set.
						for(int i=0;i<profile.getProfileUsers().sizeOfProfileUserArray();i++){
							//get the ith profile user
							RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser =
								profile.getProfileUsers().getProfileUserArray(i);
							
							// The index i becomes the user's identifier. The optional fields below
							// are copied only when the reply sets them.
							ClientProfileUser cpu = new ClientProfileUser(i,profileUser.getName());//construct id
							
							if(profileUser.isSetMessageVpn())
								cpu.setVpnName(profileUser.getMessageVpn());
							
							if(profileUser.isSetUserType())
								cpu.setType(profileUser.getUserType());
							
							if(profileUser.isSetNumActiveClients())
								cpu.setNumActiveClients(profileUser.getNumActiveClients());
							
							if(profileUser.isSetEnabled())
								cpu.setEnabled(profileUser.getEnabled());
							
							if(profileUser.isSetNumClients())
								cpu.setNumClients(profileUser.getNumClients());
							
							// A user equal to one already in the set is not added a second time,
							// as LinkedHashSet ignores duplicates.
							users.add(cpu);
						}					
					}
					// The set is added even when empty, so clientProfileUsers is always present
					// when users are not excluded.
					attrList.add(AttributeId.clientProfileUsers,users);
				}

				// yes in any letter case gives true, any other text gives false, and a missing
				// replication section gives NullAttributeValue.
				if(profile.isSetReplication())
					attrList.add(AttributeId.allowClientsWhenStandby,"yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby()));
				else
					attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);

				// Every threshold id is first added as NullAttributeValue, so it is present when
				// the reply has no event entry for it. The loop below adds actual values for the
				// groups the reply reports.
				attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
				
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
				
				// Each event entry is matched by name, case-insensitively. When a set percentage
				// is present, the entry is read as percentages; otherwise it is read as counts
				// converted to long, for example set 4800 and clear 3600 for
				// connections-per-client-username.
				if(profile.isSetEventConfiguration()){
					int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
					for(int i=0; i<num; i++){
						EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
						// Names that match none of the listed events are ignored, and the ids for
						// such groups keep only their null entries.
						if(thresholds.getName().equalsIgnoreCase("connections-per-client-username")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsClearValue,thresholds.getClearValue().longValue());    			
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsSmfSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsSmfClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsSmfSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsSmfClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsWebSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsWebClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsWebSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsWebClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("subscriptions")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.subscriptnsSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.subscriptnsClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.subscriptnsSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.subscriptnsClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")){
				    		// For spool usage only the percentage form is read. An entry without a
				    		// set percentage adds nothing beyond the nulls above.
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,thresholds.getClearPercentage());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("transacted-sessions")){
					    	// Transacted-session counts are added as long, the same type the set
					    	// path casts to.
					    	if(thresholds.isSetSetPercentage()){
				    	    	attrList.add(AttributeId.trSessionThresholdHighSetPercentage,thresholds.getSetPercentage());
				    	    	attrList.add(AttributeId.trSessionThresholdHighClearPercentage,thresholds.getClearPercentage());
				    	    }else{
				    	    	attrList.add(AttributeId.trSessionThresholdHighSetValue,thresholds.getSetValue().longValue());
				    	    	attrList.add(AttributeId.trSessionThresholdHighClearValue,thresholds.getClearValue().longValue());
				    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("transactions")){
					    	if(thresholds.isSetSetPercentage()){
				    	    	attrList.add(AttributeId.transactionThresholdHighSetPercentage,thresholds.getSetPercentage());
				    	    	attrList.add(AttributeId.transactionThresholdHighClearPercentage,thresholds.getClearPercentage());
				    	    }else{
				    	    	attrList.add(AttributeId.transactionThresholdHighSetValue,thresholds.getSetValue().longValue());
				    	    	attrList.add(AttributeId.transactionThresholdHighClearValue,thresholds.getClearValue().longValue());
				    	    }
					    }
						else if(thresholds.getName().equalsIgnoreCase("endpoints-per-client-username")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("egress-flows")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("ingress-flows")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
					}
				}
					
				// Switches and most limits follow one rule: the reply value if it is set, else
				// NullAttributeValue, so the list names each of those attributes.
				if(profile.isSetAllowGuaranteedMessageSend())
					attrList.add(AttributeId.allowGuaranteedMsgSend,new Boolean(profile.getAllowGuaranteedMessageSend()));
				else
					attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowGuaranteedMessageReceive())
					attrList.add(AttributeId.allowGuaranteedMsgReceive,new Boolean(profile.getAllowGuaranteedMessageReceive()));
				else
					attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowGuaranteedEndpointCreate())
					attrList.add(AttributeId.allowGuaranteedEpCreate,new Boolean(profile.getAllowGuaranteedEndpointCreate()));
				else
					attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);

				if(profile.isSetAllowTransactedSessions())
					attrList.add(AttributeId.allowTransactedSessions,new Boolean(profile.getAllowTransactedSessions()));
				else
					attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
				
				// maxTransactedSessions is reported as Integer and maxTransactions as Long, the
				// same types the set path casts to.
				if(profile.isSetMaximumTransactedSessions())
					attrList.add(AttributeId.maxTransactedSessions, new Integer(profile.getMaximumTransactedSessions()));
				else
					attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaximumTransactions())
					attrList.add(AttributeId.maxTransactions,Long.valueOf(profile.getMaximumTransactions()));
				else
					attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);

				// These three limits are added only when present; otherwise the list has no entry
				// for them.
				if(profile.isSetMaximumEndpointsPerClientUsername())
					attrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer(profile.getMaximumEndpointsPerClientUsername()));
				if(profile.isSetMaximumEgressFlows())
					attrList.add(AttributeId.maxEgressFlows, new Integer(profile.getMaximumEgressFlows()));
				if(profile.isSetMaximumIngressFlows())
					attrList.add(AttributeId.maxIngressFlows, new Integer(profile.getMaximumIngressFlows()));
				
				// The copy-from-on-create names and statuses are added unconditionally, whatever
				// the reply getters return when the element is absent.
				attrList.add(AttributeId.copyFromOnCreateQueue,profile.getCopyFromOnCreateQueue());
				attrList.add(AttributeId.copyFromOnCreateTopicEndpoint,profile.getCopyFromOnCreateTopicEndpoint());
				attrList.add(AttributeId.copyFromOnCreateQueueStatus,profile.getCopyFromOnCreateQueueStatus());
				attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus,profile.getCopyFromOnCreateTopicEndpointStatus());
				
				if(profile.isSetAllowBridgeConnections())
					attrList.add(AttributeId.allowBridgeConnections,new Boolean(profile.getAllowBridgeConnections()));
				else
					attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowCutThroughForwarding())
					attrList.add(AttributeId.allowCutThroughForwarding,new Boolean(profile.getAllowCutThroughForwarding()));
				else
					attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
				
				// The TCP attributes start as NullAttributeValue and are added again from the
				// reply when its tcp section contains them.
				attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
				
				// isSetTcp() is checked before each getTcp() call, so a reply without a tcp
				// section adds nothing here.
				if(profile.isSetTcp() && profile.getTcp().isSetMss())
					attrList.add(AttributeId.tcpMss,new Integer(profile.getTcp().getMss()));
				// Keepalive count, idle and interval are read together whenever the keepalive
				// section is present.
				if(profile.isSetTcp() && profile.getTcp().isSetKeepalive()){
					attrList.add(AttributeId.keepAliveCount,new Integer(profile.getTcp().getKeepalive().getCount()));
					attrList.add(AttributeId.keepAliveIdle,new Integer(profile.getTcp().getKeepalive().getIdle()));
					attrList.add(AttributeId.keepAliveInterval,new Integer(profile.getTcp().getKeepalive().getInterval()));
				}
				if(profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow())
					attrList.add(AttributeId.initialCwnd,new Integer(profile.getTcp().getInitialCongestionWindow()));
				if(profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB())
					attrList.add(AttributeId.maxWndSize,new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));
				
				// The eliding values come back as a Boolean and two Longs, the types the replace
				// path casts to.
				if(profile.isSetElidingEnabled())
					attrList.add(AttributeId.elidingEnabled,new Boolean(profile.getElidingEnabled()));
				else
					attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
				
				if(profile.isSetElidingMaxTopics())
					attrList.add(AttributeId.elidingMaxTopics,new Long(profile.getElidingMaxTopics()));
				else
					attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
				
				if(profile.isSetElidingDelay())
					attrList.add(AttributeId.elidingDelay,new Long(profile.getElidingDelay()));
				else
					attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
				
				// Connection limits and the other numeric fields are widened to Long to match the
				// Long casts in the set path.
				if(profile.isSetMaxConnectionsPerClientUsername())
					attrList.add(AttributeId.maxConnections,new Long(profile.getMaxConnectionsPerClientUsername()));
				else
					attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxConnectionsPerClientUsernameServiceSmf())
					attrList.add(AttributeId.maxConnectionsSmf,new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
				else
					attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxConnectionsPerClientUsernameServiceWeb())
					attrList.add(AttributeId.maxConnectionsWeb,new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
				else
					attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxSubscriptions())
					attrList.add(AttributeId.maxSubscriptions,new Long(profile.getMaxSubscriptions()));
				else
					attrList.add(AttributeId.maxSubscriptions,NullAttributeValue.onlyInstance);
				
				if(profile.isSetWebInactiveTimeout())
					attrList.add(AttributeId.webInactiveTimeout,new Long(profile.getWebInactiveTimeout()));
				else
					attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxWebPayload())
					attrList.add(AttributeId.maxWebPayload,new Long(profile.getMaxWebPayload()));
				else
					attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
				
				// Queue depths and bursts come back as Integer, matching the (Integer) casts in
				// the replace path.
				if(profile.isSetGuaranteed1QueueMaxDepth())
					attrList.add(AttributeId.guaranteedQMaxDepthP1,new Integer(profile.getGuaranteed1QueueMaxDepth()));
				else
					attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect1QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP1,new Integer(profile.getDirect1QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect2QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP2,new Integer(profile.getDirect2QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect3QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP3,new Integer(profile.getDirect3QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
				
				if(profile.isSetControl1QueueMaxDepth())
					attrList.add(AttributeId.ctrlQMaxDepthP1,new Integer(profile.getControl1QueueMaxDepth()));
				else
					attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				// The min-burst fields follow the same set-or-null rule as the depths, one per
				// queue.
				if(profile.isSetGuaranteed1QueueMinBurst())
					attrList.add(AttributeId.guaranteedQMinBurstP1,new Integer(profile.getGuaranteed1QueueMinBurst()));
				else
					attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect1QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP1,new Integer(profile.getDirect1QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect2QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP2,new Integer(profile.getDirect2QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect3QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP3,new Integer(profile.getDirect3QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
				
				if(profile.isSetControl1QueueMinBurst())
					attrList.add(AttributeId.ctrlQMinBurstP1,new Integer(profile.getControl1QueueMinBurst()));
				else
					attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
				
				// Only a paging request updates the filter. A more-cookie is parsed as an
				// RpcDocument and its resume fields are copied into the filter. Without a cookie
				// the filter is reset and, if its count was positive, set to 0, so the next
				// getObjectSummaries call returns at once and the next getObject call takes the
				// count-0 path.
				if(pageFilter!=null)  {
				
					//add next value to paging criteria.
					
					if(replyDocument.getRpcReply().isSetMoreCookie()){
						//extract the new paging info
						try {
							// The cookie text is parsed with RpcDocument.Factory.parse and
							// replaces document. A parse error becomes ProcessingFailureException.
							document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
							
							// The name and service id are always copied, and each optional field
							// is either copied or cleared, so no value from an earlier page
							// remains.
							pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
							pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
						
							if(document.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
								pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
							} else {
								pageFilter.setClientUsernameIndex(null);
							}
							
							if(document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
								pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
							} else {
								pageFilter.setUnidirectionalBridgeIndex(null);
							}
							
							// The absence of backup means primary, so a cookie with neither yields
							// primary true.
							if(document.getRpc().getShow().getClientProfile().isSetBackup()) {
								pageFilter.setPrimaryIndex(false);
							} else {
								pageFilter.setPrimaryIndex(true);
							} 
							
							// The replication-bridge flag is read from the marker's presence
							// alone.
							if(document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()){
								pageFilter.setReplicatnBridgeIndex(true);
							} else {
								pageFilter.setReplicatnBridgeIndex(false);
							}
						} catch (XmlException e) {
							throw new ProcessingFailureException("Cannot parse more cookies", e);
						}
					} else {
						
						//no more cookie returned from the server. reset paging criteria.
						pageFilter.setNameIndex(null);
						// -1 matches the not-set value that getObjectSummaries and the resume
						// tests treat as no service id.
						pageFilter.setServiceIdIndex(-1);
						pageFilter.setClientUsernameIndex(null);
						pageFilter.setUnidirectionalBridgeIndex(null);
						pageFilter.setPrimaryIndex(true);
						pageFilter.setReplicatnBridgeIndex(false);
						// A negative count is left as it is, so an unlimited paging request stays
						// unlimited after it finishes.
						if(pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
				
				// The details carry the requested DN, not one rebuilt from the reply.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));

				return;
			} else {
				// Raised when the first returned profile does not match the requested name and
				// VPN. The message includes the returned name.
				throw new NoSuchObjectInstanceException(
					"Client Profile doesn't exist: " + retProfileName, 
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
			}
		} else {
			/*********
			 * there are no more records to fetch. but check if there 
			 * was nameIndex set, if yes, reply with a good AttributeList,
			 * if no, throw exception.
			 *********/
			if(pageFilter != null) {
				// An empty page after a resume point means the previous page was the last. The
				// filter is reset and an empty attribute list is returned instead of an error.
				// Without a resume point, an empty reply means the profile does not exist.
				if(nameIndex != null && nameIndex.length() > 0) {
					pageFilter.setNameIndex(null);
					pageFilter.setServiceIdIndex(-1);
					pageFilter.setClientUsernameIndex(null);
					pageFilter.setUnidirectionalBridgeIndex(null);
					pageFilter.setPrimaryIndex(true);
					pageFilter.setReplicatnBridgeIndex(false);
					if(pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}

					// The details hold an empty AttributeList, so callers see the DN with no
					// attributes for this final page.
					retList.add(new ManagedObjectDetails(nb, dn, attrList));

					return;
				}
			}

			//throw an error here
			throw new NoSuchObjectInstanceException(
				"Client Profile doesn't exist", 
				com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}
	}
	/**
	 * Delegates to createDN with the whole attribute list and adds no logic of its own.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,Class<?> subordinateObjClass,
			AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * The single-attribute form of generateDN, also delegating to createDN. getObject calls
	 * createDN the same way to build a MessageVPN DN from its name.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
