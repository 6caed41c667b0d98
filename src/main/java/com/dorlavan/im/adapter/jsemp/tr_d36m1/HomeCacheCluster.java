/*
 * Maps a home cache cluster, which sits under a cache cluster within a distributed cache, onto
 * SEMP RPC documents for create, delete, set and get requests. Each request walks up the
 * distinguished name: the parent DN's RDN gives the cluster name, and the grandparent is the cache
 * DN, whose name binding supplies the cache name and the message VPN DN. Create and delete send
 * one global-caching request, while topic prefixes are sent one request at a time through
 * addClusterAttrs and removeClusterAttrs. Reads send a detailed show of the parent cluster and
 * match its home cache clusters by name. getObject then issues a second show for topic prefixes,
 * shaped by a ClusterGlobalTopicPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;

public class HomeCacheCluster extends JSEMPObject implements com.dorlavan.im.objects.router.HomeCacheCluster {
	/**
	 * Built once when the class loads and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The name attribute takes its XML schema type from the generated SEMP element for a home
	 * cache cluster name, so values can be checked against that element's type.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.homeCacheClusterId, 0));
		SchemaType xmlSchemaType;
		AttributeMetadata attributeMetadata;
		RpcDocument sempTR;
		sempTR = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The name is set so that xgetName below returns an element whose schemaType can be read;
		// this document is never sent.
		sempTR.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
				.setName(" ");
		xmlSchemaType = sempTR.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching()
				.getHomeCacheCluster().xgetName().schemaType();
		attributeMetadata = newAttributeMetadata(AttributeId.name, 3, xmlSchemaType);
		meta.add(attributeMetadata);
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
		meta.add(newAttributeMetadata(AttributeId.clusterName, 2));
		// Topic prefixes default to an empty insertion-ordered set, matching the LinkedHashSet
		// that getObject returns when the count is 0.
		meta.add(newAttributeMetadata(AttributeId.topicPrefixes, 283, new LinkedHashSet()));
		// Attaches the paging filter's metadata to the topicPrefixes attribute, so get requests
		// can carry a ClusterGlobalTopicPagingFilter for it.
		meta.add(AttributeId.topicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());
		return meta;
	}

	protected HomeCacheCluster(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The DN is derived from the superior cluster DN and the request attributes before anything is
	 * sent. The prefix requests run only after the create has been sent, so a failure while adding
	 * prefixes is thrown with the home cache cluster already created.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		String homeClusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

		DistinguishedName clusterDn = request.getSuperiorObjectInstance();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		// The cache's msgVpn attribute is itself a DN, and its RDN value is the VPN name.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument doc = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
		// The create element is nested under global-caching, inside the cache-cluster element
		// built by getSetCacheClusterDoc.
		doc.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewCreate().addNewHomeCacheCluster()
				.setName(homeClusterName);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), request.getAttributeList());
		return dn;
	}

	/**
	 * Reads its own name through the given binding, then sends a global-caching "no"
	 * home-cache-cluster request. The instance DN is passed to sendDelete along with the request.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument doc = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
		doc.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHomeCacheCluster()
				.setName(homeClusterName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}

	/**
	 * Removals are sent before additions. If the same prefix is in both lists, it is first removed
	 * and then added again, so it ends up present.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName clusterDn = dn.getParent();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
		removeClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), removeAttrs);

		AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
		addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), addAttrs);
	}

	/**
	 * Sends one SEMP request per topic prefix. For example, three prefixes produce three requests.
	 * Under BEST_EFFORT, a duplicate error is skipped, and so is a missing-object error whose
	 * message contains "nothing to do". Any other failure is rethrown and stops the loop, while
	 * the prefixes sent before it stay applied.
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName,
			Sync syncMode, AttributeList attrs) throws IMException {
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
		if (topicSubscriptionsAttr != null) {
			@SuppressWarnings("rawtypes")
			Set topicSubscriptions = (Set) topicSubscriptionsAttr.getAttrValue();
			// A missing attribute, a null set or an empty set sends no request.
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					// Every element must be a GlobalCacheTopicPrefix, or the cast throws
					// ClassCastException.
					GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();
					// A fresh document is built for each prefix so that each request carries
					// exactly one topic-prefix element.
					RpcDocument doc = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					doc.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
							.setName(homeClusterName);
					// Re-reads the global-caching element added on the line above, to hang the
					// topic prefix under that home cache cluster.
					doc.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster()
							.addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.topicPrefixes, topic);
					} catch (NoSuchObjectInstanceException e) {
						if (e.getMessage() != null && e.getMessage().contains("nothing to do")
								&& syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						throw e;
					} catch (DuplicateManagedObjectInstanceException e) {
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Mirrors addClusterAttrs, but wraps each prefix in a "no" element. Under BEST_EFFORT, any
	 * missing-object error is skipped, whatever its message, and duplicate errors are not caught
	 * here.
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName,
			Sync syncMode, AttributeList attrs) throws IMException {
		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
		if (topicSubscriptionsAttr != null) {
			@SuppressWarnings("rawtypes")
			Set topicSubscriptions = (Set) topicSubscriptionsAttr.getAttrValue();
			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				Iterator<?> it = topicSubscriptions.iterator();
				while (it.hasNext()) {
					GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();
					RpcDocument doc = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
					doc.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster()
							.setName(homeClusterName);
					doc.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster()
							.addNewNo().addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.topicPrefixes, topic);
					} catch (NoSuchObjectInstanceException e) {
						if (syncMode.equals(Sync.BEST_EFFORT)) {
							continue;
						}
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Builds the shared distributed-cache (name and VPN) and cache-cluster skeleton. Callers
	 * attach their global-caching child to the cache-cluster element it returns.
	 */
	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewDistributedCache().setName(cacheName);
		doc.getRpc().getDistributedCache().setVpnName(vpnName);
		doc.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);

		return doc;
	}

	/**
	 * Here the request's instance DN is the parent cluster itself, and its RDN is the cluster
	 * name. A null name from getName matches every home cache cluster of that cluster.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;
		String homeClusterName = getName(request);

		DistinguishedName clusterDn = request.getManagedObjectInstance();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		doc.addNewRpc().addNewShow().addNewCacheCluster().addNewDetail();
		doc.getRpc().getShow().getCacheCluster().setName(clusterName);
		doc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		doc.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument rpcr = (RpcReplyDocument) response.getDocument();
		// Only the first cluster in the reply is examined. An empty reply, or a cluster without
		// global caching, adds nothing and raises no error.
		if (rpcr.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.sizeOfCacheClusterArray() > 0) {
			CacheCluster2 clusterType = rpcr.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
					.getCacheClusterArray(0);
			if (clusterType.isSetGlobalCaching()) {
				int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
				for (int i = 0; i < num; i++) {
					CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType
							.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
					// A null name lists all entries; otherwise only an exact, case-sensitive match
					// is kept.
					if (homeClusterName == null || homeClusterName.equals(homeCacheClusterType.getName())) {
						// simplifiable attributes
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.name, homeCacheClusterType.getName());
						attrList.add(AttributeId.clusterName, clusterName);
						attrList.add(AttributeId.cacheName, cacheName);
						attrList.add(AttributeId.msgVpnName, vpnName);

						// The DN is computed from the name binding and these attributes, and its
						// first RDN value is also added to the list, so the naming attribute
						// appears in the details.
						DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
						attrList.add(dn.getRDN().getAVA(0));
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
					}
				}

			}
		}
	}

	/**
	 * Uses up to two SEMP requests. The first confirms the home cache cluster exists and fills the
	 * simple attributes. The second fetches topic prefixes unless the filter excludes them or asks
	 * for zero.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String homeCacheClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Same detail show as getObjectSummaries, but the lookup name comes from this instance's
		// own DN instead of the request.
		doc.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
		doc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		doc.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		doc.getRpc().getShow().getCacheCluster().addNewDetail();

		SEMPProtocolResponse response = null;
		AttributeList attrList = new AttributeList();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument rpcr = (RpcReplyDocument) response.getDocument();
		boolean exist = false;
		if (rpcr.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
				.sizeOfCacheClusterArray() > 0) {
			CacheCluster2 clusterType = rpcr.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
					.getCacheClusterArray(0);
			if (clusterType.isSetGlobalCaching()) {
				int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
				for (int i = 0; i < num; i++) {
					CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType
							.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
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
		// Thrown when the reply has no cluster, the cluster has no global caching, or no entry
		// matches the name.
		if (!exist) {
			throw new NoSuchObjectInstanceException("Home Cache Cluster doesn't exist",
					com.dorlavan.im.objects.router.HomeCacheCluster.class, dn);
		}

		// non-simplifiable attributes
		if (isExcluded(request.getFilter(), AttributeId.topicPrefixes)) {
			// Excluded prefixes are reported with the null marker value rather than being left out
			// of the list.
			attrList.add(AttributeId.topicPrefixes, NullAttributeValue.onlyInstance);
		}

		else {
			// topic prefixes
			doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
			doc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
			doc.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
			// topics, type and global together with the home cluster name limit the reply to this
			// home cache cluster's global topic prefixes.
			doc.getRpc().getShow().getCacheCluster().addNewTopics();
			doc.getRpc().getShow().getCacheCluster().addNewType();
			doc.getRpc().getShow().getCacheCluster().addNewGlobal();
			doc.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);

			Filter filter = request.getFilter();
			// -1 stands for no count from the filter; the number field is only set when the count
			// is positive. Any other filter type leaves all four defaults, so the request has no
			// pattern, no resume point and no limit.
			int count = -1;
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

			// If the count was 0, our work here is done.
			if (count == 0) {
				// No second request is sent; the result is an empty set.
				attrList.add(AttributeId.topicPrefixes, new LinkedHashSet<GlobalCacheTopicPrefix>());
			}

			else {
				// An empty or null pattern adds no topic-pattern element.
				if (topicPattern != null && topicPattern.length() > 0) {
					doc.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
				}

				// The following fields resume a paged listing after the given topic string. They
				// are all set together, and only when that string is non-empty. The VPN, cache and
				// cluster reuse this object's own names.
				if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
					doc.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
					doc.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
					doc.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
					doc.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
					doc.getRpc().getShow().getCacheCluster()
							.setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
				}

				if (count > 0) {
					doc.getRpc().getShow().getCacheCluster().setNumber(count);
				}

				ClusterGlobalCacheTopicPrefixSEMPParser parser = null;
				try {
					// The parser gets the same filter. Any failure while constructing it is
					// rethrown as an IMException that keeps the cause.
					parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, true);
				} catch (Exception e) {
					throw new IMException(e.getMessage(), e);
				}

				// The prefixes are read from the parser, which collects them while the response is
				// processed, rather than from the returned document.
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
				attrList.add(AttributeId.topicPrefixes, parser.getTopicPrefixes());
			}
		}

		// Exactly one details entry is added, using the DN from the request.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
