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

  private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);

  private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);

  private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

  private static Long DEFAULT_MAX_TRANSACTIONS = new Long(100);

  private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);

  private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);

  private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

  private static String EVENT_TOPIC_FORMAT_V1 = "v1";

  private static String EVENT_TOPIC_FORMAT_V2 = "v2";

  /**
   * Keep these constants declared above Meta. Static fields are initialized in the order they
   * appear, and none of these is final. If Meta came first, InitializeMeta would run while they
   * were still null, and every default built from them would be null.
   */
  private static Long DEFAULT_NO_PORT = new Long(-1);

  // install attribute metadata once for the entire class
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Builds the class-wide metadata; it is called only from the initializer of Meta, so it runs
   * once per class load. Every schema type is taken from a throwaway SEMP request document. Each
   * block creates the element, sets an arbitrary value so the element exists, then reads the
   * XMLBeans type of that value. The value set there is never used as a default.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    // Each row registers one child object of this type: a name, its interface, the attribute id
    // that refers to it, and two fields left null.
    Object[][] nbMappings =
    { { "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class,
        AttributeId.currentDataId, null, null } };
    meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

    AttributeMetadata attrMeta;
    // The VPN id is registered before any schema-based entry and needs no scratch document.
    meta.add(newAttributeMetadata(AttributeId.msgVpnId,
        0));

    // This one scratch document is shared by the whole method. Later blocks reach existing
    // elements with get calls, and XMLBeans getters return null when the matching addNew call has
    // not run yet. So the order of the blocks matters: Service is created in the SMF block,
    // Rest/Incoming in the REST listen-port block, and MessageSpool in the max-transactions block.
    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

    // name
    document.addNewRpc().addNewMessageVpn().setVpnName(" ");
    // addNewRpc and addNewMessageVpn run once, in the line above. Every later
    // getRpc().getMessageVpn() relies on them. The one-space name only creates the element so its
    // type can be read; the name attribute gets no default.
    SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.name,
        3, nameType);
    meta.add(attrMeta);

    document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
    // schemaType is reassigned by each element block and read by the entries that follow it. The
    // SetParam and SetToDefault entries must stay directly after the element whose type they
    // share. Inserting another element block between them would hand them that block's type
    // instead.
    SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue()
        .schemaType();
    // DEFAULT_MAX_CONNECTIONS (6000) is the default here and also for the SMF, web, REST incoming
    // and REST outgoing limits below. Changing it changes all five.
    attrMeta = newAttributeMetadata(AttributeId.maxConnections,
        39, DEFAULT_MAX_CONNECTIONS, schemaType);
    meta.add(attrMeta);

    // This is the set-parameter companion of maxConnections. It shares the limit's schema type and
    // carries no default value.
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    // Creates Service and its SMF child. The web and REST blocks below reach Service through
    // getService() and rely on this call.
    document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService()
        .getSmf().getMaxConnections().xgetValue().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmf,
        39, DEFAULT_MAX_CONNECTIONS, schemaType);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);


    // WebTransport is added under the Service created in the SMF block. The value 2 only makes the
    // element present.
    document.getRpc().getMessageVpn().getService().addNewWebTransport().
        addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
        getWebTransport().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWeb,
                39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);


        // Port 55555 only makes the element present. Both REST listen ports below use the type of
        // this single plain listen-port element; no separate SSL port element is built. Their
        // default DEFAULT_NO_PORT (-1) is outside the TCP port range 0 to 65535, so it cannot
        // equal a real port.
        document.getRpc().getMessageVpn().getService().addNewRest().addNewIncoming()
        .addNewListenPort().setPort(55555);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getIncoming().getListenPort().xgetPort().schemaType();
    meta.add(newAttributeMetadata(AttributeId.restListenPort,
        37, DEFAULT_NO_PORT, schemaType));

    meta.add(newAttributeMetadata(AttributeId.restSslListenPort,
        37, DEFAULT_NO_PORT, schemaType));

    // Rest and Incoming already exist from the listen-port block, so only MaxConnections is added
    // here.
    document.getRpc().getMessageVpn().getService().getRest().getIncoming().addNewMaxConnections()
    .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getIncoming().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncoming,
            39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);


        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue,
            4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);



        // Outgoing is added under the existing Service/Rest. This limit is registered alone, with
        // no SetParam or SetToDefault entries after it.
        document.getRpc().getMessageVpn().getService().getRest().addNewOutgoing().
        addNewMaxConnections()
        .setValue(2);
    schemaType = document.getRpc().getMessageVpn().getService().
    getRest().getOutgoing().getMaxConnections().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing,
            39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);



    document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2);
    schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions,
        39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue,
        4, schemaType);
    attrMeta.markAsSetToDefaultParameter();
    meta.add(attrMeta);

    document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds()
        .setSetValue(2);
    document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().setSetPercentage(2);

    // These two types, read from the connections thresholds, are reused for every threshold
    // attribute in this method: SMF, web, REST, message rates, subscriptions, spool, transacted
    // sessions, transactions, endpoints and flows. Changing where they are read from changes all
    // of those. The count type must also hold defaults as large as 4000000.
    SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().xgetSetValue().schemaType();
    SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections()
        .getThresholds().xgetSetPercentage().schemaType();
    // Threshold defaults use set 80 percent and clear 60 percent, and the absolute values are the
    // same fractions of the limit. With DEFAULT_MAX_CONNECTIONS at 6000, 6000 * 80% = 4800 and
    // 6000 * 60% = 3600. These are literals, so they go out of step if the limit default changes.
    // Each attribute of this group names the other three under SET_TO_DEFAULT.
    attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsSmfClearValue);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsWebClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsWebSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsWebClearValue);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetValue,
        39, new Long(4800), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearValue,
        39, new Long(3600), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connectionsRestIncomingClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestIncomingSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.connectionsRestIncomingClearValue);
    meta.add(attrMeta);

    // Message rate thresholds have no percentage form, so each pair names only its partner under
    // SET_TO_DEFAULT. Clear is again 75 percent of set: 4000000 * 0.75 = 3000000.
    attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
    meta.add(attrMeta);
    // With DEFAULT_MAX_SUBSCRIPTIONS at 5000000, 80 percent is 4000000 and 60 percent is 3000000.
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue,
        39, new Long(4000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue,
        39, new Long(3000000), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,
        39, new Long(80), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.subscriptnsClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,
        39, new Long(60), percentSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
    meta.add(attrMeta);
    // Clear 2400 is 75 percent of set 3200, matching the 60/80 percentage defaults.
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
    // 12800 and 9600 are 80 and 60 percent of DEFAULT_MAX_TRANSACTED_SESSIONS (16000).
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

    // MessageSpool is created under the RPC root, not under MessageVpn. The spool usage,
    // transacted session, endpoint and flow limits below reach it through getMessageSpool() and
    // depend on this call having run first.
    document.getRpc().addNewMessageSpool().addNewMaxTransactions()
        .setValue(10);
    schemaType = document.getRpc().getMessageSpool().getMaxTransactions().xgetValue().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.maxTransactions,
        39, DEFAULT_MAX_TRANSACTIONS, schemaType);
    meta.add(attrMeta);
    // Clear 6 is 75 percent of set 8, the same ratio as the 60 and 80 percent defaults. These two
    // are not 80 and 60 percent of DEFAULT_MAX_TRANSACTIONS (100), so they do not move with that
    // limit.
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighSetValue,
        39, new Long(8), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearPercentage);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.transactionThresholdHighClearValue,
        39, new Long(6), countSchemaType);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
        AttributeId.transactionThresholdHighClearPercentage);
    meta.add(attrMeta);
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
    // 12800 and 9600 are 80 and 60 percent of DEFAULT_MAX_ENDPOINTS (16000). The egress and
    // ingress flow groups below use the same numbers against their own 16000 defaults.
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

    // 80 and 60 percent of DEFAULT_MAX_EGRESS_FLOWS (16000) give 12800 and 9600.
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
    // 80 and 60 percent of DEFAULT_MAX_INGRESS_FLOWS (16000) give 12800 and 9600.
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

    // No schema type is given here, unlike the limits built from the scratch document.
    meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold,
        39, new Long(1024)));

    meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

    meta.add(newAttributeMetadata(AttributeId.publishClient, 7,
        Boolean.FALSE));
    meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7,
        Boolean.FALSE));

    attrMeta = newAttributeMetadata(AttributeId.publishSubscription,
        7, Boolean.FALSE);
    meta.add(attrMeta);
    // Named against publishSubscription under REPLACE, so a replace of this flag is linked to that
    // attribute.
    attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
        7, Boolean.FALSE);
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
    meta.add(attrMeta);
    // This set-parameter entry has no schema type, and its default is the shared null value.
    attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue,
        5, NullAttributeValue.onlyInstance);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    // The default v1 is the first of the two allowed values. The facet list holds exactly
    // EVENT_TOPIC_FORMAT_V1 and EVENT_TOPIC_FORMAT_V2, so no other format string is listed. Like
    // the flag above, this attribute names publishSubscription under REPLACE.
    attrMeta = newAttributeMetadata(AttributeId.eventTopicFormat, 7,
        EVENT_TOPIC_FORMAT_V1);
    attrMeta.getFacetMetadata().add(0, new String[]{ EVENT_TOPIC_FORMAT_V1, EVENT_TOPIC_FORMAT_V2 });
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
    meta.add(attrMeta);
    // Same shape as the set-parameter entry for the no-unsubscribe flag: no schema type, null
    // default.
    attrMeta = newAttributeMetadata(AttributeId.eventTopicFormatSetParamCurrValue,
        5, NullAttributeValue.onlyInstance);
    attrMeta.markAsSetParameter();
    meta.add(attrMeta);

    meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn,
        7, Boolean.FALSE));
    meta.add(newAttributeMetadata(AttributeId.exportSubscriptions,
        7, Boolean.FALSE));
    meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage,
        2));
    meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow,
        7, Boolean.FALSE));

    // setSize(10) only makes the element present. The default comes from DEFAULT_MAX_SPOOL_USAGE
    // (0).
    document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
    schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage,
        39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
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

    // The 0 set here only creates the element. The default is DEFAULT_MAX_TRANSACTED_SESSIONS
    // (16000).
    document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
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

    // As above, the 0 only creates the element. The default is DEFAULT_MAX_ENDPOINTS.
    document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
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

    document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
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

    document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
    schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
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

    // Basic authentication defaults to enabled, while client certificate and Kerberos
    // authentication below default to disabled.
    meta.add(newAttributeMetadata(AttributeId.basicAuthEnabled, 7,
        new Boolean(true)));

    meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));

    meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7,
        AuthenticationTypeR2.NONE));

    // Profile has no default value. It is linked to authTypeR2 under REPLACE, and authTypeR2
    // defaults to NONE.
    attrMeta = newAttributeMetadata(AttributeId.profile, 7,
        NullAttributeValue.onlyInstance);
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
    meta.add(attrMeta);

    meta.add(newAttributeMetadata(AttributeId.clientCertificateAuthEnabled,
        7, new Boolean(false)));

    meta.add(newAttributeMetadata(AttributeId.allowApiProvidedUsername,
        7, new Boolean(false)));
    meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
        7, new Boolean(true)));

    // Max depth 3 only creates the element. The default 3 is given separately in the Integer
    // below, so changing one does not change the other.
    document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass()
        .addNewClientCertificate().addNewMaxCertificateChainDepth()
        .setMaxDepth(3);
    schemaType = document.getRpc().getMessageVpn().getAuthentication().getUserClass()
        .getClientCertificate().getMaxCertificateChainDepth()
        .xgetMaxDepth().schemaType();

    meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,
        39, new Integer(3), schemaType));

    meta.add(newAttributeMetadata(AttributeId.kerberosAuthEnabled,
        7, new Boolean(false)));
    meta.add(newAttributeMetadata(AttributeId.kerberosAllowApiProvidedUsername,
        7, new Boolean(false)));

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

    // Paging-filter metadata for the two list attributes registered above with 258. It is keyed by
    // the same attribute ids.
    meta.add(AttributeId.vpnSubscriptions,
        VpnSubscriptionPagingFilterV2.getMeatadata());
    meta.add(AttributeId.endpointDataRates,
        EndpointDataRatesPagingFilter.getMeatadata());

    // Bridging
    meta.add(newAttributeMetadata(AttributeId.bridgingEnforceTrustedCommonName,
        7, new Boolean(true)));
    // As with client certificates, the depth set here only creates the element. The default is the
    // separate Integer(3) below.
    document
        .getRpc()
        .getMessageVpn()
        .addNewBridging()
        .addNewSsl()
        .addNewServerCertificateValidation()
        .addNewMaxCertificateChainDepth().setMaxDepth(3);
    schemaType = document.getRpc().getMessageVpn()
        .getBridging().getSsl().getServerCertificateValidation()
        .getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
    meta.add(newAttributeMetadata(AttributeId.bridgingMaxCertificateChainDepth,
        39, new Integer(3), schemaType));
    meta.add(newAttributeMetadata(AttributeId.bridgingValidateCertificateDate,
        7, new Boolean(true)));

    // REST
    meta.add(newAttributeMetadata(AttributeId.restEnforceTrustedCommonName,
        7, new Boolean(true)));
    // This Rest is the SSL block directly under MessageVpn. It is a different element from
    // Service/Rest, which holds the REST listen ports and connection limits above.
    document
        .getRpc()
        .getMessageVpn()
        .addNewRest()
        .addNewSsl()
        .addNewServerCertificateValidation()
        .addNewMaxCertificateChainDepth().setMaxDepth(3);
    schemaType = document.getRpc().getMessageVpn().getRest().getSsl().getServerCertificateValidation()
        .getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
    meta.add(newAttributeMetadata(AttributeId.restMaxCertificateChainDepth,
        39, new Integer(3), schemaType));
    meta.add(newAttributeMetadata(AttributeId.restValidateCertificateDate,
        7, new Boolean(true)));

    meta.add(newAttributeMetadata(AttributeId.messageSpool,
        256));
    // ----------------------------- GENERIC ACTIONS -------------------------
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

    // ----------------------------- ACTIONS -------------------------
    ActionMetadata actionMeta = (ActionMetadata) new ActionMetadata("enableSempOverMsgBusActionName");
     // Both SEMP-over-message-bus actions take sempOverMsgBusCmdType with the flag false. The XA
     // transaction actions below pass true for xid.
     actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
          AttributeId.sempOverMsgBusCmdType, false));
      meta.add(actionMeta);

    actionMeta = (ActionMetadata) new ActionMetadata("disableSempOverMsgBusActionName");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.sempOverMsgBusCmdType, false));
    meta.add(actionMeta);

    // The delete, commit and rollback XA actions each take the same single xid argument.
    actionMeta = (ActionMetadata) new ActionMetadata("deleteXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    actionMeta = (ActionMetadata) new ActionMetadata("commitXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    actionMeta = (ActionMetadata) new ActionMetadata("rollbackXaTransaction");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.xid, true));
    meta.add(actionMeta);

    // Takes the REST delivery point name as its only argument.
    actionMeta = (ActionMetadata) new ActionMetadata("clearRestDeliveryPointStats");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.name, false));
    meta.add(actionMeta);

    // Takes two arguments: the consumer name, and the name of the REST delivery point it belongs
    // to.
    actionMeta = (ActionMetadata) new ActionMetadata("clearRestConsumerStats");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.name, false));
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.restDeliveryPointName, false));
    meta.add(actionMeta);

    return meta;


  }

}
