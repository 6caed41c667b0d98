package com.dorlavan.im.adapter.jsemp.tr_d36m1;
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
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.VIRTUALROUTERINDEXPARAM;

/**
 * Router for this SEMP schema. Each getter builds a show RPC from the optional filters, sends it
 * through the protocol adapter and turns the reply into ManagedObjectDetails with DNs built under
 * the given router DN.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Method to get Cache Clusters
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDN, AttributeList filters) throws IMException {
        List<ManagedObjectDetails> retInfo = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        // With no filters, every field stays null and the request asks for all cache clusters. A
        // filter value that is not a String fails the cast.
        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheClusters
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheCluster();
        // The name is always set; "*" asks for every cluster when no name filter is given.
        if (clusterName == null)
            req_doc.getRpc().getShow().getCacheCluster().setName("*");
        else
            req_doc.getRpc().getShow().getCacheCluster().setName(clusterName); 
        req_doc.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheCluster().setVpnName(msgVpn);

        // send in a protocol request to fetch the cache clusters
        SEMPProtocolResponse resp_doc = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc), "RetrieveCacheClusters");
        RpcReplyDocument replyDoc = (RpcReplyDocument) resp_doc.getDocument();
        // Zero clusters in the reply gives an empty list, not null.
        int cacheClusterCount = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

        // convert the response into the apprioriate instances
        if (cacheClusterCount > 0) 
        {
            for (int i=0; i < cacheClusterCount; i++) 
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 cacheCluster = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                //create a new CacheCluster
                AttributeList cacheClusterAttrs = new AttributeList();
                cacheClusterAttrs.add(AttributeId.name, cacheCluster.getName());
                cacheClusterAttrs.add(AttributeId.cacheName, cacheCluster.getDistributedCache());
                cacheClusterAttrs.add(AttributeId.msgVpnName, cacheCluster.getMessageVpn());
                cacheClusterAttrs.add(AttributeId.adminStatus, cacheCluster.getAdminStatus());
                cacheClusterAttrs.add(AttributeId.numInstancesUp, Long.valueOf(cacheCluster.getNumInstancesUp()));
                cacheClusterAttrs.add(AttributeId.numInstancesConfigured, Long.valueOf(cacheCluster.getNumInstancesConfigured()));
                cacheClusterAttrs.add(AttributeId.topicsConfigured, Long.valueOf(cacheCluster.getNumTopicsConfigured()));
                // Lost-message status is stored as its string form, not as an enum.
                cacheClusterAttrs.add(AttributeId.lostMessages,cacheCluster.getLostMessage().toString());

                // the MessageVpn this cluster is part of
                AttributeList messageVpnDNattrs = new AttributeList();
                messageVpnDNattrs.add(AttributeId.name, cacheCluster.getMessageVpn());
                // The DN chain is built from the top down: the MessageVPN under the router, the
                // DistributedCache under the router with the VPN DN as its msgVpn attribute, then
                // the cluster under the DistributedCache.
                DistinguishedName DNmsgVpn = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class,messageVpnDNattrs);
                
                //the DistributedCache this cluster is part of
                AttributeList distributedCacheDNAttrs = new AttributeList();
                distributedCacheDNAttrs.add(AttributeId.name, cacheCluster.getDistributedCache());
                distributedCacheDNAttrs.add(AttributeId.msgVpn, DNmsgVpn);
                DistinguishedName DNdistributedCache = createDN(routerDN, com.dorlavan.im.objects.router.DistributedCache.class, distributedCacheDNAttrs);

                // the DN of this cluster, below its DistributedCache
                DistinguishedName thisDN = createDN(DNdistributedCache, com.dorlavan.im.objects.router.Cluster.class, cacheClusterAttrs);

                // add in the logical name of the object
                cacheClusterAttrs.add(thisDN.getRDN().getAVA(0));
                NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(thisDN);
                retInfo.add(new ManagedObjectDetails(nameBinding, thisDN, cacheClusterAttrs));
            }
        }

        return retInfo;
    }
    
    /**
     * Method to get Cache Instances
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDN, AttributeList filters) throws IMException {
        List<ManagedObjectDetails> retInfo = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                instanceName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clusterName);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheInstances
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null)
            req_doc.getRpc().getShow().getCacheInstance().setName("*");
        else
            req_doc.getRpc().getShow().getCacheInstance().setName(instanceName);
        
        req_doc.getRpc().getShow().getCacheInstance().addNewDetail();
        if (clusterName != null)
            req_doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheInstance().setVpnName(msgVpn);

        // send in a protocol request to fetch the cache instances
        SEMPProtocolResponse resp_doc = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc), "RetrieveCacheInstances");
        RpcReplyDocument replyDoc = (RpcReplyDocument) resp_doc.getDocument();
        int cacheInstanceCount = replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

        // convert the response into the apprioriate instances
        if (cacheInstanceCount > 0) 
        {
            for (int i=0; i < cacheInstanceCount; i++) 
            {

                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 cacheInstance = 
                    replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                //create a new CacheInstance Object
                AttributeList cacheInstanceAttrs = new AttributeList();
                cacheInstanceAttrs.add(AttributeId.name, cacheInstance.getName());
                cacheInstanceAttrs.add(AttributeId.clusterName, cacheInstance.getCacheCluster());
                cacheInstanceAttrs.add(AttributeId.cacheName, cacheInstance.getDistributedCache());
                cacheInstanceAttrs.add(AttributeId.msgVpnName, cacheInstance.getMessageVpn());
                // Admin and operational status are stored as strings here. The cluster getter
                // passes admin status as returned.
                cacheInstanceAttrs.add(AttributeId.adminStatus, cacheInstance.getAdminStatus().toString());
                cacheInstanceAttrs.add(AttributeId.operationalStatus, cacheInstance.getOperStatus().toString());
                // Any auto-start value other than YES becomes FALSE. Stop-on-lost-message below
                // follows the same rule.
                if (cacheInstance.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
                    cacheInstanceAttrs.add(AttributeId.autoStart,Boolean.TRUE);
                else
                    cacheInstanceAttrs.add(AttributeId.autoStart,Boolean.FALSE);
                if (cacheInstance.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
                    cacheInstanceAttrs.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
                else
                    cacheInstanceAttrs.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
                cacheInstanceAttrs.add(AttributeId.lostMessages,cacheInstance.getLostMessage().toString());

                // the MessageVpn this instance is part of
                AttributeList messageVpnDNattrs = new AttributeList();
                messageVpnDNattrs.add(AttributeId.name, cacheInstance.getMessageVpn());
                DistinguishedName DNmsgVpn = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class,messageVpnDNattrs);
                
                //the DistributedCache this instance is part of
                AttributeList distributedCacheDNAttrs = new AttributeList();
                distributedCacheDNAttrs.add(AttributeId.name, cacheInstance.getDistributedCache());
                distributedCacheDNAttrs.add(AttributeId.msgVpn, DNmsgVpn);
                DistinguishedName DNdistributedCache = createDN(routerDN, com.dorlavan.im.objects.router.DistributedCache.class, distributedCacheDNAttrs);

                //The Cluster this instance is part of
                AttributeList clusterDNAttrs = new AttributeList(); 
                clusterDNAttrs.add(AttributeId.name, cacheInstance.getCacheCluster());
                // The cluster DN needs only the cluster name, because the VPN and distributed
                // cache come from its parent DN.
                DistinguishedName DNCluster =  createDN(DNdistributedCache, com.dorlavan.im.objects.router.Cluster.class, clusterDNAttrs);
                
                // the DN of this instance, below its Cluster
                DistinguishedName thisDN = createDN(DNCluster, com.dorlavan.im.objects.router.CacheInstance.class, cacheInstanceAttrs);

                // add in the logical name of the object
                cacheInstanceAttrs.add(thisDN.getRDN().getAVA(0));
                NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(thisDN);
                retInfo.add(new ManagedObjectDetails(nameBinding, thisDN, cacheInstanceAttrs));
            }
        }

        return retInfo;
    }

    /**
     * Method to get Cache Instance Remote Informations
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDN, AttributeList filters) throws IMException {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                instanceName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clusterName);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheInstances
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null)
            req_doc.getRpc().getShow().getCacheInstance().setName("*");
        else
            req_doc.getRpc().getShow().getCacheInstance().setName(instanceName);
        
        // Asks for remote and status output instead of detail. The reply is read by the parser, so
        // the returned response is not used.
        req_doc.getRpc().getShow().getCacheInstance().addNewRemote();
        req_doc.getRpc().getShow().getCacheInstance().addNewStatus();
        if (clusterName != null)
            req_doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheInstance().setVpnName(msgVpn);

        CacheInstanceRemoteSEMPParser parser;
        // Any failure while building the parser is rethrown as IMException, keeping the original
        // exception as the cause.
        try {
            parser = new CacheInstanceRemoteSEMPParser(routerDN, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc, parser), "RetrieveCacheInstanceRemoteInfos");
        
        // The result is whatever the parser collected while the reply was processed.
        return parser.getInstances();
    }

    /**
     * Method to get Clients, each with its message discards summary
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDN, AttributeList filters) throws IMException 
    {
        String clientName = null;
        String clientType = null;
        String userName = null;
        String msgVpn = null;
        List<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        
        //extract the name
        if (filters != null) {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                clientName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.type);
            if (filterAttr != null)
                clientType = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clientUsernameName);
            if (filterAttr != null)
                userName = (String) filterAttr.getAttrValue();

            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }

        SEMPProtocolResponse resp_doc = null;
        // send in a protocol request to fetch the clients on this router
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // addNewRpc, addNewShow and addNewClient start a new request tree. Later steps reach the
        // client element through the getters.
        if (clientName == null) {
            req_doc.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            req_doc.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        // The type is matched ignoring case, and "internal" maps to the static element. Any other
        // value adds no type element, so the request is not narrowed by type, though the value
        // still goes into the paging filter.
        if (clientType != null) {
            if (clientType.equalsIgnoreCase("backup")) {
                req_doc.getRpc().getShow().getClient().addNewBackup();
            } else if (clientType.equalsIgnoreCase("internal")) {
                req_doc.getRpc().getShow().getClient().addNewStatic();
            } else if (clientType.equalsIgnoreCase("primary")) {
                req_doc.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if ( userName != null) {
            // The username element is added before its value is set, because the value is stored
            // on the request's client element.
            req_doc.getRpc().getShow().getClient().addNewClientUsername();
            req_doc.getRpc().getShow().getClient().setUsername(userName);
        }
        if (msgVpn != null) {
            req_doc.getRpc().getShow().getClient().setVpnName(msgVpn);
        }
        // The first request asks for detail, while the paged requests ask for stats.
        req_doc.getRpc().getShow().getClient().addNewDetail();

        // 1st get a list of all the clients on the router -- include them with no stats
        ClientsSEMPParser clientParser;
        try {
            clientParser = new ClientsSEMPParser(routerDN, this, null);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // First pass: the detail request builds the full set of matching clients, keyed the same
        // way as the stats map below. No stats are attached yet.
        resp_doc = m_protocolAdapter.sendGet(new SEMPProtocolRequest(req_doc, clientParser), false);
        HashMap<String, ManagedObjectDetails> retMap = clientParser.getClients();
        
        // Page size for the stats requests. The three cursor values start unset and are filled in
        // from the filter after each page.
        int count = 1000;
        String  vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        ClientPagingFilter filter
                                = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, msgVpn, clientType, userName);
        HashSet<String> clientsFetched = new HashSet<String>();
        // Caps the number of stats pages so the loop ends even if the cursor never runs out. For
        // example, 2500 clients in the first reply give 2500 / 1000 + 2 = 4, so counter runs from
        // 0 to 4, at most five requests.
        int counterMax = (retMap.size() / count) + 2;
        
        // The loop ends when the count read back from the filter after a page is zero or less, or
        // when counterMax is passed, whichever comes first.
        for (int counter = 0; (count > 0) && (counter <= counterMax); counter++) {
            // 2nd fetch the stats for clients on the router a number at a time -- use total
            req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            if (clientName == null) {
                req_doc.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                req_doc.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            req_doc.getRpc().getShow().getClient().addNewStats();
            if (clientType != null) {
                if (clientType.equalsIgnoreCase("backup")) {
                    req_doc.getRpc().getShow().getClient().addNewBackup();
                } else if (clientType.equalsIgnoreCase("internal")) {
                    req_doc.getRpc().getShow().getClient().addNewStatic();
                } else if (clientType.equalsIgnoreCase("primary")) {
                    req_doc.getRpc().getShow().getClient().addNewPrimary();
                }
            }
            if ( userName != null) {
                req_doc.getRpc().getShow().getClient().addNewClientUsername();
                req_doc.getRpc().getShow().getClient().setUsername(userName);
            }
            if (msgVpn != null) {
                req_doc.getRpc().getShow().getClient().setVpnName(msgVpn);
            }
            // The following-client cursor is sent only when all three of its parts are set. On the
            // first pass they are null and -1, so the first page starts from the beginning.
            if (!(vrIndex == null)  &&  (vrIndex.length() > 0) &&
                    !(nameIndex == null)  &&  (nameIndex.length() > 0) &&
                    vpnIdIndex >= 0) {
                req_doc.getRpc().getShow().getClient().addNewFollowingClient();
                req_doc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                req_doc.getRpc().getShow().getClient().setFcClientName(nameIndex);
                req_doc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // The count element is added only when a positive page size remains.
            if (count > 0) {
                req_doc.getRpc().getShow().getClient().addNewCount();
                req_doc.getRpc().getShow().getClient().setNumElements(count);
            }
            
            ClientTotalMsgDiscardsSEMPParser parser;
            try {
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            resp_doc = m_protocolAdapter.sendGet(new SEMPProtocolRequest(req_doc, parser), false);
            // Summaries from this page, keyed the same way as retMap, so they can be matched to
            // the clients from the first pass.
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            
            Iterator<?> iter = retMap.entrySet().iterator();
            while (iter.hasNext()) 
            {
                Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) iter.next();
                ClientMsgDiscardsSummary cmds = clientTotalDiscards.get(pairs.getKey());
                ManagedObjectDetails mgdObjDet = (ManagedObjectDetails) pairs.getValue();
                // Only clients that have a discards summary in some page go into the result. A
                // client already added from an earlier page is skipped, so no client appears
                // twice. A client from the first reply that never shows up in any stats page is
                // left out.
                if ((cmds != null) && !(clientsFetched.contains(pairs.getKey())) ) 
                {
                    mgdObjDet.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, cmds);
                    clients.add(mgdObjDet);
                    clientsFetched.add((String) pairs.getKey());
                }
            }
            // The count and the next cursor are read back from the filter after each page, so the
            // filter given to the parser drives what the next request asks for.
            count = filter.getCount();
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }
        return clients;
    }
    
    
}
