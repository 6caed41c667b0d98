/*
 * Lists and reads the message-spool egress flows bound to one client on a router, over SEMP.
 * getObjectSummaries takes the client and VPN names from the parent client DN and builds a show
 * client request, either narrowed to one flow id or resumed from the positions held in a
 * ClientEgressFlowPagingFilter. It then finds the client element in the reply and turns each flow
 * into a ManagedObjectDetails whose DN comes from the name binding. The paging filter is the state
 * shared between calls: after each page its resume indexes are rewritten from the reply's
 * more-cookie, or cleared with count set to 0 once no cookie returns, so a caller passes the same
 * filter again to get the next page. getObject runs the same lookup for a single flow whose id is
 * taken from its own DN, and throws NoSuchObjectInstanceException when the client or flow is
 * absent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.ClientBindInfo;
import sempSchemaTrD35.ClientType;
import sempSchemaTrD35.MessageSpoolFlowType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Egress flows of one client. Summaries come from a paged "show client message-spool egress"
 * request; getObject reads a single flow by its flow id.
 */
public class ClientEgressFlowInfo extends ClientFlowInfo implements com.dorlavan.im.objects.router.ClientEgressFlowInfo {

	/**
	 * Resolves to this class's static Meta, so instances report the egress metadata rather than
	 * the ClientFlowInfo set.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	// attributes that might be returned in this class of managed objects
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Builds on a fresh copy of the ClientFlowInfo base set, so flow id, establish time and
		// session name need not be repeated here.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(ClientFlowInfo.getBaseMetadata());
		
		// keys
		meta.add(newAttributeMetadata(AttributeId.egressFlowInfoId,		0));
		
		// other attributes that are selectable
		meta.add(newAttributeMetadata(AttributeId.adFlowType,		2));
		// Type and name are filled from each flow's type and name in the reply; durable may
		// instead carry NullAttributeValue when the reply omits it.
		meta.add(newAttributeMetadata(AttributeId.adFlowName,		2));
		meta.add(newAttributeMetadata(AttributeId.durable,			2));

		
		// attributes used in parameterised filters		
		meta.add(ClientEgressFlowPagingFilter.getMeatadata());			
				
		// Runs once from the Meta initializer; Java initializes ClientFlowInfo before this class,
		// so its base metadata is ready to be copied.
		return meta;
	}
	/**
	 * This static Meta hides ClientFlowInfo.Meta. getMetadata and the DN building in
	 * getObjectSummaries both read this one.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	

	/**
	 * Only forwards the adapter; the sendGet calls below go through the inherited
	 * m_protocolAdapter.
	 */
	public ClientEgressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Fills retList with one row per egress flow of the client named by the request instance.
	 * Paging example: a filter with count 2 and all indexes -1 sends num-elements 2 and no ff
	 * fields. If the reply holds two flows and a more-cookie whose ff fields are 100, 101 and 200,
	 * the filter is left holding those indexes, and the next call with the same filter sends them
	 * as the resume position, as in the sample below. When a reply has no cookie, the indexes
	 * become -1 and count becomes 0, so the following call returns before sending anything.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// <rpc><show><client><name>testClient</name>
		//		<vpn-name>default</vpn-name>
		//		<message-spool/><egress/>
		//		<ffegress-client-id>100</ffegress-client-id>
		//		<ffend-pt-id>101</ffend-pt-id>
		//		<ffflow-id>200</ffflow-id>
		//		<num-elements>2</num-elements>
		//	</client></show></rpc>		
		
		
		DistinguishedName clientDn			= request.getManagedObjectInstance();
		// The request instance is the parent client, so its own name binding is used to split it,
		// not nb.
		NameBinding clientNB				= IMManager.onlyInstance.getNameBinding(clientDn);
		// reverseDN gives the client's naming attributes; name is the client name, and msgVpn
		// holds the VPN as a DN rather than a string.
		AttributeList clientDnAttrs			= clientNB.reverseDN(clientDn);
		
		// Get the Client name & VPN name
		String clientName 					= (String) clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn 			= (DistinguishedName) clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		// The VPN name is the RDN value of that VPN DN.
		String vpnName						= (String) vpnDn.getRDNValue();
		
