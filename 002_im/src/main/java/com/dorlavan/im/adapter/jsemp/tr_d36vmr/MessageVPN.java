package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * This is the SEMP-backed MessageVPN managed object for this adapter package. Its only behavior
 * shown here is exposing the static metadata built in InitializeMeta.
 */
public class MessageVPN extends JSEMPObject implements
		com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * These are the default limits used by InitializeMeta. Several threshold defaults further down
	 * are 80% and 60% of these values, written as literals, so changing a limit here leaves its
	 * thresholds based on the old value.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000L);
	private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
	private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(
			16000);
	private static Long DEFAULT_MAX_TRANSACTIONS = new Long(100);
	private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
	private static String EVENT_TOPIC_FORMAT_V1 = "v1";
	private static String EVENT_TOPIC_FORMAT_V2 = "v2";
	
	/**
	 * -1 lies outside the TCP port range 0–65535, so this default cannot collide with a real
	 * configured port.
	 */
	private static Long DEFAULT_NO_PORT = new Long(-1);
	
	
        /**
         * Static fields are initialized in textual order, so every DEFAULT_* and
         * EVENT_TOPIC_FORMAT_* constant above is already assigned when InitializeMeta runs here.
         * Declaring Meta above them would pass null defaults into the metadata.
         */
        public static ManagedObjectMetadata Meta = InitializeMeta();

        // Builds the attribute and action metadata; a scratch RPC document supplies the schema types.
        private static ManagedObjectMetadata InitializeMeta() {
                ManagedObjectMetadata meta = new ManagedObjectMetadata();
                // This maps the "CurrentData-MessageVPN" name to the CurrentData interface under
                // currentDataId.
                Object[][] nbMappings = {
                        { "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }, };
                meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

                // msgVpnId is registered without a schema type, unlike name below, which takes the
                // type of the VPN name element.
                meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));
                // This document is only read, never sent. Each placeholder value set below just
                // makes an XmlBeans element exist so its schemaType() can be read for the matching
                // attribute. XmlBeans getters return null for an absent element, so every get
                // chain must come after the addNew call that created that element.
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                //for identifier
                document.addNewRpc().addNewMessageVpn().setVpnName(" ");
                SchemaType xmlType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
                // The " " set above only makes the VpnName element present; the name attribute
                // takes that element's schema type.
                AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
                                3, xmlType);
                meta.add(attrMeta);
                
                //max connections
                document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
                xmlType = document.getRpc().getMessageVpn().getMaxConnections()
                                .xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, xmlType);
                meta.add(attrMeta);
                // Each configurable limit gets two companion attributes that share its schema
                // type: one marked as a set parameter and one as a set-to-default parameter.
                // Neither companion carries a default value.
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                
              //max connections smf
                document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(2);
                xmlType = document.getRpc().getMessageVpn().getService().getSmf().getMaxConnections()
                                .xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf, 39, DEFAULT_MAX_CONNECTIONS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                
                //max connections web
                document.getRpc().getMessageVpn().getService().addNewWebTransport().addNewMaxConnections().setValue(2);
                xmlType = document.getRpc().getMessageVpn().getService().getWebTransport().getMaxConnections()
                                .xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb, 39, DEFAULT_MAX_CONNECTIONS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                
              //rest listen ports
                document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming().addNewListenPort().setPort(55555);
                xmlType = document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort()
                                .xgetPort().schemaType();
                // The 55555 placed in the document is only the placeholder used to read the type.
                // The attribute default is DEFAULT_NO_PORT.
                attrMeta = newAttributeMetadata(AttributeId.restListenPort, 37, DEFAULT_NO_PORT, xmlType);
                meta.add(attrMeta);
                
                // The SSL REST port borrows the plain-text REST port's schema type, because no
                // separate SSL element is built in the document.
                attrMeta = newAttributeMetadata(AttributeId.restSslListenPort, 37, DEFAULT_NO_PORT, xmlType);
                meta.add(attrMeta);
                
                // MQTT clear text listen port
                document.getRpc().getMessageVpn().getService().addNewMqtt().addNewListenPort().setPort(55555);
                xmlType = document.getRpc().getMessageVpn().getService().getMqtt().getListenPort()
                		.xgetPort().schemaType();
	                // This schema type is also reused for the SSL, web and web-SSL MQTT ports
	                // below.
	                attrMeta = newAttributeMetadata(AttributeId.mqttListenPort, 37, DEFAULT_NO_PORT, xmlType);
	                meta.add(attrMeta);
	                
	                // SSL Listen Port;
	                attrMeta = newAttributeMetadata(AttributeId.mqttSslListenPort, 37, DEFAULT_NO_PORT, xmlType);
	                meta.add(attrMeta);
	                
	                // Web Listen Port;
	                attrMeta = newAttributeMetadata(AttributeId.mqttWebListenPort, 37, DEFAULT_NO_PORT, xmlType);
	                meta.add(attrMeta);
	                
	                // Web SSL Listen Port;
	                attrMeta = newAttributeMetadata(AttributeId.mqttWebSslListenPort, 37, DEFAULT_NO_PORT, xmlType);
	                meta.add(attrMeta);
                
              //max connections rest incoming
                document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections().setValue(2);
                xmlType = document.getRpc().getMessageVpn().getService().getRest()
                                .getIncoming().getMaxConnections().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 39, DEFAULT_MAX_CONNECTIONS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                
              //max connections rest outgoing
                document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().addNewMaxConnections().setValue(2);
                xmlType = document.getRpc().getMessageVpn().getService().getRest()
                                .getOutgoing().getMaxConnections().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 39, DEFAULT_MAX_CONNECTIONS, xmlType);
                meta.add(attrMeta);
                
              //VPN based max connections MQTT
               document.getRpc().getMessageVpn().getService().getMqtt().addNewMaxConnections().setValue(2);
               xmlType = document.getRpc().getMessageVpn().getService().getMqtt()
                                .getMaxConnections().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxVPNConnectionsMQTT, 39, DEFAULT_MAX_CONNECTIONS, xmlType);				//max connections to use MQTT
                meta.add(attrMeta);
                //MQTT max connections
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                
              //max subscriptions
                document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2L);
                xmlType = document.getRpc().getMessageVpn().getMaxSubscriptions()
                                .xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, DEFAULT_MAX_SUBSCRIPTIONS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);

                //threshold value and percentage types, shared by all thresholds below
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
                // Both fields are set on the same Thresholds element so that the count and
                // percentage schema types can be read from one place.
                document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
                // These two schema types come from the connection thresholds but are reused by
                // every threshold group below, including rates, spool usage, transactions,
                // endpoints and flows. A change to the connection threshold types therefore
                // reaches all of them.
                SchemaType countXmlType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
                SchemaType percentXmlType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
                // Each threshold group has four members, and each member lists the other three as
                // SET_TO_DEFAULT dependencies, which links the group in every direction. The count
                // defaults are 80% and 60% of DEFAULT_MAX_CONNECTIONS: 6000 × 0.8 = 4800 and 6000
                // × 0.6 = 3600, matching the 80 and 60 percentage defaults.
                attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
                meta.add(attrMeta);

                // This group uses the same 4800/3600 counts because SMF max connections also
                // defaults to DEFAULT_MAX_CONNECTIONS.
                attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 39, new Long(4800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 39, new Long(3600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
                meta.add(attrMeta);

                // This group uses the same 4800/3600 counts because web max connections also
                // defaults to DEFAULT_MAX_CONNECTIONS.
                attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue, 39, new Long(4800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue, 39, new Long(3600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
                meta.add(attrMeta);

                // This group uses the same 4800/3600 counts because REST incoming max connections
                // also defaults to DEFAULT_MAX_CONNECTIONS.
                attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetValue, 39, new Long(4800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearValue, 39, new Long(3600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
                meta.add(attrMeta);

                //vpn-level MQTT
                attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetValue, 39, new Long(4800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearValue, 39, new Long(3600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.connectionsMQTTClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsMQTTClearValue);
                meta.add(attrMeta);
                
                //ingress and egress rates
                attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 39, new Long(4000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue, 39, new Long(3000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue, 39, new Long(4000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue, 39, new Long(3000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
                meta.add(attrMeta);

                //subscriptions
                attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 39, new Long(4000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 39, new Long(3000000), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
                meta.add(attrMeta);

                //spoolusage threshold
                attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
                meta.add(attrMeta);

                //tr session threshold
                attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(12800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(9600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
                meta.add(attrMeta);

                //max transactions
                document.getRpc().addNewMessageSpool().addNewMaxTransactions().setValue(10);
                xmlType = document.getRpc().getMessageSpool().getMaxTransactions()
                                .xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxTransactions, 39, DEFAULT_MAX_TRANSACTIONS.longValue(), xmlType);
                meta.add(attrMeta);

                //transaction threshold
                attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue, 39, new Long(8), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue, 39, new Long(6), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.transactionThresholdHighClearValue);
                meta.add(attrMeta);

                //endpoints threshold
                attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 39, new Long(12800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 39, new Long(9600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
                meta.add(attrMeta);

                //egress threshold
                attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
                meta.add(attrMeta);

                //ingress threshold
                attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600), countXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60), percentXmlType);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
                attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
                meta.add(attrMeta);

                //large message threshold
                meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));

                meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));
                meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
                meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));
                attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
                // This attribute declares a REPLACE dependency on publishSubscription, so it is
                // tied to that flag. eventTopicFormat below declares the same dependency.
                attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                
                attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat, 7, EVENT_TOPIC_FORMAT_V1);
                // Facet 0 limits eventTopicFormat to "v1" and "v2". The default "v1" must stay
                // within this list.
                attrMeta.getFacetMetadata().add(0, new String[] {EVENT_TOPIC_FORMAT_V1,EVENT_TOPIC_FORMAT_V2 });
                attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue, 5, NullAttributeValue.onlyInstance);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                
                meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));
                meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
                meta.add(newAttributeMetadata(AttributeId.sslToPlainTextDowngradeAllowed, 518));
                meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));
                meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));

                //max spool usage
                document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
                xmlType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39, DEFAULT_MAX_SPOOL_USAGE, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);
                meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
                meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

                //max transacted sessions
                document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
                xmlType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);               

                //max endpoints
                document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
                xmlType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxEndpoints, 39, DEFAULT_MAX_ENDPOINTS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);

                //max egress flows
                document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
                xmlType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);

                //max ingress flows
                document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
                xmlType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
                attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows,  39, DEFAULT_MAX_INGRESS_FLOWS, xmlType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, xmlType);
                attrMeta.markAsSetParameter();
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, xmlType);
                attrMeta.markAsSetToDefaultParameter();
                meta.add(attrMeta);

                meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7, new Boolean(true)));
                meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));
                meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));
                attrMeta = newAttributeMetadata(AttributeId.profile, 7,  NullAttributeValue.onlyInstance);
                // The profile is tied to authTypeR2 through a REPLACE dependency. Its default is
                // NullAttributeValue.onlyInstance rather than Java null.
                attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
                meta.add(attrMeta);

                meta.add(newAttributeMetadata(AttributeId.authorizationType, 7, AuthorizationType.Internal));
                attrMeta = newAttributeMetadata(AttributeId.authorizationProfile, 7,  NullAttributeValue.onlyInstance);
                // Both the authorization profile and the group membership attribute name declare a
                // REPLACE dependency on authorizationType.
                attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
                meta.add(attrMeta);
                attrMeta = newAttributeMetadata(AttributeId.authorizationGroupMembershipAttributeName, 39, "memberOf");
                attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authorizationType);
                meta.add(attrMeta);

                meta.add(newAttributeMetadata(AttributeId.authorizationGroupsUp, 2));
                meta.add(newAttributeMetadata(AttributeId.authorizationGroupsConfigured, 2));
                meta.add(newAttributeMetadata(AttributeId.authorizationGroups, 2));
                meta.add(newAttributeMetadata(AttributeId.authorizationGroupsAddDelete, 25, new HashSet()));
                meta.add(newAttributeMetadata(AttributeId.authorizationGroupsEdited, 25, new HashSet()));
                // LinkedHashSet keeps insertion order, which a reordered set depends on. The
                // add/delete and edited sets use HashSet, where order is not kept.
                meta.add(newAttributeMetadata(AttributeId.authorizationGroupsReordered, 25, new LinkedHashSet()));

                meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled, 7, new Boolean(false)));
                meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername, 7, new Boolean(false)));
                meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 7, new Boolean(true)));

                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
                xmlType = document.getRpc().getMessageVpn().getAuthentication().getUserClass().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
                meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 39, new Integer(3), xmlType));

                meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled, 7, new Boolean(false)));
                meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername, 7, new Boolean(false)));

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
                meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));
                meta.add(newAttributeMetadata(AttributeId.serviceInfo, 258));
                meta.add(newAttributeMetadata(AttributeId.endpointDataRates, 258));
                // The paging-filter metadata is attached to the same ids registered above with
                // kind 258, so both registrations must name the same AttributeId.
                meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
                meta.add(AttributeId.endpointDataRates, EndpointDataRatesPagingFilter.getMeatadata());

                meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName, 7, new Boolean(true)));
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
                xmlType = document.getRpc().getMessageVpn().getBridging().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
                // The bridging chain depth reads its type from a separate element path to the
                // client certificate depth, although both default to 3.
                meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth, 39, new Integer(3), xmlType));
                meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate, 7, new Boolean(true)));

                meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName, 7, new Boolean(true)));
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
                xmlType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
                // The REST chain depth has its own element path again, under MessageVpn's Rest
                // element rather than the Service Rest element used for ports.
                meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth, 39, new Integer(3), xmlType));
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
                ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
                // The two SEMP-over-message-bus actions pass false for sempOverMsgBusCmdType,
                // while the three XA transaction actions below pass true for xid.
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
                meta.add(actionMeta);
                actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
                meta.add(actionMeta);
                actionMeta = new ActionMetadata("deleteXaTransaction");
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
                // This action takes two attributes: the consumer name and the REST delivery point
                // name.
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
                meta.add(actionMeta);
                actionMeta = new ActionMetadata("clearMQTTSessionStats");
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, true));
                meta.add(actionMeta);
                
            	return meta;
        }

        /**
         * Creates the object for the given protocol adapter.
         */
        protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
            super(protocolAdapter);
        }

        @Override
        public ManagedObjectMetadata getMetadata() {
            // Every instance returns the same static Meta, built once at class load. Any change
            // made to it is seen by all MessageVPN objects.
            return Meta;
        }
      
        
  }
