/*
 * Describes a message VPN to the management layer and turns requests on it into SEMP RPC XML
 * documents, which are sent through the inherited m_protocolAdapter. The static Meta is filled
 * once by InitializeMeta when the class loads and is shared by every instance; it holds attribute
 * defaults, schema types, dependency links and action names. Creation sends a create RPC and then
 * replays the requested attributes through replaceMessageVpnAttributes. That method sends one
 * request per attribute group and orders each maximum against its thresholds using the old value.
 * Reads issue several show RPCs and merge the replies into one attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.EndpointDataRatesPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD35.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.semp.SEMPProtocolResponse;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sempSchemaTrD35.MessageSpoolMessageVpnEntry;
import sempSchemaTrD35.RpcReplyDocument;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import java.util.LinkedHashSet;
import sempSchemaTrD35.EventThresholds;

/**
 * Message VPN managed object. Builds the static metadata describing the
 * message VPN's attributes, their defaults and dependencies, and the
 * actions that can be performed on it.
 */
public class MessageVPN
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.MessageVPN
{

  // ----------------------------------------------------------------
  // Attribute metadata
  // ----------------------------------------------------------------

  private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);

  /**
   * Default maximum subscription count. Besides seeding the metadata, replaceMessageVpnAttributes
   * compares it with the current maximum when maxSubscriptions is reset. For example, 5000000 <
   * 8000000, so the subscription thresholds are sent before the reset request.
   */
  private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);

  /**
   * Default maximum spool usage of 0. In the reset path any positive current maximum compares
   * greater than it, so the spool thresholds are then always sent before the maximum is reset.
   */
  private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);

  /**
   * Default maximum transacted sessions. setMaxTransactedSessionAndThreshold compares it with the
   * current value to choose the order of the reset and threshold requests.
   */
  private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

  /**
   * Default maximum transactions. It is used only as the metadata default; setMaxTransactions
   * sends its reset without comparing against it.
   */
  private static Long DEFAULT_MAX_TRANSACTIONS = new Long(100);

  /**
   * Default maximum endpoints. It is also compared with the current value when maxEndpoints is
   * reset, to decide whether the endpoint thresholds go first.
   */
  private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);

  /**
   * Default maximum egress flows. It plays the same role in the egress-flow reset path as
   * DEFAULT_MAX_ENDPOINTS does for endpoints.
   */
  private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);

  /**
   * Default maximum ingress flows. It is compared with the current ingress maximum on reset.
   */
  private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

  /**
   * Event topic format name. Together with EVENT_TOPIC_FORMAT_V2 it forms the allowed facet values
   * of eventTopicFormat, and both are matched case-insensitively when the publish-subscription
   * element is built. getObject reports v1 when the reply carries no format.
   */
  private static String EVENT_TOPIC_FORMAT_V1 = "v1";

  /**
   * Second allowed event topic format. A replace value matching neither name adds an
   * event-topic-format element but no v1 or v2 child.
   */
  private static String EVENT_TOPIC_FORMAT_V2 = "v2";

  /**
   * Port value meaning "no listen port". replaceMessageVpnAttributes sends nothing for a REST
   * listen port attribute equal to it. Long.equals only matches another Long holding -1.
   */
  private static Long DEFAULT_NO_PORT = new Long(-1);

  // install attribute metadata once for the entire class
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Builds the class-wide metadata. It runs during class initialization through the Meta field
   * initializer, so an exception here surfaces as a class initialization error. Attributes are
   * registered in the order shown. A local RpcDocument is filled just far enough to read the
   * XMLBeans schema type of each configurable element, and that type is attached to the matching
   * attribute.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    // A new container that this method fills and returns. Nothing else references it until the
    // static Meta field is assigned.
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    // One name-binding row: a label, the CurrentData child class, its id attribute and two null
    // entries. meta.add links the row to the router MessageVPN interface.
    Object[][] nbMappings =
    { { "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class,
        AttributeId.currentDataId, null, null } };
    meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

    AttributeMetadata attrMeta;
    // msgVpnId is registered with only a flag value, with no default and no schema type.
    meta.add(newAttributeMetadata(AttributeId.msgVpnId,
        0));

    // This document is never sent. It exists only so the XMLBeans accessors below can return the
    // schema types of message-vpn and message-spool elements.
    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

    // name
    document.addNewRpc().addNewMessageVpn().setVpnName(" ");
    // setVpnName on the line above created the vpn-name element. xgetVpnName returns it as an
    // XmlObject whose schemaType is the simple type of VPN names.
    SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.name,
        3, nameType);
    meta.add(attrMeta);

    // Creating the max-connections value is what makes xgetValue return an object. The same
    // schemaType variable is then reused for the two companion attributes below.
    document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
    SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue()
        .schemaType();
    // Configurable overall connection maximum, with default DEFAULT_MAX_CONNECTIONS (6000).
    attrMeta = newAttributeMetadata(AttributeId.maxConnections,
        39, DEFAULT_MAX_CONNECTIONS, schemaType);
    meta.add(attrMeta);

    // Companion marked as a set parameter. During a replace, its value is the current maximum; it
    // is compared with the new maximum to decide whether thresholds are sent first.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // Companion marked as a set-to-default parameter. Its value is the current maximum at the time
    // maxConnections is reset.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Walks service/smf/max-connections to get the SMF maximum's schema type. addNewService here
    // creates the service element that the web and REST lookups below reach through getService.
    document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService()
        .getSmf().getMaxConnections().xgetValue().schemaType();
    // SMF connection maximum, with the same 6000 default as the overall maximum.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf,
        39, DEFAULT_MAX_CONNECTIONS, schemaType);
    meta.add(attrMeta);

    // Old-value companion for the SMF maximum. It is read when a new SMF maximum is replaced.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // Current-value companion that is read when the SMF maximum is reset to default.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);


    // getService returns the element created for SMF, so web-transport is added beside smf under
    // the same service element.
    document.getRpc().getMessageVpn().getService().addNewWebTransport().
        addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
        getWebTransport().getMaxConnections().xgetValue().schemaType();
        // Web transport connection maximum, default 6000.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb,
                39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        // Old-value companion that is compared with a new web maximum.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Current-value companion that is read when the web maximum is reset.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);


        // Creates service/rest/incoming/listen-port. setPort makes xgetPort return the port value
        // whose type is read next.
        document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming()
        .addNewListenPort().setPort(55555);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getIncoming().getListenPort().xgetPort().schemaType();
    // REST plain listen port, with default DEFAULT_NO_PORT (-1).
    meta.add(newAttributeMetadata(AttributeId.restListenPort,
        37, DEFAULT_NO_PORT, schemaType));

    // The SSL listen port reuses the plain port's schema type, since both end up as listen-port
    // port values in the replace requests.
    meta.add(newAttributeMetadata(AttributeId.restSslListenPort,
        37, DEFAULT_NO_PORT, schemaType));

    // getIncoming reuses the incoming element that was created for the listen port.
    document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections()
    .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getIncoming().getMaxConnections().xgetValue().schemaType();
        // REST incoming connection maximum, default 6000.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming,
            39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);


        // Old-value companion for the REST incoming maximum. It is used to order the maximum
        // against the REST incoming thresholds.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        // Current-value companion that is read when the REST incoming maximum is reset.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);



        // Outgoing REST connections live in an outgoing element that is a sibling of incoming
        // under service/rest.
        document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().
        addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getOutgoing().getMaxConnections().xgetValue().schemaType();
        // Registered without companions. replaceMessageVpnAttributes sets or resets this maximum
        // directly, without threshold ordering.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing,
            39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);



    // Message-vpn-level max-subscriptions element. Its value type is read for the subscription
    // maximum and its companions.
    document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2);
    schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
    // Subscription maximum, with default DEFAULT_MAX_SUBSCRIPTIONS (5000000).
    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions,
        39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
    meta.add(attrMeta);

    // Old-value companion that is compared with a new subscription maximum.
    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // Current-value companion that is compared with DEFAULT_MAX_SUBSCRIPTIONS when the maximum is
    // reset.
    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Both set-value and set-percentage are created on one thresholds element, so both schema
    // types can be read from it.
    document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds()
        .setSetValue(2);
    document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().setSetPercentage(2);

    // Schema type of a threshold count. It is reused for every count-style threshold below,
    // including the spool, transaction and flow thresholds that replace sends under message-spool.
    SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().xgetSetValue().schemaType();
    // Schema type of a threshold percentage. It is reused for every percentage threshold
    // registered below.
    SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().xgetSetPercentage().schemaType();
    // The default 4800 is 80 percent of the 6000 connection default, which matches the 80 percent
    // set-percentage default. Each member of the four-attribute connections threshold group lists
    // the other three as SET_TO_DEFAULT dependencies.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    meta.add(attrMeta);
    // The clear value default 3600 is 60 percent of 6000, which matches the 60 percent
    // clear-percentage default.
    attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    meta.add(attrMeta);
    // Set percentage default 80. It is linked to the clear percentage and to both counts.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    meta.add(attrMeta);
    // Clear percentage default 60. It is linked to the other three members of the group.
    attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    meta.add(attrMeta);

    // SMF connection thresholds use the same 4800/3600/80/60 defaults as the overall connection
    // thresholds.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    meta.add(attrMeta);
    // SMF clear value default 3600. It is linked to the SMF set value and both SMF percentages.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    meta.add(attrMeta);
    // SMF set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearValue);
    meta.add(attrMeta);
    // SMF clear percentage default 60. It is linked to the SMF set percentage and both SMF counts.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearValue);
    meta.add(attrMeta);

    // Web transport connection thresholds repeat the 4800/3600/80/60 defaults.
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    meta.add(attrMeta);
    // Web clear value default 3600, with three web dependencies.
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    meta.add(attrMeta);
    // Web set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearValue);
    meta.add(attrMeta);
    // Web clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearValue);
    meta.add(attrMeta);

    // REST incoming connection thresholds, with the same four defaults as the other connection
    // groups.
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    meta.add(attrMeta);
    // REST incoming clear value default 3600.
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    meta.add(attrMeta);
    // REST incoming set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearValue);
    meta.add(attrMeta);
    // REST incoming clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearValue);
    meta.add(attrMeta);

    // Ingress message rate has only a set value and a clear value. Each lists the other as its
    // single SET_TO_DEFAULT dependency.
    attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
    meta.add(attrMeta);
    // Ingress clear default 3000000, below the 4000000 set default.
    attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
    meta.add(attrMeta);
    // Egress message rate pair, with the same defaults and pairing as ingress.
    attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
    meta.add(attrMeta);
    // Egress clear default 3000000, linked back to the egress set value.
    attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
    meta.add(attrMeta);
    // Subscription count thresholds. 4000000 and 3000000 are 80 and 60 percent of the 5000000
    // default maximum.
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    meta.add(attrMeta);
    // Subscription clear value default 3000000.
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    meta.add(attrMeta);
    // Subscription set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    meta.add(attrMeta);
    // Subscription clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    meta.add(attrMeta);
    // Spool usage thresholds use the shared count schema type, even though replace sends them
    // under message-spool rather than message-vpn.
    attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
        39, new Long(3200),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Spool clear value default 2400, against the 3200 set default.
    attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
        39, new Long(2400),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Spool set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearValue);
    meta.add(attrMeta);
    // Spool clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.spoolUsageThresholdHighClearValue);
    meta.add(attrMeta);
    // Transacted-session thresholds. 12800 and 9600 are 80 and 60 percent of the 16000
    // transacted-session default.
    attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,
        39, new Long(12800),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Transacted-session clear value, default 9600.
    attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,
        39, new Long(9600),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Transacted-session set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearValue);
    meta.add(attrMeta);
    // Transacted-session clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.trSessionThresholdHighClearValue);
    meta.add(attrMeta);

    // addNewMessageSpool creates the message-spool branch of the RPC. The spool limits registered
    // below reuse it through getMessageSpool.
    document.getRpc().addNewMessageSpool().addNewMaxTransactions()
        .setValue(10);
    schemaType = document.getRpc().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
    // Default DEFAULT_MAX_TRANSACTIONS (100). It has no companion attributes, so
    // setMaxTransactionAndThreshold orders it by retrying rather than by comparing values.
    attrMeta = newAttributeMetadata(AttributeId.maxTransactions,
        39, DEFAULT_MAX_TRANSACTIONS, schemaType);
    meta.add(attrMeta);
    // Transaction count thresholds have defaults of 8 for set and 6 for clear.
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue,
        39, new Long(8), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Transaction clear value default 6, linked to the other three transaction threshold
    // attributes.
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue,
        39, new Long(6), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Transaction set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearValue);
    meta.add(attrMeta);
    // Transaction clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearValue);
    meta.add(attrMeta);
    // Endpoint thresholds. 12800 and 9600 are 80 and 60 percent of the 16000 endpoint default.
    attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue,
        39, new Long(12800),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Endpoint clear value, default 9600.
    attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue,
        39, new Long(9600),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Endpoint set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearValue);
    meta.add(attrMeta);
    // Endpoint clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.endpointsThresholdHighClearValue);
    meta.add(attrMeta);

    // Egress flow thresholds, with the same defaults and four-way linking as endpoints.
    attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue,
        39, new Long(12800),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Egress flow clear value, default 9600.
    attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue,
        39, new Long(9600),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Egress flow set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearValue);
    meta.add(attrMeta);
    // Egress flow clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.egressFlowsThresholdHighClearValue);
    meta.add(attrMeta);
    // Ingress flow thresholds, with the same 12800/9600/80/60 defaults.
    attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue,
        39, new Long(12800),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Ingress flow clear value, default 9600.
    attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue,
        39, new Long(9600),
        countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearPercentage);
    meta.add(attrMeta);
    // Ingress flow set percentage, default 80.
    attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage,
        39, new Long(80),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearValue);
    meta.add(attrMeta);
    // Ingress flow clear percentage, default 60.
    attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage,
        39, new Long(60),
        percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.ingressFlowsThresholdHighClearValue);
    meta.add(attrMeta);

    // Large message threshold, with default 1024 and no schema type.
    meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold,
        39, new Long(1024)));

    // Empty default. replaceMessageVpnAttributes treats an empty or logically null log tag as a
    // request to remove the tag.
    meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

    // Client event publishing, default off.
    meta.add(newAttributeMetadata(AttributeId.publishClient, 7,
        Boolean.FALSE));
    // VPN event publishing, default off.
    meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7,
        Boolean.FALSE));

    // Subscription event publishing, default off. Its replace request also carries the
    // no-unsubscribe flag and the topic format.
    attrMeta = newAttributeMetadata(AttributeId.publishSubscription,
        7, Boolean.FALSE);
    meta.add(attrMeta);
    // Linked with REPLACE to publishSubscription, because both are written into one
    // publish-subscription element.
    attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
        7, Boolean.FALSE);
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
    meta.add(attrMeta);
    // Holds the current no-unsubscribe flag during a replace. It is used when the request omits
    // the flag itself.
    attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue,
        5, NullAttributeValue.onlyInstance);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // Event topic format, default v1.
    attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat, 7,
        EVENT_TOPIC_FORMAT_V1);
    // Facet slot 0 lists the allowed strings, v1 and v2.
    attrMeta.getFacetMetadata().add(0, new String[]{ EVENT_TOPIC_FORMAT_V1, EVENT_TOPIC_FORMAT_V2 });
    // Also linked with REPLACE to publishSubscription, since the format is only sent inside the
    // publish-subscription element.
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
    meta.add(attrMeta);
    // Holds the current format during a replace. It is used when the request omits
    // eventTopicFormat.
    attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue,
        5, NullAttributeValue.onlyInstance);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // Management VPN flag, default false. Replace failures for it with a particular reason are
    // ignored.
    meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn,
        7, Boolean.FALSE));
    // Subscription export flag, default false.
    meta.add(newAttributeMetadata(AttributeId.exportSubscriptions,
        7, Boolean.FALSE));
    // Read-only export progress, filled by getObject.
    meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage,
        2));
    // Unknown publisher flow flag, default false. It is sent under message-spool.
    meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow,
        7, Boolean.FALSE));

    // Spool size element. Its schema type applies to maxSpoolUsage and to both of its companions.
    document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
    schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
    // Spool maximum, with default DEFAULT_MAX_SPOOL_USAGE (0), held as an Integer, unlike the Long
    // connection limits.
    attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage,
        39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
    meta.add(attrMeta);
    // Old-value companion, cast to Integer when the spool maximum is replaced.
    attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);
    // Current-value companion that is read when the spool maximum is reset.
    attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Spooled message count, filled from the message-spool show reply.
    meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled,
        2));
    // Current spool usage, stored as a Double by both readers.
    meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage,
        2));

    // Transacted-session limit element under message-spool.
    document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
    // Default 16000, held as an Integer. setMaxTransactedSessionAndThreshold casts values to
    // Integer.
    attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39,
        DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
    meta.add(attrMeta);
    // Old-value companion read by setMaxTransactedSessionAndThreshold.
    attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);
    // Current-value companion read when transacted sessions are reset.
    attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Endpoint limit element under message-spool.
    document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
    // Endpoint maximum, default 16000 as an Integer.
    attrMeta = newAttributeMetadata(AttributeId.maxEndpoints, 39,
        DEFAULT_MAX_ENDPOINTS, schemaType);
    meta.add(attrMeta);
    // Old-value companion that is compared with a new endpoint maximum.
    attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);
    // Current-value companion that is read on an endpoint reset.
    attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Egress flow limit element.
    document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
    // Egress flow maximum, default 16000.
    attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39,
        DEFAULT_MAX_EGRESS_FLOWS, schemaType);
    meta.add(attrMeta);
    // Old-value companion for egress flows.
    attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);
    // Current-value companion for an egress reset.
    attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Ingress flow limit element.
    document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
    // Ingress flow maximum, default 16000.
    attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39,
        DEFAULT_MAX_INGRESS_FLOWS, schemaType);
    meta.add(attrMeta);
    // Old-value companion for ingress flows.
    attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);
    // Current-value companion for an ingress reset.
    attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Basic authentication is enabled by default.
    meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7,
        new Boolean(true)));

    // Authentication domain. A logically null value is sent as an empty radius domain.
    meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));

    // Authentication type, default NONE.
    meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7,
        AuthenticationTypeR2.NONE));

    // Profile DN. It is REPLACE-linked to authTypeR2 because the RADIUS and LDAP branches of
    // replace require it in the same request.
    attrMeta = newAttributeMetadata(AttributeId.profile, 7,
        NullAttributeValue.onlyInstance);
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
    meta.add(attrMeta);

    // Client certificate authentication, default off.
    meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled,
        7, new Boolean(false)));

    // Whether the client may supply the username, default off.
    meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername,
        7, new Boolean(false)));
    // Certificate date validation, default on.
    meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
        7, new Boolean(true)));

    // Creates authentication/user-class/client-certificate/max-certificate-chain-depth so its
    // depth type can be read.
    document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass()
        .addNewClientCertificate().addNewMaxCertificateChainDepth()
        .setMaxDepth(3);
    schemaType = document.getRpc().getMessageVpn().getAuthentication().getUserClass()
        .getClientCertificate().getMaxCertificateChainDepth()
        .xgetMaxDepth().schemaType();

    // Client certificate chain depth, default 3 as an Integer.
    meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,
        39, new Integer(3), schemaType));

    // Kerberos authentication, default off.
    meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled,
        7, new Boolean(false)));
    // Kerberos API-provided username, default off.
    meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername,
        7, new Boolean(false)));

    // Read-only status values, filled by getObject and getObjectSummaries. Each registration here
    // passes only a flag value.
    meta.add(newAttributeMetadata(AttributeId.localStatus,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnStatus,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnOperational,
        2));
    meta.add(newAttributeMetadata(AttributeId.locallyConfigured,
        2));
    // Subscription totals, read as Long values from the show reply.
    meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns,
        2));
    // Connection counts. Each per-service count becomes NullAttributeValue when the reply omits
    // it.
    meta.add(newAttributeMetadata(AttributeId.vpnNumConnections,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsSmf,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsWeb,
        2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestIncoming,
            2));
    meta.add(newAttributeMetadata(AttributeId.vpnNumConnectionsRestOutgoing,
            2));

    // Subscription list. It is filled through VpnSubscriptionSEMPParser unless the request filter
    // excludes it.
    meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions,
        258));
    // SEMP-over-message-bus status flags, filled by getObject with fixed values when the reply
    // lacks that section.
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
    // Service information set, built from the services show reply.
    meta.add(newAttributeMetadata(AttributeId.serviceInfo,
        258));

    // Endpoint data rates, filled through EndpointDataRatesSEMPParser.
    meta.add(newAttributeMetadata(AttributeId.endpointDataRates,
        258));

    // Attaches paging filter metadata so a get request can carry a VpnSubscriptionPagingFilterV2
    // for this attribute.
    meta.add(AttributeId.vpnSubscriptions,
        VpnSubscriptionPagingFilterV2.getMeatadata());
    // Attaches the endpoint data rates paging filter metadata in the same way.
    meta.add(AttributeId.endpointDataRates,
        EndpointDataRatesPagingFilter.getMeatadata());

    // Bridging
    meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName,
        7, new Boolean(true)));
    // The bridging ssl/server-certificate-validation path gives the schema type of the bridging
    // chain depth.
    document
        .getRpc()
        .getMessageVpn()
        .addNewBridging()
        .addNewSsl()
        .addNewServerCertificateValidation()
        .addNewMaxCertificateChainDepth().setMaxDepth(3);
    // Reads the depth type back through the getters, which return the elements that were just
    // created.
    schemaType = document.getRpc().getMessageVpn()
        .getBridging().getSsl().getServerCertificateValidation()
        .getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
    // Bridging chain depth, default 3.
    meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth,
        39, new Integer(3), schemaType));
    // Bridging certificate date validation, default on.
    meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate,
        7, new Boolean(true)));

    // REST
    meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName,
        7, new Boolean(true)));
    // REST ssl server-certificate-validation path. This addNewRest creates message-vpn/rest, which
    // is distinct from the service/rest element used for ports.
    document
        .getRpc()
        .getMessageVpn()
        .addNewRest()
        .addNewSsl()
        .addNewServerCertificateValidation()
        .addNewMaxCertificateChainDepth().setMaxDepth(3);
    // Reads the REST depth type through the element created above.
    schemaType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation()
        .getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
    // REST chain depth, default 3.
    meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth,
        39, new Integer(3), schemaType));
    // REST certificate date validation, default on.
    meta.add(newAttributeMetadata(AttributeId.restValidateCertificateDate,
        7, new Boolean(true)));

    // Pseudo-attribute used as a filter switch. getObjectSummaries skips the message-spool query
    // when it is excluded.
    meta.add(newAttributeMetadata(AttributeId.messageSpool,
        256));
    // ----------------------------- GENERIC ACTIONS -------------------------
    meta.add(new ActionMetadata("clearMessageVPNStats"));
    // Parameterless actions. Each name must match a branch string in performAction, or that method
    // throws UnsupportedOperationException.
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

    // ----------------------------- ACTIONS -------------------------
    ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
     // performAction reads the command-type parameter. When the parameter is missing, the whole
     // SEMP-over-message-bus command set is enabled.
     actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
          AttributeId.sempOverMsgBusCmdType, false));
      meta.add(actionMeta);

    // Same parameter. A missing value means the whole command set is shut down.
    actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.sempOverMsgBusCmdType, false));
    meta.add(actionMeta);

    // XA actions take an xid. performAction sends "*" when its value is logically null.
    actionMeta = new ActionMetadata("deleteXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    // Commit uses the same xid handling as delete.
    actionMeta = new ActionMetadata("commitXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    // Rollback uses the same xid handling as delete.
    actionMeta = new ActionMetadata("rollbackXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    // name is the REST delivery point name. It becomes "*" when absent or logically null.
    actionMeta = new ActionMetadata("clearRestDeliveryPointStats");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.name, false));
    meta.add(actionMeta);

    // name is the REST consumer name and restDeliveryPointName is its delivery point. Each becomes
    // "*" when absent.
    actionMeta = new ActionMetadata("clearRestConsumerStats");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.name, false));
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.restDeliveryPointName, false));
    meta.add(actionMeta);

    // The field initializer stores the result in the static Meta.
    return meta;


  }


    /**
     * Instances declare no fields of their own. The adapter goes to JSEMPObject, and the metadata
     * stays static.
     */
    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter_)
    {
        super(protocolAdapter_);
    }

    /**
     * Every instance returns the same static metadata object.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Maps an action name to one SEMP RPC. Each branch builds its own document and sends it with
     * sendAction, labelled by the action name. The method returns null after every supported
     * branch, and unknown names throw UnsupportedOperationException.
     */
    public Object performAction(IMAction request_, NameBinding nb)
            throws IMException
    {
        // Resolved before the name is checked, so the DN is read even for an unsupported action.
        String vpnName = (String) getDNAttribute(request_
                .getManagedObjectInstance(), nb, AttributeId.name);

        // clear/message-vpn with the VPN name, then a stats child.
        if (request_.getName().equals("clearMessageVPNStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // The child element chooses what is cleared. The next two branches swap in
            // message-spool-stats or service-stats.
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            // The action name is passed along with the request.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearMessageVPNStats");
        }
        else if (request_.getName().equals("clearMessageSpoolStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // Only the child differs from the stats branch above.
            rpcReq.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearMessageSpoolStats");
        }
        else if (request_.getName().equals("clearServiceStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // Service statistics child on the same clear/message-vpn element.
            rpcReq.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearServiceStats");
        }
        else if (request_.getName().equals("shutdown"))
        {
            // message-vpn/shutdown disables the VPN.
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdown");
        }
        else if (request_.getName().equals("noShutdown"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Wrapping shutdown in no re-enables the VPN.
            rpcReq.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdown");
        }
        else if (request_.getName().equals("enableDistributeCacheMgmt"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // A present distributed-cache-management element enables it. The disable branch below
            // wraps the same element in no.
            rpcReq.getRpc().getMessageVpn().addNewDistributedCacheManagement();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "enableDistributeCacheMgmt");
        }
        else if (request_.getName().equals("disableDistributedCacheMgmt"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // no/distributed-cache-management disables it.
            rpcReq.getRpc().getMessageVpn().addNewNo()
                    .addNewDistributedCacheManagement();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "disableDistributedCacheMgmt");
        }
        else if (request_.getName().equals("enableSempOverMsgBusActionName"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The sempOverMsgbus element is created first, so the branches below can fill it
            // through getSempOverMsgbus.
            rpcReq.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // Used when the request has no parameter list or no command-type entry.
            SempOverMsgBusCmdType parameterValue = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList parameterList = request_.getParameterList();
            if (parameterList != null)
            {
                Attribute sempOverMsgBusCmdTypeAttr = parameterList
                        .get(AttributeId.sempOverMsgBusCmdType);

                if (sempOverMsgBusCmdTypeAttr != null)
                {
                    // The cast assumes the parameter carries a SempOverMsgBusCmdType value.
                    parameterValue = (SempOverMsgBusCmdType) sempOverMsgBusCmdTypeAttr
                            .getAttrValue();
                }
            }

            // Based on parameterValue set the corresponding flag to no.
            if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN))
            {
                // ADMIN: admin-cmds/no/shutdown enables the administrative command set.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewNo().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                // admin-cmds is created once and then fetched, so the distributed-cache child sits
                // under it.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                // Same two-step pattern for client commands under admin-cmds.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.SHOW))
            {
                // Show commands sit directly under sempOverMsgbus, beside admin-cmds.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShowCmds().addNewNo().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                // Legacy show/clear commands, also directly under sempOverMsgbus.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            }
            else
            {
                // Enables SEMP over the message bus for the whole command set
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewNo().addNewShutdown();
            }

            // The request is labelled with the enable action name, whichever command set was
            // chosen.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                                         "enableSempOverMsgBusActionName");
        }
        else if (request_.getName().equals("disableSempOverMsgBusActionName"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Disable mirrors the enable branch but omits the no wrapper, so the selected command
            // set is shut down.
            rpcReq.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Same default: with no parameter, the whole service is targeted.
            SempOverMsgBusCmdType parameterValue = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList parameterList = request_.getParameterList();
            if (parameterList != null)
            {
                Attribute sempOverMsgBusCmdTypeAttr = parameterList
                        .get(AttributeId.sempOverMsgBusCmdType);
                if (sempOverMsgBusCmdTypeAttr != null)
                {
                    // Same cast as in the enable branch.
                    parameterValue = (SempOverMsgBusCmdType) sempOverMsgBusCmdTypeAttr
                            .getAttrValue();
                }
            }

            // Based on parameterValue shut down the corresponding command set.
            if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN))
            {
                // ADMIN: admin-cmds/shutdown.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                // admin-cmds is created first, then its distributed-cache child is shut down.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds()
                        .addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                // Client commands are shut down under the same admin-cmds element.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds();
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.SHOW))
            {
                // Show commands are shut down.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShowCmds().addNewShutdown();
            }
            else if (parameterValue
                    .equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                // Legacy show/clear commands are shut down.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewLegacyShowClearCmds().addNewShutdown();
            }
            else
            {
                // SEMP_OVER_MSG_BUS, or any unmatched value, shuts down the whole service.
                rpcReq.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewShutdown();
            }

            // Labelled with the disable action name.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                                         "disableSempOverMsgBusActionName");
        }
        else if (request_.getName().equals("shutdownSmfPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // service/smf/plain-text/shutdown stops plain SMF. The SSL branches swap plain-text
            // for ssl.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownSmfPlainText");
        }
        else if (request_.getName().equals("noShutdownSmfPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The no wrapper restarts plain SMF.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownSmfPlainText");
        }
        else if (request_.getName().equals("shutdownSmfSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Stops the SMF SSL listener.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownSmfSsl");
        }
        else if (request_.getName().equals("noShutdownSmfSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Restarts the SMF SSL listener.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewSmf()
                    .addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownSmfSsl");
        }
        else if (request_.getName().equals("deleteXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            // XA requests go under admin/message-spool with the VPN name, not under message-vpn.
            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            // The operation element is created before the xid is set on it.
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewDeleteXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            // The xid entry is taken straight from the request's parameter list.
            Attribute attribute = parameterList.get(AttributeId.xid);
            // A logically null xid is sent as "*". Otherwise the value is cast to String and sent
            // as is.
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getDeleteXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            // Labelled with the action name, as in every branch.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "deleteXaTransaction");
        }
        else if (request_.getName().equals("commitXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            // Same admin/message-spool path as delete.
            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewCommitXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            Attribute attribute = parameterList.get(AttributeId.xid);
            // Same null-to-"*" rule as delete.
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getCommitXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "commitXaTransaction");
        }
        else if (request_.getName().equals("rollbackXaTransaction"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

            // Rollback uses the same structure.
            rpcReq.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .setVpnName(vpnName);
            rpcReq.getRpc().getAdmin().getMessageSpool().addNewRollbackXaTransaction();
            AttributeList parameterList = request_.getParameterList();
            Attribute attribute = parameterList.get(AttributeId.xid);
            // Same null-to-"*" rule as delete.
            if (attribute.getAttrValue() instanceof NullAttributeValue)
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction().setXid("*");
            }
            else
            {
                rpcReq.getRpc().getAdmin().getMessageSpool().getRollbackXaTransaction()
                        .setXid((String) attribute.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "rollbackXaTransaction");
        }
        else if (request_.getName().equals("shutdownRestPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // service/rest/incoming/plain-text/shutdown stops the plain REST listener.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewPlainText().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownRestPlainText");
        }
        else if (request_.getName().equals("noShutdownRestPlainText"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The no wrapper restarts it.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewPlainText().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownRestPlainText");
        }
        else if (request_.getName().equals("shutdownRestSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The SSL variant uses ssl in place of plain-text.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewSsl().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "shutdownRestSsl");
        }
        else if (request_.getName().equals("noShutdownRestSsl"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Restarts the REST SSL listener.
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewSsl().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "noShutdownRestSsl");
        }
        else if (request_.getName().equals("clearRestDeliveryPointStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // Unlike the XA branches, a missing parameter list is tolerated here.
            AttributeList parameterList = request_.getParameterList();
            Attribute nameAttr = null;
            if (parameterList != null)
            {
                nameAttr = parameterList.get(AttributeId.name);
            }

            // Stays "*" when the list, the name entry or its value is missing or logically null.
            String restDeliveryPointName = "*";
            if (nameAttr != null
                    && !(nameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restDeliveryPointName = (String) nameAttr.getAttrValue();
            }

            // rest, rest-delivery-point, the rdp name and stats are all set as siblings on
            // clear/message-vpn.
            rpcReq.getRpc().getClear().getMessageVpn().addNewRest();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .addNewRestDeliveryPoint();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRdpName(restDeliveryPointName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearRestDeliveryPointStats");
        }
        else if (request_.getName().equals("clearRestConsumerStats"))
        {
            RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcReq.addNewRpc().addNewClear().addNewMessageVpn()
                    .setVpnName(vpnName);
            // Both names are optional and are read only when a list is present.
            AttributeList parameterList = request_.getParameterList();
            Attribute nameAttr = null;
            Attribute restDeliveryPointNameAttr = null;
            if (parameterList != null)
            {
                nameAttr = parameterList.get(AttributeId.name);
                restDeliveryPointNameAttr = parameterList
                        .get(AttributeId.restDeliveryPointName);
            }

            // The consumer name falls back to "*" in the same way as the delivery point name.
            String restConsumerName = "*";
            if (nameAttr != null
                    && !(nameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restConsumerName = (String) nameAttr.getAttrValue();
            }

            String restDeliveryPointName = "*";
            if (restDeliveryPointNameAttr != null
                    && !(restDeliveryPointNameAttr.getAttrValue() instanceof NullAttributeValue))
            {
                restDeliveryPointName = (String) restDeliveryPointNameAttr
                        .getAttrValue();
            }
            // For a consumer, rest-consumer and its name are added as well as the delivery point.
            rpcReq.getRpc().getClear().getMessageVpn().addNewRest();
            rpcReq.getRpc().getClear().getMessageVpn().addNewRestConsumer();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRestConsumerName(restConsumerName);
            rpcReq.getRpc().getClear().getMessageVpn()
                    .addNewRestDeliveryPoint();
            rpcReq.getRpc().getClear().getMessageVpn()
                    .setRdpName(restDeliveryPointName);
            rpcReq.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcReq),
                    "clearRestConsumerStats");
        }
        else
        {
            // Thrown only after the DN lookup has already run.
            throw new UnsupportedOperationException(request_.getName());
        }
        // Reached only through a supported branch.
        return null;
    }

    /**
     * Create: derives the DN, sends create/message-vpn with the name, then calls
     * replaceMessageVpnAttributes with no reset set. The VPN exists on the device before any
     * attribute request runs, so an attribute failure leaves it created.
     */
    public DistinguishedName performRequest(IMCreateRequest request_,
            NameBinding nb_) throws IMException
    {
        // getDN receives the static metadata, along with the superior instance and the request
        // attributes.
        DistinguishedName dn = nb_.getDN(
                request_.getSuperiorObjectInstance(), request_
                        .getAttributeList(), MessageVPN.Meta);

        // The name attribute must be in the list, and its value must be a String.
        String vpnName = (String) request_
                .getAttributeList().get(
                        AttributeId.name).getAttrValue();

        RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

        rpcReq.addNewRpc().addNewCreate().addNewMessageVpn()
                .setVpnName(vpnName);
        // send the request to create the vpn
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(rpcReq));
        // with the initial creation of the vpn replace the remaining attributes
        replaceMessageVpnAttributes(vpnName, dn, request_.getAttributeList(), 
                                    null);

        // Returns the DN computed before any request was sent.
        return dn;
    }

    /**
     * Delete sends no/message-vpn with the name. sendDelete also receives the instance DN.
     */
    public void performRequest(IMDeleteRequest request_, NameBinding nb_)
            throws IMException
    {
        RpcDocument rpcReq = IM_SEMPProtocolTRAdapterd35.newDocument();

        // The name comes from the instance DN, not from request attributes.
        String vpnName = (String) getDNAttribute(request_
                .getManagedObjectInstance(), nb_, AttributeId.name);

        rpcReq.addNewRpc().addNewNo().addNewMessageVpn()
                .setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(rpcReq),
                request_.getManagedObjectInstance());
    }
	

	

	
	/**
	 * Resets the REST incoming maximum. sendSet gets an empty string as the value, which is the
	 * convention used by every reset helper here.
	 */
	private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException 
	//--------------------------------------------------------------------------
	// <rpc>
	//   <message-vpn>
	//     <vpn-name>default</vpn-name>
	//     <service>
	//       <rest>
	//         <incoming>
	//           <no>
	//             <max-connections/>
	//           </no>
	//         </incoming>
	//       </rest>
	//     </service>
	//   </message-vpn>
	// </rpc>
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();

		doc.addNewRpc()
			.addNewMessageVpn()
				.setVpnName(vpnName);
		
		doc.getRpc().getMessageVpn()
			.addNewService()
				.addNewRest()
					.addNewIncoming()
						.addNewNo()
							.addNewMaxConnections();

		// Labelled with the maximum's id.
		m_protocolAdapter.sendSet( 
				new SEMPProtocolRequest(doc), 
				AttributeId.maxConnectionsRestIncoming, 
				"");
	}
	
	/**
	 * Sends the REST incoming count thresholds. When both values are set they go in one request
	 * labelled by the set-value id; when only one is set it goes alone; when neither is set
	 * nothing is sent. Long values are narrowed with intValue.
	 */
	private void setConnectionsRestIncomingThresholdValue(
			Attribute clientConnRestSVAttr,
			Attribute clientConnRestCVAttr, 
			String vpnName) throws IMException 
	{
		RpcDocument doc = null;
		
		// Both the attribute and its value must be non-null for a half to count as present.
		if ((clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null) &&
		   (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)) 
		{
			Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
			Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			//<rpc> 
			//  <message-vpn>
			//    <vpn-name>VPN</vpn-name>
			//    <event>
			//      <service>
			//        <rest>
			//          <incoming>
			//            <connections>
			//              <thresholds>
			//                <set-value>4000</set-value>
			//                <clear-value>2000</clear-value>
			//              </thresholds>
			//            </connections>
			//          </incoming>
			//        </rest>
			//      </service>
			//    </event>
			//  </message-vpn>
			//</rpc>
			//----------------------------------------------------------------- 
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();

			// The VPN name goes on a new message-vpn element, and the thresholds go under
			// event/service/rest/incoming/connections.
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setSetValue(connectionsRestSV.intValue());

			// The clear value is added to the thresholds element just created, so set and clear
			// travel in one RPC.
			doc.getRpc().getMessageVpn().getEvent()
				.getService()
					.getRest()
						.getIncoming()
							.getConnections()
								.getThresholds().setClearValue(connectionsRestCV.intValue());
				
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);			
		} 
		else if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null)
		{
			// Only the set value is present.
			Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
				
			//-----------------------------------------------------------------
			// <rpc> 
			//   <message-vpn>
			//     <vpn-name>VPN</vpn-name>
			//     <event>
			//       <service>
			//         <rest>
			//           <incoming>
			//             <connections>
			//               <thresholds>
			//                 <set-value>3000</set-value>
			//               </thresholds>
			//             </connections>
			//           </incoming>
			//         </rest>
			//       </service>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setSetValue(connectionsRestSV.intValue());
						
			// Labelled with the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingSetValue, 
						connectionsRestSV);	
		} 
		else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null) 
		{
			// Only the clear value is present.
			Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
					
			//-----------------------------------------------------------------
			// <rpc> 
			//   <message-vpn>
			//     <vpn-name>VPN</vpn-name>
			//     <event>
			//       <service>
			//         <rest>
			//           <incoming>
			//             <connections>
			//               <thresholds>
			//                 <clear-value>3000</clear-value>
			//               </thresholds>
			//             </connections>
			//           </incoming>
			//         </rest>
			//       </service>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setClearValue(connectionsRestCV.intValue());

			
			// Labelled with the clear-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingClearValue, 
						connectionsRestCV);		
		}
	}

	
	/**
	 * Sends max-subscriptions when the attribute is present. A null attribute sends nothing.
	 */
	private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, 
			String vpnName) throws IMException 	
    {
		RpcDocument doc = null;
		if(maxSubscriptionsAttr != null)
        {
			Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
        	
            //-----------------------------------------------------------------
            // <rpc>
            //   <message-vpn>
            //     <vpn-name>VPN</vpn-name>
            //     <max-subscriptions>
            //       <value>0</value>
            //     </max-subscriptions>
            //   </message-vpn>
            // </rpc>
            //-----------------------------------------------------------------
        	doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			// The Long is passed to setValue without intValue narrowing.
			doc.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);

			
			// Labelled with maxSubscriptions and the new value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxSubscriptions,
					maxSubscriptions);
        }
    }

	/**
	 * Sends no/max-subscriptions, which returns the limit to its default.
	 */
	private void setToDefaultMaxSubscriptions(String vpnName) 
			throws IMException 
    {
        //---------------------------------------------------------------------
        // <rpc>
        //   <message-vpn>
        //     <vpn-name>default</vpn-name>
        //     <no>
        //       <max-subscriptions/>
        //     </no>
        //   </message-vpn>
        // </rpc>
        //----------------------------------------------------------------------
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageVpn()
				.setVpnName(vpnName);

		doc.getRpc().getMessageVpn()
			.addNewNo()
				.addNewMaxSubscriptions();

		
		// The value is an empty string, as in the other reset helpers.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxSubscriptions,
				"");
     }

    /**
     * Subscription count thresholds under event/subscriptions. It uses the same three-way choice
     * as the REST incoming helper, and values are passed as Long.
     */
    private void setSubscriptionsThresholdValue(
    		Attribute subscriptnCntSVAttr,
			Attribute subscriptnCntCVAttr, 
			String vpnName) throws IMException 
    {
    	RpcDocument doc = null;
		if ((subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) && 
			(subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)) 
		{
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>
			//           <set-value>200000</set-value>
			//           <clear-value>100000</clear-value>
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
        	doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
			
    		// The set value goes into a new thresholds element.
    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setSetValue(svValue);
			
            // The clear value joins the same thresholds element.
            doc.getRpc().getMessageVpn().getEvent()
            	.getSubscriptions().getThresholds().setClearValue(cvValue);
            
			// Labelled by the set-value id even though both values are sent.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsSetValue,
					svValue);			
		} 
		else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) 
		{
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>
			//           <set-value>200000</set-value>               
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
    	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
        		
    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setSetValue(svValue);
					
		    			
			// Set value alone.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsSetValue,
					svValue);			    			
		} 
		else if  (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)  
		{
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>               
			//           <clear-value>100000</clear-value>
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
     	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setClearValue(cvValue);

			
			// Clear value alone, labelled by the clear-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsClearValue,
					cvValue);
		}
    }

    /**
     * Sends the spool maximum as message-spool/max-spool-usage/size. Unlike setMaxSubscriptions,
     * this helper also requires a non-null value.
     */
    private void setMaxSpoolUsage(
    		Attribute maxSpoolAttr,
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null;
  		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) 
		{
  			// Auto-unboxed from the Integer attribute value.
  			int maxSpoolValue = (Integer)maxSpoolAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //      <vpn-name>msgVPN</vpn-name>
            //      <max-spool-usage>
            //            <size>1000</size>
            //       </max-spool-usage>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewMaxSpoolUsage().setSize(maxSpoolValue);
			
			// Passes the original attribute value object, not the unboxed int.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxSpoolUsage,
					maxSpoolAttr.getAttrValue());
		}
    }
    
	/**
	 * Resets the spool maximum with message-spool/no/max-spool-usage.
	 */
	private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException 
	{
        //---------------------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //      <vpn-name>msgVPN</vpn-name>
        //      <no>
        //           <max-spool-usage/>
        //       </no>
        //    </message-spool>
        //  </rpc>
        //---------------------------------------------------------------------------------------
      	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageSpool()
				.setVpnName(vpnName);

		doc.getRpc().getMessageSpool()
			.addNewNo()
				.addNewMaxSpoolUsage();
		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxSpoolUsage,
				"");
	}

    /**
     * Spool usage count thresholds under message-spool/event/spool-usage. The usual three-way
     * choice applies, and the Long values are passed without narrowing.
     */
    private void setSpoolUsageThresholdValue(
    		Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, 
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null;
  		if (( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) && 
  			(spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)) 
		{
  			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
  			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <set-value>50</set-value>
            //                <clear-value>35</clear-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			// The set value goes into a new thresholds element.
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setSetValue(spoolUsageThresholdHighSV);

			// The clear value joins the same element.
			doc.getRpc().getMessageSpool().getEvent()
				.getSpoolUsage().getThresholds()
					.setClearValue(spoolUsageThresholdHighCV);
			

			// Labelled by the set-value id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);			
		} 
  		else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) 
		{
  			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <set-value>50</set-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
  		    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setSetValue(spoolUsageThresholdHighSV);

			// Set value alone.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);			
		} 
  		else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) 
		{
  			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <clear-value>35</clear-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setClearValue(spoolUsageThresholdHighCV);

			// Clear value alone.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);
		}
    }
    
    /**
     * Sends the transacted-session maximum when the attribute is present.
     */
    private void setMaxTransactedSessions(
    		Attribute maxTransactedSessionsAttr,
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null; 
        if (maxTransactedSessionsAttr != null)  
        {
            // Cast to Integer, matching the metadata default type.
            Integer maxTransactedSessions = (Integer)maxTransactedSessionsAttr.getAttrValue();
        	
            //--------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>VPN</vpn-name>
            //     <max-transacted-sessions>
            //           <value>4000</value>
            //     </max-transacted-sessions>
            //   </message-spool>
            // </rpc>
            // --------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewMaxTransactedSessions()
					.setValue(maxTransactedSessions);
			
			// Labelled with the maxTransactedSessions id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxTransactedSessions,
					maxTransactedSessions);
        }
    }	

	/**
	 * Resets the transacted-session maximum with no/max-transacted-sessions.
	 */
	private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException 
	{

        //--------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //     <vpn-name>default</vpn-name>
        //     <no>
        //           <max-transacted-sessions/>
        //     </no>
        //   </message-spool>
        // </rpc>
        // --------------------------------------------------------------------------
      	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageSpool()
				.setVpnName(vpnName);

		doc.getRpc().getMessageSpool()
			.addNewNo()
				.addNewMaxTransactedSessions();
		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxTransactedSessions,
				"");
	}	

	/**
	 * Sends up to three requests. First comes a full threshold reset when
	 * trSessionThresholdHighSetValue is in the reset set, then the percentage pair, then the count
	 * pair. Each pair goes in one request when both halves are present, so values requested
	 * together with a reset are applied after it.
	 */
	private void setTransactedSessionsThresholdValue(
			AttributeList replaceAttrs, 
			Set<?> setToDefaultAttrs,
			String vpnName) throws IMException 
    {
        //---------------------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //     <vpn-name>default</vpn-name>
        //     <event>
        //          <transacted-sessions>
        //             <no>
        //                <thresholds/>
        //             </no>
        //          </transacted-sessions>
        //      </event>
        //    </message-spool>
        //  </rpc>
        //---------------------------------------------------------------------------------------
      	RpcDocument doc = null;
  		// The reset is keyed only on the set-value id; other threshold ids in the set do not
  		// trigger it.
  		if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) 
  		{
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			// no/thresholds under transacted-sessions clears the whole threshold block at once.
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewNo()
							.addNewThresholds();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					"");
  		}

  		// All four are read from replaceAttrs, which must not be null here.
  		Attribute trSessionThresholdHighSPAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		Attribute trSessionThresholdHighSVAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		
  		// Percentage pair: both are sent together, labelled by the set percentage.
  		if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) && 
  			(trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)) 
		{
  			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
  			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			// Percentages are narrowed with intValue.
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetPercentage(trSessionThresholdHighSP.intValue());
			
			// The clear percentage joins the same thresholds element.
			doc.getRpc().getMessageSpool().getEvent()
				.getTransactedSessions().getThresholds()
					.setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetPercentage,
					trSessionThresholdHighSP);			
		} 
   		else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) 
		{
   			// Set percentage alone.
   			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetPercentage(trSessionThresholdHighSP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetPercentage,
					trSessionThresholdHighSP);			
		} 
   		else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) 
		{
   			// Clear percentage alone.
   			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighClearPercentage,
					trSessionThresholdHighCP);			
		}

		
		// The count pair is handled independently of the percentage pair, so one call can send
		// both.
		if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) && 
  			(trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)) 
  		{	
    		Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
    		Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
  			
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			// Counts are passed as Long.
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetValue(trSessionThresholdHighSV);
			
			// The clear value joins the same thresholds element.
			doc.getRpc().getMessageSpool().getEvent()
			.getTransactedSessions().getThresholds()
				.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);
		} 
		else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) 
		{
			// Set value alone.
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetValue(trSessionThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);
			
		} 
		else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) 
		{
			// Clear value alone.
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
  			
		    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setClearValue(trSessionThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighClearValue,
					trSessionThresholdHighCV);			
		}
	}	

	/**
	 * Orders the transacted-session maximum against its thresholds. For example, a new 8000 with
	 * an old 16000 sends the thresholds first and then the maximum; a new 20000, or an unknown old
	 * value, sends the maximum first. On reset, a current 20000 above the 16000 default puts the
	 * thresholds first.
	 */
	private void setMaxTransactedSessionAndThreshold(
			AttributeList replaceAttrs,
			Set<?> setToDefaultAttrs, 
			String vpnName) throws IMException 
	{
		// The new maximum, if the request carries one.
		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		// A reset applies only when no new maximum is given, because of the else-if below.
		boolean resetMaxTransactions = setToDefaultAttrs != null && 
			setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
		
		if (maxTransactedSessionsAttr != null)
		{
			Integer maxTransactedSessions = (Integer)maxTransactedSessionsAttr.getAttrValue();
			// The old-value companion is absent unless the caller supplied it.
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if (setParamAttr != null) 
			{
				maxTransactedSessionOldValue = (Integer)setParamAttr.getAttrValue();
			}

			// When lowering the maximum, thresholds are applied first so they stay within the new limit
			if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue())
			{
				// Lowering the maximum: the thresholds go first, so they do not exceed the new
				// limit.
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
			}
			else
			{
				// Raising the maximum, or an unknown old value: the maximum goes first.
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);			
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else if (resetMaxTransactions)
		{
			// Current value at reset time, supplied by the caller.
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if (setToDefaultParamAttr != null) 
			{
				maxTransactedSessionOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			// Compares the 16000 default with the current value. A default below the current value
			// means the limit drops, so the thresholds go first.
			if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue())
			{
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setToDefaultMaxTransactedSessions(vpnName);
			}
			else
			{
				setToDefaultMaxTransactedSessions(vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else
		{
			// No change to the maximum: only the threshold requests run.
			setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
		}

	}	

	/**
	 * Tries the maximum and then the thresholds. If the adapter reports the particular error text
	 * about the maximum and the set threshold, it repeats both steps with the thresholds first;
	 * any other failure propagates.
	 */
	private void setMaxTransactionAndThreshold(AttributeList attrList, Set<?> attrIdSet, String vpnName) throws IMException {
		try{
			setMaxTransactions(attrList, attrIdSet, vpnName);
			setTransactionThreshold(attrList, attrIdSet, vpnName);
		}catch(IMException e){
			// The router rejected the max/threshold combination in this order; retry with the threshold set first
			String errorMsg= e.getMessage();
			// Only this message text triggers the retry, and a null message rethrows. Requests
			// sent before the failure were already issued, so the retry may resend some of them.
			if(errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value") ) {
				// Second attempt, with the thresholds first.
				setTransactionThreshold(attrList, attrIdSet, vpnName);
				setMaxTransactions(attrList, attrIdSet, vpnName);	
			}else{
				// Any other failure is rethrown unchanged.
				throw e;		
			}
		}
	}
	
	/**
	 * Sends the new maximum if present, then also a reset if maxTransactions is in the reset set.
	 * Both can run in one call.
	 */
	private void setMaxTransactions(AttributeList attrList, Set<?> attrIdSet, String vpnName)throws IMException{
		Attribute maxAllowedTransactionsAttr = attrList.get(AttributeId.maxTransactions);
		if(maxAllowedTransactionsAttr != null){	
			Long maxTransactions = (Long)maxAllowedTransactionsAttr.getAttrValue();
	      	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();  
	        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	        // Narrowed to int for the value element.
	        document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
     	}      		
		//Reset if requested
		boolean resetMaxAllowedTransactions = attrIdSet!= null && attrIdSet.contains(AttributeId.maxTransactions);
		if(resetMaxAllowedTransactions){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Reset via message-spool/no/max-transactions.
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
		}	
	}

	/**
	 * Transaction thresholds under message-spool/event/transactions. It sends an optional full
	 * reset, then the percentage pair, then the count pair, like the transacted-session helper.
	 */
	private void setTransactionThreshold(AttributeList attrList, Set<?> attrIdSet, String vpnName)throws IMException{
		// The reset is keyed on the set-value id only.
		if(attrIdSet!= null && attrIdSet.contains(AttributeId.transactionThresholdHighSetValue)){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();	
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // no/thresholds clears every transaction threshold at once.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");	
		}
		Attribute transactionThresholdHighSPAttr = attrList.get(AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr = attrList.get(AttributeId.transactionThresholdHighClearPercentage);
		
		// Both percentages are present: one request, labelled by the set percentage.
		if(transactionThresholdHighSPAttr!= null && transactionThresholdHighSPAttr.getAttrValue() != null && transactionThresholdHighCPAttr!= null && transactionThresholdHighCPAttr.getAttrValue() != null){							
			Long transactionThresholdHighSP=(Long)transactionThresholdHighSPAttr.getAttrValue();	
			Long transactionThresholdHighCP=(Long)transactionThresholdHighCPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Percentages are narrowed with intValue.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            // The clear percentage joins the same thresholds element.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);	
		}else if(transactionThresholdHighSPAttr!= null && transactionThresholdHighSPAttr.getAttrValue() != null){
		    // Set percentage alone.
		    Long transactionThresholdHighSP=(Long)transactionThresholdHighSPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());  
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}else{
			// Clear percentage alone, reached only when no set percentage is present.
			if(transactionThresholdHighCPAttr!= null && transactionThresholdHighCPAttr.getAttrValue() != null){
				Long transactionThresholdHighCP=(Long)transactionThresholdHighCPAttr.getAttrValue();	
				RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());  
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);	
			}		
		}	
		
		Attribute transactionThresholdHighSVAttr = attrList.get(AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr = attrList.get(AttributeId.transactionThresholdHighClearValue);
		
		// Both counts are present: one request, labelled by the set value.
		if(transactionThresholdHighSVAttr!= null && transactionThresholdHighSVAttr.getAttrValue() != null && transactionThresholdHighCVAttr!= null && transactionThresholdHighCVAttr.getAttrValue() != null){							
			Long transactionThresholdHighSV=(Long)transactionThresholdHighSVAttr.getAttrValue();	
			Long transactionThresholdHighCV=(Long)transactionThresholdHighCVAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Counts are passed as Long.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);	
		}else if(transactionThresholdHighSVAttr!= null && transactionThresholdHighSVAttr.getAttrValue() != null){
		    // Set value alone.
		    Long transactionThresholdHighSV=(Long)transactionThresholdHighSVAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);  
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}else{
			// Clear value alone.
			if(transactionThresholdHighCVAttr!= null && transactionThresholdHighCVAttr.getAttrValue() != null){
				Long transactionThresholdHighCV=(Long)transactionThresholdHighCVAttr.getAttrValue();	
				RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);  
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);	
			}		
		}		
	}
    
    /**
     * Sends message-spool/max-endpoints when the attribute is present.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxEndpointsAttr != null) {
        	Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The Integer value is passed directly.
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }
    
    /**
     * Resets the endpoint maximum with no/max-endpoints.
     */
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");	
    }
    
    /**
     * Endpoint count thresholds under message-spool/event/endpoints, using the usual three-way
     * choice of both, set only, or clear only.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr,
            Attribute endpointsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((endpointsThresholdHighSVAttr != null) &&
                (endpointsThresholdHighSVAttr.getAttrValue() != null) &&
                (endpointsThresholdHighCVAttr != null) &&
                (endpointsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long endpointsThresholdHighSV
                    = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV
                    = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The set value goes into a new thresholds element.
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // The clear value joins the same element.
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighSVAttr != null) &&
                (endpointsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSV
                    = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Set value alone.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighCVAttr != null) &&
                (endpointsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighCV =
                    (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            // Clear value alone, labelled with its own id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    
    /**
     * Sends message-spool/max-egress-flows when the attribute is present.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxEgressFlowsAttr != null) {
        	Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }
    
    /**
     * Resets the egress flow maximum.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");	
    }
    
    /**
     * Egress flow count thresholds, with the same structure as the endpoint helper.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr,
            Attribute egressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((egressFlowsThresholdHighSVAttr != null) &&
                (egressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
                (egressFlowsThresholdHighCVAttr != null) &&
                (egressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long egressFlowsThresholdHighSV
                    = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV
                    = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The set value goes into a new egress-flows thresholds element.
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // The clear value joins the same element.
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighSVAttr != null) &&
                (egressFlowsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSV
                    = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set value alone.
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighCVAttr != null) &&
                (egressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighCV =
                    (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Clear value alone.
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    
    /**
     * Sends message-spool/max-ingress-flows when the attribute is present.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxIngressFlowsAttr != null) {
        	Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }
    
    /**
     * Resets the ingress flow maximum.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");	
    }
    
    /**
     * Ingress flow count thresholds, with the same structure as the egress helper.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr,
            Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((ingressFlowsThresholdHighSVAttr != null) &&
                (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
                (ingressFlowsThresholdHighCVAttr != null) &&
                (ingressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long ingressFlowsThresholdHighSV
                    = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV
                    = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The set value goes into a new ingress-flows thresholds element.
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // The clear value joins the same element.
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighSVAttr != null) &&
                (ingressFlowsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSV
                    = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set value alone.
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighCVAttr != null) &&
                (ingressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighCV =
                    (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Clear value alone.
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }	

	
	/**
	 * Replace the VPN attributes, sending one SEMP request per given attribute.
	 */
	public void replaceMessageVpnAttributes (String vpnName, DistinguishedName dn,  AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
	{
		// Applies the replaced attributes one group at a time, each group in its own RPC, in a
		// fixed order: management flag, authentication, export, events, connection limits per
		// service, REST ports, message rates, subscriptions, spool, transacted sessions,
		// transactions, endpoints, flows, then bridging and REST SSL. Resets from
		// setToDefaultAttrs are handled only inside this block, so a null replaceAttrs sends
		// nothing. A failure stops the remaining groups.
		if (replaceAttrs != null )
		{
			// Reassigned for each group. No document is reused across requests.
			RpcDocument document = null;
			
			Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
			
			// Both the attribute and its value must be present.
			if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null))
			{
				boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				// true adds management-message-vpn; false wraps it in no.
				if ( mgmtMsgVpnValue == true )
				{
					document.getRpc().getMessageVpn().addNewManagementMessageVpn();
				}
				else
				{
					document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn(); 
				}
				
				try
				{
					// The flag is passed as the string "true" or "false".
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, (mgmtMsgVpnValue+""));
				}
		
				catch (ProcessingFailureException e)
				{
					// The protocol response, if any, is carried by the exception.
					SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
		
					// A failure whose response has reason code 89 and reason "not allowed" (in any
					// case) is swallowed, so the later groups still run.
					if ((resp != null) && (resp.getReasonCode() == 89) && (resp.getReason().equalsIgnoreCase("not allowed")))
					{
					}
					else
					{
						// Every other failure stops the replace.
						throw e;
					}
				}		
			}
			
			//////////////////////////////////////////////////    basicAuthEnabled ///////////////////////
			Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
			// The presence of the attribute triggers the request, and its Boolean value is unboxed
			// in the test below.
			if (basicAuthEnabledAttr != null)
			{
				Boolean basicAuthEnabled = ((Boolean)basicAuthEnabledAttr.getAttrValue());
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				// basic is added under user-class, beside client.
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				// true sends basic/no/shutdown to enable; false sends basic/shutdown.
				if( basicAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
									
				// Labelled with the Boolean value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
			}
			

			//////////////////////////////////////////////////    AuthDomain  ///////////////////////
			Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
			// Domain of basic authentication, sent as radius-domain.
			if (AuthDomainAttr != null)
			{
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				//if logically null we have to set empty String to element.
				if (AuthDomainAttr.getAttrValue().equals( NullAttributeValue.onlyInstance)) 
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
				else
				{
					// A non-null value must be a String.
					String authDomain = (String)AuthDomainAttr.getAttrValue();
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
				}
				// Labelled with the raw value, which may be NullAttributeValue.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
			}


			
			////////////////////////////////////////   authTypeR2  ///////////////////////////////////////////////////////////
			
			Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
			
			// Authentication type. RADIUS and LDAP additionally need the profile attribute from
			// the same request.
			if (authTypeAttr != null)
			{
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				// The value must be an AuthenticationTypeR2.
				AuthenticationTypeR2 authType = (AuthenticationTypeR2)authTypeAttr.getAttrValue();
	
				// auth-type is created before the chosen variant is added to it.
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
				
				// NONE adds auth-type/none.
				if (authType.equals(AuthenticationTypeR2.NONE))
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
				}
				else if (authType.equals(AuthenticationTypeR2.INTERNAL))
				{
					// INTERNAL adds auth-type/internal.
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
				}
				else if (authType.equals(AuthenticationTypeR2.RADIUS))
				{
					// RADIUS adds auth-type/radius and then needs a profile.
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
					
					// If setting authType to "radius", we also have to set profile
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
					
					// Missing profile: a MissingAttributeValueException is thrown, and no auth
					// request is sent.
					if (profileAttr == null)
					{
					
						throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
					} 
					else
					{
						// The profile value must be a DistinguishedName.
						DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
						// check profileDN format and data type
						validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class , com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
						
						// Only the profile's RDN value, its name, is sent as radius-profile.
						document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
					}
					
				} else if (authType.equals(AuthenticationTypeR2.LDAP))
				{
					// LDAP adds auth-type/ldap and likewise needs a profile.
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
					
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				
					// Missing profile: an exception is thrown, and no request is sent.
					if (profileAttr == null)
					{
					
						throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
					}
					else
					{
						// The profile DN is checked against the LDAP profile class before use.
						DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
						// check profileDN format and data type
						validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class , com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
			
						// The LDAP profile name is taken from the RDN value.
						document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
					}
				} else
				{
						 // Any other type is rejected, naming the attribute and its value.
						 throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,
		             AttributeId.authTypeR2, authType);
				}
				
				// Sent only after the branches above succeed.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
			}
			//////////////////////////////////////////////////    ClientCertificateAuthEnabled ///////////////////////
			Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
			// Client certificate authentication on or off.
			if (clientCertificateAuthAttr != null)
			{
	
				// Unboxed in the test below, so a null value is not allowed here.
				Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
		
				// true sends client-certificate/no/shutdown; false sends
				// client-certificate/shutdown.
				if( clientCertificateAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
				else				
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
			}

			//////////////////////////////////////////////////    AllowApiProvidedUsername  ///////////////////////
			Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
			// Whether the client certificate may carry an API-provided username.
			if (allowApiProvidedUsernameAttr != null)
			{
				Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

				// The sense is the reverse of the shutdown flags: true adds the element, and false
				// wraps it in no.
				if( allowApiProvidedUsername )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
			}
			

			//////////////////////////////////////////////////    ValidateCertificateDate  ///////////////////////
			Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
			// Client certificate date validation.
			if (validateCertDateAttr != null)
			{
				Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				
				// true adds validate-certificate-date; false wraps it in no.
				if( validateCertDate )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();	
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
			}
			

			//////////////////////////////////////////////////    MaxChainDepth  ///////////////////////
			Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
			// Client certificate chain depth.
			if (maxChainDepthAttr != null)
			{
				// The value must be an Integer.
				Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				
				
				// Sent under client-certificate/max-certificate-chain-depth.
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
			}
			
			//////////////////////////////////////////////////    kerberosAuthEnabled  ///////////////////////
			Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
			// Kerberos authentication on or off.
			if (kerberosAuthAttr != null)
			{
				Boolean kerberosAuthEnabled = (Boolean)kerberosAuthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
								
				// true sends kerberos/no/shutdown; false sends kerberos/shutdown.
				if( kerberosAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
			}
			

			//////////////////////////////////////////////////    KerberosAllowApiProvidedUsername  ///////////////////////
			Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
			// Kerberos API-provided username.
			if (kerberosAllowApiProvidedUsernameAttr != null)
			{
				Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

				// true adds the element; false wraps it in no.
				if( kerberosAllowApiProvidedUsername )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
			}
	
			// Subscription export policy.
			Attribute exportSubscriptnAttr =replaceAttrs.get(AttributeId.exportSubscriptions);
			
			if ((exportSubscriptnAttr != null) && (exportSubscriptnAttr.getAttrValue() != null))
			{
				// The cast requires a Boolean value.
				boolean exportSubscriptn =((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
	
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				//fill document
				if ( exportSubscriptn == true )
				{
					// true adds export-policy/export-subscriptions.
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
				}
				else
				{
					// false wraps export-subscriptions in no.
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
				}
				
				// Labelled with "true" or "false".
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn+"");
			}
		
			// Large message threshold under event.
			Attribute largeMsgAttr =replaceAttrs.get(AttributeId.largeMsgThreshold);
			if ((largeMsgAttr != null) && (largeMsgAttr.getAttrValue() != null))
			{
				// The value must be a Long.
				long largeMsgValue =((Long)largeMsgAttr.getAttrValue()).longValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				//add elements to document
				document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);

				// Labelled with the primitive size.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, largeMsgValue);
			}
					
			// Event log tag.
			Attribute logTagAttr =replaceAttrs.get(AttributeId.logTag);
			
			if ((logTagAttr != null) && (logTagAttr.getAttrValue() != null))
			{

				// a logically null or empty log tag removes the tag
				if ((!(logTagAttr.getAttrValue() instanceof NullAttributeValue)) && (!logTagAttr.getAttrValue().equals("")))
				{
					// A non-empty String is sent as the tag.
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

					//add element to document
					document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
				} else
				{	
					// A logically null or empty value sends event/no/log-tag.
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
					// The removal is labelled with an empty string.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
				}
			}
			
			// Client event publishing.
			Attribute pubClientAttr =replaceAttrs.get(AttributeId.publishClient);
			if ((pubClientAttr != null) && (pubClientAttr.getAttrValue() != null))
			{
				boolean pubClientValue =((Boolean)pubClientAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

				//add elements to document	
				if ( pubClientValue == true)
				{
					// true adds publish-client.
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
				}
				else
				{
					// false wraps it in no.
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
				}
				
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue+"");
			}
			
			// VPN event publishing.
			Attribute pubMsgVpnAttr =replaceAttrs.get(AttributeId.publishMsgVpn);
			if ((pubMsgVpnAttr != null) && (pubMsgVpnAttr.getAttrValue() != null))
			{
				boolean pubMsgVpnValue =((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				if ( pubMsgVpnValue == true)
				{
					// true adds publish-message-vpn.
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
				}
				else
				{
					// false wraps it in no.
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue+"");				
			}
	


			// The three publish-subscription attributes are read together because one request
			// carries all of them.
			Attribute pubSubscriptnAttr =replaceAttrs.get(AttributeId.publishSubscription);
			// The no-unsubscribe flag, which is optional.
			Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
			// The topic format, which is optional.
			Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
			
			// Only a publishSubscription value triggers this request. The flag and format alone
			// send nothing.
			if ((pubSubscriptnAttr != null) && (pubSubscriptnAttr.getAttrValue() != null))
			{
				
				//get the publishSubscription value										
				boolean pubSubscriptnValue =((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
				

				// currValue of the publishSubscriptionNoUnsubscribeOnDisconnect attribute
				Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
			
				// False unless the caller supplied the current value.
				boolean pubNoUnsubscribeOldValue = false;
				if (pubNoUnsubscribeSetParamCurrValueAttr !=null)
				{
					// The current flag must be a Boolean.
					pubNoUnsubscribeOldValue  = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
				}
				
				//currValue of the eventTopicFormatSetParamCurrValue
				Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
				// Null unless the caller supplied the current format.
				String eventTopicFormatOldValue = null;
				if (eventTopicFormatSetParamCurrAttr != null)
				{
					// The current format must be a String.
					eventTopicFormatOldValue = ((String)eventTopicFormatSetParamCurrAttr.getAttrValue());
				}
				
				
				// The requested flag overrides the current one when given.
				boolean pubNoUnsubscribeValue = false;
				// get the publishSubscriptionNoUnsubscribeOnDisconnect value, if any
				if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null))
				{
					// The requested flag value.
					pubNoUnsubscribeValue =((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();

					// Check if pubSubscriptnValue == false and pubNoUnsubscribeValue == true
					if ((pubSubscriptnValue == false) && (pubNoUnsubscribeValue == true))
					{
						// This is an invalid combination - throw exception
						throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", 
																	AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
					}
				} else
				{
					// Without a requested flag, the current flag is kept. For example, an old true
					// with publishSubscription true re-adds no-unsubscribe.
					pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
				}
				
				// The requested format, or the current one when none is requested.
				String eventTopicFormat = null;
				
				// get eventTopicFormat
				if ((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null))
				{
					// The requested format string.
					eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
				}
				
				// No requested format: fall back to the current one, which may still be null.
				if (eventTopicFormat == null)
				{
					// May remain null, in which case no format element is added.
					eventTopicFormat = eventTopicFormatOldValue;
				}
				
				// One document carries the publish flag and its children.
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				if ( pubSubscriptnValue == true)
				{
					// if true, add element publishSubscription
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
					
					// no-unsubscribe is added only when publishing is on.
					if (pubNoUnsubscribeValue==true)
					{
						//add element NoUnsubscribeOnDisconnect
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
					}
					
					//if eventTopicFormat != null
					if (eventTopicFormat != null)
					{
						//add element NewEventTopicFormat
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
						// The v1 and v2 children are added to publish-subscription itself, after
						// the event-topic-format element.
						if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1))
						{
							// v1 chosen.
							document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();	
						} else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2))
						{
							// v2 chosen.
							document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
						}
					}
					
													
				}
				else
				{	//if false
					// add element no, then publishSubscription
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
				}
			
				// Labelled with the publishSubscription value as a string.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue+"");				
			}


			// Connection percentages are sent before the connection maximum and counts.
			Attribute connectionsSPAttr =replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr =replaceAttrs.get(AttributeId.connectionsClearPercentage);
			// Both present: one request with set and clear percentages.
			if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
				(connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null) )
			{	
				// Percentages are Long values, narrowed below.
				Long connectionsSP =(Long)connectionsSPAttr.getAttrValue();
				Long connectionsCP =(Long)connectionsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				// The clear percentage joins the same thresholds element.
				document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
			
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);				
			}
			else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
			{	
				// Set percentage alone.
				Long connectionsSP =(Long)connectionsSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
					
				// Labelled with the set percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			}
			else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
			{	
				// Clear percentage alone.
				Long connectionsCP =(Long)connectionsCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
							
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
			}
			
			// The overall connection maximum and its count thresholds are handled together so
			// their order can be chosen.
			Attribute maxConnectionsAttr =replaceAttrs.get(AttributeId.maxConnections);
			// Set threshold count, used in the ordering and sent by setConnectionsThresholdValue.
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			// Clear threshold count.
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			
			// A reset applies only when no new maximum is given, because of the else-if below.
			boolean resetMaxConnections = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnections)));
			
			// A new maximum: compare it with the old value from the set-parameter companion.
			if ((maxConnectionsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.

				// Get maxConnections value
				Long maxConnections =(Long)maxConnectionsAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnections
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
				// Null unless the caller supplied the current maximum.
				Long maxConnectionsOldValue = null;
				if ( setParamAttr != null)
				{
					// The current maximum, a Long.
					maxConnectionsOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// For example, new 4000 against old 6000 is lowered, so the thresholds are sent
				// first, keeping them within 4000.
				if ( (maxConnectionsOldValue != null) && (maxConnections < maxConnectionsOldValue) )
				{
					//configure Threshold ahead of maxConnections
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
					// The maximum follows the thresholds when lowering.
					setMaxConnections(maxConnectionsAttr, vpnName);
					
				} else
				{
				
				
					//configure maxConnections ahead of Threshold
					setMaxConnections(maxConnectionsAttr, vpnName);
					// Otherwise the maximum goes first, so the thresholds may rise up to it.
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
				}
											
			} 
			else  if (resetMaxConnections == true)
			{

				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				// Current maximum at reset time, supplied by the caller.
				Long maxConnectionsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					// The current maximum, a Long.
					maxConnectionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long connectionSetThresholdValue = null;
				// The requested set threshold is the value compared in this reset path.
				if (clientConnSVAttr != null)
				{
					// May be a Long or null.
					connectionSetThresholdValue = (Long)clientConnSVAttr.getAttrValue();
				}
				
				
				// Both known: order by comparing the requested set threshold with the current
				// maximum.
				if ( (maxConnectionsOldValue != null) && ( connectionSetThresholdValue != null ) )
				{
					// For example, threshold 3000 < current 8000: the thresholds are sent before
					// the reset.
					if (connectionSetThresholdValue < maxConnectionsOldValue)
					{
						// Thresholds first.
						setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxConnections(vpnName);
					} else
					{
						// Otherwise the reset goes first.
						setToDefaultMaxConnections(vpnName);
						// Then the thresholds.
						setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
					}
				} else
				{
					// Either value unknown: reset first.
					setToDefaultMaxConnections(vpnName);
					// Then the thresholds, if any are present.
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
				}

				
			} 	else
			{
				// configure setThresholdValue attribute
				setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);	
			}
			
			// SMF connection percentages, sent before the SMF maximum and counts.
			Attribute connectionsSmfSPAttr =replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCPAttr =replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
			
			// Both present: one request under event/service/smf/connections.
			if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) &&
				(connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null) )
			{	
				Long connectionsSmfSP =(Long)connectionsSmfSPAttr.getAttrValue();
				Long connectionsSmfCP =(Long)connectionsSmfCPAttr.getAttrValue();
				// A fresh document for the SMF percentage pair.
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				// The clear percentage joins the same SMF thresholds element.
				document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
							
				// Labelled by the SMF set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
				
			}
			
			else if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) )
			{	
				// SMF set percentage alone.
				Long connectionsSmfSP=(Long)connectionsSmfSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				// The set percentage only.
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
						
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
			}
			
			else if ((connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null))
			{	
				// SMF clear percentage alone.
				Long connectionsSmfCP=(Long)connectionsSmfCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				// The clear percentage only.
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
				
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
			}
			
			// SMF maximum, with the same ordering rules as the overall maximum.
			Attribute maxConnectionsSmfAttr =replaceAttrs.get(AttributeId.maxConnectionsSmf);
			
			// SMF set threshold count.
			Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
			// SMF clear threshold count.
			Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
			
			// Considered only when no new SMF maximum is given.
			boolean resetMaxConnectionsSmf = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf)));
			// New SMF maximum: compare it with the old value.
			if ((maxConnectionsSmfAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Long maxConnectionsSmf =(Long)maxConnectionsSmfAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsSmf
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
				// Null unless the caller supplied the current SMF maximum.
				Long maxConnectionsSmfOldValue = null;
				if ( setParamAttr != null)
				{
					// The current SMF maximum.
					maxConnectionsSmfOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// Lowering: for example, new 2000 against old 6000 sends the SMF thresholds first.
				if ( (maxConnectionsSmfOldValue != null) && (maxConnectionsSmf < maxConnectionsSmfOldValue) )
				{
					//configure threshold setting ahead of maxConnectionsSmf
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
					// Then the new SMF maximum.
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
					
				} else
				{
					
					//configure maxConnectionsSmf ahead of threshold setting
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
					// Raising or unknown: the thresholds go after the maximum.
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
				}
				
											
			} else if (resetMaxConnectionsSmf == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				// Current SMF maximum at reset time.
				Long maxConnectionsSmfOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					// A Long, when supplied.
					maxConnectionsSmfOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				// The requested SMF set threshold.
				if (clientConnSmfSVAttr != null)
				{
					// May be null.
					setThresholdValue = (Long)clientConnSmfSVAttr.getAttrValue();
				}
				
				// Both known: compare the threshold with the current maximum.
				if ( (maxConnectionsSmfOldValue != null) && (setThresholdValue != null))
				{
					// A threshold below the current maximum puts the thresholds before the reset.
					if ( setThresholdValue < maxConnectionsSmfOldValue )
					{
						// Thresholds first.
						setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxConnectionsSmf(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxConnectionsSmf(vpnName);
						// Then the thresholds.
						setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
					}
				} else
				{
					// Unknown values: reset first.
					setToDefaultMaxConnectionsSmf(vpnName);
					// Then the thresholds.
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
				}
			} else
			{
				
				// configure setThresholdValue attribute
				setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
			}
			
			// Web transport percentages, sent before the web maximum and counts.
			Attribute connectionsWebSPAttr =replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCPAttr =replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
			
			// Both present: one request under event/service/web-transport/connections.
			if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null) &&
				(connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)  )
			{	
				Long connectionsWebSP =(Long)connectionsWebSPAttr.getAttrValue();
				Long connectionsWebCP =(Long)connectionsWebCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
								
				// Labelled by the web set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
			}
			
			else if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null))
			{	
				
				// Web set percentage alone.
				Long connectionsWebSP=(Long)connectionsWebSPAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
			}
			
			else if ((connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null))
			{	
				
				// Web clear percentage alone.
				Long connectionsWebCP=(Long)connectionsWebCPAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
				
			}
			
			// Web maximum, ordered against the web count thresholds.
			Attribute maxConnectionsWebAttr =replaceAttrs.get(AttributeId.maxConnectionsWeb);

			// Web set threshold count.
			Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
			// Web clear threshold count.
			Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
			
			// Considered only when no new web maximum is given.
			boolean resetMaxConnectionsWeb = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb)));
			
			// New web maximum.
			if ((maxConnectionsWebAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				Long maxConnectionsWeb =(Long)maxConnectionsWebAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsWeb
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
				// Null unless the current web maximum was supplied.
				Long maxConnectionsWebOldValue = null;
				if ( setParamAttr != null)
				{
					// The current web maximum.
					maxConnectionsWebOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// Lowering the web maximum sends the thresholds first.
				if ( (maxConnectionsWebOldValue != null) && (maxConnectionsWeb < maxConnectionsWebOldValue) )
				{
					//configure threshold setting value ahead of maxConnectionsWeb
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
					// Then the maximum.
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
						
							
				} else
				{
					//configure maxConnectionsWeb ahead of threshold setting value
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
					// Otherwise the thresholds follow the maximum.
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
				}
											
			} else if (resetMaxConnectionsWeb == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				// Current web maximum at reset time.
				Long maxConnectionsWebOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsWebOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				// The requested web set threshold.
				if (clientConnWebSVAttr != null)
				{
					setThresholdValue = (Long)clientConnWebSVAttr.getAttrValue();
				}
				
				// Both known: compare them.
				if ( (maxConnectionsWebOldValue != null) && (setThresholdValue != null))
				{
					// A threshold below the current maximum goes first.
					if ( setThresholdValue < maxConnectionsWebOldValue  )
					{
						// Thresholds first.
						setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxConnectionsWeb(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxConnectionsWeb(vpnName);
						// Then the thresholds.
						setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
					}
				} else
				{
					// Unknown values: reset first.
					setToDefaultMaxConnectionsWeb(vpnName);
					// Then the thresholds.
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);	
				}
			} else
			{
				// configure setThresholdValue attribute
				setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);	
			}

			// REST plain listen port under service/rest/incoming.
			Attribute listenPortAttr =replaceAttrs.get(AttributeId.restListenPort);
			
			// A reset applies only when no port attribute is given.
			boolean resetListenPort = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restListenPort)));
			
			// A present port equal to DEFAULT_NO_PORT sends nothing, neither a set nor a reset.
			if (listenPortAttr != null)
			{	
				// Only do the following step when the listenPort is different from the default value of "no port"
				if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
				{
					// The value must be a Long and is narrowed to int.
					int listenPortValue =((Long)listenPortAttr.getAttrValue()).intValue();
					
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
					
					// listen-port with the port number.
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
					
					// Labelled with the int port.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);	
				}
			} else if (resetListenPort == true)
			{
				
				// Reset: a fresh document with incoming/no/listen-port.
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);//fill document
				// The no wrapper removes the plain listen port.
				document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
				
				// Labelled with an empty string.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");
			}
			

			// The same variable is reused for the SSL port.
			listenPortAttr =replaceAttrs.get(AttributeId.restSslListenPort);
			
			// Recomputed for the SSL port id.
			resetListenPort = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restSslListenPort)));
			
			
			// Same -1 rule for the SSL port.
			if (listenPortAttr != null)
			{	
				// Only do the following step when the listenPort is different from the default value of "no port"
				if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
				{
					// Narrowed to int.
					int listenPortValue =((Long)listenPortAttr.getAttrValue()).intValue();
					
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
					
					// listen-port with the port number.
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
					
					// An ssl child marks this listen port as the SSL one; otherwise the request
					// matches the plain port request.
					document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();	
					
					// Labelled with the SSL port id.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);	
				}
			} else if (resetListenPort == true)
			{
				
				// Reset of the SSL port.
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);//fill document
				// no/listen-port with an ssl child.
				document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
				
				// Labelled with an empty string.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");
			}

			// REST outgoing maximum, which has no thresholds and therefore no ordering.
			Attribute maxConnectionsRestOutgoingAttr =replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
			
			// Considered only when no new value is given.
			boolean resetMaxConnectionsRestOutgoing = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing)));
			
			if (maxConnectionsRestOutgoingAttr != null)
			{
				
				// Sends the new maximum.
				setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
											
			} else if (resetMaxConnectionsRestOutgoing == true)
			{
			
				// Sends the reset.
				setToDefaultMaxConnectionsRestOutgoing(vpnName);

			}

			// REST incoming percentages, sent before the REST incoming maximum and counts.
			Attribute connectionsRestSPAttr =replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
			Attribute connectionsRestCPAttr =replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
			
			// Both present: one request under event/service/rest/incoming/connections.
			if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null) &&
				(connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null) )
			{	
				Long connectionsRestSP =(Long)connectionsRestSPAttr.getAttrValue();
				Long connectionsRestCP =(Long)connectionsRestCPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
			
				// The set percentage goes into a new thresholds element.
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				// The clear percentage joins it.
				document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
				
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);	
				
			}
			
			
			else if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null))
			{	
				// Set percentage alone.
				Long connectionsRestSP =(Long)connectionsRestSPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				// The set percentage only.
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
			}
			
			else if ((connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null))
			{	
				// Clear percentage alone.
				Long connectionsRestCP =(Long)connectionsRestCPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				// The clear percentage only.
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);
			}
			
			// REST incoming maximum, ordered against the REST incoming count thresholds.
			Attribute maxConnectionsRestAttr =replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
			
			// REST incoming set threshold count.
			Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
			// REST incoming clear threshold count.
			Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
			
			// Considered only when no new maximum is given.
			boolean resetMaxConnectionsRest = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming)));

			// New REST incoming maximum.
			if ( (maxConnectionsRestAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Long maxConnectionsRest =(Long)maxConnectionsRestAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsRestIncoming
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
				// Null unless the current value was supplied.
				Long maxConnectionsRestOldValue = null;
				if ( setParamAttr != null)
				{
					maxConnectionsRestOldValue = (Long)setParamAttr.getAttrValue();
				}
				
				
				// Lowering: for example, new 1000 against old 6000 sends the thresholds first.
				if ( (maxConnectionsRestOldValue != null) && (maxConnectionsRest < maxConnectionsRestOldValue) )
				{
					//configure threshold setting value ahead of maxConnectionsRestIncoming
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
					// Then the maximum.
					setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					
					
				} else
				{
					
					//configure maxConnectionsRestIncoming ahead of threshold setting value 
					setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					// Otherwise the thresholds follow the maximum.
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
				}
					
			} else if (resetMaxConnectionsRest == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
				// Current maximum at reset time.
				Long maxConnectionsRestOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsRestOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				// The requested set threshold.
				if (clientConnRestSVAttr != null)
				{
					setThresholdValue = (Long)clientConnRestSVAttr.getAttrValue();
				}
				
				// Both known: compare them.
				if ( (maxConnectionsRestOldValue != null) && (setThresholdValue != null))
				{ 
					// A threshold below the current maximum goes first.
					if ( setThresholdValue < maxConnectionsRestOldValue )
					{
						// Thresholds first.
						setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxConnectionsRestIncoming(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxConnectionsRestIncoming(vpnName);
						// Then the thresholds.
						setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
					}
				} else
				{
					// Unknown values: reset first.
					setToDefaultMaxConnectionsRestIncoming(vpnName);
					// Then the thresholds.
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
				}
			} else
			{
				// configure threshold attribute
				setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
			}
					  	
		
	
			// Ingress message rate thresholds, with no related maximum and therefore no ordering.
			Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
			Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
			
			// Both present: one request under event/ingress-message-rate.
			if ( (inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null ) &&
				( inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)  )
			{
				// Long values are passed without narrowing.
				Long svValue      = (Long)inMsgRateSVAttr.getAttrValue();
				Long cvValue      = (Long)inMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
				// The clear value joins the same thresholds element.
				document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
				
				// Labelled by the set value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);	
			}
			else if ( (inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null ) )
			{
				
				// Set value alone.
				Long svValue      = (Long)inMsgRateSVAttr.getAttrValue();
				  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
				
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);	
			}
			else if ( (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null) )
			{
				
				// Clear value alone.
				Long cvValue      = (Long)inMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
				
				// Labelled with the clear value id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);
			}
	
			// Egress message rate thresholds, handled like ingress.
			Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
			Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
			
			// Both present: one request under event/egress-message-rate.
			if ( (egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null ) &&
				( egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null) )
			{
				Long svValue      = (Long)egMsgRateSVAttr.getAttrValue();
				Long cvValue      = (Long)egMsgRateCVAttr.getAttrValue(); 
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
				// The clear value joins the same element.
				document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
				
				// Labelled by the set value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);	
			
			}
			
			else if ( (egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null ) )
			{
				
				// Set value alone.
				Long svValue      = (Long)egMsgRateSVAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
				
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
			}
			else if ( (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null) )
			{
				
				// Clear value alone.
				Long cvValue      = (Long)egMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
				// Labelled with the clear value id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);	
				
			}
	
			// Subscription percentages, sent before the subscription maximum and counts.
			Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
			Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
			
			// Both present: one request under event/subscriptions.
			if ( (subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null ) &&
					(subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null ) )
			{
				// Narrowed with intValue below.
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
				
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			} 
			
			else if ( (subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null ) )
			{
				
				// Set percentage alone.
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
									
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			}
			else if ( (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null ) )
			{
				
				// Clear percentage alone.
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
				
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);		
			}
	


			// Subscription maximum, ordered against the subscription count thresholds.
			Attribute maxSubscriptionsAttr =replaceAttrs.get(AttributeId.maxSubscriptions);
			
			// Subscription set threshold count.
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
			// Subscription clear threshold count.
			Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			
			// Considered only when no new maximum is given.
			boolean resetMaxSubscriptions = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSubscriptions)));
			
			// New subscription maximum.
			if ( (maxSubscriptionsAttr != null)  )
			{
				// Cast to Long and compared with the old value below.
				Long maxSubscriptions =(Long)maxSubscriptionsAttr.getAttrValue();
				
				// get setParamCurrValue for maxSubscriptions
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
				// Null unless the current value was supplied.
				Long maxSubscriptionsOldValue = null;
				if ( setParamAttr != null)
				{
					// The current subscription maximum.
					maxSubscriptionsOldValue = (Long)setParamAttr.getAttrValue();
				}
				
				// Lowering: for example, new 1000000 against old 5000000 sends the thresholds
				// first.
				if ( (maxSubscriptionsOldValue != null) && (maxSubscriptions < maxSubscriptionsOldValue) )
				{
					//configure threshold setting values first
					setSubscriptionsThresholdValue(subscriptnCntSVAttr,  subscriptnCntCVAttr, vpnName);
					// Then the maximum.
					setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					
				} else
				{
					//configure maxSubscriptions first
					
					setMaxSubscriptions(maxSubscriptionsAttr, vpnName); 
					// Otherwise the thresholds follow the maximum.
					setSubscriptionsThresholdValue(subscriptnCntSVAttr,  subscriptnCntCVAttr, vpnName);
				}
				
				
			} else if (resetMaxSubscriptions == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
				// Current maximum at reset time.
				Long maxSubscriptionsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					// A Long, when supplied.
					maxSubscriptionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Unlike the connection resets, this compares the default, not a requested
				// threshold, with the current value.
				if ( (maxSubscriptionsOldValue != null) )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if (DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue)
					{
						// The default is below the current value, so the limit drops: thresholds
						// first.
						setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxSubscriptions(vpnName);
					} else
					{
						// The default is at or above the current value: reset first.
						setToDefaultMaxSubscriptions(vpnName);
						// Then the thresholds.
						setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
				} else
				{
					// Current value unknown: reset first.
					setToDefaultMaxSubscriptions(vpnName);
					// Then the thresholds.
					setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
				}
			} else
			{
			
				//configure threshold setting values
				setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
			
			}	
			
			
			// Unknown publisher flow flag, sent under message-spool.
			Attribute allowUnknownPubFlowAttr =replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);

			if ((allowUnknownPubFlowAttr != null) && (allowUnknownPubFlowAttr.getAttrValue() != null))
			{
				// A Boolean compared with true, so it is auto-unboxed.
				Boolean allowUnknownPubFlowValue =(Boolean)allowUnknownPubFlowAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				
				//fill document
				if ( allowUnknownPubFlowValue == true)
				{
					// true adds allow-unknown-publisher-flow.
					document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
				}
				else
				{
					// false wraps it in no.
					document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
				}
				
				// Labelled with the Boolean value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue);
			}

			// Spool usage percentages, sent before the spool maximum and counts.
			Attribute spoolUsageThresholdHighSPAttr =replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
			Attribute spoolUsageThresholdHighCPAttr =replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
			
			
			// Both present: one request under message-spool/event/spool-usage.
			if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
				(spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null) )
			{
				Long spoolUsageThresholdHighSP =(Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				Long spoolUsageThresholdHighCP =(Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);	
			} 
			
			else if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) )
			{
				
				// Set percentage alone.
				Long spoolUsageThresholdHighSP =(Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
			}
			
			else if ((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
			{
				// Clear percentage alone.
				Long spoolUsageThresholdHighCP =(Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
				
			}
			
			// Spool maximum, ordered against the spool count thresholds.
			Attribute maxSpoolAttr =replaceAttrs.get(AttributeId.maxSpoolUsage);

			// Spool set threshold count.
			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
			// Spool clear threshold count.
			Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
			
			// Considered only when no new spool maximum is given.
			boolean resetMaxSpool = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSpoolUsage)));
			
			// New spool maximum, an Integer.
			if ( (maxSpoolAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxSpoolValue =(Integer)maxSpoolAttr.getAttrValue();
				
				// get setParamCurrValue for maxSpoolUsage
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
				// Null unless the current value was supplied.
				Integer maxSpoolOldValue = null;
				if ( setParamAttr != null)
				{
					// The current spool maximum, an Integer.
					maxSpoolOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				// Lowering: for example, new 500 against old 1000 sends the thresholds first.
				if ( (maxSpoolOldValue != null) && (maxSpoolValue < maxSpoolOldValue) )
				{
					//configure threshold setting values first
					
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
					// Then the maximum.
					setMaxSpoolUsage(maxSpoolAttr, vpnName);
					
				
				} else
				{
				
					//configure maxSpoolUsage first
					setMaxSpoolUsage(maxSpoolAttr, vpnName);
					
					// Thresholds after a raised or unknown maximum.
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
						
				}
									
			} else if (resetMaxSpool == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
				// Current spool maximum at reset time.
				Integer maxSpoolOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					// An Integer, when supplied.
					maxSpoolOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Current value known: compare it with the 0 default.
				if ( (maxSpoolOldValue != null)  )
				{
					// For example, 0 < 1000 puts the thresholds before the reset; a current 0
					// resets first.
					if ( DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue)
					{
						// Thresholds first.
						setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
						// Then the reset.
						setToDefaultMaxSpoolUsage(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxSpoolUsage(vpnName);
						// Then the thresholds.
						setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
					}
				} else
				{
					// Unknown value: reset first.
					setToDefaultMaxSpoolUsage(vpnName);
					// Then the thresholds.
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
				}
			} else
			{
			
				//configure threshold setting values
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
			}
						
			
			
			
			//////////////////////////////////////// set transacted sessions; before transactions ///////////////////
			setMaxTransactedSessionAndThreshold (replaceAttrs, setToDefaultAttrs, vpnName);

			//////////////////////////// set transactions ///////////////
			setMaxTransactionAndThreshold (replaceAttrs, setToDefaultAttrs, vpnName);	

			// Endpoint percentages, sent before the endpoint maximum and counts.
			Attribute endpointsThresholdHighSPAttr =replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
			Attribute endpointsThresholdHighCPAttr =replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
							
			// Both present: one request under message-spool/event/endpoints.
			if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) &&
				(endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long endpointsThresholdHighSP =(Long)endpointsThresholdHighSPAttr.getAttrValue();
				Long endpointsThresholdHighCP =(Long)endpointsThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				 
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
			} else if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
			{
				// Set percentage alone.
				Long endpointsThresholdHighSP =(Long)endpointsThresholdHighSPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
													 
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
								 
			}
			else if ((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
			{
				// Clear percentage alone.
				Long endpointsThresholdHighCP =(Long)endpointsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
				
			}
			
			// Endpoint maximum, ordered against the endpoint thresholds.
			Attribute maxEndpointsAttr =replaceAttrs.get(AttributeId.maxEndpoints);

			// Endpoint set threshold count.
			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
			Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
			
			// Considered only when no new maximum is given.
			boolean resetMaxEndpoints = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEndpoints)));
			
			
			// New endpoint maximum, an Integer.
			if ( (maxEndpointsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxEndpointsValue =(Integer)maxEndpointsAttr.getAttrValue();
				
				// get setParamCurrValue for maxEndpoints
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
				// Null unless the current value was supplied.
				Integer maxEndpointsOldValue = null;
				if ( setParamAttr != null)
				{
					maxEndpointsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Lowering: for example, new 8000 against old 16000 sends the thresholds first.
				if ( (maxEndpointsOldValue != null) && (maxEndpointsValue < maxEndpointsOldValue) )
				{
					//configure threshold setting values first
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr,  vpnName);
					// Then the maximum.
					setMaxEndpoints(maxEndpointsAttr, vpnName);
					
					
				} else
				{
					//configure maxEndpoints first
					
					setMaxEndpoints(maxEndpointsAttr, vpnName);
					
					// Thresholds after a raised or unknown maximum.
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxEndpoints == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
				// Current endpoint maximum at reset time.
				Integer maxEndpointsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxEndpointsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Known: compare it with the 16000 default.
				if ( (maxEndpointsOldValue != null)  )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue )
					{
						// The default is below the current value: thresholds first.
						setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
						// Then the reset.
						setToDefaultMaxEndpoints(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxEndpoints(vpnName);
						setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
				} else
				{
					// Unknown value: reset first, then the thresholds.
					setToDefaultMaxEndpoints(vpnName);
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				}
			} else
			{
				//configure threshold setting values
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
			}
			
			
			// Egress flow percentages, sent before the egress maximum and counts.
			Attribute egressFlowsThresholdHighSPAttr =replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
			Attribute egressFlowsThresholdHighCPAttr =replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
				
			// Both present: one request under message-spool/event/egress-flows.
			if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
					(egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long egressFlowsThresholdHighSP =(Long)egressFlowsThresholdHighSPAttr.getAttrValue();
				Long egressFlowsThresholdHighCP =(Long)egressFlowsThresholdHighCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				 
				 
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
			} else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
			{
				// Set percentage alone.
				Long egressFlowsThresholdHighSP =(Long)egressFlowsThresholdHighSPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
		
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
								 
			}
			else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
			{
				// Clear percentage alone.
				Long egressFlowsThresholdHighCP =(Long)egressFlowsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
				
			}
			
			// Egress flow maximum, ordered against the egress thresholds.
			Attribute maxEgressFlowsAttr =replaceAttrs.get(AttributeId.maxEgressFlows);

			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
			Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			
			// Considered only when no new maximum is given.
			boolean resetMaxEgressFlows = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEgressFlows)));
			
			// New egress maximum, an Integer.
			if ( (maxEgressFlowsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxEgressFlowsValue =(Integer)maxEgressFlowsAttr.getAttrValue();
				
				// get setParamCurrValue for maxEgressFlows
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
				// Null unless the current value was supplied.
				Integer maxEgressFlowsOldValue = null;
				if ( setParamAttr != null)
				{
					maxEgressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Lowering sends the thresholds first.
				if ( (maxEgressFlowsOldValue != null) && (maxEgressFlowsValue < maxEgressFlowsOldValue) )
				{
					//configure Threshold setting values first
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
					// Then the maximum.
					setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					
				} else
				{
					//configure maxEgressFlows first
					setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					// Thresholds after a raised or unknown maximum.
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxEgressFlows == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				// Current egress maximum at reset time.
				Integer maxEgressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Known: compare it with the 16000 default.
				if ( (maxEgressFlowsOldValue != null) )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue)
					{
						// The default is below the current value: thresholds first.
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
						setToDefaultMaxEgressFlows(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxEgressFlows(vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
				} else
				{
					// Unknown value: reset first.
					setToDefaultMaxEgressFlows(vpnName);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				}
			} else
			{
				//configure Threshold setting values
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
			}
			
			// Ingress flow percentages, sent before the ingress maximum and counts.
			Attribute ingressFlowsThresholdHighSPAttr =replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
			Attribute ingressFlowsThresholdHighCPAttr =replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
			
			// Both present: one request under message-spool/event/ingress-flows.
			if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
				(ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null) )
			{
				Long ingressFlowsThresholdHighSP =(Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
				Long ingressFlowsThresholdHighCP =(Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
								
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				// The clear percentage joins the same element.
				document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				 
				 
				// Labelled by the set percentage.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);	
			} else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) )
			{
				
				// Set percentage alone.
				Long ingressFlowsThresholdHighSP =(Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
															
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				// Labelled with its own id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);	
								 
			}
		
			else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null) )
			{
								
				// Clear percentage alone.
				Long ingressFlowsThresholdHighCP =(Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				// Labelled with the clear percentage id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);	
			}
			
			// Ingress flow maximum, the last ordered maximum in this method.
			Attribute maxIngressFlowsAttr =replaceAttrs.get(AttributeId.maxIngressFlows);

			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
			Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			
			// Considered only when no new maximum is given.
			boolean resetMaxIngressFlows = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxIngressFlows)));
			
			
			// New ingress maximum, an Integer.
			if ( (maxIngressFlowsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxIngressFlowsValue =(Integer)maxIngressFlowsAttr.getAttrValue();
				
				// get setParamCurrValue for maxIngressFlows
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
				// Null unless the current value was supplied.
				Integer maxIngressFlowsOldValue = null;
				if ( setParamAttr != null)
				{
					maxIngressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Lowering sends the thresholds first.
				if ( (maxIngressFlowsOldValue != null) && (maxIngressFlowsValue < maxIngressFlowsOldValue) )
				{
					// Thresholds first.
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
					// Then the maximum.
					setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					
				} else
				{
					//configure maxIngressFlows first
					setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					// Thresholds after a raised or unknown maximum.
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxIngressFlows == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				// Current ingress maximum at reset time.
				Integer maxIngressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
			
				// Known: compare it with the 16000 default.
				if (maxIngressFlowsOldValue != null)
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue )
					{
						// The default is below the current value: thresholds first.
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
						setToDefaultMaxIngressFlows(vpnName);
					} else
					{
						// Reset first.
						setToDefaultMaxIngressFlows(vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
					}
				} else
				{
					// Unknown value: reset first.
					setToDefaultMaxIngressFlows(vpnName);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
				}
			} else
			{
			
				// No change to the maximum: only the thresholds are sent.
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
			}
			
			////// bridging enforce Trusted Common name
			Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
			// Bridging trusted common name enforcement, under
			// message-vpn/bridging/ssl/server-certificate-validation.
			if ( enforceTrustedCommonNameAttr != null )
			{	
				// Auto-unboxed in the test below.
				Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
		
				RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
				//if false add element no
				if ( enforceTrustedCommonName )
				{
					// true adds enforce-trusted-common-name.
					serverCertificateValidation.addNewEnforceTrustedCommonName();
				}
				else
				{
					// false wraps it in no.
					serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
				}
						
				// Labelled with the Boolean value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
								
			}
	
			//////bridging maxChainDepth
			
				maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
				// Bridging chain depth. The variable is reused from the client certificate depth.
				if ( maxChainDepthAttr != null )
				{		
					// The value must be an Integer.
					Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					//fill document
				
					document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
					
					
					// Labelled with the depth.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
					
				}
			
				//////bridging ValidateCertificateDate
				
				validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
				 
				// Bridging certificate date validation. The variable is reused from the client
				// certificate setting.
				if ( validateCertDateAttr != null )
				{	
					// Auto-unboxed below.
					Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// The validation element under bridging/ssl.
					RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
					//fill document if true add element
					if ( validateCertDate)
					{
						// true adds validate-certificate-date.
						serverCertificateValidation.addNewValidateCertificateDate();
					}
					else
					{	//if false add element no
						// false wraps it in no.
						serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
					}
					
					// Labelled with the Boolean value.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
					
				}
				
			
	
			
			// rest enforce Trusted Common name
				
				enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
						
				// REST trusted common name enforcement, under message-vpn/rest/ssl rather than
				// bridging.
				if ( enforceTrustedCommonNameAttr != null )
				{	
					// Auto-unboxed below.
					Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// The validation element under rest/ssl.
					RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
					if ( enforceTrustedCommonName )
					{
						// true adds the element.
						serverCertificateValidation.addNewEnforceTrustedCommonName();
					}
					else
					{
						// false wraps it in no.
						serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
					}
							
						// Labelled with the Boolean value.
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);	
					
				} 	
		
		
				//////rest maxChainDepth
				maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
				// REST chain depth.
				if ( maxChainDepthAttr != null  )
				{			
					// The value must be an Integer.
					Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					//fill document
				
					document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
					
					// Labelled with the depth.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
					
				}
			
				//////rest ValidateCertificateDate
				
				validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
			
				// REST certificate date validation.
				if ( validateCertDateAttr != null )
				{	
					Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// A new REST validation element in a fresh document.
					RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
					//fill document if true add element
					if ( validateCertDate)
					{
						// true adds validate-certificate-date.
						serverCertificateValidation.addNewValidateCertificateDate();
					}
					else
					{	//if false add element no
						// false wraps it in no.
						serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
					}
					
					
					// Labelled with the Boolean value, the last request of a replace.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
					
				}
				
				
			
		}
	}

    /**
     *  Issue commands necessary to set the default values of certain attributes.
     *
     * Each attribute is reset with its own SET command. The first section below
     * resets the large message threshold. The second section resets the maximum
     * chain depth of certificates that may be validated.
     */
    protected void setToDefaultConfigAttrs( String name, DistinguishedName dn, Set<?> attrs ) throws IMException {
        // Only these two ids are handled here. Any other id in attrs is ignored by this method.
        if( attrs.contains( AttributeId.largeMsgThreshold ) ) {
            RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
            vpn.setVpnName( name );

            // event/no/large-message-threshold returns the threshold to its default.
            RpcDocument.Rpc.MessageVpn.Event ev = vpn.addNewEvent();
            ev.addNewNo().addNewLargeMessageThreshold();

            SEMPProtocolRequest req = new SEMPProtocolRequest(xmlRequest);
            // Labelled with an empty string, like the other reset requests.
            m_protocolAdapter.sendSet(req, AttributeId.largeMsgThreshold, "");
        }
        
        // Independent of the block above, so both resets can be sent in one call.
        if( attrs.contains( AttributeId.maxCertificateChainDepth ) ) {
            RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.MessageVpn vpn = rpc.addNewMessageVpn();
            vpn.setVpnName( name );

            RpcDocument.Rpc.MessageVpn.Authentication auth = vpn.addNewAuthentication();
            RpcDocument.Rpc.MessageVpn.Authentication.UserClass uc = auth.addNewUserClass();
            // client is added under user-class before client-certificate, matching the replace
            // requests.
            uc.addNewClient();
            
            RpcDocument.Rpc.MessageVpn.Authentication.UserClass.ClientCertificate cc = uc.addNewClientCertificate();
            // client-certificate/no/max-certificate-chain-depth resets the depth.
            cc.addNewNo().addNewMaxCertificateChainDepth();

            SEMPProtocolRequest req = new SEMPProtocolRequest(xmlRequest);
            m_protocolAdapter.sendSet(req, AttributeId.maxCertificateChainDepth, "");
        }
    }


    /**
     * Retrieve the message-vpn summaries and add the spool statistics
     * from the message-spool show command to them.
     */ 
    @Override
    protected void getObjectSummaries(IMGetRequest req, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
    {
        // A null name selects every VPN. A non-null name limits both show requests to that VPN.
        String name = getName(req);
        
        RpcDocument xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();

        SEMPProtocolResponse response = null;
        // Lists all VPNs using the name "*".
        if (name == null)
        {
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.Show show = rpc.addNewShow();
            RpcDocument.Rpc.Show.MessageVpn mvpn = show.addNewMessageVpn();
            mvpn.setVpnName("*");
            
            SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
            // The all-VPN get passes false as the second argument, as the later unfiltered gets
            // do.
            response = m_protocolAdapter.sendGet(request, false);
            
        } else {
            RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
            RpcDocument.Rpc.Show show = rpc.addNewShow();
            RpcDocument.Rpc.Show.MessageVpn mvpn = show.addNewMessageVpn();
            mvpn.setVpnName(name);
            
            SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
            // The single-VPN get uses the one-argument form.
            response = m_protocolAdapter.sendGet(request);
        }
        
        // The reply must be an RpcReplyDocument.
        RpcReplyDocument xmlResponse = (RpcReplyDocument) response.getDocument();
        // Results are collected locally and added to retList only at the end.
        List<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        // Keyed by VPN name, so the spool reply can be merged into the matching entry.
        Map<String,ManagedObjectDetails> vpnMap = new HashMap<String,ManagedObjectDetails>();
        
        // A reply with no vpn entries leaves both collections empty.
        int numVpn = xmlResponse.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();

        if (numVpn > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpnResponse = null;
            for (int i = 0; i < numVpn; i++)
            {
                vpnResponse = xmlResponse.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                
                AttributeList attrs = new AttributeList();
                
                // Basic status values are copied as the reply gives them.
                attrs.add(AttributeId.name, vpnResponse.getName());
                attrs.add(AttributeId.localStatus, vpnResponse.getLocalStatus());
                attrs.add(AttributeId.vpnStatus, vpnResponse.getEnabled());
                attrs.add(AttributeId.vpnOperational, vpnResponse.getOperational());
                attrs.add(AttributeId.locallyConfigured, vpnResponse.getLocallyConfigured());
                
                // Counts are boxed as Long.
                attrs.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpnResponse.getTotalUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpnResponse.getTotalLocalUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpnResponse.getTotalRemoteUniqueSubscriptions()));
                attrs.add(AttributeId.vpnNumConnections, Long.valueOf(vpnResponse.getConnections()));
                // Optional per-service counts become NullAttributeValue when absent.
                if(vpnResponse.isSetConnectionsServiceSmf()) {
                    attrs.add(AttributeId.vpnNumConnectionsSmf, Long.valueOf(vpnResponse.getConnectionsServiceSmf()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsSmf, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceWeb()) {
                    attrs.add(AttributeId.vpnNumConnectionsWeb, Long.valueOf(vpnResponse.getConnectionsServiceWeb()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsWeb, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceRestIncoming()) {
                    attrs.add(AttributeId.vpnNumConnectionsRestIncoming, Long.valueOf(vpnResponse.getConnectionsServiceRestIncoming()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsRestIncoming, NullAttributeValue.onlyInstance);
                }
                if(vpnResponse.isSetConnectionsServiceRestOutgoing()) {
                    attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, Long.valueOf(vpnResponse.getConnectionsServiceRestOutgoing()));
                } else {
                    attrs.add(AttributeId.vpnNumConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
                }
                // The management flag is also optional in the reply.
                if(vpnResponse.isSetIsManagementMessageVpn()) {
                    attrs.add(AttributeId.isMgmtMsgVpn, vpnResponse.getIsManagementMessageVpn());
                } else {
                    attrs.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }

                // The DN comes from the NameBinding argument, using the attributes just collected.
                DistinguishedName dn = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);

                // Add the RDN attribute so it is available for filter evaluation
                attrs.add(dn.getRDN().getAVA(0));

                // The show message-vpn reply does not carry these spool attributes;
                // they start out empty and are filled from the message-spool reply below
                attrs.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                // These stay NullAttributeValue when the spool query is skipped, fails with an
                // ignored message, or has no entry for the VPN.
                attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                // The details object wraps the same attrs list that the spool merge updates later.
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
                
                vpnList.add(mo);
                
                // The map key is the reply name, which the spool entries must match exactly.
                vpnMap.put(vpnResponse.getName(), mo);
            }
        }
        
        // The spool query runs unless the filter excludes messageSpool.
        if (!isExcluded(req.getFilter(), AttributeId.messageSpool))
        {
            // Get the additional message spool information for these vpns and merge it into what we have prepared
            
            xmlRequest = IM_SEMPProtocolTRAdapterd35.newDocument();
            
            try
            {
                // The same name split as the first query.
                if (name == null)
                {
                    RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
                    RpcDocument.Rpc.Show show = rpc.addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool mspool = show.addNewMessageSpool();
                    mspool.setVpnName("*");
                    
                    SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
                    // All VPN spools, using "*".
                    response = m_protocolAdapter.sendGet(request, false);
                    
                } else {
                    RpcDocument.Rpc rpc = xmlRequest.addNewRpc();
                    RpcDocument.Rpc.Show show = rpc.addNewShow();
                    RpcDocument.Rpc.Show.MessageSpool mspool = show.addNewMessageSpool();
                    mspool.setVpnName(name);
                    
                    SEMPProtocolRequest request = new SEMPProtocolRequest( xmlRequest );
                    // A single VPN spool.
                    response = m_protocolAdapter.sendGet(request);
                }
                
                xmlResponse = (RpcReplyDocument) response.getDocument();
                
                // Spool entries are counted under show/message-spool/message-vpn.
                numVpn = xmlResponse.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();

                if (numVpn > 0)
                {
                    MessageSpoolMessageVpnEntry spResponse = null;
                    for (int i = 0; i < numVpn; i++)
                    {
                        spResponse = xmlResponse.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
                        
                        // Use the name to retrieve the existing VPN ManagedObjectDetails and follow that up with
                        // adding any information received.
                        
                        ManagedObjectDetails mo = vpnMap.get(spResponse.getName());
                        
                        // A spool entry for a VPN missing from the first reply is skipped.
                        if (mo != null)
                        {
                            AttributeList attrs = mo.getAttributeList();
                            // Each value is added only when the reply sets it, so the
                            // NullAttributeValue placeholder remains otherwise.
                            if(spResponse.isSetMaximumSpoolUsageMb()) {
                                attrs.add(AttributeId.maxSpoolUsage, new Integer(spResponse.getMaximumSpoolUsageMb()));
                            }
                            if(spResponse.isSetCurrentMessagesSpooled()) {
                                // Spooled message count, copied as the reply gives it.
                                attrs.add(AttributeId.adCurrNumMsgsSpooled, spResponse.getCurrentMessagesSpooled());
                            }
                            if(spResponse.isSetCurrentSpoolUsageMb()) {
                                // Spool usage is boxed as a Double.
                                attrs.add(AttributeId.adCurrDiskUsage, new Double(spResponse.getCurrentSpoolUsageMb()));
                            }
                        }
                    }
                }

            }
            catch (ProcessingFailureException e)
            {
                // Spool data being unavailable or the spool not being AD-active
                // is ignored; any other failure is rethrown
                String txt = e.getMessage().toLowerCase();
                // The message is lowercased before matching, so the two known texts match in any
                // case; the spool attributes then stay null.
                if (txt.contains("message spool data not available") || txt.contains("message-spool operational status is not ad-active"))
                {
                    // ignore the exception
                }
                else
                    throw e;
            }
        }

        // retList is left untouched when no VPN was found.
        if (vpnList.size() > 0)
        {
            retList.addAll(vpnList);
        }
    }

    /**
     * Reads one VPN fully. It makes a basic show, a spool show, optional subscription, service and
     * data-rate shows, then bridging and REST shows, all collected into one attribute list.
     * Attributes whose source element is missing are first set to NullAttributeValue, or to fixed
     * defaults where shown.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The name comes from the request DN.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // A single-VPN show with no subsections.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        
        // Uses the one-argument sendGet.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        //Check for existence
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            // An empty reply means the VPN does not exist.
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        // Request was valid. Parse out the return.
        AttributeList attrList = new AttributeList();
        // Only the first entry is used.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        String retname = vpn.getName();
        // The name must match exactly, case-sensitively; otherwise the VPN is treated as
        // nonexistent.
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        
        // Uses the reply name, which equals the requested one.
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
        // An absent distributed cache management flag is reported as TRUE.
        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
        } else {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }
        if (vpn.isSetSempOverMessageBusConfiguration()) {
            // The SEMP-over-message-bus flags are read from nested admin, show and legacy sections
            // of the reply.
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
            attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            // Defaults when the reply has no SEMP-over-message-bus configuration.
            attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
            // Admin, cache, client and show command flags default to FALSE.
            attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
            // Legacy show/clear defaults to TRUE.
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
        }
        
        // Totals are boxed as Long.
        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
        // Optional per-service counts become NullAttributeValue when absent.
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
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }
        // Export flag, FALSE when absent.
        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }
        // Export progress, NullAttributeValue when absent.
        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }
        // Each configured maximum is reported as a Long, or NullAttributeValue when absent.
        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceSmf()) {
            attrList.add(AttributeId.maxConnectionsSmf, Long.valueOf(vpn.getMaxConnectionsServiceSmf()));
        } else {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceWeb()) {
            attrList.add(AttributeId.maxConnectionsWeb, Long.valueOf(vpn.getMaxConnectionsServiceWeb()));
        } else {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestIncoming()) {
            attrList.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(vpn.getMaxConnectionsServiceRestIncoming()));
        } else {
            attrList.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxConnectionsServiceRestOutgoing()) {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(vpn.getMaxConnectionsServiceRestOutgoing()));
        } else {
            attrList.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
        }
        // The subscription maximum follows the same rule.
        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        } else {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }
        
        //Initialize event configuration attributes to null
        //These attributes will be set only when the event configuration element exists in the response
        attrList.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        // Every event attribute starts as NullAttributeValue, so it is present even when the reply
        // has no event configuration.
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
        attrList.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
        
        //Fill event configuration attribute values only if an event-configuration exists
        
        if (vpn.isSetEventConfiguration()) {
            // The large message threshold is converted with longValue.
            attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
            // The no-unsubscribe flag is reported as TRUE when the event configuration lacks it.
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 
                    vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                // Default used when the flag element is missing.
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE);
            }
            // The topic format is converted to a String via toString.
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventTopicFormat()) {
                attrList.add(AttributeId.eventTopicFormat, 
                        vpn.getEventConfiguration().getPublishSubscriptionEventTopicFormat().toString());
            } else {
                // Fill in the default value of v1.
                attrList.add(AttributeId.eventTopicFormat, EVENT_TOPIC_FORMAT_V1);
            }

            // Threshold entries are matched by name, case-insensitively. Unknown names are
            // ignored.
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; ++i) {
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // A connections entry fills either the percentage pair or the value pair, never
                // both.
                if (t.getName().equalsIgnoreCase("connections")) {
                    // When a set percentage is present the pair is read as percentages. Otherwise
                    // the entry is read as set and clear values.
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // Values are converted with longValue.
                        attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
                    if (t.isSetSetPercentage()) {
                        // SMF percentages.
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // SMF values.
                        attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-web")) {
                    if (t.isSetSetPercentage()) {
                        // Web percentages.
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // Web values.
                        attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("connections-service-rest-incoming")) {
                    if (t.isSetSetPercentage()) {
                        // REST incoming percentages.
                        attrList.add(AttributeId.connectionsRestIncomingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsRestIncomingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // REST incoming values.
                        attrList.add(AttributeId.connectionsRestIncomingSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsRestIncomingClearValue, t.getClearValue().longValue());
                    }
                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    // Message rates have values only.
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    // Egress rates are read the same way.
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        // Subscription percentages.
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // Subscription values.
                        attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                    }
                }
            }
        }
        // Authentication attributes start as NullAttributeValue and are filled only when the reply
        // has an authentication section.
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
        
        //Fill authentication attributes only if an authentication element exists in the VPN
        if (vpn.isSetAuthentication()) {
            // Basic authentication flag and radius domain, as the reply gives them.
            attrList.add(AttributeId.basicAuthEnabled, vpn.getAuthentication().getBasicAuth().getEnabled());
            attrList.add(AttributeId.authDomain, vpn.getAuthentication().getBasicAuth().getRadiusDomain());
            
            // The authentication type arrives as descriptive text and is mapped to
            // AuthenticationTypeR2 by case-insensitive comparison.
            String authTypeStr = vpn.getAuthentication().getBasicAuth().getAuthType();
            // Internal database text maps to INTERNAL.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if (authTypeStr.equalsIgnoreCase("no authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")){
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if (authTypeStr.equalsIgnoreCase("STS authentication")){
                // STS text maps to STS. Unmatched text leaves authTypeR2 at NullAttributeValue.
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }
            
            // The profile name is read for every type, but it is used only for RADIUS and LDAP.
            String profileName = vpn.getAuthentication().getBasicAuth().getAuthProfile();
            DistinguishedName profileDn = null;
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                // The profile DN is built under the VPN DN's parent, using the RadiusProfile class
                // and the name attribute.
                profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                // An LDAP profile DN is built the same way with the LdapProfile class.
                profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrList.add(AttributeId.profile, profileDn);
            }

            // Client certificate flags, as the reply gives them.
            attrList.add(AttributeId.clientCertificateAuthEnabled, vpn.getAuthentication().getClientCertAuth().getEnabled());
            attrList.add(AttributeId.allowApiProvidedUsername, vpn.getAuthentication().getClientCertAuth().getAllowApiProvidedUsername());
            attrList.add(AttributeId.validateCertificateDate, vpn.getAuthentication().getClientCertAuth().getValidateCertDate());
            // The chain depth is boxed as an Integer.
            attrList.add(AttributeId.maxCertificateChainDepth, Integer.valueOf(vpn.getAuthentication().getClientCertAuth().getMaxChainDepth()));
            
            // Kerberos flags.
            attrList.add(AttributeId.kerberosAuthEnabled, vpn.getAuthentication().getKerberosAuth().getEnabled());
            attrList.add(AttributeId.kerberosAllowApiProvidedUsername, vpn.getAuthentication().getKerberosAuth().getAllowApiProvidedUsername());
        }
                
        //Initialize message spool attributes to null
        //These attributes will be set only when a message spool config element exists
        attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        // Spool attributes start as NullAttributeValue before the spool show.
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        
        // Spool usage thresholds.
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // Transacted-session thresholds.
        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // Transaction thresholds.
        attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // Unknown publisher flow flag.
        attrList.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
        
        // The endpoint maximum and thresholds.
        attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);     
        attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // The egress maximum and thresholds.
        attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);     
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        // The ingress maximum and thresholds.
        attrList.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);     
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

        
        // Get message spool attributes
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Spool show for this VPN only.
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);

        try {
            // Uses the two-argument sendGet with false.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument)response.getDocument();

            // An empty spool reply leaves everything at NullAttributeValue. In that case
            // maxTransactedSessions and maxTransactions are not added at all.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                // Only the first entry is read.
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                // Each optional spool value is added only when set.
                if (entry.isSetMaximumSpoolUsageMb()) attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                if (entry.isSetCurrentMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                if (entry.isSetCurrentSpoolUsageMb()) attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
                // Unknown publisher flow, as the reply gives it.
                if (entry.isSetAllowUnknownPublisherFlow()) attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
                // Transacted sessions and transactions get NullAttributeValue when absent, because
                // they were not initialized above.
                if (entry.isSetMaximumTransactedSessions()) attrList.add(AttributeId.maxTransactedSessions, Integer.valueOf(entry.getMaximumTransactedSessions()));
                else attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
                if (entry.isSetMaximumTransactions()) attrList.add(AttributeId.maxTransactions, Long.valueOf(entry.getMaximumTransactions()));
                else attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
                // Endpoint and flow maxima are boxed as Integer.
                if (entry.isSetMaximumQueuesAndTopicEndpoints()) attrList.add(AttributeId.maxEndpoints, Integer.valueOf(entry.getMaximumQueuesAndTopicEndpoints()));
                if (entry.isSetMaximumEgressFlows()) attrList.add(AttributeId.maxEgressFlows, Integer.valueOf(entry.getMaximumEgressFlows()));
                if (entry.isSetMaximumIngressFlows()) attrList.add(AttributeId.maxIngressFlows, Integer.valueOf(entry.getMaximumIngressFlows()));

                // The spool event configuration holds the spool-side thresholds.
                if (entry.isSetEventConfiguration()) {
                    //event configuration exists, traverse the event thresholds
                    for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); ++i) {
                        // Entries are matched by name, case-insensitively.
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            // The spool-usage percentage pair.
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else if (thresholds.isSetSetValue()) {
                                // The spool-usage value pair. Nothing is added when neither form
                                // is set.
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
                            // Transacted-session percentages.
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                // Otherwise the transacted-session values are read.
                                attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("transactions")) {
                            if (thresholds.isSetSetPercentage()) {
                                // Transaction percentages.
                                attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                // Transaction values.
                                attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                // Endpoint percentages.
                                attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                // Endpoint values.
                                attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                // Egress flow percentages.
                                attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                // Egress flow values.
                                attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                // Ingress flow percentages.
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                // Ingress flow values.
                                attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
                                attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        }
        catch(ProcessingFailureException e)
        {
            // The same two ignored messages as in getObjectSummaries, matched after lowercasing.
            String msg = e.getMessage().toLowerCase();
            if(msg.contains("message spool data not available")
               || msg.contains("message-spool operational status is not ad-active"))
            {
                // spool data unavailable: the spool attributes stay null
            }
            else
            {
                // Any other spool failure stops the read.
                throw e;
            }
        }
                        
        // vpn subscriptions
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            // An excluded subscription list is reported as NullAttributeValue and no request is
            // sent.
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            // Stays null unless the request filter is a VpnSubscriptionPagingFilterV2.
            VpnSubscriptionPagingFilterV2 filter = null;
            
            // -1 means no paging limit; the cursor fields below use -1 as "unset".
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            // Asks for the subscriptions subsection of this VPN.
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
            
            // A paging filter supplies the count, type and cursor.
            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = ( (VpnSubscriptionPagingFilterV2) request.getFilter());
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }
            
            // vpn subscriptions  check for count of zero and do not send request if it is zero
            if (count == 0) {
                // A count of zero yields an empty set without contacting the device.
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            } else {
                // any other type retrieves all subscription types
                if(type != null && type.equalsIgnoreCase("primary")) {
                    // primary, backup and static are matched case-insensitively. Any other type,
                    // or none, adds no type element.
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if(type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                } else if(type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                //  paged retrieval filtering
                if (count > 0) {
                    // A positive count adds count with num-elements. For example, count 100 asks
                    // for up to 100 entries.
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
                
                // The following-topic cursor is sent only when all four cursor values are zero or
                // more. For example, 1, 2048, 7 and 3 resume after that topic.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }
                
                // The parser is created before the request so the request can carry it.
                VpnSubscriptionSEMPParser parser = null;
                try {
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    // Any parser construction failure is wrapped in an IMException.
                    throw new IMException(e.getMessage(), e);
                }
                // the reply is handed to the parser
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                
                // Subscriptions come from the parser, not from the returned response object.
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }
        
        // service info
        // do not send the request if filter is set to exclude service info
        if (isExcluded(request.getFilter(), AttributeId.serviceInfo)) {
            // Excluded service info is reported as NullAttributeValue and no request is sent.
            attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
        } else {
            // The LinkedHashSet keeps the reply order.
            LinkedHashSet<MessageVPNServiceInfo> serviceInfos = new LinkedHashSet<MessageVPNServiceInfo> ();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            // Asks for the service subsection.
            document.getRpc().getShow().getMessageVpn().addNewService();
            
            // Uses the one-argument sendGet.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();
            
            //make sure the reply contains the Message VPN
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
                // The VPN must still be present in this reply.
                throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
            }
            
            // The variable is reused for the services reply.
            vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
            
            // Without a services element, the set stays empty.
            if (vpn.isSetServices()) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service;
                MessageVPNServiceInfo serviceInfo = null;
                int num = vpn.getServices().sizeOfServiceArray();
                for (int i = 0; i < num; ++i) {
                    service = vpn.getServices().getServiceArray(i);
                    
                    // The loop index is passed as the first argument, followed by the service
                    // name, VRF, enabled flag, operating state and SSL flag.
                    serviceInfo = new MessageVPNServiceInfo(i, service.getServiceName(), service.getVrf(), service.getEnabled(), service.getOperatingState(), service.getSsl());
                    // optional attributes
                    if (service.isSetPort()) {
                        // Port, compression and failure reason are added only when present.
                        serviceInfo.setPort(service.getPort());
                    }
                    
                    if (service.isSetCompressed()) {
                        serviceInfo.setCompressed(service.getCompressed());
                    }
                    
                    if (service.isSetFailedReason()) {
                        serviceInfo.setFailedReason(service.getFailedReason());
                    }
                    serviceInfos.add(serviceInfo);
                }
            }
            
            // Added even when empty.
            attrList.add(AttributeId.serviceInfo, serviceInfos);
        }
        
        // endpoint data rates paging request
        // do not send request if filter is set to exclude endpoint data rates
        if (isExcluded(request.getFilter(), AttributeId.endpointDataRates)) {
            // Excluded data rates are reported as NullAttributeValue.
            attrList.add(AttributeId.endpointDataRates, NullAttributeValue.onlyInstance);
        } else {
            
            // Stays null unless the filter is an EndpointDataRatesPagingFilter.
            EndpointDataRatesPagingFilter filter = null;
            // -1 means no limit; a negative type index means no cursor.
            int count = -1;
            int typeIndex = -1;
            String nameIndex = null;
            String ratesIndex = null;
            
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
            // The rates subsection of the spool show.
            document.getRpc().getShow().getMessageSpool().addNewRates();
            
            if (request.getFilter() instanceof EndpointDataRatesPagingFilter) {
                filter = (EndpointDataRatesPagingFilter)request.getFilter();
                count = filter.getCount();
                typeIndex = filter.getRatesTypeIndex();
                nameIndex = filter.getRatesNameIndex();
                ratesIndex = filter.getRatesRatesIndex();
            }
            
            // endpoint data rates  check for count of zero and do not send request if it is zero
            if (count == 0) {
                // A count of zero yields an empty set without a request.
                attrList.add(AttributeId.endpointDataRates, new LinkedHashSet());
            } else {
                if (count > 0) {
                    // A positive count limits the number of returned entries.
                    document.getRpc().getShow().getMessageSpool().setRatesCount(count);
                }
                
                // The following cursor needs a non-negative type index and non-empty name and
                // rates strings.
                if (typeIndex >= 0 && nameIndex != null && nameIndex.length() > 0 && ratesIndex != null && ratesIndex.length() > 0) {
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingType(typeIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesFollowingName(nameIndex);
                    document.getRpc().getShow().getMessageSpool().setRatesRates(ratesIndex);
                }
                EndpointDataRatesSEMPParser parser = null;
                try {
                    // The parser receives the filter, which may be null.
                    parser = new EndpointDataRatesSEMPParser(filter);
                } catch (Exception e) {
                    // Construction failures are wrapped in an IMException.
                    throw new IMException(e.getMessage(), e);
                }
                
                // The reply is consumed by the parser.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                
                // Data rates are read from the parser afterwards.
                attrList.add(AttributeId.endpointDataRates, parser.getDataRates());
            }
        }
    
        // The details object is created here. The bridging and REST values below are added to the
        // same attrList afterwards.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

        // Get bridge parameters
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Bridging show for this VPN.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        document.getRpc().getShow().getMessageVpn().addNewBridging();
        
        // Uses the one-argument sendGet.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // The first entry of the bridging reply.
        vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        // Bridging values are added only when both bridging and ssl are present; otherwise these
        // attributes are left out rather than set to NullAttributeValue.
        if (vpn.isSetBridging() && vpn.getBridging().isSetSsl()) {
            // The server certificate validation section.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = vpn.getBridging().getSsl().getServerCertificateValidation();
            attrList.add(AttributeId.bridgingEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
            // The chain depth is boxed as an Integer.
            attrList.add(AttributeId.bridgingMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            attrList.add(AttributeId.bridgingValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
        }

        // Get REST parameters
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // REST show for this VPN.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        // Asks for the rest subsection.
        document.getRpc().getShow().getMessageVpn().addNewRest();
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Requires rest, at least one ssl entry, and validation on the first ssl entry.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().isSetRest() &&
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray().length > 0 &&
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).isSetServerCertificateValidation()) {
            
            // Only the first ssl entry is read.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getSslArray(0).getServerCertificateValidation();
            attrList.add(AttributeId.restEnforceTrustedCommonName, serverCertificateValidation.getEnforceTrustedCommonName());
            attrList.add(AttributeId.restMaxCertificateChainDepth, Integer.valueOf(serverCertificateValidation.getMaxCertificateChainDepth()));
            // The date validation flag, as the reply gives it.
            attrList.add(AttributeId.restValidateCertificateDate, serverCertificateValidation.getValidateCertificateDate());
        }
    }


    /**
     * Sends message-vpn/max-connections when the attribute is present, narrowed to int.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if(maxConnectionsAttr != null) {
                Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    
                // The Long is narrowed with intValue.
                document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
                // Labelled with the Long value.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                          AttributeId.maxConnections, maxConnections);           
        }
    }    

    /**
     * Resets the overall maximum with no/max-connections.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        // Labelled with an empty string.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
    }
    
    /**
     * Overall connection count thresholds under event/connections. The usual three-way choice
     * applies, with values narrowed to int.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null && 
            clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The set value goes into a new thresholds element.
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // The clear value joins the same element.
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            // Labelled by the set value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);
        }
        else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
            // Set value alone.
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);            
        }
        else if(clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            // Clear value alone.
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            // Labelled with the clear value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsClearValue, connectionsCV);           
        }
    }  
    
    /**
     * Sends service/smf/max-connections when the attribute is present.
     */
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if(maxConnectionsSmfAttr != null) {
            Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        
            // Narrowed to int.
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnectionsSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxConnectionsSmf, maxConnectionsSmf);
        }
    }      

    /**
     * Resets the SMF maximum with smf/no/max-connections.
     */
    private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsSmf, "");	
    }
    /**
     * SMF count thresholds under event/service/smf/connections, narrowed to int.
     */
    private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null && clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The set value goes into a new thresholds element.
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // The clear value joins it.
            document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
            // Labelled by the set value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null)
        {
            // Set value alone.
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            // Clear value alone.
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }

    }

    /**
     * Sends service/web-transport/max-connections when the attribute is present.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        if (maxConnectionsWebAttr != null)
        {
            Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Narrowed to int.
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    /**
     * Resets the web maximum.
     */
    private void setToDefaultMaxConnectionsWeb(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // web-transport/no/max-connections.
        document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Web count thresholds under event/service/web-transport/connections.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null && clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The set value goes into a new thresholds element.
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // The clear value joins it.
            document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());
            // Labelled by the set value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null)
        {
            // Set value alone.
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            // Clear value alone.
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }

    /**
     * Sends service/rest/outgoing/max-connections when the attribute is present.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Narrowed to int.
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    /**
     * Resets the REST outgoing maximum.
     */
    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // outgoing/no/max-connections.
        document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, "");
    }

    /**
     * Sends service/rest/incoming/max-connections when the attribute is present. Its reset
     * counterpart is setToDefaultMaxConnectionsRestIncoming.
     */
    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Narrowed to int.
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            // Labelled with the Long value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }
}
