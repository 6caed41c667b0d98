/*
 * Translates management operations on an MQTT session into XML RPC documents and sends them
 * through the inherited protocol adapter, then turns the replies back into attribute lists.
 * Create, delete, set and action requests name the VPN and client id. When the session's
 * virtual-router attribute says backup, they also add a backup marker at the element that matches
 * the request shape. Set requests run four steps in a fixed order: remove-from-set, add-to-set,
 * set-to-default, replace. Paging state lives in the filter object passed with a get request; each
 * reply's more-cookie updates that filter so the caller's next call resumes where this one
 * stopped.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.MqttSubscriptionType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession;

/**
 * Keeps no per-session state: every method recovers VPN, client id and virtual router from the DN
 * or the request's attributes, and sends all traffic through m_protocolAdapter.
 */
public class MQTTSession extends JSEMPObject implements com.dorlavan.im.objects.router.MQTTSession {

	/**
	 * Value of the mqttVirtualRouter attribute, compared ignoring case, that selects the backup
	 * form of a request; any other value is treated as primary and adds nothing.
	 */
	protected static final String TYPE_BACKUP = "backup";

	/**
	 * Largest number of topics put into one subscription set request; handleSubscriptionsForQoS
	 * splits longer lists into several requests of at most this size.
	 */
	private static final int MAX_SUBSCRIPTIONS_PER_REQUEST = 32;
	
	/**
	 * Built once when the class loads and returned by getMetadata; the create and summary paths
	 * also pass it to NameBinding.getDN to build DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the name binding, each attribute with its numeric argument passed through as
	 * given, a false default for mqttEnabled, an empty-set default for mqttSubscriptions, four
	 * named actions, and two paging filters, one of them attached to mqttSubscriptions.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		Object[][] nbMappings = {
				{"CurrentData-MQTTSession", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
				};
		meta.add(com.dorlavan.im.objects.router.MQTTSession.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.mqttSessionId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 3));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		meta.add(newAttributeMetadata(AttributeId.mqttVirtualRouter, 7));
		meta.add(newAttributeMetadata(AttributeId.mqttOwner, 38));
		meta.add(newAttributeMetadata(AttributeId.mqttEnabled, 6, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.mqttClean, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttUptime, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttCreatedByMgmt, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumQos0Subscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttNumQos1Subscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttClientName, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQueueName, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttHasWill, 2));
		// The default is an insertion-ordered set, the same kind getObject fills, so subscription
		// order follows the order in which entries were added.
		meta.add(newAttributeMetadata(AttributeId.mqttSubscriptions, 282, new LinkedHashSet ()));

		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("createQueue"));
		meta.add(new ActionMetadata("removeQueue"));

		meta.add(MQTTSessionPagingFilter.getMetadata());

		//paging filter on ManagedObjectSet attribute
		meta.add(AttributeId.mqttSubscriptions, MQTTSubscriptionPagingFilter.getMetadata());
		
		return meta;
	}

	protected MQTTSession(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Builds message-vpn/mqtt/mqtt-session for the client from the DN, then adds exactly one child
	 * chosen by action name: shutdown, no shutdown, create queue or no queue. An unknown name
	 * throws UnsupportedOperationException before anything is sent, and the method always returns
	 * null.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// Get name from primary key
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
		String client = (String) dnAttrList.get(AttributeId.name).getAttrValue();	
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(client);
		// Runs after the mqtt-session element exists, because with isShow false and no other flags
		// the backup marker is added under message-vpn/mqtt/mqtt-session.
		addTypeToRequest(dnAttrList, document, false);
		if(action.getName().equals("shutdown")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
		} else if(action.getName().equals("noShutdown")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
		} else if(action.getName().equals("createQueue")) {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewCreate().addNewQueue();
		} else if(action.getName().equals("removeQueue")) { 
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewQueue();
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
		return null;
	}

	/**
	 * Computes the DN from the superior instance and the request's attributes before sending, and
	 * returns it after sendCreate. The attribute list must carry name, a msgVpn whose value is a
	 * DistinguishedName with the VPN name as its RDN value, and mqttVirtualRouter.
	 */
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {	
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();	

		DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		// Create places the session under mqtt/create rather than directly under mqtt, which is
		// why the backup marker below needs the isCreate path.
		document.getRpc().getMessageVpn().addNewMqtt().addNewCreate().addNewMqttSession().setClientId(name);
		// The isCreate flag routes the backup marker to mqtt/create/mqtt-session; the plain path
		// would look for a session element that does not exist here.
		addTypeToRequest(request.getAttributeList(), document, false, false, true);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		return dn;
	}

