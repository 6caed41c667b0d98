/*
 * Reads a client's ingress flow information from a router through SEMP "show client" requests and
 * turns each flow into managed object details. getObjectSummaries lists the flows under a client
 * DN, either paged by a ClientIngressFlowPagingFilter or narrowed by a flow id filter, while
 * getObject fetches the single flow named by a flow DN. Both take the client name and VPN name
 * from the client DN, build an RpcDocument, send it through the protocol adapter and then look for
 * the client record in the reply. The paging filter is changed in place with the resume keys from
 * the reply, so a caller can pass the same filter again to get the next page.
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

import sempSchemaTrD36vmr.ClientBindInfo;
import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.MessageSpoolFlowType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientIngressFlowInfo extends ClientFlowInfo implements com.dorlavan.im.objects.router.ClientIngressFlowInfo {

	/**
	 * Shared metadata made of the base flow metadata plus the ingress flow id attribute and the
	 * paging filter metadata; getObjectSummaries also passes it to nb.getDN when it builds each
	 * flow's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.ingressFlowInfoId,0));
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());
		return meta;
	}

	public ClientIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }


	@Override
	protected void getObjectSummaries(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Here the request instance is the client's DN, not a flow's. Reversing it yields the
		// client name and msgVpn attributes, and the msgVpn value is itself a DN whose RDN value
		// is the VPN name.
		DistinguishedName clientDn = request.getManagedObjectInstance();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
        // -1 for flowId and clientIdIndex means "not set", count -1 means no record limit, and
        // count 0 means return nothing.
        long flowId = -1;
        ClientIngressFlowPagingFilter pageFilter = null;
        long clientIdIndex = -1;
        String flowNameIndex = null;
        int count = -1;
        
        // instanceof is already false for null. A paging filter takes precedence, and the flow id
        // filter is only read when no paging filter is present.
        if(request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter)
        {   // we have a paging filter
            pageFilter = (ClientIngressFlowPagingFilter) request.getFilter();
            clientIdIndex = pageFilter.getClientIdIndex();
            flowNameIndex = pageFilter.getFlowNameIndex();
            count = pageFilter.getCount();
        }
        else
        {
            //----------------------------
            // Check for flowId filter
            //----------------------------
            Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
            if(flowIdAttrValue != null) {

                // The flow id filter value must be a Long for this cast to succeed.
                flowId = (Long)flowIdAttrValue;
            }
        }
        
        // Returns before any request is sent. For example, after the last page the filter's count
        // is set to 0, so calling again with the same filter adds nothing to retList.
        if(count == 0)
        {   // a count of 0 requests no entries
            return;
        }

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;

    	// Send the get request
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewIngress();
        // The long flow id is narrowed to int for the request.
        if(flowId >= 0)
        {
        	document.getRpc().getShow().getClient().setFlowId((int) flowId);
        }
        // Resume keys from an earlier page's more-cookie. Both keys are sent together and only
        // when the client id is 0 or more, so a first page at -1 starts from the beginning.
        if(clientIdIndex >= 0)
        {
        	document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
        	document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
        }
        // Asks the router to return at most count records, for example at most 50 flows when count
        // is 50.
        if(count > 0) // limit the number of returned records
        {
        	document.getRpc().getShow().getClient().addNewCount();
        	document.getRpc().getShow().getClient().setNumElements(count);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
        
        // Parse the response in a document
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

	    ClientType client = null;
	    
	    // The client record is looked for in this order: the reply's top-level client array, then
	    // the first primary virtual router, then the first backup, then the first internal one. A
	    // later router kind is only checked when the earlier router array is empty, and only the
	    // first client found is used.
	    int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
	    if(num > 0)
	    {
		    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
	    }
	    else
	    {
	    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if(num > 0)
	    	{
	    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	    		if(num > 0)
	    		{
	    	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	    		}
	    		
	    	}
		    else
		    {
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		    	if(num > 0)
		    	{
		    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
		    		if(num > 0)
		    		{
		    	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
		    		}
		    	}
		    	else
		    	{
		    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
		    		if(num > 0)
		    		{
		    			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
		    			if(num > 0)
		    			{
		    		    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
		    			}
		    			
		    		}
		    	}
		    }
	    }

	    // When no client record is found in any of these places, the lookup fails with the client
	    // DN.
	    if(client == null)
	    {
	        throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, clientDn);	    	
	    }

	    // A client without a flows-from-client element adds nothing and raises no error.
	    if(client.isSetMessageSpool() && client.getMessageSpool().isSetFlowsFromClient())
    	{
	      MessageSpoolFlowType infoType = client.getMessageSpool();
	      for( int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++)
	      {
	        ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
	        AttributeList attrList = new AttributeList();
	        attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
	        attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
	        if (bindInfo.isSetSessionName()==true) {
	         attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
	        }
	        else{
	          attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
	        }
	        // Each flow's DN is built under the client DN from the flow attributes. The first AVA
	        // of its RDN is then added to the attributes so that the naming value appears in the
	        // returned list as well.
	        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	        attrList.add(dn.getRDN().getAVA(0));
	        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	      }
    	}
	    //=================================================
	    // Now see if any more values exist
	    //=================================================
        if(pageFilter != null)
        {
        	if(replyDocument.getRpcReply().isSetMoreCookie())
        	{
	            try {
					// The more-cookie holds an RPC request document. Its ingress client id and
					// flow name become the next page's start keys.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
		            pageFilter.setClientIdIndex(clientIdIndex);
		            flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
		            pageFilter.setFlowNameIndex(flowNameIndex);
				} catch (XmlException e) {
	                // A cookie that cannot be parsed aborts the call, after the entries for this
	                // page have already been added to retList.
	                throw new ProcessingFailureException("Cannot parse more cookies",e);
				}
        	}
        	else
        	{
	            // No more-cookie means this was the last page, so the resume keys are cleared. A
	            // positive count is set to 0 so that the next call with this filter returns early,
	            // while an unlimited count of -1 is left as it is.
	            pageFilter.setClientIdIndex(-1);
	            pageFilter.setFlowNameIndex(null);
	            if(pageFilter.getCount() > 0)
	            {
	            	pageFilter.setCount(0);
	            }
        	}
        }
	}
    

	@Override
	protected void getObject(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException
	{
        DistinguishedName dn = request.getManagedObjectInstance();
        // Here the instance is a flow's DN. Its flow id comes from reversing it, and its parent is
        // the client DN, which supplies the client and VPN names in the same way as in
        // getObjectSummaries.
        long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;

    	// Send the get request
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpool();
        document.getRpc().getShow().getClient().addNewIngress();
        // The flow id is always sent, so the reply should describe only the flow being asked for.
        document.getRpc().getShow().getClient().setFlowId((int) flowId);
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);

        // Parse the response in a document
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

	    ClientType client = null;
	    
	    int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
	    if(num > 0)
	    {
		    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
	    }
	    else
	    {
	    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if(num > 0)
	    	{
	    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
	    		if(num > 0)
	    		{
	    	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
	    		}
	    		
	    	}
		    else
		    {
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		    	if(num > 0)
		    	{
		    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
		    		if(num > 0)
		    		{
		    	    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
		    		}
		    	}
		    	else
		    	{
		    		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
		    		if(num > 0)
		    		{
		    			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
		    			if(num > 0)
		    			{
		    		    	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
		    			}
		    			
		    		}
		    	}
		    }
	    }

	    // A missing client, a missing spool or flows element and an empty flow array all give the
	    // same not-found error, here reported with the flow DN. Only the first flow in the reply
	    // is read.
	    if(client != null && 
	       client.isSetMessageSpool() && 
	       client.getMessageSpool().isSetFlowsFromClient()
	       )
    	{
	      MessageSpoolFlowType infoType = client.getMessageSpool();
	      if(infoType.getFlowsFromClient().sizeOfFlowArray() == 0)
	      {
	        throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, dn);
	      }
	      ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);
	      attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
	      attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
	      if (bindInfo.isSetSessionName())
	      {
	        attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
	      }
	      else
	      {
	        attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
	      }
	      // The request DN is returned unchanged, and unlike the summaries no RDN value is added
	      // to the attributes.
	      retList.add(new ManagedObjectDetails(nb, dn, attrList));
    	}
	    else
	    {
	        throw new NoSuchObjectInstanceException("ClientIngressFlowInfo doesn't exist", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, dn);	    	
	    }
	}
}
