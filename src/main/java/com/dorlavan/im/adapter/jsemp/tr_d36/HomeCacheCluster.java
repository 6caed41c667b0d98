/*
 * Maps a home cache cluster onto SEMP RPC documents for creating, deleting, changing and reading
 * it on a router through the protocol adapter. Each request starts from a DN and walks up the tree
 * to the owning cache cluster, then its distributed cache, then that cache's message VPN, because
 * every SEMP document must name all three. Topic prefixes are sent one SEMP request per prefix,
 * with best-effort sync allowed to skip some failures. Reads issue a "show cache-cluster detail"
 * query and pick out matching home clusters, and getObject may send a second paged topics query.
 * The only shared state is the static metadata built once at class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class HomeCacheCluster extends JSEMPObject implements com.dorlavan.im.objects.router.HomeCacheCluster
{
    /**
     * Metadata shared by every instance. It is filled by the static initializer and passed to each
     * NameBinding.getDN call here, so DNs are built from these attribute definitions.
     */
    public static ManagedObjectMetadata Meta;
    
    protected HomeCacheCluster(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    static
    {
        Meta = InitializeMeta();
    }
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // The numeric arguments to newAttributeMetadata are passed through as given; their meaning
        // lives in the factory.
        meta.add(newAttributeMetadata(AttributeId.homeCacheClusterId, 0));
        
        // This document is built only so that xgetName() returns an element whose XML schema type
        // can be read. That type is attached to the name attribute's metadata, and the document
        // itself is never sent.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(" ");
        SchemaType nameType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().xgetName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);        
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
        meta.add(newAttributeMetadata(AttributeId.clusterName, 2));
        // The topicPrefixes default is an empty LinkedHashSet, so an unset value is an empty,
        // insertion-ordered set rather than null.
        meta.add(newAttributeMetadata(AttributeId.topicPrefixes, 283, new LinkedHashSet()));
        // Attaches the paging filter's metadata to topicPrefixes; getObject reads count, pattern
        // and resume fields from the same filter type.
        meta.add(AttributeId.topicPrefixes, ClusterGlobalTopicPagingFilter.getMeatadata());
        
        return meta;
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is derived from the superior DN and the request attributes before anything is
        // sent. The name attribute is expected to be present in the create request.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);        
        String homeClusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

        // The superior is the cache cluster, so its RDN value is the cluster name. Its parent is
        // the distributed cache, whose own name binding supplies the cache name and a msgVpn DN
        // whose RDN value is the VPN name.
        DistinguishedName clusterDn = request.getSuperiorObjectInstance();        
        String clusterName = (String) clusterDn.getRDNValue();
        
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = getSetCacheClusterDoc( cacheName, vpnName, clusterName);
        // getSetCacheClusterDoc leaves the cache-cluster element without global-caching, so it is
        // added here with a create element naming the new home cluster.
        document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewCreate().addNewHomeCacheCluster().setName(homeClusterName);
        // The home cluster is created before any topic prefixes are sent, because each prefix
        // request targets the home cluster by name.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));        
        
        // Topic prefixes in the create request are applied afterwards, one request each, using the
        // request's sync mode. If a prefix fails, the home cluster still exists.
        addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), request.getAttributeList());
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        // Unlike create, the home cluster name comes from its own DN, and the cache cluster is
        // this DN's parent.
        String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
        
        DistinguishedName clusterDn = dn.getParent();        
        String clusterName = (String) clusterDn.getRDNValue();
        
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
        // Wrapping the home-cache-cluster element in "no" turns the command into a removal.
        // sendDelete also receives the DN of the object being deleted.
        document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHomeCacheCluster().setName(homeClusterName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();  
        String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

        DistinguishedName clusterDn = dn.getParent();        
        String clusterName = (String) clusterDn.getRDNValue();
        
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // Removals are sent before additions. For example, if prefix a/> is in both lists, it is
        // first removed and then re-added, so it ends up present. Only topicPrefixes is acted on
        // by a set request.
        AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
        removeClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), removeAttrs);

        AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
        addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), addAttrs);
    }

    /**
     * Sends one SEMP set per topic prefix, each in a freshly built document. A null attribute,
     * null set or empty set sends nothing. Prefixes already sent stay applied if a later one
     * throws. Every set element must be a GlobalCacheTopicPrefix, or the cast fails.
     */
    public void addClusterAttrs(String clusterName, String cacheName, String vpnName, 
            String homeClusterName, Sync syncMode, AttributeList attrs) throws IMException
    {
        Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
        if (topicSubscriptionsAttr != null)
        {
            Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
            if (topicSubscriptions != null && topicSubscriptions.size() > 0)
            {               
                Iterator<?> it = topicSubscriptions.iterator();
                while (it.hasNext())
                {
                    GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();
                    
                    RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
                    document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(homeClusterName);
                    // The global-caching and home-cache-cluster elements fetched here are the ones
                    // just added on the previous line; the topic prefix is nested inside them.
                    document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
                    }
                    catch (NoSuchObjectInstanceException e)
                    {
                        // Ignore the error in best-effort sync mode.
                        if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                        {
                            continue;
                        }
                        throw e;
                    }
                    catch (DuplicateManagedObjectInstanceException e)
                    {
                        // Ignore the error in best-effort sync mode.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                        {
                            // Topic prefix already exists.
                            continue;
                        }
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Mirrors addClusterAttrs, but the topic-prefix element is wrapped in "no" so the router
     * removes it. Null or empty input sends nothing.
     */
    public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, 
            String homeClusterName, Sync syncMode, AttributeList attrs) throws IMException
    {
        Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);
        if (topicSubscriptionsAttr != null)
        {
            Set<?> topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();
            if (topicSubscriptions != null && topicSubscriptions.size() > 0)
            {               
                Iterator<?> it = topicSubscriptions.iterator();
                while (it.hasNext())
                {
                    GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();
                    
                    RpcDocument document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
                    document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(homeClusterName);
                    document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().addNewNo().addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
                    try
                    {
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
                    }
                    catch (NoSuchObjectInstanceException e)
                    {
                        // Ignore the error in best-effort sync mode.
                        if (syncMode.equals(Sync.BEST_EFFORT))
                        {
                            continue;
                        }
                        throw e;
                    }
                }
            }
        }
    }
    
    /**
     * Builds the common prefix of every modifying document: distributed cache by name and VPN,
     * with a named cache-cluster child. Callers add global-caching themselves. A new document per
     * call keeps each request independent.
     */
    private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName)
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewDistributedCache().setName(cacheName);
        document.getRpc().getDistributedCache().setVpnName(vpnName);
        document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
        return document;
    }

    /**
     * Here the request's managed object instance is the cache cluster, not a home cluster, so its
     * RDN value is the cluster name directly. A null name from getName lists every home cluster;
     * otherwise only an exact name match is kept.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        String homeClusterName = getName(request);
        
        DistinguishedName clusterDn = request.getManagedObjectInstance();
        String clusterName = (String) clusterDn.getRDNValue();
        
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        SEMPProtocolResponse response = null;
            
        // The detail element asks for the cluster's full record, which includes its global-caching
        // home cluster list when present.
        document.addNewRpc().addNewShow().addNewCacheCluster().addNewDetail();
        document.getRpc().getShow().getCacheCluster().setName(clusterName);
        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Only the first cache cluster in the reply is examined. An empty reply, or a cluster
        // without global caching, adds nothing to retList.
        if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray()>0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = 
                    replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
            if(clusterType.isSetGlobalCaching())
            {
                int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = 
                            clusterType.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
                    
                    if (homeClusterName == null || homeClusterName.equals(homeCacheClusterType.getName()))
                    {
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, homeCacheClusterType.getName());
                        attrList.add(AttributeId.clusterName, clusterName);
                        attrList.add(AttributeId.cacheName, cacheName);
                        attrList.add(AttributeId.msgVpnName, vpnName);
                        
                        // The DN is built under the cache cluster DN from the name attributes just
                        // collected. Its first RDN attribute is then added, so the naming
                        // attribute also appears in the returned list. Summaries carry no topic
                        // prefixes.
                        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                        attrList.add(dn.getRDN().getAVA(0));
    
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                    }
                }
            }
         }
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The request DN here is the home cluster itself, so its name comes from the DN attribute
        // and the cache cluster is its parent.
        String homeCacheClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
        
        DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
        String clusterName = (String) clusterDn.getRDNValue();
        
        DistinguishedName cacheDn = clusterDn.getParent();
        NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
        String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        document.getRpc().getShow().getCacheCluster().addNewDetail();
           
        SEMPProtocolResponse response = null;
        AttributeList attrList = new AttributeList();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        boolean exist = false;
        if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray()>0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = 
                    replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
            if(clusterType.isSetGlobalCaching())
            {
                int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
                for (int i = 0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = 
                            clusterType.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
                    // Matching is exact and case-sensitive against the router's reported name.
                    // exist is set only on a match, which decides the exception below.
                    if (homeCacheClusterName.equals(homeCacheClusterType.getName()))
                    {
                        attrList.add(AttributeId.name,homeCacheClusterType.getName());
                        attrList.add(AttributeId.clusterName, clusterName);
                        attrList.add(AttributeId.cacheName, cacheName);
                        attrList.add(AttributeId.msgVpnName, vpnName);
                        exist = true;
                    }
                }
            }
        }
        if (!exist)
        {
            throw new NoSuchObjectInstanceException("Home Cache Cluster doesn't exist", com.dorlavan.im.objects.router.HomeCacheCluster.class, dn);
        }
             
        // When the filter excludes topicPrefixes, the attribute is reported as NullAttributeValue
        // and the second query is skipped.
        if (isExcluded(request.getFilter(),AttributeId.topicPrefixes))
        {
            attrList.add(AttributeId.topicPrefixes,NullAttributeValue.onlyInstance);
        }
        else
        {
            // A second document asks for the cache cluster's global topics, limited to this home
            // cluster through setHomeCacheClusterName.
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
            document.getRpc().getShow().getCacheCluster().addNewTopics();
            document.getRpc().getShow().getCacheCluster().addNewType();
            document.getRpc().getShow().getCacheCluster().addNewGlobal();
            document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);

            Filter filter = request.getFilter();
           
            // The defaults mean "no paging filter": count -1 sets no number limit, and null
            // pattern or resume fields are left out of the request.
            int count = -1;
            String topicPattern = null;            
            String fwGlobalTopicString = null;
            String fwHomeCacheCluster = null;
                    
            if (filter instanceof ClusterGlobalTopicPagingFilter)
            {
                ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter) filter;
                count = tfilter.getCount();
                topicPattern = tfilter.getTopicPattern();
                fwGlobalTopicString = tfilter.getFwGlobalTopicString();
                fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
            }
            
            // Only a count of exactly zero short-circuits. Zero gives an empty set without a SEMP
            // call, while -1 (no filter) still queries all topics.
            if (count == 0)
            {
                // No topic prefixes requested
                attrList.add(AttributeId.topicPrefixes,new LinkedHashSet());
            }
            else
            {
                // Empty strings are treated like null, so a "" pattern adds no topic-pattern
                // element.
                if(topicPattern != null && topicPattern.length() > 0) document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
                
                // The following fields resume a paged listing after the given topic. They are sent
                // only when the resume topic string is non-empty; the home cluster resume name is
                // copied as is, even when null.
                if(fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)
                {
                    document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
                    document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
                    document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
                    document.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
                    document.getRpc().getShow().getCacheCluster().setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
                }
                
                // A positive count caps the number of topics returned. For example, count 50 sends
                // number 50, while -1 leaves the limit unset.
                if(count > 0) document.getRpc().getShow().getCacheCluster().setNumber(count);
                    
                ClusterGlobalCacheTopicPrefixSEMPParser parser=null;
                try {
                    // The parser receives the filter and true. Any exception from its constructor
                    // is rethrown as an IMException with the same message and cause.
                    parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, true);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }
                // The parser is handed to the request together with false, and the result is read
                // from the parser rather than from the returned response.
                response = m_protocolAdapter.sendGet(
                        new SEMPProtocolRequest(document, parser), false);                
                
                attrList.add(AttributeId.topicPrefixes, parser.getTopicPrefixes());
            }
        }
        
        // Exactly one entry is added for this home cluster, with topicPrefixes set in every
        // branch: NullAttributeValue, an empty set, or the parsed prefixes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
