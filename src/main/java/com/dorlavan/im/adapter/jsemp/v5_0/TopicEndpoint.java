/*
 * Translates management requests on a topic endpoint into SEMP v5_0 RPC documents and sends them
 * through the inherited protocol adapter. The static metadata is built once when the class loads;
 * every instance returns it, and create uses it to form DNs. Create sends the create RPC first,
 * then the replace step, then adds subscriptions and closed user groups. Set runs replace,
 * remove-from-set, add-to-set and set-to-default in that order, with a separate RPC for each
 * value. Reads either list endpoint summaries through a parser, or fetch one endpoint's details
 * and then its subscriptions with a second query.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.Xpe;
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
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.QendptInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Holds no per-endpoint fields of its own. Each request method recovers the endpoint name from the
 * request's DN or attribute list, then builds fresh RpcDocuments for it.
 */
public class TopicEndpoint extends Endpoint implements
        com.dorlavan.im.objects.router.TopicEndpoint {

    /**
     * Built once when the class initializes and shared by all instances. getMetadata returns it,
     * and the create path passes it to nb.getDN to derive the new object's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds on getBaseMetadata() and adds, in order: the child name bindings, the attribute
     * definitions with their defaults and facets, the four actions, and the two filter types that
     * getObjectSummaries recognises.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(
                getBaseMetadata());

        // Each row gives a binding name, a child class, an attribute id, a null slot and an
        // optional DN generator. Spooled-message children get a BigIntergerAttributeDNGenerator
        // over messageId, while the current-data child has none.
        Object[][] nbMappings = {
                {
                        "CurrentData-TopicEndpoint",
                        com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId, null, null },
                {
                        "TopicEndpointSpooledMessage-TopicEndpoint",
                        com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,
                        AttributeId.topicEpSpooledMsgId,
                        null,
                        new BigIntergerAttributeDNGenerator(AttributeId.messageId) },

        };

        meta.add(com.dorlavan.im.objects.router.TopicEndpoint.class,
                nbMappings);

        meta.add(newAttributeMetadata(AttributeId.topicEndpointId, 0));

        // Scratch document used only to reach XMLBeans schema types for the name, spool-usage size
        // and message-size elements. It is never passed to the adapter. The " " name just creates
        // the element so that xgetName has a node to inspect.
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewTopicEndpoint().setName(" ");

        SchemaType nameType = document.getRpc().getTopicEndpoint().xgetName()
                .schemaType();
        // The name's schema type from the scratch document is attached here, so validation can use
        // the XML schema type together with the pattern facet added below.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
                3, nameType);
        // facet 9: pattern restriction on the name
        attrMeta.getFacetMetadata().add(9,
                "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.accessType, 2));

        meta.add(newAttributeMetadata(AttributeId.destination, 2));

        meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 2));

        // The default for subscriptions is an insertion-ordered empty set. addTopicEndpointAttrs
        // and removeDurableEndpointAttrs expect this attribute's value to be a Set of Xpe objects.
        meta.add(newAttributeMetadata(AttributeId.subscriptions,
                283, new LinkedHashSet()));

        meta.add(newAttributeMetadata(AttributeId.ingressSelector, 2));

        meta.add(newAttributeMetadata(AttributeId.ingressSelectorPresent, 2));

        // The size of 10 only materializes the element so xgetSize() returns a node with a schema
        // type. The real default, 4000, is passed separately in the next call.
        document.getRpc().getTopicEndpoint().addNewMaxSpoolUsage().setSize(10);
        SchemaType schemaType = document.getRpc().getTopicEndpoint()
                .getMaxSpoolUsage().xgetSize().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota,
                39, new Integer(4000),
                schemaType);
        meta.add(attrMeta);

        // Same technique as for spool usage: 10 is written only to create the element, and the
        // metadata default passed below is 10000000.
        document.getRpc().getTopicEndpoint().addNewMaxMessageSize()
                .setSize(10);
        schemaType = document.getRpc().getTopicEndpoint().getMaxMessageSize()
                .xgetSize().schemaType();

        attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize,
                39, new Integer(
                        10000000), schemaType);
        meta.add(attrMeta);

        // These five strings form the enumeration facet. replaceTopicEndpointAttrs maps read-only,
        // consume, modify-topic and delete to an "all" permission at that level. Any other value,
        // including the default "no-access", becomes a "no permission" RPC.
        String[] permission = { "no-access", "read-only", "consume",
                "modify-topic", "delete" };
        attrMeta = newAttributeMetadata(AttributeId.othersPermission,
                39, "no-access");
        // facet 0: enumeration of allowed values
        attrMeta.getFacetMetadata().add(0,
                permission);
        meta.add(attrMeta);

        // performAction dispatches on these exact names. It treats messageId as optional for
        // deleteMessages, while shutdown and noShutdown read endPtStatusParam from the parameter
        // list without a null check.
        ActionMetadata actionMeta = null;

        actionMeta = new ActionMetadata("clearStats");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteMessages");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.messageId, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("shutdown");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.endPtStatusParam, true));
        meta.add(actionMeta);

        // Registering these filters matches the instanceof checks in getObjectSummaries. There, a
        // paging filter supplies a name index, count and pattern, and an ordered filter supplies a
        // sort key, count and pattern.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());

        return meta;

    }

    /**
     * The adapter is kept by Endpoint as m_protocolAdapter, which every request method here uses
     * to send its RPCs.
     */
    public TopicEndpoint(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static instance rather than building new metadata, so callers see the
     * same object across all endpoints.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * perform a create request on this managed object.
     * 
     * @param request
     *            the create request specifying the attributes with which this
     *            object should be created.
     * @param nb
     *            the naming binding under which this managed object exists
     * @return the distinguished name of the created object
     * @exception IMException
     *                if the resource could not be created.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {

        // The DN is derived before any RPC is sent, so an exception from the name binding leaves
        // the router untouched.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        String name = (String) request.getAttributeList()
                .get(AttributeId.name).getAttrValue();
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The create RPC carries only the name. Every other attribute in the request is applied
        // afterwards by separate set RPCs that look the endpoint up by this name, so they depend
        // on the create having succeeded.
        document.addNewRpc().addNewCreate().addNewTopicEndpoint()
                .setName(name);

        AttributeList attrs = request.getAttributeList();

        // Each later step is its own router call. An exception from any of them leaves the
        // endpoint created, with only the settings sent before the failure applied.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Replace handles the scalar attributes (permission, owner, quotas, TTL and CUG flags).
        // The add step then sends one RPC per subscription and per closed user group found in the
        // same list.
        replaceTopicEndpointAttrs(name, dn, request.getAttributeList());
        // add cugs and subscriptions
        addTopicEndpointAttrs(name, dn, attrs);

        return dn;
    }

    /**
     * perform a request to delete this managed object .
     * 
     * @param request
     *            the delete request
     * @param nb
     *            the name binding of the topic endpoint
     * @exception IMException
     *                if the request fails.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        // The name is read back from the managed object's DN. The request becomes a "no
        // topic-endpoint" RPC, and sendDelete also receives the DN of the instance being removed.
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

        String name = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        document.addNewRpc().addNewNo().addNewTopicEndpoint().setName(name);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    /**
     * perform a set request on this managed object.
     * 
     * @param request
     *            the set request specifying a modification list.
     * @param nb
     *            the naming binding under which this managed object exists
     * @exception IMException
     *                if the objects attributes could not be set.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        // reverseDN turns the DN back into its naming attributes. Only the name is used, to
        // address every RPC that follows.
        AttributeList dnAttrList = nb.reverseDN(request
                .getManagedObjectInstance());

        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();

        // The four modification groups are applied strictly in this order: replace,
        // remove-from-set, add-to-set, set-to-default. Each group produces its own independent
        // RPCs.
        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();
        replaceTopicEndpointAttrs(name, request.getManagedObjectInstance(),
                attrs);

        attrs = request.getModificationList().getRemoveFromSetAttributes();
        // Unlike the other helpers, this one receives the whole request, because it consults the
        // request's Sync mode when a subscription removal fails.
        removeDurableEndpointAttrs(name, request, attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addTopicEndpointAttrs(name, request.getManagedObjectInstance(), attrs);

        Set<?> setToDefaultAttrs = request.getModificationList()
                .getSetToDefaultAttributes();
        // Set-to-default attributes arrive as a set of attribute ids rather than an AttributeList,
        // since they carry no values.
        setToDefaultTopicEndpointAttrs(name,
                request.getManagedObjectInstance(), setToDefaultAttrs);

    }

    /**
     * Checks six attribute ids: othersPermission, owner, endptSpoolQuota, endptMaxMsgSize,
     * respectTTL and respectCugs. Each one present produces one RPC and one sendSet tagged with
     * that id and value. Absent ids are skipped, so an empty list sends nothing. Create and set
     * both call it.
     */
    public void replaceTopicEndpointAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException {

        Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
        // Matching ignores case. For example, "Consume" yields permission/all plus consume, and
        // "no-access" falls to the else branch and sends "no permission". The original string, in
        // its original case, is what sendSet reports.
        if (permissionAttr != null) {
            String permission = (String) permissionAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            if (permission.equalsIgnoreCase("read-only")) {
                document.getRpc().getTopicEndpoint().addNewPermission()
                        .addNewAll();
                document.getRpc().getTopicEndpoint().getPermission()
                        .addNewReadOnly();
            } else if (permission.equalsIgnoreCase("consume")) {
                document.getRpc().getTopicEndpoint().addNewPermission()
                        .addNewAll();
                document.getRpc().getTopicEndpoint().getPermission()
                        .addNewConsume();
            } else if (permission.equalsIgnoreCase("modify-topic")) {
                document.getRpc().getTopicEndpoint().addNewPermission()
                        .addNewAll();
                document.getRpc().getTopicEndpoint().getPermission()
                        .addNewModifyTopic();
            } else if (permission.equalsIgnoreCase("delete")) {
                document.getRpc().getTopicEndpoint().addNewPermission()
                        .addNewAll();
                document.getRpc().getTopicEndpoint().getPermission().addNewDelete();
            } else {
                document.getRpc().getTopicEndpoint().addNewNo()
                        .addNewPermission();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.othersPermission, permission);
        }

        Attribute ownerAttr = attrs.get(AttributeId.owner);
        if (ownerAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            // A NullAttributeValue clears the owner with "no owner", reported as an empty string.
            // Otherwise the value must be a DistinguishedName; its name binding comes from
            // IMManager, and its name attribute becomes the owner username.
            if (ownerAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getTopicEndpoint().addNewNo().addNewOwner();

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.owner, "");
            } else {
                DistinguishedName subscriberDn = (DistinguishedName) ownerAttr
                        .getAttrValue();
                NameBinding subscriberNB = IMManager.onlyInstance
                        .getNameBinding(subscriberDn);
                String username = (String) getDNAttribute(subscriberDn,
                        subscriberNB, AttributeId.name);
                document.getRpc().getTopicEndpoint().addNewOwner()
                        .setOwner(username);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.owner, username);
            }
        }

        Attribute endptSpoolQuotaAttr = attrs
                .get(AttributeId.endptSpoolQuota);
        if (endptSpoolQuotaAttr != null) {
            // The value must be an Integer. The cast and unboxing fail on any other type, and the
            // int is written as the max-spool-usage size.
            int quota = (Integer) endptSpoolQuotaAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            document.getRpc().getTopicEndpoint().addNewMaxSpoolUsage()
                    .setSize(quota);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptSpoolQuota, quota);
        }

        Attribute endptMaxMsgSizeAttr = attrs
                .get(AttributeId.endptMaxMsgSize);
        if (endptMaxMsgSizeAttr != null) {
            // Same pattern as the spool quota: the Integer value becomes the max-message-size
            // element's size.
            int maxSize = (Integer) endptMaxMsgSizeAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            document.getRpc().getTopicEndpoint().addNewMaxMessageSize()
                    .setSize(maxSize);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptMaxMsgSize, maxSize);
        }

        Attribute respectTTLAttr = attrs
                .get(AttributeId.respectTTL);
        if (respectTTLAttr != null) {
            Boolean respectTTL = (Boolean) respectTTLAttr
                    .getAttrValue();

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            // True adds respect-ttl and false adds "no respect-ttl". Unboxing means the attribute
            // value must be a non-null Boolean.
            if (respectTTL)
                document.getRpc().getTopicEndpoint().addNewRespectTtl();
            else
                document.getRpc().getTopicEndpoint().addNewNo()
                        .addNewRespectTtl();

            m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                            AttributeId.respectTTL, respectTTL);
        }

        Attribute respectCugsAttr = attrs
                .get(AttributeId.respectCugs);
        if (respectCugsAttr != null) {
            Boolean respectCugs = (Boolean) respectCugsAttr
                    .getAttrValue();

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            // Same true/false mapping as respectTTL, applied to the respect-closed-user-groups
            // element.
            if (respectCugs)
                document.getRpc().getTopicEndpoint().addNewRespectClosedUserGroups();
            else
                document.getRpc().getTopicEndpoint().addNewNo().addNewRespectClosedUserGroups();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.respectCugs, respectCugs);
        }

    }

    /**
     * Scans every attribute but acts only on subscriptions and closedUserGroups; other ids are
     * ignored. Each set element produces its own RPC, so a set of three subscriptions sends three
     * requests, and an empty set sends none.
     */
    public void addTopicEndpointAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException {

        Attribute[] attrArray = attrs.getAll();
        int i;

        for (i = 0; i < attrArray.length; i++) {

            if (attrArray[i].getAttrId().equals(AttributeId.subscriptions)) {
                Set<?> subscriptions = (Set<?>) attrArray[i].getAttrValue();

                Iterator<?> it = subscriptions.iterator();
                while (it.hasNext()) {
                    RpcDocument document = IM_SEMPProtocolAdapterv5_0
                            .newDocument();
                    document.addNewRpc().addNewTopicEndpoint().setName(name);
                    Object obj = it.next();
                    // Elements must be Xpe instances. Their filter string is both written into the
                    // RPC and reported to sendSet as the value.
                    Xpe subscription = (Xpe) obj;
                    String xpe =  subscription.toFilterString();
                    document.getRpc().getTopicEndpoint().addNewSubscription()
                            .setXpe(xpe);

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.subscriptions, xpe);
                }
            }

            if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
                Set<?> closedUserGroups = (Set<?>) attrArray[i]
                        .getAttrValue();

                Iterator<?> it = closedUserGroups.iterator();
                while (it.hasNext()) {
                    RpcDocument document = IM_SEMPProtocolAdapterv5_0
                            .newDocument();
                    document.addNewRpc().addNewTopicEndpoint().setName(name);
                    // Elements must be Integers. The unboxed value becomes the closed-user-group
                    // group number.
                    Integer closedUserGroup = (Integer) it.next();
                    int cug = closedUserGroup;
                    document.getRpc().getTopicEndpoint()
                            .addNewClosedUserGroup().setGroupNum(cug);

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.closedUserGroups,
                            closedUserGroup);
                }
            }
        }
    }

    /**
     * Mirrors addTopicEndpointAttrs with "no subscription" and "no closed-user-group" RPCs, one
     * per set element. Only subscription removals have failure handling; any exception from a CUG
     * removal propagates immediately and stops the remaining removals.
     */
    public void removeDurableEndpointAttrs(String name, IMSetRequest request, AttributeList attrs) throws IMException {

        Attribute[] attrArray = attrs.getAll();
        int i;

        for (i = 0; i < attrArray.length; i++) {

            if (attrArray[i].getAttrId().equals(AttributeId.subscriptions)) {
                Set<?> subscriptions = (Set<?>) attrArray[i].getAttrValue();

                Iterator<?> it = subscriptions.iterator();
                while (it.hasNext()) {
                    RpcDocument document = IM_SEMPProtocolAdapterv5_0
                            .newDocument();
                    document.addNewRpc().addNewTopicEndpoint().setName(name);
                    Object obj = it.next();
                    Xpe subscription = (Xpe) obj;
                    String xpe =  subscription.toFilterString();
                    document.getRpc().getTopicEndpoint().addNewNo()
                            .addNewSubscription().setXpe(xpe);
                    // The exception is swallowed only when all three conditions hold. Its message
                    // must be non-null, the message must contain "subscription", and the request's
                    // Sync must be BEST_EFFORT. In that case the loop continues with the next
                    // subscription. The same message under any other Sync mode is rethrown, ending
                    // the method.
                    try {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                                document), AttributeId.subscriptions, xpe);
                    } catch (NoSuchObjectInstanceException e) {
                        if (e.getMessage() != null
                                && e.getMessage().contains("subscription")
                                && request.getSync().equals(Sync.BEST_EFFORT)) {
                            // best effort: a missing subscription is ignored
                        } else {
                            throw e;
                        }
                    }
                }
            }

            if (attrArray[i].getAttrId().equals(AttributeId.closedUserGroups)) {
                Set<?> closedUserGroups = (Set<?>) attrArray[i]
                        .getAttrValue();

                Iterator<?> it = closedUserGroups.iterator();
                while (it.hasNext()) {
                    RpcDocument document = IM_SEMPProtocolAdapterv5_0
                            .newDocument();
                    document.addNewRpc().addNewTopicEndpoint().setName(name);
                    Integer closedUserGroup = (Integer) it.next();
                    int cug = closedUserGroup;
                    document.getRpc().getTopicEndpoint().addNewNo()
                    .addNewClosedUserGroup().setGroupNum(cug);

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.closedUserGroups,
                            closedUserGroup);
                }
            }

        }
    }

    /**
     * Only endptSpoolQuota and endptMaxMsgSize are honoured; any other id in the set is ignored.
     * Each one sends a "no" form of its element, and sendSet is given an empty string as the
     * value.
     */
    public void setToDefaultTopicEndpointAttrs(String name, DistinguishedName dn, Set<?> attrs) throws IMException {

        if (attrs.contains(AttributeId.endptSpoolQuota)) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            document.getRpc().getTopicEndpoint().addNewNo()
                    .addNewMaxSpoolUsage();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptSpoolQuota, "");
        }

        if (attrs.contains(AttributeId.endptMaxMsgSize)) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);
            document.getRpc().getTopicEndpoint().addNewNo()
                    .addNewMaxMessageSize();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endptMaxMsgSize, "");
        }

    }

    /**
     * perform a specific action on the managed object.
     * 
     * @param action
     *            the action to perform.
     * @param nb
     *            the naming binding under which this managed object exists
     * @return always null
     * @exception IMException
     *                if the action fails.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        // Dispatch uses exact, case-sensitive string equality on the action name. An unrecognised
        // name throws UnsupportedOperationException rather than an IMException. Every recognised
        // action returns null after its single RPC.
        String name = (String) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.name);
        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            // The clear RPC names the endpoint and adds a stats element.
            document.addNewRpc().addNewClear().addNewTopicEndpoint()
                    .setName(name);
            document.getRpc().getClear().getTopicEndpoint().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearStats");
        } else if (action.getName().equals("deleteMessages")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            // The endpoint is identified by te-name under the admin message-spool branch. A
            // message id is added only when a parameter list exists and contains messageId, whose
            // value must be a BigInteger.
            document.addNewRpc().addNewAdmin().addNewMessageSpool()
                    .addNewDeleteMessages().setTeName(name);
            if (action.getParameterList() != null) {
                Attribute messageIdAttr = action.getParameterList().get(
                        AttributeId.messageId);
                if (messageIdAttr != null) {
                    document.getRpc().getAdmin().getMessageSpool()
                            .getDeleteMessages()
                            .setMsgId((BigInteger) messageIdAttr.getAttrValue());
                }
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "deleteMessages");
        } else if (action.getName().equals("shutdown")) {

            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);

            // The option is dereferenced by equals, so the parameter list and endPtStatusParam
            // must both be present. INGRESS selects ingress, EGRESS selects egress, and any other
            // option value selects full.
            EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
                    .get(AttributeId.endPtStatusParam).getAttrValue();

            if (option.equals(EndpointStatusUpdateOption.INGRESS))
                document.getRpc().getTopicEndpoint().addNewShutdown()
                        .addNewIngress();
            else if (option.equals(EndpointStatusUpdateOption.EGRESS))
                document.getRpc().getTopicEndpoint().addNewShutdown()
                        .addNewEgress();
            else document.getRpc().getTopicEndpoint().addNewShutdown()
                    .addNewFull();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        } else if (action.getName().equals("noShutdown")) {

            AttributeList attrs = action.getParameterList();
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewTopicEndpoint().setName(name);

            // Same option mapping as shutdown, but each element sits under "no", building the
            // no-shutdown form of the RPC.
            EndpointStatusUpdateOption option = (EndpointStatusUpdateOption) attrs
                    .get(AttributeId.endPtStatusParam).getAttrValue();

            if (option.equals(EndpointStatusUpdateOption.INGRESS))
                document.getRpc().getTopicEndpoint().addNewNo()
                        .addNewShutdown().addNewIngress();
            else if (option.equals(EndpointStatusUpdateOption.EGRESS))
                document.getRpc().getTopicEndpoint().addNewNo()
                        .addNewShutdown().addNewEgress();
            else document.getRpc().getTopicEndpoint().addNewNo()
                    .addNewShutdown().addNewFull();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        } else {
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * retrieve the topic endpoint summaries below the request's managed
     * object instance.
     * 
     * @param request
     *            the get request
     * @param nb
     *            the name binding of the topic endpoint
     * @param retList
     *            the empty list of object details to be filled.
     * @exception IMException
     *                if the objects cannot be retrieved.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // count starts at -1, which means no count element is sent. The durable flag comes from
        // the filter independently of which filter type supplied the name.
        DistinguishedName routerDn = request.getManagedObjectInstance();
        String name = null;
        Boolean durable = (Boolean) getAttributeFromFilter(request,
                AttributeId.durable);
        int count = -1;

        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;

        NameMsgVpnOrderedResultFilter orderFilter = null;
        String sortBy = null;

        // A paging filter supplies nameIndex, count and name pattern. An ordered filter supplies
        // count, sortBy and name pattern, and it rejects any sortBy other than exactly
        // "msgsSpooled" before any RPC is sent. Any other filter yields only a name. Because of
        // this, nameIndex and sortBy are never both set.
        if (request.getFilter() != null
                && (request.getFilter() instanceof NameMsgVpnPagingFilter)) {
            pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
        } else if (request.getFilter() != null
                && (request.getFilter() instanceof NameMsgVpnOrderedResultFilter)) {
            orderFilter = (NameMsgVpnOrderedResultFilter) request.getFilter();
            count = orderFilter.getCount();
            sortBy = orderFilter.getSortBy();
            if (sortBy == null || !sortBy.equals("msgsSpooled")) {
                throw new InvalidAttributeValueException(
                        "Invalid value for sortBy");
            }
            name = orderFilter.getNamePattern();

        } else {
            name = (String) getAttributeFromFilter(request, AttributeId.name);
        }

        // A count of zero returns without querying, leaving retList as it was. A positive count,
        // such as 25, adds a count element with 25 elements. The default of -1 adds nothing.
        if (count == 0)
            return;

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

        SEMPProtocolResponse response = null;

        // A null or empty name becomes "*" so that every endpoint is queried.
        if (name != null && name.length() != 0) {
            document.addNewRpc().addNewShow().addNewTopicEndpoint()
                    .setName(name);
        } else
            document.addNewRpc().addNewShow().addNewTopicEndpoint()
                    .setName("*");
        // Null leaves the query unrestricted. True adds a durable element and false adds a
        // non-durable element.
        if (durable != null) {
            if (durable)
                document.getRpc().getShow().getTopicEndpoint().addNewDurable();
            else
                document.getRpc().getShow().getTopicEndpoint().addNewNonDurable();
        }
        // A non-empty name index adds a following element and sets the index parameter, which is
        // how the paging filter continues from a given name.
        if (nameIndex != null && nameIndex.length() > 0) {
            document.getRpc().getShow().getTopicEndpoint().addNewFollowing();
            document.getRpc().getShow().getTopicEndpoint()
                    .setTopicEndpointNameIndexParam(nameIndex);
        }
        // Given the earlier check, sortBy can only be "msgsSpooled" here, so it always maps to
        // sort-by-messages-spooled.
        if (sortBy != null && sortBy.length() > 0) {
            document.getRpc().getShow().getTopicEndpoint().addNewSortByMessagesSpooled();
        }
        if (count > 0) {
            document.getRpc().getShow().getTopicEndpoint().addNewCount();
            document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }

        TopicEndpointsSEMPParser parser = null;
        // Any exception from the parser constructor is rewrapped as an IMException, keeping its
        // message and cause.
        try {
            parser = new TopicEndpointsSEMPParser(routerDn, this,
                    request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The results are read from the parser rather than from the returned response, and they
        // are appended to retList.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,
                parser), false);

        retList.addAll(parser.getTopicEndpoints());

    }

    /**
     * get this managed object .
     * 
     * @param request
     *            the get request
     * @param nb
     *            the naming binding under which this managed object exists
     * @param retList
     *            the empty list of object details to be filled
     * @exception IMException
     *                if the object cannot be retrieved.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // The name comes from the DN, and it is used both for the show RPC and for checking the
        // reply.
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) nb.reverseDN(dn).get(AttributeId.name)
                .getAttrValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();
        int eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;

        // An empty reply array throws NoSuchObjectInstanceException. When entries are present,
        // only the first is used, and its name must equal the requested name exactly. For example,
        // a request for "q1" whose first entry is "Q1" also throws.
        if (eptCount > 0) {
            AttributeList attrs = new AttributeList();

            RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 eptInfo = replyDocument.getRpcReply()
                    .getRpc().getShow().getTopicEndpoint().getTopicEndpoints()
                    .getTopicEndpointArray(0);

            if (!name.equals(eptInfo.getName())) {
                throw new NoSuchObjectInstanceException(
                        "Topic endpoint doesn't exist: " + name,
                        com.dorlavan.im.objects.router.TopicEndpoint.class,
                        dn);
            }

            // Every reported attribute is first added with a NullAttributeValue placeholder, and
            // type is added as "Primary". The info section below adds the same ids again when the
            // reply carries values.
            attrs.add(AttributeId.name, eptInfo.getName());
            attrs.add(AttributeId.type, "Primary");
            attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.accessType,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.endptSpoolQuota,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.adCurrNumMsgsSpooled,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.adCurrDiskUsage,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.adHighWaterMark,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.endptBindCount,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.endptClients,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.subscriptionCount,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.ingressConfigStatus,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.egressConfigStatus,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.ingressSelector,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.ingressSelectorPresent,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.endptMaxMsgSize,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.createdByMgmt,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.othersPermission,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.permissionBitMap,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.respectTTL,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.respectCugs,
                    NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.closedUserGroups,
                    NullAttributeValue.onlyInstance);
     
            // Without an info section, only name, the placeholders and the subscriptions step
            // below contribute. Inside it, ids guarded by isSet checks are re-added only when the
            // reply includes them.
            if (eptInfo.isSetInfo()) {

                // info
                attrs.add(AttributeId.type, eptInfo.getInfo().getType());
                // The reply values are wrapped as Long for the id and subscription count, Integer
                // (from intValue) for the quota, and Double for the disk usage figures.
                attrs.add(AttributeId.endptId, new Long(eptInfo.getInfo()
                        .getEndptId()));
                attrs.add(AttributeId.accessType, eptInfo.getInfo()
                        .getAccessType());
                attrs.add(AttributeId.endptSpoolQuota,
                        Integer.valueOf(eptInfo.getInfo().getQuota()
                                .intValue()));
                if (eptInfo.getInfo().isSetDestination()) {
                    attrs.add(AttributeId.destination,
                            eptInfo.getInfo().getDestination());
                }
                attrs.add(AttributeId.adCurrNumMsgsSpooled, eptInfo.getInfo()
                        .getNumMessagesSpooled());
                attrs.add(AttributeId.adCurrDiskUsage, new Double(eptInfo.getInfo()
                        .getCurrentSpoolUsageInMb()));
                if (eptInfo.getInfo().isSetHighWaterMarkInMb()) {
                    attrs.add(AttributeId.adHighWaterMark, new Double(eptInfo.getInfo()
                            .getHighWaterMarkInMb()));
                }
                attrs.add(AttributeId.subscriptionCount, new Long(eptInfo.getInfo()
                        .getSubscriptionCount()));
                if (eptInfo.getInfo().isSetBindCount()) {
                    attrs.add(AttributeId.endptBindCount, new Long(eptInfo.getInfo()
                            .getBindCount()));
                }
                if (eptInfo.getInfo().isSetDurable()) {
                    attrs.add(AttributeId.durable,
                            Boolean.valueOf(eptInfo.getInfo().getDurable()));
                }
                if (eptInfo.getInfo().isSetIngressConfigStatus()) {
                    attrs.add(AttributeId.ingressConfigStatus, eptInfo
                            .getInfo().getIngressConfigStatus());
                }
                if (eptInfo.getInfo().isSetEgressConfigStatus()) {
                    attrs.add(AttributeId.egressConfigStatus, eptInfo
                            .getInfo().getEgressConfigStatus());
                }
                if (eptInfo.getInfo().isSetNetworkTopic()) {
                    attrs.add(AttributeId.networkTopic, eptInfo.getInfo()
                            .getNetworkTopic());
                }
                // The reply's own ingress-selector-present value is used when given. Otherwise the
                // value is "Yes" only if a non-empty ingress selector was reported. For example, a
                // selector of "" or no selector at all yields "No".
                boolean hasIngressSelector = false;
                if (eptInfo.getInfo().isSetIngressSelector()) {
                    attrs.add(AttributeId.ingressSelector, eptInfo
                            .getInfo().getIngressSelector());
                    if (!eptInfo.getInfo().getIngressSelector().equals(""))
                        hasIngressSelector = true;
                }
                if (eptInfo.getInfo().isSetIngressSelectorPresent()) {
                    attrs.add(AttributeId.ingressSelectorPresent, eptInfo
                            .getInfo().getIngressSelectorPresent());
                } else {
                    attrs.add(AttributeId.ingressSelectorPresent, hasIngressSelector?"Yes":"No");
                }
                if (eptInfo.getInfo().isSetMaxMessageSize()) {
                    attrs.add(AttributeId.endptMaxMsgSize, new Integer(
                            eptInfo.getInfo().getMaxMessageSize().intValue()));
                }
                if (eptInfo.getInfo().isSetOwner()) {

                    // A non-empty owner becomes a Subscriber DN under this endpoint's parent,
                    // built from the owner name and the info type. An empty owner string keeps the
                    // placeholder.
                    String ownerStr = eptInfo.getInfo().getOwner();
                    if (ownerStr.length() > 0) {

                        AttributeList dnAttrs = new AttributeList();
                        dnAttrs.add(AttributeId.name, ownerStr);
                        dnAttrs.add(AttributeId.type, eptInfo.getInfo()
                                .getType());
                        DistinguishedName subscriberDn = createDN(
                                dn.getParent(),
                                com.dorlavan.im.objects.router.Subscriber.class,
                                dnAttrs);
                        attrs.add(AttributeId.owner, subscriberDn);
                    }
                }

                if (eptInfo.getInfo().isSetCreatedByMgmt()) {
                    attrs.add(AttributeId.createdByMgmt, eptInfo.getInfo()
                            .getCreatedByMgmt());
                }

                if (eptInfo.getInfo().isSetOthersPermission()) {

                    String permissionStr = eptInfo.getInfo()
                            .getOthersPermission();
                    // Text of the form "P (B)" is split at the first parenthesis: othersPermission
                    // becomes "P" and permissionBitMap becomes "(B)", keeping the parenthesis
                    // because the substring starts at it. Text without "(" goes whole, trimmed, to
                    // othersPermission, and the bitmap stays a placeholder.
                    int index = permissionStr.indexOf("(");
                    if (index >= 0) {
                        attrs.add(AttributeId.othersPermission,
                                permissionStr.substring(0, index).trim());
                        attrs.add(AttributeId.permissionBitMap,
                                permissionStr.substring(index).trim());
                    } else {
                        attrs.add(AttributeId.othersPermission,
                                permissionStr.trim());
                    }
                }

                if (eptInfo.getInfo().isSetRespectTtl()) {
                    // respectTTL is true only when the reply text equals "yes" ignoring case; any
                    // other text gives false. respectCugs is passed directly through
                    // Boolean.valueOf.
                    attrs.add(AttributeId.respectTTL, Boolean
                            .valueOf(eptInfo.getInfo().getRespectTtl()
                                    .equalsIgnoreCase("yes")));
                }

                if (eptInfo.getInfo().isSetRespectClosedUserGroups()) {
                    attrs.add(AttributeId.respectCugs, Boolean
                            .valueOf(eptInfo.getInfo()
                                    .getRespectClosedUserGroups()));
                }

                // Group numbers go into a TreeSet, so they come out sorted ascending with
                // duplicates dropped. When the info has no groups element, an empty set is added
                // instead of the placeholder.
                if (eptInfo.getInfo().isSetClosedUserGroups()) {
                    int num = eptInfo.getInfo().getClosedUserGroups()
                            .sizeOfClosedUserGroupArray();
                    TreeSet<Integer> groups = new TreeSet<Integer>();

                    for (int i = 0; i < num; i++) {
                        groups.add(new Integer(eptInfo.getInfo()
                                .getClosedUserGroups().getClosedUserGroupArray(i)));
                    }
                    attrs.add(AttributeId.closedUserGroups,
                            groups);
                } else
                    attrs.add(AttributeId.closedUserGroups,
                            new TreeSet<Integer>());

                // Clients are kept in reply order. Name, active flag, window size and connect time
                // are required, while bind time, flow id and last delivered id are set only when
                // present. An empty clients element still adds an empty set; a missing element
                // keeps the placeholder.
                if (eptInfo.getInfo().isSetClients()) {
                    LinkedHashSet<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();
                    int clientCount = eptInfo.getInfo().getClients()
                            .getClientArray().length;
                    if (clientCount > 0) {
                        EndpointClient eptClient = null;
                        for (int i = 0; i < clientCount; i++) {
                            QendptInfoType.Clients.Client clientInfo = eptInfo.getInfo()
                                    .getClients().getClientArray(i);
                            eptClient = new EndpointClient(
                                    clientInfo.getName(),
                                    clientInfo.getIsActive(),
                                    clientInfo.getWindowSize().longValue(),
                                    clientInfo.getConnectTime());
                            if (clientInfo.isSetBindTime())
                                eptClient.setBindTime(clientInfo.getBindTime());
                            if (clientInfo.isSetFlowId())
                                eptClient.setFlowId(clientInfo.getFlowId());
                            if (clientInfo.isSetLastMsgIdDelivered())
                                eptClient
                                        .setLastMsgIdDelivered(clientInfo
                                                .getLastMsgIdDelivered()
                                                .longValue());

                            eptClients.add(eptClient);
                        }
                    }
                    attrs.add(AttributeId.endptClients,
                            eptClients);

                }

            }

            // If the filter excludes subscriptions, a placeholder is stored and the second query
            // is skipped. Otherwise a separate show with a subscriptions element is sent, so a
            // full read costs two SEMP calls.
            if (isExcluded(request.getFilter(), AttributeId.subscriptions)) {
                attrs.add(AttributeId.subscriptions,
                        NullAttributeValue.onlyInstance);

            } else {
                // subscriptions
                document = IM_SEMPProtocolAdapterv5_0.newDocument();
                document.addNewRpc().addNewShow().addNewTopicEndpoint()
                        .setName(name);
                document.getRpc().getShow().getTopicEndpoint()
                        .addNewSubscriptions();

                TopicEndpointSubscriptionSEMPParser parser = new TopicEndpointSubscriptionSEMPParser();
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                        document, parser), false);

                attrs.add(AttributeId.subscriptions, parser.getSubscriptions());

            }

            // Exactly one details entry is appended on success, bound to the given name binding
            // and DN.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        } else
            throw new NoSuchObjectInstanceException(
                    "Topic endpoint doesn't exist: " + name,
                    com.dorlavan.im.objects.router.TopicEndpoint.class,
                    dn);
    }

}
