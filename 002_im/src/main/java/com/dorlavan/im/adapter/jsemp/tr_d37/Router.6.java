package com.dorlavan.im.adapter.jsemp.tr_d37;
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
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.VIRTUALROUTERINDEXPARAM;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	/**
	 * Builds one ManagedObjectDetails per cache cluster the router reports. The optional name,
	 * cacheName and msgVpnName params narrow the query, and a missing params list returns all
	 * clusters.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();

		String clusterName = null;
		String cacheName = null;
		String vpnName = null;

		if(params != null) {
			Attribute clusterNameAttr = params.get(AttributeId.name);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}

			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}


		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheCluster();

		// When no name is given, "*" is sent so every cluster matching the other filters is
		// returned.
		if(clusterName == null) {
			document.getRpc().getShow().getCacheCluster().setName("*");
		} else {
			document.getRpc().getShow().getCacheCluster().setName(clusterName);
		}

		document.getRpc().getShow().getCacheCluster().addNewDetail();

		if(cacheName != null) {
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		}

		if(vpnName != null) {
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		}

		// Send
		SEMPProtocolResponse response =
	        m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document),
	        	"RetrieveCacheClusters"
			);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

		if(num > 0) {
			for(int i=0;i<num;i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = (RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2) replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);

				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.name,clusterType.getName());
				attrList.add(AttributeId.cacheName,clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName,clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp,clusterType.getNumInstancesUp());
				attrList.add(AttributeId.numInstancesConfigured,clusterType.getNumInstancesConfigured());
				attrList.add(AttributeId.topicsConfigured,clusterType.getNumTopicsConfigured());
				attrList.add(AttributeId.lostMessages,clusterType.getLostMessage().toString());

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name,clusterType.getMessageVpn());

				// The cluster DN nests under the distributed cache DN, and the cache DN is named
				// by the cache name plus the message VPN DN. For this reason the VPN DN is built
				// first.
				DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name,clusterType.getDistributedCache());
				cacheDnAttr.add(AttributeId.msgVpn,vpnDn);

				DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);

				DistinguishedName dn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,attrList);

				// The DN is built from attrList before the RDN's first AVA is appended. The
				// returned attributes therefore carry the naming value as well as the raw fields.
				attrList.add(dn.getRDN().getAVA(0));

				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				clusters.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}

		return clusters;
	}
	
	/**
	 * Builds one ManagedObjectDetails per cache instance. The optional name, clusterName,
	 * cacheName and msgVpnName params narrow the query.
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();

		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null) {
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) {
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}
		
		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheInstance();
		
		if(instanceName == null) {
			document.getRpc().getShow().getCacheInstance().setName("*");
		} else {
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		document.getRpc().getShow().getCacheInstance().addNewDetail();

		if(clusterName != null) {
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null) {
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		
		if(vpnName != null) {
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		// Send
		SEMPProtocolResponse response =
	        m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document),
	        	"RetrieveCacheInstances"
			);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

		if(num > 0) {
			for(int i=0;i<num;i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = (RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2) replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.name,instanceType.getName());
				attrList.add(AttributeId.clusterName,instanceType.getCacheCluster());
				attrList.add(AttributeId.cacheName,instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName,instanceType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus().toString());
				// Any auto-start value other than YES is reported as false.
				if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
					attrList.add(AttributeId.autoStart,Boolean.TRUE);
				} else {
					attrList.add(AttributeId.autoStart,Boolean.FALSE);
				}
				// Any stop-on-lost-message value other than YES is reported as false.
				if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
					attrList.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
				} else {
					attrList.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
				}				
				attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name,instanceType.getMessageVpn());

				DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name,instanceType.getDistributedCache());
				cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
				
				DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);
				
				AttributeList clusterDnAttr = new AttributeList();
				clusterDnAttr.add(AttributeId.name,instanceType.getCacheCluster());
				
				// The instance DN is built as router, then cache, then cluster, then instance.
				// Each level uses the DN of the level above as its parent.
				DistinguishedName clusterDn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,clusterDnAttr);
				
				DistinguishedName dn = createDN(clusterDn,com.dorlavan.im.objects.router.CacheInstance.class,attrList);

				attrList.add(dn.getRDN().getAVA(0));
				
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				instances.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}

		return instances;
	}
	
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null) {
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) {
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}
		
		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheInstance();
		
		if(instanceName == null) {
			document.getRpc().getShow().getCacheInstance().setName("*");
		} else {
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		// This asks for remote and status data instead of the detail view that getCacheInstances
		// requests. The name, cluster, cache and VPN filters are applied the same way.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();

		if(clusterName != null) {
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null) {
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		
		if(vpnName != null) {
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		// Results come back through the parser rather than the response. The parser must be built
		// before the request and is read only after sendAction returns. Any failure building it is
		// rethrown as an IMException.
		CacheInstanceRemoteSEMPParser parser = null;
		try {
			parser = new CacheInstanceRemoteSEMPParser(routerDn,this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}
			
		m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document,parser),
	        	"RetrieveCacheInstanceRemoteInfos");

		return parser.getInstances();
	}
	
	/**
	 * Returns clients that match the optional name, type, username and VPN params. Each returned
	 * client carries its discard summary in addition to its details.
	 */
	protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params)
	throws IMException {

		ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
		
		// Extract all the params
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;

		if(params != null) {
			Attribute clientNameAttr = params.get(AttributeId.name);
			if(clientNameAttr != null) {
				clientName = (String)clientNameAttr.getAttrValue();
			}

			Attribute typeAttr = params.get(AttributeId.type);
			if(typeAttr != null) {
				type = (String)typeAttr.getAttrValue();
			}

			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if(userNameAttr != null) {
				userName = (String)userNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		// We do this in 2 parts: client details first, then the stats
		SEMPProtocolResponse response = null;

		// Get all clients
		if(clientName == null) {
			// When no name is given, "*" is sent so the router returns all clients.
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		} else {
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
		
		if (type != null)
		{
			// The type is matched ignoring case, and "internal" selects static clients. Any other
			// value adds no type element, so the request is not narrowed by type.
			if (type.equalsIgnoreCase("backup")) {
				document.getRpc().getShow().getClient().addNewBackup();
			} else if (type.equalsIgnoreCase("internal")) {
				document.getRpc().getShow().getClient().addNewStatic();
			} else if (type.equalsIgnoreCase("primary")) {
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		
		if (userName != null)
		{
			// The username is set only after its element has been added, so these two calls must
			// stay in this order.
			document.getRpc().getShow().getClient().addNewClientUsername();			
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		
		if (vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}
		
		document.getRpc().getShow().getClient().addNewDetail();

		ClientsSEMPParser clientsParser = null;
		try {
			clientsParser = new ClientsSEMPParser(routerDn,this, null);
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}

		// Call and retrieve parsed results
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,clientsParser),false);
		HashMap<String,ManagedObjectDetails> retMap = clientsParser.getClients();
		
		// Now get discard info (this has paging, which uses the filter)
		int count = 1000;
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class,count, vrIndex, nameIndex, vpnIdIndex,clientName,vpnName,type,userName);
		
		HashSet<String> keys = new HashSet<String>();
		// Upper bound on paging rounds so the loop ends even if the filter never reports a zero
		// count. With 2500 clients and a page size of 1000 this is 2500/1000 + 2 = 4, and since
		// the loop runs while counter <= 4, at most five stats requests are sent.
		int counterMax = retMap.size()/count + 2;
		int counter = 0;
		
		while(count > 0 && counter <= counterMax)
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			
			// These request filters must match the details request above. Otherwise the stats
			// pages would cover a different set of clients than retMap.
			if(clientName == null) {
				document.addNewRpc().addNewShow().addNewClient().setName("*");
			} else {
				document.addNewRpc().addNewShow().addNewClient().setName(clientName);
			}

			document.getRpc().getShow().getClient().addNewStats();
			
			if (type != null)
			{
				if (type.equalsIgnoreCase("backup")) {
					document.getRpc().getShow().getClient().addNewBackup();
				} else if (type.equalsIgnoreCase("internal")) {
					document.getRpc().getShow().getClient().addNewStatic();
				} else if (type.equalsIgnoreCase("primary")) {
					document.getRpc().getShow().getClient().addNewPrimary();
				}
			}
			
			if (userName != null)
			{
				document.getRpc().getShow().getClient().addNewClientUsername();			
				document.getRpc().getShow().getClient().setUsername(userName);
			}
			
			if (vpnName != null)
			{
				document.getRpc().getShow().getClient().setVpnName(vpnName);
			}
			
			// Examine filter object to see where to start from
			if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().addNewFollowingClient();
				document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				document.getRpc().getShow().getClient().setFcClientName(nameIndex);
				document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			if(count > 0)
			{
			  	document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(count);
			}
			
			ClientTotalMsgDiscardsSEMPParser parser = null;
			try {
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			} catch (Exception e) {
				throw new IMException(e.getMessage(),e);
			}

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);
			HashMap<String,ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();

			// Now put them together
			Iterator<?> it = retMap.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String,ManagedObjectDetails> entry = (Map.Entry<String,ManagedObjectDetails>)it.next();

				ClientMsgDiscardsSummary discards = (ClientMsgDiscardsSummary) clientTotalDiscards.get(entry.getKey());
				ManagedObjectDetails mo = entry.getValue();
				// Only clients that have a discard entry are returned. A client with no entry in
				// any page is left out of the result, even though its details were fetched. The
				// keys set stops a client that shows up in more than one page from being added
				// twice.
				if(discards != null && !keys.contains(entry.getKey())) {
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary,discards);
					// Clients are added in retMap's iteration order within each page, so the order
					// of the returned list is not fixed.
					clients.add(mo);
					keys.add(entry.getKey());
				}
			}

			// Prep for next round
			count = filter.getCount();
			vrIndex = filter.getVrIndex();
			nameIndex = filter.getNameIndex();
			vpnIdIndex = filter.getVpnIdIndex();
			counter++;
		}

		return clients;
	}

}
