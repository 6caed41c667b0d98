/*
 * Translates managed-object create, delete, set and get requests for sequenced topics into SEMP
 * RPC XML documents built with XMLBeans, and sends them through the inherited protocol adapter.
 * Create derives the object DN from the request, sends a message-spool create, and then sends an
 * admin set when a next sequence number other than 1 is supplied. Delete, set and single-object
 * get first reverse the DN into its topic and message-VPN attributes. Listing builds a show query
 * with wildcard defaults and optional paging, and writes the paging cursor from the reply back
 * into the caller's filter. The static Meta is shared by every instance and is passed to
 * NameBinding.getDN wherever a DN is built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.TopicMsgVpnPagingFilter;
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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class SequencedTopic extends JSEMPObject implements com.dorlavan.im.objects.router.SequencedTopic {

    /**
     * Built once when the class loads, and returned unchanged by getMetadata for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Adds metadata for sequencedTopicId, topic, msgVpn and nextSequenceNumber, plus the paging
     * filter's own metadata, in that order.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicId, 0));
        // A scratch document is built only so that xgetTopic can return the XMLBeans schema type
        // of the topic element, which is attached to the topic attribute metadata; the document is
        // then dropped.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic("a");
        SchemaType nameType = document.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.topic, 3, nameType);
        meta.add(attrMeta);
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.msgVpn, 3));
        // A second scratch document supplies the schema type of the admin seq-num element in the
        // same way.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setSeqNum(1);
        nameType = document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetSeqNum().schemaType();
        // The default of 1 matches the value for which create skips its follow-up set request.
        attrMeta = newAttributeMetadata(AttributeId.nextSequenceNumber, 7, new Long(1), nameType);
        meta.add(attrMeta);
        meta.add(TopicMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    protected SequencedTopic(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Returns the DN computed before any SEMP traffic, so the DN reflects the request attributes
     * rather than anything the router answers.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), 
                                        request.getAttributeList(), 
                                        Meta);
        String topic = (String)request.getAttributeList().get(AttributeId.topic).getAttrValue();
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        // The VPN DN is passed to validateDN with the Router and MessageVPN types before its RDN
        // value is used as the VPN name in the SEMP documents.
        validateDN(vpnDn, dn, 
                   com.dorlavan.im.objects.router.Router.class, 
                   com.dorlavan.im.objects.router.MessageVPN.class, 
                   AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        // The create must go out before the sequence-number set, because the set addresses the
        // topic that this create makes.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        Attribute nextSeqNumberAttr = request.getAttributeList().get(AttributeId.nextSequenceNumber);
        if(nextSeqNumberAttr != null) {
            Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
            // The router's starting value is not set explicitly when it equals the metadata
            // default; for example 1 sends only the create, while 500 also sends an admin set with
            // seq-num 500.
            if(nextSeqNumber.longValue() != 1) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
                document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber.longValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.nextSequenceNumber,
                        nextSeqNumber);
            }
        }
        return dn;
    }

    /**
     * Reverses the DN to recover topic and VPN, then sends a "no sequenced-topic" under the VPN's
     * message spool, passing the DN to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewNo().addNewSequencedTopic().setTopic(topic);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Only the replace part of the modification list is applied; the work is delegated so the
     * topic and VPN come from the DN, not from the request attributes.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceSequencedTopicAttrs(topic, vpnName, dn, attrs);
    }

    /**
     * nextSequenceNumber is the only attribute acted on; any other attribute in the list is
     * ignored, and when it is absent no request is sent at all.
     */
    public void replaceSequencedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs)
            throws IMException {
        Attribute nextSeqNumberAttr = attrs.get(AttributeId.nextSequenceNumber);
        if (nextSeqNumberAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
            document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
            Long nextSeqNumber = (Long) nextSeqNumberAttr.getAttrValue();
            document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber.longValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.nextSequenceNumber, 
                                      nextSeqNumber);
        }
    }

    /**
     * Fills retList with one ManagedObjectDetails per sequenced topic in the show reply under the
     * router DN taken from the request.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        DistinguishedName routerDn = request.getManagedObjectInstance();
        String topic = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        // -1 means no element limit; it stays -1 unless a paging filter supplies a count.
        int count = -1;
        TopicMsgVpnPagingFilter pageFilter = null;
        String topicIndex = null;
        long vpnIdIndex = -1;
        // A TopicMsgVpnPagingFilter supplies patterns, a resume position and a count; any other
        // filter is read for an exact topic and a list of VPN DNs.
        if(request.getFilter() != null && request.getFilter() instanceof TopicMsgVpnPagingFilter) {
            pageFilter = (TopicMsgVpnPagingFilter)request.getFilter();
            topicIndex = pageFilter.getTopicIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            topic = pageFilter.getTopicPattern();
            msgVpnName = pageFilter.getVpnPattern();
        }
        else {
            topic = (String)getAttributeFromFilter(request, AttributeId.topic);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
        // A zero count returns before any request is built, leaving retList unchanged.
        if(count == 0)
            return;
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;
        // A null or empty topic becomes the wildcard "*".
        if(topic != null && topic.length() != 0)
            document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
        else
            document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic("*");
        // VPN choice order: a single VPN DN from the attribute filter, then the paging filter's
        // VPN pattern, then "*"; two or more VPN DNs also fall through to "*".
        if(msgVpnDns != null && msgVpnDns.size() == 1) {
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
        }
        else if(msgVpnName != null && msgVpnName.length() > 0)
            document.getRpc().getShow().getSequencedTopic().setVpnName(msgVpnName);
        else
            document.getRpc().getShow().getSequencedTopic().setVpnName("*");
        // The resume position is sent only when both halves are valid, a non-empty topic index and
        // a VPN id index of 0 or more.
        if(topicIndex != null && topicIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getSequencedTopic().addNewFollowing();
            document.getRpc().getShow().getSequencedTopic().setTopicIndexParam(topicIndex);
            document.getRpc().getShow().getSequencedTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        // A positive count adds the count element with that number; -1 leaves the reply size
        // unrestricted.
        if(count > 0) {
            document.getRpc().getShow().getSequencedTopic().addNewCount();
            document.getRpc().getShow().getSequencedTopic().setNumElements(count);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (sempSchemaTrD37.RpcReplyDocument) response.getDocument();
        // A reply without the sequenced-topics section adds nothing, but the paging update below
        // still runs.
        if (replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() &&
                replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().
                getSequencedTopics().sizeOfSequencedTopicArray();
            if(num > 0) {
                for(int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo =
                        replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().
                        getSequencedTopics().getSequencedTopicArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.topic, sequencedTopicInfo.getTopic());
                    String vpnName = sequencedTopicInfo.getMessageVpn();
                    // Each VPN DN is built as a MessageVPN named by the reply's VPN name directly
                    // under the request's router DN.
                    DistinguishedName vpnDN = createDN(routerDn, 
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, 
                            vpnName); 
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    // A next-sequence-number that Long.parseLong rejects is stored as
                    // NullAttributeValue instead of failing the listing.
                    try {
                        attrList.add(AttributeId.nextSequenceNumber, Long.valueOf(Long.parseLong(sequencedTopicInfo.getNextSequenceNumber())));
                    }
                    catch (NumberFormatException nfe) {
                        attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
                    }
                    // The DN is computed from the same attributes using Meta, and the first AVA of
                    // its RDN is added so the returned attributes also carry the naming value.
                    DistinguishedName dn = nb.getDN(routerDn, attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        // Paging state is written back into the caller's filter object so that the same filter can
        // request the next page.
        if(pageFilter != null) {
            if(replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // The more-cookie holds a complete RPC request; parsing it yields the topic
                    // and VPN id indexes at which the next query resumes.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    topicIndex = document.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
                    vpnIdIndex = document.getRpc().getShow().getSequencedTopic().getVpnIdIndexParam();
                    pageFilter.setTopicIndex(topicIndex);
                    pageFilter.setVpnIdIndex(vpnIdIndex);
                }
                catch(XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else {
                // With no more-cookie the listing is complete: the indexes are cleared and a
                // positive count is set to 0, so a later call with this filter returns at the
                // zero-count check without sending a request.
                pageFilter.setTopicIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if(pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }
    }
    
    /**
     * Fetches exactly one sequenced topic named by the request DN, or throws
     * NoSuchObjectInstanceException.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
        document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
        // Unlike the listing, this uses the single-argument sendGet.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (sempSchemaTrD37.RpcReplyDocument) response.getDocument();
        // An absent section and an empty list both lead to the same not-found exception at the
        // end.
        if (replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() &&
                replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics() &&
                replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().
                getSequencedTopics().sizeOfSequencedTopicArray() != 0) {
            AttributeList attrList = new AttributeList();
            RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo =
                replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().
                getSequencedTopics().getSequencedTopicArray(0);
            String retTopic = sequencedTopicInfo.getTopic();
            String retVpnName = sequencedTopicInfo.getMessageVpn();
            // Only the first returned entry is checked; it must equal both the requested topic and
            // the VPN name, otherwise the object is reported as missing.
            if(retTopic.equals(topic) && retVpnName.equals(vpnName)) {
                attrList.add(AttributeId.topic, retTopic);
                // The VPN DN is built under the parent of the sequenced-topic DN, whereas the
                // listing builds it under the request's router DN.
                DistinguishedName msgVpn = createDN(dn.getParent(), 
                        com.dorlavan.im.objects.router.MessageVPN.class, 
                        AttributeId.name, 
                        retVpnName);
                attrList.add(AttributeId.msgVpn, msgVpn);
                // The same parse fallback as the listing applies: a non-numeric value becomes
                // NullAttributeValue.
                try {
                    attrList.add(AttributeId.nextSequenceNumber, Long.valueOf(Long.parseLong(sequencedTopicInfo.getNextSequenceNumber())));
                }
                catch (NumberFormatException nfe) {
                    attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
                }
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
            else
                throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist", 
                        com.dorlavan.im.objects.router.SequencedTopic.class, 
                        dn);
       }
       else
            throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist", 
                    com.dorlavan.im.objects.router.SequencedTopic.class, 
                    dn);
    }

}
