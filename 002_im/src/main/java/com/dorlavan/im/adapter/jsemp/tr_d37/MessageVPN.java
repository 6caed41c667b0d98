package com.dorlavan.im.adapter.jsemp.tr_d37;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.EndpointDataRatesPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.attribute.impl.AuthorizationType;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD37.RpcDocument;

/**
 * Message VPN managed object for the TR D37 SEMP adapter. Its metadata describes the
 * message VPN's attributes, their dependencies and its actions.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN 
{
	/**
	 * Default connection limit. The connection threshold defaults below are 80% and 60% of it:
	 * 6000 × 0.8 = 4800 and 6000 × 0.6 = 3600.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
	/**
	 * The subscription threshold defaults below are 80% and 60% of this: 4,000,000 and 3,000,000.
	 */
	private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
	private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
	/**
	 * The transacted-session threshold defaults below are 80% and 60% of this: 12800 and 9600.
	 */
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
	private static Long DEFAULT_MAX_TRANSACTIONS = new Long(100L);
	/**
	 * The endpoint, egress-flow and ingress-flow limits all default to 16000. Their threshold
	 * defaults of 12800 and 9600 are 80% and 60% of it.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS =
		new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS =
		new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS =
		new Integer(16000);
	
	/**
	 * eventTopicFormat defaults to v1 and lists v1 and v2 as its facet values. A changed default
	 * should stay one of the listed values.
	 */
	private static String EVENT_TOPIC_FORMAT_V1 = "v1";
	private static String EVENT_TOPIC_FORMAT_V2 = "v2";

	/** default for the unset listen port */
	private static Long DEFAULT_NO_PORT = new Long(-1);

	/**
	 * Builds the metadata shared by every MessageVPN instance. It is called once, from the static
	 * initializer of Meta. It registers the northbound mapping, each attribute with its default,
	 * schema type and dependencies, then the actions.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;
		ActionMetadata actionMeta;

		// A single mapping row, which ties the CurrentData object of this VPN to
		// AttributeId.currentDataId.
		final Object[][] nbMappings = {
				{"CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class,
					AttributeId.currentDataId, null, null},
		};
		meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// This document is local and is never stored. Elements are added to it only so that each
		// typed accessor can hand back the SchemaType of its XML element.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The element has to exist before xgetVpnName() is read. An absent element makes the xget
		// accessor return null, and calling schemaType() on it would fail.
		document.addNewRpc().addNewMessageVpn().setVpnName(" ");
		SchemaType schemaType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		meta.add(attrMeta);

		// Each limit comes in three parts: the main attribute with its default, a SetParam variant
		// and a SetToDefault variant. All three share the schemaType read here.
		document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		// attrMeta is reassigned right after each add. Every object is therefore marked completely
		// before it is registered, and is never touched again afterwards.
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		// addNewService() creates the service element. The web-transport, REST and MQTT blocks
		// below reach it through getService(), so this block must run before them.
		document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getService().getSmf().
			getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsSmfSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsSmfSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		document.getRpc().getMessageVpn().getService().addNewWebTransport().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getService().getWebTransport().
			getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsWebSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsWebSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		// restListenPort and restSslListenPort share this schema type. Both default to
		// DEFAULT_NO_PORT (-1), the value used for an unset port.
		document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming().addNewListenPort().setPort(55555);
		schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().
			getListenPort().xgetPort().schemaType();
		meta.add(newAttributeMetadata(AttributeId.restListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		meta.add(newAttributeMetadata(AttributeId.restSslListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		
		// All four MQTT listen ports share the schema type of this one element. They all default
		// to -1.
		document.getRpc().getMessageVpn().getService().addNewMqtt().addNewListenPort().setPort(55555);
		schemaType = document.getRpc().getMessageVpn().getService().getMqtt().
			getListenPort().xgetPort().schemaType();
		meta.add(newAttributeMetadata(AttributeId.mqttListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		meta.add(newAttributeMetadata(AttributeId.mqttSslListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		meta.add(newAttributeMetadata(AttributeId.mqttWebListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		meta.add(newAttributeMetadata(AttributeId.mqttWebSslListenPort, 37,
					DEFAULT_NO_PORT, schemaType));
		
		// getRest().getIncoming() depends on the REST incoming element added above for the listen
		// port. This block has to come after that one.
		document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().
			getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsRestIncomingSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsRestIncomingSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		// The REST outgoing limit registers only the main attribute, with no SetParam or
		// SetToDefault variants.
		document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getService().getRest().getOutgoing().
			getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		
		// getMqtt() depends on the MQTT element added for the listen ports, so this block has to
		// come after them.
		document.getRpc().getMessageVpn().getService().getMqtt().addNewMaxConnections().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getService().getMqtt().
			getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxVPNConnectionsMQTT, 39,
				DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsMQTTSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxConnectionsMQTTSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		// This setter takes a long, unlike the int setters of the connection limits, so the
		// literal is 2L.
		document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2L);
		schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39,
				DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxSubscriptionsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxSubscriptionsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		// Both threshold fields are set so that xgetSetValue() and xgetSetPercentage() return
		// non-null. The two schema types taken from them are reused for every threshold group in
		// this method, including the ones that are not about connections.
		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageVpn().getEvent().getConnections().
			getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().
			getConnections().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().
			getConnections().getThresholds().xgetSetPercentage().schemaType();
		// Each connection threshold lists the other three of its group under SET_TO_DEFAULT. The
		// set/clear values and percentages are registered as one group. The values 4800/3600 match
		// the percentages 80/60 applied to the 6000 default.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39,
				new Long(4800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39,
				new Long(3600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		// The SMF, web, REST incoming and MQTT connection groups repeat the same set/clear
		// defaults of 4800/3600 and 80/60.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39,
				new Long(4800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39,
				new Long(3600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39,
				new Long(4800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39,
				new Long(3600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsWebClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetValue, 39,
				new Long(4800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearValue, 39,
				new Long(3600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsRestIncomingClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetValue, 39,
				new Long(4800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearValue, 39,
				new Long(3600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.connectionsMQTTClearValue);
		meta.add(attrMeta);
		
		// The rate thresholds have no percentage attributes. Each one only lists its partner under
		// SET_TO_DEFAULT. The clear value of 3,000,000 sits below the set value of 4,000,000.
		final long INHIBIT_RATE_THRESHOLD = 4000000L;	
		final long RESUME_RATE_THRESHOLD = 3000000L;	
		attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 39,
				new Long(INHIBIT_RATE_THRESHOLD),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.inMsgRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue, 39,
				new Long(RESUME_RATE_THRESHOLD),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.inMsgRateSetValue);
		meta.add(attrMeta);

		// The egress rate pair uses the same 4,000,000 / 3,000,000 split as the ingress pair
		// above.
		final long HIGH_EGRESS_THRESHOLD = 4000000L;	
		final long LOW_EGRESS_THRESHOLD = 3000000L;	
		attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue, 39,
				new Long(HIGH_EGRESS_THRESHOLD),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egMsgRateClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue, 39,
				new Long(LOW_EGRESS_THRESHOLD),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egMsgRateSetValue);
		meta.add(attrMeta);
		
		// Subscription thresholds: 4,000,000 and 3,000,000 are 80% and 60% of
		// DEFAULT_MAX_SUBSCRIPTIONS (5,000,000).
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39,
				new Long(4000000L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39,
				new Long(3000000L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.subscriptnsClearValue);
		meta.add(attrMeta);
		
		// The spool-usage values keep the same 4:3 set/clear ratio as the 80/60 percentages: 3200
		// × 0.75 = 2400.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39,
				new Long(3200L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39,
				new Long(2400L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		
		// Transacted-session thresholds: 12800 and 9600 are 80% and 60% of
		// DEFAULT_MAX_TRANSACTED_SESSIONS (16000).
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39,
				new Long(12800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39,
				new Long(9600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);

		// The message-spool element sits on the rpc, not on the message VPN. The spool-usage,
		// transacted-session, endpoint and flow blocks further down call getMessageSpool() on it,
		// so this must stay ahead of them.
		document.getRpc().addNewMessageSpool().addNewMaxTransactions().setValue(10);
		schemaType = document.getRpc().getMessageSpool().
			getMaxTransactions().xgetValue().schemaType();
		// This builds a new Long equal to DEFAULT_MAX_TRANSACTIONS, which is 100.
		attrMeta = newAttributeMetadata(AttributeId.maxTransactions,
				39,
				Long.valueOf(DEFAULT_MAX_TRANSACTIONS.longValue()),
				schemaType);
		meta.add(attrMeta);

		// The transaction thresholds 8 and 6 keep the same 4:3 set/clear ratio as the 80/60
		// percentages.
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39,
				new Long(8L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39,
				new Long(6L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);

		// Endpoint thresholds: 12800 and 9600 are 80% and 60% of DEFAULT_MAX_ENDPOINTS (16000).
		// The egress and ingress flow groups below use the same numbers against their own 16000
		// defaults.
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 39,
				new Long(12800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 39,
				new Long(9600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39,
				new Long(12800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39,
				new Long(9600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39,
				new Long(12800L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39,
				new Long(9600L),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39,
				new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39,
				new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));

		meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

		meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));
		attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
		meta.add(attrMeta);
		// This attribute carries a REPLACE dependency on publishSubscription.
		attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);
		// The SetParam variant defaults to NullAttributeValue.onlyInstance and has no schema type.
		attrMeta = newAttributeMetadata( AttributeId. publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue , 5 , NullAttributeValue. onlyInstance );
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// The default has to be one of the two facet values added on the next line. Like the
		// attribute above, it carries a REPLACE dependency on publishSubscription.
		attrMeta = newAttributeMetadata( AttributeId.eventTopicFormat, 7, EVENT_TOPIC_FORMAT_V1);
	    attrMeta.getFacetMetadata().add(0, new String[] {EVENT_TOPIC_FORMAT_V1, EVENT_TOPIC_FORMAT_V2});
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. eventTopicFormatSetParamCurrValue , 5 , NullAttributeValue. onlyInstance );
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId. sslToPlainTextDowngradeAllowed, 518));
		meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));
		
		meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));

		// This depends on getMessageSpool() returning the spool element created for
		// maxTransactions.
		document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		// DEFAULT_MAX_SPOOL_USAGE is an Integer 0. The connection and subscription limits use Long
		// defaults instead.
		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage,
				39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxSpoolUsageSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxSpoolUsageSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

		document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions,
				39,
				DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxTransactedSessionsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxTransactedSessionsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndpoints,
				39,
				DEFAULT_MAX_ENDPOINTS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxEndpointsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxEndpointsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows,
				39,
				DEFAULT_MAX_EGRESS_FLOWS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxEgressFlowsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxEgressFlowsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows,
				39,
				DEFAULT_MAX_INGRESS_FLOWS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxIngressFlowsSetParamCurrValue , 4 , schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata( AttributeId. maxIngressFlowsSetToDefaultParamCurrValue , 4 , schemaType);
		attrMeta. markAsSetToDefaultParameter ();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));
		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));
		// profile defaults to NullAttributeValue.onlyInstance and carries a REPLACE dependency on
		// authTypeR2.
		attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId. authorizationType , 7 , AuthorizationType. Internal ));
		// The authorization profile and the group-membership attribute name both carry a REPLACE
		// dependency on authorizationType.
		attrMeta = newAttributeMetadata(AttributeId. authorizationProfile , 7 , NullAttributeValue. onlyInstance );
		attrMeta. addDependency (ModifyOperator. REPLACE , AttributeId. authorizationType );
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId. authorizationGroupMembershipAttributeName , 39 , "memberOf" );
		attrMeta. addDependency (ModifyOperator. REPLACE , AttributeId. authorizationType );
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId. authorizationGroupsUp , 2));
		meta.add(newAttributeMetadata(AttributeId. authorizationGroupsConfigured , 2));
		  
		meta.add(newAttributeMetadata(AttributeId. authorizationGroups , 2));

		// Add/delete and edited groups start as HashSet, which has no iteration order. The
		// reordered set is a LinkedHashSet, so it iterates in insertion order.
		meta.add(newAttributeMetadata(AttributeId. authorizationGroupsAddDelete , 25 , new HashSet<String>()));
		meta.add(newAttributeMetadata(AttributeId. authorizationGroupsEdited , 25 , new HashSet<String>()));
		meta.add(newAttributeMetadata(AttributeId. authorizationGroupsReordered , 25 , new LinkedHashSet<String>()));

		meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled, 7, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername, 7, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 7, new Boolean(true)));
		// The chain-depth element is created with depth 3, and the attribute default on the
		// following line is also 3.
		document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass()
			.addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
		schemaType = document.getRpc().getMessageVpn().getAuthentication().getUserClass().
				getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().
				schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 39, new Integer(3), schemaType));
		meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled, 7, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername, 7, new Boolean(false)));

		// state
		meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));
		meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsSmf, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsWeb, 2));
		meta.add(newAttributeMetadata(AttributeId.numConnectionsMQTT, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestIncoming, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestOutgoing, 2));
		// vpnSubscriptions, serviceInfo and endpointDataRates are registered with 258. The first
		// and last also get paging metadata further down.
		meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));
		meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled,2));
		meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled,2));
		
		meta.add(newAttributeMetadata(AttributeId.serviceInfo,258));
		
		meta.add(newAttributeMetadata(AttributeId.endpointDataRates,258));
		
		// paged attrs
		meta.add(AttributeId.vpnSubscriptions,VpnSubscriptionPagingFilterV2.getMeatadata());
		// The paging-filter metadata for vpnSubscriptions and endpointDataRates is added after
		// both attributes have been registered.
		meta.add(AttributeId.endpointDataRates,EndpointDataRatesPagingFilter.getMeatadata());

		// secure bridging
		meta.add(newAttributeMetadata(AttributeId. bridgingEnforceTrustedCommonName , 7 , new Boolean( true )));
		// getBridging() depends on addNewBridging() in this chain. The bridging chain depth
		// defaults to 3, the same value set on the element.
		document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation()
				.addNewMaxCertificateChainDepth().setMaxDepth(3);
		schemaType = document.getRpc().getMessageVpn().getBridging().getSsl().getServerCertificateValidation().
				getMaxCertificateChainDepth().xgetMaxDepth().
				schemaType();
		meta.add(newAttributeMetadata(AttributeId. bridgingMaxCertificateChainDepth , 39 , new Integer(3), schemaType));
		meta.add(newAttributeMetadata(AttributeId. bridgingValidateCertificateDate , 7 , new Boolean( true )));

		// secure REST
		meta.add(newAttributeMetadata(AttributeId. restEnforceTrustedCommonName , 7 , new Boolean( true )));
		// This REST element is created directly under the message VPN, separate from the REST
		// element under service that is used for the listen ports.
		document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation()
				.addNewMaxCertificateChainDepth().setMaxDepth(3);
		schemaType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation().
				getMaxCertificateChainDepth().xgetMaxDepth().
				schemaType();
		meta.add(newAttributeMetadata(AttributeId. restMaxCertificateChainDepth , 39 , new Integer(3), schemaType));
		meta.add(newAttributeMetadata(AttributeId. restValidateCertificateDate , 7 , new Boolean( true )));
		
 		meta.add(newAttributeMetadata(AttributeId.messageSpool,256));

		// Each action is registered by its literal name string, so the strings below are used
		// exactly as written.
		meta.add(new ActionMetadata("clearMessageVPNStats"));
		meta.add(new ActionMetadata("clearMessageSpoolStats"));
		meta.add(new ActionMetadata("clearServiceStats"));
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
		meta.add(new ActionMetadata("disableDistributedCacheMgmt"));
		meta.add(new ActionMetadata("shutdownSmfPlainText"));
		meta.add(new ActionMetadata("noShutdownSmfPlainText"));
		meta.add(new ActionMetadata("shutdownSmfSsl"));
		meta.add(new ActionMetadata("noShutdownSmfSsl"));
		meta.add(new ActionMetadata("shutdownRestPlainText"));
		meta.add(new ActionMetadata("noShutdownRestPlainText"));
		meta.add(new ActionMetadata("shutdownRestSsl"));
		meta.add(new ActionMetadata("noShutdownRestSsl"));
		meta.add(new ActionMetadata("clearAuthorizationGroups"));
		meta.add(new ActionMetadata("ShutdownMQTTPlainTextActionName"));
		meta.add(new ActionMetadata("NoShutdownMQTTPlainTextActionName"));
		meta.add(new ActionMetadata("ShutdownMqttSslActionName"));
		meta.add(new ActionMetadata("NoShutdownMqttSslActionName"));
		meta.add(new ActionMetadata("ShutdownMqttWebSocketActionName"));
		meta.add(new ActionMetadata("NoShutdownMqttWebSocketActionName"));
		meta.add(new ActionMetadata("ShutdownMqttWebSocketSecureActionName"));
		meta.add(new ActionMetadata("NoShutdownMqttWebSocketSecureActionName"));		
		
		meta.add(new ActionMetadata("ShutdownWEBPlainTextActionName"));
		meta.add(new ActionMetadata("NoShutdownWEBPlainTextActionName"));
		
		meta.add(new ActionMetadata("ShutdownWEBSslActionName"));
		meta.add(new ActionMetadata("NoShutdownWEBSslActionName"));
		
		// Enabling and disabling SEMP over the message bus both take sempOverMsgBusCmdType,
		// registered with false.
		actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);
		// The three XA transaction actions each take an xid, registered with true.
		actionMeta = new ActionMetadata("deleteXaTransaction");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("commitXaTransaction");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("rollbackXaTransaction");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
		meta.add(actionMeta);
		// Clearing REST consumer stats takes both a name and restDeliveryPointName. Clearing REST
		// delivery-point stats takes only a name.
		actionMeta = new ActionMetadata("clearRestDeliveryPointStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("clearRestConsumerStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("clearMQTTSessionStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, true));
		meta.add(actionMeta);
		return meta;
	}

	/**
	 * Static fields are initialized in textual order. InitializeMeta reads the DEFAULT_ and
	 * EVENT_TOPIC_FORMAT fields, which are not compile-time constants, so this field must stay
	 * declared after them or it would read null.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * All shared state sits in the static Meta. The only per-instance state is whatever the
	 * superclass keeps for the protocol adapter.
	 */
	protected MessageVPN (IM_SEMPProtocolAdapter protocolAdapter)
	{
		super (protocolAdapter);
	}

    /**
     * This returns the same static Meta object to every instance, so a change made through it is
     * seen by all of them.
     */
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

}
