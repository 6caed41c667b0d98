package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrV6_0.RpcDocument;

/**
 * Adapter-side message VPN object. All instances share the attribute metadata in Meta, which is
 * built once when the class loads.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * These defaults must stay declared above Meta. Static fields initialize in textual order, so
	 * moving Meta above them would make InitializeMeta read null defaults.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
	private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
	/**
	 * The spool usage default is 0, unlike the nonzero defaults of the other limits.
	 */
	private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

	/**
	 * Built once at class load and shared by every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	// Builds the static metadata for the message VPN object: attributes, thresholds,
	// spool limits, status fields and actions.
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A single mapping row links a CurrentData child to AttributeId.currentDataId. Its two
		// trailing entries are null.
		Object[][] nbMappings = { { "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class,
				AttributeId.currentDataId, null, null } };
		meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		// Meta id and name
		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// This document is local and never returned. It serves only as a source of XMLBeans schema
		// types for the attribute metadata.
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// The element must exist before xgetVpnName() can return a typed node, so a value is set
		// first. That value is not carried into the metadata.
		document.addNewRpc().addNewMessageVpn().setVpnName(" ");
		// getRpc() and getMessageVpn() return the elements added on the line above. Without that
		// step they would be absent and this chain would fail.
		SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		meta.add(attrMeta);

		// Ordinary parameters

		document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
		// Each limit follows the same order: add the element, then read its value's schema type.
		// Reading before adding finds no element.
		SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
		// The limit is paired with two current-value attributes below, one marked as set-parameter
		// and one as set-to-default. Both share the limit's schema type.
		attrMeta = newAttributeMetadata(AttributeId.maxConnections, 39, DEFAULT_MAX_CONNECTIONS, schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2);
		schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		// Threshold elements are built only under event connections. The count and percentage
		// schema types read here are reused for every threshold attribute that follows, including
		// message rates, subscriptions, spool, sessions, endpoints and flows.
		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds()
				.xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds()
				.xgetSetPercentage().schemaType();

		// Default 4800 equals 80% of DEFAULT_MAX_CONNECTIONS (6000 × 0.8), matching the default
		// set percentage of 80 below. Each of the four connection thresholds lists the other three
		// under SET_TO_DEFAULT, tying the group together for that operator.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// Default 3600 equals 60% of 6000, matching the default clear percentage of 60.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// The set percentage of 80 sits above the clear percentage of 60, as the counts 4800 and
		// 3600 do.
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

		// Message rate thresholds have no percentage form, so set and clear depend only on each
		// other.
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

		// Defaults 4000000 and 3000000 equal 80% and 60% of DEFAULT_MAX_SUBSCRIPTIONS (5000000).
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

		// Defaults 3200 and 2400 keep the same 80:60 ratio as the percentages.
		// DEFAULT_MAX_SPOOL_USAGE is 0, so these values do not follow from it.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		// Defaults 12800 and 9600 equal 80% and 60% of DEFAULT_MAX_TRANSACTED_SESSIONS (16000).
		// The endpoint and flow thresholds below use the same numbers against their own 16000
		// defaults.
		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 39, new Long(12800),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 39, new Long(9600),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 39, new Long(80),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 39, new Long(60),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 39, new Long(12800),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 39, new Long(9600),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 39, new Long(80),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 39, new Long(60),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 39, new Long(12800),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 39, new Long(9600),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 39, new Long(80),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 39, new Long(60),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 39, new Long(12800),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 39, new Long(9600),
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 39, new Long(80),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 39, new Long(60),
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));

		meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

		meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));

		attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
		// Tied to publishSubscription under REPLACE, so a replace of this flag involves that
		// attribute too.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
		// No default value is passed, unlike the flags around it.
		meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));

		meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));

		// The spool limits live under a message-spool element that is a sibling of messageVpn in
		// the rpc. It must be added here, before the getMessageSpool() calls below, which would
		// otherwise find nothing.
		document.getRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsage, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
		meta.add(attrMeta);

		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));

		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

		// setValue(0) creates the element so that its typed value can be read. The transacted
		// session default comes from DEFAULT_MAX_TRANSACTED_SESSIONS, not from this value.
		document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessions, 39, DEFAULT_MAX_TRANSACTED_SESSIONS,
				schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndpoints, 39, DEFAULT_MAX_ENDPOINTS, schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlows, 39, DEFAULT_MAX_EGRESS_FLOWS, schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
		schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlows, 39, DEFAULT_MAX_INGRESS_FLOWS, schemaType);
		meta.add(attrMeta);
		// Setparam param
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Setdefault param
		attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));

		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));

		// The default is the NullAttributeValue singleton rather than a Java null.
		attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
		// Tied to authTypeR2 under REPLACE, so replacing the profile involves the authentication
		// type as well.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);

		// show only (status) attributes
		meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));
		meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));

		meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2));

		meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2));

		// The paging filter metadata for this attribute is registered at the end of the method.
		meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

		meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2));

		meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));

		meta.add(newAttributeMetadata(AttributeId.serviceInfo, 258));

		// Actions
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

		// Unlike the plain actions above, both SEMP-over-message-bus actions carry a
		// sempOverMsgBusCmdType action attribute.
		ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);

		// Registers paging filter metadata against vpnSubscriptions, which is declared above among
		// the show-only attributes.
		meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());

		return meta;
	}
}
