package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD36.RpcDocument;

/**
 * Adapter for client profiles in the tr_d36 SEMP schema. It builds one RpcDocument per operation
 * and sends it through m_protocolAdapter.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
	
	/**
	 * Reverts each listed attribute to its default by sending a SEMP set that contains a "no"
	 * element for it. Each attribute is sent as a separate request, in the fixed order of the
	 * checks below, whatever the set's iteration order. IDs the checks do not list are ignored,
	 * and an empty set sends nothing. If one sendSet throws, the later attributes are not sent,
	 * and the earlier requests have already gone out.
	 */
	protected void setToDefaultConfigAttrs(String objectName, String vpnName, DistinguishedName dnParam, Set<?> attrIdsToSetDefault) throws IMException {
		
		
		
        // A fresh document is built for every attribute. Each request then carries exactly one
        // reverted element, and the matching AttributeId is passed alongside it.
        if (attrIdsToSetDefault.contains(AttributeId.elidingMaxTopics)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			// Wrapping the element in "no" under its parent (eliding here) is what selects the
			// default value instead of setting a new one.
			doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingMaxTopics, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.elidingDelay)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.elidingDelay, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxConnections)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			// The maxConnections attribute maps to the per-client-username connection limit
			// element.
			doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxSubscriptions)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, "");
		}
        // The queue blocks share the same MaxDepth and MinMsgBurst elements. Only the queue type
        // set on the queue element tells them apart: G_1 for guaranteedQ, D_1 to D_3 for directQ
        // P1 to P3, C_1 for ctrlQ. The type must go on the queue element that the "no" element is
        // then added under.
        if (attrIdsToSetDefault.contains(AttributeId.guaranteedQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMaxDepthP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP2)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP2, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMaxDepthP3)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMaxDepthP3, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.ctrlQMaxDepthP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMaxDepthP1, "");
		}
        // Same queue-type mapping as the max-depth blocks above, but reverting the minimum message
        // burst.
        if (attrIdsToSetDefault.contains(AttributeId.guaranteedQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedQMinBurstP1, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP1, "");
		}

        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP2)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP2, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.directQMinBurstP3)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directQMinBurstP3, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.ctrlQMinBurstP1)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			
			// Define the attribute path
			doc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
			
			// Define the attribute to set to default
			doc.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ctrlQMinBurstP1, "");
		}
        // TCP settings are reverted under the tcp element. The keepalive count, idle and interval
        // sit one level deeper, under tcp keepalive.
        if (attrIdsToSetDefault.contains(AttributeId.tcpMss)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpMss, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveCount)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCount, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveIdle)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveIdle, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.keepAliveInterval)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.initialCwnd)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.initialCwnd, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxWndSize)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWndSize, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.webInactiveTimeout)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			// Web transport settings sit under service, then web-transport.
			doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.webInactiveTimeout, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.maxWebPayload)) 
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxWebPayload, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.copyFromOnCreateQueue))
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			// Queues and topic endpoints have separate copy-from-on-create settings under
			// message-spool, each reverted on its own.
			doc.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.copyFromOnCreateQueue, "");
		}
        if (attrIdsToSetDefault.contains(AttributeId.copyFromOnCreateTopicEndpoint))
		{
        	RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClientProfile().setName(objectName);
			doc.getRpc().getClientProfile().setVpnName(vpnName);
			doc.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.copyFromOnCreateTopicEndpoint, "");
		}        
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		// The profile name and its message VPN are both read from the DN being deleted.
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDN = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		// The VPN comes from a DN of its own; its RDN value is the VPN name.
		String vpnName = (String) vpnDN.getRDNValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// For a delete, "no" wraps the whole client-profile at the rpc level. In the set requests
		// above, "no" sits inside the profile.
		doc.addNewRpc().addNewNo().addNewClientProfile().setName(name);
		doc.getRpc().getNo().getClientProfile().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// -1 means no count limit; it stays -1 unless a paging filter supplies a count.
		int sempCount = -1;
		ClientProfilePagingFilter filter = null;
		String fp_name = null;
		// -1 here, together with a null fp_name, keeps the "following" paging element out of the
		// query.
		int fp_svcId = -1;
		String name = null;
		String vpnName = null;
		ArrayList<DistinguishedName> vpnDNList = null;

		// A paging filter supplies name and VPN patterns plus a resume position. Any other filter
		// is read for an exact name and a list of VPN DNs.
		if ( request.getFilter() instanceof ClientProfilePagingFilter )
		{
			filter = (ClientProfilePagingFilter)request.getFilter();
			fp_name = filter.getNameIndex();
			fp_svcId = filter.getServiceIdIndex();
			sempCount = filter.getCount();
			name = filter.getNamePattern();
			vpnName = filter.getVpnPattern();
		}
		else
		{
			name = (String)getAttributeFromFilter(request, AttributeId.name);
			vpnDNList = getDNsFromFilter(request, AttributeId.msgVpn);
		}

		// A requested count of 0 returns before any query, leaving retList unchanged.
		if ( sempCount == 0) {
            return;
        }

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse response = null;

		// Set the attribute(s)
		if (name != null && name.length() != 0) {
			doc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		} else {
			// A null or empty name becomes the "*" wildcard, so all profiles match.
			doc.addNewRpc().addNewShow().addNewClientProfile().setName("*");
		}

		// An exact VPN is used only when exactly one VPN DN was given. Two or more DNs fall
		// through to "*", because vpnName is null outside the paging branch.
		if ( vpnDNList != null && vpnDNList.size() == 1) {
			DistinguishedName vdn = vpnDNList.get(0);
			String vpn = (String) vdn.getRDNValue();
			doc.getRpc().getShow().getClientProfile().setVpnName(vpn);
		}else if ( vpnName != null && vpnName.length() > 0 ) {
			doc.getRpc().getShow().getClientProfile().setVpnName(vpnName);
		} else {
			doc.getRpc().getShow().getClientProfile().setVpnName("*");
		}

		// Add filter parameters
		if ( fp_name != null && fp_name.length() > 0
				&& fp_svcId >= 0) {
			// Paging resumes after the given name and service ID. It is used only when both are
			// present, with a non-empty name and an ID of 0 or more.
			doc.getRpc().getShow().getClientProfile().addNewFollowing();
			doc.getRpc().getShow().getClientProfile().setFpName(fp_name);
			doc.getRpc().getShow().getClientProfile().setFpSvcId(fp_svcId);
		}

		// The count element is added only for a positive limit, so -1 asks for all matching
		// profiles.
		if ( sempCount > 0 ) {
			doc.getRpc().getShow().getClientProfile().addNewCount();
            // No. of managed objects to return.
			doc.getRpc().getShow().getClientProfile().setNumElements(sempCount);
		}

        // Create a parser to hold the results of the query, passing the request's filter.
        ClientProfilesSEMPParser parser = null;
        // The parser receives the request's filter, since the query built above may match more
        // than the filter asks for.
        try {
            parser = new ClientProfilesSEMPParser( request.getManagedObjectInstance(), this, request.getFilter() );
        }
        catch ( Exception e ) {
            // Any parser construction failure is rethrown as an IMException carrying the same
            // message and cause.
            throw new IMException( e.getMessage(), e );
        }

        // Send the get request; the parser collects the returned profiles.
        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( doc, parser ), false );
        // The profiles are appended, so entries already in retList are kept.
        retList.addAll( parser.getProfiles() );
	}
}
