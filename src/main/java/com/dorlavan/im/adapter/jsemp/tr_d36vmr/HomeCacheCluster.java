/*
 * Translates create, delete, set and get requests for a home cache cluster into SEMP RPC documents
 * and sends them through the protocol adapter. Every handler walks up the distinguished names: the
 * cache cluster DN's RDN value is the cluster name, and its parent is the distributed cache DN.
 * That cache's own name binding yields the cache name and the message VPN DN, whose RDN value is
 * the VPN name. Create sends a create RPC and then adds topic prefixes, set removes prefixes
 * before adding them, and delete sends a "no" RPC. Reads send a show cache-cluster detail RPC and
 * match home clusters by name; a single-object read may send a second, pageable show-topics RPC.
 * The static Meta describes the attributes and is shared by all requests.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClusterGlobalTopicPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.GlobalCacheTopicPrefix;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Implements {@link com.dorlavan.im.objects.router.HomeCacheCluster}
 * 
 */
public class HomeCacheCluster extends JSEMPObject implements com.dorlavan.im.objects.router.HomeCacheCluster {

  /**
   * Built once when the class is initialised and shared by every instance; getMetadata returns it
   * and it is passed to each nb.getDN call that builds a DN.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  protected HomeCacheCluster(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    meta.add(newAttributeMetadata(AttributeId.homeCacheClusterId, 0));
    // A separate document is built only so the name element exists and its XMLBeans schema type
    // can be read. The name attribute's metadata then carries that type.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
        .setName(" ");
    SchemaType stype = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching()
        .getHomeCacheCluster().xgetName().schemaType();
    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, stype);
    meta.add(attrMeta);

    meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
    meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
    meta.add(newAttributeMetadata(AttributeId.clusterName, 2));

    // The default value for topicPrefixes is an empty LinkedHashSet, so prefixes keep insertion
    // order.
    meta.add(newAttributeMetadata(AttributeId.topicPrefixes, 283, new LinkedHashSet<GlobalCacheTopicPrefix>()));

    // Attaches the paging filter's metadata to topicPrefixes; getObject reads the same filter type
    // to page through prefixes.
    meta.add(AttributeId.topicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());

    return meta;
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
    // The DN is computed from the superior DN and the supplied attributes before anything is sent.
    // It is returned only if the create RPC and every prefix RPC complete.
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    String homeClusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

    // parse dn
    DistinguishedName clusterDn = request.getSuperiorObjectInstance();
    // The superior object is the cache cluster, so its RDN value is the cluster name and its
    // parent is the distributed cache.
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    // The cache's own name binding is looked up because nb belongs to the home cache cluster and
    // cannot read attributes from the cache DN.
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
    document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewCreate().addNewHomeCacheCluster()
        .setName(homeClusterName);
    // The create must go first: each prefix RPC in addClusterAttrs names this home cluster. If
    // sendCreate throws, no prefixes are sent.
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

    // Uses the create request's attribute list, so any topicPrefixes supplied at creation are
    // applied one RPC at a time.
    addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), request.getAttributeList());

    return dn;
  }

  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
    // parse dn
    DistinguishedName dn = request.getManagedObjectInstance();
    // Here the managed object is the home cache cluster itself, so its name comes from its own DN
    // and the cluster DN is its parent.
    String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

    DistinguishedName clusterDn = dn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
    // The No element wraps the home-cache-cluster element, so this RPC removes the whole home
    // cluster from global caching.
    document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHomeCacheCluster()
        .setName(homeClusterName);
    // The DN is passed along with the request so the adapter knows which object the delete
    // targets.
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
  }

  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    // parse dn
    DistinguishedName dn = request.getManagedObjectInstance();
    String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
    DistinguishedName clusterDn = dn.getParent();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    // Removals run before additions. For example, a prefix present in both lists is first removed
    // and then added again, so it ends up present.
    AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
    removeClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), removeAttrs);

    AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
    addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), addAttrs);
  }

  /**
   * Sends one set RPC per topic prefix; a missing attribute, a null set or an empty set sends
   * nothing. In BEST_EFFORT mode, a failure whose message contains "nothing to do" is skipped, and
   * so is a duplicate. Any other failure is rethrown and stops the loop, leaving the prefixes
   * already sent in place.
   */
  public void addClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName, Sync syncMode,
      AttributeList attrs) throws IMException {
    Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
    if (topicSubscriptionsAttr != null) {
      Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
      if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
        for (Iterator<?> it = topicSubscriptions.iterator(); it.hasNext();) {
          GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();
          // A fresh base document is built for each prefix because each RPC carries exactly one
          // topic prefix.
          RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
          document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
              .setName(homeClusterName);
          document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster()
              .addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
          try {
            // The attribute id and the prefix object go to the adapter along with the RPC.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
          } catch (NoSuchObjectInstanceException e) {
            if (e.getMessage() != null && e.getMessage().contains("nothing to do")
                && syncMode.equals(Sync.BEST_EFFORT))
              continue;
            throw e;
          } catch (DuplicateManagedObjectInstanceException e) {
            if (syncMode.equals(Sync.BEST_EFFORT))
              continue;
            throw e;
          }
        }
      }
    }
  }

  /**
   * Mirrors addClusterAttrs but wraps each prefix in a No element to remove it. In BEST_EFFORT
   * mode, every NoSuchObjectInstanceException is skipped whatever its message. Duplicate
   * exceptions are not caught here.
   */
  public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName, Sync syncMode,
      AttributeList attrs) throws IMException {
    Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
    if (topicSubscriptionsAttr != null) {
      Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
      if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
        for (Iterator<?> it = topicSubscriptions.iterator(); it.hasNext();) {
          GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();

          // A fresh document per prefix, as in addClusterAttrs.
          RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
          document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
              .setName(homeClusterName);
          document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().addNewNo()
              .addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
          try {
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
          } catch (NoSuchObjectInstanceException e) {
            if (syncMode.equals(Sync.BEST_EFFORT))
              continue;
            throw e;
          }
        }
      }
    }
  }

  /**
   * Builds the common prefix of every modifying RPC: the distributed cache name, its VPN and the
   * cache cluster name. Callers then add a new global-caching subtree, which this document does
   * not yet have.
   */
  private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewDistributedCache().setName(cacheName);
    document.getRpc().getDistributedCache().setVpnName(vpnName);
    document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
    return document;
  }

  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    SEMPProtocolResponse response = null;

    // parse dn
    String homeClusterName = getName(request);
    // Unlike the other handlers, the request's managed object here is the cache cluster itself, so
    // its RDN value is used directly as the cluster name.
    DistinguishedName clusterDn = request.getManagedObjectInstance();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    // Requests the detail view of one cache cluster, identified by cluster, cache and VPN name.
    document.addNewRpc().addNewShow().addNewCacheCluster().addNewDetail();
    document.getRpc().getShow().getCacheCluster().setName(clusterName);
    document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
    document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // Only the first cache cluster in the reply is examined. If the reply has none, or it has no
    // global caching section, nothing is added to retList.
    if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0) {
      RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply()
          .getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
      if (clusterType.isSetGlobalCaching()) {
        int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();

        for (int i = 0; i < num; i++) {
          RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType
              .getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
          // Filter by name
          if (homeClusterName == null || homeClusterName.equals(homeCacheClusterType.getName())) {
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.name, homeCacheClusterType.getName());
            attrList.add(AttributeId.clusterName, clusterName);
            attrList.add(AttributeId.cacheName, cacheName);
            attrList.add(AttributeId.msgVpnName, vpnName);
            // Each match gets a DN built under the request's DN from these attributes. The first
            // AVA of that DN's RDN is then appended to the attributes.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            attrList.add(dn.getRDN().getAVA(0));
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
          }
        }
      }
    }
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    // The home cluster's name comes from its DN; the cluster name comes from the parent DN, as in
    // delete and set.
    String homeCacheClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
    DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
    String clusterName = (String) clusterDn.getRDNValue();
    DistinguishedName cacheDn = clusterDn.getParent();
    NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
    document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
    document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
    // The first RPC only confirms that a home cluster with this name exists under the cluster and
    // gathers its naming attributes.
    document.getRpc().getShow().getCacheCluster().addNewDetail();

    SEMPProtocolResponse response = null;
    AttributeList attrList = new AttributeList();

    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

    boolean exist = false;
    if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0) {
      RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply()
          .getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);

      if (clusterType.isSetGlobalCaching()) {
        int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();

        for (int i = 0; i < num; i++) {
          RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType
              .getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
          // Exact, case-sensitive string match against each reported home cluster name.
          if (homeCacheClusterName.equals(homeCacheClusterType.getName())) {
            attrList.add(AttributeId.name, homeCacheClusterType.getName());
            attrList.add(AttributeId.clusterName, clusterName);
            attrList.add(AttributeId.cacheName, cacheName);
            attrList.add(AttributeId.msgVpnName, vpnName);

            exist = true;
          }
        }
      }
    }

    // Thrown when the reply lists no matching name, and also when it has no cluster or no global
    // caching section.
    if (!exist)
      throw new NoSuchObjectInstanceException("Home Cache Cluster doesn't exist",
          com.dorlavan.im.objects.router.HomeCacheCluster.class, dn);

    // If the filter excludes topicPrefixes, the attribute is filled with NullAttributeValue and
    // the second RPC is skipped.
    if (isExcluded(request.getFilter(), AttributeId.topicPrefixes)) {
      attrList.add(AttributeId.topicPrefixes, NullAttributeValue.onlyInstance);
    } else {
      // Second RPC: shows the global topics of this home cluster within the same cluster, cache
      // and VPN.
      document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
      document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
      document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
      document.getRpc().getShow().getCacheCluster().addNewTopics();
      document.getRpc().getShow().getCacheCluster().addNewType();
      document.getRpc().getShow().getCacheCluster().addNewGlobal();
      document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);

      Filter filter = request.getFilter();
      // Only a ClusterGlobalTopicPagingFilter changes these values. With any other filter, count
      // stays -1, so no Number element is set and no pattern or continuation is sent.
      int count = -1; // default
      String topicPattern = null;
      String fwGlobalTopicString = null;
      String fwHomeCacheCluster = null;
      if (filter instanceof ClusterGlobalTopicPagingFilter) {
        ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter) filter;
        count = tfilter.getCount();
        topicPattern = tfilter.getTopicPattern();
        fwGlobalTopicString = tfilter.getFwGlobalTopicString();
        fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
      }

      // A count of 0 yields an empty prefix set with no router call. A count of -1 or any other
      // negative count skips setNumber below, so no limit is sent.
      if (count == 0) {
        // if count is 0 then we don't need to send a command to the router
        attrList.add(AttributeId.topicPrefixes, new LinkedHashSet<GlobalCacheTopicPrefix>());
      } else {
        // Filter by topicPattern
        if (topicPattern != null && topicPattern.length() > 0) {
          document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
        }

        // Filter by following-global-topic-string and
        // following-global-home-cache-cluster-name
        if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
          document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
          document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
          document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
          document.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
          document.getRpc().getShow().getCacheCluster().setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
        }

        // Count
        if (count > 0) {
          // For example, a filter with count 50, pattern "a/>" and following topic "a/b" yields
          // Number 50, that TopicPattern and the five Following fields.
          document.getRpc().getShow().getCacheCluster().setNumber(count);
        }

        ClusterGlobalCacheTopicPrefixSEMPParser parser = null;
        try {
          // Any failure while building the parser is rethrown as an IMException with the same
          // message and cause.
          parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, true);
        } catch (Exception e) {
          throw new IMException(e.getMessage(), e);
        }
        // The parser travels with the request; the response value itself is not read afterwards.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // The prefixes come from the parser after sendGet returns.
        attrList.add(AttributeId.topicPrefixes, parser.getTopicPrefixes());
      }
    }
    // A single details entry is returned, under the request's DN rather than a rebuilt one.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
}
