/*
 * Reads per-flow egress statistics for one messaging client from a router over SEMP and turns each
 * flow into a managed-object entry. Both query paths build an XML "show client" RPC naming the
 * client and its VPN, send it through the inherited protocol adapter, then search the reply for
 * the client element directly or under a virtual-router wrapper. getObjectSummaries lists flows,
 * optionally one page at a time, and writes the next-page cursor back into the caller's paging
 * filter. getObject fetches the single flow whose id is carried in the requested DN. Both share
 * the static Meta, which is also passed when flow DNs are built.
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

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.EgressFlowStatsType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Egress-flow variant of the client flow data object; the base class supplies the adapter field
 * and the dispatch that calls the two protected methods below.
 */
public class ClientEgressFlowCurrentData extends ClientFlowCurrentData implements com.dorlavan.im.objects.router.ClientEgressFlowCurrentData {
	

	/**
	 * Built once at class load and returned by every instance, so all flow DNs and attribute
	 * checks use the same metadata object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static  ManagedObjectMetadata InitializeMeta() {
        
        ManagedObjectMetadata meta = new ManagedObjectMetadata(
        		getBaseMetadata() );
        // flag 0: identifier, flag 2: monitor
        meta.add(newAttributeMetadata( AttributeId.egressFlowStatsId, 
                0 ));
        meta.add(newAttributeMetadata( AttributeId.adFlowState, 
                2 ));        
        meta.add(newAttributeMetadata( AttributeId.adUsedWindow, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adUnackedMsgs, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adLowMsgIdAckPending, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adHighMsgIdAckPending, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adWindowClosed, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adMaxDeliveredUnackedMsgsExceeded, 
                2 ));          
        meta.add(newAttributeMetadata( AttributeId.adMsgsRedelivered, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adConfirmedDelivered, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adConfirmedDeliveredStoreAndForward, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adConfirmedDeliveredCutThrough, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adLastMsgIdExamined, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adEgressSelectorMatched, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adEgressSelectorMismatched, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adEgressSelectorExamined, 
                2 ));
        meta.add(newAttributeMetadata( AttributeId.adRequestForRedelivery, 
                2 ));
        // Registers the paging filter's own metadata so a request may carry a
        // ClientEgressFlowPagingFilter as its filter.
        meta.add(ClientEgressFlowPagingFilter.getMeatadata());
        return meta;
	}
	
	/**
	 * Keeps the adapter (as m_protocolAdapter in the base class) for the sendGet calls in both
	 * query methods.
	 */
	public ClientEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /**
     * Fills retList with one entry per egress flow of the client named by the request DN. Unless a
     * paging filter is present, an adFlowId filter attribute restricts the reply to that flow.
     * With a paging filter, each call returns one page, and the filter is updated so that the next
     * call with the same filter continues from the router's cursor.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
        // For summaries the request's instance is the parent client, so its own name binding is
        // used to split the DN into the client name and the VPN DN.
        DistinguishedName clientDn = request.getManagedObjectInstance();
        NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
        AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
        String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        // A value of -1 means no single flow was asked for, so no flowId element is sent.
        long flowId = -1;
        
        ClientEgressFlowPagingFilter pageFilter = null;
        // All three cursor indexes start at -1, which means "start from the first flow"; only the
        // paging filter can set them.
        long clientIdIndex = -1;
        long endptIdIndex = -1;
        long flowIdIndex = -1 ;
        int count = -1; //all
        
        // A paging filter takes precedence; when one is present the adFlowId filter attribute is
        // not read at all.
        if( request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter){
            pageFilter = (ClientEgressFlowPagingFilter) request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            endptIdIndex = pageFilter.getEndptIdIndex();
            flowIdIndex = pageFilter.getFlowIdIndex();
            count = pageFilter.getCount();
        }else{
            Object flowIdAttrValue = getAttributeFromFilter(request,AttributeId.adFlowId);
            if( flowIdAttrValue != null ){ 
                flowId = ((Long)flowIdAttrValue).longValue();
            }        
        }
     
        // A count of 0 is what the filter holds after the last page (see below), so a caller
        // looping until done gets no further entries and no RPC is sent.
        if(count == 0 ){
            return;
        }
        // The request asks for the client's message-spool stats in the egress direction; the reply
        // loop below reads the egress flow stats from that section.
        RpcDocument document =  IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;
        
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewEgress();;
        
        if( flowId >= 0 ){
            document.getRpc().getShow().getClient().setFlowId((int)flowId);
        }
        
        // The cursor is only sent when a client index is known; the endpoint index always goes
        // with it, while the flow index is optional.
        if( clientIdIndex >=0 ){
            document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
            document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
            if( flowIdIndex >= 0 ){
                document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
            }
        }
        // Only a positive count limits the page size; with -1 no count element is sent, and the
        // router decides how many flows to return.
        if( count > 0 ){
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }
        
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // find client directly or under primary, backup or internal virtual router
        ClientType client = null;
        // The search stops at the first wrapper present: if a primary virtual-router entry exists,
        // backup and internal are not looked at, even when that entry holds no client. In every
        // case only the first client element is used.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            }
            else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                }
                else {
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
        // An empty reply, or a wrapper with no client, is reported as a missing instance under the
        // client's DN rather than as an empty list.
        if( client == null){
            throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist",
                    com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class,clientDn); 
        }
        // When the spool-stats section is absent no entries are added, but the paging step below
        // still runs.
        if( client.isSetMessageSpoolStats()){
            ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
            for( int i=0; i< statsType.getEgressFlowStats().sizeOfEgressFlowStatArray();i++){
                EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(i); 
                AttributeList attrList = new AttributeList();
                // The flow id is stored as a Long because getObject casts the reverse-DN value of
                // adFlowId to Long when it reads a flow DN back.
                attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
                attrList.add(AttributeId.adFlowState, flowStats.getFlowState()); 
                attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize()); 
                // Optional reply fields are filled with the NullAttributeValue singleton when
                // absent, so every entry carries the same set of attribute ids.
                if(flowStats.isSetUnackedMessages()){
                    attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages()); 
                }else{
                    attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance); 
                }
                attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow()); 
                attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending()); 
                attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending()); 
                attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed()); 
                if(flowStats.isSetMaxDeliveredUnackedMsgsExceeded()){
                    attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
                }else{
                    attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance); 
                }
                attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered()); 
                attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered()); 
                if(flowStats.isSetConfirmedDeliveredStoreAndForward()){
                    attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward()); 
                }else{
                    attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance); 
                }
                if(flowStats.isSetConfirmedDeliveredCutThrough()){
                    attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
                } else {
                    attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance); 
                }
                if(flowStats.isSetRequestForRedelivery()){
                    attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery()); 
                } else {
                    attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance); 
                }
                // The four selector counters come from one optional sub-element, so they are
                // either all present or all null together.
                if(flowStats.isSetEgressSelectorStats()){
                    attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
                    attrList.add(AttributeId.adEgressSelectorMatched,flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
                    attrList.add(AttributeId.adEgressSelectorMismatched,flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
                    attrList.add(AttributeId.adEgressSelectorExamined,flowStats.getEgressSelectorStats().getTotalMessagesExamined());
                } else {
                    attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
                }
                // The flow DN is derived from the client DN plus the attributes just gathered,
                // using this binding and Meta.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The DN's first naming attribute is added back into the list, so the entry's
                // attributes include its own RDN value.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add( new ManagedObjectDetails(nb,dn,attrList));
            }
        }
        // get more cookies
        if( pageFilter != null){
            // The more-cookie is itself an RPC document whose ff* fields hold the position to
            // resume from; parsing it with XmlBeans and copying those fields into the filter sets
            // up the next call's request.
            if( replyDocument.getRpcReply().isSetMoreCookie()){
                try{
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
                    pageFilter.setClientIdIndex(clientIdIndex);
                    endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();
                    pageFilter.setEndptIdIndex(endptIdIndex);
                    // With no flow index in the cookie, -1 is stored so the next request omits
                    // ffFlowId and resumes at the client/endpoint position only.
                    if(document.getRpc().getShow().getClient().isSetFfFlowId()){
                        flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
                    } else {
                        flowIdIndex = -1;
                    }
                    pageFilter.setFlowIdIndex(flowIdIndex);
                } catch (XmlException e) {
                    // A cookie that is not valid RPC XML fails the whole call, even though retList
                    // already holds this page's entries.
                    throw new ProcessingFailureException("Cannot parse more cookies",e);
                }
            }else{
                // done
                pageFilter.setClientIdIndex(-1);
                // Resetting the cursor to -1 makes a reused filter start again from the first
                // flow.
                pageFilter.setEndptIdIndex(-1);
                pageFilter.setFlowIdIndex(-1);
                // Only a positive count is turned into the 0 end marker; a filter with count -1
                // stays at -1, so calling again sends a fresh unpaged query.
                if( pageFilter.getCount() > 0 ){
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Fetches a single flow. The flow id comes from the requested DN's own naming attribute, and
     * the client name and VPN come from its parent DN, as in the summary path.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        long flowId = ((Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue()).longValue();
        DistinguishedName parentDN = dn.getParent(); // remove ClientFlowCurrentData
        
        // The parent DN is resolved through its own name binding, not nb, because nb describes the
        // flow level only.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();
        RpcDocument document =  IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewEgress();;
        // The flow id is always sent here, so the reply is expected to hold only the requested
        // flow, and the first stat is taken as that flow.
        document.getRpc().getShow().getClient().setFlowId((int)flowId);
        // The reply is searched for the client in the same order and with the same first-wrapper
        // rule as in getObjectSummaries.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // find client directly or under primary, backup or internal virtual router
        ClientType client = null;
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if (num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            }
            else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if (num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                }
                else {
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
        // A missing client, a missing spool-stats section, or zero flow stats all end in the same
        // not-found exception under the flow's DN.
        if (client != null && client.isSetMessageSpoolStats()) {
            ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
            if (statsType.getEgressFlowStats().sizeOfEgressFlowStatArray() == 0) {
                throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist",
                        com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class,dn); 
            }
            // Attributes are filled the same way as in the summary loop, with the
            // NullAttributeValue singleton for absent optional fields; unlike that loop, no DN is
            // rebuilt and no RDN attribute is added.
            EgressFlowStatsType flowStats = statsType.getEgressFlowStats().getEgressFlowStatArray(0); 
            attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
            attrList.add(AttributeId.adFlowState, flowStats.getFlowState()); 
            attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize()); 
            attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow()); 
            if(flowStats.isSetUnackedMessages()){
                attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages()); 
            }else{
                attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance); 
            }
            attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending()); 
            attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending()); 
            attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed()); 
            if(flowStats.isSetMaxDeliveredUnackedMsgsExceeded()){
                attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
            }else{
                attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance); 
            }
            attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered()); 
            attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered()); 
            if(flowStats.isSetConfirmedDeliveredStoreAndForward()){
                attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward()); 
            }else{
                attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance); 
            }
            if(flowStats.isSetConfirmedDeliveredCutThrough()){
                attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
            } else {
                attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance); 
            }
            if(flowStats.isSetRequestForRedelivery()){
                attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery()); 
            } else {
                attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance); 
            }
            if(flowStats.isSetEgressSelectorStats()){
                attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
                attrList.add(AttributeId.adEgressSelectorMatched,flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
                attrList.add(AttributeId.adEgressSelectorMismatched,flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
                attrList.add(AttributeId.adEgressSelectorExamined,flowStats.getEgressSelectorStats().getTotalMessagesExamined());
            } else {
                attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
            }
        }else{
            throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist",
                    com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class,dn); 
        }

        // The request DN is returned unchanged as the entry's name, and attrList holds whatever
        // the first flow stat of the reply held.
        retList.add( new ManagedObjectDetails(nb,dn,attrList));
    }
}
