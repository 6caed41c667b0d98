package com.dorlavan.im.adapter.jsemp.tr_d36;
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
import sempSchemaTrD36.RpcDocument;

/**
 * Message VPN managed object; builds its attribute and action metadata
 * from the SEMP document model.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * These are plain static fields, not constants, and are read only while Meta is built.
     * Changing one after class initialization does not alter the defaults already registered.
     */
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000L);
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000L);
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
    private static Long DEFAULT_MAX_TRANSACTIONS = new Long(100L);
    private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
    /**
     * These are the only two values accepted for eventTopicFormat; both are listed in its facet
     * below, with v1 as the default.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";
    private static String EVENT_TOPIC_FORMAT_V2 = "v2";

    /**
     * This is the default for listen ports that are not configured. -1 lies outside the TCP port
     * range 0 to 65535, so it cannot match a real port.
     */
    private static Long DEFAULT_NO_PORT = new Long(-1L);

    /**
     * Meta is built during class initialization, which runs static fields in textual order. It
     * must stay below the DEFAULT_ and EVENT_TOPIC_FORMAT_ fields it reads. Those fields are not
     * final, so if Meta moved above them, InitializeMeta would see them still null and register
     * null defaults.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        Object[][] nbMappings =
        {
            {
                "CurrentData-MessageVPN",com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null,null
            }
        };

        // This binds the northbound mapping rows to the router MessageVPN interface this class
        // implements. Each row lists a name, the mapped class, an attribute id and two null
        // entries.
        meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

        // This document is local to the method and is never returned or sent. It is used only to
        // reach SEMP elements so their SchemaType can be read. Each path is created and given a
        // value first, because XMLBeans xget accessors return null for content that is absent.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The name must be set before xgetVpnName() is called; with no value present the accessor
        // yields null and schemaType() throws.
        document.addNewRpc().addNewMessageVpn().setVpnName(" ");
        SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();

        // The name attribute validates against the schema type of the SEMP vpn-name element.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);

        // SEMP Paths for maxConnections and it's set parameter.
        document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
        // The value written into the document is not the default. The registered default is
        // DEFAULT_MAX_CONNECTIONS, 6000; the document value only makes the element readable.
        SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();

        // The main attribute and its set and set-to-default parameters share this one schema type,
        // so all three validate against the same SEMP element. schemaType is reassigned for each
        // section, so each block must stay directly after its own document path.
        attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // addNewService() creates the service element that the web, REST and MQTT sections below
        // reach through getService(). Those sections must stay after this one, or getService()
        // returns null.
        document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getSmf().getMaxConnections().xgetValue().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        
        // This uses getService() rather than addNewService(), so it depends on the service element
        // created in the SMF section above.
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

        // SEMP Path for REST listen port and incoming (REST-only)
        document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming().addNewListenPort().setPort(55555);
        // getRest() and getIncoming() in the REST connection sections further down rely on the
        // REST service elements created just above; moving those sections before this one breaks
        // them.
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().xgetPort().schemaType();

        // Both the plain and SSL REST ports take the schema type of the plain listen-port element;
        // no separate SSL path is built. Both default to DEFAULT_NO_PORT.
        meta.add(newAttributeMetadata(AttributeId.restListenPort, 37, DEFAULT_NO_PORT, schemaType));
        
        meta.add(newAttributeMetadata(AttributeId.restSslListenPort, 37, DEFAULT_NO_PORT, schemaType));


        // SEMP Path for MQTT listen port (MQTT-only)
        document.getRpc().getMessageVpn().getService().addNewMqtt().addNewListenPort().setPort(55555);
        // getMqtt() in the MQTT max-connections section below relies on the MQTT element created
        // just above.
        schemaType = document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().xgetPort().schemaType();

        // All four MQTT ports (plain, SSL, WebSocket and secure WebSocket) validate against the
        // plain MQTT listen-port schema type and default to DEFAULT_NO_PORT.
        meta.add(newAttributeMetadata(AttributeId.mqttListenPort, 37, DEFAULT_NO_PORT, schemaType));
        meta.add(newAttributeMetadata(AttributeId.mqttSslListenPort, 37, DEFAULT_NO_PORT, schemaType));
        meta.add(newAttributeMetadata(AttributeId.mqttWebListenPort, 37, DEFAULT_NO_PORT, schemaType));
        meta.add(newAttributeMetadata(AttributeId.mqttWebSslListenPort, 37, DEFAULT_NO_PORT, schemaType));

        // SEMP Paths for REST-only maxConnections and it's set parameter.
        document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().getMaxConnections().xgetValue().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // SEMP Path for outgoing REST maxConnections.
        document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getRest().getOutgoing().getMaxConnections().xgetValue().schemaType();

        // Outgoing REST connections register only the main attribute, with no set or
        // set-to-default parameter, unlike the other connection limits.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        // SEMP Paths for MQTT maxConnections and it's set parameter.
        document.getRpc().getMessageVpn().getService().getMqtt().addNewMaxConnections().setValue(2);
        schemaType = document.getRpc().getMessageVpn().getService().getMqtt().getMaxConnections().xgetValue().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.maxVPNConnectionsMQTT, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Max subscriptions
        document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2l);
        // The long written into the document is not the default. The registered default is
        // DEFAULT_MAX_SUBSCRIPTIONS, 5,000,000.
        schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Event thresholds
        //
        // Threshold top path
        document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
        // The percentage must be written as well as the value; without it xgetSetPercentage()
        // below has no content and percentSchemaType cannot be read.
        document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
        // These two schema types come only from the connections thresholds element, yet every
        // threshold group below reuses them. Absolute set and clear values take countSchemaType;
        // set and clear percentages take percentSchemaType.
        SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
        SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();

        // Connections Top path (non-SMF)
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);
        // The absolute defaults follow the 80 and 60 percentage defaults applied to
        // DEFAULT_MAX_CONNECTIONS: 6000 × 0.80 = 4800 to set and 6000 × 0.60 = 3600 to clear. Each
        // of these four connection thresholds lists the other three under SET_TO_DEFAULT.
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

        // Connections SMF Top path
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800), countSchemaType);
        // The SMF, web, REST incoming and MQTT groups reuse the same 4800/3600 and 80/60 defaults
        // and the same schema types as the top connections group.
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

        // Connections WEB Top path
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

        // Connections Rest Incoming Top path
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

        // Connection MQTT Top path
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

        // Message rate Top path
        attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 39, new Long(4000000), countSchemaType);
        // Message rate thresholds come in set/clear pairs only, with no percentage form, so each
        // value depends only on its partner. 4,000,000 and 3,000,000 keep the same 4:3 ratio as 80
        // and 60.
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

        // Subscriptions Top path
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000), countSchemaType);
        // These are 80% and 60% of DEFAULT_MAX_SUBSCRIPTIONS: 5,000,000 × 0.80 = 4,000,000 and
        // 5,000,000 × 0.60 = 3,000,000. Each of the four lists the other three under
        // SET_TO_DEFAULT.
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

        // Spool usage Top path
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countSchemaType);
        // DEFAULT_MAX_SPOOL_USAGE is 0, so 3200 and 2400 cannot be derived from it. They keep the
        // 80:60 ratio of the percentage defaults. Each of the four lists the other three under
        // SET_TO_DEFAULT.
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

        // TrSession Top path
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(12800), countSchemaType);
        // These are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS: 16000 × 0.80 = 12800 and 16000
        // × 0.60 = 9600. Each of the four lists the other three under SET_TO_DEFAULT.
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

        // SEMP Path for maxTransaction
        document.getRpc().addNewMessageSpool().addNewMaxTransactions().setValue(10);
        // addNewMessageSpool() is called on the rpc, so message spool is a sibling of messageVpn,
        // not a child. Every later getMessageSpool() call relies on this element, so this section
        // must come first.
        schemaType = document.getRpc().getMessageSpool().getMaxTransactions().xgetValue().schemaType();

        // The 10 written into the document is not the default; the registered default is
        // DEFAULT_MAX_TRANSACTIONS, 100. This limit registers no set or set-to-default parameter.
        attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39, Long.valueOf(DEFAULT_MAX_TRANSACTIONS.longValue()), schemaType);
        meta.add(attrMeta);

        // Transaction Top path
        attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), countSchemaType);
        // 8 and 6 keep the same 80:60 ratio as the percentage defaults. Each of the four lists the
        // other three under SET_TO_DEFAULT.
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

        // Endpoints Top path
        attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 39, new Long(12800), countSchemaType);
        // These are 80% and 60% of DEFAULT_MAX_ENDPOINTS: 16000 × 0.80 = 12800 and 16000 × 0.60 =
        // 9600. Each of the four lists the other three under SET_TO_DEFAULT.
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

        // Egress Flows Top path
        attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), countSchemaType);
        // These are 80% and 60% of DEFAULT_MAX_EGRESS_FLOWS: 16000 gives 12800 to set and 9600 to
        // clear. Each of the four lists the other three under SET_TO_DEFAULT.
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

        // Ingress Flows Top path
        attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), countSchemaType);
        // These are 80% and 60% of DEFAULT_MAX_INGRESS_FLOWS: 16000 gives 12800 to set and 9600 to
        // clear. Each of the four lists the other three under SET_TO_DEFAULT.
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

        // Large message threshold
        meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));


        meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

        // Event publishing for clients and the message VPN
        meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));

        // Subscription event publishing and topic format
        attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
        // This is tied to publishSubscription under REPLACE, as eventTopicFormat is below; both
        // are subscription-publishing settings.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
        meta.add(attrMeta);

        // Unlike the numeric set parameters, this one has no schema type and defaults to the
        // shared NullAttributeValue instance.
        attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat, 7, EVENT_TOPIC_FORMAT_V1);
        // Facet slot 0 holds the allowed values. The default, EVENT_TOPIC_FORMAT_V1, must stay in
        // this list.
        attrMeta.getFacetMetadata().add(0, new String[] {EVENT_TOPIC_FORMAT_V1, EVENT_TOPIC_FORMAT_V2});
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Management message VPN flag
        meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));

        // Exported Subscriptions
        meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));

        meta.add(newAttributeMetadata(AttributeId.sslToPlainTextDowngradeAllowed, 518));

        meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));

        // Unknown Publisher Ingress Flow Value
        meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));

        // SEMP Path for maxSpoolUsage and it's set parameter
        document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
        // The size comes from the message spool element created in the max-transactions section.
        // The value written is not the default; the registered default is DEFAULT_MAX_SPOOL_USAGE,
        // 0.
        schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // Current number of spooled messages
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));

        // Current disk usage
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

        // SEMP Paths for maxTransactedSessions and it's set parameter
        document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
        // The 0 written into the document is not the default; the registered default is
        // DEFAULT_MAX_TRANSACTED_SESSIONS, 16000. The endpoint and flow sections below follow the
        // same pattern with 16000.
        schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // SEMP Paths for maxEndpoints and it's set parameter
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

        // SEMP Paths for max egress flows and it's set parameter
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

        // SEMP Paths for max ingress flows and it's set parameter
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

        meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7, new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));
        meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));

        attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
        // profile has no default, only the shared null value, and is tied to authTypeR2 under
        // REPLACE.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);
        
        // Authorization configuration
        meta.add(newAttributeMetadata(AttributeId.authorizationType, 7, AuthorizationType.Internal));

        attrMeta = newAttributeMetadata(AttributeId.authorizationProfile, 7, NullAttributeValue.onlyInstance);
        // The authorization profile and group attribute name are both tied to authorizationType
        // under REPLACE.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
        meta.add(attrMeta);

        // The group membership attribute name defaults to "memberOf".
        attrMeta = newAttributeMetadata(AttributeId.authorizationGroupMembershipAttributeName, 39, "memberOf");
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.authorizationGroupsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizationGroupsConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizationGroups, 2));
        // Each attribute gets its own new set, so the add/delete, edited and reordered lists never
        // share one instance.
        meta.add(newAttributeMetadata(AttributeId.authorizationGroupsAddDelete, 25, new HashSet()));
        meta.add(newAttributeMetadata(AttributeId.authorizationGroupsEdited, 25, new HashSet()));
        // A LinkedHashSet keeps insertion order, which a reordered list depends on; a HashSet
        // would lose that order.
        meta.add(newAttributeMetadata(AttributeId.authorizationGroupsReordered, 25, new LinkedHashSet()));
        
        meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 7, new Boolean(true)));
        
        document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
        schemaType = document.getRpc().getMessageVpn().getAuthentication().getUserClass().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
        // Chain depth defaults to 3, the same value written into the document above. The bridging
        // and REST chain depths below follow the same pattern.
        meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 39, new Integer(3), schemaType));

        meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername, 7, new Boolean(false)));

        // -----   CurrentData -----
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
        meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));



        meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled,2));
        
        meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));

        // Service objects
        meta.add(newAttributeMetadata(AttributeId.serviceInfo, 258));
        meta.add(newAttributeMetadata(AttributeId.endpointDataRates, 258));

        // This attaches paging filter metadata to the two list attributes registered above. The
        // method name getMeatadata is used exactly as spelled.
        meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
        meta.add(AttributeId.endpointDataRates, EndpointDataRatesPagingFilter.getMeatadata());
        
        meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName, 7, new Boolean(true)));
        document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
        // The bridging path is separate from the REST path below; each chain depth validates
        // against its own SSL element.
        schemaType = document.getRpc().getMessageVpn().getBridging().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
        meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth, 39, new Integer(3), schemaType));
        meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate, 7, new Boolean(true)));
        
        meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName, 7, new Boolean(true)));
        document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
        // addNewRest() here is called on messageVpn, creating a different element from the
        // service-level REST element used for listen ports and connections.
        schemaType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
        meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth, 39, new Integer(3), schemaType));
        meta.add(newAttributeMetadata(AttributeId.restValidateCertificateDate, 7, new Boolean(true)));

        meta.add(newAttributeMetadata(AttributeId.messageSpool, 256));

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

        // Action names are registered exactly as written, including the ActionName suffix and
        // mixed case; renaming a string changes the registered name.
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
        
        ActionMetadata actionMeta;
        actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
        // Enable and disable each need their own ActionMetadata, and both carry
        // sempOverMsgBusCmdType with the flag false.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
        meta.add(actionMeta);
       
        actionMeta = new ActionMetadata("deleteXaTransaction");
        // All three XA actions take xid with the flag true.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("commitXaTransaction");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("rollbackXaTransaction");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xid, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("clearRestDeliveryPointStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("clearRestConsumerStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        // Clearing REST consumer stats takes the consumer name plus the REST delivery point name,
        // both with the flag false.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        meta.add(actionMeta);        
        
        actionMeta = new ActionMetadata("clearMQTTSessionStats");
        // Clearing MQTT session stats takes the session name with the flag true, unlike the REST
        // stats actions above.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, true));
        meta.add(actionMeta);
        
        return meta;
    }

    /**
     * Protected constructor; instances are created with a protocol adapter, and all of them share
     * the static metadata.
     */
    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        // Every instance returns the same static metadata object, so anything done to it through
        // one instance is seen by all.
        return Meta;
    }
}
