/*
 * Translates management operations on a message VPN into SEMP RPC documents, and turns SEMP show
 * replies back into attribute lists. InitializeMeta builds one static metadata table from a
 * scratch document. It holds each attribute's default, schema type and dependencies, and it names
 * the supported actions. performAction, the create, delete and set handlers, and
 * replaceMessageVpnAttributes build documents and hand them to m_protocolAdapter, so one set
 * request becomes a run of separate sends. The threshold resets go first, then the replacements
 * mixed with the max-limit resets, then the large-message reset. getObjectSummaries and getObject
 * read back through show message-vpn and show message-spool queries, and getObject adds a paged
 * subscriptions query whose results VpnSubscriptionSEMPParser collects.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_4.EventThresholds;
import sempSchemaTrV5_4.MessageSpoolMessageVpnEntry;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * Maps the MessageVPN managed object onto SEMP RPC documents of the sempSchemaTrV5_4 schema. Every
 * send builds a fresh RpcDocument from IM_SEMPProtocolTRAdapterv5_4.newDocument(), so no document
 * is shared between two requests.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * These defaults feed both the attribute metadata and the reset-order tests in
     * replaceMessageVpnAttributes. DEFAULT_MAX_CONNECTIONS is used only as metadata, since the
     * connections reset compares the set value instead. Changing the other three changes which
     * request goes first on reset.
     */
    private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
    /**
     * This field is read in two places: as the metadata default for maxSubscriptions, and in the
     * max-subscriptions reset branch. There it is unboxed and compared with the router's current
     * max to decide whether the thresholds go before the reset. Changing it moves that decision.
     * With 9000000 here, a current max of 8000000 would give 9000000 < 8000000, which is false, so
     * the reset would go first. With the present 5000000, the same current max sends the
     * thresholds first.
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
    /**
     * This is an Integer rather than a Long because the spool code casts every maxSpoolUsage value
     * to Integer and compares with intValue(). It is also the metadata default that InitializeMeta
     * attaches to maxSpoolUsage, so a Long here would give the attribute a default of a different
     * type from the values that setMaxSpoolUsage and the spool reset branch expect.
     */
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
    /**
     * This is an Integer to match the Integer casts in setMaxTransactions and in both
     * transacted-session branches of replaceMessageVpnAttributes. The 12800 and 9600 threshold
     * defaults in InitializeMeta are written as literals. Changing this value therefore moves the
     * reset-order test but not those threshold defaults, and they would no longer be 80% and 60%
     * of the max.
     */
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

    /**
     * Built once when the class loads. The DEFAULT_ fields are declared above this line, so they
     * are already set when InitializeMeta reads them. Moving this line above them would hand
     * InitializeMeta null defaults.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * The metadata is built in one pass over a scratch RpcDocument. Each block adds elements to
     * that same tree and then reads a SchemaType back. Later blocks reach the earlier elements
     * through get... chains rather than creating them again, so the blocks depend on their order.
     * The event block, for instance, goes through getMessageVpn(), which exists only because the
     * name block added it first.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Everything registered below goes into this one object. It becomes the static Meta that
        // getMetadata returns and that nb.getDN receives when DNs are derived, so every instance
        // of the class sees the same attribute and action definitions.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // A single row links the CurrentData child type to this object under the label
        // CurrentData-MessageVPN, with the attribute currentDataId. The row's last two entries are
        // null.
        Object[][] nbMappings = {
                {
                "CurrentData-MessageVPN",
                com.dorlavan.im.objects.common.CurrentData.class,
                AttributeId.currentDataId,
                null, null }
            };
        // The mappings are registered against the router MessageVPN interface that this class
        // implements, not against this concrete class.
        meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

        // msgVpnId is registered with only the second argument, so it carries no default and no
        // schema type. The name attribute just below gets its schema type from the scratch
        // document instead.
        meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

        // This document is never sent. Elements get placeholder values only so that each
        // xget...().schemaType() call has an element to ask. The resulting SchemaType is attached
        // to the matching attribute's metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        // The rpc and message-vpn elements are created only here. Every later message-vpn lookup
        // in this method goes through getRpc().getMessageVpn() on this element, and the
        // message-spool block later adds its element as a sibling under the same rpc.
        document.addNewRpc().addNewMessageVpn().setVpnName(" ");
        SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
                3, nameType);
        meta.add(attrMeta);

        // addNewMaxConnections creates the max-connections child on the existing message-vpn
        // element, and the getMaxConnections() call that follows depends on it having been added.
        // schemaType holds this max-connections value type until the subscriptions block reassigns
        // it.
        document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
        SchemaType schemaType = document.getRpc().getMessageVpn()
                .getMaxConnections().xgetValue().schemaType();

        // maxConnections gets DEFAULT_MAX_CONNECTIONS, 6000, as its default. The connection
        // threshold defaults further down, 4800 and 3600, are written as literals and are not
        // computed from this field.
        attrMeta = newAttributeMetadata(AttributeId.maxConnections,
                39, DEFAULT_MAX_CONNECTIONS, schemaType);
        meta.add(attrMeta);

        // The SetParamCurrValue and SetToDefaultParamCurrValue entries share the max's schema
        // type. They carry the current max alongside a set request, and
        // replaceMessageVpnAttributes reads them only to choose the send order.
        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue,
                4, schemaType);
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue,
                4, schemaType);
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);


        // max-subscriptions is added to the same message-vpn element, and schemaType is
        // reassigned. From here on it describes the subscriptions value, so the two subscription
        // current-value parameters below share this type and not the connections one.
        document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2);
        schemaType = document.getRpc().getMessageVpn()
                .getMaxSubscriptions().xgetValue().schemaType();

        // The default comes from DEFAULT_MAX_SUBSCRIPTIONS. The reset branch for max subscriptions
        // reads that same field, so the metadata default and the reset-order test can never
        // disagree.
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


        // The connection thresholds element supplies the count and percentage schema types. These
        // two types are reused for every threshold below, including the spool and
        // transacted-session ones.
        document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
        // The set percentage is added to the thresholds element created on the line before.
        // Without it xgetSetPercentage() would have no element to describe, and percentSchemaType
        // could not be read.
        document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
        SchemaType countSchemaType = document.getRpc().getMessageVpn()
                .getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
        SchemaType percentSchemaType = document.getRpc().getMessageVpn()
                .getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();

        // These defaults are 80% and 60% of the default max: 4800 and 3600 out of 6000
        // connections, matching the 80 and 60 percentage defaults. Each of the four connection
        // attributes lists the other three as SET_TO_DEFAULT dependencies.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue,
                39, new Long(4800), countSchemaType);
        // The dependencies are attached before meta.add, so the registered entry already carries
        // them. Only ModifyOperator.SET_TO_DEFAULT links are declared for the threshold groups. No
        // REPLACE link ties a count value to its percentage, so replacing one does not declare the
        // other as needed.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue,
                39, new Long(3600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.connectionsClearValue);
        meta.add(attrMeta);

        // The message-rate pairs have no percentage form, so each value only depends on its
        // partner.
        attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue,
                39, new Long(4000000), countSchemaType);
        // The ingress pair links only to each other. performRequest tests only inMsgRateSetValue
        // and then drops the whole ingress thresholds element, which also takes the clear value
        // with it.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.inMsgRateClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue,
                39, new Long(3000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.inMsgRateSetValue);
        meta.add(attrMeta);

        // The egress pair has the same defaults as the ingress pair, 4000000 to set and 3000000 to
        // clear, and the same partner-only dependency.
        attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue,
                39, new Long(4000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.egMsgRateClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue,
                39, new Long(3000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.egMsgRateSetValue);
        meta.add(attrMeta);

        // 4000000 and 3000000 are 80% and 60% of DEFAULT_MAX_SUBSCRIPTIONS (5000000).
        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue,
                39, new Long(4000000), countSchemaType);
        // Like the connections group, each of the four subscription threshold attributes names the
        // other three. performRequest then needs to test only subscriptnsSetValue to send the
        // single subscriptions "no thresholds" request.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue,
                39, new Long(3000000), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.subscriptnsClearValue);
        meta.add(attrMeta);

        // The spool thresholds do not derive from DEFAULT_MAX_SPOOL_USAGE, which is 0.
        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
                39, new Long(3200), countSchemaType);
        // 3200 and 2400 are written directly. 2400 is 75% of 3200, the same ratio as 60 to 80 in
        // the percentage defaults just below and as 3600 to 4800 for connections.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
                39, new Long(2400), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.spoolUsageThresholdHighClearValue);
        meta.add(attrMeta);

        // 12800 and 9600 are 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS (16000).
        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue,
                39, new Long(12800), countSchemaType);
        // The transacted-session group is sent under message-spool, yet it reuses countSchemaType
        // and percentSchemaType, which were read from the connection thresholds under message-vpn.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue,
                39, new Long(9600), countSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage,
                39, new Long(80), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage,
                39, new Long(60), percentSchemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.trSessionThresholdHighClearValue);
        meta.add(attrMeta);

        // largeMsgThreshold defaults to 1024 and has no schema type. It is the only attribute that
        // setToDefaultConfigAttrs resets, and the set path unboxes its value as a Long.
        meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold,
                39, new Long(1024)));
        // logTag defaults to the empty string. replaceMessageVpnAttributes treats that value the
        // same as NullAttributeValue and sends a "no log-tag" request for either one.
        meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));
        // The three publish flags default to FALSE. replaceMessageVpnAttributes casts their values
        // to Boolean, so any other value type fails at the cast before a request is built.
        meta.add(newAttributeMetadata(AttributeId.publishClient,
                7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.publishMsgVpn,
                7, Boolean.FALSE));
        attrMeta = newAttributeMetadata(AttributeId.publishSubscription,
                7, Boolean.FALSE);
        meta.add(attrMeta);
        // This is a REPLACE dependency on publishSubscription. replaceMessageVpnAttributes reads
        // this flag only while handling publishSubscription.
        attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                7, Boolean.FALSE);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
        meta.add(attrMeta);
        // isMgmtMsgVpn defaults to FALSE here, while both readers report NullAttributeValue when
        // the reply lacks the management element. A value read back can therefore differ from this
        // default.
        meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn,
                7, Boolean.FALSE));
        // exportSubscriptions defaults to FALSE, the same value getObject reports when the reply
        // omits the element.
        meta.add(newAttributeMetadata(AttributeId.exportSubscriptions,
                7, Boolean.FALSE));
        // exportSubscriptnCompletePercentage has no default. getObject reads it from the reply as
        // a Long, or reports NullAttributeValue when the reply lacks it.
        meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage,
                2));
        meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow,
                7, Boolean.FALSE));

        // maxSpoolUsage and maxTransactedSessions take their schema types from the message-spool
        // element. They are also sent under message-spool, not message-vpn.
        document.getRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(10);
        // The message-spool element is added under the same rpc, beside message-vpn. schemaType
        // now holds the spool size type shared by maxSpoolUsage and its two current-value
        // parameters.
        schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
        // The default is the Integer 0 from DEFAULT_MAX_SPOOL_USAGE, unlike the Long defaults of
        // the connection and subscription maxima. The readers report maxSpoolUsage as an Integer
        // for the same reason.
        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 4, schemaType );
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 4, schemaType );
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // These two spool counters have no default and no schema type. Both readers fill them from
        // the spool reply, or leave NullAttributeValue when that reply fails with one of the
        // ignored messages.
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

        // setValue(0) only creates max-transacted-sessions. schemaType is then reassigned to its
        // value type for the max and its two current-value parameters.
        document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
        schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType );
        attrMeta.markAsSetParameter();
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType );
        attrMeta.markAsSetToDefaultParameter();
        meta.add(attrMeta);

        // authDomain defaults to the empty string. authTypeR2 defaults to
        // AuthenticationTypeR2.NONE. replaceMessageVpnAttributes accepts only NONE, INTERNAL,
        // RADIUS and LDAP for it and rejects any other type before sending.
        meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));
        meta
        .add(newAttributeMetadata(AttributeId.authTypeR2,
                7, AuthenticationTypeR2.NONE));
        // profile defaults to NullAttributeValue. Its REPLACE dependency on authTypeR2 matches the
        // RADIUS and LDAP checks in replaceMessageVpnAttributes.
        attrMeta = newAttributeMetadata(AttributeId.profile,
                7, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);

        // The status and counter attributes below carry no default and no schema type.
        // getObjectSummaries and getObject fill them from the show replies, and the set path does
        // not read them.
        meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));
        meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2));
        meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2));
        // vpnSubscriptions gets its paging filter metadata at the end of this method. getObject
        // fills the attribute from VpnSubscriptionSEMPParser, or with an empty set or
        // NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

        meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));

        // performAction matches action names with exact equals, so each string here must equal its
        // branch character for character. That includes enableDistributeCacheMgmt, which is
        // spelled differently from disableDistributedCacheMgmt in both places.
        meta.add(new ActionMetadata("clearMessageVPNStats"));
        meta.add(new ActionMetadata("clearMessageSpoolStats"));
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
        meta.add(new ActionMetadata("disableDistributedCacheMgmt"));

        // Both SEMP-over-message-bus actions take an optional sempOverMsgBusCmdType. Without it,
        // performAction acts on the whole sempOverMsgbus element.
        ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
        // The same sempOverMsgBusCmdType attribute is declared for both the enable and disable
        // actions, and both branches of performAction read it with the same cast and the same
        // default.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.sempOverMsgBusCmdType, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.sempOverMsgBusCmdType, false));
        meta.add(actionMeta);

        // Registers the paging filter metadata for vpnSubscriptions. getObject reads
        // VpnSubscriptionPagingFilterV2 from the request filter.
        meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2
                .getMeatadata());

        return meta;
    }

    /**
     * The adapter is passed on to the JSEMPObject constructor. Every request method in this class
     * sends through m_protocolAdapter.
     */
    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the same static Meta that InitializeMeta built when the class loaded.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Dispatches on the exact, case-sensitive action name. The VPN name is read from the target DN
     * before dispatch, so every action applies to that one VPN. Unknown names throw
     * UnsupportedOperationException. Every handled action returns null.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException
    {

        // The name is read before the action name is tested. An unknown action therefore still
        // resolves the DN first, and a failing DN lookup surfaces before the
        // UnsupportedOperationException can.
        String vpnName = (String) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.name);
        if (action.getName().equals("clearMessageVPNStats"))
        {
            // clearMessageVPNStats and clearMessageSpoolStats build the same clear/message-vpn
            // element with the VPN name. They differ only in the empty child added next: stats
            // here, message-spool-stats in the next branch.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            // The action name passed as the second argument is the same string that selected this
            // branch.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageVPNStats");
        }
        else if (action.getName().equals("clearMessageSpoolStats"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            document.getRpc().getClear().getMessageVpn()
                    .addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageSpoolStats");
        }

        else if (action.getName().equals("shutdown"))
        {
            // shutdown and noShutdown build the same message-vpn element. The only difference is
            // whether the empty shutdown element sits directly under it or under a no element.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        }
        else if (action.getName().equals("enableDistributeCacheMgmt"))
        {
            // Distributed cache management is turned on by an empty distributed-cache-management
            // element. It is turned off by the same element under no, in the branch after this
            // one.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn()
                    .addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableDistributeCacheMgmt");
        }
        else if (action.getName().equals("disableDistributedCacheMgmt"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn()
                    .addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableDistributedCacheMgmt");
        }
        else if (action.getName().equals("enableSempOverMsgBusActionName"))
        {
            // The sempOverMsgbus element is added before the command type is known, and each
            // branch below reaches it again with getSempOverMsgbus(). Adding it a second time
            // inside a branch would create a second element.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn()
                    .addNewSempOverMsgbus();

            // With no parameter list, or no sempOverMsgBusCmdType in it, the command applies to
            // the whole sempOverMsgbus element. A given value must be a SempOverMsgBusCmdType, or
            // the cast fails.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if (attrList != null)
            {
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null)
                {
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
                }
            }

            // Enabling is written as "no shutdown" under the chosen command group; disabling,
            // below, writes a plain "shutdown".
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
            {
                // ADMIN turns on the admin command group directly. For example, cmdType ADMIN
                // produces the chain sempOverMsgbus, adminCmds, no, shutdown under message-vpn.
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewNo().addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                // The distributed-cache and client groups nest under admin-cmds. That element is
                // added first and reached again through getAdminCmds(), and it gets no shutdown
                // element of its own.
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewNo()
                        .addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewShowCmds().addNewNo().addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            }
            else
            {
                // This branch covers both the default SEMP_OVER_MSG_BUS and any value not tested
                // above. It puts no and shutdown directly under sempOverMsgbus.
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                    .addNewNo().addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "enableSempOverMsgBusActionName");
        }
        else if (action.getName().equals("disableSempOverMsgBusActionName"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn()
                    .addNewSempOverMsgbus();

            // This mirrors the enable branch with plain "shutdown" elements and the same default
            // command group.
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            AttributeList attrList = action.getParameterList();
            if (attrList != null)
            {
                Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
                if (attr != null)
                {
                    cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
                }
            }

            // The disable branches match the enable ones group for group. For ADMIN, for example,
            // this adds adminCmds and then shutdown, instead of adminCmds, no, shutdown.
            if (cmdType.equals(SempOverMsgBusCmdType.ADMIN))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .addNewAdminCmds().addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewDistributedCacheCmds()
                        .addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                        .getAdminCmds().addNewClientCmds().addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.SHOW))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewShowCmds().addNewShutdown();
            }
            else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR))
            {
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                .addNewLegacyShowClearCmds().addNewShutdown();
            }
            else
            {
                // As on enable, the fallback acts on the whole sempOverMsgbus element, here with a
                // plain shutdown.
                document.getRpc().getMessageVpn().getSempOverMsgbus()
                    .addNewShutdown();
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "disableSempOverMsgBusActionName");
        }
        else
        {
            // UnsupportedOperationException is unchecked and is not an IMException, so a caller
            // that catches only IMException will not catch it.
            throw new UnsupportedOperationException(action.getName());
        }
        // No action produces a result value.
        return null;
    }

    /**
     * The DN is derived before anything is sent, so a naming failure sends nothing. The name
     * attribute must be present. Creation sends only the name; every other attribute then goes
     * through replaceMessageVpnAttributes as separate set requests, so a failure there leaves the
     * VPN created with part of its settings. The null set-to-default set keeps every reset branch
     * from running.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException
    {
        // getDN builds the new object's DN from the superior instance, the request attributes and
        // Meta. The VPN name is then read again, separately, from the same attribute list.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        String vpnName = (String) request.getAttributeList()
                .get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(
                vpnName);
        // Note: For VPN, there does not seem any attributes that could be
        // configured at create time.

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // replace attributes
        replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(),
                null);

        // The DN returned is the one computed before any request was sent. It is not read back
        // from the router.
        return dn;
    }

    /**
     * Deletion is a "no message-vpn" request for the name taken from the DN.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException
    {
        // The document is built before the name is read, but nothing is sent until the DN lookup
        // has returned.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();

        String vpnName = (String) getDNAttribute(request
                .getManagedObjectInstance(), nb, AttributeId.name);

        document.addNewRpc().addNewNo().addNewMessageVpn()
                .setVpnName(vpnName);
        // The DN of the deleted instance is passed to sendDelete together with the request.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    /**
     * Handles the threshold resets first, then the replacements and max-limit resets, then the
     * remaining config resets.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {

    	// The DN is taken straight from the request. replaceMessageVpnAttributes uses it as the
    	// base when it validates a RADIUS or LDAP profile DN.
    	DistinguishedName dn = request.getManagedObjectInstance();
        String vpnName = (String) getDNAttribute(request
                .getManagedObjectInstance(), nb, AttributeId.name);

        // The replace list may be null, and replaceMessageVpnAttributes then sends nothing. The
        // set-to-default set is used with contains() directly below and again in
        // setToDefaultConfigAttrs, so it must not be null.
        AttributeList replaceAttrs = request.getModificationList()
                .getReplaceAttributes();
        Set<?> attrIds = request.getModificationList()
                .getSetToDefaultAttributes();

        // The threshold resets go out before replaceMessageVpnAttributes. Any new threshold values
        // in the same request therefore land after the "no thresholds" request and are not removed
        // by it. Only the set-value id of each group is tested, because each request drops the
        // whole thresholds element of that event. In InitializeMeta every member of a group lists
        // the others as SET_TO_DEFAULT dependencies.
        if (attrIds.contains(AttributeId.connectionsSetValue))
        {
            // Each reset builds its own document and is reported under the set-value id with an
            // empty string as the value. A request that resets connections and ingress thresholds
            // therefore produces two separate sends.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn()
                .setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent()
                .addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
        }

        if (attrIds.contains(AttributeId.inMsgRateSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn()
                .setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent()
                .addNewIngressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
        }

        if (attrIds.contains(AttributeId.egMsgRateSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn()
                .setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent()
                .addNewEgressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
        }

        if (attrIds.contains(AttributeId.subscriptnsSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn()
                .setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent()
                .addNewSubscriptions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
        }

        if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            // The spool-usage and transacted-session resets go under message-spool. That element
            // carries the VPN name itself instead of having a message-vpn child.
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent()
                .addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
        }

        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent()
                .addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
        }
        // Replacements run before setToDefaultConfigAttrs. The set-to-default ids are passed along
        // because the resets of the four max limits are handled inside
        // replaceMessageVpnAttributes, next to their thresholds, so that the two can be ordered.
        replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, attrIds);
        // Because this runs last, a largeMsgThreshold that appears in both the replace list and
        // the set-to-default set is first set to the new value and then reset by this call.
        setToDefaultConfigAttrs(vpnName, dn, attrIds);
    }

    /**
     * Does nothing when the attribute is absent. The Long is narrowed with intValue(), so a value
     * above Integer.MAX_VALUE, such as 2147483648, reaches the request as -2147483648.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsAttr != null)
        {
            // The value must be a Long, the same type as the maxConnections metadata default and
            // the value the readers report.
            Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxConnections().setValue(
                    maxConnections.intValue());
            // The Long, before narrowing, is what sendSet reports. When it exceeds int range, the
            // reported value and the value in the request therefore differ.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxConnections, maxConnections);
        }

    }

    /**
     * Used only on set-to-default. The caller decides whether the thresholds are sent before or
     * after this.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException
    {
        // An empty max-connections element under no returns the limit to its default. The reset is
        // reported under maxConnections with an empty string.
        RpcDocument document =  IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document), AttributeId.maxConnections,
                "");
    }

    /**
     * Sends at most one request for the connection set and clear values. If both are present, one
     * request carries both and is reported under connectionsSetValue. If only one is present, it
     * goes alone under its own id. If neither is present, or both values are null, nothing is
     * sent, which lets callers invoke this unconditionally in every branch.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr,
            Attribute clientConnCVAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        // All four checks must pass for the combined request. With a set value of 4800 and a clear
        // value of 3600 both present, one request carries both and reports 4800 under
        // connectionsSetValue.
        if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null
                && clientConnCVAttr != null
                && clientConnCVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
            .addNewThresholds().setSetValue(connectionsSV);
            document.getRpc().getMessageVpn().getEvent().getConnections()
                    .getThresholds().setClearValue(connectionsCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.connectionsSetValue, connectionsSV);
        }
        else if (clientConnSVAttr != null
                && clientConnSVAttr.getAttrValue() != null)
        {
            // This branch is reached when the clear attribute or its value is missing, so only the
            // set value goes out.
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
            .addNewThresholds().setSetValue(connectionsSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.connectionsSetValue, connectionsSV);
        }
        else if (clientConnCVAttr != null
                && clientConnCVAttr.getAttrValue() != null)
        {
            // This branch is reached only when the set value is absent or null. The request then
            // carries just the clear value, reported under its own id.
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
            .addNewThresholds().setClearValue(connectionsCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.connectionsClearValue, connectionsCV);
        }
    }

    /**
     * Unlike setMaxConnections, the Long is passed to the request without narrowing.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxSubscriptionsAttr != null)
        {
            Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(
                    maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxSubscriptions, maxSubscriptions);
        }

    }

    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException
    {
        // This mirrors setToDefaultMaxConnections for max-subscriptions and reports under
        // maxSubscriptions with an empty string.
        RpcDocument document =  IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document), AttributeId.maxSubscriptions,
                "");
    }

    /**
     * This follows the same three-way rule as the connection thresholds, for the subscription
     * count set and clear values. The values are passed as Long without narrowing.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr,
            Attribute subscriptnCntCVAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null
                && subscriptnCntCVAttr != null
                && subscriptnCntCVAttr.getAttrValue() != null)
        {
            // The values must be Long. For example, 4000000 and 3000000 go out as one request
            // reported under subscriptnsSetValue with 4000000.
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
            .addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions()
                    .getThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
        }
        else if (subscriptnCntSVAttr != null
                && subscriptnCntSVAttr.getAttrValue() != null)
        {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
            .addNewThresholds().setSetValue(svValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
        }
        else if (subscriptnCntCVAttr != null
                && subscriptnCntCVAttr.getAttrValue() != null)
        {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
            .addNewThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsClearValue, cvValue);
        }
    }

    /**
     * Sends nothing when the attribute or its value is null. The value must be an Integer,
     * matching the Integer default in the metadata.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null)
        {
            // The Integer is unboxed into an int for setSize, while sendSet reports the original
            // boxed value.
            int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(
                    maxSpoolValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
        }
    }

    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException
    {
        // Max spool usage belongs to message-spool, so its reset wraps an empty max-spool-usage
        // element in no under that element, named by the VPN.
        RpcDocument document =  IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage,
                "");
    }

    /**
     * This follows the same three-way rule, sent under the message-spool element rather than
     * message-vpn. A lone clear value is reported under spoolUsageThresholdHighClearValue.
     */
    private void setSpoolUsageThresholdValue(
            Attribute spoolUsageThresholdHighSVAttr,
            Attribute spoolUsageThresholdHighCVAttr, String vpnName)
            throws IMException
    {
        RpcDocument document = null;
        if (spoolUsageThresholdHighSVAttr != null
                && spoolUsageThresholdHighSVAttr.getAttrValue() != null
                && spoolUsageThresholdHighCVAttr != null
                && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
        {
            // Both values must be Long even though maxSpoolUsage itself is an Integer. The
            // combined request is reported under spoolUsageThresholdHighSetValue.
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
                    .getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
            .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
                    .getThresholds().setClearValue(spoolUsageThresholdHighCV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.spoolUsageThresholdHighSetValue,
                        spoolUsageThresholdHighSV);
        }
        else if (spoolUsageThresholdHighSVAttr != null
                && spoolUsageThresholdHighSVAttr.getAttrValue() != null)
        {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
            .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue,
                    spoolUsageThresholdHighSV);
        }
        else if (spoolUsageThresholdHighCVAttr != null
                && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
        {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
            .addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearValue,
                    spoolUsageThresholdHighCV);
        }
    }

    /**
     * The value must be an Integer. An absent attribute sends nothing.
     */
    private void setMaxTransactions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxTransactedSessionsAttr != null)
        {
            // The Integer is passed to setValue and reported to sendSet unchanged.
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(
                    maxTransactedSessions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxTransactedSessions, maxTransactedSessions);
        }

    }

    private void setToDefaultMaxTransactions(String vpnName) throws IMException
    {
        // Like the spool reset, this goes under message-spool, with a no element wrapping an empty
        // max-transacted-sessions element.
        RpcDocument document =  IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document),
                AttributeId.maxTransactedSessions, "");
    }

    /**
     * This follows the same three-way rule for transacted-session thresholds, also under the
     * message-spool element.
     */
    private void setTransactionsThresholdValue(
            Attribute trSessionThresholdHighSVAttr,
            Attribute trSessionThresholdHighCVAttr,
            String vpnName)
            throws IMException
    {
        RpcDocument document = null;
        if (trSessionThresholdHighSVAttr != null
                && trSessionThresholdHighSVAttr.getAttrValue() != null
                && trSessionThresholdHighCVAttr != null
                && trSessionThresholdHighCVAttr.getAttrValue() != null)
        {
            // Both values must be Long even though maxTransactedSessions itself is an Integer.
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
                    .getAttrValue();
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
            .addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions()
                    .getThresholds().setClearValue(trSessionThresholdHighCV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetValue,
                        trSessionThresholdHighSV);
        }
        else if (trSessionThresholdHighSVAttr != null
                && trSessionThresholdHighSVAttr.getAttrValue() != null)
        {
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
            .addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue,
                    trSessionThresholdHighSV);
        }
        else if (trSessionThresholdHighCVAttr != null
                && trSessionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
            .addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighClearValue,
                    trSessionThresholdHighCV);
        }
    }

    /**
     * Sends one SEMP request per attribute found in replaceAttrs, in the fixed order below. The
     * requests are not grouped. An exception part way through (a missing profile, an invalid
     * value, or a send that throws) leaves the earlier settings applied on the router. A null
     * replaceAttrs sends nothing. setToDefaultAttrs may be null and is read only for the four max
     * limits.
     */
    public void replaceMessageVpnAttributes(
            String vpnName,
            DistinguishedName dn,
            AttributeList replaceAttrs,
            Set<?> setToDefaultAttrs)
    throws IMException
    {
        // With a null list, nothing below runs. The set-to-default set is then not read either, so
        // the max-limit resets are skipped as well.
        if (replaceAttrs != null)
        {
            // Is this MessageVpn a managment message VPN?
            RpcDocument document = null;
            Attribute mgmtMsgVpnAttr = replaceAttrs
                    .get(AttributeId.isMgmtMsgVpn);
            if (mgmtMsgVpnAttr != null
                    && mgmtMsgVpnAttr.getAttrValue() != null)
            {
                // The Boolean selects between an empty management-message-vpn element and the same
                // element under no.
                boolean mgmtMsgVpnValue = ((Boolean) mgmtMsgVpnAttr
                        .getAttrValue()).booleanValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                        .addNewRpc().addNewMessageVpn().setVpnName(
                                vpnName);
                if (mgmtMsgVpnValue)
                {
                    document.getRpc().getMessageVpn()
                            .addNewManagementMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewNo()
                            .addNewManagementMessageVpn();
                }
                // A "not allowed" ProcessingFailureException (reason code 89) from this one
                // request ends here, so the remaining attributes are still applied.
                try
                {
                    // The flag is reported as the text "true" or "false", built by string
                    // concatenation.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                            AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                }
                catch (ProcessingFailureException e)
                {
                    // A "not allowed" error is ignored, e.g. when a non-mgmt message vpn
                    // tries to set mgmt-message-vpn
                    SEMPProtocolResponse resp = (SEMPProtocolResponse) e
                            .getProtocolResponse();
                    // Both the reason code and the reason text must match. A failure without a
                    // protocol response, or with any other code or text, is rethrown and stops the
                    // remaining attributes.
                    if (resp != null && resp.getReasonCode() == 89
                                && resp.getReason().equalsIgnoreCase("not allowed"))
                    {
                    }
                    else
                    {
                        throw e;
                    }
                }
            }

            // Authentication Domain
            Attribute AuthDomainAttr = replaceAttrs
                    .get(AttributeId.authDomain);
            if (AuthDomainAttr != null)
            {
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                // The client element under userClass is added first. The radius domain is then
                // added to userClass beside it, not inside client.
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication()
                        .addNewUserClass().addNewClient();
                // NullAttributeValue is sent as a zero-length radius domain. Any other value must
                // be a String.
                if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                        document.getRpc().getMessageVpn().getAuthentication()
                                .getUserClass().addNewRadiusDomain()
                                .setRadiusDomain(new String());
                    }
                else
                {
                        String authDomain = (String)AuthDomainAttr.getAttrValue();
                        document.getRpc().getMessageVpn().getAuthentication()
                                .getUserClass().addNewRadiusDomain()
                                .setRadiusDomain(authDomain);
                }
                // The original attribute value, whether NullAttributeValue or the String, is what
                // gets reported.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.authDomain, AuthDomainAttr.getAttrValue());
            }

            // Authentication Type
            // If a radius or ldap profile is configured, it's the user's
            // responsibility to delete the profile
            Attribute authTypeAttr = replaceAttrs
                    .get(AttributeId.authTypeR2);
            if (authTypeAttr != null)
            {
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                // The auth type request repeats the userClass and client elements of the domain
                // request in its own document, so the two go out as separate sends.
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication()
                        .addNewUserClass().addNewClient();

                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr
                        .getAttrValue();
                // The authType element is added before the type is examined, and each branch then
                // fills it through getAuthType().
                document
                        .getRpc().getMessageVpn().getAuthentication()
                        .getUserClass().addNewAuthType();
                if (authType.equals(AuthenticationTypeR2.NONE))
                {
                    document.getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().addNewNone();
                }
                else if (authType.equals(AuthenticationTypeR2.INTERNAL))
                {
                    document.getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().addNewInternal();
                }
                else if (authType.equals(AuthenticationTypeR2.RADIUS))
                {
                    document.getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().addNewRadius();

                    // RADIUS needs profile in the same replace list; InitializeMeta gives profile
                    // a REPLACE dependency on authTypeR2. The check runs before the request is
                    // sent, so a missing profile leaves the auth type untouched. Earlier
                    // attributes in this call have already been sent.
                    Attribute profileAttr = replaceAttrs
                            .get(AttributeId.profile);
                    if (profileAttr == null)
                    {
                        throw new MissingAttributeValueException(
                                "Profile attribute is required if authType is RADIUS",
                                AttributeId.profile);
                    }

                    // The profile value must be a DistinguishedName. validateDN receives it
                    // together with this VPN's DN.
                    DistinguishedName profileDn = (DistinguishedName) profileAttr
                            .getAttrValue();
                    // The profile DN must pass validateDN as a RadiusProfile under a Router. Only
                    // its RDN value goes into the request.
                    validateDN(profileDn, dn,
                            com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.RadiusProfile.class,
                            AttributeId.profile);
                    document
                            .getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().setRadiusProfile(
                                    (String) profileDn.getRDNValue());
                }
                else if (authType.equals(AuthenticationTypeR2.LDAP))
                {
                    document.getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().addNewLdap();

                    // LDAP follows the same rule as RADIUS: profile must be in the same replace
                    // list and must be an LdapProfile under a Router.
                    Attribute profileAttr = replaceAttrs
                            .get(AttributeId.profile);
                    if (profileAttr == null)
                    {
                        throw new MissingAttributeValueException(
                                "Profile attribute is required if authType is LDAP",
                                AttributeId.profile);
                    }

                    DistinguishedName profileDn = (DistinguishedName) profileAttr
                            .getAttrValue();
                    validateDN(profileDn, dn,
                            com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.LdapProfile.class,
                            AttributeId.profile);
                    document
                            .getRpc().getMessageVpn().getAuthentication()
                            .getUserClass().getAuthType().setLdapProfile(
                                    (String) profileDn.getRDNValue());
                }
                else
                {
                    // Any other type is rejected before sending. This includes STS, even though
                    // getObject can report STS.
                    throw new InvalidAttributeValueException(
                            "Illegal attribute value for "
                                    + AttributeId.authTypeR2.getAttributeName()
                                    + " : " + authType, AttributeId.authTypeR2,
                            authType);
                }
                // This send is reached only after one of the four accepted types has filled the
                // document. The original attribute value is reported.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.authTypeR2, authTypeAttr
                                .getAttrValue());
            }

                // exportSubscription config
            Attribute exportSubscriptnAttr = replaceAttrs
                .get(AttributeId.exportSubscriptions);
            if (exportSubscriptnAttr != null
                    && exportSubscriptnAttr.getAttrValue() != null)
            {
                boolean exportSubscriptn = ((Boolean) exportSubscriptnAttr
                        .getAttrValue()).booleanValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                .addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                if (exportSubscriptn)
                {
                    document.getRpc().getMessageVpn()
                    .addNewExportPolicy().addNewExportSubscriptions();
                }
                else
                {
                    document.getRpc().getMessageVpn()
                    .addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }
                // The flag is reported as the text "true" or "false" through string concatenation.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.exportSubscriptions, exportSubscriptn + "");
                }

                Attribute largeMsgAttr = replaceAttrs
                .get(AttributeId.largeMsgThreshold);
            if (largeMsgAttr != null
                    && largeMsgAttr.getAttrValue() != null)
            {
                // The Long is unboxed to a long for setSize and reported as that long.
                long largeMsgValue = ((Long) largeMsgAttr
                        .getAttrValue()).longValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                .addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn()
                .addNewEvent().addNewLargeMessageThreshold()
                .setSize(largeMsgValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.largeMsgThreshold, largeMsgValue);
                }

                // Event Log Tag
                Attribute logTagAttr = replaceAttrs
                .get(AttributeId.logTag);
            if (logTagAttr != null
                    && logTagAttr.getAttrValue() != null)
            {
                // Both NullAttributeValue and the zero-length string send a "no log-tag" request.
                // Any other value must be a String.
                if (logTagAttr.getAttrValue() instanceof NullAttributeValue
                        || logTagAttr.getAttrValue().equals(""))
                {
                    // The no form carries no tag string. It is reported with an empty string as
                    // the value, whichever of the two empty forms was given.
                    document = IM_SEMPProtocolTRAdapterv5_4
                            .newDocument();
                document
                    .addNewRpc().addNewMessageVpn().setVpnName(
                            vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo()
                        .addNewLogTag();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.logTag, "");
                }
                else
                {
                    document = IM_SEMPProtocolTRAdapterv5_4
                            .newDocument();
                    document
                    .addNewRpc().addNewMessageVpn().setVpnName(
                            vpnName);
                    document.getRpc().getMessageVpn()
                            .addNewEvent().addNewLogTag().setTagString((String) logTagAttr.getAttrValue());
                        // The tag string goes into the request and into the report unchanged.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                            AttributeId.logTag, (String) logTagAttr.getAttrValue());
                }

            }

            // Publish Client Event
            Attribute pubClientAttr = replaceAttrs
            .get(AttributeId.publishClient);
            if (pubClientAttr != null
                    && pubClientAttr.getAttrValue() != null)
            {
                // true adds publishClient under event, and false adds it under event and no. The
                // publish message-VPN block below follows the same pattern.
                boolean pubClientValue = ((Boolean) pubClientAttr
                        .getAttrValue()).booleanValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                .addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                if (pubClientValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo()
                        .addNewPublishClient();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.publishClient, pubClientValue + "");
            }

            // Publish MsgVpn Event
            Attribute pubMsgVpnAttr = replaceAttrs
            .get(AttributeId.publishMsgVpn);
            if (pubMsgVpnAttr != null
                    && pubMsgVpnAttr.getAttrValue() != null)
            {
                boolean pubMsgVpnValue = ((Boolean) pubMsgVpnAttr
                        .getAttrValue()).booleanValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                .addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                if (pubMsgVpnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo()
                        .addNewPublishMessageVpn();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.publishMsgVpn, pubMsgVpnValue + "");
            }

            // Publish Subscription Event
            Attribute pubSubscriptnAttr = replaceAttrs
            .get(AttributeId.publishSubscription);
            // The no-unsubscribe flag is read only while handling publishSubscription. Sent on its
            // own, it produces no request.
            Attribute pubNoUnsubscribeAttr = replaceAttrs
                .get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            if (pubSubscriptnAttr != null
                    && pubSubscriptnAttr.getAttrValue() != null)
            {
                boolean pubSubscriptnValue = ((Boolean) pubSubscriptnAttr
                        .getAttrValue()).booleanValue();
                // This stays false when the no-unsubscribe attribute or its value is missing, so
                // publishing is then turned on without the extra element.
                boolean pubNoUnsubscribeValue = false;
                // A true no-unsubscribe flag with publishSubscription false is rejected before any
                // request for this event is sent.
                if (pubNoUnsubscribeAttr != null
                        && pubNoUnsubscribeAttr.getAttrValue() != null)
                {
                    pubNoUnsubscribeValue = ((Boolean) pubNoUnsubscribeAttr
                            .getAttrValue()).booleanValue();
                    // Example: publishSubscription false with the flag true throws here.
                    // publishSubscription true with the flag false sends publishSubscription
                    // alone.
                    if (!pubSubscriptnValue && pubNoUnsubscribeValue)
                    {
                            throw new InvalidAttributeValueException(
                                    "publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false",
                                    AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                                    pubNoUnsubscribeAttr.getAttrValue());
                    }
                }
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document
                .addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                if (pubSubscriptnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().
                            addNewPublishSubscription();
                    // The no-unsubscribe element is only ever added under an enabled
                    // publish-subscription element. With publishing off, the flag has nothing to
                    // attach to.
                    if (pubNoUnsubscribeValue)
                    {
                        document.getRpc().getMessageVpn().getEvent().
                            getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo()
                        .addNewPublishSubscription();
                }
                // The request is reported under publishSubscription only. The no-unsubscribe flag
                // is not reported on its own.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // Connections Event
            Attribute connectionsSPAttr = replaceAttrs
            .get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs
            .get(AttributeId.connectionsClearPercentage);
            // Connection percentages are sent before the connection max and count thresholds
            // below. When both are present they share one request, reported under
            // connectionsSetPercentage. A clear percentage alone is reported under its own id.
            // intValue() narrows the Long.
            if (connectionsSPAttr != null
                    && connectionsSPAttr.getAttrValue() != null
                    && connectionsCPAttr != null
                    && connectionsCPAttr.getAttrValue() != null)
            {
                // Percentages of 80 and 60 go out in one request, narrowed to int, and are
                // reported with the Long 80.
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds()
                    .setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if (connectionsSPAttr != null
                    && connectionsSPAttr.getAttrValue() != null)
            {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if (connectionsCPAttr != null
                    && connectionsCPAttr.getAttrValue() != null)
            {
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.connectionsClearPercentage, connectionsCP);
            }
            // Max Client Connections
            Attribute maxConnectionsAttr = replaceAttrs
                    .get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs
                    .get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs
                    .get(AttributeId.connectionsClearValue);
            // This is true only when a set request also resets the max. Create passes a null
            // set-to-default set, so the reset branch below never runs there.
            boolean resetMaxConnections = (setToDefaultAttrs != null &&
                    setToDefaultAttrs.contains(AttributeId.maxConnections));
            // Here a new maxConnections is in the replace list. The current max comes from
            // maxConnectionsSetParamCurrValue, an attribute marked as a set parameter in
            // InitializeMeta. Its only job here is to choose the send order; it is never sent
            // itself.
            if (maxConnectionsAttr != null)
            {
                // The new max must be a Long and is compared after unboxing. With a current value
                // of 10000 and a new value of 12000, the max goes first.
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(
                        AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setParamAttr != null)
                {
                    // The current value must also be a Long. A null value leaves the order at max
                    // first.
                    maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // The max and its thresholds go out as two separate requests, and their order
                // depends on whether the max is shrinking. If the new max is below the current one
                // (say 10000 down to 6000), the threshold request goes first, while the larger
                // limit is still in force. Otherwise the max is sent first. If
                // maxConnectionsSetParamCurrValue carries no current value, the max is always sent
                // first.
                if (maxConnectionsOldValue != null &&
                        maxConnections < maxConnectionsOldValue)
                {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr , vpnName);
                } else
                {
                    setMaxConnections(maxConnectionsAttr, vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr,clientConnCVAttr, vpnName);
                }
            }
            else if (resetMaxConnections)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(
                        AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                Long clientConnSV = null;

                // clientConnSV is read only when the current max is supplied. So without
                // maxConnectionsSetToDefaultParamCurrValue the reset always goes before the
                // thresholds.
                if (setToDefaultParamAttr != null)
                {
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.
                            getAttrValue();
                    if (clientConnSVAttr != null)
                    {
                        clientConnSV = (Long)clientConnSVAttr.getAttrValue();
                    }
                }
                // On reset, the test compares the new connections set value with the current max,
                // not the default max with the current max. Thresholds go first only when both are
                // known and the set value is the smaller. Otherwise the max is reset first and the
                // thresholds follow.
                if (maxConnectionsOldValue != null && clientConnSV != null &&
                        clientConnSV < maxConnectionsOldValue)
                {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                } else
                {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr,clientConnCVAttr, vpnName);

                }

            }else
            {
                // There is no new max and no reset. The connection thresholds are sent on their
                // own, and only if present.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }

            // Ingress Message Rate Event
            Attribute inMsgRateSVAttr = replaceAttrs
                    .get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs
                    .get(AttributeId.inMsgRateClearValue);
            // The ingress rate has no max and no percentages, so only the three-way set and clear
            // rule applies. It is written inline here rather than through a helper.
            if (inMsgRateSVAttr != null
                    && inMsgRateSVAttr.getAttrValue() != null
                    && inMsgRateCVAttr != null
                    && inMsgRateCVAttr.getAttrValue() != null)
            {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate()
                .addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getIngressMessageRate()
                        .getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.inMsgRateSetValue, svValue);
            }
            else if (inMsgRateSVAttr != null
                    && inMsgRateSVAttr.getAttrValue() != null)
            {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate()
                    .addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.inMsgRateSetValue, svValue);
            }
            else if (inMsgRateCVAttr != null
                    && inMsgRateCVAttr.getAttrValue() != null)
            {
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate()
                    .addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.inMsgRateClearValue, cvValue);
            }

            // Egress Message Rate Event
            Attribute egMsgRateSVAttr = replaceAttrs
                    .get(AttributeId.egMsgRateSetValue);
            Attribute egMsgRateCVAttr = replaceAttrs
                    .get(AttributeId.egMsgRateClearValue);
            // The egress block repeats the ingress rule under egressMessageRate.
            if (egMsgRateSVAttr != null
                    && egMsgRateSVAttr.getAttrValue() != null
                    && egMsgRateCVAttr != null
                    && egMsgRateCVAttr.getAttrValue() != null)
            {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate()
                .addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getEgressMessageRate()
                        .getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egMsgRateSetValue, svValue);
            }
            else if (egMsgRateSVAttr != null
                    && egMsgRateSVAttr.getAttrValue() != null)
            {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate()
                    .addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egMsgRateSetValue, svValue);
            }
            else if (egMsgRateCVAttr != null
                    && egMsgRateCVAttr.getAttrValue() != null)
            {
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4
                        .newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate()
                    .addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egMsgRateClearValue, cvValue);
            }

            // Subscriptions Event
            Attribute subscriptnsSPAttr = replaceAttrs
            .get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs
            .get(AttributeId.subscriptnsClearPercentage);
            if (subscriptnsSPAttr != null
                    && subscriptnsSPAttr.getAttrValue() != null
                    && subscriptnsCPAttr != null
                    && subscriptnsCPAttr.getAttrValue() != null)
            {
                // The subscription percentages go out before the max-subscriptions block, in the
                // same position the connection percentages hold before the connection max.
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                .addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds()
                .setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if (subscriptnsSPAttr != null
                    && subscriptnsSPAttr.getAttrValue() != null)
            {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent()
                    .addNewSubscriptions().addNewThresholds().setSetPercentage(
                            subscriptnsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if (subscriptnsCPAttr != null
                    && subscriptnsCPAttr.getAttrValue() != null)
            {
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(
                        vpnName);
                document.getRpc().getMessageVpn().addNewEvent()
                    .addNewSubscriptions().addNewThresholds().setClearPercentage(
                            subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.subscriptnsClearPercentage, subscriptnsCP);
            }

            // Max Subscriptions Count
            Attribute maxSubscriptionsAttr = replaceAttrs
                .get(AttributeId.maxSubscriptions);
            Attribute subscriptnCntSVAttr = replaceAttrs
                .get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs
                .get(AttributeId.subscriptnsClearValue);
            boolean resetMaxSubscriptions = (setToDefaultAttrs != null &&
                    setToDefaultAttrs.contains(AttributeId.maxSubscriptions));
            if (maxSubscriptionsAttr != null)
            {
                // The new max must be a Long. It is compared with
                // maxSubscriptionsSetParamCurrValue after unboxing.
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(
                        AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setParamAttr != null)
                {
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // This uses the same order rule as max connections. A new max below the value in
                // maxSubscriptionsSetParamCurrValue sends the thresholds first. A larger, equal or
                // unknown one sends the max first.
                if (maxSubscriptionsOldValue != null &&
                        maxSubscriptions < maxSubscriptionsOldValue)
                {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                }else
                {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);

                }
            } else if (resetMaxSubscriptions)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(
                        AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setToDefaultParamAttr != null)
                {
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.
                            getAttrValue();
                }
                // On reset, the default of 5000000 is compared with the current max. If the
                // default is smaller, the limit is about to shrink, so the thresholds go before
                // the reset. For example, a current max of 8000000 puts the thresholds first,
                // while 3000000 puts the reset first.
                if (maxSubscriptionsOldValue != null &&
                        DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue)
                {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else
                {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }

            }else
            {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }

            // Allow Unknown Publisher Flow Enabled
            Attribute allowUnknownPubFlowAttr = replaceAttrs.get(
                    AttributeId.allowUnknownPublisherFlow);
            if (allowUnknownPubFlowAttr != null &&
                    allowUnknownPubFlowAttr.getAttrValue() != null)
            {
                // The Boolean object itself is reported, not the text "true" or "false" as for the
                // other flags in this method.
                Boolean allowUnknownPubFlowValue =
                    (Boolean)allowUnknownPubFlowAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                // This flag is set under message-spool, with the VPN name on that element.
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);

                // Unboxing the Boolean here relies on the null check above.
                if (allowUnknownPubFlowValue)
                {
                    document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
                } else
                {
                    document.getRpc().getMessageSpool().addNewNo()
                        .addNewAllowUnknownPublisherFlow();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue);
            }

            // Spool-threshold Percentage
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs
            .get(AttributeId.spoolUsageThresholdHighSetPercentage);
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs
            .get(AttributeId.spoolUsageThresholdHighClearPercentage);
            if (spoolUsageThresholdHighSPAttr != null
                    && spoolUsageThresholdHighSPAttr.getAttrValue() != null
                    && spoolUsageThresholdHighCPAttr != null
                    && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
            {
                // The spool percentages go out before the max-spool block, and both values must be
                // Long.
                Long spoolUsageThresholdHighSP = (Long)
                spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP = (Long)
                spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds()
                .setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if (spoolUsageThresholdHighSPAttr != null
                    && spoolUsageThresholdHighSPAttr.getAttrValue() != null)
            {
                Long spoolUsageThresholdHighSP = (Long)
                spoolUsageThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if (spoolUsageThresholdHighCPAttr != null
                    && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
            {
                Long spoolUsageThresholdHighCP = (Long)
                spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent()
                    .addNewSpoolUsage().addNewThresholds().setClearPercentage(
                            spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.spoolUsageThresholdHighClearPercentage,
                        spoolUsageThresholdHighCP);
            }

            //Max Spool-usage & threshold values
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(
                    AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(
                    AttributeId.spoolUsageThresholdHighClearValue);

            boolean resetMaxSpool = (setToDefaultAttrs != null)
            && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);

            if (maxSpoolAttr != null)
            {
                // maxSpoolUsage must be an Integer here, matching the cast in setMaxSpoolUsage.
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr =replaceAttrs.get(
                        AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;

                if (setParamAttr != null)
                {
                    // The current value must also be an Integer. For example, a current 2000 and a
                    // new 1500 send the spool thresholds first.
                    maxSpoolOldValue = (Integer)setParamAttr.getAttrValue();
                }

                // Both values are Integer here, unlike the Long used for connections and
                // subscriptions. The comparison decides the order exactly as for the other limits.
                if (maxSpoolOldValue != null &&
                        maxSpoolValue.intValue() < maxSpoolOldValue.intValue())
                {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
                            spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                }
                else
                {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
                            spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else if (resetMaxSpool)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(
                        AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);

                Integer maxSpoolOldValue = null;
                if (setToDefaultParamAttr != null)
                {
                    maxSpoolOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }

                // DEFAULT_MAX_SPOOL_USAGE is 0, so any positive current value counts as shrinking
                // and the thresholds go first. For example, a current value of 2000 gives 0 <
                // 2000, so thresholds first. Only a current value of 0 or less, or none at all,
                // puts the reset first.
                if (maxSpoolOldValue != null &&
                        DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue())
                {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
                            spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                }
                else
                {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
                            spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else
            {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
                        spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Transaction Sessions threshold Percentage
            Attribute trSessionThresholdHighSPAttr = replaceAttrs
            .get(AttributeId.trSessionThresholdHighSetPercentage);
            Attribute trSessionThresholdHighCPAttr = replaceAttrs
            .get(AttributeId.trSessionThresholdHighClearPercentage);
            if (trSessionThresholdHighSPAttr != null
                    && trSessionThresholdHighSPAttr.getAttrValue() != null
                    && trSessionThresholdHighCPAttr != null
                    && trSessionThresholdHighCPAttr.getAttrValue() != null)
            {
                // The transacted-session percentages go under message-spool, before the transacted
                // max block.
                Long trSessionThresholdHighSP = (Long)
                trSessionThresholdHighSPAttr.getAttrValue();
                Long trSessionThresholdHighCP = (Long)
                trSessionThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
                .addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds()
                .setClearPercentage(trSessionThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
            }
            else if (trSessionThresholdHighSPAttr != null
                    && trSessionThresholdHighSPAttr.getAttrValue() != null)
            {
                Long trSessionThresholdHighSP = (Long)
                trSessionThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
                .addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
            }
            else if (trSessionThresholdHighCPAttr != null
                    && trSessionThresholdHighCPAttr.getAttrValue() != null)
            {
                Long trSessionThresholdHighCP = (Long)
                trSessionThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(
                        vpnName);
                document.getRpc().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds().setClearPercentage(
                            trSessionThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.trSessionThresholdHighClearPercentage,
                        trSessionThresholdHighCP);
            }

            //Max Transactions & threshold values
            Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
            Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(
                    AttributeId.trSessionThresholdHighSetValue);
            Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(
                    AttributeId.trSessionThresholdHighClearValue);

            boolean resetMaxTransactions = (setToDefaultAttrs != null)
            && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);

            if (maxTransactedSessionsAttr != null)
            {
                // The new max must be an Integer. For example, a current 16000 and a new 20000
                // send the max first and then the thresholds.
                Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
                Attribute setParamAttr =replaceAttrs.get(
                        AttributeId.maxTransactedSessionsSetParamCurrValue);
                Integer maxTransactedSessionOldValue = null;
                if (setParamAttr != null)
                {
                    maxTransactedSessionOldValue = (Integer)setParamAttr.getAttrValue();
                }

                // This uses the same order rule, with Integer values taken from
                // maxTransactedSessionsSetParamCurrValue.
                if (maxTransactedSessionOldValue != null &&
                        maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue())
                {
                    setTransactionsThresholdValue(trSessionThresholdHighSVAttr,
                            trSessionThresholdHighCVAttr, vpnName);
                    setMaxTransactions(maxTransactedSessionsAttr, vpnName);
                }
                else
                {
                    setMaxTransactions(maxTransactedSessionsAttr, vpnName);
                    setTransactionsThresholdValue(trSessionThresholdHighSVAttr,
                            trSessionThresholdHighCVAttr, vpnName);
                }
            }
            else if (resetMaxTransactions)
            {
                Attribute setToDefaultParamAttr = replaceAttrs.get(
                        AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);

                Integer maxTransactedSessionOldValue = null;
                if (setToDefaultParamAttr != null)
                {
                    maxTransactedSessionOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
                }

                // On reset, DEFAULT_MAX_TRANSACTED_SESSIONS (16000) is compared with the current
                // max. For example, a current max of 20000 puts the thresholds first, while 10000
                // puts the reset first.
                if (maxTransactedSessionOldValue != null &&
                    DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue())
                {
                    setTransactionsThresholdValue(trSessionThresholdHighSVAttr,
                            trSessionThresholdHighCVAttr, vpnName);
                    setToDefaultMaxTransactions(vpnName);
                }
                else
                {
                    setToDefaultMaxTransactions(vpnName);
                    setTransactionsThresholdValue(trSessionThresholdHighSVAttr,
                            trSessionThresholdHighCVAttr, vpnName);
                }
            }
            else
            {
                // Without a new max or a reset, the transacted thresholds go alone, if present.
                setTransactionsThresholdValue(trSessionThresholdHighSVAttr,
                        trSessionThresholdHighCVAttr, vpnName);
            }

        }
    }

    /**
     * Only largeMsgThreshold is reset here. The max and threshold resets happen in performRequest
     * and replaceMessageVpnAttributes, and any other id in attrIds is ignored. attrIds must not be
     * null.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn,
            Set<?> attrIds) throws IMException
    {

        RpcDocument document = null;
        if (attrIds.contains(AttributeId.largeMsgThreshold))
        {
            document = IM_SEMPProtocolTRAdapterv5_4
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // An empty large-message-threshold element under event and no returns the threshold to
            // its default. It is reported with an empty string.
            document.getRpc().getMessageVpn().addNewEvent()
                .addNewNo().addNewLargeMessageThreshold();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.largeMsgThreshold, "");
        }
    }

    /**
     * Lists one VPN, or every VPN through the "*" wildcard when getName returns null. The show
     * message-vpn query builds the entries; the show message-spool query then adds spool figures
     * to them, matched by VPN name. A spool failure whose message matches one of the two known
     * texts is ignored; any other is rethrown.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // getName returns null when the request names no single VPN. That selects the wildcard
        // path for both queries below.
        String vpnName = getName(request);
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        SEMPProtocolResponse response = null;
        if (vpnName == null)
        {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            // The wildcard query passes false as the second argument to sendGet, while the
            // single-name query uses the one-argument form. The spool query below makes the same
            // choice.
            response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document), false);
        }
        else
        {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // vpnList keeps the reply order for the result. vpnMap lets the spool reply find each
        // entry by VPN name.
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();

        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();

        // With no VPN in the reply, num is 0 and both collections stay empty, but the spool query
        // is still sent.
        int num = replyDocument.getRpcReply().getRpc().getShow()
                .getMessageVpn().sizeOfVpnArray();
        if (num > 0)
        {
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn =
                    replyDocument.getRpcReply().getRpc().getShow()
                        .getMessageVpn().getVpnArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
                attrList.add(AttributeId.vpnOperational, vpn.getOperational());
                attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

                // The counters are boxed as Long with Long.valueOf.
                attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));
                if (vpn.isSetIsManagementMessageVpn())
                {
                    attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
                }
                else
                {
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }

                // The DN is derived from the request's instance and the attributes gathered so
                // far, so name has to be added before this call.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                        attrList, Meta);
                // The RDN value of the derived DN is added to the list, so the naming attribute
                // appears exactly as the DN carries it.
                attrList.add(dn.getRDN().getAVA(0));


                // Spool placeholders are added here, so each id is present even when the spool
                // query fails or has no entry for this VPN.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                // The same details object goes into both the list and the map. If two entries
                // share a name, both stay in the list but the map keeps only the later one.
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                vpnList.add(mo);
                vpnMap.put(vpn.getName(), mo);
            }
        }

        // A fresh document is needed for the spool query, because the first one already holds the
        // show message-vpn request.
        document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        try {
            if (vpnName == null) {
                document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                response = m_protocolAdapter.sendGet(
                        new SEMPProtocolRequest(document), false);
            }
            else {
                document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
                response = m_protocolAdapter.sendGet(
                        new SEMPProtocolRequest(document));
            }
            replyDocument = (RpcReplyDocument)response.getDocument();

            // num is reused for the count of spool entries.
            num =
                replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
                    .getMessageVpn().sizeOfVpnArray();

            if (num > 0)
            {
                for (int i = 0; i < num; i++)
                {
                    MessageSpoolMessageVpnEntry entry =
                        replyDocument.getRpcReply().getRpc().getShow()
                            .getMessageSpool().getMessageVpn().getVpnArray(i);

                    // Spool entries whose name was not in the first reply are skipped.
                    ManagedObjectDetails mo = vpnMap.get(entry.getName());
                    // For a matching entry, the spool figures are added to the attribute list of
                    // the details stored under that name.
                    if (mo != null)
                    {
                        AttributeList attrList = mo.getAttributeList();
                        // The cast to int narrows the reported maximum spool size.
                        attrList.add(AttributeId.maxSpoolUsage,
                                new Integer(entry.getMaximumSpoolUsageMb()));
                        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                                entry.getCurrentMessagesSpooled());
                        attrList.add(AttributeId.adCurrDiskUsage,
                                new Double(entry.getCurrentSpoolUsageMb()));

                    }
                }
            }
                }
        catch (ProcessingFailureException e) {
            // Failures are matched on lower-cased message text. Any wording other than these two
            // phrases is rethrown.
            String msg = e.getMessage().toLowerCase();
            // The message is lower-cased before the test, so the two phrases match in any case.
            if (!msg.contains("message spool data not available") &&
                !msg.contains("message-spool operational status is not ad-active")) {

                // Unexpected exception, throw again
                throw e;
            }

            // Ignore errors when message spool data is not available on the VPN
            }

        // retList receives the entries in reply order, after the spool figures have been added.
        if (vpnList.size() > 0)
        {
            retList.addAll(vpnList);
        }
    }

    /**
     * Reads one VPN by name in up to three queries: show message-vpn for configuration and
     * counters, show message-spool for spool figures and spool thresholds, and show message-vpn
     * subscriptions unless the filter excludes them. Throws NoSuchObjectInstanceException when the
     * first reply is empty or names another VPN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The name comes from the request DN and is used for the show query, the spool query and
        // the subscriptions query alike.
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                   document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty reply means the router reports no VPN by that name.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
                .sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class,
                    dn);
        }

        AttributeList attrList = new AttributeList();

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument
                .getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

        String retname = vpn.getName();
        // The first entry must carry exactly the requested name, compared case-sensitively. Any
        // other name is treated as no such VPN.
        if (!retname.equals(name)) {
            throw new NoSuchObjectInstanceException("Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class,
                    dn);
        }

        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

        // If the reply has no distributed-cache element, the attribute reads TRUE.
        if (vpn.isSetDistributedCacheManagementEnabled())
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled,
                    vpn.getDistributedCacheManagementEnabled());
        }
        else
        {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }

        // If the reply has no semp-over-msgbus configuration, these fixed values are reported: the
        // bus and legacy show/clear read TRUE, the other command groups read FALSE.
        if (vpn.isSetSempOverMessageBusConfiguration())
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled,
                    vpn.getSempOverMessageBusConfiguration()
                        .getSempOverMessageBusAllowed());
            attrList.add(AttributeId.adminCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration()
                    .getAdminCommandsAllowed());
            attrList
                    .add(AttributeId.distributedCacheCmdsEnabled, vpn
                            .getSempOverMessageBusConfiguration()
                            .getAdminConfiguration()
                            .getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration()
                    .getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getShowConfiguration()
                    .getShowCommandsAllowed());
            attrList
                .add(AttributeId.legacyShowClearCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getLegacyConfiguration()
                    .getLegacyShowClearCommandsAllowed());
        }
        else
        {
            attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
            attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
        }

        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

        if (vpn.isSetIsManagementMessageVpn())
        {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        }
        else
        {
            attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetExportSubscriptions())
        {
            // The value comes from the reply when present, else FALSE, which matches the metadata
            // default.
            attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
        }
        else
        {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }

        if (vpn.isSetExportSubscriptionsPercentComplete())
        {
            // The percent complete is boxed as a Long when present.
            attrList.add(AttributeId.exportSubscriptnCompletePercentage,
                    Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
        }
        else
        {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxConnections())
        {
            // Max connections is reported as a Long, the type the set path casts it to.
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        }
        else
        {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        if (vpn.isSetMaxSubscriptions())
        {
            // Max subscriptions is also reported as a Long, the type setMaxSubscriptions expects.
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
        }
        else
        {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }

        // Event attributes start as NullAttributeValue, so each id is reported even when the event
        // configuration is absent or lists no threshold for it.
        attrList.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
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
            // These five values are read whenever the event configuration is present. The
            // threshold is converted with longValue() to give the Long the set path expects.
            attrList.add(AttributeId.largeMsgThreshold,
                    vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn.getEventConfiguration()
                    .getEventLogTag());
            attrList.add(AttributeId.publishClient,
                vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn,
                vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription,
                vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
            if (vpn.getEventConfiguration().
                    isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect())
            {
            attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            }
            else
            {
                // When the event configuration is present but lacks this element, the flag reads
                // TRUE.
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE);
            }

            // Each thresholds entry is identified by its name. An event name not tested below is
            // skipped.
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; i++)
            {
                EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
                // Threshold names are compared case-insensitively. For connections and
                // subscriptions, a set percentage wins and the count values are then not reported,
                // so a reply never yields both forms. The message-rate events only have counts.
                if (t.getName().equalsIgnoreCase("connections"))
                {
                    if (t.isSetSetPercentage())
                    {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                    }
                }
                else if (t.getName().equalsIgnoreCase("ingress-message-rate"))
                {
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("egress-message-rate"))
                {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
                }
                else if (t.getName().equalsIgnoreCase("subscriptions"))
                {
                    if (t.isSetSetPercentage())
                    {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    }
                    else
                    {
                        attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                    }
                }
            }
        }

        // The auth attributes start as NullAttributeValue, so an absent or unmatched router value
        // leaves them null.
        attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);

        // The radius domain is reported whenever the reply has one, whatever the auth type.
        if (vpn.isSetRadiusDomain())
        {
            attrList.add(AttributeId.authDomain, vpn.getRadiusDomain());
        }

        if (vpn.isSetAuthType())
        {
                // The auth type text is read once. It decides authTypeR2 and, below, which profile
                // class the DN is built for.
                String authTypeStr = vpn.getAuthType();

            // The router's auth type text is matched case-insensitively against these five
            // phrases. Any other text leaves authTypeR2 as NullAttributeValue.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication"))
            {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            }
            else if (authTypeStr.equalsIgnoreCase("no authentication"))
            {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            }
            else if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
            {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);

            }
            else if (authTypeStr.equalsIgnoreCase("LDAP authentication"))
            {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            }
            else if (authTypeStr.equalsIgnoreCase("STS authentication"))
            {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

                // A profile DN is built under dn.getParent(), the same parent as this VPN, only
                // for RADIUS and LDAP. Any other auth type leaves profile null even if the router
                // names a profile.
                if (vpn.isSetAuthProfile())
                {
                    // For example, RADIUS authentication with the profile name p1 yields a
                    // RadiusProfile DN named p1 under this VPN's parent.
                    String profileName = vpn.getAuthProfile();
                    if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
                    {
                        DistinguishedName profileDn = createDN(dn.getParent(),
                            com.dorlavan.im.objects.router.RadiusProfile.class,
                            AttributeId.name, profileName);
                        attrList.add(AttributeId.profile, profileDn);
                    }
                    else if (authTypeStr.equalsIgnoreCase("LDAP authentication"))
                    {
                        DistinguishedName profileDn = createDN(dn.getParent(),
                            com.dorlavan.im.objects.router.LdapProfile.class,
                            AttributeId.name, profileName);
                        attrList.add(AttributeId.profile, profileDn);
                    }
                }
            }
            // The maximum transacted sessions value comes from the message-vpn reply, not the
            // spool reply, and is narrowed to int.
            if (vpn.isSetMaximumTransactedSessions())
            {
                attrList.add(AttributeId.maxTransactedSessions, new Integer(vpn.getMaximumTransactedSessions()));
            }
            else
            {
                attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
            }

        // Spool attributes start as NullAttributeValue, so they are still reported when the spool
        // query below fails with one of the ignored messages.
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

        attrList.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);

        // The spool query uses a new document that holds only show message-spool for this name.
        document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
        // Message spool data may not be available for the VPN; those errors
        // are ignored.
        try {
            // Unlike the single-name summary query, this one passes false as the second argument
            // to sendGet.
            response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document), false);

            replyDocument = (RpcReplyDocument) response.getDocument();

            int num =
                replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
                    .getMessageVpn().sizeOfVpnArray();
            if (num > 0)
            {
                // Only the first spool entry is read, and its name is not compared with the
                // requested one.
                MessageSpoolMessageVpnEntry entry =
                    replyDocument.getRpcReply().getRpc().getShow()
                        .getMessageSpool().getMessageVpn().getVpnArray(0);
                attrList.add(AttributeId.maxSpoolUsage,
                        new Integer(entry.getMaximumSpoolUsageMb()));
                attrList.add(AttributeId.adCurrNumMsgsSpooled,
                        entry.getCurrentMessagesSpooled());
                attrList.add(AttributeId.adCurrDiskUsage,
                        new Double(entry.getCurrentSpoolUsageMb()));
                // allowUnknownPublisherFlow is added only when the entry has it, beyond the
                // NullAttributeValue added earlier.
                if (entry.isSetAllowUnknownPublisherFlow())
                {
                    attrList.add(AttributeId.allowUnknownPublisherFlow,
                            Boolean.valueOf(entry.getAllowUnknownPublisherFlow()));
                }
                if (entry.isSetEventConfiguration())
                {
                    for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); i++)
                    {
                        EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
                        if (thresholds.getName().equalsIgnoreCase("spool-usage"))
                        {
                            // For spool-usage, a set percentage wins, and count values are read
                            // only when a set value is present. For transacted-sessions, the code
                            // falls back to counts without that check.
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else if (thresholds.isSetSetValue())
                            {
                                attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                        else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                        {
                            if (thresholds.isSetSetPercentage())
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            }
                            else
                            {
                                attrList.add(AttributeId.trSessionThresholdHighSetValue,
                                        Long.valueOf(thresholds.getSetValue().longValue()));
                                attrList.add(AttributeId.trSessionThresholdHighClearValue,
                                        Long.valueOf(thresholds.getClearValue().longValue()));
                            }
                        }
                    }
                }
            }
        }
        catch (ProcessingFailureException e) {
                String msg = e.getMessage().toLowerCase();
            if (!msg.contains("message spool data not available") &&
                !msg.contains("message-spool operational status is not ad-active")) {

                // Unexpected exception, throw again
                throw e;
            }
        }

        // When the filter excludes vpnSubscriptions, no subscriptions request is sent and the
        // attribute reads NullAttributeValue.
        if (isExcluded(request.getFilter(),
                AttributeId.vpnSubscriptions))
        {
            attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
            // Check if paging filter is set. Parse it
            VpnSubscriptionPagingFilterV2 filter = null;
            // -1 means not given. Without a paging filter, no count, type or cursor element is
            // added to the request.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;
            document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // instanceof is false for a null filter, so count, type and the cursor parts keep
            // their unset values.
            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2)
            {
                // filter stays null unless the request carries this paging filter type, and that
                // null is what reaches the parser below.
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // If count is 0, send back no results so as to avoid sending request
            // to adapter.
            if (count == 0)
            {
                // An empty LinkedHashSet, not NullAttributeValue, so a zero count reads as an
                // empty result rather than a missing one.
                attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
            }
            else
            {
                // Type names are compared case-insensitively. Any other type, or none, adds no
                // type element.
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

                // The count element is added only for a positive count; a negative count leaves it
                // out.
                if (count > 0)
                {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    // setNumElements carries the requested page size. For example, a count of 100
                    // sends 100 as the element count.
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }
                // The following-topic cursor is sent only when all four parts are non-negative. If
                // any one is still -1, the whole cursor is left out.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
                {
                    // For example, routerId 1 with topicPtr, blockPtr and topicIndex all 0 sends
                    // the cursor.
                    document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
                    document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
                    document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
                }

                VpnSubscriptionSEMPParser parser = null;

                try
                {
                    // The parser receives the filter, which is null when the request has no paging
                    // filter. A construction failure is rethrown as IMException, keeping the
                    // cause.
                    parser = new VpnSubscriptionSEMPParser(filter);
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }
                // The parser travels inside the SEMPProtocolRequest, and sendGet is called with
                // false as its second argument here too.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                        document, parser), false);

                // The subscriptions come from the parser passed with the request, not from the
                // returned response, which is never read.
                attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
            }
        }

        // One details object is returned for the VPN, with the request's DN and every attribute
        // gathered above.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