		// A value of -1 means unset. Each value below is only written into the request when it is
		// >= 0.
		long flowId 						= -1;											// flow id requested through the filter
		ClientEgressFlowPagingFilter pageFilter = null;
		long	clientIdIndex		 		= -1;											// index of client id in the filter
		long	endptIdIndex		 		= -1;											// index of end point id in the filter
		long	flowIdIndex					= -1;											// index of flow id in the filter
		int		count						= -1;											// number of rows to return in this request
		
				
		// If there is a filter set this will have the request specific details (parsed cookie)		
		if (request.getFilter() != null && request.getFilter() instanceof ClientEgressFlowPagingFilter)
		{
			// The filter is used by reference, not copied, so the setters at the end of this
			// method update the caller's own filter for its next page.
			pageFilter		= (ClientEgressFlowPagingFilter) request.getFilter();
				
			clientIdIndex	= pageFilter.getClientIdIndex();
			endptIdIndex	= pageFilter.getEndptIdIndex();
			flowIdIndex		= pageFilter.getFlowIdIndex();
			count			= pageFilter.getCount();
			
		}
		else
		{
			// Otherwise this may be a request for a particular Flow Id
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);			
			// A single flow id is only looked for when no paging filter is given, so the two never
			// combine.
			if (flowIdAttrValue != null)
				flowId					= (long)(Long)flowIdAttrValue;
		}
		
		// If the count is set to 0 return immediately
		if (count == 0) return;
		
		// Create the request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;
				
		// The request follows the sample above: client name and vpn-name, then empty message-spool
		// and egress elements.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewEgress();
						
		
		// Add in the parameters from the filter
		if (flowId >= 0)
		{
			// Ids above Integer.MAX_VALUE are truncated by the int cast.
			document.getRpc().getShow().getClient().setFlowId((int) flowId);
		}
		
		// Client id and endpoint id are sent together as the resume position. The flow id is added
		// only when the last cookie carried one.
		if (clientIdIndex >= 0)
		{
			// endptIdIndex is sent whatever its value; only clientIdIndex is tested before the
			// pair is written.
			document.getRpc().getShow().getClient().setFfEgressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfEndptId(endptIdIndex);
			
			if (flowIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().setFfFlowId(flowIdIndex);
			}
		}
		
		// A negative count sends neither a count element nor num-elements.
		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			// For a count of 2 this adds an empty count element and num-elements 2.
			document.getRpc().getShow().getClient().setNumElements(count);
		}		
		
		// Send the request
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
		
		// The cast assumes an rpc-reply document; a different document type throws
		// ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Get the Client node. This will validate the parent exists
		ClientType client = null;
		int num;
		
		// The client may sit directly under client or under the first primary, backup or internal
		// virtual router, checked in that order. Only element 0 of each array is examined. A
		// primary array that is present but empty stops the search, and backup is never tried.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;		
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else
		{
			// Primary VPN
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
				// Backup VPN
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
					{
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}							
				}							
				else
				{					
					// internal VPN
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

		// No client anywhere means the parent client is missing, so the error names the client DN.
		if (client == null)
		{
			// The exception names the ClientEgressFlowInfo class but carries the client DN, since
			// no flow DN has been built at this point.
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, clientDn);
		}
		
		// A client with no egress flows yields an empty list, not an error.
		if (client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsToClient())
		{
			// Process the result		
			MessageSpoolFlowType infoType = client.getMessageSpool();
			// Rows are added in the order the reply lists the flows, one ManagedObjectDetails per
			// flow.
			for (int i=0; i<infoType.getFlowsToClient().sizeOfFlowArray(); i++)
			{
				ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(i);
				
				AttributeList attrList = new AttributeList();
				// The flow id is stored as a Long; getObject later reads the same attribute back
				// from the flow DN with a (Long) cast.
				attrList.add(AttributeId.adFlowId, 				Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime, 	bindInfo.getBindTime());
				attrList.add(AttributeId.adFlowType, 			bindInfo.getType());
				attrList.add(AttributeId.adFlowName, 			bindInfo.getName());
				
				// Durable and session name are optional in the reply. Adding NullAttributeValue
				// keeps every row with the same attribute set.
				if (bindInfo.isSetDurable())
					attrList.add(AttributeId.durable, 	Boolean.valueOf(bindInfo.getDurable()));
				else
					attrList.add(AttributeId.durable, 	NullAttributeValue.onlyInstance);
				
				if (bindInfo.isSetSessionName())
				{
					attrList.add(AttributeId.sessionName, 			bindInfo.getSessionName());
				}
				else
				{
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);			
				}
				
				// Must run after the flow attributes are in attrList, because the DN is built from
				// them plus the parent instance and Meta.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			
				// Add in the naming attributes 
				attrList.add(dn.getRDN().getAVA(0));	
				
				// The list entry pairs the built DN with attrList, which by now also holds the
				// naming AVA from that DN's RDN.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// Set the cookie for paging if necessary
		if (pageFilter != null) {
			// If the more cookie is set parse it
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				// Parsing runs before any setter, so a cookie that fails to parse leaves the
				// filter's indexes as they were before this call.
				try 
				{
					// The more-cookie holds an rpc document. Its ff fields give the position to
					// resume from.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					// Client id and endpoint id are copied from the cookie without an isSet check;
					// only the flow id is tested.
					clientIdIndex = document.getRpc().getShow().getClient().getFfEgressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					
					endptIdIndex = document.getRpc().getShow().getClient().getFfEndptId();	
					pageFilter.setEndptIdIndex(endptIdIndex);			
					
					if (document.getRpc().getShow().getClient().isSetFfFlowId())
					{
						flowIdIndex = document.getRpc().getShow().getClient().getFfFlowId();
					}
					else
					{
						// Clear the index when the cookie has no flow id, so the value from this
						// page is not sent again.
						flowIdIndex = -1;
					}
					pageFilter.setFlowIdIndex(flowIdIndex);
				} catch (XmlException e) {
					// The XmlException is kept as the cause of the ProcessingFailureException.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else
			{
				// No cookie means the last page was returned, so all resume indexes are cleared.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setEndptIdIndex(-1);
				pageFilter.setFlowIdIndex(-1);
				
				if (pageFilter.getCount() > 0)
				{
					// Only positive counts are lowered. The next call then stops at the count == 0
					// check before sending anything.
					pageFilter.setCount(0);		// We have gone past the end so reduce the overall count to 0
				}
			}
		}
	}
	
	/**
	 * Reads one flow identified by the request DN. Example: a DN whose flow id attribute is 100,
	 * under client testClient in VPN default, sends the sample request below with flow-id 100, and
	 * the first flow in the reply becomes the single row added to retList.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{	

		// <rpc><show><client><name>testClient</name><vpn-name>default</vpn-name>
		//		<message-spool/><egress/>
		//		<flow-id>100</flow-id></client></show></rpc>	
		
		DistinguishedName dn 				= request.getManagedObjectInstance();
		// nb here is the flow's own binding, so reverseDN yields the flow id; the client's
		// attributes come from the parent DN below.
		AttributeList 	  dnAttrs 			= nb.reverseDN(dn);		
		// The flow id comes from the instance DN itself, so this unboxing cast expects a Long.
		long flowId 						= (long)(Long)dnAttrs.get(AttributeId.adFlowId).getAttrValue();
		
		// Navigate back to the parent
		DistinguishedName parentDN 			= dn.getParent();
		
		// The parent DN is the client, split with its own name binding.
		NameBinding parentNB				= IMManager.onlyInstance.getNameBinding(parentDN);
		// Client and VPN names are resolved the same way as in getObjectSummaries, applied to the
		// parent DN.
		AttributeList parentDnAttrs			= parentNB.reverseDN(parentDN);
		
		// Get the Client name & VPN name
		String clientName 					= (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn 			= (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName						= (String) vpnDn.getRDNValue();
				
		AttributeList attrList 				= new AttributeList();
		
		// Create the request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;
				
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpool();
		document.getRpc().getShow().getClient().addNewEgress();
		// The int cast truncates ids above Integer.MAX_VALUE.
		document.getRpc().getShow().getClient().setFlowId((int) flowId);

		// Send the request
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
		
		// Get the client node. This will validate the parent exists
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		ClientType client = null;
		int num;
		
		// The client element is searched for in the same order as in getObjectSummaries: direct,
		// then the first primary, backup or internal virtual router. The search also stops in the
		// same way when a present virtual router array holds no client.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;		
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else
		{
			// Primary VPN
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
				// Backup VPN
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
					{
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}							
				}							
				else
				{					
					// internal VPN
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
				
		// Unlike the summary list, a missing client or a missing flows section here means the
		// requested flow does not exist.
		if (client == null || client.isSetMessageSpool() == false || client.getMessageSpool().isSetFlowsToClient() == false)
		{
			// Here the DN in the exception is the requested flow's DN, not the parent client's.
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist",  com.dorlavan.im.objects.router.ClientEgressFlowInfo.class,  dn);
		}
		
		MessageSpoolFlowType infoType = client.getMessageSpool();
		// A flows section with no flow entries is also treated as not found.
		if (infoType.getFlowsToClient().sizeOfFlowArray() == 0)
		{
			throw new NoSuchObjectInstanceException("ClientEgressFlowInfo doesn't exist",  com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, dn);				
		}
		
		// The request is narrowed by flow id, so only the first returned flow is read.
		ClientBindInfo bindInfo = infoType.getFlowsToClient().getFlowArray(0);
		
		// The flow id and the other values are taken from the reply; the id is not compared with
		// the one requested.
		attrList.add(AttributeId.adFlowId, 				Long.valueOf(bindInfo.getFlowId()));
		attrList.add(AttributeId.adFlowEstablishTime, 	bindInfo.getBindTime());
		attrList.add(AttributeId.adFlowType, 			bindInfo.getType());
		attrList.add(AttributeId.adFlowName, 			bindInfo.getName());
		
		// Durable and session name get NullAttributeValue when absent, matching the rows built in
		// getObjectSummaries.
		if (bindInfo.isSetDurable())
			attrList.add(AttributeId.durable, 	Boolean.valueOf(bindInfo.getDurable()));
		else
			attrList.add(AttributeId.durable, 	NullAttributeValue.onlyInstance);
		
		if (bindInfo.isSetSessionName())
		{
			attrList.add(AttributeId.sessionName, 			bindInfo.getSessionName());
		}
		else
		{
			attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);			
		}

		// The request DN is reused as is; no DN is rebuilt from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
