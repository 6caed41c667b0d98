/*
 * Exposes a router's MQTT session as a managed object. Each create, delete, set, action and get
 * builds an RPC XML document that names the message VPN and client ID, then sends it through the
 * shared protocol adapter. Names come from reversing the distinguished name into name, msgVpn and
 * mqttVirtualRouter attributes. When the virtual router is "backup", the addTypeToRequest
 * overloads add a backup element under the parent that fits the request kind. Sets run removals,
 * additions, defaults and replacements in that order, and subscription changes go out per QoS in
 * chunks of at most 32 topics. Gets update their paging filter from the reply's more-cookie so the
 * next call resumes where this one stopped.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.MQTTSessionPagingFilter;
import com.dorlavan.im.attribute.MQTTSubscriptionPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.MQTTTopicSubscription;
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
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36.MqttSubscriptionType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class MQTTSession extends JSEMPObject implements
		com.dorlavan.im.objects.router.MQTTSession {

	/** builds and stores meta data for this managed object */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one current-data name binding, each attribute id with its flags, the four action
	 * names that performAction accepts, and the paging filter metadata. The subscription filter is
	 * attached to the mqttSubscriptions attribute alone.
	 */
	static private ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// A single row that binds CurrentData children to this session class through
		// AttributeId.currentDataId.
		Object[][] nbData = {
				{ "CurrentData-MQTTSession",
						com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null }, };

		meta.add(com.dorlavan.im.objects.router.MQTTSession.class, nbData);
		meta.add(newAttributeMetadata(AttributeId.mqttSessionId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 3));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		meta.add(newAttributeMetadata(AttributeId.mqttVirtualRouter, 7));
		meta.add(newAttributeMetadata(AttributeId.mqttOwner, 38));
		// Only mqttEnabled and mqttSubscriptions get a default here: false, and an empty
		// insertion-ordered set.
		meta.add(newAttributeMetadata(AttributeId.mqttEnabled, 6, false));
		meta.add(newAttributeMetadata(AttributeId.mqttClean, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttUptime, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttCreatedByMgmt, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumQos0Subscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumQos1Subscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttClientName, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQueueName, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttHasWill, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttSubscriptions, 282,
				new LinkedHashSet()));

		// These names must match the strings compared in performAction, where any other name
		// throws before a request is sent.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("createQueue"));
		meta.add(new ActionMetadata("removeQueue"));

		meta.add(MQTTSessionPagingFilter.getMetadata());
		meta.add(AttributeId.mqttSubscriptions,
				MQTTSubscriptionPagingFilter.getMetadata());

		return meta;
	}

	/**
	 * Every request method below sends through m_protocolAdapter, the adapter passed in here.
	 */
	protected MQTTSession(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Builds one document that holds the VPN name, the client ID and, for backup sessions, the
	 * backup flag. It then adds the element for the named action: shutdown, no shutdown, create
	 * queue or no queue. It returns null for every supported action.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		AttributeList dnAttrList = nb.reverseDN(action
				.getManagedObjectInstance());
		String client = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession()
				.setClientId(client);
		// This must come after mqttSession is created, because this path puts backup under
		// mqtt/mqttSession and would not find that element earlier.
		addTypeToRequest(dnAttrList, document, false);

		if (action.getName().equals("shutdown")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewShutdown();
		} else if (action.getName().equals("noShutdown")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewNo().addNewShutdown();
		} else if (action.getName().equals("createQueue")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewCreate().addNewQueue();
		} else if (action.getName().equals("removeQueue")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewNo().addNewQueue();
		} else {
			throw new UnsupportedOperationException(action.getName());
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				action.getName());

		return null;
	}

	/**
	 * The DN is computed before anything is sent, so a naming failure stops the create. The create
	 * element wraps mqttSession, which is why the backup flag takes the create path.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		String name = (String) request.getAttributeList()
				.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) request
				.getAttributeList().get(AttributeId.msgVpn).getAttrValue();

		String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewMqtt().addNewCreate()
				.addNewMqttSession().setClientId(name);
		// The arguments false, false, true select the create branch of doAddTypeToRequest:
		// mqtt/create/mqttSession/backup.
		addTypeToRequest(request.getAttributeList(), document, false, false,
				true);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		return dn;
	}

	/**
	 * Deletion is a "no mqtt-session" element, so isNo=true places backup under
	 * mqtt/no/mqttSession. The DN also goes to sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList
				.get(AttributeId.msgVpn).getAttrValue();

		String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewMqtt().addNewNo()
				.addNewMqttSession().setClientId(name);
		addTypeToRequest(dnAttrList, document, false, true);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList
				.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		// The comparison ignores case, so "Backup" counts. The result is computed once because the
		// helpers below take a flag, not the DN attributes.
		boolean isBackup = ((String) dnAttrList.get(
				AttributeId.mqttVirtualRouter).getAttrValue())
				.equalsIgnoreCase(TYPE_BACKUP);
		// REMOVE SETS
		AttributeList attrs = request.getModificationList()
				.getRemoveFromSetAttributes();
		// Removals run before additions, so a topic found in both lists ends up added. Each step
		// sends its own requests, and an exception in one step skips every later step.
		removeAttributes(name, vpnName, isBackup, request.getSync(), attrs);
		// ADD SETS
		attrs = request.getModificationList().getAddToSetAttributes();
		addAttributes(name, vpnName, isBackup, request.getSync(), attrs);
		// SET TO DEFAULT
		Set<?> attrIds = request.getModificationList()
				.getSetToDefaultAttributes();
		// Only mqttOwner is acted on here; other ids in the set are ignored.
		setToDefaultConfigAttrs(name, vpnName, isBackup, attrIds);
		// REPLACE
		attrs = request.getModificationList().getReplaceAttributes();
		// Only mqttOwner and mqttEnabled are acted on here.
		replaceAttributes(name, vpnName, isBackup, attrs);
	}

	/**
	 * Only the mqttSubscriptions attribute of attrs is read; topics are sent with a "+" prefix.
	 */
	public void addAttributes(String name, String vpnName, boolean isBackup,
			Sync syncMode, AttributeList attrs) throws IMException {
		handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, true);
	}

	/**
	 * Splits the topics into a QoS 0 list and a list for every other QoS, prefixing "+" when
	 * adding and "-" when removing. For example, adding a/b at QoS 0 and c at QoS 1 gives qos0
	 * ["+a/b"] and qos1 ["+c"]. A missing attribute, a null set or an empty set sends nothing.
	 */
	private void handleSubscriptions(String name, String vpnName,
			boolean isBackup, Sync syncMode, AttributeList attrs, boolean isAdd)
			throws IMException, NoSuchObjectInstanceException,
			DuplicateManagedObjectInstanceException {
		Attribute subscriptionsAttribute = attrs
				.get(AttributeId.mqttSubscriptions);
		if (subscriptionsAttribute != null) {
			Set<?> subscriptions = (Set<?>) subscriptionsAttribute
					.getAttrValue();
			if (subscriptions != null && subscriptions.size() > 0) {
				List<String> qos0 = new ArrayList<String>();
				List<String> qos1 = new ArrayList<String>();
				Iterator<?> it = subscriptions.iterator();
				while (it.hasNext()) {
					MQTTTopicSubscription topic = (MQTTTopicSubscription) it
							.next();
					// Any QoS other than 0 lands in the list that is sent with qos value 1.
					if (topic.getQos().equals(0)) {
						qos0.add((isAdd ? "+" : "-") + topic.getSubscription());
					} else {
						qos1.add((isAdd ? "+" : "-") + topic.getSubscription());
					}
				}
				// now send them, one QoS at a time
				handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode,
						qos0, 0);
				// QoS 0 chunks go first, so an exception thrown there means no QoS 1 chunk is
				// sent.
				handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode,
						qos1, 1);
			}
		}
	}

	/**
	 * The chunk count is a ceiling division. For 70 topics it is (70+31)/32 = 3, covering sublists
	 * [0,32), [32,64) and [64,70). An empty list gives 0 chunks, so nothing is sent.
	 */
	private void handleSubscriptionsForQoS(String name, String vpnName,
			boolean isBackup, Sync syncMode, List<String> topics, int qos)
			throws IMException, NoSuchObjectInstanceException,
			DuplicateManagedObjectInstanceException {
		int chunks = (topics.size() + MAX_SUBSCRIPTIONS_PER_REQUEST - 1)
				/ MAX_SUBSCRIPTIONS_PER_REQUEST;
		for (int i = 0; i < chunks; i++) {
			// Each chunk is a complete, separate document holding the QoS value, its topic slice,
			// the VPN name and the client ID.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewMessageVpn().addNewMqtt()
					.addNewMqttSession().addNewSubscriptionList().addNewQos();
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.getSubscriptionList().setQosValue(qos);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.getSubscriptionList()
					.setTopicArray(
							topics.subList(i * MAX_SUBSCRIPTIONS_PER_REQUEST,
									Math.min((i + 1)
											* MAX_SUBSCRIPTIONS_PER_REQUEST,
											topics.size())).toArray(
									new String[] {}));
			document.getRpc().getMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.setClientId(name);
			// The backup flag goes under mqttSession, the element built above.
			addTypeToRequest(isBackup, document);
			try {
				// Each send is labelled with the subscriptions attribute and "QoS:0" or "QoS:1".
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.mqttSubscriptions, "QoS:" + qos);
			} catch (NoSuchObjectInstanceException e) {
				// In BEST_EFFORT mode, a not-found error whose message contains "nothing to do" is
				// swallowed and the loop moves to the next chunk. Any other not-found error, or
				// any not-found error in another sync mode, propagates and drops the remaining
				// chunks.
				if (e.getMessage() != null
						&& e.getMessage().contains("nothing to do")
						&& syncMode.equals(Sync.BEST_EFFORT)) {
					// ignored in best-effort mode
				} else {
					throw e;
				}
			} catch (DuplicateManagedObjectInstanceException e) {
				// Duplicates are swallowed in BEST_EFFORT mode whatever their message says, and
				// thrown in every other mode.
				if (syncMode.equals(Sync.BEST_EFFORT)) {
					// ignored in best-effort mode
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Follows the same path as addAttributes, with topics prefixed by "-".
	 */
	public void removeAttributes(String name, String vpnName,
			boolean isBackup, Sync syncMode, AttributeList attrs)
			throws IMException {
		handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, false);
	}

	/**
	 * Each of the two attributes gets its own request. The owner is sent first, so if it fails the
	 * enable change is never sent. Attributes other than these two are ignored.
	 */
	public void replaceAttributes(String name, String vpnName,
			boolean isBackup, AttributeList replaceAttrs) throws IMException {
		RpcDocument document = null;
		Attribute attr = replaceAttrs.get(AttributeId.mqttOwner);
		if (attr != null) {
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession()
					.setClientId(name);
			addTypeToRequest(isBackup, document);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewOwner().setOwner(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.mqttOwner, attr.getAttrValue().toString());
		}
		attr = replaceAttrs.get(AttributeId.mqttEnabled);
		if (attr != null) {
			document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession()
					.setClientId(name);
			addTypeToRequest(isBackup, document);
			// True becomes "no shutdown". False, or any value that is not Boolean.TRUE, becomes
			// "shutdown".
			if (Boolean.TRUE.equals(attr.getAttrValue())) {
				document.getRpc().getMessageVpn().getMqtt().getMqttSession()
						.addNewNo().addNewShutdown();
			} else {
				document.getRpc().getMessageVpn().getMqtt().getMqttSession()
						.addNewShutdown();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.mqttEnabled, attr.getAttrValue().toString());
		}
	}

	/**
	 * Resets the owner with a "no owner" element and passes an empty label to sendSet.
	 */
	protected void setToDefaultConfigAttrs(String name, String vpnName,
			boolean isBackup, Set<?> attrIds) throws IMException {
		if (attrIds.contains(AttributeId.mqttOwner)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession()
					.setClientId(name);
			addTypeToRequest(isBackup, document);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewNo().addNewOwner();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.mqttOwner, "");
		}
	}

	/**
	 * Lists sessions with one detail show. Without a MQTTSessionPagingFilter, count stays -1 and
	 * the VPN and client patterns default to "*". With one, its indexes resume just after the last
	 * session of the previous page.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		String clientName = null;
		String vpnName = null;
		MQTTSessionPagingFilter pageFilter = null;
		String clientIndex = null;
		String vpnIndex = null;
		int count = -1;
		if (request.getFilter() instanceof MQTTSessionPagingFilter) {
			pageFilter = (MQTTSessionPagingFilter) request.getFilter();
			clientIndex = pageFilter.getClientIndex();
			vpnIndex = pageFilter.getVpnIndex();
			count = pageFilter.getCount();
			clientName = pageFilter.getClientPattern();
			vpnName = pageFilter.getVpnPattern();
		}
		// A count of 0, which the paging code below sets after the last page, returns at once with
		// no request and retList unchanged.
		if (count == 0) {
			return;
		}
		// do the show
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		if (vpnName != null && vpnName.length() > 0) {
			document.addNewRpc().addNewShow().addNewMessageVpn()
					.setVpnName(vpnName);
		} else {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		}
		document.getRpc().getShow().getMessageVpn().addNewMqtt();
		document.getRpc().getShow().getMessageVpn().addNewMqttSession();
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		if (clientName != null && clientName.length() != 0) {
			document.getRpc().getShow().getMessageVpn()
					.setClientIdPattern(clientName);
		} else {
			// no pattern given, so match every client
			document.getRpc().getShow().getMessageVpn().setClientIdPattern("*");
		}
		document.getRpc().getShow().getMessageVpn().addNewCount();
		// numElements is the filter's count, or -1 when there is no filter.
		document.getRpc().getShow().getMessageVpn().setNumElements(count);
		// The resume position is added only when both the client index and the VPN index are
		// non-empty. If either is missing, no following elements are sent.
		if (clientIndex != null && clientIndex.length() > 0 && vpnIndex != null
				&& vpnIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn()
					.setFollowingClientId(clientIndex);
			document.getRpc().getShow().getMessageVpn()
					.setFollowingVpnName(vpnIndex);
			document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// Returning here also skips the paging update below, so the filter keeps its previous
		// indexes.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
				.getMqtt() == null) {
			// no MQTT data in the reply, so return empty here
			return;
		}

		int num = replyDocument.getRpcReply().getRpc().getShow()
				.getMessageVpn().getMqtt().getMqttSessions()
				.sizeOfMqttSessionArray();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument
						.getRpcReply().getRpc().getShow().getMessageVpn()
						.getMqtt().getMqttSessions().getMqttSessionArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, mqttInfo.getClientId());
				// Each session's VPN name is turned into a MessageVPN DN under the request's
				// instance. This matches the DN cast that the other methods apply to msgVpn.
				String msgVpn = mqttInfo.getMessageVpn();
				DistinguishedName msgVpnDn = createDN(
						request.getManagedObjectInstance(),
						com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, msgVpn);
				attrList.add(AttributeId.msgVpn, msgVpnDn);
				attrList.add(AttributeId.mqttVirtualRouter, mqttInfo
						.getVirtualRouter().toString());
				attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
				// "yes" in any letter case maps to true and any other text to false. A missing
				// element becomes NullAttributeValue.
				attrList.add(AttributeId.mqttEnabled, mqttInfo
						.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled()
						.toString().equalsIgnoreCase("yes"))
						: NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.mqttClean,
						mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo
								.getClean().toString().equalsIgnoreCase("yes"))
								: NullAttributeValue.onlyInstance);
				// Uptime is summed into seconds. For example, 1 day 2 h 3 min 4 s gives 4 + 180 +
				// 7200 + 86400 = 93784.
				if (mqttInfo.isSetUptime()) {
					int days = mqttInfo.getUptime().getDays();
					int hours = mqttInfo.getUptime().getHours();
					int mins = mqttInfo.getUptime().getMins();
					int secs = mqttInfo.getUptime().getSecs();
					Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60)
							+ (days * 60 * 60 * 24);
					attrList.add(AttributeId.mqttUptime, uptimeSecs);
				} else {
					attrList.add(AttributeId.mqttUptime,
							NullAttributeValue.onlyInstance);
				}
				// Summaries stop here; created-by-management, the per-QoS counts, client name,
				// has-will and subscriptions come only from getObject.
				attrList.add(AttributeId.mqttNumSubscriptions,
						mqttInfo.getNumSubscriptions().longValue());
				attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
				// The DN is derived from the collected attributes, and its first RDN attribute is
				// then added so the details also carry the naming value.
				DistinguishedName dn = nb.getDN(
						request.getManagedObjectInstance(), attrList, Meta);
				Attribute rdnAttribute = dn.getRDN().getAVA(0);
				attrList.add(rdnAttribute);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}

		// With a more-cookie, the cookie text is parsed as a request document, and its following
		// client ID and VPN name become the next indexes. Without one, the indexes are cleared and
		// a positive count drops to 0, so the next call returns at the count check.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument
							.getRpcReply().getMoreCookie().toString());
					String newClientIndex = document.getRpc().getShow()
							.getMessageVpn().getFollowingClientId();
					String newVpnIndex = document.getRpc().getShow()
							.getMessageVpn().getFollowingVpnName();
					pageFilter.setClientIndex(newClientIndex);
					pageFilter.setVpnIndex(newVpnIndex);
				} catch (XmlException e) {
					throw new ProcessingFailureException(
							"Cannot parse more cookies", e);
				}
			} else {
				pageFilter.setClientIndex(null);
				pageFilter.setVpnIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Fetches one session with a detail show. Unless subscriptions are excluded or a subscription
	 * paging filter's count is 0, a second show fetches them, paged when that filter is given.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);

		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList
				.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// do the show
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn()
				.setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewMqtt();
		document.getRpc().getShow().getMessageVpn().addNewMqttSession();
		// The exact client name is sent as the pattern, and the detail element asks for the full
		// field set.
		document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		// With isShow=true, any backup flag goes under show/messageVpn.
		addTypeToRequest(dnAttrList, document, true);

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// A missing mqtt element and an empty session list both mean the session does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
				.getMqtt() == null
				|| replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
				.getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("MQTT Session doesn't exist",
					com.dorlavan.im.objects.router.MQTTSession.class, dn);
		}

		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument
				.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt()
				.getMqttSessions().getMqttSessionArray(0);
		String retname = mqttInfo.getClientId();
		String retvpnname = mqttInfo.getMessageVpn();
		// The name was sent as a pattern, so the first entry must equal the requested client and
		// VPN exactly; any other entry falls to the else branch, which throws.
		if (retname.equals(name) && retvpnname.equals(vpnName)) {
			attrList.add(AttributeId.name, retname);
			// The caller's VPN DN is reused rather than rebuilt from the reply.
			attrList.add(AttributeId.msgVpn, vpnDn);
			attrList.add(AttributeId.mqttVirtualRouter, mqttInfo
					.getVirtualRouter().toString());
			attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
			attrList.add(AttributeId.mqttEnabled,
					mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo
							.getEnabled().toString().equalsIgnoreCase("yes"))
							: NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mqttClean,
					mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean()
							.toString().equalsIgnoreCase("yes"))
							: NullAttributeValue.onlyInstance);
			if (mqttInfo.isSetUptime()) {
				int days = mqttInfo.getUptime().getDays();
				int hours = mqttInfo.getUptime().getHours();
				int mins = mqttInfo.getUptime().getMins();
				int secs = mqttInfo.getUptime().getSecs();
				Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60)
						+ (days * 60 * 60 * 24);
				attrList.add(AttributeId.mqttUptime, uptimeSecs);
			} else {
				attrList.add(AttributeId.mqttUptime,
						NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.mqttNumSubscriptions, mqttInfo
					.getNumSubscriptions().longValue());
			// These detail-only fields are absent from the summaries built by getObjectSummaries.
			attrList.add(AttributeId.mqttCreatedByMgmt,
					mqttInfo.isSetCreatedByMgmt() ? Boolean.valueOf(mqttInfo
							.getCreatedByMgmt().toString()
							.equalsIgnoreCase("yes"))
							: NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mqttNumQos0Subscriptions, mqttInfo
					.getNumQos0Subscriptions().longValue());
			attrList.add(AttributeId.mqttNumQos1Subscriptions, mqttInfo
					.getNumQos1Subscriptions().longValue());
			attrList.add(AttributeId.mqttClientName,
					mqttInfo.getClientName());
			attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
			attrList.add(AttributeId.mqttHasWill,
					mqttInfo.isSetHasWill() ? Boolean.valueOf(mqttInfo
							.getHasWill().toString().equalsIgnoreCase("yes"))
							: NullAttributeValue.onlyInstance);
			// if subscriptions are excluded, just put a placeholder; for a
			// page count of 0 an empty set; otherwise fetch them with a second show
			MQTTSubscriptionPagingFilter filter = null;
			if (isExcluded(request.getFilter(),
					AttributeId.mqttSubscriptions)) {
				attrList.add(AttributeId.mqttSubscriptions,
						NullAttributeValue.onlyInstance);
			} else if (request.getFilter() instanceof MQTTSubscriptionPagingFilter
					&& ((MQTTSubscriptionPagingFilter) request.getFilter()).getCount() == 0) {
				// A page count of 0 (as after the last page) asks for no subscriptions: an empty
				// set, and no request is sent.
				attrList.add(AttributeId.mqttSubscriptions,
						new LinkedHashSet<MQTTTopicSubscription>());
			} else {
				// count stays -1 when no subscription filter is given, and then no count or
				// following elements are added.
				int count = -1;

				// do the show
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewShow().addNewMessageVpn()
						.setVpnName(vpnName);
				document.getRpc().getShow().getMessageVpn().addNewMqtt();
				document.getRpc().getShow().getMessageVpn()
						.addNewMqttSession();
				document.getRpc().getShow().getMessageVpn()
						.setClientIdPattern(name);
				addTypeToRequest(dnAttrList, document, true);
				// This second show asks for subscriptions instead of detail, for the same VPN,
				// client and backup flag.
				document.getRpc().getShow().getMessageVpn()
						.addNewSubscriptions();
				if (request.getFilter() instanceof MQTTSubscriptionPagingFilter) {
					filter = (MQTTSubscriptionPagingFilter) request.getFilter();
					count = filter.getCount();
					document.getRpc().getShow().getMessageVpn().addNewCount();
					document.getRpc().getShow().getMessageVpn()
							.setNumElements(count);
					// A seqNum of -1 marks the first page, which has no resume position. Otherwise
					// the position is the VPN, the client, the primary or backup side, and the QoS
					// and sequence number taken from the previous page's cookie.
					if (filter.getSeqNum() != -1L) {
						document.getRpc().getShow().getMessageVpn()
								.addNewFollowing();
						document.getRpc().getShow().getMessageVpn()
								.setFollowingVpnName(vpnName);
						document.getRpc().getShow().getMessageVpn()
								.setFollowingClientId(name);
						document.getRpc().getShow().getMessageVpn()
								.addNewFollowingSubscription();
						String routerType = (String) dnAttrList.get(
								AttributeId.mqttVirtualRouter).getAttrValue();
						// The resume side follows the DN's virtual router type, compared without
						// regard to case.
						if (routerType.equalsIgnoreCase(TYPE_BACKUP)) {
							document.getRpc().getShow().getMessageVpn()
									.addNewFollowingBackup();
						} else {
							document.getRpc().getShow().getMessageVpn()
									.addNewFollowingPrimary();
						}
						document.getRpc().getShow().getMessageVpn()
								.setFollowingQosValue(filter.getQos());
						document.getRpc().getShow().getMessageVpn()
								.setFollowingSeqNum(
										BigInteger.valueOf(filter.getSeqNum()));
					}
				}

				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
						document));
				replyDocument = (RpcReplyDocument) response.getDocument();
				// The first session in the reply holds the subscription list, and its size decides
				// between a filled set and an empty one.
				int num = replyDocument.getRpcReply().getRpc().getShow()
						.getMessageVpn().getMqtt().getMqttSessions()
						.getMqttSessionArray(0).getSubscriptions()
						.sizeOfSubscriptionArray();
				if (num > 0) {
					Set<MQTTTopicSubscription> subscriptionInfos = null;
					subscriptionInfos = new LinkedHashSet<MQTTTopicSubscription>();
					for (int i = 0; i < num; i++) {
						MqttSubscriptionType subscriptionInfo = replyDocument
								.getRpcReply().getRpc().getShow()
								.getMessageVpn().getMqtt().getMqttSessions()
								.getMqttSessionArray(0).getSubscriptions()
								.getSubscriptionArray(i);
						// Each subscription carries its index i within this page as a Long,
						// restarting at 0 on every page. The LinkedHashSet keeps the reply order.
						subscriptionInfos.add(new MQTTTopicSubscription(
								subscriptionInfo.getTopic(), Integer
										.valueOf(subscriptionInfo.getQos()),
								Long.valueOf(i)));
					}
					attrList.add(AttributeId.mqttSubscriptions,
							subscriptionInfos);
				} else {
					attrList.add(AttributeId.mqttSubscriptions,
							new LinkedHashSet());
				}
			}
			// The details are added before the paging state changes, so a cookie parse failure
			// throws after retList already holds this session.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			// filter is non-null only when the second show ran with a subscription filter, so
			// replyDocument here is that show's reply.
			if (filter != null) {
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						document = RpcDocument.Factory.parse(replyDocument
								.getRpcReply().getMoreCookie().toString());

						// The next page resumes at the QoS and sequence number recorded in the
						// cookie.
						int newQos = document.getRpc().getShow()
								.getMessageVpn().getFollowingQosValue();
						long newSeqNum = document.getRpc().getShow()
								.getMessageVpn().getFollowingSeqNum()
								.longValue();
						filter.setQos(newQos);
						filter.setSeqNum(newSeqNum);
					} catch (XmlException e) {
						throw new ProcessingFailureException(
								"Cannot parse more cookies", e);
					}
				} else {
					// With no cookie, QoS and seqNum are cleared and a positive count becomes 0.
					// The next getObject with this filter then returns an empty set without
					// sending a request.
					filter.setQos(null);
					filter.setSeqNum(null);
					if (filter.getCount() > 0) {
						filter.setCount(0);
					}
				}
			}
		} else {
			throw new NoSuchObjectInstanceException("MQTT Session doesn't exist",
					com.dorlavan.im.objects.router.MQTTSession.class, dn);
		}
	}

	/**
	 * Used by the set paths: a backup session gets the flag under mqtt/mqttSession, and a primary
	 * session gets no element.
	 */
	private void addTypeToRequest(boolean isBackup, RpcDocument document) {
		if (isBackup) {
			doAddTypeToRequest(document, false, false, false);
		}
	}

	/**
	 * Defaults isNo to false.
	 */
	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow) {
		addTypeToRequest(dnAttrList, document, isShow, false);
	}

	/**
	 * Defaults isCreate to false.
	 */
	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow, boolean isNo) {
		addTypeToRequest(dnAttrList, document, isShow, isNo, false);
	}

	/**
	 * Reads mqttVirtualRouter from the DN attributes. "backup" in any letter case adds the flag;
	 * any other value leaves the document unchanged.
	 */
	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow, boolean isNo,
			boolean isCreate) {
		String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter)
				.getAttrValue();
		if (type.equalsIgnoreCase(TYPE_BACKUP)) {
			doAddTypeToRequest(document, isShow, isNo, isCreate);
		}
	}

	/**
	 * The first true flag picks the parent: show gives show/messageVpn, no gives
	 * mqtt/no/mqttSession, create gives mqtt/create/mqttSession, and otherwise it is
	 * mqtt/mqttSession. The chosen parent must already exist in the document.
	 */
	private void doAddTypeToRequest(RpcDocument document, boolean isShow,
			boolean isNo, boolean isCreate) {
		if (isShow) {
			document.getRpc().getShow().getMessageVpn().addNewBackup();
		} else if (isNo) {
			document.getRpc().getMessageVpn().getMqtt().getNo()
					.getMqttSession().addNewBackup();
		} else if (isCreate) {
			document.getRpc().getMessageVpn().getMqtt().getCreate()
					.getMqttSession().addNewBackup();
		} else {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession()
					.addNewBackup();
		}
	}

	/**
	 * Compared without regard to case against the mqttVirtualRouter value to detect backup
	 * sessions.
	 */
	protected static final String TYPE_BACKUP = "backup";

	/**
	 * Subscriptions are added/removed at most 32 per request
	 */
	private static final int MAX_SUBSCRIPTIONS_PER_REQUEST = 32;

}
