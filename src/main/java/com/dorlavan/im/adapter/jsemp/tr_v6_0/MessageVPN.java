/*
 * Maps a message VPN managed object onto RPC documents built with the generated sempSchemaTrV6_0
 * XMLBeans classes and sent through m_protocolAdapter. The static Meta, built once by
 * InitializeMeta, describes each attribute, threshold default, companion parameter, action and
 * paging filter, and getMetadata hands that shared instance to callers. Create, set and delete
 * requests turn attribute lists into one document per setting, and replaceMessageVpnAttributes
 * orders each maximum against its thresholds using an old value carried in the same list.
 * performAction maps action names to single commands. Reads issue show commands for the VPN, its
 * message spool, its subscriptions and its services, merge the replies into one AttributeList per
 * VPN, and tolerate spool replies that report the spool unavailable.
 */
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
import com.dorlavan.im.request.IMSetRequest;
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
import sempSchemaTrV6_0.MessageSpoolMessageVpnEntry;
import sempSchemaTrV6_0.RpcReplyDocument;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import java.util.LinkedHashSet;
import sempSchemaTrV6_0.EventThresholds;

/**
 * Relies on JSEMPObject for m_protocolAdapter and for the helpers getDNAttribute, validateDN,
 * createDN, getName and isExcluded, and implements the router MessageVPN interface so callers
 * reach it through that type. The unchecked suppression covers the raw Set and LinkedHashSet used
 * in the set request and subscription code.
 */
