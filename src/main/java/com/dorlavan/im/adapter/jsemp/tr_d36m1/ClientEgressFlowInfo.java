/*
 * Reads the egress flows bound to one client from a router over SEMP and turns each one into a
 * managed-object record. getObjectSummaries lists the flows of the client named by the request DN.
 * It can page through them with a ClientEgressFlowPagingFilter, whose cursor fields it sends and
 * then rewrites from the reply's more-cookie so the next call resumes where this one stopped.
 * getObject fetches the single flow named by its DN, looking it up under the parent client. Both
 * methods build a show-client request with message-spool and egress elements, send it through the
 * protocol adapter, and look for the client either directly in the reply or under the first
 * primary, backup or internal virtual router entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientEgressFlowPagingFilter;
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

import sempSchemaTrD36m1.ClientBindInfo;
import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.MessageSpoolFlowType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientEgressFlowInfo 
extends ClientFlowInfo
implements com.dorlavan.im.objects.router.ClientEgressFlowInfo
{
    /**
     * Built once at class load; used by getMetadata and also by nb.getDN in getObjectSummaries
     * when each flow's DN is formed.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta ()
    {
        // Built on the ClientFlowInfo base set, so the adFlowId, adFlowEstablishTime and
        // sessionName attributes defined there also apply to this type.
        ManagedObjectMetadata meta = new ManagedObjectMetadata (ClientFlowInfo.getBaseMetadata ());
    
        meta.add (newAttributeMetadata (AttributeId.egressFlowInfoId, 0));
        meta.add (newAttributeMetadata (AttributeId.adFlowType, 2));
        meta.add (newAttributeMetadata (AttributeId.adFlowName, 2));
        meta.add (newAttributeMetadata (AttributeId.durable, 2));
        // Adds the metadata supplied by the paging filter class, the same filter type that
        // getObjectSummaries checks the request for.
        meta.add(ClientEgressFlowPagingFilter.getMeatadata());
        
        return meta;
    }

    public ClientEgressFlowInfo (IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata ()
    {
        return Meta;
    }
    
    /**
     * Appends one ManagedObjectDetails per egress flow to retList and leaves the list untouched
     * when the client has no flows or the paging filter says the listing is finished.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException 
    {
        // Here the request DN is the client itself; reversing it through the client's own name
        // binding yields the client name and the message VPN DN, whose RDN value is the VPN name
        // sent to the router.
        DistinguishedName clientDn = request.getManagedObjectInstance ();
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // -1 means "not given" for flowId and the three cursor indexes, which are sent only when
        // >= 0; count is sent only when > 0.
        long flowId = -1;
        ClientEgressFlowPagingFilter pageFilter = null;
        
        long clientIdIndex = -1;
        long endptIdIndex = -1;
        long flowIdIndex = -1;
        int count = -1;
        
        // With a paging filter, no flow id is read, so paging always covers all flows of the
        // client; without one, an adFlowId value in the filter narrows the query to that flow.
        if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter) {
            pageFilter = (ClientEgressFlowPagingFilter) request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            endptIdIndex = pageFilter.getEndptIdIndex();
            flowIdIndex = pageFilter.getFlowIdIndex();
            count = pageFilter.getCount();
        } else {
            Object flowIdAttrValue = getAttributeFromFilter (request, AttributeId.adFlowId);
            if (flowIdAttrValue != null) {
                // The filter value is unboxed as a Long, so it must hold that type.
                flowId = (long) (Long) flowIdAttrValue;
            }
        }
        
        // A count of 0 is what the paging step at the end leaves after the last page, so the call
        // returns at once without contacting the router.
        if (count == 0) {
            return;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;
        
        document.addNewRpc().addNewShow().addNewClient().setName (clientName);
        document.getRpc().getShow().getClient().setVpnName (vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewEgress();
        if (flowId >= 0) {
            // The request field takes an int, so the long id is narrowed here.
            document.getRpc().getShow().getClient().setFlowId((int) flowId);
        }
        // The endpoint index always goes with the client index, while the flow index is added only
        // when set; this mirrors how the cursor is read back from the more-cookie below.
        if (clientIdIndex >= 0) {
            document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
            document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
            if (flowIdIndex >= 0) {
                document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
            }
        }
        // With no paging filter count stays -1, so no count element is sent.
        if (count > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // The client may be reported directly or under a primary, backup or internal virtual router
        ClientType client = null;
        // Only the first client element is used. The primary, backup and internal arrays are tried
        // in that order, and each later one only when the earlier array is empty; for example, a
        // non-empty primary array whose first entry has no clients leaves client null without
        // checking backup.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if (num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if (num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }

        // A missing client is an error, but a client with no flows section simply adds nothing to
        // retList.
        if (client == null) {
            throw new NoSuchObjectInstanceException ("ClientEgressFlowInfo doesn't exist",
                    com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, clientDn);
        }

        if (client.isSetMessageSpool() &&
            client.getMessageSpool().isSetFlowsToClient()) {
      
            MessageSpoolFlowType infoType = client.getMessageSpool();
            
            for (int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++) {
                
                ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
                AttributeList attrList = new AttributeList ();

                // The flow id is stored as a Long, matching the Long cast used when reading
                // adFlowId back from filters and DNs.
                attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
                attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
                attrList.add(AttributeId.adFlowType, bindInfo.getType());
                attrList.add(AttributeId.adFlowName, bindInfo.getName());
                // Absent optional fields are stored as NullAttributeValue rather than left out, so
                // every record carries the durable and sessionName attributes.
                if (bindInfo.isSetDurable()) {
                    attrList.add(AttributeId.durable, bindInfo.getDurable());
                } else {
                    attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
                }
                if (bindInfo.isSetSessionName()) {
                    attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
                } else {
                    attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
                }

                // The name binding forms the flow DN from the client DN and these attributes under
                // Meta; its first RDN AVA is then added to the list as well, so the record holds
                // its naming attribute.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));

                retList.add (new ManagedObjectDetails (nb, dn, attrList));
            }
            
        }
        
        // After a paged read, a more-cookie in the reply becomes the next cursor: a cookie with
        // egress client id 5, endpoint id 7 and no flow id sets the indexes to 5, 7 and -1.
        // Without a cookie the cursor resets to -1 and a positive count drops to 0, which ends the
        // listing on the next call.
        if (pageFilter != null) {
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // The cookie is parsed as a full RPC request document so its ff-* fields can
                    // be read; a parse failure is reported as ProcessingFailureException.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
                    pageFilter.setClientIdIndex(clientIdIndex);
                    endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
                    pageFilter.setEndptIdIndex(endptIdIndex);
                    if (document.getRpc().getShow().getClient().isSetFfFlowId()) {
                        flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
                    } else {
                        flowIdIndex = -1;
                    }
                    pageFilter.setFlowIdIndex(flowIdIndex);
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                pageFilter.setClientIdIndex(-1);
                pageFilter.setEndptIdIndex(-1);
                pageFilter.setFlowIdIndex(-1);
                // A count of -1 stays -1, so with no cursor and no count the next call using this
                // filter runs a fresh, unpaged query instead of returning nothing.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Reads the one flow named by the request DN and adds its record to retList, throwing
     * NoSuchObjectInstanceException when the router reports no such flow.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException 
    {
        long flowId;
        DistinguishedName dn;
        
        dn = request.getManagedObjectInstance();
        // The flow DN must carry adFlowId as a Long; its parent DN is the client, which supplies
        // the client and VPN names below.
        flowId = (Long) nb.reverseDN (dn).get(AttributeId.adFlowId).getAttrValue();
        
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();
        RpcDocument document;
        SEMPProtocolResponse response;
        boolean found = false;
        
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName (clientName);
        document.getRpc().getShow().getClient().setVpnName (vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewEgress();
        // The flow id is always sent here, so the reply is expected to hold just that flow, and
        // only its first flow entry is read.
        document.getRpc().getShow().getClient().setFlowId((int) flowId);

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // The client may be reported directly or under a primary, backup or internal virtual router
        ClientType client = null;
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if (num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if (num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }
        // Unlike getObjectSummaries, a missing client does not throw here; it leaves found false
        // and is reported by the same exception at the end.
        if (client != null &&
            client.isSetMessageSpool() &&
            client.getMessageSpool().isSetFlowsToClient()) {
      
            MessageSpoolFlowType infoType = client.getMessageSpool();
            
            // An empty flow list throws at once; a missing client, message spool or flows section
            // is caught by the found check below.
            if (infoType.getFlowsToClient().sizeOfFlowArray() == 0) {
                throw new NoSuchObjectInstanceException ("ClientEgressFlowInfo doesn't exist",
                        com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);
            } else {
                ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);

                attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
                attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
                attrList.add(AttributeId.adFlowType, bindInfo.getType());
                attrList.add(AttributeId.adFlowName, bindInfo.getName());
                if (bindInfo.isSetDurable()) {
                    attrList.add(AttributeId.durable, bindInfo.getDurable());
                } else {
                    attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
                }
                if (bindInfo.isSetSessionName()) {
                    attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
                } else {
                    attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
                }
                found = true;

            }
            
        }
        
        if (!found) {
            throw new NoSuchObjectInstanceException ("ClientEgressFlowInfo doesn't exist",
                    com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);
        }
        
        // The request DN is reused as the record's DN, and unlike the summaries path, no RDN AVA
        // is added to the attribute list.
        retList.add (new ManagedObjectDetails (nb, dn, attrList));
    }

}
