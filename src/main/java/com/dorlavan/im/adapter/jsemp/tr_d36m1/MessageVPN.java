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
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD36m1.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import java.util.Iterator;
import java.util.Set;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import sempSchemaTrD36m1.MessageSpoolMessageVpnEntry;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import sempSchemaTrD36m1.EventThresholds;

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

    /**
     * Dispatches on the action name with exact, case-sensitive string comparison, so a caller must
     * send a name exactly as written here (for example "ShutdownMQTTPlainTextActionName" and
     * "ShutdownMqttSslActionName" differ in case). Each branch builds one fresh SEMP document.
     * Every branch except clearAuthorizationGroups sends exactly one request, and every successful
     * path returns null.
     */
    @Override
	public Object performAction(IMAction action, NameBinding nb)
                         throws IMException {

        // The VPN name comes from the managed object's distinguished name, not from the action
        // parameters, so every request below targets the VPN this object is bound to.
        String vpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);

        // The clear branches nest the VPN under clear/message-vpn. The configuration branches
        // below attach the VPN directly to the rpc element instead.
        if (action.getName().equals("clearMessageVPNStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearServiceStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Wrapping shutdown in "no" negates it, so this request enables the VPN. The same
            // no/shutdown pairing is used by every noShutdown... and enable... branch below.
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The "no" form removes distributed cache management; the enable branch above adds the
            // bare element.
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("enableSempOverMsgBusActionName")) {
            // Enabling SEMP over the message bus is expressed as "no shutdown" under whichever
            // command class is selected. The disable branch mirrors this with a plain shutdown.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Used when the parameter list is null or does not carry sempOverMsgBusCmdType. In
            // that case the request toggles SEMP over the message bus as a whole, not a single
            // command class.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null) {
                    // The attribute value must be a SempOverMsgBusCmdType, otherwise this cast
                    // throws ClassCastException.
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // The admin-cmds container is added first because the getAdminCmds() call on the
                // next line reads it back from the document.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                // Same order as for distributed cache: create admin-cmds, then fetch it to add
                // client-cmds under it.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
                // Reached for SEMP_OVER_MSG_BUS and for any value not matched above.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("disableSempOverMsgBusActionName")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Same defaulting as in the enable branch: a missing list or attribute means the whole
            // SEMP-over-message-bus service.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if (attrList != null) {
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null) {
                    cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
                // admin-cmds must exist before getAdminCmds() can return it on the next line.
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            } else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownSmfPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownSmfPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownSmfSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownSmfSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("deleteXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Transaction commands go under admin/message-spool, and the VPN name is set on the
            // message-spool element rather than on a message-vpn element.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // This action requires a parameter list that contains an xid attribute; neither is
            // checked for null here. The attribute's value is either NullAttributeValue or a
            // String.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("commitXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            // Same requirement as deleteXaTransaction: the parameter list and its xid attribute
            // must be present.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("rollbackXaTransaction")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            // Same requirement as deleteXaTransaction: the parameter list and its xid attribute
            // must be present.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttr = attrList.get(AttributeId.xid);
            if ((xidAttr.getAttrValue() instanceof NullAttributeValue)) {
            	// no xid given: use the "*" wildcard
            	document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
            	document.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String)xidAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownRestPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownRestPlainText")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("shutdownRestSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("noShutdownRestSsl")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearRestDeliveryPointStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // The parameter list is optional here. A null list, a missing name attribute, or a
            // NullAttributeValue all leave the name at "*".
            AttributeList attrList = action.getParameterList();
            Attribute nameAttr = null;
            if (attrList != null) {
                nameAttr = attrList.get(AttributeId.name);
            }
            String rdpName = "*";
            if ((nameAttr != null) && (!(nameAttr.getAttrValue() instanceof NullAttributeValue))) {
                rdpName = (String)nameAttr.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            // The delivery-point name is set on the clear/message-vpn element itself, alongside
            // the rest and rest-delivery-point keyword elements.
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearMQTTSessionStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // Unlike the REST clear branches, this one has no wildcard default. The parameter list
            // and its name attribute must be present, and the value must be a String.
            AttributeList attrList = action.getParameterList();
            String name = (String) attrList.get(AttributeId.name).getAttrValue();
            document.getRpc().getClear().getMessageVpn().addNewMqtt();
            document.getRpc().getClear().getMessageVpn().addNewMqttSession();
            // The name parameter is sent as a client-id pattern, so it may match several MQTT
            // sessions.
            document.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearRestConsumerStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // Consumer name and delivery-point name default to "*" independently. For example,
            // passing only restDeliveryPointName "rdp1" clears stats for every consumer of rdp1.
            AttributeList attrList = action.getParameterList();
            Attribute nameAttr = null;
            Attribute rdpNameAttr = null;
            if (attrList != null) {
                nameAttr = attrList.get(AttributeId.name);
                rdpNameAttr = attrList.get(AttributeId.restDeliveryPointName);
            }
            String consumerName = "*";
            if ((nameAttr != null) && (!(nameAttr.getAttrValue() instanceof NullAttributeValue))) {
                consumerName = (String)nameAttr.getAttrValue();
            }
            String rdpName = "*";
            if ((rdpNameAttr != null) && (!(rdpNameAttr.getAttrValue() instanceof NullAttributeValue))) {
                rdpName = (String)rdpNameAttr.getAttrValue();
            }
            document.getRpc().getClear().getMessageVpn().addNewRest();
            document.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            document.getRpc().getClear().getMessageVpn().setRestConsumerName(consumerName);
            document.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            document.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        } else if (action.getName().equals("clearAuthorizationGroups")) {
        	// Removes every client authorization group of the VPN

            RpcDocument showDocument = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	// Phase one lists every authorization group of the VPN: name "*" with detail, so the
        	// reply carries each group's enabled state.
        	showDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        	showDocument.getRpc().getShow().getMessageVpn().addNewAuthorization();
        	showDocument.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        	showDocument.getRpc().getShow().getMessageVpn().setName("*");
        	showDocument.getRpc().getShow().getMessageVpn().addNewDetail();
    		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDocument));
    		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    		// Reads only the first authorization element of the reply, and expects the reply to
    		// contain at least one.
    		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
    		// An empty group array means nothing further is sent and the action completes without
    		// any change.
    		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();

    		// Each group costs one or two separate requests, and nothing is rolled back. If a
    		// request throws, the groups handled before it stay shut down or removed.
    		for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : xmlGroups) {
	            // Disabled groups skip the shutdown request and go straight to removal.
	            if (group.getEnabled()) {
            		{
		        		// shut the group down before removing it
		                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        		// The group is addressed under authorization/user-class client; the
		        		// removal request below uses the same path.
		        		RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
		        		vpn.setVpnName(vpnName);
		        		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		        		userClass.addNewClient();
		        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
		        		xmlGroup.setName(group.getName());
		        		xmlGroup.addNewShutdown();
		        		// Sent with sendSet, passing the authorizationGroups attribute id and the
		        		// reply's group object, rather than with sendAction.
		        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
            		}
	            }
	            // remove the group
	            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        		vpn.setVpnName(vpnName);
        		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        		userClass.addNewClient();
        		// "no authorization-group <name>" deletes the group; the name is taken from the
        		// show reply.
        		userClass.addNewNo().addNewAuthorizationGroup().setName(group.getName());
	            // Each removal is sent under this action's own name, once per group.
	            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
    		}
       } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttWebSocketActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttWebSocketActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownWEBPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownWEBPlainTextActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("ShutdownWEBSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else if (action.getName().equals("NoShutdownWEBSslActionName")) {
           RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
           document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
           m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
       } else {
            // Any name not matched above is rejected. No request has been sent at this point.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

	@Override
	public DistinguishedName performRequest(
			IMCreateRequest request,
			NameBinding nb)
			throws IMException
	{
		// The DN is worked out before anything is sent, so a request whose name binding cannot be
		// resolved fails without touching the router.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		// Get the name of the VPN
		String vpnName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument vpnCreateDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnCreateDoc.addNewRpc();
		RpcDocument.Rpc.Create create = rpc.addNewCreate();

		RpcDocument.Rpc.Create.MessageVpn messageVpn = create.addNewMessageVpn();
		messageVpn.setVpnName(vpnName);

		// The VPN is created first because every later RPC in this method addresses it by name.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(vpnCreateDoc));

		// A plain create sends only the VPN name. Only a create-set goes on to apply the remaining
		// attributes and the authorization groups.
		if (request instanceof IMCreateSetRequest)
		{
			AttributeList attributeList = request.getAttributeList();
			replaceMessageVpnAttributes(vpnName, dn, attributeList, null);
			addNewAuthorizationGroups(vpnName,attributeList.get(AttributeId.authorizationGroupsAddDelete));
		}

		return dn;
	}

	@Override
	public void performRequest(
			IMDeleteRequest request,
			NameBinding nb)
			throws IMException
	{
		RpcDocument vpnDeleteDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnDeleteDoc.addNewRpc();
		RpcDocument.Rpc.No no = rpc.addNewNo();
		RpcDocument.Rpc.No.MessageVpn messageVpn = no.addNewMessageVpn();

		// The delete takes the VPN name from the instance DN, not from an attribute list.
		String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		messageVpn.setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(vpnDeleteDoc), request.getManagedObjectInstance());

	}

	@Override
	public void performRequest(
			IMSetRequest request,
			NameBinding nb)
			throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
		AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
		Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();


		// Replacements go first, then resets to default, then the authorization group set changes.
		replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);
		addRemoveVpnAttributes(vpnName,addToSetAttrs,removeFromSetAttrs);
	}

	/**
	 * addToSetAttrs and removeFromSetAttrs must not be null. Missing entries inside them are fine,
	 * because each callee skips a null attribute or value. Groups are added, then deleted, then
	 * edited, then reordered.
	 */
	private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs,
										AttributeList removeFromSetAttrs) throws IMException {

		addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
		deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));

		reorderAuthorizationGroups(vpnName,addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
	}

	/**
	 * Each group is moved to sit directly after the one before it in the set's iteration order.
	 * For example, A, B, C sends "B after A" and then "C after B". The result depends on the set's
	 * iteration order. A set with zero or one group sends nothing.
	 */
	private void reorderAuthorizationGroups(String vpnName,Attribute authorizationGroups) throws IMException {
		String previousGroup = null;
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator iter = ((Set) authorizationGroups.getAttrValue()).iterator();
			while(iter.hasNext()) {
				String group = (String) iter.next();
				// The first group is the anchor and is never moved.
				if(previousGroup != null) {
					// This is a move
					moveGroup(vpnName,previousGroup, group);
				}
				previousGroup = group;
			}
		}
	}

	private void moveGroup(String vpnName, String previousGroup, String group) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group);
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order mvOrder = mvAuthzGroup.addNewOrder();
		mvOrder.setAuthorizationGroupName(previousGroup);
		// The order element names previousGroup as the reference point, and the empty after
		// element places group immediately behind it.
		mvOrder.addNewAfter();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroupsReordered, group);

	}

	/**
	 * Each group is created, and then one request is sent per non-default setting. A profile named
	 * "default" is not sent. The group is enabled only when isEnabled() is true.
	 */
	private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				createAuthorizationGroup(vpnName, group.getName());
				if (!"default".equals(group.getAclProfileName())) {
					setAclProfileForAuthorizationGroup(vpnName, group);
				}
				if (!"default".equals(group.getClientProfileName())) {
					setClientProfileForAuthorizationGroup(vpnName, group);
				}
				if (group.isEnabled()) {
					enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	private void deleteAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				// The group is shut down before it is deleted, and both steps are separate RPCs.
				shutdownAuthorizationGroup(vpnName, group.getName());
				deleteAuthorizationGroup(vpnName, group.getName());
			}
		}
	}

	/**
	 * The group is shut down while both profiles are rewritten. Unlike the add path, both profiles
	 * are always sent, even when they are "default". The group is re-enabled only when isEnabled()
	 * is true, so a disabled group stays shut down.
	 */
	private void editAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				shutdownAuthorizationGroup(vpnName,group.getName());
				setAclProfileForAuthorizationGroup(vpnName,group);
				setClientProfileForAuthorizationGroup(vpnName,group);
				if(group.isEnabled()) {
					enableAuthorizationGroup(vpnName,group.getName());
				}
			}
		}
	}



	private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group.getName());
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.ClientProfile mvPrfl = mvAuthzGroup.addNewClientProfile();
		mvPrfl.setName(group.getClientProfileName());

		// The group object, not its name, is passed as the value recorded for the
		// authorizationGroups set.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);
	}

	private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group.getName());
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.AclProfile mvPrfl = mvAuthzGroup.addNewAclProfile();
		mvPrfl.setName(group.getAclProfileName());

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);

	}

	private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No delete = mvUsrCls.addNewNo();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No.AuthorizationGroup mvAuthzGroup = delete.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group);

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);
	}


	/**
	 * enabled=true sends "no shutdown" and enabled=false sends "shutdown". This method is the
	 * single place that sets a group's status.
	 */
	private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(name);

		if (enabled) {
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.No no = mvAuthzGroup.addNewNo();
			no.addNewShutdown();
		} else {
			mvAuthzGroup.addNewShutdown();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, name);
	}

	private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
		setStatusForAuthorizationGroup(vpnName,name,false);
	}

	private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
		setStatusForAuthorizationGroup(vpnName,name,true);

	}

	private void createAuthorizationGroup(String vpnName, String name) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Create create = mvUsrCls.addNewCreate();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Create.AuthorizationGroup mvAuthzGroup = create.addNewAuthorizationGroup();
		mvAuthzGroup.setName(name);

		// Creating a group is sent as a create, not a set, and records no attribute value.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(mvMsgVpnClntDoc));

	}

	/**
	 * A null attribute sends nothing. The Long is narrowed with intValue(), so values above
	 * Integer.MAX_VALUE wrap. For example, 3000000000 is sent as -1294967296.
	 */
	private void setMaxConnections(
			Attribute maxConnectionsAttr, String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;
		if (maxConnectionsAttr != null)
		{
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);
			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.maxConnections,
					maxConnections);
		}
	}

	private void setToDefaultMaxConnections(String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
		rpc.addNewMessageVpn().setVpnName(vpnName);
		// The "no max-connections" form asks the router to restore its default. An empty string is
		// recorded as the value.
		vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(
				new SEMPProtocolRequest(vpnSetConfigurationDoc),
				AttributeId.maxConnections,
				"");
	}


	/**
	 * There are four cases. When both values are present, one RPC carries both the set and clear
	 * thresholds and is recorded under connectionsSetValue. When only one is present, only that
	 * threshold is sent, under its own id. When neither is present, nothing is sent.
	 */
	private void setConnectionsThresholdValue(
			Attribute clientConnSVAttr, 
			Attribute clientConnCVAttr, 
			String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;

		if ((clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) &&
				(clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null))
		{
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			// This reaches the thresholds element created on the line above through the getters,
			// so both values land in one element.
			vpnSetConfigurationDoc.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsSetValue,
					connectionsSV);
		}
		else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null)
		{
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsSetValue,
					connectionsSV);
		}
		else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null)
		{
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsClearValue,
					connectionsCV);
		}
	}

	/**
	 * A null attribute sends nothing. The value is narrowed with intValue() in the same way as
	 * setMaxConnections.
	 */
	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;
		if (maxConnectionsSmfAttr != null)
		{
			Long maxConnectionsSmf =(Long) maxConnectionsSmfAttr.getAttrValue();
			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Service service = vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewService();
			RpcDocument.Rpc.MessageVpn.Service.Smf smf = service.addNewSmf();
			RpcDocument.Rpc.MessageVpn.Service.Smf.MaxConnections maxSmf = smf.addNewMaxConnections();
			maxSmf.setValue(maxConnectionsSmf.intValue());
			
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.maxConnectionsSmf,
					maxConnectionsSmf);
		} 
	}

	private void setToDefaultMaxConnectionsSmf(String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
		rpc.addNewMessageVpn().setVpnName(vpnName);

		RpcDocument.Rpc.MessageVpn.Service service = vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewService();
		RpcDocument.Rpc.MessageVpn.Service.Smf smf = service.addNewSmf();
		// The "no max-connections" form sits under service/smf, so it resets only the SMF limit
		// and leaves the VPN-wide maximum untouched.
		RpcDocument.Rpc.MessageVpn.Service.Smf.No no = smf.addNewNo();
		no.addNewMaxConnections();

		m_protocolAdapter.sendSet(
				new SEMPProtocolRequest(vpnSetConfigurationDoc),
				AttributeId.maxConnectionsSmf,
				"");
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

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    private void setToDefaultMaxConnectionsWeb(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    private void setToDefaultMaxConnectionsMQTT(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestIncoming(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Getters reuse the MQTT thresholds element built on the line above.
            document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    private void setToDefaultMaxSubscriptions(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName   );
        // No sits directly under messageVpn here, not under a service, since the limit is set at
        // that level.
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
    }

    /**
     * Sends at most one request. It carries both set and clear values when both attributes have
     * values, otherwise whichever one is present. If neither is present, nothing is sent. The
     * values must be Long, or the cast throws ClassCastException.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr,
	    Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
	RpcDocument doc = null;
	if (subscriptnCntSVAttr != null
		&& subscriptnCntSVAttr.getAttrValue() != null
		&& subscriptnCntCVAttr != null
		&& subscriptnCntCVAttr.getAttrValue() != null) {
	    Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
	    Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setSetValue(svValue);
	    doc.getRpc().getMessageVpn().getEvent().getSubscriptions()
		    .getThresholds().setClearValue(cvValue);
	    // The request is reported under the set-value id even though it also carries the clear
	    // value.
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsSetValue, svValue);
	} else if (subscriptnCntSVAttr != null
		&& subscriptnCntSVAttr.getAttrValue() != null) {
	    Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setSetValue(svValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsSetValue, svValue);
	} else if (subscriptnCntCVAttr != null
		&& subscriptnCntCVAttr.getAttrValue() != null) {
	    Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setClearValue(cvValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsClearValue, cvValue);
	}
    }

    /*
     * MessageSpool related
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName)
	    throws IMException {
	RpcDocument doc = null;
	if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
	    // The value must be an Integer, because it is unboxed to int for the size element.
	    int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><max-spool-usage><size>12</size>
	    // </max-spool-usage></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewMaxSpoolUsage()
		    .setSize(maxSpoolValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
	}
    }

    /**
     * The "no" form reverts max-spool-usage to the router's default, so the request carries no
     * value.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
	RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	// <rpc><message-spool><no><max-spool-usage/></no></message-spool></rpc>
	doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	doc.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		AttributeId.maxSpoolUsage, "");
    }

    /**
     * Follows the same rule as the subscription thresholds: one request, with both values, only
     * the set value or only the clear value.
     */
    private void setSpoolUsageThresholdValue(
	    Attribute spoolUsageThresholdHighSVAttr,
	    Attribute spoolUsageThresholdHighCVAttr, String vpnName)
	    throws IMException {
	RpcDocument doc = null;
	if (spoolUsageThresholdHighSVAttr != null
		&& spoolUsageThresholdHighSVAttr.getAttrValue() != null
		&& spoolUsageThresholdHighCVAttr != null
		&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
		    .getAttrValue();
	    Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds>
	    // <clear-value>1</clear-value><set-value>2</set-value>
	    // </thresholds></spool-usage></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	    doc.getRpc().getMessageSpool().getEvent().getSpoolUsage()
		    .getThresholds().setClearValue(spoolUsageThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighSetValue,
		    spoolUsageThresholdHighSV);
	} else if (spoolUsageThresholdHighSVAttr != null
		&& spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds><set-value>
	    // 2</set-value></thresholds></spool-usage></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighSetValue,
		    spoolUsageThresholdHighSV);
	} else if (spoolUsageThresholdHighCVAttr != null
		&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds>
	    // <clear-value>1</clear-value></thresholds></spool-usage></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds()
		    .setClearValue(spoolUsageThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighClearValue,
		    spoolUsageThresholdHighCV);
	}
    }

    /**
     * Sends the given max only when the attribute is present. The value must be an Integer.
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr,
	    String vpnName) throws IMException {
	RpcDocument doc = null;
	if (maxTransactedSessionsAttr != null) {
	    Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewMaxTransactedSessions()
		    .setValue(maxTransactedSessions);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactedSessions, maxTransactedSessions);
	}
    }

    /**
     * The "no" form reverts max-transacted-sessions to the router's default.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName)
	    throws IMException {
	RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	// <rpc><message-spool><no><max-transacted-sessions/></no>
	// </message-spool></rpc>
	doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	doc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		AttributeId.maxTransactedSessions, "");
    }

    /**
     * Any requested threshold reset is sent before the explicit values, so thresholds given in
     * replaceAttrs land on top of the reset. Percentages and absolute values are handled as two
     * independent groups. Each group sends at most one request, so a single call can send up to
     * three requests.
     */
    private void setTransactedSessionsThresholdValue(
	    AttributeList replaceAttrs, Set<?> setToDefaultAttrs,
	    String vpnName) throws IMException {
	RpcDocument doc = null;
	if (setToDefaultAttrs != null
		&& setToDefaultAttrs
			.contains(AttributeId.trSessionThresholdHighSetValue)) {
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewNo().addNewThresholds();
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue, "");
	}
	Attribute trSessionThresholdHighSPAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighSetPercentage);
	Attribute trSessionThresholdHighCPAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighClearPercentage);
	Attribute trSessionThresholdHighSVAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighSetValue);
	Attribute trSessionThresholdHighCVAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighClearValue);
	// Within a group, set and clear are sent together when both are present. Otherwise only the
	// one present is sent, and if neither is present nothing is sent for that group.
	if (trSessionThresholdHighSPAttr != null
		&& trSessionThresholdHighSPAttr.getAttrValue() != null
		&& trSessionThresholdHighCPAttr != null
		&& trSessionThresholdHighCPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr
		    .getAttrValue();
	    Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-percentage>1</clear-percentage><set-percentage>2
	    // </set-percentage></thresholds></transacted-sessions></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    // Percentages arrive as Long but are written as int.
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setSetPercentage(trSessionThresholdHighSP.intValue());
	    doc.getRpc().getMessageSpool().getEvent().getTransactedSessions()
		    .getThresholds()
		    .setClearPercentage(trSessionThresholdHighCP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetPercentage,
		    trSessionThresholdHighSP);
	} else if (trSessionThresholdHighSPAttr != null
		&& trSessionThresholdHighSPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <set-percentage>2</set-percentage></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setSetPercentage(trSessionThresholdHighSP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetPercentage,
		    trSessionThresholdHighSP);
	} else if (trSessionThresholdHighCPAttr != null
		&& trSessionThresholdHighCPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-percentage>1</clear-percentage></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setClearPercentage(trSessionThresholdHighCP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighClearPercentage,
		    trSessionThresholdHighCP);
	}
	if (trSessionThresholdHighSVAttr != null
		&& trSessionThresholdHighSVAttr.getAttrValue() != null
		&& trSessionThresholdHighCVAttr != null
		&& trSessionThresholdHighCVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
		    .getAttrValue();
	    Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-value>1</clear-value><set-value>2</set-value>
	    // </thresholds></transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setSetValue(trSessionThresholdHighSV);
	    doc.getRpc().getMessageSpool().getEvent().getTransactedSessions()
		    .getThresholds().setClearValue(trSessionThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue,
		    trSessionThresholdHighSV);
	} else if (trSessionThresholdHighSVAttr != null
		&& trSessionThresholdHighSVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <set-value>2</set-value></thresholds></transacted-sessions>
	    // </event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setSetValue(trSessionThresholdHighSV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue,
		    trSessionThresholdHighSV);
	} else if (trSessionThresholdHighCVAttr != null
		&& trSessionThresholdHighCVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions>
	    // <thresholds><clear-value>1</clear-value></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setClearValue(trSessionThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighClearValue,
		    trSessionThresholdHighCV);
	}
    }

    /**
     * Applies the max-transacted-sessions limit and its thresholds in an order the router will
     * accept. When the max goes down, the thresholds are lowered first. When it goes up or stays
     * the same, the max is raised first. An explicit value in replaceAttrs takes precedence over a
     * reset of the same id.
     */
    private void setMaxTransactedSessionAndThreshold(
	    AttributeList replaceAttrs, Set<?> setToDefaultAttrs,
	    String vpnName) throws IMException {
	Attribute maxTransactedSessionsAttr = replaceAttrs
		.get(AttributeId.maxTransactedSessions);
	boolean resetMaxTransactions = setToDefaultAttrs != null
		&& setToDefaultAttrs
			.contains(AttributeId.maxTransactedSessions);
	if (maxTransactedSessionsAttr != null) {
	    // if max is less than oldvalue, then first set the threshold.
	    // if max is greater than oldvalue, then first set the max.
	    Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
		    .getAttrValue();
	    Integer maxTransactedSessionOldValue = null;
	    Attribute setParamAttr = replaceAttrs
		    .get(AttributeId.maxTransactedSessionsSetParamCurrValue);
	    if (setParamAttr != null) {
		maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
	    }
	    // If the old value is 1000 and the new max is 500, the thresholds are sent before the max.
	    // If the old value is missing, the max is always sent first.
	    if (maxTransactedSessionOldValue != null
		    && maxTransactedSessions < maxTransactedSessionOldValue
			    .intValue()) {
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
		setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
	    } else {
		setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
	    }
	} else if (resetMaxTransactions) {
	    Integer maxTransactedSessionOldValue = null;
	    Attribute setToDefaultParamAttr = replaceAttrs
		    .get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
	    if (setToDefaultParamAttr != null) {
		maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr
			.getAttrValue();
	    }
	    // A reset returns the limit to DEFAULT_MAX_TRANSACTED_SESSIONS (16000). If the old value
	    // is 20000, that lowers the max, so the thresholds are sent first. If the old value is
	    // 8000 or missing, the reset goes first.
	    if (maxTransactedSessionOldValue != null
		    && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue
			    .intValue()) {
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
		setToDefaultMaxTransactedSessions(vpnName);
	    } else {
		setToDefaultMaxTransactedSessions(vpnName);
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
	    }
	} else {
	    // The max is not changing, so only the threshold requests are sent.
	    setTransactedSessionsThresholdValue(replaceAttrs,
		    setToDefaultAttrs, vpnName);
	}
    }

    /**
     * Sends the max-transactions limit first and its threshold second. If the router rejects that
     * order because the max would fall at or below the threshold's set value, both requests are
     * sent again in the reverse order.
     */
    private void setMaxTransactionAndThreshold(
	    AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
	    throws IMException {
	try {
	    setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	    setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
	} catch (IMException e) {
	    String errorMsg = e.getMessage();
	    // The retry depends on this exact message text from the router. If the text changes, the
	    // first failure is thrown and no retry is made. Any failure during the retry also
	    // propagates.
	    if (errorMsg != null
		    && errorMsg
			    .contains("max value is greater than or equal to corresponding set threshold value")) {
		setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
		setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	    } else
		throw e;
	}
    }

    /**
     * An explicit value and a reset for maxTransactions are independent. If both are requested,
     * the explicit value is sent first and the reset after it, so the reset is what remains in
     * effect.
     */
    private void setMaxTransactions(AttributeList replaceAttrs,
	    Set<?> resetAttrIds, String vpnName) throws IMException {
	Attribute maxAllowedTransactionsAttr = replaceAttrs
		.get(AttributeId.maxTransactions);
	if (maxAllowedTransactionsAttr != null) {
	    Long maxTransactions = (Long) maxAllowedTransactionsAttr
		    .getAttrValue();
	    RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    // The Long value is narrowed to int for the request but reported as the original Long.
	    doc.getRpc().getMessageSpool().addNewMaxTransactions()
		    .setValue(maxTransactions.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactions, maxTransactions);
	}
	boolean resetMaxAllowedTransactions = resetAttrIds != null
		&& resetAttrIds.contains(AttributeId.maxTransactions);
	if (resetMaxAllowedTransactions) {
	    RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactions, "");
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }

    
    
    @SuppressWarnings("deprecation")
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException {
        // With a null replaceAttrs nothing is sent, even when setToDefaultAttrs names attributes
        // to reset.
        if (replaceAttrs != null) {
            Attribute attr = null;
            RpcDocument document = null;

            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            // An attribute that is present but has a null value is skipped here rather than
            // unboxed.
            if(mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null) {
                boolean mgmtMsgVpnValue = (Boolean) mgmtMsgVpnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><management-message-vpn /></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                // Every request starts from a new document carrying only the VPN name. No element
                // from an earlier request is carried into the next one.
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(mgmtMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else {
                    // <no><management-message-vpn /></no>
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }                
                // Only a ProcessingFailureException with a "not allowed" reply is caught. Such a
                // rejected management-VPN change therefore does not stop the attributes that
                // follow, while other exceptions still leave the method.
                try {
                    // The flag is recorded as the string "true" or "false", not as a Boolean like
                    // the SSL and authentication flags below.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue+"");                
                }
                catch(ProcessingFailureException pfe) {
                    // a "not allowed" failure to change the management message VPN flag is not propagated
                    SEMPProtocolResponse resp = (SEMPProtocolResponse)pfe.getProtocolResponse();
                    if (resp != null && resp.getReasonCode() == 89 && 
                            resp.getReason().equalsIgnoreCase("not allowed") )
                    {
                    }
                    else
                    {
                        throw pfe;
                    }
                }
            }
            attr = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            if(attr != null) {
                // The value is unboxed directly, so it must be a non-null Boolean.
                Boolean sslToPlainTextAllowed = (Boolean)attr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><ssl><allow-downgrade-to-plain-text /></ssl></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewSsl();
                if(sslToPlainTextAllowed)
                {
                    document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                }
                else
                {
                    // <no><allow-downgrade-to-plain-text /></no>
                    document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }
                // Passes the Boolean itself, not its string form as the management flag does.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
            }
            attr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if(attr != null) {
                Boolean basicAuthEnabled = (Boolean)attr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication></authentication></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The client element marks the user class. basic is then added beside it under the
                // same user-class element.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                if (basicAuthEnabled) {
                	// Enabling basic authentication sends a no element wrapping shutdown, and
                	// disabling sends a bare shutdown. The flag's meaning is the reverse of the
                	// element's, so true must map to the no branch. Swapping the branches would
                	// turn basic authentication off whenever a caller asks to enable it.
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else
                {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }
            attr = replaceAttrs.get(AttributeId.authDomain);
            if(attr != null) {
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

            	// The NullAttributeValue marker clears the domain by sending an empty string. The
            	// sendSet call below still receives the marker itself. The value must be non-null,
            	// because equals is called on it.
            	if (attr.getAttrValue().equals(NullAttributeValue.onlyInstance)) { // null value: send an empty domain
            		document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
            	} else {
            		String authDomain = (String)attr.getAttrValue();
            		document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, attr.getAttrValue());
            }
            attr = replaceAttrs.get(AttributeId.authTypeR2);
            if(attr != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                // The value must be a non-null AuthenticationTypeR2, because equals is called on
                // it.
                AuthenticationTypeR2 authType = (AuthenticationTypeR2) attr.getAttrValue();

                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                if (authType.equals(AuthenticationTypeR2.NONE)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                } else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                } else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                	// The profile is read from the same replaceAttrs batch. A RADIUS type without
                	// it throws MissingAttributeValueException before this request is sent. By
                	// then, attributes handled earlier in this call have already been applied.
                	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                	if (profileAttr == null) {
            			throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
                	}
            		DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                	// The profile DN goes to validateDN with this object's dn, the Router and
                	// RadiusProfile classes and the profile id. This happens before its RDN value
                	// is used.
                	validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                	// Only the RDN value of the DN, cast to String, is sent as the profile name.
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
                } else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                	if (profileAttr == null) {
            			throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
                	}
            		DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                	// Same validation as the RADIUS branch, but with LdapProfile as the expected
                	// class.
                	validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
                } else {
                	// Any type other than NONE, INTERNAL, RADIUS or LDAP throws before this
                	// request is sent.
                	throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,
                			AttributeId.authTypeR2, authType);
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, attr.getAttrValue());
            }
            
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if(authorizationTypeAttr != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                // user is the same user-class element that the getUserClass() chains reach. Adding
                // children through either reference changes the one document.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                
                // The value must be a non-null AuthorizationType. Only Internal and LDAP pass;
                // anything else throws before any request for this attribute is sent.
                if (authType.equals(AuthorizationType.Internal)) {
                	user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                } else if (authType.equals(AuthorizationType.LDAP)){
               
                	Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                	if(authorizationGroupMembershipAttributeName != null) {
                		// With LDAP, the group-membership attribute name goes out first in a
                		// request of its own. It is recorded under the authorizationType id. This
                		// happens before any profile is added to the same document, so the
                		// document is sent twice when both are given.
                		document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
                		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
		            	
                		// drop the ldap element so it is not sent again with the next request
		            	document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                	}
		            	
                	Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                	if(authorizationProfileAttr != null) {
                		// The ldap authorization type is added only when a profile is given. A
                		// group-membership name on its own does not change the authorization type.
                		user.addNewAuthorizationType();
	                  	document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
	                	DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
                		validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                		document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
	                }
                } else {
                    	throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authorizationProfile.getAttributeName() + " : " + authType,
                    			AttributeId.authorizationProfile, authType);
                }
                
                // This send runs in every branch that does not throw. For Internal it carries the
                // internal type. For LDAP with a profile it carries the ldap type and the profile
                // name. For LDAP with neither a group attribute nor a profile, it carries only the
                // client user class.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
           }
           attr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
           if(attr != null) {
               Boolean clientCertificateAuthEnabled = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name>
               // <authentication><client-certificate><(no) shutdown /></client-certificate></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (clientCertificateAuthEnabled)
               {
                   // Same inversion as basic authentication: enabling client-certificate
                   // authentication sends no shutdown, and disabling sends shutdown.
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
           }
           attr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
           if(attr != null) {
               Boolean allowApiProvidedUsername = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <client-certificate /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (allowApiProvidedUsername)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
           }
           attr = replaceAttrs.get(AttributeId.validateCertificateDate);
           if(attr != null) {
        	   Boolean validateCertDate = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <client-certificate /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (validateCertDate)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
           }
           attr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
           if(attr != null) {
        	   // Must be an Integer, because a Long value fails the cast.
        	   Integer maxChainDepth = (Integer)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <max-certificate-chain-depth><max-depth>value</max-depth></max-certificate-chain-depth></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
           }
           attr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
           if(attr != null) {
               Boolean kerberosAuthEnabled = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name>
               // <authentication><kerberos><(no) shutdown /></kerberos></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (kerberosAuthEnabled)
               {
                   // Kerberos follows the same inverted mapping: true sends no shutdown and false
                   // sends shutdown. The two allowApiProvidedUsername blocks keep the direct
                   // mapping instead, where true adds the element and false adds it under no.
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
           }
           attr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
           if(attr != null) {
               Boolean kerberosAllowApiProvidedUsername = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <kerberos /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (kerberosAllowApiProvidedUsername)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
           }          
           
            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null) {
                boolean exportSubscriptn = (Boolean) exportSubscriptnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><export-policy><export-subscriptions /></export-policy></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (exportSubscriptn) {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                } else {
                    // <no><export-subscriptions /></no>
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }
                // Recorded as the string "true" or "false".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn + "");
            }
            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null) {
                // Unboxed to a primitive long and sent without narrowing.
                long largeMsgValue = (Long) largeMsgAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><large-message-threshold><size></size></large-message-threshold></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.largeMsgThreshold, largeMsgValue);
            }
            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if (logTagAttr != null && logTagAttr.getAttrValue() != null) {
            	// Both the NullAttributeValue marker and an empty string remove the tag through
            	// the no element, and both are recorded as an empty string. A Java null value
            	// skips the whole block.
            	if (logTagAttr.getAttrValue() instanceof NullAttributeValue || logTagAttr.getAttrValue().equals("")) {
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");            		
            	} else {
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><log-tag><tag-string></tag-string></log-tag></event></message-vpn></rpc>            	
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// A non-empty tag must be a String. It is sent as given, and no length or
            		// content check is made here.
            		document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
            	}
            }

            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if (pubClientAttr != null && pubClientAttr.getAttrValue() != null) {
                boolean pubClientValue = (Boolean) pubClientAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-client /></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubClientValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                } else {
                    // <no><publish-client /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue + "");
            }
            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if (pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null) {
                boolean pubMsgVpnValue = (Boolean) pubMsgVpnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-message-vpn /></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                } else {
                    // <no><publish-message-vpn /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue + "");
            }
            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            // noUnsubscribe and eventTopicFormat are read above but applied only inside this
            // block. Changing either without publishSubscription in the same batch sends nothing.
            if (pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null) {

                // handle set only a few parameters issue
                boolean pubSubscriptnValue = (Boolean) pubSubscriptnAttr.getAttrValue();
                // The publish-subscription element is sent as a whole, so options the caller did
                // not pass are filled from current values supplied under the SetParamCurrValue
                // ids. Without those, no-unsubscribe falls back to false and the topic format to
                // none.
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs
                        .get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
                    // When its attribute is present, the current value must be a non-null Boolean,
                    // because it is unboxed directly.
                    pubNoUnsubscribeOldValue = (Boolean) pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue();
                }

                Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if (eventTopicFormatSetParamCurrAttr != null) {
                    eventTopicFormatOldValue = (String) eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                
                // Example: publishSubscription is true, noUnsubscribe is absent, the current
                // no-unsubscribe is true and the current format is "v2". The request then carries
                // publish-subscription with no-unsubscribe-events-on-disconnect,
                // event-topic-format and v2.
                boolean pubNoUnsubscribeValue = false;
                if (pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null) {
                    pubNoUnsubscribeValue = (Boolean) pubNoUnsubscribeAttr.getAttrValue();
                    if (!pubSubscriptnValue && pubNoUnsubscribeValue) {
                        // if publishSubscription is set to false, the publishSubscriptionNoUnsuscribeOnDisconnect must also
                        // be set to false
                        throw new InvalidAttributeValueException(
                                "publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false",
                                AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                } else {
                    // The fallback value is not checked against publishSubscription. When
                    // publishSubscription is false it has no effect, because that branch sends
                    // only the no element.
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }

                String eventTopicFormat = null;
                if (eventTopicFormatAttr != null && eventTopicFormatAttr.getAttrValue() != null) {
                     eventTopicFormat = (String) eventTopicFormatAttr.getAttrValue();
                }
                // An explicit format wins over the current one. With neither, no format element is
                // added.
                if (eventTopicFormat == null) {
                    eventTopicFormat = eventTopicFormatOldValue;
                }
                
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-subscription><no-unsubscribe-events-on-disconnect
                // /></publish-subscription></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubSubscriptnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if(pubNoUnsubscribeValue) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    // The format is sent only when publishSubscription is true. v1 and v2 are
                    // added as siblings of event-topic-format inside publish-subscription, not as
                    // its children.
                    if (eventTopicFormat != null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        }
                        else {
                            if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
                                document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                            }                            
                        }
                    }
                } else {
                    // <no><publish-subscription /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }
                // Recorded only under publishSubscription, as "true" or "false", even when
                // no-unsubscribe or the format changed in the same request.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // clientConnectionsSetPercentage/ClearPercentage:
            // - send set clientConnection percentage to SEMP
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);

            // Percentage thresholds are sent before the limit and the absolute thresholds below.
            // They are not reordered when the limit shrinks.
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
            {
            	// When both percentages are present they go in one request, recorded under the
            	// set-percentage id. When only one is present it goes alone under its own id. An
            	// attribute present with a null value counts as absent.
            	if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            		Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// Long percentages are narrowed with intValue. A value outside the int range
            		// wraps instead of failing here.
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);            		
            	}
            	else
            	{
            		Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><set-percentage></set-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);            		
        		}           		
            }
            else
            {
            	if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
            	{
            		Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);            		
            	}           		            	
           }

           // - send set maxClientConnections to SEMP
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // A reset is considered only when maxConnections is absent from replaceAttrs. When the
            // id is in both lists, the new value is applied and the reset is ignored.
            boolean resetMaxConnections = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnections);

            if (maxConnectionsAttr != null) {

                // handle set only a few parameters issue
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                // The caller supplies the current maximum through maxConnectionsSetParamCurrValue.
                // Without it the order is the limit first, then the thresholds.
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Order matters when the limit shrinks. For example, with a current maximum of
                // 1000 and a new maximum of 500, thresholds go first and then the limit. A new
                // maximum of 1500, or no current value supplied, sends the limit first and then
                // the thresholds.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                	
    				// decreased MaxClientConnections value, so lower the clientConnection thresholds before
                	// setting the maxClientConnections
                	
                	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                }
                else {
                	setMaxConnections(maxConnectionsAttr, vpnName);
                	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            }
			else if(resetMaxConnections) {
				// For a reset, the current maximum comes from the SetToDefaultParamCurrValue id,
				// not from the SetParamCurrValue id used for a set.
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				Long maxConnectionsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long connectionSetThresholdValue = null;
				if(clientConnSVAttr != null) {
					connectionSetThresholdValue = (Long)clientConnSVAttr.getAttrValue();
				}
				// No default for client connections is held in this class, so the order is chosen
				// by comparing the new set-threshold with the current maximum. Example: a current
				// maximum of 1000 and a set-threshold of 800 sends thresholds first, then the
				// reset. A set-threshold of 1200, or either value absent, sends the reset first. A
				// present set-threshold attribute must hold a Long.
				if(maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
					setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
					setToDefaultMaxConnections(vpnName);
				}
				else {
					setToDefaultMaxConnections(vpnName);
					setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
				}
			}
            else {
            	// With neither a new limit nor a reset, the threshold attributes are still handed
            	// on exactly as found, and either may be null.
            	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }

            // clientConnectionsSmfSetPercentage/ClearPercentage:
            // - send set clientSmfConnection percentage to SEMP
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);

            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null))
            {
            	if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
            		Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);            		
            	}
            	else
            	{
            		Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><set-percentage></set-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);            		
        		}           		
            }
            else
            {
            	if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);            		
            	}           		            	
           }

           // - send set maxClientSmfConnections to SEMP
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);
            
            // SMF connections use the same ordering rule as client connections, reading their
            // current values from the Smf-specific ids.
            if (maxConnectionsSmfAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                	
    				// decreased MaxClientConnectionsSmf value, so lower the smfConnection thresholds before
                	// setting the maxClientSmfConnections
                	
                	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                }
                else {
                	setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsSmf) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsSmfOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnSmfSVAttr != null) {
					setThresholdValue = (Long)clientConnSmfSVAttr.getAttrValue();
				}
				// As with client connections, a reset is ordered by comparing the SMF
				// set-threshold with the current SMF maximum.
				if(maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setToDefaultMaxConnectionsSmf(vpnName);
				}
				else {
					setToDefaultMaxConnectionsSmf(vpnName);
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }

        // clientConnectionsWebSetPercentage/ClearPercentage:
        // - send set clientWebConnection percentage to SEMP
        Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);

        Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
        if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null))
        {
        	if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null)
        	{
        		Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
        		Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
        		document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);            		
        	}
        	else
        	{
        		Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><set-percentage></set-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);            		
    		}           		
        }
        else
        {
        	if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null)
        	{
        		Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);            		
        	}           		            	
       }

       // - send set maxClientWebConnections to SEMP
        Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
        Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
        Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
        boolean resetMaxConnectionsWeb = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
        
        // Web connections use the same ordering rule, with the Web-specific current-value ids.
        if (maxConnectionsWebAttr != null) {

            // handle set only a few parameters issue
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
            Long maxConnectionsWebOldValue = null;
            if (setParamAttr != null) {
            	maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
            }
            if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
            	
				// decreased MaxClientConnectionsWeb value, so lower the webConnection thresholds before
            	// setting the maxClientWebConnections
            	
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
            }
            else {
            	setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }
            }
			else if(resetMaxConnectionsWeb) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsWebOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnWebSVAttr != null) {
					setThresholdValue = (Long)clientConnWebSVAttr.getAttrValue();
				}
				if(maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
					setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setToDefaultMaxConnectionsWeb(vpnName);
				}
				else {
					setToDefaultMaxConnectionsWeb(vpnName);
					setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }
            
            Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
            // The reset applies only when restListenPort is absent from replaceAttrs. A -1 in
            // replaceAttrs therefore blocks a reset asked for in the same call.
            boolean resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.restListenPort);
            if (listenPortAttr != null) {            	
            	// The stored value is compared with equals, so only a Long -1 matches
            	// DEFAULT_NO_PORT. That value sends nothing and leaves the port as it is. Removing
            	// the port needs the id in setToDefaultAttrs and absent from replaceAttrs. Any
            	// other value must be a non-null Long, because it is cast before narrowing.
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                	// The port is narrowed to int with intValue. That int, not the original Long,
                	// is what gets recorded.
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
            	// A removed port is recorded as an empty string, not as DEFAULT_NO_PORT.
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.restSslListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                	// This request differs from the plain REST port request only by the ssl child
                	// on the same listen-port element.
                	document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// The ssl child under no/listen-port makes this reset target the SSL listen port
            	// rather than the plain one.
            	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	// MQTT listen ports sit directly under service/mqtt, with no incoming level
                	// between them as REST has.
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);
            if (listenPortAttr != null) {
            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT Web listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	// The web child is what separates this port from the plain MQTT port. The
                	// web-SSL variant below carries both ssl and web.
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);
            if (listenPortAttr != null) {
            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT Web ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// ssl and web are both added to one no/listen-port element, matching the set
            	// request above it.
            	RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
            	port.addNewSsl();
            	port.addNewWeb();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, "");            	
            }

            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
            // Outgoing REST connections have no thresholds here. The limit is set or reset on its
            // own, with no ordering decision.
            if (maxConnectionsRestOutgoingAttr != null)
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
			else if(resetMaxConnectionsRestOutgoing) {
				setToDefaultMaxConnectionsRestOutgoing(vpnName);
			}
                        
            // restConnectionsSetPercentage/ClearPercentage:
            // - send set restConnection percentage to SEMP
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);

            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null))
            {
            	if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null)
            	{
            		Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
            		Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><set-percentage>n</set-percentage>
            		// <clear-percentage>n</clear-percentage></thresholds></connections>
            		// </incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);            		
            	}
            	else
            	{
            		Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><set-percentage>n</set-percentage>
            		// </thresholds></connections></incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);            		
        		}           		
            }
            else
            {
            	if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null)
            	{
            		Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><clear-percentage>n</clear-percentage>
            		// </thresholds></connections></incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);            		
            	}           		            	
           }

           // - send set maxClientRestConnections to SEMP
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            
            // Incoming REST connections use the same ordering rule, with the RestIncoming
            // current-value ids.
            if (maxConnectionsRestAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                	
    				// decreased MaxClientConnectionsRest value, so lower the restConnection thresholds before
                	// setting the maxClientRestConnections
                	
                	setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                }
                else {
                	setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                	setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsRest) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
				Long maxConnectionsRestOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsRestOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnRestSVAttr != null) {
					setThresholdValue = (Long)clientConnRestSVAttr.getAttrValue();
				}
				if(maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
					setToDefaultMaxConnectionsRestIncoming(vpnName);
				}
				else {
					setToDefaultMaxConnectionsRestIncoming(vpnName);
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }

            // connectionsMQTTSetPercentage/ClearPercentage:
            // - send set MQTTConnection percentage to SEMP
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);

            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null))
            {
            	if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null)
            	{
            		Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
            		Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);            		
            	}
            	else
            	{
            		Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><set-percentage></set-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);            		
        		}           		
            }
            else
            {
            	if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null)
            	{
            		Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);            		
            	}           		            	
           }

           // - send set maxClientMQTTConnections to SEMP
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            
            // The limit id is maxVPNConnectionsMQTT, while the current values come from the
            // maxConnectionsMQTT ids.
            if (maxConnectionsMQTTAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                	
    				// decreased MaxClientConnectionsMQTT value, so lower the MQTTConnection thresholds before
                	// setting the maxClientMQTTConnections
                	
                	setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                }
                else {
                	setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                	setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsMQTT) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
				Long maxConnectionsMQTTOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsMQTTOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnMQTTSVAttr != null) {
					setThresholdValue = (Long)clientConnMQTTSVAttr.getAttrValue();
				}
				if(maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
					setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
					setToDefaultMaxConnectionsMQTT(vpnName);
				}
				else {
					setToDefaultMaxConnectionsMQTT(vpnName);
					setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }
            
            // inMsgRateSetValue/ClearValue:
            // - send set clientInMsgRate value to SEMP
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            // Same pairing as the connection percentages: both values go in one request under
            // inMsgRateSetValue, or a single value goes under its own id.
            if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null))
            {
            	if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null)
            	{
            		Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
            		Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><set-value>n</set-value>
            		// <clear-value>n</clear-value></thresholds></ingress-message-rate>
            		// </event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// Rate thresholds are absolute values passed as Long without narrowing, unlike
            		// the percentages above.
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
            		document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);            		
            	}
            	else
            	{
            		Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><set-value>n</set-value>
            		// </thresholds></ingress-message-rate></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);            		
        		}           		
            }
            else
            {
            	if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null)
            	{
            		Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><clear-value>n</clear-value></thresholds></ingress-message-rate>
            		// </event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);            		
            	}           		            	
           }

         // egMsgRateSetValue/ClearValue:
         // - send set clientEgMsgRate value to SEMP
         Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
         Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
         // The egress rate follows the ingress pattern, using the egress-message-rate element.
         if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null))
         {
         	if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null)
         	{
         		Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
         		Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><set-value>n</set-value>
         		// <clear-value>n</clear-value></thresholds></egress-message-rate>
         		// </event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
         		document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);            		
         	}
         	else
         	{
         		Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><set-value>n</set-value>
         		// </thresholds></egress-message-rate></event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);            		
     		}           		
         }
         else
         {
         	if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null)
         	{
         		Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><clear-value>n</clear-value></thresholds></egress-message-rate>
         		// </event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);            		
         	}           		            	
        }
         
            // subscriptnsSetPercentage/ClearPercentage:
            // - send set subscription percentage to SEMP
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
            {
            	if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
            	{
            		Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            		Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></subscriptions></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);            		
            	}
            	else
            	{
            		Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><set-percentage>n</set-percentage></thresholds></subscriptions></event></message-vpn></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);            		
        		}           		
            }
            else
            {
            	if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
            	{
            		Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><clear-percentage>n</clear-percentage></thresholds></subscriptions></event></message-vpn></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);            		
            	}           		            	
           }
  
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
            // Subscription thresholds are the set and clear value attributes. They are ordered
            // against the limit the same way as connections.
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
    		boolean resetMaxSubscriptions = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);

            // maxSubscriptions must be a non-null Long, since it is unboxed for the comparison.
            if (maxSubscriptionsAttr != null) {
                // handle set only a few parameters issue
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: a current limit of 200000 and a new limit of 100000 sends thresholds
                // first, then the limit.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
    				// decreased MaxSubscriptions value, so lower the subscriptnCnt thresholds before
                    // setting the maxSubscriptions
                	
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                }
                else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else if(resetMaxSubscriptions) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue =  null;
                if(setToDefaultParamAttr != null) {
                	maxSubscriptionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
                }
                // DEFAULT_MAX_SUBSCRIPTIONS is 5000000. A current maximum of 8000000 is above the
                // default, so thresholds are sent before the reset. A current 3000000, or no
                // current value, sends the reset first and the thresholds after it.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                	setToDefaultMaxSubscriptions(vpnName);
                }
                else {
                	setToDefaultMaxSubscriptions(vpnName);
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else {
            	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
            
        // spoolUsageThresholdHighSetPercentage/ClearPercentage:
        // - send set spoolUsageThreshold percentage to SEMP
        Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
        if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
        		Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></spool-usage></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		// Spool thresholds go through the message-spool element, with vpnName set on it,
        		// rather than through message-vpn.
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);            		
        	}
        	else
        	{
        		Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><set-percentage>n</set-percentage></thresholds></spool-usage></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><clear-percentage>n</clear-percentage></thresholds></spool-usage></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxSpoolUsage to SEMP
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
    		boolean resetMaxSpool = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
    		
            if (maxSpoolAttr != null) {

                // handle set only a few parameters issue
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if (setParamAttr != null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue) {
                    // decreased maxSpoolUsage, so lower the spool threshold before setting the
                    // maxSpoolUsage
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                }
                else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxSpool) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
				Integer maxSpoolOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxSpoolOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// With DEFAULT_MAX_SPOOL_USAGE at 0, any positive current maximum sends the
				// thresholds before the reset. A current value of 0, or none, sends the reset
				// first.
				if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue) {
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					setToDefaultMaxSpoolUsage(vpnName);
				}
				else {
					setToDefaultMaxSpoolUsage(vpnName);
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
				}            	
            }
            else {
            	setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // The transacted-session and transaction limits are handled by these helpers, between
            // the spool and endpoint settings. They receive both lists as given, and
            // setToDefaultAttrs may be null.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
            // send set endpointsThresholdHigh to SEMP
        // endpointsThresholdHighSetPercentage/ClearPercentage:
        // - send set endpointsThreshold percentage to SEMP
        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
        if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
        		Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></endpoints></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);            		
        	}
        	else
        	{
        		Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><set-percentage>n</set-percentage></thresholds></endpoints></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><clear-percentage>n</clear-percentage></thresholds></endpoints></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxEndpoints to SEMP
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
    		boolean resetMaxEndpoints = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
    		
            if (maxEndpointsAttr != null) {

                // handle set only a few parameters issue
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setParamAttr != null) {
                	maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxEndpointsOldValue != null && maxEndpointsValue < maxEndpointsOldValue) {
                    // decreased maxEndpoints, so lower the endpoint threshold before setting the
                    // maxEndpoints
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                }
                else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEndpoints) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
				Integer maxEndpointsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxEndpointsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}				
				
				// DEFAULT_MAX_ENDPOINTS is 16000. A current maximum of 20000 sends thresholds
				// first, then the reset. A current 12000 or none sends the reset first.
				if(maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue) {
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					setToDefaultMaxEndpoints(vpnName);
				}
				else {
					setToDefaultMaxEndpoints(vpnName);
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				}
            }
            else {
            	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }
            
            // send set egressFlowsThresholdHigh to SEMP
        // egressFlowsThresholdHighSetPercentage/ClearPercentage:
        // - send set egressFlowsThreshold percentage to SEMP
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
        		Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></egress-flows></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);            		
        	}
        	else
        	{
        		Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><set-percentage>n</set-percentage></thresholds></egress-flows></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><clear-percentage>n</clear-percentage></thresholds></egress-flows></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxEgressFlows to SEMP
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
    		boolean resetMaxEgressFlows = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);
    		
            if (maxEgressFlowsAttr != null) {

                // handle set only a few parameters issue
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setParamAttr != null) {
                	maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue) {
                    // decreased maxEgressFlows, so lower the egressFlow threshold before setting the
                    // maxEgressFlows
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                }
                else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEgressFlows) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Same rule against DEFAULT_MAX_EGRESS_FLOWS of 16000. A current 20000 puts
				// thresholds first, and 10000 puts the reset first.
				if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					setToDefaultMaxEgressFlows(vpnName);
				}
				else {
					setToDefaultMaxEgressFlows(vpnName);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				}
            }
            else {
            	setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }
            
            // ingressFlowsThresholdHighSetPercentage/ClearPercentage:
            // - send set ingressFlowsThreshold percentage to SEMP
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
            {
            	if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
            	{
            		Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            		Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></ingress-flows></event></message-spool></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            		document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            		document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);            		
            	}
            	else
            	{
            		Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><set-percentage>n</set-percentage></thresholds></ingress-flows></event></message-spool></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);            		
        		}           		
            }
            else
            {
            	if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
            	{
            		Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><clear-percentage>n</clear-percentage></thresholds></ingress-flows></event></message-spool></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);            		
            	}           		            	
           }
                  
            // send set maxIngressFlows to SEMP
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
    		boolean resetMaxIngressFlows = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
    		
            if (maxIngressFlowsAttr != null) {

                // handle set only a few parameters issue
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setParamAttr != null) {
                	maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue) {
                    // decreased maxIngressFlows, so lower the ingressFlows threshold before setting the
                    // maxIngressFlows
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                }
                else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxIngressFlows) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Same rule against DEFAULT_MAX_INGRESS_FLOWS of 16000. The Integer comparison
				// unboxes both sides.
				if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue) {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					setToDefaultMaxIngressFlows(vpnName);
				}
				else {
					setToDefaultMaxIngressFlows(vpnName);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
				}
            }            	
            else {
            	setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }
            
            // bridging: server certificate validation settings
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            // A present attribute with a null value fails on unboxing, since no null-value check
            // is made here.
            if (enforceTrustedCommonNameAttr != null)
            {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation>
                // <enforce-trusted-common-name /></server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The flag goes directly under validation, or under its no element, on a freshly
                // added bridging/ssl path.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewBridging()
                        .addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName)
                {
                    validation.addNewEnforceTrustedCommonName();
                }
                else
                {
                    validation.addNewNo().addNewEnforceTrustedCommonName();
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.bridgingEnforceTrustedCommonName, 
                                          enforceTrustedCommonName);
            }
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if (maxChainDepthAttr != null)
            {
                // Must be an Integer, sent as the max-depth value.
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation>
                // <max-certificate-chain-depth><max-depth>depth</max-depth></max-certificate-chain-depth>
                // </server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth()
                        .setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.bridgingMaxCertificateChainDepth, 
                                          maxChainDepth);
            }
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if (validateCertDateAttr != null)
            {
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation><(no)><validate-certificate-date /></server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewBridging()
                        .addNewSsl().addNewServerCertificateValidation();

                if (validateCertDate)
                {
                    validation.addNewValidateCertificateDate();
                }
                else
                {
                    validation.addNewNo().addNewValidateCertificateDate();
                }                             

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.bridgingValidateCertificateDate, 
                        validateCertDate);
            }
            
            // REST: server certificate validation settings
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null)
            {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation>
                // <enforce-trusted-common-name /></server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Same shape as the bridging settings, but under the rest element of message-vpn.
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewRest()
                        .addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName)
                {
                    validation.addNewEnforceTrustedCommonName();
                }
                else
                {
                    validation.addNewNo().addNewEnforceTrustedCommonName();
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.restEnforceTrustedCommonName, 
                                          enforceTrustedCommonName);
            }
            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if (maxChainDepthAttr != null)
            {
                // Must be an Integer, just as for bridging.
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation>
                // <max-certificate-chain-depth><max-depth>depth</max-depth></max-certificate-chain-depth>
                // </server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth()
                        .setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.restMaxCertificateChainDepth, 
                                          maxChainDepth);
            }
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if (validateCertDateAttr != null)
            {
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation><(no)><validate-certificate-date /></server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewRest()
                        .addNewSsl().addNewServerCertificateValidation();

                if (validateCertDate)
                {
                    validation.addNewValidateCertificateDate();
                }
                else
                {
                    validation.addNewNo().addNewValidateCertificateDate();
                }                             

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.restValidateCertificateDate, 
                        validateCertDate);
            }
        }
    }

    /**
     * Resets each requested attribute to its default by sending a separate "no" request per
     * attribute, in the fixed order below. Ids not tested here are ignored, and an empty set sends
     * nothing. Sends are sequential, so if one throws, the earlier ones have already been applied
     * and the later ones are never sent.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds)
        throws IMException
    {
      if (setToDefaultIds.contains(AttributeId.connectionsSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Connections con = events.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Smf srv = service.addNewSmf();
          RpcDocument.Rpc.MessageVpn.Event.Service.Smf.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.WebTransport srv = service.addNewWebTransport();
          RpcDocument.Rpc.MessageVpn.Event.Service.WebTransport.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest srv = service.addNewRest();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest.Incoming in = srv.addNewIncoming();
          RpcDocument.Rpc.MessageVpn.Event.Service.Rest.Incoming.Connections con = in.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Service service = events.addNewService();
          RpcDocument.Rpc.MessageVpn.Event.Service.Mqtt srv = service.addNewMqtt();
          RpcDocument.Rpc.MessageVpn.Event.Service.Mqtt.Connections con = srv.addNewConnections();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.IngressMessageRate con = events.addNewIngressMessageRate();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.inMsgRateSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.EgressMessageRate con = events.addNewEgressMessageRate();
          con.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egMsgRateSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          RpcDocument.Rpc.MessageVpn.Event.Subscriptions sub = events.addNewSubscriptions();
          sub.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriptnsSetValue, "");
      }

      // Spool-level thresholds are built under message-spool with the VPN name, not under
      // message-vpn like the event thresholds above.
      if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.SpoolUsage usage = event.addNewSpoolUsage();
          usage.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.Endpoints e = event.addNewEndpoints();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.endpointsThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.EgressFlows e = event.addNewEgressFlows();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egressFlowsThresholdHighSetValue, "");
      }

      if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageSpool spool = rpc.addNewMessageSpool();
          spool.setVpnName(vpnName);
          RpcDocument.Rpc.MessageSpool.Event event = spool.addNewEvent();
          RpcDocument.Rpc.MessageSpool.Event.IngressFlows e = event.addNewIngressFlows();
          e.addNewNo().addNewThresholds();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, "");
      }

      // Bridging and REST each have their own server-certificate-validation branch, so each
      // chain-depth id resets only its own branch.
      if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Bridging bri = vpn.addNewBridging();
          RpcDocument.Rpc.MessageVpn.Bridging.Ssl ssl = bri.addNewSsl();
          RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation val = ssl.addNewServerCertificateValidation();
          val.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.bridgingMaxCertificateChainDepth, "");
      }

      if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Rest r = vpn.addNewRest();
          RpcDocument.Rpc.MessageVpn.Rest.Ssl ssl = r.addNewSsl();
          RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation val = ssl.addNewServerCertificateValidation();
          val.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.restMaxCertificateChainDepth, "");
      }

      if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
          RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
          // The empty client element is added under user-class before the ldap subtree. The
          // maxCertificateChainDepth block does the same under authentication.
          userClass.addNewClient();
          RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Ldap ldap = userClass.addNewLdap();
          ldap.addNewNo().addNewGroupMembershipAttributeName();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupMembershipAttributeName, "");
      }

      if (setToDefaultIds.contains(AttributeId.largeMsgThreshold))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Event event = vpn.addNewEvent();
          RpcDocument.Rpc.MessageVpn.Event events = event;
          // Unlike the thresholds above, this "no" sits directly under event and removes the
          // large-message threshold itself rather than a thresholds child.
          RpcDocument.Rpc.MessageVpn.Event.No lm = events.addNewNo();
          lm.addNewLargeMessageThreshold();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.largeMsgThreshold, "");
      }

      if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth))
      {
          RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          RpcDocument.Rpc rpc = doc.addNewRpc();
          RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
          vpn.setVpnName(vpnName);
          RpcDocument.Rpc.MessageVpn.Authentication auth = vpn.addNewAuthentication();
          RpcDocument.Rpc.MessageVpn.Authentication.UserClass userClass = auth.addNewUserClass();
          userClass.addNewClient();
          RpcDocument.Rpc.MessageVpn.Authentication.UserClass.ClientCertificate cc = userClass.addNewClientCertificate();
          cc.addNewNo().addNewMaxCertificateChainDepth();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCertificateChainDepth, "");
      }
    } // setToDefaultConfigAttrs


    /**
     * Builds one summary per VPN from a show message-vpn reply. Unless the filter excludes
     * messageSpool, it then adds spool figures from a second show message-spool reply, matched by
     * VPN name.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        String vpnName = getName(request);
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse rece = null;
        // A null name means every VPN, requested with the "*" wildcard and the two-argument
        // sendGet. A named VPN uses the one-argument form.
        if (vpnName == null)
        {
            RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
            RpcDocument.Rpc.Show.MessageVpn vpns = show.addNewMessageVpn();
            vpns.setVpnName("*");
            rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest((doc)), false);
        }
        else
        {
            RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
            RpcDocument.Rpc.Show.MessageVpn vpns = show.addNewMessageVpn();
            vpns.setVpnName(vpnName);
            rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        }
        RpcReplyDocument retDoc = (RpcReplyDocument) rece.getDocument();

        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        int num = retDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = retDoc.getRpcReply().getRpc().getShow()
                        .getMessageVpn().getVpnArray(i);
                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
                attrList.add(AttributeId.vpnOperational, vpn.getOperational());
                attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

                // -- System status attributes
                attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
                attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());

                // Optional reply fields become NullAttributeValue when absent, so the attribute is
                // always present in the list, with or without a value.
                if (vpn.isSetConnectionsServiceSmf())
                    attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
                else
                    attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceWeb())
                    attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
                else
                    attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceRestIncoming())
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
                else
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                if (vpn.isSetConnectionsServiceRestOutgoing())
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
                else
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);

                if (vpn.isSetIsManagementMessageVpn())
                    attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
                else
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

                // The DN is derived from attrList before the naming attribute exists in it. Its
                // first AVA is then added so the list also carries the naming attribute.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // -- Naming attributes
                attrList.add(dn.getRDN().getAVA(0));

                // These placeholders give every VPN these three ids even when the spool query is
                // filtered out, fails with a tolerated message, or has no entry for this VPN. The
                // spool loop below adds real values for the same ids.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

                vpnList.add(mo);
                // The map is keyed by name. If the reply has a duplicate name, the later object
                // replaces the earlier one here, and only the later one gets spool attributes,
                // although both stay in vpnList.
                vpnMap.put(vpn.getName(), mo); // -- Keyed off the vpn name for
                                               // message spool
                                               // processing
            }
        }
        // The second round trip is skipped when the filter excludes messageSpool, leaving the null
        // placeholders in place.
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool))
        {
            // A fresh document is needed because the previous one already holds a show message-vpn
            // request.
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            try
            {
                // This mirrors the VPN query: "*" and the two-argument sendGet when no name was
                // given, the named VPN otherwise.
                if (vpnName == null)
                {
                    RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool spool = show.addNewMessageSpool();
                    spool.setVpnName("*");
                    rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest((doc)), false);
                }
                else
                {
                    RpcDocument.Rpc.Show show = doc.addNewRpc().addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool spool = show.addNewMessageSpool();
                    spool.setVpnName(vpnName);
                    rece = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
                }
                retDoc = (RpcReplyDocument) rece.getDocument();

                num = retDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0)
                {
                    for (int i = 0; i < num; i++)
                    {
                        MessageSpoolMessageVpnEntry entry = retDoc.getRpcReply().getRpc().getShow().getMessageSpool()
                                .getMessageVpn().getVpnArray(i);
                        // Spool entries whose VPN was not in the first reply are skipped, so the
                        // spool reply can never add objects, only fill in attributes.
                        ManagedObjectDetails mo = vpnMap.get(entry.getName());
                        if (mo != null)
                        {
                            AttributeList attrList = mo.getAttributeList();
                            if (entry.isSetMaximumSpoolUsageMb())
                            {
                                // The value is narrowed to int before boxing, so any fraction or
                                // any part beyond int range is lost. For example, 1500 stays 1500.
                                attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                            }
                            if (entry.isSetCurrentMessagesSpooled())
                            {
                                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                            }
                            if (entry.isSetCurrentSpoolUsageMb())
                            {
                                // Current usage is kept as a Double, while the maximum is an
                                // Integer, so readers of these two ids get different types.
                                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }
            }
            catch (ProcessingFailureException e)
            {
                // The message is lowercased so the two phrases match in any case. Either phrase
                // means spool data is not available, and the VPNs are still returned with their
                // spool attributes left null.
                String msg = e.getMessage().toLowerCase();
                if (!msg.contains("message spool data not available")
                        && !msg.contains("message-spool operational status is not ad-active"))
                {
                    throw e;
                }
            }
        }
        // Results reach retList only after spool processing, so a spool failure that is rethrown
        // leaves retList untouched, and no VPN at all is returned for that call.
        if (vpnList.size() > 0)
        {
            retList.addAll(vpnList);
        }
    }

  /**
   * Reads one message VPN with a series of SEMP show requests: the VPN itself, then its spool,
   * subscriptions, services, endpoint rates, bridging SSL, REST SSL and authorization. It maps the
   * replies into a single attribute list. Absent optional fields become the null placeholder or
   * fixed defaults. Throws NoSuchObjectInstanceException when the VPN is not returned.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
                           List<ManagedObjectDetails> retList)
    throws IMException {
    // The VPN name comes from the requested DN and is used as the filter for every SEMP query
    // below.
    DistinguishedName dn = request.getManagedObjectInstance();

    String name = (String) getDNAttribute(dn, nb, AttributeId.name);


    // Each query builds a new document from the d36m1 schema; documents are not reused between
    // requests.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(
        new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    // An empty VPN array means the router does not know the name, and this is reported as not
    // found.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
        sizeOfVpnArray() == 0) {
      throw new NoSuchObjectInstanceException(
          "Message VPN doesn't exist",
          com.dorlavan.im.objects.router.MessageVPN.class, dn);
    }

    AttributeList attrList = new AttributeList();

    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn =
        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
           getVpnArray(0);

    String retname = vpn.getName();
    // Only an exact, case-sensitive match with the requested name counts as found; a reply naming
    // any other VPN is reported the same way as an empty reply.
    if (!retname.equals(name)) {
      throw new NoSuchObjectInstanceException(
          "Message VPN doesn't exist",
          com.dorlavan.im.objects.router.MessageVPN.class, dn);
    }

    attrList.add(AttributeId.name, retname);
    attrList.add(AttributeId.localStatus,vpn.getLocalStatus());

    attrList.add(AttributeId.vpnStatus,vpn.getEnabled());
    attrList.add(AttributeId.vpnOperational,vpn.getOperational());
    attrList.add(AttributeId.locallyConfigured,vpn.getLocallyConfigured());

    if (vpn.isSetDistributedCacheManagementEnabled()) {
      attrList.add(AttributeId.distributedCacheMgmtEnabled,
                   vpn.getDistributedCacheManagementEnabled());
    } else {
      // An absent distributed cache management field is reported as enabled.
      attrList.add(AttributeId.distributedCacheMgmtEnabled,true);
    }
    // When the SEMP-over-message-bus section is missing, fixed defaults are reported: the bus and
    // legacy show and clear commands are on, and admin, cache, client and show commands are off.
    if (vpn.isSetSempOverMessageBusConfiguration()) {
      attrList.add(AttributeId.sempOverMsgBusEnabled,
          vpn.getSempOverMessageBusConfiguration().
          getSempOverMessageBusAllowed());
      attrList.add(AttributeId.adminCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getAdminCommandsAllowed());
      attrList.add(AttributeId.distributedCacheCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getDistributedCacheCommandsAllowed());
      attrList.add(AttributeId.clientCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().
          getClientCommandsAllowed());
      attrList.add(AttributeId.showCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getShowConfiguration().
          getShowCommandsAllowed());
      attrList.add(AttributeId.legacyShowClearCmdsEnabled,
          vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().
          getLegacyShowClearCommandsAllowed());
    } else {
      attrList.add(AttributeId.sempOverMsgBusEnabled, true);
      attrList.add(AttributeId.adminCmdsEnabled,false);
      attrList.add(AttributeId.distributedCacheCmdsEnabled,false);
      attrList.add(AttributeId.clientCmdsEnabled,false);
      attrList.add(AttributeId.showCmdsEnabled,false);
      attrList.add(AttributeId.legacyShowClearCmdsEnabled,true);
    }

    attrList.add(AttributeId.vpnNumSubscriptions,
                 vpn.getTotalUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumLocalSubscriptns,
                 vpn.getTotalLocalUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumRemoteSubscriptns,
                 vpn.getTotalRemoteUniqueSubscriptions());
    attrList.add(AttributeId.vpnNumConnections,
                 vpn.getConnections());

    // Each optional per-service count that is absent from the reply is reported as the null
    // placeholder rather than zero.
    if (vpn.isSetConnectionsServiceSmf()) {
      attrList.add(AttributeId.vpnNumConnectionsSmf,
                   vpn.getConnectionsServiceSmf());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsSmf,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceWeb()) {
      attrList.add(AttributeId.vpnNumConnectionsWeb,
                   vpn.getConnectionsServiceWeb());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsWeb,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceRestIncoming()) {
      attrList.add(AttributeId.vpnNumConnectionsRestIncoming,
                   vpn.getConnectionsServiceRestIncoming());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsRestIncoming,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceRestOutgoing()) {
      attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,
                   vpn.getConnectionsServiceRestOutgoing());
    } else  {
      attrList.add(AttributeId.vpnNumConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetConnectionsServiceMqtt()) {
      attrList.add(AttributeId.numConnectionsMQTT,
                   vpn.getConnectionsServiceMqtt());
    } else  {
      attrList.add(AttributeId.numConnectionsMQTT,NullAttributeValue.onlyInstance);
    }

    if (vpn.isSetIsManagementMessageVpn()) {
      attrList.add(AttributeId.isMgmtMsgVpn,
                   vpn.getIsManagementMessageVpn());
    } else  {
      attrList.add(AttributeId.isMgmtMsgVpn,NullAttributeValue.onlyInstance);
    }
    // Export subscriptions and plain-text downgrade both default to false when absent, not to
    // null.
    if (vpn.isSetExportSubscriptions()) {
      attrList.add(AttributeId.exportSubscriptions,
                   vpn.getExportSubscriptions());
    } else  {
      attrList.add(AttributeId.exportSubscriptions,Boolean.FALSE);
    }
    attrList.add(AttributeId.sslToPlainTextDowngradeAllowed,
                 vpn.isSetSslPlainTextDowngradeAllowed() ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);
    // An absent completion percentage is reported as null, not as zero.
    if (vpn.isSetExportSubscriptionsPercentComplete()) {
      attrList.add(AttributeId.exportSubscriptnCompletePercentage,
                   vpn.getExportSubscriptionsPercentComplete());
    } else  {
      attrList.add(AttributeId.exportSubscriptnCompletePercentage,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnections()) {
      attrList.add(AttributeId.maxConnections,
                   vpn.getMaxConnections());
    } else  {
      attrList.add(AttributeId.maxConnections,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceSmf()) {
      attrList.add(AttributeId.maxConnectionsSmf,
                   vpn.getMaxConnectionsServiceSmf());
    } else  {
      attrList.add(AttributeId.maxConnectionsSmf,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceWeb()) {
      attrList.add(AttributeId.maxConnectionsWeb,
                   vpn.getMaxConnectionsServiceWeb());
    } else  {
      attrList.add(AttributeId.maxConnectionsWeb,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
      attrList.add(AttributeId.maxConnectionsRestIncoming,
                   vpn.getMaxConnectionsServiceRestIncoming());
    } else  {
      attrList.add(AttributeId.maxConnectionsRestIncoming,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
      attrList.add(AttributeId.maxConnectionsRestOutgoing,
                   vpn.getMaxConnectionsServiceRestOutgoing());
    } else  {
      attrList.add(AttributeId.maxConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxConnectionsServiceMqtt()) {
      attrList.add(AttributeId.maxVPNConnectionsMQTT,
                   vpn.getMaxConnectionsServiceMqtt());
    } else  {
      attrList.add(AttributeId.maxVPNConnectionsMQTT,NullAttributeValue.onlyInstance);
    }
    if (vpn.isSetMaxSubscriptions()) {
      attrList.add(AttributeId.maxSubscriptions,
                   vpn.getMaxSubscriptions());
    } else  {
      attrList.add(AttributeId.maxSubscriptions,NullAttributeValue.onlyInstance);
    }

    // Every event attribute is first filled with the null placeholder, so each id is in the list
    // even when the reply has no event configuration or lacks a given threshold. The loop below
    // adds values under these same ids.
    attrList.add(AttributeId.largeMsgThreshold,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.logTag,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishClient,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishMsgVpn,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishSubscription,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                 NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eventTopicFormat,NullAttributeValue.onlyInstance);

    attrList.add(AttributeId.connectionsSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsWebClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsRestIncomingClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectionsMQTTClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inMsgRateSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inMsgRateClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egMsgRateSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egMsgRateClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptnsClearPercentage,NullAttributeValue.onlyInstance);

    if (vpn.isSetEventConfiguration()) {
      attrList.add(AttributeId.largeMsgThreshold,
                   vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
      attrList.add(AttributeId.logTag,
                   vpn.getEventConfiguration().getEventLogTag());
      attrList.add(AttributeId.publishClient,
                   vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
      attrList.add(AttributeId.publishMsgVpn,
                   vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
      attrList.add(AttributeId.publishSubscription,
                   vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
      // When the reply omits this flag, true is reported.
      if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
            vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
      } else {
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, true);
      }
      // When the reply omits the topic format, EVENT_TOPIC_FORMAT_V1 is reported.
      if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()){
        attrList.add(AttributeId.eventTopicFormat,
            vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
      } else {
        attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
      }

      // The threshold names are matched case-insensitively. An unrecognised name is skipped, and
      // its ids keep the null placeholders.
      int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();

      for (int i=0; i < num; i++) {
        EventThresholds t =
            vpn.getEventConfiguration().getEventThresholdsArray(i);
        if (t.getName().equalsIgnoreCase("connections")) {
          // When a threshold carries a set percentage, only the percentage ids get values and the
          // absolute set and clear ids keep their null placeholders. Otherwise the reverse holds.
          // The clear side follows whichever form the set side uses.
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsSetPercentage,
                         t.getSetPercentage());
            attrList.add(AttributeId.connectionsClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsSmfSetPercentage,
                         t.getSetPercentage());
            attrList.add(AttributeId.connectionsSmfClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsSmfSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsSmfClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsWebSetPercentage,
                         t.getSetPercentage());
            attrList.add(AttributeId.connectionsWebClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsWebSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsWebClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsRestIncomingSetPercentage,
                         t.getSetPercentage());
            attrList.add(AttributeId.connectionsRestIncomingClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsRestIncomingSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsRestIncomingClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
          if (t.isSetSetPercentage()) {
            attrList.add(AttributeId.connectionsMQTTSetPercentage,
                         t.getSetPercentage());
            attrList.add(AttributeId.connectionsMQTTClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.connectionsMQTTSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.connectionsMQTTClearValue,
                         t.getClearValue().longValue());
          }
        } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
          // Message rate thresholds are read only as absolute set and clear values; no percentage
          // form is handled for them.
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
                         t.getSetPercentage());
            attrList.add(AttributeId.subscriptnsClearPercentage,
                         t.getClearPercentage());
          } else {
            attrList.add(AttributeId.subscriptnsSetValue,
                         t.getSetValue().longValue());
            attrList.add(AttributeId.subscriptnsClearValue,
                         t.getClearValue().longValue());
          }
        }
      }
    }


    // Authentication attributes default to null so that they are present when the reply has no
    // authentication section.
    attrList.add(AttributeId.basicAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.authDomain,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.authTypeR2,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.profile,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.clientCertificateAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.allowApiProvidedUsername,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.validateCertificateDate,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxCertificateChainDepth,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.kerberosAuthEnabled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.kerberosAllowApiProvidedUsername,NullAttributeValue.onlyInstance);



    // Every authentication field below is read only when the authentication section is present.
    if (vpn.isSetAuthentication()) {
      attrList.add(AttributeId.basicAuthEnabled,
                   vpn.getAuthentication().getBasicAuth().getEnabled());
      attrList.add(AttributeId.authDomain,
                   vpn.getAuthentication().getBasicAuth().getRadiusDomain());
      String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
      // The reply's authentication type text is compared case-insensitively. A text matching none
      // of these leaves authTypeR2 as the null placeholder.
      if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.INTERNAL);
      } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.NONE);
      } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.RADIUS);
      } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.LDAP);
      } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
        attrList.add(AttributeId.authTypeR2,AuthenticationTypeR2.STS);
      }
      // A profile DN is built only for RADIUS and LDAP. For other types the profile stays null,
      // and the profile is looked up as a sibling under this VPN's parent DN.
      String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
      if (authTypeStr.equalsIgnoreCase("RADIUS authentication")){
        DistinguishedName profileDn =
          createDN(dn.getParent(),
              com.dorlavan.im.objects.router.RadiusProfile.class,
              AttributeId.name,profileName);
        attrList.add(AttributeId.profile,profileDn);
      } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
        DistinguishedName profileDn =
          createDN(dn.getParent(),
              com.dorlavan.im.objects.router.LdapProfile.class,
              AttributeId.name,profileName);
        attrList.add(AttributeId.profile,profileDn);
      }
      attrList.add(AttributeId.clientCertificateAuthEnabled,
                   vpn.getAuthentication().getClientCertAuth().getEnabled());
      attrList.add(AttributeId.allowApiProvidedUsername,
                   vpn.getAuthentication().getClientCertAuth().
                   getAllowApiProvidedUsername());
      attrList.add(AttributeId.validateCertificateDate,
                   vpn.getAuthentication().getClientCertAuth().
                   getValidateCertDate());
      attrList.add(AttributeId.maxCertificateChainDepth,
                   vpn.getAuthentication().getClientCertAuth().
                   getMaxChainDepth());
      attrList.add(AttributeId.kerberosAuthEnabled,
                   vpn.getAuthentication().getKerberosAuth().getEnabled());
      attrList.add(AttributeId.kerberosAllowApiProvidedUsername,
                   vpn.getAuthentication().getKerberosAuth().
                   getAllowApiProvidedUsername());
    }

    // Message spool details
    attrList.add(AttributeId.maxSpoolUsage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.adCurrNumMsgsSpooled,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.adCurrDiskUsage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.trSessionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.allowUnknownPublisherFlow,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxEndpoints,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.endpointsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxEgressFlows,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.maxIngressFlows,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,NullAttributeValue.onlyInstance);


    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
    // The spool query is wrapped so that a router whose spool is not active still yields the VPN.
    // The spool attributes then keep the null placeholders set just above.
    try {
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

    replyDocument = (RpcReplyDocument)response.getDocument();

    int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
           getMessageVpn().sizeOfVpnArray();

    // With no spool entry for this VPN, all spool attributes keep their placeholders.
    if (num > 0) {
      MessageSpoolMessageVpnEntry entry =
          replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
          getMessageVpn().getVpnArray(0);

      if (entry.isSetMaximumSpoolUsageMb()) {
        // The maximum spool usage is narrowed to int megabytes, while the current usage stays a
        // Double.
        attrList.add(AttributeId.maxSpoolUsage,
                     new Integer(entry.getMaximumSpoolUsageMb()));
      }
      // The current message count is copied as given, with no narrowing.
      if (entry.isSetCurrentMessagesSpooled()) {
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                     entry.getCurrentMessagesSpooled());
      }
      if (entry.isSetCurrentSpoolUsageMb()) {
        attrList.add(AttributeId.adCurrDiskUsage,
                     new Double(entry.getCurrentSpoolUsageMb()));
      }
      // The unknown-publisher-flow flag is added only when present, otherwise it stays null.
      if (entry.isSetAllowUnknownPublisherFlow()) {
        attrList.add(AttributeId.allowUnknownPublisherFlow,
                     entry.getAllowUnknownPublisherFlow());
      }
      // Unlike the other spool attributes, these two ids get no placeholder beforehand. When the
      // spool query fails with a consumed error, or returns no entry, they are left out of the
      // list entirely.
      if (entry.isSetMaximumTransactedSessions()) {
        attrList.add(AttributeId.maxTransactedSessions, entry.getMaximumTransactedSessions());
      } else {
        attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
      }
      if (entry.isSetMaximumTransactions()) {
        attrList.add(AttributeId.maxTransactions, entry.getMaximumTransactions());
      } else {
        attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
      }
      // Endpoint and flow limits are narrowed to int and added only when present. Otherwise the
      // placeholders from above remain.
      if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
        attrList.add(AttributeId.maxEndpoints, entry.getMaximumQueuesAndTopicEndpoints());
      }
      if (entry.isSetMaximumEgressFlows()) {
        attrList.add(AttributeId.maxEgressFlows, entry.getMaximumEgressFlows());
      }
      if (entry.isSetMaximumIngressFlows()) {
        attrList.add(AttributeId.maxIngressFlows, entry.getMaximumIngressFlows());
      }
      // Spool thresholds use the same percentage-or-value rule as the VPN thresholds, matched
      // case-insensitively by name.
      if (entry.isSetEventConfiguration()) {
        for (int i=0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++ ) {

          EventThresholds th = entry.getEventConfiguration().getEventThresholdsArray(i);
          if (th.getName().equalsIgnoreCase("spool-usage")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else if (th.isSetSetValue()){
              attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("transacted-sessions")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else {
              attrList.add(AttributeId.trSessionThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.trSessionThresholdHighClearValue,
                           th.getClearValue().longValue());
             }
          } else if (th.getName().equalsIgnoreCase("transactions")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.transactionThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.transactionThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else {
              attrList.add(AttributeId.transactionThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.transactionThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("endpoints")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else {
              attrList.add(AttributeId.endpointsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.endpointsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("egress-flows")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else {
              attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          } else if (th.getName().equalsIgnoreCase("ingress-flows")) {
            if (th.isSetSetPercentage()) {
              attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                          th.getSetPercentage());
              attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                          th.getClearPercentage());
            } else {
              attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                            th.getSetValue().longValue());
              attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                           th.getClearValue().longValue());
            }
          }
        }
      }
    }
    } catch (ProcessingFailureException e) {
      // Errors saying that the message spool data is unavailable are ignored.
      String msg = e.getMessage().toLowerCase();
      // Matching is done on the lower-cased message text by substring. Only these two spool states
      // are consumed; any other processing failure is rethrown and fails the whole get.
      if (msg.contains("message spool data not available") ||
          msg.contains("message-spool operational status is not ad-active")) {
        // OK: Just consume the exception
      } else {
        throw e;
      }
    }

    // An excluded attribute is reported as the null placeholder and costs no SEMP round trip.
    if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
      attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
    } else {
      // The -1 and null values mean "not supplied". They stay that way whenever the request filter
      // is not a VpnSubscriptionPagingFilterV2, and then filter is passed to the parser as null.
      VpnSubscriptionPagingFilterV2 filter = null;
      int count = -1;
      String type = null;
      int routerId = -1;
      long topicPtr = -1;
      long blockPtr = -1;
      long topicIndex = -1;

      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

      document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

      if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
        filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
        count = filter.getCount();
        type = filter.getType();
        routerId = filter.getRouterId();
        topicPtr = filter.getTopicPtr();
        blockPtr = filter.getBlockPtr();
        topicIndex = filter.getTopicIndex();
      }

      // A requested count of zero returns an empty set without sending a subscription query.
      if (count == 0) {
        attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
      } else  {

        // Check the subscription type
        if ( type != null && type.equalsIgnoreCase("primary")) {
          document.getRpc().getShow().getMessageVpn().addNewPrimary();
        } else if ( type != null && type.equalsIgnoreCase("backup")) {
          document.getRpc().getShow().getMessageVpn().addNewBackup();
        } else if ( type != null && type.equalsIgnoreCase("static")) {
          document.getRpc().getShow().getMessageVpn().addNewStatic();
        }

        // Check the count
        if ( count > 0) {
          document.getRpc().getShow().getMessageVpn().addNewCount();
          document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        //Check the next entry details
        if ( routerId >= 0 && topicPtr >= 0 &&
            blockPtr >=0 && topicIndex >= 0) {
          document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
          document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
          document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
          document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
          document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
        }

        // The subscriptions are collected by this parser while the reply is handled; the returned
        // response object is not read afterwards.
        VpnSubscriptionSEMPParser parser =
        null;
        try {
          // Any failure while building the parser is rethrown as IMException, keeping the original
          // message and cause.
          parser = new VpnSubscriptionSEMPParser(filter);
        } catch (Exception e) {
          throw new IMException(e.getMessage(),e);
        }

        response = m_protocolAdapter.sendGet(
                                             new SEMPProtocolRequest(document, parser), false);
        attrList.add(AttributeId.vpnSubscriptions,
                     parser.getSubscriptions());
      }
    }

    // Excluded service info is reported as null without a query.
    if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
      attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
    } else {
      LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();
      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

      document.getRpc().getShow().getMessageVpn().addNewService();

      response = m_protocolAdapter.sendGet(
          new SEMPProtocolRequest(document));

      replyDocument = (RpcReplyDocument)response.getDocument();

      // This is a separate request, so an empty VPN array here is again reported as not found.
      if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
          sizeOfVpnArray() == 0) {
        throw new NoSuchObjectInstanceException(
            "Message VPN doesn't exist",
            com.dorlavan.im.objects.router.MessageVPN.class, dn);
      }

      // vpn is reassigned to the VPN entry from the service reply; the earlier entry is no longer
      // used.
      vpn =
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
             getVpnArray(0);
      if (vpn.isSetServices()) {
        int num = vpn.getServices().sizeOfServiceArray();
        MessageVPNServiceInfo serviceInfo = null;
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = null;
        for (int i=0; i < num; i++) {
          service = vpn.getServices().getServiceArray(i);
          // The loop index is stored as the service's position in the reply order.
          serviceInfo =
              new MessageVPNServiceInfo(i,service.getServiceName(),
                                        service.getVrf(), service.getEnabled(),
                                        service.getOperatingState(),
                                        service.getSsl());
          // Port, compression and failure reason are optional in the reply. They are set only when
          // present, while transport is always copied.
          if(service.isSetPort()) {
            serviceInfo.setPort(service.getPort());
          }
          if(service.isSetCompressed()) {
            serviceInfo.setCompressed(service.getCompressed());
          }
          if(service.isSetFailedReason()) {
            serviceInfo.setFailedReason(service.getFailedReason());
          }
          serviceInfo.setTransport(service.getTransport());
          // Services are kept in reply order in a LinkedHashSet.
          serviceInfos.add(serviceInfo);
        }
      }
      attrList.add(AttributeId.serviceInfo, serviceInfos);
    }

    // Excluded endpoint data rates are reported as null without a query.
    if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
      attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
    } else {
      EndpointDataRatesPagingFilter filter = null;
      int count = -1;
      int typeIndex = -1;
      String nameIndex = null;
      String ratesIndex = null;

      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
      document.getRpc().getShow().getMessageSpool().addNewRates();

      // The paging values are taken only from an EndpointDataRatesPagingFilter; for any other
      // filter, filter stays null and is passed to the parser as such.
      if (request.getFilter() instanceof EndpointDataRatesPagingFilter) {
        filter = (EndpointDataRatesPagingFilter) request.getFilter();
        count = filter.getCount();
        typeIndex = filter.getRatesTypeIndex();
        nameIndex = filter.getRatesNameIndex();
        ratesIndex = filter.getRatesRatesIndex();
      }

      // As with subscriptions, a zero count returns an empty set and no rates query is sent.
      if (count == 0) {
        attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
      } else {

        // Check the count
        if ( count > 0) {
          document.getRpc().getShow().getMessageSpool().setRatesCount(count);
        }

        // Check the next entry details
        if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0
            && ratesIndex != null && ratesIndex.length() > 0) {
          document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
          document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
          document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
        }

        EndpointDataRatesSEMPParser parser =
        null;
        try {
          parser = new EndpointDataRatesSEMPParser(filter);
        } catch (Exception e) {
          throw new IMException(e.getMessage(),e);
        }

        response = m_protocolAdapter.sendGet(
                                             new SEMPProtocolRequest(document, parser), false);
        attrList.add(AttributeId.endpointDataRates,
                     parser.getDataRates());
      }
    }
    // The details are added to retList here, before the bridging, REST and authorization
    // attributes below are put into this same attrList.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));


    // Get SSL information for bridging
    document =IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewBridging();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // vpn now refers to the bridging reply's first VPN entry.
    vpn =
        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
           getVpnArray(0);

    // Bridging certificate validation is added only when both bridging and its SSL section are in
    // the reply. Otherwise these three ids are not added at all.
    if (vpn.isSetBridging() 
            && vpn.getBridging().isSetSsl()) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                vpn.getBridging().getSsl().getServerCertificateValidation();
        attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
        attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
        attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
    }

    // Get SSL information for REST
    document =IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewRest();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // Only the first REST SSL entry is used. The REST ids are added only when that entry carries
    // server certificate validation.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest()
            && replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0
            && replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
        attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
        attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
        attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
    }

    // Get authorization information
    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
    document.getRpc().getShow().getMessageVpn().addNewAuthorization();
    document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
    // The "*" name together with the detail element asks for every authorization group with its
    // details.
    document.getRpc().getShow().getMessageVpn().setName("*");
    document.getRpc().getShow().getMessageVpn().addNewDetail();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // The group set goes into the list before the loop fills it. When the reply has no
    // authorization entry, the set stays empty and no other authorization ids are added.
    LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
    attrList.add(AttributeId.authorizationGroups, groups);
    // Authorization type, profile, membership attribute and group counts are taken from the first
    // authorization entry only.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0) {
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
        attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));

        // The authorization profile is always resolved as an LDAP profile under the same parent as
        // this VPN.
        attrList.add(AttributeId.authorizationProfile,
            createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class,
            AttributeId.name, authorization.getAuthorizationProfile()));
        attrList.add(AttributeId.authorizationGroupMembershipAttributeName,
            authorization.getLDAP().getGroupMembershipAttributeName());
        attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
        attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups =
            authorization.getGroupArray();
        // Each group in the reply adds one AuthorizationGroup, and the set keeps reply order.
        for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup: xmlGroups) {
            groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(), xmlGroup.getClientProfileName(),
                    xmlGroup.getAclProfileName(), xmlGroup.getNumberOfClients()));
        }
    }
  }
}