@SuppressWarnings("unchecked")
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * Defaults handed to the metadata for the limit attributes. Long is used for the two VPN-level
	 * limits and Integer for the spool-level ones, matching the casts replaceMessageVpnAttributes
	 * applies to those attribute values. All but DEFAULT_MAX_CONNECTIONS are also compared against
	 * the recorded old value when the matching maximum is reset, to decide whether thresholds or
	 * the reset go first.
	 */
	private static Long DEFAULT_MAX_CONNECTIONS = new Long(6000);
	private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
	/**
	 * At 0, the maxSpoolUsage reset branch sends the spool thresholds ahead of the reset whenever
	 * the recorded old value is positive; for example an old value of 4000 gives 0 < 4000.
	 */
	private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

	/**
	 * Java initialises static fields in textual order, so the DEFAULT_ fields above already hold
	 * their values when InitializeMeta reads them; moving this line above them would hand null
	 * defaults to the metadata. The same instance is returned by getMetadata and passed to
	 * nb.getDN whenever a DN is formed in this class.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	// Builds the static metadata for the message VPN object: attributes, thresholds,
	// spool limits, status fields and actions.
	private static ManagedObjectMetadata InitializeMeta() {
		// A single ManagedObjectMetadata is filled step by step; each meta.add registers one
		// attribute, action or filter, and the finished object is returned at the end and stored
		// in Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One mapping row with a binding name, the CurrentData class, its attribute id and two
		// null entries, registered against the router MessageVPN interface class.
		Object[][] nbMappings = { { "CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class,
				AttributeId.currentDataId, null, null } };
		meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		// Meta id and name
		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// This document is never sent from here; it is a source of XMLBeans schema types. Each
		// setter creates an element so that its xget accessor can return a typed value whose
		// schemaType() is attached to the matching attribute metadata, letting the metadata carry
		// the schema's own type for that value.
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(" ");
		// The name attribute takes the schema type of the vpn-name element of the message-vpn
		// command, the same element that every configuration document in this class fills with the
		// VPN name.
		SchemaType nameType = document.getRpc().getMessageVpn().xgetVpnName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		meta.add(attrMeta);

		// Ordinary parameters

		document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
		// One schema type is read per limit and reused for the value attribute and both of its
		// companion parameters, so all three share that type.
		SchemaType schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
		// Default 6000 from DEFAULT_MAX_CONNECTIONS; the connection threshold defaults further
		// down are derived from this figure.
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

		// Subscriptions follow the same three-attribute pattern as connections, with default
		// 5000000 from DEFAULT_MAX_SUBSCRIPTIONS.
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

		// Only the connections thresholds element is built; its set-value and set-percentage types
		// are then reused for every count and percentage threshold below, including the
		// spool-level groups whose own elements are never built here.
		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds()
				.xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds()
				.xgetSetPercentage().schemaType();

		// Defaults 4800 and 3600 are 80 and 60 percent of the 6000 connection maximum, the same
		// ratio as the 80 and 60 percentage defaults. Each of the four connection thresholds lists
		// the other three under SET_TO_DEFAULT, in step with performRequest, which resets the
		// whole connections group with one no-thresholds command keyed only on
		// connectionsSetValue.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 39, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// The clear value sits below the set value, 3600 against 4800, and depends on the other
		// three members of its group for resets.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 39, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// The percentage pair uses percentSchemaType rather than countSchemaType: 80 to set and 60
		// to clear.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// Completes the connections group; with these four entries any one of the group being
		// reset brings in the other three.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// The ingress and egress message-rate thresholds have only a set and clear value, with no
		// percentages, so each lists just its partner; performRequest resets each pair on its
		// SetValue id alone.
		attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 39, new Long(4000000), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
		meta.add(attrMeta);

		// 3000000 is three quarters of the 4000000 set value, the same 3 to 4 ratio as 3600 to
		// 4800 above.
		attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue, 39, new Long(3000000), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue, 39, new Long(4000000), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue, 39, new Long(3000000), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
		meta.add(attrMeta);

		// Subscription count defaults 4000000 and 3000000 are 80 and 60 percent of the 5000000
		// subscription maximum.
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

		// The subscription percentage pair mirrors the connection one, 80 and 60, each depending
		// on the other three subscription thresholds.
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

		// The spool-usage group repeats the four-way dependency pattern; 3200 and 2400 keep the
		// same 4 to 3 ratio as the 80 and 60 percentages.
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

		// Transacted-session defaults 12800 and 9600 are 80 and 60 percent of
		// DEFAULT_MAX_TRANSACTED_SESSIONS, 16000.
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

		// Endpoint defaults 12800 and 9600 are likewise 80 and 60 percent of
		// DEFAULT_MAX_ENDPOINTS, 16000.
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

		// Egress-flow defaults 12800 and 9600 are 80 and 60 percent of DEFAULT_MAX_EGRESS_FLOWS,
		// 16000.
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

		// Ingress-flow defaults 12800 and 9600 are 80 and 60 percent of DEFAULT_MAX_INGRESS_FLOWS,
		// 16000; this is the last threshold group.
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

		// The attributes from here to the spool block carry a default value but no schema type.
		meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));

		// logTag defaults to the empty string; replaceMessageVpnAttributes treats an empty or
		// NullAttributeValue log tag as removal of the tag.
		meta.add(newAttributeMetadata(AttributeId.logTag, 71, ""));

		meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));

		attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
		meta.add(attrMeta);

		// The REPLACE dependency on publishSubscription matches replaceMessageVpnAttributes, which
		// reads this flag only when publishSubscription is in the same list and rejects it as true
		// when publishSubscription is false.
		attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
		meta.add(attrMeta);

		// Default false; a set of this flag may be refused with reason code 89 and reason not
		// allowed, which replaceMessageVpnAttributes tolerates without stopping.
		meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
		// exportSubscriptnCompletePercentage has no default; getObject reports it and
		// replaceMessageVpnAttributes never writes it.
		meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));

		meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE));

		// Spool limits are configured through the message-spool command, so their schema types
		// come from a message-spool element added to the same document rather than from
		// message-vpn.
		document.getRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		// DEFAULT_MAX_SPOOL_USAGE is an Integer, matching the Integer cast on maxSpoolUsage values
		// when they are set and the Integer built from the spool reply when they are read.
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

		// The two spool counters are reported only; both read paths fill them from the spool reply
		// or leave NullAttributeValue.
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));

		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));

		// The transacted-session, endpoint, egress-flow and ingress-flow limits repeat the value
		// plus SetParam plus SetToDefault pattern, each with default 16000 and its own schema type
		// read from the message-spool element.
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

		// Empty default; replaceMessageVpnAttributes sends a NullAttributeValue as an empty radius
		// domain and any other value as a string.
		meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));

		// Default NONE, which replaceMessageVpnAttributes sends as a none auth-type element with
		// no profile.
		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));

		// No default value beyond NullAttributeValue; the REPLACE dependency on authTypeR2 fits
		// the rule that a RADIUS or LDAP auth type is sent together with a profile DN from the
		// same list.
		attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);

		// show only (status) attributes
		meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
		// Status attributes are produced only by the read paths; none of them is handled by
		// replaceMessageVpnAttributes.
		meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));
		meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));

		// Subscription and connection counts are reported as Long values built from the VPN show
		// reply.
		meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2));
		meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2));

		meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2));

		// Filled by getObject from the subscription show command through
		// VpnSubscriptionSEMPParser, and paged by the VpnSubscriptionPagingFilterV2 metadata
		// registered at the end.
		meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

		meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2));

		// The sempOverMsgBus flags are reported by getObject and changed only through the enable
		// and disable actions registered below.
		meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2));

		// A set of MessageVPNServiceInfo that getObject builds from the service show command.
		meta.add(newAttributeMetadata(AttributeId.serviceInfo, 258));

		// Actions
		meta.add(new ActionMetadata("clearMessageVPNStats"));
		// Action names registered here are matched verbatim by the string comparisons in
		// performAction, so renaming one means changing both places; a name with no branch there
		// ends in UnsupportedOperationException.
		meta.add(new ActionMetadata("clearMessageSpoolStats"));
		meta.add(new ActionMetadata("clearServiceStats"));
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
		meta.add(new ActionMetadata("disableDistributedCacheMgmt"));

		// The four SMF actions toggle shutdown on the plain-text or SSL listener of the VPN's SMF
		// service.
		meta.add(new ActionMetadata("shutdownSmfPlainText"));
		meta.add(new ActionMetadata("noShutdownSmfPlainText"));
		meta.add(new ActionMetadata("shutdownSmfSsl"));
		meta.add(new ActionMetadata("noShutdownSmfSsl"));

		// Both sempOverMsgBus actions declare an optional sempOverMsgBusCmdType parameter;
		// performAction falls back to SEMP_OVER_MSG_BUS when the parameter list or the attribute
		// is absent.
		ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType, false));
		meta.add(actionMeta);

		// Registers the paging filter metadata under vpnSubscriptions, so a get request for that
		// attribute may carry a VpnSubscriptionPagingFilterV2, from which getObject takes count,
		// type and position.
		meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());

		return meta;
	}

	/**
	 * Only passes the adapter to JSEMPObject; every request method below sends through
	 * m_protocolAdapter.
	 */
	protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Returns the shared static metadata rather than a per-instance copy.
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// The VPN name is read once from the target DN; each branch then builds a fresh document
		// for that VPN and sends it with sendAction, labelled with the action name.
		String vpnName = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		if (action.getName().equals("clearMessageVPNStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			// Clear commands place the VPN under a clear element, whereas the configuration
			// actions below address the VPN directly under the RPC.
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getClear().getMessageVpn().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				                         "clearMessageVPNStats");
		} else if (action.getName().equals("clearMessageSpoolStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
			// Same clear command as the stats branch, with a message-spool-stats child instead of
			// stats.
			document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                "clearMessageSpoolStats");  
		} else if (action.getName().equals("clearServiceStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(vpnName);
            // Clears service statistics for the VPN through a service-stats child.
            document.getRpc().getClear().getMessageVpn().addNewServiceStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearServiceStats");
		} else if (action.getName().equals("shutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// shutdown adds a plain shutdown element; noShutdown below wraps the same element in a
			// no element, the negation pattern used throughout this class.
			document.getRpc().getMessageVpn().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				                         "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "noShutdown");
		} else if (action.getName().equals("enableDistributeCacheMgmt")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// Enabling distributed cache management adds the element; disabling adds it under no.
			document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					                     "enableDistributeCacheMgmt");
		} else if (action.getName().equals("disableDistributedCacheMgmt")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "disableDistributedCacheMgmt");
		} else if (action.getName().equals("enableSempOverMsgBusActionName")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// An empty sempOverMsgbus element is added first; the branch below adds the
			// sub-element for the chosen command type inside it.
			document.getRpc().getMessageVpn().addNewSempOverMsgbus();

			// The parameter value is cast to SempOverMsgBusCmdType without a type check, so a
			// parameter of another type throws ClassCastException before anything is sent.
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null) {
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			// Enabling is sent as no shutdown on the chosen scope: on admin-cmds for ADMIN, on a
			// child of admin-cmds for the distributed-cache and client types, on show-cmds or
			// legacy-show-clear-cmds for those types, and on sempOverMsgbus itself for
			// SEMP_OVER_MSG_BUS or any other value.
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
				// admin-cmds is added on its own first because XMLBeans getAdminCmds returns null
				// when the element is absent; the chained call then reaches the child element
				// through it.
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
				document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
			} else {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
			                             "enableSempOverMsgBusActionName");
		} else if (action.getName().equals("disableSempOverMsgBusActionName")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// Built the same way as the enable branch, with the same scope choice.
			document.getRpc().getMessageVpn().addNewSempOverMsgbus();
			
			SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
				if (attr != null) {
					cmdType = (SempOverMsgBusCmdType)attr.getAttrValue();
				}
			}
			// Disabling mirrors the enable branch scope for scope, but adds a plain shutdown
			// element instead of no then shutdown.
			if (cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
				document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
			} else if (cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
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
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					                     "disableSempOverMsgBusActionName");
		} else if (action.getName().equals("shutdownSmfPlainText")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// SMF listener commands nest service, smf and the listener type under the VPN; the
			// no-shutdown variants insert a no element just before shutdown.
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					"shutdownSmfPlainText");
		} else if (action.getName().equals("noShutdownSmfPlainText")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewPlainText().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "noShutdownSmfPlainText");
		} else if (action.getName().equals("shutdownSmfSsl")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			// The SSL listener uses the same nesting as plain text, with ssl in place of
			// plain-text.
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "shutdownSmfSsl");
		} else if (action.getName().equals("noShutdownSmfSsl")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewSsl().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
	                                     "noShutdownSmfSsl");
		} else {
			// The exception message is the unmatched action name.
			throw new UnsupportedOperationException(action.getName());
		}
		// No supported action returns a value.
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		// The DN is formed from the superior instance and the requested attributes before any
		// command, so if nb.getDN throws nothing is sent.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				                        request.getAttributeList(),
				                        Meta);

		// name must be in the attribute list; its value is cast to String without a null check.
		String vpnName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
		// The VPN is created with its name alone; every other requested attribute is then applied
		// by replaceMessageVpnAttributes with a null set-to-default set, so none of its reset
		// branches runs and each maximum is ordered only against a SetParam companion if one is
		// supplied.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// Deletion is a no message-vpn command for the name taken from the instance DN; the DN
		// itself is also passed to sendDelete.
		String vpnName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		// Both modification sets come from the request; setToDefaultAttrs is dereferenced below
		// without a null check, so the request has to supply a set, possibly empty.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Set setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();

		// Threshold resets are sent before the attribute replacements.
		if (setToDefaultAttrs.contains(AttributeId.connectionsSetValue)) {
			// A reset of a threshold group is keyed only on its SetValue id, and Meta lists the
			// group's other ids as depending on it. The no-thresholds command resets the group in
			// one send, reported to the adapter under that id with an empty string as value.
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.inMsgRateSetValue)) {
			// Ingress message-rate reset, keyed on inMsgRateSetValue, the id on which its clear
			// value depends in Meta.
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.egMsgRateSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.subscriptnsSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, "");
		}
	
		if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			// Spool-level threshold groups are addressed through the message-spool command
			// carrying the VPN name, not through message-vpn.
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.endpointsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
		}

		if (setToDefaultAttrs.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		
		
		// Replacements run after the threshold resets, so a threshold that is both reset and
		// replaced in one request is sent reset first and then with its new value.
		// setToDefaultConfigAttrs handles largeMsgThreshold, the one remaining reset, and sends it
		// last.
		replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultAttrs);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultAttrs);
	}

	/**
	 * Sends the new connection maximum, narrowed with intValue for the schema setter; intValue
	 * keeps the low 32 bits, so 4294967297 would be sent as 1. Nothing is sent when the attribute
	 * itself is absent.
	 */
	@SuppressWarnings("unused")
	private void setMaxConnections(Attribute maxConnectionsAttr,
			                       String vpnName) throws IMException {
		RpcDocument document = null;
		if (maxConnectionsAttr != null) {
			Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections,maxConnections);
		}
	}

	/**
	 * Resets the connection maximum with no max-connections; the adapter receives an empty string
	 * as the value, as with every reset in this class.
	 */
	@SuppressWarnings("unused")
	private void setToDefaultMaxConnections(String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
	}


	/**
	 * Sends at most one command: both values together when both attributes hold values, otherwise
	 * whichever one is present, and nothing when neither is. The adapter is told
	 * connectionsSetValue whenever a set value is included and connectionsClearValue only for a
	 * clear value on its own. replaceMessageVpnAttributes calls this before or after the maximum
	 * according to its comparison.
	 */
	private void setConnectionsThresholdValue(Attribute clientConnSVAttr,
									 Attribute clientConnCVAttr,
				                     String vpnName) throws IMException {
		RpcDocument document = null;
		if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null
			   && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
			Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
			document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsSetValue,
										connectionsSV);
		} else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
			Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsSetValue,
										connectionsSV);
		} else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
			Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
										AttributeId.connectionsClearValue,
										connectionsCV);
		}
	}


	/**
	 * Like setMaxConnections, but the Long is passed to the schema setter without narrowing.
	 */
	private void setMaxSubscriptions(Attribute maxSubscriptionsAttr,
			                         String vpnName) throws IMException {
		RpcDocument document = null;
		if (maxSubscriptionsAttr != null) {
			Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions,maxSubscriptions);
		}
	}

	/**
	 * Resets the subscription maximum with no max-subscriptions and an empty string as the
	 * reported value.
	 */
	private void setToDefaultMaxSubscriptions(String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
	}

	/**
	 * Public entry used after create, with setToDefaultAttrs null, and by set requests. Each
	 * supported attribute present in replaceAttrs becomes its own document and sendSet, in a fixed
	 * order; ids not handled here are ignored and a null replaceAttrs sends nothing. An exception
	 * from any send stops the rest, except the tolerated management-VPN refusal. SetParam and
	 * SetToDefault companions in the same list supply old maxima used to order each maximum
	 * against its thresholds.
	 */
	public void replaceMessageVpnAttributes( String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs ) throws IMException
	{
		if ( replaceAttrs != null )
		{
			RpcDocument document = null;
			// The management flag is sent only when the attribute holds a value; true adds
			// management-message-vpn and false adds it under no.
			Attribute mgmtMsgVpnAttr = replaceAttrs.get( AttributeId.isMgmtMsgVpn );
			if ( mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null )
			{
				boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( mgmtMsgVpnValue )
					document.getRpc().getMessageVpn().addNewManagementMessageVpn();
				else
					document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
				
				// A management-VPN change rejected as not allowed is caught here and does not stop
				// the remaining attributes from being processed.
				try
				{
					// The flag goes to the adapter in string form, true or false.
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "" );
				}
				catch (ProcessingFailureException e)
				{
					// Only a response with reason code 89 and reason not allowed, compared
					// ignoring case, is swallowed; a null response or any other reason rethrows
					// the original exception.
					SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
					if ( resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase( "not allowed" ) )
					{
						/* Ignore that exception.
						 * After attribute 'isMgmtMsgVpn' failed, no exception thrown and continue to the rest of the attributes processing.
						 */
					}
					else
						throw e;
				}

			}
			
			// Unlike most attributes here, the domain value is not null-checked: a present
			// attribute always produces a command.
			Attribute AuthDomainAttr = replaceAttrs.get( AttributeId.authDomain );
			if (AuthDomainAttr != null)
			{
				// We always set authdomain
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				// The client user-class element is created first; both the radius domain and the
				// auth type are set under this same path, in separate documents.
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				// A NullAttributeValue clears the domain by sending an empty string; any other
				// value is cast to String and sent as the domain.
				if ((AuthDomainAttr.getAttrValue()).equals(NullAttributeValue.onlyInstance)) {
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
				} else {	
					String authDomain = (String) AuthDomainAttr.getAttrValue();
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
				}
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.authDomain, AuthDomainAttr.getAttrValue() );
			}

			// Builds the auth-type choice under the client user class. NONE and INTERNAL need
			// nothing more; RADIUS and LDAP also need the profile attribute from the same list;
			// any other value, STS included, throws InvalidAttributeValueException before sending.
			Attribute authTypeAttr = replaceAttrs.get( AttributeId.authTypeR2 );
			if ( authTypeAttr != null )
			{
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewAuthType();
				if ( authType.equals( AuthenticationTypeR2.NONE ) )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewNone();
				else if ( authType.equals(AuthenticationTypeR2.INTERNAL ) )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewInternal();
				else if ( authType.equals( AuthenticationTypeR2.RADIUS ) )
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewRadius();
					
					//Also a profile is required
					Attribute profileAttr = replaceAttrs.get( AttributeId.profile );
					// A missing profile throws before the auth-type command is sent, while
					// settings already sent earlier in this method, such as the domain, stay
					// applied.
					if ( profileAttr == null )
					{
						throw new MissingAttributeValueException( "Profile attribute is required if authType is RADIUS", AttributeId.profile ); 
					}
					
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// validateDN checks the profile DN against the VPN's DN with Router and
					// RadiusProfile as the classes involved, and names profile as the attribute
					// for any error.
					validateDN( profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile );
					
					// The profile is named by the RDN value of its DN, cast to String.
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setRadiusProfile( (String) profileDn.getRDNValue() );
				}
				else if ( authType.equals( AuthenticationTypeR2.LDAP ) )
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewLdap();
					
					//Also a profile is required
					Attribute profileAttr = replaceAttrs.get( AttributeId.profile );
					if ( profileAttr == null )
					{
						throw new MissingAttributeValueException( "Profile attribute is required if authType is LDAP", AttributeId.profile ); 
					}
					
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// Same check as for RADIUS, with LdapProfile as the expected class.
					validateDN( profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile );
					
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setLdapProfile( (String) profileDn.getRDNValue() );
				}
				else
					throw new InvalidAttributeValueException( "Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, AttributeId.authTypeR2, authType );
				
				// The adapter receives the AuthenticationTypeR2 value itself rather than a string.
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.authTypeR2, authTypeAttr.getAttrValue() );				
			}
			
			// The export-policy flag toggles through export-subscriptions or its no form, reported
			// as a string.
			Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
			if ( exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null )
			{
				boolean exportSubscriptn =( (Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( exportSubscriptn )
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
				else
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
				
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.exportSubscriptions, exportSubscriptn + "" );				
			}
			
			Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
			if ( largeMsgAttr != null && largeMsgAttr.getAttrValue() != null )
			{
				// The size is sent as a long; resetting it is handled separately in
				// setToDefaultConfigAttrs.
				long largeMsgValue = ((Long) largeMsgAttr.getAttrValue()).longValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize( largeMsgValue );
				
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.largeMsgThreshold, largeMsgValue );
			}
		
			Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
			if ( logTagAttr != null && logTagAttr.getAttrValue() != null )
			{
				// A NullAttributeValue or the empty string removes the tag with no log-tag; any
				// other value must be a String and is sent as the tag text.
				if ( logTagAttr.getAttrValue() instanceof NullAttributeValue || logTagAttr.getAttrValue().equals( "" ) )
				{
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
				    m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.logTag, "" );
				}
				else
				{
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString( (String) logTagAttr.getAttrValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.logTag, (String) logTagAttr.getAttrValue() );	            	
				}
			}
			
			// Publishing client events toggles through publish-client or no publish-client; the
			// flag is reported as a string.
			Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
			if ( pubClientAttr != null && pubClientAttr.getAttrValue() != null )
			{
				boolean pubClientValue = ((Boolean) pubClientAttr.getAttrValue()).booleanValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubClientValue )
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishClient, pubClientValue + "" );
			}
			
			// Same on/off pattern for message-VPN events.
			Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
			if ( pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null )
			{
				boolean pubMsgVpnValue = ((Boolean) pubMsgVpnAttr.getAttrValue()).booleanValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubMsgVpnValue  )
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishMsgVpn, pubMsgVpnValue + "" );
			}
			
			// The no-unsubscribe flag is read only when publishSubscription has a value; on its
			// own it is ignored. Example: publishSubscription false with the flag true throws
			// InvalidAttributeValueException before sending; true with true adds
			// no-unsubscribe-events-on-disconnect under publish-subscription; false alone sends no
			// publish-subscription.
			Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
			Attribute pubNoUnsubscribeAttr = replaceAttrs.get( AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect );
			if ( pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null )
			{
				boolean pubSubscriptnValue = ((Boolean) pubSubscriptnAttr.getAttrValue()).booleanValue();
				boolean pubNoUnsubscribeValue = false;

				if ( pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null )
				{
					pubNoUnsubscribeValue = ((Boolean) pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
	            	if ( !pubSubscriptnValue && pubNoUnsubscribeValue )
	            	{
	            		throw new InvalidAttributeValueException( "publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue() );
	            	}
				}
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubSubscriptnValue )
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
					if ( pubNoUnsubscribeValue )
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
				}
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
				// The adapter is told only publishSubscription, as a string, even when the
				// no-unsubscribe element was also added.
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishSubscription, pubSubscriptnValue + "" );
			}
			
			// Connection percentages are sent before the connection maximum and its count
			// thresholds. Both present gives one command carrying both; otherwise the one present
			// is sent alone. Values are narrowed with intValue for the schema setters.
			Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
			if ( connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null )
			{
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage( connectionsSP.intValue() );
				document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage( connectionsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsSetPercentage, connectionsSP );
			}
			else if ( connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null )
			{
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage( connectionsSP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsSetPercentage, connectionsSP );
			}
			else if ( connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null )
			{
				Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage( connectionsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsClearPercentage, connectionsCP );
			}						
			
			/*
			 * When a maximum is lowered, its thresholds are set before the new maximum;
			 * otherwise the maximum is set first.
			 */
			Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
			// The count thresholds are collected here so each branch below can send them before or
			// after the maximum.
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			// False whenever setToDefaultAttrs is null, as after a create.
			boolean resetMaxConnections = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxConnections );

			if ( maxConnectionsAttr != null )
			{
				// The old maximum comes only from maxConnectionsSetParamCurrValue in the same
				// list; without it the maximum always goes first. Example: new 1000 against old
				// 6000 gives 1000 < 6000, so setConnectionsThresholdValue runs before
				// setMaxConnections; new 8000 against old 6000 sends the maximum first.
				Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
				//check if new max connections < old max connections
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxConnectionsSetParamCurrValue );
				Long maxConnectionsOldValue = null;
				if ( setParamAttr != null )
					maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
				
				if ( maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue )
				{
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
					setMaxConnections( maxConnectionsAttr, vpnName );
				}
				else
				{
					setMaxConnections( maxConnectionsAttr, vpnName );
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxConnections )
			{
				//check if the connections set value < old max connections
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxConnectionsSetToDefaultParamCurrValue );
				// On a reset the comparison is the connections set value against the old maximum
				// from maxConnectionsSetToDefaultParamCurrValue, and the set value is read only
				// when that companion exists. Example: set value 3000 with old maximum 6000 sends
				// the thresholds and then the reset; with no set value the reset goes first.
				Long maxConnectionsOldValue = null;
				Long clientConnSV = null;
				if ( setToDefaultParamAttr != null )
				{
					maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					if ( clientConnSVAttr != null )
						clientConnSV = (Long) clientConnSVAttr.getAttrValue();
				}
				
				if ( maxConnectionsOldValue != null && clientConnSV != null && clientConnSV < maxConnectionsOldValue )
				{
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
					setToDefaultMaxConnections( vpnName );
				}
				else
				{
					setToDefaultMaxConnections( vpnName );
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
				}				
			}
			else
			{
				//Set the connection threshold values so they are sent in the correct order.
				setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
			}
			
			
			// Message-rate pairs have no maximum to order against: both values go in one command,
			// otherwise whichever is present. The adapter is told inMsgRateSetValue whenever a set
			// value is sent.
			Attribute inMsgRateSVAttr = replaceAttrs.get( AttributeId.inMsgRateSetValue );
			Attribute inMsgRateCVAttr = replaceAttrs.get( AttributeId.inMsgRateClearValue );
			
			if ( inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null )
			{
				if ( inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null )
				{
					Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
					Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue( svValue );
					document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue( cvValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateSetValue, svValue );
				}
				else
				{
					Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue( svValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateSetValue, svValue );
				}
			}
			else if ( inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null )
			{
				Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue( cvValue );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateClearValue, cvValue );
			}			
			
			
			// Same pattern as the ingress rate, under egress-message-rate, reported under
			// egMsgRateSetValue or egMsgRateClearValue.
			Attribute egMsgRateSVAttr = replaceAttrs.get( AttributeId.egMsgRateSetValue );
			Attribute egMsgRateCVAttr = replaceAttrs.get( AttributeId.egMsgRateClearValue );
			
			if ( egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null )
			{
				if ( egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null )
				{
					Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
					Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue( svValue );
					document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue( cvValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateSetValue, svValue );
				}
				else
				{
					Long svValue = (Long) egMsgRateSVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue( svValue );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateSetValue, svValue );
				}
			}
			else if ( egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null )
			{
				Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue( cvValue );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateClearValue, cvValue );
			}
			
			
			// Subscription percentages, like the connection ones, are sent before the subscription
			// maximum and its count thresholds, narrowed to int.
			Attribute subscriptnsSPAttr = replaceAttrs.get( AttributeId.subscriptnsSetPercentage );
			Attribute subscriptnsCPAttr = replaceAttrs.get( AttributeId.subscriptnsClearPercentage );
			
			if ( subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null )
			{
				if ( subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null )
				{
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage( subscriptnsSP.intValue() );
					document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage( subscriptnsCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsSetPercentage, subscriptnsSP );
				}
				else
				{
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage( subscriptnsSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsSetPercentage, subscriptnsSP );
				}
			}
			else if ( subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null )
			{
				Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage( subscriptnsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsClearPercentage, subscriptnsCP );
			}
			

			
			
			Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			// False when setToDefaultAttrs is null.
			boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxSubscriptions );
		
			if ( maxSubscriptionsAttr != null )
			{
				// Same ordering rule as for connections, with the old value from
				// maxSubscriptionsSetParamCurrValue. Example: new 2000000 against old 5000000
				// sends setSubscriptionsThresholdValue first and setMaxSubscriptions second.
				Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
				//check if new max subscriptions < old max subscriptions
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxSubscriptionsSetParamCurrValue );
				Long maxSubscriptionsOldValue = null;
				if ( setParamAttr != null )
					maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
				
				if ( maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue )
				{
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
					setMaxSubscriptions( maxSubscriptionsAttr, vpnName );
				}
				else
				{
					setMaxSubscriptions( maxSubscriptionsAttr, vpnName );
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
				}
			}
			else if ( resetMaxSubscriptions )
			{
				//check if default max subscriptions < old max subscriptions
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxSubscriptionsSetToDefaultParamCurrValue );
				// Here the reset compares DEFAULT_MAX_SUBSCRIPTIONS with the old value from the
				// SetToDefault companion. Example: old 8000000 gives 5000000 < 8000000, so
				// thresholds go first and the reset second; old 3000000, or no companion, sends
				// the reset first.
				Long maxSubscriptionsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				
				if ( maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue )
				{
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
					setToDefaultMaxSubscriptions( vpnName );
				}
				else
				{
					setToDefaultMaxSubscriptions( vpnName );
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
				}
			}
			else
			{
				//Set the subscriptions threshold values so they are sent in the correct order.
				setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
			}

			// Set through the message-spool command for the VPN; the Boolean itself, not a string,
			// is reported to the adapter.
			Attribute allowUnknownPubFlowAttr = replaceAttrs.get( AttributeId.allowUnknownPublisherFlow );
										
			if ( allowUnknownPubFlowAttr != null && allowUnknownPubFlowAttr.getAttrValue() != null )
			{
				Boolean allowUnknownPubFlowValue = (Boolean) allowUnknownPubFlowAttr.getAttrValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				if ( allowUnknownPubFlowValue.booleanValue() )
					document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
				else
					document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
				
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue );				
			}
								
			
			// Spool-usage percentages go to the message-spool event element and are sent before
			// the spool maximum and its count thresholds.
			Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighSetPercentage );
			Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighClearPercentage );

			if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null )
				{
					Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
					Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage( spoolUsageThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage( spoolUsageThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP );
				}
				else
				{
					Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage( spoolUsageThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP );
				}
			}
			else if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null )
			{
				Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage( spoolUsageThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP );
			}
        	
			
			Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighSetValue );
			Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighClearValue );
			boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxSpoolUsage );
				
			if ( maxSpoolAttr != null )
			{
				// Spool values are Integers, compared with intValue. Example: new 2000 against old
				// 4000 sends setSpoolUsageThresholdValue before setMaxSpoolUsage.
				Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
				
				//check if max spool value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxSpoolUsageSetParamCurrValue );
				Integer maxSpoolOldValue = null;
				if ( setParamAttr != null )
					maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue() )
				{
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
					setMaxSpoolUsage( maxSpoolAttr, vpnName );
				}
				else
				{
					setMaxSpoolUsage( maxSpoolAttr, vpnName );
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
				}
			}
			else if ( resetMaxSpool )
			{
				//check if default max spool value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxSpoolUsageSetToDefaultParamCurrValue );
				// With DEFAULT_MAX_SPOOL_USAGE at 0, any positive old value puts the thresholds
				// ahead of the reset; an old value of 0, or no companion, sends the reset first.
				Integer maxSpoolOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				if ( maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue() )
				{
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
					setToDefaultMaxSpoolUsage( vpnName );
				}
				else
				{
					setToDefaultMaxSpoolUsage( vpnName );
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the spool usage threshold values so they are sent in the correct order.
				setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
			}		
		
			
			// Transacted-session percentages follow the same both-or-either rule under the
			// transacted-sessions event element.
			Attribute trSessionThresholdHighSPAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighSetPercentage );
			Attribute trSessionThresholdHighCPAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighClearPercentage );

			if ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
				{
					Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
					Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP );
				}
				else
				{
					Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP );
				}
			}
			else if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
			{
				Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP );
			}
			
			Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
			Attribute trSessionThresholdHighSVAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighSetValue );
			Attribute trSessionThresholdHighCVAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighClearValue );		
			boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxTransactedSessions );
			
			if ( maxTransactedSessionsAttr != null )
			{
				// Example: new 8000 against old 16000 sends setTransactionsThresholdValue first,
				// then setMaxTransactions.
				Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
				
				//check if max trans < old trans value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxTransactedSessionsSetParamCurrValue );
				Integer maxTransactedSessionOldValue = null;
				if ( setParamAttr != null )
					maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue() )
				{
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
					setMaxTransactions( maxTransactedSessionsAttr, vpnName );					
				}
				else
				{
					setMaxTransactions( maxTransactedSessionsAttr, vpnName );
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
				}
				
			}
			else if (resetMaxTransactions)
			{
				//check if default max trans < old trans value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue );
				// The default 16000 is compared with the old value: old 20000 sends thresholds
				// first, while old 16000 sends the reset first, since 16000 < 16000 is false.
				Integer maxTransactedSessionOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				if ( maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue() )
				{
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
					setToDefaultMaxTransactions( vpnName );
				}
				else
				{
					setToDefaultMaxTransactions( vpnName );
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the transacted sessions threshold values so they are sent in the correct order.
				setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
			}
			
        				
				
			// Endpoint percentages use the endpoints event element and are sent ahead of the
			// endpoint maximum.
			Attribute endpointsThresholdHighSPAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighSetPercentage	 );
			Attribute endpointsThresholdHighCPAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighClearPercentage );
			
			if ( endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
					Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage( endpointsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage( endpointsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP );
				}
				else
				{
					Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage( endpointsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP );
				}
			}
			else if ( endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage( endpointsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP );
			}
			
			Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints	);
			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighSetValue );
			Attribute endpointsThresholdHighCVAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighClearValue );
			boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxEndpoints );
			
			if ( maxEndpointsAttr != null )
			{
				// Example: new 10000 against old 16000 sends the endpoint thresholds first, then
				// setMaxEndpoints.
				Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
				
				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxEndpointsSetParamCurrValue );
				Integer maxEndpointsOldValue = null;
				if ( setParamAttr != null )
					maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue() )
				{
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
					setMaxEndpoints( maxEndpointsAttr, vpnName );
				}
				else
				{
					setMaxEndpoints( maxEndpointsAttr, vpnName );
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
				}
			}
			else if ( resetMaxEndpoints )
			{
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxEndpointsSetToDefaultParamCurrValue );
				// Compared with DEFAULT_MAX_ENDPOINTS, 16000; only a larger old value puts the
				// thresholds first.
				Integer maxEndpointsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				if ( maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue() )
				{
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
					setToDefaultMaxEndpoints( vpnName );
				}
				else
				{
					setToDefaultMaxEndpoints( vpnName );
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the endpoints threshold values so they are sent in the correct order.
				setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
			}
			
			// Egress-flow percentages use the egress-flows event element, sent before the
			// egress-flow maximum.
			Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighSetPercentage	 );
			Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighClearPercentage );
			
			if ( egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage( egressFlowsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage( egressFlowsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP );
				}
				else
				{
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage( egressFlowsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP );
				}
			}
			else if ( egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage( egressFlowsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP );
			}
			
			Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows	);
			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighSetValue );
			Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighClearValue );
			boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxEgressFlows );
			
			if ( maxEgressFlowsAttr != null )
			{
				// Example: new 12000 against old 16000 sends setEgressFlowsThresholdValue first.
				Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();

				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxEgressFlowsSetParamCurrValue );
				Integer maxEgressFlowsOldValue = null;
				if ( setParamAttr != null )
					maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue() )
				{
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
					setMaxEgressFlows( maxEgressFlowsAttr, vpnName );
				}
				else
				{
					setMaxEgressFlows( maxEgressFlowsAttr, vpnName );
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxEgressFlows )
			{
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxEgressFlowsSetToDefaultParamCurrValue );
				// Compared with DEFAULT_MAX_EGRESS_FLOWS, 16000; an absent companion sends the
				// reset first.
				Integer maxEgressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				if ( maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue() )
				{
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
					setToDefaultMaxEgressFlows( vpnName );
				}
				else
				{
					setToDefaultMaxEgressFlows( vpnName );
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else
			{
				//Set the egress flows threshold values so they are sent in the correct order.
				setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
			}
			
			// Ingress-flow percentages, the last group, use the ingress-flows event element.
			Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighSetPercentage	 );
			Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighClearPercentage );
			
			if ( ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage( ingressFlowsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage( ingressFlowsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP );
				}
				else
				{
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage( ingressFlowsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP );
				}
			}
			else if ( ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage( ingressFlowsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP );
			}
			
			Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows	);
			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighSetValue );
			Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighClearValue );
			boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxIngressFlows );
			
			if ( maxIngressFlowsAttr != null )
			{
				// Example: new 12000 against old 16000 sends setIngressFlowsThresholdValue first.
				Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();

				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxIngressFlowsSetParamCurrValue );
				Integer maxIngressFlowsOldValue = null;
				if ( setParamAttr != null )
					maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue() )
				{
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
					setMaxIngressFlows( maxIngressFlowsAttr, vpnName );
				}
				else
				{
					setMaxIngressFlows( maxIngressFlowsAttr, vpnName );
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxIngressFlows )
			{				
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxIngressFlowsSetToDefaultParamCurrValue );
				// Compared with DEFAULT_MAX_INGRESS_FLOWS, 16000, as for the other spool limits.
				Integer maxIngressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				if ( maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue() )
				{
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
					setToDefaultMaxIngressFlows( vpnName );
				}
				else
				{
					setToDefaultMaxIngressFlows( vpnName );
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the ingress flows threshold values so they are sent in the correct order.
				setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
			}
			
		}
	}


	/**
	 * Only largeMsgThreshold is handled; any other id in attrsToReset is ignored here.
	 * attrsToReset is dereferenced directly, so it must not be null. The set request calls this
	 * after all replacements.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrsToReset) throws IMException {
		if (attrsToReset.contains(AttributeId.largeMsgThreshold)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
		}
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Lists one VPN or, when getName returns null, every VPN through the name '*'. The VPN
		// show fills status and counts per VPN, and the message-spool show adds spool figures
		// matched by VPN name through vpnMap. The wildcard requests pass false as sendGet's second
		// argument; the named ones use the one-argument form.
		String vpnName = getName(request);

		// two "show" commands must be emitted: one for the VPN itself, and one for information from the spool
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		SEMPProtocolResponse response = null;
		if (vpnName == null) {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
		} else {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		
		// vpnList keeps reply order for the result, while vpnMap indexes the same details by name
		// for the spool pass.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
        	for (int i = 0; i < num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
        		
        		AttributeList attrList = new AttributeList();
        		attrList.add(AttributeId.name,vpn.getName());
        		attrList.add(AttributeId.localStatus,vpn.getLocalStatus());
        		// Flags and counts are boxed explicitly, so the list holds Boolean and Long
        		// objects.
        		attrList.add(AttributeId.vpnStatus,Boolean.valueOf(vpn.getEnabled()));
        		attrList.add(AttributeId.vpnOperational,Boolean.valueOf(vpn.getOperational()));
        		attrList.add(AttributeId.locallyConfigured,Boolean.valueOf(vpn.getLocallyConfigured()));
        		attrList.add(AttributeId.vpnNumSubscriptions,Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumLocalSubscriptns,Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumRemoteSubscriptns,Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumConnections,Long.valueOf(vpn.getConnections()));
        		// An absent management flag becomes NullAttributeValue rather than false.
        		if (vpn.isSetIsManagementMessageVpn())
        			attrList.add(AttributeId.isMgmtMsgVpn,Boolean.valueOf(vpn.getIsManagementMessageVpn()));
        		else
        			attrList.add(AttributeId.isMgmtMsgVpn,NullAttributeValue.onlyInstance);

        		// Each VPN's DN is derived from the requested instance and this VPN's attributes,
        		// using Meta.
        		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),attrList,Meta);
        		
        		// add the DN's AVA to the list of attributes in the MO
       			attrList.add(dn.getRDN().getAVA(0));
       			
       			// spool attributes start out null; they are filled in from the message-spool reply below
       			attrList.add(AttributeId.maxSpoolUsage,NullAttributeValue.onlyInstance);
       			attrList.add(AttributeId.adCurrNumMsgsSpooled,NullAttributeValue.onlyInstance);
       			attrList.add(AttributeId.adCurrDiskUsage,NullAttributeValue.onlyInstance);

    			// Details are built before the spool pass; the spool loop changes the same
    			// AttributeList through mo.getAttributeList.
    			ManagedObjectDetails mo = new ManagedObjectDetails(nb,dn,attrList);
    			vpnList.add(mo);
    			// Keys are VPN names; a second entry with the same name would replace the first in
    			// the map while both stay in vpnList.
    			vpnMap.put(vpn.getName(),mo);
        	}
        }

        // now for the message-spool-related data
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		
		// Only a ProcessingFailureException from this second show is caught; a failure in the
		// first show propagates.
		try {
			if (vpnName == null) {
				document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
			} else {
				document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			}

			replyDocument = (RpcReplyDocument) response.getDocument();
			num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
					
					// find the MO to add these to.
					ManagedObjectDetails mo = vpnMap.get(entry.getName());
					// Spool entries whose name matched no VPN in the first reply are skipped.
					if (mo != null) {
						AttributeList attrList = mo.getAttributeList();
						// Spool size is boxed as Integer and usage as Double, the same types
						// getObject uses.
						attrList.add(AttributeId.maxSpoolUsage,new Integer(entry.getMaximumSpoolUsageMb()));
						attrList.add(AttributeId.adCurrNumMsgsSpooled,entry.getCurrentMessagesSpooled());
						attrList.add(AttributeId.adCurrDiskUsage,new Double(entry.getCurrentSpoolUsageMb()));
					}
				}
			}
		} catch (ProcessingFailureException e) {
			// ignore if spool data is unavailable or the spool is not AD-active, otherwise rethrow
			String msg = e.getMessage().toLowerCase();
			// Matching is on the lowercased message, so differences of case in the adapter's text
			// do not matter.
			if (msg.contains("message spool data not available") || 
				msg.contains("message-spool operational status is not ad-active")) {
				// OK
			} else {
				throw e;
			}
		}
		

		// done. add the results.
		if (vpnList.size() > 0) 
			retList.addAll(vpnList);
	}

/**
 * Builds the full attribute set for one VPN from up to four show commands: the VPN, its message
 * spool, its subscriptions and its services, the last two skipped when the request filter excludes
 * them. Many attributes are first added as NullAttributeValue and added again when the reply
 * reports them, so each one appears in the result whether or not the reply includes it.
 */
