/*
 * Exposes the remote side of a cache instance as a managed object and maps it onto SEMP RPC
 * documents. A static metadata table declares its attributes, one CurrentData child binding and a
 * clearStats action. Both performAction and getObject first derive the instance, cluster, cache
 * and message VPN names by walking up from the requested DN. They then build a clear or show
 * request from those names. getObject sends up to three show requests, for status, topics and home
 * cache clusters. It seeds each attribute with NullAttributeValue, adds reply values for the same
 * ids, and returns one ManagedObjectDetails in retList.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.CacheInstanceTopicPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.CacheInstanceHomeCacheClusterInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Implements the router-side CacheInstanceRemote interface on top of the JSEMP base object, which
 * supplies m_protocolAdapter, getDNAttribute and isExcluded.
 */
public class CacheInstanceRemote extends JSEMPObject implements
    com.dorlavan.im.objects.router.CacheInstanceRemote {

  /**
   * Built once during class initialisation; every instance shares this table through getMetadata.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Registers the child binding, every attribute getObject fills, the clearStats action and the
   * paging-filter metadata for remoteTopics; the integer flags are passed to newAttributeMetadata
   * as they stand.
   */
  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    // Each row of the binding table holds a binding name, the child class, the attribute id that
    // links to it and two null slots; only the CurrentData child is declared here.
    Object[][] nbs = { { "CurrentData-CacheInstanceRemote",
        com.dorlavan.im.objects.common.CurrentData.class,
        AttributeId.currentDataId, null, null }, };
    meta.add(com.dorlavan.im.objects.router.CacheInstanceRemote.class, nbs);

    meta.add(newAttributeMetadata(AttributeId.cacheInstanceRemoteId, 0, "0"));
    meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
    meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
    meta.add(newAttributeMetadata(AttributeId.softwareVersion, 2));
    meta.add(newAttributeMetadata(AttributeId.softwareBuildDate, 2));
    meta.add(newAttributeMetadata(AttributeId.sdkVersion, 2));
    meta.add(newAttributeMetadata(AttributeId.sdkPlatform, 2));
    meta.add(newAttributeMetadata(AttributeId.userIdentifier, 2));
    meta.add(newAttributeMetadata(AttributeId.pluginDescription, 2));
    meta.add(newAttributeMetadata(AttributeId.pluginStatus, 2));
    meta.add(newAttributeMetadata(AttributeId.connectedToHost, 2));
    meta.add(newAttributeMetadata(AttributeId.client, 2));
    meta.add(newAttributeMetadata(AttributeId.currentLocalTime, 2));
    meta.add(newAttributeMetadata(AttributeId.processStartTime, 2));
    meta.add(newAttributeMetadata(AttributeId.lastConnUptime, 2));
    meta.add(newAttributeMetadata(AttributeId.lastConnDowntime, 2));

    // remoteTopics, globalCacheHeartbeatRequestsSent and homeCacheClusters share flag 258, and
    // getObject fetches each of them by a separate request that the request filter can suppress.
    meta.add(newAttributeMetadata(AttributeId.remoteTopics, 258));

    meta.add(newAttributeMetadata(AttributeId.returnCode, 2));

    meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent, 258));
    meta.add(newAttributeMetadata(AttributeId.homeCacheClusters, 258));
    meta.add(new ActionMetadata("clearStats"));

    // Ties CacheInstanceTopicPagingFilter to remoteTopics; getObject reads count, pattern, type
    // and forward topic strings only when the request filter is of that class.
    meta.add(AttributeId.remoteTopics, CacheInstanceTopicPagingFilter.getMeatadata());

    return meta;
  }

  /**
   * Protected, so instances come from the adapter layer, which passes in the protocol adapter used
   * for every SEMP send.
   */
  protected CacheInstanceRemote(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    // Returns the shared static table, not a per-instance copy built here.
    return Meta;
  }

  @Override
  public Object performAction(IMAction action, NameBinding nb) throws IMException {
    DistinguishedName dn = action.getManagedObjectInstance();
    // The target DN sits below the cache instance, so its parent gives the instance name from its
    // RDN, the next parent gives the cluster name and the one above that is the distributed cache.
    DistinguishedName instanceDn = dn.getParent();
    String instanceName = (String) instanceDn.getRDNValue();
    DistinguishedName clusterDn = instanceDn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    // Cache name and VPN are read as attributes of the cache object through its own name binding,
    // not from RDNs; msgVpn holds a DN whose RDN value is the VPN name.
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = null;

    // clearStats is the only action handled; any other name throws UnsupportedOperationException
    // carrying that name.
    if (action.getName().equals("clearStats")) {
      document = IM_SEMPProtocolTRAdapterd37.newDocument();
      // The clear request names the instance by all four keys, and addNewStats selects statistics
      // as the thing to clear.
      document.addNewRpc().addNewClear().addNewCacheInstance().setName(instanceName);
      document.getRpc().getClear().getCacheInstance().setClusterName(clusterName);
      document.getRpc().getClear().getCacheInstance().setCacheName(cacheName);
      document.getRpc().getClear().getCacheInstance().setVpnName(vpnName);
      document.getRpc().getClear().getCacheInstance().addNewStats();
      // Any result of sendAction is discarded and the method returns null for a completed clear.
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
      return null;
    } else {
      throw new UnsupportedOperationException(action.getName());
    }
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    DistinguishedName instanceDn = dn.getParent();
    String instanceName = (String) instanceDn.getRDNValue();
    DistinguishedName clusterDn = instanceDn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    // The first show request asks for remote status of the instance identified by the same four
    // keys used in performAction.
    document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
    document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    document.getRpc().getShow().getCacheInstance().addNewRemote();
    document.getRpc().getShow().getCacheInstance().addNewStatus();
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // An empty instance list in the reply means the object is absent, and
    // NoSuchObjectInstanceException is raised for the requested DN.
    if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) {
      throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class,dn);
    }
    AttributeList attrList = new AttributeList();
    RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
    String retname = instanceType.getName();
    String retClusterName = instanceType.getCacheCluster();
    String retCacheName = instanceType.getDistributedCache();
    String retVpnName = instanceType.getMessageVpn();
    // Only the first returned instance is inspected; if any of its four names differs from the
    // requested ones, the object is likewise reported as not existing.
    if (!retname.equals(instanceName) || !retClusterName.equals(clusterName) ||
        !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName)) {
      throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class,dn);
    }
    // returnCode always gets an entry, with the reply value when present and the null placeholder
    // otherwise; later replies may add it again.
    if (instanceType.isSetReturnCode()) {
      attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
    } else {
      attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
    }

    // Every status attribute starts as a null placeholder, so it still appears when the reply has
    // no remote or status element.
    attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.operationalStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.softwareVersion, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.softwareBuildDate, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.sdkVersion, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.sdkPlatform, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.userIdentifier, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.pluginDescription, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.pluginStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.connectedToHost, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.client, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.currentLocalTime, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.processStartTime, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.lastConnUptime, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.lastConnDowntime, NullAttributeValue.onlyInstance);

    if (instanceType.isSetRemote()) {
      if (instanceType.getRemote().isSetStatus()) {
        // Admin and operational status are converted with toString, while the other status fields
        // are added as the reply returns them.
        attrList.add(AttributeId.adminStatus, instanceType.getRemote().getStatus().getAdminStatus().toString());
        attrList.add(AttributeId.operationalStatus, instanceType.getRemote().getStatus().getOperStatus().toString());
        attrList.add(AttributeId.softwareVersion, instanceType.getRemote().getStatus().getCacheSoftwareVersion());
        attrList.add(AttributeId.softwareBuildDate, instanceType.getRemote().getStatus().getCacheSoftwareBuildDate());
        attrList.add(AttributeId.sdkVersion, instanceType.getRemote().getStatus().getSdkVersion());
        attrList.add(AttributeId.sdkPlatform, instanceType.getRemote().getStatus().getSdkPlatform());
        attrList.add(AttributeId.userIdentifier, instanceType.getRemote().getStatus().getUserId());
        // Plugin description and status are optional in the reply; when unset they keep the null
        // placeholders added above.
        if (instanceType.getRemote().getStatus().isSetPluginDescription()) {
          attrList.add(AttributeId.pluginDescription, instanceType.getRemote().getStatus().getPluginDescription());
        }
        if (instanceType.getRemote().getStatus().isSetPluginStatus()) {
          attrList.add(AttributeId.pluginStatus, instanceType.getRemote().getStatus().getPluginStatus());
        }
        attrList.add(AttributeId.connectedToHost, instanceType.getRemote().getStatus().getConnectedToHost());
        attrList.add(AttributeId.client, instanceType.getRemote().getStatus().getClient());
        attrList.add(AttributeId.currentLocalTime, instanceType.getRemote().getStatus().getCurrentLocalTime());
        attrList.add(AttributeId.processStartTime, instanceType.getRemote().getStatus().getProcessStartTime());
        attrList.add(AttributeId.lastConnUptime, instanceType.getRemote().getStatus().getLastConnectionUptime());
        attrList.add(AttributeId.lastConnDowntime, instanceType.getRemote().getStatus().getLastConnectionDowntime());
      }
    }

    // Each of the three costly attributes is checked against the request filter on its own, so one
    // can be fetched while others are skipped.
    boolean excludeRemoteTopics = isExcluded(request.getFilter(), AttributeId.remoteTopics);
    boolean excludeReqSents = isExcluded(request.getFilter(), AttributeId.globalCacheHeartbeatRequestsSent);
    boolean excludeHomeClusters = isExcluded(request.getFilter(), AttributeId.homeCacheClusters);

    // An excluded topic list still gets a null entry, and no topics request is sent.
    if (excludeRemoteTopics) {
      attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);
    } else {
      // The second show request asks for remote topics in detail, again keyed by the four names.
      document = IM_SEMPProtocolTRAdapterd37.newDocument();
      document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
      document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
      document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
      document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
      document.getRpc().getShow().getCacheInstance().addNewRemote();
      document.getRpc().getShow().getCacheInstance().addNewTopics();
      document.getRpc().getShow().getCacheInstance().addNewDetail();

      // Paging options come from a topic paging filter, if one was given
      Filter filter = request.getFilter();
      // -1 marks that no count was given, which sends no number element; 0 returns an empty set
      // with no request; a positive value is sent as the number limit.
      int count = -1;
      String topicPattern = null;
      String topicType = null;
      String fwLocalTopicString = null;
      String fwGlobalTopicString = null;
      if (filter instanceof CacheInstanceTopicPagingFilter) {
        CacheInstanceTopicPagingFilter tfilter = (CacheInstanceTopicPagingFilter) filter;
        count = tfilter.getCount();
        topicPattern = tfilter.getTopicPattern();
        topicType = tfilter.getType();
        fwLocalTopicString = tfilter.getFwLocalTopicString();
        fwGlobalTopicString = tfilter.getFwGlobalTopicString();
      }
      if (count == 0) {
        // get no subscriptions
        attrList.add(AttributeId.remoteTopics, new LinkedHashSet());
      } else {
        // A null or empty pattern adds no topic-pattern element, so no pattern is applied.
        if ((topicPattern != null) && (topicPattern.length() > 0)) {
          document.getRpc().getShow().getCacheInstance().setTopicPattern(topicPattern);
        }
        if (topicType != null) {
          // The type is compared case-insensitively; a value other than Local or Global, such as
          // "both", adds no type element.
          if (topicType.equalsIgnoreCase("Local")) {
            document.getRpc().getShow().getCacheInstance().addNewType();
            document.getRpc().getShow().getCacheInstance().addNewLocal();
          } else if (topicType.equalsIgnoreCase("Global")) {
            document.getRpc().getShow().getCacheInstance().addNewType();
            document.getRpc().getShow().getCacheInstance().addNewGlobal();
          }
        }
        // If either forward topic string is non-empty, the following-* fields name this same
        // instance by VPN, cache, cluster and instance name, and each non-empty forward string is
        // added alongside.
        if (((fwLocalTopicString != null) && (fwLocalTopicString.length() > 0)) ||
            ((fwGlobalTopicString != null) && (fwGlobalTopicString.length() > 0))) {
          document.getRpc().getShow().getCacheInstance().setFollowingVpnName(vpnName);
          document.getRpc().getShow().getCacheInstance().setFollowingCacheName(cacheName);
          document.getRpc().getShow().getCacheInstance().setFollowingCacheClusterName(clusterName);
          document.getRpc().getShow().getCacheInstance().setFollowingCacheInstanceName(instanceName);
          if ((fwLocalTopicString != null) && (fwLocalTopicString.length() > 0)) {
            document.getRpc().getShow().getCacheInstance().setFollowingLocalTopicString(fwLocalTopicString);
          }
          if ((fwGlobalTopicString != null) && (fwGlobalTopicString.length() > 0)) {
            document.getRpc().getShow().getCacheInstance().setFollowingGlobalTopicString(fwGlobalTopicString);
          }
        }
        // Only a positive count reaches setNumber; for example, a count of 50 sets number 50,
        // while -1 leaves it out.
        if (count > 0) {
          document.getRpc().getShow().getCacheInstance().setNumber(count);
        }

        // The parser is built from the request filter; any exception from its constructor is
        // rethrown as IMException with the same message and cause.
        CacheInstanceRemoteTopicSEMPParser parser = null;
        try {
          parser = new CacheInstanceRemoteTopicSEMPParser(filter);
        } catch (Exception e) {
          throw new IMException(e.getMessage(), e);
        }
        // The parser goes with the request, so the topic set and return code are read from the
        // parser after sendGet and not from the response document.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        attrList.add(AttributeId.remoteTopics, parser.getSubscriptions());
        // A non-empty return code from the topics reply is added for returnCode in addition to the
        // one taken from the status reply.
        if (parser.getReturnCode() != null && parser.getReturnCode().length() > 0) {
          attrList.add(AttributeId.returnCode, parser.getReturnCode());
        }
      }
    }

    // Both heartbeat and cluster attributes start as null placeholders, and they stay that way
    // when the reply lacks the matching elements.
    attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.homeCacheClusters, NullAttributeValue.onlyInstance);
    // The third request is sent when at least one of the two attributes is wanted; when both are
    // excluded, only the placeholders are returned.
    if (!excludeReqSents || !excludeHomeClusters) {
      document = IM_SEMPProtocolTRAdapterd37.newDocument();
      document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
      document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
      document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
      document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
      document.getRpc().getShow().getCacheInstance().addNewRemote();
      document.getRpc().getShow().getCacheInstance().addNewHomeCacheClusters();
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
      replyDocument = (RpcReplyDocument) response.getDocument();
      // Unlike the first request, an empty instance list here raises no error and leaves the
      // placeholders in place.
      if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
        instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);        
        if (instanceType.isSetReturnCode()) {
          attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
        }
        if (instanceType.isSetRemote() && instanceType.getRemote().isSetHomeCacheClusters()) {
          if (!excludeReqSents) {
            // The heartbeat counter is read through longValue and boxed as a Long.
            attrList.add(AttributeId.globalCacheHeartbeatRequestsSent,
                Long.valueOf(instanceType.getRemote().getHomeCacheClusters().getGlobalHeartbeatsSent().longValue()));
          }
          if (!excludeHomeClusters) {
            // The set is added to the list first and filled afterwards; LinkedHashSet keeps
            // clusters in the order the reply lists them.
            LinkedHashSet<CacheInstanceHomeCacheClusterInfo> clusters = new LinkedHashSet<CacheInstanceHomeCacheClusterInfo>();
            attrList.add(AttributeId.homeCacheClusters, clusters);
            int num = instanceType.getRemote().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
            if (num > 0) {
              CacheInstanceHomeCacheClusterInfo clusterInfo = null;
              for (int i=0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.HomeCacheClusters.HomeCacheCluster clusterType = instanceType.getRemote().getHomeCacheClusters().getHomeCacheClusterArray(i);
                // Each home cluster entry becomes one info object keyed by its name, with its
                // forwarded, received and heartbeat counters read through longValue.
                clusterInfo = new CacheInstanceHomeCacheClusterInfo(clusterType.getName());
                clusterInfo.setCacheReqsForwarded(clusterType.getCacheRequestsForwarded().longValue());
                clusterInfo.setCacheReqsForwardedNoMatch(clusterType.getCacheRequestsForwardedNoMatch().longValue());
                clusterInfo.setCacheReqsForwardedOk(clusterType.getCacheRequestsForwardedOk().longValue());
                clusterInfo.setCacheReqsForwardedFail(clusterType.getCacheRequestsForwardedFail().longValue());
                clusterInfo.setCacheReqsForwardedTimeout(clusterType.getCacheRequestsForwardedTimeout().longValue());
                clusterInfo.setCacheReqsRxd(clusterType.getCacheRequestsReceived().longValue());
                clusterInfo.setHeartbeatsRxd(clusterType.getHeartbeatsReceived().longValue());
                clusterInfo.setHeartbeatStatus(clusterType.getHeartbeatStatus());
                clusterInfo.setTimeOfLastHeartbeatTimeout(clusterType.getTimeOfLastHeartbeatTimeout());
                clusters.add(clusterInfo);
              }
            }
          }
        }
      }
    }
    
    // One details entry is produced per call, holding the binding, the requested DN and every
    // attribute gathered from up to three replies.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }

  

}
