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
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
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
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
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
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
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
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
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
	
}
