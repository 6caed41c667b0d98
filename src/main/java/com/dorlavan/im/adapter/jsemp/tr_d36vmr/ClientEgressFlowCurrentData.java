/*
 * Reports live egress-flow statistics for one client by sending a SEMP "show client" request for
 * the client and its message VPN, asking for message-spool stats and egress data, through the
 * protocol adapter. Each egress flow stat in the reply becomes one attribute list wrapped in
 * ManagedObjectDetails. getObjectSummaries lists the flows of the client named by the request DN
 * and can page through them with a ClientEgressFlowPagingFilter: it reads the filter's cursor
 * before the query and writes the next cursor back from the reply's more-cookie. getObject fetches
 * a single flow whose id is taken from the request DN, and finds the client name and VPN through
 * the parent DN. Both methods look for the client in the reply in the same order: the top-level
 * client list, then the primary, backup and internal virtual-router sections.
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

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.EgressFlowStatsType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientEgressFlowCurrentData extends ClientFlowCurrentData
implements
    com.dorlavan.im.objects.router.ClientEgressFlowCurrentData
{
	
	/**
	 * Built once when the class is initialised. getMetadata returns it, and getObjectSummaries
	 * passes it to nb.getDN when naming each flow.
	 */
	public static ManagedObjectMetadata Meta		= InitializeMeta();
	
	/**
	 * Initialize the metadata for this object.
	 * 
	 * Note: this code is only executed once during the execution of the adapter, NOT each time
	 * an object is processed.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{

		// Starts from a copy built on the base class metadata and adds the egress-flow attributes
		// on top, so inherited attributes stay described.
		ManagedObjectMetadata aM = new ManagedObjectMetadata(ClientEgressFlowCurrentData.getBaseMetadata());	
		
		aM.add(newAttributeMetadata(AttributeId.egressFlowStatsId, 0));
		aM.add(newAttributeMetadata(AttributeId.adFlowState, 2));
		aM.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
		aM.add(newAttributeMetadata(AttributeId.adUnackedMsgs, 2));
		aM.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
		aM.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
		aM.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
		aM.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded, 2));
		aM.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
		aM.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
		aM.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
		aM.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
		aM.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
		aM.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
		aM.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
		aM.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
		aM.add(newAttributeMetadata(AttributeId.adRequestForRedelivery, 2));

		// Registers the paging filter's metadata alongside the attributes, so requests can carry
		// that filter for this object.
		aM.add(ClientEgressFlowPagingFilter.getMeatadata());
		
		return aM;
	}
	
	/**
	 * constructor for when object is created by the adapter
	 * @param protocolAdapter
	 */
	public ClientEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// The adapter goes to the base class. Both query methods send their requests through the
		// inherited m_protocolAdapter.
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Here the request DN names the client, not a flow. Flows are added to retList as children
	 * named through nb, so one call can add zero or many entries.
	 */
	protected void getObjectSummaries(IMGetRequest gr, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = gr.getManagedObjectInstance();  
		
		// get the clients dn, name and vpn
		NameBinding theNB = IMManager.onlyInstance.getNameBinding(dn);
		// The global manager supplies the binding for the client DN, because nb is the binding of
		// the flow children. reverseDN splits the DN into attributes, which gives the name and
		// msgVpn.
		AttributeList theAL = theNB.reverseDN(dn);
		String clientName = (String) (theAL.get(AttributeId.name)).getAttrValue();
		DistinguishedName vpnDN = (DistinguishedName) (theAL.get(AttributeId.msgVpn)).getAttrValue();
		// The VPN name is the RDN value of the msgVpn DN that was stored as an attribute of the
		// client.
		String vpnName = (String)vpnDN.getRDNValue();
		
		// first check if there is a filter, if so, then get the filter
		long flowId = -1; // trigger a query on all flows
		// A value of -1 means "not set": cursor indexes of -1 start from the first flow, and a
		// count of -1 puts no limit on page size.
		ClientEgressFlowPagingFilter theFilter = null;
		long clientIdIndex = -1;
		long endptIdIndex = -1;
		long flowIdIndex = -1;
		int count = -1;
		
		// A paging filter takes precedence. When one is present the adFlowId attribute filter is
		// not read, so flowId stays -1 and the whole page is requested.
		if(gr.getFilter() != null && (gr.getFilter() instanceof ClientEgressFlowPagingFilter)) {
			theFilter = (ClientEgressFlowPagingFilter) gr.getFilter();
			clientIdIndex = theFilter.getClientIdIndex();
			endptIdIndex = theFilter.getEndptIdIndex();
			flowIdIndex = theFilter.getFlowIdIndex();
			count = theFilter.getCount();
		} else {
			// Without a paging filter, an adFlowId value in the request filter narrows the query
			// to that one flow. The value is cast through Long, so the filter must hold a Long.
			Object flowIdAttrValue = getAttributeFromFilter(gr, AttributeId.adFlowId);
			if (flowIdAttrValue != null)
				flowId = (long) (Long)flowIdAttrValue;
		}
		// A count of 0 returns before any request is sent. The filter is set to 0 at the end of
		// the last page, so reusing an exhausted filter yields an empty result.
		if(count == 0) {
			return;
		}
		
		RpcDocument theDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse theResponse= null;
		RpcReplyDocument replyDoc = null;
		

		// This call creates the rpc, show and client elements. The get calls that follow reuse
		// those elements, so this step has to come first.
		theDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
		theDoc.getRpc().getShow().getClient().setVpnName(vpnName);			
		theDoc.getRpc().getShow().getClient().addNewMessageSpoolStats();
		theDoc.getRpc().getShow().getClient().addNewEgress();
		// add the flow id filter to the query, to get only the specific egress data
		if(flowId >= 0) {
			theDoc.getRpc().getShow().getClient().setFlowId((int)flowId);
		}
		// The client id and endpoint id of the cursor are sent together. The flow id is sent only
		// if it is set too. For example, clientIdIndex 7, endptIdIndex 3 and flowIdIndex -1 send
		// the client and endpoint positions but no flow position.
		if(clientIdIndex >= 0) {
			theDoc.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			theDoc.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			if(flowIdIndex >= 0)
				theDoc.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
		}
		// A positive count adds the count element and caps the reply at that many elements.
		if(count > 0) {
			theDoc.getRpc().getShow().getClient().addNewCount();
			theDoc.getRpc().getShow().getClient().setNumElements(count);
		}
		
		// The reply is cast to RpcReplyDocument, so the adapter must return that document type for
		// a show request.
		theResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(theDoc), false);
		replyDoc = (RpcReplyDocument)theResponse.getDocument();
		
		ClientType theClient = null;
		// Each section is checked only if the one before it has no entries, and only the first
		// client in the chosen section is used.
		int num = replyDoc.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if(num > 0)
			theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else {
			num = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if(num > 0) {
				num = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if(num > 0)
					theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			} else {
				num = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if(num > 0) {
					num = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if(num > 0)
						theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				} else {
					num = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if(num > 0) {
						num = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if(num > 0)
							theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}

		// A missing client in every section is reported as a missing object. A client with no
		// spool stats is not, and simply yields no entries.
		if(theClient == null)
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, dn);

		// iterate through flow stats
		if(theClient.isSetMessageSpoolStats()) {
			// Flows appear only if the reply has message-spool stats. Without them nothing is
			// added, but the paging filter below is still updated.
			ClientType.MessageSpoolStats pStats = theClient.getMessageSpoolStats();
			for(int i = 0; i < pStats.getEgressFlowStats().sizeOfEgressFlowStatArray(); i++) {
				EgressFlowStatsType sStats = pStats.getEgressFlowStats().getEgressFlowStatArray(i);
	
				// Each optional stat is stored as either its value or NullAttributeValue, so every
				// flow entry holds the same set of attribute ids.
				AttributeList al = new AttributeList();
				al.add(AttributeId.adFlowId, sStats.getFlowId());
				al.add(AttributeId.adFlowState, sStats.getFlowState());
				al.add(AttributeId.adWindowSize, sStats.getWindowSize());
				if(sStats.isSetUnackedMessages())
					al.add(AttributeId.adUnackedMsgs, sStats.getUnackedMessages());
				else
					al.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
				al.add(AttributeId.adUsedWindow, sStats.getUsedWindow());
				al.add(AttributeId.adLowMsgIdAckPending, sStats.getLowMessageIdAckPending());
				al.add(AttributeId.adHighMsgIdAckPending, sStats.getHighMessageIdAckPending());
				al.add(AttributeId.adWindowClosed, sStats.getWindowClosed());
				if(sStats.isSetMaxDeliveredUnackedMsgsExceeded())
					al.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, sStats.getMaxDeliveredUnackedMsgsExceeded());
				else
					al.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
				al.add(AttributeId.adMsgsRedelivered, sStats.getMessageRedelivered());
				al.add(AttributeId.adConfirmedDelivered, sStats.getMessageConfirmedDelivered());
				if(sStats.isSetConfirmedDeliveredStoreAndForward())
					al.add(AttributeId.adConfirmedDeliveredStoreAndForward, sStats.getConfirmedDeliveredStoreAndForward());
				else
					al.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
				if(sStats.isSetConfirmedDeliveredCutThrough())
					al.add(AttributeId.adConfirmedDeliveredCutThrough, sStats.getConfirmedDeliveredCutThrough());
				else
					al.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
				if(sStats.isSetRequestForRedelivery())
					al.add(AttributeId.adRequestForRedelivery, sStats.getRequestForRedelivery());
				else
					al.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
				// The four selector attributes come from one optional element, so they are present
				// together or are all null together.
				if (sStats.isSetEgressSelectorStats()) {
					al.add(AttributeId.adLastMsgIdExamined, sStats.getEgressSelectorStats().getLastMessageIdExamined());
					al.add(AttributeId.adEgressSelectorMatched, sStats.getEgressSelectorStats().getMessagesSelectorMatched());
					al.add(AttributeId.adEgressSelectorMismatched, sStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					al.add(AttributeId.adEgressSelectorExamined, sStats.getEgressSelectorStats().getTotalMessagesExamined());
				} else {
					al.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
					al.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
					al.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
					al.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
				}

				// The name binding derives the flow's DN from the client DN and this flow's
				// attributes. The first AVA of the new RDN is then added so the naming attribute
				// also appears in the attribute list.
				DistinguishedName subDN = nb.getDN(gr.getManagedObjectInstance(), al, Meta);
				al.add(subDN.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, subDN, al));
			}
		}
		
		// The filter object is updated in place, so the caller can send it back to fetch the next
		// page.
		if(theFilter != null) {
			if(replyDoc.getRpcReply().isSetMoreCookie()) {
				try {
					// The more-cookie holds the text of an RPC document. It is parsed only to read
					// the ff cursor fields that mark where the next page starts.
					theDoc = RpcDocument.Factory.parse(replyDoc.getRpcReply().getMoreCookie().toString());
					clientIdIndex = theDoc.getRpc().getShow().getClient().getFfEgressClientId();
					theFilter.setClientIdIndex(clientIdIndex);
					endptIdIndex = theDoc.getRpc().getShow().getClient().getFfEndptId();
					theFilter.setEndptIdIndex(endptIdIndex);
					// The ff flow id is optional in the cookie. If it is absent, the index is
					// reset to -1 so the value from the previous page is not sent again.
					if(theDoc.getRpc().getShow().getClient().isSetFfFlowId())
						flowIdIndex = theDoc.getRpc().getShow().getClient().getFfFlowId();
					else
						flowIdIndex = -1;
					theFilter.setFlowIdIndex(flowIdIndex);
				} catch(XmlException e) {
					// A cookie that does not parse stops paging with a ProcessingFailureException.
					// Entries already added to retList stay there.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// No cookie means this was the last page, so the cursor is cleared. The count is
				// set to 0 only if it was positive, which makes the next call return early. An
				// unlimited count of -1 is left unchanged.
				theFilter.setClientIdIndex(-1);
				theFilter.setEndptIdIndex(-1);
				theFilter.setFlowIdIndex(-1);
				if(theFilter.getCount() > 0)
					theFilter.setCount(0);
			}
		}
	}

	/**
	 * Here the request DN names one flow. Its adFlowId drives the query, and exactly one entry is
	 * added or NoSuchObjectInstanceException is thrown.
	 */
	protected void getObject(IMGetRequest gr, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = gr.getManagedObjectInstance();  
		NameBinding theNB = nb;
		// The given nb reverses the flow DN into attributes. The adFlowId value must be a Long or
		// the cast fails.
		AttributeList theAL = theNB.reverseDN(dn);
		long flowId = (long) (Long)(theAL.get(AttributeId.adFlowId).getAttrValue());
		
		// get the clients dn, name and vpn
		DistinguishedName parentDN = dn.getParent();
		// The client's own binding is looked up for the parent DN, which is the client, to get its
		// name and msgVpn, as getObjectSummaries does.
		theNB = IMManager.onlyInstance.getNameBinding(parentDN);
		theAL = theNB.reverseDN(parentDN);
		String clientName = (String) (theAL.get(AttributeId.name)).getAttrValue();
		DistinguishedName vpnDN = (DistinguishedName) (theAL.get(AttributeId.msgVpn)).getAttrValue();
		String vpnName = (String)vpnDN.getRDNValue();
		
		AttributeList al = new AttributeList();
		RpcDocument theDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		theDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
		theDoc.getRpc().getShow().getClient().setVpnName(vpnName);			
		theDoc.getRpc().getShow().getClient().addNewMessageSpoolStats();
		theDoc.getRpc().getShow().getClient().addNewEgress();
		// The flow id is always sent here, so the router is asked for that one flow. The cast
		// narrows the long to int.
		theDoc.getRpc().getShow().getClient().setFlowId((int)flowId);
		
		SEMPProtocolResponse theResponse= null;
		RpcReplyDocument replyDoc = null;
		theResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(theDoc), false);
		replyDoc = (RpcReplyDocument)theResponse.getDocument();
		
		ClientType theClient = null;
		int num = replyDoc.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if(num > 0)
			theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else {
			num = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if(num > 0) {
				num = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if(num > 0)
					theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			} else {
				num = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if(num > 0) {
					num = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if(num > 0)
						theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				} else {
					num = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if(num > 0) {
						num = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if(num > 0)
							theClient = replyDoc.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}

		// Unlike getObjectSummaries, missing spool stats count here as a missing object.
		if(theClient == null || !theClient.isSetMessageSpoolStats())
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, dn);
		
		// get matching flow stats
		ClientType.MessageSpoolStats pStats = theClient.getMessageSpoolStats();
		// An empty flow list means the requested flow was not found.
		if(pStats.getEgressFlowStats().sizeOfEgressFlowStatArray() == 0)
			throw new NoSuchObjectInstanceException("ClientEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, dn);

		// The first entry is taken, relying on the flow id filter in the request. Its id is not
		// compared with the requested one.
		EgressFlowStatsType sStats = pStats.getEgressFlowStats().getEgressFlowStatArray(0);
		al.add(AttributeId.adFlowId, sStats.getFlowId());
		al.add(AttributeId.adFlowState, sStats.getFlowState());
		al.add(AttributeId.adWindowSize, sStats.getWindowSize());
		al.add(AttributeId.adUsedWindow, sStats.getUsedWindow());
		if(sStats.isSetUnackedMessages())
			al.add(AttributeId.adUnackedMsgs, sStats.getUnackedMessages());
		else
			al.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
		al.add(AttributeId.adLowMsgIdAckPending, sStats.getLowMessageIdAckPending());
		al.add(AttributeId.adHighMsgIdAckPending, sStats.getHighMessageIdAckPending());
		al.add(AttributeId.adWindowClosed, sStats.getWindowClosed());
		if(sStats.isSetMaxDeliveredUnackedMsgsExceeded())
			al.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, sStats.getMaxDeliveredUnackedMsgsExceeded());
		else
			al.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
		al.add(AttributeId.adMsgsRedelivered, sStats.getMessageRedelivered());
		al.add(AttributeId.adConfirmedDelivered, sStats.getMessageConfirmedDelivered());
		if(sStats.isSetConfirmedDeliveredStoreAndForward())
			al.add(AttributeId.adConfirmedDeliveredStoreAndForward, sStats.getConfirmedDeliveredStoreAndForward());
		else
			al.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
		if(sStats.isSetConfirmedDeliveredCutThrough())
			al.add(AttributeId.adConfirmedDeliveredCutThrough, sStats.getConfirmedDeliveredCutThrough());
		else
			al.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
		if(sStats.isSetRequestForRedelivery())
			al.add(AttributeId.adRequestForRedelivery, sStats.getRequestForRedelivery());
		else
			al.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
		if (sStats.isSetEgressSelectorStats()) {
			al.add(AttributeId.adLastMsgIdExamined, sStats.getEgressSelectorStats().getLastMessageIdExamined());
			al.add(AttributeId.adEgressSelectorMatched, sStats.getEgressSelectorStats().getMessagesSelectorMatched());
			al.add(AttributeId.adEgressSelectorMismatched, sStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
			al.add(AttributeId.adEgressSelectorExamined, sStats.getEgressSelectorStats().getTotalMessagesExamined());
		} else {
			al.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
			al.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
			al.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
			al.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
		}
		// The request DN is used as it is, and no RDN AVA is added, unlike the summaries path.
		retList.add(new ManagedObjectDetails(nb, dn, al));
	}
		
}
