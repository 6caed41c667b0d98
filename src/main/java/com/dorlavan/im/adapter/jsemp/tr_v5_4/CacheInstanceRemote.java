/*
 * Exposes the remote-status view of a cache instance as a managed object. Identifier reads become
 * SEMP show requests, and the clearStats action becomes a SEMP clear request. Both getObject and
 * performAction walk up the requested DN to recover the instance, cluster, distributed-cache and
 * message VPN names, then key an RpcDocument by those four values. getObject sends up to four
 * requests in a fixed order: the status query, a show-version probe that decides whether
 * global-caching fields may be asked for, a paged topic query read by a dedicated parser, and a
 * home-cache-cluster query. Defaults are added before each query, so the result carries its
 * attributes even when a query is skipped.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

        /**
         * Managed-object class for a cache instance's remote view. Instances hold no per-object
         * state beyond the protocol adapter passed to the constructor, so all lookups are driven
         * by the DN in each request.
         */
        public class CacheInstanceRemote extends JSEMPObject
        implements
        com.dorlavan.im.objects.router.CacheInstanceRemote {

    /**
     * Compared against the whole current-load string from a show-version reply, because matches()
     * is used rather than find(). A load that matches any of the four alternatives is treated as
     * lacking global caching.
     */
    public static final Pattern NoGlobalCacheLoadPattern = Pattern.compile("(soltr_1.27.*)|(soltr_5.4.0.*)|(1.27.*)|(5.4.0.*)");

	/**
	 * Built once when the class initialises and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one name binding and the attribute set, plus the clearStats action and the
	 * paging-filter metadata. The three attributes registered with 258 are exactly the ones
	 * getObject fills from separate, filter-gated requests.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		//Create Name bindings for this managed object

		Object[][] nb = {{"CurrentData-CacheInstanceRemote", com.dorlavan.im.objects.common.CurrentData.class,  AttributeId.currentDataId, null, null}};
		// The binding places this object under the CurrentData class, keyed by currentDataId. So a
		// request DN sits one level below the cache-instance DN, and both performAction and
		// getObject start with getParent().
		meta.add(com.dorlavan.im.objects.router.CacheInstanceRemote.class, nb);

		//Add attributes
		meta.add(newAttributeMetadata(AttributeId.cacheInstanceRemoteId, 0, "0")); 
		// The attributes registered with 2 match the status fields that getObject fills from the
		// first show request.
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

		meta.add(newAttributeMetadata(AttributeId.remoteTopics, 258));
		meta.add(newAttributeMetadata(AttributeId.returnCode, 2));
		meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent, 258));
		meta.add(newAttributeMetadata(AttributeId.homeCacheClusters, 258));

		//Action metadata 
		meta.add(new ActionMetadata("clearStats"));

		// Attaching the paging-filter metadata to remoteTopics lets callers pass a
		// CacheInstanceTopicPagingFilter, whose count, pattern, type and following-topic fields
		// getObject reads.
		meta.add(AttributeId.remoteTopics, CacheInstanceTopicPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * Only the adapter is stored; construction sends no request.
	 */
	protected CacheInstanceRemote(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// Returns the static Meta, so changes to it affect every instance.
		return Meta;
	}


    /**
     * Sends a show-version request on each call, without caching. getObject calls it at most once
     * per read, and only when at least one global-cache attribute is wanted.
     */
    private boolean isGlobalCachingSupported() throws IMException {
        // Loads matching NoGlobalCacheLoadPattern have no global caching
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        doc.addNewRpc().addNewShow().addNewVersion();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument shoReplyDoc = (RpcReplyDocument) response.getDocument();
        // If the reply lacks the version or current-load element, this chain fails before the
        // pattern is applied, because the pattern needs a non-null string.
        String lv = shoReplyDoc.getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        Matcher m = NoGlobalCacheLoadPattern.matcher(lv);
        if(m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Runs only the clearStats action. Any other action name throws UnsupportedOperationException
     * before a request is built, though the DN lookups below have already run by then.
     */
    @Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Parse DN to get all keys:
		DistinguishedName dn = action.getManagedObjectInstance();

		// The DN chain is request DN, then cache instance, then cluster, then distributed cache.
		// Each step's RDN value is cast to String, so a DN of a different shape fails here with a
		// cast or null error.
		DistinguishedName thisDn = dn.getParent();
		String cacheInstanceName = (String) thisDn.getRDNValue();

		DistinguishedName clusterDn = thisDn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		// The cache's name and VPN are not RDN values. They are read as attributes through the
		// cache's name binding, and the VPN comes back as a DN whose RDN is the VPN name.
		NameBinding cacheNb = IMManager.onlyInstance.getNameBinding(cacheDn);

		String cacheName = (String)getDNAttribute(cacheDn, cacheNb, AttributeId.name);

		// Get vpn name
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue(); 

		//do the action
		RpcDocument doc = null;
		if (action.getName().equals("clearStats")) {
			doc =  IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// All four keys must be set so the clear targets exactly one instance. addNewStats
			// limits the clear to statistics.
			doc.addNewRpc().addNewClear().addNewCacheInstance().setName(cacheInstanceName);
			doc.getRpc().getClear().getCacheInstance().setClusterName(clusterName);
			doc.getRpc().getClear().getCacheInstance().setCacheName(cacheName);    		       
			doc.getRpc().getClear().getCacheInstance().setVpnName(vpnName);
			doc.getRpc().getClear().getCacheInstance().addNewStats();

			// The clear is sent through sendAction with the action name, and the method returns
			// null because clearStats produces no value.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearStats");

			return null;
		}
		else {
			throw new UnsupportedOperationException(action.getName());
		}    
	}

	/**
	 * Reads one cache-instance remote and appends exactly one ManagedObjectDetails to retList. It
	 * throws NoSuchObjectInstanceException when the status reply is empty or names a different
	 * instance.
	 */
	@Override
	protected void getObject(IMGetRequest req,  NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{		
		// Parse DN to get all keys:
		DistinguishedName dn = req.getManagedObjectInstance();

		// Same DN walk as performAction, giving the four keys that every request below reuses.
		DistinguishedName thisDn = dn.getParent();
		String cacheInstanceName = (String) thisDn.getRDNValue();

		DistinguishedName clusterDn = thisDn.getParent();
		String clusterName = (String)clusterDn.getRDNValue();

		DistinguishedName cacheDn = clusterDn.getParent();
		NameBinding cacheNb = IMManager.onlyInstance.getNameBinding(cacheDn);

		String cacheName = (String)getDNAttribute(cacheDn, cacheNb, AttributeId.name);

		// Get vpn name
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(cacheDn, cacheNb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue(); 

		//Get the config
		RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		doc.addNewRpc().addNewShow().addNewCacheInstance().setName(cacheInstanceName);
		doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);    		       
		doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		// Requesting both remote and status returns the remote status block read further down, if
		// the router supplies it.
		doc.getRpc().getShow().getCacheInstance().addNewRemote();
		doc.getRpc().getShow().getCacheInstance().addNewStatus();

		SEMPProtocolResponse response =  m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument showReplyDoc = (RpcReplyDocument) response.getDocument();

		// An empty reply means the router knows no instance with these four keys, so nothing is
		// added to retList.
		if (showReplyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0){
			//No object
			throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
		}

		//Should only be one remote return               
		AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 cInfo;
		// Only the first entry is read; any further entries are ignored.
		cInfo = showReplyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

		//double check we got what we want
		String retname = cInfo.getName();
		String retClusterName = cInfo.getCacheCluster();
		String retCacheName = cInfo.getDistributedCache();
		String retVpnName = cInfo.getMessageVpn();

		// Each returned key must equal the requested one exactly, which is case-sensitive. For
		// example, requesting cluster "c1" but receiving "C1" takes the else branch and throws,
		// just as an empty reply does.
		if (retname.equals(cacheInstanceName) &&
				retClusterName.equals(clusterName) &&
				retCacheName.equals(cacheName) &&
				retVpnName.equals(vpnName)) 
		{
			// We are good to go
			if (cInfo.isSetReturnCode()) {
				// This return code can later be overwritten by the topic parser's code or by the
				// home-cluster reply's code, whichever comes last.
				attrList.add(AttributeId.returnCode, cInfo.getReturnCode());
			}
			else {
				attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
			}


			// Null entries come first so each status attribute is present even when the reply has
			// no status block. The branch below adds the real values under the same ids.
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


			// Set status attributes
			if (cInfo.isSetRemote() && cInfo.getRemote().isSetStatus()) { 
				// OperStatus is converted with toString. The two plugin fields are added only when
				// present; otherwise their null entries stand.
				attrList.add(AttributeId.operationalStatus, cInfo.getRemote().getStatus().getOperStatus().toString());
				attrList.add(AttributeId.softwareVersion, cInfo.getRemote().getStatus().getCacheSoftwareVersion());
				attrList.add(AttributeId.softwareBuildDate, cInfo.getRemote().getStatus().getCacheSoftwareBuildDate());
				attrList.add(AttributeId.sdkVersion, cInfo.getRemote().getStatus().getSdkVersion());
				attrList.add(AttributeId.sdkPlatform, cInfo.getRemote().getStatus().getSdkPlatform());
				attrList.add(AttributeId.userIdentifier, cInfo.getRemote().getStatus().getUserId());
				if(cInfo.getRemote().getStatus().isSetPluginDescription()) {
					attrList.add(AttributeId.pluginDescription, cInfo.getRemote().getStatus().getPluginDescription()); 
				}
				if(cInfo.getRemote().getStatus().isSetPluginStatus()) {
					attrList.add(AttributeId.pluginStatus, cInfo.getRemote().getStatus().getPluginStatus());
				}
				attrList.add(AttributeId.connectedToHost, cInfo.getRemote().getStatus().getConnectedToHost());
				attrList.add(AttributeId.client, cInfo.getRemote().getStatus().getClient());
				attrList.add(AttributeId.currentLocalTime, cInfo.getRemote().getStatus().getCurrentLocalTime());
				attrList.add(AttributeId.processStartTime, cInfo.getRemote().getStatus().getProcessStartTime());
				attrList.add(AttributeId.lastConnUptime, cInfo.getRemote().getStatus().getLastConnectionUptime());
				attrList.add(AttributeId.lastConnDowntime, cInfo.getRemote().getStatus().getLastConnectionDowntime());
			}

            // Each flag is true when the request filter leaves that attribute out, as decided by
            // isExcluded.
            boolean excludeRemoteTopics = isExcluded(req.getFilter(), AttributeId.remoteTopics);
            boolean excludeReqSents = isExcluded(req.getFilter(), AttributeId.globalCacheHeartbeatRequestsSent);
            boolean excludeHomeClusters = isExcluded(req.getFilter(), AttributeId.homeCacheClusters);

            // Figure out whether we should use global caching stuff or not.
            boolean queryGlobalCache = false;
            // The version probe is skipped only when all three global-cache attributes are
            // excluded. In that case queryGlobalCache stays false and no further requests are
            // made.
            if(!(excludeRemoteTopics && excludeReqSents && excludeHomeClusters)) {
                // Do the rest if it's needed - may have just been to get the operational status
                queryGlobalCache = isGlobalCachingSupported();
            }

            // Query for retrieving remote topics
			if (excludeRemoteTopics) {
				// An excluded remoteTopics is still reported, as a null value.
				attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);
			}
			else {
				doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				doc.addNewRpc().addNewShow().addNewCacheInstance().setName(cacheInstanceName);
				doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
				doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);    		       
				doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
				doc.getRpc().getShow().getCacheInstance().addNewRemote();
				doc.getRpc().getShow().getCacheInstance().addNewTopics();
                // addNewDetail is requested only on loads that support global caching.
                if (queryGlobalCache) doc.getRpc().getShow().getCacheInstance().addNewDetail();

                // A count of -1 means no filter limit, since setNumber is applied only for counts
                // above zero.
                int count = -1;
                String topicPattern = null;
                String type = null;
                String fwLocalTopicString = null;
                String fwGlobalTopicString = null;

                // Type and following-topic fields are only passed on when global caching
                // is supported. Without it, a Global type request returns an empty set and
                // the following local topic string is sent as the topic string.
				
				Filter f = req.getFilter(); 
				// Any other filter type leaves count, pattern, type and both following strings at
				// their defaults, so the topic query runs unpaged and unfiltered.
				if (f instanceof CacheInstanceTopicPagingFilter) {
					CacheInstanceTopicPagingFilter tf = (CacheInstanceTopicPagingFilter) f;
					count = tf.getCount(); 
					topicPattern = tf.getTopicPattern();
					type = tf.getType();
					fwLocalTopicString = tf.getFwLocalTopicString();
					fwGlobalTopicString = tf.getFwGlobalTopicString();
				}
				
				// A count of 0 gives an empty set without contacting the router.
				if(count == 0) {
                    // return empty set
					attrList.add(AttributeId.remoteTopics, new LinkedHashSet());
				} else if(!queryGlobalCache && (type != null && type.equalsIgnoreCase("Global"))) {
                        // return empty set
					attrList.add(AttributeId.remoteTopics, new LinkedHashSet());
				} else {
				
					// An empty or null pattern leaves topicPattern unset, so all topics are
					// requested.
					if (topicPattern != null && topicPattern.length() > 0) {
						doc.getRpc().getShow().getCacheInstance().setTopicPattern(topicPattern);
					}

                    if(queryGlobalCache) {

                        if(type != null) {
                            // Type matching is case-insensitive. A type other than Local or Global
                            // adds no type element.
                            if(type.equalsIgnoreCase("Local")) {
                                doc.getRpc().getShow().getCacheInstance().addNewType();
								doc.getRpc().getShow().getCacheInstance().addNewLocal();
                            } else if(type.equalsIgnoreCase("Global")) {
                                doc.getRpc().getShow().getCacheInstance().addNewType();
								doc.getRpc().getShow().getCacheInstance().addNewGlobal();
                            }
                        }

                        // When either following string is set, all four following-* keys are set
                        // to this same instance. This marks the paging resume point for the next
                        // page.
                        if((fwLocalTopicString != null && fwLocalTopicString.length() > 0)
						|| (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)) {
                            doc.getRpc().getShow().getCacheInstance().setFollowingVpnName(vpnName);
							doc.getRpc().getShow().getCacheInstance().setFollowingCacheName(cacheName);
							doc.getRpc().getShow().getCacheInstance().setFollowingCacheClusterName(clusterName);
							doc.getRpc().getShow().getCacheInstance().setFollowingCacheInstanceName(cacheInstanceName);
						}

                        if(fwLocalTopicString != null && fwLocalTopicString.length() > 0) {
                            doc.getRpc().getShow().getCacheInstance().setFollowingLocalTopicString(fwLocalTopicString);
                        }

                        if(fwGlobalTopicString != null && fwGlobalTopicString.length() > 0) {
                            doc.getRpc().getShow().getCacheInstance().setFollowingGlobalTopicString(fwGlobalTopicString);
                        }

                    } else {
                        if(fwLocalTopicString != null && fwLocalTopicString.length() > 0) {
                            // Without global caching, only the local following string is used, and
                            // it is sent as the plain topic string. Any global following string is
                            // dropped.
                            doc.getRpc().getShow().getCacheInstance().setTopicString(fwLocalTopicString);
						}
                    }
				
					// Limit the number of entries returned to count
					if (count > 0)
						doc.getRpc().getShow().getCacheInstance().setNumber(count);
									
					// The parser receives the filter and the global-caching flag. It produces the
					// subscription set and may surface a return code.
					CacheInstanceRemoteTopicSEMPParser parser = null;
					try {
						parser = new CacheInstanceRemoteTopicSEMPParser(f, queryGlobalCache);
					} catch(Exception e) {
						// Any construction failure is rethrown as IMException, with the original
						// exception kept as the cause.
						throw new IMException(e.getMessage(), e);
					}

					//Get the data
					response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);

					// The topic set comes from the parser rather than from response.getDocument().
					// The parser's return code replaces the earlier one only when it is non-empty.
					attrList.add(AttributeId.remoteTopics, parser.getSubscriptions());
					//If return code set by the parser, add it to the attr list
					if (parser.getReturnCode() != null && parser.getReturnCode().length() > 0)
						attrList.add(AttributeId.returnCode, parser.getReturnCode());
				}
			}

            // Set home cache cluster stats - don't bother if the calls aren't needed.
            attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, NullAttributeValue.onlyInstance);
            // Both home-cluster attributes default to null. They stay null when both are excluded,
            // when global caching is unsupported, or when the reply lacks the home-cluster block.
            attrList.add(AttributeId.homeCacheClusters, NullAttributeValue.onlyInstance);
            // This request runs only if at least one of the two attributes is wanted and the load
            // passed the version probe.
            if((!excludeReqSents || !excludeHomeClusters) && queryGlobalCache) {
                doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
                doc.addNewRpc().addNewShow().addNewCacheInstance().setName(cacheInstanceName);
                doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
                doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
                doc.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
                doc.getRpc().getShow().getCacheInstance().addNewRemote();
                doc.getRpc().getShow().getCacheInstance().addNewHomeCacheClusters();

                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
                showReplyDoc = (RpcReplyDocument) response.getDocument();
                
                // An empty reply here is not an error. The null defaults set above remain.
                if ((showReplyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0)) {
                    cInfo = showReplyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

                    if(cInfo.isSetReturnCode()) {
                        attrList.add(AttributeId.returnCode, cInfo.getReturnCode());
                    }
                    if(cInfo.isSetRemote() && cInfo.getRemote().isSetHomeCacheClusters()) {
                        if(!excludeReqSents) {
                            // The heartbeat count is converted with longValue, so it is added only
                            // when not excluded; the null default covers the excluded case.
                            attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, cInfo.getRemote().getHomeCacheClusters().getGlobalHeartbeatsSent().longValue());
                        }

                        if(!excludeHomeClusters) {

                            LinkedHashSet<CacheInstanceHomeCacheClusterInfo> clusters = new LinkedHashSet<CacheInstanceHomeCacheClusterInfo>();
                            // The set is added before being filled, so a cluster block with zero
                            // entries still yields an empty set rather than null.
                            attrList.add(AttributeId.homeCacheClusters, clusters);

                            int num = cInfo.getRemote().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
                            if(num > 0) {
                                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.HomeCacheClusters.HomeCacheCluster clusterType;
                                CacheInstanceHomeCacheClusterInfo clusterInfo = null;

                                // One info object is built per home cluster, in reply order, and
                                // the LinkedHashSet keeps that order.
                                for(int i = 0; i < num; i++) {
                                    clusterType = cInfo.getRemote().getHomeCacheClusters().getHomeCacheClusterArray(i);
                                    clusterInfo = new CacheInstanceHomeCacheClusterInfo(clusterType.getName());
                                    clusterInfo.setCacheReqsForwarded(clusterType.getCacheRequestsForwarded().longValue());
                                    clusterInfo.setCacheReqsForwardedNoMatch(clusterType.getCacheRequestsForwardedNoMatch().longValue());
                                    clusterInfo.setCacheReqsForwardedOk(clusterType.getCacheRequestsForwardedOk().longValue());

                                    // The forwarded-fail element may be missing from the response; default to 0
                                    try {
                                        clusterInfo.setCacheReqsForwardedFail(clusterType.getCacheRequestsForwardedFail().longValue());
                                    } catch(NullPointerException npe) {
                                        clusterInfo.setCacheReqsForwardedFail(0L);
                                    }

                                    // Apart from forwarded-fail, each counter here is read without
                                    // a null guard, so a missing element throws
                                    // NullPointerException.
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
		    // The result is keyed by the request's own name binding and DN, not by the parent
		    // instance's DN.
		    retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
		}//end else - we got a cache remote
		else {
			//No object
			throw new NoSuchObjectInstanceException("Cache instance remote doesn't exist", com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
		}
	}
}
