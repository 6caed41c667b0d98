/*
 * Maps a managed topic endpoint onto RPC documents for one router schema. A static metadata table
 * declares the endpoint's attributes, defaults, value schemas, threshold dependencies and actions.
 * The request handlers turn create, delete, set, action and get requests into documents sent
 * through the inherited protocol adapter. A create or set fans out into one small message-spool
 * document per changed setting, and replaceTopicEndpointAttrs orders those sends so that quota and
 * low-priority limit changes land on the right side of their event thresholds. Reads issue show
 * queries: one through a parser for a filtered list, and two (detail, then rates) for a single
 * endpoint, whose reply fields become an attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnOrderedResultFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.EndpointClient;
import com.dorlavan.im.attribute.impl.EndpointStatusUpdateOption;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.QendptInfoType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Holds no instance fields of its own. All router traffic goes through m_protocolAdapter from
 * Endpoint, and every handler recovers the endpoint name and VPN name either from the request
 * attributes or by reversing the instance's distinguished name. That lets one instance serve
 * whichever endpoint a request addresses.
 */
public class TopicEndpoint extends Endpoint implements com.dorlavan.im.objects.router.TopicEndpoint {
	/**
	 * Threshold block names that getObject compares case-insensitively against each event entry in
	 * the detail reply. Entries with any other name are skipped.
	 */
	private static final String EVENT_SPOOL_USAGE = "spool-usage";
	private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";
	/**
	 * Default spool quota. It is also the metadata default for endptSpoolQuota. When a quota is
	 * reset, an old quota above this value makes thresholds go out before the reset. The
	 * metadata's default spool-usage threshold values follow from it: 3200 is 80% and 2400 is 60%
	 * of 4000.
	 */
	private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
	/**
	 * Default low-priority reject limit. It is compared with the old limit on reset, so any
	 * positive old limit, say 500, counts as larger and sends the limit thresholds before the
	 * reset request.
	 */
	private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);

	/**
	 * Built once when the class initialises and returned by getMetadata for every instance. The
	 * request handlers read it only through getDN during create.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from the base endpoint metadata and adds name bindings, per-attribute metadata,
	 * actions and the two result filters. Several attributes are given the XMLBeans schema type of
	 * the element that carries them in a set request, read from a scratch document built here. The
	 * integer passed to each newAttributeMetadata call is a code that AttributeMetadata
	 * interprets.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

		// Each row gives a name-binding label, the child object class, the attribute id linking it
		// to the endpoint, a null entry and an optional DN generator. Spooled messages get a
		// generator keyed on messageId as a BigInteger; current data has none.
		Object[][] nbMappings = {
				// currentData
				{ "CurrentData-TopicEndpoint",
						com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null,
						null },
				// spooled messages
				{ "TopicEndpointSpooledMessage-TopicEndpoint",
						com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,
						AttributeId.topicEpSpooledMsgId, null,
						new BigIntergerAttributeDNGenerator(AttributeId.messageId) } };
		meta.add(com.dorlavan.im.objects.router.TopicEndpoint.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.topicEndpointId, 0));

		// The scratch document is never sent. Each addNew/set call only creates the element so
		// that the matching xget call can return its schema type, and later sections keep
		// extending the same topic-endpoint element.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(" ");
		SchemaType schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().xgetName().schemaType();

		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		// Restricts names to 1 to 32 letters, digits, underscores or hyphens. "te_1" matches,
		// while "te.1" or a 33-character name does not. The facet code 9 is interpreted by the
		// facet metadata.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_-]{1,32}");
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(1);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxTtl().xgetTtl().schemaType();
		// Max TTL is validated against the schema type of the max-ttl element's ttl value.
		// replaceTopicEndpointAttrs reads this attribute as a Long.
		attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550, schemaType);
		meta.add(attrMeta);

		// The next four attributes are declared with code 2 and no default or schema type.
		// getObject fills them from the detail reply.
		meta.add(newAttributeMetadata(AttributeId.destination, 2));

		meta.add(newAttributeMetadata(AttributeId.accessType, 2));

		meta.add(newAttributeMetadata(AttributeId.ingressSelector, 2));

		meta.add(newAttributeMetadata(AttributeId.ingressSelectorPresent, 2));

		// Defaults to false. replaceTopicEndpointAttrs unboxes this value directly, so a set
		// request carrying it must hold a Boolean.
		meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7, new Boolean(false)));

		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxSpoolUsage().xgetSize().schemaType();
		// All three spool-quota entries share the max-spool-usage size schema type. The quota
		// itself defaults to DEFAULT_MAX_SPOOL_USAGE.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
		meta.add(attrMeta);
		// Marked as the set parameter. replaceTopicEndpointAttrs reads it as the quota currently
		// on the router, to decide whether a new quota shrinks it.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		// Marked as the set-to-default parameter. replaceTopicEndpointAttrs reads it as the
		// current quota when the quota is being reset, and compares it with
		// DEFAULT_MAX_SPOOL_USAGE.
		attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(10);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxMessageSize().xgetSize().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39, new Integer(10000000), schemaType);
		meta.add(attrMeta);

		// These are the values replaceTopicEndpointAttrs recognises, matched case-insensitively.
		// "no-access", like any string outside the list, is sent as a removal of the permission
		// element. The facet code 0 attaches the list to the attribute.
		String[] permission = { "no-access", "read-only", "consume", "modify-topic", "delete" };
		attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
		attrMeta.getFacetMetadata().add(0, permission);
		meta.add(attrMeta);

		// The unacked-per-flow limit defaults to 10000 and is handled as a Long. The set request
		// narrows it with intValue().
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxDeliveredUnackedMsgsPerFlow()
				.xgetMax().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 39, new Long(10000), schemaType);
		meta.add(attrMeta);

		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxRedelivery().xgetValue()
				.schemaType();

		// Max redelivery defaults to 0 and is also narrowed to int when sent.
		attrMeta = newAttributeMetadata(AttributeId.maxRedelivery, 39, 0L, schemaType);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7, Boolean.FALSE));

		document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(2);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getRejectLowPriorityMsgLimit().xgetLimit()
				.schemaType();
		// The reject-limit trio mirrors the spool-quota trio: the value, its current value for a
		// set, and its current value for a reset. The limit defaults to
		// DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 39,
				DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 4, schemaType);
		attrMeta.markAsSetParameter();
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 4, schemaType);
		attrMeta.markAsSetToDefaultParameter();
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));

		// Both the set value and the set percentage are created under the spool-usage thresholds
		// so their two schema types can be read. These same two types are reused below for the
		// reject-low-priority-limit thresholds.
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
				.setSetValue(2);
		document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds()
				.setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent()
				.getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent()
				.getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();

		// Each of the four spool-usage threshold attributes registers the other three as
		// SET_TO_DEFAULT dependencies, tying the group together for resets. Defaults are 3200 and
		// 2400 for the values and 80 and 60 for the percentages.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, 3200L, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, 2400L, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, 80L, percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, 60L, percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta);

		// The reject-limit thresholds repeat the same four-way dependency pattern, with value
		// defaults of 0, consistent with the default limit of 0, and percentage defaults of 80 and
		// 60.
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 39, 0L,
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 39, 0L,
				countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 39, 80L,
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 39, 60L,
				percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
				AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta);

		// These are the action names performAction dispatches on. Any other name makes it throw
		// UnsupportedOperationException.
		meta.add(new ActionMetadata("clearStats"));

		// deleteMessages takes messageId as a parameter. performAction sends the request without a
		// message id when that parameter is absent.
		ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.messageId, false));
		meta.add(actionMeta);

		// shutdown and noShutdown both take endPtStatusParam. performAction reads it without a
		// null check and maps INGRESS, EGRESS, or anything else to full.
		actionMeta = new ActionMetadata("shutdown");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdown");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);

		// Registers the paging and ordered-result filters. These are the two filter types
		// getObjectSummaries checks for before falling back to plain attribute filters.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());

		return meta;
	}

	/**
	 * The adapter is stored by the superclass and reached as m_protocolAdapter by every handler
	 * here.
	 */
	public TopicEndpoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Builds the new endpoint's DN from the superior instance and the request attributes, then
	 * sends a create for that name in the VPN. A create-and-set request is then followed by the
	 * same per-attribute updates a set uses, and the DN is returned to the caller.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(),
				Meta);

		// The create attribute list must carry both name and msgVpn. The VPN is given as a DN
		// whose RDN value is the VPN name.
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

		// Validates the VPN DN against the new endpoint's DN, with Router and MessageVPN as the
		// expected classes, before anything is sent. A mismatch is thrown before the router sees a
		// create.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);

		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewCreate().addNewTopicEndpoint().setName(name);

		// The create is sent and completes before any attribute update, because each update
		// document addresses the endpoint by name within the VPN.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		if (request instanceof IMCreateSetRequest) {
			// Passing null as the set-to-default set is allowed, since replaceTopicEndpointAttrs
			// checks it for null before use. A create therefore resets nothing.
			replaceTopicEndpointAttrs(name, vpnName, dn, request.getAttributeList(), null);
		}
		return dn;
	}

	/**
	 * Reverses the instance DN into its name and msgVpn attributes and sends a "no topic-endpoint"
	 * document under the VPN's message spool. The instance DN goes along so the adapter can tie
	 * the delete to the object.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewTopicEndpoint().setName(name);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Applies a modification list in three phases. First, whole threshold groups that are being
	 * reset get a threshold-removal request. Then replacements run, with the reset set passed
	 * along so quota and reject-limit resets stay ordered against their thresholds. Finally, the
	 * remaining simple resets are sent.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

		// A raw Set of attribute ids. Only membership tests are made against it here and in the
		// two helpers it is passed to.
		Set setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();

		// reset event thresholds to default before applying other changes
		if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			// Only the set-value id is checked. The document removes the whole spool-usage
			// thresholds element, and it is tagged with that id and an empty value.
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewNo()
					.addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					"");
		}
		// Same reset for the reject-low-priority-limit thresholds, keyed on that group's set-value
		// id.
		if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					"");
		}

		// Replacements run before the simple resets. A request that both replaces and resets one
		// of the four simple attributes therefore ends with the reset.
		replaceTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);
		setToDefaultTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), setToDefaultAttrs);
	}

	/**
	 * Sends the new quota from the attribute's Integer value. Does nothing when the attribute is
	 * null, so callers may pass whatever the list lookup returned.
	 */
	private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName) throws IMException {
		if (endptSpoolQuotaAttr != null) {
			int quota = ((Integer) endptSpoolQuotaAttr.getAttrValue()).intValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(quota);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endptSpoolQuota, quota);
		}
	}

	/**
	 * Resets the quota by sending a removal of the max-spool-usage element. The request is tagged
	 * with an empty value in place of a number.
	 */
	private void setToDefaultEndptSpoolQuota(String name, String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxSpoolUsage();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.endptSpoolQuota, "");
	}

	/**
	 * Sends the spool-usage threshold values in one of three shapes. When both set and clear carry
	 * non-null values, one document holds both and is tagged with the set-value id. Otherwise a
	 * lone set value or a lone clear value is sent alone. An attribute with a null value counts as
	 * absent, and when neither is usable nothing is sent.
	 */
	private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName) throws IMException {

		// Both are checked first so a pair such as set 3200 and clear 2400 reaches the router in a
		// single request, rather than as two separate sends.
		if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
				spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds()
					.setClearValue(spoolUsageThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}

		else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		} else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);

		}
	}

	/**
	 * Sends the new limit from the attribute's Long value, or nothing when the attribute is null.
	 */
	private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName)
			throws IMException {
		if (rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit()
					.setLimit(rejectLowPriorityMsgLimit);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
		}
	}

	/**
	 * Resets the limit by removing the reject-low-priority-msg-limit element, tagged with an empty
	 * value.
	 */
	private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsgLimit();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.rejectLowPriorityMsgLimit, "");
	}

	/**
	 * Same three-shape logic as setSpoolUsageThresholdValue, applied to the
	 * reject-low-priority-limit event thresholds: both values in one request, a lone set value, a
	 * lone clear value, or nothing.
	 */
	private void setRejectLowPriorityMsgLimitThresholdValue(
			Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
			Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName)
			throws IMException {
		if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null
				&& rejectLowPriorityMsgLimitThresholdHighCVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighSV =
					(Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCV =
					(Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit()
					.getThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					rejectLowPriorityMsgLimitThresholdHighSV);
		} else if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighSV =
					(Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
					rejectLowPriorityMsgLimitThresholdHighSV);
		} else if (rejectLowPriorityMsgLimitThresholdHighCVAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighCV =
					(Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
			.addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
					rejectLowPriorityMsgLimitThresholdHighCV);
		}
	}

	/**
	 * The attribute must be non-null, since its value is unboxed immediately. Every caller checks
	 * the attribute first.
	 */
	private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr, String name, String vpnName)
			throws IMException {
		// notify sender when message is discarded
		Boolean notifyOnDscrd = ((Boolean) notifySenderOnDiscardAttr.getAttrValue()).booleanValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		// True adds the reject-msg-to-sender-on-discard element, and false adds the same element
		// under "no". The boolean is then sent as the attribute value.
		if (notifyOnDscrd) {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectMsgToSenderOnDiscard();
		} else {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectMsgToSenderOnDiscard();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.notifySenderOnDscrd, notifyOnDscrd);
	}

	/**
	 * Toggles low-priority rejection the same way: the element itself when true, and the element
	 * under "no" when false. The attribute must be non-null.
	 */
	private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr,
			String name,
			String vpnName)
			throws IMException {
		Boolean rejectLowPriorityMsgEnabled = ((Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue()).booleanValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		if (rejectLowPriorityMsgEnabled) {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsg();
		} else {
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsg();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
	}

	/**
	 * Sends one request per attribute present in attrs; absent attributes are left untouched on
	 * the router. Two groups are order-sensitive. The reject-limit and spool-quota blocks send
	 * their thresholds either before or after the limit, depending on whether the limit shrinks.
	 * Enabling low-priority rejection is deferred until the reject limit and its thresholds are in
	 * place. setToDefaultAttrs may be null.
	 */
	public void replaceTopicEndpointAttrs(String name, String vpnName, DistinguishedName dn,
			AttributeList attrs, Set setToDefaultAttrs) throws IMException {
		// others permission
		Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
		if (permissionAttr != null) {
			String permission = (String) permissionAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// The permission match is case-insensitive. For each recognised level, the
			// all-permission element is added and the level is set under it. Anything else,
			// including "no-access", becomes a "no permission" request. The original string is
			// sent either way.
			if (permission.equalsIgnoreCase("read-only")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewReadOnly();
			} else if (permission.equalsIgnoreCase("consume")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewConsume();
			} else if (permission.equalsIgnoreCase("modify-topic")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewModifyTopic();
			} else if (permission.equalsIgnoreCase("delete")) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewDelete();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewPermission();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.othersPermission, permission);
		}

		Attribute ownerAttr = attrs.get(AttributeId.owner);
		if (ownerAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// A NullAttributeValue clears the owner with "no owner". Otherwise the value must be a
			// client-username DN. Its name binding comes from the global IMManager, and its name
			// attribute becomes the owner string.
			if (ownerAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewOwner();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.owner, "");
			} else {
				DistinguishedName clientUsernameDn = (DistinguishedName) ownerAttr.getAttrValue();
				NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDn);
				String username = (String) getDNAttribute(clientUsernameDn, clientUsernameNB, AttributeId.name);
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewOwner().setOwner(username);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.owner, username);
			}
		}

		Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
		if (endptMaxMsgSizeAttr != null) {
			// The value must be an Integer, as declared in the metadata. The respect-TTL and
			// consumer-ack blocks below follow the same boolean pattern as the discard
			// notification.
			int maxSize = ((Integer) endptMaxMsgSizeAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(maxSize);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endptMaxMsgSize, maxSize);
		}

		Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
		if (respectTTLAttr != null) {
			Boolean respectTTL = (Boolean) respectTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			if (respectTTL) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewRespectTtl();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRespectTtl();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.respectTTL, respectTTL);
		}

		Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
		if (maxEndptTTLAttr != null) {
			// The value must be a Long. It is sent as the ttl of the max-ttl element.
			Long maxTTL = (Long) maxEndptTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(maxTTL.longValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndptTTL, maxTTL);
		}

		Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
		if (consumerAckPropAttr != null) {
			Boolean consumerAckProp = (Boolean) consumerAckPropAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			if (consumerAckProp) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewConsumerAckPropagation();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewConsumerAckPropagation();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.consumerAckPropagation, consumerAckProp);
		}

		// When both flags arrive and rejection is being enabled, discard notification goes first
		// and enabling is deferred. When rejection is being disabled, it is turned off before
		// notification changes. A lone enable is also deferred, while a lone disable is sent at
		// once.
		Attribute notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
		Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);
		boolean deferSendEnableRejectLowPriorityMsg = false;
		if (notifyOnDscrdAttr != null && rejectLowPriorityMsgEnabledAttr != null) {
			Boolean rejectLowPriorityMsgEnabled = ((Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue())
					.booleanValue();
			if (rejectLowPriorityMsgEnabled) {
				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
				deferSendEnableRejectLowPriorityMsg = true;
			} else {
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
				setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
			}
		} else if (notifyOnDscrdAttr != null) {
			setNotifySenderOnDiscard(notifyOnDscrdAttr, name, vpnName);
		} else if (rejectLowPriorityMsgEnabledAttr != null) {
			Boolean rejectLowPriorityMsgEnabled = ((Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue())
					.booleanValue();
			if (rejectLowPriorityMsgEnabled) {
				deferSendEnableRejectLowPriorityMsg = true;
			} else {
				setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
			}
		}

		/*
		 * order is important here, need to set the rejectLowPriorityMsgLimit
		 * (setValue, clearValue) pairs in the correct order
		 */
		Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr =
				attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr =
				attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);

		// Reject-limit percentage thresholds, in the same three shapes as the value thresholds:
		// both in one request tagged with the set-percentage id, or whichever one is present. The
		// Long values are narrowed to int for the schema.
		if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null
				&& rejectLowPriorityMsgLimitThresholdHighCPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighSP =
					(Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCP =
					(Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit()
					.getThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
					rejectLowPriorityMsgLimitThresholdHighSP);
		} else if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighSP =
					(Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
					rejectLowPriorityMsgLimitThresholdHighSP);
		} else if (rejectLowPriorityMsgLimitThresholdHighCPAttr != null
				&& rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null) {

			Long rejectLowPriorityMsgLimitThresholdHighCP =
					(Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
					.addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
					rejectLowPriorityMsgLimitThresholdHighCP);
		}

		Attribute rejectLowPriorityMsgLimitAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimit);
		Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr =
				attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr =
				attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);

		// The reset flag is only consulted when no new limit is given. A request that both
		// replaces and resets the limit follows the replace path.
		boolean resetRejectLowPriorityMsgLimit = setToDefaultAttrs != null
				&& setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);

		// Based on old setValue and new setValue
		if (rejectLowPriorityMsgLimitAttr != null) {
			Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();

			Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long) setParamAttr.getAttrValue();
			}

			if (rejectLowPriorityMsgLimitOldValue != null
					&& rejectLowPriorityMsgLimit < rejectLowPriorityMsgLimitOldValue) {
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
			} else {
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetRejectLowPriorityMsgLimit) {
			Attribute setToDefaultParamAttr =
					attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setToDefaultParamAttr != null) {
				rejectLowPriorityMsgLimitOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			}

			if (rejectLowPriorityMsgLimitOldValue != null
					&& DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT < rejectLowPriorityMsgLimitOldValue) {
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
			} else {
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
		} else {
			setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
					rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
		}

		// Enabling rejection waits until here, after the limit and its thresholds have been sent,
		// when the earlier block chose to defer it.
		if (deferSendEnableRejectLowPriorityMsg) {
			setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
		}

		Attribute maxDeliveredUnackedMsgAttr = attrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
		if (maxDeliveredUnackedMsgAttr != null) {
			Long maxDeliveredUnackedMsg = (Long) maxDeliveredUnackedMsgAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// The Long value is narrowed with intValue(), so numbers beyond int range wrap before
			// they are sent.
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow()
					.setMax(maxDeliveredUnackedMsg.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
		}

		Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
		if (maxRedeliveryAttr != null) {
			Long maxRedelivery = (Long) maxRedeliveryAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery()
					.setValue(maxRedelivery.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxRedelivery, maxRedelivery);
		}
		
		// Spool-usage percentage thresholds, handled like the reject-limit percentages above. This
		// block is independent of quota ordering and always runs before the quota block.
		Attribute spoolUsageThresholdHighSPAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		Attribute spoolUsageThresholdHighCPAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);

		if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
				spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetPercentage(spoolUsageThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds()
					.setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		}

		else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetPercentage(spoolUsageThresholdHighSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		} else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
		}

		Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
		Attribute spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
		Attribute spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);

		boolean resetEndptSpoolQuota = setToDefaultAttrs != null
				&& setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);

		// Based on old setValue and new setValue
		if (endptSpoolQuotaAttr != null) {
			Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();
			Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setParamAttr != null)
				endptSpoolQuotaOldValue = (Integer) setParamAttr.getAttrValue();

			if (endptSpoolQuotaOldValue != null
					&& endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
			} else {
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else if (resetEndptSpoolQuota) {
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setToDefaultParamAttr != null)
				endptSpoolQuotaOldValue = (Integer) setToDefaultParamAttr.getAttrValue();

			if (endptSpoolQuotaOldValue != null
					&& DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setToDefaultEndptSpoolQuota(name, vpnName);
			} else {
				setToDefaultEndptSpoolQuota(name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}
		} else {
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
		}
	}

	/**
	 * Resets the four simple attributes (max message size, unacked messages per flow, max
	 * redelivery and max TTL) by sending a removal of each element that is named in attrs. Each
	 * reset is tagged with an empty value. attrs must be non-null here, unlike in
	 * replaceTopicEndpointAttrs.
	 */
	public void setToDefaultTopicEndpointAttrs(String name, String vpnName,
			DistinguishedName dn, Set attrs) throws IMException {
		if (attrs.contains(AttributeId.endptMaxMsgSize)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxMessageSize();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endptMaxMsgSize, "");
		}

		if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
		}

		if (attrs.contains(AttributeId.maxRedelivery)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxRedelivery();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxRedelivery, "");
		}

		if (attrs.contains(AttributeId.maxEndptTTL)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxTtl();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndptTTL, "");
		}
	}

	/**
	 * Runs one of the four declared actions against the endpoint found by reversing the action's
	 * DN. Each action sends a single document through sendAction, labelled with the action name,
	 * and the method returns null when it does not throw.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		if (action.getName().equals("clearStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Stats clearing uses a clear RPC, which carries the VPN name on its topic-endpoint
			// element rather than on a message-spool element.
			document.addNewRpc().addNewClear().addNewTopicEndpoint().setName(name);
			document.getRpc().getClear().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getClear().getTopicEndpoint().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
		} else if (action.getName().equals("deleteMessages")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Message deletion goes through the admin message-spool branch with the endpoint given
			// as the te-name. Without a parameter list or a messageId, no message id is set, and
			// the request is sent as it stands.
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setTeName(name);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);

			if (action.getParameterList() != null) {
				Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
				if (messageIdAttr != null) {
					document.getRpc().getAdmin().getMessageSpool().getDeleteMessages()
							.setMsgId((BigInteger) messageIdAttr.getAttrValue());
				}
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
		} else if (action.getName().equals("shutdown")) {
			// The parameter list and its endPtStatusParam must both be present, since they are
			// dereferenced without checks. INGRESS and EGRESS pick those parts, and any other
			// option shuts the endpoint down fully.
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs.get(AttributeId.endPtStatusParam)
					.getAttrValue();

			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewFull();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");

		} else if (action.getName().equals("noShutdown")) {
			// Mirrors shutdown with each choice placed under "no", which re-enables the chosen
			// part.
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs.get(AttributeId.endPtStatusParam)
					.getAttrValue();

			if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewIngress();
			} else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewEgress();
			} else {
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewFull();
			}

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		} else {
			// Unknown action names are rejected before anything is sent.
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	/**
	 * Lists endpoints under the router DN via one show query. The name, VPN, paging, sort and
	 * count come from a paging filter, an ordered-result filter, or plain attribute filters, in
	 * that order of preference. The parser receives the reply and supplies the details appended to
	 * retList.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		DistinguishedName routerDn = request.getManagedObjectInstance();
		String name = null;
		ArrayList msgVpnDns = null;
		Boolean durable = (Boolean) getAttributeFromFilter(request, AttributeId.durable);
		String msgVpnName = null;
		// -1 means no count was given. In that case no count element is added, while 0 returns
		// early without querying.
		int count = -1;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;

		NameMsgVpnOrderedResultFilter orderFilter = null;
		String sortBy = null;

		if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();

			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		} else if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnOrderedResultFilter) {
			orderFilter = (NameMsgVpnOrderedResultFilter) request.getFilter();
			count = orderFilter.getCount();
			sortBy = orderFilter.getSortBy();
			// The ordered filter supports only sorting by "msgsSpooled". A null or any other
			// sortBy is rejected before a query is built.
			if (sortBy == null || !sortBy.equals("msgsSpooled")) {
				throw new InvalidAttributeValueException("Invalid value for sortBy");
			}
			name = orderFilter.getNamePattern();
			msgVpnName = orderFilter.getVpnPattern();
		} else {
			name = (String) getAttributeFromFilter(request, AttributeId.name);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}

		if (count == 0) {
			return;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;

		// A null or empty name pattern becomes "*", matching every endpoint name.
		if (name != null && name.length() != 0) {
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		} else {
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName("*");
		}
		// A single VPN DN from the attribute filter supplies an exact VPN name. Otherwise a
		// non-empty VPN pattern from a filter is used, and failing both, "*". So two or more VPN
		// DNs also end up as "*".
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			DistinguishedName vpnDn = (DistinguishedName) msgVpnDns.get(0);
			String vpnName = (String) vpnDn.getRDNValue();
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getTopicEndpoint().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getTopicEndpoint().setVpnName("*");
		}

		// The durable filter is optional. true asks for durable endpoints only, false for
		// non-durable only, and null adds neither element.
		if (durable != null) {
			if (durable.booleanValue()) {
				document.getRpc().getShow().getTopicEndpoint().addNewDurable();
			} else {
				document.getRpc().getShow().getTopicEndpoint().addNewNonDurable();
			}
		}
		
		//pagination
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewFollowing();
			document.getRpc().getShow().getTopicEndpoint().setTopicEndpointNameIndexParam(nameIndex);
			document.getRpc().getShow().getTopicEndpoint().setVpnIdIndexParam(vpnIdIndex);
		}
		
		//order by
		if (sortBy != null && sortBy.length() > 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewSortByMessagesSpooled();
		}

		//get count
		if (count > 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
		}

		TopicEndpointsSEMPParser parser = null;
		try {
			// Any exception from building the parser is wrapped in an IMException carrying its
			// message.
			parser = new TopicEndpointsSEMPParser(routerDn, this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser is attached to the request and consumes the reply. The endpoints it collected
		// are then added to retList.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		retList.addAll(parser.getTopicEndpoints());
	}

	/**
	 * Reads one endpoint in two show queries, detail and then rates. Reply fields are converted
	 * into an attribute list, and a single ManagedObjectDetails is added to retList. An empty
	 * detail reply, or a first entry whose name differs from the requested one, throws
	 * NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints()
				.getTopicEndpointArray().length;

		if (eptCount > 0) {
			AttributeList attrs = new AttributeList();

			RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 eptInfo = replyDocument
					.getRpcReply().getRpc().getShow().getTopicEndpoint()
					.getTopicEndpoints().getTopicEndpointArray(0);
			// The name comparison is exact and case-sensitive, so a reply entry that differs only
			// in case still counts as not found.
			if (!name.equals(eptInfo.getName())) {
				throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name,
						com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
			}

			// Every attribute is first added with NullAttributeValue, so each id appears in the
			// result even when the reply omits its field. Values read from the reply are added
			// later under the same id, and type begins as "Primary".
			attrs.add(AttributeId.name, eptInfo.getName());
			attrs.add(AttributeId.type, "Primary");
			attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelector, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptMaxMsgSize, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.othersPermission, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.permissionBitMap, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.consumerAckPropagation, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalDeliveredUnackedMsgs, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalAckedMsgsInProgress, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.bindTimeForwardingMode, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgEnabled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimit, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.lowPriorityMsgCongestnState, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
					NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxEndptTTL, NullAttributeValue.onlyInstance);

			if (eptInfo.isSetInfo()) {
				QendptInfoType infoType = eptInfo.getInfo();

				attrs.add(AttributeId.type, infoType.getType());
				if (infoType.isSetMessageVpn()) {
					// The returned VPN name becomes a MessageVPN DN under the endpoint's parent,
					// with the name attribute as its RDN.
					DistinguishedName retVpnDn = createDN(dn.getParent(),
							com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,
							infoType.getMessageVpn());
					attrs.add(AttributeId.msgVpn, retVpnDn);
				}
				attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
				attrs.add(AttributeId.accessType, infoType.getAccessType());
				if (infoType.isSetDestination()) {
					attrs.add(AttributeId.destination, infoType.getDestination());
				}
				// The quota is always read when info is present. It is narrowed to Integer to
				// match the metadata type used by set requests.
				attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota().intValue()));
				if (infoType.isSetNumMessagesSpooled()) {
					attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
				}
				if (infoType.isSetCurrentSpoolUsageInMb()) {
					attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType.getCurrentSpoolUsageInMb()));
				}
				if (infoType.isSetHighWaterMarkInMb()) {
					attrs.add(AttributeId.adHighWaterMark, new Double(infoType.getHighWaterMarkInMb()));
				}
				if (infoType.isSetBindCount()) {
					attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
				}
				if (infoType.isSetDurable()) {
					attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));
				}
				if (infoType.isSetIngressConfigStatus()) {
					attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
				}
				if (infoType.isSetEgressConfigStatus()) {
					attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
				}
				if (infoType.isSetNetworkTopic()) {
					attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
				}
				// When the reply gives ingressSelectorPresent, it is used as is. Otherwise it is
				// derived: a non-empty ingressSelector gives "Yes", and an absent or empty one
				// gives "No".
				boolean hasIngressSelector = false;
				if (infoType.isSetIngressSelector()) {
					attrs.add(AttributeId.ingressSelector, infoType.getIngressSelector());
					if (!infoType.getIngressSelector().equals("")) {
						hasIngressSelector = true;
					}
				}
				if (infoType.isSetIngressSelectorPresent()) {
					attrs.add(AttributeId.ingressSelectorPresent, infoType.getIngressSelectorPresent());
				} else {
					attrs.add(AttributeId.ingressSelectorPresent, hasIngressSelector ? "Yes" : "No");
				}
				if (infoType.isSetMaxMessageSize()) {
					attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
				}
				// An empty owner string leaves the owner at NullAttributeValue. A non-empty one
				// becomes a ClientUsername DN built from that name and the VPN DN of the requested
				// endpoint.
				if (infoType.isSetOwner()) {
					String ownerStr = infoType.getOwner();
					if (ownerStr.length() > 0) {
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, ownerStr);
						dnAttrs.add(AttributeId.msgVpn, vpnDn);
						DistinguishedName clientUsernameDn = createDN(dn.getParent(),
								com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						attrs.add(AttributeId.owner, clientUsernameDn);
					}
				}
				if (infoType.isSetCreatedByMgmt()) {
					attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
				}
				// A permission string with a parenthesised suffix is split at the first "(". For
				// example, "consume (xyz)" yields othersPermission "consume" and permissionBitMap
				// "(xyz)", and a string without "(" is only trimmed.
				if (infoType.isSetOthersPermission()) {
					String permissionStr = infoType.getOthersPermission();
					int index = permissionStr.indexOf("(");
					if (index >= 0) {
						attrs.add(AttributeId.othersPermission,
								permissionStr.substring(0, index).trim());
						attrs.add(AttributeId.permissionBitMap,
								permissionStr.substring(index).trim());
					} else {
						attrs.add(AttributeId.othersPermission, permissionStr.trim());
					}
				}
				// Yes/no fields become Booleans: "yes" in any case gives true, and anything else
				// gives false. The consumer-ack and discard-notification flags below use the same
				// rule.
				if (infoType.isSetRespectTtl()) {
					attrs.add(AttributeId.respectTTL,
							Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetMaxTtl()) {
					attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
				}
				if (infoType.isSetConsumerAckPropagation()) {
					attrs.add(AttributeId.consumerAckPropagation,
							Boolean.valueOf(infoType.getConsumerAckPropagation().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetRejectMsgToSenderOnDiscard()) {
					attrs.add(AttributeId.notifySenderOnDscrd,
							Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
				}
				if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow()) {
					attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow,
							Long.valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
				}
				if (infoType.isSetTotalDeliveredUnackedMsgs()) {
					attrs.add(AttributeId.totalDeliveredUnackedMsgs,
							Long.valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
				}
				if (infoType.isSetTotalAckedMsgsInProgress()) {
					attrs.add(AttributeId.totalAckedMsgsInProgress,
							Long.valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
				}
				if (infoType.isSetMaxRedelivery()) {
					attrs.add(AttributeId.maxRedelivery,
							Long.valueOf(infoType.getMaxRedelivery().longValue()));
				}
				if (infoType.isSetBindTimeForwardingMode()) {
					attrs.add(AttributeId.bindTimeForwardingMode, infoType.getBindTimeForwardingMode());
				}
				if (infoType.isSetRejectLowPriorityMsgLimit()) {
					attrs.add(AttributeId.rejectLowPriorityMsgLimit,
							Long.valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
				}
				// Tracks whether the reply reported the rejection flag directly. "no", "disabled"
				// or "shutdown" in any case give false, and any other value gives true.
				boolean rejectLowPAvailable = false;
				if (infoType.isSetRejectLowPriorityMsg()) {
					rejectLowPAvailable = true;
					if (infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no") ||
							infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled")
							||
							infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown")) {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
					} else {
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
					}
				}
				if (infoType.isSetLowPriorityMsgCongestionState()) {
					attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());
					// derive the enabled flag from the congestion state when not reported directly
					if (!rejectLowPAvailable) {
						// When the flag itself is missing, a congestion state of "disabled" gives
						// false and any other state gives true.
						if (infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled")) {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(false));
						} else {
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled, new Boolean(true));
						}
					}
				}
				// Each event threshold block either carries percentages or values. A present set
				// percentage selects the percentage pair; otherwise the value pair is read, and
				// that branch expects both values to be present.
				if (infoType.isSetEvent()) {
					int num = infoType.getEvent().sizeOfEventThresholdsArray();
					for (int i = 0; i < num; i++) {
						EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
						if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE)) {
							if (t.isSetSetPercentage()) {
								attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage,
										Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,
										Long.valueOf(t.getClearPercentage()));
							} else {
								attrs.add(AttributeId.spoolUsageThresholdHighSetValue,
										Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearValue,
										Long.valueOf(t.getClearValue().longValue()));
							}
						} else if (t.getName()
								.equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
							if (t.isSetSetPercentage()) {
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
										Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
										Long.valueOf(t.getClearPercentage()));
							} else {
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
										Long.valueOf(t.getSetValue().longValue()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
										Long.valueOf(t.getClearValue().longValue()));
							}
						}
					}
				}
				if (infoType.isSetClients()) {
					// LinkedHashSet keeps clients in reply order. When the clients element is
					// present with no entries, an empty set still replaces the null value.
					Set eptClients = new LinkedHashSet();
					int clientCount = infoType.getClients().getClientArray().length;
					if (clientCount > 0) {
						EndpointClient eptClient = null;
						QendptInfoType.Clients.Client clientInfo = null;
						for (int i = 0; i < clientCount; i++) {
							clientInfo = infoType.getClients().getClientArray(i);
							// The name, active flag, window size and connect time are always read.
							// The other client fields are set only when the reply includes them.
							eptClient = new EndpointClient(clientInfo.getName(), clientInfo.getIsActive(),
									clientInfo.getWindowSize().longValue(), clientInfo.getConnectTime());
							if (clientInfo.isSetFlowId()) {
								eptClient.setFlowId(clientInfo.getFlowId());
							}
							if (clientInfo.isSetLastMsgIdDelivered()) {
								eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
							}
							if (clientInfo.isSetNoLocalDelivery()) {
								eptClient.setNoLocalDelivery(clientInfo.getNoLocalDelivery());
							}
							if (clientInfo.isSetStatusUpdates()) {
								eptClient.setStatusUpdates(clientInfo.getStatusUpdates());
							}
							if (clientInfo.isSetActivationTime()) {
								eptClient.setActivationTime(clientInfo.getActivationTime());
							}
							if (clientInfo.isSetDeliverFrom()) {
								eptClient.setDeliverFrom(clientInfo.getDeliverFrom());
							}
							if (clientInfo.isSetRequestRedelivery()) {
								eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());
							}
							eptClients.add(eptClient);
						}
					}
					attrs.add(AttributeId.endptClients, eptClients);
				}
			}

			// The rate attributes start as NullAttributeValue, so they stay null if the rates
			// reply holds no entry or no rates element.
			attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);

			// The second query asks for rates of the same name and VPN. It is sent with the same
			// false flag used for the list query.
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getShow().getTopicEndpoint().addNewRates();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			replyDocument = (RpcReplyDocument) response.getDocument();
			eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints()
					.sizeOfTopicEndpointArray();

			// Rates are read only from the first rates element. Each value is boxed as a Long.
			if (eptCount > 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 rateEptInfo = replyDocument
						.getRpcReply()
						.getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);

				if (!name.equals(rateEptInfo.getName())) {
					throw new NoSuchObjectInstanceException("Topic Endpoint doesn't exist: " + name,
							com.dorlavan.im.objects.router.Queue.class, dn);
				}

				if (rateEptInfo.sizeOfRatesArray() > 0) {
					RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2.Rates rateInfo = rateEptInfo
							.getRatesArray(0);
					attrs.add(AttributeId.currIngressRatePerSec,
							Long.valueOf(rateInfo.getQendptDataRates().getCurrentIngressRatePerSecond()));
					attrs.add(AttributeId.currEgressRatePerSec,
							Long.valueOf(rateInfo.getQendptDataRates().getCurrentEgressRatePerSecond()));
					attrs.add(AttributeId.avgIngressRatePerMin,
							Long.valueOf(rateInfo.getQendptDataRates().getAverageIngressRatePerMinute()));
					attrs.add(AttributeId.avgEgressRatePerMin,
							Long.valueOf(rateInfo.getQendptDataRates().getAverageEgressRatePerMinute()));
					attrs.add(AttributeId.currIngressByteRatePerSec,
							Long.valueOf(rateInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond()));
					attrs.add(AttributeId.currEgressByteRatePerSec,
							Long.valueOf(rateInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond()));
					attrs.add(AttributeId.avgIngressByteRatePerMin,
							Long.valueOf(rateInfo.getQendptDataRates().getAverageIngressByteRatePerMinute()));
					attrs.add(AttributeId.avgEgressByteRatePerMin,
							Long.valueOf(rateInfo.getQendptDataRates().getAverageEgressByteRatePerMinute()));
				}
			}

			// Reached only when the detail reply held a matching endpoint. The result uses the
			// request's DN and the caller's name binding.
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
			return;
		} else {
			throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name,
					com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
		}
	}
}
