/*
 * Maps a home cache cluster, which sits under a cache cluster, which sits under a distributed
 * cache bound to a message VPN, onto SEMP RPC documents. Each operation first walks up the
 * distinguished-name chain. The cache cluster name is the parent's RDN value, and the cache and
 * VPN names come from the grandparent through its name binding. Create, delete and set build a
 * base document with getSetCacheClusterDoc and add global-caching elements under it; topic
 * prefixes are sent as one set request per prefix. Reads send a show cache-cluster query and pick
 * matching home clusters from the reply; getObject may follow with a second, pageable topics query
 * whose result is gathered by a parser.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class HomeCacheCluster extends JSEMPObject
implements com.dorlavan.im.objects.router.HomeCacheCluster
{

    /**
     * Built once when the class loads and shared by every instance; getDN calls in this class pass
     * it so names are resolved against these attribute definitions.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.homeCacheClusterId, 0));
		
		// A throwaway document with a single-space name is built only so the name element exists
		// and its XML schema type can be read for validating the name attribute.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewDistributedCache().addNewCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(" ");
        
		SchemaType nameType = document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().xgetName().schemaType();

		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.cacheName, 2));
		meta.add(newAttributeMetadata(AttributeId.clusterName, 2));

        final int topicPrefixesFlags = 283;
        // The topic prefix attribute defaults to an empty LinkedHashSet, so an unset value keeps
        // insertion order like the sets built in getObject.
        meta.add(newAttributeMetadata(
                    AttributeId.topicPrefixes, 
                    topicPrefixesFlags, new LinkedHashSet()));
        // Registering the paging filter metadata on topicPrefixes is what lets getObject receive a
        // ClusterGlobalTopicPagingFilter and page the topics query.
        meta.add(
                AttributeId.topicPrefixes, 
                ClusterGlobalTopicPagingFilter.getMeatadata());
		return meta;
	}

    protected HomeCacheCluster(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    @Override
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }
	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		RpcDocument document;

		String homeClusterName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

		DistinguishedName clusterDn = request.getSuperiorObjectInstance();
		
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
				
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		
		String vpnName = (String) vpnDn.getRDNValue();

		
		document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);
		
		// The create element nests under global-caching inside the base document's cache-cluster
		// element.
		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewCreate().addNewHomeCacheCluster().setName(homeClusterName);

		// The home cluster is created before any topic prefixes are sent, since each prefix
		// request addresses that home cluster by name.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Topic prefixes supplied with the create are pushed afterwards, using the same
		// best-effort rules as a set request.
		addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), request.getAttributeList());
		
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		
		RpcDocument document;

		DistinguishedName dn = request.getManagedObjectInstance();

		String homeClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);
		
		DistinguishedName clusterDn = dn.getParent();
		
		String clusterName = (String) clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
				
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		
		String vpnName = (String) vpnDn.getRDNValue();

		
		document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);

		document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewNo().addNewHomeCacheCluster().setName(homeClusterName);

		// The DN is passed along with the request so the adapter can tie the delete to this
		// instance.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), 
		        request.getManagedObjectInstance());
	}

	@Override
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
		
		
		// Remove Cluster attributes first
		
		AttributeList attrs = request.getModificationList().getRemoveFromSetAttributes();
		
		// Removals go before additions. So a prefix found in both the remove and add sets is first
		// deleted and then re-added, ending up present.
		removeClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), attrs);

		// Then add Cluster attributes
		
		attrs = request.getModificationList().getAddToSetAttributes();

		addClusterAttrs(clusterName, cacheName, vpnName, homeClusterName, request.getSync(), attrs);
	}

	/**
	 * Sends one SEMP set request per GlobalCacheTopicPrefix in the topicPrefixes attribute. A
	 * missing attribute, a null value or an empty set sends nothing. Other attributes in the list
	 * are ignored. A failure that is not tolerated stops the loop, leaving the prefixes already
	 * sent in place.
	 */
	public void addClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName, Sync syncMode, AttributeList attrs) throws IMException
	{
		RpcDocument document;

		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);

		Set<?> topicSubscriptions = null;
		
		if (topicSubscriptionsAttr != null) 
		{
			topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();

			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				for (Iterator<?> it = topicSubscriptions.iterator(); it.hasNext();) {
				
					GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();

					// A fresh document is built for every prefix, because each document carries
					// exactly one topic-prefix element.
					document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);

					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(homeClusterName);

					document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
					
					try {
					    
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
					
					} catch (NoSuchObjectInstanceException e) {
						// A missing object is tolerated only when its message contains "nothing to
						// do" and the sync mode is BEST_EFFORT; any other missing-object error is
						// rethrown.
						if (e.getMessage() != null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT)) {
					        // attempt best effort: trusted these exceptions to be false errors
							continue;
						}
			        	throw e;
					}	catch (DuplicateManagedObjectInstanceException e) {
						// A duplicate prefix is skipped under BEST_EFFORT whatever its message
						// says; under any other sync mode it is rethrown.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
					        // attempt best effort: trusted these exceptions to be false errors
							continue;
						}
			        	throw e;
					}
				}
			}
		}

	}

	/**
	 * Mirrors addClusterAttrs but sends a "no topic-prefix" request for each prefix in the set,
	 * again one request per prefix.
	 */
	public void removeClusterAttrs(String clusterName, String cacheName, String vpnName, String homeClusterName, Sync syncMode, AttributeList attrs) throws IMException
	{
		RpcDocument document;

		Attribute topicSubscriptionsAttr = attrs.get(AttributeId.topicPrefixes);

		Set<?> topicSubscriptions = null;
		
		if (topicSubscriptionsAttr != null) 
		{
			topicSubscriptions = (Set<?>) topicSubscriptionsAttr.getAttrValue();

			if (topicSubscriptions != null && topicSubscriptions.size() > 0) {
				for (Iterator<?> it = topicSubscriptions.iterator(); it.hasNext();) {
				
					GlobalCacheTopicPrefix topic = (GlobalCacheTopicPrefix) it.next();

					document = getSetCacheClusterDoc(cacheName, vpnName, clusterName);

					document.getRpc().getDistributedCache().getCacheCluster().addNewGlobalCaching().addNewHomeCacheCluster().setName(homeClusterName);

					// Here the negation nests under home-cache-cluster, so only the prefix is
					// removed and the home cluster stays.
					document.getRpc().getDistributedCache().getCacheCluster().getGlobalCaching().getHomeCacheCluster().addNewNo().addNewTopicPrefix().setTopicPrefix(topic.getSubscription());
					
					try {
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.topicPrefixes, topic);
					
					} catch (NoSuchObjectInstanceException e) {
						// Unlike addClusterAttrs, any missing-object error is skipped under
						// BEST_EFFORT without checking the message, and duplicate errors are not
						// caught.
						if (syncMode.equals(Sync.BEST_EFFORT)) {
					        // attempt best effort: trusted these exceptions to be false errors
							continue;
						}
			        	throw e;
					}
				}
			}
		}

	}

	/**
	 * Returns a new document holding only the distributed cache name, VPN name and cache-cluster
	 * name; callers add the global-caching content beneath the cache-cluster element.
	 */
	private RpcDocument getSetCacheClusterDoc(String cacheName, String vpnName, String clusterName) {
		
	    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		document.addNewRpc().addNewDistributedCache().setName(cacheName);
		
		document.getRpc().getDistributedCache().setVpnName(vpnName);
		
		document.getRpc().getDistributedCache().addNewCacheCluster().setName(clusterName);
		
		return document;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		String homeClusterName = getName(request);
		
		DistinguishedName clusterDn = request.getManagedObjectInstance();
    	
		String clusterName = (String) clusterDn.getRDNValue();
    	    	    	
		DistinguishedName cacheDn = clusterDn.getParent();
		
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
				
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		
		String vpnName = (String) vpnDn.getRDNValue();
		
		SEMPProtocolResponse response = null;
		
        // Asks for detail output for the one cluster identified by cluster, cache and VPN name.
        document.addNewRpc().addNewShow().addNewCacheCluster().addNewDetail();
        document.getRpc().getShow().getCacheCluster().setName(clusterName);
        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

    	//  Send message to m_protocolAdapter party, expect to receive a reply from the SEMP router with our response

    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
    	//  Apply info from response
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    	
    	// Only the first cache cluster in the reply is read. An empty reply, or a cluster without
    	// global caching, adds nothing to retList.
    	if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0)
    	{
            RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);

            if (clusterType.isSetGlobalCaching())
            {
                int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
 
                for (int i=0; i < num; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);
                    
                    // A null name matches every entry, so all home clusters of the cluster become
                    // summaries.
                    if (homeClusterName == null || homeClusterName.equals(homeCacheClusterType.getName()))
					{
						AttributeList attrList = new AttributeList();
						
				        attrList.add(AttributeId.name, homeCacheClusterType.getName());
                        attrList.add(AttributeId.clusterName, clusterName);
                        attrList.add(AttributeId.cacheName, cacheName);
                        attrList.add(AttributeId.msgVpnName, vpnName);
                        
						// The DN is derived from these attributes. The RDN's first AVA is then
						// added too, so the naming attribute appears in the returned list under
						// its naming id.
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
		
		//  Prepare initial message which is sent to SEMP router

		DistinguishedName dn = request.getManagedObjectInstance();
		
    	String homeCacheClusterName = (String) getDNAttribute(dn, nb, AttributeId.name);

    	DistinguishedName clusterDn = request.getManagedObjectInstance().getParent();
    	
		String clusterName = (String) clusterDn.getRDNValue();
    	

		DistinguishedName cacheDn = clusterDn.getParent();
		
		NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
				
		String cacheName = (String) getDNAttribute(cacheDn, cacheNB, AttributeId.name);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
		
		String vpnName = (String) vpnDn.getRDNValue();
		
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
        document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
        document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        document.getRpc().getShow().getCacheCluster().addNewDetail();

    	SEMPProtocolResponse response = null;
    	
        AttributeList attrList = new AttributeList();  

    	//  Send message to m_protocolAdapter party, expect to receive a reply from the SEMP router with our response

    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        //  Apply info from response
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // Set when any home cluster in the reply has the requested name; the loop does not stop at
        // the first match.
        boolean exist = false;
        if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0)
		{
            RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);

            if (clusterType.isSetGlobalCaching())
            {
                int num = clusterType.getGlobalCaching().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
 
		    	for (int i=0; i < num; i++)
		    	{
		    		RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalCaching.HomeCacheClusters.HomeCacheCluster homeCacheClusterType = clusterType.getGlobalCaching().getHomeCacheClusters().getHomeCacheClusterArray(i);

					if (homeCacheClusterName.equals(homeCacheClusterType.getName()))
					{						
						attrList.add(AttributeId.name, homeCacheClusterType.getName());
						attrList.add(AttributeId.clusterName, clusterName);
						attrList.add(AttributeId.cacheName, cacheName);
						attrList.add(AttributeId.msgVpnName, vpnName);
		    			exist = true;
					}
		    	}
            }
		}
        if (exist == false) {
			// When the cache cluster is missing, has no global caching, or lists no home cluster
			// of this name, the read fails rather than returning an empty result.
			throw new NoSuchObjectInstanceException("Home Cache Cluster doesn't exist", com.dorlavan.im.objects.router.HomeCacheCluster.class, dn);
        }

    	// An excluded topicPrefixes attribute gets NullAttributeValue and skips the second query
    	// entirely.
    	if (isExcluded(request.getFilter(), AttributeId.topicPrefixes))
        {
            attrList.add(AttributeId.topicPrefixes, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The second query asks for global-type topics limited to this home cluster.
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            
            document.addNewRpc().addNewShow().addNewCacheCluster().setName(clusterName);
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
            document.getRpc().getShow().getCacheCluster().addNewTopics();
            document.getRpc().getShow().getCacheCluster().addNewType();
            document.getRpc().getShow().getCacheCluster().addNewGlobal();
            document.getRpc().getShow().getCacheCluster().setHomeCacheClusterName(homeCacheClusterName);
                
            
            
            Filter filter = request.getFilter();
            
            // A count of -1 means no paging filter was given. A count of 0 returns an empty set
            // without querying, and a positive count caps the reply size. For example, a filter
            // with count 50 sets number to 50, while count 0 adds an empty LinkedHashSet and sends
            // nothing.
            int count = -1;
            String topicPattern = null;
            String fwGlobalTopicString = null;
            String fwHomeCacheCluster = null;
                
            if (filter instanceof ClusterGlobalTopicPagingFilter)
            {
                ClusterGlobalTopicPagingFilter tfilter = (ClusterGlobalTopicPagingFilter)filter;
                    
                count = tfilter.getCount();

                topicPattern = tfilter.getTopicPattern();
                    
                fwGlobalTopicString = tfilter.getFwGlobalTopicString();

                fwHomeCacheCluster = tfilter.getFwHomeCacheClusterName();
            }

            if (count == 0) {
                attrList.add(AttributeId.topicPrefixes, new LinkedHashSet());
            }
            else {
                if (topicPattern != null && topicPattern.length() > 0)
                {
                    document.getRpc().getShow().getCacheCluster().setTopicPattern(topicPattern);
                }
                    
                // A non-empty following topic string resumes listing after that topic. The
                // following VPN, cache and cluster names are always this object's own, while the
                // following home cluster name comes from the filter and may be null.
                if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)
                {
                    document.getRpc().getShow().getCacheCluster().setFollowingVpnName(vpnName);
                    document.getRpc().getShow().getCacheCluster().setFollowingCacheName(cacheName);
                    document.getRpc().getShow().getCacheCluster().setFollowingCacheClusterName(clusterName);
                    document.getRpc().getShow().getCacheCluster().setFollowingGlobalTopicString(fwGlobalTopicString);
                    document.getRpc().getShow().getCacheCluster().setFollowingGlobalHomeCacheClusterName(fwHomeCacheCluster);
                    
                }
                    
                if (count > 0) {
                    document.getRpc().getShow().getCacheCluster().setNumber(count);
                }
                
                
                ClusterGlobalCacheTopicPrefixSEMPParser parser = null; 
                    
                try {
                    // The parser receives the request's filter. Any exception from its constructor
                    // is rethrown as an IMException carrying the same message.
                    parser = new ClusterGlobalCacheTopicPrefixSEMPParser(filter, true); 
                }
                catch (Exception e)
                {
                    throw new IMException(e.getMessage(), e);
                }
                    
                // The response value is not read afterwards; the prefixes come from the parser
                // attached to the request.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
                
                
                attrList.add(AttributeId.topicPrefixes, parser.getTopicPrefixes());
            }
        }
              
        // Exactly one details entry is added, under the requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
