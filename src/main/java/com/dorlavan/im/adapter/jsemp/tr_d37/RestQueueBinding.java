/*
 * Translates managed-object requests for a queue binding under a REST delivery point into SEMP RPC
 * documents and sends them through the protocol adapter. Every request first resolves the parent
 * REST delivery point's name and message VPN from the distinguished name, then builds the RPC down
 * to the delivery point element. Create sends a create command and then reuses the set path to
 * apply the post-request target, which is the only writable attribute handled. Summaries issue a
 * show query with an optional name pattern, paging cursor and count, turn each returned binding
 * into an attribute list, and move the paging filter's cursor from the reply's more-cookie. A
 * single get asks for detail on one name and throws when no exact match comes back.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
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

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RestQueueBinding extends JSEMPObject implements com.dorlavan.im.objects.router.RestQueueBinding
{
    /**
     * Built once at class load and shared by all instances; getMetadata returns it and the create
     * and summary paths pass it to the name binding when deriving distinguished names.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add( newAttributeMetadata(AttributeId.restQueueBindingId, 0) );
     
        AttributeMetadata attrMeta;
        // Builds a document down to the queue-binding element only so that the queue-name element
        // exists and its schema type can be read and attached to the name attribute's metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewQueueBinding().setQueueName("a");
                SchemaType st;

        st = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().xgetQueueName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, st);
        meta.add( attrMeta );
        meta.add( newAttributeMetadata(AttributeId.restDeliveryPointName, 2) );
        meta.add( newAttributeMetadata(AttributeId.msgVpnName, 2) );
        
        // The post-request-target element is added to the same binding so its schema type can be
        // read; its metadata also receives NullAttributeValue.onlyInstance, the value
        // replaceAttributes turns into a removal and the get methods report when the reply omits
        // the target.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget("/a");
        st = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().getPostRequestTarget().xgetPostRequestTarget().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.postRequestTarget, 71, NullAttributeValue.onlyInstance, st);
        meta.add( attrMeta );
        
        meta.add( newAttributeMetadata(AttributeId.restQueueBindingOpState, 2) );               
        meta.add( newAttributeMetadata(AttributeId.lastFailureReason, 2) );
        meta.add( newAttributeMetadata(AttributeId.lastFailureTime, 2) );
        meta.add( newAttributeMetadata(AttributeId.uptimeString, 2) );
        meta.add(RestDeliveryPointQueueBindingPagingFilter.getMeatadata());
        
        return meta;
    }

    protected RestQueueBinding ( IM_SEMPProtocolAdapter protocolAdapter )
    {
        super( protocolAdapter );
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Starts the rpc element with addNewRpc, so it must run on a fresh document before anything
     * else is added. The delivery point is the parent of dn; reversing it through its own name
     * binding yields the delivery point name and a message VPN distinguished name whose RDN value
     * is the VPN name. Callers then add their command under the delivery point element.
     */
    private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
    {
        
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);                    
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        
        String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);

    }

    /**
     * Navigates the path that getDocumentWithRdpInfo creates, so that method must run first; adds
     * a queue-binding element named by the name attribute from reversing dn.
     */
    private void updateDocumentWithQueueBindingForUpdate(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
    {
        AttributeList queueBindingDnAttrList = nb.reverseDN(dn);  
        String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewQueueBinding().setQueueName(queueBindingName);        
    }


    
    /**
     * The distinguished name is derived before anything is sent, so a naming failure throws with
     * no SEMP traffic. After the create command, the whole create attribute list goes to
     * replaceAttributes, so a postRequestTarget supplied at creation becomes a second, separate
     * set request sent after the create.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException 
    {
        DistinguishedName dn = nb.getDN( request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);  

        // Read without a null check, so the create attribute list must contain a name.
        String queueBindingName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        getDocumentWithRdpInfo(document, dn, nb);
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewQueueBinding().setQueueName(queueBindingName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        replaceAttributes(dn, nb, request.getAttributeList());

        return dn;
    }

    /**
     * Only postRequestTarget is acted on; any other attribute in the list is ignored here. A null
     * list, an absent attribute or a null value sends nothing. Otherwise one set request is sent
     * and tagged with the attribute id and value.
     */
    public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException
    {
        if (replaceAttrs != null)
        {
            RpcDocument document = null;
            Attribute postRequestTargetAttr = replaceAttrs.get(AttributeId.postRequestTarget);
            if (postRequestTargetAttr != null && postRequestTargetAttr.getAttrValue() != null)
            {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();                  
                getDocumentWithRdpInfo(document, dn, nb);
                updateDocumentWithQueueBindingForUpdate(document, dn, nb);

                // This check has to come before the String cast in the else branch, since a
                // NullAttributeValue is not a String; it produces a "no post-request-target"
                // command under the queue binding instead of a value.
                if (postRequestTargetAttr.getAttrValue() instanceof NullAttributeValue)
                {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewNo().addNewPostRequestTarget();
                }
                else
                {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget(
                        (String) postRequestTargetAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.postRequestTarget, postRequestTargetAttr.getAttrValue());
             }
        }        
    }
    
    /**
     * Reverses the binding's own distinguished name for its queue name, builds the delivery point
     * context, then adds a "no queue-binding" command under the delivery point; the distinguished
     * name also goes to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
         AttributeList queueBindingDnAttrList = nb.reverseDN(request.getManagedObjectInstance());  
         String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
         RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();         
         getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);
         document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewQueueBinding().setQueueName(queueBindingName);
         m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance() );        
    }

    /**
     * Only the replace attributes of the modification list are read, so in practice only a
     * postRequestTarget change reaches the router.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn =  request.getManagedObjectInstance(); 
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(dn, nb, replaceAttrs);        
    }
    
    /**
     * Here the request's managed object instance is the delivery point itself, so it is reversed
     * directly rather than through getParent as in getObject.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {

        DistinguishedName parentDn =  request.getManagedObjectInstance();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);                    
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // Count starts at -1, which skips both the early return and the count element, so an
        // unfiltered request is not limited.
        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;
        String queueBindingNameIndex = null;
        String rdpNameIndex = null; 
        String vpnIndex = null; 
        String queueBindingName = null; 
        int count = -1;
        
        // A paging filter supplies the cursor, the page size and a name pattern; any other filter
        // is only searched for a plain name attribute.
        if (request.getFilter() != null && (request.getFilter() instanceof RestDeliveryPointQueueBindingPagingFilter))
        {
            pageFilter = (RestDeliveryPointQueueBindingPagingFilter) request.getFilter();            
            rdpNameIndex = pageFilter.getRdpNameIndex();
            vpnIndex = pageFilter.getVpnIndex();
            queueBindingNameIndex = pageFilter.getQueueBindingIndex();
            count = pageFilter.getCount();
            queueBindingName = pageFilter.getNamePattern();
        }
        else
        {
            queueBindingName = (String) getAttributeFromFilter(request, AttributeId.name);            
        }

        // A zero count returns before any request is built. The paging code below sets a positive
        // count to 0 after the last page, so a caller that keeps reusing the same filter stops
        // here.
        if (count == 0)
        {
            return;
        } 

        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        // An empty or absent name asks for "*"; for example, a paging filter with a null pattern
        // lists every binding of the delivery point.
        if (queueBindingName != null && queueBindingName.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
        }
        else
        {
            document.getRpc().getShow().getMessageVpn().setQueueBindingName("*");
        }
        
        // The cursor is sent only when both the delivery point and VPN indexes are non-empty; the
        // queue-binding index is optional inside that cursor.
        if (rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
            
            if (queueBindingNameIndex != null && queueBindingNameIndex.length() > 0)
            {
                document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingNameIndex);
            }
        }
        
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);        
        }
        

        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Only the first delivery point entry in the reply is read; an empty reply adds nothing
        // but still goes through the paging update.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
                getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
            
            int num = rdpInfo.sizeOfQueueBindingArray();
            if (num > 0)
            {
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, queueBindingInfo.getName());
                    attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
                    attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());                    
                    // Optional reply elements map to NullAttributeValue, so every attribute in the
                    // metadata is present in each list.
                    attrList.add(AttributeId.postRequestTarget, (queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance ));
                    attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
                    attrList.add(AttributeId.lastFailureReason, (queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance ));
                    attrList.add(AttributeId.lastFailureTime, (queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance ));
                    attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());

                    // The distinguished name is derived from the reply values through this
                    // binding's naming, and the first AVA of its RDN is appended so the list also
                    // carries the naming attribute.
                    DistinguishedName dn = nb.getDN( request.getManagedObjectInstance(), attrList, Meta);                
                    attrList.add(dn.getRDN().getAVA(0));
                    
                    retList.add( new ManagedObjectDetails( nb, dn, attrList) );

                }
            }
        }

        //paging
        if (pageFilter != null)
        {
            // A more-cookie is itself an RPC document; its following delivery point, VPN and
            // optional queue name become the filter's cursor for the next call. A cookie that
            // cannot be parsed throws ProcessingFailureException after the current page has
            // already been added to retList.
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
                    String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
                    // Stays null when the cookie has no following queue name, which clears any
                    // queue-binding index left from an earlier page.
                    String n_queueBindingNameIndex = null;
                    if (document.getRpc().getShow().getMessageVpn().isSetFollowingQName())
                    {
                        n_queueBindingNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingQName();
                    }

                    pageFilter.setRdpNameIndex(n_rdpNameIndex);
                    pageFilter.setVpnIndex(n_vpnIndex);
                    pageFilter.setQueueBindingIndex(n_queueBindingNameIndex);
                }
                catch(XmlException e)
                {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // No cookie means the last page: the cursor is cleared and a positive count is
                // forced to 0. For example, a filter with count 50 becomes 0 and the next call
                // returns at the zero-count check, while a count of -1 is left unchanged.
                pageFilter.setRdpNameIndex(null);
                pageFilter.setVpnIndex(null);
                pageFilter.setQueueBindingIndex(null);
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }
        
    }    
    
    /**
     * Here dn names the binding itself, so its parent gives the delivery point and its RDN value
     * gives the queue name. The show request asks for detail on that one name.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn =  request.getManagedObjectInstance();
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);                    
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        String queueBindingName = (String) dn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().
                getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
            
            int num = rdpInfo.sizeOfQueueBindingArray();
            if (num > 0)
            {
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
                    // Only an exact, case-sensitive name match is returned; the first match ends
                    // the search, and no match, or no delivery point in the reply, falls through
                    // to the exception.
                    if (queueBindingInfo.getName().equals(queueBindingName))
                    {                       
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, queueBindingInfo.getName());
                        attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
                        attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());                    
                        attrList.add(AttributeId.postRequestTarget, (queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance ));
                        attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
                        attrList.add(AttributeId.lastFailureReason, (queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance ));
                        attrList.add(AttributeId.lastFailureTime, (queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance ));
                        attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());
                                     
                        // Unlike summaries, the request's distinguished name is reused and no RDN
                        // AVA is appended to the list.
                        retList.add( new ManagedObjectDetails( nb, dn, attrList) );                        
                        return;
                    }
                }
            }
        }
        throw new NoSuchObjectInstanceException("Rest Queue Binding doesn't exist", com.dorlavan.im.objects.router.RestQueueBinding.class, dn);
    }




}
