/*
 * Translates create, delete, set and get requests for replicated-topic managed objects into SEMP
 * rpc documents for the tr_d36vmr schema, built with XmlBeans, and sends them through the protocol
 * adapter. Create, delete and set first find the topic string and message-VPN name. Create takes
 * them from the request attributes; the others reverse the instance DN through the name binding.
 * Create and set both pass the replication mode to replaceReplicatedTopicAttrs, which sends it as
 * its own set rpc. Reads send a show replicated-topic rpc: getObject fetches one instance and
 * checks that the reply matches it, while getObjectSummaries lists many and, with a paging filter,
 * writes the resume keys from the reply back into that filter for the caller's next call.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ReplicatedTopicMsgVpnPagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ReplicatedTopic extends JSEMPObject implements
        com.dorlavan.im.objects.router.ReplicatedTopic {
    /**
     * The two accepted replication-mode strings. Both the set path and the show filter compare
     * them to caller values ignoring case.
     */
    private static String MODE_SYNC = "sync";
    private static String MODE_ASYNC = "async";

    /**
     * Static fields initialise in source order, so MODE_SYNC and MODE_ASYNC above are already set
     * when InitializeMeta reads them; declaring Meta first would hand it null strings.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.replicatedTopicId, 0));

        // This document is built only to obtain the XmlBeans schema type of the topic element, so
        // the topic attribute metadata carries the schema's own constraints. The topic is set
        // first because xgetTopic returns null for an unset element; the value itself is thrown
        // away.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                .newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication()
                .addNewCreate().addNewReplicatedTopic().setTopic("a");
        SchemaType nameType = document.getRpc().getMessageVpn()
                .getReplication().getCreate().getReplicatedTopic()
                .xgetTopic().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.topic, 3, nameType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // replicationMode defaults to MODE_ASYNC, and facet slot 0 lists exactly the two accepted
        // strings.
        attrMeta = newAttributeMetadata(AttributeId.replicationMode, 7,
                MODE_ASYNC);
        attrMeta.getFacetMetadata().add(0, new String[] { MODE_SYNC,
                MODE_ASYNC });
        meta.add(attrMeta);

        // Adds the paging filter's own metadata to this object's metadata.
        meta.add(ReplicatedTopicMsgVpnPagingFilter.getMeatadata());

        return meta;
    }

    protected ReplicatedTopic(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Builds the new instance DN from the superior object and the supplied attributes before
     * anything is sent, and returns that DN to the caller.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException
	{

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

	
        // topic and msgVpn must both be present. get returns null for an absent attribute (the
        // null check in replaceReplicatedTopicAttrs depends on this), so the chained getAttrValue
        // call would then throw.
        String topic = (String) request.getAttributeList()
                .get(AttributeId.topic).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(
                AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
        // The VPN reference is checked against the new DN and the Router and MessageVPN classes
        // before any rpc goes out, so a rejection here leaves the router untouched.
        validateDN(vpnDn, dn,
                com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                .newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication()
                .addNewCreate().addNewReplicatedTopic().setTopic(topic);
        // The VPN name sits on the message-vpn element, not on the nested replicated-topic
        // element. The builder chain above returns only the innermost element, so the name is set
        // in a separate step.
        document.getRpc().getMessageVpn().setVpnName(vpnName);

        m_protocolAdapter
                .sendCreate(new SEMPProtocolRequest(document));

        // The create rpc carries only the topic. A supplied replication mode follows as a second
        // set rpc, and only after the create has been sent; with no mode attribute no second
        // request is made.
        replaceReplicatedTopicAttrs(topic, vpnName, dn, request
                .getAttributeList());

        return dn;
    }

    /**
     * Rebuilds topic and VPN name from the instance DN alone, because a delete request carries no
     * attributes, and sends the negated ("no") form of the create command.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request
                .getManagedObjectInstance());
        String topic = (String) dnAttrs
                .get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrs.get(
                AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                .newDocument();
        document.addNewRpc().addNewMessageVpn().addNewReplication()
                .addNewNo().addNewReplicatedTopic().setTopic(topic);
        document.getRpc().getMessageVpn().setVpnName(vpnName);
        // The DN is passed along with the rpc so the adapter can relate the outcome to this
        // instance.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(
                document), dn);
    }

    /**
     * Only the replace list of the modification is read. Topic and VPN are fixed by the DN, so
     * replaceReplicatedTopicAttrs ignores every replaced attribute except replicationMode.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request
                .getManagedObjectInstance());
        String topic = (String) dnAttrs
                .get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrs.get(
                AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();
        replaceReplicatedTopicAttrs(topic, vpnName, dn, attrs);
    }

    /**
     * Shared by create and set. It does nothing when attrs holds no replicationMode entry;
     * otherwise it sends one set rpc addressed by topic and VPN name.
     */
    public void replaceReplicatedTopicAttrs(String topic, String vpnName,
            DistinguishedName dn, AttributeList attrs) throws IMException {

        Attribute modeAttr = attrs.get(AttributeId.replicationMode);
        if (modeAttr != null) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewMessageVpn().addNewReplication()
                    .addNewReplicatedTopic().setTopic(topic);
            document.getRpc().getMessageVpn().setVpnName(vpnName);

            String mode = (String) modeAttr.getAttrValue();
            // Any value that is not "sync" (ignoring case) selects async. So "SYNC" gives sync,
            // while "Async" and any other string give async. The raw string is still handed to
            // sendSet as the value being set.
            if (mode.equalsIgnoreCase(MODE_SYNC))
                document.getRpc().getMessageVpn().getReplication()
                        .getReplicatedTopic().addNewReplicationMode()
                        .addNewSync();
            else
                document.getRpc().getMessageVpn().getReplication()
                        .getReplicatedTopic().addNewReplicationMode()
                        .addNewAsync();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                    document), AttributeId.replicationMode, mode);
        }
    }

    /**
     * Lists replicated topics under the router DN given in the request and appends one
     * ManagedObjectDetails per returned topic to retList. It supports either a paging filter or
     * the generic attribute filter.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName routerDn = request.getManagedObjectInstance();
        String topic = null;
        String replicationMode = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        // -1 means no page size was asked for, so numElements is left out; 0 marks a finished
        // paging sequence; a positive value becomes numElements.
        int count = -1;
        ReplicatedTopicMsgVpnPagingFilter pageFilter = null;
        String topicIndex = null;
        String vpnNameIndex = null;

        // With a paging filter, topic and VPN arrive as patterns together with resume indexes.
        // Otherwise they come from the generic filter, where the VPN is a list of DNs.
        if (request.getFilter() != null
                && request.getFilter() instanceof ReplicatedTopicMsgVpnPagingFilter) {
            pageFilter = (ReplicatedTopicMsgVpnPagingFilter) request
                    .getFilter();
            topicIndex = pageFilter.getTopicIndex();
            vpnNameIndex = pageFilter.getVpnNameIndex();
            count = pageFilter.getCount();
            topic = pageFilter.getTopicPattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else {
            topic = (String) getAttributeFromFilter(request,
                    AttributeId.topic);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // The mode filter is read from the generic filter in both branches.
        replicationMode = (String) getAttributeFromFilter(request,
                AttributeId.replicationMode);

        // a count of zero means no more records are to be fetched
        if (count == 0) {
            // The paging filter is left as it is, so every later call with it also returns
            // nothing.
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                .newDocument();
        SEMPProtocolResponse response = null;
        // A null or empty topic is sent as the "*" wildcard.
        if (topic == null || topic.length() == 0) {
            document.addNewRpc().addNewShow().addNewReplicatedTopic()
                    .setTopic("*");
        } else
            document.addNewRpc().addNewShow().addNewReplicatedTopic()
                    .setTopic(topic);

        // Exactly one VPN DN in the filter narrows the query to that VPN's RDN value. Two or more
        // DNs fall through to "*", because msgVpnName is only set in the paging branch. For
        // example, a filter naming VPNs v1 and v2 sends vpn-name "*".
        if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
            String vpnName = (String)  msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getReplicatedTopic()
                    .setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getReplicatedTopic()
                    .setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getReplicatedTopic()
                    .setVpnName("*");
        }
        // A mode string other than sync or async adds no mode element, so topics of both modes are
        // asked for.
        if (replicationMode != null) {
            if (replicationMode.equalsIgnoreCase(MODE_SYNC))
                document.getRpc().getShow().getReplicatedTopic()
                        .addNewSync();
            else if (replicationMode.equalsIgnoreCase(MODE_ASYNC))
                document.getRpc().getShow().getReplicatedTopic()
                        .addNewAsync();
        }

        // The resume point is sent only when both keys are non-empty; one key on its own starts
        // from the beginning.
        if (topicIndex != null && topicIndex.length() > 0
                && vpnNameIndex != null && vpnNameIndex.length() > 0) {
            document.getRpc().getShow().getReplicatedTopic()
                    .setFtTopicName(topicIndex);
            document.getRpc().getShow().getReplicatedTopic()
                    .setFtVpnName(vpnNameIndex);
        }

        if (count > 0) {
            document.getRpc().getShow().getReplicatedTopic()
                    .setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // The reply nests topics per VPN. Each topic becomes one entry whose msgVpn attribute is a
        // MessageVPN DN rebuilt under the router DN.
        if (replyDocument.getRpcReply().getRpc().getShow()
                .isSetReplicatedTopic()) {
            int num = replyDocument.getRpcReply().getRpc().getShow()
                    .getReplicatedTopic().getMessageVpns()
                    .sizeOfMessageVpnArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = replyDocument.getRpcReply()
                            .getRpc().getShow().getReplicatedTopic()
                            .getMessageVpns().getMessageVpnArray(i);
                    String vpnName = vpn.getVpnName();
                    DistinguishedName vpnDN = createDN(routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);
                    if (vpn.getReplicatedTopics()
                            .sizeOfReplicatedTopicArray() > 0) {
                        // create attribute list
                        RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = null;
                        for (int j = 0; j < vpn.getReplicatedTopics()
                                .sizeOfReplicatedTopicArray(); j++) {
                            replTopic = vpn.getReplicatedTopics()
                                    .getReplicatedTopicArray(j);
                            AttributeList attrList = new AttributeList();
                            attrList
                                    .add(AttributeId.msgVpn, vpnDN);
                            attrList
                                    .add(
                                            AttributeId.topic,
                                            replTopic.getTopic());
                            attrList
                                    .add(
                                            AttributeId.replicationMode,
                                            replTopic.getReplicationMode()
                                                    .toString());
                            // The DN is derived through the name binding from the same attributes.
                            // The first AVA of its RDN is then added, so the naming attribute also
                            // appears among the returned attributes.
                            DistinguishedName dn = nb.getDN(
                                    routerDn, attrList, Meta);
                            attrList.add(dn.getRDN().getAVA(0));
                            retList.add(new ManagedObjectDetails(nb,
                                    dn, attrList));
                        }
                    }
                }
            }
        }
        // update the paging indexes when a paging filter is used
        if (pageFilter != null) {
            // handle remaining records
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                // The more-cookie holds an rpc document. Its ft topic and VPN names are where the
                // next page starts, and they are stored in the caller's filter for the next call.
                try {
					document = RpcDocument.Factory
					        .parse(replyDocument.getRpcReply()
					                .getMoreCookie().toString());
                    topicIndex = document.getRpc().getShow()
                            .getReplicatedTopic().getFtTopicName();
                    vpnNameIndex = document.getRpc().getShow()
                            .getReplicatedTopic().getFtVpnName();
                    pageFilter.setTopicIndex(topicIndex);
                    pageFilter.setVpnNameIndex(vpnNameIndex);
                } catch (XmlException e) {
                    // A cookie that does not parse fails the whole call, even though retList may
                    // already hold this page's entries.
                    throw new ProcessingFailureException(
                            "Cannot parse more cookies", e);
                }
            } else {
                // With no cookie the listing is complete: the indexes are cleared and a positive
                // count is set to 0, so the next call returns at the count check without sending.
                // For example, count 50 becomes 0, while -1 stays -1.
                pageFilter.setTopicIndex(null);
                pageFilter.setVpnNameIndex(null);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Fetches one replicated topic named by the instance DN; the DN's parent is taken as the
     * router DN. It throws NoSuchObjectInstanceException unless the reply holds that exact topic
     * in that exact VPN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName routerDn = dn.getParent();
        AttributeList dnAttrs = nb.reverseDN(request
                .getManagedObjectInstance());
        String topic = (String) dnAttrs
                .get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrs.get(
                AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                .newDocument();
        document.addNewRpc().addNewShow().addNewReplicatedTopic()
                .setTopic(topic);
        document.getRpc().getShow().getReplicatedTopic().setVpnName(
                vpnName);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // The show rpc may return a VPN or topic other than the one requested. Only the first VPN
        // and its first topic are compared, by exact case-sensitive string match, and any mismatch
        // or empty list counts as not found.
        if (replyDocument.getRpcReply().getRpc().getShow()
                .isSetReplicatedTopic()
                && replyDocument.getRpcReply().getRpc().getShow()
                        .getReplicatedTopic().getMessageVpns()
                        .sizeOfMessageVpnArray() != 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = replyDocument.getRpcReply().getRpc()
                    .getShow().getReplicatedTopic().getMessageVpns()
                    .getMessageVpnArray(0);
            String retVpnName = vpn.getVpnName();
            if (!retVpnName.equals(vpnName)) {
                throw new NoSuchObjectInstanceException(
                        "Replicated topic doesn't exist",
                        com.dorlavan.im.objects.router.ReplicatedTopic.class,
                        dn);
            }
            AttributeList attrList = new AttributeList();

            if (vpn.getReplicatedTopics()
                    .sizeOfReplicatedTopicArray() == 0) {
                throw new NoSuchObjectInstanceException(
                        "Replicated topic doesn't exist",
                        com.dorlavan.im.objects.router.ReplicatedTopic.class,
                        dn);
            }
            RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = vpn.getReplicatedTopics()
                    .getReplicatedTopicArray(0);
            String retTopic = replTopic.getTopic();
            if (!retTopic.equals(topic)) {
                throw new NoSuchObjectInstanceException(
                        "Replicated topic doesn't exist",
                        com.dorlavan.im.objects.router.ReplicatedTopic.class,
                        dn);
            }
            // Attributes are filled from the reply values, which the checks above have proved
            // equal to the requested ones. The returned entry reuses the request DN.
            attrList.add(AttributeId.topic, retTopic);
            DistinguishedName msgVpn = createDN(routerDn,
                    com.dorlavan.im.objects.router.MessageVPN.class,
                    AttributeId.name, retVpnName);
            attrList.add(AttributeId.msgVpn, msgVpn);
            attrList.add(AttributeId.replicationMode, replTopic
                    .getReplicationMode().toString());
            retList
                    .add(new ManagedObjectDetails(nb, dn, attrList));

        } else {
            throw new NoSuchObjectInstanceException(
                    "Replicated topic doesn't exist",
                    com.dorlavan.im.objects.router.ReplicatedTopic.class,
                    dn);
        }

    }

   

}
