/*
 * Lists and fetches the egress flows bound to one messaging client by building a SEMP "show client
 * … message-spool egress" request, sending it through the protocol adapter and turning each
 * returned flow into a ManagedObjectDetails. getObjectSummaries reads the client and VPN names
 * from the request's DN and can restrict the query by flow id or page through results with a
 * ClientEgressFlowPagingFilter. It writes the resume position from the reply back into that
 * filter, so the same filter object carries state between calls. getObject reads one flow, taking
 * its id from the requested DN and the client from that DN's parent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientBindInfo;
import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.MessageSpoolFlowType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientEgressFlowInfo extends ClientFlowInfo implements com.dorlavan.im.objects.router.ClientEgressFlowInfo {
    /**
     * Built once at class load; because getBaseMetadata is not declared here, the call in
     * InitializeMeta resolves to ClientFlowInfo's, so this set holds adFlowId, adFlowEstablishTime
     * and sessionName plus the egress-only attributes and the paging filter's metadata. The field
     * hides the superclass's Meta, and getMetadata returns this one.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
        meta.add(newAttributeMetadata(AttributeId.egressFlowInfoId, 0));
        meta.add(newAttributeMetadata(AttributeId.adFlowType, 2));
        meta.add(newAttributeMetadata(AttributeId.adFlowName, 2));
        meta.add(newAttributeMetadata(AttributeId.durable, 2));
        meta.add(ClientEgressFlowPagingFilter.getMeatadata());

        return meta;
    }
    
    public ClientEgressFlowInfo(final IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The request's managed object instance must be a client DN whose name binding yields both a
     * name and an msgVpn attribute. The msgVpn value is itself a DN whose RDN value is the VPN
     * name.
     */
    @Override
    protected void getObjectSummaries(final IMGetRequest request, final NameBinding nb, final List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName clientDn = request.getManagedObjectInstance();
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // -1 in each of these means "not given", and every later use checks for a value of 0 or
        // above before adding it to the request.
        long flowId = -1;
        ClientEgressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        long endptIdIndex = -1;
        long flowIdIndex = -1;
        int count = -1;
        
        //see if a paging filter exists
        if (request.getFilter() != null && ((request.getFilter() instanceof ClientEgressFlowPagingFilter))) {
            pageFilter = (ClientEgressFlowPagingFilter)request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            endptIdIndex = pageFilter.getEndptIdIndex();
            flowIdIndex = pageFilter.getFlowIdIndex();
            count = pageFilter.getCount();
        } else {
            Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);

            if (flowIdAttrValue != null) {
                flowId = (Long)flowIdAttrValue;
            }
        }

        // A count of 0 is how an earlier call marks the last page as already returned (see the end
        // of this method), so a caller reusing the same filter gets no further results and no
        // request is sent.
        if (count == 0) {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewEgress();
        if (flowId >= 0) {
            // The flow id is narrowed to int here, so the request field can hold only int-range
            // ids.
            document.getRpc().getShow().getClient().setFlowId((int)flowId);
        }
        // The endpoint index is written whenever a client index is present, even if it is still
        // -1; the flow index is added only when it is 0 or above.
        if (clientIdIndex >= 0) {
            document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
            document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
            if (flowIdIndex >= 0) {
                document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
            }
        }
        // Example: count 50 adds a count element with numElements 50; the default -1 adds none,
        // leaving the page size to the router.
        if (count > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ClientType client = null;
        
        // The client can appear at the top level or under the primary, backup or internal virtual
        // router, checked in that order; only the first client found is used. A non-empty primary
        // list with no clients leaves client null without checking backup or internal.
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
        
            
        // A missing client is an error, but a client with no message spool or no flows-to-client
        // section adds nothing and still falls through to the paging update below.
        if (client == null) {
            throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, clientDn);
        } else if (client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsToClient()) {
            MessageSpoolFlowType infoType = client.getMessageSpool();

            for (int i = 0; i < infoType.getFlowsToClient().sizeOfFlowArray(); i++) {
                ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
                AttributeList attrList = new AttributeList();
                // durable and sessionName may be absent in a flow, so NullAttributeValue fills
                // them and each entry carries the same set of attributes.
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

                // Builds the flow's DN under the client DN from these attributes and this class's
                // metadata.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                // Appends the RDN's first attribute-value pair so the naming value also appears in
                // the returned attributes.
                attrList.add(dn.getRDN().getAVA(0));

                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        // Updates the caller's filter in place so the next call resumes where this page ended.
        if (pageFilter != null) {
            if (replyDocument.getRpcReply().isSetMoreCookie() ) {
                //parse more cookies
                try {
                    // The more-cookie holds the text of an RPC request whose ff fields give the
                    // next start position. If ffFlowId is missing, flowIdIndex becomes -1 and the
                    // next request leaves it out.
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
                } catch (XmlException ex) {
                    // XmlException from the cookie is wrapped so callers only see IMException
                    // types.
                    throw new ProcessingFailureException("Cannot parse more cookies", ex);
                }
            } else {
                // No more-cookie means this was the last page: indices reset to -1, and a positive
                // count becomes 0 so the next call returns at once. A count of -1 is left
                // unchanged.
                pageFilter.setClientIdIndex(-1);
                pageFilter.setEndptIdIndex(-1);
                pageFilter.setFlowIdIndex(-1);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Fetches the single flow named by the request's DN. The flow id comes from that DN and the
     * client name and VPN from its parent DN, so the parent must be a client DN.
     */
    @Override
    protected void getObject(final IMGetRequest request, final NameBinding nb, final List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewEgress();
        // The request is narrowed to this flow id (as an int), and only the first flow in the
        // reply is read.
        document.getRpc().getShow().getClient().setFlowId((int)flowId);

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ClientType client = null;
        
        // Same top-level, primary, backup, internal search order as in getObjectSummaries.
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
            
            
        // Throws NoSuchObjectInstanceException if the client, its message spool, its
        // flows-to-client section or any flow entry is missing. Unlike the listing path, the DN
        // returned is the requested one rather than rebuilt.
        if (client != null && client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsToClient()) {
            MessageSpoolFlowType infoType = client.getMessageSpool();

            if (infoType.getFlowsToClient().sizeOfFlowArray() == 0) {
                throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);
            }
            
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

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);
        }
    }
}
