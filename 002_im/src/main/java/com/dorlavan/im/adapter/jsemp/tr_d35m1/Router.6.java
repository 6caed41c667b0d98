package com.dorlavan.im.adapter.jsemp.tr_d35m1;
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
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.VIRTUALROUTERINDEXPARAM;

/**
 * Router adapter for the tr_d35m1 SEMP schema. Each query builds a show RPC, sends it through
 * m_protocolAdapter and turns the reply into ManagedObjectDetails with a DN and a name binding.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        // A null params, or a missing attribute, leaves that filter unset, and the query then
        // covers all matching objects.
        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                clusterName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.cacheName);
            if (attr != null) {
                cacheName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // Without a cluster name, "*" asks for every cluster. The cache and VPN filters below then
        // narrow the result.
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }

        document.getRpc().getShow().getCacheCluster().addNewDetail();

        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // When the reply holds no clusters, num is zero and the method returns an empty list,
        // never null.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

        if (num > 0) {
            for (int i=0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, clusterType.getName());

                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());

                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured,  Long.valueOf(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
                // Lost messages are stored as the string form of the reply value, not as a number.
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

                // Get the VPN DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                // The DN chain is router, message VPN, distributed cache, then cluster. The cache
                // DN must carry the VPN DN because a cache name alone does not place it in a VPN.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                // Get the cache DN
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // The cluster DN is built from the full attribute list, so the naming attribute
                // must already be in attrList at this point.
                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
                // The cluster's own naming attribute is appended so that the details carry the
                // same AVA as the DN.
                attrList.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                clusters.add(new ManagedObjectDetails(
                        nb,
                        dn,
                        attrList));
            }
        }

        return clusters;
    }

    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                instanceName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.clusterName);
            if (attr != null) {
                clusterName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.cacheName);
            if (attr != null) {
                cacheName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }

        document.getRpc().getShow().getCacheInstance().addNewDetail();

        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }

        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

        if (num > 0) {
            for (int i=0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, instanceType.getName());

                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());

                attrList.add(AttributeId.adminStatus,  instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus,  instanceType.getOperStatus().toString());

                // Only the YES value maps to true; any other autoStart value is stored as false.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart,  Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.autoStart,  Boolean.FALSE);
                }

                // The same rule applies here: only YES maps to true.
                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage,  Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.stopOnLostMessage,  Boolean.FALSE);
                }

                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                // Get the VPN DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                // Get the cache DN
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // Get the cluster DN
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                // The cluster DN sits under the cache DN, which already holds the VPN, so the
                // cluster's own list needs only its name.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                // The instance DN is built from the full attribute list under the cluster DN,
                // giving the chain router, VPN, cache, cluster, instance.
                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                instances.add(new ManagedObjectDetails(
                        nb,
                        dn,
                        attrList));
            }
        }

        return instances;
    }

    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                instanceName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.clusterName);
            if (attr != null) {
                clusterName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.cacheName);
            if (attr != null) {
                cacheName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }

        // Remote and status are both requested so that the parser receives the remote view of each
        // instance.
        document.getRpc().getShow().getCacheInstance().addNewRemote();
        document.getRpc().getShow().getCacheInstance().addNewStatus();

        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }

        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }

        CacheInstanceRemoteSEMPParser parser = null;
        
        try {
            // Any failure while building the parser is wrapped in an IMException, so callers only
            // handle that type.
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The response is not used; the instances are collected by the parser during sendAction,
        // so getInstances must be called after it.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

        return parser.getInstances();
    }
    
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // List of clients to return
        ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();

        String clientName = null;
        String type       = null;
        String userName   = null;
        String vpnName    = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                clientName  = (String) attr.getAttrValue();  // Save to a filter
            }

            attr = params.get(AttributeId.type);
            if (attr != null) {
                type  = (String) attr.getAttrValue();        // Save to a filter
            }

            attr = params.get(AttributeId.clientUsernameName);
            if (attr != null) {
                userName  = (String) attr.getAttrValue();    // Save to a filter
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName  = (String) attr.getAttrValue();     // Save to a filter
            }
        }

        // First level document
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
        
        // Add the clients query (get names)
        if(clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        
        // Only backup, internal and primary are recognised, and the case of the value is ignored.
        // Any other type adds no clause, so the query is not narrowed by type. The value internal
        // maps to the static clause.
        if(type != null) {
        	if(type.equalsIgnoreCase("backup")) {
        		document.getRpc().getShow().getClient().addNewBackup();
        	} else if(type.equalsIgnoreCase("internal")) {
        		document.getRpc().getShow().getClient().addNewStatic();
        	} else if(type.equalsIgnoreCase("primary")) {
        		document.getRpc().getShow().getClient().addNewPrimary();
        	}
        }
        
        if(userName != null) {
        	// A username filter needs both the client-username element and the username value.
        	document.getRpc().getShow().getClient().addNewClientUsername();
        	document.getRpc().getShow().getClient().setUsername(userName);
        }
        
        if(vpnName != null) {
        	document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        
        // Add the clients details query
        document.getRpc().getShow().getClient().addNewDetail();
        
        ClientsSEMPParser clientsParser = null;
        try
        {
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }
        // The response is not used; the clients are collected by clientsParser while the reply is
        // handled. Its keys must match those in the discards map.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // Query the stats page by page; the paging filter holds the client
        // to continue from and the number of elements to get next

        int count = 1000; //How many stats to get
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // The same filter object is passed to every page's parser and carries the paging state
        // between pages.
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
        HashSet<String> keys = new HashSet<String>();
        
        // The page limit comes from the size of the details result, which was fetched before any
        // stats paging started.
        int counterMax = (retMap.size()/count) + 2;
        
        // The loop ends when the filter reports a count of zero, or after counterMax + 1 pages as
        // a hard stop. With 2500 clients and a count of 1000, counterMax is 2500/1000 + 2 = 4, so
        // at most five stats pages are requested.
        for(int counter = 0; count > 0 && counter <= counterMax ; counter++)
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            
        	if(clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            
            document.getRpc().getShow().getClient().addNewStats();
            
            // These filters must match the details query so that stats pages cover the same
            // clients that retMap holds.
            if(type != null) {
            	if(type.equalsIgnoreCase("backup")) {
            		document.getRpc().getShow().getClient().addNewBackup();
            	} else if(type.equalsIgnoreCase("internal")) {
            		document.getRpc().getShow().getClient().addNewStatic();
            	} else if(type.equalsIgnoreCase("primary")) {
            		document.getRpc().getShow().getClient().addNewPrimary();
            	}
            }

            if(userName != null) {
            	document.getRpc().getShow().getClient().addNewClientUsername();
            	document.getRpc().getShow().getClient().setUsername(userName);
            }

            if(vpnName != null) {
            	document.getRpc().getShow().getClient().setVpnName(vpnName);
            }

            // Continue after the last client of the previous page
            if(vrIndex != null && vrIndex.length() > 0 &&
                    nameIndex != null && nameIndex.length() > 0 &&
                    vpnIdIndex >= 0)
            {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }

            // The loop condition already ensures count is positive here, so every stats page
            // carries a count clause.
            if(count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            
            ClientTotalMsgDiscardsSEMPParser parser = null;
            
            try {
                // A new parser is built for each page, so clientTotalDiscards holds only the
                // clients in the current page.
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            
            //  Add the discards summary to each client found in this page and not added yet
            Iterator<?> it = retMap.entrySet().iterator();
        	// Every page rescans the whole details map, so the cost is the number of pages times
        	// the number of clients.
        	while(it.hasNext())
        	{
        		Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
        		ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
        		// A client is added to the result only once, on the first page whose discards map
        		// has an entry for its key. Clients that no stats page reports are never returned,
        		// even though the details query found them.
        		if(discards != null && !keys.contains(entry.getKey())) {        			
        			mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
        			clients.add(mo);
        			keys.add((String)entry.getKey());
        		}
        	}
	        
	        // The paging position is read back from the shared filter after each page, so the
	        // parser for that page must have set the next count and following-client position by
	        // now. A count of zero here ends the loop.
	        count = filter.getCount();
	        vrIndex = filter.getVrIndex();
	        nameIndex = filter.getNameIndex();
	        vpnIdIndex  = filter.getVpnIdIndex();
        }

        return clients;
    }
    
}
