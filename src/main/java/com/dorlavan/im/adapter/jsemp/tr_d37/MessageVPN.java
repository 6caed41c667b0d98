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
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD37.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import java.util.Set;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import sempSchemaTrD37.MessageSpoolMessageVpnEntry;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import sempSchemaTrD37.EventThresholds;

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


    /*
     * Maps each named management action to the SEMP request that carries it out.
     */
    @Override
    public Object performAction(final IMAction action,
                                final NameBinding nb ) throws IMException
        {
        // This is the VPN name, read from the managed instance's DN. Every branch sends it as
        // vpn-name, so it selects the target VPN for each request.
        String value = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        // Action names are matched exactly and case-sensitively as written in each branch. The
        // enable and disable cache-management names differ by more than their prefix.
        if ( action.getName().equals("clearMessageVPNStats")) {

            // Each request starts from a new document. Documents are never reused between branches
            // or between requests, and the authorization-group loop also builds a new one per
            // request.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            // In every branch, the tag passed to sendAction is the same string as the action name
            // that selected it.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMessageVPNStats");

        } else if ( action.getName().equals("clearMessageSpoolStats") ) {           
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMessageSpoolStats");

        } else if ( action.getName().equals("clearServiceStats") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearServiceStats");

        } else if ( action.getName().equals("shutdown") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // VPN shutdown is a direct child of message-vpn. noShutdown wraps the same element in
            // "no".
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");

        } else if ( action.getName().equals("noShutdown") ) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // In this schema "no" negates the element nested under it. Every enable/noShutdown
            // branch below builds the same path as its shutdown twin, with "no" inserted just
            // before the last element.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");

        } else if(action.getName().equals("enableDistributeCacheMgmt")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // Enabling is the bare distributed-cache-management element, and disabling wraps it in
            // "no". The pattern is the inverse of the shutdown pairs.
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "enableDistributeCacheMgmt");
        
        } else if(action.getName().equals("disableDistributedCacheMgmt")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disableDistributedCacheMgmt");

        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The sempOverMsgbus element must exist before the cmd-type switch below, because
            // every case reaches it through getSempOverMsgbus().
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // Defaults to the whole-feature form when there is no parameter list or it has no
            // sempOverMsgBusCmdType entry.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList != null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr != null){
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }

            // Enable sends a "no shutdown" under the chosen command group. ADMIN toggles the whole
            // admin-cmds group, while the two ADMIN_ subtypes toggle only one sub-group inside it.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds element is created first so that the nested distributed-cache
                // element can be added under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // The admin-cmds element is created first so that the nested client element can be
                // added under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "enableSempOverMsgBusActionName");

        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The sempOverMsgbus element is created up front for the same reason as in the enable
            // branch.
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            
            // Same default as enable: with no parameter list or cmd-type attribute, the whole
            // feature is shut down.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList != null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr != null){
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }

            // Mirrors the enable branch, but adds "shutdown" in place of "no shutdown" for each
            // command type.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disableSempOverMsgBusActionName");
            
        } else if (action.getName().equals("shutdownSmfPlainText")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfPlainText");

        } else if (action.getName().equals("noShutdownSmfPlainText")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfPlainText");

        } else if (action.getName().equals("shutdownSmfSsl")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfSsl");

        } else if (action.getName().equals("noShutdownSmfSsl")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfSsl");

        } else if (action.getName().equals("deleteXaTransaction")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The transaction actions go under admin/message-spool rather than message-vpn. The
            // VPN name is set on the message-spool element.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // Unlike the stats clears, this branch does not default when the list or attribute is
            // absent. It expects a parameter list holding an xid attribute.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);

            // No xid given: use the wildcard
            if(attr.getAttrValue() instanceof NullAttributeValue) {
               document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
               document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteXaTransaction");

        } else if(action.getName().equals("commitXaTransaction")) {
                        
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            // The parameter-list and xid rules are the same as for deleteXaTransaction: an xid
            // attribute must be present, and a NullAttributeValue sends "*".
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);
            if(attr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
                document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "commitXaTransaction");

        } else if(action.getName().equals("rollbackXaTransaction")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(value);
            document.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            // The parameter-list and xid rules are the same as for deleteXaTransaction: an xid
            // attribute must be present, and a NullAttributeValue sends "*".
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.xid);
            if(attr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
                document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String) attr.getAttrValue());    
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rollbackXaTransaction");

        } else if(action.getName().equals("shutdownRestPlainText")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // REST service state sits under an extra "incoming" element, unlike SMF, MQTT and web
            // transport.
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestPlainText");

        } else if(action.getName().equals("noShutdownRestPlainText")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestPlainText");

        } else if(action.getName().equals("shutdownRestSsl")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestSsl");

        } else if(action.getName().equals("noShutdownRestSsl")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestSsl");

        } else if(action.getName().equals("clearRestDeliveryPointStats")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            AttributeList attrList = action.getParameterList();
            
            Attribute attr = null;
            if(attrList != null){
                attr = attrList.get(AttributeId.name);
            }

            // An absent list, absent name or NullAttributeValue all fall back to "*". For example,
            // no parameters sends rdp-name "*".
            String name = "*";
            if((attr != null) && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                name = (String) attr.getAttrValue();
            }
            // Both marker elements are added before the name and stats fields, with the same order
            // as the consumer clear below.
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            // The RDP name is set on the clear message-vpn element itself, beside the rest and
            // rest-delivery-point elements, not inside them.
            document.getRpc().getClear().getMessageVpn().setRdpName(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearRestDeliveryPointStats");

        } else if(action.getName().equals("clearMQTTSessionStats")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            // No wildcard default here. A parameter list holding a name attribute is expected, and
            // its value is cast to String and sent as the client-id pattern.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.name);
            String name = (String) attr.getAttrValue();
            // The mqtt and mqtt-session markers are siblings under clear/message-vpn, and the
            // pattern is set beside them.
            document.getRpc().getClear().getMessageVpn().addNewMqtt();
            document.getRpc().getClear().getMessageVpn().addNewMqttSession();
            document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearMQTTSessionStats");

        } else if(action.getName().equals("clearRestConsumerStats")) {
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(value);
            AttributeList attrList = action.getParameterList();
            
            Attribute attrConsumer = null;
            Attribute attrRdp = null;

            if(attrList != null){
                attrConsumer = attrList.get(AttributeId.name);
                attrRdp = attrList.get(AttributeId.restDeliveryPointName);
            }

            // The consumer and RDP names default to "*" independently. For example, name "c1" with
            // no RDP name sends rest-consumer-name "c1" and rdp-name "*".
            String name = "*";
            if((attrConsumer != null) && !(attrConsumer.getAttrValue() instanceof NullAttributeValue)) {
                name = (String) attrConsumer.getAttrValue();
            }
            String rdpName = "*";
            if((attrRdp != null) && !(attrRdp.getAttrValue() instanceof NullAttributeValue)) {
                rdpName = (String) attrRdp.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            // As with the RDP clear, both names are set as fields of the clear message-vpn
            // element, next to their sibling marker elements.
            document.getRpc().getClear().getMessageVpn().setRestConsumerName(name);
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearRestConsumerStats");            

        } else if(action.getName().equals("clearAuthorizationGroups")) {

            // Find the authorization groups + their state
            RpcDocument showDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
            showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(value);
            showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
            showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
            showDocument.getRpc().getShow().getMessageVpn().setName("*");
            showDocument.getRpc().getShow().getMessageVpn().addNewDetail();
            
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDocument));
            RpcReplyDocument rplDocument = (RpcReplyDocument) response.getDocument();
            // Assumes the reply holds at least one authorization element and reads only the first;
            // its group array may be empty, in which case the loop sends nothing.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = rplDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = authorization.getGroupArray();

            // Each group costs one or two requests, sent one after another with no rollback here.
            // If a send throws, groups handled earlier in this loop stay shut down or removed.
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : groups) {                

                // Enabled groups are shut down before they are removed, so every group reaches the
                // removal request in a shut-down state. Disabled groups skip straight to removal.
                if(group.getEnabled()) {
                    // Disable the authorization group
                    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    // The shut-down request addresses the group under authorization/user-class
                    // client.
                    RpcDocument.Rpc.MessageVpn msgVpn = document.addNewRpc().addNewMessageVpn();
                    msgVpn.setVpnName(value);
                    RpcDocument.Rpc.MessageVpn.Authorization docAuth = msgVpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = docAuth.addNewUserClass();
                    userClass.addNewClient();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup docGroup = userClass.addNewAuthorizationGroup();
                    docGroup.setName(group.getName());
                    docGroup.addNewShutdown();
                    // Unlike the other requests in this method, this one goes through sendSet and
                    // is tagged with AttributeId.authorizationGroups and the reply's group object.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group); 
                }

                // Remove the authorization group
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                RpcDocument.Rpc.MessageVpn msgVpn = document.addNewRpc().addNewMessageVpn();
                msgVpn.setVpnName(value);
                RpcDocument.Rpc.MessageVpn.Authorization docAuth = msgVpn.addNewAuthorization();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = docAuth.addNewUserClass();
                userClass.addNewClient();
                // Removal is "no authorization-group <name>" under the same client user class,
                // sent as an action rather than a set.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No no = userClass.addNewNo();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No.AuthorizationGroup docNoGroup = no.addNewAuthorizationGroup();
                docNoGroup.setName(group.getName());
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearAuthorizationGroups");
            }
            
        } else if(action.getName().equals("ShutdownMQTTPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // MQTT has four listeners (plain text, SSL, WebSocket and secure WebSocket), each with
            // its own shutdown/no-shutdown pair below.
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMQTTPlainTextActionName");

        } else if(action.getName().equals("NoShutdownMQTTPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMQTTPlainTextActionName");

        } else if(action.getName().equals("ShutdownMqttSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttSslActionName");

        } else if(action.getName().equals("NoShutdownMqttSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttSslActionName");

        } else if(action.getName().equals("ShutdownMqttWebSocketActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttWebSocketActionName");

        } else if(action.getName().equals("NoShutdownMqttWebSocketActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttWebSocketActionName");

        } else if(action.getName().equals("ShutdownMqttWebSocketSecureActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownMqttWebSocketSecureActionName");

        } else if(action.getName().equals("NoShutdownMqttWebSocketSecureActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownMqttWebSocketSecureActionName");

        } else if(action.getName().equals("ShutdownWEBPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            // The web transport listeners follow the same plain-text/SSL shutdown pattern as SMF.
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownWEBPlainTextActionName");

        } else if(action.getName().equals("NoShutdownWEBPlainTextActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownWEBPlainTextActionName");

        } else if(action.getName().equals("ShutdownWEBSslActionName")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ShutdownWEBSslActionName");

        } else if(action.getName().equals("NoShutdownWEBSslActionName")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(value);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "NoShutdownWEBSslActionName");

        } else {
            // An unrecognised name raises the unchecked UnsupportedOperationException, not
            // IMException, and nothing is sent.
            throw new UnsupportedOperationException(action.getName());
        }
        // Every handled action returns null; results, if any, are not surfaced to the caller.
        return null;
    }

	/**
	 * The VPN is created first; a plain create sends nothing else. Only a create-set then applies
	 * attributes and groups, which all name the new VPN.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		String vpnName = (String) request.getAttributeList()
				.get(AttributeId.name).getAttrValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		
		if (request instanceof IMCreateSetRequest) {
			// Null is passed because a create carries no set-to-default attributes.
			this.replaceMessageVpnAttributes(vpnName, dn, request
					.getAttributeList(), null);
			// add any auth groups too:
			this.addNewAuthorizationGroups(vpnName, request.getAttributeList()
					.get(AttributeId.authorizationGroupsAddDelete));
		}

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();

		String vpnName = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

		doc.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),request.getManagedObjectInstance());
	}

	/**
	 * Replacements go first, then resets to default, then authorization group changes.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
		AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
		Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();
	
		this.replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);
		this.addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);		
	}

	/**
	 * Additions are applied before removals, then edits, then reordering, so a reorder can name
	 * groups added in the same request. Both lists must be non-null.
	 */
	private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs, AttributeList removeFromSetAttrs) throws IMException
	{
		this.addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		this.deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		this.editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));

		this.reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
	}


	/**
	 * Reapplies the listed order by moving each group after the one before it, so the router ends
	 * up matching the iteration order of the set. For a, b, c this sends "b after a", then "c
	 * after b". An empty or one-element set sends nothing.
	 */
	private void reorderAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException
	{
		String previousGroup = null;
		
		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( String group : (Set<String>)authorizationGroups.getAttrValue() ) {
				// The first group only becomes the anchor; it is never moved itself.
				if ( previousGroup != null ) {
					moveGroup(vpnName, previousGroup, group);
				}
				previousGroup = group;
			}
		}
	}


	/**
	 * Sends a single request placing one group directly after another within the client user class
	 * of the VPN.
	 */
	private void moveGroup(String vpnName, String previousGroup, String group) throws IMException
	{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group);
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = xmlGroup.addNewOrder();
			order.setAuthorizationGroupName(previousGroup);
			order.addNewAfter();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupsReordered, group);
	}

	/**
	 * Each group is created, given its profiles and then enabled, in that order, so it is not live
	 * before its profiles are in place. A null attribute or value sends nothing.
	 */
	private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException
	{
		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.createAuthorizationGroup(vpnName, group.getName()); 

				// A profile named "default" is not sent for a new group; only other names cause a
				// request.
				if (!"default".equals(group.getAclProfileName())) {
					this.setAclProfileForAuthorizationGroup(vpnName, group);
				}

				if (!"default".equals(group.getClientProfileName())) {
					this.setClientProfileForAuthorizationGroup(vpnName, group);
				}

				if ( group.isEnabled() ) {
					this.enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	/**
	 * Each group is shut down before it is deleted.
	 */
	private void deleteAuthorizationGroups(String vpnName,
			Attribute authorizationGroups) throws IMException {

		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.shutdownAuthorizationGroup(vpnName, group.getName());
				this.deleteAuthorizationGroup(vpnName, group.getName());	
			}
		}
	}

	/**
	 * Every listed group is shut down, both profiles are rewritten, and the group is brought back
	 * up only if it is marked enabled. A disabled group stays shut down afterwards.
	 */
	private void editAuthorizationGroups(String vpnName,
			Attribute authorizationGroups) throws IMException {

		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.shutdownAuthorizationGroup(vpnName, group.getName());
				this.setAclProfileForAuthorizationGroup(vpnName, group);
				this.setClientProfileForAuthorizationGroup(vpnName, group);
				// Re-enabling comes last so the group never runs with a mix of old and new
				// profiles.
				if ( group.isEnabled() ) {
					this.enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	private void setClientProfileForAuthorizationGroup(String vpnName,
			AuthorizationGroup group) throws IMException {

			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group.getName());
			xmlGroup.addNewClientProfile().setName(group.getClientProfileName());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}

	private void setAclProfileForAuthorizationGroup(String vpnName,
			AuthorizationGroup group) throws IMException {

			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group.getName());
			xmlGroup.addNewAclProfile().setName(group.getAclProfileName());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}

	private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		userClass.addNewNo().addNewAuthorizationGroup().setName(group);
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}
			
	/**
	 * Enabling is expressed as "no shutdown" and disabling as "shutdown"; the enabled flag picks
	 * which one is sent.
	 */
	private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
		xmlGroup.setName(name);
		if ( enabled ) {
			xmlGroup.addNewNo().addNewShutdown();
		}else {
			xmlGroup.addNewShutdown();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
	}

	private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException
	{
		this.setStatusForAuthorizationGroup(vpnName, name, false);
	}

	private void enableAuthorizationGroup(String vpnName, String name) throws IMException
	{
		this.setStatusForAuthorizationGroup(vpnName, name, true);
	}

	private void createAuthorizationGroup(String vpnName, String name) throws IMException
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		userClass.addNewCreate().addNewAuthorizationGroup().setName(name);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
	}

	/**
	 * A null attribute sends nothing.
	 */
	private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
		RpcDocument doc = null;

		if( maxConnectionsAttr != null ) {
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, maxConnections);
		}
	}
	
	/**
	 * Sends "no max-connections" to return the limit to the router's default.
	 */
	private void setToDefaultMaxConnections(String vpnName) throws IMException
	{
		RpcDocument doc;
		doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
				AttributeId.maxConnections, "");
	}
	
	
	/**
	 * When both the set value and the clear value are present they go out in one request, reported
	 * under connectionsSetValue. When only one is present, only that threshold is sent. When
	 * neither is present, nothing is sent.
	 */
	private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
		RpcDocument doc = null;
		
		if( clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null ) {
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			doc.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connectionsSV);
		} 
		else { 
			if ( clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null ) {
				Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
				doc = IM_SEMPProtocolTRAdapterd37.newDocument();
				doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connectionsSV);
			} 
			else {
				if( clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null ) {
					Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
					doc = IM_SEMPProtocolTRAdapterd37.newDocument();
					doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, connectionsCV);
				}
			}
		}
	}
	
	/**
	 * Same as setMaxConnections, but the limit sits under the SMF service of the VPN.
	 */
	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName) throws IMException {
		RpcDocument doc = null;
		
		if ( maxConnectionsSmfAttr != null ) {
			Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnectionsSmf.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, maxConnectionsSmf);
		}
	}

	/**
	 * Sends "no max-connections" under the SMF service to restore its default.
	 */
	private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException
	{
		RpcDocument doc;
		doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
				AttributeId.maxConnectionsSmf, "");
	}

	/**
	 * Sends SMF connection event thresholds. An attribute counts as supplied only if both it and
	 * its value are non-null. If neither is supplied nothing is sent, and at most one request goes
	 * out per call.
	 */
	private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsSmfSV, connectionsSmfCV;
        // Both values are supplied, so one request carries set and clear together and the pair is
        // applied in a single step rather than as two changes.
        if ((clientConnSmfSVAttr != null) && (clientConnSmfSVAttr.getAttrValue() != null) && (clientConnSmfCVAttr != null) && (clientConnSmfCVAttr.getAttrValue() != null)) {
            connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // intValue() narrows the Long to int, so values above Integer.MAX_VALUE wrap; for
            // example 2147483648 becomes -2147483648.
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Navigates with get* to the thresholds element created on the previous line, so the
            // clear value lands beside the set value in the same element. This only works after
            // that addNew* chain has run.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
            // The combined request is reported under the set-value attribute id with only the set
            // value, even though the clear value is sent too.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        } else if ((clientConnSmfSVAttr != null) && (clientConnSmfSVAttr.getAttrValue() != null)) {
            connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        } else if ((clientConnSmfCVAttr != null) && (clientConnSmfCVAttr.getAttrValue() != null)) {
            connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }
    }

    /**
     * Sets the web-transport connection limit. Only the attribute itself is null-checked, so its
     * value must be a non-null Long; otherwise the cast or intValue() throws before anything is
     * sent.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsWeb;
        if ((maxConnectionsWebAttr != null)) {
            maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }
    
    /**
     * Sends the "no max-connections" form for web transport instead of a number. sendSet receives
     * an empty string here rather than a Long.
     */
    private void setToDefaultMaxConnectionsWeb(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Follows the same three-branch rule as setConnectionsSmfThresholdValue, for web-transport
     * connections.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsWebSV, connectionsWebCV;
        if ((clientConnWebSVAttr != null) && (clientConnWebSVAttr.getAttrValue() != null) && (clientConnWebCVAttr != null) && (clientConnWebCVAttr.getAttrValue() != null)) {
            connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Must stay after the addNew* chain above, which creates the elements these get* calls
            // walk through.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebSetValue, connectionsWebSV);
        } else if ((clientConnWebSVAttr != null) && (clientConnWebSVAttr.getAttrValue() != null)) {
            connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebSetValue, connectionsWebSV);
        } else if ((clientConnWebCVAttr != null) && (clientConnWebCVAttr.getAttrValue() != null)) {
            connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }
    
    /**
     * Has the same precondition as setMaxConnectionsWeb: a non-null attribute must hold a non-null
     * Long.
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsMQTT;
        if (attr != null) {
            maxConnectionsMQTT = (Long) attr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }
    
    /**
     * MQTT counterpart of setToDefaultMaxConnectionsWeb.
     */
    private void setToDefaultMaxConnectionsMQTT(String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxVPNConnectionsMQTT, "");
    }
    
    /**
     * Sets the outgoing REST limit, with the same preconditions as setMaxConnectionsWeb. The
     * outgoing and incoming limits sit under separate rest elements and are always sent in
     * separate requests.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsRest;
        if ((maxConnectionsRestAttr != null)) {
            maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }
    
    /**
     * Reverts only the outgoing REST limit; the incoming limit is not touched.
     */
    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestOutgoing, "");
    }
    
    /**
     * Sets the incoming REST limit, with the same preconditions as setMaxConnectionsWeb.
     */
    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsRest;
        if ((maxConnectionsRestAttr != null)) {
            maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }
    
    private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestIncoming, "");
    }
    
    /**
     * These thresholds apply only to incoming REST connections. The method uses the same
     * three-branch rule as the SMF method.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsRestSV, connectionsRestCV;
        if ((clientConnRestSVAttr != null) && (clientConnRestSVAttr.getAttrValue() != null) && (clientConnRestCVAttr != null) && (clientConnRestCVAttr.getAttrValue() != null)) {
            connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // Reuses the incoming connections thresholds element built on the previous line.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        } else if ((clientConnRestSVAttr != null) && (clientConnRestSVAttr.getAttrValue() != null)) {
            connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        } else if ((clientConnRestCVAttr != null) && (clientConnRestCVAttr.getAttrValue() != null)) {
            connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }
    
    /**
     * Handles MQTT connection thresholds, with the same branching and reporting as the SMF method.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsSV, connectionsCV;
        if ((clientConnMQTTSVAttr != null) && (clientConnMQTTSVAttr.getAttrValue() != null) && (clientConnMQTTCVAttr != null) && (clientConnMQTTCVAttr.getAttrValue() != null)) {
            connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTSetValue, connectionsSV);
        } else if ((clientConnMQTTSVAttr != null) && (clientConnMQTTSVAttr.getAttrValue() != null)) {
            connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTSetValue, connectionsSV);
        } else if ((clientConnMQTTCVAttr != null) && (clientConnMQTTCVAttr.getAttrValue() != null)) {
            connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }
    
    /**
     * Uses the same null rule as the connection limits, but the Long goes to setValue whole,
     * without intValue(), so no narrowing to int happens here.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxSubscriptions;
        if ((maxSubscriptionsAttr != null)) {
            maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }
    
    /**
     * Sends the "no max-subscriptions" form directly under message-vpn, outside any service
     * element.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxSubscriptions, "");
    }
    
    /**
     * Sends at most one request. With both set and clear values, one request carries both and is
     * logged under subscriptnsSetValue. With only one of them, only that one is sent. With
     * neither, or with null values, nothing is sent. Values must be Long, or the cast throws
     * ClassCastException.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptionSVAttr, Attribute subscriptionCVAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if ((subscriptionSVAttr != null) && (subscriptionSVAttr.getAttrValue() != null) &&
    			(subscriptionCVAttr != null) && (subscriptionCVAttr.getAttrValue() != null))
                 {
    		
    		
        	Long	subscriptionSVAttrValue = (Long)subscriptionSVAttr.getAttrValue();
        	Long	subscriptionCVAttrValue = (Long)subscriptionCVAttr.getAttrValue();
        	
        	
        	/*
          <rpc semp-version="soltr/5_1_VMR">
          <message-vpn>
            <vpn-name>foo</vpn-name>
            <event>
              <subscriptions>
                <thresholds>
                  <set-value>950000</set-value>
                  <clear-value>500000</clear-value>
                </thresholds>
              </subscriptions>
            </event>
          </message-vpn>
        </rpc>*/
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        	// Creates the event/subscriptions/thresholds nodes that the next line reaches through
        	// getters, so this line must come first.
        	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(subscriptionSVAttrValue);                        		
        	document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(subscriptionCVAttrValue);
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        	
        	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsSetValue, subscriptionSVAttrValue);
    		
    		
    		       			
                 } else if((subscriptionSVAttr != null) && (subscriptionSVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	subscriptionSVAttrValue = (Long)subscriptionSVAttr.getAttrValue();
                 	               	
                 	/*
                   <rpc semp-version="soltr/5_1_VMR">
                   <message-vpn>
                     <vpn-name>foo</vpn-name>
                     <event>
                       <subscriptions>
                         <thresholds>
                           <set-value>950000</set-value>
                         </thresholds>
                       </subscriptions>
                     </event>
                   </message-vpn>
                 </rpc>*/
                 	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                 	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(subscriptionSVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsSetValue, subscriptionSVAttrValue);
                	
                 	
   		
                 } else if((subscriptionCVAttr != null) && (subscriptionCVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	subscriptionCVAttrValue = (Long)subscriptionCVAttr.getAttrValue();
                 	                
                 	/*
                   <rpc semp-version="soltr/5_1_VMR">
                   <message-vpn>
                     <vpn-name>foo</vpn-name>
                     <event>
                       <subscriptions>
                         <thresholds>
                           <clear-value>500000</clear-value>
                         </thresholds>
                       </subscriptions>
                     </event>
                   </message-vpn>
                 </rpc>*/
                 	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                 	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(subscriptionCVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsClearValue, subscriptionCVAttrValue);
                	 
                 	
                 }

    }
    
    /**
     * Does nothing when the attribute or its value is null. The value must be an Integer; it is
     * unboxed into an int, so any other type fails the cast.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolUsageAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
        if ((maxSpoolUsageAttr != null) && (maxSpoolUsageAttr.getAttrValue() != null))
        {                    	
            //update <max-spool-usage> </max-spool-usage>
        	
        	
        	int maxSpoolUsage = ((Integer)maxSpoolUsageAttr.getAttrValue());    
        	
                              	/*
              <rpc semp-version="soltr/5_1VMR">
              <message-spool >
                <vpn-name>exampleVpn</vpn-name >
                <max-spool-usage >
                  <size>7000</size>
                </max-spool-usage >
              </message-spool >
            </rpc>*/
              	
              	document = IM_SEMPProtocolTRAdapterd37.newDocument();
              	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
              	document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolUsage);
                SEMPProtocolRequest request = new SEMPProtocolRequest(document);
              	
              	m_protocolAdapter.sendSet(request, AttributeId.maxSpoolUsage,
                         maxSpoolUsageAttr.getAttrValue());  

            	 

        }
                        
    }
    
    /**
     * Clears max-spool-usage with a "no" element. The empty string is only the value passed to
     * sendSet for this attribute id.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException
    {    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    	document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
        SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(request, AttributeId.maxSpoolUsage,"");      
   	
    }

    
    /**
     * Same one-request rule as the subscription thresholds, applied to message-spool spool usage.
     * The combined request is logged under spoolUsageThresholdHighSetValue.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageSVAttr, Attribute spoolUsageCVAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if ((spoolUsageSVAttr != null) && (spoolUsageSVAttr.getAttrValue() != null) &&
    			(spoolUsageCVAttr != null) && (spoolUsageCVAttr.getAttrValue() != null))
                 {
    		
    		
        	Long	spoolUsageSVAttrValue =(Long) spoolUsageSVAttr.getAttrValue();
        	Long	spoolUsageCVAttrValue = (Long) spoolUsageCVAttr.getAttrValue();
        	
        	
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue((spoolUsageSVAttrValue).longValue());                        		
        	// Relies on the thresholds node created on the previous line.
        	document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageCVAttrValue);                                               	
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        	
        	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighSetValue, spoolUsageSVAttrValue);
                 } 
                 	else if((spoolUsageSVAttr != null) && (spoolUsageSVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	spoolUsageSVAttrValue = (Long) spoolUsageSVAttr.getAttrValue();
                 	               	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue((spoolUsageSVAttrValue).longValue());                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighSetValue, spoolUsageSVAttrValue);
                 } 
                 	else if((spoolUsageCVAttr != null) && (spoolUsageCVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	spoolUsageCVAttrValue = (Long) spoolUsageCVAttr.getAttrValue();
                 	                
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageCVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighClearValue, spoolUsageCVAttrValue);
                	 
                 	
                 }

    }
    
    /**
     * Only the attribute is checked for null here. The value is passed as-is to setValue and
     * sendSet, and must be an Integer.
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if (maxTransactedSessionsAttr != null)
    	{
    		Integer maxTransactedSessions = ((Integer)maxTransactedSessionsAttr.getAttrValue());   
    		
            //message-spool  max-transacted-sessions
                                	/*
                  <rpc semp-version="soltr/5_1VMR">
                  <message-spool >
                    <vpn-name>exampleVpn</vpn-name >
                    <max-transacted-sessions>
					  <value>20000</value>
                  	</max-transacted-sessions>
                  </message-spool>
                </rpc>*/
            
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions);
            SEMPProtocolRequest request = new SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(request, AttributeId.maxTransactedSessions, maxTransactedSessions);      
        }  
                        
    	
    }
    
    /**
     * Returns max-transacted-sessions to the router's default with a "no" element.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException
    {    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
        SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(request, AttributeId.maxTransactedSessions,"");	
    }
    
    /**
     * Sends up to three requests in this order: the threshold reset, then the percentage pair,
     * then the value pair. The two pairs are handled independently, so a caller may supply both.
     */
    private void setTransactedSessionsThresholdValue(AttributeList replaceAttrs,Set<?> resetAttrIds, String vpnName) throws IMException
    {
      	RpcDocument document = null;

        //reset the thresholds to default if the set value is in the reset attr ids
        if ((resetAttrIds != null)
        		&& resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue))
        {
        	// The reset is sent before any replacement values, so a reset plus new values in one
        	// call leaves the new values in place.
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        	// A "no" thresholds element under transacted-sessions clears the transacted-session
        	// thresholds.
        	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds() ;       	
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
         	
        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, "");
        }

    	/*
      <rpc semp-version="soltrade/1_0">
          <message-spool>
            <vpn-name>exampleVpn</vpn-name>
            <event>
              <transacted-sessions>
                <thresholds>
				  <set-percent>60</set-percent>
                  <clear-percent>30</clear-percent>
                </thresholds>
              </transacted-sessions>
            </event>
          </message-spool>
        </rpc>*/

        Attribute trSessionThresholdHighSPAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        Attribute trSessionThresholdHighSVAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        
        // When both percentages are present they go in one request, logged under the
        // set-percentage id. Otherwise only the one that is present is sent. If neither is
        // present, nothing is sent.
        if( (trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) &&
        		( trSessionThresholdHighCPAttr != null) && 
        		(trSessionThresholdHighCPAttr.getAttrValue() != null))
                 {
                 	// Percentages are carried as Long but sent with intValue, which keeps only the
                 	// low 32 bits.
                 	Long	trSessionThresholdHighSPAttrValue =  (Long)trSessionThresholdHighSPAttr.getAttrValue();
                 	Long	trSessionThresholdHighCPAttrValue =  (Long)trSessionThresholdHighCPAttr.getAttrValue();
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSPAttrValue.intValue());                        		
                 	document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);                	
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSPAttrValue);
                    
         } else if( (trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
                 {
                 	Long	trSessionThresholdHighSPAttrValue =  (Long)trSessionThresholdHighSPAttr.getAttrValue();
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSPAttrValue);	
             	
                    
         } else if( (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
                 {
                 	Long	trSessionThresholdHighCPAttrValue =  (Long)trSessionThresholdHighCPAttr.getAttrValue();                	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCPAttrValue);
                	 	
                    
         }
        	
        // Same rule for the absolute values: both in one request when both are present, otherwise
        // only the one that is present.
        if( (trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null) &&
                	( trSessionThresholdHighCVAttr != null) && 
                	(trSessionThresholdHighCVAttr.getAttrValue() != null))
                         {
                         	Long	trSessionThresholdHighSVAttrValue =  (Long)trSessionThresholdHighSVAttr.getAttrValue();
                         	Long	trSessionThresholdHighCVAttrValue =  (Long)trSessionThresholdHighCVAttr.getAttrValue();
                         	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                         	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                         	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSVAttrValue);                        		
                         	document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCVAttrValue);                                               	
                         	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
				
                        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSVAttrValue);

                            
                 } else if( (trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null))
                         {
                         	Long	trSessionThresholdHighSVAttrValue =  (Long)trSessionThresholdHighSVAttr.getAttrValue();
                         	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                         	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                         	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSVAttrValue);                        		
                         	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                         	
                        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSVAttrValue);
                        	
                            
                 } else if( (trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
                         {
                          	Long	trSessionThresholdHighCVAttrValue =  (Long)trSessionThresholdHighCVAttr.getAttrValue();
                          	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                          	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                          	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCVAttrValue);
                          	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                          	
                         	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCVAttrValue);
                         	 	
                            
                 }
    	
    }

    	/**
    	 * Orders the max-transacted-sessions change against the threshold change. When the max
    	 * moves down, the thresholds are sent first. When it moves up or stays equal, the max is
    	 * sent first. Without either a replacement or a reset, only thresholds are sent.
    	 */
    	private void setMaxTransactedSessionAndThreshold
    	(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException
    	{
    		
    		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
    		boolean resetMaxTransactedSessions = resetAttrIds!=null && resetAttrIds.contains(AttributeId.maxTransactedSessions);
    		if(maxTransactedSessionsAttr != null)
    		{
    			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
    			Attribute setParamAttr = replaceAttrs.get
    			(AttributeId.maxTransactedSessionsSetParamCurrValue);
    			Integer maxTransactedSessionOldValue = null;
    			if(setParamAttr!=null)
    				maxTransactedSessionOldValue = ((Integer)setParamAttr.getAttrValue()) ;
    			// The old value comes from the maxTransactedSessionsSetParamCurrValue attribute.
    			// Without it the max is sent first. Example: old 20000, new 10000 sends thresholds
    			// then max; old 10000, new 20000 sends max then thresholds.
    			if(maxTransactedSessionOldValue != null 
    				&& maxTransactedSessions<maxTransactedSessionOldValue)
    			{
    				//Max val is changed to less than the previous, send threshold and later 
    				//max transacted session		
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				setMaxTransactedSessions(maxTransactedSessionsAttr,vpnName);
    			}
    			else
    			{
    				setMaxTransactedSessions(maxTransactedSessionsAttr,vpnName);
      				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);		
    			}
    		}
    		else if(resetMaxTransactedSessions)
    		{
    			Attribute setToDefaultParamAttr = replaceAttrs.get
    			(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
    			Integer maxTransactedSessionOldValue = null;
    			if(setToDefaultParamAttr!=null)
    				maxTransactedSessionOldValue = 
    					((Integer)setToDefaultParamAttr.getAttrValue()) ;
    			// A reset goes to DEFAULT_MAX_TRANSACTED_SESSIONS (16000). With a previous max of
    			// 20000 the default is lower, so thresholds are sent before the reset. With a
    			// previous max of 12000 the reset is sent first.
    			if(maxTransactedSessionOldValue != null 
    				&& DEFAULT_MAX_TRANSACTED_SESSIONS<maxTransactedSessionOldValue)
    			{
    				//Default is less than the previous max val, send threshold and later 
    				//max transacted session
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				setToDefaultMaxTransactedSessions(vpnName);
    			}
    			else
    			{
    				setToDefaultMaxTransactedSessions(vpnName);
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				
    			}
    			
    		}
    		else		
    		{
    			setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    			
    		}
 
    	}
    	
    	/**
    	 * First tries max transactions and then the transaction threshold. If the router rejects
    	 * that order with the quoted max-versus-set-threshold message, both are sent again in
    	 * reverse order. Any other IMException is rethrown unchanged.
    	 */
    	private void setMaxTransactionAndThreshold
    	(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException
    	{
    		try
    		{    		
    			setMaxTransactions(replaceAttrs, resetAttrIds,vpnName);
    			setTransactionThreshold(replaceAttrs, resetAttrIds,vpnName);
    		}
    		catch ( IMException ex )
    		{
    			String errorMsg = ex.getMessage();
    			// Retry depends on matching this exact message text, so a change in the router's
    			// wording turns the retry into a plain failure. A failure during the retry itself
    			// propagates to the caller.
    			if(errorMsg != null && ( errorMsg.contains(
    		"max value is greater than or equal to corresponding set threshold value") ) )
    			{
    			
    				// Threshold goes first on retry, so the following max request is checked
    				// against the new threshold.
    				setTransactionThreshold(replaceAttrs, resetAttrIds,vpnName);
    				setMaxTransactions(replaceAttrs, resetAttrIds,vpnName);
    			
    			}
    			else
    			{
    				throw ex;
    			}
    		}
    	}
    	
    	/**
    	 * A replacement and a reset can both apply in one call. The set request is then sent first
    	 * and the reset second, so the reset decides the final state.
    	 */
    	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName ) 
    	throws IMException
    	{
    		RpcDocument document = null;
     		Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
		if(maxAllowedTransactionsAttr != null)
		{
			// Carried as Long but sent with intValue, which keeps only the low 32 bits.
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
			SEMPProtocolRequest request = new SEMPProtocolRequest(document);
			m_protocolAdapter.sendSet(request, AttributeId.maxTransactions, maxTransactions );       	
		}

		boolean resetMaxAllowedTransactions = resetAttrIds!=null 
			&& resetAttrIds.contains(AttributeId.maxTransactions);
		if(resetMaxAllowedTransactions)
			{
        
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			// Returns max-transactions to the router's default with a "no" element.
			document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
			SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        
			m_protocolAdapter.sendSet(request, AttributeId.maxTransactions, "");       	
			}

    	}
    
    /**
     * Applies every attribute found in replaceAttrs to the VPN named vpnName. Each attribute, or
     * each set/clear pair, goes out as its own SEMP set request, in the fixed order of this
     * method. The requests are not atomic: when a later step throws, the earlier ones have already
     * been applied. setToDefaultAttrs holds attribute ids to reset. A reset is used only when
     * replaceAttrs has no new value for the same id, so a given value always wins. Entries ending
     * in SetParamCurrValue or SetToDefaultParamCurrValue carry the router's current values. They
     * are used only to choose the order of requests and are never sent themselves. dn is the VPN's
     * own name, which authentication and authorization profile DNs are validated against.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
    {
        // With a null replaceAttrs nothing is sent at all, including the resets listed in
        // setToDefaultAttrs.
        if (replaceAttrs != null) {
            RpcDocument document = null;
            // Sent only when the attribute is present and its value is not null. The same double
            // check guards exportSubscriptions, largeMsgThreshold, the publish flags and the
            // threshold pairs.
            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            if (mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null ) {
                boolean mgmtMsgVpnValue = (Boolean) mgmtMsgVpnAttr
                .getAttrValue();
                // Every attribute below starts from a fresh document, so each request carries
                // exactly one change.
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // true adds management-message-vpn; false adds its "no" form.
                if (mgmtMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                } else {
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }
              
                
                try {
                // The boolean is passed on as the string "true" or "false" through value + "".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                } catch (ProcessingFailureException e) {
                    SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                    if (resp != null) {
                        if (resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed")) {
                            //"not allowed" is ignored
                        } else {
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            }
            // The SSL element is created first, so getSsl() on the following lines returns it.
            Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            if (sslToPlainTextDowngradeAllowed != null) {
                Boolean sslToPlainTextAllowed = (Boolean)sslToPlainTextDowngradeAllowed.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewSsl();
                // true allows the downgrade; false adds the "no" form of
                // allow-downgrade-to-plain-text.
                if (sslToPlainTextAllowed) {
                document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                } else {
                document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
            }
            // Basic authentication is switched through its shutdown flag. Enabled sends "no
            // shutdown"; disabled sends "shutdown".
            Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if (basicAuthEnabledAttr != null){
                Boolean basicAuthEnabled = (Boolean)basicAuthEnabledAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The client user-class path is built before basic is added, so getUserClass()
                // returns this node.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                if (basicAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                } else {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }
            // Sets the RADIUS domain of basic authentication.
            Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
            if (AuthDomainAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // NullAttributeValue clears the domain by sending an empty string. The raw
                // attribute value, including NullAttributeValue, is what gets passed on to
                // sendSet.
                if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
                }else{
                    String authDomain = (String) AuthDomainAttr.getAttrValue();
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);

                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
            }

            // Selects the basic authentication type. RADIUS and LDAP also need the profile
            // attribute from the same replaceAttrs.
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
            if (authTypeAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                // The auth-type element is created before one of its children is chosen below.
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                if(authType.equals(AuthenticationTypeR2.NONE)){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                  }else if (authType.equals(AuthenticationTypeR2.INTERNAL)){
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                  }else if (authType.equals(AuthenticationTypeR2.RADIUS)){
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                      // Without a profile, a RADIUS type is rejected before this request is sent.
                      // The attributes above have already been applied by then.
                      Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                      if ( profileAttr == null ) {
                          throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS",
                                          AttributeId.profile);
                      }
                      DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                      // The profile DN is checked by validateDN against dn, with Router and
                      // RadiusProfile as the expected classes.
                      validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
                              com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                      // The router takes the profile by name, which is the RDN value of the
                      // profile DN.
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());
                  }else {
                      if (authType.equals(AuthenticationTypeR2.LDAP)) {
                          document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                          // As with RADIUS, an LDAP type without a profile attribute is rejected
                          // before anything is sent for it.
                          Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                          if ( profileAttr == null ) {
                              throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP",
                                              AttributeId.profile);
                          }
                          DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                          validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
                                  com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                          // The LDAP profile name is likewise the RDN value of its DN.
                          document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
                      } else {
                          // Any type other than NONE, INTERNAL, RADIUS or LDAP is rejected, and
                          // nothing is sent for the authentication type.
                          throw new InvalidAttributeValueException(
                                  "Illegal attribute value for "
                                          + AttributeId.authTypeR2.getAttributeName()
                                          + " : " + authType,
                                          AttributeId.authTypeR2, authType);
                      }
                  }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
            }


            // Sets the client authorization type. Only Internal and LDAP are accepted.
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if(authorizationTypeAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                // user refers to the same node that getUserClass() returns below, so children
                // added through either one end up in the same document.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                // Internal needs no profile; only the internal type is set.
                if(authType.equals(AuthorizationType.Internal)){
                    user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                      
                } else {
                      // For LDAP, a group-membership attribute name and a profile may each be
                      // given, and they are handled separately.
                      if (authType.equals(AuthorizationType.LDAP)) {
                          Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                          // The group-membership attribute name goes out in a request of its own,
                          // under the authorizationType id.
                          if (authorizationGroupMembershipAttributeName != null){
                              
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String) authorizationGroupMembershipAttributeName.getAttrValue());
                              m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
                              // The ldap element is removed again after sending, so the request at
                              // the end of this block does not repeat the attribute name.
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                          }
                          Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                          // The LDAP profile DN is validated against dn as an LdapProfile under a
                          // Router. Its RDN value is then sent as the profile name.
                          if(authorizationProfileAttr != null) {
                              user.addNewAuthorizationType();
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
                              DistinguishedName authorizationprofileDn = (DistinguishedName) authorizationProfileAttr.getAttrValue();
                              validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class,
                                      com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String) authorizationprofileDn.getRDNValue());
                          }
                      } else {
                          // Any other authorization type is rejected. The error is reported
                          // against the authorizationProfile id, not authorizationType.
                          throw new InvalidAttributeValueException(
                                  "Illegal attribute value for "
                                          + AttributeId.authorizationProfile.getAttributeName()
                                          + " : " + authType,
                                          AttributeId.authorizationProfile, authType);
                      }

                  }

                // One request carries the authorization type, and the profile when one was given.
                // It is always recorded under authorizationType.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
            }

            // Client-certificate authentication follows the shutdown mapping: enabled sends "no
            // shutdown", disabled sends "shutdown".
            Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
            if (clientCertificateAuthAttr != null){
                Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(clientCertificateAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown(); 
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
            }

            // true lets the client certificate take the username supplied by the API; false sends
            // the "no" form.
            Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
            if (allowApiProvidedUsernameAttr != null){
                Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(allowApiProvidedUsername){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername(); 
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);

            }

            // true adds validate-certificate-date; false adds its "no" form.
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if (validateCertDate){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.validateCertificateDate, validateCertDate);

            }

            // The maximum certificate chain depth is an Integer and is sent as it stands.
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxCertificateChainDepth, maxChainDepth);
            }
            // Kerberos authentication follows the same inverted mapping: enabled sends "no
            // shutdown".
            Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
            if (kerberosAuthAttr != null){
                Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled); 
            }

            // true allows a username supplied by the API for Kerberos; false sends the "no" form.
            Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
            if (kerberosAllowApiProvidedUsernameAttr != null) {
                Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAllowApiProvidedUsername){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername); 

            }

            // The flag is sent to the adapter as the string "true" or "false", like the other
            // export and publish flags.
            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null ) {
                boolean exportSubscriptn = (Boolean) exportSubscriptnAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (exportSubscriptn) {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                } else {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }  
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),
                        AttributeId.exportSubscriptions, exportSubscriptn + "");
            }

            // The threshold is unboxed from a Long and sent as the size of the large-message
            // event.
            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null ) {
                long largeMsgValue = (Long) largeMsgAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.largeMsgThreshold, largeMsgValue);
            }

            // A present attribute whose value is null sends nothing.
            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if ( logTagAttr != null ) {
                if ( logTagAttr.getAttrValue() != null ) {
                    // NullAttributeValue and the empty string both remove the log tag. The removal
                    // is recorded with an empty string value.
                    if ((logTagAttr.getAttrValue() instanceof NullAttributeValue) || (logTagAttr.getAttrValue().equals(""))) {
                        document = IM_SEMPProtocolTRAdapterd37.newDocument();
                        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                        document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                                document), AttributeId.logTag, "");
                    } else {
                        // Any other value is sent as the tag string, so the value must be a
                        // String.
                        document = IM_SEMPProtocolTRAdapterd37.newDocument();
                        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                        document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)(logTagAttr.getAttrValue()));
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                                document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
                    }
                } 
            }


            // true adds publish-client; false adds its "no" form.
            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if (pubClientAttr != null && pubClientAttr.getAttrValue() != null) {
                boolean pubClientValue = (Boolean) pubClientAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubClientValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                } else {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }              
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishClient, pubClientValue + "");

            }

            // true adds publish-message-vpn; false adds its "no" form.
            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if (pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null) {
                boolean pubMsgVpnValue = (Boolean) pubMsgVpnAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                } else {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }               
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishMsgVpn, pubMsgVpnValue + "");

            }

            // The no-unsubscribe flag and the topic format are read here but only used together
            // with publishSubscription. When either one is given without publishSubscription,
            // nothing is sent.
            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            if (pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null) {
                /*
                 * The publish-subscription command is rebuilt as a whole, so the
                 * current no-unsubscribe flag and event topic format are used
                 * where no new value is given.
                 */
                boolean pubSubscriptnValue = (Boolean) pubSubscriptnAttr
                .getAttrValue();
                
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                // When no current value is passed in, the no-unsubscribe flag counts as off.
                boolean pubNoUnsubscribeOldValue = false;

                if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
                    pubNoUnsubscribeOldValue = (Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue();
                }
                
                Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                // When no current format is passed in and none is given, no format element is
                // sent.
                String eventTopicFormatOldValue = null;
                if (eventTopicFormatSetParamCurrAttr != null) {
                    eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                
                boolean pubNoUnsubscribeValue = false;
                // A given no-unsubscribe value overrides the current one, but only after the check
                // below.
                if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null))
                {
                    pubNoUnsubscribeValue = (Boolean) pubNoUnsubscribeAttr.getAttrValue();
                    
                    /*
                     * 'publishSubscription' false together with
                     * 'noUnsubscribeOnDisconnect' true is invalid.
                     */
                    if ((pubSubscriptnValue == false) && (pubNoUnsubscribeValue == true)) {
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                }
                else
                {
                    /*
                     * We use the current 'noUnsubscribeOnDisconnect' received via params
                     */
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }
                
                /*
                 * If no 'eventTopicFormat' is given, the current format
                 * received via params is kept
                 */
                String eventTopicFormat = null;
                // A given format is used only when its value is not null. Otherwise the current
                // one is used below.
                if ((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null))
                {
                    eventTopicFormat = (String) eventTopicFormatAttr.getAttrValue();
                }
                if (eventTopicFormat == null) {
                    /*
                     * Take the old value of eventTopicFormat retrieved from params
                     */
                    eventTopicFormat = eventTopicFormatOldValue;
                }
                
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Enabling builds the whole publish-subscription command, including the optional
                // flag and format.
                if (pubSubscriptnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if (pubNoUnsubscribeValue) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    // Only "v1" and "v2" are mapped to a child element, matched ignoring case.
                    if (eventTopicFormat != null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        } else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                        }
                    }
                } else {
                    // Disabling sends only the "no" form. The flag and format that were worked out
                    // above are not sent.
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }               
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // The set and clear percentages for client connections: both go in one request when
            // both are given, otherwise whichever one is present is sent alone.
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null ) {
                Long connectionsSP =  (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP =  (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The Long percentage is narrowed with intValue, so only values that fit in an int
                // keep their meaning.
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());        
                // A combined request is recorded under the set-percentage id only.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSetPercentage, connectionsSP);
            } else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
                Long connectionsSP =  (Long) connectionsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSetPercentage, connectionsSP);
            } else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
                Long connectionsCP =  (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsClearPercentage, connectionsCP);
            }

            // Maximum client connections and the absolute set/clear thresholds. Their order
            // depends on whether the maximum goes down.
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // A reset applies only when no new maximum is given in replaceAttrs.
            boolean resetMaxConnections = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnections);
            if (maxConnectionsAttr != null ){
                Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // When the maximum shrinks, the thresholds go first; otherwise the maximum goes
                // first. This keeps each intermediate state with the thresholds no higher than the
                // maximum in force. Example: current 1000, new 500 means thresholds first; new
                // 2000, an equal value or an unknown current value means the maximum first.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                    //Max connection is going down
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else if (resetMaxConnections){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long connectionSetThresholdValue = null;
                if( clientConnSVAttr != null) {
                    connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
                }
                // Here the new set threshold, not a default maximum, is compared with the current
                // maximum to pick the order. Example: set threshold 800 with current 1000 means
                // thresholds first.
                if (maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
                    //max connection is going down
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                }
                else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }

            } else {
                // With no new or reset maximum, only the thresholds are sent, whatever of them is
                // present.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }
            
            // SMF connection percentages follow the same three cases as client connections. The
            // values are narrowed to int.
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null && connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null ) {
                Long connectionsSmfSP =  (Long) connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP =  (Long) connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            } else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
                Long connectionsSmfSP =  (Long) connectionsSmfSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            } else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
                Long connectionsSmfCP =  (Long) connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);

            }
            

            
            // SMF maximum connections use the same ordering rules as client connections, with
            // their own current-value params.
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);
            if (maxConnectionsSmfAttr != null ){
                Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 1000, new 500 means SMF thresholds before the SMF maximum.
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                    //Max connection is going down
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsSmf){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnSmfSVAttr != null) {
                    setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
                }
                // As for client connections, the set threshold is compared with the current
                // maximum to choose the order of the reset.
                if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                    //max connection is going down
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }

            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }
            
            // Web-transport connection percentages follow the same three cases as client
            // connections.
            Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
            Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
            if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null && connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null ) {
                Long connectionsWebSP =  (Long) connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP =  (Long) connectionsWebCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            } else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
                Long connectionsWebSP =  (Long) connectionsWebSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            } else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
                Long connectionsWebCP =  (Long) connectionsWebCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);

            }
            

            
            // Web-transport maximum connections use the same ordering rules as client connections.
            Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
            Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
            Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
            boolean resetMaxConnectionsWeb = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
            if (maxConnectionsWebAttr != null ){
                Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the new maximum is strictly lower than the
                // known current one.
                if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
                    //Max connection is going down
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsWeb){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnWebSVAttr != null) {
                    setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
                }
                if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                    //max connection is going down
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setToDefaultMaxConnectionsWeb(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsWeb(vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }

            } else {
                setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }

            // The REST incoming plain listen port. A value of -1 sends nothing; a reset sends "no
            // listen-port".
            Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
            boolean resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.restListenPort);
            if( listenPortAttr != null) {
                // Only a value other than -1 is sent. It is narrowed from Long to int.
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.restListenPort, listenPortValue);
                }
            }
            else if( resetListenPort ) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.restListenPort, "");

            }
            
            // The same variables are reused for the SSL port. This port differs only by the ssl
            // marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.restSslListenPort);
            if( listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The ssl child marks this as the SSL listen port of the same listen-port
                    // element.
                    document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.restSslListenPort, listenPortValue);
                }
            }
            else if( resetListenPort ) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The "no" form also needs the ssl marker, so that only the SSL port is removed.
                document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.restSslListenPort, "");

            }
            // The MQTT plain listen port, with the same -1 and reset rules as the REST ports.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttListenPort, "");
            }
            // The MQTT SSL listen port adds the ssl marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttSslListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttSslListenPort, "");
            }
            // The MQTT WebSocket listen port adds the web marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttWebListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttWebListenPort, "");
            }
            // The MQTT secure WebSocket listen port carries both the ssl and web markers.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttWebSslListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // For the removal, both markers go on the same "no listen-port" node, so only the
                // secure WebSocket port is meant.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                port.addNewSsl();
                port.addNewWeb();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttWebSslListenPort, "");
            }
            
            // The maximum outgoing REST connections have no thresholds here, so there is no
            // ordering to choose. A given value wins over a reset.
            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
            if (maxConnectionsRestOutgoingAttr != null) {
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName); 
            }else if (resetMaxConnectionsRestOutgoing) {
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }
            
            // REST incoming connection percentages follow the same three cases as client
            // connections.
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null && connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null ) {
                Long connectionsRestSP =  (Long) connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP =  (Long) connectionsRestCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());   
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            } else if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null) {
                Long connectionsRestSP =  (Long) connectionsRestSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            } else if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
                Long connectionsRestCP =  (Long) connectionsRestCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);

            }
            
            // REST incoming maximum connections use the same ordering rules as client connections.
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            if (maxConnectionsRestAttr != null ){
                Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 200, new 100 means the REST incoming thresholds go before the
                // maximum.
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                    //Max connection is going down
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsRest){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnRestSVAttr != null) {
                    setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
                }
                if (maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
                    //max connection is going down
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }

            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }

            // MQTT connection percentages follow the same three cases as client connections.
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null && connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null ) {
                Long connectionsMQTTSP =  (Long) connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP =  (Long) connectionsMQTTCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());   
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            } else if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null) {
                Long connectionsMQTTSP =  (Long) connectionsMQTTSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            } else if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
                Long connectionsMQTTCP =  (Long) connectionsMQTTCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);
            }

            // The MQTT maximum connections are read from maxVPNConnectionsMQTT, but their current
            // values come from the maxConnectionsMQTT params.
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            if (maxConnectionsMQTTAttr != null ){
                Long maxConnectionsMQTT = (Long)maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the MQTT maximum shrinks from a known current
                // value.
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                    //Max connection is going down
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsMQTT){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnMQTTSVAttr != null) {
                    setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
                }
                if (maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
                    //max connection is going down
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }

            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }
            
            // Ingress message-rate thresholds are absolute values. They stay Long and are not
            // narrowed.
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            // Both values go in one request, recorded under the set-value id. A single value is
            // recorded under its own id.
            if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null && inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null ) {     
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateSetValue, svValue);
            } else if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null) {
                Long svValue =  (Long) inMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateSetValue, svValue);
            } else if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
                Long cvValue =  (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateClearValue, cvValue);
            }

            // Egress message-rate thresholds follow the same rules as the ingress ones.
            Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
            Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
            if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null && egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null ) {     
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateSetValue, svValue);
            } else if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null) {
                Long svValue =  (Long) egMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateSetValue, svValue);
            } else if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
                Long cvValue =  (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateClearValue, cvValue);

            }



            // Subscription percentages follow the same three cases as client connections. The
            // values are narrowed to int.
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null && subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null ) {
                Long subscriptnsSP =  (Long) subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP =  (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            } else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
                Long subscriptnsSP =  (Long) subscriptnsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            } else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
                Long subscriptnsCP =  (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);

            }


            // Maximum subscriptions and their absolute thresholds. The reset compares the fixed
            // default with the current maximum.
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions); 
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
            boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);
            if (maxSubscriptionsAttr != null) {
                Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 100000, new 50000 means thresholds first. An equal or higher
                // value sends the maximum first.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else if (resetMaxSubscriptions) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                // Resetting lowers the maximum only when the current one is above 5000000.
                // Example: 6000000 means thresholds first; 4000000 means the default is sent
                // first.
                if (maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }

            // Spool-usage percentages go through the message-spool RPC, keyed by vpnName, not
            // through the message-vpn RPC.
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
            if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null && spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null ) {
                Long spoolUsageThresholdHighSP =  (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP =  (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            } else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
                Long spoolUsageThresholdHighSP =  (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            } else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
                Long spoolUsageThresholdHighCP =  (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);

            }

            // Maximum spool usage and its thresholds use Integer values, compared with intValue.
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
            boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
            if (maxSpoolAttr != null ){
                Integer maxSpoolValue = (Integer)maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if (setParamAttr != null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // Example: current 2000, new 1000 means thresholds before the maximum.
                if ((maxSpoolOldValue != null) && (maxSpoolValue.intValue() < maxSpoolOldValue.intValue())) {
                    //The max spool usage is going down
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxSpool){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
                Integer maxSpoolOldValue = null; 
                if (setToDefaultParamAttr != null) {
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();     
                }
                // Since the default is 0, a reset with any positive current maximum sends the
                // thresholds first. A current value of 0 sends the reset first.
                if (maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
                    //max spool usage is going down
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                }
                else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }

            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Transacted sessions and transactions receive the whole attribute list and the reset
            // set, and look up their own attributes there.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
            // Endpoint percentages also use the message-spool RPC keyed by vpnName.
            Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
            Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
            if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null && endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null ) {
                Long endpointsThresholdHighSP =  (Long) endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP =  (Long) endpointsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            } else if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
                Long endpointsThresholdHighSP =  (Long) endpointsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
                Long endpointsThresholdHighCP =  (Long) endpointsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);

            }
            // Maximum endpoints and their thresholds, with Integer values.
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints); 
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
            boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
            if (maxEndpointsAttr != null) {
                Integer maxEndpointsValue = (Integer)maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // Example: current 20000, new 10000 means thresholds first.
                if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxEndpoints){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Resetting goes to 16000. A current value of 20000 means thresholds first; 16000
                // or less means the reset first.
                if (maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue()) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEndpoints(vpnName);
                } else {
                    setToDefaultMaxEndpoints(vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }
            // Egress-flow percentages use the message-spool RPC keyed by vpnName.
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
            if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null && egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long egressFlowsThresholdHighSP =  (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP =  (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            } else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
                Long egressFlowsThresholdHighSP =  (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long egressFlowsThresholdHighCP =  (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);

            }
            // Maximum egress flows use the same ordering as endpoints, with a default of 16000.
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows); 
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
            boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);

            if (maxEgressFlowsAttr != null) {
                Integer maxEgressFlowsValue = (Integer)maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the new maximum is strictly lower than the
                // known current one.
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxEgressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Example: current 20000 is above the 16000 default, so thresholds go before the
                // reset.
                if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue()) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEgressFlows(vpnName);
                } else {
                    setToDefaultMaxEgressFlows(vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }
            // Ingress-flow percentages use the message-spool RPC keyed by vpnName.
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null && ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long ingressFlowsThresholdHighSP =  (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP =  (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            } else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
                Long ingressFlowsThresholdHighSP =  (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long ingressFlowsThresholdHighCP =  (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);

            }
            // Maximum ingress flows use the same ordering as egress flows, with a default of
            // 16000.
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows); 
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
            boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
            if (maxIngressFlowsAttr != null) {
                Integer maxIngressFlowsValue = (Integer)maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxIngressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Example: current 16000 is not above the default, so the reset is sent before the
                // thresholds.
                if (maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue()) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxIngressFlows(vpnName);
                } else {
                    setToDefaultMaxIngressFlows(vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }
                        

            // Bridging server-certificate validation: true enforces the trusted common name; false
            // sends the "no" form.
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The validation node is kept so both branches add their child to the same
                // element.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName){
                    serverCertificateValidation.addNewEnforceTrustedCommonName();                    
                }else{
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName(); 
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // The chain-depth and certificate-date variables are reused for the bridging and REST
            // settings, each read under its own id.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }

            // true validates the date of the bridging server certificate; false sends the "no"
            // form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }
            
            // REST server-certificate validation uses the rest/ssl path. Its mapping is the same
            // as for bridging.
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName){
                    serverCertificateValidation.addNewEnforceTrustedCommonName();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // The REST maximum chain depth is an Integer and is sent as it stands.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }

            // true validates the date of the REST server certificate; false sends the "no" form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
            }

        }       
    }

	/**
	 * Each attribute id found in setToDefaultIds triggers its own SEMP set request that restores
	 * that setting to its default through a "no" element. Ids outside the fifteen checked here are
	 * ignored. Requests go out in this fixed order whatever the set's order, and a failing send
	 * stops the rest.
	 */
	protected void setToDefaultConfigAttrs(
			String vpnName,
			DistinguishedName dn,
			Set<?> setToDefaultIds)
			throws IMException {
		if (setToDefaultIds.contains(
				AttributeId.connectionsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsSmfSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsWebSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsRestIncomingSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.connectionsMQTTSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.inMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.egMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.subscriptnsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.spoolUsageThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Spool-usage, endpoint and flow thresholds live under the message-spool element for
			// the VPN, not under message-vpn like the other thresholds.
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.endpointsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.egressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.ingressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.bridgingMaxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.restMaxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.authorizationGroupMembershipAttributeName)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// The client user-class element must be created before the next line, because that
			// line reaches it through getUserClass().
			document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
			document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.largeMsgThreshold)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
		}
		if (setToDefaultIds.contains(
				AttributeId.maxCertificateChainDepth)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// Same two-step build as the authorization case: the client user class has to exist
			// before getUserClass() is used on the next line.
			document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
			document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
		}
	}
	
	/**
	 * Builds one ManagedObjectDetails per VPN from a show message-vpn reply, then fills spool
	 * figures from a second show message-spool reply. Nothing is added to retList until both steps
	 * finish, so a rethrown failure leaves retList unchanged.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		String vpnName = getName(request);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    SEMPProtocolResponse response = null;
	    // With no name, the wildcard "*" asks for every VPN in one request.
	    if (vpnName == null) {
                // No name given: query all VPNs
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	    } else {
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    }
		
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    ArrayList<ManagedObjectDetails> vpnList = new ArrayList<>();
	    HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<>();
        // A reply with zero VPN entries adds nothing, and the spool step then has no entries to
        // match.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
        	for (int i = 0; i < num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
        		AttributeList attrList = new AttributeList();
	            attrList.add(AttributeId.name, vpn.getName());
	            attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
	            attrList.add(AttributeId.vpnStatus, Boolean.valueOf(vpn.getEnabled()));
	            attrList.add(AttributeId.vpnOperational, Boolean.valueOf(vpn.getOperational()));
	            attrList.add(AttributeId.locallyConfigured, Boolean.valueOf(vpn.getLocallyConfigured()));
	            attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
	            attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
	            attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
	            attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
	            // Optional counters that are absent from the reply are stored as
	            // NullAttributeValue, so every summary carries the same attribute ids.
	            if (vpn.isSetConnectionsServiceSmf())
	            	attrList.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
	            else
	            	attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
	            if (vpn.isSetConnectionsServiceWeb())
	            	attrList.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
	            else
	            	attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
	            if (vpn.isSetConnectionsServiceRestIncoming())
	            	attrList.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
	            else
	            	attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
	            if (vpn.isSetConnectionsServiceRestOutgoing())
	            	attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
	            else
	            	attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
	            if (vpn.isSetIsManagementMessageVpn())
	            	attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
	            else
	            	attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

	            // The DN is derived from this attribute list, so the name and the other reply
	            // fields have to be added before this call.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, MessageVPN.Meta);
	            attrList.add(dn.getRDN().getAVA(0));

	            // Add the null values for those that are not present in Detail level
	            attrList.add(AttributeId.maxSpoolUsage, 
	                         NullAttributeValue.onlyInstance);
	            attrList.add(AttributeId.adCurrNumMsgsSpooled, 
	                         NullAttributeValue.onlyInstance);
	            attrList.add(AttributeId.adCurrDiskUsage, 
	                         NullAttributeValue.onlyInstance);

	            ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
	            vpnList.add(mo);
	            // Keyed by VPN name so that spool entries, which arrive in a separate reply, can
	            // be joined to the summary built here.
	            vpnMap.put(vpn.getName(), mo); // save copy of MOD for detail level filling
        	}
        }
        
        // The second round trip is skipped when the request filter excludes messageSpool.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
            try {
        	    if (vpnName == null) {
        	    	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
            	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        	    } else {
        	    	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
        	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	    }
        	    replyDocument = (RpcReplyDocument) response.getDocument();
        	    num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
        	    if (num > 0)
        	    {
        	    	for (int i = 0; i < num; i++) {
        	    		MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
        	    		// Spool entries whose VPN name was not in the first reply are skipped.
        	    		ManagedObjectDetails mo = vpnMap.get(entry.getName());
        	    		if (mo != null) {
        	    			AttributeList attrList = mo.getAttributeList();
        	    			if (entry.isSetMaximumSpoolUsageMb())
        	    				attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
        	    			if (entry.isSetCurrentMessagesSpooled())
        	    				attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
        	    			if (entry.isSetCurrentSpoolUsageMb())
        	    				attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
        	    		}
        	    	}
        	    }
            }
            catch(ProcessingFailureException e) {
            	//If message spool data is not available or the spool is not AD-Active, we get this
            	String msg = e.getMessage().toLowerCase();
            	if (msg.contains("message spool data not available") ||
                    msg.contains("message-spool operational status is not ad-active"))
            	{
            		//just return msgspool attrs as null
            	}
            	else {
            		throw e;
            	}
            }            
	    }

		// Results are appended only here, after the spool step has either succeeded or been
		// tolerated.
		if (vpnList.size() > 0) {
	        retList.addAll(vpnList);
		}
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty vpn array is the only sign that the name matched nothing, so it is reported as
        // a missing object, not a processing failure.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrList = new AttributeList();
        // Only the first entry is used. The exact, case-sensitive name check below makes sure it
        // is the requested VPN and not some other entry the router returned.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        String retname = vpn.getName();
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

        // An absent element is reported as true rather than null, the same as the router default
        // noted below.
        if(vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled,vpn.getDistributedCacheManagementEnabled());
        } else {
            // Default value is set to true
            attrList.add(AttributeId.distributedCacheMgmtEnabled, true);
        }

        // All six SEMP-over-message-bus flags come from the reply only when the whole
        // configuration element is present. Otherwise every one takes the fixed default below, so
        // the six stay consistent with each other.
        if(vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled,vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled,vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        }
        else {
            // set default values
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);
            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);
            attrList.add(AttributeId.showCmdsEnabled, false);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }

        attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
        attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());
        // Per-service counts and limits use NullAttributeValue when the element is missing. This
        // keeps "not reported" distinct from a real count of 0.
        if (vpn.isSetConnectionsServiceSmf()) {
            attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrList.add(AttributeId.numConnectionsMQTT, vpn.getConnectionsServiceMqtt());
        } else {
            attrList.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }

        // Unlike the counters above, a missing export flag is reported as false, not null.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, false);
        }

        attrList.add(AttributeId.sslToPlainTextDowngradeAllowed, vpn.isSetSslPlainTextDowngradeAllowed() ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);

        if(vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, vpn.getExportSubscriptionsPercentComplete());
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, vpn.getMaxConnections());
        } else {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrList.add(AttributeId.maxConnectionsSmf, vpn.getMaxConnectionsServiceSmf());
        } else {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrList.add(AttributeId.maxConnectionsWeb, vpn.getMaxConnectionsServiceWeb());
        } else {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.maxConnectionsRestIncoming, vpn.getMaxConnectionsServiceRestIncoming());
        } else {
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, vpn.getMaxConnectionsServiceRestOutgoing());
        } else {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceMqtt()) {
            attrList.add(AttributeId.maxVPNConnectionsMQTT, vpn.getMaxConnectionsServiceMqtt());
        } else {
            attrList.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, vpn.getMaxSubscriptions());
        } else {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }

        // Placeholders so that every event attribute is present even when the reply has no event
        // configuration. The block below adds real values for the same attribute ids. Thresholds
        // the router does not list, and the unused half of each percentage/value pair, keep these
        // placeholders.
        attrList.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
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
        attrList.add(AttributeId.connectionsRestIncomingSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        if (vpn.isSetEventConfiguration()) {
            // This part of the event configuration is read without presence checks. Only the two
            // optional fields that follow get defaults.
            attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // A missing no-unsubscribe-on-disconnect flag defaults to true, and a missing
                // topic format defaults to "v1".
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, true);
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i=0; i<num; i++) {
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names are matched case-insensitively, and names not listed here are
                // ignored. When a set percentage is present, the percentage pair is used and the
                // absolute set and clear values keep their null placeholders. Otherwise the
                // absolute pair is read.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsSmfClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsWebSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsWebClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.connectionsMQTTSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsMQTTClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    // Message-rate thresholds take only absolute values, so there is no percentage
                    // branch and no percentage attribute for them.
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, t.getSetPercentage());
                        attrList.add(AttributeId.subscriptnsClearPercentage, t.getClearPercentage());
                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                    }
                }
            }
        }

        // Authentication placeholders. They stay null when the reply has no authentication
        // element.
        attrList.add(AttributeId.basicAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientCertificateAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.allowApiProvidedUsername, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.validateCertificateDate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxCertificateChainDepth, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.kerberosAuthEnabled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.kerberosAllowApiProvidedUsername, NullAttributeValue.onlyInstance);

        if (vpn.isSetAuthentication()) {
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // The auth type comes back as display text and is matched case-insensitively. Any text
            // not listed leaves authTypeR2 as NullAttributeValue.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            // Only RADIUS and LDAP carry a profile. The profile name becomes a DN of the matching
            // profile class under the VPN's parent DN. For every other type, profile stays
            // NullAttributeValue even if the reply names a profile.
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrList.add(AttributeId.maxCertificateChainDepth, vpn.getAuthentication().getClientCertAuth().getMaxChainDepth());
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());
        }

        // Spool placeholders. They keep their null value when the spool query below is tolerated
        // as failed, returns no entry, or omits a field.
        attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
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
        attrList.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // The spool request is the only one wrapped in a try. A VPN without usable spool data is
        // still returned, with spool attributes left null.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        try {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument) response.getDocument();
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                if (entry.isSetMaximumSpoolUsageMb()) {
                    // The limit is narrowed to int, so it assumes the value fits in 32 bits. A
                    // value of 3000000000 would appear as -1294967296.
                    attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                }
                if (entry.isSetCurrentMessagesSpooled()) {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                }
                if (entry.isSetCurrentSpoolUsageMb()) {
                    attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                }
                if (entry.isSetAllowUnknownPublisherFlow()) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                }

                // These two attributes get an explicit null only here. They are absent from the
                // list when the spool query fails in a tolerated way or returns no entry.
                if (entry.isSetMaximumTransactedSessions()) {
                    attrList.add(AttributeId.maxTransactedSessions, Integer.valueOf(entry.getMaximumTransactedSessions()));
                } else {
                    attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if (entry.isSetMaximumTransactions()) {
                    attrList.add(AttributeId.maxTransactions, entry.getMaximumTransactions());
                } else {
                    attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }

                if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                    attrList.add(AttributeId.maxEndpoints, Integer.valueOf(entry.getMaximumQueuesAndTopicEndpoints()));
                }
                if (entry.isSetMaximumEgressFlows()) {
                    attrList.add(AttributeId.maxEgressFlows, Integer.valueOf(entry.getMaximumEgressFlows()));
                }
                if (entry.isSetMaximumIngressFlows()) {
                    attrList.add(AttributeId.maxIngressFlows, Integer.valueOf(entry.getMaximumIngressFlows()));
                }

                if (entry.isSetEventConfiguration()) {
                    for (int i = 0; i<entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++) {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        // Same percentage-over-value rule as the VPN thresholds. For spool-usage,
                        // however, the absolute pair is read only when a set value is present. If
                        // neither is present, all four keep their placeholders.
                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else if (thresholds.isSetSetValue()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
                            }
                            else {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        }
        catch (ProcessingFailureException e) {
            // The message is lower-cased so that the tolerated texts match regardless of case.
            // When tolerated, the method carries on with the spool attributes as set so far.
            String msg = e.getMessage().toLowerCase();
            // Tolerate only a missing or inactive message spool; rethrow anything else
            if (!(msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active"))) {
                throw e;
            }
        }


        // SEMP vpn/subscriptions
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            // An excluded attribute is still present, as NullAttributeValue, and no subscriptions
            // request is sent.
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // prepare rpc for vpn/subscriptions
            VpnSubscriptionPagingFilterV2 filter = null;
            // -1 and null mean "not given". Without a VpnSubscriptionPagingFilterV2, the request
            // has no count, no type and no cursor.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
            if (request.getFilter()!=null && request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }
            // A count of 0 returns an empty set without querying the router. A negative count
            // omits the count element from the request.
            if (count == 0) {
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // Type is matched case-insensitively. Any other value, or null, adds no type
                // element, so all subscription types are requested.
                if (type != null && type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                }
                else if (type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                }
                else if (type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                if (count > 0) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }

                // The resume point is sent only when all four cursor fields are non-negative. A
                // partial cursor is ignored and the listing starts from the beginning.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                // The parser receives the filter, which may be null. Any construction failure is
                // rethrown as IMException with the original as its cause.
                VpnSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                }
                catch(Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // The subscriptions come from the parser handed to the request, not from the
                // response document. The parser must therefore be read only after sendGet returns.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // SEMP vpn/service
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            // Excluded service info is present as NullAttributeValue, and the service request is
            // skipped.
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();
            // The services reply is checked again, and an empty vpn array is again reported as a
            // missing object.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices()) {
                int num = vpn.getServices().sizeOfServiceArray();

                MessageVPNServiceInfo serviceInfo = null;

                for (int i=0; i<num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    // The first argument is the service's position in the reply, so ids follow
                    // reply order. The LinkedHashSet keeps that order.
                    serviceInfo =
                        new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(),
                            service.getEnabled(), service.getOperatingState(), service.getSsl());

                    // Port, compression and failure reason are optional and set only when present.
                    // Transport is always copied.
                    if (service.isSetPort())
                        serviceInfo.setPort(service.getPort());

                    if (service.isSetCompressed())
                        serviceInfo.setCompressed(service.getCompressed());

                    if (service.isSetFailedReason())
                        serviceInfo.setFailedReason(service.getFailedReason());

                    serviceInfo.setTransport(service.getTransport());

                    serviceInfos.add(serviceInfo);
                }
            }

            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }

        // SEMP message-spool/rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
            // Excluded rates are present as NullAttributeValue, and no rates request is sent.
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        }
        else {
            // prepare rpc for message-spool/rates
            EndpointDataRatesPagingFilter filter = null;
            // Same conventions as the subscription paging: -1 or null means not given, and a count
            // of 0 returns an empty set without a request.
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();
            if (request.getFilter()!=null && request.getFilter() instanceof EndpointDataRatesPagingFilter) {
                filter = (EndpointDataRatesPagingFilter) request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }
            if (count == 0) {
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            }
            else {
                if (count > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }

                // The resume point needs a non-negative type index and non-empty name and rates
                // strings. Anything less starts the listing from the beginning.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0
                        && ratesIndex != null && ratesIndex.length() > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }

                EndpointDataRatesSEMPParser parser = null;
                try {
                    parser = new EndpointDataRatesSEMPParser(filter);
                }
                catch(Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // As with subscriptions, the rates are taken from the parser after sendGet
                // returns.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // The details are added to retList here. The bridging, REST and authorization attributes
        // below are still added to this same attrList instance afterwards.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // SEMP vpn/bridging
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        // The bridging certificate attributes are added only when the reply has both a bridging
        // and an ssl element. Otherwise they are left out entirely, not set to null.
        if (vpn.isSetBridging()) {
            if (vpn.getBridging().isSetSsl()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                        vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // SEMP vpn/rest
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // Only the first REST ssl entry is read, and only if it has server certificate validation.
        // Otherwise the three REST attributes are left out.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0 &&
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();

            attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
            attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
            attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
        }

        // SEMP vpn/authorization-group-table
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The "*" name together with detail asks for every authorization group of the VPN with its
        // full fields.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();

        // The set is registered before it is filled, and the loop below adds to this same set
        // object. With no authorization entry the set stays empty, and the other authorization
        // attributes are left out.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);

            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The authorization profile is always built as an LDAP profile DN under the VPN's
            // parent DN.
            attrList.add(AttributeId.authorizationProfile, createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName, authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                groups.add(new AuthorizationGroup(
                        xmlGroup.getName(),
                        xmlGroup.getEnabled(),
                        xmlGroup.getClientProfileName(),
                        xmlGroup.getAclProfileName(),
                        xmlGroup.getNumberOfClients()));
            }
        }
    }

    /**
     * Applies the transaction threshold part of a replace: an optional reset, then the percentage
     * pair, then the absolute value pair. Each step builds a fresh RPC document scoped to the
     * VPN's message spool. Values must be Longs or the casts throw ClassCastException.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
            throws IMException
    {
        // A reset is asked for only through the set-value id; it clears the transaction thresholds
        // with a "no thresholds" element and is sent before any replacement below, so a value in
        // the same call is applied after the reset rather than being wiped by it.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                AttributeId.transactionThresholdHighSetValue, "");
        }
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        // An attribute present with a null value counts as absent; if neither percentage has a
        // value, no percentage request is sent.
        if(transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null &&
            transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // intValue keeps only the low 32 bits of the Long, so percentages must fit in an int;
            // for example 80 goes out as 80.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            // Reuses the thresholds element added on the line above, so set and clear go out in
            // one request; this line must follow that one or there is no element to get.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            // Only the set-percentage id and value are reported for the combined request, even
            // though it carries the clear percentage too.
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage,
                    transactionThresholdHighSP);
        }
        else if(transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage,
                    transactionThresholdHighSP);
        }
        else if(transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighClearPercentage,
                    transactionThresholdHighCP);
        }
        // The value pair is handled apart from the percentage pair, so one call can send up to two
        // threshold requests, percentages first.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        // When both set and clear values are present they travel together in one request; the else
        // branches below send only one side, so at most one request per pair.
        if(transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null &&
            transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // Set and clear values are Longs passed without narrowing, unlike the percentages
            // above.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue,
                    transactionThresholdHighSV);
        }
        else if(transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue,
                    transactionThresholdHighSV);
        }
        else if(transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighClearValue,
                    transactionThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum endpoint count when the attribute is given; a null attribute sends
     * nothing. The value must be an Integer, unlike the Long threshold values.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            // Only the attribute itself is checked here, not its value, unlike the threshold
            // helpers, which also skip a null value.
            if(maxEndpointsAttr != null)
            {
                Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxEndpoints, maxEndpoints);
            }
        }
    }

    /**
     * Sends a "no max-endpoints" element, which by this method's name restores the default; it is
     * reported with an empty value.
     */
    private void setToDefaultMaxEndpoints(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxEndpoints,"");
    }

    /**
     * Endpoint threshold values follow the same scheme as the transaction values: both given go
     * out in one request tagged with the set-value id, otherwise only the side that has a value.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null &&
                endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Must follow the line above, which creates the thresholds element this reads back.
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum egress flow count when the attribute is given; the value must be an
     * Integer.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            if(maxEgressFlowsAttr != null)
            {
                Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxEgressFlows, maxEgressFlows);
            }
        }
    }

    /**
     * Sends a "no max-egress-flows" element, reported with an empty value.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxEgressFlows,"");
    }

    /**
     * Egress flow thresholds: both values go out in one request tagged with the set-value id,
     * otherwise only the side that has a value; with neither, nothing is sent.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null &&
                egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Depends on the thresholds element created on the line above.
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum ingress flow count when the attribute is given; the value must be an
     * Integer.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            if(maxIngressFlowsAttr != null)
            {
                Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxIngressFlows, maxIngressFlows);
            }
        }
    }

    /**
     * Sends a "no max-ingress-flows" element, reported with an empty value.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxIngressFlows,"");
    }

    /**
     * Ingress flow thresholds: both values go out in one request tagged with the set-value id,
     * otherwise only the side that has a value; with neither, nothing is sent.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null &&
                ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Depends on the thresholds element created on the line above.
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
}
