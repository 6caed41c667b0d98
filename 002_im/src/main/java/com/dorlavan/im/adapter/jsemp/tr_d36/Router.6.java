package com.dorlavan.im.adapter.jsemp.tr_d36;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.VIRTUALROUTERINDEXPARAM;

/**
 * Router reached through the tr_d36 SEMP schema. Each query sends a show RPC and turns the reply
 * into ManagedObjectDetails with DNs under the given router DN.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	/**
	 * Returns the cache clusters that match the optional name, cache and VPN parameters. A missing
	 * parameter leaves that filter off, and an empty reply gives an empty list.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String name = null;
		String CacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = (Attribute) params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}

			attr = (Attribute) params.get(AttributeId.cacheName);
			if (attr != null) {
				CacheName = (String) attr.getAttrValue();
			}

			attr = (Attribute) params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache clusters
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheCluster();
		// No name means the "*" wildcard, which matches every cluster.
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheCluster().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheCluster().setName(name);
		rpcDoc.getRpc().getShow().getCacheCluster().addNewDetail();
		if (CacheName != null)
			rpcDoc.getRpc().getShow().getCacheCluster().setCacheName(CacheName);
		if (msgVpnName != null)
			rpcDoc.getRpc().getShow().getCacheCluster().setVpnName(msgVpnName);

		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc), "RetrieveCacheClusters");
		RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();

		// parses the results
		int count = respDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (count > 0) {
			// builds a set of DNs for each managed object
			for (int i = 0; i < count; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 oneCluster = respDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				AttributeList attrList = new AttributeList();
		        attrList.add(AttributeId.name, oneCluster.getName());
		        attrList.add(AttributeId.cacheName, oneCluster.getDistributedCache());
		        attrList.add(AttributeId.msgVpnName, oneCluster.getMessageVpn());
		        attrList.add(AttributeId.adminStatus, oneCluster.getAdminStatus());
		        attrList.add(AttributeId.numInstancesUp, Long.valueOf(oneCluster.getNumInstancesUp()));
		        attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(oneCluster.getNumInstancesConfigured()));
		        attrList.add(AttributeId.topicsConfigured, Long.valueOf(oneCluster.getNumTopicsConfigured()));
		        // Lost-message state is kept as its string form.
		        attrList.add(AttributeId.lostMessages, oneCluster.getLostMessage().toString());
		    	AttributeList DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneCluster.getMessageVpn());
				// The parent chain is built top down: the message VPN DN, then the distributed
				// cache DN that refers to it, then the cluster under that cache.
				DistinguishedName mvDN = createDN(dn, com.dorlavan.im.objects.router.MessageVPN.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneCluster.getDistributedCache());
				DNat1.add(AttributeId.msgVpn, mvDN);
				DistinguishedName cacheDn = createDN(dn, com.dorlavan.im.objects.router.DistributedCache.class, DNat1);
				// The cluster DN takes its naming value from attrList, which already holds the
				// name.
				DistinguishedName myDN = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
				// Adds the cluster's own naming value to its attributes after the DN exists, so
				// the details also carry the RDN.
				attrList.add(myDN.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(myDN);
				ManagedObjectDetails det = new ManagedObjectDetails(nb, myDN, attrList);
				
				list.add(det);
			}
		}
		return list;
	}

	/**
	 * Same as getCacheClusters but one level deeper: VPN, then cache, then cluster, then instance.
	 * The cluster name parameter narrows the query further.
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String name = null;
		String clusterName = null;
		String cacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = (Attribute) params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.clusterName);
			if (attr != null) {
				clusterName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.cacheName);
			if (attr != null) {
				cacheName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache instances
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheInstance().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheInstance().setName(name);
		rpcDoc.getRpc().getShow().getCacheInstance().addNewDetail();
		if (clusterName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		if (cacheName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if (msgVpnName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);

		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc), "RetrieveCacheInstances");
		RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();

		// parses the results
		int count = respDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		if (count > 0) {
			// builds a set of DNs for each managed object
			for (int i = 0; i < count; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 oneInst = 
					respDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
				AttributeList attrList = new AttributeList();
		        attrList.add(AttributeId.name, oneInst.getName());
		        attrList.add(AttributeId.clusterName, oneInst.getCacheCluster());
		        attrList.add(AttributeId.cacheName, oneInst.getDistributedCache());
		        attrList.add(AttributeId.msgVpnName, oneInst.getMessageVpn());
		        attrList.add(AttributeId.adminStatus, oneInst.getAdminStatus().toString());
		        attrList.add(AttributeId.operationalStatus, oneInst.getOperStatus().toString());
		        // Only YES gives true. Any other value of the reply field is stored as false.
		        if (((Object) oneInst.getAutoStart()).equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
		        	attrList.add(AttributeId.autoStart, Boolean.TRUE);
		        else
		        	attrList.add(AttributeId.autoStart, Boolean.FALSE);
		        if (((Object) oneInst.getStopOnLostMessage()).equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
		        	attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
		        else
		        	attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
		        attrList.add(AttributeId.lostMessages, oneInst.getLostMessage().toString());
		    	AttributeList DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getMessageVpn());
				DistinguishedName mvDN = createDN(dn, com.dorlavan.im.objects.router.MessageVPN.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getDistributedCache());
				DNat1.add(AttributeId.msgVpn, mvDN);
				DistinguishedName cacheDn = createDN(dn, com.dorlavan.im.objects.router.DistributedCache.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getCacheCluster());
				// The cluster DN here is named from the instance's cluster field alone, under the
				// cache DN.
				DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, DNat1);
				DistinguishedName myDN = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
				attrList.add(myDN.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(myDN);
				ManagedObjectDetails det = new ManagedObjectDetails(nb, myDN, attrList);
				
				list.add(det);
			}
		}
		
		return list;
	}

	/**
	 * Asks for the remote status of matching cache instances. The parser builds the results while
	 * the reply is read, so the response object itself is not used.
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName dn, AttributeList params) throws IMException {
		String name = null;
		String clusterName = null;
		String cacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = (Attribute) params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.clusterName);
			if (attr != null) {
				clusterName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.cacheName);
			if (attr != null) {
				cacheName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache instances
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheInstance().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheInstance().setName(name);
		rpcDoc.getRpc().getShow().getCacheInstance().addNewRemote();
		rpcDoc.getRpc().getShow().getCacheInstance().addNewStatus();
		if (clusterName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		if (cacheName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if (msgVpnName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);

		CacheInstanceRemoteSEMPParser parser = null;
		try {
			// Parser construction errors are wrapped in IMException.
			parser = new CacheInstanceRemoteSEMPParser(dn, this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc, parser), "RetrieveCacheInstanceRemoteInfos");
		
		// Whatever the parser collected during sendAction. No cluster, cache or VPN filter is
		// added when the matching parameter is missing.
		return parser.getInstances();
	}

	protected List<ManagedObjectDetails> getClients(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String clientName = null;
		String typeString = null;
		String userName = null;
		String vpnName = null;

		if (params != null) {
			Attribute attr = (Attribute) params.get(AttributeId.name);
			if (attr != null) {
				clientName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.type);
			if (attr != null) {
				typeString = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.clientUsernameName);
			if (attr != null) {
				userName = (String) attr.getAttrValue();
			}
			attr = (Attribute) params.get(AttributeId.msgVpnName);
			if (attr != null) {
				vpnName = (String) attr.getAttrValue();
			}
		}

		// Two passes: first the details of all matching clients, then paged stats whose message
		// discards are attached to those clients. Only clients found in both passes are returned.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse resp = null;
		SEMPProtocolRequest request = null;
		
        // First pass. Retrieve the details of all matching clients.
        // Second pass. Page through the client stats and attach the message discards to the clients from the first pass.

        // First pass. Retrieve the details.
        if (clientName == null)
        	rpcDoc.addNewRpc().addNewShow().addNewClient().setName("*");
        else 
        	rpcDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
        // "internal" maps to the static client selector. Any other type string adds no type
        // selector, so clients of all types are returned.
        if (typeString != null) {
            if (typeString.equalsIgnoreCase("backup"))
                rpcDoc.getRpc().getShow().getClient().addNewBackup();
            else if (typeString.equalsIgnoreCase("internal"))
            	rpcDoc.getRpc().getShow().getClient().addNewStatic();
            else if (typeString.equalsIgnoreCase("primary"))
            	rpcDoc.getRpc().getShow().getClient().addNewPrimary();
        }
        // The client-username selector is added before the username value is set.
        if (userName != null) {
        	rpcDoc.getRpc().getShow().getClient().addNewClientUsername();
        	rpcDoc.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
        	rpcDoc.getRpc().getShow().getClient().setVpnName(vpnName);
        }

        // add "detail" to grab as much detail as possible with one Show
    	rpcDoc.getRpc().getShow().getClient().addNewDetail();
    	
    	ClientsSEMPParser clientsParser = null;
		try {
			// The parser gathers the client details while the reply is read. Construction errors
			// are rethrown as IMException so the method throws only that type.
			clientsParser = new ClientsSEMPParser(dn, this, null);
		}catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		request = new SEMPProtocolRequest(rpcDoc, clientsParser);
        resp = m_protocolAdapter.sendGet(request, false);

	    HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

	    int maxElements = 1000;
		int remaining = maxElements;
		String vrIndex = null;
		String clientNameIndex = null;
		long vpnIdIndex = -1;
		ClientPagingFilter optionalFilter = null;
	    // The same name, VPN, type and username filters as the request go into the filter, with
	    // the start page state: 1000 remaining, no indexes, VPN id -1.
	    optionalFilter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, remaining, vrIndex, clientNameIndex, vpnIdIndex, clientName, vpnName, typeString, userName);

	    HashSet<String> foundClients = new HashSet<String>();

		HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards;

	    // second pass: page through the client stats, the filter tracks where the next page starts
		int iteration = 0;
        // Upper bound on pages so the loop ends even if the filter never reports zero remaining.
        // With 2500 clients from the first pass this is 2500 / 1000 + 2 = 4, and since the test is
        // iteration <= iterationMax up to 5 pages are requested.
        int iterationMax = retMap.size() / maxElements + 2;
		while ((remaining > 0) && (iteration <= iterationMax)) {
			iteration++;
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            if (clientName == null)
            	rpcDoc.addNewRpc().addNewShow().addNewClient().setName("*");
            else 
            	rpcDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
            
            rpcDoc.getRpc().getShow().getClient().addNewStats();
            
            if (typeString != null) {
                if (typeString.equalsIgnoreCase("backup"))
                    rpcDoc.getRpc().getShow().getClient().addNewBackup();
                else if (typeString.equalsIgnoreCase("internal"))
                    rpcDoc.getRpc().getShow().getClient().addNewStatic();
                else if (typeString.equalsIgnoreCase("primary"))
                    rpcDoc.getRpc().getShow().getClient().addNewPrimary();
            }
            // These filters must match the first pass, or the stats pages would cover a different
            // set of clients than retMap.
            if (userName != null) {
            	rpcDoc.getRpc().getShow().getClient().addNewClientUsername();
            	rpcDoc.getRpc().getShow().getClient().setUsername(userName);
            }
            if (vpnName != null) {
            	rpcDoc.getRpc().getShow().getClient().setVpnName(vpnName);
            }
            // add following client args to grab more clients
            // if the vrIndex, clientNameIndex and vpnIdIndex were obtained from the previous page.
            if (vrIndex != null && vrIndex.length() > 0 && clientNameIndex != null && clientNameIndex.length() > 0 && vpnIdIndex >= 0) {
            	rpcDoc.getRpc().getShow().getClient().addNewFollowingClient();
            	rpcDoc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
            	rpcDoc.getRpc().getShow().getClient().setFcClientName(clientNameIndex);
            	rpcDoc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // set remaining number of clients to fetch
            if (remaining > 0) {
            	rpcDoc.getRpc().getShow().getClient().addNewCount();
            	rpcDoc.getRpc().getShow().getClient().setNumElements(remaining);
            }

        	ClientTotalMsgDiscardsSEMPParser parser = null;
    		try {
    			parser = new ClientTotalMsgDiscardsSEMPParser(optionalFilter);
    		} catch (Exception e) {
    			throw new IMException(e.getMessage(), e);
    		}

    		resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc, parser), false); 

			clientTotalDiscards = parser.getClientTotalDiscards();

            // add the details to ManagedObjectDetails in the map and add to the ArrayList
			for(Map.Entry<String, ManagedObjectDetails> entry : retMap.entrySet()) {
				// retMap and the discards map are keyed alike, so a client joins its stats only
				// when the keys are equal.
				ClientMsgDiscardsSummary discField = clientTotalDiscards.get(entry.getKey());
            	// A client with no discards entry on this page is skipped for now and may be added
            	// on a later page. A client that appears on no page is left out of the returned
            	// list altogether.
            	if (discField == null) continue;
            	ManagedObjectDetails det = (ManagedObjectDetails)entry.getValue();
            	// A client can match several pages, so foundClients keeps it from being added to
            	// the result twice or getting a second discards attribute.
            	if (foundClients.contains(entry.getKey())) continue;
            	det.getAttributeList().add(
            			AttributeId.clientMsgDscrdsSummary, (ClientMsgDiscardsSummary)(discField));
                list.add(det);
                foundClients.add((String)entry.getKey());
			}
			// The count and the three following-client indexes for the next page are read back
			// from optionalFilter after the parser has run. The loop stops once the count is no
			// longer positive.
			remaining = optionalFilter.getCount();
			vrIndex = optionalFilter.getVrIndex();
			clientNameIndex = optionalFilter.getNameIndex();
			vpnIdIndex = optionalFilter.getVpnIdIndex();
		}

		return list;
    }

}
