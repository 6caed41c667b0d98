package com.dorlavan.im.adapter.jsemp.tr_d35;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.VIRTUALROUTERINDEXPARAM;

/**
 * Router object for this SEMP schema. Each query builds a show RPC, sends it through the protocol
 * adapter and turns the reply into ManagedObjectDetails named under the given router DN.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	/**
	 * Lists cache clusters matching optional name, distributed cache and VPN filters. A null
	 * params, or an absent attribute, leaves that field unfiltered.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String name = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		
		sendingDoc.addNewRpc().addNewShow().addNewCacheCluster();
		// A missing name is sent as the wildcard "*" so that all clusters are matched.
		if (name == null) {
			sendingDoc.getRpc().getShow().getCacheCluster().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheCluster().setName(name);
			
		}
		sendingDoc.getRpc().getShow().getCacheCluster().addNewDetail();
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheCluster().setVpnName(msgVpnName);
		
	    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc), "RetrieveCacheClusters");
	    RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
	    
	    int numInstances = (replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray());
	    if (numInstances > 0)
	    {
	    	for(int i = 0; i < numInstances; i++) {
	    		RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 typeCacheCluster = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
	        	AttributeList clusterAttList = new AttributeList();
	        	clusterAttList.add(AttributeId.name, typeCacheCluster.getName());
	        	clusterAttList.add(AttributeId.cacheName, typeCacheCluster.getDistributedCache());
	        	clusterAttList.add(AttributeId.msgVpnName, typeCacheCluster.getMessageVpn());
	        	clusterAttList.add(AttributeId.adminStatus, typeCacheCluster.getAdminStatus());
	        	clusterAttList.add(AttributeId.numInstancesUp, Long.valueOf(typeCacheCluster.getNumInstancesUp()));
	        	clusterAttList.add(AttributeId.numInstancesConfigured, Long.valueOf(typeCacheCluster.getNumInstancesConfigured()));
	        	clusterAttList.add(AttributeId.topicsConfigured, Long.valueOf(typeCacheCluster.getNumTopicsConfigured()));
	        	clusterAttList.add(AttributeId.lostMessages, typeCacheCluster.getLostMessage().toString());
	        	
	        	//Now we need to create the msgVpn attribute
	        	
	        	AttributeList vpnAl = new AttributeList();
	    		vpnAl.add(AttributeId.name, typeCacheCluster.getMessageVpn());
	        	DistinguishedName msgVpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnAl);
	        	
	        	//Now we need to create the cache attribute
	        	
	        	AttributeList cacheAl = new AttributeList();
	    		cacheAl.add(AttributeId.name, typeCacheCluster.getDistributedCache());
	    		cacheAl.add(AttributeId.msgVpn, msgVpnDn);
	        	DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheAl);
	    
	        	DistinguishedName clienttDn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterAttList);
	
	        	// The first AVA of the new DN's RDN is appended so the attribute list also carries
	        	// the naming value.
	        	clusterAttList.add(clienttDn.getRDN().getAVA(0));
	        	NameBinding nb = IMManager.onlyInstance.getNameBinding(clienttDn);
	
	        	ret.add(new ManagedObjectDetails(nb, clienttDn, clusterAttList));
	    	}
	    	
	    }
		
		return ret;
	}

	/**
	 * Lists cache instances matching optional name, cluster, distributed cache and VPN filters. A
	 * null params, or an absent attribute, leaves that field unfiltered.
	 */
	protected List<ManagedObjectDetails> getCacheInstances( 
			DistinguishedName routerDn,
			AttributeList params)
			throws IMException
	{
		ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String name = null;
		String cacheClusterName = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.clusterName);
			if (a != null) cacheClusterName = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();

		sendingDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null) {
			sendingDoc.getRpc().getShow().getCacheInstance().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheInstance().setName(name);
			
		}
		sendingDoc.getRpc().getShow().getCacheInstance().addNewDetail();
		if(cacheClusterName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setClusterName(cacheClusterName);
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);
	    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc), "RetrieveCacheInstances");
	    RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
	    
	    int numInstances = (replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray());
	    if (numInstances > 0)
	    {
	    	for(int i = 0; i < numInstances; i++) {
	    		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 typeCacheInstance = replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
	        	AttributeList clusterAttList = new AttributeList();
	        	clusterAttList.add(AttributeId.name, typeCacheInstance.getName());
	        	clusterAttList.add(AttributeId.clusterName, typeCacheInstance.getCacheCluster());
	        	clusterAttList.add(AttributeId.cacheName, typeCacheInstance.getDistributedCache());
	        	clusterAttList.add(AttributeId.msgVpnName, typeCacheInstance.getMessageVpn());
	        	clusterAttList.add(AttributeId.adminStatus, typeCacheInstance.getAdminStatus().toString());
	        	clusterAttList.add(AttributeId.operationalStatus, typeCacheInstance.getOperStatus().toString());
	        	
	        	// Only YES maps to true; every other value gives false.
	        	if(((Object) typeCacheInstance.getAutoStart()).equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
	        		clusterAttList.add(AttributeId.autoStart, Boolean.TRUE);
	        	else
	        		clusterAttList.add(AttributeId.autoStart, Boolean.FALSE);
	        	
	        	// Only YES maps to true; every other value gives false.
	        	if(((Object) typeCacheInstance.getStopOnLostMessage()).equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
	        		clusterAttList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
	        	else
	        		clusterAttList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
	        	clusterAttList.add(AttributeId.lostMessages, typeCacheInstance.getLostMessage().toString());
	        	//Now we need to create the msgVpn attribute
	        	
	        	AttributeList vpnAl = new AttributeList();
	    		vpnAl.add(AttributeId.name, typeCacheInstance.getMessageVpn());
	        	DistinguishedName msgVpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnAl);
	        	
	        	//Now we need to create the cache attribute
	        	
	        	AttributeList cacheAl = new AttributeList();
	    		cacheAl.add(AttributeId.name, typeCacheInstance.getDistributedCache());
	    		cacheAl.add(AttributeId.msgVpn, msgVpnDn);
	        	DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheAl);
	        	
	        	AttributeList clusterAl = new AttributeList();
	        	clusterAl.add(AttributeId.name, typeCacheInstance.getCacheCluster());
	        	// The parent cluster DN is named by its cluster name alone, while the instance DN
	        	// below it is built from the full attribute list.
	        	DistinguishedName clusterDn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterAl);
	        	
	        	DistinguishedName instanceDn = this.createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, clusterAttList);
	
	        	// The first AVA of the instance RDN is appended so the attribute list also carries
	        	// the naming value.
	        	clusterAttList.add(instanceDn.getRDN().getAVA(0));
	        	NameBinding nb = IMManager.onlyInstance.getNameBinding(instanceDn);
	
	        	ret.add(new ManagedObjectDetails(nb, instanceDn, clusterAttList));
	    	}
	    	
	    }
		return ret;
	}
	
	/**
	 * Remote info is gathered by the parser during sendAction rather than read from a reply
	 * document. The list returned is whatever the parser collected.
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		String name = null;
		String cacheClusterName = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.clusterName);
			if (a != null) cacheClusterName = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
        RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        sendingDoc.addNewRpc().addNewShow().addNewCacheInstance();
        if (name == null) {
			sendingDoc.getRpc().getShow().getCacheInstance().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheInstance().setName(name);
			
		}
        // Asks for both remote and status data on the matched instances.
        sendingDoc.getRpc().getShow().getCacheInstance().addNewRemote();
        sendingDoc.getRpc().getShow().getCacheInstance().addNewStatus();
		if(cacheClusterName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setClusterName(cacheClusterName);
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);
	    
        CacheInstanceRemoteSEMPParser parser = null;
		try {
			parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        }
		catch (Exception e) {
        	throw new IMException(e.getMessage(), e);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc, parser), "RetrieveCacheInstanceRemoteInfos");
        return parser.getInstances();        
	}
	
	/**
	 * Returns clients matching the optional name, type, username and VPN filters, each with its
	 * message discards summary attached. It runs one detail query, then pages through the
	 * statistics query.
	 */
	protected List<ManagedObjectDetails> getClients(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		
        ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String clientName = null;
		String clientType = null;
		String username = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) clientName = (String) a.getAttrValue();
			a = params.get(AttributeId.type);
			if (a != null) clientType = (String) a.getAttrValue();
			a = params.get(AttributeId.clientUsernameName);
			if (a != null) username = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;
		
		// A missing name is sent as the wildcard "*" so that all clients are matched.
		if(clientName == null)
			sendingDoc.addNewRpc().addNewShow().addNewClient().setName("*");
		else
			sendingDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
		if(clientType != null)
		{
			// Type matching ignores case, and "internal" selects the static element. Any other
			// value adds no type element, so it does not narrow the query.
			if(clientType.equalsIgnoreCase("backup"))
				sendingDoc.getRpc().getShow().getClient().addNewBackup();
			else if(clientType.equalsIgnoreCase("internal"))
				sendingDoc.getRpc().getShow().getClient().addNewStatic();
			else if(clientType.equalsIgnoreCase("primary"))
				sendingDoc.getRpc().getShow().getClient().addNewPrimary();
		}
		if(username != null)
		{
			sendingDoc.getRpc().getShow().getClient().addNewClientUsername();
			sendingDoc.getRpc().getShow().getClient().setUsername(username);
		}
		
		if(msgVpnName != null)
		{
			sendingDoc.getRpc().getShow().getClient().setVpnName(msgVpnName);
		}

		sendingDoc.getRpc().getShow().getClient().addNewDetail();
		ClientsSEMPParser parser = null;
		try {
			parser = new ClientsSEMPParser(routerDn, this, null);
        }
		catch (Exception e) {
        	throw new IMException(e.getMessage(), e);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sendingDoc, parser), false);
		
		HashMap<String, ManagedObjectDetails> clientObjs = parser.getClients();

		// Page size for each statistics request. Together with the three index values below, it
		// forms the paging cursor. The cursor starts empty, so the first request has no
		// following-client element.
		int count = 1000;
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		//first get filter
		ClientPagingFilter clientPagingFilter = new ClientPagingFilter(
				com.dorlavan.im.objects.router.Client.class,  
				count,
				vrIndex, 
				nameIndex, 
				vpnIdIndex, 
				clientName,
				msgVpnName, 
				clientType,
				username );
		
		
        ClientMsgDiscardsSummary summary;
        ManagedObjectDetails client;

        HashSet<String> clientsDone = new HashSet<String>();
		// Caps the number of statistics pages so the loop ends even if the paging filter never
		// reports a zero count. It uses integer division by the first page size of 1000. For
		// example, 2500 detailed clients give 2500 / 1000 + 2 = 4, so at most five requests are
		// sent (counter 0 to 4).
		int counterMax = clientObjs.size() / count + 2; 
		for( int counter = 0 ; count > 0 && counter <= counterMax ; counter++ ) {

			sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			
			if(clientName == null)
				sendingDoc.addNewRpc().addNewShow().addNewClient().setName("*");
			else
				sendingDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
			// Each paging request repeats the filters of the detail query but asks for statistics
			// instead of detail.
			sendingDoc.getRpc().getShow().getClient().addNewStats();
			if(clientType != null)
			{
				if(clientType.equalsIgnoreCase("backup"))
					sendingDoc.getRpc().getShow().getClient().addNewBackup();
				else if(clientType.equalsIgnoreCase("internal"))
					sendingDoc.getRpc().getShow().getClient().addNewStatic();
				else if(clientType.equalsIgnoreCase("primary"))
					sendingDoc.getRpc().getShow().getClient().addNewPrimary();
			}
			if(username != null)
			{
				sendingDoc.getRpc().getShow().getClient().addNewClientUsername();
				sendingDoc.getRpc().getShow().getClient().setUsername(username);
			}
			
			if(msgVpnName != null)
			{
				sendingDoc.getRpc().getShow().getClient().setVpnName(msgVpnName);
			}
			//next set filter if present
			if(vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
				sendingDoc.getRpc().getShow().getClient().addNewFollowingClient();
				sendingDoc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				sendingDoc.getRpc().getShow().getClient().setFcClientName(nameIndex);
				sendingDoc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			//next set count
			if (count > 0) {
				sendingDoc.getRpc().getShow().getClient().addNewCount();
				sendingDoc.getRpc().getShow().getClient().setNumElements(count);
			}
			

		      //get msg discards of all clients
			ClientTotalMsgDiscardsSEMPParser parserMsgDiscards = null;
			try {
				parserMsgDiscards = new ClientTotalMsgDiscardsSEMPParser(clientPagingFilter);
			}
			catch (Exception e) {
				throw new IMException(e.getMessage(), e);
			}
				
		    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sendingDoc, parserMsgDiscards), false);
				
			HashMap<String, ClientMsgDiscardsSummary> clientSummariesMap = parserMsgDiscards.getClientTotalDiscards();
			// Keys from the detail map are looked up directly in each page's discards map, so both
			// parsers must key clients the same way.
			Iterator<?> it = clientObjs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?,?> pair = (Map.Entry<?,?>)it.next();
				summary = clientSummariesMap.get(pair.getKey());
				client = (ManagedObjectDetails)pair.getValue();
				if (summary != null) {
					// A client is reported at most once, on the first page whose discards include
					// it. Clients from the detail query that never appear in any discards page are
					// left out of the result.
					if (!clientsDone.contains(pair.getKey() )) {
						client.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, summary);
						ret.add( client );
						clientsDone.add((String) pair.getKey() );
					}
				}
			}
				
			// The next page's size and cursor are read back from the filter handed to the discards
			// parser. A count of zero or less ends the loop.
			count = clientPagingFilter.getCount();
			vrIndex = clientPagingFilter.getVrIndex();
			nameIndex = clientPagingFilter.getNameIndex();
			vpnIdIndex = clientPagingFilter.getVpnIdIndex();
		}
		return ret;
		
	}
}
