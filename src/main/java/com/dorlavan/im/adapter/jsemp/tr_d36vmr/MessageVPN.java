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
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import sempSchemaTrD36vmr.RpcReplyDocument;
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
import sempSchemaTrD36vmr.MessageSpoolMessageVpnEntry;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import sempSchemaTrD36vmr.EventThresholds;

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
      
        
  
	// Message VPN generic actions
	
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException 
	{
		// The VPN name comes from the managed object's DN and is placed in every request built
		// below. The action name picks the branch by exact, case-sensitive match, and each send is
		// labelled with that same name.
		String mbVpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		
		if (action.getName().equals("clearMessageVPNStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// A clear request on the VPN with only the stats element resets the VPN-level
			// statistics.
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMessageVPNStats");				
		}
		else if (action.getName().equals("clearMessageSpoolStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMessageSpoolStats");				
		}
		else if (action.getName().equals("clearServiceStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewServiceStats();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearServiceStats");				
		}
		else if (action.getName().equals("shutdown"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// A bare shutdown element under message-vpn disables the whole VPN.
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdown");				
		}
		else if (action.getName().equals("noShutdown"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Wrapping shutdown in "no" re-enables what the plain shutdown branch disables. Every
			// NoShutdown branch below follows this pattern.
			commandDocument.getRpc().getMessageVpn().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdown");				
		}
		else if (action.getName().equals("enableDistributeCacheMgmt"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewDistributedCacheManagement();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "enableDistributeCacheMgmt");				
		}
		else if (action.getName().equals("disableDistributedCacheMgmt"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// The "no" element negates distributed-cache-management, so this disables what the
			// previous branch enables.
			commandDocument.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "disableDistributedCacheMgmt");				
		}
		else if (action.getName().equals("enableSempOverMsgBusActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			RpcDocument.Rpc.MessageVpn.SempOverMsgbus sempOverMsgBus = commandDocument.getRpc().getMessageVpn().addNewSempOverMsgbus();	
		
			// The command type defaults to SEMP_OVER_MSG_BUS when there is no parameter list or no
			// sempOverMsgBusCmdType attribute. That default reaches the final else branch, which
			// targets the top-level semp-over-msgbus shutdown.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			
			AttributeList attrList = action.getParameterList();
			
			if (attrList != null)
			{
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null)
				{
					// A present attribute must carry a SempOverMsgBusCmdType value, or the cast
					// throws ClassCastException.
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			
			// Enabling a scope sends "no shutdown" under its sub-element. The disable branch below
			// builds the same tree with a bare shutdown, so the two chains must stay in step.
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
			{
				sempOverMsgBus.addNewAdminCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
			{
				// The admin-cmds element is created first and then fetched again, so the
				// distributed-cache element nests inside it.
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
			{
				sempOverMsgBus.addNewShowCmds().addNewNo().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
			{
				sempOverMsgBus.addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
			}
			else
			{
				// Reached for SEMP_OVER_MSG_BUS and for any other value not matched above. It
				// enables the service as a whole rather than one command scope.
				sempOverMsgBus.addNewNo().addNewShutdown();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "enableSempOverMsgBusActionName");				
		}
		else if (action.getName().equals("disableSempOverMsgBusActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			RpcDocument.Rpc.MessageVpn.SempOverMsgbus sempOverMsgBus = commandDocument.getRpc().getMessageVpn().addNewSempOverMsgbus();	
			
			// Same defaulting as the enable branch. With no cmdType attribute, the whole
			// semp-over-msgbus service is shut down.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			
			AttributeList attrList = action.getParameterList();
			
			if (attrList != null)
			{
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null)
				{
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
			{
				sempOverMsgBus.addNewAdminCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
			{
				sempOverMsgBus.addNewAdminCmds();
				sempOverMsgBus.getAdminCmds().addNewClientCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
			{
				sempOverMsgBus.addNewShowCmds().addNewShutdown();
			}
			else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
			{
				sempOverMsgBus.addNewLegacyShowClearCmds().addNewShutdown();
			}
			else
			{
				// Reached for SEMP_OVER_MSG_BUS and any unmatched value. It shuts down the whole
				// service rather than one scope.
				sempOverMsgBus.addNewShutdown();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "disableSempOverMsgBusActionName");				
		}
		else if (action.getName().equals("shutdownSmfPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Only the plain-text SMF listener of this VPN is affected. The SSL listener has its
			// own pair of branches.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownSmfPlainText");				
		}
		else if (action.getName().equals("noShutdownSmfPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownSmfPlainText");				
		}
		else if (action.getName().equals("shutdownSmfSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownSmfSsl");				
		}
		else if (action.getName().equals("noShutdownSmfSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownSmfSsl");				
		}
		else if (action.getName().equals("deleteXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			// XA transaction commands live under admin message-spool for this VPN, not under the
			// message-vpn configuration tree.
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewDeleteTransaction();				

			// Requires a parameter list that holds an xid attribute. The attribute itself is
			// dereferenced directly.
			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// A NullAttributeValue xid becomes "*", which applies the delete to every transaction
			// in the VPN's spool. Any other value must be a String.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getDeleteTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "deleteXaTransaction");				
		}
		else if (action.getName().equals("commitXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewCommitTransaction();				

			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// As with delete, a null xid value becomes "*", so the commit covers every transaction
			// rather than one.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getCommitTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "commitXaTransaction");				
		}
		else if (action.getName().equals("rollbackXaTransaction"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(mbVpnName);
			commandDocument.getRpc().getAdmin().getMessageSpool().addNewRollbackTransaction();				

			AttributeList attrList = action.getParameterList();
			Attribute xidAttr = attrList.get(AttributeId.xid);
			
			// As with delete, a null xid value becomes "*", so the rollback covers every
			// transaction rather than one.
			if (xidAttr.getAttrValue() instanceof NullAttributeValue)
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid("*");
			}
			else
			{
				commandDocument.getRpc().getAdmin().getMessageSpool().getRollbackTransaction().setXid((String)xidAttr.getAttrValue());
			}			
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "rollbackXaTransaction");				
		}
		else if (action.getName().equals("shutdownRestPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// REST actions target the incoming service, so only inbound REST listeners of this VPN
			// are shut down or enabled.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownRestPlainText");				
		}
		else if (action.getName().equals("noShutdownRestPlainText"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownRestPlainText");				
		}
		else if (action.getName().equals("shutdownRestSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "shutdownRestSsl");				
		}
		else if (action.getName().equals("noShutdownRestSsl"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewSsl().addNewNo().addNewShutdown();				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "noShutdownRestSsl");				
		}
		else if (action.getName().equals("clearRestDeliveryPointStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			// A name is optional here. A missing list, a missing attribute or a NullAttributeValue
			// all fall back to "*" below.
			Attribute name = null;

			if (attrList != null)
			{
				name = attrList.get(AttributeId.name);
			}

			// "*" selects every REST delivery point in the VPN. For example, no name parameter
			// clears stats for all of them.
			String rdpName = "*";
			
			if (name != null && !(name.getAttrValue() instanceof NullAttributeValue))
			{
				rdpName = (String)name.getAttrValue();
			}
			
			// The rest, rest-delivery-point, rdp-name and stats elements together select the REST
			// delivery point statistics of this VPN.
			commandDocument.getRpc().getClear().getMessageVpn().addNewRest();
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
			commandDocument.getRpc().getClear().getMessageVpn().setRdpName(rdpName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearRestDeliveryPointStats");				
		}
		else if (action.getName().equals("clearMQTTSessionStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			
			// Requires a parameter list with a name attribute whose value is a String. It is sent
			// as the MQTT client id pattern, with no "*" fallback.
			String name = (String)attrList.get(AttributeId.name).getAttrValue();
			
			commandDocument.getRpc().getClear().getMessageVpn().addNewMqtt();
			commandDocument.getRpc().getClear().getMessageVpn().addNewMqttSession();
			commandDocument.getRpc().getClear().getMessageVpn().setClientIdPattern(name);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearMQTTSessionStats");				
		}
		else if (action.getName().equals("clearRestConsumerStats"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(mbVpnName);
		
			AttributeList attrList = action.getParameterList();
			// Both names are optional, and each falls back to "*" on its own. For example, only a
			// delivery point name clears stats for all consumers of that delivery point.
			Attribute name = null;
			Attribute rdpName = null;
			
			if (attrList != null)
			{
				 name = attrList.get(AttributeId.name);
				 rdpName = attrList.get(AttributeId.restDeliveryPointName);
			}

			String restConsumerName = "*";
			
			if (name != null && !(name.getAttrValue() instanceof NullAttributeValue))
			{
				restConsumerName = (String)name.getAttrValue();
			}
			
			String restDeliveryPointName = "*";
			
			if (rdpName != null && !(rdpName.getAttrValue() instanceof NullAttributeValue))
			{
				restDeliveryPointName = (String)rdpName.getAttrValue();
			}
			
			commandDocument.getRpc().getClear().getMessageVpn().addNewRest();
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestConsumer();
			commandDocument.getRpc().getClear().getMessageVpn().setRestConsumerName(restConsumerName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewRestDeliveryPoint();
			commandDocument.getRpc().getClear().getMessageVpn().setRdpName(restDeliveryPointName);
			commandDocument.getRpc().getClear().getMessageVpn().addNewStats();					
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "clearRestConsumerStats");				
		}
		else if (action.getName().equals("clearAuthorizationGroups"))
		{
			// Removes every authorization group in the VPN. A show request with name "*" and
			// detail lists them first, then each listed group gets its own removal request, so the
			// reply decides which names are removed.
			RpcDocument commandDocument2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();				
			commandDocument2.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument2.getRpc().getShow().getMessageVpn().addNewAuthorization();
			commandDocument2.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
			commandDocument2.getRpc().getShow().getMessageVpn().setName("*");
			commandDocument2.getRpc().getShow().getMessageVpn().addNewDetail();					
			
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(commandDocument2));
			RpcReplyDocument showDocument = (RpcReplyDocument)response.getDocument();
			
			// Only the first authorization element of the show reply is read. Groups under any
			// later element are not visited.
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization = showDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
			
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] groups = authorization.getGroupArray();
			
			for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group group : groups)
			{
				// if group is enabled we need to disable it first
				if (group.getEnabled())
				{
					RpcDocument document2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
					RpcDocument.Rpc.MessageVpn mbVpn2 = document2.addNewRpc().addNewMessageVpn();
					mbVpn2.setVpnName(mbVpnName);
					RpcDocument.Rpc.MessageVpn.Authorization auth2 = mbVpn2.addNewAuthorization();
					RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth2.addNewUserClass();
					uc.addNewClient();
					RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup ag = uc.addNewAuthorizationGroup();
					ag.setName(group.getName());
					ag.addNewShutdown();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document2), AttributeId.authorizationGroups, group);
				}

				// Removal runs for every listed group, whether or not it was enabled. An enabled
				// group has already been shut down by the request above, so by this point it is
				// disabled.
				RpcDocument document2 = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				RpcDocument.Rpc.MessageVpn mbVpn2 = document2.addNewRpc().addNewMessageVpn();
				mbVpn2.setVpnName(mbVpnName);
				RpcDocument.Rpc.MessageVpn.Authorization auth2 = mbVpn2.addNewAuthorization();
				RpcDocument.Rpc.MessageVpn.Authorization.UserClass uc = auth2.addNewUserClass();
				uc.addNewClient();
				// The "no" element under the client user class turns this into removal of the
				// named group rather than its creation.
				uc.addNewNo().addNewAuthorizationGroup().setName(group.getName());
				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document2), "clearAuthorizationGroups");				
			}
		}
		else if (action.getName().equals("ShutdownMQTTPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// MQTT has four listener kinds, plain text, SSL, WebSocket and secure WebSocket, and
			// each has its own shutdown and no-shutdown pair.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMQTTPlainTextActionName");				
		}
		else if (action.getName().equals("NoShutdownMQTTPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewPlainText().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMQTTPlainTextActionName");				
		}
		else if (action.getName().equals("ShutdownMqttSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttSslActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewSsl().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttSslActionName");				
		}
		else if (action.getName().equals("ShutdownMqttWebSocketActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttWebSocketActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttWebSocketActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocket().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttWebSocketActionName");				
		}
		else if (action.getName().equals("ShutdownMqttWebSocketSecureActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownMqttWebSocketSecureActionName");				
		}
		else if (action.getName().equals("NoShutdownMqttWebSocketSecureActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewWebsocketSecure().addNewNo().addNewShutdown();								
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownMqttWebSocketSecureActionName");				
		}
		else if (action.getName().equals("ShutdownWEBPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			// Web transport has separate plain-text and SSL listeners, each with its own shutdown
			// and no-shutdown pair.
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownWEBPlainTextActionName");				
		}
		else if (action.getName().equals("NoShutdownWEBPlainTextActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewPlainText().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownWEBPlainTextActionName");				
		}
		else if (action.getName().equals("ShutdownWEBSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "ShutdownWEBSslActionName");				
		}
		else if (action.getName().equals("NoShutdownWEBSslActionName"))
		{
			RpcDocument commandDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();	
			commandDocument.addNewRpc().addNewMessageVpn().setVpnName(mbVpnName);
			commandDocument.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewSsl().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(commandDocument), "NoShutdownWEBSslActionName");				
		}
		else
		{
			// Any action name not matched above is rejected with the name as the message. Names
			// differ in case between branches, for example "shutdown" and
			// "ShutdownMQTTPlainTextActionName".
			throw new UnsupportedOperationException(action.getName());
		}

		// Every supported action returns null. Results are only reported through the protocol
		// adapter.
		return null;
	}


    @Override
    public DistinguishedName performRequest( final IMCreateRequest request,
                                             final NameBinding nb ) throws IMException
    {
        // The DN is worked out before any request is sent, so a naming failure leaves the router
        // untouched.
        DistinguishedName dn = nb.getDN( request.getSuperiorObjectInstance(),
                request.getAttributeList(),
                Meta );

        // The name attribute must be present and hold a String; every later request is keyed on
        // it.
        String vpnName = (String)(request.getAttributeList().get( AttributeId.name ).getAttrValue());

        RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName( vpnName );

        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        // The VPN has to exist before its attributes or authorization groups can be set, so the
        // create goes out first.
        this.m_protocolAdapter.sendCreate( reqMsg );

        // A plain create carries only the name; only a create-set also has attributes and groups
        // to apply.
        if (request instanceof IMCreateSetRequest)
        {
    		// A create has no set-to-default list, so null is passed for it.
    		replaceMessageVpnAttributes( vpnName,
                                         dn,
                                         request.getAttributeList(),
                                         null );

    		addNewAuthorizationGroups( vpnName, request.getAttributeList().get( AttributeId.authorizationGroupsAddDelete ) );
        }

        return dn;
    }

    

    @Override
    public void performRequest( final IMDeleteRequest request,
                                final NameBinding nb ) throws IMException
    {
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();		
		// On delete the name comes from the DN of the managed instance, not from an attribute
		// list.
		String vpnName = (String)getDNAttribute( request.getManagedObjectInstance(),
				nb,
				AttributeId.name );
		rpcDocument.addNewRpc().addNewNo().addNewMessageVpn().setVpnName( vpnName );
		
		SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
		m_protocolAdapter.sendDelete( reqMsg , request.getManagedObjectInstance() );
    }   

    
    
    @Override
    public void performRequest( final IMSetRequest request,
                                final NameBinding nb ) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vpnName = (String)getDNAttribute( request.getManagedObjectInstance(),
                nb,
                AttributeId.name );
        AttributeList replaceAttributes = request.getModificationList().getReplaceAttributes();
        AttributeList addToSetAttributes = request.getModificationList().getAddToSetAttributes();
        AttributeList removeFromSetAttributes = request.getModificationList().getRemoveFromSetAttributes();
        Set<?> setToDefaultAttributes = request.getModificationList().getSetToDefaultAttributes();
        // Order: replaced values first, then resets to default, then set additions and removals.
        replaceMessageVpnAttributes( vpnName, dn, replaceAttributes, setToDefaultAttributes );
        setToDefaultConfigAttrs( vpnName, dn, setToDefaultAttributes );
        addRemoveVpnAttributes( vpnName, addToSetAttributes, removeFromSetAttributes );
    }


	private void addRemoveVpnAttributes( String vpnName,
			AttributeList addToSetAttrs,
			AttributeList removeFromSetAttrs )
	throws IMException
	{
	    // add values to sets
	    addNewAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsAddDelete ) );

	    // remove values from sets
	    deleteAuthorizationGroups( vpnName, removeFromSetAttrs.get( AttributeId.authorizationGroupsAddDelete ) );
	    // Edited and reordered groups are both read from the add-to-set list, after additions and
	    // removals, so a reorder can refer to groups added in the same request.
	    editAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsEdited ) );
	    reorderAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsReordered ) );
	}

	// Places each group right after the one before it in the set's order.
	@SuppressWarnings( "unchecked" )
	private void reorderAuthorizationGroups( String vpnName, Attribute attribute )
	throws IMException
	{
	    // For the set [A, B, C] this sends "B after A", then "C after B". The first group is never
	    // moved, and an empty or one-element set sends nothing. The result follows the set's
	    // iteration order.
	    String prev = null;
        if (attribute != null && attribute.getAttrValue() != null)
	    {	        
	        // Unlike the other group attributes, this set holds group names, not
	        // AuthorizationGroup objects.
	        Set<String> auths = (Set<String>)(attribute.getAttrValue());
	        
	        for (String auth : auths)
	        {
	            if (prev != null)
	                moveGroup( vpnName, prev, auth );
	            
	            prev = auth;
	        }	            
	    }
	}
	
	private void moveGroup( String vpnName, String prev, String auth)
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );
	    
	    RpcDocument.Rpc.MessageVpn.Authorization auth0 = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth0.addNewUserClass();
	    // Every authorization request in this class nests the group under the client user class.
	    userClass.addNewClient();

	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroup = userClass.addNewAuthorizationGroup();      
	    authGroup.setName( auth );
	     
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = authGroup.addNewOrder();      
        order.setAuthorizationGroupName( prev );
        // The empty "after" element places auth directly after prev.
        order.addNewAfter();
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        // The reply is tied to the reorder attribute and to the group that was moved.
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroupsReordered, auth );
	}

    private void addNewAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
        if (attribute != null && attribute.getAttrValue() != null)
        {
            // The value must be a Set of AuthorizationGroup, or the loop fails with a
            // ClassCastException.
            Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
            for (AuthorizationGroup authGroup : authorizationGroups)
            {
            	// The group is created before its profiles or status are set, since those requests
            	// name an existing group.
            	createAuthorizationGroup( vpnName, authGroup.getName() );
                
            	// A profile named "default" gets no request; any other name is set after creation.
            	if ( !"default".equals( authGroup.getAclProfileName() ) )
            		setAclProfileForAuthorizationGroup( vpnName, authGroup );
            	
            	if ( !"default".equals( authGroup.getClientProfileName() ) )
            		setClientProfileForAuthorizationGroup( vpnName, authGroup );
            	
            	// A group that is not enabled gets no status request after creation.
            	if ( authGroup.isEnabled() )
                	enableAuthorizationGroup( vpnName, authGroup.getName() );
            }
        }
    }
    
    
    
    private void deleteAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
        if (attribute != null && attribute.getAttrValue() != null)
        {
            Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
            for (AuthorizationGroup authGroup : authorizationGroups)
            {
            	// Each group is shut down before it is deleted.
            	shutdownAuthorizationGroup( vpnName, authGroup.getName() );
            	
                deleteAuthorizationGroup( vpnName, authGroup.getName() );
            }
        }
    }
    
    
    
    private void editAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
    	if (attribute != null && attribute.getAttrValue() != null)
        {
    		Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
    		
    		for (AuthorizationGroup authGroup : authorizationGroups)
        	{
    			// An edit first shuts the group down, then sends both profiles, even ones named
    			// "default". It is re-enabled only if marked enabled, so a disabled group stays
    			// shut down.
    			shutdownAuthorizationGroup( vpnName, authGroup.getName() );
    			
    			setAclProfileForAuthorizationGroup( vpnName, authGroup );
    	    	
    	    	setClientProfileForAuthorizationGroup( vpnName, authGroup );
    	    	
    			if ( authGroup.isEnabled() )
    				enableAuthorizationGroup( vpnName, authGroup.getName() );		
        	}    		
        }
    }
    
    
    
	private void setClientProfileForAuthorizationGroup( String vpnName, AuthorizationGroup authGroup )
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroupXml = userClass.addNewAuthorizationGroup();      
	    authGroupXml.setName( authGroup.getName() );
	     
        authGroupXml.addNewClientProfile().setName( authGroup.getClientProfileName() );        
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        // The reply is tied to the authorizationGroups attribute and the whole group object.
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroup );
	}

	
	
	private void setAclProfileForAuthorizationGroup( String vpnName, AuthorizationGroup authGroup )
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroupXml = userClass.addNewAuthorizationGroup();      
	    authGroupXml.setName( authGroup.getName() );
	     
	    authGroupXml.addNewAclProfile().setName( authGroup.getAclProfileName() );        
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroup );
	}



	private void deleteAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    // The create and delete requests differ only in this element: a "no" wrapped around the
	    // group name.
	    userClass.addNewNo().addNewAuthorizationGroup().setName( authGroupName );
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroupName );
	}
	
	
	
	private void setStatusForAuthorizationGroup( String vpnName, String authGroupName, boolean enabled )
	throws IMException
	{	    
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroup = userClass.addNewAuthorizationGroup();      
	    authGroup.setName( authGroupName );
	    
	    // Enabling is sent as "no shutdown" and disabling as "shutdown", so the flag reads the
	    // opposite way from the element.
	    if ( enabled )
	    {
	    	authGroup.addNewNo().addNewShutdown();
	    }
	    else
	    {
	    	authGroup.addNewShutdown();
	    }
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroupName );
	}
	
	
	
	private void shutdownAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		setStatusForAuthorizationGroup( vpnName, authGroupName, false );
	}
	
	
	
	private void enableAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		setStatusForAuthorizationGroup( vpnName, authGroupName, true );
	}

	

	private void createAuthorizationGroup( String vpnName, String authGroupName ) throws IMException
	{
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    // The create element holds only the name; profiles and status are sent in separate
	    // requests.
	    userClass.addNewCreate().addNewAuthorizationGroup().setName( authGroupName );   
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendCreate( reqMsg );
	}
	

	
	
	private void setMaxConnections( Attribute attribute, String vpnName ) throws IMException
	{
		RpcDocument rpcDocument = null;
		
        if (attribute != null)
        {
        	// Expects a non-null Long in int range; intValue keeps only the low 32 bits.
        	Long maxConnections = (Long)( attribute.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            rpcDocument.getRpc().getMessageVpn().addNewMaxConnections().setValue( maxConnections.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnections, maxConnections );
        }
        
    }
	
	
	
    private void setToDefaultMaxConnections( String vpnName ) throws IMException
    {
    	RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
        // Resetting to default is sent as a "no" around an empty max-connections element, with no
        // value.
        rpcDocument.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnections, "" );
    }

	
	
	private void setConnectionsThresholdValue( Attribute clientConnectionsSetValue, Attribute clientConnectionsClearValue, String vpnName )
	throws IMException
	{
		RpcDocument rpcDocument = null;
		
		// Both thresholds in one request when both are given. Otherwise only the one present is
		// sent, and nothing is sent if neither is.
		if ( clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null &&
			 clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null )
		{
			Long connectionsSV = (Long)( clientConnectionsSetValue.getAttrValue() );
        	Long connectionsCV = (Long)( clientConnectionsClearValue.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            
            rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue( connectionsSV.intValue() );
            // These getters return the event, connections and thresholds elements created on the
            // line above.
            rpcDocument.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue( connectionsCV.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            // A combined request is reported under the set-value attribute only.
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsSetValue, connectionsSV );
            
		}
		else if ( clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null  )
		{
			Long connectionsSV = (Long)( clientConnectionsSetValue.getAttrValue() );
			
	        rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
	            
	        rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue( connectionsSV.intValue() );
	        
	        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsSetValue, connectionsSV );
		}
		else if ( clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null  )
		{
			Long connectionsCV = (Long)( clientConnectionsClearValue.getAttrValue() );
			
	        rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
	            
	        rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue( connectionsCV.intValue() );
	        
	        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsClearValue, connectionsCV );
		}
	}   
	

	
	private void setMaxConnectionsSmf( Attribute attribute, String vpnName ) throws IMException
	{
		RpcDocument rpcDocument = null;
		
        if (attribute != null)
        {
        	Long maxConnectionsSmf = (Long)( attribute.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            // Same narrowing as setMaxConnections, applied to the SMF service limit.
            rpcDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue( maxConnectionsSmf.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnectionsSmf, maxConnectionsSmf );
        }
        
    }
	
	
	
    private void setToDefaultMaxConnectionsSmf( String vpnName ) throws IMException
    {
    	RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
        rpcDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
        
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnectionsSmf, "" );
    }
    /**
     * Sends at most one request. If both values are present, they go together; if only one is
     * present, it goes alone. If neither attribute is present, or both hold null values, nothing
     * is sent and the method returns quietly.
     */
    private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnSmfSVAttr!= null && clientConnSmfSVAttr.getAttrValue() != null &&
            clientConnSmfCVAttr!= null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            // Values must be Long, or the cast throws ClassCastException. intValue keeps only the
            // low 32 bits, so values must fit in an int to reach the router unchanged.
            Long connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            Long connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Reads the thresholds node back through getters, so it must come after the line above
            // that creates it. The getters rely on the event, service, smf and connections nodes
            // that line added to this document.
            doc.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());

            // Both thresholds travel in this one request, but the send is reported under
            // connectionsSmfSetValue with only the set value. For set 80 and clear 60, the request
            // holds 80 and 60 and the report carries 80.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfSVAttr!= null && clientConnSmfSVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr!= null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }
    }

    /**
     * A null attribute skips the request. Otherwise the value is cast to Long and narrowed to int
     * before sending.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsWebAttr!=null)
        {
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    /**
     * Resets the web limit with a no element holding max-connections rather than a number. The
     * report uses the same attribute id as setMaxConnectionsWeb.
     */
    private void setToDefaultMaxConnectionsWeb(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");		
    }
    /**
     * Web transport variant of the three-way rule in setConnectionsSmfThresholdValue: both values
     * together, one alone, or nothing.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnWebSVAttr!= null && clientConnWebSVAttr.getAttrValue() != null &&
            clientConnWebCVAttr!= null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            Long connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Must follow the line above, whose addNew calls create the nodes these getters walk.
            doc.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());

            // Reported as connectionsWebSetValue only, although the request also carries the clear
            // value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebSVAttr!= null && clientConnWebSVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr!= null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }
    
    /**
     * A null attribute skips the request. Otherwise the Long value is narrowed to int for the mqtt
     * max-connections element.
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (attr!=null)
        {
            Long maxConnectionsMQTT = (Long) attr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    /**
     * Resets the MQTT limit with a no element, reported under maxVPNConnectionsMQTT like the
     * setter.
     */
    private void setToDefaultMaxConnectionsMQTT(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxVPNConnectionsMQTT, "");
    }
    
    /**
     * Outgoing REST limit; a null attribute means no request is sent.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsRestAttr!=null)
        {
            Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    /**
     * Resets the outgoing REST limit through a no element at the same outgoing path the setter
     * uses.
     */
    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestOutgoing, "");
    }

    /**
     * Incoming REST limit; same null rule and int narrowing as the outgoing one.
     */
    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsRestAttr!=null)
        {
            Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    /**
     * Resets the incoming REST limit through a no element under incoming.
     */
    private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestIncoming, "");	
    }
    /**
     * REST incoming variant of the same three-way threshold rule. The path adds an incoming level
     * under rest.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnRestSVAttr!= null && clientConnRestSVAttr.getAttrValue() != null &&
            clientConnRestCVAttr!= null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            Long connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // Depends on the incoming, connections and thresholds nodes built on the line above.
            doc.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());

            // Reported under the set-value id, while the request holds both thresholds.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestSVAttr!= null && clientConnRestSVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr!= null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }
    /**
     * MQTT variant of the same three-way threshold rule.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnMQTTSVAttr!= null && clientConnMQTTSVAttr.getAttrValue() != null &&
            clientConnMQTTCVAttr!= null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            Long connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Depends on the mqtt path built on the line above, so the order of these two lines is
            // fixed.
            doc.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());

            // Reported under connectionsMQTTSetValue, while the request carries both numbers.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr!= null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr!= null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }    
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxSubscriptionsAttr != null)
        {
            Long maxSubscriptions =  (Long) maxSubscriptionsAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Unlike the connection limits, the Long goes into the document without being narrowed
            // to int.
            doc.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    /**
     * Resets the subscription limit through a no element directly under the message-vpn node,
     * reported under maxSubscriptions.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, "");
    }    


	/**
	 * Sends nothing when neither value is present. When both are present, one request carries set
	 * and clear together and is reported under the set-value id. Otherwise a single-field request
	 * goes under its own id. Both values must be Long.
	 */
	private void setSubscriptionsThresholdValue( Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null )  && 
			 ( subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null ) ) 
		{
			Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
			Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue( svValue );
			xmlSeMPDoc.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue( cvValue );
			
			// Only the set value is reported, although this request also changes the clear value.
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsSetValue, svValue);


		}else if ( subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null )
		{
			Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue( svValue );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsSetValue, svValue);

		}
		else if ( subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null )
		{
			Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue( cvValue );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsClearValue, cvValue );
		}
	}

	/**
	 * Does nothing if the attribute or its value is null. The value must be an Integer.
	 */
	private void setMaxSpoolUsage( Attribute maxSpoolAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( maxSpoolAttr != null ) && ( maxSpoolAttr.getAttrValue() != null ) )
		{
			int maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue()).intValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize( maxSpoolValue );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
		}
	}

	/**
	 * Sends the "no max-spool-usage" form. "" is the reported value because no number is sent.
	 */
	private void setToDefaultMaxSpoolUsage( String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
		xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
		
		m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxSpoolUsage, "");
	}

	/**
	 * Same shape as setSubscriptionsThresholdValue, applied to the spool-usage thresholds of the
	 * message spool.
	 */
	private void setSpoolUsageThresholdValue( Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null )  && 
			 ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue( spoolUsageThresholdHighSV );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue( spoolUsageThresholdHighCV );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);

		}else if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue( spoolUsageThresholdHighSV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}
		else if ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue( spoolUsageThresholdHighCV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
		}
	}

	/**
	 * Sends nothing when the attribute is null. The value must be an Integer.
	 */
	private void setMaxTransactedSessions( Attribute maxTransactedSessionsAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( maxTransactedSessionsAttr != null )
        {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue( maxTransactedSessions.intValue());
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxTransactedSessions, maxTransactedSessions);
        }
	}
	
	private void setToDefaultMaxTransactedSessions( String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
		xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
		
		m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxTransactedSessions, "");
		
	}

	/**
	 * Sends up to three groups of requests, in order: threshold reset, percentages, then absolute
	 * values. Because the reset goes first, values given in the same call are applied on top of it
	 * rather than wiped by it.
	 */
	private void setTransactedSessionsThresholdValue( AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		// handle setToDefault for ThresholdHighSetValue
		if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
				
			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			// Resets the thresholds element as a whole, though only the set-value id is checked
			// and reported.
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.trSessionThresholdHighSetValue, "");
		}

		// A null attribute or null value below means that field is left unchanged.
		Attribute trSessionThresholdHighSPAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighSetPercentage );
		Attribute trSessionThresholdHighCPAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighClearPercentage );
		Attribute trSessionThresholdHighSVAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighSetValue );
		Attribute trSessionThresholdHighCVAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighClearValue );

		if ( ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )  && 
		     ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null ) )
		{
			// Percentages arrive as Long and are narrowed with intValue, so values beyond int
			// range wrap.
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);

		}else if ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		if ( ( trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null )  && 
				 ( trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue( trSessionThresholdHighSV );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue( trSessionThresholdHighCV );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);

		}else if ( trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue( trSessionThresholdHighSV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if ( trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue( trSessionThresholdHighCV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
	}
	
	/**
	 * Orders the max and threshold requests. When the max shrinks, thresholds are sent first. When
	 * it grows, stays equal, or the old value is unknown, the max goes first.
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs,
			Set<?> setToDefaultAttrs, String vpnName) throws IMException {
		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
		if (maxTransactedSessionsAttr != null){
			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
			// The current value comes in replaceAttrs under a separate id. Without it a decrease
			// cannot be detected, and the max-first order is used.
			Attribute setParamAttr =replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if ( setParamAttr != null)
				maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
			
			// Example: new 500 with old 1000 sends thresholds first. New 2000 with old 1000 sends
			// the max first. Equal values take the max-first branch.
			if ( maxTransactedSessionOldValue != null && maxTransactedSessions < maxTransactedSessionOldValue) {
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
			}
			else {
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
			
		} else if (resetMaxTransactions){
			Attribute setToDefaultParamAttr =replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if ( setToDefaultParamAttr != null)
				maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			
			// Example: old 20000 is above the default 16000, so thresholds are handled before the
			// max returns to 16000. Old 8000 sends the reset first.
			if ( maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS < maxTransactedSessionOldValue) {
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setToDefaultMaxTransactedSessions(vpnName);
			}
			else {
				setToDefaultMaxTransactedSessions(vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else {
			// only threshold needs setting
			setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
		}
	}

	// Set the max transactions and the transaction threshold
	private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
			throws IMException {            

		
		// Max first, then threshold. If the router rejects with the message below, both are sent
		// again in reverse order, so a max request that already succeeded is sent a second time.
		try{
			setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
			setTransactionThreshold(replaceAttrs,  resetAttrIds,  vpnName);
			
		}catch (IMException e) {
			String errorMsg = e.getMessage();		
			
			// Matched on the literal error text. If that wording changes, the retry never happens
			// and the error propagates. A null message is rethrown.
			if(errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value") )
			{
				//try the alternate sequence
				setTransactionThreshold(replaceAttrs,  resetAttrIds,  vpnName);
				setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
			}
			else
				throw e;
		
		}
	}
	

	// Set or reset the max transactions
	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
			throws IMException {
		
		RpcDocument xmlSeMPDoc=null;            

		// Both this set and the reset below can run in one call. The reset is sent second, so it
		// is what remains.
		Attribute maxAllowedTransactionsAttr = replaceAttrs.get( AttributeId.maxTransactions );
		if ( maxAllowedTransactionsAttr != null) 
		{                            
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			// The value must be a Long and is narrowed to int.
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxTransactions().setValue( maxTransactions.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.maxTransactions,maxTransactions );
		}

		boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
		if( resetMaxAllowedTransactions) 
		{
			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();

			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.maxTransactions,"" );
			
		}
	}

    /**
     * replaceAttrs must be non-null because it is read unconditionally, while resetAttrIds may be
     * null. One call can send up to three requests: a reset, a percentage pair and a value pair.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
    	// The reset runs first so that any replacement values sent below land on top of the
    	// restored defaults rather than being wiped by it. Only transactionThresholdHighSetValue
    	// triggers it, yet it clears the whole transaction thresholds block.
    	if ((resetAttrIds != null) && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            // A reset carries no value, so an empty string is passed where the set paths pass the
            // new number.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
    	}

    	// Transaction Threshold High
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);

        // When both set and clear percentages are present they go in one request, so the router
        // sees the pair together. Only one of these three branches runs.
        if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null) && (transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            // These casts require the attribute values to be Long. Any other type throws
            // ClassCastException before anything is sent.
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The schema takes percentages as int, so the Long values are narrowed with intValue.
            // For example, 80L is sent as 80.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            // A combined request is reported under the set-percentage id only, even though it also
            // changes the clear percentage.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if ((transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
        }
        // The value thresholds are handled independently of the percentages, so a caller supplying
        // both kinds produces two separate requests.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);

        // The same pairing rule applies here: both values go in one request, otherwise only the
        // one that is present is sent. Values are passed as Long without narrowing.
        if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null) && (transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();

        	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if ((transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();

        	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer, unlike the Long threshold
     * values.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEndpointsAttr != null) {
            Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }

    /**
     * The "no max-endpoints" form restores the router default instead of writing a number, so no
     * value is available to report.
     */
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");
    }

    /**
     * Follows the same one-request-per-pair rule as the transaction value thresholds. If neither
     * attribute carries a value, nothing is sent.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((endpointsThresholdHighSVAttr != null) && (endpointsThresholdHighSVAttr.getAttrValue() != null) && (endpointsThresholdHighCVAttr != null) && (endpointsThresholdHighCVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            // A combined request is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighSVAttr != null) && (endpointsThresholdHighSVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }		
        else if ((endpointsThresholdHighCVAttr != null) && (endpointsThresholdHighCVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            // When only the clear value is present, the request is reported under the clear-value
            // id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null) {
            Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }

    /**
     * Restores the default maximum egress flows. The empty string stands in for the value the set
     * path would report.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
    }

    /**
     * Sends set and clear together when both carry values, otherwise only the present one. The
     * combined form is reported under the set-value id.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((egressFlowsThresholdHighSVAttr != null) && (egressFlowsThresholdHighSVAttr.getAttrValue() != null) && (egressFlowsThresholdHighCVAttr != null) && (egressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighSVAttr != null) && (egressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }		
        else if ((egressFlowsThresholdHighCVAttr != null) && (egressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxIngressFlowsAttr != null) {
            Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }

    /**
     * Restores the default maximum ingress flows. The empty string stands in for the value the set
     * path would report.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");
    }

    /**
     * Sends set and clear together when both carry values, otherwise only the present one. The
     * combined form is reported under the set-value id, and nothing is sent if neither has a
     * value.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) && (ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }		
        else if ((ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
    
    /**
     * Applies replaceAttrs to the VPN vpnName, then returns attributes listed in setToDefaultAttrs
     * to their defaults. A null replaceAttrs does nothing, even when setToDefaultAttrs is not
     * empty. dn is the VPN's distinguished name; profile DNs are validated against it. Each
     * setting goes out in its own request, in the fixed order below. An exception partway through
     * leaves every earlier request applied on the router.
     */
    public void replaceMessageVpnAttributes(String vpnName,
            DistinguishedName dn,
            AttributeList replaceAttrs,
            Set<?> setToDefaultAttrs) throws IMException {
        
        if (replaceAttrs != null) {

            // Reused for every request; each block below replaces it with a fresh document.
            RpcDocument doc_msgVpn = null;
            
            // Handle isMgmtMsgVpn
            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            // A null value skips this setting entirely.
            if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null)) {
                boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
    
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // Every request names the VPN itself, because each document is built from scratch.
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (mgmtMsgVpnValue) {
                    doc_msgVpn.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }

                // The management-VPN setting is the one place where a "not allowed" send failure
                // does not end the method; later attributes are still applied.
                try {
                    // Booleans are logged as the strings "true" or "false" via concatenation.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                }
                catch (ProcessingFailureException e) {

                    // A "not allowed" reply is expected and not passed on; other failures are
                    SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                    // Reason code 0x59 with reason text "not allowed", compared ignoring case.
                    if ((resp != null) && 
                        (resp.getReasonCode() == 0x59) && 
                        (resp.getReason().equalsIgnoreCase("not allowed"))) {
                        // This is OK
                    }
                    else {
                        throw e;
                    }
                }
            }

            Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            // Unlike the management-VPN block, a present attribute with a null value is not
            // filtered here. Unboxing a null Boolean in the test below throws
            // NullPointerException.
            if(sslToPlainTextDowngradeAllowed != null){
                Boolean sslToPlainTextAllowed = (Boolean) sslToPlainTextDowngradeAllowed.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewSsl();
                // true allows downgrade from SSL to plain text; false sends the "no" form.
                if(sslToPlainTextAllowed){
                    doc_msgVpn.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
                
            }

            Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if (basicAuthEnabledAttr != null) {
                Boolean basicAuthEnabled = (Boolean) basicAuthEnabledAttr.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Client user class, then the basic element that the following lines fill.
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // Basic authentication is turned on by sending "no shutdown" and off by sending
                // "shutdown".
                if (basicAuthEnabled) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }

            Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
            if (AuthDomainAttr != null) {

                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The RADIUS domain is set under basic authentication of the client user class.
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // A null value sets an empty RADIUS domain
                if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
                	
                	doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
                } else {
                String authDomain = (String) AuthDomainAttr.getAttrValue();

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);

                }
                // The raw attribute value is logged, so a cleared domain logs the
                // NullAttributeValue instance rather than an empty string.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
            }
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
            if (authTypeAttr != null) {

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();

                // Each authentication type adds one child under auth-type. RADIUS and LDAP also
                // need a profile and throw without one. Requests sent earlier in this method stay
                // applied.
                if (authType.equals(AuthenticationTypeR2.NONE)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                }
                else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                }
                else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                    //need to validate profile attr
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    // A missing profile throws MissingAttributeValueException before this request
                    // is sent.
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS",
                                AttributeId.profile);
                    }

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                    //profiledn must be between this vpnName and its router
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
                }
                else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                    //need to validate profile attr
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP",
                                AttributeId.profile);
                    }

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                    //profiledn must be between this vpnName and its router
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
                }
                else {
                    // Any type other than NONE, INTERNAL, RADIUS or LDAP is rejected with the
                    // offending value.
                    throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, 
                            AttributeId.authTypeR2, authType);
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
            }
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if (authorizationTypeAttr != null) {

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();

                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass();

                // Only Internal and LDAP are accepted; any other value throws before this block
                // sends anything.
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                if (authType.equals(AuthorizationType.Internal)) {
                	user.addNewAuthorizationType();
                    doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                }
                else if (authType.equals(AuthorizationType.LDAP)) {

                    // The group-membership attribute name goes out in its own request, logged
                    // under authorizationType. unsetLdap then removes it, so the request sent at
                    // the end of this block does not carry it again.
                    Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                    if(authorizationGroupMembershipAttributeName != null){
                    	
                    	doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)(authorizationGroupMembershipAttributeName.getAttrValue()));
                    	
                    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
                    	
                    	doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                    	
                    }
                    
                    Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                    // Without authorizationProfile, the final request carries no authorization
                    // type for LDAP. Only the group-membership request above, if any, changes
                    // anything.
                    if(authorizationProfileAttr != null){
                        
                        user.addNewAuthorizationType();
                        
                        doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();


                        DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();

                        //profiledn must be between this vpnName and its router
                        validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);

                        doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
                    }
                    
                }
                else {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authorizationProfile.getAttributeName() + " : " + authType, AttributeId.authorizationProfile, authType);
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
            }
            

            Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
            if (clientCertificateAuthAttr != null) {

                Boolean clientCertificateAuthEnabled = (Boolean) clientCertificateAuthAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Enabled maps to "no shutdown" of client-certificate authentication; disabled
                // maps to "shutdown".
                if(clientCertificateAuthEnabled){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
            }
            
            Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
            if(allowApiProvidedUsernameAttr != null){
                Boolean allowApiProvidedUsername = (Boolean) allowApiProvidedUsernameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Unlike the shutdown toggles, true adds the flag directly and false sends its
                // "no" form.
                if(allowApiProvidedUsername){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }else{
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
            }

            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(validateCertDate){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }else{
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.validateCertificateDate, validateCertDate);
            }

            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // maxCertificateChainDepth is an Integer, sent as is.
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.maxCertificateChainDepth, maxChainDepth);
            }
            Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
            if (kerberosAuthAttr != null) {
                Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Kerberos uses the same inverted shutdown form: enabled sends "no shutdown".
                if(kerberosAuthEnabled){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
            }
            Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
            if (kerberosAllowApiProvidedUsernameAttr != null) {
                Boolean kerberosAllowApiProvidedUsername = (Boolean) kerberosAllowApiProvidedUsernameAttr.getAttrValue();

                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAllowApiProvidedUsername){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
            }


            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if ((exportSubscriptnAttr != null) && (exportSubscriptnAttr.getAttrValue() != null)) {
                boolean exportSubscriptn = ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (exportSubscriptn) {
                    doc_msgVpn.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.exportSubscriptions, exportSubscriptn + "");
            }            

            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if ((largeMsgAttr != null) && (largeMsgAttr.getAttrValue() != null)) {
                // The large-message threshold is a Long, sent unchanged under the event element.
                long largeMsgValue = ((Long)largeMsgAttr.getAttrValue()).longValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.largeMsgThreshold, largeMsgValue);
            }

            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if ((logTagAttr != null) && (logTagAttr.getAttrValue() != null)) {
                String logTagValue = null;


                // NullAttributeValue and the empty string both clear the tag. Only a non-empty
                // string sets one.
                if (!((logTagAttr.getAttrValue() instanceof NullAttributeValue)) && !(logTagAttr.getAttrValue().equals(""))) {
                    logTagValue = (String)logTagAttr.getAttrValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString(logTagValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.logTag, logTagValue);
                }
                else {

                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    // Clearing sends "no log-tag", logged as the empty string.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.logTag, "");
                }
            }

            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if ((pubClientAttr != null) && (pubClientAttr.getAttrValue() != null)) {
                boolean pubClientValue = ((Boolean)pubClientAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubClientValue) {
                    // true publishes client events; false sends the "no" form.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishClient, pubClientValue + "");
            }

            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if ((pubMsgVpnAttr != null) && (pubMsgVpnAttr.getAttrValue() != null)) {
                boolean pubMsgVpnValue = ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubMsgVpnValue) {
                    // true publishes message-VPN events; false sends the "no" form.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishMsgVpn, pubMsgVpnValue + "");
            }

            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            Attribute pubNoUnsubscribeSetParamCurrValueAttr = null;
            Attribute eventTopicFormatSetParamCurrAttr = null;            
            // The publish-subscription element is rebuilt whole on each send. Sub-options left out
            // of replaceAttrs are filled from the current values passed in. Without
            // publishSubscription in replaceAttrs, the no-unsubscribe and topic-format attributes
            // are not sent at all.
            if ((pubSubscriptnAttr != null) && (pubSubscriptnAttr.getAttrValue() != null)) {
                boolean pubSubscriptnValue = ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
                // Current router value of the no-unsubscribe flag, supplied by the caller. It
                // defaults to false when absent.
                pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if(pubNoUnsubscribeSetParamCurrValueAttr != null){
                	pubNoUnsubscribeOldValue = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
                }
                eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if(eventTopicFormatSetParamCurrAttr != null){
                	eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                boolean pubNoUnsubscribeValue = false;
                if((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null)){

                    pubNoUnsubscribeValue = ((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();

                    // Rejected only when both values are given explicitly: publishing off with
                    // no-unsubscribe on. A current value of true inherited with publishing off
                    // passes this check. It has no effect, since the "no" branch below sends no
                    // sub-options.
                    if(!pubSubscriptnValue && pubNoUnsubscribeValue) {
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                }else{
                	// No explicit value, so the current one is kept and the rebuilt element does
                	// not drop it.
                	pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }
                
                String eventTopicFormat = null;
                if((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null)){
                	eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                }
                // An absent or null topic format falls back to the current format. If that is also
                // absent, no format element is sent.
                if(eventTopicFormat == null){
                	eventTopicFormat = eventTopicFormatOldValue;   	
                }
        	                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubSubscriptnValue) {

                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    
                    if(pubNoUnsubscribeValue){

                        doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    
                    if(eventTopicFormat != null){
                    	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                    	// Matching against "v1" and "v2" ignores case. Any other string adds the
                    	// format element with neither child.
                    	if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)){
                        	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();                    		
                    	}else if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)){
                        	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();                    		
                    	}
 
                    }
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // Set and clear percentages present together go out in one request, logged under the
            // set-percentage id only. If only one is present, only that one is sent. Values arrive
            // as Long and are narrowed with intValue, so 80L becomes 80. A present attribute with
            // a null value counts as absent.
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
                (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null)) {
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsClearPercentage, connectionsCP);
            }

            // The maximum and its absolute set/clear thresholds are handled as a unit because
            // their order matters. An explicit new maximum wins over a reset request. With neither
            // present, only the thresholds are sent.
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // setToDefaultAttrs may be null; then no reset is ever requested. It holds AttributeId
            // values, compared with contains().
            boolean resetMaxConnections = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnections));
            if(maxConnectionsAttr != null){
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                // The *SetParamCurrValue attribute carries the maximum now on the router, supplied
                // by the caller. Without it the order falls back to maximum first.
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Lowering the limit: the thresholds are sent first, then the new maximum. Raising
                // it, or having no current value: the maximum is sent first. Either way each
                // request sees thresholds that fit the limit in force at that moment. Example:
                // current 1000, new 500, set value 400. Thresholds go to 400 while the limit is
                // still 1000, then the limit drops to 500. Going from 500 to 2000 with set value
                // 1500, the limit rises first so 1500 fits.
                if(maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue){
                    // Absolute set/clear connection thresholds are sent by this helper, called
                    // with the attributes as found, possibly null.
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else if(resetMaxConnections) {
                // On reset, the current value comes from the *SetToDefaultParamCurrValue attribute
                // rather than *SetParamCurrValue.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();

                }
                Long connectionSetThresholdValue = null;
                if(clientConnSVAttr != null ){
                    connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
                }
                // On reset, the new set threshold is compared with the old maximum, not with a
                // default. A set value below the old maximum puts the thresholds first. Example:
                // old maximum 1000, new set value 800, so thresholds go first, then the reset. A
                // missing old value or set value puts the reset first.
                if ((maxConnectionsOldValue != null) && (connectionSetThresholdValue != null) && (connectionSetThresholdValue < maxConnectionsOldValue)) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                } else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else {
                // No change to the maximum: the thresholds are applied alone.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }

            // Same percentage rule for the SMF service connection thresholds.
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) &&
                (connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if ((connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
            }

            // SMF connection limit: same ordering as the VPN-wide connection limit. On reset, the
            // new set threshold is compared with the old maximum.
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf));
            if(maxConnectionsSmfAttr != null){
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue){
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsSmf){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnSmfSVAttr != null){
                    setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
                }
                if(maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue){
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                } else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }  

            // Same percentage rule for the web-transport connection thresholds.
            Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
            Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
            if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null) &&
                (connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)) {
                Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null)) {
                Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if ((connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)) {
                Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
            }

            // Web-transport connection limit: same ordering rule as SMF.
            Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
            Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
            Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
            boolean resetMaxConnectionsWeb = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb));
            if(maxConnectionsWebAttr != null){
                Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue){
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsWeb){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnWebSVAttr != null){
                    setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
                }
                if(maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue){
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
            boolean resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restListenPort));
            if(listenPortAttr != null){
                // A port of -1 (DEFAULT_NO_PORT) sends nothing. Because reset sits in the else
                // branch, a -1 value also blocks a reset of this port listed in setToDefaultAttrs.
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    // Ports arrive as Long and are narrowed to int with intValue.
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restListenPort, "");
            }
            
            // The same three-way rule applies to each port below: a real port is set, -1 is
            // ignored, and otherwise a reset sends the "no" form.
            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The ssl child marks this as the secure REST port; the port number is set the
                    // same way as the plain one.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset also carries the ssl child, so only the secure REST port is cleared.
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restSslListenPort, "");
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttListenPort, "");
            }
            
            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // ssl alone marks the secure MQTT port.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttSslListenPort, "");
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttWebListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // web alone marks the MQTT WebSocket port.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebListenPort, "");
            }
            
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // ssl and web together mark the secure MQTT WebSocket port; both children are
                    // needed to tell it apart from the other three MQTT ports.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset must carry the same ssl and web pair, or it would clear a different
                // MQTT port.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port =  doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                port.addNewSsl();
                port.addNewWeb();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebSslListenPort, "");
            }
            // Outgoing REST connections have no thresholds here, so an explicit value or a reset
            // is sent on its own. The explicit value wins.
            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing));
            if(maxConnectionsRestOutgoingAttr != null){
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
            } else if(resetMaxConnectionsRestOutgoing){
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }


            // Same percentage rule for incoming REST connection thresholds.
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null) &&
                (connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null)) {
                Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            }
            else if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null)) {
                Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            }
            else if ((connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null)) {
                Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);
            }

            // Incoming REST connection limit: same ordering rule as the other connection limits.
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming));
            if(maxConnectionsRestAttr != null){
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue){
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsRest){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnRestSVAttr != null){
                    setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
                }
                if(maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue){
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                } else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }  

            // Same percentage rule for MQTT connection thresholds.
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null) &&
                (connectionsMQTTCPAttr != null) && (connectionsMQTTCPAttr.getAttrValue() != null)) {
                Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            }
            else if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null)) {
                Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            }
            else if ((connectionsMQTTCPAttr != null) && (connectionsMQTTCPAttr.getAttrValue() != null)) {
                Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);
            }

            // MQTT connection limit, keyed by maxVPNConnectionsMQTT: same ordering rule.
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT));
            if(maxConnectionsMQTTAttr != null){
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue){
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsMQTT){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnMQTTSVAttr != null){
                    setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
                }
                if(maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue){
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                } else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }  

            // Ingress message rate thresholds are absolute Long values sent without narrowing.
            // When both are present, one request goes out, logged under the set-value id.
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null) &&
                (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)) {
                Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateSetValue, svValue);
            }
            else if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null)) {
                Long svValue = (Long)inMsgRateSVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateSetValue, svValue);
            }
            else if ((inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)) {
                Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateClearValue, cvValue);
            }

            // Egress message rate thresholds follow the same rule as ingress.
            Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
            Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
            if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null) &&
                (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null)) {
                Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateSetValue, svValue);
            }
            else if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null)) {
                Long svValue = (Long)egMsgRateSVAttr.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateSetValue, svValue);
            }
            else if ((egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null)) {
                Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateClearValue, cvValue);
            }

            // Same percentage rule for subscription-count thresholds.
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) &&
                (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null)) {
                Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null)) {
                Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if ((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null)) {
                Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
            }

            // Subscription limit: explicit values are ordered against the current maximum. A reset
            // is ordered against the 5000000 default.
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
            boolean resetMaxSubscriptions = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSubscriptions));
            if(maxSubscriptionsAttr != null){
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if(setParamAttr != null){
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue){
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else if(resetMaxSubscriptions){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                // The reset branch compares the default with the old maximum. Old 6000000 is above
                // the 5000000 default, so the reset lowers the limit and the thresholds go first.
                // Old 100000 means the reset raises it, so the maximum goes first.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue){
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }

            // Spool-usage thresholds go under the message-spool element for this VPN, not the
            // message-vpn element.
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
            if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
                (spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // Spool-related requests name the VPN under message-spool instead of message-vpn.
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if ((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
            }

            // Spool quota: same ordering rule, with Integer values and a default of 0.
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
            boolean resetMaxSpool = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSpoolUsage));
            if(maxSpoolAttr != null){
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setParamAttr != null){
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // maxSpoolUsage and its current value are Integer, unlike the Long connection
                // limits. A value of the other boxed type fails the cast with ClassCastException.
                if(maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue){
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxSpool){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // The default is 0, so any positive current quota counts as lowering. Thresholds
                // go first whenever the old value is above 0. Only a missing or non-positive old
                // value puts the reset first.
                if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue){
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                } else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Transacted sessions and then transactions are handled by their own helpers. This
            // happens after spool usage and before endpoints, with the same inputs.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            // Endpoint thresholds also go under message-spool; same percentage rule.
            Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
            Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
            if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) &&
                (endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            }
            else if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            }
            else if ((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
            }

            // Endpoint limit: Integer values, ordered the same way. A reset is compared with the
            // 16000 default.
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
            boolean resetMaxEndpoints = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEndpoints));
            if(maxEndpointsAttr != null){
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setParamAttr != null){
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxEndpointsOldValue != null && maxEndpointsValue < maxEndpointsOldValue){
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxEndpoints){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Same rule as for subscriptions, against the 16000 default. Old 20000 puts the
                // thresholds first; old 8000 puts the reset first.
                if(maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue){
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEndpoints(vpnName);
                } else {
                    setToDefaultMaxEndpoints(vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }

            // Egress-flow thresholds go under message-spool; same percentage rule.
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
            if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
                (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            }
            else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            }
            else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
            }

            // Egress-flow limit: Integer values, same ordering rule.
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
            boolean resetMaxEgressFlows = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEgressFlows));
            if(maxEgressFlowsAttr != null){
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);        
                Integer maxEgressFlowsOldValue = null;
                if(setParamAttr != null){
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue){
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxEgressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();

                }
                // Same ordering rule against the 16000 default for egress flows.
                if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue){
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEgressFlows(vpnName);
                } else {
                    setToDefaultMaxEgressFlows(vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }  

            // Ingress-flow thresholds go under message-spool; same percentage rule.
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
                (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            }
            else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            }
            else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
            }

            // Ingress-flow limit: Integer values, same ordering rule.
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
            boolean resetMaxIngressFlows = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxIngressFlows));
            if(maxIngressFlowsAttr != null){
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setParamAttr != null){
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxIngressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Same ordering rule against the 16000 default for ingress flows.
                if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxIngressFlows(vpnName);
                } else {
                    setToDefaultMaxIngressFlows(vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }  
            
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Bridging server-certificate validation: true enforces the trusted common name;
                // false sends the "no" form.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(enforceTrustedCommonName){
                	
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                    
                }else{

                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();

                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }                

            // The same local variables are reused for the bridging and REST certificate settings.
            // Each block reads its own attribute id.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }
            
            validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }
            
            // REST server-certificate validation mirrors the bridging settings above, under the
            // rest element.
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(enforceTrustedCommonName){
                	
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                    
                }else{

                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();

                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }                

            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }
            
            // true validates the REST server certificate date; false sends the "no" form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restValidateCertificateDate, validateCertDate);
            }
        }
    }

    
    /**
     * Reverts each attribute in setToDefaultIds by sending its own "no" SEMP set request, in the
     * fixed order below. Ids not tested here are ignored, and an empty set sends nothing. If one
     * send throws, the later ones are not sent, while the earlier ones have already been applied.
     */
    protected void setToDefaultConfigAttrs(
            String vpnName, DistinguishedName dn,
            Set<?> setToDefaultIds) throws IMException
    {
    	if (setToDefaultIds.contains(AttributeId.connectionsSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsSmfSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsWebSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsRestIncomingSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.connectionsMQTTSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.inMsgRateSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.egMsgRateSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.subscriptnsSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.spoolUsageThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		// The spool thresholds go through the message-spool command, not the message-vpn one,
    		// though they are still scoped by VPN name.
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.endpointsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.egressFlowsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.ingressFlowsThresholdHighSetValue))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.bridgingMaxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.restMaxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.authorizationGroupMembershipAttributeName))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		// The user class element has to be created here, because the next line reaches it
    		// through getUserClass().
    		document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
    		document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupMembershipAttributeName, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.largeMsgThreshold))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
    	}
    	if (setToDefaultIds.contains(AttributeId.maxCertificateChainDepth))
    	{ 
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		// As above, the user class element must exist before getUserClass() is called on the
    		// next line.
    		document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
    		document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewMaxCertificateChainDepth();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
    	}

    }
    
	/**
	 * Adds one summary per VPN to retList, holding status, subscription and connection counts,
	 * plus spool usage unless the filter excludes messageSpool.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
        String vpnName = getName(request);
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        SEMPProtocolResponse response = null;
        // With no name in the request, the wildcard "*" fetches every VPN, and the other sendGet
        // overload is used.
        if(vpnName == null)
        {
        	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else
        {
        	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        // The reply is cast to this schema's reply document, matching the request built above.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        
        // A reply with no VPN entries adds nothing to retList.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
        	for (int i = 0; i < num; i++)
        	{
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
        		
        		AttributeList attrList = new AttributeList();
        		attrList.add(AttributeId.name, vpn.getName());
        		attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        		attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        		attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        		attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        		attrList.add(AttributeId.vpnNumSubscriptions, vpn.getTotalUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumLocalSubscriptns, vpn.getTotalLocalUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumRemoteSubscriptns, vpn.getTotalRemoteUniqueSubscriptions());
        		attrList.add(AttributeId.vpnNumConnections, vpn.getConnections());
        		// Optional reply fields still get an entry, set to NullAttributeValue, so every
        		// summary has the same attribute set.
        		if(vpn.isSetConnectionsServiceSmf())
        			attrList.add(AttributeId.vpnNumConnectionsSmf, vpn.getConnectionsServiceSmf());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceWeb())
        			attrList.add(AttributeId.vpnNumConnectionsWeb, vpn.getConnectionsServiceWeb());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceRestIncoming())
        			attrList.add(AttributeId.vpnNumConnectionsRestIncoming, vpn.getConnectionsServiceRestIncoming());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        		if(vpn.isSetConnectionsServiceRestOutgoing())
        			attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, vpn.getConnectionsServiceRestOutgoing());
        		else
        			attrList.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        		if(vpn.isSetIsManagementMessageVpn())
        			attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        		else
        			attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        		
        		// The DN is built from the attributes collected so far, so this must come after
        		// them. The first AVA of its RDN is then added back into the attribute list.
        		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        		attrList.add(dn.getRDN().getAVA(0));
        		
        		//Add NullAttributeValues in case we get an error reading these attributes
        		attrList.add(AttributeId.maxSpoolUsage , NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.adCurrNumMsgsSpooled , NullAttributeValue.onlyInstance);
        		attrList.add(AttributeId.adCurrDiskUsage , NullAttributeValue.onlyInstance);
        		
        		ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
        		vpnList.add(mo);
        		// The map gives the spool pass a lookup by name. If names repeat, the later object
        		// replaces the earlier one in the map, but both stay in vpnList.
        		vpnMap.put(vpn.getName(), mo);
        	}
        }
        
        // Message Spool stuff
        if (!isExcluded(request.getFilter(), AttributeId.messageSpool))
        {
	        // A new document is needed because the old one already holds the message-vpn show
	        // request.
	        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        
	        try
	        {
		        if(vpnName == null)
		        {
		        	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
		        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		        }
		        else
		        {
		        	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
		        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		        }
		        replyDocument = (RpcReplyDocument)response.getDocument();
		        
		        num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
		        if (num > 0)
		        {
		        	for (int i = 0; i < num; i++)
		        	{
		        		MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
		        		// Spool entries are joined to VPNs by name. An entry whose VPN was not in
		        		// the first reply is skipped.
		        		ManagedObjectDetails mo = vpnMap.get(entry.getName());
		        		if (mo != null)
		        		{
		        			AttributeList attrList = mo.getAttributeList();
		        			// The cast turns the spool size into an int, so the attribute holds an
		        			// Integer and loses any fractional part.
		        			if (entry.isSetMaximumSpoolUsageMb()) attrList.add(AttributeId.maxSpoolUsage , new Integer(entry.getMaximumSpoolUsageMb()));
		        			if (entry.isSetCurrentMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled , entry.getCurrentMessagesSpooled());
		        			if (entry.isSetCurrentSpoolUsageMb()) attrList.add(AttributeId.adCurrDiskUsage , new Double(entry.getCurrentSpoolUsageMb()));
		        		}
		        	}
		        }
	        }
	        catch (ProcessingFailureException e)
	        {
	        	// Spool failures whose text matches one of these two phrases are swallowed, so the
	        	// VPN summaries still come back with the null spool values seeded above. The match
	        	// ignores case because the message is lowercased first. Any other processing
	        	// failure is rethrown and no summaries are added.
	        	String msg = e.getMessage().toLowerCase();
	        	if (msg.contains("message spool data not available") ||
	        		msg.contains("message-spool operational status is not ad-active"))
	        	{
	        		//ignore
	        	}
	        	else
	        	{
	        		throw e;
	        	}
	        }
        }
        
        // Results are added only after the spool data has been merged into each object's attribute
        // list.
        if (vpnList.size() > 0) retList.addAll(vpnList);
		
	}

    /**
     * Builds the attributes of one Message VPN from several SEMP show requests: the VPN itself and
     * its message spool, then its subscriptions, services and endpoint data rates unless the
     * filter excludes them, then bridging, REST and authorization data. Adds exactly one
     * ManagedObjectDetails to retList. Throws NoSuchObjectInstanceException when the first or the
     * services request finds no matching VPN.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // Get name from DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        // The VPN name comes from the name attribute of the requested DN and is sent in every
        // request below.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        // Load the spec'd Message VPN
        //
        // Send command.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // check if Message VPN exists
        boolean vpnExists = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() != 0;
        if (!vpnExists)
        {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        // fill in attributes
        AttributeList attrList = new AttributeList();
        // Only the first entry of the reply is used. Its name must equal the requested name
        // exactly, with case counting. Otherwise the VPN is reported missing, just as when the
        // reply is empty.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        String retname = vpn.getName();
        if (!retname.equals(name))
        {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled()); // interpret as boolean
        attrList.add(AttributeId.vpnOperational, vpn.getOperational()); // interpret as boolean

        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured()); // interpret as boolean

        // Defaults to true when the router does not report the value
        if (vpn.isSetDistributedCacheManagementEnabled())
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled()); // interpret as boolean
        }
        else
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, true);
        }

        // When the router sends no SEMP-over-message-bus block, the bus and legacy show/clear
        // commands are reported enabled. Admin, distributed-cache, client and show commands are
        // reported disabled.
        if (vpn.isSetSempOverMessageBusConfiguration())
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled, // interpret as boolean
                vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());

            attrList.add(AttributeId.adminCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());

            attrList.add(AttributeId.showCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());

            attrList.add(AttributeId.legacyShowClearCmdsEnabled,
                vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        }
        else
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);

            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);

            attrList.add(AttributeId.showCmdsEnabled, false);

            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }
        // start totals
        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));

        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        // A per-service connection count the router does not report becomes null rather than zero,
        // keeping an unreported count apart from a reported zero. The total above is always read.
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
        if (vpn.isSetConnectionsServiceMqtt())
            attrList.add(AttributeId.numConnectionsMQTT, Long.valueOf(vpn.getConnectionsServiceMqtt()));
        else
            attrList.add(AttributeId.numConnectionsMQTT, NullAttributeValue.onlyInstance);
        // The management-VPN flag is null when not reported, not false.
        if (vpn.isSetIsManagementMessageVpn())
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        else
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);

        // export subscriptions defaults to false when not reported
        if (vpn.isSetExportSubscriptions())
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        else
            attrList.add(AttributeId.exportSubscriptions, false);
        // Downgrade to plain text is reported false when the router omits it.
        attrList.add(AttributeId.sslToPlainTextDowngradeAllowed,
            vpn.isSetSslPlainTextDowngradeAllowed() ?
                    vpn.getSslPlainTextDowngradeAllowed() : false);
        // Percent complete is null, not zero, when the router does not report it.
        if (vpn.isSetExportSubscriptionsPercentComplete())
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        else
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);


        // max values
        if (vpn.isSetMaxConnections())
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        else
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceSmf())
            attrList.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        else
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceWeb())
            attrList.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        else
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceRestIncoming())
            attrList.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        else
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceRestOutgoing())
            attrList.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        else
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        if (vpn.isSetMaxConnectionsServiceMqtt())
            attrList.add(AttributeId.maxVPNConnectionsMQTT, Long.valueOf(vpn.getMaxConnectionsServiceMqtt()));
        else
            attrList.add(AttributeId.maxVPNConnectionsMQTT, NullAttributeValue.onlyInstance);

        if (vpn.isSetMaxSubscriptions())
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        else
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);

        // event configuration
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

        if (vpn.isSetEventConfiguration())
        {
            attrList.add(AttributeId.largeMsgThreshold, Long.valueOf(vpn.getEventConfiguration().getLargeMessageThreshold().longValue())); // interpret as long
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled()); // interpret as boolean
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled()); // interpret as boolean
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled()); // interpret as boolean

            // Inside a reported event configuration, a missing no-unsubscribe-on-disconnect flag
            // is reported true. With no event configuration at all it keeps its null placeholder.
            if(vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect())
            {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                         vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            }
            else
            {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,Boolean.TRUE);
            }

            // A missing topic format likewise becomes v1 here but stays null when there is no
            // event configuration. A reported format is stored in its string form.
            if(vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat())
            {
                attrList.add(AttributeId.eventTopicFormat,vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            }
            else
            {
                attrList.add(AttributeId.eventTopicFormat,EVENT_TOPIC_FORMAT_V1);
            }

            // thresholds
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; i++)
            {
                // Threshold names are matched case-insensitively, and names not listed below are
                // skipped. A threshold with a set percentage fills the percentage pair, reading
                // the clear percentage with it. Otherwise its absolute set and clear values are
                // read. Message-rate thresholds are read only as absolute values.
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // check the name
                if (t.getName().equalsIgnoreCase("connections"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-smf"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-web"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsWebSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsWebClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("connections-service-mqtt"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.connectionsMQTTSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsMQTTClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.connectionsMQTTSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsMQTTClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
                else if (t.getName().equalsIgnoreCase("ingress-message-rate"))
                {
                    // absolute thresholds
                    attrList.add(AttributeId.inMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrList.add(AttributeId.inMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }
                else if (t.getName().equalsIgnoreCase("egress-message-rate"))
                {
                    // absolute thresholds
                    attrList.add(AttributeId.egMsgRateSetValue, Long.valueOf(t.getSetValue().longValue()));
                    attrList.add(AttributeId.egMsgRateClearValue, Long.valueOf(t.getClearValue().longValue()));
                }
                else if (t.getName().equalsIgnoreCase("subscriptions"))
                {
                    if (t.isSetSetPercentage())
                    {
                        // get percentage thresholds
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        // get absolute thresholds
                        attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
            }
        }

        // authentication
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

        if (vpn.isSetAuthentication())
        {
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            // The authentication type text is compared case-insensitively against five fixed
            // phrases. Any other text leaves authTypeR2 null.
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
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
            // A profile DN is built only for RADIUS and LDAP, as a child of the VPN's parent DN.
            // For every other type, profile keeps its null placeholder.
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
            	DistinguishedName profileDn = createDN(dn.getParent(),
            	        com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }
            else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
            	DistinguishedName profileDn = createDN(dn.getParent(),
            	        com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }
            
            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername()); // interpret as boolean
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate()); // interpret as boolean
            attrList.add(AttributeId.maxCertificateChainDepth, vpn.getAuthentication().getClientCertAuth().getMaxChainDepth());
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled()); // interpret as boolean
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername()); // interpret as boolean
        }

        // start guaranteed messaging stuff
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

        // Send command.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        boolean isAdActive = false;
        // Only two failure texts are taken to mean the node is not AD-active. They are matched
        // against the lowercased message, so their case does not matter. Any other
        // ProcessingFailureException is rethrown, and other exception types are not caught here at
        // all.
        try
        {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            isAdActive = true;
        }
        catch (ProcessingFailureException e)
        {
            // spool data is missing when the node is not AD-active; anything else is a real failure
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available") ||
               (msg.contains("message-spool operational status is not ad-active")))
            {
                isAdActive = false;
            }
            else
            {
                throw e;
            }
        }
        if (isAdActive)
        {
            replyDocument = (RpcReplyDocument)response.getDocument();
            // check if Message VPN exists
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            // An AD-active reply may still hold no entry for this VPN. The spool attributes then
            // keep their null placeholders.
            if (num > 0)
            {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                if (entry.isSetMaximumSpoolUsageMb())
                {
                    // The spool limit in MB is cast to int and stored as an Integer. Current usage
                    // is stored as a Double.
                    attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                }
                if (entry.isSetCurrentMessagesSpooled())
                {
                    attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                }
                if (entry.isSetCurrentSpoolUsageMb())
                {
                    attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                }

                if (entry.isSetAllowUnknownPublisherFlow())
                {
                    attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow()); // interpret as boolean
                }

                // These two limits have no null placeholder above, so they are added as null here,
                // and only when a spool entry exists for this VPN.
                if (entry.isSetMaximumTransactedSessions())
                {
                    attrList.add(AttributeId.maxTransactedSessions, entry.getMaximumTransactedSessions());
                }
                else
                {
                    attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                }
                if (entry.isSetMaximumTransactions())
                {
                    attrList.add(AttributeId.maxTransactions, Long.valueOf(entry.getMaximumTransactions())); // interpret as long
                }
                else
                {
                    attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                }
                // The endpoint, egress-flow and ingress-flow limits keep their null placeholders
                // when the router does not report them.
                if (entry.isSetMaximumQueuesAndTopicEndpoints())
                {
                    attrList.add(AttributeId.maxEndpoints, entry.getMaximumQueuesAndTopicEndpoints());
                }
                if (entry.isSetMaximumEgressFlows())
                {
                    attrList.add(AttributeId.maxEgressFlows, entry.getMaximumEgressFlows());
                }
                if (entry.isSetMaximumIngressFlows())
                {
                    attrList.add(AttributeId.maxIngressFlows, entry.getMaximumIngressFlows());
                }
                if (entry.isSetEventConfiguration())
                {
                    for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++)
                    {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        // Spool thresholds follow the same rule as the VPN event thresholds,
                        // matched by name case-insensitively. Only spool-usage also checks for an
                        // absolute set value before reading it, so a spool-usage threshold in
                        // neither form leaves both of its pairs null.
                        if (thresholds.getName().equalsIgnoreCase("spool-usage"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else if (thresholds.isSetSetValue())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transactions"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("endpoints"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                    }
                }
            }
        }

        // Vpn Subscriptions
        if (isExcluded(request.getFilter() ,AttributeId.vpnSubscriptions))
        {
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
            VpnSubscriptionPagingFilterV2 filter = null;

            // -1 and null mean "not given". They keep those values, and filter stays null, when
            // the request filter is not a VpnSubscriptionPagingFilterV2. In that case the parser
            // below is built with a null filter.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            // Send request. The router id, topic ptr, block ptr and topic index are only sent together.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2)
            {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();

                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // Only a count of exactly zero skips the request.
            if (count == 0)
            {
                // Avoid SEMP interaction if we know nothing will be returned
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet<ManagedObjectDetails>());
            }
            else
            {
                // The type is matched case-insensitively. Null, or any value other than primary,
                // backup or static, adds no type element.
                if (type != null && type.equalsIgnoreCase("primary"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                }
                else if (type != null && type.equalsIgnoreCase("backup"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                }
                else if (type != null && type.equalsIgnoreCase("static"))
                {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }
                // A count of -1, or any other negative value, adds no count element to the
                // request.
                if (count > 0)
                {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
                // The four-part continuation cursor is sent only when all four values are zero or
                // more. If any one is still -1, from an unset filter field or because the filter
                // is not a VpnSubscriptionPagingFilterV2, no following-topic element is added and
                // none of the four values is sent.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
                {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                // The parser is passed in with the request, and its result is read only after
                // sendGet returns. The returned response is not read. Any exception from the
                // parser constructor is rethrown as an IMException with the same message and
                // cause.
                VpnSubscriptionSEMPParser parser = null;
                try
                {
                    parser = new VpnSubscriptionSEMPParser(filter);
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // Get Message VPN Services
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo))
        {
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The LinkedHashSet keeps services in the order the router lists them. Each service is
            // also given its position i in that list.
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo>();

            // Send request
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewService();

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument)response.getDocument();
            // check if Message VPN exists
            vpnExists = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() != 0;
            // The VPN is looked up again because this is a separate request. If it no longer
            // appears, the whole lookup fails with NoSuchObjectInstanceException, although the
            // earlier attributes were already gathered.
            if (!vpnExists)
            {
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                        com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            if (vpn.isSetServices())
            {
                int num = vpn.getServices().sizeOfServiceArray();
                MessageVPNServiceInfo serviceInfo = null;
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(),
                                                            service.getVrf(),
                                                            service.getEnabled(),
                                                            service.getOperatingState(),
                                                            service.getSsl());

                    // Port, compressed and failed reason are set only when the router reports
                    // them. Transport is always set.
                    if (service.isSetPort())
                    {
                        serviceInfo.setPort(service.getPort());
                    }
                    if (service.isSetCompressed())
                    {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    if (service.isSetFailedReason())
                    {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfo.setTransport(service.getTransport());
                    serviceInfos.add(serviceInfo);
                }
            }
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }

        // Endpoint Data Rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates))
        {
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        }
        else
        {
            EndpointDataRatesPagingFilter filter = null;

            // -1 and null mean "not given". They keep those values, and filter stays null, when
            // the request filter is not an EndpointDataRatesPagingFilter.
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;

            // Send request. The rates type, name and rates indexes are only sent together.
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            document.getRpc().getShow().getMessageSpool().addNewRates();

            if (request.getFilter() instanceof EndpointDataRatesPagingFilter)
            {
                filter = (EndpointDataRatesPagingFilter) request.getFilter();

                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }

            if (count == 0)
            {
                // Avoid SEMP interaction if we know nothing will be returned
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet<ManagedObjectDetails>());
            }
            else
            {
                // Only a positive count sets a rates count. A negative count sends none, and zero
                // was answered above without a request.
                if (count > 0)
                {
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                // The three rates cursor values are sent together, and only when the type index is
                // zero or more and both strings are non-empty. Otherwise none of them is sent.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0 &&
                    ratesIndex != null && ratesIndex.length() > 0)
                {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }

                // As with subscriptions, the result comes from the parser after sendGet returns,
                // and constructor failures are wrapped in an IMException.
                EndpointDataRatesSEMPParser parser = null;
                try
                {
                    parser = new EndpointDataRatesSEMPParser(filter);
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }

        // add a new details object for this Message VPN with the build attributes
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Now load all Bridging config info
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        // Bridging attributes are added only when the reply has both a bridging block and an SSL
        // block inside it.
        if (vpn.isSetBridging())
        {
            if (vpn.getBridging().isSetSsl())
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation =
                    vpn.getBridging().getSsl().getServerCertificateValidation();
                attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
                attrList.add(AttributeId.bridgingMaxCertificateChainDepth, serverCertificateValidation.getMaxCertificateChainDepth());
                attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
            }
        }

        // rest
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest())
        {
            // Only the first SSL entry of the REST reply is read, and only when it carries server
            // certificate validation. Otherwise the three REST attributes are not added.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0)
            {
                if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).
                    isSetServerCertificateValidation())
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation
                        restServerCertificateValidation =
                        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
                    attrList.add(AttributeId.restEnforceTrustedCommonName, restServerCertificateValidation.getEnforceTrustedCommonName());
                    attrList.add(AttributeId.restMaxCertificateChainDepth, restServerCertificateValidation.getMaxCertificateChainDepth());
                    attrList.add(AttributeId.restValidateCertificateDate, restServerCertificateValidation.getValidateCertificateDate());
                }
            }
        }

        // authorization groups
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewAuthorization();
        document.getRpc().getShow().getMessageVpn().addNewAuthorizationGroup();
        // The name "*" together with the detail element asks for every authorization group of this
        // VPN, with per-group details.
        document.getRpc().getShow().getMessageVpn().setName("*");
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // The empty set is added to attrList before the reply is checked, and the loop below fills
        // that same set in place. With no authorization entry in the reply the attribute is an
        // empty set, never null, and the type, profile and group-count attributes are not added at
        // all.
        LinkedHashSet<AuthorizationGroup> groups = new LinkedHashSet<AuthorizationGroup>();
        attrList.add(AttributeId.authorizationGroups, groups);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray().length > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization authorization =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getAuthorizationArray(0);
            attrList.add(AttributeId.authorizationType, AuthorizationType.valueOf(authorization.getAuthorizationType()));
            // The authorization profile is always built as an LDAP profile DN under the VPN's
            // parent, whatever the authorization type is.
            attrList.add(AttributeId.authorizationProfile,
                        createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name,
                                 authorization.getAuthorizationProfile()));
            attrList.add(AttributeId.authorizationGroupMembershipAttributeName,
                         authorization.getLDAP().getGroupMembershipAttributeName());
            attrList.add(AttributeId.authorizationGroupsUp, authorization.getAuthorizationGroupsUp());
            attrList.add(AttributeId.authorizationGroupsConfigured, authorization.getAuthorizationGroupsConfigured());

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group[] xmlGroups = authorization.getGroupArray();
            for (RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Authorization.Group xmlGroup : xmlGroups)
            {
                groups.add(new AuthorizationGroup(xmlGroup.getName(), xmlGroup.getEnabled(),
                                                  xmlGroup.getClientProfileName(), xmlGroup.getAclProfileName(),
                                                  xmlGroup.getNumberOfClients()));
            }
        }
    }
}
