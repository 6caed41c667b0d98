/*
 * Maps a distributed-cache managed object onto RPC XML documents sent through the protocol
 * adapter. The static metadata describes its name-binding row tied to the Cluster class, its
 * attributes and its actions. Each handler builds a fresh RpcDocument, fills in the cache name and
 * message VPN name taken from the object's distinguished name, and passes it to the adapter's send
 * method for that kind of request. Create-set and set requests share replaceDistributedCacheAttrs,
 * which turns heartbeat and scheduled-delete attributes into separate set RPCs; set requests then
 * call setToDefaultDistributedCacheAttrs for attributes being reset. Reads go through
 * getObjectSummaries for filtered listings and getObject for one instance, both parsing the show
 * reply into an AttributeList wrapped in ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SOLCACHEADMINCLEAREVENTPARAM;

/**
 * Holds no per-cache fields of its own: every handler takes the cache and VPN names from the
 * request it is given, and all instances share the static Meta, so one instance can serve any
 * number of caches.
 */
public class DistributedCache extends JSEMPObject implements
        com.dorlavan.im.objects.router.DistributedCache {

    /**
     * Built once, when the class is initialised, by InitializeMeta; getMetadata, the create path
     * and the summary path all use this same object, so a change to it affects every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Assembles the metadata in a fixed order: the name-binding row, the identifying and typed
     * attributes, the paired scheduled-delete attributes, the status and counter attributes, then
     * the actions with their parameters. Throwaway RpcDocuments are built here only to reach
     * generated XML elements and read their schema types; nothing built in this method is ever
     * sent.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        {
            // The single row holds, in order, a binding label, the Cluster class, the clusterId
            // attribute, the integer 5 and a DN generator keyed on the name attribute;
            // ManagedObjectMetadata.add receives it positionally, so the column order has to be
            // kept.
            Object[][] nbMappings = new Object[][] { { "Cluster-DistributedCache",
                    com.dorlavan.im.objects.router.Cluster.class,
                    AttributeId.clusterId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) }, };
            meta.add(com.dorlavan.im.objects.router.DistributedCache.class, nbMappings);
        }

        meta.add(newAttributeMetadata(AttributeId.distributedCacheId, 0));
        // setName(" ") makes the name element exist, so that xgetName() has an element to return
        // and its XMLBeans schema type can be read on the next statement.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(" ");
        SchemaType nameType = document.getRpc().getDistributedCache().xgetName()
                .schemaType();

        // The schema type read above is passed as the third argument, which ties the name
        // attribute's metadata to the type of the RPC element that create and action requests
        // write the name into.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
                3, nameType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

        // The same technique is used for the heartbeat seconds element; setSeconds(10) only makes
        // the element exist, and the Integer 10 passed alongside the attribute below is a separate
        // argument.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewDistributedCache().addNewHeartbeat().setSeconds(10);
        nameType = document.getRpc().getDistributedCache().getHeartbeat().xgetSeconds()
                .schemaType();
        attrMeta = newAttributeMetadata(AttributeId.heartbeatInterval,
                39, new Integer(10), nameType);
        meta.add(attrMeta);

        // The two scheduled-delete attributes list each other as dependencies for both REPLACE and
        // SET_TO_DEFAULT. This matches replaceDistributedCacheAttrs, which only builds a
        // scheduled-delete RPC when both attributes are present in the same list.
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelDaysOfWeek,
                39, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE,
                AttributeId.scheduledDelTimesOfDay);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.scheduledDelTimesOfDay);
        meta.add(attrMeta);

        // Reverse half of the pairing, so the dependency is declared from whichever of the two
        // attributes a request names.
        attrMeta = newAttributeMetadata(AttributeId.scheduledDelTimesOfDay,
                39, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE,
                AttributeId.scheduledDelDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                AttributeId.scheduledDelDaysOfWeek);
        meta.add(attrMeta);

        // Status and counter attributes. getObjectSummaries and getObject both fill these from the
        // show reply, except cacheMgmtEnabled, which only getObject fills. No set path writes any
        // of them.
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.lostMessages, 2));
        meta.add(newAttributeMetadata(AttributeId.numClustersUp, 2));
        meta.add(newAttributeMetadata(AttributeId.numClustersConfigured,
                2));
        meta.add(newAttributeMetadata(AttributeId.numInstancesUp, 2));
        meta.add(newAttributeMetadata(AttributeId.numInstancesConfigured,
                2));
        meta.add(newAttributeMetadata(AttributeId.cacheMgmtEnabled, 2));

        // Action names registered here must match exactly the strings compared in performAction,
        // which dispatches with equals and throws UnsupportedOperationException for any other
        // name.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // Both parameters are flagged false; performAction copies each into the start element only
        // when it is present in the parameter list, so the RPC can also go out with neither.
        ActionMetadata actionMeta = new ActionMetadata("startCacheInstance");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, false));
        meta.add(actionMeta);

        // In each action below, the parameters flagged true (eventName, topic, instanceName) are
        // read straight from the parameter list by performAction, while every parameter flagged
        // false is wrapped in a null check before being copied into the RPC.
        actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.eventName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.topic, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clusterName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, false));
        meta.add(actionMeta);

        // Backup and restore take the same parameter pair. Their cancel forms take only
        // instanceName, because performAction reuses the backup or restore element and adds a
        // cancel child to it in place of a file name.
        actionMeta = new ActionMetadata("backupCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.fileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("cancelBackupCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("restoreCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.fileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("cancelRestoreCachedMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.instanceName, true));
        meta.add(actionMeta);

        return meta;
    }

    /**
     * Protected, so instances are created only from this package or from subclasses; the adapter
     * is handed on to the JSEMPObject constructor.
     */
    protected DistributedCache(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, the same object that the create and summary paths pass
     * to nb.getDN.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Resolves the cache name and the message VPN from the target instance's DN before
     * dispatching, so every branch addresses the same cache. The msgVpn attribute is itself a DN,
     * and its RDN value is the VPN name. Each recognised action builds one RpcDocument and makes
     * one sendAction call tagged with the action name. The method returns null whenever it does
     * not throw.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        String cacheName = (String) getDNAttribute(action.getManagedObjectInstance(),
                nb, AttributeId.name);

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action
                .getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // May be null; only the startCacheInstance branch checks for that, so every other branch
        // that reads parameters requires a non-null list.
        AttributeList attrList = action.getParameterList();

        // shutdown and noShutdown sit under the top-level distributed-cache element, while every
        // later branch nests under admin; noShutdown expresses the reverse by wrapping the same
        // shutdown element in a no element.
        if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewShutdown();
            m_protocolAdapter
                    .sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else if (action.getName().equals("startCacheInstance")) {
            // The start element is always added, even with no parameters, so the RPC names the
            // start operation; the cluster and instance names are added to it only when supplied.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getAdmin().getDistributedCache().addNewStart();
            if (attrList != null) {
                Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
                if (clusterNameAttr != null) {
                    document.getRpc().getAdmin().getDistributedCache().getStart()
                            .setClusterName((String) clusterNameAttr.getAttrValue());
                }
                Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
                if (instanceNameAttr != null) {
                    document.getRpc().getAdmin().getDistributedCache().getStart()
                            .setInstanceName((String) instanceNameAttr.getAttrValue());
                }
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "startCacheInstance");
        } else if (action.getName().equals("clearEvent")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            // The clear-event element is created before validation, but if validation throws, the
            // document is simply dropped and nothing is sent.
            document.getRpc().getAdmin().getDistributedCache().addNewClearEvent();

            // eventName has to be in the parameter list, since the result is used without a null
            // check. A NullAttributeValue is rejected first, so the String cast that follows never
            // sees one.
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException(
                        "Valid event name is lost-message", AttributeId.eventName,
                        eventNameAttr.getAttrValue());
            }

            String eventName = (String) eventNameAttr.getAttrValue();
            // The comparison ignores case. Any other text is rejected with the same message as the
            // null case above; the string as given is then converted through the generated enum's
            // forString.
            if (!eventName.equalsIgnoreCase("lost-message")) {
                throw new InvalidAttributeValueException(
                        "Valid event name is lost-message", AttributeId.eventName,
                        eventName);
            }
            document.getRpc().getAdmin().getDistributedCache().getClearEvent()
                    .setEventName(
                            SOLCACHEADMINCLEAREVENTPARAM.Enum.forString(eventName));

            Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache().getClearEvent()
                        .setClusterName((String) clusterNameAttr.getAttrValue());
            }
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            if (instanceNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache().getClearEvent()
                        .setInstanceName((String) instanceNameAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
        } else if (action.getName().equals("deleteMessages")) {
            // The topic parameter is copied unconditionally once the delete-messages element
            // exists; the cluster and instance names are added only when present.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getAdmin().getDistributedCache().addNewDeleteMessages();
            Attribute topicAttr = attrList.get(AttributeId.topic);
            document.getRpc().getAdmin().getDistributedCache().getDeleteMessages()
                    .setTopic((String) topicAttr.getAttrValue());

            Attribute clusterNameAttr = attrList.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache().getDeleteMessages()
                        .setClusterName((String) clusterNameAttr.getAttrValue());
            }

            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            if (instanceNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache().getDeleteMessages()
                        .setInstanceName((String) instanceNameAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "deleteMessages");
        } else if (action.getName().equals("backupCachedMessages")) {
            // instanceName is written unconditionally and fileName only when supplied; setFilename
            // is the generated setter for this element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getAdmin().getDistributedCache()
                    .addNewBackupCachedMessages();
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache()
                    .getBackupCachedMessages().setInstanceName(
                            (String) instanceNameAttr.getAttrValue());

            Attribute fileNameAttr = attrList.get(AttributeId.fileName);
            if (fileNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache()
                        .getBackupCachedMessages().setFilename(
                                (String) fileNameAttr.getAttrValue());
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "backupCachedMessages");
        } else if (action.getName().equals("cancelBackupCachedMessages")) {
            // Cancel is expressed with the same backup-cached-messages element as a backup,
            // carrying the instance name plus an empty cancel child and no file name.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getAdmin().getDistributedCache()
                    .addNewBackupCachedMessages();
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache()
                    .getBackupCachedMessages().setInstanceName(
                            (String) instanceNameAttr.getAttrValue());

            document.getRpc().getAdmin().getDistributedCache()
                    .getBackupCachedMessages().addNewCancel();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "cancelBackupCachedMessages");
        } else if (action.getName().equals("restoreCachedMessages")) {
            // Mirrors the backup branch with the restore-cached-messages element: instance name
            // always, file name only when supplied.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getAdmin().getDistributedCache()
                    .addNewRestoreCachedMessages();
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache()
                    .getRestoreCachedMessages().setInstanceName(
                            (String) instanceNameAttr.getAttrValue());

            Attribute fileNameAttr = attrList.get(AttributeId.fileName);
            if (fileNameAttr != null) {
                document.getRpc().getAdmin().getDistributedCache()
                        .getRestoreCachedMessages().setFilename(
                                (String) fileNameAttr.getAttrValue());
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "restoreCachedMessages");
        } else if (action.getName().equals("cancelRestoreCachedMessages")) {
            // Mirrors the backup cancel with the restore element: instance name plus an empty
            // cancel child.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAdmin().addNewDistributedCache().setName(
                    cacheName);
            document.getRpc().getAdmin().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getAdmin().getDistributedCache()
                    .addNewRestoreCachedMessages();
            Attribute instanceNameAttr = attrList.get(AttributeId.instanceName);
            document.getRpc().getAdmin().getDistributedCache()
                    .getRestoreCachedMessages().setInstanceName(
                            (String) instanceNameAttr.getAttrValue());

            document.getRpc().getAdmin().getDistributedCache()
                    .getRestoreCachedMessages().addNewCancel();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "cancelRestoreCachedMessages");
        } else {
            // Reached for any name not registered in Meta, and also for a registered name spelled
            // with different case, since dispatch uses equals.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * Computes the new DN from the superior instance and the request's attributes through the name
     * binding; this DN is both returned and used as the reference for validating the VPN DN. The
     * create RPC carries only the name and VPN; every other attribute is applied afterwards.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {
        DistinguishedName dn;

        dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(),
                Meta);

        // The name attribute has to be present in a create request, because the result of get is
        // dereferenced directly.
        String cacheName = (String) request.getAttributeList()
                .get(AttributeId.name).getAttrValue();

        // msgVpn has to hold a DN. validateDN checks it against the new DN with the Router and
        // MessageVPN classes before its RDN value is taken as the VPN name.
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewCreate().addNewDistributedCache().setName(cacheName);
        document.getRpc().getCreate().getDistributedCache().setVpnName(vpnName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-set request, the same attribute list then goes through
        // replaceDistributedCacheAttrs, so heartbeat and scheduled-delete values are sent as
        // separate set RPCs after the create. A plain create sends only the name and VPN.
        if (request instanceof IMCreateSetRequest) {
            replaceDistributedCacheAttrs(cacheName, vpnName, dn, request
                    .getAttributeList());
        }
        return dn;
    }

    /**
     * Deletes by sending the negated form: a no element around the distributed-cache element, with
     * the same name and VPN fields; the instance DN is passed to sendDelete along with the
     * request.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        String cacheName = (String) getDNAttribute(request.getManagedObjectInstance(),
                nb, AttributeId.name);

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request
                .getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        document.addNewRpc().addNewNo().addNewDistributedCache().setName(cacheName);
        document.getRpc().getNo().getDistributedCache().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
                .getManagedObjectInstance());
    }

    /**
     * Applies replacements first and resets second, each through its own helper. If an attribute
     * appears in both lists, its reset RPC is sent after its replace RPC.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        String cacheName = (String) getDNAttribute(request.getManagedObjectInstance(),
                nb, AttributeId.name);
        String vpnName = (String) ((DistinguishedName) getDNAttribute(request
                .getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();

        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceDistributedCacheAttrs(cacheName, vpnName, request
                .getManagedObjectInstance(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultDistributedCacheAttrs(cacheName, vpnName, request
                .getManagedObjectInstance(), attrIds);
    }

    /**
     * Public so that both create-set and set paths can share it. Each attribute group is handled
     * only when present in attrs, and each group sends at most one RPC through sendSet, which
     * receives the attribute id and the value alongside the request.
     */
    public void replaceDistributedCacheAttrs(String cacheName, String vpnName,
            DistinguishedName dn, AttributeList attrs) throws IMException {
        // Example: a heartbeat value of 30 produces a heartbeat element with seconds 30, and
        // sendSet receives heartbeatInterval with the Integer 30.
        Attribute heartbeatAttr = attrs.get(AttributeId.heartbeatInterval);
        if (heartbeatAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            Integer heartbeat = (Integer) heartbeatAttr.getAttrValue();
            document.getRpc().getDistributedCache().addNewHeartbeat()
                    .setSeconds(heartbeat);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.heartbeatInterval, heartbeat);
        }

        Attribute scheduledDelDaysOfWeekAttr = attrs
                .get(AttributeId.scheduledDelDaysOfWeek);
        Attribute scheduledDelTimesOfDayAttr = attrs
                .get(AttributeId.scheduledDelTimesOfDay);
        // Both scheduled-delete attributes must be in the same list, as the dependencies declared
        // in InitializeMeta require. Either one may be a NullAttributeValue, which leaves the
        // corresponding string null.
        if ((scheduledDelDaysOfWeekAttr != null) && (scheduledDelTimesOfDayAttr != null)) {
            String daysOfWeek = null;
            String timesOfDay = null;

            if (!(scheduledDelDaysOfWeekAttr.getAttrValue() instanceof NullAttributeValue)) {
                daysOfWeek = (String) scheduledDelDaysOfWeekAttr.getAttrValue();
            }

            if (!(scheduledDelTimesOfDayAttr.getAttrValue() instanceof NullAttributeValue)) {
                timesOfDay = (String) scheduledDelTimesOfDayAttr.getAttrValue();
            }

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);

            document.getRpc().getDistributedCache().addNewScheduledDeleteMessage();

            // Empty strings count the same as null, so a field is written only when it is
            // non-empty. Example: days "d" with times "t" writes both fields, days "" with times
            // "t" writes only times, and sendSet receives "t" as the reported value.
            if ((daysOfWeek != null) && (daysOfWeek.length() > 0)) {
                document.getRpc().getDistributedCache()
                        .getScheduledDeleteMessage().setDaysOfWeek(daysOfWeek);
            }
            if ((timesOfDay != null) && (timesOfDay.length() > 0)) {
                document.getRpc().getDistributedCache()
                        .getScheduledDeleteMessage().setTimesOfDay(timesOfDay);

                // the request is sent only when times of day are given
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.scheduledDelTimesOfDay, timesOfDay + "");
            }
        }
    }

    /**
     * Resets by sending the no form of each element, with an empty string reported as the value to
     * sendSet. Heartbeat and schedule are each checked by membership in attrIds. The schedule
     * reset is keyed on scheduledDelTimesOfDay alone and negates the scheduled-delete element as a
     * whole, carrying neither days nor times.
     */
    public void setToDefaultDistributedCacheAttrs(String cacheName, String vpnName,
            DistinguishedName dn, Set<?> attrIds) throws IMException {

        if (attrIds.contains(AttributeId.heartbeatInterval)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo().addNewHeartbeat();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.heartbeatInterval, "");
        }
        if (attrIds.contains(AttributeId.scheduledDelTimesOfDay)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDistributedCache().setName(cacheName);
            document.getRpc().getDistributedCache().setVpnName(vpnName);
            document.getRpc().getDistributedCache().addNewNo()
                    .addNewScheduledDeleteMessage();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.scheduledDelTimesOfDay, "");
        }
    }

    /**
     * Builds a show query with the cache name from the request, or the wildcard * when none is
     * given. The query is narrowed to one VPN when the filter supplies exactly one msgVpn DN or,
     * failing that, a non-empty msgVpnName. Each cache in the reply becomes one
     * ManagedObjectDetails with name, VPN, status and counters, and its DN is derived from those
     * attributes through the name binding.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        String cacheName = this.getName(request);
        ArrayList<DistinguishedName> msgVpnDns = this.getDNsFromFilter(request,
                AttributeId.msgVpn);
        String msgVpnName = (String) this.getAttributeFromFilter(request,
                AttributeId.msgVpnName);

        SEMPProtocolResponse response = null;

        if (cacheName == null) {
            document.addNewRpc().addNewShow().addNewDistributedCache().setName("*");
            // A filter with more than one msgVpn DN falls through to msgVpnName. Example: two DNs
            // plus msgVpnName "v" query VPN "v", while two DNs with no msgVpnName send no VPN at
            // all.
            if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
                String vpnName = (String) (msgVpnDns.get(0)).getRDNValue();
                document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
            } else if ((msgVpnName != null) && (msgVpnName.length() > 0)) {
                document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        } else {
            document.addNewRpc().addNewShow().addNewDistributedCache().setName(cacheName);
            if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
                String vpnName = (String) (msgVpnDns.get(0)).getRDNValue();
                document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
            } else if ((msgVpnName != null) && (msgVpnName.length() > 0)) {
                document.getRpc().getShow().getDistributedCache().setVpnName(msgVpnName);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        // A reply whose cache list has no entries gives num 0 and leaves retList unchanged.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int num = replyDocument.getRpcReply().getRpc().getShow()
                .getDistributedCache().getDistributedCaches()
                .sizeOfDistributedCacheArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument
                        .getRpcReply().getRpc().getShow().getDistributedCache()
                        .getDistributedCaches().getDistributedCacheArray(i);

                AttributeList attrList = new AttributeList();

                // The VPN is recorded twice: as a MessageVPN DN built under the request's instance
                // DN for msgVpn, and as the plain string for msgVpnName.
                attrList.add(AttributeId.name, cacheType.getName());

                String vpnName = cacheType.getMessageVpn();
                DistinguishedName vpnDN = this.createDN(request
                        .getManagedObjectInstance(),
                        com.dorlavan.im.objects.router.MessageVPN.class,
                        AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);

                attrList.add(AttributeId.msgVpnName, vpnName);

                // The counters are wrapped as Long, and adminStatus and lostMessages are turned
                // into strings with toString. cacheMgmtEnabled, heartbeat and the schedule are not
                // reported on this path.
                attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus()
                        .toString());
                attrList.add(AttributeId.numClustersUp, new Long(cacheType
                        .getNumClustersUp()));
                attrList.add(AttributeId.numClustersConfigured, new Long(cacheType
                        .getNumClustersConfigured()));
                attrList.add(AttributeId.numInstancesUp, new Long(cacheType
                        .getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType
                        .getNumInstancesConfigured()));
                attrList.add(AttributeId.lostMessages, cacheType.getLostMessage()
                        .toString());

                // The DN can only be computed once name and msgVpn are in attrList, since nb.getDN
                // builds it from that list. The first AVA of the resulting RDN is then added back,
                // so the naming attribute also appears among the returned attributes.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                        attrList, Meta);

                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    /**
     * Reads one instance by sending a detailed show for the exact name and VPN taken from its DN.
     * It then requires the first returned entry to match both values; an empty reply or a mismatch
     * raises NoSuchObjectInstanceException. Unlike the summary path, it also reports
     * cacheMgmtEnabled, the heartbeat and the scheduled-delete pair.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb,
                AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewDistributedCache().setName(name);
        document.getRpc().getShow().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getShow().getDistributedCache().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getDistributedCache()
                .getDistributedCaches().sizeOfDistributedCacheArray() == 0) {
            throw new NoSuchObjectInstanceException("Distributed cache doesn't exist",
                    com.dorlavan.im.objects.router.DistributedCache.class, dn);
        }

        AttributeList attrList = new AttributeList();

        RpcReplyDocument.RpcReply.Rpc.Show.DistributedCache.DistributedCaches.DistributedCache2 cacheType = replyDocument
                .getRpcReply().getRpc().getShow().getDistributedCache()
                .getDistributedCaches().getDistributedCacheArray(0);

        String retname = cacheType.getName();
        String retVpnName = cacheType.getMessageVpn();

        // Only entry 0 is compared, case-sensitively with equals, so a reply whose first entry is
        // another cache is treated as not found.
        if (retname.equals(name) && retVpnName.equals(vpnName)) {
            attrList.add(AttributeId.name, retname);

            // The VPN DN is built under dn.getParent() here, whereas the summary path builds it
            // under the request's instance DN.
            DistinguishedName msgVpn = this.createDN(dn.getParent(),
                    com.dorlavan.im.objects.router.MessageVPN.class,
                    AttributeId.name, retVpnName);
            attrList.add(AttributeId.msgVpn, msgVpn);

            attrList.add(AttributeId.msgVpnName, retVpnName);

            attrList.add(AttributeId.adminStatus, cacheType.getAdminStatus().toString());

            // When the reply has no cache-management-enabled value, the attribute is reported as
            // TRUE rather than as a null value.
            if (cacheType.isSetCacheManagementEnabled()) {
                attrList.add(AttributeId.cacheMgmtEnabled, Boolean.valueOf(cacheType
                        .getCacheManagementEnabled()));
            } else {
                attrList.add(AttributeId.cacheMgmtEnabled, Boolean.TRUE);
            }

            attrList.add(AttributeId.numClustersUp, new Long(cacheType
                    .getNumClustersUp()));
            attrList.add(AttributeId.numClustersConfigured, new Long(cacheType
                    .getNumClustersConfigured()));
            attrList.add(AttributeId.numInstancesUp, new Long(cacheType
                    .getNumInstancesUp()));
            attrList.add(AttributeId.numInstancesConfigured, new Long(cacheType
                    .getNumInstancesConfigured()));
            attrList.add(AttributeId.lostMessages, cacheType.getLostMessage().toString());

            // A missing heartbeat is reported as NullAttributeValue, the same value Meta registers
            // for the scheduled-delete pair.
            if (cacheType.isSetHeartbeatInterval()) {
                attrList.add(AttributeId.heartbeatInterval, new Integer(cacheType
                        .getHeartbeatInterval()));
            } else {
                attrList.add(AttributeId.heartbeatInterval,
                        NullAttributeValue.onlyInstance);
            }

            // The schedule is split at the first space: the text before it becomes the days, left
            // empty when the space comes first, and the rest becomes the times. Example: "a b c"
            // gives days "a" and times "b c"; " t" gives days "" and times "t"; text with no space
            // gives two empty strings.
            if (cacheType.isSetScheduleDeleteMessage()
                    && (cacheType.getScheduleDeleteMessage().length() > 0)) {
                String msg = cacheType.getScheduleDeleteMessage();
                String daysOfWeek = "";
                String timesOfDay = "";

                // "<days-of-week> <times-of-day>"
                int index = msg.indexOf(" ");
                if (index >= 0) {
                    if (index > 0)
                        daysOfWeek = msg.substring(0, index);
                    timesOfDay = msg.substring(index + 1);
                    attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
                    attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
                } else {
                    attrList.add(AttributeId.scheduledDelDaysOfWeek, daysOfWeek);
                    attrList.add(AttributeId.scheduledDelTimesOfDay, timesOfDay);
                }
            } else {
                // A missing or empty schedule reports both attributes as NullAttributeValue, so
                // callers see null values here and strings only when a schedule exists.
                attrList.add(AttributeId.scheduledDelDaysOfWeek,
                        NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.scheduledDelTimesOfDay,
                        NullAttributeValue.onlyInstance);
            }

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            throw new NoSuchObjectInstanceException("Distributed cache doesn't exist",
                    com.dorlavan.im.objects.router.DistributedCache.class, dn);
        }
    }

}
