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
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD36.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import java.util.Collections;
import java.util.Set;
import sempSchemaTrD36.RpcDocument.Rpc;
import sempSchemaTrD36.RpcDocument.Rpc.MessageVpn;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import sempSchemaTrD36.MessageSpoolMessageVpnEntry;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import sempSchemaTrD36.EventThresholds;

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

	/** {@inheritDoc} */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
				throws IMException {

		// name is the VPN name read from the managed object's DN. Every branch addresses its
		// request to this VPN.
		String name = (String)getDNAttribute(
					action.getManagedObjectInstance(),
					nb,
					AttributeId.name);

        //Clear MessageVPN Stats
		if (action.getName().equals("clearMessageVPNStats")) {
			// Each branch builds a fresh document, so no element carries over between requests.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			// BUGBUG - surely there is a better way to address these issues?!
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			// getClear().getMessageVpn() returns the element created on the line above. The addNew
			// chain must run first or these getters have nothing to return.
			doc.getRpc().getClear().getMessageVpn().addNewStats();
			// The second argument repeats the action name matched by this branch. Every sendAction
			// call follows the same pattern.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMessageVPNStats");
        //Clear MessageVPN Message Spool Stats
        } else if (action.getName().equals("clearMessageSpoolStats")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMessageSpoolStats");
        //Clear MessageVPN Service Stats
        } else if (action.getName().equals("clearServiceStats")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getClear().getMessageVpn().addNewServiceStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearServiceStats");
        //Disable MessageVPN
		} else if (action.getName().equals("shutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			// shutdown disables the VPN. noShutdown below wraps the same element in "no" to enable
			// it.
			doc.getRpc().getMessageVpn().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
        //Enable MessageVPN
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			// The "no" wrapper turns shutdown into its negation. The same pattern enables every
			// service below.
			doc.getRpc().getMessageVpn().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
        //Enable Distribute Cache Management
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getMessageVpn().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "enableDistributeCacheMgmt");
        //Disable Distributed Cache Management
        } else if (action.getName().equals("disableDistributedCacheMgmt")){
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(name);
			doc.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "disableDistributedCacheMgmt");
        //Enable SempOverMsgBusActionName
        } else if (action.getName().equals("enableSempOverMsgBusActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // The default applies when there is no parameter list or no sempOverMsgBusCmdType
            // attribute. It matches none of the cases below, so it lands in the final else, which
            // targets sempOverMsgbus itself.
            SempOverMsgBusCmdType cmdVal = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList !=null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr !=null){
                    // The attribute value must be a SempOverMsgBusCmdType. Any other value,
                    // NullAttributeValue included, fails this cast.
                    cmdVal = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            // In the enable action every case builds the "no shutdown" form under the chosen
            // command group. The disable action below builds the same tree with a plain shutdown.
            if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN)){
               doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
                
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)){
                // The distributed-cache and client subgroups nest under admin-cmds, so admin-cmds
                // is created first and fetched again. ADMIN alone puts no-shutdown directly on
                // admin-cmds.
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();

            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();

            }else if(cmdVal.equals(SempOverMsgBusCmdType.SHOW)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();

            } else if(cmdVal.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else{
               // Any value not listed above, including the SEMP_OVER_MSG_BUS default, enables
               // sempOverMsgbus as a whole rather than one command group.
               doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "enableSempOverMsgBusActionName"); 
            
        //Disable SempOverMsgBusActionName
        } else if (action.getName().equals("disableSempOverMsgBusActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewSempOverMsgbus();
            SempOverMsgBusCmdType cmdVal = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if(attrList !=null){
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if(attr !=null){
                    cmdVal = (SempOverMsgBusCmdType)attr.getAttrValue();
                }
            }
            // Mirror of the enable cases, with the "no" element left out. The two chains must stay
            // in step when a command group is added.
            if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                doc.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.SHOW)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            }else if(cmdVal.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)){
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            }else{
                doc.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "disableSempOverMsgBusActionName");
 // Disable Smf PlainText
        } else if (action.getName().equals("shutdownSmfPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownSmfPlainText");
            
            // Enable Smf PlainText
        } else if (action.getName().equals("noShutdownSmfPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownSmfPlainText");
            
            // Disable Smf SSL
        } else if (action.getName().equals("shutdownSmfSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownSmfSsl");
            
            // Enable Smf SSL
        } else if (action.getName().equals("noShutdownSmfSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownSmfSsl");
            
            // Delete
        } else if (action.getName().equals("deleteXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            // XA transaction actions go through admin message-spool, not message-vpn, so the VPN
            // name is set on the message-spool element.
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();
            // The parameter list and its xid attribute are both required here. Neither is checked
            // for null before use.
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            // An xid left as NullAttributeValue is sent as "*". Otherwise the value must be a
            // String. The commit and rollback branches follow the same rule.
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "deleteXaTransaction");
            
            // Commit
        } else if (action.getName().equals("commitXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "commitXaTransaction");
            
            // Rollback
        } else if (action.getName().equals("rollbackXaTransaction")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(name);
            doc.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();
            AttributeList attrList = action.getParameterList();
            Attribute xidAttribute = attrList.get(AttributeId.xid);
            if (xidAttribute.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
            } else {
                doc.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid(
                    (String)xidAttribute.getAttrValue());
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "rollbackXaTransaction");
            
        // Disable REST Incoming PlainText
        } else if (action.getName().equals("shutdownRestPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            // REST services are addressed under incoming, one level deeper than the SMF, MQTT and
            // web-transport services.
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownRestPlainText");
  
        // Enable REST Incoming PlainText
        } else if (action.getName().equals("noShutdownRestPlainText")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownRestPlainText");

        // Disable REST Incoming Ssl
        } else if (action.getName().equals("shutdownRestSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownRestSsl");
            
        // Enable REST Incoming Ssl
        } else if (action.getName().equals("noShutdownRestSsl")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownRestSsl");
            
            // clearRestDeliveryPointStats
        } else if (action.getName().equals("clearRestDeliveryPointStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
			// AttributeId.name here is read from the action's parameters and names the REST
			// delivery point. It is not the VPN name taken from the DN above.
			AttributeList attrList = action.getParameterList();
            Attribute attr = null;
            if(attrList != null){
                attr = attrList.get(AttributeId.name);
            }
            
            // A missing parameter list, a missing attribute and a NullAttributeValue all fall back
            // to "*".
            String value = "*";
            if(attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                value = (String)attr.getAttrValue();
            }
            
            // rest, restDeliveryPoint, the RDP name and stats are all set on the same clear
            // message-vpn element, one after another, not nested in each other.
            doc.getRpc().getClear().getMessageVpn().addNewRest();
            doc.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            doc.getRpc().getClear().getMessageVpn().setRdpName(value);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearRestDeliveryPointStats");
            
        } else if (action.getName().equals("clearMQTTSessionStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
            // Unlike the REST branches there is no "*" fallback. The parameter list and its name
            // attribute are required.
            AttributeList attrList = action.getParameterList();
            Attribute attr = attrList.get(AttributeId.name);
            // The value must be a String. A NullAttributeValue fails this cast, so a client id
            // pattern has to be supplied.
            String value = (String)attr.getAttrValue();
            
            doc.getRpc().getClear().getMessageVpn().addNewMqtt();
            doc.getRpc().getClear().getMessageVpn().addNewMqttSession();
            doc.getRpc().getClear().getMessageVpn().setClientIdPattern(value);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearMQTTSessionStats");
        } else if (action.getName().equals("clearRestConsumerStats")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(name);
            
            AttributeList attrList = action.getParameterList();
            Attribute attr1 = null;
            Attribute attr2 = null;
            if(attrList != null){
                attr1 = attrList.get(AttributeId.name);
                attr2 = attrList.get(AttributeId.restDeliveryPointName);
            }
            
            // The consumer name and the RDP name default to "*" independently. For example, giving
            // only the RDP name sends consumer "*" with that RDP.
            String value1 = "*";
            if(attr1 != null && !(attr1.getAttrValue() instanceof NullAttributeValue)) {
                value1 = (String)attr1.getAttrValue();
            }
            String value2 = "*";
            if(attr2 != null && !(attr2.getAttrValue() instanceof NullAttributeValue)) {
                value2 = (String)attr2.getAttrValue();
            }
            doc.getRpc().getClear().getMessageVpn().addNewRest();
            doc.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            doc.getRpc().getClear().getMessageVpn().setRestConsumerName(value1);
            doc.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
            doc.getRpc().getClear().getMessageVpn().setRdpName(value2);
            doc.getRpc().getClear().getMessageVpn().addNewStats();
            
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearRestConsumerStats");
        } else if (action.getName().equals("clearAuthorizationGroups")) {
            // clearAuthorizationGroups works in two phases: one show request for every
            // authorization group in the VPN ("*", with detail), then separate set and action
            // requests per group, built from that reply.
            RpcDocument showDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            showDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            showDoc.getRpc().getShow().getMessageVpn().addNewAuthorization();
            showDoc.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
            // "*" asks for every authorization group, and detail is requested so the reply carries
            // each group's enabled flag.
            showDoc.getRpc().getShow().getMessageVpn().setName("*");
            showDoc.getRpc().getShow().getMessageVpn().addNewDetail();
            // sendGet returns the reply, which is read back here. The other branches send and
            // ignore any result.
            SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(showDoc));
            RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
            // The reply must contain at least one authorization element, because index 0 is read
            // without checking the length. If it holds no groups, the loop below sends nothing.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization xmlAuth = 
                respDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = xmlAuth.getGroupArray();
            
            // Enabled groups are shut down before every group is removed
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups) {
                // Each group costs one or two requests, sent one at a time inside the loop. Groups
                // handled before a request that fails stay changed.
                if (xmlGroup.getEnabled()) {
                    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
                    RpcDocument.Rpc.MessageVpn msgVpn = doc.addNewRpc().addNewMessageVpn();
                    msgVpn.setVpnName(name);
                    RpcDocument.Rpc.MessageVpn.Authorization auth = msgVpn.addNewAuthorization();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth.addNewUserClass();
                    uc.addNewClient();
                    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup ag = 
                        uc.addNewAuthorizationGroup();
                    ag.setName(xmlGroup.getName());
                    ag.addNewShutdown();
                    // The group from the show reply is passed along with the set request under
                    // AttributeId.authorizationGroups. This is the only branch that uses sendSet
                    // rather than sendAction.
                    m_protocolAdapter.sendSet(
                            new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, xmlGroup);
                }
                RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
                RpcDocument.Rpc.MessageVpn msgVpn = doc.addNewRpc().addNewMessageVpn();
                msgVpn.setVpnName(name);
                RpcDocument.Rpc.MessageVpn.Authorization auth = msgVpn.addNewAuthorization();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth.addNewUserClass();
                uc.addNewClient();
                // The "no" form under user-class client removes the group by name. It runs for
                // every group, whether or not the shutdown above was sent.
                uc.addNewNo().addNewAuthorizationGroup().setName(xmlGroup.getName());
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearAuthorizationGroups");
            }
        } else if (action.getName().equals("ShutdownMQTTPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMQTTPlainTextActionName");
            
        } else if (action.getName().equals("NoShutdownMQTTPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMQTTPlainTextActionName");
        } else if (action.getName().equals("ShutdownMqttSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttSslActionName");
        } else if (action.getName().equals("NoShutdownMqttSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttSslActionName");
        } else if (action.getName().equals("ShutdownMqttWebSocketActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttWebSocketActionName");
        } else if (action.getName().equals("NoShutdownMqttWebSocketActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttWebSocketActionName");
        } else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownMqttWebSocketSecureActionName");
        } else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownMqttWebSocketSecureActionName");
        } else if (action.getName().equals("ShutdownWEBPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownWEBPlainTextActionName");
        } else if (action.getName().equals("NoShutdownWEBPlainTextActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownWEBPlainTextActionName");
        } else if (action.getName().equals("ShutdownWEBSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ShutdownWEBSslActionName");
        } else if (action.getName().equals("NoShutdownWEBSslActionName")){
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(name);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "NoShutdownWEBSslActionName");
        } else {
				// Action names are matched exactly and case-sensitively, so for example
				// "shutdownMQTTPlainTextActionName" lands here. MQTT and web names start with a
				// capital letter, unlike the SMF and REST names.
				throw new UnsupportedOperationException(action.getName());
        }

	// Every handled action returns null. Outcomes come only from the protocol adapter calls above.
	return null;
	}	

    @Override
    public DistinguishedName performRequest(IMCreateRequest rec, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(rec.getSuperiorObjectInstance(), rec.getAttributeList(), Meta);
        String vpnName = (String) rec.getAttributeList().get(AttributeId.name).getAttrValue();
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        doc.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        // The VPN is created before any of its settings are sent, so the set requests that follow
        // name a VPN that already exists.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        // a create-and-set request also carries the initial configuration
        if (rec instanceof IMCreateSetRequest) {
            // A create request has no set-to-default list, so null is passed.
            replaceMessageVpnAttributes(vpnName, dn, rec.getAttributeList(), null);
            // Authorization groups are added only once the VPN and its settings have been sent.
            addNewAuthorizationGroups(vpnName, rec.getAttributeList().get(AttributeId.authorizationGroupsAddDelete));
        }
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest rec, NameBinding nb) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // For delete and set, the VPN name comes from the object's DN, not from the attribute
        // list.
        String vpnName = (String) getDNAttribute(rec.getManagedObjectInstance(), nb, AttributeId.name);
        doc.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), rec.getManagedObjectInstance());
    }

	@Override
	public void performRequest(IMSetRequest rec, NameBinding nb) throws IMException {
	    DistinguishedName dn = rec.getManagedObjectInstance();

	    String vpnName = (String) getDNAttribute(rec.getManagedObjectInstance(), nb, AttributeId.name);

	    AttributeList replaceAttrs = rec.getModificationList().getReplaceAttributes();
	    AttributeList addToSetAttrs = rec.getModificationList().getAddToSetAttributes();
	    AttributeList removeFromSetAttrs = rec.getModificationList().getRemoveFromSetAttributes();
	    Set<?> setToDefaultAttrs = rec.getModificationList().getSetToDefaultAttributes();

	    // Replacements are applied before the set-to-default list is processed, and the
	    // set-to-default list is passed in as well.
	    replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultAttrs);
	    setToDefaultConfigAttrs(vpnName, dn, setToDefaultAttrs);
        addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);
	}

    /**
     * Applies the authorization group additions, deletions, edits and reorderings carried
     * in the add-to-set and remove-from-set attribute lists.
     */
    private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs, AttributeList removeFromSetAttrs) throws IMException {
        // Reordering runs last, after adds and deletes, so the moves can name groups added in this
        // same request.
        addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));
        reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
    }

    private void reorderAuthorizationGroups(String vpnName, Attribute reorderAttr) throws IMException {
        String afterThis = null;
        Set<String> reorderedGroups;
        // Each group is moved to sit right after the one before it in the set's iteration order,
        // so {a, b, c} sends two moves: b after a, then c after b. The first group is never moved,
        // and a null, empty or one-element set sends nothing.
        for (String group : reorderedGroups = reorderAttr != null && reorderAttr.getAttrValue() != null ? (Set<String>) reorderAttr.getAttrValue() : Collections.<String>emptySet()) {
            if (afterThis != null) {
                moveGroup(vpnName, afterThis, group);
            }
            afterThis = group;
        }
    }

    /**
     * Places the group directly after afterThis. The change is recorded under
     * authorizationGroupsReordered, with the moved group as its value.
     */
    private void moveGroup(String vpnName, String afterThis, String group) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        // Every authorization group request is built under the client user class.
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup agr = userClass.addNewAuthorizationGroup();
        agr.setName(group);
        MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = agr.addNewOrder();
        order.setAuthorizationGroupName(afterThis);
        order.addNewAfter();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupsReordered, group);
    }

    private void addNewAuthorizationGroups(String vpnName, Attribute addAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = addAgrAttr != null && addAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) addAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            createAuthorizationGroup(vpnName, agr.getName());
            // A profile is only sent when its name differs from "default"; a null profile name is
            // not "default" and is sent as is.
            if (!"default".equals(agr.getAclProfileName())) {
                setAclProfileForAuthorizationGroup(vpnName, agr);
            }
            if (!"default".equals(agr.getClientProfileName())) {
                setClientProfileForAuthorizationGroup(vpnName, agr);
            }
            // Enabling is the last step, after both profiles are set; a group marked disabled gets
            // no status request at all.
            if (agr.isEnabled()) {
                enableAuthorizationGroup(vpnName, agr.getName());
            }
        }
    }

    private void deleteAuthorizationGroups(String vpnName, Attribute deleteAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = deleteAgrAttr != null && deleteAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) deleteAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            // Each group is shut down in one request and removed in a second one, in that order.
            shutdownAuthorizationGroup(vpnName, agr.getName());
            deleteAuthorizationGroup(vpnName, agr.getName());
        }
    }

    private void editAuthorizationGroups(String vpnName, Attribute editAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = editAgrAttr != null && editAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) editAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            // Editing always shuts the group down first and sends both profiles even when they are
            // "default". The group is re-enabled only if it is marked enabled, so an edited
            // disabled group stays shut down.
            shutdownAuthorizationGroup(vpnName, agr.getName());
            setAclProfileForAuthorizationGroup(vpnName, agr);
            setClientProfileForAuthorizationGroup(vpnName, agr);
            if (agr.isEnabled()) {
                enableAuthorizationGroup(vpnName, agr.getName());
            }
        }
    }

    /**
     * Sends the client profile name for one group, whatever that name is.
     */
    private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup agr) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authorizationGroup = userClass.addNewAuthorizationGroup();
        authorizationGroup.setName(agr.getName());
        MessageVpn.Authorization.UserClass.AuthorizationGroup.ClientProfile clientProfile = authorizationGroup.addNewClientProfile();
        clientProfile.setName(agr.getClientProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, agr);
    }

    private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup agr) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authorizationGroup = userClass.addNewAuthorizationGroup();
        authorizationGroup.setName(agr.getName());
        MessageVpn.Authorization.UserClass.AuthorizationGroup.AclProfile aclProfile = authorizationGroup.addNewAclProfile();
        aclProfile.setName(agr.getAclProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, agr);
    }

    /**
     * Removes the group through a "no authorization-group" element inside the client user class.
     */
    private void deleteAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.No no = userClass.addNewNo();
        MessageVpn.Authorization.UserClass.No.AuthorizationGroup agr = no.addNewAuthorizationGroup();
        agr.setName(name);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
    }

    private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enable) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authAgr = userClass.addNewAuthorizationGroup();
        authAgr.setName(name);
        // Enabling is sent as "no shutdown"; disabling is sent as "shutdown".
        if (enable) {
            authAgr.addNewNo().addNewShutdown();
        } else {
            authAgr.addNewShutdown();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
    }

    private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
        setStatusForAuthorizationGroup(vpnName, name, false);
    }

    private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
        setStatusForAuthorizationGroup(vpnName, name, true);
    }

    private void createAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.Create create = userClass.addNewCreate();
        MessageVpn.Authorization.UserClass.Create.AuthorizationGroup cagr = create.addNewAuthorizationGroup();
        cagr.setName(name);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
    }

    private void setMaxConnections(Attribute maxConnAttr, String vpnName) throws IMException {
        RpcDocument doc = null;
        if (maxConnAttr != null) {
            // intValue keeps only the low 32 bits of the long, so a value of 4294967296 is sent as
            // 0.
            Long maxConn = (Long) maxConnAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            // getMessageVpn returns the element added just above, so this sets the limit on the
            // same VPN.
            rpc.getMessageVpn().addNewMaxConnections().setValue(maxConn.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, maxConn);
        }
    }
    
    /**
     * Resets the VPN-wide connection limit through a "no max-connections" element instead of
     * sending a value.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc rpc = doc.addNewRpc();
        MessageVpn mvpn = rpc.addNewMessageVpn();
        mvpn.setVpnName(vpnName);
        MessageVpn.No no = rpc.getMessageVpn().addNewNo();
        no.addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument doc = null;
        // With both thresholds present, one request carries the set and clear values together and
        // is recorded under connectionsSetValue. With only one present, only that value is sent.
        // With neither, nothing is sent.
        if(clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null 
        	    && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connSV = (Long) clientConnSVAttr.getAttrValue();
            Long connCV = (Long) clientConnCVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setSetValue(connSV.intValue());
            mvpn.getEvent().getConnections().getThresholds().setClearValue(connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connSV);        	
        } else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
            Long connSV = (Long) clientConnSVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setSetValue(connSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connSV);
        } else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connCV = (Long) clientConnCVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setClearValue(connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, connCV);        
        }
    }
    
    private void setMaxConnectionsSmf(Attribute maxConnAttrSmf, String vpnName) throws IMException {
        RpcDocument doc = null;
        // A null attribute means no change was asked for, and no request is sent.
        if (maxConnAttrSmf != null) {
            Long maxConnSmf = (Long) maxConnAttrSmf.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            // This is the SMF service connection limit, separate from the VPN-wide limit set by
            // setMaxConnections.
            rpc.getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, maxConnSmf);
        }
    }
    
    /**
     * Resets the SMF connection limit through "no max-connections" under the SMF service.
     */
    private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc rpc = doc.addNewRpc();
        MessageVpn mvpn = rpc.addNewMessageVpn();
        mvpn.setVpnName(vpnName);
        MessageVpn.Service.Smf.No no = rpc.getMessageVpn().addNewService().addNewSmf().addNewNo();
        no.addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }

    /**
     * Sets the subscriptions threshold value of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName)
            throws IMException {
        RpcDocument document = null;
        // Set and clear go together in one request when both have values; otherwise only the one
        // present is sent. If neither has a value, nothing is sent.
        if ((subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null)
                && (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)) {

            // Both values must be Long or the cast throws ClassCastException.
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);

        } else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
        }
    }

    /**
     * Sets the Max Spool Usage of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        if ((maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null)) {
            // Value must be an Integer; it is unboxed to int here.
            int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());

        }
    }

    /**
     * Sets the Max Spool Usage of the message VPN back to default value.
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // The "no" element reverts the spool usage limit to its default, so no size is carried.
        document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, "");

    }

    /**
     * Sets the Spool Usage Event Threshold value of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName)
            throws IMException {
        RpcDocument document = null;
        // Same pairing rule as the subscription thresholds, applied to the message-spool usage
        // event.
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null && spoolUsageThresholdHighCVAttr != null
                && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);

        } else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
    }

    /**
     * Sets the Max Transacted Sessions of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        if ((maxTransactedSessionsAttr != null)) {
            // Value must be an Integer or the cast throws.
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxTransactedSessions);

        }
    }

    /**
     * Sets the Max Transacted Sessions of the message VPN back to default value.
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // The "no" element reverts max transacted sessions to its default, so no value is carried.
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
    }

    /**
     * Sets the Transacted Sessions Event threshold values of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setTransactedSessionsThresholdValue(final AttributeList replaceAttrs, final Set<?> setToDefaultAttrs, final String vpnName)
            throws IMException {

        RpcDocument document = null;
        // Reset to default removes the whole thresholds element. It runs before any replacement
        // values, so values given in the same call are applied after the reset instead of being
        // wiped by it.
        if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Clears set and clear thresholds together; there is no separate reset for one side.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
        }

        // Percentages and absolute values go in separate requests, percentages first. Each pair
        // follows the same set/clear rule.
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);

        // When both set and clear are present they travel in one request, so the router sees the
        // new pair together. The send is reported under the set id only.
        if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null)
                && (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)) {
            // Values must be Long or the cast throws. They are narrowed with intValue, so anything
            // outside int range wraps.
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds()
                    .setClearPercentage(trSessionThresholdHighCP.intValue());

            // The pair is reported under the set-percentage id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);

        } else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // Absolute values follow the same pairing rule, in a request separate from the
        // percentages.
        if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null)
                && (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)) {

            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV.longValue());

            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);

        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);

        }

    }

    /**
     * Set Max Transacted Sessions and Threshold Value
     * 
     * @param replaceAttrs List of attributes
     * @param setToDefaultAttrs List of Set2Default attributes
     * @param vpnName VPN name
     * @throws IMException
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // The reset is acted on only when no new max is given; a new max takes precedence over a
        // reset.
        boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
            // The current max is used only to choose the order of the two sends below.
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            // Stays null when no current value is supplied; the else branch then sends the max
            // before the thresholds.
            Integer maxTransactedSessionOldValue = null;
            if (setParamAttr != null) {
                maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // if the new max transacted sessions < old current value then first set threshold then max transacted sessions
            if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue()) {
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
            // if the default max transacted sessions < old current value then first set threshold then max transacted sessions to default
            if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue()) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setToDefaultMaxTransactedSessions(vpnName);
            } else {
                setToDefaultMaxTransactedSessions(vpnName);
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
        } else {
            // Neither a new max nor a reset was requested, so only the thresholds are sent.
            setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
        }
    }

    /**
     * Sets the Max Transactions and Transactions Threshold values for the Transactions
     * 
     * @param replaceAttrs
     * @param resetAttrIds
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        // Max is sent before the threshold first. If the router rejects either step with the
        // quoted text, both steps are repeated in reverse order, so the threshold moves before the
        // max. Any other error, or any error during the retry, goes to the caller.
        try {
            setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
            setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
        } catch (IMException e) {
            String errorMsg = e.getMessage();
            // The match is on the router's error wording; if that wording differs, the first
            // failure is rethrown and no retry happens.
            if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
                // A max that was accepted before the threshold failed is sent a second time here.
                setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
                setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
            } else {
                throw e;
            }
        }
    }

    /**
     * Sets the Max Transactions of the message VPN, or resets it to default
     * 
     * @param replaceAttrs
     * @param resetAttrIds
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null) {
            // Value must be a Long. It is narrowed with intValue, so 4294967297 is sent as 1.
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
        }
        // A reset listed alongside a new value is sent after it, so the default is what ends up in
        // force.
        boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
        if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
        }
    }
    // Resets and sets the transaction thresholds of the VPN's message spool.
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        // The reset runs before any new thresholds are sent, so when a call both resets and
        // supplies values, the router keeps the new values. A null reset set means no reset. Only
        // transactionThresholdHighSetValue in the reset set triggers it, and it removes the whole
        // transaction thresholds block, percentages included.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Remove the configured transaction thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
        }
        // Percentages are handled before the absolute values, and the two groups are independent.
        // One call can send up to three requests: the reset, one percentage request and one value
        // request.
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        Long transactionThresholdHighSP;
        Long transactionThresholdHighCP;
        // When both percentages carry a value, they go in one request so the router gets the set
        // and clear thresholds together. Otherwise whichever one is present is sent alone. An
        // attribute that is present but holds a null value counts as absent.
        if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null 
                && transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null){
            // Values for these attribute IDs must be Long, or the cast throws ClassCastException.
            // The (int) (long) cast then unboxes and narrows to the int the schema setter takes.
            // For example, 80L becomes 80.
            transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set and clear percentage thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage((int) (long)transactionThresholdHighSP);
            // These getters reach the thresholds element created by the addNew chain on the line
            // above. They find it only because that chain ran first in this same document.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage((int) (long)transactionThresholdHighCP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null){
            transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set percentage threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage((int) (long)transactionThresholdHighSP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null){
            transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction clear percentage threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage((int) (long)transactionThresholdHighCP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
        }
        // The absolute values follow the same pairing rule as the percentages, but they are sent
        // as Long without narrowing. For example, a set value of 5000 and a clear value of 4000 go
        // out in one request.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        Long transactionThresholdHighSV;
        Long transactionThresholdHighCV;
        if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null 
                && transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null){
            transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null){
            transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null){
            transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
        }
    }
    
    // Sets the maximum number of endpoints of the VPN's message spool.
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEndpointsAttr != null) {
            // Only a null attribute skips the request. The value itself must be an Integer, or the
            // cast throws ClassCastException.
            Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max endpoints value
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }
    // Resets the maximum number of endpoints to its default.
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
        // Sends a "no max-endpoints" element rather than a value, so the router falls back to its
        // default. sendSet receives an empty string because there is no value to report.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max endpoints
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");
    }

    // Sets the endpoints event thresholds of the VPN's message spool.
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long endpointsThresholdHighSV;
        Long endpointsThresholdHighCV;
        // Same pairing as the transaction thresholds. Both values go in one request when both are
        // present, otherwise one value alone. Nothing is sent when neither attribute carries a
        // value.
        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null 
                && endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
            endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Reuses the thresholds element created on the line above, which must run first.
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null){
            endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
            endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    // Sets the maximum number of egress flows of the VPN's message spool.
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null) {
            // Only a null attribute skips the request. The value must be an Integer.
            Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max egress flows value
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }
    // Resets the maximum number of egress flows to its default.
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
        // A "no max-egress-flows" element restores the router default. The empty string stands in
        // for the reported value.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max egress flows
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
    }

    // Sets the egress flows event thresholds of the VPN's message spool.
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long egressFlowsThresholdHighSV;
        Long egressFlowsThresholdHighCV;
        // Both egress-flow thresholds are sent in one request when both are present, otherwise
        // whichever one has a value. With neither, nothing is sent.
        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null 
                && egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
            egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Depends on the thresholds element added on the line above in this document.
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null){
            egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
            egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    // Sets the maximum number of ingress flows of the VPN's message spool.
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxIngressFlowsAttr != null) {
            // Only a null attribute skips the request. The value must be an Integer.
            Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max ingress flows value
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }
    // Resets the maximum number of ingress flows to its default.
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
        // A "no max-ingress-flows" element restores the router default. The empty string stands in
        // for the reported value.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max ingress flows
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");
    }

    // Sets the ingress flows event thresholds of the VPN's message spool.
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long ingressFlowsThresholdHighSV;
        Long ingressFlowsThresholdHighCV;
        // Both ingress-flow thresholds are sent in one request when both are present, otherwise
        // whichever one has a value. With neither, nothing is sent.
        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null 
                && ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Depends on the thresholds element added on the line above in this document.
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }    
    
    /**
     * Sends each attribute present in replaceAttrs to the router as its own SEMP set request, one
     * block after another in a fixed order. Nothing is rolled back. A later block can throw: a
     * missing RADIUS or LDAP profile, an illegal auth type, or a ProcessingFailureException from
     * sendSet. When it does, every request already sent stays applied. setToDefaultAttrs is read
     * only for the maximum limits and the listen ports. dn is used only as the parent when profile
     * DNs are validated.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
	{
		// With a null replaceAttrs nothing is sent at all, and setToDefaultAttrs is ignored too,
		// because every reset check sits inside this block.
		if (replaceAttrs != null) {
	        // Every request is built in a fresh document from newDocument(), so elements from one
	        // attribute never leak into another attribute's request.
	        RpcDocument document = null; 
	        
	        Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
	        // The attribute is skipped when it is absent or its value is null. Otherwise the value
	        // must be a Boolean.
	        if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null)) {
	            boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            // true adds management-message-vpn, and false sends the same element under "no".
	            if (mgmtMsgVpnValue) {
	                document.getRpc().getMessageVpn().addNewManagementMessageVpn();
	            } else {
	                document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
	            }
	            try{
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
	                                          AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
	            } catch (ProcessingFailureException e) {
	                // Only a "not allowed" refusal (code 89) of this request is not propagated
	                SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
	                if (resp == null ||
	                    (!(resp.getReasonCode() == 89 && 
	                       resp.getReason().equalsIgnoreCase("not allowed")))) {
	                    throw e;
	                }                
	            }
	        }

	        Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
	        if (sslToPlainTextDowngradeAllowed != null) {
	            // true allows the SSL-to-plain-text downgrade, and false sends it under "no".
	            Boolean sslToPlainTextAllowed = (Boolean) sslToPlainTextDowngradeAllowed.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewSsl();
	            if (sslToPlainTextAllowed.booleanValue()) {
	                document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
	            } else {
	                document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslToPlainTextDowngradeAllowed, 
	                    sslToPlainTextAllowed);
	        }
	        
	        Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
	        if (basicAuthEnabledAttr != null) {
	            // Like the other flags below, this value must be a Boolean.
	            Boolean basicAuthEnabled = (Boolean) basicAuthEnabledAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            // The meaning is inverted: basic auth enabled (true) is sent as "no shutdown", and
	            // disabled is sent as "shutdown".
	            if (basicAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, 
	                    basicAuthEnabled);
	        }
	        
	        Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
	        if (AuthDomainAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            // A NullAttributeValue clears the domain by sending an empty radius-domain string
	            // rather than a "no" element. Any other value must be a String.
	            if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().
	                	addNewRadiusDomain().setRadiusDomain(new String());
	            }
	            else {
	                String authDomain = (String)AuthDomainAttr.getAttrValue();
		            document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().
		            	addNewRadiusDomain().setRadiusDomain(authDomain);
	                }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, 
	            		AuthDomainAttr.getAttrValue());
	        }
	        
	        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
	        if (authTypeAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
	            if (authType.equals(AuthenticationTypeR2.NONE)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
			    }
	            else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
			    }
	            else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
	                // RADIUS needs the profile in the same replaceAttrs. Without it the method
	                // throws, and the auth type document built so far is never sent.
	                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
	                if (profileAttr == null) {
	                    throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", 
	                            AttributeId.profile);
	                }
	                DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
	                // The profile DN must validate as a RadiusProfile under a Router relative to
	                // dn. Only its RDN value, cast to String, is written into the request.
	                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
					           com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().
	                	setRadiusProfile((String)profileDn.getRDNValue());
	            }
	            else if (authType.equals(AuthenticationTypeR2.LDAP)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
	                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
	                if (profileAttr == null) {
	                    throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", 
	                            AttributeId.profile);
	                }
	                DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
	                // Same rule as RADIUS, but the DN must name an LdapProfile.
	                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
				        	   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().
	                	setLdapProfile((String)profileDn.getRDNValue());
	            }
	            else {
	                throw new InvalidAttributeValueException("Illegal attribute value for " + 
	                        AttributeId.authTypeR2.getAttributeName() + " : " + authType, 
	                        AttributeId.authTypeR2, authType);
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, 
	                    authTypeAttr.getAttrValue());            
	        }
	        
	        Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
	        if (authorizationTypeAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
	            RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = 
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass();
	            AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
	            // Internal authorization needs no profile, and only the authorization-type element
	            // is added.
	            if (authType.equals(AuthorizationType.Internal)) {
	                user.addNewAuthorizationType();
	                document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
	            }
	            else if (authType.equals(AuthorizationType.LDAP)) {
	                Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
	                // For LDAP authorization the group membership attribute name goes out in its
	                // own request, reported under authorizationType, before the request that
	                // carries the LDAP profile.
	                if (authorizationGroupMembershipAttributeName != null) {
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
	                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
	                    // Clear the ldap element before the profile is set
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
	                }
	                Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
	                // Unlike authentication, a missing authorization profile is not an error here.
	                if (authorizationProfileAttr != null) {
	                    user.addNewAuthorizationType();
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
	                    DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
	                    validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, 
	                    		   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().
	                    	setLdapProfile((String)authorizationprofileDn.getRDNValue());
	                }
	            }
	            else {
	                throw new InvalidAttributeValueException("Illegal attribute value for " + 
	                        AttributeId.authorizationProfile.getAttributeName() + " : " + authType, 
	                        AttributeId.authorizationProfile, authType);
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, 
	                    authorizationTypeAttr.getAttrValue());            
	        }
	        
	        Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
	        if (clientCertificateAuthAttr != null) {
	            Boolean clientCertificateAuthEnabled = (Boolean) clientCertificateAuthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Inverted like basic auth: enabled is sent as "no shutdown".
	            if (clientCertificateAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, 
	                    clientCertificateAuthEnabled);
	        }
	        
	        Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
	        if (allowApiProvidedUsernameAttr != null) {
	            Boolean allowApiProvidedUsername = (Boolean) allowApiProvidedUsernameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Not inverted: true adds allow-api-provided-username, and false sends it under
	            // "no".
	            if (allowApiProvidedUsername.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, 
	                    allowApiProvidedUsername);
	        }
	        
	        Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // true adds validate-certificate-date, and false sends it under "no".
	            if (validateCertDate.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, 
	                    validateCertDate);
	        }
	        
	        Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            // The chain depth arrives as an Integer and is passed straight to setMaxDepth.
	            Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        
	        Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
	        if (kerberosAuthAttr != null) {
	            Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Inverted like basic auth: Kerberos enabled is sent as "no shutdown".
	            if (kerberosAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, 
	                    kerberosAuthEnabled);
	        }
	                
	        Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
	        if (kerberosAllowApiProvidedUsernameAttr != null) {
	            Boolean kerberosAllowApiProvidedUsername = (Boolean) kerberosAllowApiProvidedUsernameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Not inverted: true allows the API-provided username for Kerberos.
	            if (kerberosAllowApiProvidedUsername.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, 
	                    kerberosAllowApiProvidedUsername);
	        }
	        
	        Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
	        // Skipped when the value is null. The change is reported as the string "true" or
	        // "false".
	        if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null) {
	            boolean exportSubscriptn = ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            if (exportSubscriptn) {
	                document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
	            } else {
	                document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, 
	                    exportSubscriptn + "");
	        }
	
	        Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
	        if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null) {
	            // The threshold is taken as a Long. A null value skips the request.
	            long largeMsgValue = ((Long)largeMsgAttr.getAttrValue()).longValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, 
	                    largeMsgValue);
	        }
	        
	        Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
	        if (logTagAttr != null && logTagAttr.getAttrValue() != null) {
	            // Both NullAttributeValue and an empty string remove the tag with "no log-tag",
	            // and the change is reported with "" as its value.
	            if ((logTagAttr.getAttrValue() instanceof NullAttributeValue) ||
	                    (logTagAttr.getAttrValue().equals(""))) {
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
	            }
	            else
	            {
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag,
	                        (String)logTagAttr.getAttrValue());
	            }
	        }
	        
	        Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
	        if (pubClientAttr != null)
	        {
	            if (pubClientAttr.getAttrValue() != null)
	            {
	                // The change is reported as the string "true" or "false", as for publishMsgVpn
	                // below.
	                boolean pubClientValue = ((Boolean)pubClientAttr.getAttrValue()).booleanValue();
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubClientValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
	                } else {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, 
	                        pubClientValue + "");
	            } 
	        }
	        
	        Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
	        if (pubMsgVpnAttr != null)
	        {
	            if (pubMsgVpnAttr.getAttrValue() != null)
	            {
	                boolean pubMsgVpnValue = ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubMsgVpnValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
	                } else {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, 
	                        pubMsgVpnValue + "");
	            } 
	        }
	        
	        // All three are read up front. publishSubscriptionNoUnsubscribeOnDisconnect and
	        // eventTopicFormat only take effect when publishSubscription is present with a
	        // non-null value; supplied on their own they send nothing.
	        Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
	        Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
	        Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
	        
	        if (pubSubscriptnAttr != null)
	        {
	            if (pubSubscriptnAttr.getAttrValue() != null)
	            {
	            	boolean pubSubscriptnValue = ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
           	    	// The current router settings arrive as extra attributes in replaceAttrs. They
           	    	// fill in whatever the caller did not supply, so a publish-subscription
           	    	// request restates both sub-settings. A missing current no-unsubscribe value
           	    	// counts as false.
           	    	Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
           	    	boolean pubNoUnsubscribeOldValue = false;
           	    	if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
           	    		pubNoUnsubscribeOldValue = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
           	    	}
           	    	Attribute eventTopicFormatSetParamCurrAttr = null;
                	String eventTopicFormatOldValue = null;
           	    	eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                	if (eventTopicFormatSetParamCurrAttr != null) {
                		eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
           	    	}
           	    	boolean pubNoUnsubscribeValue = false;
           	    	if (pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null) {
           	    		pubNoUnsubscribeValue = ((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
           	    		// The check runs only when the caller supplied the no-unsubscribe value. A
           	    		// current value of true with publishSubscription false is not rejected; it
           	    		// is simply dropped by the "no" branch below.
           	    		if ((!pubSubscriptnValue) && (pubNoUnsubscribeValue)) {
           	    			throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", 
           	    					AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
           	    		}
           	    	} else {
           	    		pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
           	    	}
                	
                	String eventTopicFormat = null;
                	if (eventTopicFormatAttr != null && eventTopicFormatAttr.getAttrValue() != null) {
                		eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                	} 
                	// The new format takes precedence. With neither a new nor a current format,
                	// the event-topic-format element is left out.
                	if (eventTopicFormat == null) {
                		eventTopicFormat = eventTopicFormatOldValue;
                	}
           	    	
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubSubscriptnValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
	                    if (pubNoUnsubscribeValue) {
	                    	document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
	                    } 
	                    if (eventTopicFormat != null) {
	                    	document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
	                    	if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)){
	                    		document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
	                    	} else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
	                    		document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
	                    	}
	                    }
	                } else {
	                    // Turning publish-subscription off sends only the "no" form. The
	                    // no-unsubscribe flag and the topic format are not sent in this case.
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, 
	                        pubSubscriptnValue + "");
	            } 
	        }
	
	        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
	        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
	        // Set and clear percentages are sent together in one request when both are present,
	        // otherwise only the one given. When both are sent, the change is reported under the
	        // set-percentage attribute. The same pattern repeats for every percentage pair below.
	        if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null &&
				connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
	            // Values arrive as Long, and the schema setters take int, so they are narrowed
	            // with intValue().
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setSetPercentage(connectionsSP.intValue());
	            document.getRpc().getMessageVpn().getEvent().getConnections().
	            	getThresholds().setClearPercentage(connectionsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, 
	                    connectionsSP);
	        } else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setSetPercentage(connectionsSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, 
	                    connectionsSP);
	        } else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setClearPercentage(connectionsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, 
	                    connectionsCP);
	        }
	        
			Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			boolean resetMaxConnections = setToDefaultAttrs != null
					&& setToDefaultAttrs.contains(AttributeId.maxConnections);
			// When a new maximum is given, the order of the two requests depends on the direction
			// of the change. If the new maximum is below the current one, the thresholds go first,
			// while the old, larger limit is still in force, and the maximum follows. Otherwise
			// the maximum goes first. Example: current 1000, new 500 gives thresholds then
			// maximum. Current 500, new 1000 gives maximum then thresholds.
			if (maxConnectionsAttr != null) {  //if setParam
			    Long maxConnections = ((Long) maxConnectionsAttr.getAttrValue());
			    Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);  //old value
			    Long maxConnectionsOldValue = null;
			    if (setParamAttr != null) {
			        maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
			    } 
			    // If no current value was supplied (maxConnectionsSetParamCurrValue absent), the
			    // change is treated as not lowering the limit, so the maximum is sent first.
			    if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			        setMaxConnections(maxConnectionsAttr, vpnName);
			    } else {
			        setMaxConnections(maxConnectionsAttr, vpnName);
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			    }
			} else if (resetMaxConnections) {  //if setToDefault
			    Attribute setToDefaultParamAttr = replaceAttrs.get(
			            AttributeId.maxConnectionsSetToDefaultParamCurrValue);  //old value
			    Long maxConnectionsOldValue = null;
			    if (setToDefaultParamAttr != null) {
			        maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			    } 
			    Long connectionSetThresholdValue = null;
			    if (clientConnSVAttr != null) {
			    	connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
			    }
			    // A reset here is ordered by comparing the new set-threshold value, not a default,
			    // with the current maximum. Example: current maximum 1000 and set value 800 sends
			    // the thresholds, then the reset. Set value 1200, or either number unknown, sends
			    // the reset first.
			    if (maxConnectionsOldValue != null &&
			    		connectionSetThresholdValue != null &&
			    			connectionSetThresholdValue < maxConnectionsOldValue) {
			    	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			        setToDefaultMaxConnections(vpnName);
			    } else {
			        setToDefaultMaxConnections(vpnName);
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			    }
			}
		else {
			// When neither a new maximum nor a reset is requested, the threshold values are still
			// sent on their own.
			setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			}

			Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
			if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null &&
				connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getSmf().
					getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, 
						connectionsSmfSP);
			} else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, 
						connectionsSmfSP);
			} else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, 
						connectionsSmfCP);
			}
			// max-smf-client-connections
			Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
			// SMF connections follow the same ordering rules as client connections: a lowered
			// maximum sends thresholds first, and a reset is ordered by the set-threshold value
			// against the current maximum.
			Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
			Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
			boolean resetMaxConnectionsSmf = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsSmf);
			if (maxConnectionsSmfAttr != null) {  // if setparam
				Long maxConnectionsSmf = ((Long) maxConnectionsSmfAttr.getAttrValue());
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);  //old value
				Long maxConnectionsSmfOldValue = null;
				if (setParamAttr != null) {
					maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
				} 
				// Example: current 2000, new 1000 sends thresholds then the SMF maximum.
				if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
				} else {
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			} else if (resetMaxConnectionsSmf) {  //if setToDefault
				Attribute setToDefaultParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);  //old value
				Long maxConnectionsSmfOldValue = null;
				if (setToDefaultParamAttr != null) {
					maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				} 
				Long setThresholdValue = null;
				if (clientConnSmfSVAttr != null){
					setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
				}
				if (maxConnectionsSmfOldValue != null &&
						setThresholdValue != null &&
					setThresholdValue < maxConnectionsSmfOldValue) {
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setToDefaultMaxConnectionsSmf(vpnName);
				} else {
					setToDefaultMaxConnectionsSmf(vpnName);
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			} else {
				setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
			}


			Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
			if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null &&
				connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
				Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
				Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().
					getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
						connectionsWebSP);
			} else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
				Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
						connectionsWebSP);
			} else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
				Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, 
						connectionsWebCP);
			}
			// max-web-client-connections
			Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
			// Web connections follow the same ordering rules as client connections.
			Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
			Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
			boolean resetMaxConnectionsWeb = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsWeb);
			if (maxConnectionsWebAttr != null) {  //if setParam
				Long maxConnectionsWeb = ((Long) maxConnectionsWebAttr.getAttrValue());
				Attribute setParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsWebSetParamCurrValue);  //old value
				Long maxConnectionsWebOldValue = null;
				if (setParamAttr != null) {
					maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
				} 
				// Example: current 500, new 200 sends thresholds then the web maximum. Unknown
				// current values send the maximum first.
				if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
				} else {
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			} else if (resetMaxConnectionsWeb) {  //if setToDefault
				Attribute setToDefaultParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);  //old value
				Long maxConnectionsWebOldValue = null;
				if (setToDefaultParamAttr != null) {
					maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				} 
				Long setThresholdValue = null;
				if (clientConnWebSVAttr != null){
					setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
				}
				if (maxConnectionsWebOldValue != null &&
						setThresholdValue != null &&
					setThresholdValue < maxConnectionsWebOldValue) {
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setToDefaultMaxConnectionsWeb(vpnName);
				} else {
					setToDefaultMaxConnectionsWeb(vpnName);
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			} else {
				setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
			}
			Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
			boolean resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.restListenPort);
			// A port given in replaceAttrs takes precedence over a reset of the same port, so "no
			// listen-port" is only sent when no value was supplied.
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					// The Long port value is narrowed to int for the schema.
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewListenPort().setPort(listenPortValue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					// A reset sends "no listen-port" and reports "" as the value.
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewNo().addNewListenPort();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.restSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewListenPort().setPort(listenPortValue);
					// The ssl flag marks this as the TLS REST port rather than the plain one.
					document.getRpc().getMessageVpn().getService().getRest().getIncoming().
						getListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// The reset names the ssl variant, so only the TLS REST port is removed.
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewNo().addNewListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// The ssl flag selects the MQTT TLS port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttWebListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// The web flag selects the MQTT WebSocket port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttWebSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// Both the ssl and web flags are set to select the secure WebSocket MQTT port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// Both flags are needed on the reset as well, so that it targets the secure
					// WebSocket port and not another MQTT port.
					RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = 
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort();
					port.addNewSsl();
					port.addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort,"");
	        }
			Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
			boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsRestOutgoing);
			// Outgoing REST connections have no threshold attributes, so there is no ordering to
			// keep here.
			if (maxConnectionsRestOutgoingAttr != null) {  // if setParam
			    setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
			} else if (resetMaxConnectionsRestOutgoing) {  // if to Default
			    setToDefaultMaxConnectionsRestOutgoing(vpnName);
			}
			
			Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
			Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
			if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null &&
				connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
				Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
				Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
					addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().
					getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
						connectionsRestSP);
				} else if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null) {
					Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
						addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
							connectionsRestSP);
				} else if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
					Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
						addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, 
							connectionsRestCP);
				}
				
				// max-rest-client-connections-incoming
			Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
			// Incoming REST connections follow the same ordering rules as client connections.
			Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
			Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
			boolean resetMaxConnectionsRest = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsRestIncoming);
			if (maxConnectionsRestAttr != null) {   // if setParam
					Long maxConnectionsRest = ((Long) maxConnectionsRestAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);  //old value
					Long maxConnectionsRestOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
					} 
					if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
						setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					}
					else {
						setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
					}
				} else if (resetMaxConnectionsRest){ // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);  //old value
					Long maxConnectionsRestOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					Long setThresholdValue = null;
					if (clientConnRestSVAttr != null) {
						setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
					}
					// Example: current maximum 300 and set value 250 sends thresholds, then the
					// reset.
					if (maxConnectionsRestOldValue != null &&
							setThresholdValue != null &&
						setThresholdValue < maxConnectionsRestOldValue) {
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
			
			Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
			Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
			if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null &&
				connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
				Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
				Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getMqtt().
					getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
						connectionsMQTTSP);
			} else if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null) {
				Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
						connectionsMQTTSP);
			} else if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
				Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, 
						connectionsMQTTCP);
			}
			
			// max-connections-mqtt
			Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
			// MQTT connections follow the same ordering rules as client connections, keyed on
			// maxVPNConnectionsMQTT.
			Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
			Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
			boolean resetMaxConnectionsMQTT = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxVPNConnectionsMQTT);
			if (maxConnectionsMQTTAttr != null) {  // if setParam
					Long maxConnectionsMQTT = ((Long) maxConnectionsMQTTAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);  //old value
					Long maxConnectionsMQTTOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
					} 
					// Example: current 1000, new 100 sends thresholds then the MQTT maximum.
					if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
						setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
					}
					else {
						setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
					}
				} else if (resetMaxConnectionsMQTT) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);  //old value
					Long maxConnectionsMQTTOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					Long setThresholdValue = null;
					if (clientConnMQTTSVAttr != null) {
						setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
					}
					if (maxConnectionsMQTTOldValue != null &&
							setThresholdValue != null &&
						setThresholdValue < maxConnectionsMQTTOldValue) {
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
			
			
	
	        // Message rate thresholds are absolute values sent as long, not percentages, so they
	        // are not narrowed.
	        Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
	        Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
	        if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null &&
	        	inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
	            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
	            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().
	            	getThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
	                    svValue);
	        } else if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null) {
	            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
	                    svValue);
	        } else if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
	            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, 
	                    cvValue);
	        }
	
	        // Same pattern as the ingress rate, applied to egress.
	        Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
	        Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
	        if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null &&
	        	egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
	            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
	            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().
	            	getThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
	                    svValue);
	        } else if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null) {
	            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
	                    svValue);
	        } else if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
	            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, 
	                    cvValue);
	        }
	
	        // Subscription percentages follow the same pairing rule as connection percentages.
	        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
	        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
	        if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null &&
	        	subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            	addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	            document.getRpc().getMessageVpn().getEvent().getSubscriptions().
	            	getThresholds().setClearPercentage(subscriptnsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
	                    subscriptnsSP);
	        } else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
	            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
	                    subscriptnsSP);
	        } else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, 
	                    subscriptnsCP);
	        }
			Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
	        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxSubscriptions);
			// A lowered subscription maximum sends the thresholds first. Example: current 100000,
			// new 50000.
			if (maxSubscriptionsAttr != null) {  // if setParam
					Long maxSubscriptions = ((Long) maxSubscriptionsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);  //old value
					Long maxSubscriptionsOldValue = null;
					if (setParamAttr != null) {
						maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
					} 
					if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
					    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
						setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					} else {
					    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
				} else if(resetMaxSubscriptions) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);  //old value
					Long maxSubscriptionsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					// For subscriptions the reset is treated as moving the limit to
					// DEFAULT_MAX_SUBSCRIPTIONS (5,000,000). Example: a current limit of 6,000,000
					// is lowered, so the thresholds go first. A current limit of 4,000,000 is
					// raised, so the reset goes first.
					if (maxSubscriptionsOldValue != null &&
							DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                        setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					    setToDefaultMaxSubscriptions(vpnName);
					} else {
					    setToDefaultMaxSubscriptions(vpnName);
	                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
	        } else {
	            setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
	        }
           
			// From here on, spool, endpoint and flow settings use the message-spool RPC with the
			// VPN name, not the message-vpn RPC.
			Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
	        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
	        if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
	        		spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
	            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            // The VPN is named on message-spool here, not on message-vpn.
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
	            		spoolUsageThresholdHighSP);
	        } else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
	            		spoolUsageThresholdHighSP);
	        } else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, 
	            		spoolUsageThresholdHighCP);
	        }
			Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
	        Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
			boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxSpoolUsage);
			// Spool, endpoint and flow limits arrive as Integer, unlike the Long connection
			// limits, and are compared through intValue().
			if (maxSpoolAttr != null) {  // if setParam
					Integer maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxSpoolUsageSetParamCurrValue);  //old value
					Integer maxSpoolOldValue = null;
					if (setParamAttr != null) {
						maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// Example: current spool 2000, new 1000 sends thresholds then the spool limit.
					if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					    setMaxSpoolUsage(maxSpoolAttr, vpnName);
					} else {
					    setMaxSpoolUsage(maxSpoolAttr, vpnName);
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxSpool) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);  //old value
					Integer maxSpoolOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// With DEFAULT_MAX_SPOOL_USAGE at 0, any current spool limit above 0 counts as
					// lowered by a reset, so the thresholds go first. Only a current value of 0,
					// or an unknown one, sends the reset first.
					if (maxSpoolOldValue != null &&
							DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
                        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					    setToDefaultMaxSpoolUsage(vpnName);
					} else {
					    setToDefaultMaxSpoolUsage(vpnName);
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
	        }
            // These run on every call, whatever attributes are present, and receive both lists so
            // they can apply their own set and reset handling.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
	        // Endpoint percentages use the message-spool RPC, with the same pairing rule as the
	        // others.
	        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
	        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
	        if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
	        		endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
	            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
	            		endpointsThresholdHighSP);
	        } else if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
	            		endpointsThresholdHighSP);
	        } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, 
	            		endpointsThresholdHighCP);
	        }
	        Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
	        Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
			boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxEndpoints);
			if (maxEndpointsAttr != null) {  // if setParam
					Integer maxEndpointsValue = ((Integer) maxEndpointsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxEndpointsSetParamCurrValue);  //old value
					Integer maxEndpointsOldValue = null;
					if (setParamAttr != null) {
						maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// Example: current 16000, new 8000 sends thresholds then the endpoint limit.
					if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
				        setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					    setMaxEndpoints(maxEndpointsAttr, vpnName);
					} else {
					    setMaxEndpoints(maxEndpointsAttr, vpnName);
	                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxEndpoints) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxEndpointsSetToDefaultParamCurrValue);  //old value
					Integer maxEndpointsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Endpoints reset is ordered against DEFAULT_MAX_ENDPOINTS (16000). Example:
					// current 20000 sends thresholds then reset. Current 10000 sends reset then
					// thresholds.
					if (maxEndpointsOldValue != null &&
							DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue()) {
		                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxEndpoints(vpnName);
					} else {
					    setToDefaultMaxEndpoints(vpnName);
	                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
	        }
			
			// Egress flow percentages use the message-spool RPC, with the same pairing rule.
			Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
	        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
	        if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
	        		egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
	            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
	            		egressFlowsThresholdHighSP);
	        } else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
	            		egressFlowsThresholdHighSP);
	        } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, 
	            		egressFlowsThresholdHighCP);
	        }
	        
	        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
	        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxEgressFlows);
			if (maxEgressFlowsAttr != null) {  // if setParam
					Integer maxEgressFlowsValue = ((Integer) maxEgressFlowsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxEgressFlowsSetParamCurrValue);  //old value
					Integer maxEgressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// A lowered egress flow limit sends thresholds first, just as endpoints do.
					if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					} else {
					    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxEgressFlows) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);  //old value
					Integer maxEgressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Egress flows reset is ordered against DEFAULT_MAX_EGRESS_FLOWS (16000), just
					// as endpoints are.
					if (maxEgressFlowsOldValue != null &&
							DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue()) {
                        setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxEgressFlows(vpnName);
					} else {
					    setToDefaultMaxEgressFlows(vpnName);
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
	        }
	        
	        // Ingress flow percentages use the message-spool RPC, with the same pairing rule.
	        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
	        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
	        if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
	        		ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
	            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
	            		ingressFlowsThresholdHighSP);
	        } else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
	            		ingressFlowsThresholdHighSP);
	        } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, 
	            		ingressFlowsThresholdHighCP);
	        }
	        
	        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
	        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxIngressFlows);
			if (maxIngressFlowsAttr != null) {  // if setparam
					Integer maxIngressFlowsValue = ((Integer) maxIngressFlowsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);  //old value
					Integer maxIngressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// A lowered ingress flow limit sends thresholds first, just as endpoints do.
					if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					} else {
					    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxIngressFlows) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);  //old value
					Integer maxIngressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Ingress flows reset is ordered against DEFAULT_MAX_INGRESS_FLOWS (16000),
					// just as endpoints are.
					if (maxIngressFlowsOldValue != null &&
							DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue()) {
                        setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxIngressFlows(vpnName);
					} else {
					    setToDefaultMaxIngressFlows(vpnName);
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
	        }
	        
	        // This applies to bridging server certificate validation: true adds
	        // enforce-trusted-common-name, and false sends it under "no".
	        Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
	        if (enforceTrustedCommonNameAttr != null) {
	            Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewBridging().addNewSsl().addNewServerCertificateValidation();
	            if (enforceTrustedCommonName.booleanValue()) {
	                serverCertificateValidation.addNewEnforceTrustedCommonName();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, 
	                    enforceTrustedCommonName);
	        }
	        
	        // The variable is reused from the client certificate depth, but this value goes to
	        // bridging server certificate validation.
	        maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        // The variable is reused, and this value goes to bridging server certificate
	        // validation.
	        validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewBridging().addNewSsl().addNewServerCertificateValidation();
	            if (validateCertDate.booleanValue()) {
	                serverCertificateValidation.addNewValidateCertificateDate();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewValidateCertificateDate();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, 
	                    validateCertDate);
	        }   
	        
	        //Rest is at message-vpn level not bridging
	        enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
	        // REST server certificate validation follows the same true/"no" mapping as bridging.
	        if (enforceTrustedCommonNameAttr != null) {
	            Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewRest().addNewSsl().addNewServerCertificateValidation();
	            if (enforceTrustedCommonName.booleanValue()) {
	                serverCertificateValidation.addNewEnforceTrustedCommonName();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, 
	                    enforceTrustedCommonName);
	        }
	        
	        // The REST certificate chain depth is an Integer, like the bridging one.
	        maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        
	        // The REST certificate date check follows the same true/"no" mapping as bridging.
	        validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewRest().addNewSsl().addNewServerCertificateValidation();
	            if (validateCertDate.booleanValue()) {
	                serverCertificateValidation.addNewValidateCertificateDate();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewValidateCertificateDate();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, 
	                    validateCertDate);
	        }
		}
    }

    /**
     * Each id found in setToDefaultIds sends its own SEMP set carrying a "no" element, in the
     * fixed order below. An exception from one send stops the rest, so earlier ids may already be
     * reset. Ids not tested here are ignored, and an empty set sends nothing.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> setToDefaultIds) throws IMException {
        if (setToDefaultIds.contains(AttributeId.connectionsSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
        }
        // The four spool thresholds go under message-spool rather than message-vpn, but they are
        // still scoped by vpnName.
        if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
        }
        if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
        }
        if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
        }
        if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The client user class element is created first so that the ldap "no
            // group-membership-attribute-name" element below can hang off the same user-class
            // node.
            document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
            document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
        }
        if (setToDefaultIds.contains(AttributeId.largeMsgThreshold)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
        }
        if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Same layout as the authorization case: the client element is built first, then the
            // client-certificate "no" element is added beside it under the user class.
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String vpnName = getName(request);
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        // Build request to get status for all VPNs or for the named one
        if (vpnName == null) {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } else {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        // Keyed by VPN name so the later message-spool reply, which lists VPNs separately, can be
        // matched back to the details built here.
        HashMap<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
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
                // Optional fields in the reply are checked with isSet, and an absent one becomes
                // NullAttributeValue. Every entry therefore carries the same attribute ids whether
                // or not the router reported them.
                if (vpn.isSetConnectionsServiceSmf()) {
                    attrList.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpn.getConnectionsServiceSmf()));
                } else {
                    attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                }
                if (vpn.isSetConnectionsServiceWeb()) {
                    attrList.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpn.getConnectionsServiceWeb()));
                } else {
                    attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                }
                if (vpn.isSetConnectionsServiceRestIncoming()) {
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
                } else {
                    attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                }
                if (vpn.isSetConnectionsServiceRestOutgoing()) {
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
                } else {
                    attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
                }
                if (vpn.isSetIsManagementMessageVpn()) {
                    attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                } else {
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }
                // Add the RDN and placeholders for the attributes that come from
                // the message-spool show
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                // Placeholders for the spool attributes. They stay null when the spool query is
                // filtered out, ignored on error, or has no entry for this VPN.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                // Add to list
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                vpnList.add(mo);
                vpnMap.put(vpn.getName(), mo);
            }
        }
        // Fill in the message spool attributes
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool)) {
            // Build request to get message spool status per VPN
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            try {
                // Uses the same wildcard-or-name choice as the VPN query, so both replies cover
                // the same set of VPNs.
                if (vpnName == null) {
                    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
                } else {
                    document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                }
                replyDocument = (RpcReplyDocument)response.getDocument();
                num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
                if (num > 0) {
                    for (int i = 0; i < num; i++) {
                        MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        // Spool entries whose name did not appear in the VPN reply have no map
                        // entry and are skipped.
                        ManagedObjectDetails mo = vpnMap.get(entry.getName());
                        if (mo != null) {
                            AttributeList attrList = mo.getAttributeList();
                            // Values are added under the same ids as the placeholders and only
                            // when the reply sets them. For example, a reply with
                            // current-messages-spooled but no spool usage fields updates only
                            // adCurrNumMsgsSpooled.
                            if (entry.isSetMaximumSpoolUsageMb()) {
                                attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                            }
                            if (entry.isSetCurrentMessagesSpooled()) {
                                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                            }
                            if (entry.isSetCurrentSpoolUsageMb()) {
                                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }
            } catch(ProcessingFailureException e) { 
                // Message Spool may not be configured or operational (AD)
                String msg = e.getMessage().toLowerCase();
                if (msg.contains( "message spool data not available" ) || msg.contains( "message-spool operational status is not ad-active" )) {
                    // Ignore this exception
                } else {
                    // Any other failure propagates. Because retList is only filled at the end,
                    // nothing from this call has been added to it by then.
                    throw e;
                }
            } 
        }
        // Set return list
        if (vpnList.size() > 0) {
            retList.addAll(vpnList);
        }
    }

    /**
     * Reads a message VPN's state and settings over SEMP and fills in its
     * attribute list, along with its spool, subscriptions, services, data
     * rates, bridging, REST and authorization details.
     */
    @Override
    protected void getObject(IMGetRequest imRequest, NameBinding nb, List<ManagedObjectDetails> list)
            throws IMException {

        Object tmp;
        RpcDocument rpcReqDoc;
        SEMPProtocolRequest rpcReq;
        SEMPProtocolResponse rpcRes;
        DistinguishedName dn = imRequest.getManagedObjectInstance();
        RpcReplyDocument rpcReplyDoc;

        // The VPN name comes from the requested DN and is the key for every SEMP request below.
        tmp = getDNAttribute(dn, nb, AttributeId.name);
        String name = (String) tmp;

        // First get the attributes that are available with the <show/> command
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);

        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();

        // An empty reply means the VPN is unknown, and the get fails here before any attribute is
        // collected.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException(
                "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        AttributeList attrs = new AttributeList();

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = null;
        String retname;
        vpn= rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        retname = vpn.getName();
        // The first entry must carry exactly the requested name. The comparison is case-sensitive,
        // so an entry that differs even in case is treated as the VPN not existing.
        if (!retname.equals(name)) {
           throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrs.add(AttributeId.name, retname);
        attrs.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrs.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrs.add(AttributeId.vpnOperational,vpn.getOperational());
        attrs.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        if(vpn.isSetDistributedCacheManagementEnabled()){
            attrs.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
        }else{
            // When absent from the reply, distributed cache management is reported as enabled.
            attrs.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }
        // Once this element is present, its admin, show and legacy children are read without
        // checks, so the reply must carry all three.
        if(vpn.isSetSempOverMessageBusConfiguration()){
            attrs.add(
                    AttributeId.sempOverMsgBusEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getSempOverMessageBusAllowed());
            
            attrs.add(AttributeId.adminCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getAdminCommandsAllowed());
            attrs.add(
                    AttributeId.distributedCacheCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getDistributedCacheCommandsAllowed());
            attrs.add(AttributeId.clientCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getClientCommandsAllowed());
            attrs.add(AttributeId.showCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getShowConfiguration().getShowCommandsAllowed());
            attrs.add(
                    AttributeId.legacyShowClearCmdsEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                            .getLegacyConfiguration()
                            .getLegacyShowClearCommandsAllowed());
        }else{
            // An absent element reports fixed values rather than null. Messaging over the bus and
            // legacy show/clear are reported as allowed, and the admin, distributed-cache, client
            // and show commands as disallowed.
            attrs.add(AttributeId.sempOverMsgBusEnabled,Boolean.TRUE);
            attrs.add(AttributeId.adminCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.distributedCacheCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.clientCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.showCmdsEnabled,Boolean.FALSE);
            attrs.add(AttributeId.legacyShowClearCmdsEnabled,Boolean.TRUE);
        }
        
        // Counts are boxed as Long, while the limits read from the spool reply are boxed as
        // Integer.
        attrs.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrs.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        if (vpn.isSetConnectionsServiceSmf()) {
            attrs.add(AttributeId.vpnNumConnectionsSmf,  Long.valueOf(vpn.getConnectionsServiceSmf()));
        } else {
            // An absent count is reported as null, not zero, so "not reported" stays distinct from
            // no connections.
            attrs.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceWeb()) {
            attrs.add(AttributeId.vpnNumConnectionsWeb,  Long.valueOf(vpn.getConnectionsServiceWeb()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetConnectionsServiceRestIncoming()) {
            attrs.add(AttributeId.vpnNumConnectionsRestIncoming,  Long.valueOf(vpn.getConnectionsServiceRestIncoming()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }        
        if (vpn.isSetConnectionsServiceRestOutgoing()) {
            attrs.add(AttributeId.vpnNumConnectionsRestOutgoing,  Long.valueOf(vpn.getConnectionsServiceRestOutgoing()));
        } else {
            attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }        
        if (vpn.isSetConnectionsServiceMqtt()) {
            attrs.add(AttributeId.numConnectionsMQTT,  Long.valueOf(vpn.getConnectionsServiceMqtt()));
        } else {
            attrs.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        }                
        if (vpn.isSetIsManagementMessageVpn()) {
            attrs.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrs.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetExportSubscriptions()) {
            attrs.add(
                    AttributeId.exportSubscriptions,
                    vpn.getExportSubscriptions());
        } else {
            // Unlike the counts, an absent export flag defaults to FALSE rather than null, and so
            // does the downgrade flag below.
            attrs.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        attrs.add(AttributeId.sslToPlainTextDowngradeAllowed, vpn.isSetSslPlainTextDowngradeAllowed()
                ? vpn.getSslPlainTextDowngradeAllowed() : Boolean.FALSE);
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrs.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrs.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnections()) {
            attrs.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrs.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
            attrs.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
            attrs.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
            attrs.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
            attrs.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceMqtt()){
            attrs.add(AttributeId.maxVPNConnectionsMQTT,Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        }else{
            attrs.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions()) {
            attrs.add(
                    AttributeId.maxSubscriptions,
                    Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
            attrs.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }

        // Every event attribute is first added as null, so a VPN with no event configuration, or a
        // threshold that the reply leaves out, still reports it. The block below adds the real
        // value under the same id. For each threshold only one pair is filled, either the
        // percentages or the absolute values, and the other pair keeps null.
        attrs.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.eventTopicFormat, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestIncomingClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsMQTTClearPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
        if (vpn.isSetEventConfiguration()) {
            attrs.add(AttributeId.largeMsgThreshold,
                    Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue()));
            attrs.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrs.add(AttributeId.publishClient,
                            vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrs.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrs.add(AttributeId.publishSubscription,
                            vpn.getEventConfiguration()
                                    .getPublishSubscriptionEventMessagesEnabled());
            if (vpn.getEventConfiguration()
                    .
                    isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        vpn
                                .getEventConfiguration()
                                .getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // When absent, this flag defaults to TRUE.
                attrs.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE);
            }
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrs.add(AttributeId.eventTopicFormat, vpn.getEventConfiguration()
                        .getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // The "v1" default applies only when event configuration exists. Without it,
                // eventTopicFormat stays null.
                attrs.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            EventThresholds t;
            for (int i=0; i<num; i++) {
                t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names are matched case-insensitively, and names not listed here are
                // ignored. When a set percentage is present, both the set and clear percentages
                // are read. Otherwise the set and clear values are read and must be present in the
                // reply. Example: a "connections" entry with set percentage 80 and clear
                // percentage 60 fills connectionsSetPercentage with 80 and
                // connectionsClearPercentage with 60, and both connections values stay null.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsWebSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsWebClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsRestIncomingSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsRestIncomingClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-mqtt")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsMQTTSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsMQTTClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsMQTTSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsMQTTClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrs.add(AttributeId.inMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrs.add(AttributeId.inMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }  else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrs.add(AttributeId.egMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrs.add(AttributeId.egMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrs.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.subscriptnsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.subscriptnsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
            }
        }
        // Authentication follows the same pattern: all ten attributes start as null and are
        // replaced only when the reply has an authentication element.
        attrs.add(AttributeId.basicAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.clientCertificateAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.allowApiProvidedUsername, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.validateCertificateDate, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxCertificateChainDepth, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.kerberosAuthEnabled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.kerberosAllowApiProvidedUsername,NullAttributeValue.onlyInstance);
        
        if(vpn.isSetAuthentication()){
            attrs.add(
                    AttributeId.basicAuthEnabled,
                    vpn.getAuthentication().getBasicAuth().getEnabled());
            attrs.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // Auth type strings are matched case-insensitively against the text in the reply. Any
            // other text adds nothing, and authTypeR2 stays null.
            if(authTypeStr.equalsIgnoreCase("Internal database authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.INTERNAL);
            }else if(authTypeStr.equalsIgnoreCase("no authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.NONE);
            }else if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                 attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.RADIUS);
            }else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                attrs.add(AttributeId.authTypeR2,AuthenticationTypeR2.LDAP);
            }else if(authTypeStr.equalsIgnoreCase("STS authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }                        
            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            // A profile DN is built under the VPN DN's parent, naming a RADIUS or LDAP profile.
            // Every other auth type leaves profile null.
            if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);
            }else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);
            }
            attrs.add(
                    AttributeId.clientCertificateAuthEnabled,
                    vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrs.add(
                    AttributeId.allowApiProvidedUsername, 
                    vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrs.add(
                    AttributeId.validateCertificateDate, 
                    vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            attrs.add(
                    AttributeId.maxCertificateChainDepth, 
                    Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));
            attrs.add(
                    AttributeId.kerberosAuthEnabled,
                    vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrs.add(
                    AttributeId.kerberosAllowApiProvidedUsername, 
                    vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());                        
        }
            
        // Spool attributes start as null because the spool request below may fail with a tolerated
        // error or return no entry, and in both cases these are the values the caller sees.
        // maxTransactedSessions and maxTransactions are not in this list. They are added only when
        // the spool reply has an entry, so otherwise they are absent rather than null.
        attrs.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.trSessionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.transactionThresholdHighClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrs.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
                
        attrs.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        
        try {
            rpcReq = new SEMPProtocolRequest(rpcReqDoc);
            rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
            rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
            int num = rpcReplyDoc.getRpcReply().getRpc().getShow().
                    getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // With no entry in the spool reply, every spool attribute keeps null, and
            // maxTransactedSessions and maxTransactions are not added.
            if(num >0){
                
                MessageSpoolMessageVpnEntry entry = 
                        rpcReplyDoc.getRpcReply().getRpc().getShow().
                            getMessageSpool().getMessageVpn().getVpnArray(0);
                if(entry.isSetMaximumSpoolUsageMb()){
                    // The megabyte limit and the flow and endpoint limits are cast to int, while
                    // the current spool usage is kept as a Double.
                    attrs.add(AttributeId.maxSpoolUsage, 
                            new Integer(entry.getMaximumSpoolUsageMb()));
                }
                if(entry.isSetCurrentMessagesSpooled()){  
                    attrs.add(AttributeId.adCurrNumMsgsSpooled,entry.getCurrentMessagesSpooled());
                }
                if(entry.isSetCurrentSpoolUsageMb()){
                    attrs.add(AttributeId.adCurrDiskUsage,new Double(entry.getCurrentSpoolUsageMb()));
                }
                if(entry.isSetAllowUnknownPublisherFlow()){
                    attrs.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                }
                if(entry.isSetMaximumTransactedSessions()){
                    attrs.add(AttributeId.maxTransactedSessions, Integer.valueOf(entry.getMaximumTransactedSessions()));
                }else{
                    attrs.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if(entry.isSetMaximumTransactions()) {
                    attrs.add(AttributeId.maxTransactions,Long.valueOf(entry.getMaximumTransactions()));
                }else{
                    attrs.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }
                if(entry.isSetMaximumQueuesAndTopicEndpoints()){
                    attrs.add(AttributeId.maxEndpoints,
                            Integer.valueOf(entry.getMaximumQueuesAndTopicEndpoints()));
                }
                if(entry.isSetMaximumEgressFlows()){
                    attrs.add(AttributeId.maxEgressFlows, 
                            Integer.valueOf(entry.getMaximumEgressFlows()));
                }
                if(entry.isSetMaximumIngressFlows()){
                    attrs.add(AttributeId.maxIngressFlows, 
                            Integer.valueOf(entry.getMaximumIngressFlows()));
                }
                if(entry.isSetEventConfiguration()){
                  for(int i =0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++){
                      EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                      if(thresholds.getName().equalsIgnoreCase("spool-usage")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else if (thresholds.isSetSetValue()){
                               attrs.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.spoolUsageThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("transacted-sessions")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.trSessionThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.trSessionThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.trSessionThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.trSessionThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("transactions")){
                          if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.transactionThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.transactionThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.transactionThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.transactionThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("endpoints")){
                           if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.endpointsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.endpointsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.endpointsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.endpointsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("egress-flows")){
                           if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.egressFlowsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.egressFlowsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.egressFlowsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.egressFlowsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }else if(thresholds.getName().equalsIgnoreCase("ingress-flows")){
                            if(thresholds.isSetSetPercentage()){
                               attrs.add(AttributeId.ingressFlowsThresholdHighSetPercentage,Long.valueOf(thresholds.getSetPercentage()));
                               attrs.add(AttributeId.ingressFlowsThresholdHighClearPercentage,Long.valueOf(thresholds.getClearPercentage()));
                           }else{
                               attrs.add(AttributeId.ingressFlowsThresholdHighSetValue,Long.valueOf(thresholds.getSetValue().longValue()));
                               attrs.add(AttributeId.ingressFlowsThresholdHighClearValue,Long.valueOf(thresholds.getClearValue().longValue()));
                           }
                      }
                  }
                }
            }
        } catch (ProcessingFailureException e) {
            // Matching is done on the lower-cased message text, so the phrases below must stay
            // lower case. Only these two failures are tolerated. Any other
            // ProcessingFailureException propagates and the whole get fails.
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available")) {
                // No spool data: the spool attributes stay null
            } else if (msg.contains("message-spool operational status is not ad-active")) {
                // Spool not active: the spool attributes stay null
            } else {
                throw e;
            }
        }
        
        
        
         // When the caller excludes subscriptions, no request is sent and the attribute is null.
         if (isExcluded(imRequest.getFilter(), AttributeId.vpnSubscriptions)) {
            attrs.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // A paging filter may limit the number of subscriptions returned
            // and give the position of the topic to continue after.
            
            VpnSubscriptionPagingFilterV2 vpnSubscriptionFilter = null;
            // -1 and null mark filter fields as not given. These defaults apply whenever the
            // request filter is not a VpnSubscriptionPagingFilterV2.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            
            // Every subscription request carries the subscriptions element. Type, count and
            // position are added to it only as the filter requires.
            rpcReqDoc.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // For the various filter fields
            if (imRequest.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                vpnSubscriptionFilter = (VpnSubscriptionPagingFilterV2) imRequest.getFilter();
                count   = vpnSubscriptionFilter.getCount();
                type    = vpnSubscriptionFilter.getType();
                routerId  = vpnSubscriptionFilter.getRouterId();
                topicPtr  = vpnSubscriptionFilter.getTopicPtr();
                blockPtr  = vpnSubscriptionFilter.getBlockPtr();
                topicIndex  = vpnSubscriptionFilter.getTopicIndex();
            }
            
            // A count of zero returns an empty set without sending a request.
            if (count == 0) {
                attrs.add(AttributeId.vpnSubscriptions, new LinkedHashSet<>());
            } else {
                // Specify the type
                if ((type != null) && (type.equalsIgnoreCase("primary"))) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if ((type != null) && (type.equalsIgnoreCase("backup"))) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewBackup();             
                } else if ((type != null) && (type.equalsIgnoreCase("static"))) {
                   rpcReqDoc.getRpc().getShow().getMessageVpn().addNewStatic();
                }
            
                // Specify count if set
                if (count > 0) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewCount();
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
            
                // The position to continue after is sent only when all four parts are
                // non-negative. If any part is negative, no following-topic element is sent.
                if ((routerId >= 0) && (topicPtr >= 0) 
                    && (blockPtr >= 0) && (topicIndex >= 0)) {
                    rpcReqDoc.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    rpcReqDoc.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                VpnSubscriptionSEMPParser asp = null;
                try {
                    // The parser receives the filter, which is null when the request filter was of
                    // another type. Any failure while building it is rethrown as IMException.
                    asp = new VpnSubscriptionSEMPParser(vpnSubscriptionFilter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                
                // Setup the request with the Parser
                rpcReq = new SEMPProtocolRequest(rpcReqDoc, asp);
                
                // The reply document is not read here. The subscriptions come from the parser
                // attached to the request.
                rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
                
                // Add subscriptions to attribute list    
                attrs.add(AttributeId.vpnSubscriptions, asp.getSubscriptions());
            }
        }
        
        if (isExcluded(imRequest.getFilter(), AttributeId.serviceInfo)) {
            attrs.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<MessageVPNServiceInfo> serviceInfoSet =
                new LinkedHashSet<MessageVPNServiceInfo>();
            int num;
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            rpcReqDoc.getRpc().getShow().getMessageVpn().addNewService();
            rpcReq = new SEMPProtocolRequest(rpcReqDoc);  
            rpcRes = m_protocolAdapter.sendGet(rpcReq);
            rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
            // The VPN's existence is checked again for this request, because entry 0 of its reply
            // is read below.
            if(rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().
                    sizeOfVpnArray() == 0) {
               throw new NoSuchObjectInstanceException(
                        "Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            // With no services element in the reply, the attribute is an empty set.
            if(vpn.isSetServices()){
                num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service;
                for(int i =0; i < num; i++){
                    service = vpn.getServices().getServiceArray(i);
                    // The first argument is the service's position in the reply. Since the set is
                    // a LinkedHashSet, it iterates in reply order. Example: the third service gets
                    // index 2.
                    serviceInfo = new MessageVPNServiceInfo(i, 
                            service.getServiceName(),
                            service.getVrf(),
                            service.getEnabled(),
                            service.getOperatingState(),
                            service.getSsl());
                    // Port, compression and failure reason are set only when present in the reply.
                    // The transport below is always set.
                    if(service.isSetPort()){
                        serviceInfo.setPort(service.getPort());
                    }
                    if(service.isSetCompressed()){
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if(service.isSetFailedReason()){
                         serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfoSet.add(serviceInfo);
                }
            }
           
            attrs.add(AttributeId.serviceInfo, serviceInfoSet);
        }

        // Get EndpointDataRates
        if (isExcluded(imRequest.getFilter(), AttributeId.endpointDataRates)) {
            attrs.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        } else {
            // -1 and null mark filter fields as not given. These defaults apply whenever the
            // request filter is not an EndpointDataRatesPagingFilter.
            EndpointDataRatesPagingFilter endpointDataRatesFilter = null;
            
            int count = -1;
            int ratesTypeIndex = -1;
            String ratesNameIndex = null;
            String ratesRatesIndex = null;
            
            // Build SEMP request
            rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            rpcReqDoc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            
            // Rates
            rpcReqDoc.getRpc().getShow().getMessageSpool().addNewRates();

            if (imRequest.getFilter() instanceof EndpointDataRatesPagingFilter) {
                endpointDataRatesFilter = (EndpointDataRatesPagingFilter) imRequest.getFilter();
                count = endpointDataRatesFilter.getCount();
                ratesTypeIndex = endpointDataRatesFilter.getRatesTypeIndex();
                ratesNameIndex = endpointDataRatesFilter.getRatesNameIndex();
                ratesRatesIndex = endpointDataRatesFilter.getRatesRatesIndex();
            }
            
            // A zero count needs no request
            if (count == 0) {
                // A count of zero returns an empty set without sending a request.
                attrs.add(AttributeId.endpointDataRates, new LinkedHashSet<>());
            } else {
            
                // Specify filter count, if provided
                if (count > 0) {
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                
                // Add following if requested
                if (ratesTypeIndex >= 0 && ((ratesNameIndex != null) && (ratesNameIndex.length() > 0)) 
                        && ((ratesRatesIndex != null) && (ratesRatesIndex.length() > 0))) {
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesFollowingType(ratesTypeIndex);
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesFollowingName(ratesNameIndex);
                    rpcReqDoc.getRpc().getShow().getMessageSpool().setRatesRates(ratesRatesIndex);
                }
                
                EndpointDataRatesSEMPParser asp = null;
                try {
                    // The parser receives the filter, which is null when the request filter was of
                    // another type. Any failure while building it is rethrown as IMException.
                    asp = new EndpointDataRatesSEMPParser(endpointDataRatesFilter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                
                // Setup the request with the Parser
                rpcReq = new SEMPProtocolRequest(rpcReqDoc, asp);
    
                // The data rates come from the parser attached to the request, not from the reply
                // document.
                rpcRes = m_protocolAdapter.sendGet(rpcReq, false);
                
                // Add data rates to attribute list    
                attrs.add(AttributeId.endpointDataRates, asp.getDataRates());
            }
        }
        
        // attrs is handed to the result here, before the bridging, REST and authorization requests
        // below add more attributes to it. Those later values reach the caller only if
        // ManagedObjectDetails keeps this same list, so keep this in mind before reordering these
        // steps.
        list.add(new ManagedObjectDetails(nb, dn, attrs));

        // to get Bridging settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewBridging();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // Entry 0 is read without a size check, relying on the VPN having been found by the first
        // request.
        vpn = rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        
        // Bridging attributes are added only when the reply has both a bridging and an SSL
        // element. Otherwise they are left out of attrs altogether rather than set to null.
        if(vpn.isSetBridging() && vpn.getBridging().isSetSsl()){
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                    vpn.getBridging().getSsl().getServerCertificateValidation();
            attrs.add(AttributeId.bridgingEnforceTrustedCommonName,
                    serverCertificateValidation.getEnforceTrustedCommonName());
            attrs.add(AttributeId.bridgingMaxCertificateChainDepth, 
                    Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            attrs.add(AttributeId.bridgingValidateCertificateDate,
                    serverCertificateValidation.getValidateCertificateDate());
        }
        
        // Get Rest settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewRest();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // Only the first SSL entry of the REST reply is read, and only when it carries server
        // certificate validation. Otherwise the three REST attributes are left out rather than set
        // to null.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest()
                && rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length>0
                && rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation restServerCertificateValidation =
                    rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
            attrs.add(AttributeId.restEnforceTrustedCommonName,
                    restServerCertificateValidation.getEnforceTrustedCommonName());
            attrs.add(AttributeId.restMaxCertificateChainDepth, 
                    Integer.valueOf(restServerCertificateValidation.getMaxCertificateChainDepth()));
            attrs.add(AttributeId.restValidateCertificateDate,
                    restServerCertificateValidation.getValidateCertificateDate());
        }
        
        // Get Authorization settings
        rpcReqDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
        rpcReqDoc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewAuthorization();
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The name "*" and the detail element are sent with the group query. The loop below reads
        // each group's client profile, ACL profile and client count from the reply.
        rpcReqDoc.getRpc().getShow().getMessageVpn().setName("*");
        rpcReqDoc.getRpc().getShow().getMessageVpn().addNewDetail();
        rpcReq = new SEMPProtocolRequest(rpcReqDoc);
        rpcRes = m_protocolAdapter.sendGet(rpcReq);
        rpcReplyDoc = (RpcReplyDocument) rpcRes.getDocument();
        // The set is added while still empty and filled by the loop below. With no authorization
        // entry, the attribute is an empty set, and the type, profile and group counts are left
        // out.
        LinkedHashSet<AuthorizationGroup> authGroupSet = new LinkedHashSet<AuthorizationGroup>();
        attrs.add(AttributeId.authorizationGroups,authGroupSet);
        if(rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length>0){
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization  auth =
                    rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrs.add(AttributeId.authorizationType,AuthorizationType.valueOf(auth.getAuthorizationType()));
            // The authorization profile is always named as an LDAP profile under the VPN DN's
            // parent, whatever the authorization type.
            attrs.add(AttributeId.authorizationProfile, createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, auth.getAuthorizationProfile()));
            attrs.add(AttributeId.authorizationGroupMembershipAttributeName,auth.getLDAP().getGroupMembershipAttributeName());
            attrs.add(AttributeId.authorizationGroupsUp, auth.getAuthorizationGroupsUp());
            attrs.add(AttributeId.authorizationGroupsConfigured, auth.getAuthorizationGroupsConfigured());
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = auth.getGroupArray();
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group:groups){
                authGroupSet.add(new AuthorizationGroup(group.getName(), group.getEnabled(), group.getClientProfileName(),
                        group.getAclProfileName(), group.getNumberOfClients()));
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

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    private void setToDefaultMaxConnectionsWeb(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    private void setToDefaultMaxConnectionsMQTT(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestIncoming(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Getters reuse the MQTT thresholds element built on the line above.
            document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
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
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    private void setToDefaultMaxSubscriptions(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName   );
        // No sits directly under messageVpn here, not under a service, since the limit is set at
        // that level.
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
    }
}
