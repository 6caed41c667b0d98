/*
 * Lists and reads the ingress flows of one transacted session belonging to a client, by sending a
 * show-client RPC through the protocol adapter and turning the reply into managed-object details.
 * getObjectSummaries takes the session DN from the request and asks for all flows of that session.
 * The request can be narrowed to one flow id, or resumed from paging indexes held in a
 * ClientIngressFlowPagingFilter, which it updates from the reply's more cookie. getObject takes a
 * flow DN, asks for that single flow id and returns one entry under the same DN. Both methods find
 * the client element in the reply the same way and raise NoSuchObjectInstanceException when it or
 * its transacted session is absent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientBindInfo;
import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.MessageSpoolFlowType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientTransactedSessionIngressFlowInfo extends
		ClientTransactedSessionFlowInfo implements
		com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo
{
	/** ManagedObjectMetadata for this class */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Starts from the parent class's base metadata and adds the flow-info id and the paging
		// filter's metadata, so that filter can be recognised for this class.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.tSessionIngressFlowInfoId, 0));
		meta.add(ClientIngressFlowPagingFilter.getMeatadata());
		return meta;
	}

	public ClientTransactedSessionIngressFlowInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
    
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// Here the request instance is the session itself: its RDN value is the session name and
		// its parent is the owning client.
		DistinguishedName sessionDn = request.getManagedObjectInstance();
		String sessionName = (String)sessionDn.getRDNValue();
		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
		// The client's name binding turns the client DN back into attributes; msgVpn is itself a
		// DN whose RDN value is the VPN name.
		AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
		String clientName = (String)clientDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)clientDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		// The sentinels mean "not given": a negative flowId adds no flow filter, a negative
		// clientIdIndex starts from the first page, and count -1 sets no page size.
		long flowId = -1;
		ClientIngressFlowPagingFilter pageFilter = null;
		long clientIdIndex = -1;
		String flowNameIndex = null;
		int count = -1;
		
		// A paging filter and a flow-id filter are exclusive: when the filter is a paging filter,
		// no flow id is looked up.
		if (request.getFilter() != null && request.getFilter() instanceof ClientIngressFlowPagingFilter)
		{
			// Paged request: continue from the indexes kept in the filter
			pageFilter = (ClientIngressFlowPagingFilter)request.getFilter();
			clientIdIndex = pageFilter.getClientIdIndex();
			flowNameIndex = pageFilter.getFlowNameIndex();
			count = pageFilter.getCount();
		}
		else
		{
			Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
			if (flowIdAttrValue != null)
				flowId = (Long)flowIdAttrValue;
		}

		// A count of 0 is what the last page leaves in the filter, so a call after the final page
		// returns with nothing added and sends no request.
		if (count == 0)
			return;

		// The request shows the named client in its VPN, with transaction stats, ingress and
		// detail, narrowed to this session's name.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse sempProtocolResponse = null;
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
        document.getRpc().getShow().getClient().setFsSessionName(sessionName);
        document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().addNewDetail();
		if (flowId >= 0)
			document.getRpc().getShow().getClient().setFlowId((int)flowId);
		// Both resume indexes are sent together, taken from the filter or from the previous
		// reply's more cookie.
		if (clientIdIndex >= 0)
		{
			document.getRpc().getShow().getClient().setFfIngressClientId(clientIdIndex);
			document.getRpc().getShow().getClient().setFfFlowName(flowNameIndex);
		}
		// Only a positive count adds the count element and page size; -1 leaves the reply size to
		// the far end.
		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		sempProtocolResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument =
			(RpcReplyDocument)sempProtocolResponse.getDocument();
		ClientType client = null;
        
        // The client is looked for in order: the top-level client array, then the first primary,
        // backup or internal virtual router. A later group is tried only when the earlier router
        // array is empty; a primary router with no clients leaves client null.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if ( num > 0 )
            client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        else
        {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if ( num > 0 )
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if ( num > 0 )
                    client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
            }
            else
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if ( num > 0 )
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 )
                        client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                }
                else
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if ( num > 0 )
                    {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 )
                            client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                    }
                }
            }
        }
        // A missing client, or one with no transacted session, is reported as not found against
        // the client DN.
        if ( (client == null) || ( client.sizeOfTransactedSessionArray() == 0 ))
		{
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,clientDn);
		}

		// Only the first transacted session is read, since the request is already narrowed by
		// session name.
		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		// A session without a message spool or flows-from-client section yields an empty result
		// here, not an exception.
		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsFromClient()) 
		{
			MessageSpoolFlowType infoType = session.getMessageSpool();
			for (int i = 0; i < infoType.getFlowsFromClient().sizeOfFlowArray(); i++) 
			{
				ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(i);
				AttributeList attrList = new AttributeList();
				// Each flow gives its id, its bind time as the establish time, and its session
				// name or the null marker when the reply leaves it out.
				attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
				attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
				if (bindInfo.isSetSessionName()) 
					attrList.add(AttributeId.sessionName, bindInfo
						.getSessionName());
				else
					attrList.add(AttributeId.sessionName, NullAttributeValue.onlyInstance);
				// The flow DN is built under the session DN from these attributes, and its first
				// naming AVA is added to the list so callers also get the naming attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		// Paging state is only updated when the caller supplied a paging filter.
		if (pageFilter != null)
		{
			if (replyDocument.getRpcReply().isSetMoreCookie())
			{
				try
				{
					// The more cookie holds an RPC document; its first-flow client id and flow
					// name become the filter's indexes, so the next call resumes after this page.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					clientIdIndex = document.getRpc().getShow().getClient().getFfIngressClientId();
					pageFilter.setClientIdIndex(clientIdIndex);
					flowNameIndex = document.getRpc().getShow().getClient().getFfFlowName();
					pageFilter.setFlowNameIndex(flowNameIndex);
				}
				catch (XmlException e)
				{
					// A cookie that cannot be parsed fails the whole call.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else
			{
				// No cookie means this was the last page: the indexes are reset, and a positive
				// count is set to 0 so the next call returns early. For example, count 50 becomes
				// 0, while count -1 stays -1 and a repeat call would start again from the first
				// page.
				pageFilter.setClientIdIndex(-1);
				pageFilter.setFlowNameIndex(null);
				if (pageFilter.getCount() > 0)
				{
					pageFilter.setCount(0);
				}

			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The flow id is read from this DN's own RDN. The parent DN is the session and the
		// grandparent is the client.
		long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
		DistinguishedName sessionDn = dn.getParent();
		String sessionName = (String)sessionDn.getRDNValue();
		DistinguishedName clientDn = sessionDn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(clientDn);
		AttributeList parentDnAttrs = parentNB.reverseDN(clientDn);
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewTransactionStats();
        document.getRpc().getShow().getClient().setFsSessionName(sessionName);
        document.getRpc().getShow().getClient().addNewIngress();
        // Here the flow id is always set, so the reply should hold only this flow.
        document.getRpc().getShow().getClient().setFlowId((int)flowId);
		document.getRpc().getShow().getClient().addNewDetail();
		SEMPProtocolResponse response =
				m_protocolAdapter.sendGet(
						new SEMPProtocolRequest(document),
						false);
		RpcReplyDocument replyDocument =
			(RpcReplyDocument)response.getDocument();
		ClientType client = null;
		
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if ( num > 0 )
            client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        else
        {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if ( num > 0 )
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if ( num > 0 )
                    client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
            }
            else
            {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if ( num > 0 )
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 )
                        client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                }
                else
                {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if ( num > 0 )
                    {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 )
                            client =  replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                    }
                }
            }
        }

        // The client is located as in getObjectSummaries, but a miss is reported against the flow
        // DN.
        if ( (client == null) || ( client.sizeOfTransactedSessionArray() == 0 ))
		{
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,dn);
		}

		ClientType.TransactedSession session = client.getTransactedSessionArray(0);
		if (session.isSetMessageSpool() && session.getMessageSpool().isSetFlowsFromClient()) 
		{
			MessageSpoolFlowType infoType = session.getMessageSpool();
			// An empty flow list means the requested flow id does not exist.
			if (infoType.getFlowsFromClient().sizeOfFlowArray() == 0) {
				throw new NoSuchObjectInstanceException(
						"ClientTransactedSessionIngressFlowInfo doesn't exist",
						com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,dn);
			}
			// Only the first flow is read, relying on the request being narrowed by flow id. The
			// returned DN is the request DN as given, not one rebuilt from the reply.
			ClientBindInfo bindInfo = infoType.getFlowsFromClient().getFlowArray(0);
			attrList.add(AttributeId.adFlowId, Long.valueOf(bindInfo.getFlowId()));
			attrList.add(AttributeId.adFlowEstablishTime, bindInfo.getBindTime());
			if (bindInfo.isSetSessionName()) 
				attrList.add(AttributeId.sessionName, bindInfo.getSessionName());
			else
				attrList.add(AttributeId.sessionName,NullAttributeValue.onlyInstance);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
		else
		{
			// Unlike getObjectSummaries, a missing message spool or flows section is treated as
			// not found.
			throw new NoSuchObjectInstanceException(
					"ClientTransactedSessionIngressFlowInfo doesn't exist",
					com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class,dn);
		}
	}
}
