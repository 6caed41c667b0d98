package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.channel.TransportChannelException;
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
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.VIRTUALROUTERINDEXPARAM;

/**
 * IM to SEMPv1 protocol Router object implementation. This object
 * provides the information for whole protocol adapter.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected void addKerberosKey(AttributeList params) throws IMException {
        String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
        Integer index = null;
        if (params.get(AttributeId.index) != null) {
            index = (Integer) params.get(AttributeId.index).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The chained addNew calls create the whole keytab path, so the getters below can reach
        // the add-key element. The index is optional, and without it the request carries only the
        // file name.
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
        if (index != null) {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index.intValue());
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
    }
    
    protected void deleteKerberosKeytab(AttributeList params) throws IMException {
        // Index is required here, because the value is unboxed without a null check.
        Integer index = (Integer) params.get(AttributeId.index).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index.intValue());

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
    }
    
    protected void backup(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBackup();

        // Capture the channel properties before any reOpen. The finally block puts them back, so a
        // temporary read timeout for the backup never outlives this call, even when the send
        // fails.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

        try {
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                // The channel is reopened only when a read timeout is supplied. Otherwise the
                // backup runs over the existing connection.
                if (sempReadToAttr != null) {
                    m_protocolAdapter.reOpen(params);
                }
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");

        } catch (TransportChannelException e) {
            // Transport failures are reported as processing failures, and the channel settings are
            // still restored.
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }
    
    protected void reload(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReload();

        if (params != null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // A configFile set to the null value means reload with the default configuration.
                // Only in that case are the message-routing and monitoring node options
                // considered. Any other value is taken as a config file name, and with no
                // configFile attribute a plain reload is sent.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {

                    document.getRpc().getReload().addNewDefaultConfig();

                    if (null != params.get(AttributeId.messageRouting)) {
                        Boolean b = (Boolean) params.get(AttributeId.messageRouting).getAttrValue();
                        // Each option is added only when it is explicitly TRUE. FALSE and an
                        // absent attribute both leave it out.
                        if (b.equals(Boolean.TRUE)) {
                            document.getRpc().getReload().addNewMessageRoutingNode();
                        }
                    }

                    if (null != params.get(AttributeId.monitoring)) {
                        Boolean b = (Boolean) params.get(AttributeId.monitoring).getAttrValue();
                        if (b.equals(Boolean.TRUE)) {
                            document.getRpc().getReload().addNewMonitoringNode();
                        }
                    }
                } else {
                    document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
                }
            }
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }

    /**
     * Reopen the connection with the given parameters and verify it by
     * querying the current user.
     *
     * @param attrList - the connection parameters.
     * @throws com.dorlavan.im.IMException
     */
    protected void updateConnection(AttributeList attrList) throws IMException {
        try {
            // Reopen with the new parameters, then issue a cheap show-current-user query so that
            // bad credentials or an unreachable host fail here. Transport errors are rethrown as
            // IMException.
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        } catch (TransportChannelException tce) {
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }

    /**
     * Retrieve the cache cluster information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params) throws IMException {
        List<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute clusterNameAttr = params.get(AttributeId.name);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // Without a name filter, "*" asks for all clusters. The cache and VPN filters narrow that
        // further only when given.
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        } else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }
        // Detail output is requested because the fields read below come from the detailed reply.
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
        // An empty reply yields an empty list, never null.
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, clusterType.getName());
                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                // The cluster DN is built through its parents. The message VPN sits under the
                // router, the distributed cache sits under the router and references the VPN DN,
                // and the cluster sits under the cache.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);

                // The naming attribute of the new DN is added to the attribute list after the DN
                // is created, so the returned details include it.
                attrList.add(dn.getRDN().getAVA(0)); // add the nb rdn
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                clusters.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return clusters;
    }

    /**
     * Retrieve the cache instance information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, clusterName, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException {
        List<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }

            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        // Without a name filter, "*" asks for all instances.
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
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
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus().toString());
                // Any auto-start value other than YES is reported as false.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                // Any stop-on-lost-message value other than YES is reported as false.
                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                // Instance DNs add a cluster level under the distributed cache, built from only
                // the cluster name. The instance itself sits under that cluster.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);

                // Same as for clusters, the instance's naming attribute is appended so the details
                // carry it.
                attrList.add(dn.getRDN().getAVA(0)); // add the nb rdn
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                instances.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return instances;
    }

    /**
     * Retrieve the remote information of cache instances based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, clusterName, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }

            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        // Without a name filter, "*" covers all instances.
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // Both the remote and status elements are requested together, and the parser below reads
        // them.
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

        // The parser is built before sending and collects the instances while the reply is parsed,
        // so the result comes from the parser and not from the response. Construction errors are
        // wrapped as IMException.
        CacheInstanceRemoteSEMPParser parser = null;
        try {
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

        return parser.getInstances();
    }

    /**
     * Retrieve the client information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, type, clientUsernameName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params) throws IMException {
        List<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);
            if (clientNameAttr != null) {
                clientName = (String) clientNameAttr.getAttrValue();
            }
            Attribute typeAttr = params.get(AttributeId.type);
            if (typeAttr != null) {
                type = (String) typeAttr.getAttrValue();
            }
            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String) userNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            // Without a name filter, "*" asks for all clients.
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }

        if (type != null) {
            // The type is matched case-insensitively, and "internal" selects the static clients.
            // An unrecognised type adds no type element, so it does not narrow the query.
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            } else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            } else if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if (userName != null) {
            // The client-username element is added before the username is set. The same criteria
            // are rebuilt for every stats page below.
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        document.getRpc().getShow().getClient().addNewDetail();
        ClientsSEMPParser clientsParser = null;
        try {
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        // The detail query runs first and fills the client map. The later stats pages are then
        // matched against it by key.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // Page size for the stats queries. The cursor fields start empty, and the filter holds the
        // query criteria so the discard parser can read and update paging state.
        int count = 1000;
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
        HashSet<String> keys = new HashSet<String>();

        // Each pass asks for one page of client stats and stops once the count read back from the
        // filter is not positive. It also stops after counterMax + 1 passes, which bounds the
        // number of requests. For example, with 2500 detailed clients and a page size of 1000,
        // counterMax is 2500 / 1000 + 2 = 4, so there are at most 5 passes.
        for (int counter = 0, counterMax = retMap.size() / count + 2; count > 0 && counter <= counterMax; ++counter) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            if (clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }

            document.getRpc().getShow().getClient().addNewStats();
            if (type != null) {
                if (type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getClient().addNewBackup();
                } else if (type.equalsIgnoreCase("internal")) {
                    document.getRpc().getShow().getClient().addNewStatic();
                } else if (type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getClient().addNewPrimary();
                }
            }
            if (userName != null) {
                document.getRpc().getShow().getClient().addNewClientUsername();
                document.getRpc().getShow().getClient().setUsername(userName);
            }
            if (vpnName != null) {
                document.getRpc().getShow().getClient().setVpnName(vpnName);
            }

            // The following-client cursor is sent only when all three parts are present, with a
            // non-empty index and name and a VPN id of at least 0. On the first pass vrIndex is
            // null and vpnIdIndex is -1, so listing starts from the beginning.
            if ((vrIndex != null) && (vrIndex.length() > 0) && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            if (count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            
            // The stats queries rebuild the same client criteria as the detail query, so both
            // return the same set of clients.
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            Iterator it = retMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(pairs.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails)pairs.getValue();
                // A client is added only when some page has a discard summary for its key. The
                // keys set stops the same client from being added again on a later pass. Clients
                // that never show up in any stats page are left out of the result, and the order
                // follows the HashMap's iteration order.
                if (discards != null && !keys.contains(pairs.getKey())) {
                    mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
                    clients.add(mo);
                    keys.add((String)pairs.getKey());
                }
            }
            // Carry the page size and the following-client cursor over from the filter the parser
            // was built with, so the next pass resumes where this one ended.
            count = filter.getCount();
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }

        return clients;
    }

}
