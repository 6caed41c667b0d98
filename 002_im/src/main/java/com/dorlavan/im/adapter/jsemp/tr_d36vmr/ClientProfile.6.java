package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * SEMP adapter for client profiles: it resets profile settings to their defaults, deletes profiles
 * and lists profile summaries, building each request as an RpcDocument.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	/**
	 * Each attribute in attrsToDefault that matches one of the checks below gets its own SEMP
	 * request, with a "no" element placed under the setting so that the setting returns to its
	 * default. Unmatched attributes are ignored, and an empty set sends nothing. The requests go
	 * out in the order written here; if a sendSet throws, the settings after it are not reset.
	 */
	protected void setToDefaultConfigAttrs(String name, String msgVpnName, DistinguishedName dn, Set<?> attrsToDefault) throws IMException
	{
		// Rx message eliding timers
		if (attrsToDefault.contains(AttributeId.elidingMaxTopics))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// Every reset request repeats the profile name and VPN name, because each one is a
			// separate, self-contained RPC document.
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.elidingMaxTopics, "");
		}
		if (attrsToDefault.contains(AttributeId.elidingDelay))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.elidingDelay, "");
		}
		
		// Max connections per client username
		if (attrsToDefault.contains(AttributeId.maxConnections))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxConnections, "");
		}
		
		// Max subscriptions
		if (attrsToDefault.contains(AttributeId.maxSubscriptions))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxSubscriptions, "");
		}
		
		// Guaranteed Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.guaranteedQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			// The queue type picks which queue the reset applies to (guaranteed, direct or
			// control, by priority). getQueue on the next line depends on the queue created here
			// in the same request.
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.guaranteedQMaxDepthP1, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP1, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P2)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP2))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP2, "");
		}
		
		// Direct Message Queue Settings - Max Depth (P3)
		if (attrsToDefault.contains(AttributeId.directQMaxDepthP3))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMaxDepthP3, "");
		}
		
		// Control Message Queue Settings - Max Depth (P1)
		if (attrsToDefault.contains(AttributeId.ctrlQMaxDepthP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.ctrlQMaxDepthP1, "");
		}
		
		// Guaranteed Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.guaranteedQMinBurstP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.guaranteedQMinBurstP1, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP1, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P2)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP2))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP2, "");
		}
		
		// Direct Message Queue Settings - Min Burst (P3)
		if (attrsToDefault.contains(AttributeId.directQMinBurstP3))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.directQMinBurstP3, "");
		}
		
		// Control Message Queue Settings - Min Burst (P1)
		if (attrsToDefault.contains(AttributeId.ctrlQMinBurstP1))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			req.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.ctrlQMinBurstP1, "");
		}
		
		// TCP - MSS Settings
		if (attrsToDefault.contains(AttributeId.tcpMss))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.tcpMss, "");
		}
		
		// TCP - Keepalive Settings - Count
		if (attrsToDefault.contains(AttributeId.keepAliveCount))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveCount, "");
		}
		
		// TCP - Keepalive Settings - Idle
		if (attrsToDefault.contains(AttributeId.keepAliveIdle))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveIdle, "");
		}
		
		// TCP - Keepalive Settings - Interval
		if (attrsToDefault.contains(AttributeId.keepAliveInterval))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.keepAliveInterval, "");
		}
		
		// TCP - Initial Congestion Window Size
		if (attrsToDefault.contains(AttributeId.initialCwnd))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.initialCwnd, "");
		}
		
		// TCP - Maximum Transmission Window Size
		if (attrsToDefault.contains(AttributeId.maxWndSize))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxWndSize, "");
		}
		
		// Data Connections - Web Transport Configuration - Inactive Connection Timeout
		if (attrsToDefault.contains(AttributeId.webInactiveTimeout))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.webInactiveTimeout, "");
		}
		
		// Data Connections - Web Transport Configuration - Maximum Payload Size
		if (attrsToDefault.contains(AttributeId.maxWebPayload))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.maxWebPayload, "");
		}
		
		// Message Spool Settings - API Queue Management Copy From On Create
		if (attrsToDefault.contains(AttributeId.copyFromOnCreateQueue))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.copyFromOnCreateQueue, "");
		}

		// Message Spool Settings - API Topic Endpoint Management Copy From On Create
		if (attrsToDefault.contains(AttributeId.copyFromOnCreateTopicEndpoint))
		{
			RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			req.addNewRpc().addNewClientProfile().setName(name);
			req.getRpc().getClientProfile().setVpnName(msgVpnName);
			req.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.copyFromOnCreateTopicEndpoint, "");
		}
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException 
	{
		// The profile name and its VPN are both read from the DN of the object being deleted.
		DistinguishedName dn = request.getManagedObjectInstance();

		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName msgVpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		// The VPN is held as a DN, and its RDN value is the VPN name that SEMP expects.
		String msgVpnName = (String)msgVpnDn.getRDNValue();

		// construct the SEMP request
		RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Here the "no" element wraps the whole client-profile element, which removes the profile
		// itself. In setToDefaultConfigAttrs, "no" sits under a single setting of the profile
		// instead.
		req.addNewRpc().addNewNo().addNewClientProfile().setName(name);
		req.getRpc().getNo().getClientProfile().setVpnName(msgVpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(req), dn);
	}
	
	/**
	 * Supports two filter modes. A ClientProfilePagingFilter supplies name and VPN patterns, a
	 * resume point and a count. Any other filter supplies a name attribute and message VPN DNs,
	 * and leaves count at -1 (no limit) and the paging cursor unset.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// -1 means no count limit; -1 for serviceIdIndex means no resume point.
		int count = -1;
		ClientProfilePagingFilter pageFilter = null;
		String nameIndex = null;
		int serviceIdIndex = -1;
		String name = null;
		String msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		
		// Only a paging filter provides a count and resume point; in this branch msgVpnDns stays
		// null, so the VPN comes from the pattern.
		if (request.getFilter() instanceof ClientProfilePagingFilter)
		{
			pageFilter = (ClientProfilePagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			serviceIdIndex = pageFilter.getServiceIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else 
		{
			// Without a paging filter there is no VPN pattern, so the VPN can only come from the
			// msgVpn DNs.
			name = (String)getAttributeFromFilter(request, AttributeId.name); 
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		// A count of exactly zero returns before any SEMP request is sent, leaving retList
		// untouched; the initial -1 (no paging filter) does not stop here.
		if (count == 0)
		{
			// User wants 0 items returned.
			return;
		}
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;
		
		// Create the SEMP request, using "*" when no name is given.
		if (name != null && name.length() != 0)
		{
			rpc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		} 
		else
		{
			rpc.addNewRpc().addNewShow().addNewClientProfile().setName("*");
		}
		
		// Add in the message vpn
		if (msgVpnDns != null && msgVpnDns.size() == 1)
		{
			String msgVpnSelector = (String)msgVpnDns.get(0).getRDNValue();
			rpc.getRpc().getShow().getClientProfile().setVpnName(msgVpnSelector);
		}
		else if (msgVpnName != null && msgVpnName.length() > 0)
		{
			rpc.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
		}
		else
		{
        	rpc.getRpc().getShow().getClientProfile().setVpnName("*");
		}
		
		// Add in the previous name and ID if we've passed in a filter for continuing paging
		if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0 )
		{			
			// The following marker is added first, and the resume point is then given as the
			// profile name plus the service ID of the last entry already returned.
			rpc.getRpc().getShow().getClientProfile().addNewFollowing();
			rpc.getRpc().getShow().getClientProfile().setFpName(nameIndex);
        	rpc.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
		}
		
		// add the count if set; a negative count adds no limit
		if (count > 0)
		{
			rpc.getRpc().getShow().getClientProfile().addNewCount();
			rpc.getRpc().getShow().getClientProfile().setNumElements(count);
		}

		ClientProfilesSEMPParser parser = null;
		
		// Any failure while building the parser is rethrown as an IMException that keeps the
		// original exception as its cause.
		try
		{
			// The original request filter is passed to the parser along with the managed object
			// instance.
			parser = new ClientProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		}
		catch (Exception ex)
		{
			throw new IMException(ex.getMessage(), ex);
		}
		
		// The parser collects profiles while the response is read, so getProfiles is only
		// meaningful after sendGet returns; results are appended to retList, which is never
		// cleared.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpc, parser), false);
		retList.addAll(parser.getProfiles());  
	}
}