	/**
	 * Deletes by sending the session under mqtt/no, with VPN and client id recovered from the
	 * instance DN.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);			
		document.getRpc().getMessageVpn().addNewMqtt().addNewNo().addNewMqttSession().setClientId(name);
		// The isNo flag puts the backup marker under mqtt/no/mqtt-session, matching where the line
		// above placed the session.
		addTypeToRequest(dnAttrList, document, false, true);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	/**
	 * Computes the backup flag once from the DN and shares it with all four steps. Removals are
	 * sent before additions, and defaults before replacements; each step issues its own requests,
	 * so a failure in one step stops the later steps.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();	
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		// mqttVirtualRouter must be present in the DN's attributes as a String; the comparison
		// ignores case, so "Backup" also counts.
		boolean isBackup = ((String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue()).equalsIgnoreCase(TYPE_BACKUP);

		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		removeAttributes(name, vpnName, isBackup, request.getSync(), removeAttrs);
		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addAttributes(name, vpnName, isBackup, request.getSync(), addAttrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(name, vpnName, isBackup, attrIds);
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(name, vpnName, isBackup, replaceAttrs);
	}

	/**
	 * Only mqttSubscriptions is read from the list; any other attribute passed as add-to-set is
	 * ignored.
	 */
	public void addAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs) throws IMException {
		handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, true);
	}

	/**
	 * Splits the set of MQTTTopicSubscription into QoS 0 and QoS 1 topic lists and prefixes each
	 * topic with "+" for add or "-" for remove. For example, adding {a/b at QoS 0, c at QoS 1}
	 * gives qos0 ["+a/b"] and qos1 ["+c"]. A missing attribute, a null set or an empty set sends
	 * nothing.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void handleSubscriptions(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs, boolean isAdd)
			throws IMException, NoSuchObjectInstanceException,
			DuplicateManagedObjectInstanceException {
		Attribute subscriptionsAttribute = attrs.get(AttributeId.mqttSubscriptions);
		if(subscriptionsAttribute != null) {
			Set<?> subscriptions = (Set<?>)subscriptionsAttribute.getAttrValue();
			if (subscriptions != null && subscriptions.size() > 0) {

				List<String> qos0 = new ArrayList<String>();
				List<String> qos1 = new ArrayList<String>();
				Iterator<?> it = subscriptions.iterator();
				while(it.hasNext()) {
					MQTTTopicSubscription topic = (MQTTTopicSubscription)it.next();
					// Any QoS that is not equal to 0 goes into the second list and is sent as QoS
					// 1.
					if(topic.getQos().equals(0)) {
						qos0.add((isAdd? "+" : "-") + topic.getSubscription());
					} else {
						qos1.add((isAdd? "+" : "-") + topic.getSubscription());
					}
				}
				// QoS 0 topics are sent first, then QoS 1; an empty list produces no request for
				// that QoS.
				handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos0, 0);
				handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos1, 1);
			}
		}
	}

	/**
	 * Sends the topics in chunks, using ceiling division for the chunk count. For 70 topics, (70 +
	 * 31) / 32 = 3 requests cover indexes 0–31, 32–63 and 64–69; an empty list gives 0 chunks and
	 * sends nothing.
	 */
	private void handleSubscriptionsForQoS(String name, String vpnName, boolean isBackup, Sync syncMode, List<String> sub, int qos)
			throws IMException, NoSuchObjectInstanceException,
			DuplicateManagedObjectInstanceException {
		int chunks = (sub.size() + MAX_SUBSCRIPTIONS_PER_REQUEST - 1) / MAX_SUBSCRIPTIONS_PER_REQUEST;
		for (int i = 0; i < chunks; i++) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Creates the subscription-list path once; the QoS value and the topic array below are
			// both set on that same element.
			document.addNewRpc().addNewMessageVpn().addNewMqtt().addNewMqttSession().addNewSubscriptionList().addNewQos();
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setQosValue(qos);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setTopicArray(sub.subList(i * MAX_SUBSCRIPTIONS_PER_REQUEST, Math.min((i + 1) * MAX_SUBSCRIPTIONS_PER_REQUEST, sub.size())).toArray(new String[]{}));
			document.getRpc().getMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().setClientId(name);
			// The boolean overload adds the backup marker at message-vpn/mqtt/mqtt-session, where
			// this document holds the session.
			addTypeToRequest(isBackup, document);
			try {
				// The attribute id travels with a "QoS:0" or "QoS:1" label, so the adapter
				// receives the QoS of the chunk being sent.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSubscriptions, "QoS:" + qos);
			} catch (NoSuchObjectInstanceException e) {
				// In BEST_EFFORT mode, a missing-object error whose message contains "nothing to
				// do" only skips this chunk and the loop moves on. In any other mode, or with any
				// other message, the exception is rethrown and the remaining chunks are not sent.
				if(e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
					continue;
				}
				throw e;
			} catch(DuplicateManagedObjectInstanceException e) {
				if(syncMode.equals(Sync.BEST_EFFORT)) {
					continue;
				}
				throw e;
			}
		}
	}

	/**
	 * Shares the add path; the false flag gives each topic a "-" prefix so the same chunked
	 * requests unsubscribe instead.
	 */
	public void removeAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs) throws IMException {
		handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, false);
	}

	/**
	 * Handles only mqttOwner and mqttEnabled, each in its own request, with owner sent first;
	 * other replaced attributes are ignored. The value's toString() is both written into the
	 * document and passed to sendSet.
	 */
	public void replaceAttributes(String name, String vpnName,
			boolean isBackup, AttributeList replaceAttrs) throws IMException {
		RpcDocument document = null;
		
		Attribute attr = replaceAttrs.get(AttributeId.mqttOwner);
		if(attr != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
			addTypeToRequest(isBackup, document);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewOwner().setOwner(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner,
					attr.getAttrValue().toString());
		}
		
		attr = replaceAttrs.get(AttributeId.mqttEnabled);
		if(attr != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
			addTypeToRequest(isBackup, document);
			// Only a value equal to Boolean.TRUE enables the session by sending "no shutdown";
			// false, or any non-Boolean value, sends shutdown.
			if (Boolean.TRUE.equals(attr.getAttrValue())) {
				document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
			} else {
				document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttEnabled,
					attr.getAttrValue().toString());	
		}
		
	}

	/**
	 * Only mqttOwner is reset, by sending "no owner" with an empty string as the value passed to
	 * sendSet; any other attribute id in the set is ignored.
	 */
	protected void setToDefaultConfigAttrs(String name, String vpnName, boolean isBackup,
			Set<?> attrIds) throws IMException {
		RpcDocument document = null;	

		if(attrIds.contains(AttributeId.mqttOwner)){
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
			addTypeToRequest(isBackup, document);
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewOwner();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner,
					"");
		}


	}

	/**
	 * Returns one page of sessions across VPNs. Without an MQTTSessionPagingFilter, count stays
	 * -1, both patterns become "*", no resume point is sent, and the filter-update block at the
	 * end is skipped.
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
		// A count of 0 is what the filter holds after the last page, so a further call returns an
		// empty list without sending a request.
		if(count == 0) return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A null or empty VPN pattern becomes "*", asking for sessions in every VPN.
		if (vpnName != null && vpnName.length() > 0) {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		} else {		
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		}
		document.getRpc().getShow().getMessageVpn().addNewMqtt();
		document.getRpc().getShow().getMessageVpn().addNewMqttSession();
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		if(clientName != null && !(clientName.length() == 0)) {
			document.getRpc().getShow().getMessageVpn().setClientIdPattern(clientName);
		} else {
			document.getRpc().getShow().getMessageVpn().setClientIdPattern("*");
		}
		// The count element and num-elements are always added; with no filter, num-elements is -1.
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(count);

		// A resume point is sent only when both the client index and the VPN index are non-empty;
		// the cursor is marked with following-primary.
		if(clientIndex != null && clientIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingClientId(clientIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
			document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
				document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		//The mqtt node may be absent in the response; check it before counting the mqtt sessions.
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null) return;
		
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray();
		if(num > 0) {
			for (int i =0 ; i< num; i++)
			{
				MqttSession mqttInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(i);

				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, mqttInfo.getClientId());
				String msgVpn = mqttInfo.getMessageVpn();
				// The msgVpn DN is built from each reply entry's own VPN name rather than the
				// request pattern, so a "*" query still gives every session its real parent VPN.
				DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(),com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,msgVpn);
				attrList.add(AttributeId.msgVpn,msgVpnDn);
				attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
				attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
				// The reply's yes/no flags map to true only for "yes" (ignoring case), to false
				// for any other value, and to NullAttributeValue when the element is absent.
				attrList.add(AttributeId.mqttEnabled, (mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));
				attrList.add(AttributeId.mqttClean, (mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));

				if(mqttInfo.isSetUptime()){
					int days = mqttInfo.getUptime().getDays();
					int hours = mqttInfo.getUptime().getHours();
					int mins = mqttInfo.getUptime().getMins();
					int secs = mqttInfo.getUptime().getSecs();
					// Uptime is flattened to seconds; for example, 1 day 2 h 3 min 4 s gives 4 +
					// 180 + 7200 + 86400 = 93784.
					Integer uptimeSecs = secs + (mins*60) + (hours*60*60) + (days*60*60*24);
					attrList.add(AttributeId.mqttUptime, uptimeSecs);
				} else {
					attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
				}

				attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
				attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());


				// The DN is built from the collected attributes, then the first value assertion of
				// its RDN is also added to the list, so the returned details carry that key
				// attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				Attribute rdnAttribute = dn.getRDN().getAVA(0);
				attrList.add(rdnAttribute);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}

		// When the reply has a more-cookie, it is parsed as an RpcDocument and its following
		// client id and VPN name become the next page's indexes. Without a cookie, both indexes
		// are cleared and a positive count is set to 0, so the next call stops at the count check.
		if(pageFilter != null){
			if(replyDocument.getRpcReply().isSetMoreCookie()){
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String nextClientIndex = document.getRpc().getShow().getMessageVpn().getFollowingClientId();
					String nextVpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
					pageFilter.setClientIndex(nextClientIndex);
					pageFilter.setVpnIndex(nextVpnIndex);
				} catch (XmlException e) {
					// A cookie that fails to parse is raised as ProcessingFailureException, and
					// the filter is left unchanged.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				pageFilter.setClientIndex(null);
				pageFilter.setVpnIndex(null);
				if(pageFilter.getCount() > 0){
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Reads one session in up to two requests: a detail show, then, unless subscriptions are
	 * excluded or paged to 0, a subscriptions show. NoSuchObjectInstanceException is thrown when
	 * the reply has no mqtt node, no sessions, or a first entry whose client id and VPN do not
	 * both match exactly.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();	
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewMqtt();
		document.getRpc().getShow().getMessageVpn().addNewMqttSession();
		// The client name is sent as a pattern, which is why the first returned entry is compared
		// with the requested name and VPN below.
		document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);;
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		addTypeToRequest(dnAttrList, document, true);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
				document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null
				|| replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("MQTT Session doesn't exist",
					com.dorlavan.im.objects.router.MQTTSession.class, dn);
		}

		AttributeList attrList = new AttributeList();
		MqttSession mqttInfo =  replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0);
		String retname = mqttInfo.getClientId();
		String retvpnname = mqttInfo.getMessageVpn();
		// Exact, case-sensitive match on both values; a session returned for some other match is
		// treated as not existing.
		if(retname.equals(name) && retvpnname.equals(vpnName))   {
			attrList.add(AttributeId.name, retname);
			// The requested VPN DN is reused as given instead of being rebuilt from the reply.
			attrList.add(AttributeId.msgVpn, vpnDn);
			attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
			attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
			attrList.add(AttributeId.mqttEnabled, (mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));
			attrList.add(AttributeId.mqttClean, (mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));

			if(mqttInfo.isSetUptime()){
				int days = mqttInfo.getUptime().getDays();
				int hours = mqttInfo.getUptime().getHours();
				int mins = mqttInfo.getUptime().getMins();
				int secs = mqttInfo.getUptime().getSecs();
				Integer uptimeSecs = secs + (mins*60) + (hours*60*60) + (days*60*60*24);
				attrList.add(AttributeId.mqttUptime, uptimeSecs);
			} else {
				attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
			}

			attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
			// These attributes are read only on this single-object path; getObjectSummaries does
			// not fill them.
			attrList.add(AttributeId.mqttCreatedByMgmt, (mqttInfo.isSetCreatedByMgmt() ? Boolean.valueOf(mqttInfo.getCreatedByMgmt().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));
			attrList.add(AttributeId.mqttNumQos0Subscriptions, Long.valueOf(mqttInfo.getNumQos0Subscriptions().longValue()));
			attrList.add(AttributeId.mqttNumQos1Subscriptions, Long.valueOf(mqttInfo.getNumQos1Subscriptions().longValue()));
			attrList.add(AttributeId.mqttClientName, mqttInfo.getClientName());
			attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
			attrList.add(AttributeId.mqttHasWill, (mqttInfo.isSetHasWill() ? Boolean.valueOf(mqttInfo.getHasWill().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance));

			MQTTSubscriptionPagingFilter filter = null;
			// Decides how subscriptions are filled: excluded by the filter gives
			// NullAttributeValue with no request, a paging count of 0 gives an empty set, and
			// anything else sends a second show request.
			if (isExcluded(request.getFilter(), AttributeId.mqttSubscriptions)) {
				attrList.add(AttributeId.mqttSubscriptions, NullAttributeValue.onlyInstance);
			} else if (request.getFilter() instanceof MQTTSubscriptionPagingFilter
					&& ((MQTTSubscriptionPagingFilter) request.getFilter()).getCount() == 0) {
				// A page count of 0 (as after the last page) asks for no subscriptions: an empty
				// set, and no request is sent.
				attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet<MQTTTopicSubscription>());
			} else {
				// The -1 count is overwritten only when a paging filter is present; without one,
				// neither the count nor the resume elements are added.
				int count = -1;
				document = IM_SEMPProtocolTRAdapterd37.newDocument();
				document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getShow().getMessageVpn().addNewMqtt();
				document.getRpc().getShow().getMessageVpn().addNewMqttSession();
				document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);;
				addTypeToRequest(dnAttrList, document, true);

				document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

				if (request.getFilter() instanceof MQTTSubscriptionPagingFilter) {
					filter = (MQTTSubscriptionPagingFilter) request.getFilter();
					count = filter.getCount();

					document.getRpc().getShow().getMessageVpn().addNewCount();
					document.getRpc().getShow().getMessageVpn().setNumElements(count);

					// A sequence number of -1 asks for the first page. Any other value resumes
					// after the previous cookie's position, identified by VPN, client,
					// subscription cursor, primary or backup (following the DN's virtual router),
					// QoS and sequence number. After the last page the sequence number is null but
					// the count is 0, so the earlier branch is taken instead.
					if(filter.getSeqNum().longValue() != -1){ 				//more-cookie - get next batch of subscriptions
						document.getRpc().getShow().getMessageVpn().addNewFollowing();
						document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnName);
						document.getRpc().getShow().getMessageVpn().setFollowingClientId(name);
						document.getRpc().getShow().getMessageVpn().addNewFollowingSubscription();
						String virtualRouter = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
						if(virtualRouter.equalsIgnoreCase(TYPE_BACKUP)){
							document.getRpc().getShow().getMessageVpn().addNewFollowingBackup();
						} else {
							document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
						}
						document.getRpc().getShow().getMessageVpn().setFollowingQosValue(filter.getQos());
						document.getRpc().getShow().getMessageVpn().setFollowingSeqNum(BigInteger.valueOf(filter.getSeqNum()));			
					}
				}
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
						document));
				replyDocument = (RpcReplyDocument) response.getDocument();

				// Reads the subscriptions of the first session in the second reply; the earlier
				// existence check applied only to the first reply.
				int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().sizeOfSubscriptionArray();
				if(num > 0) {
					Set<MQTTTopicSubscription> subscriptionInfos = new LinkedHashSet<MQTTTopicSubscription>();
					for (int i =0 ; i< num; i++) {
						MqttSubscriptionType subscriptionInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().getSubscriptionArray(i);
						// The third argument is the entry's position within this reply, starting
						// at 0 on every page, not a running index across pages.
						subscriptionInfos.add(new MQTTTopicSubscription(subscriptionInfo.getTopic(), Integer.valueOf(subscriptionInfo.getQos()), Long.valueOf(i)));
					}
					attrList.add(AttributeId.mqttSubscriptions, subscriptionInfos);
				} else {
					attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet());
				}

			}

			// The details are appended before the cookie is parsed, so if parsing fails the
			// caller's list already holds this object when the exception is thrown.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));

			// filter is non-null only when a paged subscription request was sent, and at that
			// point replyDocument refers to that second reply.
			if(filter != null) {
				if(replyDocument.getRpcReply().isSetMoreCookie()){
					try {
						document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						//get details from more-cookie
						Integer qos = document.getRpc().getShow().getMessageVpn().getFollowingQosValue();
						long seqNum = document.getRpc().getShow().getMessageVpn().getFollowingSeqNum().longValue();

						filter.setQos(qos);
						filter.setSeqNum(seqNum);
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// Without a cookie, the cursor is cleared and a positive count is set to 0, so
					// the next call returns an empty subscription set without sending a request.
					filter.setQos(null);
					filter.setSeqNum(null);
					if(filter.getCount() > 0){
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
	 * Used by set-style requests, where the session sits at message-vpn/mqtt/mqtt-session; a
	 * primary session gets no marker.
	 */
	private void addTypeToRequest(boolean isBackup, RpcDocument document) {
		if(isBackup) {
			doAddTypeToRequest(document, false, false, false);
		}
	}

	/**
	 * Defaults isNo to false, and the next overload defaults isCreate to false, so show and plain
	 * requests share one entry point.
	 */
	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow) {
		addTypeToRequest(dnAttrList, document, isShow, false);
	}

	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow, boolean isNo) {
		addTypeToRequest(dnAttrList, document, isShow, isNo, false);
	}

	/**
	 * Reads mqttVirtualRouter from the given attribute list, which must hold it as a String; only
	 * a backup value, compared ignoring case, adds a marker.
	 */
	private void addTypeToRequest(AttributeList dnAttrList,
			RpcDocument document, boolean isShow, boolean isNo,
			boolean isCreate) {
		String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
		if(type.equalsIgnoreCase(TYPE_BACKUP)) {
			doAddTypeToRequest(document, isShow, isNo, isCreate);
		} 
	}

	/**
	 * Chooses exactly one placement, checked in the order show, no, create, plain. The element
	 * each path names must already exist in the document before this is called.
	 */
	private void doAddTypeToRequest(RpcDocument document, boolean isShow,
			boolean isNo, boolean isCreate) {
		if(isShow) {
			document.getRpc().getShow().getMessageVpn().addNewBackup();
		} else if(isNo) { 
			document.getRpc().getMessageVpn().getMqtt().getNo().getMqttSession().addNewBackup();
		} else if(isCreate) {
			document.getRpc().getMessageVpn().getMqtt().getCreate().getMqttSession().addNewBackup();
		} else {
			document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewBackup();
		}
	}

}
