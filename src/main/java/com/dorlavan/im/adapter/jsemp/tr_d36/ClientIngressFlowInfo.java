/*
 * Exposes the ingress message-spool flows of one client as managed objects by sending SEMP
 * show-client RPCs with the message-spool and ingress elements and turning each reported flow into
 * an attribute list. getObjectSummaries lists the flows under a client DN, either filtered by a
 * flow id or one page at a time through a paging filter whose cursor it rewrites from the reply.
 * getObject fetches one flow named by its own DN. Both methods get the client and VPN names from
 * DNs through name bindings, send through the inherited protocol adapter, and search the reply for
 * a client entry in the same fixed order.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientIngressFlowPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36.ClientBindInfo;
import sempSchemaTrD36.ClientType;
import sempSchemaTrD36.MessageSpoolFlowType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class ClientIngressFlowInfo
extends ClientFlowInfo
implements com.dorlavan.im.objects.router.ClientIngressFlowInfo
{
    /**
     * Built once when the class loads; getMetadata returns it and getObjectSummaries passes it to
     * nb.getDN when naming each flow.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta(); 
    
    /**
     * Copies the base metadata, then adds the ingress flow id attribute and the paging filter's
     * metadata, so a request may carry a ClientIngressFlowPagingFilter.
     */
    private static ManagedObjectMetadata InitializeMeta ()
    {       
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
        meta.add(newAttributeMetadata (AttributeId.ingressFlowInfoId, 0));
        meta.add(ClientIngressFlowPagingFilter.getMeatadata());
        
        return meta;
    }

    public ClientIngressFlowInfo (IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() 
    {
        return Meta;
    }
    
    /**
     * Lists every flow the router reports for the client named by the request, adding one
     * ManagedObjectDetails per flow to retList.
     */
    @Override
    protected void getObjectSummaries (
        IMGetRequest    request, 
        NameBinding     nb, 
        List<ManagedObjectDetails> retList) throws IMException
    {
        // The request instance is the client DN; reversing it through the client's name binding
        // yields its name and msgVpn attributes, and msgVpn is itself a DN whose RDN value is the
        // VPN name.
        DistinguishedName   clientDn = request.getManagedObjectInstance ();
        NameBinding         clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList       clientDnAttrs = clientNB.reverseDN (clientDn);
        String              clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName   vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String              vpnName = (String)vpnDn.getRDNValue();
        // Negative values here, with a null flow name, mean "not given": flowId is sent only when
        // >= 0, clientIdIndex only when >= 0 and count only when > 0.
        long                flowId = -1;
        
        ClientIngressFlowPagingFilter pageFilter = null;
        long                clientIdIndex = -1;
        String              flowNameIndex = null;
        int                 count = -1;  
        
        // A paging filter takes precedence; when one is present, a flow id in the request's
        // attribute filter is not read at all.
        if(request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter)
        {
            pageFilter = (ClientIngressFlowPagingFilter)request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            flowNameIndex = pageFilter.getFlowNameIndex();
            count = pageFilter.getCount();
        }
        else
        {
            // The cast assumes the filter holds the flow id as a Long.
            Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
            if (flowIdAttrValue!=null)
            {
                flowId = (Long) flowIdAttrValue;
            }
        }
        // A count of 0 is what a paging filter holds after its last page, so a further call
        // returns with no results and sends no request. For example, a filter with count 50 is set
        // to 0 at the end and the next call stops here.
        if(count == 0)
        {
            return;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        // addNewRpc, addNewShow and addNewClient build the element chain that the following
        // getRpc().getShow().getClient() calls depend on.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName); 
        
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewIngress();
        
        // The flow id is narrowed to int for the request; larger values would wrap.
        if(flowId >= 0)
        {
            document.getRpc().getShow().getClient().setFlowId((int) flowId);
        }
        // The client id and flow name form the resume position taken from the previous reply's
        // more-cookie and are always sent together.
        if(clientIdIndex >= 0)
        {
            document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
            document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
        }
        // A positive count adds the count element and limits the page to that many elements;
        // without a paging filter the count stays -1 and the reply is not limited.
        if(count > 0)
        {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        ClientType client = null;
        // The client entry is taken from the top-level client list first, and otherwise from the
        // first primary, then backup, then internal virtual router section.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0)
        {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else
        {
            // A non-empty primary-router array ends the search even when its first entry has no
            // clients, leaving client null.
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0)
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0)
                {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } 
            else
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0)
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0)
                    {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if (num > 0)
                    {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if (num > 0)
                        {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    } 
                }
            }
        }
        
        // No client entry in any section means the client itself was not found; the client DN is
        // reported.
        if(client == null)
        {
            throw new NoSuchObjectInstanceException(
                "ClientIngressFlowInfo doesn't exist",
                com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
                clientDn);
        }
        
        // A client with no flows-from-client element yields an empty result without an error, but
        // the paging cursor below is still updated.
        if(client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsFromClient())
        {
        
            MessageSpoolFlowType infoType = client.getMessageSpool();
            for(int i = 0;i < infoType.getFlowsFromClient().sizeOfFlowArray();i++)
            {
                ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
                
                AttributeList attrList = new AttributeList();
                // The flow id is stored as a Long, the same type getObject reads back from a flow
                // DN.
                attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
                attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
                if(bindInfo.isSetSessionName())
                {
                    attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
                }
                else
                {
                    // A missing session name is stored as the NullAttributeValue singleton, so
                    // every flow's list carries a sessionName attribute.
                    attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
                }
                
                // The flow DN is derived from the client DN, the flow's attributes and Meta. The
                // first AVA of its RDN is then appended so the naming attribute is also present in
                // the returned list.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        
        // Only a paging filter is updated; callers reuse the same filter object to request the
        // next page.
        if(pageFilter != null)
        {
            //set the cookies for paging
            if(replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    // The more-cookie holds the text of an RPC document. Parsing it yields the
                    // client id and flow name to resume from, which are stored in the filter for
                    // the next call.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
                    pageFilter.setClientIdIndex(clientIdIndex);
                    flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
                    pageFilter.setFlowNameIndex(flowNameIndex);
                }
                catch (XmlException e)
                {
                    // A malformed cookie aborts the call as a processing failure, although the
                    // current page's flows are already in retList.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else 
            {
                // The last page is received
                pageFilter.setClientIdIndex(-1);
                // The cleared cursor makes a reused filter send no resume fields. Count is zeroed
                // only when positive, so the next call returns early at the count check.
                pageFilter.setFlowNameIndex(null);
                if(pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }        
    }
    
    /**
     * Fetches a single flow: its flow id comes from the request DN and the client from that DN's
     * parent.
     */
    @Override
    protected void getObject(
        IMGetRequest request,
        NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException 
    {

        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The flow id is read from the flow DN through its name binding and is expected to be a
        // Long.
        long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
        
        // The parent of a flow DN is the client DN, resolved through its own name binding in the
        // same way getObjectSummaries resolves the request DN.
        DistinguishedName   parentDN = dn.getParent();
        NameBinding         parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList       parentDnAttrs = parentNB.reverseDN (parentDN);
        String              clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName   vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String              vpnName = (String)vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName); 
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewIngress();
        // The flow id is always sent here and narrowed to int, so the reply is expected to hold
        // only the requested flow.
        document.getRpc().getShow().getClient().setFlowId((int)flowId);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(
            new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        ClientType client = null;

        // This uses the same section order as getObjectSummaries: the top-level client list first,
        // then primary, backup and internal virtual router sections.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0)
        {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);

        } else
        {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0)
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0)
                {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0)
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0)
                    {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if (num > 0)
                    {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if (num > 0)
                        {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    } 
                }
            }
        }
            
        // A missing client, message spool or flows-from-client element is reported as the flow not
        // existing, with the flow DN.
        if (client == null || !client.isSetMessageSpool() || !client.getMessageSpool().isSetFlowsFromClient())
        {
            throw new NoSuchObjectInstanceException(
                "ClientIngressFlowInfo doesn't exist",
                com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
                dn);
        }
        
        {
            MessageSpoolFlowType infoType = client.getMessageSpool();
            
            // An empty flow list is treated the same way, so getFlowArray(0) below always has an
            // element.
            if(infoType.getFlowsFromClient().sizeOfFlowArray() == 0) {
                throw new NoSuchObjectInstanceException(
                        "ClientIngressFlowInfo doesn't exist",
                        com.dorlavan.im.objects.router.ClientIngressFlowInfo.class,
                        dn);
            }
            
            // Only the first flow is read, since the request was narrowed by flow id.
            ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);

            attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
            attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());

            if (bindInfo.isSetSessionName()) {
                attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
            }
            else {
                attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
            }

            // The request DN is used as the flow's DN. Unlike getObjectSummaries, the RDN
            // attribute is not appended to the list.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }

    }    
}
