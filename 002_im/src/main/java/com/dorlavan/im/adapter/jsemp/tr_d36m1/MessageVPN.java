package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.RpcDocument;

/**
 * MessageVPN managed object for this SEMP schema adapter. It has no instance fields of its own.
 * Everything specific to the type lives in the static Meta table, and the rest is kept by
 * JSEMPObject.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Shared by all six connection limits (VPN, SMF, web, REST incoming, REST outgoing and MQTT).
     * It is also the base of the 4800/3600 connection threshold defaults.
     */
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000L);
    
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000L);
    
    private static Integer DEFAULT_MAX_SPOOL_USAGE =
        new Integer(0);
    
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS =
        new Integer(16000);
    
    private static Long DEFAULT_MAX_TRANSACTIONS =
        new Long(100L);
  
    private static Integer DEFAULT_MAX_ENDPOINTS =
        new Integer(16000);
    
    private static Integer DEFAULT_MAX_EGRESS_FLOWS =
        new Integer(16000);
    
    private static Integer DEFAULT_MAX_INGRESS_FLOWS =
        new Integer(16000);
    
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";
    
    private static String EVENT_TOPIC_FORMAT_V2 = "v2";

    /**
     * Default for every listen-port attribute. -1 lies outside the TCP port range 0 to 65535, so
     * it cannot be mistaken for a configured port.
     */
    private static Long DEFAULT_NO_PORT = new Long(-1L);
    
    /**
     * Builds the one metadata table shared by every MessageVPN. It holds the CurrentData mapping,
     * attribute entries with defaults and schema types, threshold dependency groups, paging
     * filters and actions. It runs once during class initialisation, so an exception thrown here
     * makes the class fail to load.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The single mapping row links the name "CurrentData-MessageVPN" to the CurrentData class
        // and to currentDataId.
        Object[][] nbMappings = 
            {{ "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }};
        meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);
        
        meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// The schema types are taken from a scratch RPC document built with placeholder values
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // The single space only makes the vpn-name element exist so its schema type can be read.
	    // It never becomes a value or default of the name attribute.
	    rpcDocument.addNewRpc().addNewMessageVpn().setVpnName(" ");
	    SchemaType schemaType = rpcDocument.getRpc().getMessageVpn().xgetVpnName().schemaType();
	    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3,
	    		schemaType);
		meta.add(attrMeta);

        // Each getX() chain below relies on the addNewX() call that created that node earlier in
        // this same document. XMLBeans getters return null for an absent element, so moving a
        // block above the block that creates its parent node ends in a NullPointerException. The
        // placeholder 2 only gives the element a value to type; the default recorded is
        // DEFAULT_MAX_CONNECTIONS.
        rpcDocument.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
     		
	    schemaType = rpcDocument.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);
	    
		// The set-parameter and set-to-default companions reuse the limit's schema type, so a
		// value they carry is typed like the limit itself. The same three entries repeat for each
		// limit below.
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		// Creates the service node that the web, REST and MQTT blocks below reach with
		// getService(), so it must run before them.
		rpcDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(2);

	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getSmf().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		rpcDocument.getRpc().getMessageVpn().getService().addNewWebTransport().addNewMaxConnections().setValue(2);

	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getWebTransport().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		// Creates the REST and incoming nodes that the REST incoming and outgoing connection
		// limits reach later through getRest() and getIncoming(). Port 55555 is only there so the
		// port element exists.
		rpcDocument.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming().addNewListenPort().setPort(55555);

	    // One port schema type, taken from the REST incoming listen port, serves both the plain
	    // and the SSL REST port attributes.
	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().xgetPort().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.restListenPort, 37, DEFAULT_NO_PORT, schemaType));
	    meta.add(newAttributeMetadata(AttributeId.restSslListenPort, 37, DEFAULT_NO_PORT, schemaType));


	    rpcDocument.getRpc().getMessageVpn().getService().addNewMqtt().addNewListenPort().setPort(55555);

	    // The four MQTT port attributes (plain, SSL, web and secure web) share the schema type of
	    // the MQTT listen port and the -1 default.
	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getMqtt().getListenPort().xgetPort().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.mqttListenPort, 37, DEFAULT_NO_PORT, schemaType));
	    meta.add(newAttributeMetadata(AttributeId.mqttSslListenPort, 37, DEFAULT_NO_PORT, schemaType));
	    meta.add(newAttributeMetadata(AttributeId.mqttWebListenPort, 37, DEFAULT_NO_PORT, schemaType));
	    meta.add(newAttributeMetadata(AttributeId.mqttWebSslListenPort, 37, DEFAULT_NO_PORT, schemaType));


		rpcDocument.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections().setValue(2);

	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getRest().getIncoming().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		// The outgoing node is a sibling of incoming under the REST node created above.
		rpcDocument.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().addNewMaxConnections().setValue(2);

	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getRest().getOutgoing().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);

		// Reuses the MQTT node created for the listen port.
		rpcDocument.getRpc().getMessageVpn().getService().getMqtt().addNewMaxConnections().setValue(2);

	    schemaType = rpcDocument.getRpc().getMessageVpn().getService().getMqtt().getMaxConnections().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxVPNConnectionsMQTT, 39,
	    		DEFAULT_MAX_CONNECTIONS, schemaType);
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		rpcDocument.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2L);
	    schemaType = rpcDocument.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39,
	    		DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

	    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);
	    
	    
	    
		// Both the value and the percentage of this one thresholds node are filled in so that each
		// can hand over its schema type. countSchemaType and percentSchemaType are then used for
		// every threshold attribute in this method, not just the connection thresholds.
		rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		rpcDocument.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);

		SchemaType countSchemaType = rpcDocument.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = rpcDocument.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();

		// Defaults are 80% and 60% of DEFAULT_MAX_CONNECTIONS: 6000 × 0.8 = 4800 to set and 6000 ×
		// 0.6 = 3600 to clear. Each of the four connection thresholds names the other three as
		// SET_TO_DEFAULT dependencies, so the value and percentage forms are tied together.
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
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		// The SMF, web, REST incoming and MQTT threshold groups repeat the 4800/3600 value and
		// 80/60 percentage defaults, because each of those connection limits also defaults to
		// 6000.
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
		
		
		
		// Message rate thresholds have only value forms, so each of the pair lists just the other.
		// The set default 4000000 stays above the clear default 3000000, as in every group here.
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
		
		
		
		// Defaults are 80% and 60% of DEFAULT_MAX_SUBSCRIPTIONS: 5000000 × 0.8 = 4000000 and
		// 5000000 × 0.6 = 3000000. As with connections, each of the four names the other three
		// under SET_TO_DEFAULT.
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
		
		// The set and clear defaults, 3200 and 2400, keep the same 80 to 60 ratio as the
		// percentage defaults.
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
		
		attrMeta= newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);
		
		// 12800 and 9600 are 80% and 60% of 16000, the DEFAULT_MAX_TRANSACTED_SESSIONS value. The
		// endpoint, egress flow and ingress flow groups below use the same pair against their own
		// 16000 defaults.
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
		
		attrMeta= newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);			

		// The message spool node hangs off the RPC, not off the message-vpn node. maxSpoolUsage,
		// maxTransactedSessions, maxEndpoints and both flow limits reach it later through
		// getMessageSpool(), so this call has to come before all of them.
		rpcDocument.getRpc().addNewMessageSpool().addNewMaxTransactions().setValue(10);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39,
	    		Long.valueOf(DEFAULT_MAX_TRANSACTIONS.longValue()), schemaType);
	    meta.add(attrMeta);
	    
		// The set and clear defaults, 8 and 6, keep the 80 to 60 ratio of the percentage defaults.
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
		
		attrMeta= newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
		meta.add(attrMeta);			
		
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
		
		attrMeta= newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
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
		
		attrMeta= newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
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
		
		attrMeta= newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

				
		// Unlike the limits read from the scratch document, this entry and the boolean and string
		// entries below carry no schema type.
		meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold,
	    		39, new Long(1024)));

		meta.add(newAttributeMetadata(AttributeId.logTag,
	    		71, ""));
		
		meta.add(newAttributeMetadata(AttributeId.publishClient,
						7, Boolean.FALSE));
		
		meta.add(newAttributeMetadata(AttributeId.publishMsgVpn,
						7, Boolean.FALSE));
		
		attrMeta = newAttributeMetadata(AttributeId.publishSubscription,
						7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
						7, Boolean.FALSE);
		// Ties this attribute to publishSubscription under REPLACE. eventTopicFormat below carries
		// the same dependency.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);

		// This set-parameter companion defaults to the NullAttributeValue singleton rather than
		// taking a schema type, unlike the numeric limits.
		attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue,
						5, NullAttributeValue.onlyInstance);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);
	    
		attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat,
						7, EVENT_TOPIC_FORMAT_V1);
		// Registers v1 and v2 as the facet values at index 0. The default, v1, is one of them; a
		// new format constant would need adding both to this array and as a field.
		attrMeta.getFacetMetadata().add(0, new String[] { EVENT_TOPIC_FORMAT_V1, EVENT_TOPIC_FORMAT_V2 });
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue,
						5, NullAttributeValue.onlyInstance);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn,
						7, Boolean.FALSE));
		
		meta.add(newAttributeMetadata(AttributeId.exportSubscriptions,
						7, Boolean.FALSE));
		
		meta.add(newAttributeMetadata(AttributeId.sslToPlainTextDowngradeAllowed,
						518));
		
		meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage,
						2));

		meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow,
						7, Boolean.FALSE));


		// Reuses the message spool node created for maxTransactions. The size 10 is a placeholder;
		// the default recorded is DEFAULT_MAX_SPOOL_USAGE, which is 0.
		rpcDocument.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39,
	    		DEFAULT_MAX_SPOOL_USAGE, schemaType);
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

	    meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled,
		    		2));

	    meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage,
	    		2));

		// The 0 here is only a placeholder for reading the schema type; the default is
		// DEFAULT_MAX_TRANSACTED_SESSIONS, which is 16000. The endpoint and flow blocks below work
		// the same way.
		rpcDocument.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39,
	    		DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		rpcDocument.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxEndpoints, 39,
	    		DEFAULT_MAX_ENDPOINTS, schemaType);
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		rpcDocument.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39,
	    		DEFAULT_MAX_EGRESS_FLOWS, schemaType);
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);
	    

		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);

		rpcDocument.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
	    schemaType = rpcDocument.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39,
	    		DEFAULT_MAX_INGRESS_FLOWS, schemaType);
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetParameter();
	    meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue,
						4, schemaType);
	    attrMeta.markAsSetToDefaultParameter();
	    meta.add(attrMeta);
	    
	    meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled,
						7, new Boolean(true)));
	    
	    meta.add(newAttributeMetadata(AttributeId.authDomain,
						71, ""));
	    
		meta.add(newAttributeMetadata(AttributeId.authTypeR2,
	                7, AuthenticationTypeR2.NONE));
	    
	    // profile is tied to authTypeR2 under REPLACE. Its default is the NullAttributeValue
	    // singleton, not null.
	    attrMeta = newAttributeMetadata(AttributeId.profile,
				7, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);
	    
		meta.add(newAttributeMetadata(AttributeId.authorizationType,
	                7, AuthorizationType.Internal));
	    
	    // Both authorizationProfile and the group membership attribute name below are tied to
	    // authorizationType under REPLACE.
	    attrMeta = newAttributeMetadata(AttributeId.authorizationProfile,
				7, NullAttributeValue.onlyInstance);
	    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
	    meta.add(attrMeta);
	    
	    attrMeta = newAttributeMetadata(AttributeId.authorizationGroupMembershipAttributeName,
	    		39, "memberOf");
	    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
		meta.add(attrMeta);
	    
	    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsUp,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsConfigured,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.authorizationGroups,
	    		2));
	    
	    // LinkedHashSet iterates in insertion order and HashSet does not. The add/delete and
	    // edited sets are unordered. Making the reordered set below a HashSet would lose the order
	    // a reorder carries.
	    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsAddDelete,
	    		25, new HashSet<String>()));
	    
	    
	    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsEdited,
	    		25, new HashSet<String>()));
	    
	    meta.add(newAttributeMetadata(AttributeId.authorizationGroupsReordered,
	    		25, new LinkedHashSet<String>()));
	    
	    meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled,
	    		7, new Boolean(false)));

	    meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername,
	    		7, new Boolean(false)));
    	
	    meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
	    		7, Boolean.TRUE));

	    // Builds the authentication, user-class and client-certificate path only to read the depth
	    // type. Here the placeholder 3 happens to equal the default of 3.
	    rpcDocument.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
	    schemaType = rpcDocument.getRpc().getMessageVpn().getAuthentication().getUserClass().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 39,
	    		new Integer(3), schemaType));

	    meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled,
	    		7, Boolean.FALSE));

	    meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername,
	    		7, Boolean.FALSE));

	    meta.add(newAttributeMetadata(AttributeId.localStatus,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnStatus,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnOperational,
	    		2));
	    
	    meta.add(newAttributeMetadata(AttributeId.locallyConfigured,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumConnections,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsSmf,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsWeb,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.numConnectionsMQTT,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestIncoming,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestOutgoing,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions,
	    		258));

	    meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled,
	    		2));

	    meta.add(newAttributeMetadata(AttributeId.serviceInfo,
	    		258));

	    meta.add(newAttributeMetadata(AttributeId.endpointDataRates,
	    		258));

	    // Attaches paging filter metadata to the vpnSubscriptions and endpointDataRates attribute
	    // ids registered just above.
	    meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
	    meta.add(AttributeId.endpointDataRates, EndpointDataRatesPagingFilter.getMeatadata());
	    
	    meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName,
	    		7, Boolean.TRUE));

		// Bridging and REST server-certificate validation each get their own chain-depth node and
		// schema type. Both default to 3.
		rpcDocument.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
	    schemaType = rpcDocument.getRpc().getMessageVpn().getBridging().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth, 39, new Integer(3), schemaType));
	    
	    meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate,
	    		7, Boolean.TRUE));

	    meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName,
	    		7, Boolean.TRUE));
	    
		// This addNewRest is called on the message-vpn node, not on the service node. It therefore
		// creates a second REST element, separate from the one that holds the listen ports and
		// connection limits.
		rpcDocument.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
	    schemaType = rpcDocument.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth, 39, new Integer(3), schemaType));

	    meta.add(newAttributeMetadata(AttributeId.restValidateCertificateDate,
	    		7, Boolean.TRUE));

	    meta.add(newAttributeMetadata(AttributeId.messageSpool,
	    		256));
	    
	    
	    
	    // Actions are identified only by these name strings. Changing a string renames the action,
	    // including the mixed-case names with the ActionName suffix.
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
	    
	    // actionMeta is reused for each action that takes attributes. Each action is added to meta
	    // before the variable is reassigned.
	    ActionMetadata actionMeta;
	    
	    actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
	    meta.add(actionMeta);
	    
	    actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
	    meta.add(actionMeta);
	    
	    // The three XA transaction actions register xid with the flag set to true, as
	    // clearMQTTSessionStats does for name. The other action attributes pass false.
	    actionMeta = new ActionMetadata("deleteXaTransaction");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.xid, true));
	    meta.add(actionMeta);
	    
	    actionMeta = new ActionMetadata("commitXaTransaction");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.xid, true));
	    meta.add(actionMeta);
	    
	    actionMeta = new ActionMetadata("rollbackXaTransaction");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.xid, true));
	    meta.add(actionMeta);
	    
	    actionMeta = new ActionMetadata("clearRestDeliveryPointStats");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.name, false));
	    meta.add(actionMeta);
	    
	    // Takes both the consumer name and the name of its REST delivery point.
	    actionMeta = new ActionMetadata("clearRestConsumerStats");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.name, false));
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
	    meta.add(actionMeta);

	    actionMeta = new ActionMetadata("clearMQTTSessionStats");
	    actionMeta.addActionAttributeMetadata(
	            new ActionAttributeMetadata(AttributeId.name, true));
	    meta.add(actionMeta);
	    
	    return meta;
    }
    
    /**
     * Static fields are initialised in declaration order, so this line must stay below the
     * DEFAULT_ and EVENT_TOPIC_FORMAT_ fields that InitializeMeta reads. None of them is final, so
     * if this line moved above them they would still be null while the table is built, and every
     * default recorded from them would be null.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Protected, so instances are created only from this package or from subclasses, and they are
     * handed the protocol adapter they work through.
     */
    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Returns the shared static table, so every instance reports the same metadata, and a change
     * made to that table is seen by all of them.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
}
