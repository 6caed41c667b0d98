package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD35m1.RpcReplyDocument;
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
import sempSchemaTrD35m1.MessageSpoolMessageVpnEntry;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import sempSchemaTrD35m1.EventThresholds;

/**
 * This is the message VPN managed object for the tr_d35m1 SEMP schema. Its attribute and action
 * metadata is built once, when the class is initialized, and every instance shares it.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * The threshold defaults in InitializeMeta are literals worked from these maximums, for
	 * example 4800 is 80% of 6000. Changing a maximum here leaves those thresholds unchanged.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS			    = new Long        (6000);
	private static Long DEFAULT_MAX_SUBSCRIPTIONS	        = new Long        (5000000);

	/**
	 * Unlike the other maximums, the max spool usage default is 0.
	 */
	private static Integer DEFAULT_MAX_SPOOL_USAGE	        = new Integer     (0);
	
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS  = new Integer     (16000);
	private static Long DEFAULT_MAX_TRANSACTIONS	        = new Long        (100);
	private static Integer DEFAULT_MAX_ENDPOINTS	        = new Integer     (16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS   	    = new Integer     (16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS   	    = new Integer     (16000);
    
    /**
     * These are the only values the facet on eventTopicFormat allows.
     */
    private static String EVENT_TOPIC_FORMAT_V1         = "v1";
    private static String EVENT_TOPIC_FORMAT_V2         = "v2";

	// unassigned port number for listen ports
	private static Long DEFAULT_NO_PORT                     = new Long        (-1);

	/**
	 * Static initializers run in textual order, so this field must stay below the DEFAULT_ and
	 * EVENT_TOPIC_FORMAT_ constants. If it moved above them, InitializeMeta would read those
	 * constants as null and register null defaults.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@SuppressWarnings("unchecked")
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Northbound Mappings
		Object[][] nbMappings = new Object[][] {
            {"CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
		};
		// This registers CurrentData as a child under the name "CurrentData-MessageVPN", keyed by
		// currentDataId. Each row has five columns, and the last two are null here.
		meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		// Attributes for subtypes
		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// Basic Configuration
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// name
		document.addNewRpc().addNewMessageVpn().setVpnName(" ");
		// This document is scratch only. Each element is created with a placeholder value just so
		// its xget accessor returns an XmlObject whose schemaType() can be read. The document is
		// neither returned nor sent from this method, so placeholders such as " ", 2, 55555, 10
		// and 0 go nowhere.
		SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
		// The VPN name takes the schema type of the vpnName element read just above.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		meta.add(attrMeta);


		// max connections
		document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
		// Each getter in these chains returns null until the matching addNew call has run on this
		// document. Every schema-type read must therefore follow the addNew that creates its
		// element. Reordering the blocks throws a NullPointerException during class
		// initialization.
		SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		// The SetParam and SetToDefault current-value attributes reuse the limit's own schema
		// type. The same three-attribute pattern repeats for each limit below.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

		// SMF service max connections
		document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(2);
		// getService returns the service element created by addNewService on the line above. The
		// web, REST and MQTT blocks below reach it the same way instead of creating another one.
		schemaType = document.getRpc().getMessageVpn().getService().getSmf().getMaxConnections().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        
        // Web service
        // initialize the WebTransport object on service in the document
        document.getRpc().getMessageVpn().getService().addNewWebTransport().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getWebTransport().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);


        // REST section, nested under service
        // rest listen port
        // initialize the rest object on service in the document
        document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming().addNewListenPort().setPort(55555);
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().xgetPort().schemaType();
        meta.add(newAttributeMetadata(AttributeId.restListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));
       
        // The SSL REST port shares the schema type read from the plain REST listen port, since no
        // separate SSL port element is built.
        meta.add(newAttributeMetadata(AttributeId.restSslListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));
        
        // MQTT
        // mqtt listen port
        // initialize the mqtt object on service in the document
        document.getRpc().getMessageVpn().getService().addNewMqtt().addNewListenPort().setPort(55555);
        schemaType = document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().xgetPort().schemaType();
        // The SSL, web and web SSL MQTT ports below reuse this same schema type. All four default
        // to DEFAULT_NO_PORT, -1, meaning unassigned.
        meta.add(newAttributeMetadata(AttributeId.mqttListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));
        // mqtt ssl listen port
        meta.add(newAttributeMetadata(AttributeId.mqttSslListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));
        // mqtt web listen port
        meta.add(newAttributeMetadata(AttributeId.mqttWebListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));
        // mqtt web ssl listen port
        meta.add(newAttributeMetadata(AttributeId.mqttWebSslListenPort, 37, MessageVPN.DEFAULT_NO_PORT, schemaType));


	    // rest max connections
        document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections().setValue(2);
        // This relies on the REST incoming element created for the listen port above, so this
        // block must stay after it.
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
        // rest outgoing max connections
        document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getOutgoing().getMaxConnections().xgetValue().schemaType();
        // Outgoing REST max connections registers only the attribute itself. It has no SetParam or
        // SetToDefault companions, unlike the other connection limits.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);
        
        // mqtt max connections
        document.getRpc().getMessageVpn().getService().getMqtt().addNewMaxConnections().setValue(2);
        // getMqtt relies on the MQTT element created in the listen port block above.
        schemaType = document.getRpc().getMessageVpn().getService().getMqtt().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxVPNConnectionsMQTT, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);
		// max subscriptions
		document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2L);
		schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Events, these have attribute dependencies
        // connectionsThresholdHigh
				
		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
		// Both setValue and setPercentage were set just above so that both xget accessors have an
		// element to return. The two schema types read here are reused for every threshold group
		// below, including subscriptions, spool usage, transactions, endpoints, flows and message
		// rates.
		SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		// The defaults are 80% and 60% of DEFAULT_MAX_CONNECTIONS: 6000 × 0.8 = 4800 set and 6000
		// × 0.6 = 3600 clear, with percentages 80 and 60. The SMF, web, REST incoming and MQTT
		// groups below repeat the same numbers.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);
        // Each of the four connection threshold attributes lists the other three under
        // SET_TO_DEFAULT. This ties the count and percentage forms of set and clear together as
        // one group when a value is reset to default.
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
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// connectionsSmfThresholdHigh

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
		
        // connectionsWebThresholdHigh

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

        // connectionsRestIncomingThresholdHigh

        attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetValue, 39, new Long(4800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearValue, 39, new Long(3600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetPercentage, 39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearPercentage, 39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
        meta.add(attrMeta);

        // connectionsMQTTThresholdHigh

        attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetValue, 39, new Long(4800), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearValue, 39, new Long(3600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetPercentage, 39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearPercentage, 39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
        meta.add(attrMeta);

	    // ingress and egress message rate thresholds
        attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 39, new Long(4000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue, 39, new Long(3000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue, 39, new Long(4000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue, 39, new Long(3000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
        meta.add(attrMeta);


		// subscriptionsThresholdHigh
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
				
			// spoolUsageThresholdHigh
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
			meta.add(attrMeta);

			// trsessionThresholdHigh
						
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(12800), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(9600), countSchemaType);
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

			// transactionThresholdHigh
						
			// max transactions
			document.getRpc().addNewMessageSpool().addNewMaxTransactions().setValue(10);
			schemaType = document.getRpc().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
			meta.add(newAttributeMetadata(AttributeId.maxTransactions, 39, DEFAULT_MAX_TRANSACTIONS.longValue(), schemaType));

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

			// endpointsThresholdHigh
						
			attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 39, new Long(12800), countSchemaType);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 39, new Long(9600), countSchemaType);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
            attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
            meta.add(attrMeta);

            // egressFlowsThresholdHigh
                        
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
			
            // ingressFlowsThresholdHigh
                        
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

            // large message threshold
            meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));

            // log tag
            meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

            // publish client status
            meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
            
            // publish message vpn status
            meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));
            
            // publish subscription status
            attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
            meta.add(attrMeta);
            
            // publish subscription no unsubscribe on disconnect
            
            attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
            // This has a REPLACE dependency on publishSubscription. eventTopicFormat below
            // registers the same dependency.
            attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
            meta.add(attrMeta);
            
            // The current-value attribute defaults to NullAttributeValue and, unlike the numeric
            // limits, carries no schema type.
            attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);

            // Configure filtering and dependencies on publish-event-topic-format
            attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat, 7, EVENT_TOPIC_FORMAT_V1);
            // This restricts eventTopicFormat to the two listed strings. The default
            // EVENT_TOPIC_FORMAT_V1 passed just above must stay one of them.
            attrMeta.getFacetMetadata().add(0, new String[] {EVENT_TOPIC_FORMAT_V1,EVENT_TOPIC_FORMAT_V2});
            attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);

            // system vpn
            meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));
            
            // export subscriptions
            meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
            meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));
            
            // allowUnknownPublisherFlow
            meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));
            
			// Advanced Configuration
			// max spool usage
			document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
			// This relies on the message spool element created in the max transactions block
			// above, not on one created here.
			schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 4, schemaType);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 4, schemaType);
            attrMeta.markAsSetToDefaultParameter();
            meta.add(attrMeta);

          
		    // current state
            meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
            meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

			// max transacted sessions
			document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
			schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType);
            attrMeta.markAsSetToDefaultParameter();
            meta.add(attrMeta);

            // max endpoints
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
            schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.maxEndpoints, 39, DEFAULT_MAX_ENDPOINTS, schemaType);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue, 4, schemaType);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue, 4, schemaType);
            attrMeta.markAsSetToDefaultParameter();
            meta.add(attrMeta);
            
            // max egress flow count
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
            schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, schemaType);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, schemaType);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, schemaType);
            attrMeta.markAsSetToDefaultParameter();
            meta.add(attrMeta);
            
            // max ingress flow count
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
            schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
            attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, schemaType);
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, schemaType);
            attrMeta.markAsSetParameter();
            meta.add(attrMeta);
            attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, schemaType);
            attrMeta.markAsSetToDefaultParameter();
            meta.add(attrMeta);

 		    // Authentication / Authorization
            meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7, new Boolean(true)));

            // active auth domain
            meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));

		    // authentication type and its profile
			meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));
			// The profile has no default of its own and is tied to authTypeR2 by a REPLACE
			// dependency. The authorization profile and group membership attribute name below
			// follow the same pattern against authorizationType.
			attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
			meta.add(attrMeta);

		    // authorization type
		    meta.add(newAttributeMetadata(AttributeId.authorizationType, 7, AuthorizationType.Internal));
			// authorization profile and group membership attribute name, both depend on the authorization type
			attrMeta = newAttributeMetadata(AttributeId.authorizationProfile, 7, NullAttributeValue.onlyInstance);
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.authorizationGroupMembershipAttributeName, 39, "memberOf");
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
			meta.add(attrMeta);

		    // authorization groups up
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsUp, 2));
		    // Are any authorization groups configured
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsConfigured, 2));
		 
		    // All authorization groups
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroups, 2));
		    // Added/deleted authorization groups
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsAddDelete, 25, new HashSet<String>()));
		    // Edited authorization groups
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsEdited, 25, new HashSet<String>()));
		    // Search order of authorization groups
		    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsReordered, 25, new LinkedHashSet<String>()));
		    
		    meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled, 7, new Boolean(false)));
		    meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername, 7, new Boolean(false)));
		    meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 7, new Boolean(true)));
		    
		    // cert hierarchy, init here as needed.
		    int maxCertificateChainDepth = 3;
		    document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxCertificateChainDepth);
		    schemaType = document.getRpc().getMessageVpn().getAuthentication().getUserClass().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		    
	        // The depth is boxed as Integer, the same type used for the bridging and REST depth
	        // defaults.
	        meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 39, new Integer(maxCertificateChainDepth), schemaType));

		    // kerberos
		    meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled, 7, new Boolean(false)));
		    meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername, 7, new Boolean(false)));

            
		    // Router state
		    meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
		    meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));
		    meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));

		    // Locally configured
		    meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));
		    // Number of subscriptions
		    meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2));
		    // Number of local subscriptions
		    meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2));
		    // Number of remote subscriptions
		    meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2));
		    // Number connections
		    meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2));
		    // Number connections on smf service
		    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsSmf, 2));
		    // Number connections on web service
		    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsWeb, 2));
		    // Number MQTT connections
		    meta.add(newAttributeMetadata(AttributeId.numConnectionsMQTT, 2));
		    
		    // Number incoming REST connections
		    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestIncoming, 2));
		    // Number outgoing REST connections
		    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestOutgoing, 2));
		        
		    // ad-hoc queries
		    meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

		    
		    // VPN Manager Stats
		    // Distributed Cache Mgmt enabled
		    meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2));
		    // SEMP Over Messagebus enabled
		    meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
		    // Admin commands enabled
		    meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
		    // Distributed Cache commands enabled
		    meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
		    // Client commands enabled
		    meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));    
		    // Show commands enabled
		    meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
		    // Legacy Show Clear commands enabled
		    meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));
		    
		    // service IPs
		    meta.add(newAttributeMetadata(AttributeId.serviceInfo, 258));
		    // endpoint data rates
		    meta.add(newAttributeMetadata(AttributeId.endpointDataRates, 258));

		    // ad-hoc queries scoped by message vpn
		    meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
		    meta.add(AttributeId.endpointDataRates, EndpointDataRatesPagingFilter.getMeatadata());

            
			// Bridging
		    // enforce trusted common name
		    meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName, 7, new Boolean(true)));
		    
		    // cert hierarchy, default from rpc classes.
		    document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
		    schemaType = document.getRpc().getMessageVpn().getBridging().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		    // This must match the 3 given to setMaxDepth above, since nothing links the two.
		    meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth, 39, new Integer(3), schemaType));

		    meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate, 7, new Boolean(true)));

		    // rest
		    // enforce trusted common name
		    meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName, 7, new Boolean(true)));
		    
		    // cert hierarchy, default from rpc classes.
		    document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
		    schemaType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		    // This must match the 3 given to setMaxDepth above, since nothing links the two.
		    meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth, 39, new Integer(3), schemaType));

		    // cert validation
		    meta.add(newAttributeMetadata(AttributeId.restValidateCertificateDate, 7, new Boolean(true)));

		    meta.add(newAttributeMetadata(AttributeId.messageSpool, 256));
		    
			// Actions
		    
		    // General
		    meta.add(new ActionMetadata("clearMessageVPNStats"));
		    meta.add(new ActionMetadata("clearMessageSpoolStats"));
		    meta.add(new ActionMetadata("clearServiceStats"));
		    
			// Up/Shutdown
			meta.add(new ActionMetadata("shutdown"));
			meta.add(new ActionMetadata("noShutdown"));
			
			// VpnManager
			meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
			meta.add(new ActionMetadata("disableDistributedCacheMgmt"));
			
			// per-service shutdown / no shutdown
			meta.add(new ActionMetadata("shutdownSmfPlainText"));
			meta.add(new ActionMetadata("noShutdownSmfPlainText"));
			meta.add(new ActionMetadata("shutdownSmfSsl"));
			meta.add(new ActionMetadata("noShutdownSmfSsl"));
			meta.add(new ActionMetadata("shutdownRestPlainText"));
			meta.add(new ActionMetadata("noShutdownRestPlainText"));
			meta.add(new ActionMetadata("shutdownRestSsl"));
			meta.add(new ActionMetadata("noShutdownRestSsl"));
            meta.add(new ActionMetadata("clearAuthorizationGroups"));
			// These MQTT action names are registered with their capitalization and ActionName
			// suffix exactly as written.
			meta.add(new ActionMetadata("ShutdownMQTTPlainTextActionName"));
            meta.add(new ActionMetadata("NoShutdownMQTTPlainTextActionName"));
            meta.add(new ActionMetadata("ShutdownMqttSslActionName"));
            meta.add(new ActionMetadata("NoShutdownMqttSslActionName"));
			meta.add(new ActionMetadata("ShutdownMqttWebSocketActionName"));
            meta.add(new ActionMetadata("NoShutdownMqttWebSocketActionName"));
            meta.add(new ActionMetadata("ShutdownMqttWebSocketSecureActionName"));
            meta.add(new ActionMetadata("NoShutdownMqttWebSocketSecureActionName"));

			// Both SEMP-over-message-bus actions take sempOverMsgBusCmdType with the flag false.
			// The XA actions below take xid with the flag true.
			ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
            meta.add(actionMeta);

            actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
            actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
            meta.add(actionMeta);
            
            // XA
			actionMeta = new ActionMetadata("deleteXaTransaction");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
            meta.add(actionMeta);
			actionMeta = new ActionMetadata("commitXaTransaction");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
            meta.add(actionMeta);
            actionMeta = new ActionMetadata("rollbackXaTransaction");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
            meta.add(actionMeta);

            // REST
			actionMeta = new ActionMetadata("clearRestDeliveryPointStats");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
            meta.add(actionMeta);
            // clearRestConsumerStats takes both the consumer name and the REST delivery point
            // name.
            actionMeta = new ActionMetadata("clearRestConsumerStats");
            actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
            actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
            meta.add(actionMeta);

            // MQTT
            actionMeta = new ActionMetadata("clearMQTTSessionStats");
            // Unlike the REST clear actions above, the name attribute here is registered with the
            // flag true.
            actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, true));
            meta.add(actionMeta);
            
		    
		return meta;
	}

	/**
	 * Being protected, this can be called only from this package or from subclasses. The adapter
	 * is passed straight to JSEMPObject.
	 */
	protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * This returns the single static Meta, so every MessageVPN instance reports the same metadata
	 * object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
    // Maps named management actions on a message VPN to SEMP request documents
    // and sends them through the protocol adapter.
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {
        // Dispatch is by exact, case-sensitive action name. Every branch starts from a new
        // document from the adapter, so nothing built for one action carries into another. Names
        // not listed here throw UnsupportedOperationException.
        RpcDocument document;
        // The VPN name is resolved before dispatch, so it is looked up even for an action name
        // that ends up unsupported. Every request below is scoped by it.
        String vpnName = (String) getDNAttribute(
            action.getManagedObjectInstance(), nb, AttributeId.name);

        if (action.getName().equals("clearMessageVPNStats")) {
            // clear message-vpn <vpnName> stats
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // getMessageVpn() reads the element added by the chain on the line above. The two
            // lines must stay in this order, and the element must be created first.
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageVPNStats");
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            // clear message-vpn <vpnName> message-spool stats
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageSpoolStats");
        } else if (action.getName().equals("clearServiceStats")) {
            // clear message-vpn <vpnName> service stats
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearServiceStats");
        } else if (action.getName().equals("shutdown")) {
            // message-vpn <vpnName> shutdown
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            // no message-vpn <vpnName> shutdown
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Every enable in this method is a shutdown element wrapped in a no element, mirroring
            // the CLI negation. The matching disable sends the bare shutdown.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            // message-vpn <vpnName> distributed-cache-management
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter
                    .sendAction(new SEMPProtocolRequest(document), "enableDistributeCacheMgmt");
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            // no message-vpn <vpnName> distributed-cache-management
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableDistributedCacheMgmt");
        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {
            // message-vpn <vpnName> semp-over-message-bus [ admin [ distributed-cache [
            // client ] ] | show ]
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // When the parameter list or the sempOverMsgBusCmdType attribute is absent, the whole
            // feature is enabled rather than one command group.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;

            final AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                final Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                // The attribute value must be a SempOverMsgBusCmdType; any other type fails the
                // cast.
                if (attr != null)
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            }
            // Each command group gets no/shutdown nested under its own element. The disable branch
            // builds the same shape with a bare shutdown.
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds()
                        .addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // admin-cmds must exist before the next line, because getAdminCmds() reads this
                // element to nest distributed-cache-cmds under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // Same two-step nesting as above, with client-cmds under admin-cmds.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewClientCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds()
                        .addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds()
                .addNewNo().addNewShutdown();
            } else { // Default to general enable
                // Reached for SEMP_OVER_MSG_BUS and for any value not matched above, so an
                // unlisted command type enables the feature as a whole.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableSempOverMsgBusActionName");
        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {
            // no message-vpn <vpnName> semp-over-message-bus [ admin [
            // distributed-cache [ client ] ] | show ]
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Same default as the enable branch: without the attribute, the whole feature is
            // disabled.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;

            final AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                final Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null)
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            }

            // Mirrors the enable mapping above, but with a bare shutdown and no no wrapper.
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds()
                        .addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds element has to be added before getAdminCmds() on the next line
                // can nest under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewDistributedCacheCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds()
                        .addNewClientCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds()
                        .addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds()
                .addNewShutdown();
            } else {
                // SEMP_OVER_MSG_BUS and any unmatched value shut down the feature as a whole.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableSempOverMsgBusActionName");
            } else if (action.getName().equals("shutdownSmfPlainText")) {
                // message-vpn <vpnName> service smf plain-text shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfPlainText");
            } else if (action.getName().equals("noShutdownSmfPlainText")) {
                // no message-vpn <vpnName> service smf plain-text shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "noShutdownSmfPlainText");
            } else if (action.getName().equals("shutdownSmfSsl")) {
                // message-vpn <vpnName> service smf ssl shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownSmfSsl");
            } else if (action.getName().equals("noShutdownSmfSsl")) {
                // no message-vpn <vpnName> service smf ssl shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownSmfSsl");
            } else if (action.getName().equals("deleteXaTransaction")) {
                // admin message-spool delete-xa-transaction <vpnName> <xid>
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewDeleteXaTransaction();

                // Unlike the REST branches, there is no null check here. The parameter list and
                // its xid attribute are required, and a missing one throws NullPointerException.
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                // A NullAttributeValue xid is sent as the wildcard "*". Any other value must be a
                // String.
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "deleteXaTransaction");
            } else if (action.getName().equals("commitXaTransaction")) {
                // admin message-spool commit-xa-transaction <vpnName> <xid>
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewCommitXaTransaction();

                // Same precondition as delete: the list and the xid attribute must be present. An
                // unset xid becomes "*".
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "commitXaTransaction");
            } else if (action.getName().equals("rollbackXaTransaction")) {
                // admin message-spool rollback-xa-transaction <vpnName> <xid>
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().addNewRollbackXaTransaction();

                // Same precondition as delete and commit: the list and the xid attribute must be
                // present. An unset xid becomes "*".
                AttributeList attrList = action.getParameterList();
                Attribute xidAttr = attrList.get(AttributeId.xid);
                if (xidAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                            .setXid("*");
                } else {
                    document.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                            .setXid((String) xidAttr.getAttrValue());
                }
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "rollbackXaTransaction");
            } else if (action.getName().equals("shutdownRestPlainText")) {
                // message-vpn <vpnName> service rest incoming plain-text shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewPlainText().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestPlainText");
            } else if (action.getName().equals("noShutdownRestPlainText")) {
                // no message-vpn <vpnName> service rest incoming plain-text shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
                m_protocolAdapter
                        .sendAction(new SEMPProtocolRequest(document), "noShutdownRestPlainText");
            } else if (action.getName().equals("shutdownRestSsl")) {
                // message-vpn <vpnName> service rest incoming ssl shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewSsl().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestSsl");
            } else if (action.getName().equals("noShutdownRestSsl")) {
                // no message-vpn <vpnName> service rest incoming ssl shutdown
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestSsl");
            } else if (action.getName().equals("clearRestDeliveryPointStats")) {
                // clear message-vpn <vpnName> rest rest-delivery-point [ <rdpName> ] stats
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);

                AttributeList attrList = action.getParameterList();
                Attribute nameAttr = null;
                if (attrList != null) {
                    nameAttr = attrList.get(AttributeId.name);
                }
                // "*" is used when the parameter list is null, the name attribute is missing, or
                // its value is a NullAttributeValue.
                String rdpName = "*";
                if ((nameAttr != null)
                        && !(nameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    rdpName = (String) nameAttr.getAttrValue();
                }

                // rest, rest-delivery-point, rdp-name and stats are appended as siblings under
                // message-vpn in CLI token order. With no name given, the request reads rest,
                // rest-delivery-point, "*", stats.
                document.getRpc().getClear().getMessageVpn().addNewRest();
                document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
                document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearRestDeliveryPointStats");
            } else if (action.getName().equals("clearMQTTSessionStats")) {
                // clear message-vpn <vpnName> [mqtt mqtt-session [<clientIdPattern>] stats]
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
                AttributeList attrList = action.getParameterList();
                // No wildcard default here. The parameter list must hold a name attribute whose
                // value is a String, which becomes the client-id pattern.
                String name = (String) attrList.get(AttributeId.name).getAttrValue();
                // mqtt, mqtt-session, client-id-pattern and stats are siblings under message-vpn,
                // appended in CLI token order.
                document.getRpc().getClear().getMessageVpn().addNewMqtt();
                document.getRpc().getClear().getMessageVpn().addNewMqttSession();
                document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearMQTTSessionStats");
            } else if (action.getName().equals("clearRestConsumerStats")) {
                // clear message-vpn <vpnName> rest rest-consumer [<name> [from
                // rdp-name <rdpName>]] stats
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);

                AttributeList attrList = action.getParameterList();
                Attribute nameAttr = null;
                Attribute rdpNameAttr = null;
                if (attrList != null) {
                    nameAttr = attrList.get(AttributeId.name);
                    rdpNameAttr = attrList.get(AttributeId.restDeliveryPointName);
                }
                // Consumer name and RDP name default to "*" independently. For example, a name of
                // "c1" with no RDP name clears consumer "c1" under every RDP.
                String consumerName = "*";
                if ((nameAttr != null)
                        && !(nameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    consumerName = (String) nameAttr.getAttrValue();
                }
                String rdpName = "*";
                if ((rdpNameAttr != null)
                        && !(rdpNameAttr.getAttrValue() instanceof NullAttributeValue)) {
                    rdpName = (String) rdpNameAttr.getAttrValue();
                }

                // The sibling order follows the CLI: rest, rest-consumer, its name,
                // rest-delivery-point, rdp-name, stats. The RDP part is always sent, as "*" when
                // unset.
                document.getRpc().getClear().getMessageVpn().addNewRest();
                document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
                document.getRpc().getClear().getMessageVpn().setRestConsumerName(consumerName);
                document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
                document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
                document.getRpc().getClear().getMessageVpn().addNewStats();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "clearRestConsumerStats");

            } else if (action.getName().equals("clearAuthorizationGroups")) {
                // Shuts down each enabled authorization group, then removes every group
                RpcDocument showDocument = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                // A single show with name "*" and detail lists every group in the VPN with its
                // enabled flag. The loop below needs that flag.
                showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
                showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
                showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
                showDocument.getRpc().getShow().getMessageVpn().setName("*");
                showDocument.getRpc().getShow().getMessageVpn().addNewDetail();

                SEMPProtocolResponse response = m_protocolAdapter
                        .sendGet(new SEMPProtocolRequest(showDocument));
                RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

                // Only the first authorization element of the reply is read, so the reply must
                // contain at least one.
                final RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument
                        .getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
                final RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
                // An empty group array means nothing is sent after the show. Groups are processed
                // one at a time, each with its own requests.
                for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : xmlGroups) {
                    // Enabled groups are first shut down through sendSet, which also passes the
                    // attribute id and the reply element. Disabled groups skip this step.
                    if (group.getEnabled()) {
                        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
                        vpn.setVpnName(vpnName);
                        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
                        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth
                                .addNewUserClass();
                        userClass.addNewClient();
                        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass
                                .addNewAuthorizationGroup();
                        xmlGroup.setName(group.getName());
                        xmlGroup.addNewShutdown();

                        // This call is sent before the deletion below, so an enabled group
                        // receives its shutdown first.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                AttributeId.authorizationGroups, group);

                    }
                    // Deletion runs for every listed group, enabled or not. Each group therefore
                    // produces one request, or two when it was enabled.
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                    RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
                    vpn.setVpnName(vpnName);
                    RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth
                            .addNewUserClass();
                    userClass.addNewClient();
                    // The group name comes from the show reply, so the names removed are the ones
                    // the show returned.
                    userClass.addNewNo().addNewAuthorizationGroup().setName(group.getName());
                    m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                            "clearAuthorizationGroups");
                }
            } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")) {
                // message-vpn <vpnName> service mqtt plain-text shutdown. The MQTT branches below
                // follow the same pattern for ssl, websocket and websocket-secure, with
                // no/shutdown for the enable.
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText()
                        .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "ShutdownMQTTPlainTextActionName");
            } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")) {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText()
                        .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "NoShutdownMQTTPlainTextActionName");
            } else if (action.getName().equals("ShutdownMqttSslActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttSslActionName");
            } else if (action.getName().equals("NoShutdownMqttSslActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttSslActionName");
            } else if(action.getName().equals("ShutdownMqttWebSocketActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttWebSocketActionName");
            } else if(action.getName().equals("NoShutdownMqttWebSocketActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttWebSocketActionName");
            } else if(action.getName().equals("ShutdownMqttWebSocketSecureActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure()
                .addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "ShutdownMqttWebSocketSecureActionName");
            } else if(action.getName().equals("NoShutdownMqttWebSocketSecureActionName")){
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure()
                .addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "NoShutdownMqttWebSocketSecureActionName");
            } else {
                // Reached for any name above that differs even by case, for example
                // "shutdownMqttSslActionName".
                throw new UnsupportedOperationException(action.getName());
            }
        // Every supported action returns null. Requests are sent only for their effect, and no
        // reply content reaches the caller.
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String vpnName = ((String) request.getAttributeList().get(AttributeId.name).getAttrValue());
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The VPN is created before anything else because every later RPC in this request names it
        // by vpnName.
        document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        // A plain create sends only the VPN itself; attributes and authorization groups are
        // applied only when the request also carries settings.
        if(request instanceof IMCreateSetRequest) {
            this.replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);
            addNewAuthorizationGroups(vpnName, request.getAttributeList().get(AttributeId.authorizationGroupsAddDelete));

        }

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);

        // The deleted object's DN is handed to the adapter together with the RPC.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
        AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
        Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();

        // Replacements go first and also receive the set-to-default ids; the defaults pass follows
        // with the same ids.
        this.replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);

        setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);

        this.addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);

    }

    private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs,
            AttributeList removeFromSetAttrs) throws IMException {
        // Order matters: groups are added, then removed, then edited, and reordering runs last,
        // after groups from the same request have been added.
        this.addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        this.deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        this.editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));
        this.reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
        
    }

    /**
     * Builds a chain of moves from the set's iteration order. For {a, b, c}, b is moved after a,
     * then c after b; a itself is never moved. A null value, or fewer than two groups, sends
     * nothing.
     */
    private void reorderAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        String previousGroup = null;
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            // Each group is placed after the one before it in the set
            for(String group: ((Set<String>)authorizationGroups.getAttrValue())) {
                if(previousGroup != null) {
                    moveGroup(vpnName, previousGroup, group);
                }
                previousGroup = group;
            }
        }
    }

    private void moveGroup(String vpnName, String previousGroup, String group) throws IMException {
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        // Every authorization-group RPC in this class is nested under the client user class.
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group);
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = xmlGroup.addNewOrder();
        order.setAuthorizationGroupName(previousGroup);
        order.addNewAfter();
        
        // The change is reported against the reordered attribute, keyed by the group that moved.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupsReordered, group);
        
    }

    private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>)  (authorizationGroups.getAttrValue());
            
            // Each group is created first, then given its profiles, and enabled last so that it
            // starts with its final profiles in place.
            for(AuthorizationGroup group: groups) {
                createAuthorizationGroup(vpnName, group.getName());
                // A profile named "default" sends no RPC; only other profile names are set on a
                // new group.
                if(!"default".equals(group.getAclProfileName())) {
                    setAclProfileForAuthorizationGroup(vpnName, group);
                }
                if(!"default".equals(group.getClientProfileName())) {
                    setClientProfileForAuthorizationGroup(vpnName, group);
                }
                // Groups not marked enabled get no status RPC at all after creation.
                if(group.isEnabled()) {
                    enableAuthorizationGroup(vpnName, group.getName());
                }
            }
        }
    }

    private void deleteAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>) (authorizationGroups.getAttrValue());
            for(AuthorizationGroup group: groups) {
                // A group is shut down before it is removed.
                shutdownAuthorizationGroup(vpnName, group.getName());
                deleteAuthorizationGroup(vpnName, group.getName());
            }
        }
    }

    private void editAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>) (authorizationGroups.getAttrValue());
            for(AuthorizationGroup group: groups) {
                // An edited group is shut down first and both profiles are always resent, even
                // when one is "default"; it is re-enabled only if marked enabled, so a disabled
                // group stays shut down.
                shutdownAuthorizationGroup(vpnName, group.getName());
                setAclProfileForAuthorizationGroup(vpnName, group);
                setClientProfileForAuthorizationGroup(vpnName, group);
                if(group.isEnabled()) {
                    enableAuthorizationGroup(vpnName, group.getName());
                }
            }
        }
        
    }

    private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group.getName());
        xmlGroup.addNewClientProfile().setName(group.getClientProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group.getName());
        xmlGroup.addNewAclProfile().setName(group.getAclProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        userClass.addNewNo().addNewAuthorizationGroup().setName(group);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(name);
        // Enabling is sent as "no shutdown"; disabling is sent as "shutdown".
        if(enabled) {
            xmlGroup.addNewNo().addNewShutdown();
        } else {
            xmlGroup.addNewShutdown();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, name);
    }

    private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
        this.setStatusForAuthorizationGroup(vpnName, name, false);
    }

    private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
        this.setStatusForAuthorizationGroup(vpnName, name, true);
    }

    private void createAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        userClass.addNewCreate().addNewAuthorizationGroup().setName(name);
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    }


    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // Only a missing attribute is skipped; a present attribute is always sent.
        if(maxConnectionsAttr != null) {
                Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    
                // The Long is narrowed with intValue, so values above Integer.MAX_VALUE wrap;
                // 3000000000 becomes -1294967296.
                document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                          AttributeId.maxConnections, maxConnections);           
        }
    }    

    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        // Resetting to the default reports an empty string as the new value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
    }
    
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // When both threshold values are present they go in one RPC and are reported under the
        // set-value id only. If only one is present, only that value is sent. If neither is
        // present, nothing is sent.
        if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null && 
            clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);
        }
        else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);            
        }
        else if(clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsClearValue, connectionsCV);           
        }
    }  
    
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if(maxConnectionsSmfAttr != null) {
            Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        
            // The SMF connection limit sits under the service element, separate from the VPN-wide
            // limit set in setMaxConnections.
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnectionsSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxConnectionsSmf, maxConnectionsSmf);
        }
    }      

    private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
        // Like the VPN-wide reset, this reports an empty string as the value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsSmf, "");	
    }

	
    /**
     * Sets the subscription count event thresholds of the message vpn.
     *
     * @throws IMException
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        // When both set and clear values are present, they go in one request so the router sees
        // the pair together. The request is recorded under the set-value id only. When neither has
        // a value, nothing is sent.
        if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null &&
            subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
        	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
        	Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            // This reuses the thresholds element created by the addNew chain above, so it must
            // stay after that line.
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
            
        } else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
        	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
            
        } else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsClearValue, cvValue);
        }

        
    }
    
    /**
     * setMaxSpoolUsage
     *
     * @throws IMException
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // The attribute value is expected to be an Integer here, unlike the threshold values,
        // which are Longs.
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
            // Set MaxSpoolSize
            int maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue()).intValue();
            // Now send the set command
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
        }
    }
    
    /**
     * The "no" element restores the router default. An empty string is recorded as the sent value
     * because no number is known.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Now send the set command
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
        document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, "");
    }

    /**
     * Sets the spool usage event thresholds of the message spool.
     *
     * @throws IMException
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        // Same pattern as the subscription thresholds: both values in one request, otherwise
        // whichever one is present, otherwise nothing.
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
        		spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
        	Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
            
        } else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
    }
    
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Only the attribute is checked, not its value, so a null value is still placed in the
        // request.
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
    
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxTransactedSessions);
        }
    }
    
    /**
     * The "no" form resets the maximum to the router default. The number is not sent; an empty
     * string is recorded.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Now send the set command
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
    }

    /**
     * Resets and sets the transacted sessions event thresholds (percentages and values).
     *
     * @throws IMException
     */
    private void setTransactedSessionsThresholdValue(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        RpcDocument document = null;
        
        // The threshold reset is sent before any new percentages or values, so values in the same
        // call replace the defaults rather than being cleared by them.
        if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    // An empty thresholds element under "no" resets every transacted-session threshold,
    	    // not just the set value named in the check.
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");    
        }
    	
    	Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);	
    	Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);	
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
    	
    	// Percentages and absolute values go out as separate requests, percentages first. Each
    	// pair is built the same way: one document when both set and clear are present, one side
    	// alone otherwise, nothing when neither has a value.
    	if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
    			trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            
        	
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    // The Long attribute values are narrowed to int for the percentage fields.
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
    	    document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    	    
    	} else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    	    
    	} else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
    	}
        
    	if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
        		trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
        	Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
            
        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }
    }
    
    /**
     * The maximum and the thresholds are sent as separate requests, and their order depends on
     * whether the maximum goes down.
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        Attribute thresholdAttr = null;
        
        boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
        
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
            thresholdAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            Integer maxTransactedSessionOldValue = null;
            if (thresholdAttr != null) {
                maxTransactedSessionOldValue = (Integer) thresholdAttr.getAttrValue();
            }
            // When lowering the maximum, the thresholds go first
            if ((maxTransactedSessionOldValue != null) &&
                    (maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue())) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
            } else {
                setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);

                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
            
        } else if (resetMaxTransactions) {
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
            Integer maxTransactedSessionOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // A reset restores DEFAULT_MAX_TRANSACTED_SESSIONS, so the same rule applies with
            // 16000 as the new maximum. An old value of 20000 sends thresholds first. An old value
            // of 12000, or none, resets the maximum first.
            if ((maxTransactedSessionOldValue != null) &&
                    (DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue())) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setToDefaultMaxTransactedSessions(vpnName);
            } else {

                setToDefaultMaxTransactedSessions(vpnName);

                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
            
        } else {
            // With no maximum to set or reset, only the thresholds are sent.
            setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
        }
    }
    

    private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        
    	// Normal order is maximum first, then threshold. That order works when the maximum is
    	// raised or kept. When it is lowered below the current set threshold, the router refuses
    	// it and the catch below reverses the order.
    	try {
	    	setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	        setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
	    	
    	} catch (IMException e) {
    		// The router rejects a max below the current threshold; retry with the threshold first
    		String errorMsg = e.getMessage();
    		// Only this one router rejection triggers the retry, matched by substring on the
    		// exception message, so any change to the router's wording turns it into a plain
    		// failure. The retry applies the threshold before the maximum. Any other IMException,
    		// or a second failure during the retry, reaches the caller.
    		if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
    			setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
    			setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
    		} else {
    			throw e;
    		}
    	}
    }

    /**
     * Setting and resetting are independent checks, so both requests can go out in one call. The
     * reset is sent second and determines the final value.
     */
    private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        
    	if (maxAllowedTransactionsAttr != null) {
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
            // The Long value is narrowed to int for the request.
            document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document)
                    , AttributeId.maxTransactions, maxTransactions);
    	}
    	boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
    	
    	if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
            // An empty maxTransactions element under "no" restores the router default.
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
    	}
    }    


