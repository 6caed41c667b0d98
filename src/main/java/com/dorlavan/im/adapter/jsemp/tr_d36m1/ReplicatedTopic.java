/*
 * Maps a replicated-topic managed object onto SEMP RPC documents built with the XMLBeans schema
 * classes. Create sends a create-replicated-topic command and then applies the replication mode.
 * Delete sends the "no" form of that command, and set only applies the replication mode. The two
 * get paths send a show replicated-topic query and turn the reply's per-VPN topic lists into
 * ManagedObjectDetails. Create takes the topic and message VPN name from its attribute list, while
 * delete, set and getObject take them by reversing the object's DN through the name binding.
 * Summaries can page with a ReplicatedTopicMsgVpnPagingFilter, whose resume indices and count are
 * rewritten in place after each reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ReplicatedTopic extends JSEMPObject
        implements com.dorlavan.im.objects.router.ReplicatedTopic {

    /**
     * Both mode strings are compared to the replicationMode attribute ignoring case, and together
     * they form the allowed values in that attribute's facet.
     */
    private static String MODE_SYNC = "sync";
    private static String MODE_ASYNC = "async";
    
    /**
     * Built once at class load and shared by every instance; getMetadata returns it, and nb.getDN
     * takes it when DNs are built.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.replicatedTopicId, 0));
        
        // Use a sample command to query for schema info.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();       
        // A throwaway create command is built only to read the XMLBeans schema type of its topic
        // element, which is attached to the topic attribute metadata; this document is never sent.
        RpcDocument.Rpc.MessageVpn.Replication.Create.ReplicatedTopic repTopic
        = document.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic();
        // A value must be set, because xgetTopic returns null for an absent element and the
        // schemaType call below would then fail.
        repTopic.setTopic("a");
 
        SchemaType nameType = document.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.topic, 3, nameType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // replicationMode defaults to async, and facet 0 restricts it to the two mode strings.
        attrMeta = newAttributeMetadata(AttributeId.replicationMode, 7, MODE_ASYNC);
        attrMeta.getFacetMetadata().add(0, new String[] {MODE_SYNC, MODE_ASYNC});
        meta.add(attrMeta);
        
        // The paging filter's metadata is registered here so that get requests can carry that
        // filter for this object type.
        meta.add(ReplicatedTopicMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    protected ReplicatedTopic( IM_SEMPProtocolAdapter protocolAdapter )
    {
        super( protocolAdapter );
    }

    @Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

    @Override
    public DistinguishedName performRequest( IMCreateRequest request, NameBinding nb )
    throws IMException
    {
        // The DN is computed before anything is sent. The msgVpn attribute must hold the DN of a
        // MessageVPN under a Router, and validateDN checks this before its RDN value is used as
        // the VPN name.
        DistinguishedName dn = nb.getDN( request.getSuperiorObjectInstance(), request.getAttributeList(), Meta );
        String topic = (String)request.getAttributeList().get(AttributeId.topic).getAttrValue();

        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        RpcDocument.Rpc.MessageVpn.Replication.Create.ReplicatedTopic replTopicTag
        = document.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic();
        replTopicTag.setTopic(topic);
        document.getRpc().getMessageVpn().setVpnName(vpnName);

        // The create command carries only the topic and VPN, and the mode goes out afterwards as a
        // separate set command. A create with replicationMode therefore makes two SEMP requests,
        // and a failure in the second one propagates after the topic was already created.
        m_protocolAdapter.sendCreate( new SEMPProtocolRequest(document));   
        replaceReplicatedTopicAttrs(topic, vpnName, dn, request.getAttributeList());

        return dn;
    }

    @Override
    public void performRequest( IMDeleteRequest request, NameBinding nb )
    throws IMException
    {
        // Topic and VPN come from reversing the object's DN, not from request attributes, so a
        // delete needs only the DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN( request.getManagedObjectInstance() );
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Removal uses the "no" branch of the replication element with the same topic and VPN
        // fields as create.
        RpcDocument.Rpc.MessageVpn.Replication.No.ReplicatedTopic replTopicTag
        = document.addNewRpc().addNewMessageVpn().addNewReplication().addNewNo().addNewReplicatedTopic();
        replTopicTag.setTopic(topic);
        document.getRpc().getMessageVpn().setVpnName(vpnName);

        m_protocolAdapter.sendDelete( new SEMPProtocolRequest(document), dn);
    }

    @Override
    public void performRequest( IMSetRequest request, NameBinding nb )
    throws IMException
    {        
        // Only the replace list is used, and topic and VPN are fixed by the DN, so neither can be
        // renamed through a set.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN( request.getManagedObjectInstance() );
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // Does not change dn; only the replace attributes are applied
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceReplicatedTopicAttrs(topic, vpnName, dn, attrs);
    }

    /**
     * Sends one set command only when attrs contains replicationMode; otherwise nothing is sent.
     * Any value other than "sync" (case ignored) yields the async element: "SYNC" gives sync,
     * while "Async" or "other" give async. The mode string is passed to sendSet exactly as given.
     */
    public void replaceReplicatedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs)
    throws IMException
    {   
        // Send replace command for replication mode
        Attribute modeAttr = attrs.get(AttributeId.replicationMode);
        if (modeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().addNewReplication().addNewReplicatedTopic().setTopic(topic);
            document.getRpc().getMessageVpn().setVpnName(vpnName);
            String mode = (String)modeAttr.getAttrValue();
            if (mode.equalsIgnoreCase(MODE_SYNC)) {
                document.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewSync();
            } else {
                document.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewAsync();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replicationMode, mode);
        }
    }

    @Override
    protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList )
    throws IMException
    {
        // For summaries the request DN is the router, and every VPN and topic DN built below is
        // placed under it.
        DistinguishedName routerDn = request.getManagedObjectInstance();

        String topic = null;
        String replicationMode = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;   
        // -1 means no page size was given. 0 marks a paging sequence that a previous call finished
        // (see the else branch near the end).
        int count = -1;
        ReplicatedTopicMsgVpnPagingFilter pageFilter = null;
        String topicIndex = null;
        String vpnNameIndex = null;
        // With a paging filter, topic and VPN arrive as plain pattern strings along with resume
        // indices. Otherwise the topic comes from the generic filter, and the VPN comes as a list
        // of DNs. replicationMode is read from the generic filter in both cases.
        if (request.getFilter() != null && request.getFilter() instanceof ReplicatedTopicMsgVpnPagingFilter) {
            pageFilter = (ReplicatedTopicMsgVpnPagingFilter)request.getFilter();
            topicIndex = pageFilter.getTopicIndex();
            vpnNameIndex = pageFilter.getVpnNameIndex();
            count = pageFilter.getCount();
            topic = pageFilter.getTopicPattern();
            msgVpnName = pageFilter.getVpnPattern();
        } else {
            topic = (String)getAttributeFromFilter(request, AttributeId.topic);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }  
       
        replicationMode = (String)getAttributeFromFilter(request, AttributeId.replicationMode);

        // Returns before building any request once an earlier page has set the count to 0.
        if (count == 0) return;
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        SEMPProtocolResponse response = null;
        
        // A null or empty topic becomes the "*" wildcard, so an absent topic filter lists every
        // topic.
        if (topic == null || topic.length() == 0) { //is a wildcard
            document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic("*");
        } else {
            document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
        }

        // The VPN name is chosen in order: exactly one msgVpn DN gives its RDN value, else a
        // non-empty paging VPN pattern, else "*". Two or more msgVpn DNs therefore query every
        // VPN, because msgVpnName stays null on that path.
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String vpnName = (String)(msgVpnDns.get(0)).getRDNValue();
            document.getRpc().getShow().getReplicatedTopic().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getReplicatedTopic().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getReplicatedTopic().setVpnName("*");
        }

        
        // A mode that is neither sync nor async adds no element, so it places no restriction on
        // the query.
        if (replicationMode != null) {
            if (replicationMode.equalsIgnoreCase(MODE_SYNC)) {
                document.getRpc().getShow().getReplicatedTopic().addNewSync();
            } else if (replicationMode.equalsIgnoreCase(MODE_ASYNC)) {
                document.getRpc().getShow().getReplicatedTopic().addNewAsync();
            }
        }

        // Resume indices are sent only when both are non-empty; one without the other is ignored,
        // and the listing starts from the beginning.
        if (topicIndex != null && topicIndex.length() > 0 && vpnNameIndex != null && vpnNameIndex.length() > 0) {
            document.getRpc().getShow().getReplicatedTopic().setFtTopicName(topicIndex);
            document.getRpc().getShow().getReplicatedTopic().setFtVpnName(vpnNameIndex);                          
        }
        // Only a positive count limits the page size; -1 leaves the element unset.
        if (count > 0) {
            document.getRpc().getShow().getReplicatedTopic().setNumElements(count);            
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The reply groups topics under VPNs. Each topic becomes one ManagedObjectDetails whose DN
        // nb.getDN builds from the router DN and the collected attributes.
        if(replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic())
        {
                int num = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray(); 
                if (num > 0) {
                    for (int i=0; i < num; i++) {
                        RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn =
                            replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(i);              
                        String vpnName = vpn.getVpnName();
                        
                        // The VPN DN is rebuilt from the returned VPN name under the router DN,
                        // named by the name attribute.
                        DistinguishedName vpnDN = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class,
                                AttributeId.name, vpnName);
                        
                        if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() > 0) {
                            RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = null;
                            for (int j=0; j < vpn.getReplicatedTopics().sizeOfReplicatedTopicArray(); j++) {
                                replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(j);
                                AttributeList attrList = new AttributeList();
                                attrList.add( AttributeId.msgVpn, vpnDN);
                                attrList.add( AttributeId.topic, replTopic.getTopic());
                                attrList.add( AttributeId.replicationMode, replTopic.getReplicationMode().toString());
                                DistinguishedName dn = nb.getDN( routerDn, attrList, Meta );
                                // The first AVA of the computed RDN is appended after the DN is
                                // built, so the returned attributes also include the naming value.
                                attrList.add( dn.getRDN().getAVA(0) );          
                                retList.add(new ManagedObjectDetails( nb, dn, attrList ));                           
                            }
                        }
                    }
                }
        }
        
        // Saves paging state for the next call. If there is a more-cookie, its XML text is parsed
        // as an RpcDocument and its resume topic and VPN names are copied into the filter. With no
        // cookie, the indices are cleared and a positive count is set to 0, so the next call
        // returns early.
        if (pageFilter != null)    {             
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    
                    // need to decode the more cookie
                    topicIndex = document.getRpc().getShow().getReplicatedTopic().getFtTopicName();
                    vpnNameIndex = document.getRpc().getShow().getReplicatedTopic().getFtVpnName();      
                    pageFilter.setTopicIndex(topicIndex);
                    pageFilter.setVpnNameIndex(vpnNameIndex);
                    
                } catch (XmlException e) {
                    // A more-cookie that does not parse as an RpcDocument fails the whole request,
                    // even though this page's results are already in retList.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }                    
            }  else {
                pageFilter.setTopicIndex(null);
                pageFilter.setVpnNameIndex(null);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }

    }

    @Override
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList )
    throws IMException
    {
        // The router DN is the parent of the object DN and is used to rebuild the VPN DN for the
        // result.
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName routerDn = dn.getParent();
        AttributeList dnAttrs= nb.reverseDN( request.getManagedObjectInstance() );
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
        document.getRpc().getShow().getReplicatedTopic().setVpnName(vpnName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Only the first VPN and its first topic in the reply are examined. Empty lists or any
        // mismatch in VPN name or topic throw NoSuchObjectInstanceException. For example, asking
        // for "a/b" when the first returned topic is "a/c" is treated as not found.
        if(replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic() 
                && replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray() != 0)
        {
                RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(0);
                String retVpnName = vpn.getVpnName();
                if (!retVpnName.equals(vpnName))
                {
                    throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class,  dn );
                }
                AttributeList attrList = new AttributeList();
                if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() == 0) {
                    throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class,  dn );
                }
                
                RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(0);
                String retTopic = replTopic.getTopic();
                if (!retTopic.equals(topic))
                {
                    throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class,  dn );
                }
                // The result attributes come from the reply, not from the DN: the topic, a rebuilt
                // VPN DN, and the mode text. Unlike the summaries path, no naming AVA is appended.
                attrList.add( AttributeId.topic, retTopic);
                DistinguishedName msgVpn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                attrList.add( AttributeId.msgVpn, msgVpn);
                                
                attrList.add(AttributeId.replicationMode, replTopic.getReplicationMode().toString() );
                retList.add(new ManagedObjectDetails( nb, dn, attrList ));   
        } else 
        {
            throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class,  dn );
        }
    }
}
