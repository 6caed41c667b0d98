/*
 * Exposes a remote cache instance as a managed object backed by SEMP requests for this router
 * schema. Static metadata declares its attributes, a name binding to current data, one action and
 * topic-paging filter metadata. Both performAction and getObject derive the instance, cluster,
 * cache and VPN names by walking up the requested distinguished name, then build RPC documents
 * from them and send them through the protocol adapter. getObject issues up to three show requests
 * in order: remote status, which also proves the instance exists, then the topic list unless
 * excluded, then home cache clusters unless both related attributes are excluded.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.Remote.HomeCacheClusters.HomeCacheCluster;

/**
 * Instances share one static metadata object; per-request state lives only in local variables, so
 * the same adapter-backed object can serve many requests.
 */
public class CacheInstanceRemote extends JSEMPObject implements
	com.dorlavan.im.objects.router.CacheInstanceRemote {
    // Static Metadata
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the shared metadata once, when the class initialises, so getMetadata returns the same
     * object on every call.
     */
    private static ManagedObjectMetadata InitializeMeta() {
	ManagedObjectMetadata meta = new ManagedObjectMetadata();

	// Each row gives a name-binding label, the child class it binds, the attribute that holds the
	// binding, and two null entries, as the adapter's add method expects.
	Object[][] nbMappings = new Object[][] {
		{ "CurrentData-CacheInstanceRemote", com.dorlavan.im.objects.common.CurrentData.class,
			AttributeId.currentDataId, null, null }

	};

	meta.add(com.dorlavan.im.objects.router.CacheInstanceRemote.class, nbMappings);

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
	// The three attributes that getObject can fetch with separate requests, and that a filter can
	// exclude, are registered with 258 rather than 2.
	meta.add(newAttributeMetadata(AttributeId.remoteTopics, 258));
	meta.add(newAttributeMetadata(AttributeId.returnCode, 2));
	meta.add(newAttributeMetadata(AttributeId.globalCacheHeartbeatRequestsSent, 258));
	meta.add(newAttributeMetadata(AttributeId.homeCacheClusters, 258));
	// clearStats is the only action declared here, matching the single name performAction accepts.
	meta.add(new ActionMetadata("clearStats"));

	// Ties the topic-paging filter's metadata to remoteTopics, so callers can pass a
	// CacheInstanceTopicPagingFilter that getObject reads below.
	meta.add(AttributeId.remoteTopics, CacheInstanceTopicPagingFilter.getMeatadata());

	return meta;
    }

    /**
     * Only the protocol adapter is stored, by the superclass as m_protocolAdapter, which every
     * request in this class uses.
     */
    protected CacheInstanceRemote(IM_SEMPProtocolAdapter protocolAdapter) {
	super(protocolAdapter);

    }

    @Override
    public ManagedObjectMetadata getMetadata() {
	return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb)
	    throws IMException {
	// The action's DN sits one level below the cache instance, so the parent chain yields
	// instance, then cluster, then distributed cache.
	DistinguishedName dn = action.getManagedObjectInstance();
	DistinguishedName instanceDn = dn.getParent();
	String instanceName = (String)instanceDn.getRDNValue();

	DistinguishedName clusterDn = instanceDn.getParent();
	String clusterName = (String)clusterDn.getRDNValue();

	// Cache and VPN names are not RDN values of this chain; they are read as attributes of the
	// cache DN through its name binding, and the VPN attribute is itself a DN whose RDN value is
	// the VPN name.
	DistinguishedName cacheDn = clusterDn.getParent();
	NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
	String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
	String vpnName = (String)vpnDn.getRDNValue();

	 RpcDocument document = null;
	
	
	// Any other action name falls through to the UnsupportedOperationException below.
	if (action.getName().equals("clearStats")) {

		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The clear RPC names the instance by all four keys (instance, cluster, cache, VPN), and
		// the empty stats element selects which data to clear.
		document.addNewRpc().addNewClear().addNewCacheInstance().setName(instanceName);
		document.getRpc().getClear().getCacheInstance().setClusterName(clusterName);
		document.getRpc().getClear().getCacheInstance().setCacheName(cacheName);
		document.getRpc().getClear().getCacheInstance().setVpnName(vpnName);
		document.getRpc().getClear().getCacheInstance().addNewStats();
		// The action produces no value, so null is returned once the request has been sent.
		m_protocolAdapter.sendAction(
			new SEMPProtocolRequest(document), "clearStats");
		return null;
	    
	}
	throw new UnsupportedOperationException(action.getName());
    }

    /**
     * Fills one ManagedObjectDetails for the requested DN and appends it to retList; a missing
     * instance is reported by throwing NoSuchObjectInstanceException rather than by returning
     * nothing.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
	    List<ManagedObjectDetails> retList) throws IMException {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	DistinguishedName instanceDn = dn.getParent();
    	String instanceName = (String)instanceDn.getRDNValue();

    	DistinguishedName clusterDn = instanceDn.getParent();
    	String clusterName = (String)clusterDn.getRDNValue();

    	DistinguishedName cacheDn = clusterDn.getParent();
    	NameBinding cacheNB = IMManager.onlyInstance.getNameBinding(cacheDn);
    	String cacheName = (String)getDNAttribute(cacheDn, cacheNB, AttributeId.name);
    	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(cacheDn, cacheNB, AttributeId.msgVpn);
    	String vpnName = (String)vpnDn.getRDNValue();

    	 // First request: remote status of the instance, used both to check existence and to fill
    	 // the status attributes.
    	 RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	
    	document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
    	document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    	document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    	document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    	document.getRpc().getShow().getCacheInstance().addNewRemote();
    	document.getRpc().getShow().getCacheInstance().addNewStatus();
    	
    	  SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
    			  document));

    	  RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    	  // An empty instance array in the reply means the router knows no such instance, so
    	  // nothing is added to retList.
    	  if (replyDocument.getRpcReply().getRpc().getShow()
    			  .getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() == 0) {
    		  throw new NoSuchObjectInstanceException(
    				  "Cache instance remote doesn't exist",
    				  com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
    	  }

    	  AttributeList attrList = new AttributeList();
    	  
    	  CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().
    	  getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		    	
    	  String retname = instanceType.getName();
      	  String retClusterName = instanceType.getCacheCluster();
      	  String retCacheName = instanceType.getDistributedCache();
      	  String retVpnName = instanceType.getMessageVpn();
    	
      	  // Only the first reply entry is used, and it must match all four requested names; a
      	  // reply for any other instance is treated as not found.
      	  if (!retname.equals(instanceName) || !retClusterName.equals(clusterName) || !retCacheName.equals(cacheName) || !retVpnName.equals(vpnName)) {
    		  throw new NoSuchObjectInstanceException(
				    "Cache instance remote doesn't exist",
				    com.dorlavan.im.objects.router.CacheInstanceRemote.class, dn);
      	  }
      	  
      	  // return code
      	  if (instanceType.isSetReturnCode())
      		  attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
      	  else
      		  attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance); 
      	  
    	 // Every status attribute first gets a null placeholder, so the result carries each
    	 // attribute even when the reply has no remote status section.
    	 attrList.add(AttributeId.adminStatus,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.operationalStatus,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.softwareVersion,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.softwareBuildDate,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.sdkVersion,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.sdkPlatform,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.userIdentifier,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.pluginDescription,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.pluginStatus,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.connectedToHost,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.client,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.currentLocalTime,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.processStartTime,
    	 NullAttributeValue.onlyInstance);
    	 
    	 attrList.add(AttributeId.lastConnUptime,
    	 NullAttributeValue.onlyInstance);
    	 
    	  attrList.add(AttributeId.lastConnDowntime,
    	  NullAttributeValue.onlyInstance);
    	
    	
    	  // When remote status is present, the reported values are added under the same attribute
    	  // ids as the placeholders above.
    	  if (instanceType.isSetRemote() && instanceType.getRemote().isSetStatus()) {
    		  attrList.add(AttributeId.adminStatus,
    				  instanceType.getRemote().getStatus().getAdminStatus().toString());
    		  attrList.add(AttributeId.operationalStatus,
    				  instanceType.getRemote().getStatus().getOperStatus().toString());
    		  attrList.add(AttributeId.softwareVersion,
    				  instanceType.getRemote().getStatus().getCacheSoftwareVersion());
    		  attrList.add(AttributeId.softwareBuildDate,
    				  instanceType.getRemote().getStatus().getCacheSoftwareBuildDate());
      		  attrList.add(AttributeId.sdkVersion,
      				  instanceType.getRemote().getStatus().getSdkVersion());
      		  attrList.add(AttributeId.sdkPlatform,
      				  instanceType.getRemote().getStatus().getSdkPlatform());
    		  attrList.add(AttributeId.userIdentifier,
    				  instanceType.getRemote().getStatus().getUserId());
    		  
    		  // Plugin description and status are optional in the reply, so when absent they keep
    		  // their null placeholders.
    		  if (instanceType.getRemote().getStatus().isSetPluginDescription())
    		  attrList.add(AttributeId.pluginDescription,
    				  instanceType.getRemote().getStatus().getPluginDescription());
    		  
    		  if (instanceType.getRemote().getStatus().isSetPluginStatus())
    		  attrList.add(AttributeId.pluginStatus,
    				  instanceType.getRemote().getStatus().getPluginStatus());
    		  attrList.add(AttributeId.connectedToHost,
    				  instanceType.getRemote().getStatus().getConnectedToHost());
    		  attrList.add(AttributeId.client,
    				  instanceType.getRemote().getStatus().getClient());
    		  attrList.add(AttributeId.currentLocalTime,
    				  instanceType.getRemote().getStatus().getCurrentLocalTime());
    		  attrList.add(AttributeId.processStartTime,
    				  instanceType.getRemote().getStatus().getProcessStartTime());
    		  attrList.add(AttributeId.lastConnUptime,
    				  instanceType.getRemote().getStatus().getLastConnectionUptime());
      		  attrList.add(AttributeId.lastConnDowntime,
      				  instanceType.getRemote().getStatus().getLastConnectionDowntime());
    	  }
    	  
    	  // The exclusion flags are read before any extra request, so excluded attributes cost no
    	  // round trip to the router.
    	  boolean excludeRemoteTopics = isExcluded(request.getFilter(),
  			    AttributeId.remoteTopics);

    	  boolean excludeReqSents = isExcluded(request.getFilter(),
    			    AttributeId.globalCacheHeartbeatRequestsSent);

    	  boolean excludeHomeClusters = isExcluded(request.getFilter(),
    			    AttributeId.homeCacheClusters);
    	  
    	  // An excluded topic list is still reported, as a null value, rather than left out.
    	  if (excludeRemoteTopics) {
    		  attrList.add(AttributeId.remoteTopics,
    		    	 NullAttributeValue.onlyInstance);
    	  } else {
    		    // Second request: the detailed topic list of the remote instance, shaped by the
    		    // paging filter if one was given.
    		    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	    	document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
    	    	document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    	    	document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    	    	document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    	    	document.getRpc().getShow().getCacheInstance().addNewRemote();
    	    	document.getRpc().getShow().getCacheInstance().addNewTopics();
    	    	document.getRpc().getShow().getCacheInstance().addNewDetail();
    	    	
    	    	Filter filter = request.getFilter();
    	    	// -1 marks "no limit given"; it stays -1 when the filter is not a
    	    	// CacheInstanceTopicPagingFilter, so the full list is requested with no pattern,
    	    	// type or paging position.
    	    	int  count = -1;
    	    	
    	    	String topicPattern = null; 
    	    	String type = null; 
    	    	String fwLocalTopicString = null;
    	    	String fwGlobalTopicString = null;
    	    	
    	    	if (filter instanceof CacheInstanceTopicPagingFilter) {
    	    		CacheInstanceTopicPagingFilter tfilter = (CacheInstanceTopicPagingFilter)filter;
    	    		count = tfilter.getCount();
    	    		topicPattern = tfilter.getTopicPattern();
    	    		type = tfilter.getType();
    	    		fwLocalTopicString = tfilter.getFwLocalTopicString();
    	    		fwGlobalTopicString = tfilter.getFwGlobalTopicString();
    	    	}
    	    	
    	    	// A count of zero asks for no topics, so an empty set is returned without
    	    	// contacting the router.
    	    	if (count == 0) {
    	    		attrList.add(AttributeId.remoteTopics, new LinkedHashSet<String>());
    	    	}
    	    	else {

    	    		// An empty pattern is treated like no pattern and is not sent.
    	    		if (topicPattern != null && topicPattern.length() > 0)
    	    			document.getRpc().getShow().getCacheInstance().setTopicPattern(topicPattern);
    	    		// Type is matched case-insensitively; "global" adds the type and global
    	    		// elements, while any value other than Local or Global adds no type element at
    	    		// all.
    	    		if (type != null) {
    	    			if (type.equalsIgnoreCase("Local")) {
    	    				document.getRpc().getShow().getCacheInstance().addNewType();
        	    			document.getRpc().getShow().getCacheInstance().addNewLocal();
    	    			} else if (type.equalsIgnoreCase("Global")) {
    	    				document.getRpc().getShow().getCacheInstance().addNewType();
        	    			document.getRpc().getShow().getCacheInstance().addNewGlobal();
    	    			}
    	    		}
    	    		// A following topic string names where the previous page ended; the following
    	    		// instance keys are set to this same instance so the next page continues
    	    		// within it. Example: fwGlobalTopicString "a/b" with count 50 requests up to
    	    		// 50 topics after "a/b" here.
    	    		if ((fwLocalTopicString != null && fwLocalTopicString.length() > 0) || 
    	    			(fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)) {
    	    			document.getRpc().getShow().getCacheInstance().setFollowingVpnName(vpnName);
    	    			document.getRpc().getShow().getCacheInstance().setFollowingCacheName(cacheName);
    	    			document.getRpc().getShow().getCacheInstance().setFollowingCacheClusterName(clusterName);
    	    			document.getRpc().getShow().getCacheInstance().setFollowingCacheInstanceName(instanceName);
    	    			if (fwLocalTopicString != null && fwLocalTopicString.length() > 0)
    	    				document.getRpc().getShow().getCacheInstance().setFollowingLocalTopicString(fwLocalTopicString);
    	    			if (fwGlobalTopicString != null && fwGlobalTopicString.length() > 0)
    	    				document.getRpc().getShow().getCacheInstance().setFollowingGlobalTopicString(fwGlobalTopicString);
    	    		}
    	    		
    	    		// Only a positive count becomes a size limit; -1 leaves the number unset.
    	    		if (count  > 0) {
    	    			document.getRpc().getShow().getCacheInstance().setNumber(count);
    	    		}
    	    		
    	    		  // Any failure while building the parser from the filter is rethrown as
    	    		  // IMException, keeping the checked exception type of this method.
    	    		  CacheInstanceRemoteTopicSEMPParser parser = null;
    	    	      try {
    	    	          parser = new CacheInstanceRemoteTopicSEMPParser(filter);
    	    	      } catch (Exception e) {
    	    	          throw new IMException(e.getMessage(), e);
    	    	      }

    	    	      // The parser is passed with the request so the topic reply is handled by it
    	    	      // rather than read back as a document here.
    	    	      response = m_protocolAdapter
    	    		      .sendGet(new SEMPProtocolRequest(document, parser), false);

    	    	      // The topic set and return code come from the parser; a non-empty parser
    	    	      // return code is added after the one from the first request.
    	    	      attrList.add(AttributeId.remoteTopics, parser.getSubscriptions());
    	    	      if (parser.getReturnCode() != null && parser.getReturnCode().length() > 0)
    	    	    	  attrList.add(AttributeId.returnCode, parser.getReturnCode());

    	    	}
    	  }

    	 // Placeholders again, so both attributes appear as null when excluded or when the third
    	 // reply lacks home cluster data.
    	 attrList.add(AttributeId.globalCacheHeartbeatRequestsSent,
    	 		 NullAttributeValue.onlyInstance);
    	 		
	    	 attrList.add(AttributeId.homeCacheClusters,
	    	 		 NullAttributeValue.onlyInstance);
    	 		
    	 
    	  // Only when both attributes served by the third request are excluded is that request
    	  // skipped and the result returned early.
    	  if (excludeReqSents && excludeHomeClusters) {
    		  retList.add(new ManagedObjectDetails(nb, dn, attrList));
    		  return;
    	  }
    	  
    	  // Third request: home cache clusters of the remote instance, which supply both the
    	  // heartbeat count and the per-cluster details.
    	  document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	  document.addNewRpc().addNewShow().addNewCacheInstance().setName(instanceName);
    	  document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
    	  document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
    	  document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
    	  document.getRpc().getShow().getCacheInstance().addNewRemote();
    	  document.getRpc().getShow().getCacheInstance().addNewHomeCacheClusters();
    	  
    	  response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
			  document), false);
    	  
    	  replyDocument = (RpcReplyDocument)response.getDocument();
    	  
          // An empty instance array here is not an error; the null placeholders set above simply
          // remain.
          if (replyDocument.getRpcReply().getRpc().getShow()
        		    .getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
        	  
	    	  instanceType = replyDocument.getRpcReply().getRpc().getShow().
	    	  getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
	          // return code
	        	      	  if (instanceType.isSetReturnCode())
	        	      		  attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
	        	      	  
	    	  
	    	  // Each of the two attributes is filled only if not excluded, so one can be fetched
	    	  // while the other stays null.
	    	  if (instanceType.isSetRemote() && instanceType.getRemote().isSetHomeCacheClusters()) {
	    		  if (!excludeReqSents)
	    			  attrList.add(AttributeId.globalCacheHeartbeatRequestsSent, Long.valueOf(instanceType.getRemote().getHomeCacheClusters().getGlobalHeartbeatsSent().longValue()));
	    		  
	    	  
	    		  if (!excludeHomeClusters) {
	    			  LinkedHashSet<CacheInstanceHomeCacheClusterInfo> clusters = new LinkedHashSet<CacheInstanceHomeCacheClusterInfo>();
	    			  attrList.add(AttributeId.homeCacheClusters, clusters);
	    			  
	    			  // The set is added to the attribute list before it is filled; with zero
	    			  // clusters the attribute is an empty set rather than null.
	    			  int num = instanceType.getRemote().getHomeCacheClusters().sizeOfHomeCacheClusterArray();
	    			  if (num > 0) {
	    				  CacheInstanceHomeCacheClusterInfo clusterInfo = null;
	    				  for (int i=0; i<num; i++) {
	    					  HomeCacheCluster clusterType = instanceType.getRemote().getHomeCacheClusters().getHomeCacheClusterArray(i);
	    					  // Each home cluster's counters are converted to long and copied with
	    					  // its heartbeat status and last timeout time into one info object,
	    					  // keyed by cluster name.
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

    	  // Reached whenever the third request was sent, whether or not its reply held home
    	  // cluster data.
    	  retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
