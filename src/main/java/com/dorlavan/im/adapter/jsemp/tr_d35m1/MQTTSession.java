/*
 * Maps an MQTT session managed object onto SEMP RPC documents for one router schema, and maps the
 * replies back. Each create, delete, set, action or get request becomes an RpcDocument addressed
 * by message-VPN name and client id, taken from the request attributes or from the reversed
 * distinguished name, and is sent through the shared m_protocolAdapter. A session whose virtual
 * router is "backup" gets an extra backup element, which the addTypeToRequest overloads place
 * where the document's shape needs it (show, no, create or plain session). Set requests run in a
 * fixed order: subscription removals, subscription additions, owner reset, then owner and enabled
 * replacement. Get requests turn reply documents into attribute lists and, when a paging filter is
 * supplied, store the next cursor from the reply's more-cookie back into that filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.MqttSubscriptionType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class MQTTSession extends JSEMPObject implements com.dorlavan.im.objects.router.MQTTSession {

    protected static final String TYPE_BACKUP = "backup";

    /**
     * Built once when the class loads and shared by all instances. getMetadata returns it, and it
     * is passed to nb.getDN whenever a session DN is built from attributes.
     */
    public static ManagedObjectMetadata Meta = initializeMeta();

    protected MQTTSession(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Registers the MQTTSession interface with one name-binding row, then the attribute
     * descriptors, the four action names and the two paging filters. Each integer passed to
     * newAttributeMetadata is a flag value kept as written. mqttEnabled gets a default of false,
     * and mqttSubscriptions gets an empty LinkedHashSet, so the set keeps insertion order.
     */
    private static ManagedObjectMetadata initializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One row: binding name, bound class, naming attribute id, and two slots left null.
        Object[][] nbMappings = { { "CurrentData-MQTTSession", com.dorlavan.im.objects.common.CurrentData.class,
                AttributeId.currentDataId, null, null } };

        meta.add(com.dorlavan.im.objects.router.MQTTSession.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.mqttSessionId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 3));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        meta.add(newAttributeMetadata(AttributeId.mqttVirtualRouter, 7));

        meta.add(newAttributeMetadata(AttributeId.mqttOwner, 38));
        meta.add(newAttributeMetadata(AttributeId.mqttEnabled, 6,
                Boolean.valueOf(false) /* default value */));
        meta.add(newAttributeMetadata(AttributeId.mqttClean, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttUptime, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttCreatedByMgmt, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumQos0Subscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumQos1Subscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQueueName, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttHasWill, 2));

        // Add MQTT Subscriptions attr as set
        meta.add(newAttributeMetadata(AttributeId.mqttSubscriptions, 282,
                new LinkedHashSet()));

        // These names must match the strings compared in performAction, which throws
        // UnsupportedOperationException for any other name.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("createQueue"));
        meta.add(new ActionMetadata("removeQueue"));

        // The session filter pages getObjectSummaries. The subscription filter is registered
        // against mqttSubscriptions and pages the subscription set that getObject reads.
        meta.add(MQTTSessionPagingFilter.getMetadata());
        meta.add(AttributeId.mqttSubscriptions, MQTTSubscriptionPagingFilter.getMetadata());

        return meta;
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Reverses the session DN to get the client id and VPN, builds one RPC under
     * message-vpn/mqtt/mqtt-session, appends the element for the named action, and sends it with
     * sendAction. Every handled action returns null. For example, "removeQueue" produces a
     * no/queue element under the session, and "noShutdown" produces no/shutdown.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {

        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
        String client = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        // The msgVpn attribute holds the parent VPN's DN, not a string, and its RDN value is the
        // VPN name.
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // create the SEMP request doc
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(client);

        // The session element has to exist before this call, because doAddTypeToRequest reaches it
        // through getMqtt().getMqttSession(), and an XMLBeans getter returns null for an absent
        // element.
        addTypeToRequest(dnAttrList, document, false);

        // A null action name would throw NullPointerException here, before any RPC is sent.
        if (action.getName().equals("shutdown")) {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
        } else if (action.getName().equals("noShutdown")) {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
        } else if (action.getName().equals("createQueue")) {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewCreate().addNewQueue();
        } else if (action.getName().equals("removeQueue")) {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewQueue();
        } else {
            throw new UnsupportedOperationException(action.getName());
        }

        SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendAction(request, action.getName());

        return null;
    }

    /**
     * Computes the new DN from the superior instance and the request attributes before anything is
     * sent, so if getDN throws, no RPC goes out. The session is placed under mqtt/create, so the
     * flags passed below (not show, not no, create) send any backup element to the create branch.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        final DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // create the request doc
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewCreate().addNewMqttSession().setClientId(name);

        // The request's attribute list must carry mqttVirtualRouter, because addTypeToRequest
        // reads it through get(...).getAttrValue() with no null check.
        addTypeToRequest(request.getAttributeList(), document, false, false, true);

        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendCreate(sempRequest);

        return dn;

    }

    /**
     * Deletes by sending the session under mqtt/no. isNo is true, so a backup element lands under
     * no/mqtt-session. The DN is passed to sendDelete together with the request.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        final DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList dnAttrList = nb.reverseDN(dn);

        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();

        // have to get the name of the msg vpn
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewNo().addNewMqttSession().setClientId(name);

        addTypeToRequest(dnAttrList, document, false, true);

        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendDelete(sempRequest, dn);
    }

    /**
     * Sends up to one RPC per modification kind, in this order: remove, add, default, replace.
     * Each helper builds its own documents, so an exception from an earlier step stops the later
     * ones.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        final DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();

        // have to get the name of the msg vpn
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // The comparison ignores case, so "Backup" counts as backup. Any other value is treated as
        // primary and adds no backup element.
        boolean isBackup = ((String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue())
                .equalsIgnoreCase("backup");

        // remove from set
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals are sent before additions, so a topic listed in both ends up subscribed.
        removeAttributes(name, vpnName, isBackup, request.getSync(), removeAttrs);

        // add to set
        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addAttributes(name, vpnName, isBackup, request.getSync(), addAttrs);

        // set to default
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Only mqttOwner is handled here; other ids in the set are ignored. The set must be
        // non-null, because contains is called on it.
        setToDefaultConfigAttrs(name, vpnName, isBackup, attrIds);

        // replace
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(name, vpnName, isBackup, replaceAttrs);
    }

    /**
     * Sends each subscription in attrs with a '+' prefix. Other attributes in the list are
     * ignored.
     */
    public void addAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs)
            throws IMException {
        // As we support updating only the subscriptions that this method is
        // really no different to remove attributes
        handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, true);
    }

    /**
     * Splits the subscription set by QoS into two lists of prefixed topic strings and sends at
     * most one RPC per level, QoS 0 first. For example, adding {a/b at QoS 0, c/# at QoS 1} sends
     * ["+a/b"] and then ["+c/#"]. A missing attribute, a null set or an empty set sends nothing.
     */
    private void handleSubscriptions(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs,
            boolean isAdd) throws IMException, NoSuchObjectInstanceException, DuplicateManagedObjectInstanceException {
        Attribute subscriptionsAttribute = attrs.get(AttributeId.mqttSubscriptions);
        if (subscriptionsAttribute != null) {
            Set<?> subscriptions = (Set<?>) subscriptionsAttribute.getAttrValue();

            if (subscriptions != null && subscriptions.size() > 0) {
                List<String> qos0 = new ArrayList<String>();
                List<String> qos1 = new ArrayList<String>();
                for (Iterator<?> it = subscriptions.iterator(); it.hasNext();) {
                    // Each element must be an MQTTTopicSubscription, or the cast throws
                    // ClassCastException.
                    MQTTTopicSubscription topic = (MQTTTopicSubscription) it.next();

                    // '+' adds the topic, '-' removes it
                    if (topic.getQos().equals(Integer.valueOf(0))) {
                        qos0.add((isAdd ? "+" : "-") + topic.getSubscription());
                    } else {
                        qos1.add((isAdd ? "+" : "-") + topic.getSubscription());
                    }
                }
                // Each call returns at once for an empty list, so a set with only QoS 1 topics
                // sends a single RPC.
                handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos0, 0);
                handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos1, 1);
            }
        }
    }

    /**
     * Builds one subscription-list RPC carrying the QoS value and the topic array, then fills in
     * the VPN name and client id on the elements the chained addNew calls created. An empty list
     * sends nothing. Under Sync.BEST_EFFORT, a NoSuchObjectInstanceException whose message
     * contains "nothing to do" is swallowed, and so is any
     * DuplicateManagedObjectInstanceException; in every other mode both are rethrown.
     */
    private void handleSubscriptionsForQoS(String name, String vpnName, boolean isBackup, Sync syncMode,
            List<String> qos0Subs, int qos) throws IMException, NoSuchObjectInstanceException,
            DuplicateManagedObjectInstanceException {

        if (qos0Subs.size() > 0) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            // This chain creates the rpc, message-vpn, mqtt, mqtt-session and subscription-list
            // elements that the getters below reuse.
            document.addNewRpc().addNewMessageVpn().addNewMqtt().addNewMqttSession().addNewSubscriptionList()
                    .addNewQos();

            document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setQosValue(qos);
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList()
                    .setTopicArray(qos0Subs.toArray(new String[0]));
            document.getRpc().getMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().setClientId(name);
            // The plain mqtt-session branch of doAddTypeToRequest is the one that matches this
            // document.
            addTypeToRequest(isBackup, document);

            try {
                // The QoS level is passed along with the attribute id to sendSet.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSubscriptions, qos);
            } catch (NoSuchObjectInstanceException e) {
                // syncMode must be non-null once an exception is caught, because equals is called
                // on it.
                if (e.getMessage() != null && e.getMessage().contains("nothing to do")
                        && syncMode.equals(Sync.BEST_EFFORT)) {
                    // "nothing to do" is ignored in best-effort mode
                } else {
                    throw e;
                }
            } catch (DuplicateManagedObjectInstanceException e) {
                if (syncMode.equals(Sync.BEST_EFFORT)) {
                    // already existing subscriptions are ignored in best-effort mode
                } else {
                    throw e;
                }

            }
        }
    }

    public void removeAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs)
            throws IMException {
        // As we support updating only the subscriptions that this method is
        // really no different to add attributes
        handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, false);
    }

    /**
     * Sends a separate RPC each for mqttOwner and mqttEnabled, owner first, and ignores any other
     * replaced attribute. document is rebuilt from scratch for each one.
     */
    public void replaceAttributes(String name, String vpnName, boolean isBackup, AttributeList replaceAttrs)
            throws IMException {
        RpcDocument document = null;

        Attribute attr = replaceAttrs.get(AttributeId.mqttOwner);
        if (attr != null) {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

            document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            addTypeToRequest(isBackup, document);

            // The owner is sent as the value's toString, so a null value would throw
            // NullPointerException before anything is sent.
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewOwner()
                    .setOwner(attr.getAttrValue().toString());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, attr.getAttrValue()
                    .toString());
        }
        attr = replaceAttrs.get(AttributeId.mqttEnabled);
        if (attr != null) {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

            document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            addTypeToRequest(isBackup, document);

            // enabled maps to "no shutdown", disabled to "shutdown"
            if (Boolean.TRUE.equals(attr.getAttrValue())) {
                // Only a Boolean TRUE value sends "no shutdown". Any other value, including the
                // String "true", sends shutdown.
                document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
            }

            // The value reported to sendSet is the string form of the attribute, for example
            // "false".
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttEnabled, attr.getAttrValue()
                    .toString());
        }
    }

    /**
     * Resets the owner by sending a no/owner element under the session, and reports the new value
     * to sendSet as an empty string.
     */
    protected void setToDefaultConfigAttrs(String name, String vpnName, boolean isBackup, Set<?> attrIds)
            throws IMException {
        if (attrIds.contains(AttributeId.mqttOwner)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            addTypeToRequest(isBackup, document);

            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewOwner();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, "");
        }
    }

    /**
     * Sends one show RPC for the sessions that match the VPN and client-id patterns, using "*" for
     * a missing or empty pattern, and adds one summary per session returned. With a
     * MQTTSessionPagingFilter, the page size and a (client id, VPN) cursor go into the request,
     * and the cursor for the next page is written back into the same filter object. Without a
     * filter, count stays -1.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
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

        // Nothing to fetch if the client requests 0 results
        if (count == 0) {
            // This is the state left by the end-of-pages branch below, so a caller looping on the
            // same filter stops without another RPC.
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // An empty VPN pattern is treated the same as none and becomes "*".
        if (vpnName != null && vpnName.length() > 0) {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        } else {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        }
        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // setting a regular expression on Client Name is better than
        // exhaustively querying for one by one
        if (clientName == null || clientName.length() == 0) {
            document.getRpc().getShow().getMessageVpn().setClientIdPattern("*");
        } else {
            document.getRpc().getShow().getMessageVpn().setClientIdPattern(clientName);
        }

        document.getRpc().getShow().getMessageVpn().addNewCount();
        // Written even when count is -1, that is, when no paging filter was given.
        document.getRpc().getShow().getMessageVpn().setNumElements(count);

        // The cursor is used only when both halves are non-empty. If either is missing, listing
        // starts from the beginning. The cursor element is always marked primary here.
        if (clientIndex != null && clientIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingClientId(clientIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
            document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
        }

        // Send the request and get the reply
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // The cast assumes the adapter returns an RpcReplyDocument.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If the reply has no mqtt element, retList is left unchanged and the paging filter keeps
        // its old cursor and count.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null) {
            // no results for this vpn
            return;
        }

        // For each {client}, extract info and add attribute for MO
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions()
                .sizeOfMqttSessionArray();
        for (int i = 0; num > 0 && i < num; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument
                    .getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions()
                    .getMqttSessionArray(i);

            AttributeList attrList = new AttributeList();

            // Only summary attributes are filled here. Created-by-management, the per-QoS counts,
            // client name, has-will and subscriptions are read only in getObject.
            attrList.add(AttributeId.name, mqttInfo.getClientId());

            // modify the msgVpn to be an object reference.
            String msgVpn = mqttInfo.getMessageVpn();

            // The VPN reference is rebuilt as a MessageVPN DN under the request's managed object
            // instance, named by the VPN string from the reply.
            DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(),
                    com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, msgVpn);

            attrList.add(AttributeId.msgVpn, msgVpnDn);
            attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
            attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());

            // "yes", in any case, maps to true and any other text to false. An absent element maps
            // to NullAttributeValue rather than false.
            attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled() ? Boolean.valueOf(
                    mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

            attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString()
                    .equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);
            // get uptime and convert to seconds
            if (mqttInfo.isSetUptime()) {
                int days = mqttInfo.getUptime().getDays();
                int hours = mqttInfo.getUptime().getHours();
                int mins = mqttInfo.getUptime().getMins();
                int secs = mqttInfo.getUptime().getSecs();

                // Example: 1 day, 2 hours, 3 minutes and 4 seconds gives 4 + 180 + 7200 + 86400 =
                // 93784 seconds.
                Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                attrList.add(AttributeId.mqttUptime, uptimeSecs);
            } else {
                attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
            }

            // Assumes num-subscriptions is present in every session entry, since longValue is
            // called without an isSet check.
            attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
            attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());

            // The DN is built from the attributes gathered so far, so name, msgVpn and
            // mqttVirtualRouter must all be added before this call.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

            // The first AVA of the new RDN is added back so the summary also carries its naming
            // attribute.
            Attribute rdnAttr = dn.getRDN().getAVA(0);
            attrList.add(rdnAttr);

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }

        if (pageFilter != null) {
            // The more-cookie holds the RPC for the next page. Parsing it gives the following
            // client id and VPN name, which become the filter's new cursor.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // Create a new document
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                    String nextClientIndex = document.getRpc().getShow().getMessageVpn().getFollowingClientId();
                    String nextVpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();

                    pageFilter.setClientIndex(nextClientIndex);
                    pageFilter.setVpnIndex(nextVpnIndex);
                } catch (XmlException e) {
                    // A cookie that does not parse as an RpcDocument ends the request with
                    // ProcessingFailureException, after the summaries for this page have already
                    // been added to retList.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                // Exclude the next cursor so we don't get a redundant call
                pageFilter.setClientIndex(null);
                // With both halves cleared, the cursor condition above is false on the next call.
                pageFilter.setVpnIndex(null);
                // We must return 0 in the next response
                if (pageFilter.getCount() > 0) {
                    // Setting the count to 0 makes the next call with this filter return at the
                    // count check without an RPC. A count of 0 or less is left unchanged.
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Fetches one session by sending its name as the client-id pattern within its VPN, and accepts
     * only the first session returned if both its client id and VPN match exactly. It then builds
     * the full attribute list and, unless subscriptions are excluded or paged to zero, reads them
     * with a second show RPC. When a MQTTSubscriptionPagingFilter drives that second RPC, its qos
     * and seqNum cursor is updated from the reply.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);

        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();

        // have to get the name of the msg vpn
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // query the MQTT session by client id within the vpn
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // isShow is true, so a backup element goes directly under show/message-vpn.
        addTypeToRequest(dnAttrList, document, true);

        // Send the request and get the reply
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // throw an exception if the object did not contain the specific client
        // Id
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null
                || replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions()
                .sizeOfMqttSessionArray() == 0) {
            throw new NoSuchObjectInstanceException("MQTT Session doesn't exist",
                    com.dorlavan.im.objects.router.MQTTSession.class, dn);
        }

        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument
                .getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0);

        String retname = mqttInfo.getClientId();
        String retvpnname = mqttInfo.getMessageVpn();

        // The name is sent as a pattern, so the first result is compared with both requested
        // names, and these comparisons are case-sensitive. A mismatch is reported the same way as
        // no result.
        if (!retname.equals(name) || !retvpnname.equals(vpnName)) {
            throw new NoSuchObjectInstanceException("MQTT Session doesn't exist",
                    com.dorlavan.im.objects.router.MQTTSession.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        // The request's own VPN DN is reused here, rather than building a new one as
        // getObjectSummaries does.
        attrList.add(AttributeId.msgVpn, vpnDn);
        attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
        attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
        attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled()
                .toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString()
                .equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

        // get uptime and convert to seconds
        if (mqttInfo.isSetUptime()) {
            int days = mqttInfo.getUptime().getDays();
            int hours = mqttInfo.getUptime().getHours();
            int mins = mqttInfo.getUptime().getMins();
            int secs = mqttInfo.getUptime().getSecs();

            Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
            attrList.add(AttributeId.mqttUptime, uptimeSecs);
        } else {
            attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
        }

        attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
        // These attributes use the same "yes" to Boolean mapping, with NullAttributeValue when the
        // element is absent. The two QoS counts are read without an isSet check.
        attrList.add(AttributeId.mqttCreatedByMgmt, mqttInfo.isSetCreatedByMgmt() ? Boolean.valueOf(mqttInfo
                .getCreatedByMgmt().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mqttNumQos0Subscriptions, Long.valueOf(mqttInfo.getNumQos0Subscriptions().longValue()));
        attrList.add(AttributeId.mqttNumQos1Subscriptions, Long.valueOf(mqttInfo.getNumQos1Subscriptions().longValue()));
        attrList.add(AttributeId.mqttClientName, mqttInfo.getClientName());
        attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
        attrList.add(AttributeId.mqttHasWill, mqttInfo.isSetHasWill() ? Boolean.valueOf(mqttInfo.getHasWill()
                .toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

        // check if mqttSubscriptions are excluded
        MQTTSubscriptionPagingFilter filter = null; // set if a page of the
                                                    // subscriptions is fetched
        if (isExcluded(request.getFilter(), AttributeId.mqttSubscriptions)) {
            // An excluded attribute gets NullAttributeValue and no second RPC is sent. filter
            // stays null, so no cursor is updated afterwards.
            attrList.add(AttributeId.mqttSubscriptions, NullAttributeValue.onlyInstance);
        } else if (request.getFilter() instanceof MQTTSubscriptionPagingFilter
                && ((MQTTSubscriptionPagingFilter) request.getFilter()).getCount() == 0) {
            // A page count of 0 (as after the last page) asks for no subscriptions: an empty set,
            // and no request is sent.
            attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet<MQTTTopicSubscription>());
        } else {
            // Stays -1 when no subscription filter is given, so numElements is not set and the
            // whole list is requested.
            int count = -1;
            // a separate show request fetches the subscriptions of this session
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getShow().getMessageVpn().addNewMqtt();
            document.getRpc().getShow().getMessageVpn().addNewMqttSession();
            document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
            addTypeToRequest(dnAttrList, document, true);
            // The subscriptions element asks for the subscription list instead of the detail view
            // used above.
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // add Page filter information which will possibly limit the
            // subscriptions returned.
            if (request.getFilter() instanceof MQTTSubscriptionPagingFilter) {
                filter = (MQTTSubscriptionPagingFilter) request.getFilter();
                count = filter.getCount();

                document.getRpc().getShow().getMessageVpn().addNewCount();
                document.getRpc().getShow().getMessageVpn().setNumElements(count);

                // A seqNum of -1 means start from the first subscription. Any other value adds a
                // cursor made of VPN, client id, primary or backup, QoS and sequence number. A
                // null seqNum would throw NullPointerException here.
                if (filter.getSeqNum().longValue() != -1) {
                    // add in the starting subscription to get which include
                    // qos and seq num
                    document.getRpc().getShow().getMessageVpn().addNewFollowing();
                    document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnName);
                    document.getRpc().getShow().getMessageVpn().setFollowingClientId(name);
                    document.getRpc().getShow().getMessageVpn().addNewFollowingSubscription();
                    String virtualRouter = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
                    // The cursor's router side follows the session's own virtual router, matched
                    // to "backup" ignoring case.
                    if (virtualRouter.equalsIgnoreCase("backup")) {
                        document.getRpc().getShow().getMessageVpn().addNewFollowingBackup();
                    } else {
                        document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
                    }
                    document.getRpc().getShow().getMessageVpn().setFollowingQosValue(filter.getQos());
                    document.getRpc().getShow().getMessageVpn().setFollowingSeqNum(BigInteger.valueOf(filter.getSeqNum()));
                }
            }

            // response and replyDocument are overwritten, so the cookie handling after the list is
            // added reads this second reply.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            replyDocument = (RpcReplyDocument) response.getDocument();

            // Reads the first session entry of the second reply without checking that its mqtt
            // element exists.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions()
                    .getMqttSessionArray(0).getSubscriptions().sizeOfSubscriptionArray();

            if (num > 0) {
                Set<MQTTTopicSubscription> subscriptionInfos = new LinkedHashSet<MQTTTopicSubscription>();

                for (int i = 0; i < num; i++) {
                    MqttSubscriptionType subscriptionInfo = replyDocument.getRpcReply().getRpc().getShow()
                            .getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions()
                            .getSubscriptionArray(i);
                    // The third value attached to each subscription is its position within this
                    // page, starting at 0. It is not the router's sequence number, so a page of
                    // three topics is numbered 0, 1, 2.
                    subscriptionInfos.add(new MQTTTopicSubscription(subscriptionInfo.getTopic(), Integer
                            .valueOf(subscriptionInfo.getQos()), Long.valueOf(i)));
                }

                attrList.add(AttributeId.mqttSubscriptions, subscriptionInfos);
            } else {
                attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet());
            }

        }

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        // Runs only when a subscription filter drove the second RPC. The details are already in
        // retList before the cookie is parsed.
        if (filter != null) {

            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // Create a new document
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    // The next page resumes from the QoS and sequence number stored in the
                    // cookie's following element.
                    filter.setQos(document.getRpc().getShow().getMessageVpn().getFollowingQosValue());
                    filter.setSeqNum(document.getRpc().getShow().getMessageVpn().getFollowingSeqNum().longValue());
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                // Exclude the next cursor so we don't get a redundant call
                filter.setQos(null);
                // Both halves of the cursor are cleared once there are no more pages.
                filter.setSeqNum(null);
                // We must return 0 in the next response
                if (filter.getCount() > 0) {
                    // With count 0, the next call on this filter takes the empty-set branch above
                    // and sends no subscription RPC.
                    filter.setCount(0);
                }
            }
        }

    }

    /**
     * Used by the set paths, which only know the isBackup flag. It adds the backup element under
     * the plain mqtt-session element, and adds nothing when isBackup is false.
     */
    private void addTypeToRequest(boolean isBackup, RpcDocument document) {
        if (isBackup) {
            doAddTypeToRequest(document, false, false, false);
        }
    }

    /**
     * Delegates with isNo false, which suits show and action documents.
     */
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow) {
        addTypeToRequest(dnAttrList, document, isShow, false);
    }

    /**
     * Delegates with isCreate false. Delete passes isNo true here.
     */
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo) {
        addTypeToRequest(dnAttrList, document, isShow, isNo, false);
    }

    /**
     * Reads mqttVirtualRouter from the given list, with no null check, and adds the backup element
     * only when it equals "backup", ignoring case.
     */
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo,
            boolean isCreate) {
        String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();

        if (type.equalsIgnoreCase("backup")) {
            doAddTypeToRequest(document, isShow, isNo, isCreate);
        }
    }

    /**
     * isShow takes precedence over isNo, and isNo over isCreate. The element path for the chosen
     * branch must already exist in the document, because each branch walks it with getters and
     * adds only the backup element.
     */
    private void doAddTypeToRequest(RpcDocument document, boolean isShow, boolean isNo, boolean isCreate) {
        if (isShow) {
            document.getRpc().getShow().getMessageVpn().addNewBackup();
        } else {
            if (isNo) {
                document.getRpc().getMessageVpn().getMqtt().getNo().getMqttSession().addNewBackup();
            } else if (isCreate) {
                document.getRpc().getMessageVpn().getMqtt().getCreate().getMqttSession().addNewBackup();
            } else {
                document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewBackup();
            }
        }

    }
}