// Message VPN Specific methods --

    // REPLACE MESSAGE VPN ATTRIBUTES    
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, 
            Set<?> setToDefaultAttrs)throws IMException
    {
        // Each attribute present in replaceAttrs becomes its own SEMP set request, sent in the
        // fixed order below. Nothing is batched or rolled back, so an exception from validation or
        // from sendSet leaves earlier requests applied and skips later ones. A null replaceAttrs
        // sends nothing, even when setToDefaultAttrs names attributes to reset. setToDefaultAttrs
        // may be null. Here it is checked for the maximum-limit and listen-port ids and also
        // handed to the transaction helpers. A value in replaceAttrs wins over a reset of the same
        // id.
        if(replaceAttrs!=null)
        {
            RpcDocument document = null;
    
    
            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            //Check for IsMgmtMsgVpn
            if((mgmtMsgVpnAttr!=null)&& (mgmtMsgVpnAttr.getAttrValue()!=null))
            {
                boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // True adds the element and false adds it under a no element. Every boolean below
                // follows this pattern except the shutdown flags, which are inverted.
                if(mgmtMsgVpnValue)
                {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                
                }

                try {
                // The value is reported to sendSet as the string "true" or "false".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, 
                                          mgmtMsgVpnValue + "");
                } catch(ProcessingFailureException e) {
                    SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
                    // A failure whose response carries reason code 89 with the reason text "not
                    // allowed" (compared ignoring case) is swallowed, so the remaining attributes
                    // are still applied. Any other failure, or one with no response, propagates
                    // and stops every later attribute.
                    if(resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed")) {
                        /* Ignore this exception. */
                    } else {
                        throw e;
                    }
                }
            }                

            // Check for basicAuthEnabled
            Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);            
            if(basicAuthEnabledAttr!=null)
            {
                Boolean basicAuthEnabled = (Boolean)basicAuthEnabledAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Authentication settings always nest under the client user class. Basic settings
                // also need the basic element created before they are filled in.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // The flag is the inverse of shutdown: enabled sends "no shutdown" and disabled
                // sends "shutdown". The value must be a non-null Boolean, because unboxing null
                // here throws NullPointerException.
                if(basicAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, 
                                          basicAuthEnabled);
            }

            // Check for authDomain
            Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);        
            if(AuthDomainAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // The value must be non-null. NullAttributeValue clears the domain by sending an
                // empty string rather than a no element.
                if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());

                }
                else
                {
                    String authDomain  = (String)AuthDomainAttr.getAttrValue();
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
                }
                // sendSet receives the raw value, which may be the NullAttributeValue instance.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, 
                                          AuthDomainAttr.getAttrValue());
            }

            // Check for AuthTypeR2
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);            
            if(authTypeAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                AuthenticationTypeR2 authType = (AuthenticationTypeR2)authTypeAttr.getAttrValue();                
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                // Only NONE, INTERNAL, RADIUS and LDAP are accepted. Any other value throws
                // InvalidAttributeValueException before this attribute's request is sent.
                if(authType.equals(AuthenticationTypeR2.NONE))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                }
                else if(authType.equals(AuthenticationTypeR2.INTERNAL))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();                                        
                }
                else if(authType.equals(AuthenticationTypeR2.RADIUS))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();                    
                    // Profile is obligatory if authType is RADIUS
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    // RADIUS needs the profile attribute in the same list. Without it,
                    // MissingAttributeValueException is thrown after the earlier attributes have
                    // already been sent.
                    if(profileAttr!=null)
                    {
                        DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                        // Only the RDN value of the profile DN is sent, as the profile name.
                        document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());                    
                    }
                    else
                    {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
                    }
                }
                else if(authType.equals(AuthenticationTypeR2.LDAP))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();                    
                    // Profile is obligatory if authType is LDAP
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    if(profileAttr!=null)                
                    {
                        DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                        // Only the RDN value of the profile DN is sent, as the profile name.
                        document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());                    
                    }
                    else
                    {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);                
                    }
                }
                else
                {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + 
                                                             AttributeId.authTypeR2.getAttributeName() + 
                                                             " : " + authType, AttributeId.authTypeR2, authType);                            
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, 
                                          authTypeAttr.getAttrValue());
            }


            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);            
            if(authorizationTypeAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType)authorizationTypeAttr.getAttrValue();                
                // A null value fails in equals, before anything is sent for this attribute.
                if(authType.equals(AuthorizationType.Internal))
                {
                    user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();                                        
                }
                else if(authType.equals(AuthorizationType.LDAP))
                {
                    // The LDAP group membership attribute name goes out in a request of its own,
                    // reusing this document, before the authorization type is added.
                    Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);            
                    if(authorizationGroupMembershipAttributeName!=null)
                    {
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
                        //Send set now
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType,
                                                  authorizationTypeAttr.getAttrValue()); 
                        // Removing the ldap element keeps the group membership name out of the
                        // second request built from the same document.
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                    }
                    Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                    // Without authorizationProfile, no authorization-type element is added, and
                    // the request at the end carries only the client user class.
                    if(authorizationProfileAttr!=null)
                    {
                        user.addNewAuthorizationType();
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();                    
                        DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
                    }
                }
                else
                {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + 
                                                             AttributeId.authorizationProfile.getAttributeName() + 
                                                             " : " + authType, AttributeId.authorizationProfile, authType);                            
                }
                // For LDAP with a group membership name, sendSet is called twice with
                // authorizationType as the reported id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType,
                                          authorizationTypeAttr.getAttrValue());
            }

            // Check for clientCertificateAuthEnabled
            Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);            
            if(clientCertificateAuthAttr!=null)
            {
                Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Enabled sends "no shutdown" and disabled sends "shutdown". A null value fails on
                // unboxing.
                if(clientCertificateAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, 
                                          clientCertificateAuthEnabled);
            }

            // Check for allowApiProvidedUsername
            Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);            
            if(allowApiProvidedUsernameAttr!=null)
            {
                Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(allowApiProvidedUsername)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, 
                                          allowApiProvidedUsername);
            }

            // Check for validateCertificateDate
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(validateCertDate)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
            }

            // Check for maxCertificateChainDepth 
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // The value must be a non-null Integer.
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
            }

            // Check for kerberosAuthEnabled      
            Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);            
            if(kerberosAuthAttr!=null)
            {
                Boolean kerberosAuthEnabled = (Boolean)kerberosAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();                
                // Enabled sends "no shutdown" and disabled sends "shutdown". A null value fails on
                // unboxing.
                if(kerberosAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
            }

            // Check for kerberosAllowApiProvidedUsername      
            Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);            
            if(kerberosAllowApiProvidedUsernameAttr!=null)
            {
                Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();                                
                if(kerberosAllowApiProvidedUsername)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
            }

            // Check for exportSubscriptions
            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);            
            // An absent attribute or a null value leaves export of subscriptions untouched.
            if((exportSubscriptnAttr!=null)&& (exportSubscriptnAttr.getAttrValue()!=null))
            {
                boolean exportSubscriptn = ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(exportSubscriptn)
                {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, 
                                          exportSubscriptn + "");
            }                
    
            // Check for largeMsgThreshold
            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);            
            if((largeMsgAttr!=null)&& (largeMsgAttr.getAttrValue()!=null))
            {
                long largeMsgValue = ((Long) largeMsgAttr.getAttrValue()).longValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, 
                                          largeMsgValue);
            }
            
            // Check for logTag
            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);            
            if((logTagAttr!=null)&& (logTagAttr.getAttrValue()!=null))
            {
                // NullAttributeValue and the empty string both clear the log tag through a no
                // element, and "" is reported to sendSet. Any other value must be a String or the
                // cast below fails.
                if((logTagAttr.getAttrValue() instanceof NullAttributeValue) || (logTagAttr.getAttrValue().equals("")))
                {
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, 
                            "");

                }
                else
                {
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, 
                                              (String)logTagAttr.getAttrValue());
                }
            }                
    
            // Check for publishClient
            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);            
            if((pubClientAttr!=null)&& (pubClientAttr.getAttrValue()!=null))
            {
                boolean pubClientValue = ((Boolean)pubClientAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubClientValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, 
                                          pubClientValue + "");
            }                
    
            // Check for publishMsgVpn
            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);            
            if((pubMsgVpnAttr!=null)&& (pubMsgVpnAttr.getAttrValue()!=null))
            {
                boolean pubMsgVpnValue = ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubMsgVpnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, 
                                          pubMsgVpnValue +"");
            }                
    
            // Check for publishSubscription
            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
       
            // These two options are applied only together with publishSubscription. Supplied
            // alone, nothing is sent for them.
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);

            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            
            if((pubSubscriptnAttr!=null) && (pubSubscriptnAttr.getAttrValue()!=null))
            {
                boolean pubSubscriptnValue = ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
                
                // Options left out of the request fall back to the current values from the
                // SetParamCurrValue entries, so the rebuilt publish-subscription element still
                // carries them.
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if(pubNoUnsubscribeSetParamCurrValueAttr != null) 
                    pubNoUnsubscribeOldValue = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();

                Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if(eventTopicFormatSetParamCurrAttr!=null) {
                    eventTopicFormatOldValue = ((String) eventTopicFormatSetParamCurrAttr.getAttrValue());
                }

                boolean pubNoUnsubscribeValue = false;
                if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null)) {
                    pubNoUnsubscribeValue = ((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
                    // Asking to keep subscriptions on disconnect while turning publishing off is
                    // rejected before any request for this attribute is built.
                    if (pubSubscriptnValue == false && pubNoUnsubscribeValue == true)
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue()); 
                } else {
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }

                String eventTopicFormat = null;
                if(eventTopicFormatAttr!=null && eventTopicFormatAttr.getAttrValue()!=null) {
                    eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                }
                // If neither a new nor a current format is known, no event-topic-format element is
                // sent.
                if(eventTopicFormat==null) eventTopicFormat = eventTopicFormatOldValue;

                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubSubscriptnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if(pubNoUnsubscribeValue)
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();

                    // The format is matched against "v1" and "v2" ignoring case. Any other string
                    // still adds an event-topic-format element, but with neither child.
                    if(eventTopicFormat!=null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1))
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        else if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2))
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                    }
                }
                else
                {
                    // Disabling sends only the no publish-subscription element. The no-unsubscribe
                    // and format values worked out above are not sent.
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, 
                                          pubSubscriptnValue + "");
            }                
    
            // Check for connections (set/clear) percentages
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);            
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);            
            // With both percentages present, one request carries both and is reported under the
            // set-percentage id; otherwise each one is sent alone. Long values are narrowed with
            // intValue, so out-of-range input wraps: 4294967346 becomes 50. The same pairing rule
            // applies to every percentage and rate block below.
            if((connectionsSPAttr!=null)&& (connectionsSPAttr.getAttrValue()!=null) &&
               (connectionsCPAttr!=null)&& (connectionsCPAttr.getAttrValue()!=null))
            {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getConnections()
                    .getThresholds().setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if((connectionsSPAttr!=null)&& (connectionsSPAttr.getAttrValue()!=null))
            {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if((connectionsCPAttr!=null)&& (connectionsCPAttr.getAttrValue()!=null))
            {
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                .addNewThresholds().setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);                    
            }               
            // Check for Max Conn & (set/clear) connection values
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);            
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);            
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);   
            
            // The reset flag is consulted only when no maxConnections value is supplied.
            boolean resetMaxConnections = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnections);

            if(maxConnectionsAttr!=null)
            {
                // The value must be non-null, because the comparison below unboxes it.
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);   
                Long maxConnectionsOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // The order depends on the limit's direction. When the new maximum is below the
                // current one, the thresholds are sent first and the maximum second; otherwise the
                // maximum goes first. Example: current 1000 and new 500 sends thresholds, then
                // maximum. New 2000, or no maxConnectionsSetParamCurrValue entry in the list,
                // sends the maximum first. The current value comes only from that entry, never
                // from the router.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);

                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);

                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            }
            else if(resetMaxConnections)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();   

                Long connectionSetThresholdValue = null;
                if(clientConnSVAttr!=null)
                    connectionSetThresholdValue = ((Long) clientConnSVAttr.getAttrValue()); 
                
                // On reset, the order compares the requested set threshold, not the default, with
                // the current maximum. Example: current 1000 and set threshold 800 sends the
                // thresholds first, then the reset. If either value is missing, the reset goes
                // first.
                if (maxConnectionsOldValue != null &&
                    connectionSetThresholdValue != null &&
                    connectionSetThresholdValue < maxConnectionsOldValue) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                } else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else {
                // With no maximum change, the threshold values are still handed to the helper.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }
            //Check for connectionsSmf (set/clear) percentages
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);            
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);            
            if((connectionsSmfSPAttr!=null)&& (connectionsSmfSPAttr.getAttrValue()!=null) &&
               (connectionsSmfCPAttr!=null)&& (connectionsSmfCPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewSmf().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsSmfSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getSmf().getConnections().getThresholds()
                    .setClearPercentage(connectionsSmfCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if((connectionsSmfSPAttr!=null)&& (connectionsSmfSPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf()
                    .addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if((connectionsSmfCPAttr!=null)&& (connectionsSmfCPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf()
                    .addNewConnections().addNewThresholds()
                    .setClearPercentage(connectionsSmfCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);                    
            }
            
            // Check for MaxConnectionsSmf and AttributeId.connectionsSmfSetValue/ClearValue
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);            
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);            
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);            
            
            boolean resetMaxConnectionsSmf = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);

            if(maxConnectionsSmfAttr != null)
            {
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);  
                Long maxConnectionsSmfOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsSmfOldValue = ((Long) setParamAttr.getAttrValue());
                }
                // Same ordering rule as maxConnections, using the
                // maxConnectionsSmfSetParamCurrValue entry.
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);

                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);

                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsSmf)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();    
                Long setThresholdValue = null;
                if(clientConnSmfSVAttr != null)
                    setThresholdValue = ((Long) clientConnSmfSVAttr.getAttrValue());
                
                // As with maxConnections, the reset order compares the set threshold with the
                // current maximum, not with a default.
                if (maxConnectionsSmfOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                } else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }

            // Check for connectionsWeb (set/clear) percentages
            Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);            
            Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);            
            if((connectionsWebSPAttr!=null)&& (connectionsWebSPAttr.getAttrValue()!=null) &&
               (connectionsWebCPAttr!=null)&& (connectionsWebCPAttr.getAttrValue()!=null))
            {
                Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewWebTransport().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsWebSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getWebTransport().getConnections().getThresholds()
                    .setClearPercentage(connectionsWebCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
                                          connectionsWebSP);
            }
            else if((connectionsWebSPAttr!=null)&& (connectionsWebSPAttr.getAttrValue()!=null))
            {
                Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport()
                    .addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if((connectionsWebCPAttr!=null)&& (connectionsWebCPAttr.getAttrValue()!=null))
            {
                Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport()
                    .addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);                    
            }
            
            // Check for MaxConnectionsWeb AttributeId.connectionsWebSetValue/ClearValue
            Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);            
            Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);            
            Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);            
            
            boolean resetMaxConnectionsWeb = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
            if(maxConnectionsWebAttr != null)
            {
                Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsWebOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsWebSetParamCurrValue entry.
                if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);

                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);

                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsWeb)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();

                Long setThresholdValue = null;
                if(clientConnWebSVAttr != null)
                    setThresholdValue = ((Long) clientConnWebSVAttr.getAttrValue());
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsWebOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setToDefaultMaxConnectionsWeb(vpnName);
                } else {
                    setToDefaultMaxConnectionsWeb(vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else {
                setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }

            // Check for restListenPort
            Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
            boolean resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.restListenPort);

            if(listenPortAttr != null)
            {
                // A value of -1 means no port: nothing is sent and the existing port stays. Only a
                // reset removes a port. The match uses equals, so only a Long -1 is recognised;
                // any other type then fails the Long cast below.
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    // The Long is narrowed with intValue before it goes into the request.
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewNo().addNewListenPort();
                
                // A reset sends a no listen-port element and reports an empty string to sendSet.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");
                
            }
            // Check for restSslListenPort
            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.restSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The SSL port is the same listen-port element with an ssl child. Its reset
                    // also carries the ssl child, so the plain and SSL ports are cleared
                    // separately.
                    document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");
                
            }
            // Check for mqttListenPort
            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, "");
                
            }
            // Check for mqttSslListenPort
            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort().addNewSsl();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, "");
                
            }
            // Check for mqttWebListenPort
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    // The web port is marked by a web child on the MQTT listen-port element.
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort().addNewWeb();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, "");
                
            }
            // Check for mqttWebSslListenPort
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    // The web SSL port carries both the ssl and web children.
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset for the web SSL port puts both children under a single no listen-port
                // element.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort
                    listenPort = document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort();
                listenPort.addNewSsl();
                listenPort.addNewWeb();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, "");
                
            }
            // Check for Max Conn Rest Outgoing
            {
            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);            
            boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
           
            // Outgoing REST connections have no threshold values, so there is no ordering to
            // decide.
            if(maxConnectionsRestOutgoingAttr!=null)
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
            else if(resetMaxConnectionsRestOutgoing)
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }

            // Check for connectionsRestIncoming (set/clear) percentages
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);            
            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);            
            if((connectionsRestSPAttr!=null)&& (connectionsRestSPAttr.getAttrValue()!=null) &&
               (connectionsRestCPAttr!=null)&& (connectionsRestCPAttr.getAttrValue()!=null))
            {
                Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewService()
                        .addNewRest().addNewIncoming().addNewConnections().addNewThresholds()
                        .setSetPercentage(connectionsRestSP.intValue());
                    document.getRpc().getMessageVpn().getEvent().getService()
                        .getRest().getIncoming().getConnections().getThresholds()
                        .setClearPercentage(connectionsRestCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
                                              connectionsRestSP);
            }
            else if((connectionsRestSPAttr!=null)&& (connectionsRestSPAttr.getAttrValue()!=null))
            {
                Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewRest().addNewIncoming().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsRestSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
                                          connectionsRestSP);
            }
            else if((connectionsRestCPAttr!=null)&& (connectionsRestCPAttr.getAttrValue()!=null))
            {
                Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewRest().addNewIncoming().addNewConnections()
                    .addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);                    
            }
            
            // Check for AttributeId.maxConnectionsRestIncoming AttributeId.connectionsRestIncomingSetValue/ClearValue
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);            
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);            
            
            boolean resetMaxConnectionsRest = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            if(maxConnectionsRestAttr!=null)
            {
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsRestOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsRestIncomingSetParamCurrValue entry.
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);

                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);

                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsRest)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);    
                Long maxConnectionsRestOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue(); 
                
                Long setThresholdValue = null;
                if(clientConnRestSVAttr != null)
                    setThresholdValue = ((Long) clientConnRestSVAttr.getAttrValue());
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsRestOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                } else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }
            
            // Check for connectionsMQTT (set/clear) percentages
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);            
            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);            
            if((connectionsMQTTSPAttr!=null)&& (connectionsMQTTSPAttr.getAttrValue()!=null) &&
               (connectionsMQTTCPAttr!=null)&& (connectionsMQTTCPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewMqtt().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsMQTTSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getMqtt().getConnections().getThresholds()
                    .setClearPercentage(connectionsMQTTCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
                                          connectionsMQTTSP);
            }
            else if((connectionsMQTTSPAttr!=null)&& (connectionsMQTTSPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewMqtt().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsMQTTSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
                                          connectionsMQTTSP);
            }
            else if((connectionsMQTTCPAttr!=null)&& (connectionsMQTTCPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections()
                    .addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, 
                                          connectionsMQTTCP);                    
            }
            

            // Check AttributeId.maxVPNConnectionsMQTT AttributeId.connectionsMQTTSetValue/ClearValue
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);            
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);            
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);            
            
            boolean resetMaxConnectionsMQTT = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            if(maxConnectionsMQTTAttr!=null)
            {
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsMQTTOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsMQTTSetParamCurrValue entry.
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);

                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);

                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsMQTT)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);    
                Long maxConnectionsMQTTOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxConnectionsMQTTOldValue = ((Long) setToDefaultParamAttr.getAttrValue());
                }    
                Long setThresholdValue = null;
                if(clientConnMQTTSVAttr != null) {
                    setThresholdValue = ((Long) clientConnMQTTSVAttr.getAttrValue());
                }
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsMQTTOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                } else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }

            // Check for inMsgRate (set/clear) values
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);            
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);            
            // Rate thresholds are absolute values, not percentages, and are passed through without
            // narrowing.
            if((inMsgRateSVAttr!=null)&& (inMsgRateSVAttr.getAttrValue()!=null) &&
               (inMsgRateCVAttr!=null)&& (inMsgRateCVAttr.getAttrValue()!=null))
            {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
                                          svValue);            
            }
            else if((inMsgRateSVAttr!=null) && (inMsgRateSVAttr.getAttrValue()!=null)) {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue,
                                          svValue);            
            }
            else if((inMsgRateCVAttr!=null)&& (inMsgRateCVAttr.getAttrValue()!=null))
            {
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, 
                                          cvValue);                    
            }               

            // Check for egMsgRate (set/clear) values
            Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);            
            Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);            
            if((egMsgRateSVAttr!=null)&& (egMsgRateSVAttr.getAttrValue()!=null) &&
               (egMsgRateCVAttr!=null)&& (egMsgRateCVAttr.getAttrValue()!=null))
            {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
                                          svValue);            
            }
            else if((egMsgRateSVAttr!=null)&& (egMsgRateSVAttr.getAttrValue()!=null)) {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
                                          svValue);            
            }
            else if((egMsgRateCVAttr!=null) && (egMsgRateCVAttr.getAttrValue()!=null)){
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, 
                                          cvValue);                    
            }               


            // Check for subscriptns (set/clear) percentages
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);            
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);            
            if((subscriptnsSPAttr!=null)&& (subscriptnsSPAttr.getAttrValue()!=null) &&
               (subscriptnsCPAttr!=null)&& (subscriptnsCPAttr.getAttrValue()!=null))
            {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getSubscriptions()
                    .getThresholds().setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
                                          subscriptnsSP);
            }
            else if((subscriptnsSPAttr!=null)&& (subscriptnsSPAttr.getAttrValue()!=null))
            {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
                                          subscriptnsSP);
            }
            else if((subscriptnsCPAttr!=null)&& (subscriptnsCPAttr.getAttrValue()!=null))
            {
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, 
                                          subscriptnsCP);                    
            }               
            
            // Check for MaxSubscriptions & (set/clear) number of subscriptions values
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);            
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);            
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);            
            
            boolean resetMaxSubscriptions = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);

            if(maxSubscriptionsAttr!=null)
            {
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);  
                Long maxSubscriptionsOldValue = null;
                if(setParamAttr!=null) {
                    maxSubscriptionsOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Thresholds go before a lowered maximum and after a raised or unchanged one, as
                // for connections.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);

                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else if(resetMaxSubscriptions)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);    
                Long maxSubscriptionsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue(); 
                // On reset, the order compares the default of 5000000 with the current maximum. A
                // current 8000000 is being lowered, so the thresholds go first. A current 1000000,
                // or no current value, sends the reset first.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
            
            
            //Check for allowUnknownPublisherFlow boolean value
            Attribute allowUnknownPubFlowAttr = replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);
            if(allowUnknownPubFlowAttr!=null && allowUnknownPubFlowAttr.getAttrValue()!=null) 
            {
                Boolean allowUnknownPubFlowValue = (Boolean)allowUnknownPubFlowAttr.getAttrValue(); 
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();  
                // This attribute and the spool, endpoint and flow thresholds below go under the
                // message-spool RPC keyed by VPN name, not under message-vpn.
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);                
                if(allowUnknownPubFlowValue)
                {
                    document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();                                    
                }
                else
                {
                    document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();                                						    
                }             						    
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, 
                                          allowUnknownPubFlowValue);
            }
                    
            // Check for spoolUsageThresholdHigh (set/clear) percentages
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);            
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);            
            if((spoolUsageThresholdHighSPAttr!=null)&& (spoolUsageThresholdHighSPAttr.getAttrValue()!=null) &&
               (spoolUsageThresholdHighCPAttr!=null)&& (spoolUsageThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
                                          spoolUsageThresholdHighSP);
            }
            else if((spoolUsageThresholdHighSPAttr!=null) && (spoolUsageThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
                                          spoolUsageThresholdHighSP);
            }
            else if((spoolUsageThresholdHighCPAttr!=null)&& (spoolUsageThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, 
                                          spoolUsageThresholdHighCP);                    
            }               
            
            // Check for MaxSpoolUsage & (set/clear) spoolUsage values
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);            
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);            
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);            
            
            boolean resetMaxSpool = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
            if(maxSpoolAttr != null)
            {
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setParamAttr!=null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule. Spool values are Integer, so a Long attribute value fails
                // the cast.
                if (maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue) {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);

                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);

                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxSpool) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);    
                Integer maxSpoolOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // The default spool usage is 0, so any positive current value counts as a decrease
                // and the thresholds are sent before the reset. A current 0 or an unknown current
                // value resets first.
                if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue) {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                } else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Check for MaxTransactedSession and threshold
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            // Check for MaxTransaction and threshold
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            
            // Check for endpointsThresholdHigh (set/clear) percentages
            Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);            
            Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);            
            if((endpointsThresholdHighSPAttr!=null)&& (endpointsThresholdHighSPAttr.getAttrValue()!=null) &&
               (endpointsThresholdHighCPAttr!=null)&& (endpointsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEndpoints()
                .getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
                                          endpointsThresholdHighSP);
            }
            else if((endpointsThresholdHighSPAttr!=null)&& (endpointsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
                                          endpointsThresholdHighSP);
            }
            else if((endpointsThresholdHighCPAttr!=null)&& (endpointsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, 
                                          endpointsThresholdHighCP);
            }               
            
            // Check for MaxEndpoints & (set/clear) endpoints values
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);            
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);            
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);            
            
            boolean resetMaxEndpoints = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
            if(maxEndpointsAttr != null)
            {
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxEndpointsOldValue != null && maxEndpointsValue<maxEndpointsOldValue) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);

                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);

                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEndpoints)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);    
                Integer maxEndpointsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 

                // The default is 16000. A current 20000 counts as a decrease, so the thresholds go
                // first. A current 10000, or none, resets first.
                if (maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEndpoints(vpnName);
                } else {
                    setToDefaultMaxEndpoints(vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }
            
                    
            // Check for egressFlowsThresholdHigh (set/clear) percentages
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);            
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);            
            if((egressFlowsThresholdHighSPAttr!=null)&& (egressFlowsThresholdHighSPAttr.getAttrValue()!=null) &&
               (egressFlowsThresholdHighCPAttr!=null)&& (egressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEgressFlows()
                .getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
                                          egressFlowsThresholdHighSP);
            }
            else if((egressFlowsThresholdHighSPAttr!=null) && (egressFlowsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
                                          egressFlowsThresholdHighSP);
            }
            else if((egressFlowsThresholdHighCPAttr!=null)&& (egressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, 
                                          egressFlowsThresholdHighCP);                    
            }               
            
            // Check for MaxEgressFlows & (set/clear) egressFlows values
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);            
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);            
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);            
            
            boolean resetMaxEgressFlows = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);
            if(maxEgressFlowsAttr != null)
            {
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if(setParamAttr!=null) {
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEgressFlows) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);    
                Integer maxEgressFlowsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // Same reset rule against the default of 16000: the thresholds go first only when
                // the current maximum exceeds it.
                if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEgressFlows(vpnName);
                } else {
                    setToDefaultMaxEgressFlows(vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }
                    
            // Check for ingressFlowsThresholdHigh (set/clear) percentages
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);            
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);            
            if((ingressFlowsThresholdHighSPAttr!=null)&& (ingressFlowsThresholdHighSPAttr.getAttrValue()!=null) &&
               (ingressFlowsThresholdHighCPAttr!=null)&& (ingressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getIngressFlows()
                .getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
                                          ingressFlowsThresholdHighSP);
            }
            else if((ingressFlowsThresholdHighSPAttr!=null) && (ingressFlowsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
                                          ingressFlowsThresholdHighSP);
            }
            else if((ingressFlowsThresholdHighCPAttr!=null)&& (ingressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, 
                                          ingressFlowsThresholdHighCP);                    
            }               
            
            // Check for MaxIngressFlows & (set/clear) ingressFlows values
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);            
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);            
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);            
            
            boolean resetMaxIngressFlows = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
            if(maxIngressFlowsAttr != null)
            {
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setParamAttr!=null) {
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);

                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxIngressFlows) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);    
                Integer maxIngressFlowsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // Same reset rule against the default of 16000: the thresholds go first only when
                // the current maximum exceeds it.
                if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxIngressFlows(vpnName);
                } else {
                    setToDefaultMaxIngressFlows(vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }
                    
            // Check for enforceTrustedCommonName (bridging.ssl)
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);            
            if (enforceTrustedCommonNameAttr != null) 
            {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Bridging SSL validation is a separate subtree from REST SSL validation further
                // down.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName) {
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                } else {
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // Check for maxCertificateChainDepth (bridging.ssl)
            maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }

            // Check for validateCertificateDate (bridging.ssl)
            validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate) {
                    serverCertificateValidation.addNewValidateCertificateDate();
                } else {
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }

            // Check for enforceTrustedCommonName (rest.ssl)
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);            
            if (enforceTrustedCommonNameAttr != null) 
            {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // REST SSL validation uses its own subtree and attribute ids, apart from bridging.
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName) {
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                } else {
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // Check for maxCertificateChainDepth (rest.ssl)
            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }

            // Check for validateCertificateDate (rest.ssl)
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate) {
                    serverCertificateValidation.addNewValidateCertificateDate();
                } else {
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
            }
        }
    }

    /**
     * Sends a SEMP "no" request for each requested attribute, returning it to its default.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds) throws IMException {
        // Each flag records whether its attribute id is in the set. The SEMP path each one resets
        // is the one built in its matching block below. For example, connectionsSetValue resets
        // the VPN-level connection thresholds and connectionsSmfSetValue resets the SMF service
        // thresholds.
        boolean haveConnectionsSmfSetValue = setToDefaultIds.contains(AttributeId.connectionsSetValue);
        boolean haveConnectionsSmfSetThreshold = setToDefaultIds.contains(AttributeId.connectionsSmfSetValue);
        boolean haveConnectionsSmfWebSetValue = setToDefaultIds.contains(AttributeId.connectionsWebSetValue);
        boolean haveConnectionsRestSetValue = setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue);
        boolean haveConnectionsMqttSetValue = setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue);
        
        
        if (haveConnectionsSmfSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsSetValue, "");
        }
        
        if (haveConnectionsSmfSetThreshold) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsSmfSetValue, "");
        }
        
        if (haveConnectionsSmfWebSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsWebSetValue, "");
        }
        
        if (haveConnectionsRestSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsRestIncomingSetValue, "");
        }
        
        if (haveConnectionsMqttSetValue) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.connectionsMQTTSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue)) {                
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.inMsgRateSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue)) {                
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.egMsgRateSetValue, "");
        }
        
        if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.subscriptnsSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // Spool thresholds are addressed through the message-spool root with the VPN name, not
            // through the message-vpn root.
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.spoolUsageThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            
            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);

            m_protocolAdapter.sendSet(semp, AttributeId.endpointsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.egressFlowsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            request.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.ingressFlowsThresholdHighSetValue, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.bridgingMaxCertificateChainDepth, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.restMaxCertificateChainDepth, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
            // The user-class element gets a client child first, and the LDAP "no" is then added
            // under that same user-class element.
            request.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.authorizationGroupMembershipAttributeName, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.largeMsgThreshold)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The large-message threshold is negated directly under event, not under a thresholds
            // element.
            request.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.largeMsgThreshold, "");
    	}
    	
        if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth)) {
        	RpcDocument request = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            request.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            request.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            request.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest semp = new SEMPProtocolRequest(request);
            m_protocolAdapter.sendSet(semp, AttributeId.maxCertificateChainDepth, "");
    	}
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // A null filter means every VPN is requested by the "*" wildcard, using the two-argument
        // sendGet. A named VPN uses the single-argument sendGet.
        String vpnNameFilter = getName(request);  // May be null
        
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse resp = null;
        if (vpnNameFilter == null) {
            rpc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc), false);
        } else {
            rpc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnNameFilter);
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
        }        
        // The reply is cast to RpcReplyDocument. A zero-sized VPN array leaves both the list and
        // the map empty.
        RpcReplyDocument replyDoc = (RpcReplyDocument)resp.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        int num = replyDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                AttributeList atts = new AttributeList();
                atts.add(AttributeId.name, vpn.getName());
                
                // localStatus tells whether the vpn is created, being created or being deleted
                atts.add(AttributeId.localStatus, vpn.getLocalStatus());
                
                // vpnStatus holds the enabled flag, while vpnOperational holds the separate
                // operational flag.
                atts.add(AttributeId.vpnStatus, Boolean.valueOf(vpn.getEnabled()));
                atts.add(AttributeId.vpnOperational, Boolean.valueOf(vpn.getOperational()));
                atts.add(AttributeId.locallyConfigured, Boolean.valueOf(vpn.getLocallyConfigured()));
                atts.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                atts.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
                
                // Optional fields absent from the reply are stored as NullAttributeValue, so every
                // VPN carries the same attribute ids.
                if (vpn.isSetConnectionsServiceSmf())
                    atts.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
                else
                    atts.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceWeb())
                    atts.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
                else
                    atts.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceRestIncoming())
                    atts.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
                else
                    atts.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetConnectionsServiceRestOutgoing())
                    atts.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
                else
                    atts.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
                
                if (vpn.isSetIsManagementMessageVpn())
                    atts.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                else
                    atts.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

                // The DN is built from the attributes gathered so far, so the name must already be
                // in atts. The DN's first RDN component is then added back to the same attribute
                // list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), atts, Meta);
                
                atts.add(dn.getRDN().getAVA(0));        
                
                // Add null attributes as defaults
                atts.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                atts.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                atts.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, atts);
                vpnList.add(mo);
                // The map lets the spool pass find each VPN by name. If two entries share a name,
                // the map keeps the later one while the list keeps both.
                vpnMap.put(vpn.getName(), mo);
            }
        }               

        // The spool query runs only when messageSpool is not excluded by the request filter.
        // Otherwise the spool attributes keep the null values added in the loop above.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
            // Also fetch the message spool attributes, where available
            rpc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // The same variables are reused for the spool request and reply. Its VPN selection
            // mirrors the first query.
            try {
                if (vpnNameFilter == null) {
                    rpc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                    resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc), false);
                } else {
                    rpc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnNameFilter);
                    resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc));
                }        
                replyDoc = (RpcReplyDocument)resp.getDocument();

                num = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0) {
                    for (int i = 0; i < num; i++) {
                        MessageSpoolMessageVpnEntry vpn = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        // Spool entries are matched to VPNs by name. An entry for a VPN that was
                        // absent from the first reply is skipped.
                        ManagedObjectDetails mo = vpnMap.get(vpn.getName());
                        if (mo != null) {
                            AttributeList atts = mo.getAttributeList();
                            // The maximum spool usage is stored as an Integer through an int cast.
                            // The current usage is kept as a Double.
                            if (vpn.isSetMaximumSpoolUsageMb())
                                atts.add(AttributeId.maxSpoolUsage, new Integer(vpn.getMaximumSpoolUsageMb()));
                            
                            if (vpn.isSetCurrentMessagesSpooled())
                                atts.add(AttributeId.adCurrNumMsgsSpooled, vpn.getCurrentMessagesSpooled());
                            
                            if (vpn.isSetCurrentSpoolUsageMb())
                                atts.add(AttributeId.adCurrDiskUsage, new Double(vpn.getCurrentSpoolUsageMb()));
                        }
                    }
                }
            } catch (ProcessingFailureException pfe) {
                // Spool data may be unavailable for a VPN or the message-spool 
                // not be operational - these are not an error. The attributes
                // not retrieved in this case were added earlier. 
                String m = pfe.getMessage().toLowerCase();
                // Only these two failures are tolerated, matched as substrings of the lower-cased
                // message. Any other processing failure propagates, and nothing is added to
                // retList.
                if (!(m.contains("message spool data not available") || m.contains("message-spool operational status is not ad-active")))
                    throw pfe;
            }
        }
        
        // retList is only appended to, never cleared, so entries already in it stay ahead of
        // these.
        if (vpnList.size() > 0)
            retList.addAll(vpnList);
    }

    /**
     * Builds one ManagedObjectDetails for the VPN named in the request DN from several SEMP show
     * requests: VPN, message spool, subscriptions, services, endpoint rates, bridging, REST and
     * authorization. Throws NoSuchObjectInstanceException when the VPN is not reported.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        // The VPN name comes from the name attribute of the request DN and is used in every
        // request below.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document =
            IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response =  
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();

        // An empty VPN array in the reply means the named VPN does not exist.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
                sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist", 
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrList = new AttributeList();

        // Only the first VPN entry of the reply is read.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = 
        	replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        

        String retname = vpn.getName();
        // The router must report exactly the requested name. The comparison is case-sensitive, and
        // any other name is treated as a missing VPN.
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", 
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        
        // When this field is absent from the reply, distributed cache management is reported as
        // enabled rather than null.
        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, 
                vpn.getDistributedCacheManagementEnabled());
        } else {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }

        // Without a SEMP-over-message-bus block, the feature and legacy show/clear commands are
        // reported as enabled. Admin, distributed-cache, client and show commands are reported as
        // disabled.
        if (vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());

            attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
            attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
        }

        // These totals are read without a presence check and boxed as Long.
        attrList.add(AttributeId.vpnNumSubscriptions,
                     Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, 
                     Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, 
                     Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections,
                     Long.valueOf(vpn.getConnections()));
        // Per-service connection counts are optional in the reply. An absent count is reported as
        // null, not zero.
        if (vpn.isSetConnectionsServiceSmf()) {
            attrList.add(AttributeId.vpnNumConnectionsSmf,
                    Long.valueOf(vpn.getConnectionsServiceSmf()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsSmf,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrList.add(AttributeId.vpnNumConnectionsWeb,
                    Long.valueOf(vpn.getConnectionsServiceWeb()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsWeb,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                    Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                    Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        } else {
            attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                    NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrList.add(AttributeId.numConnectionsMQTT, 
               Long.valueOf(vpn.getConnectionsServiceMqtt()));
        } else {
            attrList.add(AttributeId.numConnectionsMQTT, 
               NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        // Export of subscriptions defaults to false when absent, while its completion percentage
        // below defaults to null.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, 
               Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, 
               NullAttributeValue.onlyInstance);
        }

        // Maximum limits are also optional and are reported as null when absent.
        if( vpn.isSetMaxConnections() ) {
          attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
          attrList.add( AttributeId.maxConnections, 
             NullAttributeValue.onlyInstance );
        }
        if ( vpn.isSetMaxConnectionsServiceSmf() ) {
          attrList.add(AttributeId.maxConnectionsSmf, 
             Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
          attrList.add(AttributeId.maxConnectionsSmf, 
             NullAttributeValue.onlyInstance); 
        }
        if ( vpn.isSetMaxConnectionsServiceWeb() ) {
          attrList.add(AttributeId.maxConnectionsWeb, 
             Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
          attrList.add(AttributeId.maxConnectionsWeb, 
             NullAttributeValue.onlyInstance); 
        }
        if ( vpn.isSetMaxConnectionsServiceRestIncoming() ) {
          attrList.add(AttributeId.maxConnectionsRestIncoming, 
                   Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
          attrList.add(AttributeId.maxConnectionsRestIncoming, 
                   NullAttributeValue.onlyInstance);
        }
        if ( vpn.isSetMaxConnectionsServiceRestOutgoing() ) {
          attrList.add(AttributeId.maxConnectionsRestOutgoing, 
                   Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
          attrList.add(AttributeId.maxConnectionsRestOutgoing, 
                   NullAttributeValue.onlyInstance);
        }
        if ( vpn.isSetMaxConnectionsServiceMqtt() ) {
          attrList.add(AttributeId.maxVPNConnectionsMQTT, 
                   Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        } else {
          attrList.add(AttributeId.maxVPNConnectionsMQTT, 
                   NullAttributeValue.onlyInstance);
        }


        if( vpn.isSetMaxSubscriptions() ) {
          attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
          attrList.add(AttributeId.maxSubscriptions, 
            NullAttributeValue.onlyInstance);
        }

        // Every event attribute first gets a null placeholder, so it is present even when the
        // reply has no event configuration or leaves out a threshold. The block below adds the
        // reported values under the same ids, so these placeholders have to stay ahead of it.
        attrList.add(AttributeId.largeMsgThreshold, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, 
            NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.connectionsMQTTSetValue, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearValue, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTSetPercentage, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsMQTTClearPercentage, 
          NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage,
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, 
            NullAttributeValue.onlyInstance);

        if( vpn.isSetEventConfiguration() ) {

            // When an event configuration is present, the large-message threshold, log tag and the
            // three publish flags are read without presence checks.
            attrList.add(AttributeId.largeMsgThreshold,
                         Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue()));
            attrList.add(AttributeId.logTag, 
                         vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration()
                         .getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration()
                         .getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, 
                         vpn.getEventConfiguration()
                         .getPublishSubscriptionEventMessagesEnabled());

            // When the no-unsubscribe-on-disconnect flag is missing from the event configuration,
            // it is reported as true.
            if (vpn.getEventConfiguration()
                .isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                             vpn.getEventConfiguration().
    getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                        Boolean.TRUE);     
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, 
                    vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // The format is not reported, use the default value of the configuration.
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for(int i = 0; i < num; i++) {
                EventThresholds t = 
                    vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Each named threshold is reported either as a percentage pair or as an absolute
                // pair. Only the pair that matches is added, and the other pair keeps its null
                // placeholder. When the set percentage is absent, the set and clear values are
                // read without a presence check. Names are matched ignoring case, and a name not
                // listed here is skipped.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSetValue,
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue,
                                     t.getClearValue().longValue());     
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-smf")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsSmfSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, 
                                     t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsWebSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsWebSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, 
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")){
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, 
                               Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, 
                               Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.connectionsMQTTSetValue, 
                               t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsMQTTClearValue,
                                t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrList.add(AttributeId.inMsgRateSetValue, 
                                 t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, 
                                 t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, 
                                 t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, 
                                 t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, 
                                     Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage,
                                     Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, 
                                     t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue,
                                     t.getClearValue().longValue());
                    }
                }
            }
        }

        // These are authentication placeholders. Without an authentication block in the reply, all
        // of them stay null.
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

        if( vpn.isSetAuthentication() ) {

            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());

            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // The auth type text is matched ignoring case. Text outside these five values leaves
            // authTypeR2 null.
            if( authTypeStr.equalsIgnoreCase("Internal database authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if( authTypeStr.equalsIgnoreCase("no authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if( authTypeStr.equalsIgnoreCase("RADIUS authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if( authTypeStr.equalsIgnoreCase("LDAP authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if( authTypeStr.equalsIgnoreCase("STS authentication") ) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();

            // Only the RADIUS and LDAP types get a profile reference, built under the parent of
            // the VPN's DN. For any other type, profile stays null even if the reply names a
            // profile.
            if( authTypeStr.equalsIgnoreCase("RADIUS authentication") ) {
                DistinguishedName profileDn = createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.RadiusProfile.class, 
                        AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if( authTypeStr.equalsIgnoreCase("LDAP authentication") ) {
                DistinguishedName profileDn = createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.LdapProfile.class, 
                        AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            attrList.add(AttributeId.clientCertificateAuthEnabled, 
                    vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, 
                    vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, 
                    vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrList.add(AttributeId.maxCertificateChainDepth,
                    Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));

            attrList.add(AttributeId.kerberosAuthEnabled,
                         vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername,
                         vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());

        }


        // These are spool placeholders. The spool request below may fail with one of the tolerated
        // errors or return no VPN entry, and in either case the caller sees these nulls.
        // maxTransactedSessions and maxTransactions get no placeholder here, so on those paths
        // they are not added at all.
        attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage, 
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue, 
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue, 
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, 
             NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, 
             NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.trSessionThresholdHighSetValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, 
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.transactionThresholdHighSetValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, 
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, 
                NullAttributeValue.onlyInstance);	
        attrList.add(AttributeId.allowUnknownPublisherFlow, 
                NullAttributeValue.onlyInstance);

        
        // Endpoint and flow resource limits
        attrList.add(AttributeId.maxEndpoints, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);
    
        attrList.add(AttributeId.maxEgressFlows, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);
    
        attrList.add(AttributeId.maxIngressFlows, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, 
            NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, 
            NullAttributeValue.onlyInstance);        


        // The spool data comes from a separate request. Its tolerated failures are caught below
        // without affecting the VPN attributes already gathered.
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        try {
            response = 
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), 
                        false);
            replyDocument = (RpcReplyDocument)response.getDocument();
            int num = 
                replyDocument.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // Only the first VPN entry of the spool reply is read. With no entry, the spool
            // attributes keep their placeholders.
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry =
                    replyDocument.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().getVpnArray(0);
                // Each spool figure replaces its placeholder only when it is reported. The maximum
                // usage is narrowed to int by the cast, and the current usage is stored as a
                // Double.
                if( entry.isSetMaximumSpoolUsageMb() ) {
                    attrList.add(AttributeId.maxSpoolUsage, 
                            new Integer(entry.getMaximumSpoolUsageMb()));
                }
                if( entry.isSetCurrentMessagesSpooled() ) {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled,
                             entry.getCurrentMessagesSpooled());
                }
                if( entry.isSetCurrentSpoolUsageMb() ) {
                    attrList.add(AttributeId.adCurrDiskUsage, 
                             new Double(entry.getCurrentSpoolUsageMb()));
                }
                if( entry.isSetAllowUnknownPublisherFlow() ) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, 
                                 entry.getAllowUnknownPublisherFlow());
                }
                // maxTransactedSessions is added as an int and maxTransactions as a Long. Unlike
                // the fields above, an absent value here is added as null in this branch.
                if ( entry.isSetMaximumTransactedSessions() ) {
                    attrList.add(AttributeId.maxTransactedSessions, 
                            entry.getMaximumTransactedSessions());
                  } else {
                    attrList.add(AttributeId.maxTransactedSessions, 
                            NullAttributeValue.onlyInstance);
                  }
                  if ( entry.isSetMaximumTransactions() ) {
                    attrList.add(AttributeId.maxTransactions,
                            Long.valueOf(entry.getMaximumTransactions()));
                  } else {
                    attrList.add(AttributeId.maxTransactions, 
                            NullAttributeValue.onlyInstance);
                  }
                  
                  // The endpoint and flow limits are narrowed to int and added only when reported.
                  // Otherwise the placeholders added earlier remain.
                  if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                      attrList.add(AttributeId.maxEndpoints,
                              entry.getMaximumQueuesAndTopicEndpoints());
                  }
                  if (entry.isSetMaximumEgressFlows()) {
                      attrList.add(AttributeId.maxEgressFlows,
                          entry.getMaximumEgressFlows());
                  }
                  if (entry.isSetMaximumIngressFlows()) {
                      attrList.add(AttributeId.maxIngressFlows,
                          entry.getMaximumIngressFlows());
                  }
                  
                // Spool thresholds follow the same rules as the VPN thresholds: the percentage
                // pair when the set percentage is present, otherwise the absolute pair. Names are
                // matched ignoring case.
                if ( entry.isSetEventConfiguration() ) {
                    for( int i = 0; 
                         i < entry.getEventConfiguration().
                                   sizeOfEventThresholdsArray(); 
                        i++ ) {
                        EventThresholds thresholds =
                            entry.getEventConfiguration().
                                  getEventThresholdsArray(i);
                        if( thresholds.getName().
                                equalsIgnoreCase("spool-usage") ) {
                            if( thresholds.isSetSetPercentage() ) {
                                attrList.add(AttributeId.
                                           spoolUsageThresholdHighSetPercentage, 
                                             Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                           spoolUsageThresholdHighClearPercentage, 
                                             Long.valueOf(thresholds.getClearPercentage()));
                            } else if( thresholds.isSetSetValue() ) {
                                // Unlike the other spool thresholds, spool-usage also checks for
                                // an absolute value. When neither form is set, both pairs keep
                                // their null placeholders.
                                attrList.add(AttributeId.
                                             spoolUsageThresholdHighSetValue, 
                                             Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                             spoolUsageThresholdHighClearValue, 
                                             Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                    equalsIgnoreCase("transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                              trSessionThresholdHighSetPercentage,
                                              Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                              trSessionThresholdHighClearPercentage,
                                              Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                              trSessionThresholdHighSetValue, 
                                              Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                              trSessionThresholdHighClearValue, 
                                              Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                    equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                              transactionThresholdHighSetPercentage,
                                              Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                              transactionThresholdHighClearPercentage,
                                              Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                              transactionThresholdHighSetValue, 
                                              Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                              transactionThresholdHighClearValue, 
                                              Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if(thresholds.getName().
                                equalsIgnoreCase("endpoints")) {
                            if(thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        endpointsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        endpointsThresholdHighClearPercentage, 
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        endpointsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        endpointsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        egressFlowsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        } else if (thresholds.getName().
                                equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighSetPercentage, 
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighSetValue, 
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.
                                        ingressFlowsThresholdHighClearValue, 
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                    }
                }

            }
        } catch( ProcessingFailureException e ) {
            // Message spool data may be unavailable for this VPN; such
            // failures leave the spool attributes unset.
            String msg = e.getMessage().toLowerCase();
            // Only these two messages are tolerated. They are compared in lower case, so their
            // capitalisation in the error does not matter. Any other processing failure from the
            // spool request propagates out of getObject.
            if( msg.contains("message spool data not available") ||
                msg.contains("message-spool operational status is not ad-active") ) {
                // Ignore it.
                ;
            } else {
                throw e;
            }
        }

        // When the filter excludes subscriptions, a null is added and no subscription request is
        // sent.
        if( isExcluded(request.getFilter(), AttributeId.vpnSubscriptions) ) {
            attrList.add( AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance );
        } else {

            // The values -1 and null mark paging values that were not given. They stay that way
            // unless the request filter is a VpnSubscriptionPagingFilterV2.
            VpnSubscriptionPagingFilterV2 filter = null;
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // Set up the paging variables.
            if( request.getFilter() instanceof VpnSubscriptionPagingFilterV2 ) {
                filter = (VpnSubscriptionPagingFilterV2)request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // A count of 0 gives an empty set and sends no request. A count of -1 adds no count
            // element to the request.
            if( count == 0 ) {
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // The type is matched ignoring case. A null type or any other value adds no
                // primary, backup or static selector.
                if( type != null && type.equalsIgnoreCase("primary") ) 
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                else if( type != null && type.equalsIgnoreCase("backup") ) 
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                else if( type != null && type.equalsIgnoreCase("static") ) 
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                if( count > 0 ) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().
                        setNumElements(count);
                }
                // The following-topic cursor is sent only when all four parts are non-negative. A
                // cursor with any part missing is dropped entirely.
                if( routerId >= 0 && topicPtr >= 0 && 
                    blockPtr >= 0 && topicIndex >= 0 ) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }
                VpnSubscriptionSEMPParser parser = null;
                // Any failure while building the parser is rethrown as an IMException carrying the
                // same message and cause.
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // The subscriptions are taken from the parser passed with the request. The
                // returned response is not read.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // When the filter excludes service info, a null is added and no service request is sent.
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument)response.getDocument();
            // This reply is checked on its own. An empty VPN array here is also reported as a
            // missing VPN.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }

            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices()) {
                int num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                // Services keep reply order: the index i goes into each MessageVPNServiceInfo, and
                // the set keeps insertion order. Port, compression and failure reason are set only
                // when reported.
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(), service.getEnabled(), service.getOperatingState(), service.getSsl());
                    if (service.isSetPort()) {
                        serviceInfo.setPort(service.getPort());
                    }
                    if (service.isSetCompressed()) {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if (service.isSetFailedReason()) {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfos.add(serviceInfo);
                }
            }
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }


        // When the filter excludes endpoint data rates, a null is added and no rates request is
        // sent.
        if( isExcluded(request.getFilter(), AttributeId.endpointDataRates) ) {
            attrList.add( AttributeId.endpointDataRates, NullAttributeValue.onlyInstance );
        } else {
            EndpointDataRatesPagingFilter filter = null;
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();

            // Set up the paging variables.
            if( request.getFilter() instanceof EndpointDataRatesPagingFilter ) {
                filter = (EndpointDataRatesPagingFilter)request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }

            // The count rules match the subscription paging: 0 gives an empty set with no request,
            // and -1 adds no rates count.
            if( count == 0 ) {
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            } else {
                if( count > 0 ) {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                // The resume point is sent only when the type index is non-negative and both the
                // name and rates indexes are non-empty. Otherwise none of the three is set.
                if( typeIndex >= 0 && 
                    nameIndex != null && nameIndex.length() > 0 && 
                    ratesIndex != null && ratesIndex.length() > 0 ) {
                    document.getRpc().getShow().getMessageSpool().
                        setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().
                        setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().
                        setRatesRates(ratesIndex);
                }
                EndpointDataRatesSEMPParser parser = null;
                try {
                    parser = new EndpointDataRatesSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // attrList is handed to the result here, before the bridging, REST and authorization
        // attributes below are added to it. Whether those reach the caller depends on
        // ManagedObjectDetails holding this list rather than a copy.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Bridging
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        // Since we have a valid reply document for the message vpn, then there must be at least
        // 1 vpn in the array!
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        // The bridging certificate attributes are added only when the reply has both a bridging
        // and an SSL block. No null is added otherwise.
        if (vpn.isSetBridging()) {
            if (vpn.getBridging().isSetSsl()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // REST
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // Only the first REST SSL entry is used. Without a REST block, an SSL entry or a server
        // certificate validation element, the REST certificate attributes are not added, not even
        // as null.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl restSSL = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0);
                if (restSSL.isSetServerCertificateValidation()) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation = restSSL.getServerCertificateValidation();
                    attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
                    attrList.add(AttributeId.restMaxCertificateChainDepth, Integer.valueOf(restServerCertificateValidation.getMaxCertificateChainDepth()));
                    attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
                }
        }

        // Authorization
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The group name is set to "*" with detail requested. Each group returned is copied into
        // authorizationGroups below.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // The set is added before the loop fills it. When the reply has no authorization element,
        // the attribute is an empty set, and the type, profile, membership attribute and group
        // counts are not added.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The profile reference is always built as an LDAP profile under the parent of the
            // VPN's DN, whatever the authorization type.
            attrList.add(AttributeId.authorizationProfile, createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName, authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());
            
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(), xmlGroup.getClientProfileName(), xmlGroup.getAclProfileName(), xmlGroup.getNumberOfClients()));
            }
        }
    }
    /**
     * Sends the SMF connection event thresholds. The set and clear attributes are each optional,
     * and an attribute whose value is null counts as absent.
     */
    private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        // Branch order decides what is sent. Both values together win, then the set value alone,
        // then the clear value alone. If neither attribute holds a value, no request is sent.
        if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null && clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();
            // Both casts assume Long values, and any other type throws ClassCastException before a
            // request exists. intValue() keeps only the low 32 bits, so 3000000000 becomes
            // -1294967296.
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // Every request names its VPN first, and the nested elements that follow hang under
            // this messageVpn node.
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Reaching the thresholds element through getters fills the element made on the line
            // above, so set and clear travel in one request.
            document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
            // Only the set-value attribute id and value are reported here, although the request
            // also carries the clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());
            // When only the clear value is present, the clear-value attribute id is reported
            // instead.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }

    }

    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        if (maxConnectionsWebAttr != null)
        {
            // Only the attribute reference is checked. A null value throws NullPointerException at
            // intValue(), and a non-Long value throws ClassCastException.
            Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    private void setToDefaultMaxConnectionsWeb(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // No value is set here. The empty MaxConnections element under No is the whole request.
        document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
        // This reports the same attribute id as setMaxConnectionsWeb, so both paths act on one
        // attribute.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * This follows the rules of setConnectionsSmfThresholdValue, applied to the web transport
     * thresholds.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null && clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Getters reuse the web transport thresholds element built above, so both values go
            // out in one request.
            document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }

    /**
     * The attribute must carry a Long value, because only the attribute reference is tested.
     * Values beyond int range wrap at intValue().
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (attr != null)
        {
            Long maxConnectionsMQTT = (Long)attr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    private void setToDefaultMaxConnectionsMQTT(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // Like the web reset, this sends an empty element under No and reports the id used by
        // setMaxConnectionsMQTT.
        document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, "");
    }

    /**
     * Outgoing and incoming REST limits are separate elements under rest, and each has its own
     * attribute id and reset method.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            // The same preconditions apply as in setMaxConnectionsWeb: a non-null Long value,
            // narrowed to int.
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // The No element sits under outgoing, so only the outgoing limit is affected.
        document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, "");
    }

    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestIncoming(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // The No element sits under incoming, so only the incoming limit is affected.
        document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, "");
    }

    /**
     * This covers incoming REST connection thresholds only. The precedence is the same as for SMF:
     * both values, then the set value alone, then the clear value alone.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null && clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // The getter path must match the incoming branch built above. Otherwise the clear
            // value lands in a different element from the set value.
            document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }

    /**
     * This follows the same three-branch rule for MQTT thresholds, and nothing is sent when
     * neither attribute has a value.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null && clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Getters reuse the MQTT thresholds element built on the line above.
            document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }

    /**
     * Unlike the connection setters, this one passes the Long without intValue(), so the value is
     * not narrowed to int.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxSubscriptionsAttr != null)
        {
            // A null value throws NullPointerException when it is unboxed in setValue, because
            // only the attribute reference is checked.
            Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    private void setToDefaultMaxSubscriptions(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName   );
        // No sits directly under messageVpn here, not under a service, since the limit is set at
        // that level.
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
}
