/*
 * Reads ingress flow statistics for one messaging client from a router over SEMP and turns each
 * flow into a managed-object attribute list. getObjectSummaries lists the flows of the client
 * whose DN is in the request, narrowed by a flow-id filter or paged through a
 * ClientIngressFlowPagingFilter whose cursor it rewrites from the reply's more-cookie. getObject
 * fetches a single flow by the flow id held in its own DN, and reads the client name and VPN from
 * the parent DN. Both build the same show-client rpc, send it through the protocol adapter kept by
 * the superclass, and look for the client at top level first, then under a primary, backup or
 * internal virtual router. The static Meta describes the attributes; getMetadata returns it, and
 * getObjectSummaries uses it when building flow DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.IngressFlowStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Adapter-side implementation of the router interface of the same simple name, so the interface is
 * written fully qualified here and in the exceptions below.
 */
public class ClientIngressFlowCurrentData extends ClientFlowCurrentData implements com.dorlavan.im.objects.router.ClientIngressFlowCurrentData {
	
    /**
     * Built once when the class is initialized and shared by every instance; getMetadata returns
     * it and nb.getDN receives it when flow DNs are derived.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Starts from the superclass's base metadata, then appends this object's attributes one by
     * one, each with the second argument shown, and finally the paging filter's metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {

		// Wraps the inherited base metadata first, so the attributes added below come after those
		// of the superclass.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		
        // The statistics container attribute is the only one registered with 0; every flow counter
        // that follows is registered with 2.
        meta.add(newAttributeMetadata(AttributeId.ingressFlowStatsId, 
                0));
        meta.add(newAttributeMetadata(AttributeId.adPublisherId, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adFlowName, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adOoOMsgsReceived, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDupMsgsReceived, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDiskUsageExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adLocalMaxDiskUsageExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adLocalMsgCountExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSent, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adGuaranteedMsgs, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded, 
                2));
        meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced, 
                2));
        // Adds the metadata of the filter type that getObjectSummaries checks for when it decides
        // whether to page.
        meta.add(ClientIngressFlowPagingFilter.getMeatadata());
        
		return meta;
    }

    /**
     * Hands the adapter to the superclass; both query methods later send their requests through it
     * as m_protocolAdapter.
     */
    public ClientIngressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    /**
     * Every instance returns the same static Meta, not a copy of it.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
      
    /**
     * The request names the client, not a flow, and one ManagedObjectDetails per reported flow is
     * appended to retList.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
        // This DN is the parent client; reverseDN breaks it into its naming attributes, from which
        // name and msgVpn are taken.
        DistinguishedName clientDn = request.getManagedObjectInstance();
        
        // The client DN's own name binding comes from the IMManager singleton, because nb passed
        // in is the binding for the flow objects.
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
        
        // The msgVpn attribute is itself a DN; the VPN name sent to the router is that DN's RDN
        // value.
        DistinguishedName vpnDn = (DistinguishedName) (clientDnAttrs.get(AttributeId.msgVpn)).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // Sentinels meaning "not given": -1 for the numbers and null for the flow name. Each is
        // later sent only when it passes a >= 0 or > 0 check.
        long flowId = -1;
        ClientIngressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        String flowNameIndex = null;
        int count = -1;
        
        // A paging filter takes precedence, and a flow-id filter is read only when no paging
        // filter is present; the instanceof test alone would already reject null.
        if(request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter) {
            pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            flowNameIndex = pageFilter.getFlowNameIndex();
            count = pageFilter.getCount();
        }
        else {
            // getAttributeFromFilter yields null when the request carries no adFlowId condition,
            // leaving flowId at -1 so no flow id is sent.
            Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
            if(flowIdAttrValue != null) {
                flowId = (Long) flowIdAttrValue;
            }
        }
        // A count of 0 marks a paging run that already ended (the filter is set to 0 after the
        // last page below), so no request is sent and retList is left unchanged.
        if(count == 0) return;
        
        // The document builders below must run in this order, because each later line navigates
        // the rpc/show/client chain that addNewRpc creates here.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        // Asks for message-spool statistics limited to ingress flows; the reply parsing below
        // reads only those.
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewIngress();
        // The long flow id is narrowed to int for the request; this runs only when a flow-id
        // filter supplied a nonnegative value.
        if(flowId >= 0){
            document.getRpc().getShow().getClient().setFlowId((int)flowId);
        }
        // Resume point from the previous page: client id and flow name come from the last
        // more-cookie and are sent as a pair. On the first page the filter's client index is
        // expected to be below 0, so neither is sent.
        if(clientIdIndex >= 0){
            document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
            document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
        }
        // A positive count caps the number of elements in the reply; with -1, no count element is
        // added and the router applies its own limit.
        if(count > 0){
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }


        // The reply's document is cast straight to RpcReplyDocument, so a reply of another type
        // fails with a ClassCastException.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // The client is reported either directly or under the primary, backup or internal virtual router
        ClientType client = null;
        // The client is looked up in a fixed order: the direct client array, then the primary,
        // backup and internal virtual router arrays. Only the first non-empty router array is
        // searched, and only its first client is used. A primary entry with no clients therefore
        // leaves client null without looking at the backup.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if(num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if(num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if(num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            }
            else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                }
                else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            } 
        }
        
        // No client found in any place ends the listing with NoSuchObjectInstanceException against
        // the client DN, before any paging state is touched.
        if(client == null) {
            throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
                    com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, clientDn);
        }
        
        // A client without spool stats or without ingress stats adds nothing to retList, but the
        // paging cursor below is still updated.
        if (client.isSetMessageSpoolStats()) {
            ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
            
            if (statsType.isSetIngressFlowStats()) {
                // Flows are added in the order of the reply's array, one ManagedObjectDetails per
                // entry.
                for(int i = 0; i < statsType.getIngressFlowStats().sizeOfIngressFlowStatArray(); i++) {
                    IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(i);
                    
                    AttributeList attrList = new AttributeList();
                    // The flow id is stored boxed as a Long; getObject later reads it back from
                    // the DN and casts it to Long.
                    attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
                    // Optional reply elements map to NullAttributeValue.onlyInstance, so the
                    // attribute is always present in the list even when the router omits the
                    // value.
                    if(flowStats.isSetFlowName()){
                        attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
                    } else {
                        attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);
                    }
                    // Elements read without an isSet check are added with whatever value the
                    // getter returns.
                    attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
                    if(flowStats.isSetDuplicateMessagesReceived()){
                        attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
                    } else {
                        attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);
                    }
                    attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
                    attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
                    attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
                    if(flowStats.isSetSmfTtlExceeded()){
                        attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
                    } else {
                        attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
                    }
                    attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
                    attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
                    // Uses the same set-or-null pattern as above; the summary lists only a subset
                    // of the counters, and getObject gives the full set.
                    if(flowStats.isSetNotCompatibleWithForwardingMode()){
                        attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, flowStats.getNotCompatibleWithForwardingMode());
                    } else {
                        attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
                    }
                    if(flowStats.isSetLowPriorityMsgCongestionDiscard()){
                        attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, flowStats.getLowPriorityMsgCongestionDiscard());
                    } else {
                        attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
                    }
                    if(flowStats.isSetSpoolFileLimitExceeded()){
                        attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, flowStats.getSpoolFileLimitExceeded());
                    } else {
                        attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
                    }
                    if(flowStats.isSetReplicationIsStandbyDiscard()){
                        attrList.add(AttributeId.adDscrdReplicationIsStandby, flowStats.getReplicationIsStandbyDiscard());
                    } else {
                        attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
                    }
                    if(flowStats.isSetSyncReplicationIneligibleDiscard()){
                        attrList.add(AttributeId.adDscrdSyncReplicationIneligible, flowStats.getSyncReplicationIneligibleDiscard());
                    } else {
                        attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
                    }
                    
                    ///////////////DN////////////////////////
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                    // The DN comes from the flow binding, the client DN and the attributes
                    // gathered so far. Its first RDN AVA is then appended to attrList, so the
                    // naming attribute also appears among the returned attributes.
                    attrList.add(dn.getRDN().getAVA(0));
                    // The same attrList object is both inspected by getDN and stored in the
                    // result, so it must be complete before this line.
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        // The caller's filter object is changed in place to carry the cursor for the next call;
        // without a paging filter, nothing is recorded.
        if(pageFilter != null) {
            // A more-cookie means the router holds further flows; its content is itself an rpc
            // document whose client element carries the next resume keys.
            if(replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // Reparsing reuses the local document variable only to read the keys; it is
                    // not sent from here.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
                    pageFilter.setClientIdIndex(clientIdIndex);
                    flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
                    pageFilter.setFlowNameIndex(flowNameIndex);
                }catch(XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else {
                // No cookie means this was the last page: the cursor is reset to its unset values.
                // A positive count is set to 0 so the next call returns at the count check; for
                // example, count 50 becomes 0 after the final page. A count that is not positive
                // is left as it is.
                pageFilter.setClientIdIndex(-1);
                pageFilter.setFlowNameIndex(null);
                if(pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
    }
    
    /**
     * Here the request DN names the flow itself, and at most one ManagedObjectDetails is appended;
     * otherwise NoSuchObjectInstanceException is thrown.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
    List<ManagedObjectDetails> retList) throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The flow id is taken from the flow DN's own naming attributes and unboxed; a value that
        // is not a Long would fail the cast.
        long flowId = ((Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue()).longValue();
        
        // The parent of a flow DN is its client, whose binding and attributes supply the client
        // name and VPN exactly as in getObjectSummaries.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        
        DistinguishedName vpnDn = (DistinguishedName) (parentDnAttrs.get(AttributeId.msgVpn)).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();
        
        
        // The request matches the summary request, but the flow id is always set and no paging
        // keys or count are added.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewIngress();
        document.getRpc().getShow().getClient().setFlowId((int)flowId);
        
        
        
        // The reply is cast to RpcReplyDocument in the same way as in getObjectSummaries.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // The client is reported either directly or under the primary, backup or internal virtual router
        ClientType client = null;
        // The client is searched in the same fixed order as in getObjectSummaries, with the same
        // first-non-empty-array and first-client rules.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if(num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if(num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if(num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            }
            else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                }
                else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            } 
        }

        // A missing client or missing spool stats skips this block and reaches the throw at the
        // end of the method.
        if (client != null && client.isSetMessageSpoolStats()) {
            ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
            // Absent or empty ingress stats mean the requested flow was not reported, so the flow
            // DN is reported as not existing.
            if(!statsType.isSetIngressFlowStats() || statsType.getIngressFlowStats().sizeOfIngressFlowStatArray() == 0) {
                throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
                        com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
            }
        
            // Only the first entry is read; the request already asked for this single flow id, and
            // the id the router reports is the one stored.
            IngressFlowStats flowStats = statsType.getIngressFlowStats().getIngressFlowStatArray(0);
            
            // This path fills the full counter set, including publisher id and the discard reasons
            // that the summary leaves out. Each optional element again falls back to
            // NullAttributeValue.onlyInstance.
            attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
            if(flowStats.isSetPublisherId()){
                // The publisher id is boxed as a Long, in the same way as the flow id.
                attrList.add(AttributeId.adPublisherId, Long.valueOf(flowStats.getPublisherId()));
            } else {
                attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetFlowName()){
                attrList.add(AttributeId.adFlowName, flowStats.getFlowName());
            } else {
                attrList.add(AttributeId.adFlowName, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSpoolingNotReady()){
                attrList.add(AttributeId.adDscrdSpoolNotReady, flowStats.getSpoolingNotReady());
            } else {
                attrList.add(AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adOoOMsgsReceived, flowStats.getOutOfOrderMessagesReceived());
            if(flowStats.isSetDuplicateMessagesReceived()){
                attrList.add(AttributeId.adDupMsgsReceived, flowStats.getDuplicateMessagesReceived());
            } else {
                attrList.add(AttributeId.adDupMsgsReceived, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetNoEligibleDestinations()){
                attrList.add(AttributeId.adDscrdNoDest, flowStats.getNoEligibleDestinations());
            } else {
                attrList.add(AttributeId.adDscrdNoDest, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adLocalMaxDiskUsageExceeded, flowStats.getSpoolOverQuota());
            if(flowStats.isSetQendptOverQuota()){
                attrList.add(AttributeId.adDscrdSubscriberOverQuota, flowStats.getQendptOverQuota());
            } else {
                attrList.add(AttributeId.adDscrdSubscriberOverQuota, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adLocalMsgCountExceeded, flowStats.getLocalMessageCountExceeded());
            if(flowStats.isSetMaxMsgSizeExceeded()){
                attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, flowStats.getMaxMsgSizeExceeded());
            } else {
                attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
            }            
            if(flowStats.isSetRemoteRouterSpoolingNotSupported()){
              attrList.add(AttributeId.adDscrdRemSpoolNotSupported, flowStats.getRemoteRouterSpoolingNotSupported());
            } else {
              attrList.add(AttributeId.adDscrdRemSpoolNotSupported, NullAttributeValue.onlyInstance);
            }           
            if(flowStats.isSetSpoolToAdbFail()){
                attrList.add(AttributeId.adDscrdSpoolToAdbFail, flowStats.getSpoolToAdbFail());
            } else {
                attrList.add(AttributeId.adDscrdSpoolToAdbFail, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adDiskUsageExceeded, flowStats.getSpoolToDiskFail());
            if(flowStats.isSetErroredMessage()){
                attrList.add(AttributeId.adDscrdErrMsgs, flowStats.getErroredMessage());
            } else {
                attrList.add(AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetQueueNotFound()){
                attrList.add(AttributeId.adDscrdQueueNotFound, flowStats.getQueueNotFound());
            } else {
                attrList.add(AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSpoolShutdown()){
                attrList.add(AttributeId.adDscrdSpoolShutdown, flowStats.getSpoolShutdown());
            } else {
                attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetUserProfileDenyGuaranteed()){
                attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, flowStats.getUserProfileDenyGuaranteed());
            } else {
                attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetNoLocalDelivery()){
                attrList.add(AttributeId.adDscrdNoLocalDelivery, flowStats.getNoLocalDelivery());
            } else {
                attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSmfTtlExceeded()){
                attrList.add(AttributeId.adDscrdSmfTtlExceeded, flowStats.getSmfTtlExceeded());
            } else {
                attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetPublishAclDenied()){
                attrList.add(AttributeId.adDscrdPublishAclDenied, flowStats.getPublishAclDenied());
            } else {
                attrList.add(AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetDestinationGroupError()){
                attrList.add(AttributeId.adDscrdDestGrpError, flowStats.getDestinationGroupError());
            } else {
                attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetLowPriorityMsgCongestionDiscard()){
                attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, flowStats.getLowPriorityMsgCongestionDiscard());
            } else {
                attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSpoolFileLimitExceeded()){
                attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, flowStats.getSpoolFileLimitExceeded());
            } else {
                attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetReplicationIsStandbyDiscard()){
                attrList.add(AttributeId.adDscrdReplicationIsStandby, flowStats.getReplicationIsStandbyDiscard());
            } else {
                attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSyncReplicationIneligibleDiscard()){
                attrList.add(AttributeId.adDscrdSyncReplicationIneligible, flowStats.getSyncReplicationIneligibleDiscard());
            } else {
                attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adLastMsgIdSent, flowStats.getLastMessageIdSent());
            attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
            if(flowStats.isSetGuaranteedMessages()){
                attrList.add(AttributeId.adGuaranteedMsgs, flowStats.getGuaranteedMessages());
            } else {
                attrList.add(AttributeId.adGuaranteedMsgs, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetNotCompatibleWithForwardingMode()){
                attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, flowStats.getNotCompatibleWithForwardingMode());
            } else {
                attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSequencedTopicMatches()){
                attrList.add(AttributeId.adSequencedTopicsMatches, flowStats.getSequencedTopicMatches());
            } else {
                attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSeqNumAlreadyAssigned()){
                attrList.add(AttributeId.adSeqNumberAlreadyAssigned, flowStats.getSeqNumAlreadyAssigned());
            } else {
                attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSeqNumRollover()){
                attrList.add(AttributeId.adSeqNumberRollover, flowStats.getSeqNumRollover());
            } else {
                attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetSeqNumMessagesDiscarded()){
                attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, flowStats.getSeqNumMessagesDiscarded());
            } else {
                attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
            }
            if(flowStats.isSetTransactedMessagesNotSequenced()){
                attrList.add(AttributeId.adTransactedMsgsNotSequenced, flowStats.getTransactedMessagesNotSequenced());
            } else {
                attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
            }
            // The request's own DN is used as is, so unlike the summary path no RDN AVA is added
            // to attrList.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }
        
        // Reached when the client was not found or had no spool stats. The exception names the
        // flow DN, while the summary path names the client DN.
        throw new NoSuchObjectInstanceException("ClientIngressFlowCurrentData doesn't exist",
                com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, dn);
    }	
    
    
}