@Override
protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
{
	DistinguishedName dn = request.getManagedObjectInstance();
		
	String name = (String) getDNAttribute(dn, nb, AttributeId.name);
	
	
	RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	
	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
	
	// This first show uses the one-argument sendGet, unlike the spool and subscription shows,
	// which pass false.
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	
	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	
	// An empty reply, or a first entry with a different name, both mean there is no such VPN and
	// throw NoSuchObjectInstanceException for the DN.
	if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
		throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
	
	
	AttributeList attrList = new AttributeList();
	RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
	// check that name is the same
	String retname = vpn.getName();
	// Only the first entry is compared, and its name must equal the requested name exactly, case
	// included.
	if (!retname.equals(name))
		throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
	attrList.add(AttributeId.name, retname);
	
	
	attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
	attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
	attrList.add(AttributeId.vpnOperational, vpn.getOperational());
	attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
	// Distributed cache mgmt enabled
	if (vpn.isSetDistributedCacheManagementEnabled())
		attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
	else
		attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
	
	
	// Without the configuration block, sempOverMsgBusEnabled and legacyShowClearCmdsEnabled report
	// true and the admin, distributed-cache, client and show flags report false.
	if (vpn.isSetSempOverMessageBusConfiguration())
	{
		// SEMP Over Message Bus
		attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
				
		// Admin commands allowed
		attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
		
		// Distributed Cache allowed
		attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
		
		// Client commands allowed
		attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
		
		// Show commands allowed
		attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
		
		// Legacy show clear commands allowed
		attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
		
	}
	else
	{
		// These are just defaults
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

	// As in the summaries, an absent management flag becomes NullAttributeValue.
	if (vpn.isSetIsManagementMessageVpn())
		attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
	else
		attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
	
	// Export subscriptions
	if (vpn.isSetExportSubscriptions())
	{
		// An absent export flag reports false, the same default Meta gives.
		attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
	}
	else
	{
		attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
	}
	
	// Percent complete is reported as a Long when present and NullAttributeValue otherwise.
	if (vpn.isSetExportSubscriptionsPercentComplete())
	{
		attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
	}
	else
	{
		attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
	}
	
	// The VPN-level maxima come from this reply; the spool-level maxima come later from the spool
	// reply.
	if (vpn.isSetMaxConnections())
		attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
	else
		attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
	
	if (vpn.isSetMaxSubscriptions())
		attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
	else
		attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
	
	// Each event attribute is preset to NullAttributeValue, so a threshold the reply omits, or
	// reports in the other form, value or percentage, still appears.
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
	// Without an event block the presets above stay as reported values.
	if (vpn.isSetEventConfiguration())
	{
		attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
		attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
		attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
		attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
		attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
		
		// The absence default here is true, unlike the false default Meta gives this attribute.
		if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect())
			attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
		else
			attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE); // defaults to true
		
		// Threshold entries are matched by name ignoring case; names other than the four below are
		// skipped. Connections and subscriptions report either percentages or values, chosen by
		// whether a set percentage exists; the message-rate entries always read values.
		int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
		for (int i = 0; i < num; ++i)
		{
			EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
			if (t.getName().equalsIgnoreCase("connections"))
			{
				if (t.isSetSetPercentage())
				{
					attrList.add(AttributeId.connectionsSetPercentage, t.getSetPercentage());
					attrList.add(AttributeId.connectionsClearPercentage, t.getClearPercentage());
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
					attrList.add(AttributeId.subscriptnsSetPercentage, t.getSetPercentage());
					attrList.add(AttributeId.subscriptnsClearPercentage, t.getClearPercentage());
				}
				else
				{
				attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
				attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
				}
			}
		}
	}
	
	// Authentication defaults, replaced below when the broker reports them
	attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
	// Authentication attributes start as NullAttributeValue; a reported domain, a recognised type
	// or a profile is added again over them.
	attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
	if (vpn.isSetRadiusDomain())
		attrList.add(AttributeId.authDomain, vpn.getRadiusDomain());
	// The reported auth type text is mapped case-insensitively to AuthenticationTypeR2;
	// unrecognised text leaves NullAttributeValue. STS is read here although
	// replaceMessageVpnAttributes throws for it when setting.
	if (vpn.isSetAuthType())
	{
		String authTypeStr = vpn.getAuthType();
		
		if (authTypeStr.equalsIgnoreCase("Internal database authentication"))
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
		else if (authTypeStr.equalsIgnoreCase("no authentication"))
				attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
		else if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
		else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) 
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
		else if (authTypeStr.equalsIgnoreCase("STS authentication")) 
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
		// A profile DN is built under the parent of the VPN's DN only for RADIUS or LDAP; a
		// profile reported with any other type is dropped.
		if (vpn.isSetAuthProfile())
		{
			String profileName = vpn.getAuthProfile();
			if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
			{
				DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
				attrList.add(AttributeId.profile, profileDn);
			}
			else if (authTypeStr.equalsIgnoreCase("LDAP authentication"))
			{
				DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
				attrList.add(AttributeId.profile, profileDn);
			}
		}
	}
	
	// The VPN reply's transacted-session maximum is boxed as Integer; the spool reply, when it
	// carries the value, adds it again below.
	if (vpn.isSetMaximumTransactedSessions())
		attrList.add(AttributeId.maxTransactedSessions, new Integer(vpn.getMaximumTransactedSessions()));
	else
		attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
	
	// Spool-level attributes are preset to NullAttributeValue before the spool show, so a
	// tolerated spool failure still leaves each of them present.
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
	
	
	// The spool show reuses the document variable for the named VPN and passes false to sendGet.
	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
	try
	{
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Only the first spool entry is used; an empty reply leaves the presets.
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
		if (num > 0)
		{
			MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
			
			attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
			attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
			attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
			
			// Each spool-level flag and maximum is added only when the entry reports it, keeping
			// the preset otherwise.
			if (entry.isSetAllowUnknownPublisherFlow()) 
				attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
					
			if (entry.isSetMaximumTransactedSessions())
				attrList.add(AttributeId.maxTransactedSessions, entry.getMaximumTransactedSessions());
			if (entry.isSetMaximumQueuesAndTopicEndpoints())
				attrList.add(AttributeId.maxEndpoints, entry.getMaximumQueuesAndTopicEndpoints());
			if (entry.isSetMaximumEgressFlows())
				attrList.add(AttributeId.maxEgressFlows, entry.getMaximumEgressFlows());
			if (entry.isSetMaximumIngressFlows())
				attrList.add(AttributeId.maxIngressFlows, entry.getMaximumIngressFlows());
			
			if (entry.isSetEventConfiguration())
			{
				for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); ++i)
				{
					EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
					// The spool-usage group checks isSetSetValue before reading values; the other
					// four groups read values whenever no set percentage exists.
					if (thresholds.getName().equalsIgnoreCase("spool-usage"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, thresholds.getSetPercentage());
							attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, thresholds.getClearPercentage());
						}
						else if (thresholds.isSetSetValue())
						{
							attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.trSessionThresholdHighSetPercentage, thresholds.getSetPercentage());
							attrList.add(AttributeId.trSessionThresholdHighClearPercentage, thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("endpoints"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.endpointsThresholdHighSetPercentage, thresholds.getSetPercentage());
							attrList.add(AttributeId.endpointsThresholdHighClearPercentage, thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
							attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, thresholds.getSetPercentage());
							attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
				}
			}
			
			
		}
	}
	catch (ProcessingFailureException e)
	{
		// If we can't determine message-spool attributes, assume it has no value.
		String msg = e.getMessage().toLowerCase();
		// Tolerates the same two message fragments as getObjectSummaries; any other spool failure
		// aborts the whole get before subscriptions and services are read.
		if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active"))
		{
			// ignore
		}
		else
			throw e;
	}
	
	
	
	// Now for subscr and services    
	if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions))
		attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
	else
	{
		// The paging values start at -1: count -1 adds no count element, and any negative position
		// value skips the following-topic element.
		VpnSubscriptionPagingFilterV2 filter = null;
		int count = -1;
		String type = null;
		int routerId = -1;
		long topicPtr = -1;
		long blockPtr = -1;
		long topicIndex = -1;
		
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
		document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
		
		// Use paging criteria if available
		if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2)
		{
			// Paging values come from the filter only when it is a VpnSubscriptionPagingFilterV2;
			// otherwise filter stays null and is still passed to the parser.
			filter = (VpnSubscriptionPagingFilterV2)request.getFilter();
			
			count = filter.getCount();
			type = filter.getType();
			routerId = filter.getRouterId();
			topicPtr = filter.getTopicPtr();
			blockPtr = filter.getBlockPtr();
			topicIndex = filter.getTopicIndex();
		}
		
		
		
		// count 0 reports an empty set without sending any subscription show.
		if (count == 0)
		{
			// Nothing to get!
			attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
		}
		else
		{
			
			// Type 
			if (type != null && type.equalsIgnoreCase("primary"))
			{
				// The type string, compared ignoring case, chooses primary, backup or static; null
				// or other text adds no type element.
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
			
			// A positive count adds the count element with num-elements set to it, e.g. count 100
			// sets num-elements to 100.
			if (count > 0)
			{
				document.getRpc().getShow().getMessageVpn().addNewCount();
				document.getRpc().getShow().getMessageVpn().setNumElements(count);
			}
			
			// Router, topic ptr, block ptr and topic index must be there toghether
			if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
			{
				// Following-topic is added only when all four values are non-negative; e.g.
				// routerId 0 with topicPtr -1 adds none of them.
				document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
				document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
				document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
				document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
				document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
			}
			
			//Use special parser for VPN-subscriptions
			VpnSubscriptionSEMPParser parser = null;
			try
			{
				// Any exception from the parser constructor is wrapped in IMException carrying its
				// message.
				parser = new VpnSubscriptionSEMPParser(filter);
			}
			catch (Exception e)
			{
				throw new IMException(e.getMessage(), e);
			}
			
			// The parser collects the subscriptions from the reply
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
			// The subscriptions are taken from the parser after sendGet returns; the response
			// object is not read here.
			attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
		}
	}   	    	
	
	if (isExcluded(request.getFilter(), AttributeId.serviceInfo))
		attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
	else
	{
		// LinkedHashSet keeps services in reply order and drops equal entries.
		LinkedHashSet<MessageVPNServiceInfo> serviceInfo = new LinkedHashSet<MessageVPNServiceInfo>();
		
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
		document.getRpc().getShow().getMessageVpn().addNewService();
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty service reply also throws NoSuchObjectInstanceException for the DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
			throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
		
		// vpn now refers to the service reply's first entry; earlier attributes were read from the
		// first reply.
		vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
				
		// Services
		if (vpn.isSetServices())
		{
			int num = vpn.getServices().sizeOfServiceArray();
			for (int i = 0; i < num; ++i)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
				// Each service contributes its name, enabled flag and operating status in string
				// form.
				serviceInfo.add(new MessageVPNServiceInfo(service.getServiceName(), 
						service.getEnabled(),
						service.getOperatingStatus().toString()));
			}
		}
		attrList.add(AttributeId.serviceInfo, serviceInfo);
	}
	
	// done
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
}

    /**
     * Same three-way choice as setConnectionsThresholdValue, under the subscriptions event element
     * of message-vpn: both values in one command, else the one present, else nothing.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null) &&
        			(subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
        }
    }

	/**
	 * Unlike the other maximum setters, this one also skips a present attribute whose value is
	 * null; the Integer is unboxed for the size setter, and the original value object goes to the
	 * adapter.
	 */
	private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {

			int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxSpoolUsage()
					.setSize(maxSpoolValue);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());

		}
	}

	/**
	 * Reset the max spool usage of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		// The reset is a no max-spool-usage under message-spool for the VPN.
		document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxSpoolUsage, "");
	}

	/**
	 * Same three-way choice as setConnectionsThresholdValue, under the message-spool spool-usage
	 * event element.
	 */
	private void setSpoolUsageThresholdValue(
			Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr
				.getAttrValue() != null)
				&& (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
					.getThresholds().setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighSVAttr != null
				&& spoolUsageThresholdHighSVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighCVAttr != null
				&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);

		}
	}

	/**
	 * The Integer is passed to the schema setter as is; nothing is sent when the attribute is
	 * absent.
	 */
	private void setMaxTransactions(Attribute maxTransactedSessionsAttr,
			String vpnName) throws IMException {

		RpcDocument document = null;
		if (maxTransactedSessionsAttr != null) {

			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxTransactedSessions()
					.setValue(maxTransactedSessions);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxTransactedSessions, maxTransactedSessions);
		}
	}

	/**
	 * Reset the max transacted sessions of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxTransactions(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		// The reset is a no max-transacted-sessions under message-spool.
		document.getRpc().getMessageSpool().addNewNo()
				.addNewMaxTransactedSessions();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxTransactedSessions, "");
	}

	/**
	 * Same three-way choice under the transacted-sessions event element; the adapter is told the
	 * SetValue id whenever a set value is included.
	 */
	private void setTransactionsThresholdValue(
			Attribute trSessionThresholdHighSVAttr,
			Attribute trSessionThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr
				.getAttrValue() != null)
				&& (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent()
					.getTransactedSessions().getThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighSVAttr != null
				&& trSessionThresholdHighSVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighCVAttr != null
				&& trSessionThresholdHighCVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighClearValue,
					trSessionThresholdHighCV);

		}
	}

	/**
	 * The Integer is passed to the schema setter as is; nothing is sent when the attribute is
	 * absent.
	 */
	private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEndpointsAttr != null) {

			Integer maxEndpoints = (Integer) maxEndpointsAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEndpoints()
					.setValue(maxEndpoints);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndpoints, maxEndpoints);
		}
	}

	/**
	 * Reset the max endpoints of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEndpoints, "");
	}

	/**
	 * Same three-way choice under the endpoints event element of message-spool.
	 */
	private void setEndpointsThresholdValue(
			Attribute endpointsThresholdHighSVAttr,
			Attribute endpointsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();
			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getEndpoints()
					.getThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighSVAttr != null
				&& endpointsThresholdHighSVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighCVAttr != null
				&& endpointsThresholdHighCVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighClearValue,
					endpointsThresholdHighCV);

		}
	}

	/**
	 * The Integer is passed to the schema setter as is; nothing is sent when the attribute is
	 * absent.
	 */
	private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEgressFlowsAttr != null) {

			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEgressFlows()
					.setValue(maxEgressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Reset the max egress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEgressFlows, "");
	}

	/**
	 * Same three-way choice under the egress-flows event element of message-spool.
	 */
	private void setEgressFlowsThresholdValue(
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getEgressFlows()
					.getThresholds().setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighSVAttr != null
				&& egressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighCVAttr != null
				&& egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighClearValue,
					egressFlowsThresholdHighCV);

		}
	}

	/**
	 * The Integer is passed to the schema setter as is; nothing is sent when the attribute is
	 * absent.
	 */
	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxIngressFlowsAttr != null) {

			Integer maxIngressFlows = (Integer) maxIngressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxIngressFlows()
					.setValue(maxIngressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxIngressFlows, maxIngressFlows);
		}
	}

	/**
	 * Reset the max ingress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxIngressFlows, "");
	}

	/**
	 * Same three-way choice under the ingress-flows event element of message-spool, the last of
	 * the threshold helpers.
	 */
	private void setIngressFlowsThresholdValue(
			Attribute ingressFlowsThresholdHighSVAttr,
			Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getIngressFlows()
					.getThresholds().setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighSVAttr != null
				&& ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighCVAttr != null
				&& ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighClearValue,
					ingressFlowsThresholdHighCV);

		}
	}
}
